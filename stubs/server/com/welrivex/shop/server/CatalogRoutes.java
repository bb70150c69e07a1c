/*
 * Replacement for the shop's server: the catalogue (categories, brands, products and goods with
 * rule options, stock and prices, promotions), search with filters, suggestions and hot words, the
 * home page (navigation, boxes, recommendations), suppliers and shop follows, small-mall groups,
 * customer-service assignment and product comments.
 */
package com.welrivex.shop.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

abstract class CatalogRoutes extends AccountRoutes {

    /** How often each keyword was searched, for the hot words. */
    final Map<String, Integer> searches = new HashMap<>();
    /** The products recommended to each user in the current round. */
    final Map<Long, Set<Long>> recommended = new HashMap<>();

    CatalogRoutes() {
        on("GET", "goods/config/getAllProductCategory/*", r -> categories(r.pl(0)));
        on("GET", "goods/config/getProDuctDeatils/*/*/*", r -> productDetail(product(r.pl(0)), r.pl(1), r.pl(2)));
        onAuth("POST", "goods/config/getUserGoodsFocus", this::focusedGoods);
        onAuth("POST", "goods/config/addToGoodsFocus", r -> focusGoods(r, true));
        onAuth("POST", "goods/config/delUserGoodsFocus", r -> focusGoods(r, false));
        on("POST", "goods/config/getGoodsBrandList", this::brands);
        on("POST", "goods/config/getGoodsInfoByRuleOption", this::goodByOptions);
        on("POST", "goods/config/getProductListOnSaleId", this::saleProducts);
        on("POST", "goods/config/getProductListOnType", r -> page(r, beans(productsOfType(s(r.b, "type")))));
        on("POST", "goods/config/getAppProductPage", this::supplierProducts);
        on("POST", "goods/config/lookSimilarProduct", r -> page(r, beans(similar(product(l(r.b, "productId"))))));
        // the Cache-Control variant is the home feed's refresh call
        on("GET", "goods/config/recommendForYou/*", r -> beans(recommend(r.pl(0), r.raw.getHeader("Cache-Control") != null)));
        on("POST", "api/search", this::search);
        on("POST", "api/getFiltersAndCategories", this::filters);
        on("GET", "api/keywordOperation", r -> keywords(r.q("words")));
        on("GET", "app/config/getHomeNav/1", r -> t("homeNavs"));
        on("GET", "app/config/getHomeBox", r -> homeBoxes());
        on("GET", "sale/config/getSaleRuleListOnProductId/*", r -> saleRules(r.pl(0)));
        on("GET", "supplier/config/getSupplierShopInfoOnSupplierId/*/*", r -> shop(supplier(r.pl(0)), r.pl(1)));
        onAuth("POST", "supplier/config/getShopFocus", r -> page(r, shopInfos(focusedShops(l(r.b, "userId")))));
        onAuth("POST", "supplier/config/addToShopFocus", this::focusShop);
        on("POST", "supplier/config/lookSimilarShop", r -> page(r, shopInfos(similarShops(supplier(l(r.b, "supplierId"))))));
        on("GET", "smallmall/config/permit/aaa/getSmallMallGroup", r -> t("smallMallGroups"));
        on("POST", "smallmall/config/permit/aab/getSmallMallByProductCategoryId", this::smallMall);
        on("POST", "api/searchFactory", this::searchFactories);
        on("GET", "customer/config/distributionCustomerOnSupplierId/*/*/*", r -> assignCustomer(r.pl(0), r.pl(2)));
        on("GET", "customer/config/getCustomerOnId/*/*", this::customer);
        on("POST", "comment/config/getCommentListPageOnProductId", this::productComments);
    }

    // ---- products and goods ----

    JsonObject product(long id) {
        return need("products", id, -1305);
    }

    List<JsonObject> goodsOf(long productId) {
        return where("goods", "productId", productId);
    }

