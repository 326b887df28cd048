/*
 * Holds a group record with an int id, five String fields and four lists of beans, built either
 * empty or from an org.json JSONObject. The JSON constructor fills only id and the string fields
 * through constructJson. The lists start empty (cardItemBeans, chooseBeans) or null (beans,
 * goodsBean) and are set only through their setters. id is read behind a guard, so an empty value
 * leaves it at 0.
 */
package com.ralrimex.workgroup.beans;

import android.text.TextUtils;

import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CardItemAssortmentBean implements Serializable {

    /**
     * Java serialization checks this value when reading a stored bean, and the listed beans must
     * be Serializable for the lists to be written.
     */
    private static final long serialVersionUID = 6904823093835693973L;
    private int id;
    private String sid;
    private String cid;
    private String name;
    private String remark;
    private String modifytime;
    /**
     * beans is separate from cardItemBeans; each has its own getter and setter, and constructJson
     * fills neither.
     */
    private List<CardItemBean> beans;

    public List<CardItemBean> getBeans() {
        return beans;
    }

    public void setBeans(List<CardItemBean> beans) {
        this.beans = beans;
    }

    /**
     * Creates cardItemBeans and chooseBeans so their getters return empty lists rather than null;
     * beans and goodsBean are left null.
     */
    public CardItemAssortmentBean() {
        cardItemBeans = new ArrayList<>();
        chooseBeans = new ArrayList<>();
    }

    /**
     * The two lists are created before constructJson runs, matching the no-argument constructor,
     * since constructJson does not touch them.
     */
    public CardItemAssortmentBean(org.json.JSONObject json) {
        cardItemBeans = new ArrayList<>();
        chooseBeans = new ArrayList<>();
        constructJson(json);
    }

    private List<CardItemBean> cardItemBeans;
    private List<ChooseBean> chooseBeans;

    /**
     * Starts null in both constructors and is set only by setGoodsBean.
     */
    private List<GoodsBean> goodsBean;


    public List<GoodsBean> getGoodsBean() {
        return goodsBean;
    }

    public void setGoodsBean(List<GoodsBean> goodsBean) {
        // A null argument is replaced by a new empty list, so after any call to this setter
        // getGoodsBean returns a list rather than null.
        this.goodsBean = goodsBean == null ? new ArrayList<GoodsBean>() : goodsBean;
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

    public void setChooseBeans(List<ChooseBean> chooseBeans) {
        this.chooseBeans = chooseBeans;
    }

    private void constructJson(org.json.JSONObject json) {
        if (json != null) {
            try {
                // id is read only when json.isNull("id") is false and json.getString("id") is not empty.
                // Otherwise id stays 0, so 0 also means absent.
                if (!json.isNull("id") && !TextUtils.isEmpty(json.getString("id"))) {
                    // getInt converts the value itself. If it cannot, for example with "abc",
                    // JSONException is thrown, and because id is read first, sid, cid, name,
                    // remark and modifytime are all left null.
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
                if (!json.isNull("remark")) {
                    remark = json.getString("remark");
                }
                if (!json.isNull("modifytime")) {
                    modifytime = json.getString("modifytime");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
