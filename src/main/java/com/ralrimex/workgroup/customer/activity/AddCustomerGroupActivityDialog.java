/*
 * Adds one customer category entry from a bottom-anchored, dialog-styled screen: a customer type,
 * a level under a type, or a role under a level, chosen by the "add_customer_type" extra. onCreate
 * sets the content and views, sizes the panel, then initData picks the mode, fills the parent
 * labels from the passed CustomerTypeBean and wires the submit listener. On submit the listener
 * sends the request for that mode through LogicHttpImpl and records its Cancelable in
 * pendingCallbacks. On success it returns RESULT_OK and finishes; on failure it shows a toast.
 * onDestroy cancels every recorded request.
 */
package com.ralrimex.workgroup.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.wq.message.R;

import java.util.HashSet;
import java.util.Set;

import org.xutils.common.Callback;

/**
 * 添加客户分组
 */
public class AddCustomerGroupActivityDialog extends Activity
{
    /**
     * Names the type the new entry falls under; hidden in type mode and shown in level and role
     * modes.
     */
    TextView customerTypeTextView;
    /**
     * Names the parent level; shown only in role mode.
     */
    TextView customerLevelTextView;
    private EditText addEditText;
    private Button submitButton;

    /**
     * Current company id; when empty, initData finishes the screen and submit shows an error toast
     * instead of sending.
     */
    private String companyId;
    private String inputText;
    /**
     * Mode flags set in initData from add_customer_type, at most one true; for a value other than
     * 0, 1 or 2 none is set, so a submit with text sends nothing.
     */
    private boolean isCustomerTypeMode;
    private boolean isCustomerLevelMode;
    private boolean isCustomerRoleMode;
    /**
     * Bean from the "CustomerGroupBean" extra; in level and role modes its parent's id is sent as
     * the parent of the new entry, and its parent chain fills the labels.
     */
    private CustomerTypeBean customerGroupBean;
    private CompanyBean companyBean;
    private MemberBean memberBean;
    /**
     * Cancelables of requests started here, cancelled and cleared in onDestroy so requests still
     * running when the screen closes are cancelled.
     */
    public Set<Callback.Cancelable> pendingCallbacks = new HashSet<>();
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Content must be set before initViews, whose findViewById calls need the inflated layout.
        setContentView(R.layout.wc_add_customer_group_activity_dialog_layout);
        initViews();
        // Touches outside the window do not close it.
        setFinishOnTouchOutside(false);
        int screenWidth = CustomViewUtil.getScreenWidth(getApplicationContext());
        LinearLayout layout = (LinearLayout) findViewById(com.zenralia.phone.R.id.layout);
        // Width is nine tenths of the screen in integer math, e.g. 1080 * 9 / 10 = 972 px, or 1079
        // gives 9711 / 10 = 971; the height wraps the content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With the bottom gravity set below, this margin lifts the panel above the screen's bottom
        // edge.
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        layout.setLayoutParams(params);
        getWindow().setGravity(Gravity.BOTTOM);
        // Runs after initViews because it sets hints, text and the listener on those views.
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData()
    {
        companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();
        memberBean = PersonInfoManager.getInstance().getMemberBean();
        companyId = companyBean.getCid();
        Intent intent = getIntent();
        // A missing extra reads as 0, which selects type mode.
        int addCustomerType = intent.getIntExtra("add_customer_type", 0);
        customerGroupBean = (CustomerTypeBean) intent.getSerializableExtra("CustomerGroupBean");
        if (addCustomerType == 0) // 客户性质
        {
            ViewUtil.hide(customerTypeTextView);
            ViewUtil.hide(customerLevelTextView);
            addEditText.setHint(ResourceUtil.getStringById(R.string.input_customer_type));
            isCustomerTypeMode = true;
        } else if (addCustomerType == 1) // 客户层次
        {
            ViewUtil.show(customerTypeTextView);
            ViewUtil.hide(customerLevelTextView);
            isCustomerLevelMode = true;
            addEditText.setHint(ResourceUtil.getStringById(R.string.input_customer_level));
            // In level mode the passed bean's parent is the type shown in the label, and its id is
            // sent on submit.
            if (customerGroupBean != null) {
                CustomerTypeBean parentBean = customerGroupBean.getParent();
                if (parentBean != null) {
                    customerTypeTextView.setText(ResourceUtil.getStringById(R.string.customer_type) + parentBean.getName());
                }
            }
        } else if (addCustomerType == 2) // 客户角色
        {
            ViewUtil.show(customerTypeTextView);
            ViewUtil.show(customerLevelTextView);
            isCustomerRoleMode = true;
            addEditText.setHint(ResourceUtil.getStringById(R.string.input_customer_role));
            // In role mode the parent is the level and the grandparent is the type, e.g. bean →
            // level L → type T shows customer_level + L and customer_type + T.
            if (customerGroupBean != null) {
                CustomerTypeBean parentBean = customerGroupBean.getParent();
                if (parentBean != null) {
                    customerLevelTextView.setText(ResourceUtil.getStringById(R.string.customer_level) + parentBean.getName());
                }
                if (parentBean != null && parentBean.getParent() != null) {
                    customerTypeTextView.setText(ResourceUtil.getStringById(R.string.customer_type) + parentBean.getParent().getName());
                }
            }
        }
        // An empty company id ends the screen; the listener is still attached below, and submit
        // checks companyId again.
        if (TextUtils.isEmpty(companyId)) {
            finish();
        }
        submitButton.setOnClickListener(submitClickListener);
    }

