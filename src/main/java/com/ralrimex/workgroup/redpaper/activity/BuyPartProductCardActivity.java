/*
 * Lets the user pick the goods and card items a store's red bags may buy, set a rebate percentage
 * for each, and save the list. onCreate sizes the layout as a bottom-anchored panel, reads the
 * required "store_bean" extra and runs loadGoods. The loadGoods callback puts the server's entries
 * ahead of local picks in selectedGoods and draws the table through populateGoods. Picks return
 * from the chooser opened with request code 9999 and are appended in onActivityResult, and
 * showRebateDialog edits rebates in the same beans. selectedGoods is shared by loading, display,
 * editing and submitGoods, and each request is kept in cancelables for onDestroy.
 */
package com.ralrimex.workgroup.redpaper.activity;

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
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.redbag.beans.RedBagsGoodsBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

/**
 * 分配选择红包可购买商品的页面
 */
public class BuyPartProductCardActivity extends Activity {
    private ScrollView scrollView;
    private TextView headHintTextView;
    private LinearLayout headLayout;
    private LinearLayout dynamicLayout;
    private LinearLayout bottomLayout;
    private TextView addButton;
    private StoreBean storeBean;
    private String storeId;
    /**
     * Every row on screen, from the server and from local picks, in display order; submitGoods
     * sends it whole.
     */
    private List<RedBagsGoodsBean> selectedGoods;
    /**
     * The one rebate dialog that may be open. It is replaced on each edit and dismissed in
     * onDestroy.
     */
    private Dialog dialog;
    /**
     * Company whose cid is stamped on goods picked in onActivityResult.
     */
    private CompanyBean companyBean;

