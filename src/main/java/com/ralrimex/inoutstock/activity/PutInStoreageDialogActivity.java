/*
 * Builds one stock put-in record in a dialog-styled screen and hands it on for submission. init
 * reads a StockTotalBean from the intent, copies its store and warehouse fields into a new
 * StockLayInAccountBean, stamps it with a generated code, and binds the views; the set* methods
 * then draw the header, goods rows, info fields and buttons. Goods are added through a chooser
 * activity, and an approver through a member chooser; both results return in onActivityResult.
 * Rows are edited or removed through bottom dialogs that change stockLayInBeans and redraw it with
 * setViews. Confirm passes accountBean to the next activity, while initInfo fills in the warehouse
 * keeper asynchronously.
 */
package com.ralrimex.inoutstock.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.StockLayInAccountBean;
import com.ralrimex.inoutstock.beans.StockLayInBean;
import com.ralrimex.inoutstock.beans.StockTotalBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.WarehouseBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

public class PutInStoreageDialogActivity extends Activity {
    /**
     * Request code for the approver chooser; onActivityResult uses it to tell that result apart
     * from the goods chooser result.
     */
    private static final int APPROVAL_CHOOSE = 1001;//选择审批人
    /**
     * Request code for the goods chooser; its result adds rows to stockLayInBeans.
     */
    private final static int REQUEST_CODE = 1000;
    /**
     * Whichever edit or delete dialog was opened last; showDeleteDialogView dismisses it before
     * replacing it, so the two dialogs are never stacked.
     */
    private Dialog mDialog;
    private LinearLayout mHeadLayout;
    private LinearLayout mDynamicLayout;
    private LinearLayout mTailLayout;
    /**
     * The list returned by accountBean.getStockLayIns(); rows are added, edited and removed here,
     * and setViews redraws the screen from it.
     */
    private List<StockLayInBean> stockLayInBeans;
    private StockTotalBean stockTotalBean;
    /**
     * Bound in setMesTextView, so it is null until then; the initInfo callback checks for null
     * before writing to it.
     */
    private TextView mWareHouseManTextView;
    private TextView mOperateTextView;

    private EditText mMemoEditText;
    private ScrollView mScrollView;
    private TextView mAddTextView;

    /**
     * The record being built; confirm passes it on with its memo and approver filled in.
     */
    private StockLayInAccountBean accountBean;
    private CompanyBean companyBean;
    /**
     * Pending requests, cancelled and cleared in onDestroy.
     */
    public Set<Callback.Cancelable> mHttpHandlers = new HashSet<>();
    /**
     * Together with the next format, builds the record code: "PI", then the two-digit year, then
     * the 13 digits of month, day, hour, minute, second and milliseconds, so the code is PI
     * followed by 15 digits.
     */
    public static SimpleDateFormat ID_ACCOUNT_EX_SDF = new SimpleDateFormat("yy");
    public static SimpleDateFormat ID_ACCOUNT_PX_SDF = new SimpleDateFormat("MMddHHmmssSSS");
    /**
     * One code for the whole screen, used as the record's slaid and batchnumber and stamped on
     * every row added later.
     */
    private String sellcode;

    private TextView mApprovaerView;
    private TextView mApprovaerAuditPersonView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order below matters: init binds the views and builds accountBean that the other
        // calls read, and initInfo runs last, so its callback finds mWareHouseManTextView already
        // bound.
        setContentView(R.layout.wc_grn_layout);
        // Keeps a touch outside the window from finishing the activity and losing the record
        // before it is submitted.
        setFinishOnTouchOutside(false);
        init();
        setViews(stockLayInBeans);
        setHeadTextView();
        setMesTextView();
        setTailTextView();

