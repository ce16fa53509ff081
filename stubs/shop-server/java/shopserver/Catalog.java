// Part of the stand-in for the store's server (stubs/shop-server): products, variations, categories,
// filters and reviews, held in memory and answered as the product list, detail and review calls ask.
package shopserver;

import static shopserver.Util.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

final class Catalog {
    private final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> variations = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> categories = new LinkedHashMap<>();
    private final List<JsonObject> attributes;
    private final List<JsonObject> reviews;
    private int nextReviewId = 900;
    private String base = "";

    Catalog(JsonObject seed) {
        for (JsonObject p : objects(arr(seed, "products"))) products.put(p.get("id").getAsInt(), p.deepCopy());
        for (JsonObject v : objects(arr(seed, "variations"))) variations.put(v.get("id").getAsInt(), v.deepCopy());
        for (JsonObject c : objects(arr(seed, "categories"))) categories.put(c.get("id").getAsInt(), c.deepCopy());
        attributes = objects(arr(seed, "attributes").deepCopy());
        reviews = objects(arr(seed, "reviews").deepCopy());
        for (JsonObject r : reviews) {
            if (!r.has("status")) r.addProperty("status", "approved");
            nextReviewId = Math.max(nextReviewId, r.get("id").getAsInt() + 1);
        }
    }

    void setBase(String base) { this.base = base; }

    // ---------------------------------------------------------------- prices and stock

    private static double active(JsonObject item) {
        String sale = str(item, "sale_price", "");
        return num(sale.isEmpty() ? str(item, "regular_price", "0") : sale, 0);
    }

    private static boolean onSale(JsonObject item) {
        String sale = str(item, "sale_price", "");
        return !sale.isEmpty() && num(sale, 0) < num(str(item, "regular_price", "0"), 0);
    }

    private List<JsonObject> variationsOf(int productId) {
        return variations.values().stream().filter(v -> integer(v, "parent_id", 0) == productId).collect(Collectors.toList());
    }

    private static boolean variable(JsonObject p) { return "variable".equals(str(p, "type", "")); }

    /** The item a price comes from: the product itself, or the cheapest variation of a variable one. */
    private JsonObject priced(JsonObject p) {
        if (!variable(p)) return p;
        return variationsOf(p.get("id").getAsInt()).stream().min(Comparator.comparingDouble(Catalog::active)).orElse(p);
    }

    int stock(JsonObject item) {
        if (!variable(item)) return integer(item, "stock_quantity", 0);
        return variationsOf(item.get("id").getAsInt()).stream().mapToInt(v -> integer(v, "stock_quantity", 0)).sum();
    }

    /** Price a cart line pays: a product's or a variation's active price. */
    double unitPrice(JsonObject item) { return active(priced(item)); }

    /** A product or variation by id, or null. */
    JsonObject item(int id) { return products.containsKey(id) ? products.get(id) : variations.get(id); }

    String itemName(JsonObject item) {
        if (!item.has("parent_id")) return str(item, "name", "");
        StringBuilder sb = new StringBuilder(str(products.get(integer(item, "parent_id", 0)), "name", ""));
        for (Map.Entry<String, JsonElement> a : obj(item, "attributes").entrySet()) sb.append(" - ").append(a.getValue().getAsString());
        return sb.toString();
    }

    void takeStock(JsonObject item, int quantity) {
        item.addProperty("stock_quantity", integer(item, "stock_quantity", 0) - quantity);
        JsonObject p = item.has("parent_id") ? products.get(integer(item, "parent_id", 0)) : item;
        if (p != null) p.addProperty("total_sales", integer(p, "total_sales", 0) + quantity);
    }

    // ---------------------------------------------------------------- answers in the app's shape

    private JsonObject image(String file, int id) {
        String src = base + "images/" + file;
        return o("id", id, "src", src, "medium", src, "thumbnail", src, "name", file, "alt", "", "selected", false);
    }

    private JsonObject attributeDef(String slug) {
        for (JsonObject a : attributes) if (str(a, "slug", "").equals(slug)) return a;
        return o("slug", slug, "name", slug);
    }

