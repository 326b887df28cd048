/*
 * Holds one permission setting per action, each a Detail that pairs a type string with a phone
 * string. Nine of the ten settings start as empty Detail objects, so their getters return non-null
 * values whose fields are null. Approve starts null, so getApprove needs a null check until
 * setApprove is called.
 */
package com.quarefen.zerocode.beans;

import java.io.Serializable;

/**
 * 权限
 */
public class Jurisdiction implements Serializable{
    /**
     * Static nested so it can be created and serialized without a Jurisdiction instance; both
     * constructors are package-private, so code outside this package cannot create one directly.
     */
    public static class Detail implements Serializable{
        private String type;
        private String phone;
        Detail(){

        }
        /**
         * Stores both values exactly as given, null included.
         */
        Detail(String type, String phone){
            this.type = type;
            this.phone = phone;
        }
        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    /**
     * Each setter replaces the whole Detail, so passing null makes the matching getter return
     * null.
     */
    private Detail editAdd = new Detail();
    private Detail editModify = new Detail();
    private Detail delete= new Detail();
    private Detail share= new Detail();
    private Detail approve;
    private Detail lookSelf= new Detail();
    private Detail lookLowerLevel= new Detail();
    private Detail lookAll= new Detail();
    private Detail lookOwnerConsumer= new Detail();
    private Detail lookAllConsumer= new Detail();

    public Detail getEditAdd() {
        return editAdd;
    }

    public void setEditAdd(Detail editAdd) {
        this.editAdd = editAdd;
    }

    public Detail getEditModify() {
        return editModify;
    }

    public void setEditModify(Detail editModify) {
        this.editModify = editModify;
    }

    public Detail getDelete() {
        return delete;
    }

    public void setDelete(Detail delete) {
        this.delete = delete;
    }

    public Detail getShare() {
        return share;
    }

    public void setShare(Detail share) {
        this.share = share;
    }

    public Detail getApprove() {
        return approve;
    }

    public void setApprove(Detail approve) {
        this.approve = approve;
    }

    public Detail getLookSelf() {
        return lookSelf;
    }

    public void setLookSelf(Detail lookSelf) {
        this.lookSelf = lookSelf;
    }

    public Detail getLookOwnerConsumer() {
        return lookOwnerConsumer;
    }

    public void setLookOwnerConsumer(Detail lookOwnerConsumer) {
        this.lookOwnerConsumer = lookOwnerConsumer;
    }

    public Detail getLookAllConsumer() {
        return lookAllConsumer;
    }

    public void setLookAllConsumer(Detail lookAllConsumer) {
        this.lookAllConsumer = lookAllConsumer;
    }

    public Detail getLookLowerLevel() {
        return lookLowerLevel;
    }

    public void setLookLowerLevel(Detail lookLowerLevel) {
        this.lookLowerLevel = lookLowerLevel;
    }

    public Detail getLookAll() {
        return lookAll;
    }

    public void setLookAll(Detail look) {
        this.lookAll = look;
    }
}
