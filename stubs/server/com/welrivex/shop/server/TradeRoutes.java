/*
 * Replacement for the shop's server: carts, discount and total computation (promotions, coupons,
 * cash coupons, beans), orders through their states with stock taken, pay orders that are never
 * paid here, refunds, return applications and logistics, comments, coupons and cash vouchers, and
 * share prizes.
 */
package com.welrivex.shop.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Imitates the shop server's trade routes: the constructor binds each path to a handler that reads
 * the request body or path and changes shared JSON rows for carts, orders, coupons, returns and
 * comments. The quote method prices the enabled lines through priced, then takes the coupon, the
 * cash coupon and the beans off the total in that order. The submit method checks the client's
 * payable amount against that quote. The place method then makes one order per supplier, sharing
 * each reduction by the order's part of the total and giving the last order what remains. Orders
 * move by orderStatusCustomerId: cancel turns an unpaid 0 into 5, confirmReceipt turns 2 into 3,
 * and commenting the last uncommented detail turns 3 into 4.
 */
abstract class TradeRoutes extends CatalogRoutes {

    static final long DAY = 24L * 3600 * 1000;

    TradeRoutes() {
        onAuth("POST", "shopcart/config/addGoodsInfosToShopCart", this::addToCart);
        onAuth("POST", "shopcart/config/delGoodsInfosToShopCart", this::removeFromCart);
        on("POST", "shopcart/config/updateShopCartGoodsInfoNums", this::changeQuantity);
        onAuth("POST", "shopcart/config/getShopCartAllGoodsInfos", r -> cart(where("carts", "userId", l(r.b, "userId")), l(r.b, "userId")));
        on("POST", "goods/config/getGoodsInfoListOnIds", r -> cart(items(obj(r.b, "goodsMap"), false), l(r.b, "userId")));
        on("POST", "goods/config/mathDiscountPrice", r -> {
            JsonObject q = quote(r.b);
            return o("totalPrice", d(q, "total"), "totalDiscountPrice", d(q, "saleDiscount"));
        });
        on("POST", "goods/config/getOrderDiscountInfo", this::discountInfo);
        on("POST", "order/config/mathTotalOnCoupon", this::quote);
        on("POST", "order/config/submitOrder", this::submit);
        on("POST", "order/config/alipayOrder", this::alipay);
        on("POST", "order/config/unifiedorder", this::wxUnifiedOrder);
        onAuth("POST", "order/config/getOrederListPageByState", this::orderList);
        onAuth("GET", "order/config/getOrderInfoById/*", r -> order(r.pl(0)));
        onAuth("GET", "order/config/getOrderInfoByDetailId/*", r -> order(l(detail(r.pl(0)), "orderInfoId")));
        onAuth("GET", "order/config/delOrderInfo/*", r -> delete(order(r.pl(0))));
        onAuth("GET", "order/config/delOrderInfoList/*", r -> {
            for (JsonObject order : group(r.p(0))) {
                delete(order);
            }
            return null;
        });
        onAuth("GET", "order/config/cancelOrderInfo/*/*", r -> {
            for (JsonObject order : group(r.p(1))) {
                cancel(order);
            }
            return null;
        });
        onAuth("GET", "order/config/confirmReceipt/*", this::confirmReceipt);
        onAuth("POST", "order/config/getKdInfo/*", this::logistics);
        onAuth("GET", "order/config/getAppKdType", r -> t("logisticsTypes"));
        onAuth("GET", "order/config/getInitReturnReason/*", r -> where("returnReasons", "type", r.p(0)));
        onAuth("GET", "order/config/applyReimburse/*/*", this::applyRefund);
        onAuth("POST", "order/config/getAfterSalePageList", this::afterSaleList);
        onAuth("POST", "order/config/returnApplication", this::applyReturn);
        onAuth("POST", "order/config/returnApplicationRecord", r -> page(r, returnRecords(l(r.b, "userId"))));
        onAuth("GET", "order/config/getReturnDetailByOrderDetailId/*", this::returnDetail);
        on("GET", "order/config/unDoReturnRequest/*", this::revokeReturn);
        onAuth("POST", "order/config/submitReturnlogistics", this::returnLogistics);
        onAuth("POST", "order/config/sharePrizes", this::sharePrize);
        on("POST", "comment/config/submitComment", this::submitComment);
        onAuth("GET", "comment/config/getSignCommentOnOrderDeatilId/*", this::detailComments);
        onAuth("POST", "comment/config/getCommentListPage", this::commentCenter);
        on("POST", "coupon/config/getCouponInfosPage", r -> page(r, coupons(l(r.b, "userId"))));
        onAuth("POST", "coupon/config/getMyCouponInfo", this::myCoupons);
        on("GET", "coupon/config/receiveCouponInfo/*/*", this::receiveCoupon);
        on("POST", "coupon/config/getProductsOnCouponId", r -> page(r, beans(couponProducts(need("coupons", l(r.b, "couponId"), -1502)))));
        onAuth("GET", "user/account/exchangeXjCoupon/*/*", this::exchangeVoucher);
        onAuth("GET", "coupon/config/getAllBaseVouchers", r -> t("vouchers"));
    }

    /** Called after an order is placed, for the websocket notices. */
    abstract void orderPlaced(JsonObject order);

    // ---- cart ----

    JsonObject cartRow(long userId, long goodsId) {
        for (JsonObject row : where("carts", "userId", userId)) {
            if (l(row, "goodsId") == goodsId) {
                return row;
            }
        }
        return null;
    }

