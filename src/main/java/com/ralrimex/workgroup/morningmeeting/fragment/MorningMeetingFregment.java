/*
 * Shows today's morning-meeting schedule for the current company as a list: a hint row, a header
 * row, then one row per store. On creation it captures the company, the current member and today's
 * date; once the activity exists it builds the list and calls loadArrangements. That method picks
 * its queries by the member's role: rid "2", rid "1", store manager, or otherwise a default path
 * that opens a conference screen and finishes the activity. For the role paths, stored schedule
 * entries are merged with the store list so that each store lacking an entry still gets a blank
 * placeholder row. An EventBus event with id 202 clears the list and reloads it, and every
 * request's Cancelable is passed to addHttpHandler.
 */
package com.ralrimex.workgroup.morningmeeting.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.DepartmentBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.morningmeeting.beans.MorningMeetingBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;

public class MorningMeetingFregment extends BaseFragment {
    /**
     * Root view inflated in onCreateView; initRecyclerView looks the list up inside it, so
     * onCreateView must have run first.
     */
    private View contentView;
    /**
     * Stays null when onActivityCreated returns early on first launch, which is what
     * onEventMainThread checks before touching the adapter.
     */
    private RecyclerView recyclerView;
    /**
     * Created only in initRecyclerView; every request callback in loadArrangements writes its rows
     * here through setItems.
     */
    private MorningMeetingAdapter adapter;
    private CompanyBean company;
    private MemberBean member;
    /**
     * Today's date as yyyyMMdd, taken once in initDataWhenOnCreate, so every later reload queries
     * that same day and stamps it into placeholder rows.
     */
    private String date;
    /**
     * Both role flags are recomputed at the start of each loadArrangements call rather than at
     * creation.
     */
    private boolean isAdminRole;
    private boolean isStoreManager;
    /**
     * Company id and username are cached at creation and reused as filters by the admin and
     * store-manager queries.
     */
    private String companyId;
    private String username;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Company and member must already be available here, since getCid and getUsername are
        // called on them without a null check.
        company = InitDataUtil.getInstance().getCurrentCompanyBean();
        date = DateUtil.getDateString(new Date(), "yyyyMMdd");
        member = PersonInfoManager.getInstance().getMemberBean();
        companyId = company.getCid();
        username = member.getUsername();
        // Registration lets onEventMainThread receive events; it is paired with the unregister in
        // onDestroy, which must stay to keep the fragment from receiving events after it is
        // destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.wc_objectives_fragment_layout, container, false);
        // Top padding equal to the top bar height keeps the first rows from sitting under the bar.
        contentView.setPadding(0, getTopBarHeight(), 0, 0);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch nothing is built or loaded, so recyclerView and adapter both stay null
        // until a later creation.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // The adapter has to exist before loadArrangements runs, because every result callback
        // calls adapter.setItems.
        initRecyclerView();
        loadArrangements();
    }

    /**
     * Greenrobot EventBus delivers events to methods named onEventMainThread on the main thread,
     * so the adapter can be updated directly here.
     */
    public void onEventMainThread(EventBusBean eventBen) {
        int id = eventBen.getId();
        // Only id 202 triggers a reload, and the recyclerView check skips the first-launch case
        // where no adapter was created. The list is emptied first so old rows do not stay on
        // screen while the new request is pending.
        if (id == 202 && recyclerView != null) {
            adapter.setItems(new ArrayList<MorningMeetingBean>());
            loadArrangements();
        }
    }

    public void initRecyclerView() {
        // The list lives inside the inflated content view, so this must run after onCreateView has
        // set contentView.
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MorningMeetingAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from initDataWhenOnCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     *     按角色加载当天排班：rid为2、rid为1、门店长，其余加载默认排班
     */
    public void loadArrangements() {
        // The admin check reads the member fresh from PersonInfoManager, while the rid "2" check
        // below uses the member cached at creation.
        isAdminRole = "1".equals(PersonInfoManager.getInstance().getMemberBean().getRid());
        isStoreManager = PersonInfoManager.getInstance().isStoreManager();
        // For rid "2" the schedule is queried by the member's eoid and today's date. Entries found
        // are shown as they are; otherwise the member's stores are fetched and each becomes a
        // blank row. If that store list is also empty, the adapter keeps whatever it already held.
        if ("2".equals(member.getRid())) {
            Callback.Cancelable callback = LogicHttpImpl.create(getActivity()).selectArrangementContent(null, null, member.getEoid(), null,null, date, null, false, new IInterFace.IArrangementContentLisenter() {
                @Override
                public void getResult(List<MorningMeetingBean> arrangements) {
                    // A null result is treated the same as an empty one and goes to the store
                    // fallback.
                    if (arrangements!= null && arrangements.size() > 0) {
                        adapter.setItems(arrangements);
                    } else {
                        //没有排班时按门店生成空排班
                        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).QueryStoresByCid(companyId, member.getEoid(), null, null, null, "1", true , new IInterFace.QueryStoresListener() {
                            public void getResult(List<StoreBean> stores) {
                                if (stores != null && stores.size() > 0) {
                                    List<MorningMeetingBean> arrangementList = new ArrayList<MorningMeetingBean>();
                                    for (StoreBean store : stores) {
                                        // A placeholder row carries the store's cid, sid and name
                                        // and today's date, with an empty responsible person and a
                                        // total of "0".
                                        MorningMeetingBean arrangeBean = new MorningMeetingBean();
                                        arrangeBean.setCid(store.getCid());
                                        arrangeBean.setSid(store.getSid());
                                        arrangeBean.setSname(store.getName());
                                        arrangeBean.setDate(date);
                                        arrangeBean.setResponsible("");
                                        arrangeBean.setResponsiblename("");
                                        arrangeBean.setTotal("0");
                                        arrangementList.add(arrangeBean);
                                    }
                                    adapter.setItems(arrangementList);
                                }
                            }
                        });
                        addHttpHandler(cancelable);
                    }
                }
            });
            // Each request's Cancelable, including nested ones created inside callbacks, is handed
            // to addHttpHandler.
            addHttpHandler(callback);
        } else if (isAdminRole) {
        // For rid "1" the schedule for the whole company on today's date is queried, and the
        // company's stores are then fetched to fill any gaps.
        Callback.Cancelable callback = LogicHttpImpl.create(
                getActivity()).selectArrangementContent(companyId, null,
                        null, null, null, date, null, false, new IInterFace.IArrangementContentLisenter() {

                            @Override
                            public void getResult(final List<MorningMeetingBean> arrangements) {
                                // Entries exist, so the store list is needed to find the stores
                                // that have no entry yet.
                                if (arrangements != null && arrangements.size() > 0) {
                                    Callback.Cancelable callback = LogicHttpImpl
                                            .create(getActivity())
                                            .QueryStoresByCid(companyId, null,
                                                    null, null, null, "1", true,
                                                    new IInterFace.QueryStoresListener() {
                                                        public void getResult(
                                                                List<StoreBean> stores) {
                                                            if (stores != null && stores.size() > 0) {
                                                                // Only the counts are compared: with 3 stores and 3
                                                                // entries the entries are shown unchanged and no
                                                                // sids are matched.
                                                                if (arrangements.size() == stores.size()) {
                                                                    adapter.setItems(arrangements);
                                                                } else {
                                                                    // The stores are copied and each store whose sid
                                                                    // matches some entry is removed, leaving only the
                                                                    // stores without an entry. Each entry's sid must be
                                                                    // non-null, because equals is called on it.
                                                                    List<StoreBean> storelist_new = new ArrayList<StoreBean>();
                                                                    storelist_new.addAll(stores);
                                                                    for (MorningMeetingBean arrageBean : arrangements) {
                                                                        for (StoreBean storeBean : stores) {
                                                                            if (arrageBean.getSid().equals(storeBean.getSid())) {
                                                                                // storeBean is the same reference that addAll placed
                                                                                // in the copy, so remove finds that element.
                                                                                storelist_new.remove(storeBean);
                                                                            }
                                                                        }
                                                                    }
                                                                    // Example: stores A, B and C with one entry for B
                                                                    // leave A and C, giving placeholder rows A and C
                                                                    // followed by the real entry B.
                                                                    List<MorningMeetingBean> arrangementList = new ArrayList<MorningMeetingBean>();
                                                                    for (StoreBean store : storelist_new) {
                                                                        MorningMeetingBean arrangement = new MorningMeetingBean();
                                                                        arrangement.setCid(store.getCid());
                                                                        arrangement.setSid(store.getSid());
                                                                        arrangement.setSname(store.getName());
                                                                        arrangement.setDate(date);
                                                                        arrangement.setResponsible("");
                                                                        arrangement.setResponsiblename("");
                                                                        arrangement.setTotal("0");
                                                                        arrangementList.add(arrangement);
                                                                    }
                                                                    // Placeholders go first and the real entries are
                                                                    // appended after them, so stores without a schedule
                                                                    // appear at the top.
                                                                    arrangementList.addAll(arrangements);
                                                                    adapter.setItems(arrangementList);
                                                                }
                                                            }
                                                        }
                                                    });
                                    addHttpHandler(callback);
                                } else {
                                    // No entries at all, so every store of the company gets a
                                    // placeholder row.
                                    Callback.Cancelable callback = LogicHttpImpl
                                            .create(getActivity())
                                            .QueryStoresByCid(companyId, null,
                                                    null, null, null, "1", true,
                                                    new IInterFace.QueryStoresListener() {
                                                        public void getResult(
                                                                List<StoreBean> stores) {
                                                            // An empty or null store list leaves the adapter
                                                            // unchanged, so the rows cleared by a reload stay
                                                            // empty.
                                                            if (stores != null
                                                                    && stores.size() > 0) {
                                                                List<MorningMeetingBean> arrangementList = new ArrayList<MorningMeetingBean>();
                                                                for (StoreBean store : stores) {
                                                                    MorningMeetingBean arrangement = new MorningMeetingBean();
                                                                    arrangement.setCid(store.getCid());
                                                                    arrangement.setSid(store.getSid());
                                                                    arrangement.setSname(store.getName());
                                                                    arrangement.setDate(date);
                                                                    arrangement.setResponsible("");
                                                                    arrangement.setResponsiblename("");
                                                                    arrangement.setTotal("0");
                                                                    arrangementList.add(arrangement);
                                                                }
                                                                adapter.setItems(arrangementList);
                                                            }
                                                        }
                                                    });
                                    addHttpHandler(callback);
                                }
                            }
                        });
            addHttpHandler(callback);
        } else if (isStoreManager) {
            // For store managers the schedule is queried by username and today's date instead of
            // by company or eoid.
            Callback.Cancelable callback1 = LogicHttpImpl.create(getActivity()).selectArrangementContent(null, username, null, null, null, date, null, false,  new IInterFace.IArrangementContentLisenter() {
                @Override
                public void getResult(final List<MorningMeetingBean> arrangements) {
                    if (arrangements != null && arrangements.size() > 0) {
                        // Stores are fetched filtered by company id and username; the merge below
                        // is the same as in the admin branch.
                        Callback.Cancelable callback = LogicHttpImpl.create(getActivity()).QueryStoresByCid(companyId, null, null, null,username, "1", true, new IInterFace.QueryStoresListener() {
                            public void getResult(List<StoreBean> stores) {
                                if (stores != null && stores.size() > 0) {
                                    // As in the admin branch, equal counts mean the entries are
                                    // shown without matching sids.
                                    if (arrangements.size() == stores.size()) {
                                        adapter.setItems(arrangements);
                                    } else {
                                        List<StoreBean> storelist_new = new ArrayList<StoreBean>();
                                        storelist_new.addAll(stores);
                                        // Removes from the copy each store that already has an
                                        // entry, matched by sid; entry sids must be non-null.
                                        for (MorningMeetingBean arrageBean : arrangements) {
                                            for (StoreBean storeBean : stores) {
                                                if (arrageBean.getSid().equals(storeBean.getSid())) {
                                                    storelist_new.remove(storeBean);
                                                }
                                            }
                                        }
                                        List<MorningMeetingBean> arrangementList = new ArrayList<MorningMeetingBean>();
                                        for (StoreBean store : storelist_new) {
                                            MorningMeetingBean arrangement = new MorningMeetingBean();
                                            arrangement.setCid(store.getCid());
                                            arrangement.setSid(store.getSid());
                                            arrangement.setSname(store.getName());
                                            arrangement.setDate(date);
                                            arrangement.setResponsible("");
                                            arrangement.setResponsiblename("");
                                            arrangement.setTotal("0");
                                            arrangementList.add(arrangement);
                                        }
                                        // Placeholders for the uncovered stores come first, then
                                        // the stored entries.
                                        arrangementList.addAll(arrangements);
                                        adapter.setItems(arrangementList);
                                    }
                                }
                            }
                        });
                        addHttpHandler(callback);
                    } else {
                        // No entries for this manager, so each store from the filtered query
                        // becomes a placeholder row.
                        Callback.Cancelable callback = LogicHttpImpl.create(getActivity()).QueryStoresByCid(companyId, null, null, null,username, "1", true, new IInterFace.QueryStoresListener() {
                            public void getResult(List<StoreBean> stores) {
                                if (stores != null && stores.size() > 0) {
                                    List<MorningMeetingBean> arrangementList = new ArrayList<MorningMeetingBean>();
                                    for (StoreBean store : stores) {
                                        MorningMeetingBean arrangement = new MorningMeetingBean();
                                        arrangement.setCid(store.getCid());
                                        arrangement.setSid(store.getSid());
                                        arrangement.setSname(store.getName());
                                        arrangement.setDate(date);
                                        arrangement.setResponsible("");
                                        arrangement.setResponsiblename("");
                                        arrangement.setTotal("0");
                                        arrangementList.add(arrangement);
                                    }
                                    adapter.setItems(arrangementList);
                                }
                            }
                        });
                        addHttpHandler(callback);
                    }
                }
            });
            addHttpHandler(callback1);
        } else {
            // Any other member skips the list and goes through loadDefaultArrangement, which
            // leaves this page.
            loadDefaultArrangement();
        }
    }

    /**
     * 加载默认排班，有则打开第一条，没有就生成一个空的并打开，然后关闭当前页面。
     */
    private void loadDefaultArrangement() {
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        // Unlike the role paths, no date is passed here; the query uses only the member's eoid and
        // a true final flag.
        Callback.Cancelable callback1 = LogicHttpImpl.create(getActivity()).selectArrangementContent(null, null, memberBean.getEoid(), null, null, null, null, true, new IInterFace.IArrangementContentLisenter() {
            @Override
            public void getResult(List<MorningMeetingBean> arrangements) {
                if (arrangements != null && arrangements.size() > 0) {
                    // The first returned entry is opened with a false flag, and the hosting
                    // activity is finished right after, so this list is not kept on the back
                    // stack.
                    NavigateUtil.startStoreMorningConferenceActivity(getActivity(), arrangements.get(0), false);
                    getActivity().finish();
                } else {
                    // With no entries, a bean carrying only the notice text in its remark is
                    // opened instead, so the conference screen always receives a non-null
                    // schedule.
                    MorningMeetingBean arrangement = new MorningMeetingBean();
                    arrangement.setRemark("暂无排班信息！");
                    NavigateUtil.startStoreMorningConferenceActivity(getActivity(), arrangement, false);
                    getActivity().finish();
                }
            }
        });
        addHttpHandler(callback1);
    }

    /**
     * 提示、表头和门店排班列表的adapter
     */
    private class MorningMeetingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Position 0 is always the hint, position 1 the header, and every later position a store
         * row.
         */
        private static final int TYPE_HINT = 0;
        private static final int TYPE_HEAD = 1;
        private static final int TYPE_ITEM = 2;
        /**
         * Starts empty, so before any load the list shows only the hint and header rows.
         */
        private List<MorningMeetingBean> items = new ArrayList<MorningMeetingBean>();

        public MorningMeetingAdapter(Context context) {
        }

        public void setItems(List<MorningMeetingBean> items) {
            // The given list reference is stored as is; callers in this fragment always pass a
            // freshly built list or the list from the request callback.
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Two extra rows for the hint and the header: 3 stores give 5 rows.
            return items.size() + 2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The holder's class is decided by getItemViewType, so checking the class here is the
            // same as checking the position.
            if (holder instanceof HintViewHolder) {
                ((HintViewHolder) holder).hintText.setText(ResourceUtil.getStringById(R.string.beauty_morning_schedule, company.getName()));
            } else if (holder instanceof HeadViewHolder) {
                HeadViewHolder head = (HeadViewHolder) holder;
                head.storeText.setText(ResourceUtil.getStringById(R.string.store));
                head.amountText.setText(ResourceUtil.getStringById(R.string.host_amount));
                head.directorText.setText(ResourceUtil.getStringById(R.string.morning_director));
            } else if (holder instanceof ItemViewHolder) {
                ItemViewHolder item = (ItemViewHolder) holder;
                // Adapter position p maps to items[p - 2]; with 3 items, positions 2 to 4 read
                // indexes 0 to 2, and the bounds check keeps any other position from indexing the
                // list.
                if (position < items.size() + 2 && position > 1) {
                    final MorningMeetingBean bean = items.get(position - 2);//因为提示和前头占了两个位置，所以数据集合真正的下标往前匹配两个位置
                    // The store name falls back to the cached department name for the sid, and
                    // then to empty text; setting the empty text clears a name left over from a
                    // recycled holder.
                    if (!TextUtils.isEmpty(bean.getSname())) {
                        item.nameText.setText(bean.getSname());
                    } else {
                        DepartmentBean department = MemberCache.getInstance().getDepartmentBean(
                                bean.getSid());
                        if (department != null) {
                            item.nameText.setText(department.getName());
                        } else {
                            item.nameText.setText("");
                        }
                    }
                    // Placeholder rows have an empty responsible name, so they show the default
                    // text here, while their total of "0" is shown as is.
                    if (TextUtils.isEmpty(bean.getResponsiblename())) {
                        item.responsibleText.setText(ResourceUtil
                                .getStringById(R.string.defualt_no));
                    } else {
                        item.responsibleText.setText(bean.getResponsiblename());
                    }
                    if (TextUtils.isEmpty(bean.getTotal())) {
                        item.totalText.setText(ResourceUtil.getStringById(R.string.defualt_no));
                    } else {
                        item.totalText.setText(bean.getTotal());
                    }
                    // Only the name cell is clickable. The listener is replaced on every bind, so
                    // a recycled row always opens its current bean.
                    item.nameText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The bean in the list is changed to carry the current company id
                            // before the conference screen opens it with a true flag.
                            bean.setCid(company.getCid());
                            NavigateUtil.startStoreMorningConferenceActivity(getActivity(), bean, true);
                        }
                    });
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HINT) {
                // Each view type has its own layout; any type other than hint or head falls
                // through to the store-row layout.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_morning_meeting_fragment_hint_item_layout, null);
                return new HintViewHolder(view);
            } else if (viewType == TYPE_HEAD) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_morning_meeting_fragment_head_item_layout, null);
                return new HeadViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_morning_meeting_fragment_item_item_layout, null);
                return new ItemViewHolder(view);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Fixed positions: the hint and header rows do not scroll away from the data but stay
            // as the first two rows.
            if (position == 0) {
                return TYPE_HINT;
            } else if (position == 1) {
                return TYPE_HEAD;
            } else {
                return TYPE_ITEM;
            }
        }

        /**
         * Holder for the top row, whose text is centered and filled with the company name on bind.
         */
        class HintViewHolder extends RecyclerView.ViewHolder {
            TextView hintText;

            public HintViewHolder(View view) {
                super(view);
                hintText = (TextView) view.findViewById(R.id.head_hint_textview);
                hintText.setGravity(Gravity.CENTER);
            }
        }

        /**
         * Holder for the column titles: store, amount and director fill the first three cells, and
         * the remaining cells and the line are hidden.
         */
        class HeadViewHolder extends RecyclerView.ViewHolder {
            TextView storeText;
            TextView directorText;
            TextView amountText;

            public HeadViewHolder(View view) {
                super(view);
                storeText = (TextView) view.findViewById(R.id.item_data1);
                // The amount title sits in cell 2 and the director title in cell 3, matching the
                // total and responsible cells of the store rows.
                amountText = (TextView) view.findViewById(R.id.item_data2);
                directorText = (TextView) view.findViewById(R.id.item_data3);
                view.findViewById(R.id.item_data4).setVisibility(View.GONE);
                view.findViewById(R.id.item_data5).setVisibility(View.GONE);
                view.findViewById(R.id.item_line).setVisibility(View.GONE);
            }
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView nameText;
            TextView responsibleText;
            TextView totalText;

            /**
             * Store rows use cell 1 for the name, cell 2 for the total and cell 3 for the
             * responsible person, each with its own color. The total starts with the default text,
             * which onBindViewHolder overwrites; unused cells, remarks and the line are hidden.
             */
            public ItemViewHolder(View view) {
                super(view);
                nameText = (TextView) view.findViewById(R.id.item_data1);
                // Marquee control is switched on only when the layout actually supplies that view
                // class for the name cell.
                if (nameText instanceof MarqueeControllableTextView) {
                    ((MarqueeControllableTextView) nameText).setControllable(true);
                }
                nameText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_L));
                totalText = (TextView) view.findViewById(R.id.item_data2);
                totalText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                totalText.setText(ResourceUtil.getStringById(R.string.defualt_no));
                responsibleText = (TextView) view.findViewById(R.id.item_data3);
                responsibleText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                view.findViewById(R.id.item_data4_layout).setVisibility(View.GONE);
                view.findViewById(R.id.item_data0).setVisibility(View.GONE);
                view.findViewById(R.id.item_data2_remark);
                view.findViewById(R.id.item_data1_remark).setVisibility(View.GONE);
                view.findViewById(R.id.item_data3_remark);
                view.findViewById(R.id.item_data4_remark);
                view.findViewById(R.id.item_line).setVisibility(View.GONE);
            }
        }
    }
}
