/*
 * Lets the user pick an existing page and hands that page's child group on as a new block. The
 * intent extra choiceType decides what is shown. A value of 0 loads every view page for the
 * member's company, and 1 shows only the no-data view. Any other value leaves the list empty with
 * no no-data view. Tapping a page returns RESULT_OK, closes the screen and posts the page's child
 * on EventBus under add_viewgroups, the same event ChoiceCompleteActivity posts.
 */
package com.quarefen.zerocode.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarefen.zerocode.R;
import com.quarefen.zerocode.ZeroCodeManagers;
import com.quarefen.zerocode.beans.EventBusBean;
import com.quarefen.zerocode.beans.ViewPage;
import com.quarefen.zerocode.manager.HttpConstant;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;

import org.xutils.common.Callback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChoiceViewCommonActivity extends BaseActivity {
    /**
     * Read once in onCreate before setupRecyclerView, which branches on it. Defaults to 0 when the
     * extra is absent.
     */
    private int choiceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopBar().setTopBarTitle("点击积木即可选择");
        View linearLayout = setBodyLayout(R.layout.recyleview_layout);
        linearLayout.setPadding(0, getTopBarHeight(), 0, 0);
        choiceType = getIntent().getIntExtra("choiceType", 0);
        setupRecyclerView();
    }

    private RecyclerView recyclerView;
    private PageAdapter pageAdapter;

    /**
     * 设置RecyclerView
     */
    private void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        pageAdapter = new PageAdapter();
        recyclerView.setAdapter(pageAdapter);

        if (choiceType == 0) {
            // The company id is read from the company bean held by PersonInfoManager when the load
            // starts, so only that company's pages are requested.
            Callback.Cancelable mgHandler = ZeroCodeManagers.getPageManager().loadAllViewPages(ChoiceViewCommonActivity.this, true, PersonInfoManager.getInstance().getCompanyBean().getCid(), new HttpConstant.ILoadViewPagesLisenter() {

                @Override
                public void getResult(List<ViewPage> pages) {
                    // A null result becomes an empty list, so the adapter never holds null and the
                    // size check below can run.
                    if (pages == null) {
                        pages = new ArrayList<>();
                    }
                    pageAdapter.setItems(pages);
                    // With zero pages the no-data view is made visible. Nothing here hides it
                    // again.
                    if (pages.size() == 0) {
                        findViewById(R.id.nodata_view).setVisibility(View.VISIBLE);
                    }
                }
            });
            addHttpHandler(mgHandler);
        } else if (choiceType == 1) {
            // Type 1 performs no load and always shows the empty state.
            findViewById(R.id.nodata_view).setVisibility(View.VISIBLE);
        }
    }

    public class PageViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView, contentView;
        public LinearLayout itemLayout;

        public PageViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title_view);
            contentView = (TextView) itemView.findViewById(R.id.content_view);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            // Reuses the resource item layout but hides the content text and divider line, so each
            // row shows only the page name.
            contentView.setVisibility(View.GONE);
            itemView.findViewById(R.id.line).setVisibility(View.GONE);
        }
    }

    class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<ViewPage> pages = new ArrayList<>();
        private LayoutInflater inflater;

        public PageAdapter() {
            inflater = LayoutInflater.from(ChoiceViewCommonActivity.this);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.zc_choicecheckresourceitem, null);
            return new PageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            final ViewPage page = pages.get(i);
            PageViewHolder pageViewHolder = (PageViewHolder) viewHolder;
            pageViewHolder.titleView.setText(page.getName());
            pageViewHolder.titleView.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
            pageViewHolder.itemLayout.setBackground(ViewUtil.getCommonSelectorColorQG(ChoiceViewCommonActivity.this));
            pageViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("CheckResult")
                @Override
                public void onClick(View v) {
                    // RESULT_OK lets the launching ChoiceViewGroupsActivity close too. The event
                    // carries page.getChild() rather than the page itself.
                    setResult(RESULT_OK);
                    finish();
                    EventBus.getDefault().post(new EventBusBean("add_viewgroups", page.getChild(), false));
                }
            });
        }

        @Override
        public int getItemCount() {
            return pages.size();
        }

        public void setItems(List<ViewPage> pages) {
            this.pages = pages;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
