package com.ralrimex.workgroup.tuoke.beans;

/**
 * A keyword offered for lead search, shown as a choice label.
 */
public class DutyTuijianCountBean extends LabelBaseChoiceBean {

    private String name;

    public DutyTuijianCountBean() {
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
