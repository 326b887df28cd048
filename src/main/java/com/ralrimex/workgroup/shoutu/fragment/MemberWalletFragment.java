/*
 * Shows the member's wallet balance, buttons to withdraw and to view details, and a one-row list
 * whose amount comes from a charge-total request. loadWallet first shows a balance from a local
 * cache, then replaces it with the fetched wallet and starts loadTotal. initViews must run first,
 * because both of those write into its views and into the list item it creates. The wallet field
 * gates every navigation that needs it, and is refetched when a "refresh_wallet" string event
 * arrives on the EventBus. The fragment registers with the EventBus at creation and unregisters in
 * onDestroy.
 */
package com.ralrimex.workgroup.shoutu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ACache;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.workgroup.retrofitUtil.RetrofitHttpRequest;
import com.ralrimex.workgroup.retrofitUtil.Utrls.JsonUtrls;
import com.ralrimex.workgroup.retrofitUtil.base.BaseRequest;
import com.ralrimex.workgroup.retrofitUtil.error.ApiException;
import com.ralrimex.workgroup.retrofitUtil.module.RequestTotalModule;
import com.ralrimex.workgroup.retrofitUtil.response.ICallTotalBack;
import com.ralrimex.workgroup.retrofitUtil.response.Response;
import com.ralrimex.workgroup.shoutu.adapter.MemberWalletDetailAdapter;
import com.ralrimex.workgroup.shoutu.activity.ArticlesMakeCashActivity;
import com.ralrimex.workgroup.shoutu.activity.MemberWalletDetailActivity;
import com.ralrimex.workgroup.shoutu.beans.MemberWallet;
import com.ralrimex.workgroup.shoutu.httplogic.ShoutuLogicHttp;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.zeroDetails.base.RewardPerson;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;
import debug.MainApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class MemberWalletFragment extends BaseFragment implements IFragmentMenu {

  private View rootView;

  //余额、提现与查看明细
  private TextView countView, tixianView, detailView;

  private RecyclerView walletRecyclerView;

  private MemberWalletDetailAdapter adapter;// 列表数据显示

  private MemberWallet wallet;

  private List<RewardPerson> menuItems;

  private MemberBean memberBean;

  @Override
  public void initDataWhenOnCreate(Bundle savedInstanceState) {
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onCreateMenu(Menu menu) {

  }

  @Override
  public void onPrepareMenu(Menu menu) {
    // String resource ids double as menu item ids, so onMenuItemSelected can switch on them.
    menu.add(Menu.NONE,  R.string.people_tixian_record,
        Menu.FIRST, R.string.people_tixian_record);
    menu.add(Menu.NONE, R.string.people_password_manager,
        Menu.FIRST, R.string.people_password_manager);
  }

  @Override
  public boolean onMenuItemSelected(MenuItem itemCompat, MenuItem item) {
     // The second MenuItem, when given, overrides the first. Every selection is reported as
     // handled.
     int itemId = itemCompat.getItemId();
    if(item !=null){
      itemId = item.getItemId();
    }
    switch (itemId) {
      case R.string.people_password_manager:
        if (wallet != null) {
          NavigateUtil.startPayPasswordSettingActivity(getActivity(), wallet);
        }
        break;
      case R.string.people_tixian_record:
        if (wallet != null) {
          Intent next = new Intent(getActivity(), SingleFragmentActivity.class);
          next.putExtra("fragment_key", MemberWalletDetailsFragment.class.getName());
          Bundle bundle = new Bundle();
          // detailtype 2 opens the details list filtered to "-1", the expense tab.
          bundle.putInt("detailtype", 2);
          bundle.putSerializable("wallet", wallet);
          next.putExtras(bundle);
          startActivity(next);
        }
        break;
    }
    return true;
  }


  /**
   * Only the wallet field is replaced, with whatever the request returns; the balance text is not
   * redrawn here. A wallet must already be loaded, since its username drives the request.
   */
  public void onEventMainThread(String event) {
    if (event.equals("refresh_wallet")) {
      if (wallet != null) {
        addHttpHandler(ShoutuLogicHttp.getInstance(getActivity()).getMemberWallet(wallet.getUsername (), false, new ShoutuLogicHttp.IGetMemberWalletLisenter() {
          @Override
          public void getResult(MemberWallet _wallet) {
            wallet = _wallet;
          }
        }));
      }
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.pcg_qianbao_fragment_layout, null);
    rootView.setPadding(0, getTopBarHeight(), 0, 0);
    return rootView;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // On first launch neither the views nor the wallet are loaded.
    if (BaseApplication.getInstance().isFirstLaunch()) {
      return;
    }
    initViews();
    loadWallet();
  }

  //获取钱柜余额
  private void loadWallet() {
    // A cached copy stored under the key username + "wallet" is shown first, so a balance appears
    // before the request answers. This code only reads that cache entry.
    memberBean = PersonInfoManager.getInstance().getMemberBean();
    ACache aCache = ACache.get(MainApplication.getContext());
    JSONObject walletJson = aCache.getAsJSONObject(memberBean.getUsername () + "wallet");
    if (walletJson != null) {
      wallet = new Gson().fromJson(walletJson.toString(), MemberWallet.class);
      if(wallet!=null && !TextUtils.isEmpty(wallet.getMoney())) {
        countView.setText("¥" + wallet.getMoney());
      }
    }
    // The fetched wallet replaces the cached one. A null result keeps the old wallet, and an empty
    // money string shows "¥0.0".
    addHttpHandler(ShoutuLogicHttp.getInstance(getActivity()).getMemberWallet(memberBean.getUsername (), false, new ShoutuLogicHttp.IGetMemberWalletLisenter() {
      @Override
      public void getResult(MemberWallet _wallet) {
        if (_wallet != null) {
          wallet = _wallet;
          if(!TextUtils.isEmpty(wallet.getMoney())) {
            countView.setText("¥" + wallet.getMoney());
          }else{
            countView.setText("¥" + "0.0");
          }
        }
      }
    }));
    // Runs right away, without waiting for the wallet request to answer.
    loadTotal();
  }

  private void initViews() {
    countView = (TextView) rootView.findViewById(R.id.count_view);
    tixianView = (TextView) rootView.findViewById(R.id.tixian_view);
    detailView = (TextView) rootView.findViewById(R.id.detail_view);
    walletRecyclerView = (RecyclerView) rootView.findViewById(R.id.wallet_recycle_view);
    // The list holds a single entry with personId 1 and money "0"; loadTotal later writes its
    // amount at position 0.
    menuItems = new ArrayList<>();
    RewardPerson rewardPerson = new RewardPerson();
    rewardPerson = new RewardPerson();
    rewardPerson.setName("付费联系我");
    rewardPerson.setPersonId(1);
    rewardPerson.setMoney("0");
    menuItems.add(rewardPerson);

    walletRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

    adapter = new MemberWalletDetailAdapter(menuItems);

    walletRecyclerView.setAdapter(adapter);

    tixianView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (wallet != null) {
          Intent next = new Intent(getActivity(), SingleFragmentActivity.class);
          next.putExtra("fragment_key", TixianFragment.class.getName());
          Bundle bundle = new Bundle();
          bundle.putSerializable("wallet", wallet);
          next.putExtras(bundle);
          startActivity(next);
        }
      }
    });

    detailView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // No detailtype is passed, so the details screen starts on the unfiltered tab.
        if (wallet != null) {
          Intent next = new Intent(getActivity(), SingleFragmentActivity.class);
          next.putExtra("fragment_key", MemberWalletDetailsFragment.class.getName());
          Bundle bundle = new Bundle();
          bundle.putSerializable("wallet", wallet);
          next.putExtras(bundle);
          startActivity(next);
        }
      }
    });
    adapter.setOnItemClickListener((adapter, view, position) -> onMenuItemClick(adapter,view,position));
  }

  /**
   * 列表项点击跳转
   */
  private void onMenuItemClick(BaseQuickAdapter adapter, View view, int position) {
    // Reads from the adapter field, not the parameter. personId 1 opens the wallet detail
    // activity; any other id opens the article cash activity.
    RewardPerson person = (RewardPerson) this.adapter.getItem(position);
    if(1 == person.getPersonId()){
      this.startActivity(new Intent(getContext(), MemberWalletDetailActivity.class));
    }else{
      this.startActivity(new Intent(getContext(), ArticlesMakeCashActivity.class));
    }
  }

  //获取收费总额并更新列表首项
  private void loadTotal() {
    // memberBean is read again if loadWallet has not set it yet.
    HashMap map = new HashMap();
    if(memberBean == null) {
      memberBean = PersonInfoManager.getInstance().getMemberBean();
    }
    map.put("charge",memberBean.getUsername());
    // JsonUtrls builds the request body from the service, class and method names plus the charge
    // map.
    String baseValue = JsonUtrls.toBase64Json("workcircle", "userPayWebService",
            "getTotalByCharge", map);
     RequestTotalModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().getTotalByCharge(baseValue)
             ,this, new ICallTotalBack<List<BaseRequest>>() {
      @Override
      public void onSuccess(Response<List<BaseRequest>> mResponse) {
        // Item 0 is the entry built in initViews, so its money becomes the response total. A
        // failure leaves the initial "0" in place.
        RewardPerson data = (RewardPerson) adapter.getItem(0);
        data.setMoney(mResponse.getTotal());
        adapter.notifyItemChanged(0);
      }

      @Override
      public void onFail(@NotNull ApiException e) {

      }
    });
  }
}
