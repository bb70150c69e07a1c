/*
 * Collects share options into a string-keyed map and hands that map to the ShareSDK platform
 * chosen by name. Setters put entries and return this for chaining. share() looks up the platform
 * and decides whether to go on. shareTo then checks that the client is installed, fills in a share
 * type, builds Platform.ShareParams from the same map, applies the SSO and listener settings and
 * calls platform.share. The static URL builders append URL-encoded JSON to a fixed page address
 * for product detail, product list and invitation links.
 */
package com.welrivex.shop.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.mob.MobSDK;
import com.mob.tools.utils.ResHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * 分享参数构建及分享执行
 *
 */
public class ShareBuilder {

    /**
     * Used only to reach the application context for the "client not installed" toasts.
     */
    private Context context;
    /**
     * Entries go unchanged into Platform.ShareParams; being protected, subclasses can add keys
     * read below that have no setter here, such as musicUrl, imageUrl or viewToShare.
     */
    protected HashMap<String, Object> params;

    public ShareBuilder(Context context) {
        this.context = context;
        params = new HashMap<>();
    }

    /**
     * Set title.
     *
     * @param title the title
     * @return the share builder
     */
    public ShareBuilder setTitle(String title) {
        params.put("title", title);
        return this;
    }

    /**
     * Set text.
     *
     * @param text the text
     * @return the share builder
     */
    public ShareBuilder setText(String text) {
        params.put("text", text);
        return this;
    }

    /**
     * Set image path.
     *
     * @param imagePath the image path
     * @return the share builder
     */
    public ShareBuilder setImagePath(String imagePath) {
        // Null or empty paths are ignored, leaving any earlier imagePath in place.
        if (!TextUtils.isEmpty(imagePath))
            params.put("imagePath", imagePath);
        return this;
    }


    /**
     * Set url and title url.
     *
     * @param url the url
     * @return the share builder
     */
    public ShareBuilder setUrl(String url) {
        // The same link is stored under both url and titleUrl.
        params.put("url", url);
        params.put("titleUrl", url);
        return this;
    }


    /**
     * Set silent.
     *
     * @param silent the silent
     * @return the share builder
     */
    public ShareBuilder setSilent(boolean silent) {
        params.put("silent", silent);
        return this;
    }

    /**
     * Is silent boolean.
     *
     * @return the boolean
     */
    public boolean isSilent() {
        // With no silent entry the builder counts as silent, which lets share() proceed.
        Object silent = params.get("silent");
        if (silent != null) {
            return (Boolean) silent;
        }
        return true;
    }

    /**
     * Set platform.
     *
     * @param platform the platform
     * @return the share builder
     */
    public ShareBuilder setPlatform(String platform) {
        params.put("platform", platform);
        return this;
    }



    /**
     * Is disable sso boolean.
     *
     * @return the boolean
     */
    public boolean isDisableSSO() {
        // With no disableSSO entry in params this is true.
        Object disableSSO = params.get("disableSSO");
        if (disableSSO != null) {
            return (Boolean) disableSSO;
        }
        return true;
    }

    /**
     * Set callback share builder.
     *
     * @param callback the callback
     * @return the share builder
     */
    public ShareBuilder setCallback(PlatformActionListener callback) {
        params.put("callback", callback);
        return this;
    }

    /**
     * Gets callback.
     *
     * @return the callback
     */
    public PlatformActionListener getCallback() {
        // Gives null when no callback was set.
        return ResHelper.forceCast(params.get("callback"));
    }


    /**
     * 分享的入口
     */
    public void share() {
        // Without a platform entry share() returns silently, with no toast and no callback.
        if (params.containsKey("platform")) {
            String platformName = String.valueOf(params.get("platform"));
            Platform platform = ShareSDK.getPlatform(platformName);
            boolean isCustomPlatform = (platform instanceof CustomPlatform);
            boolean isSilent = isSilent();
            boolean canShareByApp = canShareViaApp(platform);
            // canShareViaApp runs even when silent is true. Example: with setSilent(false) on a
            // non-custom platform outside the names canShareViaApp accepts, nothing is shared and
            // no callback fires.
            if (isSilent || isCustomPlatform || canShareByApp) {
                shareTo(platform);
            }
        }
    }

    void shareTo(Platform platform) {

        // False means the client check failed; a toast has already been shown.
        if (prepareShareType(platform)) {
            Platform.ShareParams shareParams = new Platform.ShareParams(params);
            if (shareParams != null) {
                boolean disableSSO = isDisableSSO();
                // Only true ever reaches SSOSetting; when false the platform keeps its current
                // setting.
                if (disableSSO) {
                    platform.SSOSetting(disableSSO);
                }
                if (params.containsKey("callback")) {
                    platform.setPlatformActionListener(getCallback());
                }
                // ShareParams was built after prepareShareType stored shareType in the map, so the
                // inferred type is included.
                platform.share(shareParams);
            }
        }
    }

