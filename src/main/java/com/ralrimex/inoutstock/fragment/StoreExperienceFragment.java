/*
 * Builds and submits a service record for one customer visit, starting from the card items or
 * stock goods passed in the fragment arguments. Creation reads the arguments and the signed-in
 * company and member; onActivityCreated then finds the views, fills operator, order number and pay
 * ways, and queries card duration templates. That query chains into a goods or card-item lookup
 * whose result becomes the first row built by setItemView, and the add button can append more rows
 * through onActivityResult. Each row appends one ServiceItemBean to CommisionItems and views to
 * parallel lists at the same position, and the shared index field carries that position into
 * onActivityResult. The confirm button validates row 0, records a customer confirmation voice, may
 * first write the card count, and then posts the account.
 */
package com.ralrimex.inoutstock.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CardItemDurationBean;
import com.ralrimex.inoutstock.beans.CommissionSchemeBean;
import com.ralrimex.inoutstock.beans.ConsumerRebateBean;
import com.ralrimex.inoutstock.beans.ConsumerUnusedCardItemBean;
import com.ralrimex.inoutstock.beans.SaleCommissionIntentBean;
import com.ralrimex.inoutstock.beans.ServiceAccountBean;
import com.ralrimex.inoutstock.beans.ServiceItemBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.DateUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.FlowSingleSelectionView;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.xutils.common.Callback;

/**
 * All form state lives in fields because rows are added from network callbacks that finish at
 * different times. Row positions therefore come from the counter current, not from a loop, and the
 * parallel view lists and CommisionItems must grow together for a position to stay valid.
 */
public class StoreExperienceFragment extends BaseFragment implements IFragmentRequestPermission
{
	/**
	 * Two uppercase letters followed by one or more digits: "AB123" matches, while "ab123" and
	 * "A1" do not. isCardItemID compiles its own copy of this pattern from a literal, so changing
	 * this constant alone does not change how rows are classified.
	 */
	public static final String CARDITEM_ID_REGEX = "^[A-Z]{2}\\d+";

	private View mView;

	private LinearLayout mHeadLayout;
	// 审批人布局
	private TextView mApprovaerAuditPersonView;
	// 消耗布局
	private LinearLayout mDynamicLayout;
	private LinearLayout mProcedureLayout;
	// 消费者名称
	private TextView customerTextView;
	// 经办人名称
	private TextView originatorTextView;
	// 单号
	private MarqueeControllableTextView orderNumberTextView;

	// 添加更多
	private ImageView mAddProjectView;
	// 备注字段
	private EditText remarkEditText;
	// 底部总额
	private TextView totalTextView;
	// 支付方式
	private FlowSingleSelectionView mPayWay;

	/**
	 * The record being assembled. initDataWhenOnCreate, initView, initData, setItemView and the
	 * result handlers each fill parts of it, and submitServiceAccount completes it and sends it.
	 */
	private ServiceAccountBean mServiceAccount;

	/**
	 * Running sum of all row totals. It is rounded to two decimals after each row is added and
	 * copied into the account total as a string.
	 */
	private float mTotal = 0;

	private CompanyBean companyBean;
	private StoreBean storeBean;
	private CustomerBean customerBean;
	private MemberBean memberBean;

	/**
	 * Store id taken from storeBean. It is used in every query here and in the submitted account.
	 */
	private String sid;

	/**
	 * Order number created once in initData. It becomes the account said and the sellcode of every
	 * row item.
	 */
	private String sellcode;

	private View bottomButtonView;

	/**
	 * Position of the row whose commission or beautician screen was opened last. onActivityResult
	 * uses it to choose which row's views and item to update, so it must still hold that row
	 * between the launch and the result.
	 */
	private int index = 0;

	/**
	 * Count of rows built so far. Each row is built with this value as its position and the
	 * counter is incremented afterwards, so positions match the order of entries in CommisionItems
	 * and the view lists.
	 */
	private int current = 0;

	/**
	 * Request codes are 1000 plus a small offset, for example 0x01 * 1000 + 1 = 1001.
	 * onActivityResult tells the launched screens apart only by these values, so they must stay
	 * distinct.
	 */
	private static final int CHOICE_CUSTOMER = 0x01 * 1000 + 1;
	private static final int CHOICE_CARDITEM = 0x01 * 1000 + 2;
	private static final int BEAUTICIAN_REQUEST_CODE = 0x01 * 1000 + 3;
	private static final int APPROVAL_CHOOSE = 0x01 * 1000 + 4;
	private static final int CARDS_COMMISSION_REQUESTCODE = 0x01 * 1000 + 6;
	private static final int CARDS_MANUAL_COMMISSION_REQUESTCODE = 0x01 * 1000 + 7;

	/**
	 * The selection passed in the arguments, replaced by an empty list when missing. Element 0
	 * drives the first row, the voice hint text, the beans sent with the manual commission screen,
	 * and the fallbacks in submitServiceAccount.
	 */
	private List<ChooseBean> chooseBeans;

	/**
	 * This two-digit year combines with the thirteen digits of ID_ACCOUNT_PX_SDF (month, day,
	 * hour, minute, second, millisecond) to give sellcode "SA" followed by fifteen digits.
	 */
	public static SimpleDateFormat ID_ACCOUNT_EX_SDF = new SimpleDateFormat("yy");

	public static SimpleDateFormat ID_ACCOUNT_PX_SDF = new SimpleDateFormat("MMddHHmmssSSS");

	/**
	 * Row position mapped to the cbsid from that row's last commission result. When a row has an
	 * entry, the commission screen is opened in edit mode with that id.
	 */
	private HashMap<Integer, String> CommisionMaps = new HashMap<Integer, String>();

	private ArrayList<TextView> CommisionViews = new ArrayList<TextView>();

	private ArrayList<MarqueeControllableTextView> CommisioncaleViews = new ArrayList<MarqueeControllableTextView>();

	/**
	 * setItemView adds one entry to these lists and to beauticianViews for each row, in the same
	 * order as CommisionItems, so a single index addresses the same row in all of them.
	 */
	private ArrayList<TextView> manualCommisionViews = new ArrayList<TextView>();
	private ArrayList<MarqueeControllableTextView> manualCommisioncaleViews = new ArrayList<MarqueeControllableTextView>();
	private ArrayList<MarqueeControllableTextView> beauticianViews = new ArrayList<MarqueeControllableTextView>();

	/**
	 * One ServiceItemBean per row, attached to the account at submit. Element 0's pditem is also
	 * the card id written by insertConsumerAndCard on confirm.
	 */
	private ArrayList<ServiceItemBean> CommisionItems = new ArrayList<ServiceItemBean>();

	// 卡项时长模板集合
	protected List<CardItemDurationBean> mDurationBeans;

	private String biCode;
	private PlayVoiceView playVoiceView;

	/**
	 * Start and end time from the arguments. setItemView puts it in parentheses into each row's
	 * time view, which it also hides.
	 */
	private String startEndTime; // 开始时间-结束时间

	/**
	 * Source bean of each row, appended just before the row is built.
	 */
	private ArrayList<ConsumerUnusedCardItemBean> unusedCardItemBeans = new ArrayList<ConsumerUnusedCardItemBean>();

	/**
	 * The four pay way labels. Their array positions become the SingleBean ids in initData, and
	 * the first label is checked by default.
	 */
	private String[] payways = {ResourceUtil.getStringById(R.string.pay_card), ResourceUtil.getStringById(R.string.carsh), ResourceUtil.getStringById(R.string.arrears),
			ResourceUtil.getStringById(R.string.free_single)};

	/**
	 * Remaining-count field of row 0. It stays null until row 0's unused-card query returns, and
	 * confirm refuses to continue while it is null or empty.
	 */
	private EditText mRemindEdit;

	/**
	 * Number of times row 0's card item was chosen. The confirm step uses it for the voice hint
	 * and adds it back to the remaining count when writing the card.
	 */
	private int mChooseCount;

