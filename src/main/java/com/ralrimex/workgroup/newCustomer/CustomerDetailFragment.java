/*
 * Shows one customer's detail page in a fragment. The page is built from a CustomerBean, or from a
 * WeChat fan record alone, both passed in the fragment arguments. bindDetailItems clears the
 * dynamic container and rebuilds a fixed sequence of rows: contact header, card balance, points,
 * unused card, beautician, adviser, latest memo and latest red bag activity. Several rows fill
 * themselves later from asynchronous LogicHttpImpl queries, whose cancelables are registered with
 * the base fragment. Views captured during binding, such as the adviser and beautician name views,
 * their image layouts and the points view, are reused by onActivityResult and the points dialog,
 * so binding must run before those paths. Edits are saved to the server, mirrored into a hosting
 * CustomerDetailActivity and announced through EventBus ids; this class also listens for the id it
 * posts after saving a voice memo.
 */
package com.ralrimex.workgroup.newCustomer;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsBeans;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog.RecordLisenter;
import com.ralrimex.workgroup.baselibrary.view.UrlVoiceSeekBar;
import com.ralrimex.workgroup.beans.ConsumerMemoBean;
import com.ralrimex.workgroup.beans.ConsumerUnusedCardItemBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.PagedQuery;
import com.ralrimex.workgroup.beans.WeChatPubNo;
import com.ralrimex.workgroup.httplogic.IInterFace.ICustomerListener;
import com.ralrimex.workgroup.httplogic.IInterFace.IGetUnusedCardItemBeanLisenter;
import com.ralrimex.workgroup.httplogic.IInterFace.IGetWechatFunsLisenter;
import com.ralrimex.workgroup.httplogic.IInterFace.IModifyCustomerInfoListener;
import com.ralrimex.workgroup.httplogic.IInterFace.IOkOrFailureLisenter;
import com.ralrimex.workgroup.httplogic.IInterFace.IQueryMemberBeanLisenter;
import com.ralrimex.workgroup.httplogic.IInterFace.ISelectConsumerMemoLisenter;
import com.ralrimex.workgroup.httplogic.IInterFace.ISelectRedBagsReceiveListener;
import com.ralrimex.workgroup.httplogic.IInterFace.ISelectRedBagsTasteListener;
import com.ralrimex.workgroup.httplogic.IInterFace.ISelectRedBagsUsedListener;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.redbag.beans.RedBagsReceiveBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsTasteBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsUsedBean;
import com.ralrimex.workgroup.utils.DetailViewUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberAdsUtils;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.workgroup.utils.Utils;
import com.ralrimex.workgroup.views.PartialScrollView;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.xutils.common.Callback.Cancelable;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 顾客详细信息界面
 */
