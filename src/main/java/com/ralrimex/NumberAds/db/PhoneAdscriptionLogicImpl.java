/*
 * Resolves contacts' phone numbers to cities through an injected IPhoneAdscription and answers two
 * queries. normalizeNumber reduces a number to a lookup key: it applies the IContactsLogic
 * transform, strips one known dialing prefix, then keeps the area-code digits of a zero-prefixed
 * number or the first seven digits of any other number. getAdscriptionContactMap groups every
 * contact id under the city of its key. getContactByAdscription turns a 2–4 digit query into a
 * city, then collects the contacts whose key is in that city's fragment set.
 */
package com.ralrimex.NumberAds.db;

import android.text.TextUtils;
import android.util.Log;

import com.ralrimex.NumberAds.bean.ContactIdAndPhoneNumber;
import com.ralrimex.NumberAds.bean.GeoCodeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class PhoneAdscriptionLogicImpl implements IPhoneAdscriptionLogic {
    /**
     * Checked in array order, and only the first prefix that matches is stripped. For example,
     * "+8613812345678" becomes "13812345678".
     */
    private static final String[] countryPrefixes = {"17951", "12593", "17911", "10193", "17909", "+86", "0086"};
    /**
     * A query made entirely of 2 to 4 digits is treated as an area code and resolved to a city
     * name before lookup.
     */
    private static final Pattern digitPattern = Pattern.compile("\\d{2,4}");
    private static IPhoneAdscriptionLogic instance = null;
    private Map<String, Set<Long>> adscriptionMap;
    private IPhoneAdscription adscription;
    IContactsLogic contactsLogic;

    public PhoneAdscriptionLogicImpl(IPhoneAdscription adscription, IContactsLogic contactsLogic) {
        this.adscription = adscription;
        this.contactsLogic = contactsLogic;
    }

    /**
     * Returns "" for null or for input shorter than seven characters, before the transform runs.
     * If the transform leaves the text unchanged, "+8613812345678" becomes "1381234",
     * "01012345678" becomes "10" and "07551234567" becomes "755".
     */
    public String normalizeNumber(String phonenumber) {
        if (phonenumber == null || phonenumber.length() < 7) {
            return "";
        }
        phonenumber = contactsLogic.transTelNumber(phonenumber, "");
        phonenumber = stripCountryPrefix(phonenumber);
        phonenumber = extractAreaPrefix(phonenumber);
        return phonenumber;
    }

    boolean isDigit(char c) {
        return (c >= '0') && (c <= '9');
    }

    boolean isChineseChar(char c) {
        // 19968 to 40869 is 0x4E00 to 0x9FA5, the core CJK Unified Ideographs range.
        return (c >= 19968) && (c <= 40869);
    }

    /**
     * Returns true for an empty string, because the loop never runs.
     */
    boolean isDigitsOrChinese(String name) {
        int size = name.length();
        for (int i = 0; i < size; i++) {
            char c = name.charAt(i);
            if ((!isDigit(c)) && (!isChineseChar(c))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public List<Long> getContactByAdscription(String adsription, List<ContactIdAndPhoneNumber> allnumebers) {
        if (TextUtils.isEmpty(adsription)) {
            return null;
        }
        if (adsription.length() <= 1) {
            return null;
        }
        if (!isDigitsOrChinese(adsription)) {
            return null;
        }
        String query = adsription;
        if (digitPattern.matcher(query).matches()) {
            query = this.lookupCity(query);
        }
        // lookupCity returns "" for an unknown code, so query becomes null only when a bean's city
        // is itself null.
        if (query == null) return null;

        Set<Long> queryResult = null;
        // Any cached map entry for the city wins. The fragment scan runs only when the cache is
        // absent or has no entry for that city.
        if (adscriptionMap != null) queryResult = adscriptionMap.get(query);
        if (queryResult == null && adscription != null) {
            Set<Integer> nums = adscription.getCityFragment(query);
            if (nums != null) {
                // A null or empty contact list leaves queryResult null, so the method returns
                // null.
                if (allnumebers != null && !allnumebers.isEmpty()) {
                    queryResult = collectMatchingContacts(allnumebers, nums);
                }
            }

        }
        List<Long> ret = null;
        // An empty match set is also reported as null rather than an empty list, so callers must
        // treat null as no match.
        if (queryResult != null && queryResult.size() > 0) {
            ret = new ArrayList<Long>();
            ret.addAll(queryResult);
        }
        return ret;
    }

    @Override
    public Map<String, Set<Long>> getAdscriptionContactMap(List<ContactIdAndPhoneNumber> allEntries) {
        Log.d("number","查询联系人");
        // allEntries must be non-null. An empty list logs and returns null instead of a map.
        if (allEntries.size() > 0) {
            return groupContactsByCity(allEntries);
        }
        Log.d("number","联系人查询null");
        return null;
    }

    /**
     * Collects the ids of entries whose normalized key, parsed as an int, is among the city's
     * codes. Each matched entry is removed from the caller's list through the iterator, so the
     * list must support removal and will shrink across calls. For example, the key "1381234" is
     * tested as 1381234.
     */
    private Set<Long> collectMatchingContacts(List<ContactIdAndPhoneNumber> entries, Set<Integer> cityCodes) {
        Set<Long> set = new HashSet<Long>();
        for (Iterator<ContactIdAndPhoneNumber> itr = entries.iterator(); itr.hasNext(); ) {
            ContactIdAndPhoneNumber e = itr.next();
            if (e == null) {
                continue;
            }
            String phone = normalizeNumber(e.phoneNumer);
            if (TextUtils.isEmpty(phone)) {
                continue;
            }
            if (!TextUtils.isDigitsOnly(phone)) {
                continue;
            }
            // Keys are at most seven characters (see extractAreaPrefix) and digits only, so
            // parseInt cannot overflow. Leading zeros are dropped in the parse.
            int fragNum = Integer.parseInt(phone);
            if (cityCodes.contains(fragNum)) {
                set.add(e.id);
                itr.remove();
            }
        }
        return set;
    }

    /**
     * The result always holds the "unkowncity" key, which has the same value as UNKOWN_CITY, even
     * when its set is empty. Entries with an empty or non-numeric key go there. Entries whose geo
     * lookup returns null are placed in no set at all.
     */
    private Map<String, Set<Long>> groupContactsByCity(List<ContactIdAndPhoneNumber> entries) {
        Map<String, Set<Long>> map = new HashMap<String, Set<Long>>();
        map.put("unkowncity", new HashSet<Long>());
        Set<Long> defaultSet = map.get("unkowncity");
        for (ContactIdAndPhoneNumber e : entries) {
            if (e == null) {
                continue;
            }
            String phone = normalizeNumber(e.phoneNumer);
            Log.d("number", "phone" + "+" + phone);
            if ((TextUtils.isEmpty(phone)) || (!TextUtils.isDigitsOnly(phone))) {
                if (defaultSet != null) {
                    defaultSet.add(e.id);
                }
            } else {
                final GeoCodeBean geo = adscription.getPhoneGeoAttribute(phone);
                if (geo != null) {
                    // Contacts that resolve to the same city share one set, created the first time
                    // that city is seen.
                    Set<Long> set = map.get(geo.getCity());
                    if (set == null) {
                        set = new HashSet<Long>();
                        map.put(geo.getCity(), set);
                    }
                    set.add(e.id);
                }
            }
        }
        return map;
    }

    /**
     * Returns "" rather than null when the code has no geo entry, so the caller goes on to look up
     * an empty city name.
     */
    private String lookupCity(String digitStr) {
        final GeoCodeBean geo = adscription.getPhoneGeoAttribute(digitStr);
        if (geo != null) return geo.getCity();
        return "";
    }

    private String stripCountryPrefix(String phonenumber) {
        if (phonenumber != null) {
            String[] prefixes = countryPrefixes;
            int count = prefixes.length;
            for (int i = 0; i < count; i++) {
                String prefix = prefixes[i];
                if (phonenumber.startsWith(prefix)) {
                    return phonenumber.substring(prefix.length(), phonenumber.length());
                }
            }
        }
        return phonenumber;
    }

    /**
     * Keys a zero-prefixed number by its area code and any other number by its first seven digits.
     * "0755…" gives "755" and "13812345678" gives "1381234".
     */
    private String extractAreaPrefix(String phonenumber) {
        if (phonenumber == null) {
            return phonenumber;
        }
        if ((phonenumber.length() >= 3) && (phonenumber.startsWith("0"))) {
            // area codes 01x and 02x keep two digits after the leading zero
            if (('1' == phonenumber.charAt(1)) || ('2' == phonenumber.charAt(1))) {
                return phonenumber.substring(1, 3);
            }
            // A three-character zero-prefixed number whose second digit is not 1 or 2, such as
            // "075", falls through and is returned whole.
            if (phonenumber.length() >= 4) {
                return phonenumber.substring(1, 4);
            }
        } else if (phonenumber.length() > 7) {
            return phonenumber.substring(0, 7);
        }
        return phonenumber;
    }

    /**
     * Geo data source. getPhoneGeoAttribute maps a key to a GeoCodeBean or null, and
     * getCityFragment maps a city name to the integer keys that belong to it.
     */
    public interface IPhoneAdscription {
        public abstract GeoCodeBean getPhoneGeoAttribute(String paramString);

        public abstract Set<Integer> getCityFragment(String paramString);

    }
}
