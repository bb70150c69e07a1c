package com.welrivex.shop.https.request;

import java.util.List;

/**
 * Asks for one Qiniu upload token per key, each allowed to overwrite that key in the bucket.
 */
public class GetQiniuCoverTokens {
    private String bucketName;
    private List<String> keys;

    public GetQiniuCoverTokens(String bucketName, List<String> keys) {
        this.bucketName = bucketName;
        this.keys = keys;
    }
}