public class CustomerDetailFragment extends BaseFragment implements
		IFragmentRefeash, PartialScrollView.IPartialScrollViewAdapter {
	public static final String CLASS_NAME = "com.ralrimex.workgroup.newCustomer.CustomerDetailFragment";
	/**
	 * Root scroll container found in onCreateView. isReadyForPull reads its vertical offset, so
	 * the field stays null, and pull is refused, until the view exists.
	 */
	ViewGroup scrollRoot;
	/**
	 * Merge button of the contact header, kept as a field so a successful merge in
	 * onActivityResult can hide it without rebuilding the page.
	 */
	ImageView mergeView;
	private View contentView;
	/**
	 * Secondary value text of the beautician row. bindBeauticianItem hides it, and
	 * onActivityResult keeps it GONE after a reassignment whatever the result.
	 */
	private TextView beauticianValue;
	private TextView adviserValue;
	/**
	 * Image layouts of the beautician and adviser rows, captured in their bind methods.
	 * onActivityResult makes them visible only when the saved record has no username for that
	 * role.
	 */
	private LinearLayout beauticianImgLayout;
	private LinearLayout adviserImgLayout;
	/**
	 * Every bindDetailItems call starts with removeAllViews on this container, so repeated binds
	 * replace the rows instead of stacking copies.
	 */
	private LinearLayout detailContainer;// 内容布局，动态加载
	/**
	 * Company read from the arguments. Its cid scopes the customer lookup, member queries and
	 * customer updates; the unused-card query instead takes the cid of PersonInfoManager's
	 * company.
	 */
	private CompanyBean companyBean;
	/**
	 * Current customer. It is replaced by the first server result in refreshCustomer and by the
	 * returned bean after a points edit. Null means the page describes only a WeChat fan.
	 */
	private CustomerBean customer;
	/**
	 * Fan record from the arguments. When present, its adviser and beautician data take precedence
	 * over the customer's in the name rows, and the WeChat, merge and points-edit paths read it
	 * directly.
	 */
	private WechatFunsBeans wechatFuns;
	/**
	 * Carries only a sid: the customer's sid at creation, updated whenever refreshCustomer
	 * replaces the customer.
	 */
	private StoreBean store;
	/**
	 * Image options from SingleBitmapUtils, used when an image memo is loaded into the memo
	 * preview through xUtils.
	 */
	private ImageOptions imageOptions;
	/**
	 * Memos of the customer, sorted ascending by time text so the newest is the last element. A
	 * null or empty query result resets it to an empty list rather than leaving it null.
	 */
	private List<ConsumerMemoBean> memos;
	/**
	 * Adviser and beautician usernames, copied on every bindDetailItems from the fan record when
	 * there is no customer, otherwise from the customer.
	 */
	private String adviserUsername, beauticianUsername;
	/** 备注item */
	private View memoView;
	/**
	 * Name views of the adviser and beautician rows. They are filled from stored names, the member
	 * cache or a server lookup, and rewritten after a reassignment in onActivityResult.
	 */
	private TextView adviserNameView;
	private TextView beauticianNameView;
	/**
	 * Value view of the points row, kept so the edit dialog's callback can show the saved points
	 * without rebinding the page.
	 */
	private TextView integralView;
	/**
	 * Becomes true when the unused-card query returns at least one item; the same callback also
	 * posts event 212.
	 */
	private boolean hasUnusedCard;

	/**
	 * Raw comparator that orders memos by the text of their time values. Memo times written by
	 * insertVoiceMemo use zero-padded yyyy-MM-dd HH:mm:ss.SSS text, in which character order
	 * equals time order. A null time compares as the string "null".
	 */
	class MemoTimeComparator implements Comparator {

		@Override
		public int compare(Object o1, Object o2) {
			return this
					.compareByTime((ConsumerMemoBean) o1, (ConsumerMemoBean) o2);
		}

		public int compareByTime(ConsumerMemoBean time1, ConsumerMemoBean time2) {
			return String.valueOf(time1.getTime()).compareTo(
					String.valueOf(time2.getTime()));
		}
	}

	/**
	 * Orders received red bags by the text of rtime. Callers sort ascending and take the last
	 * element as the most recent; the raw type is why callers suppress unchecked warnings.
	 */
	class RedBagReceiveComparator implements Comparator {

		@Override
		public int compare(Object o1, Object o2) {
			return this.compareByTime((RedBagsReceiveBean) o1, (RedBagsReceiveBean) o2);
		}

		public int compareByTime(RedBagsReceiveBean time1, RedBagsReceiveBean time2) {
			return String.valueOf(time1.getRtime()).compareTo(
					String.valueOf(time2.getRtime()));
		}
	}

	/**
	 * Orders used red bags by modifytime text, with the same ascending, last-is-latest convention.
	 */
	class RedBagUsedComparator implements Comparator {

		@Override
		public int compare(Object o1, Object o2) {
			return this.compareByTime((RedBagsUsedBean) o1, (RedBagsUsedBean) o2);
		}

		public int compareByTime(RedBagsUsedBean time1, RedBagsUsedBean time2) {
			return String.valueOf(time1.getModifytime()).compareTo(
					String.valueOf(time2.getModifytime()));
		}
	}

	/**
	 * Orders tasted red bags by modifytime text, ascending like the other comparators.
	 */
	class RedBagTasteComparator implements Comparator {

		@Override
		public int compare(Object o1, Object o2) {
			return this.compareByTime((RedBagsTasteBean) o1, (RedBagsTasteBean) o2);
		}

		public int compareByTime(RedBagsTasteBean time1, RedBagsTasteBean time2) {
			return String.valueOf(time1.getModifytime()).compareTo(
					String.valueOf(time2.getModifytime()));
		}
	}

	/**
	 * Inflates row layouts and appends each to the given parent. Every method returns the row
	 * already attached, so callers only look up child views and bind data.
	 */
	public static class ItemViewFactory {

		/** 顾客 录入备注item */
		public static View createMemoRecordItem(ViewGroup parent) {
			// Inflating with a null root and then calling addView lets the parent supply default
			// layout params. With the LinearLayout detailContainer these are
			// LinearLayout.LayoutParams, which bindMemoSection and bindMemoView rely on when they
			// cast them.
			ViewGroup itemView = (ViewGroup) LayoutInflater.from(
					parent.getContext()).inflate(
					R.layout.wc_memo_record_item_layout, null);
			parent.addView(itemView);
			return itemView;
		}

		/** 顾客 录入备注item */
		public static View createMemoRecordItemWithMargin(ViewGroup parent) {
			ViewGroup itemView = (ViewGroup) LayoutInflater.from(
					parent.getContext()).inflate(
					R.layout.wc_memo_record_item_layout, null);
			// Full-width, wrap-height params with a raw 10-pixel top margin. bindRedBagSection
			// overwrites all four margins with scaled values right after the row is created.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 10, 0, 0);
			parent.addView(itemView, lp);
			return itemView;
		}

		/** 顾客 详细Item */
		public static View createCustomerDetailItem(ViewGroup parent) {
			ViewGroup itemView = (ViewGroup) LayoutInflater.from(
					parent.getContext()).inflate(
					R.layout.wc_cutomer_detail_item_layout, null);

			// Every detail row gets the list item selector as its background, giving pressed
			// feedback on rows that have click listeners.
			itemView.setBackgroundDrawable(ResourceUtil
					.getDrawableById(R.drawable.wc_listview_item_selector));
			parent.addView(itemView);
			return itemView;
		}
	}

	/** 判断传入的code是否是会员卡号 */
	public static boolean isCardCode(String code) {
		// Null or empty codes are never card codes, so a missing ctid counts as a stock item.
		if (TextUtils.isEmpty(code)) {
			return false;
		}
		// matches() requires the whole string to fit: exactly two uppercase ASCII letters, then
		// one or more digits. "AB123" passes, while "AB", "ab12" and "AB12X" all fail.
		Pattern pattern = Pattern.compile("^[A-Z]{2}\\d+");
		return pattern.matcher(code).matches();
	}

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// The arguments bundle is dereferenced directly, so the fragment must be created with
		// arguments. The beans are looked up under the keys "companyBean", "CustomerBean" and
		// "wechatfuns", and any of them may be absent.
		Bundle bundle = getArguments();
		companyBean = (CompanyBean) bundle.getSerializable("companyBean");
		customer = (CustomerBean) bundle.getSerializable("CustomerBean");
		wechatFuns = (WechatFunsBeans) bundle.getSerializable("wechatfuns");
		// The store object always exists, so later setSid calls never hit null, even on a fan-only
		// page.
		store = new StoreBean();
		if (customer != null) {
			store.setSid(customer.getSid());
		}
		imageOptions = SingleBitmapUtils.getSingleOptions(getActivity(), false);
		// Registration here and unregistration in onDestroy bound the span in which
		// onEventMainThread receives events.
		EventBus.getDefault().register(this);
	}

	/**
	 * Main-thread EventBus handler. Id 211, posted by insertVoiceMemo after a successful save,
	 * reloads the memo row; every other id is ignored. Before bindMemoSection has run, memoView is
	 * null and bindMemoView returns at once.
	 */
	public void onEventMainThread(EventBusBean eventBusBean) {
		if (eventBusBean.getId() == 211) {
			bindMemoView(memoView);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view. The
		// container lookups must happen here, before any bind method uses detailContainer.
		contentView = inflater.inflate(R.layout.wc_colleague_detail_information, container,
				false);
		scrollRoot = (ViewGroup) contentView
				.findViewById(R.id.people_profile_detail_information_root);
		detailContainer = (LinearLayout) contentView
				.findViewById(R.id.detail_dynamic);
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// 从服务器上更新客户信息
		if (BaseApplication.getInstance().isFirstLaunch()) {
			// On the first launch of the application nothing is bound or fetched, and the detail
			// container stays empty.
			return;
		}
		// Binds at once from the argument data, then asks the server for the current record. When
		// the fetch succeeds the rows are rebuilt a second time.
		setCustomer(customer);
		refreshCustomer();

	}

	/**
	 * 从服务器上更新顾客数据
	 * */
	private void refreshCustomer() {
		// A server lookup needs a customer username. A fan-only page, or a customer without a
		// username, keeps the argument data as bound.
		if (customer != null && !TextUtils.isEmpty(customer.getUsername())) {
			Cancelable cancelable = LogicHttpImpl
					.create(getActivity())
					.qureyCustomerInfoByUsername(companyBean.getCid(),
							customer.getUsername(), false,
							new ICustomerListener() {

								@Override
								public void getResult(
										List<CustomerBean> listCustomer) {
									if (listCustomer != null
											&& listCustomer.size() > 0) {
										// Only the first matching customer is used. The store sid
										// follows it before the rows are rebuilt; a null or empty
										// result leaves the page as it was.
										customer = listCustomer.get(0);
										store.setSid(customer.getSid());
										bindDetailItems();
									}
								}
							});
			// Like every query in this class, the pending request is handed to the base fragment
			// through addHttpHandler.
			addHttpHandler(cancelable);
		} else if (wechatFuns != null) {
		}
	}

	public void setCustomer(CustomerBean customer) {
		// A null argument keeps the current customer but still rebuilds all rows.
		if (customer != null) {
			this.customer = customer;
		}
		bindDetailItems();
	}

	private boolean isBelongToMe(CustomerBean customer) {
		if (customer == null) {
			return false;
		}
		// Ownership means the logged-in member's username equals the customer's belong field. The
		// member's username is dereferenced, so a logged-in member is assumed.
		if (PersonInfoManager.getInstance().getMemberBean().getUsername()
				.equals(customer.getBelong())) {
			return true;
		}
		return false;
	}

	private void bindDetailItems() {
		// With neither a customer nor a fan there is nothing to show, and the existing rows are
		// left untouched.
		if (customer == null && wechatFuns == null) {
			return;
		}
		if (customer == null && wechatFuns != null) {
			this.adviserUsername = wechatFuns.getAdviser();
			this.beauticianUsername = wechatFuns.getBeautician();
		} else if (customer != null) {
			this.adviserUsername = customer.getAdviser();
			this.beauticianUsername = customer.getBeautician();
		}
		// Clearing first lets repeated calls, such as the argument bind followed by the server
		// refresh, replace the rows instead of duplicating them.
		detailContainer.removeAllViews();

		boolean isBelongToMe = isBelongToMe(customer);
		// Authority record 201 of the current member; null means the member lacks it.
		AuthorityBean bean = AuthorityManager.getInstance()
				.getMyAuthorityBean(201);

		// A customer owned by another member, viewed without authority 201, gets only the
		// no-record row with the no-authority text. Fan-only pages skip this check entirely.
		if (customer != null && bean == null && !isBelongToMe) {
			View view = addNoRecordView(detailContainer);
			TextView notext = (TextView) view
					.findViewById(R.id.no_record_textview);
			notext.setText(R.string.no_authroty);
			return;
		}
		// Rows are appended in this sequence, which is their on-screen order. Each bind method
		// creates and attaches its own row, and some finish later when their queries return.
		bindContactItems();
		bindCardRemainderItem();
		bindIntegralItem();
		bindUnusedCardItem();
		bindBeauticianItem();
		bindAdviserItem();
		bindMemoSection();
		bindRedBagSection();
	}

	/**
	 * Rebinds an existing memo row: it reapplies the side margins, hides the three content
	 * layouts, reattaches the tap and record handlers and refetches the memos to show the newest.
	 * It reads customer fields directly, so it expects a non-null customer.
	 */
	private void bindMemoView(View memoView2) {
		if (memoView2 == null) {
			return;
		}
		// 格式化
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) memoView2
				.getLayoutParams();
		// The side margin is 20 scaled by CustomViewUtil.computeDimension; the top and bottom
		// margins are 0.
		int margin = CustomViewUtil.computeDimension(mApplicationContext, 20);
		params.setMargins(margin, 0, margin, 0);
		memoView2.setLayoutParams(params);
		// 绑定数据
		TextView titel = (TextView) memoView2.findViewById(R.id.titel);
		titel.setText(ResourceUtil.getStringById(R.string.customer_memo));
		RelativeLayout guide = (RelativeLayout) memoView2
				.findViewById(R.id.guide_layout);
		LinearLayout textLayout = (LinearLayout) memoView2
				.findViewById(R.id.text_record_content_layout);
		LinearLayout voiceLayout = (LinearLayout) memoView2
				.findViewById(R.id.voice_record_content_layout);
		LinearLayout imageLayout = (LinearLayout) memoView2
				.findViewById(R.id.image_record_content_layout);
		ImageView imageView = (ImageView) memoView2
				.findViewById(R.id.image_record_view);
		MarqueeControllableTextView textView = (MarqueeControllableTextView) memoView2
				.findViewById(R.id.text_record_cotent);
		PlayVoiceView playVoice = (PlayVoiceView) memoView2
				.findViewById(R.id.play_voice);

		// All three content layouts start hidden. bindLatestMemo reveals at most one of them once
		// the memo query returns.
		playVoice.setVisibility(View.VISIBLE);
		textView.setControllable(true);
		textLayout.setVisibility(View.GONE);
		voiceLayout.setVisibility(View.GONE);
		imageLayout.setVisibility(View.GONE);

		// Tapping anywhere on the row opens the memo screen for this customer.
		memoView2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NavigateUtil.startCustomerMemoActivity(getActivity(), customer);

			}
		});
		playVoice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts a voice recording tied to the customer's username. Only a non-empty URL
				// from the recorder leads to a save, with the duration in milliseconds passed as
				// text.
				RecordVoiceUtil.StartRecordNeedTime(getActivity(),
						customer.getUsername(), new RecordLisenter() {

							@Override
							public void getResult(String memoUrl,
									long duration) {
								if (!TextUtils.isEmpty(memoUrl)) {
									insertVoiceMemo(memoUrl,
											String.valueOf(duration));
								}
							}
						});

			}
		});
		final UrlVoiceSeekBar voiceSeekBar = (UrlVoiceSeekBar) memoView2
				.findViewById(R.id.voice_record_seekbar);
		final TextView recordTimeView = (TextView) memoView
				.findViewById(com.zenralia.phone.R.id.voice_record_time);
		voiceSeekBar.setMinimumWidth(100);
		// Fetches every memo of the customer by company, store sid and username. The callback
		// sorts them and shows the newest.
		Cancelable cancelable = LogicHttpImpl.create(getActivity())
				.selectConsumerMemo(customer.getCid(), customer.getSid(),
						customer.getUsername(), false,
						new ISelectConsumerMemoLisenter() {

							@Override
							public void getResult(
									List<ConsumerMemoBean> listmem) {
								// A non-empty result replaces memos; a null or empty one becomes
								// an empty list, so the sort below always has a list to work on.
								if (listmem != null && listmem.size() > 0) {
									memos = listmem;
									List<ConsumerMemoBean> listVoice = new ArrayList<ConsumerMemoBean>();
									for (ConsumerMemoBean bean : listmem) {
										if ("2".equals(bean.getMemotype())) {
											listVoice.add(bean);
										}
									}
								} else {
									memos = new ArrayList<ConsumerMemoBean>();
								}
								Collections.sort(memos,
										new MemoTimeComparator());
								bindLatestMemo();
							}

							// Takes the last memo after the ascending sort, that is the newest,
							// and shows one content layout by memotype: "1" text, "2" voice, "3"
							// image. Any other non-empty type leaves all three hidden; a blank
							// type, or no memos at all, shows the empty text layout aligned left.
							private void bindLatestMemo() {
								if (memos != null && memos.size() > 0) {
									ConsumerMemoBean bean = memos.get(memos
											.size() - 1);
									if (bean != null
											&& !TextUtils.isEmpty(bean
													.getMemotype())) {

										if (bean.getMemotype().equals("1")) {// 文字
											textView.setText(bean.getMemo());
											ViewUtil.setTextViewSize(
													getActivity(),
													textView,
													com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_B);
											textLayout
													.setVisibility(View.VISIBLE);
											voiceLayout
													.setVisibility(View.GONE);
											imageLayout
													.setVisibility(View.GONE);

										} else if (bean.getMemotype().equals(
												"2")) {// 语音
											textLayout.setVisibility(View.GONE);
											voiceLayout
													.setVisibility(View.VISIBLE);
											imageLayout
													.setVisibility(View.GONE);
											voiceSeekBar.setUrlPath(bean
													.getMemourl());
											// A blank duration defaults to "1000", and an
											// unparseable or zero value also ends as 1000, so
											// every voice memo shows a nonzero length.
											if (TextUtils.isEmpty(bean.getMemo())) {
												bean.setMemo("1000");
											}
											long time = 0;
											try {
												time = Long.valueOf(bean
														.getMemo());
											} catch (NumberFormatException e) {
												e.printStackTrace();
											}
											if (time == 0) {
												time = 1000;
											}
											// The duration in milliseconds is formatted as a Date
											// with a minute-second pattern. The label keeps only
											// the tail of that text: the last 2 characters below
											// 10000, 3 between 10000 and 600000, 4 between 600000
											// and 6000000, and otherwise the whole text. For
											// example, a 7000 ms memo shows only the final two
											// characters.
											Date date = new Date(time);
											String time_string = DateUtil
													.getDateString(date,
															"mm′ss″");
											if (time < 10000) {// 0- 10秒
												recordTimeView.setText(time_string
														.subSequence(
																time_string
																		.length() - 2,
																time_string
																		.length()));
											} else if (time > 10000
													&& time < 600000) {// 10 秒-
																		// 10
																		// 分钟
												recordTimeView.setText(time_string
														.subSequence(
																time_string
																		.length() - 3,
																time_string
																		.length()));
											} else if (time > 600000
													&& time < 6000000) {// 10
																		// -100
																		// 分钟
												recordTimeView.setText(time_string
														.subSequence(
																time_string
																		.length() - 4,
																time_string
																		.length()));
											} else {// 100分钟后
												recordTimeView
														.setText(time_string);
											}
										} else if (bean.getMemotype().equals(
												"3")) {// 图片
											textLayout.setVisibility(View.GONE);
											voiceLayout
													.setVisibility(View.GONE);
											imageLayout
													.setVisibility(View.VISIBLE);
											// Image memos are loaded asynchronously by xUtils into
											// the preview, using the shared single-bitmap options.
											x.image().bind(imageView,
													bean.getMemourl(),
													imageOptions);
										}
									} else {// 默认文字
										textLayout.setVisibility(View.VISIBLE);
										textView.setGravity(Gravity.LEFT);
										voiceLayout.setVisibility(View.GONE);
										imageLayout.setVisibility(View.GONE);

									}
								} else {
									memos = new ArrayList<ConsumerMemoBean>();
									textLayout.setVisibility(View.VISIBLE);
									textView.setGravity(Gravity.LEFT);
									voiceLayout.setVisibility(View.GONE);
									imageLayout.setVisibility(View.GONE);

								}
							}
						});
		addHttpHandler(cancelable);

	}

	/** 备注 */
	private void bindMemoSection() {
		// Creates the memo row and keeps it in memoView, so event 211 can later rebind this same
		// row through bindMemoView.
		memoView = ItemViewFactory.createMemoRecordItem(detailContainer);
		// 格式化
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) memoView
				.getLayoutParams();
		int margin = CustomViewUtil.computeDimension(mApplicationContext, 20);
		params.setMargins(margin, 0, margin, 0);
		memoView.setLayoutParams(params);
		// 绑定数据
		TextView titel = (TextView) memoView.findViewById(R.id.titel);
		titel.setText(ResourceUtil.getStringById(R.string.customer_memo));
		RelativeLayout guide = (RelativeLayout) memoView
				.findViewById(R.id.guide_layout);
		LinearLayout textLayout = (LinearLayout) memoView
				.findViewById(R.id.text_record_content_layout);
		LinearLayout voiceLayout = (LinearLayout) memoView
				.findViewById(R.id.voice_record_content_layout);
		LinearLayout imageLayout = (LinearLayout) memoView
				.findViewById(R.id.image_record_content_layout);
		ImageView imageView = (ImageView) memoView
				.findViewById(R.id.image_record_view);
		MarqueeControllableTextView textView = (MarqueeControllableTextView) memoView
				.findViewById(R.id.text_record_cotent);
		PlayVoiceView playVoice = (PlayVoiceView) memoView
				.findViewById(R.id.play_voice);

		// The layouts are reset before the null-customer return, so a fan-only page shows the
		// titled row with no content, no tap handling and no recording.
		playVoice.setVisibility(View.VISIBLE);
		textView.setControllable(true);
		textLayout.setVisibility(View.GONE);
		voiceLayout.setVisibility(View.GONE);
		imageLayout.setVisibility(View.GONE);

		if (customer == null) {
			return;
		}
		memoView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The memo screen opens only for customers with a username; other taps do nothing.
				if (!TextUtils.isEmpty(customer.getUsername())) {
					NavigateUtil.startCustomerMemoActivity(getActivity(),
							customer);
				}
			}
		});
		playVoice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				RecordVoiceUtil.StartRecordNeedTime(getActivity(),
						customer.getUsername(), new RecordLisenter() {

							@Override
							public void getResult(String memoUrl,
									long duration) {
								if (!TextUtils.isEmpty(memoUrl)) {
									insertVoiceMemo(memoUrl,
											String.valueOf(duration));
								}
							}
						});

			}
		});
		final UrlVoiceSeekBar voiceSeekBar = (UrlVoiceSeekBar) memoView
				.findViewById(R.id.voice_record_seekbar);
		final TextView recordTimeView = (TextView) memoView
				.findViewById(com.zenralia.phone.R.id.voice_record_time);
		// The duration label is made visible here, and bindLatestMemo later writes the voice memo
		// length into it.
		ViewUtil.show(recordTimeView);
		voiceSeekBar.setMinimumWidth(100);

		// Memos are fetched only for a customer with a username. Without one, the row keeps its
		// hidden layouts.
		if (!TextUtils.isEmpty(customer.getUsername())) {
			Cancelable cancelable = LogicHttpImpl.create(getActivity())
					.selectConsumerMemo(customer.getCid(), customer.getSid(),
							customer.getUsername(), false,
							new ISelectConsumerMemoLisenter() {

								@Override
								public void getResult(
										List<ConsumerMemoBean> listmem) {
									if (listmem != null && listmem.size() > 0) {
										memos = listmem;
										List<ConsumerMemoBean> listVoice = new ArrayList<ConsumerMemoBean>();
										for (ConsumerMemoBean bean : listmem) {
											if ("2".equals(bean.getMemotype())) {
												listVoice.add(bean);
											}
										}
									} else {
										memos = new ArrayList<ConsumerMemoBean>();
									}
									Collections.sort(memos,
											new MemoTimeComparator());
									bindLatestMemo();
								}

								private void bindLatestMemo() {
									// Same newest-memo selection and per-type display as in
									// bindMemoView, applied to the views of this new row.
									if (memos != null && memos.size() > 0) {
										ConsumerMemoBean bean = memos.get(memos
												.size() - 1);
										if (bean != null
												&& !TextUtils.isEmpty(bean
														.getMemotype())) {

											if (bean.getMemotype().equals("1")) {// 文字
												textView.setText(bean.getMemo());
												ViewUtil.setTextViewSize(
														getActivity(),
														textView,
														com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_B);
												textLayout
														.setVisibility(View.VISIBLE);
												voiceLayout
														.setVisibility(View.GONE);
												imageLayout
														.setVisibility(View.GONE);

											} else if (bean.getMemotype()
													.equals("2")) {// 语音
												textLayout
														.setVisibility(View.GONE);
												voiceLayout
														.setVisibility(View.VISIBLE);
												imageLayout
														.setVisibility(View.GONE);
												voiceSeekBar.setUrlPath(bean
														.getMemourl());
												if (TextUtils.isEmpty(bean
														.getMemo())) {
													bean.setMemo("1000");
												}
												long time = 0;
												try {
													time = Long.valueOf(bean
															.getMemo());
												} catch (NumberFormatException e) {
													e.printStackTrace();
												}
												if (time == 0) {
													time = 1000;
												}
												Date date = new Date(time);
												String time_string = DateUtil
														.getDateString(date,
																"mm′ss″");
												if (time < 10000) {// 0- 10秒
													recordTimeView
															.setText(time_string.subSequence(
																	time_string
																			.length() - 2,
																	time_string
																			.length()));
												} else if (time > 10000
														&& time < 600000) {// 10
																			// 秒-
																			// 10
																			// 分钟
													recordTimeView
															.setText(time_string.subSequence(
																	time_string
																			.length() - 3,
																	time_string
																			.length()));
												} else if (time > 600000
														&& time < 6000000) {// 10
																			// -100
																			// 分钟
													recordTimeView
															.setText(time_string.subSequence(
																	time_string
																			.length() - 4,
																	time_string
																			.length()));
												} else {// 100分钟后
													recordTimeView
															.setText(time_string);
												}
											} else if (bean.getMemotype()
													.equals("3")) {// 图片
												textLayout
														.setVisibility(View.GONE);
												voiceLayout
														.setVisibility(View.GONE);
												imageLayout
														.setVisibility(View.VISIBLE);
												x.image().bind(imageView,
														bean.getMemourl(),
														imageOptions);
											}
										} else {// 默认文字
											textLayout
													.setVisibility(View.VISIBLE);
											textView.setGravity(Gravity.LEFT);
											voiceLayout.setVisibility(View.GONE);
											imageLayout
													.setVisibility(View.GONE);

										}
									} else {
										memos = new ArrayList<ConsumerMemoBean>();
										textLayout.setVisibility(View.VISIBLE);
										textView.setGravity(Gravity.LEFT);
										voiceLayout.setVisibility(View.GONE);
										imageLayout.setVisibility(View.GONE);

									}
								}
							});
			addHttpHandler(cancelable);
		}
	}

	
	/** 关联红包记录 */
	private void bindRedBagSection() {
		// Adds a titled row that summarises the customer's latest received, used and tasted red
		// bag. Its margins are replaced with scaled values: 20 on each side and 10 on top.
		View item_view = ItemViewFactory
				.createMemoRecordItemWithMargin(detailContainer);
		// 格式化
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item_view
				.getLayoutParams();
		int margin = CustomViewUtil.computeDimension(mApplicationContext, 20);
		params.setMargins(margin, CustomViewUtil.computeDimension(mApplicationContext, 10), margin, 0);
		item_view.setLayoutParams(params);
		// 绑定数据
		TextView titel = (TextView) item_view.findViewById(R.id.titel);
		titel.setText(ResourceUtil.getStringById(R.string.red_bag_record));
		RelativeLayout guide = (RelativeLayout) item_view
				.findViewById(R.id.guide_layout);
		LinearLayout voiceLayout = (LinearLayout) item_view
				.findViewById(R.id.voice_record_content_layout);
		LinearLayout imageLayout = (LinearLayout) item_view
				.findViewById(R.id.image_record_content_layout);
		MarqueeControllableTextView textView = (MarqueeControllableTextView) item_view
				.findViewById(R.id.text_record_cotent);
		PlayVoiceView playVoice = (PlayVoiceView) item_view
				.findViewById(R.id.play_voice);

		// INVISIBLE rather than GONE: the record button disappears but still takes its layout
		// space.
		playVoice.setVisibility(View.INVISIBLE);
		textView.setControllable(true);
		voiceLayout.setVisibility(View.GONE);
		imageLayout.setVisibility(View.GONE);

		if (customer == null) {
			return;
		}
		// Tapping opens the memo record screen, but only for customers with a username.
		item_view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(customer.getUsername())) {
					NavigateUtil.startCustomerMemoRecordActivity(
							getActivity(), customer);
				}
			}
		});

		
		// A single buffer is shared by the three chained queries. Each step appends its sentence,
		// and only the last step writes the text into the row.
		final StringBuffer buffer = new StringBuffer();
		if (!TextUtils.isEmpty(customer.getUsername())) {
			this.appendReceivedRedBags(buffer, textView);
		}
	}

	/**
	 * First step of a strictly sequential chain: received, then used, then tasted. Each step
	 * starts the next one from its own callback, even when its list is empty, so the row text
	 * appears only after all three responses have arrived.
	 */
	private void appendReceivedRedBags(final StringBuffer buffer,
			final MarqueeControllableTextView textView) {
		if (customer == null) {
			return;
		}
		// Filters on the customer's username and sid, with "0" in one slot and most other criteria
		// null.
		Cancelable cancelable = LogicHttpImpl.create(getActivity())
				.selectRedBagsReceive(null, customer.getUsername(),
						customer.getSid(), null, null, null, null, "0", null,
						false, new ISelectRedBagsReceiveListener() {

							@SuppressWarnings("unchecked")
							@Override
							public void getResult(
									List<RedBagsReceiveBean> listBeans) {
								// Only the newest item is described: the list is sorted ascending
								// by rtime text and the last element is taken.
								if (listBeans != null && listBeans.size() > 0) {
									Collections.sort(listBeans,
											new RedBagReceiveComparator());
									RedBagsReceiveBean redBagReceiveBean = listBeans
											.get(listBeans.size() - 1);
									// 默认数据
									String data = null;
									// Blank money and amount are set to "0" on the bean itself,
									// and a blank sender to "XXX", so those parts of the sentence
									// are never empty.
									if (TextUtils
											.isEmpty(redBagReceiveBean
													.getBasicBean().getMoney())) {
										redBagReceiveBean.getBasicBean()
												.setMoney("0");
									}
									if (TextUtils.isEmpty(redBagReceiveBean
											.getBasicBean().getAmount())) {
										redBagReceiveBean.getBasicBean()
												.setAmount("0");
									}
									// The basic bean's modify time is rewritten from yyyy-MM-dd
									// HH:mm:ss.SSS to yyyy-MM-dd HH:mm:ss, dropping the
									// milliseconds for display.
									if (!TextUtils.isEmpty(redBagReceiveBean
											.getBasicBean().getModifytime())) {
										data = DateUtil.changeDateFormat(
												redBagReceiveBean
														.getBasicBean()
														.getModifytime(),
												"yyyy-MM-dd HH:mm:ss.SSS",
												"yyyy-MM-dd HH:mm:ss");
									}

									if (TextUtils.isEmpty(redBagReceiveBean
											.getBasicBean().getSendpeople())) {
										redBagReceiveBean.getBasicBean()
												.setSendpeople("XXX");
									}
									// A blank index defaults to "1".
									if (TextUtils.isEmpty(redBagReceiveBean
											.getIndex())) {
										redBagReceiveBean.setIndex("1");
									}

									// Labels the customer by name, or by username when the name is
									// blank. In that case the username is written into the
									// customer's name field, so later steps and later binds see it
									// as the name.
									String name = null;
									if (!TextUtils.isEmpty(customer.getName())) {
										name = ResourceUtil.getStringById(
												R.string.books_name_is,
												customer.getName());
									} else {
										customer.setName(customer.getUsername());
										name = ResourceUtil.getStringById(
												R.string.phone_number_is,
												customer.getName());
									}
									// Sentence layout: sender, then time, then the sending text
									// built from the amount and the formatted money, then the
									// receiving text with the customer label, the receive time
									// without milliseconds and the index.
									String info = redBagReceiveBean
											.getBasicBean().getSendpeople()
											+ data
											+ ResourceUtil
													.getStringById(
															R.string.trun_send_redbag,
															ResourceUtil
																	.getStringById(
																			R.string.number_until,
																			redBagReceiveBean
																					.getBasicBean()
																					.getAmount())
																	+ ResourceUtil
																			.getStringById(
																					R.string.RMB_unit_s,
																					NumberUtil
																							.numBerUnit(redBagReceiveBean
																									.getBasicBean()
																									.getMoney())))
											+ ResourceUtil
													.getStringById(
															R.string.customer_is_at_time,
															name,
															DateUtil.changeDateFormat(
																	redBagReceiveBean
																			.getRtime(),
																	"yyyy-MM-dd HH:mm:ss.SSS",
																	"yyyy-MM-dd HH:mm:ss"),
															redBagReceiveBean
																	.getIndex());
									// Three spaces separate the sentences gathered along the
									// chain.
									buffer.append(info + "   ");
								}
								// Called outside the list check, so the chain continues even when
								// no received bags exist.
								appendUsedRedBags(buffer, textView);
							}
						});
		addHttpHandler(cancelable);
	}

	/**
	 * Second step. It describes the newest used red bag with the same defaults and closes with the
	 * use time, the unit price formatted as money and the item name, then starts the tasted step.
	 */
	private void appendUsedRedBags(final StringBuffer buffer,
			final MarqueeControllableTextView textView) {
		if (customer == null) {
			return;
		}
		Cancelable cancelable = LogicHttpImpl.create(getActivity())
				.selectRedBagsUsed(null, customer.getUsername(), null,
						customer.getSid(), null, null, null, null, null, false,
						new ISelectRedBagsUsedListener() {

							@SuppressWarnings("unchecked")
							@Override
							public void getResult(List<RedBagsUsedBean> listBeans) {
								if (listBeans != null && listBeans.size() > 0) {
									Collections.sort(listBeans,
											new RedBagUsedComparator());
									RedBagsUsedBean redBagsUsedBean = listBeans
											.get(listBeans.size() - 1);

									// 默认数据
									String data = null;
									if (TextUtils
											.isEmpty(redBagsUsedBean
													.getBasicBean().getMoney())) {
										redBagsUsedBean.getBasicBean()
												.setMoney("0");
									}
									if (TextUtils.isEmpty(redBagsUsedBean
											.getBasicBean().getAmount())) {
										redBagsUsedBean.getBasicBean()
												.setAmount("0");
									}
									if (!TextUtils.isEmpty(redBagsUsedBean
											.getBasicBean().getModifytime())) {
										data = DateUtil.changeDateFormat(
												redBagsUsedBean.getBasicBean()
														.getModifytime(),
												"yyyy-MM-dd HH:mm:ss.SSS",
												"yyyy-MM-dd HH:mm:ss");
									} else {
										redBagsUsedBean.getBasicBean()
												.setModifytime("xxxx-xx-xx");
									}

									if (TextUtils.isEmpty(redBagsUsedBean
											.getBasicBean().getSendpeople())) {
										redBagsUsedBean.getBasicBean()
												.setSendpeople("XXX");
									}
									if (TextUtils.isEmpty(redBagsUsedBean
											.getUnitprice())) {
										redBagsUsedBean.setUnitprice("0");
									}
									if (TextUtils.isEmpty(redBagsUsedBean
											.getName())) {
										redBagsUsedBean.setName("xx");
									}

									// A blank cname falls back to the bean's consumer value.
									if (TextUtils.isEmpty(redBagsUsedBean
											.getCname())) {
										redBagsUsedBean.setCname(redBagsUsedBean
												.getConsumer());
									}
									if (TextUtils.isEmpty(redBagsUsedBean
											.getModifytime())) {
										redBagsUsedBean
												.setModifytime("xxxx-xx-xx");
									}

									String name = null;
									if (!TextUtils.isEmpty(customer.getName())) {
										name = ResourceUtil.getStringById(
												R.string.books_name_is,
												customer.getName());
									} else {
										customer.setName(customer.getUsername());
										name = ResourceUtil.getStringById(
												R.string.phone_number_is,
												customer.getName());
									}
									// Built like the received sentence, but the closing text
									// carries the use time, the unit price with the money unit,
									// and the item name.
									String info = redBagsUsedBean
											.getBasicBean().getSendpeople()
											+ data
											+ ResourceUtil
													.getStringById(
															R.string.trun_send_redbag,
															ResourceUtil
																	.getStringById(
																			R.string.number_until,
																			redBagsUsedBean
																					.getBasicBean()
																					.getAmount())
																	+ ResourceUtil
																			.getStringById(
																					R.string.RMB_unit_s,
																					NumberUtil
																							.numBerUnit(redBagsUsedBean
																									.getBasicBean()
																									.getMoney())))
											+ ResourceUtil
													.getStringById(
															R.string.customer_shopping_is_at_time,
															name,
															DateUtil.changeDateFormat(
																	redBagsUsedBean
																			.getModifytime(),
																	"yyyy-MM-dd HH:mm:ss.SSS",
																	"yyyy-MM-dd HH:mm:ss"),
															ResourceUtil
																	.getStringById(
																			R.string.RMB_unit_s,
																			NumberUtil
																					.numBerUnit(redBagsUsedBean
																							.getUnitprice())),
															redBagsUsedBean
																	.getName());
									buffer.append(info + "   ");
								}
								// Always continues to the tasted step, whatever this list held.
								appendTastedRedBags(buffer, textView);
							}
						});
		addHttpHandler(cancelable);
	}

	/**
	 * Last step of the chain. It appends the newest tasted red bag's sentence, then sets the
	 * accumulated text on the row, which stays blank when all three lists were empty.
	 */
	private void appendTastedRedBags(final StringBuffer buffer,
			final MarqueeControllableTextView textView) {
		if (customer == null) {
			return;
		}
		Cancelable cancelable = LogicHttpImpl.create(getActivity())
				.selectRedBagsTaste(customer.getUsername(), customer.getSid(),
						null, null, null, null, false,
						new ISelectRedBagsTasteListener() {

							@SuppressWarnings("unchecked")
							@Override
							public void getResult(
									List<RedBagsTasteBean> listBeans) {
								if (listBeans != null && listBeans.size() > 0) {
									Collections.sort(listBeans,
											new RedBagTasteComparator());
									RedBagsTasteBean redBagsTasteBean = listBeans
											.get(listBeans.size() - 1);

									if (TextUtils
											.isEmpty(redBagsTasteBean
													.getBasicBean().getMoney())) {
										redBagsTasteBean.getBasicBean()
												.setMoney("0");
									}
									if (TextUtils.isEmpty(redBagsTasteBean
											.getBasicBean().getAmount())) {
										redBagsTasteBean.getBasicBean()
												.setAmount("0");
									}
									// 默认数据
									String data = null;
									if (!TextUtils.isEmpty(redBagsTasteBean
											.getBasicBean().getModifytime())) {

										data = DateUtil.changeDateFormat(
												redBagsTasteBean.getBasicBean()
														.getModifytime(),
												"yyyy-MM-dd HH:mm:ss.SSS",
												"yyyy-MM-dd HH:mm:ss");
									}

									if (TextUtils.isEmpty(redBagsTasteBean
											.getBasicBean().getSendpeople())) {
										redBagsTasteBean.getBasicBean()
												.setSendpeople("XXX");
									}
									if (TextUtils.isEmpty(redBagsTasteBean
											.getModifytime())) {
										redBagsTasteBean
												.setModifytime("xxxx-xx-xx");
									}
									String name = null;
									if (!TextUtils.isEmpty(customer.getName())) {
										name = ResourceUtil.getStringById(
												R.string.books_name_is,
												customer.getName());
									} else {
										customer.setName(customer.getUsername());
										name = ResourceUtil.getStringById(
												R.string.phone_number_is,
												customer.getName());
									}
									String info = redBagsTasteBean
											.getBasicBean().getSendpeople()
											+ data
											+ ResourceUtil
													.getStringById(
															R.string.trun_send_redbag,
															ResourceUtil
																	.getStringById(
																			R.string.number_until,
																			redBagsTasteBean
																					.getBasicBean()
																					.getAmount())
																	+ ResourceUtil
																			.getStringById(
																					R.string.RMB_unit_s,
																					NumberUtil
																							.numBerUnit(redBagsTasteBean
																									.getBasicBean()
																									.getMoney())))
											+ ResourceUtil
													.getStringById(
															R.string.customer_arrive_is_at_time,
															name,
															DateUtil.changeDateFormat(
																	redBagsTasteBean
																			.getModifytime(),
																	"yyyy-MM-dd HH:mm:ss.SSS",
																	"yyyy-MM-dd HH:mm:ss"));
									buffer.append(info + "   ");
								}
								// The only place the red bag text reaches the view; it includes
								// every sentence the earlier steps appended.
								textView.setText(buffer.toString());
							}

						});
		addHttpHandler(cancelable);
	}

	/** 顾问 */
	private void bindAdviserItem() {
		// Builds the adviser row. It resolves a display name, and for members with rid "1" or "2",
		// or holding authority 202, it opens a single-choice member picker whose result returns to
		// onActivityResult under request 1012.
		View itemView = ItemViewFactory
				.createCustomerDetailItem(detailContainer);
		TextView itemNameView = (TextView) itemView
				.findViewById(R.id.name_item);
		adviserImgLayout = (LinearLayout) itemView.findViewById(R.id.item_img_layout);
		ImageView rightImg = (ImageView) itemView
				.findViewById(R.id.item_right_img);
		View bottomLine = itemView.findViewById(com.zenralia.phone.R.id.bottom_line);
		bottomLine.setVisibility(View.GONE);
		itemNameView.setText(ResourceUtil.getStringById(R.string.advisor));

		adviserNameView = (TextView) itemView.findViewById(R.id.value_item2);
		ViewUtil.show(adviserNameView);

		itemView.setFocusable(false);
		AuthorityBean bean = AuthorityManager.getInstance()
				.getMyAuthorityBean(202);
		MemberBean memberBean = PersonInfoManager.getInstance()
				.getMemberBean();
		if ("1".equals(memberBean.getRid()) || "2".equals(memberBean.getRid())
				|| bean != null) {

			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The picker is scoped to the customer's sid, or to the fan's sid when the
					// customer has none. It gets the extra argument "5", where the beautician
					// picker gets "4".
					String sid = null;
					if (customer != null) {
						sid = customer.getSid();
					}
					if (TextUtils.isEmpty(sid) && wechatFuns != null) {
						sid = wechatFuns.getSid();
					}
					NavigateUtil.startSingleChoiceMemberListActivity(
							getActivity(),
							1012,
							sid, "5");
				}
			});
		}
		adviserValue = (TextView) itemView.findViewById(R.id.value_item);
		adviserValue.setTextColor(ResourceUtil
				.getColorById(com.zenralia.phone.R.color.font_color_D));
		ViewUtil.hide(adviserValue);
		// Name lookup order: the fan's stored adviser name, then the member cache keyed by the
		// fan's adviser username, then a server query by that username. The customer's fields are
		// consulted in the same order only when there is no fan.
		if (wechatFuns != null) {
			if (!TextUtils.isEmpty(wechatFuns.getAdvisername())) {
				adviserNameView.setText(wechatFuns.getAdvisername());
			} else if (!TextUtils.isEmpty(wechatFuns.getAdviser())) {
				MemberBean member = MemberCache.getInstance().getMemberBean(
						wechatFuns.getAdviser());
				if (member != null) {
					if (!TextUtils.isEmpty(member.getName())) {
						ResourceUtil.getStringById(R.string.advisor_name,
								"<font color='" + Color.parseColor("#FFb3a6a0")
										+ "'>" + member.getName() + "</font>");
						adviserNameView.setText(member.getName());
					}
				} else {// 本地缓存找不到，需要从服务器端取
					// On a cache miss the member is fetched from the server and the first result's
					// name is shown; an empty result leaves the name view unchanged.
					Cancelable cancelable = LogicHttpImpl.create(getActivity())
							.QueryWorkGroupUserInfo(wechatFuns.getAdviser(),
									companyBean.getCid(), false,
									new IQueryMemberBeanLisenter() {

										@Override
										public void getResult(
												List<MemberBean> listMember) {
											if (listMember != null
													&& listMember.size() > 0) {
												MemberBean adviserBean = listMember
														.get(0);
												String msg = ResourceUtil
														.getStringById(
																R.string.advisor_name,
																"<font color='"
																		+ Color.parseColor("#FFb3a6a0")
																		+ "'>"
																		+ adviserBean
																				.getName());
												msg += "</font>";
												adviserNameView
														.setText(adviserBean
																.getName());
											}
										}
									});
					addHttpHandler(cancelable);
				}
			}
		} else if (customer != null
				&& !TextUtils.isEmpty(customer.getAdvisername())) {
			adviserNameView.setText(customer.getAdvisername());
		} else if (customer != null
				&& !TextUtils.isEmpty(customer.getAdviser())) {
			MemberBean member = MemberCache.getInstance().getMemberBean(
					customer.getAdviser());
			if (member != null) {
				if (!TextUtils.isEmpty(member.getName())) {
					ResourceUtil.getStringById(R.string.advisor_name,
							"<font color='" + Color.parseColor("#FFb3a6a0")
									+ "'>" + member.getName() + "</font>");
					adviserNameView.setText(member.getName());
				}
			} else {// 本地缓存找不到，需要从服务器端取
				Cancelable cancelable = LogicHttpImpl.create(getActivity())
						.QueryWorkGroupUserInfo(customer.getAdviser(),
								companyBean.getCid(), false,
								new IQueryMemberBeanLisenter() {

									@Override
									public void getResult(
											List<MemberBean> listMember) {
										if (listMember != null
												&& listMember.size() > 0) {
											MemberBean adviserBean = listMember
													.get(0);
											String msg = ResourceUtil
													.getStringById(
															R.string.advisor_name,
															"<font color='"
																	+ Color.parseColor("#FFb3a6a0")
																	+ "'>"
																	+ adviserBean
																			.getName());
											msg += "</font>";
											adviserNameView
													.setText(adviserBean
															.getName());
										}
									}
								});
				addHttpHandler(cancelable);
			}
		}
		// Whatever branch ran, the image layout and value text end hidden and the arrow shown.
		// Asynchronous lookups only change the name text later.
		adviserImgLayout.setVisibility(View.GONE);
		adviserValue.setVisibility(View.GONE);
		rightImg.setVisibility(View.VISIBLE);
		adviserValue.setTextColor(ResourceUtil
				.getColorById(com.zenralia.phone.R.color.font_color_D));
	}

	/** 专属同事 */
	private void bindBeauticianItem() {
		// Builds the beautician row like the adviser row, but its picker uses request 1111 and
		// argument "4". Members with rid "5" may also open it, though for them only when a
		// customer exists.
		View itemView = ItemViewFactory
				.createCustomerDetailItem(detailContainer);
		TextView nameView = (TextView) itemView.findViewById(R.id.name_item);
		beauticianImgLayout = (LinearLayout) itemView.findViewById(R.id.item_img_layout);
		ImageView rightImg = (ImageView) itemView
				.findViewById(R.id.item_right_img);
		beauticianNameView = (TextView) itemView.findViewById(R.id.value_item2);
		ViewUtil.show(beauticianNameView);
		nameView.setText(ResourceUtil.getStringById(R.string.beautician));
		itemView.setFocusable(false);
		AuthorityBean bean = AuthorityManager.getInstance()
				.getMyAuthorityBean(202);
		MemberBean memberBean = PersonInfoManager.getInstance()
				.getMemberBean();
		if ("1".equals(memberBean.getRid()) || "2".equals(memberBean.getRid())
				|| bean != null) {
			itemView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String sid = null;
					if (customer != null) {
						sid = customer.getSid();
					}
					if (TextUtils.isEmpty(sid) && wechatFuns != null) {
						sid = wechatFuns.getSid();
					}
					NavigateUtil.startSingleChoiceMemberListActivity(
							getActivity(),
							1111,
							sid, "4");
				}
			});
		} else if ("5".equals(memberBean.getRid())) {
			itemView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String sid = null;
					if (customer != null) {
						sid = customer.getSid();
					}
					if (TextUtils.isEmpty(sid) && wechatFuns != null) {
						sid = wechatFuns.getSid();
					}
					if (customer != null) {
						NavigateUtil.startSingleChoiceMemberListActivity(
								getActivity(),
								1111,
								sid, "4");
					}
				}
			});
		}
		beauticianValue = (TextView) itemView.findViewById(R.id.value_item);
		beauticianValue.setTextColor(ResourceUtil
				.getColorById(com.zenralia.phone.R.color.font_color_orange));
		ViewUtil.hide(beauticianValue);
		// Same lookup order as the adviser: fan name, member cache, server query, and the
		// customer's fields only when there is no fan.
		if (wechatFuns != null) {
			if (!TextUtils.isEmpty(wechatFuns.getBeautyname())) {
				beauticianNameView.setText(wechatFuns.getBeautyname());
			} else if (!TextUtils.isEmpty(wechatFuns.getBeautician())) {
				MemberBean member = MemberCache.getInstance().getMemberBean(
						wechatFuns.getBeautician());
				if (member != null) {
					beauticianNameView.setText(member.getName());
				} else {// 本地缓存找不到，需要从服务器端取
					Cancelable cancelable = LogicHttpImpl.create(getActivity())
							.QueryWorkGroupUserInfo(
									wechatFuns.getBeautician(),
									companyBean.getCid(), false,
									new IQueryMemberBeanLisenter() {

										@Override
										public void getResult(
												List<MemberBean> listMember) {
											if (listMember != null
													&& listMember.size() > 0) {
												MemberBean beauticianBean = listMember
														.get(0);

												beauticianNameView.setText(beauticianBean
														.getName());
											}

										}
									});
					addHttpHandler(cancelable);
				}
			}
		} else if (customer != null
				&& !TextUtils.isEmpty(customer.getBeautyname())) {
			beauticianNameView.setText(customer.getBeautyname());
		} else if (customer != null
				&& !TextUtils.isEmpty(customer.getBeautician())) {
			MemberBean member = MemberCache.getInstance().getMemberBean(
					customer.getBeautician());
			if (member != null) {
				beauticianNameView.setText(member.getName());
			} else {// 本地缓存找不到，需要从服务器端取
				Cancelable cancelable = LogicHttpImpl.create(getActivity())
						.QueryWorkGroupUserInfo(customer.getBeautician(),
								companyBean.getCid(), false,
								new IQueryMemberBeanLisenter() {

									@Override
									public void getResult(
											List<MemberBean> listMember) {
										if (listMember != null
												&& listMember.size() > 0) {
											MemberBean beauticianBean = listMember
													.get(0);

											beauticianNameView
													.setText(beauticianBean
															.getName());
										}

									}
								});
				addHttpHandler(cancelable);
			}
		}
		beauticianImgLayout.setVisibility(View.GONE);
		beauticianValue.setVisibility(View.GONE);
		rightImg.setVisibility(View.VISIBLE);
		beauticianValue.setTextColor(ResourceUtil
				.getColorById(com.zenralia.phone.R.color.font_color_D));
	}

	/** 未消费会员卡 */
	private void bindUnusedCardItem() {
		// Adds the unused card row. With a customer username it queries unused items and shows the
		// first item's remaining count; otherwise the row keeps its default look and has no tap
		// handler.
		final View itemView = ItemViewFactory
				.createCustomerDetailItem(detailContainer);
		TextView nameView = (TextView) itemView.findViewById(R.id.name_item);
		final ImageView rightImg = (ImageView) itemView
				.findViewById(R.id.item_right_img);

		nameView.setText(ResourceUtil.getStringById(R.string.notconsume));
		itemView.setFocusable(false);

		final TextView valueView = (TextView) itemView
				.findViewById(R.id.value_item);
		final TextView unusedCardView = (TextView) itemView
				.findViewById(R.id.value_item2);
		valueView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
		ViewUtil.show(valueView);
		// The cid here comes from PersonInfoManager's company, not from the company in the
		// arguments.
		CompanyBean company = PersonInfoManager.getInstance().getCompanyBean();
		if (customer != null && !TextUtils.isEmpty(customer.getUsername())) {

			Cancelable cancelable = LogicHttpImpl
					.create(getActivity())
					.selectConsumerUnusedCard(
							company.getCid(),
							customer.getSid(),
							customer.getUsername(),
							false,
							new IGetUnusedCardItemBeanLisenter() {

								@Override
								public void getResult(
										List<ConsumerUnusedCardItemBean> listBeans) {
									if (listBeans != null && listBeans.size()>0) {
										
										// Only the first returned item is shown. Its ctid chooses
										// the label: a card code uses the card item's name,
										// anything else the stock goods name, which falls back to
										// the stock name when blank.
										ConsumerUnusedCardItemBean cardItemBean = listBeans.get(0);
										boolean isCard = isCardCode(cardItemBean
												.getCtid());
										CardItemBean cardBean = cardItemBean
												.getCardItemBean();
										StockBean stockBean = cardItemBean
												.getStockBean();
										if (isCard) {
											String remainder=cardItemBean.getRemainder();
											// An empty or zero remainder shows "0"; otherwise
											// reminder_count_unit formats the name and count, so a
											// remainder of "3" shows the item name with 3. The
											// remainder is parsed with Integer.valueOf and must be
											// whole-number text.
											if(TextUtils.isEmpty(remainder)||Integer.valueOf(remainder)==0){
												rightImg.setVisibility(View.VISIBLE);
												valueView.setVisibility(View.GONE);
												unusedCardView.setVisibility(View.VISIBLE);
												unusedCardView.setText("0");
											
											}else{
												nameView.setText(ResourceUtil
														.getStringById(R.string.notconsume));
												rightImg.setVisibility(View.VISIBLE);
												valueView.setVisibility(View.GONE);
												unusedCardView.setVisibility(View.VISIBLE);
												unusedCardView.setText(ResourceUtil
														.getStringById(
																R.string.reminder_count_unit,
																cardBean.getName(),
																remainder));
												unusedCardView.setTextColor(ResourceUtil
														.getColorById(com.zenralia.phone.R.color.font_color_D));
											}
											

										} else {
											String remainder=cardItemBean.getRemainder();
											if(TextUtils.isEmpty(stockBean.getGoodsname())){
												stockBean.setGoodsname(stockBean
														.getName());
											}
											if(TextUtils.isEmpty(remainder)||Integer.valueOf(remainder)==0){
												rightImg.setVisibility(View.VISIBLE);
												valueView.setVisibility(View.GONE);
												unusedCardView.setVisibility(View.VISIBLE);
												unusedCardView.setText("0");
											
											}else{
												nameView.setText(ResourceUtil
														.getStringById(R.string.notconsume));
												rightImg.setVisibility(View.VISIBLE);
												valueView.setVisibility(View.GONE);
												unusedCardView.setVisibility(View.VISIBLE);
												unusedCardView.setText(ResourceUtil
														.getStringById(
																R.string.reminder_count_unit,
																stockBean.getGoodsname(),
																remainder));
												unusedCardView.setTextColor(ResourceUtil
														.getColorById(com.zenralia.phone.R.color.font_color_D));
											}
									

										}

										// Whether or not items exist, tapping the row opens the
										// customer's service record screen.
										itemView.setOnClickListener(new OnClickListener() {
											
											@Override
											public void onClick(View v) {
												NavigateUtil.startCustomerServiceRecordActivity(getActivity(), customer);
												
											}
										});
										// Posts event 212 carrying the customer's username once
										// unused items are found.
										EventBusBean bean=new  EventBusBean(212);
										bean.setObject(customer.getUsername());
										EventBus.getDefault().post(bean);
										hasUnusedCard=true;
									} else {
										itemView.setOnClickListener(new OnClickListener() {
											
											@Override
											public void onClick(View v) {
												NavigateUtil.startCustomerServiceRecordActivity(getActivity(), customer);
												
											}
										});
										rightImg.setVisibility(View.VISIBLE);
										valueView.setVisibility(View.GONE);
										unusedCardView.setVisibility(View.VISIBLE);
										unusedCardView.setText("0");
									}
								}
							});
			addHttpHandler(cancelable);
		}
	}

	/** 积分 */
	private void bindIntegralItem() {
		// Shows the customer's points. A tap does something only for members with rid "1" or "2":
		// it opens either the edit dialog or the hint dialog.
		View itemView = ItemViewFactory
				.createCustomerDetailItem(detailContainer);
		TextView nameView = (TextView) itemView.findViewById(R.id.name_item);
		final ImageView rightImg = (ImageView) itemView
				.findViewById(R.id.item_right_img);
		nameView.setText(ResourceUtil.getStringById(R.string.silverremainder));
		itemView.setFocusable(false);

		final TextView valueView = (TextView) itemView
				.findViewById(R.id.value_item);
		integralView = (TextView) itemView.findViewById(R.id.value_item2);
		valueView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
		ViewUtil.show(valueView);
		// No customer, blank points, or points at or below zero show "0"; otherwise
		// NumberUtil.numBerUnit formats the value. The points are parsed with Float.valueOf and
		// must be numeric text.
		if (customer == null || TextUtils.isEmpty(customer.getIntegral())
				|| Float.valueOf(customer.getIntegral()) <= 0) {
			rightImg.setVisibility(View.VISIBLE);
			valueView.setVisibility(View.GONE);
			integralView.setVisibility(View.VISIBLE);
			integralView.setText("0");
		
		} else {
			nameView.setText(ResourceUtil
					.getStringById(R.string.silverremainder));
			rightImg.setVisibility(View.VISIBLE);
			valueView.setVisibility(View.GONE);
			integralView.setVisibility(View.VISIBLE);
			integralView.setText(NumberUtil.numBerUnit(customer.getIntegral()));
			integralView.setTextColor(ResourceUtil
					.getColorById(com.zenralia.phone.R.color.font_color_D));
		}

		itemView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MemberBean member = PersonInfoManager.getInstance()
						.getMemberBean();
				if (member != null) {
					String duty = member.getRid();
					// Editing needs a customer with a username and also a fan record; in every
					// other case showIntegralHint is opened instead.
					if ("1".equals(duty) || duty.equals("2")) {
						if (customer != null
								&& !TextUtils.isEmpty(customer.getUsername())
								&& wechatFuns != null) {
							showEditIntegralDialog(customer.getIntegral());
						} else {
							showIntegralHint();// 弹出提示框
						}
					}

				}

			}
		});
	}

	/** 弹出修改对话框 */
	private void showEditIntegralDialog(String integral) {

		// Bottom-anchored dialog that back and outside taps cannot cancel. Its numeric field is
		// prefilled with the current points and fully selected, so typing replaces them.
		final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
		dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
		dialog.setCancelable(false);

		final int width = CustomViewUtil.getScreenWidth(getActivity());
		LinearLayout ll = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);

		// The dialog width is nine tenths of the screen with integer math, so a 1080-pixel screen
		// gives 972; the bottom margin is 80 scaled by CustomViewUtil.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				9 * width / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(),
				80));
		ll.setLayoutParams(lp);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		// 对话框组件
		final TextView right = (TextView) dialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
		final TextView left = (TextView) dialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
		final EditText editText = (EditText) dialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
		View title = dialog.findViewById(com.zenralia.phone.R.id.title);
		title.setVisibility(View.GONE);
		editText.setText(integral);
		editText.selectAll();

		// A plain number input type allows digits only, with no sign and no decimal point.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Confirm writes the input into the customer bean before the request, so the local
				// bean changes even if the server rejects the update. An empty field saves "0".
				String input = editText.getText().toString();
				if (!TextUtils.isEmpty(input)) {
					customer.setIntegral(input);
				} else {
					customer.setIntegral("0");
				}

				Cancelable cancelable = LogicHttpImpl.create(getActivity())
						.modifyCustomerInfo(companyBean.getCid(), customer,
								true, new IModifyCustomerInfoListener() {

									@Override
									public void getResult(CustomerBean customer) {

										// On success the returned bean replaces the fragment's
										// customer and the points text is refreshed; a null result
										// shows a failure toast. The dialog is dismissed right
										// away, without waiting for this callback.
										if (customer != null) {
											CustomerDetailFragment.this.customer = customer;
											integralView.setText(NumberUtil
													.numBerUnit(CustomerDetailFragment.this.customer
															.getIntegral()));
										} else {
											showToast(R.string.modify_failure, false);
										}

									}
								});
				addHttpHandler(cancelable);
				dialog.dismiss();

			}
		});

		left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		// Dismissal always hides the soft keyboard. Showing requests the keyboard 300 ms after the
		// dialog appears.
		dialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				ViewUtil.hideInputMethod(getActivity(), editText);

			}
		});
		dialog.setOnShowListener(new OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				editText.postDelayed(new Runnable() {

					@Override
					public void run() {
						ViewUtil.showInputMethod(getActivity(), editText);

					}
				}, 300);

			}
		});
		dialog.show();

	}

	/**
	 * Shows a hint with the customer's or fan's name and the name of the WeChat public account
	 * whose sid matches. Nothing is shown when there is no sid or no account matches; when several
	 * match, the last one's name wins.
	 */
	private void showIntegralHint() {
		final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
		dialog.setContentView(R.layout.wc_add_store_hint_dialog_layout);
		dialog.getWindow().setGravity(Gravity.BOTTOM);

		TextView hint = (TextView) dialog.findViewById(com.zenralia.phone.R.id.hint_content);// 提示语
		TextView left = (TextView) dialog.findViewById(com.zenralia.phone.R.id.dialog_left);// 取消

		String name = null;
		String sid = null;
		String publicName = null;
		if (customer != null) {
			name = customer.getName();
			sid = customer.getSid();
		} else if (wechatFuns != null) {
			name = wechatFuns.getName();
			sid = wechatFuns.getSid();
		}
		if (sid == null) {
			return;
		}
		// 公众号的名字
		List<WeChatPubNo> list = InitDataUtil.getInstance()
				.getAllWeChatPubNo();
		// Linear scan over every public account cached by InitDataUtil, comparing sids with
		// equals.
		for (WeChatPubNo weChatPubNo : list) {
			if (weChatPubNo.getSid().equals(sid)) {
				publicName = weChatPubNo.getName();
			}
		}
		if (publicName == null) {
			return;
		}
		hint.setText(ResourceUtil.getStringById(
				R.string.update_customer_integral_hint, name, publicName));

		left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});
		dialog.show();

	}

	/** 卡余额 */
	private void bindCardRemainderItem() {
		// Card balance row. No customer, a blank balance, or a balance at or below zero (parsed
		// with Float.valueOf) shows "0"; otherwise the balance is formatted by
		// NumberUtil.numBerUnit.
		View itemView = ItemViewFactory
				.createCustomerDetailItem(detailContainer);
		TextView itemNameView = (TextView) itemView
				.findViewById(R.id.name_item);
		final ImageView rightImg = (ImageView) itemView
				.findViewById(R.id.item_right_img);
		itemNameView.setText(ResourceUtil.getStringById(R.string.cardremainder));
		
		itemView.setFocusable(false);

		final TextView valueView = (TextView) itemView
				.findViewById(R.id.value_item);
		final TextView remainderView = (TextView) itemView
				.findViewById(R.id.value_item2);

		valueView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
		ViewUtil.show(valueView);

		if (customer == null
				|| (TextUtils.isEmpty(customer.getRemainder()) || Float
						.valueOf(customer.getRemainder()) <= 0)) {
			rightImg.setVisibility(View.VISIBLE);
			valueView.setVisibility(View.GONE);
			remainderView.setVisibility(View.VISIBLE);
			remainderView.setText("0");

			itemView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (customer != null) {

					}

				}
			});
		} else {
			itemNameView.setText(ResourceUtil
					.getStringById(R.string.cardremainder));
			rightImg.setVisibility(View.VISIBLE);
			valueView.setVisibility(View.GONE);
			remainderView.setVisibility(View.VISIBLE);
			remainderView.setText("" + NumberUtil.numBerUnit(customer.getRemainder()));
			remainderView.setTextColor(ResourceUtil
					.getColorById(com.zenralia.phone.R.color.font_color_D));
		}

	}

	/**
	 * Builds the contact header with call, SMS, WeChat and merge buttons. Its title is the
	 * customer's username, or the fan's name when there is no customer; the subtitle is the
	 * number's region unless that region equals the local-number text.
	 */
	private void bindContactItems() {
		View itemView = DetailViewUtil.addItemView(detailContainer, true);
		final ImageView smsView = (ImageView) itemView
				.findViewById(R.id.contact_msg);
		final ImageView dialView = (ImageView) itemView
				.findViewById(R.id.contact_dial);
		final ImageView wxView = (ImageView) itemView
				.findViewById(R.id.contact_wechat);
		mergeView = (ImageView) itemView.findViewById(R.id.contact_hebing);

		PagedQuery pagedQuery = new PagedQuery();
		if (customer != null) {
			pagedQuery.setTitle(customer.getUsername());
			String city = NumberAdsUtils.getInstance().getAdscription(
					customer.getUsername());
			if (!TextUtils.isEmpty(city)
					&& !city.equals(ResourceUtil
							.getStringById(R.string.Local_number))) {
				pagedQuery.setQuery(city);
			}
		} else if (wechatFuns != null) {
			pagedQuery.setTitle(wechatFuns.getName());
		}
		// DetailViewUtil renders the title and query of pagedQuery into the header.
		DetailViewUtil.setView(itemView, pagedQuery);
		itemView.setFocusable(false);

		if (customer != null && Utils.isMobile(customer.getUsername())) {
			ViewUtil.hide(smsView);
		} else {
			ViewUtil.hide(smsView);
		}
		// The call button appears only for a customer whose username passes the mobile or landline
		// check.
		if ((customer != null && Utils.isMobile(customer.getUsername()))
				|| (customer != null && Utils.isTelphone(customer
						.getUsername()))) {
			// 如果是手机号码或者固定电话号码，显示拨打
			ViewUtil.show(dialView);
		} else {
			ViewUtil.hide(dialView);
		}
		MemberBean member = PersonInfoManager.getInstance().getMemberBean();
		// The WeChat button shows only for a fan in three cases: the current member is its
		// beautician; there is no beautician and the member is its adviser; or neither is set and
		// the member's rid is "1". Since && binds tighter than ||, each clause is a complete
		// condition on its own.
		if ((wechatFuns != null && !TextUtils.isEmpty(wechatFuns
				.getBeautician()) && member.getUsername().equals(
				wechatFuns.getBeautician()))
				|| (wechatFuns != null && TextUtils.isEmpty(wechatFuns
						.getBeautician())
						&& !TextUtils.isEmpty(wechatFuns.getAdviser()) && wechatFuns
						.getAdviser().equals(member.getUsername()))
				|| wechatFuns != null
				&& TextUtils.isEmpty(wechatFuns.getAdviser())
				&& TextUtils.isEmpty(wechatFuns.getBeautician())
				&& member.getRid().equals("1")) {
			ViewUtil.show(wxView);
		} else {
			ViewUtil.hide(wxView);
		}
		if (customer == null && wechatFuns != null) {
			ViewUtil.hide(mergeView);
		} else {
			ViewUtil.hide(mergeView);
		}
		// The merge button opens a combined customer-and-member picker for the fan's sid under
		// request 1555; it reads the fan record directly.
		mergeView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				NavigateUtil
						.startSingleChoiceCustomerAndMember(
								getActivity(),
								1555,
								wechatFuns.getSid());

			}
		});
		// The call button and a tap on the header both dial the title; the header tap dials only
		// when a customer exists.
		dialView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NavigateUtil.callPhone(getActivity(), pagedQuery.getTitle());

			}
		});
		// Opens a chat with the fan's openid and name in the company from the arguments.
		wxView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NavigateUtil.startChatting(getActivity(),
						wechatFuns.getOpenid(), wechatFuns.getName(), 0,
						companyBean.getCid(), true);

			}
		});
		itemView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (customer != null) {
					NavigateUtil.callPhone(getActivity(), pagedQuery.getTitle());

				}

			}
		});
		smsView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NavigateUtil.sendSms(getActivity(), customer.getUsername());

			}
		});

	}

	/**
	 * Pull is allowed only when the root is scrolled to the top, and refused before the view
	 * exists.
	 */
	@Override
	public boolean isReadyForPull() {
		if (scrollRoot != null) {
			return (scrollRoot.getScrollY() <= 0f);
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled picker changes nothing.
		if (resultCode == Activity.RESULT_OK) {
			// 1111 is the code used by the beautician picker in bindBeauticianItem.
			if (requestCode == 1111) {
				final MemberBean selectedMember = (MemberBean) data
						.getSerializableExtra("memberbean");
				final MemberBean myBean = PersonInfoManager.getInstance()
						.getMemberBean();
				if (selectedMember != null) {
					if (customer != null
							&& !TextUtils.isEmpty(customer.getUsername())) {
						// For customers, the current record is fetched again first. Only the
						// beautician fields and the requester's duties are changed on that fresh
						// copy before saving, so every other field comes from the server rather
						// than the local bean.
						Cancelable cancelable = LogicHttpImpl
								.create(getActivity())
								.qureyCustomerInfoByUsername(
										companyBean.getCid(),
										customer.getUsername(), false,
										new ICustomerListener() {

											@Override
											public void getResult(
													List<CustomerBean> listCustomer) {
												if (listCustomer != null
														&& listCustomer.size() > 0) {
													CustomerBean bean = listCustomer
															.get(0);
													bean.setBeautician(selectedMember
															.getUsername());
													bean.setBeautyname(selectedMember
															.getName());
													bean.setMbduty(myBean
															.getDuties());
													Cancelable cancelable = LogicHttpImpl
															.create(getActivity())
															.modifyCustomerInfo(
																	companyBean
																			.getCid(),
																	bean, true,
																	new IModifyCustomerInfoListener() {

																		@Override
																		public void getResult(
																				CustomerBean customer) {
																			// On success the row shows the returned beautician
																			// name, or the username when the name is blank. The
																			// image layout appears only if no beautician is set,
																			// the hosting CustomerDetailActivity's customer gets
																			// the same values, and event 100 is posted.
																			if (customer != null) {
																				if (TextUtils
																						.isEmpty(customer
																								.getBeautician())) {
																					beauticianImgLayout
																							.setVisibility(View.VISIBLE);
																					beauticianValue
																							.setVisibility(View.GONE);
																				} else {
																					beauticianImgLayout
																							.setVisibility(View.GONE);
																					beauticianValue
																							.setVisibility(View.GONE);
																				}
																				if (!TextUtils
																						.isEmpty(customer
																								.getBeautyname())) {
																					beauticianNameView
																							.setText(customer
																									.getBeautyname());
																				} else {
																					beauticianNameView
																							.setText(customer
																									.getBeautician());
																				}

																				FragmentActivity activity = getActivity();
																				if (activity != null
																						&& activity instanceof CustomerDetailActivity) {
																					CustomerDetailActivity customerDetailActivity = (CustomerDetailActivity) activity;
																					customerDetailActivity
																							.getCustomer()
																							.setBeautician(
																									customer.getBeautician());
																					customerDetailActivity
																							.getCustomer()
																							.setBeautyname(
																									customer.getBeautyname());
																				}
																				EventBusBean customerItemBeanEvent = new EventBusBean(
																						100);
																				EventBus.getDefault()
																						.post(customerItemBeanEvent);
																			} else {
																				showToast(
																						R.string.modify_failure,
																						false);
																			}

																		}
																	});

													addHttpHandler(cancelable);
												}

											}
										});
						addHttpHandler(cancelable);

					} else {
						// Fan-only pages change the fan bean in place before saving, so it keeps
						// the new values even if saving fails. On success the row, the activity's
						// fan copy and event 233 are handled as in the customer path.
						wechatFuns.setBeautician(selectedMember.getUsername());
						wechatFuns.setBeautyname(selectedMember.getName());
						LogicHttpImpl
								.create(getActivity()).updateWechatFuns(
										wechatFuns, true,
										new IOkOrFailureLisenter() {

											@Override
											public void getResult(boolean isOk) {
												if (isOk) {
													if (TextUtils
															.isEmpty(wechatFuns
																	.getBeautician())) {
														beauticianImgLayout
																.setVisibility(View.VISIBLE);
														beauticianValue.setVisibility(View.GONE);
													} else {
														beauticianImgLayout
																.setVisibility(View.GONE);
														beauticianValue.setVisibility(View.GONE);
													}
													if (!TextUtils
															.isEmpty(wechatFuns
																	.getBeautyname())) {
														beauticianNameView
																.setText(wechatFuns
																		.getBeautyname());
													} else {
														beauticianNameView
																.setText(wechatFuns
																		.getBeautician());
													}

													FragmentActivity activity = getActivity();
													if (activity != null
															&& activity instanceof CustomerDetailActivity) {
														CustomerDetailActivity customerDetailActivity = (CustomerDetailActivity) activity;
														customerDetailActivity
																.getWechatFuns()
																.setBeautician(
																		wechatFuns
																				.getBeautician());
														customerDetailActivity
																.getWechatFuns()
																.setBeautyname(
																		wechatFuns
																				.getBeautyname());
													}
													EventBusBean friendsItemBeanEvent = new EventBusBean(
															233);
													EventBus.getDefault().post(
															friendsItemBeanEvent);
												} else {
													showToast(
															R.string.modify_failure,
															false);
												}
											}
										});

					}

				}

			} else if (requestCode == 1012) {
				// 1012 is the adviser picker from bindAdviserItem. The flow mirrors the beautician
				// case with the adviser fields, although the customer lookup here passes true
				// where the beautician path passes false.
				final MemberBean selectedMember = (MemberBean) data
						.getSerializableExtra("memberbean");
				final MemberBean myBean = PersonInfoManager.getInstance()
						.getMemberBean();
				if (selectedMember != null) {
					if (customer != null
							&& !TextUtils.isEmpty(customer.getUsername())) {
						Cancelable cancelable = LogicHttpImpl
								.create(getActivity())
								.qureyCustomerInfoByUsername(
										companyBean.getCid(),
										customer.getUsername(), true,
										new ICustomerListener() {

											@Override
											public void getResult(
													List<CustomerBean> listCustomer) {
												if (listCustomer != null
														&& listCustomer.size() > 0) {
													CustomerBean bean = listCustomer
															.get(0);
													bean.setAdviser(selectedMember
															.getUsername());
													bean.setAdvisername(selectedMember
															.getName());
													bean.setMbduty(myBean
															.getDuties());
													Cancelable cancelable = LogicHttpImpl
															.create(getActivity())
															.modifyCustomerInfo(
																	companyBean
																			.getCid(),
																	bean, true,
																	new IModifyCustomerInfoListener() {

																		@Override
																		public void getResult(
																				CustomerBean customer) {
																			if (customer != null) {
																				if (TextUtils
																						.isEmpty(customer
																								.getAdviser())) {
																					adviserImgLayout
																							.setVisibility(View.VISIBLE);
																					adviserValue
																							.setVisibility(View.GONE);
																				} else {
																					adviserImgLayout
																							.setVisibility(View.GONE);
																					adviserValue
																							.setVisibility(View.GONE);
																				}
																				if (!TextUtils
																						.isEmpty(customer
																								.getAdvisername())) {
																					adviserNameView
																							.setText(customer
																									.getAdvisername());
																				} else {
																					adviserNameView
																							.setText(customer
																									.getAdviser());
																				}

																				FragmentActivity activity = getActivity();
																				if (activity != null
																						&& activity instanceof CustomerDetailActivity) {
																					CustomerDetailActivity customerDetailActivity = (CustomerDetailActivity) activity;
																					customerDetailActivity
																							.getCustomer()
																							.setAdviser(
																									customer.getAdviser());
																					customerDetailActivity
																							.getCustomer()
																							.setAdvisername(
																									customer.getAdvisername());
																				}
																				EventBusBean customerItemBeanEvent = new EventBusBean(
																						100);
																				EventBus.getDefault()
																						.post(customerItemBeanEvent);
																			} else {
																				showToast(
																						R.string.modify_failure,
																						false);
																			}

																		}
																	});

													addHttpHandler(cancelable);
												}

											}
										});
						addHttpHandler(cancelable);
					} else {
						wechatFuns.setAdviser(selectedMember.getUsername());
						wechatFuns.setAdvisername(selectedMember.getName());
						LogicHttpImpl
								.create(getActivity()).updateWechatFuns(
										wechatFuns, true,
										new IOkOrFailureLisenter() {

											@Override
											public void getResult(boolean isOk) {
												if (isOk) {
													if (TextUtils
															.isEmpty(wechatFuns
																	.getAdviser())) {
														adviserImgLayout
																.setVisibility(View.VISIBLE);
														adviserValue.setVisibility(View.GONE);
													} else {
														adviserImgLayout
																.setVisibility(View.GONE);
														adviserValue.setVisibility(View.GONE);
													}
													if (!TextUtils
															.isEmpty(wechatFuns
																	.getAdvisername())) {
														adviserNameView
																.setText(wechatFuns
																		.getAdvisername());
													} else {
														adviserNameView
																.setText(wechatFuns
																		.getAdviser());
													}

													FragmentActivity activity = getActivity();
													if (activity != null
															&& activity instanceof CustomerDetailActivity) {
														CustomerDetailActivity customerDetailActivity = (CustomerDetailActivity) activity;
														customerDetailActivity
																.getWechatFuns()
																.setAdviser(
																		wechatFuns
																				.getAdviser());
														customerDetailActivity
																.getWechatFuns()
																.setAdvisername(
																		wechatFuns
																				.getAdvisername());
													}
													EventBusBean friendsItemBeanEvent = new EventBusBean(
															233);
													EventBus.getDefault().post(
															friendsItemBeanEvent);
												} else {
													showToast(
															R.string.modify_failure,
															false);
												}
											}
										});

					}

				}
			} else if (requestCode == 1555) {
				// 1555 is the merge picker. Type 0, the default when absent, means a member was
				// chosen; any other type means a customer. Each path first looks for an existing
				// fan link and, if one exists, only shows a toast naming that fan.
				int type = data.getIntExtra("type", 0);
				if (type == 0) {
					MemberBean memberBean = (MemberBean) data
							.getSerializableExtra("memberbean");
					if (memberBean != null) {
						String name = memberBean.getName();
						if (TextUtils.isEmpty(name)) {
							name = wechatFuns.getName();
						}
						final String finalName = name;
						Cancelable cancelable = LogicHttpImpl
								.create(getActivity()).selectWechatFuns(
										memberBean.getCid(), null, null,
										memberBean.getUsername(), null, true,
										new IGetWechatFunsLisenter() {

											@Override
											public void getResult(
													List<WechatFunsBeans> listWechatFunsBeans) {
												if (listWechatFunsBeans != null
														&& listWechatFunsBeans
																.size() > 0) {
													showToast(
															"当前选择的同事已与微信粉丝"
																	+ listWechatFunsBeans
																			.get(0)
																			.getName()
																	+ "合并",
															false);
												} else {
													// With no existing link, the fan is linked to the
													// member using the member's cid, username and rid
													// and the fan's sid and openid. Success hides the
													// merge button and posts events 230 and 233; failure
													// shows a toast.
													Cancelable cancelable = LogicHttpImpl
															.create(getActivity())
															.insertWechatFunsAndMember(
																	memberBean
																			.getCid(),
																	wechatFuns
																			.getSid(),
																	memberBean
																			.getUsername(),
																	wechatFuns
																			.getOpenid(),
																	memberBean
																			.getRid(),
																	true,
																	new IOkOrFailureLisenter() {

																		@Override
																		public void getResult(
																				boolean isOk) {
																			if (isOk) {
																				showToast(
																						"合并成功",
																						false);
																				ViewUtil
																						.hide(mergeView);
																				EventBus.getDefault()
																						.post(new EventBusBean(
																								230));
																				EventBus.getDefault()
																						.post(new EventBusBean(
																								233));
																			} else {
																				showToast(
																						"合并失败",
																						false);
																			}

																		}
																	});
													addHttpHandler(cancelable);
												}
											}
										});
						addHttpHandler(cancelable);
					}
				} else {
					CustomerBean customerBean = (CustomerBean) data
							.getSerializableExtra("CustomerBean");
					if (customerBean != null) {
						// A blank customer name is replaced by the fan's name, and the result is
						// sent with the union request.
						String name = customerBean.getName();
						if (StringUtil.isEmpty(name)) {
							name = wechatFuns.getName();
						}
						final String finalName = name;
						Cancelable cancelable = LogicHttpImpl
								.create(getActivity()).selectWechatFuns(
										customerBean.getCid(), null,
										customerBean.getUsername(), null, null,
										false, new IGetWechatFunsLisenter() {

											@Override
											public void getResult(
													List<WechatFunsBeans> listWechatFunsBeans) {
												if (listWechatFunsBeans != null
														&& listWechatFunsBeans
																.size() > 0) {
													showToast(
															"当前选择的客户已与微信粉丝"
																	+ listWechatFunsBeans
																			.get(0)
																			.getName()
																	+ "合并",
															false);
												} else {
													// Links the customer's username, cid and sid to the
													// fan's openid; success and failure are handled as
													// in the member path.
													Cancelable cancelable = LogicHttpImpl
															.create(getActivity())
															.unionConsumerWx(
																	customerBean
																			.getUsername(),
																	customerBean
																			.getCid(),
																	customerBean
																			.getSid(),
																	finalName,
																	wechatFuns
																			.getOpenid(),
																	true,
																	new IOkOrFailureLisenter() {

																		@Override
																		public void getResult(
																				boolean isOk) {
																			if (isOk) {
																				showToast(
																						"合并成功",
																						false);
																				ViewUtil.hide(mergeView);
																				EventBus.getDefault()
																						.post(new EventBusBean(
																								230));
																				EventBus.getDefault()
																						.post(new EventBusBean(
																								233));
																			} else {
																				showToast(
																						"合并失败",
																						false);
																			}

																		}
																	});
													addHttpHandler(cancelable);

												}

											}
										});
						addHttpHandler(cancelable);

					}
				}

			}
		}
	}

	/**
	 * Appends the no-record hint layout to parent and returns it, so the caller can replace its
	 * text.
	 */
	public View addNoRecordView(ViewGroup parent) {
		ViewGroup itemView = (ViewGroup) LayoutInflater.from(
				parent.getContext()).inflate(
				R.layout.wc_no_record_hint_layout, null);
		parent.addView(itemView);
		return itemView;
	}

	/** 插入一条语音备注 */
	protected void insertVoiceMemo(String memoUrl, String recordTime) {
		// Builds a type "2" memo for the current customer. It is stamped with the current time in
		// the text format MemoTimeComparator sorts on, and its memo field holds the duration text.
		ConsumerMemoBean memo = new ConsumerMemoBean();
		memo.setMemotype("2");
		memo.setConsumer(customer.getUsername());
		memo.setTime(DateUtil.getDateString(new Date(),
				"yyyy-MM-dd HH:mm:ss.SSS"));
		memo.setSid(customer.getSid());
		memo.setCid(customer.getCid());
		memo.setMemourl(memoUrl);
		memo.setMemo(recordTime);
		// If the fragment has detached, the memo is built but never sent.
		if (getActivity() == null) {
			return;
		}
		Cancelable cancelable = LogicHttpImpl.create(getActivity())
				.insertConsumerMemo(memo, false, new IOkOrFailureLisenter() {
					@Override
					public void getResult(boolean isOk) {
						// Success posts event 211, which makes onEventMainThread reload the memo
						// row, and then shows a toast; failure only shows a toast.
						if (isOk) {
							EventBus.getDefault().post(
									new EventBusBean(
											211));
							Toast.makeText(getActivity(),
									ResourceUtil.getStringById(R.string.add_success), Toast.LENGTH_LONG)
									.show();
						} else {
							Toast.makeText(
									getActivity(),
									ResourceUtil
											.getStringById(R.string.add_failure),
									Toast.LENGTH_LONG).show();
						}

					}
				});
		addHttpHandler(cancelable);

	}

	/**
	 * Refreshing with a customer simply rebinds through setCustomer, so a null bean rebinds the
	 * current customer.
	 */
	@Override
	public void refreashView(CustomerBean customerBean) {
		setCustomer(customerBean);
	}

	@Override
	public void refreashView(WechatFunsBeans wechatFunsBeans) {

	}

}
