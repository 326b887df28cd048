/*
 * Holds string key constants for the objectives code, one per standard or metric named in its
 * comments; the interface declares no methods.
 */
package com.ralrimex.workgroup.objectives.util;

public interface ObjectMemoryConstant {
    /**
     * 新业绩
     */
    String OBJECT_XINYEJI = "object_xinyeji";
    /**
     * 管理者奖励标准
     */
    String OBJECT_JIANGE = "object_jiangli";

    /**
     * 客户压力标准
     */
    String OBJECT_HAOLAOKA = "object_haolaoka";

    /**
     * 拖客压力标准
     */
    String OBJECT_TUOKE = "object_tuoke";

    /**
     * 惩罚标准
     */
    String OBJECT_CHENGFA = "object_chengfa";

}
