/*
 * Shows a list of WeChat fans handed in through the fragment arguments, builds a sorted search
 * buffer from them, and lets users with enough rights change a fan's adviser or beautician or
 * merge the fan with a member or customer. initDataWhenOnCreate reads the arguments and role flags
 * first; loadWechatFuns then fills the id-keyed map and the search buffer, and bindViewHolder with
 * its helpers renders each row. An editable label click or startMerge records editPosition and
 * selectedBean before starting a picker activity. onActivityResult picks the branch by request
 * code, updates selectedBean, sends the change over HTTP, and on failure restores the previous
 * values.
 */
package com.ralrimex.workgroup.WechatFuns.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pinyinsearch.model.SearchBufferInfo;
import com.pinyinsearch.util.LocalizeHelper;
import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsBeans;
import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsTypeBean;
import com.ralrimex.workgroup.base.IFragmentPanelSwitch;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.dao.ContactDao;
import com.ralrimex.workgroup.baselibrary.user.UserCache;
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

import org.xutils.common.Callback.Cancelable;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 微信粉丝分类列表界面
 */
public class WechatFunsClassisListFragment extends WechatFunsBaseListFragment implements IFragmentPanelSwitch, IFragmentBottomMenu {
    /**
     * True only when the current member's rid is exactly "1"; read only while the two edit flags
     * are derived.
     */
    private boolean isRidOne;
    /**
     * True only when the current member's rid is exactly "2"; like isRidOne, it only feeds the
     * edit flags.
     */
    private boolean isRidTwo;
    /**
     * Derived once in initDataWhenOnCreate and passed to setAdviserText for every row, including
     * redraws after a successful update.
     */
    private boolean canEditAdviser; // 是否能编辑跟进人
    /**
     * Derived once in initDataWhenOnCreate; it is wider than canEditAdviser because rid "5" also
     * grants it.
     */
    private boolean canEditBeautician;    // 是否能编辑美容师
    /**
     * Read from the "companyBean" argument; its cid is used only by the customer branch of the
     * merge result.
     */
    private CompanyBean company;
    /**
     * Rebuilt from scratch on every load, sorted, and then handed to the adapter, so an earlier
     * buffer is never appended to.
     */
    private ArrayList<SearchBufferInfo> searchBuffer;
    /**
     * Source rows for every load; the entries are keyed by id into the result map and also turned
     * into search entries.
     */
    private List<WechatFunsBeans> customerList;
    /**
     * Written by a label click before the picker opens and read in the update callback to find the
     * row to redraw; startMerge leaves it unchanged.
     */
    private int editPosition;    // 当前要修改跟进人或者美容师的item
    /**
     * Shared between the click that opens a picker and onActivityResult, which mutates this same
     * object in place and restores it on failure.
     */
    private WechatFunsBeans selectedBean; // 当前要修改跟进人或者美容师的item对应的bean
    /**
     * Set from 5 through CustomViewUtil.computeDimension; stays 0 when onActivityCreated returns
     * early on first launch.
     */
    private int itemSpacing; // 像素值
    /**
     * Captured once at creation; later lookups in this class fetch the member again from
     * PersonInfoManager instead of using this field.
     */
    private MemberBean currentMember;
    /**
     * Looked up with id 202; any non-null result grants both edit rights, whatever the rid.
     */
    private AuthorityBean authorityBean;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // The base setup runs first. The arguments bundle and the current member are dereferenced
        // without checks, so both must exist before this runs.
        super.initDataWhenOnCreate(savedInstanceState);
        Bundle extras = getArguments();
        //门店集团设置
        company = (CompanyBean) extras.getSerializable("companyBean");
        //获得当前用户权限
        authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(202);
        //获得当前登录人信息
        currentMember = PersonInfoManager.getInstance().getMemberBean();
        // Comparing with the literal on the left means a null rid yields false instead of
        // throwing.
        isRidOne = "1".equals(currentMember.getRid());
        isRidTwo = "2".equals(currentMember.getRid());
        // Example: rid "3" with no authority gives false here; rid "5" with no authority gives
        // false here but true for canEditBeautician on the next line.
        canEditAdviser = isRidOne || isRidTwo || authorityBean != null;
        canEditBeautician = isRidOne || isRidTwo || "5".equals(currentMember.getRid()) || authorityBean != null;
        // This may be null or empty. loadWechatFuns treats either case as an empty list.
        customerList = (List<WechatFunsBeans>) extras.getSerializable("list_cutomerbean");

    }

    /**
     * Nothing is added here; the only bottom menu item is added in onPrepareBottomMenu.
     */
    @Override
    public void onCreateBottomMenu(Menu menu) {
    }

    @Override
    public void onPrepareBottomMenu(Menu menu) {
        // The string resource id is also used as the item id, which is why
        // onBottomMenuItemSelected compares against it.
        menu.add(1, R.string.people_quicksearch_name, 0, R.string.people_quicksearch_name).setIcon(ResourceUtil.getDrawableById(R.drawable.wc_bottombar_icon_locator)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    /**
     * 底部菜单选项点击事件
     */
    @Override
    public boolean onBottomMenuItemSelected(MenuItem item, MenuItem groupedItem) {
        // When a grouped item is passed, its id takes precedence over the tapped item's id.
        int itemId = item.getItemId();
        if (null != groupedItem) {
            itemId = groupedItem.getItemId();
        }
        if (itemId == R.string.people_quicksearch_name) {
            toggleLocalPanel();
        }
        // Returns true for every id, including ones it does not handle.
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the method returns before itemSpacing is computed, so it keeps its
        // default of 0.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        itemSpacing = CustomViewUtil.computeDimension(mApplicationContext, 5);
    }

    /**
     * 加载数据
     *
     * @param result 以粉丝id为key的数据
     */
    @Override
    protected void loadWechatFuns(LocalizeHelper localizeHelper, ConcurrentHashMap<String, WechatFunsBeans> result) {

        // Clearing first keeps ids from an earlier load out of the map.
        result.clear();
        result.clear();

        searchBuffer = new ArrayList<SearchBufferInfo>();

        // With no fans the adapter still receives the new, empty buffer, and the loading view is
        // not shown.
        if (customerList == null || customerList.size() == 0) {
            getAdapter().setSearchBuffers(searchBuffer);
            return;
        }

        // The loading view is shown only when there is at least one fan to process.
        ViewUtil.show(getLoadingView());

        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();

        // Without a logged-in member the loop is skipped and the adapter is not given the new
        // buffer.
        if (memberBean == null) {
            return;
        }

        // Each fan is put in the map under its id as a string. A repeated id overwrites the
        // earlier map entry but still adds a second search entry.
        for (WechatFunsBeans customer : customerList) {

            result.put(String.valueOf(customer.getId()), customer);
            SearchBufferInfo searchBufferInfo = new SearchBufferInfo();
            searchBufferInfo.setId(String.valueOf(customer.getId()));

            // The search name prefers the bound consumer name, then the WeChat nickname, then the
            // fixed "(未知)" text. A fan with no consumer name and the nickname "Amy" is indexed as
            // "Amy".
            if (TextUtils.isEmpty(customer.getConsumername())) {// 还没绑定会员
                if (!TextUtils.isEmpty(customer.getName())) {// 微信昵称
                    searchBufferInfo.setName(customer.getName());
                } else {// 微信也没有昵称
                    searchBufferInfo.setName("(未知)");
                }
            } else {// 已绑定会员，有会员名称就使用会员名称
                searchBufferInfo.setName(customer.getConsumername());
            }

            // A follow-up time with a 'T' between date and time has it replaced by a space to
            // match the pattern. A parse failure is only logged and leaves the last-contact time
            // unset.
            if (!TextUtils.isEmpty(customer.getFollowdate())) {// 联系时间
                try {
                    Date lastTimeContacted = DateUtil.getDate(customer.getFollowdate().replace("T", " "), "yyyy-MM-dd HH:mm:ss");
                    if (lastTimeContacted != null)
                        searchBufferInfo.setLastTimeContacted(lastTimeContacted.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // The phone field holds the username when present, otherwise the openid, so unbound
            // fans can still be found by a value in that field.
            if (!TextUtils.isEmpty(customer.getUsername())) {
                searchBufferInfo.setPhoneNumber(customer.getUsername());
            } else {// 没有绑定会员时使用openid
                searchBufferInfo.setPhoneNumber(customer.getOpenid());
            }
            searchBuffer.add(searchBufferInfo);
        }
        // The buffer is sorted with SearchBufferInfoComparator before it reaches the adapter.
        Collections.sort(searchBuffer, new SearchBufferInfoComparator());
        getAdapter().setSearchBuffers(searchBuffer);
    }

    @Override
    protected void bindItemImage(ImageView itemPhone, final int position, final WechatFunsBeans bean) {
        // The base binding runs first; the extra listener is attached only when UserCache has an
        // entry for the fan's phone.
        super.bindItemImage(itemPhone, position, bean);
        if (UserCache.getInstance().hasUser(bean.getPhone())) {
            doubleClickUtil.setOnClickListener(new DoubleClickUtil.IOnClickListener() {
                @Override
                public void onSignalClick(View view) {
                }

                @Override
                public void onDoubleClick(View v) {

                }
            }, itemPhone);
        }
    }

    @Override
    protected void bindItemClick(View convertView, final int position, final WechatFunsBeans bean) {
        // A single click opens the fan detail activity for this row's bean; a double click does
        // nothing.
        doubleClickUtil.setOnClickListener(new DoubleClickUtil.IOnClickListener() {
            @Override
            public void onSignalClick(View view) {
                NavigateUtil.startWeChatFunsDetailActivity(getActivity(), bean);
            }

            @Override
            public void onDoubleClick(View v) {

            }
        }, convertView);
    }


    @Override
    protected void bindHeader(View headerView) {
        super.bindHeader(headerView);
    }

    @Override
    protected void bindViewHolder(ItemViewHolder holder, final WechatFunsBeans bean, final int position) {
        // After the base binding, both labels are rebuilt for every bind, so the text and click
        // state follow the current bean.
        super.bindViewHolder(holder, bean, position);
        ContactDao contactDao = ContactDao.getIntance(getActivity());
        setAdviserText(holder.adviserTextView, canEditAdviser, bean, position);
        setBeauticianText(holder.beauticianTextView, canEditBeautician, bean, position);
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        boolean isStoreManager = PersonInfoManager.getInstance().isStoreManager();
        // The store name is shown only to a rid "1" member or a store manager who has more than
        // one store. Example: a manager with one store gets the view hidden.
        if ("1".equals(memberBean.getRid()) || isStoreManager) {
            List<StoreBean> stores = PersonInfoManager.getInstance().getStoreBeans();
            if (stores != null && stores.size() > 1) {
                // The store name comes from ContactDao, looked up by the fan's sid with 1 as the
                // second argument.
                String storeName = contactDao.getContactNameByPhone(bean.getSid(), 1);
                holder.storeTextView.setText(storeName);
            } else {
                ViewUtil.hideInvisible(holder.storeTextView);
            }
        } else {
            ViewUtil.hideInvisible(holder.storeTextView);
        }
    }


    /**
     * 设置跟进人文本
     *
     * @param tv           跟进人控件
     * @param canEdit      是否可编辑（相对于登陆用户而言）
     * @param wechatFunsBeans 粉丝数据
     * @param position     ListView位置
     */
    private void setAdviserText(final TextView tv, boolean canEdit, final WechatFunsBeans wechatFunsBeans, final int position) {
        // Label rules: a display name is preferred over the username. An editable label wraps the
        // value in a coloured font tag and is rendered through Html.fromHtml. With no adviser, an
        // editable label shows the click_add prompt.
        String adviser = "";
        String advisername = wechatFunsBeans.getAdvisername();
        String adviserUsername = wechatFunsBeans.getAdviser();
        final String sid = wechatFunsBeans.getSid();
        // A username must be set for either name to be shown; a display name without a username
        // falls through to the "no adviser" branch.
        if (!TextUtils.isEmpty(adviserUsername)) {
            if (!TextUtils.isEmpty(advisername)) {
                if (canEdit) {
                    // 可编辑则跟进人显示为另一种颜色表明跟可编辑
                    adviser = ResourceUtil.getStringById(R.string.customer_list_adviser,
                            "<font color='" + Color.parseColor("#b3a6a0") + "'>" + advisername + "</font>");
                } else {
                    adviser = ResourceUtil.getStringById(R.string.customer_list_adviser, advisername);
                }
            } else {
                if (canEdit) {
                    adviser = ResourceUtil.getStringById(R.string.customer_list_adviser,
                            "<font color='" + Color.parseColor("#b3a6a0") + "'>" + adviserUsername + "</font>");
                } else {
                    adviser = ResourceUtil.getStringById(R.string.customer_list_adviser, adviserUsername);
                }
            }
        } else {
            // A read-only label with no adviser stays an empty string.
            if (canEdit) {
                adviser = ResourceUtil.getStringById(R.string.customer_list_adviser,
                        "<font color='" + Color.parseColor("#b3a6a0") + "'>" + ResourceUtil.getStringById(R.string.click_add) + "</font>");
            }
        }
        // Only editable labels get markup rendering and a click listener; read-only text is set as
        // plain text.
        if (canEdit) {
            tv.setText(Html.fromHtml(adviser));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row position and bean are stored before the picker starts so that
                    // onActivityResult knows which fan to update and which row to redraw.
                    editPosition = position;
                    selectedBean = wechatFunsBeans;
                    // Request code 2222 must match the adviser case in onActivityResult; the fan's
                    // sid and "5" are passed to the picker.
                    NavigateUtil.startSingleChoiceMemberListActivity(getActivity(),
                            2222, sid, "5");
                }
            });
        } else {
            tv.setText(adviser);
        }
    }

    /**
     * 设置美容师文本
     *
     * @param tv           美容师控件
     * @param canEdit      是否可编辑文本
     * @param wechatFunsBeans 粉丝数据
     * @param position     ListView位置
     */
    private void setBeauticianText(final TextView tv, boolean canEdit, final WechatFunsBeans wechatFunsBeans, final int position) {
        // Mirrors setAdviserText, using the beauty name and beautician username with the
        // customer_list_beautician format.
        String beautician = "";
        String beauticianname = wechatFunsBeans.getBeautyname();
        String beauticianUsername = wechatFunsBeans.getBeautician();
        final String sid = wechatFunsBeans.getSid();
        // As with the adviser, the beauty name is shown only when a beautician username is also
        // set.
        if (!TextUtils.isEmpty(beauticianUsername)) {
            if (!TextUtils.isEmpty(beauticianname)) {
                if (canEdit) {
                    // 可编辑则美容师显示为另一种颜色表明美容师可编辑
                    beautician = ResourceUtil.getStringById(R.string.customer_list_beautician,
                            "<font color='" + Color.parseColor("#b3a6a0") + "'>" + beauticianname + "</font>");
                } else {
                    beautician = ResourceUtil.getStringById(R.string.customer_list_beautician, beauticianname);
                }
            } else {
                if (canEdit) {
                    beautician = ResourceUtil.getStringById(R.string.customer_list_beautician,
                            "<font color='" + Color.parseColor("#b3a6a0") + "'>" + beauticianUsername + "</font>");
                } else {
                    beautician = ResourceUtil.getStringById(R.string.customer_list_beautician, beauticianUsername);
                }
            }
        } else {
            // Non-editable rows without a beautician get an empty label.
            if (canEdit) {
                beautician = ResourceUtil.getStringById(R.string.customer_list_beautician,
                        "<font color='" + Color.parseColor("#b3a6a0") + "'>" + ResourceUtil.getStringById(R.string.click_add) + "</font>");
            }
        }
        // Editable rows render markup and open the picker on click; others get plain text.
        if (canEdit) {
            tv.setText(Html.fromHtml(beautician));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same bookkeeping as the adviser label, so only the most recent click is
                    // remembered.
                    editPosition = position;
                    selectedBean = wechatFunsBeans;
                    // Request code 2111 routes the picked member to the beautician case in
                    // onActivityResult; "4" is passed in place of the adviser's "5".
                    NavigateUtil.startSingleChoiceMemberListActivity(getActivity(),
                            2111, sid, "4");
                }
            });
        } else {
            tv.setText(beautician);
        }
    }

    //--------切换快速搜索面板-----------
    @Override
    public void onSwitchPanel(BottomTabBar tabBar, int hide, boolean isSelected) {
        // When the tab is selected the panel is toggled, and the return value gives the new state:
        // shown means the tab now offers the close icon and label.
        if (isSelected) {
            if (toggleLocalPanel()) {// true-显示 false-隐藏
                tabBar.setTabSelectedItem(R.drawable.wc_people_close_localpanel, R.string.people_close_localpanel, hide, true);
            } else {
                tabBar.setTabSelectedItem(R.drawable.wc_people_open_localpanel, R.string.people_open_localpanel, hide, true);
            }
        } else {
            // When the tab is not selected, the panel is left as it is and the tab only reflects
            // its current state.
            if (isLocalPanelOpen()) {
                tabBar.setTabSelectedItem(R.drawable.wc_people_close_localpanel, R.string.people_close_localpanel, hide, true);
            } else {
                tabBar.setTabSelectedItem(R.drawable.wc_people_open_localpanel, R.string.people_open_localpanel, hide, true);
            }
        }
    }

    @Override
    protected void bindTypeItem(WechatFunsTypeBean bean, TextView tv_item, int position) {
    }

    @Override
    protected void bindRemarkView(TextView tv_type, TextView tv_index, WechatFunsBeans bean, int position) {
        // After the base binding, the index badge is shown only when the remark equals "New"
        // exactly (case-sensitive); the type view is always hidden.
        super.bindRemarkView(tv_type, tv_index, bean, position);
        if ("New".equals(bean.getRemark())) {
            ViewUtil.show(tv_index);
            tv_index.setText(String.valueOf(bean.getRemarkIndex()));
        } else {
            ViewUtil.hide(tv_index);
        }
        ViewUtil.hide(tv_type);
    }

    @Override
    protected void bindExtraView(ItemViewHolder holder, WechatFunsBeans bean, int position) {
        // The extra view is hidden on every bind, after the base class has bound it.
        super.bindExtraView(holder, bean, position);
        ViewUtil.hide(holder.extraView);
    }

    @Override
    protected String getItemTitle(ItemViewHolder holder, WechatFunsBeans bean, int position) {
        // The row title is the WeChat nickname, while the search entry prefers the consumer name,
        // so the two can differ for bound fans.
        return bean.getName();
    }

    @Override
    protected void onListEmpty() {

    }

    @Override
    protected LocalizeHelper createLocalizeHelper() {
        // A new LocalizeHelper is made for each call.
        return new LocalizeHelper();
    }

    /**
     * These flags configure the base list: header, swipe and selection are on; search, footer and
     * multi-select are off.
     */
    @Override
    protected boolean isHeaderEnabled() {
        return true;
    }

    @Override
    protected boolean isSearchEnabled() {
        return false;
    }

    @Override
    protected boolean isFooterEnabled() {
        return false;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected boolean isSelectionEnabled() {
        return true;
    }

    @Override
    protected boolean isMultiSelectEnabled() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void startMerge(WechatFunsBeans bean) {
        // Only the bean is recorded here; editPosition keeps whatever value a label click last
        // set.
        selectedBean = bean;
        // Request code 1555 routes the picker's reply to the merge case in onActivityResult, with
        // the fan's sid passed along.
        NavigateUtil.startSingleChoiceMemberToHebing(getActivity(), 1555, bean.getSid());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers are ignored; only RESULT_OK reaches the request-code switch.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2222:
                    // The picked member comes from the "memberbean" extra; if it is null, nothing
                    // is changed or sent.
                    final MemberBean member = (MemberBean) data.getSerializableExtra("memberbean");
                    if (member != null) {
                        // The old username and name are saved first so that the failure path can
                        // put them back.
                        final String adviser = selectedBean.getAdviser();
                        final String advisername = selectedBean.getAdvisername();
                        // The bean is changed before the request because updateWechatFuns is given
                        // selectedBean itself, so the new adviser goes out with it.
                        selectedBean.setAdviser(member.getUsername());
                        selectedBean.setAdvisername(member.getName());
                        // Like every request in this class, the returned handle is passed to
                        // addHttpHandler.
                        addHttpHandler(LogicHttpImpl.create(getActivity())
                                .updateWechatFuns(selectedBean, true, new IInterFace.IOkOrFailureLisenter() {
                                    @Override
                                    public void getResult(boolean result) {
                                        if (result) {
                                            // The row is redrawn only when editPosition falls
                                            // between the first and last visible
                                            // positions, inclusive. getChildAt takes an index relative to the
                                            // first visible row: with first visible 10 and
                                            // editPosition 12, child 2 is used. Rows off screen
                                            // pick up the new value from selectedBean when they
                                            // are next bound.
                                            if (editPosition >= listView.getFirstVisiblePosition()
                                                    && editPosition <= listView.getLastVisiblePosition()) {
                                                View view = listView.getChildAt(editPosition - listView.getFirstVisiblePosition());
                                                // A child without an ItemViewHolder tag is left
                                                // alone instead of being cast.
                                                if (view != null && view.getTag() instanceof ItemViewHolder) {
                                                    ItemViewHolder holder = (ItemViewHolder) view.getTag();
                                                    setAdviserText(holder.adviserTextView, canEditAdviser, selectedBean, editPosition);
                                                }
                                            }
                                        } else {
                                            // 修改失败，恢复先前值
                                            selectedBean.setAdviser(adviser);
                                            selectedBean.setAdvisername(advisername);
                                            // The failure toast appears after the bean is
                                            // restored, so a later rebind shows the old adviser
                                            // again.
                                            showToast(R.string.modify_failure, false);
                                        }
                                    }
                                }));
                    }
                    break;
                case 2111:
                    // The same flow as the adviser case, applied to the beautician username and
                    // beauty name.
                    final MemberBean beauticianMember = (MemberBean) data.getSerializableExtra("memberbean");
                    if (beauticianMember != null) {
                        // The previous beautician values are kept for the rollback on failure.
                        final String beautician = selectedBean.getBeautician();
                        final String beauticianname = selectedBean.getBeautyname();
                        // The bean is updated before the request so that updateWechatFuns sends
                        // the new beautician.
                        selectedBean.setBeautician(beauticianMember.getUsername());
                        selectedBean.setBeautyname(beauticianMember.getName());
                        addHttpHandler(LogicHttpImpl.create(getActivity())
                                .updateWechatFuns(selectedBean, true, new IInterFace.IOkOrFailureLisenter() {
                                    @Override
                                    public void getResult(boolean result) {
                                        if (result) {
                                            // Only a row that is currently visible is redrawn
                                            // right away, computed the same way as in the adviser
                                            // case.
                                            if (editPosition >= listView.getFirstVisiblePosition()
                                                    && editPosition <= listView.getLastVisiblePosition()) {
                                                View view = listView.getChildAt(editPosition - listView.getFirstVisiblePosition());
                                                if (view != null && view.getTag() instanceof ItemViewHolder) {
                                                    ItemViewHolder holder = (ItemViewHolder) view.getTag();
                                                    setBeauticianText(holder.beauticianTextView, canEditBeautician, selectedBean, editPosition);
                                                }
                                            }
                                        } else {
                                            // 修改失败，恢复先前值
                                            selectedBean.setBeautician(beautician);
                                            // The restore runs before the toast, leaving the bean
                                            // exactly as it was before the pick.
                                            selectedBean.setBeautyname(beauticianname);
                                            showToast(R.string.modify_failure, false);
                                        }
                                    }
                                }));
                    }
                    break;
                case 1555:
                    // An absent "type" extra counts as 0, which takes the member-only merge path;
                    // any other value goes to the branch that checks for a member or a customer.
                    int type = data.getIntExtra("type", 0);
                    if (type == 0) {
                        final MemberBean memberBean = (MemberBean) data.getSerializableExtra("memberbean");
                        if (memberBean != null) {
                            String name = memberBean.getName();
                            // With no member name, the fan's own name is used instead.
                            if (TextUtils.isEmpty(name))
                                name = selectedBean.getName();
                            final String finalName = name;

                            //查询当前集团下该联系人是否已经有关联
                            addHttpHandler(LogicHttpImpl.create(getActivity()).selectWechatFuns(
                                    memberBean.getCid(), null, null, memberBean.getUsername(),
                                    null, true, new IInterFace.IGetWechatFunsLisenter() {
                                        @Override
                                        public void getResult(List<WechatFunsBeans> wechatfunlist) {
                                            // Any existing link found by the query blocks the
                                            // merge, and the toast names the first fan returned.
                                            // Only an empty or null result goes on to
                                            // insertWechatFunsAndMember.
                                            if (wechatfunlist != null && wechatfunlist.size() > 0) {
                                                showToast("当前选择的联系人已与微信粉丝" + wechatfunlist.get(0).getName() + "合并", false);
                                            } else {
                                                // The link is built from the member's cid, username
                                                // and rid together with the fan's sid and openid.
                                                Cancelable cancelable = LogicHttpImpl.create(getActivity())
                                                        .insertWechatFunsAndMember(memberBean.getCid(), selectedBean.getSid(), memberBean.getUsername(),
                                                                selectedBean.getOpenid(), memberBean.getRid(), true,
                                                                new IInterFace.IOkOrFailureLisenter() {

                                                                    @Override
                                                                    public void getResult(boolean result) {
                                                                        // On success the member field is set on the bean,
                                                                        // the list is reloaded and an EventBusBean with code
                                                                        // 233 is posted; on failure only a toast is shown.
                                                                        if (result) {
                                                                            showToast("合并成功", false);
                                                                            selectedBean.setMember(memberBean.getUsername());
                                                                            reloadData();
                                                                            EventBus.getDefault().post(new EventBusBean(233));
                                                                        } else
                                                                            showToast("合并失败", false);
                                                                    }
                                                                });
                                                addHttpHandler(cancelable);
                                            }
                                        }
                                    }));
                        }
                    } else {
                        // Both extras are read; a member takes precedence over a customer, and
                        // when neither is present nothing happens.
                        final CustomerBean customerBean = (CustomerBean) data.getSerializableExtra("CustomerBean");
                        final MemberBean memberBean = (MemberBean) data.getSerializableExtra("memberbean");
                        String finalName;
                        if (memberBean != null) {
                            //当选择了绑定会员
                            String name = memberBean.getName();
                            // StringUtil.isEmpty decides the fallback here, where the type 0
                            // branch uses TextUtils.
                            if (StringUtil.isEmpty(name))
                                name = selectedBean.getName();
                            finalName = name;
                            //查询当前集团下该联系人是否已经有关联
                            addHttpHandler(LogicHttpImpl.create(getActivity()).selectWechatFuns(
                                    memberBean.getCid(), null, memberBean.getUsername(), null,
                                    null, false, new IInterFace.IGetWechatFunsLisenter() {
                                        @Override
                                        public void getResult(List<WechatFunsBeans> wechatfunlist) {
                                            if (wechatfunlist != null && wechatfunlist.size() > 0) {
                                                showToast("当前选择的联系人已与微信粉丝" + wechatfunlist.get(0).getName() + "合并", false);
                                            } else {
                                                // The member's own cid and sid are passed here,
                                                // while the customer branch passes the company cid
                                                // and the fan's sid.
                                                Cancelable cancelable = LogicHttpImpl.create(getActivity())
                                                        .unionConsumerWx(memberBean.getUsername(), memberBean.getCid(), memberBean.getSid(), finalName, selectedBean.getOpenid(), true, new IInterFace.IOkOrFailureLisenter() {

                                                            @Override
                                                            public void getResult(boolean result) {
                                                                if (result) {
                                                                    showToast("合并成功", false);
                                                                    // On success the fan's username becomes the member's
                                                                    // username before the reload and the event post.
                                                                    selectedBean.setUsername(memberBean.getUsername());
                                                                    reloadData();
                                                                    EventBus.getDefault().post(new EventBusBean(233));
                                                                } else showToast("合并失败", false);
                                                            }
                                                        });
                                                addHttpHandler(cancelable);
                                            }
                                        }
                                    }));
                        } else if (customerBean != null) {
                            //选择了客户
                            String name = customerBean.getName();
                            // With no customer name, the fan's own name is used.
                            if (StringUtil.isEmpty(name))
                                name = selectedBean.getName();
                            finalName = name;
                            // The customer branch queries under the company cid from the fragment
                            // arguments, not under a cid taken from the customer.
                            addHttpHandler(LogicHttpImpl.create(getActivity()).selectWechatFuns(
                                    company.getCid(), null, customerBean.getUsername(), null,
                                    null, false, new IInterFace.IGetWechatFunsLisenter() {
                                        @Override
                                        public void getResult(List<WechatFunsBeans> wechatfunlist) {
                                            // As in the other branches, an existing link blocks
                                            // the merge and the toast names the first fan
                                            // returned.
                                            if (wechatfunlist != null && wechatfunlist.size() > 0) {
                                                showToast("当前选择的联系人已与微信粉丝" + wechatfunlist.get(0).getName() + "合并", false);
                                            } else {
                                                // The union uses the customer's username, the
                                                // company cid, the fan's sid and openid, and the
                                                // chosen name.
                                                Cancelable cancelable = LogicHttpImpl.create(getActivity())
                                                        .unionConsumerWx(customerBean.getUsername(), company.getCid(), selectedBean.getSid(), finalName, selectedBean.getOpenid(), true, new IInterFace.IOkOrFailureLisenter() {
                                                            @Override
                                                            public void getResult(boolean result) {
                                                                if (result) {
                                                                    showToast("合并成功", false);
                                                                    // On success the fan takes the customer's username,
                                                                    // then the list is reloaded and the same 233 event
                                                                    // is posted.
                                                                    selectedBean.setUsername(customerBean.getUsername());
                                                                    reloadData();
                                                                    EventBus.getDefault().post(new EventBusBean(233));
                                                                } else showToast("合并失败", false);
                                                            }
                                                        });
                                                addHttpHandler(cancelable);
                                            }
                                        }
                                    }));
                        }
                    }
                    break;
            }
        }
    }
}
