package com.ralrimex.workgroup.baselibrary.lisenter;

import java.util.HashMap;

/**
 * 其他工作组消息变化接口回调
 */

public interface OtherWorkgroupUnreadMessageChangeLisenter {
    /**
     * 其他工作组消息变化回调
     *
     * @param mTotal 其他工作组全部未读消息汇总
     * @param mTcidMessageSize 其他工作组每个工作组未读消息
     */
    void onChanged(int mTotal, HashMap<String, Integer> mTcidMessageSize);
}
