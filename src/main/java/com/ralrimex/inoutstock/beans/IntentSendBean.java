/*
 * Serializable wrapper around a HashSet of ChooseBean, so a set of selections can be passed as one
 * object. The set stays null until setChooseBeans is called.
 */
package com.ralrimex.inoutstock.beans;

import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;

import java.io.Serializable;
import java.util.HashSet;

public class IntentSendBean implements Serializable{

	private static final long serialVersionUID = -6614030386780207697L;
	
	private HashSet<ChooseBean> chooseBeans;

	public HashSet<ChooseBean> getChooseBeans() {
		return chooseBeans;
	}

	public void setChooseBeans(HashSet<ChooseBean> chooseBeans) {
		this.chooseBeans = chooseBeans;
	}

	
	
}
