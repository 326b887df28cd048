// Stand-in for Android-PickerView's TimePickerBuilder: collects the settings of a date/time picker; build() builds the
// picker view (TimePickerView).
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {

    private final PickerOptions options;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        options = new PickerOptions(context);
        options.timeSelectListener = listener;
    }

    /** Columns shown: year, month, day, hour, minute, second. */
    public TimePickerBuilder setType(boolean[] type) {
        options.type = type;
        return this;
    }

    /** Units shown after the numbers of year, month, day, hour, minute, second. */
    public TimePickerBuilder setLabel(String... labels) {
        options.labels = labels;
        return this;
    }

    /** Whether a touch outside the picker closes it. */
    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        options.cancelable = cancelable;
        return this;
    }

    /** Text size of the title and the two buttons, in sp. */
    public TimePickerBuilder d(int size) {
        options.titleAndButtonSize = size;
        return this;
    }

    /** Confirm button colour. */
    public TimePickerBuilder setSubmitColor(int color) {
        options.submitColor = color;
        return this;
    }

    /** Cancel button colour. */
    public TimePickerBuilder setCancelColor(int color) {
        options.cancelColor = color;
        return this;
    }

    /** Colour of the selected row. */
    public TimePickerBuilder setTextColorCenter(int color) {
        options.selectedTextColor = color;
        return this;
    }

    /** Colour of the other rows. */
    public TimePickerBuilder setTextColorOut(int color) {
        options.otherTextColor = color;
        return this;
    }

    /** Text size of the rows, in sp. */
    public TimePickerBuilder setContentTextSize(int size) {
        options.contentSize = size;
        return this;
    }

    /** Row spacing as a multiple of the text height. */
    public TimePickerBuilder setLineSpacingMultiplier(float lineSpacing) {
        options.lineSpacing = lineSpacing;
        return this;
    }

    /** Date selected when the picker opens (default: now). */
    public TimePickerBuilder setDate(Calendar date) {
        options.date = date;
        return this;
    }

    /** Gravity of the columns in the picker (android.view.Gravity). */
    public TimePickerBuilder setGravity(int gravity) {
        options.gravity = gravity;
        return this;
    }

    /** Rows shown at once. */
    public TimePickerBuilder setItemVisibleCount(int count) {
        options.itemsVisible = count;
        return this;
    }

    /** First and last date that can be chosen. */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        options.startDate = startDate;
        options.endDate = endDate;
        return this;
    }

    /** Where the picker is shown; null: in its own dialog. */
    public TimePickerBuilder setDecorView(ViewGroup decorView) {
        options.decorView = decorView;
        return this;
    }

    /** Builds the picker; show it with show(). */
    public TimePickerView build() {
        return new TimePickerView(options);
    }
}
