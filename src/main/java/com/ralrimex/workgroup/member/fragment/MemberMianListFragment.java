/*
 * Shows the members of one store, or of the whole company, as a searchable list, and gives the
 * owner and managers tools to add, invite and remove staff. loadMembers picks a store, and
 * loadStoreMembers shows the cached list at once, then queries the server, stores the reply in
 * ACache and rebuilds the search data in updateContactSearchData. That method runs a main-thread
 * step which updates the tab badge and rebuilds the local search helper once the share-count reply
 * arrives. It also shows the unassigned-customer banner and the one-time hint dialogs. EventBus
 * events and activity results switch the store or trigger reloads, so the storeBean and memberList
 * fields are shared by every path.
 */
package com.ralrimex.workgroup.member.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pinyinsearch.model.SearchBufferInfo;
import com.pinyinsearch.util.LocalizeHelper;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.activity.PlayVideoActivity;
import com.ralrimex.workgroup.base.IFragmentPanelSwitch;
import com.ralrimex.workgroup.baselibrary.banner.TopTipsBanner;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.ChoiceMemberBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.cache.IMemberCacheListener;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.user.XxtxUserCheckManager;
import com.ralrimex.workgroup.baselibrary.util.ACache;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.UserShareNums;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.ViewGroupUtils;
import com.ralrimex.workgroup.zeroDetails.utrls.ActivityLauncher;
import com.ralrimex.workgroup.zeroDetails.utrls.StringUtils;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.xutils.common.Callback.Cancelable;
import org.xutils.x;

/**
 * Registers on the default EventBus and as a MemberCache listener when created, and removes both
 * in onDestroy. Every store switch, reload and hint-dialog decision goes through the storeBean and
 * memberList fields.
 */
