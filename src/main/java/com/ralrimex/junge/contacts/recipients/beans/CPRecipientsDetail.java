/*
 * Serializable value object for one recipient entry: id, time, display name, content, type codes,
 * flags and a selection mark. equals, hashCode and colone all work on the same eight fields: id,
 * name, content, contentType, recordType, hidden, isXxtxUser and defaultContent. time, isGroupChat
 * and the selection mark are left out, so a copy equals its source when name and content are
 * non-null. isEquals is a narrower match on id, recordType and content only.
 */
package com.ralrimex.junge.contacts.recipients.beans;

import java.io.Serializable;

public class CPRecipientsDetail implements Serializable {
	private static final long serialVersionUID = -9126327203433050333L;

	/**
	 * Defaults are id 0, empty name and content, type codes 0 and all flags false; time starts at
	 * 0 by Java default.
	 */
	protected long 		id				= 0;
	protected long		time;
	protected String 	name 			= "";
	protected String 	content 		= "";
	protected boolean	hidden 			= false;
	protected int 		contentType 	= 0;
	protected int 		recordType 		= 0;
	protected boolean   isXxtxUser		= false;
	protected boolean	isGroupChat     = false;		//是否讨论组
	protected boolean   defaultContent	= false;
	
	/**
	 * UI selection mark; it is excluded from equals, hashCode and colone, so a copy starts
	 * unselected.
	 */
	private boolean isSelect = false;
	
	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public boolean isDefaultContent() {
		return defaultContent;
	}

	public void setDefaultContent(boolean defaultContent) {
		this.defaultContent = defaultContent;
	}

	public int getRecordType() {
		return recordType;
	}

	public void setRecordType(int recordType) {
		this.recordType = recordType;
	}

	public boolean isGroupChat() {
		return isGroupChat;
	}

	public void setGroupChat(boolean isGroupChat) {
		this.isGroupChat = isGroupChat;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isXxtxUser() {
		return isXxtxUser;
	}

	public void setXxtxUser(boolean isXxtxUser) {
		this.isXxtxUser = isXxtxUser;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}
	
	/**
	 * Makes new Strings for name and content; a null name or content leaves the copy's
	 * empty-string default rather than null, so that copy does not equal its source.
	 */
	public CPRecipientsDetail colone() {
		CPRecipientsDetail recipientsDetail = new CPRecipientsDetail();
		recipientsDetail.setId(id);
		recipientsDetail.setDefaultContent(defaultContent);
		recipientsDetail.setContentType(contentType);
		recipientsDetail.setRecordType(recordType);
		recipientsDetail.setHidden(hidden);
		recipientsDetail.setXxtxUser(isXxtxUser);
		
		if(name != null)
			recipientsDetail.setName(new String(name));
		if(content != null)
			recipientsDetail.setContent(new String(content));
		
		return recipientsDetail;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((content == null) ? 0 : content.hashCode());
		result = prime * result + contentType;
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false, and id ^ (id >>>
		// 32) folds the long as Long.hashCode does, e.g. id 5 contributes 5.
		result = prime * result + (defaultContent ? 1231 : 1237);
		result = prime * result + (hidden ? 1231 : 1237);
		result = prime * result + (isXxtxUser ? 1231 : 1237);
		result = prime * result + (int) (id ^ (id >>> 32));
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + recordType;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Because getClass is compared, a subclass instance never equals a plain
		// CPRecipientsDetail, even when all fields match.
		if (getClass() != obj.getClass())
			return false;
		CPRecipientsDetail other = (CPRecipientsDetail) obj;
		
		if (content == null) {
			if (other.content != null)
				return false;
		} else if (!content.equals(other.content))
			return false;
		if (contentType != other.contentType)
			return false;
		if (defaultContent != other.defaultContent)
			return false;
		if (hidden != other.hidden)
			return false;
		if (isXxtxUser != other.isXxtxUser)
			return false;
		if (id != other.id)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (recordType != other.recordType)
			return false;
		return true;
	}

	/**
	 * detail and this entry's content must be non-null, since both are dereferenced; name and
	 * flags are not compared.
	 */
	public boolean isEquals(CPRecipientsDetail detail) {
		if(id != detail.getId()) 
			return false;
		if(recordType != detail.getRecordType())
			return false;
		if(!content.equals(detail.getContent()))
			return false;
		return true;
	}
	
	@Override
	public String toString(){
		// Returns the name, or "No Name" when it is null; an empty name gives an empty string.
		StringBuilder sb = new StringBuilder();
		if(name != null)
			sb.append(name);
		else
			sb.append("No Name");
		return sb.toString();
	}
}
