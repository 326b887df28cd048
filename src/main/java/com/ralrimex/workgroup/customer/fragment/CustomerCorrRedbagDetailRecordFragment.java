/*
 * Shows the detail of one correction red-bag batch. The batch id of the receive bean passed in the
 * arguments drives two chained requests: first the batch's receive records, then its basic
 * records. Only when both lists come back non-empty are the title, the hint and one clickable line
 * per receiver built into the detail layout. initViews must bind the views before loading starts,
 * and on a first launch neither step runs.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.redbag.beans.RedBagsBasicBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsReceiveBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.List;

public class CustomerCorrRedbagDetailRecordFragment extends BaseFragment {


    private View rootView;
    private LinearLayout detailLayout;
    private RedBagsReceiveBean receiveBean;
    private TextView titleTextView;
    private TextView hintTextView;

    @Override
    public void initDataWhenOnCreate(Bundle saveInstanceStace) {
        // receiveBean must be non-null before onActivityCreated runs, because loadReceiveRecords
        // reads its batch id with no null check.
        receiveBean = (RedBagsReceiveBean) getArguments().getSerializable("redbagsrecivie");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        rootView = inflater.inflate(R.layout.wc_corr_red_bag_detail_fragment_layout, null);
        // The top padding equals the top bar height, so the content starts below the bar.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle saveInstanceState) {
        super.onActivityCreated(saveInstanceState);
        // When the application reports a first launch, no views are bound and nothing is
        // requested, so the page stays empty.
        if (BaseApplication.getInstance().isFirstLaunch()) return;
        // This order matters: the response callbacks write to the title, hint and detail views, so
        // those fields must be bound first.
        initViews();
        loadReceiveRecords();
    }

    private void loadReceiveRecords() {
        // The only filter is the batch id; every other filter is passed as null.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectRedBagsReceive(null, null, null, null, null, null, null, null,
                receiveBean.getBatchid(), false, new IInterFace.ISelectRedBagsReceiveListener() {
                    @Override
                    public void getResult(final List<RedBagsReceiveBean> data) {
                        // A null or empty result shows nothing at all, and the second request is
                        // never sent.
                        if (data != null && data.size() > 0) {
                            // The second request asks for the basic record(s) of the same batch;
                            // the final receive list is captured for use when this response
                            // arrives.
                            addHttpHandler(LogicHttpImpl.create(getActivity()).selectRedBagsBasic(null, null, null, null, null, receiveBean.getBatchid(), null, null, false, new IInterFace
                                    .ISelectRedBagsBasicListener() {
                                @Override
                                public void getResult(List<RedBagsBasicBean> beans) {
                                    if (beans != null && beans.size() > 0) {
                                        // The first basic bean supplies the money for the title,
                                        // and the number of basic beans is taken as the expected
                                        // count of receives.
                                        showReceiveRecords(beans.get(0), beans.size(), data);
                                    }
                                }
                            }));
                        }
                    }
                }));
    }

    private void showReceiveRecords(RedBagsBasicBean bean, int size, List<RedBagsReceiveBean> receiveBeans) {
        // Example: 5 basic beans and 3 receive records make the hint show 2 unreceived; equal or
        // larger counts hide the hint.
        if (receiveBeans.size() < size) {
            hintTextView.setText(ResourceUtil.getStringById(R.string.corr_detail_hint, size - receiveBeans.size()));
        } else {
            hintTextView.setVisibility(View.GONE);
        }
        titleTextView.setText(ResourceUtil.getStringById(R.string.corr_detail_title, bean.getMoney()));
        for (final RedBagsReceiveBean receive : receiveBeans) {
            // The position comes from indexOf, and only position 0 is treated differently below.
            int index = receiveBeans.indexOf(receive);
            TextView itemTextView = new TextView(getActivity());
            itemTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            ViewUtil.setTextViewSize(getActivity(), itemTextView, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);
            String content = receive.getRphone() + "用户" + DateUtil.changeDateFormat(receive.getRtime(), "yyyy-MM-dd HH:mm:ss.SSS",
                    "yyyy年MM月dd日 HH:mm:ss") + "成功抢红包。";
            // Every line after the first gets a top margin of 10 units, converted by
            // computeDimension, to space the lines apart.
            if (index > 0) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, CustomViewUtil.computeDimension(getActivity(), 10), 0, 0);

                itemTextView.setLayoutParams(lp);
            }
            // The link span covers only the leading phone number, because content starts with it;
            // an 11-character phone gives the range [0, 11).
            int textLengh = receive.getRphone().length();
            SpannableString spannableString
                    = new SpannableString(content);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    // open the customer detail page
                    NavigateUtil.startCustomerDetailActivity(getActivity(), receive.getRphone());
                }

                // The link is redrawn in a custom colour with no underline, on top of the default
                // link style set by the superclass.
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                    ds.setUnderlineText(false);
                }
            };
            spannableString.setSpan(clickableSpan, 0, textLengh, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The view needs LinkMovementMethod, or the ClickableSpan never receives taps.
            itemTextView.setMovementMethod(LinkMovementMethod.getInstance());
            itemTextView.setText(spannableString);
            detailLayout.addView(itemTextView);
        }
    }

    private void initViews() {
        detailLayout = (LinearLayout) rootView.findViewById(com.ralrimex.inoutstock.R.id.detail_layout);
        titleTextView = (TextView) rootView.findViewById(R.id.title_textview);
        hintTextView = (TextView) rootView.findViewById(R.id.hint_text_view);
    }
}
