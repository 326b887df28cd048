/*
 * Base for screens that show a searchable customer list with an index panel, a search bar and a
 * row adapter, all built in code inside one FrameLayout. Subclasses supply the LocalizeHelper and
 * data loading; the panel controller or the search thread turns a query into a SearchResult, and
 * setListResult stores it and resizes the adapter. The adapter maps each list position back to a
 * customer through allSearchBufferInfos and mMemberBeans. Overlay views report their heights so
 * the list's first row can be padded below them. Setup must run in order: initDataWhenOnCreate,
 * then onCreateView, then onActivityCreated.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pinyinsearch.model.SearchBufferInfo;
import com.pinyinsearch.util.LocalizeHelper;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.apkplug.common.view.CooldroidGroupView;
import com.ralrimex.apkplug.common.view.CooldroidSearch;
import com.ralrimex.apkplug.common.widget.BottomBarActionView;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.base.IFragmentInputMethod;
import com.ralrimex.workgroup.base.ListMultiSelectListener;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.photo.LoadPhotoManager;
import com.ralrimex.workgroup.baselibrary.user.UserCache;
import com.ralrimex.workgroup.baselibrary.util.ACache;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.DoubleClickUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.beans.ConsumerMemoBean;
import com.ralrimex.workgroup.beans.CustomerExtendBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.customerLbrary.CustomerLibraryListFragment;
import com.ralrimex.workgroup.customerLbrary.CustomerPartnerFragment;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.javalocalize.JavaLocalizePanelController;
import com.ralrimex.workgroup.javalocalize.JavaSearchManager;
import com.ralrimex.workgroup.javalocalize.SearchResult;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.shoutu.fragment.MemberPrenticeFragment;
import com.ralrimex.workgroup.softtalk.AcvertorailTalkDetailFragment;
import com.ralrimex.workgroup.utils.LocationUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.views.HorizontalListView;
import com.ralrimex.workgroup.views.LetterIndexerView;
import com.ralrimex.workgroup.views.PanelButtonView;
import com.ralrimex.workgroup.views.TopTabBarCustomerAdapter;
import com.ralrimex.workgroup.zeroDetails.Listener.CountListener;
import com.ralrimex.workgroup.zeroDetails.utrls.BigDecimalUtil;
import com.ralrimex.workgroup.zeroDetails.utrls.StringUtils;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xutils.x;

/**
 * Subclasses must give the LocalizeHelper, the delay-load choice, initData and onResumeData. Many
 * protected hooks return fixed defaults (false, null or an empty body) and are meant to be
 * overridden to switch list features on. The class itself is the item click and long-click
 * listener for mListView, so its onItemClick and onItemLongClick turn raw list positions into
 * customer beans before calling the hooks.
 */
public abstract class CustomerBaseListFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, IFragmentInputMethod {


    /**
     * Fixed ids given to the views created in createFragmentLayout, so each init method can find
     * its view again with mFragView.findViewById. They must stay distinct from one another within
     * this layout, or a lookup could return the wrong view and its cast would fail.
     */
    private static final int VIEW_ID_LISTVIEW = 1000;
    private static final int VIEW_ID_EMPTY = 1001;
    private static final int VIEW_ID_PROGRESS = 1002;
    private static final int VIEW_ID_INDEXER = 1003;
    private static final int VIEW_ID_SEARCH = 1004;
    private static final int VIEW_ID_PROTRAIT_AREA = 1005;
    private static final int VIEW_ID_IMAGE = 1006;
    private static final int VIEW_ID_PANAELBUTTON = 1007;
    /**
     * ReadTextView also gives this id to its inner title TextView. findViewById checks a view's
     * own id before its children, so a lookup from mFragView finds the ReadTextView first and the
     * cast in initUnReadView holds.
     */
    private static final int VIEW_ID_SETREAD = 1008;
    private static final int VIEW_ID_TOP_SCROLL = 1009;
    private static final int VIEW_ID_TYPE_CLASSIFICATION = 1010;
    private static final int VIEW_ID_TOP_HINT_LAYOUT = 1011;

    /**
     * The only message id the search Handler handles; sendSearchMsgToLooper removes any queued
     * message with this id before sending, so only the newest text waits to be searched.
     */
    private static final int MSG_REQUEST_SEARCH = 10;
    private static final int MSG_REQUESE_QUIT_SEARCH = 11;
    /**
     * Default result of onQueryInitContactIds, handed to the panel controller and the search
     * manager through mFetchIdsListener when a subclass does not narrow the ids itself; it holds
     * one element, -1.
     */
    public static final long[] NO_FILTER_CONTACT_IDS = new long[]{-1};
    private boolean mIsLetterIndexerView;  /**标识是否显示右侧字母索引*/
    private int mSortType;  /**界面内数据排序类型*/

    protected ListView mListView;
    protected View mEmpty;
    private View mProgressView;
    protected JavaLocalizePanelController mPanelController;

    protected FloatingActionButton actionButton;

    private PanelButtonView mPanelButtonView;

    private LetterIndexerView mLetterIndexerView;

    protected CooldroidSearch mSearchView;

    /**
     * Together with mClickRequestFocus this decides in setListResult whether the search box takes
     * focus and whether the keyboard opens; mClickRequestFocus is set only by the panel's
     * search-view click and is cleared once the keyboard has been shown.
     */
    protected boolean mSearchViewAutoRequestFocus = true;
    protected boolean mClickRequestFocus = false;

    protected ReadTextView mReadView;
    private View mFragView;
    /**记录从其它界面跳转到搜索界面的关键字，在搜索界面初始化时，输入框显示此关键字*/
    protected String mSearchKey = null;

    /**
     * Public flag left for subclasses; the methods of this class do not read it.
     */
    protected boolean isNeedRefesh = false;

    /**
     * Set to true in initDataWhenOnCreate; when true, a fling of the list closes the index panel.
     */
    private boolean isHidePanelOnScrolling;
    private ListScrollListener mListScrollListener = null;

    private LocalizeHelper mLocalizeHelper;
    /**
     * Created in initListView; several public setters check it for null because they may be called
     * before the view exists.
     */
    private ContactListAdapter mContactListAdapter;
    private ListMultiSelectListener mSelectModeListener;
    /**
     * Switched only by turnSearchModel and outSearchModel. It decides whether onDataChanged
     * re-runs the text search or refreshes the panel, and whether the combined header row can
     * exist.
     */
    private boolean isSearchModel;
    private boolean isShowReadView;
    /**
     * Customers keyed by the id that SearchBufferInfo.getId returns; getContact resolves each list
     * row through this map, so a match with no entry gives a null bean and an unfilled row.
     */
    private ConcurrentHashMap<String, CustomerBean> mMemberBeans;
    private List<CustomerTypeBean> mCustomerTypeBeens;

    private JavaSearchManager mSearchManager;
    /**
     * Passed to the search manager on each search; onSearchTypeSelected changes it, and
     * setListResult allows name highlighting only while it is ALL.
     */
    private JavaSearchManager.SearchType mSearchType = JavaSearchManager.SearchType.ALL;

    /**
     * The last non-empty result. An empty or null result leaves it as it was, so the adapter keeps
     * the old row count while mEmpty covers the list.
     */
    protected SearchResult mListResult;
    /**        每组联系人(group entity)在列表中的位置，须有序 */
    private int[] mDisablePositions;
    /**        每组联系人(group entity)的lable，如: A, B, C, D, ...     */
    private String[] groupLables;
    /** 是否精确客户 */
    private boolean preciseType;
    /** 是否合伙人 */
    private boolean partnerType;

    private boolean isHighLight = false;
    private LoadPhotoManager mPhotoManager = null;

    protected StoreBean mStoreBean;

    protected ListView mTypeListView;

    private TopScrollListView mTopScrollListView;
    protected DoubleClickUtil mDoubleClickUtil;
    private boolean isShowCombineHeader;
    protected View mTopCardView;
    private ArrayList<ConsumerMemoBean> mMemoBeans;
    protected CountListener countListener;
    public CustomerLibraryListFragment customerLibraryListFragment;
    /**
     * The matches of mListResult, indexed by contact position after the padding and header rows
     * are taken away; getContact reads it without a null check, so no contact row may be drawn
     * before a non-empty result has been set.
     */
    protected List<SearchBufferInfo> allSearchBufferInfos;
    protected List<String> allContactIds;
    private LinearLayout linearLayout;
    /**
     * Heights last reported by the search bar, the read bar and the top scroll list; their sum is
     * the top padding of the list's first row, so rows start below whichever overlays are showing.
     * A view that is set to GONE reports 0.
     */
    private int mSearchViewHeight, mReadTextViewHeight, horizontalScrollViewHeight;

    /**
     * Called from SearchView.onMeasure on every measure pass, so the value follows the bar's real
     * height rather than a guess.
     */
    private SearchView.OnHeightChangeListener mOnHeightChangeListener = new SearchView.OnHeightChangeListener() {
        @Override
        public void OnHeightChange(int viewHeight) {
            mSearchViewHeight = viewHeight;
            LogUtil.d("mSearchViewHeight: " + mSearchViewHeight);
        }
    };

    private ReadTextView.OnHeightChangeListener mReadOnHeightChangeListener = new ReadTextView.OnHeightChangeListener() {
        @Override
        public void OnHeightChange(int viewHeight) {
            mReadTextViewHeight = viewHeight;
            LogUtil.d("mReadTextViewHeight: " + mReadTextViewHeight);
        }
    };
    /**
     * Number of the customer whose message button was tapped last; onActivityResult reads it when
     * the message picker returns, so it holds only the newest tap.
     */
    private String mPhone;
    public TextView customerTxt;
    public TextView customer2Txt;
    private View customerTabLayoyt;
    private View customerTab2Layoyt;
    public TextView customerNumberTxt;
    public TextView customerNumber2Txt;

    /**
     * Static so row binders and subclasses can call it without an instance.
     */
    public static void showTextHighlight(TextView textView, String text, String key) {
        if (textView == null || text == null || key == null)
            return;
        // Only the first occurrence is highlighted, and the match is case-sensitive. Each part is
        // HTML-escaped before the font tag is added, so characters such as < or & in a name
        // display literally and cannot break the markup. Example: text "ab<c" with key "b" becomes
        // "a", then "<font color=#00A3E5 >b</font>", then "&lt;c". With no match, the plain text
        // is shown. With any null argument, the view is left unchanged.
        int startIndex = text.indexOf(key);
        if (startIndex < 0) {
            textView.setText(text);
            return;
        }

        int endIndex = startIndex + key.length();
        String prefixString = TextUtils.htmlEncode(text.substring(0, startIndex));
        String finalString = "<font color=#00A3E5 >" + TextUtils.htmlEncode(text.substring(startIndex, endIndex)) + "</font>";
        String suffixString = TextUtils.htmlEncode(text.substring(endIndex, text.length()));

        textView.setText(Html.fromHtml(prefixString + finalString + suffixString));
    }

    /**
     * Gives subclasses the horizontal list of chosen customers so they can show it and fill its
     * adapter.
     */
    public TopScrollListView getTopScrollListView() {
        return mTopScrollListView;
    }

