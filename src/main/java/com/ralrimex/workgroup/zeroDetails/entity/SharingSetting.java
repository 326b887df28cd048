/*
 * Holds one sharing activity's settings: two creator fields, region and sex filters, counts, bonus
 * amounts and caps, start and end times as strings, reward rules, a sharer and a ClassName value.
 * Its fields have the same names and types as FissionBean's, plus createperson. Every accessor
 * reads or writes one field with no validation. Unlike FissionBean, it overrides toString for
 * logging.
 */
package com.ralrimex.workgroup.zeroDetails.entity;

public class SharingSetting {
    private String creator;    //创建人
    private String region;  //区域
    private String sex;     //性别
    private int personNum;  //分享人数

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    /**
     * creator and createperson are separate fields with their own accessors, so setting one leaves
     * the other unchanged.
     */
    public String getCreateperson() {
        return createperson;
    }

    public void setCreateperson(String createperson) {
        this.createperson = createperson;
    }

    /**
     * This field is declared between methods, which Java allows anywhere in a class body; like the
     * others, it is null until its setter runs.
     */
    private String createperson; //自己地分享人

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getPersonNum() {
        return personNum;
    }

    public void setPersonNum(int personNum) {
        this.personNum = personNum;
    }

    public String getArticleid() {
        return articleid;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public int getPersonBonusCap() {
        return personBonusCap;
    }

    public void setPersonBonusCap(int personBonusCap) {
        this.personBonusCap = personBonusCap;
    }

    public int getUpperLimitPerson() {
        return upperLimitPerson;
    }

    public void setUpperLimitPerson(int upperLimitPerson) {
        this.upperLimitPerson = upperLimitPerson;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrescriptionEnd() {
        return prescriptionEnd;
    }

    public void setPrescriptionEnd(String prescriptionEnd) {
        this.prescriptionEnd = prescriptionEnd;
    }

    public int getTotalBonus() {
        return totalBonus;
    }

    public void setTotalBonus(int totalBonus) {
        this.totalBonus = totalBonus;
    }

    public String getPrescriptionStart() {
        return prescriptionStart;
    }

    public void setPrescriptionStart(String prescriptionStart) {
        this.prescriptionStart = prescriptionStart;
    }

    public String getRewardRules() {
        return rewardRules;
    }

    public void setRewardRules(String rewardRules) {
        this.rewardRules = rewardRules;
    }

    public String getSharePerson() {
        return sharePerson;
    }

    public void setSharePerson(String sharePerson) {
        this.sharePerson = sharePerson;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public String getClassName() {
        return ClassName;
    }

    /**
     * The field starts with a capital letter, so the assignment needs no this: the parameter name
     * differs only in case.
     */
    public void setClassName(String className) {
        ClassName = className;
    }
    /**
     * These fields come after the accessors that use them, which has no effect on behaviour; ints
     * start at 0 and strings at null.
     */
    private String articleid;//分享id
    private int personBonusCap;//收益上限
    private int upperLimitPerson;//分红人数上限
    private String id;//id
    private String prescriptionEnd;//活动结束时间
    /**
     * The class keeps no link between bonus, personBonusCap and totalBonus: each is set on its
     * own, in whole units only.
     */
    private int totalBonus;//总佣金
    private String prescriptionStart;//活动开始时间
    private String rewardRules;//规则
    private String sharePerson;//分享人
    private int bonus;//分钱
    private String ClassName;//分起对象地type

    @Override
    public String toString() {
        // Reads the fields directly, so an unset string prints as null and an unset int as 0.
        // region comes first and creator last, after ClassName and createperson.
        return "SharingSetting{" +
                "region='" + region + '\'' +
                ", sex='" + sex + '\'' +
                ", personNum=" + personNum +
                ", articleid='" + articleid + '\'' +
                ", personBonusCap=" + personBonusCap +
                ", upperLimitPerson=" + upperLimitPerson +
                ", id='" + id + '\'' +
                ", prescriptionEnd='" + prescriptionEnd + '\'' +
                ", totalBonus=" + totalBonus +
                ", prescriptionStart='" + prescriptionStart + '\'' +
                ", rewardRules='" + rewardRules + '\'' +
                ", sharePerson='" + sharePerson + '\'' +
                ", bonus=" + bonus +
                ", ClassName='" + ClassName + '\'' +
                ", createperson='" + createperson + '\'' +
                ", creator='" + creator + '\'' +
                '}';
    }
}
