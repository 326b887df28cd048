/*
 * Shows a customer's record sections as rows in a scrollable detail layout. The company and
 * customer beans come from the fragment arguments in initDataWhenOnCreate. onCreateView keeps the
 * scroll root and the row container. onActivityCreated then calls lazyLoad, which builds the rows
 * only while the fragment is visible and not yet loaded. The trade and service rows each send a
 * request and fill in a count when the listener fires. The remaining four rows only show a title
 * and an arrow, and isReadyForPull reports whether the scroll is at its top.
 */
package com.ralrimex.workgroup.customer.fragment;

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
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.BusinessFactBean;
import com.ralrimex.workgroup.beans.PagedQuery;
import com.ralrimex.workgroup.beans.VenditionAccountBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.DetailViewUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.ViewGroupUtils;
import com.ralrimex.workgroup.views.PartialScrollView;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户记录显示界面。
 */
public class CustomerRecordFragment extends BaseFragment implements PartialScrollView.IPartialScrollViewAdapter{

    /**
     * Fully qualified name of this class, kept as a string constant.
     */
    public static final String CLASS_NAME = "com.ralrimex.workgroup.customer.fragment.CustomerRecordFragment";


    /**
     * Pull-to-refresh is allowed only once onCreateView has set scrollRoot and its vertical offset
     * is zero or less; before the view exists this returns false.
     */
    @Override
    public boolean isReadyForPull() {//重载以提供下拉刷新
        return (null != scrollRoot)
                && (scrollRoot.getScrollY() <= 0.0F);
    }


    /**
     * Parent LinearLayout that receives every record row, or the single no-authority view, in the
     * order the add methods run.
     */
    private LinearLayout dynamicContainer;
    /**
     * Read from the "companyBean" argument; addTradeRecordItem and addServiceRecordItem call
     * getCid on it, so it must be present before lazyLoad builds rows.
     */
    private CompanyBean companyBean;
    /**
     * Read from the "CustomerBean" argument (note the capital C); it supplies sid and username for
     * both requests and the authority check.
     */
    private CustomerBean customerBean;
    /**
     * Package-private view whose scrollY decides isReadyForPull.
     */
    ViewGroup scrollRoot;
    private View contentView;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // getArguments returns null when none were set, and the next line would then throw
        // NullPointerException, so callers must always supply a bundle.
        Bundle arguments = getArguments();
        companyBean = (CompanyBean)arguments.getSerializable("companyBean");
        customerBean = (CustomerBean) arguments.getSerializable("CustomerBean");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        contentView = inflater.inflate(R.layout.wc_colleague_detail_information, container, false);
        scrollRoot = (ViewGroup)contentView.findViewById(R.id.people_profile_detail_information_root);
        dynamicContainer = (LinearLayout) contentView.findViewById(R.id.detail_dynamic);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the application reports isFirstLaunch, no rows are built and no requests are sent
        // from here.
        if(BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // The boolean result of lazyLoad is ignored here; a false return just means nothing was
        // built.
        lazyLoad();
    }


    @Override
    protected boolean lazyLoad() {
        LogUtil.d("lazyLoad", "lazyLoad--start");
        // isVisible and isLoaded are not set in this class; lazyLoad returns false while hidden,
        // so the rows are built on a later call once the fragment is shown.
        if(!isVisible) {//没显示出来
            return false;
        }

        if(!isLoaded) {//没有加载过
            LogUtil.d("lazyLoad", "lazyLoad--ing");
            // The return value of true covers both "built now" and "already loaded".
            loadRecordSections();
        }
        return true;
    }

    //显示recordSections的界面。
    private void loadRecordSections() {
        // Either this customer-manager check or an authority bean for id 201 is enough to see the
        // records.
        boolean creManager = PersonInfoManager.getInstance().isCustomerManager(customerBean);
        // With access, the six add calls below append rows in this exact order, which is the order
        // shown on screen.
        if(AuthorityManager.getInstance().getMyAuthorityBean(201) != null || creManager) {
            addTradeRecordItem();//交易单
            addServiceRecordItem();//业务卡
            addComplaintItem();//投诉单
            addProposalItem();//建议单
            addVisitItem();//访问单
            addTransferItem();//移交转交单
        } else {
            // Without access, one no-record row is added and its text is replaced with the
            // no-authority string, so no requests are sent.
            View view = ViewGroupUtils.addNoRecordView(dynamicContainer);
            TextView no_record_textview = (TextView) view.findViewById(R.id.no_record_textview);
            no_record_textview.setText(R.string.no_authroty);
        }


    }

