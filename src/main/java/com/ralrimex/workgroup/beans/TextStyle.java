/*
 * Public mutable text-display settings with preset defaults; showIcon and showBorder start false
 * as Java boolean defaults.
 */
package com.ralrimex.workgroup.beans;

public class TextStyle {
    public String text = "";
    public float textSize = 13f;
    public String hint = "";
    public float strokeWidth = 10f;
    public int lineCount = 4;
    public float alpha = 0.5f;
    public int maxLines = 6;
    public boolean bold = false;
    public boolean showIcon;

    public boolean showBorder;
}
