package com.ralrimex.bean;

import java.io.Serializable;

import org.json.JSONException;

/**
 * The Alipay account a user authorised: its user id and nickname.
 */
public class AlipayUserinfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String user_id;
    private String nick_name;

    /**
     * A null object leaves every field unset, as does a key that is missing or null.
     */
    public AlipayUserinfo(org.json.JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                if (!jsonObject.isNull("user_id")) {
                    user_id = jsonObject.getString("user_id");
                }
                if (!jsonObject.isNull("nick_name")) {
                    nick_name = jsonObject.getString("nick_name");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }
}
