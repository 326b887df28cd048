/*
 * One WeChat follower record. The xUtils database keeps it in the table wechatfuns, keyed by id. A
 * follower comes either from a server JSON object, through the JSON constructor, or from the
 * database, through the no-argument constructor and the fields. Every column holds a String. The
 * JSON constructor reads 22 of the 24 columns. remark and remarkIndex never come from JSON and
 * change only through their setters.
 */
package com.ralrimex.workgroup.WechatFuns.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A WeChat follower of a store, kept in the local database by id. username, consumer and member
 * link the follower to a colleague, a customer or a member; remark and remarkIndex are local
 * marks of new followers.
 */
@Table(name = "wechatfuns")
public class WechatFunsBeans implements Serializable {

    /**
     * Fixed so that serialized beans still read back after compatible changes to the fields.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The id column is the table key, and the JSON key "id" fills it. The list fragment keys its
     * data map with the same id string.
     */
    @Column(isId = true, name = "id")
    private String id;
    /**
     * Each column name equals its field name and its JSON key. Renaming one changes the stored
     * table or what the JSON constructor reads.
     */
    @Column(name = "cid")
    private String cid;
    @Column(name = "sid")
    private String sid;
    @Column(name = "openid")
    private String openid;
    @Column(name = "name")
    private String name;
    @Column(name = "sex")
    private String sex;
    @Column(name = "country")
    private String country;
    @Column(name = "province")
    private String province;
    @Column(name = "city")
    private String city;
    @Column(name = "photo")
    private String photo;
    @Column(name = "phone")
    private String phone;
    /**
     * username, member and consumer tie the follower to a colleague, member or customer. The list
     * fragment treats a follower as merged when any of the three is non-empty.
     */
    @Column(name = "username")
    private String username;
    @Column(name = "followdate")
    private String followdate;
    @Column(name = "modifytime")
    private String modifytime;
    @Column(name = "adviser")
    private String adviser;
    @Column(name = "advisername")
    private String advisername;
    @Column(name = "beautician")
    private String beautician;
    @Column(name = "beautyname")
    private String beautyname;
    @Column(name = "consumer")
    private String consumer;
    /**
     * The list fragment uses consumername first as a row's title and as its subtitle when username
     * is empty.
     */
    @Column(name = "consumername")
    private String consumername;
    @Column(name = "member")
    private String member;
    @Column(name = "compel")
    private String compel;
    /**
     * Set only through setRemark. The list fragment shows the new-follower flag when this equals
     * "New".
     */
    @Column(name = "remark")
    private String remark;
    /**
     * Set only through setRemarkIndex. The list fragment shows this as the badge next to the new
     * flag.
     */
    @Column(name = "remarkIndex")
    private String remarkIndex;

    /**
     * Leaves every field null. The database layer needs a no-argument constructor to rebuild beans
     * from rows.
     */
    public WechatFunsBeans() {
    }

    /**
     * A null object leaves every field unset, as does a key that is missing or null.
     */
    public WechatFunsBeans(JSONObject jsonObject) {
        if (jsonObject != null) {
            // One try wraps all reads. If a read throws, the keys after it stay unset, while the
            // fields already read keep their values.
            try {
                if (!jsonObject.isNull("id")) {
                    // getString also accepts non-string values and turns them into text, so {"id":
                    // 12} gives id "12".
                    id = jsonObject.getString("id");
                }
                if (!jsonObject.isNull("cid")) {
                    cid = jsonObject.getString("cid");
                }
                if (!jsonObject.isNull("sid")) {
                    sid = jsonObject.getString("sid");
                }
                if (!jsonObject.isNull("openid")) {
                    openid = jsonObject.getString("openid");
                }
                if (!jsonObject.isNull("name")) {
                    name = jsonObject.getString("name");
                }
                if (!jsonObject.isNull("sex")) {
                    sex = jsonObject.getString("sex");
                }
                if (!jsonObject.isNull("country")) {
                    country = jsonObject.getString("country");
                }
                if (!jsonObject.isNull("province")) {
                    province = jsonObject.getString("province");
                }
                if (!jsonObject.isNull("city")) {
                    city = jsonObject.getString("city");
                }
                if (!jsonObject.isNull("photo")) {
                    photo = jsonObject.getString("photo");
                }
                if (!jsonObject.isNull("phone")) {
                    phone = jsonObject.getString("phone");
                }
                if (!jsonObject.isNull("username")) {
                    username = jsonObject.getString("username");
                }
                if (!jsonObject.isNull("followdate")) {
                    followdate = jsonObject.getString("followdate");
                }
                if (!jsonObject.isNull("modifytime")) {
                    modifytime = jsonObject.getString("modifytime");
                }
                if (!jsonObject.isNull("adviser")) {
                    adviser = jsonObject.getString("adviser");
                }
                if (!jsonObject.isNull("advisername")) {
                    advisername = jsonObject.getString("advisername");
                }
                if (!jsonObject.isNull("beautician")) {
                    beautician = jsonObject.getString("beautician");
                }
                if (!jsonObject.isNull("beautyname")) {
                    beautyname = jsonObject.getString("beautyname");
                }
                if (!jsonObject.isNull("consumer")) {
                    consumer = jsonObject.getString("consumer");
                }
                if (!jsonObject.isNull("consumername")) {
                    consumername = jsonObject.getString("consumername");
                }
                if (!jsonObject.isNull("member")) {
                    member = jsonObject.getString("member");
                }
                if (!jsonObject.isNull("compel")) {
                    compel = jsonObject.getString("compel");
                }
            } catch (JSONException e) {
                // The error is only printed, and the caller gets back a partly filled bean with no
                // sign of the failure.
                e.printStackTrace();
            }
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFollowdate() {
        return followdate;
    }

    public void setFollowdate(String followdate) {
        this.followdate = followdate;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public String getAdviser() {
        return adviser;
    }

    public void setAdviser(String adviser) {
        this.adviser = adviser;
    }

    public String getAdvisername() {
        return advisername;
    }

    public void setAdvisername(String advisername) {
        this.advisername = advisername;
    }

    public String getBeautician() {
        return beautician;
    }

    public void setBeautician(String beautician) {
        this.beautician = beautician;
    }

    public String getBeautyname() {
        return beautyname;
    }

    public void setBeautyname(String beautyname) {
        this.beautyname = beautyname;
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

    /**
     * Checked with username and consumer to decide whether the follower can still be merged.
     */
    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getCompel() {
        return compel;
    }

    public void setCompel(String compel) {
        this.compel = compel;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemarkIndex() {
        return remarkIndex;
    }

    /**
     * remarkIndex is a string, so it is shown as given, with no number formatting.
     */
    public void setRemarkIndex(String remarkIndex) {
        this.remarkIndex = remarkIndex;
    }
}
