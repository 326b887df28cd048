/*
 * Shows a per-level summary of one article's fission list and opens FissionHerarchyActivity for
 * the tapped level. loadData takes the articleID extra and fires two independent requests: select
 * fills the list, and selectTotal rewrites the title from the first totals record. Each row tap
 * sends the article id, the current title and the row's level to the next screen; no isRf flag is
 * sent, so that screen runs its level query. The title passed on stays null until the totals
 * response arrives.
 */
package com.ralrimex.workgroup.zeroDetails;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenralia.phone.R;
import com.ralrimex.workgroup.retrofitUtil.RetrofitHttpRequest;
import com.ralrimex.workgroup.retrofitUtil.Utrls.JsonUtrls;
import com.ralrimex.workgroup.retrofitUtil.error.ApiException;
import com.ralrimex.workgroup.retrofitUtil.module.RequestModule;
import com.ralrimex.workgroup.retrofitUtil.response.ICallBack;
import com.ralrimex.workgroup.zeroDetails.adapter.FissionLevelAdapter;
import com.ralrimex.workgroup.zeroDetails.base.FromBaseActivity;
import com.ralrimex.workgroup.zeroDetails.entity.FissionList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class FissionListViewActivity extends FromBaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private FissionLevelAdapter adapter;

    private List<FissionList> dataList;
    private String titleTxt;
    private String articleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds recyclerView to its view through FissionListViewActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setIsViewHeadline(true);
        baseTitleView.setTitleViewColor(R.color.color_00c6c3);
        // Placeholder title with all three values set to 0 until the totals request succeeds.
        setTitleViewTxt(getString(com.ralrimex.wq.message.R.string.fission_tier_itle, "0", "0", "0"));
        // dataList is still null here; the rows arrive later through setNewData.
        adapter = new FissionLevelAdapter(dataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindEvent() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("articleID", articleId);
                bundle.putString("titleTxt", titleTxt);
                // The row's level becomes the level argument of the hierarchy screen's selectAF
                // query.
                bundle.putString("level", ((FissionList) FissionListViewActivity.this.adapter.getItem(position)).getLevel());
                FissionListViewActivity.this.launcher(mContext, FissionHerarchyActivity.class, bundle);
            }
        });
    }

    @Override
    public void loadData() {
        // A missing articleID extra leaves articleId null, and it is sent that way.
        articleId = getIntent().getStringExtra("articleID");
        loadFissionList(articleId, "");
    }

    private void loadFissionList(String id, String level) {

        Map params = new HashMap();
        params.put("classname", "fissionDetailsWebService");
        params.put("systemname", "WorkCircleServer");
        params.put("methodname", "select");

        List paramList = new ArrayList();
        Map paraMap = new HashMap();
        paraMap.put("articleid", id);

        paramList.add(paraMap);
        params.put("paraList", paramList);

        String paramJson = JsonUtrls.toBase64Json(params);

        RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().getFissionList(paramJson), FissionListViewActivity.this, new ICallBack<List<FissionList>>() {

            @Override
            public void onSuccess(List<FissionList> model) {
                showList(model);
            }

            private void showList(List<FissionList> model) {
                // Keeps the field pointing at the list the adapter now shows.
                dataList = model;
                adapter.setNewData(dataList);
                // Content shows only when at least one row came back.
                FissionListViewActivity.this.setIsContentViewVisibility(model != null && model.size() > 0);
            }

            // On failure, the list and content visibility stay as they were.
            @Override
            public void onFail(@NotNull ApiException e) {

            }
        });

        // The totals request runs separately from the list request, and the two responses may
        // arrive in either order.
        Map paramsTo = new HashMap();
        paramsTo.put("classname", "fissionDetailsWebService");
        paramsTo.put("systemname", "WorkCircleServer");
        paramsTo.put("methodname", "selectTotal");

        List paramsToModel = new ArrayList();
        Map map = new HashMap();
        map.put("articleid", id);

        paramsToModel.add(map);
        paramsTo.put("paraList", paramsToModel);

        String paramsToJson = JsonUtrls.toBase64Json(paramsTo);

        RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().getTotalFissionList(paramsToJson), FissionListViewActivity.this, new ICallBack<List<FissionList>>() {

            @Override
            public void onSuccess(List<FissionList> model) {
                showList(model);
            }

            private void showList(List<FissionList> model) {
                if (model != null && model.size() > 0) {
                    // Only the first record is used; its level, read count and share count fill
                    // the three placeholders, for example 2, 150 and 30.
                    FissionList fissionList = model.get(0);
                    // The title is stored as well as shown, so row taps forward the filled-in
                    // text.
                    titleTxt = FissionListViewActivity.this.getString(com.ralrimex.wq.message.R.string.fission_tier_itle, fissionList.getLevel(), fissionList.getReadNum(),
                            fissionList.getShareNum());
                    FissionListViewActivity.this.setTitleViewTxt(titleTxt);
                }
            }

            // On failure, the placeholder title stays.
            @Override
            public void onFail(@NotNull ApiException e) {

            }
        });
    }

    @Override
    protected int layoutResID() {
        // The layout comes from the message module's R, while the recycler_view id comes from the
        // phone module's R.
        return com.ralrimex.wq.message.R.layout.activity_fission_listview;
    }
}
