// Stand-in for Android-PickerView's OptionsPickerBuilder (obfuscated "b.a"): collects the settings of a one- to
// three-column option picker; a() builds the picker view (e.b).
package com.bigkoo.pickerview.b;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

public class a {

    private final PickerOptions options;

    public a(Context context, OnOptionsSelectListener listener) {
        options = new PickerOptions(context);
        options.optionsSelectListener = listener;
    }

    /** Title text. */
    public a a(String title) {
        options.title = title;
        return this;
    }

    /** Whether a touch outside the picker closes it. */
    public a a(boolean cancelable) {
        options.cancelable = cancelable;
        return this;
    }

    /** Text size of the title and the two buttons, in sp. */
    public a d(int size) {
        options.titleAndButtonSize = size;
        return this;
    }

    /** Title colour. */
    public a c(int color) {
        options.titleColor = color;
        return this;
    }

    /** Confirm button colour. */
    public a b(int color) {
        options.submitColor = color;
        return this;
    }

    /** Cancel button colour. */
    public a a(int color) {
        options.cancelColor = color;
        return this;
    }

    /** Colour of the selected row. */
    public a g(int color) {
        options.selectedTextColor = color;
        return this;
    }

    /** Colour of the other rows. */
    public a f(int color) {
        options.otherTextColor = color;
        return this;
    }

    /** Text size of the rows, in sp. */
    public a e(int size) {
        options.contentSize = size;
        return this;
    }

    /** Row spacing as a multiple of the text height. */
    public a a(float lineSpacing) {
        options.lineSpacing = lineSpacing;
        return this;
    }

    /** Rows shown at once. */
    public a h(int count) {
        options.itemsVisible = count;
        return this;
    }

    /** Builds the picker; give it its data with a(list1, list2, list3) and show it with d(). */
    public com.bigkoo.pickerview.e.b a() {
        return new com.bigkoo.pickerview.e.b(options);
    }
}
