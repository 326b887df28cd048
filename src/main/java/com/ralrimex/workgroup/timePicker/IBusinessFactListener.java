package com.ralrimex.workgroup.timePicker;

import com.ralrimex.workgroup.beans.TimePickerBean;

/**
 * Callback for a chosen period and for menu jumps keyed by type.
 */
public interface IBusinessFactListener {
    void selectTime(TimePickerBean timePickerBean);
    /**
     * @return boolean true 处理相对应的跳转事件 false 不处理
     */
    boolean isSelectMenuItem(String type);
}
