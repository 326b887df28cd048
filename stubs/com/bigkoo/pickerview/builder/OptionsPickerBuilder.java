// Stand-in for Android-PickerView's OptionsPickerBuilder: collects the settings of a one- to three-column option
// picker; build() builds the picker view (OptionsPickerView).
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    private final PickerOptions options;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        options = new PickerOptions(context);
        options.optionsSelectListener = listener;
    }

    /** Title text. */
    public OptionsPickerBuilder setTitleText(String title) {
        options.title = title;
        return this;
    }

    /** Whether a touch outside the picker closes it. */
    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
        options.cancelable = cancelable;
        return this;
    }

    /** Text size of the title and the two buttons, in sp. */
    public OptionsPickerBuilder d(int size) {
        options.titleAndButtonSize = size;
        return this;
    }

    /** Title colour. */
    public OptionsPickerBuilder setTitleColor(int color) {
        options.titleColor = color;
        return this;
    }

    /** Confirm button colour. */
    public OptionsPickerBuilder setSubmitColor(int color) {
        options.submitColor = color;
        return this;
    }

    /** Cancel button colour. */
    public OptionsPickerBuilder setCancelColor(int color) {
        options.cancelColor = color;
        return this;
    }

    /** Colour of the selected row. */
    public OptionsPickerBuilder setTextColorCenter(int color) {
        options.selectedTextColor = color;
        return this;
    }

    /** Colour of the other rows. */
    public OptionsPickerBuilder setTextColorOut(int color) {
        options.otherTextColor = color;
        return this;
    }

    /** Text size of the rows, in sp. */
    public OptionsPickerBuilder setContentTextSize(int size) {
        options.contentSize = size;
        return this;
    }

    /** Row spacing as a multiple of the text height. */
    public OptionsPickerBuilder setLineSpacingMultiplier(float lineSpacing) {
        options.lineSpacing = lineSpacing;
        return this;
    }

    /** Rows shown at once. */
    public OptionsPickerBuilder setItemVisibleCount(int count) {
        options.itemsVisible = count;
        return this;
    }

    /** Builds the picker; give it its data with setPicker(list1, list2, list3) and show it with show(). */
    public OptionsPickerView build() {
        return new OptionsPickerView(options);
    }
}
