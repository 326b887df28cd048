/*
 * Maps one row of the WebOnline table through xUtils annotations, keyed by phone, and can also be
 * filled from a JSONObject. Online state is stored as the int column isalive and exposed only as a
 * boolean through isOnline and setOnline.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "WebOnline")
public class WebOnlineBean implements Serializable {

    private static final long serialVersionUID = -2183648736737182320L;

    public WebOnlineBean() {
    }

    /**
     * phone is the primary key, so two beans with the same phone map to the same row.
     */
    @Column(name = "phone", isId = true)
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Column(name = "isalive")
    private int isalive;

    /**
     * Only 1 counts as online; any other stored value, such as 2 or -1 read from JSON, reads as
     * false.
     */
    public boolean isOnline() {
        if (isalive == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes only 0 or 1, so a value set here always reads back unchanged.
     */
    public void setOnline(boolean isOnline) {
        if (isOnline) {
            isalive = 1;
        } else {
            isalive = 0;
        }
    }

    public WebOnlineBean(JSONObject jsonObject) {
        constructJson(jsonObject);
    }

    private void constructJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                if (!jsonObject.isNull("phone")) {
                    phone = jsonObject.getString("phone");
                }
                if (!jsonObject.isNull("isalive")) {
                    isalive = jsonObject.getInt("isalive");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
