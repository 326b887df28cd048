/*
 * Holds one contact-and-payment record that Gson maps from JSON, with each field filled from the
 * key named in its annotation. Every scalar value stays a string, including price, count and
 * customernum. The payToMe field holds another record of the same type, so records can nest.
 * Getters expose only some fields, while toString prints all of them, including the nested record.
 */
package com.ralrimex.workgroup.me.model;

import com.google.gson.annotations.SerializedName;

public class PayContactMe  {


	/**
	 * Values are kept exactly as the JSON gives them, and a key that is absent leaves its field
	 * null, which the getters return unchanged.
	 */
	@SerializedName("createtime")
	private String createTime;

	@SerializedName("phone")
	private String phone;

	@SerializedName("username")
	private String userName;

	@SerializedName("status")
	private String status;

	@SerializedName("name")
	private String name;

	@SerializedName("wxno")
	private String wxNo;

	@SerializedName("voiceurl")
	private String voiceUrl;

	@SerializedName("companyname")
	private String companyName;

	@SerializedName("cid")
	private String cid;

	@SerializedName("className")
	private String className;

	@SerializedName("id")
	private String id;

	@SerializedName("price")
	private String price;

	@SerializedName("count")
	private String count;

	@SerializedName("customernum")
	private String customerNum;

	@SerializedName("memo")
	private String memo;

	@SerializedName("working")
	private String working;

	@SerializedName("city")
	private String city;

	@SerializedName("province")
	private String province;

	@SerializedName("area")
	private String area;

	/**
	 * Gson builds this from the JSON object under payToMe, and that record can carry its own
	 * payToMe in turn.
	 */
	@SerializedName("payToMe")
	private PayContactMe payToMe;

	public PayContactMe getPayToMe() {
		return payToMe;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public String getCount() {
		return count;
	}

	public String getCustomerNum() {
		return customerNum;
	}

	public String getStatus() {
		return status;
	}

	public String getWxNo() {
		return wxNo;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public String getMemo() {
		return memo;
	}

	public String getWorking() {
		return working;
	}


	@Override
	public String toString() {
		// Labels each value with its JSON key and prints the nested record through that record's
		// own toString, which shows null when it is absent.
		return "PayContactMe{" +
				"createtime='" + createTime + '\'' +
				", phone='" + phone + '\'' +
				", username='" + userName + '\'' +
				", status='" + status + '\'' +
				", name='" + name + '\'' +
				", wxno='" + wxNo + '\'' +
				", voiceurl='" + voiceUrl + '\'' +
				", companyname='" + companyName + '\'' +
				", cid='" + cid + '\'' +
				", className='" + className + '\'' +
				", id='" + id + '\'' +
				", price='" + price + '\'' +
				", count='" + count + '\'' +
				", customernum='" + customerNum + '\'' +
				", memo='" + memo + '\'' +
				", working='" + working + '\'' +
				", city='" + city + '\'' +
				", province='" + province + '\'' +
				", area='" + area + '\'' +
				", payToMe=" + payToMe +
				'}';
	}
}
