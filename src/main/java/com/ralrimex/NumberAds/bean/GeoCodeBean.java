package com.ralrimex.NumberAds.bean;

/**
 * Region of a phone number fragment (mobile segment or area code): the city contacts are
 * grouped by.
 */
public class GeoCodeBean {
	private String city;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
