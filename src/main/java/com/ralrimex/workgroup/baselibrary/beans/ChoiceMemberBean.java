/*
 * Carries a list of chosen MemberBean objects; the setter stores the caller's list reference, and
 * the getter returns null until a list is set.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import java.io.Serializable;
import java.util.List;

public class ChoiceMemberBean implements Serializable {

	private static final long serialVersionUID = 7416728200288906122L;
	private List<MemberBean> mChoiceBeans;

	public List<MemberBean> getChoiceBeans() {
		return mChoiceBeans;
	}

	public void setChoiceBeans(List<MemberBean> mChoiceBeans) {
		this.mChoiceBeans = mChoiceBeans;
	}

}
