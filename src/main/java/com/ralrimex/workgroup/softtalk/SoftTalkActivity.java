/*
 * Drives a form for composing and publishing an advertorial. The user fills in a title and content
 * by typing, by taking a library entry or by grabbing a web page, adds up to three uploaded images
 * or one uploaded video, and picks a send time, executors and share channels. Choices live in
 * fields such as sendTime, executeUsernames, shareTypes, imagePaths and videoUrl; click handlers
 * and onActivityResult update them, and buildAdvertorialBean reads them. Publishing goes through
 * saveAdvertorial, with admins optionally calling saveToLibrary first, and an immediate send by
 * the current user continues into showSendSuccessDialog, shareAdvertorialWithType and shareRedBag.
 * Each child screen is started with its own request code, and onActivityResult dispatches on that
 * code.
 */
package com.ralrimex.workgroup.softtalk;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.apkplug.view.picker.PickerDataSet;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.share.ShareResultLisenter;
import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;
import com.ralrimex.workgroup.activity.WebViewActivity;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.ChoiceMemberBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.WebViewBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.AdvertorialBasicsBean;
import com.ralrimex.workgroup.beans.AdvertorialBean;
import com.ralrimex.workgroup.beans.AdvertorialExecuteBean;
import com.ralrimex.workgroup.beans.AdvertorialLibraryBean;
import com.ralrimex.workgroup.beans.AdvertorialTitleBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.workgroup.retrofitUtil.RetrofitNetHttpRequest;
import com.ralrimex.workgroup.retrofitUtil.error.ApiException;
import com.ralrimex.workgroup.retrofitUtil.module.RequestNetModule;
import com.ralrimex.workgroup.retrofitUtil.response.ICallBack;
import com.ralrimex.workgroup.searchfile.fragment.VideoFragment;
import com.ralrimex.workgroup.utils.ChoiceImageUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.ShareUtils;
import com.ralrimex.workgroup.utils.VideoTumbUtils;
import com.ralrimex.workgroup.views.SingleCheckView;
import com.ralrimex.workgroup.zeroDetails.dialog.OpenBusinessCardDialog;
import com.ralrimex.workgroup.zeroDetails.dialog.ShareSpftTalkDialog;
import com.ralrimex.workgroup.zeroDetails.entity.OpenCard;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import de.greenrobot.event.EventBus;

import debug.MainApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.xutils.x;

/**
 * Apart from title and content, which are read from their EditTexts at submit time, every choice
 * is kept in a field. Any handler that changes a choice must therefore also update the matching
 * field, for example sendTime or executeUsernames, or the built bean will not reflect it.
 */
public class SoftTalkActivity extends BaseActivity implements View.OnClickListener {

    private TextView grabText;
    private MarqueeControllableTextView releaseTimeText;
    private SingleCheckView nowSendCheckView;
    private SingleCheckView memberNameCheckView;
    private SingleCheckView timeRuleCheckView;
    private SingleCheckView rightAwayCheckView;
    private SingleCheckView joinAllCheckView;
    private SingleCheckView onlyOneCheckView;
    private SingleCheckView sectionJoinCheckView;
    private TextView choiceLibraryText;
    private EditText titleEdit;
    private EditText contentEdit;
    private SingleCheckView manualInputCheckView;
    private LinearLayout pictureLayout;
    private LinearLayout takePhotoLayout;
    private LinearLayout addVideoLayout;
    private CheckBox pyqCheckBox;
    private CheckBox qqCheckBox;
    private CheckBox wxCheckBox;
    private CheckBox wbCheckBox;
    private CheckBox syncCheckBox;
    private CheckBox afterReadingCheckBox;
    private Button saveButton;
    private ShareSpftTalkDialog shareDialog;
    private String shareTitle;
    private String shareContent;
    private LinearLayout imageContainer;
    private ImageView itemDeleteImg;
    private MemberBean member;
    private CompanyBean company;
    private StoreBean store;
    private String storeSid;
    private String memberNames;
    /**
     * Sentinel for an immediate send. The right-away option restores it, the date picker replaces
     * it with a formatted time, and the build methods rewrite it to "0", which is the value
     * saveAdvertorial checks before prompting to share.
     */
    private String sendTime = "now_send";
    /**
     * Server paths of uploaded images, added only by the upload callback in onActivityResult. The
     * pick and photo buttons refuse once it holds three entries, and buildAdvertorialBean passes
     * it to StringUtil.join with a semicolon separator.
     */
    private List<String> imagePaths;
    /**
     * Channel codes collected by the four channel check boxes. checkInput requires at least one
     * entry when publishing or previewing, and buildAdvertorialBean passes them to StringUtil.join
     * with a comma separator as the soft type.
     */
    private List<String> shareTypes;
    private View imageLine;
    private FrameLayout videoPlayerLayout;
    private ImageView videoPlayerView;
    private ImageView deleteVideoImg;
    /**
     * Server URL of the uploaded video. While it is non-empty, the add-video button shows a hint
     * instead of opening the picker, and the delete button sets it back to empty.
     */
    private String videoUrl;
    /**
     * Poster path taken from the video upload reply when that reply contains a semicolon,
     * otherwise null; the library HTML puts it in the video tag's poster attribute.
     */
    private String videoPoster;
    /**
     * Local file path of the chosen video, used only to play the file back when its preview frame
     * is tapped.
     */
    private String videoPath;
    /**
     * Company details, from the first entry loaded in bindListeners or from a request 1201 reply
     * of the details screen. Null means none loaded, and the details button then behaves
     * differently for each role.
     */
    private AdvertorialBasicsBean companyBasics;
    /**
     * True when the member's rid is "1". Such members see the save button and the sync row, and
     * when sync is checked their publish goes through saveToLibrary first.
     */
    private boolean isAdminRole;
    /**
     * True when rid is "2". Together with the admin flag, it lets the details button open the
     * editable company details screen instead of the read-only preview.
     */
    private boolean isSecondRole;
    private LinearLayout titleLayout;
    private LinearLayout contentLayout;
    private RelativeLayout showDetailLayout;
    /**
     * Usernames of the executors. It starts as the current member's username, becomes a
     * comma-terminated list for all or chosen members, and must be non-empty for checkInput to
     * pass.
     */
    private String executeUsernames;
    /**
     * Author written into each bean. When it is empty, the build methods fill it from the member's
     * name or, if that is empty, the username; the member-name option clears it again.
     */
    private String author;
    /**
     * Cached members that have a non-empty username. Its size labels the all-members option, and
     * its usernames form the executor list when that option is chosen.
     */
    private List<MemberBean> allMembers;
    /**
     * Library entry the advertorial is based on, set by a library pick on request 1101 or by a
     * successful saveToLibrary. Its id becomes the bean's lid only when its type equals the
     * library type that saveToLibrary writes.
     */
    private AdvertorialLibraryBean libraryBean;
    private String currentTime;
    /**
     * Minute-precision pattern used to show the time the form was opened.
     */
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static SimpleDateFormat dateTimeFormatAlt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Set when the user taps the business card dialog's button, so that the next onResume runs
     * checkOpenBusinessCard again; each check clears it first.
     */
    private boolean needRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On first launch the screen closes before any layout is set or the member is read.
        if (MainApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }

