/*
 * Shows the customers attached to one member as a grid of head images, or a message when there are
 * none or the viewer may not see them. Arguments supply the company, the member and an optional
 * store. After the activity is created, loadCustomers checks the viewer's rights and adds one head
 * image item to the dynamic container. It then shows any cached list at once and replaces it with
 * the HTTP result. The fetched list is written back to the same cache key. isReadyForPull lets the
 * enclosing partial scroll view pull only while that grid is scrolled to its top.
 */
package com.ralrimex.workgroup.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.ItemBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ACache;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.RoleUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.views.AuthroityHeadImageManagerView;
import com.ralrimex.workgroup.views.PartialScrollView;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomerManagerFragment extends BaseFragment implements PartialScrollView.IPartialScrollViewAdapter {
    public static final String TAG = CustomerManagerFragment.class.getName();
    ViewGroup infoRoot;
    private View contentView;

    private LinearLayout dynamicContainer;

    boolean active = true;

    private CompanyBean companyBean;

    private MemberBean memberBean;
    private StoreBean storeBean;
    private TextView noRecordView;

    private AuthroityHeadImageManagerView headImageView;

    /**
     * The three beans come from the arguments under keys that differ in case and style, so
     * getArguments must be non-null; a missing store entry leaves storeBean null, which
     * loadCustomers handles when choosing the store id.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        companyBean = (CompanyBean) args.getSerializable("companyBean");
        memberBean = (MemberBean) args.getSerializable("memberbean");
        storeBean = (StoreBean) args.getSerializable("store_bean");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.wc_colleague_detail_information, container, false);
        infoRoot = (ViewGroup) contentView.findViewById(R.id.people_profile_detail_information_root);
        dynamicContainer = (LinearLayout) contentView.findViewById(R.id.detail_dynamic);
        return contentView;
    }

    /**
     * Returns false until loadCustomers has built the head image view, so nothing can be pulled
     * when access was refused or on first launch.
     */
    @Override
    public boolean isReadyForPull() {
        if (headImageView != null) {
            return isListAtTop(headImageView.getGridView());
        }
        return false;
    }

    /**
     * An empty list counts as at the top. Otherwise the first row must be position 0 with its top
     * not above the top padding. For example, with padding 8 a first child at top 8 gives true,
     * and at top 3 (scrolled 5px) gives false.
     */
    public boolean isListAtTop(AbsListView mListView) {
        if (mListView.getCount() == 0) {
            return true;
        }

        if (mListView.getFirstVisiblePosition() == 0 && mListView.getChildAt(0).getTop() >= mListView.getPaddingTop()) {
            return true;
        }

        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the method returns before noRecordView is bound or anything is loaded.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        noRecordView = (TextView) contentView.findViewById(R.id.no_record_textview);
        loadCustomers();
    }

    /**
     * Compares usernames with the member held by PersonInfoManager; a null argument is never the
     * current user.
     */
    private boolean isCurrentUser(MemberBean memberBean) {
        if (memberBean == null)
            return false;
        MemberBean currentBean = PersonInfoManager.getInstance().getMemberBean();
        if (memberBean.getUsername().equals(currentBean.getUsername())) {
            return true;
        } else
            return false;
    }

    private void loadCustomers() {
        MemberBean mbean = PersonInfoManager.getInstance().getMemberBean();
        boolean isManager = false;
        if(mbean != null){
            isManager = RoleUtil.isManagement(mbean.getRid());
        }
        // Viewing someone else's customers needs authority bean 201 or a management role. Even
        // with either, a viewed member whose rid is "1" is refused, and both refusals show the
        // same message.
        if (!isCurrentUser(memberBean)) {
            if (AuthorityManager.getInstance().getMyAuthorityBean(201) == null && !isManager) {// 权限限制
                noRecordView.setVisibility(View.VISIBLE);
                noRecordView.setText(R.string.no_authroty);
                return;
            } else if (memberBean.getRid().equals("1")) {
                noRecordView.setVisibility(View.VISIBLE);
                noRecordView.setText(R.string.no_authroty);
                return;
            }
        }

        // Each call appends another item to dynamicContainer, so this runs only once per view.
        final View headImageItem = HeadImageItemInflater.inflateHeadImageItem(dynamicContainer);
        headImageView = (AuthroityHeadImageManagerView) headImageItem.findViewById(R.id.item_headimage_view);
        headImageView.getHeadTextView().setVisibility(View.GONE);
        headImageView.getBottomLineView().setVisibility(View.GONE);
        headImageView.getMidLineView().setVisibility(View.GONE);
        headImageView.getGridView().setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_QG));
        // The grid fills the screen minus the status bar and a 30-unit margin. For example, a
        // 1920px screen with a 60px status bar and a margin computed as 90px gives 1770px.
        int height = CustomViewUtil.getScreenHeight(getContext()) - CustomViewUtil.getStatusHeight(getActivity())
                - CustomViewUtil.computeDimension(getContext(), 30);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        headImageView.getGridView().setLayoutParams(params);
        headImageItem.findViewById(R.id.item_bottom_line).setVisibility(View.GONE);

        // The store id is used when a store bean was passed, otherwise the current user's eoid.
        // The cache key joins cid, sid, the literal and the username: cid "c1", sid "s2", user
        // "u3" give "c1s2CustomerMainListu3". It must match the key used in the put below.
        final String sid = storeBean != null ? storeBean.getSid() : mbean.getEoid();
        List<CustomerBean> datas = (List<CustomerBean>) ACache.get(mApplicationContext).getAsObject(companyBean.getCid() + sid + "CustomerMainList"
                + memberBean.getUsername());
        // Cached data is drawn before the request returns; a missing or empty cache leaves the
        // grid empty until then.
        if (datas != null && datas.size() > 0) {
            LogUtil.d("ACache", datas.size() + "");
            showCustomers(datas, headImageView);
        }

        // A non-empty result overwrites the cache and redraws the grid. A null or empty result
        // shows the no-customer message and hides the item, even when cached data was shown, and
        // the cache is left as it was.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectMineConsumers(companyBean.getCid(), sid, memberBean.getUsername(), false,
                new IInterFace.ICustomerListener() {
                    @Override
                    public void getResult(List<CustomerBean> result) {
                        if (result != null && result.size() > 0) {
                            ACache.get(mApplicationContext).put(
                                    companyBean.getCid() + sid + "CustomerMainList" + memberBean.getUsername(), (Serializable) result);
                            noRecordView.setVisibility(View.GONE);
                            showCustomers(result, headImageView);

                        } else {
                            noRecordView.setVisibility(View.VISIBLE);
                            noRecordView.setText(R.string.no_manager_customer);
                            ViewUtil.hide(headImageItem);
                        }
                    }
                }));
        // The padding runs after the request is only queued, so it is in place before any result
        // arrives; the bottom padding stays 0.
        int padding = getResources().getDimensionPixelSize(R.dimen.detail_left_padding);
        headImageItem.setPadding(padding, padding, padding, 0);
        headImageItem.setFocusable(true);

    }

    /**
     * Inflates with a null parent and then adds the view with explicit MATCH_PARENT params,
     * because inflating without a root drops the layout params of the XML root.
     */
    private static class HeadImageItemInflater {

        public static View inflateHeadImageItem(ViewGroup rootView) {
            // inflate fill
            final ViewGroup fill = (ViewGroup) LayoutInflater.from(rootView.getContext()).inflate(
                    R.layout.wc_authorty_member_detial_headimage_item_layout, null);

            rootView.addView(fill, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            return fill;
        }
    }

    /**
     * Each customer becomes an ItemBean whose name falls back to the username when the name is
     * empty. The CustomerBean itself travels in object so a click can open its detail.
     */
    private void showCustomers(List<CustomerBean> result, AuthroityHeadImageManagerView headImageView) {
        final ArrayList<ItemBean> headimages = new ArrayList<ItemBean>();
        for (CustomerBean customerBean : result) {
            ItemBean item = new ItemBean();
            if (TextUtils.isEmpty(customerBean.getName())) {
                item.name = customerBean.getUsername();
            } else {
                item.name = customerBean.getName();
            }
            item.userName = customerBean.getUsername();
            item.object = customerBean;
            item.url = customerBean.getPhoto();
            headimages.add(item);
        }
        headImageView.setData(headimages, 4, false);
        headImageView.setHeadOnItemClickListener(new AuthroityHeadImageManagerView.IHeadOnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read back from the grid's adapter rather than from the list, and its
                // object is cast back to the CustomerBean stored in showCustomers.
                ItemBean item = (ItemBean) parent.getAdapter().getItem(position);
                if(item != null){
                    CustomerBean customerBean = (CustomerBean) item.object;
                    NavigateUtil.startCustomerDetailActivity(getActivity(), customerBean);
                }
            }

            @Override
            public void addItemClick() {

            }

            @Override
            public void removeItemClick(AuthroityHeadImageManagerView.ImageAdapter adapter, int positon, ItemBean headInfo) {

            }
        });
    }

}
