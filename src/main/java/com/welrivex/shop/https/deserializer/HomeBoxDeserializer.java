/*
 * Builds a HomeBox by hand from a JSON object, so that every element of its four lists can be
 * tagged with the box's own mbType. deserialize hands off to parseHomeBox. parseHomeBox reads
 * scalar keys through the readString, readInt and readBoolean helpers and hands the nested
 * boxShowText object back to the Gson context. It then walks productInfos, couponInfos, saleInfos
 * and videoManages the same way. Keys not named in parseHomeBox are ignored.
 */
package com.welrivex.shop.https.deserializer;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welrivex.shop.bean.home.HomeBox;
import com.welrivex.shop.bean.home.SaleInfo;
import com.welrivex.shop.bean.home.VideoBean;
import com.welrivex.shop.bean.product.ProductBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页盒子内容反序列化器，反序列化各集合时为其元素添加parentMbType值
 */
public class HomeBoxDeserializer implements JsonDeserializer<HomeBox> {
    @Override
    public HomeBox deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        // Type and context are passed through unchanged; the requested type is never consulted.
        return parseHomeBox(jsonElement, type, jsonDeserializationContext);
    }

    public HomeBox parseHomeBox(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        // Throws IllegalStateException if the root is an array or a primitive.
        JsonObject jsonObject = jsonElement.getAsJsonObject();

        HomeBox homeBox = new HomeBox();

        homeBox.setConsoleKeyword(readString(jsonObject, "consoleKeyword"));
        homeBox.setCreatedTime(readString(jsonObject, "createdTime"));
        homeBox.setDataType(readInt(jsonObject, "dataType"));
        // Read as text even when the JSON holds a boolean: true becomes "true".
        homeBox.setEnabled(readString(jsonObject, "enabled"));
        homeBox.setIconUrl(readString(jsonObject, "iconUrl"));
        homeBox.setId(readInt(jsonObject, "id"));
        homeBox.setIsHiddenNoData(readBoolean(jsonObject, "isHiddenNoData"));
        // Must be set before the lists are parsed, because each element copies it through
        // getMbType.
        homeBox.setMbType(readInt(jsonObject, "mbType"));
        homeBox.setName(readString(jsonObject, "name"));
        homeBox.setOrderBy(readInt(jsonObject, "orderBy"));
        homeBox.setShowNums(readInt(jsonObject, "showNums"));
        homeBox.setShowText(readString(jsonObject, "showText"));
        homeBox.setShowTextId(readInt(jsonObject, "showTextId"));
        // Deserialized by the context's normal rules, so it gets no parentMbType handling; a
        // missing key yields null.
        homeBox.setBoxShowText(jsonDeserializationContext.deserialize(jsonObject.get("boxShowText"), HomeBox.BoxShowTextBean.class));
        // 特别处理的集合内容
        // productInfos
        JsonElement element = jsonObject.get("productInfos");
        // An absent or JSON-null key skips the setter entirely, while an empty array sets an empty
        // list. A value that is not an array makes getAsJsonArray throw.
        if (element != null && !element.isJsonNull()) {
            JsonArray array = element.getAsJsonArray();
            List<ProductBean> item = new ArrayList();
            for (int i = 0; i < array.size(); i++) {
                final JsonElement arrayItem = array.get(i);
                // Items where isJsonNull() holds are dropped, so list positions can differ from array
                // positions: [p0, x, p2] gives a two-item list. A non-object item makes
                // getAsJsonObject throw.
                if (!arrayItem.isJsonNull()) {
                    final ProductBean productBean = jsonDeserializationContext.deserialize(arrayItem.getAsJsonObject(), ProductBean.class);
                    // 添加parentMbType值
                    productBean.setParentMbType(homeBox.getMbType());
                    item.add(productBean);
                }
            }
            homeBox.setProductInfos(item);
        }

        // couponInfos
        element = jsonObject.get("couponInfos");
        // Same handling as productInfos: null items are dropped and each coupon inherits the box's
        // mbType.
        if (element != null && !element.isJsonNull()) {
            JsonArray array = element.getAsJsonArray();
            List<HomeBox.CouponInfosBean> item = new ArrayList();
            for (int i = 0; i < array.size(); i++) {
                final JsonElement arrayItem = array.get(i);
                if (!arrayItem.isJsonNull()) {
                    final HomeBox.CouponInfosBean coupon = jsonDeserializationContext.deserialize(arrayItem.getAsJsonObject(),
                            HomeBox.CouponInfosBean.class);
                    // 添加parentMbType值
                    coupon.setParentMbType(homeBox.getMbType());
                    item.add(coupon);
                }
            }
            homeBox.setCouponInfos(item);
        }

        // saleInfos
        element = jsonObject.get("saleInfos");
        // Same handling again for sale entries.
        if (element != null && !element.isJsonNull()) {
            JsonArray array = element.getAsJsonArray();
            List<SaleInfo> item = new ArrayList();
            for (int i = 0; i < array.size(); i++) {
                final JsonElement arrayItem = array.get(i);
                if (!arrayItem.isJsonNull()) {
                    final SaleInfo saleInfo = jsonDeserializationContext.deserialize(arrayItem.getAsJsonObject(), SaleInfo.class);
                    // 添加parentMbType值
                    saleInfo.setParentMbType(homeBox.getMbType());
                    item.add(saleInfo);
                }
            }
            homeBox.setSaleInfos(item);
        }

        // videoManages
        element = jsonObject.get("videoManages");
        // Same handling again for video entries.
        if (element != null && !element.isJsonNull()) {
            JsonArray array = element.getAsJsonArray();
            List<VideoBean> item = new ArrayList();
            for (int i = 0; i < array.size(); i++) {
                final JsonElement arrayItem = array.get(i);
                if (!arrayItem.isJsonNull()) {
                    final VideoBean videoBean = jsonDeserializationContext.deserialize(arrayItem.getAsJsonObject(), VideoBean.class);
                    // 添加parentMbType值
                    videoBean.setParentMbType(homeBox.getMbType());
                    item.add(videoBean);
                }
            }
            homeBox.setVideoManages(item);
        }

        return homeBox;
    }

    /**
     * Absent keys and JSON null both give null. A number comes back as its text, so 12 becomes
     * "12".
     */
    private String readString(JsonObject jsonObject, String name) {
        final JsonElement element = jsonObject.get(name);
        if (element != null && !element.isJsonNull()) {
            return element.getAsString();
        }
        return null;
    }

    /**
     * When isJsonNull() holds the result is 0, so 0 is both a real value and the default. A non-numeric
     * string makes getAsInt throw NumberFormatException.
     */
    private int readInt(JsonObject jsonObject, String name) {
        final JsonElement element = jsonObject.get(name);
        if (element != null && !element.isJsonNull()) {
            return element.getAsInt();
        }
        return 0;
    }

    /**
     * When isJsonNull() holds the result is false, so false is also the default.
     */
    private boolean readBoolean(JsonObject jsonObject, String name) {
        final JsonElement element = jsonObject.get(name);
        if (element != null && !element.isJsonNull()) {
            return element.getAsBoolean();
        }
        return false;
    }
}
