/*
 * Shows one booking item fetched by the "bicode" argument, lets the user pick new start and end
 * times, and sends the item back with a progress value when one of two buttons is pressed.
 * onActivityCreated runs initView, which wires the buttons and starts the fetch. The fetch
 * callback stores mBespokingBean, then setView draws it and selectCustomer may replace the
 * customer heading. Time picks come back through onActivityResult and only change mBespokingBean
 * and the labels; they reach the server only when updateBespokeItem sends the whole bean. Until
 * the fetch returns, both buttons do nothing.
 */
package com.ralrimex.inoutstock.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.DateUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ServiceStartStopForAchievementFragment extends BaseFragment {

    /**
     * Request codes passed to the time picker so onActivityResult can tell which label and bean
     * field a returned time belongs to.
     */
    private static final int CHOICE_START_TIME = 1111;
    private static final int CHOICE_END_TIME = 2222;
    private View mView;
    private String bicode;
    private TextView mCustomerView;
    /**
     * Null until selectBespokeItemById gets a non-empty result; every later step reads and edits
     * this one instance.
     */
    private BespokingBean mBespokingBean;
    private TextView startView;
    private TextView endView;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // getArguments() is not checked, so the fragment must be created with a Bundle holding
        // "bicode".
        bicode = arguments.getString("bicode");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.wc_service_start_stop_for_achievement_layout, container, false);
        mView.setPadding(0, getTopBarHeight(), 0, 0);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch initView is skipped, so no listeners are set and no request is made.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }

        initView();
    }

    private void initView() {
        mCustomerView = (TextView) mView.findViewById(R.id.customer);

        mView.findViewById(R.id.button_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button sends progress "-1" and the right one sends "2"; both take the
                // same update path and differ only in this value.
                updateBespokeItem("-1");
            }
        });
        TextView buttonRight = (TextView) mView.findViewById(R.id.button_right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateBespokeItem("2");

            }
        });

        selectBespokeItemById();
    }

    private void selectBespokeItemById() {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectBespokeItemById(bicode, true, new IInOutStockImpl.ISelectBespokeItemByDate() {
            @Override
            public void getResult(List<BespokingBean> mBespokingBeanList) {
                // A null or empty list leaves mBespokingBean null, so the buttons stay inert and
                // no customer lookup follows.
                if (mBespokingBeanList == null || mBespokingBeanList.size() <= 0) {
                    return;
                }
                mBespokingBean = mBespokingBeanList.get(0);
                // selectCustomer reads the consumer from the bean just stored, and its result
                // later overwrites the heading that setView writes.
                setView();
                selectCustomer();

            }
        }));
    }


    private void updateBespokeItem(String progress) {
        if (mBespokingBean == null) {
            return;
        }
        // The progress is written into the shared bean before sending, so the request also carries
        // any start or end time picked since the fetch.
        mBespokingBean.setProgress(progress);
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).updateBespokeItem(mBespokingBean, true, new IInOutStockImpl.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean mOkOrFail) {
                // On success other screens are told to refresh and this one closes; on failure the
                // bean keeps the new progress and the screen stays open for another try.
                if (mOkOrFail) {
                    // 刷新点台界面
                    EventBus.getDefault().post("REFRESH_BUSINESS_FACT_INBUSINESS");

                    getActivity().finish();

                } else {
                    showToast(ResourceUtil.getStringById(R.string.modify_failure), false);
                }

            }
        }));
    }

    private void setView() {
        int color = Color.parseColor("#39b4de");
        // The consumer name is wrapped in a font tag, inserted into the hint string resource and
        // rendered with Html.fromHtml.
        String temp = "<font color='" + color + "'>" + mBespokingBean.getConsumername() + "</font>";
        String text = ResourceUtil.getStringById(R.string.service_start_stop_hint, temp);
        mCustomerView.setText(Html.fromHtml(text));

        TextView project = (TextView) mView.findViewById(R.id.project);
        TextView beautician = (TextView) mView.findViewById(R.id.beautician);
        // The start and end labels are kept in fields because onActivityResult rewrites them
        // later.
        startView = (TextView) mView.findViewById(R.id.start_clock);
        endView = (TextView) mView.findViewById(R.id.end_clock);

        project.setText(mBespokingBean.getItemsname());
        beautician.setText(mBespokingBean.getBeauticianname());
        startView.setText(mBespokingBean.getDate() + " " + mBespokingBean.getStime());
        endView.setText(mBespokingBean.getDate() + " " + mBespokingBean.getEtime());

        startView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start picker is opened with type 1 and 0L as its time argument.
                NavigateUtil
                        .startTimePickDialog(getActivity(), CHOICE_START_TIME, mBespokingBean.getBicode(), 1, 0L);
            }
        });

        endView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end picker gets type 2 and the current start in milliseconds, parsed from
                // date plus start time with "yyyy-MM-dd HH:mm", so it reflects a start already
                // picked through onActivityResult.
                NavigateUtil.startTimePickDialog(getActivity(), CHOICE_END_TIME, mBespokingBean.getBicode(), 2,
                        DateUtil.getLongTime(mBespokingBean.getDate() + " " + mBespokingBean.getStime(), "yyyy-MM-dd HH:mm"));
            }
        });

    }

    private void selectCustomer() {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectConsumer(mBespokingBean.getConsumer(), PersonInfoManager.getInstance().getCompanyBean().getCid(), false, new IInOutStockImpl.ISelectConsumerListener() {
            @Override
            public void getResult(List<CustomerBean> mCustomerList) {
                if (mCustomerList == null || mCustomerList.size() <= 0) {
                    return;
                }
                CustomerBean customerBean = mCustomerList.get(0);
                // Without a level name the heading from setView stays as it is.
                if (TextUtils.isEmpty(customerBean.getLevelname())) {
                    return;
                }

                String name = "";

                // The name is preferred and a blank name falls back to the username; for example
                // an empty name, username "c01" and level "VIP" put "c01(VIP)" into the hint.
                if (!TextUtils.isEmpty(customerBean.getName())) {
                    int color = Color.parseColor("#39b4de");
                    String temp = "<font color='" + color + "'>" + customerBean.getName() + "(" + customerBean.getLevelname() + ")</font>";
                    name = ResourceUtil.getStringById(R.string.service_start_stop_hint, temp);
                } else {
                    int color = Color.parseColor("#39b4de");
                    String temp = "<font color='" + color + "'>" + customerBean.getUsername() + "(" + customerBean.getLevelname() + ")</font>";
                    name = ResourceUtil.getStringById(R.string.service_start_stop_hint, temp);
                }

                mCustomerView.setText(Html.fromHtml(name));

            }
        }));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled picker, changes nothing.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case CHOICE_START_TIME:
                    ArrayList<String> checktimearrayOne = data.getStringArrayListExtra("checktimearray");
                    // The picker returns timestamps in milliseconds as strings; only the first is
                    // used, and an empty list ends handling. data itself is not null-checked.
                    if (checktimearrayOne.size() <= 0) {
                        return;
                    }
                    // The timestamp is split into a "yyyy-MM-dd" date and an "HH:mm" time; both go
                    // into the bean, but the label then shows only the time, unlike the
                    // date-and-time text setView writes.
                    Date oneDate = new Date(Long.parseLong(checktimearrayOne.get(0).toString()));
                    String startTime = DateUtil.getDateString(oneDate, "HH:mm");
                    String currentDate = DateUtil.getDateString(oneDate, "yyyy-MM-dd");
                    mBespokingBean.setDate(currentDate);
                    mBespokingBean.setStime(startTime);
                    startView.setText(startTime);
                    break;

                case CHOICE_END_TIME:
                    ArrayList<String> checktimearrayOne2 = data.getStringArrayListExtra("checktimearray");
                    if (checktimearrayOne2.size() <= 0) {
                        return;
                    }
                    Date oneDate2 = new Date(Long.parseLong(checktimearrayOne2.get(0).toString()));
                    String endTime = DateUtil.getDateString(oneDate2, "HH:mm");
                    String currentDate2 = DateUtil.getDateString(oneDate2, "yyyy-MM-dd");
                    // The end pick also overwrites the bean's date, so start and end share
                    // whichever date was picked last.
                    mBespokingBean.setDate(currentDate2);
                    mBespokingBean.setEtime(endTime);
                    endView.setText(endTime);
                    break;
            }
        }
    }
}
