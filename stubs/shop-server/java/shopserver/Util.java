// Part of the stand-in for the store's server (stubs/shop-server): small JSON and request helpers.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

final class Util {
    private Util() {}

    /** An answer with an HTTP status other than 200; the body is {"message": ...}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static ApiError notFound(String what) { return new ApiError(404, what + " not found"); }

    static ApiError badRequest(String message) { return new ApiError(400, message); }

    static ApiError unauthorized(String message) { return new ApiError(401, message); }

    /** Query string to a map; keys and values are URL-decoded, a repeated key's values are joined with ",". */
    static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String part : raw == null ? new String[0] : raw.split("&")) {
            int eq = part.indexOf('=');
            if (part.isEmpty()) continue;
            out.merge(decode(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : decode(part.substring(eq + 1)), (a, b) -> a.isEmpty() ? b : a + "," + b);
        }
        return out;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static String str(JsonObject o, String key, String def) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return def;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(String s, double def) {
        try {
            return s == null || s.isBlank() ? def : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static int integer(JsonObject o, String key, int def) { return (int) num(str(o, key, null), def); }

    static boolean bool(JsonObject o, String key) { return List.of("true", "1", "yes").contains(str(o, key, "false")); }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static List<JsonObject> objects(JsonArray a) {
        return a.asList().stream().filter(JsonElement::isJsonObject).map(JsonElement::getAsJsonObject).collect(Collectors.toList());
    }

    static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")); }

    /** Money as the store writes it: "12.50". */
    static String money(double v) { return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    static double round2(double v) { return Double.parseDouble(money(v)); }

    /** Comma-separated list ("3, 7" or "3.0") to whole numbers; words are skipped. */
    static List<Integer> ids(String csv) {
        return words(csv).stream().map(w -> num(w, Double.NaN)).filter(d -> !d.isNaN()).map(Double::intValue).collect(Collectors.toList());
    }

    static List<String> words(String csv) {
        return csv == null ? new ArrayList<>() : Arrays.stream(csv.split(",")).map(String::trim).filter(w -> !w.isEmpty()).collect(Collectors.toList());
    }

    /** JSON object from key, value pairs: o("id", 3, "name", "Mug"). */
    static JsonObject o(Object... kv) {
        JsonObject out = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) out.add((String) kv[i], json(kv[i + 1]));
        return out;
    }

    /** Adds key, value pairs to target. */
    static JsonObject put(JsonObject target, Object... kv) {
        o(kv).entrySet().forEach(e -> target.add(e.getKey(), e.getValue()));
        return target;
    }

    /** JSON array of the given values. */
    static JsonArray a(Object... items) { return json(Arrays.asList(items)).getAsJsonArray(); }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (!(v instanceof List)) return new JsonPrimitive(v.toString());
        JsonArray out = new JsonArray();
        for (Object x : (List<?>) v) out.add(json(x));
        return out;
    }

    static JsonObject rendered(String text) { return o("rendered", text); }

    static JsonObject message(String text) { return o("message", text); }

    /** Copy of a tree where every string starting with "@" is made an address on this server. */
    static JsonElement withBase(JsonElement e, String base) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("@")) return new JsonPrimitive(base + e.getAsString().substring(1));
        if (e.isJsonArray()) return json(e.getAsJsonArray().asList().stream().map(x -> withBase(x, base)).collect(Collectors.toList()));
        if (!e.isJsonObject()) return e;
        JsonObject out = new JsonObject();
        e.getAsJsonObject().entrySet().forEach(en -> out.add(en.getKey(), withBase(en.getValue(), base)));
        return out;
    }

    static int perPage(Map<String, String> q, int def) { return Math.max(1, Math.min(100, (int) num(q.getOrDefault("per_page", q.get("limit")), def))); }

    static int pageNo(Map<String, String> q) { return Math.max(1, (int) num(q.get("page"), 1)); }

    /** The query's page (page, per_page or limit; 1-based) of a list, each item shown by f. */
    static <T> JsonArray page(List<T> all, Map<String, String> q, int perPageDefault, Function<T, JsonElement> f) {
        int per = perPage(q, perPageDefault);
        return json(all.stream().skip((long) (pageNo(q) - 1) * per).limit(per).map(f).collect(Collectors.toList())).getAsJsonArray();
    }
}