    /**
     * 检查客户端是否安装，并在未指定时按参数推断分享类型
     *
     * @param platform 平台
     * @return 客户端不可用时返回false
     */
    boolean prepareShareType(Platform platform) {

        String name = platform.getName();

        if (("WhatsApp".equals(name) && !platform.isClientValid())) {
            ToastUtils.showToast(context.getApplicationContext(), "未安装微信客户端");
            return false;
        }

        // The three WeChat-family names; the GIF and music choices below apply only to them.
        boolean isWechat = "WechatFavorite".equals(name)
                || "Wechat".equals(name)
                || "WechatMoments".equals(name);

        if ((isWechat && !platform.isClientValid())) {
            ToastUtils.showToast(context.getApplicationContext(), "未安装微信客户端");
            return false;
        }

        // An explicit shareType is kept. Otherwise the first image source found wins, in this
        // order: an existing local file at imagePath, a usable Bitmap under viewToShare, then a
        // non-empty imageUrl. With none of these, SHARE_TEXT stays.
        if (!params.containsKey("shareType")) {
            int shareType = Platform.SHARE_TEXT;
            String imagePath = String.valueOf(params.get("imagePath"));
            if (imagePath != null && new File(imagePath).exists()) {//存在本地图片路径，分享本地图片
                // A .gif file becomes SHARE_EMOJI only on the WeChat family; on other platforms it
                // falls through to the webpage or image choice.
                if (imagePath.endsWith(".gif") && isWechat) {//支持gif分享的平台
                    shareType = Platform.SHARE_EMOJI;
                } else {
                    // Example: an existing local png with a non-empty url and no musicUrl gives
                    // SHARE_WEBPAGE; adding a non-empty musicUrl on Wechat gives SHARE_MUSIC;
                    // without a url it is SHARE_IMAGE.
                    if (params.containsKey("url")
                            && !TextUtils.isEmpty(params.get("url").toString())) {//有网页URL
                        if (params.containsKey("musicUrl") && !TextUtils.isEmpty(params.get("musicUrl").toString())
                                && isWechat) //分享音乐
                            shareType = Platform.SHARE_MUSIC;
                        else//分享web过页面
                            shareType = Platform.SHARE_WEBPAGE;
                    } else {//分享图片
                        shareType = Platform.SHARE_IMAGE;
                    }
                }
            } else {
                Bitmap bitmap = ResHelper.forceCast(params.get("viewToShare"));
                // Recycled bitmaps are skipped and treated as if no bitmap were set.
                if (bitmap != null && !bitmap.isRecycled()) {
                    if (params.containsKey("url")
                            && !TextUtils.isEmpty(params.get("url").toString())) {//有网页URL
                        if (params.containsKey("musicUrl") && !TextUtils.isEmpty(params.get("musicUrl").toString())
                                && isWechat) //分享音乐
                            shareType = Platform.SHARE_MUSIC;
                        else//分享web过页面
                            shareType = Platform.SHARE_WEBPAGE;
                    } else {//分享图片
                        shareType = Platform.SHARE_IMAGE;
                    }
                } else {
                    Object imageUrl = params.get("imageUrl");
                    if (imageUrl != null && !TextUtils.isEmpty(String.valueOf(imageUrl))) {
                        // The GIF test on imageUrl is only a check of the string's suffix.
                        if (String.valueOf(imageUrl).endsWith(".gif") && isWechat) {//支持gif分享的平台
                            shareType = Platform.SHARE_EMOJI;
                        } else {
                            if (params.containsKey("url")
                                    && !TextUtils.isEmpty(params.get("url").toString())) {//有网页URL
                                if (params.containsKey("musicUrl") && !TextUtils.isEmpty(params.get("musicUrl").toString())
                                        && isWechat) //分享音乐
                                    shareType = Platform.SHARE_MUSIC;
                                else//分享web过页面
                                    shareType = Platform.SHARE_WEBPAGE;
                            } else {//分享图片
                                shareType = Platform.SHARE_IMAGE;
                            }
                        }
                    }
                }
            }
            // Stored back into params, so a later share() with the same builder reuses this type
            // instead of inferring it again.
            params.put("shareType", shareType);
        }
        return true;
    }


    /**
     * 是否通过App分享
     *
     * @param platform 平台
     * @return boolean
     */
    boolean canShareViaApp(Platform platform) {


        String name = platform.getName();
        // 微信系平台直接通过客户端分享
        if ("Wechat".equals(name)
                || "WechatMoments".equals(name)
                || "WechatFavorite".equals(name)) {
            return true;
        }

        // QQ and Qzone always count as shareable through the app, with no install check here.
        if ("QQ".equals(name) || "Qzone".equals(name)) {
            return true;
        }


        if ("SinaWeibo".equals(name)) {
            // Only the exact dev-info string "true" turns on the client check.
            boolean shareByAppClient = "true".equals(platform.getDevinfo("ShareByAppClient"));
            if (shareByAppClient) {
                // 查询是否安装了新浪微博客户端
                Intent sinaIntent = new Intent(Intent.ACTION_SEND);
                sinaIntent.setPackage("com.sina.weibo");
                sinaIntent.setType("image/*");
                // Uses the MobSDK context rather than the builder's own context.
                PackageManager pm = MobSDK.getContext().getPackageManager();
                ResolveInfo ri = pm.resolveActivity(sinaIntent, 0);
                if (ri == null) {
                    sinaIntent = new Intent(Intent.ACTION_SEND);
                    sinaIntent.setPackage("com.sina.weibog3");
                    sinaIntent.setType("image/*");
                    pm = MobSDK.getContext().getPackageManager();
                    ri = pm.resolveActivity(sinaIntent, 0);
                }
                if (ri != null) {
                    return true;
                }
            }
        }

        // Any other platform name, or SinaWeibo without a resolving client, gives false.
        return false;
    }

