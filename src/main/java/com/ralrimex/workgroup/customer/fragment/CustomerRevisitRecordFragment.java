/*
 * Shows the notes recorded for one customer revisit as a list of text, voice and picture entries,
 * and lets the user add entries through an input toolbox. initDataWhenOnCreate reads the revisit
 * and customer from the arguments. onActivityCreated then builds the list and toolbox, fetches the
 * stored entries and installs a tap handler. Every new entry, whether typed, recorded, chosen or
 * photographed, becomes a bean that saveDocument inserts on the server. Only after the server
 * accepts it does the bean join documentList, the one list the adapter renders. Photos pass
 * through request codes 1003 and 1002, gallery images through 1001, before upload.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.GifEmotionBean;
import com.ralrimex.workgroup.baselibrary.beans.ImageBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.bean.MessageItem;
import com.ralrimex.workgroup.baselibrary.message.inputbox.FunctionOption;
import com.ralrimex.workgroup.baselibrary.message.inputbox.MessageInputToolBox;
import com.ralrimex.workgroup.baselibrary.message.inputbox.OnMessageSendListener;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.baselibrary.util.SingletonMediaPlayer;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.UrlVoiceSeekBar;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.RevisitDetailBean;
import com.ralrimex.workgroup.beans.RevisitDocumentDetailBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.x;

public class CustomerRevisitRecordFragment extends BaseFragment {
	/** 拍照路径 **/
	protected String photoDir;
	/** 拍照名字 **/
	protected String photoFileName;
	/**
	 * Root of the layout inflated in onCreateView; initListView and initInputBox look up their
	 * views in it, so they only work after onCreateView has run.
	 */
	private ViewGroup rootView;
	private ListView historyListView;
	private MessageInputToolBox inputToolBox;

	/** 回访实体 **/
	private RevisitDetailBean revisitDetail;
	/** 客户信息 **/
	private CustomerBean customer;
	/** 公司信息 **/
	private CompanyBean company;

	/**
	 * The same list object is handed to the adapter, so loadDocuments and saveDocument append to
	 * what the list view shows; it stays null until onActivityCreated creates it.
	 */
	private List<RevisitDocumentDetailBean> documentList;
	private RevisitRecordAdapter recordAdapter;

	private List<String> pendingImagePaths = new ArrayList<String>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// On first launch the method stops here, leaving documentList, the list view and the
		// toolbox unset, and nothing is loaded.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}

		// Must exist before initListView hands it to the adapter and before the load callback
		// appends to it.
		documentList = new ArrayList<RevisitDocumentDetailBean>();
		// Cached once; its cid is stamped on every entry this fragment saves.
		company = PersonInfoManager.getInstance().getCompanyBean();
		initListView();
		initInputBox();
		// Runs after initListView because its callback calls recordAdapter.setDocuments.
		loadDocuments();
		initTouchListener();
	}

	/**
	 * Requests all entries for the revisit's crdid within the company's cid, then converts their
	 * times for display and marks where a new day starts.
	 */
	private void loadDocuments() {
		CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
		addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerDocumentDetail(companyBean.getCid(), revisitDetail.getCrdid(), false, new IInterFace.IDocumentDetailLisenter() {

			@Override
			public void getResult(List<RevisitDocumentDetailBean> list) {
				if (list != null && list.size() > 0) {
					documentList.addAll(list);
					// The formatted date always contains two spaces and this start value has none,
					// so the first bean always gets a date tag.
					String selectedDateTag = "dateTag";
					for (RevisitDocumentDetailBean bean : list) {
						String time = bean.getModifytime();

						Date dateTime = null;
						try {
							dateTime = DateUtil.getDate(time);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						String week = DateUtil.DateToWeek(dateTime);
						// Header text is the day as yyyy-MM-dd, two spaces, then the weekday.
						String date = DateUtil.getDateString(dateTime, "yyyy-MM-dd") + "  " + week;
						if (dateTime != null) {
							// Overwrites the raw timestamp with its display form; the bean already
							// sits in documentList, so the row shows the converted value.
							bean.setModifytime(DateUtil.getSmsDisPlayDate(dateTime.getTime()));
						}
						// A tag is set only when a bean's day differs from the previous bean's, so
						// entries on day one, day one, day two get headers on the first and third
						// only. Beans added later by saveDocument never pass through here and
						// carry no tag.
						if (!selectedDateTag.equals(date)) {
							selectedDateTag = date;
							bean.setDateTag(selectedDateTag);
						}
					}
					// The adapter caches the count, so it must be told again after the list grows.
					recordAdapter.setDocuments(documentList);
				}
			}
		}));

	}

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		Bundle extras = getArguments();
		// The arguments must carry both beans; crdid from the revisit is needed for every load and
		// save.
		revisitDetail = (RevisitDetailBean) extras.getSerializable("revisit_detail_bean");
		customer = (CustomerBean) extras.getSerializable("CustomerBean");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.wc_customer_revisit_note_layout, container, false);
		// Top padding equal to the top bar's height keeps the content below the bar.
		rootView.setPadding(0, getTopBarHeight(), 0, 0);
		getTopBar().setTopBarTitle(R.string.revisit_detail);
		return rootView;
	}

	// 是否点击为两次事件
	boolean tapInProgress = false;
	// 是否滚动
	private boolean isScrolling = false;
	/**
	 * Holds the current and the previous press position, so a double tap can require both presses
	 * to land close together.
	 */
	private float downX = 0, downY = 0, prevDownX = 0, prevDownY = 0, deltaX, deltaY;

	public void initTouchListener() {
		historyListView.setOnTouchListener(new View.OnTouchListener() {

			// Tap count and timer live in the listener and persist across touch events.
			private int tapCount = 0;
			private Long firstTapTime = null;
			private Long secondTapTime = null;

			private Timer timer;
			private TimerTask timerTask;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						// The previous press is kept before the new one overwrites it, for the
						// distance check on the second tap.
						prevDownX = downX;
						prevDownY = downY;
						downX = event.getX();
						downY = event.getY();
						isScrolling = false;
					}
						break;

					case MotionEvent.ACTION_MOVE: {
						deltaX = event.getX() - downX;
						deltaY = event.getY() - downY;
						// A finger travelling more than 50 pixels on either axis turns the gesture
						// into a scroll.
						if (Math.abs(deltaX) > 50 || Math.abs(deltaY) > 50) {
							isScrolling = true;
						}
					}
						break;

					case MotionEvent.ACTION_UP: {
						// Ending a scroll hides the toolbox and clears the count, so the next
						// press starts a fresh tap sequence.
						if (isScrolling) {
							if (inputToolBox != null) {
								inputToolBox.hide();
							}
							tapCount = 0;
							break;
						}
						tapCount++;
						tapInProgress = false;
						// First tap starts a 300 ms timer. If no second tap arrives, the task runs
						// on the Timer thread, resets the count and posts the hide through
						// mHandler, because view calls must run on the main thread.
						if (tapCount == 1) {
							firstTapTime = System.currentTimeMillis();
							timer = new Timer();
							final Timer taskTimer = timer;
							timerTask = new TimerTask() {
								@Override
								public void run() {
									// Cancelling its own timer ends the Timer thread after this
									// single run.
									taskTimer.cancel();
									tapCount = 0;
									if (!tapInProgress) {
										mHandler.post(new Runnable() {
											@Override
											public void run() {
												// 单击时执行的操作
												if (inputToolBox != null) {
													inputToolBox.hide();
												}
											}
										});
										prevDownX = 0;
										prevDownY = 0;
										downX = 0;
										downY = 0;
									}
								}
							};

							timer.schedule(timerTask, 300);
						} else if (tapCount == 2) {
							tapInProgress = true;
							secondTapTime = System.currentTimeMillis();
							if (((secondTapTime - firstTapTime) < 300) && !isScrolling && (Math.abs(downX - prevDownX) < 50) && (Math.abs(downY - prevDownY) < 50)) {
								// 双击时执行的操作
								if (inputToolBox != null) {
									inputToolBox.hide();
								}
								inputToolBox.showSendNoteVoiceDialog();
							}

							// Positions, count and times are all cleared so a third tap begins a
							// new sequence.
							prevDownX = 0;
							prevDownY = 0;
							downX = 0;
							downY = 0;

							tapCount = 0;
							firstTapTime = null;
							secondTapTime = null;
						}
					}
						break;
				}
				// Returning false leaves the event to the ListView, so scrolling still works.
				return false;
			}
		});
	}

	private void initInputBox() {
		inputToolBox = (MessageInputToolBox) rootView.findViewById(R.id.note_input_box);
		inputToolBox.initView(getActivity());
		// 0 ，工作圈聊天，1是客户备注，2是名片包信息
		inputToolBox.setType(1);
		inputToolBox.setOnMessageSendListener(messageSendListener);
		// Each option is keyed by a string resource id; selectedFuncation compares the selected
		// position against those same ids.
		inputToolBox.initCommonFuctionGridview(buildFunctionOptions(getActivity()));
	}

	private List<FunctionOption> buildFunctionOptions(Context context) {
		List<FunctionOption> functionOptionList = new ArrayList<FunctionOption>();
		functionOptionList.add(new FunctionOption(context, ResourceUtil.getStringIdByName("people_sms_picture"), ResourceUtil.getDrawableIdByName("ku_people_common_take_picture"), true, true, null));
		functionOptionList.add(new FunctionOption(context, ResourceUtil.getStringIdByName("people_sms_photo"), ResourceUtil.getDrawableIdByName("ku_people_common_take_photo"), true, true, null));
		return functionOptionList;
	}

	private void initListView() {
		historyListView = (ListView) rootView.findViewById(R.id.history_records_listview);

		// Adds a blank footer, half the bottom bar's height, below the last record; the false
		// argument keeps it from being selected.
		FrameLayout footLayout = new FrameLayout(mApplicationContext);
		View footView = new View(mApplicationContext);
		FrameLayout.LayoutParams footLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getBottomBarHeight() / 2);
		footView.setLayoutParams(footLayoutParams);
		footLayout.addView(footView);
		footLayout.setClickable(false);
		historyListView.addFooterView(footLayout, null, false);

		historyListView.setDivider(null);
		historyListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		historyListView.setFocusable(true);
		historyListView.setScrollingCacheEnabled(false);
		recordAdapter = new RevisitRecordAdapter();
		historyListView.setAdapter(recordAdapter);
		// The list is still empty here; loadDocuments fills it later.
		recordAdapter.setDocuments(documentList);
	}

	/**
	 * Inserts the entry on the server. Only on success does the bean join the shown list and event
	 * code 113 get posted; a failed insert leaves the list unchanged.
	 */
	protected void saveDocument(final RevisitDocumentDetailBean bean) {
		addHttpHandler(LogicHttpImpl.create(getActivity()).insertConsumerDocumentDetail(bean, false, new IInterFace.IOkOrFailureLisenter() {
			@Override
			public void getResult(boolean isOk) {
				if (isOk) {
					documentList.add(bean);
					recordAdapter.setDocuments(documentList);
					EventBus.getDefault().post(new EventBusBean(113));
				}
			}
		}));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 1003 is the camera capture started in selectedFuncation; its photo goes to a result
		// activity, which comes back as 1002. 1001 is the gallery chooser.
		if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
			// photoDir and photoFileName were set in selectedFuncation just before the camera
			// started; the captured file sits at that path.
			String pathPhoto = photoDir + photoFileName;
			Intent intent = new Intent();
			intent.setClassName(getActivity(), "com.ralrimex.workgroup.activity.PhotoPickResultActivity");// 给其设置下上下文、类名
			intent.putExtra("IsAublmOrCapture", 1);
			intent.putExtra("path", pathPhoto);
			intent.putExtra("type", 1);
			getActivity().startActivityForResult(intent, 1002);
		} else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) { // 选择照片
			// The chooser returns a local file path, which is uploaded before a picture entry is
			// saved.
			String path = data.getStringExtra("path");
			ServerInterfaceUtil.uploadImage(getActivity(), path, customer.getUsername(), new ServerInterfaceUtil.uploadFileLisenter() {
				@Override
				public void getServerPath(final String str) {
					RevisitDocumentDetailBean bean = new RevisitDocumentDetailBean();
					bean.setDetail(str);
					bean.setType("P");
					bean.setCid(company.getCid());
					bean.setCrdid(revisitDetail.getCrdid());

					saveDocument(bean);
				}
			}, false, 50);
		} else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
			// The photo is uploaded from the same capture path once the result activity returns
			// OK.
			String pathPhoto = photoDir + photoFileName;
			ServerInterfaceUtil.uploadImage(getActivity(), pathPhoto, customer.getUsername(), new ServerInterfaceUtil.uploadFileLisenter() {
				@Override
				public void getServerPath(String str) {
					RevisitDocumentDetailBean bean = new RevisitDocumentDetailBean();
					bean.setDetail(str);
					bean.setType("P");
					bean.setCid(company.getCid());
					bean.setCrdid(revisitDetail.getCrdid());

					saveDocument(bean);
				}
			}, false, 50);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops and resets the shared player so voice playback started from a row does not outlive
		// the fragment; any exception is only printed, so teardown continues.
		SingletonMediaPlayer mp = SingletonMediaPlayer.getInstance();
		if (mp != null) {
			try {
				mp.stopRun();
				mp.stop();
				mp.setPath(null);
				mp.releaseWackLock();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Only selectedFuncation, the two sendXxtxMessage overloads and sendVoice act; each builds a
	 * bean of type T for text, P for picture or V for voice, carrying cid and crdid, and passes it
	 * to saveDocument.
	 */
	private OnMessageSendListener messageSendListener = new OnMessageSendListener() {

		@Override
		public void sendSms(String date, int maxSize) {
		}

		@Override
		public boolean sendMutiXxtxMessage(List<MessageItem> messageItems) {
			return false;
		}

		@Override
		public void sendMutilImages(List<ImageBean> images, boolean youtu, boolean isSendZipPic) {
		}

		@Override
		public void onSelectedPagerChange(int currentPagerPos, int scrollstate) {
		}

		@Override
		public void selectedFuncation(int selectedPostion, View view) {
			if (selectedPostion == ResourceUtil.getStringIdByName("people_sms_photo")) {// 拍照
				// The file is named after the current time to the second and stored in fields, so
				// onActivityResult can rebuild the same path.
				photoDir = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera/";
				Date d = new Date(System.currentTimeMillis());
				String nowTime = DateUtil.getDateString(d, "yyyyMMdd_HHmmss");
				photoFileName = nowTime + ".jpg";

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				Uri imageUri = Uri.fromFile(new File(photoDir, photoFileName));
				intent.putExtra("orientation", 0);
				// EXTRA_OUTPUT makes the camera write the full image to that file, which is why
				// the 1003 result never reads the returned intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				getActivity().startActivityForResult(intent, 1003);
			} else if (selectedPostion == ResourceUtil.getStringIdByName("people_sms_picture")) {// 图片
				Intent intent = new Intent();// 实例化intent
				intent.setClassName(getActivity(), "com.ralrimex.workgroup.main.ChoiceImagesActivity");
				intent.putExtra("type", 2);
				intent.putExtra("isorangetheme", true);
				// The chooser's result comes back as request 1001.
				getActivity().startActivityForResult(intent, 1001);
			}
		}

		@Override
		public void sendXxtxMessage(String str, int number) {
			final RevisitDocumentDetailBean bean = new RevisitDocumentDetailBean();
			bean.setDetail(str);
			bean.setType("T");
			bean.setCid(company.getCid());
			bean.setCrdid(revisitDetail.getCrdid());

			saveDocument(bean);
		}

		@Override
		public void sendXxtxMessage(String str, int maxSize, boolean isSendZipPic, long facfeeid) {
			// Here str is a local image path; the callback's own parameter str is the server path
			// that gets saved.
			ServerInterfaceUtil.uploadImage(getActivity(), str, customer.getUsername(), new ServerInterfaceUtil.uploadFileLisenter() {
				@Override
				public void getServerPath(final String str) {
					RevisitDocumentDetailBean bean = new RevisitDocumentDetailBean();
					bean.setDetail(str);
					bean.setType("P");
					bean.setCid(company.getCid());
					bean.setCrdid(revisitDetail.getCrdid());

					saveDocument(bean);
				}
			}, true, 50);
		}

		@Override
		public void setUiAfterEditextChange(boolean isInputNumber) {
		}

		@Override
		public void sendVoice(String mp3FilePath, int maxTime, boolean isNewFlow, int type) {
			ServerInterfaceUtil.upload(mp3FilePath, customer.getUsername(), new ServerInterfaceUtil.uploadFileLisenter() {
				@Override
				public void getServerPath(String str) {
					// A null server path saves nothing.
					if (str != null) {
						RevisitDocumentDetailBean bean = new RevisitDocumentDetailBean();
						bean.setDetail(str);
						bean.setType("V");
						bean.setCrdid(revisitDetail.getCrdid());
						bean.setCid(company.getCid());

						saveDocument(bean);
					}
				}
			});
		}

		@Override
		public void sendTextFireBrun(String paramString, int maxSize) {
		}

		@Override
		public void getText(String paramString) {
		}

		@Override
		public void isFouseSendMessage(boolean paramBoolean) {
		}

		@Override
		public void isReadySendMessage(boolean paramBoolean1, boolean paramBoolean2) {
		}

		@Override
		public void selectedFace(GifEmotionBean gifEmotionBean) {

		}

		@Override
		public void sendSaveMoneyMessage(String path, boolean isNeedSend) {

		}
	};

	/**
	 * Looks up each record row's views from several resource classes; the voice time label starts
	 * hidden.
	 */
	public class RecordViewHolder {
		public TextView dateTagView;
		public TextView dateView;
		public TextView contentView;

		public LinearLayout textContentLayout;
		public LinearLayout voiceContentLayout;
		public LinearLayout imageContentLayout;
		public LinearLayout videoContentLayout;

		public ImageView imageView;
		public UrlVoiceSeekBar voiceSeekBar;
		public TextView voiceTimeView;
		public ImageView videoView;

		public RecordViewHolder(View view) {
			textContentLayout = (LinearLayout) view.findViewById(R.id.text_record_content_layout);
			voiceContentLayout = (LinearLayout) view.findViewById(R.id.voice_record_content_layout);
			imageContentLayout = (LinearLayout) view.findViewById(R.id.image_record_content_layout);
			videoContentLayout = (LinearLayout) view.findViewById(com.ralrimex.inoutstock.R.id.video_record_content_layout);

			// 回访时间和描述
			dateTagView = (TextView) view.findViewById(com.ralrimex.inoutstock.R.id.text_record_date_tag);
			dateView = (TextView) view.findViewById(com.ralrimex.inoutstock.R.id.text_record_date);
			contentView = (TextView) view.findViewById(R.id.text_record_cotent);

			// 图片回访记录
			imageView = (ImageView) view.findViewById(R.id.image_record_view);

			// 语音回访记录
			voiceTimeView = (TextView) view.findViewById(com.zenralia.phone.R.id.voice_record_time);
			ViewUtil.hide(voiceTimeView);
			voiceSeekBar = (UrlVoiceSeekBar) view.findViewById(R.id.voice_record_seekbar);

			// 视频回访记录
			videoView = (ImageView) view.findViewById(com.ralrimex.inoutstock.R.id.video_record_view);
		}
	}

	/**
	 * documentCount is captured only in setDocuments. Because documents is the same list object as
	 * documentList, setDocuments must be called after every change or getCount falls out of step
	 * with the list.
	 */
	class RevisitRecordAdapter extends BaseAdapter {
		private List<RevisitDocumentDetailBean> documents;
		private int documentCount;

		@Override
		public Object getItem(int position) {
			return getDocument(position);
		}

		public void setDocuments(List<RevisitDocumentDetailBean> documents) {
			this.documents = documents;
			if (documents != null) {
				documentCount = documents.size();
			} else {
				documentCount = 0;
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return documentCount;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			// No row is selectable; the image click listener still fires because it sits on a
			// child view.
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh row, so no visibility state from a recycled row can carry
			// over.
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.wc_people_note_record_list_item, parent, false);

			RecordViewHolder holder = new RecordViewHolder(view);
			view.setTag(holder);

			final RevisitDocumentDetailBean bean = documents.get(position);
			// A null entry renders as a blank inflated row.
			if (bean == null) {
				return view;
			}

			bindItemView(bean, holder, position);
			return view;
		}

		private void bindItemView(final RevisitDocumentDetailBean bean, RecordViewHolder holder, final int pos) {
			holder.dateView.setText(bean.getModifytime());
			String dateTag = bean.getDateTag();
			if (dateTag != null) {
				holder.dateTagView.setVisibility(View.VISIBLE);
				holder.dateTagView.setText(dateTag);
			} else {
				holder.dateTagView.setVisibility(View.GONE);
			}

			// The type picks the one content layout to show; for any other type all layouts stay
			// as inflated.
			if (bean.getType().equals("T")) {
				holder.contentView.setText(bean.getDetail());
				holder.contentView.setTextIsSelectable(true);
				holder.textContentLayout.setVisibility(View.VISIBLE);
				holder.voiceContentLayout.setVisibility(View.GONE);
				holder.imageContentLayout.setVisibility(View.GONE);
				holder.videoContentLayout.setVisibility(View.GONE);
			} else if (bean.getType().equals("V")) {
				holder.textContentLayout.setVisibility(View.GONE);
				holder.voiceContentLayout.setVisibility(View.VISIBLE);
				holder.imageContentLayout.setVisibility(View.GONE);
				holder.videoContentLayout.setVisibility(View.GONE);

				holder.voiceSeekBar.setUrlPath(bean.getDetail());
				holder.voiceTimeView.setVisibility(View.GONE);
			} else if (bean.getType().equals("P")) {
				holder.textContentLayout.setVisibility(View.GONE);
				holder.voiceContentLayout.setVisibility(View.GONE);
				holder.videoContentLayout.setVisibility(View.GONE);

				holder.imageContentLayout.setVisibility(View.VISIBLE);
				// Loads the picture from its stored server path through xUtils image binding.
				x.image().bind(holder.imageView, bean.getDetail(), SingleBitmapUtils.getSingleOptions(getActivity()));
				holder.imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Opens the image viewer with a one-item list starting at index 0.
						List<String> images = new ArrayList<String>();
						images.add(bean.getDetail());
						NavigateUtil.startMsgDetailImageActivity(getActivity(), images, 0, false);
					}
				});
			}
		}

		public RevisitDocumentDetailBean getDocument(int position) {
			return documents.get(position);
		}
	}
}
