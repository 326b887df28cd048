/*
 * Holds one rebate record of string fields plus an int id, filled from a JSON object through
 * getJsonInfo or through setters. getJsonInfo is public and assigns only keys that are present and
 * not JSON null. Calling it again on a filled bean therefore overwrites those fields and keeps the
 * rest. consumerlevelname is never read from JSON; only its setter sets it.
 */
package com.ralrimex.inoutstock.beans;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsumerRebateBean implements Serializable {

    private static final long serialVersionUID = -61769726973771797L;

    /**
     * id
     */
    private int id;

    /**
     * 方案id
     */
    private String sid;

    /**
     * 回扣名称
     */
    private String cid;


    /**
     * 卡项目类别
     */
    private String ctid;


    /**
     * 商品id
     */
    private String goodsid;


    /**
     * 回扣的客户类型
     */
    private String consumertypeid;


    /**
     * 回扣的客户等级id
     */
    private String consumerlevelid;


    /**
     * 回扣的客户等级name
     */
    private String consumerlevelname;

    /**
     * 回扣的客户
     */
    private String consumer;

    /**
     * 回扣
     */
    private String rebate;

    /**
     * 备注
     */
    private String remark;


    /**
     * 修改时间
     */
    private String modifytime;

    /**
     * 客户类型 name
     */
    private String consumername;

    /**
     * Kept apart from remark: each comes from its own JSON key, and neither falls back to the
     * other.
     */
    private String discountremarks;

    public String getDiscountremarks() {
        return discountremarks;
    }

    public void setDiscountremarks(String discountremarks) {
        this.discountremarks = discountremarks;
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

    public String getCtid() {
        return ctid;
    }

    public void setCtid(String ctid) {
        this.ctid = ctid;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getConsumertypeid() {
        return consumertypeid;
    }

    public void setConsumertypeid(String consumertypeid) {
        this.consumertypeid = consumertypeid;
    }

    public String getConsumerlevelid() {
        return consumerlevelid;
    }

    public void setConsumerlevelid(String consumerlevelid) {
        this.consumerlevelid = consumerlevelid;
    }

    public String getConsumerlevelname() {
        return consumerlevelname;
    }

    public void setConsumerlevelname(String consumerlevelname) {
        this.consumerlevelname = consumerlevelname;
    }

    public String getConsumer() {
        return consumer;
    }

    public void setConsumer(String consumer) {
        this.consumer = consumer;
    }

    public String getConsumername() {
        return consumername;
    }

    public void setConsumername(String consumername) {
        this.consumername = consumername;
    }

    public String getRebate() {
        return rebate;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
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

    public ConsumerRebateBean() {
    }

    /**
     * Delegates to getJsonInfo; null input leaves id at 0 and all String fields null.
     */
    public ConsumerRebateBean(JSONObject jsonObject) {
        getJsonInfo(jsonObject);
    }

    /**
     * Can also refresh an existing bean. For example, calling it with {"rebate":"3"} on a bean
     * whose sid is "s1" sets rebate to "3" and leaves sid as "s1". A null argument does nothing.
     */
    public void getJsonInfo(JSONObject jsonObject) {
         if(jsonObject!=null){
             try {
                 if (!jsonObject.isNull("id")) {
                     // An empty id string is skipped, so id keeps its current value. A numeric
                     // string is coerced by getInt. A non-numeric one throws, which skips sid and
                     // every later key.
                     if (!TextUtils.isEmpty(jsonObject.getString("id")))
                         id = jsonObject.getInt("id");
                 }
                 if (!jsonObject.isNull("sid")) {
                     sid = jsonObject.getString("sid");
                 }
                 if (!jsonObject.isNull("discountremarks")) {
                     discountremarks = jsonObject.getString("discountremarks");
                 }
                 if (!jsonObject.isNull("cid")) {
                     cid = jsonObject.getString("cid");
                 }
                 if (!jsonObject.isNull("ctid")) {
                     ctid = jsonObject.getString("ctid");
                 }
                 // goodsid, like the other keys, gets the string form of whatever value the JSON
                 // holds, so a numeric 12 becomes "12".
                 if (!jsonObject.isNull("goodsid")) {
                     goodsid = jsonObject.getString("goodsid");
                 }
                 if (!jsonObject.isNull("consumertypeid")) {
                     consumertypeid = jsonObject.getString("consumertypeid");
                 }
                 if (!jsonObject.isNull("consumerlevelid")) {
                     consumerlevelid = jsonObject.getString("consumerlevelid");
                 }
                 // consumer, consumertypeid and consumerlevelid are read independently; none of
                 // them depends on the others being present.
                 if (!jsonObject.isNull("consumer")) {
                     consumer = jsonObject.getString("consumer");
                 }
                 if (!jsonObject.isNull("rebate")) {
                     rebate = jsonObject.getString("rebate");
                 }

                 if (!jsonObject.isNull("remark")) {
                     remark = jsonObject.getString("remark");
                 }

                 if (!jsonObject.isNull("modifytime")) {
                     modifytime = jsonObject.getString("modifytime");
                 }

                 // consumername is read last, so a JSONException at any earlier key leaves it
                 // unchanged.
                 if (!jsonObject.isNull("consumername")) {
                     consumername = jsonObject.getString("consumername");
                 }

             } catch (JSONException e) {
                 // The exception is only printed. Fields read before it keep their new values and
                 // the rest keep their old ones, so after a failed refresh the bean can hold
                 // values from two records.
                 e.printStackTrace();
             }
         }
    }
}
