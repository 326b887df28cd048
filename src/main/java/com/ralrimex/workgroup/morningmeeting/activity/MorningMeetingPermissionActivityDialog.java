/*
 * Shows a bottom-anchored confirmation dialog with two fixed role labels. Its OK button sends a
 * role update with null and false arguments. The dialog closes only when the update succeeds; No
 * closes it at once. Each request is tracked and cancelled in onDestroy so that no callback
 * outlives the activity.
 */
package com.ralrimex.workgroup.morningmeeting.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.wq.message.R;

import java.util.HashSet;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.common.Callback.Cancelable;

public class MorningMeetingPermissionActivityDialog extends Activity implements View.OnClickListener {

    
    private TextView changeValueText;
    private TextView scheduleValueText;
    private TextView noButton;
    private TextView okButton;
    /**
     * Holds every tracked request until onDestroy cancels them.
     */
    public Set<Cancelable> pendingRequests = new HashSet<Cancelable>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Outside touches do not dismiss it; only No or a successful update finishes it.
		setFinishOnTouchOutside(false);
		setContentView(R.layout.wc_moring_meeting_time_permission_dialog_layout);
		int width = CustomViewUtil.getScreenWidth(MorningMeetingPermissionActivityDialog.this.getApplicationContext());
		LinearLayout screenLinear = (LinearLayout) findViewById(com.zenralia.phone.R.id.layout);
		// The dialog takes 90% of the screen width, e.g. 720 px gives 648 px, plus a bottom margin
		// computed from 80.
		FrameLayout.LayoutParams lParams= new FrameLayout.LayoutParams(width*9/10 , LayoutParams.WRAP_CONTENT);
		lParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(MorningMeetingPermissionActivityDialog.this.getApplicationContext(), 80));
		screenLinear.setLayoutParams(lParams);
		// 设置缓冲提示框到屏幕底部
		getWindow().setGravity(Gravity.BOTTOM);
		initViews();
    }
	
	private void initViews(){
		changeValueText =(TextView) findViewById(R.id.morning_meeting_change_text_value);
		scheduleValueText = (TextView)findViewById(R.id.hint_enacted_schedule_value);
		noButton = (TextView)findViewById(R.id.sale_no_btn);
		okButton = (TextView)findViewById(R.id.sale_ok_btn);
		changeValueText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_L));
		scheduleValueText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_L));
		noButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the role update with null and false arguments. The dialog closes on
				// success; on failure the button is enabled again and a message is shown.
				okButton.setEnabled(false);
				Cancelable cancelable = LogicHttpImpl.create(MorningMeetingPermissionActivityDialog.this).updatePersonRoleInfo(null, null, null, false, false, new IInterFace.IOkOrFailureLisenter() {
					@Override
					public void getResult(boolean isOk) {
						if (isOk) {
							finish();
						} else {
							okButton.setEnabled(true);
							Toast.makeText(MorningMeetingPermissionActivityDialog.this, ResourceUtil.getStringById(R.string.modify_failure), Toast.LENGTH_LONG).show();
						}
					}
				});
				// Tracking lets onDestroy cancel the update if the dialog closes first.
				trackRequest(cancelable);
			}
		});
		// Labels are filled only after all views are found, since fillLabels writes into two of
		// them.
		fillLabels();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(pendingRequests.size() > 0){
			for (Cancelable call : pendingRequests) {
				call.cancel();
			}
			pendingRequests.clear();
		}
	}
	
	/**
	 * 跟踪请求
	 * @param request
	 */
	protected void trackRequest(Callback.Cancelable request) {
		// A null request is skipped, so the set only holds real requests.
		if(pendingRequests != null && request != null){
			pendingRequests.add(request);
		}
	}
	
	/**
	 * Both values are fixed in code; nothing from the intent or the server changes them.
	 */
	private void fillLabels(){
		changeValueText.setText("店长");
		scheduleValueText.setText("boss");
	}

	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.sale_no_btn) {
			finish();
		} else if (id == R.id.sale_ok_btn) {
			Cancelable cancelable = LogicHttpImpl.create(MorningMeetingPermissionActivityDialog.this).updatePersonRoleInfo(null, null, null, false, false, new IInterFace.IOkOrFailureLisenter() {
				@Override
				public void getResult(boolean isOk) {
					
				}
			});
			trackRequest(cancelable);
		}
	}
	
	
	
}
