/*
 * Builds a member's record page as a column of five fixed rows inside a scrollable layout, and
 * tells the pull-to-refresh container when pulling is allowed. Arguments supply the company and
 * member beans, and onCreateView inflates the layout and keeps the scroll root and the row
 * container. Then onActivityCreated, unless it is the first launch, or lazyLoad, when visible,
 * calls loadRecordItems. Each row is built by DetailViewUtil from a PagedQuery holding only a
 * title, made non-focusable, and shows its contact_detail icon.
 */
package com.ralrimex.workgroup.member.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.PagedQuery;
import com.ralrimex.workgroup.utils.DetailViewUtil;
import com.ralrimex.workgroup.views.PartialScrollView;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

public class MemberRecordFragment extends BaseFragment implements PartialScrollView.IPartialScrollViewAdapter {
    /**
     * Fully qualified name of this class kept as a string constant.
     */
    public static final String CLASS_NAME = "com.ralrimex.workgroup.member.fragment.MemberRecordFragment";
    /**
     * Root of the scrolling area; null until onCreateView runs, and isReadyForPull returns false
     * while it is null.
     */
    ViewGroup scrollView;
    private View contentView;
    private CompanyBean company;
    private MemberBean member;

    /**
     * Pull is allowed only at the top: scrollY 0 gives true, scrollY 120 gives false.
     */
    @Override
    public boolean isReadyForPull() {
        // 只有滚动到顶部才可以下拉刷新
        return scrollView == null ? false : scrollView.getScrollY() <= 0;
    }
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // The keys "companyBean" and "memberbean" differ in case and must match what the caller
        // put in the bundle.
        Bundle arguments = getArguments();
        company = (CompanyBean) arguments.getSerializable("companyBean");
        member = (MemberBean) arguments.getSerializable("memberbean");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.wc_colleague_detail_information, container, false);
        scrollView = (ViewGroup) contentView.findViewById(R.id.people_profile_detail_information_root);
        dynamicContainer = (LinearLayout) contentView.findViewById(R.id.detail_dynamic);
        return contentView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the rows are not added here.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        loadRecordItems();
    }
    @Override
    protected boolean lazyLoad() {
        LogUtil.d("lazyLoad" , "lazyLoad--start");
        // Returns false without adding rows while the fragment is not visible; true once the rows
        // have been added.
        if (!isVisible) {
            return false;
        }
        LogUtil.d("lazyLoad" , "lazyLoad--ing");
        loadRecordItems();
        return true;
    }

    /**
     * Rows appear in call order: sales, financial, approval, proposal, complaints.
     */
    private  void loadRecordItems(){
        addSaleRecordItem();
        addFinancialRecordItem();
        addExamineRecordItem();
        addProposalNoteItem();
        addComplaintsRecordItem();
    }

    /**
     * Container the record rows are appended to; assigned in onCreateView, so rows can only be
     * added after the view exists.
     */
    private LinearLayout dynamicContainer;
    /**
     * 添加销售记录登记
     */
    private void addSaleRecordItem(){
        // Appends a new row view to dynamicContainer and returns it for filling.
        View item = DetailViewUtil.addItemView(dynamicContainer, true);
        PagedQuery query = new PagedQuery();
        query.setTitle(ResourceUtil.getStringById(R.string.sale_record));
        // The row's content comes from the query, which carries only the title.
        DetailViewUtil.setView(item, query);
        item.setFocusable(false);
        ImageView contact = (ImageView) item.findViewById(R.id.contact_detail);
        // Makes the row's contact_detail icon visible.
        ViewUtil.show(contact);
    }

    /**
     * 添加账务收支记录
     */
    private void addFinancialRecordItem(){
        // Same steps as the sales row, titled with the financial record string.
        View item = DetailViewUtil.addItemView(dynamicContainer, true);
        PagedQuery query = new PagedQuery();
        query.setTitle(ResourceUtil.getStringById(R.string.financial_record));
        DetailViewUtil.setView(item, query);
        item.setFocusable(false);
        ImageView contact = (ImageView) item.findViewById(R.id.contact_detail);
        ViewUtil.show(contact);
    }

    /**
     * 添加审批记录
     */
    private void addExamineRecordItem(){
        // Same steps as the sales row, titled with the approval record string.
        View item = DetailViewUtil.addItemView(dynamicContainer, true);
        PagedQuery query = new PagedQuery();
        query.setTitle(ResourceUtil.getStringById(R.string.examine_record));
        DetailViewUtil.setView(item, query);
        item.setFocusable(false);
        TextView text = (TextView) item.findViewById(R.id.contact_detail_item_text);
        ImageView contact = (ImageView) item.findViewById(R.id.contact_detail);
        ViewUtil.show(contact);
    }


    /**
     * 添加投诉记录
     */
    private void addComplaintsRecordItem(){
        // Same steps as the sales row, titled with the complaints record string; loadRecordItems
        // adds it last.
        View item = DetailViewUtil.addItemView(dynamicContainer, true);
        PagedQuery query = new PagedQuery();
        query.setTitle(ResourceUtil.getStringById(R.string.complaints_record));
        DetailViewUtil.setView(item, query);
        item.setFocusable(false);
        TextView text = (TextView) item.findViewById(R.id.contact_detail_item_text);
        ImageView contact = (ImageView) item.findViewById(R.id.contact_detail);
        ViewUtil.show(contact);
    }

    /**
     * 添加提案记录
     */
    private void addProposalNoteItem(){
        // Same steps as the sales row, titled with the proposal note string; added fourth, before
        // the complaints row.
        View item = DetailViewUtil.addItemView(dynamicContainer, true);
        PagedQuery query = new PagedQuery();
        query.setTitle(ResourceUtil.getStringById(R.string.proposalnote));
        DetailViewUtil.setView(item, query);
        item.setFocusable(false);
        TextView text = (TextView) item.findViewById(R.id.contact_detail_item_text);
        ImageView contact = (ImageView) item.findViewById(R.id.contact_detail);
        ViewUtil.show(contact);
    }
}
