/*
 * Serializable bean for a user's test result on one training content, keyed by cid, sid, contentid
 * and username. It holds the result code, score, flunk count, sanction, timestamps, batch id and a
 * nested TrainContents in tranin. A second group of fields (examiner remark, training name, day
 * and makeup counts, system name, person name, post and status) serves the training-detail list.
 * The test-pass dialog receives an instance through an Intent, sends its four key fields to the
 * server, and from the reply reads flunkcount, modifytime and tranin's makeup amount.
 */
package com.ralrimex.workgroup.robotrain.beans;

import java.io.Serializable;

/**
 * 测试结果
 */
public class TrainTestResult implements Serializable {

    /**
     * TEST_PASS and NEED_MAKEUP are both "1", and TEST_UNPASS and NOT_NEED_MAKEUP are both "0".
     * The field being compared decides which meaning applies.
     */
    public static final String TEST_PASS = "1";
    public static final String TEST_UNPASS = "0";
    public static final String NEED_MAKEUP = "1";
    public static final String NOT_NEED_MAKEUP = "0";
    /**
     * ClassName varchar  /  yes 类名
     * id autoincrement    无效字段
     * cid varchar 100  no  公司标识
     * sid varchar 100 yes  系统编号
     * contentid varchar 100 no 培训内容id
     * username varchar 100 yes 用户
     * batchid varchar 100 yes 批次号
     * result varchar 100 yes 考试结果 0-考试不通过 1-考试通过
     * needflunk varchar 100 yes 是否需要罚款
     * createtime varchar 100 yes 创建时间
     * modifytime varchar 100 yes 修改时间
     */
    private static final long serialVersionUID = -419967247640714165L;
    //查询的时候返回的字段
    private String ClassName;//类名
    /**
     * A string here, while TrainTestPaperOption keeps its id as an int.
     */
    private String id;//无效字段
    private String cid;//公司标识
    private String sid;//系统编号
    private String contentid;//培训内容Id
    private String username;//用户编号
    private String result;//是否考试通过
    /**
     * The score is kept as text, so callers parse it before doing arithmetic.
     */
    private String scare;//考试得分
    private String needflunk;
    /**
     * The test-pass dialog parses this with Integer.valueOf. 0 takes the pass branch, and any
     * other number takes the makeup branch.
     */
    private String flunkcount; //已经被罚款的次数
    private String sanction;//测试通过奖励
    private String createtime;
    /**
     * The test-pass dialog parses this with the pattern "yyyy-MM-dd HH:mm:ss.SSS". Text in any
     * other shape shows no time.
     */
    private String modifytime;

    private String batchid; //批次号

    //内部包含的字段：
    private TrainContents tranin;

    //培训详情列表查询培训详情需要添加的字段
    private String resultcord;//考官评语
    private String trainname;//培训名称
    /**
     * Counts are kept as strings, like the rest of the bean, so callers parse them before doing
     * arithmetic.
     */
    private String adoptnumber;   //已接受天数
    private String noadoptnumber;  //未接受天数
    private String repairnumber;  //补考次数

    private String sname; //系统名称
    private String sumnumber; //总培训次数
    private String name;  //姓名
    private String dutsname; //职务名称
    private String status;  //0离任 1就任,2经理

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getResultcord() {
        return resultcord;
    }

    public void setResultcord(String resultcord) {
        this.resultcord = resultcord;
    }

    public String getTrainname() {
        return trainname;
    }

    public void setTrainname(String trainname) {
        this.trainname = trainname;
    }

    public String getAdoptnumber() {
        return adoptnumber;
    }

    public void setAdoptnumber(String adoptnumber) {
        this.adoptnumber = adoptnumber;
    }

    public String getNoadoptnumber() {
        return noadoptnumber;
    }

    public void setNoadoptnumber(String noadoptnumber) {
        this.noadoptnumber = noadoptnumber;
    }

    public String getRepairnumber() {
        return repairnumber;
    }

    public void setRepairnumber(String repairnumber) {
        this.repairnumber = repairnumber;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getSumnumber() {
        return sumnumber;
    }

    public void setSumnumber(String sumnumber) {
        this.sumnumber = sumnumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDutsname() {
        return dutsname;
    }

    public void setDutsname(String dutsname) {
        this.dutsname = dutsname;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBatchid() {
        return batchid;
    }

    public void setBatchid(String batchid) {
        this.batchid = batchid;
    }


    /**
     * The nested TrainContents travels in the same serialized graph. The test-pass dialog reads
     * getMakeup from it in the failed branch, so it must be present in that reply.
     */
    public TrainContents getTranin() {
        return tranin;
    }

    public void setTranin(TrainContents tranin) {
        this.tranin = tranin;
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

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getScare() {
        return scare;
    }

    public void setScare(String scare) {
        this.scare = scare;
    }

    public String getNeedflunk() {
        return needflunk;
    }

    public void setNeedflunk(String needflunk) {
        this.needflunk = needflunk;
    }

    /**
     * A string holding a count. See the field for how the test-pass dialog reads it.
     */
    public String getFlunkcount() {
        return flunkcount;
    }

    public void setFlunkcount(String flunkcount) {
        this.flunkcount = flunkcount;
    }

    public String getSanction() {
        return sanction;
    }

    public void setSanction(String sanction) {
        this.sanction = sanction;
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
}
