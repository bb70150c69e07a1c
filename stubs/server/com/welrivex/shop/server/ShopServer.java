/*
 * Replacement for the shop's server, started in-process on 127.0.0.1 by tests and the start:
 * MockWebServer with a Dispatcher routes every endpoint of the app's Retrofit interfaces, the
 * absolute api/* search addresses and the Qiniu-style upload host, and upgrades
 * xh-api/websocketServer to the websocket that pushes AppNotifyBean notices of placed orders.
 * The methods for tests stand for what happens outside the app: the SMS a user reads, the payment
 * notice of a paid order, the merchant shipping an order or accepting a return, tokens expiring.
 */
package com.welrivex.shop.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class ShopServer extends TradeRoutes {

    /** MockWebServer logs every request at INFO; kept here so the quieter level stays set. */
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());

    private final MockWebServer server = new MockWebServer();
    /** Open websockets and what each subscribed to (its last WSMsgBean). */
    private final Map<WebSocket, JsonObject> sockets = new HashMap<>();
    private boolean down;

    public ShopServer() {
        for (JsonObject coupon : t("coupons")) {
            coupon.addProperty("beginTime", now() + l(coupon, "beginDays") * DAY);
            coupon.addProperty("endTime", now() + l(coupon, "endDays") * DAY);
        }
        for (JsonObject sale : t("sales")) {
            sale.addProperty("bTime", time(now() + l(sale, "beginDays") * DAY));
            sale.addProperty("eTime", time(now() + l(sale, "endDays") * DAY));
        }
        for (JsonElement e : seed.getAsJsonArray("seedOrders")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject user = user(l(b, "userId"));
            List<JsonObject> orders = place(b, user, byId("addresses", l(b, "deliveryAddressId")), quote(b));
            long state = l(b, "state");
            for (JsonObject order : orders) {
                if (state >= 1) {
                    markPaid(s(order, "uniformOrderNumber"));
                }
                if (state >= 2) {
                    ship(l(order, "id"));
                }
                if (state >= 3) {
                    setState(order, 3);
                }
            }
        }
    }

    /** Starts on a free port of 127.0.0.1 and returns the base URL, e.g. http://127.0.0.1:PORT. */
    public String start() throws IOException {
        return start(0);
    }

    public String start(int port) throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
        LOG.setLevel(Level.WARNING);
        server.start(InetAddress.getByName("127.0.0.1"), port);
        String base = "http://127.0.0.1:" + server.getPort();
        for (List<JsonObject> table : db.values()) {
            for (JsonObject record : table) {
                rehost(record, base);
            }
        }
        return base;
    }

    /** Points the seed's picture addresses (http://files.example/img/...) at this server, which answers them. */
    private static JsonElement rehost(JsonElement e, String base) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            return new JsonPrimitive(e.getAsString().replace("http://files.example/img/", base + "/img/"));
        } else if (e.isJsonArray()) {
            for (int i = 0; i < e.getAsJsonArray().size(); i++) {
                e.getAsJsonArray().set(i, rehost(e.getAsJsonArray().get(i), base));
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                field.setValue(rehost(field.getValue(), base));
            }
        }
        return e;
    }

    public void shutdown() throws IOException {
        synchronized (this) {
            for (WebSocket socket : new ArrayList<>(sockets.keySet())) {
                socket.close(1001, "server shutdown");
            }
        }
        server.shutdown();
    }

    // ---- for tests ----

    /** The last SMS code sent to the phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        List<JsonObject> sent = where("sms", "mobile", phone);
        return sent.isEmpty() ? null : s(sent.get(sent.size() - 1), "code");
    }

    /** The user changes the password (MD5) on another device; returns the one it replaces. */
    public synchronized String changePassword(String phone, String md5) {
        JsonObject user = userByName(phone);
        String old = s(user, "password");
        user.addProperty("password", md5);
        return old;
    }

    /** Stores a file on the upload bucket's file host and returns its address on this server. */
    public synchronized String putFile(String key, byte[] data) {
        uploads.put(key, data);
        return "http://127.0.0.1:" + server.getPort() + "/" + key;
    }

    /** The operator changes the ad of a banner position ("loadad" is the splash screen's). */
    public synchronized void setBanner(String position, String picUrls, String tzUrl) {
        for (JsonObject banner : where("banners", "position", position)) {
            banner.addProperty("picUrls", picUrls);
            banner.addProperty("tzUrl", tzUrl);
        }
    }

    /** A new release (deviceType 1 the app, 0 its hot patch), answered to installs older than appBuild. */
    public synchronized void publishVersion(int deviceType, long appBuild, String appUrl, String appSummary, int isForce) {
        add("versions", o("deviceType", deviceType, "appBuild", appBuild, "appIdentifier", "com.welrivex.shop",
                "appUrl", appUrl, "appSummary", appSummary, "isForce", isForce));
    }

    /** Takes a release back: installs are answered as before it. */
    public synchronized void withdrawVersion(int deviceType, long appBuild) {
        for (JsonObject v : where("versions", "deviceType", deviceType)) {
            if (l(v, "appBuild") == appBuild) {
                t("versions").remove(v);
            }
        }
    }

    /** How many notice sockets are open with the msgType ("1" home, "2" a product page; null: any). */
    public synchronized int noticeSockets(String msgType) {
        int n = 0;
        for (JsonObject subscription : sockets.values()) {
            n += msgType == null || msgType.equals(s(subscription, "msgType")) ? 1 : 0;
        }
        return n;
    }

    /** Lets every access token expire, so the next call with one gets HTTP 401. */
    public synchronized void expireTokens() {
        for (long[] token : tokens.values()) {
            token[1] = 0;
        }
    }

    /** Lets the refresh tokens lapse too, so only the credentials a client keeps get it a new token. */
    public synchronized void revokeTokens() {
        expireTokens();
        refreshTokens.clear();
    }

    /** The push registration id the server holds for the user. */
    public synchronized String registrationId(long userId) {
        return s(user(userId), "registrationId");
    }

    /** A field of the user's record as text, or null. */
    public synchronized String userField(long userId, String key) {
        return s(user(userId), key);
    }

    /** The bytes of a form upload under its key, or null. */
    public synchronized byte[] upload(String key) {
        return uploads.get(key);
    }

    /** A field of the user's address with that label, as text, or null. */
    public synchronized String address(long userId, String label, String key) {
        for (JsonObject a : where("addresses", "accountId", userId)) {
            if (label.equals(s(a, "reMark"))) {
                return s(a, key);
            }
        }
        return null;
    }

    /** An unpaid order the user placed, one of each goods, to the user's first address if any; one order per supplier. */
    public synchronized List<JsonObject> placeOrder(long userId, long... goodsIds) {
        JsonObject goods = new JsonObject();
        for (long id : goodsIds) {
            goods.add(String.valueOf(id), o("enabled", 1, "quantity", 1));
        }
        JsonObject b = o("userId", userId, "goodsIdsMapDtoMap", goods);
        List<JsonObject> addresses = where("addresses", "accountId", userId);
        return place(b, user(userId), addresses.isEmpty() ? null : addresses.get(0), quote(b));
    }

    /** The user checked in on each of the given number of days before today, the last one yesterday. */
    public synchronized void checkedInBefore(long userId, int days) {
        JsonObject sign = signRecord(userId, false);
        long beans = 0;
        for (int i = 0; i < days; i++) {
            String day = seed.getAsJsonArray("signBeans").get(i).getAsString();
            beans += day.matches("\\d+") ? Long.parseLong(day) : 0;
        }
        sign.addProperty("signCount", days);
        sign.addProperty("localBeans", beans);
        sign.addProperty("luckyDraw", false);
        sign.addProperty("lastDate", java.time.LocalDate.now().minusDays(1).toString());
    }

    /** The prize the user's last lucky draw won, or null. */
    public synchronized JsonObject drawnPrize(long userId) {
        List<JsonObject> draws = where("draws", "userId", userId);
        return draws.isEmpty() ? null : byId("prizes", l(draws.get(draws.size() - 1), "prizeId"));
    }

    /** The ids of the user's orders that are not deleted, newest first. */
    public synchronized List<Long> orders(long userId) {
        List<Long> ids = new ArrayList<>();
        for (JsonObject order : where("orders", "accountId", userId)) {
            if (bool(order, "enabled")) {
                ids.add(0, l(order, "id"));
            }
        }
        return ids;
    }

    /** An order's state (orderStatusCustomerId), -1 once it is deleted. */
    public synchronized long orderState(long orderId) {
        JsonObject order = byId("orders", orderId);
        return bool(order, "enabled") ? state(order) : -1;
    }

    /** The goods ids in the user's cart. */
    public synchronized List<Long> cart(long userId) {
        List<Long> ids = new ArrayList<>();
        for (JsonObject row : where("carts", "userId", userId)) {
            ids.add(l(row, "goodsId"));
        }
        return ids;
    }

    /** An order's type: 3 once a refund was asked for. */
    public synchronized long orderType(long orderId) {
        return l(byId("orders", orderId), "orderType");
    }

    /** The latest return application of an order detail as {id, returnStatusId}, or null. */
    public synchronized long[] returnOf(long orderDetailId) {
        JsonObject record = latestReturn(orderDetailId);
        return record == null ? null : new long[]{l(record, "id"), l(record, "returnStatusId")};
    }

    /** How many times a provider's pay order was made for the pay order number. */
    public synchronized int payments(String uniformOrderNumber) {
        return where("payments", "uniformOrderNumber", uniformOrderNumber).size();
    }

    /** The payment notice of a pay order: its unpaid orders wait for shipment. */
    public synchronized void markPaid(String uniformOrderNumber) {
        for (JsonObject order : group(uniformOrderNumber)) {
            if (state(order) == 0) {
                setState(order, 1);
                order.addProperty("payStatus", 1);
                order.addProperty("payTime", time(now()));
            }
        }
        for (JsonObject payment : where("payments", "uniformOrderNumber", uniformOrderNumber)) {
            payment.addProperty("paid", true);
        }
    }

    /** Another buyer orders one of the good elsewhere (on another phone): open home pages hear of it. */
    public synchronized void buy(long userId, long goodsId) {
        placeOrder(userId, goodsId);
    }

    /** The server goes down (true) or comes back (false); while down every request gets HTTP 503. */
    public synchronized void setDown(boolean down) {
        this.down = down;
    }

    /** The merchant ships a paid order with the first logistics company. */
    public synchronized void ship(long orderId) {
        JsonObject order = order(orderId);
        if (state(order) != 1) {
            throw fail(-6005);
        }
        JsonObject company = t("logisticsTypes").get(0);
        String number = String.valueOf(7700000000L + orderId * 7919);
        setState(order, 2);
        order.addProperty("deliveryTime", now());
        order.add("delivery", o("id", orderId, "trackingName", s(company, "content"), "expressCompany", s(company, "content"),
                "trackingNumber", number, "sendTime", time(now()), "deliverystatus", 0, "type", 1,
                "steps", java.util.Collections.singletonList(o("time", time(now()), "status", "商家已发货，" + s(company, "content") + "已揽收"))));
    }

    /** The merchant accepts a return application: the buyer may send the goods back. */
    public synchronized void approveReturn(long returnId) {
        JsonObject record = need("returns", returnId, -1004);
        record.addProperty("returnStatusId", 3);
        detail(l(obj(record, "orderDetail"), "id")).addProperty("afterSaleStatus", 3);
    }

    // ---- HTTP ----

    synchronized MockResponse handle(RecordedRequest request) {
        if (down) {
            return json(503, o("error", "Service Unavailable"));
        }
        HttpUrl url = request.getRequestUrl();
        List<String> segments = new ArrayList<>(url.pathSegments());
        if (segments.size() > 1 && segments.get(0).equals("xh-api")) {
            segments.remove(0);
        }
        if (segments.size() == 1 && segments.get(0).equals("websocketServer")) {
            return new MockResponse().withWebSocketUpgrade(new Client());
        }
        for (Route route : routes) {
            List<String> params = route.match(request.getMethod(), segments);
            if (params != null) {
                return answer(route, request, params);
            }
        }
        return json(404, o("error", "Not Found", "path", url.encodedPath()));
    }

    private MockResponse answer(Route route, RecordedRequest request, List<String> params) {
        long uid = 0;
        if (route.auth) {
            uid = bearer(request.getHeader("Authorization"));
            if (uid < 0) {
                return json(401, o("error", "invalid_token", "error_description", "Invalid or expired access token"));
            }
        }
        byte[] bytes = request.getBody().readByteArray();
        String text = new String(bytes, StandardCharsets.UTF_8);
        JsonObject body = new JsonObject();
        Map<String, String> form = new HashMap<>();
        if (String.valueOf(request.getHeader("Content-Type")).startsWith("application/x-www-form-urlencoded")) {
            HttpUrl fields = HttpUrl.parse("http://localhost/?" + text);
            for (String name : fields.queryParameterNames()) {
                form.put(name, fields.queryParameter(name));
            }
        } else if (text.trim().startsWith("{")) {
            body = new JsonParser().parse(text).getAsJsonObject();
        }
        try {
            Object result = route.handler.handle(new Req(request, bytes, params, body, form, uid));
            return result instanceof MockResponse ? (MockResponse) result : json(200, envelope(OK, result));
        } catch (Fail f) {
            return json(200, envelope(f.code, null));
        } catch (NumberFormatException e) {
            return json(200, envelope(-1400, null));
        } catch (Exception e) {
            e.printStackTrace();
            return json(200, envelope(-9999, null));
        }
    }

    // ---- websocket ----

    /** One notice socket: it keeps the subscription the app sends as a WSMsgBean. */
    private final class Client extends WebSocketListener {
        @Override
        public void onOpen(WebSocket socket, Response response) {
            synchronized (ShopServer.this) {
                sockets.put(socket, new JsonObject());
            }
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            synchronized (ShopServer.this) {
                try {
                    sockets.put(socket, new JsonParser().parse(text).getAsJsonObject());
                } catch (RuntimeException e) {
                    socket.send(GSON.toJson(o("error", "not a WSMsgBean")));
                }
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(1000, null);
            onClosed(socket, code, reason);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            synchronized (ShopServer.this) {
                sockets.remove(socket);
            }
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            onClosed(socket, 0, null);
        }
    }

    /** Home pages (msgType "1") hear of every order; product pages ("2") of orders of their product. */
    @Override
    void orderPlaced(JsonObject order) {
        JsonObject user = user(l(order, "accountId"));
        String name = String.valueOf(s(user, "nickname"));
        String masked = name.length() <= 1 ? name + "*" : name.charAt(0) + "**" + name.charAt(name.length() - 1);
        for (JsonElement e : a(order, "orderDetails")) {
            JsonObject detail = e.getAsJsonObject();
            for (Map.Entry<WebSocket, JsonObject> socket : sockets.entrySet()) {
                boolean home = "1".equals(s(socket.getValue(), "msgType"));
                boolean product = "2".equals(s(socket.getValue(), "msgType")) && l(socket.getValue(), "productId") == l(detail, "productId");
                if (home || product) {
                    socket.getKey().send(GSON.toJson(o("msgType", home ? 1 : 2, "productId", l(detail, "productId"),
                            "content", masked + " 刚刚购买了 " + s(detail, "productName"), "headUrl", s(user, "headPicourl"),
                            "productUrl", s(detail, "goodsImage"), "showTime", 3000)));
                }
            }
        }
    }
}
