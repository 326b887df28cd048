/*
 * Parses a JSON object into sid, status, ClassName and a list of MemberBean entries built from the
 * "datas" array. getDatas creates the list lazily, and the constructor appends each member through
 * getDatas, so the list exists before the first add.
 */
package com.ralrimex.workgroup.beans;

import com.ralrimex.workgroup.baselibrary.beans.MemberBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

public class InviteMemberBean implements Serializable{

    private static final long serialVersionUID = -5331310114742572628L;


    public void setDatas(List<MemberBean> datas) {
        this.datas = datas;
    }

    /**
     * Never returns null: a missing list, including one cleared with setDatas(null), is replaced
     * by a new empty list that later calls share.
     */
    public List<MemberBean> getDatas() {
        if (datas == null){
            datas = new ArrayList<>();
        }
        return datas;
    }

    private List<MemberBean> datas;

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    private String ClassName;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    private String sid;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String status;
    private int id;

    public InviteMemberBean() {
        super();
    }

    public InviteMemberBean(JSONObject json) {
        super();
        if (json != null) {
            try {
                if (!json.isNull("sid"))
                    sid = json.getString("sid");

                if (!json.isNull("status"))
                    status = json.getString("status");
                if (!json.isNull("ClassName")) {
                    ClassName = json.getString("ClassName");
                }
                // getJSONArray throws when "datas" is absent or not an array. In that case sid,
                // status and ClassName are kept, but the list stays unfilled.
                JSONArray rucipients = json.getJSONArray("datas");
                if (rucipients != null) {
                    // getJSONObject throws on the first element that is not an object, and the
                    // members already added stay in the list.
                    for (int i = 0; i < rucipients.length(); i++) {
                        MemberBean bean = new MemberBean(
                                rucipients.getJSONObject(i));
                        getDatas().add(bean);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
    }
}
