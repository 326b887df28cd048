/*
 * Contract for grouping contact ids by the city their phone numbers resolve to, and for finding
 * the contacts that match a city name or area code. UNKOWN_CITY is the key for numbers that cannot
 * be parsed.
 */
package com.ralrimex.NumberAds.db;

import com.ralrimex.NumberAds.bean.ContactIdAndPhoneNumber;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IPhoneAdscriptionLogic {
    public static final String UNKOWN_CITY = "unkowncity";
    public List<Long> getContactByAdscription(String paramString, List<ContactIdAndPhoneNumber> paramList);

    public Map<String, Set<Long>> getAdscriptionContactMap(List<ContactIdAndPhoneNumber> paramList);
}
