// Stand-in for Android-PickerView's OnTimeSelectListener: the time picker's confirm, with the chosen date and the
// confirm button.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
