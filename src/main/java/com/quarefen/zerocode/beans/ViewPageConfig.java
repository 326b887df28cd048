/*
 * Holds the save and sharing settings of one page: its ids, company id, insert location, icon,
 * save-location and permission objects, button style and two share-edit switches. The company id
 * is read from PersonInfoManager's current company when the object is built, so a null company
 * bean there makes construction throw a NullPointerException. The other fields start with fixed
 * defaults and fresh helper objects, which the setters can replace.
 */
package com.quarefen.zerocode.beans;

import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;

import java.io.Serializable;

/**
 * @description 页面配置
 */
public class ViewPageConfig implements Serializable{
    private String id;
    /**
     * Runs on every construction, before any setter can be called; setCid replaces the value
     * afterwards.
     */
    private String cid = PersonInfoManager.getInstance().getCompanyBean().getCid();
    private String pid;//页面ID
    private String insertLocation="self_create";//"self_create":固定值
    private PageIcon icon=new PageIcon();
    /**
     * Takes the SaveBtnId codes "tb", "thb" and "fb" from ViewPageConstant; nothing here checks
     * the value.
     */
    private String saveBtnId="tb";//保存按钮样式tb:两个按钮 thb:三个按钮 fb:四个按钮

    public String getInsertLocation() {
        return insertLocation;
    }

    public void setInsertLocation(String insertLocation) {
        this.insertLocation = insertLocation;
    }

    public PageIcon getIcon() {
        return icon;
    }

    public void setIcon(PageIcon icon) {
        this.icon = icon;
    }

    public String getSaveBtnId() {
        return saveBtnId;
    }

    public void setSaveBtnId(String saveBtnId) {
        this.saveBtnId = saveBtnId;
    }

    public PageSaveLocation getSaveLocation() {
        return saveLocation;
    }

    public void setSaveLocation(PageSaveLocation saveLocation) {
        this.saveLocation = saveLocation;
    }

    public Jurisdiction getJuris() {
        return juris;
    }

    public void setJuris(Jurisdiction juris) {
        this.juris = juris;
    }

    public String getEditBeforeShare() {
        return editBeforeShare;
    }

    public void setEditBeforeShare(String editBeforeShare) {
        this.editBeforeShare = editBeforeShare;
    }

    public String getEditAfterShare() {
        return editAfterShare;
    }

    public void setEditAfterShare(String editAfterShare) {
        this.editAfterShare = editAfterShare;
    }

    /**
     * Although declared after the accessors, these are still initialised during construction, so
     * each new config has its own save-location and permission objects.
     */
    private PageSaveLocation saveLocation=new PageSaveLocation();
    private Jurisdiction juris=new Jurisdiction();
    /**
     * Both share-edit switches start as "1".
     */
    private String editAfterShare = "1";
    private String editBeforeShare = "1";


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
