/*
 * Shows a dialog anchored to the bottom of the screen that lists a meeting's content items, lets
 * each one be marked removed or restored, and saves the resulting statuses. onCreate reads the
 * MorningMeetingBean extra, wires the buttons and calls loadContents, which fetches items by the
 * bean's cid and sid and passes them to showContents, which binds one row per item. Each bound
 * item goes into changedContents at bind time, and its row switches the bean's status between "Y"
 * and "N" in place, so saveContent sends every loaded item with its current status. Requests are
 * kept in pendingRequests and cancelled in onDestroy.
 */
package com.ralrimex.workgroup.morningmeeting.activity;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.morningmeeting.beans.MeetingContentBean;
import com.ralrimex.workgroup.morningmeeting.beans.MorningMeetingBean;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

public class MoringMeetingChangeContentActivityDialog extends Activity {

	private LinearLayout contentLayout;
	private TextView addButton,cancelButton,okButton;
	private MorningMeetingBean meetingBean;
	private List<MeetingContentBean> contents,changedContents;
	private String statusFlag = "Y";
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setFinishOnTouchOutside(false);
		setContentView(R.layout.wc_moring_meeting_time_change_dialog_layout);

		int width = CustomViewUtil.getScreenWidth(getApplicationContext());

		LinearLayout layout = (LinearLayout) findViewById(com.zenralia.phone.R.id.layout);
		// The dialog is nine tenths of the screen width, e.g. 972 px on a 1080 px screen, with a
		// bottom margin of 80 units.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0,
				CustomViewUtil.computeDimension(getApplicationContext(), 80));
		layout.setLayoutParams(layoutParams);
		getWindow().setGravity(Gravity.BOTTOM);

		// loadContents reads this bean's cid and sid, so it must be set before loadContents runs.
		meetingBean=(MorningMeetingBean) getIntent().getSerializableExtra("morning_meeting_bean");
		contents=new ArrayList<MeetingContentBean>();
		changedContents=new ArrayList<MeetingContentBean>();
		initViews();
		loadContents();
	}
	
	private void initViews() {
		contentLayout=(LinearLayout) findViewById(R.id.change_fixed_content_layout);
		addButton=(TextView) findViewById(R.id.change_fixed_content_add);
		addButton.setVisibility(View.GONE);
		cancelButton=(TextView) findViewById(R.id.sale_no_btn);
		okButton=(TextView) findViewById(R.id.sale_ok_btn);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveContent();
			}
		});
		addButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}

	private void saveContent() {
		// On success it shows a long toast and closes; on failure the
		// dialog stays open.
		Callback.Cancelable request = LogicHttpImpl.create(MoringMeetingChangeContentActivityDialog.this).updateMeetingContent(changedContents, false, new IInterFace.IOkOrFailureLisenter() {
			
			@Override
			public void getResult(boolean isok) {
				if (isok) {
					Toast.makeText(MoringMeetingChangeContentActivityDialog.this, ResourceUtil.getStringById(R.string.modify_success), Toast.LENGTH_LONG).show();
					finish();
				}
			}
		});
		trackRequest(request);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels each request stored by trackRequest, then empties the set.
		if (pendingRequests.size() > 0) {
			for (Callback.Cancelable cancelable : pendingRequests) {
				cancelable.cancel();
			}
			pendingRequests.clear();
		}
	}
	
	/**
	 * Finished requests stay in the set until onDestroy.
	 */
	public Set<Callback.Cancelable> pendingRequests = new HashSet<Callback.Cancelable>();

	protected void trackRequest(Callback.Cancelable cancelable) {
		if (pendingRequests != null && cancelable != null) {
			pendingRequests.add(cancelable);
		}
	}
	
	public void loadContents(){
		// A null or empty reply shows nothing and leaves contents as the empty list set in
		// onCreate.
		Callback.Cancelable request = LogicHttpImpl.create(MoringMeetingChangeContentActivityDialog.this).selectMeetingContent(null, meetingBean.getCid(), meetingBean.getSid(), null, false, new IInterFace.IMeetingContentLisenter() {
			
			@Override
			public void getResult(List<MeetingContentBean> meetingContents) {
				if (meetingContents!=null&&meetingContents.size()>0) {
					contents=meetingContents;
					showContents();
				}
			}
		});
		trackRequest(request);
	}

	public void showContents() {
		if (contents==null) {
			return;
		}
		// One row is appended per item, in reply order.
		for (MeetingContentBean contentBean : contents) {
			bindContentItem(ItemInflater.createItemView(contentLayout),contentBean );
		}
		
	}
	
	public void bindContentItem(View view,final MeetingContentBean contentBean){
		final TextView nameView=(TextView) view.findViewById(R.id.item_name);
		final TextView returnView=(TextView) view.findViewById(R.id.statu_return);
		final ImageView deleteImage=(ImageView) view.findViewById(R.id.detele_img);
		nameView.setText(contentBean.getName());
		// Status "Y" gives plain text with the delete image shown, "N" gives struck-through text
		// with return shown, and any other or empty status keeps the layout defaults.
		if (!TextUtils.isEmpty(contentBean.getStatus())) {
			if (contentBean.getStatus().equals("Y")) {
				nameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
				returnView.setVisibility(View.GONE);
				deleteImage.setVisibility(View.VISIBLE);
				// setFlags replaces every paint flag, including anti-aliasing, so anti-aliasing is
				// switched back on right after.
				nameView.getPaint().setFlags(0);
				nameView.getPaint().setAntiAlias(true);
				contentBean.setStatus("Y");
			}else if (contentBean.getStatus().equals("N")) {
				nameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
				returnView.setVisibility(View.VISIBLE);
				deleteImage.setVisibility(View.GONE);
				nameView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		        nameView.getPaint().setAntiAlias(true);
			}
		}
		deleteImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				nameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
				returnView.setVisibility(View.VISIBLE);
				deleteImage.setVisibility(View.GONE);
				nameView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		        nameView.getPaint().setAntiAlias(true);
				// Only the in-memory bean changes; nothing is sent until OK is pressed.
				contentBean.setStatus("N");
			}
		});
		returnView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				nameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
				returnView.setVisibility(View.GONE);
				deleteImage.setVisibility(View.VISIBLE);
				nameView.getPaint().setFlags(0);
				nameView.getPaint().setAntiAlias(true);
				contentBean.setStatus("Y");
			}
		});
		// Added whatever its status, so changedContents ends up holding every row shown.
		changedContents.add(contentBean);
	}

	public static class ItemInflater{
		public static View createItemView(ViewGroup parent){
			// The row is inflated with no root and then appended to parent, as in the other
			// dialog's ItemInflater.
			View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_moring_meeting_time_change_dialog_item_layout, null);
			parent.addView(view);
			return view;
		}
	}

}
