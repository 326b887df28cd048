// Stand-in for Android-PickerView's PickerOptions: the settings the builders (OptionsPickerBuilder, TimePickerBuilder)
// collect for the picker views (OptionsPickerView, TimePickerView). Colours are ARGB values; 0 keeps the platform's
// default. Sizes are in sp.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public final Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;

    public String title = "";
    public boolean cancelable = true;
    public int titleAndButtonSize = 17;
    public int contentSize = 18;
    public int titleColor;
    public int submitColor;
    public int cancelColor;
    public int selectedTextColor;
    public int otherTextColor;
    /** Row spacing of the wheels and rows shown; a NumberPicker always shows three rows at its own spacing. */
    public float lineSpacing = 1.6f;
    public int itemsVisible = 7;

    /** Time picker columns shown: year, month, day, hour, minute, second. */
    public boolean[] type = {true, true, true, false, false, false};
    /** Unit appended to each time column's numbers, in the order of type. */
    public String[] labels = {"", "", "", "", "", ""};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public int gravity = Gravity.CENTER;
    /** Where the picker is shown; null shows it in its own dialog (which is what this stand-in always does). */
    public ViewGroup decorView;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
