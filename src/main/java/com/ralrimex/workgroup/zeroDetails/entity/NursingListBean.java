/*
 * Serializable holder of one media item of a nursing record, with a no-argument constructor and a
 * getter and setter for each field.
 */
package com.ralrimex.workgroup.zeroDetails.entity;

import java.io.Serializable;

/**
 * A picture (type 1) or video (type 2) of a nursing record.
 */
public class NursingListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * type is 0 until set, which is neither of the two kinds the class comment names.
     */
    private int type;
    private String url;

    public NursingListBean() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
