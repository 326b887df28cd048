package com.ralrimex.apkplug.view.cooperation;

/**
 * Default rewriting of linked text before it is used: a phone number keeps only its digits and a
 * leading '+', so "138-0013 8000" becomes "13800138000"; other links pass unchanged.
 */
public class DefaultLinkedDataPretreater implements LinkedDataPretreater {

	@Override
	public String pretreat(String linkedData, int styleID) {
		if (linkedData == null) {
			return null;
		}
		if (styleID == BaseCooperationText.StyleID.PHONE_NUMBER.getId()) {
			StringBuilder number = new StringBuilder();
			for (int i = 0; i < linkedData.length(); i++) {
				char c = linkedData.charAt(i);
				if (Character.isDigit(c) || (c == '+' && number.length() == 0)) {
					number.append(c);
				}
			}
			return number.toString();
		}
		return linkedData;
	}
}