        // 初始化
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_GONE_STYLE);
        setBodyLayout(R.layout.release_new_soft_layout);

        //返回监听
        ImageView backImg = findViewById(R.id.select_back_img);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        imagePaths = new ArrayList<>();
        company = PersonInfoManager.getInstance().getCompanyBean();
        // When the intent carries a store, its sid is used; otherwise only the sid is read from
        // preferences and store stays null.
        store = (StoreBean) getIntent().getSerializableExtra("store_bean");
        if (store == null) {
            storeSid = SystemPreferences.getString("selectBranchSid", "");
        } else {
            storeSid = store.getSid();
        }
        member = PersonInfoManager.getInstance().getMemberBean();
        shareTypes = new ArrayList<>();
        allMembers = new ArrayList<>();
        // The role flags must be set before findViews, because initBottomBar17, called from it,
        // reads isAdminRole to show or hide the save button and the sync row.
        isAdminRole = "1".equals(member.getRid());
        isSecondRole= "2".equals(member.getRid());

        // findViews must run before setupCheckViews and bindListeners, since both dereference the
        // view fields it assigns.
        findViews();

        setupCheckViews();
        bindListeners();


        // The window pans instead of resizing when the soft keyboard opens, so the focused field
        // is moved into view without a relayout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Sets the initial choices: release time is now, the current user is the executor, immediate
     * send is checked, and each option row gets its label, grey colour and fixed font size. It
     * ends by asking the server about the business card.
     */
    private void setupCheckViews() {
        Date date = new Date();
        currentTime = dateTimeFormat.format(date);
        //默认选中当前发布时间
        releaseTimeText.setText(currentTime);
        //默认指定本人
        executeUsernames = member.getUsername();
        nowSendCheckView.getCheckBoxEx().setChecked(true);
        nowSendCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
        nowSendCheckView.getCheckBoxEx().setPadding(5, 0, 0, 0);
        ViewUtil.setTextViewSize(this, nowSendCheckView.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);
        //设置发布人
        releasePersonText.setText(member.getName());
        //设置指定人
        memberNameCheckView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.release_new_soft_member_name));
        memberNameCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        memberNameCheckView.getCheckBoxEx().setChecked(false);
        ViewUtil.setTextViewSize(this, memberNameCheckView.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);
        //设置发布规则
        timeRuleCheckView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.release_new_soft_rule_date));
        timeRuleCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        ViewUtil.setTextViewSize(this, timeRuleCheckView.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);
        //设置发布规则
        rightAwayCheckView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.release_new_soft_right_away_date));
        rightAwayCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        ViewUtil.setTextViewSize(this, rightAwayCheckView.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);
        //设置参与全体成员
        List<MemberBean> memberBeans = MemberCache.getInstance().getAllMemberBeans();
        // Members with an empty username are left out, so the count on the all-members label
        // equals the number of usernames the all-members click collects; for example, 5 cached
        // members with one lacking a username show 4.
        for (MemberBean bean : memberBeans) {
            if (!TextUtils.isEmpty(bean.getUsername())) {
                allMembers.add(bean);
            }
        }
        joinAllCheckView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.release_new_soft_sum_joinmembers, allMembers.size()));
        joinAllCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        ViewUtil.setTextViewSize(this, joinAllCheckView.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);
        //设置参与本人
        onlyOneCheckView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.release_new_soft_only_one));
        onlyOneCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        ViewUtil.setTextViewSize(this, onlyOneCheckView.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);
        //设置参与部分成员
        sectionJoinCheckView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.release_new_soft_section_join));
        sectionJoinCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        ViewUtil.setTextViewSize(this, sectionJoinCheckView.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);

        checkOpenBusinessCard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only rechecks after the user has responded to the dialog. The flag is reset inside
        // checkOpenBusinessCard, so a later resume does not repeat the request.
        if(needRefresh){
            checkOpenBusinessCard();
        }

    }

    /**
     * Asks the server whether the member's personal business card is open and shows
     * OpenBusinessCardDialog only when it is not. The member field is reloaded if it is null, and
     * a failed request shows nothing.
     */
    private void checkOpenBusinessCard(){
        if(null == member) {
            member = PersonInfoManager.getInstance().getMemberBean();
        }
        // Cleared before the request, so one response to the dialog triggers at most one recheck.
        needRefresh=false;
        RequestNetModule.getInstance().baseRequest(RetrofitNetHttpRequest.getInstance().getRequest().getIsopenPersonal(member.getUsername()), SoftTalkActivity.this, true, new ICallBack() {
            private OpenCard openCard;
            @Override
            public void onSuccess(Object o) {
                handleOpenCard((OpenCard)o);
            }
            public void handleOpenCard(OpenCard openCard){
                this.openCard=openCard;
                //未开通才弹框提示
                if (!openCard.isIs_open()) {
                    // The dialog's click listener only sets needRefresh; the recheck itself
                    // happens on the next onResume.
                    new OpenBusinessCardDialog(SoftTalkActivity.this, member.getUsername(), openCard.isIs_open(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            needRefresh=true;
                        }
                    }).show();
                }

            }

            @Override
            public void onFail(@NotNull ApiException e) {

            }
        });
    }

    /**
     * Routes the option rows, media buttons, title button and layouts to onClick, wires the
     * channel and sync check boxes, and starts loading company details. It must run after
     * findViews has assigned these views.
     */
    private void bindListeners() {
        timeRuleCheckView.setOnClickListener(this);
        rightAwayCheckView.setOnClickListener(this);
        nowSendCheckView.setOnClickListener(this);
        memberNameCheckView.setOnClickListener(this);
        choiceLibraryText.setOnClickListener(this);
        pictureLayout.setOnClickListener(this);
        takePhotoLayout.setOnClickListener(this);
        addVideoLayout.setOnClickListener(this);
        videoPlayerLayout.setOnClickListener(this);
        deleteVideoImg.setOnClickListener(this);
        joinAllCheckView.setOnClickListener(this);
        sectionJoinCheckView.setOnClickListener(this);
        onlyOneCheckView.setOnClickListener(this);
        showDetailLayout.setOnClickListener(this);
        manualInputCheckView.setOnClickListener(this);
        writeTitleText.setOnClickListener(this);

        // PYQ and WX exclude each other. Checking either one clears the whole list first, so any
        // QQ or WB entry is dropped even though its box stays checked. For example, with QQ
        // checked the list is [QQ]; checking PYQ clears it, unchecks WX (whose listener removes
        // nothing), then adds PYQ, giving [PYQ].
        pyqCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    shareTypes.clear();
                    wxCheckBox.setChecked(false);
                    shareTypes.add("PYQ");
                } else {
                    shareTypes.remove("PYQ");
                }
            }
        });
        // QQ and WB only add or remove their own code and leave the other entries alone.
        qqCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    shareTypes.add("QQ");
                } else {
                    shareTypes.remove("QQ");
                }
            }
        });
        wxCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    shareTypes.clear();
                    pyqCheckBox.setChecked(false);
                    shareTypes.add("WX");
                } else {
                    shareTypes.remove("WX");
                }
            }
        });
        wbCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    shareTypes.add("WB");
                } else {
                    shareTypes.remove("WB");
                }
            }
        });

        // For every role, toggling sync shows or hides the save button, even though
        // initBottomBar17 hid it for non-admins.
        syncCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    saveButton.setVisibility(View.VISIBLE);
                } else {
                    saveButton.setVisibility(View.GONE);
                }
            }
        });


        //获取企业信息
        this.addHttpHandler(LogicHttpImpl.create(SoftTalkActivity.this).selectAdvertorialBasics(null, company.getCid(), false, new IInterFace.IGetAdvertorialBasicLisenter() {
            @Override
            public void getResult(List<AdvertorialBasicsBean> beans) {
                if (beans != null && beans.size() > 0) {
                    companyBasics = beans.get(0);
                }

            }
        }));
    }

    private TextView releasePersonText;
    private TextView writeTitleText;
    /**
     * Assigns every view field and attaches the listeners that need no form state. initBottomBar17
     * runs first, so saveButton exists before any listener touches it.
     */
    private void findViews() {
        initBottomBar17();

        releasePersonText = findViewById(R.id.soft_realease_person);
        releaseTimeText = findViewById(R.id.soft_realease_time);
        nowSendCheckView = findViewById(R.id.soft_checkview_one);
        memberNameCheckView = findViewById(R.id.soft_checkview_two);
        writeTitleText = findViewById(R.id.soft_write_title);
        timeRuleCheckView = findViewById(R.id.soft_checkview_three);
        rightAwayCheckView = findViewById(R.id.soft_checkview_four);

        titleLayout = findViewById(R.id.soft_title_layout);
        titleEdit = findViewById(R.id.soft_title);
        contentLayout = findViewById(R.id.soft_content_layout);
        contentEdit = findViewById(R.id.soft_input_content);
        choiceLibraryText = findViewById(R.id.choice_ku);

        manualInputCheckView = findViewById(R.id.soft_manual_input);
        manualInputCheckView.getTitleTextView().setText(R.string.release_new_soft_input);
        manualInputCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        ViewUtil.setTextViewSize(this, manualInputCheckView.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);

        grabText = findViewById(R.id.zhuaqu);
        // The grab label goes through onClick, while the textimageEdit label below opens the same
        // grab page through its own listener; both use request code 1201.
        grabText.setOnClickListener(this);
        pictureLayout = findViewById(R.id.soft_select_pictureimg_layout);
        takePhotoLayout = findViewById(R.id.soft_select_takephoto_layout);
        imageContainer = findViewById(R.id.Img_layout);//显示添加图片的容器
        addVideoLayout = findViewById(R.id.soft_add_vedio_layout);

        imageLine = findViewById(R.id.image_layout_line);
        videoPlayerLayout = findViewById(R.id.video_palyer_layout);
        videoPlayerView = findViewById(R.id.video_player_view);
        deleteVideoImg = findViewById(R.id.vedio_delete_img);
        //抓取
        TextView textimageEdit=findViewById(R.id.textimageEdit);
        textimageEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewBean webViewBean = new WebViewBean();
                webViewBean.setUrl("https://weixin.sogou.com/");
                webViewBean.setType(WebViewBean.ZHUAQU_HTML);
                Intent intent = new Intent(SoftTalkActivity.this, WebViewActivity.class);
                intent.putExtra("webViewbean", webViewBean);
                try {
                    // Request 1201 is shared with the company details screen. onActivityResult
                    // tells the two apart by whether the reply has the advertorial_basics_bean
                    // extra.
                    SoftTalkActivity.this.startActivityForResult(intent, 1201);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //全屏编辑
        TextView fullscreen=findViewById(com.zenralia.phone.R.id.fullscreen);
        fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a full-screen editor with the current content; its request 1567 reply
                // writes the edited text back into contentEdit and moves the cursor to the end.
                Intent intent = new Intent(SoftTalkActivity.this, FullScreenEditSoftActivity.class);
                String ss=contentEdit.getText().toString();
                intent.putExtra("textstring",ss);
                startActivityForResult(intent, 1567);
            }
        });

        //分享类型
        pyqCheckBox = findViewById(R.id.checkbox1);
        wxCheckBox = findViewById(R.id.checkbox2);
        qqCheckBox = findViewById(R.id.checkbox3);
        wbCheckBox = findViewById(R.id.checkbox4);
        syncCheckBox = findViewById(R.id.checkbox5);
        afterReadingCheckBox = findViewById(R.id.after_reading_checkbox);
        // Sync starts checked. The listener that toggles saveButton is attached later in
        // bindListeners, so this default does not change the save button's visibility.
        syncCheckBox.setChecked(true);//默认同步

        //执行人
        joinAllCheckView = findViewById(R.id.soft_checkview_eight);
        onlyOneCheckView = findViewById(R.id.soft_checkview_nine);
        sectionJoinCheckView = findViewById(R.id.soft_checkview_ten);

        //显示设置详情
        showDetailLayout = findViewById(R.id.soft_show_detail_layout);
    }

    // 已选择的图片添加到该列表
    public void refreshImages() {
        // Rebuilds every item from scratch, so each delete listener captures an index that matches
        // the list at that moment. For example, with [a, b, c], deleting b at index 1 leaves [a,
        // c], and the rebuild gives c index 1. The divider and container are hidden only when
        // there are no images and videoUrl is null.
        imageContainer.removeAllViews();
        for (int i = 0; i < imagePaths.size(); i++) {
            View item = ImageItemInflater.inflateImageItem(imageContainer);
            bindImageItem(item, imagePaths.get(i), i);
        }
        if (imagePaths.size() == 0 && videoUrl == null) {
            imageLine.setVisibility(View.GONE);
            imageContainer.setVisibility(View.GONE);
        } else {
            imageLine.setVisibility(View.VISIBLE);
            imageContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wires the item's delete button to remove the path at position and rebuild the list, then
     * loads the image into the item through xUtils.
     */
    private void bindImageItem(View item, String path, final int position) {

        ImageView imageView = item.findViewById(R.id.show_img_item);
        itemDeleteImg = item.findViewById(R.id.soft_delete_img);
        itemDeleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagePaths.remove(position);
                refreshImages();
            }
        });
        x.image().bind(imageView, path);

    }

    public static class ImageItemInflater {

        public static View inflateImageItem(ViewGroup container) {
            // The item is inflated without a parent, so its root layout attributes are not
            // applied; it is then added to the container with that container's default layout
            // params and returned for binding.
            ViewGroup item = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.soft_realease_show_img_item, null);
            item.setBackgroundDrawable(ResourceUtil.getDrawableById(R.drawable.wc_listview_item_selector));
            container.addView(item);
            return item;
        }
    }

    /**
     * Builds the custom bottom bar, with preview, cancel, confirm and save all routed to onClick.
     * Save and the sync row are shown only for the admin role, and cancel is always hidden.
     */
    private void initBottomBar17() {
        View bottomView = getLayoutInflater().inflate(R.layout.soft_bottom_layout, null);
        Button previewBtn = bottomView.findViewById(R.id.soft_realease_preview);
        Button cancelBtn = bottomView.findViewById(R.id.soft_realease_cancle);
        Button confirmBtn = bottomView.findViewById(R.id.soft_realease_confirm);
        saveButton = bottomView.findViewById(R.id.soft_realease_save);
        previewBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        if (isAdminRole) {
            saveButton.setVisibility(View.VISIBLE);
            findViewById(R.id.tongbu_layout).setVisibility(View.VISIBLE);
        } else {
            saveButton.setVisibility(View.GONE);
            findViewById(R.id.tongbu_layout).setVisibility(View.GONE);
        }
        cancelBtn.setVisibility(View.GONE);
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(bottomView);
        getBottomBar().show();
    }

    /**
     * Dispatches on the view id. Paired or grouped rows act as radio groups: the tapped row is
     * checked and coloured orange while the others are unchecked and grey. Preview, confirm and
     * save call checkInput before doing anything else.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        int resId = v.getId();
        switch (resId) {
            case R.id.soft_checkview_one:
                nowSendCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                nowSendCheckView.getCheckBoxEx().setChecked(true);
                memberNameCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                memberNameCheckView.getCheckBoxEx().setChecked(false);
                break;
            case R.id.soft_checkview_two:
                memberNameCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                memberNameCheckView.getCheckBoxEx().setChecked(true);
                nowSendCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                nowSendCheckView.getCheckBoxEx().setChecked(false);
                // Clearing author makes the next build fill it from the current member again.
                author = "";
                break;
            case R.id.soft_checkview_three://有效期
                timeRuleCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                timeRuleCheckView.getCheckBoxEx().setChecked(true);
                rightAwayCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                rightAwayCheckView.getCheckBoxEx().setChecked(false);
                //时间选择器
                PickerDataSet dateTimeSet = new PickerDataSet();
                Date date = new Date();
                dateTimeSet.setYear(DateUtil.getYearOfNow(date));
                // The picker is seeded with one less than DateUtil's month, and the callback adds
                // one back before formatting; for example, a picker month of 2 is formatted as
                // month 3.
                dateTimeSet.setMonth(DateUtil.getMonthOfNow(date) - 1);
                dateTimeSet.setDay(DateUtil.getDayOfMonth(date));
                dateTimeSet.setHour(DateUtil.getHourOfDay(date));
                dateTimeSet.setMinute(DateUtil.getMinuteOfDay(date));
                dateTimeSet.setTimeVisible(true);

                LunarCalendarPickerDialog dialog = new LunarCalendarPickerDialog(SoftTalkActivity.this,
                        0, new LunarCalendarPickerDialog.OnDateTimeSetListener() {
                    @Override
                    public void onDateTimeSet(LunarCalendarPicker picker, TimePicker timePicker, PickerDataSet date) {
                        int year = date.getYear();
                        int month = date.getMonth();
                        int day = date.getDay();
                        int hour = date.getHour();
                        int minute = date.getMinute();

                        boolean currentTimeEarlier;
                        // sendTime is stored before the check, so a past time stays selected after
                        // the error toast. The build methods repeat the same check and return null
                        // for it.
                        SoftTalkActivity.this.sendTime = formatExecuteTime(year, month + 1, day, hour, minute);

                        // The time counts as valid when DateUtil reports a non-negative minute
                        // difference from the current minute to it. Both sides use the yyyy-MM-dd
                        // HH:mm pattern, so the value from formatExecuteTime must parse with that
                        // pattern.
                        currentTimeEarlier = DateUtil.getMinutesBetweenTwoDate(DateUtil.getString(new Date(), "yyyy-MM-dd HH:mm"),
                                SoftTalkActivity.this.sendTime, "yyyy-MM-dd HH:mm") >= 0;

                        if (!currentTimeEarlier) {
                            SoftTalkActivity.this.showToast(ResourceUtil.getStringById(R.string.term_of_validity_times_error), false);
                        } else {
                            SoftTalkActivity.this.timeRuleCheckView.getTitleTextView().setText(SoftTalkActivity.this.sendTime);
                            SoftTalkActivity.this.timeRuleCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                        }
                    }
                }, dateTimeSet, Calendar.DATE);
                dialog.setOrangeTheme(true);
                dialog.show();
                break;
            case R.id.soft_checkview_four:
                rightAwayCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                rightAwayCheckView.getCheckBoxEx().setChecked(true);
                timeRuleCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                timeRuleCheckView.getCheckBoxEx().setChecked(false);
                // Restores the rule label and the immediate-send sentinel, discarding any picked
                // time.
                timeRuleCheckView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.release_new_soft_rule_date));
                sendTime = "now_send";
                break;
            case R.id.soft_write_title:
                // The title screen replies on request 1111 with a chosen title.
                NavigateUtil.startWriteAdvertorialTitleFragmentActivity(this, 1111);
                break;
            case R.id.choice_ku://选择稿库
                // Both edit areas become visible before the library screen opens; its request 1101
                // reply fills them from the chosen entry.
                contentLayout.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.VISIBLE);
                NavigateUtil.startAdvertorialLibsActivity(this, 1101);
                break;
            case R.id.soft_manual_input://手动输入
                contentEdit.requestFocus();
                break;
            case R.id.zhuaqu://抓取,跳转到浏览器选择抓取
                WebViewBean webViewBean = new WebViewBean();
                webViewBean.setUrl("https://weixin.sogou.com/");
                webViewBean.setType(WebViewBean.ZHUAQU_HTML);
                Intent intent11 = new Intent(SoftTalkActivity.this, WebViewActivity.class);
                intent11.putExtra("webViewbean", webViewBean);
                try {
                    startActivityForResult(intent11, 1201);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.soft_select_pictureimg_layout: {//选择图片
                // The limit is three images. The count is checked before picking, so a fourth
                // attempt only shows a hint.
                if (imagePaths.size() >= 3) {
                    showToast(ResourceUtil.getStringById(R.string.add_max_three_pictrue_hint), false);
                } else {
                    ChoiceImageUtil.getInstance().takePickture(this);
                }
            }
            break;
            case R.id.soft_select_takephoto_layout://拍照
            {
                if (imagePaths.size() >= 3) {
                    showToast(ResourceUtil.getStringById(R.string.add_max_three_pictrue_hint), false);
                } else {
                    ChoiceImageUtil.getInstance().takePhoto(this);
                }
            }
            break;
            case R.id.soft_add_vedio_layout://选择视频
                // Only one video is allowed: the picker opens only while videoUrl is empty, and
                // the chosen file comes back on request 2001.
                if (TextUtils.isEmpty(videoUrl)) {
                    intent = new Intent(this, SingleFragmentActivity.class);
                    intent.putExtra("fragment_key", VideoFragment.class.getName());
                    intent.putExtra("activity_title_key", "选择视频");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isChoice", true);
                    intent.putExtras(bundle);
                    try {
                        startActivityForResult(intent, 2001);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast(ResourceUtil.getStringById(R.string.soft_text_add_vedio_hint), false);
                }

                break;
            case R.id.video_palyer_layout: {
                // Playback uses the local file path, so it works only after a video has been
                // picked in this session.
                if (!TextUtils.isEmpty(videoPath))
                    NavigateUtil.startPlayVideoActivity(this, videoPath);
            }
            break;
            case R.id.vedio_delete_img:
                // Clearing the URL makes the add-video button usable again and drops the video
                // from later builds and library HTML.
                videoUrl = "";
                ViewUtil.hide(videoPlayerLayout);
                break;
            case R.id.soft_checkview_eight://全体成员
                joinAllCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                joinAllCheckView.getCheckBoxEx().setChecked(true);
                onlyOneCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                onlyOneCheckView.getCheckBoxEx().setChecked(false);
                sectionJoinCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                sectionJoinCheckView.getCheckBoxEx().setChecked(false);
                // Builds a comma-terminated username list; for example, members u1 and u2 give
                // "u1,u2,".
                StringBuffer sb = new StringBuffer();
                for (MemberBean bean : allMembers) {
                    if (!TextUtils.isEmpty(bean.getUsername())) {
                        sb.append(bean.getUsername());
                        sb.append(",");
                    }
                }
                executeUsernames = sb.toString();
                break;
            case R.id.soft_checkview_nine://仅本人
                onlyOneCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                onlyOneCheckView.getCheckBoxEx().setChecked(true);
                joinAllCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                joinAllCheckView.getCheckBoxEx().setChecked(false);
                sectionJoinCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                sectionJoinCheckView.getCheckBoxEx().setChecked(false);
                sectionJoinCheckView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.release_new_soft_section_join));
                // The executor becomes the current user alone, and the partial-members label is
                // reset.
                executeUsernames = member.getUsername();
                sectionJoinCheckView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.release_new_soft_section_join));
                break;
            case R.id.soft_checkview_ten://部分成员
                sectionJoinCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                sectionJoinCheckView.getCheckBoxEx().setChecked(true);
                joinAllCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                joinAllCheckView.getCheckBoxEx().setChecked(false);
                onlyOneCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                onlyOneCheckView.getCheckBoxEx().setChecked(false);
                //选择部分成员
                NavigateUtil.startMultiChoiceMembersListActivity(this, store.getSid(), 1120);
                break;
            case R.id.soft_realease_preview://预览
                // The preview runs the same validation as a publish, including the share-type
                // check, and builds the bean with preview escaping. The store is wrapped in a
                // one-item list, and the bean is passed as JSON to a web page for display. No
                // insert request is made here.
                if (!checkInput(false)) {
                    return;
                }
                //检查数据是否正确
                AdvertorialBean bean = buildAdvertorialBean(true);
                if (bean == null) {
                    return;
                }

                List<StoreBean> beans = new ArrayList<>();
                beans.add(store);
                bean.setStorename(store.getName());
                bean.setStores(beans);
                bean.setCompanyname(company.getName());
                String strs = JsonBuilder.objectToJson(bean).toString();
                WebViewBean webBean = new WebViewBean();
                webBean.setUrl("https://www.softtalk.example/WorkCircleServer/advertorial/advtrltest.html");
                webBean.setContentJson(strs);
                webBean.setType(WebViewBean.SHOW_WEBPAGE);
                webBean.setTopBarString(ResourceUtil.getStringById(R.string.preview));
                NavigateUtil.startWebViewForHtml(this, webBean);

                break;

            case R.id.soft_realease_cancle://取消
                finish();
                break;
            case R.id.soft_realease_confirm: {//确定发布
                if (!checkInput(false)) {
                    return;
                }
                // With sync on, an admin's publish goes through saveToLibrary. That method inserts
                // the library entry first and builds and inserts the advertorial only after the
                // insert succeeds, so the advertorial can carry the new entry's id.
                if (isAdminRole && syncCheckBox.isChecked()) {
                    //先保存到稿库再发布
                    saveToLibrary();
                    return;
                }
                AdvertorialBean advertorialBean = buildAdvertorialBean(false);
                if (advertorialBean == null) {
                    return;
                }
                saveAdvertorial(advertorialBean);
            }
            break;
            case R.id.soft_realease_save: {//保存到稿库
                // Saves to the library only, so no share type is required. It uses the same HTML
                // assembly and escaping as saveToLibrary, and on success it posts event 505 and
                // closes without publishing.
                if (!checkInput(true)) {
                    return;
                }
                String contents = "";
                String allDecients = "";
                if (imagePaths != null) {
                    for (String pic : imagePaths) {
                        contents += "<img src=\'\'" + pic + "\'\' class=\'\'cimg" + "\'\' />";
                        contents += "<br>";
                    }
                }

                if (!TextUtils.isEmpty(videoUrl)) {
                    contents += "<video  class=\'\'video" + "\'\' controls=\'\'controls" + "\'\' " + "src=\'\'" + videoUrl + "\'\' poster=\'\'" + videoPoster + "\'\'/>";
                    contents += "<br>";
                }
                contents += contentEdit.getText().toString();
                contents = contents.replaceAll("\r\n", "<br>");
                contents = contents.replaceAll("\n", "<br>");
                contents = contents.replaceAll("'", "\\\\'");
                contents = contents.replaceAll("\"", "\\\\\"");
                allDecients = contents;
                addHttpHandler(LogicHttpImpl.create(SoftTalkActivity.this).insertAdvertorialLibrary("企业软文", "企业软文", allDecients, titleEdit.getText().toString().replaceAll("\n", ""), PersonInfoManager.getInstance().getCompanyBean().getCid(), storeSid, true, new IInterFace.IAdvertorialLibraryLisenter() {
                    @Override
                    public void getResult(List<AdvertorialLibraryBean> beans) {
                        if (beans != null && beans.size() > 0) {
                            showToast("软文保存成功", false);
                            EventBus.getDefault().post(new EventBusBean(505));
                            SoftTalkActivity.this.finish();
                        } else {
                            showToast("软文保存失败", false);
                        }
                    }
                }));
            }
            break;
            case R.id.soft_show_detail_layout: {//显示企业信息
                // Role 1 or 2 may open the details screen, passing null when nothing is loaded,
                // and the reply comes back on request 1201. Other roles can only preview loaded
                // details, or get a toast when there are none.
                if (isAdminRole || isSecondRole) {
                    if (companyBasics == null) {
                        NavigateUtil.startShowCompanyAdvertisingDetaiActivity(SoftTalkActivity.this, null, 1201);
                    } else {
                        NavigateUtil.startShowCompanyAdvertisingDetaiActivity(SoftTalkActivity.this, companyBasics, 1201);
                    }
                } else {
                    if (companyBasics == null) {
                        showToast("BOSS暂未设置企业信息！", false);
                    } else {
                        NavigateUtil.startPreviewDetailActivity(this, companyBasics);
                    }

                }

                break;
            }
        }
    }

    /**
     * Assembles library HTML in order: one img tag per image path, then one video tag if a video
     * URL is set, each followed by a line-break tag, then the typed text. The src and class values
     * are wrapped in doubled single quotes, and the later escaping turns each of those quotes into
     * a backslash plus a single quote. On success the first returned entry becomes libraryBean,
     * and the advertorial is built and inserted.
     */
    private void saveToLibrary() {
        String contents = "";
        String allDecients = "";
        if (imagePaths != null) {
            for (String pic : imagePaths) {
                contents += "<img src=\'\'" + pic + "\'\' class=\'\'cimg" + "\'\' />";
                contents += "<br>";
            }
        }

        if (!TextUtils.isEmpty(videoUrl)) {
            contents += "<video  class=\'\'video" + "\'\' controls=\'\'controls" + "\'\' " + "src=\'\'" + videoUrl + "\'\' poster=\'\'" + videoPoster + "\'\'/>";
            contents += "<br>";
        }
        contents += contentEdit.getText().toString();
        // CR LF pairs are replaced before bare LF, so a Windows line break becomes one line-break
        // tag instead of a leftover carriage return followed by a tag.
        contents = contents.replaceAll("\r\n", "<br>");
        contents = contents.replaceAll("\n", "<br>");
        // In the replacement string the doubled backslash yields one literal backslash, so it's
        // becomes it\'s and a double quote becomes a backslash followed by that quote.
        contents = contents.replaceAll("'", "\\\\'");
        contents = contents.replaceAll("\"", "\\\\\"");
        allDecients = contents;
        addHttpHandler(LogicHttpImpl.create(SoftTalkActivity.this).insertAdvertorialLibrary("企业软文", "企业软文", allDecients, titleEdit.getText().toString().replaceAll("\n", ""), PersonInfoManager.getInstance().getCompanyBean().getCid(), storeSid, true, new IInterFace.IAdvertorialLibraryLisenter() {
            @Override
            public void getResult(List<AdvertorialLibraryBean> beans) {
                if (beans != null && beans.size() > 0) {
                    showToast("软文保存成功", false);
                    EventBus.getDefault().post(new EventBusBean(505));
                    // Kept so that buildAdvertorialBean links the advertorial to this new library
                    // entry through its lid.
                    libraryBean = beans.get(0);
                    //保存软文
                    AdvertorialBean advertorialBean = buildAdvertorialBean(false);
                    if (advertorialBean == null) {
                        return;
                    }
                    saveAdvertorial(advertorialBean);
                } else {
                    showToast("软文保存失败", false);
                }
            }
        }));
    }


    /**
     * Lets the user pick a channel for a grabbed article. The dialog is built only once, and its
     * listener reads the title and content stored by the latest call.
     */
    private void showShareDialog(final String title, final String content) {
        shareTitle = title;
        shareContent = content;
        // Created once per activity and reused; onDestroy dismisses it and drops the reference.
        if (shareDialog == null) {
            shareDialog = new ShareSpftTalkDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdvertorialBean advertorialBean = null;
                    int resId = view.getId();

                    // Each of the four options maps to a channel code and a fire flag: the two
                    // plain options set isfire to 0 and the two after-reading options set it to 1.
                    // Any other id builds nothing and only dismisses the dialog.
                    switch (resId) {
                        case R.id.item_share_timeline:
                            advertorialBean = buildShareBean(shareTitle, shareContent, "PYQ");
                            if (advertorialBean != null) {
                                advertorialBean.setIsfire("0");
                            }
                            break;
                        case R.id.item_share_wechat:
                            advertorialBean = buildShareBean(shareTitle, shareContent, "WX");
                            if (advertorialBean != null) {
                                advertorialBean.setIsfire("0");
                            }
                            break;
                        case R.id.item_share_timeline_after_reading:
                            advertorialBean = buildShareBean(shareTitle, shareContent, "PYQ");
                            if (advertorialBean != null) {
                                advertorialBean.setIsfire("1");
                            }
                            break;
                        case R.id.item_share_wechat_after_reading:
                            advertorialBean = buildShareBean(shareTitle, shareContent, "WX");
                            if (advertorialBean != null) {
                                advertorialBean.setIsfire("1");
                            }
                            break;
                    }

                    // A null bean, from an unmatched id or a past send time, skips the insert; the
                    // dialog is dismissed either way.
                    if (advertorialBean != null) {
                        saveAdvertorial(advertorialBean);
                    }
                    shareDialog.dismiss();
                }
            });
        }
        shareDialog.show();
    }

    /**
     * Records an execution with status 0, copying ids, usernames, soft type and fire flag from the
     * bean. Only if the server accepts that record is the article shared through shareRedBag,
     * where shareType 0 uses the timeline method and 1 the chat method.
     */
    private void shareAdvertorialWithType(AdvertorialBean bean, final int shareType) {
        AdvertorialExecuteBean advertorialExecuteBean = new AdvertorialExecuteBean();
        advertorialExecuteBean.setCid(bean.getCid());
        advertorialExecuteBean.setSid(bean.getSid());
        advertorialExecuteBean.setSoftid(bean.getSoftid());
        advertorialExecuteBean.setUsername(bean.getUsername());
        advertorialExecuteBean.setStatus("0");
        advertorialExecuteBean.setSofttype(bean.getSofttype());
        advertorialExecuteBean.setIsfire(bean.getIsfire());

        //先提交执行记录，成功后才分享
        final AdvertorialBean finalBean = bean;
        addHttpHandler(LogicHttpImpl.create(SoftTalkActivity.this)
                .updateAdvertorialExecute(advertorialExecuteBean, true, new IInterFace.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean ok) {
                        if (ok) {
                            //移除html标签
                            String tempContent = finalBean.getContent();
                            String regEx_html = "<[^>]+>";
                            Pattern pattern = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
                            Matcher matcher = pattern.matcher(tempContent);
                            // Tags are removed with a case-insensitive pattern, and the text is
                            // then cut to at most 50 characters for the share description; for
                            // example, a 120-character body keeps its first 50.
                            tempContent = matcher.replaceAll("").replaceAll("<br>", "\n");

                            if (tempContent.length() > 50) {
                                tempContent = tempContent.substring(0, 50);
                            }
                            // The share image is the first of the semicolon-joined picture URLs,
                            // so a.jpg;b.jpg gives a.jpg; it is empty when there are no pictures.
                            shareRedBag(finalBean.getTitle(), tempContent, finalBean.getPage(), shareType,
                                    TextUtils.isEmpty(finalBean.getPictureurl()) ? "" : finalBean.getPictureurl().split(";")[0]);
                        } else {
                            Toast.makeText(SoftTalkActivity.this, ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), Toast.LENGTH_LONG).show();
                        }
                    }
                }));
    }

    /**
     * Picks the share call by shareType: 0 is shareRedBagWechatTimeline, 1 is shareRedBagWechat
     * and 2 is shareRedBagQZone. Any other value shares nothing and shows no toast. A success
     * toasts and closes the screen, while a failure toasts and leaves it open.
     */
    private void shareRedBag(String title, String text, String url, final int shareType, String imageUrl) {
        if (shareType == 0) {
            ShareUtils.getInstance().shareRedBagWechatTimeline(SoftTalkActivity.this, title, text, url, imageUrl, new ShareResultLisenter() {
                @Override
                public void getResult(boolean success) {
                    if (success) {
                        Toast.makeText(SoftTalkActivity.this, ResourceUtil.getStringById(R.string.share_success), Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(SoftTalkActivity.this, ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else if (shareType == 1) {
            ShareUtils.getInstance().shareRedBagWechat(SoftTalkActivity.this, title, text, url, imageUrl, new ShareResultLisenter() {
                @Override
                public void getResult(boolean success) {
                    if (success) {
                        Toast.makeText(SoftTalkActivity.this, ResourceUtil.getStringById(R.string.share_success), Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(SoftTalkActivity.this, ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else if (shareType == 2) {
            ShareUtils.getInstance().shareRedBagQZone(SoftTalkActivity.this, title, text, url, imageUrl, new ShareResultLisenter() {
                @Override
                public void getResult(boolean success) {
                    if (success) {
                        Toast.makeText(SoftTalkActivity.this, ResourceUtil.getStringById(R.string.share_success), Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(SoftTalkActivity.this, ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Checks the fields in a fixed order and toasts only the first problem: send time, title,
     * content, executors, then at least one share type unless the call is for a library-only save.
     * For example, with both title and content empty, only the title hint appears.
     */
    private boolean checkInput(boolean isAddToLibrary) {
        if (TextUtils.isEmpty(sendTime)) {
            showToast(ResourceUtil.getStringById(R.string.please_choose_release_time), false);
            return false;
        }

        if (TextUtils.isEmpty(titleEdit.getText().toString())) {
            showToast(ResourceUtil.getStringById(R.string.please_input_title), false);
            return false;
        }

        if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            showToast(ResourceUtil.getStringById(R.string.please_inout_content), false);
            return false;
        }

        if (TextUtils.isEmpty(executeUsernames)) {
            showToast(ResourceUtil.getStringById(R.string.please_chioce_release_employee), false);
            return false;
        }

        if (!isAddToLibrary) {
            if (shareTypes == null || shareTypes.size() == 0) {
                showToast(ResourceUtil.getStringById(R.string.please_choose_release_type), false);
                return false;
            }
        }

        return true;
    }

    /**
     * Returns null after a toast when a picked send time fails the time check; otherwise it
     * normalises immediate send to "0" and copies the form state into a new bean. isPreview only
     * changes how double quotes are escaped: say "hi" becomes say \'hi\' for a preview and say
     * \"hi\" for a publish.
     */
    private AdvertorialBean buildAdvertorialBean(boolean isPreview) {
        //验证时间
        boolean currentTimeEarlier = true;
        // Once sendTime has been rewritten to "0", later builds take this branch again, so both
        // the sentinel and "0" mean an immediate send.
        if (sendTime.equals("now_send") || sendTime.equals("0")) {
            sendTime = "0";
        } else {
            currentTimeEarlier = DateUtil.getMinutesBetweenTwoDate(DateUtil.getString(new Date(), "yyyy-MM-dd HH:mm"),
                    sendTime, "yyyy-MM-dd HH:mm") >= 0;

            if (!currentTimeEarlier) {
                showToast(ResourceUtil.getStringById(R.string.term_of_validity_times_error), false);
                return null;
            }
        }

        //设置发布人,优先显示 name ,如果没有再显示用户名
        if (TextUtils.isEmpty(author)) {
            // Reads the member again into a local that shadows the field.
            MemberBean member = PersonInfoManager.getInstance().getMemberBean();
            if (!TextUtils.isEmpty(member.getName())) {
                author = member.getName();
            } else {
                author = member.getUsername();
            }
        }

        AdvertorialBean bean = new AdvertorialBean();
        bean.setCid(company.getCid());
        bean.setSid(store.getSid());
        bean.setAuthor(author);
        bean.setActivitime(sendTime);
        bean.setPictureurl(StringUtil.join(";", imagePaths));
        bean.setVideourl(videoUrl);
        // The advertorial is linked to its library entry only for entries of the library type that
        // saveToLibrary writes.
        if (libraryBean != null && libraryBean.getTypes().equals("企业软文")) {
            bean.setLid(libraryBean.getId());
        }
        bean.setTitle(titleEdit.getText().toString().replaceAll("\n", ""));
        String content = contentEdit.getText().toString();
        content = content.replaceAll("\r\n", "<br>");
        content = content.replaceAll("\n", "<br>");
        content = content.replaceAll("'", "\\\\'");
        if (isPreview) {
            content = content.replaceAll("\"", "\\\\'");
        } else {
            content = content.replaceAll("\"", "\\\\\"");
        }
        bean.setContent(content);
        bean.setSofttype(StringUtil.join(",", shareTypes));
        bean.setUsername(executeUsernames);
        bean.setStorename(store.getName());
        bean.setCompanyname(company.getName());
        // execute is the current member's username; saveAdvertorial compares the returned bean's
        // execute with it to decide whether to share.
        bean.setExecute(member.getUsername());
        bean.setExecute(member.getUsername());
        // The after-reading box maps to isfire 1, otherwise 0.
        bean.setIsfire(afterReadingCheckBox.isChecked() ? "1" : "0");
        return bean;
    }

    /**
     * Builds a bean from grabbed title and content with the same send-time check and author rule
     * as buildAdvertorialBean. Here the content only has its line breaks converted and its quotes
     * are not escaped, the soft type is the single channel given, and isfire is left for the
     * caller to set.
     */
    private AdvertorialBean buildShareBean(String title, String content, String shareType) {
        //验证时间
        boolean currentTimeEarlier = true;
        if (sendTime.equals("now_send") || sendTime.equals("0")) {
            sendTime = "0";
        } else {
            currentTimeEarlier = DateUtil.getMinutesBetweenTwoDate(DateUtil.getString(new Date(), "yyyy-MM-dd HH:mm"),
                    sendTime, "yyyy-MM-dd HH:mm") >= 0;

            if (!currentTimeEarlier) {
                showToast(ResourceUtil.getStringById(R.string.term_of_validity_times_error), false);
                return null;
            }
        }

        //设置发布人,优先显示 name ,如果没有再显示用户名
        if (TextUtils.isEmpty(author)) {
            MemberBean member = PersonInfoManager.getInstance().getMemberBean();
            if (!TextUtils.isEmpty(member.getName())) {
                author = member.getName();
            } else {
                author = member.getUsername();
            }
        }

        AdvertorialBean bean = new AdvertorialBean();
        bean.setCid(company.getCid());
        bean.setSid(store.getSid());
        bean.setAuthor(author);
        bean.setActivitime(sendTime);
        bean.setPictureurl(StringUtil.join(";", imagePaths));
        bean.setVideourl(videoUrl);
        if (libraryBean != null && libraryBean.getTypes().equals("企业软文")) {
            bean.setLid(libraryBean.getId());
        }
        bean.setTitle(title.replaceAll("\n", ""));
        content = content.replaceAll("\r\n", "<br>");
        content = content.replaceAll("\n", "<br>");
        bean.setContent(content);
        bean.setSofttype(shareType);
        bean.setUsername(executeUsernames);
        bean.setStorename(store.getName());
        bean.setCompanyname(company.getName());
        bean.setExecute(member.getUsername());
        bean.setExecute(member.getUsername());
        return bean;
    }

    /**
     * Inserts the advertorial; on success it posts EventBusBean events 225, 226 and 505 on the
     * default EventBus. A failed insert shows a toast and keeps the form open.
     */
    private void saveAdvertorial(AdvertorialBean bean) {
        addHttpHandler(LogicHttpImpl.create(SoftTalkActivity.this)
                .insertAdvertorial(bean, true, new IInterFace.IOkOrFailuresLisenter() {
                    @Override
                    public void getResult(AdvertorialBean advertorialBean, boolean ok) {
                        if (ok) {
                            showToast(ResourceUtil.getStringById(R.string.add_success), false);
                            EventBus.getDefault().post(new EventBusBean(225));
                            EventBus.getDefault().post(new EventBusBean(226));
                            EventBus.getDefault().post(new EventBusBean(505));
                            if (advertorialBean != null) {
                                //立即发送  本人发出  弹框是否同步分享
                                if(!TextUtils.isEmpty(sendTime)&&!TextUtils.isEmpty(advertorialBean.getExecute())&&"0".equals(sendTime)&&member.getUsername().equals(advertorialBean.getExecute())){
                                    showSendSuccessDialog(advertorialBean);
                                }else{
                                    finish();
                                }
                            } else {
                                finish();
                            }

                        } else {
                            showToast(ResourceUtil.getStringById(R.string.insert_faile), false);
                        }
                    }
                }));
    }

    /**
     * Configures a dialog anchored to the bottom at nine tenths of the screen width with an
     * 80-unit bottom margin, and labels its title and buttons; for example, a 1080-pixel-wide
     * screen gives a 972-pixel layout. It then starts sharing directly from the bean's soft type.
     */
    private void showSendSuccessDialog(final AdvertorialBean bean) {
        final Dialog dialog = new Dialog(this, R.style.MapShowDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.favorable_now_send_view_layout);
        LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(MainApplication.getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(MainApplication.getContext(), 80));
        layout.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView rightButton = (TextView) dialog.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
        View thirdLine = dialog.findViewById(R.id.third_line);
        TextView thirdButton = (TextView) dialog.findViewById(R.id.bottom_third_btn);
        View twoLine = dialog.findViewById(com.zenralia.phone.R.id.sencond_line);
        TextView middleButton = (TextView) dialog.findViewById(R.id.bottom_middle_btn);
        View oneLine = dialog.findViewById(com.zenralia.phone.R.id.first_line);
        TextView leftButton = (TextView) dialog.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        SingleCheckView sync4Button = (SingleCheckView) dialog.findViewById(R.id.chanles4);
        SingleCheckView sync3Button = (SingleCheckView) dialog.findViewById(R.id.chanles3);
        SingleCheckView sync2Button = (SingleCheckView) dialog.findViewById(R.id.chanles2);
        SingleCheckView sync1Button = (SingleCheckView) dialog.findViewById(R.id.chanles1);
        TextView content = (TextView) dialog.findViewById(com.zenralia.phone.R.id.content);
        TextView title = dialog.findViewById(com.zenralia.phone.R.id.title);

        title.setText("发布软文拓客。");
        leftButton.setText(ResourceUtil.getStringById(com.zenralia.phone.R.string.cancel));
        middleButton.setText(ResourceUtil.getStringById(R.string.send_pengyouquan));
        thirdButton.setText(ResourceUtil.getStringById(R.string.send_weixin));

        rightButton.setVisibility(View.GONE);
        rightButton.setText(ResourceUtil.getStringById(R.string.release_new_soft_qzone));

        if (!TextUtils.isEmpty(bean.getTitle()))
            content.setText(ResourceUtil.getStringById(R.string.book_name, bean.getTitle()));

        // A soft type containing PYQ is narrowed to PYQ and shared as type 0, and any other
        // non-empty value becomes WX and is shared as type 1, so "QQ,WB" becomes WX. An empty soft
        // type shares nothing.
        if (!TextUtils.isEmpty(bean.getSofttype())) {
            if (bean.getSofttype().contains("PYQ")) {
                bean.setSofttype("PYQ");
                shareAdvertorialWithType(bean, 0);
            } else {
                bean.setSofttype("WX");
                shareAdvertorialWithType(bean, 1);
            }
        }
    }

    /**
     * Pads month, day, hour and minute below 10 with the zero string resource, then fills the
     * collective_execute_time_format resource with the year and the padded parts. The month must
     * already be one-based; for example, month 3 and minute 5 get the prefix, while minute 30 does
     * not.
     */
    private String formatExecuteTime(int year, int month, int day, int hour, int minute) {
        StringBuffer dateTimeString = new StringBuffer();
        if (month < 10) {
            dateTimeString.append(ResourceUtil.getStringById(R.string.zero));
        }
        dateTimeString.append(String.valueOf(month));
        StringBuffer dayString = new StringBuffer();
        if (day < 10) {
            dayString.append(ResourceUtil.getStringById(R.string.zero));
        }
        dayString.append(String.valueOf(day));
        StringBuffer hourString = new StringBuffer();
        if (hour < 10) {
            hourString.append(ResourceUtil.getStringById(R.string.zero));
        }
        hourString.append(String.valueOf(hour));
        StringBuffer minuteString = new StringBuffer();
        if (minute < 10) {
            minuteString.append(ResourceUtil.getStringById(R.string.zero));
        }
        minuteString.append(String.valueOf(minute));

        return ResourceUtil.getStringById(R.string.collective_execute_time_format, String.valueOf(year), dateTimeString.toString(),
                dayString.toString(), hourString.toString(), minuteString.toString());
    }

    /**
     * Ignores any result other than RESULT_OK, then dispatches on the request code. The order of
     * the branches matters, because 1201 serves both the grab page and the company details screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // The path is resolved for every result. Any request not matched by an earlier branch
            // that yields a non-empty path is treated as a picked or captured image, which is why
            // that branch comes after the specific codes and before 1111.
            final String path = ChoiceImageUtil.getInstance().getPath(this, requestCode, data);
            if (requestCode == 1567) { //编辑返回
                if (data != null) {
                    String textstring = data.getStringExtra("textstring");
                    if (!TextUtils.isEmpty(textstring)) {
                        contentEdit.setText(textstring);
                        contentEdit.setSelection(textstring.length());
                    }
                }
            } else if (requestCode == 1201 && data != null && !data.hasExtra("advertorial_basics_bean")) {
                String url = data.getStringExtra("url");


                WebViewBean webViewBean = new WebViewBean();

                webViewBean.setUrl("https://www.softtalk.example/WorkCircleServer/appweb/index.html");
                webViewBean.setType(WebViewBean.ZHUAQU_HTML1);
                Intent intent = new Intent(SoftTalkActivity.this, WebViewActivity.class);
                intent.putExtra("url", url);

                intent.putExtra("webViewbean", webViewBean);
                try {
                    SoftTalkActivity.this.startActivityForResult(intent, 1202);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 1202 && data != null) {
                String content = "";
                String title = "";
                content = data.getStringExtra("content");
                title = data.getStringExtra("title");
                title = data.getStringExtra("title");
                String allDecients = "";
                // For an admin with sync on, the grabbed text has runs of spaces and tabs removed
                // and is escaped, then saved to the library in the background. The share dialog
                // opens either way, with the processed text in this case and the raw text
                // otherwise.
                if (isAdminRole && syncCheckBox.isChecked()) {
                    //保存到稿库
                    content = content.replaceAll("  ", "");
                    content =content.replaceAll("\t","");
                    content =content.replaceAll("   ","");
                    content =content.replaceAll("     ","");
                    // Every space is removed from the title, not only runs of spaces.
                    title=title.replaceAll(" ","");

                    content = content.replaceAll("\r\n", "<br>");
                    content = content.replaceAll("\n", "<br>");
                    content = content.replaceAll("'", "\\\\'");
                    content = content.replaceAll("\"", "\\\\\"");
                    allDecients = content;
                    this.addHttpHandler(LogicHttpImpl.create(SoftTalkActivity.this).insertAdvertorialLibrary("企业软文", "企业软文", allDecients, title.replaceAll("\n", ""), PersonInfoManager.getInstance().getCompanyBean().getCid(), storeSid, true, new IInterFace.IAdvertorialLibraryLisenter() {
                        @Override
                        public void getResult(List<AdvertorialLibraryBean> beans) {
                            if (beans != null && beans.size() > 0) {
                                showToast("软文保存成功", false);
                                EventBus.getDefault().post(new EventBusBean(505));
                            } else {
                                showToast("软文保存失败", false);
                            }
                        }
                    }));
                }
                showShareDialog(title, content);
            } else if (requestCode == 1120) {
                //选择成员
                ChoiceMemberBean choiceMemberBean = (ChoiceMemberBean) data.getSerializableExtra("list_memberbean");
                if (choiceMemberBean != null) {
                    List<MemberBean> memberBeans = choiceMemberBean.getChoiceBeans();
                    StringBuffer namesBuffer = new StringBuffer();
                    StringBuffer usernamesBuffer = new StringBuffer();
                    // Names and usernames are joined with a trailing comma. An empty selection
                    // keeps the previous executors, while the label still shows the returned count
                    // of 0.
                    if (memberBeans != null && memberBeans.size() > 0) {
                        for (MemberBean bean : memberBeans) {
                            namesBuffer.append(bean.getName());
                            namesBuffer.append(",");
                            usernamesBuffer.append(bean.getUsername());
                            usernamesBuffer.append(",");
                        }
                        memberNames = namesBuffer.toString();
                        executeUsernames = usernamesBuffer.toString();
                    }
                    sectionJoinCheckView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.release_new_soft_members, memberBeans.size()));
                    sectionJoinCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                } else {
                    // When no selection object is returned, the label shows 0 and the executors
                    // stay as they were.
                    sectionJoinCheckView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.release_new_soft_members, "0"));
                }
            } else if (requestCode == 1101 && data != null) {
                // The entry is kept in libraryBean so a later build can link to it, and title and
                // content are overwritten only with non-empty values.
                AdvertorialLibraryBean bean = (AdvertorialLibraryBean) data.getSerializableExtra("advertorial_library_bean");
                if (bean != null) {
                    libraryBean = bean;
                    if (!TextUtils.isEmpty(bean.getTitle())) {
                        titleEdit.setText(bean.getTitle());
                    }

                    if (!TextUtils.isEmpty(bean.getContent())) {
                        contentEdit.setText(bean.getContent());
                    }
                }
            } else if (requestCode == 1201 && data != null) {
                // A 1201 reply that carries the extra comes from the company details screen and
                // replaces companyBasics when it is not null.
                AdvertorialBasicsBean bean = (AdvertorialBasicsBean) data.getSerializableExtra("advertorial_basics_bean");
                if (bean != null) {
                    companyBasics = bean;
                }
            } else if (requestCode == 2001) {
                String videoFilePath = data.getStringExtra("path");
                videoPath = videoFilePath;
                // The thumbnail loads asynchronously while the file uploads, and the player frame
                // is shown only after the upload returns a path.
                VideoTumbUtils.getInstance(this).getVideoTumb(videoFilePath, new VideoTumbUtils.IGetVideoTumbLisenter() {
                    @Override
                    public void getResult(String path) {
                        x.image().bind(videoPlayerView, path);
                    }
                });

                ServerInterfaceUtil.upload(this, videoFilePath, store.getSid(), new ServerInterfaceUtil.uploadFileLisenter() {
                    @Override
                    public void getServerPath(String singleServerPath) {
                        if (singleServerPath != null) {
                            // A semicolon splits the server reply into video URL and poster, so
                            // v.mp4;v.jpg gives v.mp4 and v.jpg; without a semicolon the poster is
                            // null.
                            if (singleServerPath.contains(";")) {
                                String[] paths = singleServerPath.split(";");
                                videoUrl = paths[0];
                                videoPoster = paths[1];
                            } else {
                                videoUrl = singleServerPath;
                                videoPoster = null;
                            }
                            ViewUtil.show(videoPlayerLayout);
                        }
                    }
                }, true, "视频上传中...");
            } else if (!TextUtils.isEmpty(path)) {
                // The uploaded server path, not the local one, is added to imagePaths before the
                // list is rebuilt; a null reply adds nothing.
                ServerInterfaceUtil.uploadImage(this, path, store.getSid(), new ServerInterfaceUtil.uploadFileLisenter() {
                    @Override
                    public void getServerPath(String singleServerPath) {
                        if (singleServerPath != null) {
                            imagePaths.add(singleServerPath);
                            refreshImages();
                        }
                    }
                }, true, 50);
            } else if (requestCode == 1111) {
                if (data != null) {
                    AdvertorialTitleBean bean = (AdvertorialTitleBean) data.getSerializableExtra("advertorial_title_key");
                    // The title field is changed only when the returned title is non-empty.
                    if (bean != null && !TextUtils.isEmpty(bean.getTitle())) {
                        titleEdit.setText(bean.getTitle());
                    }
                }
            }
        }
    }

    /**
     * Request code 4 links these handlers to the permission proxy: a grant is reported to
     * ChoiceImageUtil, and a denial shows a hint that names camera access.
     */
    @PermissionGrant(4)
    public void onCameraPermissionGranted() {
        ChoiceImageUtil.getInstance().requestPermissionSuccess();
    }

    @PermissionDenied(4)
    public void onCameraPermissionDenied() {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问相机"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reused share dialog is dismissed and its reference dropped when the activity is
        // destroyed.
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }
}
