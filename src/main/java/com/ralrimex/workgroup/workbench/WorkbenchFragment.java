/*
 * Builds a workbench screen as a vertical RecyclerView of four sections. Each section is a
 * DummyContent holding a list of WorkbenchItem tiles. A tap on a tile opens another screen, shares
 * a page, posts an EventBus tab switch or shows a coming-soon toast. onCreateView calls intData,
 * which fills dummyContentList in a fixed order that the click switch depends on, then wires
 * WorkbenchOneAdapter and its listeners. Group texting runs across two activity results: the first
 * joins the chosen customers' usernames into mPhone, and the second supplies the message content,
 * which is sent to mPhone.
 */
package com.ralrimex.workgroup.workbench;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quarefen.zerocode.fragment.SelfCreateMainFragment;
import com.quarefen.zerocode.fragment.ZeroCodeTabFragment;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.fragment.FireWallFragment;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.workgroup.retrofitUtil.RetrofitHttpRequest;
import com.ralrimex.workgroup.retrofitUtil.Utrls.JsonUtrls;
import com.ralrimex.workgroup.retrofitUtil.Utrls.ToastUtils;
import com.ralrimex.workgroup.retrofitUtil.error.ApiException;
import com.ralrimex.workgroup.retrofitUtil.module.RequestModule;
import com.ralrimex.workgroup.retrofitUtil.response.ICallBack;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.ShareUtils;
import com.ralrimex.workgroup.workbench.adapter.MyworkbenchRecyclerViewAdapter;
import com.ralrimex.workgroup.workbench.adapter.WorkbenchOneAdapter;
import com.ralrimex.workgroup.workbench.dummy.DummyContent;
import com.ralrimex.workgroup.workbench.dummy.WorkbenchItem;
import com.ralrimex.wq.message.R;
import com.zhouwei.mzbanner.MZBannerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkbenchFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the column count and initDataWhenOnCreate reads it
     * back.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";

    /**
     * Request code for the customer multi-choice screen; its result starts the second step of
     * group texting.
     */
    private static final int CODE_GROUP_MESSAGE = 1107;

    /**
     * Request code for the advertorial library screen opened after customers are picked; its
     * result carries the message content to send.
     */
    private static final int CODE_GROUP_REGEST = 1108;

    /**
     * Stays at 1 when the fragment was created without arguments.
     */
    private int mColumnCount = 1;

    private RecyclerView recyclerView;

    private Context context;

    private WorkbenchOneAdapter workbenchOneAdapter;

    /**
     * Sections in display order. The index of each entry is the position value the item click
     * switch tests, so adding or reordering sections changes which case handles them.
     */
    private List<DummyContent> dummyContentList;

    /**
     * Semicolon-joined usernames saved by the CODE_GROUP_MESSAGE result and read by the later
     * CODE_GROUP_REGEST result, so it must be set before the second result arrives.
     */
    private String mPhone;

    public WorkbenchFragment() {
    }

    /**
     * Stores the column count in the arguments bundle rather than a field, so initDataWhenOnCreate
     * can read it again after the system recreates the fragment.
     */
    public static WorkbenchFragment newInstance(int columnCount) {
        WorkbenchFragment fragment = new WorkbenchFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // getArguments is null when the no-argument constructor is used directly, which leaves
        // mColumnCount at 1.
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the returned view is attached by the fragment
        // machinery, not here.
        View view = inflater.inflate(R.layout.fragment_workbench_list, container, false);
        // Setup runs only when the inflated root is itself a RecyclerView; otherwise the view is
        // returned with no layout manager, adapter or data.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            // Kept in a field because intData builds the LinearLayoutManager from it.
            this.context = context;
            recyclerView = (RecyclerView) view;
            // intData reads string resources through getContext, which works here because
            // onCreateView runs while the fragment is attached.
            intData();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible the flag is set, then the custom top bar is installed and hidden. On
        // leaving, the top bar is shown again before the flag is cleared.
        if (isVisibleToUser) {
            this.isVisible = true;
            initTopbarView();
        } else {
            showTopBar();
            this.isVisible = false;
        }
    }

    private void initTopbarView() {
        // The custom style is set before the custom view is attached, and hideTopBar runs only
        // after both are in place.
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);

        // Inflated with a null parent, so layout params from the root of custom_topbar_layout3 are
        // not resolved against any container.
        View customView = LayoutInflater.from(getContext()).inflate(R.layout.custom_topbar_layout3, null);

        getTopBar().setTopBarCustomView(customView);

        hideTopBar();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private void intData() {
        // A new list on each call; the four init methods below append to it in this order, which
        // gives the section indexes 0 to 3 that the click switch uses.
        dummyContentList = new ArrayList<>();
        //获客
        initGetCustomersList();

        //营销数字员工
        initMarketingDigitalStaffList();

        //营销
        initMarketingList();

        //自建的软件
        initSelfBuiltSoftwareList();

        // A single-column vertical list; mColumnCount is not consulted when the layout manager is
        // chosen.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The list is fully built by the four init calls before it is handed to the adapter.
        workbenchOneAdapter = new WorkbenchOneAdapter(dummyContentList);
        recyclerView.setAdapter(workbenchOneAdapter);
        workbenchOneAdapter.setOnWorkbenchItemClickListener(new WorkbenchOneAdapter.OnWorkbenchItemClickListener() {
            @Override
            public void onItemClick(MyworkbenchRecyclerViewAdapter adapter, View view, int position, int onPosition) {
                // position is used as the section index and onPosition as the tile index within
                // that section. Example: tapping the second tile of the digital staff section
                // gives position 1 and onPosition 1, and opens customer multi-choice.
                switch (position) {
                    case 0:
                        // The customer section passes its own tile list and the tile index on;
                        // only the index decides the action.
                        setWorkbenchOneAdapterItem(workbenchOneAdapter.getData().get(position).getDetails(), onPosition);
                        break;
                    case 1:
                        //营销数字员工
                        if (onPosition == 7) {
                            // Index 7 is the eighth tile of this section. It opens
                            // FireWallFragment inside SingleFragmentActivity, which receives the
                            // fragment class name and the title as extras.
                            Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
                            intent.putExtra("fragment_key",FireWallFragment.class.getName());
                            intent.putExtra("activity_title_key", "防火墙保护客户不流失");
                            startActivity(intent);
                        } else {
                            if (onPosition == 1) {
                                //群发短信
                                MemberBean bean = PersonInfoManager.getInstance().getMemberBean();
                                // Index 1 starts customer multi-choice with CODE_GROUP_MESSAGE and
                                // the current member; the picked customers come back in
                                // onActivityResult.
                                NavigateUtil.startCustomerMultiChoiceActivity(getActivity(), CODE_GROUP_MESSAGE,
                                        null, bean, false, true);
                            }else if(onPosition == 2){
                                // Every other tile in this section, index 2 included, shows the
                                // same coming-soon toast.
                                ToastUtils.showShort(getContext(), "即将开放，敬请关注");
                            }else{
                                ToastUtils.showShort(getContext(), "即将开放，敬请关注");
                            }
                        }
                        break;
                    case 2:
                        // Every tile of the marketing section shows the coming-soon toast,
                        // whatever onPosition is.
                        ToastUtils.showShort(getContext(), "即将开放，敬请关注");
                        break;
                    case 3:
                        // Index 0 is the only tile in this section with an image and a title, and
                        // it opens ZeroCodeTabFragment.
                        if (onPosition == 0) {
                            //零代码开发修改软件
                            Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
                            intent.putExtra("fragment_key",ZeroCodeTabFragment.class.getName());
                            intent.putExtra("activity_title_key", "零代码开发和修改软件🔥");

                            startActivity(intent);
                        } else {

                            if (onPosition == 4) {
                                // Index 4 is the last of the four blank tiles added by
                                // initSelfBuiltSoftwareList. It opens SelfCreateMainFragment, with
                                // isActivityLoad set to true in the extras bundle.
                                Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
                                intent.putExtra("fragment_key",SelfCreateMainFragment.class.getName());
                                intent.putExtra("activity_title_key", "我自建的软件库");
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isActivityLoad", true);
                                intent.putExtras(bundle);

                                startActivity(intent);
                            } else {
                                // Blank tiles 1 to 3 show the coming-soon toast.
                                ToastUtils.showShort(getContext(), "即将开放，敬请关注");
                            }
                        }
                        break;
                }
            }
        });

        // Child clicks are matched by view id only and the position is not read, so the
        // item_workbench_number view in any row opens WorkbenchMarketingStaffActivity.
        workbenchOneAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.item_workbench_number) {
                    Intent intent = new Intent(getContext(), WorkbenchMarketingStaffActivity.class);
                    startActivity(intent);
                }
            }
        });

        //滑动时暂停轮播，停止滑动后恢复
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every banner the adapter has registered is updated on each state change. State
                // 0, RecyclerView's idle state, restarts them; the dragging and settling states
                // pause them.
                for (Map.Entry<Integer, MZBannerView> entry : workbenchOneAdapter.getMzBannerView().entrySet()) {
                    if (newState == 0) {
                        entry.getValue().start();
                    } else {
                        entry.getValue().pause();
                    }
                }
            }
        });
    }

    /**
     * Builds a request naming a remote class, system and method, with a paraList that holds one
     * parameter map, and sends it through RequestModule with this fragment as the second argument.
     */
    private void setHttpData(){
        Map<String,Object> map = new HashMap<>();
        map.put("classname","advertorialWebService");
        map.put("systemname","xxtx_wc");
        map.put("methodname","getSignature");

        List<Map<String,Object>> paraList = new ArrayList<>();
        Map<String,Object> paraOne = new HashMap<>();
        paraOne.put("softid","1231");
        paraOne.put("arid","213");
        paraOne.put("url","https://www.workcircle.example/WorkCircleServer/advertorial/220524101621253.html?arid=188648190556&flag=true");
        paraList.add(paraOne);
        map.put("paraList",paraList);

        // The whole map, nested list included, becomes the single JSON string that
        // getAdvertorialWebService takes.
        String str = JsonUtrls.toJson(map);

        RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().getAdvertorialWebService(str), this, new ICallBack<List<String>>() {
            @Override
            public void onFail(ApiException exception) {

            }

            @Override
            public void onSuccess(List<String> strings) {

            }
        });
    }
    /**
     * 点击不同模块中的item
     *
     * @param workbenchItemList
     * @param position
     */
    private void setWorkbenchOneAdapterItem(List<WorkbenchItem> workbenchItemList, int position) {
        // Switches on the tile index only. Example: index 3 shares the path with id=1980, and
        // index 5 or higher falls through to the toast.
        switch (position) {
            case 0:
                // Tiles 0 and 1 open no screen; they ask for a tab switch through intentTab
                // instead.
                intentTab(0);
                break;
            case 1:
                intentTab(1);
                break;
            case 2:
                //线上连锁店
                ShareUtils.shareWx(getContext(),"/pages/productdetail/productdetail?cardId=536&id=1995&pid=192");
                break;
            case 3:
                //促销码机器人
                ShareUtils.shareWx(getContext(),"/pages/productdetail/productdetail?cardId=536&id=1980&pid=192");
                break;
            case 4:
                //商品码机器人
                ShareUtils.shareWx(getContext(),"/pages/productdetail/productdetail?cardId=536&id=1965&pid=192");
                break;
            default:
                //其他项提示即将开放
                ToastUtils.showShort(getContext(), "即将开放，敬请关注");
                break;
        }
    }

    private void intentTab(int position){
        // Posts an event built with code 1207 and the target tab index to the default EventBus.
        // Subscribers to EventBusBean receive it, so the tab change happens outside this fragment.
        EventBusBean eventBusBean = new EventBusBean(1207);
        eventBusBean.setSwtTab(position);
        EventBus.getDefault().post(eventBusBean);
    }

    /**
     * 获客
     */
    private void initGetCustomersList() {

        // Section 0, id 1: eight tiles. Indexes 0 to 4 have actions in setWorkbenchOneAdapterItem,
        // and indexes 5 to 7 fall to the toast.
        DummyContent dummyContent = new DummyContent();

        List<WorkbenchItem> workbenchItemList = new ArrayList<>();

        WorkbenchItem workbenchItem = new WorkbenchItem();
        workbenchItem.setIdImgae(R.drawable.wc_tuoke);
        // getContext must be non-null here, which holds while intData runs from onCreateView.
        workbenchItem.setTitle(getContext().getString(R.string.tuoke));
        workbenchItemList.add(workbenchItem);

        WorkbenchItem workbenchItemConfide = new WorkbenchItem();
        workbenchItemConfide.setIdImgae(R.drawable.people_bottom_tuoke);
        workbenchItemConfide.setTitle(getContext().getString(R.string.bootom_soft));
        workbenchItemList.add(workbenchItemConfide);

        WorkbenchItem workbenchItemOnlineChainStore = new WorkbenchItem();
        workbenchItemOnlineChainStore.setIdImgae(R.mipmap.icon_online_chain_store);
        workbenchItemOnlineChainStore.setTitle("线上连锁店");
        workbenchItemList.add(workbenchItemOnlineChainStore);

        WorkbenchItem workbenchItemPromotionRobot = new WorkbenchItem();
        workbenchItemPromotionRobot.setIdImgae(R.mipmap.icon_promotion_robot);
        workbenchItemPromotionRobot.setTitle("促销码机器人");
        workbenchItemList.add(workbenchItemPromotionRobot);

        WorkbenchItem workbenchItemCommodityRobot = new WorkbenchItem();
        workbenchItemCommodityRobot.setIdImgae(R.mipmap.icon_commodity_robot);
        workbenchItemCommodityRobot.setTitle("商品码机器人");
        workbenchItemList.add(workbenchItemCommodityRobot);

        WorkbenchItem workbenchItemFreeCharge = new WorkbenchItem();
        workbenchItemFreeCharge.setIdImgae(R.mipmap.icon_free_charge);
        workbenchItemFreeCharge.setTitle("全城免单");
        workbenchItemList.add(workbenchItemFreeCharge);

        WorkbenchItem workbenchItemAllInStoreDeduction = new WorkbenchItem();
        workbenchItemAllInStoreDeduction.setIdImgae(R.mipmap.icon_all_in_store_deduction);
        workbenchItemAllInStoreDeduction.setTitle("万店全抵代金币");
        workbenchItemList.add(workbenchItemAllInStoreDeduction);

        WorkbenchItem workbenchItemUnion = new WorkbenchItem();
        workbenchItemUnion.setIdImgae(R.mipmap.icon_union);
        workbenchItemUnion.setTitle("异业联盟");
        workbenchItemList.add(workbenchItemUnion);

        dummyContent.setDetails(workbenchItemList);
        dummyContent.setContent("获客");
        dummyContent.setId(1);

        dummyContentList.add(dummyContent);
    }

    /**
     * 初始化营销数字员工的数据
     */
    private void initMarketingDigitalStaffList() {
        //营销数字员工
        DummyContent marketingDigital = new DummyContent();
        // This header text is replaced by the later setContent call, so the section ends up with
        // the second value.
        marketingDigital.setContent("获客");
        List<WorkbenchItem> workbenchItemDigitalList = new ArrayList<>();

        // Tile order matters here: index 1 opens customer multi-choice and index 7 opens the
        // firewall screen.
        WorkbenchItem workbenchItemDigital = new WorkbenchItem();
        workbenchItemDigital.setIdImgae(R.mipmap.icon_pin_robot);
        workbenchItemDigital.setTitle("机器人CMO");
        workbenchItemDigitalList.add(workbenchItemDigital);

        WorkbenchItem workbenchItemDigitalMessage = new WorkbenchItem();
        workbenchItemDigitalMessage.setIdImgae(R.mipmap.icon_message_robot);
        workbenchItemDigitalMessage.setTitle("短信机器人");
        workbenchItemDigitalList.add(workbenchItemDigitalMessage);

        WorkbenchItem workbenchItemAIFX = new WorkbenchItem();
        workbenchItemAIFX.setIdImgae(R.mipmap.icon_ai_fx_robt);
        workbenchItemAIFX.setTitle("AI官网数据分析机器人");
        workbenchItemDigitalList.add(workbenchItemAIFX);

        WorkbenchItem workbenchItemAISC = new WorkbenchItem();
        workbenchItemAISC.setIdImgae(R.mipmap.icon_ai_sc_robot);
        workbenchItemAISC.setTitle("AI商城数据分析机器人");
        workbenchItemDigitalList.add(workbenchItemAISC);

        WorkbenchItem workbenchItemAIMP = new WorkbenchItem();
        workbenchItemAIMP.setIdImgae(R.mipmap.icon_phone_robot);
        workbenchItemAIMP.setTitle("AI名片数据分析机器人");
        workbenchItemDigitalList.add(workbenchItemAIMP);

        WorkbenchItem workbenchItemNKR = new WorkbenchItem();
        workbenchItemNKR.setIdImgae(R.mipmap.icon_kh_robot);
        workbenchItemNKR.setTitle("自动新建客户通讯录机器人");
        workbenchItemDigitalList.add(workbenchItemNKR);

        WorkbenchItem workbenchItemAUR = new WorkbenchItem();
        workbenchItemAUR.setIdImgae(R.mipmap.icon_bq_robot);
        workbenchItemAUR.setTitle("自动补全更新客户信息机器人 ");
        workbenchItemDigitalList.add(workbenchItemAUR);

        WorkbenchItem workbenchItemLRKH = new WorkbenchItem();
        workbenchItemLRKH.setIdImgae(R.mipmap.icon_bhkh_robot);
        workbenchItemLRKH.setTitle("自动用刑法保护客户的机器人");
        workbenchItemDigitalList.add(workbenchItemLRKH);

        marketingDigital.setDetails(workbenchItemDigitalList);

        marketingDigital.setContent("营销数字员工");
        // Of the four sections, only this one sets setMimber and setOncLick.
        marketingDigital.setMimber(80);
        marketingDigital.setId(2);
        marketingDigital.setOncLick(true);

        dummyContentList.add(marketingDigital);
    }

    /**
     * 营销内部数据
     */
    private void initMarketingList() {
        // Section 2, id 3: nineteen tiles with only an image and a title, all handled by the same
        // coming-soon toast in the click switch.
        DummyContent dummyContent03 = new DummyContent();

        List<WorkbenchItem> workbenchItemList03 = new ArrayList<>();

        //营销
        WorkbenchItem workbenchItemYji = new WorkbenchItem();
        workbenchItemYji.setIdImgae(R.mipmap.icon_yji);
        workbenchItemYji.setTitle("业绩");
        workbenchItemList03.add(workbenchItemYji);

        WorkbenchItem workbenchItemDdlc = new WorkbenchItem();
        workbenchItemDdlc.setIdImgae(R.mipmap.icon_ddlc);
        workbenchItemDdlc.setTitle("订单流程管理");
        workbenchItemList03.add(workbenchItemDdlc);

        WorkbenchItem workbenchItemYgccgl = new WorkbenchItem();
        workbenchItemYgccgl.setIdImgae(R.mipmap.icon_ygccgl);
        workbenchItemYgccgl.setTitle("员工出差管理");
        workbenchItemList03.add(workbenchItemYgccgl);

        WorkbenchItem workbenchItemMbrw = new WorkbenchItem();
        workbenchItemMbrw.setIdImgae(R.mipmap.icon_mbrw);
        workbenchItemMbrw.setTitle("目标任务");
        workbenchItemList03.add(workbenchItemMbrw);

        WorkbenchItem workbenchItemJxkh = new WorkbenchItem();
        workbenchItemJxkh.setIdImgae(R.mipmap.icon_jxkh);
        workbenchItemJxkh.setTitle("绩效考核");
        workbenchItemList03.add(workbenchItemJxkh);

        WorkbenchItem workbenchItemXcgl = new WorkbenchItem();
        workbenchItemXcgl.setIdImgae(R.mipmap.icon_xcgl);
        workbenchItemXcgl.setTitle("薪酬管理");
        workbenchItemList03.add(workbenchItemXcgl);

        WorkbenchItem workbenchItemKhxc = new WorkbenchItem();
        workbenchItemKhxc.setIdImgae(R.mipmap.icon_kexc);
        workbenchItemKhxc.setTitle("客户宣传 ");
        workbenchItemList03.add(workbenchItemKhxc);

        WorkbenchItem workbenchItemFw = new WorkbenchItem();
        workbenchItemFw.setIdImgae(R.mipmap.icon_khfw);
        workbenchItemFw.setTitle("客户服务");
        workbenchItemList03.add(workbenchItemFw);

        WorkbenchItem workbenchItemSq = new WorkbenchItem();
        workbenchItemSq.setIdImgae(R.mipmap.icon_sqygt);
        workbenchItemSq.setTitle("售前预沟通");
        workbenchItemList03.add(workbenchItemSq);

        WorkbenchItem workbenchItemPptg = new WorkbenchItem();
        workbenchItemPptg.setIdImgae(R.mipmap.icon_pptg);
        workbenchItemPptg.setTitle("品牌推广");
        workbenchItemList03.add(workbenchItemPptg);

        WorkbenchItem workbenchItemJdgl = new WorkbenchItem();
        workbenchItemJdgl.setIdImgae(R.mipmap.icon_jdgl);
        workbenchItemJdgl.setTitle("接待管理");
        workbenchItemList03.add(workbenchItemJdgl);

        WorkbenchItem workbenchItemKs = new WorkbenchItem();
        workbenchItemKs.setIdImgae(R.mipmap.icon_ygcc);
        workbenchItemKs.setTitle("客诉");
        workbenchItemList03.add(workbenchItemKs);

        WorkbenchItem workbenchItemHzgl = new WorkbenchItem();
        workbenchItemHzgl.setIdImgae(R.mipmap.icon_hzgl);
        workbenchItemHzgl.setTitle("会展管理");
        workbenchItemList03.add(workbenchItemHzgl);

        WorkbenchItem workbenchItemSxy = new WorkbenchItem();
        workbenchItemSxy.setIdImgae(R.mipmap.icon_sxy);
        workbenchItemSxy.setTitle("商学院");
        workbenchItemList03.add(workbenchItemSxy);

        WorkbenchItem workbenchItemWjk = new WorkbenchItem();
        workbenchItemWjk.setIdImgae(R.mipmap.icon_wjk);
        workbenchItemWjk.setTitle("文件库");
        workbenchItemList03.add(workbenchItemWjk);

        WorkbenchItem workbenchItemBj = new WorkbenchItem();
        workbenchItemBj.setIdImgae(R.mipmap.icon_bj);
        workbenchItemBj.setTitle("报警");
        workbenchItemList03.add(workbenchItemBj);

        WorkbenchItem workbenchItemBb = new WorkbenchItem();
        workbenchItemBb.setIdImgae(R.mipmap.icon_bb);
        workbenchItemBb.setTitle("报表");
        workbenchItemList03.add(workbenchItemBb);

        WorkbenchItem workbenchItemPhb = new WorkbenchItem();
        workbenchItemPhb.setIdImgae(R.mipmap.icon_phb);
        workbenchItemPhb.setTitle("排行榜");
        workbenchItemList03.add(workbenchItemPhb);

        WorkbenchItem workbenchItemSp = new WorkbenchItem();
        workbenchItemSp.setIdImgae(R.mipmap.icon_shengp);
        workbenchItemSp.setTitle("审批");
        workbenchItemList03.add(workbenchItemSp);

        dummyContent03.setDetails(workbenchItemList03);
        dummyContent03.setContent("营销");
        dummyContent03.setId(3);

        dummyContentList.add(dummyContent03);
    }

    /**
     * 自建的软件库
     */
    private void initSelfBuiltSoftwareList() {
        //数据
        DummyContent dummyContent04 = new DummyContent();
        //数据项
        List<WorkbenchItem> workbenchItemList04 = new ArrayList<>();

        // Section 3, id 4: one tile with an image and a title, followed by four WorkbenchItem
        // objects with neither.
        WorkbenchItem itme04 = new WorkbenchItem();
        itme04.setIdImgae(R.drawable.zc_code);
        itme04.setTitle("0代码开发修改软件");
        workbenchItemList04.add(itme04);

        WorkbenchItem itme = new WorkbenchItem();
        // These blank entries keep the list at five items, so the tile index 4 tested by the click
        // switch exists.
        workbenchItemList04.add(itme);

        WorkbenchItem it = new WorkbenchItem();
        workbenchItemList04.add(it);

        WorkbenchItem ite = new WorkbenchItem();
        workbenchItemList04.add(ite);

        WorkbenchItem itewd = new WorkbenchItem();
        workbenchItemList04.add(itewd);

        dummyContent04.setDetails(workbenchItemList04);
        dummyContent04.setContent("自建的软件");
        dummyContent04.setId(4);

        dummyContentList.add(dummyContent04);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so neither step of group texting runs on them.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //选中客户后拼接号码，再选择短信内容
                case CODE_GROUP_MESSAGE:
                    // Usernames are joined with semicolons and no trailing one. Example: customers
                    // a, b and c give "a;b;c", and a single customer gives just "a". An empty or
                    // missing list leaves mPhone unchanged and does not open the next screen.
                    List<CustomerBean> meaaageList = (ArrayList<CustomerBean>) data.getSerializableExtra("list_cutomerbean");
                    if (meaaageList != null && meaaageList.size() > 0) {
                        String strContent = "";
                        if (meaaageList.size() > 1) {

                            for (int i = 0; i < meaaageList.size(); i++) {

                                if (i < meaaageList.size() - 1) {
                                    strContent += meaaageList.get(i).getUsername() + ";";
                                } else {
                                    strContent += meaaageList.get(i).getUsername();
                                }
                            }
                        } else {
                            strContent = meaaageList.get(0).getUsername();
                        }
                        mPhone = strContent;
                        // Chains to the advertorial library screen, passing "1"; its result
                        // returns here under CODE_GROUP_REGEST.
                        NavigateUtil.startAdvertorialLibsActivity(getActivity(), CODE_GROUP_REGEST, "1");
                    }
                    break;
                case CODE_GROUP_REGEST:
                    // The content extra and the mPhone saved from the first result are handed to
                    // sendSms together.
                    String url = data.getStringExtra("content");
                    NavigateUtil.sendSms(getActivity(), mPhone, url);
                    break;
            }
        }
    }
}
