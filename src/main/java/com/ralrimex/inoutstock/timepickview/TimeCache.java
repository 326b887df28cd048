/*
 * Holds shared static collections, keyed by strings, for occupied times, checked time segments,
 * their lengths and their regions.
 */
package com.ralrimex.inoutstock.timepickview;

import android.graphics.Region;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 该类封装所有的时间数据缓存类<br/>
 */
public class TimeCache {

    /** 指定年月该单item占用的时间数据*/
    public static List<Integer> mAlreadyOccupyTimes = new ArrayList<>();

    /** 已用时间分割的片段集合*/
    public static HashMap<String ,List<String>> mAlreadyCheckTimes = new HashMap<>();

    /** 已用时间分割的片段长度集合*/
    public static HashMap<String ,List<Integer>> mAreadyCheckTimeParts = new HashMap<>();

    public static HashMap<String ,List<Region>> mAlreadyCheckTimeRegions = new HashMap<>();
}
