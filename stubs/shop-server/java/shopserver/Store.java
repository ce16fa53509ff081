// Part of the stand-in for the store's server (stubs/shop-server): the store's state besides the
// catalog (users and tokens, coupons, reward points, shipping, payment, orders, menus, pages, posts)
// and the answers computed from it.
package shopserver;

import static shopserver.Util.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

final class Store {
    static final String[] BILLING_KEYS = {"address_1", "address_2", "city", "company", "country", "email", "first_name", "last_name", "phone", "postcode", "state"};
    static final String[] SHIPPING_KEYS = {"address_1", "address_2", "city", "company", "country", "first_name", "last_name", "postcode", "state"};
    private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

    final Catalog catalog;
    private final JsonObject seed;
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> orders = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1;
    private int nextOrderId = 1001;
    private String base = "";

    Store(JsonObject seed) {
        this.seed = seed;
        this.catalog = new Catalog(seed);
        for (JsonObject u : objects(arr(seed, "users"))) {
            users.put(u.get("id").getAsInt(), u.deepCopy());
            nextUserId = Math.max(nextUserId, u.get("id").getAsInt() + 1);
        }
    }

    void setBase(String base) {
        this.base = base;
        catalog.setBase(base);
    }

    // ---------------------------------------------------------------- store data

    /** GET default_data: the seed's tree, with every endpoint address built from this server's address. */
    JsonObject defaultData() {
        JsonObject out = withBase(obj(seed, "default_data"), base).getAsJsonObject();
        JsonObject info = new JsonObject();
        for (Map.Entry<String, JsonElement> e : obj(out, "api_version_info").entrySet()) info.add(e.getKey(), o("apiUrl", base + e.getValue().getAsString()));
        JsonObject endpoints = new JsonObject();
        for (Map.Entry<String, JsonElement> e : obj(out, "endpoints").entrySet()) endpoints.addProperty(e.getKey(), base + e.getValue().getAsString());
        return put(out, "api_version_info", info, "endpoints", endpoints, "aws_url", base + "assets");
    }

    JsonArray settings() { return withBase(arr(seed, "settings"), base).getAsJsonArray(); }

    /** A store setting: from the settings list, or from the default data's account settings. */
    private String setting(String id) {
        return java.util.stream.Stream.concat(objects(arr(seed, "settings")).stream(), objects(arr(obj(seed, "default_data"), "account_settings")).stream())
                .filter(s -> id.equals(str(s, "id", ""))).map(s -> str(s, "value", "")).findFirst().orElse("");
    }

    private String currencySymbol() { return str(obj(seed, "default_data"), "currency_symbol", ""); }

    JsonObject init() {
        return put(obj(seed, "init").deepCopy(), "base_url", base, "server_time", now(), "currency_symbol", currencySymbol(),
                "product_count", catalog.list(Map.of("per_page", "100")).size());
    }

    /**
     * GET dashboard: one section per seed entry, its products found by the section's query, or its
     * posts ("posts" query) or pages ("pages" query) as {id, name, type "post" or "page"}.
     */
    JsonArray dashboard() {
        JsonArray out = new JsonArray();
        for (JsonObject section : objects(arr(seed, "dashboard"))) {
            String kind = section.has("posts") ? "posts" : section.has("pages") ? "pages" : "query";
            Map<String, String> q = new LinkedHashMap<>();
            obj(section, kind).entrySet().forEach(e -> q.put(e.getKey(), e.getValue().getAsString()));
            JsonArray value = kind.equals("query") ? catalog.list(q) : new JsonArray();
            for (JsonElement e : kind.equals("posts") ? posts(q) : kind.equals("pages") ? pages(q) : new JsonArray()) {
                JsonObject item = e.getAsJsonObject();
                value.add(o("id", item.get("id"), "name", item.getAsJsonObject("title").get("rendered"), "type", kind.equals("posts") ? "post" : "page"));
            }
            out.add(o("label", str(section, "label", ""), "value", value));
        }
        return out;
    }

    JsonArray countries() { return arr(seed, "countries").deepCopy(); }

