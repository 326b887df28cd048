// Stand-in for Android-PickerView's TimePickerBuilder (obfuscated "b.b"): collects the settings of a date/time picker;
// a() builds the picker view (e.c).
package com.bigkoo.pickerview.b;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class b {

    private final PickerOptions options;

    public b(Context context, OnTimeSelectListener listener) {
        options = new PickerOptions(context);
        options.timeSelectListener = listener;
    }

    /** Columns shown: year, month, day, hour, minute, second. */
    public b a(boolean[] type) {
        options.type = type;
        return this;
    }

    /** Units shown after the numbers of year, month, day, hour, minute, second. */
    public b a(String... labels) {
        options.labels = labels;
        return this;
    }

    /** Whether a touch outside the picker closes it. */
    public b a(boolean cancelable) {
        options.cancelable = cancelable;
        return this;
    }

    /** Text size of the title and the two buttons, in sp. */
    public b d(int size) {
        options.titleAndButtonSize = size;
        return this;
    }

    /** Confirm button colour. */
    public b c(int color) {
        options.submitColor = color;
        return this;
    }

    /** Cancel button colour. */
    public b b(int color) {
        options.cancelColor = color;
        return this;
    }

    /** Colour of the selected row. */
    public b h(int color) {
        options.selectedTextColor = color;
        return this;
    }

    /** Colour of the other rows. */
    public b g(int color) {
        options.otherTextColor = color;
        return this;
    }

    /** Text size of the rows, in sp. */
    public b e(int size) {
        options.contentSize = size;
        return this;
    }

    /** Row spacing as a multiple of the text height. */
    public b a(float lineSpacing) {
        options.lineSpacing = lineSpacing;
        return this;
    }

    /** Date selected when the picker opens (default: now). */
    public b a(Calendar date) {
        options.date = date;
        return this;
    }

    /** Gravity of the columns in the picker (android.view.Gravity). */
    public b a(int gravity) {
        options.gravity = gravity;
        return this;
    }

    /** Rows shown at once. */
    public b f(int count) {
        options.itemsVisible = count;
        return this;
    }

    /** First and last date that can be chosen. */
    public b a(Calendar startDate, Calendar endDate) {
        options.startDate = startDate;
        options.endDate = endDate;
        return this;
    }

    /** Where the picker is shown; null: in its own dialog. */
    public b a(ViewGroup decorView) {
        options.decorView = decorView;
        return this;
    }

    /** Builds the picker; show it with d(). */
    public com.bigkoo.pickerview.e.c a() {
        return new com.bigkoo.pickerview.e.c(options);
    }
}
