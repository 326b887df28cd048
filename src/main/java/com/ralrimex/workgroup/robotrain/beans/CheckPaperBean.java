/*
 * Serializable holder for the answer to a test or makeup submission. The result, sanction and
 * index values stay as the strings received, with plain accessors.
 */
package com.ralrimex.workgroup.robotrain.beans;

import java.io.Serializable;

/**
 * 考试和补考的返回结果
 */

public class CheckPaperBean implements Serializable{

    /**
     * 考试的结果
     * 0-考试不通过；1-考试通过
     */
    private String result;

    /**
     * 0不罚款；1-罚款
     */
    private String sanction;

    /**
     * 培训内容列表的索引
     */
    private String index;

    /**
     * The result is the string code "0" or "1", so callers compare it with equals rather than as a
     * number.
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getSanction() {
        return sanction;
    }

    public void setSanction(String sanction) {
        this.sanction = sanction;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
