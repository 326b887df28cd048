package com.ralrimex.inoutstock.timepickview;

import android.content.Context;
import android.graphics.Region;

import com.ralrimex.apkplug.utils.CustomViewUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 时间格子的计算：把 [startTime, endTime) 按 intervalTime 切成格子，每行 cloum 个。每格存它的毫秒数（字符串），
 * 另有一份显示用的文字（天：MM-dd，时间：HH:mm）。两份都按页（index）缓存；超出时间段的格子为 null。
 */
public class TimerBiz {

    public static final long ONE_DAY = 24 * 60 * 60 * 1000L;

    private final Map<Integer, String[][]> timeCreated = new HashMap<>();
    private final Map<Integer, String[][]> timeCreatedString = new HashMap<>();
    private final Region[][] region;
    private final int row;
    private final int column;

    /**
     * Builds the page for index: a day page covers cloum days (index * cloum days on), a time page
     * one day (index days on).
     */
    public TimerBiz(Context context, int index, long startTime, long endTime, long intervalTime, int cloum,
                    boolean isDay) {
        long offset = isDay ? index * cloum * ONE_DAY : index * ONE_DAY;
        String[][] times = buildTimer(startTime + offset, endTime + offset, intervalTime, cloum);
        timeCreated.put(index, times);
        timeCreatedString.put(index, buildTimer(context, startTime + offset, endTime + offset, intervalTime, cloum, isDay));
        row = times.length;
        column = cloum;
        // The cells of the picker as TimePicker lays it out (nine tenths of the screen wide): square
        // for times, two thirds as high as wide for days. The views set them again on a size change.
        int colWidth = CustomViewUtil.getScreenWidth(context) / 10 * 9 / cloum;
        int rowHeight = isDay ? colWidth / 3 * 2 : colWidth;
        region = new Region[row][column];
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < column; j++) {
                region[i][j] = new Region(colWidth * j, rowHeight * i, colWidth * (j + 1), rowHeight * (i + 1));
            }
        }
    }

    /** 每格的毫秒数 */
    public String[][] buildTimer(long startTime, long endTime, long intervalTime, int cloum) {
        String[][] grid = new String[rows(startTime, endTime, intervalTime, cloum)][cloum];
        int k = 0;
        for (long t = startTime; t < endTime; t += intervalTime, k++) {
            grid[k / cloum][k % cloum] = String.valueOf(t);
        }
        return grid;
    }

    /** 每格显示的文字 */
    public String[][] buildTimer(Context context, long startTime, long endTime, long intervalTime, int cloum,
                                 boolean isDay) {
        SimpleDateFormat format = new SimpleDateFormat(isDay ? "MM-dd" : "HH:mm", Locale.getDefault());
        String[][] grid = new String[rows(startTime, endTime, intervalTime, cloum)][cloum];
        int k = 0;
        for (long t = startTime; t < endTime; t += intervalTime, k++) {
            grid[k / cloum][k % cloum] = format.format(new Date(t));
        }
        return grid;
    }

    private static int rows(long startTime, long endTime, long intervalTime, int cloum) {
        long cells = Math.max(0, (endTime - startTime + intervalTime - 1) / intervalTime);
        return (int) Math.max(1, (cells + cloum - 1) / cloum);
    }

    public Map<Integer, String[][]> getTimeCreated() {
        return timeCreated;
    }

    public Map<Integer, String[][]> getTimeCreatedString() {
        return timeCreatedString;
    }

    public Region[][] getRegion() {
        return region;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }
}
