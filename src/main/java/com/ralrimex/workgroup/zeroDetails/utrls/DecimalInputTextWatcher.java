/*
 * Normalises a decimal amount in an Editable as it is typed, capping digits before and after the
 * dot. It can also toggle a fixed hint on a TextView depending on whether the text is empty. Each
 * edit made here fires afterTextChanged again, so one rule is applied per pass until the text
 * settles.
 */
package com.ralrimex.workgroup.zeroDetails.utrls;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public class DecimalInputTextWatcher implements TextWatcher {
    /**
     * Default limits are 9 integer digits while no dot is present and 2 decimals; -1 disables
     * either limit.
     */
    private int beforeDot = 9;
    private int afterDot = 2;
    private TextView textView;

    public DecimalInputTextWatcher() {
    }

    public DecimalInputTextWatcher(int beforeDot) {
        this.beforeDot = beforeDot;
    }

    public DecimalInputTextWatcher(int beforeDot, int afterDot) {
        this.beforeDot = beforeDot;
        this.afterDot = afterDot;
    }

    public DecimalInputTextWatcher(int beforeDot, int afterDot, TextView textView) {
        this.beforeDot = beforeDot;
        this.afterDot = afterDot;
        this.textView = textView;
    }

    public DecimalInputTextWatcher(TextView textView) {
        this.beforeDot = beforeDot;
        this.afterDot = afterDot;
        this.textView = textView;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        judge(s);
        if (this.textView != null) {
            if (StringUtils.isEmpty(s.toString())) {
                textView.setHint("请输入充值金额");
            } else {
                textView.setHint("");
            }
        }
    }

    private void judge(Editable s) {
        String editable = s.toString();
        int dotIndex = editable.indexOf(".");
        // A leading dot gets a zero: ".5" becomes "0.5".
        if (dotIndex == 0) {
            s.insert(0, "0");
            return;
        }
        if (editable.equals("00")) {
            s.delete(1, 2);
            return;
        }
        // Drops a leading zero unless the dot follows it: "05" becomes "5", while "0.5" stays.
        if (editable.startsWith("0") && editable.length() > 1) {
            if (dotIndex == -1 || dotIndex > 1) {
                s.delete(0, 1);
                return;
            }
        }
        if (dotIndex < 0 && beforeDot == -1) {
            return;
        } else if (dotIndex < 0 && beforeDot != -1) {
            // Removes the one character past the limit: with beforeDot 9, "1234567890" loses its
            // final 0.
            if (editable.length() > beforeDot) {
                s.delete(beforeDot, beforeDot + 1);
            }
            return;
        } else if (editable.length() - dotIndex - 1 > afterDot && afterDot != -1) {
            s.delete(afterDot + dotIndex + 1, dotIndex + afterDot + 2);
        }
    }
}
