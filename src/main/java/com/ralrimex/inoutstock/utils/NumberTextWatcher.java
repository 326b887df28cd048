/*
 * Trims an EditText's number text after every edit. A leading dot gets a 0 in front and surplus
 * leading zeros are removed. The integer part (when there is no dot) and the fraction are capped
 * at beforeDot and afterDot digits, and -1 turns a cap off.
 */
package com.ralrimex.inoutstock.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 只能实现数字和小数点功能的输入框
 */
public class NumberTextWatcher implements TextWatcher {

    private EditText editText;
    private int afterDot = 2;
	private int beforeDot = 9; 
    
    public NumberTextWatcher(EditText editText) {
    	this.editText = editText;
    }
    
    public NumberTextWatcher(EditText editText, int beforeDot) {
    	this.editText = editText;
    	this.beforeDot = beforeDot;
    }
    
    public NumberTextWatcher(EditText editText, int afterDot, int beforeDot) {
    	this.editText = editText;
    	this.afterDot = afterDot;
    	this.beforeDot = beforeDot;
    }
    
	@Override
	public void afterTextChanged(Editable s) {
		judge(s);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	/**
	 * Each branch makes one edit and returns; that edit fires afterTextChanged again, so the next
	 * pass sees the updated text, for example "005" becomes "05" and then "5".
	 */
	private void judge(Editable editable) {
		String val = editable.toString();
		int index = val.indexOf(".");
		if (index == 0) {
			editable.insert(0, "0");
			return;//记住return，不然这个方法会被调用，这是递归的方法
		}
		if (val.equals("00")) {
			editable.delete(1, 2);
			return;
		}
		if (val.startsWith("0") && val.length()>1 && (index == -1 || index > 1)) {
			editable.delete(0, 1);
			return;
		}
		if (index < 0) {
			if (beforeDot == -1) {
				//处理会发生多次回调的问题
			} else if (beforeDot != -1) {
				if (val.length() > beforeDot) editable.delete(beforeDot , beforeDot + 1);
			}
			return;
		}
		// For example, "1.234" with afterDot 2 has index 1 and 3 fraction digits, so delete(4,5)
		// leaves "1.23".
		if (val.length()-index-1 > afterDot && afterDot != -1) {
			editable.delete(afterDot + index + 1, index + afterDot + 2);
		}
	}
}
