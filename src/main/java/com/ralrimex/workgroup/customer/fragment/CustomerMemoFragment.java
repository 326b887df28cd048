/*
 * Shows one customer's memos (text, voice and image) in a list under a header built from the
 * customer bean. The header shows creator, source and addresses. initDataWhenOnCreate reads the
 * customer and the voice-only flag, onCreateView inflates the layout, and onActivityCreated then
 * wires the views, the input box, the memo load and the list touch listener in that order. Memos
 * fetched by loadMemos and memos added through the input box, camera or picker all end up in
 * memoList, which saveMemo extends and MemoAdapter renders. The touch listener and its timer share
 * the tap position fields, so a quick double tap on the list opens the voice-note dialog.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baidumap.activity.PanoramaActivity;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.GifEmotionBean;
import com.ralrimex.workgroup.baselibrary.beans.ImageBean;
import com.ralrimex.workgroup.baselibrary.message.bean.MessageItem;
import com.ralrimex.workgroup.baselibrary.message.inputbox.FunctionOption;
import com.ralrimex.workgroup.baselibrary.message.inputbox.MessageInputToolBox;
import com.ralrimex.workgroup.baselibrary.message.inputbox.OnMessageSendListener;
import com.ralrimex.workgroup.baselibrary.util.ChoiceImageUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.util.SingletonMediaPlayer;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.UrlVoiceSeekBar;
import com.ralrimex.workgroup.beans.ConsumerMemoBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.x;

// 单击是输入停止的意思 ；双击是长按录音的意思
public class CustomerMemoFragment extends BaseFragment implements
		IFragmentRequestPermission {

	private ViewGroup rootView;
	private TextView createPeopleText;
	private TextView createPeopleTimeText;

	private TextView sourceText;
	private TextView sourceTimeText;
	private LinearLayout sourceLayout;

	private TextView createAddressText;
	private TextView bmapAddressText;

	private ListView historyListView;
	private MemoAdapter memoAdapter;

	/**
	 * Replaced by an empty bean in initDataWhenOnCreate when the arguments carry none, so later
	 * getter calls have an object to work on.
	 */
	private CustomerBean customer;
	/**
	 * Null until loadMemos runs. loadMemos fills it and saveMemo appends to it, and the adapter is
	 * handed this same reference each time.
	 */
	private List<ConsumerMemoBean> memoList;

	// 输入框控件
	private MessageInputToolBox inputToolBox;

	private List<String> dateTags = new ArrayList<String>();
	/**
	 * Cleared on every non-scroll tap release and set on the second tap. The 300 ms timer callback
	 * reads it to decide whether the first tap stands alone.
	 */
	boolean isDoubleTapPending = false;
	/**
	 * Set when a move strays more than 50 px from the down point; reset on every ACTION_DOWN.
	 */
	private boolean hasScrolled = false;

	// 本次按下的位置
	private float downX = 0;
	private float downY = 0;

	// 上一次按下的位置
	private float lastDownX = 0;
	/**
	 * With lastDownX, holds the down point of the tap before the current one, so a second tap can
	 * be checked to be within 50 px of the first.
	 */
	private float lastDownY = 0;

	private float moveDeltaX;
	private float moveDeltaY;

	/**
	 * When true, only memos of type "2" are listed and date tags are given only to those.
	 */
	private boolean isVoiceOnly;// 是否仅仅记录语音备忘录

	/**
	 * Does nothing more on first launch; otherwise initViews must run before loadMemos, because
	 * the load callback writes into the header views and the adapter that initViews creates.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This returns before any views are looked up, so the adapter, input box and touch
		// listener all stay unset in this case.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		// 初始化个别View
		initViews();

		initInputBox();

		loadMemos();
		setupTouchListener();

		// FLAG_SECURE marks the window content as secure, so the system blocks screenshots of this
		// screen unless screen capture is allowed.
		if(!BaseApplication.allowScreenCapture){
			getActivity().getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_SECURE);
		}
	}

	// 加载客户信息和备忘录列表
	private void loadMemos() {
		// A fresh list each load, so memos from an earlier load are not kept; saveMemo appends to
		// this same list later.
		memoList = new ArrayList<ConsumerMemoBean>();

		// 请求备忘录数据
		addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerMemo(
				customer.getCid(), customer.getSid(), customer.getUsername(),
				false, new IInterFace.ISelectConsumerMemoLisenter() {

					@Override
					public void getResult(List<ConsumerMemoBean> t) {
						// A null result is treated like an empty list, so the header still gets
						// filled in.
						if (t == null) {
							t = new ArrayList<ConsumerMemoBean>();
						}

						if (TextUtils.isEmpty(customer.getCname()) == false) {
							ViewUtil.show(createPeopleText);
							ViewUtil.show(createPeopleTimeText);

							String people = ResourceUtil.getStringById(
									R.string.create_people, customer.getCname());

							// Newlines are removed from the create time, which is then reformatted
							// from "yyyy-MM-dd HH:mm:ss.SSS" to "yyyyMMdd HH:mm:ss" for display.
							String timeString = ResourceUtil.getStringById(
									R.string.create_time,
									DateUtil.changeDateFormat(customer
											.getCreatetime().replace("\n", ""),
											"yyyy-MM-dd HH:mm:ss.SSS",
											"yyyyMMdd HH:mm:ss"));

							createPeopleText.setText(people);
							createPeopleTimeText.setText(timeString);
						}

						if (TextUtils.isEmpty(customer.getSourcename()) == false) {

							ViewUtil.show(sourceText);
							ViewUtil.show(sourceTimeText);

							String sourceString = ResourceUtil.getStringById(R.string.source) + customer.getSourcename();
							String timeString = ResourceUtil.getStringById(
									R.string.create_time,
									DateUtil.changeDateFormat(customer
											.getCreatetime().replace("\n", ""),
											"yyyy-MM-dd HH:mm:ss.SSS",
											"yyyyMMdd HH:mm:ss"));

							sourceText.setText(sourceString);
							sourceTimeText.setText(timeString);
							sourceLayout.setVisibility(View.VISIBLE);
						} else {
							// Without a source name the whole source row is hidden, not just its
							// text views.
							sourceLayout.setVisibility(View.GONE);
						}

						if (TextUtils.isEmpty(customer.getCreateaddress()) == false) {
							ViewUtil.show(rootView
									.findViewById(R.id.create_address_layout));

							// Only when the source id is "005" and the address contains "&BMAPADS"
							// is the text cut at the marker, keeping the first part; for example
							// "abc&BMAPADSdef" shows "abc". Otherwise the full address is shown.
							if ((customer.getSourceid().equals("005"))
									&& (customer.getCreateaddress().contains(
											"&BMAPADS"))) {
								String adsShow[] = customer.getCreateaddress()
										.split("&BMAPADS");

								String addressString = ResourceUtil
										.getStringById(R.string.create_address,
												adsShow[0]);
								createAddressText.setText(addressString);
							} else {
								String addressString = ResourceUtil
										.getStringById(R.string.create_address,
												customer.getCreateaddress());
								createAddressText.setText(addressString);
							}
						}

						if (TextUtils.isEmpty(customer.getAddress()) == false) {
							ViewUtil.show(rootView
									.findViewById(R.id.bmap_address_layout));

							TextView addressText = (TextView) rootView
									.findViewById(R.id.bmap_address_detail);
							addressText.setText(customer.getAddress());

							// The click handler is only attached when an address exists, and it
							// passes that address to PanoramaActivity under the "address" key.
							bmapAddressText
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											Intent intent = new Intent(
													getActivity(),
													PanoramaActivity.class);
											intent.putExtra("address",
													customer.getAddress());
											startActivity(intent);
										}
									});
						}

						// The seed differs from any real tag, so the first shown memo with a time
						// always gets a tag. After that, a tag is set only when the day text changes
						// from the previous shown memo. The tag text is "yyyy-MM-dd", two spaces, then the
						// week day.
						String dateTag = "dateTag";

						// 格式化好日期分割条
						List<ImageBean> images = new ArrayList<ImageBean>();
						// Tags are worked out in the order the server returned the memos, before
						// the sort below.
						for (ConsumerMemoBean memoBean : t) {

							// A memo with an empty or null time gets no tag and is never added to
							// memoList, so it does not appear at all.
							if (TextUtils.isEmpty(memoBean.getTime())) {
								continue;
							}
							String time = memoBean.getTime();
							Date date = null;
							try {
								date = DateUtil.getDate(time);
							} catch (ParseException e) {
								e.printStackTrace();
							}

							// 每一天的日期都要显示
							String weekDay = DateUtil.DateToWeek(date);
							String dateAgo = DateUtil.getDateString(date,
									"yyyy-MM-dd");
							String newDateTag = dateAgo + "  " + weekDay;

							if (date != null) {
								DateUtil.getSmsDisPlayDate(date.getTime());
							}

							// 这里判断上一个时间和这个时间做对比
							if (!dateTag.equals(newDateTag)
									&& (!isVoiceOnly || "2".equals(memoBean.getMemotype()))) {
								// In voice-only mode a non-voice memo leaves dateTag unchanged, so
								// the next voice memo is compared against the last voice memo's
								// day.
								memoBean.setDateTag(newDateTag);
								dateTag = newDateTag;

							}

							// The same voice-only filter as for tags, so every tag that is set
							// belongs to a memo that is shown.
							if (isVoiceOnly) {
								if ("2".equals(memoBean.getMemotype())) {
									memoList.add(memoBean);
								}
							} else {
								memoList.add(memoBean);
							}
						}

						// 对既有消息ListView进行排序，使其按照时间先后次序排列
						Collections.sort(memoList, new MemoTimeComparator());

						// The sort compares the raw time strings; the adapter then gets the sorted
						// list, and setMemos refreshes its cached row count.
						memoAdapter.setMemos(memoList);

					}
				}));
	}

	/**
	 * Only request code 3 is passed on to the input box; other granted requests are ignored here.
	 */
	@Override
	public void onSuccess(int requestCode) {
		if (requestCode == 3
				&& inputToolBox != null) {
			inputToolBox.requestPermissionSuccess(requestCode);
		}
	}

	/**
	 * Reads the "customer_bean" and "isvoice" arguments; a missing "isvoice" flag reads as false.
	 */
	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		Bundle arguments = getArguments();
		customer = (CustomerBean) arguments.getSerializable("customer_bean");
		isVoiceOnly = Boolean.valueOf(arguments.getBoolean("isvoice"));
		if (customer == null) {
			customer = new CustomerBean();
		}
	}

	/**
	 * The root view is padded down by the top bar height so the content starts below the bar whose
	 * title is set here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(
				R.layout.wc_customer_memo_fragment_layout, container, false);

		// 设置头部区
		getTopBar().setTopBarTitle(
				ResourceUtil.getStringById(R.string.customer_memo));

		// 将根布局下移动
		rootView.setPadding(0, getTopBarHeight(), 0, 0);

		return rootView;
	}

	/**
	 * 点击监听事件器
	 * 
	 */
	public void setupTouchListener() {

		// Tells a single tap from a double tap on the memo list. Its state lives in this listener
		// plus the fragment's down-point and flag fields, which the timer callback also resets.
		View.OnTouchListener historyListViewListener = new View.OnTouchListener() {

			// Counts tap releases since the last reset; it is 1 while waiting out the 300 ms
			// window and goes back to 0 after a scroll, a double tap or the timer.
			private int tapCount = 0;

			private TimerTask timerTask;
			private Timer timer;

			private Long firstTapTime = null;
			private Long secondTapTime = null;

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					// The previous down point is kept before the new one is recorded; the
					// double-tap test compares the two.
					lastDownX = downX;
					lastDownY = downY;

					// 记录点击的位置
					downX = event.getX();
					downY = event.getY();
					hasScrolled = false;
					break;

				case MotionEvent.ACTION_MOVE:
					moveDeltaX = event.getX() - downX;
					moveDeltaY = event.getY() - downY;

					// A drift of more than 50 px on either axis counts as a scroll, and the next
					// release is then not treated as a tap.
					if (Math.abs(moveDeltaX) > 50
							|| Math.abs(moveDeltaY) > 50) {
						hasScrolled = true;
					}

					break;

				case MotionEvent.ACTION_UP:
					// 如果有滚动时候，那么单击录音就不显示起作用
					if (hasScrolled) {
						// After a scroll the toolbox is hidden and any pending first tap is
						// dropped by zeroing the count.
						if (inputToolBox != null) {
							inputToolBox.hide();
						}
						tapCount = 0;
					} else {
						tapCount++;
						// Cleared on each tap, so the timer's check sees it set only if a second
						// tap followed this one.
						isDoubleTapPending = false;

						// The first tap starts a one-shot 300 ms timer. If it fires before a
						// second tap, the toolbox is hidden and the position fields are zeroed.
						if (tapCount == 1) {
							firstTapTime = System.currentTimeMillis();
							timer = new Timer();
							// The task keeps its own timer reference and cancels it after firing,
							// so each timer thread ends after its single run even after the field
							// points at a newer timer.
							final Timer taskTimer = timer;
							timerTask = new TimerTask() {
								@Override
								public void run() {
									taskTimer.cancel();
									// TimerTask.run is not on the UI thread, so the check, the
									// resets and hiding the view are all posted to mHandler.
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											tapCount = 0;
											if (isDoubleTapPending == false) {
												if (inputToolBox != null) {
													inputToolBox.hide();
												}

												// Zeroing both points means a tap after the timeout
												// is compared against (0, 0), not against the old
												// tap.
												lastDownX = 0;
												lastDownY = 0;

												// 记录点击的位置
												downX = 0;
												downY = 0;
											}
										}
									});
								}
							};

							// 300 ms matches the double-tap window used in the tapCount == 2
							// branch.
							timer.schedule(timerTask, 300);

						}

						// 如果这里面有滚动鼠标事件，则不要
						else if (tapCount == 2) {
							// 变量标记赶紧记录，阻止后面双击
							isDoubleTapPending = true;
							// Cancelling the timer stops the single-tap hide from running for this
							// pair of taps.
							if (timer != null) {
								timer.cancel();
							}

							// Taps released at 0 ms and 200 ms, with downs at (100,100) and
							// (110,105), pass: 200 < 300, 10 < 50 and 5 < 50, so the voice dialog
							// opens. A second tap at 350 ms never gets here, because the timer
							// already reset tapCount, so that tap counts as a new first tap.
							secondTapTime = System.currentTimeMillis();

							// 单次双击有效
							if ((secondTapTime - firstTapTime < 300)
									&& hasScrolled == false
									// 如果前一次点击和后一次点击的区域相近则算相同的
									&& Math.abs(downX - lastDownX) < 50
									&& Math.abs(downY - lastDownY) < 50) {

								if (inputToolBox != null) {
									inputToolBox.hide();
								}
								inputToolBox.showSendNoteVoiceDialog();
							}
							
							
							// Whether or not the pair qualified, all tap state is reset, so a
							// third tap starts a new sequence.
							lastDownX = 0;
							lastDownY = 0;
							// 记录点击的位置
							downX = 0;
							downY = 0;
							
							tapCount = 0;
							firstTapTime = null;
							secondTapTime = null;
						}

					}

					break;
				}

				// returning false will allow single tap and scroll to be
				// detected and returning true will suppress both of them.
				// 返回False那么单击滚动monveEvent事件不会被系统屏蔽
				return false;
			}
		};

		// The listener returns false, so the list still scrolls and handles touches after this
		// listener has seen them.
		historyListView.setOnTouchListener(historyListViewListener);

	}

	/**
	 * Must run after onCreateView, since it looks the input box up in rootView, and it sets the
	 * listener that receives text, voice and image sends.
	 */
	private void initInputBox() {
		this.inputToolBox = (MessageInputToolBox) rootView
				.findViewById(R.id.note_input_box);

		// 初始化组件
		inputToolBox.initView(getActivity());
		inputToolBox.setType(1);
		inputToolBox.setOnMessageSendListener(messageSendListener);

		// 初始化功能选项表
		inputToolBox.initCommonFuctionGridview(buildFunctionOptions(getActivity()));
	}

	// 回调事件
	private OnMessageSendListener messageSendListener = new OnMessageSendListener() {

		@Override
		public void getText(String text) {

		}

		// Text sends become type "1" memos stamped with the current time in "yyyy-MM-dd
		// HH:mm:ss.SSS"; msgTye is not used.
		@Override
		public void sendXxtxMessage(String msgContent, int msgTye) {
			ConsumerMemoBean memoBean = new ConsumerMemoBean();
			memoBean.setMemo(msgContent);
			memoBean.setMemotype("1");
			memoBean.setConsumer(customer.getUsername());
			memoBean.setSid(customer.getSid());
			memoBean.setTime(DateUtil.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
			memoBean.setCid(customer.getCid());

			saveMemo(memoBean);
		}

		@Override
		public void sendSms(String msgContent, int msgType) {

		}

		@Override
		public void selectedFace(GifEmotionBean gifEmotionBean) {

		}

		@Override
		public void selectedFuncation(int position, View clickedView) {

			// position is compared with the ids of the two option strings: the photo id opens the
			// camera and the picture id opens the picker, and any other value does nothing.
			if(position == ResourceUtil.getStringIdByName("people_sms_photo")){
				ChoiceImageUtil.getInstance().takePhoto(getActivity());
			}else if(position == ResourceUtil.getStringIdByName("people_sms_picture")){
				ChoiceImageUtil.getInstance().takePickture(getActivity());
			}
		}

		@Override
		public void onSelectedPagerChange(int from, int to) {
		}

		@Override
		public void sendSaveMoneyMessage(String text, boolean isNeedPay) {

		}

		@Override
		public void sendVoice(String file_path, int file_size,
				boolean isDuplicate, int voiceLength) {
			// The voice file is uploaded first, and the memo is saved only after the server
			// returns a path for it.
			ServerInterfaceUtil.upload(getActivity(), file_path, customer.getUsername(), new ServerInterfaceUtil.uploadFileLisenter() {
				
				@Override
				public void getServerPath(String serverPath) {
					// A null server path means nothing is saved, so no voice memo appears.
					if(serverPath != null){
						ConsumerMemoBean memoBean = new ConsumerMemoBean();
						 memoBean.setMemourl(serverPath);
						 memoBean.setMemotype("2");
						 // The memo text holds file_size as a string, and bindView later parses
						 // this same field as a length in milliseconds for the time label.
						 memoBean.setMemo(String.valueOf(file_size));
				         memoBean.setConsumer(customer.getUsername());
				         memoBean.setTime(DateUtil.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
				         memoBean.setSid(customer.getSid());
				         memoBean.setCid(customer.getCid());
				         
				         saveMemo(memoBean);
					}
				}
			}, true, ResourceUtil.getStringById(R.string.upload_voice_ing));
		}

		@Override
		public void sendMutilImages(List<ImageBean> imagePaths, boolean isDuplicate,
				boolean isSendOriginal) {

		}

		@Override
		public void isFouseSendMessage(boolean isFouse) {

		}

		@Override
		public void setUiAfterEditextChange(boolean isEmpty) {

		}

		@Override
		public void sendTextFireBrun(String fireString, int fireTime) {

		}

		@Override
		public void isReadySendMessage(boolean isSend, boolean isVoice) {

		}

		@Override
		public boolean sendMutiXxtxMessage(List<MessageItem> msgItems) {
			return false;
		}

		@Override
		public void sendXxtxMessage(String filePath, int fileSize, boolean isDuplicate,
				long voiceLength) {
			
			// Images from the input box are uploaded and then saved as type "3" memos that point
			// at the returned server path.
			ServerInterfaceUtil.uploadImage(getActivity(), filePath, customer.getUsername(), new ServerInterfaceUtil.uploadFileLisenter() {
				
				@Override
				public void getServerPath(String serverPath) {
					ConsumerMemoBean memoBean = new ConsumerMemoBean();
			         memoBean.setMemourl(serverPath);
			         memoBean.setMemotype("3");
			         memoBean.setTime(DateUtil.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
			         memoBean.setConsumer(customer.getUsername());
			         memoBean.setSid(customer.getSid());
			         memoBean.setCid(customer.getCid());
			         
			         saveMemo(memoBean);
				}
			}, true, 50);
		}
	};

	/**
	 * Builds the two grid entries the input box shows, first the people_sms_picture string and
	 * then people_sms_photo; selectedFuncation matches on these string ids.
	 */
	private List<FunctionOption> buildFunctionOptions(Context context) {

		List<FunctionOption> functionOptions = new ArrayList<FunctionOption>();
		FunctionOption photoOption = new FunctionOption(context,
				com.zenralia.phone.R.string.people_sms_picture,
				com.zenralia.phone.R.drawable.wc_ku_people_common_take_picture,
				true, true, null);

		functionOptions.add(photoOption);

		FunctionOption pictureOption = new FunctionOption(context,
				com.zenralia.phone.R.string.people_sms_photo,
				com.zenralia.phone.R.drawable.wc_ku_people_common_take_photo,
				true, true, null);

		functionOptions.add(pictureOption);
		return functionOptions;
	}

	/**
	 * Looks up the header and list views, adds the blank footer, attaches the adapter and asks the
	 * list to scroll to its last row.
	 */
	private void initViews() {

		// 设置Text显示
		createPeopleText = (TextView) rootView.findViewById(R.id.cteate_people);
		createPeopleTimeText = (TextView) rootView
				.findViewById(R.id.cteate_people_time);

		sourceTimeText = (TextView) rootView.findViewById(R.id.cteate_time_time);
		sourceText = (TextView) rootView.findViewById(R.id.cteate_time);
		sourceLayout = (LinearLayout) rootView
				.findViewById(R.id.cteate_time_layout);

		createAddressText = (TextView) rootView
				.findViewById(R.id.cteate_address);
		bmapAddressText = (TextView) rootView.findViewById(R.id.bmap_address);

		historyListView = (ListView) rootView
				.findViewById(R.id.history_records_listview);

		// 添加ListView底部,和头部控制很像，但是这个是滑到底部后。依然空出输入框的位置
		FrameLayout container = new FrameLayout(mApplicationContext);
		View blankView = new View(mApplicationContext);
		blankView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				getBottomBarHeight() / 2));
		container.addView(blankView);
		container.setClickable(false);
		// The footer is added as not selectable, and its height is half the bottom bar height, so
		// the last memo can still scroll clear of the input box.
		historyListView.addFooterView(container, null, false);

		historyListView.setDivider(null);
		historyListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		historyListView.setFocusable(true);
		

		// 设置ListView的内容
		historyListView.setScrollingCacheEnabled(false);
		memoAdapter = new MemoAdapter();
		historyListView.setAdapter(memoAdapter);
		// On the first call memoList is still null, which setMemos turns into a row count of 0.
		memoAdapter.setMemos(memoList);

		// 设置ListView滚动到底部
		historyListView.post(new Runnable() {
			@Override
			public void run() {
				// Posted so that it runs after the list has been laid out with its current adapter
				// count.
				historyListView.setSelection(memoAdapter.getCount() - 1);
			}
		});

	}

	

	/**
	 * Renders memoList rows. Its row count is cached by setMemos, so any change to the list only
	 * shows after setMemos is called again.
	 */
	class MemoAdapter extends BaseAdapter {

		private List<ConsumerMemoBean> memos;
		/**
		 * Copied from the list size in setMemos and not read from the list again; this is why
		 * saveMemo calls setMemos after adding.
		 */
		private int count;

		@Override
		public boolean isEnabled(int position) {
			// Rows are not enabled, so list selection and item clicks don't fire; the image click
			// listener and the list touch listener still work.
			return false;
		}

		@Override
		public Object getItem(int position) {
			return getMemo(position);
		}

		/**
		 * Keeps the list reference, not a copy, recomputes the count (0 for null) and notifies the
		 * list to redraw.
		 */
		public void setMemos(List<ConsumerMemoBean> memos) {
			this.memos = memos;
			if (memos != null) {
				this.count = memos.size();
			} else {
				this.count = 0;
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return count;
		}

		public ConsumerMemoBean getMemo(int pos) {
			return memos.get(pos);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses the holder stored in a recycled row's tag and inflates a new row only when there
		 * is none. A null memo leaves the reused row unbound.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			MemoViewHolder holder = null;

			if (convertView != null) {
				holder = (MemoViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater
						.from(getActivity())
						.inflate(
								R.layout.wc_customer_memo_list_item_layout,
								parent, false);
				holder = new MemoViewHolder(convertView);
				convertView.setTag(holder);
			}

			ConsumerMemoBean memoBean = memos.get(position);
			if (memoBean != null) {
				bindView(memoBean, holder, position);
			}

			return convertView;
		}

		/**
		 * 按备忘录类型（文字、语音、图片）填充列表项
		 * 
		 * @param memo
		 * @param holder
		 * @param position
		 */
		private void bindView(final ConsumerMemoBean memo,
				MemoViewHolder holder, int position) {

			// The time is reformatted from "yyyy-MM-dd HH:mm:ss.SSS" to "yyyy-MM-dd HH:mm:ss";
			// with no time the view keeps its old text.
			if (!TextUtils.isEmpty(memo.getTime())) {
				holder.dateView.setText(DateUtil
						.changeDateFormat(memo.getTime(),
								"yyyy-MM-dd HH:mm:ss.SSS",
								"yyyy-MM-dd HH:mm:ss"));
			}

			// Only memos that got a tag in loadMemos or saveMemo show the day bar; all others hide
			// it.
			String message = memo.getDateTag();

			if (message != null) {
				holder.dateTagView.setVisibility(View.VISIBLE);
				holder.dateTagView.setText(message);

			} else {
				holder.dateTagView.setVisibility(View.GONE);
			}

			// Each type branch makes only its own content layout visible, so a recycled row never
			// shows two kinds of content at once.
			if (memo.getMemotype().equals("1")) {
				// 记录类的内容按HTML显示
				if (memo.isIsrecord()) {
					// Memos with the record flag set are rendered as HTML; others show as plain
					// text.
					holder.textContent.setText(Html.fromHtml(memo.getMemo()));
				} else {
					holder.textContent.setText(memo.getMemo());
				}
				// Text memo content can be selected and copied.
				holder.textContent.setTextIsSelectable(true);

				holder.textLayout.setVisibility(View.VISIBLE);
				holder.voiceLayout.setVisibility(View.GONE);
				holder.imageLayout.setVisibility(View.GONE);

				ViewUtil.hide(holder.menuImage);

			} else if (memo.getMemotype().equals("2")) {
				holder.textLayout.setVisibility(View.GONE);
				holder.voiceLayout.setVisibility(View.VISIBLE);
				holder.imageLayout.setVisibility(View.GONE);
				ViewUtil.hide(holder.menuImage);

				holder.voiceSeekBar.setUrlPath(memo.getMemourl());

				// An empty length is stored back on the memo as "1000", so the row shows at least
				// one second.
				if (TextUtils.isEmpty(memo.getMemo())) {
					memo.setMemo("1000");
				}

				long voiceLength = 0;
				try {
					voiceLength = Long.valueOf(memo.getMemo());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				// Text that is not a number parses to 0 here, which becomes 1000 ms as well.
				if (voiceLength == 0) {
					voiceLength = 1 * 1000;
				}

				// The length is formatted as a time offset to give minutes and seconds; for
				// example 90000 gives "01′30″".
				String dateString = DateUtil.getDateString(new Date(
						voiceLength), "mm′ss″");

				CharSequence dateTime = dateString;

				// voiceLength is in milliseconds and is shown as "mm′ss″" cut from the right. For
				// example 5000 gives "00′05″", shown as "5″", and 45000 shows "45″". Values
				// exactly 1000 or 10000, and values of 600000 or more, keep the full string.
				if (voiceLength < 1000) {
					// Only positive values from 1 to 999 reach this branch, such as 500, because 0
					// was raised to 1000 above.
					dateTime = "1'";
				} else if (voiceLength > 1000 && voiceLength < 10000) {
					dateTime = dateString.subSequence(dateString.length() - 2,
							dateString.length());
				} else if (voiceLength > 10000 && voiceLength < 600000) {
					// From 60000 the last 5 characters are kept, so 90000 shows "1′30″". Below
					// 60000 the last 3 are kept, such as "45″".
					dateTime = dateString.subSequence(dateString.length()
							- (voiceLength < 60000 ? 3 : 5),
							dateString.length());
				}

				holder.voiceTimeText.setText(dateTime);

			} else if (memo.getMemotype().equals("3")) {

				holder.textLayout.setVisibility(View.GONE);
				holder.voiceLayout.setVisibility(View.GONE);
				holder.imageLayout.setVisibility(View.VISIBLE);
				ViewUtil.hide(holder.menuImage);

				holder.imageView.setAdjustViewBounds(true);

				// The image is loaded from the memo's server URL into the row's image view by the
				// xUtils image loader.
				x.image().bind(holder.imageView, memo.getMemourl());

				holder.imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						List<String> urls = new ArrayList<String>();
						urls.add(memo.getMemourl());

						// A tap opens the image detail screen with a one-element URL list,
						// starting at index 0.
						NavigateUtil.startMsgDetailImageActivity(
								getActivity(), urls, 0, false);
					}
				});

			}

		}
	}

	/**
	 * Holds one row's views, found once per inflated row and stored in its tag; some ids come from
	 * other modules' resource classes.
	 */
	public class MemoViewHolder {

		// 显示消息发送时间，时间轴的参考
		public TextView dateTagView;
		public TextView dateView;

		public LinearLayout textLayout;
		public RelativeLayout voiceLayout;
		public LinearLayout imageLayout;

		public TextView textContent;

		public ImageView imageView;

		public TextView voiceTimeText;

		public UrlVoiceSeekBar voiceSeekBar;

		public ImageView menuImage;

		public MemoViewHolder(View view) {
			dateTagView = (TextView) view
					.findViewById(com.ralrimex.inoutstock.R.id.text_record_date_tag);
			dateView = (TextView) view
					.findViewById(com.ralrimex.inoutstock.R.id.text_record_date);

			textLayout = (LinearLayout) view
					.findViewById(R.id.text_record_content_layout);
			voiceLayout = (RelativeLayout) view
					.findViewById(R.id.voice_record_content_layout);
			imageLayout = (LinearLayout) view
					.findViewById(R.id.image_record_content_layout);

			textContent = (TextView) view.findViewById(R.id.text_record_cotent);

			imageView = (ImageView) view.findViewById(R.id.image_record_view);

			voiceTimeText = (TextView) view
					.findViewById(com.zenralia.phone.R.id.voice_record_time);

			menuImage = (ImageView) view.findViewById(R.id.img_menu);

			voiceSeekBar = (UrlVoiceSeekBar) view
					.findViewById(R.id.voice_record_seekbar);
		}
	}

	/**
	 * Orders memos by comparing their time strings as text; for the fixed "yyyy-MM-dd
	 * HH:mm:ss.SSS" layout this matches time order.
	 */
	class MemoTimeComparator implements Comparator {

		@Override
		public int compare(Object obj1, Object obj2) {
			return compareTime((ConsumerMemoBean) obj1,
					(ConsumerMemoBean) obj2);
		}

		public int compareTime(ConsumerMemoBean msg1, ConsumerMemoBean msg2) {
			// String.valueOf turns a null time into the text "null", so the comparison does not
			// throw.
			return String.valueOf(msg1.getTime()).compareTo(
					String.valueOf(msg2.getTime()));
		}

	}

	/**
	 * Sends the memo to the server. On success the memo is appended to memoList, the date tags are
	 * run again, the list is refreshed and event 211 is posted; on failure nothing changes.
	 */
	protected void saveMemo(final ConsumerMemoBean memo) {
		addHttpHandler(LogicHttpImpl.create(getActivity()).insertConsumerMemo(
				memo, true, new IInterFace.IOkOrFailureLisenter() {

					@Override
					public void getResult(boolean t) {
						if (t == true) {
							// The memo is appended without a re-sort; its time is stamped at
							// creation, so it normally sorts after what is already loaded.
							memoList.add(memo);

							String dateTag = "dateTag";

							// 格式化好日期分割条
							for (ConsumerMemoBean memoBean : memoList) {

								if (TextUtils.isEmpty(memoBean.getTime())) {
									continue;
								}
								String time = memoBean.getTime();
								Date date = null;
								try {
									date = DateUtil.getDate(time);
								} catch (ParseException e) {
									e.printStackTrace();
								}

								// 每一天的日期都要显示
								String weekDay = DateUtil.DateToWeek(date);
								String dateAgo = DateUtil.getDateString(date,
										"yyyy-MM-dd");
								String newDateTag = dateAgo + "  " + weekDay;

								if (date != null) {
									DateUtil.getSmsDisPlayDate(date.getTime());
								}

								// 这里判断上一个时间和这个时间做对比
								if (!dateTag.equals(newDateTag)) {
									// This pass has no voice-only filter, and tags already set on
									// earlier memos stay. A memo gets a tag only if its day
									// differs from the previous timed memo in the list.
									memoBean.setDateTag(newDateTag);
									dateTag = newDateTag;

								}

							}

							// setMemos is needed here so that the adapter's cached count includes
							// the appended memo.
							memoAdapter.setMemos(memoList);

							// The same event code is posted from onDestroy.
							EventBus.getDefault().post(
									new EventBusBean(211));
						}
					}
				}));

	}

	

	/**
	 * ChoiceImageUtil works out the image path for this result. An upload starts only when that
	 * path is non-empty and the result is RESULT_OK.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		String path = ChoiceImageUtil.getInstance().getPath(requestCode, data);

		if (!TextUtils.isEmpty(path)) {

			// Picked or captured images are uploaded, then saved as type "3" memos in the same way
			// as images from the input box.
			if (resultCode == Activity.RESULT_OK) {
				ServerInterfaceUtil.uploadImage(getActivity(), path, customer.getUsername(), new ServerInterfaceUtil.uploadFileLisenter() {
					
					@Override
					public void getServerPath(String serverPath) {
						// 图片上传后保存为图片备忘录
						ConsumerMemoBean memoBean = new ConsumerMemoBean();
				        memoBean.setMemourl(serverPath);
				        memoBean.setMemotype("3");
				        memoBean.setSid(customer.getSid());
				        memoBean.setTime(DateUtil.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
				        memoBean.setConsumer(customer.getUsername());
				        memoBean.setCid(customer.getCid());
				        
				        saveMemo(memoBean);
					}
				}, true, 50);
			}
		}

		

	}

	/**
	 * Stops and releases the shared media player so voice playback does not continue after the
	 * screen is gone, then posts event 211.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 停止并释放语音播放器
				SingletonMediaPlayer player = SingletonMediaPlayer.getInstance();
				if (player != null) {
					// Errors while stopping are caught and printed, so the event below is still
					// posted.
					try {
						player.stopRun();
						player.stop();
						player.setPath(null);
						player.releaseWackLock();

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				EventBus.getDefault().post(new EventBusBean(211));
	}

}
