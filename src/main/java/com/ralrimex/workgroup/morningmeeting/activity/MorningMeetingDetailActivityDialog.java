/*
 * Shows a morning meeting's detail items in a dialog-styled activity anchored to the bottom of the
 * screen. onCreate reads the meeting from the intent, builds the views, then starts an
 * asynchronous load of the detail list; the header is rendered at once, and the items when the
 * server answers. Each item is bound by its mcid, which decides whether it opens another screen,
 * shows a toast or shows an editable image grid. Image paths are shared in imagePaths: entries
 * come from item content and uploads, and are removed by delete clicks. When the member's rid is
 * "1" or "2", the positive button writes the joined paths back. Every request is tracked in
 * pendingRequests and cancelled in onDestroy.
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
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.ItemBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ChoiceImageUtil;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.HeadImageManagerView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.beans.RankBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.morningmeeting.beans.ActualContentDetailBean;
import com.ralrimex.workgroup.morningmeeting.beans.MorningMeetingBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.common.Callback.Cancelable;

public class MorningMeetingDetailActivityDialog extends Activity{

	//初始数据逻辑部分
	private MorningMeetingBean meetingBean;
	/**
	 * Starts empty and is replaced by the server list in loadDetails. The positive button saves
	 * whatever this holds at click time.
	 */
	private List<ActualContentDetailBean> contentDetails;
	/**
	 * Rebuilt from contentDetails on each positive click, so it never carries entries from an
	 * earlier save.
	 */
	private List<ActualContentDetailBean> updatedDetails;
	private String acid;
	private MemberBean member;
	private boolean isRoleOne;
	private boolean isRoleTwo;
	/**
	 * Server paths shown in the image grid, in grid order. onItemClick passes grid positions
	 * straight into this list, so the two must stay aligned.
	 */
	private List<String> imagePaths;
	//视图部分
	private TextView titleText; 
	private TextView hostText ;
	private TextView addDetailItemButton;
	private TextView negativeButton;
	private TextView positiveButton;
	private LinearLayout detailItemLayout;
	private HeadImageManagerView headImageView;
	private ScrollView scrollView;
	/**
	 * Each request added by trackRequest is cancelled and the set is cleared in onDestroy.
	 */
	public Set<Cancelable> pendingRequests = new HashSet<Cancelable>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Touches outside the window do not close the dialog; only the buttons and the save
		// callback call finish.
		setFinishOnTouchOutside(false);
		setContentView(R.layout.wc_morning_meeting_detail_activity_dialog_layout);
		scrollView = (ScrollView)findViewById(R.id.scroll_layout);
		LinearLayout dialogLayout = (LinearLayout)findViewById(R.id.detail_activity_dialog_view);
		int width = CustomViewUtil.getScreenWidth(MorningMeetingDetailActivityDialog.this.getApplicationContext());
		// 手动设置拉伸后控件与屏幕代销
		FrameLayout.LayoutParams lParams= new FrameLayout.LayoutParams(width*9/10 ,  LayoutParams.WRAP_CONTENT);
		// 设置Margin值
		lParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(MorningMeetingDetailActivityDialog.this.getApplicationContext(), 80));
		dialogLayout.setLayoutParams(lParams);
		// 设置缓冲提示框到屏幕底部
		getWindow().setGravity(Gravity.BOTTOM);
		Intent intent = getIntent();
		// Callers must supply this extra: meetingBean is dereferenced immediately and again in
		// every render.
		meetingBean = (MorningMeetingBean)intent.getSerializableExtra("morning_meeting_bean");
		imagePaths = new ArrayList<String>();
		contentDetails = new ArrayList<ActualContentDetailBean>();
		updatedDetails = new ArrayList<ActualContentDetailBean>();
		acid = meetingBean.getAcid();
		member =  PersonInfoManager.getInstance().getMemberBean();
		// These two flags decide whether saving is allowed and whether the image grid is editable.
		isRoleOne = "1".equals(member.getRid());
		isRoleTwo = "2".equals(member.getRid());
		// Views must be found before either call, because both write into them. loadDetails
		// returns before data arrives, so this first render shows only the title and host.
		initViews();//加载枝叶视图
		loadDetails();//加载详情数据
		renderContent();//渲染视图
    }
	
	private void initViews(){
		titleText =(TextView) findViewById(R.id.detail_hint);
		hostText = (TextView)findViewById(R.id.detail_hint_host);
		addDetailItemButton = (TextView)findViewById(R.id.add_detail_item);
		detailItemLayout = (LinearLayout)findViewById(com.ralrimex.inoutstock.R.id.detail_item_layout);
		negativeButton = (TextView)findViewById(R.id.negative);
		addDetailItemButton.setVisibility(View.GONE);
		positiveButton = (TextView)findViewById(R.id.positive);
		hostText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		addDetailItemButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		negativeButton.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Members without either role cannot save; positive just closes for them.
				if(isRoleOne||isRoleTwo){
					// 更新数据
					updatedDetails.clear();
					for (ActualContentDetailBean bean : contentDetails) {
						// Only the image item's content is overwritten, with the current paths
						// joined by commas, e.g. ["a","b"] gives "a,b". Other items are sent
						// unchanged.
						if("160423154424616".equals(bean.getMcid())){
							String json = StringUtil.join(",", imagePaths);
							bean.setContent(json);
						}
						updatedDetails.add(bean);
					}
					// The dialog closes only on success; on failure it stays open with a toast, so
					// the user can press positive again.
					Cancelable cancelable = LogicHttpImpl.create(MorningMeetingDetailActivityDialog.this).updateActualContentDetail(updatedDetails, false, new IInterFace.IOkOrFailureLisenter() {
						@Override
						public void getResult(boolean isOk) {
							if(isOk){
								finish();
							}else{
								Toast.makeText(MorningMeetingDetailActivityDialog.this, ResourceUtil.getStringById(R.string.modify_failure), Toast.LENGTH_LONG).show();
							}
								
						}
					});
					trackRequest(cancelable);
				}else{
					finish();
				}
				
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The path is resolved before the request code is checked, so it is available to the image
		// branch below.
		final String srcFile = ChoiceImageUtil.getInstance().getPath(requestCode, intent);
		// Request code 1000 returns a member; its name replaces the host text.
		if(requestCode == 1000&&resultCode == Activity.RESULT_OK){
			MemberBean bean = (MemberBean)intent.getSerializableExtra("memberbean");
			if(null!=bean){
				hostText.setText(bean.getName());
			}
		}else if(resultCode == Activity.RESULT_OK&&!TextUtils.isEmpty(srcFile)){
			ServerInterfaceUtil.uploadImage(MorningMeetingDetailActivityDialog.this, srcFile, meetingBean.getCid(), new ServerInterfaceUtil.uploadFileLisenter() {
				
				@Override
				public void getServerPath(String path) {
					// A null path adds nothing. Otherwise the grid is rebuilt and the scroll
					// height rechecked, because a new row of images may change it.
					if(null!=path){
						imagePaths.add(path);
						refreshImages();
						adjustScrollHeight();
					}
				}
			}, true, 30);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here keeps pending callbacks from later calling finish, showing toasts or
		// rendering into the destroyed activity.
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
		// A null request, which the HTTP layer may return, is ignored rather than stored.
		if(pendingRequests != null && request != null){
			pendingRequests.add(request);
		}
	}
	
	/**
	 * 加载细节
	 */
	private void loadDetails(){
		CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
		// Queried by the company's cid and the meeting's acid. A null or empty result leaves the
		// current list and skips the re-render.
		final Cancelable request = LogicHttpImpl.create(MorningMeetingDetailActivityDialog.this).selectActualContentDetail(companyBean.getCid(), meetingBean.getAcid(), false, new IInterFace.IActualContentDetailLisenter() {
			@Override
			public void getResult(List<ActualContentDetailBean> result) {
				if(null != result && result.size() > 0){
					contentDetails = result;
					renderContent();
				}
			}
		});
		trackRequest(request);
	}
	
	/**
	 * 渲染内容
	 */
	private void renderContent(){
		// Converts the stored yyyyMMdd date into yyyy-MM-dd for the title.
		String date = DateUtil.changeDateFormat(meetingBean.getDate(), "yyyyMMdd", "yyyy-MM-dd");
		titleText.setText(ResourceUtil.getStringById(R.string.morning_meeting_title,  meetingBean.getSname(),date ));
		hostText.setText(ResourceUtil.getStringById(R.string.morning_meeting_host, meetingBean.getEpmname()));
		if(contentDetails == null){
			return ;
		}
		// Item numbers start at 1 and go into the star_hint_text format together with each name.
		int i = 1;
		ViewGroup parent = detailItemLayout;
		View itemView = null;
		ActualContentDetailBean  itemBean = null;
		for (Iterator<ActualContentDetailBean> iterator = contentDetails.iterator(); iterator.hasNext();) {
			itemBean = iterator.next();
			// inflateItem has already added the new row to detailItemLayout, so only binding is
			// left here.
			itemView = ItemInflater.inflateItem(parent);
			bindItem(itemView, itemBean, i++);
		}
		adjustScrollHeight();
	}

	/**
	 * Caps the scroll area at half the screen height. The check is posted so that it runs after
	 * layout has measured the new content: with a 1920 px screen, a 1200 px measurement becomes
	 * 960 px, while 700 px keeps wrap_content.
	 */
	private void adjustScrollHeight() {
		scrollView.invalidate();
		scrollView.post(new Runnable() {
            public void run() {
            	int height = CustomViewUtil.getScreenHeight(MorningMeetingDetailActivityDialog.this.getApplicationContext());
            	int measuredHeight = scrollView.getMeasuredHeight();
            	int allowHeight = height/2;
            	if(measuredHeight>=allowHeight){
            		// The cast assumes the scroll view sits in a LinearLayout.
            		LayoutParams layoutParams = (LayoutParams)scrollView.getLayoutParams();
            		layoutParams.height = allowHeight;
            		//重新计算控件大小尺寸  
            		scrollView.setLayoutParams(layoutParams);  
            	}else{
            		// Resetting to wrap_content lets an area that was capped earlier shrink back
            		// when its content fits.
            		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            		scrollView.setLayoutParams(layoutParams);
            	}
            }
		});
	}
	
	
	/**
	 * 绑定item
	 * @param itemView
	 * @param itemBean
	 */
	public void bindItem(View itemView,ActualContentDetailBean itemBean,int index){
		TextView itemName = (TextView)itemView.findViewById(R.id.item_name);
		HeadImageManagerView imageView = (HeadImageManagerView)itemView.findViewById(R.id.detail_item_img);
		TextView vieceText = (TextView)itemView.findViewById(R.id.detail_item_text);
		ImageView leftImageView = (ImageView)itemView.findViewById(R.id.item_left_img);
		PlayVoiceView viecePlayView = (PlayVoiceView)itemView.findViewById(R.id.detail_item_vioce);
		itemName.setText(ResourceUtil.getStringById(R.string.star_hint_text,index, itemBean.getName()));
		if ("160423154424508".equals(itemBean.getMcid())) {
			ViewUtil.show(leftImageView);
			leftImageView.setBackgroundResource(R.drawable.wc_people_dialog_vp_left_oragne);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RankBean bean = new RankBean();
					bean.setRatid(meetingBean.getSid());
					bean.setCid(meetingBean.getCid());
					// Start and end are both the day before the meeting's start time, so the rank
					// screen covers exactly one day.
					String dateStr = DateUtil.getSpecifiedDayBefore(meetingBean.getStarttime(), "yyyyMMdd");
			    	 bean.setStarttime(dateStr);
			    	 bean.setEndtime(dateStr);
			    	 bean.setRatname(meetingBean.getSname());
			    	 bean.setStype(ResourceUtil.getStringById(R.string.stype_day));
			    	 NavigateUtil.startStoreDetailsRankActivity(
			    			 MorningMeetingDetailActivityDialog.this, bean);
				}
			});
		}else if ("160423154424430".equals(itemBean.getMcid())) {
			ViewUtil.show(leftImageView);
			leftImageView.setBackgroundResource(R.drawable.wc_people_dialog_vp_left_oragne);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
			    	 ToastUtils.showLengthShort(MorningMeetingDetailActivityDialog.this.getApplicationContext(), ResourceUtil.getStringById(R.string.coding_hint));
				}
			});
		}else if ("160423154424548".equals(itemBean.getMcid())) {
			ViewUtil.show(leftImageView);
			leftImageView.setBackgroundResource(R.drawable.wc_people_dialog_vp_left_oragne);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opening the business report requires authority 701; without it a toast
					// explains the refusal.
					if(null != AuthorityManager.getInstance().getMyAuthorityBean(701)){
						NavigateUtil.startBusinessReportActivity(MorningMeetingDetailActivityDialog.this);
					}else{
				    	ToastUtils.showLengthShort(MorningMeetingDetailActivityDialog.this.getApplicationContext(), ResourceUtil.getStringById(R.string.no_authroty));
					}
				}
			});
		}else if ("160423154424574".equals(itemBean.getMcid())) {
			ViewUtil.show(leftImageView);
			leftImageView.setBackgroundResource(R.drawable.wc_people_dialog_vp_left_oragne);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NavigateUtil.startYuyueInfoActivity(MorningMeetingDetailActivityDialog.this);
				}
			});
		} else if ("160423154424597".equals(itemBean.getMcid())) {
			ViewUtil.show(leftImageView);
			leftImageView.setBackgroundResource(R.drawable.wc_people_dialog_vp_left_oragne);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NavigateUtil.startObjectivesActivity(MorningMeetingDetailActivityDialog.this);
				}
			});
		}else if ("160423154424616".equals(itemBean.getMcid())) {
			// Kept in a field so that refreshImages can redraw this same grid after an upload.
			headImageView = imageView;
			ViewUtil.show(headImageView);
			ViewUtil.hide(leftImageView);
			bindImageItem(headImageView,itemBean);
		}else if ("160423154424639".equals(itemBean.getMcid())) {
			leftImageView.setBackgroundResource(R.drawable.wc_people_dialog_vp_left_oragne);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
			    	 ToastUtils.showLengthShort(MorningMeetingDetailActivityDialog.this.getApplicationContext(), ResourceUtil.getStringById(R.string.coding_hint));
				}
			});
		}
	}

	/**
	 * 绑定图片item数据
	 * @param object
	 * @param itemBean
	 */
	private void bindImageItem(HeadImageManagerView object,ActualContentDetailBean itemBean){
		HeadImageManagerView headLayout = object;
		headLayout.getHeadTextView().setVisibility(View.GONE);
		headLayout.getMidLineView().setVisibility(View.GONE);
		headLayout.setPicktureMode(false);
		headLayout.getBottomLineView().setVisibility(View.GONE);
		ArrayList<ItemBean> itemBeans = new ArrayList<ItemBean>();
		if(null!=itemBean&&!TextUtils.isEmpty(itemBean.getContent())){
			String content = itemBean.getContent();
			String _imagePaths[] = content.split(",");
			if(_imagePaths.length>0){
				// 加载图片
				for (String path : _imagePaths) {
					if(!TextUtils.isEmpty(path)){
						imagePaths.add(path);
						ItemBean bean = new ItemBean();
						bean.url = path;
						bean.object = path;
						itemBeans.add(bean);
					}
				}
			}
		}
		if(isRoleOne||isRoleTwo){
			headLayout.setData(itemBeans, 3, true);
		}else{
			headLayout.setData(itemBeans, 3, false);
		}
		headLayout.getTakePhotoLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChoiceImageUtil.getInstance().takePhoto(MorningMeetingDetailActivityDialog.this);
			}
		});
		headLayout.getTakePicktureLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChoiceImageUtil.getInstance().takePickture(MorningMeetingDetailActivityDialog.this);
			}
		});
		headLayout.setHeadOnItemClickListener(new HeadImageManagerView.IHeadOnItemClickListener() {
			@Override
			public void removeItemClick(HeadImageManagerView.ImageAdapter adapter, int position,ItemBean bean) {
				// Removes the first matching path from imagePaths and then the same position from
				// the adapter, keeping both in the same order.
				if(null!=bean){
					String value = (String)bean.object;
					imagePaths.remove(value);
					adapter.remove(position);
				}
			}
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// 跳转页面
				NavigateUtil.startMsgDetailImageActivity(MorningMeetingDetailActivityDialog.this,imagePaths, position,false);
			}
			
			@Override
			public void addItemClick() {
				ChoiceImageUtil.getInstance().init(MorningMeetingDetailActivityDialog.this);
			}
		});
	}

	/**
	 * 刷新图片
	 */
	protected void refreshImages() {
		ArrayList<ItemBean> itemBeans = new ArrayList<ItemBean>();
		for (String path : imagePaths) {
			if(TextUtils.isEmpty(path)){
				continue;
			}
			ItemBean bean = new ItemBean();
			bean.object = path;
			bean.url = path;
			itemBeans.add(bean);
		}
		if(isRoleOne||isRoleTwo){
			// headImageView is set only once an item with the image mcid is bound, so this needs
			// that item to have been rendered first.
			headImageView.setData(itemBeans, 3, true);
		}else{
			headImageView.setData(itemBeans, 3, false);
		}
	}
	
	/**
	 * The Class ItemInflater.
	 */
	public static class ItemInflater {

		/**
		 * 填充item
		 * @param parent
		 * @return
		 */
		public static View inflateItem(ViewGroup parent) {
			// Inflating with a null root ignores the item root's layout_* attributes; addView then
			// gives the row the parent's default layout params.
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_morning_meeting_detail_activity_dialog_item_layout, null);
			parent.addView(itemView);
			return itemView;
		}
	}
	
	/**
	 * Request code 4 here is the code the permission proxy routes to this method.
	 */
	@PermissionGrant(4)
	public void onPermissionGranted(){
		
	}
	
}
