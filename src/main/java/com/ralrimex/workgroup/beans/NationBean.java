/*
 * Pairs a code with a nation name as two plain text fields, each null until its setter runs;
 * nothing here checks that the two values belong together.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

/**
 * A nationality from the bundled nation table.
 */
public class NationBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String nation;

    public NationBean() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }
}
