/*
 * Replacement for the shop's server (https://www.mall.example/xh-api/, the api/* search
 * addresses and the websocket): its in-memory state seeded from seed.json, the JSON helpers, the
 * routing table and the BaseBean{code, message, content} envelope every handler answers in.
 */
package com.welrivex.shop.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

abstract class ShopBase {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final int OK = 100;
    /** The messages of the app's own result codes that this server answers with. */
    static final Map<Integer, String> MESSAGES = new HashMap<>();

    static {
        String[] pairs = ("100=成功;-1000=失败;-1003=用户不存在，或密码错误;-1004=没找到;-1005=用户已存在;-1006=用户不存在;"
                + "-1008=用户已签到;-1009=密码错误;-1010=您今天还未签到;-1014=该第三方账号还未绑定或未注册平台账号;-1016=邀请码错误;"
                + "-1017=账户可用余额不足;-1018=账号可用仙豆不足;-1100=奖品已抽完;-1201=该规格不存在;-1205=该购物商品不存在;"
                + "-1206=商品库存不足;-1305=该产品已经下架或已删除;-1306=供应商不存在！;-1400=请求错误;-1401=无效请求;"
                + "-1502=优惠券不存在;-3046=验证码无效，或已过期，请核对正确;-3047=短信类型不存在;-6001=收货地址不存在;"
                + "-6002=单间商品不能超过200;-6004=物流信息尚未生成!;-6005=订单已发送物流，或已取消，请确认;"
                + "-6006=订单不存在或已删除;-6007=物流公司不存在;-6008=评论内容不能为空！;-9999=服务器异常").split(";");
        for (String pair : pairs) {
            String[] kv = pair.split("=", 2);
            MESSAGES.put(Integer.parseInt(kv[0]), kv[1]);
        }
    }

    /** Tables of records, each record a JSON object with the app's wire names. */
    final Map<String, List<JsonObject>> db = new HashMap<>();
    /** Seed values that are not tables (sign beans, hot words, versions...). */
    final JsonObject seed;
    final List<Route> routes = new ArrayList<>();

    ShopBase() {
        seed = new JsonParser().parse(new InputStreamReader(
                ShopBase.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonArray() && v.getAsJsonArray().size() > 0 && v.getAsJsonArray().get(0).isJsonObject()) {
                for (JsonElement item : v.getAsJsonArray()) {
                    t(e.getKey()).add(item.getAsJsonObject().deepCopy());
                }
            }
        }
    }

    // ---- routing ----

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    static class Route {
        final String method;
        final String[] segments;
        final boolean auth;
        final Handler handler;

        Route(String method, String path, boolean auth, Handler handler) {
            this.method = method;
            this.segments = path.split("/", -1);
            this.auth = auth;
            this.handler = handler;
        }

        /** Returns the values of the "*" segments, or null when the path does not match. */
        List<String> match(String m, List<String> path) {
            if (!method.equals(m) || path.size() != segments.length) {
                return null;
            }
            List<String> values = new ArrayList<>();
            for (int i = 0; i < segments.length; i++) {
                if (segments[i].equals("*")) {
                    values.add(path.get(i));
                } else if (!segments[i].equals(path.get(i))) {
                    return null;
                }
            }
            return values;
        }
    }

    /** A public route. */
    void on(String method, String path, Handler h) {
        routes.add(new Route(method, path, false, h));
    }

    /** A route whose interface method sends "Authorization: Bearer …". */
    void onAuth(String method, String path, Handler h) {
        routes.add(new Route(method, path, true, h));
    }

    /** One request: its path values, JSON body, form fields and the user of its token. */
    static class Req {
        final RecordedRequest raw;
        final byte[] bytes;
        final List<String> params;
        final JsonObject b;
        final Map<String, String> form;
        final long uid;

        Req(RecordedRequest raw, byte[] bytes, List<String> params, JsonObject b, Map<String, String> form, long uid) {
            this.raw = raw;
            this.bytes = bytes;
            this.params = params;
            this.b = b;
            this.form = form;
            this.uid = uid;
        }

