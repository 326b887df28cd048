/*
 * Holds one test question as seven strings and its option list, each option a
 * TrainTestPaperOption. answer is kept as text beside the options, and nothing here ties it to any
 * of them.
 */
package com.ralrimex.workgroup.robotrain.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A test question of a training content with its options and the right answer.
 */
public class TrainTestPaper implements Serializable {

    /**
     * Fixed at 1 so that a copy serialized before a field is added still reads back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A capitalized field; setClassName needs this. because its parameter hides the field.
     */
    private String ClassName;
    private String cid;
    private String sid;
    private String contentid;
    private String titleid;
    private String title;
    private String answer;
    /**
     * Stored and returned as the same list, not a copy, and null until setOption runs.
     */
    private List<TrainTestPaperOption> option;

    public TrainTestPaper() {
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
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

    public String getTitleid() {
        return titleid;
    }

    public void setTitleid(String titleid) {
        this.titleid = titleid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public List<TrainTestPaperOption> getOption() {
        return option;
    }

    public void setOption(List<TrainTestPaperOption> option) {
        this.option = option;
    }
}