    /**
     * 初始化View
     */
    private void initViews()
    {
        customerTypeTextView = (TextView) findViewById(R.id.customer_type_textview);
        customerLevelTextView = (TextView) findViewById(R.id.customer_level_textview);
        addEditText = (EditText) findViewById(R.id.add_edittext);
        submitButton = (Button) findViewById(R.id.add_submit);
    }

    private View.OnClickListener submitClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Only the submit button is handled, matched by id.
            if (v.getId() == R.id.add_submit) {
                inputText = addEditText.getText().toString();
                if (TextUtils.isEmpty(companyId)) {
                    Toast.makeText(AddCustomerGroupActivityDialog.this, "系统错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Empty text puts an error on the field and sends nothing.
                if (!TextUtils.isEmpty(inputText)) {
                    if (isCustomerTypeMode) {
                        // Success sets RESULT_OK and closes; failure shows a toast and keeps the
                        // screen open so the input can be sent again.
                        Callback.Cancelable cancelable = LogicHttpImpl.create(AddCustomerGroupActivityDialog.this).addCustomerType(companyId, inputText, memberBean.getUsername(), true, new IInterFace.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean isOK) {
                                if (isOK) {
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    Toast.makeText(AddCustomerGroupActivityDialog.this, R.string.add_failure, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        addCancelable(cancelable);
                    } else if (isCustomerLevelMode) {
                        // Level and role requests send customerGroupBean's parent id, so these
                        // modes need the bean and its parent in the intent.
                        Callback.Cancelable  cancelable = LogicHttpImpl.create(AddCustomerGroupActivityDialog.this).addCustomerLevel(companyId, inputText, memberBean.getUsername(), customerGroupBean.getParent().getId(), null, true, new IInterFace.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean isOK) {
                                if (isOK) {
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    Toast.makeText(AddCustomerGroupActivityDialog.this, R.string.add_failure, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        addCancelable(cancelable);
                    } else if (isCustomerRoleMode) {
                        Callback.Cancelable  cancelable =  LogicHttpImpl.create(AddCustomerGroupActivityDialog.this).addCustomerRole(companyId, inputText, memberBean.getUsername(), customerGroupBean.getParent().getId(), true, new IInterFace.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean isOK) {
                                if (isOK) {
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    Toast.makeText(AddCustomerGroupActivityDialog.this, R.string.add_failure, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        addCancelable(cancelable);
                    }
                } else {
                    addEditText.setError(ResourceUtil.getStringById(R.string.input_is_empty));
                }
            }
        }
    };

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancels each pending request, then clears the set.
        if (pendingCallbacks.size() > 0) {
            for (Callback.Cancelable cancelable : pendingCallbacks) {
                cancelable.cancel();
            }
            pendingCallbacks.clear();
        }
    }

    /**
     * Skips null cancelables, so onDestroy only calls cancel on real handles.
     */
    private void addCancelable(Callback.Cancelable cancelable)
    {
        if (pendingCallbacks != null && cancelable != null) {
            pendingCallbacks.add(cancelable);
        }
    }
}
