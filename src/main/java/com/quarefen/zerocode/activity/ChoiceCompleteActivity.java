/*
 * Lists the check resources returned by the elements manager and turns a tapped one into a
 * ready-made block. Rows appear once the asynchronous load calls setItems. On tap, the entry's
 * type name picks a single-choice or multiple-choice quick template. The template's first child
 * gets its check-view title and source from the entry. The screen then returns RESULT_OK,
 * finishes, and posts the group on EventBus under add_viewgroups. Every request's cancelable is
 * passed to addHttpHandler.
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
import com.quarefen.zerocode.beans.CheckResourceBean;
import com.quarefen.zerocode.beans.EventBusBean;
import com.quarefen.zerocode.beans.ViewChild;
import com.quarefen.zerocode.beans.ViewChildAttributes;
import com.quarefen.zerocode.beans.ViewElements;
import com.quarefen.zerocode.beans.ViewGroups;
import com.quarefen.zerocode.manager.HttpConstant;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;

import org.xutils.common.Callback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChoiceCompleteActivity extends BaseActivity {
    /**
     * Type names that get the single-choice template. Matching uses List.contains, so it needs
     * exact string equality. A tapped entry whose type name is not in this list gets the
     * multiple-choice template instead.
     */
    static final private List<String> typeNames = new ArrayList<String>() {{
        add("来源");
        add("消费级别");
        add("性别");
        add("年龄段");
        add("职业");
        add("资产");
        add("购买决策");
    }};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopBar().setTopBarTitle("点击积木即可选择");
        View linearLayout = setBodyLayout(R.layout.recyleview_layout);
        // Pads the body by the top bar height so the first row is laid out below the bar rather
        // than underneath it.
        linearLayout.setPadding(0, getTopBarHeight(), 0, 0);
        setupRecyclerView();
    }

    private RecyclerView recyclerView;
    private ResourceAdapter resourceAdapter;

    /**
     * 设置RecyclerView
     */
    private void setupRecyclerView() {
        // The adapter is attached while still empty. Rows appear only when the resource load
        // callback below calls setItems.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        resourceAdapter = new ResourceAdapter();
        recyclerView.setAdapter(resourceAdapter);

        // Loads every check resource asynchronously. The listener hands the list straight to the
        // adapter, replacing whatever it held.
        Callback.Cancelable mgHandler = ZeroCodeManagers.getElementsManager().LoadAllCheckViewResource(ChoiceCompleteActivity.this,
                true, new HttpConstant.ILoadCheckViewResourceLisenter() {
                    @Override
                    public void getResult(List<CheckResourceBean> beans) {
                        resourceAdapter.setItems(beans);
                    }
                });
        // Registers the returned cancelable with the base activity, as each request in this screen
        // does.
        addHttpHandler(mgHandler);
    }

    /**
     * Holds the title, content and clickable container views of one zc_choicecheckresourceitem
     * row.
     */
    public class ResourceViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView, contentView;
        public LinearLayout itemLayout;

        public ResourceViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title_view);
            contentView = (TextView) itemView.findViewById(R.id.content_view);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        }
    }

    /**
     * Adapter over the loaded CheckResourceBean list. Each row shows the type name and content
     * and, on tap, fetches a template group to add.
     */
    class ResourceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<CheckResourceBean> items = new ArrayList<>();
        private LayoutInflater inflater;

        public ResourceAdapter() {
            inflater = LayoutInflater.from(ChoiceCompleteActivity.this);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflated without a parent, so the item root's layout attributes are not resolved
            // against the RecyclerView. The lint warning for this is suppressed.
            @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.zc_choicecheckresourceitem, null);
            return new ResourceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            // The bean is captured as final so the click listener below refers to the entry bound
            // at this position. Rebinding a recycled holder installs a new listener for the new
            // entry.
            final CheckResourceBean bean = items.get(i);
            ResourceViewHolder resourceViewHolder = (ResourceViewHolder) viewHolder;
            resourceViewHolder.titleView.setText(bean.getTypename());
            resourceViewHolder.contentView.setText(bean.getContent());

            resourceViewHolder.itemLayout.setBackground(ViewUtil.getCommonSelectorColorQG(ChoiceCompleteActivity.this));
            resourceViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("CheckResult")
                @Override
                public void onClick(View v) {
                    // If the entry's type name equals one of the seven listed names, the
                    // single-choice template is loaded. Any other type name, including one that
                    // differs only in spacing, goes to the else branch and the multiple-choice
                    // template.
                    if (typeNames.contains(bean.getTypename())) {
                        Callback.Cancelable mgHandler = ZeroCodeManagers.getGroupsManager().loadQuickViewGroupsByViewType(
                                ChoiceCompleteActivity.this, true, "quick_singlechoice",
                                new HttpConstant.ILoadViewGroupListener() {
                                    @Override
                                    public void getResult(ViewGroups groups) {
                                        //设置积木属性默认值
                                        List<ViewChild> childs = groups.getChilds();
                                        // Only the first child is customised. An empty or missing
                                        // child list leaves the template untouched, but it is
                                        // still returned and posted.
                                        if(childs!=null && childs.size() > 0){
                                            ViewChild child = childs.get(0);
                                            ViewElements element = child.getElements();
                                            // Title and source are copied from the tapped entry
                                            // only when the element is a singlecheckview.
                                            // Otherwise the group is posted with its default
                                            // attributes.
                                            if(element !=null && element.getType().equals("singlecheckview") ){
                                                ViewChildAttributes attributes = element.getAttributes();
                                                attributes.setCheckviewtitle(bean.getTypename());
                                                attributes.setCheckviewsource(bean.getContent());
                                            }
                                        }

                                        // RESULT_OK makes ChoiceViewGroupsActivity, which started
                                        // this screen with request code 2001, finish as well.
                                        // finish() only schedules closing, so the event post on
                                        // the following line still runs.
                                        setResult(RESULT_OK);
                                        finish();
                                        // Subscribers to add_viewgroups receive the prepared
                                        // group. This screen keeps no reference to them.
                                        EventBus.getDefault().post(new EventBusBean("add_viewgroups", groups, false));
                                    }
                                });
                        addHttpHandler(mgHandler);
                    } else {
                        // Same flow as the single-choice branch, but with the multiple-choice
                        // template and a multicheckview element check.
                        Callback.Cancelable mgHandler = ZeroCodeManagers.getGroupsManager().loadQuickViewGroupsByViewType(
                                ChoiceCompleteActivity.this, true, "quick_mutilchoice",
                                new HttpConstant.ILoadViewGroupListener() {
                                    @Override
                                    public void getResult(ViewGroups groups) {
                                        //设置积木属性默认值
                                        List<ViewChild> childs = groups.getChilds();
                                        if(childs!=null && childs.size() > 0){
                                            ViewChild child = childs.get(0);
                                            ViewElements element = child.getElements();
                                            if(element !=null && element.getType().equals("multicheckview") ){
                                                ViewChildAttributes attributes = element.getAttributes();
                                                attributes.setCheckviewtitle(bean.getTypename());
                                                attributes.setCheckviewsource(bean.getContent());
                                            }
                                        }
                                        setResult(RESULT_OK);
                                        finish();
                                        EventBus.getDefault().post(new EventBusBean("add_viewgroups", groups, false));
                                    }
                                });
                        addHttpHandler(mgHandler);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Replaces the list reference with the caller's list and redraws every row.
         */
        public void setItems(List<CheckResourceBean> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