	/**
	 * Reads the arguments store_bean, customer_bean, list_stock_bean, biCode and startEndTime. A
	 * missing member, store, customer or list is replaced by an empty object so later getters do
	 * not hit null. The audit person starts as the company's responsible person whenever a company
	 * bean is present.
	 */
	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState)
	{
		Bundle bundle = getArguments();
		companyBean = PersonInfoManager.getInstance().getCompanyBean();
		memberBean = PersonInfoManager.getInstance().getMemberBean();
		storeBean = (StoreBean) bundle.getSerializable("store_bean");
		customerBean = (CustomerBean) bundle.getSerializable("customer_bean");
		chooseBeans = (List<ChooseBean>) bundle.getSerializable("list_stock_bean");
		biCode = bundle.getString("biCode");
		startEndTime = bundle.getString("startEndTime");
		mDurationBeans = new ArrayList<CardItemDurationBean>();
		mServiceAccount = new ServiceAccountBean();
		if (memberBean == null)
		{
			memberBean = new MemberBean();
		}
		if (storeBean == null)
		{
			storeBean = new StoreBean();
		}
		if (customerBean == null)
		{
			customerBean = new CustomerBean();
		}
		if (chooseBeans == null)
		{
			chooseBeans = new ArrayList<ChooseBean>();
		}
		sid = storeBean.getSid();
		CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
		if (companyBean != null)
		{
			mServiceAccount.setAuditperson(companyBean.getResponsible());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mView = inflater.inflate(R.layout.wc_store_experience_fragment_layout, container, false);
		// The top and bottom bar heights become padding, so the content sits between the two bars.
		mView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// On first launch the method returns before any views are bound or data is queried,
		// leaving the layout empty.
		if (BaseApplication.getInstance().isFirstLaunch())
		{
			return;
		}
		// ADJUST_PAN makes the window pan, not resize, when the keyboard opens over the remark and
		// count fields.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// initView must run first because initData and setView write into the views it finds.
		// setView then adds the header and the bottom bar.
		initView();
		initData();
		setView();
	}

	private void initView()
	{
		mHeadLayout = (LinearLayout) mView.findViewById(R.id.head_layout);
		mApprovaerAuditPersonView = (TextView) mView.findViewById(R.id.approver_audit_person);
		mDynamicLayout = (LinearLayout) mView.findViewById(R.id.dynamic_layout);
		mProcedureLayout = (LinearLayout) mView.findViewById(R.id.procedure);
		customerTextView = (TextView) mView.findViewById(R.id.consumer_name);
		originatorTextView = (TextView) mView.findViewById(R.id.originator_name);
		orderNumberTextView = (MarqueeControllableTextView) mView.findViewById(R.id.order_number);
		mAddProjectView = (ImageView) mView.findViewById(R.id.add_project);
		remarkEditText = (EditText) mView.findViewById(R.id.memo_edt);
		totalTextView = (TextView) mView.findViewById(R.id.buttom_total_price);
		mPayWay = (FlowSingleSelectionView) mView.findViewById(R.id.pay_way);
		playVoiceView = (PlayVoiceView) mView.findViewById(R.id.play_voice);
		// The account is new at this point, so the voice view starts from whatever empty remark
		// voice the account holds.
		playVoiceView.init(getActivity(), mServiceAccount.getRemarkvoice());
		playVoiceView.setRecordListener(new PlayVoiceView.IRecordListener()
		{

			@Override
			public void onRecord()
			{
				// One tap plays the remark voice if a path exists; otherwise it starts a recording
				// for this customer and stores the uploaded path on the account.
				if (!TextUtils.isEmpty(mServiceAccount.getRemarkvoice()))
				{
					playVoiceView.play();
				}
				else
				{
					String name = customerBean.getUsername();
					RecordVoiceUtil.StartRecord(getActivity(), name, new RecordDiallog.RecordAudioLisenter()
					{

						@Override
						public void getServerPath(final String path)
						{
							playVoiceView.init(getActivity(), path);

							mServiceAccount.setRemarkvoice(path);
						}
					});
				}
			}
		});
		// A long press opens the replace and delete menu for the remark voice.
		playVoiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter()
		{

			@Override
			public void onLongClick(View v)
			{// 弹出菜单
				showPopUpMenu(v, true);

			}
		});
		mApprovaerAuditPersonView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Opens the approver chooser for this store with the value 308. The pick comes
				// back under APPROVAL_CHOOSE and replaces the audit person.
				NavigateUtil.startApprovalMemberChooseFragment(getActivity(), sid, String.valueOf(308), APPROVAL_CHOOSE);
			}
		});

		mAddProjectView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens the chooser of the customer's unused cards. Each bean returned under
				// CHOICE_CARDITEM becomes a new row.
				NavigateUtil.startChoiceUnusedCard(getActivity(), mServiceAccount.getConsumer(), storeBean, CHOICE_CARDITEM);
			}
		});

		String username = customerBean.getUsername();

		mServiceAccount.setConsumer(username);

		String result = "";
		// The highlighted text is "name(username)" when the customer has a name, otherwise the
		// username alone. It is inserted into the service_hint_text template and rendered through
		// Html.fromHtml.
		if (!TextUtils.isEmpty(customerBean.getName()))
		{
			result = ResourceUtil.getStringById(R.string.service_hint_text, "<font color='" + Color.parseColor("#39b4de") + "'>"
					+ customerBean.getName() + "(" + customerBean.getUsername() + ")" + "</font>");
		}
		else
		{
			result = ResourceUtil.getStringById(R.string.service_hint_text, "<font color='" + Color.parseColor("#39b4de") + "'>"
					+ customerBean.getUsername() + "</font>");
		}
		customerTextView.setText(Html.fromHtml(result));
		mServiceAccount.setConsumername(customerBean.getName());

		// Shows the member's name, or the username when the name is empty. initData later sets
		// this view again from the name alone.
		if (!TextUtils.isEmpty(memberBean.getName()))
		{
			originatorTextView.setText(memberBean.getName());
		}
		else
		{
			originatorTextView.setText(memberBean.getUsername());
		}
		setProcedureView();
	}

	private void setProcedureView()
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Shows a dialog menu with replace and delete items whose ids are the string resource ids.
	 * When isVoice is false, neither item changes anything.
	 */
	protected void showPopUpMenu(View v, final boolean isVoice)
	{
		PopupMenu menu = new PopupMenu(getActivity());
		menu.setView(v);
		menu.setPopupMenuListener(new PopupMenu.PopupMenuListener()
		{
			@Override
			public void registerMenu(Menu menu)
			{
				super.registerMenu(menu);
				menu.add(1, R.string.replace, 1, R.string.replace);
				menu.add(2, R.string.delete, 2, R.string.delete);
			}

			@Override
			public boolean onMenuItemSelected(MenuItem item, MenuItem childItem)
			{
				int id = item.getItemId();
				if (id == R.string.replace)
				{
					// Replace records a new voice for the customer and swaps both the played path
					// and the account's remark voice.
					if (isVoice)
					{
						String name = customerBean.getUsername();
						RecordVoiceUtil.StartRecord(getActivity(), name, new RecordDiallog.RecordAudioLisenter()
						{
							@Override
							public void getServerPath(final String path)
							{
								playVoiceView.init(getActivity(), path);
								mServiceAccount.setRemarkvoice(path);
							}
						});
					}
				}
				else if (id == R.string.delete)
				{
					if (isVoice)
					{
						// Delete clears the path and resets the view with no source. The tap
						// listener is then set again with the same play-or-record behaviour as in
						// initView.
						mServiceAccount.setRemarkvoice("");
						playVoiceView.init(getActivity(), null);
						playVoiceView.setRecordListener(new PlayVoiceView.IRecordListener()
						{

							@Override
							public void onRecord()
							{
								if (!TextUtils.isEmpty(mServiceAccount.getRemarkvoice()))
								{
									playVoiceView.play();
								}
								else
								{
									String name = customerBean.getUsername();
									RecordVoiceUtil.StartRecord(getActivity(), name, new RecordDiallog.RecordAudioLisenter()
									{

										@Override
										public void getServerPath(final String path)
										{
											playVoiceView.init(getActivity(), path);

											mServiceAccount.setRemarkvoice(path);
										}
									});
								}
							}
						});

					}
				}

				// Returns true for every item, including the branches that do nothing.
				return true;
			}

		});
		menu.setOrangeTheme(false);
		menu.setArrowOrientation(MenuHelper.ArrowOrientation.None);
		menu.showAsDialogNoTitle();

	}

	/**
	 * Fills the operator from the signed-in member, creates the order number, sets the date and
	 * time, builds the pay way options, and starts the query that produces the first row.
	 */
	private void initData()
	{
		MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
		if (memberBean == null)
		{
			memberBean = new MemberBean();
		}
		originatorTextView.setText(memberBean.getName());
		Date date = new Date();
		// The year and the rest of the timestamp come from the same Date, so both parts describe
		// one instant: "SA" plus 2 digits plus 13 digits.
		sellcode = "SA" + ID_ACCOUNT_EX_SDF.format(date) + ID_ACCOUNT_PX_SDF.format(date);
		orderNumberTextView.setText(sellcode);
		mServiceAccount.setOperatorname(memberBean.getName());
		mServiceAccount.setOperator(memberBean.getUsername());
		mServiceAccount.setSaid(sellcode);
		// The account starts with the cash label while the selector checks payways[0].
		// submitServiceAccount replaces the account value with the selector's text, so the
		// selector's choice is what gets sent.
		mServiceAccount.setPayway(ResourceUtil.getStringById(R.string.carsh));
		mServiceAccount.setDate(DateUtil.getDateString(date));
		mServiceAccount.setTime(DateUtil.getTimeString(date));

		List<SingleBean> list = new ArrayList<SingleBean>();
		// Options get ids 0 to 3 in array order, each named with its label.
		for (int i = 0; i < payways.length; i++)
		{
			SingleBean bean = new SingleBean();
			bean.setId(i);
			bean.setName(payways[i]);
			list.add(bean);
		}
		mPayWay.setList(list);
		mPayWay.setCheck(payways[0]);

		// Starts the duration, goods or card-item query chain that builds row 0.
		queryCardTime();
	}

	/**
	 * 查询审批人
	 */
	private void qureyApprove()
	{
		// A member whose rid is "1" becomes the approver directly. Otherwise the store's members
		// for the value 308 are fetched, and the first with rid "2" is chosen, or failing that the
		// first with rid "1".
		if ("1".equals(memberBean.getRid()))
		{

			mApprovaerAuditPersonView.setText(memberBean.getName());
			mServiceAccount.setAuditperson(memberBean.getUsername());
		}
		else
		{
			CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
			Callback.Cancelable cancelable = IInOutStockImpl.getInstance(getActivity()).selectEnterpriseMemberByAid(companyBean.getCid(), sid, String.valueOf(308), false,
					new IInOutStockImpl.IQueryMemberBeanLisenter()
					{

						@Override
						public void getResult(List<MemberBean> memberBeans)
						{
							if (memberBeans != null && memberBeans.size() > 0)
							{
								// Both scans stop at their first match. A non-empty list with
								// neither rid leaves the approver as it was.
								boolean isFind = false;
								for (MemberBean bean : memberBeans)
								{
									if (bean.getRid().equals("2"))
									{
										String name = bean.getName();
										String username = bean.getUsername();
										if (TextUtils.isEmpty(name))
										{
											name = username;
										}
										mApprovaerAuditPersonView.setText(name);
										Log.d("APPROVAL_CHOOSE", username);
										mServiceAccount.setAuditperson(username);
										isFind = true;
										break;
									}
								}
								if (!isFind)
								{
									for (MemberBean bean : memberBeans)
									{
										if (bean.getRid().equals("1"))
										{
											String name = bean.getName();
											String username = bean.getUsername();
											if (TextUtils.isEmpty(name))
											{
												name = username;
											}
											mApprovaerAuditPersonView.setText(name);
											mServiceAccount.setAuditperson(username);
											isFind = true;
											break;
										}
									}
								}
							}
							else
							{
								// A null or empty result falls back to the company's responsible
								// person, for the account and the label alike.
								CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
								if (companyBean != null)
								{
									mServiceAccount.setAuditperson(companyBean.getResponsible());
									mApprovaerAuditPersonView.setText(companyBean.getResponsible());
								}
							}
						}
					});
			// Like every request in this class, the cancelable handle is given to addHttpHandler.
			addHttpHandler(cancelable);
		}
	}

	private void setView()
	{
		setHeadView();
		setBottomView();
	}

	/**
	 * Adds the column header row and labels its three columns product, project and detail.
	 */
	private void setHeadView()
	{
		View headLayout = StoreExperienceViewUtil.addHeadView(mHeadLayout);
		TextView item_data1 = (TextView) headLayout.findViewById(R.id.item_data1);
		TextView item_data2 = (TextView) headLayout.findViewById(R.id.item_data2);
		TextView item_data3 = (TextView) headLayout.findViewById(R.id.item_data3);

		item_data1.setText(ResourceUtil.getStringById(R.string.store_exper_product));
		item_data2.setText(ResourceUtil.getStringById(R.string.store_exper_project));
		item_data3.setText(ResourceUtil.getStringById(R.string.store_exper_detail));

	}

	/**
	 * Replaces the bottom bar with a custom view: cancel finishes the activity, and confirm
	 * validates and submits.
	 */
	private void setBottomView()
	{
		bottomButtonView = getActivity().getLayoutInflater().inflate(R.layout.wc_add_service_buttom_layout, null);
		final TextView confirm = (TextView) bottomButtonView.findViewById(R.id.buttom_confirm);
		confirm.setText("请客户语音确认");
		TextView cancel = (TextView) bottomButtonView.findViewById(R.id.buttom_cancel);
		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getActivity().finish();
			}
		});

		confirm.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// 提交服务单之前先校验剩余消费次数
				if (null == mRemindEdit || TextUtils.isEmpty(mRemindEdit.getText().toString()))
				{
					showToast("请先输入剩余消费次数", false);
					return;
				}
				// The count is parsed after stripping the 次 suffix that setItemView appends, so
				// "3次" gives 3. A negative value such as "-1次" means more was consumed than the
				// customer holds, and submission stops.
				if (Integer.valueOf(mRemindEdit.getText().toString().replace("次", "")) < 0)
				{
					showToast("当前消费次数已超过客户已有次数，请修改剩余次数", false);
					return;
				}

				// A beautician is required. setItemView fills one from the customer or the
				// signed-in member when either is available.
				if (TextUtils.isEmpty(mServiceAccount.getParamedic()))
				{
					showToast("请选择美容师", false);
					return;
				}

				// Without a confirmation voice, the customer first records one against a hint
				// text, and the flow continues only from the recording callback.
				if (TextUtils.isEmpty(mServiceAccount.getConfirmvoice()))
				{
					// The count entered, possibly edited by hand, becomes the account reminder.
					final Integer reminder = Integer.valueOf(mRemindEdit.getText().toString().replace("次", ""));
					mServiceAccount.setReminder("" + reminder);
					String name = chooseBeans.get(0).getCardItemBean().getName();
					// With mChooseCount 2, card name X and reminder 3, the hint reads
					// "我今天做了2次X,还剩3次".
					String informCustomerTip = "我今天做了" + mChooseCount + "次" + name + ",还剩" + reminder + "次";
					RecordVoiceUtil.StartRecordForHintText(getActivity(), customerBean.getUsername(), informCustomerTip, new RecordDiallog.RecordLisenter()
					{

						@Override
						public void getResult(String serverpath, long duration)
						{
							// An empty upload path ends the flow with nothing submitted, so the
							// user can tap confirm again.
							if (!TextUtils.isEmpty(serverpath))
							{
								mServiceAccount.setConfirmvoice(serverpath);

								// When row 0 needs its card count written, reminder plus
								// mChooseCount goes to insertConsumerAndCard first; for example 3
								// remaining plus 2 chosen sends "5". The account is submitted only
								// if that write succeeds.
								if (null != mRemindEdit && !TextUtils.isEmpty(mRemindEdit.getText().toString()) && isNeedSubmitUnuse)
								{
									Callback.Cancelable cancelable = IInOutStockImpl.getInstance(getActivity()).insertConsumerAndCard(companyBean.getCid(), sid,
											CommisionItems.get(0).getPditem(), customerBean.getUsername(), String.valueOf(reminder + mChooseCount), true,
											new IInOutStockImpl.IOkOrFailureLisenter()
											{

												@Override
												public void getResult(boolean flag)
												{
													if (flag)
													{
														submitServiceAccount(confirm);
													}
													else
													{
														showToast("失败", false);
													}
												}
											});
									addHttpHandler(cancelable);
								}
								else
								{
									submitServiceAccount(confirm);
								}
							}
						}
					});
				}
				else
				{
					// A confirmation voice from an earlier attempt is reused, so this branch goes
					// straight to the same optional card write and submit.
					final Integer reminder = Integer.valueOf(mRemindEdit.getText().toString().replace("次", ""));
					if (null != mRemindEdit && !TextUtils.isEmpty(mRemindEdit.getText().toString()) && isNeedSubmitUnuse)
					{
						Callback.Cancelable cancelable = IInOutStockImpl.getInstance(getActivity()).insertConsumerAndCard(companyBean.getCid(), sid,
								CommisionItems.get(0).getPditem(), customerBean.getUsername(), String.valueOf(reminder + mChooseCount), true, new IInOutStockImpl.IOkOrFailureLisenter()
								{

									@Override
									public void getResult(boolean flag)
									{
										if (flag)
										{
											submitServiceAccount(confirm);
										}
										else
										{
											showToast("失败", false);
										}
									}
								});
						addHttpHandler(cancelable);
					}
					else
					{
						submitServiceAccount(confirm);
					}
				}
			}
		});
		// The bar must get the custom style before the custom view is set and the bar is shown.
		getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
		getBottomBar().setBottomBarCustomView(bottomButtonView);
		getBottomBar().show();
	}

	/**
	 * Set from row 0 in setItemView. It is true when no card record with a non-zero remainder
	 * exists, or when the remainder is smaller than the chosen count.
	 */
	private boolean isNeedSubmitUnuse = false;

	/**
	 * Completes the account and posts it. Pay way and remark come from the form; cash, mispos,
	 * isfree and status are fixed strings; the item list is CommisionItems itself.
	 */
	private void submitServiceAccount(TextView confirm)
	{
		// Guards the confirm view against a quick second tap while the request runs.
		ViewUtil.avoidViewDoubleClick(confirm);

		mServiceAccount.setPayway(mPayWay.getSelectText());
		mServiceAccount.setRemark(remarkEditText.getText().toString());
		mServiceAccount.setClassName("ServiceAccount");
		mServiceAccount.setSid(sid);
		mServiceAccount.setCid(companyBean.getCid());
		mServiceAccount.setCash("0.00");
		mServiceAccount.setMispos("0.00");
		mServiceAccount.setIsfree("0");
		mServiceAccount.setServiceItems(CommisionItems);
		mServiceAccount.setStatus("-1");
		mServiceAccount.setBicode(biCode);
		// Beautician and bicode fall back to chooseBeans element 0 when still empty.
		if (TextUtils.isEmpty(mServiceAccount.getParamedic()))
		{
			mServiceAccount.setParamedic(chooseBeans.get(0).getBespokeNumber());
		}
		if (TextUtils.isEmpty(mServiceAccount.getBicode()))
		{
			mServiceAccount.setBicode(chooseBeans.get(0).getBicode());
		}

		// With no audit person yet, the company's responsible person is used. A signed-in member
		// with rid "1" then overrides it with their own username.
		if (TextUtils.isEmpty(mServiceAccount.getAuditperson()))
		{
			CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
			if (companyBean != null)
			{
				mServiceAccount.setAuditperson(companyBean.getResponsible());

			}
		}

		MemberBean member = PersonInfoManager.getInstance().getMemberBean();
		if (member.getRid().equals("1"))
		{
			mServiceAccount.setAuditperson(PersonInfoManager.getInstance().getMemberBean().getUsername());
		}

		List<ServiceItemBean> lists = mServiceAccount.getServiceItems();
		if (!TextUtils.isEmpty(storeBean.getName()))
		{
			// The store name is set only when it is non-empty.
			mServiceAccount.setStorename(storeBean.getName());
			JsonBuilder.valueToJson(mServiceAccount);
		}

		// On success, three EventBus string events go out, a toast is shown and the activity
		// finishes. On failure, a toast is shown and the form stays open for another try.
		Callback.Cancelable cancelable = IInOutStockImpl.getInstance(getActivity()).insertConsumerServiceAccount(mServiceAccount, true, new IInOutStockImpl.IOkOrFailureLisenter()
		{

			@Override
			public void getResult(boolean flag)
			{
				if (!flag)
				{
					showToast("失败", false);
				}
				else
				{
					EventBus.getDefault().post("refresh_consumer_serviceaccount");
					EventBus.getDefault().post("refresh_consumer_unuse_card");
					EventBus.getDefault().post("refresh_customer_list");
					showToast("成功", false);
					getActivity().finish();
				}
			}
		});
		addHttpHandler(cancelable);
	}

	/**
	 * 向动态布局中添加View
	 */
	private void setItemView(final ConsumerUnusedCardItemBean bean, final int i)
	{
		// Adds row i for bean to the dynamic layout. Totals, the ServiceItemBean and the default
		// beautician are set right away, while the remaining-count part is filled later, when the
		// customer's unused-card query returns.
		final View itemView = StoreExperienceViewUtil.addItemView(mDynamicLayout);
		final MarqueeControllableTextView goodsName = (MarqueeControllableTextView) itemView.findViewById(R.id.item_data1);
		TextView consumeTime = (TextView) itemView.findViewById(R.id.item_data2);
		MarqueeControllableTextView selectTime = (MarqueeControllableTextView) itemView.findViewById(R.id.time);
		final TextView consumeNum = (TextView) itemView.findViewById(R.id.item_data3);
		final View mRemindLaout = itemView.findViewById(R.id.remind_layout);
		// Fetches all unused card items of the customer and matches on ctid to find this row's
		// record. The remaining-count field depends on that match.
		Callback.Cancelable cancelable = IInOutStockImpl.getInstance(getActivity()).selectAllConsumerUnusedCardItem(companyBean.getCid(), customerBean.getSid(),
				customerBean.getUsername(), false, new IInOutStockImpl.IGetUnusedCardItemBeanLisenter()
				{

					@Override
					public void getResult(List<ConsumerUnusedCardItemBean> beans)
					{
						// 从集合中取出一条数据与当前数据源进行比对
						ConsumerUnusedCardItemBean unusedCardItemBean = null;
						if (null != beans && beans.size() > 0)
						{
							for (ConsumerUnusedCardItemBean b : beans)
							{
								if (b.getCardItemBean().getCtid().equals(bean.getCtid()))
								{
									unusedCardItemBean = b;
									break;
								}
							}
						}

						// The remaining-count block is shown for every row, whether or not a
						// record was found.
						mRemindLaout.setVisibility(View.VISIBLE);
						View view = itemView.findViewById(R.id.remind_line);
						view.setVisibility(View.VISIBLE);
						EditText remindEdit = (EditText) itemView.findViewById(R.id.remind_edit);
						boolean needSubmitUnuse;

						// 判断是否存在卡项记录，如果存在设置开卡次数数据
						if (null != unusedCardItemBean && !TextUtils.isEmpty(unusedCardItemBean.getRemainder())
								&& Integer.valueOf(unusedCardItemBean.getRemainder()) != 0)
						{
							// With remainder 5 and 2 chosen, the field shows "3次", is locked, and
							// no card write is needed. With remainder 1 and 2 chosen, it shows
							// "-1次" and stays editable, and confirm rejects it until the count is
							// changed to 0 or more.
							Integer remainder = Integer.valueOf(unusedCardItemBean.getRemainder());
							if (remainder < bean.getCardItemBean().getChooseCount())
							{
								needSubmitUnuse = true;
								remindEdit.setEnabled(true);
							}
							else
							{
								needSubmitUnuse = false;
								remindEdit.setEnabled(false);
							}

							remindEdit.setText((remainder - bean.getCardItemBean().getChooseCount()) + "次");

						}
						else
						{
							// 默认可以编辑
							remindEdit.setEnabled(true);

							// With no record, or an empty or zero remainder, the field stays empty
							// and editable, and confirm requires the user to type a count.
							needSubmitUnuse = true;

						}
						// 消费次数的选中数量
						if (i == 0)
						{
							// Only row 0 feeds the fields that confirm reads. Other rows show
							// their counts but do not affect submission.
							mRemindEdit = remindEdit;
							isNeedSubmitUnuse = needSubmitUnuse;
							mChooseCount = bean.getCardItemBean().getChooseCount();
						}
					}
				});
		addHttpHandler(cancelable);

		TextView manualCommisionView = (TextView) itemView.findViewById(R.id.manual_data);
		MarqueeControllableTextView manualCommisioncaleView = (MarqueeControllableTextView) itemView.findViewById(R.id.manual_ticheng);
		MarqueeControllableTextView beauticianView = (MarqueeControllableTextView) itemView.findViewById(R.id.item_data5);
		RelativeLayout delete = (RelativeLayout) itemView.findViewById(R.id.delete);

		// The time view is hidden, although its text is still set below.
		selectTime.setVisibility(View.GONE);

		// 做按钮控制
		ViewUtil.hide(delete);

		// 滚动
		goodsName.setControllable(true);
		selectTime.setControllable(true);
		manualCommisioncaleView.setControllable(true);
		beauticianView.setControllable(true);

		// Hours are duration times chosen count: "1.5" with 2 chosen gives 3.0, formatted by
		// numBerUnit into the time_hour_unit string. An empty duration leaves the view blank.
		String temp = bean.getDuration();
		if (!TextUtils.isEmpty(temp))
		{
			float time = Float.valueOf(temp) * bean.getCardItemBean().getChooseCount();
			String timeStr = NumberUtil.numBerUnit(time + "");
			consumeTime.setText(ResourceUtil.getStringById(R.string.time_hour_unit, timeStr));
		}
		selectTime.setText("(" + startEndTime + ")");

		manualCommisionView.setHint(ResourceUtil.getStringById(R.string.click_add));
		int color = ResourceUtil.getColorById(R.color.font_color_M);
		manualCommisionView.setHintTextColor(color);

		// The manual commission summary starts at zero persons and zero percent and stays hidden
		// until a commission result arrives for this row.
		manualCommisioncaleView.setText(ResourceUtil.getStringById(R.string.persons_commissioncale, ResourceUtil.getStringById(R.string.zero),
				NumberUtil.getPercent(ResourceUtil.getStringById(R.string.zero))));
		ViewUtil.hide(manualCommisioncaleView);

		beauticianView.setHint(ResourceUtil.getStringById(R.string.click_add));
		color = ResourceUtil.getColorById(R.color.font_color_M);
		beauticianView.setHintTextColor(color);

		// 记录总数
		float total = 0;
		// The id pattern decides the branch: an id matching isCardItemID is read from the card
		// item bean, any other id from the stock bean.
		final boolean isCardItem = isCardItemID(bean.getCtid());
		final CardItemBean cardItemBean = bean.getCardItemBean();
		final StockBean stockBean = bean.getStockBean();
		ServiceItemBean itemBean = new ServiceItemBean();
		if (isCardItem)
		{
			goodsName.setText(cardItemBean.getName());
			consumeNum.setText(cardItemBean.getChooseCount() + "次");
			if (!TextUtils.isEmpty(cardItemBean.getBeauticianname()))
			{
				beauticianView.setText(cardItemBean.getBeauticianname());
			}
			else if (!TextUtils.isEmpty(cardItemBean.getBeautician()))
			{
				beauticianView.setText(cardItemBean.getBeautician());
			}
			// The row total is unit price times chosen count, for example 98.5 × 2 = 197.0, and it
			// is added to mTotal below.
			float unitPrice = Float.valueOf(cardItemBean.getUnitprice());
			total = unitPrice * cardItemBean.getChooseCount();

			if (!TextUtils.isEmpty(temp))
			{
				// 转化一下hour
				float amount = Float.valueOf(temp) * bean.getCardItemBean().getChooseCount();
				String s = "" + amount;
				// For card rows the amount is the same hours figure shown in the row.
				itemBean.setAmount(NumberUtil.numBerUnit(s));
			}
			itemBean.setItemname(cardItemBean.getName());
			itemBean.setTotality(cardItemBean.getChooseCount() + "");
			itemBean.setCommisionscale(ResourceUtil.getStringById(R.string.zero));
			itemBean.setCid(companyBean.getCid());
			itemBean.setCommision(ResourceUtil.getStringById(R.string.zero));
			itemBean.setCommissionPersons(ResourceUtil.getStringById(R.string.zero));
			itemBean.setClassName("ServiceItem");
			itemBean.setSaid(mServiceAccount.getSaid());
			itemBean.setPditem(cardItemBean.getCtid());
			itemBean.setUnitprice(cardItemBean.getUnitprice());
			itemBean.setSellcode(sellcode);
			itemBean.setStockBean(false);
			itemBean.setDate(cardItemBean.getDate());
			itemBean.setStime(cardItemBean.getsTime());
			itemBean.setEtime(cardItemBean.geteTime());
			itemBean.setParamedic(cardItemBean.getBeautician());
			itemBean.setPname(cardItemBean.getBeauticianname());

			// The account keeps the beautician of the row built last. The default-beautician step
			// at the end of this method overwrites it again.
			mServiceAccount.setParamedic(cardItemBean.getBeautician());
			mServiceAccount.setPname(cardItemBean.getBeauticianname());
			mTotal += total;
			// The running total is rounded to two decimals and shown in the bottom bar with the
			// currency unit.
			mTotal = NumberUtil.getFloatByDecimal(mTotal, 2);
			totalTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(mTotal)));
		}
		else
		{
			goodsName.setText(stockBean.getGoodsname());
			consumeNum.setText(stockBean.getChooseCount() + "次");
			if (!TextUtils.isEmpty(stockBean.getBeauticianname()))
			{
				beauticianView.setText(stockBean.getBeauticianname());
			}
			else if (!TextUtils.isEmpty(stockBean.getBeautician()))
			{
				beauticianView.setText(stockBean.getBeautician());
			}
			float unitPrice = Float.valueOf(stockBean.getUnitprice());
			total = unitPrice * stockBean.getChooseCount();
			// 查询客户返利
			queryConsumerRebate(null, stockBean.getGoodsid(), mServiceAccount.getConsumer(), sid, itemBean);

			// The rebate requested just above arrives later and is written into this same
			// itemBean, so it is included only if it returns before submit. For stock rows the
			// amount is the row duration, which the callers set to the one string.
			itemBean.setAmount(bean.getDuration());
			itemBean.setItemname(stockBean.getGoodsname());
			itemBean.setTotality(stockBean.getChooseCount() + "");
			itemBean.setCommisionscale(ResourceUtil.getStringById(R.string.zero));
			itemBean.setCid(companyBean.getCid());
			itemBean.setCommision(ResourceUtil.getStringById(R.string.zero));
			itemBean.setCommissionPersons(ResourceUtil.getStringById(R.string.zero));
			itemBean.setClassName("ServiceItem");
			itemBean.setSaid(mServiceAccount.getSaid());
			itemBean.setPditem(stockBean.getGoodsid());
			// Used count is servicetimes minus reminder plus chosen count; for example 10 − 6 + 2
			// = 6. Each part is parsed as an integer.
			int used = Integer.valueOf(stockBean.getServicetimes()) - Integer.valueOf(stockBean.getReminder()) + Integer.valueOf(stockBean.getChooseCount());
			itemBean.setUsed(used + "");
			itemBean.setUnitprice(stockBean.getUnitprice());
			itemBean.setSellcode(sellcode);
			itemBean.setStockBean(true);
			itemBean.setDate(stockBean.getDate());
			itemBean.setStime(stockBean.getsTime());
			itemBean.setEtime(stockBean.geteTime());
			itemBean.setParamedic(stockBean.getBeautician());
			itemBean.setPname(stockBean.getBeauticianname());
			mServiceAccount.setParamedic(stockBean.getBeautician());
			mServiceAccount.setPname(stockBean.getBeauticianname());
			mTotal += total;
			mTotal = NumberUtil.getFloatByDecimal(mTotal, 2);
			totalTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(mTotal)));
		}

		// Appending here, in this order, keeps all parallel lists aligned with position i.
		manualCommisionViews.add(manualCommisionView);
		manualCommisioncaleViews.add(manualCommisioncaleView);
		beauticianViews.add(beauticianView);
		CommisionItems.add(itemBean);

		mServiceAccount.setTotal(mTotal + "");
		// The row total is captured for the commission screen as its price.
		final float price = total;
		manualCommisionView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// index is set before launching so the result updates this row. The row's current
				// beautician, if any, goes along as a member bean.
				index = i;
				MemberBean beauticianBean = null;
				if (!TextUtils.isEmpty(CommisionItems.get(index).getParamedic()))
				{
					beauticianBean = new MemberBean();
					beauticianBean.setUsername(CommisionItems.get(index).getParamedic());
					beauticianBean.setName(CommisionItems.get(index).getPname());
				}
				if (isCardItem)
				{
					setManualCommisionSacle(cardItemBean.getCtid(), cardItemBean.getName(), price + "", isCardItem, beauticianBean);
				}
				else
				{
					setManualCommisionSacle(stockBean.getGoodsid(), stockBean.getGoodsname(), price + "", isCardItem, beauticianBean);
				}
			}
		});

		beauticianView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Opens a single member chooser for this store with the value "4". The pick
				// returns under BEAUTICIAN_REQUEST_CODE to the row at index.
				index = i;
				NavigateUtil.startSingleChoiceMember(getActivity(), BEAUTICIAN_REQUEST_CODE, sid, "4");
			}
		});

		delete.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
			}
		});

		// The customer's own beautician takes precedence, then the signed-in member. This replaces
		// the beautician set from the row bean above, in the view, the row item and the account.
		if (!TextUtils.isEmpty(customerBean.getBeautician()))
		{
			beauticianViews.get(i).setText(customerBean.getBeautyname());
			CommisionItems.get(i).setParamedic(customerBean.getBeautician());
			CommisionItems.get(i).setPname(customerBean.getBeautyname());

			mServiceAccount.setParamedic(customerBean.getBeautician());
			mServiceAccount.setPname(customerBean.getBeautyname());
		}
		else
		{
			MemberBean member = PersonInfoManager.getInstance().getMemberBean();
			if (member != null)
			{
				beauticianViews.get(i).setText(member.getName());
				CommisionItems.get(i).setParamedic(member.getUsername());
				CommisionItems.get(i).setPname(member.getName());

				mServiceAccount.setParamedic(member.getUsername());
				mServiceAccount.setPname(member.getName());
			}
		}
	}

	/**
	 * 查询卡项周期
	 */
	private void queryCardTime()
	{
		// Loads the card duration templates, then builds row 0 from chooseBeans element 0. Stock
		// selections look up the goods; card selections look up the card item. A null template
		// list builds no row.
		final CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();

		Callback.Cancelable cacelable = IInOutStockImpl.getInstance(getActivity()).selectCardItemDurationBean(companyBean.getCid(), sid, false,
				new IInOutStockImpl.IGetCardItemDurationBeanLisenter()
				{

					@Override
					public void getResult(List<CardItemDurationBean> durationBeans)
					{
						if (durationBeans != null)
						{
							mDurationBeans = durationBeans;
							// 初始化视图
							ChooseBean chooseBean = chooseBeans.get(0);
							final StockBean stockBean = chooseBean.getStockBean();
							final CardItemBean cardItemBean = chooseBean.getCardItemBean();
							// The first goods result supplies the commission fields that are
							// copied onto the stock bean before the row is built.
							if (chooseBean.isStockBean())
							{
								Callback.Cancelable cacelable = IInOutStockImpl.getInstance(getActivity()).queryGoods(companyBean.getCid(), sid, stockBean.getGoodsid(),
										null, null, null, null, null, null, true, new IInOutStockImpl.QueryGoodsLisenter()
										{

											@Override
											public void getResult(List<GoodsBean> goodsBeans)
											{
												if (goodsBeans != null && goodsBeans.size() > 0)
												{
													ConsumerUnusedCardItemBean unusedCardItemBean = new ConsumerUnusedCardItemBean();
													stockBean.setCommission(goodsBeans.get(0).getCommissions());
													stockBean.setCommisionscale(goodsBeans.get(0).getCommissionscale());
													stockBean.setHcommission(goodsBeans.get(0).getHcommissions());
													stockBean.setHcommissionscale(goodsBeans.get(0).getHcommissionscale());
													unusedCardItemBean.setStockBean(stockBean);
													unusedCardItemBean.setCtid(stockBean.getGoodsid());
													// Stock rows get the one string as duration, which
													// setItemView multiplies by the chosen count.
													unusedCardItemBean.setDuration(ResourceUtil.getStringById(R.string.one));
													unusedCardItemBeans.add(unusedCardItemBean);
													// The row takes position current, and the counter
													// advances only after the row exists.
													setItemView(unusedCardItemBean, current);
													current++;
												}
												else
												{
													// When the goods query finds nothing, the same row
													// is built from selectRbGoods. With no result there
													// either, no row is built.
													Callback.Cancelable cancelable = IInOutStockImpl.getInstance(getActivity()).selectRbGoods(companyBean.getCid(), sid,
															stockBean.getGoodsid(), null, null, null, true, new IInOutStockImpl.QueryGoodsLisenter()
															{

																@Override
																public void getResult(List<GoodsBean> goodsBeans)
																{
																	if (goodsBeans == null || goodsBeans.size() == 0)
																	{
																		return;
																	}
																	ConsumerUnusedCardItemBean unusedCardItemBean = new ConsumerUnusedCardItemBean();
																	stockBean.setCommission(goodsBeans.get(0).getCommissions());
																	stockBean.setCommisionscale(goodsBeans.get(0).getCommissionscale());
																	stockBean.setHcommission(goodsBeans.get(0).getHcommissions());
																	stockBean.setHcommissionscale(goodsBeans.get(0).getHcommissionscale());

																	unusedCardItemBean.setStockBean(stockBean);
																	unusedCardItemBean.setCtid(stockBean.getGoodsid());
																	unusedCardItemBean.setDuration(ResourceUtil.getStringById(R.string.one));
																	unusedCardItemBeans.add(unusedCardItemBean);
																	setItemView(unusedCardItemBean, current);
																	current++;
																}
															});
													addHttpHandler(cancelable);
												}

											}
										});
								addHttpHandler(cacelable);
							}
							else
							{
								// The card item is looked up by ctid and store. An empty result
								// builds no row.
								Callback.Cancelable cacelable = IInOutStockImpl.getInstance(getActivity()).selectCardItemByAny(null, chooseBean.getCardItemBean().getCtid(),
										sid, null, null, null, true, new IInOutStockImpl.ISelectCardItemByAnyListener()
										{

											@Override
											public void getResult(List<CardItemBean> cardItemBeans)
											{
												if (cardItemBeans != null && cardItemBeans.size() > 0)
												{
													ConsumerUnusedCardItemBean unusedCardItemBean = new ConsumerUnusedCardItemBean();
													cardItemBean.setCommissions(cardItemBeans.get(0).getCommissions());
													cardItemBean.setCommissionscale(cardItemBeans.get(0).getCommissionscale());
													cardItemBean.setHcommissions(cardItemBeans.get(0).getHcommissions());
													cardItemBean.setHcommissionscale(cardItemBeans.get(0).getHcommissionscale());
													// The remainder comes from the selected card item's
													// reminder, not from the lookup result.
													unusedCardItemBean.setRemainder(chooseBeans.get(0).getCardItemBean().getReminder());
													unusedCardItemBean.setCardItemBean(cardItemBean);
													unusedCardItemBean.setCtid(cardItemBean.getCtid());
													// An empty card duration is filled from the template
													// whose id, as a string, equals the card's cidid.
													// With no match, the duration stays unset and the
													// row shows no hours.
													if (TextUtils.isEmpty(cardItemBean.getDuration()))
													{
														for (CardItemDurationBean durationBean : mDurationBeans)
														{
															if (("" + durationBean.getId()).equals(cardItemBean.getCidid()))
															{
																unusedCardItemBean.setDuration(durationBean.getDuration());
																break;
															}
														}
													}
													else
													{
														unusedCardItemBean.setDuration(cardItemBean.getDuration());
													}
													unusedCardItemBeans.add(unusedCardItemBean);
													setItemView(unusedCardItemBean, current);
													current++;
												}
											}
										});
								addHttpHandler(cacelable);
							}
						}
					}
				});

		addHttpHandler(cacelable);
	}

	/**
	 * 查询客户返利
	 */
	private void queryConsumerRebate(String stockid, final String cardTypeId, String consumerId, String sid, final ServiceItemBean serviceItem)
	{
		// Asks for the customer's rebate on the given goods. Only the first result is used, and
		// only when its rebate text is non-empty.
		Callback.Cancelable cancelable = IInOutStockImpl.getInstance(getActivity()).selectConsumerRebate(companyBean.getCid(), sid, stockid, cardTypeId, consumerId, false,
				new IInOutStockImpl.ICustomerRebateIsSuccessListener()
				{

					@Override
					public void getResult(boolean isfinded, List<ConsumerRebateBean> rebateBeans)
					{
						if (rebateBeans != null && rebateBeans.size() > 0)
						{
							ConsumerRebateBean rebateBean = rebateBeans.get(0);
							if (rebateBean != null && !TextUtils.isEmpty(rebateBean.getRebate()))
							{
								serviceItem.setConsumerrebate(rebateBean.getRebate());
							}
						}
					}
				});
		addHttpHandler(cancelable);
	}


	/**
	 * Opens the commission screen under CARDS_COMMISSION_REQUESTCODE. A stored cbsid for index
	 * opens it in edit mode. Card rows pass the intent bean in the later of the two bean slots,
	 * goods rows in the earlier one.
	 */
	private void setCommisionSacle(String pdItemId, String itemName, String price, boolean isCard, MemberBean beauticianBean)
	{
		SaleCommissionIntentBean saleCommissionIntentBean = new SaleCommissionIntentBean();
		saleCommissionIntentBean.setId(pdItemId);
		saleCommissionIntentBean.setPrice(price);
		saleCommissionIntentBean.setName(itemName);
		String cbsid = null;
		if (CommisionMaps.containsKey(index))
		{
			cbsid = CommisionMaps.get(index);
			if (isCard)
			{
				NavigateUtil.startCommissionSetActivity(getActivity(), true, false, cbsid, null, saleCommissionIntentBean, sid, ResourceUtil.getStringById(R.string.commission_u), beauticianBean, CARDS_COMMISSION_REQUESTCODE);
			}
			else
			{
				NavigateUtil.startCommissionSetActivity(getActivity(), true, true, cbsid, saleCommissionIntentBean, null, sid, ResourceUtil.getStringById(R.string.commission_u), beauticianBean, CARDS_COMMISSION_REQUESTCODE);
			}

		}
		else
		{
			if (isCard)
			{
				NavigateUtil.startCommissionSetActivity(getActivity(), false, false, null, null, saleCommissionIntentBean, sid, ResourceUtil.getStringById(R.string.commission_u),beauticianBean, CARDS_COMMISSION_REQUESTCODE);
			}
			else
			{
				NavigateUtil.startCommissionSetActivity(getActivity(), false, true, null, saleCommissionIntentBean, null, sid, ResourceUtil.getStringById(R.string.commission_u), beauticianBean,CARDS_COMMISSION_REQUESTCODE);
			}
		}
	}


	/**
	 * Same as the automatic version, but with the commission_h title and
	 * CARDS_MANUAL_COMMISSION_REQUESTCODE. The intent also carries chooseBeans element 0's card
	 * and stock beans.
	 */
	private void setManualCommisionSacle(String pdItemId, String itemName, String price, boolean isCard, MemberBean beauticianBean)
	{
		SaleCommissionIntentBean saleCommissionIntentBean = new SaleCommissionIntentBean();
		saleCommissionIntentBean.setId(pdItemId);
		saleCommissionIntentBean.setPrice(price);
		saleCommissionIntentBean.setName(itemName);
		saleCommissionIntentBean.setCardItemBean(chooseBeans.get(0).getCardItemBean());
		saleCommissionIntentBean.setStockBean(chooseBeans.get(0).getStockBean());

		if (CommisionMaps.containsKey(index))
		{
			String cbsid = CommisionMaps.get(index);
			if (isCard)
			{
				NavigateUtil.startCommissionSetActivity(getActivity(), true, false, cbsid, null, saleCommissionIntentBean, sid, ResourceUtil.getStringById(R.string.commission_h),beauticianBean, CARDS_MANUAL_COMMISSION_REQUESTCODE);
			}
			else
			{
				NavigateUtil.startCommissionSetActivity(getActivity(), true, true, cbsid, saleCommissionIntentBean, null, sid, ResourceUtil.getStringById(R.string.commission_h),beauticianBean, CARDS_MANUAL_COMMISSION_REQUESTCODE);
			}

		}
		else
		{
			if (isCard)
			{
				NavigateUtil.startCommissionSetActivity(getActivity(), false, false, null, null, saleCommissionIntentBean, sid, ResourceUtil.getStringById(R.string.commission_h),beauticianBean,		CARDS_MANUAL_COMMISSION_REQUESTCODE);
			}
			else
			{
				NavigateUtil.startCommissionSetActivity(getActivity(), false, true, null, saleCommissionIntentBean, null, sid, ResourceUtil.getStringById(R.string.commission_h),beauticianBean,
						CARDS_MANUAL_COMMISSION_REQUESTCODE);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored for every request code.
		if (resultCode == Activity.RESULT_OK)
		{
			if (requestCode == CHOICE_CUSTOMER)
			{
				CustomerBean bean = (CustomerBean) data.getSerializableExtra("CustomerBean");
				// The displayed name falls back to the username, then to new_customer plus the
				// customer's index. The account consumer becomes the new username.
				String name = bean.getName();
				String username = bean.getUsername();
				mServiceAccount.setConsumer(username);
				if (TextUtils.isEmpty(name))
				{
					name = username;
				}

				if (TextUtils.isEmpty(name))
				{
					if (!TextUtils.isEmpty(bean.getIndex()))
					{
						name = ResourceUtil.getStringById(R.string.new_customer) + bean.getIndex();
					}
				}
				String result = "";
				if (!TextUtils.isEmpty(bean.getName()))
				{
					result = ResourceUtil.getStringById(R.string.service_hint_text, "<font color='" + Color.parseColor("#39b4de") + "'>" + name + "("
							+ bean.getUsername() + ")" + "</font>");
				}
				else
				{
					result = ResourceUtil.getStringById(R.string.service_hint_text, "<font color='" + Color.parseColor("#39b4de") + "'>" + name + "</font>");
				}
				customerTextView.setText(Html.fromHtml(result));
				mServiceAccount.setConsumername(bean.getName());
			}
			else if (requestCode == CHOICE_CARDITEM)
			{
				// Each chosen bean becomes a row at position current. Card rows take their
				// duration from the matching template, and stock rows use the one string.
				List<ChooseBean> chooseBeans = null;
				if (null != data)
				{
					chooseBeans = (List<ChooseBean>) data.getSerializableExtra("list_stock_bean");

					for (ChooseBean chooseBean : chooseBeans)
					{
						CardItemBean cardItemBean = chooseBean.getCardItemBean();
						StockBean stockBean = chooseBean.getStockBean();
						ConsumerUnusedCardItemBean unusedCardItemBean = new ConsumerUnusedCardItemBean();
						if (!chooseBean.isStockBean())
						{
							unusedCardItemBean.setCardItemBean(cardItemBean);
							unusedCardItemBean.setCtid(cardItemBean.getCtid());
							// 取到模板的对应的字段
							for (CardItemDurationBean b : mDurationBeans)
							{
								if (("" + b.getId()).equals(cardItemBean.getCidid()))
								{
									unusedCardItemBean.setDuration(b.getDuration());
									break;
								}
							}
						}
						else
						{
							unusedCardItemBean.setStockBean(stockBean);
							unusedCardItemBean.setCtid(stockBean.getGoodsid());
							// 如果是对应的消耗模板，默认为数量为1
							unusedCardItemBean.setDuration(ResourceUtil.getStringById(R.string.one));
						}
						unusedCardItemBeans.add(unusedCardItemBean);
						setItemView(unusedCardItemBean, current);
						current++;
					}
				}
			}
			else if (requestCode == CARDS_COMMISSION_REQUESTCODE)
			{
				if (data != null)
				{
					// Scales and commissions are summed over all entries, and entries with a
					// username are counted. For example, scales 10 and 5 with commissions 20 and
					// 10 give 15, 30 and 2 persons, shown as the percent of 15 / 100 = 0.15.
					List<CommissionSchemeBean> lists = (List<CommissionSchemeBean>) data.getSerializableExtra("multi_commission_bean");
					if (lists != null && lists.size() > 0)
					{
						float totalSacle = 0;
						int total = 0;
						float totalCommision = 0;
						CommissionSchemeBean commissionSchemeBean = null;
						for (CommissionSchemeBean bean : lists)
						{
							commissionSchemeBean = bean;
							Log.d("xxxx", bean.getCstype());
							totalSacle += Float.valueOf(bean.getCommisionscale());
							totalCommision += Float.valueOf(bean.getCommision());
							if (!TextUtils.isEmpty(bean.getUsername()))
								total += 1;
						}
						if (commissionSchemeBean != null)
						{
							commissionSchemeBean.setCommision(totalCommision + "");
							commissionSchemeBean.setCommisionscale(totalSacle + "");
							// The last entry carries the sums, and its cbsid is stored for index,
							// so the next opening of this row is in edit mode.
							CommisionMaps.put(index, commissionSchemeBean.getCbsid());
							// When both sums are zero, the summary is hidden and the
							// not_commission text is shown.
							if (totalCommision == 0f && totalSacle == 0f)
							{
								ViewUtil.hide(CommisioncaleViews.get(index));
								CommisionViews.get(index).setText(ResourceUtil.getStringById(R.string.not_commission));
							}
							else
							{
								ViewUtil.show(CommisioncaleViews.get(index));
								CommisioncaleViews.get(index).setText(
										ResourceUtil.getStringById(R.string.persons_commissioncale, String.valueOf(total), NumberUtil.getPercent(totalSacle / 100f)));
								CommisionViews.get(index).setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalCommision)));
							}

							// The row item keeps the summed scale, person count, commission and
							// scheme id.
							CommisionItems.get(index).setCommisionscale(totalSacle + "");
							CommisionItems.get(index).setCommissionPersons(String.valueOf(total));
							CommisionItems.get(index).setCommision(totalCommision + "");
							CommisionItems.get(index).setCbsid(commissionSchemeBean.getCbsid());
						}
					}
				}
			}
			else if (requestCode == CARDS_MANUAL_COMMISSION_REQUESTCODE)
			{
				if (data != null)
				{
					// Same summing as the automatic branch, but it updates the manual views and
					// the h-prefixed fields of the row item.
					List<CommissionSchemeBean> lists = (List<CommissionSchemeBean>) data.getSerializableExtra("multi_commission_bean");
					if (lists != null && lists.size() > 0)
					{
						float totalSacle = 0;
						int total = 0;
						float totalCommision = 0;
						CommissionSchemeBean commissionSchemeBean = null;
						for (CommissionSchemeBean bean : lists)
						{
							commissionSchemeBean = bean;
							Log.d("xxxx", bean.getCstype());
							totalSacle += Float.valueOf(bean.getCommisionscale());
							totalCommision += Float.valueOf(bean.getCommision());
							if (!TextUtils.isEmpty(bean.getUsername()))
								total += 1;
						}
						if (commissionSchemeBean != null)
						{
							commissionSchemeBean.setCommision(totalCommision + "");
							commissionSchemeBean.setCommisionscale(totalSacle + "");
							CommisionMaps.put(index, commissionSchemeBean.getCbsid());
							if (totalCommision == 0f && totalSacle == 0f)
							{
								ViewUtil.hide(manualCommisioncaleViews.get(index));
								manualCommisionViews.get(index).setText(ResourceUtil.getStringById(R.string.not_commission));
							}
							else
							{
								ViewUtil.show(manualCommisioncaleViews.get(index));
								manualCommisioncaleViews.get(index).setText(
										ResourceUtil.getStringById(R.string.persons_commissioncale, String.valueOf(total), NumberUtil.getPercent(totalSacle / 100f)));
								manualCommisionViews.get(index).setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalCommision)));
							}

							CommisionItems.get(index).setHcommisionscale(totalSacle + "");
							CommisionItems.get(index).setHcommissionpersons(String.valueOf(total));
							CommisionItems.get(index).setHcommision(totalCommision + "");
							CommisionItems.get(index).setCbsid(commissionSchemeBean.getCbsid());
						}
					}
				}
			}
			else if (requestCode == BEAUTICIAN_REQUEST_CODE)
			{
				// The chosen beautician replaces the one in the row at index and in the account.
				MemberBean memberBean = (MemberBean) data.getSerializableExtra("memberbean");
				if (memberBean != null)
				{
					beauticianViews.get(index).setText(memberBean.getName());
					CommisionItems.get(index).setParamedic(memberBean.getUsername());
					CommisionItems.get(index).setPname(memberBean.getName());

					mServiceAccount.setParamedic(memberBean.getUsername());
					mServiceAccount.setPname(memberBean.getName());
				}
			}
			else if (requestCode == APPROVAL_CHOOSE)
			{
				// The chosen member becomes the approver: the label shows the name, or the
				// username when the name is empty.
				MemberBean memberBean = (MemberBean) data.getSerializableExtra("memberbean");
				String name = memberBean.getName();
				String username = memberBean.getUsername();
				if (TextUtils.isEmpty(name))
				{
					name = username;
				}
				mApprovaerAuditPersonView.setText(name);
				Log.d("APPROVAL_CHOOSE", username);
				mServiceAccount.setAuditperson(username);
			}
		}
	}

	/**
	 * 判断id是否是卡项id
	 * 
	 * @param id
	 * @return
	 */
	public static boolean isCardItemID(String id)
	{
		// Empty or null ids are not card ids. "AB123" is one, while "ab123", "A1" and "ABC1" are
		// not, since matches requires the whole id to fit the pattern.
		if (TextUtils.isEmpty(id))
		{
			return false;
		}
		String regex = "^[A-Z]{2}\\d+";
		Pattern p = Pattern.compile(regex);
		return p.matcher(id).matches();
	}

	/**
	 * 向布局中添加头部和条目视图
	 */
	private static class StoreExperienceViewUtil
	{
		/**
		 * Inflates with no parent, so the layout's own root layout attributes are not applied.
		 * addView then gives the view the container's default parameters.
		 */
		public static View addHeadView(ViewGroup v)
		{
			ViewGroup view = (ViewGroup) LayoutInflater.from(v.getContext()).inflate(R.layout.wc_store_experience_head_layout, null);
			v.addView(view);
			return view;
		}

		public static View addItemView(ViewGroup v)
		{
			// Each call adds one item row at the end of the dynamic layout and returns it for
			// binding.
			ViewGroup view = (ViewGroup) LayoutInflater.from(v.getContext()).inflate(R.layout.wc_store_experience_item_layout, null);
			v.addView(view);
			return view;
		}
	}

	@Override
	public void onSuccess(int requestCode)
	{
		// Only request code 3 is handled, and it tells the voice recorder that its permission was
		// granted. Other codes do nothing.
		switch (requestCode)
		{
		case 3:
			RecordVoiceUtil.requestRecordSuccess();
			break;
		default:
			break;
		}
	}
}