    JsonObject defaultGood(JsonObject product) {
        List<JsonObject> goods = goodsOf(l(product, "id"));
        for (JsonObject g : goods) {
            if (l(g, "defaultSelected") == 1) {
                return g;
            }
        }
        return goods.get(0);
    }

    JsonObject good(long id) {
        return need("goods", id, -1205);
    }

    boolean focused(long userId, long goodsId) {
        for (JsonObject f : where("goodsFocus", "userId", userId)) {
            if (l(f, "goodsId") == goodsId) {
                return true;
            }
        }
        return false;
    }

    /** A GoodInfo: the good's price, stock and rule options, its product's name and its promotion. */
    JsonObject goodInfo(JsonObject g, long userId) {
        JsonObject info = g.deepCopy();
        info.remove("options");
        JsonObject product = product(l(g, "productId"));
        info.addProperty("name", s(product, "name"));
        info.addProperty("enabled", 1);
        info.addProperty("focus", focused(userId, l(g, "id")));
        List<JsonObject> sales = salesOf(l(g, "productId"));
        if (!sales.isEmpty()) {
            info.addProperty("defaultSaleId", l(sales.get(0), "id"));
        }
        JsonArray options = new JsonArray();
        for (Map.Entry<String, JsonElement> e : obj(g, "options").entrySet()) {
            options.add(o("goodsId", l(g, "id"), "ruleId", Long.parseLong(e.getKey()), "ruleOption", e.getValue().getAsString(), "enabled", 1));
        }
        info.add("ruleOptions", options);
        return info;
    }

    double praiseRate(long productId) {
        int all = 0;
        int good = 0;
        for (JsonObject c : where("comments", "productId", productId)) {
            if (!has(c, "parentId")) {
                all++;
                good += l(c, "score") >= 4 ? 1 : 0;
            }
        }
        return all == 0 ? 100 : r2(good * 100.0 / all);
    }

    long sales(JsonObject product) {
        long sum = 0;
        for (JsonObject g : goodsOf(l(product, "id"))) {
            sum += l(g, "sales");
        }
        return sum;
    }

    /** A ProductBean: the product with its default good's price and its sales and praise rate. */
    JsonObject bean(JsonObject p) {
        JsonObject g = defaultGood(p);
        return o("id", l(p, "id"), "name", s(p, "name"), "title", s(p, "name"), "price", d(g, "price"),
                "defaultPrice", d(g, "price"), "customPrice", d(g, "price"), "imageUrl", s(p, "imageUrl"),
                "imgUrl", s(p, "imageUrl"), "label", s(p, "label"), "supplierId", l(p, "supplierId"),
                "totalSales", sales(p), "totalPraiseRate", praiseRate(l(p, "id")));
    }

