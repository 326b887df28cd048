/*
 * Shows one row per buyer level passed in the launching Intent, each with that level's rebate,
 * text remark and voice remark, looked up in a map keyed by level id. The window is laid out as a
 * bottom-anchored card. In modify mode, tapping the rebate or remark opens an edit dialog that
 * writes straight into the map's ConsumerRebateBean objects, and voice remarks can be recorded,
 * replaced or deleted. The confirm button then returns the whole map under "customer_rebate_map"
 * with RESULT_OK. Outside modify mode, rows only display values and play voice, and both buttons
 * just finish. Microphone permission results for request code 3 come back through MPermissions to
 * the annotated handlers.
 */
package com.ralrimex.workgroup.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerTypeBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import com.ralrimex.workgroup.beans.ConsumerRebateBean;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import debug.MainApplication;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 买家返点Dialog 分为两种模式 . 1:修改模式,可以修改返点和备注,确定时回传返点数据  2.无修改模式,只显示返点,不同模式字体颜色不同,并且没有交互作用
 */
@SuppressLint("NewApi")
public class CustomerRebateDialogActivity extends Activity {
    /**
     * Scroll container whose height limitScrollHeight caps at half the screen once all rows have
     * been added.
     */
    private ScrollView scrollView;
    /**
     * Receives one inflated row per customer type, in list order.
     */
    private LinearLayout dynamicLayout;

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED and no map.
     */
    private TextView leftButton;
    /**
     * Returns the edited map only in modify mode; otherwise it behaves like the left button.
     */
    private TextView rightButton;
    private CompanyBean companyBean;
    // 买家等级集合,由启动方传入
    private List<CustomerTypeBean> customerTypes;
    // 返点集合,以买家等级id为key
    private Map<String, ConsumerRebateBean> rebateMap;
    // 模式 : true 为编辑模式 , false 为 不编辑 只显示
    private boolean modifyMode;

