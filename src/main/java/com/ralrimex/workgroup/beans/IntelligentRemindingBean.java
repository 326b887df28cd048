package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.b;

/**
 * 智能提醒列表的实体类
 *
 */
public class IntelligentRemindingBean implements Serializable {
    /**
     * Changing this value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 229790698469611452L;

    private String id;
    private String ruleid;
    private String sid;
    private String cid;
    private String target;
    private String targetname;
    private String date;
    private String modifytime;
    private String status;
    /**
     * The upper-case name matches the "ClassName" JSON key read in constructJson.
     */
    private String ClassName;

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
     * A JSONException from building the b object reaches the caller, while the b constructor below
     * catches its own.
     */
    public IntelligentRemindingBean(String jsonString) throws JSONException {
        this(new b(jsonString));
    }

    public IntelligentRemindingBean(b json) {
        super();
        constructJson(json);
    }

    /**
     * When json is null, every field stays null. All keys are read in order inside one try, so a
     * JSONException at one key leaves that field and every later one null, while earlier fields
     * keep what was read. status is not read here and changes only through setStatus.
     */
    private void constructJson(b json) {
        if (json != null) {
            try {
                if (!json.j("id"))
                    id = json.h("id");
                if (!json.j("sid"))
                    sid = json.h("sid");
                if (!json.j("cid"))
                    cid = json.h("cid");
                if (!json.j("ruleid"))
                    ruleid = json.h("ruleid");
                if (!json.j("target"))
                    target = json.h("target");
                if (!json.j("targetname"))
                    targetname = json.h("targetname");
                if (!json.j("date"))
                    date = json.h("date");
                if (!json.j("modifytime"))
                    modifytime = json.h("modifytime");
                if (!json.j("ClassName"))
                    ClassName = json.h("ClassName");

                if (!json.j("rule")) {
                    b interestGroupJSON = json.f("rule");
                    // rule stays null when the nested "rule" value comes back null.
                    if (interestGroupJSON != null)
                        rule = new IntelligentRemindRuleBean(
                                interestGroupJSON);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
