package com.welrivex.shop.https.response;

import java.util.Map;

/**
 * The result map the Alipay SDK returns from payV2, read by its keys: resultStatus ("9000" paid),
 * result (the signed result text) and memo (a message for the user).
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
