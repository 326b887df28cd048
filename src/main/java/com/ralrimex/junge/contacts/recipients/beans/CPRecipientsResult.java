/*
 * Serializable result of a recipient pick: the chosen CPRecipientsDetail list, a selection mode
 * defaulting to 0, and a selection cap defaulting to 500.
 */
package com.ralrimex.junge.contacts.recipients.beans;

import java.io.Serializable;
import java.util.List;

public class CPRecipientsResult implements Serializable {

	private static final long serialVersionUID = 2232082048706295516L;

	protected List<CPRecipientsDetail> mRecipientsList;
	
	protected int nSelectType = 0;	//选择类型
	
	protected int mnMaxSelCount = 500;	//最大选择数量

	public List<CPRecipientsDetail> getRecipientsList() {
		return mRecipientsList;
	}
	/**
	 * Stores the caller's list reference itself, so later changes to that list show through.
	 */
	public void setRecipientsList(List<CPRecipientsDetail> list) {
		this.mRecipientsList = list;
	}
	public int getSelectType() {
		return nSelectType;
	}
	public void setSelectType(int nSelectType) {
		this.nSelectType = nSelectType;
	}
	public int getMaxSelCount() {
		return mnMaxSelCount;
	}
	public void setMaxSelCount(int mnMaxSelCount) {
		this.mnMaxSelCount = mnMaxSelCount;
	}
}