    /** For tests: how many of the goods the user's cart holds (0 when none), and its promotion. */
    public synchronized long cartQuantity(long userId, long goodsId) {
        JsonObject row = cartRow(userId, goodsId);
        return row == null ? 0 : l(row, "quantity");
    }

    public synchronized Long cartSale(long userId, long goodsId) {
        JsonObject row = cartRow(userId, goodsId);
        return row == null || !has(row, "saleId") ? null : l(row, "saleId");
    }

    /** For tests: the merchant's stock of the goods changes (other buyers, a new delivery); returns the stock it had. */
    public synchronized long setStore(long goodsId, long store) {
        long had = l(good(goodsId), "store");
        good(goodsId).addProperty("store", store);
        return had;
    }

    /** For tests: whether the user follows the goods. */
    public synchronized boolean follows(long userId, long goodsId) {
        for (JsonObject f : where("goodsFocus", "userId", userId)) {
            if (l(f, "goodsId") == goodsId) {
                return true;
            }
        }
        return false;
    }

    static void checkQuantity(JsonObject good, long quantity) {
        if (quantity > 200) {
            throw fail(-6002);
        }
        if (quantity > l(good, "store")) {
            throw fail(-1206);
        }
    }

    /** Adds the goods; a row that is already there adds up, or only switches to a new promotion. */
    Object addToCart(Req r) {
        long userId = l(r.b, "userId");
        Map<JsonObject, Long> quantities = new LinkedHashMap<>();
        for (JsonElement e : a(r.b, "shopCartGoodsInfoDtos")) {
            JsonObject dto = e.getAsJsonObject();
            JsonObject good = good(l(dto, "goodsId"));
            JsonObject row = cartRow(userId, l(good, "id"));
            long had = row == null ? 0 : l(row, "quantity");
            JsonObject sale = row == null ? null : saleOf(row);
            boolean switchSale = sale != null && has(dto, "defaultSaleInfoId") && l(sale, "id") != l(dto, "defaultSaleInfoId");
            quantities.put(dto, switchSale ? had : had + l(dto, "goodsNums"));
            checkQuantity(good, quantities.get(dto));
        }
        for (Map.Entry<JsonObject, Long> e : quantities.entrySet()) {
            JsonObject dto = e.getKey();
            JsonObject row = cartRow(userId, l(dto, "goodsId"));
            if (row == null) {
                row = add("carts", o("userId", userId, "goodsId", l(dto, "goodsId")));
            }
            row.addProperty("quantity", e.getValue());
            if (has(dto, "defaultSaleInfoId")) {
                row.addProperty("saleId", l(dto, "defaultSaleInfoId"));
            }
        }
        return null;
    }

    Object removeFromCart(Req r) {
        long userId = l(r.b, "userId");
        List<Long> goodsIds = ids(a(r.b, "goodsIds"));
        t("carts").removeIf(row -> l(row, "userId") == userId && goodsIds.contains(l(row, "goodsId")));
        return null;
    }

    Object changeQuantity(Req r) {
        JsonObject row = cartRow(l(r.b, "userId"), l(r.b, "goodsId"));
        if (row == null) {
            throw fail(-1205);
        }
        checkQuantity(good(l(row, "goodsId")), l(r.b, "num"));
        row.addProperty("quantity", Math.max(1, l(r.b, "num")));
        return null;
    }

