/*
 * Shows a dialog anchored to the bottom of the screen that lists a meeting's scheduled days. Each
 * day's assigned member can be replaced or cleared, and the edits are then sent to the server.
 * onCreate reads the MorningMeetingBean extra, wires the buttons in initViews and calls loadData,
 * which fetches actual content and then the arrangement list, merges them and passes the result to
 * showSchedules, which binds one row per entry. A name click opens a member picker whose answer
 * comes back in onActivityResult through the selected* fields, and edited beans collect in
 * changedItems for the positive button's update call. Every request goes into pendingRequests and
 * is cancelled in onDestroy.
 */
package com.ralrimex.workgroup.morningmeeting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.morningmeeting.beans.MorningMeetingBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

public class ChangeMorningMeetingScheduleActivityDialog extends Activity{

	private TextView titleName,titleTime,negativeButton,positiveButton,selectedNameView,selectedDeleteView;
	private LinearLayout itemContainer;
	/**
	 * changedItems starts as its own list, but showSchedules later points it at scheduleList.
	 */
	private List<MorningMeetingBean> scheduleList,changedItems;
	/**
	 * Stays this empty list unless the first request in loadData returns entries, so the merge can
	 * test it by size.
	 */
	private List<MorningMeetingBean> actualContents=new ArrayList<MorningMeetingBean>();
	/**
	 * selectedBean, selectedNameView and selectedDeleteView hold the row whose name was clicked
	 * last, so onActivityResult knows which row to update; only one row is remembered at a time.
	 */
	private MorningMeetingBean meetingBean,selectedBean;
	
	private View scrollView;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setFinishOnTouchOutside(false);
		setContentView(R.layout.wc_add_morning_meeting_schedule_activity_dialog_layout);
		int width = CustomViewUtil.getScreenWidth(getApplicationContext());
		LinearLayout layout =(LinearLayout) findViewById(com.zenralia.phone.R.id.layout);
		// The dialog is nine tenths of the screen width, e.g. 972 px on a 1080 px screen, with a
		// bottom margin of 80 units computed by CustomViewUtil.
		FrameLayout.LayoutParams layoutParams= new FrameLayout.LayoutParams(width*9/10, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
		layout.setLayoutParams(layoutParams);
		getWindow().setGravity(Gravity.BOTTOM);
		
		scheduleList=new ArrayList<MorningMeetingBean>();
		changedItems=new ArrayList<MorningMeetingBean>();
		// loadData reads this bean's sid, starttime and endtime, so it has to be set before
		// loadData runs.
		meetingBean=(MorningMeetingBean) getIntent().getSerializableExtra("morning_meeting_bean");
		initViews();
		loadData();
	}

	public void initViews(){
		titleName=(TextView) findViewById(R.id.dialog_title_name);
		scrollView=(ScrollView) findViewById(R.id.scroll_view);
		if (titleName instanceof MarqueeControllableTextView) {
			((MarqueeControllableTextView)titleName).setControllable(true);
		}
		titleTime=(TextView) findViewById(R.id.dialog_title_time);
		itemContainer=(LinearLayout) findViewById(R.id.ammad_layout);
		negativeButton=(TextView) findViewById(R.id.negative);
		positiveButton=(TextView) findViewById(R.id.positive);
		negativeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		positiveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends whatever changedItems holds at click time; on success it posts
				// EventBusBean(200) to the default EventBus and closes, and on failure the dialog
				// stays open.
				Callback.Cancelable request = LogicHttpImpl.create(ChangeMorningMeetingScheduleActivityDialog.this)
				.updateArrangementContent(changedItems, false, new IInterFace.IOkOrFailureLisenter() {
					
					@Override
					public void getResult(boolean isok) {
						if (isok) {
							EventBus.getDefault().post(new EventBusBean(200));
							finish();
						}
					}
				} );
				// Tracked so that onDestroy can cancel it if the dialog closes before the reply
				// arrives.
				trackRequest(request);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels every request stored by trackRequest, then empties the set.
		if (pendingRequests.size() > 0) {
			for (Callback.Cancelable cancelable : pendingRequests) {
				cancelable.cancel();
			}
			pendingRequests.clear();
		}
	}
	
