/*
 * Declares the Retrofit endpoints for the catalogue, product detail, followed goods, the shopping
 * cart and discount figures. Each returns an RxJava Observable that sends its request only when
 * subscribed. Paths resolve against the base URL of the Retrofit instance, except the methods
 * taking @Url, whose target comes from the caller. Some calls take the Authorization value as a
 * parameter, so the caller must already hold it; the others send no such header from here. Replies
 * are wrapped in BaseBean, with paged lists inside BasePageBean.
 */
package com.welrivex.shop.https.api;

import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.base.BasePageBean;
import com.welrivex.shop.bean.home.HomeBox;
import com.welrivex.shop.bean.home.HomeNav;
import com.welrivex.shop.bean.product.BrandInfo;
import com.welrivex.shop.bean.product.FiltersAndCategoriesBean;
import com.welrivex.shop.bean.product.GoodInfo;
import com.welrivex.shop.bean.product.ProductBean;
import com.welrivex.shop.bean.product.ProductCategory;
import com.welrivex.shop.bean.product.ProductDetail;
import com.welrivex.shop.bean.product.ProductOnSaleBean;
import com.welrivex.shop.bean.product.SearchKeywordBean;
import com.welrivex.shop.bean.shoppingcart.ShopCartAllGoods;
import com.welrivex.shop.https.request.mine.GetUserAttentionProductReq;
import com.welrivex.shop.https.request.product.AddGoodsToShopCart;
import com.welrivex.shop.https.request.product.AttentionGood;
import com.welrivex.shop.https.request.product.DelShopCartGoods;
import com.welrivex.shop.https.request.product.GetBrandInfoPageReq;
import com.welrivex.shop.https.request.product.GetFilterAndCategoriesReq;
import com.welrivex.shop.https.request.product.GetGoodInfoByRuleOption;
import com.welrivex.shop.https.request.product.GetProductListOnSaleId;
import com.welrivex.shop.https.request.product.GetProductListOnTypeReq;
import com.welrivex.shop.https.request.product.GetProductListPageReq;
import com.welrivex.shop.https.request.product.GetShoppingCartReq;
import com.welrivex.shop.https.request.product.LookSimilarProductReq;
import com.welrivex.shop.https.request.product.MathDiscountPriceReq;
import com.welrivex.shop.https.request.product.SearchReq;
import com.welrivex.shop.https.request.product.UpdateGoodsInfoNumReq;
import com.welrivex.shop.https.response.MathDiscountPriceResponse;
import com.welrivex.shop.https.response.OrderDiscountInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface GoodsApi {

    /**
     * parentId fills the path segment; being a primitive long, it can never be null.
     */
    @GET("goods/config/getAllProductCategory/{parentId}")
    Observable<BaseBean<List<ProductCategory>>> getProductCategories(@Path("parentId") long parentId);

    /**
     * The three ids fill the path in the order productInfoId, userId, goodsId, so swapped
     * arguments build a different URL instead of failing.
     */
    @GET("goods/config/getProDuctDeatils/{productInfoId}/{userId}/{goodsId}")
    Observable<BaseBean<ProductDetail>> getProductDetail(@Path("productInfoId") long productInfoId,
                                                         @Path("userId") long userId,
                                                         @Path("goodsId") long goodsId);

    /**
     * The request object is serialized as the body by the Retrofit converter, and the token
     * travels only in the header.
     */
    @POST("goods/config/getUserGoodsFocus")
    Observable<BaseBean<BasePageBean<GoodInfo>>> getUserAttentionProducts(@Body GetUserAttentionProductReq req,
                                                                          @Header("Authorization") String authorization);

    /**
     * Declared with a raw BaseBean, so the data part of the reply has no declared type.
     */
    @POST("shopcart/config/addGoodsInfosToShopCart")
    Observable<BaseBean> addGoodsToShopCart(@Body AddGoodsToShopCart addGoodsToShopCart,
                                            @Header("Authorization") String authorization);

    /**
     * attentionGoods and cancelAttentionGoods take the same AttentionGood body, so one request
     * object serves both; only the path decides which action the server performs.
     */
    @POST("goods/config/addToGoodsFocus")
    Observable<BaseBean> attentionGoods(@Body AttentionGood addToGoodsFocus,
                                         @Header("Authorization") String authorization);

    @POST("shopcart/config/delGoodsInfosToShopCart")
    Observable<BaseBean> delShopCartGoods(@Body DelShopCartGoods getUserAttentionProductReq,
                                              @Header("Authorization") String authorization);

    @POST("goods/config/getGoodsBrandList")
    Observable<BaseBean<BasePageBean<BrandInfo>>> getBrandInfoPage(@Body GetBrandInfoPageReq getBrandInfoPageReq);

    @POST("goods/config/getGoodsInfoByRuleOption")
    Observable<BaseBean<GoodInfo>> getGoodInfoByRuleOption(@Body GetGoodInfoByRuleOption getGoodInfoByRuleOption);

    @POST("goods/config/getProductListOnSaleId")
    Observable<BaseBean<BasePageBean<ProductOnSaleBean>>> getProductListOnSaleId(@Body GetProductListOnSaleId getProductListOnSaleId);

    @POST("goods/config/getProductListOnType")
    Observable<BaseBean<BasePageBean<ProductBean>>> getProductListOnType(@Body GetProductListOnTypeReq getProductListOnTypeReq);

    @POST("goods/config/getAppProductPage")
    Observable<BaseBean<BasePageBean<ProductBean>>> getProductListPage(@Body GetProductListPageReq getProductListPageReq);

    /**
     * Same GetShoppingCartReq body and ShopCartAllGoods reply as getShoppingCart, but this one
     * posts under goods/config with no header, while that one posts under shopcart/config with the
     * Authorization token.
     */
    @POST("goods/config/getGoodsInfoListOnIds")
    Observable<BaseBean<ShopCartAllGoods>> getShoppingCartWithoutLogin(@Body GetShoppingCartReq getShoppingCartReq);

    @POST("shopcart/config/getShopCartAllGoodsInfos")
    Observable<BaseBean<ShopCartAllGoods>> getShoppingCart(@Body GetShoppingCartReq getShoppingCartReq,
                                                                    @Header("Authorization") String authorization);

    @POST("goods/config/lookSimilarProduct")
    Observable<BaseBean<BasePageBean<ProductBean>>> lookSimilarProduct(@Body LookSimilarProductReq lookSimilarProductReq);

    /**
     * mathDiscountPrice and getDiscountInfo post the same MathDiscountPriceReq body to different
     * paths and parse different reply types.
     */
    @POST("goods/config/mathDiscountPrice")
    Observable<BaseBean<MathDiscountPriceResponse>> mathDiscountPrice(@Body MathDiscountPriceReq getMathDiscountPriceReq);

    /**
     * Unlike the other shopcart calls here, this one takes no Authorization parameter.
     */
    @POST("shopcart/config/updateShopCartGoodsInfoNums")
    Observable<BaseBean> updateGoodsInfoNum(@Body UpdateGoodsInfoNumReq updateGoodsInfoNumReq);

    /**
     * userId is a boxed Long, and Retrofit rejects a null path value, so a real id must be passed.
     */
    @GET("goods/config/recommendForYou/{userId}")
    Observable<BaseBean<List<ProductBean>>> getRecommendProducts(@Path("userId") Long userId);

    /**
     * Same endpoint as getRecommendProducts, but the caller supplies Cache-Control. An OkHttp cache
     * uses it to choose between a stored response and the network.
     */
    @GET("goods/config/recommendForYou/{userId}")
    Observable<BaseBean<List<ProductBean>>> getHomeProductsWithCache(@Path("userId") Long userId,
                                                                           @Header("Cache-Control") String cacheControl);

    /**
     * A relative url is resolved against the base URL and an absolute one replaces it; the body is
     * posted there as it is.
     */
    @POST
    Observable<BaseBean<FiltersAndCategoriesBean>> getFiltersAndCategories(@Url String url,
                                                                          @Body GetFilterAndCategoriesReq getFilterAndCategoriesReq);

    /**
     * Like getFiltersAndCategories, the endpoint comes from url, so the same request body can go to
     * different hosts.
     */
    @POST
    Observable<BaseBean<BasePageBean<ProductBean>>> searchProduct(@Url String url, @Body SearchReq searchReq);

    /**
     * words is added as a URL-encoded query parameter; Retrofit leaves the parameter out when the
     * value is null.
     */
    @GET
    Observable<BaseBean<List<SearchKeywordBean>>> getSearchKeywords(@Url String url, @Query("words") String words);

    /**
     * The fixed header goes on every request; max-age=0 lets a cache keep the response but
     * requires revalidation with the server before reuse.
     */
    @Headers("Cache-Control: public ,max-age=0")
    @GET("app/config/getHomeNav/1")
    Observable<BaseBean<List<HomeNav>>> getHomeNavs();

    /**
     * Carries the same fixed revalidating Cache-Control header as getHomeNavs.
     */
    @Headers("Cache-Control: public ,max-age=0")
    @GET("app/config/getHomeBox")
    Observable<BaseBean<List<HomeBox>>> getHomeBoxes();

    @POST("goods/config/delUserGoodsFocus")
    Observable<BaseBean> cancelAttentionGoods(@Body AttentionGood request, @Header("Authorization") String authorization);

    /**
     * The reply type OrderDiscountInfo differs from the MathDiscountPriceResponse that
     * mathDiscountPrice returns for the same body.
     */
    @POST("goods/config/getOrderDiscountInfo")
    Observable<BaseBean<OrderDiscountInfo>> getDiscountInfo(@Body MathDiscountPriceReq getMathDiscountPriceReq);

}
