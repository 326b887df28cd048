/*
 * Shows a chat message whose JSON body describes a service order as a card inside this
 * LinearLayout. show() parses the body into a ServiceAccountBean and fills the header and summary
 * texts. It hands the first two service items to setProductList and setItemView, and offers the
 * full list through a "more" dialog. For pending messages it wires agree and refuse buttons that
 * send a handle message back through SendMessageUtil; a successful agree then runs the two lookups
 * in selectComment to open a success dialog. Click listeners read fields (mActivity,
 * serviceAccountBean, sid) that the latest show() call stored, so the constructors' initView must
 * run before show.
 */
package com.ralrimex.inoutstock.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.dialog.AlertDialog;
import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CommentBean;
import com.ralrimex.inoutstock.beans.SaleCommissionIntentBean;
import com.ralrimex.inoutstock.beans.ServiceAccountBean;
import com.ralrimex.inoutstock.beans.ServiceItemBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;
import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.im.lisenter.SendJIMResultLisenter;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance can be bound again by calling show with another message. show hides both item rows
 * first, so rows left from a message with more items do not stay on screen.
 */
public class ServiceItemMessageView extends LinearLayout {

	/**
	 * inflate is given this view as its parent, so the layout is attached here and the returned
	 * root is this view itself; child lookups go through it.
	 */
	private View mView;
	private Context mContext;

	private TextView mStoreNameView;
	private TextView mHeadTextView;
	private TextView mOrderTextView;
	private TextView mPayTypeTextView;
	private TextView mRemarkTextView;
	private TextView mTotalPriceTextView;
	private TextView mArrearsTextView;
	private TextView mCreateTextView;
	private PlayVoiceView seekBar;
	private LinearLayout mContentLayout;
	private LinearLayout mArrearsLayout;
	private LinearLayout mButtomLayout;
	private LinearLayout mMoreLayout;
	private TextView mRefuseButton;
	private TextView mAgreeButton;
	private TextView mModifyButton;
	private TextView mAfterCommunocationButton;
	private ImageView mStatusImageView;
	private TextView mDetailView;

	/**
	 * Stored on every show() call and used as the host for dialogs and activity navigation from
	 * click listeners; it is null until show runs.
	 */
	private Activity mActivity;

	/**
	 * Holds the bean from the last successful parse, or null after a JSONException. The detail
	 * click listener reads it when clicked, so it always sees the most recent bind.
	 */
	private ServiceAccountBean serviceAccountBean;

	/**
	 * Only two item rows exist; this array's length caps how many items are drawn inline. Lists
	 * longer than it reveal the "more" layout.
	 */
	private int[] itemIds = new int[] { R.id.sd_view1, R.id.sd_view2, };
	/**
	 * Kept parallel to itemIds, so itemViews[i] is the row found for itemIds[i] in initView.
	 */
	private View[] itemViews;

	/**
	 * Copied from the bean in setProductList before any row is bound. The commission click
	 * listeners read it when starting the commission dialog.
	 */
	private String sid;

	public ServiceItemMessageView(Context context) {
		super(context);
		initView(context);
	}