    List<JsonObject> beans(List<JsonObject> products) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : products) {
            out.add(bean(p));
        }
        return out;
    }

    JsonObject productDetail(JsonObject p, long userId, long goodsId) {
        JsonObject g = goodsId > 0 ? good(goodsId) : defaultGood(p);
        JsonArray rules = new JsonArray();
        for (JsonElement e : a(p, "rules")) {
            JsonObject rule = e.getAsJsonObject();
            rules.add(o("id", l(rule, "id"), "name", s(rule, "name"), "ruleOptions", rule.get("options"),
                    "defaultSelectNmae", s(obj(g, "options"), String.valueOf(l(rule, "id")))));
        }
        JsonObject supplier = supplier(l(p, "supplierId"));
        JsonObject brand = byId("brands", l(p, "brandId"));
        return o("supplierId", l(p, "supplierId"), "bn", s(g, "bn"), "brandName", s(brand, "name"),
                "description", s(p, "description"), "detailsPicture", s(p, "detailsPicture"),
                "goodsInfo", goodInfo(g, userId), "name", s(p, "name"), "param", GSON.toJson(obj(p, "param")),
                "supplierName", s(supplier, "name"), "ruleVo", rules);
    }

    Object goodByOptions(Req r) {
        for (JsonObject g : goodsOf(l(r.b, "productInfoId"))) {
            boolean match = true;
            for (JsonElement e : a(r.b, "dtoList")) {
                JsonObject want = e.getAsJsonObject();
                match &= String.valueOf(s(want, "ruleOptionName")).equals(s(obj(g, "options"), String.valueOf(l(want, "ruleId"))));
            }
            if (match) {
                return goodInfo(g, l(r.b, "userId"));
            }
        }
        throw fail(-1201);
    }

    Object focusedGoods(Req r) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject f : where("goodsFocus", "userId", l(r.b, "userId"))) {
            goods.add(0, goodInfo(good(l(f, "goodsId")), l(r.b, "userId")));
        }
        return page(r, goods);
    }

    Object focusGoods(Req r, boolean add) {
        long userId = l(r.b, "userId");
        for (long goodsId : ids(a(r.b, "goodsIds"))) {
            good(goodsId);
            t("goodsFocus").removeIf(f -> l(f, "userId") == userId && l(f, "goodsId") == goodsId);
            if (add) {
                add("goodsFocus", o("userId", userId, "goodsId", goodsId, "createdTime", now()));
            }
        }
        return null;
    }

    // ---- categories, brands, lists ----

    List<JsonObject> categories(long parentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : where("categories", "parentId", parentId)) {
            JsonObject copy = c.deepCopy();
            copy.add("productCategories", GSON.toJsonTree(categories(l(c, "id"))));
            out.add(copy);
        }
        return out;
    }

    /** The category and all categories below it. */
    Set<Long> subtree(long categoryId) {
        Set<Long> out = new LinkedHashSet<>();
        out.add(categoryId);
        for (JsonObject c : where("categories", "parentId", categoryId)) {
            out.addAll(subtree(l(c, "id")));
        }
        return out;
    }

    Object brands(Req r) {
        Set<Long> categories = subtree(l(r.b, "categoryId"));
        Set<Long> brandIds = new LinkedHashSet<>();
        for (JsonObject p : t("products")) {
            if (categories.contains(l(p, "categoryId"))) {
                brandIds.add(l(p, "brandId"));
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (long id : brandIds) {
            out.add(byId("brands", id));
        }
        return page(r, out);
    }

    List<JsonObject> productsOfType(String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : t("products")) {
            for (JsonElement e : a(p, "types")) {
                if (e.getAsString().equals(type)) {
                    out.add(p);
                }
            }
        }
        return out;
    }

    List<JsonObject> sorted(List<JsonObject> products, Comparator<JsonObject> order) {
        List<JsonObject> out = new ArrayList<>(products);
        out.sort(order);
        return out;
    }

    Comparator<JsonObject> bySales() {
        return Comparator.comparingLong(p -> -sales(p));
    }

    Comparator<JsonObject> byPrice(boolean desc) {
        Comparator<JsonObject> c = Comparator.comparingDouble(p -> d(defaultGood(p), "price"));
        return desc ? c.reversed() : c;
    }

    Object supplierProducts(Req r) {
        List<JsonObject> products = where("products", "supplierId", l(r.b, "supplierId"));
        if (bool(r.b, "sales")) {
            products = sorted(products, bySales());
        } else if (l(r.b, "price") != 0) {
            products = sorted(products, byPrice(l(r.b, "price") == 1));
        } else if (bool(r.b, "isNew")) {
            products = sorted(products, Comparator.comparingLong(p -> -l(p, "createdTime")));
        }
        return page(r, beans(products));
    }

    /** Products of the same category by sales, then those of the same brand. */
    List<JsonObject> similar(JsonObject p) {
        Set<JsonObject> out = new LinkedHashSet<>(sorted(where("products", "categoryId", l(p, "categoryId")), bySales()));
        out.addAll(sorted(where("products", "brandId", l(p, "brandId")), bySales()));
        out.remove(p);
        return new ArrayList<>(out);
    }

    /**
     * Products of the categories the user follows, has in the cart or has ordered first, then by sales: the next 6
     * not yet given in the user's round. A refresh call, or a call after all were given, starts a new round.
     */
    List<JsonObject> recommend(long userId, boolean refresh) {
        Set<Long> categories = new LinkedHashSet<>();
        List<JsonObject> touched = new ArrayList<>(where("goodsFocus", "userId", userId));
        touched.addAll(where("carts", "userId", userId));
        for (JsonObject x : touched) {
            categories.add(l(product(l(good(l(x, "goodsId")), "productId")), "categoryId"));
        }
        for (JsonObject order : where("orders", "accountId", userId)) {
            for (JsonElement e : a(order, "orderDetails")) {
                categories.add(l(product(l(e.getAsJsonObject(), "productId")), "categoryId"));
            }
        }
        List<JsonObject> out = sorted(t("products"), bySales());
        out.sort(Comparator.comparingInt(p -> categories.contains(l(p, "categoryId")) ? 0 : 1));
        Set<Long> given = recommended.computeIfAbsent(userId, k -> new HashSet<>());
        if (refresh || out.stream().allMatch(p -> given.contains(l(p, "id")))) {
            given.clear();
        }
        out.removeIf(p -> given.contains(l(p, "id")));
        out = out.subList(0, Math.min(out.size(), 6));
        for (JsonObject p : out) {
            given.add(l(p, "id"));
        }
        return out;
    }

    // ---- search ----

    String categoryName(long id) {
        return s(byId("categories", id), "name");
    }

    /** The names a product can be filtered by: brand, category and its goods' rule options. */
    Set<String> attributes(JsonObject p) {
        Set<String> out = new LinkedHashSet<>();
        out.add(String.valueOf(s(byId("brands", l(p, "brandId")), "name")));
        out.add(String.valueOf(categoryName(l(p, "categoryId"))));
        for (JsonObject g : goodsOf(l(p, "id"))) {
            for (Map.Entry<String, JsonElement> e : obj(g, "options").entrySet()) {
                out.add(e.getValue().getAsString());
            }
        }
        return out;
    }

    List<JsonObject> find(JsonObject b) {
        String keyword = empty(s(b, "keyword")) ? null : s(b, "keyword").trim().toLowerCase();
        Set<Long> categories = null;
        if (has(b, "categoryId")) {
            categories = subtree(l(b, "categoryId"));
            if (bool(b, "parent")) {
                Set<Long> own = categories;
                categories = subtree(l(byId("categories", l(b, "categoryId")), "parentId"));
                categories.removeAll(own);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : t("products")) {
            double price = d(defaultGood(p), "price");
            Set<String> attributes = attributes(p);
            boolean match = keyword == null || (s(p, "name") + s(p, "description") + attributes).toLowerCase().contains(keyword);
            match &= categories == null || categories.contains(l(p, "categoryId"));
            match &= !has(b, "brandId") || l(b, "brandId") == l(p, "brandId");
            match &= (!has(b, "startPrice") || price >= d(b, "startPrice")) && (!has(b, "endPrice") || price <= d(b, "endPrice"));
            match &= (!has(b, "minPrice") || price >= d(b, "minPrice")) && (!has(b, "maxPrice") || price <= d(b, "maxPrice"));
            for (JsonElement f : a(b, "filters")) {
                match &= attributes.contains(f.getAsString());
            }
            if (match) {
                out.add(p);
            }
        }
        return out;
    }

    Object search(Req r) {
        List<JsonObject> found = find(r.b);
        long sort = l(r.b, "sortOrderType");
        if (sort == 1 || sort == 2) {
            found = sorted(found, byPrice(sort == 1));
        } else if (sort == 3) {
            found = sorted(found, bySales());
        }
        if (!empty(s(r.b, "keyword")) && r.i("page") <= 1) {
            searches.merge(s(r.b, "keyword").trim(), 1, Integer::sum);
        }
        return page(r, beans(found));
    }

    Object filters(Req r) {
        Map<String, Set<String>> groups = new LinkedHashMap<>();
        for (JsonObject p : find(r.b)) {
            groups.computeIfAbsent("品牌", k -> new LinkedHashSet<>()).add(s(byId("brands", l(p, "brandId")), "name"));
            groups.computeIfAbsent("分类", k -> new LinkedHashSet<>()).add(categoryName(l(p, "categoryId")));
            for (JsonElement e : a(p, "rules")) {
                Set<String> options = groups.computeIfAbsent(s(e.getAsJsonObject(), "name"), k -> new LinkedHashSet<>());
                for (JsonElement option : a(e.getAsJsonObject(), "options")) {
                    options.add(option.getAsString());
                }
            }
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Set<String>> group : groups.entrySet()) {
            JsonArray children = new JsonArray();
            for (String name : group.getValue()) {
                children.add(o("name", name));
            }
            out.add(o("name", group.getKey(), "childSearchFilter", children));
        }
        return o("searchFilters", out);
    }

    /** Hot words by how often they were searched, or suggestions with the typed words marked. */
    Object keywords(String words) {
        List<JsonObject> out = new ArrayList<>();
        if (empty(words)) {
            List<String> hot = new ArrayList<>(searches.keySet());
            for (JsonElement e : seed.getAsJsonArray("hotWords")) {
                if (!hot.contains(e.getAsString())) {
                    hot.add(e.getAsString());
                }
            }
            hot.sort(Comparator.comparingInt(w -> -searches.getOrDefault(w, 0)));
            for (String w : hot.subList(0, Math.min(10, hot.size()))) {
                out.add(o("keyword", w));
            }
            return out;
        }
        Set<String> names = new LinkedHashSet<>();
        for (JsonObject p : t("products")) {
            names.add(s(p, "name"));
            names.addAll(attributes(p));
        }
        for (String name : names) {
            int at = name.toLowerCase().indexOf(words.toLowerCase());
            if (at >= 0 && out.size() < 10) {
                out.add(o("keyword", name.substring(0, at) + "<font color='#f23030'>" + name.substring(at, at + words.length())
                        + "</font>" + name.substring(at + words.length())));
            }
        }
        return out;
    }

    // ---- promotions and home ----

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    /** The promotions running now that the product takes part in. */
    List<JsonObject> salesOf(long productId) {
        List<JsonObject> out = new ArrayList<>();
        String now = time(now());
        for (JsonObject sale : t("sales")) {
            boolean joins = bool(sale, "allProduct") || ids(a(sale, "productIds")).contains(productId);
            if (joins && s(sale, "bTime").compareTo(now) <= 0 && s(sale, "eTime").compareTo(now) >= 0) {
                out.add(sale);
            }
        }
        return out;
    }

    static String ruleDescription(JsonObject sale) {
        return "满" + l(sale, "enough") + "减" + l(sale, "reduce");
    }

    static JsonObject saleRule(JsonObject sale) {
        return o("saleInfoId", l(sale, "id"), "saleJoinRuleVos",
                Collections.singletonList(o("label", s(sale, "label"), "ruleDescription", ruleDescription(sale))));
    }

    List<JsonObject> saleRules(long productId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sale : salesOf(productId)) {
            out.add(saleRule(sale));
        }
        return out;
    }

    Object saleProducts(Req r) {
        JsonObject sale = need("sales", l(r.b, "saleId"), -1004);
        List<JsonObject> products = new ArrayList<>();
        for (JsonObject p : t("products")) {
            if (bool(sale, "allProduct") || ids(a(sale, "productIds")).contains(l(p, "id"))) {
                products.add(p);
            }
        }
        return page(r, beans(products));
    }

    List<JsonObject> homeBoxes() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject box : sorted(t("homeBoxes"), Comparator.comparingLong(b -> l(b, "orderBy")))) {
            JsonObject copy = box.deepCopy();
            List<JsonObject> products = has(box, "productType") ? productsOfType(s(box, "productType")) : new ArrayList<>();
            for (long id : ids(a(box, "productIds"))) {
                products.add(product(id));
            }
            copy.add("productInfos", GSON.toJsonTree(beans(products.subList(0, Math.min(products.size(), (int) l(box, "showNums"))))));
            JsonArray sales = new JsonArray();
            for (long id : ids(a(box, "saleIds"))) {
                sales.add(byId("sales", id));
            }
            copy.add("saleInfos", sales);
            JsonArray coupons = new JsonArray();
            for (long id : ids(a(box, "couponIds"))) {
                coupons.add(byId("coupons", id));
            }
            copy.add("couponInfos", coupons);
            out.add(copy);
        }
        return out;
    }

    // ---- suppliers, shops, customer service ----

    JsonObject supplier(long id) {
        return need("suppliers", id, -1306);
    }

    List<JsonObject> focusedShops(long userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : where("shopFocus", "userId", userId)) {
            out.add(supplier(l(f, "supplierId")));
        }
        return out;
    }

    boolean shopFocused(long userId, long supplierId) {
        return focusedShops(userId).contains(byId("suppliers", supplierId));
    }

    JsonObject shop(JsonObject supplier, long userId) {
        JsonObject shop = supplier.deepCopy();
        shop.remove("returnAddress");
        shop.addProperty("supplierId", l(supplier, "id"));
        shop.addProperty("focusNum", where("shopFocus", "supplierId", l(supplier, "id")).size());
        shop.addProperty("ifFocus", shopFocused(userId, l(supplier, "id")));
        shop.addProperty("productNum", where("products", "supplierId", l(supplier, "id")).size());
        return shop;
    }

    List<JsonObject> shopInfos(List<JsonObject> suppliers) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : suppliers) {
            List<JsonObject> products = sorted(where("products", "supplierId", l(s, "id")), bySales());
            List<JsonObject> top = new ArrayList<>();
            for (JsonObject p : products.subList(0, Math.min(3, products.size()))) {
                top.add(o("id", l(p, "id"), "name", s(p, "name"), "imageUrl", s(p, "imageUrl"), "price", d(defaultGood(p), "price")));
            }
            out.add(o("supplierId", l(s, "id"), "name", s(s, "name"), "logo", s(s, "logo"),
                    "focusNum", where("shopFocus", "supplierId", l(s, "id")).size(),
                    "ifBaoding", bool(obj(s, "supplierInfo"), "ifBaodingGold"), "similarProductVoList", top));
        }
        return out;
    }

    Object focusShop(Req r) {
        long userId = l(r.b, "userId");
        long supplierId = l(supplier(l(r.b, "shopId")), "id");
        if (!t("shopFocus").removeIf(f -> l(f, "userId") == userId && l(f, "supplierId") == supplierId)) {
            add("shopFocus", o("userId", userId, "supplierId", supplierId));
        }
        return null;
    }

    /** The shops of the same main category, then the others. */
    List<JsonObject> similarShops(JsonObject supplier) {
        List<JsonObject> out = sorted(t("suppliers"), Comparator.comparingInt(
                s -> l(s, "productCategoryId") == l(supplier, "productCategoryId") ? 0 : 1));
        out.remove(supplier);
        return out;
    }

    /** Suppliers that sell in the category (or below it). */
    List<JsonObject> suppliersIn(Set<Long> categories) {
        Set<JsonObject> out = new LinkedHashSet<>();
        for (JsonObject p : t("products")) {
            if (categories == null || categories.contains(l(p, "categoryId"))) {
                out.add(supplier(l(p, "supplierId")));
            }
        }
        return new ArrayList<>(out);
    }

    Object smallMall(Req r) {
        long userId = l(r.b, "userId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : suppliersIn(subtree(l(r.b, "productCategoryId")))) {
            out.add(o("supplierId", l(s, "id"), "shopId", l(s, "id"), "supplierName", s(s, "name"), "logo", s(s, "logo"),
                    "focusNum", where("shopFocus", "supplierId", l(s, "id")).size(), "reMark", s(s, "reMark"),
                    "ranks", l(s, "ranks"), "ranksUrl", s(s, "ranksUrl"), "ifFocus", shopFocused(userId, l(s, "id"))));
        }
        return page(r, out);
    }

    Object searchFactories(Req r) {
        List<JsonObject> found = suppliersIn(has(r.b, "categoryId") ? subtree(l(r.b, "categoryId")) : null);
        String name = s(r.b, "name");
        if (!empty(name)) {
            found.removeIf(s -> !s(s, "name").contains(name) && find(o("keyword", name)).stream().noneMatch(p -> l(p, "supplierId") == l(s, "id")));
        }
        if ("focusNum".equals(s(r.b, "sortField"))) {
            found.sort(Comparator.comparingInt(s -> -where("shopFocus", "supplierId", l(s, "id")).size()));
        }
        return page(r, shopInfos(found));
    }

    /** The customer the user talks to at the supplier (the platform's when it has none), kept once chosen. */
    Object assignCustomer(long supplierId, long userId) {
        List<JsonObject> pool = supplierId > 0 ? where("customers", "supplierId", supplierId) : new ArrayList<>();
        if (pool.isEmpty()) {
            pool = where("customers", "xhCustomer", true);
        }
        for (JsonObject a : where("assignments", "userId", userId)) {
            JsonObject assigned = byId("customers", l(a, "customerId"));
            if (pool.contains(assigned)) {
                return assigned;
            }
        }
        JsonObject chosen = sorted(pool, Comparator.comparingInt(c -> where("assignments", "customerId", l(c, "id")).size())).get(0);
        add("assignments", o("userId", userId, "customerId", l(chosen, "id")));
        return chosen;
    }

    Object customer(Req r) {
        JsonObject c = need("customers", r.pl(0), -1004);
        if (!bool(c, "xhCustomer") && l(c, "supplierId") != r.pl(1)) {
            throw fail(-1004);
        }
        return c;
    }

    // ---- comments ----

    JsonObject commentInfo(JsonObject c) {
        JsonObject user = byId("users", l(c, "accountId"));
        JsonArray pictures = new JsonArray();
        for (JsonElement url : a(c, "pictures")) {
            pictures.add(o("pictureUrl", url.getAsString()));
        }
        JsonObject good = byId("goods", l(c, "goodsId"));
        StringBuilder options = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : obj(good, "options").entrySet()) {
            options.append(options.length() > 0 ? "  " : "").append(e.getValue().getAsString());
        }
        return o("id", l(c, "id"), "content", s(c, "content"), "score", l(c, "score"), "createdTime", l(c, "createdTime"),
                "userCommentVo", o("nickname", s(user, "nickname"), "headPicourl", s(user, "headPicourl")),
                "ruleOptions", o("ruleOption", options.toString()), "commentPictures", pictures);
    }

    Object productComments(Req r) {
        long type = l(r.b, "commentType");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : where("comments", "productId", l(r.b, "productId"))) {
            long score = l(c, "score");
            boolean match = !has(c, "parentId") && (type == 0 || (type == 1 && score >= 4) || (type == 2 && score == 3)
                    || (type == 3 && score <= 2) || (type == 4 && a(c, "pictures").size() > 0));
            if (match) {
                out.add(0, commentInfo(c));
            }
        }
        return page(r, out);
    }
}
