/*
 * Holds three string keys, which as interface fields are implicitly public static final.
 */
package com.ralrimex.inoutstock.utils;

public interface Constants {
    String FRAGMENT_KEY = "fragment_key";
    String ACTIVITY_TITLE_RES_KEY = "activity_title_res_key";
    String ACTIVITY_TITLE_KEY = "activity_title_key";
}