    /** GET menu?menu_id=7 (also "7.0" or "7, 9": the first known id wins). */
    JsonArray menu(String menuId) {
        if (menuId == null || menuId.isBlank()) throw badRequest("menu_id is required");
        for (int id : ids(menuId)) {
            for (JsonObject m : objects(arr(seed, "menus"))) if (integer(m, "id", -1) == id) return withBase(arr(m, "items"), base).getAsJsonArray();
        }
        throw notFound("Menu " + menuId);
    }

    // ---------------------------------------------------------------- accounts

    private String newToken() {
        byte[] b = new byte[20];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static String bare(String raw) {
        String t = raw == null ? "" : raw.trim();
        return t.regionMatches(true, 0, "Bearer ", 0, 7) ? t.substring(7).trim() : t;
    }

    /** The user a token belongs to; the token may carry its "Bearer " type. Missing or unknown: 401. */
    JsonObject userFor(String raw) {
        Integer id = tokens.get(bare(raw));
        if (id == null || !users.containsKey(id)) throw unauthorized(bare(raw).isEmpty() ? "Missing token" : "Invalid or expired token");
        return users.get(id);
    }

    private JsonObject findUser(String login) {
        String l = login == null ? "" : login.trim();
        return users.values().stream().filter(u -> !l.isEmpty() && (l.equalsIgnoreCase(str(u, "email", "")) || l.equalsIgnoreCase(str(u, "username", ""))))
                .findFirst().orElse(null);
    }

    private JsonObject loginAnswer(JsonObject u) {
        String token = newToken();
        tokens.put(token, u.get("id").getAsInt());
        return o("token_type", "Bearer", "access_token", token, "expires_in", 86400, "user_id", u.get("id").getAsInt(), "user_email", str(u, "email", ""));
    }

    /** POST login {username or email, password}: checks the stored password, issues a token. */
    JsonObject login(JsonObject body) {
        String login = str(body, "username", str(body, "email", ""));
        String password = str(body, "password", "");
        if (login.isBlank() || password.isEmpty()) throw badRequest("username and password are required");
        JsonObject u = findUser(login);
        if (u == null || !password.equals(str(u, "password", null))) throw unauthorized("Wrong username or password");
        return loginAnswer(u);
    }

    /** POST verify_user {username}: whether an account goes by that username or email. */
    JsonObject verifyUser(JsonObject body) {
        String login = str(body, "username", str(body, "email", ""));
        if (login.isBlank()) throw badRequest("username is required");
        JsonObject u = findUser(login);
        if (u == null) throw notFound("User " + login);
        return o("exists", true, "user_id", u.get("id").getAsInt(), "username", str(u, "username", ""));
    }

    /** POST register {email, password, first_name, last_name, phone, ...}: stores a new user and signs it in. */
    JsonObject register(JsonObject body) {
        String email = str(body, "email", "").trim();
        String password = str(body, "password", "");
        if (!email.matches(EMAIL)) throw badRequest("A valid email is required");
        if (password.length() < 4) throw badRequest("The password must have at least 4 characters");
        if (findUser(email) != null) throw badRequest("An account is already registered with " + email);
        String username = str(body, "username", "");
        String first = str(body, "first_name", "");
        String last = str(body, "last_name", "");
        int id = nextUserId++;
        JsonObject u = o("id", id, "username", username.isBlank() || findUser(username) != null ? email : username, "email", email,
                "password", password, "first_name", first, "last_name", last, "ams_rewards_points_balance", 0,
                "billing", o("first_name", first, "last_name", last, "email", email, "phone", str(body, "phone", "")),
                "shipping", o("first_name", first, "last_name", last));
        users.put(id, u);
        return loginAnswer(u);
    }

    /** POST forgot_password {email}. */
    JsonObject forgotPassword(JsonObject body) {
        String email = str(body, "email", "").trim();
        if (email.isEmpty()) throw badRequest("email is required");
        JsonObject u = findUser(email);
        if (u == null) throw notFound("Account with email " + email);
        u.addProperty("password_reset_requested", now());
        return message("A password reset link has been sent to " + str(u, "email", "") + ".");
    }

    /** GET auth_cookies: a session cookie for the signed-in user, for web views. */
    JsonObject authCookies(String token) {
        JsonObject u = userFor(token);
        return o("user_id", u.get("id").getAsInt(), "cookie_name", "store_session",
                "cookie_value", u.get("id").getAsInt() + "|" + bare(token).substring(0, 12), "expires", System.currentTimeMillis() / 1000 + 86400);
    }

    private static JsonObject address(JsonObject src, String[] keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) out.addProperty(k, str(src, k, ""));
        return out;
    }

