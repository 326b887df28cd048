/*
 * Shows one library of text snippets as two lists: a category list and a paged list of entries for
 * the selected category. loadLibraryList fetches the categories once the activity exists, and
 * loadPage then fetches pages of 20 entries and appends them to pageDataMap, whose lists the
 * content adapter displays directly. The favorites library ("收藏") takes its first page through a
 * chain of three requests in loadFavorites, while the "小程序" category builds a single entry from a
 * link lookup instead of paging. Picking an entry opens FullScreenEditSoftActivity1 with request
 * code 1457, and the chosen text is returned to the host activity as its result before it
 * finishes.
 */
package com.ralrimex.workgroup.softtalk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.phrase.ArrayListAdapter;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.AdvertorialLibraryBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.views.AutoListView;
import com.ralrimex.wq.message.R;

import debug.MainApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.xutils.common.Callback;

/**
 * 广告库子项
 */
public class AdvertorailLibraryItemFragment extends BaseFragment {
    /**
     * Inflated in onCreateView; initViews looks up every child view inside it, so initViews can
     * only run after onCreateView has returned.
     */
    private View rootView;
    /**
     * Shown, with hintTextView hidden, once a non-empty category list arrives; when the category
     * list is empty the two are swapped.
     */
    private LinearLayout contentLayout;//主布局
    private TextView hintTextView;//提示控件
    /**
     * Replaces contentListView when the selected category has no entries at all, or when a mini
     * program lookup returns nothing.
     */
    private TextView subHintTextView;

    private ListView typeListView; // 软文库分类列表
    /**
     * Highlights the row whose index equals selectedPosition; the caller must notify it after
     * changing the index.
     */
    private LibraryTypeAdapter typeAdapter;

    private AutoListView contentListView; // 分类内容
    /**
     * Holds the same list object that pageDataMap stores for the shown category, so appending a
     * page to that list and notifying is enough to show it.
     */
    private LibraryItemAdapter contentAdapter;

    /**
     * Pages already loaded, keyed by category position in the type list. Each list grows as pages
     * are appended, and its size, less any favorites placed in front, is the offset of the next
     * page. For example, after 20 items the next request uses offset "20".
     */
    private SparseArray<List<AdvertorialLibraryBean>> pageDataMap = new SparseArray<>(); // 分页数据容器
    /**
     * Index into libraryBeans and key into pageDataMap. onLoad reads it, so a load-more request
     * always targets the category that is currently shown.
     */
    private int selectedPosition; // 选中的分类序号
    /**
     * Set by loadFavorites and placed in front of the first favorites page. onLoad subtracts its
     * size so the server offset counts only paged entries.
     */
    private List<AdvertorialLibraryBean> favorList = null; // 收藏数据
    /**
     * Compared against the fixed names "企业软文", "收藏" and "问候" to choose request parameters and how
     * rows are drawn.
     */
    private String libraryType; // 软文类别
    private String branchSid; // 部门id
    /**
     * Only the exact value "1" switches on direct-send mode and the content-only result in
     * onActivityResult; null or any other value keeps the editor flow.
     */
    private String isNewVersion; // 是否新版本
    /**
     * Categories in display order. Row positions in typeAdapter index this list and pageDataMap
     * alike, so the three must stay in step.
     */
    private List<AdvertorialLibraryBean> libraryBeans;

    /**
     * The framework uses this constructor when it recreates the fragment. libraryType and
     * branchSid are set by the one-argument constructor and restored from saved state.
     */
    public AdvertorailLibraryItemFragment() {
    }

    /**
     * branchSid comes from the preference "selectBranchSid", with an empty string when it is
     * unset. libraryBeans is created here and created again in initDataWhenOnCreate.
     */
    @SuppressLint("ValidFragment")
    public AdvertorailLibraryItemFragment(String libraryType) {
        this.libraryType = libraryType;
        branchSid = SystemPreferences.getString("selectBranchSid", "");
        libraryBeans = new ArrayList<>();
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        selectedPosition = 0;
        libraryBeans = new ArrayList<>();
        pageDataMap = new SparseArray<>();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The argument key is "isnewversion"; without arguments isNewVersion stays null and
            // the editor flow is used.
            isNewVersion = arguments.getString("isnewversion");
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("libraryType", libraryType);
        outState.putString("branchSid", branchSid);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.advertorail_libraty_item_fragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores only when libraryType is still null, which is the case when the framework
        // recreated the fragment through the empty constructor.
        if (libraryType == null && savedInstanceState != null) {
            libraryType = savedInstanceState.getString("libraryType");
            branchSid = savedInstanceState.getString("branchSid");
        }
        // On first launch this returns before initViews, so no view is bound, no listener is set
        // and nothing is loaded.
        if (MainApplication.getInstance().isFirstLaunch()) return;
        // 初始化界面
        initViews();
        // 加载软文库列表
        loadLibraryList();
    }