    private JsonArray categoryRefs(JsonObject p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(p, "categories")) {
            JsonObject c = categories.get(e.getAsInt());
            if (c != null) out.add(o("id", e.getAsInt(), "name", str(c, "name", ""), "title", str(c, "name", ""), "slug", str(c, "slug", "")));
        }
        return out;
    }

    /** The fields every product and variation carries: prices, stock and rating. */
    private JsonObject common(JsonObject priceFrom, JsonObject src, int stock, int ratedId) {
        double regular = num(str(priceFrom, "regular_price", "0"), 0);
        double price = active(priceFrom);
        boolean sale = onSale(priceFrom);
        List<JsonObject> rated = approvedReviews(ratedId);
        double avg = rated.stream().mapToInt(r -> integer(r, "rating", 0)).average().orElse(0);
        return o("price", money(price), "regular_price", money(regular), "sale_price", sale ? money(price) : "",
                "ams_price_to_display", money(price), "on_sale", sale,
                "ams_product_discount_percentage", sale && regular > 0 ? (double) Math.round((regular - price) * 100 / regular) : 0.0,
                "manage_stock", true, "stock_quantity", stock, "stock_status", stock > 0 ? "instock" : "outofstock",
                "low_stock_amount", src.has("low_stock_amount") ? integer(src, "low_stock_amount", 0) : null,
                "backorders", "no", "purchasable", true, "sold_individually", false, "external_url", "", "button_text", "",
                "meta_data", new JsonArray(), "average_rating", money(avg), "rating_count", rated.size(), "status", "publish",
                "sku", str(src, "sku", ""));
    }

    /** A product as the app's product model (asyncDashboard.Value). */
    JsonObject product(JsonObject p) {
        int id = p.get("id").getAsInt();
        List<JsonObject> vars = variationsOf(id);
        JsonObject out = common(priced(p), p, stock(p), id);
        if (variable(p)) out.addProperty("on_sale", vars.stream().anyMatch(Catalog::onSale));
        JsonArray images = new JsonArray();
        for (JsonElement e : arr(p, "images")) images.add(image(e.getAsString(), id * 10 + images.size()));
        JsonArray attrs = new JsonArray();
        for (Map.Entry<String, JsonElement> a : obj(p, "attributes").entrySet()) {
            JsonObject def = attributeDef(a.getKey());
            attrs.add(o("id", integer(def, "id", 0), "name", str(def, "name", a.getKey()), "slug", a.getKey(), "position", attrs.size(),
                    "visible", true, "variation", variable(p), "options", a.getValue().deepCopy(),
                    "defaultSelectedValue", str(obj(p, "default_attributes"), a.getKey(), a.getValue().getAsJsonArray().get(0).getAsString())));
        }
        int defaultVar = vars.isEmpty() ? 0 : vars.get(0).get("id").getAsInt();
        for (JsonObject v : vars) if (obj(v, "attributes").equals(obj(p, "default_attributes"))) defaultVar = v.get("id").getAsInt();
        return put(out, "id", id, "name", str(p, "name", ""), "permalink", base + "products/" + id, "type", str(p, "type", "simple"),
                "featured", bool(p, "featured"), "date_created", str(p, "date_created", ""), "menu_order", integer(p, "menu_order", 0),
                "total_sales", integer(p, "total_sales", 0), "short_description", str(p, "short_description", ""),
                "description", str(p, "description", ""), "parent_id", 0, "ams_default_variation_id", defaultVar,
                "variations", vars.stream().map(v -> v.get("id").getAsInt()).collect(Collectors.toList()),
                "related_ids", arr(p, "related_ids").deepCopy(), "categories", categoryRefs(p), "images", images, "attributes", attrs);
    }

    /** A variation as the app's product model, with parent_id and its own price and stock. */
    JsonObject variation(JsonObject v) {
        int id = v.get("id").getAsInt();
        int parentId = integer(v, "parent_id", 0);
        JsonObject out = common(v, v, integer(v, "stock_quantity", 0), parentId);
        JsonArray attrs = new JsonArray();
        for (Map.Entry<String, JsonElement> a : obj(v, "attributes").entrySet()) {
            JsonObject def = attributeDef(a.getKey());
            String option = a.getValue().getAsString();
            attrs.add(o("id", integer(def, "id", 0), "name", str(def, "name", a.getKey()), "slug", a.getKey(), "option", option,
                    "options", a(option), "visible", true, "defaultSelectedValue", option));
        }
        return put(out, "id", id, "name", itemName(v), "permalink", base + "products/" + id, "type", "variation", "featured", false,
                "short_description", "", "description", str(products.get(parentId), "short_description", ""), "parent_id", parentId,
                "ams_default_variation_id", 0, "variations", new JsonArray(), "related_ids", new JsonArray(),
                "categories", products.containsKey(parentId) ? categoryRefs(products.get(parentId)) : new JsonArray(),
                "images", v.has("image") ? a(image(str(v, "image", ""), id * 10)) : new JsonArray(), "attributes", attrs);
    }

    /** GET products/{id}: a product, or a variation when the id is one. */
    JsonObject details(int id) {
        if (products.containsKey(id)) return product(products.get(id));
        if (variations.containsKey(id)) return variation(variations.get(id));
        throw notFound("Product " + id);
    }

    /** GET products/{id}/variations */
    JsonArray variationList(int id, Map<String, String> q) {
        if (!products.containsKey(id)) throw notFound("Product " + id);
        return page(variationsOf(id), q, 10, this::variation);
    }

    // ---------------------------------------------------------------- the product list

    private boolean hasTerms(JsonObject p, String attrSlug, List<Integer> termIds) {
        List<String> names = objects(arr(attributeDef(attrSlug), "terms")).stream()
                .filter(t -> termIds.contains(integer(t, "term_id", -1))).map(t -> str(t, "name", "")).collect(Collectors.toList());
        return arr(obj(p, "attributes"), attrSlug).asList().stream().anyMatch(e -> names.contains(e.getAsString()));
    }

    private boolean inCategories(JsonObject p, String csv) {
        List<Integer> wanted = new ArrayList<>(ids(csv));
        for (String w : words(csv)) for (JsonObject c : categories.values()) if (str(c, "slug", "").equals(w)) wanted.add(c.get("id").getAsInt());
        return arr(p, "categories").asList().stream().anyMatch(e -> wanted.contains(e.getAsInt()));
    }

    private boolean matches(JsonObject p, Map<String, String> q) {
        String search = q.getOrDefault("search", q.getOrDefault("s", q.get("keyword")));
        if (search != null && !search.isBlank()) {
            String text = (str(p, "name", "") + " " + str(p, "sku", "") + " " + str(p, "short_description", "").replaceAll("<[^>]*>", " ")).toLowerCase(Locale.ROOT);
            for (String w : search.toLowerCase(Locale.ROOT).trim().split("\\s+")) if (!text.contains(w)) return false;
        }
        int id = p.get("id").getAsInt();
        if (!q.getOrDefault("include", "").isBlank() && !ids(q.get("include")).contains(id)) return false;
        if (ids(q.get("exclude")).contains(id)) return false;
        if (!q.getOrDefault("category", "").isBlank() && !inCategories(p, q.get("category"))) return false;
        if (q.containsKey("featured") && bool(p, "featured") != Boolean.parseBoolean(q.get("featured"))) return false;
        JsonObject shown = product(p);
        if (q.containsKey("on_sale") && shown.get("on_sale").getAsBoolean() != Boolean.parseBoolean(q.get("on_sale"))) return false;
        if (!q.getOrDefault("stock_status", "").isBlank() && !q.get("stock_status").equals(str(shown, "stock_status", ""))) return false;
        if (q.containsKey("type") && !q.get("type").equals(str(p, "type", ""))) return false;
        if (q.containsKey("sku") && !q.get("sku").equalsIgnoreCase(str(p, "sku", ""))) return false;
        double price = num(str(shown, "price", "0"), 0);
        if (price < num(q.get("min_price"), Double.NEGATIVE_INFINITY) || price > num(q.get("max_price"), Double.POSITIVE_INFINITY)) return false;
        for (Map.Entry<String, String> e : q.entrySet()) {
            String k = e.getKey();
            if (!k.startsWith("filter[") || !k.endsWith("]")) continue;
            String group = k.substring(7, k.length() - 1);
            if (group.equals("product_cat") ? !inCategories(p, e.getValue()) : !hasTerms(p, group, ids(e.getValue()))) return false;
        }
        return !q.containsKey("attribute") || hasTerms(p, q.get("attribute"), ids(q.get("attribute_term")));
    }

    /** The product list: filter, search, sort and page the products by the query. */
    JsonArray list(Map<String, String> q) {
        List<JsonObject> hits = products.values().stream().filter(p -> matches(p, q)).collect(Collectors.toList());
        String orderby = q.getOrDefault("orderby", q.containsKey("include") ? "include" : "menu_order");
        boolean ascByDefault = orderby.equals("menu_order") || orderby.equals("title") || orderby.equals("include");
        Comparator<JsonObject> cmp;
        switch (orderby) {
            case "price": cmp = Comparator.comparingDouble(this::unitPrice); break;
            case "popularity": cmp = Comparator.comparingInt(p -> integer(p, "total_sales", 0)); break;
            case "rating": cmp = Comparator.comparingDouble(p -> num(str(product(p), "average_rating", "0"), 0)); break;
            case "date": case "modified": cmp = Comparator.comparing(p -> str(p, "date_created", "")); break;
            case "title": cmp = Comparator.comparing(p -> str(p, "name", "").toLowerCase(Locale.ROOT)); break;
            case "id": cmp = Comparator.comparingInt(p -> p.get("id").getAsInt()); break;
            case "include": cmp = Comparator.comparingInt(p -> ids(q.get("include")).indexOf(p.get("id").getAsInt())); break;
            default: cmp = Comparator.comparingInt(p -> integer(p, "menu_order", 0));
        }
        if (q.containsKey("order") ? "desc".equalsIgnoreCase(q.get("order")) : !ascByDefault) cmp = cmp.reversed();
        hits.sort(cmp.thenComparingInt(p -> p.get("id").getAsInt()));
        return page(hits, q, 10, this::product);
    }

    /** GET filters: the attribute terms (and categories) used by the products in view, by group. */
    JsonArray filters(Map<String, String> q) {
        List<JsonObject> scope = products.values().stream()
                .filter(p -> q.getOrDefault("category", "").isBlank() || inCategories(p, q.get("category"))).collect(Collectors.toList());
        JsonArray cats = new JsonArray();
        for (JsonObject c : categories.values()) {
            long count = scope.stream().filter(p -> inCategories(p, c.get("id").getAsString())).count();
            if (count > 0) cats.add(o("label", str(c, "name", ""), "term_id", c.get("id").getAsInt(), "count", count));
        }
        JsonArray out = a(o("id", "product_cat", "label", "Categories", "values", cats));
        for (JsonObject attr : attributes) {
            String slug = str(attr, "slug", "");
            JsonArray values = new JsonArray();
            for (JsonObject t : objects(arr(attr, "terms"))) {
                int termId = integer(t, "term_id", 0);
                long count = scope.stream().filter(p -> hasTerms(p, slug, List.of(termId))).count();
                if (count > 0) values.add(o("label", str(t, "name", ""), "term_id", termId, "count", count));
            }
            if (values.size() > 0) out.add(o("id", slug, "label", str(attr, "name", slug), "values", values));
        }
        return out;
    }

    /** GET categories, with the number of products in each. */
    JsonArray categoryList() {
        JsonArray out = new JsonArray();
        for (JsonObject c : categories.values()) {
            int id = c.get("id").getAsInt();
            out.add(o("id", id, "name", str(c, "name", ""), "slug", str(c, "slug", ""), "parent", integer(c, "parent", 0),
                    "description", str(c, "description", ""),
                    "count", products.values().stream().filter(p -> inCategories(p, String.valueOf(id))).count(),
                    "image", c.has("image") ? image(str(c, "image", ""), id) : null));
        }
        return out;
    }

    // ---------------------------------------------------------------- reviews

    private List<JsonObject> approvedReviews(int productId) {
        return reviews.stream().filter(r -> integer(r, "product_id", 0) == productId && "approved".equals(str(r, "status", "")))
                .collect(Collectors.toList());
    }

    private JsonObject review(JsonObject r) {
        return o("id", integer(r, "id", 0), "product_id", integer(r, "product_id", 0),
                "product_name", str(products.get(integer(r, "product_id", 0)), "name", ""), "status", str(r, "status", "approved"),
                "reviewer", str(r, "reviewer", ""), "review", str(r, "review", ""), "rating", integer(r, "rating", 0),
                "verified", bool(r, "verified"), "date_created", str(r, "date_created", ""));
    }

    /** GET reviews: approved reviews, newest first, of one product when product_id is given. */
    JsonArray reviewList(Map<String, String> q) {
        List<Integer> wanted = ids(q.getOrDefault("product_id", q.get("product")));
        if (!wanted.isEmpty() && wanted.stream().noneMatch(products::containsKey)) throw notFound("Product " + wanted);
        List<JsonObject> list = reviews.stream()
                .filter(r -> "approved".equals(str(r, "status", "")) && (wanted.isEmpty() || wanted.contains(integer(r, "product_id", 0))))
                .sorted(Comparator.comparing((JsonObject r) -> str(r, "date_created", "")).reversed().thenComparing(r -> -integer(r, "id", 0)))
                .collect(Collectors.toList());
        return page(list, q, 10, this::review);
    }

    /** GET reviews/rating?product_id=N: average, count and the count per star. */
    JsonObject rating(Map<String, String> q) {
        int pid = (int) num(q.getOrDefault("product_id", q.get("product")), -1);
        if (!products.containsKey(pid)) throw pid < 0 ? badRequest("product_id is required") : notFound("Product " + pid);
        List<JsonObject> list = approvedReviews(pid);
        JsonObject stars = new JsonObject();
        for (int s = 5; s >= 1; s--) {
            final int star = s;
            stars.addProperty(String.valueOf(s), list.stream().filter(r -> integer(r, "rating", 0) == star).count());
        }
        return o("product_id", pid, "average_rating", money(list.stream().mapToInt(r -> integer(r, "rating", 0)).average().orElse(0)),
                "rating_count", list.size(), "review_count", list.size(), "rating_counts", stars);
    }

    /** POST reviews: stores an approved review; reviewer comes from the body, else from the signed-in user. */
    JsonObject submitReview(JsonObject body, JsonObject user) {
        int pid = integer(body, "product_id", integer(body, "product", -1));
        if (pid < 0) throw badRequest("product_id is required");
        if (!products.containsKey(pid)) {
            if (!variations.containsKey(pid)) throw notFound("Product " + pid);
            pid = integer(variations.get(pid), "parent_id", 0);
        }
        int rating = integer(body, "rating", 0);
        if (rating < 1 || rating > 5) throw badRequest("rating must be 1 to 5");
        String text = str(body, "review", str(body, "comment", "")).trim();
        if (text.isEmpty()) throw badRequest("review text is required");
        String name = str(body, "reviewer", str(body, "name", "")).trim();
        if (name.isEmpty() && user != null) name = (str(user, "first_name", "") + " " + str(user, "last_name", "")).trim();
        if (name.isEmpty()) throw badRequest("reviewer is required");
        String email = str(body, "reviewer_email", str(body, "email", user == null ? "" : str(user, "email", "")));
        JsonObject r = o("id", nextReviewId++, "product_id", pid, "reviewer", name, "reviewer_email", email, "rating", rating,
                "review", text, "status", "approved", "verified", user != null,
                "date_created", now());
        reviews.add(r);
        return review(r);
    }
}
