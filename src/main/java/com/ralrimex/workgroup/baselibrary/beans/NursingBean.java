/*
 * Holds one nursing-service record as string fields. Setters can fill them, or both parsing
 * constructors can fill them from a JSONObject through the private NursingJson method. Every
 * scalar value is kept as the text getString returns, including counts, prices, times and the sum
 * fields, and nothing here converts or validates it. The one nested value, bespokeItem, is built
 * as a BespokingBean from its own JSON object. Its getter creates an empty BespokingBean on
 * demand, so getBespokeItem returns a non-null result. The no-argument constructor leaves every
 * field null until setters or later code fill them.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses default Java serialization with no custom writeObject, so every non-transient field,
 * including the nested bespokeItem, is written when the bean is serialized.
 */
public class NursingBean implements Serializable {

    /**
     * Part of the serialized class identity: changing this value makes streams written with the
     * old value fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = -5009895682111743596L;
    /**
     * Filled from the keys "pictureurl" and "videourl". The ...After pair below comes from
     * "pictureurlAfter" and "videourlAfter", so the two pairs are filled independently and either
     * can be null while the other is set.
     */
    private String pictureurl;
    private String videourl;
    /**
     * Held as text even though it carries a count. Callers that need a number must parse it
     * themselves and handle null when the key was missing or JSON null.
     */
    private String count;
    private String cid;
    private String sid;
    /**
     * Has a getter but no setter, so within this class the only way to set it is the "id" JSON key
     * read by NursingJson.
     */
    private String id;
    private String operatorname;
    private String operator;
    private String sname;
    private String ctname;
    private String status;
    /**
     * Like the booking times, stime is a raw string with no date parsing here, so its format is
     * whatever the JSON source sends.
     */
    private String stime;
    private String cname;
    private String unitprice;
    private String types;

    /**
     * Read from the keys "besbokingstime" and "besbokingetime", spelled exactly that way. A
     * payload with any other spelling leaves these two fields null.
     */
    private String besbokingstime;
    private String besbokingetime;
    private String pictureurlAfter;
    private String videourlAfter;


    public String getPictureurlAfter() {
        return pictureurlAfter;
    }

    public void setPictureurlAfter(String pictureurlAfter) {
        this.pictureurlAfter = pictureurlAfter;
    }

    public String getVideourlAfter() {
        return videourlAfter;
    }

    public void setVideourlAfter(String videourlAfter) {
        this.videourlAfter = videourlAfter;
    }

    /**
     * An ordinary instance field declared among the accessors. It stays null until NursingJson
     * finds a non-null "bespokeItem" key, setBespokeItem is called, or getBespokeItem creates a
     * default.
     */
    private BespokingBean bespokeItem;

    public String getPictureurl() {
        return pictureurl;
    }

