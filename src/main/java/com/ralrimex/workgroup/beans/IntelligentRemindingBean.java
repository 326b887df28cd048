/*
 * Maps one JSON object onto a bean of string fields plus a nested IntelligentRemindRuleBean. The
 * String constructor parses text and delegates to the JSONObject constructor, which calls
 * constructJson. constructJson copies each present, non-null key into the field of the same name,
 * and hands the "rule" object to IntelligentRemindRuleBean's own JSON constructor. Keys that are
 * absent leave their fields null, and those fields can still be filled later through the setters.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能提醒列表的实体类
 *
 */
public class IntelligentRemindingBean implements Serializable {
    private static final long serialVersionUID = 229790698469611452L;

    private String id;
    private String ruleid;
    private String sid;
    private String cid;
    private String target;
    private String targetname;
    private String date;
    private String modifytime;
    /**
     * constructJson reads no status key, so status changes only through setStatus.
     */
    private String status;
    /**
     * Filled from the capitalised "ClassName" JSON key; the accessors are getClassName and
     * setClassName.
     */
    private String ClassName;

    /**
     * Built from the "rule" key; Java serialization of an instance with rule set also writes this
     * object, so its class must be serializable for writeObject to succeed.
     */
    private IntelligentRemindRuleBean rule;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRuleid() {
        return ruleid;
    }

    public void setRuleid(String ruleid) {
        this.ruleid = ruleid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTargetname() {
        return targetname;
    }

    public void setTargetname(String targetname) {
        this.targetname = targetname;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public IntelligentRemindRuleBean getRule() {
        return rule;
    }

    public void setRule(IntelligentRemindRuleBean rule) {
        this.rule = rule;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public IntelligentRemindingBean() {
        super();
    }

    /**
     * A JSONException from building the JSONObject reaches the caller, while the constructor below,
     * which takes a JSONObject, catches its own.
     */
    public IntelligentRemindingBean(String jsonString) throws JSONException {
        this(new JSONObject(jsonString));
    }

    public IntelligentRemindingBean(JSONObject json) {
        super();
        constructJson(json);
    }

    /**
     * Keys are read in a fixed order inside one try, so a JSONException from any getter jumps to
     * the catch: fields read before it keep their values and the rest stay unset. For example, a
     * "rule" value that is a plain string makes getJSONObject throw after every string field is
     * already filled.
     */
    private void constructJson(JSONObject json) {
        if (json != null) {
            try {
                if (!json.isNull("id"))
                    id = json.getString("id");
                if (!json.isNull("sid"))
                    sid = json.getString("sid");
                if (!json.isNull("cid"))
                    cid = json.getString("cid");
                if (!json.isNull("ruleid"))
                    ruleid = json.getString("ruleid");
                if (!json.isNull("target"))
                    target = json.getString("target");
                if (!json.isNull("targetname"))
                    targetname = json.getString("targetname");
                if (!json.isNull("date"))
                    date = json.getString("date");
                if (!json.isNull("modifytime"))
                    modifytime = json.getString("modifytime");
                if (!json.isNull("ClassName"))
                    ClassName = json.getString("ClassName");

                // isNull is true both for a missing key and for an explicit JSON null, so either
                // case leaves rule null.
                if (!json.isNull("rule")) {
                    JSONObject interestGroupJSON = json.getJSONObject("rule");
                    if (interestGroupJSON != null)
                        rule = new IntelligentRemindRuleBean(
                                interestGroupJSON);
                }
            } catch (JSONException e) {
                // The failure is only printed; the caller gets a partly filled bean with no other
                // signal.
                e.printStackTrace();
            }
        }
    }

}
