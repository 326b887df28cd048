/*
 * Serializable holder of one reward rule, with all four fields kept as strings and read and
 * written through plain getters and setters.
 */
package com.ralrimex.workgroup.zeroDetails.entity;

import java.io.Serializable;

/**
 * A reward rule of an article: sno "1" reading, "2" registering; reward in yuan, readetime in
 * minutes.
 */
public class RewardRulesBatch implements Serializable {

    private static final long serialVersionUID = 1L;

    private String articleid;
    /**
     * sno is a String, so the kinds named in the class comment are held as the text "1" and "2",
     * not as numbers.
     */
    private String sno;
    /**
     * reward and readetime are also kept as text. A caller that needs numbers has to parse them,
     * and each stays null until set.
     */
    private String reward;
    private String readetime;

    public RewardRulesBatch() {
    }

    public String getArticleid() {
        return articleid;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public String getSno() {
        return sno;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getReadetime() {
        return readetime;
    }

    public void setReadetime(String readetime) {
        this.readetime = readetime;
    }
}
