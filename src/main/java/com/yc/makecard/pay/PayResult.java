/*
 * Holds the resultStatus and result strings taken from a payment result map; a null map or a
 * missing key leaves that field null.
 */
package com.yc.makecard.pay;

import java.util.Map;

/**
 * What the Alipay SDK's payV2 answers.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
