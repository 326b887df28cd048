package com.ralrimex.bean;

import java.io.Serializable;

import org.json.JSONException;

/**
 * The state the pay server holds for an Alipay trade ("TRADE_SUCCESS" once paid).
 */
public class AliPayNotice implements Serializable {

    private static final long serialVersionUID = 1L;

    private String trade_status;

    /**
     * A null object leaves every field unset, as does a key that is missing or null.
     */
    public AliPayNotice(org.json.JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                if (!jsonObject.isNull("trade_status")) {
                    trade_status = jsonObject.getString("trade_status");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getTrade_status() {
        return trade_status;
    }

    public void setTrade_status(String trade_status) {
        this.trade_status = trade_status;
    }
}
