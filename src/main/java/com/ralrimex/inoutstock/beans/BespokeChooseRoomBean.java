/*
 * Wraps a RoomBean with a room-selected flag, the chosen RoomBedBean, and a list of
 * BespokeChooseRoomBedBean entries that each carry their own selected flag, so a room picker can
 * keep selection state next to the base data. The class is Serializable, so instances only
 * serialize if RoomBean and RoomBedBean do as well.
 */
package com.ralrimex.inoutstock.beans;

import com.ralrimex.workgroup.baselibrary.beans.RoomBean;
import com.ralrimex.workgroup.baselibrary.beans.RoomBedBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：附加选中状态的包间信息
 */
public class BespokeChooseRoomBean implements Serializable {
    private static final long serialVersionUID = -6995914646984750715L;

    private RoomBean roomBean;// 包间信息
    private boolean isCheckRoom;// 包间的选中状态
    private RoomBedBean roomBedBean;// 选中的床位信息
    private List<BespokeChooseRoomBedBean> roomBedBeans;// 当前需要显示包间里的床位信息

    public RoomBean getRoomBean() {
        return roomBean;
    }

    public void setRoomBean(RoomBean roomBean) {
        this.roomBean = roomBean;
    }

    public boolean isCheckRoom() {
        return isCheckRoom;
    }

    public void setCheckRoom(boolean isCheckRoom) {
        this.isCheckRoom = isCheckRoom;
    }

    public RoomBedBean getRoomBedBean() {
        return roomBedBean;
    }

    public void setRoomBedBean(RoomBedBean roomBedBean) {
        this.roomBedBean = roomBedBean;
    }

    public List<BespokeChooseRoomBedBean> getRoomBedBeans() {
        // The list is created on first access, so callers can add beds without a null check. A
        // null passed to setRoomBedBeans is replaced here on the next get.
        if (null == roomBedBeans) {
            roomBedBeans = new ArrayList<>();
        }
        return roomBedBeans;
    }

    public void setRoomBedBeans(List<BespokeChooseRoomBedBean> roomBedBeans) {
        this.roomBedBeans = roomBedBeans;
    }
}
