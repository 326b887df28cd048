/*
 * Shows a list of WeChat fans, loaded per store or per username according to the signed-in
 * member's role, and lets eligible members assign an adviser or beautician or merge a fan into a
 * contact. Loading first shows any list held in ACache, then replaces it with the network result,
 * re-caches it and saves it through WechatFunsDao on a background thread. populateList rebuilds
 * the id map and search entries, flags "new" fans whose openid appears in per-user, per-store
 * preference strings, and places them first. buildTypeList then splits the list into merged and
 * plain sections. The fragment registers with EventBus in initDataWhenOnCreate and unregisters in
 * onDestroy, and reloads on fan-insert or fan-delete messages and on event id 233.
 */
package com.ralrimex.workgroup.WechatFuns.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pinyinsearch.model.SearchBufferInfo;
import com.pinyinsearch.util.LocalizeHelper;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.WechatFuns.dao.WechatFunsDao;
import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsBeans;
import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsTypeBean;
import com.ralrimex.workgroup.base.IFragmentPanelSwitch;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.dao.ContactDao;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.ACache;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.DoubleClickUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.xutils.common.Callback.Cancelable;
import org.xutils.common.task.AbsTask;
import org.xutils.x;

/**
 * Fills in the hooks of WechatFunsBaseListFragment, which owns the list view, data map, type list
 * and localize helper. It implements IFragmentPanelSwitch so a bottom tab bar can ask it which
 * local-panel icon to show.
 */
public class WechatFunsMainListFragment extends WechatFunsBaseListFragment implements IFragmentPanelSwitch {

    /**
     * Replaced with a new list on every populateList call. Entries for new fans are placed at the
     * front. buildTypeList and the tab-count runnable posted by populateList both read it.
     */
    private ArrayList<SearchBufferInfo> searchBufferInfos;
    private int avatarSizePx;
    /**
     * Rebuilt by buildTypeList and always holds exactly two sections: merged fans first, then
     * plain fans.
     */
    private List<WechatFunsTypeBean> typeBeans;
    /**
     * The list most recently handed to populateList from the cache or the network. buildTypeList
     * splits it, and clearNewConsumerMarks repopulates from it.
     */
    private List<WechatFunsBeans> wechatFunsList;
    /**
     * Taken from the "companyBean" argument. Its cid is part of every cache key and is sent with
     * every fan request, so the argument has to be present.
     */
    private CompanyBean company;


    /**
     * Chosen in loadWechatFuns and replaced by an event 233 that carries a store. refreshList, the
     * new-fan mark keys, onTypeClick and clearNewConsumerMarks all read it. A sid of "1111" marks
     * the synthetic all-stores entry.
     */
    private StoreBean currentStore;

    /**
     * Captured once at creation. The role flags below are derived from its rid and stay false when
     * it is null.
     */
    private MemberBean member;
    private boolean isAdmin;
    private boolean isSubAdmin;
    private boolean adviserEditable;
    private boolean beauticianEditable;
    /**
     * Set just before a picker activity is launched and read back in onActivityResult.
     * clickedBeans is changed in place by the adviser and beautician updates.
     */
    private int clickedPosition;
    private WechatFunsBeans clickedBeans;

    /**
     * Every use checks tabBar for null, so tab badge and count updates are skipped while it is
     * unset.
     */
    private BottomTabBar tabBar;
    private int tabIndex;

    /**
     * Authority for id 202. Any non-null value makes both the adviser and the beautician labels
     * editable, whatever the member's role.
     */
    private AuthorityBean authorityBean;

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		super.initDataWhenOnCreate(savedInstanceState);
		// getArguments() has to contain "companyBean". Later code dereferences company without
		// checking it for null.
		company= (CompanyBean) getArguments().getSerializable("companyBean");
        // Registration here starts delivery to both onEventMainThread methods. onDestroy undoes
        // it, and that pairing keeps the fragment from staying registered after it is destroyed.
        EventBus.getDefault().register(this);

        authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(202);

