// Stand-in for Android-PickerView's TimePickerView: year, month, day, hour, minute and second
// columns (those the builder switched on), limited to the builder's date range; confirming hands the chosen date to
// the OnTimeSelectListener. Fields of hidden columns keep the value of the date selected at the start.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final NumberPicker[] pickers = new NumberPicker[6];
    private final Calendar start;
    private final Calendar end;
    /** The date the columns show. */
    private final Calendar current;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? (Calendar) options.startDate.clone() : year(1900, false);
        end = options.endDate != null ? (Calendar) options.endDate.clone() : year(2100, true);
        current = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        clampCurrent();
        for (int i = 0; i < 6; i++) {
            final int index = i;
            final String label = options.labels != null && i < options.labels.length && options.labels[i] != null
                    ? options.labels[i] : "";
            NumberPicker picker = addColumn();
            picker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    // months are 0-based in Calendar, shown 1-based
                    return (index == 1 ? value + 1 : value) + label;
                }
            });
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    if (index == 2) {
                        current.set(Calendar.DAY_OF_MONTH, newVal);
                    } else {
                        // keep the day inside the new month
                        int day = current.get(Calendar.DAY_OF_MONTH);
                        current.set(Calendar.DAY_OF_MONTH, 1);
                        current.set(FIELDS[index], newVal);
                        current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    }
                    clampCurrent();
                    refresh();
                }
            });
            picker.setVisibility(options.type != null && i < options.type.length && options.type[i] ? View.VISIBLE : View.GONE);
            pickers[i] = picker;
        }
        refresh();
    }

    private static Calendar year(int year, boolean last) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        if (last) {
            calendar.set(year, Calendar.DECEMBER, 31, 23, 59, 59);
        } else {
            calendar.set(year, Calendar.JANUARY, 1, 0, 0, 0);
        }
        return calendar;
    }

    private void clampCurrent() {
        if (current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        } else if (current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
    }

    /** Sets every column's range and value from current; a field's range narrows where the range's ends share the higher fields. */
    private void refresh() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int field = FIELDS[i];
            int min = atStart ? start.get(field) : current.getActualMinimum(field);
            int max = atEnd ? end.get(field) : current.getActualMaximum(field);
            if (i == 0) {
                min = start.get(Calendar.YEAR);
                max = end.get(Calendar.YEAR);
            }
            NumberPicker picker = pickers[i];
            picker.setMinValue(Math.min(min, max));
            picker.setMaxValue(max);
            picker.setValue(current.get(field));
            picker.setWrapSelectorWheel(false);
            atStart = atStart && current.get(field) == start.get(field);
            atEnd = atEnd && current.get(field) == end.get(field);
        }
    }

    @Override
    protected void onSubmit(View submit) {
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(current.getTime(), submit);
        }
    }
}
