/*
 * Builds request authorization values: a Basic header from fixed client credentials, and
 * DES-encrypted signatures that join a payload with the current time in milliseconds.
 */
package com.welrivex.shop.https;

import android.util.Base64;

import com.welrivex.shop.util.Crypto;

public class RequestSigner {

    public static final String AUTHORIZATION = buildAuthorization();

    private static String buildAuthorization() {
        return "Basic " + Base64.encodeToString("YOUR_CLIENT_ID:YOUR_CLIENT_SECRET".getBytes(), Base64.NO_WRAP);
    }

    /**
     * The payload is hashed with MD5 first, so the encrypted text is "md5&millis". It changes on
     * every call, even for equal input.
     */
    public static String signSortedParams(String sortedParams) {
        String md5 = Crypto.Md5.md5(sortedParams);
        String timestamp = System.currentTimeMillis() + "";
        String wholeSign = md5 + "&" + timestamp;
        return Crypto.DesEncryptor.encrypt(wholeSign, "YOUR_DES_KEY");
    }

    /**
     * Same as signSortedParams, but the raw text is encrypted without hashing.
     */
    public static String signRaw(String raw) {
        String timestamp = System.currentTimeMillis() + "";
        String all = raw + "&" + timestamp;
        return Crypto.DesEncryptor.encrypt(all, "YOUR_DES_KEY");
    }
}
