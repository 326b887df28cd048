/*
 * Holds one advertorial record, either filled through setters or parsed from a JSON object or JSON
 * text. Both parsing constructors hand the object to the private AdvertorialJson, which copies
 * each present, non-null key into the field of the same name as a string. Absent or null keys
 * leave their field null. A JSONException raised while reading a key is printed, and the remaining
 * keys are then skipped. The stores, companyname, storename, qrcodeurl and AdvertorialSetBatch
 * fields are not read from JSON and change only through their setters.
 */
package com.ralrimex.workgroup.beans;

import com.ralrimex.workgroup.baselibrary.beans.StoreBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertorialBean implements Serializable{
	
	private String id;
	private String cid;
	private String softid;
	private String sid;
    private String author;
    private String activitime;
    private String title;
    private String content;
    private String username;
    private String pictureurl;
    private String videourl;
    private String softtype;
    private String execute;
    private String isfire;
    /**
     * Capitalised to match the case-sensitive "ClassName" key that AdvertorialJson reads.
     */
    private String ClassName; 
    private String modifytime;
    private String companyname;//服务商名称(创建人)
    private String storename;
    private String qrcodeurl;//分享小程序码
    private List<StoreBean> stores;
    /**
     * Created on demand by getAdvertorialSetBatch, so the field itself can still be null until
     * that getter runs.
     */
    private List<AdvertorialSetBean>  AdvertorialSetBatch;

    private String lid;//创建人id
    private String page;//海报地址

	public String getLid() {
		return lid;
	}
	public void setLid(String lid) {
		this.lid = lid;
	}
	public String getPage() {
		return page;
	}
	public void setPage(String page) {
		this.page = page;
	}
	/**
	 * A null object is ignored by AdvertorialJson, which leaves every field null, as the
	 * no-argument constructor does.
	 */
	public AdvertorialBean(JSONObject object) {
        AdvertorialJson(object);

    }
    /**
     * Malformed JSON text throws here, out to the caller; once the text is parsed, errors on
     * single keys are caught inside AdvertorialJson instead.
     */
    public AdvertorialBean(String json) throws JSONException {
        AdvertorialJson(new JSONObject(json));
    }

    public AdvertorialBean() {
    }
	public String getIsfire() {
		return isfire;
	}
	public void setIsfire(String isfire) {
		this.isfire = isfire;
	}
	public String getActivitime() {
		return activitime;
	}
	public void setActivitime(String activitime) {
		this.activitime = activitime;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getExecute() {
		return execute;
	}
	public void setExecute(String execute) {
		this.execute = execute;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getModifytime() {
		return modifytime;
	}
	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}
	public String getPictureurl() {
		return pictureurl;
	}
	public void setPictureurl(String pictureurl) {
		this.pictureurl = pictureurl;
	}
	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getSoftid() {
		return softid;
	}
	public void setSoftid(String softid) {
		this.softid = softid;
	}
	public String getSofttype() {
		return softtype;
	}
	public void setSofttype(String softtype) {
		this.softtype = softtype;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getVideourl() {
		return videourl;
	}
	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}
	public String getStorename() {
		return storename;
	}
	public void setStorename(String storename) {
		this.storename = storename;
	}
	public List<StoreBean> getStores() {
		return stores;
	}
	public void setStores(List<StoreBean> stores) {
		this.stores = stores;
	}
	public String getCompanyname() {
		return companyname;
	}
	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}
	public String getClassName() {
		return ClassName;
	}
	public void setClassName(String className) {
		ClassName = className;
	}
	/**
	 * Returns the stored list and creates an empty ArrayList first when none is set, so callers
	 * can add to the result and the additions stay on this bean. Passing null to the setter makes
	 * the next call start a new empty list.
	 */
	public List<AdvertorialSetBean> getAdvertorialSetBatch() {
	    if (AdvertorialSetBatch
	    		==null)
	    	AdvertorialSetBatch
	    	=new ArrayList<AdvertorialSetBean>();
		return AdvertorialSetBatch;
	}
	public void setAdvertorialSetBatch(List<AdvertorialSetBean> advertorialSetBatch) {
		AdvertorialSetBatch = advertorialSetBatch;
	}
	
    
    public String getQrcodeurl() {
		return qrcodeurl;
	}
	public void setQrcodeurl(String qrcodeurl) {
		this.qrcodeurl = qrcodeurl;
	}





	/**
	 * Each key is guarded with isNull, which is true both for a missing key and for JSON null, so
	 * those cases keep the field's current value. For example, {"id":"7","title":null} sets id to
	 * "7" and leaves title null. Keys are read in the order written, which matters when one of
	 * them fails.
	 */
	private void AdvertorialJson(JSONObject object) {
        if (object != null) {
            try {
                if (!object.isNull("id")) {
                    id = object.getString("id");
				}
                if (!object.isNull("cid")) {
                    cid = object.getString("cid");
				}
                if (!object.isNull("softid")) {
                    softid = object.getString("softid");
				}
                if (!object.isNull("sid")) {
                    sid = object.getString("sid");
				}
                if (!object.isNull("author")) {
                    author = object.getString("author");
				}
                if (!object.isNull("activitime")) {
                    activitime = object.getString("activitime");
				}
                if (!object.isNull("title")) {
                    title = object.getString("title");
				}
                if (!object.isNull("content")) {
                	content = object.getString("content");
				}
                if (!object.isNull("username")) {
                    username = object.getString("username");
				}
                if (!object.isNull("pictureurl")) {
                    pictureurl = object.getString("pictureurl");
				}
                if (!object.isNull("videourl")) {
                    videourl = object.getString("videourl");
				}
                if (!object.isNull("softtype")) {
                    softtype = object.getString("softtype");
				}
                if (!object.isNull("execute")) {
                    execute = object.getString("execute");
				}
                if (!object.isNull("ClassName")) {
                    	ClassName = object.getString("ClassName");
				}
                if (!object.isNull("modifytime")) {
                    modifytime = object.getString("modifytime");
				}
                
                if (!object.isNull("page")) {
                	page = object.getString("page");
				}
                
                if (!object.isNull("lid")) {
                	lid = object.getString("lid");
				}
                if (!object.isNull("isfire")) {
                    isfire = object.getString("isfire");
				}
            } catch (JSONException e) {
                // The exception is only printed, so the bean keeps the fields set before the
                // failing key and leaves the rest at their earlier values.
                e.printStackTrace();
            }
        }
    }
}
