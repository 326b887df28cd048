/*
 * Shows the detail of one service bill. Arguments give the bill id `said` plus two captions for
 * the progress strip. `initView` binds the views and adds a fixed header row. `initData` then
 * loads the bill asynchronously by `said`, and its callback fills the totals, progress strip,
 * operator, remark, voice note and status icon. A nested lookup resolves the customer line, and
 * one row is appended per service item with its commission figures. `mAccountBean` holds the
 * loaded bill and is read later by the row click listeners, so it must be set before any row is
 * built.
 */
package com.ralrimex.inoutstock.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.BillProgressBean;
import com.ralrimex.inoutstock.beans.CommissionSchemeBean;
import com.ralrimex.inoutstock.beans.SaleCommissionIntentBean;
import com.ralrimex.inoutstock.beans.ServiceAccountBean;
import com.ralrimex.inoutstock.beans.ServiceItemBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.DateUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.inoutstock.view.BillProgressView;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class ServiceItemDetailFragment extends BaseFragment{
    private View mView;
    /**
     * Id of the service bill; it is the only lookup key passed to the bill query.
     */
    private String said = "";
    /**
     * Captions shown under the first two steps of the progress strip; nothing else reads them.
     */
    private String biCode,startEndTime;
    private LinearLayout mHeadLayout;
    private LinearLayout mDynamicLayout;
    private LinearLayout mProcedureLayout;
    private TextView customerTextView;
    private TextView originatorTextView;
    private TextView totalTextView;
    private MarqueeControllableTextView orderNumberTextView;
    private TextView remarkView;
    private PlayVoiceView playVoiceView;
    private ImageView mStatusView;
    private View bottomButtonView;

    /**
     * The bill loaded for the current view; null means it has not been fetched yet, and the
     * commission click listeners read it when tapped.
     */
    private ServiceAccountBean mAccountBean;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Requires the fragment to have been given arguments; a missing key leaves the matching
        // field null.
        Bundle arguments=getArguments();
        said=arguments.getString("said");
        biCode=arguments.getString("biCode");
        startEndTime=arguments.getString("startEndTime");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.wc_service_item_detail_fragment, container, false);
        // Pads the content down by the height reported by `getTopBarHeight()`.
        mView.setPadding(0, getTopBarHeight(), 0, 0);
        // A new view has nothing bound yet, so the bill is loaded again for it.
        mAccountBean = null;
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When the application reports a first launch, neither the views nor the data are set up,
        // so the screen stays at its layout defaults.
        if(BaseApplication.getInstance().isFirstLaunch()){
            return;
        }
        // `initView` must come first because the query callback writes into the views it looks up.
        initView();
        initData();
    }

    private void initView(){
        mHeadLayout = (LinearLayout) mView.findViewById(R.id.head_layout);
        mDynamicLayout=(LinearLayout)mView.findViewById(R.id.dynamic_layout);
        mProcedureLayout=(LinearLayout)mView.findViewById(R.id.procedure);
        customerTextView = (TextView) mView.findViewById(R.id.consumer_name);
        originatorTextView=(TextView)mView.findViewById(R.id.originator_name);
        totalTextView=(TextView)mView.findViewById(R.id.buttom_total_price);
        orderNumberTextView=(MarqueeControllableTextView) mView.findViewById(R.id.order_number);
        orderNumberTextView.setControllable(true);
        remarkView=(TextView)mView.findViewById(R.id.memo_tv);
        playVoiceView=(PlayVoiceView) mView.findViewById(R.id.play_voice);
        mStatusView=(ImageView)mView.findViewById(R.id.status_view);

        setHeadView();
    }

    private void initData(){
        // Because `onCreateView` clears the bean, each newly created view triggers exactly one
        // query here.
        if(mAccountBean==null){
            selectServiceAccountByAny();
        }
    }

    private void selectServiceAccountByAny(){//查询服务单
        // The callback uses only the first bean returned; a null or empty list leaves every field
        // at its layout default and adds no rows.
        IInOutStockImpl.getInstance(getActivity())
                .selectServiceAccountByAny(null, said, null, null, null, null, true, new IInOutStockImpl.ServiceAccountLisenter() {
                    @Override
                    public void getResult(List<ServiceAccountBean> serviceAccountBeans) {
                        if(serviceAccountBeans!=null&&serviceAccountBeans.size()>0){
                            mAccountBean=serviceAccountBeans.get(0);
                            // Runs after `mAccountBean` is assigned, because the third progress
                            // step reads the bill id from it.
                            setProcedureView();
                            totalTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,NumberUtil.numBerUnit(mAccountBean.getTotal())));
                            // The order-number field is filled with the bill's modify time.
                            orderNumberTextView.setText(mAccountBean.getModifytime());
                            playVoiceView.init(getActivity(),mAccountBean.getRemarkvoice());
                            playVoiceView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A tap plays only when `init` produced a voice path, so bills
                                    // without a voice remark ignore clicks.
                                    if(!TextUtils.isEmpty(playVoiceView.getVoicePath())){
                                        playVoiceView.play();
                                    }
                                }
                            });
                            // Prefers the operator's display name and falls back to the raw
                            // operator value when the name is empty.
                            if(!TextUtils.isEmpty(mAccountBean.getOperatorname())){
                                originatorTextView.setText(mAccountBean.getOperatorname());
                            }else{
                                originatorTextView.setText(mAccountBean.getOperator());
                            }
                            // The remark is only overwritten when non-empty, so the layout's
                            // placeholder text stays otherwise.
                            if(!TextUtils.isEmpty(mAccountBean.getRemark())){
                                remarkView.setText(mAccountBean.getRemark());
                            }
                            // The status string must be numeric, since it is parsed with
                            // `Integer.valueOf` before mapping to an icon.
                            setStatus(Integer.valueOf(mAccountBean.getStatus()));
                            final List<ServiceItemBean> serviceItemBeans=mAccountBean.getServiceItems();

                            // A second asynchronous lookup resolves the customer; the item rows
                            // below are added without waiting for it, so they can appear before
                            // the customer line is filled.
                            IInOutStockImpl.getInstance(getActivity()).selectConsumer(mAccountBean.getConsumer(),
                                    PersonInfoManager.getInstance().getCompanyBean().getCid(), false, new IInOutStockImpl.ISelectConsumerListener() {
                                        @Override
                                        public void getResult(List<CustomerBean> customerBeen) {
                                            String coustomerText;
                                            // Name fallback: for example, an empty name with index
                                            // 7 shows the new-customer label followed by 7; an
                                            // empty name and empty index shows the username.
                                            if(customerBeen!=null&&customerBeen.size()>0){
                                                String name=customerBeen.get(0).getName();
                                                if(TextUtils.isEmpty(name)){
                                                    if(!TextUtils.isEmpty(customerBeen.get(0).getIndex())){
                                                        name=ResourceUtil.getStringById(R.string.new_customer)+customerBeen.get(0).getIndex();
                                                    }else{
                                                        name=customerBeen.get(0).getUsername();
                                                    }
                                                }
                                                coustomerText=ResourceUtil.getStringById(R.string.service_detail_hint,"<font color='"+Color.parseColor("#39b4de")+"'>"+name+"</font>");
                                            }else{
                                                coustomerText=ResourceUtil.getStringById(R.string.service_detail_hint,"<font color='"+Color.parseColor("#39b4de")+"'>"+
                                                        (TextUtils.isEmpty(mAccountBean.getConsumername())? mAccountBean.getConsumer(): mAccountBean.getConsumername())+"</font>");
                                            }
                                            // The text carries a font tag around the name so
                                            // `Html.fromHtml` renders it in a separate colour
                                            // inside the hint string.
                                            customerTextView.setText(Html.fromHtml(coustomerText));
                                            customerTextView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Navigation to the customer detail only happens
                                                    // when the bill has a consumer id.
                                                    if(!TextUtils.isEmpty(mAccountBean.getConsumer())){
                                                        NavigateUtil.startCustomerDetailActivity(getActivity(), mAccountBean.getConsumer());
                                                    }
                                                }
                                            });
                                        }
                                    });

                            // Each item appends one row to `mDynamicLayout`, in list order; the
                            // item list must be non-null for this loop.
                            for(ServiceItemBean item:serviceItemBeans){
                                setItemView(item);
                            }
                        }
                    }
                });

    }

    /**
     * Maps -1, 1 and 0 to the in-progress, passed and not-passed images; any other value makes the
     * icon visible without changing its image.
     */
    private void setStatus(int status){
        ViewUtil.show(mStatusView);
        if(status==-1){
            mStatusView.setImageResource(R.drawable.plugcommon_ing);
        }else if(status==1){
            mStatusView.setImageResource(R.drawable.plugcommon_pass);
        }else if(status==0){
            mStatusView.setImageResource(R.drawable.plugcommon_not_pass);
        }
    }

    /**
     * Adds one column-title row to the header layout each time `initView` runs.
     */
    private void setHeadView(){
        View headView=ServiceItemDetailViewUtil.addHeadView(mHeadLayout);
        TextView productNameView=(TextView)headView.findViewById(R.id.item_data1);
        TextView productXmdetailView=(TextView)headView.findViewById(R.id.item_data2);
        TextView productDetailView=(TextView)headView.findViewById(R.id.item_data3);
        productNameView.setText(ResourceUtil.getStringById(R.string.store_exper_product));
        productXmdetailView.setText(ResourceUtil.getStringById(R.string.store_exper_project));
        productDetailView.setText(ResourceUtil.getStringById(R.string.store_exper_detail));
    }

    /**
     * Builds a three-step strip: the reservation and start/stop steps are marked done with a check
     * mark, and the service-bill step is flagged as in progress with both connecting lines
     * highlighted.
     */
    private void setProcedureView(){
        BillProgressView mProcedureView=new BillProgressView(getActivity());
        List<BillProgressBean> lists=new ArrayList<>();
        BillProgressBean firstBean=new BillProgressBean();
        firstBean.topString=ResourceUtil.getStringById(R.string.reservation_list)+"√";
        firstBean.bottomString=biCode;
        lists.add(firstBean);

        BillProgressBean secondBean=new BillProgressBean();
        secondBean.topString=ResourceUtil.getStringById(R.string.service_start_stop_bills)+"√";
        secondBean.bottomString=startEndTime;
        secondBean.isLastLineHighlight=true;
        lists.add(secondBean);

        BillProgressBean thirdBean=new BillProgressBean();
        thirdBean.topString=ResourceUtil.getStringById(R.string.service_bills);
        // Drops the first two characters of the bill id and reads the remaining 15 digits as a
        // timestamp running from a two-digit year down to milliseconds, then reformats it for
        // display.
        thirdBean.bottomString= DateUtil.changeDateFormat(mAccountBean.getSaid().substring(2,mAccountBean.getSaid().length()),
                "yyMMddHHmmssSSS","yyyy-MM-dd HH:mm");
        thirdBean.isInProgress=true;
        thirdBean.isFirstLineHighlight=true;
        thirdBean.isLastLineHighlight=true;
        lists.add(thirdBean);
        mProcedureView.setData(lists);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The strip is appended to `mProcedureLayout` each time a bill result arrives.
        mProcedureLayout.addView(mProcedureView,lp);
    }

    /**
     * Inflates one row into `mDynamicLayout` and fills it from the item plus bill-level data in
     * `mAccountBean`, attaching click handlers that open the commission dialog.
     */
    private void setItemView(final ServiceItemBean bean){
        View view=ServiceItemDetailViewUtil.addItemView(mDynamicLayout);
        final MarqueeControllableTextView item_name=(MarqueeControllableTextView) view.findViewById(R.id.item_name);//项目
        TextView item_time=(TextView) view.findViewById(R.id.item_time);//项目用时
        TextView item_times=(TextView) view.findViewById(R.id.item_times);//项目次数
        MarqueeControllableTextView item_beautician=(MarqueeControllableTextView) view.findViewById(R.id.item_beautician);//操作人
        TextView itemCommissionView=(TextView) view.findViewById(R.id.item_commission);// 项目提成
        MarqueeControllableTextView item_commissioncale=(MarqueeControllableTextView) view.findViewById(R.id.item_commissioncale);//项目提成比例
        TextView manualCommissionView=(TextView) view.findViewById(R.id.item_manual_commission);// 手动项目提成
        MarqueeControllableTextView manual_item_commissioncale=(MarqueeControllableTextView) view.findViewById(R.id.item_manual_commissioncale);//手动项目提成比例

        LinearLayout cardCommissionLayout=(LinearLayout) view.findViewById(R.id.card_commission_layout);
        LinearLayout manualCommissionLayout=(LinearLayout) view.findViewById(R.id.manual_commission_layout);

        ViewUtil.setTextViewSize(getActivity(), item_name, R.dimen.BASIC_FONT_SIZE_FIXED_C);
        if(item_name instanceof MarqueeControllableTextView){
            item_name.setControllable(true);
        }
        if(item_beautician instanceof MarqueeControllableTextView){
            item_beautician.setControllable(true);
        }
        if(item_commissioncale instanceof MarqueeControllableTextView){
            item_commissioncale.setControllable(true);
        }
        view.findViewById(R.id.bottom_line).setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_Z));
        item_name.setText(bean.getItemname());
        // The item's amount is shown as hours through the hour-unit string.
        item_time.setText(ResourceUtil.getStringById(R.string.time_hour_unit,NumberUtil.floatNumberManages(bean.getAmount())));
        item_times.setText(bean.getTotality()+"次");
        // An empty consumer rebate is written back into the bean as the default string, so later
        // readers of this bean see a value.
        if(TextUtils.isEmpty(bean.getConsumerrebate())){
            bean.setConsumerrebate(ResourceUtil.getStringById(R.string.ten));
        }
        // The operator column shows the bill-level name, or the paramedic value when that name is
        // empty, so every row shows the same person.
        if(!TextUtils.isEmpty(mAccountBean.getPname())){
            item_beautician.setText(mAccountBean.getPname());
        }else{
            item_beautician.setText(mAccountBean.getParamedic());
        }

        // 计算出此美容院服务提成有多少个执行人
        int paramedicNum = 0;
        List<CommissionSchemeBean> schemes = bean.getSchemes();
        // For example, schemes typed U, U and H give a count of 2; the schemes list must be
        // non-null.
        for(CommissionSchemeBean scheme : schemes){
            if("U".equals(scheme.getCsetype())){
                paramedicNum ++;
            }
        }
        // Stored on the bean as a string so the persons/ratio text below can read it back.
        bean.setCommissionPersons(String.valueOf(paramedicNum));
        if(!TextUtils.isEmpty(bean.getCommisionscale())){
            // The scale is treated as a whole-number percentage: a value of "35" becomes 0.35
            // before formatting by `NumberUtil.getPercent`.
            item_commissioncale.setText(ResourceUtil.getStringById(R.string.persons_commissioncale,
                    bean.getCommissionPersons(),NumberUtil.getPercent(Float.valueOf(bean.getCommisionscale())/100)));
        }

        // The amount and its click handler are attached only when the item has a commission;
        // without one the row section stays inert.
        if(!TextUtils.isEmpty(bean.getCommision())){
            itemCommissionView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,NumberUtil.numBerUnit(bean.getCommision())));
            cardCommissionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a commission scheme id (`cbsid`) there is nothing to open, so the
                    // user gets a toast instead.
                    if(TextUtils.isEmpty(bean.getCbsid())){
                        ToastUtils.showLengthShort(getActivity(), ResourceUtil.getStringById(R.string.not_commission_set));
                        return;
                    }

                    SaleCommissionIntentBean intentBean = new SaleCommissionIntentBean();
                    intentBean.setId(bean.getPditem());
                    intentBean.setName(bean.getItemname());
                    // Opens the commission dialog for this item and bill, labelled with the
                    // `commission_u` string; the manual variant below differs only in its label.
                    NavigateUtil.startCommissionDialogActivity(getActivity(), bean.isStockBean(), bean.getCbsid(),
                            intentBean, null, mAccountBean.getSid(), ResourceUtil.getStringById(R.string.commission_u));
                }
            });
        }

        // Unlike the row above, the person count here comes from the bean's stored
        // `hcommissionpersons` rather than from counting schemes.
        if(!TextUtils.isEmpty(bean.getHcommisionscale())){
            manual_item_commissioncale.setText(ResourceUtil.getStringById(R.string.persons_commissioncale,
                    bean.getHcommissionpersons(),NumberUtil.getPercent(Float.valueOf(bean.getHcommisionscale())/100)));
        }
        if(!TextUtils.isEmpty(bean.getHcommision())){
            manualCommissionView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,NumberUtil.numBerUnit(bean.getHcommision())));
            manualCommissionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(TextUtils.isEmpty(bean.getCbsid())){
                        ToastUtils.showLengthShort(getActivity(), ResourceUtil.getStringById(R.string.not_commission_set));
                        return;
                    }

                    SaleCommissionIntentBean intentBean = new SaleCommissionIntentBean();
                    intentBean.setId(bean.getPditem());
                    intentBean.setName(bean.getItemname());
                    // Same navigation as the row above, but labelled with the `commission_h`
                    // string.
                    NavigateUtil.startCommissionDialogActivity(getActivity(), bean.isStockBean(), bean.getCbsid(),
                            intentBean, null, mAccountBean.getSid(), ResourceUtil.getStringById(R.string.commission_h));
                }
            });
        }

        view.findViewById(R.id.bottom_line).setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_Z));
    }

    /**
     * Inflates a row layout with no parent, so the XML root's layout parameters are not applied,
     * then appends it to the given container and returns it for binding.
     */
    private static class ServiceItemDetailViewUtil{
        public static View addHeadView(ViewGroup root){
            ViewGroup adapterView=(ViewGroup)LayoutInflater.from(root.getContext()).inflate(R.layout.wc_store_experience_head_layout,null);
            root.addView(adapterView);
            return adapterView;
        }

        public static View addItemView(ViewGroup root){
            ViewGroup adapterView=(ViewGroup)LayoutInflater.from(root.getContext()).inflate(R.layout.wc_service_item_detail_content_layout,null);
            root.addView(adapterView);
            return adapterView;
        }
    }
}
