/*
 * Shows a swipe-refreshable list of WeChat auto-reply function types for one store, lets the user
 * switch each on or off, and opens a settings screen when an item is tapped. The store and the
 * entry code come from the fragment arguments when it is created; the list is fetched lazily the
 * first time the fragment becomes visible and again on each pull-to-refresh. The entry code
 * decides which fetched entries are kept, and code "003" also queries unbound fan members and
 * shows a bottom dialog linking to their list. Switch changes are sent to the server at once and
 * rolled back on failure, and the kept-item count is pushed to an optional bottom tab bar.
 */
package com.ralrimex.workgroup.sendweixin.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.beans.WeChatPubNo;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.lisenter.CommonViewListenning;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.sendweixin.activity.SendWeiXinMainActivity;
import com.ralrimex.workgroup.sendweixin.adapter.WechatFunctionItemAdapter;
import com.ralrimex.workgroup.sendweixin.beans.WechatAutoReceiveType;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own refresh listener, menu provider, item-click listener and checkbox listener for
 * the adapter, so all user actions land in this class.
 */
public class SelfMotionSendMsgFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener,IFragmentMenu,
        CommonViewListenning,WechatFunctionItemAdapter.OnCheckBoxCheckChangeLisenter {
    private View rootView;
    private RecyclerView recyclerView;
    private WechatFunctionItemAdapter functionAdapter;
    private SwipeRefreshLayout    swipeRefreshLayout;
    private View loadingLayout;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place on every fetch, so
     * the adapter keeps the same list instance.
     */
    private List<WechatAutoReceiveType> autoReceiveTypes = new ArrayList<>();
    private BottomTabBar tabBar;
    private int tabPosition;
    private Dialog hintDialog;
    /**
     * Read from the "startpage" argument. "001" and "002" keep one entry each, "003" keeps ten
     * entries and also triggers the unbound-member check, and null keeps every entry the coded
     * cases do not use.
     */
    private String startPage; // 入口页面标识：001、002、003，为空时显示其余功能项

    /**
     * Gives the fragment a tab bar and the tab index whose badge count it should update; if never
     * called, count updates are skipped.
     */
    public void setTabBar(BottomTabBar bar,int position){
         this.tabBar = bar;
        this.tabPosition = position;
    }

    private String companyId;
    private StoreBean storeBean;
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        companyId = PersonInfoManager.getInstance().getCompanyBean().getCid();
        Bundle bundle = this.getArguments();
        if(bundle != null){
            storeBean = (StoreBean) bundle.getSerializable("store_bean");
        }

        if(storeBean == null)
            storeBean =PersonInfoManager.getInstance().getStoreBean();

        if(bundle != null)
            startPage = bundle.getString("startpage");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout is not attached here and its root layout
        // params come from the returned view.
        rootView = inflater.inflate(R.layout.wc_normal_recycleview_swiperefresh_fragment_layout,null);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        return rootView;
    }



    @Nullable
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the list is not set up; initRecyclerView creates the adapter and the
        // refresh layout that the fetch callback later uses, so it has to run before any load.
        if(BaseApplication.getInstance().isFirstLaunch())return;
        initRecyclerView();
        // The loading view stays up and the list hidden until the first fetch callback swaps them.
        ViewUtil.show(loadingLayout);
        ViewUtil.hide(recyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks for unbound members every time the fragment resumes after its first load, but
        // only for the "003" entry point; the dialog guard keeps a second check from stacking
        // another dialog.
        if(isLoaded && isVisible && startPage != null){
            if(startPage.equals("003")){
                loadHaventCombineMembers();
            }
        }
    }

    private void loadAutoReceiveTypes(){
        // Requests every auto-reply type for the company and store; the callback filters them by
        // entry code and then refreshes the adapter, tab count and loading state.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectWechatAutoReceiveType(companyId,storeBean.getSid(), false, new IInterFace.IGetWechatAutoReceiveType() {
            @Override
            public void getResult(List<WechatAutoReceiveType> receiveTypes) {
                // On a null result nothing is updated, so the refresh spinner and loading view
                // stay as they were.
                if(receiveTypes != null){
                    autoReceiveTypes.clear();
                    // The picks are by position in the server list, so the server order has to
                    // stay fixed; the "003" and null branches read up to index 24 and need at
                    // least 25 entries, and get throws IndexOutOfBoundsException otherwise.
                    if(startPage != null){
                        if(startPage.equals("001")){ //红包入口
                            autoReceiveTypes.add(receiveTypes.get(0));
                        }else if(startPage.equals("002")){ //预约的入口
                            autoReceiveTypes.add(receiveTypes.get(1));
                        }else if(startPage.equals("003")){
                            autoReceiveTypes.add(receiveTypes.get(5));
                            autoReceiveTypes.add(receiveTypes.get(6));
                            autoReceiveTypes.add(receiveTypes.get(7));
                            autoReceiveTypes.add(receiveTypes.get(12));
                            autoReceiveTypes.add(receiveTypes.get(13));
                            autoReceiveTypes.add(receiveTypes.get(14));
                            autoReceiveTypes.add(receiveTypes.get(21));
                            autoReceiveTypes.add(receiveTypes.get(22));
                            autoReceiveTypes.add(receiveTypes.get(23));
                            autoReceiveTypes.add(receiveTypes.get(24));
                        }
                    }else{
                        // For the default entry the same twelve positions used by "001", "002" and
                        // "003" are removed, so each entry point shows a disjoint set of
                        // functions. removeAll matches by equals, so any other entry equal to one
                        // of these is removed as well.
                        List removeObjs = new ArrayList<>();
                        removeObjs.add(receiveTypes.get(0));
                        removeObjs.add(receiveTypes.get(1));
                        removeObjs.add(receiveTypes.get(5));
                        removeObjs.add(receiveTypes.get(6));
                        removeObjs.add(receiveTypes.get(7));
                        removeObjs.add(receiveTypes.get(12));
                        removeObjs.add(receiveTypes.get(13));
                        removeObjs.add(receiveTypes.get(14));
                        removeObjs.add(receiveTypes.get(21));
                        removeObjs.add(receiveTypes.get(22));
                        removeObjs.add(receiveTypes.get(23));
                        removeObjs.add(receiveTypes.get(24));
                        receiveTypes.removeAll(removeObjs);
                        // removeAll has already changed the list passed to the callback, so only
                        // the remaining entries are copied.
                        autoReceiveTypes.addAll(receiveTypes);
                    }
                    updateTabItemCount(autoReceiveTypes.size());
                    functionAdapter.setItems(autoReceiveTypes);
                    ViewUtil.show(recyclerView);
                    ViewUtil.hide(loadingLayout);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }));

        // Runs right after the request is queued, not after it returns, so for "003" both requests
        // are in flight together.
        if(startPage != null){
            if(startPage.equals("003")){
                loadHaventCombineMembers();
            }
        }

    }

    private void loadHaventCombineMembers(){
        // Asks for the store's fan members who are not yet bound; the dialog appears only when at
        // least one is returned and the host activity is still present and not finishing.
        addHttpHandler(LogicHttpImpl.create(getActivity()).QueryStoreAllHanventCombineFunsUser(companyId, storeBean.getSid(), false, new IInterFace.IQueryMemberBeanLisenter() {
            @Override
            public void getResult(List<MemberBean> memberBeens) {
                if(memberBeens != null && memberBeens.size() > 0){
                    if(getActivity() != null && !getActivity().isFinishing()){
                        showHaventCombineHintDialog(memberBeens);
                    }
                }
            }
        }));
    }

    private void showHaventCombineHintDialog(final List<MemberBean> memberBeens){
        // Returns early while a dialog is already on screen, so the calls from onResume and from
        // the list load do not open two dialogs.
        if(hintDialog != null && hintDialog.isShowing()){
            return;
        }

        hintDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        hintDialog.setContentView(R.layout.wc_member_havent_combie_hint_layout);
        hintDialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView hintContent = (TextView) hintDialog.findViewById(com.zenralia.phone.R.id.hint_content);
        TextView leftBtn = (TextView) hintDialog.findViewById(com.zenralia.phone.R.id.dialog_left);
        TextView rightBtn = (TextView) hintDialog.findViewById(com.zenralia.phone.R.id.dialog_right);
        // Finds the store's display name among all loaded public accounts by comparing store ids;
        // with several matches the last one wins, and with none the name stays empty in the
        // message.
        List<WeChatPubNo> tmpList = InitDataUtil.getInstance().getAllWeChatPubNo();
        String sname = "";
        if(tmpList != null){
            for(WeChatPubNo tmpBean:tmpList){
                if(tmpBean.getSid().equals(storeBean.getSid())){
                    sname = tmpBean.getName();
                }
            }
        }

        // The message is built from a string resource with the member count and store name as
        // arguments.
        String orgHintStr = ResourceUtil.getStringById(R.string.havent_combine_funs_member_hint,memberBeens.size(),sname);
        SpannableString spannableString = new SpannableString(orgHintStr);
        // Both this link and the right button open the unbound-member list for the store and close
        // the dialog; updateDrawState gives the link the theme colour without an underline.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                NavigateUtil.startHaventCombineFunsMemberListActivity(getActivity(),storeBean.getSid());
                hintDialog.dismiss();
            }

        };
        int s = 9 ;
        // The link starts at character 9 and spans the count's digits plus three more characters.
        // For 12 members: e = 9 + 2 + 3 = 14, so characters 9 to 13 are clickable. The offsets
        // depend on the resource text placing the count at index 9.
        int e = 9 + String.valueOf(memberBeens.size()).length() + 3;
        spannableString.setSpan(clickableSpan,s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintContent.setText(spannableString);
        // LinkMovementMethod is what makes the ClickableSpan respond to taps inside the TextView.
        hintContent.setMovementMethod(LinkMovementMethod.getInstance());
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hintDialog.dismiss();
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                NavigateUtil.startHaventCombineFunsMemberListActivity(getActivity(),storeBean.getSid());
                hintDialog.dismiss();
            }
        });
        hintDialog.show();
    }

    @Override
    protected boolean lazyLoad() {
        // Returns false while hidden so the load can be retried later, and true once visible; the
        // fetch only runs when isLoaded is false, so becoming visible again does not reload.
        if(!isVisible)return false;
        if(!isLoaded){
            loadAutoReceiveTypes();
        }
        return true;
    }

    private void initRecyclerView(){
        // The adapter sends checkbox changes to onCheckChanged and row taps to OnItemClick on this
        // fragment.
        functionAdapter = new WechatFunctionItemAdapter(getActivity());
        functionAdapter.setCheckListener(this);
        functionAdapter.setItemClickListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeColors(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        swipeRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(functionAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the fragment from the default EventBus when it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void updateTabItemCount(final int size){
        // Posts to the main looper so the tab bar is updated on the UI thread whichever thread the
        // network callback runs on; the null check covers the case where setTabBar was never
        // called.
        Handler mHandler  = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(tabBar != null)tabBar.setTabItemCount(size,tabPosition);
            }
        });
    }

    @Override
    public void OnItemClick(int position, Object itemDate) {
        Intent intent = new Intent(getActivity(), SendWeiXinMainActivity.class);
        // The adapter's item object is cast directly, so the adapter must only hold
        // WechatAutoReceiveType items.
        WechatAutoReceiveType autoReceiveType = (WechatAutoReceiveType) itemDate;
        if(autoReceiveType.getTypeid().equals("001")){ //进入红包设置页面
            NavigateUtil.startRedbagSettingActivity(getActivity(),storeBean);
        }else if(autoReceiveType.getTypeid().equals("002")){//进入预约管理页面
            intent.putExtra("fragment_key", CustomerYuyueSettingFragment.class.getName());
            intent.putExtra("activity_title_res_key",ResourceUtil.getStringById(R.string.rule_details));
            intent.putExtra("store_bean",storeBean);
            intent.putExtra("setname",autoReceiveType.getName());
            // startActivity is wrapped so a failed launch is only logged and the list stays
            // usable.
            try {
                getActivity().startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(autoReceiveType.getTypeid().equals("003")){
        }else if(autoReceiveType.getTypeid().equals("004") || autoReceiveType.getTypeid().equals("005") || autoReceiveType.getTypeid().equals("006") || autoReceiveType.getTypeid().equals("007")){
        }else if(autoReceiveType.getTypeid().equals("008")){//进入购物设置页面
            intent.putExtra("fragment_key", CustomerEcshopShoppingSettingFragment.class.getName());
            intent.putExtra("activity_title_res_key",ResourceUtil.getStringById(R.string.rule_details));
            intent.putExtra("store_bean",storeBean);
            intent.putExtra("setname",autoReceiveType.getName());
            try {
                getActivity().startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(autoReceiveType.getTypeid().equals("009")){ //累加分值
            intent.putExtra("fragment_key", CustomerIntegralUpdateSettingFragment.class.getName());
            intent.putExtra("activity_title_res_key",ResourceUtil.getStringById(R.string.rule_details));
            intent.putExtra("store_bean",storeBean);
            intent.putExtra("setname",autoReceiveType.getName());
            try {
                getActivity().startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(autoReceiveType.getTypeid().equals("010")){ //消耗分值
            intent.putExtra("fragment_key", CustomerIntegralUseSettingFragment.class.getName());
            intent.putExtra("activity_title_res_key",ResourceUtil.getStringById(R.string.rule_details));
            intent.putExtra("store_bean",storeBean);
            intent.putExtra("setname",autoReceiveType.getName());
            try {
                getActivity().startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(autoReceiveType.getTypeid().equals("011")){
            intent.putExtra("fragment_key", CustomerFragment_3.class.getName());
            intent.putExtra("activity_title_res_key",ResourceUtil.getStringById(R.string.rule_details));
            intent.putExtra("store_bean",storeBean);
            // From "011" on, the type id is also passed as "typeId", so the hosted fragment can
            // tell which rule it is editing.
            intent.putExtra("typeId",autoReceiveType.getTypeid());
            intent.putExtra("setname",autoReceiveType.getName());
            try {
                getActivity().startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(autoReceiveType.getTypeid().equals("012")){
            intent.putExtra("fragment_key", CustomerFragment_4.class.getName());
            intent.putExtra("activity_title_res_key",ResourceUtil.getStringById(R.string.rule_details));
            intent.putExtra("store_bean",storeBean);
            intent.putExtra("setname",autoReceiveType.getName());
            intent.putExtra("typeId",autoReceiveType.getTypeid());
            try {
                getActivity().startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(autoReceiveType.getTypeid().equals("013")) {
            intent.putExtra("fragment_key", CustomerFragment_5.class.getName());
            intent.putExtra("activity_title_res_key",ResourceUtil.getStringById(R.string.rule_details));
            intent.putExtra("store_bean",storeBean);
            intent.putExtra("setname",autoReceiveType.getName());
            intent.putExtra("typeId",autoReceiveType.getTypeid());
            try {
                getActivity().startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(autoReceiveType.getTypeid().equals("014")){
            intent.putExtra("fragment_key", CustomerFragment_2.class.getName());
            intent.putExtra("activity_title_res_key",ResourceUtil.getStringById(R.string.rule_details));
            intent.putExtra("store_bean",storeBean);
            intent.putExtra("setname",autoReceiveType.getName());
            intent.putExtra("typeId",autoReceiveType.getTypeid());
            try {
                getActivity().startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(autoReceiveType.getTypeid().equals("015")){
            intent.putExtra("fragment_key", CustomerFragment_1.class.getName());
            intent.putExtra("activity_title_res_key",ResourceUtil.getStringById(R.string.rule_details));
            intent.putExtra("store_bean",storeBean);
            intent.putExtra("setname",autoReceiveType.getName());
            intent.putExtra("typeId",autoReceiveType.getTypeid());
            try {
                getActivity().startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(autoReceiveType.getTypeid().equals("016")){
            intent.putExtra("fragment_key", CustomerFragment_7.class.getName());
            intent.putExtra("activity_title_res_key",ResourceUtil.getStringById(R.string.rule_details));
            intent.putExtra("store_bean",storeBean);
            intent.putExtra("setname",autoReceiveType.getName());
            intent.putExtra("typeId",autoReceiveType.getTypeid());
            try {
                getActivity().startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(autoReceiveType.getTypeid().equals("017")){
            intent.putExtra("fragment_key", CustomerFragment_8.class.getName());
            intent.putExtra("activity_title_res_key",ResourceUtil.getStringById(R.string.rule_details));
            intent.putExtra("store_bean",storeBean);
            intent.putExtra("setname",autoReceiveType.getName());
            intent.putExtra("typeId",autoReceiveType.getTypeid());
            try {
                getActivity().startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(autoReceiveType.getTypeid().equals("018")){
            intent.putExtra("fragment_key", CustomerFragment_6.class.getName());
            intent.putExtra("activity_title_res_key",ResourceUtil.getStringById(R.string.rule_details));
            intent.putExtra("store_bean",storeBean);
            intent.putExtra("setname",autoReceiveType.getName());
            intent.putExtra("typeId",autoReceiveType.getTypeid());
            try {
                getActivity().startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(autoReceiveType.getTypeid().equals("019")){
        }else{
        }
    }

    @Override
    public void onCheckChanged(boolean isChecked,final WechatAutoReceiveType receiveType) {
        // The flag is set to "1" or "0" before the request so the row shows the new state at once
        // and the update sends it.
        receiveType.setIsused(isChecked?"1":"0");
        addHttpHandler(LogicHttpImpl.create(getActivity()).updateWechatAutoReceiveType(receiveType, false, new IInterFace.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean isok) {
                if(isok){
                    if(isChecked){
                        showToast("启用成功",false);
                    }else{
                        showToast("关闭成功",false);
                    }
                }else{
                    if(isChecked){
                        showToast("启用失败",false);
                    }else{
                        showToast("关闭失败",false);
                    }
                    // On failure the flag is set back to the opposite of the requested state and
                    // the adapter redrawn, so the switch returns to where it was before the tap.
                    receiveType.setIsused(isChecked?"0":"1");
                    functionAdapter.notifyDataSetChanged();
                }
            }
        }));
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reruns the full fetch, which also stops the spinner when data comes back
        // and, for "003", checks unbound members again.
        loadAutoReceiveTypes();
    }

    @Override
    public void onCreateMenu(Menu menu) {

    }

    @Override
    public void onPrepareMenu(Menu menu) {
        // The extra "Settings" item is added only for the red-packet entry; the string resource id
        // doubles as the menu item id that onMenuItemSelected compares against.
        if(startPage != null && startPage.equals("001")){ //设置红包时
            menu.add(Menu.FIRST, R.string.setting, Menu.NONE, R.string.setting);
        }

    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem, MenuItem menuItem1) {
        // When a second item is given, its id takes priority over the first. Every selection is
        // reported as handled, including ids that match nothing.
        int nMenuId = menuItem.getItemId();
        if (menuItem1 != null) {
            nMenuId = menuItem1.getItemId();
        }
        if (nMenuId == R.string.setting) {
            NavigateUtil.startRedbagSettingActivity(getActivity(),storeBean);
            return true;
        }
        return true;
    }
}
