/*
 * Holds a favourited caption text that xUtils persists to the CaptionBeans table through its
 * @Column fields, and that can also be filled from a JSON object. Both JSON constructors pass the
 * object to constructJson, which copies index, type, chinese, english and vertical. Static helpers
 * translate between the CType enum, its integer code 0 to 3, and a display label.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 短信宏收藏实体类
 */
@Table(name = "CaptionBeans")
public class SmsFavorBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The primary key is a String that constructJson does not set, so it stays null until setId is
	 * called.
	 */
	@Column(name = "id", isId = true)
	private String id;
	@Column(name = "index")
	private String index;
	@Column(name = "size")
	private String size;
	@Column(name = "type")
	private String type;
	@Column(name = "chinese")
	private String chinese;
	@Column(name = "english")
	private String english;
	@Column(name = "vertical")
	private String vertical;
	
	private String page;
	private int favor;
	private long DateTime;
	private int postion;
	private String itype;
	
	public SmsFavorBean(){}
	
	/**
	 * Malformed text makes the JSONObject constructor throw JSONException to the caller. Failures
	 * while reading keys inside constructJson are caught and printed instead.
	 */
	public SmsFavorBean(String json) throws JSONException {
		org.json.JSONObject jo = new org.json.JSONObject(json);
		constructJson(jo);
	}
	
	public SmsFavorBean(org.json.JSONObject jo) {
		constructJson(jo);
	}
	
	/**
	 * A field is copied only when jo.isNull(key) returns false, otherwise it keeps its value. size and
	 * id are never filled here, and a JSONException on one key skips all later keys.
	 */
	private void constructJson(org.json.JSONObject jo){
		if (jo != null) {
			try {
				jo.isNull("id");
				if(!jo.isNull("index")){
					index = jo.getString("index");
				}
				if(!jo.isNull("type")){
					type = jo.getString("type");
				}
				if(!jo.isNull("chinese")){
					chinese = jo.getString("chinese");
				}if(!jo.isNull("content")){
					// content is read after chinese, so when both keys are non-null the content
					// value replaces the chinese one.
					chinese = jo.getString("content");
				}
				if(!jo.isNull("english")){
					english = jo.getString("english");
				}
				if(!jo.isNull("vertical")){
					vertical = jo.getString("vertical");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public String getPage() {
		return page;
	}
	
	public void setPage(String page) {
		this.page = page;
	}
	
	public int getFavor() {
		return favor;
	}
	
	public void setFavor(int favor) {
		this.favor = favor;
	}
	
	public long getDateTime() {
		return DateTime;
	}
	
	public void setDateTime(long dateTime) {
		DateTime = dateTime;
	}
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getChinese() {
		return chinese;
	}

	public void setChinese(String chinese) {
		this.chinese = chinese;
	}

	public String getEnglish() {
		return english;
	}

	public void setEnglish(String english) {
		this.english = english;
	}

	public String getVertical() {
		return vertical;
	}

	public void setVertical(String vertical) {
		this.vertical = vertical;
	}

	public int getPostion() {
		return postion;
	}

	public void setPostion(int postion) {
		this.postion = postion;
	}

	public String getItype() {
		return itype;
	}

	public void setItype(String itype) {
		this.itype = itype;
	}

	/**
	 * Codes 0 to 3 each get their own label. Any other code, negative or large, falls to the
	 * default and gets the same label as code 0.
	 */
	public static String CType2Str(int captionType) {
		switch(captionType){
		case 0:
			return "诗意";
		case 1:
			return "心情";
		case 2:
			return "幽默";
		case 3:
			return "问候";
		default:
			return "诗意";
		}
	}
	
	/***
	 * 获取短信宏类型
	 */
	public static int getCaptionsType(CType captionType)
    {
        // Returns exactly the codes CType2Str accepts, so the result can be fed back into it. A
        // null argument makes the enum switch throw NullPointerException.
        switch (captionType)
        {
            case LITERATURE:
                return 0;
            case MOOD:
                return 1;
            case HUMOROUS:
                return 2;
            case BENISON:
                return 3;

            default:
                return 0;
        }
    }

    public static String getCaptionsTypeStr(CType captionType)
    {
        // This starting value is returned only if a constant matches no case. A null captionType
        // still throws NullPointerException at the switch.
        String typeName = "诗意";
        switch (captionType)
        {
            case LITERATURE:
                typeName = "\u8BD7\u610F"; // "诗意";
                break;
            case MOOD:
                typeName = "\u5FC3\u60C5"; // "心情";
                break;
            case HUMOROUS:
                typeName = "\u5E7D\u9ED8"; // "幽默";
                break;
            case BENISON:
                typeName = "\u95EE\u5019"; // "问候";
                break;

        }
        return typeName;
    }
    
	/**
	 * Both helper methods switch on constant names rather than ordinals, so reordering these
	 * constants does not change the codes 0 to 3.
	 */
	public enum CType
    {
        LITERATURE,
        MOOD,
        HUMOROUS,
        BENISON
	}
}
