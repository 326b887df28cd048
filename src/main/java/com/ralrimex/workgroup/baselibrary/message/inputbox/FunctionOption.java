/*
 * Holds one entry of the function panel: name, icon, hint text, position, and whether it is common
 * or hidden. The full constructor resolves the name string and icon drawable from resource ids
 * through the context, and keeps the name id as id. setIconResId reloads the drawable through the
 * stored context, so it relies on an instance made by the full constructor; the no-argument one
 * leaves context null.
 */
package com.ralrimex.workgroup.baselibrary.message.inputbox;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class FunctionOption {

    private Context context;

    private String name;

    /**
     * Not set by either constructor, so it reads 0 until setPosition is called.
     */
    private int position;

    private Drawable iconDrawable;

    private int iconId;

    private boolean isCommonFunction;//是否为常用功能

    private boolean isHide;//是否隐藏

    /**
     * The full constructor stores the name's string resource id here.
     */
    private int id;

    private String hintText;

    public FunctionOption(Context context, int nameId, int iconResId, boolean isCommonFunction, boolean isHide, String hintText) {
        this.context = context;
        this.name = context.getResources().getString(nameId);
        this.id = nameId;
        this.iconDrawable = context.getResources().getDrawable(iconResId);
        this.iconId = iconResId;
        this.isCommonFunction = isCommonFunction;
        this.isHide = isHide;
        this.hintText = hintText;
    }

    public FunctionOption(){}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public boolean getHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isCommonFunction() {
        return isCommonFunction;
    }

    public void setCommonFunction(boolean commonFunction) {
        isCommonFunction = commonFunction;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public void setIconDrawable(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
    }

    public int getIconResId() {
        return iconId;
    }

    public void setIconResId(int iconResId) {
        // Updates the id and the drawable together so that getIconResId and getIconDrawable stay
        // in step.
        this.iconId = iconResId;
        this.iconDrawable = context.getResources().getDrawable(iconResId);
    }
}
