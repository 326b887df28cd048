/*
 * Fills a scrolling customer detail page with six record rows, or with a single no-permission
 * notice. initDataWhenOnCreate reads the arguments. onCreateView binds the views.
 * onActivityCreated then calls lazyLoad, which builds the rows through loadSections only while the
 * base class's isVisible flag is set and its isLoaded flag is clear. When only a phone number is
 * passed, a placeholder CustomerBean is built from it and the permission check is skipped.
 * isReadyForPull tells the PartialScrollView host whether the page is scrolled to its top.
 */
package com.ralrimex.workgroup.newCustomer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.PagedQuery;
import com.ralrimex.workgroup.utils.DetailViewUtil;
import com.ralrimex.workgroup.utils.ViewGroupUtils;
import com.ralrimex.workgroup.views.PartialScrollView;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

public class CustomerRecordFragment extends BaseFragment implements PartialScrollView.IPartialScrollViewAdapter  {

    public static final String TAG = "com.ralrimex.workgroup.newCustomer.CustomerRecordFragment";
    /**
     * Scrolling root whose vertical offset isReadyForPull reads. It stays null until onCreateView
     * runs.
     */
    ViewGroup scrollRoot;
    /**
     * Every row or notice built by loadSections is appended here.
     */
    private LinearLayout dynamicContainer;

    private CompanyBean companyBean;
    private CustomerBean customerBean;
    private String phone;
    /**
     * True only when no CustomerBean argument was given but a non-empty phone was. loadSections
     * then skips the authority check.
     */
    private boolean fromPhoneOnly = false;

    private View rootView;


    public CustomerRecordFragment() {
    }