    /**
     * Handles of the requests started here. trackCancelable adds to it, and onDestroy cancels and
     * clears it.
     */
    public Set<Callback.Cancelable> cancelables = new HashSet<Callback.Cancelable>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wc_red_bage_mortgage_proportion_data2_layout);
        // Touches outside the window don't finish the activity.
        setFinishOnTouchOutside(false);
        //自适应对话框布局的大小
        int screenW = CustomViewUtil.getScreenWidth(getApplicationContext());
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.main_dialog_view);
        // The panel is 90% of the screen width (a 1080 px wide screen gives 972), with a bottom
        // margin from computeDimension(..., 80), and the window is anchored to the bottom.
        int layoutWidth = screenW * 9 / 10;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(layoutWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        mainLayout.setLayoutParams(layoutParams);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        selectedGoods = new ArrayList<>();
        // The extra must be present, because storeId is read from it straight away.
        storeBean = (StoreBean) getIntent().getExtras().getSerializable("store_bean");
        storeId = storeBean.getSid();
        companyBean = PersonInfoManager.getInstance().getCompanyBean();

        initViews();
        // The views must exist first, since the load callback fills dynamicLayout, headLayout and
        // bottomLayout.
        loadGoods();
    }

    private void initViews() {
        scrollView = (ScrollView) findViewById(com.zenralia.phone.R.id.scrollView);
        headHintTextView = (TextView) findViewById(R.id.head_hint_textview);
        headLayout = (LinearLayout) findViewById(R.id.head_layout);
        dynamicLayout = (LinearLayout) findViewById(R.id.dynamic_layout);
        bottomLayout = (LinearLayout) findViewById(com.zenralia.phone.R.id.bottom_layout);
        addButton = (TextView) findViewById(R.id.add);
        headHintTextView.setText(ResourceUtil.getStringById(R.string.buy_product_data2));
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 9999 is the request code onActivityResult handles.
                NavigateUtil.startChooseProductFragmentActivity(BuyPartProductCardActivity.this, storeBean, 9999);
            }
        });
    }


    /**
     * Appends the header, one row per bean and the button bar. Only dynamicLayout is cleared
     * before this runs, and it is only called from loadGoods' callback.
     */
    private void populateGoods() {
        fillHeader();
        for (RedBagsGoodsBean myGoods : selectedGoods) {
            addGoodsRow(myGoods);
        }
        // Posted so the ScrollView has been measured. Its height is capped at half the screen (a
        // 1920 px screen caps it at 960), and below that it wraps its content. Once capped, the
        // measured height equals the cap, so it stays capped as rows are added.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                int screenH = CustomViewUtil.getScreenHeight(getApplicationContext());
                int ourScrollH = scrollView.getMeasuredHeight();
                int scrollH = screenH / 2;
                if (ourScrollH >= scrollH) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                    params.height = scrollH;
                    scrollView.setLayoutParams(params);
                } else {
                    scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        });
        initBottomButtons();
    }

    //已选货品表头
    private void fillHeader() {
        // The column titles are product card, price, proportion and total; the last comes from
        // another module's string resources.
        View headView = ViewInflater.inflateHead(headLayout);
        TextView textView1 = (TextView) headView.findViewById(R.id.item_data1);
        TextView textView2 = (TextView) headView.findViewById(R.id.item_data2);
        TextView textView3 = (TextView) headView.findViewById(R.id.item_data3);
        TextView textView4 = (TextView) headView.findViewById(R.id.item_data4);
        textView1.setText(ResourceUtil.getStringById(R.string.red_bag_product_card));
        textView2.setText(ResourceUtil.getStringById(R.string.report_price));
        textView3.setText(ResourceUtil.getStringById(R.string.report_proportion));
        textView4.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.sum));
    }

    //已选货品表体
    private void addGoodsRow(final RedBagsGoodsBean goods) {
        View itemView = ViewInflater.inflateItem(dynamicLayout);
        TextView textView1 = (TextView) itemView.findViewById(R.id.item_data1);
        final TextView textView2 = (TextView) itemView.findViewById(R.id.item_data2);//成交价格
        final TextView textView3 = (TextView) itemView.findViewById(R.id.item_data3);//成交折扣
        final TextView textView4 = (TextView) itemView.findViewById(R.id.item_data4);//小计

        if (!TextUtils.isEmpty(goods.getName())) {
            textView1.setText(goods.getName());
        }
        // A missing price or rebate is replaced in the bean by the zero string resource, so the
        // parses below and later edits always find a value.
        if (TextUtils.isEmpty(goods.getUnitprice())) {
            goods.setUnitprice(ResourceUtil.getStringById(R.string.zero));
        }
        if (TextUtils.isEmpty(goods.getRebatscale())) {
            goods.setRebatscale(ResourceUtil.getStringById(R.string.zero));
        }
        // Both strings must parse as floats. rebatscale is a percentage: a price of "50" with a
        // rebatscale of "20" gives 0.2 and a subtotal of 10.
        Float priceF = Float.valueOf(goods.getUnitprice());
        Float rebatscaleF = Float.valueOf(goods.getRebatscale()) / 100;
        textView4.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(priceF * rebatscaleF)));
        textView2.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(priceF)));
        textView3.setText(NumberUtil.getPercent(rebatscaleF));

        //点击改变折扣
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRebateDialog(goods, textView3, textView4);
            }
        });
    }

    //改变比例的Dialog
    private void showRebateDialog(final RedBagsGoodsBean goods, final TextView textView3, final TextView textView4) {
        // Only one dialog is open at a time: any earlier one is dismissed before the field is
        // replaced.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(BuyPartProductCardActivity.this, R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        TextView titleTextView = (TextView) dialog.findViewById(com.zenralia.phone.R.id.title);
        final EditText detailET = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        TextView leftBT = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        TextView rightBT = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);

        titleTextView.setText(ResourceUtil.getStringById(R.string.sum_input));

        // Puts the cursor at the end of the field's text.
        Editable editable = detailET.getText();
        Selection.setSelection(editable, editable.length());

        leftBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rightBT.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty input shows a toast and keeps the dialog open. Text that isn't a number
                // returns silently, which also keeps the dialog open and leaves the bean
                // unchanged.
                if (TextUtils.isEmpty(detailET.getText().toString())) {
                    Toast.makeText(BuyPartProductCardActivity.this, ResourceUtil.getStringById(R.string.input_is_empty), Toast.LENGTH_SHORT).show();
                } else {
                    Float rebatscaleF;
                    try {
                        rebatscaleF = Float.valueOf(detailET.getText().toString()) / 100;
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // The raw percentage text is stored, not the fraction: entering "15" stores
                    // "15", and the subtotal becomes the price × 0.15.
                    goods.setRebatscale(detailET.getText().toString());
                    // An empty price was already replaced in addGoodsRow, so a value is present to
                    // parse.
                    Float priceF = Float.valueOf(goods.getUnitprice());
                    textView3.setText(NumberUtil.getPercent(rebatscaleF));
                    textView4.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(priceF * rebatscaleF)));
                    dialog.dismiss();
                }
            }
        });

        // hideInputMethod runs on every dismissal, including the dismiss calls from a later
        // showRebateDialog or from onDestroy. showInputMethod runs once the dialog appears.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(BuyPartProductCardActivity.this, detailET);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ViewUtil.showInputMethod(BuyPartProductCardActivity.this, detailET);
            }
        });
        dialog.show();
    }

    //底部两个按钮
    private void initBottomButtons() {
        View bottomView = ViewInflater.inflateButtons(bottomLayout);
        Button leftBt = (Button) bottomView.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        Button rightBt = (Button) bottomView.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
        leftBt.setText(ResourceUtil.getStringById(com.zenralia.phone.R.string.cancel));
        rightBt.setText(ResourceUtil.getStringById(R.string.people_ok));
        leftBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves without sending anything.
                finish();
            }
        });
        rightBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no rows, OK does nothing and the screen stays open.
                if (selectedGoods.size() > 0) {
                    submitGoods();
                }
            }
        });
    }

    private void submitGoods() {
        // Sends every entry in selectedGoods, including those loaded from the server. The screen
        // closes only when the result is 1 and stays open otherwise.
        trackCancelable(LogicHttpImpl.create(BuyPartProductCardActivity.this).updateRedBagsGoods(selectedGoods, true, new IInterFace.IUpdateRedBagsGoodsListener() {
            @Override
            public void getResult(int isSuccess) {
                if (isSuccess == 1) {
                    finish();
                }
            }
        }));
    }

    private void loadGoods() {
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        // Looks up the company bean again instead of using the field; both values come from
        // PersonInfoManager.
        trackCancelable(LogicHttpImpl.create(BuyPartProductCardActivity.this).selectRedBagsGoods(companyBean.getCid(), storeId, true, new IInterFace.ISelectRedBagsGoodsListener() {
            @Override
            public void getResult(List<RedBagsGoodsBean> redbagsGoodsList) {
                if (redbagsGoodsList != null) {
                    // Server entries come first and local picks follow, so anything chosen before
                    // the response survives the redraw below.
                    List<RedBagsGoodsBean> merged = new ArrayList<>(redbagsGoodsList);
                    merged.addAll(selectedGoods);
                    selectedGoods = merged;
                } else {//如果此接口返回数据为空，跳转选择货品界面
                    // A null result opens the chooser at once, but the callback still goes on to
                    // draw an empty table with its header and buttons.
                    NavigateUtil.startChooseProductFragmentActivity(BuyPartProductCardActivity.this, storeBean, 9999);
                }
                // Clears only the rows; populateGoods then rebuilds them from selectedGoods.
                dynamicLayout.removeAllViews();
                populateGoods();
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog window doesn't stay attached after the activity is gone.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Each tracked request is cancelled, then the set is emptied.
        if (cancelables.size() > 0) {
            Iterator<Callback.Cancelable> iterator = cancelables.iterator();
            while (iterator.hasNext()) {
                Callback.Cancelable cancelable = iterator.next();
                cancelable.cancel();
            }
            cancelables.clear();
        }
    }

    protected void trackCancelable(Callback.Cancelable cancelable) {
        // Null handles are skipped.
        if (cancelables != null && cancelable != null)
            cancelables.add(cancelable);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 9999:
                // The chooser returns its picks as a serializable list under "list_stock_bean";
                // both data and the list must be non-null here.
                List<ChooseBean> chooseBeans = (List<ChooseBean>) data.getSerializableExtra("list_stock_bean");
                for (final ChooseBean chooseBean : chooseBeans) {
                    // Each pick becomes a new bean for this store and company, with its rebate
                    // starting at the zero resource.
                    RedBagsGoodsBean goodsBean = new RedBagsGoodsBean();
                    goodsBean.setSid(storeId);
                    goodsBean.setCid(companyBean.getCid());
                    goodsBean.setRebatscale(ResourceUtil.getStringById(R.string.zero));
                    // Stock goods take gcid from goodsid and their status from R.string.one. Card
                    // items take gcid from ctid and their status from R.string.zero.
                    if (chooseBean.isStockBean()) {
                        StockBean stockBean = chooseBean.getStockBean();
                        goodsBean.setGcid(stockBean.getGoodsid());
                        goodsBean.setName(stockBean.getGoodsname());
                        goodsBean.setUnitprice(stockBean.getUnitprice());
                        goodsBean.setStatus(ResourceUtil.getStringById(R.string.one));
                    } else {
                        CardItemBean cardItemBean = chooseBean.getCardItemBean();
                        goodsBean.setGcid(cardItemBean.getCtid());
                        goodsBean.setName(cardItemBean.getName());
                        goodsBean.setUnitprice(cardItemBean.getUnitprice());
                        goodsBean.setStatus(ResourceUtil.getStringById(R.string.zero));
                    }
                    // Rows are appended after the existing ones; the header and buttons are left
                    // as they are.
                    addGoodsRow(goodsBean);
                    selectedGoods.add(goodsBean);
                }
                // The same half-screen cap as in populateGoods, run again because the new rows
                // change the height.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        int screenH = CustomViewUtil.getScreenHeight(getApplicationContext());
                        int ourScrollH = scrollView.getMeasuredHeight();
                        int scrollH = screenH / 2;
                        if (ourScrollH >= scrollH) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                            params.height = scrollH;
                            scrollView.setLayoutParams(params);
                        } else {
                            scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        }
                    }
                });
                break;
        }
    }

    /**
     * Each helper inflates a layout with no parent, appends it to the given parent and returns it.
     * Each layout's root must be a ViewGroup for the cast to succeed.
     */
    private static class ViewInflater {
        public static View inflateHead(ViewGroup parent) {
            ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_buy_part_product_card_head_layout, null);
            parent.addView(view);
            return view;
        }

        public static View inflateItem(ViewGroup parent) {
            ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_buy_part_product_card_item_layout, null);
            parent.addView(view);
            return view;
        }

        public static View inflateButtons(ViewGroup parent) {
            ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_bottom_button_dialog_layout, null);
            parent.addView(view);
            return view;
        }
    }
}
