/*
 * Describes one entry whose data comes partly from JSON and partly from local state. The String
 * constructor parses text and delegates to the JSONObject constructor, which runs constructJson to
 * fill id, name, url, version, both logo urls, indexs, parasitifer, count, position and the flags
 * isManage and isrealize. icon, isInstalled, isNative and localPath come only from setters or, for
 * the public ones, direct field writes.
 */
package com.ralrimex.workgroup.beans;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginBean implements Serializable {

	private static final long serialVersionUID = 2594566023572260050L;

	public String name;
    public long id;
    public int position;
    public boolean isrealize;
    public String url;
    public Drawable icon;
    public boolean isInstalled;
    /**
     * Filled from the "managershow" key rather than a key named after the field.
     */
    public boolean isManage;
    /**
     * Filled from the lowercase "logourl" key.
     */
    public String logoUrl; // logo

    /**
     * Private, unlike most fields, so it changes only through setNative; the JSON never sets it.
     */
    private boolean isNative;
    public String localPath;
    public String version;
    public String unlogourl;

    private String indexs;

    private String parasitifer;

    /**
     * Kept as the string from the "count" key; it is not converted to a number here.
     */
    public String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getIndexs() {
        return indexs;
    }

    public void setIndexs(String indexs) {
        this.indexs = indexs;
    }

    public String getParasitifer() {
        return parasitifer;
    }

    public void setParasitifer(String parasitifer) {
        this.parasitifer = parasitifer;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public boolean isNative() {
		return isNative;
	}

	public void setNative(boolean isNative) {
		this.isNative = isNative;
	}

	public boolean isManage() {
		return isManage;
	}

	public void setManage(boolean isManage) {
		this.isManage = isManage;
	}

	public boolean isInstalled() {
		return isInstalled;
	}

	public void setInstalled(boolean isInstalled) {
		this.isInstalled = isInstalled;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isIsrealize() {
		return isrealize;
	}

	public void setIsrealize(boolean isrealize) {
		this.isrealize = isrealize;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUnlogourl() {
		return unlogourl;
	}

	public void setUnlogourl(String unlogourl) {
		this.unlogourl = unlogourl;
	}

	public PluginBean() {
		super();
	}

	/**
	 * A JSONException from building the JSONObject reaches the caller, while the constructor below,
	 * which takes a JSONObject, catches its own.
	 */
	public PluginBean(String jsonString) throws JSONException {
		this(new JSONObject(jsonString));
	}

	public PluginBean(JSONObject json) {
		super();
		constructJson(json);
	}

	private void constructJson(JSONObject json) {
		if (json != null) {
			try {
				// id is read with getInt and widened into the long field.
				if (!json.isNull("id"))
					id = json.getInt("id");

				if (!json.isNull("name"))
					name = json.getString("name");

				// Only the integer 1 means true, so 0, 2 or -1 all give false; a missing key
				// leaves it false.
				if (!json.isNull("managershow"))
					isManage = json.getInt("managershow") == 1 ? true : false;

				if (!json.isNull("url")) {
					url = json.getString("url");
				}
				if (!json.isNull("version")) {
					version = json.getString("version");
				}

				// Same rule as managershow: 1 becomes true, and any other integer becomes false.
				if (!json.isNull("isrealize"))
					isrealize = json.getInt("isrealize") == 1 ? true : false;

				if (!json.isNull("logourl")) {
					logoUrl = json.getString("logourl");
				}

                if (!json.isNull("unlogourl")) {
                    unlogourl = json.getString("unlogourl");
                }
                if (!json.isNull("indexs")) {
                    indexs = json.getString("indexs");
                }

                if (!json.isNull("parasitifer")) {
                    parasitifer = json.getString("parasitifer");
                }


                if (!json.isNull("count")) {
                    count = json.getString("count");
                }

                // position arrives as a string; malformed values are ignored
                if (!json.isNull("position")) {
					// For example, "12" gives 12 and an empty string is skipped, leaving 0. "12a"
					// makes Integer.valueOf throw, and the inner catch keeps that exception from
					// reaching the outer JSONException handler.
					String positionstr = json.getString("position");
					if (!TextUtils.isEmpty(positionstr)) {
						try {
							// Integer.valueOf returns a boxed value, which is unboxed into the int
							// field.
							position = Integer.valueOf(positionstr);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}

			} catch (JSONException e) {
				// Reached when a getter fails, for example on a non-numeric "id". Every key read
				// after the failing one, down to position, stays unset.
				e.printStackTrace();
			}
		}
	}

}
