/*
 * Describes one GIF emotion with a name, a network URL, a local path and a type, built either
 * empty or from JSON. constructJson reads only the "url" and "descr" keys, so localPath and type
 * are set only through their setters.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GifEmotionBean implements Serializable {
	
	private static final long serialVersionUID = -6824086821248433872L;

	private String name;
	
	private String localPath;
	
	/**
	 * Exposed through getUrl and setUrl, and filled from the JSON key "url".
	 */
	private String Neturl;
	
	private String type;

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return Neturl;
	}

	public void setUrl(String url) {
		Neturl = url;
	}
	
	public GifEmotionBean(String json) throws JSONException {
		constructJson(new JSONObject(json));
	}
	
	public GifEmotionBean() {

	}

	public GifEmotionBean(JSONObject json) {
		constructJson(json);
	}

	/**
	 * The "descr" key fills name. A null object, or keys that are missing, leave those fields
	 * null. Both JSON constructors call this method while the object is being built.
	 */
	protected void constructJson(JSONObject json) {
		if (null != json) {
			try {
				if (!json.isNull("url"))
					this.Neturl = json.getString("url");
				if (!json.isNull("descr"))
					this.name = json.getString("descr");
				

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