    private void initViews() {
        contentLayout = (LinearLayout) rootView.findViewById(com.quarefen.zerocode.R.id.main_layout);
        hintTextView = (TextView) rootView.findViewById(R.id.hint_text_view);
        subHintTextView = (TextView) rootView.findViewById(R.id.sub_hint_text_view);
        // 分类列表
        typeListView = (ListView) rootView.findViewById(R.id.type_listview);
        typeListView.setDivider(null);
        typeAdapter = new LibraryTypeAdapter(getActivity());
        typeListView.setAdapter(typeAdapter);
        typeAdapter.notifyDataSetChanged();
        // 内容
        contentListView = (AutoListView) rootView.findViewById(R.id.content_listview);
        contentAdapter = new LibraryItemAdapter(getActivity());
        // Decides whether each content row shows the direct-send and edit-send buttons.
        contentAdapter.setDirectSendMode(!TextUtils.isEmpty(isNewVersion) && isNewVersion.equals("1"));
        // Matches the "20" page size passed to every loadPage call, which AutoListView can compare
        // with the size of each result.
        contentListView.setPageSize(20);
        contentListView.setAdapter(contentAdapter);
        contentAdapter.notifyDataSetChanged();
        // 分类点击监听
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Must be set before the cache lookup below, because the lookup and loadPage both
                // key on selectedPosition.
                selectedPosition = position;
                typeAdapter.setSelectedIndex(position);
                typeAdapter.notifyDataSetChanged();
                String typeName = "";
                if (libraryBeans != null) {
                    // Category names come from libraryBeans, which has the same order as the rows
                    // in typeAdapter.
                    typeName = libraryBeans.get(position).getLibrarytype();
                }
                // A category is served from cache when it holds at least one item. With no
                // cached item it is fetched again from an offset equal to that size, and
                // the new page is appended. The "小程序" category never stores anything here, so
                // clicking it always fetches again.
                if (pageDataMap.get(selectedPosition) != null && pageDataMap.get(selectedPosition).size() > 0) {
                    contentAdapter.setList((ArrayList<AdvertorialLibraryBean>) pageDataMap.get(selectedPosition));
                } else {
                    if (pageDataMap.get(selectedPosition) == null) {
                        pageDataMap.put(selectedPosition, new ArrayList<AdvertorialLibraryBean>());
                    }
                    // An empty cached list gives offset "0", for example, so the first page of
                    // that category is requested.
                    String offset = String.valueOf(pageDataMap.get(position).size());
                    loadPage(typeName, selectedPosition, offset, "20");
                }
            }
        });
        contentListView.onLoadComplete();
        contentListView.setOnLoadListener(new AutoListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Worked case for favorites: 3 favorites in front of a first page of 20 leaves 23
                // cached entries, and 23 − 3 = 20 is sent as the offset. The clamp keeps the
                // offset from going below 0.
                int size = pageDataMap.get(selectedPosition).size();
                if (libraryType.equals("收藏") && favorList != null) {
                    size -= favorList.size();
                }
                String offset = String.valueOf(size < 0 ? 0 : size);
                loadPage(libraryBeans.get(selectedPosition).getLibrarytype(), selectedPosition, offset, "20");
            }
        });
        // 软文点击编辑功能
        contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item through the view's adapter rather than through contentAdapter, so
                // the position is resolved by the list view's own adapter.
                AdvertorialLibraryBean bean = (AdvertorialLibraryBean) parent.getAdapter().getItem(position);
                // A mini program entry whose link is not open is ignored here, so no editor opens
                // for it; every other entry opens the editor.
                if (!TextUtils.isEmpty(bean.getLibrarytype()) && bean.getLibrarytype().equals("小程序")
                        && !bean.isSmallpisopen()) {
                    return;
                }
                openEditor(bean);
            }
        });
    }

    /**
     * Starts the editor in edit-only mode with the entry as a Serializable extra. The request code
     * 1457 is the one onActivityResult checks.
     */
    private void openEditor(AdvertorialLibraryBean bean) {
        Intent intent = new Intent(getActivity(), FullScreenEditSoftActivity1.class);
        intent.putExtra("adver", bean);
        intent.putExtra("isOnlyEdit", true);
        intent.putExtra("editContent", true);
        startActivityForResult(intent, 1457);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1457 with non-null result data is handled; the result code is not checked.
        if (requestCode == 1457 && data != null) {
            AdvertorialLibraryBean bean = (AdvertorialLibraryBean) data.getSerializableExtra("adver");
            // In direct-send mode only the edited content string goes back, placed on the host
            // activity's own launch intent. Otherwise the whole entry is returned under
            // "advertorial_library_bean". Both paths finish the host activity.
            if (!TextUtils.isEmpty(isNewVersion) && isNewVersion.equals("1")) {
                Intent venueIntent = getActivity().getIntent();
                venueIntent.putExtra("content", bean.getContent());
                getActivity().setResult(Activity.RESULT_OK, venueIntent);
                getActivity().finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("advertorial_library_bean", bean);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }

    private void loadLibraryList() {
        // A company id is sent only for the enterprise library. Offset and page size are null
        // here, so this request returns the category list rather than a page.
        String cid = null;
        if (libraryType.equals("企业软文")) {
            cid = PersonInfoManager.getInstance().getCompanyBean().getCid();
        }
        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectAdvertorialLibrary(libraryType, // 软文库类型
                null,// sousuo soso
                null, // memberid
                cid, // cid
                branchSid, // branchid
                null,
                null,
                false,
                new IInterFace.IAdvertorialLibraryLisenter() {
                    @Override
                    public void getResult(List<AdvertorialLibraryBean> list) {
                        if (list != null && list.size() > 0) {
                            ViewUtil.hide(hintTextView);
                            ViewUtil.show(contentLayout);
                            // On weekends the "周末" category is moved to the front and the ones
                            // before it shift right by one. For example, [A, B, 周末, C] becomes
                            // [周末, A, B, C]. Only the first match is moved.
                            if (libraryType.equals("问候") && DateUtil.isWeekEnd()) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getLibrarytype().equals("周末")) {
                                        AdvertorialLibraryBean temp = list.get(i);
                                        for (int j = i; j > 0; j--) {
                                            list.set(j, list.get(j - 1));
                                        }
                                        list.set(0, temp);
                                        break;
                                    }
                                }
                            }
                            // libraryBeans gets the elements, while typeAdapter keeps the list
                            // object itself; both end up in the same order.
                            libraryBeans.addAll(list);
                            typeAdapter.setItems(list);
                            // Creates an empty page list for every category so that later
                            // pageDataMap.get(position) calls in loadPage and onLoad are not null.
                            for (int i = 0; i < list.size(); i++) {
                                pageDataMap.put(i, new ArrayList<AdvertorialLibraryBean>());
                            }
                            // Loads the first category at offset "0". selectedPosition is 0 here
                            // because initDataWhenOnCreate reset it.
                            loadPage(libraryBeans.get(0).getLibrarytype(), selectedPosition, "0", "20");
                        } else {
                            ViewUtil.show(hintTextView);
                            ViewUtil.hide(contentLayout);
                        }
                    }
                });
        addHttpHandler(cancelable);
    }

    /**
     * Runs three requests in sequence: the favorite ids, the entries for those ids, then the first
     * page of the member's own entries. Each request starts only inside the previous callback, and
     * each is registered with addHttpHandler.
     */
    private void loadFavorites(final int position) {
        Callback.Cancelable favorCancelable = LogicHttpImpl.create(getActivity()).getAdvertorialLibraryFavorId(branchSid, false,
                new IInterFace.IAdvertorialLibraryFavorLisenter() {
                    @Override
                    public void getResult(String favorLibraryIds) {
                        // With an empty id string no further request is made, so the favorites
                        // category shows nothing new for this call.
                        if (!TextUtils.isEmpty(favorLibraryIds)) {
                            Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectAdvertorialLibraryByIds(favorLibraryIds, branchSid, false, new IInterFace.IAdvertorialLibraryLisenter() {
                                @Override
                                public void getResult(List<AdvertorialLibraryBean> list) {
                                    // A null result keeps any earlier favorList, and the page
                                    // request below runs either way.
                                    if (list != null) {
                                        favorList = list;
                                    }
                                    // Requests the first page of 20 with the member's username and
                                    // company id and no search term.
                                    Callback.Cancelable cancelable1 = LogicHttpImpl.create(getActivity()).selectAdvertorialLibrary(libraryType,
                                            null,
                                            PersonInfoManager.getInstance().getMemberBean().getUsername(),
                                            PersonInfoManager.getInstance().getCompanyBean().getCid(),
                                            branchSid,
                                            "0",
                                            "20",
                                            false,
                                            new IInterFace.IAdvertorialLibraryLisenter() {
                                                @Override
                                                public void getResult(List<AdvertorialLibraryBean> list) {
                                                    if (list == null) {
                                                        list = new ArrayList<AdvertorialLibraryBean>();
                                                    }
                                                    // Favorites go in front of the page. With 3
                                                    // favorites and 20 page entries, 23 rows are
                                                    // appended to the cached list and 23 is passed to
                                                    // setResultSize.
                                                    if (libraryType.equals("收藏") && favorList != null) {
                                                        list.addAll(0, favorList);
                                                    }
                                                    if (list.size() > 0) {
                                                        ViewUtil.hide(subHintTextView);
                                                        ViewUtil.show(contentListView);
                                                        pageDataMap.get(position).addAll(list);
                                                        contentAdapter.setList((ArrayList<AdvertorialLibraryBean>) pageDataMap.get(position));
                                                        contentListView.onLoadComplete();
                                                        contentListView.setResultSize(list.size());
                                                        contentAdapter.notifyDataSetChanged();
                                                    } else {
                                                        ViewUtil.show(subHintTextView);
                                                        ViewUtil.hide(contentListView);
                                                    }
                                                }
                                            });
                                    addHttpHandler(cancelable1);
                                }
                            });
                            addHttpHandler(cancelable);
                        }
                    }
                });
        addHttpHandler(favorCancelable);
    }

    /**
     * Fetches one page for the category at position and appends it to that category's cache. The
     * name decides the path: "小程序" builds one entry from a link lookup, the favorites library
     * sends its first page through loadFavorites, and every other case uses one paged request.
     */
    private void loadPage(final String name, final int position, String offset, String pageSize) {
        String soso = name;
        if (name.equals("小程序")) {
            Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).getSmallProjectUrl(PersonInfoManager.getInstance().getMemberBean().getUsername(), false, new IInterFace.IGetSmallProjectUrlLisenter() {
                @Override
                public void getUrl(String data) {
                    if (!TextUtils.isEmpty(data)) {
                        boolean isOpen = false;
                        String contentPre = "";
                        try {
                            org.json.JSONObject json = new org.json.JSONObject(data);
                            // A missing "success" key or a JSON error leaves isOpen false and the
                            // content empty, and the entry is still shown.
                            if (!json.isNull("success")) {
                                isOpen = json.getBoolean("success");
                                if (isOpen) {
                                    contentPre = "点击下方链接访问我的微信小程序\n" + json.getString("openlink");
                                } else {
                                    contentPre = "您暂未开通微信小程序，前往微信关注公众号《示例服务号》开通";
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ViewUtil.hide(subHintTextView);
                        ViewUtil.show(contentListView);
                        List<AdvertorialLibraryBean> listTemp = new ArrayList<>();
                        AdvertorialLibraryBean bean = new AdvertorialLibraryBean();
                        bean.setLibrarytype("小程序");
                        bean.setTitle("小程序");
                        bean.setContent(contentPre);
                        bean.setSmallpisopen(isOpen);
                        listTemp.add(bean);
                        // This single-entry list is never stored in pageDataMap, which is why the
                        // category is fetched again on every click.
                        contentAdapter.setList((ArrayList<AdvertorialLibraryBean>) listTemp);
                        contentListView.onLoadComplete();
                        // A result size of 1 is below the page size of 20, so the list is told
                        // there is only this one row.
                        contentListView.setResultSize(1);
                        contentAdapter.notifyDataSetChanged();
                    } else {
                        ViewUtil.show(subHintTextView);
                        ViewUtil.hide(contentListView);
                    }
                }
            });
            addHttpHandler(cancelable);
            return;
        }
        String cid = null;
        String membrid = null;
        // The enterprise and favorites libraries add the company id. Favorites also drop the
        // category search term and send the member's username instead.
        if (libraryType.equals("企业软文") || libraryType.equals("收藏")) {
            if (libraryType.equals("收藏")) {
                soso = null;
                membrid = PersonInfoManager.getInstance().getMemberBean().getUsername();
                // The favorites first page goes through loadFavorites so favorites can be put in
                // front. Only later pages, with a non-zero offset, use the generic request below.
                if (offset.equals("0")) {
                    loadFavorites(position);
                    return;
                }
            }
            cid = PersonInfoManager.getInstance().getCompanyBean().getCid();
        }
        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectAdvertorialLibrary(libraryType,
                soso,
                membrid,
                cid,
                branchSid,
                offset,
                pageSize,
                false,
                new IInterFace.IAdvertorialLibraryLisenter() {
                    @Override
                    public void getResult(List<AdvertorialLibraryBean> list) {
                        // There are three outcomes. A non-empty page is appended. An empty page on
                        // a non-empty cache ends paging with result size 0. An empty page on an
                        // empty cache shows subHintTextView.
                        if (list != null && list.size() > 0) {
                            ViewUtil.hide(subHintTextView);
                            ViewUtil.show(contentListView);
                            pageDataMap.get(position).addAll(list);
                            contentAdapter.setList((ArrayList<AdvertorialLibraryBean>) pageDataMap.get(position));
                            contentListView.onLoadComplete();
                            contentListView.setResultSize(list.size());
                            contentAdapter.notifyDataSetChanged();
                        } else if (pageDataMap.get(position).size() > 0) {
                            contentListView.onLoadComplete();
                            contentListView.setResultSize(0);
                        } else {
                            ViewUtil.show(subHintTextView);
                            ViewUtil.hide(contentListView);
                        }
                    }
                });
        addHttpHandler(cancelable);
    }

    /**
     * Caches the name view and the bottom divider of a category row, so recycled rows skip the
     * view lookups.
     */
    public class TypeViewHolder {
        TextView textView;
        View divider;
    }

    /**
     * 类别列表适配器
     */
    public class LibraryTypeAdapter extends BaseAdapter {
        private List<AdvertorialLibraryBean> items = null;
        private Context context = null;
        private int selectedIndex = 0;

        public LibraryTypeAdapter(Context context) {
            this.context = context;
            items = new ArrayList<>();
        }

        public void setItems(List<AdvertorialLibraryBean> items) {
            // Keeps the caller's list object rather than a copy, so later changes to that list
            // show up after the next notify.
            this.items = items;
            notifyDataSetChanged();
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Does not notify by itself; the category click handler calls notifyDataSetChanged right
         * after.
         */
        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            TypeViewHolder holder = null;
            if (convertView == null) {
                holder = new TypeViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_sms_chatting_smslibs_listviewtype_item, null);
                holder.textView = (TextView) convertView.findViewById(R.id.sms_libs_listviewtype_item_tv);
                holder.divider = convertView.findViewById(R.id.bottom_divider);
                convertView.setTag(holder);
            } else {
                holder = (TypeViewHolder) convertView.getTag();
            }
            if (position == selectedIndex) {
                holder.textView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                holder.divider.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
            } else {
                holder.textView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                holder.divider.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
            }
            bindItemView(position, holder);
            return convertView;
        }

        private void bindItemView(int position, TypeViewHolder holder) {
            AdvertorialLibraryBean bean = items.get(position);
            holder.textView.setText(bean.getLibrarytype());
        }
    }

    /**
     * 项目内容适配器
     */
    private class LibraryItemAdapter extends ArrayListAdapter<AdvertorialLibraryBean> {
        private Activity activity;
        private boolean directSendMode;

        public LibraryItemAdapter(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        public void setDirectSendMode(boolean directSendMode) {
            this.directSendMode = directSendMode;
        }

        @Override
        public void setList(ArrayList<AdvertorialLibraryBean> list) {
            // Stores the given list object in mList, so the adapter and pageDataMap share one list
            // for the shown category.
            mList = list;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder = null;
            if (convertView == null) {
                holder = new ItemViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.subtitleslistview_item, null);
                holder.chineseText = (TextView) convertView.findViewById(R.id.chinese_tv);
                holder.englishText = (TextView) convertView.findViewById(R.id.english_tv);
                holder.sendButton = (TextView) convertView.findViewById(R.id.send);
                holder.editSendButton = (TextView) convertView.findViewById(R.id.editsend);
                holder.smallProjectButton = (TextView) convertView.findViewById(R.id.smallproject);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            bindItemView(position, holder);
            return convertView;
        }

        private void bindItemView(int position, ItemViewHolder holder) {
            final AdvertorialLibraryBean bean = mList.get(position);
            holder.chineseText.setText(bean.getTitle());
            // Titles are hidden for the greetings library ("问候") and for mini program entries;
            // every other row shows the title.
            if (libraryType.equals("问候") || bean.getLibrarytype().equals("小程序")) {
                holder.chineseText.setVisibility(View.GONE);
            } else {
                holder.chineseText.setVisibility(View.VISIBLE);
            }
            String content = bean.getContent();
            // Removes anything shaped like a tag from the content. For example, "<p>Hi</p>"
            // becomes "Hi".
            Pattern p = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(content);
            final String plainText = m.replaceAll("");
            holder.englishText.setText(plainText);
            if (directSendMode) {
                holder.sendButton.setVisibility(View.VISIBLE);
                holder.editSendButton.setVisibility(View.VISIBLE);
                holder.sendButton.setText("直发");
                holder.sendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Returns the tag-free text on the host activity's own intent and finishes
                        // it, so the editor is skipped.
                        Intent venueIntent = activity.getIntent();
                        venueIntent.putExtra("content", plainText);
                        activity.setResult(Activity.RESULT_OK, venueIntent);
                        activity.finish();
                    }
                });
                holder.editSendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openEditor(bean);
                    }
                });
            } else {
                holder.sendButton.setVisibility(View.GONE);
                holder.editSendButton.setVisibility(View.GONE);
            }
            // Each click requests the mini program link again. When it is open, the link text is
            // appended to the content after a blank line. It is either sent straight back to the
            // host or written into a copy of the bean and opened in the editor, so the bean held
            // in pageDataMap keeps its content.
            holder.smallProjectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).getSmallProjectUrl(PersonInfoManager.getInstance().getMemberBean().getUsername(), true, new IInterFace.IGetSmallProjectUrlLisenter() {
                        @Override
                        public void getUrl(String data) {
                            if (!TextUtils.isEmpty(data)) {
                                boolean isOpen = false;
                                String contentPre = "";
                                try {
                                    org.json.JSONObject json = new org.json.JSONObject(data);
                                    // The "success" flag decides the outcome. With true, the
                                    // "openlink" value is appended to the content. With false or a
                                    // missing flag, a hint dialog is shown instead.
                                    if (!json.isNull("success")) {
                                        isOpen = json.getBoolean("success");
                                        if (isOpen) {
                                            contentPre = "免费送一瓶798元的红酒，点击打开微信小程序领取\n" + json.getString("openlink");
                                        } else {
                                            contentPre = "您暂未开通微信小程序，前往微信关注公众号《示例服务号》开通";
                                        }
                                    }

                                    if (isOpen) {
                                        String contentTemp = bean.getContent() + "\n\n" + contentPre;
                                        if (directSendMode) {
                                            Intent venueIntent = AdvertorailLibraryItemFragment.this.getActivity().getIntent();
                                            venueIntent.putExtra("content", contentTemp);
                                            AdvertorailLibraryItemFragment.this.getActivity().setResult(Activity.RESULT_OK, venueIntent);
                                            AdvertorailLibraryItemFragment.this.getActivity().finish();
                                        } else {
                                            AdvertorialLibraryBean editBean = new Gson().fromJson(new Gson().toJson(bean), AdvertorialLibraryBean.class);
                                            editBean.setContent(contentTemp);
                                            openEditor(editBean);
                                        }
                                    } else {
                                        // The dialog's "去开通" button calls
                                        // NavigateUtil.startWechatApplication. No other button
                                        // gets a listener.
                                        ViewUtil.showHintDialog(getActivity(), contentPre, null, "去开通", null, null, null, new ViewUtil.onBottomBtnClickLisenter() {
                                            @Override
                                            public void onClick(View view) {
                                                NavigateUtil.startWechatApplication(AdvertorailLibraryItemFragment.this.getActivity());
                                            }
                                        }, null);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // An empty response gives only a toast; no content is sent and no
                                // editor opens.
                                showToast("小程序信息查询失败", false);
                            }
                        }
                    });
                    addHttpHandler(cancelable);
                }
            });
        }

        /**
         * Caches the title view, the content view and the three action buttons of a content row,
         * so recycled rows reuse them.
         */
        public class ItemViewHolder {
            public TextView chineseText;
            public TextView englishText;
            public TextView sendButton;
            public TextView editSendButton;
            public TextView smallProjectButton;
        }
    }
}
