// Part of the stand-in for the store's server (stubs/shop-server): a small HTTP server on the
// loopback address that answers the app's store calls from data in memory, seeded from seed.json.
package shopserver;

import static shopserver.Util.*;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The store stand-in. {@code new ShopServer(seedFile).start(0)} binds a free port on 127.0.0.1;
 * {@link #url()} is then the address the app's store setting points at. Each instance keeps its
 * own state.
 */
public final class ShopServer {
    /** Every image the store shows (any path ending in .png): an 8 x 8 grey-green square. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mPYcWQPVsQwtCQAewGOAXu7wL0AAAAASUVORK5CYII=");

    private final Store store;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer http;
    private ExecutorService pool;
    private String url;

    public ShopServer(File seedFile) {
        try {
            store = new Store(JsonParser.parseString(Files.readString(seedFile.toPath(), StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read the seed " + seedFile, e);
        }
    }

    /** Binds 127.0.0.1:port (0 = a free port) and starts answering. */
    public synchronized ShopServer start(int port) {
        if (http != null) throw new IllegalStateException("already started");
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot bind 127.0.0.1:" + port, e);
        }
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        synchronized (store) {
            store.setBase(url);
        }
        return this;
    }

    /** "http://127.0.0.1:PORT/" once started. */
    public String url() {
        if (url == null) throw new IllegalStateException("not started");
        return url;
    }

    public synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        pool.shutdownNow();
        http = null;
    }

    /** Runs the stand-in by hand: {@code java shopserver.ShopServer [seed.json] [port]}. */
    public static void main(String[] args) throws InterruptedException {
        ShopServer server = new ShopServer(new File(args.length > 0 ? args[0] : "seed.json")).start(args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Store stand-in at " + server.url());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- one request

    private static final class Req {
        String method;
        String path;
        String[] seg;
        Map<String, String> query;
        JsonObject body = new JsonObject();
        String authorization;

        /** The user's token: Authorization header, else the token query parameter, else the body's token. */
        String token() {
            if (authorization != null && !authorization.isBlank()) return authorization;
            return query.containsKey("token") ? query.get("token") : str(body, "token", "");
        }

        String orderKey() { return query.getOrDefault("order_key", str(body, "order_key", null)); }

        void want(String m) { if (!method.equals(m)) throw new ApiError(405, path + " takes " + m); }
    }

    private void handle(HttpExchange ex) {
        try (ex) {
            int status = 200;
            byte[] out;
            String type = "application/json; charset=utf-8";
            try {
                Req r = read(ex);
                if (r.path.endsWith(".png") || r.path.equals("cart")) {
                    r.want("GET");
                    type = r.path.equals("cart") ? "text/html; charset=utf-8" : "image/png";
                    out = r.path.equals("cart") ? "<html><body><h1>Cart</h1></body></html>".getBytes(StandardCharsets.UTF_8) : PNG;
                } else {
                    JsonElement answer;
                    synchronized (store) {
                        answer = route(r);
                    }
                    out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
                }
            } catch (ApiError e) {
                status = e.status;
                out = gson.toJson(message(e.getMessage())).getBytes(StandardCharsets.UTF_8);
            } catch (RuntimeException e) {
                status = 500;
                out = gson.toJson(message("Server error: " + e)).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
        } catch (IOException ignored) {
            // the client went away
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        r.path = decode(ex.getRequestURI().getRawPath().replaceAll("^/+|/+$", ""));
        r.seg = r.path.split("/");
        r.query = parseQuery(ex.getRequestURI().getRawQuery());
        r.authorization = ex.getRequestHeaders().getFirst("Authorization");
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return r;
        try {
            JsonElement b = JsonParser.parseString(text);
            if (!b.isJsonObject()) throw badRequest("The body must be a JSON object");
            r.body = b.getAsJsonObject();
        } catch (JsonParseException e) {
            throw badRequest("The body is not valid JSON");
        }
        return r;
    }

    private static int idOf(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw notFound("'" + s + "'");
        }
    }

    /** One path, one computation. */
    private JsonElement route(Req r) {
        Catalog cat = store.catalog;
        boolean post = r.method.equals("POST");
        switch (r.path) {
            case "": r.want("GET"); return store.defaultData().get("endpoints");
            case "default_data": r.want("GET"); return store.defaultData();
            case "settings": r.want("GET"); return store.settings();
            case "init": r.want("GET"); return store.init();
            case "dashboard": r.want("GET"); return store.dashboard();
            case "categories": r.want("GET"); return cat.categoryList();
            case "products": case "search_products": case "custom_search": r.want("GET"); return cat.list(r.query);
            case "filters": r.want("GET"); return cat.filters(r.query);
            case "reviews":
                if (post) return cat.submitReview(r.body, r.token().isBlank() ? null : store.userFor(r.token()));
                r.want("GET");
                return cat.reviewList(r.query);
            case "reviews/rating": r.want("GET"); return cat.rating(r.query);
            case "points/settings": r.want("GET"); return store.rewards();
            case "points/discount": r.want("POST"); return store.effectiveDiscount(r.body);
            case "coupons": r.want("GET"); return store.checkCoupon(r.query.get("code"));
            case "countries": r.want("GET"); return store.countries();
            case "menu": r.want("GET"); return store.menu(r.query.get("menu_id"));
            case "login": r.want("POST"); return store.login(r.body);
            case "verify_user": r.want("POST"); return store.verifyUser(r.body);
            case "register": r.want("POST"); return store.register(r.body);
            case "forgot_password": r.want("POST"); return store.forgotPassword(r.body);
            case "auth_cookies": r.want("GET"); return store.authCookies(r.token());
            case "user/profile":
                if (post) return store.updateProfile(store.userFor(r.token()), r.body);
                r.want("GET");
                return store.profile(store.userFor(r.token()));
            case "user/change_password": r.want("POST"); return store.changePassword(store.userFor(r.token()), r.body);
            case "user/delete": r.want("POST"); return store.deleteUser(r.body);
            case "logout": r.want("POST"); return store.logout(r.authorization);
            case "apps": r.want("POST"); return store.apps(r.body);
            case "checkout_fields": r.want("GET"); return store.checkoutFields();
            case "shipping_methods": return store.shippingMethods(r.body, r.query);
            case "payment_methods": r.want("GET"); return store.paymentMethods();
            case "orders":
                if (post) return store.createOrder(r.token(), r.body);
                r.want("GET");
                return store.ordersOf(r.token(), r.query);
            case "order_details": {
                int id = (int) num(r.query.getOrDefault("order_id", str(r.body, "order_id", "")), -1);
                if (id < 0) throw badRequest("order_id is required");
                return store.order(id, r.token(), r.orderKey());
            }
            case "posts": r.want("GET"); return store.posts(r.query);
            case "pages": r.want("GET"); return store.pages(r.query);
            case "page_list": r.want("GET"); return store.pageList(r.query);
            case "custom_pages": r.want("GET"); return store.customPages();
            case "blog_categories": r.want("GET"); return store.blogCategories();
            case "custom_api": r.want("GET"); return store.customApi(r.query.getOrDefault("id", r.query.get("slug")));
            default:
        }
        String first = r.seg[0];
        if (r.seg.length == 3 && first.equals("products") && r.seg[2].equals("variations")) {
            r.want("GET");
            return cat.variationList(idOf(r.seg[1]), r.query);
        }
        if (r.seg.length == 2 && first.equals("orders")) return store.order(idOf(r.seg[1]), r.token(), r.orderKey());
        if (r.seg.length == 2 && first.equals("products")) {
            r.want("GET");
            return cat.details(idOf(r.seg[1]));
        }
        throw notFound("Path /" + r.path);
    }
}
