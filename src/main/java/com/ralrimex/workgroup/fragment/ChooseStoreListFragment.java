/*
 * Shows the current company's stores in a list and lets the user pick one store or, in
 * multi-choice mode, several. initDataWhenOnCreate reads choiceStoreType and isMultiChoice from
 * the arguments. onActivityCreated then builds the list, the custom top bar and the optional
 * bottom bar, and starts an async store query whose callback filters the result and hands it to
 * StoreAdapter. A single tap saves the store's sid and name to SystemPreferences, and
 * onStoreChosen branches on choiceStoreType to open another screen or return the store as the
 * activity result. In multi-choice mode, taps toggle entries in selectedStores, which the adapter
 * reads to tick check boxes and which the confirm button passes on.
 */
package com.ralrimex.workgroup.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.inoutstock.activity.EditCardItemActivity;
import com.ralrimex.inoutstock.activity.EditGoodsActivity;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.baselibrary.view.RoundCornerImageView;
import com.ralrimex.workgroup.beans.WeChatPubNo;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.retrofitUtil.Utrls.SizeUtils;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.zeroDetails.utrls.StringUtils;
import com.ralrimex.workgroup.zeroDetails.utrls.TimeUtils;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ChooseStoreListFragment extends BaseFragment {

    private ListView listView;
    private StoreAdapter adapter;
    /**
     * Replaced by the query result list, and the adapter keeps that same reference after
     * setStores, so any removals made before setStores are what the list shows.
     */
    private List<StoreBean> storeList;
    private ImageOptions imageOptions;
    /**
     * Stays 0 when there are no arguments; 0 matches no branch in onStoreChosen, so a tapped store
     * is then returned as the activity result.
     */
    private int choiceStoreType;
    private View rootView;
    /**
     * Passed unchanged to startSendWeiXinActivity when choiceStoreType is 30.
     */
    private String weChatParam;

    private boolean isMultiChoice;// 是否多选
    /**
     * Membership is tested with List.contains, so matching follows StoreBean's equals; the adapter
     * reads this list on every bind to set each check box.
     */
    List<StoreBean> selectedStores = new ArrayList<StoreBean>();


    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Created here so storeList is non-null before the async query replaces it.
        storeList = new ArrayList<StoreBean>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            choiceStoreType = bundle.getInt("choice_store_type", 0);
            isMultiChoice = bundle.getBoolean("isMutilChoiceStore", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_store_list_layout, container, false);
        // Inflated with no parent and kept in topBarView; initTopBar installs it later, so this
        // must run before onActivityCreated reaches initTopBar.
        topBarView = inflater.inflate(R.layout.wc_custom_topbar_layout1, null);
        // Offsets the content by getTopBarHeight() at the top.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When isFirstLaunch is true the method returns before the list, top bar and store query
        // are set up, so the fragment shows an empty layout.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        initListView();
        loadStores();


        // Runs after initListView, which has already installed the custom top bar through
        // initTopBar, so this title replaces the one taken from the intent.
        if (isMultiChoice && choiceStoreType == 46) {
            if (PersonInfoManager.getInstance().isCommon()) {
                getTopBar().setTopBarTitle("选择未开通的分支机构");
            } else {
                getTopBar().setTopBarTitle("选择未开通的门店");
            }
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private View topBarView;

    /**
     * Installs topBarView as the custom top bar. The back arrow is hidden when hosted by
     * MainActivity, and the title comes from the launching intent's "activity_title_key" extra.
     * The add-store button is shown only when the member's rid equals "1". With no member bean the
     * method returns early, so the add-store button keeps its inflated label, visibility and no
     * click listener.
     */
    private void initTopBar() {
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(topBarView);
        ImageView back = (ImageView) topBarView.findViewById(R.id.select_back_img);
        TextView title = (TextView) topBarView.findViewById(R.id.custom_topbar_title);
        TextView createMemeber = (TextView) topBarView.findViewById(R.id.add);
        TextView newStore = (TextView) topBarView.findViewById(R.id.add_store);
        if (title instanceof MarqueeControllableTextView) {
            ((MarqueeControllableTextView) title).setControllable(true);

        }
        if (getActivity() instanceof MainActivity) {
            back.setVisibility(View.GONE);
        } else {
            back.setVisibility(View.VISIBLE);
        }
        String name = getActivity().getIntent().getStringExtra("activity_title_key");
        title.setMaxLines(5);
        title.setTextSize(14);
        title.setText(name);
        /**设置新增门店按钮的右边距*/
        ((LinearLayout.LayoutParams) newStore.getLayoutParams()).setMargins(0, 0, SizeUtils.dp2px(getContext(), 30), 0);
        title.setTextColor(getContext().getResources().getColor(com.zenralia.phone.R.color.color_00c6c3));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ImageView btn = (ImageView) topBarView.findViewById(R.id.custom_right_menu);
        btn.setVisibility(View.GONE);
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        if (memberBean == null) {
            return;
        }

        if (PersonInfoManager.getInstance().isCommon()) {
            newStore.setText("新增分支机构");
        } else {
            newStore.setText("新增门店/分公司");
        }

        if ("1".equals(memberBean.getRid())) {
            newStore.setVisibility(View.VISIBLE);
        } else {
            newStore.setVisibility(View.GONE);
        }
        createMemeber.setVisibility(View.GONE);
        newStore.setTextColor(getContext().getResources().getColor(R.color.color_F28000));
        // Opens the add-store dialog screen for the current company, passing 1 as its last
        // argument.
        newStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startAddStoreDialogActivity(getActivity(),
                        PersonInfoManager.getInstance().getCompanyBean(), 1);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible is inherited from BaseFragment; it is true only when the hint says visible and
        // the view already exists.
        if (getUserVisibleHint() && getView() != null) {
            isVisible = true;
        } else {
            isVisible = false;
        }
    }

    /**
     * Queries the stores of the current company; the company bean is dereferenced directly, so it
     * must be non-null when this runs. The request handle is registered through addHttpHandler and
     * the result arrives in the listener below.
     */
    private void loadStores() {
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        addHttpHandler(LogicHttpImpl.create(getActivity()).QueryStoresByCid(companyBean.getCid(), null, null, null, null, "1", true, new IInterFace.QueryStoresListener() {
            @Override
            public void getResult(List<StoreBean> result) {
                if (result != null) {
                    storeList = result;
                    if (isMultiChoice && choiceStoreType == 46) {
                        // The index loop steps back after each removal so the element that shifted
                        // into the freed slot is still checked: with [A, B, C] and B removed at i
                        // = 1, i becomes 0 and then 1 again, which now holds C.
                        for (int i = 0; i < storeList.size(); i++) {
                            // 已开通的门店不显示
                            if (InitDataUtil.getInstance().isCheckStore(storeList.get(i).getSid()) == 1) {
                                storeList.remove(i);
                                i--;
                            }
                        }
                        adapter.setStores(storeList);
                    } else {
                        if (choiceStoreType == 31) {
                            // 已绑定公众号的门店不显示
                            List<WeChatPubNo> allWeChatPubNoList = InitDataUtil.getInstance().getAllWeChatPubNo();
                            if (allWeChatPubNoList != null) {
                                // For each public account, at most the first store with the same
                                // sid is removed; breaking right after the removal stops the
                                // for-each from advancing over the modified list.
                                for (WeChatPubNo weChatPubNo : allWeChatPubNoList) {
                                    for (StoreBean storeBean : storeList) {
                                        if (weChatPubNo.getSid().equals(storeBean.getSid())) {
                                            storeList.remove(storeBean);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        adapter.setStores(storeList);
                    }
                } else {
                    if (PersonInfoManager.getInstance().isCommon()) {
                        Toast.makeText(getActivity(), "亲,boss还没有添加分支机构哦", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "亲,boss还没有添加门店哦", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }));
    }

    private void initListView() {
        // Must be set before any row is bound, because bindView passes imageOptions to every photo
        // load.
        imageOptions = SingleBitmapUtils.getSingleOptions(getActivity());
        listView = (ListView) rootView.findViewById(R.id.list_view);
        listView.setDivider(null);
        adapter = new StoreAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item through the adapter, so the position maps to the filtered list
                // currently shown.
                StoreBean storeBean = (StoreBean) parent.getAdapter().getItem(position);
                if (isMultiChoice) {
                    if (selectedStores.contains(storeBean)) {
                        selectedStores.remove(storeBean);
                    } else {
                        selectedStores.add(storeBean);
                    }
                    // Rebinds the visible rows so bindView re-reads selectedStores and updates
                    // each check box.
                    adapter.notifyDataSetChanged();
                } else {
                    // Saved before onStoreChosen, so the sid and name are stored even when that
                    // method later returns early with a toast.
                    SystemPreferences.save("selectBranchSid", storeBean.getSid());
                    SystemPreferences.save("selectBranchName", storeBean.getName());
                    onStoreChosen(storeBean);
                }
            }
        });
        // The bottom bar is only made visible in multi-choice mode; in single-choice mode it keeps
        // its inflated visibility.
        if (isMultiChoice) {
            initBottomBar();
        }
        initTopBar();
    }

    /**
     * The confirm button acts only when choiceStoreType is 46; for any other type a tap does
     * nothing. With an empty selection it shows a toast and stays on the screen. Otherwise it
     * reads "isshowaddmemberdialog" from the launching intent, defaulting to true, passes the
     * selection to startPayVip and finishes. The cancel button just finishes.
     */
    private void initBottomBar() {
        rootView.findViewById(com.zenralia.phone.R.id.bottom_layout).setVisibility(View.VISIBLE);
        TextView left = (TextView) rootView.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        TextView right = (TextView) rootView.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
        left.setText("取消");
        right.setText("确定");
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choiceStoreType == 46) {
                    if (selectedStores.size() == 0) {
                        if (PersonInfoManager.getInstance().isCommon()) {
                            showToast("至少选择一个分支机构", false);
                        } else {
                            showToast("至少选择一个门店", false);
                        }
                    } else {
                        boolean isShowAddUserDialog = true;
                        Bundle paramBundle = getActivity().getIntent().getExtras();
                        if (paramBundle != null) {
                            isShowAddUserDialog = paramBundle.getBoolean("isshowaddmemberdialog", true);
                        }
                        NavigateUtil.startPayVip(getActivity(), selectedStores, isShowAddUserDialog);
                        getActivity().finish();
                    }
                }
            }
        });
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * Branches on choiceStoreType. Types 24, 31 and 32 only finish, and 36 only performs the store
     * check before finishing. Types 30, 34, 36, 38, 40 and 44 first require the store's sid to
     * appear among getAllWeChatPubNo; when it does not, they show a toast and return without
     * finishing. Every path that does not return ends in finish().
     */
    private void onStoreChosen(StoreBean storeBean) {
        if (choiceStoreType == 23) {
            NavigateUtil.startAddEmployeeActivity(getActivity(), storeBean);
        } else if (choiceStoreType == 18) {
            NavigateUtil.startNoviceAddEmployeeActivity(getActivity(), storeBean, true, true);
        } else if (choiceStoreType == 45) {
            NavigateUtil.startAddCustomerActivity(getActivity(), storeBean);
        } else if (choiceStoreType == 19) {
            NavigateUtil.startNoviceAddCustomerActivity(getActivity(), storeBean, true, true);
        } else if (choiceStoreType == 24) {
            // 仅关闭页面
        } else if (choiceStoreType == 30) {
            // A null public-account list counts as no match. For example, a store with sid "s1"
            // passes only if some entry's getSid() equals "s1".
            List<WeChatPubNo> allWeChatPubNoList = InitDataUtil.getInstance().getAllWeChatPubNo();
            boolean isOpenWeChat = false;
            if (allWeChatPubNoList != null) {
                for (WeChatPubNo weChatPubNo : allWeChatPubNoList) {
                    if (weChatPubNo.getSid().equals(storeBean.getSid())) {
                        isOpenWeChat = true;
                        break;
                    }
                }
            }
            if (!isOpenWeChat) {
                showToast("此门店暂未开通多功能微商城，无法使用此功能。", false);
                return;
            }
            NavigateUtil.startSendWeiXinActivity(getActivity(), storeBean, weChatParam);
        } else if (choiceStoreType == 36) {
            List<WeChatPubNo> allWeChatPubNoList = InitDataUtil.getInstance().getAllWeChatPubNo();
            boolean isOpenWeChat = false;
            if (allWeChatPubNoList != null) {
                for (WeChatPubNo weChatPubNo : allWeChatPubNoList) {
                    if (weChatPubNo.getSid().equals(storeBean.getSid())) {
                        isOpenWeChat = true;
                        break;
                    }
                }
            }
            if (!isOpenWeChat) {
                showToast("此门店暂未开通多功能微商城，无法使用此功能。", false);
                return;
            }
        } else if (choiceStoreType == 26) {
            Intent intent = new Intent(getActivity(), EditGoodsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isWechat", true);
            bundle.putString("sid", storeBean.getSid());
            intent.putExtras(bundle);
            try {
                // Started from the host activity with request code 9999; an exception is only
                // printed, and the method still goes on to finish the activity.
                getActivity().startActivityForResult(intent, 9999);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (choiceStoreType == 27) {
            Intent intent = new Intent(getActivity(), EditCardItemActivity.class);
            // The title extra is set on the intent before putExtras, and the bundle adds
            // "isWechat" and "sid" alongside it.
            intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.add_new_cards));
            Bundle bundle = new Bundle();
            bundle.putBoolean("isWechat", true);
            bundle.putString("sid", storeBean.getSid());
            intent.putExtras(bundle);
            try {
                getActivity().startActivityForResult(intent, 9999);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (choiceStoreType == 31 || choiceStoreType == 32) {
            // 仅关闭页面
        } else if (choiceStoreType == 34) {
            List<WeChatPubNo> allWeChatPubNoList = InitDataUtil.getInstance().getAllWeChatPubNo();
            boolean isOpenWeChat = false;
            if (allWeChatPubNoList != null) {
                for (WeChatPubNo weChatPubNo : allWeChatPubNoList) {
                    if (weChatPubNo.getSid().equals(storeBean.getSid())) {
                        isOpenWeChat = true;
                        break;
                    }
                }
            }
            if (!isOpenWeChat) {
                showToast("此门店暂未开通多功能微商城，无法使用此功能。", false);
                return;
            }
            NavigateUtil.startWeChatFunsActivity(getActivity(), storeBean);
        } else if (choiceStoreType == 44) {
            List<WeChatPubNo> allWeChatPubNoList = InitDataUtil.getInstance().getAllWeChatPubNo();
            boolean isOpenWeChat = false;
            if (allWeChatPubNoList != null) {
                for (WeChatPubNo weChatPubNo : allWeChatPubNoList) {
                    if (weChatPubNo.getSid().equals(storeBean.getSid())) {
                        isOpenWeChat = true;
                        break;
                    }
                }
            }
            if (!isOpenWeChat) {
                showToast("此门店暂未开通多功能微商城，无法使用此功能。", false);
                return;
            }

            NavigateUtil.startRedbagSettingActivity(getActivity(), storeBean);
        } else if (choiceStoreType == 38) {
            List<WeChatPubNo> allWeChatPubNoList = InitDataUtil.getInstance().getAllWeChatPubNo();
            boolean isOpenWeChat = false;
            if (allWeChatPubNoList != null) {
                for (WeChatPubNo weChatPubNo : allWeChatPubNoList) {
                    if (weChatPubNo.getSid().equals(storeBean.getSid())) {
                        isOpenWeChat = true;
                        break;
                    }
                }
            }
            if (!isOpenWeChat) {
                showToast("此门店暂未开通多功能微商城，无法使用此功能。", false);
                return;
            }

            NavigateUtil.startMicroMarketingCommonSettingActivity(getActivity(), storeBean);
        } else if (choiceStoreType == 40) {
            List<WeChatPubNo> allWeChatPubNoList = InitDataUtil.getInstance().getAllWeChatPubNo();
            boolean isOpenWeChat = false;
            if (allWeChatPubNoList != null) {
                for (WeChatPubNo weChatPubNo : allWeChatPubNoList) {
                    if (weChatPubNo.getSid().equals(storeBean.getSid())) {
                        isOpenWeChat = true;
                        break;
                    }
                }
            }
            if (!isOpenWeChat) {
                showToast("此门店暂未开通多功能微商城，无法使用此功能。", false);
                return;
            }

            NavigateUtil.startChainMainFragment(getActivity(), storeBean);
        } else {
            // Covers 0 and every type not listed above: the chosen store goes back to the caller
            // under "store_bean" with RESULT_OK.
            Intent data = new Intent();
            data.putExtra("store_bean", storeBean);
            getActivity().setResult(Activity.RESULT_OK, data);
        }
        getActivity().finish();
    }

    /**
     * Adapter over the list given to setStores; it starts with an empty list so getCount is 0
     * before the query returns.
     */
    public class StoreAdapter extends BaseAdapter {

        private Context context;
        private List<StoreBean> stores;

        public StoreAdapter(Context context) {
            this.context = context;
            stores = new ArrayList<StoreBean>();
        }

        /**
         * Keeps the caller's list reference rather than a copy, so later changes to that list show
         * up after the next notifyDataSetChanged.
         */
        public void setStores(List<StoreBean> stores) {
            this.stores = stores;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return stores.size();
        }

        @Override
        public Object getItem(int position) {
            return stores.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position itself.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // The cast requires an Activity context; the fragment passes getActivity(). Views
                // are inflated once and reused through the ViewHolder kept in the tag.
                convertView = ((Activity) context).getLayoutInflater().inflate(
                        R.layout.wc_store_item_layout1, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.addressView = (TextView) convertView.findViewById(R.id.adress);
                holder.membersView = (TextView) convertView.findViewById(com.ralrimex.inoutstock.R.id.tv_members);
                holder.customerNumView = (TextView) convertView.findViewById(com.ralrimex.inoutstock.R.id.tv_customer_num);
                holder.timeView = (TextView) convertView.findViewById(com.ralrimex.inoutstock.R.id.tv_time);
                holder.distanceView = (ImageView) convertView.findViewById(R.id.distance);
                holder.photoImage = (RoundCornerImageView) convertView.findViewById(R.id.photo_image);
                holder.checkBox = (CheckBoxEx) convertView.findViewById(com.zenralia.phone.R.id.check_box);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (stores != null) {
                StoreBean storeBean = stores.get(position);
                bindView(holder, storeBean);
            }
            return convertView;
        }

        private void bindView(ViewHolder holder, StoreBean storeBean) {
            // Check boxes show only in multi-choice mode, ticked when the store is in
            // selectedStores.
            if (isMultiChoice) {
                holder.checkBox.setVisibility(View.VISIBLE);
                boolean isSelected = selectedStores.contains(storeBean);
                holder.checkBox.setChecked(isSelected);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            holder.nameView.setText(storeBean.getName());

            // An empty address clears the address view's text.
            if (!TextUtils.isEmpty(storeBean.getAddress())) {
                holder.addressView.setText(storeBean.getAddress());
            } else {
                holder.addressView.setText("");
            }
            // getPhotos is treated as a comma-separated list and only the first entry is loaded:
            // "a.jpg,b.jpg" loads "a.jpg". A value of just "," splits into an empty array and
            // shows the placeholder.
            String[] photos = null;
            String value = storeBean.getPhotos();
            if (!TextUtils.isEmpty(value)) {
                photos = value.split(",");
            }
            if (photos != null && photos.length > 0) {
                x.image().bind(holder.photoImage, photos[0], imageOptions);
            } else {
                holder.photoImage.setImageResource(com.zenralia.phone.R.drawable.wc_no_image_hint);
            }
            // The customer count line is shown only when getCustomernum is non-empty, formatted
            // through the customers_per string resource.
            if (!StringUtils.isEmpty(storeBean.getCustomernum())) {
                String tempStr = ChooseStoreListFragment.this.getContext().getResources().
                        getString(com.zenralia.phone.R.string.customers_per, storeBean.getCustomernum());
                holder.customerNumView.setText(tempStr);
                holder.customerNumView.setVisibility(View.VISIBLE);
            } else {
                holder.customerNumView.setVisibility(View.GONE);
            }
            // getModifytime is parsed by TimeUtils.string2Date and reformatted as yyyy-MM-dd,
            // followed by a fixed suffix.
            String temStr1 = TimeUtils.date2String(TimeUtils.string2Date(storeBean.getModifytime()), "yyyy-MM-dd") + " 开通";
            // getMembers is turned into a String with + "" before being passed as the format
            // argument of members_per.
            String temStr = ChooseStoreListFragment.this.getContext().getResources().getString(com.zenralia.phone.R.string.members_per, storeBean.getMembers() + "");
            holder.membersView.setText(temStr);
            holder.timeView.setText(temStr1);
            holder.timeView.setVisibility(View.VISIBLE);
            holder.membersView.setVisibility(View.VISIBLE);
        }

        /**
         * Holds the row's view lookups so getView does not repeat findViewById when a view is
         * reused.
         */
        class ViewHolder {
            TextView nameView;
            TextView addressView;
            ImageView distanceView;
            RoundCornerImageView photoImage;
            CheckBoxEx checkBox;
            TextView membersView;
            TextView customerNumView;
            TextView timeView;
        }
    }
}
