/*
 * Shows a stock total breakdown as a list: a summary line, a column header, one row per queried
 * record and a totals footer. The StockTotalBean passed in the arguments supplies the sid and did
 * for the query and the overall totals. The query callback supplies the rows. An authority check
 * made at creation decides whether the profit columns are shown and which summary and header
 * strings are used. The adapter and menu button are wired before the query starts, because the
 * callback hands its results straight to the adapter. The menu button opens a popup that starts
 * the Grn screen.
 */
package com.ralrimex.inoutstock.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.StockTotalBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class StockDetailFragment extends BaseFragment {
	/**
	 * Bean read from the arguments under the StockTotalBean class's simple name. Its sid and did
	 * drive the query, and its size, cost and profit strings become the totals.
	 */
	private StockTotalBean stockTotalBean;
	private View mView;
	private RecyclerViewAdapter mAdapter;
	private RecyclerView mRecyclerView;
	private List<StockTotalBean> mBeans;
	private ImageView mFunctionMenu;
	/**
	 * Font size used in the yen-sign font tag of each record row. It is computed once, when the
	 * fragment instance is constructed.
	 */
	private int Size = CustomViewUtil.computeDimension(mApplicationContext, 7);
	/**
	 * Set in initDataWhenOnCreate and read by every view holder's constructor and by the binding
	 * code, so holders must be created after that point.
	 */
	private boolean isHaveAuthority = false;

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		stockTotalBean = (StockTotalBean) getArguments().getSerializable(
				StockTotalBean.class.getSimpleName());
		mBeans = new ArrayList<StockTotalBean>();
		// Authority is granted exactly when an authority bean for id 302 exists.
		if (AuthorityManager.getInstance().getMyAuthorityBean(302) == null) {
			isHaveAuthority = false;
		} else {
			isHaveAuthority = true;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.wc_store_detail_layout, container,
				false);
		mView.setPadding(0, getTopBarHeight(), 0, 0);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		// initView must run first because it creates mAdapter, and the query callback in initData
		// calls setData on it.
		initView();
		initData();
	}

	private void initData() {
		CompanyBean mCompanyBean = PersonInfoManager.getInstance()
				.getCompanyBean();
		addHttpHandler(IInOutStockImpl.getInstance(getActivity())
				.selectStockTotal(mCompanyBean.getCid(),
						stockTotalBean.getSid(), stockTotalBean.getDid(),
						null, true, new IInOutStockImpl.ISelectStockTotalListener() {
							@Override
							public void getResult(List<StockTotalBean> beans) {
								// A null or empty result leaves the adapter as it was: the
								// summary, the header and a footer with totals of 0.
								if (beans != null && beans.size() > 0) {
									mBeans = beans;
									int mNumber = 1;
									for (StockTotalBean mbean : mBeans) {
										// Rows are numbered from 1 in list order, so three beans
										// get the ids "1", "2" and "3".
										mbean.setId(String.valueOf(mNumber));
										mNumber++;
										// A blank size, cost or profit is replaced by the zero
										// string resource. Row binding parses size with
										// Float.valueOf, which would throw on an empty string.
										if (TextUtils.isEmpty(mbean.getSize())) {
											mbean.setSize(ResourceUtil
													.getStringById(R.string.zero));
										}
										if (TextUtils.isEmpty(mbean.getCost())) {
											mbean.setCost(ResourceUtil
													.getStringById(R.string.zero));
										}
										if (TextUtils
												.isEmpty(mbean.getProfit())) {
											mbean.setProfit(ResourceUtil
													.getStringById(R.string.zero));
										}
									}
									// The summary and footer totals come from the passed-in bean,
									// not from summing the rows. Float.valueOf throws if any of
									// these strings is null or not a number.
									Float mTotalSize = Float
											.valueOf(stockTotalBean.getSize());
									Float mTotalCost = Float
											.valueOf(stockTotalBean.getCost());
									Float mTotalProfit = Float
											.valueOf(stockTotalBean.getProfit());
									mAdapter.setData(mBeans, mTotalSize,
											mTotalCost, mTotalProfit);
								}
							}
						}));
	}

	private void initView() {
		mAdapter = new RecyclerViewAdapter(getActivity());
		mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				getActivity());
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mRecyclerView.setAdapter(mAdapter);
		mFunctionMenu = (ImageView) mView.findViewById(R.id.function_menu);
		// Opening the popup swaps in the open icon, and the popup's dismiss listener switches it
		// back.
		mFunctionMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showAddMenu(v);
				mFunctionMenu.setImageResource(R.drawable.wc_menu_open);
			}
		});
	}

	/**
	 * Holder for one record row. Without authority, the profit cell and its divider are hidden
	 * once at creation, so later rebinding never shows them.
	 */
	class ContentViewHolder extends RecyclerView.ViewHolder {
		TextView mNameView;
		TextView mNumView;
		TextView mCostView;
		TextView mProfitView;

		public ContentViewHolder(View itemView) {
			super(itemView);
			mNameView = (TextView) itemView.findViewById(R.id.item_name);
			if (mNameView instanceof MarqueeControllableTextView) {
				((MarqueeControllableTextView) mNameView).setControllable(true);
			}
			mNumView = (TextView) itemView.findViewById(R.id.item_number);
			mCostView = (TextView) itemView.findViewById(R.id.item_cost);
			mProfitView = (TextView) itemView.findViewById(R.id.item_profit);
			if (!isHaveAuthority) {
				ViewUtil.hide(mProfitView);
				itemView.findViewById(R.id.item_profit_line).setVisibility(
						View.GONE);
			}
		}
	}

	/**
	 * Holder for the column header row. It hides the profit column the same way the record rows
	 * do, so the columns line up.
	 */
	class HeadViewHolder extends RecyclerView.ViewHolder {
		TextView mHeadNameView;
		TextView mHeadNumView;
		TextView mHeadCostView;
		TextView mHeadProfitView;

		public HeadViewHolder(View itemView) {
			super(itemView);
			mHeadNameView = (TextView) itemView.findViewById(R.id.item_name);
			mHeadNumView = (TextView) itemView.findViewById(R.id.item_number);
			mHeadCostView = (TextView) itemView.findViewById(R.id.item_cost);
			mHeadProfitView = (TextView) itemView.findViewById(R.id.item_profit);
			if (!isHaveAuthority) {
				ViewUtil.hide(mHeadProfitView);
				itemView.findViewById(R.id.item_profit_line).setVisibility(
						View.GONE);
			}
		}
	}

	class HeadHintViewHolder extends RecyclerView.ViewHolder {
		TextView headHintTextView;

		public HeadHintViewHolder(View itemView) {
			super(itemView);
			headHintTextView = (TextView) itemView
					.findViewById(R.id.head_hint_textview);
		}
	}

	/**
	 * Holder for the totals footer, with the same view ids and the same profit hiding as the
	 * header.
	 */
	class BottomViewHolder extends RecyclerView.ViewHolder {
		TextView mTailNameView;
		TextView mTailNumView;
		TextView mTailCostView;
		TextView mTailProfitView;

		public BottomViewHolder(View itemView) {
			super(itemView);
			mTailNameView = (TextView) itemView.findViewById(R.id.item_name);
			mTailNumView = (TextView) itemView.findViewById(R.id.item_number);
			mTailCostView = (TextView) itemView.findViewById(R.id.item_cost);
			mTailProfitView = (TextView) itemView.findViewById(R.id.item_profit);
			if (!isHaveAuthority) {
				ViewUtil.hide(mTailProfitView);
				itemView.findViewById(R.id.item_profit_line).setVisibility(
						View.GONE);
			}
		}
	}

	private class RecyclerViewAdapter extends
			RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private final static int TYPE_HEAD_HINT = 0;
		private final static int TYPE_HEAD = 1;
		private final static int TYPE_ITEM = 2;
		private final static int TYPE_BOTTOM = 3;
		/**
		 * Totals shown by the summary and the footer. They stay 0 until setData supplies the
		 * values taken from the fragment's bean.
		 */
		private float amountTotal;
		private float costTotal;
		private float profitTotal;
		private List<StockTotalBean> beans = new ArrayList<StockTotalBean>();

		public RecyclerViewAdapter(Context context) {
		}

		/**
		 * Swaps in the list and the totals, then redraws every row. The list is kept by reference,
		 * not copied.
		 */
		private void setData(List<StockTotalBean> mBeans, float amountTotal,
				float costTotal, float profitTotal) {
			this.amountTotal = amountTotal;
			this.costTotal = costTotal;
			this.profitTotal = profitTotal;
			beans = mBeans;
			notifyDataSetChanged();
		}

		// Rows: hint, column header, one per bean, totals footer
		@Override
		public int getItemViewType(int position) {
			// Example with two beans: getItemCount is 5, so positions 0 and 1 are the hint and the
			// header, 2 and 3 are records, and 4 is the footer. With no beans the count is 3 and
			// position 2 is the footer.
			if (position == 0) {
				return TYPE_HEAD_HINT;
			} else if (position == 1) {
				return TYPE_HEAD;
			} else if (position == getItemCount() - 1) {
				return TYPE_BOTTOM;
			} else {
				return TYPE_ITEM;
			}
		}

		/**
		 * Maps an adapter position to its record by skipping the two leading rows, so position 2
		 * gives the first bean. Any non-record position yields null.
		 */
		private StockTotalBean getContact(int position) {
			if (getItemViewType(position) == TYPE_HEAD_HINT) {
				return null;
			} else if (getItemViewType(position) == TYPE_HEAD) {
				return null;
			} else if (getItemViewType(position) == TYPE_BOTTOM) {
				return null;
			} else {
				return beans.get(position - 2);
			}
		}

		@Override
		public int getItemCount() {
			// Three fixed rows (summary, header, footer) surround the records.
			return beans.size() + 3;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// Holders are told apart by class rather than by view type; each holder class matches
			// one type created in onCreateViewHolder.
			if (holder instanceof HeadHintViewHolder) {
				HeadHintViewHolder mHeadHintHolder = (HeadHintViewHolder) holder;
				String headHintRichStr;
				// Without authority, the summary string takes two arguments, amount and cost; with
				// authority, a third argument, the profit total, is added. Each value is wrapped
				// in an HTML font tag, and the result is rendered with Html.fromHtml.
				if(!isHaveAuthority){
					headHintRichStr = ResourceUtil.getStringById(R.string.ivy_cost_profit_no_authority, "<font color='"
							+ Color.parseColor("#FF3824") + "'>"
							+ NumberUtil.numBerUnit(amountTotal) + "</font>",
							"<font color='" + Color.parseColor("#FF3824") + "'>"
									+ NumberUtil.numBerUnit(costTotal)
									+ "</font>");
				}else{
					headHintRichStr = ResourceUtil.getStringById(R.string.ivy_cost_profit, "<font color='"
							+ Color.parseColor("#FF3824") + "'>"
							+ NumberUtil.numBerUnit(amountTotal) + "</font>",
							"<font color='" + Color.parseColor("#FF3824") + "'>"
									+ NumberUtil.numBerUnit(costTotal)
									+ "</font>",
							"<font color='" + Color.parseColor("#FF3824") + "'>"
									+ NumberUtil.numBerUnit(profitTotal)
									+ "</font>");
				}
				mHeadHintHolder.headHintTextView.setText(Html
						.fromHtml(headHintRichStr));
			} else if (holder instanceof HeadViewHolder) {
				HeadViewHolder mHeadHolder = (HeadViewHolder) holder;
				mHeadHolder.mHeadNameView.setText(ResourceUtil.getStringById(R.string.product));
				mHeadHolder.mHeadNumView.setText(ResourceUtil.getStringById(R.string.amount));
				mHeadHolder.mHeadCostView.setText(ResourceUtil.getStringById(R.string.cost));
				// The gross-profit label is set first and replaced by the predicted label when
				// authority is held. Without authority, the column is already hidden.
				mHeadHolder.mHeadProfitView.setText(ResourceUtil.getStringById(R.string.gross_profit));
				if(isHaveAuthority){
					mHeadHolder.mHeadProfitView.setText(ResourceUtil.getStringById(R.string.predicted_gross_profit));
				}
			} else if (holder instanceof BottomViewHolder) {
				BottomViewHolder mTailHolder = (BottomViewHolder) holder;
				mTailHolder.mTailNameView.setText(ResourceUtil.getStringById(R.string.csm_total));
				// The footer amount is formatted alone, while cost and profit are wrapped in the
				// RMB_unit_s format.
				mTailHolder.mTailNumView.setText(NumberUtil
						.numBerUnit(amountTotal));
				mTailHolder.mTailCostView
						.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,
								NumberUtil.numBerUnit(costTotal)));
				mTailHolder.mTailProfitView
						.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,
								NumberUtil.numBerUnit(profitTotal)));
			} else if (holder instanceof ContentViewHolder) {
				ContentViewHolder mContentHolder = (ContentViewHolder) holder;
				// Non-null here, because only record positions produce a ContentViewHolder.
				final StockTotalBean bean = getContact(position);
				mContentHolder.mNameView.setText(bean.getGoodsname());
				mContentHolder.mNameView
						.setTextColor(ResourceUtil
								.getColorById(R.color.font_color_M));
				mContentHolder.mNameView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				// A blank size was replaced in the query callback, so this parse never sees an
				// empty string.
				mContentHolder.mNumView.setText(NumberUtil
						.numBerUnit(Float.valueOf(bean.getSize())));
				// Cost and profit are each prefixed with a yen sign inside a font tag sized by
				// Size, then rendered as HTML.
				String costStr = "<font size='" + Size + "'>" + "\u00A5"
						+ "</font>" + NumberUtil.numBerUnit(bean.getCost());
				mContentHolder.mCostView.setText(Html.fromHtml(costStr));
				String profitStr = "<font size='" + Size + "'>" + "\u00A5"
						+ "</font>" + NumberUtil.numBerUnit(bean.getProfit());
				mContentHolder.mProfitView.setText(Html.fromHtml(profitStr));
				View bottom_line = mContentHolder.itemView
						.findViewById(R.id.bottom_line);
				bottom_line.setBackgroundColor(ResourceUtil
						.getColorById(R.color.font_color_Z));
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// The view type from getItemViewType picks the layout and the holder; each layout is
			// inflated without a parent.
			View view = null;
			if (viewType == TYPE_HEAD_HINT) {
				view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.wc_head_hint_layout, null);
				return new HeadHintViewHolder(view);
			} else if (viewType == TYPE_HEAD) {
				view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.wc_title_inventory_item_layout, null);
				return new HeadViewHolder(view);
			} else if (viewType == TYPE_BOTTOM) {
				view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.wc_tail_inventory_item_layout, null);
				return new BottomViewHolder(view);
			} else {
				view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.wc_stock_store_inventory_item_layout, null);
				return new ContentViewHolder(view);
			}
		}
	}

	/**
	 * Popup anchored at the menu button with one registered item, put_in_storage, whose string id
	 * doubles as the item id.
	 */
	private void showAddMenu(View toTarget) {
		PopupMenu popupMenu = new PopupMenu(getActivity());
		popupMenu.setView(toTarget);
		popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
			@Override
			public void registerMenu(Menu menu) {
				super.registerMenu(menu);
				menu.add(0, R.string.put_in_storage, 0, R.string.put_in_storage);
			}

			@Override
			public boolean onMenuItemSelected(MenuItem sourceItem,
					MenuItem selectedItem) {
				int itemId = sourceItem.getItemId();
				if (itemId == R.string.put_in_storage) {
					// Starts the Grn screen with the bean that was passed into this fragment.
					NavigateUtil.startGrnActivity(getActivity(), stockTotalBean);
				} else if (itemId == R.string.outbound) {
					NavigateUtil.startOutStorageDialogActivity(getActivity());
				} else if (itemId == R.string.reference) {
				} else if (itemId == R.string.transfers) {
					NavigateUtil.startTransfersDialogActivity(getActivity());
				}
				return true;
			}
		});
		popupMenu.setOrangeTheme(false);
		popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Down);
		popupMenu.show();
		popupMenu
				.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						// Restores the closed icon whenever the popup goes away, however it was
						// dismissed.
						mFunctionMenu.setImageResource(R.drawable.wc_menu_close);

					}
				});
	}
}
