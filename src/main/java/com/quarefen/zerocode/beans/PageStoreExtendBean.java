/*
 * Holds a creator number and a creator name as serializable strings; both stay null until their
 * setters are called.
 */
package com.quarefen.zerocode.beans;

import java.io.Serializable;

public class PageStoreExtendBean implements Serializable {
    private String creatorNumber;//创建者号码
    private String creatorName;//创建者名称

    public String getCreatorNumber() {
        return creatorNumber;
    }

    public void setCreatorNumber(String creatorNumber) {
        this.creatorNumber = creatorNumber;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }
}
