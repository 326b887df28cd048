/*
 * Builds a customer's sales page as a column of tappable rows in a scrolling layout. Each row
 * opens another screen for the customer's marketing scheme, totals, sales or revisits. On creation
 * it reads the customer and scheme from the fragment arguments and registers on EventBus. After
 * the activity is created, and again whenever an event with id 223 arrives, loadData fires two
 * HTTP queries and populateItems rebuilds the rows. The query listeners only write the flag
 * fields, while the rows take their text and click targets from the scheme bean passed in the
 * arguments.
 */
package com.ralrimex.workgroup.customer.shopsale.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.customer.beans.MaketingSaleBean;
import com.ralrimex.workgroup.customer.beans.MaketingSaleDetailBean;
import com.ralrimex.workgroup.customer.beans.MaketingSchemeDetailBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.workgroup.views.PartialScrollView;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

//客户销售
public class CustomerMarketingFragment extends BaseFragment implements PartialScrollView.IPartialScrollViewAdapter{
    public static final String TAG =CustomerMarketingFragment.class.getName();

    private View contentView;
    /**
     * Scroll root read by isReadyForPull; it stays null until onCreateView runs, which that method
     * checks for.
     */
    ViewGroup rootLayout;
    /**
     * Holds the generated rows; it is cleared before each event-driven rebuild so repeated events
     * do not stack duplicate rows.
     */
    private LinearLayout dynamicContainer;
    private CompanyBean companyBean;
    private CustomerBean customerBean;
    /**
     * Never null after initDataWhenOnCreate, which substitutes an empty bean when the argument is
     * missing, so the row builders can call its getters.
     */
    private MaketingSchemeDetailBean schemeDetailBean;
    private boolean schemeAvailable=true;//营销方案的接口给你一个回调方法，回调成功表示该营销方案可用
    /**
     * Written by the sale-account listener in loadData; starts true until a response sets it
     * otherwise.
     */
    private boolean saleAvailable =true;
    private boolean hasTurnover =false;
    /**
     * Only ever set to true, when the newest sale record has no detail beans.
     */
    private boolean saleEmpty =false;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle bundle =getArguments();
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        customerBean =(CustomerBean) bundle.getSerializable("CustomerBean");
        schemeDetailBean =(MaketingSchemeDetailBean) bundle.getSerializable("Maketing_Scheme_Detail_Bean");
        if (schemeDetailBean ==null){
            schemeDetailBean = new MaketingSchemeDetailBean();
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.wc_colleague_detail_information, container, false);
        rootLayout = (ViewGroup) contentView.findViewById(R.id.people_profile_detail_information_root);
        dynamicContainer = (LinearLayout) contentView.findViewById(R.id.detail_dynamic);

        // Pads the content down by the top bar height so the first row is not drawn under the bar.
        contentView.setPadding(0, getTopBarHeight(), 0, 0);

