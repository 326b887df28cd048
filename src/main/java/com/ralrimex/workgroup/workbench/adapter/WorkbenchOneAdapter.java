/*
 * Renders workbench sections, each with a title, an optional count badge and its entries. A
 * section with more than 8 entries is split into 8-entry pages in an auto-cycling banner whose
 * view is stored by section id, while smaller sections get a draggable 4-column grid. The first
 * grid bound is measured once after layout, and that height plus 10dp is written to every section
 * so that banner rows take the same height when rebound. Taps in either layout reach one listener
 * as the section position plus the entry position within its grid.
 */
package com.ralrimex.workgroup.workbench.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.ralrimex.workgroup.retrofitUtil.Utrls.SizeUtils;
import com.ralrimex.workgroup.workbench.dummy.DummyContent;
import com.ralrimex.workgroup.workbench.dummy.WorkbenchItem;
import com.ralrimex.workgroup.zeroDetails.utrls.LogUtil;
import com.ralrimex.wq.message.R;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WorkbenchOneAdapter extends BaseQuickAdapter<DummyContent, BaseViewHolder> {

    private OnWorkbenchItemClickListener onWorkbenchItemClickListener;
    /**
     * Maps a section id to the banner bound for it; an entry is added or replaced each time a
     * banner section is bound.
     */
    private HashMap<Integer, MZBannerView> viewHashMap = new HashMap<>();

    public WorkbenchOneAdapter(@Nullable List<DummyContent> data) {
        super(R.layout.item_workbench_view, data);
    }

    /**
     * Returns the live map itself, so callers see banners added by later binds.
     */
    public HashMap<Integer, MZBannerView> getMzBannerView() {
        return viewHashMap;
    }

    public void setOnWorkbenchItemClickListener(OnWorkbenchItemClickListener onWorkbenchItemClickListener) {
        this.onWorkbenchItemClickListener = onWorkbenchItemClickListener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DummyContent item) {
        helper.setText(R.id.item_workbench_title, item.getContent());
        // The badge shows the member count with the suffix 个, e.g. 5 becomes "5个", and only when
        // the section's isOncLick flag is set.
        if (item.isOncLick()) {
            helper.setText(R.id.item_workbench_number, item.getMimber() + "个");
            helper.setVisible(R.id.item_workbench_number, true);
        } else {
            helper.setVisible(R.id.item_workbench_number, false);
        }
        // Registered whether or not the badge is visible, so child-click handling for the badge is
        // set up on every bind.
        helper.addOnClickListener(R.id.item_workbench_number);
        MZBannerView banner = helper.getView(R.id.item_banner);
        RecyclerView listView = helper.getView(R.id.item_workbench_list);
        // Captured as final so the banner holders and the grid click listener report this
        // section's position.
        final int adapterPosition = helper.getAdapterPosition();
        // More than 8 entries are paged in a banner, otherwise shown in a plain grid
        if (item.getDetails().size() > 8) {
            // The field is overwritten by every banner section bound, so it always holds the most
            // recently bound banner.
            bannerView = helper.getView(R.id.item_banner);
            listView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
            // The height comes from the one-time grid measurement; it is applied only when
            // positive and different, so a section whose height is still 0 keeps its layout
            // height.
            if (item.getHeight() > 0 && item.getHeight() != layoutParams.height) {
                LogUtil.d("打印高度变化", item.getHeight() + "====layoutParams.height:" + layoutParams.height);
                layoutParams.height = item.getHeight();
                bannerView.setLayoutParams(layoutParams);
                LogUtil.d("打印高度变化", item.getHeight() + "====layoutParams.height:" + layoutParams.height);
            }
            bannerView.setVisibility(View.VISIBLE);
            int mTime = 3000;
            bannerView.setDelayedTime(mTime);
            bannerView.setIndicatorPadding(10, 10, 10, 2);
            bannerView.setIndicatorRes(R.drawable.indicator_normal_dot, R.drawable.indicator_select_dot);
            // With 19 entries this yields three pages of 8, 8 and 3 entries.
            List<List<WorkbenchItem>> bannerViewList = getSubLists(item.getDetails(), 8);
            bannerView.setCanLoop(true);
            // Clears page views from an earlier bind of this recycled row before the new pages are
            // set.
            bannerView.getViewPager().removeAllViews();
            bannerView.setPages(bannerViewList, new MZHolderCreator<BannerViewHolder>() {
                @Override
                public WorkbenchOneAdapter.BannerViewHolder createViewHolder() {
                    // Each page gets its own holder, carrying this row's position.
                    bannerViewHolder = new BannerViewHolder(adapterPosition, onWorkbenchItemClickListener);
                    return bannerViewHolder;
                }
            });
            bannerView.start();
            viewHashMap.put(item.getId(), bannerView);
        } else {
            listView.setVisibility(View.VISIBLE);
            banner.setVisibility(View.GONE);
            // A fresh inner adapter and touch helper are created on each bind; the drag listener
            // callbacks below do nothing, so dragging only reorders the cells.
            final MyworkbenchRecyclerViewAdapter recyclerViewAdapter = new MyworkbenchRecyclerViewAdapter(item.getDetails());
            listView.setAdapter(recyclerViewAdapter);
            ItemDragAndSwipeCallback dragCallback = new ItemDragAndSwipeCallback(recyclerViewAdapter);
            final ItemTouchHelper helper1 = new ItemTouchHelper(dragCallback);
            helper1.attachToRecyclerView(listView);
            recyclerViewAdapter.enableDragItem(helper1);
            recyclerViewAdapter.setOnItemDragListener(new OnItemDragListener() {
                @Override
                public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                }
                @Override
                public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                }
                @Override
                public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                }
            });
            // Four columns, so up to 8 entries fill at most two rows.
            listView.setLayoutManager(new GridLayoutManager(this.mContext, 4));
            recyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Forwards the tap with the section position and the entry index in this grid.
                    if (onWorkbenchItemClickListener != null)
                        onWorkbenchItemClickListener.onItemClick(recyclerViewAdapter, view, adapterPosition, position);
                }
            });
            // isHeight is never reset, so only the first grid section bound in this adapter's
            // lifetime is measured.
            if (!isHeight) {
                isHeight = true;
                viewOverFlowed(listView, new OnWorkbenchItemHeightListener() {
                    @Override
                    public void onItemHeight(int height) {
                        if (height > 0) {
                            // With a 300px measurement at density 3, every section gets 300 + 30 =
                            // 330px; the adapter is notified once per section, so banner rows are
                            // rebound with the new height.
                            for (DummyContent content : getData()) {
                                content.setHeight(height + SizeUtils.dp2px(mContext, 10));
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Holds the holder most recently created for any banner page.
     */
    private BannerViewHolder bannerViewHolder;
    private MZBannerView bannerView;
    /**
     * Set once the first grid section has been handed to viewOverFlowed.
     */
    private boolean isHeight;

    // Splits the list into consecutive pages of at most size entries
    public List<List<WorkbenchItem>> getSubLists(List<WorkbenchItem> mData, int size) {
        List<List<WorkbenchItem>> data = new ArrayList<>();
        for (int i = 0; i < mData.size(); i += size) {
            // The end index is clamped to the list size so the last page may be short; an empty
            // list yields no pages, and each page is a subList view of the given list.
            List<WorkbenchItem> dd = mData.subList(i, i + size > mData.size() ? mData.size() : i + size);
            data.add(dd);
        }
        return data;
    }


    /**
     * Receives a view's measured height once after its next layout pass.
     */
    public interface OnWorkbenchItemHeightListener {
        void onItemHeight(int height);
    }

    /**
     * Accepts any view despite the parameter name; the listener removes itself before reporting so
     * the height is delivered only once per call.
     */
    public void viewOverFlowed(final View textView, final OnWorkbenchItemHeightListener itemHeightListener) {
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (itemHeightListener != null)
                    itemHeightListener.onItemHeight(textView.getMeasuredHeight());
            }
        });
    }

    /**
     * Creates one grid per banner page; positionOne is the section position it reports to the
     * listener.
     */
    public static class BannerViewHolder implements MZViewHolder<List<WorkbenchItem>> {

        private RecyclerView recyclerView;
        private int positionOne;
        private OnWorkbenchItemClickListener onWorkbenchItemClickListener;

        public BannerViewHolder(int positionOne, OnWorkbenchItemClickListener onWorkbenchItemClickListener) {
            this.positionOne = positionOne;
            this.onWorkbenchItemClickListener = onWorkbenchItemClickListener;
        }

        @Override
        public View createView(Context context) {
            // Inflated without a parent; the banner attaches the returned view itself.
            View view = LayoutInflater.from(context).inflate(R.layout.item_workbench_list_view, null);
            // Kept for onBind, which relies on createView having run first for this holder.
            recyclerView = view.findViewById(R.id.item_workbench_list2);
            return view;
        }

        @Override
        public void onBind(Context context, int position, List<WorkbenchItem> data) {
            // Sets up the same draggable 4-column grid as the non-banner path, but over this
            // page's sub-list only.
            final MyworkbenchRecyclerViewAdapter recyclerViewAdapter = new MyworkbenchRecyclerViewAdapter(data);
            recyclerView.setAdapter(recyclerViewAdapter);
            ItemDragAndSwipeCallback dragCallback = new ItemDragAndSwipeCallback(recyclerViewAdapter);
            final ItemTouchHelper helper1 = new ItemTouchHelper(dragCallback);
            helper1.attachToRecyclerView(recyclerView);
            recyclerViewAdapter.enableDragItem(helper1);
            recyclerViewAdapter.setOnItemDragListener(new OnItemDragListener() {
                @Override
                public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

                }

                @Override
                public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

                }

                @Override
                public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {

                }
            });

            recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
            recyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (onWorkbenchItemClickListener != null)
                        onWorkbenchItemClickListener.onItemClick(recyclerViewAdapter, view, positionOne, position);
                }
            });
        }
    }

    /**
     * position is the section's adapter position; positionTwo is the entry index within the inner
     * adapter passed along, which for banners is its page.
     */
    public interface OnWorkbenchItemClickListener {
        void onItemClick(MyworkbenchRecyclerViewAdapter recyclerViewAdapter, View view, int position, int positionTwo);
    }

}
