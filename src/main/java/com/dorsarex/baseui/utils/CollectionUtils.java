package com.dorsarex.baseui.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Description: 集合与对象判空的工具类
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * 判断是否不为空：集合与Map需有元素，字符串与数组需有长度，其他对象不为null即可
     */
    public static boolean isNotEmpty(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof Collection) {
            return !((Collection) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return !((Map) obj).isEmpty();
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() > 0;
        }
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) > 0;
        }
        return true;
    }

    /**
     * 判断是否为空，与isNotEmpty相反
     */
    public static boolean isEmpty(Object obj) {
        return !isNotEmpty(obj);
    }

    /**
     * 判断对象是否不为null（空集合也算不为null）
     */
    public static boolean isNotNull(Object obj) {
        return obj != null;
    }
}
