/*
 * Holds one labelled entry: an int id, a name, optional left and right Android Drawables, a
 * boolean icon flag and an int orientation value. Each accessor reads or writes its field
 * directly.
 */
package com.ralrimex.workgroup.zeroDetails.entity;

import android.graphics.drawable.Drawable;

public class FromInsertsLocation {

    private int id;
    /**
     * Icons are stored by reference and stay null until set.
     */
    private  Drawable idIconLeft;
    private  Drawable idIconRight;
    private String name;
    private boolean typeIcon;
    /**
     * No constants are defined here for this value, so its meaning comes from the code that reads
     * it; it starts at 0.
     */
    private int typeOrientation;
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Drawable getIdIconLeft() {
        return idIconLeft;
    }

    public void setIdIconLeft(Drawable idIconLeft) {
        this.idIconLeft = idIconLeft;
    }

    public Drawable getIdIconRight() {
        return idIconRight;
    }

    public void setIdIconRight(Drawable idIconRight) {
        this.idIconRight = idIconRight;
    }

    public boolean isTypeIcon() {
        return typeIcon;
    }

    public void setTypeIcon(boolean typeIcon) {
        this.typeIcon = typeIcon;
    }

    public int getTypeOrientation() {
        return typeOrientation;
    }

    public void setTypeOrientation(int typeOrientation) {
        this.typeOrientation = typeOrientation;
    }
}
