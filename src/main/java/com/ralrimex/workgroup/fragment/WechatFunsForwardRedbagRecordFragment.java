/*
 * Shows the red-bag records for one fan object handed in through the fragment arguments.
 * initDataWhenOnCreate reads that object, onCreateView inflates the layout, and onActivityCreated
 * sets up the RecyclerView and then sends a request filtered by the fan's cid, sid and openid. The
 * result callback either fills RedbagRecordAdapter or shows an empty-state hint. Each bound row
 * builds a date-plus-amount sentence, and highlightAmount colours its money part.
 */
package com.ralrimex.workgroup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsBeans;
import com.ralrimex.workgroup.base.IFragmentTabInfo;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.redbag.beans.RedBagsBasicBean;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class WechatFunsForwardRedbagRecordFragment extends BaseFragment implements IFragmentTabInfo {

    private View rootView;

    private RecyclerView recyclerView;
    private TextView hintText;

    private WechatFunsBeans wechatFuns;

    private BottomTabBar tabBar;
    private int tabIndex;
    private RedbagRecordAdapter adapter;

    @Override
    public void setTabInfo(BottomTabBar tabBar, int tabIndex) {
        this.tabBar = tabBar;
        this.tabIndex = tabIndex;
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // The arguments must be set and must hold a WechatFunsBeans under "wechatfuns";
        // loadRedBags dereferences this field.
        wechatFuns = (WechatFunsBeans) bundle.getSerializable("wechatfuns");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_customer_memo_record_fragment_layout, null);
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the fragment stops here, so no views are looked up, no adapter is
        // created and no request is sent.
        if (BaseApplication.getInstance().isFirstLaunch()) return;
        initViews();
        // initViews has to run first, because the callback in loadRedBags writes to hintText,
        // recyclerView and adapter.
        loadRedBags();
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        hintText = (TextView) rootView.findViewById(R.id.hint_tv);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        adapter = new RedbagRecordAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    private void loadRedBags(){
        // Only cid, sid and openid from the fan act as filters; every other argument is null or
        // false, and the returned handler is registered through addHttpHandler.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectRedBagsBasic(null, wechatFuns.getCid(),
                null, wechatFuns.getSid(), null, wechatFuns.getOpenid(), null,
                null, null, false, new IInterFace.ISelectRedBagsBasicListener() {
                    @Override
                    public void getResult(List<RedBagsBasicBean> redBagsList) {
                        // A null or empty result hides the list and shows the hint with "暂无记录";
                        // otherwise the hint is hidden and the list goes to the adapter.
                        if(redBagsList != null && redBagsList.size() >0) {
                            hintText.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.setData(redBagsList);
                        }else {
                            hintText.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            hintText.setText("暂无记录");
                        }
                    }
                }));
    }

    /**
     * Colours the money part of an already built row text. The search string is formatted the same
     * way as in onBindViewHolder (RMB_unit_s over numBerUnit of the money), so indexOf finds its
     * first occurrence, and the span covers exactly its length.
     */
    private void highlightAmount(String trunRedbag, RedBagsBasicBean redBagsBasicBean, TextView textView) {
        String highlight = ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(redBagsBasicBean.getMoney()));
        int start = trunRedbag.indexOf(highlight);
        int length = highlight.length();
        SpannableString spannableString = new SpannableString(trunRedbag);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
        spannableString.setSpan(colorSpan, start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
    }

    /**
     * items starts as an empty list, so getItemCount returns 0 before the first result arrives.
     */
    private class RedbagRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;//上下文
        private List<RedBagsBasicBean> items;

        public RedbagRecordAdapter(Context context) {
            this.context = context;
            items = new ArrayList<>();
        }

        public void setData(List<RedBagsBasicBean> redBagsList) {
            // Keeps the caller's list reference instead of copying it, then redraws all rows.
            this.items = redBagsList;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
            RedbagViewHolder holder = (RedbagViewHolder) viewholder;
            RedBagsBasicBean redBagsBasicBean = items.get(position);
            // An empty money or amount is written back into the bean as "0", so both the sentence
            // and highlightAmount format "0".
            if (TextUtils.isEmpty(redBagsBasicBean.getMoney())) redBagsBasicBean.setMoney("0");
            if (TextUtils.isEmpty(redBagsBasicBean.getAmount())) redBagsBasicBean.setAmount("0");

            String trunRedbag = "";
            // Placeholder used when createtime is empty; otherwise createtime is converted from
            // "yyyy-MM-dd HH:mm:ss.SSS" to yyyyMMdd, then the stype_day_s text, then the time.
            String dateStr = "xxxx-xx-xx";
            if (!TextUtils.isEmpty(redBagsBasicBean.getCreatetime())) {
                dateStr = DateUtil.changeDateFormat(redBagsBasicBean.getCreatetime(),
                        "yyyy-MM-dd HH:mm:ss.SSS",
                        "yyyyMMdd" + ResourceUtil.getStringById(R.string.stype_day_s) + "HH:mm:ss");
            }
            trunRedbag += dateStr;
            // Appends trun_send_redbag filled with the amount text (number_until) joined to the
            // money text (RMB_unit_s).
            trunRedbag += ResourceUtil.getStringById(R.string.trun_send_redbag, ResourceUtil.getStringById(R.string.number_until, redBagsBasicBean.getAmount())
                    + ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(redBagsBasicBean.getMoney())));

            // Parsing as HTML and keeping only the plain text drops any markup in the built
            // string, so highlightAmount searches the visible characters.
            trunRedbag = Html.fromHtml(trunRedbag).toString();
            highlightAmount(trunRedbag, redBagsBasicBean, holder.contentText);
            // dateText receives the modify time as yyyyMMdd but is hidden right after, so
            // contentText is the only text shown in a row.
            holder.dateText.setText(DateUtil.changeDateFormat(redBagsBasicBean.getModifytime(),
                    "yyyy-MM-dd HH:mm:ss.SSS", "yyyyMMdd"));
            ViewUtil.hide(holder.dateText);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup
                , int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.wc_cutomer_receiver_fragment_bottom_item_layout, null);
            return new RedbagViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives each row its own view type, so a holder is only reused
            // for the same position.
            return position;
        }

        class RedbagViewHolder extends RecyclerView.ViewHolder {

            TextView contentText;
            TextView dateText;

            public RedbagViewHolder(View itemView) {
                super(itemView);
                contentText = (TextView) itemView.findViewById(R.id.text_content);
                dateText = (TextView) itemView.findViewById(R.id.date_tv);
            }
        }
    }
}
