/*
 * Callback that receives a time string together with its year, month, week, day and index.
 */
package com.ralrimex.workgroup.timePicker;

public interface IHintTextOnClick {
    void onClick(String time,int year, int month, int week,int day,int index);
}
