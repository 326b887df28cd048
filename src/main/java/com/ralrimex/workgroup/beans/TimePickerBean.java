/*
 * Plain serializable holder with public mutable fields and no logic; ints start at 0 and strings
 * at null.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

public class TimePickerBean implements Serializable{
	private static final long serialVersionUID = -7813675941249284283L;
	public int year;
	public int month;
	public int week;
	public int day;
	public int index;
	public String currentTime;
	public String startTime;
	public String endTime;
	public String type;
}
