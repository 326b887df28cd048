package com.ralrimex.workgroup.redbag.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.b;

public class RedBagsSetBean implements Serializable{

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 7819342601194930197L;

    private String id;
    private String cid;
    private String sid;
    private String setid;
    private String setname;
    private String value;
    private String modifytime;

    // Copies every non-null field of the JSON object into this bean
    private void resolveJSON(b json){
        // A null argument leaves every field null.
        if(json!=null){
            try{
                // Each key is copied only when json.j(key) is false; a skipped key leaves its
                // field unchanged.
                if(!json.j("id")){
                    id = json.h("id");
                }
                if(!json.j("cid")){
                    cid = json.h("cid");
                }
                if(!json.j("sid")){
                    sid = json.h("sid");
                }
                if(!json.j("setid")){
                    setid = json.h("setid");
                }
                if(!json.j("setname")){
                    setname = json.h("setname");
                }
                if(!json.j("value")){
                    value = json.h("value");
                }
                if(!json.j("modifytime")){
                    modifytime = json.h("modifytime");
                }
            }catch(JSONException e1){
                // A failure stops the copying at that key, so earlier fields are kept and later
                // ones stay null. The exception is only printed and the bean is still returned.
                e1.printStackTrace();
            }
        }
    }
    
    public RedBagsSetBean(b json){
        resolveJSON(json);
    }
    
    public RedBagsSetBean(){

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

    public String getSetid() {
        return setid;
    }

    public void setSetid(String setid) {
        this.setid = setid;
    }

    public String getSetname() {
        return setname;
    }

    public void setSetname(String setname) {
        this.setname = setname;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }
}
