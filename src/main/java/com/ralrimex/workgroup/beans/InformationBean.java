/*
 * Maps one row of the information table in the xUtils database to an object. Each field carries a
 * Column annotation naming its column, and the id column is marked as the key. The no-argument
 * constructor gives an empty instance whose columns are then set one by one. Times, amounts and
 * the rating are kept as plain strings, so no format, range or ordering is checked here.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A posted requirement (project, sale, supply, purchase, job...) kept in the local database.
 */
@Table(name = "information")
public class InformationBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The key column; rows are told apart by this value.
     */
    @Column(isId = true, name = "id")
    private int id;
    /**
     * Kind of requirement as a bare number; this class gives its values no names.
     */
    @Column(name = "type")
    private int type;
    @Column(name = "title")
    private String title;
    /**
     * Each annotation name ties the field to a column, so changing a name points the field at a
     * different column.
     */
    @Column(name = "contenttext")
    private String contenttext;
    @Column(name = "connectto")
    private String connectto;
    /**
     * Start and end times are plain text in whatever format the setter receives; nothing checks
     * that start precedes end.
     */
    @Column(name = "starttime")
    private String starttime;
    @Column(name = "endtime")
    private String endtime;
    /**
     * Send time, place and rating are also text, with no parsing.
     */
    @Column(name = "sendtime")
    private String sendtime;
    @Column(name = "sendplace")
    private String sendplace;
    @Column(name = "sendrating")
    private String sendrating;
    /**
     * Holds who posted the requirement, along with their name and photo, as text.
     */
    @Column(name = "sendpeople")
    private String sendpeople;
    @Column(name = "sendpeoplename")
    private String sendpeoplename;
    @Column(name = "sendpeoplephoto")
    private String sendpeoplephoto;
    /**
     * Pay, payment way and bail are text, so no numeric check is made.
     */
    @Column(name = "returnpay")
    private String returnpay;
    @Column(name = "payway")
    private String payway;
    @Column(name = "bail")
    private String bail;
    /**
     * The boolean columns start false on a new instance.
     */
    @Column(name = "facetalk")
    private boolean facetalk;
    @Column(name = "shownumber")
    private boolean shownumber;

    /**
     * Leaves every column at its Java default of 0, null or false until set or loaded.
     */
    public InformationBean() {
    }

    /**
     * 0 until it is set or a row is loaded.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContenttext() {
        return contenttext;
    }

    public void setContenttext(String contenttext) {
        this.contenttext = contenttext;
    }

    public String getConnectto() {
        return connectto;
    }

    public void setConnectto(String connectto) {
        this.connectto = connectto;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String getSendplace() {
        return sendplace;
    }

    public void setSendplace(String sendplace) {
        this.sendplace = sendplace;
    }

    public String getSendrating() {
        return sendrating;
    }

    public void setSendrating(String sendrating) {
        this.sendrating = sendrating;
    }

    public String getSendpeople() {
        return sendpeople;
    }

    public void setSendpeople(String sendpeople) {
        this.sendpeople = sendpeople;
    }

    public String getSendpeoplename() {
        return sendpeoplename;
    }

    public void setSendpeoplename(String sendpeoplename) {
        this.sendpeoplename = sendpeoplename;
    }

    public String getSendpeoplephoto() {
        return sendpeoplephoto;
    }

    public void setSendpeoplephoto(String sendpeoplephoto) {
        this.sendpeoplephoto = sendpeoplephoto;
    }

    public String getReturnpay() {
        return returnpay;
    }

    public void setReturnpay(String returnpay) {
        this.returnpay = returnpay;
    }

    public String getPayway() {
        return payway;
    }

    public void setPayway(String payway) {
        this.payway = payway;
    }

    public String getBail() {
        return bail;
    }

    public void setBail(String bail) {
        this.bail = bail;
    }

    /**
     * The is-prefix getters follow the bean naming for boolean properties.
     */
    public boolean isFacetalk() {
        return facetalk;
    }

    public void setFacetalk(boolean facetalk) {
        this.facetalk = facetalk;
    }

    public boolean isShownumber() {
        return shownumber;
    }

    public void setShownumber(boolean shownumber) {
        this.shownumber = shownumber;
    }
}
