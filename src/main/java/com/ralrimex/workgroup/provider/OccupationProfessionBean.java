/*
 * Holds one profession row with its id and name; a bean never given an id reads 0, the default of
 * a long field.
 */
package com.ralrimex.workgroup.provider;

/**
 * 职业大类
 */
public class OccupationProfessionBean {

    private long professionId;
    private String professionName;

    public long getProfessionId() {
        return professionId;
    }

    public void setProfessionId(long professionId) {
        this.professionId = professionId;
    }

    public String getProfessionName() {
        return professionName;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }
}
