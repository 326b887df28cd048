/*
 * Holds one rebate setting: ids tying it to a provider, a card item and a project, the consumer
 * type and its name, the rebate value as text, a remark and last change time. It is built empty
 * and filled by setters, or built from a JSONObject through constructJson, which copies each key
 * that is present and not JSON null.
 */
package com.ralrimex.inoutstock.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：消耗品推荐设置对象
 */
public class CardItemRebateBean implements Serializable {


    private static final long serialVersionUID = 2101806041400837237L;

    /**
     * Never set from JSON, because constructJson reads no "id" key. It is 0 until setId is called,
     * even when the server object carries an id.
     */
    private int id;// 编号
    private String sid;// 服务商ID
    private String cid;// 卡项ID，新增项目时自动生成
    private String ctid;// 项目ID
    private String consumertypeid;// 消费者身份ID
    private String consumer;// 消费者身份名称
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


    public CardItemRebateBean() {
        super();
    }

    /**
     * 解析服务端返回的字符串，并转化为该对象
     *
     * @param jsonObject
     */
    public CardItemRebateBean(JSONObject jsonObject) {
        constructJson(jsonObject);
    }

    /**
     * 解析服务端返回的字符串，并转化为该对象
     *
     * @param jsonObject
     */
    private void constructJson(JSONObject jsonObject) {
        // With null input every string field stays null and id stays 0.
        if (jsonObject == null) {
            return;
        }

        // One try block covers every key, so the first JSONException stops all reads after it. The
        // order below decides which fields are already filled at that point.
        try {
            if (!jsonObject.isNull("sid")) {
                sid = jsonObject.getString("sid");
            }
            if (!jsonObject.isNull("cid")) {
                cid = jsonObject.getString("cid");
            }
            if (!jsonObject.isNull("ctid")) {
                ctid = jsonObject.getString("ctid");
            }
            if (!jsonObject.isNull("remark")) {
                remark = jsonObject.getString("remark");
            }
            if (!jsonObject.isNull("modifytime")) {
                modifytime = jsonObject.getString("modifytime");
            }
            if (!jsonObject.isNull("consumertypeid")) {
                consumertypeid = jsonObject.getString("consumertypeid");
            }
            if (!jsonObject.isNull("consumer")) {
                consumer = jsonObject.getString("consumer");
            }
            if (!jsonObject.isNull("rebate")) {
                // The rebate stays text, so callers must parse it before using it as a number.
                rebate = jsonObject.getString("rebate");
            }

        } catch (JSONException e) {
            // Only printed. The object keeps whatever was read before the failure.
            e.printStackTrace();
        }
    }

}
