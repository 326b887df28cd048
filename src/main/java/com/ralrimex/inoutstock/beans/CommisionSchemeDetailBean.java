/*
 * Holds one commission-scheme detail record that is filled from a JSON object, along with a list
 * of CommisionItemBean entries that only its setter fills. The JSON constructor passes the object
 * to constructJson, which copies id, csid, rid and modifytime and stops at the first
 * JSONException. The list stays null until setCommisionItemBeans is called.
 */
package com.ralrimex.inoutstock.beans;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommisionSchemeDetailBean implements Serializable {
    /**
     * Fixed value, so earlier serialized instances still deserialize after compatible field
     * changes.
     */
    private static final long serialVersionUID = -8465825073168182199L;
    private int id;
    private String csid;
    private String rid;
    private String modifytime;
    private List<CommisionItemBean> commisionItemBeans;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCsid() {
        return csid;
    }

    public void setCsid(String csid) {
        this.csid = csid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public List<CommisionItemBean> getCommisionItemBeans() {
        return commisionItemBeans;
    }

    public void setCommisionItemBeans(List<CommisionItemBean> commisionItemBeans) {
        this.commisionItemBeans = commisionItemBeans;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public CommisionSchemeDetailBean() {

    }

    /**
     * Null input leaves id at 0 and every other field null.
     */
    public CommisionSchemeDetailBean(JSONObject jsonObject) {
        constructJson(jsonObject);
    }

    private void constructJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                if (!jsonObject.isNull("id")) {
                    // The emptiness check skips "" and keeps id at 0. A numeric string such as "7"
                    // is coerced by getInt to 7. A value such as "abc" throws, which leaves csid,
                    // rid and modifytime unread.
                    if (!TextUtils.isEmpty(jsonObject.getString("id")))
                        id = jsonObject.getInt("id");
                }
                if (!jsonObject.isNull("csid")) {
                    csid = jsonObject.getString("csid");
                }
                if (!jsonObject.isNull("rid")) {
                    rid = jsonObject.getString("rid");
                }
                if (!jsonObject.isNull("modifytime")) {
                    modifytime = jsonObject.getString("modifytime");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