        return contentView;
    }

    /**
     * EventBus calls this on the main thread because of its method name, so views can be touched
     * directly; events with any other id are ignored.
     */
    public void onEventMainThread(EventBusBean mEventBusBean) {
        if (mEventBusBean.getId() == 223) {
            dynamicContainer.removeAllViews();
            loadData();
            populateItems();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch nothing is loaded here, and the rows appear only once an event with id
        // 223 runs the same load and rebuild.
        if(BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        loadData();
        populateItems();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void populateItems() {
        //自己有权限或者自己是客户负责人
        boolean lisHader=PersonInfoManager.getInstance().isCustomerManager(customerBean);
        if (AuthorityManager.getInstance().getMyAuthorityBean(201) == null
                && !lisHader) {
            View mView = addNoRecordView(dynamicContainer);
            ((TextView) mView.findViewById(R.id.no_record_textview)).setText(R.string.no_authroty);
            return;
        }


            // Rows are appended in this fixed order: scheme, total, turnover, revisit.
            addSchemeItem();
            addTotalItem();
            addTurnoverItem();
            addRevisitItem();

    }

    private void loadData() {
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        String lid = null;
            // When the member's rid is anything other than "1", the member's username is passed as
            // lid; for rid "1" lid stays null.
            if (!"1".equals(memberBean.getRid())) {
                lid = memberBean.getUsername();
              }

        //营销方案
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerMarkingScheme(
                customerBean.getSid(), null, customerBean.getCid(), customerBean.getUsername(), null, lid,true,
                new IInterFace.ISchemeLisenter() {
                    @Override
                    public void getResult(List<MaketingSchemeDetailBean> maketingScheme) {
                        // schemeAvailable ends true as soon as any scheme has status "1", because
                        // the loop returns there. Otherwise, or when the list is null or empty, it
                        // ends false. Example: statuses "0" then "1" set false, then true, and
                        // stop.
                        if(maketingScheme!=null && maketingScheme.size()>0){
                            for(MaketingSchemeDetailBean schemeBeanIn:maketingScheme){
                                if("1".equals(schemeBeanIn.getStatus())) {
                                    schemeAvailable=true;
                                    return;
                                } else {
                                    schemeAvailable=false;
                                }
                            }
                        }else {
                            schemeAvailable=false;
                        }


                    }
                })
        );
        //销售经营
        if (customerBean!=null && !TextUtils.isEmpty(customerBean.getSid()))
            addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerVenditionAccount(
                    customerBean.getSid(), companyBean.getCid(), null, customerBean.getUsername(), memberBean.getUsername(), "1",false,
                    new IInterFace.IVenditionAccountLisenter() {
                        @Override
                        public void getResult(List<MaketingSaleBean> maketingSale) {
                           if(maketingSale!=null && maketingSale.size()>0){
                               // Sorting ascending by modify time text puts the greatest value
                               // last, and only that record's detail beans are examined.
                               Collections.sort(maketingSale,new ModifyTimeComparator());
                               List<MaketingSaleDetailBean> maketingSaleDetailBeans= maketingSale.get(maketingSale.size() - 1).getBeans();
                               if(maketingSaleDetailBeans!=null &&maketingSaleDetailBeans.size()!=0){
                                   // && binds tighter than ||, so this reads as exactly one bean
                                   // with status "1", or a first bean with a non-empty dealway.
                                   // Example: one bean with status "0" and an empty dealway fails
                                   // both, skips the size check because size is 1, and sets false.
                                   if (maketingSaleDetailBeans.size()==1&& "1".equals(maketingSaleDetailBeans.get(0).getStatus())
                                           ||!TextUtils.isEmpty(maketingSaleDetailBeans.get(0).getDealway())){
                                       saleAvailable=true;

                                   }else if(maketingSaleDetailBeans.size()>1 ) {
                                       saleAvailable=true;

                                   }else {
                                       saleAvailable=false;
                                       
                                   }
                                   // hasTurnover becomes true if any bean has status "1" or there
                                   // are exactly eight beans; otherwise it keeps its previous
                                   // value.
                                   for(MaketingSaleDetailBean maketingSaleDetailBean:maketingSaleDetailBeans){
                                       if("1".equals(maketingSaleDetailBean.getStatus())){
                                           hasTurnover=true;
                                           break;
                                       }
                                   }
                                   if(maketingSaleDetailBeans.size() == 8){
                                       hasTurnover = true;
                                   }
                               }else {
                                   // A newest record without detail beans marks the sale empty and
                                   // unavailable with no turnover.
                                   hasTurnover=false;
                                   saleEmpty=true; 
                                   saleAvailable=false;
                               }
                           }else {
                               // With no sale records at all, the sale is unavailable but
                               // hasTurnover is set true.
                               saleAvailable=false;
                               hasTurnover =true;
                           }
                        }
                    })
            );
    }

    /**
     * Inflating with a null parent drops the root's XML layout params, so the container's default
     * params apply when it is added.
     */
    public View addNoRecordView(ViewGroup viewGroup) {
        ViewGroup mViewGroup = (ViewGroup) LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.wc_no_record_hint_layout, null);
        viewGroup.addView(mViewGroup);
        return mViewGroup;
    }

    private void  addSchemeItem(){
        View mView = addItemView(dynamicContainer);
        TextView textView=(TextView)mView.findViewById(R.id.item_text);
        TextView text=(TextView)mView.findViewById(R.id.right_array_imageview);
        textView.setText(R.string.frist_customer_scheme);
        mView.setFocusable(false);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the scheme detail screen with the bean taken from the arguments, or the
                // empty one substituted for it.
                NavigateUtil.startCustomerAnalyzeAndSchemeDetailActivity(getActivity(),schemeDetailBean);
            }
        });
    }

    private void addTotalItem(){
        View mView = addItemView(dynamicContainer);
        TextView textView=(TextView)mView.findViewById(R.id.item_text);
        TextView text=(TextView)mView.findViewById(R.id.right_array_imageview);
        // An empty total shows "0"; otherwise NumberUtil.numBerUnit formats it before it fills the
        // RMB_unit_s format string.
        text.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, TextUtils.isEmpty(schemeDetailBean.getTotal()) ? "0" : NumberUtil.numBerUnit(schemeDetailBean.getTotal())));
        textView.setText(R.string.seconde_scheme);

        mView.setFocusable(false);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigateUtil.startCustomerAnalyzeAndSchemeDetailActivity(getActivity(), schemeDetailBean);
            }
        });
    }

    private void addTurnoverItem(){
        View mView = addItemView(dynamicContainer);
        TextView textView=(TextView)mView.findViewById(R.id.item_text);
        TextView text=(TextView)mView.findViewById(R.id.right_array_imageview);
        textView.setText(R.string.third_turnover);

        mView.setFocusable(false);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the customer and the cvaid read from the scheme bean's cva bean.
                NavigateUtil.startCustomerSaleActivity(getActivity(), customerBean,schemeDetailBean.getCvaBean().getCvaid());
            }
        });
    }

    private void  addRevisitItem(){
        View mView = addItemView(dynamicContainer);
        TextView textView=(TextView)mView.findViewById(R.id.item_text);
        TextView text=(TextView)mView.findViewById(R.id.right_array_imageview);
        textView.setText(R.string.fourth_customerserver);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same customer and cvaid as the turnover row. This is the only row left
                // focusable.
                NavigateUtil.startCustomerRevisitActivity(getActivity(), customerBean,schemeDetailBean.getCvaBean().getCvaid());
            }
        });

    }

    @Override
    public boolean isReadyForPull() {
        // True only when the root exists and is scrolled to the top or above, so a pull gesture
        // begins only from the top.
        return rootLayout != null && rootLayout.getScrollY() <= 0;
    }

    private View addItemView(ViewGroup viewGroup) {
        ViewGroup mViewGroup = (ViewGroup) LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.wc_customer_market_item_layout, null);
        LinearLayout.LayoutParams mParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels: 30 on the left and right, 40 above and none below, spacing each
        // row from the one before it.
        mParams.setMargins(30,40,30,0);

        viewGroup.addView(mViewGroup,mParams);
        return mViewGroup;
    }

    /**
     * Orders sale records by their modify time compared as text, for the sort in the sale-account
     * listener.
     */
    class ModifyTimeComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareModifyTime((MaketingSaleBean)lhs,
                    (MaketingSaleBean)rhs);
        }

        public int compareModifyTime(MaketingSaleBean info1,
                                       MaketingSaleBean info2) {
            // String.valueOf turns a null time into "null". The comparison is lexicographic, so
            // "10" sorts before "9".
            return String.valueOf(info1.getModifytime())
                    .compareTo(String.valueOf(info2.getModifytime()));
        }
    }
}
