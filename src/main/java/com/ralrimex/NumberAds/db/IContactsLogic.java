/*
 * Contract that turns a phone number and a SIM code into another number string.
 */
package com.ralrimex.NumberAds.db;

public interface IContactsLogic {
	String transTelNumber(String	phoneNumber,String	simCode);
}
