/*
 * Builds a booking form for one customer. Each chosen card item or retail stock item becomes a row
 * in a dynamic layout, and the user picks a time, room and beautician for each row in other
 * screens whose results come back through onActivityResult. Row data lives in BespokingBean
 * objects kept in bespokingBeans. The mCurrentBean, mCurrentTextView and mCurrentImageView fields
 * remember which row opened a picker, so its result lands in that row. Confirm sends rows one
 * request at a time through addBespoke, and each response advances index to the next unaccepted
 * row. Setup runs initDataWhenOnCreate, then onCreateView, then onActivityCreated, which calls
 * initView, initBottomView and initData in that order.
 */
package com.ralrimex.inoutstock.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.BespokeChooseRoomBean;
import com.ralrimex.inoutstock.beans.CardItemDurationBean;
import com.ralrimex.inoutstock.beans.EventBusBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.timepickview.TimeCache;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.DateUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.RoomBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * Implements IFragmentRequestPermission so that onSuccess can start a voice recording once
 * permission request code 3 succeeds.
 */
public class ReservationFragment extends BaseFragment implements IFragmentRequestPermission{

	/**
	 * Holds the header row first, then one item row per booking, each appended at the end by
	 * ReservationViewUtil.
	 */
	private LinearLayout mDynamicLayout;
	/**
	 * One bean per item row, in the order setItemView added them; list positions are the row
	 * numbers used by index and mAcceptedRows, and the shown code only appends to this list.
	 */
	private List<BespokingBean> bespokingBeans;
	private RelativeLayout mAddLayout;
	private TextView mOriginatorTextView;
	private TextView mCustomerView;
	private EditText mMemoEditText;
	private PlayVoiceView mRemarkVoice;
	private CompanyBean mCompanyBean;
	private StoreBean mStoreBean;
	private StockBean mStockBean;
	private CardItemBean mCardItemBean;
	private CustomerBean mCustomerBean;
	/**
	 * Row whose picker was opened most recently; onActivityResult writes the returned room,
	 * beautician or time into it, so only one pending picker result is tracked at a time.
	 */
	private BespokingBean mCurrentBean;
	private ChooseBean chooseBean;

	/**
	 * Text and icon cells of the row that opened the picker; when a result arrives, the icon is
	 * hidden and the text shown in its place.
	 */
	private TextView mCurrentTextView;
	private ImageView mCurrentImageView;
	/**
	 * Set when the arguments carry a stock_bean, which makes initData build a retail row directly
	 * instead of querying a duration.
	 */
	private boolean isStockBean;

	/**
	 * Request codes handed to the picker screens and matched in onActivityResult.
	 */
	private static final int CHOICE_CARDITEM =1002;
	private static final int CHOICE_ROOM =1003;
	private static final int CHOICE_BEATU =1004;
	private static final int CHOICE_TIME =1005;
	private Button mLeftBottomView;
	private Button mRightBottomView;
	private View mView;
	private TextView mOrderNumTextView;
	private View bottomButtonView;
	/**
	 * Delete icon of the row whose time picker was opened last; a returned time makes it visible.
	 */
	private ImageView deleteImg;

	/**
	 * Together these two formats give the order code: "BI", a two-digit year, then 13 digits of
	 * month, day, hour, minute, second and millisecond, so 15 digits in all after the prefix.
	 */
	public static SimpleDateFormat ID_ACCOUNT_EX_SDF = new SimpleDateFormat("yy");
	public static SimpleDateFormat ID_ACCOUNT_PX_SDF = new SimpleDateFormat(
			"MMddHHmmssSSS");

	//同一笔订单中的商品单号统一
	private String sellcode;
	//源语音路径
	private String mRemarkUrl;
	/**
	 * Reads the launch arguments and fills in defaults, then registers for EventBus; the matching
	 * unregister is in onDestroy.
	 */
	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		mCompanyBean= PersonInfoManager.getInstance().getCompanyBean();
		bespokingBeans=new ArrayList<BespokingBean>();
		Bundle bundle = getArguments();

		// The defaults below are only applied when an arguments bundle exists.
		if(bundle!=null){
			mStoreBean=(StoreBean) bundle.getSerializable("store_bean");
			mCustomerBean =(CustomerBean) bundle.getSerializable("CustomerBean");
			mCardItemBean=(CardItemBean) bundle.getSerializable("carditem_bean");
			mStockBean=(StockBean) bundle.getSerializable("stock_bean");
			chooseBean= (ChooseBean) bundle.getSerializable("ChooseBean");

			if(mStockBean!=null){
				isStockBean=true;
			}
			if(mStoreBean==null){
				mStoreBean=new StoreBean();
			}
			// The customer's sid overrides the store's sid, so room, duration and booking queries
			// all use the customer's store.
			if(mCustomerBean!=null) {
				String sid = mCustomerBean.getSid();
				mStoreBean.setSid(sid);
			}else{
				mCustomerBean=new CustomerBean();
			}
		}