    /** A user as the app's UserProfileData. */
    JsonObject profile(JsonObject u) {
        String name = (str(u, "first_name", "") + " " + str(u, "last_name", "")).trim();
        return o("id", u.get("id").getAsInt(), "username", str(u, "username", ""), "email", str(u, "email", ""),
                "first_name", str(u, "first_name", ""), "last_name", str(u, "last_name", ""), "name", name.isEmpty() ? str(u, "username", "") : name,
                "ams_rewards_points_balance", integer(u, "ams_rewards_points_balance", 0),
                "billing", address(obj(u, "billing"), BILLING_KEYS), "shipping", address(obj(u, "shipping"), SHIPPING_KEYS));
    }

    /** POST user/profile: changes names, email, billing and shipping (also as billing_x / shipping_x keys). */
    JsonObject updateProfile(JsonObject u, JsonObject body) {
        for (String k : new String[] {"first_name", "last_name"}) if (body.has(k)) u.addProperty(k, str(body, k, ""));
        if (body.has("email")) {
            String email = str(body, "email", "").trim();
            if (!email.matches(EMAIL)) throw badRequest("A valid email is required");
            JsonObject other = findUser(email);
            if (other != null && other != u) throw badRequest("An account is already registered with " + email);
            u.addProperty("email", email);
        }
        mergeAddress(u, body, "billing", BILLING_KEYS);
        mergeAddress(u, body, "shipping", SHIPPING_KEYS);
        return profile(u);
    }

    private static void mergeAddress(JsonObject u, JsonObject body, String kind, String[] keys) {
        JsonObject target = obj(u, kind);
        u.add(kind, target);
        JsonElement given = body.get(kind);
        if (given != null && !given.isJsonNull() && !given.isJsonObject()) throw badRequest(kind + " must be an object");
        for (String k : keys) {
            if (given != null && given.isJsonObject() && given.getAsJsonObject().has(k)) target.addProperty(k, str(given.getAsJsonObject(), k, ""));
            if (body.has(kind + "_" + k)) target.addProperty(k, str(body, kind + "_" + k, ""));
        }
    }

    /** POST user/change_password {old_password, new_password, confirm_password}. */
    JsonObject changePassword(JsonObject u, JsonObject body) {
        String newPw = str(body, "new_password", "");
        if (!str(body, "old_password", "").equals(str(u, "password", null))) throw unauthorized("The old password is wrong");
        if (newPw.length() < 4) throw badRequest("The new password must have at least 4 characters");
        if (!newPw.equals(str(body, "confirm_password", ""))) throw badRequest("The new passwords do not match");
        u.addProperty("password", newPw);
        return o("message", "Password changed", "user_id", u.get("id").getAsInt());
    }

    /** POST user/delete {user_id, token}: the token must belong to that user; answers the removed profile. */
    JsonObject deleteUser(JsonObject body) {
        int id = integer(body, "user_id", -1);
        if (id < 0) throw badRequest("user_id is required");
        JsonObject u = userFor(str(body, "token", ""));
        if (u.get("id").getAsInt() != id) throw unauthorized("The token does not belong to user " + id);
        users.remove(id);
        tokens.values().removeIf(v -> v == id);
        return profile(u);
    }

    /** POST logout: revokes the token in the Authorization header. */
    JsonObject logout(String authorization) {
        userFor(authorization);
        tokens.remove(bare(authorization));
        return new JsonObject();
    }

