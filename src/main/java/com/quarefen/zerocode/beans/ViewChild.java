/*
 * Links a ViewGroups and a ViewElements with a layout type string, and carries UI state: root,
 * scroll-to-bottom, selected and open flags, a local image path, and an attached
 * EditViewItemAdapter. The no-argument constructor leaves every field null or false, and the
 * three-argument one sets only groups, elements and layout type.
 */
package com.quarefen.zerocode.beans;

import com.quarefen.zerocode.adapter.EditViewItemAdapter;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ViewChild implements Serializable {

    private static final long serialVersionUID = -3995604852658857088L;

    private ViewGroups groups;
    private ViewElements elements;
    private String playouttype;
    private boolean isroot;
    private boolean isScrollBottom;
    private boolean isSelect;
    private boolean isOpen;
    protected String localimg;//本地背景图片
    /**
     * transient keeps Java serialization from writing the adapter, and the Expose settings keep
     * Gson from writing or reading it when Gson honours Expose; after deserialization getAdapter
     * returns null until setAdapter is called again.
     */
    @Expose(serialize = false, deserialize = false)
    private transient EditViewItemAdapter viewItemAdapter;

    public String getLocalimg() {
        return localimg;
    }

    public void setLocalimg(String localimg) {
        this.localimg = localimg;
    }

    public String getPlayouttype() {
        return playouttype;
    }

    public void setPlayouttype(String playouttype) {
        this.playouttype = playouttype;
    }

    public boolean isScrollBottom() {
        return isScrollBottom;
    }

    public void setScrollBottom(boolean scrollBottom) {
        isScrollBottom = scrollBottom;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public EditViewItemAdapter getAdapter() {
        return viewItemAdapter;
    }

    public void setAdapter(EditViewItemAdapter viewItemAdapter) {
        this.viewItemAdapter = viewItemAdapter;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public ViewChild() {

    }

    public boolean isIsroot() {
        return isroot;
    }

    public void setIsroot(boolean isroot) {
        this.isroot = isroot;
    }

    /**
     * The flags and localimg keep their defaults here and must be set through the setters.
     */
    public ViewChild(ViewGroups groups, ViewElements elements, String playouttype) {
        this.groups = groups;
        this.elements = elements;
        this.playouttype = playouttype;
    }

    public ViewGroups getGroups() {
        return groups;
    }

    public void setGroups(ViewGroups groups) {
        this.groups = groups;
    }

    public ViewElements getElements() {
        return elements;
    }

    public void setElements(ViewElements elements) {
        this.elements = elements;
    }
}