	public ServiceItemMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ServiceItemMessageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Looks up and caches every child view once, then hides both item rows. A row only appears
	 * after setProductList binds an item to it.
	 */
	private void initView(Context context) {
		mContext = context;
		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater = mInflater.cloneInContext(context);
		mView = mInflater.inflate(R.layout.wc_serviceitem_message_item_layout, this);

		mStoreNameView = (TextView) mView.findViewById(R.id.store_name);
		mHeadTextView = (TextView) mView.findViewById(R.id.head_view);
		mOrderTextView = (TextView) mView.findViewById(R.id.service_number_value);
		// The layout may declare this as a plain TextView; only the marquee subclass gets
		// setControllable(true).
		if (mOrderTextView instanceof MarqueeControllableTextView) {
			((MarqueeControllableTextView) mOrderTextView).setControllable(true);
		}
		mCreateTextView = (TextView) mView.findViewById(R.id.createitem_value);
		mTotalPriceTextView = (TextView) mView.findViewById(R.id.totalprice_value);
		mPayTypeTextView = (TextView) mView.findViewById(R.id.pay_Type_value);
		mRemarkTextView = (TextView) mView.findViewById(R.id.remark_view_value);
		seekBar = (PlayVoiceView) mView.findViewById(R.id.seekBar);
		mContentLayout = (LinearLayout) mView.findViewById(R.id.content_layout);
		mArrearsTextView = (TextView) mView.findViewById(R.id.arrears_name_value);
		mArrearsLayout = (LinearLayout) mView.findViewById(R.id.arrears_layout);
		mModifyButton = (TextView) mView.findViewById(R.id.modify_button);
		mRefuseButton = (TextView) mView.findViewById(R.id.refuse_button);
		mAgreeButton = (TextView) mView.findViewById(R.id.agree_button);
		mAfterCommunocationButton = (TextView) mView.findViewById(R.id.after_communication_button);
		mMoreLayout = (LinearLayout) mView.findViewById(R.id.more_view);
		mButtomLayout = (LinearLayout) mView.findViewById(R.id.bottom_button_layout);
		mStatusImageView = (ImageView) mView.findViewById(R.id.status_view);
		mDetailView = (TextView) mView.findViewById(R.id.detail);

		// Fills the row array by position so that itemIds and itemViews stay index-aligned.
		itemViews = new View[itemIds.length];
		for (int i = 0; i < itemViews.length; i++) {
			itemViews[i] = mView.findViewById(itemIds[i]);
		}
		ViewUtil.hide(itemViews);
	}

