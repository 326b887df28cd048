package com.ralrimex.workgroup.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.a;

/**
 * A store regulation (docid "0001" reward and penalty rules, "0002" file management) with its
 * clauses.
 */
public class RegulationsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String docid;
    private String cid;
    private String sid;
    private String sname;
    private String name;
    private String effectivetime;
    private List<RegulationDetailBean> detailist;

    public RegulationsBean() {
    }

    /**
     * A null object leaves every field unset, as does a key that is missing or null.
     */
    public RegulationsBean(org.json.b jsonObject) {
        if (jsonObject != null) {
            try {
                if (!jsonObject.j("docid")) {
                    docid = jsonObject.h("docid");
                }
                if (!jsonObject.j("cid")) {
                    cid = jsonObject.h("cid");
                }
                if (!jsonObject.j("sid")) {
                    sid = jsonObject.h("sid");
                }
                if (!jsonObject.j("sname")) {
                    sname = jsonObject.h("sname");
                }
                if (!jsonObject.j("name")) {
                    name = jsonObject.h("name");
                }
                if (!jsonObject.j("effectivetime")) {
                    effectivetime = jsonObject.h("effectivetime");
                }
                if (!jsonObject.j("detailist")) {
                    a details = jsonObject.e("detailist");
                    detailist = new ArrayList<>();
                    for (int i = 0; i < details.a(); i++) {
                        detailist.add(new RegulationDetailBean(details.b(i)));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEffectivetime() {
        return effectivetime;
    }

    public void setEffectivetime(String effectivetime) {
        this.effectivetime = effectivetime;
    }

    public List<RegulationDetailBean> getDetailist() {
        return detailist;
    }

    public void setDetailist(List<RegulationDetailBean> detailist) {
        this.detailist = detailist;
    }
}
