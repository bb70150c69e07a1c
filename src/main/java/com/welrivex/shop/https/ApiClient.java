package com.welrivex.shop.https;

import a.y;

import c.n;

import com.welrivex.shop.XHApplication;
import com.welrivex.shop.bean.home.HomeBox;
import com.welrivex.shop.https.api.CommentApi;
import com.welrivex.shop.https.api.CommonApi;
import com.welrivex.shop.https.api.CouponApi;
import com.welrivex.shop.https.api.GoodsApi;
import com.welrivex.shop.https.api.OrderApi;
import com.welrivex.shop.https.api.SaleApi;
import com.welrivex.shop.https.api.SupplierApi;
import com.welrivex.shop.https.api.UserApi;
import com.welrivex.shop.https.auth.AuthInterceptor;
import com.welrivex.shop.https.deserializer.HomeBoxDeserializer;
import com.welrivex.shop.util.StorageUtils;

import java.io.File;

public class ApiClient {

    public static String SEARCH_URL = "https://www.mall.example/api/search";
    public static String KEYWORD_OPERATION_URL = "https://www.mall.example/api/keywordOperation";
    public static String FILTERS_URL = "https://www.mall.example/api/getFiltersAndCategories";
    public static String SEARCH_FACTORY_URL = "https://www.mall.example/api/searchFactory";

    private static String API_BASE_URL = "https://www.mall.example/xh-api/";

    private String websocketUrl = "wss://www.mall.example/xh-api/websocketServer";

    private static ApiClient instance;
    private n retrofit;

    private CommonApi commonApi;
    private UserApi accountApi;
    private GoodsApi productApi;
    private CouponApi couponApi;
    private SaleApi supplierApi;
    private OrderApi orderApi;
    private CommentApi commentApi;
    private SupplierApi logisticsApi;

    private ApiClient() {
        init();
    }

    public String getWebsocketUrl() {
        return websocketUrl;
    }

    public void init() {
        retrofit = createRetrofit(false);
        clearCachedApis();
    }

    private void clearCachedApis() {
        commonApi = null;
        accountApi = null;
        productApi = null;
        couponApi = null;
        supplierApi = null;
        orderApi = null;
        commentApi = null;
        logisticsApi = null;
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public static n createRetrofit(boolean setTokenInterceptor) {
        //创建响应缓存目录
        File httpCacheDirectory = new File(StorageUtils.getExternalDirPath(XHApplication.getInstance(), "cacheData"));
        //设置缓存data大小为 20M
        int cacheSize = 20 * 1024 * 1024;
        //创建缓存对象
        a.c_2 cache = new a.c_2(httpCacheDirectory, cacheSize);
        y.a_2 okHttpClient = new y.a_2();
        okHttpClient.a(cache);
        //添加token的过滤器
        if (setTokenInterceptor) {
            okHttpClient.a(new AuthInterceptor());
        }
        a.b.a_2 interceptor = new a.b.a_2();
        interceptor.a(a.b.a_2.a_3.BODY);
        okHttpClient.a(interceptor);

        com.google.a.g builder = new com.google.a.g();
        builder.a(HomeBox.class, new HomeBoxDeserializer());
        n.a_2 retrofitBuilder = new n.a_2()
                .a(API_BASE_URL)
                .a(okHttpClient.b())
                .a(c.a.a.h.a());
        retrofitBuilder.a(c.b.a.a_2.a(builder.a()));
        return retrofitBuilder.a();
    }

    public CommonApi getCommonApi() {
        if (commonApi == null) {
            commonApi = retrofit.a(CommonApi.class);
        }
        return commonApi;
    }

    public UserApi getAccountApi() {
        if (accountApi == null) {
            accountApi = createRetrofit(true).a(UserApi.class);
        }
        return accountApi;
    }

    public GoodsApi getProductApi() {
        if (productApi == null) {
            productApi = createRetrofit(true).a(GoodsApi.class);
        }
        return productApi;
    }

    public CouponApi getCouponApi() {
        if (couponApi == null) {
            couponApi = createRetrofit(true).a(CouponApi.class);
        }
        return couponApi;
    }

    public SaleApi getSupplierApi() {
        if (supplierApi == null) {
            supplierApi = createRetrofit(true).a(SaleApi.class);
        }
        return supplierApi;
    }

    public OrderApi getOrderApi() {
        if (orderApi == null) {
            orderApi = createRetrofit(true).a(OrderApi.class);
        }
        return orderApi;
    }

    public CommentApi getCommentApi() {
        if (commentApi == null) {
            commentApi = createRetrofit(true).a(CommentApi.class);
        }
        return commentApi;
    }

    public SupplierApi getLogisticsApi() {
        if (logisticsApi == null) {
            logisticsApi = createRetrofit(true).a(SupplierApi.class);
        }
        return logisticsApi;
    }
}
