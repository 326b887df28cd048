package com.ralrimex.bean;

import java.io.Serializable;

import org.json.JSONException;

/**
 * The pay server's answer to an Alipay order: the trade number and the signed order string
 * handed to the Alipay app.
 */
public class AlipayReturn implements Serializable {

    private static final long serialVersionUID = 1L;

    private String out_trade_no;
    private String payInfo;

    /**
     * A null object leaves every field unset, as does a key that is missing or null.
     */
    public AlipayReturn(org.json.JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                if (!jsonObject.isNull("out_trade_no")) {
                    out_trade_no = jsonObject.getString("out_trade_no");
                }
                if (!jsonObject.isNull("payInfo")) {
                    payInfo = jsonObject.getString("payInfo");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}
