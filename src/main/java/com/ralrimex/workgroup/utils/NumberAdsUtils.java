/*
 * Turns a phone number into a short lookup code and asks GecodeDatabaseHelper for the matching
 * province. getProvince removes spaces, cuts the number down with trimToGecode and queries the
 * database through the application context. The instance comes from a lazily created singleton.
 */
package com.ralrimex.workgroup.utils;

import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.ralrimex.NumberAds.db.GecodeDatabaseHelper;

import debug.MainApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @描述 号码广告工具类
 */

public class NumberAdsUtils {

    private static NumberAdsUtils adsUtils;

    /**
     * 获取单例对象
     */
    public static NumberAdsUtils getInstance() {
        // Created on the first call and reused afterwards.
        if (adsUtils == null) {
            adsUtils = new NumberAdsUtils();
        }
        return adsUtils;
    }

    /**
     * 隐藏默认构造方法
     */
    private NumberAdsUtils() {

    }

    /**
     * 去掉0和其它截取
     */
    public static String trimToGecode(String inputTempNumber) {

        String inputTemp = inputTempNumber;

        if (inputTemp != null) {

            // A leading "0" with '1' or '2' next keeps two digits, so "0215551234" gives "21". Any
            // other second digit keeps three digits once the length is at least 4, so "0755123"
            // gives "755".
            if (inputTemp.length() >= 3 && inputTemp.startsWith("0")) {

                //010
                if ('1' == inputTemp.charAt(1) || '2' == inputTemp.charAt(1)) {

                    return inputTemp.substring(1, 3);
                } else if (inputTemp.length() >= 4) {

                    return inputTemp.substring(1, 4);
                }
            } else if (inputTemp.length() > 7) {

                // A number without a leading zero and longer than seven characters keeps its first
                // seven, so "13812345678" gives "1381234". Shorter input, null and "0" input below
                // length 3 are returned unchanged.
                return inputTemp.substring(0, 7);
            }
        }
        return inputTemp;
    }

    /**
     * 只适用于全国的，无特殊号码进行处理
     */
    public String getProvince(String phone) {

        String p1 = phone.replace(" ", "");

        String mProvince = null;

        try {
            String gecode;

            // Numbers of three characters or fewer skip the lookup and return null. Any exception
            // from trimming or querying also yields null.
            if (p1.length() > 3) {

                gecode = trimToGecode(p1);

                mProvince = GecodeDatabaseHelper.getInstance(MainApplication.getContext()).queryProvince(gecode);
            }
        }catch (Exception e){

        }
        return mProvince;
    }

    public String getAdscription(String phoneNumber) {
        return "";
    }

    public Map<String, Set<Long>> getAdscriptionContactMap() {
        return new HashMap<>();
    }

    public void loadNumberAds(TextView view, String phoneNumber,
                              String adscription, String markLabel,
                              boolean hideAdsAction) {

    }

    public void pause() {

    }

    public void resume() {

    }

    interface PhoneQuery {

        Uri URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

        String[] PROJECTION = new String[]{
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };

        /**
         * These indexes match the column positions in PROJECTION and must change with it.
         */
        int CONTACT_ID = 0;
        int NUMBER = 1;
    }

    public List<Long> getContactByAdscription(String adscription) {
        return new ArrayList<>();
    }

    public String convertPhoneNumberToNumberSegment(String phoneNumber) {
        return "";
    }
}
