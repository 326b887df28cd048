/*
 * Shows a bottom-anchored dialog-style list of a customer's reservation bills and lets the user
 * pick one to continue. The bills arrive in the launching intent, are sorted by date and start
 * time, and are turned into one inflated row each. A shared single-selection state (mChoiceBean
 * plus the list of row checkboxes) feeds the next-step button. Depending on isOpenComment, that
 * button opens a comment success dialog, a nursing record, or checks the card or stock remainder
 * before opening a store-experience screen. A second dialog lets the user start a card chooser
 * instead, and its result is handled in onActivityResult.
 */
package com.ralrimex.inoutstock.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CommentBean;
import com.ralrimex.inoutstock.beans.ConsumerAndCardBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.Callback;

/**
 * 预约单选卡卡单页面
 */

public class ChoiceReservationCardDialogActivity extends Activity {
    /**
     * Request code for the card chooser started from the supplementary dialog's left button;
     * onActivityResult maps it to an appended store-service bill.
     */
    private static final int CHOOSE_CARD_FOR_STORE_SERVICE = 10209;
    /**
     * Request code for the card chooser started from the right button; onActivityResult maps it to
     * an appended reservation bill.
     */
    private static final int CHOOSE_CARD_FOR_STORE_BESPOKE = 10210;
    /**
     * Pending HTTP requests started here; onDestroy cancels and clears them so callbacks do not
     * run against a destroyed activity.
     */
    public Set<Callback.Cancelable> mHttpHandlers = new HashSet<>();

    /**
     * Reservation bills from the intent; sorted in place by initData, so list order and row order
     * match after that.
     */
    private List<BespokingBean> mBeans;
    private LinearLayout mDynamicLayout;
    /**
     * One checkbox per row, in row order; a row click clears every entry here before checking its
     * own, which gives radio-button behaviour.
     */
    private List<CheckBoxEx> mCheckBoxExs;
    /**
     * Bill of the row last tapped; null until a row is tapped, and the next-step button refuses to
     * continue while it is null.
     */
    private BespokingBean mChoiceBean;
    private TextView hintTextView1;
    private TextView hintTextView2;
    /**
     * Mode flag from the intent: 1 means comment bills, 2 means nursing bills, and any other value
     * means the service-bill flow.
     */
    private int isOpenComment;
    private StoreBean mStoreBean;
    private CustomerBean mCustomerBean;
    private ScrollView mScrollView;
    /**
     * Kept so onDestroy can dismiss the supplementary dialog if it is still showing when the
     * activity goes away.
     */
    private Dialog mSupplementaryDialog;

    /**
     * Null handlers are skipped, so callers can pass the return value of a request method
     * directly.
     */
    protected void addHttpHandler(Callback.Cancelable handler) {
        if (mHttpHandlers != null && handler != null) {
            mHttpHandlers.add(handler);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSupplementaryDialog != null && mSupplementaryDialog.isShowing()) {
            mSupplementaryDialog.dismiss();
        }
        // Each pending request is cancelled and then the set is emptied, so a second onDestroy
        // pass would find nothing left to cancel.
        if (mHttpHandlers.size() > 0) {
            for (Callback.Cancelable handler : mHttpHandlers) {
                handler.cancel();
            }
            mHttpHandlers.clear();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(ChoiceReservationCardDialogActivity.this).inflate(R.layout.wc_choice_reservation_card_dialog_layout, null);
        setContentView(rootView);
        int screenWidth = CustomViewUtil.getScreenWidth(this);
        // The root view takes 9/10 of the screen width, for example 972 px on a 1080 px wide
        // screen, with a fixed bottom margin so the dialog sits above the bottom edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(this, 80));
        rootView.setLayoutParams(params);
        getWindow().setGravity(Gravity.BOTTOM);
        // Touches outside the window do not close it; the only ways out are the buttons and the
        // dialog flows.
        setFinishOnTouchOutside(false);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // bespoking_beans must hold the bills to list; a missing list becomes empty below.
            mBeans = (List<BespokingBean>) bundle.getSerializable("bespoking_beans");
            mStoreBean = (StoreBean) bundle.getSerializable("store_bean");
            mCustomerBean = (CustomerBean) bundle.getSerializable("CustomerBean");
            isOpenComment = bundle.getInt("isOpenComment");
        }
        if (mBeans == null) {
            mBeans = new ArrayList<>();
        }
        // Must be created before initData, because each setContentView call appends a row checkbox
        // to it.
        mCheckBoxExs = new ArrayList<>();
        initView();
        initData();
    }