    public void setPictureurl(String pictureurl) {
        this.pictureurl = pictureurl;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    /**
     * Reading has a side effect. The first call on a null field stores a new empty BespokingBean,
     * so later calls return that same instance and changes made to it stay attached to this bean.
     */
    public BespokingBean getBespokeItem() {
        if (bespokeItem == null) {
            bespokeItem = new BespokingBean();
        }
        return bespokeItem;
    }

    /**
     * Accepts null. The next getBespokeItem call then replaces it with a fresh empty BespokingBean
     * instead of returning null.
     */
    public void setBespokeItem(BespokingBean bespokeItem) {
        this.bespokeItem = bespokeItem;
    }

    public String getBesbokingstime() {
        return besbokingstime;
    }

    public void setBesbokingstime(String besbokingstime) {
        this.besbokingstime = besbokingstime;
    }

    public String getBesbokingetime() {
        return besbokingetime;
    }

    public void setBesbokingetime(String besbokingetime) {
        this.besbokingetime = besbokingetime;
    }


    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getSid() {
        return sid;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getProjectname() {
        return projectname;
    }

    public void setProjectname(String projectname) {
        this.projectname = projectname;
    }

    public String getSellcode() {
        return sellcode;
    }

    public void setSellcode(String sellcode) {
        this.sellcode = sellcode;
    }

    public String getBeautician() {
        return beautician;
    }

    public void setBeautician(String beautician) {
        this.beautician = beautician;
    }

    public String getBeauticianname() {
        return beauticianname;
    }

    public void setBeauticianname(String beauticianname) {
        this.beauticianname = beauticianname;
    }

    public String getIsbespoke() {
        return isbespoke;
    }

    public void setIsbespoke(String isbespoke) {
        this.isbespoke = isbespoke;
    }

    public String getBespokeitemid() {
        return bespokeitemid;
    }

    public void setBespokeitemid(String bespokeitemid) {
        this.bespokeitemid = bespokeitemid;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getConsumername() {
        return consumername;
    }

    public void setConsumername(String consumername) {
        this.consumername = consumername;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCtid() {
        return ctid;
    }

    public void setCtid(String ctid) {
        this.ctid = ctid;
    }

    public String getIntroctid() {
        return introctid;
    }

    public void setIntroctid(String introctid) {
        this.introctid = introctid;
    }

    public String getIntroctname() {
        return introctname;
    }

    public void setIntroctname(String introctname) {
        this.introctname = introctname;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getCvaid() {
        return cvaid;
    }

    public void setCvaid(String cvaid) {
        this.cvaid = cvaid;
    }

    public String getSalecode() {
        return salecode;
    }

    public void setSalecode(String salecode) {
        this.salecode = salecode;
    }

    public String getApproval() {
        return approval;
    }

    public void setApproval(String approval) {
        this.approval = approval;
    }

    public String getNursingeffect() {
        return nursingeffect;
    }

    public void setNursingeffect(String nursingeffect) {
        this.nursingeffect = nursingeffect;
    }

    public String getNursingeffecturl() {
        return nursingeffecturl;
    }

    public void setNursingeffecturl(String nursingeffecturl) {
        this.nursingeffecturl = nursingeffecturl;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRemarkseffecturl() {
        return remarkseffecturl;
    }

    public void setRemarkseffecturl(String remarkseffecturl) {
        this.remarkseffecturl = remarkseffecturl;
    }

    public String getId() {
        return id;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getOperatorname() {
        return operatorname;
    }

    public void setOperatorname(String operatorname) {
        this.operatorname = operatorname;
    }

    public String getCtname() {
        return ctname;
    }

    public void setCtname(String ctname) {
        this.ctname = ctname;
    }

    /**
     * Status is kept as the string the JSON supplies, and no set of allowed values is checked in
     * this class.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getUnitprice() {
        return unitprice;
    }

    public void setUnitprice(String unitprice) {
        this.unitprice = unitprice;
    }

    /**
     * The field and its JSON key are both spelled "ClassName" with a capital C, while the accessor
     * pair uses the usual getClassName/setClassName form.
     */
    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    /**
     * Fields from here down are declared after the accessors that use them, which Java allows.
     * NursingJson fills them the same way as the fields at the top.
     */
    private String ClassName;
    private String modifytime;
    private String remarks;
    private String approval;
    private String nursingeffect;
    private String nursingeffecturl;
    private String consumername;
    private String ctid;
    private String introctname;
    private String cvaid;
    private String salecode;
    private String remarkseffecturl;
    // 数据的各种求和
    private String sumsatisfied;
    /**
     * Like sumsatisfied, these sums are stored as the strings the JSON gives, and nothing in this
     * class adds or compares them. A missing key leaves its sum null rather than zero.
     */
    private String sumnosatisfied;
    private String sumcommonly;
    private String sumcustomer;
    private String sumnursing;

    private String project;
    private String projectname;

    private String beautician;
    private String beauticianname;

    private String sales;
    private String sellcode;
    /**
     * Stored as text, and this class does not check it against whether bespokeItem is present, so
     * the two can disagree.
     */
    private String isbespoke;
    private String bespokeitemid;
    private String customer;
    private String duration;
    private String introctid;

    public String getSumsatisfied() {
        return sumsatisfied;
    }

    public void setSumsatisfied(String sumsatisfied) {
        this.sumsatisfied = sumsatisfied;
    }

    public String getSumnosatisfied() {
        return sumnosatisfied;
    }

    public void setSumnosatisfied(String sumnosatisfied) {
        this.sumnosatisfied = sumnosatisfied;
    }

    public String getSumcommonly() {
        return sumcommonly;
    }

    public void setSumcommonly(String sumcommonly) {
        this.sumcommonly = sumcommonly;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getSumcustomer() {
        return sumcustomer;
    }

    public void setSumcustomer(String sumcustomer) {
        this.sumcustomer = sumcustomer;
    }

    public String getSumnursing() {
        return sumnursing;
    }

    public void setSumnursing(String sumnursing) {
        this.sumnursing = sumnursing;
    }

    /**
     * Parsing errors are caught inside NursingJson, so this constructor does not throw. A null
     * json yields a bean with all fields null, and a bad value yields a partly filled bean.
     */
    public NursingBean(JSONObject json) {
        NursingJson(json);
    }

    /**
     * Unlike the other constructor, this one throws JSONException when the text cannot be turned
     * into a JSONObject, before any field is set.
     */
    public NursingBean(String json) throws JSONException {
        NursingJson(new JSONObject(json));
    }

    /**
     * Leaves every field null, for beans filled through setters instead of JSON.
     */
    public NursingBean() {
    }

    /**
     * Copies each key into its field only when json.isNull(key) returns false; otherwise the field
     * keeps its current value, which is null on a new bean. Keys are matched exactly as written,
     * including "ClassName", "besbokingstime" and "besbokingetime". Renaming a field therefore
     * does not rename its key.
     */
    private void NursingJson(JSONObject json) {
        // A null argument skips parsing without any error, so every field keeps its current value.
        if (json != null) {
            // All keys share one try block, so the first JSONException abandons every later key in
            // the order written. For example, if "bespokeItem" holds a string instead of an
            // object, getJSONObject throws there. Then videourl, pictureurl, videourlAfter and
            // pictureurlAfter stay unset even when their keys are present.
            try {
                // isNull is true both for a missing key and for an explicit JSON null, so either
                // case leaves the field untouched.
                if (!json.isNull("ClassName")) {
                    this.ClassName = json.getString("ClassName");
                }
                if (!json.isNull("sid")) {
                    this.sid = json.getString("sid");
                }
                if (!json.isNull("id")) {
                    this.id = json.getString("id");
                }
                if (!json.isNull("sname")) {
                    this.sname = json.getString("sname");
                }

                if (!json.isNull("cid")) {
                    this.cid = json.getString("cid");
                }
                if (!json.isNull("count")) {
                    this.count = json.getString("count");
                }

                if (!json.isNull("projectname")) {
                    this.projectname = json.getString("projectname");
                }
                if (!json.isNull("sellcode")) {
                    this.sellcode = json.getString("sellcode");
                }
                if (!json.isNull("beautician")) {
                    this.beautician = json.getString("beautician");
                }
                if (!json.isNull("beauticianname")) {
                    this.beauticianname = json.getString("beauticianname");
                }
                if (!json.isNull("isbespoke")) {
                    this.isbespoke = json.getString("isbespoke");
                }


                if (!json.isNull("bespokeitemid")) {
                    this.bespokeitemid = json.getString("bespokeitemid");
                }
                if (!json.isNull("customer")) {
                    this.customer = json.getString("customer");
                }
                if (!json.isNull("consumername")) {
                    this.consumername = json.getString("consumername");
                }
                if (!json.isNull("cname")) {
                    this.cname = json.getString("cname");
                }
                if (!json.isNull("duration")) {
                    this.duration = json.getString("duration");
                }
                if (!json.isNull("sales")) {
                    this.sales = json.getString("sales");
                }
                if (!json.isNull("ctid")) {
                    this.ctid = json.getString("ctid");
                }
                if (!json.isNull("introctid")) {
                    this.introctid = json.getString("introctid");
                }
                if (!json.isNull("introctname")) {
                    this.introctname = json.getString("introctname");
                }
                if (!json.isNull("cvaid")) {
                    this.cvaid = json.getString("cvaid");
                }


                if (!json.isNull("salecode")) {
                    this.salecode = json.getString("salecode");
                }
                if (!json.isNull("approval")) {
                    this.approval = json.getString("approval");
                }
                if (!json.isNull("nursingeffect")) {
                    this.nursingeffect = json.getString("nursingeffect");
                }
                if (!json.isNull("nursingeffecturl")) {
                    this.nursingeffecturl = json.getString("nursingeffecturl");
                }
                if (!json.isNull("operator")) {
                    this.operator = json.getString("operator");
                }
                if (!json.isNull("operatorname")) {
                    this.operatorname = json.getString("operatorname");
                }
                if (!json.isNull("modifytime")) {
                    this.modifytime = json.getString("modifytime");
                }
                if (!json.isNull("remarks")) {
                    this.remarks = json.getString("remarks");
                }
                if (!json.isNull("remarkseffecturl")) {
                    this.remarkseffecturl = json.getString("remarkseffecturl");
                }
                if (!json.isNull("ctname")) {
                    this.ctname = json.getString("ctname");
                }
                if (!json.isNull("status")) {
                    this.status = json.getString("status");
                }
                if (!json.isNull("stime")) {
                    this.stime = json.getString("stime");
                }
                if (!json.isNull("unitprice")) {
                    this.unitprice = json.getString("unitprice");
                }
                if (!json.isNull("project")) {
                    this.project = json.getString("project");
                }
                if (!json.isNull("sumsatisfied")) {
                    this.sumsatisfied = json.getString("sumsatisfied");
                }

                if (!json.isNull("sumnosatisfied")) {
                    this.sumnosatisfied = json.getString("sumnosatisfied");
                }
                if (!json.isNull("sumcommonly")) {
                    this.sumcommonly = json.getString("sumcommonly");
                }
                if (!json.isNull("types")) {
                    this.types = json.getString("types");
                }
                if (!json.isNull("sumcustomer")) {
                    this.sumcustomer = json.getString("sumcustomer");
                }
                if (!json.isNull("sumnursing")) {
                    this.sumnursing = json.getString("sumnursing");
                }
                if (!json.isNull("besbokingstime")) {
                    this.besbokingstime = json.getString("besbokingstime");
                }
                if (!json.isNull("besbokingetime")) {
                    this.besbokingetime = json.getString("besbokingetime");
                }
                // The only nested value: whatever json.getJSONObject("bespokeItem") gives is handed to the
                // BespokingBean constructor. If this key is skipped, the getter later supplies an
                // empty BespokingBean instead.
                if (!json.isNull("bespokeItem")) {
                    this.bespokeItem = new BespokingBean(json.getJSONObject("bespokeItem"));
                }
                if (!json.isNull("videourl")) {
                    this.videourl = json.getString("videourl");
                }
                if (!json.isNull("pictureurl")) {
                    this.pictureurl = json.getString("pictureurl");
                }


                if (!json.isNull("videourlAfter")) {
                    this.videourlAfter = json.getString("videourlAfter");
                }
                if (!json.isNull("pictureurlAfter")) {
                    this.pictureurlAfter = json.getString("pictureurlAfter");
                }


            } catch (JSONException e) {
                // The exception is only printed and the caller gets no signal. Fields set before
                // the failing key keep their values.
                e.printStackTrace();
            }
        }

    }

}
