package com.ralrimex.inoutstock.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.b;

/**
 * 功能：消耗品推荐设置对象
 */
public class CardItemRebateBean implements Serializable {


    private static final long serialVersionUID = 2101806041400837237L;

    /**
     * constructJson does not read an id key, so after JSON construction this stays 0 unless setId
     * is called.
     */
    private int id;// 编号
    private String sid;// 服务商ID
    private String cid;// 卡项ID，新增项目时自动生成
    private String ctid;// 项目ID
    private String consumertypeid;// 消费者身份ID
    private String consumer;// 消费者身份名称
    /**
     * Kept as the raw string from JSON. No numeric parsing happens in this class.
     */
    private String rebate;// 提成
    private String remark;// 备注
    private String modifytime;// 最后修改时间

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

    public String getConsumertypeid() {
        return consumertypeid;
    }

    public void setConsumertypeid(String consumertypeid) {
        this.consumertypeid = consumertypeid;
    }

    public String getConsumer() {
        return consumer;
    }

    public void setConsumer(String consumer) {
        this.consumer = consumer;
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


    /**
     * Leaves id 0 and every string null until setters are used.
     */
    public CardItemRebateBean() {
        super();
    }

    /**
     * 解析服务端返回的字符串，并转化为该对象
     *
     * @param jsonObject
     */
    public CardItemRebateBean(b jsonObject) {
        // A null jsonObject returns early, leaving all strings null and id 0.
        constructJson(jsonObject);
    }

    /**
     * 解析服务端返回的字符串，并转化为该对象
     *
     * @param jsonObject
     */
    private void constructJson(b jsonObject) {
        if (jsonObject == null) {
            return;
        }

        try {
            if (!jsonObject.j("sid")) {
                sid = jsonObject.h("sid");
            }
            if (!jsonObject.j("cid")) {
                cid = jsonObject.h("cid");
            }
            if (!jsonObject.j("ctid")) {
                ctid = jsonObject.h("ctid");
            }
            if (!jsonObject.j("remark")) {
                remark = jsonObject.h("remark");
            }
            if (!jsonObject.j("modifytime")) {
                modifytime = jsonObject.h("modifytime");
            }
            if (!jsonObject.j("consumertypeid")) {
                consumertypeid = jsonObject.h("consumertypeid");
            }
            if (!jsonObject.j("consumer")) {
                consumer = jsonObject.h("consumer");
            }
            if (!jsonObject.j("rebate")) {
                rebate = jsonObject.h("rebate");
            }

        } catch (JSONException e) {
            // Only printed. Keys after the failing one stay unset, and the constructor does not
            // throw.
            e.printStackTrace();
        }
    }

}
