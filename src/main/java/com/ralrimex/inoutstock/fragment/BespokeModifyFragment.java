/*
 * Edits one existing booking, identified by the bicode argument, as a table of service rows. Once
 * the views are built, the booking's rows are fetched from the server. The customer is then looked
 * up from the first row's consumer, and one row view is added for each row. Tapping a row's count,
 * time, room or beautician cell stores that row's bean and views in the mCurrent fields and opens
 * a dialog or picker. Picker results come back through onActivityResult, which edits the stored
 * bean and sends it with updateBespokeItem. The bottom bar deletes the whole booking or closes the
 * screen, and the static TimeCache sets are cleared on deletion and when the view is destroyed.
 */
package com.ralrimex.inoutstock.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.BespokeChooseRoomBean;
import com.ralrimex.inoutstock.beans.CardItemDurationBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.timepickview.TimeCache;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.DateUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.RoomBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BespokeModifyFragment extends BaseFragment implements IFragmentRequestPermission {
    /**
     * Root view inflated in onCreateView; initView and the result handlers look up the header,
     * memo, voice and table views inside it.
     */
    private View mView;
    /**
     * 动态布局，向该布局中添加View。
     */
    private LinearLayout mDynamicLayout;
    /**
     * 补充Item
     */
    private RelativeLayout mAddLayout;

    /**
     * 发起人
     */
    private TextView mOriginatorTextView;
    /**
     * Custom bottom bar content with two buttons. It is inflated without a parent because
     * getBottomBar() takes it as its custom view.
     */
    private View bottomButtonView;
    private Button mLeftBottomView;
    private Button mRightBottomView;
    private TextView mCustomerView;
    private PlayVoiceView mRemarkVoice;
    private EditText mMemoEditText;
    /**
     * Server path of the voice remark. It is set from the loaded rows, replaced by recording, and
     * cleared by the popup's delete item. updateBespokeItem copies it into every bean it sends.
     */
    private String mRemarkUrl;
    /**
     * Non-null from the start whenever arguments are present, because initDataWhenOnCreate creates
     * an empty bean. selectConsumer replaces it with the first match from the server.
     */
    private CustomerBean mCustomerBean;
    /**
     * Booking code from the arguments. It keys the load, the delete and the time picker, and rows
     * of the same booking are skipped when occupied slots are collected.
     */
    private String bicode;
    private TextView mOrderNumTextView;
    /**
     * Bean of the row whose cell was tapped last. onActivityResult edits this bean, so it must be
     * set by the click handler before the picker is started.
     */
    private BespokingBean mCurrentBean;
    /**
     * Cell that updateBespokeItem writes into on success. The success callback reads it when the
     * response arrives, not when the request is sent.
     */
    private TextView mCurrentTextView;
    /**
     * Placeholder image of the tapped cell. Room and time results hide it and show the text cell
     * instead.
     */
    private ImageView mCurrentImageView;
    /**
     * Request codes passed to the pickers. onActivityResult switches on them to decide which field
     * of mCurrentBean the returned data fills.
     */
    private static final int CHOICE_CARDITEM = 1002;
    private static final int CHOICE_ROOM = 1003;
    private static final int CHOICE_BEATU = 1004;
    private static final int CHOICE_TIME = 1005;

    /**
     * Every row added by setItemView, in table order. The delete button does nothing while this
     * list is empty, so deletion waits until the first row has been loaded.
     */
    private List<BespokingBean> bespokingBeans;

    private StoreBean mStoreBean;
    private CompanyBean mCompanyBean;

    /**
     * Assigned from the tapped row's delete icon when the time cell is tapped.
     */
    private ImageView deleteImg;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Company comes from the signed-in session. Its cid is sent with the customer lookup, the
        // duration lookup and every new row bean.
        mCompanyBean = PersonInfoManager.getInstance().getCompanyBean();
        bespokingBeans = new ArrayList<>();
        Bundle bundle = getArguments();
        // Without arguments, the store, bicode and customer all stay null. When arguments exist, a
        // missing store becomes an empty StoreBean so that getSid calls do not dereference null.
        if (bundle != null) {
            mStoreBean = (StoreBean) bundle.getSerializable("store_bean");
            bicode = bundle.getString("bicode");
            if (mStoreBean == null)
                mStoreBean = new StoreBean();
            mCustomerBean = new CustomerBean();
        }
        // Registration pairs with the unregister in onDestroy. onEventMainThread below gives the
        // bus a subscriber method for String events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.wc_bespoke_motify_fragment_layout, container, false);
        // Pads the content by the top and bottom bar heights so the bars do not cover it.
        mView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On the first launch nothing is built or loaded. The views, bottom bar and server request
        // below are all skipped.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // Order matters here. initView adds the header and finds the text views that the load
        // callback fills, so it must run before selectBespokeItemById.
        initView();
        initBottomView();
        selectBespokeItemById();
        // Pan mode keeps the memo field and the count dialog's field visible when the keyboard
        // opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void initBottomView() {
        bottomButtonView = getActivity().getLayoutInflater().inflate(R.layout.wc_bottom_button_layout, null);
        mLeftBottomView = (Button) bottomButtonView.findViewById(R.id.bottom_left_btn);
        mRightBottomView = (Button) bottomButtonView.findViewById(R.id.bottom_right_btn);

        // The right button only finishes the activity; edits already sent with updateBespokeItem
        // stay saved.
        mRightBottomView.setText(R.string.cancel);
        mLeftBottomView.setText(R.string.delete_bespoke);

        mRightBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mLeftBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete requires at least one loaded row. The request itself is keyed only by
                // bicode, so it removes the whole booking rather than a single row.
                if (bespokingBeans.size() < 1)
                    return;
                index = 0;
                deleteBespokeItem();
            }
        });

        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(bottomButtonView);
        getBottomBar().show();
    }

    private int index = 0;

    private void deleteBespokeItem() {
        // On success, clears the shared TimeCache sets used by the time picker, posts the refresh
        // string for other subscribers, and closes the screen. On failure it only shows a toast
        // and keeps the screen open.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).deleteBespokeItem(bicode, true, new IInOutStockImpl.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean isSuccess) {
                if (isSuccess) {
                    TimeCache.mAlreadyCheckTimes.clear();
                    TimeCache.mAlreadyOccupyTimes.clear();
                    TimeCache.mAreadyCheckTimeParts.clear();
                    TimeCache.mAlreadyCheckTimeRegions.clear();
                    EventBus.getDefault().post("REFRESH_BUSINESS_FACT_INBUSINESS");
                    showToast(R.string.delete_success, false);
                    getActivity().finish();
                } else {
                    showToast(R.string.delete_fail, false);
                }
            }
        }));
    }

    private void selectBespokeItemById() {
        // The callback parameter hides the field of the same name. This loop reads the server's
        // list, while setItemView appends each row to the field.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectBespokeItemById(bicode, true, new IInOutStockImpl.ISelectBespokeItemByDate() {
            @Override
            public void getResult(List<BespokingBean> bespokingBeans) {
                if (bespokingBeans != null && bespokingBeans.size() > 0) {
                    // The customer is taken from the first row only. All rows of one booking are
                    // expected to share a consumer.
                    selectConsumer(bespokingBeans.get(0).getConsumer());
                    for (BespokingBean bespokingBean : bespokingBeans) {
                        // Order number, memo, voice path and originator are overwritten by each
                        // row in turn, so the values shown come from the last row.
                        mRemarkUrl = bespokingBean.getRemarkvoice();
                        mOrderNumTextView.setText(bespokingBean.getBicode());
                        mMemoEditText.setText(bespokingBean.getRemark());
                        // Shows the operator's display name, or falls back to the operator id when
                        // the name is empty.
                        if (!TextUtils.isEmpty(bespokingBean.getOperatorname())) {
                            mOriginatorTextView.setText(bespokingBean.getOperatorname());
                        } else {
                            mOriginatorTextView.setText(bespokingBean.getOperator());
                        }
                        setItemView(bespokingBean);
                    }
                }
            }
        }));
    }

    private void selectConsumer(String consumer) {
        // Whether or not a customer is found, setHintView runs once the response arrives. With no
        // match, the empty CustomerBean from initDataWhenOnCreate is kept.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectConsumer(consumer, mCompanyBean.getCid(), true, new IInOutStockImpl.ISelectConsumerListener() {
            @Override
            public void getResult(List<CustomerBean> customerBeans) {
                if (customerBeans != null && customerBeans.size() > 0) {
                    mCustomerBean = customerBeans.get(0);
                }
                setHintView();
            }
        }));
    }

    /**
     * Checks the beautician first, then date, start time and occupy time, then room, and stops at
     * the first missing value with its toast. The shared memo and voice path are copied into the
     * bean, so each row update also saves the remark. The bean is changed locally before sending;
     * on failure only a toast is shown and the cell text stays as it was.
     */
    private void updateBespokeItem(final BespokingBean bespokingBean, final String content) {
        if (TextUtils.isEmpty(bespokingBean.getBeautician())) {
            showToast(R.string.please_select_beautician, false);
            return;
        }
        if (TextUtils.isEmpty(bespokingBean.getDate()) || TextUtils.isEmpty(bespokingBean.getStime()) || TextUtils.isEmpty(bespokingBean.getOccupytime())) {
            showToast(R.string.please_select_times, false);
            return;
        }
        if (TextUtils.isEmpty(bespokingBean.getRoomid())) {
            showToast(R.string.please_select_room, false);
            return;
        }
        bespokingBean.setRemark(mMemoEditText.getText().toString());
        bespokingBean.setRemarkvoice(mRemarkUrl);
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).updateBespokeItem(bespokingBean, true, new IInOutStockImpl.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean isSuccess) {
                if (isSuccess) {
                    // content is the text the caller built for the changed cell, for example a
                    // room name and bed name on two lines.
                    mCurrentTextView.setText(content);
                    EventBus.getDefault().post("REFRESH_BUSINESS_FACT_INBUSINESS");
                } else {
                    showToast(R.string.modify_failure, false);
                }
            }
        }));
    }

    /**
     * Finds the shared header views and adds the column header row as the first child of the
     * table. The add-item row is hidden, so no new rows can be added from this screen.
     */
    private void initView() {
        mDynamicLayout = (LinearLayout) mView.findViewById(R.id.dynamic_layout);
        mAddLayout = (RelativeLayout) mView.findViewById(R.id.add);
        mOriginatorTextView = (TextView) mView.findViewById(R.id.originator_name);
        mCustomerView = (TextView) mView.findViewById(R.id.customer);
        mMemoEditText = (EditText) mView.findViewById(R.id.memo);
        mRemarkVoice = (PlayVoiceView) mView.findViewById(R.id.remark_voice);

        mOrderNumTextView = (TextView) mView.findViewById(R.id.order_number);
        // Hides the add-item row so only existing booking rows are edited.
        ViewUtil.hide(mAddLayout);

        setHeadView();
    }

    /**
     * 设置Head头
     */
    private void setHeadView() {
        // The header is added before any row, so it always stays first in mDynamicLayout.
        View head = ReservationViewUtil.addHeadView(mDynamicLayout);
        TextView tv1 = (TextView) head.findViewById(R.id.data1);
        TextView tv2 = (TextView) head.findViewById(R.id.data2);
        TextView tv3 = (TextView) head.findViewById(R.id.data3);
        TextView tv4 = (TextView) head.findViewById(R.id.data4);
        TextView tv5 = (TextView) head.findViewById(R.id.data5);
        tv1.setText(ResourceUtil.getStringById(R.string.reservation_card));
        tv2.setText(ResourceUtil.getStringById(R.string.reservation_num));
        tv3.setText(ResourceUtil.getStringById(R.string.reservation_time));
        tv4.setText(ResourceUtil.getStringById(R.string.reservation_room));
        tv5.setText(ResourceUtil.getStringById(R.string.reservation_beautician));
    }

    /**
     * 设置每一条数据条目
     */
    private void setItemView(final BespokingBean bespokingBean) {
        // Inflates one row, fills its five cells from the bean and wires its click handlers. The
        // bean is appended to bespokingBeans. Each handler stores this row's bean and views in the
        // mCurrent fields before opening a picker, because the result comes back later without any
        // row reference.
        View item = ReservationViewUtil.addItemView(mDynamicLayout);
        TextView data1 = (TextView) item.findViewById(R.id.data1);
        final TextView data2 = (TextView) item.findViewById(R.id.data2);
        final TextView data3 = (TextView) item.findViewById(R.id.data3);
        RelativeLayout data3Layout = (RelativeLayout) item.findViewById(R.id.data3_layout);
        final ImageView data3Img = (ImageView) item.findViewById(R.id.data3_img);
        final TextView data4 = (TextView) item.findViewById(R.id.data4);
        RelativeLayout data4Layout = (RelativeLayout) item.findViewById(R.id.data4_layout);
        final ImageView data4Img = (ImageView) item.findViewById(R.id.data4_img);
        final TextView data5 = (TextView) item.findViewById(R.id.data5);
        RelativeLayout data5Layout = (RelativeLayout) item.findViewById(R.id.data5_layout);
        final ImageView data5Img = (ImageView) item.findViewById(R.id.data5_img);
        final ImageView deleteView = (ImageView) item.findViewById(R.id.delete);

        // The delete icon starts hidden for every loaded row.
        ViewUtil.hide(deleteView);

        data3.setHint(R.string.click_add);
        data4.setHint(R.string.click_add);
        data5.setHint(R.string.click_add);
        data2.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));

        if (!TextUtils.isEmpty(bespokingBean.getItemsname()))
            data1.setText(bespokingBean.getItemsname());
        // The count cell can only be tapped when the row already has a count; rows without one get
        // no dialog.
        if (!TextUtils.isEmpty(bespokingBean.getTimes())) {
            data2.setText(ResourceUtil.getStringById(R.string.reservation_frequency, bespokingBean.getTimes()));
            data2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCurrentTextView = data2;
                    showChangeDialogView(bespokingBean);
                }
            });
        }
        // Prefers the beautician's display name and falls back to the beautician username. If both
        // are empty, the cell keeps its layout defaults.
        if (!TextUtils.isEmpty(bespokingBean.getBeauticianname())) {
            data5.setText(bespokingBean.getBeauticianname());
            ViewUtil.show(data5);
            ViewUtil.hide(data5Img);
        } else if (!TextUtils.isEmpty(bespokingBean.getBeautician())){
            data5.setText(bespokingBean.getBeautician());
            ViewUtil.show(data5);
            ViewUtil.hide(data5Img);
        }
        // The room text needs both a room name and a bed name. A room without a bed shows the
        // placeholder image here, even though onActivityResult accepts a room without a bed.
        if (!TextUtils.isEmpty(bespokingBean.getRoomname()) && !TextUtils.isEmpty(bespokingBean.getRoombedname())) {
            ViewUtil.show(data4);
            ViewUtil.hide(data4Img);
            data4.setText(bespokingBean.getRoomname() + "\n" + bespokingBean.getRoombedname());
        } else {
            ViewUtil.hide(data4);
            ViewUtil.show(data4Img);
        }
        // The time text needs date, start and end. For example, "2" is not enough alone; date,
        // "09:00" and "10:00" show as the date, then "09:00-10:00" on a second line.
        if (!TextUtils.isEmpty(bespokingBean.getDate()) && !TextUtils.isEmpty(bespokingBean.getStime()) && !TextUtils.isEmpty(bespokingBean.getEtime())) {
            ViewUtil.show(data3);
            ViewUtil.hide(data3Img);
            data3.setText(bespokingBean.getDate() + "\n" + bespokingBean.getStime() + "-" + bespokingBean.getEtime());
        } else {
            ViewUtil.hide(data3);
            ViewUtil.show(data3Img);
        }
        data3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentBean = bespokingBean;
                mCurrentTextView = data3;
                mCurrentImageView = data3Img;
                deleteImg = deleteView;
                final String roombedid = bespokingBean.getRoombedid();
                final String beautician = bespokingBean.getBeautician();
                // A bed and a beautician must be chosen before times, because occupied slots are
                // matched by bed and by beautician.
                if (TextUtils.isEmpty(roombedid)) {
                    showToast(R.string.please_select_room, false);
                    return;
                }
                if (TextUtils.isEmpty(beautician)) {
                    showToast(R.string.please_select_beautician, false);
                    return;
                }
                // Duration and count are needed for the length below; without them the tap is
                // silently ignored.
                if (TextUtils.isEmpty(bespokingBean.getItemtimes()) || TextUtils.isEmpty(bespokingBean.getTimes())) {
                    return;
                }
                // The other bookings are fetched for the store on the current day, not on the
                // row's own date.
                String date = DateUtil.getDateString(new Date(), "yyyy-MM-dd");
                IInOutStockImpl.getInstance(getActivity()).selectBespokeItemByDate(date, mStoreBean.getSid(), true, new IInOutStockImpl.ISelectBespokeItemByDate() {
                    @Override
                    public void getResult(List<BespokingBean> bespokingBeans) {
                        // Length is per-unit duration times count. For example, item times "30"
                        // and times "2" give 60.0. Float.valueOf throws on text that is not a
                        // number.
                        float duration = Float.valueOf(bespokingBean.getItemtimes()) * Float.valueOf(bespokingBean.getTimes());
                        // isChoice is true when the row already has an occupy time.
                        boolean isChoice = !TextUtils.isEmpty(bespokingBean.getOccupytime());
                        ArrayList<Integer> times = new ArrayList<>();
                        if (bespokingBeans != null && bespokingBeans.size() > 0) {
                            Set<Integer> timeSet = new HashSet<>();
                            // Bookings whose bicode matches this row, and bookings with an empty
                            // occupy time, are skipped; all other bookings are counted.
                            for (int i = 0; i < bespokingBeans.size(); i++) {
                                BespokingBean bean = bespokingBeans.get(i);
                                if (bespokingBean.getBicode().equals(bean.getBicode())) {
                                    continue;
                                }
                                String time = bean.getOccupytime();
                                if (TextUtils.isEmpty(time)) {
                                    continue;
                                }
                                // 只统计同一床位或同一美容师已占用的时段
                                if (roombedid.equals(bean.getRoombedid()) || beautician.equals(bean.getBeautician())) {
                                    String[] strings = time.split(",");
                                    if (strings == null)
                                        continue;
                                    for (int j = 0; j < strings.length; j++) {
                                        timeSet.add(Integer.valueOf(strings[j]));
                                    }
                                }
                            }
                            // The set is copied into a list because the picker takes an ArrayList;
                            // the order follows the HashSet.
                            for (Integer time : timeSet) {
                                times.add(time);
                            }
                        }
                        // The result comes back to onActivityResult as CHOICE_TIME.
                        NavigateUtil.startTimePickDialog(getActivity(), CHOICE_TIME, bespokingBean.getBicode(), duration, isChoice, times, roombedid, beautician, mStoreBean, true);
                    }
                });
            }
        });
        // Clears this row's time fields and cell text on the device only; no server request is
        // sent here.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data3.setText("");
                bespokingBean.setOccupytime("");
                bespokingBean.setDate("");
                bespokingBean.setStime("");
                ViewUtil.hide(deleteView);
            }
        });
        // Rooms are fetched first, and the room picker opens only when the store has at least one
        // room.
        data4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentBean = bespokingBean;
                mCurrentTextView = data4;
                mCurrentImageView = data4Img;
                queryStoreRoom(true);
            }
        });
        data5Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentBean = bespokingBean;
                mCurrentTextView = data5;
                mCurrentImageView = data5Img;

                // Opens the single-choice member list for this store, which returns as
                // CHOICE_BEATU.
                NavigateUtil.startSingleChoiceMember(getActivity(), CHOICE_BEATU, mStoreBean.getSid(), "4");
            }
        });
        bespokingBeans.add(bespokingBean);
    }

    /**
     * 预约，修改预约次数。
     *
     * @param bespokingBean
     */
    private void showChangeDialogView(final BespokingBean bespokingBean) {
        // Dialog for changing a row's count. Input must be a positive number, and when the row has
        // a reminder value it must not exceed that value. For example, with reminder "5", input 6
        // shows the remaining-times toast and 3 is accepted. The dialog closes right after the
        // update is sent, before the server answers.
        final Dialog mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        LinearLayout layout = ((LinearLayout) mDialog.findViewById(R.id.layout));
        int widthPixels = CustomViewUtil.getScreenWidth(getActivity());
        // The dialog is 90% of the screen width; for example, 1080 pixels gives 972.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widthPixels * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        layout.setLayoutParams(layoutParams);

        final EditText mEditText = (EditText) mDialog.findViewById(R.id.grn_change_dialog_et);
        TextView mLeftTextView = (TextView) mDialog.findViewById(R.id.grn_change_dialog_left);
        TextView mRightTextView = (TextView) mDialog.findViewById(R.id.grn_change_dialog_right);
        Editable etext = mEditText.getText();
        // Places the cursor after any existing text in the field.
        Selection.setSelection(etext, etext.length());
        mLeftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mRightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editText = mEditText.getText().toString();
                if (TextUtils.isEmpty(editText)) {
                    Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.input_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Integer.valueOf throws on text that is not a whole number, such as "1.5".
                int num = Integer.valueOf(editText);
                if (num <= 0) {
                    Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.input_can_not_be_less_than_zero), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TextUtils.isEmpty(bespokingBean.getReminder()) && num > Integer.valueOf(bespokingBean.getReminder())) {
                    Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.surplus_times, bespokingBean.getReminder()), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The bean takes the new count before the request, and the cell text built from it
                // is shown only on success.
                bespokingBean.setTimes(editText);
                updateBespokeItem(bespokingBean, ResourceUtil.getStringById(R.string.reservation_frequency, bespokingBean.getTimes()));
                mDialog.dismiss();
            }
        });

        // The keyboard opens with the dialog and is hidden again by the dismiss listener,
        // whichever button closed it.
        ViewUtil.showInputMethod(getActivity(), mEditText);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ViewUtil.hideInputMethod(getActivity(), mEditText);
            }
        });
        mDialog.show();
    }

    /**
     * Asks for the store's rooms with no other filters. The picker opens only when isShowdata is
     * true and at least one room came back; otherwise nothing happens.
     */
    private void queryStoreRoom(final boolean isShowdata) {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectStoreRoom(null, mStoreBean.getSid(), null, null, false, new IInOutStockImpl.IRoomListener() {
            @Override
            public void getResult(List<RoomBean> roomBeens) {
                if (roomBeens != null && roomBeens.size() > 0 && isShowdata) {
                    NavigateUtil.startBespokeRoomActivity(getActivity(), roomBeens, mStoreBean, CHOICE_ROOM);
                }
            }
        }));
    }

    /**
     * Builds a new row bean from the store, the company, the signed-in member and the current
     * customer. Status is "0" and the order number is the current time in milliseconds. The
     * customer's own beautician becomes the default beautician.
     */
    private BespokingBean initBespokingBean() {
        BespokingBean bespokingBean = new BespokingBean();
        bespokingBean.setSid(mStoreBean.getSid());
        bespokingBean.setCid(mCompanyBean.getCid());
        bespokingBean.setOperator(PersonInfoManager.getInstance().getMemberBean().getUsername());
        bespokingBean.setStatus("0");
        bespokingBean.setOrderNumber(String.valueOf(System.currentTimeMillis()));
        if (mCustomerBean != null) {
            bespokingBean.setConsumer(mCustomerBean.getUsername());
            bespokingBean.setConsumername(mCustomerBean.getName());
            bespokingBean.setBeauticianname(mCustomerBean.getBeautyname());
            bespokingBean.setBeautician(mCustomerBean.getBeautician());
        }
        return bespokingBean;
    }

    /**
     * Wires the voice remark and the customer line. A tap plays the existing recording, or starts
     * a new one when there is none; a long press opens the replace/delete menu. The customer line
     * shows the name, or the username if the name is empty, with the level in brackets, inside the
     * hint string. It is empty when both are empty.
     */
    private void setHintView() {
        if (mCustomerBean != null) {
            mRemarkVoice.init(getActivity(), mRemarkUrl);
            mRemarkVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(mRemarkUrl)) {
                        mRemarkVoice.play();
                    } else {
                        // The returned server path becomes the remark that later updates send, and
                        // the view is re-initialised to play it.
                        RecordVoiceUtil.StartRecord(getActivity(), mCustomerBean.getUsername(), new RecordDiallog.RecordAudioLisenter() {
                            @Override
                            public void getServerPath(String serverPath) {
                                mRemarkUrl = serverPath;
                                mRemarkVoice.init(getActivity(), serverPath);
                            }
                        });
                    }
                }
            });
            mRemarkVoice.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
                @Override
                public void onLongClick(View view) {
                    showPopUpMenu(view);
                }
            });
        } else {
            mRemarkVoice.setUnEnableBackGroud();
            showToast("请先选择客户！", false);
        }

        mCustomerView.setHint(R.string.click_add_customer);
        mCustomerView.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_M));
        mCustomerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigateUtil.startCustomerDetailActivity(getActivity(), mCustomerBean.getUsername());
            }
        });
        String consumer = "";
        if (mCustomerBean != null) {
            if (!TextUtils.isEmpty(mCustomerBean.getName())) {
                // The name and level are wrapped in a font tag, so Html.fromHtml below renders
                // them in color inside the hint text.
                String color = "<font color='" + Color.parseColor("#39b4de") + "'>" + mCustomerBean.getName() + "(" + mCustomerBean.getLevelname() + ")</font>";
                consumer = ResourceUtil.getStringById(R.string.reservation_fragment_hint, color);
            } else if (!TextUtils.isEmpty(mCustomerBean.getUsername())) {
                String color = "<font color='" + Color.parseColor("#39b4de") + "'>" + mCustomerBean.getUsername() + "(" + mCustomerBean.getLevelname() + ")</font>";
                consumer = ResourceUtil.getStringById(R.string.reservation_fragment_hint, color);
            }
        }
        mCustomerView.setText(Html.fromHtml(consumer));
        mCustomerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startCustomerDetailActivity(getActivity(), mCustomerBean.getUsername());
            }
        });
    }

    /**
     * Menu item ids are the string resource ids, so the handler compares them with R.string
     * values. Replace records a new remark. Delete clears the path and puts back the tap handler
     * that plays or records.
     */
    protected void showPopUpMenu(View anchor) {
        PopupMenu menu = new PopupMenu(getActivity());
        menu.setView(anchor);
        menu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                menu.add(1, R.string.replace, 1, R.string.replace);
                menu.add(2, R.string.delete, 2, R.string.delete);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem source, MenuItem item) {
                int itemId = source.getItemId();
                if (itemId == R.string.replace) {
                    RecordVoiceUtil.StartRecord(getActivity(), mCustomerBean.getUsername(), new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String serverPath) {
                            mRemarkUrl = serverPath;
                            mRemarkVoice.init(getActivity(), serverPath);
                        }
                    });
                } else if (itemId == R.string.delete) {
                    // Clearing the path means the next update sends no voice remark, and the next
                    // tap starts recording.
                    mRemarkUrl = null;
                    mRemarkVoice.init(getActivity(), mRemarkUrl);
                    mRemarkVoice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!TextUtils.isEmpty(mRemarkUrl)) {
                                mRemarkVoice.play();
                            } else {
                                RecordVoiceUtil.StartRecord(getActivity(), mCustomerBean.getUsername(), new RecordDiallog.RecordAudioLisenter() {
                                    @Override
                                    public void getServerPath(String serverPath) {
                                        mRemarkUrl = serverPath;
                                        mRemarkVoice.init(getActivity(), serverPath);
                                    }
                                });
                            }
                        }
                    });
                }
                // Returns true for every item, including unknown ones.
                return true;
            }
        });
        menu.setOrangeTheme(false);
        menu.setArrowOrientation(MenuHelper.ArrowOrientation.None);
        menu.showAsDialogNoTitle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled picker leaves the bean and
        // cells unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHOICE_CARDITEM:
                    // Stock entries become rows at once with item times "1". Card-item entries
                    // wait for their duration lookup, so their rows are appended later, in the
                    // order responses arrive.
                    List<ChooseBean> chooseBeans = (List<ChooseBean>) data.getSerializableExtra("list_stock_bean");
                    for (ChooseBean chooseBean : chooseBeans) {
                        CardItemBean cardItemBean = chooseBean.getCardItemBean();
                        StockBean stockBean = chooseBean.getStockBean();
                        if (!chooseBean.isStockBean()) {
                            queryCardItemDuration(cardItemBean);
                            continue;
                        }
                        BespokingBean bespokingBean = initBespokingBean();
                        bespokingBean.setItems(stockBean.getGoodsid());
                        bespokingBean.setItemsname(stockBean.getGoodsname());
                        bespokingBean.setItemtimes("1");
                        bespokingBean.setTimes(String.valueOf(stockBean.getChooseCount()));
                        bespokingBean.setUnitprice(stockBean.getUnitprice());
                        bespokingBean.setReminder(stockBean.getReminder());
                        setItemView(bespokingBean);
                    }
                    break;
                case CHOICE_ROOM:
                    if (data != null) {
                        BespokeChooseRoomBean mChooseRoomBean = (BespokeChooseRoomBean) data.getSerializableExtra("choose_room_bean");
                        // The cell switches from the image to text before the server confirms. Its
                        // text changes only if updateBespokeItem succeeds.
                        ViewUtil.hide(mCurrentImageView);
                        ViewUtil.show(mCurrentTextView);
                        String content = "";
                        // The bed is optional. Without one, roomid is set and roombedid is
                        // cleared.
                        if (mChooseRoomBean.getRoomBedBean() != null) {
                            content = mChooseRoomBean.getRoomBean().getName() + "\n" + mChooseRoomBean.getRoomBedBean().getName();
                            mCurrentBean.setRoomid(mChooseRoomBean.getRoomBean().getRoomid());
                            mCurrentBean.setRoombedid(mChooseRoomBean.getRoomBedBean().getId());
                        } else {
                            content = mChooseRoomBean.getRoomBean().getName();
                            mCurrentBean.setRoomid(mChooseRoomBean.getRoomBean().getRoomid());
                            mCurrentBean.setRoombedid("");
                        }
                        updateBespokeItem(mCurrentBean, content);

                    }
                    break;
                case CHOICE_BEATU:
                    MemberBean beauticianBean = (MemberBean) data.getSerializableExtra("memberbean");
                    // Stores both the member's username and display name. The display name is the
                    // cell text shown on success.
                    mCurrentBean.setBeautician(beauticianBean.getUsername());
                    mCurrentBean.setBeauticianname(beauticianBean.getName());
                    updateBespokeItem(mCurrentBean, beauticianBean.getName());
                    break;
                case CHOICE_TIME:
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        List<String> checkTimeArray = data.getStringArrayListExtra("checktimearray");
                        List<Integer> checkTimePartArray = data.getIntegerArrayListExtra("checktimepartarray");
                        // The chosen day defaults to now when the picker does not return one.
                        long mChooseDay = data.getLongExtra("current_day", System.currentTimeMillis());

                        // The first and last entries of checkTimeArray are millisecond strings for
                        // the start and end. An empty selection returns without changing the row.
                        if (checkTimeArray.size() <= 0) {
                            return;
                        }
                        Date day = new Date(mChooseDay);
                        Date startTime = new Date(Long.parseLong(checkTimeArray.get(0).toString()));
                        Date endTime = new Date(Long.parseLong(checkTimeArray.get(checkTimeArray.size() - 1).toString()));
                        String dateStr = DateUtil.getDateString(day, "yyyy-MM-dd");
                        String startTimeStr = DateUtil.getDateString(startTime, "HH:mm");
                        String endTimeStr = DateUtil.getDateString(endTime, "HH:mm");

                        mCurrentBean.setStime(startTimeStr);
                        mCurrentBean.setEtime(endTimeStr);
                        mCurrentBean.setDate(dateStr);

                        StringBuffer occupyBuf = new StringBuffer();
                        boolean isFristOccupytime = true;
                        // Each selected part is offset by 16 and the results are joined with
                        // commas. For example, parts [3, 4, 5] give "19,20,21".
                        for (Integer parts : checkTimePartArray) {
                            if (isFristOccupytime) {
                                isFristOccupytime = false;
                            } else {
                                occupyBuf.append(",");
                            }
                            occupyBuf.append(String.valueOf(parts + 16));
                        }
                        mCurrentBean.setOccupytime(occupyBuf.toString());
                        ViewUtil.hide(mCurrentImageView);
                        ViewUtil.show(mCurrentTextView);
                        // The cell shows the day as MM-dd and the start and end as HH:mm, while
                        // the bean keeps the full yyyy-MM-dd date.
                        updateBespokeItem(mCurrentBean, DateUtil.getDateString(day, "MM-dd") + "\n" + DateUtil.getDateString(new Date(Long.parseLong(checkTimeArray.get(0))), "HH:mm") + "-" + DateUtil.getDateString(new Date(Long.parseLong(checkTimeArray.get(checkTimeArray.size() - 1))), "HH:mm"));
                    }
                    break;
            }
        }
    }

    /**
     * Skips card items without a cidid. Otherwise it fetches all durations for the company and
     * store and uses the first one whose id, as text, equals cidid to build a single row. If no id
     * matches, no row is added.
     */
    private void queryCardItemDuration(final CardItemBean cardItemBean) {
        if (TextUtils.isEmpty(cardItemBean.getCidid()))
            return;
        addHttpHandler(IInOutStockImpl.getInstance(getActivity())
                .selectCardItemDurationBean(mCompanyBean.getCid(), mStoreBean.getSid(), false, new IInOutStockImpl.IGetCardItemDurationBeanLisenter() {
                    @Override
                    public void getResult(List<CardItemDurationBean> cardItemDurationBeens) {
                        if (cardItemDurationBeens != null) {
                            for (CardItemDurationBean cardItemDurationBean : cardItemDurationBeens) {
                                // Prefixing "" turns the id into a String so equals compares text.
                                // For example, cidid "12" matches id 12.
                                if (!cardItemBean.getCidid().equals("" + cardItemDurationBean.getId())) {
                                    continue;
                                }
                                BespokingBean bespokingBean = initBespokingBean();
                                bespokingBean.setItems(cardItemBean.getCtid());
                                bespokingBean.setItemsname(cardItemBean.getName());
                                bespokingBean.setItemtimes(cardItemDurationBean.getDuration());
                                bespokingBean.setTimes(String.valueOf(cardItemBean.getChooseCount()));
                                bespokingBean.setReminder(cardItemBean.getReminder());
                                bespokingBean.setUnitprice(cardItemBean.getUnitprice());
                                setItemView(bespokingBean);
                                break;
                            }
                        }
                    }
                }));
    }

    /**
     * Receives String events posted on the bus, including this fragment's own refresh string, and
     * ignores them.
     */
    public void onEventMainThread(String message) {

    }

    @Override
    public void onSuccess(int type) {
        // 3: 录音权限申请成功
        if (type == 3) {
            // Any other type value is ignored here.
            RecordVoiceUtil.requestRecordSuccess();
        }
    }

    /**
     * Reservation的工具类
     */
    private static class ReservationViewUtil {
        /**
         * Inflates without a parent and then appends, so rows stack below the header in the order
         * they are added.
         */
        public static View addHeadView(ViewGroup parent) {
            ViewGroup group = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_reservation_fragment_head_layout, null);
            parent.addView(group);
            return group;
        }

        public static View addItemView(ViewGroup parent) {
            ViewGroup group = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_reservation_fragment_item_layout, null);
            parent.addView(group);
            return group;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static sets the time picker shares, so a later time pick does not start with
        // this booking's selections.
        TimeCache.mAlreadyCheckTimes.clear();
        TimeCache.mAlreadyOccupyTimes.clear();
        TimeCache.mAreadyCheckTimeParts.clear();
        TimeCache.mAlreadyCheckTimeRegions.clear();
    }
}
