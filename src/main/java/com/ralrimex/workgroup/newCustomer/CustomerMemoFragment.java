/*
 * Shows one customer's memos (text, voice and image) as a time-ordered list grouped under day
 * headers, and lets the user add new ones from the input tool box. The arguments supply the
 * customer and a voice-only flag, and onActivityCreated then builds the views and input box,
 * fetches the memos and installs the double-tap listener, in that order. Fetched memos are copied,
 * sorted, filtered, given day tags and handed to the adapter through the shared memoList. Voice
 * and image content is uploaded to the file server first, and the returned URL is saved as a memo
 * through addMemo. Admins get a delete menu on each row, and a successful delete reloads the whole
 * list.
 */
package com.ralrimex.workgroup.newCustomer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.GifEmotionBean;
import com.ralrimex.workgroup.baselibrary.beans.ImageBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.bean.MessageItem;
import com.ralrimex.workgroup.baselibrary.message.inputbox.FunctionOption;
import com.ralrimex.workgroup.baselibrary.message.inputbox.MessageInputToolBox;
import com.ralrimex.workgroup.baselibrary.message.inputbox.OnMessageSendListener;
import com.ralrimex.workgroup.baselibrary.util.ChoiceImageUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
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

public class CustomerMemoFragment extends BaseFragment implements
		IFragmentRequestPermission {
	/**
	 * Never read or written anywhere in this class.
	 */
	private List<String> tagList = new ArrayList<String>();

	private ViewGroup rootView;
	private TextView createPeopleView;
	private TextView createTimeView;
	private TextView createAddressView;
	private ListView historyListView;
	private MessageInputToolBox inputToolBox;

	/**
	 * Created in initViews; loadMemos and addMemo both assume it already exists when their server
	 * callbacks run.
	 */
	private MemoAdapter adapter;
	/**
	 * The list the adapter holds by reference. loadMemos replaces it with a fresh instance, and
	 * addMemo appends to it and then calls setMemos again so the adapter's cached count stays in
	 * step.
	 */
	private List<ConsumerMemoBean> memoList;

	/**
	 * Comes from the "customer_bean" argument and is never null after initDataWhenOnCreate; its
	 * cid, sid and username are stamped on every memo this screen creates.
	 */
	private CustomerBean customer;
	/**
	 * True only when the member's rid equals "1"; it decides whether rows show the delete menu.
	 */
	private boolean isAdmin;
	/**
	 * From the "isvoice" argument; when true, loadMemos keeps only memos whose type is "2".
	 */
	private boolean isVoice;
	// 用来判断当前是否触发了双击事件
	boolean doubleTapped = false;
	/**
	 * Set during a gesture once the finger strays more than 50 pixels from where it went down; the
	 * next ACTION_UP then counts as a scroll, not a tap.
	 */
	private boolean isMoved = false;
	private float downX = 0;
	private float downY = 0;
	/**
	 * The down position of the previous press, kept so a second tap can be checked for landing
	 * near the first.
	 */
	private float lastDownX = 0;
	private float lastDownY = 0;
	private float moveX;
	private float moveY;

	/**
	 * Receives input box events. Only text, single image, voice and function-grid clicks produce
	 * memos; the other callbacks do nothing.
	 */
	private OnMessageSendListener messageSendListener = new OnMessageSendListener() {

		@Override
		public void getText(String text) {
		}

		@Override
		public void onSelectedPagerChange(int selectedIndex, int lastSelectedIndex) {
		}

		@Override
		public void isFouseSendMessage(boolean isFocused) {
		}

		@Override
		public void sendXxtxMessage(String text, int type) {
			// Typed text becomes a type "1" memo. Its time uses the same millisecond pattern that
			// bindItem later parses and that the sorter compares as a string.
			final ConsumerMemoBean memo = new ConsumerMemoBean();
			memo.setMemo(text);
			memo.setMemotype("1");
			memo.setConsumer(customer.getUsername());
			memo.setSid(customer.getSid());
			memo.setTime(DateUtil.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
			memo.setCid(customer.getCid());
			addMemo(memo);
		}

		@Override
		public void sendSms(String clickText, int type) {
		}

		@Override
		public boolean sendMutiXxtxMessage(List<MessageItem> messageItems) {
			return false;
		}

		@Override
		public void sendXxtxMessage(String imagePath, int type,
				boolean isAutoResized, long fileLength) {
			/**
			 * 上传图片到文件服务器 生成 url 上传数据库
			 */
			ServerInterfaceUtil.uploadImage(getActivity(), imagePath,
					customer.getUsername(),
					new ServerInterfaceUtil.uploadFileLisenter() {
						@Override
						public void getServerPath(String url) {
							// Runs after the upload returns a URL; the memo stores the URL, type
							// "3" and the current time, then is saved through addMemo.
							final ConsumerMemoBean memo = new ConsumerMemoBean();
							memo.setMemourl(url);
							memo.setMemotype("3");
							memo.setTime(DateUtil.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
							memo.setConsumer(customer.getUsername());
							memo.setSid(customer.getSid());
							memo.setCid(customer.getCid());

							addMemo(memo);
						}
					}, true, 50);
		}

		@Override
		public void sendVoice(String clickText, int recordingTime,
				boolean isAutoResized, int utteranceType) {
			/**
			 * 上传语音到文件服务器 生成 url 上传数据库
			 */
			ServerInterfaceUtil.upload(getActivity(), clickText,
					customer.getUsername(),
					new ServerInterfaceUtil.uploadFileLisenter() {

						@Override
						public void getServerPath(String url) {
							// A null URL means no voice memo is created, so a failed upload leaves
							// the list unchanged.
							if (url != null) {
								final ConsumerMemoBean memo = new ConsumerMemoBean();
								memo.setMemourl(url);
								memo.setMemotype("2");
								// For voice memos the memo text holds the recording length;
								// bindItem reads it back as milliseconds.
								memo.setMemo(String.valueOf(recordingTime));
								memo.setConsumer(customer.getUsername());
								memo.setTime(DateUtil.getDateString(new Date(),
										"yyyy-MM-dd HH:mm:ss.SSS"));
								memo.setSid(customer.getSid());
								memo.setCid(customer.getCid());
								addMemo(memo);
							}
						}
					}, true,
					ResourceUtil.getStringById(R.string.upload_voice_ing));

		}

		@Override
		public void selectedFace(GifEmotionBean faceItem) {
		}

		@Override
		public void selectedFuncation(int functionType, View v) {
			// The option ids are the string resource ids that buildFunctionOptions used, so a
			// matching id picks the camera or the gallery. The chosen image comes back through
			// onActivityResult.
			if (functionType == ResourceUtil.getStringIdByName("people_sms_photo")) {
				ChoiceImageUtil.getInstance().takePhoto(getActivity());
			} else if (functionType == ResourceUtil
					.getStringIdByName("people_sms_picture")) {
				ChoiceImageUtil.getInstance().takePickture(getActivity());
			}
		}

		@Override
		public void sendSaveMoneyMessage(String text, boolean isShowClickProgress) {
		}

		@Override
		public void sendMutilImages(List<ImageBean> images,
				boolean isSendLocalImage, boolean isAutoResized) {
		}

		@Override
		public void sendTextFireBrun(String text, int type) {
		}

		@Override
		public void isReadySendMessage(boolean peopleCountIsSuitable,
				boolean textCountIsSuitable) {
		}

		@Override
		public void setUiAfterEditextChange(boolean haveText) {
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch nothing is set up, and the views, input box and list stay uninitialised.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		// initViews must run before loadMemos because the load callback writes to the adapter and
		// header views; initInputBox must run before the touch listener, which hides and drives
		// the box.
		initViews();
		initInputBox();
		loadMemos();
		setupTouchListener();
	}

	private void loadMemos() {
		// Replaced before the request, so the adapter keeps showing the old list until the
		// response arrives and setMemos swaps it in.
		memoList = new ArrayList<ConsumerMemoBean>();
		addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerMemo(customer.getCid(), customer.getSid(), customer.getUsername(), false, new IInterFace.ISelectConsumerMemoLisenter() {

			@Override
			public void getResult(List<ConsumerMemoBean> memos) {
				// A null response is treated as an empty list, so the header views are still
				// filled and the adapter is reset to empty.
				if (memos == null) memos=new ArrayList<ConsumerMemoBean>();
				if (!TextUtils.isEmpty(customer.getCname())) {
					ViewUtil.show(createPeopleView);
					// Shown only when the creator name is set: creator on the first line, then the
					// creation time, converted from the millisecond pattern to "yyyyMMdd
					// HH:mm:ss".
					createPeopleView.setText(ResourceUtil.getStringById(R.string.create_people, customer.getCname()) + "\n" + ResourceUtil.getStringById(R.string.create_time, DateUtil.changeDateFormat(customer.getCreatetime(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyyMMdd HH:mm:ss")));
				}
				if (!TextUtils.isEmpty(customer.getSourcename())) {
					ViewUtil.show(createTimeView);
					createTimeView.setText(ResourceUtil.getStringById(R.string.source) + customer.getSourcename() + "\n" + ResourceUtil.getStringById(R.string.create_time, DateUtil.changeDateFormat(customer.getCreatetime(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyyMMdd HH:mm:ss")));
				}
				if (!TextUtils.isEmpty(customer.getCreateaddress())) {
					ViewUtil.show(createAddressView);
					createAddressView.setText(ResourceUtil.getStringById(R.string.create_address, customer.getCreateaddress()));
				}

				// 设置上日期的标签
				List<String> dateTags=new ArrayList<String>();
				// Copies the response before sorting, so the caller's list is not reordered.
				memos = new ArrayList<ConsumerMemoBean>(memos);
				Collections.sort(memos, new TimeComparator());
				// Holds a sentinel that no real "yyyy-MM-dd  week" string equals, so the first
				// memo with a time always gets a tag. Later memos get one only when their day
				// differs from the memo before them. Tags follow the listed memos in time order,
				// after the voice filter.
				String dateTag="dateTag";
				for (ConsumerMemoBean memo : memos) {
					// Memos with no time are skipped entirely, so they are neither tagged nor
					// listed.
					if (TextUtils.isEmpty(memo.getTime())) continue;
					if (isVoice && !"2".equals(memo.getMemotype())) continue;
					String time = memo.getTime();
					Date date=null;
					try {
						date = DateUtil.getDate(time);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					String weekString = DateUtil.DateToWeek(date);
					String dateString = DateUtil.getDateString(date,"yyyy-MM-dd") + "  " + weekString;
					if (date != null) {
						DateUtil.getSmsDisPlayDate(date.getTime());
					}
					if (!dateTag.equals(dateString)) {
						dateTag = dateString;
						memo.setDateTag(dateTag);
					}
					if (isVoice) {	// 如果单独列出语音备忘录，则将其他类型的备忘录过滤
						if ("2".equals(memo.getMemotype())) {
							memoList.add(memo);
						}
					}else {
						memoList.add(memo);
					}
				}
				// Sorted again even though the source was already in time order; this keeps
				// memoList ascending before the adapter sees it.
				Collections.sort(memoList, new TimeComparator());
				adapter.setMemos(memoList);
			}
		}));
	}

	@Override
	public void onSuccess(int requestCode) {
		// Forwards a granted permission to the input box, which issued the request.
		inputToolBox.requestPermissionSuccess(requestCode);
	}

	/**
	 * Orders memos by their time strings, oldest first. Because the stored pattern is zero-padded
	 * from year down to milliseconds, string order matches time order; for example "08:59:00.000"
	 * sorts before "09:00:00.000".
	 */
	class TimeComparator implements Comparator {

		@Override
		public int compare(Object object1, Object object2) {// 实现接口中的方法
			// 以时间排序
			ConsumerMemoBean user1 = (ConsumerMemoBean) object1; // 强制转换
			ConsumerMemoBean user2 = (ConsumerMemoBean) object2;
			return compareTime(user1, user2);
		}

		/*
		 * 升序
		 */
		public int compareTime(ConsumerMemoBean user1, ConsumerMemoBean user2) {
			String time1 = user1.getTime();
			String time2 = user2.getTime();
			// String.valueOf turns a null time into the text "null", so the comparison never
			// throws on a missing time.
			return String.valueOf(time1).compareTo(String.valueOf(time2));
		}
	}

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		Bundle data = getArguments();
		// Requires arguments to be set; a missing customer falls back to an empty CustomerBean
		// below, so later getters return the bean's defaults.
		this.customer = (CustomerBean) data.getSerializable("customer_bean");
		this.isVoice  = Boolean.valueOf(data.getBoolean("isvoice"));
		if (this.customer == null) {
			this.customer = new CustomerBean();
		}
		// 是否为管理员
		isAdmin = PersonInfoManager.getInstance().getMemberBean().getRid().equals("1");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The top padding equals the top bar height, so the content starts below the bar.
		rootView = (ViewGroup) inflater.inflate(R.layout.wc_customer_memo_fragment_layout, container, false);
		getTopBar().setTopBarTitle(ResourceUtil.getStringById(R.string.customer_memo));
		rootView.setPadding(0, getTopBarHeight(), 0, 0);
		return rootView;
	}

	/**
	 * Caches one row's child views, looked up once when the row is inflated and reused when
	 * ListView recycles the row.
	 */
	public class MemoViewHolder {
		public TextView dateView;// 显示发送时间
		public TextView dateTagView;// 显示日期
		public LinearLayout textContentLayout;
		public RelativeLayout voiceContentLayout;
		public LinearLayout imageContentLayout;
		public TextView textView;
		public ImageView imageView;
		public ImageView menuView;
		public TextView voiceTimeView;
		public UrlVoiceSeekBar voiceSeekBar;

		public MemoViewHolder(View convertView) {
			dateTagView = (TextView) convertView.findViewById(com.ralrimex.inoutstock.R.id.text_record_date_tag);
			dateView = (TextView) convertView.findViewById(com.ralrimex.inoutstock.R.id.text_record_date);
			textContentLayout = (LinearLayout) convertView.findViewById(R.id.text_record_content_layout);
			voiceContentLayout = (RelativeLayout) convertView.findViewById(R.id.voice_record_content_layout);
			imageContentLayout = (LinearLayout) convertView.findViewById(R.id.image_record_content_layout);
			textView = (TextView) convertView.findViewById(R.id.text_record_cotent);
			imageView = (ImageView) convertView.findViewById(R.id.image_record_view);
			voiceTimeView = (TextView) convertView.findViewById(com.zenralia.phone.R.id.voice_record_time);
			menuView = (ImageView) convertView.findViewById(R.id.img_menu);
			voiceSeekBar = (UrlVoiceSeekBar) convertView.findViewById(R.id.voice_record_seekbar);
		}
	}

	/**
	 * Binds memos to rows. Each row shows exactly one of the text, voice or image layouts, chosen
	 * by the memo type.
	 */
	class MemoAdapter extends BaseAdapter {
		private List<ConsumerMemoBean> memos;
		/**
		 * Cached at setMemos, so any change to the list only shows up after setMemos or
		 * notifyDataSetChanged is called again.
		 */
		private int count;

		public void setMemos(List<ConsumerMemoBean> memos) {
			// Keeps the caller's list itself, not a copy; a null list gives a count of zero.
			this.memos = memos;
			if (this.memos != null) {
				count = this.memos.size();
			} else {
				count = 0;
			}
			notifyDataSetChanged();
		}

		public ConsumerMemoBean getMemo(int index) {
			return this.memos.get(index);
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			return getMemo(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			// Rows are not clickable as list items; clicks are handled by the menu icon and the
			// image inside each row.
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MemoViewHolder holder = null;
			// A recycled row already carries its holder in its tag, which is set when the row is
			// first inflated.
			if (convertView != null) {
				holder = (MemoViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.wc_customer_memo_list_item_layout, parent, false);
				holder = new MemoViewHolder(convertView);
				convertView.setTag(holder);
			}
			final ConsumerMemoBean memo = memos.get(position);
			// A null entry is returned as the recycled row without rebinding, so it shows whatever
			// that row held before.
			if (memo == null) return convertView;
			bindItem(memo, holder, position);
			return convertView;
		}

		private void bindItem(final ConsumerMemoBean memo, MemoViewHolder holder, final int position) {
			// 设置记录的时间
			if (!TextUtils.isEmpty(memo.getTime())) {
				holder.dateView.setText(DateUtil.changeDateFormat(memo.getTime(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss"));
			}
			
			// 设置上记录所属的日期
			String dateString = memo.getDateTag();
			// Only the first memo of each day carries a tag, so the header shows on that row and
			// is hidden on the others.
			if (dateString != null) {
				holder.dateTagView.setVisibility(View.VISIBLE);
				holder.dateTagView.setText(dateString);
			}else {
				holder.dateTagView.setVisibility(View.GONE);
			}
			
			
			// 文字消息则显示文字，图片消息显示图片，声音消息显示声音
			if (memo.getMemotype().equals("1")) {// 设置文字记录
				// When the record flag is set, the memo text is rendered as HTML; otherwise it is
				// shown as plain text.
				if (memo.isIsrecord()) {// 记录内容按HTML显示
					holder.textView.setText(Html.fromHtml(memo.getMemo()));
				} else {
					holder.textView.setText(memo.getMemo());
				}
				holder.textView.setTextIsSelectable(true);
				holder.textContentLayout.setVisibility(View.VISIBLE);
				holder.voiceContentLayout.setVisibility(View.GONE);
				holder.imageContentLayout.setVisibility(View.GONE);
				if (isAdmin) {
					ViewUtil.show(holder.menuView);
					// The listener captures this row's memo, so it is set again on each bind,
					// because recycled rows get a new memo.
					holder.menuView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showMemoMenu(memo);
						}
					});
				}else {
					ViewUtil.hide(holder.menuView);
				}
			} else if (memo.getMemotype().equals("2")) {// 设置语音记录
				holder.textContentLayout.setVisibility(View.GONE);
				holder.voiceContentLayout.setVisibility(View.VISIBLE);
				holder.imageContentLayout.setVisibility(View.GONE);
				if (isAdmin) {
					ViewUtil.show(holder.menuView);
					holder.menuView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showMemoMenu(memo);
						}
					});
				}else {
					ViewUtil.hide(holder.menuView);
				}
				holder.voiceSeekBar.setUrlPath(memo.getMemourl());
				// A voice memo with no stored length is given "1000", and both a zero and an
				// unparseable value also fall back to 1000 below, so at least one second is shown.
				if (TextUtils.isEmpty(memo.getMemo())) {
					memo.setMemo("1000");
				}
				long time = 0;
				try {
					time = Long.valueOf(memo.getMemo());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (time == 0)  time = 1000;
				// The length in milliseconds is formatted with the minute-second pattern, and
				// shorter recordings show only its tail: 2, 3 or 4 characters depending on the
				// range. For example, 7000 gives "00′07″", of which the last two characters "7″"
				// are shown.
				String timeFormat = DateUtil.getDateString(new Date(time), "mm′ss″");
				if (time < 10000) {//10"以内
					holder.voiceTimeView.setText(timeFormat.subSequence(timeFormat.length()-2, timeFormat.length()));
				}else if (time>10000 && time<600000) {//10"-9'59"内
					holder.voiceTimeView.setText(timeFormat.subSequence(timeFormat.length()-3, timeFormat.length()));
				}else if (time>600000 && time<6000000) {//10'-99'内
					holder.voiceTimeView.setText(timeFormat.subSequence(timeFormat.length()-4, timeFormat.length()));
				}else {//100'以上
					holder.voiceTimeView.setText(timeFormat);
				}
			} else if (memo.getMemotype().equals("3")) {// 设置图片记录
				holder.textContentLayout.setVisibility(View.GONE);
				holder.voiceContentLayout.setVisibility(View.GONE);
				holder.imageContentLayout.setVisibility(View.VISIBLE);
				if (isAdmin) {
					ViewUtil.show(holder.menuView);
					holder.menuView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showMemoMenu(memo);
						}
					});
				}else {
					ViewUtil.hide(holder.menuView);
				}
				holder.imageView.setAdjustViewBounds(true);
				// Loads the image from its URL with xUtils, using the shared bitmap options.
				x.image().bind(holder.imageView, memo.getMemourl(),SingleBitmapUtils.getSingleOptions(getActivity(), false));
				holder.imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the image viewer with a one-element list holding this memo's URL,
						// starting at index 0.
						List<String> imagePaths = new ArrayList<String>();
						imagePaths.add(memo.getMemourl());
						NavigateUtil.startMsgDetailImageActivity(getActivity(), imagePaths, 0, false);
					}
				});
			}
		}
	}

	/**
	 * 备忘的操作弹窗
	 * @param memo
	 */
	private void showMemoMenu(final ConsumerMemoBean memo){
		// Built with automatic popup off and shown as a dialog; it offers one item, delete, with
		// id 1.
		PopupMenu menu = new PopupMenu(getActivity());
		menu.setAutoPopup(false);
		menu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

			@Override
			public void registerMenu(Menu menu) {
				menu.add(1, 1,0,R.string.delete);
			}

			@Override
			public void onPrepareMenu(Menu menu) {
			}

			@Override
			public boolean onMenuItemSelected(MenuItem item, MenuItem item2) {
				if (item.getItemId() == 1) {
					// Deletes the memo by id on the server. On success it posts an event and
					// reloads everything through loadMemos instead of editing memoList in place.
					LogicHttpImpl.create(getActivity()).deleteConsumerMemo(memo.getId(),false,true,new IInterFace.IOkOrFailureLisenter() {
						@Override
						public void getResult(boolean isOk) {
							// 删除备忘录之后，通知列表刷新
							if (isOk) {
								EventBus.getDefault().post(new EventBusBean(500));
								loadMemos();
							}
						}
					});
				}
				return true;
			}
		});
		menu.setArrowOrientation(MenuHelper.ArrowOrientation.Left_Up);
		menu.setOrangeTheme(false);
		menu.showAsDialog("操作");
	}

	/**
	 * 用来监听是不是双击事件
	 */
	public void setupTouchListener(){
		// Tells a single tap from a double tap on the list. A single tap hides the input box after
		// 300 ms; a quick double tap on nearly the same spot opens the voice-note dialog. The
		// listener always returns false, so the list still scrolls and its rows still get the
		// events.
		historyListView.setOnTouchListener(new View.OnTouchListener() {
			/**记录按下的次数*/
			private int tapCount=0;
			/**第一次按下的时间*/
			private Long firstTapTime=null;
			/**第二次按下的时间*/
			private Long secondTapTime=null;
			/**定时器对象*/
			private Timer timer;
			private TimerTask timerTask;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				//判断按下的方式
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					//如果是按下
					lastDownX = downX;
					lastDownY = downY;
					downX = event.getX();
					downY = event.getY();
					isMoved = false;
					break;
				case MotionEvent.ACTION_MOVE:
					//判断移动值
					moveX = event.getX() - downX;
					moveY = event.getY() - downY;
					if (Math.abs(moveX) > 50 || Math.abs(moveY) > 50) {
						isMoved = true;
					}
					break;
				case MotionEvent.ACTION_UP:
					//判断是否有移动
					if (isMoved) {
						//移动，关闭输入框，计数为0
						if (inputToolBox != null) {
							inputToolBox.hide();
						}
						tapCount=0;
						return false;
					}
					tapCount++;
					// Cleared on each counted tap and set by the second one; the pending timer
					// task reads it to know whether a double tap took over.
					doubleTapped=false;

					//判断是第几单击
					if (tapCount == 1) {
						//第一次
						firstTapTime=System.currentTimeMillis();
						// The task runs on the Timer's thread, so its work is done through
						// mHandler on the UI thread, and the Timer ends itself once it fires.
						// doubleTapped stops it from acting once a second tap has arrived.
						timer=new Timer();
						final Timer taskTimer=timer;
						timerTask=new TimerTask() {//延时300毫秒，生成一个task,跟定时器关联起来。
							@Override
							public void run() {
								taskTimer.cancel();
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										tapCount=0;
										if(!doubleTapped){
											if (inputToolBox != null) {
												inputToolBox.hide();
											}
											lastDownX = 0;
											lastDownY = 0;
											downX = 0;
											downY = 0;
										}
									}
								});
							}
						};
						// If no second tap has come within 300 ms, the task hides the input box,
						// resets the count and clears the stored positions.
						timer.schedule(timerTask, 300);	//300毫秒之内，如果没有双击，就隐藏输入框
					} else if (tapCount == 2) {
						//如果是双击
						doubleTapped = true;
						secondTapTime = System.currentTimeMillis();
						// A double tap needs both taps within 300 ms of each other and both
						// presses within 50 pixels of each other on each axis. For example, downs
						// at x 100 and 130 pass, and downs at 100 and 160 fail.
						if ((secondTapTime-firstTapTime) < 300 && isMoved==false && Math.abs(downX - lastDownX)<50 && Math.abs(downY - lastDownY)<50) {
							//并且在300毫秒之内，显示录音备忘弹窗
							if (inputToolBox != null) {
								inputToolBox.hide();
							}
							inputToolBox.showSendNoteVoiceDialog();
						}
						// The positions, count and times are reset whether or not the double tap
						// qualified, so a third tap starts a new sequence.
						lastDownX = 0;
						lastDownY = 0;
						downX = 0;
						downY = 0;
						tapCount=0;
						firstTapTime=null;
						secondTapTime=null;
					}
					break;
				}
				return false;
			}
		});
	}

	private void initInputBox() {
		inputToolBox = (MessageInputToolBox) rootView.findViewById(R.id.note_input_box);

		inputToolBox.initView(getActivity());
		// Both the listener and the function grid must be set before the user can act, or memo
		// sends and camera or gallery choices would go nowhere.
		inputToolBox.setType(1);
		inputToolBox.setOnMessageSendListener(messageSendListener);
		inputToolBox.initCommonFuctionGridview(buildFunctionOptions(getActivity()));
	}

	private List<FunctionOption> buildFunctionOptions(Context context) {
		List<FunctionOption> functions = new ArrayList<FunctionOption>();
		// The string resource ids passed here serve as the option ids that selectedFuncation
		// compares against.
		functions.add(new FunctionOption(context, ResourceUtil.getStringIdByName("people_sms_picture"), ResourceUtil.getDrawableIdByName("ku_people_common_take_picture"), true, true, null));
		functions.add(new FunctionOption(context, ResourceUtil.getStringIdByName("people_sms_photo"), ResourceUtil.getDrawableIdByName("ku_people_common_take_photo"), true, true, null));
		return functions;
	}

	private void initViews() {
		createPeopleView = (TextView) rootView.findViewById(R.id.cteate_people);
		createTimeView = (TextView) rootView.findViewById(R.id.cteate_time);
		createAddressView = (TextView) rootView.findViewById(R.id.cteate_address);
		historyListView = (ListView) rootView.findViewById(R.id.history_records_listview);
		// Adds a blank footer half the bottom bar height tall, excluded from selection, which
		// leaves space below the last row.
		FrameLayout views=new FrameLayout(mApplicationContext);
		View view= new View(mApplicationContext);
		view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getBottomBarHeight()/2));
		views.addView(view);
		views.setClickable(false);
		historyListView.addFooterView(views,null,false);
		historyListView.setDivider(null);
		historyListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		historyListView.setFocusable(true);
		historyListView.setScrollingCacheEnabled(false);
		adapter = new MemoAdapter();
		historyListView.setAdapter(adapter);
		// memoList is still null at this point, so the adapter starts with a count of zero until
		// loadMemos fills it.
		adapter.setMemos(memoList);
		historyListView.post(new Runnable() {
			@Override
			public void run() {
				// Posted so it runs after the list has been laid out, scrolling to the last, and
				// therefore newest, row.
				historyListView.setSelection(adapter.getCount() - 1);
			}
		});
	}

	protected void addMemo(final ConsumerMemoBean memo) {
		// Saves the memo on the server first; only a successful insert adds it to the local list,
		// so a failed save leaves the screen unchanged.
		addHttpHandler(LogicHttpImpl.create(getActivity()).insertConsumerMemo(memo, true, new IInterFace.IOkOrFailureLisenter() {
			@Override
			public void getResult(boolean isOk) {
				if (isOk) {
					// Appended without sorting; a new memo carries the current time, so it
					// normally belongs at the end of the ascending list.
					memoList.add(memo);
					// 设置上日期的标签
					String dateTag="dateTag";
					// Tags are recomputed over the whole list with the same day-change rule as
					// loadMemos, so a memo from a new day gets a header. Existing tags are only
					// ever set here, never cleared.
					for (ConsumerMemoBean memo2 : memoList) {
						if (TextUtils.isEmpty(memo2.getTime())) continue;
						String time = memo2.getTime();
						Date date=null;
						try {
							date = DateUtil.getDate(time);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						String weekString = DateUtil.DateToWeek(date);
						String dateString = DateUtil.getDateString(date,"yyyy-MM-dd") + "  " + weekString;
						if (date != null) {
							DateUtil.getSmsDisPlayDate(date.getTime());
						}
						if (!dateTag.equals(dateString)) {
							dateTag = dateString;
							memo2.setDateTag(dateTag);
						}
					}
					adapter.setMemos(memoList);
					EventBus.getDefault().post(new EventBusBean(211));

				}
			}
		}));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//得到图片的路径，上传
		String imagePath = ChoiceImageUtil.getInstance().getPath(requestCode, data);
		if (!TextUtils.isEmpty(imagePath)) {
			if (resultCode == Activity.RESULT_OK) {
				/**
				 * 上传图片到文件服务器 生成 url 上传数据库
				 */
				ServerInterfaceUtil.uploadImage(getActivity(), imagePath, customer.getUsername(), new ServerInterfaceUtil.uploadFileLisenter() {
							@Override
							public void getServerPath(String url) {
								final ConsumerMemoBean memo = new ConsumerMemoBean();
								memo.setMemourl(url);
								memo.setMemotype("3");
								memo.setSid(customer.getSid());
								memo.setTime(DateUtil.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
								memo.setConsumer(customer.getUsername());
								memo.setCid(customer.getCid());
								addMemo(memo);
							}
						}, true, 50);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops and resets the shared SingletonMediaPlayer and releases its wake lock when the
		// fragment is destroyed. Any exception is only logged, so the event below is still posted.
		SingletonMediaPlayer instance = SingletonMediaPlayer.getInstance();
		if (instance != null) {
			try {
				instance.stopRun();
				instance.stop();
				instance.setPath(null);
				instance.releaseWackLock();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		EventBus.getDefault().post(new EventBusBean(211));

	}
}
