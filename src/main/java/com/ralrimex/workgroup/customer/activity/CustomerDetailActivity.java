/*
 * Shows one customer's detail screen: a header with the name, level, photo, company text and a
 * voice-memo button, above a fragment pager that a bottom tab bar drives. onCreate reads the
 * customer, WeChat fan record, phone number and openid from the intent. loadDetail then fetches
 * whichever records are missing over HTTP and builds the views in a fixed order. The shared fields
 * customer, wechatFuns and phoneNumber are replaced as responses and EventBus events arrive, and
 * the header and fragments are refreshed from them. Menu items, the popup function menu and
 * activity results lead to navigation helpers, sharing, memo recording and the permission
 * callbacks.
 */
package com.ralrimex.workgroup.customer.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.share.ShareResultLisenter;
import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsBeans;
import com.ralrimex.workgroup.base.IFragmentRefeash;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.photo.LoadPhotoManager;
import com.ralrimex.workgroup.baselibrary.user.UserCache;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.CustomViewPager;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import com.ralrimex.workgroup.beans.ConsumerMemoBean;
import com.ralrimex.workgroup.beans.ConsumerVipTypeBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.LableProtraitBean;
import com.ralrimex.workgroup.customer.fragment.CustomerDetailFragment;
import com.ralrimex.workgroup.customer.fragment.CustomerProfileFragment;
import com.ralrimex.workgroup.customer.fragment.CustomerRecordFragment;
import com.ralrimex.workgroup.customer.fragment.CustomerWechatProfileFragment;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.im.lisenter.SendJIMResultLisenter;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.member.activity.MemberDetailActivity;
import com.ralrimex.workgroup.newCustomer.PhotoHelper;
import com.ralrimex.workgroup.redbag.beans.RedBagsBasicBean;
import com.ralrimex.workgroup.retrofitUtil.RetrofitHttpRequest;
import com.ralrimex.workgroup.retrofitUtil.Utrls.JsonUtrls;
import com.ralrimex.workgroup.retrofitUtil.base.BaseRequest;
import com.ralrimex.workgroup.retrofitUtil.error.ApiException;
import com.ralrimex.workgroup.retrofitUtil.module.RequestTotalModule;
import com.ralrimex.workgroup.retrofitUtil.response.ICallTotalBack;
import com.ralrimex.workgroup.retrofitUtil.response.Response;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.ShareUtils;
import com.ralrimex.workgroup.views.DetailLableView;
import com.ralrimex.workgroup.views.PartialScrollView;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.xutils.common.Callback;

/**
 * Implements both PartialScrollView callbacks so the scroll view built in initViews reports its
 * offset to scrollChanged and asks isReadyForPull, which defers to the visible fragment.
 */
public class CustomerDetailActivity extends BaseActivity implements PartialScrollView.IPartialScrollViewAdapter, PartialScrollView.IPartialScrollViewOffset {
    public static final String LOG_TAG = MemberDetailActivity.class.getName();

    /**
     * Function-menu icon in the body layout; initViews hides it, its click handler swaps in the
     * open icon and shows the popup, and dismissing the popup restores the closed icon.
     */
    private ImageView function_menu;

    /**
     * Current customer record. It starts from the intent and is replaced by each query result, so
     * it can be null while only a WeChat fan record is known; most menu actions read it without a
     * null check.
     */
    public CustomerBean customer;
    /**
     * WeChat fan record. When it is set, initBaseData takes openId and phoneNumber from it,
     * createFragment builds the WeChat profile for page 2, and a fan without a customer gets
     * disabled menus.
     */
    public WechatFunsBeans wechatFuns;
    public String openId;
    /**
     * Username used for every customer lookup. It is overwritten from customer or wechatFuns
     * whenever they change, and showCustomerHeader falls back to it as the displayed name.
     */
    private String phoneNumber;

    private CompanyBean company;
    private StoreBean store;
    private MemberBean currentMember;
    /**
     * Same member bean as currentMember, read once in onCreate. clearRedBagPrefs builds its
     * preference keys from this username, so it must be non-null whenever customer is set there.
     */
    private MemberBean loginMember;

    /**
     * Bound to the same view id as positionView in findHeaderViews, so both fields refer to one
     * header view.
     */
    private TextView hiddenPositionView;
    private PartialScrollView scrollView;
    private ImageView photoView;
    private TextView positionView;
    private MarqueeControllableTextView nameView;
    private ImageView shareButton;
    private TextView accountNameView;
    private TextView companyView;
    private PlayVoiceView voiceView;
    /**
     * Memos of type "2" from the last selectConsumerMemo response; loadVoiceMemo chooses the voice
     * button's behaviour from how many there are.
     */
    private List<ConsumerMemoBean> voiceMemos;
    final List<List<LableProtraitBean>> labelGroups = new ArrayList<List<LableProtraitBean>>();
    final int[] labelBackgrounds = { R.drawable.wc_purple_right, R.drawable.wc_purple_left, R.drawable.wc_purple_left,
            R.drawable.wc_purple_left };

    /**
     * Header inflated in initViews; every field bound in findHeaderViews and the share button are
     * looked up inside it.
     */
    private RelativeLayout headerView;

    private String customerName;

    /**
     * Created in initBaseData and paused and resumed with the activity; showCustomerHeader needs
     * it before it can display the photo.
     */
    private LoadPhotoManager photoLoader;

    /**
     * Passed to the page-0 fragment as "isFirstMsg" when createFragment builds it; loadAuthority
     * overwrites it from the authority response.
     */
    private boolean isFirstMsg = true;

    /**
     * Stays false until an event 212 carries this customer's username. While it is false, the
     * popup menu disables and greys the arrangement, service-count and nursing-note groups.
     */
    private boolean canManageCustomer;

    boolean isFirstLoad = false;
    boolean isReady = false;

    private FrameLayout infoRootLayout = null;
    private List<DetailLableView> labelViews = new ArrayList<DetailLableView>();

    private String womenLabel = ResourceUtil.getStringById(R.string.people_detail_lable_women);
    private String menLabel = ResourceUtil.getStringById(R.string.people_detail_lable_men);

    private View bodyView;

    /**
     * Request codes handed to the permission library. They must equal the codes switched on in
     * CustomerDetailActivity$$PermissionProxy: 6 for call, 4 for camera and 3 for record.
     */
    private static final int CALL_PERMISSION_REQUEST_CODE = 6;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 4;
    private static final int RECORD_PERMISSION_REQUEST_CODE = 3;

    /**
     * Pager created in initViews; initViewPager gives it the adapter, and onTabSelected moves it
     * between pages.
     */
    private CustomViewPager viewPager;
    /**
     * Number of pager pages. initViews sets it to 1, and it bounds the adapter count, the
     * tab-building loop and the forwarding loop in onActivityResult.
     */
    private int tabCount;
    private BottomTabBar bottomTabBar;

    /**
     * Created in initViewPager; until then getCurrentFragment returns null and menu and permission
     * callbacks reach no fragment.
     */
    private CustomerDetailActivity.TabPagerAdapter pagerAdapter;
    /**
     * Index of the visible page, updated by page and tab selection. getPrimaryFragment reads it,
     * and scrollChanged re-applies it after changing tab colours.
     */
    private int selectedTab = 0;

    /**
     * Default tab titles. initViews replaces the array with the single detail title, and the array
     * must hold at least tabCount entries.
     */
    private int[] tabTitles = {
            R.string.detail,
            R.string.marketing,
            R.string.wechat_profile,
            R.string.profile,
            com.ralrimex.inoutstock.R.string.note
    };

    private void applyTabIds(int[] tabIds){
    }

    private boolean isHeaderReady = false;

    /**
     * Fragments by page index. instantiateItem fills it, initViewPager clears it, and
     * createFragment returns an entry from it before building a new fragment.
     */
    private SparseArray<Fragment> fragments = new SparseArray<Fragment>();

    /**
     * Turns the scroll offset into a 0..1 fraction that drives the tab bar's background. For
     * example, with max 200 and y -100, percent is 0.5 and the background alpha becomes 127.
     */
    @Override
    public void scrollChanged(int max, int y) {
        float percent = ((float) Math.abs(y)) / max;

        if (bottomTabBar != null) {
            bottomTabBar.getBackground().setAlpha((int) (255 * percent));
            // The tab text colours change only at the two ends of the range, and selectTab
            // re-applies the current selection after each change.
            if (percent == 1f) {
                bottomTabBar.setItemTextColor(com.zenralia.phone.R.color.font_color_A, com.zenralia.phone.R.color.font_color_D);
                selectTab(selectedTab);
            } else if (percent == 0f) {
                bottomTabBar.setItemTextColor(com.zenralia.phone.R.color.font_color_orange, com.zenralia.phone.R.color.font_color_D);
                selectTab(selectedTab);
            }
        }
    }

