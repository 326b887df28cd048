/*
 * Holds a caption sentence: Chinese and English text, order, line count, type and a vertical flag.
 * Those fields are annotated as columns of the xUtils table "CaptionBeans", while page, favor,
 * DateTime, postion, itype and keyword carry no @Column annotation. The two JSON constructors both
 * pass their input to constructJson, which copies only keys that are present and not null. The
 * static helpers map CType constants and int codes 0 to 3 to numeric codes and Chinese category
 * labels.
 */
package com.ralrimex.workgroup.baselibrary.message.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 语句
 *
 */
@Table(name = "CaptionBeans")
public class CaptionBean implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Marked isId but not autoGen, so the value must come from elsewhere, such as the JSON key
     * "ID" in constructJson.
     */
    @Column(name = "id", isId = true)
    private String id;// ID

    @Column(name = "index")
    private String index;// 排序

    /**
     * A mapped column that constructJson never fills; it is set only through setSize.
     */
    @Column(name = "size")
    private String size;//行数

    @Column(name = "type")
    private String type;// 类型

    @Column(name = "chinese")
    private String chinese;// 中文

    @Column(name = "english")
    private String english;// 英文

    @Column(name = "vertical")
    private String vertical;// 是否竖版

    private String page;//第几页

    private int favor;// 是否收藏

    private long DateTime;

    //postion在列表中的位置
    private int postion;

    private String itype;

    /**
     * The codes follow the declaration order of CType: LITERATURE 0, MOOD 1, HUMOROUS 2, BENISON
     * 3. Passing a null type makes the enum switch throw a NullPointerException.
     */
    public static int getCaptionsType(CType type) {

        switch (type) {
            case LITERATURE:
                return 0;
            case MOOD:
                return 1;
            case HUMOROUS:
                return 2;
            case BENISON:
                return 3;


        }
        // No current constant reaches this line; it returns 0 for any constant added to CType
        // without a case.
        return 0;
    }

    /**
     * Returns the same label CType2Str gives for that constant's code, for example MOOD gives
     * "心情", as CType2Str(1) does.
     */
    public static String getCaptionsTypeStr(CType type) {
        switch (type) {
            case LITERATURE:
                return "诗意";
            case MOOD:
                return "心情";
            case HUMOROUS:
                return "幽默";
            case BENISON:
                return "问候";


        }
        return "诗意";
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


    public CaptionBean() {

    }

    /**
     * Throws JSONException when the string is not a JSON object; keys that are missing or null do
     * not throw.
     */
    public CaptionBean(String jsonString) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        constructJson(json);
    }

    public CaptionBean(JSONObject json) {
        constructJson(json);

    }

    /**
     * A null json leaves every field null. Each field is set only when json.isNull(key) returns false.
     */
    private void constructJson(JSONObject json) {
        try {
            if (json != null) {
                // The JSON key is upper-case "ID", while the column is named "id".
                if (!json.isNull("ID"))
                    id = json.getString("ID");
                if (!json.isNull("index"))
                    index = json.getString("index");
                if (!json.isNull("type"))
                    type = json.getString("type");
                if (!json.isNull("chinese"))
                    chinese = json.getString("chinese");
                // "content" is read after "chinese", so when both are present the value of
                // "content" ends up in chinese.
                if (!json.isNull("content"))
                    chinese = json.getString("content");

                if (!json.isNull("english"))
                    english = json.getString("english");
                if (!json.isNull("vertical"))
                    vertical = json.getString("vertical");

            }
        } catch (JSONException e) {
            e.printStackTrace();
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

    /**
     * The declaration order gives the codes 0 to 3 used by getCaptionsType and CType2Str.
     */
    public enum CType {
        LITERATURE, MOOD, HUMOROUS, BENISON;
    }

    /**
     * The reverse of getCaptionsType; any unknown code, such as 7 or -1, falls back to "诗意", the
     * same label as 0.
     */
    public static String CType2Str(int type) {
        switch (type) {
            case 0:
                return "诗意";
            case 1:
                return "心情";
            case 2:
                return "幽默";
            case 3:
                return "问候";
        }
        return "诗意";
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
     * Not read from JSON and has no column annotation; it is set only through setKeyword.
     */
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
