package com.ralrimex.workgroup.baselibrary.beans;

/**
 * One cell of a grid or list of pictures/people: what it shows and the data behind it.
 */
public class ItemBean {
    /** The data behind the cell (a member, a customer, a photo address ...). */
    public Object object;
    /** Picture address. */
    public String url;
    /** Picture resource, when the cell shows a fixed image (add/remove buttons). */
    public int drawId;
    /** Shown name. */
    public String name;
    /** Account of the person shown. */
    public String userName;
    /** Text shown on the right of the name (the person's position). */
    public String rigthPos;
}
