/*
 * Lets the user attach picked contacts as customers to a grid of customer type and level pairs,
 * one bottom tab per type, and upload the newly picked ones. Loading is a chain of callbacks:
 * loadCustomerTypes, then initTypeTabs fetches levels and builds every type and level pair into
 * levelBeans, then the store-wide or own customer list is sorted into those pairs, and finally
 * refreshTabs builds the tab bar and pager, whose child tabs createTabFragment makes from
 * levelBeans. Item clicks save their context in fields and open activities with request codes 1000
 * to 1002, and onActivityResult reads that context back. The confirm button uploads
 * addedCustomers, and reaching five customers stores a per-user preference flag and posts an
 * EventBus string.
 */
package com.ralrimex.workgroup.novice.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.internal.widget.TopBarDropView;
import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.adapter.FragmentViewPagerAdapter;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.base.ITopBarLeftViewGroup;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.novice.beans.NoviceAddCustomerBean;
import com.ralrimex.workgroup.objectives.fragment.ObjectivesTabFragement;
import com.ralrimex.workgroup.utils.LocationUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.view.NoviceAddCustomerItemItemView;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * Of the key, menu, permission and top-bar hooks, only onSetTopBarLeftViewGroupTitle does work;
 * the others are empty or return false.
 */
public class NoviceAddCustomerTabFragment extends BaseFragment implements KeyEvent.Callback, IFragmentMenu, IFragmentRequestPermission, ITopBarLeftViewGroup {

    /**
     * Set once in initDataWhenOnCreate; used by every request here and stamped onto each newly
     * picked customer.
     */
    private String companyId;
    private String storeId;

    private StoreBean store;
    /**
     * Chooses between store-wide and own customer loading, and together with isFromContact decides
     * the bottom-button labels and what happens after upload.
     */
    private boolean isBoss;
    private boolean isFromContact;//是否从联系客户页面进入

    private View rootView;
    private ViewPager viewPager;
    private FragmentViewPagerAdapter pagerAdapter = null;
    private BottomTabBar tabBar;
    /**
     * One entry per type and level pair, built type by type, so all levels of the first type come
     * before those of the second; each entry also holds the customers matching its pair.
     */
    private List<NoviceAddCustomerBean> levelBeans;
    /**
     * Parallel arrays: index i holds the name and id of the type shown on tab i.
     */
    private String[] typeNames;
    private String[] typeIds;
    /**
     * Every customer shown in any tab, both loaded and newly picked; its size drives the
     * five-customer checks and it is handed to the contact picker.
     */
    private List<CustomerBean> customers;
    /**
     * Only onActivityResult adds to this list and only the delete dialog removes from it, so
     * loaded customers never enter it.
     */
    private List<CustomerBean> addedCustomers;//需要保存到服务器的客户数据
    /**
     * The customer list of the item whose add button was tapped; filled when request 1000 returns.
     */
    private List<CustomerBean> pendingCustomers;

    /**
     * Filled asynchronously by loadLocation and null until that callback runs, so customers picked
     * earlier get a null create address.
     */
    private String address;//当前手机地址

    private TextView nameView;
    private RelativeLayout distributionLayout;
    /**
     * One slot shared by the add-level and delete dialogs; each opener dismisses whatever is
     * already shown before replacing it.
     */
    private Dialog dialog;//对话窗口

