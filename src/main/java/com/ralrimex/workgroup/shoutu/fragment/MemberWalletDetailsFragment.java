/*
 * Shows a wallet's detail entries in a pull-to-refresh list with three filter tabs (all, income,
 * expense), and loads further pages when the user scrolls to the bottom. The arguments supply the
 * wallet and a starting filter. Every first-page load (from creation, a refresh or a tab click)
 * goes through loadWalletDetails, which replaces the adapter's list. Paging appends a placeholder
 * row, remembers the list it belongs to in pagingData, and after a short delay loadNextPage
 * fetches the next page and swaps the placeholder for the new rows. The fields page, hasMore,
 * loadingMore and pagingData are shared by these paths and must stay in step.
 */
package com.ralrimex.workgroup.shoutu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.shoutu.beans.MemberWallet;
import com.ralrimex.workgroup.shoutu.beans.MemberWalletDetail;
import com.ralrimex.workgroup.shoutu.httplogic.ShoutuLogicHttp;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class MemberWalletDetailsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

  private View rootView;
  private RecyclerView recyclerView;
  private DetailAdapter adapter;
  private SwipeRefreshLayout refreshLayout;
  private TextView allTab, incomeTab, expenseTab;

  /**
   * Page size and page index are held as strings and passed to the request that way. page is
   * parsed and incremented as an integer in loadNextPage, and reset to "0" before each first-page
   * load.
   */
  private String pageSize = "20";
  private String page = "0";
  /**
   * hasMore is true only when the last page came back full, with exactly pageSize rows.
   * loadingMore is set when a placeholder row is added and blocks further paging until an answer
   * arrives.
   */
  private boolean hasMore = false;
  private boolean loadingMore = false;
  /** The list the pending next page belongs to; null once a first page load starts. */
  private List<MemberWalletDetail> pagingData = null;
  /**
   * detailType 1 maps to filterType "1" and 2 maps to "-1". Any other value leaves filterType
   * null, which updateTabStyles treats the same as the empty string set by the all tab.
   */
  private int detailType = 0;
  private String filterType = null;

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // On first launch the views are neither set up nor loaded, so the fragment stays blank.
    if (BaseApplication.getInstance().isFirstLaunch()) {
      return;
    }
    getTopBar().setTopBarTitle("余额明细");
    initViews();
    loadWalletDetails();
  }

  private MemberWallet wallet;

  @Override
  public void initDataWhenOnCreate(Bundle savedInstanceState) {
    Bundle bundle = getArguments();
    // The arguments must be present and carry the wallet, because its id is read by every request
    // below.
    wallet = (MemberWallet) bundle.getSerializable("wallet");
    detailType = bundle.getInt("detailtype", 0);
    if (detailType == 1) {
      filterType = "1";
    } else if (detailType == 2) {
      filterType = "-1";
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
      Bundle savedInstanceState) {
    rootView = inflater.inflate(com.ralrimex.wq.message.R.layout.wc_normal_recycleview_swiperefresh_fragment_layout1, null);
    rootView.setPadding(0, getTopBarHeight(), 0, 0);
    recyclerView = (RecyclerView) rootView.findViewById(com.ralrimex.wq.message.R.id.recyclerView);
    return rootView;
  }

  @Override
  public void onRefresh() {
    // A pull-to-refresh restarts at page 0 and keeps the current filter.
    page = "0";
    loadWalletDetails();
  }

  private void loadNextPage() {
    // The list captured here is compared again in the callback. If a first-page load has started
    // since the placeholder was added, pagingData is null and nothing is requested. loadingMore
    // then stays true until that first page's callback clears it.
    final List<MemberWalletDetail> target = pagingData;
    if (target == null) {
      return;
    }
    // The page advances before the request, e.g. "0" becomes "1". A first-page load resets it, so
    // a discarded answer leaves no gap.
    page = "" + (Integer.valueOf(page) + 1);
    addHttpHandler(ShoutuLogicHttp.getInstance(getActivity()).getMemberWalletDetails(wallet
            .getMwid(), null, null, page,
        pageSize, filterType, false, new ShoutuLogicHttp.IGetMemberWalletDetailLisenter() {
          @Override
          public void getResult(List<MemberWalletDetail> details) {
            // Drops the answer when a first-page load has released or replaced the list in the
            // meantime, so rows fetched under an old filter never land in a new list.
            if (target != pagingData || target != adapter.getData()) {
              return;
            }
            if (details == null) {
              details = new ArrayList<>();
            }
            // A full page of 20 rows means more may follow. Any shorter page, including an empty
            // one, stops further paging.
            if (details.size() == Integer.valueOf(pageSize)) {
              hasMore = true;
            } else {
              hasMore = false;
            }
            // The last row is the placeholder added by the scroll listener. Its slot is reused for
            // the first new row: with 20 rows in, the placeholder becomes row one and the other 19
            // are inserted after it. An empty page just removes the placeholder.
            List<MemberWalletDetail> finalDetails = adapter.getData();
            if (details.size() > 0) {
              finalDetails.set(finalDetails.size() - 1, details.get(0));
              adapter.notifyItemChanged(finalDetails.size() - 1);
              details.remove(0);
            } else {
              int index = finalDetails.size() - 1;
              finalDetails.remove(finalDetails.size() - 1);
              adapter.notifyItemRemoved(index);
            }
            if (details.size() > 0) {
              finalDetails.addAll(details);
              adapter.notifyItemRangeInserted(finalDetails.size() - details.size(), details.size
                  ());
            }
            // Cleared here or when a first page arrives, so no second page request can start until
            // this one answers.
            loadingMore = false;
          }
        }));
  }

  LinearLayoutManager layoutManager;

  private void loadWalletDetails() {
    refreshLayout.setRefreshing(true);
    // Clearing pagingData makes any pending next-page answer discard itself and any delayed
    // loadNextPage return early.
    pagingData = null;
    addHttpHandler(ShoutuLogicHttp.getInstance(getActivity()).getMemberWalletDetails(wallet
            .getMwid(), null, null, page,
        pageSize, filterType, false, new ShoutuLogicHttp.IGetMemberWalletDetailLisenter() {
          @Override
          public void getResult(List<MemberWalletDetail> details) {
            if (details == null) {
              details = new ArrayList<>();
            }
            if (details.size() == Integer.valueOf(pageSize)) {
              hasMore = true;
            } else {
              hasMore = false;
            }
            // setData swaps in the returned list, so the adapter's list is a new object after
            // every first-page load. The identity checks in loadNextPage rely on this.
            adapter.setData(details);
            // This also ends a paging round that this load cut short.
            loadingMore = false;
            refreshLayout.setRefreshing(false);
          }
        }));
  }

  private void initViews() {
    adapter = new DetailAdapter(getActivity());
    refreshLayout = (SwipeRefreshLayout) rootView.findViewById(com.ralrimex.wq.message.R.id.swipe_layout);
    rootView.findViewById(com.quarefen.zerocode.R.id.top_layout).setVisibility(View.VISIBLE);
    refreshLayout.setColorSchemeColors(ResourceUtil.getColorById(com.zenralia.phone.R.color
        .xxtx_main_color));
    refreshLayout.setOnRefreshListener(this);
    allTab = (TextView) this.rootView.findViewById(com.zenralia.phone.R.id.type1);
    incomeTab = (TextView) this.rootView.findViewById(com.zenralia.phone.R.id.type2);
    expenseTab = (TextView) this.rootView.findViewById(com.ralrimex.wq.message.R.id.type3);
    allTab.setText("全部");
    incomeTab.setText("收入");
    expenseTab.setText("支出");
    updateTabStyles();

    allTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The all tab uses an empty filter rather than null; both highlight the same tab.
        filterType = "";
        page = "0";
        updateTabStyles();
        loadWalletDetails();
      }
    });

    incomeTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        filterType = "1";
        page = "0";
        updateTabStyles();
        loadWalletDetails();
      }
    });

    expenseTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        filterType = "-1";
        page = "0";
        updateTabStyles();
        loadWalletDetails();
      }
    });

    layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);

    // Paging starts only when scrolling stops with the last row visible, the list cannot scroll
    // further down, the last page was full and no page is loading. With an empty list, both the
    // last visible position and size minus one are -1, but hasMore is then false, so nothing
    // loads.
    recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

      private boolean scrollFlag;

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
      }

      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE
            && layoutManager.findLastVisibleItemPosition
            () == adapter.getData().size() -
            1) {
          if (!loadingMore) {
            boolean canScrollDown = recyclerView.canScrollVertically(1);
            if (!canScrollDown && hasMore) {
              loadingMore = true;
              // The adapter shows a row of type 1 as the load-more view. loadNextPage later
              // replaces or removes it as the last item.
              MemberWalletDetail temp = new MemberWalletDetail();
              temp.setType(1);
              adapter.getData().add(temp);
              // Ties this paging round to the current list object.
              pagingData = adapter.getData();
              adapter.notifyItemInserted(adapter.getData().size() - 1);
              layoutManager.smoothScrollToPosition(recyclerView, null, adapter
                  .getData().size() - 1);
              // The request is posted with a 500 ms delay, after the smooth scroll to the
              // placeholder has begun.
              x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                  loadNextPage();
                }
              }, 500);
            }
          }
        }
      }
    });
  }

  /**
   * Highlights one tab and dims the other two based on filterType: null or empty picks all, "1"
   * picks income, and any other value picks expense.
   */
  private void updateTabStyles() {
    if (TextUtils.isEmpty(filterType)) {
      allTab.setBackground(ResourceUtil.getDrawableById(R.drawable
          .audiomode_shape_bg10));
      allTab.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_A));
      incomeTab.setBackground(ResourceUtil.getDrawableById(R.drawable
          .audiomode_shape_bg11));
      incomeTab.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
      expenseTab.setBackground(ResourceUtil.getDrawableById(R.drawable
          .audiomode_shape_bg11));
      expenseTab.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
    } else if (filterType.equals("1")) {
      incomeTab.setBackground(ResourceUtil.getDrawableById(R.drawable
          .audiomode_shape_bg10));
      incomeTab.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_A));
      allTab.setBackground(ResourceUtil.getDrawableById(R.drawable
          .audiomode_shape_bg11));
      allTab.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
      expenseTab.setBackground(ResourceUtil.getDrawableById(R.drawable
          .audiomode_shape_bg11));
      expenseTab.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
    } else {
      expenseTab.setBackground(ResourceUtil.getDrawableById(R.drawable
          .audiomode_shape_bg10));
      expenseTab.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_A));
      allTab.setBackground(ResourceUtil.getDrawableById(R.drawable
          .audiomode_shape_bg11));
      allTab.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
      incomeTab.setBackground(ResourceUtil.getDrawableById(R.drawable
          .audiomode_shape_bg11));
      incomeTab.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
    }
  }

  class RecordViewHolder extends RecyclerView.ViewHolder {

    TextView amountText, nameText, timeText, payText;

    public RecordViewHolder(View itemView) {
      super(itemView);
      amountText = (TextView) itemView.findViewById(com.ralrimex.wq.message.R.id.amount_text);
      timeText = (TextView) itemView.findViewById(com.ralrimex.wq.message.R.id.time_text);
      nameText = (TextView) itemView.findViewById(com.ralrimex.wq.message.R.id.name_text);
      payText = (TextView) itemView.findViewById(com.ralrimex.wq.message.R.id.pay_text);
    }
  }

  class LoadMoreViewHolder extends RecyclerView.ViewHolder {
    View contentView;

    public LoadMoreViewHolder(final View itemView) {
      super(itemView);
      contentView = itemView;
    }
  }

  /**
   * Holds its list by reference: getData returns the live list, which the fragment edits in place
   * before calling the notify methods.
   */
  private class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int viewTypeRecord = 0;
    private final int viewTypeLoadMore = 1;
    private List<MemberWalletDetail> details = new ArrayList<>();
    private View recordView, loadMoreView;

    /**
     * Rows of type 0 are records. Any other type, such as the placeholder's 1, uses the load-more
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
      int result;
      MemberWalletDetail item = details.get(position);
      if (item.getType() == 0) {
        result = viewTypeRecord;
      } else {
        result = viewTypeLoadMore;
      }
      return result;
    }


    public DetailAdapter(final Context context) {
      details = new ArrayList<>();
    }

    public void setData(List<MemberWalletDetail> data) {
      this.details = data;
      DetailAdapter.this.notifyDataSetChanged();
    }

    public List<MemberWalletDetail> getData() {
      return details;
    }

    private MemberWalletDetail getItem(int position) {
      return details.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public int getItemCount() {
      return details.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // Only record rows are bound; the load-more view gets no data.
      if (holder instanceof RecordViewHolder) {
        RecordViewHolder viewHolder = (RecordViewHolder) holder;
        MemberWalletDetail item = getItem(position);
        // A minus sign anywhere in the amount marks an expense, and the sign is removed before "-
        // ¥" is prefixed. For example, "-12.50" shows as "- ¥12.50", while "12.50" shows as "+
        // ¥12.50".
        if (!item.getAmount().contains("-")) {
          viewHolder.amountText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color
              .xxtx_header_color));
          viewHolder.amountText.setText("+ ¥" + item.getAmount());
          // A timestamp containing a dot loses its last four characters, e.g. "10:05:09.000"
          // becomes "10:05:09".
          if (item.getCreatetime().contains(".")) {
            viewHolder.timeText.setText(item.getCreatetime().substring(0, item.getCreatetime().length() -
                4));
          } else {
            viewHolder.timeText.setText(item.getCreatetime());
          }
          viewHolder.nameText.setText(item.getSubject());
          viewHolder.payText.setText("收入");
          viewHolder.payText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
        } else {
          viewHolder.amountText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_R));
          viewHolder.amountText.setText("- ¥" + item.getAmount().replace("-", ""));

          if (item.getCreatetime().contains(".")) {
            viewHolder.timeText.setText(item.getCreatetime().substring(0, item.getCreatetime().length() -
                4));
          } else {
            viewHolder.timeText.setText(item.getCreatetime());
          }
          viewHolder.nameText.setText(item.getSubject());
          viewHolder.payText.setText("支出");
          viewHolder.payText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_R));
        }
      }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // recordView and loadMoreView keep only the most recently inflated view. null is returned
      // for any other view type, which getItemViewType never yields.
      RecyclerView.ViewHolder viewHolder = null;
      if (viewType == viewTypeRecord) {
        recordView = LayoutInflater.from(getActivity()).inflate(com.ralrimex.wq.message.R.layout
                .payment_record_item_layout,
            parent, false);
        viewHolder = new RecordViewHolder(recordView);
      } else if (viewType == viewTypeLoadMore) {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(com.ralrimex.wq.message.R.layout
            .ku_chat_item_next_page, parent, false);
        viewHolder = new LoadMoreViewHolder(loadMoreView);
      }
      return viewHolder;
    }
  }
}
