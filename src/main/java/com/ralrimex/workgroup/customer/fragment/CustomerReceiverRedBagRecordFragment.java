/*
 * Lists the red bags a customer has received and, when a tab bar was supplied through setTabInfo,
 * reports their count on it. After the activity is created, the list is wired up and one request
 * loads the records. Its callback updates the list, the no-record hint and the tab count. Each row
 * composes a sentence from the bag data and the customer's name or phone, strips markup, then
 * passes it to highlightSpans. That method colors the sender and money and makes the sender and
 * receiver clickable, the receiver opening a phone popup menu.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.workgroup.base.IFragmentTabInfo;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.redbag.beans.RedBagsReceiveBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class CustomerReceiverRedBagRecordFragment extends BaseFragment  implements IFragmentTabInfo {

	private View rootView;
	private RecyclerView recyclerView;

	private RedBagAdapter adapter;

	private CustomerBean customerBean;

	private BottomTabBar tabBar;

	private int tabIndex;

	@Override
	public void setTabInfo(BottomTabBar tabBar, int tabIndex) {
		// Until this is called tabBar is null; the load callback checks for null, so the list
		// still works without a tab bar.
		this.tabBar = tabBar;
		this.tabIndex = tabIndex;
	}

	private TextView hintView;

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// getArguments() must not be null; a missing "customer_bean" entry falls back to an empty
		// CustomerBean.
		customerBean = (CustomerBean) getArguments().getSerializable("customer_bean");
		if (customerBean == null) {
			customerBean = new CustomerBean();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wc_customer_memo_record_fragment_layout, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch nothing is set up or loaded, leaving the views and adapter null.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		setupRecyclerView();
		loadRedBagRecords();
	}

	private void setupRecyclerView() {
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
		hintView=(TextView)rootView.findViewById(R.id.hint_tv);
		recyclerView.setHasFixedSize(true);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		adapter = new RedBagAdapter(getActivity());
		recyclerView.setAdapter(adapter);
	}

	private void loadRedBagRecords() {
		addHttpHandler(LogicHttpImpl.create(getActivity())
				.selectRedBagsReceive(null,
						customerBean.getUsername(),
						customerBean.getSid(),
						null,
						null,
						null,
						null,
						"0",
						null,
						false,
						new IInterFace.ISelectRedBagsReceiveListener() {
							@Override
							public void getResult(List<RedBagsReceiveBean> list) {
								// Three records, for example, set the tab count to 3; a null or
								// empty result shows the no-record hint and sets the count to 0.
								if (list != null && list.size() > 0) {
									hintView.setVisibility(View.GONE);
									recyclerView.setVisibility(View.VISIBLE);
									adapter.setItems(list);
									if(tabBar!=null){
										tabBar.setTabItemCount(list.size(), tabIndex);
									}
								}else{
									hintView.setVisibility(View.VISIBLE);
									recyclerView.setVisibility(View.GONE);
									hintView.setText(ResourceUtil.getStringById(R.string.no_record));
									if(tabBar!=null){
										tabBar.setTabItemCount(0, tabIndex);
									}
								}
							}
						}));
	}

	/**
	 * @param str       红包收到消息的文本内容
	 * @param bean      数据对象
	 * @param textView  要显示的控件
	 */
	private void highlightSpans(String str, final RedBagsReceiveBean bean, TextView textView) {

		// Offsets come from searching the plain text. With the defaulted sender "XXX" at the
		// start, start is 0 and end is 3, and end is where the money search begins.
		String sendpeople = bean.getBasicBean().getSendpeople();
		int start = str.indexOf(sendpeople);
		int end = start + sendpeople.length();

		final SpannableString spannableString = new SpannableString(str);
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View view) {
				// A sender phone equal to the literal "11111111111" gets neither the click
				// navigation nor the link color; any other phone opens the member detail screen.
				if (!"11111111111".equals(bean.getBasicBean().getSendphone())) {
					NavigateUtil.startMemberDetailActivity(getActivity(), bean.getBasicBean().getSendphone());
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				if (!"11111111111".equals(bean.getBasicBean().getSendphone())) {
					ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
					ds.setUnderlineText(false);
				}
			}
		}, start, start + sendpeople.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		textView.setMovementMethod(LinkMovementMethod.getInstance());

		// The money string is rebuilt with the same RMB_unit_s and numBerUnit calls used to
		// compose the text, so it matches exactly. Searching from end skips a match inside the
		// sender part.
		String money = ResourceUtil.getStringById(R.string.RMB_unit_s,NumberUtil.numBerUnit(bean.getBasicBean().getMoney()));
		int startMoney = str.indexOf(money,end);
		int endMoney = startMoney + money.length();

		// Each stage wraps the previous SpannableString, whose spans carry over, so the final text
		// holds all three spans.
		final SpannableString spannableStringMoney = new SpannableString(spannableString);
		spannableStringMoney.setSpan(new ForegroundColorSpan(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S)),
				startMoney,startMoney+money.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// The receiver link is optional: if the name (the phone number for a customer without a
		// name) is not found after the money, the text is shown with only the first two spans.
		String receiverName = TextUtils.isEmpty(customerBean.getName()) ? customerBean.getUsername() : customerBean.getName();
		// Searching from endMoney links only a name that appears after the money.
		int startReceiverName = str.indexOf(receiverName,endMoney);
		if(startReceiverName<0){
			textView.setText(spannableStringMoney);
			return;
		}
		int endReceiverName = receiverName.length() + startReceiverName;
		SpannableString spannableStringReceiver=new SpannableString(spannableStringMoney);
		spannableStringReceiver.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View v) {
				// The menu acts on the bag's receiver phone, not on the customer username used to
				// find the name.
				showPhoneMenu(bean.getRphone());
			}
		}, startReceiverName, startReceiverName + receiverName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setText(spannableStringReceiver);
	}
	/**
	 * 显示电话弹出菜单
	 */
	protected void showPhoneMenu(final String phone) {
		PopupMenu phonneMenu = new PopupMenu(getActivity());
		phonneMenu.setFocusable(true);
		phonneMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

			@Override
			public void registerMenu(Menu menu) {
				// String resource ids double as item ids, which the switch below matches on.
				menu.add(0, R.string.sms_dialog_phone, 1, R.string.sms_dialog_phone);
				menu.add(1, R.string.sms_dialog_sms, 1, R.string.sms_dialog_sms);
				menu.add(2, R.string.sms_dialog_see_people, 1, R.string.sms_dialog_see_people);
				menu.add(4, R.string.sms_dialog_copy, 1, R.string.sms_dialog_copy);
				menu.add(5, R.string.sms_dialog_send, 1, R.string.sms_dialog_send);
			}

			@Override
			public boolean onMenuItemSelected(MenuItem item, MenuItem selectedMenu) {
				// SMS sends to phone, see-people opens customer detail by phone, and copy passes
				// phone to NavigateUtil.copy; false is returned for every item.
				switch (item.getItemId()) {
					case R.string.sms_dialog_phone:
						break;
					case R.string.sms_dialog_sms:
						NavigateUtil.sendSms(getActivity(), phone);
						break;
					case R.string.sms_dialog_send:
						break;
					case R.string.sms_dialog_see_people:
						NavigateUtil.startCustomerDetailActivity(getActivity(), phone);
						break;
					case R.string.sms_dialog_copy:
						NavigateUtil.copy(getActivity(), phone);
						break;
				}
				return false;
			}
		});
		phonneMenu.setOrangeTheme(false);
		phonneMenu.showAsDialog(null);
	}

	private class RedBagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private Context context;
		private List<RedBagsReceiveBean> items;

		public RedBagAdapter(Context context) {
			this.context = context;
			items = new ArrayList<RedBagsReceiveBean>();
		}

		public void setItems(List<RedBagsReceiveBean> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

			RedBagViewHolder viewHolder = (RedBagViewHolder) holder;
			RedBagsReceiveBean redBagsReceiveBean = items.get(position);

			// Defaults are written into the bean itself: money "0", amount "0", sender "XXX",
			// index "1". highlightSpans and later binds therefore see these values instead of
			// empty fields.
			if (TextUtils.isEmpty(redBagsReceiveBean.getBasicBean().getMoney())) {
				redBagsReceiveBean.getBasicBean().setMoney("0");
			}

			if (TextUtils.isEmpty(redBagsReceiveBean.getBasicBean().getAmount())) {
				redBagsReceiveBean.getBasicBean().setAmount("0");
			}
			// Kept when the creation time is empty; otherwise the time is reformatted from
			// yyyy-MM-dd HH:mm:ss.SSS to yyyyMMdd, the day suffix, then HH:mm:ss.
			String formatTime = "xxxx-xx-xx";

			if (!TextUtils.isEmpty(redBagsReceiveBean.getBasicBean().getCreatetime())) {

				formatTime = DateUtil.changeDateFormat(
						redBagsReceiveBean.getBasicBean().getCreatetime(),
						"yyyy-MM-dd HH:mm:ss.SSS",
						"yyyyMMdd" + ResourceUtil.getStringById(R.string.stype_day_s) +"HH:mm:ss");
			}


			if (TextUtils.isEmpty(redBagsReceiveBean.getBasicBean().getSendpeople())) {
				redBagsReceiveBean.getBasicBean().setSendpeople("XXX");
			}
			if (TextUtils.isEmpty(redBagsReceiveBean.getIndex())) {
				redBagsReceiveBean.setIndex("1");
			}

			// highlightSpans makes the same name-or-username choice to locate the receiver span.
			String receiverNameString="";
			if (!TextUtils.isEmpty(customerBean.getName())) {//用户的名称不为空
				receiverNameString= ResourceUtil.getStringById(R.string.books_name_is,customerBean.getName());//通讯录中的名称
			} else {//用户名称为空，显示电话号码
				receiverNameString=ResourceUtil.getStringById(R.string.phone_number_is,customerBean.getUsername());;
			}

			// The order is sender, creation time, then the sent phrase built from total and money,
			// followed by the receiver phrase with receive time and index.
			String text = redBagsReceiveBean.getBasicBean().getSendpeople() + formatTime +
		             ResourceUtil.getStringById(R.string.trun_send_redbag,
							ResourceUtil.getStringById(R.string.number_until,redBagsReceiveBean.getBasicBean().getTotal())
							+ ResourceUtil.getStringById(R.string.RMB_unit_s,NumberUtil.numBerUnit(redBagsReceiveBean.getBasicBean().getMoney())));

			String member = ResourceUtil.getStringById(R.string.customer_is_at_time,receiverNameString,
					DateUtil.changeDateFormat(redBagsReceiveBean.getRtime(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyyMMdd"+ ResourceUtil.getStringById(R.string.stype_day_s) +"HH:mm:ss"),
					redBagsReceiveBean.getIndex());

			text += member;
			// Converting through Html.fromHtml and back to a String removes markup, so span
			// offsets count plain characters only.
			text = Html.fromHtml(text).toString();

			highlightSpans(text, redBagsReceiveBean, viewHolder.contentView);

			viewHolder.dateView.setText(DateUtil.changeDateFormat(redBagsReceiveBean.getRtime(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyyMMdd"));
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.wc_cutomer_receiver_fragment_bottom_item_layout, null);

			return new RedBagViewHolder(view);
		}

		@Override
		public int getItemViewType(int position) {
			// Returning the position gives each row its own view type, so a holder is reused only
			// for the same position.
			return position;
		}

		class RedBagViewHolder extends RecyclerView.ViewHolder {

			TextView contentView;
			TextView dateView;

			public RedBagViewHolder(View itemView) {
				super(itemView);
				contentView = (TextView) itemView.findViewById(R.id.text_content);
				dateView = (TextView) itemView.findViewById(R.id.date_tv);
			}
		}
	}
}