    /**
     * Click context saved by itemClickListener and read back by onActivityResult once the launched
     * activity returns.
     */
    private NoviceAddCustomerItemItemView itemView;
    private NoviceAddCustomerBean pendingBean;
    private CustomerBean selectedCustomer;
    private MemberBean member;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // The arguments must carry "store_bean", since store.getSid() is read a few lines below
        // without a null check.
        Bundle bundle = getArguments();
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        store = (StoreBean) bundle.getSerializable("store_bean");
        member = PersonInfoManager.getInstance().getMemberBean();
        isBoss = bundle.getBoolean("is_boss");
        isFromContact = bundle.getBoolean("is_from_contact");
        companyId = companyBean.getCid();
        storeId = store.getSid();
        // The lists are created here so the later request callbacks can append to them.
        levelBeans = new ArrayList<>();
        customers = new ArrayList<>();
        addedCustomers = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Top padding equals the top bar height; bottom padding is the bottom bar height less a
        // computed 5-unit dimension.
        rootView = inflater.inflate(R.layout.wc_novice_add_customer_fragment_layout, container, false);
        // 设置顶部和底部间距
        rootView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight()
                - CustomViewUtil.computeDimension(BaseApplication.getContext(), 5));

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On a first launch the fragment stops here: no data, location or bottom bar is set up.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        getBaseActivity().invalidateTopBar();
        // Starts the request chain that ends in refreshTabs; the location request below runs
        // alongside it and only stores its result.
        loadInitialData();
        //获取当前手机地址
        loadLocation();

        setupBottomBar();
    }

    private void loadLocation() {
        LocationUtil.getLocation(getActivity(), false, new LocationUtil.IGetAddress() {
            @Override
            public void getResult(String mAddress) {
                // Each callback overwrites the previous address.
                address = mAddress;
            }
        });
    }

    private void loadInitialData() {
        loadCustomerTypes();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!isFromContact) {
            if (isBoss) {
                if (customers.size() >= 5) {
                    SystemPreferences.save("NoviceOnTheRoad" + member.getUsername() + "NoviceAddCustomer", true);
                    EventBus.getDefault().post("NoviceOnTheRoad");
                }
            } else {
                if (customers.size() >= 5) {
                    SystemPreferences.save("NoviceOnTheRoad" + member.getUsername() + "NoviceAddCustomer", true);
                    EventBus.getDefault().post("NoviceOnTheRoad");
                }
            }
        }
    }

    private void setupBottomBar() {
        // The inflated view replaces the normal bottom bar content; the left button starts hidden
        // and the divider line is removed.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.wc_bottom_button_layout, null);
        TextView leftBtn = (TextView) view.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        TextView rightBtn = (TextView) view.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
        ViewUtil.hide(leftBtn);
        view.findViewById(com.zenralia.phone.R.id.line).setVisibility(View.GONE);
        //是否尚未领取体验产品卡
        boolean isGetGift = !SystemPreferences.getBoolean("NoviceOnTheRoad" + member.getUsername() + "NoviceProductCard", false);
        // A boss outside the contact flow who already holds the product card sees cancel and ok;
        // without the card only "next step" shows; a boss in the contact flow and every non-boss
        // see ok alone.
        if (isBoss) {
            if (isFromContact) {
                rightBtn.setText(ResourceUtil.getStringById(R.string.people_ok));
            } else {
                if (!isGetGift) {
                    ViewUtil.show(leftBtn);
                    leftBtn.setText(ResourceUtil.getStringById(R.string.people_cancel));
                    rightBtn.setText(ResourceUtil.getStringById(R.string.people_ok));
                } else {
                    rightBtn.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.next_step));
                }
            }
        } else {
            rightBtn.setText(ResourceUtil.getStringById(R.string.people_ok));
        }

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the host activity without uploading anything.
                getActivity().finish();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The test is on customers, so with loaded customers but no new picks
                // submitCustomers still runs with an empty addedCustomers; with no customers a
                // non-boss tap does nothing and a boss gets a hint toast.
                if (customers.size() > 0) {
                    //提交服务器
                    submitCustomers(addedCustomers, isGetGift);
                } else {
                    if (isBoss) {
                        showToast(ResourceUtil.getStringById(R.string.noviec_upload_customer_hint), false);
                    }
                }
            }
        });
        //添加底部按钮
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(view);
        getBottomBar().show();
    }

    /**
     * Builds the type and level grid. The type arrays are sized here but filled only inside the
     * level callback, e.g. two types and three levels give six levelBeans: the first type with
     * levels one to three, then the second type. A null or empty level list leaves the arrays
     * unfilled and stops the chain, so no tabs appear.
     */
    private void initTypeTabs(final List<CustomerTypeBean> typeBeans) {
        typeNames = new String[typeBeans.size()];
        typeIds = new String[typeBeans.size()];
        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity())
                .qureyCustomerLevelByCid(companyId, true, new IInterFace.ICustomerGroupListener() {
                    @Override
                    public void getResult(List<CustomerTypeBean> list) {
                        if (null != list && list.size() > 0) {
                            for (int i = 0; i < typeBeans.size(); i++) {
                                typeNames[i] = typeBeans.get(i).getName();
                                typeIds[i] = typeBeans.get(i).getId();
                                for (CustomerTypeBean value : list) {
                                    NoviceAddCustomerBean addCustomerBean = new NoviceAddCustomerBean();
                                    addCustomerBean.setType(typeBeans.get(i).getId());
                                    addCustomerBean.setTypename(typeBeans.get(i).getName());
                                    addCustomerBean.setLevel(value.getId());
                                    addCustomerBean.setLevelname(value.getName());
                                    levelBeans.add(addCustomerBean);
                                }

                            }
                            // Customer loading starts only after levelBeans is complete, because
                            // the loaders match customers against it.
                            if (isBoss) {
                                loadStoreCustomers();
                            } else {
                                loadMineCustomers(member.getUsername());
                            }
                        }
                    }
                });
        addHttpHandler(cancelable);
    }

    /**
     * First request of the chain; a null or empty type list ends it without building tabs.
     */
    private void loadCustomerTypes() {
        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity())
                .selectConsumerTypeCascade(companyId, true, new IInterFace.ICustomerGroupListener() {
                    @Override
                    public void getResult(List<CustomerTypeBean> list) {
                        if (null != list && list.size() > 0) {
                            initTypeTabs(list);
                        }
                    }
                });
        addHttpHandler(cancelable);
    }

    /**
     * Fetches the customers made by mCreator and puts each one into every pair whose type and
     * level ids equal the string forms of its type and level. A customer matching no pair is
     * neither shown nor counted in customers.
     */
    private void loadMineCustomers(String mCreator) {
        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity())
                .selectMineConsumers(companyId, member.getEoid(), mCreator, true, new IInterFace.ICustomerListener() {
                    @Override
                    public void getResult(List<CustomerBean> list) {
                        if (null != list && list.size() > 0) {
                            for (NoviceAddCustomerBean customerBean : levelBeans) {
                                String type = customerBean.getType();
                                String level = customerBean.getLevel();
                                List<CustomerBean> beans = customerBean.getCustomerBeans();
                                for (CustomerBean value : list) {
                                    String t = String.valueOf(value.getType());
                                    String l = String.valueOf(value.getLevel());
                                    if (type.equals(t) && level.equals(l)) {
                                        beans.add(value);
                                        customers.add(value);

                                    }
                                }
                            }
                        }
                        // Runs even when the list is null or empty, so the tabs still appear with
                        // no customers.
                        refreshTabs();
                    }
                });
        addHttpHandler(cancelable);
    }

    /**
     * Same matching as loadMineCustomers but over all customers of the store.
     */
    private void loadStoreCustomers() {
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity())
                .selectConsumerBySid(companyBean.getCid(), store.getSid(), true, new IInterFace.ICustomerListener() {
                    @Override
                    public void getResult(List<CustomerBean> list) {
                        if (null != list && list.size() > 0) {
                            for (NoviceAddCustomerBean customerBean : levelBeans) {
                                String type = customerBean.getType();
                                String level = customerBean.getLevel();
                                List<CustomerBean> beans = customerBean.getCustomerBeans();
                                for (CustomerBean value : list) {
                                    String t = String.valueOf(value.getType());
                                    String l = String.valueOf(value.getLevel());
                                    if (type.equals(t) && level.equals(l)) {
                                        beans.add(value);
                                        customers.add(value);
                                    }
                                }
                            }
                        }
                        refreshTabs();
                    }
                });
        addHttpHandler(cancelable);
    }

    //新增多个客户提交服务器
    private void submitCustomers(List<CustomerBean> beans, final boolean isGetGift) {
        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity())
                .addMutilCustomerInfo(companyId, beans, true, new IInterFace.IAddMutilCustomerListener() {
                    @Override
                    public void getResult(List<CustomerBean> list) {
                        if (null != list && list.size() > 0) {
                            if (isBoss) {
                                if (isFromContact) {
                                    EventBusBean eventBusBean = new EventBusBean(100);
                                    EventBus.getDefault().post(eventBusBean);
                                } else {
                                    if (customers.size() >= 5) {
                                        SystemPreferences.save("NoviceOnTheRoad" + member.getUsername() + "NoviceAddCustomer", true);
                                        EventBus.getDefault().post("NoviceOnTheRoad");
                                    }
                                    if (isGetGift) {
                                        NavigateUtil.startRedBagGoodsListActivity(getActivity(), store, true);
                                    }
                                }
                                getActivity().finish();

                            } else {
                                if (isFromContact) {
                                    EventBusBean eventBusBean = new EventBusBean(100);
                                    EventBus.getDefault().post(eventBusBean);
                                } else {
                                    if (customers.size() >= 5) {
                                        SystemPreferences.save("NoviceOnTheRoad" + member.getUsername() + "NoviceAddCustomer", true);
                                        EventBus.getDefault().post("NoviceOnTheRoad");
                                    }
                                }
                                getActivity().finish();

                            }
                        }
                    }
                });
        addHttpHandler(cancelable);
    }

    /**
     * Opens the bottom dialog for naming a new level, sized to nine tenths of the screen width
     * (1080 pixels gives 972) with a computed 80-unit bottom margin. The keyboard is shown when
     * the dialog appears and hidden when it closes.
     */
    private void showAddCustomerDialog() {
        if (null != dialog) {
            dialog.dismiss();
        }
        dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.wc_novice_add_customer_dialog_layout, null);
        //获取屏幕宽度
        int w = CustomViewUtil.getScreenWidth(getActivity().getApplicationContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);

        int margin = CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80);
        params.setMargins(0, 0, 0, margin);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(view, params);
        // Views are looked up only after setContentView, since the dialog has no content before
        // that.
        final EditText editText = (EditText) dialog.findViewById(R.id.duty_edit);
        Button leftBtn = (Button) dialog.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        Button rightBtn = (Button) dialog.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text only shows a toast; otherwise submitNewLevel dismisses the dialog,
                // and only when the server reports success.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    submitNewLevel(editText.getText().toString(), dialog);
                } else {
                    showToast(R.string.please_input, false);
                }

            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), editText);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ViewUtil.showInputMethod(getActivity(), editText);
            }
        });
        dialog.show();
    }

    //删除点击提示框
    private void showDeleteDialog(final List<CustomerBean> grnBens, final CustomerBean bean, final ViewGroup dynamicLayout, final View innerView) {
        if (null != dialog) {
            dialog.dismiss();
        }
        dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_dialog_item_layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView leftBtn = (TextView) dialog.findViewById(R.id.grn_dialog_left);
        TextView rightBtn = (TextView) dialog.findViewById(R.id.grn_dialog_right);

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog) {
                    dialog.dismiss();
                }
                grnBens.remove(bean);
                customers.remove(bean);
                addedCustomers.remove(bean);
                dynamicLayout.removeView(innerView);
                // itemView is the item last used for adding, which may differ from the item being
                // deleted from, and is null until an add has happened.
                if (null != itemView) {
                    if (itemView.getDynamicLayout().getChildCount() > 0) {
                        itemView.getAddImageView().setImageResource(com.ralrimex.inoutstock.R.drawable.wc_add_image);
                    } else {
                        itemView.getAddImageView().setImageResource(com.ralrimex.inoutstock.R.drawable.wc_add_image);
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Linear scan over every pair; true when any type already has the level id.
     */
    private boolean hasLevel(String levelId) {
        for (NoviceAddCustomerBean levelBean : levelBeans) {
            if (TextUtils.equals(levelBean.getLevel(), levelId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates a level for this company and store; on success it reloads all company levels to
     * learn the new level's id, adds one pair per type to levelBeans and one item to every cached
     * child tab. On failure a toast shows and the dialog stays open for another try.
     */
    private void submitNewLevel(final String levelName, final Dialog dialog) {
        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity())
                .addCustomerLevel(companyId, levelName, null, null, storeId, true, new IInterFace.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean success) {
                        if (success) {
                            dialog.dismiss();
                            Callback.Cancelable to = LogicHttpImpl.create(getActivity())
                                    .qureyCustomerLevelByCid(companyId, true, new IInterFace.ICustomerGroupListener() {
                                        @Override
                                        public void getResult(List<CustomerTypeBean> list) {
                                            if (null != list && list.size() > 0) {
                                                // The new level is found again by name. Only a level
                                                // not already listed gets an item, so an existing level
                                                // with the same name adds no row.
                                                for (CustomerTypeBean value : list) {
                                                    if (levelName.equals(value.getName()) && !hasLevel(value.getId())) {
                                                        // One new pair per type, e.g. three types give three
                                                        // new levelBeans that share the new level id.
                                                        for (int t = 0; t < typeIds.length; t++) {
                                                            NoviceAddCustomerBean typeLevelBean = new NoviceAddCustomerBean();
                                                            typeLevelBean.setType(typeIds[t]);
                                                            typeLevelBean.setTypename(typeNames[t]);
                                                            typeLevelBean.setLevel(value.getId());
                                                            typeLevelBean.setLevelname(value.getName());
                                                            levelBeans.add(typeLevelBean);
                                                        }
                                                        SparseArray<Fragment> cache = pagerAdapter.getFragmentCache();
                                                        if (null != cache) {
                                                            int size = cache.size();
                                                            for (int i = 0; i < size; i++) {
                                                                Fragment fragment = cache.valueAt(i);
                                                                // Each cached child is a type tab; its first bean
                                                                // supplies that tab's type, so every cached child
                                                                // must already hold at least one bean. levelBeans
                                                                // gets the new level above, so a tab created later
                                                                // from createTabFragment also includes it.
                                                                if (fragment instanceof NoviceAddCustomerChildFragment) {
                                                                    NoviceAddCustomerBean noviceAddCustomerBean = new NoviceAddCustomerBean();
                                                                    NoviceAddCustomerChildFragment childFragment = (NoviceAddCustomerChildFragment) fragment;
                                                                    NoviceAddCustomerBean bean = childFragment.getBeans().get(0);
                                                                    noviceAddCustomerBean.setLevel(value.getId());
                                                                    noviceAddCustomerBean.setLevelname(value.getName());
                                                                    noviceAddCustomerBean.setType(bean.getType());
                                                                    noviceAddCustomerBean.setTypename(bean.getTypename());
                                                                    childFragment.addItem(noviceAddCustomerBean, itemClickListener);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    });
                            addHttpHandler(to);

                        } else {
                            showToast(R.string.add_failure, false);
                        }
                    }
                });

        addHttpHandler(cancelable);
    }

    /**
     * Shared by every child tab; each handler saves its click context in fields and opens an
     * activity whose result comes back to onActivityResult under the matching request code.
     */
    private NoviceAddCustomerItemItemView.OnItemClickListener itemClickListener = new NoviceAddCustomerItemItemView.OnItemClickListener() {

        @Override
        public void OnNameClick(CustomerBean bean, TextView nameTv) {
            nameView = nameTv;
            selectedCustomer = bean;
            // When request 1001 returns, the edited name is written into nameView.
            NavigateUtil.startModifyCustomerActivity(getActivity(), bean.getUsername(), 1001);// 1001 代表修改客户
        }

        @Override
        public void OnDistributionClick(CustomerBean bean, TextView nameTv, RelativeLayout distribution) {
            nameView = nameTv;
            selectedCustomer = bean;
            distributionLayout = distribution;
            // The chosen member comes back under request 1002 and is assigned to selectedCustomer.
            NavigateUtil.startSingleChoiceMemberListActivity(getActivity(), 1002, null, store, false);
        }

        @Override
        public void OnDeleteClick(List<CustomerBean> grnBeans, CustomerBean grnBean, ViewGroup dynamicLayout, View innerView) {
            showDeleteDialog(grnBeans, grnBean, dynamicLayout, innerView);
        }

        @Override
        public void OnAddClick(List<CustomerBean> grnBeans, NoviceAddCustomerBean bean, NoviceAddCustomerItemItemView grnItemView) {
            pendingCustomers = grnBeans;
            itemView = grnItemView;
            pendingBean = bean;
            // The whole customers list goes to the contact picker; the picks return under request
            // 1000 and are added to pendingCustomers.
            NavigateUtil.startMultiChoiceContacts(getActivity(), customers, 1000);
        }
    };


    /**
     * Only RESULT_OK is handled; a cancelled result leaves every saved field and list unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    //　被选中联系人
                    List<CustomerBean> beans = (List<CustomerBean>) data.getSerializableExtra("list_cutomerbean");
                    for (CustomerBean bean : beans) {
                        bean.setCid(companyId);
                        bean.setSid(storeId);
                        bean.setSourceid("009");
                        bean.setCreator(member.getUsername());
                        bean.setType(Integer.valueOf(pendingBean.getType()));
                        String level = pendingBean.getLevel();
                        if (!TextUtils.isEmpty(level)) {
                            bean.setLevel(Integer.valueOf(level));
                            bean.setLevelname(pendingBean.getLevelname());
                        }
                    }
                    // Each pick is added to its item's list, to customers and to addedCustomers,
                    // and gets a row in the item view.
                    for (CustomerBean bean : beans) {
                        bean.setCreateaddress(address);
                        pendingCustomers.add(bean);
                        customers.add(bean);
                        addedCustomers.add(bean);
                        itemView.setItemView(bean);
                    }
                    if (itemView.getDynamicLayout().getChildCount() > 0) {
                        itemView.getAddImageView().setImageResource(com.ralrimex.inoutstock.R.drawable.wc_add_image);
                    } else {
                        itemView.getAddImageView().setImageResource(com.ralrimex.inoutstock.R.drawable.wc_add_image);
                    }
                    break;
                case 1001:
                    //修改客户返回的客户数据;
                    CustomerBean bean = (CustomerBean) data.getSerializableExtra("customer_bean");
                    // Only the field and the name label take the edited data; the lists keep
                    // whatever objects they already held.
                    selectedCustomer = bean;
                    nameView.setText(bean.getName());
                    break;
                case 1002:
                    MemberBean memberBean = (MemberBean) data.getSerializableExtra("memberbean");
                    // A member whose rid is "5" is set as adviser; any other rid is set as
                    // beautician.
                    if ("5".equals(memberBean.getRid())) {
                        selectedCustomer.setAdviser(memberBean.getUsername());
                        selectedCustomer.setAdvisername(memberBean.getName());

                    } else {
                        selectedCustomer.setBeautician(memberBean.getUsername());
                        selectedCustomer.setBeautyname(memberBean.getName());
                    }
                    // After a member is assigned, the assign control is hidden and the name label
                    // shows the member's name.
                    ViewUtil.hide(distributionLayout);
                    ViewUtil.show(nameView);
                    nameView.setText(memberBean.getName());
                    break;
            }

        }
    }

    /**
     * Rebuilds the tab bar and pager from typeNames on every call, with a new adapter, so earlier
     * cached child tabs are no longer used. Up to four pages on each side of the current one stay
     * alive offscreen.
     */
    private void refreshTabs() {
        //底部TabBar
        tabBar = (BottomTabBar) rootView.findViewById(R.id.tabbar);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        tabBar.clearItem();
        viewPager.removeAllViews();
        // The previous adapter, if any, is notified once its views are cleared and before a new
        // adapter replaces it.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        viewPager.setOffscreenPageLimit(4);
        tabBar.setBottomBar(com.zenralia.phone.R.drawable.wc_people_tab_item_divider);
        for (int i = 0; i < typeNames.length; i++) {
            tabBar.addTabItem(getActivity(), typeNames[i]);
        }
        // From API 17 the adapter uses the child fragment manager; on older versions it uses the
        // activity's manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            pagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), tabBar,
                    ObjectivesTabFragement.class.getName());
        } else {
            pagerAdapter = new FragmentViewPagerAdapter(getActivity().getSupportFragmentManager(), tabBar,
                    ObjectivesTabFragement.class.getName());
        }
        // Tab taps move the pager and page swipes highlight the tab; both refresh the top bar when
        // an activity is attached.
        pagerAdapter.setItemListener(new FragmentViewPagerAdapter.IFragmentItemListener() {

            @Override
            public void onTabSelected(int pos) {
                selectTab(pos);
                viewPager.setCurrentItem(pos);
                if (getBaseActivity() != null) {
                    getBaseActivity().invalidateTopBar();
                }

            }

            @Override
            public void onPageSelected(int position) {
                if (tabBar != null)
                    tabBar.setTabSelected(position);
                if (getBaseActivity() != null) {
                    getBaseActivity().invalidateTopBar();
                }
            }

            @Override
            public Fragment getItemFragment(int position, SparseArray<Fragment> cache) {
                return createTabFragment(position, cache);
            }

        });
        // The adapter listens to both the tab bar and the pager, which keeps the two in step.
        tabBar.setTabBarListener(pagerAdapter);
        viewPager.setOnPageChangeListener(pagerAdapter);
        viewPager.setAdapter(pagerAdapter);

        // The first tab starts highlighted; the pager starts on page 0 by default.
        selectTab(0);

    }

    /**
     * Marks only tabIndex as selected, e.g. with three tabs selectTab(1) sets false, true, false;
     * an out-of-range index clears every tab.
     */
    public void selectTab(int tabIndex) {
        int size = tabBar.getTabItemCount();
        for (int i = 0; i < size; i++) {
            if (i == tabIndex) {
                tabBar.setTabSelectedItem(0, 0, i, true);
            } else {
                tabBar.setTabSelectedItem(0, 0, i, false);
            }
        }
    }

    /**
     * Returns the cached child for pos, or builds one whose pairs are the levelBeans entries with
     * typeIds[pos], kept in levelBeans order. With a null cache it returns null.
     */
    public Fragment createTabFragment(int pos, SparseArray<Fragment> cache) {
        Bundle bundle = new Bundle();
        Fragment fragment = null;
        if (null != cache) {
            fragment = cache.get(pos);
            if (null == fragment) {
                fragment = new NoviceAddCustomerChildFragment();
                NoviceAddCustomerChildFragment childFragment = (NoviceAddCustomerChildFragment) fragment;
                List<NoviceAddCustomerBean> beans = new ArrayList<>();
                for (NoviceAddCustomerBean noviceAddCustomerBean : levelBeans) {
                    if (typeIds[pos].equals(noviceAddCustomerBean.getType())) {
                        beans.add(noviceAddCustomerBean);
                    }
                }
                childFragment.setData(beans, itemClickListener);
                // The add-level control in each child opens the new-level dialog.
                childFragment.setAddLayoutClickListener(new NoviceAddCustomerChildFragment.OnAddLayoutClick() {
                    @Override
                    public void onClick(View view) {
                        showAddCustomerDialog();
                    }
                });
            }
        }

        return fragment;
    }


    /**
     * Returns early when the top bar or its left drop view is absent; otherwise shows the drop
     * view without icons, makes it unclickable, enables the up view and hides the center drop
     * view.
     */
    @Override
    public void onSetTopBarLeftViewGroupTitle(TopBar topBar) {
        if (topBar == null)
            return;
        TopBarDropView dropView = topBar.getDropListView();
        if (dropView == null)
            return;
        if (topBar != null) {
            try {
                // An exception from setMenuCount is printed and the layout continues.
                topBar.setMenuCount(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dropView.setVisibility(View.VISIBLE);
        dropView.getLeftImageView().setVisibility(View.GONE);
        dropView.setPadding(CustomViewUtil.computeDimension(mApplicationContext, 0), 0, 0, 0);
        dropView.getRightImageView().setVisibility(View.GONE);
        dropView.setClickable(false);
        topBar.setDisplayUpView(true);
        TopBarDropView view = topBar.getCenterDropView();
        if (view == null) {
            LogUtil.d("dropView", "dropView is null");
            return;
        }
        view.setVisibility(View.GONE);
    }

    /**
     * No menu item is handled here.
     */
    @Override
    public boolean onMenuItemSelected(MenuItem item, MenuItem subMenu) {

        return false;
    }

    @Override
    public void onSuccess(int resultCode) {

    }

    @Override
    public void onCreateMenu(Menu menu) {

    }

    @Override
    public void onPrepareMenu(Menu menu) {

    }

    /**
     * Key events are never consumed here, so they pass on to other handlers.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }
}