	/**
	 * A null bean returns without touching rows or sid. The item list is dereferenced directly, so
	 * the bean must supply a non-null list. Example: with 3 items the "more" layout is shown and
	 * items 0 and 1 are bound. With 1 item it is hidden, only row 0 is shown, and row 1 stays
	 * hidden from show's earlier call.
	 */
	private void setProductList(final ServiceAccountBean bean) {
		if (bean == null) {
			return;
		}
		List<ServiceItemBean> list = bean.getServiceItems();
		sid = bean.getSid();
		if (list.size() > itemIds.length) {
			ViewUtil.show(mMoreLayout);
			// The listener keeps the bean passed in, so the dialog's ServiceItemMoreView gets
			// every item, including those beyond the two inline rows. Both dialog buttons get null
			// listeners, so no extra action is attached to them.
			mMoreLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
					ServiceItemMoreView view = new ServiceItemMoreView(mContext);
					view.setData(bean);
					builder.setView(view);
					builder.setOrangeTheme(true);
					builder.setNegativeButton(ResourceUtil.getStringByName("confirm"), null);
					builder.setPositiveButton(ResourceUtil.getStringByName("cancel"), null);
					builder.show();
				}
			});
		} else {
			ViewUtil.hide(mMoreLayout);
		}
		// Stops at whichever is smaller, the list size or the number of rows, so a short list
		// never indexes past its end and a long one never past itemViews.
		for (int i = 0; i < list.size() && i < itemIds.length; i++) {
			setItemView(itemViews[i], list.get(i));
			ViewUtil.show(itemViews[i]);
		}
	}

	/**
	 * Binds one item row and writes defaults back into the bean: an empty consumerrebate becomes
	 * the "ten" string and empty commissionPersons becomes the "zero" string. The card commission
	 * click handler later compares against that default. Rows are reused across binds, so both
	 * commission listeners are cleared before any new one is attached.
	 */
	private void setItemView(View view, final ServiceItemBean bean) {
		MarqueeControllableTextView nameTextView = (MarqueeControllableTextView) view.findViewById(R.id.item_name);
		TextView timesTextView = (TextView) view.findViewById(R.id.item_time);
		TextView timeTextView = (TextView) view.findViewById(R.id.item_times);
		MarqueeControllableTextView beauticianTextView = (MarqueeControllableTextView) view
				.findViewById(R.id.item_beautician);
		TextView commissionTextView = (TextView) view.findViewById(R.id.item_commission);
		MarqueeControllableTextView commissionCaleTextView = (MarqueeControllableTextView) view
				.findViewById(R.id.item_commissioncale);

		TextView hcommissionTextView = (TextView) view.findViewById(R.id.item_manual_commission);
		MarqueeControllableTextView hcommissionCaleTextView = (MarqueeControllableTextView) view
				.findViewById(R.id.item_manual_commissioncale);
		final LinearLayout cardCommissionLayout = (LinearLayout) view.findViewById(R.id.card_commission_layout);
		final LinearLayout manualCommissionLayout = (LinearLayout) view.findViewById(R.id.manual_commission_layout);
		ViewUtil.setTextViewSize(mContext, nameTextView, R.dimen.BASIC_FONT_SIZE_FIXED_C);

		// These views are already typed as the marquee class, so each instanceof check passes
		// whenever findViewById returned a view.
		if (nameTextView instanceof MarqueeControllableTextView) {
			nameTextView.setControllable(true);
		}
		if (beauticianTextView instanceof MarqueeControllableTextView) {
			beauticianTextView.setControllable(true);
		}
		if (commissionCaleTextView instanceof MarqueeControllableTextView) {
			commissionCaleTextView.setControllable(true);
		}

		commissionTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
		hcommissionTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
		beauticianTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		view.findViewById(R.id.bottom_line).setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_Z));

		nameTextView.setText(bean.getItemname());
		// The amount goes through floatNumberManages into the hour-unit string; the next line
		// appends a fixed suffix to the totality count.
		timesTextView.setText(ResourceUtil.getStringById(R.string.time_hour_unit,
				NumberUtil.floatNumberManages(bean.getAmount())));
		timeTextView.setText(bean.getTotality() + "次");

		if (TextUtils.isEmpty(bean.getConsumerrebate())) {
			bean.setConsumerrebate(ResourceUtil.getStringById(R.string.ten));
		}
		// pname is preferred as the displayed staff name; paramedic is used only when pname is
		// empty.
		if (!TextUtils.isEmpty(bean.getPname())) {
			beauticianTextView.setText(bean.getPname());
		} else {
			beauticianTextView.setText(bean.getParamedic());
		}
		// Defaulting to the "zero" string lets the card listener treat a missing person count like
		// an explicit zero and show the not-set toast.
		if (TextUtils.isEmpty(bean.getCommissionPersons())) {
			bean.setCommissionPersons(ResourceUtil.getStringById(R.string.zero));
		}
		// Clears the listeners left from a previous bind. Without this, a zero or empty commission
		// would keep a stale listener that opens another item's commission dialog.
		cardCommissionLayout.setOnClickListener(null);
		manualCommissionLayout.setOnClickListener(null);
		// Float.valueOf parses the string, and a non-numeric value throws NumberFormatException,
		// which show() does not catch. Example: "0.00" parses to 0, shows the no-commission text,
		// hides the scale view and adds no listener. "12.5" shows the RMB amount, shows the scale
		// view and attaches the click handler.
		if (!TextUtils.isEmpty(bean.getCommision())) {
			if (Float.valueOf(bean.getCommision()) == 0) {
				commissionTextView.setText(ResourceUtil.getStringById(R.string.not_commission));
				ViewUtil.hide(commissionCaleTextView);
			} else {
				ViewUtil.show(commissionCaleTextView);
				commissionTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,
						NumberUtil.numBerUnit(bean.getCommision())));

				cardCommissionLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only the "zero" string is checked here, which works because empty person
						// counts were replaced by it above.
						if (ResourceUtil.getStringById(R.string.zero).equals(bean.getCommissionPersons())) {
							ToastUtils.showLengthShort(mContext,
									ResourceUtil.getStringById(R.string.not_commission_set));
						} else {
							SaleCommissionIntentBean intentBean = new SaleCommissionIntentBean();
							intentBean.setId(bean.getPditem());
							intentBean.setName(bean.getItemname());
							// Card commission opens the dialog with the commission_u label; the
							// manual branch below uses commission_h with otherwise identical
							// arguments.
							NavigateUtil.startCommissionDialogActivity(mContext, bean.isStockBean(), bean.getCbsid(),
									intentBean, null, sid, ResourceUtil.getStringById(R.string.commission_u));
						}
					}
				});
			}

		}
		// The scale string is treated as a percentage number and divided by 100 before getPercent.
		// Example: "30" becomes 0.3f. The text is set even when the zero-commission branch hid
		// this view.
		if (!TextUtils.isEmpty(bean.getCommisionscale())) {
			commissionCaleTextView.setText(ResourceUtil.getStringById(R.string.persons_commissioncale,
					bean.getCommissionPersons(), NumberUtil.getPercent(Float.valueOf(bean.getCommisionscale()) / 100)));
		}
		if (!TextUtils.isEmpty(bean.getHcommision())) {
			if (Float.valueOf(bean.getHcommision()) == 0) {
				hcommissionTextView.setText(ResourceUtil.getStringById(R.string.not_commission));
				ViewUtil.hide(hcommissionCaleTextView);
			} else {
				ViewUtil.show(hcommissionCaleTextView);
				hcommissionTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,
						NumberUtil.numBerUnit(bean.getHcommision())));
				manualCommissionLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Empty is checked explicitly because hcommissionpersons, unlike
						// commissionPersons, is never defaulted to the "zero" string in this
						// method.
						if (TextUtils.isEmpty(bean.getHcommissionpersons())
								|| ResourceUtil.getStringById(R.string.zero).equals(bean.getHcommissionpersons())) {
							ToastUtils.showLengthShort(mContext,
									ResourceUtil.getStringById(R.string.not_commission_set));
						} else {
							SaleCommissionIntentBean intentBean = new SaleCommissionIntentBean();
							intentBean.setId(bean.getPditem());
							intentBean.setName(bean.getItemname());
							NavigateUtil.startCommissionDialogActivity(mContext, bean.isStockBean(), bean.getCbsid(),
									intentBean, null, sid, ResourceUtil.getStringById(R.string.commission_h));
						}
					}
				});
			}
		}
		// Same percentage conversion as the card scale, using the manual person count and manual
		// scale.
		if (!TextUtils.isEmpty(bean.getHcommisionscale())) {
			hcommissionCaleTextView.setText(ResourceUtil.getStringById(R.string.persons_commissioncale,
					bean.getHcommissionpersons(), NumberUtil.getPercent(Float.valueOf(bean.getHcommisionscale()) / 100)));
		}

		view.findViewById(R.id.bottom_line).setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_Z));

	}

	/**
	 * Values 0, 1 and 2 pick the in-progress, pass and not-pass drawables. Any other value makes
	 * the view visible without changing its image.
	 */
	private void setStatus(int status) {
		ViewUtil.show(mStatusImageView);
		if (status == 0) {
			mStatusImageView.setImageResource(R.drawable.plugcommon_ing);
		} else if (status == 1) {
			mStatusImageView.setImageResource(R.drawable.plugcommon_pass);
		} else if (status == 2) {
			mStatusImageView.setImageResource(R.drawable.plugcommon_not_pass);
		}
	}

	/**
	 * Rebinds the card from the message's JSON body. On a JSONException the stack trace is
	 * printed, the texts are cleared and the rows, voice, "more" button, buttons and status hidden.
	 */
	public void show(final MessageBean messageBean, Activity activity, boolean isAfterCommunication) {
		// Stored first because setProductList's dialog and the navigation listeners attached below
		// all use it as their host.
		mActivity = activity;
		// Rows are hidden before parsing, so neither a failed parse nor a shorter item list leaves
		// a row from the previous message visible.
		ViewUtil.hide(itemViews);
		String jsonbody = messageBean.getContentjsons();
		try {
			// A malformed body makes the JSONObject constructor throw JSONException, which jumps
			// straight to the catch block and skips all binding below.
			final JSONObject body = new JSONObject(jsonbody);
			final ServiceAccountBean bean = new ServiceAccountBean(body);
			mStoreNameView.setText(bean.getStorename());
			// Prefers consumername and falls back to consumer. The name is wrapped in a font tag,
			// inserted into the hint format string and rendered with Html.fromHtml.
			if (!TextUtils.isEmpty(bean.getConsumername())) {
				String sendtitle = ResourceUtil.getStringById(R.string.service_item_hint_name, "<font color='"
						+ Color.parseColor("#FF39b4de") + "'>" + bean.getConsumername() + "</font>");
				mHeadTextView.setText(Html.fromHtml(sendtitle));
			} else {
				String sendtitle = ResourceUtil.getStringById(R.string.service_item_hint_name, "<font color='"
						+ Color.parseColor("#FF39b4de") + "'>" + bean.getConsumer() + "</font>");
				mHeadTextView.setText(Html.fromHtml(sendtitle));
			}

			// Assigned before the detail listener is attached, so the listener reads this bean
			// rather than one from an earlier bind.
			serviceAccountBean = bean;

			// The detail listener is attached only when the message state is neither 2 nor 3; no
			// listener is set here for those states.
			if (!(messageBean.getState() == 3) && !(messageBean.getState() == 2)) {
				mDetailView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The first item supplies the time span sent to the detail screen.
						// Example: stime "09:00" and etime "10:00" give "09:00-10:00". An empty
						// list shows a toast instead.
						if (serviceAccountBean != null && serviceAccountBean.getServiceItems().size() > 0) {
							ServiceItemBean entryBean = serviceAccountBean.getServiceItems().get(0);
							if (entryBean != null) {
								String timespace = serviceAccountBean.getServiceItems().get(0).getStime() + "-"
										+ serviceAccountBean.getServiceItems().get(0).getEtime();
								NavigateUtil.startServiceItemDetailActivity(mActivity, serviceAccountBean.getSaid(),
										serviceAccountBean.getBicode(), timespace);
							}
						} else {
							Toast.makeText(mContext, R.string.service_item_is_null, Toast.LENGTH_LONG).show();
							return;
						}

					}
				});
			}
			// 备注
			mRemarkTextView.setText(bean.getRemark());
			// 单号
			mOrderTextView.setText(bean.getSaid());
			// 付款方式
			mPayTypeTextView.setText(bean.getPayway());
			// 创建人
			mCreateTextView.setText(bean.getOperatorname());

			String total = ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(bean.getTotal()));
			mTotalPriceTextView.setText(total);
			// 欠款
			if (TextUtils.isEmpty(bean.getArrears())) {
				bean.setArrears("0");
			}
			mArrearsTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,
					NumberUtil.numBerUnit(bean.getArrears())));
			ViewUtil.hide(mArrearsTextView);

			// 语音
			if (!TextUtils.isEmpty(bean.getRemarkvoice())) {
				ViewUtil.show(seekBar);
				seekBar.init(mContext, bean.getRemarkvoice());
				seekBar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The captured bean is checked again at click time before playing.
						if (!TextUtils.isEmpty(bean.getRemarkvoice())) {
							seekBar.play();
						}
					}

				});
			} else {
				ViewUtil.hide(seekBar);
			}
			// 产品列表
			setProductList(bean);

			if (TextUtils.isEmpty(bean.getArrears())) {
				ViewUtil.hide(mArrearsLayout);
			} else {
				ViewUtil.hide(mArrearsLayout);
			}
			// The after-communication button is shown only when the caller says this is not an
			// after-communication view; the status-0 branches below may hide it again.
			if (isAfterCommunication) {
				ViewUtil.hide(mAfterCommunocationButton);
			} else {
				ViewUtil.show(mAfterCommunocationButton);
			}
			// Status 0 means the message is still pending. For a direction-0 message the whole
			// button area is hidden. For any other direction, agree and refuse are shown, and
			// modify and after-communication are hidden.
			if (messageBean.getStatus() == 0) {
				mButtomLayout.setVisibility(VISIBLE);
				if (messageBean.getMsgDirection() == 0) {
					mButtomLayout.setVisibility(GONE);
					mAgreeButton.setVisibility(GONE);
					mRefuseButton.setVisibility(GONE);
					mView.findViewById(R.id.bottom_button_line1).setVisibility(GONE);
					mView.findViewById(R.id.bottom_button_line2).setVisibility(GONE);
					mModifyButton.setVisibility(GONE);
					mView.findViewById(R.id.modify_line).setVisibility(GONE);
					mAfterCommunocationButton.setText(R.string.afterCommunication);
					mAgreeButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							NavigateUtil.startStoreExperienceMotifyActivity(mActivity, messageBean);
						}

					});
				} else {
					mAgreeButton.setText(R.string.agree);
					mRefuseButton.setText(R.string.refuse);
					mRefuseButton.setVisibility(VISIBLE);
					mAgreeButton.setVisibility(VISIBLE);
					mView.findViewById(R.id.bottom_button_line1).setVisibility(VISIBLE);
					mModifyButton.setText(R.string.modify);
					mModifyButton.setVisibility(GONE);
					mAfterCommunocationButton.setVisibility(GONE);
					mView.findViewById(R.id.modify_line).setVisibility(GONE);

					mModifyButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NavigateUtil.startStoreExperienceMotifyActivity(mActivity, messageBean);
						}
					});
					mAfterCommunocationButton.setText(R.string.afterCommunication);
					mAgreeButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Marks the captured bean with status "1", serialises the whole bean
							// as the reply body and sends it as handle type 1. Only a successful
							// send posts the refresh event and starts the comment lookup with the
							// current company id.
							bean.setStatus("1");
							String jsonContent = JsonBuilder.valueToJson(bean);
							SendMessageUtil
									.getInstance()
									.sendHandleMessage(messageBean.getUid(), messageBean.getChatType(), 1,
											messageBean.getPacketId(), jsonContent, messageBean.getTcid(),
											new SendJIMResultLisenter() {

												@Override
												public void getResult(boolean success, long timeID) {
													if (success) {
														EventBus.getDefault().post("REFRESH_BUSINESS_FACT_INBUSINESS");
														selectComment(bean, PersonInfoManager.getInstance()
																.getCompanyBean().getCid());
													}

												}
											});
						}
					});

					mRefuseButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Refusing sets status "0" and sends handle type 2 with no result
							// callback, so nothing further happens here after sending.
							bean.setStatus("0");
							String jsonContent = JsonBuilder.valueToJson(bean);
							SendMessageUtil.getInstance().sendHandleMessage(messageBean.getUid(),
									messageBean.getChatType(), 2, messageBean.getPacketId(), jsonContent,
									messageBean.getTcid());
						}
					});
				}
			} else {
				mButtomLayout.setVisibility(GONE);
			}

			// Runs last for every successfully parsed message, whatever branch the buttons took.
			setStatus(messageBean.getStatus());

		} catch (JSONException e) {
			// Resets the cached bean and the main texts, and hides the voice, "more", button and
			// status views, so nothing from the previous message stays on the card.
			e.printStackTrace();
			serviceAccountBean = null;
			mStoreNameView.setText("");
			mHeadTextView.setText("");
			mRemarkTextView.setText("");
			mOrderTextView.setText("");
			mPayTypeTextView.setText("");
			mCreateTextView.setText("");
			mTotalPriceTextView.setText("");
			ViewUtil.hide(seekBar);
			ViewUtil.hide(mMoreLayout);
			mButtomLayout.setVisibility(GONE);
			mStatusImageView.setVisibility(GONE);
		}

	}

	/**
	 * Runs two asynchronous lookups in order. It fetches the bespoke items for the order's bicode;
	 * if there are any, it takes the first and fetches comments for that bicode and company id.
	 * Only when both results are non-empty does it open the success dialog with the first bespoke
	 * item and the first comment; null or empty results end the chain silently.
	 */
	private void selectComment(final ServiceAccountBean serviceAccountBean, final String cid) {
		IInOutStockImpl.getInstance(mContext).selectBespokeItemById(serviceAccountBean.getBicode(), false,
				new IInOutStockImpl.ISelectBespokeItemByDate() {

					@Override
					public void getResult(List<BespokingBean> bespokingBeans) {
						if (bespokingBeans != null && bespokingBeans.size() > 0) {
							final BespokingBean bespokingBean = bespokingBeans.get(0);
							IInOutStockImpl.getInstance(mContext).selectComment(null,
									serviceAccountBean.getBicode(), cid, null, null, false,
									new IInOutStockImpl.ISelectCommentListener() {
										@Override
										public void getResult(List<CommentBean> commentBeans) {
											if (commentBeans != null && commentBeans.size() > 0) {
												NavigateUtil.startServiceitemSuccessDialogActivity(mActivity,
														bespokingBean, commentBeans.get(0));
											}
										}
									});
						}
					}
				});
	}

	/**
	 * Getters let a caller attach its own handlers. When the status is 0, show() assigns agree and
	 * refuse listeners for any direction other than 0, replacing handlers set before that call.
	 */
	public TextView getRefuseButton() {
		return mRefuseButton;
	}

	public TextView getAgreeButton() {
		return mAgreeButton;
	}

	public TextView getAfterCommunocationButton() {
		return mAfterCommunocationButton;
	}

	public TextView getHeadTextView() {
		return mHeadTextView;
	}

	public LinearLayout getContentLayout() {
		return mContentLayout;
	}
}
