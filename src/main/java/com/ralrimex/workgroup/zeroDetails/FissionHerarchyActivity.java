/*
 * Shows the fission hierarchy for one article as a RecyclerView list and lets the user drill down
 * one step per screen. loadData reads the launching Bundle and picks one of two server queries:
 * the level query (selectAF) when isRf is false, or the relay query (selectRF) keyed by shareid
 * when isRf is true. Both queries replace the adapter data on success and close the screen on
 * failure. Tapping a row reopens this same activity in relay mode with that row's reader id as
 * shareid. bindEvent uses the adapter that initView creates, so initView must run first.
 */
package com.ralrimex.workgroup.zeroDetails;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrimex.workgroup.retrofitUtil.RetrofitHttpRequest;
import com.ralrimex.workgroup.retrofitUtil.Utrls.JsonUtrls;
import com.ralrimex.workgroup.retrofitUtil.Utrls.ToastUtils;
import com.ralrimex.workgroup.retrofitUtil.error.ApiException;
import com.ralrimex.workgroup.retrofitUtil.module.RequestModule;
import com.ralrimex.workgroup.retrofitUtil.response.ICallBack;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.zeroDetails.Listener.MsgDialogListener;
import com.ralrimex.workgroup.zeroDetails.adapter.FissionAdapter;
import com.ralrimex.workgroup.zeroDetails.base.FromBaseActivity;
import com.ralrimex.workgroup.zeroDetails.dialog.CopyMsgDialog;
import com.ralrimex.workgroup.zeroDetails.entity.FissionList;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class FissionHerarchyActivity extends FromBaseActivity {

    /**
     * Filled from R.id.list_view by FissionHerarchyActivity_ViewBinding and set back to null by
     * its unbind.
     */
    @BindView(R.id.list_view)
    RecyclerView listView;

    /**
     * Only the initial empty list; each successful load hands the adapter the server's list
     * through setNewData instead of adding to this one.
     */
    private List<FissionList> dataList;
    private FissionAdapter adapter;
    private String articleId;
    private String titleTxt;
    /**
     * Set from the isRf extra; true selects the relay query in loadData, and row taps always pass
     * true.
     */
    private boolean isRelay;
    /**
     * Read only in relay mode, where it holds the reader id of the row tapped on the parent
     * screen.
     */
    private String shareId;
    /**
     * Taken from the level extra; row taps on this screen do not put one, so relayed screens get
     * null.
     */
    private String level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setIsViewHeadline(true);
        // This color comes from the com.zenralia.phone R class, not the imported message R class.
        baseTitleView.setTitleViewColor(com.zenralia.phone.R.color.color_00c6c3);
        dataList = new ArrayList<>();
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FissionAdapter(dataList);
        listView.setAdapter(adapter);
    }

    @Override
    public void bindEvent() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_detail_page:
                        // Uses the activity's adapter field rather than the listener parameter;
                        // both refer to the same FissionAdapter.
                        FissionList fissionList = (FissionList) FissionHerarchyActivity.this.adapter.getItem(position);
                        NavigateUtil.startCustomerDetailActivity(FissionHerarchyActivity.this.mContext,
                                fissionList.getConsumer());
                        break;
                    case R.id.item_relation:
                        // Opens a copy dialog with a fixed label, and both its confirm and cancel
                        // callbacks do nothing.
                        new CopyMsgDialog(FissionHerarchyActivity.this.mContext, new MsgDialogListener() {
                            @Override
                            public void onAffirm() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        }, "小鸽子").show();
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A share count equal to the string "0" means there is no lower level, so a toast
                // appears and nothing opens; shareNum "3" falls through. requireNonNull throws if
                // the position has no item, and a null share count throws on equals.
                if (((FissionList) Objects.requireNonNull(FissionHerarchyActivity.this.adapter.getItem(position))).getShareNum().equals(
                        "0")) {
                    ToastUtils.showShort(mContext, "亲！！！已是最下级了哦");
                    return;
                }
                // The child screen gets the same article id and title, this row's reader id as
                // shareid, and isRf true, so its loadData runs loadRelayHierarchy; no level is
                // passed.
                Bundle bundle = new Bundle();
                bundle.putString("articleID", articleId);
                bundle.putString("titleTxt", titleTxt);
                bundle.putString("shareid", ((FissionList) FissionHerarchyActivity.this.adapter.getItem(position)).getReder());
                bundle.putBoolean("isRf", true);
                FissionHerarchyActivity.this.launcher(mContext, FissionHerarchyActivity.class, bundle);
            }
        });
    }

    @Override
    public void loadData() {
        // With no extras, nothing is requested and the list stays empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            titleTxt = bundle.getString("titleTxt");
            setTitleViewTxt(titleTxt);
            articleId = bundle.getString("articleID");
            level = bundle.getString("level");
            isRelay = bundle.getBoolean("isRf", false);
            if (isRelay) {
                shareId = bundle.getString("shareid");
                loadRelayHierarchy(articleId);
            } else {
                loadHierarchy(articleId);
            }
        }
    }

    //分裂
    private void loadHierarchy(String id) {
        // Request envelope: classname, systemname and methodname name the server call, paraList
        // holds one map of arguments, and the whole map goes through JsonUtrls.toBase64Json.
        Map params = new HashMap();
        params.put("classname", "fissionDetailsWebService");
        params.put("systemname", "WorkCircleServer");
        params.put("methodname", "selectAF");

        List paramList = new ArrayList();
        Map paraMap = new HashMap();
        paraMap.put("articleid", id);
        // level is null when the launching Bundle had no level extra.
        paraMap.put("level", level);

        paramList.add(paraMap);
        params.put("paraList", paramList);

        String paramJson = JsonUtrls.toBase64Json(params);

        RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().getAFFissionList(paramJson), FissionHerarchyActivity.this, new ICallBack<List<FissionList>>() {

            @Override
            public void onSuccess(List<FissionList> model) {
                showList(model);
            }

            private void showList(List<FissionList> model) {
                // Content is shown only for a non-empty list; a null or empty result, for example
                // [], hides it.
                FissionHerarchyActivity.this.setIsContentViewVisibility(model != null && model.size() > 0);
                adapter.setNewData(model);
            }

            @Override
            public void onFail(@NotNull ApiException e) {
                // A failed request closes this screen, which returns the user to the parent list.
                FissionHerarchyActivity.this.finish();
            }
        });
    }

    //转发
    private void loadRelayHierarchy(String id) {
        Map params = new HashMap();
        params.put("classname", "fissionDetailsWebService");
        params.put("level", level);
        params.put("systemname", "WorkCircleServer");
        List paramList = new ArrayList();
        Map paraMap = new HashMap();
        // The relay query uses selectRF, with the article id and the parent row's shareid as
        // arguments.
        params.put("methodname", "selectRF");
        paraMap.put("articleid", id);
        paraMap.put("shareid", shareId);

        paramList.add(paraMap);
        params.put("paraList", paramList);

        String paramJson = JsonUtrls.toBase64Json(params);

        RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().getRFFissionList(paramJson), FissionHerarchyActivity.this, new ICallBack<List<FissionList>>() {

            @Override
            public void onSuccess(List<FissionList> model) {
                showList(model);
            }

            private void showList(List<FissionList> model) {
                FissionHerarchyActivity.this.setIsContentViewVisibility(model != null && model.size() > 0);
                adapter.setNewData(model);
            }

            @Override
            public void onFail(@NotNull ApiException e) {
                FissionHerarchyActivity.this.finish();
            }
        });
    }

    @Override
    protected int layoutResID() {
        // The layout comes from the message module's R and must contain the list_view id bound
        // above.
        return R.layout.activity_fission_herarchy;
    }
}