    /**
     * Pull is allowed only when the visible fragment implements the adapter interface and reports
     * that it is ready. With no adapter yet or any other fragment type, the answer is false.
     */
    @Override
    public boolean isReadyForPull() {
        Fragment fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof PartialScrollView.IPartialScrollViewAdapter) {
            return ((PartialScrollView.IPartialScrollViewAdapter) fragment).isReadyForPull();
        }
        return false;
    }

    /**
     * Each result is first forwarded to every page fragment, and then the request code selects one
     * of the branches below. Each of those branches returns, so the photo handling at the end runs
     * only for other request codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        for(int i = 0; i < tabCount; i++){
            // createFragment returns the cached fragment for pages already instantiated and builds
            // an unattached one for the others.
            Fragment fragment = createFragment(i);
            if(fragment != null){
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }


        // Request code 1000 belongs to the two share items in handleMenuItem. The returned text is
        // shared as plain text, and a null extra becomes an empty string first.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            String imformation = data.getStringExtra("share_retrun_information");

            if (imformation == null) {
                imformation = "";
            }
            shareText(imformation, null);
            return;
        } else if (requestCode == 1222 && data != null) {
            List<ChooseBean> chooses = (List<ChooseBean>) data.getSerializableExtra("list_stock_bean");
            StoreBean storeBean = new StoreBean();
            storeBean.setSid(customer.getSid());
            NavigateUtil.startReservationActivity(this, storeBean, customer, chooses.get(0));
            return;
        } else if (requestCode == 8888 && data != null) {
            RedBagsBasicBean redBagsBasicBean = (RedBagsBasicBean) data.getSerializableExtra("RedBagsBasicBean");
            int share = data.getIntExtra("share", 1);
            // Order matters here. The red bag's name is copied into content before the name is
            // replaced by the fixed title string, so caption ends up as the title and content as
            // the former name.
            redBagsBasicBean.setContent(redBagsBasicBean.getRbname());
            redBagsBasicBean.setRbname(ResourceUtil.getStringById(R.string.red_bag_title));
            String caption = redBagsBasicBean.getRbname();
            String content = redBagsBasicBean.getContent();
            String username = redBagsBasicBean.getSendaddress();
            if (share == 1) {
                ShareUtils.getInstance().shareRedBagQQ(this, caption, content, username, null, new ShareResultLisenter() {
                    @Override
                    public void getResult(boolean isComplete) {
                        if (!isComplete) {
                            showToast(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), false);
                        } else {
                            showToast(ResourceUtil.getStringById(R.string.share_success), false);
                        }
                    }
                });
            } else if (share == 2) {
                ShareUtils.getInstance().shareRedBagWechat(this, caption, content, username, null, new ShareResultLisenter() {
                    @Override
                    public void getResult(boolean isComplete) {
                        if (!isComplete) {
                            showToast(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), false);
                        } else {
                            showToast(ResourceUtil.getStringById(R.string.share_success), false);
                        }
                    }
                });
            } else if (share == 3) {
                // For SMS, the sharing member's store is looked up. Role ids "1" and "3" search
                // the store list for the red bag's sid, and other roles use their own store; with
                // no member bean, both fields stay empty.
                MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
                String storeName = "";
                String storeAdress = "";
                if (memberBean != null) {
                    String Eposition = memberBean.getRid();
                    if (Eposition.equals("1") || Eposition.equals("3")) {
                        for (StoreBean store : PersonInfoManager.getInstance().getStoreBeans()) {
                            if (store.getSid().equals(redBagsBasicBean.getSid())) {
                                storeName = store.getName();
                                storeAdress = store.getAddress();
                                break;
                            }
                        }
                    } else {
                        StoreBean tore = PersonInfoManager.getInstance().getStoreBean();
                        storeName = tore.getName();
                        storeAdress = tore.getAddress();
                    }
                }
                String message = "";
                // The message format depends only on whether a store address was found; both
                // formats receive the amount and the sender address.
                if (StringUtil.isEmpty(storeAdress)) {
                    message = ResourceUtil.getStringById(R.string.red_bag_title_message_noadress, redBagsBasicBean.getAmount(), username);
                } else {
                    message = ResourceUtil.getStringById(R.string.red_bag_title_message, redBagsBasicBean.getAmount(), username);
                }

                ShareUtils.getInstance().shareRedBagSms(message, caption, username, redBagsBasicBean.getReconsumer(), new SendJIMResultLisenter() {
                    @Override
                    public void getResult(boolean success, long businessId) {
                        if (success) {
                            showToast(ResourceUtil.getStringById(R.string.share_success), false);
                        } else {
                            showToast(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), false);
                        }
                    }
                });
            } else if (share == 4) {
                ShareUtils.getInstance().shareRedBagWechatTimeline(this, caption, content, username, null, new ShareResultLisenter() {
                    @Override
                    public void getResult(boolean isComplete) {
                        if (!isComplete) {
                            showToast(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), false);
                        } else {
                            showToast(ResourceUtil.getStringById(R.string.share_success), false);
                        }
                    }
                });
            }
            return;
        } else if (requestCode == 1005 && data != null) {
            BespokingBean bean = (BespokingBean) data.getSerializableExtra("bespoking_bean");
            if (bean != null) {
                NavigateUtil.startNursingRecordActivity(this, bean);
            } else {
                showToast("请选择客户的预约单", false);
            }
            return;
        }

        // Photo results reach PhotoHelper only when the result is RESULT_OK. Request code 3021
        // with a non-empty path then uploads the image under the customer's username.
        if(resultCode == RESULT_OK) {
            PhotoHelper.PhotoResult photoResult = PhotoHelper.getInstance().handleResult(requestCode, data);
            if (requestCode == 3021 && photoResult != null && !TextUtils.isEmpty(photoResult.path)) {
                ServerInterfaceUtil.uploadImage(this, photoResult.path, customer.getUsername(), new ServerInterfaceUtil.uploadFileLisenter() {
                    @Override
                    public void getServerPath(String serverUrl) {
                        // An empty server URL leaves the customer unchanged and saves nothing.
                        if (!TextUtils.isEmpty(serverUrl)) {
                            // The full and mini photo fields both get the uploaded URL, and the
                            // customer is saved. Event 205 then makes this activity's own handler
                            // re-query the customer and refresh the header and fragments.
                            customer.setPhoto(serverUrl);
                            customer.setMiniphoto(serverUrl);
                            LogicHttpImpl.create(CustomerDetailActivity.this).modifyCustomerInfo(customer.getCid(), customer, true,
                                    new IInterFace.IModifyCustomerInfoListener() {
                                        @Override
                                        public void getResult(CustomerBean customerBean) {
                                            if(customerBean!=null){
                                                EventBus.getDefault().post(new EventBusBean(205));
                                            }
                                        }
                                    });
                        }
                    }
                }, true, 50);
            }
        }
    }

    public void shareText(String imformation, Uri uri) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        if (uri != null) {
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sendIntent.setType("image/*");
            sendIntent.putExtra("sms_body", imformation);
        } else {
            sendIntent.setType("text/plain");
        }

        sendIntent.putExtra(Intent.EXTRA_TEXT, imformation);
        startActivity(Intent.createChooser(sendIntent, getResources().getString(com.zenralia.phone.R.string.people_share)));
    }

    /**
     * Collects the starting records and the store, then hands over to loadDetail, which may finish
     * the activity or build the screen asynchronously.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before loading so events posted during the asynchronous loads reach
        // onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        customer = (CustomerBean) intent.getSerializableExtra("CustomerBean");
        currentMember = PersonInfoManager.getInstance().getMemberBean();
        phoneNumber = intent.getStringExtra("phone_number");
        loginMember = PersonInfoManager.getInstance().getMemberBean();
        wechatFuns = (WechatFunsBeans) intent.getSerializableExtra("wechatfuns");
        openId = intent.getStringExtra("openid");
        storeId = intent.getStringExtra("sid");
        LogUtil.d(LOG_TAG, "number_" + phoneNumber);
        // The intent's phone_number is kept only when neither record is passed. A customer's
        // username wins over a fan's username.
        if (customer == null && wechatFuns != null) {
            phoneNumber = wechatFuns.getUsername();
        } else if (customer != null) {
            phoneNumber = customer.getUsername();
        }
        boolean isStoreManager = PersonInfoManager.getInstance().isStoreManager();
        boolean isMemberAdmin = false;
        // A member with role id "1" is treated like a store manager when the store is chosen.
        if (currentMember != null && "1".equals(currentMember.getRid())) {
            isMemberAdmin = true;
        }

        // Managers and role-1 members use the first store in their list, or none if the list is
        // null or empty. Other members use their own store.
        if (isStoreManager || isMemberAdmin) {
            List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
            if (storeBeans != null) {
                if (storeBeans.size() >= 1) {
                    store = storeBeans.get(0);
                }
            }
        } else {
            StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
            if (store == null) {
                store = storeBean;
            }
        }
        // The top bar is invalidated before any views exist; initViewPager invalidates it again
        // once the adapter is in place.
        invalidateTopBar();
        loadDetail();
    }

    /**
     * Store id from the intent's "sid". loadAuthority prefers it over the chosen store's sid, and
     * the openid lookup in loadDetail searches that store.
     */
    private String storeId;

    /**
     * EventBus delivers each event on the main thread, and the id selects the refresh. Event 205
     * re-queries the customer by phoneNumber and refreshes the header, the memos and each fragment
     * that implements IFragmentRefeash; an empty result shows a failure toast and closes the
     * screen.
     */
    public void onEventMainThread(final EventBusBean eventBusBean) {
        if (eventBusBean.getId() == 205) {
            IInterFace.ICustomerListener iCustomerListener = new IInterFace.ICustomerListener() {
                @Override
                public void getResult(List<CustomerBean> customerBeen) {
                    if (customerBeen != null && customerBeen.size() > 0) {
                        customer = customerBeen.get(0);
                        showCustomerHeader();
                        loadVoiceMemo();
                        for (int i = 0; i < fragments.size(); i++) {
                            Fragment fragment = getFragments().get(i);
                            if (fragment instanceof IFragmentRefeash) {
                                ((IFragmentRefeash) fragment).refreashView(customer);
                            }
                        }
                    } else {
                        showToast(com.zenralia.phone.R.string.failure, false);
                        finish();
                    }
                }
            };
            Callback.Cancelable cancelable = LogicHttpImpl.create(CustomerDetailActivity.this).qureyCustomerInfoByUsername(company.getCid(), phoneNumber, false, iCustomerListener);
            addHttpHandler(cancelable);
        } else if (eventBusBean.getId() == 211) {
            // 自己的音频更新
            if (customer == null) {
                return;
            }
            loadVoiceMemo();
        } else if (eventBusBean.getId() == 212) {
            // 客户的管理
            if (customer == null) {
                return;
            }

            if (eventBusBean.getObject() != null) {
                String customerUsername = (String) eventBusBean.getObject();
                if (customerUsername.equals(customer.getUsername())) {
                    canManageCustomer = true;
                }
            }
        } else if (eventBusBean.getId() == 230) {
            if (wechatFuns == null) {
                return;
            }
            IInterFace.IGetWechatFunsLisenter iGetWechatFunsLisenter = new IInterFace.IGetWechatFunsLisenter() {
                @Override
                public void getResult(List<WechatFunsBeans> list) {
                    if (list != null && list.size() > 0) {
                        wechatFuns = list.get(0);
                        phoneNumber = wechatFuns.getUsername();
                        IInterFace.ICustomerListener iCustomerListener = new IInterFace.ICustomerListener() {
                            @Override
                            public void getResult(List<CustomerBean> customerBeen) {
                                if (customerBeen != null && customerBeen.size() > 0) {
                                    customer = customerBeen.get(0);
                                    for (int i = 0; i < fragments.size(); i++) {
                                        Fragment fragment = fragments.get(i);
                                        if (fragment instanceof IFragmentRefeash) {
                                            ((IFragmentRefeash) fragment).refreashView(customer);
                                        }
                                    }
                                    showCustomerHeader();
                                }

                            }
                        };
                        Callback.Cancelable cancelable = LogicHttpImpl.create(CustomerDetailActivity.this).qureyCustomerInfoByUsername(company.getCid(), phoneNumber, false, iCustomerListener);
                        addHttpHandler(cancelable);

                    }
                }
            };
            // This lookup uses the company id from InitMessageDatas and the fan's own sid,
            // username and openid.
            Callback.Cancelable cancelable = LogicHttpImpl.create(getApplication()).selectWechatFuns(InitMessageDatas.getInstance().getCid(), wechatFuns.getSid(), wechatFuns.getUsername(), null, wechatFuns.getOpenid(), false, iGetWechatFunsLisenter);
            addHttpHandler(cancelable);
        }
    }

    /**
     * Unregisters from EventBus to balance the registration made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends a base64-encoded JSON authority request with the store id and the customer's province,
     * area and city codes. The store id is the intent's sid when non-empty, otherwise the chosen
     * store's sid, so store must then be non-null. On success the first-message flag is stored and
     * the customer reloaded; a failure does nothing, and loadCustomerInfo is then skipped.
     */
    private void loadAuthority() {

        HashMap<String, Object> queryCustomerMap = new HashMap<>();
        queryCustomerMap.put("classname", "storeCompanyDataWebService");
        queryCustomerMap.put("flag", "init");
        queryCustomerMap.put("systemname", "WorkCircleServer");
        queryCustomerMap.put("methodname", "selectAuthority");
        queryCustomerMap.put("sid", TextUtils.isEmpty(storeId) ? store.getSid() : storeId);
        queryCustomerMap.put("provinceCode", customer.getProvinceCode());
        queryCustomerMap.put("areaCode", customer.getAreaCode());
        queryCustomerMap.put("cityCode", customer.getCityCode());

        String baseInsetCode = JsonUtrls.toBase64Json(queryCustomerMap);
        com.ralrimex.workgroup.zeroDetails.utrls.LogUtil.e("打印baseInsetCode", baseInsetCode);

        RequestTotalModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().getSelectAuthority(baseInsetCode), CustomerDetailActivity.this, new ICallTotalBack<List<BaseRequest>>() {
            @Override
            public void onSuccess(Response<List<BaseRequest>> response) {
                isFirstMsg = response.getFirstMsg();
                loadCustomerInfo();
            }

            @Override
            public void onFail(@NotNull ApiException e) {

            }
        });

    }

    /**
     * Replaces customer with the first match for phoneNumber. Unlike the event handlers, it
     * refreshes neither the header nor the fragments, and an empty result keeps the old customer.
     */
    private void loadCustomerInfo() {
        IInterFace.ICustomerListener iCustomerListener = new IInterFace.ICustomerListener() {
            @Override
            public void getResult(List<CustomerBean> customerBeen) {
                if (customerBeen != null && customerBeen.size() > 0) {
                    customer = customerBeen.get(0);

                }
            }
        };
        Callback.Cancelable cancelable = LogicHttpImpl.create(CustomerDetailActivity.this).qureyCustomerInfoByUsername(company.getCid(), phoneNumber, false, iCustomerListener);
        addHttpHandler(cancelable);
    }

    /**
     * Chooses one of four paths by which records are already known. With no customer, phone, fan
     * or openid, the screen closes. A known phone with a missing record fetches the customer and
     * then the fan; an openid alone fetches the fan and then, if it has a username, the customer.
     * Only the path that fetches nothing runs the red-bag cleanup and loadCustomerByInit.
     */
    private void loadDetail() {

        company = InitDataUtil.getInstance().getCurrentCompanyBean();
        if (customer == null && TextUtils.isEmpty(phoneNumber) && wechatFuns == null && TextUtils.isEmpty(openId)) {
            showToast(com.zenralia.phone.R.string.failure, false);
            finish();
            return;
        }

        // This path is also taken when a customer was passed but the fan is missing, and the
        // customer is then queried again. A missing customer closes the screen, while a missing
        // fan is accepted.
        if ((customer == null || wechatFuns == null) && !TextUtils.isEmpty(phoneNumber)) {
            IInterFace.ICustomerListener iCustomerListener = new IInterFace.ICustomerListener() {
                @Override
                public void getResult(List<CustomerBean> customerBeen) {
                    if (customerBeen != null && customerBeen.size() > 0) {
                        customer = customerBeen.get(0);
                        IInterFace.IGetWechatFunsLisenter iGetWechatFunsLisenter = new IInterFace.IGetWechatFunsLisenter() {
                            @Override
                            public void getResult(List<WechatFunsBeans> list) {
                                if (list != null && list.size() > 0) {
                                    wechatFuns = list.get(0);
                                }
                                // The build order matters. initBaseData creates photoLoader, and
                                // initViews inflates the header and creates the pager and tab bar.
                                // findHeaderViews binds the header fields that showCustomerHeader,
                                // loadVoiceMemo and showCompanyInfo write, and initViewPager needs
                                // the pager and tab bar.
                                initBaseData();
                                initViews();
                                findHeaderViews();
                                showCustomerHeader();
                                loadVoiceMemo();
                                applySecureFlag();
                                applyTabIds(labelBackgrounds);

                                showCompanyInfo();
                                initViewPager();
                            }
                        };
                        Callback.Cancelable cancelable = LogicHttpImpl.create(CustomerDetailActivity.this).selectWechatFuns(company.getCid(), customer.getSid(), phoneNumber, null, null, false, iGetWechatFunsLisenter);
                        addHttpHandler(cancelable);

                    } else {
                        showToast(com.zenralia.phone.R.string.failure, false);
                        finish();
                    }
                }
            };
            Callback.Cancelable cancelable = LogicHttpImpl.create(CustomerDetailActivity.this).qureyCustomerInfoByUsername(company.getCid(), phoneNumber, false, iCustomerListener);
            addHttpHandler(cancelable);
            return;
        }

        // Reached only with an empty phoneNumber, because any phone takes the branch above. The
        // fan is looked up by openid in the intent's store.
        if (wechatFuns == null && !TextUtils.isEmpty(openId)) {
            IInterFace.IGetWechatFunsLisenter iGetWechatFunsLisenter = new IInterFace.IGetWechatFunsLisenter() {
                @Override
                public void getResult(List<WechatFunsBeans> list) {
                    if (list != null && list.size() > 0) {
                        wechatFuns = list.get(0);
                        // A fan without a username has no customer to look up, so the views are
                        // built with customer still null.
                        if (!TextUtils.isEmpty(wechatFuns.getUsername())) {
                            phoneNumber = wechatFuns.getUsername();
                            IInterFace.ICustomerListener iCustomerListener = new IInterFace.ICustomerListener() {
                                @Override
                                public void getResult(List<CustomerBean> customerBeen) {
                                    if (customerBeen != null && customerBeen.size() > 0) {
                                        // A missing customer is accepted here; the screen is built
                                        // around the fan record alone.
                                        customer = customerBeen.get(0);
                                    }
                                    initBaseData();
                                    initViews();
                                    findHeaderViews();
                                    showCustomerHeader();
                                    loadVoiceMemo();
                                    applySecureFlag();
                                    applyTabIds(labelBackgrounds);

                                    showCompanyInfo();
                                    initViewPager();
                                }
                            };
                            Callback.Cancelable cancelable = LogicHttpImpl.create(CustomerDetailActivity.this).qureyCustomerInfoByUsername(company.getCid(), phoneNumber, false, iCustomerListener);
                            addHttpHandler(cancelable);
                        } else {
                            initBaseData();
                            initViews();
                            findHeaderViews();
                            showCustomerHeader();
                            loadVoiceMemo();
                            applySecureFlag();
                            applyTabIds(labelBackgrounds);

                            showCompanyInfo();
                            initViewPager();
                        }
                    } else {
                        showToast(com.zenralia.phone.R.string.failure, false);
                        finish();
                    }
                }
            };
            Callback.Cancelable cancelable = LogicHttpImpl.create(CustomerDetailActivity.this).selectWechatFuns(company.getCid(), storeId, null, null, openId, false, iGetWechatFunsLisenter);
            addHttpHandler(cancelable);
            return;
        }

        // Reached when no lookup is needed, so the passed records are used as they are and the
        // customer is reloaded in the background afterwards.
        clearRedBagPrefs();
        initBaseData();
        initViews();
        findHeaderViews();
        showCustomerHeader();
        loadVoiceMemo();
        applySecureFlag();
        applyTabIds(labelBackgrounds);
        showCompanyInfo();
        initViewPager();
        loadCustomerByInit();
    }

    /**
     * Public accessors let fragments read the activity's current records, which later responses
     * may replace.
     */
    public CustomerBean getCustomer() {
        return customer;
    }

    public WechatFunsBeans getWechatFans() {
        return wechatFuns;
    }

    /**
     * A customer with isinit 1 first loads the authority settings, which then reload the customer;
     * any other customer is reloaded directly. Without a customer, nothing happens.
     */
    private void loadCustomerByInit() {
        if (customer != null) {
            if (customer.getIsinit() == 1) {
                loadAuthority();
            } else {
                loadCustomerInfo();
            }
        }
    }

    /**
     * Removes this customer's username from five preference strings, each keyed by login username,
     * a tag and the customer's sid, and removes the fan's openid from the WeChat insert list.
     * Event 120 is posted only when at least one string actually changed.
     */
    private void clearRedBagPrefs() {
        boolean flag = false;
        if (customer != null) {
            /** 进来的时候 需要删除cache 里面对应的红包 */
            String redBagReceive = SystemPreferences.getString(loginMember.getUsername() + "RedBagReceive" + customer.getSid());
            if (redBagReceive != null) {
                if (redBagReceive.contains(customer.getUsername())) {
                    // String.replace removes every occurrence of the username. For example, a
                    // stored "u1u2" with username "u2" becomes "u1" and is saved back.
                    redBagReceive = redBagReceive.replace(customer.getUsername(), "");
                    SystemPreferences.save(loginMember.getUsername() + "RedBagReceive" + customer.getSid(), redBagReceive);
                    flag = true;
                }
            }
            String redBagUsed = SystemPreferences.getString(loginMember.getUsername() + "RedBagUsed" + customer.getSid());
            if (redBagUsed != null) {
                if (redBagUsed.contains(customer.getUsername())) {
                    redBagUsed = redBagUsed.replace(customer.getUsername(), "");
                    SystemPreferences.save(loginMember.getUsername() + "RedBagUsed" + customer.getSid(), redBagUsed);
                    flag = true;
                }
            }
            String redBagTaste = SystemPreferences.getString(loginMember.getUsername() + "RedBagTaste" + customer.getSid());
            if (redBagTaste != null) {
                if (redBagTaste.contains(customer.getUsername())) {
                    redBagTaste = redBagTaste.replace(customer.getUsername(), "");
                    SystemPreferences.save(loginMember.getUsername() + "RedBagTaste" + customer.getSid(), redBagTaste);
                    flag = true;
                }
            }

            String redBagAssign = SystemPreferences.getString(loginMember.getUsername() + "AssignRedBagConsumer" + customer.getSid());
            if (redBagAssign != null) {
                if (redBagAssign.contains(customer.getUsername())) {
                    redBagAssign = redBagAssign.replace(customer.getUsername(), "");
                    SystemPreferences.save(loginMember.getUsername() + "AssignRedBagConsumer" + customer.getSid(), redBagAssign);
                    flag = true;
                }
            }

            String assignNormalConsumer = SystemPreferences.getString(loginMember.getUsername() + "AssignNormalConsumer" + customer.getSid());
            if (assignNormalConsumer != null) {
                if (assignNormalConsumer.contains(customer.getUsername())) {
                    assignNormalConsumer = assignNormalConsumer.replace(customer.getUsername(), "");
                    SystemPreferences.save(loginMember.getUsername() + "AssignNormalConsumer" + customer.getSid(), assignNormalConsumer);
                    flag = true;
                }
            }
        }
        // This key puts the sid before the tag, unlike the customer keys above. An empty stored
        // value is skipped, as is a value that does not contain the openid.
        if (wechatFuns != null) {
            String result = SystemPreferences.getString(PersonInfoManager.getInstance().getMemberBean().getUsername() + wechatFuns.getSid() + "InsertWCConsumer");
            if (!TextUtils.isEmpty(result)) {
                if (result.contains(wechatFuns.getOpenid())) {
                    result = result.replace(wechatFuns.getOpenid(), "");
                    SystemPreferences.save(PersonInfoManager.getInstance().getMemberBean().getUsername() + wechatFuns.getSid() + "InsertWCConsumer", result);
                    flag = true;
                }
            }
        }

        if (flag) {
            EventBus.getDefault().post(new EventBusBean(120));
        }
    }

    /**
     * Runs only for customers with a source id; otherwise companyView keeps whatever state it had.
     * Company and duty are joined by four spaces, and the address goes on a new line: company "C",
     * duty "D" and address "A" give "C    D\nA", while duty alone gives "D". An all-empty result
     * hides the view.
     */
    private void showCompanyInfo() {
        if (customer != null && !TextUtils.isEmpty(customer.getSourceid())) {
            LogUtil.d("initKownLableView", customer.getSourceid());
            LogUtil.d("initKownLableView", customer.getSourcename());
            String companyInfo = "";
            if (!TextUtils.isEmpty(customer.getCompany())) {
                companyInfo = companyInfo + customer.getCompany();
            }

            if (!TextUtils.isEmpty(customer.getDuty())) {
                if (!TextUtils.isEmpty(companyInfo)) {
                    companyInfo = companyInfo + "    " + customer.getDuty();
                } else {
                    companyInfo = companyInfo + customer.getDuty();
                }
            }

            if (!TextUtils.isEmpty(customer.getAddress())) {
                if (!TextUtils.isEmpty(companyInfo)) {
                    companyInfo = companyInfo + "\n" + customer.getAddress();
                } else {
                    companyInfo = companyInfo + customer.getAddress();
                }
            }
            if (!TextUtils.isEmpty(companyInfo)) {
                companyView.setVisibility(View.VISIBLE);
                companyView.setText(companyInfo);
            } else {
                companyView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Unless the application allows screen capture, FLAG_SECURE keeps the window out of
     * screenshots and off non-secure displays.
     */
    private void applySecureFlag() {

        AuthorityBean authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(204);

        if (!BaseApplication.allowScreenCapture) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Clears the cached fragments, then one adapter serves as the pager adapter, the page-change
     * listener and the tab bar listener. The offscreen limit of 4 keeps up to four pages on each
     * side alive. The top bar is invalidated so menu preparation can now reach the current
     * fragment.
     */
    private void initViewPager(){
        getFragments().clear();
        pagerAdapter = new CustomerDetailActivity.TabPagerAdapter(getSupportFragmentManager(), CustomerDetailActivity.class.getName());

        viewPager.setOnPageChangeListener(pagerAdapter);
        viewPager.setAdapter(pagerAdapter);

        bottomTabBar.setTabBarListener(pagerAdapter);


        viewPager.setOffscreenPageLimit(4);

        invalidateTopBar();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // photoLoader stays null until initBaseData runs, which happens after the first resume
        // whenever records must be fetched first.
        if (photoLoader != null) {
            photoLoader.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (photoLoader != null) {
            photoLoader.pause();
        }
    }

    /**
     * The fan's openid and username override the customer's, so with both records present the
     * phone number comes from the fan. It also refreshes the company and creates the photo loader
     * that showCustomerHeader uses.
     */
    private void initBaseData() {
        if (customer != null) {
            phoneNumber = customer.getUsername();
        }
        if (wechatFuns != null) {
            openId = wechatFuns.getOpenid();
            phoneNumber = wechatFuns.getUsername();
        }
        LogUtil.d(LOG_TAG, "number_" + phoneNumber);
        company = InitDataUtil.getInstance().getCurrentCompanyBean();
        photoLoader = LoadPhotoManager.getInstanceWithContext(this);
    }


    /**
     * Without a customer, the voice button is disabled. Otherwise memos are fetched and only type
     * "2" is kept. One memo is loaded into the player, several make a click open the memo list,
     * and none makes a click start recording a new memo.
     */
    private void loadVoiceMemo() {

        if (customer == null) {
            voiceView.setUnEnableBackGroud();
            voiceView.setEnabled(false);
            return;
        }

        final IInterFace.ISelectConsumerMemoLisenter iSelectConsumerMemoLisenter = new IInterFace.ISelectConsumerMemoLisenter() {
            @Override
            public void getResult(List<ConsumerMemoBean> memoBeen) {
                if (memoBeen != null && memoBeen.size() > 0) {
                    voiceMemos = new ArrayList<>();
                    for (ConsumerMemoBean bean : memoBeen) {
                        if ("2".equals(bean.getMemotype())) {
                            voiceMemos.add(bean);
                        }
                    }

                    if (voiceView == null) {
                        return;
                    }

                    if (voiceMemos != null && voiceMemos.size() > 0) {
                        // A single memo is played in place from its memo URL.
                        if (voiceMemos.size() == 1) {
                            voiceView.setEnableBackGroud();
                            voiceView.init(CustomerDetailActivity.this, voiceMemos.get(0).getMemourl());
                        } else if (voiceMemos.size() > 1) {
                            voiceView.setEnableBackGroud();
                            voiceView.setVisibility(View.VISIBLE);
                            voiceView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NavigateUtil.startCustomerMemoActivity(CustomerDetailActivity.this, customer, true);
                                }
                            });
                        }
                    } else {
                        voiceView.setUnEnableBackGroud();
                        voiceView.setVisibility(View.VISIBLE);
                        voiceView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The memo time is formatted "yyyy-MM-dd HH:mm:ss.SSS". Once
                                // recording returns a path, the memo field stores the recording
                                // time as a string; an empty path saves nothing.
                                final ConsumerMemoBean consumerMemoBean = new ConsumerMemoBean();
                                consumerMemoBean.setMemotype("2");
                                consumerMemoBean.setConsumer(customer.getUsername());
                                consumerMemoBean.setTime(DateUtil.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
                                consumerMemoBean.setSid(customer.getSid());
                                consumerMemoBean.setCid(customer.getCid());
                                RecordVoiceUtil.StartRecordNeedTime(CustomerDetailActivity.this, customer.getUsername(), new RecordDiallog.RecordLisenter() {
                                    @Override
                                    public void getResult(String path, long time) {
                                        if (!TextUtils.isEmpty(path)) {
                                            consumerMemoBean.setMemourl(path);
                                            consumerMemoBean.setMemo(String.valueOf(time));
                                            insertMemo(consumerMemoBean);
                                        }
                                    }
                                });
                            }
                        });
                    }
                } else {
                    // An empty or null response is handled like having no voice memo: the button
                    // offers recording and saves through insertMemo.
                    voiceView.setUnEnableBackGroud();
                    voiceView.setVisibility(View.VISIBLE);
                    voiceView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final ConsumerMemoBean consumerMemoBean = new ConsumerMemoBean();
                            consumerMemoBean.setMemotype("2");
                            consumerMemoBean.setConsumer(customer.getUsername());
                            consumerMemoBean.setTime(DateUtil.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
                            consumerMemoBean.setSid(customer.getSid());
                            consumerMemoBean.setCid(customer.getCid());
                            RecordVoiceUtil.StartRecordNeedTime(CustomerDetailActivity.this, customer.getUsername(), new RecordDiallog.RecordLisenter() {
                                @Override
                                public void getResult(String path, long time) {
                                    if (!TextUtils.isEmpty(path)) {
                                        consumerMemoBean.setMemourl(path);
                                        consumerMemoBean.setMemo(String.valueOf(time));
                                        voiceMemos = new ArrayList<>();
                                        insertMemo(consumerMemoBean);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        };
        // The query uses the customer's company id, store id and username, so customer must be
        // set, which the check at the top ensures.
        Callback.Cancelable cancelable = LogicHttpImpl.create(CustomerDetailActivity.this).selectConsumerMemo(customer.getCid(), (customer.getSid()), customer.getUsername(), false, iSelectConsumerMemoLisenter);
        addHttpHandler(cancelable);

    }

    /**
     * Reached through the permission proxy for code 4. The visible fragment is told first if it
     * implements IFragmentRequestPermission, and then PhotoHelper takes the photo.
     */
    @PermissionGrant(CAMERA_PERMISSION_REQUEST_CODE)
    public void onCameraPermissionGranted() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof IFragmentRequestPermission) {
            ((IFragmentRequestPermission) fragment).onSuccess(CAMERA_PERMISSION_REQUEST_CODE);
        }
        PhotoHelper.getInstance().takePhoto();
    }

    /**
     * Each denial shows the permission dialog built from the shared hint string and the action
     * text passed to it.
     */
    @PermissionDenied(CAMERA_PERMISSION_REQUEST_CODE)
    public void onCameraPermissionDenied() {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问相机"));
    }

    /**
     * Reached for code 3. The visible fragment is told first, and then RecordVoiceUtil is informed
     * that the request succeeded.
     */
    @PermissionGrant(RECORD_PERMISSION_REQUEST_CODE)
    public void onRecordPermissionGranted() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof IFragmentRequestPermission) {
            ((IFragmentRequestPermission) fragment).onSuccess(RECORD_PERMISSION_REQUEST_CODE);
        }
        RecordVoiceUtil.requestRecordSuccess();

    }

    @PermissionDenied(RECORD_PERMISSION_REQUEST_CODE)
    public void onRecordPermissionDenied() {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问麦克风"));
    }

    /**
     * Reached for code 6; the grant is reported to NavigateUtil without involving any fragment.
     */
    @PermissionGrant(CALL_PERMISSION_REQUEST_CODE)
    public void onCallPermissionGranted() {
        NavigateUtil.requestCallPermissionSuccuss();
    }

    @PermissionDenied(CALL_PERMISSION_REQUEST_CODE)
    public void onCallPermissionDenied() {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "拨打电话"));
    }

    private LinearLayout bottomLayout;

    /**
     * Builds the body: the header and the pager stacked in a vertical container inside the info
     * root, a bottom tab bar with one tab, and click handlers for the function menu and the share
     * button. It must run before findHeaderViews and initViewPager, which use headerView,
     * viewPager and bottomTabBar.
     */
    private void initViews() {
        int tab_bar_height = getResources().getDimensionPixelOffset(R.dimen.contacts_tab_bar_height);

        bodyView = setBodyLayout(R.layout.wc_detail_fragment_layout);
        // The header is inflated without a parent, so its layout params are set by hand when it is
        // added to the vertical container.
        headerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.wc_detail_header_layout, null);

        function_menu = (ImageView) bodyView.findViewById(R.id.function_menu);
        function_menu.setVisibility(View.GONE);
        infoRootLayout = (FrameLayout) bodyView.findViewById(R.id.detail_fragment_layout_info_root);
        // Top padding keeps the body below the top bar.
        bodyView.setPadding(0, getTopBarHeight(), 0, 0);
        getTopBar().setTopBarTitle("");

        int headerViewHeight = getResources().getDimensionPixelOffset(R.dimen.detail_head_height);

        // The scroll view reports offsets to scrollChanged and pull readiness to isReadyForPull
        // through the two setters below.
        scrollView = new PartialScrollView(this, headerViewHeight);
        FrameLayout.LayoutParams scrollViewLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(scrollViewLp);
        scrollView.setOverlapHeight(0);

        scrollView.setPartialScrollViewAdapter(this);
        scrollView.setPartialScrollViewOffset(this);

        final LinearLayout mainContainer = new LinearLayout(this);
        mainContainer.setOrientation(LinearLayout.VERTICAL);
        mainContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));


        infoRootLayout.addView(mainContainer);

        headerView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerViewHeight));
        mainContainer.addView(headerView);

        scrollView.setMaxUpPosition(0);
        scrollView.setEnabled(false);

        ImageView headView = new ImageView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        headView.setLayoutParams(layoutParams);
        headView.setBackgroundColor(getResources().getColor(com.zenralia.phone.R.color.font_color_A));

        scrollView.setHeaderHeight(headerViewHeight);

        viewPager = new CustomViewPager(this);
        // A fixed id is needed because the adapter adds fragments into the container by its id and
        // builds fragment tags from it.
        viewPager.setId(1001);
        // Swiping is turned off; pages change through onTabSelected, which calls setCurrentItem.
        viewPager.setScrollable(false);
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        mainContainer.addView(viewPager);

        // Only the detail page is shown. tabCount and tabTitles are set together because the loop
        // below reads tabTitles for each index below tabCount.
        tabCount = 1;

        tabTitles = new int[]{
                R.string.detail
        };

        bottomLayout = new LinearLayout(this);
        bottomLayout.setOrientation(LinearLayout.VERTICAL);
        bottomTabBar = new BottomTabBar(this);
        bottomTabBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, tab_bar_height));

        for (int i = 0; i < tabCount; i++) {
            bottomTabBar.addTabItem(this, tabTitles[i]);
        }
        // Selects tab 0 right after the tabs exist, matching the initial selectedTab.
        selectTab(0);
        //设置背景样式
        bottomTabBar.setBottomBar(com.zenralia.phone.R.drawable.wc_people_tab_item_divider);
        bottomTabBar.setBackgroundColor(getResources().getColor(com.zenralia.phone.R.color.font_color_orange));
        // The background starts fully transparent, and scrollChanged raises its alpha as the view
        // scrolls.
        bottomTabBar.getBackground().setAlpha(0);
        bottomTabBar.setItemTextSize(com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);
        View line = new View(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        params.gravity = Gravity.BOTTOM;
        line.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));

        bottomLayout.addView(bottomTabBar);
        bottomLayout.addView(line, params);

        viewPager.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scrollView.addViewToHead(headView, 0);

        function_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                function_menu.setImageResource(R.drawable.wc_menu_open);
                showPopupMenu(v);
            }
        });

        // The share button is hidden right away, but its click handler is still set up.
        shareButton = (ImageView) headerView.findViewById(R.id.head_share);
        hideShareButton();
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customer != null) {
                    // Cycles a per-customer counter stored under "share_junge_time" plus the
                    // username. The first tap uses text one and saves 2, the second uses text two
                    // and saves 3, and every later tap uses text three.
                    int shareTimes = SystemPreferences.getInt("share_junge_time" + customer.getUsername(), 1);
                    int resourceId;

                    if (shareTimes == 1) {
                        resourceId = R.string.people_sms_share_xiangxin_one;
                        SystemPreferences.save("share_junge_time" + customer.getUsername(), 2);
                    } else if (shareTimes == 2) {
                        resourceId = R.string.people_sms_share_xiangxin_two;
                        SystemPreferences.save("share_junge_time" + customer.getUsername(), 3);
                    } else {
                        resourceId = R.string.people_sms_share_xiangxin_three;
                    }
                    logCustomerNames(getResources().getString(resourceId));
                }
            }
        });
    }

    private void logCustomerNames(String text) {
        // 获得客户名
        customer.getName();
        customer.getUsername();
    }

    private void hideShareButton() {
        shareButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Binds the header fields from headerView, so initViews must have run first. The voice view is
     * made visible here, before loadVoiceMemo decides what it does.
     */
    private void findHeaderViews() {
        photoView = (ImageView) headerView.findViewById(R.id.detail_photo);
        positionView = (TextView) headerView.findViewById(R.id.detail_position);
        nameView = (MarqueeControllableTextView) headerView.findViewById(R.id.detail_name);
        voiceView = (PlayVoiceView) headerView.findViewById(R.id.detail_voice);
        voiceView.setVisibility(View.VISIBLE);
        hiddenPositionView = (TextView) headerView.findViewById(R.id.detail_position);
        accountNameView = (TextView) headerView.findViewById(R.id.detail_account_name);
        companyView = (TextView) headerView.findViewById(R.id.detail_company);
    }

    /**
     * Fills the name, level, text colour and photo from the current customer and phoneNumber, and
     * sets the photo click handlers. It is called again after each customer reload.
     */
    private void showCustomerHeader() {
        if (customer != null) {
            // customerName keeps its previous value when customer is null.
            customerName = customer.getName();
        }

        nameView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        nameView.setControllable(true);
        // Hiding first matters. hiddenPositionView is the same view as positionView, so the level
        // check below decides its final visibility.
        ViewUtil.hide(hiddenPositionView);

        // A customer without a name gets a placeholder chosen by source id "010", "016", "017",
        // "018" or any other, each filled in with the customer's index. Otherwise the stored name
        // is shown, and failing that, phoneNumber.
        if (customer != null && TextUtils.isEmpty(customer.getName())) {
            if ("010".equals(customer.getSourceid())) {
                nameView.setText(ResourceUtil.getStringById(R.string.qq_toke_customer_hint, customer.getIndex()));
            } else if ("016".equals(customer.getSourceid())) {
                nameView.setText(ResourceUtil.getStringById(R.string.wechat_toke_customer_hint, customer.getIndex()));
            } else if ("017".equals(customer.getSourceid())) {
                nameView.setText(ResourceUtil.getStringById(R.string.pengyouquan_toke_customer_hint, customer.getIndex()));
            } else if ("018".equals(customer.getSourceid())) {
                nameView.setText(ResourceUtil.getStringById(R.string.sms_toke_customer_hint, customer.getIndex()));
            } else {
                nameView.setText(ResourceUtil.getStringById(R.string.toke_customer_hint_s, customer.getIndex()));
            }
            if (!TextUtils.isEmpty("")) {
                nameView.setText("");
            }
        } else if (!TextUtils.isEmpty(customerName)) {
            nameView.setText(customerName);
        } else if (!TextUtils.isEmpty("")) {
            nameView.setText("");
        } else {
            nameView.setText(phoneNumber);
        }

        if (customer != null && !TextUtils.isEmpty(customer.getLevelname())) {
            ViewUtil.show(positionView);
            positionView.setText(customer.getLevelname());
        } else {
            ViewUtil.hide(positionView);
        }

        // Orange marks a phone number found in UserCache; an empty or unknown number gets the
        // other colour.
        if (TextUtils.isEmpty(phoneNumber) == false && UserCache.getInstance().hasUser(phoneNumber)) {
            nameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        } else {
            nameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        }

        if (customer != null) {
            // The mini photo is preferred over the full photo. With neither, an empty URL is
            // passed along with the phone number.
            if (!TextUtils.isEmpty(customer.getMiniphoto())) {
                photoLoader.displayPhotoWithFallback(photoView, phoneNumber, customer.getMiniphoto());
            } else if (!TextUtils.isEmpty(customer.getPhoto())) {
                photoLoader.displayPhotoWithFallback(photoView, phoneNumber, customer.getPhoto());
            } else {
                photoLoader.displayPhotoWithFallback(photoView, phoneNumber, "");
            }
        }

        // A long press opens the photo menu only for members with authority 202 or those who
        // manage this customer. It always consumes the event.
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (customer != null) {
                    AuthorityBean authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(202);
                    boolean ma = PersonInfoManager.getInstance().isCustomerManager(customer);
                    if (authorityBean != null || ma) {
                        PhotoHelper.showPhotoMenu(CustomerDetailActivity.this);
                    }

                }
                return true;
            }
        });

        // A tap shows the large photo, preferring the full photo, then the mini photo, then the
        // cached user's photo. When none exists, permitted members get the photo menu instead.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String bigPhoto = null;
                if (customer != null) {
                    bigPhoto = customer.getPhoto();
                    if (StringUtil.isEmpty(bigPhoto)) {
                        bigPhoto = customer.getMiniphoto();
                    }
                }

                if (customer != null) {
                    AuthorityBean authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(202);
                    boolean ma = PersonInfoManager.getInstance().isCustomerManager(customer);
                    UserBean member = UserCache.getInstance().getUser(phoneNumber);
                    if (!TextUtils.isEmpty(bigPhoto)) {
                        NavigateUtil.startShowContactLargePhoto(CustomerDetailActivity.this, bigPhoto, phoneNumber);
                    } else if (member != null && member.getPhoto() != null) {
                        NavigateUtil.startShowContactLargePhoto(CustomerDetailActivity.this, member.getPhoto(), phoneNumber);
                    } else if (authorityBean != null | ma) {
                        PhotoHelper.showPhotoMenu(CustomerDetailActivity.this);
                    }
                }
            }
        });


    }

    /**
     * Marks only the given index as selected and clears every other tab; an index outside the tab
     * count clears them all. It does nothing before initViews creates the tab bar.
     */
    public void selectTab(int id) {
        if(bottomTabBar == null){
            return;
        }
        int count = bottomTabBar.getTabItemCount();
        for (int i = 0; i < count; i++) {
            if (i == id) {
                bottomTabBar.setTabSelectedItem(0, 0, i, true);
            } else {
                bottomTabBar.setTabSelectedItem(0, 0, i, false);
            }
        }
    }


    /**
     * Returns the cached fragment for currentId, or builds one with company, customer and fan
     * arguments when they are set. A new fragment is not stored here; instantiateItem puts it in
     * the cache. Which fragment pages 2 and 3 get depends on whether a fan record exists.
     */
    public Fragment createFragment(int currentId) {
        SparseArray<Fragment> fragments = getFragments();
        Fragment fragment = null;

        Bundle args = new Bundle();

        if (company != null) {
            args.putSerializable("companyBean", company);
        }

        if (customer != null) {
            args.putSerializable("CustomerBean", customer);
        }

        if (wechatFuns != null) {
            args.putSerializable("wechatfuns", wechatFuns);
        }

        if (fragments != null) {
            fragment = fragments.get(currentId);
            if (fragment == null) {
                switch (currentId) {
                    case 0:
                        // Only page 0 receives isFirstMsg, and it gets the value current at
                        // construction time.
                        args.putBoolean("isFirstMsg", isFirstMsg);
                        fragment = new CustomerDetailFragment();
                        break;
                    case 1:
                        // Page 1 is a plain Fragment; selecting tab 1 with a phone number opens
                        // the shop sale screen instead of showing it.
                        fragment = new Fragment();
                        break;
                    case 2:
                        if (wechatFuns != null) {
                            fragment = new CustomerWechatProfileFragment();
                        } else {
                            fragment = new CustomerProfileFragment();
                        }
                        break;
                    case 3:
                        if (wechatFuns != null) {
                            fragment = new CustomerProfileFragment();
                        } else {
                            fragment = new CustomerRecordFragment();
                        }
                        break;
                    case 4:
                        fragment = new CustomerRecordFragment();
                        break;
                    default:
                        break;
                }

                fragment.setArguments(args);
            }
        }

        return fragment;
    }

    /**
     * Returns null until initViewPager creates the adapter; every caller here checks the type with
     * instanceof, which also handles null.
     */
    public Fragment getCurrentFragment() {
        return pagerAdapter != null ? pagerAdapter.getPrimaryFragment() : null;
    }

    /**
     * Selects the normal top bar style for this screen.
     */
    @Override
    protected TopBar.TopBarStyle getActivityTopBarStyle() {
        return TopBar.TopBarStyle.TOP_BAR_NOTMAL_STYLE;
    }

    /**
     * Bottom menu items come only from a visible fragment that implements IFragmentBottomMenu.
     */
    @Override
    public void onPrepareBottomMenu(Menu menu) {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof IFragmentBottomMenu) {
            ((IFragmentBottomMenu) fragment).onPrepareBottomMenu(menu);
        }
    }

    /**
     * A WeChat-only contact gets no menu items at all; otherwise the activity's items are added
     * before the fragment's.
     */
    @Override
    public void onPrepareMenu(Menu menu) {
        if (customer == null && wechatFuns != null) {
            return;
        }
        addMenuItems(menu);
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof IFragmentMenu) {
            ((IFragmentMenu) fragment).onPrepareMenu(menu);
        }
    }

    /**
     * The activity handles the item first, and a fragment implementing IFragmentMenu then decides
     * the return value.
     */
    @Override
    public boolean onMenuItemSelected(MenuItem groupMenuItem, MenuItem item) {
        handleMenuItem(groupMenuItem, item);
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof IFragmentMenu) {
            return ((IFragmentMenu) fragment).onMenuItemSelected(groupMenuItem, item);
        }

        return super.onMenuItemSelected(groupMenuItem, item);
    }

    /**
     * Returns true when no fragment handles the bottom menu.
     */
    @Override
    public boolean onBottomMenuItemSelected(MenuItem arg0, MenuItem item) {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof IFragmentBottomMenu) {
            return ((IFragmentBottomMenu) fragment).onBottomMenuItemSelected(arg0, item);
        }

        return true;
    }

    /**
     * Item ids are the title string ids, which handleMenuItem compares against. Edit items appear
     * with the matching authority or for a customer manager. Delete, copy and the two share items
     * need authorities 203, 205, 206 and 207.
     */
    private void addMenuItems(Menu menu) {
        AuthorityManager authorityManager = AuthorityManager.getInstance();
        boolean ma = PersonInfoManager.getInstance().isCustomerManager(customer);
        menu.add(0, R.string.search_view, 0, R.string.search_view);

        if (authorityManager.getMyAuthorityBean(202) != null) {
            menu.add(0, R.string.edit_customer, 0, R.string.edit_customer);
        } else if (ma) {
            menu.add(0, R.string.edit_customer, 0, R.string.edit_customer);
        }
        if (authorityManager.getMyAuthorityBean(209) != null) {
            menu.add(0, R.string.edit_profile, 0, R.string.edit_profile);
        } else if (ma) {
            menu.add(0, R.string.edit_profile, 0, R.string.edit_profile);
        }

        if (authorityManager.getMyAuthorityBean(203) != null) {
            menu.add(0, R.string.delete_customer, 0, R.string.delete_customer);
        }

        if (authorityManager.getMyAuthorityBean(205) != null) {
            menu.add(0, R.string.copy_customer, 0, R.string.copy_customer);
        }

        if (authorityManager.getMyAuthorityBean(206) != null) {
            menu.add(0, R.string.share_customer, 0, R.string.share_customer);
        }

        if (authorityManager.getMyAuthorityBean(207) != null) {
            menu.add(0, R.string.safeshare_customer, 0, R.string.safeshare_customer);
        }
    }

    /**
     * Matches on the group item's id. Delete posts event 100 and closes the screen only on
     * success. Both share items start the share screen with request code 1000, whose result
     * onActivityResult shares as text.
     */
    private void handleMenuItem(MenuItem groupMenuItem, MenuItem item) {
        int itemID = groupMenuItem.getItemId();
        if (itemID == R.string.search_view) {
            NavigateUtil.call360Engine(this, customer.getUsername());
        } else if (itemID == R.string.edit_profile) {
            NavigateUtil.startAddCustomerProfileActivity(this, customer);
        } else if (itemID == R.string.edit_customer) {
            NavigateUtil.startModifyCustomerActivity(this, customer.getUsername());
        } else if (itemID == R.string.delete_customer) {
            IInterFace.IOkOrFailureLisenter iOkOrFailureLisenter = new IInterFace.IOkOrFailureLisenter() {
                @Override
                public void getResult(boolean success) {
                    if (success) {
                        EventBusBean eventBusBean = new EventBusBean(100);
                        EventBus.getDefault().post(eventBusBean);
                        finish();
                    }
                }
            };
            LogicHttpImpl.create(this).deleteCustomerInfo(company.getCid(), (customer.getUsername()), true, iOkOrFailureLisenter);
        } else if (itemID == R.string.copy_customer) {
            boolean isSuccess = copyCustomer(customer);
            if (isSuccess) {
                showToast(com.zenralia.phone.R.string.copy_hint_text, false);
            } else {
                showToast(com.zenralia.phone.R.string.copy_failuer, false);
            }
        } else if (itemID == R.string.share_customer) {
            NavigateUtil.startPersonnelInformationShareActivity(this, customer, R.string.share_customer, false, 1000);
        } else if (itemID == R.string.safeshare_customer) {
            NavigateUtil.startPersonnelInformationShareActivity(this, customer, R.string.safeshare_customer, true, 1000);
        }
    }

    /**
     * 复制客户信息到粘贴板
     * @param customer
     * @return 返回是否成功
     */
    public boolean copyCustomer(CustomerBean customer) {
        // buildCustomerText always returns labelled lines for a non-null customer, so copying
        // reports failure only for null.
        if (customer == null) {
            return false;
        }
        String text = buildCustomerText(customer);
        if (!TextUtils.isEmpty(text)) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The android.text ClipboardManager replaces the clipboard content with this plain
            // text.
            clipboard.setText(text);
            return true;
        }
        return false;
    }

    /**
     * 将客户的相关信息生产成文本
     * @param bean 客户对象
     * @return 生产的文本，异常走null
     */

    private String buildCustomerText(CustomerBean bean) {
        // Produces two lines, each a resource label followed by the value and a newline; a null
        // name or username is appended as the text "null".
        if (bean == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        // 添加姓名
        sb.append(ResourceUtil.getStringById(R.string.name) + bean.getName() + "\n");
        // 添加手机/code
        sb.append(ResourceUtil.getStringById(R.string.phone_or_code) + bean.getUsername() + "\n");
        return sb.toString();
    }

    protected SparseArray<Fragment> getFragments() {
        return fragments;
    }

    /**
     * 展示右上角功能栏
     */
    protected void showPopupMenu(View view) {
        // Each item gets its own group from 0 to 7 so that groups can be enabled or disabled one
        // by one.
        PopupMenu popupMenu = new PopupMenu(this);
        popupMenu.setView(view);
        popupMenu.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                AuthorityBean authorityOne = AuthorityManager.getInstance().getMyAuthorityBean(304);
                AuthorityBean authorityBeanForRedBag = AuthorityManager.getInstance().getMyAuthorityBean(1001);
                // Without authority 304, the first three items only get grey titles; their groups
                // stay enabled.
                if (authorityOne != null) {
                    menu.add(0, R.string.new_sale, 0, R.string.new_sale);
                    menu.add(1, R.string.recharge, 1, R.string.recharge);
                    menu.add(2, R.string.new_card, 2, R.string.new_card);
                } else {
                    menu.add(0, R.string.new_sale, 0, Html.fromHtml("<font color='#d2ccc9'>" + ResourceUtil.getStringById(R.string.new_sale) + "</font>"));
                    menu.add(1, R.string.recharge, 1, Html.fromHtml("<font color='#d2ccc9'>" + ResourceUtil.getStringById(R.string.recharge) + "</font>"));
                    menu.add(2, R.string.new_card, 2, Html.fromHtml("<font color='#d2ccc9'>" + ResourceUtil.getStringById(R.string.new_card) + "</font>"));
                }
                menu.add(3, R.string.arrangement, 3, R.string.arrangement);

                menu.add(4, R.string.consum_server_count, 4, R.string.consum_server_count);
                // The red-bag record item exists only with authority 1001, so later code looks it
                // up by id rather than by position.
                if (authorityBeanForRedBag != null) {
                    menu.add(5, R.string.red_bag_send_record, 5, R.string.red_bag_send_record);
                }
                menu.add(6, R.string.huli_note, 6, R.string.huli_note);
                // Until event 212 grants management, groups 3, 4 and 6 are disabled and greyed.
                if (!canManageCustomer) {
                    menu.setGroupEnabled(3, false);
                    menu.findItem(R.string.arrangement).setTitle(Html.fromHtml("<font color='#d2ccc9'>" +
                            getResources().getString(R.string.arrangement) + "</font>"));

                    menu.setGroupEnabled(4, false);
                    menu.findItem(R.string.consum_server_count).setTitle(Html.fromHtml("<font color='#d2ccc9'>" +
                            getResources().getString(R.string.consum_server_count) + "</font>"));

                    menu.setGroupEnabled(6, false);
                    menu.findItem(R.string.huli_note).setTitle(Html.fromHtml("<font color='#d2ccc9'>" +
                            getResources().getString(R.string.huli_note) + "</font>"));
                }
                menu.add(7, R.string.comment_count, 7, R.string.comment_count);
                // For a fan without a customer, every group is disabled. getItem(0) to getItem(4)
                // rely on the first five items always being added first and in this order.
                if (customer == null && wechatFuns != null) {
                    menu.setGroupEnabled(0, false);
                    menu.setGroupEnabled(1, false);
                    menu.setGroupEnabled(2, false);
                    menu.setGroupEnabled(3, false);
                    menu.setGroupEnabled(4, false);
                    menu.setGroupEnabled(5, false);
                    menu.setGroupEnabled(6, false);
                    menu.setGroupEnabled(7, false);


                    menu.getItem(0).setTitle(Html.fromHtml("<font color='#d2ccc9'>" +
                            getResources().getString(R.string.new_sale) + "</font>"));
                    menu.getItem(1).setTitle(Html.fromHtml("<font color='#d2ccc9'>" +
                            getResources().getString(R.string.recharge) + "</font>"));

                    menu.getItem(2).setTitle(Html.fromHtml("<font color='#d2ccc9'>" +
                            getResources().getString(R.string.new_card) + "</font>"));

                    menu.getItem(3).setTitle(Html.fromHtml("<font color='#d2ccc9'>" +
                            getResources().getString(R.string.arrangement) + "</font>"));

                    menu.getItem(4).setTitle(Html.fromHtml("<font color='#d2ccc9'>" +
                            getResources().getString(R.string.consum_server_count) + "</font>"));

                    if (authorityBeanForRedBag != null) {
                        menu.findItem(R.string.red_bag_send_record).setTitle(Html.fromHtml("<font color='#d2ccc9'>" +
                                getResources().getString(R.string.red_bag_send_record) + "</font>"));
                    }

                    menu.findItem(R.string.huli_note).setTitle(Html.fromHtml("<font color='#d2ccc9'>" +
                            getResources().getString(R.string.huli_note) + "</font>"));
                    menu.findItem(R.string.comment_count).setTitle(Html.fromHtml("<font color='#d2ccc9'>" +
                            getResources().getString(R.string.comment_count) + "</font>"));
                }
            }


            @Override
            public boolean onMenuItemSelected(MenuItem groupMenuItem, MenuItem item) {
                int itemID = groupMenuItem.getItemId();
                // Every action below reads customer, and the store passed on carries only the
                // customer's sid.
                StoreBean storeBean = new StoreBean();
                storeBean.setSid(customer.getSid());
                if (itemID == R.string.new_sale) {//新商品销售
                    NavigateUtil.startCustomerSalerActivity(CustomerDetailActivity.this, customer);
                } else if (itemID == R.string.recharge) {//会员充值
                    NavigateUtil.startCustomerVOCardActivity(CustomerDetailActivity.this, customer);
                } else if (itemID == R.string.new_card) {//会员开卡
                    // Opening a card first checks the existing VIP cards: with any, a dialog
                    // offers a recharge instead; with none, the open-card screen starts.
                    IInterFace.IselectConsumerVipCardLisener iselectConsumerVipCardLisener = new IInterFace.IselectConsumerVipCardLisener() {
                        @Override
                        public void getResult(List<ConsumerVipTypeBean> consumerVipTypeBeans) {
                            if ((consumerVipTypeBeans != null && consumerVipTypeBeans.size() > 0)) {
                                showOpenCardDialog();
                            } else {
                                NavigateUtil.startCustomerACCardActivity(CustomerDetailActivity.this, customer);
                            }
                        }
                    };
                    Callback.Cancelable cancelable = LogicHttpImpl.create(CustomerDetailActivity.this).selectConsumerVipCard(customer.getCid(), customer.getUsername(), true, iselectConsumerVipCardLisener);
                    addHttpHandler(cancelable);

                } else if (itemID == R.string.arrangement) {//整理未用卡
                    // Request code 1222 brings the chosen cards back to onActivityResult, which
                    // opens a reservation.
                    NavigateUtil.startChoiceUnusedCard(CustomerDetailActivity.this, customer.getUsername(), storeBean, 1222);

                } else if (itemID == R.string.consum_server_count) {
                    NavigateUtil.startTransferActivityForStoreExperience(CustomerDetailActivity.this, storeBean, customer, true);
                } else if (itemID == R.string.red_bag_send_record) {
                    // Request code 8888 brings back a red bag, which onActivityResult shares
                    // through the chosen channel.
                    NavigateUtil.startAwardABonusbyCustomerBeanActivity(CustomerDetailActivity.this, customer.getSid(), customer, 8888);
                } else if (itemID == R.string.huli_note) {
                    NavigateUtil.startTransferActivityForStoreNusring(CustomerDetailActivity.this, storeBean, customer, true);
                } else if (itemID == R.string.comment_count) {
                    NavigateUtil.startInoutstockActivity(CustomerDetailActivity.this, customer, "for_comment");
                }
                return true;
            }

        });

        // Text centring is wrapped in try/catch, so a failure only prints the stack trace and the
        // menu is still shown.
        try {
            popupMenu.setIsTextCenter(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        popupMenu.setOrangeTheme(false);
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Down);
        popupMenu.show();
        // Dismissing the menu restores the closed icon that the click handler swapped out.
        popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                function_menu.setImageResource(R.drawable.wc_menu_close);
            }
        });
    }

    /**
     * Shows a dialog at the bottom of the screen that cannot be cancelled. The negative button
     * only dismisses it, while the recharge button opens the card recharge screen, dismisses the
     * dialog and closes this activity.
     */
    private void showOpenCardDialog(){
        final Dialog orderSaleDialog = new Dialog(this, R.style.MapShowDialog);
        orderSaleDialog.setContentView(R.layout.wc_open_card_hint_have_crad_dialog_layout);
        orderSaleDialog.setCancelable(false);
        orderSaleDialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView  content = (TextView) orderSaleDialog.findViewById(com.zenralia.phone.R.id.content);
        TextView nagetive = (TextView) orderSaleDialog.findViewById(com.zenralia.phone.R.id.nagetive);
        TextView to_reload = (TextView) orderSaleDialog.findViewById(R.id.go_to_recharge);
        content.setText(ResourceUtil.getStringById(R.string.have_vip_crad_hint));
        nagetive.setText(ResourceUtil.getStringById(R.string.nagetive));
        to_reload.setText("去充值");
        nagetive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderSaleDialog.dismiss();
            }
        });
        to_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startCustomerVOCardActivity(CustomerDetailActivity.this, customer);
                orderSaleDialog.dismiss();
                finish();
            }
        });
        orderSaleDialog.show();
    }

    /**
     * On success it reloads the voice button, posts event 211 and shows a long toast; this
     * activity also receives that event and answers with another loadVoiceMemo. A failure only
     * shows a toast.
     */
    protected void insertMemo(ConsumerMemoBean memo) {
        IInterFace.IOkOrFailureLisenter iOkOrFailureLisenter = new IInterFace.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean success) {
                if (success) {
                    loadVoiceMemo();
                    EventBus.getDefault().post(new EventBusBean(211));
                    Toast.makeText(CustomerDetailActivity.this, ResourceUtil.getStringById(R.string.add_success), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(CustomerDetailActivity.this, ResourceUtil.getStringById(R.string.add_failure), Toast.LENGTH_LONG).show();
                }
            }
        };
        addHttpHandler(LogicHttpImpl.create(this).insertConsumerMemo(memo, false, iOkOrFailureLisenter));
    }

    /**
     * A pager adapter that manages its fragments itself. instantiateItem and destroyItem queue
     * work on one FragmentTransaction, and finishUpdate commits it. Pages are hidden rather than
     * removed, so fragments and their state survive.
     */
    public class TabPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, BottomTabBar.TabBarListener {

        /**
         * lastOffset and pageState track the swipe direction in onPageScrolled: state 0 is
         * unknown, 1 moves towards position and 2 towards position + 1.
         */
        float lastOffset = 0f;
        int pageState = 0;
        private FragmentTransaction ft = null;
        private FragmentManager fm;
        private String tagPrefix;

        /**
         * Rejects a null manager at once, since every page operation goes through it.
         */
        public TabPagerAdapter(FragmentManager fm, String tagPrefix) {
            if (fm == null) {
                throw new RuntimeException("Do you think the value fm == null is right? ");
            }
            this.fm = fm;
            this.tagPrefix = tagPrefix;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (bottomTabBar != null) {
                bottomTabBar.scrollBottomBar(position, positionOffset);
            }

            // The direction is set on a callback that follows a positive offset. Going from 0.3 to
            // 0.2 gives state 1; going from 0.3 to 0.4 gives state 2.
            if (Float.compare(lastOffset, 0f) > 0 && pageState == 0) {
                if (lastOffset > positionOffset) {
                    pageState = 1;
                } else {
                    pageState = 2;
                }
                LogUtil.w("the TabPagerListener initialize the state, state == " + pageState);
            }
            if (pageState != 0) {
                // An offset back at 0 after a positive one ends the swipe and resets the state.
                if (Float.compare(positionOffset, 0f) == 0 && Float.compare(lastOffset, 0f) > 0) {
                    pageState = 0;
                    LogUtil.w("the TabPagerListener reset the state!");
                }

                if (pageState != 0) {
                    int needPosition = 0;
                    if (pageState == 1) {
                        needPosition = position;
                    } else if (pageState == 2) {
                        // For example, position 0 in state 2 pre-builds page 1 through
                        // createFragment, which does not add it to the cache.
                        needPosition = position + 1;
                    }
                    LogUtil.w("the TabPagerListener needPosition is " + needPosition);
                    createFragment(needPosition);
                }
            }
            lastOffset = positionOffset;
        }

        @Override
        public void onPageSelected(int position) {
            // get(position) expects instantiateItem to have cached the fragment for this page.
            selectedTab = position;
            if (bottomTabBar != null) {
                bottomTabBar.setTabSelected(position);
            }
            invalidateTopBar();
            getFragments().get(position).setUserVisibleHint(true);

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        /**
         * Tab 1 with a phone number opens the shop sale screen instead of switching pages. Any
         * other tab updates the selection, moves the pager and marks that page's fragment visible.
         */
        @Override
        public void onTabSelected(int index) {
            selectedTab = index;
            if (index == 1 && !TextUtils.isEmpty(phoneNumber)) {
                NavigateUtil.startCustomerShopSaleTabFragment(CustomerDetailActivity.this,customer);
            } else {
                selectTab(index);
                viewPager.setCurrentItem(index);
                getFragments().get(index).setUserVisibleHint(true);
            }
        }

        @Override
        public void onTabReselected(int index) {
            if (index == 1 && !TextUtils.isEmpty(phoneNumber)) {
                NavigateUtil.startCustomerShopSaleTabFragment(CustomerDetailActivity.this,customer);
            }
        }

        @Override
        public void onTabUnselected(int index) {

        }

        /**
         * The page count follows tabCount, which initViews sets to 1.
         */
        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object arg1) {
            // instantiateItem returns fragments, so a page view matches when it is that fragment's
            // root view.
            return ((Fragment) arg1).getView() == view;
        }

        /**
         * Hides the fragment instead of removing it, so it stays in the manager and
         * instantiateItem finds it again by the same tag.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (ft == null) {
                ft = fm.beginTransaction();
            }
            ft.hide((Fragment) object);
        }

        /**
         * Commits the queued transaction with state loss allowed, so it does not throw after state
         * is saved, and runs it at once through executePendingTransactions.
         */
        @Override
        public void finishUpdate(ViewGroup container) {
            if (ft != null) {
                ft.commitAllowingStateLoss();
                ft = null;
                fm.executePendingTransactions();
            }
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * Looks up the tag first so that fragments the manager still holds are reused and put back
         * in the cache; a found fragment is shown if already added, otherwise attached. Without
         * one, createFragment builds a fragment, which is cached and added under the tag.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (ft == null) {
                ft = fm.beginTransaction();
            }

            final String fragmentTag = makeFragmentTag(container.getId(), position);
            Fragment fragment = fm.findFragmentByTag(fragmentTag);

            if (fragment != null) {
                if (getFragments() != null) {
                    Fragment oldFragment = getFragments().get(position);
                    if (oldFragment != fragment) {
                        getFragments().put(position, fragment);
                    }
                }

                if (fragment.isAdded()) {
                    ft.show(fragment);
                } else {
                    ft.attach(fragment);
                }
            } else {
                fragment = createFragment(position);
                if (getFragments().get(position) != fragment) {
                    getFragments().put(position, fragment);
                }
                Fragment oldFragment = fm.findFragmentByTag(fragmentTag);
                if (oldFragment != null && oldFragment.isAdded()) {
                    ft.show(fragment);
                } else {
                    ft.add(container.getId(), fragment, fragmentTag);
                }
            }

            return fragment;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
        }

        public String makeFragmentTag(int viewId, long id) {
            // With prefix "com.ralrimex.workgroup.customer.activity.CustomerDetailActivity", container
            // 1001 and position 0, this gives
            // "android:switcher:com.ralrimex.workgroup.customer.activity.CustomerDetailActivity1001:0".
            return "android:switcher:" + tagPrefix + viewId + ":" + id;
        }

        /**
         * Falls back to createFragment when the selected page is not cached, and then returns a
         * fragment that is not in the cache.
         */
        public Fragment getPrimaryFragment() {
            Fragment fragment = getFragments().get(selectedTab);
            if (fragment == null) {
                fragment = createFragment(selectedTab);
            }
            return fragment;
        }

    }

}
