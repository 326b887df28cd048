/*
 * Lists the view pages of one type for the current company, with a count and an icon on each row.
 * Tapping a row opens that page's data screen, and admins also get an edit link on every row.
 * onCreate registers with EventBus, reads viewType from the intent, builds the top bar and the
 * list, then loads with a progress dialog. A "refresh_pages_items" event reloads the list without
 * the dialog. The "新建" button and the edit links both open CreateGroupsActivity: the button passes
 * the screen's viewType, and an edit link passes the page's own type.
 */
package com.quarefen.zerocode.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarefen.zerocode.R;
import com.quarefen.zerocode.ZeroCodeManagers;
import com.quarefen.zerocode.beans.EventBusBean;
import com.quarefen.zerocode.beans.PageIcon;
import com.quarefen.zerocode.beans.ViewPageItemBean;
import com.quarefen.zerocode.manager.HttpConstant;
import com.quarefen.zerocode.views.CircleImageView;
import com.quarefen.zerocode.views.FormIconView;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 页面内容-页面：有汇总统计信息
 */

public class ViewPageItemActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ViewPageItemAdapter adapter;
    private String viewType;
    private View topBarView;
    private boolean isAdmin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy. While registered, onEventMainThread receives
        // posted events of any type on the main thread.
        EventBus.getDefault().register(this);
        setBodyLayout(R.layout.recyleview_layout).setPadding(0, getTopBarHeight(), 0, 0);
        // True only when the member's rid is the string "1". It is read once here, so a role
        // change shows only after the activity is recreated.
        isAdmin = PersonInfoManager.getInstance().getMemberBean().getRid().equals("1");
        // Must be non-null: initTopBar3 calls equals on it, and every load and every screen opened
        // from here gets it.
        viewType = getIntent().getStringExtra("viewType");
        initTopBar3();
        // Must run before loadViewPages, because the load callback writes into adapter.
        initRecyclerView();
        loadViewPages(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initTopBar3() {
        topBarView = LayoutInflater.from(this).inflate(R.layout.zc_custom_topbar_layout2, null);
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(topBarView);
        ImageView back_view = (ImageView) topBarView.findViewById(R.id.select_back_img);
        back_view.setImageResource(R.drawable.plugcommon_topbar_up_view);
        TextView title_view = (TextView) topBarView.findViewById(R.id.custom_topbar_title);
        // Only a MarqueeControllableTextView title is made controllable; any other TextView is
        // left as inflated.
        if (title_view instanceof MarqueeControllableTextView) {
            ((MarqueeControllableTextView) title_view).setControllable(true);
        }
        TextView add_view = (TextView) topBarView.findViewById(R.id.custom_right_add);
        ViewUtil.show(add_view);
        back_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        add_view.setText("新建");

        // Only "form" sets a title; any other viewType keeps the layout's own title text.
        if (viewType.equals("form")) {
            title_view.setText("表单");
        }

        add_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ViewPageItemActivity.this, CreateGroupsActivity.class);
                // The create screen reads the type under "viewpageType", while the data screen
                // gets it under "viewType".
                intent.putExtra("viewpageType", viewType);
                startActivity(intent);
            }
        });
    }


    public void onEventMainThread(Object data) {
        // Events of other classes, or with any other id, are ignored.
        if (data instanceof EventBusBean && ((EventBusBean) data).getId().equals("refresh_pages_items")) {
            loadViewPages(false);
        }
    }

    private void loadViewPages(boolean isShowDialog) {
        // The request is scoped by the company's cid and this screen's viewType.
        addHttpHandler(ZeroCodeManagers.getPageManager().loadViewPageByPageType(this, isShowDialog, PersonInfoManager.getInstance().getCompanyBean().getCid(), viewType, new HttpConstant.ILoadViewPageItemListener() {
            @Override
            public void getResult(List<ViewPageItemBean> items) {
                // A null result is treated as empty, so the no-data view appears and getItemCount
                // never sees null.
                if (items == null) {
                    items = new ArrayList<>();
                }
                // Both branches pass the list on, so an empty result also clears rows left from an
                // earlier load.
                if (items.size() == 0) {
                    findViewById(R.id.nodata_view).setVisibility(View.VISIBLE);
                    adapter.setItems(items);
                } else {
                    findViewById(R.id.nodata_view).setVisibility(View.GONE);
                    adapter.setItems(items);
                }
            }
        }));
    }


    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ViewPageItemAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void openViewPageDataItem(ViewPageItemBean item) {
        Intent intent = new Intent(ViewPageItemActivity.this, ViewPageDataItemActivity.class);
        intent.putExtra("pageItem", item);
        intent.putExtra("viewType", viewType);
        startActivity(intent);
    }

    class ViewPageItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<ViewPageItemBean> items = new ArrayList<>();
        private LayoutInflater inflater = LayoutInflater.from(ViewPageItemActivity.this);

        @Override
        public long getItemId(int i) {
            // Ids equal positions, so an item's id changes when the list is replaced.
            return i;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ViewPageItemViewHolder(inflater.inflate(R.layout.zc_viewpage_item_item_layout, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            final ViewPageItemBean item = items.get(i);
            ViewPageItemViewHolder holder = (ViewPageItemViewHolder) viewHolder;
            holder.titleView.setText(item.getViewPage().getName());
            // Set on every bind, because recycled holders keep the visibility from the row they
            // last showed.
            holder.editView.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
            PageIcon pageIcon = item.getConfig().getIcon();
            // A non-empty icon path shows the loaded image; otherwise the FormIconView draws the
            // icon text in the icon color. That color must be a string Color.parseColor accepts,
            // such as "#RRGGBB".
            if (!TextUtils.isEmpty(pageIcon.getPath())) {
                holder.photoView.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.GONE);
                x.image().bind(holder.photoView, pageIcon.getPath());
            } else {
                holder.photoView.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setText(pageIcon.getText());
                holder.iconView.setColor(Color.parseColor(pageIcon.getColor()));
            }
            // Adding "" makes this a String, so setText never takes the count as a resource id.
            holder.countView.setText(item.getCount() + "");
            holder.editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The edit screen takes a list of pages, so the single page is wrapped in an
                    // ArrayList; ArrayList is Serializable. modifytype is 2.
                    List pages = new ArrayList<>();
                    pages.add(item.getViewPage());
                    Intent intent = new Intent(ViewPageItemActivity.this, CreateGroupsActivity.class);
                    intent.putExtra("modifytype", 2);
                    intent.putExtra("viewpages", (Serializable) pages);
                    intent.putExtra("viewpageType", item.getViewPage().getType());
                    startActivity(intent);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openViewPageDataItem(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Keeps the caller's list itself rather than a copy, and redraws every row.
         */
        public void setItems(List<ViewPageItemBean> newItems) {
            items = newItems;
            notifyDataSetChanged();
        }
    }

    public class ViewPageItemViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView photoView;
        public FormIconView iconView;
        public TextView countView;
        public TextView titleView;
        public TextView editView;

        /**
         * photo_image holds the CircleImageView for path icons, and photo_view holds the
         * FormIconView for text icons.
         */
        public ViewPageItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title_view);
            editView = (TextView) itemView.findViewById(R.id.edit_text);
            photoView = (CircleImageView) itemView.findViewById(R.id.photo_image);
            iconView = (FormIconView) itemView.findViewById(R.id.photo_view);
            countView = (TextView) itemView.findViewById(R.id.count_view);
        }
    }
}
