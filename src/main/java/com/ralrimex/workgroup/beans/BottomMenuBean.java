package com.ralrimex.workgroup.beans;

/**
 * One item of a bottom menu: the id the click handler switches on and the text shown.
 */
public class BottomMenuBean {

    private int id;
    private String name;

    public BottomMenuBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
