package com.ralrimex.workgroup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.lisenter.OtherWorkgroupUnreadMessageChangeLisenter;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.cache.MessageCache;
import com.ralrimex.workgroup.baselibrary.message.dao.CompanyBeanDao;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.zeroDetails.utrls.ActivityUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;
import debug.MainApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 选择进入企业界面
 */
public class WorkGroupListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OtherWorkgroupUnreadMessageChangeLisenter {

    private View topBarView;
    private TextView addButton;
    private ListView listView;
    private List<CompanyBean> companies;
    private WorkGroupAdapter adapter;
    private UserBean currentUser;
    private SwipeRefreshLayout refreshLayout;
    boolean canBack = false;
    private boolean isRegister = false;

    /**
     * With canBack false the activity is not finished. The whole task goes to the background, and
     * this screen stays on top when the app returns.
     */
    @Override
    public void onBackPressed() {
        if (canBack)
            super.onBackPressed();
        else
            moveTaskToBack(true);
    }

    private void setupTopBar() {
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);// 设置顶部title栏样式
        getTopBar().setTopBarCustomView(topBarView);// 设置自定义顶部栏布局

        LinearLayout select_back = (LinearLayout) topBarView.findViewById(R.id.select_back_layout);
        TextView topTitle = (TextView) topBarView.findViewById(R.id.custom_topbar_title);
        if (topTitle instanceof MarqueeControllableTextView) {
            ((MarqueeControllableTextView) topTitle).setControllable(true);
        }
        select_back.setVisibility(View.VISIBLE);
        topTitle.setText(R.string.choice_workgrop);

