/*
 * Builds a screen where a customer's card items become appointment rows, and each row needs a
 * beautician, a room and a time before it can be saved. The launch arguments decide the first
 * rows. onActivityCreated then runs initView, initBottomView and initData in that order. Each
 * picker is opened through NavigateUtil with a request code, and its answer returns in
 * onActivityResult, which writes into whichever row mCurrentBean, mCurrentTextView and
 * mCurrentImageView point at. The confirm button sends rows one at a time through addBespoke and
 * records successes in mSavedIndexes. After the last row succeeds, isOpenComment chooses the
 * comment, nursing or experience follow-up.
 */
package com.ralrimex.inoutstock.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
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
import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.BespokeChooseRoomBean;
import com.ralrimex.inoutstock.beans.CardItemDurationBean;
import com.ralrimex.inoutstock.beans.CommentBean;
import com.ralrimex.inoutstock.beans.ConsumerAndCardBean;
import com.ralrimex.inoutstock.beans.EventBusBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.timepickview.TimeCache;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.DateUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 预约界面
 */
public class StoreServiceFragment extends BaseFragment {
    private TextView mCustomerView;
    private LinearLayout mDynamicLayout;
    private RelativeLayout mAddLayout;
    private TextView mOriginatorTextView;
    /**
     * Always exists after initDataWhenOnCreate when arguments are present. It supplies the store
     * id for every query and picker here.
     */
    private StoreBean mStoreBean;
    private CompanyBean mCompanyBean;
    /**
     * When arguments are present but carry no customer, this becomes an empty CustomerBean, so
     * later calls read null fields instead of calling methods on a null bean.
     */
    private CustomerBean mCustomerBean;
    private CardItemBean mCardItemBean;//从楼层页面选中 耗卡的进入
    private StockBean mStockBean;//从楼层页面选中 次卡的进入
    private View mView;
    private ChooseBean chooseBean;
    /**
     * Set only when a stock_bean argument arrives; initData then builds the first row straight
     * from mStockBean.
     */
    private boolean isStockBean;
    private ImageView deleteImg;
    /**
     * Filled in selectConsumerAndCardRemainder and passed as a whole to the experience screen.
     */
    private List<ChooseBean> mChooseBeans;
    private TextView mOrderNumTextView;
    private EditText mMemoEditText;
    private PlayVoiceView mRemarkVoice;
    /**
     * Supplies the two-digit year part of sellcode.
     */
    public static SimpleDateFormat ID_ACCOUNT_EX_SDF = new SimpleDateFormat("yy");//订单编号显示的唯一标识
    /**
     * Supplies the thirteen-digit month-to-millisecond part of sellcode.
     */
    public static SimpleDateFormat ID_ACCOUNT_PX_SDF = new SimpleDateFormat("MMddHHmmssSSS");//订单编号显示的唯一标识
    /**
     * Server path of the recorded voice remark. It is null until a recording reports back and is
     * set to null again by the delete menu item. addBespoke copies it into every row.
     */
    private String mRemarkUrl;//备注
    /**
     * Read with getInt, so a missing argument gives 0. It picks both the confirm button label and
     * the screen opened after saving.
     */
    private int isOpenComment;//判断是否从派单界面进入的标识 0 ：开单 1：开评价单 2：开护理单
    /**
     * Only chooses between the two customer hint strings in setHintView.
     */
    private boolean isBespoke;//是否预约界面 进入

    /**
     * setItemView appends each new row here, so a position in this list matches the row's order on
     * screen.
     */
    private List<BespokingBean> bespokingBeans;// 提交的数据
    /**
     * These three are set by a row's click listener just before a picker opens, so
     * onActivityResult knows which row to fill. A click on another row before the answer arrives
     * overwrites them.
     */
    private BespokingBean mCurrentBean;// 当前预约选择的项目Bean
    private TextView mCurrentTextView;// 当前预约选择的项目布局
    private ImageView mCurrentImageView;// 当前预约选择的项目ImageView布局
    private Button mLeftBottomView, mRightBottomView;
    private View bottomButtonView;
    /**
     * Position of the row whose request is in flight. The addBespoke callback reads it to record
     * success and to find the next row.
     */
    private int index = 0;
    /**
     * Positions in bespokingBeans whose rows were already submitted successfully.
     */
    private HashSet<Integer> mSavedIndexes = new HashSet<>();
    /**
     * Built once in initView and stamped into every row as its bicode, so all rows from one screen
     * share it.
     */
    private String sellcode;// 销售单号 BI+时间
    /**
     * Two capital letters followed by one or more digits. For example, "AB12" matches, but "A12"
     * and "ab12" do not.
     */
    public static final String CARDITEM_ID_REGEX = "^[A-Z]{2}\\d+";//用于判断是否是耗卡id

    /**
     * Decides whether an item id has card-item form by matching the whole string against
     * CARDITEM_ID_REGEX. Empty or null gives false. getChooseBean uses the answer to choose
     * between a CardItemBean and a StockBean.
     */
    public static boolean isCardItemID(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // The pattern is compiled on each call. matches() needs the whole id to fit, so "AB12x"
        // fails.
        Pattern pattern = Pattern.compile(CARDITEM_ID_REGEX);
        Matcher matcher = pattern.matcher(id);
        return matcher.matches();
    }

