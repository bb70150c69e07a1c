/*
 * Builds the Retrofit clients the shop uses to reach its backend and hands out one lazily created
 * service proxy per API interface through a single process-wide instance. Every fixed address
 * first passes through onServer, so setting the shop.server system property redirects them, and
 * createRetrofit adds a matching redirect for one outside host. The token-less client from
 * createRetrofit(false) backs only the common API. Each other getter builds its own client with
 * the token interceptor. All clients share one 20 MiB response cache on external storage.
 */
package com.welrivex.shop.https;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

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

    /**
     * Absolute search addresses kept outside the Retrofit base URL. They are public and non-final,
     * and they are resolved once at class load through onServer, so a shop.server value set later
     * does not change them.
     */
    public static String SEARCH_URL = onServer("https://www.mall.example/api/search");
    public static String KEYWORD_OPERATION_URL = onServer("https://www.mall.example/api/keywordOperation");
    public static String FILTERS_URL = onServer("https://www.mall.example/api/getFiltersAndCategories");
    public static String SEARCH_FACTORY_URL = onServer("https://www.mall.example/api/searchFactory");

    /**
     * Base URL for every Retrofit service created here. Retrofit requires it to end in '/', so
     * that relative paths such as comment/config/submitComment resolve under xh-api/.
     */
    private static String API_BASE_URL = onServer("https://www.mall.example/xh-api/");

    /**
     * The address with its scheme and host taken from the system property shop.server (for
     * example http://127.0.0.1:8080) when it is set, ws:// or wss:// for a websocket address.
     */
    private static String onServer(String url) {
        String server = System.getProperty("shop.server");
        if (server == null) {
            return url;
        }
        // Strips trailing slashes, because the path appended below already begins with '/'; this
        // leaves exactly one slash between host and path.
        server = server.replaceAll("/+$", "");
        // A websocket address keeps a websocket scheme. Only the leading "http" is replaced, so
        // http becomes ws and https becomes wss.
        if (url.startsWith("ws")) {
            server = server.replaceFirst("^http", "ws");
        }
        // Keeps everything from the first '/' after the authority. For a wss address, "//" is
        // found at index 4, the search resumes at 6, and it stops at the slash that ends the host.
        return server + url.substring(url.indexOf('/', url.indexOf("//") + 2));
    }

    /**
     * Resolved per instance when the singleton is constructed, using the same shop.server rewrite
     * as the static addresses.
     */
    private String websocketUrl = onServer("wss://www.mall.example/xh-api/websocketServer");

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ApiClient instance;
    private Retrofit retrofit;
    /**
     * One Cache object is shared by the several clients createRetrofit builds, so they all write
     * through a single object for the one cache directory.
     */
    private static okhttp3.Cache httpCache;

    /**
     * Synchronized so that concurrent first calls still create only one Cache. Later calls return
     * that first instance and ignore their own directory and size arguments.
     */
    private static synchronized okhttp3.Cache sharedCache(File directory, long maxSize) {
        if (httpCache == null) {
            httpCache = new okhttp3.Cache(directory, maxSize);
        }
        return httpCache;
    }

    private CommonApi commonApi;
    private UserApi accountApi;
    private GoodsApi productApi;
    private CouponApi couponApi;
    private SaleApi saleApi;
    private OrderApi orderApi;
    private CommentApi commentApi;
    private SupplierApi supplierApi;

    /**
     * Private, so instances come only from getInstance.
     */
    private ApiClient() {
        init();
    }

    public String getWebsocketUrl() {
        return websocketUrl;
    }

    /**
     * Rebuilds the token-less Retrofit and drops every cached service proxy, so each getter builds
     * a fresh one on its next call. Without clearing, the getters would keep returning proxies
     * made before.
     */
    public void init() {
        retrofit = createRetrofit(false);
        clearCachedApis();
    }

    private void clearCachedApis() {
        commonApi = null;
        accountApi = null;
        productApi = null;
        couponApi = null;
        saleApi = null;
        orderApi = null;
        commentApi = null;
        supplierApi = null;
    }

    /**
     * Lazily creates the single instance on first use.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Builds a new OkHttp client and Retrofit around the shared cache. With setTokenInterceptor
     * true, AuthInterceptor is added first, so it runs ahead of the host redirect and the logger.
     */
    public static Retrofit createRetrofit(boolean setTokenInterceptor) {
        //创建响应缓存目录
        File httpCacheDirectory = new File(StorageUtils.getExternalDirPath(XHApplication.getInstance(), "cacheData"));
        //设置缓存data大小为 20M
        int cacheSize = 20 * 1024 * 1024;
        //创建缓存对象
        okhttp3.Cache cache = sharedCache(httpCacheDirectory, cacheSize);
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        okHttpClient.cache(cache);
        //添加token的过滤器
        if (setTokenInterceptor) {
            okHttpClient.addInterceptor(new AuthInterceptor());
        }
        // With shop.server set, WeChat's user-info address (UserApi.getWxUserInfo) goes to that server too.
        final okhttp3.HttpUrl server = System.getProperty("shop.server") == null ? null : okhttp3.HttpUrl.parse(System.getProperty("shop.server"));
        // The property is read on each createRetrofit call, so it must be set before the clients
        // are built. HttpUrl.parse yields null for an unparseable value, which skips the redirect.
        if (server != null) {
            okHttpClient.addInterceptor(chain -> {
                okhttp3.HttpUrl url = chain.request().url();
                // Only that one host is rewritten: its scheme, host and port come from
                // shop.server, while the path and query are kept. Every other request passes
                // through unchanged.
                return chain.proceed(!url.host().equals("api.weixin.qq.com") ? chain.request() : chain.request().newBuilder()
                        .url(url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build()).build());
            });
        }
        okhttp3.logging.HttpLoggingInterceptor interceptor = new okhttp3.logging.HttpLoggingInterceptor();
        // Full request and response bodies are logged only when the app is built debuggable;
        // otherwise logging is off. Because it is added last, it sees requests after the token and
        // host rewrites.
        interceptor.setLevel((XHApplication.getInstance().getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0
                ? okhttp3.logging.HttpLoggingInterceptor.Level.BODY : okhttp3.logging.HttpLoggingInterceptor.Level.NONE);
        okHttpClient.addInterceptor(interceptor);

        com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();
        // HomeBox values are parsed by HomeBoxDeserializer instead of Gson's reflective default.
        // Every other type uses the default Gson mapping.
        builder.registerTypeAdapter(HomeBox.class, new HomeBoxDeserializer());
        // The RxJava2 adapter lets the API interfaces return Observable. The Gson converter turns
        // @Body request objects into JSON and JSON responses into BaseBean values.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(API_BASE_URL)
                .client(okHttpClient.build())
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create());
        retrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(builder.create()));
        return retrofitBuilder.build();
    }

    /**
     * Uses the shared token-less retrofit built by init, unlike every other getter here.
     */
    public CommonApi getCommonApi() {
        if (commonApi == null) {
            commonApi = retrofit.create(CommonApi.class);
        }
        return commonApi;
    }

    /**
     * Built on its own client with AuthInterceptor. Each getter below follows this pattern,
     * creating a separate OkHttp client on its first call.
     */
    public UserApi getAccountApi() {
        if (accountApi == null) {
            accountApi = createRetrofit(true).create(UserApi.class);
        }
        return accountApi;
    }

    public GoodsApi getProductApi() {
        if (productApi == null) {
            productApi = createRetrofit(true).create(GoodsApi.class);
        }
        return productApi;
    }

    public CouponApi getCouponApi() {
        if (couponApi == null) {
            couponApi = createRetrofit(true).create(CouponApi.class);
        }
        return couponApi;
    }

    public SaleApi getSaleApi() {
        if (saleApi == null) {
            saleApi = createRetrofit(true).create(SaleApi.class);
        }
        return saleApi;
    }

    public OrderApi getOrderApi() {
        if (orderApi == null) {
            orderApi = createRetrofit(true).create(OrderApi.class);
        }
        return orderApi;
    }

    public CommentApi getCommentApi() {
        if (commentApi == null) {
            commentApi = createRetrofit(true).create(CommentApi.class);
        }
        return commentApi;
    }

    public SupplierApi getSupplierApi() {
        if (supplierApi == null) {
            supplierApi = createRetrofit(true).create(SupplierApi.class);
        }
        return supplierApi;
    }
}
