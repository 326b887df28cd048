/*
 * Read contract for country dialing-code records: the whole list, or one record found by its phone
 * code.
 */
package com.ralrimex.workgroup.dao;

import com.ralrimex.workgroup.beans.CountyCode;

import java.util.List;

public interface CountryCodeDao {
	public List<CountyCode> getCountryCodeList();
	public CountyCode getCountyCode(String countryCode);
}
