/*
 * Wraps a HashSet of ChooseBean so a selection can travel as one Serializable object; duplicates
 * collapse according to ChooseBean's equals and hashCode.
 */
package com.ralrimex.workgroup.beans;

import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;

import java.io.Serializable;
import java.util.HashSet;

public class IntentSendBean implements Serializable {

	private static final long serialVersionUID = -6614030386780207697L;
	private HashSet<ChooseBean> chooseBeans;

	public HashSet<ChooseBean> getChooseBeans() {
		return chooseBeans;
	}

	public void setChooseBeans(HashSet<ChooseBean> chooseBeans) {
		this.chooseBeans = chooseBeans;
	}
}
