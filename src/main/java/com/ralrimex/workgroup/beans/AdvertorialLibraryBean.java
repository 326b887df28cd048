/*
 * Holds one entry of an advertorial library, parsed from a JSON object or set through setters. The
 * JSONObject constructor copies ten keys, from id through index, into string fields when each is
 * present and not null. A JSONException is printed and skips the keys after it. type, sharecount,
 * huokecount and smallpisopen are not parsed: they keep 0, null, null and false until their
 * setters are called.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertorialLibraryBean implements Serializable{
	private static final long serialVersionUID = 5223078056415683499L;
	private String iscollect;
	public String getIscollect() {
		return iscollect;
	}

	public void setIscollect(String iscollect) {
		this.iscollect = iscollect;
	}

	/**
	 * A primitive int, so an unset entry reads 0 rather than null; it is separate from the string
	 * field types.
	 */
	private int type;
	private String id;
	private String types;
	private String librarytype;
	private String title;
	private String content;
	private String transmitnum;
	private String readingnum;
	/**
	 * sharecount and huokecount have no JSON keys in the constructor, so only setSharecount and
	 * setHuokecount fill them.
	 */
	private String sharecount;
	private String huokecount;
	/**
	 * Primitive boolean defaulting to false; the constructor never reads it.
	 */
	private boolean smallpisopen;
	public boolean isSmallpisopen() {
		return smallpisopen;
	}

	public void setSmallpisopen(boolean smallpisopen) {
		this.smallpisopen = smallpisopen;
	}

	private String from;

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	private String index;
	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTransmitnum() {
		return transmitnum;
	}
	public void setTransmitnum(String transmitnum) {
		this.transmitnum = transmitnum;
	}
	public String getReadingnum() {
		return readingnum;
	}
	public void setReadingnum(String readingnum) {
		this.readingnum = readingnum;
	}
	public String getSharecount() {
		return sharecount;
	}

	public void setSharecount(String sharecount) {
		this.sharecount = sharecount;
	}

	public String getHuokecount() {
		return huokecount;
	}

	public void setHuokecount(String huokecount) {
		this.huokecount = huokecount;
	}



	public int getType() {
		return type;
	}


	public void setType(int type) {
		this.type = type;
	}


	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTypes() {
		return types;
	}
	public void setTypes(String types) {
		this.types = types;
	}
	public String getLibrarytype() {
		return librarytype;
	}
	public void setLibrarytype(String librarytype) {
		this.librarytype = librarytype;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public AdvertorialLibraryBean() {
    }
	/**
	 * Keys missing or null in the object leave their fields null, and a null object leaves the
	 * whole bean at its defaults.
	 */
	public AdvertorialLibraryBean(JSONObject object) {
        if (object != null) {
            try {
                if (!object.isNull("id")) {
                    	id =  object.getString("id");
				}
                if (!object.isNull("types")) {
                	types = object.getString("types");
				}
                if (!object.isNull("librarytype")) {
                	librarytype = object.getString("librarytype");
				}
                if (!object.isNull("title")) {
                	title = object.getString("title");
				}
                if (!object.isNull("content")) {
                	content = object.getString("content");
				}
                if (!object.isNull("transmitnum")) {
                	transmitnum = object.getString("transmitnum");
				}
                if (!object.isNull("readingnum")) {
                	readingnum = object.getString("readingnum");
				}
                if (!object.isNull("iscollect")) {
                	iscollect = object.getString("iscollect");
				}
                if (!object.isNull("from")) {
                	from = object.getString("from");
				}
                if (!object.isNull("index")) {
                	index = object.getString("index");
				}
            } catch (JSONException e) {
                // Fields set before the failing key are kept, and the bean is still returned to
                // the caller.
                e.printStackTrace();
            }
        }
	}
}
