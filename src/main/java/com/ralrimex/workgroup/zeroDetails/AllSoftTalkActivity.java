/*
 * Drives a compose-and-publish screen for an AdvertorialBean. The user fills a title and body,
 * attaches up to three uploaded images and one uploaded video, and picks a release time, recipient
 * usernames and soft-type codes; the result is then previewed, saved to the library, or published
 * through insertAdvertorial, which can lead straight into a share. The same screen edits a
 * SharingSetting (bonus total, per-person cap, people limit, date range, region, audience), loaded
 * by requestSharingSetting("selectByAsid") during setup and written back with the insert or update
 * option. onCreate sets the role flags before findViews, because initBottomBar18 reads isBoss, and
 * findViews must run before initTexts and bindListeners, which dereference the view fields. Clicks
 * funnel through one onClick switch, and launched screens report back through onActivityResult by
 * request code; both sides share pictureUrls, the video fields, sendTime, softTypes and
 * mStrUserName, which buildBean finally reads.
 */
package com.ralrimex.workgroup.zeroDetails;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.apkplug.view.picker.PickerDataSet;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.share.ShareResultLisenter;
import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;
import com.ralrimex.wq.message.R;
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
import com.ralrimex.workgroup.baselibrary.user.Base64JsonCodec;
import com.ralrimex.workgroup.baselibrary.user.Msg;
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
import com.ralrimex.workgroup.beans.StoreManagerBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.workgroup.retrofitUtil.RetrofitHttpRequest;
import com.ralrimex.workgroup.retrofitUtil.error.ApiException;
import com.ralrimex.workgroup.retrofitUtil.module.RequestModule;
import com.ralrimex.workgroup.retrofitUtil.response.ICallBack;
import com.ralrimex.workgroup.searchfile.fragment.VideoFragment;
import com.ralrimex.workgroup.softtalk.FullScreenEditSoftActivity;
import com.ralrimex.workgroup.tuoke.beans.Area;
import com.ralrimex.workgroup.tuoke.beans.City;
import com.ralrimex.workgroup.tuoke.beans.Province;
import com.ralrimex.workgroup.tuoke.dao.PcMemberCache;
import com.ralrimex.workgroup.utils.ChoiceImageUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.ShareUtils;
import com.ralrimex.workgroup.utils.VideoTumbUtils;
import com.ralrimex.workgroup.views.SingleCheckView;
import com.ralrimex.workgroup.zeroDetails.dialog.LoadingDialog;
import com.ralrimex.workgroup.zeroDetails.entity.SharingSetting;
import com.ralrimex.workgroup.zeroDetails.utrls.ActivityLauncher;
import com.ralrimex.workgroup.zeroDetails.utrls.DecimalInputTextWatcher;
import com.ralrimex.workgroup.zeroDetails.utrls.StringUtils;
import com.ralrimex.workgroup.zeroDetails.utrls.TimeUtils;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import de.greenrobot.event.EventBus;

import debug.MainApplication;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.xutils.x;

/**
 * Registered as the click listener for most controls, so each tap is dispatched by view id in
 * onClick rather than through separate anonymous listeners.
 */
