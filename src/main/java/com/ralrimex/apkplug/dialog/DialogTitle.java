/*
 * A TextView that first measures itself as usual. If the last laid-out line ends in an ellipsis,
 * it allows up to two lines, applies a fixed font size read from a plug dimension resource, and
 * measures again so the new settings decide its size.
 */
package com.ralrimex.apkplug.dialog;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.PlugResourceUtil;

public class DialogTitle extends TextView {
    /**
     * Reused on every measure pass, so no new TypedValue is allocated each time.
     */
    private TypedValue outValue = new TypedValue();

    public DialogTitle(Context context) {
        super(context);
    }

    public DialogTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();
            if (lines > 0) {
                // A count above zero on the last line means the shown text was cut short.
                int ellipsisCount = layout.getEllipsisCount(lines - 1);
                if (ellipsisCount > 0) {
                    // title is cut off: allow two lines with the fixed basic font size
                    setSingleLine(false);
                    setMaxLines(2);

                    // Reads the raw complex dimension rather than a pixel size, so the unit and
                    // the number can be passed to setTextSize separately.
                    PlugResourceUtil.getContext().getResources()
                            .getValue(PlugResourceUtil.getDimenIdByName("BASIC_FONT_SIZE_FIXED_B"), outValue, true);
                    // unit of the dimension value
                    int basicFontW = outValue.data >> 0 & 0xf;
                    float basicFontB = TypedValue.complexToFloat(outValue.data);
                    // The cast drops any fraction, so 15.5 becomes 15 in the resource's own unit.
                    setTextSize(basicFontW, (int) basicFontB);
                    // Measures again, because the line and size changes above change the layout;
                    // otherwise the size from the first, single-line measure would stand.
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        }
    }
}
