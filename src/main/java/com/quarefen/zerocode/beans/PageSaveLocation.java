/*
 * Holds a save location, a display style, a sort choice and an action for each gesture, all as
 * strings. Four settings start with defaults, and the four gesture settings other than click start
 * null.
 */
package com.quarefen.zerocode.beans;

import java.io.Serializable;

public class PageSaveLocation implements Serializable {
    /**
     * Fields are package-private, so code in this package can read or change them without going
     * through the setters.
     */
    String saveLocation="self_create";
    String style="default";//default
    String numberSortId="timedesc";
    String click="open";//open
    /**
     * Null until set, unlike click, so readers must handle null for this and the remaining gesture
     * settings.
     */
    String doubleClick;
    String longClick;
    String leftMove;
    String rightMove;

    public String getSaveLocation() {
        return saveLocation;
    }

    public void setSaveLocation(String saveLocation) {
        this.saveLocation = saveLocation;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getNumberSortId() {
        return numberSortId;
    }

    public void setNumberSortId(String numberSortId) {
        this.numberSortId = numberSortId;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getDoubleClick() {
        return doubleClick;
    }

    public void setDoubleClick(String doubleClick) {
        this.doubleClick = doubleClick;
    }

    public String getLongClick() {
        return longClick;
    }

    public void setLongClick(String longClick) {
        this.longClick = longClick;
    }

    public String getLeftMove() {
        return leftMove;
    }

    public void setLeftMove(String leftMove) {
        this.leftMove = leftMove;
    }

    public String getRightMove() {
        return rightMove;
    }

    public void setRightMove(String rightMove) {
        this.rightMove = rightMove;
    }
}
