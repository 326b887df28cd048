/*
 * Maps a regulation document from server JSON into fields and turns its detailist array into
 * RegulationDetailBean clauses, each built by that class's own JSON constructor. Every value
 * except the clause list is kept as a string, and any field can be replaced afterwards through its
 * setter.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONArray;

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
    /**
     * Stays null, not empty, when the JSON has no detailist key or a null one, so callers must
     * check for null before iterating.
     */
    private List<RegulationDetailBean> detailist;

    public RegulationsBean() {
    }

    /**
     * A null object leaves every field unset, as does a key that is missing or null.
     */
    public RegulationsBean(org.json.JSONObject jsonObject) {
        // Keys are read in declaration order, so a JSONException part way keeps the fields already
        // read and leaves the later ones unset instead of failing the whole object.
        if (jsonObject != null) {
            try {
                if (!jsonObject.isNull("docid")) {
                    docid = jsonObject.getString("docid");
                }
                if (!jsonObject.isNull("cid")) {
                    cid = jsonObject.getString("cid");
                }
                if (!jsonObject.isNull("sid")) {
                    sid = jsonObject.getString("sid");
                }
                if (!jsonObject.isNull("sname")) {
                    sname = jsonObject.getString("sname");
                }
                if (!jsonObject.isNull("name")) {
                    name = jsonObject.getString("name");
                }
                if (!jsonObject.isNull("effectivetime")) {
                    effectivetime = jsonObject.getString("effectivetime");
                }
                if (!jsonObject.isNull("detailist")) {
                    // getJSONArray throws if the value is not an array, which ends parsing here
                    // with detailist still null.
                    JSONArray details = jsonObject.getJSONArray("detailist");
                    // The list is created before the loop, so a failing element leaves the clauses
                    // built so far: a three-element array whose second element is not an object
                    // yields a list of one clause.
                    detailist = new ArrayList<>();
                    for (int i = 0; i < details.length(); i++) {
                        detailist.add(new RegulationDetailBean(details.getJSONObject(i)));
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
