/*
 * Holds an IM app key and token for one cid, parsed from JSON text or a JSON object. Both
 * constructors pass the object to constructJson, which reads id as an int and the other keys as
 * strings, skipping any key that is missing or null.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AppImKeyBean implements Serializable{
	/**
	 * Defaults to 0 and is set only by constructJson through getInt.
	 */
	private int id;
	private String cid;
	private String appkey;
	private String token;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getAppkey() {
		return appkey;
	}
	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public AppImKeyBean() {
    }

    /**
     * Malformed text throws to the caller here. Errors on single keys are caught inside
     * constructJson instead.
     */
    public AppImKeyBean(String json) throws JSONException {
    	constructJson(new JSONObject(json));
    }
    public AppImKeyBean(JSONObject object){
    	constructJson(object);
    }
	private void constructJson(JSONObject object) {
        if (object != null) {
            try {
                if (!object.isNull("id")) {
                	// A value that getInt cannot read as an int throws, and the catch then leaves
                	// cid, appkey and token unset.
                	id = object.getInt("id");
				}
                if (!object.isNull("cid")) {
                	cid = object.getString("cid");
				}
                if (!object.isNull("appkey")) {
                	appkey = object.getString("appkey");
				}
                if (!object.isNull("token")) {
                	token = object.getString("token");
				}
                
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
	}
}
