/*
 * Holds one contact's values from the device contacts provider plus app-specific extras, and turns
 * the provider-backed fields back into a ContentValues row. Most scalar fields are boxed so that
 * null can mean "never set". toContentValues leaves such fields out, and the primitive getters
 * report them as 0 or false. Phone numbers and raw contacts are lists that this class only stores
 * and returns.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import android.content.ContentValues;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 联系人实体类
 */
public class ContactBean implements Serializable {
    private static final long serialVersionUID = -8247824640112820955L;

	private Long id;
	private Long nameRawContactId;
	private String displayName;
	private Long photoID;
	private Long photoFileId;
	private String customRingtone;
	private Boolean sendToVoicemail;
	private Integer timesContacted;
	private Long lastTimeContacted;
	private Boolean starred;
	private Boolean hasPhoneNumber;
    private String defaultTel;
    private String lookup;
	private Long statusUpdateID;
    private String snsName;
    private String snsStatusText;

    private List<String> mPhones;
    //某个联系人，在数据库中可能包含了多条rawcontact的数据，每条数据对应了不同
    //的账号信息，如电话，邮箱或者其他第三方软件账号等
    private List<RawContactBean> rawContacts;

	public List<String> getPhones() {
		return mPhones;
	}

	public void setPhones(List<String> phones) {
		this.mPhones = phones;
	}

	/**
	 * Builds a row holding only the fields that were set, so a fresh bean gives empty
	 * ContentValues. Booleans are written as 1 or 0; for example, starred = true puts starred = 1.
	 * nameRawContactId, statusUpdateID, the sns fields, isSecret, photoIndex and both lists never
	 * go into the row.
	 */
	public ContentValues toContentValues(){
        ContentValues values = new ContentValues();
        
        // An id of 0 or below counts as unset and is left out, which matches getId reporting a
        // null id as 0.
        if(this.id != null && this.id > 0)
			values.put("_id", this.id);
        if(this.displayName != null)
        	values.put("display_name", this.displayName);
        if(this.photoID != null)
        	values.put("photo_id", this.photoID);
        if(this.customRingtone != null)
        	values.put("custom_ringtone", this.customRingtone);
        if(this.sendToVoicemail != null)
        	values.put("send_to_voicemail", this.sendToVoicemail ? 1 : 0);
        if(this.timesContacted != null)
        	values.put("times_contacted", this.timesContacted);
        if(this.lastTimeContacted != null)
        	values.put("last_time_contacted", this.lastTimeContacted);
        if(this.starred != null)
        	values.put("starred", this.starred ? 1 : 0);
        if(this.hasPhoneNumber != null)
        	values.put("has_phone_number", this.hasPhoneNumber ? 1: 0);
        // default_tel is the same column name as
        // ContactsContractExt.ContactsColumnsExt.DEFAULT_TEL.
        if(this.defaultTel != null)
            values.put("default_tel", this.defaultTel);
        if(this.lookup != null)
            values.put("lookup", this.lookup);
        if(this.photoFileId != null)
            values.put("photo_file_id", photoFileId);
        
        return values;
	}

	/**
	 * True only when snsName is neither null nor empty; the status text plays no part.
	 */
	public boolean isSnsContact() {
        return !TextUtils.isEmpty(snsName);
    }

    public String getSnsName() {
        return snsName;
    }

    public void setSnsName(String snsName) {
        this.snsName = snsName;
    }


    public String getSnsStatus() {
        return snsStatusText;
    }

    public void setSnsStatus(String status) {
        this.snsStatusText = status;
    }

	/**
	 * Returns 0 for a null id, so callers cannot tell an unset id from an explicit 0.
	 */
	public long getId() {
		if (id == null)return 0;
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getNameRawContactId() {
		if (nameRawContactId == null)return 0;
		return nameRawContactId;
	}

	/**
	 * Unlike the other setters for boxed fields, this one takes a Long, so it can reset the field
	 * to null. getNameRawContactId then returns 0.
	 */
	public void setNameRawContactId(Long nameRawContactId) {
		this.nameRawContactId = nameRawContactId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public long getPhotoID() {
		if (photoID == null)return 0;
		return photoID;
	}

	public void setPhotoID(long photoID) {
		this.photoID = photoID;
	}

	public long getPhotoFileId() {
		if (photoFileId == null)return 0;
		return photoFileId;
	}

	public void setPhotoFileId(long photoFileId) {
		this.photoFileId = photoFileId;
	}


	public String getCustomRingtone() {
		return customRingtone;
	}

	public void setCustomRingtone(String customRingtone) {
		this.customRingtone = customRingtone;
	}

	public boolean getSendToVoicemail() {
		if (sendToVoicemail == null)return false;
		return sendToVoicemail;
	}

	public void setSendToVoicemail(boolean value) {
		this.sendToVoicemail = value;
	}

	public int getTimesContacted() {
		if (timesContacted == null)return 0;
		return timesContacted;
	}

	public void setTimesContacted(int timesContacted) {
		this.timesContacted = timesContacted;
	}

	public long getLastTimeContacted() {
		if (lastTimeContacted == null)return 0;
		return lastTimeContacted;
	}

	public void setLastTimeContacted(long lastTimeContacted) {
		this.lastTimeContacted = lastTimeContacted;
	}

	public boolean getStarred() {
		if (starred == null)return false;
		return starred;
	}

	public void setStarred(boolean value) {
		this.starred = value;
	}

	public boolean getHasPhoneNumber() {
		if (hasPhoneNumber == null)return false;
		return hasPhoneNumber;
	}

	public void setHasPhoneNumber(boolean value) {
		this.hasPhoneNumber = value;
	}

    public String getDefaultTel() {
        return defaultTel;
    }

    public void setDefaultTel(String defaultTel) {
        this.defaultTel = defaultTel;
    }

    public String getLookup() {
        return lookup;
    }

    public void setLookup(String lookup) {
        this.lookup = lookup;
    }

    public long getStatusUpdateID() {
		if (statusUpdateID == null)return 0;
		return statusUpdateID;
	}

	public void setStatusUpdateID(long value) {
		this.statusUpdateID = value;
	}

    /**
     * isSecret and photoIndex are primitives, so they default to false and 0, and toContentValues
     * never writes them.
     */
    private boolean isSecret;

    public boolean isSecret() {
        return isSecret;
    }

    public void setSecret(boolean secret) {
        isSecret = secret;
    }

    private int photoIndex;

    public int getPhotoIndex() {
        return photoIndex;
    }

    public void setPhotoIndex(int index) {
        photoIndex = index;
    }

    public List<RawContactBean> getRawContacts() {
        return rawContacts;
    }

    public void setRawContacts(List<RawContactBean> rawContacts) {
        this.rawContacts = rawContacts;
    }
}
