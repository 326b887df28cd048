/*
 * Serializable bean for one answer option of a test question. titleid links it to its question,
 * option holds the option's text, and isanswer marks whether it is correct. ischoice keeps the
 * local selection state and is commented as not stored locally. batchid is an extra field returned
 * by the platform. toString prints every field except batchid.
 */
package com.ralrimex.workgroup.robotrain.beans;

import java.io.Serializable;

/**
 * 测试选项
 */

public class TrainTestPaperOption implements Serializable {

    /**
     * A fixed UID keeps serialized instances readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = -58696809998985981L;
    /**
     * ClassName	varchar	  /	 yes	  	类名
     * id	autoincrement	  					无效字段
     * cid	varchar	  	100	   no			公司标识
     * sid	varchar	  	100	  yes			系统编号 无效字段
     * titleid	varchar	  	100	  no			题目ID
     * option	varchar	  	100	  yes			选项
     * isanswer	varchar	  	100	  yes			是否是正确答案
     * createtime	varchar	  	100	 no 			创建时间
     * modifytime	varchar	  	100	  yes			修改时间
     */
    private String ClassName;
    /**
     * Unlike the other beans, id is an int, so a missing value reads as 0 rather than null.
     */
    private int id;
    private String cid;//公司标识
    private String sid;//系统编号  无效字段
    private String titleid;//题目ID
    private String option;//选项
    /**
     * A string code, not a boolean, so callers compare its text.
     */
    private String isanswer;//是否是正确答案
    private String createtime;//创建时间
    private String modifytime;//修改时间
    //----------------不需要存本地字段
    private boolean ischoice;//是否被选择  无效字段
    //-----------平台返回的补充字段
    private String batchid;//	批次号

    public String getIsanswer() {
        return isanswer;
    }

    public void setIsanswer(String isanswer) {
        this.isanswer = isanswer;
    }

    public String getBatchid() {
        return batchid;
    }

    public void setBatchid(String batchid) {
        this.batchid = batchid;
    }

    /**
     * Named without a get or is prefix. It reads false on a new instance until setIschoice is
     * called.
     */
    public boolean ischoice() {
        return ischoice;
    }

    public void setIschoice(boolean ischoice) {
        this.ischoice = ischoice;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public String getTitleid() {
        return titleid;
    }

    public void setTitleid(String titleid) {
        this.titleid = titleid;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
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

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    @Override
    public String toString() {
        return "TrainTestPaperOption{" +
                "ClassName='" + ClassName + '\'' +
                ", id=" + id +
                ", cid='" + cid + '\'' +
                ", sid='" + sid + '\'' +
                ", titleid='" + titleid + '\'' +
                ", option='" + option + '\'' +
                ", isanswer='" + isanswer + '\'' +
                ", createtime='" + createtime + '\'' +
                ", modifytime='" + modifytime + '\'' +
                ", ischoice=" + ischoice +
                '}';
    }
}
