/*
 * Describes one button of a dialog setup as serializable state: its label, the function name
 * stored with it and that function's parameter list.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 对话配置中的一个按钮：名称、功能和参数
 */
public class ButtonFunctionaBeans implements Serializable {

    private static final long serialVersionUID = 5672095378419263346L;

    /** 按钮名称 */
    private String buttonName;
    /** 功能名 */
    private String functionName;
    /** 参数 */
    private List<ParameterBeans> parameterBeans;

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    /**
     * Null until set; there is no empty-list default, so callers check before iterating.
     */
    public List<ParameterBeans> getParameterBeans() {
        return parameterBeans;
    }

    public void setParameterBeans(List<ParameterBeans> parameterBeans) {
        this.parameterBeans = parameterBeans;
    }
}
