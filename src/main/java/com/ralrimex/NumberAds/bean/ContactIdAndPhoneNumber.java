/*
 * Serializable pair of a contact's numeric id and one phone number, which
 * PhoneAdscriptionLogicImpl reads, groups and filters by city.
 */
package com.ralrimex.NumberAds.bean;

import java.io.Serializable;

public class ContactIdAndPhoneNumber implements Serializable {
	public long id;
	public String phoneNumer;
	private static final long serialVersionUID = -3659451923729783655L;

	public ContactIdAndPhoneNumber(long id, String phoneNumer) {
		this.id = id;
		this.phoneNumer = phoneNumer;
	}

	public ContactIdAndPhoneNumber() {
	}
}