public class AllSoftTalkActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Used by initTexts to render the moment the screen opens as the release time shown to the
     * user.
     */
    public static SimpleDateFormat dttm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private MarqueeControllableTextView mTvRealeaseTime;
    private SingleCheckView mCheckviewThree;
    private SingleCheckView mCheckviewFour;
    private RelativeLayout showDetailLayout;
    /**
     * Set once in initTexts from dttm and only displayed; the value actually sent as the release
     * time is sendTime.
     */
    private String mStrRealeaseTime;
    private SingleCheckView mSosftManualInputCheck;
    private TextView choiceZiku;
    private TextView zhuaqu;
    private TextView mTvRealeasePerson;
    private TextView mTvSoftWriteTitle;
    private TextView tv_tt;
    /**
     * Hold the raw text accepted by showNumberInputDialog. requestSharingSetting re-reads and
     * parses jjz, jjsx and ed_rs on save, and handleSharingSettings writes loaded numbers back
     * into them.
     */
    private TextView jjz,//奖金总额
            jjsx//奖金上限
            ,ed_rs//人数上限
            ,ed_rssx;
    /**
     * Show priscriptionStart and priscriptionEnd in the yyyy.MM.dd form produced by formatDate.
     */
    private TextView tv_time1,//开始时间
            tv_time2//结束时间
            ;
    /**
     * Shows the province, city and area names joined by showAreaPicker. Its text is taken verbatim
     * as region when the setting is saved, and an empty label blocks the save.
     */
    private MarqueeControllableTextView iv_ads;
    private RadioButton tv_sex1,
            tv_sex2;
    /**
     * Its checked button decides sex: tv_sex1 writes "0", tv_sex2 writes "1".
     */
    private RadioGroup share_sex_layout;
    private RadioButton tv_yg,//员工
            tv_hy;//会员
    /**
     * Its checked button decides sharePerson: tv_yg writes "0", tv_hy writes "1".
     */
    private RadioGroup share_account_layout;
    private TextView balance_amount;
    /**
     * ed_designated_employee shows the name picked under request code 100; the two share-time
     * labels show luckDrawStart and luckDrawEnd.
     */
    private TextView ed_designated_employee,//指定员工
            tv_share_time_start,
            tv_share_time_end,
            ed_punish;
    /**
     * Tappable rows of the setting form; each routes through onClick to a number dialog or another
     * screen.
     */
    private LinearLayout punishLayout,
                            totalBonusLayout,
                            bonusCapLayout,
                            maximumNumberOfPeopleLayout,
                            rewardedPeopleLayout,
                            rewardedLayout,
                            designatedEmployeeLayout,
            ruanwenLayout;   //软文参数设置 布局；
    /**
     * Opens the reward rules screen with the current article id.
     */
    private RelativeLayout num_ticket;
    private CompanyBean mCompanyBean;
    private StoreBean mStoreBean;
    private MemberBean mMemberBean;
    /**
     * Company basics record. It is loaded in bindListeners or replaced by the editor result under
     * request 1201, and is null while the company has none, which changes what
     * soft_show_detail_layout does.
     */
    private AdvertorialBasicsBean mAdvertorialBasicBean;
    private String mStrUserName;
    private CompanyBean webCompany;
    /**
     * mStrVideoUrl and mStrVideoFrame hold the uploaded video URL and poster frame, split from the
     * upload answer; both go into the HTML built for library saves.
     */
    private String mStrVideoUrl;
    private String mStrVideoFrame;
    /**
     * Server paths of uploaded images, in upload order. onClick refuses new picks once three are
     * held, the delete buttons remove by position, and buildBean joins the list with ";".
     */
    private List<String> pictureUrls;
    /**
     * Local path of the chosen video, used only to play it back.
     */
    private String mStrVideoPath;
    /**
     * Release time. The sentinel "now_send" means publish immediately; any other value is text
     * from formatTime. buildBean replaces the sentinel with "0" and leaves it there, and "0" is
     * the value publishAdvertorial later tests before sharing.
     */
    private String sendTime = "now_send";
    /**
     * Share-type codes from cb1 to cb4 ("PYQ", "WX", "QQ", "WB"). They are joined with "," into
     * softtype and must be non-empty for preview and publish, but not for a plain save.
     */
    private List<String> softTypes;
    /**
     * Save-to-library button; its visibility starts from isBoss in initBottomBar18 and afterwards
     * follows cb5.
     */
    private Button releaseSave;
    /**
     * Defaults to "1", the value the tv_sex2 branch writes, until the radio group or a loaded
     * setting changes it.
     */
    private String sex="1";//分享人群
    private LinearLayout title_layout;
    /**
     * Library entry the text came from, set by a pick under request 1101 or by a successful save
     * in saveLibraryAndSend. buildBean copies its id into lid only when getTypes() equals the
     * literal used as the library type when saving.
     */
    private AdvertorialLibraryBean mAdvertorialLibraryBean;
    private EditText titleEdit;
    private SingleCheckView mCheckviewOne;
    private SingleCheckView mCheckviewTwo;
    private EditText editText;
    private LinearLayout content_layout;
    /**
     * Author name for the bean. It is cleared when option two is chosen, and buildBean refills it
     * whenever it is empty: from the member's name, or from the username when the name is empty.
     */
    private String userName;
    private String memberNames;
    /**
     * Store id sent as sid: the store passed in the intent if any, otherwise the saved
     * "selectBranchSid" preference, which defaults to an empty string.
     */
    private String storeSid;
    /**
     * Members from MemberCache that have a username, collected in initTexts; option eight joins
     * all their usernames.
     */
    private List<MemberBean> beans;
    private SingleCheckView mCheckviewEight;
    private SingleCheckView mCheckviewNine;
    private SingleCheckView mCheckviewTen;
    private CheckBox cb1;
    private CheckBox cb2;
    private CheckBox cb3;
    private CheckBox cb4;
    private CheckBox cb5;
    /**
     * True when the member's role id is "1". It gates the save button, the sync block, and the
     * save-then-publish path on confirm.
     */
    private boolean isBoss;
    private CheckBox cb6;

    /**
     * Video preview; shown once a video upload returns a server path, hidden again by the delete
     * button.
     */
    private FrameLayout vedioPlayer;
    private ImageView videoPlayImg;
    private ImageView imageDeleteImg;
    private LinearLayout imgContainer;
    /**
     * Sent as articleid with every setting request and passed to RewardRuleActivity.
     */
    private String articleId = "2";
    private String sharePerson = "0"; //0:员工 1:会员
    private String extraText = "";
    /**
     * Nested lists fed to the area picker as three levels: cities.get(p) lists the cities for
     * province slot p, and areas.get(p).get(c) the areas of city c. They are filled once by
     * showAreaDialog.
     */
    private List<Province> provinces = new ArrayList<>();
    private ArrayList<ArrayList<City>> cities = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<Area>>> areas = new ArrayList<>();
    /**
     * Option name used when tv_queren is tapped. It stays "insert" until selectByAsid returns a
     * stored setting, then becomes "update".
     */
    private String operation = "insert";
    /**
     * Must match formatDate's pattern, because the pickers parse the stored date texts with it to
     * compare start and end.
     */
    private String datePattern = "yyyy.MM.dd";
    /**
     * True for role id "2"; together with isBoss it opens the basics editor instead of the
     * read-only preview.
     */
    private boolean isManager;
    private String region;
    /**
     * Validity range as yyyy.MM.dd texts; both are required for an insert or update.
     */
    private String priscriptionStart, priscriptionEnd;
    /**
     * personNum and bonus, like rewardRules and className, are only filled from a loaded setting
     * and sent back as they came; this screen has no inputs for them, so they stay 0 or null when
     * nothing was loaded.
     */
    private int personNum;
    private int masterBonusCap;
    private int upperLimitPerson;
    /**
     * totalBonus and masterBonusCap are parsed from jjz and jjsx on save, or copied from a loaded
     * setting.
     */
    private int totalBonus;
    private String rewardRules;
    private int bonus;
    /**
     * Rebuilt by showTimePicker on every tap: startTimePicker serves types "1" and "3",
     * endTimePicker types "2" and "4".
     */
    private TimePickerView startTimePicker;
    private TimePickerView endTimePicker;
    /**
     * Built once, after the region data loads, and reused for later taps.
     */
    private OptionsPickerView areaPicker;

    /**
     * Inflates one image row without a parent, then adds it to the given parent itself. The
     * returned view is therefore already attached, and callers must not add it again.
     */
    public static class ImageItemFactory {
        public static View createItemView(ViewGroup parent) {
            // 加载item布局
            ViewGroup itemLayout = (ViewGroup) LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.soft_realease_show_img_item, null);
            itemLayout.setBackgroundDrawable(ResourceUtil.getDrawableById(R.drawable.wc_listview_item_selector));
            // 加到父布局里去
            parent.addView(itemLayout);
            return itemLayout;
        }
    }

    /**
     * Sets up the screen in a fixed order: base layout, store and member context, role flags, then
     * views, texts and listeners. The settings request starts from inside findViews, so it is
     * already in flight when initTexts runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On the application's first launch the screen closes before any layout or state is set,
        // so nothing below runs.
        if (MainApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }

        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_GONE_STYLE);
        setBodyLayout(R.layout.release_new_soft_layout);
        // The back arrow only closes the screen; the standard top bar is hidden just above.
        findViewById(R.id.select_back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts empty, so the image strip, the three-image limit and buildBean all see no
        // pictures until an upload returns.
        pictureUrls = new ArrayList<>();
        mCompanyBean = PersonInfoManager.getInstance().getCompanyBean();
        // The store bean extra is optional; storeSid falls back to the saved branch id so requests
        // still carry a sid.
        mStoreBean = (StoreBean) getIntent().getSerializableExtra("store_bean");
        if (mStoreBean == null) {
            storeSid = SystemPreferences.getString("selectBranchSid", "");
        } else {
            storeSid = mStoreBean.getSid();
        }
        // The member bean is read before the role flags below and is dereferenced without a null
        // check.
        mMemberBean = PersonInfoManager.getInstance().getMemberBean();
        softTypes = new ArrayList<>();
        beans = new ArrayList<>();
        // The role flags must be set before findViews, because initBottomBar18 inside it reads
        // isBoss to show or hide the save button.
        isBoss = "1".equals(mMemberBean.getRid());
        isManager = "2".equals(mMemberBean.getRid());
        // findViews binds every field that initTexts and bindListeners touch, so it has to come
        // first.
        findViews();
        initTexts();
        bindListeners();

        // Pan mode shifts the window so the focused field stays visible over the keyboard, instead
        // of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


    }

    /**
     * Fills the check-view labels, makes option one the default recipient mode and builds beans
     * from the member cache. mStrUserName starts as the current member's username, so checkInput
     * passes the recipient check before any pick is made.
     */
    private void initTexts() {
        Date date = new Date();
        mStrRealeaseTime = dttm.format(date);
        mTvRealeaseTime.setText(mStrRealeaseTime);
        mStrUserName = mMemberBean.getUsername();
        // Option one starts checked and userName starts empty, so buildBean takes the current
        // member's name as author.
        mCheckviewOne.getCheckBoxEx().setChecked(true);
        mCheckviewOne.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
        mCheckviewOne.getCheckBoxEx().setPadding(5,0,0,0);
        // Every check-view title gets the same fixed item text size.
        ViewUtil.setTextViewSize(this,mCheckviewOne.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);
        mTvRealeasePerson.setText(mMemberBean.getName());
        mCheckviewTwo.getTitleTextView().setText(ResourceUtil.getStringById(R.string.release_new_soft_member_name));
        mCheckviewTwo.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        mCheckviewTwo.getCheckBoxEx().setChecked(false);
        ViewUtil.setTextViewSize(this,mCheckviewTwo.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);
        mCheckviewThree.getTitleTextView().setText(ResourceUtil.getStringById(R.string.release_new_soft_rule_date));
        mCheckviewThree.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        ViewUtil.setTextViewSize(this,mCheckviewThree.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);
        mCheckviewFour.getTitleTextView().setText(ResourceUtil.getStringById(R.string.release_new_soft_right_away_date));
        mCheckviewFour.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        ViewUtil.setTextViewSize(this,mCheckviewFour.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);

        // Only members with a username are kept, because option eight joins usernames and an empty
        // one would add a bare comma.
        List<MemberBean> allMembers = MemberCache.getInstance().getAllMemberBeans();
        for (MemberBean allMember : allMembers) {
            if (!TextUtils.isEmpty(allMember.getUsername())) {
                beans.add(allMember);
            }
        }
        // The count shown is beans.size(); for example, a cache of 12 members of which 2 lack a
        // username shows 10.
        mCheckviewEight.getTitleTextView().setText(ResourceUtil.getStringById(R.string.release_new_soft_sum_joinmembers, beans.size()));
        mCheckviewEight.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        ViewUtil.setTextViewSize(this,mCheckviewEight.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);
        mCheckviewNine.getTitleTextView().setText(ResourceUtil.getStringById(R.string.release_new_soft_only_one));
        mCheckviewNine.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        ViewUtil.setTextViewSize(this,mCheckviewNine.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);
        mCheckviewTen.getTitleTextView().setText(ResourceUtil.getStringById(R.string.release_new_soft_section_join));
        mCheckviewTen.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        ViewUtil.setTextViewSize(this,mCheckviewTen.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);
    }

    /**
     * Attaches the click handlers, keeps softTypes in step with the type checkboxes, and starts
     * loading the company's basics record.
     */
    private void bindListeners() {
        mCheckviewThree.setOnClickListener(this);
        mCheckviewFour.setOnClickListener(this);
        mCheckviewOne.setOnClickListener(this);
        mCheckviewTwo.setOnClickListener(this);
        choiceZiku.setOnClickListener(this);
        pictureLayout.setOnClickListener(this);
        takePhotoLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        vedioPlayer.setOnClickListener(this);
        vadioDeleteImg.setOnClickListener(this);
        mCheckviewEight.setOnClickListener(this);
        mCheckviewTen.setOnClickListener(this);
        mCheckviewNine.setOnClickListener(this);
        showDetailLayout.setOnClickListener(this);
        mSosftManualInputCheck.setOnClickListener(this);
        mTvSoftWriteTitle.setOnClickListener(this);

        //软文类型选择监听事件
        cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // cb1 and cb2 exclude each other. Checking one clears softTypes, unchecks the
                // other (whose own listener then finds nothing to remove) and adds its own code,
                // so at most one of "PYQ" and "WX" is held.
                if(isChecked){
                    softTypes.clear();
                    cb2.setChecked(false);
                    softTypes.add("PYQ");
                }else{
                    softTypes.remove("PYQ");
                }
            }
        });
        // cb3 and cb4 add or drop their code independently of the others.
        cb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    softTypes.add("QQ");
                }else{
                    softTypes.remove("QQ");
                }
            }
        });
        cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    softTypes.clear();
                    cb1.setChecked(false);
                    softTypes.add("WX");
                }else{
                    softTypes.remove("WX");
                }
            }
        });
        cb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    softTypes.add("WB");
                }else{
                    softTypes.remove("WB");
                }
            }
        });
        // cb5 is already checked by findViews before this listener is attached, so the save
        // button's first visibility comes from initBottomBar18; afterwards it follows cb5.
        cb5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    releaseSave.setVisibility(View.VISIBLE);
                } else {
                    releaseSave.setVisibility(View.GONE);
                }
            }
        });
        // Fetches the company's basics records and keeps the first one. soft_show_detail_layout
        // uses it to decide between the editor, a preview and a toast.
        addHttpHandler(LogicHttpImpl.
                create(AllSoftTalkActivity.this).
                selectAdvertorialBasics(null,mCompanyBean.getCid(), false, new IInterFace.IGetAdvertorialBasicLisenter() {
                    @Override
                    public void getResult(List<AdvertorialBasicsBean> lists) {
                        // An empty or null list leaves mAdvertorialBasicBean as it was.
                        if(lists != null && lists.size() >0){
                            mAdvertorialBasicBean=lists.get(0);
                        }
                    }
                }));
    }


    /**
     * Binds the view fields and builds the bottom bar first. It then wires the fetch entry points
     * and the full-screen edit, and ends with findSecondaryViews, which also starts the settings
     * load.
     */
    private void findViews() {
        initBottomBar18();
        mTvRealeasePerson = (TextView) findViewById(R.id.soft_realease_person);
        mTvRealeaseTime = (MarqueeControllableTextView) findViewById(R.id.soft_realease_time);
        mCheckviewOne = (SingleCheckView) findViewById(R.id.soft_checkview_one);
        mCheckviewTwo = (SingleCheckView) findViewById(R.id.soft_checkview_two);
        mTvSoftWriteTitle = (TextView)findViewById(R.id.soft_write_title);
        mCheckviewThree = (SingleCheckView) findViewById(R.id.soft_checkview_three);
        mCheckviewFour = (SingleCheckView) findViewById(R.id.soft_checkview_four);
        title_layout = (LinearLayout)findViewById(R.id.soft_title_layout);
        titleEdit = (EditText)findViewById(R.id.soft_title);
        content_layout = (LinearLayout)findViewById(R.id.soft_content_layout);
        editText = (EditText)findViewById(R.id.soft_input_content);
        choiceZiku = (TextView)findViewById(R.id.choice_ku);
        mSosftManualInputCheck = (SingleCheckView)findViewById(R.id.soft_manual_input);
        // The manual-input option only moves focus to the body field when tapped; its label is set
        // here instead of in initTexts.
        mSosftManualInputCheck.getTitleTextView().setText(R.string.release_new_soft_input);
        mSosftManualInputCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        ViewUtil.setTextViewSize(this,mSosftManualInputCheck.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);
        zhuaqu = (TextView) findViewById(R.id.zhuaqu);
        zhuaqu.setOnClickListener(this);
        pictureLayout = (LinearLayout) findViewById(R.id.soft_select_pictureimg_layout);
        takePhotoLayout = (LinearLayout)findViewById(R.id.soft_select_takephoto_layout);
        imgContainer = (LinearLayout) findViewById(R.id.Img_layout);
        videoLayout = (LinearLayout) findViewById(R.id.soft_add_vedio_layout);
        line = findViewById(R.id.image_layout_line);
        vedioPlayer = (FrameLayout) findViewById(R.id.video_palyer_layout);
        videoPlayImg = (ImageView) findViewById(R.id.video_player_view);
        vadioDeleteImg = (ImageView) findViewById(R.id.vedio_delete_img);

        // Opens the article fetch page under request 1201. onActivityResult tells this result
        // apart from a basics-record edit by whether the "advertorial_basics_bean" extra is
        // present.
        TextView zhuaquWeb=(TextView) findViewById(R.id.textimageEdit);
        zhuaquWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewBean webViewBean = new WebViewBean();
                webViewBean.setUrl("https://weixin.sogou.com/");
                webViewBean.setType(WebViewBean.ZHUAQU_HTML);
                Intent intent = new Intent(AllSoftTalkActivity.this, WebViewActivity.class);
                intent.putExtra("webViewbean", webViewBean);
                // A failed launch is only logged, so the screen stays usable.
                try {
                    startActivityForResult(intent, 1201);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Hands the current body text to the full-screen editor; request 1567 writes the edited
        // text back and moves the cursor to its end.
        TextView zhuaquedit=(TextView)findViewById(com.zenralia.phone.R.id.fullscreen);
        zhuaquedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AllSoftTalkActivity.this, FullScreenEditSoftActivity.class);
                intent.putExtra("textstring", editText.getText().toString());
                startActivityForResult(intent, 1567);
            }
        });

        cb1 = (CheckBox)findViewById(R.id.checkbox1);
        cb2 = (CheckBox)findViewById(R.id.checkbox2);
        cb3 = (CheckBox)findViewById(R.id.checkbox3);
        cb4 = (CheckBox)findViewById(R.id.checkbox4);
        cb5 = (CheckBox)findViewById(R.id.checkbox5);
        cb6 = (CheckBox)findViewById(R.id.after_reading_checkbox);
        // Checked before bindListeners attaches cb5's listener, so this does not touch the save
        // button. A boss's confirm then goes through saveLibraryAndSend unless cb5 is unchecked.
        cb5.setChecked(true);

        mCheckviewEight = (SingleCheckView) findViewById(R.id.soft_checkview_eight);
        mCheckviewNine = (SingleCheckView) findViewById(R.id.soft_checkview_nine);
        mCheckviewTen = (SingleCheckView) findViewById(R.id.soft_checkview_ten);
        showDetailLayout = (RelativeLayout)findViewById(R.id.soft_show_detail_layout);
        // Runs last, so the setting form and its load come after all compose views exist.
        findSecondaryViews();
    }

    /**
     * Binds the sharing-setting views and then chains into bindSecondaryListeners, which starts
     * the load, so the form exists before any result can fill it.
     */
    private void findSecondaryViews() {
        // This id comes from a different resource class than the surrounding ones.
        tv_tt = (TextView) findViewById(com.quarefen.zerocode.R.id.tv_tt);
        //奖金总额编辑
        jjz=(TextView)findViewById(R.id.ed_jjze);//奖金总额
        jjsx=(TextView)findViewById(R.id.ed_jjsx);//奖金上限
        //人数上限
        ed_rs=(TextView)findViewById(R.id._ed_rs);
        ed_rssx=(TextView)findViewById(R.id.ed_rssx);

        tv_time1 = (TextView) findViewById(R.id.tv_time1);
        tv_time2 = (TextView) findViewById(R.id.tv_time2);
        iv_ads = (MarqueeControllableTextView) findViewById(R.id.iv_ads);

        //分享人群
        tv_sex1=(RadioButton)findViewById(R.id.tv_sex1);
        tv_sex2=(RadioButton)findViewById(R.id.tv_sex2);
        share_sex_layout=(RadioGroup) findViewById(R.id.share_sex_layout);

        //分享对象
        tv_yg=(RadioButton)findViewById(R.id.tv_yg);
        tv_hy=(RadioButton)findViewById(R.id.tv_hy);
        share_account_layout=(RadioGroup) findViewById(R.id.share_account_layout);
        // balance_amount is bound here but not written by this screen.
        balance_amount = (TextView) findViewById(R.id.balance_amount);
        ed_designated_employee = (TextView) findViewById(R.id.ed_designated_employee);
        tv_share_time_start = (TextView) findViewById(R.id.tv_share_time_start);
        tv_share_time_end = (TextView) findViewById(R.id.tv_share_time_end);
        punishLayout = (LinearLayout) findViewById(R.id.punish_layout);
        ed_punish = (TextView) findViewById(R.id.ed_punish);
        totalBonusLayout = (LinearLayout) findViewById(R.id.total_bonus_layout);
        bonusCapLayout = (LinearLayout) findViewById(R.id.bonus_cap_layout);
        rewardedPeopleLayout = (LinearLayout) findViewById(R.id.rewarded_people_layout);
        rewardedLayout = (LinearLayout) findViewById(R.id.rewarded_layout);
        designatedEmployeeLayout = (LinearLayout) findViewById(R.id.designated_employee_layout);

        num_ticket = (RelativeLayout) findViewById(R.id.iv_num);//奖励规则
        maximumNumberOfPeopleLayout = (LinearLayout)findViewById(R.id.maximum_Number_Of_People_layout);
        ruanwenLayout = (LinearLayout)findViewById(R.id.ll_ruanwen);
        // The setting block is forced visible whatever its layout default is.
        ruanwenLayout.setVisibility(View.VISIBLE);
        bindSecondaryListeners();
    }

    /**
     * Wires taps and radio groups for the setting form, then calls loadSetting. The radio
     * listeners keep sex and sharePerson in step with the checked buttons, including when a loaded
     * setting checks them.
     */
    public void bindSecondaryListeners(){
        punishLayout.setOnClickListener(this);
        tv_time2.setOnClickListener(this);
        tv_time1.setOnClickListener(this);
        iv_ads.setOnClickListener(this);
        designatedEmployeeLayout.setOnClickListener(this);
        maximumNumberOfPeopleLayout.setOnClickListener(this);
        rewardedPeopleLayout.setOnClickListener(this);
        rewardedLayout.setOnClickListener(this);
        tv_share_time_start.setOnClickListener(this);
        tv_share_time_end.setOnClickListener(this);
        share_account_layout.setOnClickListener(this);
        bonusCapLayout.setOnClickListener(this);
        totalBonusLayout.setOnClickListener(this);
        num_ticket.setOnClickListener(this);
        share_sex_layout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checking a button from code in handleSharingSettings also fires this, so the
                // field is rewritten with the value just loaded.
                if(checkedId==R.id.tv_sex1){
                    sex="0";
                }else if(checkedId==R.id.tv_sex2){
                    sex="1";
                }
            }
        });
        share_account_layout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Same mapping for the audience group: tv_yg gives "0", tv_hy gives "1".
                if (checkedId == R.id.tv_yg) {
                    sharePerson = "0";
                } else if (checkedId == R.id.tv_hy) {
                    sharePerson = "1";
                }
            }
        });

        loadSetting();
    }

    /**
     * The selectByAsid option skips the field checks in requestSharingSetting and sends only the
     * article id.
     */
    public void loadSetting() {
        requestSharingSetting("selectByAsid");
    }

    /**
     * Entry points for picking an existing image or taking a photo; both refuse once three images
     * are held.
     */
    private LinearLayout pictureLayout;
    private LinearLayout takePhotoLayout;

    /**
     * Rebuilds every item view from pictureUrls, so the index each delete button captures always
     * matches the list position.
     */
    public void refreshImages(){
        imgContainer.removeAllViews();

        for(int i=0;i<pictureUrls.size();i++){
            View view = ImageItemFactory.createItemView(imgContainer);
            bindImageItem(view, pictureUrls.get(i), i);
        }

        // The strip and its divider hide only when there are no images and the video URL is null;
        // an empty-string URL after a video delete keeps them visible.
        if(pictureUrls.size()==0 && mStrVideoUrl==null){
            line.setVisibility(View.GONE);
            imgContainer.setVisibility(View.GONE);
        }else{
            line.setVisibility(View.VISIBLE);
            imgContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Loads the image at path into the item and wires its delete button to remove that position
     * and rebuild. Example: with three images, deleting index 1 leaves two, and the rebuild
     * re-binds them as 0 and 1.
     */
    private void bindImageItem(View item, String path, final int index){
        ImageView image = (ImageView) item.findViewById(R.id.show_img_item);
        // The field is overwritten for each item, so after a rebuild it points at the last row's
        // button.
        imageDeleteImg = (ImageView) item.findViewById(R.id.soft_delete_img);
        imageDeleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pictureUrls.remove(index);
                // A full rebuild is needed after each removal, because every later row's captured
                // index shifts down by one.
                refreshImages();
            }
        });
        x.image().bind(image, path);
    }

    private ImageView vadioDeleteImg;

    private LinearLayout videoLayout;

    /**
     * Divider shown and hidden together with the image strip.
     */
    private View line;

    /**
     * Employee chosen under request 100, holding the picked member's username and name.
     */
    private StoreManagerBean designatedManager;

    /**
     * Inflates the custom bottom bar with preview, cancel, confirm and save buttons, all routed to
     * onClick. The save button and the sync block show only for a boss, and cancel is hidden for
     * everyone.
     */
    private void initBottomBar18() {

        View bottomView = getLayoutInflater().inflate(R.layout.soft_bottom_layout, null);

        Button releaseButton = (Button) bottomView.findViewById(R.id.soft_realease_preview);
        Button cancelButton = (Button) bottomView.findViewById(R.id.soft_realease_cancle);
        Button confirmButton = (Button) bottomView.findViewById(R.id.soft_realease_confirm);
        releaseSave = (Button) bottomView.findViewById(R.id.soft_realease_save);

        releaseButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        releaseSave.setOnClickListener(this);
        if (isBoss) {
            releaseSave.setVisibility(View.VISIBLE);
            findViewById(R.id.tongbu_layout).setVisibility(View.VISIBLE);
        }
        else {
            releaseSave.setVisibility(View.GONE);
            findViewById(R.id.tongbu_layout).setVisibility(View.GONE);

        }
        // Cancel is hidden in every case; the back arrow is the way out.
        cancelButton.setVisibility(View.GONE);

        // The custom view replaces the base bar's content and must be set before show().
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(bottomView);
        getBottomBar().show();
    }

    /**
     * Starts target through ActivityLauncher with optional extras; the two-argument form below
     * passes none.
     */
    public void launchActivity(Context cls, Class<?> target,Bundle bundle){
        ActivityLauncher.launcherExtras(cls,target,bundle);
    }
    public void launchActivity(Context cls, Class<?> target){
        ActivityLauncher.launcherExtras(cls,target,null);
    }

    /**
     * Builds the three-level picker and turns a selection into one label.
     */
    private void showAreaPicker() {
        areaPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The chosen province, city and area names are concatenated, skipping any level
                // whose list is empty. Example: picks 2, 0, 3 give the name of provinces[2], then
                // cities[2][0], then areas[2][0][3], with no separator.
                String tx = (provinces.size() > 0 ? provinces.get(options1).getProvince() : "")
                        + (cities.size() > 0 && cities.get(options1).size() > 0 ?
                        cities.get(options1).get(option2).getCity() : "")
                        + (cities.size() > 0 && areas.get(options1).size() > 0 && areas.get(options1).get(option2).size() > 0 ?
                                areas.get(options1).get(option2).get(options3).getArea() : "");
                iv_ads.setText(tx);
            }
        })
                .setTitleText("城市选择")
                .setOutSideCancelable(true)
                .d(16)
                .d(16)
                .setTitleColor(getResources().getColor(R.color.color_F28000))
                .setSubmitColor(getResources().getColor(com.zenralia.phone.R.color.color_00c6c3))
                .setCancelColor(getResources().getColor(com.zenralia.phone.R.color.color_00c6c3))
                .setTextColorCenter(getResources().getColor(com.zenralia.phone.R.color.color_00c6c3))
                .setTextColorOut(getResources().getColor(R.color.text_color_66))
                .setContentTextSize(16)
                .setLineSpacingMultiplier(2.0F)
                .setItemVisibleCount(8)
                .build();
        // The three nested lists must already be filled by showAreaDialog, because the picker
        // reads them as parallel levels.
        areaPicker.setPicker(provinces, cities, areas);
        areaPicker.show();
    }

    /**
     * On the first tap, loads the province tree behind a loading dialog and builds the picker once
     * the data arrives; later taps reuse it.
     */
    private void showAreaDialog() {

        if (areaPicker == null) {
            final LoadingDialog loadingDialog = new LoadingDialog(this, "加载中...");
            loadingDialog.show();
            PcMemberCache.getInstance().loadProvinces(AllSoftTalkActivity.this, new PcMemberCache.IGetProvinceLisenter() {
                @Override
                public void getProvince(List<Province> provinceList) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // A null list shows a toast and leaves areaPicker null, so the next tap tries
                    // the load again.
                    if (provinceList == null) {
                        showToast("获取全国数据异常,请重试");
                        return;
                    }

                    // Each province is flattened into the parallel lists: its cities go into
                    // cities and, per city, a new list holding a copy of its areas goes into
                    // areas.
                    for (Province province : provinceList) {
                        provinces.add(province);
                        List<City> cityList = province.getCitys();
                        ArrayList<ArrayList<Area>> title1 = new ArrayList<>();
                        ArrayList<City> title0 = new ArrayList<>();
                        if (cityList != null) {
                            for (City cityBeen : cityList) {
                                title1.add(new ArrayList(cityBeen.getAreas()));
                            }
                            areas.add(title1);
                            title0.addAll(cityList);
                            cities.add(title0);
                        }
                    }

                    // The picker is created only after the lists are complete, and areaPicker is
                    // set by that call, which makes later taps skip the load.
                    showAreaPicker();
                }
            });
        } else {
            // Reuses the built picker; the region lists are not reloaded.
            areaPicker.show();
        }

    }


    /**
     * Builds the picker for one of four targets: "1" and "2" edit the validity start and end, "3"
     * and "4" the share window. Any other type builds nothing, which is why callers check for null
     * before showing.
     */
    private void showTimePicker(final String type) {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        // The selectable range begins at the current moment, so no earlier day can be picked.
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date(System.currentTimeMillis()));
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, 12, 30);

        // Only year, month and day columns are shown, so every stored value has day precision.
        if (type.equals("1") || type.equals("3")) {
            startTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    String time = formatDate(date);
                    if (type.equals("1")) {
                        // A start later than the chosen end is refused with a toast, and neither
                        // the label nor the field changes. Equal days pass because the comparison
                        // is strict.
                        if (!StringUtils.isEmpty(priscriptionEnd) && !StringUtils.isEmpty(time) && TimeUtils.string2Millis(time, datePattern) > TimeUtils.string2Millis(priscriptionEnd, datePattern)) {
                            showToast("您选择的开始日期不能大于结束日期");
                            return;
                        }
                        tv_time1.setText(time);
                        // The field is set together with the label, so the end picker's check sees
                        // the new start at once.
                        priscriptionStart = time;
                    } else {
                        if (!StringUtils.isEmpty(luckDrawEnd) && !StringUtils.isEmpty(time) && TimeUtils.string2Millis(time, datePattern) > TimeUtils.string2Millis(luckDrawEnd, datePattern)) {
                            showToast("您选择的开始日期不能大于结束日期");
                            return;
                        }
                        tv_share_time_start.setText(time);
                        luckDrawStart = time;
                    }

                }
            })
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .setOutSideCancelable(true)
                    .d(16)
                    .d(16)
                    .setSubmitColor(getResources().getColor(com.zenralia.phone.R.color.color_00c6c3))
                    .setCancelColor(getResources().getColor(com.zenralia.phone.R.color.color_00c6c3))
                    .setTextColorCenter(getResources().getColor(com.zenralia.phone.R.color.color_00c6c3))
                    .setTextColorOut(getResources().getColor(R.color.text_color_66))
                    .setContentTextSize(16)
                    .setLineSpacingMultiplier(2.0F)
                    .setDate(selectedDate)
                    .setGravity(Gravity.CENTER)
                    .setItemVisibleCount(8)
                    .setRangDate(startDate, endDate)
                    .setDecorView(null)
                    .build();
        } else if (type.equals("2") || type.equals("4")) {
            // The end picker mirrors the start picker with the comparison turned around.
            endTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    String time = formatDate(date);
                    if (type.equals("2")) {
                        // A day earlier than the chosen start is refused; the same day is allowed.
                        if (!StringUtils.isEmpty(priscriptionStart) && !StringUtils.isEmpty(time) && TimeUtils.string2Millis(time, datePattern) < TimeUtils.string2Millis(priscriptionStart, datePattern)) {
                            showToast("您选择的结束日期不能小于开始日期");
                            return;
                        }
                        tv_time2.setText(time);
                        priscriptionEnd = time;
                    } else {
                        if (!StringUtils.isEmpty(luckDrawStart) && !StringUtils.isEmpty(time) && TimeUtils.string2Millis(time, datePattern) < TimeUtils.string2Millis(luckDrawStart, datePattern)) {
                            showToast("您选择的结束日期不能小于开始日期");
                            return;
                        }
                        tv_share_time_end.setText(time);
                        luckDrawEnd = time;
                    }
                }
            })
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .setOutSideCancelable(true)
                    .d(16)
                    .d(16)
                    .setSubmitColor(getResources().getColor(com.zenralia.phone.R.color.color_00c6c3))
                    .setCancelColor(getResources().getColor(com.zenralia.phone.R.color.color_00c6c3))
                    .setTextColorCenter(getResources().getColor(com.zenralia.phone.R.color.color_00c6c3))
                    .setTextColorOut(getResources().getColor(R.color.text_color_66))
                    .setContentTextSize(16)
                    .setLineSpacingMultiplier(2.0F)
                    .setDate(selectedDate)
                    .setItemVisibleCount(8)
                    .setRangDate(startDate, endDate)
                    .setDecorView(null)
                    .build();
        }

    }

    /**
     * Produces day-level text in the same yyyy.MM.dd shape as datePattern, using a new formatter
     * on each call.
     */
    private String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(date);
    }


    /**
     * Id of the loaded setting, sent back so an update targets it; null until selectByAsid returns
     * one.
     */
    private String settingId;
    /**
     * Share-window dates, kept only to bound each other in the pickers; they are not put into the
     * saved setting.
     */
    private String luckDrawEnd;
    private String luckDrawStart;
    private String className;

    /**
     * Wraps a SharingSetting in a Msg for the named option, encodes it with Base64JsonCodec and
     * sends it through the token request. For insert and update every form field is checked first;
     * the first missing or bad one shows a toast and nothing is sent.
     */
    private void requestSharingSetting(final String optionName) {
        Msg msg = new Msg("workcircle", "advertorialSettingWebService", optionName);

        SharingSetting fissionBean = new SharingSetting();
        // The article id goes into every request, including the select.
        fissionBean.setArticleid(articleId);
        // Only the write options validate and fill the bean; selectByAsid sends a bean carrying
        // just the article id.
        if (optionName.equals("insert") || optionName.equals("update")) {
            if (StringUtils.isEmpty(jjz.getText().toString())) {
                showToast("请输入奖金总额");
                return;
            }
            if (StringUtils.isEmpty(jjsx.getText().toString())) {
                showToast("请输入奖金上限");
                return;
            }
            if (StringUtils.isEmpty(ed_rs.getText().toString())) {
                showToast("请输入人数上限");
                return;
            }
            // The dates are checked through the fields, not the labels, because the pickers set
            // both together.
            if (StringUtils.isEmpty(priscriptionStart)) {
                showToast("请选择开始日期");
                return;
            }
            if (StringUtils.isEmpty(priscriptionEnd)) {
                showToast("请选择结束日期");
                return;
            }
            if (StringUtils.isEmpty(iv_ads.getText().toString())) {
                showToast("请选择省市区域");
                return;
            }
            // intValueExact accepts whole values even when written with zero decimals: "100" and
            // "100.00" both give 100, while "100.5" throws ArithmeticException and shows the input
            // error.
            try {
                totalBonus = new BigDecimal(jjz.getText().toString()).intValueExact();
                masterBonusCap = new BigDecimal(jjsx.getText().toString()).intValueExact();
            } catch (NumberFormatException | ArithmeticException e) {
                showToast(getResources().getString(R.string.input_error));
                return;
            }
            // The people limit comes from the count dialog, which allows digits only.
            upperLimitPerson = Integer.parseInt(ed_rs.getText().toString());
            region = iv_ads.getText().toString();
            // Example: a total of 100 with a cap of 200 is refused; equal values pass.
            if (totalBonus < masterBonusCap) {
                showToast("输入的奖励总额小于每人奖金上限");
                return;
            }
            fissionBean.setRegion(region);
            fissionBean.setSex(sex);
            // These values come from the last loaded setting, or stay 0 or null when none was
            // loaded.
            fissionBean.setPersonNum(personNum);
            fissionBean.setPersonBonusCap(masterBonusCap);
            // A null settingId is sent as is; on insert no setting has been loaded yet.
            fissionBean.setId(settingId);
            fissionBean.setPrescriptionEnd(priscriptionEnd);
            fissionBean.setPrescriptionStart(priscriptionStart);
            fissionBean.setTotalBonus(totalBonus);
            fissionBean.setRewardRules(rewardRules);
            fissionBean.setSharePerson(sharePerson);
            fissionBean.setBonus(bonus);
            fissionBean.setClassName(className);
            if (webCompany != null) {
                fissionBean.setCreateperson(webCompany.getCreator());
            }
            fissionBean.setUpperLimitPerson(upperLimitPerson);
            // The creator is set only on insert, so an update leaves it out of the bean.
            if (optionName.equals("insert")){
                fissionBean.setCreator(mCompanyBean.getCreator());
            }
        }
        msg.getParaList().add(fissionBean);
        // The whole Msg, including the bean, is serialized and encoded as one string for the token
        // request.
        String encoded = Base64JsonCodec.encode(msg);
        RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().getNewToken(encoded), this, new ICallBack() {

            @Override
            public void onSuccess(Object o) {
                // The callback result is cast to a list of SharingSetting without a check.
                List<SharingSetting> list = (List<SharingSetting>) o;
                handleSharingSettings(list);
            }

            public void handleSharingSettings(List<SharingSetting> fissionBeans) {
                Log.e("fissionBean", "fissionBean" + fissionBeans);
                // A non-empty select result switches the screen into update mode and copies the
                // first record into both the fields and the form. An empty or null result keeps
                // insert mode and a blank form.
                if (optionName.equals("selectByAsid")) {
                    if (fissionBeans != null && fissionBeans.size() > 0) {
                        operation = "update";

                        sex = fissionBeans.get(0).getSex();
                        personNum = fissionBeans.get(0).getPersonNum();
                        masterBonusCap = fissionBeans.get(0).getPersonBonusCap();
                        region = fissionBeans.get(0).getRegion();
                        settingId = fissionBeans.get(0).getId();
                        priscriptionEnd = fissionBeans.get(0).getPrescriptionEnd();
                        priscriptionStart = fissionBeans.get(0).getPrescriptionStart();
                        totalBonus = fissionBeans.get(0).getTotalBonus();
                        rewardRules = fissionBeans.get(0).getRewardRules();
                        sharePerson = fissionBeans.get(0).getSharePerson();
                        bonus = fissionBeans.get(0).getBonus();
                        className = fissionBeans.get(0).getClassName();
                        upperLimitPerson = fissionBeans.get(0).getUpperLimitPerson();

                        // The stored dates are shown verbatim, so they must already be in
                        // yyyy.MM.dd form for the pickers' comparisons to parse them.
                        tv_time1.setText(priscriptionStart);
                        tv_time2.setText(priscriptionEnd);

                        // Ints are shown as plain decimal text, so a loaded total of 500 reads
                        // "500" and parses back unchanged on the next save.
                        jjz.setText(totalBonus + "");
                        jjsx.setText(masterBonusCap + "");
                        ed_rs.setText(upperLimitPerson + "");
                        iv_ads.setText(region);
                        // Any sex other than "0" checks tv_sex2, and any sharePerson other than
                        // "0" checks tv_hy; the radio listeners then rewrite the field to "1".
                        if ("0".equals(sex)) {
                            tv_sex1.setChecked(true);
                        } else {
                            tv_sex2.setChecked(true);
                        }
                        if ("0".equals(sharePerson)) {
                            tv_yg.setChecked(true);
                        } else {
                            tv_hy.setChecked(true);
                        }

                    }
                }else {
                    // Every option other than the select ends here on success, so insert and
                    // update both show the saved toast whatever the list holds.
                    showToast("保存成功",false);
                }
            }

            // Failures are only logged; the user sees no toast and the form keeps its values.
            @Override
            public void onFail(@NotNull ApiException e) {
                Log.e("ApiException", "异常", e);
            }
        });
    }


    /**
     * Shows a bottom dialog with one numeric field and writes accepted text into simpleName.
     * isamount 2 means a whole people count and any other value a decimal amount; the text is
     * stored unparsed, and requestSharingSetting parses it on save.
     */
    private void showNumberInputDialog(final int isamount, final TextView simpleName) {
        final Dialog dialog = new Dialog(this, R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        // The dialog cannot be dismissed with the back key, so it closes only through OK with
        // valid input or through cancel.
        dialog.setCancelable(false);
        int screen_width = CustomViewUtil.getScreenWidth(getApplicationContext());
        LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        // The dialog is 90% of the screen width; for example, a 1080 px screen gives 9720 / 10 =
        // 972 px.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screen_width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, com.ralrimex.workgroup.baselibrary.util.CustomViewUtil.computeDimension(getApplicationContext(), 80));
        layout.setLayoutParams(lp);
        Window dialogWindow = dialog.getWindow();
        // Sits at the bottom of the window, raised by the 80-unit bottom margin set just above.
        dialogWindow.setGravity(Gravity.BOTTOM);

        final TextView okBtn = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        final TextView dialogCancle = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final EditText alterPrice = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        // Count mode allows digits only; amount mode also allows a decimal point.
        if (isamount == 2) {
            alterPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            alterPrice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        // The same watcher is added in both modes.
        alterPrice.addTextChangedListener(new DecimalInputTextWatcher());
        dialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String price = alterPrice.getText().toString();
                // Counts refuse only an empty text and the exact text "0"; "00" passes this check.
                if (isamount == 2) {
                    if (TextUtils.isEmpty(price)) {
                        showToast("您输入的人数上限不能为空");
                        return;
                    }else if("0".equals(price)){
                        showToast("您输入的人数上限不能为0");
                        return;
                    }
                } else {
                    // An amount is refused when empty, when its value is zero, or when it starts
                    // or ends with a dot.
                    if (TextUtils.isEmpty(price)) {
                        showToast("您输入的价格不能为空");
                        return;
                    }else if(price.matches("0+(\\.0*)?")){
                        // Zero in any spelling lands here: "0", "000", "0." and "0.00" all match,
                        // while "0.5" and "10" do not, so "0." gets the zero message rather than
                        // the dot error.
                        showToast("您输入的价格不能为0");
                        return;
                    }else if(price.startsWith(".") || price.endsWith(".")){
                        showToast(getResources().getString(R.string.input_error));
                        return;
                    }
                }
                // The dialog closes only on accepted input; a refusal keeps it open for another
                // try.
                simpleName.setText(price);
                dialog.dismiss();
            }
        });
        dialogCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Hides the keyboard on every dismissal, whether through OK or cancel.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(AllSoftTalkActivity.this, alterPrice);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Asks for the keyboard 300 ms after the dialog shows, once the field is on
                // screen.
                alterPrice.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(AllSoftTalkActivity.this, alterPrice);
                    }
                }, 300);
            }
        });
        dialog.show();
    }


    /**
     * Used when a boss confirms with cb5 checked. It turns the images, video and body into HTML
     * and saves that to the library, and only after a non-empty save result does it build and
     * publish the bean; a failed save shows a toast and publishes nothing.
     */
    private void saveLibraryAndSend(){
        String content = "";
        // Each image becomes one img tag followed by <br>, in pictureUrls order.
        if (pictureUrls != null) {
            for (String p : pictureUrls) {
                content += "<img src=''" + p + "'' class=''cimg'' />";
                content += "<br>";
            }
        }
        // A video tag with its poster frame is added only when a video URL is set.
        if (!TextUtils.isEmpty(mStrVideoUrl)) {
            content += "<video  class=''video'' controls=''controls'' src=''" + mStrVideoUrl + "'' poster=''" + mStrVideoFrame + "''/>";
            content += "<br>";
        }
        content += editText.getText().toString();
        // CRLF is replaced before LF so "\r\n" becomes a single <br>; then every single and double
        // quote gets a backslash in front. Example: it's, a line break, ok becomes it\'s<br>ok.
        content = content.replaceAll("\r\n", "<br>").replaceAll("\n", "<br>").replaceAll("'", "\\\\'").replaceAll("\"", "\\\\\"");

        // The title loses its line breaks. The first two arguments are the same literal that
        // buildBean compares with getTypes() when deciding on lid.
        addHttpHandler(LogicHttpImpl.create(AllSoftTalkActivity.this).
                insertAdvertorialLibrary("企业软文", "企业软文", content, titleEdit.getText().toString().replaceAll("\n", ""),
                        (PersonInfoManager.getInstance().getCompanyBean()).getCid(), storeSid, true, new IInterFace.IAdvertorialLibraryLisenter() {
                    @Override
                    public void getResult(List<AdvertorialLibraryBean> lists) {
                        if (lists != null && lists.size() > 0) {
                            showToast("软文保存成功", false);
                            // Posts an EventBusBean with code 505 on the default bus.
                            EventBus.getDefault().post(new EventBusBean(505));
                            // Stored before buildBean runs, so buildBean can copy its id into lid
                            // when its type matches.
                            mAdvertorialLibraryBean = lists.get(0);
                            AdvertorialBean bean = buildBean(false);
                            // buildBean returns null after its own toast when the release-time
                            // check fails; the library entry is already saved by then.
                            if (bean == null) return;
                            publishAdvertorial(bean);
                        } else {
                            showToast("软文保存失败", false);
                        }
                    }
                }));
    }

    /**
     * Dispatches every tap registered with this activity by view id. Branches that launch other
     * screens finish their work in onActivityResult under the matching request code.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Reveals the title and body inputs and opens the library list; a pick returns under
            // request 1101.
            case R.id.choice_ku:
                title_layout.setVisibility(View.VISIBLE);
                content_layout.setVisibility(View.VISIBLE);
                NavigateUtil.startAdvertorialLibsActivity(this, 1101);
                break;
            // Options one and two act as a radio pair, each checking itself and unchecking the
            // other.
            case R.id.soft_checkview_one:
                mCheckviewOne.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                mCheckviewOne.getCheckBoxEx().setChecked(true);
                mCheckviewTwo.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                mCheckviewTwo.getCheckBoxEx().setChecked(false);
                break;
            case R.id.soft_checkview_two:

                mCheckviewTwo.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                mCheckviewTwo.getCheckBoxEx().setChecked(true);
                mCheckviewOne.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                mCheckviewOne.getCheckBoxEx().setChecked(false);
                // Clearing userName makes buildBean refill the author from the current member.
                userName = "";
                break;
            case R.id.soft_select_pictureimg_layout:
                // At most three images: a fourth pick is refused before the picker opens.
                if(pictureUrls.size() >= 3){
                    showToast(ResourceUtil.getStringById(R.string.add_max_three_pictrue_hint),false);
                    return;
                }
                // The picked file's path returns through onActivityResult, where it is uploaded
                // and appended to pictureUrls.
                ChoiceImageUtil.getInstance().takePickture(this);
                break;
            case R.id.soft_select_takephoto_layout:
                if(pictureUrls.size() >= 3){
                    showToast(ResourceUtil.getStringById(R.string.add_max_three_pictrue_hint),false);
                    return;
                }
                ChoiceImageUtil.getInstance().takePhoto(this);
                break;
            case R.id.soft_add_vedio_layout:
                // Only one video at a time; a new one can be chosen once the delete button has
                // cleared the current URL.
                if(TextUtils.isEmpty(mStrVideoUrl)) {
                    Intent intent = new Intent(this, SingleFragmentActivity.class);
                    intent.putExtra("fragment_key", VideoFragment.class.getName());
                    intent.putExtra("activity_title_key", "选择视频");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isChoice", true);
                    intent.putExtras(bundle);
                    try {
                        // The video list is hosted in SingleFragmentActivity with the choice flag
                        // set; the chosen path returns under 2001.
                        startActivityForResult(intent, 2001);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    showToast( ResourceUtil.getStringById(R.string.soft_text_add_vedio_hint),false);
                }
                break;
            case R.id.video_palyer_layout:
                // Plays the local file, which is kept even after the uploaded URL is cleared.
                if(!TextUtils.isEmpty(mStrVideoPath)){
                    NavigateUtil.startPlayVideoActivity(this,mStrVideoPath);
                }
                break;
            case R.id.vedio_delete_img:
                // The URL becomes empty rather than null, and the local path stays; buildBean then
                // sends an empty video URL.
                mStrVideoUrl = "";
                ViewUtil.hide(vedioPlayer);
                break;
            // Option three opens a date-time dialog that starts at now and stores the chosen
            // moment in sendTime.
            case R.id.soft_checkview_three:
                mCheckviewThree.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                mCheckviewThree.getCheckBoxEx().setChecked(true);
                mCheckviewFour.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                mCheckviewFour.getCheckBoxEx().setChecked(false);
                // 以当前时间为初始值
                PickerDataSet dataSet = new PickerDataSet();
                Date now = new Date();
                dataSet.setYear(DateUtil.getYearOfNow(now));
                // The dialog's month is zero-based, hence the -1 here and the +1 below; for
                // example, a picked month value of 4 is formatted as month 5.
                dataSet.setMonth(DateUtil.getMonthOfNow(now) - 1);
                dataSet.setDay(DateUtil.getDayOfMonth(now));
                dataSet.setHour(DateUtil.getHourOfDay(now));
                dataSet.setMinute(DateUtil.getMinuteOfDay(now));
                dataSet.setTimeVisible(true);
                LunarCalendarPickerDialog dialog = new LunarCalendarPickerDialog(this, 0, new LunarCalendarPickerDialog.OnDateTimeSetListener() {
                    @Override
                    public void onDateTimeSet(LunarCalendarPicker view, TimePicker timePicker, PickerDataSet setData) {

                        int year = setData.getYear();
                        int month = setData.getMonth();
                        int day = setData.getDay();
                        int hour = setData.getHour();
                        int minute = setData.getMinute();
                        // sendTime is overwritten before the check below, so it keeps the picked
                        // value even if that value is refused.
                        sendTime = formatTime(year, month+1, day, hour, minute);
                        // A non-negative minute count is accepted and shown in the label; a
                        // negative one only shows a toast. buildBean repeats the same check and
                        // refuses to build on a negative result.
                        long l = DateUtil.getMinutesBetweenTwoDate(DateUtil.getString(new Date(), "yyyy-MM-dd HH:mm"), sendTime, "yyyy-MM-dd HH:mm");
                        if(l >= 0){
                            mCheckviewThree.getTitleTextView().setText(sendTime);
                            mCheckviewThree.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                        }else{
                            showToast(ResourceUtil.getStringById(R.string.term_of_validity_times_error),false);
                        }
                    }
                }, dataSet, 5);
                dialog.setOrangeTheme(true);
                dialog.show();
                break;
            // Option four restores immediate sending and the scheduled label's default text.
            case R.id.soft_checkview_four:
                mCheckviewFour.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                mCheckviewFour.getCheckBoxEx().setChecked(true);
                mCheckviewThree.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                mCheckviewThree.getCheckBoxEx().setChecked(false);
                mCheckviewThree.getTitleTextView().setText(ResourceUtil.getStringById(R.string.release_new_soft_rule_date));
                sendTime = "now_send";
                break;
            // Option eight picks every cached member: their usernames are joined, each followed by
            // a comma, so members a and b give "a,b,".
            case R.id.soft_checkview_eight:
                mCheckviewEight.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                mCheckviewEight.getCheckBoxEx().setChecked(true);
                mCheckviewNine.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                mCheckviewNine.getCheckBoxEx().setChecked(false);
                mCheckviewTen.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                mCheckviewTen.getCheckBoxEx().setChecked(false);
                StringBuffer sb1 = new StringBuffer();
                for(MemberBean bean : beans){
                    if(TextUtils.isEmpty(bean.getUsername())){
                        continue;
                    }
                    sb1.append(bean.getUsername());
                    sb1.append(",");
                }
                mStrUserName = sb1.toString();
                break;
            // Option nine sends to the current member only and resets option ten's label.
            case R.id.soft_checkview_nine:
                mCheckviewNine.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                mCheckviewNine.getCheckBoxEx().setChecked(true);

                mCheckviewEight.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                mCheckviewEight.getCheckBoxEx().setChecked(false);
                mCheckviewTen.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                mCheckviewTen.getCheckBoxEx().setChecked(false);

                mCheckviewTen.getTitleTextView().setText(ResourceUtil.getStringById(R.string.release_new_soft_section_join));
                mStrUserName = mMemberBean.getUsername();
                mCheckviewTen.getTitleTextView().setText(ResourceUtil.getStringById(R.string.release_new_soft_section_join));
                break;
            // Option ten opens a multi-choice of the store's members; the result comes back under
            // request 1120.
            case R.id.soft_checkview_ten:
                mCheckviewTen.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                mCheckviewTen.getCheckBoxEx().setChecked(true);
                mCheckviewEight.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                mCheckviewEight.getCheckBoxEx().setChecked(false);
                mCheckviewNine.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                mCheckviewNine.getCheckBoxEx().setChecked(false);
                NavigateUtil.startMultiChoiceMembersListActivity(this, mStoreBean.getSid(), 1120);
                break;
            // Bosses and managers open the basics editor (result under 1201, with or without an
            // existing record); other members can only preview a record, and get a toast when none
            // is set.
            case R.id.soft_show_detail_layout:
                if(isBoss || isManager){
                    if (mAdvertorialBasicBean==null){
                        NavigateUtil.startShowCompanyAdvertisingDetaiActivity(this,null,1201);
                    }else {
                        NavigateUtil.startShowCompanyAdvertisingDetaiActivity(this, mAdvertorialBasicBean,1201);
                    }
                }else{
                    if(mAdvertorialBasicBean != null){
                        NavigateUtil.startPreviewDetailActivity(this, mAdvertorialBasicBean);
                    }else{
                        showToast("BOSS暂未设置企业信息！", false);
                    }
                }
                break;
            // Puts the cursor in the body field.
            case R.id.soft_manual_input:
                editText.requestFocus();
                break;
            // Opens the title picker; the choice returns under request 1111.
            case R.id.soft_write_title:
                NavigateUtil.startWriteAdvertorialTitleFragmentActivity(this, 1111);
                break;
            // Preview runs the publish checks, builds the bean in preview mode (double quotes
            // become \') and shows it as JSON in a web page. Building also turns the "now_send"
            // sentinel into "0" for good.
            case R.id.soft_realease_preview:
                if(checkInput(false) == false) return;
                AdvertorialBean advertorialBean = buildBean(true);
                if(advertorialBean == null) return;
                List<StoreBean> storeBeens = new ArrayList();
                // mStoreBean can be null here; the list then holds a single null and the store
                // name is null.
                storeBeens.add(mStoreBean);
                advertorialBean.setStorename(mStoreBean != null ? mStoreBean.getName() : null);
                advertorialBean.setStores(storeBeens);
                advertorialBean.setCompanyname(mCompanyBean.getName());
                // The whole bean, stores and company name included, is serialized to JSON and
                // handed to the web page as its content.
                String json =  JsonBuilder.objectToJson(advertorialBean).toString();
                WebViewBean webViewBean = new WebViewBean();
                webViewBean.setUrl("https://www.server.example/WorkCircleServer/advertorial/advtrltest.html");
                webViewBean.setContentJson(json);
                webViewBean.setType(WebViewBean.SHOW_WEBPAGE);
                webViewBean.setTopBarString(ResourceUtil.getStringById(R.string.preview));
                NavigateUtil.startWebViewForHtml(this, webViewBean);
                break;
            case R.id.soft_realease_cancle:
                finish();
                break;
            // A boss with cb5 checked saves to the library first and publishes only after that
            // save succeeds; everyone else publishes directly.
            case R.id.soft_realease_confirm:
                if(!checkInput(false)) return;

                if (isBoss && cb5.isChecked()) {
                    saveLibraryAndSend();

                } else {
                    AdvertorialBean advertorialBean1 = buildBean(false);
                    if (advertorialBean1 == null) return;
                    publishAdvertorial(advertorialBean1);
                }
                break;
            // Save only. The check skips the share-type rule and the content is built as in
            // saveLibraryAndSend; on success it posts event 505 and closes without publishing.
            case R.id.soft_realease_save:
                if(!checkInput(true)) return;

                String content = "";
                if (pictureUrls != null) {
                    for (String p : pictureUrls) {
                        content += "<img src=''" + p + "'' class=''cimg'' />";
                        content += "<br>";
                    }
                }
                if (!TextUtils.isEmpty(mStrVideoUrl)) {
                    content += "<video  class=''video'' controls=''controls'' src=''" + mStrVideoUrl + "'' poster=''" + mStrVideoFrame + "''/>";
                    content += "<br>";
                }
                content += editText.getText().toString();
                content = content.replaceAll("\r\n", "<br>").replaceAll("\n", "<br>");
                content = content.replaceAll("'", "\\\\'");
                content = content.replaceAll("\"", "\\\\\"");

                addHttpHandler(LogicHttpImpl.create(AllSoftTalkActivity.this).
                        insertAdvertorialLibrary("企业软文", "企业软文", content, titleEdit.getText().toString().replaceAll("\n", ""),
                                (PersonInfoManager.getInstance().getCompanyBean()).getCid(), storeSid, true, new IInterFace.IAdvertorialLibraryLisenter() {
                            @Override
                            public void getResult(List<AdvertorialLibraryBean> advertorialLibraryBeens) {
                                // A non-empty result counts as saved; an empty or null one leaves
                                // the screen open with a failure toast.
                                if (advertorialLibraryBeens != null && advertorialLibraryBeens.size() > 0) {
                                    showToast("软文保存成功", false);
                                    EventBus.getDefault().post(new EventBusBean(505));
                                    AllSoftTalkActivity.this.finish();
                                } else {
                                    showToast("软文保存失败", false);
                                }
                            }
                        }));
                break;
            // Same fetch entry as the textimageEdit button, under request 1201.
            case R.id.zhuaqu:
                    WebViewBean webViewBean1 = new WebViewBean();
                    webViewBean1.setUrl("https://weixin.sogou.com/");
                    webViewBean1.setType(WebViewBean.ZHUAQU_HTML);
                    Intent intent = new Intent(AllSoftTalkActivity.this, WebViewActivity.class);
                    intent.putExtra("webViewbean", webViewBean1);
                    try {
                        startActivityForResult(intent, 1201);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                break;

//          ---------------------以下是软文参数---------------------
            case R.id.tv_time1://开始时间
                // The picker is rebuilt on each tap because it is shared by two date ranges; the
                // null check covers the case where showTimePicker() built nothing.
                showTimePicker("1");
                if (startTimePicker != null) {
                    startTimePicker.show();
                }
                break;
            case R.id.tv_time2://结束时间
                showTimePicker("2");
                if (endTimePicker != null) {
                    endTimePicker.show();
                }
                break;
            case R.id.iv_ads:
                showAreaDialog();
                break;
            // Bonus amounts use the decimal dialog mode; requestSharingSetting later rejects any
            // fractional part.
            case R.id.total_bonus_layout://奖金总额
                showNumberInputDialog(1, jjz);
                break;
            case R.id.bonus_cap_layout://奖金上限
                showNumberInputDialog(1, jjsx);
                break;
            case R.id.maximum_Number_Of_People_layout://人数上限
                // The people limit uses the digits-only mode.
                showNumberInputDialog(2, ed_rs);
                break;
            // The employee choice returns under request 100.
            case R.id.designated_employee_layout://指定员工
                NavigateUtil.startSingleChoiceMemberListActivity(this, 100, null,
                        mStoreBean, false,null);
                break;
            case R.id.tv_share_time_start:
                // The share-window start and end reuse the same two pickers with types "3" and
                // "4".
                showTimePicker("3");
                if (startTimePicker != null) {
                    startTimePicker.show();
                }
                break;
            case R.id.tv_share_time_end:
                showTimePicker("4");
                if (endTimePicker != null) {
                    endTimePicker.show();
                }
                break;
            case R.id.punish_layout:
                showNumberInputDialog(1, ed_punish);
                break;
            // Opens the reward rules with the same article id the settings use.
            case R.id.iv_num:
                Bundle bundle = new Bundle();
                bundle.putString("articleid", articleId);
                launchActivity(this, RewardRuleActivity.class, bundle);
                break;
            case R.id.rewarded_people_layout:
            case R.id.rewarded_layout:
                launchActivity(this, RewardPersonnelActivity.class);
                break;
            case R.id.tv_cz:
                ActivityLauncher.launcherResult(1021,this,RechargeActivity.class);
                break;
            // Saves the form with "insert" or "update", depending on whether a setting was loaded.
            case R.id.tv_queren:
                requestSharingSetting(operation);
                break;
            case R.id.tv_quxiao:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Offers two share targets for fetched text. Either choice builds a bean with a single
     * soft-type code and publishes it, and true is returned in every case, including when the bean
     * could not be built.
     */
    private void shareByType(final String title, final String content) {
        PopupMenu popupMenu = new PopupMenu(this);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                menu.add(0, R.string.share_wechat, 0, R.string.share_wechat);
                menu.add(0, R.string.share_timeline, 0, R.string.share_timeline);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem subItem) {
                int itemId = item.getItemId();
                // Menu item ids reuse the string resource ids they were registered with, so the
                // handler compares against those same ids.
                if (itemId == R.string.share_wechat) {
                    AdvertorialBean bean = buildBeanFromText(title, content, "WX");
                    if (bean == null) return true;
                    publishAdvertorial(bean);
                } else if (itemId == R.string.share_timeline) {
                    AdvertorialBean bean = buildBeanFromText(title, content, "PYQ");
                    if (bean == null) return true;
                    publishAdvertorial(bean);
                }
                return true;
            }
        });
        popupMenu.showAsDialogNoTitle();
    }

    /**
     * Writes an execute record with status "0" for the published bean, and only on success builds
     * the share card: tags stripped from the content, its first 50 characters as description, and
     * the first picture as image.
     */
    private void recordExecuteAndShare(final AdvertorialBean advertorialBean, final int platform) {
        AdvertorialExecuteBean executeBean = new AdvertorialExecuteBean();
        executeBean.setCid(advertorialBean.getCid());
        executeBean.setSid(advertorialBean.getSid());
        executeBean.setSoftid(advertorialBean.getSoftid());
        executeBean.setUsername(advertorialBean.getUsername());
        executeBean.setStatus("0");
        executeBean.setSofttype(advertorialBean.getSofttype());
        addHttpHandler(LogicHttpImpl.create(this).insertAdvertorialExecute(executeBean, true, new IInterFace.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean success) {
                if (success) {
                    String content = advertorialBean.getContent();
                    // 去掉HTML标签作为分享摘要
                    String plainText = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE).matcher(content).replaceAll("").replaceAll("<br>", "\n");
                    // Pictures are stored joined with ";" by buildBean, so "a;b" yields "a"; no
                    // pictures gives an empty image URL.
                    shareToPlatform(advertorialBean.getTitle(), plainText.length() > 50 ? plainText.substring(0, 50) : plainText,
                            advertorialBean.getPage(), platform,
                            TextUtils.isEmpty(advertorialBean.getPictureurl()) ? "" : advertorialBean.getPictureurl().split(";")[0]);
                } else {
                    // A failed record write shows the share-failure toast, and no share is
                    // attempted.
                    Toast.makeText(AllSoftTalkActivity.this,
                            ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), Toast.LENGTH_LONG).show();
                }
            }
        }));
    }

    // platform: 0 朋友圈, 1 微信, 2 QQ空间
    private void shareToPlatform(String title, String description, String url, int platform, String imageUrl) {
        // Platform values other than 0, 1 and 2 share nothing. Every success closes the screen; a
        // failure only shows a toast.
        if (platform == 0) {
            ShareUtils.getInstance().shareRedBagWechatTimeline(this, title, description, url, imageUrl, new ShareResultLisenter() {
                @Override
                public void getResult(boolean success) {
                    if (success) {
                        Toast.makeText(AllSoftTalkActivity.this,
                                ResourceUtil.getStringById(R.string.share_success), Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(AllSoftTalkActivity.this,
                                ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else if (platform == 1) {
            ShareUtils.getInstance().shareRedBagWechat(this, title, description, url, imageUrl, new ShareResultLisenter() {
                @Override
                public void getResult(boolean success) {
                    if (success) {
                        Toast.makeText(AllSoftTalkActivity.this,
                                ResourceUtil.getStringById(R.string.share_success), Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(AllSoftTalkActivity.this,
                                ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else if (platform == 2) {
            ShareUtils.getInstance().shareRedBagQZone(this, title, description, url, imageUrl, new ShareResultLisenter() {
                @Override
                public void getResult(boolean success) {
                    if (success) {
                        Toast.makeText(AllSoftTalkActivity.this,
                                ResourceUtil.getStringById(R.string.share_success), Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(AllSoftTalkActivity.this,
                                ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

/**
 * Called by the permission library when request 4 is granted; hands control back to
 * ChoiceImageUtil through requestPermissionSuccess.
 */
@PermissionGrant(4)
public void onCameraPermissionGranted() {
    ChoiceImageUtil.getInstance().requestPermissionSuccess();
}


    /**
     * Request 4 denied: shows the permission hint naming camera access.
     */
    @PermissionDenied(4)
    public void onCameraPermissionDenied() {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问相机"));
    }

    /**
     * Ignores every non-OK result. The branches are tested in order; the upload branch catches any
     * code not matched earlier whose image path is non-empty, ahead of the 1111 and 100 checks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Computed for every request code, even ones that carry no image; only the upload
            // branch uses it.
            String path = ChoiceImageUtil.getInstance().getPath(this, requestCode, data);

            // Full-screen edit result: an empty text leaves the body unchanged.
            if (requestCode == 1567) {
                //全屏编辑发回来的内容
                if (data != null) {
                    String textstring = data.getStringExtra("textstring");
                    if (!TextUtils.isEmpty(textstring)) {
                        editText.setText(textstring);
                        editText.setSelection(textstring.length());
                    }
                }
                return;
            } else if (requestCode == 1201 && data != null && data.getSerializableExtra("advertorial_basics_bean") == null) {
                String url = data.getStringExtra("url");

                WebViewBean webViewBean = new WebViewBean();
                webViewBean.setUrl("https://www.server.example/WorkCircleServer/appweb/index.html");
                webViewBean.setType(WebViewBean.ZHUAQU_HTML1);
                Intent intent = new Intent(AllSoftTalkActivity.this, WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("webViewbean", webViewBean);
                try {
                    startActivityForResult(intent, 1202);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (requestCode == 1202 && data != null) {
                // Fetched article. A boss with cb5 checked also saves it to the library with
                // whitespace runs removed and quotes escaped; in every case the share menu then
                // opens with the title and content.
                String content = data.getStringExtra("content");
                String title = data.getStringExtra("title");
                title = data.getStringExtra("title");

                if (isBoss && cb5.isChecked()) {
                    // Pairs of spaces are removed first, so four spaces vanish and three leave
                    // one; tabs are then removed, and the title loses every space.
                    String plantText = content.replaceAll("  ", "");
                    plantText = plantText.replaceAll("\t", "");
                    plantText = plantText.replaceAll("   ", "");
                    plantText = plantText.replaceAll("     ", "");
                    title = title.replaceAll(" ", "");
                    content = plantText.replaceAll("\r\n", "<br>").replaceAll("\n", "<br>").replaceAll("'", "\\\\'").replaceAll("\"", "\\\\\"");
                    addHttpHandler(LogicHttpImpl.create(AllSoftTalkActivity.this).
                            insertAdvertorialLibrary("企业软文", "企业软文", content, title.replaceAll("\n", ""),
                                    (PersonInfoManager.getInstance().getCompanyBean()).getCid(), storeSid, true, new IInterFace.IAdvertorialLibraryLisenter() {
                                @Override
                                public void getResult(List<AdvertorialLibraryBean> lists) {
                                    if (lists != null && lists.size() > 0) {
                                        showToast("软文保存成功", false);
                                        EventBus.getDefault().post(new EventBusBean(505));
                                    } else {
                                        showToast("软文保存失败", false);
                                    }
                                }
                            }));
                }

                // In the boss branch the content passed on is the escaped, <br>-joined text;
                // otherwise it is the raw fetched text.
                shareByType(title, content);
            } else if (requestCode == 1120) {
                ChoiceMemberBean choiceMemberBean = (ChoiceMemberBean) data.getSerializableExtra("list_memberbean");
                if (choiceMemberBean != null) {
                    List<MemberBean> choiceBeans = choiceMemberBean.getChoiceBeans();
                    StringBuffer sb1 = new StringBuffer();
                    StringBuffer sb2 = new StringBuffer();
                    if (choiceBeans != null && choiceBeans.size() > 0) {
                        for (MemberBean b : choiceBeans) {
                            sb1.append(b.getName());
                            sb1.append(",");
                            sb2.append(b.getUsername());
                            sb2.append(",");
                        }
                        memberNames = sb1.toString();
                        mStrUserName = sb2.toString();
                    }
                    mCheckviewTen.getTitleTextView().setText(ResourceUtil.getStringById(R.string.release_new_soft_members, choiceBeans.size()));
                    mCheckviewTen.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));

                } else {
                    // No selection bean shows a count of zero but leaves mStrUserName as it was.
                    mCheckviewTen.getTitleTextView().setText(ResourceUtil.getStringById(R.string.release_new_soft_members, "0"));
                }
            } else if (requestCode == 1101 && data != null) {
                AdvertorialLibraryBean bean = (AdvertorialLibraryBean) data.getSerializableExtra("advertorial_library_bean");
                if (bean != null) {
                    mAdvertorialLibraryBean = bean;
                    if (!TextUtils.isEmpty(bean.getTitle())) {
                        titleEdit.setText(bean.getTitle());
                    }
                    if (!TextUtils.isEmpty(bean.getContent())) {
                        editText.setText(bean.getContent());
                    }
                }
            }else if (requestCode == 1201 && data != null) {
                // The basics editor result replaces the cached record only when one came back.
                AdvertorialBasicsBean bean = (AdvertorialBasicsBean) data.getSerializableExtra("advertorial_basics_bean");
                if (bean != null) {
                    mAdvertorialBasicBean = bean;
                }
            } else if (requestCode == 2001) {
                String videoPath = data.getStringExtra("path");
                mStrVideoPath= videoPath;
                VideoTumbUtils.getInstance(this).getVideoTumb(videoPath, new VideoTumbUtils.IGetVideoTumbLisenter() {
                    @Override
                    public void getResult(String path) {
                        x.image().bind(videoPlayImg, path);
                    }
                });
                ServerInterfaceUtil.upload(this, videoPath, mStoreBean.getSid(), new ServerInterfaceUtil.uploadFileLisenter() {
                    @Override
                    public void getServerPath(String serverPath) {
                        if (serverPath != null) {
                            // The server may answer "url;frame". Example: "v.mp4;v.jpg" sets the
                            // URL to v.mp4 and the poster to v.jpg, while an answer without ";"
                            // sets only the URL and keeps the old poster.
                            if(serverPath.contains(";")){
                                String[] urls = serverPath.split(";");
                                mStrVideoUrl = urls[0];
                                mStrVideoFrame = urls[1];
                            }else {
                                mStrVideoUrl = serverPath;
                            }
                            ViewUtil.show(vedioPlayer);
                        }
                    }
                }, true, "视频上传中...");
            } else if (!TextUtils.isEmpty(path)) {
                // Image upload: the server path is appended and the strip rebuilt; a null path
                // adds nothing.
                ServerInterfaceUtil.uploadImage(this, path, mStoreBean.getSid(), new ServerInterfaceUtil.uploadFileLisenter() {
                    @Override
                    public void getServerPath(String serverPath) {
                        if (serverPath != null) {
                            pictureUrls.add(serverPath);
                            refreshImages();
                        }
                    }
                }, true, 50);
            } else if (requestCode == 1111 && data != null) {
                // The title picker's result fills the title only when it is non-empty.
                AdvertorialTitleBean bean = (AdvertorialTitleBean) data.getSerializableExtra("advertorial_title_key");
                if (bean != null && !TextUtils.isEmpty(bean.getTitle())) {
                    titleEdit.setText(bean.getTitle());
                }
            } else if (100 == requestCode && data != null) {
                // Designated employee: keeps the username and name and shows the name.
                MemberBean memberBean = (MemberBean) data.getSerializableExtra("memberbean");
                designatedManager = new StoreManagerBean();
                designatedManager.setUsername(memberBean.getUsername());
                designatedManager.setName(memberBean.getName());
                ed_designated_employee.setText(memberBean.getName());
            }
        }
    }

    /**
     * Checks in this order and stops at the first failure with its toast: release time, title,
     * body, recipients, then share types, which a save (isSave true) skips.
     */
    private boolean checkInput(boolean isSave) {
        if(TextUtils.isEmpty(sendTime)){
            showToast(ResourceUtil.getStringById(R.string.please_choose_release_time), false);
            return false;
        }
        if(TextUtils.isEmpty(titleEdit.getText().toString())){
            showToast(ResourceUtil.getStringById(R.string.please_input_title), false);
            return false;
        }
        if(TextUtils.isEmpty(editText.getText().toString())){
            showToast(ResourceUtil.getStringById(R.string.please_inout_content), false);
            return false;
        }
        if(TextUtils.isEmpty(mStrUserName)){
            showToast(ResourceUtil.getStringById(R.string.please_chioce_release_employee), false);
            return false;
        }
        if(!isSave && (softTypes == null || softTypes.size() == 0)){
            showToast(ResourceUtil.getStringById(R.string.please_choose_release_type), false);
            return false;
        }
        return true;
    }

    /**
     * Builds the bean to publish or preview from the form, or returns null after a toast when the
     * minute check on a scheduled time is negative. Images and video go into their own fields, not
     * into the content, and in preview mode double quotes become \' instead of \".
     */
    private AdvertorialBean buildBean(boolean isPreview) {
        // The sentinel is replaced for good, so later calls see "0" and skip the minute check.
        if(sendTime.equals("now_send")){
            sendTime = "0";
        }else {
            // Example: a result of -10 blocks the build and returns null; a result of 0 passes.
            long l = DateUtil.getMinutesBetweenTwoDate(DateUtil.getString(new Date(), "yyyy-MM-dd HH:mm"), sendTime, "yyyy-MM-dd HH:mm");
            if (l < 0){
                showToast(ResourceUtil.getStringById(R.string.term_of_validity_times_error), false);
                return null;
            }
        }

        // The author falls back to the member's display name, or to the username when that name is
        // empty.
        if (TextUtils.isEmpty(userName)) {
            MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
            if(!TextUtils.isEmpty(memberBean.getName())){
                userName = memberBean.getName();
            }else{
                userName = memberBean.getUsername();
            }
        }

        AdvertorialBean advertorialBean = new AdvertorialBean();
        advertorialBean.setCid(mCompanyBean.getCid());
        advertorialBean.setSid(storeSid);
        advertorialBean.setAuthor(userName);
        advertorialBean.setActivitime(sendTime);
        // Joined with ";", so two paths a and b give "a;b"; recordExecuteAndShare splits on the
        // same separator.
        advertorialBean.setPictureurl(StringUtil.join(";", pictureUrls));
        advertorialBean.setVideourl(mStrVideoUrl);
        if (mAdvertorialLibraryBean != null && mAdvertorialLibraryBean.getTypes().equals("企业软文")) {
            advertorialBean.setLid(mAdvertorialLibraryBean.getId());
        }
        advertorialBean.setTitle(titleEdit.getText().toString().replaceAll("\n", ""));
        String content = editText.getText().toString();
        // Example: it's, a line break, say "hi" becomes it\'s<br>say \"hi\" when publishing, and
        // it\'s<br>say \'hi\' in preview.
        content = content.replaceAll("\r\n", "<br>").replaceAll("\n", "<br>").replaceAll("'", "\\\\'");
        if (isPreview) {
            content = content.replaceAll("\"", "\\\\'");
        } else {
            content = content.replaceAll("\"", "\\\\\"");
        }
        advertorialBean.setContent(content);
        // Codes are joined with ",", so QQ and WB give "QQ,WB"; shareAfterPublish looks for "PYQ"
        // in this text.
        advertorialBean.setSofttype(StringUtil.join(",", softTypes));
        advertorialBean.setUsername(mStrUserName);
        advertorialBean.setStorename(mStoreBean != null ? mStoreBean.getName() : null);
        advertorialBean.setCompanyname(mCompanyBean.getName());
        advertorialBean.setExecute(mMemberBean.getUsername());
        advertorialBean.setExecute(mMemberBean.getUsername());
        // isfire is "1" when cb6 is checked, otherwise "0".
        advertorialBean.setIsfire(cb6.isChecked()?"1":"0");

        return advertorialBean;
    }

    /**
     * Same time, author and attachment rules as buildBean, but the title and text come from
     * fetched content, one share-type code is set, no quotes are escaped, and isfire is left
     * unset.
     */
    private AdvertorialBean buildBeanFromText(String title, String text, String sharePlatform) {
        if(sendTime.equals("now_send")){
            sendTime = "0";
        }else {
            long l = DateUtil.getMinutesBetweenTwoDate(DateUtil.getString(new Date(), "yyyy-MM-dd HH:mm"), sendTime, "yyyy-MM-dd HH:mm");
            if (l < 0){
                showToast(ResourceUtil.getStringById(R.string.term_of_validity_times_error), false);
                return null;
            }
        }

        if (TextUtils.isEmpty(userName)) {
            MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
            if(!TextUtils.isEmpty(memberBean.getName())){
                userName = memberBean.getName();
            }else{
                userName = memberBean.getUsername();
            }
        }

        AdvertorialBean advertorialBean = new AdvertorialBean();
        advertorialBean.setCid(mCompanyBean.getCid());
        advertorialBean.setSid(storeSid);
        advertorialBean.setAuthor(userName);
        advertorialBean.setActivitime(sendTime);
        advertorialBean.setPictureurl(StringUtil.join(";", pictureUrls));
        advertorialBean.setVideourl(mStrVideoUrl);
        if (mAdvertorialLibraryBean != null && mAdvertorialLibraryBean.getTypes().equals("企业软文")) {
            advertorialBean.setLid(mAdvertorialLibraryBean.getId());
        }
        advertorialBean.setTitle(title.replaceAll("\n", ""));
        String content = text;
        // Only line breaks are converted here; callers that need escaped quotes pass
        // already-escaped text.
        content = content.replaceAll("\r\n", "<br>").replaceAll("\n", "<br>");
        advertorialBean.setContent(content);
        advertorialBean.setSofttype(sharePlatform);
        advertorialBean.setUsername(mStrUserName);
        advertorialBean.setStorename(mStoreBean != null ? mStoreBean.getName() : null);
        advertorialBean.setCompanyname(mCompanyBean.getName());
        advertorialBean.setExecute(mMemberBean.getUsername());
        advertorialBean.setExecute(mMemberBean.getUsername());

        return advertorialBean;
    }

    /**
     * Sends the bean. On success it posts events 225, 226 and 505, then either shares at once or
     * closes the screen; on failure a toast shows and the screen stays open for another try.
     */
    private void publishAdvertorial(AdvertorialBean advertorialBean) {
        addHttpHandler(LogicHttpImpl.create(this).insertAdvertorial(advertorialBean, true, new IInterFace.IOkOrFailuresLisenter() {
            @Override
            public void getResult(AdvertorialBean bean, boolean success) {
                if (success) {
                    showToast(ResourceUtil.getStringById(R.string.add_success), false);
                    EventBus.getDefault().post(new EventBusBean(225));
                    EventBus.getDefault().post(new EventBusBean(226));
                    EventBus.getDefault().post(new EventBusBean(505));
                    if (bean != null) {
                        // 立即发布且执行人是自己时直接分享
                        if (!TextUtils.isEmpty(sendTime) && !TextUtils.isEmpty(bean.getExecute())
                                && "0".equals(sendTime)
                                && mMemberBean.getUsername().equals(bean.getExecute())) {
                            // Shares only when the release is immediate, which buildBean has
                            // recorded as "0", and the returned executor is the current member; a
                            // scheduled release or another executor just closes the screen.
                            shareAfterPublish(bean);
                        } else {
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
     * Prepares the share dialog's texts, then routes the bean to recordExecuteAndShare by its soft
     * type.
     */
    private void shareAfterPublish(AdvertorialBean bean) {
        Dialog dialog = new Dialog(this, R.style.MapShowDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.favorable_now_send_view_layout);
        LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        int screenWidth = com.ralrimex.workgroup.baselibrary.util.CustomViewUtil.getScreenWidth(MainApplication.getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, com.ralrimex.workgroup.baselibrary.util.CustomViewUtil.computeDimension(MainApplication.getContext(), 80));
        layout.setLayoutParams(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView rightBtn = (TextView) dialog.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
        dialog.findViewById(R.id.third_line);
        TextView thirdBtn = (TextView) dialog.findViewById(R.id.bottom_third_btn);
        dialog.findViewById(com.zenralia.phone.R.id.sencond_line);
        TextView middleBtn = (TextView) dialog.findViewById(R.id.bottom_middle_btn);
        dialog.findViewById(com.zenralia.phone.R.id.first_line);
        TextView leftBtn = (TextView) dialog.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        SingleCheckView channel4 = (SingleCheckView) dialog.findViewById(R.id.chanles4);
        SingleCheckView channel3 = (SingleCheckView) dialog.findViewById(R.id.chanles3);
        SingleCheckView channel2 = (SingleCheckView) dialog.findViewById(R.id.chanles2);
        SingleCheckView channel1 = (SingleCheckView) dialog.findViewById(R.id.chanles1);
        TextView contentText = (TextView) dialog.findViewById(com.zenralia.phone.R.id.content);
        ((TextView) dialog.findViewById(com.zenralia.phone.R.id.title)).setText("发布软文拓客。");
        leftBtn.setText(ResourceUtil.getStringById(com.zenralia.phone.R.string.cancel));
        middleBtn.setText(ResourceUtil.getStringById(R.string.send_pengyouquan));
        thirdBtn.setText(ResourceUtil.getStringById(R.string.send_weixin));
        rightBtn.setVisibility(View.GONE);
        rightBtn.setText(ResourceUtil.getStringById(R.string.release_new_soft_qzone));
        if (!TextUtils.isEmpty(bean.getTitle())) {
            contentText.setText(ResourceUtil.getStringById(R.string.book_name, bean.getTitle()));
        }
        // Any softtype containing "PYQ" goes to platform 0 and anything else non-empty to platform
        // 1, with the bean first narrowed to that single code, so "QQ,PYQ" becomes "PYQ". An empty
        // softtype shares nothing and the screen stays open.
        if (!TextUtils.isEmpty(bean.getSofttype())) {
            if (bean.getSofttype().contains("PYQ")) {
                bean.setSofttype("PYQ");
                recordExecuteAndShare(bean, 0);
            } else {
                bean.setSofttype("WX");
                recordExecuteAndShare(bean, 1);
            }
        }
    }

    /**
     * Builds the release-time text from the format resource, prefixing each part below 10 with the
     * zero resource. The result must read as yyyy-MM-dd HH:mm, because onClick and buildBean parse
     * sendTime with that pattern.
     */
    private String formatTime(int year, int month, int day, int hour, int minute) {
        return  ResourceUtil.getStringById(R.string.collective_execute_time_format, String.valueOf(year),
                new StringBuffer().append(month < 10 ? ResourceUtil.getStringById(R.string.zero) : "").append(String.valueOf(month)).toString(),
                new StringBuffer().append(day < 10 ? ResourceUtil.getStringById(R.string.zero) : "").append(String.valueOf(day)).toString(),
                new StringBuffer().append(hour < 10 ? ResourceUtil.getStringById(R.string.zero) : "").append(String.valueOf(hour)).toString(),
                new StringBuffer().append(minute < 10 ? ResourceUtil.getStringById(R.string.zero) : "").append(String.valueOf(minute)).toString());
    }
}
