/*
 * Lists the company customers whose phone numbers came in the "numbers" argument, for browsing and
 * searching, with no selection. initData sends all numbers in one server query, and the callback
 * fills the id-keyed map and the pinyin search buffers. Each buffer's last-contacted time is taken
 * from the customer's creation time, and the buffers are sorted by it. For customers found in
 * UserCache, a double tap on the photo or the row starts a voice contact. The bottom menu offers
 * only quick search.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.pinyinsearch.model.SearchBufferInfo;
import com.pinyinsearch.util.LocalizeHelper;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.user.UserCache;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.DoubleClickUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 多电话号码
 */
public class CustomerNumbersGroupFragment extends CustomerBaseListFragment implements IFragmentBottomMenu {

    /**
     * Company whose cid scopes the number lookup.
     */
    private CompanyBean company;

    private String sid;

    private List<String> numbers;

    @Override public void initDataWhenOnCreate(Bundle savedInstanceState) {
        super.initDataWhenOnCreate(savedInstanceState);
        // The arguments are dereferenced without a null check, so this fragment requires arguments
        // with a "numbers" list.
        Bundle bundle = getArguments();
        numbers = bundle.getStringArrayList("numbers");
        sid = bundle.getString("sid");
        company = PersonInfoManager.getInstance().getCompanyBean();
    }

    @Override protected boolean isDelayLoad() {
        return false;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        mPanelController.hide();
        // The top padding keeps the list below the top bar; it is skipped with the rest on first
        // launch.
        getView().setPadding(0, getTopBarHeight(), 0, 0);
        getBaseActivity().invalidateTopBar();
    }

    @Override protected boolean isShowDialAndMsgView() {
        return true;
    }

    /**
     * The map is cleared and the progress view shown before the request, so the list is empty
     * until the reply arrives.
     */
    @Override protected synchronized void initData(final LocalizeHelper helper, final ConcurrentHashMap<String, CustomerBean> map) {
        ViewUtil.show(getProgressView());

        map.clear();
        // All numbers go in one request as a single string built by StringUtil.join with a comma
        // separator.
        String phoneNumbers = StringUtil.join(",", numbers);
        addHttpHandler(LogicHttpImpl.create(getActivity()).qureyCustomerInfoByUsername(company.getCid(), phoneNumbers, false, new IInterFace.ICustomerListener() {
            @Override public void getResult(List<CustomerBean> list) {
                // 填充客户列表
                if (list == null) {
                    list = new ArrayList<>();
                }
                // Duplicates are removed through CustomerBean's equals/hashCode, which loses
                // server order; only the search buffers are sorted afterwards.
                List<CustomerBean> listCustomers = new ArrayList<>(new HashSet<>(list));
                List<SearchBufferInfo> listSearch = new ArrayList<>();

                for (CustomerBean bean : listCustomers) {
                    // Unlike the multi-choice list, beans with an empty number are not skipped
                    // here.
                    map.put(String.valueOf(bean.getId()), bean);
                    SearchBufferInfo buffer = new SearchBufferInfo();
                    buffer.setId(String.valueOf(bean.getId()));
                    // A nameless bean gets a display name. If it has an index, the name is a
                    // source-specific hint formatted with that index; otherwise the name is its
                    // username. Either way it is flagged new so setItemNameView shows the number.
                    if (TextUtils.isEmpty(bean.getName())) {
                        if (!TextUtils.isEmpty(bean.getIndex())) {
                            if (!TextUtils.isEmpty("")) {
                                bean.setName("" + bean.getIndex());
                            } else if ("010".equals(bean.getSourceid())) {
                                // QQ
                                bean.setName(ResourceUtil.getStringById(R.string.qq_toke_customer_hint, bean.getIndex()));
                            } else if ("016".equals(bean.getSourceid())) {
                                // 微信
                                bean.setName(ResourceUtil.getStringById(R.string.wechat_toke_customer_hint, bean.getIndex()));
                            } else if ("017".equals(bean.getSourceid())) {
                                // 朋友圈
                                bean.setName(ResourceUtil.getStringById(R.string.pengyouquan_toke_customer_hint, bean.getIndex()));
                            } else if ("018".equals(bean.getSourceid())) {
                                // 短信
                                bean.setName(ResourceUtil.getStringById(R.string.sms_toke_customer_hint, bean.getIndex()));
                            } else {
                                bean.setName(ResourceUtil.getStringById(R.string.toke_customer_hint_s, bean.getIndex()));
                            }
                        } else {
                            bean.setName(bean.getUsername());
                        }
                        bean.setNew(true);
                    }
                    buffer.setName(bean.getName());
                    buffer.setPhoneNumber(bean.getUsername());
                    // The creation time must match the pattern "yyyy-MM-dd HH:mm:ss.SSS" to give
                    // the sort key used by LastContactedComparator below.
                    buffer.setLastTimeContacted(DateUtil.getDateTimeLong(bean.getCreatetime(), "yyyy-MM-dd HH:mm:ss.SSS"));
                    listSearch.add(buffer);
                }

                Collections.sort(listSearch, new LastContactedComparator());
                // Writes to the helper captured from initData's parameter, not to
                // getLocalizeHelper().
                helper.setSearchBuffers(listSearch);
            }
        }));
    }

