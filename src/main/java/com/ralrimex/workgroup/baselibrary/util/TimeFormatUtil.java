/*
 * Formats durations given in seconds as text. There are two styles using hours, minutes and
 * seconds with Chinese unit markers, and one minutes-and-seconds style using ' and " marks.
 */
package com.ralrimex.workgroup.baselibrary.util;

public class TimeFormatUtil {
	private static TimeFormatUtil formatUtil = null;

	public static TimeFormatUtil getInstance() {
		if (formatUtil == null) {
			return new TimeFormatUtil();
		}else {
			return formatUtil;
		}
	}

	private int MINITES = 60;

	private TimeFormatUtil() {
	}

	//实现格式:x时x分x秒，不显示为0部分
	public String getTimeBySeconds1(long length) {
		// For example, 3725 gives hours 1, remainder 125, minutes 2 and seconds 5, producing
		// 01时02分05秒. 3605 gives 01时05秒 because zero parts are skipped, and 0 gives an empty
		// string. Hours are not capped, so 100 hours prints as 100时.
		StringBuilder sb = new StringBuilder();
		int hours = (int) (length / (60 * 60));
		int minitues = 0;
		int seconds = 0;
		if (hours > 0) {
			long minus = length % (60 * 60);
			minitues = (int) (minus / (60));
			if (minitues > 0) {
				seconds = (int) (minus % (60));
			} else {
				seconds = (int) minus;
			}
		} else {
			minitues = (int) (length / (60));
			if (minitues > 0) {
				seconds = (int) (length % (60));
			} else {
				seconds = (int) length;
			}
		}
		if (hours > 0) {
			if (hours < 10) {
				sb.append("0");
			}
			sb.append(hours).append("时");
		}
		if (minitues > 0) {
			if (minitues < 10) {
				sb.append("0");
			}
			sb.append(minitues).append("分");
		}
		if (seconds > 0) {
			if (seconds < 10) {
				sb.append("0");
			}
			sb.append(seconds + "秒");
		}
		return sb.toString();
	}

	//实现格式:x时x分x秒，不补零，不显示为0部分
	public String getTimeBySeconds2(long length) {
		// This uses the same split as getTimeBySeconds1 but without padding: 3725 gives 1时2分5秒 and
		// 60 gives 1分.
		StringBuilder sb = new StringBuilder();
		int hours = (int) (length / (60 * 60));
		int minitues = 0;
		int seconds = 0;
		if (hours > 0) {
			long minus = length % (60 * 60);
			minitues = (int) (minus / (60));
			if (minitues > 0) {
				seconds = (int) (minus % (60));
			} else {
				seconds = (int) minus;
			}
		} else {
			minitues = (int) (length / (60));
			if (minitues > 0) {
				seconds = (int) (length % (60));
			} else {
				seconds = (int) length;
			}
		}
		if (hours > 0) {
			sb.append(hours).append("时");
		}
		if (minitues > 0) {
			sb.append(minitues).append("分");
		}
		if (seconds > 0) {
			sb.append(seconds + "秒");
		}

		return sb.toString();
	}

	/**
	 * 格式: x' x"，不足一分钟时只显示 x"
	 */
	public String getTimeBySeconds(long length) {
		// For example, 125 gives 2' 5" and 45 gives 45". Seconds are not padded, so 65 gives 1'
		// 5".
		int minitues = (int) (length / MINITES);
		int seconds = (int) (length % MINITES);

		if (minitues == 0) {
			return "" + seconds + "\"";
		}

		return "" + minitues + "'" + " " + seconds + "\"";
	}
}
