/*
 * Holds the fields of one message preview as a mutable, serializable bean. Callers fill it through
 * setters and read the same values back through getters, with no validation, conversion or
 * cross-field logic. Every String field starts as null and showmember starts as true. Several
 * names come in pairs, such as add1 with add1hint and tvTwo with tvTwoHint, while tvOne and tvFive
 * have no hint field.
 */
package com.ralrimex.workgroup.sendweixin.beans;

import java.io.Serializable;

/**
 * 预览详细信息
 *
 */
public class PreviewBean implements Serializable {

    /**
     * 消息预览属性
     */
    private static final long serialVersionUID = 1227500415179598594L;

    // 通知标题
    private String title;

    //退单原因，报销类型
    private String typeName;
    /**
     * 发布人
     */
    private String tvFourHint;
    /**
     * Hint fields have no default and stay null until their setters run; nothing here ties a hint
     * to its paired value.
     */
    private String tvTwoHint;
    private String add4hint;
    private String add3hint;
    private String add2hint;
    private String add1hint;

    /**
     * Reads tvThreehint, which is declared further down; Java instance methods can use fields
     * declared anywhere in the class. Its lowercase h makes the JavaBeans property name
     * tvThreehint, unlike tvFourHint and tvTwoHint.
     */
    public String getTvThreehint() {
        return tvThreehint;
    }


    public String getTvFourHint() {
        return tvFourHint;
    }

    public void setTvFourHint(String tvFourHint) {
        this.tvFourHint = tvFourHint;
    }

    private String tvThreehint;

    public void setTvThreehint(String tvThreehint) {
        this.tvThreehint = tvThreehint;
    }

    private String details;


    //发布倒计时和发布时间
    private String typeTime;
    private String time;

    private String tvOne;
    private String tvTwo;
    private String tvFour;
    private String tvThree;
    private String tvFive;


    /**
     * Because this boolean getter uses the is prefix, JavaBeans tools see it as the property
     * showmember.
     */
    public boolean isShowmember() {
        return showmember;
    }

    public void setShowmember(boolean showmember) {
        this.showmember = showmember;
    }
    /**
     * Starts true, so a bean that never calls setShowmember reports true from isShowmember.
     */
    private boolean showmember = true;


    public String getAdd1hint() {
        return add1hint;
    }

    public void setAdd1hint(String add1hint) {
        this.add1hint = add1hint;
    }
    public String getAdd1() {
        return add1;
    }

    public void setAdd1(String add1) {
        this.add1 = add1;
    }

    /**
     * add1 to add4 are plain strings matched by name to add1hint to add4hint; each has its own
     * getter and setter.
     */
    private String add1;
    private String add2;
    private String add3;
    private String add4;

    public String getAdd2() {
        return add2;
    }

    public void setAdd2(String add2) {
        this.add2 = add2;
    }

    public String getAdd3() {
        return add3;
    }

    public void setAdd3(String add3) {
        this.add3 = add3;
    }

    public String getAdd4() {
        return add4;
    }

    public void setAdd4(String add4) {
        this.add4 = add4;
    }

    public String getAdd2hint() {
        return add2hint;
    }

    public void setAdd2hint(String add2hint) {
        this.add2hint = add2hint;
    }

    public String getAdd3hint() {
        return add3hint;
    }

    public void setAdd3hint(String add3hint) {
        this.add3hint = add3hint;
    }

    public String getAdd4hint() {
        return add4hint;
    }

    public void setAdd4hint(String add4hint) {
        this.add4hint = add4hint;
    }

    public String getTvTwoHint() {
        return tvTwoHint;
    }

    public void setTvTwoHint(String tvTwoHint) {
        this.tvTwoHint = tvTwoHint;
    }


    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypeTime() {
        return typeTime;
    }

    public void setTypeTime(String typeTime) {
        this.typeTime = typeTime;
    }


    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTvOne() {
        return tvOne;
    }

    public void setTvOne(String tvOne) {
        this.tvOne = tvOne;
    }

    public String getTvTwo() {
        return tvTwo;
    }

    public void setTvTwo(String tvTwo) {
        this.tvTwo = tvTwo;
    }

    public String getTvFour() {
        return tvFour;
    }

    public void setTvFour(String tvFour) {
        this.tvFour = tvFour;
    }

    public String getTvThree() {
        return tvThree;
    }

    public void setTvThree(String tvThree) {
        this.tvThree = tvThree;
    }

    public String getTvFive() {
        return tvFive;
    }

    public void setTvFive(String tvFive) {
        this.tvFive = tvFive;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    /**
     * Returns the fixed serialVersionUID; keeping that constant unchanged lets instances
     * serialized earlier still deserialize after compatible class changes.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