public class MemberMianListFragment extends MemberBaseListFragment
        implements IFragmentPanelSwitch, IFragmentBottomMenu, IFragmentMenu,
        IFragmentRequestPermission, IMemberCacheListener {
    /**
     * Company of the signed-in user, read once at creation; its cid keys the company-wide cache
     * entry and every server query below.
     */
    private CompanyBean companyBean;
    /**
     * Member whose photo was tapped last; onSuccess uses it when operation 3 reports back.
     */
    private MemberBean selectedMember;

    /**
     * Store whose members are listed; a sid of "1111" is the synthetic whole-company entry built
     * in loadMembers, and loadStoreMembers treats it like null.
     */
    private StoreBean storeBean;

    /**
     * Position of this fragment's tab, used to set the badge count after each rebuild; the badge
     * is only set if bindTabBar was called first.
     */
    private int tabIndex;
    private BottomTabBar tabBar;

    /**
     * Must be called before the first rebuild for the tab badge to be updated; tabBar stays null
     * otherwise.
     */
    public void bindTabBar(BottomTabBar bar, int index) {
        this.tabBar = bar;
        this.tabIndex = index;
    }

    /**
     * Makes the first visible call of setUserVisibleHint skip initTopList, so the hint dialog
     * waits until a later visit.
     */
    private boolean isFirstVisit = true;
    /**
     * Set by event 501, which addMembers posts on success; it turns on the added-staff dialog in
     * the next rebuild.
     */
    private boolean hasAddedStaff = false;
    /**
     * Number carried by event 501, shown in the added-staff dialog text.
     */
    private int addedStaffCount;
    /**
     * Latest member list, from cache or server; it is also handed to the contact picker so already
     * added members can be recognised there.
     */
    private List<MemberBean> memberList = new ArrayList<>();
    /** The search list made last; a share-count answer loads this one, in whatever order the answers come. */
    private List<SearchBufferInfo> newestSearchInfos;
    /**
     * Resolves the store in order: the "store_bean" intent extra, then the branch from
     * ActivityLauncher, then the user's own store. It registers for events only after these fields
     * are set.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        super.initDataWhenOnCreate(savedInstanceState);

        // Read here rather than per use; addMembers and loadStoreMembers call getCid on it without
        // a null check.
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        storeBean = (StoreBean) getActivity().getIntent()
                .getSerializableExtra("store_bean");
        if (storeBean == null) {
            storeBean = ActivityLauncher.getSelectBranchSid();
        }
        if (storeBean == null) {
            storeBean = PersonInfoManager.getInstance().getStoreBean();
        }
        EventBus.getDefault().register(this);
        //注册监听器
        MemberCache.getInstance().addContactsCacheListener(this);
    }

    // 顶部标题布局
    private View customTopBarView ;// 顶部view

    /**
     * Null until initPanelButton runs; sendSearchQuery uses arrowView as the marker that the bar
     * is ready.
     */
    private TextView titleText;

    private ImageView arrowView;

    /**
     * Inflates the custom top bar before the base view so it exists for initPanelButton, which may
     * run from onActivityCreated or setUserVisibleHint.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        customTopBarView = inflater.inflate(R.layout.wc_custom_topbar_layout1,
                null);
        return super.onCreateView(inflater, container,
                savedInstanceState);
    };

    /**
     * Default text for the dialog shown when the user is the store's only member; initTopList
     * swaps in a shorter variant for common accounts.
     */
    private String hintText = "老板~点击顶部的「新增员工」，即可从通讯录批量添加员工，" +
            "让员工一起下载使用《AI客户档案表》~\n\n" +
            "员工使用的5大好处：\n" +
            "\u2776 替代纸质档案本，客户资料存在云端，永不丢失。\n" +
            "\u2777 手机管店，实时掌控全店客户数据、营业数据。\n" +
            "\u2778 员工上传的所有客户，自动永久归属企业。\n" +
            "\u2779 员工带不走客户。员工离职，老板可一键收回、转移账号和客户资料。\n" +
            "\u277a 自动监控保存员工和所有客户的消息、通话内容，堵塞营销黑洞，确保客户记录永不流失。";
    /**
     * Kept so initTopList can skip showing a second dialog while one is still on screen.
     */
    private Dialog hintDialog;
    /**
     * Only outside MainActivity is a VIP card banner built; inside it the header stays null until
     * event 1206 creates one.
     */
    @Override
    protected View createHeaderView() {
        if (!(getActivity() instanceof MainActivity)) {
            return ViewGroupUtils.getTopVipCardView(getActivity(), storeBean.getSid(),
                    new TopTipsBanner.OnClickShareAmoutViewListener() {
                        @Override
                        public void OnClick(View v) {
                            openShareWebPage();
                        }
                    });
        }
        return null;
    }

    /**
     * Fills the custom top bar. It can run on each visible switch, so every step here sets state
     * outright rather than toggling it. The title and arrow open the store chooser with request
     * code 1206, and onActivityResult turns that result into event 1206.
     */
    private void initPanelButton() {
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(customTopBarView);

        ImageView backImg =  customTopBarView.findViewById(R.id.select_back_img);
        titleText =  customTopBarView.findViewById(R.id.custom_topbar_title);

        arrowView = customTopBarView.findViewById(R.id.down_touch);

        // Only the controllable marquee variant gets this call; a plain TextView title is used as
        // is.
        if (titleText instanceof MarqueeControllableTextView) {
            ((MarqueeControllableTextView) titleText).setControllable(true);
        }

        if(getActivity() instanceof MainActivity){
            backImg.setVisibility(View.GONE);
        }else{
            backImg.setVisibility(View.VISIBLE);
        }

        // A title passed in the intent wins over the saved branch name.
        String title = getActivity().getIntent().getStringExtra("activity_title_key");

        titleText.setMaxLines(5);
        titleText.setTextSize(14);
        arrowView.setColorFilter(getContext().getResources().getColor(R.color.color_F28000));
        titleText.setTextColor(getContext().getResources().getColor(R.color.color_F28000));

        // Without a company the title keeps its old visibility and the title and arrow get no
        // click handlers.
        if(PersonInfoManager.getInstance().getCompanyBean()!=null) {
            sendSearchQuery(StringUtils.isEmpty(title) ? SystemPreferences.getString("selectBranchName", "")
                    : title);
            titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigateUtil.startChooseStoreListActivity(getActivity(), 47, 1206);
                }
            });
            arrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigateUtil.startChooseStoreListActivity(getActivity(), 47, 1206);
                }
            });
        }

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        ImageView rightMenu = customTopBarView.findViewById(R.id.custom_right_menu);
        TextView addView = customTopBarView.findViewById(R.id.add);
        addView.setText("新增员工");
        TextView addStoreView = customTopBarView.findViewById(R.id.add_store);
        // If the signed-in member is unknown, the method returns here, and the add buttons and
        // right menu keep their layout defaults with no click handlers.
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        if(memberBean==null){
            return;
        }
        if (PersonInfoManager.getInstance().isCommon()) {
            addStoreView.setText("新增分支机构");
        }else{
            addStoreView.setText("新增门店/分公司");
        }
        // The store button gets its text and handler but is hidden whatever the role.
        addStoreView.setVisibility(View.GONE);
        addStoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigateUtil.startAddStoreDialogActivity(getActivity(), companyBean, 1);
            }
        });
        // Only roles "1" and "2" see the add-staff button; every other role, or a null rid, hides
        // it.
        if ("1".equals(memberBean.getRid())||"2".equals(memberBean.getRid())) {
            addView.setVisibility(View.VISIBLE);
        }else{
            addView.setVisibility(View.GONE);
        }

        // Hidden here even though a settings handler is attached below.
        rightMenu.setVisibility(View.GONE);
        rightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigateUtil.startCommonSettingActivity(getActivity());
            }
        });

        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadArrowBitmaps(view);
            }
        });

    }

    /**
     * Shows the two-option add-staff popup anchored to the tapped view. "Single" starts the branch
     * step with the current store. "From contacts" passes request codes 1000 and 1013, which
     * onActivityResult handles. Every selection returns true, so the popup treats each item as
     * consumed.
     */
    private void loadArrowBitmaps(View view) {
            PopupMenu mPopupMenu = new PopupMenu(getActivity());
            mPopupMenu.setOrangeTheme(false);
            mPopupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
                public void registerMenu(Menu menu) {
                    super.registerMenu(menu);
                    menu.add(Menu.NONE, R.string.choice_contact,
                            Menu.NONE, R.string.choice_contact);
                    menu.add(Menu.NONE, R.string.add_single,
                            Menu.NONE, R.string.add_single);
                }

                public boolean onMenuItemSelected(MenuItem item,
                                                  MenuItem rootMenu) {
                    int id = item.getItemId();
                    if (id == R.string.add_single) {
                        ActivityLauncher.startWhetherJumpBranchActivity(getActivity(), 23, storeBean, -2);
                        return true;
                    }else if (id == R.string.choice_contact) {
                        // The result comes back as 1013 with a chosen store, which then opens the
                        // multi-select contact picker with code 1000.
                        ActivityLauncher.startWhetherJumpBranchActivity(getActivity(), 48, 1000, memberList, 1013);
                        return true;
                    }

                    return true;
                }
            });
            mPopupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Left_Up);
        mPopupMenu.setView(view);
        mPopupMenu.setAutoPopup(false);
            mPopupMenu.show();
    }

    /**
     * Ignores cancelled or empty results. Code 1013 stores the chosen store and opens the contact
     * picker. Code 1000 turns the picked contacts into new staff of that store. Code 1206
     * rebroadcasts the chosen store as event 1206 so onEventMainThread reloads.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 1000) { // 多选
                ChoiceMemberBean choiceMemberBean = (ChoiceMemberBean) data.getSerializableExtra("list_memberbean");
                if (choiceMemberBean != null) {
                    // Each picked contact becomes a fresh MemberBean with only company, store,
                    // name, phone and a fixed duty set. For example, picking 3 contacts sends 3
                    // new beans in one addMembers call.
                    List<MemberBean> memberBeans = choiceMemberBean.getChoiceBeans();
                    List<MemberBean> choiceBeans = new ArrayList<MemberBean>();
                    for (MemberBean memberBean : memberBeans) {
                        MemberBean m = new MemberBean();
                        m.setCid(companyBean.getCid());
                        m.setEoid(storeBean.getSid());
                        // The suffix is appended to each name exactly as written.
                        m.setName(memberBean.getName()+"&noinvalid");
                        m.setUsername(memberBean.getUsername());
                        m.setDuties("4");
                        m.setDutiename("美容师");
                        choiceBeans.add(m);
                    }
                    // An empty selection sends no request.
                    if (choiceBeans.size() >0) {
                        addMembers(choiceBeans);
                    }
                }

            }else if (requestCode == 1013) {
                // Replaces the current store before the picker opens, so the 1000 result adds
                // staff to this store.
                storeBean = (StoreBean) data.getSerializableExtra("store_bean");
                NavigateUtil.startMultiChoiceMemberContacts(getActivity(), memberList, 1000);
            }else if (requestCode == 1206) {
                // A local variable that shadows the field; the field changes only when
                // onEventMainThread handles the posted event.
                StoreBean storeBean = (StoreBean) data.getSerializableExtra("store_bean");
                if (storeBean != null) {
                    EventBusBean eventBusBean = new EventBusBean(1206);
                    eventBusBean.setObject(storeBean);
                    EventBus.getDefault().post(eventBusBean);
                }
            }
        }

    }

    /**
     * Sends all new staff in one request. On a reply with count 1, it posts event 501 with the
     * returned number, which arms the added-staff dialog, then event 101, which reloads the list.
     * Any other count shows nothing.
     */
    private void addMembers(List<MemberBean> memberBeans) {
        addHttpHandler(LogicHttpImpl.create(getActivity()).addMultipleStaff(memberBeans,
                new IInterFace.addMultipleStaffListener() {
                    @Override
                    public void getResult(List<String> usernames, int count,int shuXin) {
                        if (count == 1) {
                            showToast("添加成功！", false);
                            EventBus.getDefault().post(new EventBusBean(501, shuXin));
                            EventBus.getDefault().post(new EventBusBean(101));
                        }
                    }
                }));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MemberCache.getInstance().removeContactsCacheListener(this);
    }

    /**
     * Runs the panel setup on every switch to visible. The first visible call only marks
     * isFirstVisit false; later calls may also show the single-member hint. The isVisible field
     * gates the event handlers below.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint() && getView() != null){
            isVisible = true;
            initPanelButton();
            if (!isFirstVisit) {
                initTopList();
            }
            isFirstVisit = false;
        } else {
            isVisible = false;
        }

    }

    /**
     * Event 1206 switches the store before the visibility guard, so a switch picked while this tab
     * is hidden still updates the title, the list and the header. Events 101 and 100 rebuild the
     * cache and reload; 121 reloads, with its object replacing the store when one is given; 250
     * refreshes the header; 501 arms the added-staff dialog; 503 opens the contact picker after
     * 200 ms.
     */
    public void onEventMainThread(EventBusBean eventBusBean) {
        if (eventBusBean.getId() == 1206) {
            storeBean = (StoreBean) eventBusBean.getObject();
            String tempTitle = storeBean.getName();
            sendSearchQuery(StringUtils.isEmpty(tempTitle) ?  SystemPreferences.getString("selectBranchName", "") : tempTitle);
            loadStoreMembers(getLocalizeHelper(), getMemberMap(), storeBean);

            // An existing header is refreshed in place; otherwise a new one is created and
            // inserted at position 0, above the list content.
            if (headerView != null) {
                ViewGroupUtils.refreshTopCardView(getActivity(), headerView, storeBean.getSid(),
                        new TopTipsBanner.OnClickShareAmoutViewListener() {
                            @Override
                            public void OnClick(View v) {
                                openShareWebPage();
                            }
                        });
            } else {
                headerView = ViewGroupUtils.getTopVipCardView(getActivity(), storeBean.getSid(),
                        new TopTipsBanner.OnClickShareAmoutViewListener() {
                    @Override
                    public void OnClick(View v) {
                        openShareWebPage();
                    }
                });
                if (headerView != null) {
                    contentLayout.addView(headerView, 0);
                }
            }
        }

        // Every event after 1206 is dropped while the fragment is hidden or not yet loaded.
        if (!isVisible || !isLoaded )  {
            return;
        }

        if (eventBusBean.getId() == 101 || eventBusBean.getId() == 100) {
            // The member cache is rebuilt only when the company id is known; the store list
            // reloads either way.
            if (companyBean != null && companyBean.getCid() != null) {
                MemberCache.getInstance().initCache(companyBean.getCid());
            }
            loadStoreMembers(getLocalizeHelper(), getMemberMap(), storeBean);
        } else if (eventBusBean.getId() == 121) {
            if (eventBusBean.getObject() != null) {
                if (!isLoaded) {
                    return;
                }

                // 重新加载搜索数据
                storeBean = (StoreBean) eventBusBean.getObject();
                LogUtil.d("sid","storeBean is -->" + storeBean.getName());
                loadStoreMembers(getLocalizeHelper(), getMemberMap(), storeBean);

            } else {
                loadStoreMembers(getLocalizeHelper(), getMemberMap(), storeBean);
            }
        } else if (eventBusBean.getId() == 250) {
            if (headerView != null) {
                ViewGroupUtils.refreshTopCardView(getActivity(), headerView, storeBean.getSid(),
                        new TopTipsBanner.OnClickShareAmoutViewListener() {
                            @Override
                            public void OnClick(View v) {
                                openShareWebPage();
                            }
                        });
            }
        } else if (eventBusBean.getId() == 501) {
            hasAddedStaff = true;
            addedStaffCount = eventBusBean.getCount();
        } else if (eventBusBean.getId() == 503) {
            // Deferred by 200 ms on the task handler; getActivity must still be non-null when the
            // picker starts.
            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    NavigateUtil.startMultiChoiceMemberContacts(getActivity(), memberList, 1000);
                }
            }, 200);

        }
    }

    /**
     * 刷新头像
     */
    public void onEventMainThread(String str) {

        // Same guard as the bean handler, so photo refreshes while hidden are lost until the next
        // reload.
        if (!isVisible || !isLoaded)  {
            return;
        }

        if (str.equals("refreshUserPhoto")){
            // Needs more than one member; a list of one, or none, is not rebuilt.
            if (isVisible && memberList != null && memberList.size() >1) {
                updateContactSearchData(memberList, getMemberMap());
            }
        }

    }

    /**
     * Nothing is set up here on the first app launch. Inside MainActivity the panel is set up from
     * setUserVisibleHint instead.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(BaseApplication.getInstance().isFirstLaunch()){
            return;
        }
        if(!(getActivity() instanceof MainActivity)){
            initPanelButton();
        }
    }

    /**
     * 默认不延迟加载，主界面需要延迟加载
     * @return
     */
    @Override
    protected boolean isDataDeferred() {
        return getActivity() instanceof MainActivity;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Adds the quick-search toggle to the bottom menu only outside MainActivity.
     */
    @Override
    public void onPrepareBottomMenu(Menu menu) {
        if(getActivity() instanceof MainActivity){
            return;
        }
        MenuItem item = menu.add(1, R.string.people_quicksearch_all, Menu.NONE,
                R.string.people_quicksearch_all);
        item.setIcon(ResourceUtil.getDrawableById(R.drawable.wc_people_open_localpanel
        )).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem tabMenuItem, MenuItem localMenuItem) {
        // A selected child item takes precedence over the tab item it belongs to.
        MenuItem selectedItem = localMenuItem != null ? localMenuItem
                : tabMenuItem;
        int id = selectedItem.getItemId();
        if (id == R.string.people_quicksearch_all) {
            toggleLocalizePanel();
        }
        return true;
    }

    /**
     * Tapping a row opens that member's customers for the current store.
     */
    @Override
    public void onItemSelected(View itemView, int position, long id) {
        final MemberBean contact = getMemberAt(position);
        NavigateUtil.startMemberCustomersFregment(getActivity(), storeBean, contact);
    }

    @Override
    protected void onMemberChosen(MemberBean contact) {
        super.onMemberChosen(contact);
        NavigateUtil.startMemberDetailActivity(getActivity(), contact,storeBean);
    }

    /**
     * Remembers the member so onSuccess can act on it after the base class reports operation 3.
     */
    @Override
    protected  void onPhotoClicked(ImageView iconView, int position,long id){
        super.onPhotoClicked(iconView, position, id);
        selectedMember = getMemberAt(position);
    }


    /**
     * Role "1" members get no long-press menu. Department rows offer group chat, delete and
     * modify, where modify does nothing. Member rows offer only one-key delete, and only when
     * authority 110 is held. Successful deletes post 101 or 121, which reloads the list through
     * onEventMainThread.
     */
    @Override
    protected void onItemLongSelected(View itemView, int position,
                                      final MemberBean contact) {
        super.onItemLongSelected(itemView, position, contact);

        if (contact != null && "1".equals(contact.getRid())) {
            return;
        }

        PopupMenu mPopupMenu = new PopupMenu(getActivity());
        mPopupMenu.setView(itemView);
        mPopupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                // contact is dereferenced here, so a null contact that passed the rid check would
                // throw when the menu builds.
                if (contact.isDepartment()) {
                    menu.add(Menu.NONE, R.string.send_group_message, Menu.NONE,
                            R.string.send_group_message);
                    menu.add(Menu.NONE, R.string.delete_department, Menu.NONE,
                            R.string.delete_department);
                    menu.add(Menu.NONE, R.string.modify_department, Menu.NONE,
                            R.string.modify_department);
                } else {
                    // The authority lookup is repeated on the next line; only the second result is
                    // checked.
                    AuthorityManager.getInstance().getMyAuthorityBean(110);
                    if(AuthorityManager.getInstance().getMyAuthorityBean(110) != null){
                        menu.add(Menu.NONE, R.string.one_key_delete, Menu.NONE,
                                R.string.one_key_delete);
                    }

                }

            }

            public boolean onMenuItemSelected(MenuItem item,
                                              MenuItem rootMenu) {
                int id = item.getItemId();
                if (id == R.string.send_group_message) {

                    NavigateUtil.startChatting(getActivity(),
                            contact.getDepartmentBean().getEoid(),
                            contact.getDepartmentBean().getName(), 1, InitMessageDatas.getInstance()
                                    .getCid());
                } else if (id == R.string.delete_department) {
                    // The cancelable is handed to addHttpHandler so the request can be tracked
                    // with the fragment's other requests.
                    Cancelable ca = LogicHttpImpl.create(getActivity()).deleteDepartment(companyBean.getCid(),
                            contact.getDepartmentBean().getEoid(), true, new IInterFace.IOkOrFailureLisenter() {

                                @Override
                                public void getResult(boolean isOk) {
                                    if (isOk) {
                                        EventBus.getDefault().post(new EventBusBean(101));
                                    } else {
                                        showToast(R.string.delete_failure, false);

                                    }
                                }
                            });
                    addHttpHandler(ca);
                } else if (id == R.string.modify_department) {
                    // 修改部门不做处理
                } else if (id == R.string.one_key_fire) {
                    Cancelable ca =LogicHttpImpl.create(mApplicationContext).dismissEnterpriseMember(contact.getUsername(), contact.getCid(), true, new IInterFace.IOkOrFailureLisenter() {

                        @Override
                        public void getResult(boolean isOk) {
                            if (isOk) {
                                EventBus.getDefault().post(new EventBusBean(121));
                            } else {
                                showToast(R.string.fire_failure, false);

                            }
                        }
                    });
                    addHttpHandler(ca);

                } else if (id == R.string.one_key_delete) {
                    // Deletes by username and company id with a null second argument; success
                    // reloads through event 121.
                    Cancelable ca = LogicHttpImpl.create(mApplicationContext).deleteUser(contact.getUsername(), null, contact.getCid(), true, new IInterFace.IOkOrFailureLisenter() {

                        @Override
                        public void getResult(boolean isOk) {
                            if (isOk) {
                                EventBus.getDefault().post(new EventBusBean(121));
                            } else {
                                showToast(R.string.delete_failure, false);
                            }
                        }
                    });
                    addHttpHandler(ca);
                }
                return true;
            }
        });
        mPopupMenu.setOrangeTheme(false);
        mPopupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.None_Center);
        mPopupMenu.showAsDialogNoTitle();
    }


    /**
     * In MainActivity the add button only closes the search panel. Elsewhere, authority 109 is
     * required, and then only store managers or role "1" reach the add-employee screen; other
     * roles get no feedback.
     */
    @Override
    protected void onAddNewClicked(View anchor) {
        super.onAddNewClicked(anchor);
        if(getActivity() instanceof MainActivity){
            closeLocalizePanel();
        }else{
            if (AuthorityManager.getInstance().getMyAuthorityBean(109) != null) {

                MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
                if(memberBean==null){
                    return;
                }
                boolean isAddStore = PersonInfoManager.getInstance().isStoreManager();
                String rid = memberBean.getRid();
                if (isAddStore || "1".equals(rid)) {
                    PersonInfoManager.getInstance().getStoreBeans();
                    NavigateUtil.startAddEmployeeActivity(getActivity(), storeBean);
                }
            } else {
                showToast(R.string.no_authroty_add, false);
            }
        }

    }

    @Override
    public void onPrepareMenu(Menu menu) {
        addTopMenuItems(menu);
    }

    /**
     * The add-department item is always added; the settings item is added whenever the signed-in
     * member is known, with the same icon for every store.
     */
    private void addTopMenuItems(Menu menu) {
        MenuItem item = menu.add(0, R.string.add_new_department, Menu.NONE,
                R.string.add_new_department);
        item.setIcon(com.zenralia.phone.R.drawable.plugcommon_actionbar_ic_add).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);

        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        if (memberBean != null){
            if (storeBean != null && !storeBean.getSid().equals("1111")) {
                menu.add(0, R.string.common_setting, Menu.NONE,
                        R.string.common_setting).setIcon(com.zenralia.phone.R.drawable.plugcommon_topbar_ic_more)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            } else {
                menu.add(0, R.string.common_setting, Menu.NONE,
                        R.string.common_setting).setIcon(com.zenralia.phone.R.drawable.plugcommon_topbar_ic_more)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }else{
            if(storeBean!=null && !storeBean.getSid().equals("1111")){
            }
        }

    }

    /**
     * For add-department, role "1" goes to the store chooser when viewing the whole company, or to
     * the add-employee screen when viewing one store, and returns if the store is missing. Other
     * roles choose a store first or go to invite. getMemberBean is dereferenced without a null
     * check.
     */
    private void handleTopMenuItem(MenuItem item, MenuItem rootMenu) {
        int id = item.getItemId();
        if (id == R.string.add_new_department) {
            String rid = PersonInfoManager.getInstance().getMemberBean().getRid();
            if ("1".equals(rid)) {
                if(storeBean==null || TextUtils.isEmpty(storeBean.getSid())){
                    return;
                }
                if("1111".equals(storeBean.getSid())){
                    NavigateUtil.startChooseStoreListActivity(getActivity(), 18);
                }else{
                    NavigateUtil.startNoviceAddEmployeeActivity(getActivity(), storeBean, true, true);
                }

            } else {
                if (storeBean != null) {
                    if ("1111".equals(storeBean.getSid())) {
                        NavigateUtil.startChooseStoreListActivity(getActivity(), 22);

                    } else {
                        NavigateUtil.startNoviceInviteEmployeeActivity(getActivity(), storeBean);

                    }
                }
            }
        } else if (id == R.string.send_group_message) {
            NavigateUtil.startChatting(getActivity(), storeBean.getSid(), storeBean.getName(), 1,
                    InitMessageDatas.getInstance().getCid());// 一组人聊天
        }else if (id == R.string.common_setting) {
            NavigateUtil.startCommonSettingActivity(getActivity());

        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item, MenuItem rootMenu) {
       handleTopMenuItem(item, rootMenu);

        return true;
    }

    /**
     * Only operation 3 with a remembered member starts the voice contact screen; other operations
     * are ignored.
     */
    @Override
    public void onSuccess(int operation) {
        if (operation == 3 && selectedMember != null) {
            NavigateUtil.startSendVoiceContact(getActivity(), InitMessageDatas
                            .getInstance().getContext(), selectedMember.getUsername(),
                    selectedMember.getName(), selectedMember.getCid());

        }
    }

    /**
     * Toggles the search panel when the tab changes and only reads the panel state otherwise;
     * either way the member tab is marked selected with the same icon and label.
     */
    @Override
    public void onSwitchPanel(BottomTabBar tabBar, int position, boolean isTabChanged) {
        if (isTabChanged) {
            if (toggleLocalizePanel()) {
                tabBar.setTabSelectedItem(R.drawable.member_press, R.string.bottom_window_yuangong, position, true);

            } else {
                tabBar.setTabSelectedItem(R.drawable.member_press, R.string.bottom_window_yuangong, position, true);

            }

        } else {
            if (isLocalizePanelOpen()) {
                tabBar.setTabSelectedItem(R.drawable.member_press, R.string.bottom_window_yuangong, position, true);

            } else {
                tabBar.setTabSelectedItem(R.drawable.member_press, R.string.bottom_window_yuangong, position, true);

            }
        }
    }

    /**
     * Shows the cached list for the store or company at once, then replaces it with the server
     * reply. A null store or sid "1111" queries every user of the company under the key cid +
     * "MemberMianList"; otherwise it queries the store under sid + "MemberMianList". Each
     * successful reply overwrites memberList and the cache, starts a batch user check and rebuilds
     * the search data on a new thread.
     */
    private void loadStoreMembers(final LocalizeHelper loader,
                                  final ConcurrentHashMap<String, MemberBean> searchInfoMap,
                                  StoreBean storeInfo) {

        if (storeInfo == null || storeInfo.getSid().equals("1111")) {
            memberList = (List<MemberBean>) ACache.get(mApplicationContext)
                    .getAsObject(companyBean.getCid() + "MemberMianList");
            // The cached rebuild runs on the calling thread; updateContactSearchData is
            // synchronized, so it cannot interleave with the background rebuild started below.
            if (memberList != null && memberList.size() > 0) {
                LogUtil.d("ACache", memberList.size() + "");
                updateContactSearchData(memberList, searchInfoMap);
            }
            // 查询公司所有的成员资料
            addHttpHandler(LogicHttpImpl.create(getActivity()).QueryCompanyAllUser(
                    companyBean.getCid(), false,
                    new IInterFace.IQueryMemberBeanLisenter() {

                        @Override
                        public void getResult(final List<MemberBean> memberBeans) {
                            // An empty or null reply leaves the cache and memberList untouched but
                            // still rebuilds, which clears the search data.
                            if (memberBeans != null && memberBeans.size() > 0) {

                                memberList = memberBeans;
                                ACache.get(mApplicationContext).put(companyBean.getCid()+"MemberMianList", (Serializable) memberBeans);

                                String usernames = "";

                                // Joins usernames with commas and no trailing comma; for members
                                // a, b and c the string is "a,b,c".
                                for (MemberBean memberBean : memberBeans) {
                                    if (memberBeans.indexOf(memberBean) < memberBeans.size() - 1) {
                                        usernames += memberBean.getUsername() + ",";
                                    } else {
                                        usernames += memberBean.getUsername();
                                    }
                                }
                                XxtxUserCheckManager.queryBatchUsers(usernames);
                            }

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    updateContactSearchData(memberBeans, searchInfoMap);
                                }
                            }).start();
                        }
                    }));
        } else {

            memberList = (List<MemberBean>) ACache.get(mApplicationContext)
                    .getAsObject(storeInfo.getSid() + "MemberMianList");
            if (memberList != null && memberList.size() > 0) {
                LogUtil.d("ACache", memberList.size() + "");
                updateContactSearchData(memberList, searchInfoMap);
            }

            addHttpHandler(LogicHttpImpl.create(getActivity()).QueryStoreAllUser(
                    companyBean.getCid(), storeInfo.getSid(),
                    false, new IInterFace.IQueryMemberBeanLisenter() {

                        @Override
                        public void getResult(final List<MemberBean> memberBeans) {
                            // Here an empty reply rebuilds at once and returns, so the list shows
                            // empty.
                            if (memberBeans == null || memberBeans.size() <= 0) {
                                updateContactSearchData(memberBeans, searchInfoMap);
                                return;
                            }

                            MemberBean member = PersonInfoManager.getInstance().getMemberBean();
                            // For a role "1" viewer, the list is cached and shown only after the
                            // viewer's own customer count is fetched and stored on their bean. If
                            // no role "1" entry has the viewer's username, nothing in this reply
                            // updates the list or cache.
                            if (member.getRid().equals("1")) {
                                for (MemberBean memberBean : memberBeans) {
                                    if (memberBean.getRid().equals("1") && member.getUsername().equals(memberBean.getUsername())) {
                                        final MemberBean leaderBean = memberBean;
                                        LogicHttpImpl.create(getActivity()).selectMineConsumers(leaderBean.getCid(),
                                                    storeBean.getSid(), leaderBean.getUsername(), false, new IInterFace.ICustomerListener() {
                                                @Override
                                                public void getResult(List<CustomerBean> customerBeens) {
                                                    if (customerBeens == null) {
                                                        customerBeens = new ArrayList<>();
                                                    }
                                                    // The count is stored as a string; a null customer
                                                    // list counts as 0.
                                                    leaderBean.setCustomernum(customerBeens.size()+"");
                                                    memberList = memberBeans;
                                                    ACache.get(mApplicationContext).put(storeInfo.getSid()+"MemberMianList", (Serializable) memberBeans);

                                                    String usernames = "";
                                                    for (MemberBean memberBean : memberBeans) {
                                                        if (memberBeans.indexOf(memberBean) < memberBeans.size() - 1) {
                                                            usernames += memberBean.getUsername() + ",";
                                                        } else {
                                                            usernames += memberBean.getUsername();
                                                        }
                                                    }
                                                    XxtxUserCheckManager.queryBatchUsers(usernames);

                                                    new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            updateContactSearchData(memberBeans, searchInfoMap);
                                                        }
                                                    }).start();
                                                }
                                            });
                                        }
                                }
                            } else {
                                memberList = memberBeans;
                                ACache.get(mApplicationContext).put(storeInfo.getSid()+"MemberMianList", (Serializable) memberBeans);
                                String usernames = "";
                                for (MemberBean memberBean : memberBeans) {
                                    if (memberBeans.indexOf(memberBean) < memberBeans.size() - 1) {
                                        usernames += memberBean.getUsername() + ",";
                                    } else {
                                        usernames += memberBean.getUsername();
                                    }
                                }
                                XxtxUserCheckManager.queryBatchUsers(usernames);

                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateContactSearchData(memberBeans, searchInfoMap);
                                    }
                                }).start();
                            }
                        }
                    }));

        }
    }

    /**
     * Despite its name, this only sets the top title. It shows the title and arrow when the name
     * is non-empty and the "isBranchSid" preference is true, and hides both otherwise. It returns
     * while the top bar is not yet set up.
     */
    private void sendSearchQuery(String regionName) {
        if (arrowView == null) {
            return;
        }

        if (!StringUtils.isEmpty(regionName) &&
                SystemPreferences.getBoolean("isBranchSid", false)) {
            titleText.setText(regionName);
            arrowView.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
        }

    }

    // 所有数据都加载完成后回调，缓存新的数据到搜索助手中
    protected synchronized void updateContactSearchData(final List<MemberBean> loadedMembers,
            ConcurrentHashMap<String, MemberBean> searchInfoMap) {
        // The map is emptied first, so a null or empty list leaves search with no entries.
        searchInfoMap.clear();

        List<MemberBean> allMembers = loadedMembers == null ? new ArrayList<MemberBean>()
                : loadedMembers;

        // 创建新的缓存表，以与通讯录成员同步;
        final List<SearchBufferInfo> searchInfos = new ArrayList<SearchBufferInfo>();

        getUsernames().clear();
        String branchSid = SystemPreferences.getString("selectBranchSid","");

        // A member is kept only if it belongs to the saved branch and either the viewer has role
        // "1" or the member does not. For example, with a role "2" viewer, a role "1" member of
        // the same branch is left out.
        for (MemberBean member : allMembers) {
            if(PersonInfoManager.getInstance().getMemberBean().getRid().equals("1") || !member.getRid().equals("1")){
                if(member.getEoid().equals(branchSid)) {
                    SearchBufferInfo searchInfo = new SearchBufferInfo();
                    searchInfo.setId(String.valueOf(member.getId()));
                    searchInfo.setName(member.getName());
                    searchInfo.setPhoneNumber(member.getUsername());
                    // Each entry gets the same fixed contact time of 10, so none ranks above
                    // another by recency.
                    searchInfo.setLastTimeContacted(10L);
                    getUsernames().add(member.getUsername());
                    searchInfoMap.put(String.valueOf(member.getId()), member);
                    searchInfos.add(searchInfo);
                }
            }

        }

        // Final copy for the dialog callback below, which opens the second member's detail.
        final List<MemberBean> allMembers2 = allMembers;
        // Views and network calls that must run on the main thread are posted there, since this
        // method may run on a worker thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                if (tabBar != null) {
                    // The badge shows the filtered count, so for a role "2" viewer it leaves out
                    // role "1" members.
                    tabBar.setTabItemCount(searchInfos.size(), tabIndex);

                }
                
                // The local search helper is rebuilt only after the share-count response arrives.
                // The online-status query runs only after that rebuild reports back. If the
                // share-count request never answers, the search index is not refreshed. An older
                // rebuild's late answer (the cached list's) loads the newest list too.
                newestSearchInfos = searchInfos;
                Cancelable mHttpHandler = Objects.requireNonNull(LogicHttpImpl.create(getActivity())).queryUserShareNums(
                        PersonInfoManager.getInstance().getMemberBean().getUsername(), false,
                        new IInterFace.IGetUserShareNumsLisenter() {
                            @Override
                            public void getResult(UserShareNums userShareNums) {
                                MemberMianListFragment.this.userShareNums = userShareNums;
                                // 重新加载本地化搜索助手
                                getLocalizeHelper().a(newestSearchInfos, new LocalizeHelper.AysnParseDatasLisenter() {
                                    @Override
                                    public void getResult(boolean isOk) {
                                        queryOnlineStatus();
                                    }
                                });
                            }
                        });
                addHttpHandler(mHttpHandler);

                // Asks for the store's customers with no username; a non-empty reply shows the
                // banner with the count and opens that list on tap, and an empty or failed reply
                // hides it.
                Cancelable ca = LogicHttpImpl.create(getActivity()).selectMineConsumers(storeBean.getCid(),
                        storeBean.getSid(), null, false, new IInterFace.ICustomerListener() {
                            @Override
                            public void getResult(final List<CustomerBean> customerBeens ) {
                                if (customerBeens != null && customerBeens.size()>0) {
                                    if (headerText != null) {
                                        headerText.setText("当前门店下还有" + customerBeens.size() + "个客户未分配，点击分配");
                                        headerText.setVisibility(View.VISIBLE);
                                        headerText.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    NavigateUtil.startCustomerClassificationFregment(getActivity(), storeBean, customerBeens, "未分配的客户", "10");
                                                }
                                            });
                                    }
                                } else if (headerText != null) {
                                    headerText.setVisibility(View.GONE);
                                }
                            }
                        });
                addHttpHandler(ca);

                MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
                // When the viewer is the only member, the single-member hint is tried and the
                // added-staff dialog is skipped.
                if (memberList != null && memberList.size() == 1) {
                    String username = memberList.get(0).getUsername();

                    if (username.equals(memberBean.getUsername())) {
                        initTopList();
                        return;
                    }
                }

                // Requires both the added-staff flag and visibility; the preference key combines
                // company id and username, so each user sees this dialog once per company.
                if (hasAddedStaff && isVisible() && isVisible) {
                        boolean firstShow = SystemPreferences.getBoolean("isFirstShowAddMemberHintDialog" +
                                PersonInfoManager.getInstance().getCompanyBean().getCid() +
                                PersonInfoManager.getInstance().getMemberBean().getUsername(), true);
                        if (firstShow) {
                            String hintMsg = "恭喜亲成功添加" + addedStaffCount + "个员工啦~\n" +
                                    "您可编辑员工的职位。点击员工头像即可进入操作。";
                            if (PersonInfoManager.getInstance().isCommon()) {
                                hintMsg = "恭喜老板成功添加" + addedStaffCount + "个员工啦~\n" +
                                        "您可编辑员工的职位；点击员工头像即可进入操作。";
                            }
                            ViewUtil.showHintDialog(getActivity(), hintMsg, "",
                                    "愉快试试", com.zenralia.phone.R.color.font_color_M, 0, null, null,
                                    new ViewUtil.onBottomBtnClickLisenter() {
                                        @Override
                                        public void onClick(View view) { }
                                    },
                                     new ViewUtil.onBottomBtnClickLisenter() {
                                            @Override
                                            public void onClick(View view) {
                                                // Index 1 is used, so the detail opens only when
                                                // there are at least two members.
                                                if (allMembers2.size() > 1) {
                                                    NavigateUtil.startMemberDetailActivity(getActivity(), allMembers2.get(1));
                                                }
                                            }
                                     }, null);
                            SystemPreferences.save("isFirstShowAddMemberHintDialog" +
                                            PersonInfoManager.getInstance().getCompanyBean().getCid() +
                                            PersonInfoManager.getInstance().getMemberBean().getUsername(),
                                    false);
                        }
                }


            }
        });
    }

    /**
     * Shows the add-staff hint only when the dialog is not already open, the fragment is visible
     * and the list holds just the signed-in user. The first button plays a demo video and the
     * second opens the multi-select contact picker with code 1000.
     */
    private void initTopList() {
        MemberBean memberBean;
        if (hintDialog != null && hintDialog.isShowing()) {
            return;
        }

        if (!isVisible || !isVisible()) {
            return;
        }

        memberBean = PersonInfoManager.getInstance().getMemberBean();
        if (memberList != null && memberList.size() == 1) {
            String username = memberList.get(0).getUsername();
            if (username.equals(memberBean.getUsername())) {
                // Common accounts replace the default text for this and later showings.
                if (PersonInfoManager.getInstance().isCommon()) {
                    hintText = "老板~点击顶部的「新增员工」，即可从通讯录批量添加员工，" +
                            "全员使用《AI客户档案表》~\n\n" +
                            "员工使用的4大好处：\n" +
                            "\u2776 替代纸质档案本，客户资料存在云端，永不丢失。" +
                            "\n\u2777 员工上传的所有客户，自动永久归属企业。" +
                            "\n\u2778 员工带不走客户。员工离职，老板可一键收回、转移账号和客户资料。" +
                            "\n\u2779 自动监控保存员工和所有客户的消息、通话内容，堵塞营销黑洞，确保客户记录永不流失。\n";
                }
                hintDialog = ViewUtil.showHintDialog(getActivity(), hintText, "操作演示", "添加试试", com.zenralia.phone.R.color.font_color_M,0,null, null,
                        new ViewUtil.onBottomBtnClickLisenter() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
                                intent.putExtra("path", "http://video.example/ConversionServer/user/plugins/YSXZYG.mp4");
                                getActivity().startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.alpha_out);
                            }
                        }, new ViewUtil.onBottomBtnClickLisenter() {
                    @Override
                    public void onClick(View view) {
                        NavigateUtil.startMultiChoiceMemberContacts(getActivity(), memberList, 1000);
                    }
                },
                        null);
            }
        }
    }


    /**
     * Picks the store to load. It uses the store set at creation if there is one; otherwise
     * members who are neither store managers nor role "1" get their own store. Managers and role
     * "1" get the cached current store, or the synthetic whole-company entry when role "1" has
     * more than one store, or else the first store. With no stores, the empty state is shown and
     * nothing is queried.
     */
    @Override
    protected void loadMembers(final LocalizeHelper loader,
                               final ConcurrentHashMap<String, MemberBean> searchInfoMap) {
        final MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        if(memberBean==null){
            return;
        }

        // The local storeBean shadows the field; this.storeBean is used where the field is meant.
        StoreBean storeBean =  PersonInfoManager.getInstance().getStoreBean();
        boolean isStoreManager = PersonInfoManager.getInstance().isStoreManager();
        String rid = memberBean.getRid();

        // The loading view is shown before any branch; only the no-store branch hides it here.
        ViewUtil.show(getLoadingView());
        
        if (this.storeBean != null) {
            loadStoreMembers(loader, searchInfoMap, this.storeBean);
            return;
        }

        if (!isStoreManager && !"1".equals(rid)) {
            this.storeBean = storeBean;
            loadStoreMembers(loader, searchInfoMap, storeBean);
        } else {
            List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
            StoreBean bean;

            if (storeBeans != null && storeBeans.size() > 0) {
                //查找缓存
                if(InitDataUtil.getInstance().getmYunContactCurrentStorBean()!=null){
                    bean = InitDataUtil.getInstance().getmYunContactCurrentStorBean();
                }else if (storeBeans.size() > 1 && "1".equals(rid)) {
                    // A synthetic store with sid "1111", which loadStoreMembers reads as a request
                    // for the whole company.
                    bean = new StoreBean();
                    bean.setSid("1111");
                    bean.setName(ResourceUtil.getStringById(R.string.all_count));
                } else {
                    bean = storeBeans.get(0);
                }
                this.storeBean = bean;
                loadStoreMembers(loader, searchInfoMap, bean);
            } else {
                ViewUtil.hide(getLoadingView());
                ViewUtil.show(noEntryContainer);
                showEmptyState(noEntryText, noEntryContainer);
                noEntryText.setText(R.string.no_store);
            }
        }
    }


    /**
     * Returning true lets the base class run queryOnlineStatus after the search helper is rebuilt.
     */
    @Override
    protected boolean isOnlineStatusEnabled() {

        return true;
    }

    @Override
    protected LocalizeHelper createLocalizeHelper() {
        return new LocalizeHelper();
    }

    /**
     * Returning false hides the base class's panel button, since this fragment builds its own top
     * bar.
     */
    @Override
    protected boolean isPanelButtonShown() {
        return false;
    }

    @Override
    public void onCreateMenu(Menu menu) {
    }

    @Override
    public void onCreateBottomMenu(Menu menu) {
    }

    @Override
    public void onMembersCacheBeforeUpdate() {
    }

    @Override
    public void onMembersCacheAfterUpdated() {
    }
}