    /**
     * Returns false before onCreateView. After that it returns true only at an offset of zero or
     * less: getScrollY 0 gives true, 12 gives false.
     */
    @Override
    public boolean isReadyForPull() {
        if(scrollRoot != null && scrollRoot.getScrollY() <=0){
            return true;
        }
        return false;
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // The arguments bundle is dereferenced directly, so it must be set. Keys are
        // case-sensitive: the customer is read from "CustomerBean" and the company from
        // "companyBean".
        Bundle bundle = getArguments();
        companyBean = (CompanyBean) bundle.getSerializable("companyBean");
        customerBean = (CustomerBean) bundle.getSerializable("CustomerBean");
        phone = bundle.getString("phone");
        // With no customer and a non-empty phone, a bean is made whose username is the phone. With
        // neither, customerBean stays null, and isAdviserOrBeautician later returns false for it.
        if (customerBean == null && !TextUtils.isEmpty(phone)) {
            customerBean = new CustomerBean();
            customerBean.setUsername(this.phone);
            fromPhoneOnly = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both scrollRoot and dynamicContainer come from this one inflated layout.
        rootView =inflater.inflate(R.layout.wc_colleague_detail_information,container,false);
        scrollRoot = (ViewGroup) rootView.findViewById(R.id.people_profile_detail_information_root);
        dynamicContainer = (LinearLayout) rootView.findViewById(R.id.detail_dynamic);

        return rootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On the application's first launch, rows are not built in this step.
        if(BaseApplication.getInstance().isFirstLaunch()){
            return;
        }
        lazyLoad();
    }

    @Override
    protected boolean lazyLoad() {
        LogUtil.d("lazyLoad","lazyLoad--start");
        if (!isVisible) {
            return false;
        }
        if (!isLoaded) {
            LogUtil.d("lazyLoad","lazyLoad--ing");
            loadSections();
        }
        return true;
    }

    // whether the current member is the customer's adviser or beautician
    private boolean isAdviserOrBeautician(CustomerBean bean) {
        // A null customer counts as no relation.
        if (bean == null) {
            return false;
        }
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        // Compares the signed-in member's username with both the adviser and the beautician field,
        // so a match on either gives true.
        return memberBean.getUsername().equals(bean.getAdviser()) ||
                memberBean.getUsername().equals(bean.getBeautician());
    }


    /**
     * A full customer record needs authority 201, or the member must be the customer's adviser or
     * beautician. Otherwise one no-record view with the no-authority text is added and nothing
     * else. Example: authority 201 absent and the member is the beautician, so all six rows are
     * added.
     */
    private void loadSections(){
        if (!fromPhoneOnly) {
            boolean isAdviserBeautican = isAdviserOrBeautician(customerBean);
            if (AuthorityManager.getInstance().getMyAuthorityBean(201) == null && !isAdviserBeautican) {
                View emptyview = ViewGroupUtils.addNoRecordView(dynamicContainer);
                TextView textView = (TextView) emptyview.findViewById(R.id.no_record_textview);
                textView.setText(R.string.no_authroty);
                return;
            }
        }
        // The rows are appended in call order, so reordering these calls reorders the screen.
        addCustomNoteItem();
        addServerNoteItem();
        addComplaintItem();
        addProposalItem();
        addVisitItem();
        addTransferItem();

    }

    /**
     * 添加客户笔记
     */
    private void addCustomNoteItem(){
        // Each row is built the same way. A row view is appended, a PagedQuery carrying only a
        // title fills it through DetailViewUtil.setView, and the detail arrow icon is shown.
        View item = DetailViewUtil.addItemView(dynamicContainer,true);
        PagedQuery summary = new PagedQuery();
        summary.setTitle(ResourceUtil.getStringById(R.string.cutom_note_and_number));
        DetailViewUtil.setView(item, summary);
        item.setFocusable(false);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler only reads the current customerBean into a local.
                CustomerBean bean = customerBean;
            }
        });
        ImageView detailIcon = (ImageView) item.findViewById(R.id.contact_detail);
        ViewUtil.show(detailIcon);
    }

    /**
     * 添加售后笔记
     */
    private void addServerNoteItem(){
        // Same row pattern, titled with the after-sales note string.
        View item = DetailViewUtil.addItemView(dynamicContainer,true);
        PagedQuery summary = new PagedQuery();
        summary.setTitle(ResourceUtil.getStringById(R.string.servernote_and_number));
        DetailViewUtil.setView(item, summary);
        item.setFocusable(false);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerBean bean = customerBean;
            }
        });
        ImageView detailIcon = (ImageView) item.findViewById(R.id.contact_detail);
        ViewUtil.show(detailIcon);
    }

    /**
     * 添加投诉账目
     */
    private void addComplaintItem(){
        // Same row pattern, titled with the complaint note string. Its click handler has an empty
        // body.
        View item = DetailViewUtil.addItemView(dynamicContainer,true);
        PagedQuery summary = new PagedQuery();
        summary.setTitle(ResourceUtil.getStringById(R.string.complaintnote));
        DetailViewUtil.setView(item, summary);
        item.setFocusable(false);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        TextView noteNumber = (TextView) item.findViewById(R.id.contact_detail_item_text);
        ImageView detailIcon = (ImageView) item.findViewById(R.id.contact_detail);
        ViewUtil.show(detailIcon);

    }

    /**
     * 添加建议箱账目
     */
    private void addProposalItem(){
        // Same row pattern, titled with the proposal note string.
        View item = DetailViewUtil.addItemView(dynamicContainer,true);
        PagedQuery summary = new PagedQuery();
        summary.setTitle(ResourceUtil.getStringById(R.string.proposalnote));

        DetailViewUtil.setView(item, summary);
        item.setFocusable(false);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        TextView noteNumber = (TextView) item.findViewById(R.id.contact_detail_item_text);
        ImageView detailIcon = (ImageView) item.findViewById(R.id.contact_detail);
        ViewUtil.show(detailIcon);
    }

    /**
     * 添加回访账目
     */
    private void addVisitItem() {
        // Same row pattern, titled with the return visit note string.
        View item = DetailViewUtil.addItemView(dynamicContainer, true);
        PagedQuery summary = new PagedQuery();
        summary.setTitle(ResourceUtil.getStringById(R.string.visitnote));

        DetailViewUtil.setView(item, summary);
        item.setFocusable(false);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        TextView noteNumber = (TextView) item.findViewById(R.id.contact_detail_item_text);
        ImageView detailIcon = (ImageView) item.findViewById(R.id.contact_detail);
        ViewUtil.show(detailIcon);
    }

    /**
     * 添加介绍翻单账目
     */
    private void addTransferItem() {
        // Last row in the list, titled with the referral and repeat order string.
        View item = DetailViewUtil.addItemView(dynamicContainer, true);
        PagedQuery summary = new PagedQuery();
        summary.setTitle(ResourceUtil.getStringById(R.string.transfer_introductionnote));
        DetailViewUtil.setView(item, summary);
        item.setFocusable(false);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        TextView noteNumber = (TextView) item.findViewById(R.id.contact_detail_item_text);
        ImageView detailIcon = (ImageView) item.findViewById(R.id.contact_detail);
        ViewUtil.show(detailIcon);
    }

}
