// Stand-in for Android-PickerView's OptionsPickerView: up to three linked columns (a second-level
// list per first-level item, a third-level list per second-level item); confirming hands the three indexes to the
// OnOptionsSelectListener. Items show IPickerViewData.getPickerViewText(), else toString().
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView extends BasePickerView {

    private final NumberPicker column1;
    private final NumberPicker column2;
    private final NumberPicker column3;
    private List<?> options1;
    private List<? extends List<?>> options2;
    private List<? extends List<? extends List<?>>> options3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        column1 = addColumn();
        column2 = addColumn();
        column3 = addColumn();
        column1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillColumn2();
            }
        });
        column2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillColumn3();
            }
        });
        setPicker(null, null, null);
    }

    /** Sets the data of the three columns; a null list hides its column. */
    public void setPicker(List<?> options1, List<? extends List<?>> options2, List<? extends List<? extends List<?>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        column1.setVisibility(options1 == null ? View.GONE : View.VISIBLE);
        column2.setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        column3.setVisibility(options3 == null ? View.GONE : View.VISIBLE);
        setTexts(column1, texts(options1));
        fillColumn2();
    }

    private void fillColumn2() {
        setTexts(column2, texts(child(options2, selected(column1, options1))));
        fillColumn3();
    }

    private void fillColumn3() {
        List<?> level2 = child(options3, selected(column1, options1));
        setTexts(column3, texts(child(level2, selected(column2, child(options2, selected(column1, options1))))));
    }

    @Override
    protected void onSubmit(View submit) {
        if (options.optionsSelectListener != null) {
            int i1 = selected(column1, options1);
            List<?> level2 = child(options2, i1);
            int i2 = selected(column2, level2);
            int i3 = selected(column3, child(child(options3, i1), i2));
            options.optionsSelectListener.onOptionsSelect(i1, i2, i3, submit);
        }
    }

    /** The index chosen in a column, 0 when its list is empty. */
    private static int selected(NumberPicker column, List<?> list) {
        return list == null || list.isEmpty() ? 0 : Math.min(column.getValue(), list.size() - 1);
    }

    private static List<?> child(List<?> lists, int index) {
        if (lists == null || index < 0 || index >= lists.size() || !(lists.get(index) instanceof List)) {
            return null;
        }
        return (List<?>) lists.get(index);
    }

    private static String[] texts(List<?> items) {
        if (items == null) {
            return new String[0];
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            String text = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            texts[i] = text == null ? "" : text;
        }
        return texts;
    }
}
