/*
 * Holds one type record as four strings, filled from an org.json JSONObject through resolveJSON or
 * through the setters. A JSONException while reading stops the copy at that key and is only
 * printed.
 */
package com.ralrimex.workgroup.redbag.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RedBagsTypeBean implements Serializable{

    /**
     * Kept constant so serialized instances of this bean remain loadable; changing it breaks that.
     */
    private static final long serialVersionUID = 5416126618024528797L;

    private String id;
    private String typeid;
    private String typename;
    private String modifytime;

    public RedBagsTypeBean(){

    }

    /**
     * A null json leaves all four fields null, as with the no-argument constructor.
     */
    public RedBagsTypeBean(JSONObject json){
        resolveJSON(json);
    }

    // Copies every non-null field of the JSON object into this bean
    private void resolveJSON(JSONObject json){
        if(json!=null){
            try{
                // Each key is copied only when json.isNull(key) is false; a skipped key leaves its
                // field unchanged.
                if(!json.isNull("id")){
                    id = json.getString("id");
                }
                if(!json.isNull("typeid")){
                    typeid = json.getString("typeid");
                }
                if(!json.isNull("typename")){
                    typename = json.getString("typename");
                }
                if(!json.isNull("modifytime")){
                    modifytime = json.getString("modifytime");
                }
            }catch(JSONException e1){
                // If typename fails to read, for example, id and typeid are already set, while
                // typename and modifytime stay null.
                e1.printStackTrace();
            }
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

}
