/*
 * Describes one goods category of a shop. The JSON constructor fills id, sid, cid and name from a
 * server reply, while the goods in the category and the chosen goods are attached afterwards
 * through setBeans and setChooseBeans. Nothing here links the two lists; they stay null until set.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品分类，带该分类下的商品
 */
public class GoodsTypeBean implements Serializable {

    /**
     * Kept fixed so that Java serialization still accepts previously serialized categories as long
     * as the fields stay compatible.
     */
    private static final long serialVersionUID = 4456754708568681048L;

    /** 分类id */
    private int id;
    /** 门店id */
    private String sid;
    /** 商家id */
    private String cid;
    /** 分类名称 */
    private String name;
    /** 该分类下的商品 */
    private List<GoodsBean> beans;
    /** 已选择的商品 */
    private List<ChooseBean> chooseBeans;

    /**
     * Leaves every field at its default: id 0, the strings null and both lists null.
     */
    public GoodsTypeBean() {
    }

    /**
     * Reads the fields from a reply object; keys that are missing or null are skipped.
     */
    public GoodsTypeBean(JSONObject json) {
        // A null reply leaves the bean as the no-arg constructor would.
        if (json == null) {
            return;
        }
        // All four reads share one try block, so the first failing read stops the rest. Example:
        // {"id":"x","name":"A"} throws at getInt("id") and name is never read.
        try {
            // isNull is true both for a missing key and for a JSON null, so such keys leave the
            // field at its default.
            if (!json.isNull("id")) {
                // getInt also accepts a numeric string such as "12"; a value that cannot be read
                // as a number throws JSONException.
                id = json.getInt("id");
            }
            if (!json.isNull("sid")) {
                sid = json.getString("sid");
            }
            if (!json.isNull("cid")) {
                cid = json.getString("cid");
            }
            if (!json.isNull("name")) {
                name = json.getString("name");
            }
        } catch (JSONException e) {
            // The exception is only printed, so the constructor still returns a bean with the
            // fields read before the failure.
            e.printStackTrace();
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Null until setBeans is called; the JSON constructor does not fill it.
     */
    public List<GoodsBean> getBeans() {
        return beans;
    }

    public void setBeans(List<GoodsBean> beans) {
        this.beans = beans;
    }

    public List<ChooseBean> getChooseBeans() {
        return chooseBeans;
    }

    public void setChooseBeans(List<ChooseBean> chooseBeans) {
        this.chooseBeans = chooseBeans;
    }
}
