/*
 * Builds a warehouse stock-check table and passes it on to the next screen. init binds the views
 * and shows the keeper name and an order number made from the current time; initData fills mBeans;
 * setViews inflates a header row and one row per bean, sums the book and actual counts, and packs
 * the keeper, order, checker and rows into checkStockMenuBean. The row list in that bean holds the
 * same objects as mBeans, so later memo edits made from a row's note cell reach the bean that the
 * confirm button passes on. A tap on a product name opens a separate window for that product.
 */
package com.ralrimex.inoutstock.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CheckStockMenuBean;
import com.ralrimex.inoutstock.beans.IntentCheckStockMenuBean;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;

import java.util.ArrayList;
import java.util.List;

/***
 * 仓库盘库表
 */
public class CheckStockMenuActivity extends Activity {
    private LinearLayout mDynameicLayout;
    private LinearLayout mHeadLayout;
    private TextView mOrderNumberView;
    private TextView mTotalPaperView;
    private TextView mTotalActuallyView;
    private TextView mCancelView;
    private TextView mConfirmView;
    private TextView mAddTextView;
    private TextView mWareHouseManView;
    private String WAREHOUSEKEEPER = "张三";
    /**
     * Set to the decimal digits of System.currentTimeMillis() when the activity object is created,
     * so each new instance shows a different order number.
     */
    private String ORDER = String.valueOf(System.currentTimeMillis());
    private String CHECKER= "张三";
    /**
     * Created in init and filled in initData; setViews reads it, so that order is needed.
     */
    private List<CheckStockMenuBean> mBeans;
    /**
     * Collects everything the confirm button sends to the next screen; setViews fills it.
     */
    private IntentCheckStockMenuBean checkStockMenuBean;
    private Dialog mDialog;
    private EditText editText;
    private TextView mNoTextView;
    private TextView mYesTextView;
    /**
     * Kept as a field, so when the edit box is empty on confirm, the last non-empty reason from
     * any earlier dialog is applied; if none was ever entered, confirm only dismisses.
     */
    private String reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wc_check_stock_menu_layout);
        // init must run first: it creates mBeans and binds the views that initData and setViews
        // then use.
        init();
        initData();
        setViews(mBeans);

    }

    /**
     * 数据源初始化
     */
    private void init() {
        TextView mTitle = (TextView) findViewById(R.id.csm_title_tv);
        mTitle.setText("仓库盘库表");
        mBeans = new ArrayList<>();
        checkStockMenuBean = new IntentCheckStockMenuBean();
        mDynameicLayout = (LinearLayout) findViewById(R.id.csm_detail_dynamic);
        mHeadLayout = (LinearLayout) findViewById(R.id.csm_head_view);
        mTotalPaperView = (TextView) findViewById(R.id.csm_paper_tv);
        mTotalActuallyView = (TextView) findViewById(R.id.csm_actually_tv);
        mAddTextView = (TextView) findViewById(R.id.csm_add);
        mWareHouseManView = (TextView) findViewById(R.id.csm_warehouseman);
        mOrderNumberView = (TextView) findViewById(R.id.csm_order_number);
        mWareHouseManView.setText(WAREHOUSEKEEPER);
        mOrderNumberView.setText(ORDER);
        mAddTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * 数据源
     */
    private void initData() {
        // Adds six rows that differ only in id (1 to 6); the count strings must be numeric because
        // setViews parses them as integers.
        CheckStockMenuBean bean1 = new CheckStockMenuBean();
        bean1.setId(1);
        bean1.setProduct("面膜");
        bean1.setNumber("80");
        bean1.setCheckNum("70");
        bean1.setMargin("-10盒");
        bean1.setMemo("产品变质");
        mBeans.add(bean1);
        CheckStockMenuBean bean2 = new CheckStockMenuBean();
        bean2.setId(2);
        bean2.setProduct("面膜");
        bean2.setNumber("80");
        bean2.setCheckNum("70");
        bean2.setMargin("-10盒");
        bean2.setMemo("产品变质");
        mBeans.add(bean2);
        CheckStockMenuBean bean3 = new CheckStockMenuBean();
        bean3.setId(3);
        bean3.setProduct("面膜");
        bean3.setNumber("80");
        bean3.setCheckNum("70");
        bean3.setMargin("-10盒");
        bean3.setMemo("产品变质");
        mBeans.add(bean3);
        CheckStockMenuBean bean4 = new CheckStockMenuBean();
        bean4.setId(4);
        bean4.setProduct("面膜");
        bean4.setNumber("80");
        bean4.setCheckNum("70");
        bean4.setMargin("-10盒");
        bean4.setMemo("产品变质");
        mBeans.add(bean4);
        CheckStockMenuBean bean5 = new CheckStockMenuBean();
        bean5.setId(5);
        bean5.setProduct("面膜");
        bean5.setNumber("80");
        bean5.setCheckNum("70");
        bean5.setMargin("-10盒");
        bean5.setMemo("产品变质");
        mBeans.add(bean5);
        CheckStockMenuBean bean6 = new CheckStockMenuBean();
        bean6.setId(6);
        bean6.setProduct("面膜");
        bean6.setNumber("80");
        bean6.setCheckNum("70");
        bean6.setMargin("-10盒");
        bean6.setMemo("产品变质");
        mBeans.add(bean6);
    }

    private void setViews(List<CheckStockMenuBean> beans) {
        // A null list returns before the header is added; an empty list still gets the header and
        // totals of 0.
        if (beans == null) {
            return;
        }
        // The header reuses the row bean type to carry the column labels, with no id or margin
        // set.
        CheckStockMenuBean headBean = new CheckStockMenuBean();
        headBean.setProduct("产品");
        headBean.setNumber("账面数");
        headBean.setCheckNum("实际数");
        headBean.setMemo("备注");

        // The header row is added to its own layout, kept separate from the dynamic row layout.
        setHeadTextView(CheckStockMenuUtilView.addHeadView(mHeadLayout), headBean);

        List<CheckStockMenuBean> fanalBeans = new ArrayList<>();

        int totalNumber = 0;
        int actuallyNumber = 0;
        // Sums with Integer.valueOf, so a non-numeric count throws NumberFormatException; the six
        // initial rows of 80 and 70 give totals of 480 and 420.
        for (CheckStockMenuBean checkStockMenuBean : beans) {
            setProductTextView(CheckStockMenuUtilView.addProductView(mDynameicLayout), checkStockMenuBean);
            totalNumber += Integer.valueOf(checkStockMenuBean.getNumber());
            actuallyNumber += Integer.valueOf(checkStockMenuBean.getCheckNum());
            // Adds the same objects rather than copies, which is why memo edits made later show up
            // in the bean passed on confirm.
            fanalBeans.add(checkStockMenuBean);
        }
        mTotalPaperView.setText(String.valueOf(totalNumber));
        mTotalActuallyView.setText(String.valueOf(actuallyNumber));
        // Keeper and checker come from fields, and the order comes from the timestamp taken at
        // construction.
        checkStockMenuBean.setWarehouseKeeper(WAREHOUSEKEEPER);
        checkStockMenuBean.setOrder(ORDER);
        checkStockMenuBean.setChecker(CHECKER);
        checkStockMenuBean.setBeans(fanalBeans);
        mCancelView = (TextView) findViewById(R.id.csm_cancel);
        mConfirmView = (TextView) findViewById(R.id.csm_confirm);
        mCancelView.setText(ResourceUtil.getStringById(R.string.no));
        mConfirmView.setText(ResourceUtil.getStringById(R.string.yes));
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckStockMenuActivity.this.finish();
            }
        });
        mConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtil.avoidViewDoubleClick(mConfirmView);
                // Sends the assembled bean, with rows, order, keeper and checker, to the next
                // screen; this activity stays open.
                NavigateUtil.startCheckStorageChatActivity(CheckStockMenuActivity.this, true,checkStockMenuBean);
            }
        });
    }

    /**
     * Builds the reason dialog for one row: the layout is nine tenths of the screen wide with a
     * bottom margin, and the window sits at the bottom of the screen; confirm writes the reason
     * into the row's note cell and its bean.
     */
    private void initDialogItemSingleCheckView(TextView mAcceptanceView, CheckStockMenuBean checkStockMenuBean) {
        mDialog = new Dialog(this, R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        LinearLayout linearLayout = (LinearLayout) mDialog.findViewById(R.id.layout);
        // Sizes the layout with the application context; this is the same 9/10 integer arithmetic
        // used for the width.
        int width = CustomViewUtil.getScreenWidth(getApplicationContext()) * 9 / 10;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,0,0, CustomViewUtil.computeDimension(getApplicationContext(),80));
        linearLayout.setLayoutParams(params);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mNoTextView = (TextView) mDialog.findViewById(R.id.grn_change_dialog_left);
        mYesTextView = (TextView) mDialog.findViewById(R.id.grn_change_dialog_right);
        editText = (EditText) mDialog.findViewById(R.id.grn_change_dialog_et);
        mNoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mYesTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the typed text only when the box is non-empty; otherwise the field keeps
                // its previous value.
                if (!TextUtils.isEmpty(editText.getText())) {
                    reason = editText.getText().toString();
                }
                if (TextUtils.isEmpty(reason)) {
                    mDialog.dismiss();
                } else {
                    // Updates both the visible note cell and the bean memo, so the table and the
                    // data passed on confirm stay in step.
                    mAcceptanceView.setText(reason);
                    checkStockMenuBean.setMemo(reason);
                    mDialog.dismiss();
                }
            }
        });
        // Five fixed reason labels wrapped as SingleBean entries.
        List<SingleBean> singleBeans = new ArrayList<>();
        SingleBean singleBean1 = new SingleBean();
        singleBean1.setId(1L);
        singleBean1.setName("包装损坏");
        singleBeans.add(singleBean1);
        SingleBean singleBean2 = new SingleBean();
        singleBean2.setId(1L);
        singleBean2.setName("产品损坏");
        singleBeans.add(singleBean2);
        SingleBean singleBean3 = new SingleBean();
        singleBean3.setId(1L);
        singleBean3.setName("产品变质");
        singleBeans.add(singleBean3);
        SingleBean singleBean4 = new SingleBean();
        singleBean4.setId(1L);
        singleBean4.setName("不明原因丢失");
        singleBeans.add(singleBean4);
        SingleBean singleBean5 = new SingleBean();
        singleBean5.setId(1L);
        singleBean5.setName("其他原因");
        singleBeans.add(singleBean5);
    }

    /**
     * Adds a SingleCheckView, titled with the bean's name, into the msd_item_dynamic container of
     * the given view at wrap-content size.
     */
    private void setDialogItemView(SingleBean singleBean, View contentView) {
        LinearLayout mDynMic = (LinearLayout) contentView.findViewById(R.id.msd_item_dynamic);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        SingleCheckView singleCheckView = new SingleCheckView(this);
        singleCheckView.getTitleTextView().setText(singleBean.getName());
        singleCheckView.getTitleTextView().setTextColor(this.getResources().getColor(R.color.font_color_D));
        mDynMic.addView(singleCheckView,layoutParams);
    }

    /**
     * Copies the four label strings from headBean into the matching header cells.
     */
    private void setHeadTextView(View headView, CheckStockMenuBean headBean) {
        TextView productView = (TextView) headView.findViewById(R.id.csm_head_name_item);
        TextView numberView = (TextView) headView.findViewById(R.id.csm_head_paper_item);
        TextView checkNumView = (TextView) headView.findViewById(R.id.csm_head_actually_item);
        TextView memoView = (TextView) headView.findViewById(R.id.csm_head_note_item);
        productView.setText(headBean.getProduct());
        numberView.setText(headBean.getNumber());
        checkNumView.setText(headBean.getCheckNum());
        memoView.setText(headBean.getMemo());
    }

    /**
     * Fills one inflated row from its bean and wires two taps: the product name opens a window for
     * that product, and the note cell opens the reason dialog for this row.
     */
    private void setProductTextView(final View productDetailView, final CheckStockMenuBean bean) {
        TextView productIdView = (TextView) productDetailView.findViewById(R.id.csm_product_id_item);
        TextView productNameView = (TextView) productDetailView.findViewById(R.id.csm_product_name_item);
        TextView productNumber = (TextView) productDetailView.findViewById(R.id.csm_product_paper_item);
        TextView productActuallyNumber = (TextView) productDetailView.findViewById(R.id.csm_product_actually_item);
        TextView productStatusView = (TextView) productDetailView.findViewById(R.id.csm_product_status_item);
        // Declared final so the click listener can hand this cell to the dialog, which writes the
        // chosen reason into it.
        final TextView mNoteView = (TextView) productDetailView.findViewById(R.id.csm_product_note_item);
        // Shows the numeric id as text; margin and memo are shown exactly as stored, with no
        // calculation.
        productIdView.setText(String.valueOf(bean.getId()));

        productNameView.setText(bean.getProduct());
        productNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startExitAlterDeleteWindowActivity(CheckStockMenuActivity.this, bean.getProduct());
            }
        });
        productNumber.setText(bean.getNumber());
        productActuallyNumber.setText(bean.getCheckNum());
        productStatusView.setText(bean.getMargin());
        mNoteView.setText(bean.getMemo());
        mNoteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDialogItemSingleCheckView(mNoteView, bean);
            }
        });

    }

    /**
     * Each helper inflates a layout with no parent, adds it to insertPoint, and returns it for
     * filling; with no parent at inflate time, the added view takes the container's default layout
     * params.
     */
    private static class CheckStockMenuUtilView {
        private static View addHeadView(ViewGroup insertPoint) {
            LayoutInflater layoutInflater = LayoutInflater.from(insertPoint.getContext());
            ViewGroup headView = (ViewGroup) layoutInflater.inflate(R.layout.wc_check_stock_menu_head_item_layout, null);
            insertPoint.addView(headView);
            return headView;
        }

        public static View addProductView(ViewGroup insertPoint) {
            LayoutInflater layoutInflater = LayoutInflater.from(insertPoint.getContext());
            ViewGroup productView = (ViewGroup) layoutInflater.inflate(R.layout.wc_check_stock_menu_product_item_layout, null);
            insertPoint.addView(productView);
            return productView;

        }

        public static View addDialogItemView(ViewGroup insertPoint) {
            LayoutInflater layoutInflater = LayoutInflater.from(insertPoint.getContext());
            ViewGroup DialogItemView = (ViewGroup) layoutInflater.inflate(R.layout.wc_map_show_dialog_item_layout, null);
            insertPoint.addView(DialogItemView);
            return DialogItemView;
        }
    }
}