        initInfo();


    }


    private void init() {
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        // getSerializable returns null when the key is absent, so an empty bean stands in and all
        // of the copies below are skipped.
        stockTotalBean = (StockTotalBean) getIntent().getExtras().getSerializable("StockTotalBean");
        if (stockTotalBean == null) {
            stockTotalBean = new StockTotalBean();
        }
        accountBean = new StockLayInAccountBean();
        // Only non-empty values are copied, so accountBean keeps its own defaults for any field
        // the intent left empty.
        if (!TextUtils.isEmpty(stockTotalBean.getSid())) {
            accountBean.setSid(stockTotalBean.getSid());
        }
        if (!TextUtils.isEmpty(stockTotalBean.getDid())) {
            accountBean.setDid(stockTotalBean.getDid());
        }
        if (!TextUtils.isEmpty(stockTotalBean.getDname())) {
            accountBean.setWarehousename(stockTotalBean.getDname());
        }
        if (!TextUtils.isEmpty(stockTotalBean.getSname())) {
            accountBean.setStorename(stockTotalBean.getSname());
        }
        accountBean.setOperator(memberBean.getUsername());
        accountBean.setOperatorname(memberBean.getName());
        accountBean.setClassName("StockLayInAccount");
        stockLayInBeans = accountBean.getStockLayIns();
        Date date = new Date();
        // The date is read once, so the year part and the rest come from the same moment.
        sellcode = "PI" + ID_ACCOUNT_EX_SDF.format(date) + ID_ACCOUNT_PX_SDF.format(date);
        accountBean.setSlaid(sellcode);
        accountBean.setBatchnumber(sellcode);
        accountBean.setStatus("-1");
        mHeadLayout = (LinearLayout) findViewById(R.id.pis_head_view);
        mTailLayout = (LinearLayout) findViewById(R.id.grn_bottom_view);
        mDynamicLayout = (LinearLayout) findViewById(R.id.grn_detail_dynamic);
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mMemoEditText = (EditText) findViewById(R.id.grn_note_tv);
        mOperateTextView = (TextView) findViewById(R.id.operator);
        mAddTextView = (TextView) findViewById(R.id.grn_more_big_add);
        mOperateTextView.setText(memberBean.getName());

        mApprovaerAuditPersonView = (TextView) findViewById(R.id.approver_audit_person);
        mApprovaerView = (TextView) findViewById(R.id.approver_tv);
        mApprovaerView.setText(R.string.approvaer_star);
        // Opens the approver chooser for this store; the chosen member returns through
        // onActivityResult under APPROVAL_CHOOSE.
        mApprovaerAuditPersonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigateUtil.startApprovalMemberChooseFragment(PutInStoreageDialogActivity.this, stockTotalBean.getSid(), String.valueOf(306), APPROVAL_CHOOSE);
            }
        });


        TextView titleView = (TextView) findViewById(R.id.grn_title_tv);
        // The title shows the warehouse name from the intent only; initInfo later updates
        // accountBean's name but not this title.
        if (!TextUtils.isEmpty(accountBean.getWarehousename())) {
            titleView.setText(accountBean.getWarehousename());
        }
        // Opens the goods chooser for the current store; the chosen goods come back under
        // REQUEST_CODE.
        mAddTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoreBean sb = new StoreBean();
                sb.setSid(stockTotalBean.getSid());
                sb.setName(stockTotalBean.getSname());
                NavigateUtil.startChoiceGoods(PutInStoreageDialogActivity.this, sb, REQUEST_CODE);
            }
        });
    }

    /**
     * Runs two chained async queries: it fetches warehouses by did, sid and cid and takes only the
     * first result's name and manager; if that manager is non-empty, it looks up the member and
     * shows the first match's name as the keeper. An empty or null result leaves accountBean as it
     * is.
     */
    private void initInfo() {
        IInOutStockImpl.getInstance(this).queryAllWarehouse(accountBean.getDid(), accountBean.getSid(), companyBean.getCid(), false, new IInOutStockImpl.QueryAllWarehouseLisenter() {
            @Override
            public void getResult(List<WarehouseBean> warehouseBeanList) {
                if ((warehouseBeanList != null) && warehouseBeanList.size() > 0) {
                    accountBean.setWarehousename(warehouseBeanList.get(0).getName());
                    accountBean.setWarehousekeeper(warehouseBeanList.get(0).getManager());
                    if (!TextUtils.isEmpty(warehouseBeanList.get(0).getManager())) {
                        IInOutStockImpl.getInstance(PutInStoreageDialogActivity.this).QueryWorkGroupUserInfo(warehouseBeanList.get(0).getManager(), companyBean.getCid(), false, new IInOutStockImpl.IQueryMemberBeanLisenter() {
                            @Override
                            public void getResult(List<MemberBean> beans) {
                                if ((beans != null) && beans.size() > 0) {
                                    accountBean.setWarehousekeepername(beans.get(0).getName());
                                    if (mWareHouseManTextView != null) {
                                        mWareHouseManTextView.setText(beans.get(0).getName());
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    private void setHeadTextView() {
        // The third header column is labelled delete because each row's third cell removes that
        // row.
        View headView = GrnUtilView.addHeadView(mHeadLayout);
        TextView productNameTextView = (TextView) headView.findViewById(R.id.pis_item_product);
        TextView amountTextView = (TextView) headView.findViewById(R.id.pis_item_amount);
        TextView acceptanceTextView = (TextView) headView.findViewById(R.id.pis_item_acceptance);
        productNameTextView.setText(ResourceUtil.getStringById(R.string.product));
        amountTextView.setText(ResourceUtil.getStringById(R.string.number));
        acceptanceTextView.setText(ResourceUtil.getStringById(R.string.delete));
    }

    /**
     * Shows the keeper's name if it is known, otherwise the keeper field itself. Because onCreate
     * calls this before initInfo, these are the values accountBean holds at that point; the
     * initInfo callback later overwrites the name.
     */
    private void setMesTextView() {
        mWareHouseManTextView = (TextView) findViewById(R.id.grn_warehouseman);
        TextView orderTextView = (TextView) findViewById(R.id.grn_order_number);
        if (!TextUtils.isEmpty(accountBean.getWarehousekeepername())) {
            mWareHouseManTextView.setText(accountBean.getWarehousekeepername());
        } else {
            mWareHouseManTextView.setText(accountBean.getWarehousekeeper());
        }
        orderTextView.setText(accountBean.getSlaid());
    }

    /**
     * Rebuilds every row from scratch, so it must be called after any change to the list; a null
     * list just clears the rows.
     */
    private void setViews(List<StockLayInBean> beans) {
        mDynamicLayout.removeAllViews();
        if (beans != null) {
            for (StockLayInBean stockLayInBean : beans) {
                setProductTextView(GrnUtilView.addProductView(mDynamicLayout), stockLayInBean);
            }
        }

        // Posted so that it runs after layout, when the content's measured height is known. The
        // scroll area is capped at half the screen: with a 1920 px screen the cap is 960, so
        // content 1200 px tall gets a fixed 960, while content 600 px tall wraps.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                int screenHeight = CustomViewUtil.getScreenHeight(getApplicationContext());//获取屏幕高度
                int scrollHeight = mScrollView.getChildAt(0).getMeasuredHeight();
                int maxHeight = screenHeight / 2;
                if (scrollHeight >= maxHeight) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
                    params.height = maxHeight;
                    mScrollView.setLayoutParams(params);
                } else {
                    // Replacing the params drops any fixed height set by an earlier call, so the
                    // area shrinks again after rows are deleted.
                    mScrollView.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));//去除高度
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each chosen goods item becomes a new row whose amount comes from its chosen count,
        // stamped with the record's sid, did, operator and code. A goods item already in the list
        // is added as another row, and nothing merges the two.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Bundle backBundle = data.getExtras();
            List<ChooseBean> chooseBeans = (List<ChooseBean>) backBundle.getSerializable("list_stock_bean");
            for (ChooseBean chooseBean : chooseBeans) {
                StockLayInBean layInBean = new StockLayInBean();
                layInBean.setGoodsname(chooseBean.getStockBean().getGoodsname());
                layInBean.setAmount(String.valueOf(chooseBean.getStockBean().getChooseCount()));
                layInBean.setGoodsid(chooseBean.getStockBean().getGoodsid());
                layInBean.setClassName("StockLayIn");
                layInBean.setSid(accountBean.getSid());
                layInBean.setDid(accountBean.getDid());
                layInBean.setSlaid(sellcode);
                layInBean.setOperator(accountBean.getOperator());
                layInBean.setUnit(chooseBean.getStockBean().getUnit());
                stockLayInBeans.add(layInBean);
            }
            setViews(stockLayInBeans);
        } else if (requestCode == APPROVAL_CHOOSE && resultCode == RESULT_OK) {
            MemberBean memberBean = (MemberBean) data.getSerializableExtra("memberbean");
            mApprovaerAuditPersonView.setText(memberBean.getName());
            accountBean.setApprover(memberBean.getUsername());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any requests still pending, so their callbacks do not run against the destroyed
        // activity.
        if (mHttpHandlers.size() > 0) {
            /** 停止线程 **/
            for (Callback.Cancelable cancel : mHttpHandlers) {
                cancel.cancel();
            }
            mHttpHandlers.clear();
        }
    }

    /**
     * Registers a request for cancellation in onDestroy; null is ignored.
     */
    protected void addHttpHandler(org.xutils.common.Callback.Cancelable c) {
        if (mHttpHandlers != null && c != null) {
            mHttpHandlers.add(c);
        }
    }

    /**
     * Cancel finishes the activity without keeping anything, while confirm validates and then
     * forwards the record.
     */
    private void setTailTextView() {
        View tailView = GrnUtilView.addTailView(mTailLayout);
        TextView leftView = (TextView) tailView.findViewById(R.id.pis_cancel);
        final TextView rightView = (TextView) tailView.findViewById(R.id.pis_confirm);
        leftView.setText(ResourceUtil.getStringById(R.string.no));
        rightView.setText(ResourceUtil.getStringById(R.string.confirm_and_submit));
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against a quick second tap starting the next activity twice.
                ViewUtil.avoidViewDoubleClick(rightView);
                // Goods are checked first, then the approver. The memo is read only at this point,
                // so the text typed last is what gets sent, and the activity finishes after
                // handing accountBean on.
                if (stockLayInBeans.size() > 0) {
                    if(!TextUtils.isEmpty(accountBean.getApprover())) {
                        accountBean.setMemo(mMemoEditText.getText().toString());
                        NavigateUtil.startPutInStoreageChatActivity(PutInStoreageDialogActivity.this, true, accountBean);
                        finish();
                    }else{
                        Toast.makeText(PutInStoreageDialogActivity.this,"请选择审批人",Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(PutInStoreageDialogActivity.this, ResourceUtil.getStringById(R.string.please_select_goods_for_put_instoreage), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Binds one row to its bean. Tapping the number opens the edit dialog, and tapping the third
     * cell asks to delete the row.
     */
    private void setProductTextView(View item, final StockLayInBean bean) {
        TextView productNameTV = (TextView) item.findViewById(R.id.grn_item_name);
        final TextView numberTV = (TextView) item.findViewById(R.id.grn_item_number);
        TextView acceptanceTV = (TextView) item.findViewById(R.id.grn_item_acceptance);
        TextView unitTV = (TextView) item.findViewById(R.id.unit);
        productNameTV.setText(bean.getGoodsname());
        // An empty amount is replaced by the zero string and written back into the bean itself, so
        // the bean is changed, not just the display.
        if (TextUtils.isEmpty(bean.getAmount())) {
            bean.setAmount(ResourceUtil.getStringById(R.string.zero));
        }
        unitTV.setText(bean.getUnit());
        numberTV.setText(bean.getAmount());
        numberTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChangeDialogView(numberTV, bean);
            }
        });
        acceptanceTV.setText(ResourceUtil.getStringById(R.string.reduce));
        acceptanceTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialogView(bean);
            }
        });
    }

    /**
     * Bottom-anchored dialog for changing a row's amount, 90% of the screen wide with a bottom
     * margin computed from 80; on a 1080 px screen it is 972 px wide. It shares the same style and
     * placement as the delete dialog.
     */
    private void showChangeDialogView(final TextView tv, final StockLayInBean bean) {
        mDialog = new Dialog(this, R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);

        LinearLayout linearLayout = (LinearLayout) mDialog.findViewById(R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getApplicationContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width * 9 / 10, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        linearLayout.setLayoutParams(params);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);

        final EditText changeBoxET = (EditText) mDialog.findViewById(R.id.grn_change_dialog_et);
        TextView leftTV = (TextView) mDialog.findViewById(R.id.grn_change_dialog_left);
        TextView rightTV = (TextView) mDialog.findViewById(R.id.grn_change_dialog_right);
        Editable etext = changeBoxET.getText();
        // Puts the cursor at the end of any existing text.
        Selection.setSelection(etext, etext.length());
        leftTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        rightTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a toast and leaves the dialog open; a positive number updates
                // both the row's text and its bean; zero or a negative number opens the delete
                // confirmation instead. For example, entering "0" leads to the delete dialog,
                // which dismisses this one first.
                String s = changeBoxET.getText().toString();
                if (TextUtils.isEmpty(s)) {
                    Toast.makeText(PutInStoreageDialogActivity.this, R.string.input_empty, Toast.LENGTH_SHORT).show();
                } else if (Integer.valueOf(s) > 0) {
                    tv.setText(s);
                    bean.setAmount(s);
                    mDialog.dismiss();
                } else {
                    showDeleteDialogView(bean);
                }
            }
        });
        // The keyboard is hidden on dismiss and shown on show, so it follows the dialog on both
        // paths.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(PutInStoreageDialogActivity.this, changeBoxET);
            }
        });

        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ViewUtil.showInputMethod(PutInStoreageDialogActivity.this, changeBoxET);
            }
        });
        mDialog.show();
    }

    /**
     * Confirms removing a row. Any open dialog is dismissed first so that only one is shown;
     * confirm removes the bean and redraws, while cancel only closes the dialog.
     */
    private void showDeleteDialogView(final StockLayInBean bean) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = new Dialog(this, R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_grn_dialog_item_layout);

        LinearLayout linearLayout = (LinearLayout) mDialog.findViewById(R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getApplicationContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width * 9 / 10, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        linearLayout.setLayoutParams(params);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);

        TextView leftTV = (TextView) mDialog.findViewById(R.id.grn_dialog_left);
        TextView rightTV = (TextView) mDialog.findViewById(R.id.grn_dialog_right);
        leftTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        rightTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // List.remove(Object) removes the first element equal to bean under its equals,
                // and setViews then redraws the remaining rows.
                stockLayInBeans.remove(bean);
                setViews(stockLayInBeans);
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Each method inflates its layout without a root, appends the view to the container and
     * returns it, so the caller can find and fill its child views.
     */
    private static class GrnUtilView {
        public static View addHeadView(ViewGroup container) {
            ViewGroup itemView = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.wc_put_in_storage_head_item_layout, null);
            container.addView(itemView);
            return itemView;
        }

        public static View addProductView(ViewGroup container) {
            ViewGroup itemView = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.wc_grn_produvt_item_layout, null);
            container.addView(itemView);
            return itemView;
        }

        public static View addTailView(ViewGroup container) {
            ViewGroup itemView = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.wc_put_in_storage_tail_item_layout, null);
            container.addView(itemView);
            return itemView;
        }
    }
}
