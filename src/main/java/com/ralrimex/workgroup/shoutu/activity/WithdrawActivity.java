/*
 * Lets the user type a withdrawal amount on an on-screen KeyboardView in place of the system
 * keyboard, and checks it when zfbView is tapped. initView suppresses the soft keyboard, shows the
 * custom one and registers this activity as its key listener; onKeyClick and onDeleteClick then
 * rewrite etInput's text directly and move the cursor to the end. onViewClicked rejects empty,
 * zero-like, unparseable or too-small amounts with a toast before calling startWithdraw. Back
 * first closes the custom keyboard, and onDestroy cancels any requests left in pendingRequests.
 */
package com.ralrimex.workgroup.shoutu.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.zeroDetails.ayuhani.KeyboardAdapter;
import com.ralrimex.workgroup.zeroDetails.ayuhani.KeyboardView;
import com.ralrimex.workgroup.zeroDetails.base.FromBaseActivity;
import com.ralrimex.workgroup.zeroDetails.utrls.DecimalInputTextWatcher;
import com.ralrimex.workgroup.zeroDetails.utrls.StringUtils;
import com.ralrimex.wq.message.R;

import org.xutils.common.Callback.Cancelable;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 余额提现
 */
public class WithdrawActivity extends FromBaseActivity implements KeyboardAdapter.OnKeyboardClickListener {
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.keyboard_view)
    KeyboardView keyboardView;
    @BindView(R.id.zfb_view)
    TextView zfbView;
    @BindView(R.id.wx_view)
    TextView wxView;

    private List<String> keyboardItems;
    private String accountIdOne = "200609134687485";
    private String accountIdTwo = "200609134562521";
    private String amountText;
    private boolean amountSelected;
    private CompanyBean company;
    private MemberBean member;
    private List<Cancelable> pendingRequests = new ArrayList<Cancelable>();
    /**
     * Inclusive lower bound: an amount equal to 0.1 passes, anything below is rejected.
     */
    private float minWithdrawAmount = 0.1f;

    @Override
    protected int layoutResID() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    public void initView() {
        zfbView.setText("确定提现");
        wxView.setVisibility(View.GONE);

        company = PersonInfoManager.getInstance().getCompanyBean();
        member = PersonInfoManager.getInstance().getMemberBean();

        setIsViewHeadline(true);
        setTitleLeftViewTxt("余额提现");
        baseTitleView.setTitleViewColor(com.zenralia.phone.R.color.color_00c6c3);
        // The balance line fills the use_the_balance resource with the fixed text "0.00".
        String useBalance = this.getResources().getString(R.string.use_the_balance,
                "0.00");
        keyboardView.getAmountBalancePayment().setText(useBalance);
        etInput.setSelection(etInput.getText().length());
        etInput.addTextChangedListener(new DecimalInputTextWatcher(9,2,etInput));
        // Up to API 10 the field takes no input type, so no keyboard appears; later versions hide
        // the soft input for the window and turn off keyboard-on-focus for the field.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            etInput.setInputType(InputType.TYPE_NULL);
        } else {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                // The method is looked up by reflection; if it is missing, the exception is only
                // printed and the window-level hidden state alone keeps the soft keyboard away.
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus = cls.getMethod(
                        "setShowSoftInputOnFocus",
                        Boolean.TYPE);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(etInput, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        etInput.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!keyboardView.isShowing()) {
                    keyboardView.show();
                }
            }
        });
        if (!keyboardView.isShowing()) {
            keyboardView.show();
        }

        // onKeyClick indexes this list by key position, so it must be read before any key is
        // pressed.
        keyboardItems = keyboardView.getDatas();
        keyboardView.setOnKeyBoardClickListener(this);

    }
    @Override
    public void bindEvent() {
        keyboardView.setAmaoutClick(v -> {
            toggleAmountSelected(v);
        });
    }

    /**
     * amountSelected keeps the state from before the tap and the view gets the opposite: an
     * unselected view records false and becomes selected.
     */
    private void toggleAmountSelected(View v){
        amountSelected = keyboardView.getAmaoutClick().isSelected();
        keyboardView.getAmaoutClick().setSelected(!amountSelected);
    }
    @Override
    public void loadData() {
        reloadData();
    }

    private  void reloadData(){

    }
    @Override
    public void onKeyClick(View view, RecyclerView.ViewHolder holder, int position) {

        // Any key other than position 9 has its item appended unless the text is exactly "0": text
        // "12" plus item "5" becomes "125", while text "0" ignores the key.
        if (position != 9) {
            if (!("0".equals(etInput.getText().toString().trim()))) {
                etInput.setText(etInput.getText().toString().trim()
                        + keyboardItems.get(position));
                etInput.setSelection(etInput.getText().length());
            }
        } else {
            // The item at position 9 is skipped when the text already contains it, so it appears
            // at most once; it is still accepted after a lone "0".
            String content = etInput.getText().toString().trim();
            if (!content.contains(keyboardItems.get(position))) {
                content += keyboardItems.get(position);
                etInput.setText(content);
                etInput.setSelection(etInput.getText().length());
            }
        }
    }

    @Override
    public void onDeleteClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Drops the last character of the trimmed text; empty text is left alone.
        String content = etInput.getText().toString().trim();
        if (content.length() > 0) {
            etInput.setText(content.substring(0, content.length() - 1));
            etInput.setSelection(etInput.getText().length());
        }

    }

    @Override
    public void onBackPressed() {
        // A press while the keyboard shows only closes it; a second press leaves the screen.
        if (this.keyboardView.isShowing()) {
            this.keyboardView.dismiss();
            return;
        }
        super.onBackPressed();
    }

    @OnClick({R.id.zfb_view, R.id.wx_view})
    public void onViewClicked(View view) {

        // Checks run in order: empty, one of the listed zero spellings, unparseable, then below
        // minWithdrawAmount. "0.05" passes the spelling check, parses to 0.05 and is rejected as
        // under 0.1; "0.1" passes every check.
        amountText = etInput.getText().toString().trim();
        if (StringUtils.isEmpty(amountText)) {
            showToast("请输入提现金额");
            return;
        }
        if ("0".equals(amountText) || "0.0".equals(amountText) ||
                "0.00".equals(amountText) || "0.".equals(amountText) || ".".equals(amountText)) {
            showToast("输入的提现金额为0,请重新输入");
            return;
        }
        float amount;
        try {
            amount = Float.parseFloat(amountText);
        } catch (NumberFormatException e) {
            showToast("请输入提现金额");
            return;
        }
        if (amount < minWithdrawAmount) {
            showToast("提现金额不能低于" + minWithdrawAmount);
            return;
        }
        switch (view.getId()) {
            case R.id.zfb_view:
                startWithdraw(null, view);
                break;
            case R.id.wx_view:
                break;
            default:
                break;
        }
    }

    private void startWithdraw(GoodsBean bean, View view) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list and each entry are null-checked, and requests that are already cancelled are
        // not cancelled again.
        for (int i = 0; pendingRequests != null && i < pendingRequests.size(); i++) {
            Cancelable cancelable = pendingRequests.get(i);
            if (cancelable != null && !cancelable.isCancelled()) {
                cancelable.cancel();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

}
