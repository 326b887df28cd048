/*
 * A chat input bar combining a text field, voice recording, an emoji panel, a phrase panel, paged
 * extra functions and a strip of recent photos, with every send handed to one
 * OnMessageSendListener. initView must run first: it looks up child views, creates the face
 * adapter and wires all listeners. The bottom shortcut grid switches panels, giving the open
 * panel's option a keyboard icon that returns to the keyboard when tapped. Voice and photo loading
 * store a mode, request a permission, and act later in requestPermissionSuccess on code 3 or 1.
 * The host-set type, isWechat and sendType fields decide which send controls show and which
 * listener method runs.
 */
package com.ralrimex.workgroup.baselibrary.message.inputbox;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.beans.EmotionBean;
import com.ralrimex.workgroup.baselibrary.beans.ImageBean;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.message.bean.MessageItem;
import com.ralrimex.workgroup.baselibrary.message.cache.ViewCache;
import com.ralrimex.workgroup.baselibrary.message.phrase.SmsLibsTypeBean;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.message.util.TextSpannableUtils;
import com.ralrimex.workgroup.baselibrary.message.view.SmoothInputLayout;
import com.ralrimex.workgroup.baselibrary.util.AudioUtil;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.MusicUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.CustomViewPager;
import com.ralrimex.workgroup.baselibrary.view.EmotionEditText;
import com.ralrimex.workgroup.baselibrary.view.MessageVoiceTouchView;
import com.ralrimex.workgroup.baselibrary.view.RecordUtilAnimotion;
import com.zhy.m.permission.MPermissions;

import debug.BaseApplication;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 说明：消息输入框
 */
public class MessageInputToolBox extends RelativeLayout {

    /**
     * Starts as the constructor's context and is replaced by the activity in initView; several
     * handlers cast it to Activity, so the box has to be hosted with an activity context.
     */
    private Context context;

    private RecyclerView mImageRecycleView;
    private ProgressBar mFaceBar;
    private ProgressBar mPhraseBar;
    private ProgressBar mMoreBar;
    private ProgressBar mImageBar;
    private EmotionEditText messageEditText;
    private TextView mFireBurnSendButton; //阅后即焚
    private TextView mSendXxtxMesButton; //小秘发送
    private TextView mSendSmsButton; //短信发送
    private ImageView mVoiceButton;
    private View mCircleWaveView;
    private RelativeLayout moreTypeLayout;//底部的附件布局

    private LinearLayout mBottomSendLayout;//底部发送按钮布局
    private RelativeLayout faceLayout;
    private RelativeLayout mPhraseLayout;
    private PagerSlidingTabStrip faceCategroyTabs;
    private CustomViewPager faceCategroyViewPager;
    private ViewPager chatFuctionViewPager;
    /**
     * Owns the keyboard and the bottom pane; every panel show or hide in this class goes through
     * it to open or close the pane or the keyboard.
     */
    SmoothInputLayout mSmoothInputLayout;
    private LinearLayout chatPagePointLayout;
    private GridView gridview;
    private GridView msgBottomFunctionGridView;
    private CommonFunctionAdapter mCommonFunctionAdapter;
    private LinearLayout mMessageToolBoxLayout;
    private LinearLayoutManager mlinearLayoutManager;

    /**
     * Emotion categories read by initFaceData, so they must be supplied through setFaceData before
     * the face panel is first opened.
     */
    private SparseArray<EmotionBean> faceData;//表情数据
    private OnMessageSendListener onOperationListener;//点击事件回调

    /**
     * One GridView per page of extra functions, rebuilt by initChatFunctionData and read both by
     * the chat pager adapter and by the pane update listener that resizes cells.
     */
    private List<View> chatFunctionGridViewList;
    /**
     * Page indicator dots, one per function page, in page order; the function pager's page
     * listener recolours them.
     */
    private List<ImageView> chatPointViews;
    /**
     * Supplied by setChatFunctionData and split into pages of 12 when the extra-functions panel is
     * first built.
     */
    private List<FunctionOption> mChatFunctionDatas;//功能按钮数据
    private GridView msgInputScrollGridView;
    private HorizontalScrollView msgInputEditScrollView;
    private View msgInputEditLine;
    private AddSmsGridAdapter mAddSmsGridAdapter;
    private TextView mSendXxtxMeshintButton;
    private RelativeLayout mSendXxtxMsgLayout;
    private TextView mSendFireBurnHint;
    private RelativeLayout mFireBurnLayout;//阅后即焚layout
    private TextView mConfrim;//完成按钮
    private TextView mSendWechatBotton;//微信粉丝发送
    private View mFireLine;//分割线

    FaceCategroyAdapter faceCategroyAdapter;
    /**
     * Holds the adapter of the last function page built; each page gets its own adapter.
     */
    FunctionAdapter functionAdapter;
    PagerAdapter bussinessAdatapter;
    PagerAdapter chatAdapater;

    private SmoothInputLayout.UpdatePanlLisenter updatePanlLisenter;

    /**
     * Read by requestPermissionSuccess to pick which recorder to open once the RECORD_AUDIO
     * request with code 3 comes back.
     */
    private int VoiceType = 0;//0 发语音的全屏模式,1 阅后即焚建按下模式，2 记事本模式, 3 小秘语音发送模式,4 语音直接点击模式；
    /**
     * Also decides which send controls the text watcher shows and whether the bottom shortcut grid
     * falls back to cached or default options.
     */
    private int type = 0;//0 发送短信情况下 1，发送到小秘情况下；
    /**
     * When true, a finished full-screen recording is queued into messages through setMessageDate
     * instead of being sent to the listener at once.
     */
    private boolean isSendMoreMessage = false;//是否发送多图消息
    /**
     * Queued items shown in the horizontal strip above the input; AddSmsGridAdapter reads them and
     * removes them by position.
     */
    private List<MessageItem> messages = new ArrayList<>();
    private int sendType = 0; //为了好友聊天闪信发送语音用的,1为闪信
    private RecordUtilAnimotion mRecordUtilAnimotion;

    private boolean isForQQorwechat = false;
    private boolean isXxtxUser = false;//是否为小秘用户
    /**
     * Screen height, used to work out how much room lies below the voice button for the touch
     * recording view.
     */
    private int mHeight;
    /**
     * Height of every photo thumbnail in the image strip; recomputed from the saved keyboard
     * height whenever the pane update listener runs.
     */
    private int imageHeight;
    /**
     * Minimum thumbnail width; images that would be narrower at the strip height are widened to
     * it.
     */
    private int imageWidth;

    private MessageVoiceTouchView mMessageVoiceTouchView;
    private boolean isWebOnline;//是否为后台用户
    private boolean isWechat = false; //是否为微信粉丝发送
    /**
     * Set true by a plain tap and false by a long press on the voice button, and handed to the
     * touch recording view on ACTION_UP.
     */
    private boolean isVoiceButtonClick = false;

    /**
     * Backing list of the bottom shortcut grid; initCommonFuctionGridview refills this same list
     * object, so the adapter built over it is reused.
     */
    private List<FunctionOption> mCommonOptions = new ArrayList<FunctionOption>();

    //以下为常用语数据；
    private ViewPager mPhraseViewPager;
    private BottomTabBar mPhraseTabbar;
    private PhraseLibAdapter phraseLibAdapter;
    /**
     * Callbacks from the phrase pages: a chosen phrase replaces the whole input, and a library
     * entry opens a separate activity.
     */
    private PhraseLibAdapter.ILibFragmentListener fragmentListener = new PhraseLibAdapter.ILibFragmentListener() {
        @Override
        public void setChoiceResult(String result) {
            // Replaces rather than inserts, then moves the cursor to the end; for a 10-character
            // phrase the selection lands at index 10.
            messageEditText.setText(result);
            Editable etext = messageEditText.getText();
            if (etext instanceof Spannable) {
                Spannable spanText = (Spannable) etext;
                Selection.setSelection(spanText, result.length());
            }
        }

        @Override
        public void startSmsLib(SmsLibsTypeBean typeBean) {
            Intent intent = new Intent();
            // Started by class name with request code 1008, so the result goes to the host
            // activity; the panels are hidden afterwards.
            intent.setClassName(context, "com.ralrimex.workgroup.activity.SmsChattingSmsLibsActivity");
            intent.putExtra("id", typeBean.id);
            intent.putExtra("isHoliday", typeBean.isHoliday);
            intent.putExtra("isWorkgroup", true);
            ((Activity) context).startActivityForResult(intent, 1008);
            hide();
        }
    };
    /**
     * 常用语数据；
     */
    private int[] mPhraseStrings = {R.string.people_phase_libs, R.string.people_me, R.string.people_common_use};

    /**
     * 图片布局控件
     */
    private TextView mMoreImageTextView;//更多
    private TextView mSendTextView;
    private CheckBoxEx mOrginalCheckbox;//原图
    private TextView mOriginalText;
    private ImageView mBurnImageView;//焚毁按钮
    /**
     * Photos ticked in the strip, in tick order; copied into a new list and cleared on each send.
     */
    private List<ImageBean> choiceList = new ArrayList<>();
    private TextView mTakePhotoTextView;
    /**
     * Running sum of the ticked files in kilobytes; each file adds its byte length divided by 1024
     * with integer division, so a 1500-byte file adds 1.
     */
    private double totalSize = 0;

