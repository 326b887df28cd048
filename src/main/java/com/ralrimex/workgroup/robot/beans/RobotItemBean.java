/*
 * Serializable pair of a module name and its list of RobotSetBean entries.
 */
package com.ralrimex.workgroup.robot.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 机器人RV条目Bean
 */

public class RobotItemBean implements Serializable {
    private static final long serialVersionUID = 5770942914047734151L;
    /**
     * 模块名称
     */
    private String module;
    /**
     * 模块具体功能
     */
    private List<RobotSetBean> setBeens;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    /**
     * Never returns null: a missing list, including one cleared by setSetBeens(null), is replaced
     * by a new empty ArrayList that is stored, so callers can add to the returned list directly.
     */
    public List<RobotSetBean> getSetBeens() {
        if (setBeens == null) {
            setBeens = new ArrayList<>();
        }
        return setBeens;
    }

    public void setSetBeens(List<RobotSetBean> setBeens) {
        this.setBeens = setBeens;
    }
}
