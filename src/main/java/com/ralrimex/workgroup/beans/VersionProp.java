/*
 * Reads the server's description of the newest app release from a JSON object into fields, keeping
 * versioncode as an int and the other four values as strings, each replaceable afterwards through
 * its setter.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The newest released version of the app: its name, code, download url and notes.
 */
public class VersionProp implements Serializable {

    private static final long serialVersionUID = 1L;

    private String version;
    /**
     * Stays 0 when the key is missing or null, or when parsing fails before it, so a bean built
     * from incomplete JSON reports version code 0.
     */
    private int versioncode;
    private String url;
    private String description;
    private String modifytime;

    /**
     * A null object leaves every field unset, as does a key that is missing or null.
     */
    public VersionProp(JSONObject jsonObject) {
        // Keys are read in declaration order; a JSONException keeps the values read before it and
        // leaves the later ones unset.
        if (jsonObject != null) {
            try {
                if (!jsonObject.isNull("version")) {
                    version = jsonObject.getString("version");
                }
                if (!jsonObject.isNull("versioncode")) {
                    // getInt throws if the value cannot be read as a number, which also leaves
                    // url, description and modifytime unset.
                    versioncode = jsonObject.getInt("versioncode");
                }
                if (!jsonObject.isNull("url")) {
                    url = jsonObject.getString("url");
                }
                if (!jsonObject.isNull("description")) {
                    description = jsonObject.getString("description");
                }
                if (!jsonObject.isNull("modifytime")) {
                    modifytime = jsonObject.getString("modifytime");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }
}
