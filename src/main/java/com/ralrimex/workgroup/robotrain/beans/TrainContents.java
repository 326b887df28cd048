/*
 * Serializable bean for one training item as returned by a query. It holds ids, content and title,
 * timing and notice settings, test settings, money amounts as text, the use flags and a list of
 * TrainTimes. Every scalar field is a String, so callers parse numbers and compare flags as text.
 * The test-pass dialog, for example, checks usepass and usemakeup against "1" and inserts pass
 * into a display string. The class is passed whole as an Intent extra, and the fixed
 * serialVersionUID ties its serialized form to this field layout.
 */
package com.ralrimex.workgroup.robotrain.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 培训内容
 */
public class TrainContents implements Serializable {

    /**
     * Deserializing data written with a different serialVersionUID throws InvalidClassException.
     * Change it only when old serialized forms are meant to stop loading.
     */
    public static final long serialVersionUID = 7132022942648443158L;

    //查询全部返回的成员变量
    private String ClassName;
    /**
     * id, cid and sid are strings. TrainTestPaperOption uses an int id, so ids are not
     * interchangeable between the beans.
     */
    private String id;
    private String cid;
    private String sid;
    private String trainid;
    private String content;
    private String createtime;
    private String modifytime;
    private String title;
    private String noticeinterval;
    private String needtest;
    private String testmembers;
    private String testdaytime;
    private String noticetestinterval;
    private String istrain;
    private String isstart;
    private String contentid;
    private String makeuptest;
    /**
     * The pass amount as text. The test-pass dialog puts it in place of "money" in the pass
     * message.
     */
    private String pass;
    private String flunk;
    /**
     * The makeup amount as text. The test-pass dialog reads it from the result's nested
     * TrainContents when the test is failed.
     */
    private String makeup;
    private String noticeduties;//通知时间
    private String status;
    /**
     * Stays null unless setTimes is called.
     */
    private List<TrainTimes> times;

    /**
     * 新增字段
     */
    private String useflunk;//是否需要使用罚款
    /**
     * The test-pass dialog checks the makeup box only when this equals "1".
     */
    private String usemakeup;//是否需要使用补考
    /**
     * The test-pass dialog checks the reward box only when this equals "1".
     */
    private String usepass;//是否需要使用通过奖金

    /**
     * The selection codes are the strings "1" and "0", so compare them with equals.
     */
    public static final String ITEM_SELECT = "1";
    public static final String ITEM_UNSELECT = "0";
    /**
     * AUTO_TRAIN and ITEM_UNSELECT are both "0", and PERSON_TRAIN and ITEM_SELECT are both "1". A
     * value alone cannot show which constant set it, only the field it sits in.
     */
    public static final String AUTO_TRAIN = "0"; //自动接受培训
    public static final String PERSON_TRAIN = "1"; //个人接受培训

    private String traintime;
    private String trainduring;
    private String trainmembers;

    public String getTraintime() {
        return traintime;
    }

    public void setTraintime(String traintime) {
        this.traintime = traintime;
    }

    public String getTrainduring() {
        return trainduring;
    }

    public void setTrainduring(String trainduring) {
        this.trainduring = trainduring;
    }

    public String getTrainmembers() {
        return trainmembers;
    }

    public void setTrainmembers(String trainmembers) {
        this.trainmembers = trainmembers;
    }

    public String getIstrain() {
        return istrain;
    }

    public void setIstrain(String istrain) {
        this.istrain = istrain;
    }

    public String getIsstart() {
        return isstart;
    }

    public void setIsstart(String isstart) {
        this.isstart = isstart;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getClassName() {
        return ClassName;
    }

    /**
     * The parameter differs from the capitalized field only in case, so the assignment needs no
     * this qualifier.
     */
    public void setClassName(String className) {
        ClassName = className;
    }

    /**
     * Returns the field itself, not a copy, so changes to the returned list change this object.
     */
    public List<TrainTimes> getTimes() {
        return times;
    }

    /**
     * Stores the given list reference, so later changes by the caller show through getTimes.
     */
    public void setTimes(List<TrainTimes> times) {
        this.times = times;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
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

    public String getTrainid() {
        return trainid;
    }

    public void setTrainid(String trainid) {
        this.trainid = trainid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNoticeinterval() {
        return noticeinterval;
    }

    public void setNoticeinterval(String noticeinterval) {
        this.noticeinterval = noticeinterval;
    }

    public String getNeedtest() {
        return needtest;
    }

    public void setNeedtest(String needtest) {
        this.needtest = needtest;
    }

    public String getTestmembers() {
        return testmembers;
    }

    public void setTestmembers(String testmembers) {
        this.testmembers = testmembers;
    }

    public String getTestdaytime() {
        return testdaytime;
    }

    public void setTestdaytime(String testdaytime) {
        this.testdaytime = testdaytime;
    }

    public String getNoticetestinterval() {
        return noticetestinterval;
    }

    public void setNoticetestinterval(String noticetestinterval) {
        this.noticetestinterval = noticetestinterval;
    }

    public String getMakeuptest() {
        return makeuptest;
    }

    public void setMakeuptest(String makeuptest) {
        this.makeuptest = makeuptest;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getFlunk() {
        return flunk;
    }

    public void setFlunk(String flunk) {
        this.flunk = flunk;
    }

    public String getMakeup() {
        return makeup;
    }

    public void setMakeup(String makeup) {
        this.makeup = makeup;
    }

    public String getNoticeduties() {
        return noticeduties;
    }

    public void setNoticeduties(String noticeduties) {
        this.noticeduties = noticeduties;
    }

    public String getUsepass() {
        return usepass;
    }

    public void setUsepass(String usepass) {
        this.usepass = usepass;
    }

    /**
     * Static, so the constant can be read without an instance. It always returns "0".
     */
    public static String getAutoTrain() {
        return AUTO_TRAIN;
    }

    public String getUseflunk() {
        return useflunk;
    }

    public void setUseflunk(String useflunk) {
        this.useflunk = useflunk;
    }

    public String getUsemakeup() {
        return usemakeup;
    }

    public void setUsemakeup(String usemakeup) {
        this.usemakeup = usemakeup;
    }
}