	/**
	 * Finished requests are never removed, so the set can also hold completed ones until
	 * onDestroy.
	 */
	public Set<Callback.Cancelable> pendingRequests = new HashSet<Callback.Cancelable>();

	protected void trackRequest(Callback.Cancelable cancelable) {
		// A null cancelable is ignored.
		if (pendingRequests != null && cancelable != null) {
			pendingRequests.add(cancelable);
		}
	}
	
	public void loadData(){
		// The two requests run in sequence: the arrangement request is only started from inside
		// the first callback, so the merge always sees the actual-content result.
		Callback.Cancelable request = LogicHttpImpl.create(ChangeMorningMeetingScheduleActivityDialog.this)
		.selectActualContent(meetingBean.getSid(), null, null, null, meetingBean.getStarttime(), meetingBean.getEndtime(), null, null, true, new IInterFace.IActualContentLisenter() {
			
			@Override
			public void getResult(List<MorningMeetingBean> actualcontents) {
				
				// A null or empty reply leaves actualContents as the empty list set at
				// construction.
				if (actualcontents!=null&&actualcontents.size()>0) {
					actualContents=actualcontents;
				}
				Callback.Cancelable request = LogicHttpImpl.create(ChangeMorningMeetingScheduleActivityDialog.this)
				.selectArrangementContent(null, null, meetingBean.getSid(), meetingBean.getStarttime(), meetingBean.getEndtime(), null, null, false, new IInterFace.IArrangementContentLisenter() {
					
					@Override
					public void getResult(List<MorningMeetingBean> schedules) {
						// With no schedules nothing is added and no rows are shown.
						if (schedules!=null&&schedules.size()!=0) {
							if (schedules!=null&&schedules.size()>0) {
								// With no actual content, the schedules are shown unchanged.
								if (actualContents==null||actualContents.size()==0) {
									scheduleList.addAll(schedules);
									showSchedules();
								}else{
									for (MorningMeetingBean scheduleBean : schedules) {
										// the actual content entry with the same date replaces the schedule, if any
										MorningMeetingBean matchedBean = scheduleBean;
										// Only the first actual bean with an equal date is used,
										// and actual beans whose date matches no schedule are
										// dropped; the schedule order is kept.
										Iterator<MorningMeetingBean> iterator = actualContents.iterator();
										while (iterator.hasNext()) {
											MorningMeetingBean actualContentBean = iterator.next();
											if (scheduleBean.getDate().equals(actualContentBean.getDate())) {
												matchedBean = actualContentBean;
												break;
											}
										}
										scheduleList.add(matchedBean);
									}
									showSchedules();
								}
							}
						}
					}
				});
				trackRequest(request);
			}
		});
		trackRequest(request);
	}

