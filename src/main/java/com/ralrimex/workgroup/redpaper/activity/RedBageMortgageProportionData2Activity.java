/*
 * An activity shown as a bottom-anchored dialog that lists the goods of one store with their unit
 * price, mortgage rate and resulting amount, and lets the user set each rate before submitting the
 * whole list. onCreate reads the store from the intent, builds the views and starts loadGoods,
 * whose callback fills goodsList and calls populateList to draw the header, one row per bean and
 * the bottom buttons. Rates change either through the input dialog of showRebateDialog or through
 * a row's "again" view, which copies the previous row's rate. goodsList and againViews share
 * indexes with the drawn rows. An event with id 1000 reloads the list, and a chooser result with
 * request code 9999 appends new rows.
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
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.redbag.beans.RedBagsGoodsBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

/**
 * 填写物品抵押率的dialog
 */
public class RedBageMortgageProportionData2Activity extends Activity {
    /**
     * Its height is capped at half the screen after rows are drawn, so a long list scrolls inside
     * the dialog.
     */
    private ScrollView scrollView;
    private TextView headHintView;
    private LinearLayout headLayout;
    private LinearLayout dynamicLayout;
    private LinearLayout bottomLayout;
    private TextView addView;

    /**
     * Read from the "store_bean" extra; its sid scopes the goods request and is written into each
     * bean added from the chooser.
     */
    private StoreBean store;

    private String storeSid;

    /**
     * At most one rate dialog is kept; the previous one is dismissed before a new one is built,
     * and it is also dismissed in onDestroy.
     */
    private Dialog rebateDialog;

    /**
     * Goods in display order; entry i is drawn as row i. loadGoods replaces it wholesale, and
     * beans are edited in place before saveGoods uploads the list.
     */
    private List<RedBagsGoodsBean> goodsList;

    /**
     * One "again" view per row, in the same order as goodsList, so againViews.get(i + 1) is the
     * row below row i.
     */
    private List<TextView> againViews;

