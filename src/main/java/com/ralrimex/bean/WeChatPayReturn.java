/*
 * Reads the pay server's JSON answer into nine string fields, which are then exposed through
 * getters and setters. The constructor copies a key only when it is present and not null, using
 * getString, so a number in the JSON arrives as its text form. All reads share one try block: a
 * JSONException would skip the remaining keys, leave the later fields null, and only be printed.
 */
package com.ralrimex.bean;

import java.io.Serializable;

import org.json.JSONException;

/**
 * The pay server's answer to a WeChat Pay order: the signed fields of the pay request and the
 * trade number to confirm the payment with.
 */
public class WeChatPayReturn implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept exactly as received; nothing in this class compares return_code to any success value.
     */
    private String return_code;
    private String return_msg;
    private String appid;
    private String mch_id;
    private String prepay_id;
    private String nonce_str;
    private String timestamp;
    private String sign;
    private String out_trade_no;

    /**
     * A null object leaves every field unset, as does a key that is missing or null.
     */
    public WeChatPayReturn(org.json.JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // isNull is true both for a missing key and for a JSON null, so either case leaves
                // the field null instead of making getString throw.
                if (!jsonObject.isNull("return_code")) {
                    return_code = jsonObject.getString("return_code");
                }
                if (!jsonObject.isNull("return_msg")) {
                    return_msg = jsonObject.getString("return_msg");
                }
                if (!jsonObject.isNull("appid")) {
                    appid = jsonObject.getString("appid");
                }
                if (!jsonObject.isNull("mch_id")) {
                    mch_id = jsonObject.getString("mch_id");
                }
                if (!jsonObject.isNull("prepay_id")) {
                    prepay_id = jsonObject.getString("prepay_id");
                }
                if (!jsonObject.isNull("nonce_str")) {
                    nonce_str = jsonObject.getString("nonce_str");
                }
                if (!jsonObject.isNull("timestamp")) {
                    // Stays a string even when the JSON holds a number, since getString converts
                    // it to text.
                    timestamp = jsonObject.getString("timestamp");
                }
                if (!jsonObject.isNull("sign")) {
                    sign = jsonObject.getString("sign");
                }
                if (!jsonObject.isNull("out_trade_no")) {
                    out_trade_no = jsonObject.getString("out_trade_no");
                }
            } catch (JSONException e) {
                // The exception is printed and swallowed, and the object is still built with
                // whatever fields were read before it.
                e.printStackTrace();
            }
        }
    }

    public String getReturn_code() {
        return return_code;
    }

    public void setReturn_code(String return_code) {
        this.return_code = return_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public void setMch_id(String mch_id) {
        this.mch_id = mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }
}