		// EventBus 2 rejects registering a class with no onEvent methods, which the empty
		// onEventMainThread below satisfies.
		EventBus.getDefault().register(this);
	}

	/**
	 * Receives String events on the main thread, including the refresh strings this fragment posts
	 * itself, and ignores them.
	 */
	public void onEventMainThread(String event) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.wc_reservation_fragment_layout,container,false);
		// Padding keeps the content clear of the top bar and bottom bar that the base fragment
		// draws over it.
		mView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		// On first launch all view setup is skipped, so none of the view fields are bound.
		if(BaseApplication.getInstance().isFirstLaunch()){
			return;
		}
		initView();
		initBottomView();
		initData();
		// Pan mode moves the window up for the keyboard rather than resizing the layout.
		getActivity().getWindow().setSoftInputMode(
		        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	/**
	 * Replaces the bottom bar with a custom two-button view: the left button finishes the activity
	 * and the right one starts the submission chain.
	 */
	private void initBottomView() {
		bottomButtonView = getActivity().getLayoutInflater().inflate(R.layout.wc_bottom_button_layout, null);
		mLeftBottomView = (Button) bottomButtonView.findViewById(R.id.bottom_left_btn);
		mRightBottomView = (Button) bottomButtonView.findViewById(R.id.bottom_right_btn);
		mLeftBottomView.setText(R.string.cancel);
		mRightBottomView.setText(R.string.confirm_and_send_to_cutomer);
		mLeftBottomView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().finish();
			}
		});

		mRightBottomView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An empty list or a request already in flight ignores the tap, so a double tap
				// cannot start a second chain.
				if (bespokingBeans.size() < 1 || mSending) {
					return;
				}
				// The chain reads its position from this field, so it is reset before every new
				// submission. Rows the server already accepted are skipped.
				index = nextUnsent(0);
				if (index < bespokingBeans.size()) {
					addBespoke(bespokingBeans.get(index));
				}
			}
		});
		getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
		getBottomBar().setBottomBarCustomView(bottomButtonView);
		getBottomBar().show();
	}

	/**
	 * Position of the row whose request is in flight; the response callback reads it to record
	 * which row was accepted.
	 */
	private int index = 0;
	// Positions of rows the server has accepted, and whether a request is in flight.
	private HashSet<Integer> mAcceptedRows = new HashSet<Integer>();
	private boolean mSending;

	/**
	 * Returns the first position at or after from that is not in mAcceptedRows, or the list size
	 * if none remains. Example with three rows and {0,1} accepted: nextUnsent(0) gives 2; with
	 * {0,1,2} accepted it gives 3, and the caller sends nothing.
	 */
	private int nextUnsent(int from) {
		while (from < bespokingBeans.size() && mAcceptedRows.contains(from)) {
			from++;
		}
		return from;
	}

	/**
	 * Stamps the shared order code and isbespoke "1", validates the row, copies the memo and voice
	 * path, then sends it. A failed check toasts and returns before mSending is set, so the chain
	 * stops at this row and later rows wait for the next confirm tap.
	 */
	private void addBespoke(final BespokingBean bespokingBean) {
		bespokingBean.setBicode(sellcode);
		bespokingBean.setIsbespoke("1");
		// Checks run in this order: beautician, then date, start time and occupied slots, then
		// room; only the first missing one is reported.
		if (TextUtils.isEmpty(bespokingBean.getBeautician())) {
			showToast(R.string.please_select_beautician, false);
			return;
		}
		if (TextUtils.isEmpty(bespokingBean.getDate()) || TextUtils.isEmpty(bespokingBean.getStime())
				|| TextUtils.isEmpty(bespokingBean.getOccupytime())) {
			showToast(R.string.please_select_times, false);
			return;
		}

		if(TextUtils.isEmpty(bespokingBean.getRoomid())) {
			showToast(R.string.please_select_room, false);
			return;
		}

		//设置备注
		bespokingBean.setRemark(mMemoEditText.getText().toString());
		//设置语音路径
		bespokingBean.setRemarkvoice(mRemarkUrl);

		// Set only after validation passes, right before the request, so a rejected row leaves
		// confirm usable.
		mSending = true;
		addHttpHandler(IInOutStockImpl.getInstance(getActivity()).addBespoke(bespokingBean, true, new IInOutStockImpl.IOkOrFailureLisenter() {
			@Override
			public void getResult(boolean b) {
				// Cleared first, so that if the chain ends in this callback the confirm button
				// works again; the next addBespoke sets it again.
				mSending = false;
				if (b) {
					// index still holds this row's position here, because it is advanced only
					// further down.
					mAcceptedRows.add(index);
					EventBus.getDefault().post(new EventBusBean(1007));
					EventBus.getDefault().post("refresh_besoke_list");
					EventBus.getDefault().post("refresh_customer_list");
					// Only the success that completes every row closes the screen. Any other
					// success just posts the refresh events and moves on.
					if (mAcceptedRows.size() == bespokingBeans.size()) {
						NavigateUtil.startReservationSuccessDialogActivity(getActivity(), mCustomerBean, bespokingBeans);

						// Clears the same shared time caches that onDestroyView clears.
						TimeCache.mAlreadyCheckTimes.clear();
						TimeCache.mAlreadyOccupyTimes.clear();
						TimeCache.mAreadyCheckTimeParts.clear();
						TimeCache.mAlreadyCheckTimeRegions.clear();
						getActivity().finish();
					}
				} else {
					// A failed row stays out of mAcceptedRows, so the next confirm tap resends it.
					ToastUtils.showLengthShort(mApplicationContext, ResourceUtil.getStringById(R.string.add_failure));
				}
				// Advances whether or not this row succeeded. Example with three rows: row 1 fails
				// and rows 0 and 2 succeed, so the accepted set is {0,2}, its size 2 is not 3, and
				// the screen stays open; the next confirm starts at nextUnsent(0), which is 1, and
				// resends only that row.
				index = nextUnsent(index + 1);
				if (index < bespokingBeans.size()) {
					addBespoke(bespokingBeans.get(index));
				}
			}
		}));
	}

	/**
	 * Binds the views, generates the order code, wires the add button and the voice remark bar,
	 * and then fills the customer hint and the header row.
	 */
	private void initView() {
		mDynamicLayout =(LinearLayout) mView.findViewById(R.id.dynamic_layout);
		mAddLayout = (RelativeLayout) mView.findViewById(R.id.add);
		mOriginatorTextView = (TextView) mView.findViewById(R.id.originator_name);
		mCustomerView = (TextView) mView.findViewById(R.id.customer);
		mMemoEditText = (EditText) mView.findViewById(R.id.memo);
		mRemarkVoice = (PlayVoiceView) mView.findViewById(R.id.remark_voice);
		mOrderNumTextView = (TextView)mView.findViewById(R.id.order_number);

		Date date = new Date();
		// Computed once each time the view is built; addBespoke copies it into every row as
		// bicode.
		sellcode = "BI" + ID_ACCOUNT_EX_SDF.format(date) + ID_ACCOUNT_PX_SDF.format(date);
		mOrderNumTextView.setText(sellcode);
		// The add row is hidden, although its click listener is still attached.
		ViewUtil.hide(mAddLayout);
		mAddLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//为当前客人选择未使用的卡项
				if(!TextUtils.isEmpty(mCustomerBean.getUsername())) {
					// The chosen card or stock item comes back under CHOICE_CARDITEM.
					NavigateUtil.startChoiceUnusedCard(getActivity(), mCustomerBean.getUsername(), mStoreBean,CHOICE_CARDITEM);
				}else{
					showToast(ResourceUtil.getStringById(R.string.choice_consumer_hint),false);
				}
			}
		});

	    //初始化语音条
	    if(mCustomerBean!=null){
	    	// Starts with the current mRemarkUrl, which is null on first display.
	    	mRemarkVoice.init(getActivity(),mRemarkUrl);
			// A tap plays the existing recording, or records a new one if there is none; the
			// server path it returns becomes mRemarkUrl, which addBespoke copies into each row.
			mRemarkVoice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!TextUtils.isEmpty(mRemarkUrl)){
						mRemarkVoice.play();
					}else{
						//开始录音
						RecordVoiceUtil.StartRecord(getActivity(),mCustomerBean.getUsername(),new RecordDiallog.RecordAudioLisenter() {
							@Override
							public void getServerPath(String path) {
								mRemarkUrl =  path;
								mRemarkVoice.init(getActivity(),path);
							}
						});
					}
				}
			});
			// A long press opens the replace or delete menu.
			mRemarkVoice.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
				@Override
				public void onLongClick(View view) {
					showPopUpMenu(view);
				}
			});
		}else{
			// With no customer the voice bar is disabled and the user is prompted to pick a
			// customer.
			mRemarkVoice.setUnEnableBackGroud();
			showToast("请先选择客户！",false);
		}

		// The header row is added here, before initData appends any item rows, so it stays on top.
		setHintView();
		setHeadView();
	}

	/**
	 * Shows a two-item menu over the voice bar: replace records a new clip over mRemarkUrl, and
	 * delete clears it and reattaches the same tap behaviour as in initView.
	 */
	protected void showPopUpMenu(View view) {

		PopupMenu popupMenu = new PopupMenu(getActivity());
		popupMenu.setView(view);
		popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener(){
			@Override
			public void registerMenu(Menu menu) {
				super.registerMenu(menu);
				// The string resource ids double as menu item ids, and onMenuItemSelected compares
				// against them.
				menu.add(1, R.string.replace, 1,R.string.replace);
				menu.add(2, R.string.delete, 2, R.string.delete);
			}
			@Override
			public boolean onMenuItemSelected(MenuItem menuItem,MenuItem item) {
				int id = menuItem.getItemId();
				if(id==R.string.replace){
					//重新开始录音
					RecordVoiceUtil.StartRecord(getActivity(),mCustomerBean.getUsername(),new RecordDiallog.RecordAudioLisenter() {
						@Override
						public void getServerPath(String path) {
							mRemarkUrl =  path;
							mRemarkVoice.init(getActivity(),path);
						}
					});
				}else if(id==R.string.delete){
					//移除语音
					mRemarkUrl =null;
					// Reinitialising with a null path empties the voice bar before the tap
					// listener is set again.
					mRemarkVoice.init(getActivity(),mRemarkUrl);
					mRemarkVoice.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(!TextUtils.isEmpty(mRemarkUrl)){
								mRemarkVoice.play();
							}else{
								//开始录音
								RecordVoiceUtil.StartRecord(getActivity(),mCustomerBean.getUsername(),new RecordDiallog.RecordAudioLisenter() {
									@Override
									public void getServerPath(String path) {
										mRemarkUrl =  path;
										mRemarkVoice.init(getActivity(),path);
									}
								});
							}
						}
					});
				}
				// Returns true for every item, marking the selection as handled.
				return true;
			}
		});

		popupMenu.setOrangeTheme(false);
		popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.None);
		popupMenu.showAsDialogNoTitle();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// A retail stock item becomes a row at once, with item times "1" and a count taken from
		// the chosen count. A service card item first needs its duration from the server, so its
		// row is added later by queryCardItemDuration.
		if(isStockBean){//如果是零售 就  直接赋值
			BespokingBean bespokingBean=initBespokingBean();
			bespokingBean.setItems(mStockBean.getGoodsid());
			bespokingBean.setItemsname(mStockBean.getGoodsname());
			bespokingBean.setItemtimes("1");
			bespokingBean.setTimes(String.valueOf(mStockBean.getChooseCount()));
			bespokingBean.setReminder(mStockBean.getReminder());
			bespokingBean.setUnitprice(mStockBean.getUnitprice());
			setItemView(bespokingBean);

		}else{
			//如果是服务 就需要  查询获得时长
			if(mCardItemBean!=null){
				queryCardItemDuration(mCardItemBean);
			}
		}
		
		// Falls back to the ChooseBean argument only when neither a card item nor a stock item was
		// passed; the locals declared below shadow the fields, so the fields stay null.
		if(mCardItemBean==null && mStockBean==null && chooseBean!=null){
			CardItemBean mCardItemBean=chooseBean.getCardItemBean();
			StockBean mStockBean=chooseBean.getStockBean();
			if(!chooseBean.isStockBean()){//如果是服务 就需要  查询获得时长
				queryCardItemDuration(mCardItemBean);
			}else{
				BespokingBean bespokingBean=initBespokingBean();
				bespokingBean.setItems(mStockBean.getGoodsid());
				bespokingBean.setItemsname(mStockBean.getGoodsname());
				bespokingBean.setItemtimes("1");
				bespokingBean.setTimes(String.valueOf(mStockBean.getChooseCount()));
				bespokingBean.setUnitprice(mStockBean.getUnitprice());
				bespokingBean.setReminder(mStockBean.getReminder());
				setItemView(bespokingBean);
			}
			
		}
	}

	/**
	 * 设置头
	 */
	private void setHeadView() {
		// Labels the five header columns to match data1 to data5 in each item row: card, count,
		// time, room and beautician.
		View headview=ReservationViewUtil.addHeadView(mDynamicLayout);
		TextView data1 = (TextView) headview.findViewById(R.id.data1);
		TextView data2 = (TextView) headview.findViewById(R.id.data2);
		TextView data3 = (TextView) headview.findViewById(R.id.data3);
		TextView data4 = (TextView) headview.findViewById(R.id.data4);
		TextView data5 = (TextView) headview.findViewById(R.id.data5);

		data1.setText(ResourceUtil.getStringById(R.string.reservation_card));
		data2.setText(ResourceUtil.getStringById(R.string.reservation_num));
		data3.setText(ResourceUtil.getStringById(R.string.reservation_time));
		data4.setText(ResourceUtil.getStringById(R.string.reservation_room));
		data5.setText(ResourceUtil.getStringById(R.string.reservation_beautician));
	}

	/**
	 * 动态的创建条目
	 */
	private void setItemView(final BespokingBean bean) {
		// Inflates one row, fills what the bean already knows, and wires the count, time, room and
		// beautician cells to their pickers. Each picker click first stores this row in the
		// mCurrent fields. The bean is added to bespokingBeans last.
		View itemview=ReservationViewUtil.addItemView(mDynamicLayout);
		final TextView data1 = (TextView) itemview.findViewById(R.id.data1);
		final TextView data2 = (TextView) itemview.findViewById(R.id.data2);
		final TextView data3 = (TextView) itemview.findViewById(R.id.data3);
		RelativeLayout data3_layout = (RelativeLayout) itemview.findViewById(R.id.data3_layout);
		final ImageView data3_img = (ImageView) itemview.findViewById(R.id.data3_img);
		final TextView data4 = (TextView) itemview.findViewById(R.id.data4);
		RelativeLayout data4_layout = (RelativeLayout) itemview.findViewById(R.id.data4_layout);
		final ImageView data4_img = (ImageView) itemview.findViewById(R.id.data4_img);
		final TextView data5 = (TextView) itemview.findViewById(R.id.data5);
		RelativeLayout data5_layout = (RelativeLayout) itemview.findViewById(R.id.data5_layout);
		final ImageView data5_img = (ImageView) itemview.findViewById(R.id.data5_img);
		final ImageView delete = (ImageView) itemview.findViewById(R.id.delete);

		// The delete icon stays hidden until a time is chosen, and the time, room and beautician
		// cells start as add icons.
		ViewUtil.hide(delete);
		ViewUtil.hide(data3);
		ViewUtil.show(data3_img);
		ViewUtil.hide(data4);
		ViewUtil.show(data4_img);
		ViewUtil.hide(data5);
		ViewUtil.show(data5_img);

		data3.setHint(R.string.click_add);
		data4.setHint(R.string.click_add);

		data2.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
        
		if(!TextUtils.isEmpty(bean.getItemsname())){
			data1.setText(bean.getItemsname());
		}

		// The count cell is filled and made clickable only when the bean has a count.
		if(!TextUtils.isEmpty(bean.getTimes())){
			data2.setText(ResourceUtil.getStringById(R.string.reservation_frequency,bean.getTimes()));
			data2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showChangeDialogView(bean,data2);
				}
			});
		}

		if(!TextUtils.isEmpty(bean.getRoomname())){
			// Room and bed names are joined with a space here, while a room picked later shows
			// them on two lines.
			data4.setText(bean.getRoomname()+" "+bean.getRoombedname());
		}

		data3_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stored before the asynchronous query, so the CHOICE_TIME result fills this row.
				mCurrentBean=bean;
				mCurrentTextView=data3;
				mCurrentImageView=data3_img;
				deleteImg = delete;
				
				final String bedId = bean.getRoombedid();
				final String beautician = bean.getBeautician();
				// Room and beautician must be chosen before the time, because blocked slots are
				// worked out for the room's bed, if one was picked, and that beautician.
				if(TextUtils.isEmpty(bean.getRoomid())){
					showToast(R.string.please_select_room,false);
					return;
				}
				if(TextUtils.isEmpty(beautician)){
					showToast(R.string.please_select_beautician,false);
					return;
				}
				// A row without a duration or a count opens no picker and shows no message.
				if(TextUtils.isEmpty(bean.getItemtimes())||TextUtils.isEmpty(bean.getTimes())){
					return;
				}
				// Bookings are looked up for today's date, whatever day is picked later.
				String date = DateUtil.getDateString(new Date(),"yyyy-MM-dd");
				IInOutStockImpl.getInstance(getActivity()).selectBespokeItemByDate(date, mStoreBean.getSid(), true,new IInOutStockImpl.ISelectBespokeItemByDate() {
					@Override
					public void getResult(List<BespokingBean> respone) {
						// The number of slots that may be selected is duration times count; for
						// example item times "2" and count "3" give 6.0.
						float maxCheckTimes=Float.valueOf(bean.getItemtimes())*Float.valueOf(bean.getTimes());
						// True when the row already holds occupied slots, that is, when a time was
						// picked earlier.
						boolean showOccupyTime = false;
						if(TextUtils.isEmpty(bean.getOccupytime())){
							showOccupyTime = false;
						}else{
							showOccupyTime = true;
						}
						
						ArrayList<Integer> cannotSelectTimes = new ArrayList<Integer>();
						if(respone!=null && respone.size()>0){
							// The set merges slots shared between bed and beautician matches.
							// Example: one booking for the same bed with "33,34" and one for the
							// same beautician with "34,35" give {33,34,35}.
							HashSet<Integer> occupySet = new HashSet<Integer>();
							for(BespokingBean bespokingBean:respone){
								String occupyString = bespokingBean.getOccupytime();
								// An entry with no occupied times is skipped, and the scan goes
								// on with the bookings listed after it.
								if(TextUtils.isEmpty(occupyString)){
									continue;
								}
								//房间或者美容师
								if(bedId.equals(bespokingBean.getRoombedid())||beautician.equals(bespokingBean.getBeautician())){
									String[] occupyArray = occupyString.split(",");
									if(occupyArray!=null){
										for(int i=0;i<occupyArray.length;i++){
											occupySet.add(Integer.valueOf(occupyArray[i]));
										}
									}
								}
							}
							for(Integer time :occupySet){
								cannotSelectTimes.add(time);
							}
						}
						
						//选中的时间
						NavigateUtil.startTimePickDialog(getActivity(),CHOICE_TIME,bean.getOrderNumber(),maxCheckTimes,showOccupyTime,cannotSelectTimes,bedId,beautician,mStoreBean,true);
					}
				});
			}
		});

		// Clears only the time fields, so addBespoke rejects the row until a new time is chosen;
		// the room and beautician are kept.
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				data3.setText("");
				bean.setOccupytime("");
				bean.setDate("");
				bean.setStime("");
				ViewUtil.hide(delete);
			}
		});

		data4_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCurrentBean=bean;
				mCurrentTextView=data4;
				mCurrentImageView=data4_img;
				// Fetches the store's rooms, then opens the room picker.
				queryStoreRoom(true);
			}
		});

		data5_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCurrentBean=bean;
				mCurrentTextView=data5;
				mCurrentImageView=data5_img;
				// Opens a single-choice member picker for this store; its result comes back under
				// CHOICE_BEATU.
				NavigateUtil.startSingleChoiceMember(getActivity(), CHOICE_BEATU,mStoreBean.getSid(),"4");
			}
		});
		// Shows any beautician already on the bean, by name first and otherwise by username.
		if(!TextUtils.isEmpty(bean.getBeauticianname())){
			data5.setText(bean.getBeauticianname());
			ViewUtil.show(data5);
			ViewUtil.hide(data5_img);
		}else{
			if(!TextUtils.isEmpty(bean.getBeautician())){
				data5.setText(bean.getBeautician());
				ViewUtil.show(data5);
				ViewUtil.hide(data5_img);
			}
		}
		// Then overrides it: the customer's assigned beautician wins, and otherwise the logged-in
		// member becomes the row's beautician.
		if(mCustomerBean!=null && !TextUtils.isEmpty(mCustomerBean.getBeautician())){
			ViewUtil.hide(data5_img);
			ViewUtil.show(data5);
			bean.setBeautician(mCustomerBean.getBeautician());
			bean.setBeauticianname(mCustomerBean.getBeautyname());
			data5.setText(mCustomerBean.getBeautyname());
		}else{
			MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
			if(memberBean!=null){
				ViewUtil.hide(data5_img);
				ViewUtil.show(data5);
				bean.setBeautician(memberBean.getUsername());
				bean.setBeauticianname(memberBean.getName());
				data5.setText(memberBean.getName());
		}
		}
		// Added last, so the row's position in the list matches its order among the item rows.
		bespokingBeans.add(bean);
	}
    /**
     * Opens a bottom dialog for changing the row's count. The value must be non-empty, above zero
     * and no more than the remaining count when one is set. Example: with remaining "5", input "7"
     * shows the surplus toast and "3" is saved and relabelled.
     */
    private void showChangeDialogView(final BespokingBean bean,final TextView tv) {
    	final Dialog mDialog = new Dialog(getActivity(),R.style.MapShowDialog);
		mDialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
		LinearLayout layout = (LinearLayout) mDialog.findViewById(R.id.layout);
		
		int width = CustomViewUtil.getScreenWidth(getActivity());
		// The dialog is nine tenths of the screen width; for example, a 1080-pixel screen gives
		// 972.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
		layout.setLayoutParams(lp);

		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		final EditText mEditText = (EditText) mDialog.findViewById(R.id.grn_change_dialog_et);
		TextView leftView = (TextView) mDialog.findViewById(R.id.grn_change_dialog_left);
		TextView rightView = (TextView) mDialog.findViewById(R.id.grn_change_dialog_right);
		Editable text = mEditText.getText();
		// Places the cursor at the end of the field's text.
		Selection.setSelection(text, text.length());
		
		leftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		
		rightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String ss = mEditText.getText().toString();
				if(TextUtils.isEmpty(ss)){
					Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.input_empty), Toast.LENGTH_SHORT).show();
				}else if(Integer.valueOf(ss)<=0){
					Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.input_can_not_be_less_than_zero), Toast.LENGTH_SHORT).show();
				}else if(!TextUtils.isEmpty(bean.getReminder())&&(Integer.valueOf(ss)>Integer.valueOf(bean.getReminder()))){
					Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.surplus_times,bean.getReminder()),Toast.LENGTH_SHORT).show();
				}else{
					bean.setTimes(ss);
					tv.setText(ResourceUtil.getStringById(R.string.reservation_frequency,bean.getTimes()));
					mDialog.dismiss();
				}
			}
		});
		
        // The keyboard opens when the dialog shows and is hidden when it is dismissed.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ViewUtil.hideInputMethod(getActivity(), mEditText);
			}
		});
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				ViewUtil.showInputMethod(getActivity(), mEditText);
			}
		});
		mDialog.show();
	} 

	/** 查询该门店下的房间 */
	private void queryStoreRoom(final boolean isShowdata) {
		// The picker opens only when at least one room comes back and isShowdata is set; an empty
		// list does nothing.
		addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectStoreRoom(mStoreBean.getCid(), mStoreBean.getSid(),null,null,false, new IInOutStockImpl.IRoomListener() {
			@Override
			public void getResult(List<RoomBean> list) {
				if(list!=null&&list.size()>0&&isShowdata){	
					NavigateUtil.startBespokeRoomActivity(getActivity(),list,mStoreBean,CHOICE_ROOM);
				}
			}
		}));
	}
	/**
	 * Fills the fields every row shares: store and company ids, the logged-in member as operator,
	 * status "0", an order number from the current millisecond time, and the customer's details
	 * and default beautician when a customer exists.
	 */
	private BespokingBean initBespokingBean() {
		BespokingBean bespokingBean = new BespokingBean();
		bespokingBean.setSid(mStoreBean.getSid());
		bespokingBean.setCid(mCompanyBean.getCid());
		String account=PersonInfoManager.getInstance().getMemberBean().getUsername();
		bespokingBean.setOperator(account);
		bespokingBean.setStatus("0");
		// This order number is passed to the time picker to identify the row.
		bespokingBean.setOrderNumber(String.valueOf(System.currentTimeMillis()));
		if(mCustomerBean!=null){
			bespokingBean.setConsumer(mCustomerBean.getUsername());
			bespokingBean.setConsumername(mCustomerBean.getName());
			bespokingBean.setBeauticianname(mCustomerBean.getBeautyname());
			bespokingBean.setBeautician(mCustomerBean.getBeautician());
		}
		return bespokingBean;
	}
	/**
	 * 加载顾客信息数据
	 */

	private void setHintView() {
		// The originator shown is the logged-in member.
		mOriginatorTextView.setText(PersonInfoManager.getInstance().getMemberBean().getName());
		mCustomerView.setHint(R.string.click_add_customer);
		mCustomerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigateUtil.startCustomerDetailActivity(getActivity(),mCustomerBean.getUsername());
			}
		});

		// With no customer name or username the text stays empty and the hint shows instead;
		// otherwise the name, or username, is wrapped in a coloured font tag.
		String htmlStr="";
		if (mCustomerBean!=null) {
			if(!TextUtils.isEmpty(mCustomerBean.getName())){
				htmlStr=ResourceUtil.getStringById(R.string.reservation_fragment_hint, "<font color='"+Color.parseColor("#39b4de")+"'>"
						+mCustomerBean.getName()+"("+mCustomerBean.getUsername()+")</font>");
			}else if(!TextUtils.isEmpty(mCustomerBean.getUsername())){
				htmlStr=ResourceUtil.getStringById(R.string.reservation_fragment_hint, "<font color='"+Color.parseColor("#39b4de")+"'>"
						+mCustomerBean.getUsername()+"</font>");
			}
		}
		mCustomerView.setText(Html.fromHtml(htmlStr));
	}

	/**
	 * Handles only RESULT_OK returns and routes them by request code to the row stored in the
	 * mCurrent fields.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case CHOICE_CARDITEM://选择卡项或零售商品
				List<ChooseBean> list =(List<ChooseBean>) data.getSerializableExtra("list_stock_bean");
				// Only the first chosen item is used; the locals below shadow the fields of the
				// same name.
				ChooseBean chooseBean=list.get(0);
				CardItemBean mCardItemBean=chooseBean.getCardItemBean();
				StockBean mStockBean=chooseBean.getStockBean();
				if(!chooseBean.isStockBean()){//如果是服务 就需要  查询获得时长
					queryCardItemDuration(mCardItemBean);
				}else {
					BespokingBean bespokingBean = initBespokingBean();
					bespokingBean.setItems(mStockBean.getGoodsid());
					bespokingBean.setItemsname(mStockBean.getGoodsname());
					bespokingBean.setItemtimes("1");
					bespokingBean.setTimes(String.valueOf(mStockBean.getChooseCount()));
					bespokingBean.setUnitprice(mStockBean.getUnitprice());
					bespokingBean.setReminder(mStockBean.getReminder());
					setItemView(bespokingBean);
				}
				break;

			case CHOICE_ROOM:
				if(data!=null){
					BespokeChooseRoomBean bespokeChooseRoomBean = (BespokeChooseRoomBean) data.getSerializableExtra("choose_room_bean");
					ViewUtil.hide(mCurrentImageView);
					ViewUtil.show(mCurrentTextView);
					// Room name and bed name go on two lines. With no bed, the room id is set
					// and the bed id is cleared.
					if(bespokeChooseRoomBean.getRoomBedBean()!=null){
						mCurrentTextView.setText(bespokeChooseRoomBean.getRoomBean().getName()+"\n"+bespokeChooseRoomBean.getRoomBedBean().getName());
						mCurrentBean.setRoomid(bespokeChooseRoomBean.getRoomBean().getRoomid());
						mCurrentBean.setRoombedid(bespokeChooseRoomBean.getRoomBedBean().getId());
					}else{
						mCurrentTextView.setText(bespokeChooseRoomBean.getRoomBean().getName());
						mCurrentBean.setRoomid(bespokeChooseRoomBean.getRoomBean().getRoomid());
						mCurrentBean.setRoombedid("");
					}
				}
				break;
			case CHOICE_BEATU:
				// The chosen member becomes the beautician of the row stored in mCurrentBean.
				MemberBean memberBean= (MemberBean) data.getSerializableExtra("memberbean");
				ViewUtil.hide(mCurrentImageView);
				ViewUtil.show(mCurrentTextView);
				mCurrentBean.setBeautician(memberBean.getUsername());
				mCurrentBean.setBeauticianname(memberBean.getName());
				mCurrentTextView.setText(memberBean.getName());
				break;
			case CHOICE_TIME:
				if (resultCode == Activity.RESULT_OK && null != data) {
					List<String> checktimearray = data.getStringArrayListExtra("checktimearray");
					List<Integer> checktimeparts = data.getIntegerArrayListExtra("checktimepartarray");
					// Falls back to the current time when the picker returns no day.
					long lcurrentday = data.getLongExtra("current_day", System.currentTimeMillis());
					// An empty selection returns from the whole method and leaves the row
					// unchanged.
					if (checktimearray.size() <= 0)
						return;
					Date dtcurrentday = new Date(lcurrentday); // 当前天

					// The selection holds millisecond timestamps as strings; the first and last
					// ones give the start and end times.
					Date dtstart = new Date(Long.parseLong(checktimearray.get(0)
							.toString()));
					Date dtend = new Date(Long.parseLong(checktimearray.get(
							checktimearray.size() - 1).toString()));

					String currentday = DateUtil.getDateString(dtcurrentday,"yyyy-MM-dd");
					String starttime = DateUtil.getDateString(dtstart,"HH:mm");
					String endtime = DateUtil.getDateString(dtend,"HH:mm");
					
					mCurrentBean.setStime(starttime);
					mCurrentBean.setEtime(endtime);
					mCurrentBean.setDate(currentday);
					
					// Builds the occupied-slot string by adding 32 to each returned part and
					// joining them with commas; for example, parts [2,3] give "34,35", the same
					// format split when blocked slots are worked out.
					boolean isfirst = true;
					StringBuffer sbparts = new StringBuffer();
					for (int i=0,size=checktimeparts.size();i<size;i++) {
						if (isfirst) {
							isfirst = false;
						} else {
							sbparts.append(",");
						}
						sbparts.append(String.valueOf(checktimeparts.get(i)+32));
					}
					mCurrentBean.setOccupytime(sbparts.toString());

					ViewUtil.hide(mCurrentImageView);
					ViewUtil.show(mCurrentTextView);
					mCurrentTextView.setText(DateUtil.getDateString(dtcurrentday,"MM-dd")+"\n"+DateUtil.getDateString(new Date(Long.parseLong(checktimearray.get(0))),"HH:mm")+"-"+DateUtil.getDateString(new Date(Long.parseLong(checktimearray.get(checktimearray.size()-1))),"HH:mm"));
					// The delete icon appears once a time is set, so the time can be cleared
					// again.
					ViewUtil.show(deleteImg);
				}
				break;
			default:
				break;
			}
		}
	}

	/** 查询服务时长 */
	private void queryCardItemDuration(final CardItemBean cardItemBean) {
		// A card item with an empty cidid produces no row.
		if(TextUtils.isEmpty(cardItemBean.getCidid())){
			return;
		}
		// Fetches every duration for the company and store and builds a row from the first entry
		// whose id matches cidid; if none matches, no row is added.
		addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectCardItemDurationBean(mCompanyBean.getCid(), mStoreBean.getSid(),false,new IInOutStockImpl.IGetCardItemDurationBeanLisenter() {
			@Override
			public void getResult(List<CardItemDurationBean> entity) {
				if(entity!=null){
					BespokingBean bespokingBean=null;
					for(CardItemDurationBean bean:entity){
						if(cardItemBean.getCidid().equals(""+bean.getId())){
							bespokingBean=initBespokingBean();
							bespokingBean.setItems(cardItemBean.getCtid());
							bespokingBean.setItemsname(cardItemBean.getName());
							// The fetched duration becomes the row's item times, which is later
							// multiplied by the count to get the number of slots allowed.
							bespokingBean.setItemtimes(bean.getDuration());
							bespokingBean.setTimes(String.valueOf(cardItemBean.getChooseCount()));
							bespokingBean.setReminder(cardItemBean.getReminder());
							bespokingBean.setUnitprice(cardItemBean.getUnitprice());
							setItemView(bespokingBean);
							break;
						}
					}
				}
			}
		}));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The time caches are static, so they are cleared here; otherwise the next time picker
		// would start with these selections.
		TimeCache.mAlreadyCheckTimes.clear();
		TimeCache.mAlreadyOccupyTimes.clear();
		TimeCache.mAreadyCheckTimeParts.clear();
		TimeCache.mAlreadyCheckTimeRegions.clear();

	}

	@Override
	public void onSuccess(int requestCode) {
		// Request code 3 is the recording permission, and success resumes the pending recording.
		if(requestCode == 3){
			//录音权限请求成功，开始录音
			RecordVoiceUtil.requestRecordSuccess();
		}
	}
	/**
	 * Each method inflates a layout, appends it to the end of the container and returns it, so
	 * rows appear in the order they were created.
	 */
	private static class ReservationViewUtil{
		public static View addHeadView(ViewGroup container){
			ViewGroup layoutView = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.wc_reservation_fragment_head_layout, null);
			container.addView(layoutView);
			return layoutView;
		}
		public static View addItemView(ViewGroup container){
			ViewGroup layoutView = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.wc_reservation_fragment_item_layout, null);
			container.addView(layoutView);
			return layoutView;
		}
	}
}