    /**
     * 微信分享商品详情参数
     *
     * @param productId 商品id
     * @param skuId     规格id
     * @return
     */
    public ShareBuilder setProductDetail(Long productId, Long skuId) {
        // Goes through setUrl, so both url and titleUrl get the link.
        setUrl(buildProductDetailUrl(productId,skuId));
        return this;
    }

    /**
     * 微信分享商品详情参数
     *
     * @param productId 商品id
     * @param specType     规格
     * @return
     */
    public static String buildProductDetailUrl(Long productId, Long specType) {
        // Example: productId 12 and specType 3 give "12&3"; null values give "null&null".
        String id=productId+"&"+specType;
        // Fixed page address and opaque params value, ending in intentParams= for the encoded JSON
        // appended below.
        String url = "https://shop.example/openwx/main.html?params=744F8411858646AF0A3FDF9673DCA3E567018F5401D4BB7FED32F28F4FE4CFDB01647D29F7131E08E94452FEF2D5DD7FFC8C6EFCF43794550F89EDDB1D4FCF775B5BAC569948C10DE5F8CDF2EEECF5A3ED7FF8DD3F6D9EDE8C5C199AD449BFA675A682470067D5F1&" + "intentParams=";
        try {
            String params = String.format("{\"page\":\"productDetail\",\"params\":{\"productId\":\"%1$s\"}}", id);
            // URLEncoder turns {, ", : and & into %7B, %22, %3A and %26, so the & inside the id
            // cannot split the query. The result starts "%7B%22page%22%3A%22productDetail%22".
            url += URLEncoder.encode(params, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // On this exception the URL is returned ending at intentParams=.
            e.printStackTrace();
        }
        return url;
    }


    /**
     * 微信分享商品 列表参数
     *
     * @param proIds 商品id数组
     * @return
     */
    public ShareBuilder setProductList(List<Long> proIds) {
        setUrl(buildProductListUrl(proIds));
        return this;
    }

    /**
     * 微信分享商品列表参数
     *
     * @param proIds 商品id集合
     * @return
     */
    public static String buildProductListUrl(List<Long> proIds) {

        // Gson renders a list of 5 and 7 as [5,7], and a null list as null.
        String goodsJson = new Gson().toJson(proIds);
        String url = "https://shop.example/openwx/main.html?params=744F8411858646AF0A3FDF9673DCA3E567018F5401D4BB7FED32F28F4FE4CFDB01647D29F7131E08E94452FEF2D5DD7FFC8C6EFCF43794550F89EDDB1D4FCF775B5BAC569948C10DE5F8CDF2EEECF5A3ED7FF8DD3F6D9EDE8C5C199AD449BFA675A682470067D5F1&" + "intentParams=";
        try {
            // The goods JSON is inserted without quotes, giving for example
            // {"page":"productListShare","params":{"goods":[5,7]}}.
            String params = String.format("{\"page\":\"productListShare\",\"params\":{\"goods\":%1$s}}", goodsJson);
            url += URLEncoder.encode(params, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 分享绑定邀请码参数设置
     *
     * @param invitationCode 邀请码
     * @return
     */
    public ShareBuilder setInvitationCode(String invitationCode) {
        setUrl(buildInvitationUrl(invitationCode));
        return this;
    }

    /**
     * 分享绑定邀请码参数设置
     *
     * @param invitationCode 邀请码
     * @return
     */
    public static String buildInvitationUrl(String invitationCode) {

        String url = "https://shop.example/openwx/main.html?params=744F8411858646AF0A3FDF9673DCA3E567018F5401D4BB7FED32F28F4FE4CFDB01647D29F7131E08E94452FEF2D5DD7FFC8C6EFCF43794550F89EDDB1D4FCF775B5BAC569948C10DE5F8CDF2EEECF5A3ED7FF8DD3F6D9EDE8C5C199AD449BFA675A682470067D5F1&" + "intentParams=";
        try {
            // Unlike the other two builders there is no page key, and the code is placed between
            // quotes as given.
            String params = String.format("{\"params\":{\"invitationCode\":\"%1$s\"}}", invitationCode);
            url += URLEncoder.encode(params, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

}
