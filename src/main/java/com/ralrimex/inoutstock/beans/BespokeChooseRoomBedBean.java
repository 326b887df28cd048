/*
 * Pairs one RoomBedBean with a selected flag. BespokeChooseRoomBean keeps a list of these for the
 * beds it shows in a room.
 */
package com.ralrimex.inoutstock.beans;

import com.ralrimex.workgroup.baselibrary.beans.RoomBedBean;

import java.io.Serializable;

/**
 * 功能：附加选中状态的床位信息
 */
public class BespokeChooseRoomBedBean implements Serializable {
    private static final long serialVersionUID = -8398108593284928946L;

    private RoomBedBean roomBedBean;// 床位信息
    /**
     * Starts false until setCheckBed is called, so a new entry is unselected.
     */
    private boolean isCheckBed;// 床位的选中状态

    public RoomBedBean getRoomBedBean() {
        return roomBedBean;
    }

    public void setRoomBedBean(RoomBedBean roomBedBean) {
        this.roomBedBean = roomBedBean;
    }

    public boolean isCheckBed() {
        return isCheckBed;
    }

    public void setCheckBed(boolean isCheckBed) {
        this.isCheckBed = isCheckBed;
    }
}
