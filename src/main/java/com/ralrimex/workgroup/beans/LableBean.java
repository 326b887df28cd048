/*
 * Holds the text, side, drawing kind and four-edge position of a label as plain values. They are
 * set one by one through setters after the no-argument constructor. There is no parsing or
 * checking, so any combination, even a left edge greater than the right, is kept as given.
 */
package com.ralrimex.workgroup.beans;

/**
 * A label drawn on a customer's portrait: its text, side (direction), drawable and place.
 */
public class LableBean {

    /**
     * type and number are free text; the class attaches no meaning to them.
     */
    private String type;
    private String number;
    private String content;
    /**
     * direction and drawType are plain ints with no constants defined here, so their values are
     * agreed between the code that sets them and the code that reads them.
     */
    private int direction;
    private int drawType;
    /**
     * Four independent edges rather than a width and height; an unset label has all four at 0.
     */
    private int locationLeft;
    private int locationTop;
    private int locationRight;
    private int locationBottom;

    /**
     * Every field starts as null or 0.
     */
    public LableBean() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getDrawType() {
        return drawType;
    }

    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }

    public int getLocationLeft() {
        return locationLeft;
    }

    public void setLocationLeft(int locationLeft) {
        this.locationLeft = locationLeft;
    }

    public int getLocationTop() {
        return locationTop;
    }

    public void setLocationTop(int locationTop) {
        this.locationTop = locationTop;
    }

    public int getLocationRight() {
        return locationRight;
    }

    public void setLocationRight(int locationRight) {
        this.locationRight = locationRight;
    }

    public int getLocationBottom() {
        return locationBottom;
    }

    public void setLocationBottom(int locationBottom) {
        this.locationBottom = locationBottom;
    }
}