    /** Lines {goodsId, quantity, saleId} of a goodsId -> {enabled, quantity, defaultSaleId} map. */
    List<JsonObject> items(JsonObject goodsMap, boolean enabledOnly) {
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : goodsMap.entrySet()) {
            JsonObject v = e.getValue().getAsJsonObject();
            if (!enabledOnly || !has(v, "enabled") || l(v, "enabled") == 1) {
                out.add(o("goodsId", Long.parseLong(e.getKey()), "quantity", Math.max(1, l(v, "quantity")), "saleId", has(v, "defaultSaleId") ? l(v, "defaultSaleId") : null));
            }
        }
        return out;
    }

    /** The promotion a line takes part in: the one it names if it runs for the product, else the first. */
    JsonObject saleOf(JsonObject line) {
        List<JsonObject> sales = salesOf(l(good(l(line, "goodsId")), "productId"));
        for (JsonObject sale : sales) {
            if (l(sale, "id") == l(line, "saleId")) {
                return sale;
            }
        }
        return sales.isEmpty() ? null : sales.get(0);
    }

    /** Prices the lines: subtotal and their share of each promotion's reduction that is reached. */
    List<JsonObject> priced(List<JsonObject> lines) {
        Map<Long, List<JsonObject>> bySale = new LinkedHashMap<>();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject line : lines) {
            JsonObject good = good(l(line, "goodsId"));
            JsonObject sale = saleOf(line);
            JsonObject item = o("goodsId", l(good, "id"), "productId", l(good, "productId"), "quantity", l(line, "quantity"),
                    "supplierId", l(product(l(good, "productId")), "supplierId"), "price", d(good, "price"),
                    "subtotal", r2(d(good, "price") * l(line, "quantity")), "discount", 0, "saleId", sale == null ? null : l(sale, "id"));
            out.add(item);
            if (sale != null) {
                bySale.computeIfAbsent(l(sale, "id"), k -> new ArrayList<>()).add(item);
            }
        }
        for (Map.Entry<Long, List<JsonObject>> group : bySale.entrySet()) {
            JsonObject sale = byId("sales", group.getKey());
            double sum = 0;
            for (JsonObject item : group.getValue()) {
                sum += d(item, "subtotal");
            }
            if (sum >= d(sale, "enough")) {
                for (JsonObject item : group.getValue()) {
                    item.addProperty("discount", r2(d(sale, "reduce") * d(item, "subtotal") / sum));
                }
            }
        }
        return out;
    }

    /** A ShopCartAllGoods: the lines grouped by promotion, with each promotion's progress. */
    JsonObject cart(List<JsonObject> lines, long userId) {
        Map<Long, JsonArray> groups = new LinkedHashMap<>();
        Map<Long, Double> sums = new LinkedHashMap<>();
        long quantity = 0;
        for (JsonObject line : lines) {
            JsonObject sale = saleOf(line);
            long saleId = sale == null ? 0 : l(sale, "id");
            JsonObject info = goodInfo(good(l(line, "goodsId")), userId);
            info.addProperty("quantity", l(line, "quantity"));
            info.add("defaultSaleId", sale == null ? null : GSON.toJsonTree(saleId));
            info.add("saleInfoAndRulesVoList", GSON.toJsonTree(saleRules(l(info, "productId"))));
            groups.computeIfAbsent(saleId, k -> new JsonArray()).add(info);
            sums.merge(saleId, d(info, "price") * l(line, "quantity"), Double::sum);
            quantity += l(line, "quantity");
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<Long, JsonArray> group : groups.entrySet()) {
            JsonObject sale = byId("sales", group.getKey());
            JsonObject entry = o("listGoodsInfosVoList", group.getValue());
            if (sale != null) {
                double missing = r2(d(sale, "enough") - sums.get(group.getKey()));
                entry.add("saleInfoAndRulesVo", saleRule(sale));
                entry.add("saleInfoDesVo", o("meetConditions", missing <= 0, "description", missing <= 0
                        ? "已满" + l(sale, "enough") + "元，已减" + l(sale, "reduce") + "元"
                        : "再买" + missing + "元，可减" + l(sale, "reduce") + "元"));
            }
            out.add(entry);
        }
        return o("totalQuantity", quantity, "saleInfoCartListGoodsInfoVos", out);
    }

    // ---- coupons, cash coupons, beans and totals ----

    JsonObject userCoupon(long userId, long couponId) {
        for (JsonObject c : where("userCoupons", "userId", userId)) {
            if (l(c, "couponId") == couponId) {
                return c;
            }
        }
        return null;
    }

    List<JsonObject> couponProducts(JsonObject coupon) {
        String include = s(coupon, "includeProducts");
        if (empty(include) || "ALL".equals(include)) {
            return t("products");
        }
        List<JsonObject> out = new ArrayList<>();
        for (String id : include.split(",")) {
            out.add(product(Long.parseLong(id.trim())));
        }
        return out;
    }

    /** The user's coupon can be used on these priced lines: unused, running, and its threshold met. */
    boolean usable(JsonObject record, List<JsonObject> items) {
        JsonObject coupon = byId("coupons", l(record, "couponId"));
        List<JsonObject> products = couponProducts(coupon);
        double eligible = 0;
        for (JsonObject item : items) {
            if (products.contains(byId("products", l(item, "productId")))) {
                eligible += d(item, "subtotal") - d(item, "discount");
            }
        }
        return !bool(record, "used") && l(coupon, "beginTime") <= now() && l(coupon, "endTime") > now()
                && eligible > 0 && eligible >= d(coupon, "enoughMoney");
    }

    JsonObject couponBean(JsonObject coupon, long userId) {
        JsonObject bean = coupon.deepCopy();
        JsonObject record = userCoupon(userId, l(coupon, "id"));
        bean.addProperty("hasGet", record != null);
        if (record != null) {
            bean.addProperty("couponRecordId", l(record, "id"));
            bean.addProperty("lqTime", l(record, "lqTime"));
            long counts = 0;
            for (JsonObject held : where("userCoupons", "userId", userId)) {
                counts += l(held, "couponId") == l(coupon, "id") ? 1 : 0;
            }
            bean.addProperty("counts", counts);
        }
        return bean;
    }

    long beansAllowed(JsonObject user, double total) {
        return Math.min(l(user, "beanUsable"), (long) Math.floor(total * 100 * d(seed, "beanPayRate")));
    }

    /** The totals of a request with goodsIdsMapDtoMap, userId and maybe couponId, cashCouponId and beans. */
    JsonObject quote(JsonObject b) {
        List<JsonObject> items = priced(items(obj(b, "goodsIdsMapDtoMap"), true));
        double subtotal = 0;
        double saleDiscount = 0;
        for (JsonObject item : items) {
            subtotal += d(item, "subtotal");
            saleDiscount += d(item, "discount");
        }
        double total = r2(subtotal - saleDiscount);
        double left = total;
        JsonObject user = byId("users", l(b, "userId"));
        double coupon = 0;
        if (has(b, "couponId")) {
            JsonObject record = userCoupon(l(b, "userId"), l(b, "couponId"));
            if (record == null || !usable(record, items)) {
                throw fail(-1502);
            }
            coupon = Math.min(left, d(byId("coupons", l(b, "couponId")), "faceValue"));
            left -= coupon;
        }
        double cash = 0;
        if (has(b, "cashCouponId")) {
            JsonObject voucher = byId("userCashCoupons", l(b, "cashCouponId"));
            if (voucher == null || l(voucher, "userId") != l(b, "userId") || bool(voucher, "used")) {
                throw fail(-1502);
            }
            cash = Math.min(left, d(voucher, "faceValue"));
            left -= cash;
        }
        long beans = has(b, "xhBeanNum") ? l(b, "xhBeanNum") : l(b, "useXhBeanNum");
        if (beans > 0 && (user == null || beans > beansAllowed(user, total))) {
            throw fail(-1018);
        }
        double xd = Math.min(left, beans / 100.0);
        return o("items", items, "subtotal", r2(subtotal), "saleDiscount", r2(saleDiscount), "total", total,
                "couponPrice", r2(coupon), "cashCouponPrice", r2(cash), "xdPrice", r2(xd), "beans", beans,
                "totalPrice", r2(Math.max(0, left - xd)));
    }

    Object quote(Req r) {
        JsonObject q = quote(r.b);
        q.remove("items");
        return q;
    }

    Object discountInfo(Req r) {
        long userId = l(r.b, "userId");
        JsonObject q = quote(r.b);
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : a(q, "items")) {
            items.add(e.getAsJsonObject());
        }
        JsonArray use = new JsonArray();
        JsonArray noUse = new JsonArray();
        for (JsonObject record : where("userCoupons", "userId", userId)) {
            if (!bool(record, "used")) {
                (usable(record, items) ? use : noUse).add(couponBean(byId("coupons", l(record, "couponId")), userId));
            }
        }
        JsonArray cash = new JsonArray();
        Map<String, JsonObject> kinds = new LinkedHashMap<>();
        for (JsonObject voucher : where("userCashCoupons", "userId", userId)) {
            if (!bool(voucher, "used")) {
                // one CouponBean of type 2 (cash) for each kind, with how many of it the user holds
                // unused; its record id is the first of them, the one an order spends
                JsonObject bean = kinds.get(s(voucher, "name"));
                if (bean == null) {
                    bean = voucher.deepCopy();
                    bean.addProperty("couponTypeId", 2);
                    bean.addProperty("couponRecordId", l(voucher, "id"));
                    kinds.put(s(voucher, "name"), bean);
                    cash.add(bean);
                }
                bean.addProperty("counts", l(bean, "counts") + 1);
            }
        }
        JsonObject user = byId("users", userId);
        return o("useXhBeanNum", user == null ? 0 : beansAllowed(user, d(q, "total")), "useCouponInfoList", use,
                "noUseCouponInfoList", noUse, "cashCoupons", cash);
    }

    List<JsonObject> coupons(long userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject coupon : t("coupons")) {
            if (l(coupon, "endTime") > now()) {
                out.add(couponBean(coupon, userId));
            }
        }
        return out;
    }

    Object myCoupons(Req r) {
        long userId = l(r.b, "userId");
        String type = s(r.b, "type");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject record : where("userCoupons", "userId", userId)) {
            JsonObject coupon = byId("coupons", l(record, "couponId"));
            boolean expired = l(coupon, "endTime") <= now();
            String state = bool(record, "used") ? "use" : expired ? "expired" : "unused";
            if (state.equals(type)) {
                out.add(0, couponBean(coupon, userId));
            }
        }
        return page(r, out);
    }

    Object receiveCoupon(Req r) {
        long userId = l(user(r.pl(0)), "id");
        JsonObject coupon = need("coupons", r.pl(1), -1502);
        if (userCoupon(userId, l(coupon, "id")) != null || l(coupon, "numbers") <= 0 || l(coupon, "endTime") <= now()) {
            throw fail(-1000);
        }
        coupon.addProperty("numbers", l(coupon, "numbers") - 1);
        add("userCoupons", o("userId", userId, "couponId", l(coupon, "id"), "used", false, "lqTime", now()));
        return null;
    }

    Object exchangeVoucher(Req r) {
        JsonObject user = user(r.pl(0));
        JsonObject voucher = need("vouchers", r.pl(1), -1502);
        if (d(user, "balance") < d(voucher, "faceValue")) {
            throw fail(-1017);
        }
        reward(user, -d(voucher, "faceValue"));
        add("userCashCoupons", o("userId", l(user, "id"), "name", s(voucher, "name"), "faceValue", d(voucher, "faceValue"),
                "used", false, "lqTime", now()));
        return null;
    }

    // ---- orders ----

    JsonObject order(long id) {
        JsonObject order = byId("orders", id);
        if (order == null || !bool(order, "enabled")) {
            throw fail(-6006);
        }
        return order;
    }

    List<JsonObject> group(String uniformOrderNumber) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject order : where("orders", "uniformOrderNumber", uniformOrderNumber)) {
            if (bool(order, "enabled")) {
                out.add(order);
            }
        }
        if (out.isEmpty()) {
            throw fail(-6006);
        }
        return out;
    }

    JsonObject detail(long id) {
        for (JsonObject order : t("orders")) {
            for (JsonElement e : a(order, "orderDetails")) {
                if (l(e.getAsJsonObject(), "id") == id) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw fail(-6006);
    }

    static long state(JsonObject order) {
        return l(order, "orderStatusCustomerId");
    }

    static void setState(JsonObject order, long state) {
        order.addProperty("orderStatusCustomerId", state);
    }

    /** One order per supplier, stock taken, coupons, cash coupon and beans spent. */
    Object submit(Req r) {
        JsonObject user = user(l(r.b, "userId"));
        JsonObject address = byId("addresses", l(r.b, "deliveryAddressId"));
        if (address == null || l(address, "accountId") != l(user, "id")) {
            throw fail(-6001);
        }
        JsonObject q = quote(r.b);
        if (Math.abs(amount(s(r.b, "amountPayable"), "YOUR_KEY") - d(q, "totalPrice")) > 0.01) {
            throw fail(-1401);
        }
        return place(r.b, user, address, q);
    }

    List<JsonObject> place(JsonObject b, JsonObject user, JsonObject address, JsonObject q) {
        Map<Long, List<JsonObject>> bySupplier = new LinkedHashMap<>();
        for (JsonElement e : a(q, "items")) {
            JsonObject item = e.getAsJsonObject();
            checkQuantity(good(l(item, "goodsId")), l(item, "quantity"));
            bySupplier.computeIfAbsent(l(item, "supplierId"), k -> new ArrayList<>()).add(item);
        }
        if (bySupplier.isEmpty()) {
            throw fail(-1400);
        }
        String uniform = String.format("%tY%<tm%<td%<tH%<tM%<tS%03d", new java.util.Date(), t("orders").size() % 1000);
        long detailId = 0;
        for (JsonObject order : t("orders")) {
            for (JsonElement e : a(order, "orderDetails")) {
                detailId = Math.max(detailId, l(e.getAsJsonObject(), "id"));
            }
        }
        double[] reductions = {d(q, "couponPrice"), d(q, "cashCouponPrice"), d(q, "xdPrice")};
        double[] left = reductions.clone();
        List<JsonObject> orders = new ArrayList<>();
        int n = 0;
        for (Map.Entry<Long, List<JsonObject>> supplier : bySupplier.entrySet()) {
            JsonObject order = add("orders", o("uniformOrderNumber", uniform, "accountId", l(user, "id"),
                    "supplierId", supplier.getKey(), "consignee", s(address, "consignee"), "mobile", s(address, "mobile"),
                    "address", s(address, "address"), "remarkCustomer", s(b, "remarkCustomer"), "ip", s(b, "ip"),
                    "createdTime", now(), "orderStatusCustomerId", 0, "orderStatusSystemId", 0, "orderType", 0,
                    "payStatus", 0, "freightPayable", 0, "enabled", true));
            order.addProperty("orderNo", uniform + "-" + l(order, "id"));
            JsonArray details = new JsonArray();
            double sum = 0;
            double discount = 0;
            long count = 0;
            for (JsonObject item : supplier.getValue()) {
                JsonObject good = good(l(item, "goodsId"));
                JsonObject product = product(l(good, "productId"));
                good.addProperty("store", l(good, "store") - l(item, "quantity"));
                good.addProperty("sales", l(good, "sales") + l(item, "quantity"));
                StringBuilder options = new StringBuilder();
                for (Map.Entry<String, JsonElement> e : obj(good, "options").entrySet()) {
                    options.append(options.length() > 0 ? " " : "").append(e.getValue().getAsString());
                }
                details.add(o("id", ++detailId, "orderInfoId", l(order, "id"), "orderNo", s(order, "orderNo"),
                        "goodsId", l(good, "id"), "productId", l(product, "id"), "goodsBn", s(good, "bn"),
                        "goodsName", s(product, "name") + " " + options, "productName", s(product, "name"),
                        "goodsImage", s(product, "imageUrl"), "color", options.toString(), "quantity", l(item, "quantity"),
                        "salePrice", d(good, "price"), "marketPrice", d(good, "mktprice"), "subtotal", d(item, "subtotal"),
                        "saleReducePrice", d(item, "discount"), "dealPrice", r2((d(item, "subtotal") - d(item, "discount")) / l(item, "quantity")),
                        "isComment", 0, "posted", false, "afterSaleStatus", 0, "gift", false,
                        "moreBeans", s(seed, "commentBeans"), "alreadyBeans", 0));
                sum += d(item, "subtotal");
                discount += d(item, "discount");
                count += l(item, "quantity");
            }
            boolean last = ++n == bySupplier.size();
            double share = d(q, "total") == 0 ? 0 : (sum - discount) / d(q, "total");
            double[] parts = new double[3];
            for (int i = 0; i < 3; i++) {
                parts[i] = last ? r2(left[i]) : r2(reductions[i] * share);
                left[i] -= parts[i];
            }
            order.add("orderDetails", details);
            order.addProperty("count", count);
            order.addProperty("salePriceTotal", r2(sum));
            order.addProperty("discount", r2(discount));
            order.addProperty("couponReducePrice", parts[0]);
            order.addProperty("cashReducePrice", parts[1]);
            order.addProperty("beanReducePrice", parts[2]);
            order.addProperty("amountPayable", r2(Math.max(0, sum - discount - parts[0] - parts[1] - parts[2])));
            orders.add(order);
        }
        JsonObject first = orders.get(0);
        if (has(b, "couponId")) {
            userCoupon(l(user, "id"), l(b, "couponId")).addProperty("used", true);
            first.addProperty("couponId", l(b, "couponId"));
        }
        if (has(b, "cashCouponId")) {
            byId("userCashCoupons", l(b, "cashCouponId")).addProperty("used", true);
            first.addProperty("cashCouponId", l(b, "cashCouponId"));
        }
        user.addProperty("beanUsable", l(user, "beanUsable") - l(q, "beans"));
        first.addProperty("useXhBeanNum", l(q, "beans"));
        if (has(user, "recommenderId") && where("orders", "accountId", l(user, "id")).size() == orders.size()) {
            reward(user(l(user, "recommenderId")), d(seed.getAsJsonObject("rewards"), "firstOrder"));
        }
        for (JsonObject order : orders) {
            orderPlaced(order);
        }
        return orders;
    }

    Object orderList(Req r) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        List<JsonObject> orders = where("orders", "accountId", l(r.b, "userId"));
        orders.sort(Comparator.comparingLong(order -> -l(order, "id")));
        for (JsonObject order : orders) {
            if (bool(order, "enabled") && (!has(r.b, "state") || state(order) == l(r.b, "state"))) {
                groups.computeIfAbsent(s(order, "uniformOrderNumber"), k -> new JsonArray()).add(order);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonArray group : groups.values()) {
            out.add(o("orderInfoList", group));
        }
        return page(r, out);
    }

    /** Puts an unpaid order back: stock, coupon, cash coupon and beans. */
    void cancel(JsonObject order) {
        if (state(order) != 0) {
            throw fail(-6005);
        }
        setState(order, 5);
        for (JsonElement e : a(order, "orderDetails")) {
            JsonObject good = good(l(e.getAsJsonObject(), "goodsId"));
            good.addProperty("store", l(good, "store") + l(e.getAsJsonObject(), "quantity"));
            good.addProperty("sales", l(good, "sales") - l(e.getAsJsonObject(), "quantity"));
        }
        long userId = l(order, "accountId");
        if (has(order, "couponId")) {
            userCoupon(userId, l(order, "couponId")).addProperty("used", false);
        }
        if (has(order, "cashCouponId")) {
            byId("userCashCoupons", l(order, "cashCouponId")).addProperty("used", false);
        }
        JsonObject user = user(userId);
        user.addProperty("beanUsable", l(user, "beanUsable") + l(order, "useXhBeanNum"));
    }

    Object delete(JsonObject order) {
        if (state(order) == 0) {
            cancel(order);
        } else if (state(order) == 1 || state(order) == 2) {
            throw fail(-6005);
        }
        order.addProperty("enabled", false);
        return null;
    }

    Object confirmReceipt(Req r) {
        JsonObject order = order(r.pl(0));
        if (state(order) != 2) {
            throw fail(-6005);
        }
        setState(order, 3);
        order.addProperty("confirmWarrantyTime", time(now()));
        JsonObject delivery = obj(order, "delivery");
        a(delivery, "steps").add(o("time", time(now()), "status", "已签收，签收人：" + s(order, "consignee")));
        delivery.addProperty("deliverystatus", 3);
        return null;
    }

    Object logistics(Req r) {
        JsonObject delivery;
        JsonObject order;
        if (bool(r.b, "returnDelivery")) {
            JsonObject record = latestReturn(r.pl(0));
            order = order(l(detail(r.pl(0)), "orderInfoId"));
            delivery = record == null ? null : obj(record, "delivery");
        } else {
            order = order(r.pl(0));
            delivery = obj(order, "delivery");
        }
        if (delivery == null || !has(delivery, "trackingNumber")) {
            throw fail(-6004);
        }
        JsonArray all = a(delivery, "steps");
        JsonArray steps = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            steps.add(all.get(i));
        }
        JsonObject info = delivery.deepCopy();
        info.remove("steps");
        info.addProperty("orderId", l(order, "id"));
        info.addProperty("orderNo", s(order, "orderNo"));
        info.addProperty("lastTime", s(steps.get(0).getAsJsonObject(), "time"));
        info.addProperty("trackingDetail", GSON.toJson(steps));
        return info;
    }

    // ---- pay orders (never paid here: a test's markPaid stands for the payment notice) ----

    List<JsonObject> unpaid(JsonObject b, String key) {
        List<JsonObject> orders = group(s(b, "uniformOrderNumber"));
        double sum = 0;
        for (JsonObject order : orders) {
            if (state(order) != 0) {
                throw fail(-6005);
            }
            sum += d(order, "amountPayable");
        }
        if (Math.abs(amount(s(b, "amountPayable"), key) - sum) > 0.01) {
            throw fail(-1401);
        }
        add("payments", o("uniformOrderNumber", s(b, "uniformOrderNumber"), "amount", r2(sum), "createdTime", now(), "paid", false));
        return orders;
    }

    Object alipay(Req r) throws Exception {
        unpaid(r.b, SIGN_KEY);
        String content = GSON.toJson(o("out_trade_no", s(r.b, "uniformOrderNumber"), "subject", s(r.b, "name"),
                "body", s(r.b, "description"), "total_amount", amount(s(r.b, "amountPayable"), SIGN_KEY), "product_code", "QUICK_MSECURITY_PAY"));
        String order = "app_id=shop&biz_content=" + URLEncoder.encode(content, "UTF-8")
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + URLEncoder.encode(time(now()), "UTF-8") + "&version=1.0";
        return order + "&sign=" + URLEncoder.encode(Base64.getEncoder().encodeToString(hmac(order)), "UTF-8");
    }

    Object wxUnifiedOrder(Req r) throws Exception {
        unpaid(r.b, SIGN_KEY);
        Map<String, String> pay = new LinkedHashMap<>();
        pay.put("appid", "YOUR_WX_APP_ID");
        pay.put("noncestr", Long.toHexString(random.nextLong()));
        pay.put("package", "Sign=WXPay");
        pay.put("partnerid", "shop-partner");
        // The prepayid is made up here from the uniform order number and the count of payment
        // rows. With WeChat Pay, prepay ids are issued by WeChat's own unified-order API.
        pay.put("prepayid", "wx" + s(r.b, "uniformOrderNumber") + t("payments").size());
        pay.put("timestamp", String.valueOf(now() / 1000));
        pay.put("sign", Base64.getEncoder().encodeToString(hmac(pay.toString())));
        return pay;
    }

    // ---- refunds and returns ----

    Object applyRefund(Req r) {
        JsonObject order = order(r.pl(0));
        JsonObject reason = need("returnReasons", r.pl(1), -1004);
        if (state(order) != 1 || l(order, "orderType") == 3) {
            throw fail(-6005);
        }
        order.addProperty("orderType", 3);
        order.addProperty("orderStatusSystemId", 1);
        order.addProperty("returnReasonId", l(reason, "id"));
        return null;
    }

    Object afterSaleList(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject order : where("orders", "accountId", l(r.b, "userId"))) {
            if (bool(order, "enabled") && (state(order) == 3 || state(order) == 4)) {
                out.add(0, order);
            }
        }
        return page(r, out);
    }

    JsonObject latestReturn(long orderDetailId) {
        JsonObject last = null;
        for (JsonObject record : t("returns")) {
            if (l(obj(record, "orderDetail"), "id") == orderDetailId) {
                last = record;
            }
        }
        return last;
    }

    List<JsonObject> returnRecords(long userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject record : where("returns", "accountId", userId)) {
            JsonObject copy = record.deepCopy();
            copy.add("orderDetail", detail(l(obj(record, "orderDetail"), "id")));
            out.add(0, copy);
        }
        return out;
    }

    /** A new return application, or a change to the one still waiting for the merchant. */
    Object applyReturn(Req r) {
        JsonObject detail = detail(l(r.b, "orderDetailId"));
        JsonObject order = order(l(detail, "orderInfoId"));
        JsonObject reason = need("returnReasons", l(r.b, "returnTypeId"), -1004);
        JsonObject record = latestReturn(l(detail, "id"));
        if (state(order) != 3 && state(order) != 4 || l(order, "accountId") != l(r.b, "userId")) {
            throw fail(-6005);
        }
        if (record == null || l(record, "returnStatusId") != 1 && l(record, "returnStatusId") != 2) {
            if (l(detail, "afterSaleStatus") != 0) {
                throw fail(-6005);
            }
            record = add("returns", o("accountId", l(order, "accountId"), "orderId", l(order, "id"), "orderInfoNo", s(order, "orderNo"),
                    "supplierId", l(order, "supplierId"), "createdTime", now(), "sevenDay", true,
                    "refundPayable", r2(d(detail, "subtotal") - d(detail, "saleReducePrice")), "productTotalPrice", d(detail, "subtotal")));
            record.addProperty("returnNo", "R" + s(order, "orderNo") + "-" + l(record, "id"));
        }
        StringBuilder images = new StringBuilder();
        for (JsonElement image : a(r.b, "images")) {
            images.append(images.length() > 0 ? "," : "").append(image.getAsString());
        }
        record.add("orderDetail", o("id", l(detail, "id")));
        record.addProperty("returnReasonId", l(reason, "id"));
        record.addProperty("reMark", s(reason, "name"));
        record.addProperty("remarkCustomer", s(r.b, "returnContent"));
        record.addProperty("images", images.toString());
        record.addProperty("consignee", s(r.b, "name"));
        record.addProperty("mobile", s(r.b, "phone"));
        record.addProperty("ipaddress", s(r.b, "ipAddr"));
        record.addProperty("returnStatusId", 1);
        record.addProperty("updatedTime", now());
        detail.addProperty("afterSaleStatus", 1);
        return null;
    }

    Object returnDetail(Req r) {
        JsonObject detail = detail(r.pl(0));
        JsonObject order = order(l(detail, "orderInfoId"));
        JsonObject record = latestReturn(l(detail, "id"));
        List<JsonObject> reasons = where("returnReasons", "type", "th");
        if (record != null) {
            // the application's own reason first, the others after it for a change of reason
            reasons.sort(Comparator.comparing(reason -> l(reason, "id") != l(record, "returnReasonId")));
        }
        JsonObject out = o("returnReasons", reasons, "supplierId", l(order, "supplierId"),
                "deliveryAddress", supplier(l(order, "supplierId")).get("returnAddress"));
        if (record != null) {
            JsonObject copy = record.deepCopy();
            copy.add("orderDetail", detail);
            out.add("orderReturn", copy);
            if (has(record, "delivery")) {
                out.add("orderDelivery", record.get("delivery"));
            }
        }
        return out;
    }

    Object revokeReturn(Req r) {
        JsonObject record = need("returns", r.pl(0), -1004);
        long status = l(record, "returnStatusId");
        if (status != 1 && status != 2 && status != 3) {
            throw fail(-6005);
        }
        record.addProperty("returnStatusId", 5);
        detail(l(obj(record, "orderDetail"), "id")).addProperty("afterSaleStatus", 0);
        return null;
    }

    Object returnLogistics(Req r) {
        JsonObject record = need("returns", l(r.b, "returnGoodId"), -1004);
        JsonObject company = need("logisticsTypes", l(r.b, "logisticsId"), -6007);
        if (l(record, "returnStatusId") != 3) {
            throw fail(-6005);
        }
        JsonArray steps = new JsonArray();
        steps.add(o("time", time(now()), "status", "买家已寄出退货，" + s(company, "content") + " " + s(r.b, "logisticsNo")));
        record.add("delivery", o("trackingName", s(company, "content"), "expressCompany", s(company, "content"),
                "trackingNumber", s(r.b, "logisticsNo"), "sendTime", time(now()), "deliverystatus", 0, "type", 2, "steps", steps));
        return null;
    }

    Object sharePrize(Req r) {
        JsonObject user = user(l(r.b, "userId"));
        double sum = 0;
        for (JsonObject order : group(s(r.b, "uniformOrderNumber"))) {
            if (l(order, "accountId") != l(user, "id")) {
                throw fail(-6006);
            }
            sum += d(order, "amountPayable");
        }
        if (!where("shares", "uniformOrderNumber", s(r.b, "uniformOrderNumber")).isEmpty()) {
            throw fail(-1000);
        }
        add("shares", o("uniformOrderNumber", s(r.b, "uniformOrderNumber"), "userId", l(user, "id")));
        long before = l(user, "beanUsable");
        long beans = Math.max(1, Math.min(50, (long) sum));
        user.addProperty("beanUsable", before + beans);
        return o("beforeBeans", before, "afterBeans", before + beans, "txBeans", beans, "txType", "share", "txResult", "success",
                "reMark", "分享有礼", "behaviorTypeId", 3, "createdTime", time(now()));
    }

    // ---- comments ----

    /** A first comment, pictures added to it (id) or a follow-up (parentId); beans as the detail promises. */
    Object submitComment(Req r) {
        JsonObject detail = detail(l(r.b, "orderDetailId"));
        JsonObject order = order(l(detail, "orderInfoId"));
        JsonObject user = user(l(order, "accountId"));
        String[] beans = String.valueOf(s(detail, "moreBeans")).split(":");
        List<String> pictures = new ArrayList<>();
        for (JsonElement e : a(r.b, "commentPictures")) {
            pictures.add(s(e.getAsJsonObject(), "url"));
        }
        JsonObject comment;
        long reward = 0;
        if (has(r.b, "parentId")) {
            need("comments", l(r.b, "parentId"), -1004);
            comment = add("comments", o("parentId", l(r.b, "parentId"), "productId", l(detail, "productId"), "goodsId", l(detail, "goodsId"),
                    "orderDetailId", l(detail, "id"), "accountId", l(user, "id"), "content", s(r.b, "content"),
                    "score", l(r.b, "score"), "createdTime", now(), "pictures", pictures));
            detail.addProperty("isComment", 2);
        } else if (has(r.b, "id")) {
            comment = need("comments", l(r.b, "id"), -1004);
            a(comment, "pictures").addAll(GSON.toJsonTree(pictures).getAsJsonArray());
            if (!bool(detail, "posted") && !pictures.isEmpty()) {
                reward = beans.length > 1 ? Long.parseLong(beans[1]) : 0;
                detail.addProperty("posted", true);
            }
        } else {
            if (l(detail, "isComment") != 0 || state(order) != 3 && state(order) != 4) {
                throw fail(-6005);
            }
            if (empty(s(r.b, "content")) && pictures.isEmpty()) {
                throw fail(-6008);
            }
            comment = add("comments", o("productId", l(detail, "productId"), "goodsId", l(detail, "goodsId"), "orderDetailId", l(detail, "id"),
                    "accountId", l(user, "id"), "content", s(r.b, "content"), "score", l(r.b, "score"), "createdTime", now(), "pictures", pictures));
            detail.addProperty("isComment", 1);
            detail.addProperty("posted", !pictures.isEmpty());
            reward = Long.parseLong(beans[0]) + (pictures.isEmpty() || beans.length < 2 ? 0 : Long.parseLong(beans[1]));
            boolean all = true;
            for (JsonElement e : a(order, "orderDetails")) {
                all &= l(e.getAsJsonObject(), "isComment") != 0;
            }
            if (all && state(order) == 3) {
                setState(order, 4);
            }
        }
        detail.addProperty("alreadyBeans", l(detail, "alreadyBeans") + reward);
        user.addProperty("beanUsable", l(user, "beanUsable") + reward);
        return commentInfo(comment);
    }

    Object detailComments(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : where("comments", "orderDetailId", r.pl(0))) {
            out.add(has(c, "parentId") ? out.size() : 0, commentInfo(c));
        }
        return out;
    }

    /** Received goods by comment state: 0 not commented, 1 commented, other values any comment. */
    Object commentCenter(Req r) {
        long isComment = l(r.b, "isComment");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject order : where("orders", "accountId", l(r.b, "userId"))) {
            for (JsonElement e : a(order, "orderDetails")) {
                JsonObject detail = e.getAsJsonObject();
                long state = l(detail, "isComment");
                boolean match = bool(order, "enabled") && (state(order) == 3 || state(order) == 4)
                        && (isComment == 0 || isComment == 1 ? state == isComment : state > 0)
                        && (!has(r.b, "isPosted") || bool(detail, "posted") == (l(r.b, "isPosted") == 1));
                if (match) {
                    out.add(0, detail);
                }
            }
        }
        return page(r, out);
    }
}
