/*
 * Holds one log or memo entry with an optional media reference, built from a JSONObject whose keys
 * match the field names. The JSONObject constructor copies each present, non-null key as a string,
 * and the accessors expose the fields. dateTag is never read from JSON and gets its value through
 * setDateTag.
 */
package com.ralrimex.workgroup.redbag.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is a String, including id, kid and localid, so any numeric comparison needs parsing
 * by the caller.
 */
public class RedbagRelayRewardBean implements Serializable {

    private static final long serialVersionUID = 7499214191379923789L;

    private String id;
    private String cid;
    private String sid;
    private String memo ;
    private String memourl ;
    private String memotype; // '1表示照片，2表示语音，3表示视频',
    private String createtime; // '创建时间',
    private String type; // '该日志内容是标准流程哪一步',-1 普通类型
    private String kid;
    private String localid;

    public RedbagRelayRewardBean(){

    }

    /**
     * getString converts numbers to text, so {"type":-1} stores "-1". A null json, or keys that
     * are missing or JSON null, leave the matching fields null.
     */
    public RedbagRelayRewardBean(JSONObject json){
        if (json != null) {
            // One try covers all ten keys, so a JSONException stops the remaining assignments and
            // those fields stay null.
            try {
                if(!json.isNull("id")){
                    id = json.getString("id");
                }

                if(!json.isNull("cid")){
                    cid = json.getString("cid");
                }

                if(!json.isNull("sid")){
                    sid = json.getString("sid");
                }

                if(!json.isNull("memo")){
                    memo = json.getString("memo");
                }

                if(!json.isNull("memourl")){
                    memourl = json.getString("memourl");
                }


                if(!json.isNull("memotype")){
                    memotype = json.getString("memotype");
                }
                if(!json.isNull("createtime")){
                    createtime = json.getString("createtime");
                }
                if(!json.isNull("type")){
                    type = json.getString("type");
                }
                if(!json.isNull("kid")){
                    kid = json.getString("kid");
                }
                if(!json.isNull("localid")){
                    localid = json.getString("localid");
                }

            } catch (JSONException e) {
                // The exception is printed and not rethrown, so construction still completes with
                // the fields read so far.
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

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getMemourl() {
        return memourl;
    }

    public void setMemourl(String memourl) {
        this.memourl = memourl;
    }

    public String getMemotype() {
        return memotype;
    }

    public void setMemotype(String memotype) {
        this.memotype = memotype;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKid() {
        return kid;
    }

    public void setKid(String kid) {
        this.kid = kid;
    }

    public String getLocalid() {
        return localid;
    }

    public void setLocalid(String localid) {
        this.localid = localid;
    }


    /**
     * The constructor never reads a dateTag key, so this field is filled by setDateTag.
     */
    private String dateTag;

    public String getDateTag() {
        return dateTag;
    }

    public void setDateTag(String dateTag) {
        this.dateTag = dateTag;
    }
}
