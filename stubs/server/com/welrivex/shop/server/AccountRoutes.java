/*
 * Replacement for the shop's server: accounts (SMS codes, register, oauth/token, login, third-party
 * binding, profile, password, push ids), addresses, check-in and lottery, invitations, the
 * common endpoints (app version, regions, banners, Qiniu-style upload tokens, form uploads and the
 * files they stored), and WeChat's user-info address.
 */
package com.welrivex.shop.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;

abstract class AccountRoutes extends ShopBase {

    static final String BASIC = "Basic " + Base64.getEncoder().encodeToString("YOUR_CLIENT_ID:YOUR_CLIENT_SECRET".getBytes());
    static final String SIGN_KEY = "YOUR_DES_KEY";
    static final long SMS_VALID_MS = 10 * 60 * 1000;

    /** access token -> {userId, expiry ms}; refresh token -> userId. */
    final Map<String, long[]> tokens = new HashMap<>();
    final Map<String, Long> refreshTokens = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Random random = new Random(7);

    AccountRoutes() {
        on("POST", "oauth/token", this::token);
        onAuth("POST", "user/account/userLogin", this::login);
        on("POST", "user/account/userAccountBindThrid", this::bindThrid);
        on("POST", "user/account/getTokenByThridId", r -> issue(thridUser(s(r.b, "type"), s(r.b, "thridId"))));
        on("POST", "user/account/getBackPwd", this::backPwd);
        on("POST", "user/account/userRegister", this::register);
        on("POST", "user/account/getMyRecommendRecord", this::recommendRecords);
        onAuth("POST", "user/account/updatePushRegistrationId", this::pushId);
        onAuth("POST", "user/account/updateUserOrPwd", this::updateUser);
        onAuth("GET", "user/account/deliveryAddressAll/*", r -> addresses(r.pl(0)));
        onAuth("POST", "user/account/addOrUpdateDeliverAdress", this::saveAddress);
        onAuth("POST", "user/account/checkIn/*", r -> checkIn(r.pl(0)));
        onAuth("GET", "user/account/getLatelyCheckInRecord/*", r -> signInfo(signRecord(r.pl(0), true)));
        onAuth("GET", "user/account/getPrizeAll", r -> t("prizes"));
        onAuth("POST", "user/account/lottery/*", r -> lottery(r.pl(0)));
        on("POST", "app/config/getAppVersion", this::appVersion);
        on("GET", "app/config/getSubSetRegin/*", r -> where("regions", "parentId", r.p(0)));
        on("POST", "app/config/getAdBannerInfo", r -> where("banners", "position", s(r.b, "position")));
        on("POST", "app/config/getQiuNiuCoverToken", this::coverTokens);
        on("GET", "app/config/getQiuNiuSimpleToken/*", r -> uploadToken(r.p(0)));
        on("POST", "sms/config/sendSingSms", this::sendSms);
        on("POST", "sms/config/sendVerification", this::verifySms);
        on("POST", "", this::upload);
        on("GET", "sns/userinfo", this::wxUserInfo);
        on("GET", "*", this::download);
        on("GET", "img/*", this::picture);
    }

    /**
     * WeChat's sns/userinfo: a bare WXUserInfo of the user the access token was granted to (the
     * unionid is made from the token), errcode 40001 for a missing token.
     */
    Object wxUserInfo(Req r) throws Exception {
        // Any non-empty access_token is accepted here, and the openid query parameter is never
        // read, so the same token always yields the same made-up user. WeChat's sns/userinfo, by
        // contrast, only answers for access tokens it issued itself, together with the matching
        // openid, and returns an errcode for any other token.
        String token = r.q("access_token");
        if (empty(token)) {
            return json(200, o("errcode", 40001, "errmsg", "invalid credential, access_token is invalid or not latest"));
        }
        String union = new java.math.BigInteger(1, MessageDigest.getInstance("SHA-1").digest(token.getBytes(StandardCharsets.UTF_8))).toString(36);
        return json(200, o("openid", "o" + union.substring(0, 12), "unionid", "wx-union-" + union.substring(0, 16),
                "nickname", "微信用户" + union.substring(0, 4), "sex", 0, "headimgurl", ""));
    }

