/*
 * Shows one customer's detail card, or a wechatFunsBean record when there is no customer, as a
 * column of rows inside detailContainer, with a fixed bar of action buttons below.
 * refreshDetailItems clears the column and rebuilds it from the current beans. Most rows then
 * start their own request, and the callback writes a count or a name into a view held in a field.
 * loadCustomerInfo fetches the customer again by username and rebuilds; EventBus ids and tags
 * cause either a full rebuild or a reload of a single count. Rows and buttons open picker screens
 * with request codes, and onActivityResult uses those codes to update the customer or
 * wechatFunsBean record, open a follow-up screen, or merge the wechatFunsBean record with a
 * colleague or a customer.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.inoutstock.beans.IntentSendBean;
import com.ralrimex.util.ApkUtils;
import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsBeans;
import com.ralrimex.workgroup.base.IFragmentRefeash;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.NursingBean;
import com.ralrimex.workgroup.baselibrary.beans.RawContactBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.dao.ContactDao;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import com.ralrimex.workgroup.baselibrary.view.UrlVoiceSeekBar;
import com.ralrimex.workgroup.beans.ConsumerMemoBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.ServiceAccountBean;
import com.ralrimex.workgroup.beans.VenditionAccountBean;
import com.ralrimex.workgroup.beans.PagedQuery;
import com.ralrimex.workgroup.customer.activity.CustomerDetailActivity;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.DetailViewUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberAdsUtils;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.workgroup.utils.Utils;
import com.ralrimex.workgroup.views.PartialScrollView;
import com.ralrimex.workgroup.zeroDetails.utrls.StringUtils;
import com.ralrimex.wq.message.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;
import debug.MainApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Serves IFragmentRefeash through refreashView and PartialScrollView.IPartialScrollViewAdapter
 * through isReadyForPull. The EventBus subscription is opened in initDataWhenOnCreate and closed
 * in onDestroy, so it lasts as long as the fragment, not its view hierarchy. Both
 * onEventMainThread overloads can therefore run before onCreateView or after onDestroyView. That
 * is why they check their target view fields for null first.
 */
public class CustomerDetailFragment extends BaseFragment implements IFragmentRefeash, PartialScrollView.IPartialScrollViewAdapter {

    /**
     * A literal copy of the fully qualified class name. It does not follow a rename or a package
     * move, so anything that looks the fragment up by this string must be kept in step by hand.
     */
    public static final String CLASS_NAME = "com.ralrimex.workgroup.customer.fragment.CustomerDetailFragment";
    private View rootView;
    /**
     * The scrolling root looked up in onCreateView. isReadyForPull reads its vertical offset and
     * reports not ready while this field is still null.
     */
    ViewGroup scrollContainer;
    /**
     * Parent of every dynamic row. refreshDetailItems empties it before adding rows again, so rows
     * are recreated on each refresh rather than updated in place. Any view field below that points
     * into it is reassigned by the row that owns it.
     */
    private LinearLayout detailContainer;
    private CompanyBean companyBean;
    /**
     * Replaced by setCustomer when given a non-null bean, and by the first record loadCustomerInfo
     * receives. It never goes back to null once set. While it is null, only the wechatFunsBean
     * data is shown and most rows skip both their click handler and their request.
     */
    private CustomerBean customerBean;
    private WechatFunsBeans wechatFunsBean;
    /**
     * Holds only a sid, copied from customerBean in initDataWhenOnCreate and loadCustomerInfo. It
     * is passed to navigation calls and used as the store id for the service and nursing queries,
     * so it must be updated again whenever customerBean changes.
     */
    private StoreBean storeBean;
    /**
     * The memo list from the last memo query, sorted ascending by time text so the newest entry is
     * last. Each query replaces it with the server list or with a new empty list.
     */
    private List<ConsumerMemoBean> memos;
    /**
     * The memo card currently in detailContainer. setupMemoRecordView replaces it on each refresh,
     * and event 211 rebinds it through bindMemoView. It stays null until the first successful
     * refresh.
     */
    private View memoRecordView;
    /**
     * The value views below are kept in fields so that asynchronous callbacks and the EventBus tag
     * handler can write into them after inflation. Each one is assigned when its row is built and
     * stays null until then. beauticianView is shared: the belong row for common members and the
     * beautician row for everyone else both assign it.
     */
    private TextView beauticianView;
    private TextView adviserView;
    private TextView saleRecordCountView;
    private TextView totalView;
    private TextView unconsumedCountView;
    private TextView nursingCountView;
    private TextView bespokeCountView;
    private TextView balanceValueView;
    /**
     * Set when the message icon is tapped and read in onActivityResult for request 1564. This lets
     * the customer's number survive the round trip to the template picker and become the SMS
     * recipient.
     */
    private String smsPhone;
    private String adviser;
    private String beautician;

    /**
     * Kept as a field so that the merge result callbacks in onActivityResult can hide the icon
     * after a successful merge.
     */
    ImageView mergeIcon;
    private TextView beauticianRightView;
    private LinearLayout beauticianImgLayout;
    private TextView adviserRightView;
    private LinearLayout adviserImgLayout;
    /**
     * Read from the isFirstMsg argument and defaulting to true. When it is false, every contact
     * action (dial, text, message, chat and the four add-account links) calls
     * InitDataUtil.PayByBanner instead of acting. It also switches the contact PagedQuery page
     * from 0 to 8.
     */
    private boolean firstMsg = true;
    Unbinder unbinder ;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        companyBean = (CompanyBean) args.getSerializable("companyBean");
        customerBean = (CustomerBean) args.getSerializable("CustomerBean");
        wechatFunsBean = (WechatFunsBeans) args.getSerializable("wechatfuns");
        firstMsg = args.getBoolean("isFirstMsg", true);


        storeBean = new StoreBean();
        if (customerBean != null)
            storeBean.setSid(customerBean.getSid());

        // Registering here rather than in onCreateView means events are delivered while the
        // fragment exists, including before its views are built. Each matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Called by EventBus on the main thread. Id 211 is posted by saveVoiceMemo after a successful
     * insert and rebinds only the memo card. Id 250 fetches the whole customer again. Every other
     * id is ignored here, including 100, 230 and 233, which this class posts itself.
     */
    public void onEventMainThread(EventBusBean bean) {
        if (bean.getId() == 211) {
            // bindMemoView returns at once for a null view, so a 211 event that arrives before the
            // first refresh does nothing.
            bindMemoView(memoRecordView);
        } else if (bean.getId() == 250) {
            loadCustomerInfo();
        }
    }