    /**
     * 网络请求时，保存的http
     */
    public Set<Callback.Cancelable> httpCanceles = new HashSet<Callback.Cancelable>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wc_red_bage_mortgage_proportion_data2_layout);
        // Taps outside the dialog-styled window do not close it, so edits are left only through
        // the bottom buttons or Back.
        setFinishOnTouchOutside(false);

        int width = CustomViewUtil.getScreenWidth(getApplicationContext());

        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.main_dialog_view);
        // The window content takes nine tenths of the screen width, e.g. 972 px on a 1080 px
        // screen, with a bottom margin derived from 80.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        mainLayout.setLayoutParams(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);

        // Needed for onEventMainThread to be called; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        Bundle data = getIntent().getExtras();
        // Without extras this throws NullPointerException; with extras but no "store_bean", store
        // is null and the next line throws.
        store = (StoreBean) data.getSerializable("store_bean");
        storeSid = store.getSid();

        // initViews must run first, because the callback of loadGoods calls populateList, which
        // uses the layouts found there.
        initViews();
        loadGoods();
    }

    /**
     * 收到id为1000的事件时重新加载
     */
    public void onEventMainThread(EventBusBean ev) {
        // Other ids are ignored. A reload replaces goodsList with the server's data, so rate edits
        // not yet saved are lost.
        if (ev.getId() == 1000) {
            loadGoods();
        }
    }

    private void initViews() {
        scrollView = (ScrollView) findViewById(com.zenralia.phone.R.id.scrollView);

        headHintView = (TextView) findViewById(R.id.head_hint_textview);
        headLayout = (LinearLayout) findViewById(R.id.head_layout);
        dynamicLayout = (LinearLayout) findViewById(R.id.dynamic_layout);
        bottomLayout = (LinearLayout) findViewById(com.zenralia.phone.R.id.bottom_layout);

        addView = (TextView) findViewById(R.id.add);

        headHintView.setText(ResourceUtil.getStringById(R.string.mortgage_proportion_data2));

        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startEditRedBagGoodsActivity(RedBageMortgageProportionData2Activity.this, store);
            }
        });
    }

    /**
     * 刷新列表
     */
    private void populateList() {
        // All three containers are cleared so that repeated calls after a reload do not stack
        // duplicate headers, rows or buttons.
        headLayout.removeAllViews();
        dynamicLayout.removeAllViews();
        bottomLayout.removeAllViews();
        fillHeader();
        for (int i = 0; i < goodsList.size(); i++) {
            addGoodsRow(goodsList.get(i), i);
        }
        // Posted so the measured height reflects the rows just added. E.g. with a 1920 px screen,
        // a 1200 px list is fixed to 960 px, while a 500 px list wraps its content.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                int mScreenHight = CustomViewUtil.getScreenHeight(getApplicationContext());
                int mH = scrollView.getMeasuredHeight();
                if (mH >= mScreenHight / 2) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                    params.height = mScreenHight / 2;
                    scrollView.setLayoutParams(params);
                } else {
                    scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        });

        // The bottom bar is rebuilt on each call because bottomLayout was cleared above.
        setupBottomButtons();
    }

    private void fillHeader() {
        // Header cells follow the same column order as each row: name, unit price, rate and
        // amount.
        View vi = ViewInflater.inflateHeader(headLayout);
        TextView date1 = (TextView) vi.findViewById(R.id.item_data1);
        TextView date2 = (TextView) vi.findViewById(R.id.item_data2);
        TextView date3 = (TextView) vi.findViewById(R.id.item_data3);
        TextView date4 = (TextView) vi.findViewById(R.id.item_data4);

        date1.setText(ResourceUtil.getStringById(R.string.red_bag_product_card));
        date2.setText(ResourceUtil.getStringById(R.string.report_price));
        date3.setText(ResourceUtil.getStringById(R.string.report_proportion));
        date4.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.sum));
    }

    /**
     * 加入列表
     */
    private void addGoodsRow(final RedBagsGoodsBean goodsbean, final int localPosition) {
        // Builds one row for the bean at localPosition and wires its rate cell and "again" view;
        // callers must pass the index the bean has or will get in goodsList.
        View vi = ViewInflater.inflateItem(dynamicLayout);
        TextView date1 = (TextView) vi.findViewById(R.id.item_data1);
        TextView date2 = (TextView) vi.findViewById(R.id.item_data2);
        final TextView date3 = (TextView) vi.findViewById(R.id.item_data3);
        TextView again = (TextView) vi.findViewById(R.id.again);
        final TextView date4 = (TextView) vi.findViewById(R.id.item_data4);

        if (!TextUtils.isEmpty(goodsbean.getName())) {
            date1.setText(goodsbean.getName());
        }
        // Empty price or rate is written back to the bean as the zero string, so later parsing and
        // the upload see a value instead of an empty one.
        if (TextUtils.isEmpty(goodsbean.getUnitprice())) {
            goodsbean.setUnitprice(ResourceUtil.getStringById(R.string.zero));
        }
        if (TextUtils.isEmpty(goodsbean.getRebatscale())) {
            goodsbean.setRebatscale(ResourceUtil.getStringById(R.string.zero));
        }

        final float unitPrice = Float.valueOf(goodsbean.getUnitprice());
        // The rate is stored as a percentage and turned into a fraction here: a rate "25" and
        // price "80" give 0.25, a 25% label and an amount of 20.
        float rebatscale = Float.valueOf(goodsbean.getRebatscale()) / 100;

        date2.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(unitPrice)));
        date4.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(unitPrice * rebatscale)));
        date3.setText(NumberUtil.getPercent(rebatscale));

        date3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRebateDialog(goodsbean, date3, date4, localPosition);
            }
        });

        // The new view is appended, so its index equals localPosition only if one view was added
        // for each earlier row.
        againViews.add(again);

        // Every row starts with its "again" view hidden; a view is shown only after the row above
        // it gets a rate.
        ViewUtil.hide(againViews.get(localPosition));

        again.setText(ResourceUtil.getStringById(R.string.again));
        // Copies the previous row's rate into this row and then shows the next row's "again" view,
        // so the user can pass one rate down the list a row at a time.
        again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (final TextView view : againViews) {
                    ViewUtil.hide(view);
                }
                // The last row has no row below it, so nothing is shown.
                if (localPosition < goodsList.size() - 1) {
                    ViewUtil.show(againViews.get(localPosition + 1));
                }

                // 沿用上一行的抵押率
                RedBagsGoodsBean goodsBean = goodsList.get(localPosition - 1);
                if (goodsBean != null) {
                    if (TextUtils.isEmpty(goodsBean.getRebatscale())) {
                        goodsBean.setRebatscale(ResourceUtil.getStringById(R.string.zero));
                    }
                    // The rate string is copied unchanged, so both beans upload the same text.
                    goodsbean.setRebatscale(goodsBean.getRebatscale());

                    float rebatscale = Float.valueOf(goodsbean.getRebatscale()) / 100;
                    // Uses the unit price captured when the row was built, not the one in the bean
                    // at click time.
                    float sum = unitPrice * rebatscale;

                    date4.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(sum)));
                    date3.setText(NumberUtil.getPercent(rebatscale));

                }
            }
        });
    }

    private void showRebateDialog(final RedBagsGoodsBean goodsbean, final TextView date3,
                                  final TextView date4, final int localPosition) {
        // Dismissing first avoids leaving an older dialog open on top of this one.
        if (rebateDialog != null) {
            rebateDialog.dismiss();
        }
        
        rebateDialog = new Dialog(this, R.style.MapShowDialog);

        rebateDialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        rebateDialog.getWindow().setGravity(Gravity.BOTTOM);

        TextView title = (TextView) rebateDialog.findViewById(com.zenralia.phone.R.id.title);
        title.setText(ResourceUtil.getStringById(R.string.report_proportion));

        final EditText editText = (EditText) rebateDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        TextView cancel = (TextView) rebateDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final TextView sure = (TextView) rebateDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone "." is cleared so the later parse never sees it; setting "" triggers this
                // watcher again, but "" does not match, so there is no loop.
                if (".".equals(s.toString())) {
                    editText.setText("");
                    return;
                }
            }
        });
        Editable etext = editText.getText();
        // Places the cursor at the end of any existing text.
        Selection.setSelection(etext, etext.length());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rebateDialog.dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    Toast.makeText(RedBageMortgageProportionData2Activity.this, ResourceUtil.getStringById(R.string.input_is_empty), Toast.LENGTH_SHORT).show();
                } else {
                    float rebatscale = Float.valueOf(editText.getText().toString());
                    // Only values in (0, 100] are accepted; 0 is rejected as an input error. A
                    // typed "25" is stored as "25.0" by String.valueOf(float).
                    if (rebatscale > 0 && rebatscale <= 100) {
                        goodsbean.setRebatscale(String.valueOf(rebatscale));

                        // Reads the price from the bean, which addGoodsRow has already defaulted
                        // to zero if it was empty.
                        float sum = Float.valueOf(goodsbean.getUnitprice()) * rebatscale / 100;

                        date3.setText(NumberUtil.getPercent(rebatscale / 100));
                        date4.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(sum)));

                        // Same chaining as the "again" view: after row i gets a rate, only row i +
                        // 1 offers to copy it.
                        for (final TextView view : againViews) {
                            ViewUtil.hide(view);
                        }
                        if (localPosition < goodsList.size() - 1) {
                            ViewUtil.show(againViews.get(localPosition + 1));
                        }

                        rebateDialog.dismiss();
                    } else {
                        Toast.makeText(RedBageMortgageProportionData2Activity.this, ResourceUtil.getStringById(R.string.input_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // The keyboard is hidden on dismiss, whether the dialog is closed by cancel, by a valid
        // rate or by onDestroy.
        rebateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(RedBageMortgageProportionData2Activity.this, editText);
            }
        });
        // The keyboard is opened only once the dialog is shown, so the edit field exists on screen
        // when it receives focus.
        rebateDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ViewUtil.showInputMethod(RedBageMortgageProportionData2Activity.this, editText);
            }
        });
        rebateDialog.show();
    }

    private void setupBottomButtons() {
        View vi = ViewInflater.inflateBottomBar(bottomLayout);
        Button cancel = (Button) vi.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        Button sure = (Button) vi.findViewById(com.zenralia.phone.R.id.bottom_right_btn);

        cancel.setText(ResourceUtil.getStringById(com.zenralia.phone.R.string.cancel));
        sure.setText(ResourceUtil.getStringById(R.string.people_ok));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedBageMortgageProportionData2Activity.this.finish();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no goods nothing is sent and the screen stays open.
                if (goodsList.size() > 0) {
                    saveGoods();
                }
            }
        });
    }

    /**
     * 提交物品抵押率
     */
    private void saveGoods() {
        // Sends every bean in goodsList, edited or not; only a result of 1 closes the screen, and
        // any other value keeps it open with the edits intact.
        addPendingRequest(LogicHttpImpl.create(this).updateRedBagsGoods(goodsList, true, new IInterFace.IUpdateRedBagsGoodsListener() {
            @Override
            public void getResult(int ret) {
                if (ret == 1) {
                    RedBageMortgageProportionData2Activity.this.finish();
                }
            }
        }));
    }

    /**
     * 加载物品列表
     */
    private void loadGoods() {
        // Both lists are reset before the request so that againViews starts empty, matching the
        // cleared layouts that populateList redraws.
        goodsList = new ArrayList<RedBagsGoodsBean>();
        againViews = new ArrayList<TextView>();
        // The company id from PersonInfoManager and the store sid together select which goods are
        // loaded.
        CompanyBean compnay = PersonInfoManager.getInstance().getCompanyBean();
        addPendingRequest(LogicHttpImpl.create(this).selectRedBagsGoods(compnay.getCid(),
                storeSid, true, new IInterFace.ISelectRedBagsGoodsListener() {
                    @Override
                    public void getResult(List<RedBagsGoodsBean> rgls) {
                        // A null result opens the product chooser with request code 9999, which
                        // onActivityResult handles; populateList still runs, drawing the header
                        // and buttons over an empty list.
                        if (rgls != null) {
                            goodsList = rgls;
                        } else {
                            NavigateUtil.startChooseProductFragmentActivity(RedBageMortgageProportionData2Activity.this,
                                    store,
                                    9999);
                        }
                        populateList();
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops reload events from reaching a finished activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (rebateDialog != null) {
            rebateDialog.dismiss();
        }

        // Cancels every request still pending when the screen closes, then empties the set.
        if (httpCanceles.size() > 0) {
            for (Callback.Cancelable c : httpCanceles) {
                c.cancel();
            }
            httpCanceles.clear();
        }
    }

    /**
     * 网络请求时，添加到保存的集合
     */
    protected void addPendingRequest(Callback.Cancelable cancelable) {
        // Null handles are skipped, so requests that returned nothing are not tracked.
        if (httpCanceles != null && cancelable != null) {
            httpCanceles.add(cancelable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled; the code 9999 matches the chooser request started in
        // loadGoods.
        if (resultCode == RESULT_OK) {
            if (requestCode == 9999) {
                List<ChooseBean> chooseBeans = (List<ChooseBean>) data.getSerializableExtra("list_stock_bean");
                // New rows continue the index sequence after the rows already shown, so againViews
                // and goodsList stay aligned.
                int position = goodsList.size();
                for (final ChooseBean chooseBean : chooseBeans) {
                    RedBagsGoodsBean goodsBean = new RedBagsGoodsBean();
                    goodsBean.setSid(storeSid);
                    // New goods start at a zero rate until the user sets one.
                    goodsBean.setRebatscale(ResourceUtil.getStringById(R.string.zero));

                    // Stock picks take their id from the goods id and get status "one"; card items
                    // take their id from the card item and get status "zero".
                    if (chooseBean.isStockBean()) {
                        StockBean stockBean = chooseBean.getStockBean();
                        goodsBean.setGcid(stockBean.getGoodsid());
                        goodsBean.setName(stockBean.getGoodsname());
                        goodsBean.setUnitprice(stockBean.getUnitprice());
                        goodsBean.setStatus(ResourceUtil.getStringById(R.string.one));
                    } else {
                        CardItemBean changeItem = chooseBean.getCardItemBean();
                        goodsBean.setGcid(changeItem.getCtid());
                        goodsBean.setName(changeItem.getName());
                        goodsBean.setUnitprice(changeItem.getUnitprice());
                        goodsBean.setStatus(ResourceUtil.getStringById(R.string.zero));
                    }
                    // The row is drawn before the bean is added, but its click handlers read
                    // goodsList only later, when the bean is already in the list.
                    addGoodsRow(goodsBean, position);
                    goodsList.add(goodsBean);
                    position++;
                }
                // Rows are appended without redrawing the list, so the height cap is checked again
                // here in the same way as in populateList.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        int mScreenHight = CustomViewUtil.getScreenHeight(getApplicationContext());
                        int mH = scrollView.getMeasuredHeight();
                        if (mH >= mScreenHight / 2) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                            params.height = mScreenHight / 2;
                            scrollView.setLayoutParams(params);
                        } else {
                            scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        }
                    }
                });
            }
        }
    }

    /**
     * Inflates the header, row and bottom-bar layouts and attaches each one to the given
     * container, returning the inflated view for field lookups.
     */
    private static class ViewInflater {
        public static View inflateHeader(ViewGroup root) {
            // Inflating with a null parent means the layout root's own layout_ attributes are not
            // applied; addView then gives the view default parameters.
            ViewGroup vi = (ViewGroup) LayoutInflater.from(root.getContext()).inflate(R.layout.wc_red_bage_mortgage_proportion_data2_head_layout,
                    null);
            root.addView(vi);
            return vi;
        }

        public static View inflateItem(ViewGroup root) {
            ViewGroup vi = (ViewGroup) LayoutInflater.from(root.getContext()).inflate(R.layout.wc_red_bage_mortgage_proportion_data2_item_layout,
                    null);
            root.addView(vi);
            return vi;
        }

        public static View inflateBottomBar(ViewGroup root) {
            ViewGroup vi = (ViewGroup) LayoutInflater.from(root.getContext()).inflate(
                    R.layout.wc_bottom_button_dialog_layout, null);
            root.addView(vi);
            return vi;
        }
    }
}
