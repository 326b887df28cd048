/*
 * Holds the settings of one sharing reward activity as plain mutable fields: creator, region and
 * sex filters, share count, article id, bonus amounts and caps, start and end times, reward rules,
 * sharer id and a ClassName value. Each getter and setter reads or writes one field directly with
 * no checks, so nulls, negatives and any string format pass through unchanged.
 */
package com.ralrimex.workgroup.zeroDetails.entity;

/**
 * There is no toString, equals or hashCode override, so two beans with the same values are not
 * equal and print as the class name plus a hash.
 */
public class FissionBean {
      private String creator;    //创建者
      private String region;     //区域
      private String sex;        //性别
      /**
       * Counts and amounts are int, so they hold whole numbers only and read as 0 until a setter
       * runs.
       */
      private int personNum;     //分享人数
      private String articleid;  //文章id
      private int personBonusCap;   //单人收益上限
      private int upperLimitPerson;  //分红人数上限
      private String id;            //id
      /**
       * Start and end times are kept as raw strings; nothing here parses or compares them, so
       * their format and order are up to whoever sets them.
       */
      private String prescriptionEnd; //活动结束时间
      private int totalBonus;         //总收益
      private String prescriptionStart;  //开始时间
      private String rewardRules;  //奖励规则
      private String sharePerson;  //分享人id
      private int bonus;           //人红金额
      /**
       * The field name begins with a capital letter, so setClassName can assign it without this:
       * the parameter name differs only in case.
       */
      private String ClassName;    //类名
    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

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

    public void setClassName(String className) {
        ClassName = className;
    }
}