        String p(int i) {
            return params.get(i);
        }

        long pl(int i) {
            return Long.parseLong(params.get(i));
        }

        String q(String name) {
            HttpUrl url = raw.getRequestUrl();
            return url.queryParameter(name);
        }

        int i(String key) {
            return (int) l(b, key);
        }
    }

    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code) {
            super(MESSAGES.get(code));
            this.code = code;
        }
    }

    static Fail fail(int code) {
        return new Fail(code);
    }

    static JsonObject envelope(int code, Object content) {
        JsonObject o = o("code", code, "message", MESSAGES.get(code));
        if (content != null) {
            o.add("content", GSON.toJsonTree(content));
        }
        return o;
    }

    /** A BasePageBean of the request's page (BasePageReq page and rows, 10 rows when none). */
    static JsonObject page(Req r, List<? extends JsonElement> all) {
        int num = Math.max(1, r.i("page"));
        int rows = r.i("rows") > 0 ? r.i("rows") : 10;
        int from = Math.min(all.size(), (num - 1) * rows);
        List<JsonElement> list = new ArrayList<>(all.subList(from, Math.min(all.size(), from + rows)));
        return o("pageNum", num, "pages", (all.size() + rows - 1) / rows, "total", all.size(), "list", list);
    }

    // ---- state ----

    List<JsonObject> t(String table) {
        return db.computeIfAbsent(table, k -> new ArrayList<>());
    }

    JsonObject byId(String table, long id) {
        for (JsonObject o : t(table)) {
            if (l(o, "id") == id) {
                return o;
            }
        }
        return null;
    }

    JsonObject need(String table, long id, int code) {
        JsonObject o = byId(table, id);
        if (o == null) {
            throw fail(code);
        }
        return o;
    }

    /** The records whose key holds the value (compared as text). */
    List<JsonObject> where(String table, String key, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : t(table)) {
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(String.valueOf(value))) {
                out.add(o);
            }
        }
        return out;
    }

    JsonObject add(String table, JsonObject o) {
        if (!o.has("id")) {
            long max = 0;
            for (JsonObject x : t(table)) {
                max = Math.max(max, l(x, "id"));
            }
            o.addProperty("id", max + 1);
        }
        t(table).add(o);
        return o;
    }

    // ---- JSON helpers ----

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
            }
        }
        return o;
    }

    static boolean has(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull();
    }

    static long l(JsonObject o, String k) {
        return has(o, k) ? o.get(k).getAsLong() : 0;
    }

    static double d(JsonObject o, String k) {
        return has(o, k) ? o.get(k).getAsDouble() : 0;
    }

    static String s(JsonObject o, String k) {
        return has(o, k) ? o.get(k).getAsString() : null;
    }

    static boolean bool(JsonObject o, String k) {
        return has(o, k) && (o.get(k).getAsJsonPrimitive().isBoolean() ? o.get(k).getAsBoolean()
                : "true".equals(o.get(k).getAsString()) || "1".equals(o.get(k).getAsString()));
    }

    static JsonArray a(JsonObject o, String k) {
        return has(o, k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    static JsonObject obj(JsonObject o, String k) {
        return has(o, k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : new JsonObject();
    }

    static List<Long> ids(JsonArray array) {
        List<Long> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsLong());
        }
        return out;
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    /**
     * Decrypts the app's Crypto.DesEncryptor output (DES/CBC/PKCS5, IV 1..8, Base64 with spaces);
     * DES takes the first 8 bytes of a longer key.
     */
    static String des(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(), 8), "DES"),
                    new IvParameterSpec(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text.replace(" ", ""))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw fail(-1401);
        }
    }

    /** The amount of a DES("timestamp&amount") field. */
    static double amount(String text, String key) {
        String plain = des(text, key);
        return Double.parseDouble(plain.substring(plain.indexOf('&') + 1));
    }
}
