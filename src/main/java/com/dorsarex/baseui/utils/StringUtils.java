package com.dorsarex.baseui.utils;

/**
 * Description: 与字符串相关内容的工具类
 */
public class StringUtils {

    /**
     * 判断字符串是否为null、长度为0或者为"null"
     */
    public static boolean isEmpty(CharSequence str) {
        // String.equals matches only a String, so a StringBuilder holding "null" is not treated as
        // empty.
        if (str == null || str.length() == 0 || "null".equals(str)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取url的协议与host部分（截取到协议头之后的第一个/，包含该/；若无/，则原样返回）
     * eg1: 传入 "https://www.baidu.com"
     * 返回 "https://www.baidu.com"
     * eg2: 传入 "https://www.baidu.com/"
     * 返回 "https://www.baidu.com/"
     * eg3: 传入 "https://www.baidu.com/xxx"
     * 返回 "https://www.baidu.com/"
     * eg4: 传入 "https://www.baidu.com/xxx/"
     * 返回 "https://www.baidu.com/"
     * <p>
     * 与协议无关
     * eg5: 传入 "http://www.baidu.com/xxx/"
     * 返回 "http://www.baidu.com/"
     */
    public static String getHostUrl(String url) {
        String protocol = "";
        //先查询是否有协议头
        int index = url.indexOf("://");
        if (index != -1) {
            int protocolEndIndex = index + 3;
            protocol = url.substring(0, protocolEndIndex);
            url = url.substring(protocolEndIndex);
        }
        //当截取掉协议头时，再判断，如果都不用截取最后，则原样返回。
        int endIndex = url.indexOf("/");
        if (endIndex != -1) {
            url = url.substring(0, endIndex + 1);
        }
        return protocol + url;
    }

    /**
     * 将一个url地址从https转换为http
     */
    public static String convertToHttp(String url) {
        //判空
        if (StringUtils.isEmpty(url)) {
            return url;
        }
        //替换协议为http
        url = url.replaceFirst("^https:", "http:");
        return url;
    }
}
