/*
 * Hosts one fragment, named by class in the launching intent, inside a common body layout, and
 * passes menu, bottom-menu, activity-result and permission callbacks through to it. onCreate sets
 * the title, then creates or reuses the tagged fragment and stores it in currentFragment, which
 * the delegates test before use. When launched to add a customer, it swaps in a custom top bar
 * whose button opens a second instance of this activity to pick contact groups. The returned
 * groups are expanded off the main thread into a deduplicated contact list, which is handed back
 * to this activity's caller. Permission results arrive through annotated methods keyed by request
 * codes 1 to 6.
 */
package com.ralrimex.workgroup.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.base.ITopBarLeftViewGroup;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.dao.ContactDao;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.customer.beans.GroupListItem;
import com.ralrimex.workgroup.customer.fragment.ContactsGroupMutilSelectFragment;
import com.ralrimex.workgroup.utils.LocationUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import debug.MainApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class SingleFragmentActivity extends BaseActivity {
    /**
     * Set in onCreate to either the fragment FragmentManager already holds under the tag or a new
     * instance. It stays null when no class name was given or instantiation returned null.
     */
    private Fragment currentFragment;//当前fragment对象
    /**
     * Null unless one of the two title extras supplied a value during onCreate.
     */
    private String title;//标题
    /**
     * Captured in onCreateTopBar and handed to fragments that implement ITopBarLeftViewGroup.
     */
    private TopBar topBar;
    /**
     * Inflated only for the add-customer launch; setupCustomTopBar looks up its child views from
     * it.
     */
    private View customTopBarView;
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the application reports a first launch, the activity closes at once and nothing
        // below runs.
        if (MainApplication.getInstance().isFirstLaunch()){
            this.finish();
            return;
        }

        Intent activityIntent = getIntent();
        Bundle extras = activityIntent.getExtras();
        // True when there are no extras, or when the isModifyTitle extra is absent or false. A
        // caller passing true skips the title setup below.
        boolean isModifyTitle = extras != null ? !extras.getBoolean("isModifyTitle") : true;
        //如果不是设置自定义title
        if (isModifyTitle){
            // A title resource id wins over the string extra. -1 marks it absent, and only then is
            // the string read.
            int titleRes = activityIntent.getIntExtra("activity_title_res_key", -1);
            if (titleRes != -1) {
                setTitle(titleRes);
                title = getString(titleRes);
            } else {
                String titleString = activityIntent.getStringExtra("activity_title_key");
                if (!TextUtils.isEmpty(titleString)) {
                    setTitle(titleString);
                    title = titleString;
                }
            }
            setActionBarTitle(title);
            }


        // The body layout is set before the early returns below, so an intent without a fragment
        // class still gets the layout but no fragment.
        setBodyLayout(R.layout.wc_people_fragment_layout);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transcation = fragmentManager.beginTransaction();
        String fragmentClassName = activityIntent.getStringExtra("fragment_key");
        if (TextUtils.isEmpty(fragmentClassName)) {
            return;
        }
        if (activityIntent.getExtras() != null)
            this.extras = activityIntent.getExtras();
        String tag = "fragment-tag";
        // FragmentManager may already hold a fragment under this tag after the activity is
        // recreated. Reusing it keeps a second copy from being added to the same container.
        currentFragment = fragmentManager.findFragmentByTag(tag);
        if (currentFragment == null) {
            currentFragment = Fragment.instantiate(this, fragmentClassName, activityIntent.getExtras());
            if (currentFragment == null) {
                return;
            }

            transcation.add(R.id.fragment_eara, currentFragment, tag);
            currentFragment.setArguments(activityIntent.getExtras());

        }
        // Committed even when the fragment was reused, in which case the transaction is empty.
        transcation.commit();
        // currentFragment is assigned by this point. The menu hooks below return early while it is
        // null.
        invalidateTopBar();
        invalidateBottomBar();

        //如果是从新增联系人过来
        if (activityIntent.getBooleanExtra("isAddCustomer", false)) {

            // Inflated with no parent; setupCustomTopBar attaches it to the top bar as its custom
            // view.
            customTopBarView = LayoutInflater.from(this).inflate(R.layout.wc_custom_topbar_layout1, null);
            setupCustomTopBar();
        }
        // Only reached with a non-null fragment, since both null cases returned above.
        currentFragment.setUserVisibleHint(true);
    }

    /**
     * 自定义topbar
     */
    private void setupCustomTopBar() {

        // Without a company bean the method returns before touching the top bar, so the default
        // bar stays in place.
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();

        if (companyBean == null) return;

        //获取当前topbar
        TopBar topBar = getTopBar();
        //设置topbar样式为自定义
        topBar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        //设置view为自定义view
        topBar.setTopBarCustomView(customTopBarView);
        //返回按钮
        ImageView backImg = (ImageView) customTopBarView.findViewById(R.id.select_back_img);
        TextView backgText = (TextView) customTopBarView.findViewById(R.id.custom_topbar_title);
        // Only the marquee subclass gets setControllable; a plain TextView just shows the text.
        if (backgText instanceof MarqueeControllableTextView) {
            ((MarqueeControllableTextView) backgText).setControllable(true);
        }
        backImg.setVisibility(View.VISIBLE);
        // Reads the string extra again rather than the title field, so a title given as a resource
        // id does not appear in the custom bar.
        String titleString = getIntent().getStringExtra("activity_title_key");
        if (!TextUtils.isEmpty(titleString))
            backgText.setText(titleString);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingleFragmentActivity.this.finish();
            }
        });

        // The right menu icon and the store entry are hidden, leaving the back button, the title
        // and the relabelled add entry.
        ImageView addContantMenu = (ImageView) customTopBarView.findViewById(R.id.custom_right_menu);
        TextView addContant = (TextView) customTopBarView.findViewById(R.id.add);
        TextView addStore = (TextView) customTopBarView.findViewById(R.id.add_store);
        addContantMenu.setVisibility(View.GONE);

        addContant.setText("按分组导入");

        addStore.setVisibility(View.GONE);

        addContant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens another instance of this activity hosting the group multi-select fragment.
                // Its result comes back under request code 6666 and is expanded in
                // onActivityResult.
                Intent intent = new Intent(SingleFragmentActivity.this, SingleFragmentActivity.class);
                intent.putExtra("fragment_key", ContactsGroupMutilSelectFragment.class.getName());
                startActivityForResult(intent, 6666);
            }
        });
    }

    @Override
    protected TopBar.TopBarStyle getActivityTopBarStyle() {
        return super.getActivityTopBarStyle();
    }

    /**
     * Keeps the bar the base class creates so that onPrepareMenu can pass it to the fragment.
     */
    @Override
    protected void onCreateTopBar(TopBar topBar) {
        super.onCreateTopBar(topBar);
        this.topBar = topBar;
    }


    /**
     * Lets the fragment fill the top menu and, separately, title the left view group on the stored
     * bar. A fragment may implement either interface, both or neither.
     */
    @Override
    public void onPrepareMenu(Menu menu) {
        if (currentFragment == null) return;
        if (currentFragment instanceof IFragmentMenu)
            ((IFragmentMenu) currentFragment).onPrepareMenu(menu);
        if (currentFragment instanceof ITopBarLeftViewGroup)
            ((ITopBarLeftViewGroup) currentFragment).onSetTopBarLeftViewGroupTitle(topBar);
    }

    /**
     * Reports the item as handled whenever a fragment exists, even one that does not implement
     * IFragmentMenu. Only a missing fragment returns false.
     */
    @Override
    public boolean onMenuItemSelected(MenuItem menuGroup, MenuItem item) {
        if (currentFragment == null) return false;
        if (currentFragment instanceof IFragmentMenu)
            ((IFragmentMenu) currentFragment).onMenuItemSelected(menuGroup, item);
        return true;
    }

    @Override
    public void onPrepareBottomMenu(Menu menu) {
        if (currentFragment == null) return;
        if (currentFragment instanceof IFragmentBottomMenu)
            ((IFragmentBottomMenu) currentFragment).onPrepareBottomMenu(menu);

    }

    /**
     * Same rule as onMenuItemSelected: true for any hosted fragment, false only when none exists.
     */
    @Override
    public boolean onBottomMenuItemSelected(MenuItem menuGroup, MenuItem item) {
        if (currentFragment == null) return false;
        if (currentFragment instanceof IFragmentBottomMenu)
            ((IFragmentBottomMenu) currentFragment).onBottomMenuItemSelected(menuGroup, item);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK group-pick result with data is handled here. Anything else, including a
        // cancelled 6666 result, goes to the hosted fragment.
        if (requestCode == 6666 && resultCode == RESULT_OK && data != null) {
            // The picker returns groups under the same key that is later reused for the contact
            // list sent back.
            final List<GroupListItem> list = (List<GroupListItem>) data.getSerializableExtra("list_cutomerbean");
            if (list != null) {
                // The dialog stays up until the main-thread post below cancels it.
                final ProgressDialog progressDialog = ProgressDialog.show(this, "", "请稍候...");
                final List<CustomerBean> customers = new ArrayList<>();
                // Group and contact lookups run on the xUtils task pool. customers is filled only
                // there and is read on the main thread after the post.
                x.task().run(new Runnable() {
                    @Override
                    public void run() {
                        for (GroupListItem item : list) {
                            // Groups reporting zero members are skipped without a database lookup.
                            if (item.getMemberCount() == 0) continue;
                            long groupId = item.getGroupId();
                            long[] ids = ContactDao.getIntance(SingleFragmentActivity.this).getContactIdsByGroup(groupId);
                            if (ids != null && ids.length > 0) {
                                for (int i = 0; i < ids.length; i++) {
                                    CustomerBean bean = ContactDao.getIntance(SingleFragmentActivity.this).getContactById(ids[i]);
                                    // Deduplicates by username with a linear scan. For example,
                                    // group A with contacts 1 and 2 plus group B with contacts 2
                                    // and 3 yields three customers, not four.
                                    boolean b = false;
                                    for (CustomerBean customerBean : customers) {
                                        if (customerBean.getUsername().equals(bean.getUsername())) {
                                            b = true;
                                            break;
                                        }
                                    }
                                    if (!b)
                                        customers.add(bean);
                                }
                            }
                        }
                        // The dialog, the toast, setResult and finish are run on the main looper
                        // rather than on the worker thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.cancel();
                                if (customers.size() == 0) {
                                    showToast("选择的分组中暂无联系人", false);
                                } else {
                                    // The contacts replace the group list under the same key in
                                    // the received intent, which is then returned to this
                                    // activity's own caller.
                                    data.putExtra("list_cutomerbean", (Serializable) customers);
                                    setResult(RESULT_OK, data);
                                    finish();
                                }
                            }
                        });
                    }
                });
            }
            // A handled group result is never forwarded to the fragment, even when its list was
            // null.
            return;
        } else {
            if (currentFragment != null) currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * grantMicrophone, grantStorage, grantCamera and grantPhoneRecord each forward their code to
     * the fragment only when it implements IFragmentRequestPermission; otherwise they do nothing.
     */
    @PermissionGrant(3)
    public void grantMicrophone() {
        if (currentFragment instanceof IFragmentRequestPermission)
            ((IFragmentRequestPermission) currentFragment).onSuccess(3);
    }

    @PermissionGrant(1)
    public void grantStorage() {
        if (currentFragment instanceof IFragmentRequestPermission)
            ((IFragmentRequestPermission) currentFragment).onSuccess(1);
    }

    @PermissionGrant(4)
    public void grantCamera() {
        if (currentFragment instanceof IFragmentRequestPermission)
            ((IFragmentRequestPermission) currentFragment).onSuccess(4);
    }

    @PermissionGrant(5)
    public void grantPhoneRecord() {
        if (currentFragment instanceof IFragmentRequestPermission)
            ((IFragmentRequestPermission) currentFragment).onSuccess(5);
    }

    /**
     * Location is the one fragment grant with a fallback: without a permission-aware fragment, it
     * reports success to LocationUtil.
     */
    @PermissionGrant(2)
    public void grantLocation() {
        if (currentFragment instanceof IFragmentRequestPermission) {
            ((IFragmentRequestPermission) currentFragment).onSuccess(2);
        } else {
            LocationUtil.requestPermissionSuccess();
        }

    }

    /**
     * Each deny method fills permission_denied_hint with a phrase naming the permission and shows
     * it through the base class's denial dialog.
     */
    @PermissionDenied(2)
    public void denyLocation() {
        String content = ResourceUtil.getStringById(R.string.permission_denied_hint, "访问位置信息");
        showPermissionDineDialog(content);
    }

    @PermissionDenied(4)
    public void denyCamera() {
        String content = ResourceUtil.getStringById(R.string.permission_denied_hint, "访问相机");
        showPermissionDineDialog(content);
    }

    @PermissionDenied(5)
    public void denyPhoneRecord() {
        String content = ResourceUtil.getStringById(R.string.permission_denied_hint, "访问手机通讯录");
        showPermissionDineDialog(content);
    }

    @PermissionDenied(1)
    public void denyStorage() {
        String content = ResourceUtil.getStringById(R.string.permission_denied_hint, "访问手机存储");
        showPermissionDineDialog(content);
    }

    @PermissionDenied(3)
    public void denyMicrophone() {
        String content = ResourceUtil.getStringById(R.string.permission_denied_hint, "访问麦克风");
        showPermissionDineDialog(content);
    }

    /**
     * Call permission success goes to NavigateUtil whatever fragment is hosted.
     */
    @PermissionGrant(6)
    public void grantCall() {
        NavigateUtil.requestCallPermissionSuccuss();
    }

    @PermissionDenied(6)
    public void denyCall() {
        String content = ResourceUtil.getStringById(R.string.permission_denied_hint, "拨打电话");
        showPermissionDineDialog(content);
    }
}