        member = PersonInfoManager.getInstance().getMemberBean();
        if (member != null){
            isAdmin = "1".equals(member.getRid());
            isSubAdmin = "2".equals(member.getRid());
            // Adviser editing is allowed for rid "1" or "2" or any authority. Beautician editing
            // also allows rid "5". For example, a rid "5" member without authority can edit
            // beauticians but not advisers.
            adviserEditable=(isAdmin || isSubAdmin) || (authorityBean!=null);//顾问
            beauticianEditable=(isAdmin || isSubAdmin || "5".equals(member.getRid())) || (authorityBean!=null);
        }
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On first launch the method returns before avatarSizePx is computed, so it keeps its
        // default of 0.
        if (BaseApplication.getInstance().isFirstLaunch()){
            return;
        }
        avatarSizePx = CustomViewUtil.computeDimension(mApplicationContext, 5);
    }

    @Override
    protected void onLoadComplete() {

    }

    @Override
    protected void loadWechatFuns(LocalizeHelper localizeHelper, ConcurrentHashMap<String, WechatFunsBeans> w) {
        // The shared data map is emptied before any branch runs, so an early return below leaves
        // no stale fans in it.
        w.clear();
        if (typeBeans != null && typeBeans.size() > 0){
            typeBeans.clear();
        }
        ViewUtil.show(getContentLayout());
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        // With no signed-in member, nothing is loaded and the content layout stays visible with an
        // empty map.
        if (memberBean == null){
            return;
        }
        StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
        boolean history = PersonInfoManager.getInstance().isStoreManager();
        // Members with rid "1" and store managers share the multi-store path. Store managers may
        // have any rid.
        if (("1".equals(memberBean.getRid())) || history) {//管理员
            List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
            // With no stores at all, the empty layout with the no_store text replaces the list,
            // and no request is made.
            if (storeBeans == null || storeBeans.size() <= 0){
                ViewUtil.hide(getContentLayout());
                ViewUtil.show(emptyLayout);
                bindEmptyView(emptyTextView,emptyLayout);
                emptyTextView.setText(R.string.no_store);
                return;
            }
            // A store already chosen and held by InitDataUtil takes priority over the defaults
            // below.
            if (InitDataUtil.getInstance().getmYunContactCurrentStorBean() != null){
                currentStore = InitDataUtil.getInstance().getmYunContactCurrentStorBean();
            }
            else {
                // Only rid "1" with more than one store gets the synthetic all-stores entry. For
                // example, rid "1" with 3 stores gets sid "1111", while a store manager with 3
                // stores falls to the next branch and gets the first store.
                if (storeBeans.size() > 1 && "1".equals(memberBean.getRid())){
                    StoreBean storeBean2 = new StoreBean();
                    storeBean2.setSid("1111");
                    storeBean2.setName(ResourceUtil.getStringById(R.string.all_count));
                    currentStore = storeBean2;
                }
                else if (storeBeans != null && storeBeans.size() != 0){
                    currentStore = storeBeans.get(0);
                }
            }
            loadByStore(localizeHelper,w,currentStore,true);

        }
        else if ("2".equals(memberBean.getRid())) {//店长
            // Rid "2" always loads its own single store, and currentStore follows it so that the
            // mark keys use that sid.
            currentStore = storeBean;
            loadByStore(localizeHelper,w, storeBean,true);

        }
        else {//其他
            // Every other role loads only the fans tied to its username. currentStore is still
            // set, because populateList builds the new-fan mark key from it.
            currentStore = storeBean;
            loadByUsername(localizeHelper,w,memberBean.getUsername(),true);
        }

    }
    /**
     * Splits wechatFunsList, the undeduplicated list, into two sections. A fan goes to the merged
     * section when any of username, member or consumer is non-empty, and to the plain section
     * otherwise. For example, 3 fans, one of them with a username, give counts of 1 and 2.
     */
    private void buildTypeList() {
        typeBeans = new ArrayList<WechatFunsTypeBean>();
        WechatFunsTypeBean HebingTypeBean = new WechatFunsTypeBean();
        HebingTypeBean.setName("与已有联系人合并的微信粉丝");
        WechatFunsTypeBean otherTypeBean = new WechatFunsTypeBean();
        otherTypeBean.setName("微信粉丝");

        int heBingCount = 0;
        int otherCount = 0;
        if (wechatFunsList != null && wechatFunsList.size() > 0){
            for (WechatFunsBeans weChatBeans : wechatFunsList){
                if (TextUtils.isEmpty(weChatBeans.getUsername())
                        && TextUtils.isEmpty(weChatBeans.getMember())
                        && TextUtils.isEmpty(weChatBeans.getConsumer())
                ){
                    otherCount++;
                    otherTypeBean.getWechatFunsBeansList().add(weChatBeans);
                }
                else{
                    heBingCount++;
                    HebingTypeBean.getWechatFunsBeansList().add(weChatBeans);
                }
            }
        }

        HebingTypeBean.setCount(heBingCount);
        otherTypeBean.setCount(otherCount);
        typeBeans.add(HebingTypeBean);
        typeBeans.add(otherTypeBean);

        // The base class's list is refilled in place rather than replaced, so anything holding
        // that list object sees the new sections.
        getTypeBeanList().clear();
        getTypeBeanList().addAll(typeBeans);

        // Hands the current searchBufferInfos to the helper's a method after the sections change.
        // This is the same call populateList makes.
        getLocalizeHelper().a(searchBufferInfos);
    }

    @Override
    protected void bindItemImage(ImageView imageView, int position,final WechatFunsBeans weChatBeans) {
        super.bindItemImage(imageView,position,weChatBeans);
        // Only a single tap on the avatar does anything: it opens the fan detail screen. A double
        // tap is ignored.
        doubleClickUtil.setOnClickListener(new DoubleClickUtil.IOnClickListener() {

            @Override
            public void onSignalClick(View view) {
                NavigateUtil.startWeChatFunsDetailActivity(getActivity(), weChatBeans);
            }

            @Override
            public void onDoubleClick(View v) {

                }
            }, imageView);
    }

    @Override
    protected void bindItemClick(View view, int position, final WechatFunsBeans weChatBeans) {
        doubleClickUtil.setOnClickListener(new DoubleClickUtil.IOnClickListener() {


            @Override
            public void onSignalClick(View view) {
                // Only fans flagged "New" by populateList go through the mark removal. The detail
                // screen opens in every case.
                if (!TextUtils.isEmpty(weChatBeans.getRemark()) && weChatBeans.getRemark().equals("New")) {

                    x.task().start(new AbsTask<Void>() {
                        @Override
                        protected Void doBackground() throws Throwable {


                            //已有联系人合并微信粉丝点击后删除其新粉丝标记
                            String key = "";
                            MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
                            // The key has to match the one populateList reads. In the all-stores
                            // view the fan's own sid is used, and otherwise the current store's
                            // sid. For example, username "u" and sid "12" give
                            // "u12InsertWCConsumer".
                            key = memberBean.getUsername()+ ("1111".equals(currentStore.getSid()) ? weChatBeans.getSid() : currentStore.getSid()) + "InsertWCConsumer";
                            String marked = SystemPreferences.getString(key);
                            //如果是包含点击的OpenId
                            if (!TextUtils.isEmpty(marked) && marked.contains(weChatBeans.getOpenid())) {
                                // The stored string holds openids each followed by a comma.
                                // Removing the openid together with its comma takes this fan out
                                // of the new set for that key.
                                marked = marked.replaceAll(weChatBeans.getOpenid() + ",", "");
                                SystemPreferences.save(key, marked);
                            }

                            return null;
                        }

                        @Override
                        protected void onSuccess(Void result) {
                            // After a 500 ms delay, event 233 is posted with no object. This
                            // fragment's own handler then calls refreshList, so the list redraws
                            // with the mark gone.
                            x.task().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new EventBusBean(233));
                                }
                            }, 500);
                        }

                        @Override
                        protected void onError(Throwable ex, boolean isCallbackError) {

                        }
                    });
                }
                // Navigation does not wait for the background mark removal, which finishes
                // independently.
                NavigateUtil.startWeChatFunsDetailActivity(getActivity(), weChatBeans);
            }

            @Override
            public void onDoubleClick(View v) {

                }
            }, view);

    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
    }

    @Override
    protected void bindViewHolder(ItemViewHolder itemViewHolder, final WechatFunsBeans weChatBeans, final int position) {
        super.bindViewHolder(itemViewHolder, weChatBeans,position);
        ContactDao contactDao = ContactDao.getIntance(getActivity());

        // Both labels use the role flags worked out once in initDataWhenOnCreate, so a permission
        // change needs a new fragment to show.
        bindAdviser(itemViewHolder.adviserTextView,adviserEditable,weChatBeans,position);

        bindBeautician(itemViewHolder.beauticianTextView,beauticianEditable,weChatBeans,position);

        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        boolean history = PersonInfoManager.getInstance().isStoreManager();
        // memberBean has to be non-null here, because getRid is called on it directly.
        if (("1".equals(memberBean.getRid())) || history) {//管理员

            List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
            // With zero or one store there is nothing to tell apart, so the store label is hidden.
            if (storeBeans == null || storeBeans.size() <= 1){
                ViewUtil.hideInvisible(itemViewHolder.storeTextView);
                return;
            }
            // The fan's sid is passed to ContactDao.getContactNameByPhone with type 1, and
            // whatever text it returns becomes the store label.
            String mSidNameJsonString = contactDao.getContactNameByPhone(weChatBeans.getSid(),1);
            itemViewHolder.storeTextView.setText(mSidNameJsonString);
        }
        else{
            ViewUtil.hideInvisible(itemViewHolder.storeTextView);
        }

    }
    /**
     * Picks the label text in this order: advisername, then the adviser value, then the click_add
     * placeholder. When not editable and no adviser is set, the content stays empty.
     */
    private void bindAdviser(TextView textView,boolean adviserEditable ,final WechatFunsBeans weChatBeans,final int position) {
        String content = "";
        String advisername = weChatBeans.getAdvisername();
        String adviser = weChatBeans.getAdviser();
        final String sid = weChatBeans.getSid();


        if (!TextUtils.isEmpty(adviser)) {
            if (!TextUtils.isEmpty(advisername)) {
                if (adviserEditable) {
                    // In editable mode the value is wrapped in a font tag so that Html.fromHtml
                    // below renders it in the accent colour.
                    content = ResourceUtil.getStringById(R.string.customer_list_adviser, "<font color='" + Color.parseColor("#b3a6a0") + "'>" + advisername + "</font>");
                } else {
                    content = ResourceUtil.getStringById(R.string.customer_list_adviser, advisername);
                }
            } else {
                if (adviserEditable) {
                    content = ResourceUtil.getStringById(R.string.customer_list_adviser, "<font color='" + Color.parseColor("#b3a6a0") + "'>" + adviser + "</font>");
                } else {
                    content = ResourceUtil.getStringById(R.string.customer_list_adviser, adviser);
                }
            }
        } else {
            if (adviserEditable) {
                content = ResourceUtil.getStringById(R.string.customer_list_adviser, "<font color='" + Color.parseColor("#b3a6a0") + "'>" + ResourceUtil.getStringById(R.string.click_add) + "</font>");
            }
        }

        // Only in editable mode is the content parsed as HTML and the label made clickable.
        // Otherwise the plain text is set.
        if (adviserEditable) {
            textView.setText(Html.fromHtml(content));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remembering the row and bean lets onActivityResult case 4444 update and
                    // rebind this exact fan when the picker returns.
                    clickedPosition = position;
                    clickedBeans = weChatBeans;
                    NavigateUtil.startSingleChoiceMemberListActivity(getActivity(), 4444, sid, "5");
                }
            });
        } else {
            textView.setText(content);
        }
    }
    /**
     * Same selection order as bindAdviser, using beautyname, then beautician, then the
     * placeholder, gated by beauticianEditable.
     */
    private void bindBeautician(TextView textView,boolean beauticianEditable ,final WechatFunsBeans weChatBeans,final int position) {
        String content = "";
        String beautyname = weChatBeans.getBeautyname();
        String beautician = weChatBeans.getBeautician();
        final String sid = weChatBeans.getSid();

        if (!TextUtils.isEmpty(beautician)) {
            if (!TextUtils.isEmpty(beautyname)) {
                if (beauticianEditable) {
                    content = ResourceUtil.getStringById(R.string.customer_list_beautician, "<font color='" + Color.parseColor("#b3a6a0") + "'>" + beautyname + "</font>");
                } else {
                    content = ResourceUtil.getStringById(R.string.customer_list_beautician, beautyname);
                }
            } else {
                if (beauticianEditable) {
                    content = ResourceUtil.getStringById(R.string.customer_list_beautician, "<font color='" + Color.parseColor("#b3a6a0") + "'>" + beautician + "</font>");
                } else {
                    content = ResourceUtil.getStringById(R.string.customer_list_beautician, beautician);
                }
            }
        } else {
            if (beauticianEditable) {
                content = ResourceUtil.getStringById(R.string.customer_list_beautician, "<font color='" + Color.parseColor("#b3a6a0") + "'>" + ResourceUtil.getStringById(R.string.click_add) + "</font>");
            }
        }

        if (beauticianEditable) {
            textView.setText(Html.fromHtml(content));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickedPosition = position;
                    clickedBeans = weChatBeans;
                    // Request code 3333 pairs with the beautician case in onActivityResult. The
                    // sid limits the picker to the fan's store.
                    NavigateUtil.startSingleChoiceMemberListActivity(getActivity(), 3333, sid, "4");
                }
            });
        } else {
            textView.setText(content);
        }
    }
    @Override
    protected String getItemTitle(ItemViewHolder itemViewHolder, WechatFunsBeans weChatBeans, int position) {
        return weChatBeans.getName();
    }

    @Override
    protected void bindTypeHeader(WechatFunsTypeBean typeBean, TextView countTextView, int position) {

    }

    @Override
    protected void bindRemarkView(TextView remarkFlagTextView, TextView remarkTextView, WechatFunsBeans weChatBeans, int position) {
        super.bindRemarkView(remarkFlagTextView, remarkTextView, weChatBeans, position);
        // New fans show their 1-based remarkIndex, which populateList assigns in sort order. All
        // other fans hide the text. The flag view is always hidden.
        if ("New".equals(weChatBeans.getRemark())) {
            ViewUtil.show(remarkTextView);
            remarkTextView.setText(String.valueOf(weChatBeans.getRemarkIndex()));
        } else {
            ViewUtil.hide(remarkTextView);
        }
        ViewUtil.hide(remarkFlagTextView);
    }

    @Override
    protected void bindExtraView(ItemViewHolder holder, WechatFunsBeans weChatBeans, int position) {
        super.bindExtraView(holder, weChatBeans, position);
        // The extra view is hidden on every row, whatever the base class bound into it.
        ViewUtil.hide(holder.extraView);
    }

    @Override
    protected boolean isTypeSectionEnabled() {
        return true;
    }

    @Override
    protected boolean isSearchEnabled() {
        return true;
    }


    @Override
    protected void onTypeClick(View view, int position, WechatFunsTypeBean bean) {
        // Opens the classification screen with the section's own fan list and name, plus the
        // current store. For the all-stores view that is the synthetic "1111" entry.
        NavigateUtil.startWechatFunsClassificationFregment(getActivity() , currentStore ,bean.getWechatFunsBeansList(), bean.getName());
    }

    @Override
    protected boolean isGroupingEnabled() {
        return false;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void onSwitchPanel(BottomTabBar tabPanel, int index, boolean isSelected) {
        // Both states read isLocalPanelOpen: the close icon shows while the panel is open.
        if (isSelected) {
            if (isLocalPanelOpen()) {
                tabPanel.setTabSelectedItem(R.drawable.wc_people_close_localpanel, R.string.people_close_localpanel, index, true);
            } else {
                tabPanel.setTabSelectedItem(R.drawable.wc_people_open_localpanel, R.string.people_open_localpanel, index, true);
            }
        } else {
            if (isLocalPanelOpen()) {
                tabPanel.setTabSelectedItem(R.drawable.wc_people_close_localpanel, R.string.people_close_localpanel, index, true);
            } else {
                tabPanel.setTabSelectedItem(R.drawable.wc_people_open_localpanel, R.string.people_open_localpanel, index, true);
            }
        }
    }

    @Override
    protected LocalizeHelper createLocalizeHelper() {
        // A new helper is returned on each call, so the base class decides how many times to
        // create one.
        return new LocalizeHelper();
    }



    /**
     * EventBus delivers this on the main thread. Only fan-insert and fan-delete messages trigger a
     * reload, and messages without an extendtype are ignored.
     */
    public void onEventMainThread(MessageBean message) {
        if (message.getExtendtype() == null) {
            return;
        }
        if (message.getExtendtype().equals("InsertWCConsumer")
                || message.getExtendtype().equals("DeleteWCConsumer")) {
            refreshList();
        }

    }

    public void onEventMainThread(EventBusBean event) {
        // Event 233 with a StoreBean switches currentStore and reloads, but only once isLoaded is
        // true. Before that the store change is dropped. Without an object it always reloads,
        // which is how bindItemClick triggers a refresh.
        if (event.getId() == 233) {
            if (event.getObject() != null){
                if (!isLoaded){
                    return;
                }
                currentStore = (StoreBean)event.getObject();
                refreshList();
            }else{
                refreshList();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in initDataWhenOnCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void startMerge(WechatFunsBeans weChatBeans) {
        clickedBeans = weChatBeans;
        // Request code 1555 routes the picker result to the merge branch of onActivityResult.
        // clickedBeans supplies the openid and sid there.
        NavigateUtil.startSingleChoiceMemberToHebing(getActivity() , 1555 ,weChatBeans.getSid() );
    }

    @Override
    protected void clearNewConsumerMarks() {
        super.clearNewConsumerMarks();
        //清除所有粉丝标记
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        // The all-stores view clears marks for every store of rid "1" or "3", and only the
        // member's own store for other roles. Any other view clears just the current store's key,
        // so currentStore has to be non-null in that branch.
        if (currentStore != null && currentStore.getSid().equals("1111")) {
            boolean isAdmin = "1".equals(memberBean.getRid());
            boolean isLeader = "3".equals(memberBean.getRid());
            List<StoreBean> stores = new ArrayList<>();
            if (isAdmin || isLeader) {
                List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
                if (storeBeans != null && storeBeans.size() > 0) {
                    stores.addAll(storeBeans);
                }
            } else {
                StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
                if (storeBean != null) {
                    stores.add(storeBean);
                }
            }
            for (int i = 0; i < stores.size(); i++) {
                String key = memberBean.getUsername() + stores.get(i).getSid() + "InsertWCConsumer";
                // Saving an empty string leaves populateList with no openids to match for that
                // store.
                SystemPreferences.save(key, "");
            }
        } else {
            String key = memberBean.getUsername() + currentStore.getSid() + "InsertWCConsumer";
            SystemPreferences.save(key, "");

        }
        // Event 213 is posted first. Repopulating from wechatFunsList then resets every remark to
        // empty and the new-fan count to 0.
        EventBus.getDefault().post(new EventBusBean(213));
        populateList(wechatFunsList, getDataMap());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers do nothing. When the result is OK, data is assumed to be non-null.
        if (Activity.RESULT_OK == resultCode) {
            MemberBean memberBean;
            final Cancelable task;
            switch (requestCode) {
                case 1555:
                    // A missing "type" extra counts as 0, which is the merge-to-member path.
                    final int type = data.getIntExtra("type",0);
                    if (type == 0) {
                        //合并到会员
                        final MemberBean mb = (MemberBean) data.getSerializableExtra("memberbean");
                        if (mb != null) {
                            final String name;
                            if (TextUtils.isEmpty(mb.getName())) {
                                name = clickedBeans.getName();
                            } else {
                                name = mb.getName();
                            }
                            // Before merging, the chosen member is looked up among existing fans.
                            // Any hit stops the merge with a toast that names the first fan found.
                            // An empty or null result goes on to insertWechatFunsAndMember.
                            task = LogicHttpImpl.create(getActivity()).selectWechatFuns(mb.getCid(), null, null, mb.getUsername(), null, true, new IInterFace.IGetWechatFunsLisenter() {
                                @Override
                                public void getResult(List<WechatFunsBeans> beans) {
                                    if (beans != null && beans.size() > 0) {
                                        showToast("当前选择的联系人已与微信粉丝" + beans.get(0).getName() + "合并",false);
                                    } else {
                                        Cancelable task2 = LogicHttpImpl.create(getActivity())
                                                .insertWechatFunsAndMember(mb.getCid(), clickedBeans.getSid(), mb.getUsername(), clickedBeans.getOpenid(), mb.getRid(), true, new IInterFace.IOkOrFailureLisenter() {
                                                            @Override
                                                            public void getResult(boolean result) {
                                                                if (result) {
                                                                    showToast("合并成功",false);
                                                                    // A successful merge reloads the list, so the fan
                                                                    // moves to the merged section.
                                                                    refreshList();
                                                                } else {
                                                                    showToast("合并失败",false);
                                                                }
                                                            }
                                                        }
                                                );
                                        addHttpHandler(task2);
                                    }
                                }
                            });
                            addHttpHandler(task);
                        }
                    } else {
                        // For other types, a picked member takes precedence over a picked
                        // customer. If both are null, nothing happens.
                        final CustomerBean customerBean = (CustomerBean) data.getSerializableExtra("CustomerBean");
                        final MemberBean mb = (MemberBean) data.getSerializableExtra("memberbean");
                        if (mb != null) {
                            final String name;
                            if (StringUtil.isEmpty(mb.getName())) {
                                name = clickedBeans.getName();
                            } else {
                                name = mb.getName();
                            }
                            Cancelable checkTask=  LogicHttpImpl.create(getActivity()).selectWechatFuns(mb.getCid(), null, mb.getUsername(), null ,null, false, new IInterFace.IGetWechatFunsLisenter() {
                                @Override
                                public void getResult(List<WechatFunsBeans> beans) {
                                    if (beans != null && beans.size() > 0) {
                                        showToast("当前选择的联系人已与微信粉丝" + beans.get(0).getName() + "合并",false);
                                    } else {
                                        // The member path merges under the member's own cid and
                                        // sid. The customer path below uses the company cid and
                                        // the clicked fan's sid instead.
                                        Cancelable task2 = LogicHttpImpl.create(getActivity())
                                                .unionConsumerWx(mb.getUsername(), mb.getCid(), mb.getSid(), name ,clickedBeans.getOpenid(), true, new IInterFace.IOkOrFailureLisenter() {
                                                            @Override
                                                            public void getResult(boolean result) {
                                                                if (result) {
                                                                    showToast("合并成功",false);
                                                                    refreshList();
                                                                } else {
                                                                    showToast("合并失败",false);
                                                                }
                                                            }
                                                        }
                                                );
                                        addHttpHandler(task2);
                                    }
                                }
                            });
                            addHttpHandler(checkTask);
                        }
                        else if (customerBean != null) {
                            final String name;
                            if (StringUtil.isEmpty(customerBean.getName())) {
                                name = clickedBeans.getName();
                            } else {
                                name = customerBean.getName();
                            }
                            Cancelable checkTask =  LogicHttpImpl.create(getActivity()).selectWechatFuns(company.getCid(), null, customerBean.getUsername(), null ,null, false, new IInterFace.IGetWechatFunsLisenter() {
                                @Override
                                public void getResult(List<WechatFunsBeans> beans) {
                                    if (beans != null && beans.size() > 0) {
                                        showToast("当前选择的联系人已与微信粉丝" + beans.get(0).getName() + "合并",false);
                                    } else {
                                        Cancelable task2 = LogicHttpImpl.create(getActivity())
                                                .unionConsumerWx(customerBean.getUsername(), company.getCid(), clickedBeans.getSid(), name ,clickedBeans.getOpenid(), true, new IInterFace.IOkOrFailureLisenter() {
                                                            @Override
                                                            public void getResult(boolean result) {
                                                                if (result) {
                                                                    showToast("合并成功",false);
                                                                    refreshList();
                                                                } else {
                                                                    showToast("合并失败",false);
                                                                }
                                                            }
                                                        }
                                                );
                                        addHttpHandler(task2);
                                    }
                                }
                            });
                            addHttpHandler(checkTask);
                        }
                    }
                    break;
                case 3333://选择美容师
                    memberBean = (MemberBean) data.getSerializableExtra("memberbean");
                    if (memberBean != null) {
                        // The old values are kept so that a failed update can put them back. The
                        // bean is changed first because updateWechatFuns sends the bean itself.
                        final String originalPhone = clickedBeans.getBeautician();
                        final String originalName = clickedBeans.getBeautyname();
                        clickedBeans.setBeautician(memberBean.getUsername());
                        clickedBeans.setBeautyname(memberBean.getName());
                        Cancelable task2 = LogicHttpImpl.create(getActivity()).updateWechatFuns(clickedBeans ,true,  new IInterFace.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean result) {
                                if (result) {
                                    // The row is rebound in place only when clickedPosition lies
                                    // between the first and last visible positions, inclusive.
                                    // getChildAt counts from the first visible row: position 7
                                    // with first visible 5 gives child 2.
                                    if (clickedPosition >= listView.getFirstVisiblePosition() && clickedPosition <= listView.getLastVisiblePosition()) {
                                        View view = listView.getChildAt(clickedPosition - listView.getFirstVisiblePosition());
                                        if (view != null && view.getTag() instanceof ItemViewHolder) {

                                            ItemViewHolder holder = (ItemViewHolder) view.getTag();
                                            bindBeautician(holder.beauticianTextView, beauticianEditable, clickedBeans, clickedPosition);
                                            refreshList();
                                        }
                                    }
                                } else {
                                    // On failure the in-memory bean is restored and no rebind
                                    // happens, so the row keeps showing the old beautician.
                                    clickedBeans.setBeautician(originalPhone);
                                    clickedBeans.setBeautyname(originalName);
                                    showToast(R.string.modify_failure ,false);
                                }
                            }
                        });
                        addHttpHandler(task2);
                    }
                    break;
                case 4444://选择顾问
                    memberBean = (MemberBean) data.getSerializableExtra("memberbean");
                    if (memberBean != null) {
                        // Same optimistic pattern as the beautician case, applied to the adviser
                        // fields.
                        final String originalPhone = clickedBeans.getAdviser();
                        final String originalName = clickedBeans.getAdvisername();
                        clickedBeans.setAdviser(memberBean.getUsername());
                        clickedBeans.setAdvisername(memberBean.getName());
                        Cancelable task2 = LogicHttpImpl.create(getActivity()).updateWechatFuns(clickedBeans ,true,  new IInterFace.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean result) {
                                if (result) {

                                    // Off-screen rows are not rebound here. On success they pick
                                    // up the new value only when the list is next redrawn.
                                    if (clickedPosition >= listView.getFirstVisiblePosition() && clickedPosition <= listView.getLastVisiblePosition()) {
                                        View view = listView.getChildAt(clickedPosition - listView.getFirstVisiblePosition());
                                        if (view != null && view.getTag() instanceof ItemViewHolder) {
                                            ItemViewHolder holder = (ItemViewHolder) view.getTag();
                                            bindAdviser(holder.adviserTextView, adviserEditable , clickedBeans, clickedPosition);
                                          refreshList();
                                        }
                                    }
                                } else {
                                    // Restoring both fields keeps clickedBeans in step with the
                                    // server after a rejected update.
                                    clickedBeans.setAdviser(originalPhone);
                                    clickedBeans.setAdvisername(originalName);
                                    showToast(R.string.modify_failure,false);
                                }
                            }
                        });
                        addHttpHandler(task2);
                    }
                    break;
            }
        }
    }

    /**
     * A raw Comparator that casts both arguments, so it has to be used only on WechatFunsBeans
     * lists, as populateList does.
     */
    class ModifyTimeComparator implements Comparator {
        @Override
        public int compare(Object object1, Object object2) {
            WechatFunsBeans p1 = (WechatFunsBeans) object1;
            WechatFunsBeans p2 = (WechatFunsBeans) object2;
            return compareByModifyTime(p1, p2);

        }

        // 按修改时间倒序
        public int compareByModifyTime(WechatFunsBeans p1, WechatFunsBeans p2) {
            // The order is descending and lexicographic on the string form of modifytime, so "5"
            // sorts before "3". A null modifytime compares as the text "null".
            return String.valueOf(p2.getModifytime()).compareTo(String.valueOf(p1.getModifytime()));
        }
    }

    private void refreshList() {
        // Same role split as loadWechatFuns, but it reuses currentStore and passes false for showCache.
        // memberBean must not be null here because getRid is called on it.
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        boolean history = PersonInfoManager.getInstance().isStoreManager();
        if (("1".equals(memberBean.getRid())) || history) {//管理员
            // The admin and store-manager branches both reload the remembered currentStore rather
            // than choosing a store again.
            loadByStore(getLocalizeHelper(),getDataMap(), currentStore,false);

        }
        else if ("2".equals(memberBean.getRid())) {//店长
            loadByStore(getLocalizeHelper(),getDataMap(), currentStore,false);

        }
        else {//其他
            // Other roles reload by username, without showing the cache first.
            loadByUsername(getLocalizeHelper(), getDataMap(), memberBean.getUsername(), false);
        }
    }

    /**
     * The cache key is cid + "WechatMainList" + username. When showCache is set, a non-empty
     * cached list is shown at once, and otherwise the helper gets an empty list. The network
     * result then replaces it.
     */
    private void loadByUsername(final LocalizeHelper localizeHelper, final ConcurrentHashMap<String, WechatFunsBeans> w, final String username, boolean showCache){
        /**首先从缓存中取出数据显示*/
        if (showCache){
            List<WechatFunsBeans> beans = (List<WechatFunsBeans>) ACache.get(mApplicationContext).getAsObject(company.getCid() + "WechatMainList" + username);
            if (beans != null && beans.size() > 0) {
            	LogUtil.d("ACache", "" + beans.size());
            	wechatFunsList = beans;
                populateList(beans, w);

            }else{
                getLocalizeHelper().a(new ArrayList<SearchBufferInfo>());
            }
        }


        //查询来自我的粉丝 字段整合之后的数据
        Cancelable task = LogicHttpImpl.create(getActivity())
                .selectMyWechatFuns(company.getCid(), username, false , new IInterFace.IGetWechatFunsLisenter() {
                            @Override
                            public void getResult(final List<WechatFunsBeans> beans) {
                                if (beans != null && beans.size() > 0) {
                                    // Only a non-empty response is cached, so an empty reply does
                                    // not overwrite an earlier cached list. It is still populated,
                                    // though, and clears the screen.
                                    ACache.get(mApplicationContext).put(company.getCid() + "WechatMainList" + username, (Serializable) beans);
                                }

                                // populateList runs on the callback thread here. Only the
                                // database save runs off the main thread.
                                wechatFunsList = beans;
                                populateList(beans,w);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The database save runs on a separate thread so that it
                                        // does not block populateList's caller.
                                        WechatFunsDao.getInstance().saveAll(beans);
                                    }
                                }).start();
                            }
                        }
                );
        addHttpHandler(task);
    }



    private void loadByStore(final LocalizeHelper localizeHelper, final ConcurrentHashMap<String, WechatFunsBeans> w, final StoreBean storeBean, boolean showCache) {

        // A null store gives the helper an empty list and makes no request.
        if (storeBean == null) {
            getLocalizeHelper().a(new ArrayList<SearchBufferInfo>());
            return;
        }
        // sid "1111" is the all-stores entry built in loadWechatFuns. It loads the company-wide list
        // under the cache key cid + "WechatMainList".
        if (storeBean == null || storeBean.getSid().equals("1111")){
            if (showCache){
                List<WechatFunsBeans> beans = (List<WechatFunsBeans>) ACache.get(mApplicationContext).getAsObject(company.getCid() + "WechatMainList");
                if (beans != null && beans.size() > 0) {
                    LogUtil.d("ACache", "" + beans.size());
                    wechatFunsList = beans;
                    populateList(beans, w);
                }
            }
            // With only the company cid and no other filters, the request asks for the
            // company-wide fan list.
            Cancelable task = LogicHttpImpl.create(getActivity()).selectWechatFuns(company.getCid(), null, null, null, null, false, new IInterFace.IGetWechatFunsLisenter() {
                        @Override
                        public void getResult(final List<WechatFunsBeans> beans) {
                            wechatFunsList = beans;
                            populateList(beans, w);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (beans != null && beans.size() > 0) {
                                        // Both the cache write and the database save happen off
                                        // the callback thread, and only for a non-empty result.
                                        ACache.get(mApplicationContext).put(company.getCid() + "WechatMainList", (Serializable) beans);
                                        WechatFunsDao.getInstance().saveAll(beans);
                                    }
                                }
                            }).start();
                        }
                    }
            );
            addHttpHandler(task);

        }
        else if (storeBean != null && !storeBean.getSid().equals("1111")){

            // Per-store cache keys are sid + "WechatMainList", without the company cid. The cache
            // is read even when showCache is false, but only used when it is true.
            List<WechatFunsBeans> bean = (List<WechatFunsBeans>) ACache.get(mApplicationContext).getAsObject(storeBean.getSid() + "WechatMainList");
            if (showCache && bean != null && bean.size() > 0){
                LogUtil.d("ACache",""+bean.size());
                wechatFunsList = bean;
                Log.d("xxxx","initData: cache");
                populateList(bean,w);
            }
            // The store sid is added to the company cid, so the result is limited to that store.
            Cancelable task = LogicHttpImpl.create(getActivity()).selectWechatFuns(company.getCid(), storeBean.getSid(), null, null,null, false, new IInterFace.IGetWechatFunsLisenter() {
                @Override
                public void getResult(final List<WechatFunsBeans> beans) {

                    wechatFunsList = beans;
                    Log.d("xxxx","initData: net+beans.size" + (beans == null ? 0 : beans.size()));
                    populateList(beans, w);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (beans != null && beans.size() > 0){
                                ACache.get(mApplicationContext).put(storeBean.getSid() + "WechatMainList", (Serializable) beans);
                                WechatFunsDao.getInstance().saveAll(beans);
                            }
                        }
                    }).start();
                }
            });
            addHttpHandler(task);
        }

    }

    /**
     * Rebuilds dataCache and searchBufferInfos from dataList. It is synchronized because cached
     * data and network callbacks can both call it on the same fragment. A null
     * list is treated as empty.
     */
    protected synchronized void populateList(List<WechatFunsBeans> dataList,
                                             ConcurrentHashMap<String, WechatFunsBeans> dataCache) {
        if (dataList == null) {
            dataList = new ArrayList<WechatFunsBeans>();
        }

        // The map is emptied before rebuilding, so fans missing from the new list disappear from
        // it.
        dataCache.clear();
        searchBufferInfos = new ArrayList<SearchBufferInfo>();

        // An empty list gives the helper an empty list and a tab count of 0, and the type sections
        // are rebuilt empty.
        if (dataList == null || dataList.size() == 0){
            getLocalizeHelper().a(searchBufferInfos);
            buildTypeList();
            if (tabBar != null) {
                tabBar.setTabItemCount(searchBufferInfos.size(), tabIndex);
            }
            return;
        }

        //微信新粉丝
        List<SearchBufferInfo> newMarkedInfos = new ArrayList<>();
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        String curTimeStr = "";
        String marked = null;
        StringBuffer mAllMarks = new StringBuffer();
        // In the all-stores view, each store's mark string is joined with a leading comma. For
        // example, "o1," and "o2," give ",o1,,o2,". If there are no stores, marked stays null and
        // no fan is flagged.
        if (currentStore != null && currentStore.getSid().equals("1111")) {
            List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
            if (storeBeans != null && storeBeans.size() > 0) {
                for (StoreBean bean : storeBeans) {
                    curTimeStr = memberBean.getUsername() + bean.getSid() + "InsertWCConsumer";
                    marked = SystemPreferences.getString(curTimeStr);
                    if (!TextUtils.isEmpty(marked)) {
                        mAllMarks.append(",").append(marked);
                    }
                }
                marked = mAllMarks.toString();
            }

        } else if (currentStore != null) {
            curTimeStr = memberBean.getUsername() + currentStore.getSid() + "InsertWCConsumer";
            marked = SystemPreferences.getString(curTimeStr);
        }

        // Duplicates are dropped by WechatFunsBeans' own equals and hashCode. The set loses the
        // input order, so the sort that follows sets the final order.
        List<WechatFunsBeans> list = new ArrayList<WechatFunsBeans>(new HashSet<WechatFunsBeans>(dataList));//去重复
        Collections.sort(list, new ModifyTimeComparator());
        int count = 0;

        for (WechatFunsBeans bean : list) {
            // Keys are the id as a string. Two beans with the same id keep only the later one in
            // sort order.
            dataCache.put(String.valueOf(bean.getId()), bean);
            SearchBufferInfo info = new SearchBufferInfo();
            info.setId(String.valueOf(bean.getId()));
            // The display name falls back from consumername to name to "(未知)". The phone field
            // falls back from username to openid, so unmerged fans can still be matched.
            if (!TextUtils.isEmpty(bean.getConsumername())){
                info.setName(bean.getConsumername());
            }
            else if (TextUtils.isEmpty(bean.getName())){
                info.setName("(未知)");
            }
            else{
                info.setName(bean.getName());
            }
            if (!TextUtils.isEmpty(bean.getUsername())){
                info.setPhoneNumber(bean.getUsername());
            }
            else{
                info.setPhoneNumber(bean.getOpenid());
            }
            if (!TextUtils.isEmpty(bean.getFollowdate())) {
                try {
                    // The "T" separator is replaced by a space to fit the pattern. A
                    // ParseException is printed and leaves the contact time unset, and the fan is
                    // still listed.
                    Date date = DateUtil.getDate(bean.getFollowdate().replace("T"," ") , "yyyy-MM-dd HH:mm:ss");
                    if (date != null){
                        info.setLastTimeContacted(date.getTime());
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            //新粉丝标记
            if (marked != null && marked.contains(bean.getOpenid())) {
                count++;
                bean.setRemark("New");
                bean.setRemarkIndex(String.valueOf(count));
                newMarkedInfos.add(info);
            } else {
                bean.setRemark("");
                searchBufferInfos.add(info);
            }

        }


        // A final copy of count is needed to capture it in the runnable.
        final int c = count;
        // Tab bar changes are posted to the main looper.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // With new fans, the tab shows their count as a message badge. Otherwise it shows
                // the number of listed fans, which then equals searchBufferInfos.size().
                if (c > 0 && tabBar != null) {
                    tabBar.setTabSelectedItemMessageCount(c, tabIndex);
                    showNewFansMark(true);
                }else if(tabBar != null){
                    tabBar.setTabItemCount(searchBufferInfos.size(), tabIndex);
                    showNewFansMark(false);
                }

            }
        });
        // Only the unmarked entries are sorted by SearchBufferInfoComparator. The new ones are
        // then inserted at index 0 and keep their modify-time order.
        Collections.sort(searchBufferInfos, new SearchBufferInfoComparator());

        //将新加入的粉丝置顶显示
        if (newMarkedInfos.size() > 0) {
            searchBufferInfos.addAll(0, newMarkedInfos);
        }

        //更新数据
        getLocalizeHelper().a(searchBufferInfos);
        buildTypeList();
        // Event 213 is posted after the rebuild, matching the post in clearNewConsumerMarks.
        EventBus.getDefault().post(new EventBusBean(213));
    }
    @Override
    protected boolean isLocalPanelEnabled() {
        return true;
    }

}