	/**
	 * 展示当前班表
	 */
	public void showSchedules() {
		// The header uses only the first entry, which loadData guarantees exists because it calls
		// this only after adding at least one.
		String date=String.valueOf(DateUtil.getYearFromDate(scheduleList.get(0).getStarttime(), "yyyyMMdd")) ;
		String wheel=String.valueOf(scheduleList.get(0).getWheel());
		String nextWheel="";
		// When wheel has more digits than date, only its trailing extra digits are kept: a
		// 4-character date and wheel 120005 give temp 2 and 120005 % 100 = 5; otherwise wheel is
		// incremented, so wheel 3 gives 4.
		if (wheel.length()>date.length()) {
			int temp=wheel.length()-date.length();
			int num=Integer.valueOf(wheel)%((int) Math.pow(10, temp));
			nextWheel = String.valueOf(num);
		}else {
			nextWheel = String.valueOf(Integer.valueOf(wheel)+1);
		}
		titleName.setText(ResourceUtil.getStringById(R.string.morning_meeting_host_title, scheduleList.get(0).getSname(),String.valueOf(DateUtil.getYearFromDate(scheduleList.get(0).getStarttime(), "yyyyMMdd")) , nextWheel));
		titleTime.setText(ResourceUtil.getStringById(R.string.starttime_endtime, scheduleList.get(0).getStarttime(),scheduleList.get(0).getEndtime()));
		if (scheduleList==null) {
			return;
		}
		// From here changedItems and scheduleList are the same list, so the positive button sends
		// every displayed entry, and adds made by delete or by the picker append to that same
		// list.
		changedItems=scheduleList;
		for (MorningMeetingBean scheduleBean : scheduleList) {
			// Rows are appended in scheduleList order.
			bindItemView(ItemInflater.createItemView(itemContainer),scheduleBean );
		}
		scrollView.invalidate();
		// Posted so it runs after layout and getMeasuredHeight reflects the rows; the height is
		// capped at half the screen, e.g. 960 on a 1920 px screen.
		scrollView.post(new Runnable() {
			
			@Override
			public void run() {
				int screenHeight=CustomViewUtil.getScreenHeight(getApplicationContext());
				int scrollViewHeight=scrollView.getMeasuredHeight();
				if (scrollViewHeight>= screenHeight/2) {
					LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) scrollView.getLayoutParams();
					params.height=screenHeight/2;
					scrollView.setLayoutParams(params);
				}else{
					// Below half the screen, the scroll view gets new WRAP_CONTENT params.
					scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			}
		});
	}

	
	/**
	 * Inflates one row with no root, so the row's own root layout attributes are not applied,
	 * appends it to parent and returns it for binding.
	 */
	public static class ItemInflater{
		public static View createItemView(ViewGroup parent){
			View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_add_morning_meeting_schedule_activity_dialog_item_layout, null);
			parent.addView(view);
			return view;
		}
	}
	
	/**
	 * Fills one row from bean: the date is shown as MM-dd with its weekday, both parsed as
	 * yyyyMMdd, followed by the member name or the just_add text.
	 */
	public void bindItemView(View view,final MorningMeetingBean bean){
		TextView titleName=(TextView) view.findViewById(R.id.item_name);
		TextView titleRemark=(TextView) view.findViewById(R.id.item_name_remark);
		final TextView valueName=(TextView) view.findViewById(R.id.item_value);
		final TextView deleteView = (TextView) view.findViewById(R.id.detele);
		titleName.setText(DateUtil.changeDateFormat(bean.getDate(), "yyyyMMdd","MM-dd"));
		titleRemark.setText(DateUtil.DateToWeek(bean.getDate(), "yyyyMMdd"));
		if (!TextUtils.isEmpty(bean.getEpmname())) {
			valueName.setText(bean.getEpmname());
			deleteView.setVisibility(View.VISIBLE);
		}else{
			valueName.setText(ResourceUtil.getStringById(R.string.just_add));
			deleteView.setVisibility(View.GONE);
		}
		// Rows whose acid is non-empty are read-only: delete is hidden and the name gets no click
		// listener.
		if (!TextUtils.isEmpty(bean.getAcid())) {
			deleteView.setVisibility(View.GONE);
		}else{
			valueName.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Remembers this row for onActivityResult; 1000 is the request code that
					// onActivityResult checks.
					selectedBean=bean;
					selectedNameView=valueName;
					selectedDeleteView=deleteView;
					NavigateUtil.startSingleChoiceMemberListActivity(ChangeMorningMeetingScheduleActivityDialog.this, 1000, bean.getSid(), null);
				}
			});
		}
		
		deleteView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears both name fields and queues the bean, so the row then looks like an
				// unassigned one.
				bean.setEpmname("");
				bean.setUsername("");
				changedItems.add(bean);
				valueName.setText(ResourceUtil.getStringById(R.string.just_add));
				deleteView.setVisibility(View.GONE);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The member comes back from the picker under the "memberbean" extra.
		if (requestCode==1000&&resultCode ==RESULT_OK) {
			MemberBean memberBean=(MemberBean) data.getSerializableExtra("memberbean");
			// The row is only updated when a member came back and a row was remembered.
			if(memberBean != null && selectedNameView != null){
				selectedNameView.setText(memberBean.getName());
				selectedBean.setEpmname(memberBean.getName());
				selectedBean.setUsername(memberBean.getUsername());
				selectedDeleteView.setVisibility(View.VISIBLE);
			}
			// Added whenever the picker returns OK for a remembered entry, even if no member came back.
			if (selectedBean != null) {
				changedItems.add(selectedBean);
			}
		}
	}

}