    /**
     * Reads the launch arguments and registers with EventBus; onDestroy unregisters. The keys read
     * are store_bean, CustomerBean, carditem_bean, stock_bean, ChooseBean, isOpenComment and
     * isBespoke.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        mCompanyBean = PersonInfoManager.getInstance().getCompanyBean();
        bespokingBeans = new ArrayList<>();
        Bundle deliveryBundle = getArguments();
        if (deliveryBundle != null) {
            mStoreBean = (StoreBean) deliveryBundle.getSerializable("store_bean");
            mCustomerBean = (CustomerBean) deliveryBundle.getSerializable("CustomerBean");
            mCardItemBean = (CardItemBean) deliveryBundle.getSerializable("carditem_bean");
            mStockBean = (StockBean) deliveryBundle.getSerializable("stock_bean");
            chooseBean = (ChooseBean) deliveryBundle.getSerializable("ChooseBean");
            // getInt and getBoolean return 0 and false for keys that are absent.
            isOpenComment = deliveryBundle.getInt("isOpenComment");
            isBespoke = deliveryBundle.getBoolean("isBespoke");
            if (mStockBean != null) {
                isStockBean = true;
            }
            // Gives later getSid calls a bean to work on when no store was passed.
            if (mStoreBean == null) {
                mStoreBean = new StoreBean();
            }
            // The customer's sid replaces whatever sid the store bean arrived with.
            if (mCustomerBean != null) {
                String sid = mCustomerBean.getSid();
                mStoreBean.setSid(sid);
            } else {
                mCustomerBean = new CustomerBean();
            }
        }
        // Created even when there are no arguments, like bespokingBeans above.
        mChooseBeans = new ArrayList<>();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initDataWhenOnCreate, so posts stop reaching this
        // fragment once it is destroyed.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.wc_reservation_fragment_layout, container, false);
        // Padding by the top and bottom bar heights from BaseFragment keeps content clear of both
        // bars.
        mView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When BaseApplication.getInstance().isFirstLaunch() is true, no views, bottom bar or rows are set up.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // The order matters. initView builds sellcode and adds the header to mDynamicLayout,
        // initBottomView creates the confirm button, and initData appends rows below the header.
        initView();
        initBottomView();
        initData();
        // Adjust-pan shifts the window so a focused field, such as the memo, stays above the
        // keyboard.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Builds the cancel/confirm pair and installs it as the custom bottom bar. Cancel finishes the
     * whole activity, and confirm starts the submission chain.
     */
    private void initBottomView() {
        bottomButtonView = getActivity().getLayoutInflater().inflate(R.layout.wc_bottom_button_layout, null);
        mLeftBottomView = (Button) bottomButtonView.findViewById(R.id.bottom_left_btn);
        mRightBottomView = (Button) bottomButtonView.findViewById(R.id.bottom_right_btn);
        mLeftBottomView.setText(R.string.cancel);
        if (isOpenComment == 1) {//派单进入开评论单
            mRightBottomView.setText(ResourceUtil.getStringById(R.string.confirm_and_open_comment_bills));
        } else if (isOpenComment == 2) {//派单进入开护理单
            mRightBottomView.setText(ResourceUtil.getStringById(R.string.confirm_and_open_nursing_bills));
        } else {//预约进入开体验单
            mRightBottomView.setText(ResourceUtil.getStringById(R.string.confirm_and_open_service_bills));
        }
        mLeftBottomView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mRightBottomView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //在此次进行数据的判断
                if (bespokingBeans.size() < 1) {
                    // With no rows there is nothing to send, and the tap does nothing.
                    return;
                }
                // Starts the chain from the first row not yet saved, so rows that already
                // succeeded are not submitted again.
                index = nextUnsavedIndex(0);
                // Every row is already in mSavedIndexes, so nothing is resent.
                if (index >= bespokingBeans.size()) {
                    return;
                }
                addBespoke(bespokingBeans.get(index));
            }
        });
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(bottomButtonView);
        getBottomBar().show();
    }

    /**
     * 添加预约
     *
     * @param item
     */
    private void addBespoke(BespokingBean item) {
        // Bicode, isbespoke and progress are stamped before validation, so a row that fails a
        // check still carries them.
        item.setBicode(sellcode);
        item.setIsbespoke("0");
        //预约单，不是预定单 进度都给2
        item.setProgress(ResourceUtil.getStringById(R.string.two));
        // The checks run in order: beautician, then date, start and occupy time, then room. The
        // first failure shows its toast and returns. Because the next row is only sent from the
        // callback, a failed check also ends the chain for the rows after it.
        if (TextUtils.isEmpty(item.getBeautician())) {
            showToast(R.string.please_select_beautician, false);
            return;
        }
        if (TextUtils.isEmpty(item.getDate()) || TextUtils.isEmpty(item.getStime())
                || TextUtils.isEmpty(item.getOccupytime())) {
            showToast(R.string.please_select_times, false);
            return;
        }
        if (TextUtils.isEmpty(item.getRoomid())) {
            showToast(R.string.please_select_room, false);
            return;
        }
        // The single memo text and voice remark are copied into every row, so all rows share them.
        item.setRemark(mMemoEditText.getText().toString());
        item.setRemarkvoice(mRemarkUrl);
        // The request is handed to addHttpHandler, and the listener later reports success as a
        // boolean.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity())
                .addBespoke(item, true, new IInOutStockImpl.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean success) {
                        if (success) {
                            // Recorded first so that nextUnsavedIndex below skips this row and a
                            // later confirm tap does not resend it.
                            mSavedIndexes.add(index);
                            //通知修改预约界面数据
                            EventBus.getDefault().post(new EventBusBean(1007));
                            // Items are submitted one at a time: the next one goes out only from
                            // inside this callback, so requests never overlap. The follow-up
                            // screen opens only when the last row not yet saved succeeds. With
                            // three rows, a failure at position 1 still lets position 2 go out,
                            // and navigation happens only if position 2 succeeds.
                            if (nextUnsavedIndex(index + 1) >= bespokingBeans.size()) {
                                // After saving, the four static TimeCache collections are emptied.
                                // When a row fails, they keep their contents.
                                if (isOpenComment == 1) {//派单进入开评论单
                                    // Only the first row's bicode and cid are used. Every row
                                    // carries the same bicode from sellcode and the same company
                                    // cid.
                                    selectComment(bespokingBeans.get(0).getBicode(),bespokingBeans.get(0).getCid());
                                } else if (isOpenComment == 2) {//派单进入开护理单
                                    NavigateUtil.startNursingRecordActivity(getActivity(), bespokingBeans.get(0));
                                } else {//预约进入开体验单
                                    selectConsumerAndCardRemainder(bespokingBeans.get(0));
                                }
                                //清空时间选择缓存
                                TimeCache.mAlreadyCheckTimes.clear();
                                TimeCache.mAlreadyOccupyTimes.clear();
                                TimeCache.mAreadyCheckTimeParts.clear();
                                TimeCache.mAlreadyCheckTimeRegions.clear();
                            }
                        } else {
                            // A failed row stays out of mSavedIndexes, so the next confirm tap
                            // starts the chain from it.
                            ToastUtils.showLengthShort(mApplicationContext,
                                    ResourceUtil.getStringById(R.string.add_failure));
                        }
                        // Runs after both success and failure, so one failed row does not stop
                        // later rows. index ends at bespokingBeans.size() when no rows remain.
                        index = nextUnsavedIndex(index + 1);
                        if (index < bespokingBeans.size()) {
                            addBespoke(bespokingBeans.get(index));
                        }
                    }
                }));
    }

    /**
     * Returns the first position at or after from that is not in mSavedIndexes, or
     * bespokingBeans.size() when there is none. With three rows and saved {0,1}, from 0 gives 2.
     * With saved {2}, from 2 gives 3.
     */
    private int nextUnsavedIndex(int from) {
        int i = from;
        while (i < bespokingBeans.size() && mSavedIndexes.contains(i)) {
            i++;
        }
        return i;
    }

    /**
     * 查询当前消费者总剩余次数
     *
     * @param mChoiceBean
     */
    private void selectConsumerAndCardRemainder(final BespokingBean mChoiceBean) {
        // Asks for the consumer's remaining count for the first row's item and turns the answer
        // into a ChooseBean. It then opens the experience screen and finishes this activity. A
        // null answer still navigates, but without adding to mChooseBeans.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity())
                .selectConsumerAndCardRemainder(mStoreBean.getSid(),
                        mChoiceBean.getItems(), mChoiceBean.getConsumer(), false, new IInOutStockImpl.ISelectConsumerAndCardRemainderListener() {
                            @Override
                            public void getResult(ConsumerAndCardBean listbean) {
                                if (listbean != null) {
                                    ChooseBean chooseBean = getChooseBean(listbean, mChoiceBean);
                                    mChooseBeans.add(chooseBean);
                                }
                                CustomerBean customerBean = new CustomerBean();
                                customerBean.setName(mChoiceBean.getConsumername());
                                customerBean.setUsername(mChoiceBean.getConsumer());
                                // The time range is start and end joined by a dash, for example
                                // "10:00-11:30".
                                NavigateUtil.startStoreExperienceActivity(getActivity(), mStoreBean, customerBean, mChooseBeans,
                                        mChoiceBean.getBicode(), mChoiceBean.getStime() + "-" + mChoiceBean.getEtime());
                                // This activity closes only after the experience screen has been
                                // started.
                                getActivity().finish();
                            }
                        }));
    }

    /**
     * 查询评论
     * @param bicode
     * @param cid
     */
    private void selectComment(final String bicode, final String cid) {
        // Runs two chained queries: first the bespoke rows for bicode, then the comments for
        // bicode and cid. Navigation needs both the first row and the first comment. If either
        // query comes back empty, nothing happens and this screen stays open. These two requests
        // are not passed to addHttpHandler.
        IInOutStockImpl.getInstance(getActivity()).selectBespokeItemById(bicode,false,
                new IInOutStockImpl.ISelectBespokeItemByDate() {
                    @Override
                    public void getResult(List<BespokingBean> bespokingBeans) {
                        if (bespokingBeans!=null && bespokingBeans.size()>0){
                            final BespokingBean bespokingBean = bespokingBeans.get(0);
                            IInOutStockImpl.getInstance(getActivity()).selectComment(null,
                                    bicode, cid,null,null,false,
                                    new IInOutStockImpl.ISelectCommentListener() {
                                        @Override
                                        public void getResult(List<CommentBean> comments) {
                                            if (comments != null && comments.size() > 0) {
                                                //跳转评论界面 数据赋值
                                                NavigateUtil.startServiceitemSuccessDialogActivity(getActivity(),
                                                        bespokingBean, comments.get(0));
                                                getActivity().finish();
                                            }
                                        }
                                    });

                        }
                    }
                });
    }

    /**
     * 查询护理
     * @param bicode
     */
    private void selectNursing(final String bicode) {
        // Looks up rows by bicode and opens the nursing record screen with the first one. A null
        // or empty result does nothing, and this activity is not finished here.
        IInOutStockImpl.getInstance(getActivity()).selectBespokeItemById(bicode,false,
                new IInOutStockImpl.ISelectBespokeItemByDate() {
                    @Override
                    public void getResult(List<BespokingBean> bespokingBeans) {
                        if (bespokingBeans!=null && bespokingBeans.size()>0){
                            BespokingBean bespokingBean = bespokingBeans.get(0);
                            if (null!=bespokingBean){
                                //护理页面跳转
                                NavigateUtil.startNursingRecordActivity(getActivity(),
                                        bespokingBean);
                            }

                        }
                    }
                });
    }

    @NonNull
    private ChooseBean getChooseBean(ConsumerAndCardBean listbean, BespokingBean bespokingBean) {
        // Builds a ChooseBean from a saved row plus the server's remainder answer. Only
        // isCardItemID(items) decides the payload: "AB12" gives a CardItemBean with isStockBean
        // false, and anything else gives a StockBean.
        ChooseBean chooseBean = new ChooseBean();
        //判断是耗卡还是次卡 true是耗卡
        boolean cardItemID = isCardItemID(bespokingBean.getItems());
        chooseBean.setIsStockBean(!cardItemID);
        chooseBean.setBespokeNumber(bespokingBean.getBeautician());
        chooseBean.setBicode(bespokingBean.getBicode());
        if (cardItemID) {//耗卡
            CardItemBean cardItemBean = new CardItemBean();
            cardItemBean.setName(bespokingBean.getItemsname());
            cardItemBean.setCtid(bespokingBean.getItems());
            // An empty times string falls back to a count of 1. Otherwise Integer.valueOf parses
            // it, and non-numeric text throws NumberFormatException.
            if (!TextUtils.isEmpty(bespokingBean.getTimes())) {
                cardItemBean.setChooseCount(Integer.valueOf(bespokingBean.getTimes()));
            } else {
                cardItemBean.setChooseCount(1);
            }
            // Service time and remainder come from the server answer, not from the row.
            cardItemBean.setServertime(listbean.getServertime());
            cardItemBean.setReminder(listbean.getRemainder());
            cardItemBean.setDuration(bespokingBean.getItemtimes());
            cardItemBean.setUnitprice(bespokingBean.getUnitprice());
            cardItemBean.setDate(bespokingBean.getDate());
            cardItemBean.setsTime(bespokingBean.getStime());
            cardItemBean.seteTime(bespokingBean.getEtime());
            cardItemBean.setBeautician(bespokingBean.getBeautician());
            cardItemBean.setBeauticianname(bespokingBean.getBeauticianname());
            chooseBean.setCardItemBean(cardItemBean);
        } else {
            StockBean stockBean = new StockBean();
            stockBean.setName(bespokingBean.getItemsname());
            stockBean.setGoodsname(bespokingBean.getItemsname());
            stockBean.setGoodsid(bespokingBean.getItems());
            stockBean.setsTime(bespokingBean.getStime());
            stockBean.seteTime(bespokingBean.getEtime());
            stockBean.setDate(bespokingBean.getDate());
            stockBean.setBeautician(bespokingBean.getBeautician());
            stockBean.setBeauticianname(bespokingBean.getBeauticianname());
            if (!TextUtils.isEmpty(bespokingBean.getTimes())) {
                stockBean.setChooseCount(Integer.valueOf(bespokingBean.getTimes()));
            } else {
                stockBean.setChooseCount(1);
            }
            stockBean.setServicetimes(listbean.getServertime());

            stockBean.setReminder(listbean.getRemainder());
            stockBean.setUnitprice(bespokingBean.getUnitprice());
            chooseBean.setStockBean(stockBean);

        }
        return chooseBean;
    }

    /***
     * 页面初始化
     */
    private void initView() {
        mDynamicLayout = (LinearLayout) mView.findViewById(R.id.dynamic_layout);
        mAddLayout = (RelativeLayout) mView.findViewById(R.id.add);
        mOriginatorTextView = (TextView) mView.findViewById(R.id.originator_name);
        mCustomerView = (TextView) mView.findViewById(R.id.customer);
        mOrderNumTextView = (TextView) mView.findViewById(R.id.order_number);
        mMemoEditText = (EditText) mView.findViewById(R.id.memo);
        // 语音播放
        mRemarkVoice = (PlayVoiceView) mView.findViewById(R.id.remark_voice);
        // One Date feeds both formatters, so both parts describe the same instant. sellcode is
        // "BI" plus 2 and 13 digits, 17 characters in all.
        Date createTime = new Date();
        sellcode = "BI"+ ID_ACCOUNT_EX_SDF.format(createTime) + ID_ACCOUNT_PX_SDF.format(createTime);
        mOrderNumTextView.setText(sellcode);
        ViewUtil.hide(mAddLayout);
        mAddLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //消费者不为空
                if (!TextUtils.isEmpty(mCustomerBean.getUsername())) {
                    // Needs a customer username. The picker answers as CHOICE_CARDITEM and may add
                    // several rows at once.
                    NavigateUtil.startChoiceUnusedCard(getActivity(),
                            mCustomerBean.getUsername(), mStoreBean, CHOICE_CARDITEM);
                } else {
                    showToast(ResourceUtil.getStringById(R.string.choice_consumer_hint), false);
                }
            }
        });
        // Whenever arguments were present, mCustomerBean is non-null, so the else branch runs only
        // when the fragment had no arguments.
        if (mCustomerBean != null) {
            //创建者的语音
            //判断备注信息
            mRemarkVoice.init(getActivity(), mRemarkUrl);
            mRemarkVoice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    //点击的时候 如果有语音 直接播放，点击的时候如果没有语音 录取语音
                    if (!TextUtils.isEmpty(mRemarkUrl)) {
                        //进行播放
                        mRemarkVoice.play();
                    } else {//录语音
                        // The path reported by the recorder goes into mRemarkUrl. The next tap
                        // then plays it instead of recording, and addBespoke sends it.
                        RecordVoiceUtil.StartRecord(getActivity(), mCustomerBean.getUsername(), new RecordDiallog.RecordAudioLisenter() {
                            @Override
                            public void getServerPath(String voicePath) {
                                mRemarkUrl = voicePath;
                                mRemarkVoice.init(getActivity(), voicePath);
                            }
                        });
                    }
                }
            });
            mRemarkVoice.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
                @Override
                public void onLongClick(View view) {
                    // A long press offers replace and delete through showPopUpMenu.
                    showPopUpMenu(view);
                }
            });
        } else {
            mRemarkVoice.setUnEnableBackGroud();
            showToast("请选择客户！", false);
        }
        // These run last, after every field above has been found. setHeadView must run before
        // initData so the header sits above the rows.
        setHintView();
        setHeadView();
    }

    /**
     * 长按语音的选项菜单
     *
     * @param view
     */
    protected void showPopUpMenu(View view) {
        // The menu item ids reuse the string resource ids R.string.replace and R.string.delete,
        // and onMenuItemSelected compares against those same ids.
        PopupMenu popupMenu = new PopupMenu(getActivity());
        popupMenu.setView(view);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                menu.add(Menu.FIRST, R.string.replace, 1, R.string.replace);
                menu.add(Menu.FIRST + 1, R.string.delete, 2,
                        R.string.delete);

            }

            @Override
            public boolean onMenuItemSelected(MenuItem selectedItem, MenuItem item) {
                int itemId = selectedItem.getItemId();
                if (itemId == R.string.replace) {
                    //重新录制
                    RecordVoiceUtil.StartRecord(getActivity(), mCustomerBean.getUsername(), new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String voicePath) {
                            mRemarkUrl = voicePath;
                            mRemarkVoice.init(getActivity(), voicePath);
                        }
                    });
                } else if (itemId == R.string.delete) {
                    mRemarkUrl = null;
                    //PlayVoiceView 必须调用 清除语音播放器的语音播放信息，否者无法播放重新录制的语音
                    mRemarkVoice.init(getActivity(), mRemarkUrl);
                    // After the voice is cleared, a new listener with the same play-or-record rule
                    // replaces the earlier one.
                    mRemarkVoice.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            //点击的时候 如果有语音 直接播放，点击的时候如果没有语音 录取语音
                            if (!TextUtils.isEmpty(mRemarkUrl)) {
                                //进行播放
                                mRemarkVoice.play();
                            } else {//录语音
                                RecordVoiceUtil.StartRecord(getActivity(), mCustomerBean.getUsername(), new RecordDiallog.RecordAudioLisenter() {
                                    @Override
                                    public void getServerPath(String voicePath) {
                                        mRemarkUrl = voicePath;
                                        mRemarkVoice.init(getActivity(), voicePath);
                                    }
                                });
                            }
                        }
                    });
                }
                return true;
            }
        });
        popupMenu.setOrangeTheme(false);
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.None);
        popupMenu.showAsDialogNoTitle();
    }

    private void initData() {
        // Creates the first row from the arguments. A stock_bean builds a row at once. A
        // carditem_bean, or a ChooseBean without a stock bean, first asks the server for the
        // item's duration, so that row appears only when the answer arrives. A ChooseBean is used
        // only when neither direct argument was passed.
        if (isStockBean) {//是从次卡选择进来的
            BespokingBean bespokingBean = initBespokingBean();
            bespokingBean.setItems(mStockBean.getGoodsid());
            bespokingBean.setItemsname(mStockBean.getGoodsname());
            // Stock rows get a duration of 1 per use and a count of 1, so the time picker later
            // receives 1 × 1 = 1.0.
            bespokingBean.setItemtimes("1");
            bespokingBean.setTimes("1");
            bespokingBean.setUnitprice(mStockBean.getUnitprice());
            setItemView(bespokingBean);
        } else {
            if (mCardItemBean != null) {//是从耗卡选择 列表进来的
                queryCardItemDuration(mCardItemBean);
            }
        }
        if (mCardItemBean == null && mStockBean == null) {
            if (chooseBean != null) {//从未使用次卡页面添加的进入
                CardItemBean cardItemBean = chooseBean.getCardItemBean();
                StockBean stockBean = chooseBean.getStockBean();
                if (!chooseBean.isStockBean()) {
                    queryCardItemDuration(cardItemBean);
                } else {//从次卡选择进来的
                    BespokingBean bespokingBean = initBespokingBean();
                    bespokingBean.setItems(stockBean.getGoodsid());
                    bespokingBean.setItemsname(stockBean.getGoodsname());
                    bespokingBean.setItemtimes("1");
                    // Unlike the direct stock path, this row keeps the chosen count and the
                    // remainder, so showChangeDialogView caps later edits at that remainder.
                    bespokingBean.setTimes(String.valueOf(stockBean.getChooseCount()));
                    bespokingBean.setUnitprice(stockBean.getUnitprice());
                    bespokingBean.setReminder(stockBean.getReminder());
                    setItemView(bespokingBean);
                }
            }
        }
    }

    /**
     * 设置预约项目相关头布局信息
     */
    private void setHeadView() {

        // Adds the column titles as the first child of mDynamicLayout. Item rows use the same ids,
        // data1 to data5, for their values.
        View headView = StoreServiceViewUtil.addHeadView(mDynamicLayout);
        TextView mCardItem = (TextView) headView.findViewById(R.id.data1);
        TextView mTimesTextView = (TextView) headView.findViewById(R.id.data2);
        TextView mAppointTimeTextView = (TextView) headView.findViewById(R.id.data3);
        TextView mRoomLayout = (TextView) headView.findViewById(R.id.data4);
        TextView mBeauticianTextView = (TextView) headView.findViewById(R.id.data5);
        mCardItem.setText(ResourceUtil.getStringById(R.string.reservation_card));
        mTimesTextView.setText(ResourceUtil.getStringById(R.string.reservation_num));
        mAppointTimeTextView.setText(ResourceUtil.getStringById(R.string.reservation_time));
        mRoomLayout.setText(ResourceUtil.getStringById(R.string.reservation_room));
        mBeauticianTextView.setText(ResourceUtil.getStringById(R.string.reservation_beautician));
    }

    /**
     * 添加预约项目布局
     */
    private void setItemView(final BespokingBean bespokingBean) {
        // Inflates one row, fills it from bespokingBean and wires its listeners, each of which
        // captures this row's own views and bean. The bean is appended to bespokingBeans only at
        // the end, so its position equals the number of rows added before it.
        View itemView = StoreServiceViewUtil.addItemView(mDynamicLayout);

        TextView mCardItem = (TextView) itemView.findViewById(R.id.data1);
        final TextView mTimesTextView = (TextView) itemView.findViewById(R.id.data2);
        final TextView mAppointTimeTextView = (TextView) itemView.findViewById(R.id.data3);
        RelativeLayout mAppointTimeLayout = (RelativeLayout) itemView.findViewById(R.id.data3_layout);
        final ImageView mAppointTimeImageView = (ImageView) itemView.findViewById(R.id.data3_img);
        final TextView mRoomLayout = (TextView) itemView.findViewById(R.id.data4);
        RelativeLayout mChooseRoomLayout = (RelativeLayout) itemView.findViewById(R.id.data4_layout);
        final ImageView mRoomImg = (ImageView) itemView.findViewById(R.id.data4_img);
        final TextView mBeauticianTextView = (TextView) itemView.findViewById(R.id.data5);
        RelativeLayout mChooseBeauticianLayout = (RelativeLayout) itemView.findViewById(R.id.data5_layout);
        final ImageView mBeauticianImg = (ImageView) itemView.findViewById(R.id.data5_img);
        final ImageView delete = (ImageView) itemView.findViewById(R.id.delete);
        // Time, room and beautician start as add icons. onActivityResult swaps each to text once a
        // value is picked.
        ViewUtil.hide(delete);
        ViewUtil.hide(mAppointTimeTextView);
        ViewUtil.show(mAppointTimeImageView);
        ViewUtil.hide(mRoomLayout);
        ViewUtil.show(mRoomImg);
        ViewUtil.hide(mBeauticianTextView);
        ViewUtil.show(mBeauticianImg);
        mAppointTimeTextView.setHint(R.string.click_add);
        mRoomLayout.setHint(R.string.click_add);
        mTimesTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
        if (!TextUtils.isEmpty(bespokingBean.getItemsname())) {
            mCardItem.setText(bespokingBean.getItemsname());
        }
        // The count can be edited only if the row starts with a times value. Every path in this
        // class that builds a row sets one.
        if (!TextUtils.isEmpty(bespokingBean.getTimes())) {
            mTimesTextView.setText(ResourceUtil.getStringById(R.string.reservation_frequency, bespokingBean.getTimes()));
            mTimesTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showChangeDialogView(bespokingBean, mTimesTextView);
                }
            });
        }

        // Shows the room name and bed name on two lines.
        if (!TextUtils.isEmpty(bespokingBean.getRoomname())) {
            mRoomLayout.setText(bespokingBean.getRoomname() + "\n" + bespokingBean.getRoombedname());
        }

        mAppointTimeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentBean = bespokingBean;
                mCurrentTextView = mAppointTimeTextView;
                mCurrentImageView = mAppointTimeImageView;
                deleteImg = delete;
                // Bed id and beautician are read at click time. They filter other bookings below
                // and are also passed to the time picker.
                final String bedId = bespokingBean.getRoombedid();
                final String beautician = bespokingBean.getBeautician();
                // Checks run in a fixed order: room, then beautician, then duration. The last check
                // returns without a toast when itemtimes or times is empty.
                if (TextUtils.isEmpty(bespokingBean.getRoomid())) {
                    showToast(R.string.please_select_room, false);
                    return;
                }
                if (TextUtils.isEmpty(beautician)) {
                    showToast(R.string.please_select_beautician, false);
                    return;
                }
                if (TextUtils.isEmpty(bespokingBean.getItemtimes()) || TextUtils.isEmpty(bespokingBean.getTimes())) {
                    return;
                }
                // Bookings are fetched for today's date and this store, whatever day the picker
                // later returns.
                final String dateString = DateUtil.getDateString(new Date(), "yyyy-MM-dd");
                IInOutStockImpl.getInstance(getActivity()).selectBespokeItemByDate(dateString, mStoreBean.getSid(),
                        true, new IInOutStockImpl.ISelectBespokeItemByDate() {
                            @Override
                            public void getResult(List<BespokingBean> itembesponout) {

                                // Duration is item length times count. For example, itemtimes "60"
                                // and times "2" give 120.0. Float.valueOf throws on non-numeric
                                // text.
                                float duration = Float.valueOf(bespokingBean.getItemtimes()) * Float.valueOf(bespokingBean.getTimes());

                                //选中的项目是否已占用时间
                                boolean choiceTextViewOccupyTimes = !TextUtils.isEmpty(bespokingBean.getOccupytime());

                                // Collects the slot numbers already taken by this bed or this
                                // beautician and hands them to the time picker.
                                ArrayList<Integer> totalbed = new ArrayList<>();
                                //把预约项目中所有的occupyTime比较存到set中
                                if (itembesponout != null && itembesponout.size() > 0) {
                                    // The set removes repeats. Occupy times "16,17" on one booking
                                    // and "17,18" on another give 16, 17 and 18 once each. The
                                    // set's iteration order is not sorted.
                                    HashSet<Integer> comber = new HashSet<>();
                                    // This loop variable shadows the outer bespokingBean, so every
                                    // getter inside the loop reads the fetched booking, not this
                                    // row.
                                    for (BespokingBean bespokingBean : itembesponout) {
                                        if (TextUtils.isEmpty(bespokingBean.getOccupytime())) {
                                            continue;
                                        }
                                        //当前选中的床位ID与占用的床位ID相同或者占用的美容师ID相同
                                        if (!bedId.equals(bespokingBean.getRoombedid())
                                                && !beautician.equals(bespokingBean.getBeautician())) {
                                            continue;
                                        }
                                        // Each comma-separated piece goes through Integer.valueOf,
                                        // which expects a plain whole number.
                                        String[] occupyTimes = bespokingBean.getOccupytime().split(",");
                                        if (occupyTimes != null) {
                                            for (int i = 0; i < occupyTimes.length; i++) {
                                                comber.add(Integer.valueOf(occupyTimes[i]));
                                            }
                                        }
                                    }
                                    for (Integer index : comber) {
                                        totalbed.add(index);
                                    }
                                }
                                // The picker receives the row's orderNumber, the computed
                                // duration, whether this row already has a time, the blocked
                                // slots, the bed, the beautician and the store. Its answer returns
                                // as CHOICE_TIME.
                                NavigateUtil.startTimePickDialog(getActivity(), CHOICE_TIME,
                                        bespokingBean.getOrderNumber(), duration,
                                        choiceTextViewOccupyTimes, totalbed, bedId, beautician, mStoreBean,
                                        false);
                            }
                        });
            }
        });
        // Clears date, start time and occupy time, so addBespoke rejects the row until a new time
        // is picked. etime and the time icon's visibility are left as they are.
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mAppointTimeTextView.setText("");
                bespokingBean.setOccupytime("");
                bespokingBean.setDate("");
                bespokingBean.setStime("");
                ViewUtil.hide(delete);
            }
        });

        // Room picking first loads the store's rooms. The picker opens only if at least one room
        // comes back.
        mChooseRoomLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentBean = bespokingBean;
                mCurrentTextView = mRoomLayout;
                mCurrentImageView = mRoomImg;
                queryStoreRoom(true);
            }
        });
        mChooseBeauticianLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentBean = bespokingBean;
                mCurrentTextView = mBeauticianTextView;
                mCurrentImageView = mBeauticianImg;
                // "4" is passed to the member picker as is. Its answer returns as CHOICE_BEATU.
                NavigateUtil.startSingleChoiceMember(getActivity(), CHOICE_BEATU, mStoreBean.getSid(), "4");
            }
        });
        // A beautician prefilled from the customer shows its name, or the username when no name is
        // set. With neither, the add icon stays.
        if (!TextUtils.isEmpty(bespokingBean.getBeauticianname())) {
            mBeauticianTextView.setText(bespokingBean.getBeauticianname());
            ViewUtil.show(mBeauticianTextView);
            ViewUtil.hide(mBeauticianImg);
        } else if (!TextUtils.isEmpty(bespokingBean.getBeautician())) {
            mBeauticianTextView.setText(bespokingBean.getBeautician());
            ViewUtil.show(mBeauticianTextView);
            ViewUtil.hide(mBeauticianImg);
        }
        bespokingBeans.add(bespokingBean);

    }

    /**
     * 查询店面客房
     */
    private void queryStoreRoom(final boolean isShowdata) {
        // The only call here passes true. With false, the query would run without opening
        // anything. A null or empty room list does nothing.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity())
                .selectStoreRoom(null, mStoreBean.getSid(),
                        null, null, false, new IInOutStockImpl.IRoomListener() {
                            @Override
                            public void getResult(List<RoomBean> listroombean) {

                                if (listroombean != null && listroombean.size() > 0) {
                                    if (isShowdata) {
                                        NavigateUtil.startBespokeRoomActivity(getActivity(),
                                                listroombean, mStoreBean, CHOICE_ROOM);

                                    }
                                }
                            }
                        }));
    }

    // 修改单次的次数
    private void showChangeDialogView(final BespokingBean bespokingBean, final TextView mTimesTextView) {
        // Shows a dialog anchored to the bottom for entering a new count. The count is written to
        // the row and its label only after it passes validation.
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        LinearLayout mChangeDialog = (LinearLayout) dialog.findViewById(R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        // The dialog is nine tenths of the screen width, using integer division. For example, a
        // width of 1080 gives 972.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        mChangeDialog.setLayoutParams(params);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        final EditText mEditText = (EditText) dialog.findViewById(R.id.grn_change_dialog_et);
        TextView mEditTextCancel = (TextView) dialog.findViewById(R.id.grn_change_dialog_left);
        TextView mEditTextSure = (TextView) dialog.findViewById(R.id.grn_change_dialog_right);
        Editable text = mEditText.getText();
        // Puts the cursor at the end of any text the layout preloads.
        Selection.setSelection(text, text.length());
        mEditTextCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mEditTextSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is used without trimming. Integer.valueOf throws NumberFormatException
                // on text that is not a whole number.
                String trim = mEditText.getText().toString();
                if (TextUtils.isEmpty(trim)) {
                    Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.input_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Zero and negative values are rejected, so times stays at least 1.
                if (Integer.valueOf(trim) <= 0) {
                    Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.input_can_not_be_less_than_zero), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only rows with a reminder are capped. With reminder "3", entering 4 shows the
                // surplus toast, while 3 is accepted.
                if (!TextUtils.isEmpty(bespokingBean.getReminder())) {//表示此项目为耗卡
                    if (Integer.valueOf(trim) > Integer.valueOf(bespokingBean.getReminder())) {//比剩余次数多
                        Toast.makeText(getActivity(),  ResourceUtil.getStringById(R.string.surplus_times,bespokingBean.getReminder()), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The new count changes the duration computed at the next time pick. A time that
                // was already chosen is left as it was.
                bespokingBean.setTimes(trim);
                mTimesTextView.setText(ResourceUtil.getStringById(R.string.reservation_frequency, bespokingBean.getTimes()));
                dialog.dismiss();
            }
        });
        // The keyboard is raised before the dialog shows and lowered on every dismissal, whether
        // by cancel, confirm or back.
        ViewUtil.showInputMethod(getActivity(), mEditText);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), mEditText);
            }
        });
        dialog.show();
    }

    /***
     * 初始化提交对象
     */
    private BespokingBean initBespokingBean() {
        // Every row starts here with store, company, operator and status "0". When a customer is
        // set, it also takes the customer's username, name and default beautician.
        BespokingBean bespokingBean = new BespokingBean();
        bespokingBean.setSid(mStoreBean.getSid());
        bespokingBean.setCid(mCompanyBean.getCid());
        // PersonInfoManager must already hold a member bean, because its username is read
        // directly.
        bespokingBean.setOperator(PersonInfoManager.getInstance().getMemberBean().getUsername());
        bespokingBean.setStatus("0");//状态：传参时只需传0
        //订单编号生成规则： 当前时间 单位毫秒
        bespokingBean.setOrderNumber(String.valueOf(System.currentTimeMillis()));
        if (null != mCustomerBean) {
            bespokingBean.setConsumer(mCustomerBean.getUsername());
            bespokingBean.setConsumername(mCustomerBean.getName());
            bespokingBean.setBeauticianname(mCustomerBean.getBeautyname());
            bespokingBean.setBeautician(mCustomerBean.getBeautician());
        }
        return bespokingBean;
    }

    /**
     * 进行文字赋值
     */
    private void setHintView() {
        //进行文字赋值
        mOriginatorTextView.setText(PersonInfoManager.getInstance().getMemberBean().getName());
        //设置选择名字的颜色
        mCustomerView.setHint(R.string.click_add_customer);
        // Opens the customer detail for the username, which is null when no customer was passed.
        mCustomerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startCustomerDetailActivity(getActivity(), mCustomerBean.getUsername());
            }
        });
        // Stays empty when there is neither a name nor a username. Html.fromHtml then yields empty
        // text, so the click-to-add hint shows.
        String hintStr = "";
        // A name takes priority over a username. For either one, isBespoke chooses between hint1
        // and hint2.
        if (mCustomerBean != null) {
            if (!TextUtils.isEmpty(mCustomerBean.getName())) {
                if (isBespoke) {
                    hintStr = ResourceUtil.getStringById(R.string.store_service_fragment_hint1,
                            "<font color='" + Color.parseColor("#39b4de") + "'>" + mCustomerBean.getName() + "</font>");
                } else {
                    hintStr = ResourceUtil.getStringById(R.string.store_service_fragment_hint2,
                            "<font color='" + Color.parseColor("#39b4de") + "'>" + mCustomerBean.getName() + "</font>");
                }
            } else if (!TextUtils.isEmpty(mCustomerBean.getUsername())) {
                if (isBespoke) {
                    hintStr = ResourceUtil.getStringById(R.string.store_service_fragment_hint1,
                            "<font color='" + Color.parseColor("#39b4de") + "'>" + mCustomerBean.getUsername() + "</font>");
                } else {
                    hintStr = ResourceUtil.getStringById(R.string.store_service_fragment_hint2,
                            "<font color='" + Color.parseColor("#39b4de") + "'>" + mCustomerBean.getUsername() + "</font>");
                }

            }
        }
        mCustomerView.setText(Html.fromHtml(hintStr));
    }

    /**
     * 选择未使用的卡项
     */
    private static final int CHOICE_CARDITEM = 1002;
    /**
     * 选择得到的 房间
     */
    private static final int CHOICE_ROOM = 1003;
    /**
     * 选中的美容师
     */
    private static final int CHOICE_BEATU = 1004;
    /**
     * 选择时间
     */
    private static final int CHOICE_TIME = 1005;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK answers are handled, so a cancelled picker leaves the current row
        // untouched.
        if (resultCode == Activity.RESULT_OK) {
            // Every case except CHOICE_CARDITEM writes into mCurrentBean and into the views saved
            // by the row click that opened the picker.
            switch (requestCode) {
                case CHOICE_CARDITEM://跳转未使用次卡页面添加
                    // Each returned choice adds one row. Card items wait for their duration query
                    // while stock items are added at once, so rows may appear in a different order
                    // from the returned list.
                    List<ChooseBean> listChooseBean = (List<ChooseBean>) data.getSerializableExtra("list_stock_bean");
                    for (ChooseBean choosesBean : listChooseBean) {
                        CardItemBean cardItemBean = choosesBean.getCardItemBean();
                        StockBean stockBean = choosesBean.getStockBean();
                        if (!choosesBean.isStockBean()) {
                            queryCardItemDuration(cardItemBean);
                        } else {//从次卡选择进来的
                            BespokingBean bespokingBean = initBespokingBean();
                            bespokingBean.setItems(stockBean.getGoodsid());
                            bespokingBean.setItemsname(stockBean.getGoodsname());
                            bespokingBean.setItemtimes("1");
                            bespokingBean.setTimes(String.valueOf(stockBean.getChooseCount()));
                            bespokingBean.setUnitprice(stockBean.getUnitprice());
                            setItemView(bespokingBean);
                        }

                    }
                    break;
                case CHOICE_ROOM://选房间
                    if (data != null) {
                        BespokeChooseRoomBean chooseRoomBean = (BespokeChooseRoomBean) data.getSerializableExtra("choose_room_bean");
                        ViewUtil.hide(mCurrentImageView);
                        ViewUtil.show(mCurrentTextView);
                        // A bed is optional. Without one roomid is updated and the bed id is
                        // cleared.
                        if (chooseRoomBean.getRoomBedBean() != null) {
                            mCurrentTextView.setText(chooseRoomBean.getRoomBean().getName() + "\n" +
                                    chooseRoomBean.getRoomBedBean().getName());
                            mCurrentBean.setRoomid(chooseRoomBean.getRoomBean().getRoomid());
                            mCurrentBean.setRoombedid(chooseRoomBean.getRoomBedBean().getId());
                        } else {
                            mCurrentTextView.setText(chooseRoomBean.getRoomBean().getName());
                            mCurrentBean.setRoomid(chooseRoomBean.getRoomBean().getRoomid());
                            mCurrentBean.setRoombedid("");
                        }
                    }
                    break;
                case CHOICE_BEATU://选中的美容师及技师
                    //美容师技师名字返回
                    MemberBean selectMember = (MemberBean) data.getSerializableExtra("memberbean");
                    ViewUtil.hide(mCurrentImageView);
                    ViewUtil.show(mCurrentTextView);
                    mCurrentBean.setBeautician(selectMember.getUsername());
                    mCurrentBean.setBeauticianname(selectMember.getName());
                    mCurrentTextView.setText(selectMember.getName());
                    break;
                case CHOICE_TIME://选择时间
                    // resultCode was already checked above.
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        List<String> checkTimeArray = data.getStringArrayListExtra("checktimearray");
                        List<Integer> checkTimePartArray = data.getIntegerArrayListExtra
                                ("checktimepartarray");
                        long currentDayLong = data.getLongExtra("current_day", System
                                .currentTimeMillis());
                        // An empty selection returns without touching the row.
                        if (checkTimeArray.size() <= 0) {
                            return;
                        }
                        Date currentDay = new Date(currentDayLong);
                        // The first and last entries are millisecond timestamps for the start and
                        // end times. The list is read as if it were already in time order.
                        Date startDate = new Date(Long.parseLong(checkTimeArray.get(0).toString()));
                        Date endDate = new Date(Long.parseLong(checkTimeArray.get(checkTimeArray
                                .size() - 1).toString()));
                        // The date comes from current_day, or from the current time when that
                        // extra is absent, not from the timestamps.
                        String date = DateUtil.getDateString(currentDay, "yyyy-MM-dd");
                        String startTime = DateUtil.getDateString(startDate, "HH:mm");
                        String endTime = DateUtil.getDateString(endDate, "HH:mm");
                        mCurrentBean.setStime(startTime);
                        mCurrentBean.setEtime(endTime);
                        mCurrentBean.setDate(date);
                        StringBuffer buffer = new StringBuffer();
                        boolean isFrist = true;
                        // Each slot part is shifted by 16 and the results are joined with commas.
                        // For example, parts 0, 1, 2 give "16,17,18", which is the form the
                        // conflict check in setItemView splits.
                        for (Integer checkTimePart : checkTimePartArray) {
                            if (!isFrist) {
                                buffer.append(",");
                            } else {
                                isFrist = false;
                            }
                            buffer.append(String.valueOf(checkTimePart + 16));
                        }
                        mCurrentBean.setOccupytime(buffer.toString());
                        ViewUtil.hide(mCurrentImageView);
                        ViewUtil.show(mCurrentTextView);
                        // The label shows MM-dd on the first line and the HH:mm-HH:mm range on the
                        // second.
                        mCurrentTextView.setText(DateUtil.getDateString(currentDay, "MM-dd") + "\n" +
                                DateUtil.getDateString(new Date(Long.parseLong(checkTimeArray.get(0))), "HH:mm")
                                + "-" +
                                DateUtil.getDateString(new Date(Long.parseLong(checkTimeArray.get(checkTimeArray
                                        .size() - 1))), "HH:mm"));
                    }
                    break;
            }
        }
    }


    /**
     * This empty handler gives EventBus a subscriber method for the register call in
     * initDataWhenOnCreate.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(String event) {

    }


    /**
     * 查询耗卡的服务次数
     *
     * @param cardItemBean
     */
    private void queryCardItemDuration(final CardItemBean cardItemBean) {
        // Without a cidid, nothing is queried and no row is added.
        if (TextUtils.isEmpty(cardItemBean.getCidid())) {
            return;
        }
        // Fetches every duration for the company and store. The first entry whose id, turned to
        // text, equals cidid is used; for example, cidid "42" matches id 42. If nothing matches,
        // no row is added.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity())
                .selectCardItemDurationBean(mCompanyBean.getCid(), mStoreBean.getSid(),
                        false, new IInOutStockImpl.IGetCardItemDurationBeanLisenter() {
                            @Override
                            public void getResult(List<CardItemDurationBean> ctids) {
                                if (ctids != null) {
                                    for (CardItemDurationBean itemBean : ctids) {
                                        if (cardItemBean.getCidid().equals(itemBean.getId() + "")) {
                                            BespokingBean bespokingBean = initBespokingBean();
                                            bespokingBean.setItems(cardItemBean.getCtid());//获取项目ID
                                            bespokingBean.setItemsname(cardItemBean.getName());
                                            // The server duration becomes itemtimes, which the
                                            // time picker multiplies by times.
                                            bespokingBean.setItemtimes(itemBean.getDuration());
                                            bespokingBean.setTimes("1");
                                            bespokingBean.setUnitprice(cardItemBean.getUnitprice());
                                            setItemView(bespokingBean);
                                            break;
                                        }
                                    }
                                }
                            }
                        }));
    }

    /**
     * Inflates a layout with no parent and appends it to the given group, so the header and item
     * rows stack in call order.
     */
    private static class StoreServiceViewUtil {
        /**
         * 添加头布局
         *
         * @param viewGroup
         * @return
         */
        public static View addHeadView(ViewGroup viewGroup) {
            LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
            // Inflating with a null root drops the layout's own root layout params, and addView
            // then gives it the group's defaults.
            ViewGroup inflate = (ViewGroup) from.inflate(R.layout.wc_reservation_fragment_head_layout, null);
            viewGroup.addView(inflate);
            return inflate;
        }

        /**
         * 添加预约的项目资料
         *
         * @param viewGroup
         * @return
         */
        public static View addItemView(ViewGroup viewGroup) {
            LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
            ViewGroup inflate = (ViewGroup) from.inflate(R.layout.wc_reservation_fragment_item_layout, null);
            viewGroup.addView(inflate);
            return inflate;
        }
    }
}