    /**
     * Kept so that showPermissionSettingsDialog does not stack a second prompt while one is still
     * visible.
     */
    private AlertDialog permissionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wc_customer_rebate_dialog_layout);
        // Touches outside the card do not close the activity, so only the two buttons end it.
        setFinishOnTouchOutside(false);
        int screenSize = CustomViewUtil.getScreenWidth(getApplicationContext());
        LinearLayout dialog_layout = (LinearLayout) findViewById(com.zenralia.phone.R.id.layout);
        // Card width is 90% of the screen width with integer truncation; for example, a 1080 px
        // wide screen gives 1080*9/10 = 972 px.
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(screenSize * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The bottom margin from computeDimension(…, 80) lifts the card above the bottom edge,
        // where the window gravity set below anchors it.
        linearParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        dialog_layout.setLayoutParams(linearParams);

        getWindow().setGravity(Gravity.BOTTOM);

        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        rebateMap = new HashMap<String, ConsumerRebateBean>();
        // Extras are required: a null bundle would throw on the next line. The keys read are
        // "CustomerTypeBean" (list of levels), "map" (rebates by level id) and "ismodify".
        Bundle bundle = getIntent().getExtras();
        customerTypes = (List<CustomerTypeBean>) bundle.getSerializable("CustomerTypeBean");
        // Replaces the empty map created above with the caller's map; the edit dialog and the
        // voice callbacks mutate the beans held in this map.
        rebateMap = (Map<String, ConsumerRebateBean>) bundle.getSerializable("map");
        // A missing "ismodify" reads as false, which means display-only mode.
        modifyMode = bundle.getBoolean("ismodify");
        // initViews must run first, because populateRebateItems adds rows to dynamicLayout and
        // measures scrollView, both of which are looked up there.
        initViews();
        populateRebateItems();
    }

    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scoll_view);
        dynamicLayout = (LinearLayout) findViewById(R.id.dynamic_layout);

        leftButton = (TextView) findViewById(R.id.left_button);
        rightButton = (TextView) findViewById(R.id.right_button);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (modifyMode) {//修改模式 . 需要回传返点的数据
                    Intent intent = new Intent();
                    // Returns the same map instance whose beans were changed in place by the edit
                    // dialog and the voice callbacks.
                    intent.putExtra("customer_rebate_map", (Serializable) rebateMap);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {//不修改模式.直接finish
                    finish();
                }
            }
        });
    }

    private void populateRebateItems() {
        // A null list leaves the card with no rows and also skips the height limit.
        if (customerTypes == null) {
            return;
        }
        for (int i = 0; i < customerTypes.size(); i++) {
            final CustomerTypeBean customerTypeBean = customerTypes.get(i);
            // inflateItem already adds the row to dynamicLayout, so the rows appear in list order.
            View itemView = RebateItemInflater.inflateItem(dynamicLayout);
            if (i == customerTypes.size() - 1) {
            	//是最后一个Item,不显示分隔线
                bindRebateItem(itemView, customerTypeBean, true);
            } else {
                bindRebateItem(itemView, customerTypeBean, false);
            }
        }
        // Called after every row is added, so that the measurement covers all of them.
        limitScrollHeight();
    }

    private void limitScrollHeight() {
        scrollView.invalidate();
        // Posted to run on a later UI-thread message, so the measured height is read after the
        // newly added rows have had a layout pass instead of immediately.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                int screenHeight = CustomViewUtil.getScreenHeight(getApplicationContext());
                int currentScrollHeight = scrollView.getMeasuredHeight();
                int limitValue = screenHeight * 1 / 2;
                // For example, on a 1920 px tall screen the limit is 960: a measured height of
                // 1200 px is set to 960 and scrolls, while a 600 px list keeps its natural height.
                if (currentScrollHeight >= (limitValue)) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                    layoutParams.height = limitValue;
                    scrollView.setLayoutParams(layoutParams);
                } else {
                    // Below the limit, the height goes back to WRAP_CONTENT by replacing the
                    // params with fresh LinearLayout params.
                    scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        });
    }

    /**
     * 绑定返点数据  如果返点集合中有该买家等级id对应的返点, 就显示返点和返点 remark
     * @param containerView
     * @param customerType
     * @param lastLayout
     */
    private void bindRebateItem(View containerView, final CustomerTypeBean customerType, boolean lastLayout) {
        final TextView customer_level = (TextView) containerView.findViewById(R.id.customer_level);
        final TextView customer_rebate = (TextView) containerView.findViewById(R.id.customer_rebate);
        final TextView customer_remaker = (TextView) containerView.findViewById(R.id.customer_remaker);
        final PlayVoiceView remaker_voice = (PlayVoiceView) containerView.findViewById(R.id.remaker_voice);

        // A customer type id without an entry in rebateMap starts with no voice remark.
        ConsumerRebateBean voiceRebate = rebateMap.get(customerType.getId());
        remaker_voice.init(this, voiceRebate == null ? null : voiceRebate.getDiscountremarks());

        // Only text colours differ between modes: modify mode uses one colour for both fields,
        // while display mode colours the rebate and the remark differently.
        if (modifyMode) {
            customer_rebate.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
            customer_remaker.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
        } else {
            customer_rebate.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
            customer_remaker.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        }

        // The voice view plays in both modes; recording, replacing and deleting voice remarks
        // work only in modify mode.
        remaker_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 中间按钮的点击事件 如果没有语音文件  就开始录制语音
                // A level without an entry in rebateMap has no voice remark to play or record.
                if (!rebateMap.containsKey(customerType.getId())) {
                    return;
                }
                // Each tap reads the current path, so it sees values set later by recording or
                // deletion. A non-empty path plays; an empty or null path starts recording in
                // modify mode and does nothing otherwise.
                if (!TextUtils.isEmpty(rebateMap.get(customerType.getId()).getDiscountremarks())) {
                    // 有文件 则播放
                    remaker_voice.play();
                } else if (modifyMode) {
                    // The recording is made under the current member's username. The returned
                    // server path re-initialises the view and is stored on the bean, which is how
                    // it reaches the result map.
                    RecordVoiceUtil.StartRecord(CustomerRebateDialogActivity.this, PersonInfoManager.getInstance().getMemberBean().getUsername(), new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String serverPath) {
                            remaker_voice.init(CustomerRebateDialogActivity.this, serverPath);
                            rebateMap.get(customerType.getId()).setDiscountremarks(serverPath);
                        }
                    });
                }
            }
        });

        remaker_voice.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View v) {
                // The replace/delete menu is offered only in modify mode, and only for levels that
                // have a rebate entry.
                if (modifyMode && rebateMap.containsKey(customerType.getId())) {
                    showVoicePopupMenu(v, remaker_voice, rebateMap.get(customerType.getId()));
                }
            }
        });
        
        if(lastLayout) {
        	//为最后一个布局,我们不加分隔线
        	containerView.findViewById(com.zenralia.phone.R.id.line).setVisibility(View.GONE);
        } else {
        	containerView.findViewById(com.zenralia.phone.R.id.line).setVisibility(View.VISIBLE);
        }

        // A level with neither a type id nor an id gets no name or rebate text, although its
        // separator and voice listeners are already set.
        if (customerType.getTypeId() == null && customerType.getId() == null) {
            return;
        }
        customer_level.setText(customerType.getName());
        // Levels without a rebate entry show only their name, and their rebate and remark fields
        // get no click listeners, even in modify mode.
        if (rebateMap.containsKey(customerType.getId())) {// 买家Id和返点id相同
            customer_rebate.setText(NumberUtil.numBerUnit(rebateMap.get(customerType.getId()).getRebate()));
            customer_remaker.setText(rebateMap.get(customerType.getId()).getRemark());
            if (modifyMode) {
                customer_rebate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bean is fetched at click time and passed along with the tapped
                        // TextView, which the editor updates when the user confirms.
                        showEditDialog(0, rebateMap.get(customerType.getId()), customer_rebate);
                    }
                });
                customer_remaker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showEditDialog(1, rebateMap.get(customerType.getId()), customer_remaker);
                    }
                });
            }
        }
    }

    /**
     * 长按弹出的菜单 可以替换或删除
     *
     * @param v
     * @param replaceView
     * @param comRebate
     */
    @SuppressWarnings("static-access")
    @SuppressLint("NewApi")
    protected void showVoicePopupMenu(View v, final PlayVoiceView replaceView, final ConsumerRebateBean comRebate) {
        // The menu edits the given bean directly, so replacing or deleting a remark changes the
        // map that the confirm button returns.
        PopupMenu popupMenu = new PopupMenu(this);
        popupMenu.setView(v);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                // Menu item ids reuse the string resource ids, which onMenuItemSelected compares
                // against.
                menu.add(1, R.string.replace, 1, R.string.replace);
                menu.add(2, R.string.delete, 2, R.string.delete);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem baseItem) {

                int itemId = item.getItemId();
                if (itemId == R.string.replace) {
                    // Replace records a new remark and overwrites both the view and the bean's
                    // path once the server path arrives.
                    RecordVoiceUtil.StartRecord(CustomerRebateDialogActivity.this, PersonInfoManager.getInstance().getMemberBean().getUsername(), new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String serverPath) {
                            replaceView.init(CustomerRebateDialogActivity.this, serverPath);
                            comRebate.setDiscountremarks(serverPath);
                        }
                    });
                } else if (itemId == R.string.delete) {
                    // Delete stores an empty string rather than null; the tap handlers treat both
                    // as "no remark" through TextUtils.isEmpty.
                    comRebate.setDiscountremarks("");
                    replaceView.init(CustomerRebateDialogActivity.this, null);
                    // 删除后重新设置语音按钮的录音监听: 有文件则播放, 没有则录制
                    replaceView.setRecordListener(new PlayVoiceView.IRecordListener() {
                        @Override
                        public void onRecord() {
                            if (!TextUtils.isEmpty(comRebate.getDiscountremarks())) {
                                // 有文件 则播放
                                replaceView.play();
                            } else {
                                RecordVoiceUtil.StartRecord(CustomerRebateDialogActivity.this, PersonInfoManager.getInstance().getMemberBean().getUsername(), new RecordDiallog.RecordAudioLisenter() {
                                    @Override
                                    public void getServerPath(String serverPath) {
                                        replaceView.init(CustomerRebateDialogActivity.this, serverPath);
                                        comRebate.setDiscountremarks(serverPath);
                                    }
                                });
                            }
                        }
                    });
                }

                // Reports every selection as handled, whichever item was chosen.
                return true;
            }
        });
        popupMenu.setOrangeTheme(false);
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.None);
        popupMenu.showAsDialogNoTitle();
    }

    /**
     * 点击输入 弹出的界面 用来修改 返点或者返点 remark  0 点击的是返点 . 1 点击的是 返点remark
     *
     * @param type
     * @param comRebate
     * @param text
     */
    private void showEditDialog(final int type, final ConsumerRebateBean comRebate, final TextView text) {
        final Dialog dialog = new Dialog(this, R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        // The shared layout's title is hidden, leaving only the edit field and the two buttons.
        dialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);
        LinearLayout dialog_layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        int screenSize = CustomViewUtil.getScreenWidth(getApplicationContext());
        // Uses the same 90%-width, bottom-margin, bottom-gravity sizing as the activity window in
        // onCreate.
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(screenSize * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        linearParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        dialog_layout.setLayoutParams(linearParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        final EditText editText = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);

        TextView left = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final TextView right = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);

        if (type == 0) {
            // Rebate input is limited to digits and a decimal point, with no sign.
            editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            // The stored rebate must parse as a float here. Zero is not prefilled, so "0" or "0.0"
            // leaves the field blank, while "2.5" is shown formatted by NumberUtil.numBerUnit.
            if (!TextUtils.isEmpty(comRebate.getRebate()) && Float.valueOf(comRebate.getRebate()).floatValue() != 0f) {
                editText.setText(NumberUtil.numBerUnit(comRebate.getRebate()));
            }
        } else if (type == 1) {
            // Remark editing takes plain text and is prefilled with the current remark when one
            // exists.
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            if (!TextUtils.isEmpty(comRebate.getRemark())) {
                editText.setText(comRebate.getRemark());
            }
        }

        // Places the cursor after any prefilled text.
        Editable ea = editText.getText();
        Selection.setSelection(ea, ea.length());

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String percent = editText.getText().toString();
                // Empty input puts an error on the row's TextView, not on the EditText, and keeps
                // the dialog open.
                if (TextUtils.isEmpty(percent)) {
                    text.setError(ResourceUtil.getStringById(R.string.input_empty));
                } else {
                    if (type == 0) {
                        // Rebate input is refused with a toast, and the dialog stays open, if it
                        // starts or ends with a dot or lies outside 0 to 10 inclusive. For
                        // example, ".5", "5." and "10.5" are refused, while "0", "7.25" and "10"
                        // are accepted.
                        if (percent.startsWith(".")) {
                            // 提示格式错误
                            Toast.makeText(CustomerRebateDialogActivity.this, ResourceUtil.getStringById(R.string.input_error), Toast.LENGTH_LONG).show();
                            return;
                        } else if (percent.endsWith(".")) {
                            Toast.makeText(CustomerRebateDialogActivity.this, ResourceUtil.getStringById(R.string.input_error), Toast.LENGTH_LONG).show();
                            // 提示格式错误
                            return;
                        } else if (Float.valueOf(percent) < 0 || Float.valueOf(percent) > 10) {
                            // 提示格式错误
                            Toast.makeText(CustomerRebateDialogActivity.this, ResourceUtil.getStringById(R.string.input_error), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The bean keeps the raw typed string; only the displayed text goes
                        // through NumberUtil.numBerUnit.
                        comRebate.setRebate(percent);
                        text.setText(NumberUtil.numBerUnit(percent));
                    } else if (type == 1) {
                        // Remarks are stored as typed, with no length or content check.
                        comRebate.setRemark(percent);
                        text.setText(percent);
                    }
                    // Dismissing triggers the dismiss listener below, which hides the keyboard.
                    dialog.dismiss();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(CustomerRebateDialogActivity.this, editText);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The keyboard is raised only after the dialog is showing, so that it attaches to
                // the dialog's EditText.
                ViewUtil.showInputMethod(CustomerRebateDialogActivity.this, editText);
            }
        });

        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions dispatches the result through the matching PermissionProxy, so request code
        // 3 reaches the annotated grant or denial handler below.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionDenied(3)
    public void onRecordPermissionDenied() {
        // The hint string is filled with the denied access; the prompt it builds can open this
        // app's settings page.
        showPermissionSettingsDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问麦克风"));
    }

    @PermissionGrant(3)
    public void onRecordPermissionGranted() {
        RecordVoiceUtil.requestRecordSuccess();
    }

    private void showPermissionSettingsDialog(String hint) {
        // At most one settings prompt is shown; further denials while it is visible are ignored.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            //do nothing if shown
            return;
        }
        permissionDialog = new AlertDialog.Builder(this)
                .setMessage(hint)
                .setNegativeButton("no", null)
                .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        // Opens the system app-details screen for this package, where the
                        // permission can be granted by hand.
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", MainApplication.getContext().getPackageName(), null));
                        startActivity(intent);
                    }
                })
                .create();
        permissionDialog.show();
    }

    public static class RebateItemInflater {
    	public static View inflateItem(ViewGroup parent) {
            // Inflating with a null root ignores the row root's layout_* attributes; addView then
            // gives the row the parent's default layout params.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_customer_rebate_dialog_item_layout, null);
            parent.addView(itemView);
            return itemView;
    	}
    }
}