    /**
     * Each tag reloads one count by repeating the request that the row's setup method makes, but
     * only once that row's value view exists. The two sale tags instead fetch the whole customer
     * again, which rebuilds every row. tag must be non-null because equals is called on it.
     */
    public void onEventMainThread(String tag) {
        if (tag.equals("refresh_consumer_unuse_card")) {
            if(unconsumedCountView!=null&&customerBean!=null&&!TextUtils.isEmpty(customerBean.getUsername())) {
                // A one-element array so the anonymous callback can change it. It starts as an
                // empty string, so += appends the count as text: a list of 3 items gives "3". That
                // String is then passed to setText as a CharSequence.
                final String[] counter = {""};
                addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerService(companyBean.getCid(), storeBean.getSid(), customerBean.getUsername(), false, new IInterFace.ISelectServiceAccountListener() {
                    @Override
                    public void getResult(List<ServiceAccountBean> list) {
                        // A null list is treated as empty, so the view shows "0" instead of
                        // throwing on size().
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        counter[0] += list.size();
                        // isCheckPay with mode 2 decides, per sid, whether the real number or the
                        // "***" mask is shown. It is evaluated when the response arrives, so a
                        // change in access between request and response takes effect.
                        if (InitDataUtil.getInstance().isCheckPay(getActivity(), 2, customerBean.getSid(), null)) {
                            unconsumedCountView.setText(counter[0]);
                        } else {
                            unconsumedCountView.setText("***");
                        }

                    }
                }));
            }
        } else if (tag.equals("refresh_consumer_nurisng")) {
            // Unlike the branch above, the nursing reload does not require a non-empty username
            // before sending the request.
            if (nursingCountView != null && customerBean != null) {
                addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerNursing(companyBean.getCid(), storeBean.getSid(), customerBean.getUsername(), false, new IInterFace.ISelectConsumerNursingListener() {
                    @Override
                    public void getResult(List<NursingBean> list) {
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        if (InitDataUtil.getInstance().isCheckPay(getActivity(), 2, customerBean.getSid(), null)) {

                            nursingCountView.setText(list.size() + "");
                        } else {
                            nursingCountView.setText("***");
                        }
                    }
                }));

            }
        } else if (tag.equals("refresh_besoke_list")) {
            if (bespokeCountView != null && customerBean != null) {
                // Passes customerBean's sid directly, where the other count queries use
                // storeBean's. Both hold the same value after loadCustomerInfo has run.
                addHttpHandler(LogicHttpImpl.create(getActivity()).selectBespokingByConsumer(companyBean.getCid(), customerBean.getSid(), customerBean.getUsername(), null, false, new IInterFace.BespokingLisenter() {
                    @Override
                    public void getResult(List<BespokingBean> list) {
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        if (InitDataUtil.getInstance().isCheckPay(getActivity(), 2, customerBean.getSid(), null)) {

                            bespokeCountView.setText(list.size() + "");
                        } else {
                            bespokeCountView.setText("***");
                        }
                    }
                }));

            }
        } else if (tag.equals("refresh_consumervedition_list")||tag.equals("refresh_sale_list")) {
            // Sale changes can affect the balance and the sales rows together, so the whole
            // customer is reloaded and rebuilt rather than a single count.
            loadCustomerInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_customer_detail_fragment_layout, container, false);
        scrollContainer = (ViewGroup) rootView.findViewById(R.id.people_profile_detail_information_root);
        detailContainer = (LinearLayout) rootView.findViewById(R.id.detail_dynamic);
        unbinder=ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }

        setCustomer(customerBean);
        loadCustomerInfo();
    }


    /**
     * Needs a customer with a non-empty username. The server's first record replaces customerBean,
     * storeBean's sid is updated, and refreshDetailItems redraws, so the row requests it starts
     * use the new store. A null or empty result leaves the current rows untouched. Without a
     * username no request is sent, whether or not wechatFunsBean is set.
     */
    private void loadCustomerInfo() {
        if(customerBean!=null&&!TextUtils.isEmpty(customerBean.getUsername())) {
            addHttpHandler(LogicHttpImpl.create(getActivity()).qureyCustomerInfoByUsername(companyBean.getCid(), customerBean.getUsername(), false, new IInterFace.ICustomerListener() {
                @Override
                public void getResult(List<CustomerBean> list) {
                    if (list != null && list.size() > 0) {
                        // When a username matches several records, only the first is used.
                        customerBean = list.get(0);
                        storeBean.setSid(customerBean.getSid());
                        refreshDetailItems();
                    }
                }
            }));
        }else if(wechatFunsBean==null){
            return;
        }
    }

    /**
     * A null argument keeps the current bean but still redraws, so refreashView(null) works as a
     * plain re-render of the existing data.
     */
    public void setCustomer(CustomerBean newCustomer) {
        if (newCustomer != null) {
            customerBean = newCustomer;
        }

        refreshDetailItems();
    }

    /**
     * Returns and leaves the old rows when neither bean exists. Otherwise it clears the column and
     * adds rows in a fixed order: contact, balance and sales; then either five staff-side rows or
     * the single belong row, depending on isCommon; then archive and memo. Row callbacks read the
     * view fields only when they run, so a response from an earlier build writes into whichever
     * row the latest build stored in that field.
     */
    private void refreshDetailItems() {
        if (customerBean == null && wechatFunsBean == null) {
            return;
        }
        if (customerBean == null && wechatFunsBean != null) {
            adviser = wechatFunsBean.getAdviser();
            beautician = wechatFunsBean.getBeautician();

        } else if (customerBean != null) {
            adviser = customerBean.getAdviser();
            beautician = customerBean.getBeautician();
        }

        // Clearing happens before the access check, so a user without access sees only the hint
        // and none of the previously drawn rows.
        detailContainer.removeAllViews();
        boolean canManagerCustomer = PersonInfoManager.getInstance().isCustomerManager(customerBean);
        AuthorityBean authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(201);
        // The access check applies only when a customer is present; a screen with only
        // wechatFunsBean always gets the full rows. Authority entry 201, or isCustomerManager
        // returning true for this customer, lets the user through.
        if (customerBean != null && authorityBean == null && !canManagerCustomer) {//无权限
            View noRecordView = createNoRecordView(detailContainer);
            TextView nameView = (TextView) noRecordView.findViewById(R.id.no_record_textview);
            nameView.setText(R.string.no_authroty);
            return;
        }
        setupContactView();
        setupBalanceItem();
        setupSalesItem();
        // Common members get the belong row and everyone else gets the beautician row, never both.
        // So beauticianView, and request code 1111 in onActivityResult, serve whichever of the two
        // rows was built.
        if (!PersonInfoManager.getInstance().isCommon()) {
            setupNursingItem();
            setupUnconsumedItem();
            setupBespokeItem();
            setupBeauticianItem();
            setupAdviserItem();
        } else {
            //若是普通会员登录需要显示归属员工
            setupBelongItem();
        }

        // 创建档案
        setupArchiveItem();
        //备注
        setupMemoRecordView();

        // Runs last and works on the fixed bottom bar in rootView rather than on detailContainer,
        // so it only relabels and rewires the buttons that already exist.
        setupActionButtons();
    }


    /**
     * Shows the staff member the customer belongs to and resolves the name in three steps: the
     * stored belongname, then the MemberCache entry for the belong id, then a server query whose
     * callback sets the text later. With none of these, the value view keeps its layout default.
     * The local beauticianImgLayout hides the field of the same name, so this row never assigns
     * that field.
     */
    private void setupBelongItem() {
        View belongItem = ItemViewInflater.inflateDetailItem(detailContainer);
        final TextView nameView = (TextView) belongItem.findViewById(R.id.name_item);
        final LinearLayout beauticianImgLayout = (LinearLayout) belongItem.findViewById(R.id.item_img_layout);
        ImageView rightImgView = (ImageView) belongItem.findViewById(R.id.item_right_img);
        beauticianView = (TextView) belongItem.findViewById(R.id.value_item2);
        ViewUtil.show(beauticianView);
        nameView.setText("归属员工");
        belongItem.setFocusable(false);

        AuthorityBean authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(202);
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        // getMemberBean must return a member here because getRid is called on it unconditionally.
        // Rid "1", rid "2" or holding authority entry 202 gets a click handler; everyone else gets
        // a row without one.
        if ("1".equals(memberBean.getRid()) || "2".equals(memberBean.getRid()) || authorityBean != null) {
            belongItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String sid = null;
                    if (customerBean != null) {
                        sid = customerBean.getSid();
                    }
                    // The picker receives the customer's sid, or else wechatFunsBean's sid, or
                    // null when neither has one.
                    if (TextUtils.isEmpty(sid)) {
                        if (wechatFunsBean != null)
                            sid = wechatFunsBean.getSid();
                    }
                    // Request 1111 returns a memberbean. For common members, onActivityResult
                    // saves it as the customer's belong and belongname.
                    NavigateUtil.startSingleChoiceMemberListActivity(CustomerDetailFragment.this.getActivity(), 1111, sid, null);
                }
            });
        }
        TextView rightView = (TextView) belongItem.findViewById(R.id.value_item);
        rightView.setVisibility(View.GONE);
        beauticianView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        ViewUtil.show(beauticianView);
        // A stored belongname wins over a lookup, so a name saved with the record is shown even
        // when the cache holds a different name for the same id.
        if (customerBean != null && !TextUtils.isEmpty(customerBean.getBelongname())) {
            beauticianView.setText(customerBean.getBelongname());
        } else if (customerBean != null && !TextUtils.isEmpty(customerBean.getBelong())) {
            MemberBean memo = MemberCache.getInstance().getMemberBean(customerBean.getBelong());
            if (memo != null) {
                beauticianView.setText(memo.getName());

            } else {
                // The query is sent with the signed-in company from companyBean. Its callback sets
                // the name only when at least one member comes back.
                addHttpHandler(LogicHttpImpl.create(getActivity()).QueryWorkGroupUserInfo(customerBean.getBelong(), companyBean.getCid(), false, new IInterFace.IQueryMemberBeanLisenter() {
                    @Override
                    public void getResult(List<MemberBean> list) {
                        if (list != null && list.size() > 0) {
                            MemberBean memo = list.get(0);
                            beauticianView.setText(memo.getName());
                        }
                    }
                }));
            }
        }
        // The image layout is hidden and the right image shown after the lookup has started, so
        // this row ends with the same visibility whichever branch supplied the name.
        beauticianImgLayout.setVisibility(View.GONE);
        rightImgView.setVisibility(View.VISIBLE);
    }


    /**
     * Builds the sales-record row. Its count leaves out records whose sellcode starts with "VO" or
     * "AC", which setupBalanceItem counts instead. Without a customer the row is drawn but gets no
     * click handler and sends no request. A tap is gated by isCheckPay mode 0 and opens the trade
     * record list with type "SA".
     */
    private void setupSalesItem() {
        View salesItem = ItemViewInflater.inflateDetailItem(detailContainer);
        final TextView nameView = (TextView) salesItem.findViewById(R.id.name_item);
        ImageView rightImgView = (ImageView) salesItem.findViewById(R.id.item_right_img);
        nameView.setText("销售记录");
        rightImgView.setVisibility(View.VISIBLE);
        salesItem.setFocusable(false);
        TextView rightView = (TextView) salesItem.findViewById(R.id.value_item);
        saleRecordCountView = (TextView) salesItem.findViewById(R.id.value_item2);
        rightView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        ViewUtil.hide(rightView);
        ViewUtil.show(saleRecordCountView);
        if (customerBean == null) {
            return;
        }
        salesItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InitDataUtil.getInstance().isCheckPay(getActivity(), 0, customerBean.getSid(), null)) {

                    NavigateUtil.startCustomerTradeRecordActivity(CustomerDetailFragment.this.getActivity(), customerBean, "SA");
                }
            }
        });
        // Queried with the customer's own cid rather than companyBean's, and with the two
        // arguments after the cid passed as null.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectVenditionAccount(customerBean.getCid(), null,
                null, customerBean.getSid(), customerBean.getUsername(),
                false, new IInterFace.VenditionAccountLisenter() {

                    @Override
                    public void getResult(List<VenditionAccountBean> venditionAccountBeen) {
                        if (venditionAccountBeen != null && venditionAccountBeen.size() > 0) {
                            // Removes items while walking the list by index, stepping i back after
                            // each removal so the item that moves into slot i is still checked.
                            // Example: [SA1, VO2, AC3, SA4]. At i=1, VO2 is removed and i returns
                            // to 0, then 1. AC3, now at index 1, is removed the same way. The list
                            // ends as [SA1, SA4] and the row shows 2.
                            for (int i = 0; i < venditionAccountBeen.size(); i++) {
                                VenditionAccountBean bean = venditionAccountBeen.get(i);
                                String code = "";
                                String sellcode = bean.getSellcode();
                                // A null sellcode, or one shorter than two characters, compares as
                                // the empty string and so is kept and counted.
                                if (sellcode != null && sellcode.length() >= 2) {
                                    code = sellcode.substring(0, 2);
                                }
                                if ("VO".equals(code) || "AC".equals(code)) {
                                    venditionAccountBeen.remove(i);
                                    i--;

                                }
                            }
                            // The filtered size is shown only with mode-2 access. Without it the
                            // mask is shown, even though the request has already been made.
                            if (InitDataUtil.getInstance().isCheckPay(getActivity(), 2, customerBean.getSid(), null)) {

                                saleRecordCountView.setText(venditionAccountBeen.size() + "");
                            } else {
                                saleRecordCountView.setText("***");
                            }

                        } else {
                            // A null or empty response shows 0 under the same masking rule.
                            if (InitDataUtil.getInstance().isCheckPay(getActivity(), 2, customerBean.getSid(), null)) {

                                saleRecordCountView.setText("0");
                            } else {
                                saleRecordCountView.setText("***");
                            }
                        }
                    }
                }));
    }

    /**
     * The two menu entries use their own string resource ids as item ids, so onMenuItemSelected
     * can compare getItemId with R.string values directly. The sale entry sends request 1116, the
     * same code as the common member's left button, so both end in the sale confirmation branch of
     * onActivityResult.
     */
    private void showActionPopup(View anchor) {
        PopupMenu actionMenu = new PopupMenu(getActivity());
        actionMenu.setOrangeTheme(false);
        actionMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                menu.add(0, R.string.open_sale, 0, R.string.open_sale);
                menu.add(0, R.string.open_recharge, 0, R.string.open_recharge);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem clickMenuItem) {
                final int itemId = item.getItemId();
                PersonInfoManager.getInstance().getStoreBeans();
                // customerBean is read when the item is chosen, not when the menu is built. The
                // popup is only reachable from a listener attached while a customer exists.
                if (itemId == R.string.open_sale) {
                    NavigateUtil.startChoiceUnusedCard(CustomerDetailFragment.this.getActivity(),
                            customerBean.getUsername(), storeBean, 1116);
                } else if (itemId == R.string.open_recharge) {
                    NavigateUtil.startCustomerVOCardActivity(getActivity(), customerBean);
                }
                // Returns true for any item, including ones that match neither entry.
                return true;
            }
        });
        // Anchor, arrow direction and auto-popup are all set before show, so the menu appears next
        // to the tapped button.
        actionMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Left_Down);
        actionMenu.setView(anchor);
        actionMenu.setAutoPopup(false);
        actionMenu.show();
    }

    /**
     * Works on four buttons found in rootView, outside detailContainer, so refreshes never
     * recreate them; only their labels, visibility and listeners are set again. Staff users get
     * four labels. Common members get two relabelled buttons, and the right and last layouts are
     * hidden. Listeners are attached only when there is a customer.
     */
    private void setupActionButtons() {
        TextView leftButton = (TextView) rootView.findViewById(R.id.button_left);
        TextView centerButton = (TextView) rootView.findViewById(R.id.button_center);
        TextView rightButton = (TextView) rootView.findViewById(R.id.button_right);
        TextView lastButton = (TextView) rootView.findViewById(com.ralrimex.inoutstock.R.id.button_last);
        leftButton.setText("预约");
        centerButton.setText("开耗卡单");
        rightButton.setText("护理记录");
        lastButton.setText("销售充值");
        if (PersonInfoManager.getInstance().isCommon()) {
            leftButton.setText("开销售单");
            centerButton.setText("充值开卡");
            rootView.findViewById(com.zenralia.phone.R.id.right_layout).setVisibility(View.GONE);
            rootView.findViewById(com.ralrimex.inoutstock.R.id.last_layout).setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
            lastButton.setVisibility(View.GONE);
        }
        // Without a customer the labels and visibility are still set, but no listener is attached
        // by this call.
        if (customerBean == null) {
            return;
        }
        lastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showActionPopup(view);
            }
        });
        // Each button goes to startChoiceUnusedCard with its own request code: 1113 for the left
        // button for staff, 1116 for common members, 1114 for the centre button for staff, and
        // 1115 for the right button. onActivityResult chooses the next screen from that code.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // isCommon is checked at tap time, so the branch follows the signed-in role when
                // the button is pressed, not when it was wired.
                if (PersonInfoManager.getInstance().isCommon()) {
                    NavigateUtil.startChoiceUnusedCard(CustomerDetailFragment.this.getActivity(),
                            customerBean.getUsername(), storeBean, 1116);
                } else {
                    NavigateUtil.startChoiceUnusedCard(CustomerDetailFragment.this.getActivity(),
                            customerBean.getUsername(), storeBean, 1113);
                }
            }
        });

        centerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For common members the centre button skips the card picker and opens the card
                // top-up screen directly with the customer.
                if (PersonInfoManager.getInstance().isCommon()) {
                    NavigateUtil.startCustomerVOCardActivity(getActivity(), customerBean);
                } else {
                    NavigateUtil.startChoiceUnusedCard(CustomerDetailFragment.this.getActivity(),
                            customerBean.getUsername(), storeBean, 1114);
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigateUtil.startChoiceUnusedCard(CustomerDetailFragment.this.getActivity(),
                        customerBean.getUsername(), storeBean, 1115);
            }
        });
    }

    /**
     * Rebinds an existing memo card in place for event 211. It resets margins, title, visibility
     * and listeners, then reloads memos and shows the newest. customerBean must be non-null
     * because its getters are called without a check. voiceRecordTime is looked up on
     * memoRecordView, which is the same view as memoView on the event path.
     */
    private void bindMemoView(View memoView) {
        if (memoView == null) return;

        LinearLayout.LayoutParams viewParams = (LinearLayout.LayoutParams) memoView.getLayoutParams();
        // computeDimension converts the value 20 before it is used as the left, right and bottom
        // margin. The top margin is 0. These are the same values setupMemoRecordView applies, so a
        // rebound card keeps its spacing.
        int margin = CustomViewUtil.computeDimension(mApplicationContext, 20);
        viewParams.setMargins(margin, 0, margin, margin);
        memoView.setLayoutParams(viewParams);

        TextView titleView = (TextView) memoView.findViewById(R.id.titel);
        titleView.setText(ResourceUtil.getStringById(R.string.customer_memo));

        final RelativeLayout guideLayout = (RelativeLayout) memoView.findViewById(R.id.guide_layout);
        final LinearLayout textRecordLayout = (LinearLayout) memoView.findViewById(R.id.text_record_content_layout);
        final LinearLayout voiceRecordLayout = (LinearLayout) memoView.findViewById(R.id.voice_record_content_layout);
        final LinearLayout imageRecordLayout = (LinearLayout) memoView.findViewById(R.id.image_record_content_layout);
        final ImageView imageRecordView = (ImageView) memoView.findViewById(R.id.image_record_view);

        final MarqueeControllableTextView textRecordContent = (MarqueeControllableTextView) memoView.findViewById(R.id.text_record_cotent);
        final PlayVoiceView playVoiceView = (PlayVoiceView) memoView.findViewById(R.id.play_voice);
        playVoiceView.setVisibility(View.VISIBLE);
        textRecordContent.setControllable(true);
        // All three content layouts start hidden, and at most one is shown once memos arrive. A
        // memotype other than empty, "1", "2" or "3" leaves all three hidden, and a slow response
        // leaves only the title showing.
        textRecordLayout.setVisibility(View.GONE);
        voiceRecordLayout.setVisibility(View.GONE);
        imageRecordLayout.setVisibility(View.GONE);
        memoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigateUtil.startCustomerMemoActivity(getActivity(), customerBean);
            }
        });
        playVoiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records under the customer's username. A non-empty URL from the dialog is saved
                // as a type-2 memo whose memo text is the recorded length.
                RecordVoiceUtil.StartRecordNeedTime(getActivity(), customerBean.getUsername(), new RecordDiallog.RecordLisenter() {
                    @Override
                    public void getResult(String url, long time) {
                        if (!TextUtils.isEmpty(url)) {
                            saveVoiceMemo(url, String.valueOf(time));
                        }
                    }
                });
            }
        });

        final UrlVoiceSeekBar voiceRecordSeekBar = (UrlVoiceSeekBar) memoView.findViewById(R.id.voice_record_seekbar);
        final TextView voiceRecordTime = (TextView) memoRecordView.findViewById(com.zenralia.phone.R.id.voice_record_time);
        voiceRecordSeekBar.setMinimumWidth(100);

        // Sends the customer's cid and sid rather than companyBean's. The callback decides what
        // the card shows.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerMemo(customerBean.getCid(), customerBean.getSid(), customerBean.getUsername(), false, new IInterFace.ISelectConsumerMemoLisenter() {
            @Override
            public void getResult(List<ConsumerMemoBean> list) {
                if (list != null && list.size() > 0) {
                    memos = list;
                    List<ConsumerMemoBean> voicememos = new ArrayList<>();
                    for (ConsumerMemoBean memo : list) {
                        if ("2".equals(memo.getMemotype())) {
                            voicememos.add(memo);
                        }
                    }
                } else {
                    memos = new ArrayList<>();
                }

                // The sort orders by the time text, so it is chronological only while every time
                // string has the same fixed-width layout, such as the one saveVoiceMemo writes.
                Collections.sort(memos, new MemoTimeComparator());
                showLatestMemo();
            }

            private void showLatestMemo() {
                if (memos != null && memos.size() > 0) {
                    // After the ascending sort, the last element is the newest memo, and only that
                    // one is displayed.
                    ConsumerMemoBean memo = memos.get(memos.size() - 1);
                    // A null memo or an empty memotype shows the text layout, with whatever text
                    // it already holds, rather than leaving the card blank.
                    if (memo == null || TextUtils.isEmpty(memo.getMemotype())) {
                        textRecordLayout.setVisibility(View.VISIBLE);
                        textRecordContent.setGravity(Gravity.LEFT);
                        voiceRecordLayout.setVisibility(View.GONE);
                        imageRecordLayout.setVisibility(View.GONE);
                    } else {
                        if (memo.getMemotype().equals("1")) {
                            textRecordContent.setText(memo.getMemo());
                            ViewUtil.setTextViewSize(getActivity(), textRecordContent, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_B);
                            textRecordLayout.setVisibility(View.VISIBLE);
                            voiceRecordLayout.setVisibility(View.GONE);
                            imageRecordLayout.setVisibility(View.GONE);
                        } else if (memo.getMemotype().equals("2")) {
                            textRecordLayout.setVisibility(View.GONE);
                            voiceRecordLayout.setVisibility(View.VISIBLE);
                            imageRecordLayout.setVisibility(View.GONE);
                            voiceRecordSeekBar.setUrlPath(memo.getMemourl());
                            // For a voice memo, the memo field holds the length, which becomes the
                            // Date value in milliseconds. An empty field becomes "1000". Text that
                            // fails to parse, or a value of 0, also ends at 1000, which is one
                            // second.
                            if (TextUtils.isEmpty(memo.getMemo())) {
                                memo.setMemo("1000");
                            }
                            long timecount = 0;
                            try {
                                timecount = Long.valueOf(memo.getMemo());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            if (timecount == 0) {
                                timecount = 1000;
                            }
                            // The length is turned into a Date and formatted with the mm′ss″
                            // pattern, so it reads as minutes and seconds. For 125000 this gives
                            // 02′05″ in a time zone with a whole-hour offset.
                            String time = DateUtil.getDateString(new Date(timecount), "mm′ss″");
                            // Trims by length. 5000 gives 00′05″ cut to 5″. 45000 keeps the last 3
                            // characters, 45″. 125000 keeps the last 5, 2′05″. 10000 itself
                            // satisfies neither bound and shows 00′10″ in full.
                            if (timecount < 10000) {
                                voiceRecordTime.setText(time.subSequence(time.length() - 2, time.length()));
                            } else if (timecount > 10000 && timecount < 600000) {
                                voiceRecordTime.setText(time.subSequence(time.length() - (timecount < 60000 ? 3 : 5), time.length()));
                            } else {
                                voiceRecordTime.setText(time);
                            }
                        } else if (memo.getMemotype().equals("3")) {
                            textRecordLayout.setVisibility(View.GONE);
                            voiceRecordLayout.setVisibility(View.GONE);
                            imageRecordLayout.setVisibility(View.VISIBLE);
                            // xUtils loads the memo URL into the image view. The call returns
                            // before the image has arrived.
                            x.image().bind(imageRecordView, memo.getMemourl());
                        }
                    }
                } else {
                    // An empty or missing result resets memos to a new list and shows the text
                    // layout, so the card never keeps content from a previous customer's memo.
                    memos = new ArrayList<>();
                    textRecordLayout.setVisibility(View.VISIBLE);
                    textRecordContent.setGravity(Gravity.LEFT);
                    voiceRecordLayout.setVisibility(View.GONE);
                    imageRecordLayout.setVisibility(View.GONE);
                }
            }
        }));


    }

    /**
     * Adds the memo card as the last row and stores it in memoRecordView so that event 211 can
     * rebind it. It repeats the display logic of bindMemoView, so the two must be changed together
     * or a refreshed card and a rebound card will show memos differently. Listeners and the query
     * need a customer; the card tap and the query also need a non-empty username.
     */
    private void setupMemoRecordView() {
        // 创建备注
        memoRecordView = ItemViewInflater.inflateMemoItem(detailContainer);
        LinearLayout.LayoutParams viewParams = (LinearLayout.LayoutParams) memoRecordView.getLayoutParams();
        int margin = CustomViewUtil.computeDimension(mApplicationContext, 20);
        viewParams.setMargins(margin, 0, margin, margin);
        memoRecordView.setLayoutParams(viewParams);

        TextView titleView = (TextView) memoRecordView.findViewById(R.id.titel);
        titleView.setText(ResourceUtil.getStringById(R.string.customer_memo));

        final RelativeLayout guideLayout = (RelativeLayout) memoRecordView.findViewById(R.id.guide_layout);
        final LinearLayout textRecordLayout = (LinearLayout) memoRecordView.findViewById(R.id.text_record_content_layout);
        final LinearLayout voiceRecordLayout = (LinearLayout) memoRecordView.findViewById(R.id.voice_record_content_layout);
        final LinearLayout imageRecordLayout = (LinearLayout) memoRecordView.findViewById(R.id.image_record_content_layout);
        final ImageView imageRecordView = (ImageView) memoRecordView.findViewById(R.id.image_record_view);

        final MarqueeControllableTextView textRecordContent = (MarqueeControllableTextView) memoRecordView.findViewById(R.id.text_record_cotent);
        final PlayVoiceView playVoiceView = (PlayVoiceView) memoRecordView.findViewById(R.id.play_voice);
        playVoiceView.setVisibility(View.VISIBLE);
        textRecordContent.setControllable(true);
        textRecordLayout.setVisibility(View.GONE);
        voiceRecordLayout.setVisibility(View.GONE);
        imageRecordLayout.setVisibility(View.GONE);
        // Layout, title and hidden content are set before this return, so a screen without a
        // customer still gets an empty memo card in place.
        if (customerBean == null) {
            return;
        }
        memoRecordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(customerBean.getUsername())) {
                    NavigateUtil.startCustomerMemoActivity(getActivity(), customerBean);
                }
            }
        });
        // The voice button does not check the username, so recording is offered even when the card
        // tap and the memo query are skipped.
        playVoiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecordVoiceUtil.StartRecordNeedTime(getActivity(), customerBean.getUsername(), new RecordDiallog.RecordLisenter() {
                    @Override
                    public void getResult(String url, long time) {
                        if (!TextUtils.isEmpty(url)) {
                            saveVoiceMemo(url, String.valueOf(time));
                        }
                    }
                });
            }
        });

        // Both views are final so the query callback below can fill them. The seek bar's minimum
        // width is set before any URL is assigned.
        final UrlVoiceSeekBar voiceRecordSeekBar = (UrlVoiceSeekBar) memoRecordView.findViewById(R.id.voice_record_seekbar);
        final TextView voiceRecordTime = (TextView) memoRecordView.findViewById(com.zenralia.phone.R.id.voice_record_time);
        voiceRecordSeekBar.setMinimumWidth(100);
        if (!TextUtils.isEmpty(customerBean.getUsername())) {
            // The query runs only with a non-empty username. Without one the card keeps its three
            // layouts hidden.
            addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerMemo(customerBean.getCid(), customerBean.getSid(), customerBean.getUsername(), false, new IInterFace.ISelectConsumerMemoLisenter() {
                @Override
                public void getResult(List<ConsumerMemoBean> list) {
                    if (list != null && list.size() > 0) {
                        memos = list;
                        List<ConsumerMemoBean> voicememos = new ArrayList<>();
                        for (ConsumerMemoBean memo : list) {
                            if ("2".equals(memo.getMemotype())) {
                                voicememos.add(memo);
                            }
                        }
                    } else {
                        memos = new ArrayList<>();
                    }

                    // Orders by the time text ascending. A memo whose time is null is compared as
                    // the text "null".
                    Collections.sort(memos, new MemoTimeComparator());
                    showLatestMemo();
                }

                private void showLatestMemo() {
                    if (memos != null && memos.size() > 0) {
                        // The newest memo is last after the sort and is the only one displayed.
                        ConsumerMemoBean memo = memos.get(memos.size() - 1);
                        if (memo == null || TextUtils.isEmpty(memo.getMemotype())) {
                            textRecordLayout.setVisibility(View.VISIBLE);
                            textRecordContent.setGravity(Gravity.LEFT);
                            voiceRecordLayout.setVisibility(View.GONE);
                            imageRecordLayout.setVisibility(View.GONE);
                        } else {
                            if (memo.getMemotype().equals("1")) {
                                textRecordContent.setText(memo.getMemo());
                                ViewUtil.setTextViewSize(getActivity(), textRecordContent, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_B);
                                textRecordLayout.setVisibility(View.VISIBLE);
                                voiceRecordLayout.setVisibility(View.GONE);
                                imageRecordLayout.setVisibility(View.GONE);
                            } else if (memo.getMemotype().equals("2")) {
                                textRecordLayout.setVisibility(View.GONE);
                                voiceRecordLayout.setVisibility(View.VISIBLE);
                                imageRecordLayout.setVisibility(View.GONE);
                                voiceRecordSeekBar.setUrlPath(memo.getMemourl());
                                // The empty-length default is written back into the memo bean, so
                                // memos afterwards holds "1000" for that entry.
                                if (TextUtils.isEmpty(memo.getMemo())) {
                                    memo.setMemo("1000");
                                }
                                long timecount = 0;
                                try {
                                    timecount = Long.valueOf(memo.getMemo());
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                if (timecount == 0) {
                                    timecount = 1000;
                                }
                                // The length in milliseconds becomes an epoch Date so that the
                                // pattern reads it as minutes and seconds; 5000 formats as 00′05″
                                // before trimming.
                                String time = DateUtil.getDateString(new Date(timecount), "mm′ss″");
                                // The shorter the recording, the fewer trailing characters of the
                                // formatted "mm′ss″" text are kept: 2 below 10000, 3 below 60000,
                                // 5 up to 600000. The bounds are strict, so exactly 10000, and
                                // 600000 or more, fall to the last branch and show the full text.
                                if (timecount < 10000) {
                                    voiceRecordTime.setText(time.subSequence(time.length() - 2, time.length()));
                                } else if (timecount > 10000 && timecount < 600000) {
                                    voiceRecordTime.setText(time.subSequence(time.length() - (timecount < 60000 ? 3 : 5), time.length()));
                                } else {
                                    voiceRecordTime.setText(time);
                                }
                            } else if (memo.getMemotype().equals("3")) {
                                textRecordLayout.setVisibility(View.GONE);
                                voiceRecordLayout.setVisibility(View.GONE);
                                imageRecordLayout.setVisibility(View.VISIBLE);
                                // The image is bound asynchronously from memourl. Only this layout
                                // is visible for a type-3 memo.
                                x.image().bind(imageRecordView, memo.getMemourl());
                            }
                        }
                    } else {
                        // With no memos, memos is reset to a new empty list and the plain text
                        // layout is shown with left gravity.
                        memos = new ArrayList<>();
                        textRecordLayout.setVisibility(View.VISIBLE);
                        textRecordContent.setGravity(Gravity.LEFT);
                        voiceRecordLayout.setVisibility(View.GONE);
                        imageRecordLayout.setVisibility(View.GONE);
                    }
                }
            }));
        }
    }

    /**
     * Reuses the memo card layout as the archive row and replaces all margins: 20 on the sides and
     * bottom, and 10 on top, both via computeDimension, overriding the margin
     * inflateMemoItemWithMargin set. The voice button is INVISIBLE rather than GONE, so it keeps
     * its space without showing. A tap opens the profile editor, but only for a customer with a
     * non-empty username.
     */
    private void setupArchiveItem() {
        // 添加档案
        View archiveItem = ItemViewInflater.inflateMemoItemWithMargin(detailContainer);

        LinearLayout.LayoutParams viewParams = (LinearLayout.LayoutParams) archiveItem.getLayoutParams();
        int margin = CustomViewUtil.computeDimension(mApplicationContext, 20);
        viewParams.setMargins(margin, CustomViewUtil.computeDimension(mApplicationContext, 10), margin, margin);
        archiveItem.setLayoutParams(viewParams);

        TextView titleView = (TextView) archiveItem.findViewById(R.id.titel);
        titleView.setText("档案表");

        final RelativeLayout guideLayout = (RelativeLayout) archiveItem.findViewById(R.id.guide_layout);
        final LinearLayout voiceRecordLayout = (LinearLayout) archiveItem.findViewById(R.id.voice_record_content_layout);
        final LinearLayout imageRecordLayout = (LinearLayout) archiveItem.findViewById(R.id.image_record_content_layout);

        final MarqueeControllableTextView textRecordContent = (MarqueeControllableTextView) archiveItem.findViewById(R.id.text_record_cotent);
        final PlayVoiceView playVoiceView = (PlayVoiceView) archiveItem.findViewById(R.id.play_voice);
        playVoiceView.setVisibility(View.INVISIBLE);
        textRecordContent.setControllable(true);
        voiceRecordLayout.setVisibility(View.GONE);
        imageRecordLayout.setVisibility(View.GONE);
        // Without a customer the row is drawn but gets no click handler.
        if (customerBean == null) {
            return;
        }
        archiveItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(customerBean.getUsername())) {
                    NavigateUtil.startAddCustomerProfileActivity(getActivity(), customerBean);
                }
            }
        });
    }

    /**
     * Follows the pattern of setupBeauticianItem for the adviser. The name comes from
     * wechatFunsBean when that bean exists, otherwise from the customer, trying the stored display
     * name, then MemberCache, then a server query. Rid "1", rid "2" or authority entry 202 gets a
     * handler that opens the member picker with request 1012 and filter "5". onActivityResult's
     * 1012 branch then saves the pick.
     */
    private void setupAdviserItem() {
        View adviserItem = ItemViewInflater.inflateDetailItem(detailContainer);
        TextView nameItem = (TextView) adviserItem.findViewById(R.id.name_item);
        adviserImgLayout = (LinearLayout) adviserItem.findViewById(R.id.item_img_layout);
        ImageView rightImg = (ImageView) adviserItem.findViewById(R.id.item_right_img);
        // The bottom divider is hidden on this row.
        adviserItem.findViewById(com.zenralia.phone.R.id.bottom_line).setVisibility(View.GONE);
        nameItem.setText(ResourceUtil.getStringById(R.string.advisor));

        adviserView = (TextView) adviserItem.findViewById(R.id.value_item2);
        ViewUtil.show(adviserView);
        adviserItem.setFocusable(false);

        AuthorityBean authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(202);

        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        // getMemberBean must return a member, since getRid is called on it. Users who do not pass
        // this check get a row with no click handler.
        if ("1".equals(memberBean.getRid()) || "2".equals(memberBean.getRid()) || authorityBean != null) {
            adviserItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String sid = null;
                    if (customerBean != null) {
                        sid = customerBean.getSid();
                    }
                    if (TextUtils.isEmpty(sid)) {
                        if (wechatFunsBean != null)
                            sid = wechatFunsBean.getSid();
                    }
                    NavigateUtil.startSingleChoiceMemberListActivity(CustomerDetailFragment.this.getActivity(), 1012, sid, "5");
                }
            });

        }

        adviserRightView = (TextView) adviserItem.findViewById(R.id.value_item);
        adviserRightView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        ViewUtil.hide(adviserRightView);

        // When wechatFunsBean exists it takes precedence even if customerBean is also set, and the
        // customer's adviser is not consulted.
        if (wechatFunsBean != null) {
            if (!TextUtils.isEmpty(wechatFunsBean.getAdvisername())) {
                adviserView.setText(wechatFunsBean.getAdvisername());

            } else if (!TextUtils.isEmpty(wechatFunsBean.getAdviser())) {

                // A cache hit sets the name at once. A cached member with an empty name leaves the
                // view unchanged rather than falling back to the query.
                MemberBean memo = MemberCache.getInstance().getMemberBean(wechatFunsBean.getAdviser());
                if (memo != null) {
                    if (!TextUtils.isEmpty(memo.getName())) {
                        ResourceUtil.getStringById(R.string.advisor_name, "<font color='" + Color.parseColor("#FFb3a6a0") + "'>" + memo.getName() + "</font>");
                        adviserView.setText(memo.getName());
                    }
                } else {
                    // Sent with the adviser id and companyBean's cid. The callback uses the first
                    // returned member's name.
                    addHttpHandler(LogicHttpImpl.create(getActivity()).QueryWorkGroupUserInfo(wechatFunsBean.getAdviser(), companyBean.getCid(), false, new IInterFace.IQueryMemberBeanLisenter() {
                        @Override
                        public void getResult(List<MemberBean> list) {
                            if (list != null && list.size() > 0) {
                                MemberBean m = list.get(0);
                                String nameHtml = ResourceUtil.getStringById(R.string.advisor_name,
                                        "<font color='" + Color.parseColor("#FFb3a6a0") + "'>" + m.getName()) + "</font>";
                                adviserView.setText(m.getName());
                            }
                        }
                    }));
                }
            }
        } else if (customerBean != null && !TextUtils.isEmpty(customerBean.getAdvisername())) {
            // A stored advisername wins over a lookup by adviser id.
            adviserView.setText(customerBean.getAdvisername());
        } else if (customerBean != null && !TextUtils.isEmpty(customerBean.getAdviser())) {
            MemberBean memo = MemberCache.getInstance().getMemberBean(customerBean.getAdviser());
            if (memo != null) {
                if (!TextUtils.isEmpty(memo.getName())) {
                    ResourceUtil.getStringById(R.string.advisor_name, "<font color='" + Color.parseColor("#FFb3a6a0") + "'>" + memo.getName() + "</font>");
                    adviserView.setText(memo.getName());
                }
            } else {
                addHttpHandler(LogicHttpImpl.create(getActivity()).QueryWorkGroupUserInfo(customerBean.getAdviser(), companyBean.getCid(), false, new IInterFace.IQueryMemberBeanLisenter() {


                    @Override
                    public void getResult(List<MemberBean> list) {
                        if (list != null && list.size() > 0) {
                            MemberBean m = list.get(0);
                            String nameHtml = ResourceUtil.getStringById(R.string.advisor_name,
                                    "<font color='" + Color.parseColor("#FFb3a6a0") + "'>" + m.getName()) + "</font>";
                            adviserView.setText(m.getName());
                        }
                    }
                }));
            }
        }

        // Runs after the lookup has started, so whichever branch supplied the name, the row ends
        // with the image layout and right text hidden and only the right image showing.
        adviserImgLayout.setVisibility(View.GONE);
        adviserRightView.setVisibility(View.GONE);
        rightImg.setVisibility(View.VISIBLE);
        adviserRightView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
    }


    /**
     * Adds the beautician row for users who are not common members. The name lookup uses the same
     * wechatFunsBean-first order as the adviser row. Rid "1", rid "2" or authority entry 202 opens
     * the member picker with request 1111 and filter "4". Rid "5" instead opens the assign-member
     * list, and only when a customer exists. Any other user gets a row with no handler.
     */
    private void setupBeauticianItem() {
        View beauticianItem = ItemViewInflater.inflateDetailItem(detailContainer);
        TextView nameItem = (TextView) beauticianItem.findViewById(R.id.name_item);
        beauticianImgLayout = (LinearLayout) beauticianItem.findViewById(R.id.item_img_layout);
        ImageView rightImg = (ImageView) beauticianItem.findViewById(R.id.item_right_img);

        beauticianView = (TextView) beauticianItem.findViewById(R.id.value_item2);
        ViewUtil.show(beauticianView);
        nameItem.setText(ResourceUtil.getStringById(R.string.beautician));
        beauticianItem.setFocusable(false);

        AuthorityBean authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(202);

        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        if ("1".equals(memberBean.getRid()) || "2".equals(memberBean.getRid()) || authorityBean != null) {
            beauticianItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String sid = null;
                    if (customerBean != null) {
                        sid = customerBean.getSid();
                    }
                    if (TextUtils.isEmpty(sid)) {
                        if (wechatFunsBean != null)
                            sid = wechatFunsBean.getSid();
                    }
                    NavigateUtil.startSingleChoiceMemberListActivity(CustomerDetailFragment.this.getActivity(), 1111, sid, "4");
                }
            });

        } else if ("5".equals(memberBean.getRid())) {
            beauticianItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String sid = null;
                    if (customerBean != null) {
                        sid = customerBean.getSid();
                    }
                    if (TextUtils.isEmpty(sid)) {
                        if (wechatFunsBean != null)
                            sid = wechatFunsBean.getSid();
                    }
                    if (customerBean != null)
                        NavigateUtil.startAssignMemberListActivity(CustomerDetailFragment.this.getActivity(), sid, customerBean, null);
                }
            });
        }
        beauticianRightView = (TextView) beauticianItem.findViewById(R.id.value_item);
        beauticianRightView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        ViewUtil.hide(beauticianRightView);

        // wechatFunsBean's beautician takes precedence over the customer's, in the same way the
        // adviser row prefers wechatFunsBean's adviser.
        if (wechatFunsBean != null) {
            if (!TextUtils.isEmpty(wechatFunsBean.getBeautyname())) {
                beauticianView.setText(wechatFunsBean.getBeautyname());
            } else if (!TextUtils.isEmpty(wechatFunsBean.getBeautician())) {
                MemberBean memo = MemberCache.getInstance().getMemberBean(wechatFunsBean.getBeautician());
                if (memo != null) {
                    beauticianView.setText(memo.getName());

                } else {
                    // Sent with the beautician id and companyBean's cid. A response with no
                    // members leaves the view as it was.
                    addHttpHandler(LogicHttpImpl.create(getActivity()).QueryWorkGroupUserInfo(wechatFunsBean.getBeautician(), companyBean.getCid(), false, new IInterFace.IQueryMemberBeanLisenter() {
                        @Override
                        public void getResult(List<MemberBean> list) {
                            if (list != null && list.size() > 0) {
                                MemberBean memo = list.get(0);
                                beauticianView.setText(memo.getName());
                            }
                        }
                    }));
                }
            }
        } else if (customerBean != null && !TextUtils.isEmpty(customerBean.getBeautyname())) {
            // A stored beautyname is shown without any cache or server lookup.
            beauticianView.setText(customerBean.getBeautyname());
        } else if (customerBean != null && !TextUtils.isEmpty(customerBean.getBeautician())) {
            MemberBean memo = MemberCache.getInstance().getMemberBean(customerBean.getBeautician());
            if (memo != null) {
                beauticianView.setText(memo.getName());

            } else {
                addHttpHandler(LogicHttpImpl.create(getActivity()).QueryWorkGroupUserInfo(customerBean.getBeautician(), companyBean.getCid(), false, new IInterFace.IQueryMemberBeanLisenter() {
                    @Override
                    public void getResult(List<MemberBean> list) {
                        if (list != null && list.size() > 0) {
                            MemberBean memo = list.get(0);
                            beauticianView.setText(memo.getName());
                        }
                    }
                }));
            }
        }
        // Visibility is set last so that all lookup branches end with the same layout.
        // onActivityResult for 1111 changes these views again after an update.
        beauticianImgLayout.setVisibility(View.GONE);
        beauticianRightView.setVisibility(View.GONE);
        rightImg.setVisibility(View.VISIBLE);
        beauticianRightView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
    }

    /**
     * Unlike the other count rows, this one attaches its click handler even without a customer and
     * checks for null when tapped. The count request needs a non-empty username. It is queried
     * with storeBean's sid, so storeBean must already hold the customer's sid.
     */
    private void setupUnconsumedItem() {
        View unconsumedItem = ItemViewInflater.inflateDetailItem(detailContainer);

        final TextView nameView = (TextView) unconsumedItem.findViewById(R.id.name_item);
        ImageView rightImgView = (ImageView) unconsumedItem.findViewById(R.id.item_right_img);
        nameView.setText(ResourceUtil.getStringById(R.string.notconsume));
        rightImgView.setVisibility(View.VISIBLE);
        unconsumedItem.setFocusable(false);
        TextView rightView = (TextView) unconsumedItem.findViewById(R.id.value_item);
        unconsumedCountView = (TextView) unconsumedItem.findViewById(R.id.value_item2);
        unconsumedCountView.setVisibility(View.VISIBLE);
        unconsumedCountView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        rightView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        ViewUtil.hide(rightView);
        unconsumedItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customerBean == null) {
                    return;
                }

                // Mode 0 of isCheckPay gates opening the list, while mode 2 below gates whether
                // the number is displayed.
                if (InitDataUtil.getInstance().isCheckPay(getActivity(), 0, customerBean.getSid(), null)) {
                    NavigateUtil.startConsumerServiceListFragmentActivity(CustomerDetailFragment.this.getActivity(), storeBean, customerBean);
                }
            }
        });


        if(customerBean!=null&&!TextUtils.isEmpty(customerBean.getUsername())) {
            // Uses the same text accumulator as the tag handler, so 0 services give "0", which is
            // set as text.
            final String[] counter = {""};
            addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerService(companyBean.getCid(), storeBean.getSid(), customerBean.getUsername(), false, new IInterFace.ISelectServiceAccountListener() {
                @Override
                public void getResult(List<ServiceAccountBean> list) {
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    counter[0] += list.size();
                    // Evaluated per response. A user without mode-2 access sees "***" even though
                    // the request was made.
                    if (InitDataUtil.getInstance().isCheckPay(getActivity(), 2, customerBean.getSid(), null)) {
                        unconsumedCountView.setText(counter[0]);
                    } else {
                        unconsumedCountView.setText("***");
                    }
                }
            }));
        }
    }

    /**
     * Builds the appointment-count row. Without a customer it is drawn with no click handler and
     * no request. A tap is gated by isCheckPay mode 0 and opens the appointment list with
     * storeBean and the customer.
     */
    private void setupBespokeItem() {
        View bespokeItem = ItemViewInflater.inflateDetailItem(detailContainer);

        final TextView nameView = (TextView) bespokeItem.findViewById(R.id.name_item);
        ImageView rightImgView = (ImageView) bespokeItem.findViewById(R.id.item_right_img);
        nameView.setText("预约记录");
        rightImgView.setVisibility(View.VISIBLE);
        bespokeItem.setFocusable(false);
        TextView rightView = (TextView) bespokeItem.findViewById(R.id.value_item);
        bespokeCountView = (TextView) bespokeItem.findViewById(R.id.value_item2);
        rightView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        ViewUtil.hide(rightView);
        ViewUtil.show(bespokeCountView);
        if (customerBean == null) {
            return;
        }
        bespokeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InitDataUtil.getInstance().isCheckPay(getActivity(), 0, customerBean.getSid(), null)) {
                    NavigateUtil.startPersonBespokeFragmentActivity(CustomerDetailFragment.this.getActivity(), storeBean, customerBean);
                }
            }
        });
        //查询顾客的预约列表
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectBespokingByConsumer(companyBean.getCid(), customerBean.getSid(), customerBean.getUsername(), null, false, new IInterFace.BespokingLisenter() {
            @Override
            public void getResult(List<BespokingBean> list) {
                // A null response counts as zero appointments.
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (InitDataUtil.getInstance().isCheckPay(getActivity(), 2, customerBean.getSid(), null)) {

                    bespokeCountView.setText(list.size() + "");
                } else {
                    bespokeCountView.setText("***");
                }
            }
        }));
    }

    /**
     * Builds the nursing-count row. Like the bespoke row, it needs a customer for its click
     * handler and request, but it sends the username without checking that it is non-empty. The
     * store id comes from storeBean.
     */
    private void setupNursingItem() {
        View nursingItem = ItemViewInflater.inflateDetailItem(detailContainer);

        final TextView nameView = (TextView) nursingItem.findViewById(R.id.name_item);
        ImageView rightImgView = (ImageView) nursingItem.findViewById(R.id.item_right_img);
        nameView.setText("护理记录");
        rightImgView.setVisibility(View.VISIBLE);
        nursingItem.setFocusable(false);
        TextView rightView = (TextView) nursingItem.findViewById(R.id.value_item);
        nursingCountView = (TextView) nursingItem.findViewById(R.id.value_item2);
        rightView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        ViewUtil.hide(rightView);
        ViewUtil.show(nursingCountView);
        if (customerBean == null) {
            return;
        }
        nursingItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InitDataUtil.getInstance().isCheckPay(getActivity(), 0, customerBean.getSid(), null)) {
                    NavigateUtil.startConsumerNursingRecordFragmentActivity(CustomerDetailFragment.this.getActivity(), storeBean, customerBean);
                }
            }
        });

        addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerNursing(companyBean.getCid(), storeBean.getSid(), customerBean.getUsername(), false, new IInterFace.ISelectConsumerNursingListener() {
            @Override
            public void getResult(List<NursingBean> list) {
                // A null response counts as zero nursing records.
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (InitDataUtil.getInstance().isCheckPay(getActivity(), 2, customerBean.getSid(), null)) {

                    nursingCountView.setText(list.size() + "");
                } else {
                    nursingCountView.setText("***");
                }
            }
        }));
    }

    /**
     * Chooses between two displays by customerBean.getRemainder. With no customer, an empty
     * remainder, or a remainder at or below 0, it fetches sale records and shows a VO/AC total in
     * totalView and their count in balanceValueView. With a positive remainder it shows that value
     * through NumberUtil.numBerUnit with a ¥ prefix. A remainder that Float.valueOf cannot parse
     * throws NumberFormatException out of refreshDetailItems.
     */
    private void setupBalanceItem() {
        View balanceItem = ItemViewInflater.inflateDetailItem(detailContainer);

        final TextView nameView = (TextView) balanceItem.findViewById(R.id.name_item);
        totalView = (TextView) balanceItem.findViewById(R.id.name_item_total);
        ImageView rightImgView = (ImageView) balanceItem.findViewById(R.id.item_right_img);
        nameView.setText(ResourceUtil.getStringById(R.string.cardremainder));
        balanceItem.setFocusable(false);
        TextView rightView = (TextView) balanceItem.findViewById(R.id.value_item);
        balanceValueView = (TextView) balanceItem.findViewById(R.id.value_item2);
        rightView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        ViewUtil.show(rightView);
        // Example: a remainder of "0" or "-3.5" takes this branch, and "120.5" takes the else
        // branch.
        if (customerBean == null ||
                TextUtils.isEmpty(customerBean.getRemainder()) ||
                Float.valueOf(customerBean.getRemainder()) <= 0) {
            totalView.setVisibility(View.VISIBLE);
            rightImgView.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.GONE);
            balanceValueView.setVisibility(View.VISIBLE);
            // Visibility is set before this return, so a screen without a customer still gets the
            // row, but no text, request or listener.
            if (customerBean == null) {
                return;
            }
            if (InitDataUtil.getInstance().isCheckPay(getActivity(), 2, customerBean.getSid(), null)) {
                // The local companyBean from PersonInfoManager hides the field, so this query uses
                // the signed-in company rather than the argument bean.
                CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
                // Kept, as the other rows' requests are, so onDestroy cancels it: an answer after the
                // fragment was destroyed (the card recreated while it loads) met a null getContext().
                addHttpHandler(LogicHttpImpl.create(getActivity()).selectVenditionAccount(companyBean.getCid(), null,
                        null, customerBean.getSid(), customerBean.getUsername(), true,
                        new IInterFace.VenditionAccountLisenter() {
                            @Override
                            public void getResult(List<VenditionAccountBean> venditionAccountBeen) {
                                if (venditionAccountBeen != null) {
                                    double totalMoney = 0;
                                    int number = 0;

                                    // Keeps only records whose sellcode starts with VO or AC,
                                    // stepping i back after each removal, and adds gmoney and
                                    // rcmoney for each one, skipping empty fields. Example: VO
                                    // with gmoney 100 and rcmoney 20, AC with gmoney 50 and no
                                    // rcmoney, SA with 30. SA is removed, the total is 170.0 and
                                    // the count is 2. A non-numeric amount throws from
                                    // parseDouble.
                                    for (int i = 0; i < venditionAccountBeen.size(); i++) {
                                        VenditionAccountBean bean = venditionAccountBeen.get(i);
                                        String code = "";
                                        String sellcode = bean.getSellcode();
                                        if (sellcode != null && sellcode.length() >= 2) {
                                            code = sellcode.substring(0, 2);
                                        }
                                        if ("VO".equals(code) || "AC".equals(code)) {
                                            if (!StringUtils.isEmpty(bean.getGmoney())) {
                                                totalMoney += Double.parseDouble(bean.getGmoney());
                                            }
                                            if (!StringUtils.isEmpty(bean.getRcmoney())) {
                                                totalMoney += Double.parseDouble(bean.getRcmoney());
                                            }
                                            number++;

                                        } else {
                                            venditionAccountBeen.remove(i);
                                            i--;

                                        }
                                    }

                                    // The total is formatted to two decimal places and placed in
                                    // the balance_yuan string. The count goes to balanceValueView
                                    // as text.
                                    totalView.setText(getContext().getResources().getString(R.string.balance_yuan, StringUtils.formatDoublePointTwo(totalMoney)));
                                    balanceValueView.setText(number + "");
                                } else {
                                    // A null list shows a count of "0" and a total of 0.0 through
                                    // the same format.
                                    balanceValueView.setText("0");
                                    totalView.setText(getContext().getResources().getString(R.string.balance_yuan, StringUtils.formatDoublePointTwo(0.0)));


                                }
                            }
                        }));
            } else {
                // Without mode-2 access no request is made, and totalView keeps whatever text its
                // layout gives it.
                balanceValueView.setText("***");
            }

            // A tap opens the trade record list with type "VO", gated by isCheckPay mode 0, the
            // same mode the other rows use for navigation.
            balanceItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (InitDataUtil.getInstance().isCheckPay(getActivity(), 0, customerBean.getSid(), null)) {
                        NavigateUtil.startCustomerTradeRecordActivity(CustomerDetailFragment.this.getActivity(), customerBean, "VO");
                    }
                }
            });

        } else {
            // Reached only with a customer and a remainder above 0. totalView's visibility is not
            // changed here.
            nameView.setText(ResourceUtil.getStringById(R.string.cardremainder));
            rightImgView.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.GONE);
            balanceValueView.setVisibility(View.VISIBLE);

            if (InitDataUtil.getInstance().isCheckPay(getActivity(), 2, customerBean.getSid(), null)) {

                // The remainder string goes to NumberUtil.numBerUnit for display and is prefixed
                // with ¥. The figure is shown only with mode-2 access.
                balanceValueView.setText("¥" + NumberUtil.numBerUnit(customerBean.getRemainder()));
            } else {
                balanceValueView.setText("***");
            }
            balanceValueView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            balanceItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (customerBean != null) {

                        if (InitDataUtil.getInstance().isCheckPay(getActivity(), 0, customerBean.getSid(), null)) {
                            NavigateUtil.startCustomerTradeRecordActivity(CustomerDetailFragment.this.getActivity(), customerBean, "VO");
                        }

                    }
                }
            });
        }
    }

    /**
     * Builds the contact row through DetailViewUtil and a PagedQuery that carries the display
     * values. Its title is the customer's username or wechatFunsBean's name. Its query is the
     * getAdscription result, unless that is empty or equals the Local_number string. Its page is 0
     * or 8, depending on firstMsg. Each icon has its own visibility rule, and each outbound action
     * checks firstMsg when tapped.
     */
    private void setupContactView() {
        View contactView = DetailViewUtil.addItemView(detailContainer, true);
        ImageView msgIconView = (ImageView) contactView.findViewById(R.id.contact_msg);
        TextView contactTextView = (TextView) contactView.findViewById(R.id.contact_detail_item_text);
        ImageView dialIconView = (ImageView) contactView.findViewById(R.id.contact_dial);
        ImageView wechatIconView = (ImageView) contactView.findViewById(R.id.contact_wechat);
        mergeIcon = (ImageView) contactView.findViewById(R.id.contact_hebing);
        final PagedQuery pagedQuery = new PagedQuery();
        if (customerBean != null) {
            boolean isFree = firstMsg;
            pagedQuery.setTitle(customerBean.getUsername());

            String username = NumberAdsUtils.getInstance().getAdscription(customerBean.getUsername());
            if (!TextUtils.isEmpty(username) && !username.equals(ResourceUtil.getStringById(R.string.Local_number))) {
                pagedQuery.setQuery(username);
            }
        } else if (wechatFunsBean != null) {
            pagedQuery.setTitle(wechatFunsBean.getName());
        }

        // The page is set even when neither bean is present; title and query then stay unset.
        pagedQuery.setPage(firstMsg ? 0 : 8);
        View addThirdAccountLayout = contactView.findViewById(R.id.add_third_layout);
        TextView addWechat = (TextView) contactView.findViewById(R.id.add_wechat);
        TextView addQQ = (TextView) contactView.findViewById(R.id.add_qq);
        TextView addDouyin = (TextView) contactView.findViewById(R.id.add_douyin);
        TextView addKuaishou = (TextView) contactView.findViewById(R.id.add_kuaishou);

        // The add-account links appear only for a customer with a non-empty username. addWechat,
        // addQq, addDouyin and addKuaishou all read customerBean when they run.
        if (customerBean != null && !TextUtils.isEmpty(customerBean.getUsername())) {
            addThirdAccountLayout.setVisibility(View.VISIBLE);
        } else {
            addThirdAccountLayout.setVisibility(View.GONE);
        }
        addWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // firstMsg is read at tap time. When it is false, every add-account link calls
                // PayByBanner instead.
                if (firstMsg) {
                    addWechat();
                } else {
                    InitDataUtil.getInstance().PayByBanner(getActivity(), false);
                }

            }
        });
        addQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstMsg) {
                    addQq();
                } else {
                    InitDataUtil.getInstance().PayByBanner(getActivity(), false);
                }

            }
        });
        addDouyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstMsg) {
                    addDouyin();
                } else {
                    InitDataUtil.getInstance().PayByBanner(getActivity(), false);
                }
            }
        });
        addKuaishou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstMsg) {
                    addKuaishou();
                } else {
                    InitDataUtil.getInstance().PayByBanner(getActivity(), false);
                }

            }
        });
        // pagedQuery is final, and its title is read again by the dial and text handlers below, so
        // both call the value set above.
        DetailViewUtil.setView(contactView, pagedQuery);

        contactView.setFocusable(false);
        // The message icon needs a number that Utils.isMobile accepts. The dial icon also accepts
        // one that Utils.isTelphone accepts. Without a customer both are hidden.
        if ((customerBean != null && Utils.isMobile(customerBean.getUsername())))
            ViewUtil.show(msgIconView);
        else ViewUtil.hide(msgIconView);

        if ((customerBean != null && Utils.isMobile(customerBean.getUsername())) ||
                (customerBean != null && Utils.isTelphone(customerBean.getUsername()))) {
            ViewUtil.show(dialIconView);
        } else {
            ViewUtil.hide(dialIconView);

        }
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        // Shows the chat icon for a wechatFunsBean in three cases: its beautician is the signed-in
        // member; it has no beautician and its adviser is the signed-in member; or it has neither
        // and the member's rid is "1". Example: beautician empty, adviser "a" and member username
        // "a" makes it visible. Every clause requires wechatFunsBean, so without one the icon is
        // hidden.
        if (wechatFunsBean != null && (!TextUtils.isEmpty(wechatFunsBean.getBeautician()) && memberBean.getUsername().equals(wechatFunsBean.getBeautician())) || (wechatFunsBean != null && TextUtils.isEmpty(wechatFunsBean.getBeautician()) && (!TextUtils.isEmpty(wechatFunsBean.getAdviser())) && wechatFunsBean.getAdviser().equals(memberBean.getUsername()) || ((wechatFunsBean != null && TextUtils.isEmpty(wechatFunsBean.getAdviser()) && TextUtils.isEmpty(wechatFunsBean.getBeautician())) && memberBean.getRid().equals("1")))) {
            ViewUtil.show(wechatIconView);
        } else {
            ViewUtil.hide(wechatIconView);
        }
        // The merge icon appears only on a screen with wechatFunsBean and no customer, and
        // onActivityResult hides it after a successful merge.
        if (customerBean == null && wechatFunsBean != null) {
            ViewUtil.show(mergeIcon);
        } else {
            ViewUtil.hide(mergeIcon);
        }
        // The listener is attached in every case, but it is reachable only while the icon is
        // visible, which requires wechatFunsBean. The handler reads that bean's sid, and request
        // 1555 returns either a member or a customer.
        mergeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startSingleChoiceCustomerAndMember(CustomerDetailFragment.this.getActivity(), 1555, wechatFunsBean.getSid());
            }
        });

        dialIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstMsg) {
                    // Dials the PagedQuery title, which is the customer's username when there is a
                    // customer, or wechatFunsBean's name otherwise.
                    NavigateUtil.callPhone(getActivity(), pagedQuery.getTitle());
                } else {
                    InitDataUtil.getInstance().PayByBanner(getActivity(), false);
                }

            }
        });

        wechatIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstMsg) {
                    NavigateUtil.startChatting(getActivity(), wechatFunsBean.getOpenid(),
                            wechatFunsBean.getName(), 0, companyBean.getCid(), true);
                } else {
                    InitDataUtil.getInstance().PayByBanner(getActivity(), false);
                }

            }
        });

        contactTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the text does nothing without a customer, so a screen with only
                // wechatFunsBean never dials from here.
                if (customerBean == null)
                    return;
                if (firstMsg) {
                    NavigateUtil.callPhone(getActivity(), pagedQuery.getTitle());
                } else {
                    InitDataUtil.getInstance().PayByBanner(getActivity(), false);
                }


            }
        });

        msgIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // smsPhone is stored before the firstMsg check. Request 1564's result then sends
                // the chosen text to this number.
                smsPhone = customerBean.getUsername();
                if (firstMsg) {
                    NavigateUtil.startAdvertorialLibsActivity(CustomerDetailFragment.this.getActivity(), 1564, "1");
                } else {
                    InitDataUtil.getInstance().PayByBanner(getActivity(), false);
                }

            }
        });

    }

    /**
     * Shows a hint dialog, then asks for contact read and write permission. Denial opens the
     * system app-details settings for this package. On grant, it checks whether the customer's
     * number is already in the phone contacts. If not, a second dialog offers to save it, asking
     * for write permission again, before the target app is launched by package name. If the number
     * is already there, the app is launched at once. A missing app gives a toast instead.
     */
    private void addKuaishou() {
        String dateString = "亲~此客户如开通了快手，会在【我→+朋友→通讯录】中显示。您点击关注即可私信发消息。\n" +
                "\n" +
                "提醒：快手一天最多可关注20人，关注上限是1500人。";
        if (TextUtils.isEmpty(dateString)) {
            return;
        }

        // The single string and single colour passed in the two arrays correspond to each other.
        // The final null is the listener for the other dialog button.
        ViewUtil.showHintDialog(getActivity(), dateString, "", "去加快手", new String[]{"提醒：快手一天最多可关注20人，关注上限是1500人。"}, new int[]{R.color.font_color_red}, null, new ViewUtil.onBottomBtnClickLisenter() {
            @Override
            public void onClick(View v) {
                AndPermission.with(getActivity()).runtime()
                        .permission(Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS)
                        .onDenied(new Action() {
                            @Override
                            public void onAction(Object data) {
                                handleResult((List<String>) data);
                            }

                            private void handleResult(List<String> permissions) {
                                Intent intent = new Intent();
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", BaseApplication.getContext().getPackageName(), null));
                                getContext().startActivity(intent);

                            }
                        })
                        .onGranted(new Action() {
                            @Override
                            public void onAction(Object data) {
                                handleResult((List<String>) data);
                            }

                            private void handleResult(List<String> permissions) {
                                ContactDao db_contact = ContactDao.getIntance(MainApplication.getContext());
                                // A null result from getContactByNumberForPhoneState is the only
                                // case that asks to save the number first. customerBean's username
                                // is read without an emptiness check.
                                if (db_contact.getContactByNumberForPhoneState(customerBean.getUsername()) == null) {

                                    ViewUtil.showHintDialog(getActivity(), "亲~需要将此客户手机号保存至手机通讯录，快手才能匹配显示好友哦~", "算了", "立即保存", null, null, null, new ViewUtil.onBottomBtnClickLisenter() {
                                        @Override
                                        public void onClick(View v) {
                                            AndPermission.with(getActivity()).runtime().permission(Manifest.permission.WRITE_CONTACTS).onDenied(new Action() {
                                                @Override
                                                public void onAction(Object data) {
                                                    handleResult((List<String>) data);
                                                }

                                                // Refusing write permission at this step ends the
                                                // flow with no message and no app launch.
                                                private void handleResult(List<String> permissions) {
                                                }
                                            }).onGranted(new Action() {
                                                @Override
                                                public void onAction(Object data) {
                                                    handleResult((List<String>) data);
                                                }

                                                private void handleResult(List<String> permissions) {
                                                    // The contact is inserted under a fixed account name
                                                    // and type, together with the customer's name and
                                                    // number. The launch is attempted next, whatever
                                                    // insertContact did.
                                                    Account account = new Account("local-contacts", "com.coolpad.contacts");
                                                    RawContactBean rc = new RawContactBean(customerBean.getName(), customerBean.getUsername(), account);
                                                    ContactDao db_contact = ContactDao.getIntance(MainApplication.getContext());
                                                    db_contact.insertContact(rc);
                                                    if (ApkUtils.isAvilible(getActivity(), "com.smile.gifmaker")) {
                                                        ApkUtils.startAPPFromPackageName(getActivity(), "com.smile.gifmaker");
                                                    } else {
                                                        showToast("请先安装快手", false);
                                                    }

                                                }
                                            }).start();

                                        }
                                    }, null);
                                } else {
                                    if (ApkUtils.isAvilible(getActivity(), "com.smile.gifmaker")) {
                                        ApkUtils.startAPPFromPackageName(getActivity(), "com.smile.gifmaker");
                                    } else {
                                        showToast("请先安装快手", false);
                                    }
                                }
                            }
                        })
                        .start();
            }
        }, null);


    }

    /**
     * Same flow as addKuaishou, with a different package and text. The grant handler first checks
     * that the customer's username is non-empty and does nothing when it is empty. The contact
     * inserted after the second permission uses BaseApplication's context.
     */
    private void addDouyin() {
        String dString = "亲~此客户如开通了抖音，会在【我→+朋友→查看通讯录好友】中显示。您点击关注即可私信发消息。\n" +
                "\n" +
                "提醒：抖音一天最多可关注200人，关注上限是5000人。";
        if (TextUtils.isEmpty(dString)) {
            return;
        }
        ViewUtil.showHintDialog(getActivity(), dString, "", "去加抖音", new String[]{"提醒：抖音一天最多可关注200人，关注上限是5000人。"}, new int[]{R.color.font_color_red}, null, new ViewUtil.onBottomBtnClickLisenter() {
            @Override
            public void onClick(View v) {
                AndPermission.with(getActivity()).runtime()
                        .permission(Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS)
                        .onDenied(new Action() {
                            @Override
                            public void onAction(Object data) {
                                handleResult((List<String>) data);
                            }

                            private void handleResult(List<String> permissions) {
                                Intent intent = new Intent();
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", BaseApplication.getContext().getPackageName(), null));
                                getContext().startActivity(intent);

                            }
                        })
                        .onGranted(new Action() {
                            @Override
                            public void onAction(Object data) {
                                handleResult((List<String>) data);
                            }

                            private void handleResult(List<String> permissions) {
                                // With an empty username the grant produces no dialog, no launch
                                // and no message.
                                if (!TextUtils.isEmpty(customerBean.getUsername())) {
                                    ContactDao db_contact = ContactDao.getIntance(MainApplication.getContext());
                                    if (db_contact.getContactByNumberForPhoneState(customerBean.getUsername()) == null) {
                                        ViewUtil.showHintDialog(getActivity(), "亲~需要将此客户手机号保存至手机通讯录，抖音才能匹配显示好友哦~", "算了", "立即保存", null, null, null, new ViewUtil.onBottomBtnClickLisenter() {
                                            @Override
                                            public void onClick(View v) {

                                                AndPermission.with(getActivity()).runtime().permission(Manifest.permission.WRITE_CONTACTS).onDenied(new Action() {
                                                    @Override
                                                    public void onAction(Object data) {
                                                        handleResult((List<String>) data);
                                                    }

                                                    private void handleResult(List<String> permissions) {
                                                    }
                                                }).onGranted(new Action() {
                                                    @Override
                                                    public void onAction(Object data) {
                                                        handleResult((List<String>) data);
                                                    }

                                                    private void handleResult(List<String> permissions) {
                                                        Account account = new Account("local-contacts", "com.coolpad.contacts");
                                                        RawContactBean rc = new RawContactBean(customerBean.getName(), customerBean.getUsername(), account);
                                                        ContactDao db_contact = ContactDao.getIntance(BaseApplication.getContext());
                                                        db_contact.insertContact(rc);
                                                        if (ApkUtils.isAvilible(getActivity(), "com.ss.android.ugc.aweme")) {
                                                            ApkUtils.startAPPFromPackageName(getActivity(), "com.ss.android.ugc.aweme");
                                                        } else {
                                                            showToast("请先安装抖音", false);
                                                        }

                                                    }
                                                }).start();
                                            }
                                        }, null);
                                    } else {
                                        if (ApkUtils.isAvilible(getActivity(), "com.ss.android.ugc.aweme")) {
                                            ApkUtils.startAPPFromPackageName(getActivity(), "com.ss.android.ugc.aweme");
                                        } else {
                                            showToast("请先安装抖音", false);
                                        }
                                    }
                                }
                            }
                        }).start();
            }
        }, null);


    }

    /**
     * Passes the username to NavigateUtil.copy before any dialog, so the copy happens even if the
     * user then dismisses the dialog. Without a username it shows a toast and stops, because hint
     * stays empty. The dialog button launches the target app by package name, or shows a toast
     * when it is not installed.
     */
    private void addQq() {
        String hint = "";
        if (!TextUtils.isEmpty(customerBean.getUsername())) {
            hint = "亲~您已复制手机号" + customerBean.getUsername() + "，请在QQ中添加为好友。";
            hint += "\n\n";
            NavigateUtil.copy(this.getActivity(), customerBean.getUsername());
        } else {
            showToast("不可添加", false);
        }

        // Stops after the toast above when there was no username to copy.
        if (TextUtils.isEmpty(hint)) {
            return;
        }

        ViewUtil.showHintDialog(this.getActivity(), hint + "提醒：搜索手机号加QQ好友，不能太频繁喔（太频繁腾讯可能会限制）~", "", "去加QQ", new String[]{"提醒：搜索手机号加QQ好友，不能太频繁喔（太频繁腾讯可能会限制）~"}, new int[]{R.color.font_color_red}, null, new ViewUtil.onBottomBtnClickLisenter() {
            @Override
            public void onClick(View v) {
                if (ApkUtils.isAvilible(CustomerDetailFragment.this.getActivity(), "com.tencent.mobileqq")) {
                    ApkUtils.startAPPFromPackageName(CustomerDetailFragment.this.getActivity(), "com.tencent.mobileqq");
                } else {
                    showToast("请先安装QQ", false);
                }
            }
        }, null);
    }


    /**
     * Counts taps per day in SystemPreferences under the DateUtil string for today plus
     * "addwechatcount", so each new date string starts again from 0. On the 1st, 15th and 19th tap
     * of a day it first shows an extra dialog, and the copy-and-launch hint appears only after
     * that dialog is cancelled. On every other tap it goes straight to the hint.
     */
    private void addWechat() {
        String dString = DateUtil.getDateString(new Date());
        int count = SystemPreferences.getInt(dString + "addwechatcount", 0);
        count = count + 1;
        SystemPreferences.save(dString + "addwechatcount", count);
        // Example: with stored count 14, this tap makes it 15 and shows the extra dialog; taps 2
        // and 20 skip it.
        if (count == 1 || count == 15 || count == 19) {
            final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
            dialog.setContentView(R.layout.smsrobot_add_wechathint_dialog_layout);

            ImageView closeView = (ImageView) dialog.findViewById(com.zenralia.phone.R.id.close_view);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calls cancel rather than dismiss so the OnCancelListener below runs and the
                    // flow continues. A back press also cancels the dialog and reaches the same
                    // path.
                    dialog.cancel();
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    String hint = "";

                    if (!TextUtils.isEmpty(customerBean.getUsername())) {
                        hint = "亲~您已复制手机号" + customerBean.getUsername() + "，请在微信中添加为好友。";
                        hint += "\n\n";
                        NavigateUtil.copy(CustomerDetailFragment.this.getActivity(), customerBean.getUsername());
                    } else {
                        showToast("不可添加", false);
                    }

                    if (TextUtils.isEmpty(hint)) {
                        return;
                    }

                    ViewUtil.showHintDialog(CustomerDetailFragment.this.getActivity(), hint + "提醒：搜索手机号加人，每天不能超过15人喔~", "", "去加微信", new String[]{"提醒：搜索手机号加人，每天不能超过15人喔~"}, new int[]{R.color.font_color_red}, null, new ViewUtil.onBottomBtnClickLisenter() {
                        @Override
                        public void onClick(View v) {
                            if (ApkUtils.isAvilible(CustomerDetailFragment.this.getActivity(), "com.tencent.mm")) {
                                ApkUtils.startAPPFromPackageName(CustomerDetailFragment.this.getActivity(), "com.tencent.mm");
                            } else {
                                showToast("请先安装微信", false);
                            }
                        }
                    }, null);
                }
            });
            dialog.show();
        } else {
            // The same copy-and-launch step as in the cancel listener, run directly for taps that
            // do not get the extra dialog.
            String hint = "";
            if (!TextUtils.isEmpty(customerBean.getUsername())) {
                hint = "亲~您已复制手机号" + customerBean.getUsername() + "，请在微信中添加为好友。";
                hint += "\n\n";
                NavigateUtil.copy(getActivity(), customerBean.getUsername());
            } else {
                showToast("不可添加", false);
            }

            if (TextUtils.isEmpty(hint)) {
                return;
            }

            ViewUtil.showHintDialog(getActivity(), hint + "提醒：搜索手机号加人，每天不能超过15人喔~", "", "去加微信", new String[]{"提醒：搜索手机号加人，每天不能超过15人喔~"}, new int[]{R.color.font_color_red}, null, new ViewUtil.onBottomBtnClickLisenter() {
                @Override
                public void onClick(View v) {
                    if (ApkUtils.isAvilible(getActivity(), "com.tencent.mm")) {
                        ApkUtils.startAPPFromPackageName(getActivity(), "com.tencent.mm");
                    } else {
                        showToast("请先安装微信", false);
                    }
                }
            }, null);

        }
    }

    @Override
    public boolean isReadyForPull() {
        return scrollContainer != null && scrollContainer.getScrollY() <= 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 1111 comes from either the belong row or the beautician row. The branch below uses
            // isCommon to choose which fields to write, matching the row refreshDetailItems built
            // for that role.
            if (requestCode == 1111) {
                MemberBean operMen = (MemberBean) data.getSerializableExtra("memberbean");
                final MemberBean memo = PersonInfoManager.getInstance().getMemberBean();
                if (operMen != null) {
                    if (customerBean != null && !TextUtils.isEmpty(customerBean.getUsername())) {
                        // Fetches the customer again so the update sends the server's current
                        // record, changing only the picked staff fields and the signed-in member's
                        // duties and username.
                        addHttpHandler(LogicHttpImpl.create(getActivity()).qureyCustomerInfoByUsername(companyBean.getCid(), customerBean.getUsername(), false, new IInterFace.ICustomerListener() {
                            @Override
                            public void getResult(List<CustomerBean> list) {
                                if (list != null && list.size() > 0) {
                                    final CustomerBean customerBean2 = list.get(0);
                                    if (PersonInfoManager.getInstance().isCommon()) {
                                        customerBean2.setBelongname(operMen.getName());
                                        customerBean2.setBelong(operMen.getUsername());
                                    } else {
                                        customerBean2.setBeautician(operMen.getUsername());
                                        customerBean2.setBeautyname(operMen.getName());
                                    }
                                    customerBean2.setMbduty(memo.getDuties());
                                    customerBean2.setMbmember(memo.getUsername());
                                    Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).modifyCustomerInfo(companyBean.getCid(), customerBean2, true, new IInterFace.IModifyCustomerInfoListener() {


                                        @Override
                                        public void getResult(CustomerBean customerBean2) {
                                            // This parameter hides the outer customerBean2, so the
                                            // checks below read the record returned by the modify
                                            // request.
                                            if (customerBean2 != null) {
                                                // For common members, the returned belong id, not a
                                                // name, is written into beauticianView. Event 100 is
                                                // then posted and the host activity finished, so the
                                                // beautician updates below are skipped.
                                                if (PersonInfoManager.getInstance().isCommon()) {
                                                    beauticianView.setText(customerBean2.getBelong());
                                                    FragmentActivity context = CustomerDetailFragment.this.getActivity();
                                                    // The host activity keeps its own copy of the
                                                    // customer, updated here so it matches without a
                                                    // reload. Any other host is left alone.
                                                    if (context != null && context instanceof CustomerDetailActivity) {
                                                        CustomerDetailActivity customerDetailActivity = (CustomerDetailActivity) context;
                                                        customerDetailActivity.getCustomer().setBeautician(customerBean2.getBeautician());
                                                        customerDetailActivity.getCustomer().setBeautyname(customerBean2.getBeautyname());
                                                    }
                                                    EventBusBean bean = new EventBusBean(100);
                                                    EventBus.getDefault().post(bean);
                                                    getActivity().finish();
                                                    return;
                                                }
                                                // An empty beautician shows the image layout in
                                                // place of a name. Both branches hide the right
                                                // text, and the name falls back to the raw id when
                                                // no beautyname is returned.
                                                if (TextUtils.isEmpty(customerBean2.getBeautician())) {
                                                    beauticianImgLayout.setVisibility(View.VISIBLE);
                                                    beauticianRightView.setVisibility(View.GONE);
                                                } else {
                                                    beauticianImgLayout.setVisibility(View.GONE);
                                                    beauticianRightView.setVisibility(View.GONE);
                                                }
                                                if (!TextUtils.isEmpty(customerBean2.getBeautyname())) {
                                                    beauticianView.setText(customerBean2.getBeautyname());
                                                } else {
                                                    beauticianView.setText(customerBean2.getBeautician());
                                                }
                                                FragmentActivity context = CustomerDetailFragment.this.getActivity();
                                                if (context != null && context instanceof CustomerDetailActivity) {
                                                    CustomerDetailActivity customerDetailActivity = (CustomerDetailActivity) context;
                                                    customerDetailActivity.getCustomer().setBeautician(customerBean2.getBeautician());
                                                    customerDetailActivity.getCustomer().setBeautyname(customerBean2.getBeautyname());
                                                }
                                                EventBusBean bean = new EventBusBean(100);
                                                EventBus.getDefault().post(bean);
                                            } else {
                                                showToast(R.string.modify_failure, false);
                                            }

                                        }
                                    });
                                    addHttpHandler(cancelable);
                                }
                            }
                        }));
                    } else if (wechatFunsBean != null) {
                        // wechatFunsBean is changed before the request, so after a failure the
                        // local bean keeps the new values while the toast reports failure.
                        wechatFunsBean.setBeautician(operMen.getUsername());
                        wechatFunsBean.setBeautyname(operMen.getName());
                        LogicHttpImpl.create(getActivity()).updateWechatFuns(wechatFunsBean, true, new IInterFace.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean isSuccess) {
                                if (isSuccess) {
                                    if (TextUtils.isEmpty(wechatFunsBean.getBeautician())) {
                                        beauticianImgLayout.setVisibility(View.VISIBLE);
                                        beauticianRightView.setVisibility(View.GONE);
                                    } else {
                                        beauticianImgLayout.setVisibility(View.GONE);
                                        beauticianRightView.setVisibility(View.GONE);
                                    }
                                    if (!TextUtils.isEmpty(wechatFunsBean.getBeautyname())) {
                                        beauticianView.setText(wechatFunsBean.getBeautyname());

                                    } else {
                                        beauticianView.setText(wechatFunsBean.getBeautician());

                                    }
                                    FragmentActivity context = CustomerDetailFragment.this.getActivity();
                                    if (context != null && context instanceof CustomerDetailActivity) {
                                        CustomerDetailActivity customerDetailActivity = (CustomerDetailActivity) context;
                                        customerDetailActivity.getWechatFans().setBeautician(wechatFunsBean.getBeautician());
                                        customerDetailActivity.getWechatFans().setBeautyname(wechatFunsBean.getBeautyname());
                                    }

                                    // wechatFunsBean updates post event 233, while customer
                                    // updates post 100.
                                    EventBusBean bean = new EventBusBean(233);
                                    EventBus.getDefault().post(bean);
                                } else {
                                    showToast(R.string.modify_failure, false);
                                }
                            }
                        });
                    }
                }

            } else if (requestCode == 1564 && data != null) {
                // The picker returns the chosen text under "content". It is sent to the number
                // saved in smsPhone when the message icon was tapped.
                String sms = data.getStringExtra("content");
                NavigateUtil.sendSms(getActivity(), smsPhone, sms);
            } else if (requestCode == 1113) {
                List<ChooseBean> chooseBeen = (List<ChooseBean>) data.getSerializableExtra("list_stock_bean");
                // Only the first picked item is passed on, together with storeBean and the
                // customer.
                NavigateUtil.startReservationActivity(getActivity(), storeBean, customerBean, chooseBeen.get(0));
            } else if (requestCode == 1115) {
                List<ChooseBean> chooseBeen = (List<ChooseBean>) data.getSerializableExtra("list_stock_bean");
                NavigateUtil.startNursingRecordActivity(getActivity(), storeBean, customerBean, chooseBeen.get(0));
            } else if (requestCode == 1114) {
                List<ChooseBean> chooseBeen = (List<ChooseBean>) data.getSerializableExtra("list_stock_bean");
                // Request 1114 passes the whole picked list, where 1113 and 1115 pass only the
                // first item.
                NavigateUtil.startStoreExperienceActivity(getActivity(), storeBean, customerBean, chooseBeen, null, null);
            } else if (requestCode == 1116) {//开销售单
                // The picked list is copied into a HashSet. This drops entries that are equal
                // under ChooseBean.equals and does not keep their order before the set goes to the
                // sale confirmation screen.
                List<ChooseBean> list = (List<ChooseBean>) data.getSerializableExtra("list_stock_bean");
                IntentSendBean intentSendBean = new IntentSendBean();
                HashSet<ChooseBean> set = new HashSet<>();
                for (ChooseBean bean : list) {
                    set.add(bean);
                }
                intentSendBean.setChooseBeans(set);
                NavigateUtil.startSaleProductConfirmActivity(getActivity(), intentSendBean, customerBean, customerBean.getSid(), "");
            } else if (requestCode == 1012) {//添加顾问
                MemberBean operMen = (MemberBean) data.getSerializableExtra("memberbean");
                final MemberBean memo = PersonInfoManager.getInstance().getMemberBean();
                if (operMen != null) {
                    if (customerBean != null && !TextUtils.isEmpty(customerBean.getUsername())) {
                        // Fetches the customer again before updating the adviser, in the same way
                        // as the 1111 branch. The flag argument here is true, where 1111 passes
                        // false.
                        addHttpHandler(LogicHttpImpl.create(getActivity()).qureyCustomerInfoByUsername(companyBean.getCid(), customerBean.getUsername(), true, new IInterFace.ICustomerListener() {
                            @Override
                            public void getResult(List<CustomerBean> list) {
                                if (list != null && list.size() > 0) {
                                    final CustomerBean customerBean2 = list.get(0);
                                    customerBean2.setAdviser(operMen.getUsername());
                                    customerBean2.setAdvisername(operMen.getName());
                                    customerBean2.setMbduty(memo.getDuties());
                                    customerBean2.setMbmember(memo.getUsername());
                                    Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).modifyCustomerInfo(companyBean.getCid(), customerBean2, true, new IInterFace.IModifyCustomerInfoListener() {


                                        @Override
                                        public void getResult(CustomerBean customerBean2) {
                                            if (customerBean2 != null) {
                                                // An empty adviser shows the image layout. The name
                                                // falls back to the raw adviser id when advisername
                                                // is empty, and the host activity's copy is updated
                                                // to match.
                                                if (TextUtils.isEmpty(customerBean2.getAdviser())) {
                                                    adviserImgLayout.setVisibility(View.VISIBLE);
                                                    adviserRightView.setVisibility(View.GONE);
                                                } else {
                                                    adviserImgLayout.setVisibility(View.GONE);
                                                    adviserRightView.setVisibility(View.GONE);
                                                }
                                                if (!TextUtils.isEmpty(customerBean2.getAdvisername())) {
                                                    adviserView.setText(customerBean2.getAdvisername());

                                                } else {
                                                    adviserView.setText(customerBean2.getAdviser());

                                                }
                                                FragmentActivity context = CustomerDetailFragment.this.getActivity();
                                                if (context != null && context instanceof CustomerDetailActivity) {
                                                    CustomerDetailActivity customerDetailActivity = (CustomerDetailActivity) context;
                                                    customerDetailActivity.getCustomer().setAdviser(customerBean2.getAdviser());
                                                    customerDetailActivity.getCustomer().setAdvisername(customerBean2.getAdvisername());
                                                }

                                                EventBusBean bean = new EventBusBean(100);
                                                EventBus.getDefault().post(bean);
                                            } else {
                                                showToast(R.string.modify_failure, false);
                                            }

                                        }
                                    });
                                    addHttpHandler(cancelable);
                                }
                            }
                        }));
                    } else if (wechatFunsBean != null) {
                        // As with the beautician, the local wechatFunsBean takes the new adviser
                        // before the request, and keeps it whether or not the update succeeds.
                        wechatFunsBean.setAdviser(operMen.getUsername());
                        wechatFunsBean.setAdvisername(operMen.getName());
                        LogicHttpImpl.create(getActivity()).updateWechatFuns(wechatFunsBean, true, new IInterFace.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean isSuccess) {
                                if (isSuccess) {
                                    if (TextUtils.isEmpty(wechatFunsBean.getAdviser())) {
                                        adviserImgLayout.setVisibility(View.VISIBLE);
                                        adviserRightView.setVisibility(View.GONE);
                                    } else {
                                        adviserImgLayout.setVisibility(View.GONE);
                                        adviserRightView.setVisibility(View.GONE);
                                    }
                                    if (!TextUtils.isEmpty(wechatFunsBean.getAdvisername())) {
                                        adviserView.setText(wechatFunsBean.getAdvisername());

                                    } else {
                                        adviserView.setText(wechatFunsBean.getAdviser());

                                    }
                                    FragmentActivity context = CustomerDetailFragment.this.getActivity();
                                    if (context != null && context instanceof CustomerDetailActivity) {
                                        CustomerDetailActivity customerDetailActivity = (CustomerDetailActivity) context;
                                        customerDetailActivity.getWechatFans().setAdviser(wechatFunsBean.getAdviser());
                                        customerDetailActivity.getWechatFans().setAdvisername(wechatFunsBean.getAdvisername());
                                    }
                                    EventBusBean bean = new EventBusBean(233);
                                    EventBus.getDefault().post(bean);
                                } else {
                                    showToast(R.string.modify_failure, false);
                                }
                            }
                        });
                    }
                }
            } else if (requestCode == 1555) {

                // A type of 0, which is also the default when the extra is missing, means a
                // colleague was picked. Any other value means a customer was picked.
                if (data.getIntExtra("type", 0) == 0) {
                    final MemberBean memo = (MemberBean) data.getSerializableExtra("memberbean");
                    if (memo != null) {
                        String account = memo.getName();
                        if (TextUtils.isEmpty(account)) {
                            account = wechatFunsBean.getName();
                        }

                        //查询这个用户是否已经与微信粉丝生成关系，

                        addHttpHandler(LogicHttpImpl.create(getActivity()).selectWechatFuns(memo.getCid(), null, null, memo.getUsername(), null, true, new IInterFace.IGetWechatFunsLisenter() {
                            @Override
                            public void getResult(List<WechatFunsBeans> list) {
                                // A colleague who already has a wechatFunsBean record stops the
                                // merge with a toast naming the first record found. Otherwise the
                                // link is created with the colleague's cid, username and rid.
                                if (list != null && list.size() > 0) {
                                    //若该同事与微信粉丝已生成关系则提示：“当前选择的同事已与微信粉丝"+微信粉丝.昵称+"合并”
                                    showToast("当前选择的同事已与微信粉丝" + list.get(0).getName() + "合并", false);
                                } else {

                                    Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).insertWechatFunsAndMember(memo.getCid(), wechatFunsBean.getSid(), memo.getUsername(), wechatFunsBean.getOpenid(), memo.getRid(),
                                            true, new IInterFace.IOkOrFailureLisenter() {

                                                @Override
                                                public void getResult(boolean isSuccess) {
                                                    if (isSuccess) {

                                                        showToast("合并成功", false);
                                                        ViewUtil.hide(mergeIcon);
                                                        // After a merge, events 230 and 233 are posted and
                                                        // the merge icon hidden. The screen is not rebuilt
                                                        // here.
                                                        EventBus.getDefault().post(new EventBusBean(230));
                                                        EventBus.getDefault().post(new EventBusBean(233));

                                                    } else {
                                                        showToast("合并失败", false);
                                                    }
                                                }
                                            });
                                    addHttpHandler(cancelable);

                                }
                            }
                        }));
                    }
                } else {
                    // This local customerBean hides the field, so the merge uses the picked
                    // customer's username, cid and sid and leaves the fragment's own customer
                    // unchanged.
                    final CustomerBean customerBean = (CustomerBean) data.getSerializableExtra("CustomerBean");
                    if (customerBean != null) {
                        String nickname = customerBean.getName();
                        // An empty customer name falls back to wechatFunsBean's name for the
                        // merged record's nickname.
                        if (StringUtils.isEmpty(nickname)) {
                            nickname = wechatFunsBean.getName();
                        }
                        final String finalNickname = nickname;

                        addHttpHandler(LogicHttpImpl.create(getActivity()).selectWechatFuns(customerBean.getCid(), null, customerBean.getUsername(), null, null, false, new IInterFace.IGetWechatFunsLisenter() {
                            @Override
                            public void getResult(List<WechatFunsBeans> list) {
                                // A customer already linked to a wechatFunsBean record stops the
                                // merge with a toast naming the first match.
                                if (list != null && list.size() > 0) {
                                    //若该客户与微信粉丝已生成关系则提示：“当前选择的客户已与微信粉丝"+微信粉丝.昵称+"合并”
                                    showToast("当前选择的客户已与微信粉丝" + list.get(0).getName() + "合并", false);
                                } else {

                                    Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).unionConsumerWx(customerBean.getUsername()
                                            , customerBean.getCid(), customerBean.getSid(), finalNickname, wechatFunsBean.getOpenid(), true,
                                            new IInterFace.IOkOrFailureLisenter() {

                                                @Override
                                                public void getResult(boolean isSuccess) {
                                                    if (isSuccess) {

                                                        showToast("合并成功", false);
                                                        ViewUtil.hide(mergeIcon);
                                                        EventBus.getDefault().post(new EventBusBean(230));
                                                        EventBus.getDefault().post(new EventBusBean(233));

                                                    } else {
                                                        showToast("合并失败", false);
                                                    }
                                                }
                                            });
                                    addHttpHandler(cancelable);
                                }
                            }
                        }));


                    }
                }
            }
        }
    }

    /**
     * Inflates with a null parent, so the layout root's own layout parameters are not applied.
     * addView then gives it the container's default parameters.
     */
    public View createNoRecordView(ViewGroup parentContainer) {
        LayoutInflater inflater = LayoutInflater.from(parentContainer.getContext());
        ViewGroup viewContainer = (ViewGroup) inflater.inflate(R.layout.wc_no_record_hint_layout, null);
        parentContainer.addView(viewContainer);

        return viewContainer;
    }

    /**
     * Static helpers that inflate a row layout, append it to the given container and return the
     * new view. They keep no state, and the callers cast getLayoutParams to
     * LinearLayout.LayoutParams, so the container must be a LinearLayout.
     */
    public static class ItemViewInflater {

        /**
         * Added with the container's default parameters. For a LinearLayout parent these are
         * LinearLayout.LayoutParams, which setupMemoRecordView then adjusts.
         */
        public static View inflateMemoItem(ViewGroup parentContainer) {
            LayoutInflater inflater = LayoutInflater.from(parentContainer.getContext());
            ViewGroup viewContainer = (ViewGroup) inflater.inflate(R.layout.wc_memo_record_item_layout, null);
            parentContainer.addView(viewContainer);

            return viewContainer;
        }

        /**
         * Sets explicit match-parent width, wrap-content height and a top margin of 10 pixels.
         * setupArchiveItem replaces all these margins right after.
         */
        public static View inflateMemoItemWithMargin(ViewGroup parentContainer) {
            LayoutInflater inflater = LayoutInflater.from(parentContainer.getContext());
            ViewGroup viewContainer = (ViewGroup) inflater.inflate(R.layout.wc_memo_record_item_layout, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 10, 0, 0);
            parentContainer.addView(viewContainer, layoutParams);

            return viewContainer;
        }

        /**
         * Each row gets the wc_listview_item_selector drawable as its background before being
         * appended to the container.
         */
        public static View inflateDetailItem(ViewGroup parentContainer) {
            LayoutInflater inflater = LayoutInflater.from(parentContainer.getContext());
            ViewGroup viewContainer = (ViewGroup) inflater.inflate(R.layout.wc_cutomer_detail_item_layout, null);
            viewContainer.setBackgroundDrawable(ResourceUtil.getDrawableById(R.drawable.wc_listview_item_selector));
            parentContainer.addView(viewContainer);

            return viewContainer;
        }
    }

    /**
     * A raw Comparator that casts both arguments to ConsumerMemoBean, so sorting a list holding
     * any other type throws ClassCastException.
     */
    class MemoTimeComparator implements Comparator {

        @Override
        public int compare(Object object1, Object object2) {
            ConsumerMemoBean memoBean1 = (ConsumerMemoBean) object1;
            ConsumerMemoBean memoBean2 = (ConsumerMemoBean) object2;
            return compareByTime(memoBean1, memoBean2);
        }

        /**
         * Compares the time values as text, character by character. "09:30" sorts before "10:05",
         * but "9:30" sorts after it because '9' is greater than '1'. A null time is compared as
         * the text "null".
         */
        public int compareByTime(ConsumerMemoBean time1, ConsumerMemoBean time2) {

            String d1 = String.valueOf(time1.getTime());
            String d2 = String.valueOf(time2.getTime());

            return d1.compareTo(d2);
        }

    }

    /**
     * Builds a type-2 memo whose memo text is the recorded length and whose time is now, with
     * milliseconds, in the fixed-width layout MemoTimeComparator orders correctly. customerBean
     * must be non-null. On success it posts event 211, which this fragment's own handler turns
     * into a memo card rebind. A long toast is shown on success and on failure.
     */
    protected void saveVoiceMemo(String url, String length) {
        ConsumerMemoBean bean = new ConsumerMemoBean();
        bean.setMemotype("2");
        bean.setConsumer(customerBean.getUsername());
        String adviserStr = DateUtil.getDateString(new Date(),
                "yyyy-MM-dd HH:mm:ss.SSS");
        bean.setTime(adviserStr);
        bean.setSid(customerBean.getSid());
        bean.setCid(customerBean.getCid());
        bean.setMemourl(url);
        bean.setMemo(length);

        // The bean is built first, but nothing is sent once the fragment has no activity, so no
        // toast is shown either.
        if (getActivity() == null) return;

        addHttpHandler(LogicHttpImpl.create(getActivity()).insertConsumerMemo(bean,
                false, new IInterFace.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean success) {
                        if (success) {
                            EventBus.getDefault().post(new EventBusBean(211));
                            Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.add_success),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.add_failure),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }));

    }

    @Override
    public void refreashView(CustomerBean customerBean) {
        setCustomer(customerBean);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
