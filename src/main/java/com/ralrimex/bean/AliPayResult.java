package com.ralrimex.bean;

import android.text.TextUtils;

/**
 * What the Alipay app returns from a payment, read from its text form
 * "resultStatus={9000};memo={...};result={...}". resultStatus "9000" means paid, "8000" means the
 * result is still being confirmed and "6001" means the user cancelled.
 */
public class AliPayResult {

    private String resultStatus;

    /**
     * A null or empty text, or one without resultStatus, leaves resultStatus null.
     */
    public AliPayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            String prefix = "resultStatus={";
            if (resultParam.startsWith(prefix) && resultParam.endsWith("}")) {
                resultStatus = resultParam.substring(prefix.length(), resultParam.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
