/*
 * Lists six fixed scheme names as rows and puts a custom two-button bar at the bottom.
 * onActivityCreated fills the list and draws the rows first, then builds the bottom bar, unless
 * the application reports a first launch. The left button opens the add-scheme screen with request
 * code 1000.
 */
package com.ralrimex.inoutstock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.view.ContactsTextView;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class ChoiceSchemeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code passed when the add-scheme screen is opened.
     */
    private static final int REQUEST_CODE = 1000;

    private View mView;

    private List<String> list;
    /**
     * Container to which setViews appends one row per list entry.
     */
    private LinearLayout mDenamicLayout;

    private View bottomButtonView;
    private Button mLeftBottomView;
    private Button mRightBottomView;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        list = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.wc_commission_programme_layout, container, false);
        mDenamicLayout = (LinearLayout) mView.findViewById(R.id.cp_detail_dynamic);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch neither the rows nor the bottom bar are created.
        if (BaseApplication.getInstance().isFirstLaunch()) return;

        initData();
        initBottomView();
    }

    private void initData() {
        // Clearing first keeps the list at exactly six entries on each call, while the rows are
        // appended to the layout rather than replaced.
        list.clear();
        list.add("方案一");
        list.add("方案二");
        list.add("方案三");
        list.add("方案四");
        list.add("方案五");
        list.add("方案六");

        setViews();
    }

    private void initBottomView() {
        // Inflated without a parent, then handed to the bottom bar as its custom view.
        bottomButtonView = getActivity().getLayoutInflater().inflate(R.layout.wc_bottom_button_layout, null);
        mLeftBottomView = (Button) bottomButtonView.findViewById(R.id.bottom_left_btn);
        mRightBottomView = (Button) bottomButtonView.findViewById(R.id.bottom_right_btn);
        mLeftBottomView.setText(R.string.add_programme);
        mRightBottomView.setText(R.string.delete_programme);
        mLeftBottomView.setOnClickListener(this);
        mRightBottomView.setOnClickListener(this);
        bottomButtonView.findViewById(R.id.line).setVisibility(View.VISIBLE);

        // The bar is switched to its custom style before it receives the view and is shown.
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(bottomButtonView);
        getBottomBar().show();
    }

    private void setViews() {
        // Each name becomes a ContactsTextView row in the orange font color, added in list order.
        for (String str : list) {
            ContactsTextView contactsTextView = new ContactsTextView(getActivity());
            contactsTextView.getTextView().setText(str);
            contactsTextView.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
            contactsTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            mDenamicLayout.addView(contactsTextView);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons send clicks here, but only the left button's id starts navigation.
        if (v.getId() == R.id.bottom_left_btn) {
            // 添加方案
            NavigateUtil.startAddSchemeActivity(getActivity(), REQUEST_CODE);
        }
    }
}
