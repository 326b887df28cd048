/*
 * Copies three JSON keys into fields: "sex", "descrition" and "number", the last stored as times.
 * The String constructor parses text and delegates to the JSONObject constructor, which calls
 * constructJson. name, content, isSelect and frompeople are not in the JSON and are filled only
 * through setters.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LableProtraitBean  implements Serializable{
	private static final long serialVersionUID = 3393735432819543663L;


    /*
    "sex" : 男,
	“descrition” : 标签描述,
	“number” : 10
      */
    private String name;
    private String  sex;
    /**
     * Holds the JSON "number" value; it stays 0 when that key is missing or null.
     */
    private int times;
    private String descrition;
    private String content;
    /**
     * Not read from JSON; it stays false until setSelect is called.
     */
    private boolean isSelect;

    private String frompeople;


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFrompeople() {
        return frompeople;
    }

    public void setFrompeople(String frompeople) {
        this.frompeople = frompeople;
    }

    public String getDescrition() {
        return descrition;
    }

    public void setDescrition(String descrition) {
        this.descrition = descrition;
    }

    public LableProtraitBean() {
        super();
    }

    /**
     * A JSONException from building the JSONObject reaches the caller, while the constructor that
     * takes a JSONObject catches its own.
     */
    public LableProtraitBean(String jsonString) throws JSONException {
        this(new JSONObject(jsonString));
    }

    public LableProtraitBean(JSONObject json) {
        super();
        constructJson(json);
    }

    /**
     * Keys are read in the order sex, descrition, number, and a JSONException on one stops the
     * rest. For example, a non-numeric "number" leaves times at 0 while sex and descrition stay
     * set.
     */
    private void constructJson(JSONObject json) {
        if (json != null) {
            try {
                if (!json.isNull("sex")){
                    sex = json.getString("sex");
                }
                if(!json.isNull("descrition")){
                    descrition = json.getString("descrition");
                }
                if(!json.isNull("number")){
                    // getInt accepts a number or a numeric string such as "10"; any other value
                    // throws into the catch below.
                    times = json.getInt("number");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
