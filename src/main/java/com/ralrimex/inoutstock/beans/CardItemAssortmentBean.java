/*
 * Describes one category with an id, name, remark and last change time, and carries four lists
 * alongside it. constructJson fills only the scalar fields from JSON, and the lists arrive through
 * setters. With either constructor, beans and goodsBean start null while chooseBeans and
 * cardItemBeans start as empty lists, so callers must treat the first two as possibly null until
 * they are set.
 */
package com.ralrimex.inoutstock.beans;

import android.text.TextUtils;

import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：物品分类信息列表对象
 */
public class CardItemAssortmentBean implements Serializable {

    private static final long serialVersionUID = 6904823093835693973L;

    private int id;
    private String sid;
    private String cid;
    private String name;
    private String remark;
    private String modifytime;
    private List<GoodsBean> goodsBean;
    private List<CardItemBean> beans;
    private List<ChooseBean> chooseBeans = new ArrayList<>();// 消耗品新增项目使用的需要选择的项目列表
    private List<CardItemBean> cardItemBeans = new ArrayList<>();// 消耗品新增时使用的筛选后的项目列表

    /**
     * Returns null until setBeans is called, because beans has no initializer.
     */
    public List<CardItemBean> getBeans() {
        return beans;
    }

    public void setBeans(List<CardItemBean> beans) {
        this.beans = beans;
    }

    public CardItemAssortmentBean() {
        super();
    }

    /**
     * 解析服务端返回的字符串，并转化为该对象
     *
     * @param jsonObject
     */
    public CardItemAssortmentBean(JSONObject jsonObject) {
        constructJson(jsonObject);
    }

    public List<GoodsBean> getGoodsBean() {
        return goodsBean;
    }

    public void setGoodsBean(List<GoodsBean> goodsBeans) {

        // A null argument is stored as a new empty list, so getGoodsBean returns a non-null list
        // once this setter has run. Before that it can still return null.
        if (null == goodsBeans) {
            goodsBeans = new ArrayList<>();
        }
        this.goodsBean = goodsBeans;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public List<CardItemBean> getCardItemBeans() {
        return cardItemBeans;
    }

    public void setCardItemBeans(List<CardItemBean> cardItemBeans) {
        this.cardItemBeans = cardItemBeans;
    }

    public List<ChooseBean> getChooseBeans() {
        return chooseBeans;
    }

    /**
     * Accepts null, which replaces the initial empty list, so getChooseBeans can return null after
     * such a call.
     */
    public void setChooseBeans(List<ChooseBean> chooseBeans) {
        this.chooseBeans = chooseBeans;
    }

    /**
     * 解析服务端返回的字符串，并转化为该对象
     *
     * @param jsonObject
     */
    private void constructJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        try {
            if (!jsonObject.isNull("id")) {
                // Reading id as a string first lets an empty value such as {"id":""} be skipped,
                // so id stays 0. Without this check, getInt would throw and the remaining keys
                // would not be read.
                String id_str = jsonObject.getString("id");
                if(!TextUtils.isEmpty(id_str)) {
                    // A non-empty value that isn't an int, such as "abc", still throws here.
                    // Because id is read first, sid, cid, name, remark and modifytime then all
                    // stay null.
                    id = jsonObject.getInt("id");
                }
            }
            if (!jsonObject.isNull("sid")) {
                sid = jsonObject.getString("sid");
            }
            if (!jsonObject.isNull("cid")) {
                cid = jsonObject.getString("cid");
            }
            if (!jsonObject.isNull("name")) {
                name = jsonObject.getString("name");
            }
            if (!jsonObject.isNull("remark")) {
                remark = jsonObject.getString("remark");
            }
            if (!jsonObject.isNull("modifytime")) {
                modifytime = jsonObject.getString("modifytime");
            }
        } catch (JSONException e) {
            // Only printed. The bean keeps whatever was copied before the failure, and the caller
            // gets no sign that parsing stopped.
            e.printStackTrace();
        }
    }

}
