/*
 * Formats numbers to two decimal places, rounds doubles to int and turns ints into text, all
 * through stateless static calls.
 */
package com.welrivex.shop.util;

public class NumberFormatUtil {

    public NumberFormatUtil() {
    }

    public static String formatTwoDecimals(double num) {
        // "%.2f" uses the default locale, so the decimal separator may print as a comma.
        return String.format("%.2f", new Object[]{Double.valueOf(num)});
    }

    public static String parseAndFormatTwoDecimals(String numStr) {
        try {
            double value = Double.parseDouble(numStr);
            return String.format("%.2f", new Object[]{Double.valueOf(value)});
        } catch (Exception e) {
            e.printStackTrace();
            // Text that cannot be parsed, null included, is returned unchanged.
            return numStr;
        }
    }

    public static int roundToInt(double num) {
        // Math.rint rounds halves to the even neighbour, so 2.5 gives 2 and 3.5 gives 4.
        return (int) Math.rint(num);
    }

    public static String intToString(int num) {
        return String.valueOf(num);
    }
}
