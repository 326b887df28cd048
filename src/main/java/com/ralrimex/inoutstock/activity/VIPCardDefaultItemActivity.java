/*
 * Shows the VIP card types of one store as a single-choice list, lets the user add a new type or
 * change a type's price, and returns the chosen card to the caller as the activity result.
 * onCreate reads the store and the already-used type ids from the intent, then wires the add
 * dialog and the bottom bar, and then starts an asynchronous load. The load callback rebuilds the
 * rows through addView and addItemView. Every row handler reads or writes the shared selection
 * field mVipCardBean, which the positive button finally returns.
 */
package com.ralrimex.inoutstock.activity;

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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.VIPCardBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class VIPCardDefaultItemActivity extends BaseActivity {

    /**
     * Root body view returned by setBodyLayout; the row container and the add button are both
     * looked up inside it.
     */
    private View mMianView;
    /**
     * Holds one inflated row per card type. It is cleared and refilled on each non-empty load, and
     * row click handlers walk all of its children to uncheck them.
     */
    private LinearLayout mLinearLayout;
    private LinearLayout mAddVipCardLayout;
    /**
     * Starts as a fresh empty list on every initData call and is replaced by the loaded list only
     * when that list has at least one entry.
     */
    private List<VIPCardBean> mCardBeans;
    private CompanyBean mCompanyBean;
    private StoreBean mStoreBean;
    /**
     * Card type ids supplied by the caller under "viptypes". A row whose bean's getViptype equals
     * any of these strings cannot be selected.
     */
    private ArrayList<String> mVipTypes;
    /**
     * The selection returned by the positive button. addItemView resets it to a new empty bean,
     * and a tap on a selectable row replaces it with that row's own bean object.
     */
    private VIPCardBean mVipCardBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a first launch the activity closes before inflating anything and sets no result, so
        // the caller receives the default cancelled result.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        mMianView = setBodyLayout(R.layout.wc_vip_card_default_item_activity_layout);
        // Top and bottom padding equal to the bar heights keep the list from being drawn under the
        // top bar and the custom bottom bar.
        mMianView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        getTopBar().setTopBarTitle(ResourceUtil.getStringById(R.string.choose_vip_card));
        // The company supplies the cid used when loading types. The empty-bean fallback keeps
        // getCid from being called on null.
        mCompanyBean = PersonInfoManager.getInstance().getCompanyBean();
        if (mCompanyBean == null) {
            mCompanyBean = new CompanyBean();
        }
        // The store bean and the type list both fall back to empty objects, so the later getSid,
        // getCid and loop calls always have an object to work on.
        mStoreBean = (StoreBean) getIntent().getSerializableExtra("store_bean");
        mVipTypes = getIntent().getStringArrayListExtra("viptypes");
        if (mVipTypes == null) {
            mVipTypes = new ArrayList<>();
        }
        if (mStoreBean == null) {
            mStoreBean = new StoreBean();
        }
        // initView must run before initData, because the load callback writes rows into the
        // container that initView looks up.
        initView();
        setBottomView();
        initData();
    }

    private void initView() {
        mLinearLayout = (LinearLayout) mMianView.findViewById(R.id.linear_selection_layout);
        mAddVipCardLayout = (LinearLayout) mMianView.findViewById(R.id.add_vip_card_layout);
        mAddVipCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on the add button builds a new dialog, so the entered name and price
                // never carry over between openings.
                final Dialog dialog = new Dialog(VIPCardDefaultItemActivity.this, R.style.MapShowDialog);
                dialog.setContentView(R.layout.wc_add_vip_card_type_dialog_layout);
                LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.layout);
                int width = CustomViewUtil.getScreenWidth(VIPCardDefaultItemActivity.this.getApplicationContext());
                // The panel is 9/10 of the screen width; on a 1080-pixel-wide screen that is 1080
                // * 9 / 10 = 972 pixels, and the integer division drops any fraction.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width * 9 / 10,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, 0, CustomViewUtil.computeDimension(
                        VIPCardDefaultItemActivity.this.getApplicationContext(), 80));
                linearLayout.setLayoutParams(lp);
                // Combined with the bottom margin above, this places the panel near the bottom of
                // the screen, above the bottom bar area.
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                TextView tv_project = (TextView) dialog.findViewById(R.id.item_name);
                final EditText et_project = (EditText) dialog.findViewById(R.id.item_name_value);
                TextView tv_value = (TextView) dialog.findViewById(R.id.item_value);
                final EditText et_value = (EditText) dialog.findViewById(R.id.item_value_value);
                TextView tv_ok = (TextView) dialog.findViewById(R.id.button_left);
                TextView tv_cancel = (TextView) dialog.findViewById(R.id.button_right);
                tv_project.setText(ResourceUtil.getStringById(R.string.vip_card_name));
                tv_value.setText(ResourceUtil.getStringById(R.string.vip_card_price));
                // The left button shows the negative label and only dismisses. The right button
                // shows the positive label and submits the new type.
                tv_ok.setText(ResourceUtil.getStringById(R.string.nagetive));
                tv_cancel.setText(ResourceUtil.getStringById(R.string.positive));
                tv_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String pro = et_project.getText().toString();
                        String va = et_value.getText().toString();
                        // Both fields must be non-empty. If both are empty, only the missing-name
                        // toast is shown, because that branch is checked first.
                        if (!TextUtils.isEmpty(pro) && !TextUtils.isEmpty(va)) {
                            VIPCardBean cardBean = new VIPCardBean();
                            // The new type takes its cid and sid from the store passed in, and the
                            // price is stored exactly as typed.
                            cardBean.setCid(mStoreBean.getCid());
                            cardBean.setSid(mStoreBean.getSid());
                            cardBean.setVipname(pro);
                            cardBean.setCash(va);
                            // The insert runs asynchronously. On success the list reloads and the
                            // dialog closes; on failure the dialog stays open with the user's
                            // input intact.
                            IInOutStockImpl.getInstance(VIPCardDefaultItemActivity.this).InsertVipType(
                                    cardBean, false, new IInOutStockImpl.IOkOrFailureLisenter() {
                                        @Override
                                        public void getResult(boolean result) {
                                            if (result) {
                                                initData();
                                                dialog.dismiss();
                                            }
                                        }
                                    });
                        } else if (TextUtils.isEmpty(pro)) {
                            Toast.makeText(VIPCardDefaultItemActivity.this, ResourceUtil.getStringById(R.string.toast_hint8), Toast.LENGTH_LONG).show();
                        } else if (TextUtils.isEmpty(va)) {
                            Toast.makeText(VIPCardDefaultItemActivity.this, ResourceUtil.getStringById(R.string.toast_hint9), Toast.LENGTH_LONG).show();
                        }
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // The keyboard is shown and hidden against the price field, which is the
                        // field that receives focus when the dialog appears.
                        ViewUtil.hideInputMethod(VIPCardDefaultItemActivity.this, et_value);
                    }
                });
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        ViewUtil.showInputMethod(VIPCardDefaultItemActivity.this, et_value);
                    }
                });
                dialog.show();
            }
        });
    }

    private void initData() {
        mCardBeans = new ArrayList<>();
        // Types are queried by the company's cid together with the store's sid, and the rows are
        // rebuilt only from inside the callback.
        IInOutStockImpl.getInstance(this).SelectVipType(mCompanyBean.getCid(), mStoreBean.getSid(), false,
                new IInOutStockImpl.ISelectVipTypeLisenter() {
                    @Override
                    public void getResult(List<VIPCardBean> vipCardBeen) {
                        // A null or empty result leaves the rows already on screen untouched.
                        if (vipCardBeen != null && vipCardBeen.size() > 0) {
                            // Old rows are removed before new ones are added. Without this,
                            // reloading after an insert would list every type twice.
                            mLinearLayout.removeAllViews();
                            mCardBeans = vipCardBeen;
                            addView(mCardBeans);
                        }
                    }
                });
    }

    private void setBottomView() {
        View bottomButton = LayoutInflater.from(this).inflate(
                R.layout.wc_bottom_three_button_layout, null);
        TextView nagetiveButton = (TextView) bottomButton.findViewById(R.id.button_left);
        TextView neutralButton = (TextView) bottomButton.findViewById(R.id.button_center);
        TextView positiveButton = (TextView) bottomButton.findViewById(R.id.button_right);
        // The three-button layout is reused with the middle button hidden, which leaves a
        // two-button bar.
        ViewUtil.hide(neutralButton);
        nagetiveButton.setText(ResourceUtil.getStringById(R.string.nagetive));
        positiveButton.setText(ResourceUtil.getStringById(R.string.positive));
        nagetiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If nothing has been picked, an empty VIPCardBean is still returned with
                // RESULT_OK rather than cancelling.
                if (mVipCardBean == null) {
                    mVipCardBean = new VIPCardBean();
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("VIPCardBean", mVipCardBean);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // The style is switched to custom before the custom view is set, and the bar is shown only
        // after both steps are done.
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(bottomButton);
        getBottomBar().show();
    }

    public void addView(List<VIPCardBean> cardBeen) {
        if (cardBeen == null) {
            return;
        }
        for (final VIPCardBean bean : cardBeen) {
            // Each row is inflated and attached to the container first, then filled, so rows
            // appear in the same order as the list.
            View mView = ViewGroupUtil.addItemView(mLinearLayout);
            addItemView(mView, bean);
        }
    }

    public void addItemView(View mView, final VIPCardBean bean) {
        // Runs once per row. After a reload the selection is therefore always a fresh empty bean
        // until the user taps a row again.
        mVipCardBean = new VIPCardBean();
        LinearLayout checkLayout = (LinearLayout) mView.findViewById(R.id.check_layout);
        final CheckBoxEx singleCheckCheckbox = (CheckBoxEx) mView.findViewById(R.id.single_check_checkbox);
        singleCheckCheckbox.setCheckedDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_radiobutton_p));
        singleCheckCheckbox.setUncheckDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_radiobutton_n));
        TextView singleCheckTvTextView = (TextView) mView.findViewById(R.id.single_check_tv);
        final TextView textView = (TextView) mView.findViewById(R.id.project_value);
        // Card types already in use cannot be selected again
        boolean isJump = true;
        // A linear scan with equals. For example, with "viptypes" = ["A", "B"], a bean whose
        // viptype is "B" turns isJump to false and the row cannot be selected.
        for(String vip : mVipTypes) {
            if (vip.equals(bean.getViptype())) {
                isJump = false;
                break;
            }
        }
        // Every row starts unchecked, including after a reload, because the list is rebuilt from
        // new views each time.
        singleCheckCheckbox.setChecked(false);
        singleCheckTvTextView.setText(bean.getVipname());
        // A blank price is written back into the bean as "0". It is then displayed as zero and
        // returned as "0" if this row is chosen.
        if (TextUtils.isEmpty(bean.getCash())) {
            bean.setCash("0");
        }
        textView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerNumber(bean.getCash())));
        if (isJump) {
            checkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This gives radio-button behaviour: every row is unchecked, then only this
                    // one is checked. The cast relies on every child of the container being a row
                    // added by ViewGroupUtil.
                    int count = mLinearLayout.getChildCount();
                    for (int i = 0; i < count; i++) {
                        CheckBoxEx checkBoxEx = (CheckBoxEx) mLinearLayout.getChildAt(i).findViewById(R.id.single_check_checkbox);
                        checkBoxEx.setChecked(false);
                    }
                    singleCheckCheckbox.setChecked(true);
                    mVipCardBean = bean;
                }
            });
        } else {
            checkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(VIPCardDefaultItemActivity.this, ResourceUtil.getStringById(R.string.toast_hint10), Toast.LENGTH_LONG).show();
                    // Rows with a type already in use only show a toast. Their checkbox is forced
                    // unchecked and made non-clickable, and the selection stays unchanged.
                    singleCheckCheckbox.setChecked(false);
                    singleCheckCheckbox.setClickable(false);
                }
            });
        }
        // The price text is tappable on every row, including rows that cannot be selected, and
        // opens a dialog for editing the price.
        textView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(VIPCardDefaultItemActivity.this, R.style.MapShowDialog);
                dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
                LinearLayout mLinearLayout_dialog = (LinearLayout) dialog.findViewById(R.id.layout);
                int width = CustomViewUtil.getScreenWidth(VIPCardDefaultItemActivity.this.getApplicationContext());
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width * 9 / 10,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, 0, CustomViewUtil.computeDimension(
                        VIPCardDefaultItemActivity.this.getApplicationContext(), 80));
                mLinearLayout_dialog.setLayoutParams(lp);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                final EditText editText = (EditText) dialog.findViewById(R.id.grn_change_dialog_et);
                TextView btnLift = (TextView) dialog.findViewById(R.id.grn_change_dialog_left);
                TextView btnRight = (TextView) dialog.findViewById(R.id.grn_change_dialog_right);
                // The edit field starts from the raw cash value, not from the row's displayed
                // text formatted with RMB_unit_s.
                if (!TextUtils.isEmpty(bean.getCash())) {
                    editText.setText(bean.getCash());
                }
                Editable etext = editText.getText();
                // Places the cursor after the existing text so typing appends to the current
                // price.
                Selection.setSelection(etext, etext.length());
                btnLift.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                btnRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only an empty entry is rejected here. Any other text is accepted as it
                        // is.
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            Toast.makeText(VIPCardDefaultItemActivity.this, ResourceUtil.getStringById(R.string.toast_hint7), Toast.LENGTH_LONG).show();
                        } else {
                            // After an edit the row shows the entered text exactly as typed,
                            // without the unit format used when the row was first drawn.
                            textView.setText(editText.getText().toString());
                            bean.setCash(editText.getText().toString());
                            // The new price goes to the row's bean only. When this row is the
                            // selected one, it is the same object as the current selection.
                            dialog.dismiss();
                        }
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        ViewUtil.hideInputMethod(VIPCardDefaultItemActivity.this, editText);
                    }
                });
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        ViewUtil.showInputMethod(VIPCardDefaultItemActivity.this, editText);
                    }
                });
                dialog.show();
            }
        });
    }

    static class ViewGroupUtil {

        /**
         * Inflates one row layout, appends it as the last child of root, and returns it so the
         * caller can fill in its contents.
         */
        public static View addItemView(ViewGroup root) {
            View itemView = LayoutInflater.from(root.getContext()).inflate(R.layout.wc_vip_card_irange_item_layout, null);
            root.addView(itemView);
            return itemView;
        }
    }
}
