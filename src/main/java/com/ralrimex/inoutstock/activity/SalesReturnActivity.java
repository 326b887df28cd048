/*
 * Builds a sales-return reason screen: onCreate fills mBeans with four fixed categories, setViews
 * inflates one row per bean into mDynameicLayout, and tapping a row opens a full-width PopupWindow
 * below it that lists that bean's causes. Both helpers in SalesReturnViewUtil inflate a layout and
 * append it to the given parent, so rows appear in list order. The order in onCreate matters: init
 * must create mBeans and find the container before initData adds to the list and setViews inflates
 * into it. A custom bottom bar with no and yes buttons is installed last.
 */
package com.ralrimex.inoutstock.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.SalesReturnBean;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class SalesReturnActivity extends BaseActivity {

    private View mView;
    private LinearLayout mDynameicLayout;
    private List<SalesReturnBean> mBeans;
    private View mBottomView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the application reports a first launch, the activity closes at once and returns, so
        // no layout, data or bottom bar is set up.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        mView = setBodyLayout(R.layout.wc_sales_return_layout);
        // Top padding equal to the top bar height keeps the body content from sitting under the
        // bar.
        mView.setPadding(0, getTopBarHeight(), 0, 0);
        init();
        initData();
        setViews(mBeans);
        initBottomView();
    }

    /**
     * Must run before initData and setViews, because both use the list and the container found
     * here.
     */
    private void init() {
        mBeans = new ArrayList<>();
        mDynameicLayout = ((LinearLayout) mView.findViewById(R.id.sr_dynamic_load));
    }

    /**
     * Fills mBeans with four beans, ids 1 to 4, each holding a label and two cause strings; the
     * list order becomes the row order on screen.
     */
    private void initData() {
        SalesReturnBean salesReturnBean;

        //1
        salesReturnBean = new SalesReturnBean();
        salesReturnBean.setId(1);
        salesReturnBean.setName("产品:");
        salesReturnBean.setCauses(new String[]{"质量有问题", "产品不合格"});
        mBeans.add(salesReturnBean);

        //2
        salesReturnBean = new SalesReturnBean();
        salesReturnBean.setId(2);
        salesReturnBean.setName("物流:");
        salesReturnBean.setCauses(new String[]{"物流太慢", "快件损坏"});
        mBeans.add(salesReturnBean);

        //3
        salesReturnBean = new SalesReturnBean();
        salesReturnBean.setId(3);
        salesReturnBean.setName("营销:");
        salesReturnBean.setCauses(new String[]{"售后态度不好", "太小气"});
        mBeans.add(salesReturnBean);

        //4
        salesReturnBean = new SalesReturnBean();
        salesReturnBean.setId(4);
        salesReturnBean.setName("备注:");
        salesReturnBean.setCauses(new String[]{"呵呵哒", "嘻嘻"});
        mBeans.add(salesReturnBean);
    }

    private void initBottomView() {
        // Inflated without a parent, then handed to the bottom bar as its custom view.
        mBottomView = getLayoutInflater().inflate(R.layout.wc_sr_bottom_button_item_layout, null);
        TextView leftBtn = (TextView) mBottomView.findViewById(R.id.sr_bottom_left_btn);
        TextView rightBtn = (TextView) mBottomView.findViewById(R.id.sr_bottom_right_btn);
        leftBtn.setText(R.string.no);
        rightBtn.setText(R.string.yes);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The style is switched to custom before the view is supplied and the bar is shown.
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(mBottomView);
        getBottomBar().show();
    }

    private void setViews(List<SalesReturnBean> beans) {
        // A null list is ignored, and an empty list adds no rows.
        if (beans == null) return;
        for (final SalesReturnBean bean : beans) {
            setTextView(SalesReturnViewUtil.addItemView(mDynameicLayout), bean);
        }
    }

    /**
     * Labels one row with the bean's name and makes its whole sr_item_ll area open the causes
     * popup, anchored to the tapped view.
     */
    private void setTextView(View view, final SalesReturnBean bean) {
        TextView textView = (TextView) view.findViewById(R.id.sr_item_textview);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.sr_item_ll);
        textView.setText(bean.getName());
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(v, bean.getCauses());
            }
        });
    }

    /**
     * Sets one cause label and makes a tap on it dismiss the popup if it is still showing; the
     * popup's content view is then set to this label, and update() re-lays it out on screen.
     */
    private void setPopupTextView(View view, String name, final PopupWindow popupWindow) {
        TextView textView = (TextView) view.findViewById(R.id.pw_item_textview);
        textView.setText(name);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        popupWindow.setContentView(textView);
        popupWindow.update();
    }

    /**
     * Creates a new focusable popup on every tap, with width MATCH_PARENT and height WRAP_CONTENT,
     * anchored just below the tapped row.
     */
    private void showPopupWindow(View v, String[] causes) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.wc_popup_window_layout, null);
        LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.pw_Dynamic_load);
        PopupWindow pw = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setTouchable(true);
        pw.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false passes every touch on to the popup's default handling.
                return false;
            }
        });
        pw.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.wc_popup_window_ground));

        // The popup is shown first; then one item per cause, in array order, is inflated into
        // pw_Dynamic_load and passed to setPopupTextView.
        pw.showAsDropDown(v);
        int length = causes.length;
        for (int i = 0; i < length; i++) {
            setPopupTextView(SalesReturnViewUtil.addPopupItemView(layout), causes[i], pw);
        }
    }

    /**
     * Each helper inflates its layout with no parent, appends it to the end of parent and returns
     * the new view, so the caller can fill it in place.
     */
    private static class SalesReturnViewUtil {

        public static View addItemView(ViewGroup parent) {
            ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_sales_return_item_layout, null);
            parent.addView(view);
            return view;
        }

        public static View addPopupItemView(ViewGroup parent) {
            ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_popup_window_item_layout, null);
            parent.addView(view);
            return view;
        }
    }
}
