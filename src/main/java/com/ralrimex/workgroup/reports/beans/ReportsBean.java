/*
 * Holds one report entry as thirteen strings and an optional nested detail bean, built either
 * empty for the setters or from a JSON object whose keys match the field names. The constructor
 * reads the keys in field order and hands the detailBean object to the StoreReportsDetailBean
 * constructor. No value is converted: times, counts and amounts stay as the strings read, so
 * callers parse them.
 */
package com.ralrimex.workgroup.reports.beans;

import com.ralrimex.workgroup.beans.StoreReportsDetailBean;

import java.io.Serializable;

import org.json.JSONException;

/**
 * One item of a store report (rid names the report): its amount (total), proportion or count
 * (content), remark text and voice note.
 */
public class ReportsBean implements Serializable {

    /**
     * Set explicitly, so the serialization id does not come from a hash of the class; serializing
     * a bean whose detailBean is set also needs StoreReportsDetailBean to be Serializable.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String rid;
    private String cid;
    private String sid;
    private String sname;
    /**
     * Start and end times are kept as read, with no date parsing.
     */
    private String starttime;
    private String endtime;
    private String content;
    private String total;
    private String proportion;
    private String text;
    private String voice;
    private String modifyduty;
    /**
     * Null unless set by the setter or read from a non-null detailBean object.
     */
    private StoreReportsDetailBean detailBean;

    /**
     * Leaves every field null, for filling through the setters.
     */
    public ReportsBean() {
    }

    /**
     * A null object leaves every field unset, as does a key that is missing or null.
     */
    public ReportsBean(org.json.JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // Keys are read in field order; if one read throws, every key after it is skipped,
                // so detailBean, read last, is the first to be lost.
                if (!jsonObject.isNull("id")) {
                    id = jsonObject.getString("id");
                }
                if (!jsonObject.isNull("rid")) {
                    rid = jsonObject.getString("rid");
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
                if (!jsonObject.isNull("starttime")) {
                    starttime = jsonObject.getString("starttime");
                }
                if (!jsonObject.isNull("endtime")) {
                    endtime = jsonObject.getString("endtime");
                }
                if (!jsonObject.isNull("content")) {
                    content = jsonObject.getString("content");
                }
                if (!jsonObject.isNull("total")) {
                    total = jsonObject.getString("total");
                }
                if (!jsonObject.isNull("proportion")) {
                    proportion = jsonObject.getString("proportion");
                }
                if (!jsonObject.isNull("text")) {
                    text = jsonObject.getString("text");
                }
                if (!jsonObject.isNull("voice")) {
                    voice = jsonObject.getString("voice");
                }
                if (!jsonObject.isNull("modifyduty")) {
                    modifyduty = jsonObject.getString("modifyduty");
                }
                // getJSONObject throws when the value is not an object, such as a string; the
                // catch then leaves detailBean null and keeps the thirteen fields read before it.
                if (!jsonObject.isNull("detailBean")) {
                    detailBean = new StoreReportsDetailBean(jsonObject.getJSONObject("detailBean"));
                }
            } catch (JSONException e) {
                // Nothing is rethrown, so the caller gets a bean filled up to the failing key with
                // no sign that it is partial.
                e.printStackTrace();
            }
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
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

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getProportion() {
        return proportion;
    }

    public void setProportion(String proportion) {
        this.proportion = proportion;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getModifyduty() {
        return modifyduty;
    }

    public void setModifyduty(String modifyduty) {
        this.modifyduty = modifyduty;
    }

    public StoreReportsDetailBean getDetailBean() {
        // Returns the nested bean itself, so changes made through it show here.
        return detailBean;
    }

    public void setDetailBean(StoreReportsDetailBean detailBean) {
        this.detailBean = detailBean;
    }
}