    @Override protected void onItemPhotoClick(ImageView imageView, final int position, final CustomerBean bean) {
        super.onItemPhotoClick(imageView, position, bean);
        // Customers missing from UserCache open the detail page on a single tap. For cached users
        // the tap is routed through mDoubleClickUtil: a single tap opens the detail page and a
        // double tap starts a voice contact.
        if (!UserCache.getInstance().hasUser(bean.getUsername())) {
            NavigateUtil.startCustomerDetailActivity(getActivity(), bean);
        } else {
            mDoubleClickUtil.setOnClickListener(new DoubleClickUtil.IOnClickListener() {
                @Override public void onSignalClick(View v) {
                    NavigateUtil.startCustomerDetailActivity(getActivity(), bean);
                }

                @Override public void onDoubleClick(View v) {
                    NavigateUtil.startSendVoiceContact(getActivity(), InitMessageDatas.getInstance().getContext(), bean.getUsername(),
                            bean.getName(), bean.getCid());
                }
            }, imageView);
        }
    }

    @Override protected void setItemNameView(ContactViewHolder vh, CustomerBean bean, int position) {
        super.setItemNameView(vh, bean, position);
        if (bean.isNew() && !TextUtils.isEmpty(bean.getIndex())) {
            ViewUtil.show(vh.numberView);
            vh.numberView.setText(bean.getUsername());
            ViewUtil.setListNumberStyle(mApplicationContext, vh.numberView);
        } else {
            ViewUtil.hide(vh.numberView);
        }
    }

    @Override protected void onItemClick(final View v, final int i, final CustomerBean customer) {
        // Row taps do anything only for cached users. A single tap does nothing and a double tap
        // starts a voice contact with the customer's number, name and cid.
        if (UserCache.getInstance().hasUser(customer.getUsername())) {
            // 双击发起语音联系
            mDoubleClickUtil.setOnClickListener(new DoubleClickUtil.IOnClickListener() {
                @Override public void onDoubleClick(View v) {
                    NavigateUtil.startSendVoiceContact(getActivity(), InitMessageDatas.getInstance().getContext(), customer.getUsername(),
                            customer.getName(), customer.getCid());
                }

                @Override public void onSignalClick(View v) {
                }
            }, v);
        }
    }

    @Override protected LocalizeHelper setLocalizeHelper() {
        return new LocalizeHelper();
    }

    @Override protected void onResumeData() {
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Override public void onCreateBottomMenu(Menu menu) {

    }

    @Override public void onPrepareBottomMenu(Menu menu) {
        // The only bottom-menu item; its string resource id is also the item id checked in
        // onBottomMenuItemSelected.
        menu.add(1, R.string.people_quicksearch_name, Menu.NONE, R.string.people_quicksearch_name)
                .setIcon(ResourceUtil.getDrawableById(R.drawable.wc_people_close_localpanel)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override public boolean onBottomMenuItemSelected(MenuItem panelItem, MenuItem realItem) {
        int id = panelItem.getItemId();
        // The second argument's id takes precedence when it is non-null.
        if (realItem != null) {
            id = realItem.getItemId();
        }
        if (id == R.string.people_quicksearch_name) {
            onLocalizeButtonClicked();
        }
        // Always reports the item as handled.
        return true;
    }
}