    /**
     * The layout is built in code, not inflated. Outside MainActivity the whole view is padded by
     * the top and bottom bar heights, so content is not hidden under the bars of the hosting
     * screen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d(getClass().getName() + ": onCreateView");
        mFragView = createFragmentLayout(inflater, container, savedInstanceState);
        if (!(getActivity() instanceof MainActivity)) {
            mFragView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        }
        return mFragView;
    }

    /**
     * Finds and wires every view made in createFragmentLayout. Each init method looks views up by
     * the fixed ids, so this must run after onCreateView. On the app's first launch it returns at
     * once and nothing is wired.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (BaseApplication.getInstance().isFirstLaunch())
            return;

        // The progress view is found first because it is shown at once, before the list is ready.
        initProgressView();
        mProgressView.setVisibility(View.VISIBLE);
        initListView();
        initSearchView();
        initUnReadView();
        initEmptyView();
        initLetterView();
        initPanelButtonView();
        // Must follow the list setup, because the panel's load callback shows mListView and pushes
        // results into mContactListAdapter.
        initLocalizePanel();
        initTopScrollListView();

        ViewUtil.show(mProgressView);
        ViewUtil.hide(mListView);

        // A fragment that does not delay its load is treated as visible now and loads at once; a
        // delayed one waits for lazyLoad.
        if (!isDelayLoad()) {
            isVisible = true;
            initData(mLocalizeHelper, mMemberBeans);
        }

        // getTopView is asked after a 100 ms delay, and any view it returns is put at index 0 of
        // the vertical column, above the hint bar and the tab bar.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                mTopCardView = getTopView();
                if (mTopCardView != null) {
                    linearLayout.addView(mTopCardView, 0);
                }
            }
        }, 100);
    }

    /**
     * mPhotoManager is used here without a null check, so initDataWhenOnCreate must already have
     * set it. The header refresh is posted one second later through mHandler.
     */
    @Override
    public void onResume() {
        super.onResume();
        onResumeData();
        mPhotoManager.resume();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initHeadViewAccountContacts();
            }
        }, 1000);
        // While screen capture is off, FLAG_SECURE keeps the window out of screenshots and
        // recordings; onPause always clears the flag.
        if (!BaseApplication.allowScreenCapture) {
            //禁止截屏
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Closes the letter popup, pauses photo loading and marks the adapter as scrolling (which
     * redraws the list), each behind a null check so a pause before setup is harmless.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mLetterIndexerView != null) {
            mLetterIndexerView.removePopupWindow();
        }

        if (mPhotoManager != null) {
            mPhotoManager.pause();
        }
        if (mContactListAdapter != null) {
            mContactListAdapter.setScrolling(true);
        }
        //恢复截屏
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Frees the search manager, ends the search thread and stops the panel worker thread, so no
     * background work posts results to a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mSearchManager != null) {
            mSearchManager.release();
            mSearchManager = null;
        }

        quitSearchThread();

        if (mPanelController != null)
            mPanelController.stopWorkerThread();

        if (mLetterIndexerView != null)
            mLetterIndexerView.removePopupWindow();
    }

    public void setCountListener(CountListener countListener) {
        this.countListener = countListener;
    }

    public boolean isPreciseType() {
        return preciseType;
    }

    public void setPreciseType(boolean preciseType) {
        this.preciseType = preciseType;
    }

    public boolean isPartnerType() {
        return partnerType;
    }

    public void setPartnerType(boolean partnerType) {
        this.partnerType = partnerType;
    }

    /**
     * Merges two customer lists into one keyed by name, optionally adding a sample customer first.
     * Entries in customerBeans win: a later one with the same name replaces an earlier one, and
     * customerBeanList only adds names not yet present. Example: customerBeans [A1, A2] and
     * customerBeanList [A3, B] give one A (A2) and B. Order follows HashMap iteration, not input
     * order.
     */
    protected CopyOnWriteArrayList<CustomerBean> toArryList(List<CustomerBean> customerBeanList,
                                                            List<CustomerBean> customerBeans, boolean isOwner) {
        //将示例客户加入列表
        if (isOwner) {
            // When isOwner is true the sample customer is appended to the caller's
            // customerBeanList, so that list is changed in place; mStoreBean and the current
            // member must be non-null here.
            MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
            CustomerBean customerBean2 = new CustomerBean();
            customerBean2.setName("示例客户");
            // setUserPhopo(true) marks this entry as the sample; rows with this flag show only the
            // add button, and the duplicate check in addMutilCustomerInfo lets them through.
            customerBean2.setUserPhopo(true);
            customerBean2.setAddress("示例地址1号");
            customerBean2.setCompany("示例企业");
            customerBean2.setId(1);
            customerBean2.setPhoto("13000000000");
            customerBean2.setUsername("13000000000");
            customerBean2.setCid(PersonInfoManager.getInstance().getCompanyBean().getCid());
            customerBean2.setSid(mStoreBean.getSid());
            customerBean2.setSourceid("005");
            customerBean2.setCreator(memberBean.getUsername());
            customerBean2.setType(2);
            customerBean2.setLevel(4);
            customerBean2.setLevelname("C");
            // A member whose rid is "4" is written into the beautician fields and one whose rid is
            // "5" into the adviser fields; any other rid fills neither.
            if (memberBean.getRid().equals("4")) {
                customerBean2.setBeautician(memberBean.getUsername());
                customerBean2.setBeautyname(memberBean.getName());

            } else if (memberBean.getRid().equals("5")) {
                customerBean2.setAdviser(memberBean.getUsername());
                customerBean2.setAdvisername(memberBean.getName());
            }
            customerBean2.setBelong(memberBean.getUsername());
            customerBeanList.add(customerBean2);
        }

        // Names are the keys, so two different customers with the same name collapse into one
        // entry, and a null name is kept as a single null key.
        HashMap<String, CustomerBean> stringCustomerBeanHashMap = new HashMap<>();
        for (CustomerBean customerBean : customerBeans) {
            stringCustomerBeanHashMap.put(customerBean.getName(), customerBean);
        }
        for (CustomerBean customerBean : customerBeanList) {
            if (!stringCustomerBeanHashMap.containsKey(customerBean.getName())) {
                stringCustomerBeanHashMap.put(customerBean.getName(), customerBean);
            }
        }

        return new CopyOnWriteArrayList<CustomerBean>(stringCustomerBeanHashMap.values());
    }

    public LocalizeHelper getLocalizeHelper() {
        return mLocalizeHelper;
    }

    public void setLocalizeHelper(LocalizeHelper mLocalizeHelper) {
        this.mLocalizeHelper = mLocalizeHelper;
    }

    /**
     * Hook for the customers already chosen; initTopScrollListView calls it and treats null as an
     * empty selection.
     */
    protected ArrayList<CustomerBean> setSelectMember() {
        return null;
    }

    protected long[] onQueryInitContactIds() {
        return NO_FILTER_CONTACT_IDS;
    }

    /**
     * Called once in initDataWhenOnCreate. The helper it returns feeds the panel, the search
     * manager and initData, so it must not be null.
     */
    protected abstract LocalizeHelper setLocalizeHelper();

    /**
     * Passed unchanged to the panel controller as its localize type.
     */
    protected int isContactsLocalizeType() {
        return 1;
    }

    protected boolean isWechatAccountList() {
        return false;
    }

    protected boolean isQQAccountList() {
        return false;
    }

    /**
     * Must be called before initListView, because the adapter copies the listener only once when
     * it is created there.
     */
    protected void setListMultitSelectModeListener(ListMultiSelectListener l) {
        mSelectModeListener = l;
    }

    protected boolean isSelectModel() {
        return false;
    }

    protected boolean isShowDialAndMsgView() {
        return false;
    }

    protected boolean isShowSearch() {
        return true;
    }

    protected boolean isShowCallPhone() {
        return false;
    }

    protected boolean isDepartmentAll() {
        return false;
    }

    protected boolean isSetTopHeight() {
        return false;
    }

    protected boolean isSetTopHeightAndBottomHeight() {
        return false;
    }

    /**
     * The panel button is always wired, even when hidden, so showing it later needs no new
     * listener; a tap toggles the index panel.
     */
    private void initPanelButtonView() {
        mPanelButtonView = (PanelButtonView) mFragView.findViewById(VIEW_ID_PANAELBUTTON);
        if (isShowPanelButtonView())
            ViewUtil.show(mPanelButtonView);
        else
            ViewUtil.hide(mPanelButtonView);

        mPanelButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLocalizeButtonClicked();
            }
        });
    }

    protected boolean isShowPanelButtonView() {
        return false;
    }

    /**
     * 创建并加载layout
     */
    private View createFragmentLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        FrameLayout frameLayout = new FrameLayout(mApplicationContext);
        // The root copies the container's layout params so it sizes like a view inflated into that
        // container.
        if (container != null) {
            frameLayout.setLayoutParams(container.getLayoutParams());
        }
        ViewGroup.LayoutParams libParams = null;
        linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        libParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        frameLayout.addView(linearLayout, libParams);

        FrameLayout.LayoutParams frameParams = null;

        /* 上滚提示*/
        View topHintLayout = inflater.inflate(R.layout.wc_top_hint_layout, null);
        frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        frameParams.gravity = Gravity.TOP;
        topHintLayout.setId(VIEW_ID_TOP_HINT_LAYOUT);
        topHintLayout.setVisibility(View.GONE);
        linearLayout.addView(topHintLayout, frameParams);

        View mTabView = addTabView(inflater);
        linearLayout.addView(mTabView);

        /* 客户列表  */
        ListView listView = new ListView(mApplicationContext);
        listView.setId(VIEW_ID_LISTVIEW);
        linearLayout.addView(listView, libParams);

        /* 无数据提示  */
        View emptyView = inflater.inflate(R.layout.wc_no_entry, null);
        emptyView.setId(VIEW_ID_EMPTY);
        emptyView.setPadding(0, 0, 0, getBottomBarHeight());
        emptyView.setVisibility(View.GONE);
        emptyView.setBackgroundColor(mApplicationContext.getResources().getColor(com.zenralia.phone.R.color.font_color_A));
        frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.addView(emptyView, frameParams);

        /* 进度条 */
        View progress = inflater.inflate(R.layout.wc_progressdialog, null);
        progress.setId(VIEW_ID_PROGRESS);
        progress.setPadding(0, 0, 0, getBottomBarHeight());
        progress.setVisibility(View.GONE);
        progress.setBackgroundColor(mApplicationContext.getResources().getColor(com.zenralia.phone.R.color.font_color_A));
        frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.addView(progress, frameParams);

        /** letter view */
        LetterIndexerView letterView = new LetterIndexerView(getActivity());
        letterView.setVisibility(View.GONE);
        letterView.setId(VIEW_ID_INDEXER);
        letterView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());


        /* 搜索栏 */
        SearchView searchView = new SearchView(mApplicationContext);
        searchView.setId(VIEW_ID_SEARCH);
        // The listener is set before setVisibility(GONE) on the next lines, because SearchView
        // reports a height to it on every visibility change to GONE and on every measure without a
        // null check.
        searchView.setOnHeightChangeListener(mOnHeightChangeListener);
        LogUtil.d("searchView.getMeasuredHeight(): " + searchView.getMeasuredHeight());
        searchView.setVisibility(View.GONE);
        frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        frameLayout.addView(searchView, frameParams);

        /**  全部已读*/
        ReadTextView readTextView = new ReadTextView(mApplicationContext);
        // As with the search bar, the listener must be set before the view is measured or hidden.
        readTextView.setOnHeightChangeListener(mReadOnHeightChangeListener);
        readTextView.setId(VIEW_ID_SETREAD);
        frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getTopBarHeight());
        frameParams.gravity = Gravity.TOP;
        readTextView.setGravity(Gravity.CENTER);
        frameLayout.addView(readTextView, frameParams);
        ViewUtil.hide(readTextView);

        /**  顶部滚动列表*/
        TopScrollListView topScrollListView = new TopScrollListView(mApplicationContext);
        topScrollListView.setId(VIEW_ID_TOP_SCROLL);
        topScrollListView.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_A));
        frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getTopBarHeight());
        // Set before the GONE call two lines down, since that call already reports height 0
        // through the listener.
        topScrollListView.setOnHeightChangeListener(mOnTopScrollViewHeightListener);
        frameParams.gravity = Gravity.TOP;
        topScrollListView.setVisibility(View.GONE);
        frameLayout.addView(topScrollListView, frameParams);

        // The indexer is a fixed-width strip at the right edge that stops above the bottom bar.
        int letterWidth = mApplicationContext.getResources().getDimensionPixelSize(R.dimen.letter_width);
        frameParams = new FrameLayout.LayoutParams(letterWidth,
                ViewGroup.LayoutParams.MATCH_PARENT);
        frameParams.gravity = Gravity.RIGHT;
        frameParams.bottomMargin = getBottomBarHeight();
        frameLayout.addView(letterView, frameParams);

        /* 本地化滑动面板 */
        frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Container that the panel controller fills with its panel, anchored at the bottom right.
        LinearLayout layout = new LinearLayout(mApplicationContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setId(VIEW_ID_PROTRAIT_AREA);
        frameParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        frameLayout.addView(layout, frameParams);

        PanelButtonView buttonView = new PanelButtonView(mApplicationContext);
        buttonView.setId(VIEW_ID_PANAELBUTTON);
        buttonView.setPadding(0, 0, 0, getBottomBarHeight());
        frameParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        frameLayout.addView(buttonView, frameParams);

        FrameLayout.LayoutParams fab = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fab.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        fab.setMargins(0, 0, CustomViewUtil.computeDimension(getContext(), 20), CustomViewUtil.computeDimension(getContext(), 20));
        // Hidden until showActionButton, which only this class's three listed fragment types call
        // while inside MainActivity.
        actionButton = new FloatingActionButton(getActivity());
        actionButton.setVisibility(View.GONE);
        actionButton.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_people_sms_search));
        actionButton.setBackgroundTintList(ColorStateList.valueOf(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            actionButton.setElevation(CustomViewUtil.computeDimension(getContext(), 3));
        actionButton.setCompatPressedTranslationZ(CustomViewUtil.computeDimension(getContext(), 6));
        frameLayout.addView(actionButton, fab);

        return frameLayout;
    }

    /**
     * The tab bar starts hidden; topBarView() shows it only in precise mode.
     */
    private View addTabView(LayoutInflater inflater) {
        topBarView = inflater.inflate(R.layout.index_top_customer_bar, null);
        topBarView.setVisibility(View.GONE);
        return topBarView;
    }

    protected View topBarView;

    /**
     * In precise mode, shows the two-tab bar, finds its views once and selects the left tab by
     * default. Each tab click moves the selected state onto its own text and count and then calls
     * the matching hook. Row binding reads customer2Txt.isSelected() in precise mode, so precise
     * mode must be set before initListView, which calls this method.
     */
    private void topBarView() {
        if (isPreciseType() && topBarView != null) {
            topBarView.setVisibility(View.VISIBLE);
            // The views and listeners are bound only on the first call; later calls just show the
            // bar again.
            if (customerTabLayoyt == null) {
                customerTabLayoyt = topBarView.findViewById(R.id.customer_tab_layoyt);
                customerTab2Layoyt = topBarView.findViewById(R.id.customer_tab2_layoyt);
                customerTxt = (TextView) topBarView.findViewById(R.id.customer_tab_text);
                customer2Txt = (TextView) topBarView.findViewById(R.id.customer_tab2_text);
                customerNumberTxt = (TextView) topBarView.findViewById(R.id.top_nub_View);
                customerNumber2Txt = (TextView) topBarView.findViewById(R.id.top_nub2_View);
                customerTxt.setSelected(true);
                customer2Txt.setSelected(false);
                customerNumberTxt.setSelected(true);
                customerNumber2Txt.setSelected(false);
                customerTabLayoyt.setOnClickListener((v) -> {
                    customerTxt.setSelected(true);
                    customer2Txt.setSelected(false);
                    customerNumberTxt.setSelected(true);
                    customerNumber2Txt.setSelected(false);
                    customerTabLayoytLeftClick();
                });
                customerTab2Layoyt.setOnClickListener((v) -> {
                    customerTxt.setSelected(false);
                    customer2Txt.setSelected(true);
                    customerNumberTxt.setSelected(false);
                    customerNumber2Txt.setSelected(true);
                    customerTabLayoytRightClick();
                });
            }
            customerTabLayoyt = topBarView.findViewById(R.id.customer_tab_layoyt);
        } else {
            topBarView.setVisibility(View.GONE);
        }
    }

    protected void customerTabLayoytLeftClick() {

    }

    protected void customerTabLayoytRightClick() {

    }

    protected void loadData() {
    }

    protected View getTopView() {
        return null;
    }


    /**
     * Shows the hint bar with scrolling text. A marquee TextView only scrolls while selected,
     * hence setSelected(true) after setControllable(true).
     */
    protected void setTopHinViewText(String text) {
        View topHintLayout = mFragView.findViewById(VIEW_ID_TOP_HINT_LAYOUT);
        MarqueeControllableTextView topHintText = (MarqueeControllableTextView) topHintLayout.findViewById(R.id.top_hint_text);
        topHintText.setText(text);
        topHintText.setControllable(true);
        topHintText.setSelected(true);
        topHintLayout.setVisibility(View.VISIBLE);
    }

    /**********************************************************
     *
     * list view adjust
     *
     ************************************************************/

    protected void initListView() {

        mListView = (ListView) mFragView.findViewById(VIEW_ID_LISTVIEW);
        mContactListAdapter = new ContactListAdapter();
        mContactListAdapter.setShowPhone(isShowPhone());
        mContactListAdapter.setSelectMode(isSelectModel());
        mContactListAdapter.setShowPhoto(true);
        mContactListAdapter.setShowSearch(isShowSearch());
        mContactListAdapter.setShowDialAndMsg(isShowDialAndMsgView());
        mContactListAdapter.setSelectModeListener(mSelectModeListener);
        // Scrolling cache is turned off, and fast scroll is turned on below with a custom thumb
        // from initScrollBar.
        mListView.setScrollingCacheEnabled(false);
        mListView.setDivider(null);

        FrameLayout footerLayout = new FrameLayout(getActivity());
        View footView = new View(getActivity());
        footView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getBottomBarHeight()));
        footerLayout.addView(footView);

        View dividerView = new View(getActivity());
        dividerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        footerLayout.addView(dividerView);
        footerLayout.setClickable(false);

        mListView.addFooterView(footerLayout, null, false);
        mListView.setAdapter(mContactListAdapter);

        mListScrollListener = new ListScrollListener();
        mListView.setOnScrollListener(mListScrollListener);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mListView.setFastScrollEnabled(true);

        initScrollBar();

        topBarView();
    }

    /**
     * Click handler for the horizontal list of chosen customers; it passes the row position and
     * the customer id to onHorizontalItemClick and ignores rows with no bean.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CustomerBean customerBean = (CustomerBean) tabBarLvAdapter.getItem(position);
            if (customerBean != null) {
                onHorizontalItemClick(position, customerBean.getId());
            }
        }
    };

    protected TopTabBarCustomerAdapter tabBarLvAdapter;

    /**
     * Fills the horizontal list from setSelectMember; a null selection becomes an empty list so
     * the adapter always has a list.
     */
    private void initTopScrollListView() {

        mTopScrollListView = (TopScrollListView) mFragView.findViewById(VIEW_ID_TOP_SCROLL);
        tabBarLvAdapter = new TopTabBarCustomerAdapter(getActivity());
        mTopScrollListView.setAdapter(tabBarLvAdapter);
        mTopScrollListView.setOnItemClickListener(itemClickListener);
        tabBarLvAdapter.setList(setSelectMember());
        if (setSelectMember() == null) {
            tabBarLvAdapter.setList(new ArrayList<CustomerBean>());
        } else {
            tabBarLvAdapter.setList(setSelectMember());
        }
    }


    protected void onHorizontalItemClick(int positon, long id) {

    }

    public void setShowPhone(boolean show) {
        if (mContactListAdapter != null)
            mContactListAdapter.setShowPhone(show);
    }

    protected boolean isShowPhone() {
        return false;
    }

    /**
     * Replaces the fast-scroll thumb by reflection: it reads AbsListView's hidden fast scroller
     * from mListView, then sets the thumb drawable field on it. If any step throws, the stack
     * trace is printed and the default thumb stays. Must run after setFastScrollEnabled(true),
     * which creates the scroller.
     */
    private void initScrollBar() {
        try {
            Field field = AbsListView.class.getDeclaredField("mFastScroller");
            field.setAccessible(true);
            Object o = field.get(mListView);
            field = field.getType().getDeclaredField("mThumbDrawable");
            field.setAccessible(true);
            Drawable drawable = (Drawable) field.get(o);
            field.set(o, getResources().getDrawable(R.drawable.wc_quick_flip));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**********************************************************
     *
     * empty view adjust
     *
     *
     ************************************************************/

    public View getEmpty() {
        return mEmpty;
    }

    /**
     * no_entry is looked up from the whole fragment view; setNoRecordView later writes the
     * empty-state text into it.
     */
    private void initEmptyView() {
        mEmpty = mFragView.findViewById(VIEW_ID_EMPTY);
        noEntry = (TextView) mFragView.findViewById(com.ralrimex.wq.message.R.id.no_entry);
    }

    protected TextView noEntry;

    /**********************************************************
     * progress view adjust
     ************************************************************/

    public View getProgressView() {
        return mProgressView;
    }

    private void initProgressView() {
        mProgressView = mFragView.findViewById(VIEW_ID_PROGRESS);
    }


    /**********************************************************
     * letter view adjust
     ************************************************************/

    private void initLetterView() {

        // Touching a letter jumps the list to that letter's first row; a letter with no group (-1)
        // leaves the list where it is.
        mLetterIndexerView = (LetterIndexerView) mFragView.findViewById(VIEW_ID_INDEXER);
        mLetterIndexerView.setOnTouchingLetterChangedListener(new LetterIndexerView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int lastPisition = getPositionFromLable(s);
                if (lastPisition != -1) {
                    mListView.setSelection(lastPisition);
                }
            }
        });
    }

    /**
     * The combined header row exists only when the header is enabled, search mode is off, a result
     * is held and its query is empty. The answer changes the position of every row, so getContact,
     * getGroupLable, getMianListPosition and getHighLightText must all see the same value as the
     * adapter.
     */
    private boolean isShouldExistHeaderItem() {
        return isShowCombineHeader
                && !isSearchModel
                && mListResult != null
                && TextUtils.isEmpty(mListResult.getQuery());
    }

    public void setIsShowCombineHeader(boolean isShowCombineHeader) {
        this.isShowCombineHeader = isShowCombineHeader;
    }

    public void setShowDailAndMsg(boolean show) {
        if (mContactListAdapter != null)
            mContactListAdapter.setShowDialAndMsg(show);
    }

    protected boolean isShowBottomLayout() {
        return false;
    }

    public void setShowPhoto(boolean show) {
        if (mContactListAdapter != null)
            mContactListAdapter.setShowPhoto(show);
    }

    public void setQuickBadgeEnable(boolean enable) {
        if (mContactListAdapter != null) {
            mContactListAdapter.setQuickBadgeEnable(enable);
        }
    }

    public void setShowNote(boolean showNote) {
        if (mContactListAdapter != null) {
            mContactListAdapter.setShowNote(showNote);
        }
    }

    public ContactListAdapter getContactListAdapter() {
        return mContactListAdapter;
    }

    /**
     * Dispatches a row tap by its holder type. A customer with a username goes to the subclass
     * hook; one without, but with both openid and softid, opens the source-detail screen; anything
     * else shows a toast, except the sample customer, which does nothing here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object tag = view.getTag();
        if (tag instanceof ContactViewHolder) {
            CustomerBean contactBean = getContact(position);
            if (contactBean != null) {
                if (!TextUtils.isEmpty(contactBean.getUsername())) {
                    onItemClick(view, position, contactBean);
                } else if (!TextUtils.isEmpty(contactBean.getOpenid()) &&
                        !TextUtils.isEmpty(contactBean.getSoftid())) {
                    Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
                    intent.putExtra("fragment_key", AcvertorailTalkDetailFragment.class.getName());
                    intent.putExtra("activity_title_key", "客户来源");
                    Bundle bundle = new Bundle();
                    bundle.putString("softid", contactBean.getSoftid());
                    bundle.putString("userid", contactBean.getOpenid());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    if (!contactBean.isUserPhopo())
                        showToast("旧版本软文拓客获得的客户暂不支持查看，可重新发布软文拓客", false);
                }
            }
        } else if (tag instanceof CustomerTypeViewHolder) {
            CustomerTypeBean contactBean = getCustomerTypeBean(position);
            if (contactBean != null) {
                onItemClick(view, position, contactBean);
            }
        }
    }

    protected void onItemClick(View view, int position, CustomerBean contactBean) {
    }

    protected void onItemClick(View view, int position, CustomerTypeBean contactBean) {
    }

    /**
     * Only contact rows reach the hook; padding and header rows do nothing. It always returns
     * true, so the long press is consumed and no context menu opens from it.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, final long id) {
        int type = mContactListAdapter.getItemViewType(position);
        switch (type) {
            case ContactListAdapter.VIEW_TYPE_CONTACT_ITEM: {

                final CustomerBean contactBean = getContact(position);
                if (contactBean != null) {
                    onItemLongClick(view, position, contactBean);
                }
            }
            break;
        }
        return true;
    }

    protected void onItemLongClick(View view, int position, CustomerBean contactBean) {
    }

    protected void onItemPhotoClick(ImageView photoView, int position, CustomerBean contactBean) {
    }

    protected void onCreateCooMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    }

    /**
     * Shared by the read bar; a tap calls setAllRead, which subclasses fill in.
     */
    private View.OnClickListener setReadListener = new View.OnClickListener() {

        // 全部设置已读
        @Override
        public void onClick(View v) {
            setAllRead();
        }
    };

    protected void setAllRead() {
    }

    private void initUnReadView() {

        // 全部设置已读
        mReadView = (ReadTextView) mFragView.findViewById(VIEW_ID_SETREAD);
        mReadView.setOnClickListener(setReadListener);
    }


    /**********************************************************
     *
     * search view adjust
     *
     ************************************************************/

    private void initSearchView() {

        // The search bar starts in the ALL search type with no right button; the right text view
        // leaves search mode.
        mSearchView = (CooldroidSearch) mFragView.findViewById(VIEW_ID_SEARCH);
        mSearchView.getSearchContent().setBackgroundDrawable(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.plugcommon_sreach_backgroud));
        mSearchView.setRightBtnVisible(false);

        mSearchView.setOnSearchTypeSelectedListener(new CooldroidSearch.SearchTypeSelectedListener() {
            @Override
            public void onSearchTypeSelected(int type) {
                // The type index from the search bar is read as an ordinal of SearchType, so it
                // must be in range or values()[type] throws. Only ALL and ADSC change the type and
                // hint; others keep the current ones.
                JavaSearchManager.SearchType search_type = JavaSearchManager.SearchType.values()[type];
                switch (search_type) {
                    case ALL:
                        mSearchType = JavaSearchManager.SearchType.ALL;
                        mSearchView.setHint(R.string.people_search_hint_string);
                        break;
                    case ADSC:
                        mSearchView.setHint(R.string.people_search_adscription_hint);
                        mSearchType = JavaSearchManager.SearchType.ADSC;
                        break;
                    default:
                        break;
                }
                // Changing the type re-runs the search at once when text is present, so the list
                // matches the new type without new typing.
                if (StringUtil.isNotEmpty(mSearchView.getEditText().getText().toString())) {
                    sendSearchMsgToLooper(mSearchView.getEditText().getText().toString());
                }
            }
        });

        mSearchView.setMaxLength(500);
        mSearchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The box starts with the DONE action; turnSearchModel switches it to SEARCH, and only
        // that action is handled here. The text watcher below already searches on every edit.
        mSearchView.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    sendSearchMsgToLooper(mSearchView.getEditText().getText().toString());
                    return true;
                }
                return false;
            }
        });

        mSearchView.getEditText().addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including setText and clear, queues a search; sendSearchMsgToLooper
                // ignores it when no search thread is running.
                sendSearchMsgToLooper(mSearchView.getEditText().getText().toString());
            }
        });

        mSearchView.setRightTextviewVisible(true);
        mSearchView.setRightTextViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outSearchModel();
            }
        });
    }


    /**
     * 把字符串放入输入框，由输入监听发送消息让looper线程执行搜索
     */
    protected void putSearchKeyToQueue(String key) {

        // The text is searched only if search mode is on, because the text watcher finds no search
        // thread otherwise.
        mSearchView.getEditText().setText(key);
    }

    /**********************************************************
     *
     * Localize Panel adjust
     *
     ************************************************************/

    private void initLocalizePanel() {

        // The old controller's worker thread is stopped before a new one is made, so only one
        // worker runs per fragment.
        if (mPanelController != null)
            mPanelController.stopWorkerThread();
        mPanelController = new JavaLocalizePanelController(getActivity());
        mPanelController.setLocalizeHelper(mLocalizeHelper);
        mPanelController.setContainer((ViewGroup) mFragView.findViewById(VIEW_ID_PROTRAIT_AREA));
        mPanelController.setDividerHeight(0);
        mPanelController.setAutoHideAfterLoad(true);
        mPanelController.setLocalizeListener(mLocalizeListener);
        mPanelController.setFetchIdsListener(mFetchIdsListener);
        mPanelController.setLocalizeType(isContactsLocalizeType());
        mPanelController.setHideNewContactButton(isHideNewContactButton());
        mPanelController.setNewContactResId(R.drawable.wc_people_close_localpanel);
        // In MainActivity, the main list, classification and partner fragments get the floating
        // button that opens the panel.
        if (getActivity() instanceof MainActivity) {
            if (this instanceof CustomerMainListFragment) {
                showActionButton();
            } else if (this instanceof CustomerClassificationFregment) {
                showActionButton();
            } else if (this instanceof CustomerPartnerFragment) {
                showActionButton();
            }
        }
    }

    @SuppressLint("RestrictedApi")
    protected void showActionButton() {
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionButton.setVisibility(View.GONE);
                showLocalizePanel();
            }
        });
    }

    /**
     * The panel's new-contact button is hidden for every fragment except the main list,
     * classification and partner fragments.
     */
    protected boolean isHideNewContactButton() {
        return !(this instanceof CustomerMainListFragment) &&
                !(this instanceof CustomerClassificationFregment) &&
                !(this instanceof CustomerPartnerFragment);
    }



    /**
     * 获得右下角本地化按钮
     * @return 成功则返回按钮view，否则返回null
     */
    protected View getLocalizeButton(){
        BaseActivity activity = (BaseActivity)getActivity();
        if(activity == null)
            return null;

        MenuItem localizeButton = null;
        if(activity!=null && activity.getBottomBar()!=null)
            localizeButton = activity.getBottomBar().getMenu().findItem(R.string.people_quicksearch_name);
        if(localizeButton == null && activity.getBottomBar()!=null)
            localizeButton = activity.getBottomBar().getMenu().findItem(R.string.people_quicksearch_all);
        if(localizeButton!=null && localizeButton.getActionView()!=null){
            ViewGroup actionView = (ViewGroup)localizeButton.getActionView();
            if(actionView instanceof BottomBarActionView){
                try{
                    return ((BottomBarActionView)actionView).getIconView();
                }catch(Exception e){
                    LogUtil.e("((BottomBarActionView)actionView).getIconView(), error!!!");
                    return null;
                }
            }return null;
        }else return null;
    }

    /**
     * Toggles the panel and returns true only when it opens it. Opening leaves search mode first,
     * so the search bar and the panel are not shown together. With no controller it does nothing
     * and returns false.
     */
    public boolean onLocalizeButtonClicked() {
        if (mPanelController != null) {
            if (isLocalizePanelVisible()) {
                hideLocalizePanel();
                return false;
            } else {
                outSearchModel();
                showLocalizePanel();
                return true;
            }
        }
        return false;
    }

    public boolean isLocalizePanelVisible() {
        return mPanelController != null ? mPanelController.isShowing() : false;
    }

    public boolean isPanelButtonVisible() {
        return mPanelButtonView != null ? mPanelButtonView.getVisibility() == View.VISIBLE : false;
    }

    @SuppressWarnings("RestrictedApi")
    private void showLocalizePanel() {
        if (!isLocalizePanelVisible()) {
            final View localizeButton = getLocalizeButton();
            if (localizeButton != null) {
                ObjectAnimator rotation = new ObjectAnimator();
                PropertyValuesHolder holder =
                        PropertyValuesHolder.ofFloat("Rotation", 0.0f, 180.0f);
                rotation.setTarget(localizeButton);
                rotation.setValues(holder);
                rotation.setInterpolator(new DecelerateInterpolator());
                rotation.setDuration(300);
                rotation.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (localizeButton instanceof ImageView) {
                            ImageView localizeImageView = (ImageView) localizeButton;
                            ensureLcBtnBp(localizeButton);
                            localizeButton.setRotation(0);
                            localizeImageView.setImageBitmap(mLcBtnUpBp);
                        }
                        setLocalizeButtonText("点击收起");
                    }
                });
                rotation.start();
            }
        }

        if (isPanelButtonVisible()){
            int screenW= com.ralrimex.workgroup.baselibrary.util.CustomViewUtil.getScreenWidth(mApplicationContext);
            // Example with a 1080 px screen and a 200 px button: the button starts at 1080 − 200 =
            // 880 and ends centred at 540 − 100 = 440.
            int targetX = screenW/2 - mPanelButtonView.getWidth()/2;
            int origX = screenW - mPanelButtonView.getWidth();

            ObjectAnimator locationX = new ObjectAnimator();
            PropertyValuesHolder holder =
                    PropertyValuesHolder.ofFloat("x",origX,targetX);

            locationX.setTarget(mPanelButtonView);
            locationX.setValues(holder);
            locationX.setInterpolator(new DecelerateInterpolator());
            locationX.setDuration(200);
            locationX.start();
        }

        // The panel is shown after the animations start, so they run while it appears.
        if (mPanelController != null)
            mPanelController.show();
    }

    /**
     * Finds the bottom-bar item the same way as getLocalizeButton and sets its title text; when
     * there is no activity, bar, item or title view it does nothing.
     */
    protected void setLocalizeButtonText(String text){
        BaseActivity activity = (BaseActivity)getActivity();
        if(activity == null)
            return;

        MenuItem localizeButton = null;
        if(activity!=null && activity.getBottomBar()!=null)
            localizeButton = activity.getBottomBar().getMenu().findItem(R.string.people_quicksearch_name);
        if(localizeButton == null && activity.getBottomBar()!=null)
            localizeButton = activity.getBottomBar().getMenu().findItem(R.string.people_quicksearch_all);
        if(localizeButton!=null && localizeButton.getActionView()!=null){
            ViewGroup actionView = (ViewGroup)localizeButton.getActionView();

            if(actionView instanceof BottomBarActionView){
                TextView titleView = null;
                try{
                    titleView = ((BottomBarActionView)actionView).getTitleView();
                }catch(Exception e){
                    LogUtil.e("((BottomBarActionView)actionView).getIconView(), error!!!");
                }
                if(titleView!=null)
                    titleView.setText(text);
            }
        }
    }

    @SuppressWarnings("RestrictedApi")
    public void hideLocalizePanel() {
        if(isLocalizePanelVisible()){
            final View localizeButton = getLocalizeButton();
            if(localizeButton!=null){
                ObjectAnimator rotation = new ObjectAnimator();
                PropertyValuesHolder holder =
                        PropertyValuesHolder.ofFloat("Rotation", 0.0f, 180.0f);
                rotation.setTarget(localizeButton);
                rotation.setValues(holder);
                rotation.setInterpolator(new DecelerateInterpolator());
                rotation.setDuration(300);
                rotation.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (localizeButton instanceof ImageView) {
                            ImageView localizeImageView = (ImageView) localizeButton;
                            ensureLcBtnBp(localizeButton);
                            localizeButton.setRotation(0);
                            localizeImageView.setImageBitmap(mLcBtnDownBp);
                        }
                        setLocalizeButtonText("点击展开");
                    }
                });
                rotation.start();
            }
        }

        if (isPanelButtonVisible()){
            int screenW= com.ralrimex.workgroup.baselibrary.util.CustomViewUtil.getScreenWidth(mApplicationContext);
            int origX = screenW/2 - mPanelButtonView.getWidth()/2;
            int targetX = screenW - mPanelButtonView.getWidth();

            ObjectAnimator locationX = new ObjectAnimator();
            PropertyValuesHolder holder =
                    PropertyValuesHolder.ofFloat("x",origX,targetX);

            locationX.setTarget(mPanelButtonView);
            locationX.setValues(holder);
            locationX.setInterpolator(new DecelerateInterpolator());
            locationX.setDuration(300);
            locationX.start();
        }

        if (mPanelController != null)
            mPanelController.hide();
        // The floating button comes back here for the same fragment types that showed it when the
        // panel was set up.
        if (getActivity() instanceof MainActivity) {
            if (this instanceof CustomerMainListFragment) {
                showActionButton();
            } else if (this instanceof CustomerClassificationFregment) {
                showActionButton();
            } else if (this instanceof CustomerPartnerFragment) {
                showActionButton();
            }
        }
    }

    private Bitmap mLcBtnUpBp;
    private Bitmap mLcBtnDownBp;
    /**
     * Builds the two icon bitmaps once: the locator drawable as is, and a copy turned 180 degrees
     * through a Matrix. Later calls return at once because mLcBtnUpBp is already set. The drawable
     * is cast to BitmapDrawable, so the resource must be a bitmap.
     */
    private void ensureLcBtnBp(View localizeButton){
        if(mLcBtnUpBp != null)
            return;

        if(localizeButton instanceof ImageView){
            BitmapDrawable upC = (BitmapDrawable)mApplicationContext.getResources().getDrawable(R.drawable.wc_bottombar_icon_locator).getCurrent();
            if (upC != null) {
                mLcBtnUpBp = upC.getBitmap();
            }

            Matrix matrix = new Matrix();
            matrix.postRotate(180);
            int sclIconW = mLcBtnUpBp.getWidth();
            int sclIconH = mLcBtnUpBp.getHeight();
            mLcBtnDownBp = Bitmap.createBitmap(mLcBtnUpBp, 0, 0,
                    sclIconW, sclIconH, matrix, true);
        }
    }

    private void reLoadLocalizeData() {
        if (mPanelController != null)
            mPanelController.refresh();
    }

    /**
     * Called when search mode ends; it uses mPanelController without a null check, so the panel
     * must have been set up.
     */
    protected void resetLocalizePanel() {
        mPanelController.reset();
    }

    /**
     * Lets the panel controller and the search manager ask, off the main thread, which contact ids
     * to load; subclasses choose them by overriding onQueryInitContactIds.
     */
    private JavaLocalizePanelController.FetchIdsListener mFetchIdsListener =
            new JavaLocalizePanelController.FetchIdsListener() {

                @Override
                public long[] onFetchContactIdsBackground() {
                    return onQueryInitContactIds();
                }
            };

    private JavaLocalizePanelController.LocalizeListener mLocalizeListener =
            new JavaLocalizePanelController.LocalizeListener() {

                // Called when the panel has loaded: it shows the list, hides the progress view and
                // passes the search state on. A null state is sent as a null result, which shows
                // the empty view. A load made by id also scrolls to the top.
                @Override
                public void onDataLoadFinish(JavaLocalizePanelController.PanelState panelState,
                                             boolean isFromFetchById) {
                    ViewUtil.show(mListView);
                    ViewUtil.hide(mProgressView);
                    if (panelState != null && panelState.searchState != null) {
                        setListResult(panelState.searchState);
                        if (isFromFetchById) {
                            mListView.setSelection(0);
                        }
                    } else {
                        setListResult(null);
                    }
                }

                @Override
                public void onClickSearchView() {
                    mClickRequestFocus = true;
                    turnSearchModel();
                }

                @Override
                public int contactsNumber() {
                    return mBaseAllContactIDS != null ? mBaseAllContactIDS.size() : 0;
                }

                @Override
                public void onClickAddNew(View v) {
                    onClickAddNewListener(v);
                }
            };

    protected void onClickAddNewListener(View view) {
    }

    @Override
    protected boolean lazyLoad() {
        if (isDelayLoad()) {
            if (!isVisible) {
                return false;
            }
            if (!isLoaded) {
                initData(mLocalizeHelper, mMemberBeans);
            }
        }
        return true;
    }

    protected abstract boolean isDelayLoad();

    protected abstract void initData(LocalizeHelper localizeHelper, ConcurrentHashMap<String, CustomerBean> memberBeans);

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {

        isHidePanelOnScrolling = true;
        mIsLetterIndexerView = false;  /**标识是否显示右侧字母索引*/
        mSortType = 0;  /**界面内数据排序类型*/

        // The photo manager is made only once, so a second call keeps the same instance.
        if (mPhotoManager == null) {
            mPhotoManager = LoadPhotoManager.getInstanceWithContext(mApplicationContext);
        }
        mLocalizeHelper = setLocalizeHelper();

        // Each call replaces the bean map and the type list, so data filled before a second call
        // is dropped.
        mMemberBeans = new ConcurrentHashMap<String, CustomerBean>();
        mCustomerTypeBeens = new ArrayList<>();
        mSearchManager = new JavaSearchManager(mApplicationContext);
        mSearchManager.setLocalizeHelper(mLocalizeHelper);
        mSearchManager.setFetchIdsListener(mFetchIdsListener);

        mDoubleClickUtil = new DoubleClickUtil();

        mLocalizeHelper.a(dataLoadListener);
    }

    public ConcurrentHashMap<String, CustomerBean> getMemberBeans() {
        return mMemberBeans;
    }

    protected List<CustomerTypeBean> getCustomerTypeBeans(){
        return mCustomerTypeBeens;
    }

    /**
     * When the page becomes hidden, the adapter is marked as scrolling and redrawn; the flag is
     * not cleared here when it becomes visible again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (mContactListAdapter != null && !isVisibleToUser) {
            mContactListAdapter.setScrolling(true);
        }
    }

    /**
     * The helper may call back off the main thread, so both results are posted to the main looper.
     * Success and failure run the same refresh and hide the progress view, so a failed load never
     * leaves the spinner showing.
     */
    private LocalizeHelper.IOnDataLoadListener dataLoadListener = new LocalizeHelper.IOnDataLoadListener() {

        @Override
        public void onDataLoadSuccess() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    onDataChanged(0);
                    ViewUtil.hide(getProgressView());
                }
            });
        }

        @Override
        public void onDataLoadFailed() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    onDataChanged(0);
                    ViewUtil.hide(getProgressView());
                }
            });
        }

    };

    /**
     * Redraws after new data. The read bar follows isShowReadView. In search mode the panel is
     * closed and the current text is searched again; otherwise the panel reloads.
     */
    protected void onDataChanged(int type) {
        LogUtil.d("LocalizeFragment: onDataChanged");
        if (isShowReadView) {
            ViewUtil.show(mReadView);
        } else {
            ViewUtil.hide(mReadView);
        }
        if (isSearchModel) {
            // only for search model
            hideLocalizePanel();
            ViewUtil.show(mSearchView);
            sendSearchMsgToLooper(mSearchView.getEditText().getText().toString());
        } else {
            // not for search model
            reLoadLocalizeData();
        }
        initHeadViewAccountContacts();
    }

    protected void setShowReadView(boolean isShowReadView) {
        this.isShowReadView = isShowReadView;
    }

    protected abstract void onResumeData();

    /**********************************************************
     * Data
     *
     ******************************************************/

    protected void onPrepareRefreshList() {
    }
    /**
     * Enabled ids of the last non-empty result; it feeds the panel's contact count and
     * getInitAllContactIds, and, unlike allContactIds, an empty result does not clear it.
     */
    private List<String> mBaseAllContactIDS;

    /**        客户列表适配器  */
    public class ContactListAdapter extends BaseAdapter {

        private static final int VIEW_TYPE_PADDING_ITEM = 0;
        private static final int VIEW_TYPE_COMBINE_HEAD_ITEM = 2;
        private static final int VIEW_TYPE_CONTACT_ITEM = 1;
        private static final int VIEW_TYPE_CUSTOMER_TYPE = 3;
        /**
         * Identity tags that mark reused views, so getView can tell a padding, header or type-head
         * view from a customer row holder.
         */
        private final Object placeholderTag = new Object();
        private final Object paddingTag = new Object();
        private final Object customerTypeHeadTag = new Object();
        private View.OnClickListener emptyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
        private boolean selectMode;
        private boolean showPhotos;
        private boolean showPhone;
        private boolean showDialAndMsg;
        private boolean quickBadgeEnabled;
        private boolean showSearch;
        private boolean scrolling;
        private boolean showNote; /*筛选是否显示客户备注*/
        /**
         * Set only by setItemCount, which refreshList calls with the match count plus the padding
         * and header rows.
         */
        private int itemCount;
        private View placeholderView;
        private ListMultiSelectListener selectModeListener;

        protected ContactListAdapter() {

        }

        @Override
        public int getViewTypeCount() {
            return 4;
        }

        @Override
        public Object getItem(int position) {
            return getContactAt(position);
        }

        /**
         * The position is used as the id, so ids are not stable across data changes.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setSelectModeListener(ListMultiSelectListener listener) {
            selectModeListener = listener;
        }

        /**
         * Each change redraws the whole list through notifyDataSetChanged.
         */
        public void setScrolling(boolean scrolling) {
            this.scrolling = scrolling;
            notifyDataSetChanged();
        }

        public boolean isSelectMode() {
            return selectMode;
        }

        public void setSelectMode(boolean selectMode) {
            this.selectMode = selectMode;
        }

        public boolean isShowPhoto() {
            return showPhotos;
        }

        public void setShowPhoto(boolean showPhoto) {
            this.showPhotos = showPhoto;
        }

        public void setShowPhone(boolean show) {
            this.showPhone = show;
        }

        public void setShowDialAndMsg(boolean show) {
            this.showDialAndMsg = show;
        }

        public void setQuickBadgeEnable(boolean enabled) {
            this.quickBadgeEnabled = enabled;
        }

        public void setShowNote(boolean showNote) {
            this.showNote = showNote;
        }

        public void setShowSearch(boolean showSearch) {
            this.showSearch = showSearch;
        }

        @Override
        public int getCount() {
            return itemCount;
        }

        public void setItemCount(int count) {
            itemCount = count;
            notifyDataSetChanged();
        }

        public CustomerTypeBean getCustomerTypeAt(int position) {
            return getCustomerTypeBean(position);
        }

        public CustomerBean getContactAt(int position) {
            return getContact(position);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return VIEW_TYPE_PADDING_ITEM;
            } else {
                if (position == 1 && isShouldExistHeaderItem()) {
                    return VIEW_TYPE_COMBINE_HEAD_ITEM;
                }
                return VIEW_TYPE_CONTACT_ITEM;
            }
        }

        private View createPlaceholderView() {
            return new LinearLayout(mApplicationContext);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            long startTime = System.currentTimeMillis();
            if (getItemViewType(position) == VIEW_TYPE_PADDING_ITEM) {
                if (convertView == null || convertView.getTag() != paddingTag) {
                    FrameLayout frameLayout = new FrameLayout(mApplicationContext);
                    view = frameLayout;
                    frameLayout.setClickable(true);
                    View divider = new View(mApplicationContext);
                    divider.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                    frameLayout.addView(divider);
                    view.setTag(paddingTag);
                }
                view.setPadding(0, mSearchViewHeight + mReadTextViewHeight + horizontalScrollViewHeight
                        , 0, 0);
                return view;
            } else if (getItemViewType(position) == VIEW_TYPE_COMBINE_HEAD_ITEM) {
                // The header is an empty LinearLayout; placeholderView keeps the last one made.
                if (convertView == null || convertView.getTag() != placeholderTag) {
                    view = createPlaceholderView();
                    placeholderView = view;
                    view.setTag(placeholderTag);
                    view.setVisibility(View.VISIBLE);
                }
                return view;
            } else if (getItemViewType(position) == VIEW_TYPE_CUSTOMER_TYPE) {
                // A new type head fills eight counts and sets a click on each block; a reused one
                // only refreshes the counts, because its listeners stay in place. Counts are set
                // only when the list is non-empty (or the total is not "0"), so a zero keeps the
                // layout's own text. getCustomerTypeAt reads positions 0 to 5, so
                // mCustomerTypeBeens must hold at least six entries.
                if (convertView == null || convertView.getTag() != customerTypeHeadTag) {
                    LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                    view = layoutInflater.inflate(R.layout.wc_people_cusomer_type_head_layout, parent, false);
                    view.setTag(customerTypeHeadTag);
                    TextView customert_type_huoke_count = (TextView) view.findViewById(R.id.customert_type_huoke_count);
                    TextView customer_type_qianzai_count = (TextView) view.findViewById(R.id.customer_type_qianzai_count);
                    TextView customer_type_liushi_count = (TextView) view.findViewById(R.id.customer_type_liushi_count);
                    TextView customer_type_jijiang_count = (TextView) view.findViewById(R.id.customer_type_jijiang_count);
                    TextView customer_type_tudi_count = (TextView) view.findViewById(R.id.customer_type_tudi_count);
                    TextView allCustomerNumberView = (TextView) view.findViewById(R.id.customert_type_all_count);
                    TextView customer_type_robot_count = (TextView) view.findViewById(R.id.customer_type_robot_count);
                    TextView customer_type_soft_count = (TextView) view.findViewById(R.id.customer_type_soft_count);

                    if (getCustomerTypeAt(0).getCustomerBeans() != null
                            && getCustomerTypeAt(0).getCustomerBeans().size() > 0) {
                        customert_type_huoke_count.setText(getCustomerTypeAt(0).getCustomerBeans().size() + "");
                    }
                    if (getCustomerTypeAt(1).getCustomerBeans() != null
                            && getCustomerTypeAt(1).getCustomerBeans().size() > 0) {
                        customer_type_qianzai_count.setText(getCustomerTypeAt(1).getCustomerBeans().size() + "");
                    }
                    if (getCustomerTypeAt(2).getCustomerBeans() != null
                            && getCustomerTypeAt(2).getCustomerBeans().size() > 0) {
                        customer_type_liushi_count.setText(getCustomerTypeAt(2).getCustomerBeans().size() + "");
                    }
                    if (getCustomerTypeAt(3).getCustomerBeans() != null
                            && getCustomerTypeAt(3).getCustomerBeans().size() > 0) {
                        customer_type_jijiang_count.setText(getCustomerTypeAt(3).getCustomerBeans().size() + "");
                    }
                    if (!TextUtils.isEmpty(InitDataUtil.getInstance().getTotalPre()) && !InitDataUtil.getInstance().getTotalPre().equals("0")) {
                        customer_type_tudi_count.setText(InitDataUtil.getInstance().getTotalPre());
                    }
                    if (mListResult != null && mListResult.getCount() > 0) {
                        allCustomerNumberView.setText(mListResult.getCount() + "");
                    }
                    if (getCustomerTypeAt(4).getCustomerBeans() != null
                            && getCustomerTypeAt(4).getCustomerBeans().size() > 0) {
                        customer_type_robot_count.setText(getCustomerTypeAt(4).getCustomerBeans().size() + "");
                    }
                    if (getCustomerTypeAt(5).getCustomerBeans() != null
                            && getCustomerTypeAt(5).getCustomerBeans().size() > 0) {
                        customer_type_soft_count.setText(getCustomerTypeAt(5).getCustomerBeans().size() + "");
                    }

                    View customer_type_huoke_layout = view.findViewById(R.id.customert_type_huoke_layout);
                    View customer_type_qianzai_layout = view.findViewById(R.id.customer_type_qianzai_layout);
                    View customer_type_liushi_layout = view.findViewById(R.id.customer_type_liushi_layout);
                    View customer_type_jijiang_layout = view.findViewById(R.id.customer_type_jijiang_layout);
                    View customer_type_tudi_layout = view.findViewById(R.id.customer_type_tudi_layout);
                    View allCustomerLayout = view.findViewById(R.id.customert_type_all_layout);
                    View customer_type_robot_layout = view.findViewById(R.id.customer_type_robot_layout);
                    View customer_type_soft_layout = view.findViewById(R.id.customer_type_soft_layout);

                    customer_type_huoke_layout.setBackgroundDrawable(ViewUtil.getCommonSelectorColorQG(mApplicationContext));
                    customer_type_qianzai_layout.setBackgroundDrawable(ViewUtil.getCommonSelectorColorQG(mApplicationContext));
                    customer_type_liushi_layout.setBackgroundDrawable(ViewUtil.getCommonSelectorColorQG(mApplicationContext));
                    customer_type_jijiang_layout.setBackgroundDrawable(ViewUtil.getCommonSelectorColorQG(mApplicationContext));
                    customer_type_tudi_layout.setBackgroundDrawable(ViewUtil.getCommonSelectorColorQG(mApplicationContext));
                    allCustomerLayout.setBackgroundDrawable(ViewUtil.getCommonSelectorColorQG(mApplicationContext));
                    customer_type_robot_layout.setBackgroundDrawable(ViewUtil.getCommonSelectorColorQG(mApplicationContext));
                    customer_type_soft_layout.setBackgroundDrawable(ViewUtil.getCommonSelectorColorQG(mApplicationContext));

                    customer_type_huoke_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClick(v, 0, getCustomerTypeBean(0));
                        }
                    });

                    customer_type_qianzai_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClick(v, 1, getCustomerTypeBean(1));
                        }
                    });

                    customer_type_liushi_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClick(v, 2, getCustomerTypeBean(2));
                        }
                    });

                    customer_type_jijiang_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClick(v, 3, getCustomerTypeBean(3));
                        }
                    });

                    // The all-customers block passes position -1 and a new empty CustomerTypeBean
                    // instead of a list entry.
                    allCustomerLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClick(v, -1, new CustomerTypeBean());
                        }
                    });

                    customer_type_robot_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClick(v, 4, getCustomerTypeBean(4));
                        }
                    });

                    customer_type_soft_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClick(v, 5, getCustomerTypeBean(5));
                        }
                    });

                    // This block opens the member list screen directly instead of calling the type
                    // hook.
                    customer_type_tudi_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
                            intent.putExtra("fragment_key", MemberPrenticeFragment.class.getName());
                            Bundle bundle = new Bundle();
                            bundle.putInt("detailtype", 0);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                } else if (convertView.getTag() == customerTypeHeadTag) {
                    // 复用已有的头部，只刷新数量
                    TextView customert_type_huoke_count = (TextView) convertView.findViewById(R.id.customert_type_huoke_count);
                    TextView customer_type_qianzai_count = (TextView) convertView.findViewById(R.id.customer_type_qianzai_count);
                    TextView customer_type_liushi_count = (TextView) convertView.findViewById(R.id.customer_type_liushi_count);
                    TextView customer_type_jijiang_count = (TextView) convertView.findViewById(R.id.customer_type_jijiang_count);
                    TextView customer_type_tudi_count = (TextView) convertView.findViewById(R.id.customer_type_tudi_count);
                    TextView allCustomerNumberView = (TextView) convertView.findViewById(R.id.customert_type_all_count);
                    TextView customer_type_robot_count = (TextView) convertView.findViewById(R.id.customer_type_robot_count);
                    TextView customer_type_soft_count = (TextView) convertView.findViewById(R.id.customer_type_soft_count);

                    if (getCustomerTypeAt(0).getCustomerBeans() != null
                            && getCustomerTypeAt(0).getCustomerBeans().size() > 0) {
                        customert_type_huoke_count.setText(getCustomerTypeAt(0).getCustomerBeans().size() + "");
                    }
                    if (getCustomerTypeAt(1).getCustomerBeans() != null
                            && getCustomerTypeAt(1).getCustomerBeans().size() > 0) {
                        customer_type_qianzai_count.setText(getCustomerTypeAt(1).getCustomerBeans().size() + "");
                    }
                    if (getCustomerTypeAt(2).getCustomerBeans() != null
                            && getCustomerTypeAt(2).getCustomerBeans().size() > 0) {
                        customer_type_liushi_count.setText(getCustomerTypeAt(2).getCustomerBeans().size() + "");
                    }
                    if (getCustomerTypeAt(3).getCustomerBeans() != null
                            && getCustomerTypeAt(3).getCustomerBeans().size() > 0) {
                        customer_type_jijiang_count.setText(getCustomerTypeAt(3).getCustomerBeans().size() + "");
                    }
                    if (!TextUtils.isEmpty(InitDataUtil.getInstance().getTotalPre()) && !InitDataUtil.getInstance().getTotalPre().equals("0")) {
                        customer_type_tudi_count.setText(InitDataUtil.getInstance().getTotalPre());
                    }
                    if (mListResult != null && mListResult.getCount() > 0) {
                        allCustomerNumberView.setText(mListResult.getCount() + "");
                    }
                    if (getCustomerTypeAt(4).getCustomerBeans() != null
                            && getCustomerTypeAt(4).getCustomerBeans().size() > 0) {
                        customer_type_robot_count.setText(getCustomerTypeAt(4).getCustomerBeans().size() + "");
                    }
                    if (getCustomerTypeAt(5).getCustomerBeans() != null
                            && getCustomerTypeAt(5).getCustomerBeans().size() > 0) {
                        customer_type_soft_count.setText(getCustomerTypeAt(5).getCustomerBeans().size() + "");
                    }
                }
                return view;
            }


            ContactViewHolder holder = null;

            // A reused view keeps its holder only when the tag is a ContactViewHolder; anything
            // else is dropped and a new row is inflated.
            if (view == null || !(view.getTag() instanceof ContactViewHolder)) {
                view = null;
            } else {
                holder = (ContactViewHolder) view.getTag();
            }
            if (view == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                view = layoutInflater.inflate(R.layout.wc_customer_list_item_view, parent, false);
                holder = new ContactViewHolder(getActivity(), view);
                holder.setQuickBadgeEnabled(quickBadgeEnabled);
                view.setTag(holder);
            }

            CustomerBean contactBean = getContact(position);

            // A row whose position has no customer is returned without binding, so it shows
            // whatever the reused view held before.
            if (contactBean == null) {
                return view;
            }
            // The sample customer shows only its add button and no operation bar; a real customer
            // hides the add button and binds every part. Name and details are bound for both.
            if (contactBean.isUserPhopo()) {
                bindMultiAddView(contactBean, holder, position);
                hideView(holder.operationLayout);
            } else {
                hideView(holder.addButton);
                bindGroupLabel(contactBean, holder, position);
                bindCheckBox(contactBean, holder, position);
                bindPhoto(contactBean, holder, position);
                bindBottomLayout(contactBean, holder, position);
                bindNewView(contactBean, holder, position);
                bindOperationLayout(contactBean, holder, position);
                bindCallPhoneView(contactBean, holder, position);
            }

            bindNameAndDetails(contactBean, holder, position);

            LogUtil.d("ContactListItemView getView(), take time: " + (System.currentTimeMillis() - startTime) + " positon: " + position);
            // In precise mode the pay layout is forced visible and the operation bar hidden after
            // every other bind, so this last step wins.
            if (isPreciseType()) {
                showView(holder.payToContactLayout);
                hideView(holder.operationLayout);
            } else {
                hideView(holder.payToContactLayout);
            }
            return view;
        }

        private void bindNewView(CustomerBean contactBean, ContactViewHolder holder, int position) {
            TextView count = holder.countOrPositionView;
            TextView newTextView = holder.newTextView;
            setItemNewView(count, newTextView, contactBean, position);
        }

        /**
         * The voice button shows only when the customer has a voice url. The bean is stored as the
         * view's tag so the async memo load can check the row was not reused. Partner mode, and
         * precise mode on the right tab, load memos; precise mode on the left tab plays the
         * customer's own url; other modes leave the player untouched.
         */
        private void bindVoice(PlayVoiceView voiceView, CustomerBean contactBean) {
            if (voiceView != null) {
                voiceView.setTag(contactBean);
                voiceView.setVisibility(StringUtils.isEmpty(contactBean.getVoiceurl()) ?
                        View.GONE : View.VISIBLE);

                if (isPartnerType()) {
                    initMemoData(voiceView, contactBean);
                } else if (isPreciseType()) {
                    if (customer2Txt.isSelected()) {
                        initMemoData(voiceView, contactBean);//多音频
                    } else {
                        mVoiceView(voiceView, contactBean.getVoiceurl());
                    }
                }
            }
        }

        /**
         * Shows the sort-key label on a row whose key differs from the row above, and hides it
         * inside a run of the same key or while a search text is set. Example: keys A, A, B give
         * shown, hidden, shown. For the first customer row the row above is the padding row, whose
         * bean is null, so its label always shows.
         */
        private void bindGroupLabel(CustomerBean contactBean, ContactViewHolder holder, int position) {
            getGroupLable(position);
            CooldroidGroupView labelView = holder.groupLabel;

            String currentLabel = contactBean.getSortKey();

            if (currentLabel != null && TextUtils.isEmpty(mListResult.getSearchText())) {
                // 排序key有值且没有在搜索时显示分组标签
                if (position > 0) {
                    CustomerBean previousContactBean = getContactAt(position - 1);
                    if (previousContactBean == null) {
                        showView(labelView);
                        labelView.setLeftText(currentLabel);
                    } else {
                        String previousLabel = previousContactBean.getSortKey();
                        if (currentLabel.equals(previousLabel)) {
                            hideView(labelView);
                            labelView.setLeftText(currentLabel);
                        } else {
                            showView(labelView);
                            labelView.setLeftText(currentLabel);
                        }
                    }
                } else {
                    showView(labelView);
                    labelView.setLeftText(currentLabel);
                }
            } else {
                hideView(labelView);
            }
        }

        /**
         * In select mode each row's check box asks the listener whether this number, position and
         * id are chosen; without a listener the box keeps its last state.
         */
        private void bindCheckBox(CustomerBean contactBean, ContactViewHolder holder, int position) {
            if (isSelectMode()) {
                CheckBoxEx checkBox = holder.checkBox;
                Drawable check = getActivity().getResources().getDrawable(com.zenralia.phone.R.drawable.plugcommon_radiobutton_p);
                Drawable uncheck = getActivity().getResources().getDrawable(com.zenralia.phone.R.drawable.plugcommon_radiobutton_n);
                checkBox.setCheckedDrawable(check);
                checkBox.setUncheckDrawable(uncheck);
                showView(checkBox);
                String number = contactBean.getUsername();
                if (selectModeListener != null) {
                    boolean isCheckNumber = selectModeListener.isCheckNumber(number, position, contactBean.getId(), null);
                    checkBox.setChecked(isCheckNumber);
                }
            } else {
                hideView(holder.checkBox);
            }
        }

        /**
         * Picks a photo source in order: the contact photo when the extend bean has a positive
         * photo id, then the mini photo url, the full photo url, and last an empty url, each with
         * the number as fallback. The click listener set at the end replaces the one set inside
         * the select-mode check.
         */
        private void bindPhoto(CustomerBean contactBean, ContactViewHolder holder, int position) {
            ImageView photoView = holder.photoView;
            String number = contactBean.getUsername();
            if (isShowPhoto()) {
                showView(photoView);
                long photoId = 0;
                long contactId = 0;
                Object object = contactBean.getExtentObject();
                if (object != null && object instanceof CustomerExtendBean) {
                    CustomerExtendBean extendBean = (CustomerExtendBean) object;
                    photoId = extendBean.photoId;
                    contactId = extendBean.contactId;
                }
                if (photoId > 0) {
                    mPhotoManager.displayContactPhoto(photoView, photoId, contactId,
                            0, contactBean.getName(), false, false, 1);
                } else {
                    if (!TextUtils.isEmpty(contactBean.getMiniphoto())) {
                        mPhotoManager.displayPhotoWithFallback(photoView, number, contactBean.getMiniphoto());
                    } else if (!TextUtils.isEmpty(contactBean.getPhoto())) {
                        mPhotoManager.displayPhotoWithFallback(photoView, number, contactBean.getPhoto());
                    } else
                        mPhotoManager.displayPhotoWithFallback(photoView, number, "");
                }
                if (!selectMode) {
                    holder.photoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDoubleClickUtil.setOnClickListener(new DoubleClickUtil.IOnClickListener() {

                                @Override
                                public void onSignalClick(View v) {

                                }

                                @Override
                                public void onDoubleClick(View v) {

                                }
                            }, v);
                        }
                    });
                }
            } else {
                hideView(photoView);
            }
            // Same routing as a row tap: username goes to the photo hook, openid plus softid opens
            // the source-detail screen, and anything else shows a toast.
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(contactBean.getUsername())) {
                        onItemPhotoClick(photoView, position, contactBean);
                    } else if (!TextUtils.isEmpty(contactBean.getOpenid()) &&
                            !TextUtils.isEmpty(contactBean.getSoftid())) {
                        Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
                        intent.putExtra("fragment_key", AcvertorailTalkDetailFragment.class.getName());
                        intent.putExtra("activity_title_key", "客户来源");
                        Bundle bundle = new Bundle();
                        bundle.putString("softid", contactBean.getSoftid());
                        bundle.putString("userid", contactBean.getOpenid());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        showToast("旧版本软文拓客获得的客户暂不支持查看，可重新发布软文拓客", false);
                    }
                }
            });
        }

        /**
         * Binds the name (orange when UserCache knows the username, highlighted while searching),
         * the phone line, the voice button and the detail lines for partner, precise or plain
         * mode. Subclasses can then change the name view in setItemNameView.
         */
        private void bindNameAndDetails(final CustomerBean contactBean, ContactViewHolder holder, final int position) {
            final TextView nameView = holder.nameView;
            if (UserCache.getInstance().hasUser(contactBean.getUsername())) {

                ViewUtil.setListNameOrangeStyle(mApplicationContext, nameView);
            } else {
                ViewUtil.setListNameStyle16(mApplicationContext, nameView);
            }

            String highLightText = getItemName(holder, contactBean, position);
            String name = contactBean.getName();
            // Highlight uses getItemName's text and the match keywords for this row;
            // getHighLightText needs mListResult and a match at the derived index.
            if (isHighLight && StringUtil.isNotEmpty(highLightText)) {
                showTextHighlight(nameView, highLightText, getHighLightText(position));
            } else {
                if (StringUtil.isEmpty(name)) {
                    nameView.setText(R.string.people_contacs_list_name_known);
                } else {
                    nameView.setText(name);
                }
            }

            if (showPhone) {
                ViewUtil.show(holder.phoneView);
                holder.phoneView.setText(contactBean.getUsername());
                Log.d("bindUsername", "bindNamePhoneNoteAndOnline: " + contactBean.getUsername());
                ViewUtil.setListNumberStyle(mApplicationContext, holder.phoneView);
            } else {
                ViewUtil.hide(holder.phoneView);
            }
            //处理语音
            bindVoice(holder.voiceView, contactBean);

            // Partner rows show the paid amount in text chosen by type 0 or other, the company
            // name, and no pay or personnel line.
            if (isPartnerType()) {
                if (contactBean.getType() == 0) {
                    setTextOrHide(holder.addressView, Objects.requireNonNull(getContext()).getResources().getString(R.string.paid_contact_he, contactBean.getMoney()));
                } else {
                    setTextOrHide(holder.addressView, Objects.requireNonNull(getContext()).getResources().getString(R.string.paid_contact_me, contactBean.getMoney()));
                }

                holder.payToContactLayout.setVisibility(View.GONE);
                if (StringUtils.isEmpty(contactBean.getCompanyname())) {
                    holder.companyView.setVisibility(View.GONE);
                } else {
                    holder.companyView.setVisibility(View.VISIBLE);
                    holder.companyView.setText(contactBean.getCompanyname());
                    holder.companyView.setControllable(true);
                }
                holder.personnelView.setVisibility(View.GONE);
            } else {
                // The price text is reset first, so a reused row in a mode without a price does
                // not keep the last row's price.
                holder.payToContactNumView.setText(getContext().getResources().getString(R.string.balance2_yuan, ""));
                if (isPreciseType()) {
                    holder.payToContactLayout.setVisibility(View.VISIBLE);
                    // The pay button's selected state and text follow the right tab: it reads paid
                    // there and offers to pay on the left tab.
                    holder.payToContactLayout.setSelected(customer2Txt.isSelected());
                    holder.payToContactView.setText(customer2Txt.isSelected() ? "已付费"  : "付费联系Ta" );
                    String personnel = Objects.requireNonNull(getContext()).getResources().getString(R.string.active_customers,
                            contactBean.getCustomernum(), contactBean.getCount());
                    if (StringUtils.isEmpty(personnel)) {
                        holder.personnelView.setVisibility(View.GONE);
                    } else {
                        holder.personnelView.setVisibility(View.VISIBLE);
                        holder.personnelView.setText(personnel);
                    }
                    float amount1 = 0;
                    float amount2 = 0;
                    // Price is count × 0.5 plus customernum × 1.0, capped at 200. Example: count
                    // "40" and customernum "30" give 20 + 30 = 50; count "300" and customernum
                    // "100" give 150 + 100 = 250, capped to 200. Each non-empty field must be
                    // numeric text, or Float.parseFloat throws. The price is stored on the bean,
                    // so every bind writes it again.
                    if (!StringUtils.isEmpty(contactBean.getCount()) && Float.parseFloat(contactBean.getCount()) > 0) {
                        amount1 = BigDecimalUtil.mul(Float.parseFloat(contactBean.getCount()), 0.5f);
                    }
                    if (!StringUtils.isEmpty(contactBean.getCustomernum()) && Float.parseFloat(contactBean.getCustomernum()) > 0) {
                        amount2 = BigDecimalUtil.mul(Float.parseFloat(contactBean.getCustomernum()), 1.0f);
                    }
                    float U_max = 200f;
                    float price = BigDecimalUtil.add(amount1, amount2);
                    if (price > U_max) {
                        price = U_max;
                    }
                    contactBean.setPrice(BigDecimalUtil.subZeroAndDot(price));//最高200

                    // The work address joins province, city and area with no separator.
                    String workaddress = contactBean.getProvince() + contactBean.getCity() + contactBean.getArea();

                    holder.payToContactNumView.setText(getContext().getResources().getString(R.string.balance2_yuan, contactBean.getPrice()));

                    if (StringUtils.isEmpty(contactBean.getWorking())) {
                        holder.companyView.setVisibility(View.GONE);
                    } else {
                        holder.companyView.setVisibility(View.VISIBLE);
                        holder.companyView.setText(contactBean.getWorking());
                        holder.companyView.setControllable(true);
                    }

                    setTextOrHide(holder.addressView, workaddress);
                } else {
                    if (StringUtils.isEmpty(contactBean.getCompany())) {
                        holder.companyView.setVisibility(View.GONE);
                    } else {
                        holder.companyView.setVisibility(View.VISIBLE);
                        holder.companyView.setText(contactBean.getCompany());
                        holder.companyView.setControllable(true);
                    }
                    holder.payToContactLayout.setVisibility(View.GONE);
                    setTextOrHide(holder.addressView, contactBean.getAddress());
                    holder.personnelView.setVisibility(View.GONE);
                }
            }

            setItemNameView(holder, contactBean, position);

            // Taps on the text area and on the pay button both go to the customer click hook, so
            // the pay button needs no handler of its own.
            holder.textContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(v, position, contactBean);
                }
            });
            holder.payToContactView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   onItemClick(v, position, contactBean);
                }
            });
        }

        /**
         * 不为空就显示，反之则隐藏
         */
        private void setTextOrHide(MarqueeControllableTextView textView, String text) {
            // Empty text hides the view; otherwise the text is set and marquee control is turned
            // on.
            if (StringUtils.isEmpty(text)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
                textView.setControllable(true);
            }
        }

        /**
         * The bottom area and store name are always hidden here.
         */
        private void bindBottomLayout(CustomerBean contactBean, ContactViewHolder holder, int position) {
            hideView(holder.bottomLayout);
            holder.storeNameView.setVisibility(View.GONE);
        }

        private void bindOperationLayout(final CustomerBean contactBean, ContactViewHolder holder, int position) {
            // The bar shows only when dial and message are on and the customer has a username. The
            // dial button shows only in QQ account lists, and the 360 button follows showSearch.
            if (showDialAndMsg && !TextUtils.isEmpty(contactBean.getUsername())) {
                showView(holder.operationLayout);
                holder.dialView.setVisibility(isQQAccountList() ? View.VISIBLE : View.GONE);
                showView(holder.msgView);
                bindSmsView(holder.msgView, contactBean);
                bindCall360View(holder.wechatView, contactBean);
            } else {
                hideView(holder.operationLayout);
            }
        }

        private void bindCall360View(View view, final CustomerBean contactBean) {
            if (showSearch) {
                showView(view);
            } else {
                hideView(view);
            }
            // The click is set even when the button is hidden, so showing it later needs no
            // rebind.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigateUtil.call360Engine(getActivity(), contactBean.getUsername());
                }
            });
        }

        private void bindCallPhoneView(final CustomerBean contactBean, ContactViewHolder holder, int position) {
            if (isShowCallPhone()) {
                showView(holder.phoneButton);
                holder.phoneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigateUtil.callPhone(getActivity(), contactBean.getUsername());
                    }
                });
            } else {
                hideView(holder.phoneButton);
            }
        }

        /**
         * The add button sends the sample customer to addMutilCustomerInfo without a memo and
         * without opening the detail screen.
         */
        private void bindMultiAddView(final CustomerBean contactBean, ContactViewHolder holder, int position) {
            if (contactBean.isUserPhopo()) {
                showView(holder.addButton);
                holder.addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addMutilCustomerInfo(contactBean, null, false);
                    }
                });
            } else {
                hideView(holder.addButton);
            }
        }

        private void bindSmsView(View view, final CustomerBean contactBean) {
            // The tapped number is kept in mPhone, then the picker opens with request code 1565;
            // onActivityResult sends the picked content to that number.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPhone = contactBean.getUsername();
                    NavigateUtil.startAdvertorialLibsActivity(getActivity(), 1565, "1");
                }
            });
        }

        /**
         * The visibility is set only when it differs, which avoids needless layout requests while
         * rows are rebound.
         */
        private void showView(View view) {
            if (view != null) {
                if (view.getVisibility() != View.VISIBLE) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }

        private void hideView(View view) {
            if (view != null) {
                if (view.getVisibility() != View.GONE) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Looks up every child view of a customer row once and applies fixed styles. The layout must
     * have each id whose view is used here without a null check, such as the divider, label, check
     * box and photo.
     */
    public static class ContactViewHolder {

        private Context context;

        public View dividerView;
        public CooldroidGroupView groupLabel;
        public CheckBoxEx checkBox;
        public TextView nameView;

        public MarqueeControllableTextView addressView;
        public MarqueeControllableTextView companyView;

        public LinearLayout textContainer;

        public TextView addButton;

        public TextView phoneView;
        public TextView noteView;
        public ImageView photoView;
        public TextView countOrPositionView;
        public TextView newTextView;
        public PlayVoiceView voiceView;
        public TextView personnelView;

        public View operationLayout;
        public View payToContactLayout;
        public TextView payToContactView;
        public TextView payToContactNumView;
        public View dialView;
        public ImageView distributionView;
        public View wechatView;
        public ImageView phoneButton;
        public View msgView;
        public View wechatCircleView;
        public View wechatVideoView;
        public View qqView;

        public LinearLayout bottomLayout;
        public TextView storeNameView;
        public TextView adviserView;
        public TextView beauticianView;

        public TextView numberView;
        public TextView numberTxt;
        public TextView contactNameView;
        public TextView contactNameTxt;
        public TextView extraInfoView;

        public ContactViewHolder(Context context, View root) {
            this.context = context;
            dividerView = root.findViewById(com.zenralia.phone.R.id.divider);
            groupLabel = (CooldroidGroupView) root.findViewById(R.id.label);
            checkBox = (CheckBoxEx) root.findViewById(com.zenralia.phone.R.id.check_box);
            Drawable check = context.getResources().getDrawable(com.zenralia.phone.R.drawable.plugcommon_radiobutton_p);
            Drawable uncheck = context.getResources().getDrawable(com.zenralia.phone.R.drawable.plugcommon_radiobutton_n);
            checkBox.setCheckedDrawable(check);
            checkBox.setUncheckDrawable(uncheck);
            nameView = (TextView) root.findViewById(R.id.contact_name);

            personnelView = (TextView) root.findViewById(R.id.item_personnel);

            addressView = (MarqueeControllableTextView) root.findViewById(R.id.item_address);
            companyView = (MarqueeControllableTextView) root.findViewById(R.id.item_company_name);

            textContainer = (LinearLayout) root.findViewById(R.id.text_container);
            addButton = (TextView) root.findViewById(R.id.add);

            phoneView = (TextView) root.findViewById(R.id.contact_phone);
            noteView = (TextView) root.findViewById(R.id.contact_note_view);
            photoView = (ImageView) root.findViewById(R.id.photo);
            countOrPositionView = (TextView) root.findViewById(R.id.count_or_position_view);
            newTextView = (TextView) root.findViewById(R.id.new_textview);

            voiceView = (PlayVoiceView) root.findViewById(R.id.item_voice);

            operationLayout = root.findViewById(R.id.contact_list_operation_layout);
            payToContactLayout = root.findViewById(R.id.pay_to_contact_ta_layout);
            payToContactView = (TextView) root.findViewById(R.id.pay_to_contact_ta_view);
            payToContactNumView = (TextView) root.findViewById(R.id.pay_to_contact_ta_nub_view);
            dialView = root.findViewById(R.id.contact_dial);
            distributionView = (ImageView) root.findViewById(R.id.contact_distribution);
            wechatView = root.findViewById(R.id.contact_wechat);
            phoneButton = (ImageView) root.findViewById(R.id.contact_phone_button);
            msgView = root.findViewById(R.id.contact_msg);
            wechatCircleView = root.findViewById(R.id.contact_wechat_circleoffriends);
            wechatVideoView = root.findViewById(R.id.contact_wechat_video);
            qqView = root.findViewById(R.id.contact_qq);

            bottomLayout = (LinearLayout) root.findViewById(com.zenralia.phone.R.id.bottom_layout);
            storeNameView = (TextView) root.findViewById(R.id.store_name);
            adviserView = (TextView) root.findViewById(R.id.adviser);
            beauticianView = (TextView) root.findViewById(R.id.beautician);
            // The number beside the name of a new customer, the name the phone book gives the
            // number, and a line of extra detail; the subclasses fill or hide them.
            numberView = numberTxt = (TextView) root.findViewById(R.id.contact_number);
            contactNameView = contactNameTxt = (TextView) root.findViewById(R.id.contact_book_name);
            extraInfoView = (TextView) root.findViewById(R.id.contact_extra_info);


            dividerView.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
            groupLabel.setGravity(Gravity.CENTER_VERTICAL);
            groupLabel.setLeftTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
            TypedValue typedValue = new TypedValue();
            context.getResources().getValue(com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_D, typedValue, true);
            // A dimension resource stores its unit and value packed in data. The unit bits are
            // shifted out and the value decoded; the int cast drops fractions, so 14.5sp becomes
            // 14sp.
            int unit = (typedValue.data >> TypedValue.COMPLEX_UNIT_SHIFT) & TypedValue.COMPLEX_UNIT_MASK;
            int value = (int) TypedValue.complexToFloat(typedValue.data);
            groupLabel.setLeftTextSize(unit, value);

            setBackground(groupLabel, ViewUtil.getDrawable(this.context, com.zenralia.phone.R.drawable.plugcommon_background_list_group_angle));

            ViewUtil.setListNameStyle16(context, nameView);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        private void setBackground(View groupLabel, Drawable d) {
            groupLabel.setBackgroundDrawable(d);
        }

        public void setQuickBadgeEnabled(boolean enable) {
        }

    }

    public static class CustomerTypeViewHolder {

    }

    /**
     * Horizontal list that reports its measured height on each measure and 0 when set to GONE, so
     * the list's padding row can follow it; the listener must be set before either happens.
     */
    public static final class TopScrollListView extends HorizontalListView {

        public TopScrollListView(Context context) {
            super(context);
        }

        private OnHeightChangeListener heightChangeListener;

        public void setOnHeightChangeListener(OnHeightChangeListener heightChangeListener) {
            this.heightChangeListener = heightChangeListener;
        }

        public interface OnHeightChangeListener {
            void OnHeightChange(int viewHeight);
        }


        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            heightChangeListener.OnHeightChange(getMeasuredHeight());
        }

        @Override
        public void setVisibility(int visibility) {
            super.setVisibility(visibility);
            if (visibility == View.GONE) {
                heightChangeListener.OnHeightChange(0);
            }
        }
    }

    /**
     * Keeps horizontalScrollViewHeight current, the third part of the padding row's top padding.
     */
    private TopScrollListView.OnHeightChangeListener mOnTopScrollViewHeightListener = new TopScrollListView.OnHeightChangeListener() {
        @Override
        public void OnHeightChange(int viewHeight) {
            horizontalScrollViewHeight = viewHeight;
            LogUtil.d("horizontalScrollViewHeight: " + horizontalScrollViewHeight);
        }
    };

    /**
     * Search bar that reports its height the same way as TopScrollListView, with the same need to
     * set the listener first.
     */
    public static final class SearchView extends CooldroidSearch {

        public SearchView(Context context) {
            super(context);
        }

        private OnHeightChangeListener heightChangeListener;

        public void setOnHeightChangeListener(OnHeightChangeListener heightChangeListener) {
            this.heightChangeListener = heightChangeListener;
        }

        public interface OnHeightChangeListener {
            void OnHeightChange(int viewHeight);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            heightChangeListener.OnHeightChange(getMeasuredHeight());
        }

        @Override
        public void setVisibility(int visibility) {
            super.setVisibility(visibility);
            if (visibility == View.GONE) {
                heightChangeListener.OnHeightChange(0);
            }
        }
    }

    /**
     * While a fling runs, photo loading pauses, the panel closes if isHidePanelOnScrolling is set,
     * and in search mode the keyboard is dropped; any other state resumes photo loading. onIdle
     * only returns.
     */
    private final class ListScrollListener implements AbsListView.OnScrollListener {

        int visibleItemCount;

        @Override
        public void onScroll(AbsListView view, int firstVisiblePosition,
                             int visibleItemCount, int totalItemCount) {
            this.visibleItemCount = visibleItemCount;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                onIdle(view);
            }
            if (mPhotoManager == null) {
                return;
            }
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                mPhotoManager.pause();
                if (isHidePanelOnScrolling && isLocalizePanelVisible())
                    hideLocalizePanel();
                // only after can input method exist ,then we should input
                // method hide with search model
                if (isSearchModel)
                    outSearchModelFocus();
            } else {
                mPhotoManager.resume();
            }
        }

        void onIdle(AbsListView view) {
            if (view == null) {
                return;
            }
        }


    }

    /**
     * Sorts the most recently contacted first. Example: times 200 and 100 give -1, so 200 goes
     * first; equal times give 0 and keep their order in a stable sort.
     */
    public class LastContactedComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            SearchBufferInfo ai1 = (SearchBufferInfo) o1;
            SearchBufferInfo ai2 = (SearchBufferInfo) o2;
            return compareByLastContacted(ai1, ai2);
        }

        public int compareByLastContacted(SearchBufferInfo ai1, SearchBufferInfo ai2) {
            if (ai1.getLastTimeContacted() > ai2.getLastTimeContacted()) {
                return -1;
            } else if (ai1.getLastTimeContacted() < ai2.getLastTimeContacted()) {
                return 1;
            } else {
                return 0;
            }
        }
    }


    /**
     * performance search with backgound thread
     *
     * @param searchText
     * @return
     */
    protected final SearchResult doSearch(String searchText) {
        // Runs on the search thread in turnSearchModel's handler; it uses mSearchManager, which
        // onDestroy sets to null.
        return mSearchManager.search(searchText, mSearchType);
    }

    /**
     * Enters search mode once: the panel closes, the search bar shows and the read bar hides, then
     * a search thread and its handler are made if none exist. The thread is made before the text
     * is set, because setting it triggers the text watcher, which needs the handler to queue the
     * first search. mSearchKey is used once and then cleared.
     */
    protected void turnSearchModel() {
        if (isSearchModel)
            return;

        isSearchModel = true;
        hideLocalizePanel();

        ViewUtil.show(mSearchView);
        ViewUtil.hide(mReadView);

        // do this after mSearchView show.
        mSearchView.getEditText().setFocusableInTouchMode(true);
        mSearchView.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        if (mSearchThread == null) {
            mSearchThread = new HandlerThread("SearchHandlerThread");
            mSearchThread.start();
            mSearchHandler = new Handler(mSearchThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_REQUEST_SEARCH:
                            final String searchText = (String) msg.obj;
                            final SearchResult searchResult = doSearch(searchText);
                            // The search runs on the background thread and the result is posted to
                            // mHandler; the list is then set and scrolled to the top.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    setListResult(searchResult);
                                    mListView.setSelection(0);
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
            };
        }

        if (StringUtil.isEmpty(mSearchKey)) {
            mSearchView.getEditText().setText("");
        } else {
            mSearchView.getEditText().setText(mSearchKey);
        }
        mSearchKey = null;
    }

    private HandlerThread mSearchThread = null;
    private Handler mSearchHandler = null;

    /**
     * A null text becomes an empty string, which is still searched. Earlier pending requests are
     * dropped, so a fast typist gets only the newest search. Without a search thread the text is
     * ignored.
     */
    private void sendSearchMsgToLooper(String text) {
        if (text == null) {
            text = "";
        }
        if (mSearchThread != null) {
            mSearchHandler.removeMessages(MSG_REQUEST_SEARCH);
            Message msg = new Message();
            msg.what = MSG_REQUEST_SEARCH;
            msg.obj = text;
            mSearchHandler.sendMessage(msg);
        }
    }

    /**
     * Quits the looper and drops any queued search; both fields are then nulled, so
     * sendSearchMsgToLooper ignores text until turnSearchModel makes a new thread.
     */
    private void quitSearchThread() {
        if (mSearchThread != null) {
            mSearchThread.quit();
            mSearchThread = null;
        }
        if (mSearchHandler != null) {
            mSearchHandler.removeMessages(MSG_REQUEST_SEARCH);
            mSearchHandler = null;
        }
    }

    /**
     * Leaves search mode: the read bar returns to its flag, the bar hides and the text is cleared.
     * Clearing queues an empty search, which quitSearchThread then drops. The keyboard closes and
     * the panel is reset.
     */
    protected void outSearchModel() {
        if (!isSearchModel)
            return;

        isSearchModel = false;
        mSearchView.clearFocus();

        if (isShowReadView) {
            ViewUtil.show(mReadView);
        } else {
            ViewUtil.hide(mReadView);
        }
        ViewUtil.hide(mSearchView);
        mSearchView.getEditText().getText().clear();

        quitSearchThread();

        hideInputMethod(mSearchView.getEditText());

        resetLocalizePanel();
    }

    /**
     * Drops focus and the keyboard but stays in search mode, so the results remain.
     */
    protected void outSearchModelFocus() {
        if (!isSearchModel) {
            return;
        }
        mSearchView.clearFocus();
        hideInputMethod(mSearchView.getEditText());
    }


    /**
     * refresh list, once adapter invalidate.
     */
    protected final void refreshList() {
        if (mListResult == null) {
            return;
        }

        if (mCustomerTypeBeens == null) {
            mCustomerTypeBeens = new ArrayList<>();
        }

        int listCnt = mListResult.getCount();
        if (listCnt != 0) {
            // padding item
            ++listCnt;
        }

        if (isShouldExistHeaderItem()) {
            ++listCnt;
        }

        onPrepareRefreshList();

        mContactListAdapter.setItemCount(listCnt);
    }

    /**
     * determine whether is in search model
     *
     * @return return true if search mModel is on;otherwise false is return.
     */
    protected final boolean isSearchModel() {
        return isSearchModel;
    }

    /**
     * Get current's position's group lable
     */
    private String getGroupLable(int position) {
        if (mContactListAdapter != null) {
            // mContactListAdapter初始化之后才能调用此方法
            int type = mContactListAdapter.getItemViewType(position);
            switch (type) {
                case ContactListAdapter.VIEW_TYPE_CONTACT_ITEM:
                    break;
                default:
                    return null;
            }
            position -= 1;
        } else {
            LogUtil.e("error!!~~ can not call the method getGroupLable(int position) before mContactListAdapter initialization!!");
        }

        // mark position of to filter un-indexable item.
        int searchPosition = position;
        if (isShouldExistHeaderItem())
            --searchPosition;

        if (mDisablePositions == null || mDisablePositions.length == 0) {
            return "";
        }
        final int searchPos = Arrays.binarySearch(mDisablePositions, searchPosition);
        if (searchPos >= 0) {
            return groupLables[searchPos];
        } else {
            return "";
        }
    }

    /**
     * Turns a touched letter into a list position. "#" is read as the "other" group label. The
     * first label equal to it gives the matching entry of mDisablePositions; any miss gives -1.
     */
    private int getPositionFromLable(String lable) {
        if (groupLables == null || groupLables.length == 0 || lable == null) {
            return -1;
        }
        if ("#".equals(lable))
            lable = getString(com.zenralia.phone.R.string.other);
        int searchPos = -1;
        for (int i = 0, len = groupLables.length; i < len; i++) {
            if (groupLables[i].equals(lable)) {
                searchPos = i;
                break;
            }
        }
        if (searchPos >= 0) {
            return mDisablePositions[searchPos];
        }
        return -1;
    }

    /**
     * Turns an adapter position into a customer. Example with the header shown: position 5 drops
     * the padding row (4) and the header (3), so index 3 of allSearchBufferInfos is used and its
     * id is looked up in mMemberBeans. Non-customer rows, indexes past the end and ids missing
     * from the map give null.
     */
    protected final CustomerBean getContact(int position) {

        if (mContactListAdapter != null) {
            int type = mContactListAdapter.getItemViewType(position);
            switch (type) {
                case ContactListAdapter.VIEW_TYPE_CONTACT_ITEM:
                    break;
                default:
                    return null;
            }
            position -= 1;
        } else {
            LogUtil.e("error!!~~ can not call the method getContact(int position) before mContactListAdapter initialization!!");
        }

        if (isShouldExistHeaderItem()) {
            position -= 1;
        }

        if (allSearchBufferInfos.size() <= position) {  //数组越界，跳出
            return null;
        }
        SearchBufferInfo searchBufferInfo = allSearchBufferInfos.get(position);
        String id = searchBufferInfo.getId();
        return mMemberBeans.get(id);
    }

    /**
     * Remakes the list if null but does not check the range, so a position outside the list
     * throws.
     */
    protected final CustomerTypeBean getCustomerTypeBean(int position) {
        if (mCustomerTypeBeens == null) {
            mCustomerTypeBeens = new ArrayList<>();
        }

        return mCustomerTypeBeens.get(position);
    }

    /**
     * Same mapping as getContact but returns the index. Non-customer rows give 0; before the
     * adapter exists the position is only reduced for the header.
     */
    protected final int getMianListPosition(int position) {

        if (mContactListAdapter != null) {
            int type = mContactListAdapter.getItemViewType(position);
            switch (type) {
                case ContactListAdapter.VIEW_TYPE_CONTACT_ITEM:
                    break;
                default:
                    return 0;
            }
            position -= 1;
        } else {
            LogUtil.e("error!!~~ can not call the method getContact(int position) before mContactListAdapter initialization!!");
        }

        if (isShouldExistHeaderItem()) {
            position -= 1;
        }

        return position;
    }

    protected SearchResult getListResult() {
        return mListResult;
    }

    /**
     * An empty result (null, zero count, no matches or no buffer infos) shows the empty view,
     * hides the list and clears allContactIds, while mListResult keeps the last one. A full result
     * is stored with its matches and ids, the letter strip and highlighting are updated, and the
     * list is resized through refreshList.
     */
    protected void setListResult(SearchResult listResult) {

        long startTime = System.currentTimeMillis();
        Log.d("setListResult","setResult");
        if (listResult == null || listResult.getCount() == 0
                || listResult.getMatches().size() == 0
                || listResult.getBufferInfos().size() == 0) {
            if (listResult != null && TextUtils.isEmpty(listResult.getQuery())&&mLocalizeHelper.b().size()<=0) {
                ViewUtil.show(mEmpty);
                setNoRecordView(noEntry, mEmpty);
            } else {
                ViewUtil.show(mEmpty);
                setNoRecordView(noEntry, mEmpty);
            }
            ViewUtil.hide(mListView);
            allContactIds = null;
        } else {
            ViewUtil.show(mListView);
            ViewUtil.hide(mEmpty);

            // Empty query text, we should show letter view.
            setLettersViewVisibility(StringUtil.isEmpty(listResult.getQuery()));
            mListResult = listResult;

            allSearchBufferInfos = mListResult.getMatches();
            allContactIds = mListResult.getEnableLetters();
            mBaseAllContactIDS =  mListResult.getEnableLetters();

            // Names are highlighted only for the ALL search type with a non-empty query.
            isHighLight = mSearchType == JavaSearchManager.SearchType.ALL && StringUtil.isNotEmpty(mListResult.getQuery());

            Log.d("setListResult","setResult_time"+(System.currentTimeMillis()-startTime));

            refreshList();

            // In search mode the box takes focus and its cursor moves to the end. The keyboard
            // opens only when the search started from a tap on the panel's search field. A
            // subclass can set mSearchViewAutoRequestFocus false to skip focusing once; it is set
            // back to true after every result.
            if (isSearchModel && mSearchView != null) {
                Log.d("TEST","setResult");
                if (mClickRequestFocus) {
                    mSearchViewAutoRequestFocus = true;
                } else if (StringUtil.isNotEmpty(mSearchView.getEditText().getText().toString())) {
                    mSearchViewAutoRequestFocus = true;
                }
                if (mSearchViewAutoRequestFocus) {
                    mSearchView.getEditText().requestFocus();
                    mSearchView.getEditText().setSelection(mSearchView.getEditText().getText().length());
                    if (mClickRequestFocus) {
                        showSearchViewInputMethod();
                        mClickRequestFocus = false;
                    }
                }
                mSearchViewAutoRequestFocus = true;
            }
        }
    }

    /**
     * Shows the plain no-entry text and hides the records text, hint and image; it writes to
     * noEntry and mEmpty, not to its two arguments.
     */
    protected void setNoRecordView(TextView textView, View view) {
        noEntry.setText(R.string.people_no_entry);
        noEntry.setBackgroundDrawable(null);

        ViewUtil.show(noEntry);
        TextView noRecords = (TextView) mEmpty.findViewById(R.id.no_records);
        TextView hint = (TextView) mEmpty.findViewById(R.id.no_records_hint);
        ViewUtil.hide(noRecords);
        ViewUtil.hide(hint);
        ImageView imageView = (ImageView) mEmpty.findViewById(R.id.no_entry_imageview);
        ViewUtil.hide(imageView);
    }

    protected void isHasUnReadModel() {
        ViewUtil.show(mSearchView);
    }

    protected List<String> getAllContactIds() {
        return allContactIds;
    }

    protected List<String> getInitAllContactIds() {
        return mBaseAllContactIDS;
    }

    /**
     * 这里使用了二分查找，所以 mDisablePositions 必须是有序的！
     */
    protected final boolean isEnable(int position) {
        if (mDisablePositions == null || mDisablePositions.length == 0) {
            return true;
        }
        return !(Arrays.binarySearch(mDisablePositions, position) >= 0);

    }

    /**
     * 列表排序时显示右侧索引字母
     *
     * @param visible 是否允许显示
     */
    private void setLettersViewVisibility(boolean visible) {

        // The strip shows only when sort type is 1, the indexer is enabled, the query is empty and
        // search mode is off. initDataWhenOnCreate sets sort type 0 and turns the indexer off.
        if (getActivity()==null) return;
        if (mSortType == 1 && mIsLetterIndexerView&& visible && !isSearchModel) {
            ViewUtil.show(mLetterIndexerView);

        } else {
            ViewUtil.hide(mLetterIndexerView);
        }
    }

    @Override
    public void hideInputMethodSwitchPage() {
        if (isSearchModel()) {
            hideInputMethod(mSearchView.getEditText());
        }
    }

    private void showSearchViewInputMethod() {

        InputMethodManager imm = (InputMethodManager) mApplicationContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mSearchView.getEditText(), 0);
        }
    }

    /**
     * Finds the match keywords for a row. It maps the position like getContact, and takes one more
     * away when the query is empty and type beans exist. It needs a non-null mListResult, and the
     * final index must be inside its matches, or get throws.
     */
    public String getHighLightText(int position) {

        if (mContactListAdapter != null) {
            int type = mContactListAdapter.getItemViewType(position);
            switch (type) {
                case ContactListAdapter.VIEW_TYPE_CONTACT_ITEM:
                    break;
                default:
                    return null;
            }
            position -= 1;
        } else {
            LogUtil.e("error!!~~ can not call the method getContact(int position) before mContactListAdapter initialization!!");
        }

        if (isShouldExistHeaderItem()) {
            position -= 1;
        }

        if (TextUtils.isEmpty(mListResult.getQuery()) && mCustomerTypeBeens.size() > 0) {
            position = position - 1;
        }
        SearchBufferInfo searchBufferInfo = mListResult.getMatches().get(position);
        return searchBufferInfo.getMatchKeywords().toString();

    }

    /**
     * Hook for the text to highlight; the default is the customer's name.
     */
    protected String getItemName(ContactViewHolder contactViewHolder, CustomerBean contactBean, int position) {

        return contactBean.getName();
    }

    protected void setItemNameView(ContactViewHolder holder, CustomerBean contactBean, int position) {
    }

    protected void setItemNewView(TextView countView, TextView newTextView, CustomerBean contactBean, int position) {
    }

    protected void setBottomLayoutView(ContactViewHolder holder, CustomerBean contactBean, int position) {
    }

    protected void setCustomerTypeRemake(CustomerTypeBean customerTypeBean, TextView typeRemake, int position) {

    }

    /**
     * Loads the customer's memos and keeps those of type "2". One memo plays its url, several make
     * the button open the memo screen, and none falls back to the customer's own voice url. The
     * reply is dropped if the row now holds another customer, checked by the bean stored in the
     * view's tag. mMemoBeans is shared, so it holds the latest reply from any row.
     */
    private void initMemoData(final PlayVoiceView voiceView, final CustomerBean customerBean) {
        if (customerBean == null) {
            voiceView.setUnEnableBackGroud();
            voiceView.setEnabled(false);
            return;
        }
        addHttpHandler(LogicHttpImpl.create(getContext()).selectConsumerMemo(
                customerBean.getCid(), customerBean.getSid(), customerBean.getUsername(),
                false, consumerMemoList -> {
                    if (voiceView.getTag() != customerBean) {
                        return;
                    }
                    if (consumerMemoList != null && consumerMemoList.size() > 0) {
                        mMemoBeans = new ArrayList<>();
                        for (ConsumerMemoBean consumerMemoBean : consumerMemoList) {
                            if ("2".equals(consumerMemoBean.getMemotype())) {
                                mMemoBeans.add(consumerMemoBean);
                            }
                        }
                        if (voiceView == null) {
                            return;
                        }
                        if (mMemoBeans != null && mMemoBeans.size() > 0) {
                            if (mMemoBeans.size() == 1) {
                                mVoiceView(voiceView, mMemoBeans.get(0).getMemourl());
                            } else if (mMemoBeans.size() > 1) {
                                voiceView.setEnableBackGroud();
                                voiceView.setVisibility(View.VISIBLE);
                                voiceView.setOnClickListener(view -> setUserCustomer(customerBean, false));
                            }
                        } else {
                            mVoiceView(voiceView, customerBean.getVoiceurl());
                        }
                    } else {
                        mVoiceView(voiceView, customerBean.getVoiceurl());
                    }
                }));
    }

    /**
     * Looks the customer up by username. When found, flag true opens the detail screen and false
     * the memo screen. When not found, flag true builds a new customer and a type "2" memo from
     * the bean and the store and sends them to addMutilCustomerInfo, which opens the detail screen
     * on success; flag false shows a toast.
     */
    protected void setUserCustomer(final CustomerBean customerBean, final boolean flag) {
        addHttpHandler(LogicHttpImpl.create(getBaseActivity()).qureyCustomerInfoByUsername(
                PersonInfoManager.getInstance().getCompanyBean().getCid(), customerBean.getUsername(), false, new IInterFace.ICustomerListener() {
                    @Override
                    public void getResult(List<CustomerBean> customerBeanList) {
                        if (customerBeanList != null && customerBeanList.size() > 0) {
                            if (flag) {
                                NavigateUtil.startCustomerDetailActivity(getActivity(), customerBeanList.get(0));
                            } else {
                                NavigateUtil.startCustomerMemoActivity(getBaseActivity(), customerBeanList.get(0), true);
                            }
                        } else {
                            if (flag) {
                                customerBean.setCompany(customerBean.getCompanyname());
                                ConsumerMemoBean consumerMemoBean = new ConsumerMemoBean();
                                consumerMemoBean.setMemotype("2");
                                consumerMemoBean.setConsumer(customerBean.getUsername());
                                consumerMemoBean.setTime(DateUtil.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
                                consumerMemoBean.setSid(mStoreBean.getSid());
                                consumerMemoBean.setCid(mStoreBean.getCid());
                                consumerMemoBean.setMemourl(customerBean.getVoiceurl());
                                consumerMemoBean.setMemo(customerBean.getMemo());
                                customerBean.setCid(mStoreBean.getCid());
                                customerBean.setCreateaddress(customerBean.getAddress());
                                customerBean.setSid(mStoreBean.getSid());
                                customerBean.setSourceid("020");
                                customerBean.setCreator(customerBean.getUsername());
                                customerBean.setType(2);
                                customerBean.setLevel(4);
                                customerBean.setLevelname("C客");
                                addMutilCustomerInfo(customerBean, consumerMemoBean, true);
                            } else {
                                showToast("客户资料有误,请重新选择", false);
                            }
                        }
                    }
                }));

    }

    /**
     * Each play tap frees the player and sets it up again with the same url before play, so
     * repeated taps start playback afresh.
     */
    private void mVoiceView(final PlayVoiceView voiceView, final String voiceUrl) {
        if (voiceView != null) {
            voiceView.releaseVoice();
            voiceView.setEnableBackGroud();
            voiceView.init(getContext(), voiceUrl);
            voiceView.setPlayViewOnClickLisenter(view -> {
                        voiceView.releaseVoice();
                        voiceView.setEnableBackGroud();
                        voiceView.init(getContext(), voiceUrl);
                        voiceView.play();
                    }
            );
        }
    }

    /**
     * Adds a customer to the current store. If the store check result is not 1, the payment banner
     * is shown instead. Otherwise the location is fetched (its address is only logged), the
     * store's customers are loaded and cached under sid + "CustomerMainList", and the username is
     * checked against them. An existing non-sample customer gets a toast; anyone else is added on
     * the main thread. Success either opens the detail screen and saves the memo (flag true) or
     * posts EventBusBean(100).
     */
    private void addMutilCustomerInfo(CustomerBean customerBean, ConsumerMemoBean consumerMemoBean, boolean flag) {
        if (InitDataUtil.getInstance().isCheckStore(mStoreBean.getSid()) == 1) {
            LocationUtil.getLocation(getActivity(), true, new LocationUtil.IGetAddress() {
                @Override
                public void getResult(String address) {
                    com.ralrimex.workgroup.zeroDetails.utrls.LogUtil.e("打印加入客户var1", address);
                    addHttpHandler(LogicHttpImpl.create(getActivity()).selectNormalConsumer(PersonInfoManager.getInstance()
                            .getCompanyBean().getCid(), mStoreBean.getSid(), true, new IInterFace.ICustomerListener() {
                        @Override
                        public void getResult(List<CustomerBean> customerBeanList) {
                            if (customerBeanList != null) {
                                com.ralrimex.workgroup.zeroDetails.utrls.LogUtil.e("打印加入客户customerBean", customerBeanList.size() + "----" + customerBeanList.toString());
                                ACache.get(mApplicationContext).put(mStoreBean.getSid() + "CustomerMainList", (Serializable) customerBeanList);
                                if (customerBeanList != null) {
                                    x.task().run(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The duplicate check builds a username set off the
                                            // main thread; only the sample customer skips it, so
                                            // it can be added even when its username exists.
                                            HashMap<String, Object> hashMap = new HashMap<String, Object>();
                                            for (CustomerBean customerBean : customerBeanList) {
                                                hashMap.put(customerBean.getUsername(), null);
                                            }
                                            if (hashMap.containsKey(customerBean.getUsername()) && !customerBean.isUserPhopo()) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        showToast("客户已存在于当前门店，请重新选择", false);
                                                    }
                                                });
                                            } else {
                                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The create time is cleared before upload.
                                                        customerBean.setCreatetime(null);
                                                        addHttpHandler(LogicHttpImpl.create(getActivity()).addCustomerInfo(PersonInfoManager
                                                                .getInstance().getCompanyBean().getCid(), customerBean, true, new IInterFace.IModifyCustomerInfoListener() {
                                                            @Override
                                                            public void getResult(CustomerBean customerBean) {
                                                                if (customerBean != null) {
                                                                    if (flag) {
                                                                        NavigateUtil.startCustomerDetailActivity(getActivity(), customerBean);
                                                                        insertDocumentDetail(consumerMemoBean);
                                                                    } else {
                                                                        com.ralrimex.workgroup.zeroDetails.utrls.LogUtil.e("打印加入客户var1", customerBean.toString());
                                                                        EventBusBean eventBusBean = new EventBusBean(100);
                                                                        EventBus.getDefault().post(eventBusBean);
                                                                    }
                                                                }
                                                            }
                                                        }));
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }));
                }
            });
        } else {
            InitDataUtil.getInstance().PayByBanner(getActivity(), false);
        }
    }

    /**
     * Saves the memo and then posts EventBusBean(100) whatever the save returns, so listeners
     * refresh even when the save failed.
     */
    protected void insertDocumentDetail(ConsumerMemoBean consumerMemoBean) {
        addHttpHandler(Objects.requireNonNull(LogicHttpImpl.create(getBaseActivity())).insertConsumerMemo(consumerMemoBean, false, new IInterFace.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean flag) {
                EventBusBean eventBusBean = new EventBusBean(100);
                EventBus.getDefault().post(eventBusBean);
            }
        }));
    }

    /**
     * Only request 1565, from a row's message button, is handled: on RESULT_OK with data the
     * returned content is sent to mPhone, the number tapped last.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1565: {
                    String content = data.getStringExtra("content");
                    NavigateUtil.sendSms(getActivity(), mPhone, content);
                    break;
                }
                default:
                    break;
            }
        }
    }

    private void initHeadViewAccountContacts() {
    }

    /**
     * Centred "set all read" button about 30dp tall with 8dp side padding. It reports its height
     * like the other overlays, so its listener must be set before it is measured or hidden.
     */
    public static final class ReadTextView extends LinearLayout {

        private OnHeightChangeListener heightChangeListener;

        public ReadTextView(Context context) {
            super(context);
            TextView titleView = new TextView(context);
            titleView.setBackgroundResource(com.zenralia.phone.R.drawable.orange_shape);
            titleView.setText(R.string.set_all_read_s);
            titleView.setId(VIEW_ID_SETREAD);
            titleView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
            int padding = com.ralrimex.workgroup.baselibrary.util.CustomViewUtil.computeDimension(context, 8);
            int height = com.ralrimex.workgroup.baselibrary.util.CustomViewUtil.computeDimension(context, 30);
            titleView.setPadding(padding, 0, padding, 0);
            LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            linearParams.gravity = Gravity.CENTER;
            titleView.setGravity(Gravity.CENTER);
            addView(titleView, linearParams);
        }

        public void setOnHeightChangeListener(OnHeightChangeListener heightChangeListener) {
            this.heightChangeListener = heightChangeListener;
        }

        public interface OnHeightChangeListener {
            void OnHeightChange(int viewHeight);
        }


        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            heightChangeListener.OnHeightChange(getMeasuredHeight());
        }

        @Override
        public void setVisibility(int visibility) {
            super.setVisibility(visibility);
            if (visibility == View.GONE) {
                heightChangeListener.OnHeightChange(0);
            }
        }
    }

}
