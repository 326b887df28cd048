/*
 * Shows and saves commission settings for a batch of goods or cards that the launching activity
 * passes in. initDataWhenOnCreate reads the arguments: goods or card mode, and whether existing
 * settings are loaded. initData then queries the server, either once for the template or twice
 * (current settings first, then the template) with a merge in manage. setList groups the returned
 * schemes into one row per goods or card, with one sub-row per cstype, and the private adapter
 * shows these under a header row. Edited sub-rows come back through onActivityResult, and the
 * confirm button sends the schemes and returns them to the caller.
 */
package com.ralrimex.inoutstock.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CommissionItemBean;
import com.ralrimex.inoutstock.beans.CommissionItemItemBean;
import com.ralrimex.inoutstock.beans.CommissionSchemeBean;
import com.ralrimex.inoutstock.beans.SaleCommissionIntentBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.inoutstock.view.CommissionItemView;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import debug.BaseApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CommissionSetFragment extends BaseFragment {
	private ListView mListView;
	private ListViewAdapter mAdapter;
	private View mView;
	private View mBottomView;
	/**
	 * Passed to each row view when it is bound; onActivityResult only acts on results that carry
	 * this request code.
	 */
	private static final int REQUEST_CODE = 1000;
	private String mCommissionSchemeId;
	private String isVendition;
	private List<CommissionItemBean> mBeans;
	/**
	 * Reused by setList to collect distinct goods or card ids, and cleared at the start of each
	 * call.
	 */
	private HashSet<String> set;
	private List<CommissionSchemeBean> mInsertBeans;
	/**
	 * Latest server answer. In history mode it first holds the current settings, then the template
	 * answer, then the merged result after manage.
	 */
	private List<CommissionSchemeBean> baseBeans;
	private boolean isQueryGenerated;
	private boolean isQueryGoods;
	private boolean isShowEffectiveway;
	private List<SaleCommissionIntentBean> goodBeans;
	private List<SaleCommissionIntentBean> cardBeans;
	/**
	 * Comma-joined ids of the passed-in goods; it stays null when that list is empty, and the
	 * query then receives null.
	 */
	private String goodsId;
	private String cardsId;
	private String sid;

	/**
	 * Template type sent with the first query of each mode; the follow-up query in history mode
	 * sends the literal "0".
	 */
	private static final String BASE_01 = "1";
	private static final String BASE_00 = "0";

	/**
	 * Runs before any view exists and fills every field the later steps read. getArguments() is
	 * used without a check, so the fragment must be created with an arguments bundle.
	 */
	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		this.mBeans = new ArrayList();
		this.set = new HashSet();
		this.mInsertBeans = new ArrayList();
		this.baseBeans = new ArrayList();
		Bundle bundle = getArguments();
		this.isQueryGenerated = bundle.getBoolean("is_query_history_commission", false);
		this.isQueryGoods = bundle.getBoolean("is_query_goods_commission", false);

		LogUtil.e("isQueryGenerated ==>", this.isQueryGenerated + "");
		LogUtil.e("isQueryGoods ==>", this.isQueryGoods+ "");

		this.mCommissionSchemeId = bundle.getString("multi_cbsid");
		// Both lists are read as raw serialized lists. A missing key gives null, which is replaced
		// by an empty list below, so later loops need no null check.
		this.goodBeans = ((List)bundle.getSerializable("multi_good_sale_commission_intent_bean"));
		this.cardBeans = ((List)bundle.getSerializable("multi_card_sale_commission_intent_bean"));
		this.isShowEffectiveway = bundle.getBoolean("is_show_effectiveway");
		// When the caller leaves is_vendition out, the R.string.one resource value is used.
		this.isVendition = bundle.getString("is_vendition", ResourceUtil.getStringById(R.string.one));

		if (this.goodBeans == null) {
			this.goodBeans = new ArrayList();
		}

		if (this.cardBeans == null) {
			this.cardBeans = new ArrayList();
		}

		// Joins ids with commas and no trailing separator: ids g1 and g2 give "g1,g2". The flag
		// only skips the comma before the first id.
		if (this.goodBeans.size() > 0) {
			StringBuffer temp = new StringBuffer();
			boolean flag = false;
			for (SaleCommissionIntentBean bean : this.goodBeans) {
				if (flag) {
					temp.append(",");
				} else {
					flag = true;
				}
				temp.append(bean.getId());
			}
			this.goodsId = temp.toString();
		}
		if (this.cardBeans.size() > 0) {
			StringBuffer temp = new StringBuffer();
			boolean flag = false;
			for (SaleCommissionIntentBean bean : this.cardBeans) {
				if (flag) {
					temp.append(",");
				} else {
					flag = true;
				}
				temp.append(bean.getId());
			}
			this.cardsId = temp.toString();
		}

		this.sid = bundle.getString("sid");
	}

	public void onDestroy() {
		super.onDestroy();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.mView = inflater.inflate(R.layout.wc_commission_setting_fragment_layout, container, false);
		// Pads the top and bottom by the bar heights so the list is not drawn under the top or
		// bottom bar.
		this.mView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
		return this.mView;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// On the application's first launch the fragment stops here, leaving the list, the adapter
		// and the bottom bar unset.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}

		// initView must run before initData because setList, reached from the query answer, calls
		// mAdapter.setData.
		initView();
		initData();
		initBottomView();
	}

	private void initView() {
		this.mListView = ((ListView)this.mView.findViewById(R.id.listView));
		this.mAdapter = new ListViewAdapter(getActivity());
		this.mListView.setAdapter(this.mAdapter);
	}

	private void initBottomView() {
		// Builds a single confirm button: the right button and the divider are hidden, and the
		// left button gets the yes label.
		this.mBottomView = LayoutInflater.from(getActivity()).inflate(R.layout.wc_bottom_button_layout, null);
		TextView mBottomLeftBtn = (TextView)this.mBottomView.findViewById(R.id.bottom_left_btn);
		TextView mBottomRightBtn = (TextView)this.mBottomView.findViewById(R.id.bottom_right_btn);
		View line = this.mBottomView.findViewById(R.id.line);
		line.setVisibility(View.GONE);
		mBottomLeftBtn.setText(R.string.yes);
		ViewUtil.hide(mBottomRightBtn);

		mBottomLeftBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view) {
				// Only schemes with a user name are sent. mInsertBeans is cleared first, so each tap
				// sends only what is set now.
				CommissionSetFragment.this.mInsertBeans.clear();
				for (CommissionItemBean bean : CommissionSetFragment.this.mBeans) {
					for (CommissionItemItemBean itemBean : bean.getItemItemBean()) {
						for (CommissionSchemeBean baseBean : itemBean.getCommissionSchemeBeans())
							if (!TextUtils.isEmpty(baseBean.getUsername()))
								CommissionSetFragment.this.mInsertBeans.add(baseBean);
					}
				}
				// If no scheme carries a user name, nothing is sent and a short toast is shown
				// instead.
				if (CommissionSetFragment.this.mInsertBeans.size() > 0) {
					CommissionSetFragment.this.insertCommisionSchemeToSever(CommissionSetFragment.this.mInsertBeans);
				} else
					Toast.makeText(CommissionSetFragment.this.getActivity(), "请确认提成已全部设置", Toast.LENGTH_SHORT).show();
			}
		});
		// Replaces the default bottom bar content with the inflated button layout and shows it.
		getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
		getBottomBar().setBottomBarCustomView(this.mBottomView);
		getBottomBar().show();
	}

	private void initData() {
		// History mode passes mCommissionSchemeId with isFirstQuery false, so a second query
		// follows. Otherwise the id is null and one query with isFirstQuery true builds the rows.
		// Goods mode sends only goodsId, and card mode only cardsId.
		if (this.isQueryGenerated) {
			if (this.isQueryGoods)
				queryCommisionSchemeFromSever(BASE_01, this.mCommissionSchemeId, this.goodsId, this.sid, null, false);
			else
				queryCommisionSchemeFromSever(BASE_01, this.mCommissionSchemeId, null, this.sid, this.cardsId, false);
		}
		else if (this.isQueryGoods) {
			queryCommisionSchemeFromSever(BASE_01, null, this.goodsId, this.sid, null, true);
		} else
			queryCommisionSchemeFromSever(BASE_01, null, null, this.sid, this.cardsId, true);
	}

	private void queryCommisionSchemeFromSever(String tmpType, String cbsid, String goodsId, String storeId, String cardsId, boolean isFirstQuery)
	{
		// Sends isVendition, the template type, scheme id, store id, goods ids and card ids; the
		// three nulls and true are passed through as they stand. The answer arrives in the
		// listener.
		addHttpHandler(IInOutStockImpl.getInstance(getActivity()).queryCommisionScheme(this.isVendition, tmpType, cbsid, storeId, null, null, null, goodsId, cardsId, true, new IInOutStockImpl.IQueryCommisionSchemeListener()
		{
			public void getResult(List<CommissionSchemeBean> baseBeanList) {
				// A null or empty answer ends the chain: no merge, no further query and no rows.
				// In history mode an empty first answer therefore also skips the template query.
				if (baseBeanList == null) return;
				if (baseBeanList.size() <= 0) return;
				// In history mode the first answer is kept as the history, and the template answer
				// is merged with it before the rows are built.
				List<CommissionSchemeBean> history = CommissionSetFragment.this.baseBeans;
				// The old baseBeans reference is kept as history before the field is pointed at a
				// fresh copy of the answer, so the two lists stay separate.
				CommissionSetFragment.this.baseBeans = new ArrayList(baseBeanList);
				// isFirstQuery true marks the answer that builds the rows. False marks the first
				// history answer, which repeats the query with type "0" and the same filters.
				if (isFirstQuery) {
					if (CommissionSetFragment.this.isQueryGenerated)
						CommissionSetFragment.this.manage(history);
					CommissionSetFragment.this.setList(CommissionSetFragment.this.baseBeans);
				} else
					CommissionSetFragment.this.queryCommisionSchemeFromSever("0", cbsid, goodsId, storeId, cardsId, true);
			}
		}));
	}

	// Merges the given schemes into baseBeans, replacing entries without a user by matching ones
	private void manage(List<CommissionSchemeBean> baseBeanList) {
		// Each template entry is added first. Each history entry with the same goods id (goods
		// mode) or card id and the same cstype is appended after it, and a template entry with a
		// null username is removed. Example: template [T(g1, A, no user)] with history [H(g1, A)]
		// gives [H]; if T had a user, the result is [T, H]. History entries that match no template
		// entry are dropped.
		List temp = new ArrayList();
		for (CommissionSchemeBean bean : this.baseBeans) {
			temp.add(bean);
			if (this.isQueryGoods) {
				for (CommissionSchemeBean baseBean : baseBeanList) {
					if ((bean.getGoodsid().equals(baseBean.getGoodsid())) && (bean.getCstype().equals(baseBean.getCstype()))) {
						if (bean.getUsername() == null)
							temp.remove(bean);
						temp.add(baseBean);
					}
				}
			}
			else for (CommissionSchemeBean baseBean : baseBeanList) {
				if ((bean.getCtid().equals(baseBean.getCtid())) && (bean.getCstype().equals(baseBean.getCstype()))) {
					if (bean.getUsername() == null)
						temp.remove(bean);
					temp.add(baseBean);
				}
			}
		}
		// The merged list replaces the contents of baseBeans, which setList reads next.
		this.baseBeans.clear();
		this.baseBeans.addAll(temp);
	}

	private void insertCommisionSchemeToSever(List<CommissionSchemeBean> list)
	{
		addHttpHandler(IInOutStockImpl.getInstance(getActivity()).insertCommisionScheme(list, false, new IInOutStockImpl.IInsertCommisionSchemeListener()
		{
			public void getResult(int result) {
				// Only 1 counts as success. The sent list goes back to the caller with RESULT_OK,
				// and the activity closes.
				if (result == 1) {
					// The sent list is returned as it is, so the caller receives exactly the
					// schemes that have a user name.
					Intent data = new Intent();
					data.putExtra("multi_commission_bean", (Serializable)list);
					CommissionSetFragment.this.getActivity().setResult(Activity.RESULT_OK, data);
					CommissionSetFragment.this.getActivity().finish();
				} else {
					Toast.makeText(CommissionSetFragment.this.getActivity(), "新增失败", Toast.LENGTH_SHORT).show();
				}
			}
		}));
	}

	/**
	 * Builds mBeans from the flat scheme list: distinct keys first, then distinct cstypes per key,
	 * then the schemes of each key and cstype pair.
	 */
	private void setList(List<CommissionSchemeBean> commissionSchemeBeans) {
		this.set.clear();
		this.mBeans.clear();
		// A scheme is keyed by goods id when both the goods id and goods name are non-empty.
		// Otherwise it is keyed by card id when both the card id and card name are non-empty, and
		// schemes with neither are left out. The HashSet drops duplicate ids and gives the rows no
		// fixed order.
		for (CommissionSchemeBean bean : commissionSchemeBeans) {
			if ((!TextUtils.isEmpty(bean.getGoodsid())) && (!TextUtils.isEmpty(bean.getGoodsname()))) {
				this.set.add(bean.getGoodsid());
			} else if ((!TextUtils.isEmpty(bean.getCtid())) && (!TextUtils.isEmpty(bean.getCtname()))) {
				this.set.add(bean.getCtid());
			}
		}
		for (String key : this.set) {
			CommissionItemBean itemBean = new CommissionItemBean();
			// Collects the distinct cstypes of this key: schemes (g1, A), (g1, B), (g1, A) give
			// two sub-rows, A and B.
			HashSet<String> subSet = new HashSet();
			for (CommissionSchemeBean bean2 : commissionSchemeBeans) {
				if ((!TextUtils.isEmpty(bean2.getGoodsid())) && (!TextUtils.isEmpty(bean2.getGoodsname()))) {
					if (key.equals(bean2.getGoodsid()))
						subSet.add(bean2.getCstype());
				}
				else if (((!TextUtils.isEmpty(bean2.getCtid())) && (!TextUtils.isEmpty(bean2.getCtname()))) &&
						(key.equals(bean2.getCtid()))) {
					subSet.add(bean2.getCstype());
				}
			}
			List list = new ArrayList();
			for (String subKey : subSet) {
				CommissionItemItemBean subItemBean = new CommissionItemItemBean();
				// Name, price and id come from the passed-in beans whose id equals the key. If
				// several match, the last one wins; with no match they stay unset.
				if (this.isQueryGoods) {
					for (SaleCommissionIntentBean subBean : this.goodBeans) {
						if (key.equals(subBean.getId())) {
							itemBean.setName(subBean.getName());
							subItemBean.setPrice(subBean.getPrice());
							subItemBean.setId(subBean.getId());
						}
					}
				}
				else
				{
					for (SaleCommissionIntentBean subBean : this.cardBeans) {
						if (key.equals(subBean.getId())) {
							itemBean.setName(subBean.getName());
							subItemBean.setPrice(subBean.getPrice());
							subItemBean.setId(subBean.getId());
						}
					}
				}

				// This pass picks the field by isQueryGoods instead of the name checks above. In
				// goods mode only goods ids are compared with the key, and in card mode only card
				// ids.
				for (CommissionSchemeBean subBean : commissionSchemeBeans) {
					if (this.isQueryGoods) {
						if ((subKey.equals(subBean.getCstype())) && (key.equals(subBean.getGoodsid()))) {
							subItemBean.setCstype(subBean.getCstype());
							subItemBean.setName(subBean.getGoodsname());
							subItemBean.getCommissionSchemeBeans().add(subBean);
						}
					} else if ((subKey.equals(subBean.getCstype())) && (key.equals(subBean.getCtid()))) {
						subItemBean.setCstype(subBean.getCstype());
						subItemBean.setName(subBean.getCtname());
						subItemBean.getCommissionSchemeBeans().add(subBean);
					}
				}

				// Each sub-row carries the mode flag and the effective-period flag.
				subItemBean.setGoods(this.isQueryGoods);
				subItemBean.setShowEffectiveway(this.isShowEffectiveway);
				list.add(subItemBean);
			}
			itemBean.getItemItemBean().addAll(list);
			this.mBeans.add(itemBean);
		}
		// Hands mBeans itself to the adapter, so the in-place edits made in onActivityResult
		// appear after the next setData.
		this.mAdapter.setData(this.mBeans);
	}

	/**
	 * Receives an edited sub-row under the commission_item_item_bean key and swaps it into mBeans.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case REQUEST_CODE:
				if (resultCode == Activity.RESULT_OK) {
					Bundle bundle = data.getExtras();
					CommissionItemItemBean commissionItemItemBean = (CommissionItemItemBean)bundle.getSerializable("commission_item_item_bean");

					// Finds the first sub-row, across all rows, with the same cstype and id and
					// replaces it. The outer loop stops after one swap, and a bean that matches
					// nothing leaves mBeans unchanged.
					for (CommissionItemBean subItem : this.mBeans) {
						List list = subItem.getItemItemBean();

						boolean loopFlag = false;
						for (int j = 0; j < list.size(); j++) {
							if ((((CommissionItemItemBean)list.get(j)).getCstype().equals(commissionItemItemBean.getCstype())) && (((CommissionItemItemBean)list.get(j)).getId().equals(commissionItemItemBean.getId()))) {
								list.set(j, commissionItemItemBean);
								loopFlag = true;
								break;
							}
						}
						if (loopFlag) {
							break;
						}
					}
					// initView sets a new adapter on mListView before setData, so the list is
					// redrawn from mBeans with fresh views.
					initView();
					this.mAdapter.setData(this.mBeans);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Lays out one header row at position 0, followed by one row per CommissionItemBean.
	 */
	private class ListViewAdapter extends BaseAdapter
	{
		private static final int TYPE_HEAD = 0;
		private static final int TYPE_ITEM = 1;
		private static final int TYPE_COUNT = 3;
		private List<CommissionItemBean> list;
		// Position just past the last data row
		private int TYPE_BOTTOM;
		private Context mContext;

		public ListViewAdapter(Context context) {
			this.mContext = context;
			this.list = new ArrayList();
		}

		private void setData(List<CommissionItemBean> l)
		{
			this.list = l;
			// With 3 items, TYPE_BOTTOM is 4.
			this.TYPE_BOTTOM = (this.list.size() + 1);
			notifyDataSetChanged();
		}

		/**
		 * Returning false for every position turns off the list's own row clicks and selection.
		 */
		public boolean isEnabled(int position)
		{
			return false;
		}

		/**
		 * One header plus one row per item: 3 items give a count of 4.
		 */
		public int getCount()
		{
			return this.list.size() + 2 - 1;
		}

		public Object getItem(int position) {
			return getContact(position);
		}

		/**
		 * Position 0 is the header type 0, and data positions give type 1.
		 */
		public int getItemViewType(int position)
		{
			if (position == 0)
				return 0;
			if (position == this.list.size() + 1) {
				return this.TYPE_BOTTOM;
			}

			return 1;
		}

		/**
		 * Maps a position to list index position minus one: with 3 items, position 2 gives
		 * list.get(1), and the header position gives null.
		 */
		private CommissionItemBean getContact(int position)
		{
			if (position == 0)
				return null;
			if (position == this.TYPE_BOTTOM) {
				return null;
			}
			return this.list.get(position - 1);
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			int curTpe = getItemViewType(position);

			ViewHolder holder = null;
			if (curTpe == 0) {
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(this.mContext).inflate(R.layout.wc_commission_head_item_layout, null);
					holder.mGoodsTextView = ((TextView)convertView.findViewById(R.id.goods));
					holder.mCstypeTextView = ((TextView)convertView.findViewById(R.id.cstype));
					holder.mCommisionscaleTextView = ((TextView)convertView.findViewById(R.id.commisionscale));
					holder.mCommisionTextView = ((TextView)convertView.findViewById(R.id.commision));
					holder.mRnameTextView = ((TextView)convertView.findViewById(R.id.rname));
					holder.mEffectivewayLayout = ((TextView)convertView.findViewById(R.id.effectiveway));

					convertView.setTag(holder);
				} else {
					Object tag = convertView.getTag();
					if ((tag instanceof ViewHolder)) {
						holder = (ViewHolder)tag;
					}
				}
				// Header labels are fixed text. The effective-period label is shown only when
				// isShowEffectiveway is set, matching the flag passed to the sub-rows.
				holder.mGoodsTextView.setText("产品");
				holder.mCstypeTextView.setText("分类");
				holder.mCommisionscaleTextView.setText("比例");
				holder.mCommisionTextView.setText("金额");
				holder.mRnameTextView.setText("人员");
				if (CommissionSetFragment.this.isShowEffectiveway) {
					ViewUtil.show(holder.mEffectivewayLayout);
					holder.mEffectivewayLayout.setText("生效期");
				} else {
					ViewUtil.hide(holder.mEffectivewayLayout);
				}

				return convertView;
			}
			if (getItemViewType(position) == this.TYPE_BOTTOM) {
				return convertView;
			}

			if (getItemViewType(position) == 1) {
				if (convertView == null) {
					holder = new ViewHolder();
					// Recycled type-1 views are created in this branch, so their tag holds a
					// ViewHolder whose itemView is set.
					convertView = holder.itemView = new CommissionItemView(this.mContext);

					convertView.setTag(holder);
				} else {
					Object tag = convertView.getTag();
					if ((tag instanceof ViewHolder)) {
						holder = (ViewHolder)tag;
					}
				}
				CommissionItemBean item = getContact(position);
				if (item == null) return convertView;
				// Binds the row name, its sub-rows, REQUEST_CODE and the list position to the row
				// view.
				holder.itemView.bindDataView(item.getName(), item.getItemItemBean(), CommissionSetFragment.REQUEST_CODE, position);
			}

			return convertView;
		}

		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Two view types, header and data row, so ListView recycles each kind separately.
		 */
		public int getViewTypeCount()
		{
			return 2;
		}

		class ViewHolder
		{
			private CommissionItemView itemView;
			private TextView mGoodsTextView;

			private TextView mCstypeTextView;

			private TextView mCommisionscaleTextView;

			private TextView mCommisionTextView;

			private TextView mRnameTextView;

			private TextView mEffectivewayLayout;

			ViewHolder()
			{
			}
		}
	}
}