    private void initView() {
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mDynamicLayout = (LinearLayout) findViewById(R.id.content_layout);
        hintTextView1 = (TextView) findViewById(R.id.head_hint_textview);
        hintTextView2 = (TextView) findViewById(R.id.head_hint_textview_1);
        // The first bill supplies the customer shown in the header: the display name when present,
        // otherwise the consumer field, together with the number of bills.
        if (!TextUtils.isEmpty(mBeans.get(0).getConsumername())) {
            hintTextView1.setText(ResourceUtil.getStringById(R.string.choice_reservation_for_comment_hint1, mBeans.get(0).getConsumername(), "" + mBeans.size()));
        } else {
            hintTextView1.setText(ResourceUtil.getStringById(R.string.choice_reservation_for_comment_hint1, mBeans.get(0).getConsumer(), "" + mBeans.size()));
        }
        // The second hint names the bill type the next step will open, using the same three-way
        // split on isOpenComment as the next-step button.
        if (isOpenComment == 1) {
            hintTextView2.setText(ResourceUtil.getStringById(R.string.choice_reservation_for_comment_hint2, ResourceUtil.getStringById(R.string.comment_Bills)));
        } else if (isOpenComment == 2) {
            hintTextView2.setText(ResourceUtil.getStringById(R.string.choice_reservation_for_comment_hint2, ResourceUtil.getStringById(R.string.nursing_Bills)));
        } else {
            hintTextView2.setText(ResourceUtil.getStringById(R.string.choice_reservation_for_comment_hint2, ResourceUtil.getStringById(R.string.business_fact_in_business_servicelist)));
        }
        findViewById(R.id.bottom_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.bottom_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSupplementaryDocumentsDialog();
            }
        });
        findViewById(R.id.bottom_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens without a selected row; a toast asks the user to choose first.
                if (mChoiceBean == null) {
                    Toast.makeText(ChoiceReservationCardDialogActivity.this, ResourceUtil.getStringById(R.string.please_choice), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Mode 1 looks up comments for the selected bill and passes only the first result
                // to the success dialog; an empty or null result shows an error toast instead.
                if (isOpenComment == 1) {
                    IInOutStockImpl.getInstance(ChoiceReservationCardDialogActivity.this).selectComment(null, mChoiceBean.getBicode(), mChoiceBean.getCid(), mChoiceBean.getSid(), mChoiceBean.getConsumer(), false, new IInOutStockImpl.ISelectCommentListener() {
                        @Override
                        public void getResult(List<CommentBean> listCommentBeans) {
                            if (listCommentBeans != null && listCommentBeans.size() > 0) {
                                NavigateUtil.startServiceitemSuccessDialogActivity(ChoiceReservationCardDialogActivity.this, mChoiceBean, listCommentBeans.get(0));
                            } else {
                                ToastUtils.showLengthShort(ChoiceReservationCardDialogActivity.this, "数据错误！");
                            }
                        }
                    });
                } else if (isOpenComment == 2) {
                    NavigateUtil.startNursingRecordActivity(ChoiceReservationCardDialogActivity.this, mChoiceBean);
                } else {
                    // Any mode other than 1 or 2 goes through the remainder check, which decides
                    // whether a consumption bill can be opened.
                    selectConsumerAndCardRemainder();
                }
            }
        });
    }

    private void showSupplementaryDocumentsDialog() {
        final Dialog dialog = new Dialog(this, R.style.MapShowDialog);
        // The reference is kept so onDestroy can dismiss it.
        mSupplementaryDialog = dialog;
        dialog.setContentView(R.layout.wc_supplementary_documents_layout);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getApplicationContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        linearLayout.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView dialogTitle = (TextView) dialog.findViewById(R.id.title);
        // Builds an HTML title that highlights the reservation-bill and store-service-bill names
        // in colour; Html.fromHtml renders the font tags.
        String text1 = "【<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.reservation_bills) + "</font>】"
                + "或【<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.to_store_service_bills) + "</font>】";
        String endText;
        // The final bracketed name follows the same isOpenComment split used in the header hint.
        if (isOpenComment == 1) {
            endText = "【" + ResourceUtil.getStringById(R.string.comment_Bills) + "】";
        } else if (isOpenComment == 2) {
            endText = "【" + ResourceUtil.getStringById(R.string.nursing_Bills) + "】";
        } else {
            endText = "【" + ResourceUtil.getStringById(R.string.service_bills) + "】";
        }
        dialogTitle.setText(Html.fromHtml(ResourceUtil.getStringById(R.string.supplementary_documents_title, text1, endText)));

        dialog.findViewById(R.id.button_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the unused-card chooser for the customer passed in the intent; the result
                // comes back to onActivityResult under the reservation request code.
                NavigateUtil.startChoiceUnusedCard(ChoiceReservationCardDialogActivity.this, mCustomerBean.getUsername(), mStoreBean, CHOOSE_CARD_FOR_STORE_BESPOKE);
            }
        });
        dialog.findViewById(R.id.button_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startChoiceUnusedCard(ChoiceReservationCardDialogActivity.this, mCustomerBean.getUsername(), mStoreBean, CHOOSE_CARD_FOR_STORE_SERVICE);
            }
        });
        // Closing this dialog in any way also finishes the activity, so the user never comes back
        // to the bill list after opening it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ChoiceReservationCardDialogActivity.this.finish();
            }
        });
        dialog.show();
    }

    private void initData() {
        // Sorting comes first so that rows are added in sorted order and the divider logic below
        // can treat the last sorted bill as the last row.
        Collections.sort(mBeans, new DateSortMeMoUitl());
        for (int i = 0; i < mBeans.size(); i++) {
            BespokingBean bean = mBeans.get(i);
            // Only the last row hides its bottom divider, so there is no line under the list.
            if (i == mBeans.size() - 1) {
                setContentView(bean, false);
            } else {
                setContentView(bean, true);
            }
        }
        // Posted to the scroll view so that it runs after layout, when the rows have measured
        // heights to add up.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                int height = CustomViewUtil.getScreenHeight(getApplicationContext());
                int childCount = mDynamicLayout.getChildCount();
                int heightAll = 0;
                for (int i = 0; i < childCount; i++) {
                    View childAt = mDynamicLayout.getChildAt(i);
                    heightAll += childAt.getMeasuredHeight();
                }
                // Caps the list at half the screen height. For example, with a 1920 px screen the
                // cap is 960 px: rows totalling 1000 px fix the scroll view at 960 px and scroll,
                // while rows totalling 600 px leave it wrapping its content.
                int heightPx = height / 2;
                if (heightAll >= heightPx) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
                    layoutParams.height = heightPx;
                    mScrollView.setLayoutParams(layoutParams);
                } else {
                    ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mScrollView.setLayoutParams(layoutParams);
                }
            }
        });

    }

    /**
     * Inflates one row for a bill, fills its text fields, registers its checkbox and makes tapping
     * the row select this bill.
     */
    private void setContentView(final BespokingBean bean, boolean haveBottomLine) {
        View view = MyViewUtil.addContentView(mDynamicLayout);
        LinearLayout item_data1_layout = (LinearLayout) view.findViewById(R.id.item_data1_layout);
        final CheckBoxEx checkBoxEx = (CheckBoxEx) view.findViewById(R.id.single_check_checkbox);
        MarqueeControllableTextView item_data1 = (MarqueeControllableTextView) view.findViewById(R.id.item_data1);
        MarqueeControllableTextView item_data2 = (MarqueeControllableTextView) view.findViewById(R.id.item_data2);
        MarqueeControllableTextView item_data3 = (MarqueeControllableTextView) view.findViewById(R.id.item_data3);
        MarqueeControllableTextView item_data4 = (MarqueeControllableTextView) view.findViewById(R.id.item_data4);
        MarqueeControllableTextView item_data4_time = (MarqueeControllableTextView) view.findViewById(R.id.item_data4_time);
        // The caller passes false only for the last row, so every row except the last keeps its
        // divider.
        if (!haveBottomLine) {
            view.findViewById(R.id.bottom_line).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
        }
        // Marquee scrolling is turned on for the four main text fields so that long values can
        // scroll; the date field is left as is.
        item_data1.setControllable(true);
        item_data2.setControllable(true);
        item_data3.setControllable(true);
        item_data4.setControllable(true);
        checkBoxEx.setCheckedDrawable(getResources().getDrawable(R.drawable.plugcommon_radiobutton_p));
        checkBoxEx.setUncheckDrawable(getResources().getDrawable(R.drawable.plugcommon_radiobutton_n));
        mCheckBoxExs.add(checkBoxEx);
        item_data1.setText(bean.getBicode());
        item_data2.setText(bean.getItemsname());
        item_data3.setText(bean.getBeauticianname());
        // The time column shows the range as start time, a dash, then end time.
        item_data4.setText(bean.getStime() + "-" + bean.getEtime());
        item_data4_time.setText(bean.getDate());
        // The click listener is on the row's data layout rather than on the checkbox, so tapping
        // anywhere in that area selects the row.
        item_data1_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every row first so that at most one checkbox stays checked, then checks
                // this row and records its bill as the selection.
                for (CheckBoxEx checkBoxEx : mCheckBoxExs) {
                    checkBoxEx.setChecked(false);
                    checkBoxEx.setUncheckDrawable(getResources().getDrawable(R.drawable.plugcommon_radiobutton_n));
                }
                checkBoxEx.setChecked(true);
                checkBoxEx.setCheckedDrawable(getResources().getDrawable(R.drawable.plugcommon_radiobutton_p));
                mChoiceBean = bean;
            }
        });

    }

    /**
     * Asks the server for the customer's remaining balance on the selected item in this store. A
     * non-null answer builds a single ChooseBean and opens the store-experience screen, while a
     * null answer shows a toast saying nothing is left.
     */
    private void selectConsumerAndCardRemainder() {
        //点击下一步时
        addHttpHandler(IInOutStockImpl.getInstance(ChoiceReservationCardDialogActivity.this).selectConsumerAndCardRemainder(mStoreBean.getSid(), mChoiceBean.getItems(), mChoiceBean.getConsumer(), false, new IInOutStockImpl.ISelectConsumerAndCardRemainderListener() {
            @Override
            public void getResult(ConsumerAndCardBean bean) {
                if (bean != null) {
                    List<ChooseBean> beans = new ArrayList<>();
                    ChooseBean chooseBean = new ChooseBean();

                    // An item id shaped like a card item id becomes a CardItemBean; any other id
                    // is treated as a stock item.
                    boolean cardItemID = isCardItemID(mChoiceBean.getItems());

                    chooseBean.setIsStockBean(!cardItemID);

                    chooseBean.setBicode(mChoiceBean.getBicode());

                    if (cardItemID) {
                        CardItemBean cardItemBean = new CardItemBean();
                        cardItemBean.setName(mChoiceBean.getItemsname());
                        cardItemBean.setCtid(mChoiceBean.getItems());
                        // The chosen count comes from the bill's times string parsed with
                        // Integer.valueOf, defaulting to 1 when it is empty; a non-numeric value
                        // makes Integer.valueOf throw NumberFormatException.
                        if (!TextUtils.isEmpty(mChoiceBean.getTimes())) {
                            cardItemBean.setChooseCount(Integer.valueOf(mChoiceBean.getTimes()));
                        } else {
                            cardItemBean.setChooseCount(1);
                        }
                        // Server time and remainder come from the server response, while the other
                        // values are copied from the selected bill.
                        cardItemBean.setServertime(bean.getServertime());
                        cardItemBean.setReminder(bean.getRemainder());
                        cardItemBean.setDuration(mChoiceBean.getItemtimes());
                        cardItemBean.setUnitprice(mChoiceBean.getUnitprice());
                        cardItemBean.setsTime(mChoiceBean.getStime());
                        cardItemBean.seteTime(mChoiceBean.getEtime());
                        cardItemBean.setDate(mChoiceBean.getDate());
                        cardItemBean.setBeautician(mChoiceBean.getBeautician());
                        cardItemBean.setBeauticianname(mChoiceBean.getBeauticianname());
                        chooseBean.setCardItemBean(cardItemBean);
                    } else {
                        StockBean stockBean = new StockBean();
                        stockBean.setName(mChoiceBean.getItemsname());

                        // The item name is set both as name and as goods name for the stock bean.
                        stockBean.setGoodsname(mChoiceBean.getItemsname());
                        stockBean.setGoodsid(mChoiceBean.getItems());
                        if (!TextUtils.isEmpty(mChoiceBean.getTimes())) {
                            stockBean.setChooseCount(Integer.valueOf(mChoiceBean.getTimes()));
                        } else {
                            stockBean.setChooseCount(1);
                        }
                        stockBean.setServicetimes(bean.getServertime());
                        stockBean.setReminder(bean.getRemainder());
                        stockBean.setUnitprice(mChoiceBean.getUnitprice());
                        stockBean.setsTime(mChoiceBean.getStime());
                        stockBean.seteTime(mChoiceBean.getEtime());
                        stockBean.setDate(mChoiceBean.getDate());
                        stockBean.setBeautician(mChoiceBean.getBeautician());
                        stockBean.setBeauticianname(mChoiceBean.getBeauticianname());
                        chooseBean.setStockBean(stockBean);
                    }
                    beans.add(chooseBean);

                    // The customer is rebuilt from the selected bill rather than taken from the
                    // intent's CustomerBean.
                    CustomerBean customerBean = new CustomerBean();
                    customerBean.setName(mChoiceBean.getConsumername());
                    customerBean.setUsername(mChoiceBean.getConsumer());
                    NavigateUtil.startStoreExperienceActivity(ChoiceReservationCardDialogActivity.this, mStoreBean, customerBean, beans, mChoiceBean.getBicode(), mChoiceBean.getStime()
                            + "-" + mChoiceBean.getEtime());
                    // The current page is finished only on success; on a null response it stays
                    // open so the user can pick another bill.
                    ChoiceReservationCardDialogActivity.this.finish();//关闭当前页面，选单页面
                } else {
                    Toast.makeText(ChoiceReservationCardDialogActivity.this, "当前卡项或商品已耗完，无法开耗卡单，你可以先为此客户销售当前卡项或商品", Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }

    /**
     * Returns true only when the whole string matches the pattern. For example, "AB123" matches,
     * while "AB", "ab12" and "ABC1" do not; null or empty input returns false without compiling
     * the pattern.
     */
    public static boolean isCardItemID(String items) {
        if (TextUtils.isEmpty(items)) {
            return false;
        }
        //^[A-Z]{2}\d+ 此为卡项的规则,卡项以两个大写字母开头,后跟数字
        Pattern pattern = Pattern.compile(CARDITEM_ID_REGEX);
        Matcher matcher = pattern.matcher(items);
        return matcher.matches();

    }

    /**
     * Two uppercase ASCII letters followed by one or more digits; Matcher.matches requires the
     * entire input to fit.
     */
    public static final String CARDITEM_ID_REGEX = "^[A-Z]{2}\\d+";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK finishes the page; an OK result with an unhandled
        // request code leaves it open.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case CHOOSE_CARD_FOR_STORE_SERVICE:
                    // Only the first chosen item is passed on. The boolean false marks this as the
                    // store-service variant, and a null list does nothing.
                    List<ChooseBean> beans = (List<ChooseBean>) data.getSerializableExtra("list_stock_bean");
                    if (beans != null) {
                        //追加开到店耗卡单
                        NavigateUtil.startStoreServiceActivity(this, "追加开到店耗卡单", false, isOpenComment, mStoreBean, mCustomerBean, beans.get(0));
                        finish();
                    }
                    break;
                case CHOOSE_CARD_FOR_STORE_BESPOKE:
                    List<ChooseBean> cardBeans = (List<ChooseBean>) data.getSerializableExtra("list_stock_bean");
                    if (cardBeans != null) {
                        //追加开预约单
                        NavigateUtil.startStoreServiceActivity(this, "追加开预约单", true, isOpenComment, mStoreBean, mCustomerBean, cardBeans.get(0));
                        finish();
                    }
                    break;
            }
        } else {
            finish();
        }
    }

    //多条预约单数据，按日期从近到远排列
    class DateSortMeMoUitl implements Comparator<BespokingBean> {
        /**
         * Sorts in descending string order by date, breaking ties by start time in descending
         * string order. String.valueOf turns a null field into the text "null" instead of
         * throwing, so null dates still compare.
         */
        @Override
        public int compare(BespokingBean o1, BespokingBean o2) {
            //在预约页面，我们需要将预约单的日期从近到远进行排序
            //o1.getDate().compareTo(o2.getDate())，是从远到近的，而我们需要 o2.getDate().compareTo(o1.getDate())；这个是从近到远排列
            int compareTo = String.valueOf(o2.getDate()).compareTo(String.valueOf(o1.getDate()));//从近到远
            if (compareTo == 0) {
                //如果预约单的日期相同，则按时间进行排列
                return String.valueOf(o2.getStime()).compareTo(String.valueOf(o1.getStime()));//从近到远
            }
            return compareTo;
        }
    }

    private static class MyViewUtil {
        /**
         * 创建一条动态内容布局并添加到容器中
         */
        public static View addContentView(ViewGroup contentLayout) {
            // The row is inflated without a parent, so the XML root's own layout parameters are
            // dropped, and addView then gives it the container's default parameters.
            ViewGroup view = (ViewGroup) LayoutInflater.from(contentLayout.getContext()).inflate(R.layout.wc_choice_reservation_card_dialog_content_layout, null);
            contentLayout.addView(view);
            return view;
        }

    }
}
