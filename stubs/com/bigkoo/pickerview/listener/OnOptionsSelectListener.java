// Stand-in for Android-PickerView's OnOptionsSelectListener: the option picker's confirm, with the index chosen in
// each of the three columns (0 for a column without data) and the confirm button.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