    /**
     * Each constructor inflates the same layout into this view, but child views are only looked up
     * later, in initView.
     */
    public MessageInputToolBox(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.wc_ku_people_message_input_tool_box, this);
    }

    public MessageInputToolBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.wc_ku_people_message_input_tool_box, this);
    }

    public MessageInputToolBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.wc_ku_people_message_input_tool_box, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setIsForQqOrWEchat(boolean isForQqOrWEchat) {
        this.isForQQorwechat = isForQqOrWEchat;
    }

    public void setIsXxtxUser(boolean isXxtxUser) {
        this.isXxtxUser = isXxtxUser;
    }

    /**
     * Calls the listener directly with no content, so setOnMessageSendListener must have been
     * called before this.
     */
    public void sendSmsToFree() {
        onOperationListener.sendSaveMoneyMessage(null, isWebOnline);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Stops and releases the recording animation and stops the touch recording view;
     * mRecordUtilAnimotion is null afterwards, so recording handlers must not run after this call.
     */
    public void onDestory() {
        if (mRecordUtilAnimotion != null) {
            mRecordUtilAnimotion.stop();
            mRecordUtilAnimotion.onDestory();
            mRecordUtilAnimotion = null;
        }
        if (mMessageVoiceTouchView != null) {
            mMessageVoiceTouchView.stop();
        }
        if (mImageRecycleView != null) {
            mImageRecycleView = null;
        }
    }

    public void setIsWechat(boolean isWechat) {
        this.isWechat = isWechat;
    }

    /**
     * Must be called once the layout is inflated and before any show, hide or send method, since
     * it looks up every child view and creates the face adapter. The activity becomes the context
     * used for permission requests and activity launches.
     */
    public void initView(final FragmentActivity activity) {
        context = activity;
        mImageRecycleView = (RecyclerView) findViewById(R.id.image_recycleview);

        // Horizontal orientation makes the photo thumbnails one scrolling row.
        mlinearLayoutManager = new LinearLayoutManager(context);
        mlinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mImageRecycleView.setLayoutManager(mlinearLayoutManager);
        mFaceBar = (ProgressBar) findViewById(R.id.face_progress);
        mPhraseBar = (ProgressBar) findViewById(R.id.phrase_progress);
        mMoreBar = (ProgressBar) findViewById(R.id.moretype_progress);
        mImageBar = (ProgressBar) findViewById(R.id.image_progress);
        messageEditText = (EmotionEditText) findViewById(R.id.mes_input_edittext);
        mSmoothInputLayout = (SmoothInputLayout) findViewById(R.id.smoothinputlayout);
        messageEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_Z));
        messageEditText.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mFireBurnSendButton = (TextView) findViewById(R.id.mes_fireburn_send);
        mSendSmsButton = (TextView) findViewById(R.id.mes_send_sms);
        mSendXxtxMesButton = (TextView) findViewById(R.id.mes_send_xxtx_message);
        mVoiceTouceArea = findViewById(R.id.mes_voice_chat_layout);
        mVoiceButton = (ImageView) findViewById(R.id.mes_voice_chat_button);
        mCircleWaveView = findViewById(R.id.mes_circlew_voice);
        mBottomSendLayout = (LinearLayout) findViewById(R.id.bottom_send_message_layout);
        mSendXxtxMeshintButton = (TextView) findViewById(R.id.mes_send_xxtx_message_hint);
        mSendXxtxMeshintButton.setVisibility(GONE);

        mSendXxtxMsgLayout = (RelativeLayout) findViewById(R.id.mes_send_xxtx_message_rl);
        mConfrim = (TextView) findViewById(R.id.box_buttom_confirm);
        mSendFireBurnHint = (TextView) findViewById(R.id.mes_send_xxtx_fireburnmessage_hint);
        mSendWechatBotton = (TextView) findViewById(R.id.mes_send_wechat);
        mFireLine = findViewById(R.id.fire_line);
        mFireBurnLayout = (RelativeLayout) findViewById(R.id.mes_fireburn_layout);
        // The fire-burn hint stays visible until the stored counter reaches 2; the fire-burn send
        // handler is what increments it.
        if (SystemPreferences.getInt("ishidefireburnhint", 0) >= 2) {
            mSendFireBurnHint.setVisibility(GONE);
        }
        // Initial thumbnail size, used until the pane update listener recomputes it from the
        // keyboard height.
        imageHeight = CustomViewUtil.computeDimension(context, 154);
        imageWidth = CustomViewUtil.computeDimension(context, 86);
        moreTypeLayout = (RelativeLayout) findViewById(R.id.moreTypeLayout);
        faceLayout = (RelativeLayout) findViewById(R.id.faceLayout);
        faceCategroyTabs = (PagerSlidingTabStrip) findViewById(R.id.faceCategroyTabs);
        faceCategroyViewPager = (CustomViewPager) findViewById(R.id.faceCategroyViewPager);
        chatFuctionViewPager = (ViewPager) findViewById(R.id.fuctionViewPager);
        chatPagePointLayout = (LinearLayout) findViewById(R.id.pagePointLayout);
        mMessageToolBoxLayout = (LinearLayout) findViewById(R.id.message_tool_box);

        msgInputEditLine = findViewById(R.id.mes_input_edittext_line);
        msgInputEditScrollView = (HorizontalScrollView) findViewById(R.id.mes_input_edittext_grid_scroll);
        msgInputScrollGridView = (GridView) findViewById(R.id.mes_input_edittext_gridview);

        mPhraseLayout = (RelativeLayout) findViewById(R.id.phraseLayout);
        mImageLayout = (RelativeLayout) findViewById(R.id.image_layout);
        mPhraseLayout = (RelativeLayout) findViewById(R.id.phraseLayout);
        mPhraseTabbar = (BottomTabBar) findViewById(R.id.phraseTabBar);
        mPhraseViewPager = (ViewPager) findViewById(R.id.phraseViewPager);
        // Keeps pages within 3 of the current one alive; with three phrase tabs no phrase page is
        // destroyed while swiping.
        mPhraseViewPager.setOffscreenPageLimit(3);

        mPhraseTabbar.setBottomBar(R.drawable.wc_people_tab_item_divider);
        // One tab per entry of mPhraseStrings, in order, so tab index i is used as pager index i.
        for (int i = 0; i < mPhraseStrings.length; i++) {
            mPhraseTabbar.addTabItem(mPhraseStrings[i]);
        }

        mPhraseTabbar.setTabBarListener(new BottomTabBar.TabBarListener() {

            @Override
            public void onTabUnselected(int position) {
            }

            @Override
            public void onTabSelected(int position) {
                // Clears every tab before marking the tapped one, so exactly one tab is selected
                // and the pager follows it.
                int count = mPhraseTabbar.getTabItemCount();
                for (int i = 0; i < count; i++) {
                    mPhraseTabbar.setTabSelectedItem(0, 0, i, false);
                }
                mPhraseTabbar.setTabSelectedItem(0, 0, position, true);
                mPhraseViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselected(int position) {
            }

        });

        // The phrase pager gets its adapter here, and tab 0 starts as the only selected tab.
        phraseLibAdapter = new PhraseLibAdapter(context);
        phraseLibAdapter.setFragmentListener(fragmentListener);
        mPhraseViewPager.setAdapter(phraseLibAdapter);
        mPhraseTabbar.setTabSelectedItem(0, 0, 0, true);
        mPhraseTabbar.setTabSelectedItem(0, 0, 1, false);
        mPhraseTabbar.setTabSelectedItem(0, 0, 2, false);

        mPhraseViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mPhraseTabbar != null) {
                    // Passes the page and scroll fraction to the tab bar so its bottom bar follows
                    // the swipe.
                    mPhraseTabbar.scrollBottomBar(position, positionOffset);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                if (mPhraseTabbar != null) {
                    // Keeps the tab bar in step when the page changes by swiping rather than by a
                    // tab tap.
                    mPhraseTabbar.setTabSelected(position);
                }
            }
        });


        // On a keyboard change the host is told the box is ready to send and the shortcut icons
        // are reset, so no option keeps the keyboard icon.
        mSmoothInputLayout.setOnKeyboardChangeListener(new SmoothInputLayout.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardChanged(boolean isChanged) {
                if (isChanged) {
                    if (onOperationListener != null) {
                        onOperationListener.isReadySendMessage(true, true);
                    }
                    resetCommonFunction();
                }
            }
        });

        // Runs when the input pane updates; it resizes panel contents to the keyboard height saved
        // in the preferences file keyboard under key height, falling back to 0 if none was saved.
        updatePanlLisenter = new SmoothInputLayout.UpdatePanlLisenter() {
            @Override
            public void onUpdate() {
                if (phraseLibAdapter != null) {
                    phraseLibAdapter.update();
                }
                SharedPreferences sp = activity.getSharedPreferences("keyboard", Context.MODE_PRIVATE);
                int keyboardHeight = sp.getInt("height", 0);
                // Thumbnail height is the keyboard height less a scaled 46 units and the minimum
                // width is 55% of that; an imageHeight of 600 gives a minimum width of 330.
                imageHeight = keyboardHeight - CustomViewUtil.computeDimension(activity, 46);
                imageWidth = (int) (imageHeight * 0.55);
                if (mImageAdapter != null) {
                    mImageAdapter.notifyDataSetChanged();
                }
                // Gives each cell of every function page a height of a third of the keyboard
                // height less a scaled 20 units, so a page's three rows fill the pane.
                if (chatFunctionGridViewList != null) {
                    for (int i = 0; i < chatFunctionGridViewList.size(); i++) {
                        GridView gridView = (GridView) chatFunctionGridViewList.get(i);
                        FunctionAdapter adapter = (FunctionAdapter) gridView.getAdapter();
                        int count = adapter.getCount();
                        for (int j = 0; j < count; j++) {
                            // getChildAt returns only cells currently attached to the grid, so
                            // cells not laid out yet are skipped by the null check.
                            View view = gridView.getChildAt(j);
                            if (view != null) {
                                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (keyboardHeight - CustomViewUtil.computeDimension(activity, 20)) / 3);
                                view.setLayoutParams(layoutParams);
                            }
                        }
                    }
                }
            }
        };

        mSmoothInputLayout.setUpdatePanlLienter(updatePanlLisenter);

        // Screen height is taken once here and reused by every voice touch gesture.
        mHeight = CustomViewUtil.getScreenHeight(context);
        chatFuctionViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Marks the selected page's dot gray and every other dot white; chatPointViews is
                // filled by initChatFunctionData.
                for (int i = 0; i < chatPointViews.size(); i++) {
                    if (position == i) {
                        chatPointViews.get(i).setBackgroundDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_gray_point));
                    } else {
                        chatPointViews.get(i).setBackgroundDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_white_point));
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });


        // Created here so setOnMessageSendListener can pass the listener on to it later.
        faceCategroyAdapter = new FaceCategroyAdapter(context);
        faceCategroyAdapter.setOnBaseEmotionListener(new OnBaseEmotionListener() {

            @Override
            public void sendContent(String emotionName) {
                // An emoji name is inserted at the cursor as text covered by an image span, so the
                // field keeps the name as its text while showing the picture; names containing
                // delete are the entry appended by initFaceData and act as a backspace.
                if (!TextUtils.isEmpty(emotionName) && !emotionName.contains("delete")) {
                    int index = messageEditText.getSelectionStart();//获取光标所在位置
                    Bitmap bitmap = TextSpannableUtils.getBitmap(emotionName, InitMessageDatas.mEmotions_Id.get(emotionName), context);
                    ImageSpan imageSpan = new ImageSpan(context, bitmap);
                    SpannableString spannableString = new SpannableString(emotionName);
                    // The span covers the whole name with exclusive ends, so text typed right next
                    // to it is not drawn as part of the image.
                    spannableString.setSpan(imageSpan, 0, emotionName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    messageEditText.getEditableText().insert(index, spannableString);
                    Editable etext = messageEditText.getText();
                    if (etext instanceof Spannable) {
                        Spannable spanText = (Spannable) etext;
                        // Moves the cursor past the inserted name; inserting a 6-character name at
                        // index 3 leaves the cursor at 9.
                        Selection.setSelection(spanText, index + emotionName.length());
                    }
                } else {
                    if (messageEditText != null) {
                        // Sends a synthetic backspace key press to the field, as a hardware delete
                        // key would.
                        KeyEvent k = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                        messageEditText.onKeyDown(KeyEvent.KEYCODE_DEL, k);
                    }
                }
            }
        });

        mSendSmsButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Blank or whitespace-only input is ignored; otherwise emoji are filtered out, the
                // text goes to sendSms with the current sendType and the field is cleared.
                if (onOperationListener != null && !"".equals(messageEditText.getText().toString().trim())) {
                    String content = StringUtil.filterEmoji(messageEditText.getText().toString());
                    onOperationListener.sendSms(content, sendType);
                    messageEditText.setText("");
                }
            }
        });

        mConfrim.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shown instead of the bottom send layout when type is not 0; it sends the
                // emoji-filtered text through sendXxtxMessage with 0 as second argument and hides
                // the queued-item strip.
                if (onOperationListener != null && !"".equals(messageEditText.getText().toString().trim())) {
                    String content = StringUtil.filterEmoji(messageEditText.getText().toString());
                    onOperationListener.sendXxtxMessage(content, 0);
                    messageEditText.setText("");
                    msgInputEditLine.setVisibility(GONE);
                    msgInputEditScrollView.setVisibility(GONE);
                }
            }
        });


        messageEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action sends anything; returning true consumes every editor
                // action, including ones that are not send.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (onOperationListener != null && !"".equals(messageEditText.getText().toString().trim()) ) {
                        // This path sends the text as typed, without the emoji filtering the
                        // confirm and SMS buttons apply.
                        String content = messageEditText.getText().toString();
                        Log.d("wg", messageEditText.getText().toString());
                        if (StringUtil.isNotEmpty(content)) {
                            onOperationListener.sendXxtxMessage(content, 0);

                        }
                        messageEditText.setText("");
                        msgInputEditLine.setVisibility(GONE);
                        msgInputEditScrollView.setVisibility(GONE);
                    }
                }
                return true;
            }
        });

        mSendXxtxMsgLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The field is cleared and the strip hidden first, then the send is posted 50 ms
                // later on a Handler for the current thread's looper, so the listener call happens
                // in a later message after this click handler returns.
                if ( onOperationListener != null &&  !"".equals(messageEditText.getText().toString().trim()) ) {
                    final String content = messageEditText.getText().toString();
                    Log.d("wg", messageEditText.getText().toString());
                    messageEditText.setText("");
                    msgInputEditLine.setVisibility(GONE);
                    msgInputEditScrollView.setVisibility(GONE);
                    if (StringUtil.isNotEmpty(content)) {
                        Handler mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onOperationListener.sendXxtxMessage(content, 0);
                            }
                        }, 50);
                    }
                }
            }
        });

        mSendWechatBotton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (onOperationListener != null && !"".equals(messageEditText.getText().toString().trim()) ) {
                    // Same flow as the send layout above, for the button that isWechat swaps in.
                    final String content = messageEditText.getText().toString();
                    Log.d("wg", messageEditText.getText().toString());
                    messageEditText.setText("");
                    msgInputEditLine.setVisibility(GONE);
                    msgInputEditScrollView.setVisibility(GONE);
                    if (StringUtil.isNotEmpty(content)) {
                        Handler mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onOperationListener.sendXxtxMessage(content, 0);
                            }
                        }, 50);
                    }
                }


            }
        });

        mFireBurnSendButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (onOperationListener != null && !"".equals(messageEditText.getText().toString().trim())) {
                    // The hint counter counts sends up to 2; starting from 0, the first two sends
                    // store 1 and 2 and the third one hides the hint.
                    int isHide = SystemPreferences.getInt("ishidefireburnhint", 0);
                    if (isHide < 2) {
                        isHide++;
                        SystemPreferences.save("ishidefireburnhint", isHide);
                    } else {
                        mSendFireBurnHint.setVisibility(GONE);
                    }

                    // Sent as typed, without emoji filtering, with the current sendType.
                    String content = messageEditText.getText().toString();
                    onOperationListener.sendTextFireBrun(content, sendType);
                    messageEditText.setText("");
                }
            }
        });

        // Tapping the field closes every panel, refreshes the send controls for the current text
        // and opens the keyboard.
        messageEditText.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                hideFaceLayout();
                hidePhraseLayout();
                hideMoreTypelayout();
                hideImageLayout();
                textChange();
                showKeyboard(activity);
            }
        });

        // Gaining focus tells the host the box is ready to send; losing focus sends nothing.
        messageEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && onOperationListener != null) {
                    onOperationListener.isReadySendMessage(true, true);
                }
            }
        });

        messageEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank text: send controls are hidden or made unclickable and the voice wave
                // shows. For type 0 the whole bottom send layout goes; for other types the confirm
                // button hides and isWechat picks which send control stays visible.
                if (s == null || "".equals(s.toString().trim())) {
                    mSendXxtxMsgLayout.setPadding(0, 0, 0, 0);
                    mSendXxtxMeshintButton.setVisibility(GONE);
                    mFireBurnSendButton.setVisibility(View.VISIBLE);
                    mFireBurnSendButton.setClickable(false);
                    if (type == 0) {
                        mBottomSendLayout.setVisibility(GONE);
                    } else {
                        mConfrim.setVisibility(GONE);
                        if (isWechat) {
                            mFireBurnSendButton.setVisibility(GONE);
                            mSendXxtxMsgLayout.setVisibility(GONE);
                            mSendWechatBotton.setVisibility(VISIBLE);
                            mFireLine.setVisibility(GONE);
                        } else {
                            mFireBurnSendButton.setVisibility(View.VISIBLE);
                            mSendXxtxMsgLayout.setVisibility(VISIBLE);
                            mSendWechatBotton.setVisibility(GONE);
                            mFireLine.setVisibility(VISIBLE);
                        }
                    }
                    mCircleWaveView.setVisibility(View.VISIBLE);
                    mVoiceButton.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_people_sms_buttom_voice_selector));
                } else {
                    // Non-blank text: for type 0 the bottom send layout shows either the isWechat
                    // button or the fire-burn and send-layout pair with its divider; for other
                    // types only the confirm button shows. The voice wave is hidden while text is
                    // present.
                    mFireBurnSendButton.setVisibility(View.VISIBLE);
                    mFireBurnSendButton.setClickable(true);
                    mSendXxtxMeshintButton.setVisibility(GONE);
                    if (type == 0) {
                        mConfrim.setVisibility(GONE);
                        mBottomSendLayout.setVisibility(View.VISIBLE);
                        if (isWechat) {
                            mFireBurnLayout.setVisibility(GONE);
                            mSendXxtxMsgLayout.setVisibility(GONE);
                            mSendWechatBotton.setVisibility(VISIBLE);
                            mFireLine.setVisibility(GONE);
                        } else {
                            mFireBurnLayout.setVisibility(View.VISIBLE);
                            mSendXxtxMsgLayout.setVisibility(VISIBLE);
                            mSendWechatBotton.setVisibility(GONE);
                            mFireLine.setVisibility(VISIBLE);
                        }

                    } else {
                        mConfrim.setVisibility(VISIBLE);
                        mBottomSendLayout.setVisibility(GONE);
                    }
                    mCircleWaveView.setVisibility(View.INVISIBLE);
                    mVoiceButton.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_people_sms_buttom_voice_bg));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Padding is cleared once the text is non-blank; blank text leaves the current
                // padding as it is.
                String content = s.toString().trim();
                if (!StringUtil.isEmpty(content)) {
                    messageEditText.setPadding(0, 0, 0, 0);
                }
            }
        });

        // Shared recorder helper from getInstance; its full-screen listener decides between
        // queueing the recording and sending it.
        mRecordUtilAnimotion = RecordUtilAnimotion.getInstance(context);
        mRecordUtilAnimotion.setRecrodFullScreenListener(new RecordUtilAnimotion.RecrodFullScreenListener() {
            @Override
            public void sendVoice(String path, int length, boolean opencircle, int st) {
                // In multi-message mode the recording is queued as item type 2 with its burn flag
                // and length; otherwise it goes straight to the listener with the recorder's st
                // value.
                if (isSendMoreMessage) {
                    setMessageDate(2, path, opencircle, length);
                } else if (onOperationListener != null) {
                    onOperationListener.sendVoice(path, length, opencircle, st);
                }
            }
        });
        mVoiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap stops playback, hides any touch recording view and requests audio focus,
                // then stores voice mode 0 for type 0 or 1 otherwise. The recorder opens only when
                // requestPermissionSuccess receives code 3.
                MusicUtil.stopMediaPlay(context);
                isVoiceButtonClick = true;
                if (mMessageVoiceTouchView != null)
                    mMessageVoiceTouchView.setVisibility(GONE);
                AudioUtil.getInstance(BaseApplication.getContext()).muteAudioFocus(true);
                if (type == 0) {
                    VoiceType = 0;
                    // requestPermissions is only called when shouldShowRequestPermissionRationale
                    // returns false; when it returns true nothing is started here.
                    if (!MPermissions.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.RECORD_AUDIO, 3))
                        MPermissions.requestPermissions((Activity) context, 3, Manifest.permission.RECORD_AUDIO);
                } else {
                    VoiceType = 1;
                    if (!MPermissions.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.RECORD_AUDIO, 3))
                        MPermissions.requestPermissions((Activity) context, 3, Manifest.permission.RECORD_AUDIO);
                }
            }
        });
        mVoiceButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MusicUtil.stopMediaPlay(context);
                AudioUtil.getInstance(BaseApplication.getContext()).muteAudioFocus(true);
                // The touch recording view is created on the first long press and its send
                // callback forwards to the listener; the dismiss callback is set again on every
                // long press.
                if (mMessageVoiceTouchView == null) {
                    mMessageVoiceTouchView = mRecordUtilAnimotion.getVoiceTouchView(context);
                    mMessageVoiceTouchView.setInfoListener(new MessageVoiceTouchView.IInfoListener() {
                        @Override
                        public void sendVoice(String path, int length, boolean opencircle, int st) {
                            if (onOperationListener != null) {
                                onOperationListener.sendVoice(path, length, opencircle, st);
                            }
                        }
                    });
                }
                mMessageVoiceTouchView.setIDismissListener(new MessageVoiceTouchView.IDismissListener() {
                    @Override
                    public void setDismiss() {
                        mRecordUtilAnimotion.hideVoiceTouchDialog();
                    }
                });
                mRecordUtilAnimotion.showVoiceTouchDialog(context, mMessageVoiceTouchView);
                mMessageVoiceTouchView.setSendType(sendType);
                // A long press clears isVoiceButtonClick and selects mode 4, which makes
                // requestPermissionSuccess initialise the touch view instead of a full-screen
                // dialog.
                isVoiceButtonClick = false;
                mMessageVoiceTouchView.setIsVoiceButtonClick(isVoiceButtonClick);
                VoiceType = 4;
                if (!MPermissions.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.RECORD_AUDIO, 3))
                    MPermissions.requestPermissions((Activity) context, 3, Manifest.permission.RECORD_AUDIO);
                return true;
            }
        });
        mVoiceButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch events are forwarded to the touch recording view; returning false lets the
                // button still handle the same gesture as a click or long press.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        AudioUtil.getInstance(BaseApplication.getContext()).muteAudioFocus(true);
                        // Each ACTION_DOWN replaces mMessageVoiceTouchView with the helper's view
                        // and rewires both callbacks, so the MOVE and UP events that follow go to
                        // the view set up by this press.
                        mMessageVoiceTouchView = mRecordUtilAnimotion.getVoiceTouchView(context);
                        mMessageVoiceTouchView.setInfoListener(new MessageVoiceTouchView.IInfoListener() {
                            @Override
                            public void sendVoice(String path, int length, boolean opencircle, int st) {
                                if (onOperationListener != null) {
                                    onOperationListener.sendVoice(path, length, opencircle, st);
                                }
                            }
                        });
                        mMessageVoiceTouchView.setIDismissListener(new MessageVoiceTouchView.IDismissListener() {
                            @Override
                            public void setDismiss() {
                                mRecordUtilAnimotion.hideVoiceTouchDialog();
                            }
                        });
                        mMessageVoiceTouchView.setSendType(sendType);

                        Log.e(".......", "ACTION_DOWN");
                        int[] location = new int[2];
                        mVoiceTouceArea.getLocationOnScreen(location);
                        // Room below the button: screen height minus the button area's top and
                        // height, the status bar and 10 px. With a 1920 px screen, top 1700,
                        // height 120 and a 60 px status bar it is 30; negative results clamp to 0.
                        int realHeight = mHeight - location[1] - mVoiceTouceArea.getHeight() - getStatusBarHeight() - 10;
                        if (realHeight < 0) {
                            realHeight = 0;
                        }
                        // The third layout argument is false for type 0 and true otherwise; the
                        // other arguments are the same.
                        if (type == 0) {
                            mMessageVoiceTouchView.setVoiceLayout(realHeight, true, false);
                        } else {
                            mMessageVoiceTouchView.setVoiceLayout(realHeight, true, true);
                        }
                        mMessageVoiceTouchView.setOnTouchEvent(event);
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.e(".......", "ACTION_UP");
                        mMessageVoiceTouchView.setSendType(sendType);
                        // On release the current sendType and click flag are passed before the
                        // event, so the view holds them when it handles the release.
                        mMessageVoiceTouchView.setIsVoiceButtonClick(isVoiceButtonClick);
                        mMessageVoiceTouchView.setOnTouchEvent(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mMessageVoiceTouchView.setOnTouchEvent(event);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Empty content is ignored, so this cannot clear the field; otherwise the cursor goes after
     * the last character.
     */
    public void setEditText(String content) {
        if (StringUtil.isEmpty(content)) {
            return;
        }
        messageEditText.setText(content);
        messageEditText.setSelection(content.length());
    }

    /**
     * Refreshes the send controls from the current text like the text watcher does, but tests
     * isEmpty without trimming, so a field of spaces counts as content here. For types other than
     * 0 it ends with the confirm button shown and the bottom send layout hidden.
     */
    public void textChange() {
        if (messageEditText.getText().toString().isEmpty()) {
            mFireBurnSendButton.setVisibility(View.VISIBLE);
            mBottomSendLayout.setVisibility(GONE);
            mCircleWaveView.setVisibility(View.VISIBLE);
            mFireBurnSendButton.setClickable(false);
            mVoiceButton.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_people_sms_buttom_voice_selector));
        } else {
            mFireBurnSendButton.setVisibility(View.VISIBLE);
            mFireBurnSendButton.setClickable(true);
            mBottomSendLayout.setVisibility(View.VISIBLE);
            mCircleWaveView.setVisibility(View.INVISIBLE);
            if (isWechat) {
                mFireBurnLayout.setVisibility(GONE);
                mSendXxtxMsgLayout.setVisibility(GONE);
                mSendWechatBotton.setVisibility(VISIBLE);
                mFireLine.setVisibility(GONE);
            } else {
                mFireBurnLayout.setVisibility(View.VISIBLE);
                mSendXxtxMsgLayout.setVisibility(VISIBLE);
                mSendWechatBotton.setVisibility(GONE);
                mFireLine.setVisibility(VISIBLE);
            }
            if (type != 0) {
                mConfrim.setVisibility(VISIBLE);
                mBottomSendLayout.setVisibility(GONE);
            }
            mVoiceButton.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_people_sms_buttom_voice_bg));
        }
    }

    /**
     * 常用语定制
     */
    public void showPhraseLayout() {
        // Each show method hides the other three panels before showing its own, so after any of
        // them runs only that panel is visible.
        moreTypeLayout.setVisibility(View.GONE);
        faceLayout.setVisibility(View.GONE);
        if (mImageLayout != null) {
            mImageLayout.setVisibility(GONE);
        }
        mPhraseLayout.setVisibility(View.VISIBLE);
        // The adapter check picks the first-time path; both paths open the input pane with false.
        if (mPhraseViewPager.getAdapter() == null) {
            initPhraseData();
        } else {
            mSmoothInputLayout.showInputPane(false);
        }
    }

    /**
     * 常用语数据加载
     */
    private void initPhraseData() {
        // Opens the pane and makes the phrase tab bar and pager visible.
        mSmoothInputLayout.showInputPane(false);
        mPhraseTabbar.setVisibility(View.VISIBLE);
        mPhraseViewPager.setVisibility(View.VISIBLE);
    }

    /**
     * 关闭常用语控件
     */
    public void hidePhraseLayout() {
        mPhraseLayout.setVisibility(View.GONE);
    }

    /**
     * 底部附件布局展示
     */
    public void showMoreTypeLayout() {
        faceLayout.setVisibility(View.GONE);
        mPhraseLayout.setVisibility(View.GONE);
        if (mImageLayout != null) {
            mImageLayout.setVisibility(GONE);
        }
        moreTypeLayout.setVisibility(View.VISIBLE);
        // The extra-function pages are built on the first show only; later shows just open the
        // pane.
        if (chatFuctionViewPager.getAdapter() == null) {
            initChatFunctionData();
        } else {
            mSmoothInputLayout.showInputPane(false);
        }
    }

    //隐藏附件布局
    public void hideMoreTypelayout() {
        moreTypeLayout.setVisibility(View.GONE);
    }

    /**
     * 显示表情
     */
    public void showFaceLayout() {
        moreTypeLayout.setVisibility(View.GONE);
        mPhraseLayout.setVisibility(View.GONE);
        if (mImageLayout != null) {
            mImageLayout.setVisibility(GONE);
        }
        faceLayout.setVisibility(View.VISIBLE);
        // The face pages are built on the first show only; this panel opens the pane with true,
        // unlike the other panels.
        if (faceCategroyViewPager.getAdapter() == null) {
            initFaceData();
        } else {
            mSmoothInputLayout.showInputPane(true);
        }
    }

    public void hideFaceLayout() {
        faceLayout.setVisibility(View.GONE);
    }

    /**
     * 隐藏图片布局
     */
    private void hideImageLayout() {
        // mImageLayout is looked up in initView, so this and hide both need initView to have run.
        mImageLayout.setVisibility(GONE);
    }

    public boolean isShowLayout() {
        // True while either the bottom pane or the keyboard is open.
        return mSmoothInputLayout.isInputPaneOpen() || mSmoothInputLayout.isKeyBoardOpen();
    }

    /**
     * 隐藏附注布局
     */
    public void hide() {
        // Closes every panel, refreshes the send controls, closes whichever of keyboard and pane
        // is open and, for type 0, restores the four shortcut icons.
        hideFaceLayout();
        hidePhraseLayout();
        hideMoreTypelayout();
        hideImageLayout();
        textChange();
        if (mSmoothInputLayout.isKeyBoardOpen()) {
            mSmoothInputLayout.closeKeyboard(true);
        }
        if (mSmoothInputLayout.isInputPaneOpen()) {
            mSmoothInputLayout.closeInputPane();
        }
        if (type == 0) {
            // msgBottomFunctionGridView is set by initCommonFuctionGridview, which therefore has
            // to run before hide when type is 0.
            CommonFunctionAdapter adapter = (CommonFunctionAdapter) msgBottomFunctionGridView.getAdapter();
            if (adapter != null) {
                List<FunctionOption> functions = adapter.getData();
                if (functions != null && functions.size() > 0) {
                    // Icons are reset by position: 0 face, 1 phrase, 2 add-function, 3
                    // take-picture; a non-empty list must hold at least four options.
                    FunctionOption face = functions.get(0);
                    FunctionOption more = functions.get(2);
                    FunctionOption chat = functions.get(1);
                    FunctionOption image = functions.get(3);
                    chat.setIconResId(R.drawable.wc_ku_people_common_phrase);
                    face.setIconResId(R.drawable.wc_ku_people_common_face);
                    more.setIconResId(R.drawable.wc_ku_people_common_add_function);
                    image.setIconResId(R.drawable.wc_ku_people_common_take_picture);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 重置常用功能选框样式
     */
    private void resetCommonFunction() {
        // Called from the keyboard change listener; it reads msgBottomFunctionGridView, which
        // initCommonFuctionGridview sets, and applies the same positional icon reset as hide.
        CommonFunctionAdapter adapter = (CommonFunctionAdapter) msgBottomFunctionGridView.getAdapter();
        if (adapter != null && type == 0) {
            List<FunctionOption> functions = adapter.getData();
            if (functions != null && functions.size() > 0) {
                FunctionOption face = functions.get(0);
                FunctionOption more = functions.get(2);
                FunctionOption chat = functions.get(1);
                FunctionOption image = functions.get(3);
                image.setIconResId(R.drawable.wc_ku_people_common_take_picture);
                chat.setIconResId(R.drawable.wc_ku_people_common_phrase);
                face.setIconResId(R.drawable.wc_ku_people_common_face);
                more.setIconResId(R.drawable.wc_ku_people_common_add_function);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void showSendNoteVoiceDialog() {
        // Mode 2 opens the full-screen recorder with its fourth argument true and sendType forced
        // to 0, once permission code 3 comes back.
        VoiceType = 2;
        if (!MPermissions.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.RECORD_AUDIO, 3))
            MPermissions.requestPermissions((Activity) context, 3, Manifest.permission.RECORD_AUDIO);
    }

    //小秘发送语音
    public void showSendVoiceDialog() {
        // Mode 3 uses the same recorder call as mode 0 but passes 0 instead of the current
        // sendType.
        VoiceType = 3;
        if (!MPermissions.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.RECORD_AUDIO, 3))
            MPermissions.requestPermissions((Activity) context, 3, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * 权限请求
     */
    public void requestPermissionSuccess(int requestCode) {
        // Code 3 follows a RECORD_AUDIO request and starts the recorder chosen by VoiceType; code
        // 1 follows the storage request from showImageLayout and loads recent photos. Other codes
        // do nothing.
        if (requestCode == 3) {
            switch (VoiceType) {
                case 0:
                    // Modes 0 to 3 open the full-screen dialog with a fresh record path; they
                    // differ only in the fourth argument (true for 1 and 2) and in passing
                    // sendType (0 and 1) or 0 (2 and 3).
                    String path = InitMessageDatas.getInstance().getRecordPath();
                    mRecordUtilAnimotion.showVoiceFullScreenDialog(context, path, false, false, isWechat, sendType);
                    break;
                case 1:
                    path = InitMessageDatas.getInstance().getRecordPath();
                    mRecordUtilAnimotion.showVoiceFullScreenDialog(context, path, false, true, isWechat, sendType);
                    break;
                case 2:
                    path = InitMessageDatas.getInstance().getRecordPath();
                    mRecordUtilAnimotion.showVoiceFullScreenDialog(context, path, false, true, isWechat, 0);
                    break;
                case 3:
                    path = InitMessageDatas.getInstance().getRecordPath();
                    mRecordUtilAnimotion.showVoiceFullScreenDialog(context, path, false, false, isWechat, 0);
                    break;

                case 4:
                    path = InitMessageDatas.getInstance().getRecordPath();
                    // Mode 4 uses mMessageVoiceTouchView, which the long-press handler creates
                    // before selecting this mode.
                    mMessageVoiceTouchView.init(path, false, isWechat);
                    break;
            }

        } else if (requestCode == 1) {
            StringUtil.getRecentImageFromPhone(new StringUtil.ScanImageLisenter() {

                @Override
                public void getResult(List<ImageBean> images) {
                    // Replaces the strip's data with the scanned photos and hides the loading bar;
                    // when the request came from showImageLayout, mImageAdapter was built before
                    // it.
                    mImageAdapter.setDatas(images);
                    mImageBar.setVisibility(GONE);
                }
            }, context);
        }
    }

    public EmotionEditText getMessageEditText() {
        return messageEditText;
    }

    public String getMessageEditTextContent(){
        return messageEditText.getText().toString();
    }

    public TextView getFireBurnSendButton() {
        return mFireBurnSendButton;
    }
    public TextView getSendSmsButton(){
        return mSendSmsButton;
    }

    public TextView getSendXxtxMesButton() {
        return mSendXxtxMesButton;
    }

    public ImageView getVoiceButton() {
        return mVoiceButton;
    }

    /**
     * Cached status bar height in pixels; 0 means not found yet, so a failed lookup is tried again
     * on the next call.
     */
    private int statusBarHeight = 0;

    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            Class<?> c = null;
            Object obj = null;
            Field field = null;
            int x = 0;
            try {
                // Reads the status_bar_height dimension id by reflection from the platform's
                // internal resource class and converts it to pixels; any exception is printed and
                // leaves the cache at 0.
                c = Class.forName("com.android.internal.R$dimen");
                obj = c.newInstance();
                field = c.getField("status_bar_height");
                x = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    public void hideKeyboard(Context context) {
        mSmoothInputLayout.closeKeyboard(true);
    }

    public void showKeyboard(Context context) {
        mSmoothInputLayout.showKeyboard();
    }

    public OnMessageSendListener getOnOperationListener() {
        return onOperationListener;
    }

    /**
     * Also passes the listener to the face adapter, which initView creates, so this must be called
     * after initView.
     */
    public void setOnMessageSendListener(OnMessageSendListener onOperationListener) {
        this.onOperationListener = onOperationListener;
        faceCategroyAdapter.setOnOperationListener(onOperationListener);
    }

    public SparseArray<EmotionBean> getFaceData() {
        return faceData;
    }

    /**
     * Kept as given; the face panel build later appends a delete entry to its base categories.
     */
    public void setFaceData(SparseArray<EmotionBean> faceData) {
        this.faceData = faceData;
    }

    /**
     * Opens the pane and shows the loading bar, then builds the face pager 50 ms later on the main
     * looper.
     */
    private void initFaceData() {
        mSmoothInputLayout.showInputPane(true);
        mFaceBar.setVisibility(VISIBLE);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Appends a [delete] entry to each base emotion category unless its last entry
                // already contains delete, so repeated builds add it once; each base category
                // needs at least one entry for that check.
                for (int i = 0; i < faceData.size(); i++) {
                    EmotionBean emotion = faceData.valueAt(i);
                    if (emotion.isBaseEmotion()) {
                        if (!emotion.getDate().get(emotion.getDate().size() - 1).contains("delete")) {
                            emotion.getDate().add("[delete]");
                        }
                    }
                }

                faceCategroyAdapter.setData(faceData);
                faceCategroyViewPager.setScrollable(true);
                // Category tabs are hidden when there are fewer than two categories.
                if (faceData.size() < 2) {
                    faceCategroyTabs.setVisibility(View.GONE);
                }

                faceCategroyViewPager.setAdapter(faceCategroyAdapter);
                // The tab strip is bound after the pager has its adapter, so it can read the
                // pages.
                faceCategroyTabs.setViewPager(faceCategroyViewPager);
                mFaceBar.setVisibility(GONE);
            }
        }, 50);
    }

    /**
     * Stores the given list itself; initChatFunctionData builds pages from its contents at build
     * time.
     */
    public void setChatFunctionData(List<FunctionOption> functionDatas) {
        this.mChatFunctionDatas = functionDatas;
    }

    /**
     * Builds the function pages 30 ms later on the main looper; mChatFunctionDatas must have been
     * set through setChatFunctionData.
     */
    private void initChatFunctionData() {
        mSmoothInputLayout.showInputPane(false);
        mMoreBar.setVisibility(VISIBLE);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both lists and the dot layout are emptied first, so a rebuild keeps no old pages
                // or dots.
                if (chatPointViews == null) {
                    chatPointViews = new ArrayList<ImageView>();
                } else {
                    chatPointViews.clear();
                }

                if (chatFunctionGridViewList == null) {
                    chatFunctionGridViewList = new ArrayList<View>();
                } else {
                    chatFunctionGridViewList.clear();
                }

                chatPagePointLayout.removeAllViews();
                // Pages of 12 items, rounded up: 25 options give 25 % 12 = 1, so 25 / 12 + 1 = 3
                // pages; 24 give exactly 2; an empty list gives 0.
                int pager = mChatFunctionDatas.size() % 12 == 0 ? mChatFunctionDatas.size() / 12 : mChatFunctionDatas.size() / 12 + 1;
                for (int i = 0; i < pager; i++) {
                    gridview = new GridView(context);
                    // Each page views a subList of the shared data; for 25 options the pages cover
                    // 0 to 12, 12 to 24 and 24 to 25.
                    final List<FunctionOption> pageItems = mChatFunctionDatas.subList(i * 12, (i + 1) * 12 > mChatFunctionDatas.size() ? mChatFunctionDatas.size() : (i + 1) * 12);
                    functionAdapter = new FunctionAdapter(context, pageItems);
                    gridview.setAdapter(functionAdapter);
                    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (onOperationListener != null) {
                                // Reports the option id and the tapped cell; options whose getHide
                                // is true also close the panels afterwards.
                                onOperationListener.selectedFuncation(pageItems.get(position).getId(), view);
                                if (pageItems.get(position).getHide()) {
                                    hide();
                                }
                            }
                        }
                    });
                    // Four columns, so a full page of 12 is three rows, matching the
                    // third-of-keyboard cell height set by the pane update listener.
                    gridview.setNumColumns(4);
                    gridview.setBackgroundColor(Color.parseColor("#f6f5f5"));
                    gridview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                    gridview.setCacheColorHint(0);
                    gridview.setSelector(new ColorDrawable(getResources().getColor(R.color.transparent)));
                    gridview.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    gridview.setGravity(Gravity.CENTER);
                    chatFunctionGridViewList.add(gridview);

                    ImageView point = new ImageView(context);
                    point.setBackgroundDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_white_point));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // Each dot is 8 by 8 px with 10 px on both sides; the first starts gray to
                    // mark page 0.
                    params.leftMargin = 10;
                    params.rightMargin = 10;
                    params.width = 8;
                    params.height = 8;
                    chatPagePointLayout.addView(point, params);
                    if (i == 0) {
                        point.setBackgroundDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_gray_point));
                    }
                    chatPointViews.add(point);
                    functionAdapter.notifyDataSetChanged();
                }

                // A single page needs no indicator, so the dot row is hidden for 0 or 1 pages.
                if (pager <= 1) {
                    ViewUtil.hide(chatPagePointLayout);
                }

                // Pager adapter over the prebuilt grids: instantiateItem adds the stored grid for
                // the position and returns it as the key, destroyItem removes it, and
                // isViewFromObject compares identity.
                chatAdapater = new PagerAdapter() {

                    @Override
                    public int getCount() {
                        return chatFunctionGridViewList.size();
                    }

                    @Override
                    public boolean isViewFromObject(View view, Object object) {
                        return view == object;
                    }

                    @Override
                    public void destroyItem(View container, int position, Object object) {
                        System.out.println(container + "  " + position + "  " + object);
                        ((ViewPager) container).removeView(chatFunctionGridViewList.get(position));
                    }

                    @Override
                    public Object instantiateItem(View container, int position) {
                        ((ViewPager) container).addView(chatFunctionGridViewList.get(position));
                        return chatFunctionGridViewList.get(position);
                    }

                    @Override
                    public int getItemPosition(Object object) {
                        return super.getItemPosition(object);
                    }
                };

                chatFuctionViewPager.setAdapter(chatAdapater);
                mMoreBar.setVisibility(GONE);
            }
        }, 30);
    }

    /**
     * 底部常用功能区初始化
     */
    public void initCommonFuctionGridview(List<FunctionOption> functionOptions) {
        // For type 0 a null argument falls back to options cached in ViewCache, and an empty
        // result is replaced by seven defaults; other types copy the argument, which must then be
        // non-null.
        msgBottomFunctionGridView = (GridView) findViewById(R.id.bottom_improtant_function_gridview);
        msgBottomFunctionGridView.setSelector(ResourceUtil.getDrawableById(R.drawable.wc_people_fuction_item_backgroup));
        // This clears the previous list. For type 0 the caller's list or the cached one is then
        // copied into it, and this view may add to it.
        mCommonOptions.clear();
        if (type == 0) {
            if (functionOptions == null) {
                List<FunctionOption> cached = ViewCache.getInstance().getmFunctionOptions();
                if (cached != null) {
                    mCommonOptions.addAll(cached);
                }
            } else {
                mCommonOptions.addAll(functionOptions);
            }

            if (mCommonOptions == null
                    || mCommonOptions.size() == 0) {
                // Default order is face, phrase, picture, more, then three service options; kefu
                // alone gets position 100.
                FunctionOption face = new FunctionOption(context, R.string.people_sms_face, R.drawable.wc_ku_people_common_face, true, true, null);
                FunctionOption chat = new FunctionOption(context, R.string.people_sms_phrase, R.drawable.wc_ku_people_common_phrase, true, true, null);
                FunctionOption image = new FunctionOption(context, R.string.people_sms_picture, R.drawable.wc_ku_people_common_take_picture, true, true, null);
                FunctionOption more = new FunctionOption(context, R.string.people_sms_more, R.drawable.wc_ku_people_common_add_function, true, true, null);
                FunctionOption kefu = new FunctionOption(context, R.string.people_sms_intelligent_kefu, R.drawable.wc_people_sms_kefu, true, true, null);
                FunctionOption yuyue = new FunctionOption(context, R.string.people_sms_intelligent_yuyue, R.drawable.wc_people_sms_yuyue, true, true, null);
                FunctionOption xiaoshou = new FunctionOption(context, R.string.people_sms_intelligent_xiaoshou, R.drawable.wc_people_sms_xiaoshou, true, true, null);

                kefu.setPosition(100);
                mCommonOptions.add(face);
                mCommonOptions.add(chat);
                mCommonOptions.add(image);
                mCommonOptions.add(more);
                mCommonOptions.add(kefu);
                mCommonOptions.add(yuyue);
                mCommonOptions.add(xiaoshou);
            }
        } else {
            for (FunctionOption option : functionOptions) {
                mCommonOptions.add(option);
            }
        }
        LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        msgBottomFunctionGridView.setLayoutParams(boxParams);
        // One column per option, so the grid is a single row; the seven defaults make seven
        // columns.
        msgBottomFunctionGridView.setNumColumns(mCommonOptions.size());
        // The adapter is created once over mCommonOptions; later calls refill that list and only
        // notify.
        if (mCommonFunctionAdapter == null) {
            mCommonFunctionAdapter = new CommonFunctionAdapter(context, mCommonOptions);
            msgBottomFunctionGridView.setAdapter(mCommonFunctionAdapter);
        } else {
            mCommonFunctionAdapter.notifyDataSetChanged();
        }

        // Each tap first notifies the host, then acts by option id. Face, phrase, picture (type 0)
        // and more toggle: an option already showing the keyboard icon opens the keyboard and gets
        // its own icon back; otherwise its panel opens, the other icons are reset by position and
        // it takes the keyboard icon.
        msgBottomFunctionGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onOperationListener != null) {
                    onOperationListener.isReadySendMessage(true, false);//底部功能选择弹窗
                    onOperationListener.setUiAfterEditextChange(true);
                }

                CommonFunctionAdapter adapter = (CommonFunctionAdapter) parent.getAdapter();
                List<FunctionOption> options = adapter.getData();
                FunctionOption option = options.get(position);
                int id_ = option.getId();

                // Options are told apart by id, while the icon resets in these branches address
                // list positions 0 to 3.
                if (id_ == R.string.people_sms_face) {
                    if (option.getIconResId() == R.drawable.wc_ku_people_common_keybord) {
                        showKeyboard(context);
                        option.setIconResId(R.drawable.wc_ku_people_common_face);

                    } else {
                        showFaceLayout();
                        options.get(1).setIconResId(R.drawable.wc_ku_people_common_phrase);
                        options.get(3).setIconResId(R.drawable.wc_ku_people_common_take_picture);
                        options.get(2).setIconResId(R.drawable.wc_ku_people_common_add_function);
                        option.setIconResId(R.drawable.wc_ku_people_common_keybord);
                    }

                    adapter.notifyDataSetChanged();

                } else if (id_ == R.string.people_sms_phrase) {
                    if (option.getIconResId() == R.drawable.wc_ku_people_common_keybord) {
                        showKeyboard(context);
                        option.setIconResId(R.drawable.wc_ku_people_common_phrase);

                    } else {
                        showPhraseLayout();
                        options.get(0).setIconResId(R.drawable.wc_ku_people_common_face);
                        options.get(3).setIconResId(R.drawable.wc_ku_people_common_take_picture);
                        options.get(2).setIconResId(R.drawable.wc_ku_people_common_add_function);
                        option.setIconResId(R.drawable.wc_ku_people_common_keybord);
                    }

                    adapter.notifyDataSetChanged();

                } else if (id_ == R.string.people_sms_picture) {
                    // For types other than 0 the picture option skips the photo strip, goes to the
                    // listener and closes everything.
                    if (type != 0) {
                        if (onOperationListener != null) {
                            onOperationListener.selectedFuncation(option.getId(), null);
                            hide();
                        }
                    } else {
                        if (option.getIconResId() == R.drawable.wc_ku_people_common_keybord) {
                            showKeyboard(context);
                            option.setIconResId(R.drawable.wc_ku_people_common_take_picture);
                            adapter.notifyDataSetChanged();
                        } else {
                            showImageLayout();
                            options.get(0).setIconResId(R.drawable.wc_ku_people_common_face);
                            options.get(1).setIconResId(R.drawable.wc_ku_people_common_phrase);
                            options.get(2).setIconResId(R.drawable.wc_ku_people_common_add_function);
                            option.setIconResId(R.drawable.wc_ku_people_common_keybord);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else if (id_ == R.string.people_sms_more) {
                    if (option.getIconResId() == R.drawable.wc_ku_people_common_keybord) {
                        showKeyboard(context);
                        option.setIconResId(R.drawable.wc_ku_people_common_add_function);
                        adapter.notifyDataSetChanged();
                    } else {
                        showMoreTypeLayout();//显示更多的附件类型
                        //隐藏其它；
                        options.get(0).setIconResId(R.drawable.wc_ku_people_common_face);
                        options.get(1).setIconResId(R.drawable.wc_ku_people_common_phrase);
                        options.get(3).setIconResId(R.drawable.wc_ku_people_common_take_picture);
                        option.setIconResId(R.drawable.wc_ku_people_common_keybord);
                        adapter.notifyDataSetChanged();
                    }
                } else if (id_ == R.string.people_sms_intelligent_kefu
                        || id_ == R.string.people_sms_intelligent_yuyue
                        || id_ == R.string.people_sms_intelligent_xiaoshou) {

                    // Service options, like unknown ids below, go to the listener and then close
                    // the box.
                    if (onOperationListener != null) {
                        onOperationListener.selectedFuncation(option.getId(), null);
                        hide();
                    }

                } else {
                    if (onOperationListener != null) {
                        onOperationListener.selectedFuncation(option.getId(), null);
                        hide();
                    }
                }
            }
        });
    }

    /**
     * Appends a queued item, shows the strip and the bottom send layout, and resizes the strip
     * grid to the new count. The type parameter hides the field of the same name and is stored as
     * the item's message type; the recorder passes 2.
     */
    public void setMessageDate(int type, String path, boolean opencircle, int length) {
        MessageItem item = new MessageItem();
        item.setMessageType(type);
        item.setMessagePath(path);
        item.setBurn(opencircle);
        item.setRecordTime(length);
        messages.add(item);
        msgInputEditLine.setVisibility(VISIBLE);
        msgInputEditScrollView.setVisibility(VISIBLE);
        mBottomSendLayout.setVisibility(VISIBLE);
        if (messages.size() > 0) {
            initGridview(messages.size());
        }
    }

    /**
     * Grid width is 80 px per item with one column each, so 3 items give a 240 px single row
     * inside the horizontal scroll view.
     */
    public void initGridview(int size) {
        LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams((size * 80),
                ViewGroup.LayoutParams.MATCH_PARENT);
        msgInputScrollGridView.setLayoutParams(boxParams);
        msgInputScrollGridView.setHorizontalSpacing(5);
        msgInputScrollGridView.setNumColumns(size);
        if (mAddSmsGridAdapter == null) {
            mAddSmsGridAdapter = new AddSmsGridAdapter();
            msgInputScrollGridView.setAdapter(mAddSmsGridAdapter);
        } else {
            mAddSmsGridAdapter.notifyDataSetChanged();
        }
    }

    public void setSendMoreMessage(boolean isSend) {
        this.isSendMoreMessage = isSend;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    /**
     * Touch area around the voice button; its screen position and height set the space given to
     * the touch recording view.
     */
    private View mVoiceTouceArea;

    /**
     * Measured height of the inner box; 0 until a layout pass has measured it.
     */
    public int getBoxHeight() {
        return mMessageToolBoxLayout.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.d("MessageInputBox", "onMeasure" + widthMeasureSpec + "-" + heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * 图片模块
     */
    private RelativeLayout mImageLayout;
    /**
     * Created by initImageLayout; filled by requestPermissionSuccess with code 1 and notified
     * after each photo send.
     */
    private ImageRecycleAdapter mImageAdapter;


    /**
     * 发送布局显示
     */
    private void showImageLayout() {
        // Opening the image panel hides the others and clears any earlier selection, size total
        // and labels every time it is shown.
        moreTypeLayout.setVisibility(GONE);
        mPhraseLayout.setVisibility(GONE);
        faceLayout.setVisibility(GONE);
        mImageLayout.setVisibility(View.VISIBLE);

        // The image controls are looked up and wired only once; mOrginalCheckbox being null marks
        // that they have not been yet.
        if (mOrginalCheckbox == null) {
            mImageBar.setVisibility(VISIBLE);//加载动画
            initImageLayout();
        }

        mSmoothInputLayout.showInputPane(false);
        totalSize = 0;
        choiceList.clear();
        mOrginalCheckbox.setChecked(false);
        isOriginal = false;
        mOriginalText.setText("原图");
        mBurnImageView.setImageResource(R.drawable.wc_burn_hui);
        mSendTextView.setText("发送");
        mSendTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.wc_btn_shape_z));
        // Photos load only through requestPermissionSuccess with code 1; when the rationale call
        // returns true no request is made here.
        if (!MPermissions.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE, 1)) {
            MPermissions.requestPermissions((Activity) context, 1, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }


    /**
     * Whether selected photos are sent at original size; reset to false on each send and on each
     * opening of the image panel.
     */
    private boolean isOriginal = false;//是否为原图发送；

    private void initImageLayout() {
        mMoreImageTextView = (TextView) findViewById(R.id.image_layout_more);
        mSendTextView = (TextView) findViewById(R.id.image_layout_send);
        mOrginalCheckbox = (CheckBoxEx) findViewById(R.id.image_layout_original_check);
        mOriginalText = (TextView) findViewById(R.id.image_layout_original_text);
        mBurnImageView = (ImageView) findViewById(R.id.image_layout_burn);
        mTakePhotoTextView = (TextView) findViewById(R.id.image_layout_takephoto);//拍摄按钮

        //布局初始化
        mOrginalCheckbox.setChecked(false);
        mOrginalCheckbox.setCheckedDrawable(getResources().getDrawable(R.drawable.wc_plugcommon_check_on_orange));//选中样式
        mOrginalCheckbox.setUncheckDrawable(getResources().getDrawable(R.drawable.wc_plugcommon_check_off_orange));//未选中样式

        // Taking a photo closes the box first, then reports the take-photo id with the tapped
        // view.
        mTakePhotoTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (onOperationListener != null) {
                    onOperationListener.selectedFuncation(R.string.people_take_photo, v);
                }
            }
        });

        mMoreImageTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();//for 打开界面;收起键盘
                // Opens the picker by class name with request code 1001 and passes the isWechat
                // flag along.
                Intent intent = new Intent();
                intent.setClassName(context, "com.ralrimex.workgroup.main.ChoiceImagesActivity");
                intent.putExtra("isorangetheme", true);
                intent.putExtra("iswechat", isWechat);
                ((Activity) context).startActivityForResult(intent, 1001);
            }
        });

        mOrginalCheckbox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBoxEx checkboxex = (CheckBoxEx) v;
                // Turning original on with a selection shows the total size: under 1024 KB in KB,
                // otherwise divided by 1024 as M, one decimal; 1500 KB shows 1.5M.
                if (isOriginal == false) {
                    if (choiceList.size() > 0) {
                        double total = 0;
                        String content = "";
                        if (totalSize < 1024) {
                            total = totalSize;
                            content = "KB";
                        } else if (totalSize < (1024 * 1024)) {
                            total = totalSize / 1024;
                            content = "M";
                        }

                        mOriginalText.setText("原图(" + String.format("%.1f", total) + "" + content + ")");
                    }
                    isOriginal = true;
                    checkboxex.setChecked(true);
                } else {
                    mOriginalText.setText("原图");
                    isOriginal = false;
                    checkboxex.setChecked(false);
                }
            }
        });

        mBurnImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choiceList.size() > 0 && onOperationListener != null) {
                    // Burn sending is refused with a toast while isWechat is set.
                    if (isWechat) {
                        Toast.makeText(context, "暂不支持向微信粉丝发送阅后即焚消息，敬请期待！", Toast.LENGTH_SHORT).show();
                    } else {
                        totalSize = 0;
                        // The selection is copied into a new list before choiceList is cleared, so
                        // the listener still gets the photos after the clear.
                        CopyOnWriteArrayList list = new CopyOnWriteArrayList(choiceList);
                        onOperationListener.sendMutilImages(list, true, isOriginal);
                        choiceList.clear();
                        mImageAdapter.notifyDataSetChanged();

                        //布局重置；
                        mOrginalCheckbox.setChecked(false);
                        isOriginal = false;
                        mOriginalText.setText("原图");
                        mBurnImageView.setImageResource(R.drawable.wc_burn_hui);
                        mSendTextView.setText("发送");
                        mSendTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.wc_btn_shape_z));
                    }

                }
            }
        });

        mSendTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choiceList.size() > 0 && onOperationListener != null) {
                    totalSize = 0;
                    CopyOnWriteArrayList list = new CopyOnWriteArrayList(choiceList);
                    onOperationListener.sendMutilImages(list, false, isOriginal);
                    choiceList.clear();
                    mImageAdapter.notifyDataSetChanged();

                    //布局重置；
                    mOrginalCheckbox.setChecked(false);
                    isOriginal = false;
                    mOriginalText.setText("原图");
                    mBurnImageView.setImageResource(R.drawable.wc_burn_hui);
                    mSendTextView.setText("发送");
                    mSendTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.wc_btn_shape_z));
                }

            }
        });

        //图片数据初始化
        mImageAdapter = new ImageRecycleAdapter();
        mImageRecycleView.setAdapter(mImageAdapter);
    }

    /**
     * Adapter for the horizontal photo strip; ticks live in the outer choiceList, and each bind
     * restores the tick box and gray tint from it.
     */
    class ImageRecycleAdapter extends RecyclerView.Adapter {

        private List<ImageBean> mlist = new ArrayList<ImageBean>();

        /**
         * Replaces the list reference and rebinds every row.
         */
        public void setDatas(List<ImageBean> datas) {
            this.mlist = datas;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Views are looked up once per holder, so binding only sets data and listeners.
            View view = LayoutInflater.from(context).inflate(R.layout.wc_inputbox_choiceimage_item, null);
            final ImageViewHodler holder = new ImageViewHodler(view);
            holder.imageView = (ImageView) view.findViewById(R.id.choice_images_iv);
            holder.checkBoxEx = (CheckBoxEx) view.findViewById(R.id.choice_image_box);
            holder.checkBoxEx.setCheckedDrawable(getResources().getDrawable(R.drawable.wc_plugcommon_check_on_orange));//选中样式
            holder.checkBoxEx.setUncheckDrawable(getResources().getDrawable(R.drawable.wc_check_image_no));//未选中样式
            holder.gifHint = (TextView) view.findViewById(R.id.gif_hint);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            if (viewHolder instanceof ImageViewHodler) {
                final ImageViewHodler holder = (ImageViewHodler) viewHolder;
                final ImageBean item = mlist.get(position);
                holder.imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClassName(context, "com.ralrimex.workgroup.activity.ContactDetailImageShowerActivity");
                        intent.putExtra("forImageMsg", true);
                        // The whole list and the tapped position go to the viewer, which needs the
                        // list to be Serializable for the cast; launch errors are printed and
                        // ignored.
                        intent.putExtra("imageBeans", (Serializable) mlist);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("pos", position);//选中item;
                        try {
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                int defaultHeight = imageHeight;
                // Width keeps the image's aspect at the strip height, then is clamped: below
                // imageWidth it is raised to imageWidth, above twice imageHeight it becomes
                // imageHeight. With height 400, a 1000 by 500 image gives 800 and stays; 2000 by
                // 500 gives 1600 and becomes 400.
                int imageItemWeith = (int) ((float) defaultHeight / item.getHeight() * item.getWidth());
                if (imageItemWeith < imageWidth) {//当图片的宽度小于设定图片宽度，则直接显示设定大小;
                    imageItemWeith = imageWidth;
                } else if (imageItemWeith > (imageHeight * 2)) {
                    imageItemWeith = imageHeight;
                }
                ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
                params.width = imageItemWeith;
                params.height = imageHeight;
                holder.imageView.setLayoutParams(params);
                ImageOptions options = new ImageOptions.Builder().setSize(imageItemWeith, imageHeight).build();
                String path = item.getOriginalPath();
                // The thumbnail path is used only if that file exists, is readable and is
                // non-empty; otherwise the original path is loaded.
                if (!TextUtils.isEmpty(item.getThumbtailsPath())) {
                    File file = new File(item.getThumbtailsPath());
                    if (file.exists() && file.canRead() && file.length() > 0) {
                        path = item.getThumbtailsPath();
                    }
                }
                x.image().bind(holder.imageView, path, options);
                // The GIF marker depends only on the original path ending in .gif.
                if (item.getOriginalPath().endsWith(".gif")) {
                    holder.gifHint.setVisibility(VISIBLE);
                } else {
                    holder.gifHint.setVisibility(GONE);
                }

                // Tick state comes from choiceList membership, which uses ImageBean equality; a
                // ticked image is darkened with a gray multiply filter if its drawable is already
                // loaded.
                if (choiceList.contains(item)) {
                    holder.checkBoxEx.setChecked(true);
                    Drawable drawable = holder.imageView.getDrawable();
                    if (drawable != null) {
                        drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                        holder.imageView.setImageDrawable(drawable);
                    }
                } else {
                    Drawable drawable = holder.imageView.getDrawable();
                    if (drawable != null) {
                        drawable.clearColorFilter();
                        holder.imageView.setImageDrawable(drawable);
                    }
                    holder.checkBoxEx.setChecked(false);
                }
                holder.checkBoxEx.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBoxEx checkBoxEx = (CheckBoxEx) v;
                        double total = 0;
                        String content = "";
                        // Ticking adds the item and its size in KB to the running total and, when
                        // original is on, refreshes the size label; the burn icon turns active
                        // unless isWechat, and the send label shows the count.
                        if (!choiceList.contains(item)) {
                            Drawable drawable = holder.imageView.getDrawable();
                            if (drawable != null) {
                                drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                                holder.imageView.setImageDrawable(drawable);
                            }
                            choiceList.add(item);
                            File file = new File(item.getOriginalPath());
                            totalSize = totalSize + (file.length() / 1024);
                            if (isOriginal == true) {
                                if (totalSize < 1024) {
                                    total = totalSize;
                                    content = "K";
                                } else if (totalSize < (1024 * 1024)) {
                                    total = totalSize / 1024;
                                    content = "M";
                                }

                                mOriginalText.setText("原图(" + String.format("%.1f", total) + "" + content + ")");
                            }

                            if(!isWechat){
                                mBurnImageView.setImageResource(R.drawable.wc_people_tracts_share_fire);
                            }

                            mSendTextView.setBackground(getResources().getDrawable(R.drawable.wc_image_send_selector));//background
                            mSendTextView.setText("发送(" + choiceList.size() + ")");
                            checkBoxEx.setChecked(true);
                        } else {
                            Drawable drawable = holder.imageView.getDrawable();
                            if (drawable != null) {
                                drawable.clearColorFilter();
                                holder.imageView.setImageDrawable(drawable);
                            }
                            // Unticking subtracts the same KB amount; when the last item goes, the
                            // burn icon, send button and labels return to their idle state.
                            choiceList.remove(item);
                            File file = new File(item.getOriginalPath());
                            totalSize = totalSize - (file.length() / 1024);
                            if (choiceList.size() > 0) {
                                if (isOriginal == true) {
                                    if (totalSize < 1024) {
                                        total = totalSize;
                                        content = "K";
                                    } else if (totalSize < (1024 * 1024)) {
                                        total = totalSize / 1024;
                                        content = "M";
                                    }

                                    mOriginalText.setText("原图(" + String.format("%.1f", total) + "" + content + ")");
                                }
                                mSendTextView.setText("发送(" + choiceList.size() + ")");
                            } else {//内容为空；重置发送按钮
                                mBurnImageView.setImageResource(R.drawable.wc_burn_hui);
                                mSendTextView.setBackground(getResources().getDrawable(R.drawable.wc_btn_shape_z));
                                mOriginalText.setText("原图");
                                mSendTextView.setText("发送");
                            }
                            checkBoxEx.setChecked(false);
                        }
                    }
                });
            }
        }


        @Override
        public int getItemCount() {
            return mlist.size();
        }
    }

    /**
     * 图片item操作模块
     */
    class ImageViewHodler extends RecyclerView.ViewHolder {

        /**
         * Filled by onCreateViewHolder; the constructor only stores the item view.
         */
        private ImageView imageView;
        private CheckBoxEx checkBoxEx;
        private TextView gifHint;

        public ImageViewHodler(View view) {
            super(view);
        }
    }

    /**
     * Adapter for the queued-item strip, reading messages directly; items are not exposed through
     * getItem.
     */
    public class AddSmsGridAdapter extends BaseAdapter {
        public class ViewHolder {
            ImageView gridItemIv;
            ImageView itemDelete;
            Drawable defaultDrawable;
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.wc_ku_message_input_editext_gridview_item, null);
                vh.itemDelete = (ImageView) convertView.findViewById(R.id.editext_image_delete);
                vh.gridItemIv = (ImageView) convertView.findViewById(R.id.editext_image);
                // Keeps the layout's own drawable from the first inflation so recycled cells can
                // fall back to it.
                vh.defaultDrawable = vh.gridItemIv.getDrawable();
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            int type = messages.get(position).getMessageType();
            final String path = messages.get(position).getMessagePath();
            final boolean opencircle = messages.get(position).isBurn();
            // Only type 1 items without the burn flag show their file; every other item shows the
            // default drawable.
            if (type == 1 && !opencircle) {
                x.image().bind(vh.gridItemIv, path);
            } else {
                vh.gridItemIv.setImageDrawable(vh.defaultDrawable);
            }
            vh.itemDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the position captured at bind time; notifyDataSetChanged rebinds
                    // every cell so later deletions use fresh positions. An empty queue hides the
                    // strip and closes the box.
                    messages.remove(position);
                    if (messages.size() <= 0) {
                        msgInputEditLine.setVisibility(GONE);
                        msgInputEditScrollView.setVisibility(GONE);
                        hide();
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
}
