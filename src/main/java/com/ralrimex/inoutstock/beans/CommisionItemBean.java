/*
 * Holds one commission setting: an int id, the source card item id and name, a staff role, an item
 * type, the commission value and last change time. It is built empty or from a JSONObject through
 * constructJson, which copies each key that is present and not JSON null.
 */
package com.ralrimex.inoutstock.beans;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CommisionItemBean implements Serializable {

    private static final long serialVersionUID = 6562313884397179224L;

    private int id;// 自动编号
    private String ciid;// 原始卡项ID
    private String ciname;// 项目名称
    private String atype;// 员工角色
    private String citype;// 项目类型
    /**
     * Kept as text exactly as received, so callers parse it before any arithmetic.
     */
    private String commission;// 提成
    private String modifytime;// 最后修改时间

    public CommisionItemBean(JSONObject jsonObject) {
        constructJson(jsonObject);
    }

    public CommisionItemBean() {
    }

    private void constructJson(JSONObject jsonObject) {
        // Null input leaves id at 0 and all strings null.
        if (jsonObject == null) {
            return;
        }

        try {
            if (!jsonObject.isNull("id")) {
                // Reading id as a string first lets an empty value such as {"id":""} be skipped,
                // so id stays 0. Without this check, getInt would throw and stop every later key.
                String id_str = jsonObject.getString("id");
                if (!TextUtils.isEmpty(id_str)) {
                    // A non-empty value that isn't an int still throws here. Because id is read
                    // first, ciid, ciname, atype, citype, commission and modifytime then all stay
                    // null.
                    id = jsonObject.getInt("id");
                }
            }
            if (!jsonObject.isNull("ciid")) {
                ciid = jsonObject.getString("ciid");
            }
            if (!jsonObject.isNull("ciname")) {
                ciname = jsonObject.getString("ciname");
            }
            if (!jsonObject.isNull("atype")) {
                atype = jsonObject.getString("atype");
            }
            if (!jsonObject.isNull("citype")) {
                citype = jsonObject.getString("citype");
            }
            if (!jsonObject.isNull("commission")) {
                commission = jsonObject.getString("commission");
            }
            if (!jsonObject.isNull("modifytime")) {
                modifytime = jsonObject.getString("modifytime");
            }
        } catch (JSONException e) {
            // Only printed. The constructor returns normally with the fields read so far.
            e.printStackTrace();
        }
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCiid() {
        return ciid;
    }

    public void setCiid(String ciid) {
        this.ciid = ciid;
    }

    public String getCiname() {
        return ciname;
    }

    public void setCiname(String ciname) {
        this.ciname = ciname;
    }

    public String getAtype() {
        return atype;
    }

    public void setAtype(String atype) {
        this.atype = atype;
    }

    public String getCitype() {
        return citype;
    }

    public void setCitype(String citype) {
        this.citype = citype;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }
}