        // This finishes the activity whatever canBack holds, unlike the system back key above.
        select_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkGroupListActivity.this.finish();
            }
        });
        ImageView settingButton = (ImageView) topBarView.findViewById(R.id.custom_right_menu);
        addButton = (TextView) topBarView.findViewById(R.id.add);
        addButton.setText("新建企业账号");

        PersonInfoManager.getInstance().getMemberBean();

        settingButton.setVisibility(View.GONE);
        settingButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NavigateUtil.onGoToMyAccount(WorkGroupListActivity.this);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NavigateUtil.startBusinessRegisterActivity(WorkGroupListActivity.this);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When a restart is pending, the activity finishes before any view, listener or request is
        // set up. Nothing below runs.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            WorkGroupListActivity.this.finish();
            return;
        }
        // Inflated with no parent, so the root's layout params are not applied. The view is then
        // handed to the top bar as its custom view.
        topBarView = LayoutInflater.from(this).inflate(R.layout.wc_custom_topbar_layout1, null);
        setupTopBar();
        Intent intent = this.getIntent();
        if (intent != null) {
            // In register mode the add button is hidden. Each row then shows the right arrow
            // instead of the "in use" marker.
            isRegister = intent.getBooleanExtra("isRegister", false);
            addButton.setVisibility(isRegister ? View.GONE : View.VISIBLE);
            canBack = intent.getBooleanExtra("iscanback", false);
        }
        final View bodyLayout = setBodyLayout(R.layout.wc_work_group_list);
        refreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_layout);
        refreshLayout.setColorSchemeColors(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        refreshLayout.setOnRefreshListener(this);
        // Offsets the body by the top bar height so the list starts below the custom top bar.
        bodyLayout.setPadding(0, getTopBarHeight(), 0, 0);

        // Registers this activity for unread-count changes. onChanged only redraws the rows.
        MessageCache.getInstance().setOtherUnreadCountLienter(this);
        // 获取工作组列表
        currentUser = MainApplication.getInstance().getCurrentUser();
        // The adapter keeps this exact list instance. Responses later fill it in place with
        // addAll/clear, so it must never be replaced.
        companies = new ArrayList<CompanyBean>();
        listView = (ListView) this.findViewById(R.id.work_group_listview);
        listView.setDivider(null);
        adapter = new WorkGroupAdapter();
        adapter.setData(companies);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                final CompanyBean company = ((WorkGroupAdapter) arg0.getAdapter()).getItemAt(arg2);
                // Only companies whose isauth is "Y" can be entered. Any other value, including
                // empty or null, only shows the pending-review toast.
                if (!TextUtils.isEmpty(company.getIsauth()) && company.getIsauth().equals("Y")) {
                    // The cid is queried first. The company is entered only if that query returns
                    // at least one entry; null or an empty list shows a failure toast.
                    LogicHttpImpl.create(MainApplication.getContext())
                            .QueryWorkGroupByCid(company.getCid(), false, new IInterFace.IQueryUserWorkGroupsLisenter() {

                        @Override
                        public void getResult(List<CompanyBean> companys) {
                            if (companys != null && companys.size() > 0) {
                                enterWorkGroup(company);
                            } else
                                showToast("进入失败", false);
                        }
                    }, true);
                } else {
                    showToast("当前账号正在审核开通中，请耐心等待", false);
                }

            }
        });
        if (currentUser == null) {
            showToast(R.string.userinfo_is_null, false);
            finish();
        } else {
            IInterFace.IQueryUserWorkGroupsLisenter lisenter = new IInterFace.IQueryUserWorkGroupsLisenter() {

                @Override
                public void getResult(List<CompanyBean> companys) {
                    if (companys != null) {
                        // The loop walks the response list but removes from companies. The
                        // removals therefore never disturb the iterator.
                        companies.addAll(companys);

                        // 过滤代理企业
                        for (Iterator iterator = companys.iterator(); iterator.hasNext();) {
                            CompanyBean company = (CompanyBean) iterator.next();
                            if ("FA".equals(company.getCid().startsWith("FA")) || "PX".equals(company.getCid().startsWith("PX"))
                                    || "CA".equals(company.getCid().startsWith("CA")) || "1".equals(company.getIsproxy())) {
                                companies.remove(company);
                            }
                        }
                        // The shared company list is set only while it is still unset. Later
                        // responses do not overwrite it.
                        if (InitMessageDatas.getInstance().getAllCompanys() == null)
                            InitMessageDatas.getInstance().setAllCompanys(companies);
                        adapter.notifyDataSetChanged();

                    }
                }
            };
            addHttpHandler(LogicHttpImpl.create(this).QueryUserWorkGroups(currentUser.getUsername(), false, lisenter));
        }
    }

    /**
     * Switches the work-circle host for the chosen company, then looks the company up again and
     * opens the main screen with the returned entry.
     */
    private void enterWorkGroup(final CompanyBean company) {
        // 切换 cid 域名映射 的 当前工作组直连ip
        String ip = company.getWcsport();
        // wcsport is preferred and used with SSL. If it is empty, wcport is used without SSL.
        // Example: wcsport "" and wcport set gives wcport with isSSL false.
        boolean isSSL = true;
        if (TextUtils.isEmpty(ip)) {
            ip = company.getWcport();
            isSSL = false;
        }
        // The host is switched before the lookup request below is issued.
        InitMessageDatas.getInstance().setWorkCircleHost(company.getWchost(), ip,
                isSSL);
        IInterFace.IQueryUserWorkGroupsLisenter lisenter = new IInterFace.IQueryUserWorkGroupsLisenter() {

            @Override
            public void getResult(List<CompanyBean> t) {
                // Only the entry whose cid matches the chosen company is used. If none matches, or
                // the result is null, nothing happens and the list stays open.
                if (t != null)
                    for (Iterator iterator = t.iterator(); iterator.hasNext();) {
                        CompanyBean company1 = (CompanyBean) iterator.next();
                        // 切换数据库中的企业配置数据
                        if (company1.getCid().equals(company.getCid())) {
                            // The current company is stored before MainActivity starts.
                            CompanyBeanDao.getInstance().updataCurrentCompany(currentUser.getUsername(), company1);
                            Intent intent = new Intent(WorkGroupListActivity.this, MainActivity.class);
                            intent.putExtra("companyBean",company1);
                            intent.putExtra("isChangeWork",true);
                            startActivity(intent);
                            // 结束注册企业界面
                            ActivityUtil.getInstance().finishActivity(com.ralrimex.workgroup.register.CorporateAccountActivity.class);
                            WorkGroupListActivity.this.finish();
                            // Stops after the first match, so MainActivity is started at most
                            // once.
                            break;
                        }
                    }
            }
        };
        addHttpHandler(
                LogicHttpImpl.create(this).selectUserWorkGroupByCurrentIP(currentUser.getUsername(), company.getCid(), true, lisenter));

    }


    /**
     * Rows come straight from the list passed to setData. getCount needs that list to be non-null,
     * so setData must run before the adapter is attached.
     */
    class WorkGroupAdapter extends BaseAdapter {

        public List<CompanyBean> companies;

        public WorkGroupAdapter() {

        }

        public void setData(List<CompanyBean> companies) {
            this.companies = companies;
            notifyDataSetChanged();
        }

        public int getCount() {
            return companies.size();
        }

        public Object getItem(int position) {
            return getItemAt(position);
        }

        public CompanyBean getItemAt(int position) {
            return companies.get(position);
        }

        /**
         * The row position serves as the id, so ids are not stable across refreshes.
         */
        public long getItemId(int position) {

            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(WorkGroupListActivity.this).inflate(R.layout.wc_work_group_list_item,
                        null);
                holder = new ItemViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.work_group_list_item);
                holder.addressText = (TextView) convertView.findViewById(R.id.work_group_list_item_address);
                holder.unreadText = (TextView) convertView.findViewById(R.id.work_group_list_unread);
                holder.useText = (TextView) convertView.findViewById(R.id.use);
                holder.bossText = (TextView) convertView.findViewById(R.id.work_group_list_item_is_boos);
                holder.rightIcon = (ImageView) convertView.findViewById(R.id.item_group_right);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            CompanyBean company = companies.get(position);
            // isproxy "1" gets the enterprise-version suffix. Null or "0" is labelled by auth
            // state and goodsname.
            if (company.getIsproxy() != null && company.getIsproxy().equals("1")) {
                holder.nameText.setText(companies.get(position).getName() + " 【"
                        + ResourceUtil.getStringById(R.string.enterprise_version_name) + "】");
                holder.nameText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                holder.addressText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            } else if (company.getIsproxy() == null || company.getIsproxy().equals("0")) {
                String goodsname = company.getGoodsname();
                // Authorised rows show goodsname in brackets only when it is non-empty.
                if (!TextUtils.isEmpty(company.getIsauth()) && company.getIsauth().equals("Y")) {
                    if (!TextUtils.isEmpty(goodsname)) {
                        holder.nameText.setText(companies.get(position).getName() + " 【" + goodsname + "】");
                    } else {
                        holder.nameText.setText(companies.get(position).getName());
                    }
                    holder.nameText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                    holder.addressText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                } else {
                    holder.nameText.setText(companies.get(position).getName() + " 【" + goodsname + "】，审核中");
                    holder.nameText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    holder.addressText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
                }
            }
            if (!TextUtils.isEmpty(company.getAddress())) {
                holder.addressText.setText(company.getAddress());
            }
            CompanyBean currentCompany = PersonInfoManager.getInstance().getCompanyBean();

            if (WorkGroupListActivity.this.isRegister) {
                holder.useText.setVisibility(View.GONE);
                holder.rightIcon.setVisibility(View.VISIBLE);
            } else {
                holder.rightIcon.setVisibility(View.GONE);
                // The "in use" marker appears only on the row whose cid equals the current
                // company's cid.
                if (currentCompany != null && company.getCid().equals(currentCompany.getCid())) {
                    holder.useText.setVisibility(View.VISIBLE);
                } else {
                    holder.useText.setVisibility(View.GONE);
                }
            }
            // The label comes from the member bean, not from the row's company. Every row shows
            // the same value: rid "1" gives BOSS, anything else 员工.
            if (PersonInfoManager.getInstance() != null && PersonInfoManager.getInstance().getMemberBean() != null) {
                if ("1".equals(PersonInfoManager.getInstance().getMemberBean().getRid()))
                    holder.bossText.setText("BOSS");
                else
                    holder.bossText.setText("员工");
            }
            HashMap<String, Integer> unreadCountHashMap = MessageCache.getInstance().getAllUnreadCountHashMap();
            if (unreadCountHashMap != null && unreadCountHashMap.containsKey(company.getCid())
                    && unreadCountHashMap.get(company.getCid()).intValue() > 0) {
                holder.unreadText.setText("" + unreadCountHashMap.get(company.getCid()));
				holder.unreadText.setVisibility(View.GONE);
			} else {
				holder.unreadText.setVisibility(View.GONE);
			}
			return convertView;
		}

	}

    class ItemViewHolder {
        TextView nameText;
        TextView addressText;
        TextView unreadText;
        TextView useText;
        TextView bossText;
        ImageView rightIcon;
    }

    @Override
    public void onChanged(int unReadCount, HashMap<String, Integer> unReadCountHashMap) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        super.onPrepareMenu(menu);
        // Item ids reuse string resource ids. onMenuItemSelected matches on those same ids.
        menu.add(0, R.string.add_new_department, 0, R.string.add_new_department)
                .setIcon(com.zenralia.phone.R.drawable.plugcommon_actionbar_ic_add)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Settings is offered only when back is disabled and a user is logged in.
        if (!canBack && MainApplication.getInstance().getCurrentUser() != null) {
            menu.add(0, R.string.common_setting, 0, R.string.common_setting)
                    .setIcon(com.zenralia.phone.R.drawable.plugcommon_topbar_ic_more)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem currentItem, MenuItem item) {
        int menuId = currentItem.getItemId();
        if (menuId == R.string.add_new_department) {
            NavigateUtil.startBusinessRegisterActivity(WorkGroupListActivity.this);
        } else if (menuId == R.string.common_setting) {
            NavigateUtil.onGoToMyAccount(WorkGroupListActivity.this);
        }
        // Returns true for every item, including ones not matched above.
        return true;
    }

    @Override
    public void onRefresh() {
        IInterFace.IQueryUserWorkGroupsLisenter lisenter = new IInterFace.IQueryUserWorkGroupsLisenter() {

            @Override
            public void getResult(List<CompanyBean> companys) {
                if (companys != null) {
                    // Clears and refills the same list the adapter holds, so the adapter sees the
                    // new rows after notifyDataSetChanged.
                    companies.clear();
                    companies.addAll(companys);

                    // 过滤代理企业
                    for (Iterator iterator = companys.iterator(); iterator.hasNext();) {
                        CompanyBean company = (CompanyBean) iterator.next();
                        if ("FA".equals(company.getCid().startsWith("FA")) || "PX".equals(company.getCid().startsWith("PX"))
                                || "CA".equals(company.getCid().startsWith("CA")) || "1".equals(company.getIsproxy())) {
                            companies.remove(company);
                        }
                    }
                    if (InitMessageDatas.getInstance().getAllCompanys() == null)
                        InitMessageDatas.getInstance().setAllCompanys(companies);
                    adapter.notifyDataSetChanged();
                }
                // Runs even when the response is null, so the spinner always stops once a result
                // arrives.
                refreshLayout.setRefreshing(false);// 请求结束之后取消刷新
            };
        };
        addHttpHandler(LogicHttpImpl.create(this).QueryUserWorkGroups(currentUser.getUsername(), false, lisenter));
    }
}
