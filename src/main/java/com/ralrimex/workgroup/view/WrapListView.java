/*
 * ListView that measures its height to fit all of its rows instead of a bounded height. It also
 * stores a data-change listener that callers can set.
 */
package com.ralrimex.workgroup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class WrapListView extends ListView {

    private Context mContext;

    public WrapListView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

    }


    public WrapListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WrapListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public WrapListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because its top two
        // bits store the mode. With AT_MOST, the list reports the total height of its rows up to
        // that limit.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
    }


    public DataChangedListener dataChangedListener;

    public void setDataChangedListener(DataChangedListener dataChangedListener) {
        this.dataChangedListener = dataChangedListener;
    }


    public interface DataChangedListener {
        public void onSuccess();
    }
}
