/*
 * Plain mutable holder for one workbench group. Each field has a matching getter and setter, and
 * nothing is checked or copied on the way in or out.
 */
package com.ralrimex.workgroup.workbench.dummy;

import java.util.List;

/**
 * One group of the workbench: its title, its entries, an optional count badge and the measured
 * height its banner takes (0 until measured).
 */
public class DummyContent {
    private int id;

    private String content;

    /**
     * details is stored and returned as the same list, so changes made through getDetails show in
     * this object. It stays null until setDetails is called.
     */
    private List<WorkbenchItem> details;

    private int mimber;

    /**
     * Defaults to false until setOncLick is called.
     */
    private boolean oncLick;

    /**
     * Stays 0 until setHeight records a measured value, and 0 is what the class comment reads as
     * not yet measured.
     */
    private int height;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<WorkbenchItem> getDetails() {
        return details;
    }

    public void setDetails(List<WorkbenchItem> details) {
        this.details = details;
    }

    public int getMimber() {
        return mimber;
    }

    public void setMimber(int mimber) {
        this.mimber = mimber;
    }

    public boolean isOncLick() {
        return oncLick;
    }

    public void setOncLick(boolean oncLick) {
        this.oncLick = oncLick;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
