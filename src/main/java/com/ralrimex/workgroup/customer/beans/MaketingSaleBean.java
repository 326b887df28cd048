/*
 * Holds one marketing sale record together with its list of MaketingSaleDetailBean detail lines.
 * It can be filled through setters after the no-argument constructor, or from a JSONObject. That
 * constructor copies fifteen scalar keys into matching fields and then turns each element of the
 * venditionDetails array into a detail bean appended through getBeans. The isCheck flag and
 * untiPrice are never read from JSON and are only set through their setters.
 */
package com.ralrimex.workgroup.customer.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

public class MaketingSaleBean implements Serializable {
    /**
     * Fixed serial version so previously serialized records remain readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = -1600961327074113627L;
    /**
     * Unlike the other fields, id is an int, so it reads as 0 until set rather than null.
     */
    private int id;//自增长Id
    private String sid;//门店Id
    private String cid;//客户Id
    private String cvaid;//营销活动Id
    private String cmsid;//营销销售Id
    private String cvaname;//营销销售名称
    private String remark;//备注
    private String isnursing;//是否是养老：0 否,1是(用于判断显示)
    private String consumer;//消费者
    private String salesperson;//销售人
    private String salespersonname;//销售人名称
    private String indexs;//段落标记
    private String status;//状态，1删除
    private String modifytime;//修改日期
    private String ClassName;//类名称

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

    public String getCvaid() {
        return cvaid;
    }

    public void setCvaid(String cvaid) {
        this.cvaid = cvaid;
    }

    public String getCmsid() {
        return cmsid;
    }

    public void setCmsid(String cmsid) {
        this.cmsid = cmsid;
    }

    public String getCvaname() {
        return cvaname;
    }

    public void setCvaname(String cvaname) {
        this.cvaname = cvaname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIsnursing() {
        return isnursing;
    }

    public void setIsnursing(String isnursing) {
        this.isnursing = isnursing;
    }

    public String getConsumer() {
        return consumer;
    }

    public void setConsumer(String consumer) {
        this.consumer = consumer;
    }

    public String getSalesperson() {
        return salesperson;
    }

    public void setSalesperson(String salesperson) {
        this.salesperson = salesperson;
    }

    public String getSalespersonname() {
        return salespersonname;
    }

    public void setSalespersonname(String salespersonname) {
        this.salespersonname = salespersonname;
    }

    public String getIndexs() {
        return indexs;
    }

    public void setIndexs(String indexs) {
        this.indexs = indexs;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    /**
     * isCheck and untiPrice are declared here, after the accessors of the JSON-backed fields, and
     * the JSON constructor does not touch them.
     */
    private boolean isCheck;
    private String untiPrice;//单位
    private List<MaketingSaleDetailBean> beans;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public String getUntiPrice() {
        return untiPrice;
    }

    public void setUntiPrice(String untiPrice) {
        this.untiPrice = untiPrice;
    }

    /**
     * Creates an empty list on first call so the JSON constructor and callers can add details
     * without a null check; it never returns null, and after setBeans(null) the next call starts a
     * fresh empty list.
     */
    public List<MaketingSaleDetailBean> getBeans() {
        if (beans == null) {
            beans = new ArrayList<MaketingSaleDetailBean>();
        }
        return beans;
    }

    /**
     * Stores the caller's list reference as is, without copying it.
     */
    public void setBeans(List<MaketingSaleDetailBean> beans) {
        this.beans = beans;
    }

    /**
     * Leaves every String field null, id at 0 and beans unset until getBeans is first called.
     */
    public MaketingSaleBean(){

    }


    /**
     * 根据JSON对象生成实体
     */
    public MaketingSaleBean(JSONObject obj){
        // A null obj is accepted and leaves the object as the no-argument constructor would.
        if (obj != null) {
            try {
                if (!obj.isNull("id")) {
                    // id is an int, so it is read with getInt rather than getString. It stays 0 when isNull("id") is
                    // true.
                    this.id = obj.getInt("id");
                }
                // Each remaining key is copied only when present and not JSON null; otherwise its
                // field stays null.
                if (!obj.isNull("sid")) {
                    this.sid = obj.getString("sid");
                }
                if (!obj.isNull("cid")) {
                    this.cid = obj.getString("cid");
                }
                if (!obj.isNull("cvaid")) {
                    this.cvaid = obj.getString("cvaid");
                }
                if (!obj.isNull("cmsid")) {
                    this.cmsid = obj.getString("cmsid");
                }

                if (!obj.isNull("consumer")) {
                    this.consumer = obj.getString("consumer");
                }
                if (!obj.isNull("salesperson")) {
                    this.salesperson = obj.getString("salesperson");
                }
                if (!obj.isNull("salespersonname")) {
                    this.salespersonname = obj.getString("salespersonname");
                }
                if (!obj.isNull("indexs")) {
                    this.indexs = obj.getString("indexs");
                }
                if (!obj.isNull("status")) {
                    this.status = obj.getString("status");
                }

                if (!obj.isNull("cvaname")) {
                    this.cvaname = obj.getString("cvaname");
                }
                if (!obj.isNull("remark")) {
                    this.remark = obj.getString("remark");
                }
                if (!obj.isNull("isnursing")) {
                    this.isnursing = obj.getString("isnursing");
                }
                if (!obj.isNull("modifytime")) {
                    this.modifytime = obj.getString("modifytime");
                }

                if (!obj.isNull("ClassName")) {
                    this.ClassName = obj.getString("ClassName");
                }

                // getJSONArray throws when venditionDetails is missing or not an array. Because
                // this comes after all scalar keys, such a record still gets its scalar fields,
                // and beans stays unset until getBeans is called.
                JSONArray jsonArray = obj.getJSONArray("venditionDetails");
                if (jsonArray != null){
                    // Elements are converted in order, and a getJSONObject that throws stops the
                    // loop with the earlier details kept: with three elements where the third is
                    // not an object, two details end up in beans.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MaketingSaleDetailBean bean = new MaketingSaleDetailBean(jsonArray.getJSONObject(i));
                        // Adding through getBeans creates the list on the first element, so beans
                        // needs no separate setup before the loop.
                        getBeans().add(bean);
                    }
                }

            } catch (JSONException e) {
                // Any JSONException is only printed, so the constructor returns normally with a
                // partly filled record and the caller gets no signal.
                e.printStackTrace();
            }

        }
    }

}
