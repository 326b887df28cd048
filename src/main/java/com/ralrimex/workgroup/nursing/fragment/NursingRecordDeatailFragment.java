/*
 * Shows the full detail of one nursing record: customer, marketer, modify time, beautician,
 * project, duration, effect text and voice, recommended product, sales flag, remarks, review
 * status and before/after media. The arguments supply the record id and sell code.
 * onActivityCreated builds the views, then loadNursingRecord fetches the record by those two
 * values and passes the first result to showNursingRecord, which fills every view. When the sales
 * flag is "1", loadSalesDetail makes a second request and appends the sale total to the "有" option
 * label. Before and after media are built from ';'-separated picture URLs plus an optional video,
 * and tapping an entry opens a photo viewer or a video player.
 */
package com.ralrimex.workgroup.nursing.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.NursingBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.customer.beans.MaketingSaleDetailBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.nursing.adapter.BeforeAfterComparisonAdapter;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.workgroup.zeroDetails.entity.NursingListBean;
import com.ralrimex.workgroup.zeroDetails.utrls.StringUtils;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NursingRecordDeatailFragment extends BaseFragment {
    private View rootView;
    private LinearLayout procedureLayout;
    private PlayVoiceView nursingRecordVoice;
    private PlayVoiceView memoVoice;
    private TextView customerView;
    private TextView marketerView;
    private TextView beauticianView;
    private TextView projectView;
    private TextView timeLongView;
    private TextView referenceProductView;
    private TextView salesOrderView;
    private TextView nursingRecordView;
    private SingleCheckView yesCheckView;
    private SingleCheckView noCheckView;
    private TextView memoView;
    private ImageView statusView;
    private RecyclerView beforeAfterList;
    private BeforeAfterComparisonAdapter beforeAdapter;
    private BeforeAfterComparisonAdapter afterAdapter;
    /**
     * Backing lists for the two media adapters. They are created in initViews and filled in
     * showNursingRecord; each entry has type 1 for a picture or type 2 for a video.
     */
    private List<NursingListBean> beforeList;
    private List<NursingListBean> afterList;

    /**
     * nursingId and sellCode are the keys of the record request in loadNursingRecord.
     */
    private String nursingId;
    private String sellCode;
    private String biCode;
    private String startEndTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_nursing_record_detail_fragment_layout, null);
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch no views are looked up and nothing is requested, so the screen stays as
        // inflated.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        initViews();
        loadNursingRecord();
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Reads four string arguments; a missing key yields null.
        nursingId = args.getString("nursingid");
        biCode = args.getString("biCode");
        sellCode = args.getString("sellcode");
        startEndTime = args.getString("startEndTime");
    }

    private void initViews() {
        procedureLayout = (LinearLayout) rootView.findViewById(R.id.procedure);
        customerView = (TextView) rootView.findViewById(R.id.ocm_custom);
        marketerView = (TextView) rootView.findViewById(R.id.ocm_marketer);
        salesOrderView = (TextView) rootView.findViewById(R.id.ocm_salesorder);
        // Marquee control is switched on only when the layout supplies a
        // MarqueeControllableTextView for this slot.
        if (salesOrderView instanceof MarqueeControllableTextView) {
            ((MarqueeControllableTextView) salesOrderView).setControllable(true);
        }
        beauticianView = (TextView) rootView.findViewById(R.id.beautician);
        projectView = (TextView) rootView.findViewById(R.id.project);
        timeLongView = (TextView) rootView.findViewById(R.id.time_long);
        nursingRecordView = (TextView) rootView.findViewById(R.id.nursing_record);
        nursingRecordVoice = (PlayVoiceView) rootView.findViewById(R.id.nursing_record_voice);
        referenceProductView = (TextView) rootView.findViewById(R.id.reference_product);
        // Sets the default answer to "无": "有" is unchecked with the D color, and "无" is checked
        // with the orange color. The two check views are independent, so showNursingRecord must
        // flip both when the flag is "1".
        yesCheckView = (SingleCheckView) rootView.findViewById(R.id.ss_check_view1);
        yesCheckView.getTitleTextView().setText("有");
        yesCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        yesCheckView.getCheckBoxEx().setChecked(false);
        noCheckView = (SingleCheckView) rootView.findViewById(R.id.ss_check_view2);
        noCheckView.getTitleTextView().setText("无");
        noCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        noCheckView.getCheckBoxEx().setChecked(true);

        memoView = (TextView) rootView.findViewById(R.id.ocm_memo);
        memoVoice = (PlayVoiceView) rootView.findViewById(R.id.ocm_memo_voice);
        statusView = (ImageView) rootView.findViewById(R.id.status_view);

        beforeAfterList = (RecyclerView) rootView.findViewById(R.id.before_and_after_comparison_list);
        // Holds the after-treatment media list. It is kept only as a local because nothing reads
        // it after its adapter is set.
        RecyclerView afterList1 = (RecyclerView) rootView.findViewById(R.id.before_and_after_comparison_list2);
        beforeList = new ArrayList<>();
        afterList = new ArrayList<>();
        beforeAdapter = new BeforeAfterComparisonAdapter(beforeList);
        afterAdapter = new BeforeAfterComparisonAdapter(afterList);
        beforeAfterList.setLayoutManager(new LinearLayoutManager(getContext()));
        afterList1.setLayoutManager(new LinearLayoutManager(getContext()));
        beforeAfterList.setAdapter(beforeAdapter);
        afterList1.setAdapter(afterAdapter);

        // Item taps are handed to handlers that look the item up in their own adapter.
        beforeAdapter.setOnItemClickListener((adapter, view, position) -> {
            onBeforeItemClick(adapter, view, position);
        });

        afterAdapter.setOnItemClickListener((adapter, view, position) -> {
            onAfterItemClick(adapter, view, position);
        });
    }

    /**
     * requireNonNull throws if the adapter has no item at the tapped position. Only an entry with
     * a non-empty URL and type 2 goes to the video player. A picture, or any entry with an empty
     * URL, goes to the large-photo viewer.
     */
    private void onBeforeItemClick(BaseQuickAdapter adapter, View view, int position) {
        NursingListBean nursingListBean = Objects.requireNonNull((NursingListBean) beforeAdapter.getItem(position));
        if (TextUtils.isEmpty(nursingListBean.getUrl()) || nursingListBean.getType() != 2) {
            NavigateUtil.startShowContactLargePhoto(getActivity(), nursingListBean.getUrl(), null);
        } else {
            //播放
            NavigateUtil.startPlayVideoActivity(getBaseActivity(), nursingListBean.getUrl());
        }
    }

    /**
     * Uses the same routing as onBeforeItemClick, applied to the after-treatment list.
     */
    private void onAfterItemClick(BaseQuickAdapter adapter, View view, int position) {
        NursingListBean nursingListBean = Objects.requireNonNull((NursingListBean) afterAdapter.getItem(position));
        if (TextUtils.isEmpty(nursingListBean.getUrl()) || nursingListBean.getType() != 2) {
            NavigateUtil.startShowContactLargePhoto(getActivity(), nursingListBean.getUrl(), null);
        } else {
            //播放
            NavigateUtil.startPlayVideoActivity(getBaseActivity(), nursingListBean.getUrl());
        }
    }

    /**
     * Hides the icon first, then picks an image for status -1, 1 or 0 and shows the icon only for
     * those values. Any other status, such as 5, leaves the icon hidden and its image unchanged.
     */
    private void updateStatusIcon(int plugType) {
        ViewUtil.hide(statusView);
        if (plugType == -1) {
            statusView.setImageResource(com.zenralia.phone.R.drawable.plugcommon_ing);
        } else if (plugType == 1) {
            statusView.setImageResource(com.zenralia.phone.R.drawable.plugcommon_pass);
        } else if (plugType == 0) {
            statusView.setImageResource(com.zenralia.phone.R.drawable.plugcommon_not_pass);
        }
        if (plugType >= -1 && plugType <= 1) {
            statusView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests with the loading indicator on. A null or empty result leaves every view as
     * initViews set it; otherwise only the first bean is shown.
     */
    private void loadNursingRecord() {
        addHttpHandler(LogicHttpImpl.create(getActivity()).
                selectNursingById(nursingId, sellCode, true, new IInterFace.ISelectNursingLisenter() {
                    @Override
                    public void getResult(List<NursingBean> nursingBeans) {
                        if (nursingBeans != null && nursingBeans.size() > 0) {
                            showNursingRecord(nursingBeans.get(0));
                        }
                    }
                }));
    }

    private void showNursingRecord(NursingBean nursing) {
        if (nursing == null) {
            return;
        }

        String customerStr = "";
        if (!TextUtils.isEmpty(nursing.getConsumername())) {
            // Wraps the customer name in a font tag and falls back to the customer field when
            // consumername is empty. Color.parseColor returns a packed ARGB int, and its decimal
            // text is what goes into the color attribute.
            customerStr = "<font color='" + Color.parseColor("#FF39b4de") +
                    "'>" + nursing.getConsumername() + "</font>的护理记录单";
        } else {
            customerStr = "<font color='" + Color.parseColor("#FF39b4de") +
                    "'>" + nursing.getCustomer() + "</font>的护理记录单";
        }
        customerView.setText(Html.fromHtml(customerStr));
        marketerView.setText(nursing.getOperatorname());
        // The sales-order slot displays the record's modify time.
        salesOrderView.setText(nursing.getModifytime());
        if (!TextUtils.isEmpty(nursing.getBeauticianname())) {
            beauticianView.setText(nursing.getBeauticianname());
        } else {
            beauticianView.setText(nursing.getBeautician());
        }
        projectView.setText(nursing.getProjectname());
        // The duration is formatted by NumberUtil and inserted into the time_lenth string
        // resource.
        timeLongView.setText(ResourceUtil.getStringById(R.string.time_lenth, NumberUtil.numBerUnit(nursing.getDuration())));
        nursingRecordView.setText(nursing.getNursingeffect());
        nursingRecordVoice.init(getActivity(), nursing.getNursingeffecturl());
        if (!TextUtils.isEmpty(nursing.getIntroctname())) {
            referenceProductView.setText(nursing.getIntroctname());
        } else {
            referenceProductView.setText("无");
        }

        // Any sales value other than "0" or "1", including null, keeps the defaults from
        // initViews. A value of "1" also starts loadSalesDetail with the record's cvaid.
        if ("0".equals(nursing.getSales())) {
            noCheckView.getCheckBoxEx().setChecked(true);
            noCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        } else if ("1".equals(nursing.getSales())) {
            yesCheckView.getCheckBoxEx().setChecked(true);
            yesCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
            noCheckView.getCheckBoxEx().setChecked(false);
            noCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));

            loadSalesDetail(nursing.getCvaid());
        }
        memoView.setText(nursing.getRemarks());
        memoVoice.init(getActivity(), nursing.getRemarkseffecturl());

        if (!TextUtils.isEmpty(nursing.getStatus())) {
            // The status must parse as an int, or Integer.valueOf throws NumberFormatException.
            updateStatusIcon(Integer.valueOf(nursing.getStatus()));
        }

        // Splits pictureurl on ';' into picture entries, then appends the video, if present, as
        // the last entry. For example, "a.jpg;b.jpg" plus a video gives three entries: two
        // pictures, then the video.
        List<String> beforePicture = new ArrayList<>();
        if (!StringUtils.isEmpty(nursing.getPictureurl())) {
            beforePicture = StringUtil.splitToStringArray(nursing.getPictureurl(), ";");
        }
        // Guards against splitToStringArray returning null or an empty list.
        if (beforePicture != null && beforePicture.size() > 0) {
            for (String beforePic : beforePicture) {
                NursingListBean nursingListBean = new NursingListBean();
                nursingListBean.setType(1);
                nursingListBean.setUrl(beforePic);
                // Appends to the list created in initViews, so initViews must have run before this
                // method.
                beforeList.add(nursingListBean);
            }
        }
        if (!StringUtils.isEmpty(nursing.getVideourl())) {
            NursingListBean nursingListBean = new NursingListBean();
            nursingListBean.setType(2);
            nursingListBean.setUrl(nursing.getVideourl());
            beforeList.add(nursingListBean);
        }
        // Passes the same list instance the adapter was built with, so the adapter redraws the
        // entries just appended.
        beforeAdapter.setNewData(beforeList);

        // Builds the after-treatment list the same way from pictureurlAfter and videourlAfter.
        List<String> afterPicture = new ArrayList<>();
        if (!StringUtils.isEmpty(nursing.getPictureurlAfter())) {
            afterPicture = StringUtil.splitToStringArray(nursing.getPictureurlAfter(), ";");
        }
        if (afterPicture != null && afterPicture.size() > 0) {
            for (String beforePic : afterPicture) {
                NursingListBean nursingListBean = new NursingListBean();
                nursingListBean.setType(1);
                nursingListBean.setUrl(beforePic);
                afterList.add(nursingListBean);
            }
        }
        if (!StringUtils.isEmpty(nursing.getVideourlAfter())) {
            NursingListBean nursingListBean = new NursingListBean();
            nursingListBean.setType(2);
            nursingListBean.setUrl(nursing.getVideourlAfter());
            afterList.add(nursingListBean);
        }
        afterAdapter.setNewData(afterList);
    }

    /**
     * Fetches the sale detail with the record's cvaid as the third argument, "0" as the fourth and
     * no loading indicator. Only the first result is used: its total is formatted and appended,
     * after "¥", to the deal_ok text. A null or empty result leaves the label as "有".
     */
    private void loadSalesDetail(String rollBack) {
        addHttpHandler(LogicHttpImpl.create(getActivity()).
                selectConsumerVenditionDetail(null, null, rollBack, "0", false, new IInterFace.IVenditionDetailLisenter() {
                    @Override
                    public void getResult(List<MaketingSaleDetailBean> results) {
                        if (results != null && results.size() > 0) {
                            MaketingSaleDetailBean item = results.get(0);
                            yesCheckView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.deal_ok) +
                                    "¥" + NumberUtil.numBerUnit(item.getTotal()));

                        }
                    }
                }));
    }

}
