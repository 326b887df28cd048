package com.ralrimex.workgroup.message.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.message.bean.RedBagNotifyBean;
import com.ralrimex.workgroup.baselibrary.message.dao.MessageDao;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.ConsumerAndCardBean;
import com.ralrimex.workgroup.beans.ServiceAccountBean;
import com.ralrimex.workgroup.beans.ServiceItemBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.redbag.beans.RedBagsReceiveBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.views.NoCommentReminderMessageContentView;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 消息信息判断view
 */
public class NotifyMessageView extends LinearLayout {
	/** 内容 */
	private TextView contentText;
	private TextView leftButton;
	private TextView middleButton;
	private TextView rightButton;
	private TextView fourthButton;
	private View actionRow;
	private View bottomDivider;
	private View divider;
	private View hintRow;
	private Context context;
	/** 按钮颜色 */
	private ColorStateList buttonTextColor;
	private LinearLayout contentContainer;
	private TextView hintText;
	private View bottomLine;
	private View bottomLayout;
	private Activity activity;
	private RedBagNotifyBean redBagNotify;

	/** 查询客户卡项余量后进入到店体验页 */
	private void openCardConsumption(final BespokingBean bespokingBean) {

		// The server is asked for the customer's remaining balance on the booked item before the
		// store experience page opens.
		LogicHttpImpl.create(activity).selectConsumerAndCardRemainder(bespokingBean.getSid(), bespokingBean.getItems(),
				bespokingBean.getConsumer(), true, new IInterFace.ISelectConsumerAndCardRemainderListener() {
					@Override
					public void getResult(ConsumerAndCardBean cnsumerAndCardBean) {
						// A null result is read as no remaining balance on the card or goods. The
						// page is not opened; a toast explains why.
						if (cnsumerAndCardBean != null) {
							List<ChooseBean> chooseBeans = new ArrayList<>();
							ChooseBean chooseBean = new ChooseBean();
							// The item code decides whether the experience page gets a card item
							// or a stock item. setIsStockBean must stay the inverse of isCode so
							// it matches the bean set below.
							boolean isCode = matchesCodePattern(bespokingBean.getItems());
							chooseBean.setIsStockBean(!isCode);

							if ((isCode)) {
								CardItemBean cardItemBean = new CardItemBean();
								cardItemBean.setName(bespokingBean.getItemsname());
								cardItemBean.setCtid(bespokingBean.getItems());
								// An empty times field means one use. A non-numeric value makes
								// Integer.valueOf throw NumberFormatException, which nothing here
								// catches.
								if (TextUtils.isEmpty(bespokingBean.getTimes())) {
									cardItemBean.setChooseCount(1);
								} else {
									cardItemBean.setChooseCount(Integer.valueOf(bespokingBean.getTimes()));
								}
								cardItemBean.setServertime(cnsumerAndCardBean.getServertime());
								cardItemBean.setReminder(cnsumerAndCardBean.getRemainder());
								cardItemBean.setDuration(bespokingBean.getItemtimes());
								cardItemBean.setUnitprice(bespokingBean.getUnitprice());
								cardItemBean.setsTime(bespokingBean.getStime());
								cardItemBean.seteTime(bespokingBean.getEtime());
								cardItemBean.setDate(bespokingBean.getDate());
								chooseBean.setCardItemBean(cardItemBean);
								chooseBean.setBicode(bespokingBean.getBicode());
							} else {
								StockBean stockBean = new StockBean();
								stockBean.setName(bespokingBean.getItemsname());
								stockBean.setGoodsname(bespokingBean.getItemsname());
								stockBean.setGoodsid(bespokingBean.getItems());
								if (TextUtils.isEmpty(bespokingBean.getTimes())) {
									stockBean.setChooseCount(1);
								} else {
									stockBean.setChooseCount(Integer.valueOf(bespokingBean.getTimes()));
								}
								stockBean.setServicetimes(cnsumerAndCardBean.getServertime());
								stockBean.setReminder(cnsumerAndCardBean.getRemainder());
								stockBean.setUnitprice(bespokingBean.getUnitprice());
								stockBean.setsTime(bespokingBean.getStime());
								stockBean.seteTime(bespokingBean.getEtime());
								stockBean.setDate(bespokingBean.getDate());
								chooseBean.setStockBean(stockBean);
								chooseBean.setBicode(bespokingBean.getBicode());
							}
							chooseBeans.add(chooseBean);
							CustomerBean customerBean = new CustomerBean();
							customerBean.setName(bespokingBean.getConsumername());
							customerBean.setUsername(bespokingBean.getConsumer());
							StoreBean storeBean = new StoreBean();
							storeBean.setSid(bespokingBean.getSid());
							// The time range is passed as "stime-etime", e.g. "10:00" and "11:00"
							// give "10:00-11:00".
							NavigateUtil.startStoreExperienceActivity(activity, storeBean, customerBean, chooseBeans,
									bespokingBean.getBicode(),
									bespokingBean.getStime() + "-" + bespokingBean.getEtime());
						} else {
							Toast.makeText(activity, "当前卡项或商品已耗完，无法开耗卡单，你可以先为此客户销售当前卡项或商品", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
	}

	/**
	 * 约客进店
	 */
	private void showBespokeStartMessage(final MessageBean message, String contentJson, String extendType) {
		// The content JSON is parsed into a booking. On a parse error nothing below runs, and the
		// view keeps whatever it showed before.
		try {
			final BespokingBean bespokingBean = new BespokingBean(contentJson);
			String consumerName = bespokingBean.getConsumername();
			String stime = bespokingBean.getStime();
			String itemName = bespokingBean.getItemsname();
			final String bicode = bespokingBean.getBicode();
			// Color.parseColor returns a signed int, so the font attribute gets a decimal value,
			// not the hex string. For "#39b4de" that value is -12995362.
			String substring = "<font color='" + Color.parseColor("#39b4de") + "'>" + consumerName + "</font>";
			String substring2 = "<font color='" + Color.parseColor("#39b4de") + "'>" + stime + "</font>";
			String substring3 = "<font color='" + Color.parseColor("#39b4de") + "'>" + itemName + "</font>";
			String stringContent = ResourceUtil.getStringById(R.string.bespoke_start_message, substring, substring2,
					substring3);
			contentText.setText(Html.fromHtml(stringContent));
			leftButton.setText(ResourceUtil.getStringById(R.string.let_dove));
			middleButton.setText(ResourceUtil.getStringById(R.string.the_bell));
			rightButton.setText(ResourceUtil.getStringById(R.string.postpone));
			leftButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			// "postpone" in extend1 marks this reminder as already handled. In that state both
			// buttons are greyed and this branch attaches no click listeners.
			if ("postpone".equals(message.getExtend1())) {
				middleButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
				rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));

			} else {
				middleButton.setTextColor(buttonTextColor);
				rightButton.setTextColor(buttonTextColor);
				middleButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						LogicHttpImpl.create(activity).updateProgressStart(bicode, false,
								new IInterFace.IOkOrFailureLisenter() {
							@Override
							public void getResult(boolean isSuccess) {
								if (isSuccess) {
									// Only after the server confirms, the message is marked in
									// memory, the chat list item is refreshed, the extend1 column
									// is persisted and the cache is forced to reload. This keeps
									// the list, database and cache consistent with the greyed
									// state on the next bind.
									message.setExtend1("postpone");
									InitMessageDatas.getmRefreshChatListLisenter().updateItem(message);
									MessageDao.getInstance().update(message, "extend1");
									InitMessageDatas.forceXxtxMessageRefreshCache(message.getUid(), message.getTcid(),
											2);
								}
							}
						});

					}
				});
				rightButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						NavigateUtil.startTransferActivityForTimePicker(activity, message, bicode, true);
					}
				});

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 约客离店
	 */
	private void showBespokeDownMessage(final MessageBean message, String contentJson, String extendType) {
		// Same parsing as the arrival reminder, with the item duration added as a fourth
		// highlighted value.
		try {
			final BespokingBean bespokingBean = new BespokingBean(contentJson);
			String consumerName = bespokingBean.getConsumername();
			String stime = bespokingBean.getStime();
			String itemName = bespokingBean.getItemsname();
			String itemTimes = bespokingBean.getItemtimes();
			final String bicode = bespokingBean.getBicode();
			String substring = "<font color='" + Color.parseColor("#39b4de") + "'>" + consumerName + "</font>";
			String substring2 = "<font color='" + Color.parseColor("#39b4de") + "'>" + stime + "</font>";
			String substring3 = "<font color='" + Color.parseColor("#39b4de") + "'>" + itemName + "</font>";
			String substring4 = "<font color='" + Color.parseColor("#39b4de") + "'>" + itemTimes + "</font>";
			String stringContent = ResourceUtil.getStringById(R.string.bespoke_down_message, substring, substring2,
					substring3, substring4);
			contentText.setText(Html.fromHtml(stringContent));
			// Leaving the store offers two actions, so the middle button is hidden.
			ViewUtil.hide(middleButton);
			leftButton.setText(ResourceUtil.getStringById(R.string.call_it_a_day));
			rightButton.setText(ResourceUtil.getStringById(R.string.delayed));
			// A "delayed" marker greys both buttons, and no listeners are attached in that branch.
			if ("delayed".equals(message.getExtend1())) {
				leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
				rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
			} else {
				leftButton.setTextColor(buttonTextColor);
				rightButton.setTextColor(buttonTextColor);
				leftButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						LogicHttpImpl.create(activity).selectBespokeItemById(bicode, true,
								new IInterFace.ISelectBespokeItemByDate() {
									public void getResult(List<BespokingBean> beans) {
										if (beans != null && beans.size() > 0) {
											// Only the first returned record is checked. The visit
											// is closed only when its progress is "1"; any other
											// progress, or an empty result, does nothing.
											if ("1".equals(beans.get(0).getProgress())) {
												LogicHttpImpl.create(activity).updateProgressDone(bicode, true,
														new IInterFace.IOkOrFailureLisenter() {

															@Override
															public void getResult(boolean isSuccess) {
																if (isSuccess) {
																	// Same update sequence as the postpone case, using
																	// the "delayed" marker that the check above tests.
																	message.setExtend1("delayed");
																	InitMessageDatas.getmRefreshChatListLisenter()
																			.updateItem(message);
																	MessageDao.getInstance().update(message,
																			"extend1");
																	InitMessageDatas.forceXxtxMessageRefreshCache(
																			message.getUid(), message.getTcid(), 2);
																}
															}
														});
											}
										}
									}
								});

					}

				});
				rightButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						NavigateUtil.startTransferActivityForTimePicker(activity, message, bicode, false);
					}
				});

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 未评价提醒
	 */
	private void showNoCommentMessage(MessageBean messageBean, String contentJson, String extendType) {

		ViewUtil.show(contentContainer);
		ViewUtil.hide(contentText);
		ViewUtil.show(hintText);
		ViewUtil.show(hintRow);
		// Old children are removed first so a repeated bind does not stack a second content view.
		contentContainer.removeAllViews();
		hintText.setText(ResourceUtil.getStringById(R.string.no_comment_hint));

		List<ServiceAccountBean> serviceAccountBeans = new ArrayList<ServiceAccountBean>();
		try {
			org.json.a jsonArray = new org.json.a(contentJson);
			int length = jsonArray.a();
			for (int i = 0; i < length; i++) {
				serviceAccountBeans.add(new ServiceAccountBean(jsonArray.b(i)));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		List<ServiceItemBean> allServiceItemBeans = new ArrayList<>();

		for (ServiceAccountBean serviceAccountBean : serviceAccountBeans) {
			List<ServiceItemBean> serviceItemBeans = serviceAccountBean.getServiceItems();
			// Each account must return a non-null item list, since addAll rejects null.
			allServiceItemBeans.addAll(serviceItemBeans);
		}
		NoCommentReminderMessageContentView textLayout = new NoCommentReminderMessageContentView(activity);
		textLayout.setData(allServiceItemBeans);
		contentContainer.addView(textLayout);
		// This reminder has no actions, so the button area and its line are hidden.
		ViewUtil.hide(bottomLayout);
		ViewUtil.hide(bottomLine);

	}

	/**
	 * 小额随机消息提醒
	 */
	private void showRedBagReceiveLowcaseMessage(MessageBean messageBean, final String contentJson, String extendType) {
		// All four buttons and the row are shown explicitly because other message kinds hide some
		// of them, e.g. the leaving-store layout hides the middle button.
		ViewUtil.show(leftButton);
		ViewUtil.show(middleButton);
		ViewUtil.show(fourthButton);
		ViewUtil.show(rightButton);
		ViewUtil.show(actionRow);
		try {
			org.json.b jsonObject = new org.json.b(contentJson);
			final String consumer = jsonObject.j("consumer") ? "" : jsonObject.h("consumer");
			String consumername = jsonObject.j("consumername") ? "" : jsonObject.h("consumername");
			final String amount = jsonObject.j("amount") ? "" : jsonObject.h("amount");
			final String content = jsonObject.j("content") ? "" : jsonObject.h("content");

			String batchid = jsonObject.j("batchid") ? "" : jsonObject.h("batchid");
			final String batchid2 = batchid;

			int indexOfCars = -1;
			String replace = "";
			if (content.contains("<consumername>")) {
				indexOfCars = content.indexOf("<consumername>");
				replace = content.replace("<consumername>", consumername);
			} else {
				indexOfCars = content.indexOf("<consumer>");
				replace = content.replace("<consumer>", consumer);
				// Without this, the span length below would use consumername while the text
				// actually holds consumer, and the link would cover the wrong characters.
				consumername = consumer;
			}
			// The amount offset is measured after the name replacement, so it already counts the
			// name's length instead of the tag's. In the same example, "From Ann: <amount> yuan"
			// puts <amount> at 10, and an amount of "8" links 10..11.
			int indexOfCarss = replace.indexOf("<amount>");
			replace = replace.replace("<amount>", amount);
			SpannableString spannableStringBuilder = new SpannableString(replace);

			// indexOfCars comes from the text before substitution. It stays valid only because
			// nothing ahead of the name placeholder has been replaced yet. The strict "> 0" means
			// a placeholder at position 0 gets no link, and -1 (neither placeholder found) skips
			// the span. Example: "From <consumer>: <amount> yuan" with consumer "Ann" puts the
			// link on 5..8.
			if (indexOfCars > 0) {
				final int index = indexOfCars;
				spannableStringBuilder.setSpan(new ClickableSpan() {
					@Override
					public void updateDrawState(TextPaint ds) {// 去掉下划线
						super.updateDrawState(ds);
						ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
						ds.setUnderlineText(false);
					}

					@Override
					public void onClick(View arg0) {
						NavigateUtil.startCustomerDetailActivity(activity, consumer);

					}
				}, index, index + consumername.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (indexOfCarss > 0) {
				spannableStringBuilder.setSpan(new ClickableSpan() {
					@Override
					public void updateDrawState(TextPaint ds) {// 去掉下划线
						super.updateDrawState(ds);
						ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
						ds.setUnderlineText(false);
					}

					@Override
					public void onClick(View arg0) {
						// The list is built per tap, so repeated taps never pile up numbers from
						// earlier queries.
						final ArrayList<String> destinationMobiles = new ArrayList<String>();
						LogicHttpImpl.create(activity).selectRedBagsReceive(batchid2, false,
								new IInterFace.ISelectRedBagsReceiveListener() {
									@Override
									public void getResult(List<RedBagsReceiveBean> listBeans) {
										// Nothing opens when no receivers come back. Receivers
										// without a phone number are left out of the list.
										if (listBeans != null && listBeans.size() > 0) {
											for (RedBagsReceiveBean ids : listBeans) {
												if (!TextUtils.isEmpty(ids.getRphone())) {
													destinationMobiles.add(ids.getRphone());
												}
											}
											NavigateUtil.startCustomerNumbersListActivity(activity,
													destinationMobiles,
													ResourceUtil.getStringById(R.string.receiver_red));
										}
									}

								});
					}
				}, indexOfCarss, indexOfCarss + amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			contentText.setText(spannableStringBuilder);
			// ClickableSpan only receives taps when the TextView has a LinkMovementMethod. Without
			// it both links render but do nothing.
			contentText.setMovementMethod(LinkMovementMethod.getInstance());
			leftButton.setText(ResourceUtil.getStringById(R.string.send_qq));
			middleButton.setText(ResourceUtil.getStringById(R.string.send_weixin));
			fourthButton.setText(ResourceUtil.getStringById(R.string.send_message));
			rightButton.setText(ResourceUtil.getStringById(R.string.one_key_call_phone));
			leftButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The three share buttons open the same screen with the same content and
					// differ only in the last argument.
					NavigateUtil.startTransferRedBagReceiveLocaseLimitActivity(activity, contentJson, "1");

				}
			});

			middleButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					NavigateUtil.startTransferRedBagReceiveLocaseLimitActivity(activity, contentJson, "2");
				}
			});

			fourthButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					NavigateUtil.startTransferRedBagReceiveLocaseLimitActivity(activity, contentJson, "3");
				}
			});
			rightButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The call goes to the consumer field, not the display name shown in the text.
					NavigateUtil.callPhone(context, consumer);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按消息类型绑定视图
	 */
	public void bindMessage(final MessageBean messageBean, final Activity activity) {
		// Stored first because the click handlers and network callbacks in every branch read the
		// activity field, not the parameter.
		this.activity = activity;
		String contentJson = messageBean.getContentjsons();
		String extendType = messageBean.getExtendtype();
		// Types are compared with the literal first, so a null extendtype matches no branch and
		// falls through to the default.
		if ("APPLY_JOIN".equals(extendType)) {
			showFriendApplyNotify(messageBean, contentJson, extendType);

		} else if ("invite_emy".equals(extendType)) {// 邀请
			setInviteView(messageBean);

		} else if ("ArrangementContent".equals(extendType)) {

			bindMorningMeeting(messageBean, contentJson, extendType);
		} else if ("ReportReminder".equals(extendType)) {

			bindOrderReminder(messageBean, contentJson, extendType);
		} else if ("ReportModified".equals(extendType)) {

			bindReportReminder(messageBean, contentJson, extendType);
		} else if ("TargetReminder".equals(extendType)) {

			bindObjectivesReminder(messageBean, contentJson, extendType);
		} else if ("FinancialReminder".equals(extendType)) {

			bindExpenseReminder(messageBean, contentJson, extendType);
		} else if ("AssessmentReminder".equals(extendType)) {

			bindCloudExamineReminder(messageBean, contentJson, extendType);
		} else if ("RedBagReceive".equals(extendType)) {

			bindRedBagNotify(messageBean, contentJson, extendType);
		} else if ("RedBagUsed".equals(extendType)) { // 使用红包

			bindRedBagUsedMessage(messageBean, contentJson, extendType);
		} else if ("RedBagUsedToReConsumer".equals(extendType)) {

			bindRedBagRemindMessage(messageBean, contentJson, extendType);
		} else if ("RedBagUnUsed".equals(extendType)) {

			bindSmsMessage(messageBean, contentJson, extendType);
		} else if ("RedBagTaste".equals(extendType)) { // 试吃红包

			bindSentRedBag(messageBean, contentJson, extendType);
		} else if ("RedBagUnReceiveOverLimit".equals(extendType)) {

			bindConsumerNotify(messageBean, contentJson, extendType);
		} else if ("AssignRedBagConsumer".equals(extendType)) {

			bindDutyRedBag(messageBean, contentJson, extendType);
		} else if ("AssignNormalConsumer".equals(extendType)) {

			bindDutyStatus(messageBean, contentJson, extendType);
		} else if ("employee01".equals(extendType)) {

			bindIntelligentReminder(messageBean, contentJson, extendType);
		} else if ("employee02".equals(extendType)) {

			bindInviteNotify(messageBean, contentJson, extendType);
		} else if ("employee03".equals(extendType)) {

			bindTransferNotify(messageBean, contentJson, extendType);
		} else if ("employee04".equals(extendType)) {

			bindLeaveNotify(messageBean, contentJson, extendType);
		} else if ("employee05".equals(extendType)) {

			bindAddMemberNotify(messageBean, contentJson, extendType);
		} else if ("employee06".equals(extendType)) {

			bindRemoveNotify(messageBean, contentJson, extendType);
		} else if ("employee07".equals(extendType)) {

			bindRoleNotify(messageBean, contentJson, extendType);
		} else if ("employee08".equals(extendType)) {

			bindJoinNotify(messageBean, contentJson, extendType);
		} else if ("oldcustomer01".equals(extendType)) {

			bindQuitNotify(messageBean, contentJson, extendType);
		} else if ("oldcustomer02".equals(extendType)) {

			bindNoticeNotify(messageBean, contentJson, extendType);
		} else if ("oldcustomer03".equals(extendType)) {

			bindTaskNotify(messageBean, contentJson, extendType);
		} else if ("oldcustomer04".equals(extendType)) {

			bindSystemNotify(messageBean, contentJson, extendType);
		} else if ("oldcustomer05".equals(extendType)) {

			showEmployeeApplyNotify(messageBean, contentJson, extendType);
		} else if ("newperformance01".equals(extendType)) {

			showJoinApplyNotify(messageBean, contentJson, extendType);
		} else if ("newperformance02".equals(extendType)) {

			showInviteNotify(messageBean, contentJson, extendType);
		} else if ("newperformance03".equals(extendType)) {

			showAgreeOnlyNotify(messageBean, contentJson, extendType);
		} else if ("newperformance04".equals(extendType)) {

			showAcknowledgeNotify(messageBean, contentJson, extendType);
		} else if ("newperformance05".equals(extendType)) {

			bindNotifyView(messageBean, contentJson, extendType);
		} else if ("newperformance06".equals(extendType)) {

			bindNotifyCard(messageBean, contentJson, extendType);
		} else if ("newperformance07".equals(extendType)) {

			bindPerformanceSeven(messageBean, contentJson, extendType);
		} else if ("newperformance08".equals(extendType)) {

			bindNotifyEntry(messageBean, contentJson, extendType);
		} else if ("consumptioncard01".equals(extendType)) {

			bindNotifyPanel(messageBean, contentJson, extendType);
		} else if ("consumptioncard02".equals(extendType)) {

			bindNotifyRow(messageBean, contentJson, extendType);
		} else if ("consumptioncard03".equals(extendType)) {

			bindNotifyBlock(messageBean, contentJson, extendType);
		} else if ("flow01".equals(extendType)) {

			bindNotifyTile(messageBean, contentJson, extendType);
		} else if ("flow02".equals(extendType)) {

			bindNotifySlot(messageBean, contentJson, extendType);
		} else if ("flow03".equals(extendType)) {

			bindNotifyHolder(messageBean, contentJson, extendType);
		} else if ("flow04".equals(extendType)) {

			bindNotifyCell(messageBean, contentJson, extendType);
		} else if ("commodity01".equals(extendType)) {

			bindNotifyFrame(messageBean, contentJson, extendType);
		} else if ("commodity02".equals(extendType)) {

			bindNotifyBox(messageBean, contentJson, extendType);
		} else if ("commodity03".equals(extendType)) {

			bindNotifyTab(messageBean, contentJson, extendType);
		} else if ("commodity04".equals(extendType)) {

			bindRequestView(messageBean, contentJson, extendType);
		} else if ("commodity05".equals(extendType)) {

			bindInviteView(messageBean, contentJson, extendType);
		} else if ("monthlyreport01".equals(extendType)) {

			bindApplyView(messageBean, contentJson, extendType);
		} else if ("monthlyreport02".equals(extendType)) {

			bindJoinView(messageBean, contentJson, extendType);
		} else if ("monthlyreport03".equals(extendType)) {

			bindNoticeView(messageBean, contentJson, extendType);
		} else if ("monthlyreport04".equals(extendType)) {

			bindTicketView(messageBean, contentJson, extendType);
		} else if ("monthlyreport05".equals(extendType)) {

			bindVerifyView(messageBean, contentJson, extendType);
		} else if ("monthlyreport06".equals(extendType)) {

			bindConfirmView(messageBean, contentJson, extendType);
		} else if ("monthlyreport07".equals(extendType)) {

			bindReplyView(messageBean, contentJson, extendType);
		} else if ("monthlyreport08".equals(extendType)) {

			bindResponseView(messageBean, contentJson, extendType);
		} else if ("ServiceAccountStart".equals(extendType)) {
			// This binder can throw JSONException, so it is the only branch that catches one here.
			try {
				bindNursingComplete(messageBean, contentJson, extendType);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if ("BespokeStart".equals(extendType)) {// 约客进店
			showBespokeStartMessage(messageBean, contentJson, extendType);
		} else if ("BespokeDown".equals(extendType)) {// 约客离店
			showBespokeDownMessage(messageBean, contentJson, extendType);
		} else if ("NoComment".equals(extendType)) { // 未评价提醒
			showNoCommentMessage(messageBean, contentJson, extendType);
		} else if ("invite_emy".equals(extendType)) {// 邀请
			setInviteView(messageBean);
		} else if ("RedBagReceiveLowcaseLimit".equals(extendType)) {
			showRedBagReceiveLowcaseMessage(messageBean, contentJson, extendType);
		} else if ("CollectiveRedSet".equals(extendType)) {// 集体赠送红包
			showCollectiveRedBag(messageBean, contentJson, extendType);
		} else if ("AdvertorialRemind".equals(extendType)) {
			showAdvertorialMessage(messageBean, contentJson, extendType);
		} else if ("Discounts".equals(extendType)
				|| "DiscountsReceive".equals(extendType)) {// 优惠券视图
		} else if ("NursingStart".equals(extendType)) {
			showBespokeNotify(messageBean, contentJson, extendType);
		} else {

			// Any extendtype not listed above, including null, falls back to the confirm
			// notification layout.
			showConfirmNotify(messageBean, contentJson, extendType);
		}

	}

}
