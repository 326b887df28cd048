/*
 * Invisible relay activity that opens the bespoke time update dialog for the bicode extra and
 * closes itself when that dialog returns.
 */
package com.ralrimex.inoutstock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralrimex.inoutstock.utils.NavigateUtil;

/**
 *   走到中转页面用于跳转按key值
 */

public class TransferActivityForUpdateBespokeTime extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(new View(this));


	    // The extras must hold bicode and is_can_be_modified_stime, and 1234 is the request code
	    // that onActivityResult waits for.
	    NavigateUtil.startBespokeTimeUpdateDialogActivity(this, getIntent().getExtras().getString("bicode"), getIntent().getExtras().getBoolean("is_can_be_modified_stime"), 1234);

    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result of request 1234 finishes this activity.
		if(1234 == requestCode){
			finish();
		}
	}
}