    /** POST apps {page, per_page}: the store's apps. */
    JsonArray apps(JsonObject body) {
        Map<String, String> q = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) if (e.getValue().isJsonPrimitive()) q.put(e.getKey(), e.getValue().getAsString());
        return page(objects(arr(seed, "apps")), q, 20, JsonObject::deepCopy);
    }

    // ---------------------------------------------------------------- coupons and points

    private JsonObject coupon(String code) {
        return objects(arr(seed, "coupons")).stream().filter(c -> str(c, "code", "").equalsIgnoreCase(code.trim())).findFirst().orElse(null);
    }

    /** GET coupons?code=X: the stored coupons with that code (none: an empty list). */
    JsonArray checkCoupon(String code) {
        if (code == null || code.isBlank()) throw badRequest("code is required");
        return coupon(code) == null ? new JsonArray() : a(coupon(code).deepCopy());
    }

    JsonObject rewards() { return obj(seed, "rewards").deepCopy(); }

    /** A ratio setting "100:1" as {100, 1}. */
    private double[] ratio(String key) {
        String[] p = str(obj(seed, "rewards"), key, "1:1").split(":");
        return new double[] {num(p[0], 1), num(p.length > 1 ? p[1] : "1", 1)};
    }

    private JsonObject lineItem(JsonObject l) {
        int vid = integer(l, "variation_id", 0);
        int pid = vid > 0 ? vid : integer(l, "product_id", -1);
        JsonObject item = catalog.item(pid);
        if (item == null) throw notFound("Product " + pid);
        return item;
    }

    private double linesTotal(JsonArray lines) {
        return objects(lines).stream().mapToDouble(l -> catalog.unitPrice(lineItem(l)) * Math.max(1, integer(l, "quantity", 1))).sum();
    }

    /** Money the points buy: by the redeem ratio, capped by the stored maximum and the cart total. */
    private double pointsValue(int points, double cartTotal) {
        double[] r = ratio("wc_points_rewards_redeem_points_ratio");
        double value = points * r[1] / r[0];
        String max = str(obj(seed, "rewards"), "wc_points_rewards_cart_max_discount", "");
        if (!max.isBlank()) value = Math.min(value, max.endsWith("%") ? cartTotal * num(max.replace("%", ""), 100) / 100 : num(max, value));
        return round2(Math.min(value, cartTotal));
    }

    private int pointsFor(double money) {
        double[] r = ratio("wc_points_rewards_redeem_points_ratio");
        return (int) Math.ceil(round2(money * r[0] / r[1]));
    }

    /** POST points/discount {user_id, points, line_items[{product_id, quantity}]}. */
    JsonArray effectiveDiscount(JsonObject body) {
        int userId = integer(body, "user_id", integer(body, "userId", -1));
        if (userId < 0) throw badRequest("user_id is required");
        JsonObject u = users.get(userId);
        if (u == null) throw notFound("User " + userId);
        int points = integer(body, "points", -1);
        if (points <= 0) throw badRequest("points must be a positive number");
        int balance = integer(u, "ams_rewards_points_balance", 0);
        if (points > balance) throw badRequest("Only " + balance + " points are available");
        double total = linesTotal(body.has("line_items") ? arr(body, "line_items") : arr(body, "lineItems"));
        double value = pointsValue(points, total);
        double min = num(str(obj(seed, "rewards"), "wc_points_rewards_cart_min_discount", ""), 0);
        if (value < min) throw badRequest("The discount must be at least " + money(min));
        return a(o("effective_discount_value", value, "points_used", pointsFor(value), "cart_total", round2(total)));
    }

    // ---------------------------------------------------------------- checkout and orders

    JsonObject checkoutFields() { return obj(seed, "checkout_fields").deepCopy(); }

    JsonArray paymentMethods() {
        return json(objects(arr(seed, "payment_methods")).stream().filter(p -> bool(p, "enabled")).collect(Collectors.toList())).getAsJsonArray();
    }

    private static List<String> couponCodes(JsonObject body) {
        List<String> out = new ArrayList<>();
        for (String key : new String[] {"coupon_lines", "coupons", "coupon_codes"}) {
            for (JsonElement e : arr(body, key)) out.add(e.isJsonObject() ? str(e.getAsJsonObject(), "code", "") : e.getAsString());
        }
        out.addAll(words(str(body, "coupon_code", "")));
        return out;
    }

    /** The methods open to a cart: every method but free shipping, which needs its minimum or a free-shipping coupon. */
    private JsonArray methodsFor(double subtotal, List<String> codes, String country) {
        JsonArray out = new JsonArray();
        if (!country.isBlank() && objects(arr(seed, "countries")).stream().noneMatch(c -> str(c, "code", "").equalsIgnoreCase(country))) return out;
        boolean freeCoupon = codes.stream().map(this::coupon).anyMatch(c -> c != null && bool(c, "free_shipping"));
        for (JsonObject m : objects(arr(seed, "shipping_methods"))) {
            String id = str(m, "id", "");
            if (id.equals("free_shipping") && !freeCoupon && subtotal < num(str(m, "min_amount", "0"), 0)) continue;
            String cost = money(num(str(m, "cost", "0"), 0));
            out.add(o("id", id, "method_id", id, "title", str(m, "title", id), "description", str(m, "description", ""), "cost", cost, "total", cost));
        }
        return out;
    }

    /** POST shipping_methods: cart (line_items or subtotal), country and coupons come from the body or the query. */
    JsonArray shippingMethods(JsonObject body, Map<String, String> q) {
        JsonObject in = body.deepCopy();
        q.forEach((k, v) -> { if (!in.has(k)) in.addProperty(k, v); });
        double subtotal = in.has("line_items") ? linesTotal(arr(in, "line_items")) : num(str(in, "subtotal", "0"), 0);
        return methodsFor(subtotal, couponCodes(in), str(in, "country", str(obj(in, "shipping"), "country", str(obj(in, "billing"), "country", ""))));
    }

    /** POST orders?token=T: checks stock, prices the lines, applies coupons, shipping and points, stores the order with the checkout form's extra fields (meta_data). */
    JsonObject createOrder(String token, JsonObject body) {
        JsonObject user = bare(token).isEmpty() ? null : userFor(token);
        // A guest's create_account, where the store offers sign-up at checkout: the customer is registered from the billing e-mail and names, the store making the password.
        boolean signUp = user == null && bool(body, "create_account") && "yes".equals(setting("woocommerce_enable_signup_and_login_from_checkout"));
        if (user == null && !signUp && !"yes".equals(setting("woocommerce_enable_guest_checkout"))) throw unauthorized("Please sign in to order");
        if (arr(body, "line_items").size() == 0) throw badRequest("line_items must hold at least one product");
        JsonArray lines = new JsonArray();
        List<JsonObject> items = new ArrayList<>();
        double subtotal = 0;
        for (JsonObject l : objects(arr(body, "line_items"))) {
            JsonObject item = lineItem(l);
            String name = catalog.itemName(item);
            if ("variable".equals(str(item, "type", ""))) throw badRequest("Choose an option of " + name);
            int qty = integer(l, "quantity", 0);
            if (qty < 1) throw badRequest("quantity must be at least 1");
            if (qty > catalog.stock(item)) throw badRequest("Not enough stock of " + name + " (" + catalog.stock(item) + " left)");
            double price = catalog.unitPrice(item);
            boolean isVariation = item.has("parent_id");
            lines.add(o("id", lines.size() + 1, "product_id", isVariation ? integer(item, "parent_id", 0) : item.get("id").getAsInt(),
                    "variation_id", isVariation ? item.get("id").getAsInt() : 0, "name", name, "sku", str(item, "sku", ""),
                    "quantity", qty, "price", money(price), "subtotal", money(price * qty), "total", money(price * qty)));
            items.add(item);
            subtotal += price * qty;
        }
        subtotal = round2(subtotal);
        List<String> codes = couponCodes(body);
        JsonArray couponLines = new JsonArray();
        double discount = 0;
        for (String code : codes) {
            JsonObject c = coupon(code);
            if (c == null) throw badRequest("Coupon " + code + " does not exist");
            double min = num(str(c, "minimum_amount", ""), 0);
            if (subtotal < min) throw badRequest("Coupon " + code + " needs an order of at least " + money(min));
            double amount = num(str(c, "amount", "0"), 0);
            double d = round2(Math.min("percent".equals(str(c, "discount_type", "")) ? subtotal * amount / 100 : amount, subtotal - discount));
            discount += d;
            couponLines.add(o("code", str(c, "code", code), "discount", money(d)));
        }
        int points = integer(body, "points", integer(body, "redeem_points", 0));
        double pointsDiscount = 0;
        if (points > 0) {
            if (user == null) throw unauthorized("Sign in to redeem points");
            if (points > integer(user, "ams_rewards_points_balance", 0)) throw badRequest("Not enough points");
            pointsDiscount = pointsValue(points, subtotal - discount);
        }
        JsonArray shippingLines = new JsonArray();
        double shipping = 0;
        JsonArray open = methodsFor(subtotal, codes, str(obj(body, "shipping"), "country", str(obj(body, "billing"), "country", "")));
        for (JsonObject s : objects(arr(body, "shipping_lines"))) {
            String mid = str(s, "method_id", str(s, "id", ""));
            JsonObject m = objects(open).stream().filter(x -> str(x, "id", "").equals(mid)).findFirst()
                    .orElseThrow(() -> badRequest("Shipping method " + mid + " is not available for this order"));
            shippingLines.add(o("method_id", mid, "method_title", str(m, "title", mid), "total", str(m, "cost", "0.00")));
            shipping += num(str(m, "cost", "0"), 0);
        }
        String pm = str(body, "payment_method", "");
        JsonObject method = objects(paymentMethods()).stream().filter(p -> str(p, "id", "").equals(pm)).findFirst()
                .orElseThrow(() -> badRequest("Unknown payment method '" + pm + "'"));
        JsonObject billing = address(body.has("billing") ? obj(body, "billing") : obj(user, "billing"), BILLING_KEYS);
        if (str(billing, "email", "").isBlank() && user != null) billing.addProperty("email", str(user, "email", ""));
        if (str(billing, "email", "").isBlank()) throw badRequest("billing.email is required");
        JsonObject shippingAddr = address(body.has("shipping") ? obj(body, "shipping") : user != null ? obj(user, "shipping") : billing, SHIPPING_KEYS);
        if (signUp) user = users.get(register(o("email", str(billing, "email", ""), "first_name", str(billing, "first_name", ""), "last_name", str(billing, "last_name", ""),
                "phone", str(billing, "phone", ""), "password", newToken())).get("user_id").getAsInt());

        double[] earn = ratio("wc_points_rewards_earn_points_ratio");
        int earned = user == null ? 0 : (int) Math.round((subtotal - discount - pointsDiscount) * earn[0] / earn[1]);
        for (int i = 0; i < items.size(); i++) catalog.takeStock(items.get(i), lines.get(i).getAsJsonObject().get("quantity").getAsInt());
        if (user != null) {
            int balance = integer(user, "ams_rewards_points_balance", 0) - (points > 0 ? pointsFor(pointsDiscount) : 0) + earned;
            user.addProperty("ams_rewards_points_balance", balance);
        }
        int id = nextOrderId++;
        JsonObject order = o("id", id, "number", String.valueOf(id), "order_key", "order_" + newToken().substring(0, 16),
                "status", "cod".equals(pm) ? "processing" : "on-hold", "currency", setting("woocommerce_currency"),
                "currency_symbol", currencySymbol(), "date_created", now(), "customer_id", user == null ? 0 : user.get("id").getAsInt(),
                "customer_note", str(body, "customer_note", ""), "meta_data", arr(body, "meta_data").deepCopy(), "payment_method", pm, "payment_method_title", str(method, "title", pm),
                "billing", billing, "shipping", shippingAddr, "line_items", lines, "coupon_lines", couponLines, "shipping_lines", shippingLines,
                "subtotal", money(subtotal), "discount_total", money(discount), "points_redeemed", points > 0 ? pointsFor(pointsDiscount) : 0,
                "points_discount", money(pointsDiscount), "points_earned", earned, "shipping_total", money(shipping),
                "total", money(Math.max(0, subtotal - discount - pointsDiscount) + shipping));
        orders.put(id, order);
        return order.deepCopy();
    }

    /** One order: shown to its customer's token, or to whoever holds its order_key. */
    JsonObject order(int id, String token, String orderKey) {
        JsonObject o = orders.get(id);
        if (o == null) throw notFound("Order " + id);
        if (orderKey != null && orderKey.equals(str(o, "order_key", null))) return o.deepCopy();
        if (userFor(token).get("id").getAsInt() != integer(o, "customer_id", -1)) throw notFound("Order " + id);
        return o.deepCopy();
    }

    /** GET orders?token=T: the signed-in user's orders, newest first, paged, optionally by status. */
    JsonArray ordersOf(String token, Map<String, String> q) {
        int uid = userFor(token).get("id").getAsInt();
        String status = q.getOrDefault("status", "");
        List<JsonObject> mine = orders.values().stream()
                .filter(o -> integer(o, "customer_id", -1) == uid && (status.isBlank() || status.equals(str(o, "status", ""))))
                .sorted(Comparator.comparingInt((JsonObject o) -> o.get("id").getAsInt()).reversed()).collect(Collectors.toList());
        return page(mine, q, 10, JsonObject::deepCopy);
    }

    // ---------------------------------------------------------------- pages, posts, blog

    private JsonObject pageItem(JsonObject p) {
        int id = integer(p, "id", 0);
        return o("id", id, "slug", str(p, "slug", ""), "parent", integer(p, "parent", 0), "date", str(p, "date", ""),
                "link", base + "pages?page_id=" + id, "title", rendered(str(p, "title", "")), "content", rendered(str(p, "content", "")),
                "featured_image_src", "");
    }

    private static boolean contains(JsonObject p, String search) {
        return search == null || (str(p, "title", "") + " " + str(p, "content", "")).toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT));
    }

    private List<JsonObject> findPages(Map<String, String> q) {
        List<Integer> wanted = ids(q.getOrDefault("include[]", q.getOrDefault("include", q.get("page_id"))));
        String slug = q.get("slug");
        String title = q.get("page_title");
        List<JsonObject> hits = objects(arr(seed, "pages")).stream()
                .filter(p -> wanted.isEmpty() ? title == null || title.equalsIgnoreCase(str(p, "title", "")) : wanted.contains(integer(p, "id", -1)))
                .filter(p -> (slug == null || slug.equals(str(p, "slug", ""))) && contains(p, q.get("search")))
                .collect(Collectors.toList());
        if (hits.isEmpty() && (!wanted.isEmpty() || slug != null)) throw notFound("Page " + (wanted.isEmpty() ? slug : wanted));
        return hits;
    }

    /** GET pages?page_id=N (or include[], slug, page_title, search): the matching pages as a list. */
    JsonArray pages(Map<String, String> q) {
        return page(findPages(q), q, 10, this::pageItem);
    }

    /** GET page_list?page=&per_page=: one page of the store's pages, with totals. */
    JsonObject pageList(Map<String, String> q) {
        List<JsonObject> all = findPages(q);
        int per = perPage(q, 10);
        return o("page", pageNo(q), "per_page", per, "total", all.size(), "total_pages", (all.size() + per - 1) / per, "items", pages(q));
    }

    /** GET custom_pages: the pages as {id, name, parent, link}. */
    JsonArray customPages() {
        return json(objects(arr(seed, "pages")).stream().map(p -> o("id", integer(p, "id", 0), "name", str(p, "title", ""),
                "parent", integer(p, "parent", 0), "link", base + "pages?page_id=" + integer(p, "id", 0))).collect(Collectors.toList())).getAsJsonArray();
    }

    private static boolean inBlogCategory(JsonObject post, int termId) {
        return arr(post, "categories").asList().stream().anyMatch(c -> c.getAsInt() == termId);
    }

    /** GET blog_categories, with the number of posts in each. */
    JsonArray blogCategories() {
        JsonArray out = new JsonArray();
        for (JsonObject c : objects(arr(seed, "blog_categories"))) {
            JsonObject x = c.deepCopy();
            x.addProperty("count", objects(arr(seed, "posts")).stream().filter(p -> inBlogCategory(p, integer(c, "term_id", 0))).count());
            out.add(x);
        }
        return out;
    }

    private JsonObject term(String taxonomy, int id, String name, String slug) {
        String link = base + (taxonomy.equals("category") ? "posts?categories=" + id : "posts?search=" + slug);
        return o("id", id, "name", name, "slug", slug, "taxonomy", taxonomy, "link", link,
                "href", base + "blog_categories", "embeddable", true, "_links", new JsonObject());
    }

    private JsonObject postItem(JsonObject p) {
        int id = integer(p, "id", 0);
        JsonArray cats = new JsonArray();
        for (JsonObject c : objects(arr(seed, "blog_categories"))) {
            if (inBlogCategory(p, integer(c, "term_id", -1))) cats.add(term("category", integer(c, "term_id", 0), str(c, "name", ""), str(c, "slug", "")));
        }
        JsonArray tags = new JsonArray();
        for (JsonElement e : arr(p, "tags")) tags.add(term("post_tag", 500 + tags.size(), e.getAsString(), e.getAsString()));
        JsonObject author = o("name", str(p, "author", ""), "avatar_urls", o("96", base + "images/avatar.png"));
        return o("id", id, "slug", str(p, "slug", ""), "date", str(p, "date", ""), "link", base + "posts?include=" + id,
                "title", rendered(str(p, "title", "")), "excerpt", rendered(str(p, "excerpt", "")), "content", rendered(str(p, "content", "")),
                "featured_image_src", base + "images/" + str(p, "image", "post.png"), "categories", arr(p, "categories").deepCopy(),
                "_embedded", o("author", a(author), "wp_term", a(cats, tags)));
    }

    /** GET posts: by include/id/slug, categories, search and exclude; newest first, paged. */
    JsonArray posts(Map<String, String> q) {
        List<Integer> wanted = ids(q.getOrDefault("include", q.getOrDefault("include[]", q.getOrDefault("post_id", q.get("id")))));
        List<Integer> cats = ids(q.getOrDefault("categories", q.get("category")));
        List<Integer> exclude = ids(q.get("exclude"));
        String slug = q.get("slug");
        List<JsonObject> hits = objects(arr(seed, "posts")).stream()
                .filter(p -> (wanted.isEmpty() || wanted.contains(integer(p, "id", -1))) && !exclude.contains(integer(p, "id", -1)))
                .filter(p -> (slug == null || slug.equals(str(p, "slug", ""))) && contains(p, q.get("search")))
                .filter(p -> cats.isEmpty() || cats.stream().anyMatch(c -> inBlogCategory(p, c)))
                .sorted(Comparator.comparing((JsonObject p) -> str(p, "date", "")).reversed()).collect(Collectors.toList());
        if (hits.isEmpty() && (!wanted.isEmpty() || slug != null)) throw notFound("Post " + (wanted.isEmpty() ? slug : wanted));
        return page(hits, q, 10, this::postItem);
    }

    /** GET custom_api/{id or slug} (or ?id=): one post, or one page, as a single item. */
    JsonObject customApi(String key) {
        if (key == null || key.isBlank()) throw badRequest("id is required");
        for (JsonObject p : objects(arr(seed, "posts"))) if (key.equals(str(p, "slug", "")) || key.equals(str(p, "id", ""))) return postItem(p);
        for (JsonObject p : objects(arr(seed, "pages"))) if (key.equals(str(p, "slug", "")) || key.equals(str(p, "id", ""))) return pageItem(p);
        throw notFound("Item " + key);
    }
}