    // ---- accounts and tokens ----

    JsonObject user(long id) {
        return need("users", id, -1006);
    }

    JsonObject userByName(String name) {
        for (JsonObject u : t("users")) {
            if (name != null && (name.equals(s(u, "username")) || name.equals(s(u, "phone")))) {
                return u;
            }
        }
        return null;
    }

    JsonObject thridUser(String type, String thridId) {
        List<JsonObject> found = empty(thridId) ? new ArrayList<>() : where("users", "qq".equals(type) ? "qqId" : "wxId", thridId);
        if (found.isEmpty()) {
            throw fail(-1014);
        }
        return found.get(0);
    }

    /** The AuthBean of a new token pair for the user. */
    JsonObject issue(JsonObject user) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        long seconds = seed.get("tokenSeconds").getAsLong();
        tokens.put(access, new long[]{l(user, "id"), now() + seconds * 1000});
        refreshTokens.put(refresh, l(user, "id"));
        return o("access_token", access, "token_type", "bearer", "refresh_token", refresh, "expires_in", seconds, "scope", "all");
    }

    /** The user id of a valid Bearer header, or -1. */
    long bearer(String header) {
        long[] token = header == null || !header.startsWith("Bearer ") ? null : tokens.get(header.substring(7));
        return token == null || token[1] < now() ? -1 : token[0];
    }

    static MockResponse json(int status, JsonElement body) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json;charset=UTF-8")
                .setBody(GSON.toJson(body));
    }

    /** oauth/token: the password and refresh_token grants, answering a bare AuthBean. */
    Object token(Req r) {
        if (!BASIC.equals(r.raw.getHeader("Authorization"))) {
            return json(401, o("error", "unauthorized", "error_description", "Full authentication is required"));
        }
        JsonObject user = null;
        if ("password".equals(r.form.get("grant_type"))) {
            user = userByName(r.form.get("username"));
            if (user != null && !String.valueOf(r.form.get("password")).equals(s(user, "password"))) {
                user = null;
            }
        } else if ("refresh_token".equals(r.form.get("grant_type"))) {
            Long id = refreshTokens.remove(String.valueOf(r.form.get("refresh_token")));
            user = id == null ? null : byId("users", id);
        }
        if (user == null) {
            return json(400, o("error", "invalid_grant", "error_description", "Bad credentials"));
        }
        return json(200, issue(user));
    }

    /** The MD5 password inside a RequestSigner.signSortedParams value ("md5&timestamp", DES). */
    static String signedPassword(String signed) {
        String plain = des(signed, SIGN_KEY);
        return plain.substring(0, plain.lastIndexOf('&'));
    }

    JsonObject checkPassword(String username, String signed) {
        JsonObject u = userByName(username);
        if (u == null || empty(signed) || !signedPassword(signed).equals(s(u, "password"))) {
            throw fail(-1003);
        }
        return u;
    }

    Object login(Req r) {
        String type = s(r.b, "type");
        if ("pwd".equals(type)) {
            return checkPassword(s(r.b, "username"), s(r.b, "password"));
        }
        if ("wx".equals(type) || "qq".equals(type)) {
            return thridUser(type, s(r.b, "thridId"));
        }
        throw fail(-1012);
    }

    Object bindThrid(Req r) {
        checkSms(s(r.b, "username"), "bindThridId", s(r.b, "smsCode"));
        JsonObject u = checkPassword(s(r.b, "username"), s(r.b, "password"));
        u.addProperty("qq".equals(s(r.b, "thridType")) ? "qqId" : "wxId", s(r.b, "thridId"));
        return null;
    }

    Object backPwd(Req r) {
        checkSms(s(r.b, "mobile"), "pwd", s(r.b, "authCode"));
        JsonObject u = userByName(s(r.b, "mobile"));
        if (u == null) {
            throw fail(-1006);
        }
        u.addProperty("password", s(r.b, "password"));
        return null;
    }

    Object register(Req r) {
        String phone = s(r.b, "mobile");
        String type = s(r.b, "type");
        String thridId = s(r.b, "thridId");
        if (!empty(phone)) {
            checkSms(phone, "register", s(r.b, "smsCode"));
            if (userByName(phone) != null) {
                throw fail(-1005);
            }
        }
        if (!empty(thridId) && !where("users", "qq".equals(type) ? "qqId" : "wxId", thridId).isEmpty()) {
            throw fail(-1005);
        }
        JsonObject inviter = null;
        if (!empty(s(r.b, "invitationCode"))) {
            List<JsonObject> found = where("users", "invitationCode", s(r.b, "invitationCode").trim().toUpperCase());
            if (found.isEmpty()) {
                throw fail(-1016);
            }
            inviter = found.get(0);
        }
        JsonObject u = add("users", o("phone", phone, "password", s(r.b, "password"), "sex", "unknown",
                "balance", 0, "frozenBalance", 0, "score", 0, "beanUsable", 0,
                "nickname", s(r.b, "nickname"), "headPicourl", s(r.b, "headPicourl")));
        long id = l(u, "id");
        u.addProperty("username", empty(phone) ? type + "_" + id : phone);
        if (!empty(thridId)) {
            u.addProperty("qq".equals(type) ? "qqId" : "wxId", thridId);
            u.addProperty("sex", empty(s(r.b, "sex")) ? "unknown" : s(r.b, "sex"));
        }
        if (empty(s(u, "nickname"))) {
            u.addProperty("nickname", "用户" + (empty(phone) ? String.valueOf(id) : phone.substring(Math.max(0, phone.length() - 4))));
        }
        u.addProperty("invitationCode", Long.toString(100000 + id * 7919, 36).toUpperCase());
        u.addProperty("imUserName", "user" + id);
        u.addProperty("sig", "sig-user" + id);
        if (inviter != null) {
            u.addProperty("recommenderId", l(inviter, "id"));
            reward(inviter, d(seed.getAsJsonObject("rewards"), "register"));
        }
        return null;
    }

    void reward(JsonObject user, double money) {
        user.addProperty("balance", r2(d(user, "balance") + money));
    }

    Object recommendRecords(Req r) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject u : where("users", "recommenderId", l(r.b, "userId"))) {
            boolean ordered = !where("orders", "accountId", l(u, "id")).isEmpty();
            JsonObject rewards = seed.getAsJsonObject("rewards");
            records.add(o("userId", l(u, "id"), "nickname", s(u, "nickname"), "headPicourl", s(u, "headPicourl"),
                    "register", true, "registerValue", d(rewards, "register"),
                    "downOrder", ordered, "downOrderValue", ordered ? d(rewards, "firstOrder") : 0));
        }
        return page(r, records);
    }

    Object pushId(Req r) {
        JsonObject u = user(l(r.b, "userId"));
        u.addProperty("pushType", l(r.b, "pushType"));
        u.addProperty("registrationId", s(r.b, "registrationId"));
        return null;
    }

    Object updateUser(Req r) {
        JsonObject u = user(l(r.b, "userId"));
        if (has(r.b, "password")) {
            if (!String.valueOf(s(r.b, "oldPassword")).equals(s(u, "password"))) {
                throw fail(-1009);
            }
            u.addProperty("password", s(r.b, "password"));
        }
        for (String k : new String[]{"nickname", "email", "sex", "headPicourl"}) {
            if (has(r.b, k)) {
                u.addProperty(k, s(r.b, k));
            }
        }
        if (has(r.b, "birthday")) {
            u.addProperty("birthday", l(r.b, "birthday"));
        }
        return null;
    }

    // ---- addresses ----

    List<JsonObject> addresses(long userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : where("addresses", "accountId", userId)) {
            out.add(bool(a, "default") ? 0 : out.size(), a);
        }
        return out;
    }

    Object saveAddress(Req r) {
        long userId = l(r.b, "accountId");
        JsonObject a = has(r.b, "id") ? need("addresses", l(r.b, "id"), -6001) : null;
        if (l(r.b, "enabled") == 2) {
            t("addresses").remove(a);
            return null;
        }
        if (a == null) {
            a = add("addresses", o("accountId", userId, "default", addresses(userId).isEmpty()));
        }
        for (String k : new String[]{"consignee", "mobile", "address", "reMark"}) {
            if (has(r.b, k)) {
                a.addProperty(k, s(r.b, k));
            }
        }
        a.addProperty("enabled", 1);
        if (bool(r.b, "default")) {
            for (JsonObject other : addresses(userId)) {
                other.addProperty("default", other == a);
            }
        }
        return null;
    }

    // ---- check-in and lottery ----

    JsonObject signRecord(long userId, boolean mustExist) {
        List<JsonObject> found = where("signs", "userId", userId);
        if (found.isEmpty() && mustExist) {
            throw fail(-1010);
        }
        return found.isEmpty() ? add("signs", o("userId", userId, "signCount", 0, "localBeans", 0, "luckyDraw", false)) : found.get(0);
    }

    JsonObject signInfo(JsonObject sign) {
        JsonObject info = sign.deepCopy();
        info.addProperty("beanUsable", l(user(l(sign, "userId")), "beanUsable"));
        info.add("beans", seed.get("signBeans"));
        return info;
    }

    Object checkIn(long userId) {
        JsonObject u = user(userId);
        JsonObject sign = signRecord(userId, false);
        String today = LocalDate.now().toString();
        if (today.equals(s(sign, "lastDate"))) {
            throw fail(-1008);
        }
        boolean streak = LocalDate.now().minusDays(1).toString().equals(s(sign, "lastDate")) && l(sign, "signCount") < 7;
        if (!streak) {
            sign.addProperty("signCount", 0);
            sign.addProperty("localBeans", 0);
            sign.addProperty("luckyDraw", false);
        }
        sign.addProperty("lastDate", today);
        sign.addProperty("signCount", l(sign, "signCount") + 1);
        String beans = seed.getAsJsonArray("signBeans").get((int) l(sign, "signCount") - 1).getAsString();
        if (beans.matches("\\d+")) {
            sign.addProperty("localBeans", l(sign, "localBeans") + Long.parseLong(beans));
            u.addProperty("beanUsable", l(u, "beanUsable") + Long.parseLong(beans));
        }
        return signInfo(sign);
    }

    Object lottery(long userId) {
        JsonObject u = user(userId);
        JsonObject sign = signRecord(userId, true);
        if (l(sign, "signCount") < 7 || bool(sign, "luckyDraw")) {
            throw fail(-1000);
        }
        List<JsonObject> left = new ArrayList<>();
        long weights = 0;
        for (JsonObject p : t("prizes")) {
            if (l(p, "stock") != 0) {
                left.add(p);
                weights += l(p, "weight");
            }
        }
        if (left.isEmpty()) {
            throw fail(-1100);
        }
        long pick = (long) (random.nextDouble() * weights);
        JsonObject prize = left.get(left.size() - 1);
        for (JsonObject p : left) {
            if ((pick -= l(p, "weight")) < 0) {
                prize = p;
                break;
            }
        }
        if (l(prize, "stock") > 0) {
            prize.addProperty("stock", l(prize, "stock") - 1);
        }
        sign.addProperty("luckyDraw", true);
        u.addProperty("beanUsable", l(u, "beanUsable") + l(prize, "beans"));
        add("draws", o("userId", userId, "prizeId", l(prize, "id"), "createdTime", now()));
        return o("userId", userId, "beans", l(prize, "beans"), "prize", prize);
    }

    // ---- common ----

    Object appVersion(Req r) {
        JsonObject newest = null;
        for (JsonObject v : where("versions", "deviceType", l(r.b, "deviceType"))) {
            if (l(v, "appBuild") > l(r.b, "appBuild") && (newest == null || l(v, "appBuild") > l(newest, "appBuild"))) {
                newest = v;
            }
        }
        return newest;
    }

    Object sendSms(Req r) {
        String type = s(r.b, "type");
        if (!"register".equals(type) && !"pwd".equals(type) && !"bindThridId".equals(type)) {
            throw fail(-3047);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        JsonObject record = add("sms", o("mobile", s(r.b, "mobile"), "type", type, "code", code, "createdTime", now()));
        return o("id", l(record, "id"), "mobile", s(record, "mobile"), "type", type, "createdTime", l(record, "createdTime"));
    }

    Object verifySms(Req r) {
        JsonObject record = need("sms", l(r.b, "id"), -3046);
        if (!s(record, "mobile").equals(s(r.b, "mobile"))) {
            throw fail(-3046);
        }
        checkSms(s(r.b, "mobile"), s(record, "type"), s(r.b, "code"));
        return null;
    }

    /** The newest code sent to the phone for the type must be the one given and still fresh. */
    void checkSms(String mobile, String type, String code) {
        JsonObject last = null;
        for (JsonObject record : where("sms", "mobile", mobile)) {
            if (type.equals(s(record, "type"))) {
                last = record;
            }
        }
        if (last == null || code == null || !code.trim().equals(s(last, "code")) || l(last, "createdTime") + SMS_VALID_MS < now()) {
            throw fail(-3046);
        }
    }

    // ---- Qiniu-style upload tokens and form uploads ----

    static String urlSafe(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }

    static byte[] hmac(String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("shop-secret-key".getBytes(), "HmacSHA1"));
        return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    /** accessKey:sign:policy, the policy being {scope, deadline} and the sign its HMAC. */
    String uploadToken(String scope) throws Exception {
        String policy = urlSafe(GSON.toJson(o("scope", scope, "deadline", now() / 1000 + 3600)).getBytes(StandardCharsets.UTF_8));
        return "shop-access-key:" + urlSafe(hmac(policy)) + ":" + policy;
    }

    Object coverTokens(Req r) throws Exception {
        List<String> out = new ArrayList<>();
        for (JsonElement key : a(r.b, "keys")) {
            if (key.isJsonNull()) {
                throw fail(-1401);
            }
            out.add(uploadToken(s(r.b, "bucketName") + ":" + key.getAsString()));
        }
        return out;
    }

    /** POST / multipart form (token, key, file), answering {hash, key} like a Qiniu upload host. */
    Object upload(Req r) throws Exception {
        Map<String, byte[]> form = multipart(r);
        String token = form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8) : "";
        String[] parts = token.split(":");
        JsonObject policy = parts.length != 3 || !parts[1].equals(urlSafe(hmac(parts[2]))) ? null
                : GSON.fromJson(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8), JsonObject.class);
        byte[] file = form.get("file");
        // The hash here is the plain hex SHA-1 of the file (of zero bytes when no file was sent).
        // A real Qiniu upload answers with Qiniu's own etag, which is a URL-safe Base64 value and
        // not a hex digest, so clients must not rely on the format of this hash.
        String hash = new java.math.BigInteger(1, MessageDigest.getInstance("SHA-1").digest(file == null ? new byte[0] : file)).toString(16);
        String key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : hash;
        String scope = policy == null ? "" : s(policy, "scope");
        if (policy == null || l(policy, "deadline") < now() / 1000 || file == null
                || (scope.contains(":") && !scope.endsWith(":" + key))) {
            return json(401, o("error", policy == null ? "bad token" : "expired token or wrong key")).setHeader("X-Reqid", hash);
        }
        uploads.put(key, file);
        return json(200, o("hash", hash, "key", key)).setHeader("X-Reqid", hash);
    }

    /** GET /key, like the file host of the upload bucket: the file stored under the key. */
    Object download(Req r) {
        byte[] file = uploads.get(r.p(0));
        return file == null ? json(404, o("error", "Not Found", "key", r.p(0)))
                : new MockResponse().setBody(new okio.Buffer().write(file));
    }

    /** GET /img/name, the seed's pictures: a plain placeholder, one solid colour each, made from the name. */
    Object picture(Req r) throws Exception {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[48 * 48];
        Arrays.fill(pixels, 0x404040 | r.p(0).hashCode() & 0xBFBFBF);
        image.setRGB(0, 0, 48, 48, pixels, 0, 48);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new okio.Buffer().write(png.toByteArray()));
    }

    static Map<String, byte[]> multipart(Req r) {
        Map<String, byte[]> parts = new HashMap<>();
        String type = String.valueOf(r.raw.getHeader("Content-Type"));
        if (!type.contains("boundary=")) {
            return parts;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(r.bytes, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        for (String part : body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher m = name.matcher(split < 0 ? "" : part.substring(0, split));
            if (m.find()) {
                parts.put(m.group(1), part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }
}