    //交易单
    private void addTradeRecordItem() {
        // The count text view is declared final so the asynchronous listener below can set it
        // after the response.
        final View view = DetailViewUtil.addItemView(dynamicContainer, true);
        PagedQuery pageQuery = new PagedQuery();
        pageQuery.setTitle(ResourceUtil.getStringById(R.string.cutom_note_and_number));
        DetailViewUtil.setView(view, pageQuery);
        view.setFocusable(false);
        // A click opens the trade record screen only when customerBean is non-null; the request
        // below dereferences customerBean without that check.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(customerBean!=null) {
                    NavigateUtil.startCustomerTradeRecordActivity(CustomerRecordFragment.this.getActivity(), customerBean);
                }
            }
        });
        ImageView arrow = (ImageView) view.findViewById(R.id.contact_detail);
        final TextView contactDetailItemValue = (TextView) view.findViewById(R.id.contact_detail_item_value);

        // The arrow is shown at once, while the count stays hidden until the response arrives.
        ViewUtil.show(arrow);
        // The request handle is given to addHttpHandler; its two null arguments and false flag go
        // to selectVenditionAccount as they stand.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectVenditionAccount(companyBean.getCid(),
                null, null,
                customerBean.getSid(), customerBean.getUsername(),
                false,
                new IInterFace.VenditionAccountLisenter() {
                    @Override
                    public void getResult(List<VenditionAccountBean> resultList) {
                        ViewUtil.show(contactDetailItemValue);
                        // Both a null and an empty list give "共0笔"; for example, three accounts
                        // produce "共3笔".
                        if (resultList != null && resultList.size()>0) {//有交易账
                            contactDetailItemValue.setText("共" + resultList.size() + "笔");
                        } else {
                            contactDetailItemValue.setText("共0笔");
                        }


                    }
                }));
    }


    //业务卡
    private void addServiceRecordItem() {
        // Same row setup as the trade row, but it counts business fact cards with the suffix 次.
        View view = DetailViewUtil.addItemView(dynamicContainer, true);
        PagedQuery pageQuery = new PagedQuery();
        pageQuery.setTitle(ResourceUtil.getStringById(R.string.servernote_and_number));
        DetailViewUtil.setView(view, pageQuery);
        final TextView contactDetailItemValue = (TextView) view.findViewById(R.id.contact_detail_item_value);
        view.setFocusable(false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(customerBean!=null) {
                    // Opens the service record screen for this customer; nothing happens when
                    // customerBean is null.
                    NavigateUtil.startCustomerServiceRecordActivity(CustomerRecordFragment.this.getActivity(), customerBean);
                }
            }
        });
        ImageView arrow = (ImageView) view.findViewById(R.id.contact_detail);
        ViewUtil.show(arrow);
        // The handle is registered through addHttpHandler, like the trade request; it passes no
        // null filter arguments.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectBusinessFactCardConsumer(companyBean.getCid(),
                customerBean.getSid(), customerBean.getUsername(),
                false,
                new IInterFace.IBusinessFactListener() {
                    @Override
                    public void getResult(List<BusinessFactBean> resultList) {
                        // A null result is replaced by an empty list so that size() yields 0 and
                        // the label reads "共0次".
                        if (resultList == null) {
                            resultList = new ArrayList<BusinessFactBean>();
                        }
                        ViewUtil.show(contactDetailItemValue);
                        // For example, five cards give "共5次"; the value view stays hidden until
                        // this point.
                        contactDetailItemValue.setText("共" + resultList.size() + "次");
                    }
                }));
    }


    //投诉单
    private void addComplaintItem() {
        // The complaint row gets a title and a visible arrow but has no count and no request.
        View view = DetailViewUtil.addItemView(dynamicContainer, true);
        PagedQuery pageQuery = new PagedQuery();
        pageQuery.setTitle(ResourceUtil.getStringById(R.string.complaintnote));
        DetailViewUtil.setView(view, pageQuery);
        view.setFocusable(false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        TextView detail = (TextView) view.findViewById(R.id.contact_detail_item_text);
        ImageView contactDetail = (ImageView)view.findViewById(R.id.contact_detail);
        ViewUtil.show(contactDetail);
    }


    //建议单
    private void addProposalItem() {
        // The proposal row is set up the same way as the complaint row: title, arrow and no
        // request.
        View view = DetailViewUtil.addItemView(dynamicContainer, true);
        PagedQuery pageQuery = new PagedQuery();
        pageQuery.setTitle(ResourceUtil.getStringById(R.string.proposalnote));
        DetailViewUtil.setView(view, pageQuery);
        view.setFocusable(false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        TextView detail = (TextView) view.findViewById(R.id.contact_detail_item_text);
        ImageView contactDetail = (ImageView)view.findViewById(R.id.contact_detail);
        ViewUtil.show(contactDetail);
    }


    //访问单
    private void addVisitItem() {
        // The visit row follows the same static pattern, with the visitnote title.
        View view = DetailViewUtil.addItemView(dynamicContainer, true);
        PagedQuery pageQuery = new PagedQuery();
        pageQuery.setTitle(ResourceUtil.getStringById(R.string.visitnote));
        DetailViewUtil.setView(view, pageQuery);
        view.setFocusable(false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        TextView detail = (TextView) view.findViewById(R.id.contact_detail_item_text);
        ImageView contactDetail = (ImageView)view.findViewById(R.id.contact_detail);
        ViewUtil.show(contactDetail);
    }


    //移交和转交单
    private void addTransferItem() {
        // The transfer row is the last row appended, so it always appears at the bottom of the
        // list.
        View view = DetailViewUtil.addItemView(dynamicContainer, true);
        PagedQuery pageQuery = new PagedQuery();
        pageQuery.setTitle(ResourceUtil.getStringById(R.string.transfer_introductionnote));
        DetailViewUtil.setView(view, pageQuery);
        view.setFocusable(false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        TextView detail = (TextView) view.findViewById(R.id.contact_detail_item_text);
        ImageView contactDetail = (ImageView)view.findViewById(R.id.contact_detail);
        ViewUtil.show(contactDetail);
    }

}
