package com.ralrimex.workgroup.baselibrary.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.b;

/**
 * Serializable holder for one record read from a JSON object. Every value is kept as the string
 * the JSON returned, including count, unitprice and the sum fields, so callers parse numbers
 * themselves.
 */
public class NursingBean implements Serializable {

    /**
     * Kept fixed so that serialized instances still deserialize after edits to the class. Changing
     * it makes previously stored objects fail to load.
     */
    private static final long serialVersionUID = -5009895682111743596L;
    private String pictureurl;
    private String videourl;
    private String count;
    private String cid;
    private String sid;
    private String id;
    private String operatorname;
    private String operator;
    private String sname;
    private String ctname;
    private String status;
    private String stime;
    private String cname;
    private String unitprice;
    private String types;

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
     * Serializing this bean also serializes bespokeItem when it is set. BespokingBean must
     * therefore be Serializable, or writing the object fails with NotSerializableException.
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
     * Never returns null. An empty BespokingBean is created on first access and stored, so later
     * calls see the same instance. Even after setBespokeItem(null), the next call installs a new
     * empty one.
     */
    public BespokingBean getBespokeItem() {
        if (bespokeItem == null) {
            bespokeItem = new BespokingBean();
        }
        return bespokeItem;
    }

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

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    /**
     * Capitalised to match the "ClassName" key read in NursingJson, which is why the setter
     * assigns it without this.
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
     * Parse failures inside are caught, so this constructor never throws JSONException. A null
     * argument leaves every field null.
     */
    public NursingBean(b json) {
        NursingJson(json);
    }

    /**
     * Unlike the other constructor, this one throws JSONException when the text cannot be turned
     * into a b, before any field is set.
     */
    public NursingBean(String json) throws JSONException {
        NursingJson(new b(json));
    }

    /**
     * Empty bean for callers that fill it through the setters.
     */
    public NursingBean() {
    }

    /**
     * Copies each key into its field only when json.j(key) returns false; otherwise the field
     * keeps its current value, which is null on a new bean. Keys are matched exactly as written,
     * including "ClassName", "besbokingstime" and "besbokingetime". Renaming a field therefore
     * does not rename its key.
     */
    private void NursingJson(b json) {
        if (json != null) {
            try {
                // Keys are read one by one in this order. A JSONException on any of them skips
                // every later key, leaving the fields already set in place and the rest null.
                if (!json.j("ClassName")) {
                    this.ClassName = json.h("ClassName");
                }
                if (!json.j("sid")) {
                    this.sid = json.h("sid");
                }
                if (!json.j("id")) {
                    this.id = json.h("id");
                }
                if (!json.j("sname")) {
                    this.sname = json.h("sname");
                }

                if (!json.j("cid")) {
                    this.cid = json.h("cid");
                }
                if (!json.j("count")) {
                    this.count = json.h("count");
                }

                if (!json.j("projectname")) {
                    this.projectname = json.h("projectname");
                }
                if (!json.j("sellcode")) {
                    this.sellcode = json.h("sellcode");
                }
                if (!json.j("beautician")) {
                    this.beautician = json.h("beautician");
                }
                if (!json.j("beauticianname")) {
                    this.beauticianname = json.h("beauticianname");
                }
                if (!json.j("isbespoke")) {
                    this.isbespoke = json.h("isbespoke");
                }


                if (!json.j("bespokeitemid")) {
                    this.bespokeitemid = json.h("bespokeitemid");
                }
                if (!json.j("customer")) {
                    this.customer = json.h("customer");
                }
                if (!json.j("consumername")) {
                    this.consumername = json.h("consumername");
                }
                if (!json.j("cname")) {
                    this.cname = json.h("cname");
                }
                if (!json.j("duration")) {
                    this.duration = json.h("duration");
                }
                if (!json.j("sales")) {
                    this.sales = json.h("sales");
                }
                if (!json.j("ctid")) {
                    this.ctid = json.h("ctid");
                }
                if (!json.j("introctid")) {
                    this.introctid = json.h("introctid");
                }
                if (!json.j("introctname")) {
                    this.introctname = json.h("introctname");
                }
                if (!json.j("cvaid")) {
                    this.cvaid = json.h("cvaid");
                }


                if (!json.j("salecode")) {
                    this.salecode = json.h("salecode");
                }
                if (!json.j("approval")) {
                    this.approval = json.h("approval");
                }
                if (!json.j("nursingeffect")) {
                    this.nursingeffect = json.h("nursingeffect");
                }
                if (!json.j("nursingeffecturl")) {
                    this.nursingeffecturl = json.h("nursingeffecturl");
                }
                if (!json.j("operator")) {
                    this.operator = json.h("operator");
                }
                if (!json.j("operatorname")) {
                    this.operatorname = json.h("operatorname");
                }
                if (!json.j("modifytime")) {
                    this.modifytime = json.h("modifytime");
                }
                if (!json.j("remarks")) {
                    this.remarks = json.h("remarks");
                }
                if (!json.j("remarkseffecturl")) {
                    this.remarkseffecturl = json.h("remarkseffecturl");
                }
                if (!json.j("ctname")) {
                    this.ctname = json.h("ctname");
                }
                if (!json.j("status")) {
                    this.status = json.h("status");
                }
                if (!json.j("stime")) {
                    this.stime = json.h("stime");
                }
                if (!json.j("unitprice")) {
                    this.unitprice = json.h("unitprice");
                }
                if (!json.j("project")) {
                    this.project = json.h("project");
                }
                if (!json.j("sumsatisfied")) {
                    this.sumsatisfied = json.h("sumsatisfied");
                }

                if (!json.j("sumnosatisfied")) {
                    this.sumnosatisfied = json.h("sumnosatisfied");
                }
                if (!json.j("sumcommonly")) {
                    this.sumcommonly = json.h("sumcommonly");
                }
                if (!json.j("types")) {
                    this.types = json.h("types");
                }
                if (!json.j("sumcustomer")) {
                    this.sumcustomer = json.h("sumcustomer");
                }
                if (!json.j("sumnursing")) {
                    this.sumnursing = json.h("sumnursing");
                }
                if (!json.j("besbokingstime")) {
                    this.besbokingstime = json.h("besbokingstime");
                }
                if (!json.j("besbokingetime")) {
                    this.besbokingetime = json.h("besbokingetime");
                }
                // The only nested value: whatever json.f("bespokeItem") gives is handed to the
                // BespokingBean constructor. If this key is skipped, the getter later supplies an
                // empty BespokingBean instead.
                if (!json.j("bespokeItem")) {
                    this.bespokeItem = new BespokingBean(json.f("bespokeItem"));
                }
                if (!json.j("videourl")) {
                    this.videourl = json.h("videourl");
                }
                if (!json.j("pictureurl")) {
                    this.pictureurl = json.h("pictureurl");
                }


                if (!json.j("videourlAfter")) {
                    this.videourlAfter = json.h("videourlAfter");
                }
                if (!json.j("pictureurlAfter")) {
                    this.pictureurlAfter = json.h("pictureurlAfter");
                }


            } catch (JSONException e) {
                // The failure is only printed, not rethrown, so a caller cannot tell a partly
                // filled bean from a complete one.
                e.printStackTrace();
            }
        }

    }

}
