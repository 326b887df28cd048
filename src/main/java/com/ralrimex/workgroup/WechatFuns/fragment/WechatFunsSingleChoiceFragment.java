/*
 * Shows a single-choice list of WeChat fans for one group and hands the tapped fan back to the
 * calling activity as its result. The group id comes from the "sid" argument. loadWechatFuns first
 * fills the list from a disk cache keyed by group or by user, then requests fresh data. On a
 * worker thread it saves that data to the DAO and rebuilds the quick-search buffer through
 * fillSearchBuffer. The id-to-bean map passed in is cleared on each load and filled by every
 * fillSearchBuffer call, while the bottom bar item and onSwitchPanel both toggle the local
 * quick-search panel.
 */
package com.ralrimex.workgroup.WechatFuns.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.pinyinsearch.model.SearchBufferInfo;
import com.pinyinsearch.util.LocalizeHelper;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsBeans;
import com.ralrimex.workgroup.WechatFuns.dao.WechatFunsDao;
import com.ralrimex.workgroup.base.IFragmentPanelSwitch;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ACache;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class WechatFunsSingleChoiceFragment extends WechatFunsBaseListFragment implements IFragmentPanelSwitch, IFragmentBottomMenu{
    /**
     * Read from the "sid" argument in initDataWhenOnCreate and left null when the fragment has no
     * arguments; used as the cache key prefix and to decide whether the request covers one group
     * or the whole company.
     */
    private String groupId;//门店、默认群组 ID

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        super.initDataWhenOnCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            groupId = bundle.getString("sid");
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On the first launch the method returns early, so neither the list refresh nor the bar
        // invalidation happens.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        //客户端刷新功能
        refresher.refresh();
        // Asks the hosting activity to redraw its top and bottom bars after the refresh has been
        // started.
        getBaseActivity().invalidateTopBar();
        getBaseActivity().invalidateBottomBar();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
    }

    /**
     * Kept opposite to isSingleChoice below so the base list runs in single-choice mode.
     */
    @Override
    protected boolean isMultiChoice() {
        return false;
    }

    @Override
    protected boolean isSingleChoice() {
        return true;
    }

    /**
     * 选中某个粉丝
     */
    @Override
    protected void returnSelected(View v, int index, WechatFunsBeans wechatFuns) {
        // The activity's own launching intent is reused as the result data, so any extras it was
        // started with go back to the caller together with the chosen fan under "wechatfuns".
        Intent data = getActivity().getIntent();
        data.putExtra("wechatfuns", wechatFuns);
        getActivity().setResult(Activity.RESULT_OK, data);
        // Finishing right after setResult closes the picker, so one tap is the whole selection.
        getActivity().finish();
    }

    /*
     * 备注为New的粉丝显示序号
     */
    @Override
    protected void bindRemarkView(TextView tvHead, TextView tvRemarkIndex, WechatFunsBeans person, int index) {
        // The base binding runs first and is then overridden: the index is shown only for a remark
        // of exactly "New" (null-safe because the literal is the receiver), and the head view is
        // always hidden afterwards.
        super.bindRemarkView(tvHead, tvRemarkIndex, person, index);
        if ("New".equals(person.getRemark())) {
            ViewUtil.show(tvRemarkIndex);
            tvRemarkIndex.setText(String.valueOf(person.getRemarkIndex()));
        } else {
            ViewUtil.hide(tvRemarkIndex);
        }
        ViewUtil.hide(tvHead);
    }

    /**
     * 加载联系人列表
     */
    @Override
    protected void loadWechatFuns(final LocalizeHelper helper, final ConcurrentHashMap<String, WechatFunsBeans> map) {
        // The map is emptied before any source is read, so entries from an earlier load never
        // survive; later fills only add or replace by id.
        map.clear();
        ViewUtil.show(getWechatFunsListView());
        final MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        // Without a logged-in member nothing is loaded and the list stays empty, although it has
        // already been made visible.
        if (memberBean == null) {
            return;
        }
        boolean isManager = PersonInfoManager.getInstance().isStoreManager();
        //判断是否为管理员
        boolean isAdmin = "1".equals(memberBean.getRid());
        // Store managers and members with rid "1" or "2" get a whole group's fans; every other
        // member gets only the fans requested for their own username.
        if (isManager || isAdmin || "2".equals(memberBean.getRid())) {
            // Cached data is shown at once, before the network reply, when the cache under groupId
            // + "WechatMainList" holds at least one fan.
            List<WechatFunsBeans> cacheList = (List<WechatFunsBeans>) ACache.get(mApplicationContext)
                    .getAsObject(groupId + "WechatMainList");
            if (cacheList != null && cacheList.size() > 0) {
                LogUtil.d("ACache", cacheList.size() + "");
                fillSearchBuffer(cacheList, map);
            }
            String groupIdParam;
            // When the group is the company itself, the group filter is sent as null so the
            // request covers the whole company; otherwise it is limited to that group.
            if(groupId.equals(PersonInfoManager.getInstance().getCompanyBean().getCid())){
                groupIdParam = null;
            }else{
                groupIdParam = groupId;
            }
            addHttpHandler(LogicHttpImpl.create(getActivity()).selectWechatFuns(PersonInfoManager.getInstance().getCompanyBean().getCid(),groupIdParam, null, null, null, false,
                    new IInterFace.IGetWechatFunsLisenter() {
                        @Override
                        public void getResult(final List<WechatFunsBeans> wechatFuns) {
                            // Only a non-empty reply replaces the cache, so an empty reply keeps
                            // the last list on disk while still being saved and passed to the
                            // search buffer below.
                            if (wechatFuns != null && wechatFuns.size() > 0) {
                                ACache.get(mApplicationContext).put(groupId + "WechatMainList", (Serializable) wechatFuns);
                            }
                            // Saving to the DAO and building the search buffer run on a new
                            // thread, off the callback's thread; saveAll finishes before the
                            // buffer is rebuilt.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    WechatFunsDao.getInstance().saveAll(wechatFuns);
                                    fillSearchBuffer(wechatFuns, map);
                                }
                            }).start();
                        }
                    }));

        } else {
            // The personal cache key is the company id, then "WechatMainList", then the username,
            // so each user of one company keeps a separate cache.
            List<WechatFunsBeans> wechatFunsBeans = (List<WechatFunsBeans>) ACache.get(mApplicationContext).getAsObject(
                    PersonInfoManager.getInstance().getCompanyBean().getCid()+"WechatMainList"  + memberBean.getUsername());
            if (wechatFunsBeans != null && wechatFunsBeans.size() > 0) {
                LogUtil.d("ACache", wechatFunsBeans.size() + "");
                fillSearchBuffer(wechatFunsBeans, map);
            }

            addHttpHandler(LogicHttpImpl.create(getActivity()).selectMyWechatFuns(PersonInfoManager.getInstance().getCompanyBean().getCid(),memberBean.getUsername(), false,
                    new IInterFace.IGetWechatFunsLisenter() {
                        @Override
                        public void getResult(final List<WechatFunsBeans> wechatFuns) {
                            if (wechatFuns != null && wechatFuns.size() > 0) {
                                // Same rule as the group branch: the cache is overwritten only
                                // with a non-empty list.
                                ACache.get(mApplicationContext).put(PersonInfoManager.getInstance().getCompanyBean().getCid()+"WechatMainList"  + memberBean.getUsername(), (Serializable) wechatFuns);
                            }
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                  WechatFunsDao.getInstance().saveAll(wechatFuns);

                                    fillSearchBuffer(wechatFuns, map);
                                }
                            }).start();

                        }
                    }));
        }
    }

    /*
     * 列表为空时不做处理
     */
    @Override
    protected void onListEmpty() {
    }

    /**
     * No list header is used in this picker, while pull-to-refresh stays enabled below.
     */
    @Override
    protected boolean isHeaderEnabled() {
        return false;
    }

    @Override
    protected boolean isPullToRefreshEnabled() {
        return true;
    }

    /**
     * 按修改时间倒序排列的比较器
     */
    class ModifyTimeComparator implements Comparator {
        @Override
        public int compare(Object arg0, Object arg1) {
            return compareModifyTime((WechatFunsBeans) arg0, (WechatFunsBeans) arg1);
        }

        public int compareModifyTime(WechatFunsBeans WechatFuns1, WechatFunsBeans WechatFuns2) {
            return String.valueOf(WechatFuns2.getModifytime()).compareTo(String.valueOf(WechatFuns1.getModifytime()));
        }
    }

    /*
     *  填充快捷搜索的内容
     */
    protected synchronized void fillSearchBuffer(List<WechatFunsBeans> personInfos, ConcurrentHashMap<String, WechatFunsBeans> map) {
        // Called directly from loadWechatFuns with cached data and again from worker threads with
        // the reply; synchronized keeps these calls on one fragment from interleaving. A null list
        // is treated as empty, which still ends with an empty buffer being set.
        if (personInfos == null) {
            personInfos = new ArrayList<WechatFunsBeans>();
        }

        // Copying through a HashSet drops duplicates as judged by the bean's equals and hashCode,
        // and it loses the incoming order, which the sort below replaces with modify-time order.
        Set<WechatFunsBeans> removeSet = new HashSet<WechatFunsBeans>(personInfos);

        List<WechatFunsBeans> prisonInfos2 = new ArrayList<WechatFunsBeans>(removeSet);
        List<SearchBufferInfo> pptPersonInfos = new ArrayList<>();
        Collections.sort(prisonInfos2, new ModifyTimeComparator());
        for (WechatFunsBeans wechatFuns : prisonInfos2) {
            // Only fans with neither a member nor a username are added to the map and the search
            // buffer; all others are skipped.
            if (TextUtils.isEmpty(wechatFuns.getMember()) && TextUtils.isEmpty(wechatFuns.getUsername())) {
                // The key is the id as a string, so a later fill with the same id replaces the
                // earlier bean.
                map.put(String.valueOf(wechatFuns.getId()), wechatFuns);
                SearchBufferInfo wp = new SearchBufferInfo();
                wp.setId(String.valueOf(wechatFuns.getId()));
                if (TextUtils.isEmpty(wechatFuns.getName())) {
                    // A fan without a name still gets an entry, labelled with a placeholder so the
                    // buffer never holds an empty name.
                    wp.setName("(未知)");
                } else {
                    wp.setName(wechatFuns.getName());
                }

                if(!TextUtils.isEmpty(wechatFuns.getFollowdate())){
                    try {
                        // The "T" separator is replaced by a space so the text fits the pattern
                        // with a space between date and time; a parse failure is only logged and
                        // leaves the contact time unset.
                        Date date = DateUtil.getDate(wechatFuns.getFollowdate().replace("T", " "), "yyyy-MM-dd HH:mm:ss");
                        if(date != null){
                            wp.setLastTimeContacted(date.getTime());
                        }
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(wechatFuns.getUsername())) {
                    wp.setPhoneNumber(wechatFuns.getUsername());
                } else {
                    wp.setPhoneNumber("");
                }
                pptPersonInfos.add(wp);
            }
        }
        // Collections.sort is stable, so entries that are equal under LastContactComparator keep
        // the modify-time order from the first sort.
        Collections.sort(pptPersonInfos, new LastContactComparator());
        // The finished list replaces the helper's search buffers as a whole.
        getSearchHelper().setSearchBuffers(pptPersonInfos);
    }

    /*
     *  创建LocalizeHelper
     */
    @Override
    protected LocalizeHelper createLocalizeHelper() {
        return new LocalizeHelper();
    }

    /*
     *  根据条件显示，打开快捷搜索或者关闭快捷搜索
     */
    @Override
    public void onSwitchPanel(BottomTabBar bottomTabs, int post, boolean isClick) {
        // On a click the panel is toggled and the returned value picks the icon; otherwise only
        // the current open state is reflected. In both paths true shows the close icon and text,
        // and false shows the open ones.
        if (isClick) {
            if (toggleLocalPanel()) {
                bottomTabs.setTabSelectedItem(R.drawable.wc_people_close_localpanel, R.string.people_close_localpanel, post, true);
            } else {
                bottomTabs.setTabSelectedItem(R.drawable.wc_people_open_localpanel, R.string.people_open_localpanel, post, true);
            }
        } else {
            if (isLocalPanelOpen()) {
                bottomTabs.setTabSelectedItem(R.drawable.wc_people_close_localpanel, R.string.people_close_localpanel, post, true);
            } else {
                bottomTabs.setTabSelectedItem(R.drawable.wc_people_open_localpanel, R.string.people_open_localpanel, post, true);
            }
        }
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    @Override
    public void onCreateBottomMenu(Menu menu) {

    }

    @Override
    public void onPrepareBottomMenu(Menu menu) {
        // The string resource id doubles as the menu item id, which onBottomMenuItemSelected
        // matches; the item is in group 1 and always shown as an action.
        MenuItem mi = menu.add(1, R.string.people_quicksearch_name, Menu.NONE, R.string.people_quicksearch_name);
        mi.setIcon(ResourceUtil.getDrawableById(R.drawable.wc_bottombar_icon_locator)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem item, MenuItem postItem) {
        int itemId = item.getItemId();
        // When a postItem is given, its id takes precedence over the tapped item's id.
        if (postItem != null) {
            itemId = postItem.getItemId();
        }
        if (itemId == R.string.people_quicksearch_name) {
            toggleLocalPanel();
        }
        // Returns true for every item, so the event counts as handled even when nothing was
        // toggled.
        return true;
    }
}
