/*
 * Shows a store's or a user's WeChat fans in a searchable list and lets the user set each fan's
 * adviser and beautician or merge the fan with a contact. loadWechatFuns and refreshList pick a
 * store-wide or per-username load from the member's rid. Each load can first show a list from
 * ACache, then replaces it with the network result. sortAndDisplay rebuilds the id map, the search
 * buffer and the two merge groups each time. Picker screens are started with request codes 1555,
 * 3333 and 4444, and selectedBeans and clickedPosition must be set before the launch because
 * onActivityResult reads them when the picker returns.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pinyinsearch.model.SearchBufferInfo;
import com.pinyinsearch.util.LocalizeHelper;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.WechatFuns.dao.WechatFunsDao;
import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsBeans;
import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsTypeBean;
import com.ralrimex.workgroup.base.IFragmentPanelSwitch;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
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
import com.ralrimex.workgroup.baselibrary.user.UserCache;
import com.ralrimex.workgroup.baselibrary.util.ACache;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.DoubleClickUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import org.xutils.common.Callback;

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

public class WechatFunsManagerListFragment extends WechatFunsBaseListFragment implements IFragmentPanelSwitch, IFragmentBottomMenu {

    /**
     * Replaced by every cache or network load. buildTypeGroups reads it to fill the groups, and
     * cleanConsumerRecords walks it when clearing new-fan marks.
     */
    private List<WechatFunsBeans> wechatFunsList;//数据源
    /**
     * No value is given to it in this class, and every use is guarded by a null check, so tab
     * counts are only updated when a tab bar is present.
     */
    private BottomTabBar bottomTabBar;
    /**
     * Tab position passed with every count update on bottomTabBar.
     */
    private int tabIndex;
    private CompanyBean companyBean;
    private StoreBean storeBean;
    private MemberBean memberBean;
    private AuthorityBean authorityBean;
    /**
     * Set once in initDataWhenOnCreate from the member's rid ("1"); it only feeds the two edit
     * flags below.
     */
    private boolean isAdmin;
    /**
     * Set once from rid "2"; like isAdmin, it only feeds the edit flags.
     */
    private boolean isStoreOwner;
    private boolean canEditAdviser;//是否可以编辑顾问人员
    private boolean canEditBeautician;//是否可以编辑美容师人员
    /**
     * Read by onActivityResult under request codes 1555, 3333 and 4444. It is assigned from the
     * tapped row before each picker is launched, so a result can't be applied without it.
     */
    private WechatFunsBeans selectedBeans;//当前选择的联系人信息
    private int avatarPadding;
    /**
     * The two groups (merged, unmerged) last built by buildTypeGroups. They are copied into the
     * base class's type list.
     */
    private List<WechatFunsTypeBean> typeBeans;
    /**
     * A fresh list is built on each sortAndDisplay call, with fans marked New at the front and the
     * rest after them in SearchBufferInfoComparator order.
     */
    private ArrayList<SearchBufferInfo> searchBufferList;
    /**
     * After an adviser or beautician update succeeds, this row is redrawn in place only if it is
     * still on screen.
     */
    private int clickedPosition;//点击到的是第几行，这样就可以对指定行重新赋值

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        super.initDataWhenOnCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Both CompanyBean and StoreBean fall back to PersonInfoManager's current values when they
        // are absent from the arguments. The store is checked first and the company after it.
        companyBean = (CompanyBean) bundle.getSerializable("companyBean");

        // 注册EventBus
        EventBus.getDefault().register(this);
        // A non-null authority record for this id gives edit rights to both the adviser and the
        // beautician labels, whatever the rid.
        authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(202);
        memberBean = PersonInfoManager.getInstance().getMemberBean();
        isAdmin = "1".equals(memberBean.getRid());
        isStoreOwner = "2".equals(memberBean.getRid());
        storeBean = (StoreBean) bundle.getSerializable("store_bean");
        if (storeBean == null) {
            storeBean = PersonInfoManager.getInstance().getStoreBean();
        }
        if (null == companyBean) {
            companyBean = PersonInfoManager.getInstance().getCompanyBean();
        }

        // Adviser editing is allowed for rid "1" or "2" or when the authority record exists.
        // Beautician editing also allows rid "5".
        canEditAdviser = isAdmin||isStoreOwner||authorityBean!=null;
        canEditBeautician = isAdmin||isStoreOwner|| "5".equals(memberBean.getRid())||authorityBean!=null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(BaseApplication.getInstance().isFirstLaunch()){
        }else{
            // avatarPadding is set only when BaseApplication reports that this isn't the first
            // launch. Otherwise it keeps its default of 0.
            avatarPadding = CustomViewUtil.computeDimension(mApplicationContext, 5);
        }
    }

    @Override
    protected void loadWechatFuns(LocalizeHelper localizeHelper, ConcurrentHashMap<String, WechatFunsBeans> wordMap) {
        wordMap.clear();
        if (null != typeBeans && typeBeans.size() > 0) {
            typeBeans.clear();
        }
        ViewUtil.show(getLoadingView());
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        if (null == memberBean) {
            return;
        }
        boolean storeManager = PersonInfoManager.getInstance().isStoreManager();
        if ("1".equals(memberBean.getRid()) || storeManager) {
            loadByStore(localizeHelper, wordMap, storeBean, true);
        } else if ("2".equals(memberBean.getRid())) {
            loadByStore(localizeHelper, wordMap, storeBean, true);
        } else {
            loadByUsername(localizeHelper, wordMap, memberBean.getUsername(), true);
        }
    }

    /**
     * 按是否已与联系人合并对粉丝分组
     */
    private void buildTypeGroups() {
        // A fan goes to the unmerged group only when its username, member and consumer are all
        // empty, and any one of them moves it to the merged group. For example, a fan with only a
        // consumer set adds 1 to countMerge. Both groups are always added, merged first, even when
        // their count is 0.
        typeBeans = new ArrayList<>();
        WechatFunsTypeBean wechatFunsTypeBean1 = new WechatFunsTypeBean();
        wechatFunsTypeBean1.setName("与已有联系人合并的微信粉丝");
        WechatFunsTypeBean wechatFunsTypeBean2 = new WechatFunsTypeBean();
        wechatFunsTypeBean2.setName("微信粉丝");
        int countMerge = 0;
        int countNoMerge = 0;
        if (null != wechatFunsList && wechatFunsList.size() > 0) {
            for (WechatFunsBeans wechatFunsBeans : wechatFunsList) {
                if (TextUtils.isEmpty(wechatFunsBeans.getUsername()) && TextUtils.isEmpty(wechatFunsBeans.getMember()) && TextUtils.isEmpty(wechatFunsBeans.getConsumer())) {
                    countNoMerge++;
                    wechatFunsTypeBean2.getWechatFunsBeansList().add(wechatFunsBeans);
                } else {
                    countMerge++;
                    wechatFunsTypeBean1.getWechatFunsBeansList().add(wechatFunsBeans);
                }
            }
        }
        wechatFunsTypeBean1.setCount(countMerge);
        wechatFunsTypeBean2.setCount(countNoMerge);
        typeBeans.add(wechatFunsTypeBean1);
        typeBeans.add(wechatFunsTypeBean2);

        // The base class's type list is cleared and refilled, so groups from the previous load
        // don't linger.
        getTypeBeanList().clear();
        getTypeBeanList().addAll(typeBeans);
        // searchBufferList is passed back to the helper's a method right after the groups are
        // rebuilt.
        getLocalizeHelper().a(searchBufferList);
    }


    @Override
    protected void bindItemImage(ImageView ivIcon, int position, final WechatFunsBeans mVSEntity) {
        super.bindItemImage(ivIcon, position, mVSEntity);
        // The avatar gets a listener of its own only when UserCache knows the fan's phone.
        // Otherwise only the super binding applies.
        if (UserCache.getInstance().hasUser(mVSEntity.getPhone())) {
            //绑定点击头像
            doubleClickUtil.setOnClickListener(new DoubleClickUtil.IOnClickListener() {

                @Override
                public void onSignalClick(View v) {
                }

                @Override
                public void onDoubleClick(View v) {
                }
            }, ivIcon);
        }
    }

    @Override
    protected void bindItemClick(View convertView, int position, final WechatFunsBeans wechatFunsBeans) {
        //绑定点击Item
        doubleClickUtil.setOnClickListener(new DoubleClickUtil.IOnClickListener() {

            @Override
            public void onSignalClick(View v) {
                //进详情
                NavigateUtil.startWeChatFunsDetailActivity(getActivity(), wechatFunsBeans);
            }

            @Override
            public void onDoubleClick(View v) {
            }
        }, convertView);
    }

    /**
     * 设置视图
     *
     * @param convertView
     */
    @Override
    protected void initView(View convertView) {
        super.initView(convertView);
    }

    @Override
    protected void bindViewHolder(final ItemViewHolder viewHolder, final WechatFunsBeans wechatFunsBeans, final int position) {
        super.bindViewHolder(viewHolder, wechatFunsBeans, position);
        // The store label is resolved through ContactDao by the fan's sid, using the same lookup
        // call that is used for phone numbers.
        ContactDao contactDao  = ContactDao.getIntance(getActivity());
        // The edit flags were computed once in initDataWhenOnCreate, so a change in authority
        // during the fragment's life isn't reflected here.
        bindAdviser(viewHolder.adviserTextView, canEditAdviser,wechatFunsBeans,position);
        bindBeautician(viewHolder.beauticianTextView,canEditBeautician,wechatFunsBeans,position);
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        boolean storeManager = PersonInfoManager.getInstance().isStoreManager();
        // The store name is shown only to rid "1" or store managers, and only when they have more
        // than one store. In all other cases the label is hidden.
        if ("1".equals(memberBean.getRid()) || storeManager) {
            // 多门店时显示所属门店
            List<StoreBean> list = PersonInfoManager.getInstance().getStoreBeans();
            if (null != list && list.size() > 1) {
                String contactName = contactDao.getContactNameByPhone(wechatFunsBeans.getSid(), 1);
                viewHolder.storeTextView.setText(contactName);
            } else {
                ViewUtil.hideInvisible(viewHolder.storeTextView);
            }
        } else {
            ViewUtil.hideInvisible(viewHolder.storeTextView);
        }
    }

    /**
     * 顾问设置
     */
    private void bindAdviser(TextView viewById, boolean canEditAdviser, final WechatFunsBeans wechatFunsBeans, final int position) {
        // The label shows the adviser's name if present, else the adviser account. With no
        // adviser, it shows the "click add" text, but only when editing is allowed. If the row
        // can't be edited and has no adviser, the text stays empty. Editable text is wrapped in a
        // font tag and rendered through Html.fromHtml. Read-only text is set as plain text. For
        // example, adviser "u1" with no name, editable, becomes "u1" in a colored font tag inside
        // the customer_list_adviser string.
        String currentText = "";
        String advisername = wechatFunsBeans.getAdvisername();
        String adviser = wechatFunsBeans.getAdviser();
        final String sid= wechatFunsBeans.getSid();
        if (!TextUtils.isEmpty(adviser)) {
            if (!TextUtils.isEmpty(advisername)) {//先判断姓名是否存在，再判断账号是否存在
                if (canEditAdviser) {
                    int colorId = Color.parseColor("#b3a6a0");
                    String colorName = "<font color=\'" + colorId + "\'>" + advisername + "</font>";
                    currentText = ResourceUtil.getStringById(R.string.customer_list_adviser, colorName);
                } else {
                    currentText = ResourceUtil.getStringById(R.string.customer_list_adviser, advisername);
                }
            } else {
                if (canEditAdviser) {
                    int colorId = Color.parseColor("#b3a6a0");
                    String colorUsername = "<font color=\'" + colorId + "\'>" + adviser + "</font>";
                    currentText = ResourceUtil.getStringById(R.string.customer_list_adviser, colorUsername);
                } else {
                    currentText = ResourceUtil.getStringById(R.string.customer_list_adviser, adviser);
                }
            }
        } else {
            if (canEditAdviser) {
                int colorId = Color.parseColor("#b3a6a0");
                String colorDefault = "<font color=\'" + colorId + "\'>" + ResourceUtil.getStringById(R.string.click_add) + "</font>";
                currentText = ResourceUtil.getStringById(R.string.customer_list_adviser, colorDefault);
            }
        }
        if (canEditAdviser) {
            viewById.setText(Html.fromHtml(currentText));
            viewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position and bean are stored before the picker starts so that case 4444
                    // in onActivityResult can update this same fan and find its row.
                    clickedPosition = position;
                    selectedBeans = wechatFunsBeans;
                    // Request code 4444 must match the case in onActivityResult. The fan's sid and
                    // "5" are passed to the picker.
                    NavigateUtil.startSingleChoiceMemberListActivity(getActivity(), 4444, sid, "5");
                }
            });
        } else {
            viewById.setText(currentText);
        }
    }

    /**
     * 美容师设置
     */
    private void bindBeautician(TextView viewById, boolean canEditBeautician, final WechatFunsBeans wechatFunsBeans, final int position) {
        // Same rules as bindAdviser, applied to the beautician account and name with the
        // customer_list_beautician string. With no beautician and no edit right, the label text is
        // empty.
        String currentText = "";
        String beautyname = wechatFunsBeans.getBeautyname();
        String beautician = wechatFunsBeans.getBeautician();
        final String sid = wechatFunsBeans.getSid();
        if (!TextUtils.isEmpty(beautician)) {
            if (!TextUtils.isEmpty(beautyname)) {//先判断姓名是否存在，再判断账号是否存在
                if (canEditBeautician) {
                    int colorId = Color.parseColor("#b3a6a0");
                    String colorName = "<font color=\'" + colorId + "\'>" + beautyname + "</font>";
                    currentText = ResourceUtil.getStringById(R.string.customer_list_beautician, colorName);
                } else {
                    currentText = ResourceUtil.getStringById(R.string.customer_list_beautician, beautyname);
                }
            } else {
                if (canEditBeautician) {
                    int colorId = Color.parseColor("#b3a6a0");
                    String colorUsername = "<font color=\'" + colorId + "\'>" + beautician + "</font>";
                    currentText = ResourceUtil.getStringById(R.string.customer_list_beautician, colorUsername);
                } else {
                    currentText = ResourceUtil.getStringById(R.string.customer_list_beautician, beautician);
                }
            }
        } else {
            if (canEditBeautician) {
                int colorId = Color.parseColor("#b3a6a0");
                String colorDefault = "<font color=\'" + colorId + "\'>" + ResourceUtil.getStringById(R.string.click_add) + "</font>";
                currentText = ResourceUtil.getStringById(R.string.customer_list_beautician, colorDefault);
            }
        }
        if (canEditBeautician) {
            viewById.setText(Html.fromHtml(currentText));
            viewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row position and bean are saved for case 3333 in onActivityResult.
                    // Without them the returned member can't be applied.
                    clickedPosition = position;
                    selectedBeans = wechatFunsBeans;
                    // Request code 3333 must match the beautician case in onActivityResult. The
                    // sid and "4" are passed to the picker.
                    NavigateUtil.startSingleChoiceMemberListActivity(getActivity(), 3333, sid, "4");
                }
            });
        } else {
            viewById.setText(currentText);
        }
    }

    /**
     * 监听广播事件
     *
     * @param message
     */
    public void onEventMainThread(MessageBean message) {
        // Any MessageBean event triggers a reload without the cache, for whichever source the
        // member's rid selects.
        refreshList();
    }
        /**
     * 监听广播事件
     *
     * @param bean
     */
    public void onEventMainThread(EventBusBean bean) {
        // Only id 233 is handled. When it carries a StoreBean, the fragment switches to that
        // store, but only after the first load (isLoaded); before that the event is dropped
        // entirely. When it carries no object, the current store is simply reloaded.
        if(233 == bean.getId()){
            if(null !=bean.getObject()){
                if(!isLoaded){
                    return;
                }
                storeBean = (StoreBean) bean.getObject();
                refreshList();
            }else{
                refreshList();
            }
        }
    }

    /**
     * Uses the same rid branches as loadWechatFuns but with the cache flag false and the base
     * class's data map. It doesn't clear groups or show the loading view, so the old list stays on
     * screen until the reply arrives.
     */
    private void refreshList() {
        MemberBean memberBean1 = PersonInfoManager.getInstance().getMemberBean();
        boolean storeManager = PersonInfoManager.getInstance().isStoreManager();
        if ("1".equals(memberBean1.getRid()) || storeManager) {
            loadByStore(getLocalizeHelper(), getDataMap(), storeBean, false);
        } else if ("2".equals(memberBean1.getRid())) {
            loadByStore(getLocalizeHelper(), getDataMap(), storeBean, false);
        } else {
            loadByUsername(getLocalizeHelper(), getDataMap(), memberBean1.getUsername(), false);
        }
    }

    /**
     * 按账号查找微信粉丝表中的fans
     */
    private void loadByUsername(final LocalizeHelper localizeHelper, final ConcurrentHashMap<String, WechatFunsBeans> wordMap, final String username, boolean isLoadFromCache) {
        // The cache key joins the company id, "WechatMainList" and the username. A non-empty
        // cached list is displayed at once. An empty or missing one instead gives the helper's a
        // method an empty buffer. The network request is made in either case.
        if (isLoadFromCache) {
            List<WechatFunsBeans> list = (List<WechatFunsBeans>) (ACache.get(mApplicationContext)).getAsObject(companyBean.getCid() + "WechatMainList" + username);
            if (list != null && !list.isEmpty()) {
                LogUtil.d("ACache", list.size() + "");
                wechatFunsList = list;
                sortAndDisplay(list,wordMap);
            }else{
                getLocalizeHelper().a(new ArrayList<SearchBufferInfo>());
            }
        }
        // The reply replaces wechatFunsList and is redisplayed even when it is empty or null,
        // because sortAndDisplay turns null into an empty list.
        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectMyWechatFuns(companyBean.getCid(), username, false, new IInterFace.IGetWechatFunsLisenter() {
            @Override
            public void getResult(final List<WechatFunsBeans> list) {
                if (null != list && list.size() > 0) {
                    // Only a non-empty reply is cached, so an empty reply doesn't overwrite the
                    // last good copy under this key.
                    ACache.get(mApplicationContext).put(companyBean.getCid() + "WechatMainList" + username, (Serializable) list);
                }
                // Like loadByStore, the list is assigned and displayed on the callback's thread.
                // The same list is also saved through WechatFunsDao on a worker thread.
                wechatFunsList = list;
                sortAndDisplay(list, wordMap);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        WechatFunsDao.getInstance().saveAll(list);
                    }
                }).start();
            }
        });
        // The pending request is handed to addHttpHandler along with the others started in this
        // class.
        addHttpHandler(cancelable);
    }

    /**
     * 按门店查找微信粉丝表中的fans
     */
    private void loadByStore(final LocalizeHelper localizeHelper, final ConcurrentHashMap<String, WechatFunsBeans> wordMap,
                             final StoreBean storeBean, boolean cahce) {
        // A null store gives the helper's a method an empty buffer, and no request is made. For
        // sid "1111", the cache key is the company id and the request passes no store id. For any
        // other sid, both the cache key and the request use that sid.
        if(null == storeBean){
            getLocalizeHelper().a(new ArrayList<SearchBufferInfo>());
        }else {
            // The cached list is shown before the request only when the cache flag is set.
            if (null != storeBean && !storeBean.getSid().equals("1111")) {
                List<WechatFunsBeans> list = (List<WechatFunsBeans>) (ACache.get(mApplicationContext)).getAsObject(storeBean.getSid() + "WechatMainList");
                if (cahce && list != null && !list.isEmpty()) {
                    LogUtil.d("ACache", list.size() + "");
                    wechatFunsList = list;
                    sortAndDisplay(list, wordMap);
                }
                // The reply replaces the list and is displayed even when empty. Writing to ACache
                // and saving through WechatFunsDao happen only for a non-empty reply, on a new
                // thread.
                Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectWechatFuns(companyBean.getCid(), storeBean.getSid(), null, null, null, false, new IInterFace.IGetWechatFunsLisenter() {
                    @Override
                    public void getResult(final List<WechatFunsBeans> list1) {
                        wechatFunsList = list1;
                        sortAndDisplay(list1, wordMap);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (null != list1 && list1.size() > 0) {
                                    ACache.get(mApplicationContext).put(storeBean.getSid() + "WechatMainList", (Serializable) list1);
                                    WechatFunsDao.getInstance().saveAll(list1);
                                }
                            }
                        }).start();
                    }
                });
                addHttpHandler(cancelable);
            } else {
                // In this branch the cache is read only when the flag is set, and the key is built
                // from the company id rather than a store id.
                if (cahce) {
                    List<WechatFunsBeans> list = (List<WechatFunsBeans>) (ACache.get(mApplicationContext)).getAsObject(companyBean.getCid() + "WechatMainList");
                    if (null != list && !list.isEmpty()) {
                        LogUtil.d("ACache", list.size() + "");
                        wechatFunsList = list;
                        sortAndDisplay(list, wordMap);
                    }
                }

                // The store argument is null here, so the request covers the whole company.
                Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectWechatFuns(companyBean.getCid(), null, null, null, null, false, new IInterFace.IGetWechatFunsLisenter() {
                    @Override
                    public void getResult(final List<WechatFunsBeans> list) {
                        wechatFunsList = list;
                        sortAndDisplay(list, wordMap);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (null != list && list.size() > 0) {
                                    ACache.get(mApplicationContext).put(companyBean.getCid() + "WechatMainList", (Serializable) list);
                                    WechatFunsDao.getInstance().saveAll(list);
                                }
                            }
                        }).start();
                    }
                });
                addHttpHandler(cancelable);
            }
        }
    }

    /**
     * 绑定角标
     */
    @Override
    protected void bindRemarkView(final TextView remark, final TextView view, WechatFunsBeans wechatFunsBeans, int position) {
        super.bindRemarkView(remark, view, wechatFunsBeans, position);
        // The badge shows the 1-based index that sortAndDisplay gave a fan marked "New". The other
        // remark view is always hidden, whatever the fan holds.
        if ("New".equals(wechatFunsBeans.getRemark())) {
            ViewUtil.show(view);
            view.setText(String.valueOf(wechatFunsBeans.getRemarkIndex()));
        } else {
            ViewUtil.hide(view);
        }
        ViewUtil.hide(remark);
    }

    /**
     * 隐藏Item底部视图
     */
    @Override
    protected void bindItemFooter(ItemViewHolder holder1, WechatFunsBeans vsEntity, int position) {
        final ItemViewHolder holder = holder1;
        super.bindItemFooter(holder, vsEntity, position);
        // The footer is hidden after super binds it, so the base class's footer content never
        // shows for these rows.
        ViewUtil.hide(holder.footerView);
    }

    /**
     * 通知代理人切换窗格
     */
    @Override
    public void onSwitchPanel(BottomTabBar bottomTabBar, int tabIndex, boolean isLocalPanel) {
        // When the local panel is targeted, it is toggled and the tab shows the "close" icon if
        // toggleLocalPanel returned true, and the "open" icon otherwise. When it isn't targeted,
        // the icon only reflects isLocalPanelOpen, with no toggle.
        if (isLocalPanel) {//显示本地窗格
            if (toggleLocalPanel()) {
                bottomTabBar.setTabSelectedItem(R.drawable.wc_people_close_localpanel, R.string.people_close_localpanel, tabIndex, true);
            } else {
                bottomTabBar.setTabSelectedItem(R.drawable.wc_people_open_localpanel, R.string.people_open_localpanel, tabIndex, true);
            }
        } else {//隐藏本地窗格
            if (isLocalPanelOpen()) {
                bottomTabBar.setTabSelectedItem(R.drawable.wc_people_close_localpanel, R.string.people_close_localpanel, tabIndex, true);
            } else {
                bottomTabBar.setTabSelectedItem(R.drawable.wc_people_open_localpanel, R.string.people_open_localpanel, tabIndex, true);
            }
        }
    }

    /**
     * 返回条目的名称
     */
    @Override
    protected String getItemTitle(ItemViewHolder viewHolder, WechatFunsBeans wechatFunsBeans, int position) {
        // The row title is the fan's own name. Search entries prefer the consumer name, so the two
        // can differ.
        return wechatFunsBeans.getName();
    }

    /**
     * 排序并展示
     */

    protected synchronized void sortAndDisplay(List<WechatFunsBeans> list, ConcurrentHashMap<String, WechatFunsBeans> wordMap) {
        // Declared synchronized so calls from cache loads, network callbacks and
        // cleanConsumerRecords take turns on this fragment while they rebuild the shared map and
        // buffer.
        if (list == null) {
            list = new ArrayList<>();
        }
        // The map and search buffer are rebuilt from scratch, so fans missing from this list
        // disappear from both.
        wordMap.clear();
        searchBufferList = new ArrayList<SearchBufferInfo>();
        // An empty or null list clears the search buffer, sets the tab count to 0 and rebuilds
        // the groups.
        if (list == null || list.size() == 0) {
            getLocalizeHelper().a(searchBufferList);
            if (null != bottomTabBar) {
                bottomTabBar.setTabItemCount(searchBufferList.size(), tabIndex);
            }
            buildTypeGroups();
            return;
        }

        // Builds the text that marks fans as New. For sid "1111" it joins each store's saved
        // string, each with a leading comma; for example, stores holding "a" and "b" give ",a,b".
        // For any other store it uses that store's own string. With no store it stays null, and no
        // fan is marked.
        String insertWCConsumerIds=null;
        MemberBean chatUserBean = PersonInfoManager.getInstance().getMemberBean();
        if(null != storeBean && storeBean.getSid().equals("1111")){
            List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
            if (null != storeBeans && storeBeans.size() > 0) {
                StringBuffer stringBuffer = new StringBuffer();
                for (StoreBean storeBean2 : storeBeans) {
                    String string = SystemPreferences.getString(chatUserBean.getUsername() + storeBean2.getSid() + "InsertWCConsumer");
                    if (!TextUtils.isEmpty(string)){
                        stringBuffer.append(",").append(string);
                    }
                }
                insertWCConsumerIds = stringBuffer.toString();
            }

        }else{
            if(null != storeBean){
                insertWCConsumerIds = SystemPreferences.getString(chatUserBean.getUsername() + storeBean.getSid() + "InsertWCConsumer");
            }
        }
        // 去重
        List<WechatFunsBeans> removeList = new ArrayList<WechatFunsBeans>(new HashSet<WechatFunsBeans>(list));
        // 排序 按时间由近到远的顺序排序
        Collections.sort(removeList, new ModifyTimeComparator());

        int newCount = 0;
        List<SearchBufferInfo> reserverList = new ArrayList<SearchBufferInfo>();

        for (WechatFunsBeans person : removeList) {
            // The map key is the fan id as text. If two fans share an id, the one later in the
            // sorted order replaces the earlier one.
            wordMap.put(String.valueOf(person.getId()), person);
            SearchBufferInfo pyInfo = new SearchBufferInfo();
            pyInfo.setId(String.valueOf(person.getId()));
            String name;
            // The search name prefers the consumer name, then the fan name, then "(未知)", so every
            // entry has a name.
            if (!TextUtils.isEmpty(person.getConsumername())) {
                name = person.getConsumername();
                pyInfo.setName(name);
            } else if (!TextUtils.isEmpty(person.getName())) {
                name = person.getName();
                pyInfo.setName(name);
            } else {
                name = "(未知)";
                pyInfo.setName(name);
            }
            // The username is used as the searchable number when present. Otherwise the openid is
            // used.
            if(!TextUtils.isEmpty(person.getUsername())){
                pyInfo.setPhoneNumber(person.getUsername());
            }else{
                pyInfo.setPhoneNumber(person.getOpenid());
            }

            // 最近联系时间
            if (!TextUtils.isEmpty(person.getFollowdate())) {
                try {
                    // The "T" between the date and time parts is replaced with a space to fit the
                    // pattern. A date that fails to parse is printed, and the entry just has no
                    // last-contact time.
                    Date date = DateUtil.getDate(person.getFollowdate().replace("T", " "), "yyyy-MM-dd HH:mm:ss");
                    if (date != null) {
                        pyInfo.setLastTimeContacted(date.getTime());
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // A fan whose openid appears in the joined text is marked New with a running index in
            // sorted order and kept apart in reserverList. For example, three matching fans get
            // "1", "2" and "3". Every other fan has its remark cleared so stale marks don't
            // survive a reload.
            if (insertWCConsumerIds != null && insertWCConsumerIds.contains(person.getOpenid())) {
                newCount += 1;
                person.setRemark("New");
                person.setRemarkIndex(String.valueOf(newCount));
                reserverList.add(pyInfo);
            } else {
                person.setRemark("");
                searchBufferList.add(pyInfo);
            }
        }
        final int finalNewCount = newCount;
        // Tab updates are posted to the main looper because this method also runs from request
        // callbacks. With new fans, the tab shows their count as a message count and the new-fan
        // mark is turned on. Otherwise it shows the list size and turns the mark off.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (finalNewCount > 0 && null != bottomTabBar) {
                    bottomTabBar.setTabSelectedItemMessageCount(finalNewCount, tabIndex);
                    showNewFansMark(true);
                } else {
                    if (null != bottomTabBar) {
                        bottomTabBar.setTabItemCount(searchBufferList.size(), tabIndex);
                        showNewFansMark(false);
                    }
                }
            }
        });

        // Only the non-new entries are sorted. The new ones are then put in front, keeping their
        // modify-time order.
        Collections.sort(searchBufferList, new SearchBufferInfoComparator());
        // 新增的粉丝放在最前面显示
        if (reserverList.size() > 0) {
            searchBufferList.addAll(0, reserverList);
        }
        getLocalizeHelper().a(searchBufferList);
        //分类名称
        buildTypeGroups();
        // Event 213 is posted after each rebuild, including the rebuild that cleanConsumerRecords
        // triggers.
        EventBus.getDefault().post(new EventBusBean(213));
    }


    /**
     * 点击分类
     */
    @Override
    protected void onTypeClick(View v, int position, WechatFunsTypeBean wechatFunsTypeBean) {
        // Opens the classification screen with the current store and the tapped group's own list
        // and name.
        NavigateUtil.startWechatFunsClassificationFregment(getActivity(), storeBean, wechatFunsTypeBean.getWechatFunsBeansList(),wechatFunsTypeBean.getName());

    }

    /**
     * These switches enable selection, pull to refresh, search and the bottom menu in the base
     * list, and turn off its header and footer.
     */
    @Override
    protected boolean isSelectionEnabled() {
        return true;
    }

    @Override
    protected boolean isPullToRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean isSearchEnabled() {
        return true;
    }

    @Override
    protected boolean isBottomMenuEnabled() {
        return true;
    }

    @Override
    protected boolean isHeaderEnabled() {
        return false;
    }

    @Override
    protected boolean isFooterEnabled() {
        return false;
    }

    @Override
    protected void bindTypeHeader(final WechatFunsTypeBean typeBean, TextView textView, final int position) {
    }

    /**
     * 创建搜索用的LocalizeHelper
     */
    @Override
    protected LocalizeHelper createLocalizeHelper() {
        // A new helper is returned on each call, so any state it holds starts empty.
        return new LocalizeHelper();
    }

    @Override
    protected void onLoadMore() {

    }

    /**
     * Raw Comparator used by sortAndDisplay to order fans by modify time.
     */
    class ModifyTimeComparator implements Comparator {
        @Override
        public int compare(Object object1, Object object2) {// 实现接口中的方法
            return compareModifyTime((WechatFunsBeans) object1, (WechatFunsBeans) object2);
        }

        public int compareModifyTime(WechatFunsBeans p1, WechatFunsBeans p2) {
            // The text of p2's modify time is compared with p1's, so the larger text comes first.
            // A null modify time becomes the text "null".
            return String.valueOf(p2.getModifytime()).compareTo(String.valueOf(p1.getModifytime()));

        }
    }


    @Override
    public void onCreateBottomMenu(Menu menu) {

    }

    @Override
    public void onPrepareBottomMenu(Menu menu) {
        // The quick-search item uses its string resource id as its item id.
        // onBottomMenuItemSelected relies on that to recognise it.
        menu.add(1, R.string.people_quicksearch_name, 0, R.string.people_quicksearch_name)
                .setIcon(ResourceUtil.getDrawableById(R.drawable.wc_bottombar_icon_locator))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem lastItem, MenuItem item) {
        // The id comes from item when it isn't null, and from lastItem otherwise. Only the
        // quick-search id does anything, and the method returns true in every case.
        int itemNoSplitId = lastItem.getItemId();
        int itemId = item != null ? item.getItemId() : itemNoSplitId;
        if (itemId == R.string.people_quicksearch_name) {
            toggleLocalPanel();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void startMerge(WechatFunsBeans mVSEntity) {
        // The fan is kept so the result for request 1555 knows whose openid and sid to merge.
        this.selectedBeans = mVSEntity;
        NavigateUtil.startSingleChoiceMemberToHebing(getActivity(), 1555,mVSEntity.getSid());
    }

    @Override
    protected void cleanConsumerRecords() {
        // Clears the New marks by removing the openid of each loaded fan from the saved strings
        // and then redisplaying. For sid "1111", rid "1" and rid "3" clean every store, and other
        // roles clean only their own store. The running text also loses each openid, so later
        // checks in the loop see the cleaned value.
        super.cleanConsumerRecords();
        if (null == wechatFunsList) {
            wechatFunsList = new ArrayList<>();
        }
        MemberBean bean = PersonInfoManager.getInstance().getMemberBean();
        if(null != storeBean && storeBean.getSid().equals("1111")){
            boolean rid ="1".equals(bean.getRid());
            boolean storeManager = "3".equals(bean.getRid());
            List<StoreBean> list = new ArrayList<>();
            if(rid||storeManager){
                List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
                if (null != storeBeans && storeBeans.size() > 0) {
                    list.addAll(storeBeans);
                }
            }else{
                StoreBean storeBeanMy = PersonInfoManager.getInstance().getStoreBean();
                if(null != storeBeanMy){
                    list.add(storeBeanMy);
                }
            }
            StringBuffer stringBuffer = new StringBuffer();
            for(int i = 0;i<list.size();i++){
                String string = SystemPreferences.getString(bean.getUsername() + list.get(i).getSid() + "InsertWCConsumer");
                if (!TextUtils.isEmpty(string)){
                    stringBuffer.append(",").append(string);
                }
            }
            String insertWCConsumerIds = stringBuffer.toString();
            for(WechatFunsBeans wechatFunsBeans:wechatFunsList){
                if (!TextUtils.isEmpty(insertWCConsumerIds) && insertWCConsumerIds.contains(wechatFunsBeans.getOpenid())) {
                    // Removing an openid only blanks its text, so the separating commas stay. Each
                    // store's own saved string has the openid removed and is saved back under that
                    // store's key. For example, stores holding "x" and "y" with fan x present end
                    // up holding "" and "y".
                    insertWCConsumerIds = insertWCConsumerIds.replace(wechatFunsBeans.getOpenid(),"");
                    for (StoreBean storeBean2 : list) {
                        String storeIds = SystemPreferences.getString(bean.getUsername() + storeBean2.getSid() + "InsertWCConsumer");
                        if (!TextUtils.isEmpty(storeIds)) {
                            SystemPreferences.save(bean.getUsername() + storeBean2.getSid() + "InsertWCConsumer", storeIds.replace(wechatFunsBeans.getOpenid(),""));
                        }
                    }
                }

            }
        }else{
            // For a single store, the running string is saved back after each removal, so the
            // saved value always matches what has been stripped so far.
            String insertWCConsumerIds = SystemPreferences.getString(bean.getUsername() + storeBean.getSid() + "InsertWCConsumer");
            for(WechatFunsBeans wechatFunsBeans:wechatFunsList){
                if (!TextUtils.isEmpty(insertWCConsumerIds) && insertWCConsumerIds.contains(wechatFunsBeans.getOpenid())) {
                    insertWCConsumerIds = insertWCConsumerIds.replace(wechatFunsBeans.getOpenid(),"");
                    SystemPreferences.save(bean.getUsername() + storeBean.getSid() + "InsertWCConsumer", insertWCConsumerIds);
                }

            }
        }
        // The redisplay reads the cleaned strings, so fans whose openids were stripped are no
        // longer marked New and the tab count falls back to the list size.
        EventBus.getDefault().post(new EventBusBean(213));
        sortAndDisplay(wechatFunsList,getDataMap());

    }

    /**
     * 处理合并联系人、选择美容师和顾问的返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so backing out of a picker changes nothing.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1555:
                    // Type 0, which is also the default when the extra is missing, means a member
                    // was picked. Any other type reads a customer and a member, and the customer
                    // wins when both are present.
                    int type = data.getIntExtra("type",0);
                    if(type == 0){
                        final MemberBean memberBean = (MemberBean) data.getSerializableExtra("memberbean");
                        if(null != memberBean){
                            String name = memberBean.getName();
                            if(TextUtils.isEmpty(name)){
                                name = selectedBeans.getName();
                            }
                            // First checks whether the picked member is already merged with any
                            // fan. If so, it shows a toast with the first fan's name and stops.
                            // Otherwise it merges the member with the selected fan. On success it
                            // reloads the list and posts event 233 so the other related lists
                            // reload.
                            Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectWechatFuns(memberBean.getCid(), null,null,memberBean.getUsername(),null,true,new IInterFace.IGetWechatFunsLisenter() {
                                @Override
                                public void getResult(List<WechatFunsBeans> list) {
                                    if(null != list && list.size() > 0){
                                        showToast("当前选择的联系人已与微信粉丝"+list.get(0).getName()+"合并",false);
                                    }else{
                                        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()  ).insertWechatFunsAndMember(memberBean.getCid(), selectedBeans.getSid(), memberBean.getUsername(), selectedBeans.getOpenid(),memberBean.getRid(), true, new IInterFace.IOkOrFailureLisenter() {
                                            @Override
                                            public void getResult(boolean success) {
                                                if(success){
                                                    showToast("合并成功",false);
                                                    refreshList();
                                                    EventBus.getDefault().post(new EventBusBean(233));//重新获取列表和关联人员列表
                                                }else{
                                                    showToast("合并失败",false);
                                                }
                                            }
                                        });
                                        addHttpHandler(cancelable);
                                    }
                                }
                            });
                            addHttpHandler(cancelable);
                        }

                    }else{
                        final CustomerBean customerBean = (CustomerBean) data.getSerializableExtra("CustomerBean");
                        final MemberBean memberBean = (MemberBean) data.getSerializableExtra("memberbean");

                        if(null != customerBean){
                            String name = customerBean.getName();
                            // When the picked customer has no name, the merge uses the selected
                            // fan's name.
                            final String unionName = StringUtil.isEmpty(name) ? selectedBeans.getName() : name;
                            // The lookup uses the customer's own company id and username. The
                            // merge that follows uses the customer's sid.
                            Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectWechatFuns(customerBean.getCid(), null,customerBean.getUsername(),null,null,false,new IInterFace.IGetWechatFunsLisenter() {
                                @Override
                                public void getResult(List<WechatFunsBeans> list) {
                                    if(null != list && list.size() > 0){
                                        showToast("当前选择的联系人已与微信粉丝"+list.get(0).getName()+"合并",false);
                                    }else{
                                        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).unionConsumerWx(customerBean.getUsername(),customerBean.getCid(), customerBean.getSid(), unionName, selectedBeans.getOpenid(),true, new IInterFace.IOkOrFailureLisenter() {
                                            @Override
                                            public void getResult(boolean success) {
                                                if(success){
                                                    showToast("合并成功",false);
                                                    refreshList();
                                                    EventBus.getDefault().post(new EventBusBean(233));//重新获取列表和关联人员列表
                                                }else{
                                                    showToast("合并失败",false);
                                                }
                                            }
                                        });
                                        addHttpHandler(cancelable);
                                    }
                                }
                            });
                            addHttpHandler(cancelable);
                        }else if(null != memberBean){
                            String name = memberBean.getName();
                            final String unionName = StringUtil.isEmpty(name) ? selectedBeans.getName() : name;
                            // For a member, the lookup and merge use this fragment's company id
                            // and the selected fan's sid.
                            Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectWechatFuns(companyBean.getCid(), null,memberBean.getUsername(),null,null,false,new IInterFace.IGetWechatFunsLisenter() {
                                @Override
                                public void getResult(List<WechatFunsBeans> list) {
                                    if(null != list && list.size() > 0){
                                        showToast("当前选择的联系人已与微信粉丝"+list.get(0).getName()+"合并",false);
                                    }else{
                                        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).unionConsumerWx(memberBean.getUsername(),companyBean.getCid(), selectedBeans.getSid(), unionName, selectedBeans.getOpenid(),true, new IInterFace.IOkOrFailureLisenter() {
                                            @Override
                                            public void getResult(boolean success) {
                                                if(success){
                                                    showToast("合并成功",false);
                                                    refreshList();
                                                    EventBus.getDefault().post(new EventBusBean(233));//重新获取列表和关联人员列表
                                                }else{
                                                    showToast("合并失败",false);
                                                }
                                            }
                                        });
                                        addHttpHandler(cancelable);
                                    }
                                }
                            });
                            addHttpHandler(cancelable);
                        }
                    }
                    break;
                case 3333:
                    MemberBean member = (MemberBean) data.getSerializableExtra("memberbean");
                    if(null != member){
                        // The new beautician is written into the fan before the request, and the
                        // old values are kept so a failed update can put them back and show a
                        // toast.
                        final String beautician = selectedBeans.getBeautician();
                        final String oldBeautyname = selectedBeans.getBeautyname();
                        selectedBeans.setBeautician(member.getUsername());
                        selectedBeans.setBeautyname(member.getName());
                        final Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).updateWechatFuns(selectedBeans, true, new IInterFace.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean success) {
                                if(success){
                                    //只更新可见范围内的单个Item
                                    if(clickedPosition>= listView.getFirstVisiblePosition()&&clickedPosition<=listView.getLastVisiblePosition()){
                                        View itemView = listView.getChildAt(clickedPosition - listView.getFirstVisiblePosition());
                                        if(null != itemView&&  itemView.getTag() instanceof ItemViewHolder) {
                                            ItemViewHolder itemViewHolder = (ItemViewHolder) itemView.getTag();
                                            bindBeautician(itemViewHolder.beauticianTextView,canEditBeautician,selectedBeans,clickedPosition);
                                            refreshList();
                                        }
                                    }
                                }else{
                                    selectedBeans.setBeautician(beautician);
                                    selectedBeans.setBeautyname(oldBeautyname);
                                    showToast(R.string.modify_failure,false);
                                }
                            }
                        });
                        addHttpHandler(cancelable);
                    }
                    break;
                case 4444:
                    MemberBean member1 = (MemberBean) data.getSerializableExtra("memberbean");
                    if(null != member1){
                        // Same flow as the beautician case: the fan is updated at once and
                        // restored if the request fails, and only a visible row is redrawn.
                        final String adviser = selectedBeans.getAdviser();
                        final String oldAdvisername = selectedBeans.getAdvisername();
                        selectedBeans.setAdviser(member1.getUsername());
                        selectedBeans.setAdvisername(member1.getName());
                        final Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).updateWechatFuns(selectedBeans, true, new IInterFace.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean success) {
                                if(success){
                                    // The child lookup matches the beautician case. If the row has
                                    // scrolled out of view, nothing is redrawn and no reload runs.
                                    if(clickedPosition>= listView.getFirstVisiblePosition()&&clickedPosition<=listView.getLastVisiblePosition()){
                                        View itemView = listView.getChildAt(clickedPosition - listView.getFirstVisiblePosition());
                                        if(null != itemView&&  itemView.getTag() instanceof ItemViewHolder) {
                                            ItemViewHolder itemViewHolder = (ItemViewHolder) itemView.getTag();
                                            bindAdviser(itemViewHolder.adviserTextView,canEditAdviser,selectedBeans,clickedPosition);
                                            refreshList();
                                        }
                                    }
                                }else{
                                    selectedBeans.setAdviser(adviser);
                                    selectedBeans.setAdvisername(oldAdvisername);
                                    showToast(R.string.modify_failure,false);
                                }
                            }
                        });
                        addHttpHandler(cancelable);
                    }
                    break;
            }
        }
    }

}
