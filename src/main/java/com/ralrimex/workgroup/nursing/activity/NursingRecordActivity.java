/*
 * This screen is a form that builds one nursing record and submits it. loadIntentData turns the
 * launch extras into state first, and initData then creates the order number and wires every
 * section through initViews. Rows that pick a value open another screen under a request code, and
 * onActivityResult writes the returned value into fields and views. On confirm, checkInput runs,
 * buildNursingBean copies the fields into a NursingBean, and insertNursing posts it. Pictures and
 * videos upload as soon as they are picked, and their server paths are kept in two parallel sets,
 * one for before and one for after.
 */
package com.ralrimex.workgroup.nursing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.beans.NursingBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.beans.CardItemDurationBean;
import com.ralrimex.workgroup.beans.VenditionAccountBean;
import com.ralrimex.workgroup.customer.beans.MaketingSaleDetailBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.workgroup.me.activity.PayContactMeActivity;
import com.ralrimex.workgroup.searchfile.fragment.VideoFragment;
import com.ralrimex.workgroup.utils.ChoiceImageUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.workgroup.utils.VideoTumbUtils;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

public class NursingRecordActivity extends BaseActivity {
    private CompanyBean company;
    private StoreBean store;
    private TextView customerNameView;
    private TextView approverView;
    private TextView marketerView;
    private TextView orderNumberView;
    private TextView beauticianView;
    private TextView bespokeView;
    private TextView itemView;
    private TextView durationView;
    private EditText effectionEdit;
    private PlayVoiceView effectionVoiceView;
    private TextView saleListView;
    private EditText remarkEdit;
    private SingleCheckView dealCheckView;
    private SingleCheckView noDealCheckView;
    private SingleCheckView noPromotionCheckView;
    private SingleCheckView promotionCheckView;
    private PlayVoiceView remarkVoiceView;
    private TextView cancelButton;
    private TextView confirmButton;
    private boolean fromNursingRecord;
    private ChooseBean chooseBean;
    private String orderNo;
    private String itemName;
    private String itemCtid;
    private String beauticianName;
    private String beauticianId;
    /**
     * Starts at "0". loadItemDuration or an applied booking replaces it, and buildNursingBean
     * sends it unchanged.
     */
    private String duration = "0";
    private String unitPrice;
    private String bespokeCode;
    /**
     * "0" until a deal or no-deal sale detail comes back (1106/1107) and sets "1". The
     * no-promotion option or an empty result puts it back to "0". buildNursingBean attaches a
     * cvaid only while it is "1".
     */
    private String salesFlag = "0";
    /**
     * The pattern runs from year to milliseconds as 17 digits, so initData's order number is "HL"
     * plus 17 digits, 19 characters in all.
     */
    public static SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    private String remarkText;
    /**
     * Chooses which of dealCvaid and noDealCvaid is sent. The 1106 result sets it true and the
     * 1107 result sets it false.
     */
    private boolean dealWithPromo = false;
    private String effectionVoiceUrl;
    private String remarkVoiceUrl;
    /**
     * The deal cvaid and the no-deal cvaid are stored apart, so reopening either chooser can
     * preselect its own earlier pick.
     */
    private String dealCvaid;
    private String noDealCvaid;
    /**
     * Becomes "1" only when a booking that has items is applied in the 1102 branch. In prefill
     * mode it is copied from the nursing bean.
     */
    private String isBespoke = "0";
    private String saleCode;
    private String approvalId;
    /**
     * Item count sent with the record. loadItemDuration sets it to the chosen count, or to "1"
     * when no duration text results.
     */
    private String count = "0";
    private NursingBean nursingBean;
    /**
     * Copy of the last non-empty list returned under 1103, passed back so the chooser can
     * preselect it.
     */
    private List<ChooseBean> chosenItems;
    private String introctName;
    private String introctId;
    private String storeName;
    private CustomerBean customer;
    /**
     * Records which picture group the last pick or photo targets. onImageGranted reads it to
     * choose between 3022 and 3021, so the click handlers set it before starting the picker.
     */
    private boolean afterPicture = false;
    private View bodyView;
    private LinearLayout pictureContainer;
    private LinearLayout takePhotoLayout;
    private LinearLayout pictureLayout;
    private ImageView pictureDeleteIcon;
    /**
     * Server paths of the uploaded before-pictures. It stays null until the first upload succeeds,
     * and refreshPictures needs it non-null.
     */
    private List<String> pictureUrls;
    private LinearLayout videoAddLayout;
    private View pictureLine;
    private FrameLayout videoPlayerLayout;
    private ImageView videoThumbView;
    private ImageView videoDeleteIcon;
    /**
     * Server path of the before video, set only after its upload returns. The delete icon clears
     * it to "", while refreshPictures tests it for null.
     */
    private String videoUrl;
    private String videoCoverUrl;
    /**
     * Local path of the picked video, used only for playback.
     */
    private String videoPath;

    /**
     * The fields from here mirror the before set for the after media. They use request codes 24,
     * 2002 and 3022 in place of 23, 2001 and 3021.
     */
    private LinearLayout pictureContainer2;
    private LinearLayout takePhotoLayout2;
    private LinearLayout pictureLayout2;
    private ImageView pictureDeleteIcon2;
    private List<String> pictureUrlsAfter;
    private LinearLayout videoAddLayout2;
    private View pictureLine2;
    private FrameLayout videoPlayerLayout2;
    private ImageView videoThumbView2;
    private ImageView videoDeleteIcon2;
    private String videoUrlAfter;
    private MessageBean messageBean;
    private String videoCoverUrlAfter;
    private String videoPathAfter;

    /**
     * 初始化数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bodyView = setBodyLayout(R.layout.wc_nursing_recode_layout);
        // Pads the body by the top-bar and bottom-bar heights, so the form sits between the two
        // bars.
        bodyView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        // With ADJUST_PAN the window pans to keep the focused field visible instead of resizing
        // when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getTopBar().setTopBarTitle("开护理单");
        // Must run before initData: the views built there read customer, fromNursingRecord,
        // nursingBean and chooseBean.
        loadIntentData();
        initData();
        // Started with a booking: it fills the made views as one chosen on the form does (1102).
        if (getIntent().hasExtra("bespoking_bean")) {
            onActivityResult(1102, RESULT_OK, getIntent());
        }
    }

    //接受intent数据
    private void loadIntentData() {
        // company supplies the cid for buildNursingBean and loadItemDuration.
        company = PersonInfoManager.getInstance().getCompanyBean();
        Intent intent = getIntent();
        messageBean = (MessageBean) intent.getSerializableExtra("message_bean");
        nursingBean = (NursingBean) intent.getSerializableExtra("nursing_bean");
        customer = (CustomerBean) intent.getSerializableExtra("customer_bean");
        // Started from a booking (bespoking_bean alone): the customer is the booking's.
        BespokingBean booking = (BespokingBean) intent.getSerializableExtra("bespoking_bean");
        // The booking supplies a customer only when no customer_bean extra was given.
        if (customer == null && booking != null) {
            customer = new CustomerBean();
            customer.setCid(booking.getCid());
            customer.setSid(booking.getSid());
            customer.setName(booking.getConsumername());
            customer.setUsername(booking.getConsumer());
        }
        store = (StoreBean) intent.getSerializableExtra("store_bean");
        // A card item in this extra preselects the treated item in initItemView.
        chooseBean = (ChooseBean) intent.getSerializableExtra("ChooseBean");
        // Prefill mode needs both extras. The customer is then rebuilt from the nursing bean,
        // replacing any customer that came from customer_bean or a booking.
        if (messageBean != null && nursingBean != null) {
            fromNursingRecord = true;
            customer = new CustomerBean();
            customer.setCid(nursingBean.getCid());
            customer.setSid(nursingBean.getSid());
            customer.setName(nursingBean.getConsumername());
            customer.setUsername(nursingBean.getCustomer());
            this.storeName = nursingBean.getSname();
            this.orderNo = nursingBean.getSellcode();
            this.approvalId = nursingBean.getApproval();
            this.isBespoke = nursingBean.getIsbespoke();
            this.salesFlag = nursingBean.getSales();
            this.saleCode = nursingBean.getSalecode();
            this.effectionVoiceUrl = nursingBean.getNursingeffecturl();
            this.remarkVoiceUrl = nursingBean.getRemarkseffecturl();
            this.introctName = nursingBean.getIntroctname();
            this.introctId = nursingBean.getIntroctid();
        }
    }

    private void initReserved() {

    }

    private void initData() {
        // An empty StoreBean keeps later store.getSid() and store.getName() calls from running on
        // null.
        if (store == null) {
            store = new StoreBean();
        }
        // Only a new record gets a fresh order number; prefill mode keeps the sellcode taken from
        // the nursing bean.
        if (!fromNursingRecord) {
            Date date = new Date();
            orderNo = "HL" + timestampFormat.format(date);
        }
        initViews();
        // Runs after initViews and replaces any name copied from nursingBean in loadIntentData
        // with the store extra's name.
        this.storeName = store.getName();
    }

    private void initViews() {
        // Must come first: initSaleList calls customerNameView.setError when there is no customer.
        initCustomerView();
        initApproverView();
        // Shows orderNo, so initData must have set it before this call.
        initMarketerView();
        // Reads customer.getBeautician() when a customer is set; otherwise the signed-in member is used.
        initBeauticianView();
        initBespokeView();
        // A preselected card item starts loadItemDuration here, and its callback writes
        // durationView, which this same method creates.
        initItemView();
        initReserved();
        initEffectionView();
        initPromotionView();
        initSaleList();
        initCheckViews();
        initRemarkVoice();
        initBottomBar();
        initPictureAndVideoViews();
    }

    /**
     * 初始化图片、视屏控件
     */
    private void initPictureAndVideoViews() {
        // Each view has a twin whose id ends in 2; the twins serve the after-treatment media.
        pictureContainer = (LinearLayout) findViewById(R.id.soft_select_pictureimg_layout);
        pictureContainer2 = (LinearLayout) findViewById(R.id.soft_select_pictureimg_layout2);
        takePhotoLayout = (LinearLayout) findViewById(R.id.soft_select_takephoto_layout);
        takePhotoLayout2 = (LinearLayout) findViewById(R.id.soft_select_takephoto_layout2);
        pictureLayout = (LinearLayout) findViewById(R.id.Img_layout);
        pictureLayout2 = (LinearLayout) findViewById(R.id.Img_layout2);
        videoAddLayout = (LinearLayout) findViewById(R.id.soft_add_vedio_layout);
        videoAddLayout2 = (LinearLayout) findViewById(R.id.soft_add_vedio_layout2);
        pictureLine = findViewById(R.id.image_layout_line);
        pictureLine2 = findViewById(R.id.image_layout_line2);
        videoPlayerLayout = (FrameLayout) findViewById(R.id.video_palyer_layout);
        videoPlayerLayout2 = (FrameLayout) findViewById(R.id.video_palyer_layout2);
        videoThumbView = (ImageView) findViewById(R.id.video_player_view);
        videoThumbView2 = (ImageView) findViewById(R.id.video_player_view2);
        videoDeleteIcon = (ImageView) findViewById(R.id.vedio_delete_img);
        videoDeleteIcon2 = (ImageView) findViewById(R.id.vedio_delete_img2);
        // One listener serves all ten clickable views and dispatches on the view id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.soft_select_pictureimg_layout: //选择照片
                        afterPicture = false;
                        // Gallery picks use request code 23 for before and 24 for after.
                        // onActivityResult sends their paths to uploadPicture or
                        // uploadPictureAfter.
                        ChoiceImageUtil.getInstance().takePickture(NursingRecordActivity.this, 23);
                        break;
                    case R.id.soft_select_pictureimg_layout2://选择照片
                        afterPicture = true;
                        ChoiceImageUtil.getInstance().takePickture(NursingRecordActivity.this, 24);
                        break;
                    case R.id.soft_select_takephoto_layout: //拍照
                        afterPicture = false;
                        // onActivityResult handles photo results under 3021 (before) and 3022
                        // (after). onImageGranted picks between these codes from afterPicture, so
                        // the flag is set first.
                        ChoiceImageUtil.getInstance().takePhoto(NursingRecordActivity.this);
                        break;
                    case R.id.soft_select_takephoto_layout2: //拍照
                        afterPicture = true;
                        ChoiceImageUtil.getInstance().takePhoto(NursingRecordActivity.this);
                        break;
                    case R.id.soft_add_vedio_layout: //添加视屏
                        // Each group holds one video. While the server URL is non-empty, a hint
                        // toast is shown and the chooser is not opened.
                        if (TextUtils.isEmpty(videoUrl)) {
                            // Opens VideoFragment inside SingleFragmentActivity in choice mode.
                            // The chosen file's "path" extra returns under 2001.
                            Intent intent = new Intent(NursingRecordActivity.this, SingleFragmentActivity.class);
                            intent.putExtra("fragment_key", VideoFragment.class.getName());
                            intent.putExtra("activity_title_key", "选择视频");
                            Bundle b = new Bundle();
                            b.putBoolean("isChoice", true);
                            intent.putExtras(b);
                            // A failed launch is printed and swallowed, leaving the form
                            // unchanged.
                            try {
                                startActivityForResult(intent, 2001);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            showToast(ResourceUtil.getStringById(R.string.soft_text_add_vedio_hint), false);
                        }
                        break;
                    case R.id.soft_add_vedio_layout2: //添加视屏
                        if (TextUtils.isEmpty(videoUrlAfter)) {
                            Intent intent = new Intent(NursingRecordActivity.this, SingleFragmentActivity.class);
                            intent.putExtra("fragment_key", VideoFragment.class.getName());
                            intent.putExtra("activity_title_key", "选择视频");
                            Bundle b = new Bundle();
                            b.putBoolean("isChoice", true);
                            intent.putExtras(b);
                            try {
                                startActivityForResult(intent, 2002);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            showToast(ResourceUtil.getStringById(R.string.soft_text_add_vedio_hint), false);
                        }
                        break;
                    case R.id.video_palyer_layout: //播放视屏
                        // Plays the local file, not the uploaded URL, and does nothing until a
                        // video has been picked.
                        if (!TextUtils.isEmpty(videoPath)) {
                            NavigateUtil.startPlayVideoActivity(NursingRecordActivity.this, videoPath);
                        }
                        break;
                    case R.id.video_palyer_layout2: //播放视屏
                        if (!TextUtils.isEmpty(videoPathAfter)) {
                            NavigateUtil.startPlayVideoActivity(NursingRecordActivity.this, videoPathAfter);
                        }
                        break;
                    case R.id.vedio_delete_img: //删除视屏
                        // Clears the URL to "" and hides the player. videoPath and videoCoverUrl
                        // keep their values.
                        videoUrl = "";
                        ViewUtil.hide(videoPlayerLayout);
                        break;
                    case R.id.vedio_delete_img2: //删除视屏
                        videoUrlAfter = "";
                        ViewUtil.hide(videoPlayerLayout2);
                        break;
                }
            }
        };
        pictureContainer.setOnClickListener(clickListener);
        takePhotoLayout.setOnClickListener(clickListener);
        videoAddLayout.setOnClickListener(clickListener);
        videoPlayerLayout.setOnClickListener(clickListener);
        videoDeleteIcon.setOnClickListener(clickListener);
        pictureContainer2.setOnClickListener(clickListener);
        takePhotoLayout2.setOnClickListener(clickListener);
        videoAddLayout2.setOnClickListener(clickListener);
        videoPlayerLayout2.setOnClickListener(clickListener);
        videoDeleteIcon2.setOnClickListener(clickListener);
    }

    //刷新图片
    public void refreshPictures() {
        // Rebuilds the whole row on every change, so the index each delete listener captured
        // matches the item's current list position.
        pictureLayout.removeAllViews();
        for (int i = 0; i < pictureUrls.size(); i++) {
            bindPictureItem(addPictureItem(pictureLayout), pictureUrls.get(i), i);
        }
        // The row and its divider hide only when there are no pictures and videoUrl is null. For
        // example, deleting the last picture with no video ever uploaded hides them.
        if (pictureUrls.size() == 0 && videoUrl == null) {
            pictureLine.setVisibility(View.GONE);
            pictureLayout.setVisibility(View.GONE);
        } else {
            pictureLine.setVisibility(View.VISIBLE);
            pictureLayout.setVisibility(View.VISIBLE);
        }
    }

    //刷新图片（后拍）
    public void refreshPicturesAfter() {
        pictureLayout2.removeAllViews();
        for (int i = 0; i < pictureUrlsAfter.size(); i++) {
            bindPictureAfterItem(addPictureItem(pictureLayout2), pictureUrlsAfter.get(i), i);
        }
        if (pictureUrlsAfter.size() == 0 && videoUrlAfter == null) {
            pictureLine2.setVisibility(View.GONE);
            pictureLayout2.setVisibility(View.GONE);
        } else {
            pictureLine2.setVisibility(View.VISIBLE);
            pictureLayout2.setVisibility(View.VISIBLE);
        }
    }

    private View addPictureItem(ViewGroup container) {
        // Inflates one thumbnail cell, appends it to container and returns it so the caller can
        // bind it.
        ViewGroup view = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.soft_realease_show_img_item, null);
        view.setBackgroundDrawable(ResourceUtil.getDrawableById(R.drawable.wc_listview_item_selector));
        container.addView(view);
        return view;
    }

    private void bindPictureItem(View view, String data, final int index) {
        ImageView imageView = (ImageView) view.findViewById(R.id.show_img_item);
        // The field is overwritten for each bound cell, so after a refresh it holds the last
        // cell's delete icon.
        pictureDeleteIcon = (ImageView) view.findViewById(R.id.soft_delete_img);
        pictureDeleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove(int) deletes by position. The refresh that follows rebinds every cell
                // with new indexes.
                pictureUrls.remove(index);
                refreshPictures();
            }
        });
        // xUtils loads the image at the server path into the cell.
        x.image().bind(imageView, data);
    }

    private void bindPictureAfterItem(View view, String data, final int index) {
        ImageView imageView = (ImageView) view.findViewById(R.id.show_img_item);
        // Mirrors bindPictureItem for the after list, using pictureUrlsAfter and
        // refreshPicturesAfter.
        pictureDeleteIcon2 = (ImageView) view.findViewById(R.id.soft_delete_img);
        pictureDeleteIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pictureUrlsAfter.remove(index);
                refreshPicturesAfter();
            }
        });
        x.image().bind(imageView, data);
    }

    private View bottomButtonsView;

    private void initBottomBar() {
        // The cancel and confirm buttons come from a custom layout hosted by the base activity's
        // bottom bar.
        bottomButtonsView = getLayoutInflater().inflate(R.layout.wc_bottom_button_layout, null);
        cancelButton = (TextView) bottomButtonsView.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        cancelButton.setText(ResourceUtil.getStringById(com.zenralia.phone.R.string.cancel));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NursingRecordActivity.this.finish();
            }
        });
        confirmButton = (TextView) bottomButtonsView.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
        ViewUtil.setTextViewSize(this, confirmButton, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_B);
        confirmButton.setText(com.zenralia.phone.R.string.confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless every check passes. The first failing field is marked by
                // checkInput.
                if (!checkInput()) {
                    return;
                }
                // The bean is built at click time, so it reflects the latest edits and chooser
                // results.
                NursingBean bean = buildNursingBean();
                Callback.Cancelable cancelable = LogicHttpImpl.create(NursingRecordActivity.this).insertNursing(bean, true, new IInterFace.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean ok) {
                        if (ok) {
                            // On success it posts a string event and an Integer event (100) to the
                            // default EventBus, then shows a toast and closes. On failure the form
                            // stays open.
                            EventBus.getDefault().post("refresh_consumer_nurisng");
                            EventBus.getDefault().post(100);
                            showToast("成功", false);
                            finish();
                        } else {
                            showToast("失败", false);
                        }
                    }
                });
                // The Cancelable goes to the base class, as with the other LogicHttpImpl requests
                // in this file.
                addHttpHandler(cancelable);
            }
        });
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(bottomButtonsView);
        getBottomBar().show();
    }

    /**
     * Needs customer and company to be non-null; checkInput guarantees the customer. Text comes
     * from the two edit fields, and everything else comes from the fields the choosers filled.
     */
    private NursingBean buildNursingBean() {
        NursingBean bean = new NursingBean();
        bean.setCid(company.getCid());
        bean.setSid(customer.getSid());
        bean.setSname(storeName);
        bean.setApproval(approvalId);
        bean.setClassName("Nursing");
        bean.setCustomer(customer.getUsername());
        // Falls back to the username when the customer has no name.
        if (!TextUtils.isEmpty(customer.getName())) {
            bean.setConsumername(customer.getName());
        } else {
            bean.setConsumername(customer.getUsername());
        }
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        bean.setOperator(memberBean.getUsername());
        bean.setOperatorname(memberBean.getName());
        bean.setSellcode(orderNo);
        bean.setBeautician(beauticianId);
        bean.setBeauticianname(beauticianName);
        bean.setIsbespoke(isBespoke);
        bean.setBespokeitemid(bespokeCode);
        bean.setProject(itemCtid);
        bean.setProjectname(itemName);
        bean.setDuration(duration);
        bean.setCount(count);
        bean.setUnitprice(unitPrice);
        bean.setNursingeffect(effectionEdit.getText().toString());
        bean.setNursingeffecturl(effectionVoiceUrl);
        bean.setIntroctid(introctId);
        bean.setIntroctname(introctName);
        bean.setSales(salesFlag);
        bean.setPictureurl(StringUtil.join(";", pictureUrls));
        bean.setPictureurlAfter(StringUtil.join(";", pictureUrlsAfter));
        bean.setVideourl(videoUrl);
        bean.setVideourlAfter(videoUrlAfter);
        // A cvaid is sent only while salesFlag is "1". dealWithPromo decides which one: for
        // example, after a 1107 result, noDealCvaid is sent even if dealCvaid was set earlier.
        if ("1".equals(salesFlag)) {
            if (dealWithPromo) {
                bean.setCvaid(dealCvaid);
            } else {
                bean.setCvaid(noDealCvaid);
            }
        }
        bean.setSalecode(saleCode);
        bean.setRemarks(remarkEdit.getText().toString());
        bean.setRemarkseffecturl(remarkVoiceUrl);
        // Status is fixed at "-1". stime is today's date formatted as yyyyMMdd.
        bean.setStatus("-1");
        bean.setStime(DateUtil.getDateString(new Date(), "yyyyMMdd"));
        return bean;
    }

    /**
     * Checks run in order and stop at the first failure. The beautician check reads the view's
     * text, not beauticianId. The note may be typed, recorded, or both.
     */
    protected boolean checkInput() {
        if (TextUtils.isEmpty(beauticianView.getText().toString())) {
            beauticianView.setError(ResourceUtil.getStringById(R.string.please_select_beaution));
            return false;
        }
        if (customer == null) {
            customerNameView.setError(ResourceUtil.getStringById(R.string.choice_consumer));
            return false;
        }
        if (TextUtils.isEmpty(itemView.getText().toString())) {
            itemView.setError(ResourceUtil.getStringById(R.string.please_chioce_card));
            return false;
        }
        if (TextUtils.isEmpty(effectionEdit.getText().toString()) && TextUtils.isEmpty(effectionVoiceUrl)) {
            showToast("请先输入护理记录或录入护理记录语音", false);
            return false;
        }
        return true;
    }

    private void initRemarkVoice() {
        remarkVoiceView = (PlayVoiceView) findViewById(R.id.nursing_remark_voice);
        remarkEdit = (EditText) findViewById(R.id.nursing_remark);
        remarkText = remarkEdit.getText().toString();
        // remarkVoiceUrl is null for a new record, and prefill mode fills it from the nursing
        // bean.
        remarkVoiceView.init(NursingRecordActivity.this, remarkVoiceUrl);
        remarkVoiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click plays an existing recording, or else starts recording with the
                // customer's username. A customer must be set before that branch runs. The
                // returned server path becomes remarkVoiceUrl.
                if (!TextUtils.isEmpty(remarkVoiceUrl)) {
                    remarkVoiceView.play();
                } else {
                    RecordVoiceUtil.StartRecord(NursingRecordActivity.this, customer.getUsername(), new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String path) {
                            remarkVoiceUrl = path;
                            remarkVoiceView.init(NursingRecordActivity.this, path);
                        }
                    });
                }
            }
        });
        // Prefill mode only: a new record keeps the layout's empty text.
        if (fromNursingRecord && !TextUtils.isEmpty(nursingBean.getRemarks())) {
            remarkEdit.setText(nursingBean.getRemarks());
        }
    }

    /**
     * Three options — no promotion, promoted but no deal, promoted and dealt — act as one choice.
     * The two sale options do not check themselves on click; only their chooser results
     * (1106/1107) update the boxes and flags.
     */
    private void initCheckViews() {
        noPromotionCheckView = (SingleCheckView) findViewById(R.id.ss_check_view1);
        noPromotionCheckView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.no_promotion));
        noPromotionCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        noDealCheckView = (SingleCheckView) findViewById(R.id.ss_check_view3);
        noDealCheckView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.has_but_no_deal));
        noDealCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        noDealCheckView.getCheckBoxEx().setChecked(false);
        dealCheckView = (SingleCheckView) findViewById(R.id.ss_check_view4);
        dealCheckView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.has_and_deal));
        dealCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        dealCheckView.getCheckBoxEx().setChecked(false);
        dealCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens with the earlier deal cvaid only while the deal option is the current
                // one; otherwise the chooser starts empty.
                if (dealWithPromo && (!TextUtils.isEmpty(dealCvaid))) {
                    NavigateUtil.startNursingStartSaleDealFragment(NursingRecordActivity.this, customer, dealCvaid, 1106);
                } else {
                    NavigateUtil.startNursingStartSaleDealFragment(NursingRecordActivity.this, customer, null, 1106);
                }
            }
        });
        noDealCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dealWithPromo && (!TextUtils.isEmpty(noDealCvaid))) {
                    NavigateUtil.startNursingStartSaleNoDealFragment(NursingRecordActivity.this, customer, noDealCvaid, 1107);
                } else {
                    NavigateUtil.startNursingStartSaleNoDealFragment(NursingRecordActivity.this, customer, null, 1107);
                }
            }
        });
        // Unchecks both sale options and sets salesFlag to "0". The stored cvaids stay, but
        // buildNursingBean no longer sends them.
        noPromotionCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dealCheckView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.has_and_deal));
                dealCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                dealCheckView.getCheckBoxEx().setChecked(false);
                noDealCheckView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.has_but_no_deal));
                noDealCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                noDealCheckView.getCheckBoxEx().setChecked(false);
                noPromotionCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                noPromotionCheckView.getCheckBoxEx().setChecked(true);
                salesFlag = "0";
            }
        });
    }

    private void initSaleList() {
        saleListView = (TextView) findViewById(R.id.nursing_salelist);
        saleListView.setText(ResourceUtil.getStringById(R.string.click_choice));
        // The sale list opens only if a customer existed when the view was built. A customer
        // chosen later through 1005 does not add the listener.
        if (customer != null) {
            saleListView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigateUtil.startNursingSaleRecordDialogActivity(NursingRecordActivity.this, 1105, customer);
                }
            });
        } else {
            customerNameView.setError(ResourceUtil.getStringById(R.string.choice_consumer));
        }
        // In prefill mode the stored sale code replaces the "click to choose" text.
        if (fromNursingRecord && !TextUtils.isEmpty(saleCode)) {
            saleListView.setText(saleCode);
        }
    }

    private void initPromotionView() {
        promotionCheckView = (SingleCheckView) findViewById(R.id.ss_check_view2);
        promotionCheckView.getTitleTextView().setText("铺垫推荐了品项");
        promotionCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        promotionCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the earlier choices so they show preselected; with no earlier choices it
                // passes null.
                if (chosenItems != null && chosenItems.size() > 0) {
                    NavigateUtil.startStoreMulitChooseProductListActivity(NursingRecordActivity.this, store, chosenItems, false, false, 1103);
                } else {
                    NavigateUtil.startStoreMulitChooseProductListActivity(NursingRecordActivity.this, store, null, false, false, 1103);
                }
            }
        });
    }

    private void initEffectionView() {
        effectionVoiceView = (PlayVoiceView) findViewById(R.id.nursing_effection_voice);
        effectionEdit = (EditText) findViewById(R.id.nursing_effection);
        TextView textView = (TextView) findViewById(com.zenralia.phone.R.id.textView2);
        // Only the first character, the asterisk, is spanned. It is drawn red without an
        // underline, and its click does nothing.
        SpannableString ss = new SpannableString("*护理记录");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.red));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {

            }
        };
        ss.setSpan(clickableSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
        effectionVoiceView.init(NursingRecordActivity.this, effectionVoiceUrl);
        // Same play-or-record logic as the remark voice. The recorded server path becomes
        // effectionVoiceUrl.
        effectionVoiceView.setPlayViewOnClickLisenter(new PlayVoiceView.onPlayViewOnClickLisenter() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(effectionVoiceUrl)) {
                    effectionVoiceView.play();
                } else {
                    RecordVoiceUtil.StartRecord(NursingRecordActivity.this, customer.getUsername(), new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String path) {
                            effectionVoiceUrl = path;
                            effectionVoiceView.init(NursingRecordActivity.this, path);
                        }
                    });
                }
            }
        });
        // A long click offers delete and re-record. Delete passes null, which clears
        // effectionVoiceUrl; checkInput then requires typed text.
        effectionVoiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View view) {
                showVoiceMenu(effectionVoiceView, new PayContactMeActivity.IPlayMenuListener() {
                    @Override
                    public void getRecall(String data, long duration, boolean deleted) {
                        effectionVoiceUrl = data;
                        effectionVoiceView.init(NursingRecordActivity.this, data);
                    }
                });
            }
        });
        // Prefill mode only: the stored note text fills the edit field.
        if (fromNursingRecord && !TextUtils.isEmpty(nursingBean.getNursingeffect())) {
            effectionEdit.setText(nursingBean.getNursingeffect());
        }
    }

    private void showVoiceMenu(PlayVoiceView view, final PayContactMeActivity.IPlayMenuListener listener) {
        PopupMenu menu = new PopupMenu(NursingRecordActivity.this);
        menu.setView(view);
        menu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem,
                                              MenuItem subMenuItem) {
                int id = menuItem.getItemId();
                // Menu item ids are the string resource ids themselves, as registerMenu adds them,
                // so they compare directly against R.string values.
                if (id == R.string.delete) {
                    if (listener != null) {
                        listener.getRecall(null, 0, true);
                    }
                } else if (id == R.string.rerecord) {
                    // Re-record starts a new recording and hands its server path to the listener
                    // with deleted set to false.
                    RecordVoiceUtil.StartRecord(NursingRecordActivity.this, customer.getUsername(), new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String path) {
                            listener.getRecall(path, 0, false);
                        }
                    });
                }
                return super.onMenuItemSelected(menuItem, subMenuItem);
            }

            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                // Each item uses its string resource as both id and title.
                menu.add(0, R.string.delete, 0, R.string.delete);
                menu.add(0, R.string.rerecord, 0, R.string.rerecord);
            }

        });
        menu.setOrangeTheme(false);
        menu.setArrowOrientation(MenuHelper.ArrowOrientation.None);
        menu.showAsDialogNoTitle();
    }

    /**
     * Reached through the proxy when request 3 is granted; control goes back to RecordVoiceUtil.
     */
    @PermissionGrant(3)
    public void onRecordGranted() {
        RecordVoiceUtil.requestRecordSuccess();
    }

    @PermissionDenied(3)
    public void onRecordDenied() {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问麦克风"));
    }

    private void initItemView() {
        durationView = (TextView) findViewById(R.id.nursing_lonetime);
        // Shows "0" until loadItemDuration or a booking supplies a duration.
        durationView.setText("0");
        itemView = (TextView) findViewById(R.id.nursing_add_item);
        // Uses the card item from the ChooseBean extra, if present, as the preselected item, and
        // loads its duration.
        if (chooseBean != null) {
            CardItemBean bean = chooseBean.getCardItemBean();
            if (bean != null) {
                itemName = bean.getName();
                itemCtid = bean.getCtid();
                itemView.setText(bean.getName());
                itemView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                unitPrice = bean.getUnitprice();
                loadItemDuration(bean);
            }
        }
    }

    private void initBespokeView() {
        bespokeView = (TextView) findViewById(R.id.nursing_add_bespoke);
        bespokeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Booking selection needs a customer; without one the customer row is marked. The
                // result returns under 1102.
                if (customer != null) {
                    NavigateUtil.startNursingRecordOrderDialogActivity(NursingRecordActivity.this, 1102, customer);
                } else {
                    customerNameView.setError(ResourceUtil.getStringById(R.string.choice_consumer));
                }
            }
        });
    }

    private void initBeauticianView() {
        beauticianView = (TextView) findViewById(R.id.nursing_add_beautician);
        // The default beautician is the customer's own beautician when set, otherwise the
        // signed-in member.
        if (customer != null && !TextUtils.isEmpty(customer.getBeautician())) {
            this.beauticianId = customer.getBeautician();
            this.beauticianName = customer.getBeautyname();
            beauticianView.setText(customer.getBeautyname().toString());
            beauticianView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
            this.beauticianId = memberBean.getUsername();
            this.beauticianName = memberBean.getName();
            beauticianView.setText(memberBean.getName().toString());
            beauticianView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        beauticianView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a single-member chooser for this store; the result returns under 1101.
                NavigateUtil.startSingleChoiceMember(NursingRecordActivity.this, 1101, store.getSid(), "4");
            }
        });
    }

    private void initMarketerView() {
        marketerView = (TextView) findViewById(R.id.nursing_doucument_marketer);
        orderNumberView = (TextView) findViewById(R.id.nursing_order_number);
        // Marquee control is turned on only when the layout supplies that TextView subclass.
        if (orderNumberView instanceof MarqueeControllableTextView) {
            ((MarqueeControllableTextView) orderNumberView).setControllable(true);
        }
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        // The marketer shown is always the signed-in member.
        marketerView.setText(memberBean.getName().toString());
        orderNumberView.setText(orderNo);
    }

    private void initApproverView() {
        approverView = (TextView) findViewById(R.id.nursing_approver_person);
        // The placeholder stays in prefill mode, where approvalId comes from the nursing bean and
        // no default is loaded.
        approverView.setText(ResourceUtil.getStringById(R.string.click_add));
        if (!fromNursingRecord) {
            loadDefaultApprover();
        }
    }

    private void initCustomerView() {
        customerNameView = (TextView) findViewById(R.id.nursing_add_customer_name);
        customerNameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        // With a customer, the header reads name(username) followed by the suffix, for example
        // A(u), or just the username when the name is empty.
        if (null != customer) {
            customerNameView.setError(null);
            if (!TextUtils.isEmpty(customer.getName())) {
                String str = "<font color='" + Color.parseColor("#FF39b4de") + "'>"
                        + customer.getName() + "(" + customer.getUsername() + ")"
                        + "</font>" + "的护理单";
                customerNameView.setText(Html.fromHtml(str));
            } else {
                String str = "<font color='" + Color.parseColor("#FF39b4de") + "'>"
                        + customer.getUsername() + "</font>" + "的护理单";
                customerNameView.setText(Html.fromHtml(str));
            }
            customerNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigateUtil.startCustomerDetailActivity(NursingRecordActivity.this, customer.getUsername());
                }
            });
        } else {
            // Without a customer, the header shows the label followed by the colored "click to
            // add" text.
            String str = ResourceUtil.getStringById(R.string.customer_) + "<font color='" + Color.parseColor("#FF39b4de") + "'>" + ResourceUtil.getStringById(R.string.click_add) + "</font>";
            customerNameView.setText(Html.fromHtml(str));
            customerNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigateUtil.startCustomerDetailActivity(NursingRecordActivity.this, customer.getUsername());
                }
            });
        }
    }

    //默认审批人：优先 rid 为 "2" 的成员，其次 rid 为 "1"，没有成员时取企业负责人
    private void loadDefaultApprover() {
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        // A member whose rid is "1" becomes the approver directly. approverView keeps its
        // placeholder text in this case.
        if ("1".equals(memberBean.getRid())) {
            approvalId = memberBean.getUsername();
        } else {
            final CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
            // Otherwise, fetches the company's members for this store and picks an approver in the
            // callback.
            Callback.Cancelable cancelable = LogicHttpImpl.create(this).selectEnterpriseMemberByAid(companyBean.getCid(), store.getSid(), String.valueOf(308), false, new IInterFace.IQueryMemberBeanLisenter() {
                @Override
                public void getResult(List<MemberBean> beans) {
                    if (beans != null && beans.size() > 0) {
                        boolean b = false;
                        for (MemberBean bean : beans) {
                            // Takes the first member with rid "2". Its username is shown when the
                            // name is empty; its name is shown only if MemberCache knows the
                            // username. approvalId is set either way.
                            if (bean.getRid().equals("2")) {
                                String name = bean.getName();
                                String username = bean.getUsername();
                                if (TextUtils.isEmpty(name)) {
                                    approverView.setText(username);
                                } else {
                                    if (MemberCache.getInstance().getMemberBean(username) != null) {
                                        approverView.setText(bean.getName());
                                    }
                                }
                                approvalId = username;
                                b = true;
                                break;
                            }
                        }
                        // Falls back to the first member with rid "1", showing the name or else
                        // the username. If no member has either rid, approvalId stays unchanged.
                        if (!b) {
                            for (MemberBean bean : beans) {
                                if (bean.getRid().equals("1")) {
                                    String name = bean.getName();
                                    String username = bean.getUsername();
                                    if (TextUtils.isEmpty(name)) {
                                        name = username;
                                    }
                                    approverView.setText(name);
                                    approvalId = username;
                                    break;
                                }
                            }
                        }
                    } else {
                        // With a null or empty list, the company's responsible person becomes the
                        // approver. The name is shown only when MemberCache holds that member.
                        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
                        if (companyBean != null) {
                            approvalId = companyBean.getResponsible();
                            MemberBean memberBean = MemberCache.getInstance().getMemberBean(companyBean.getResponsible());
                            if (memberBean != null) {
                                approverView.setText(memberBean.getName());
                            }
                        }
                    }
                }
            });
            addHttpHandler(cancelable);
        }
    }

    /**
     * Fetches the store's duration table and matches the row whose id, as text, equals the item's
     * cidid. getDuration must be numeric text, or Float.valueOf throws.
     */
    private void loadItemDuration(final CardItemBean bean) {
        Callback.Cancelable cancelable = LogicHttpImpl.create(this)
                .selectCardItemDurationBean(company.getCid(), store.getSid(), true,
                new IInterFace.IGetCardItemDurationBeanLisenter() {
                    @Override
                    public void getResult(List<CardItemDurationBean> beans) {
                        if (beans != null) {
                            for (CardItemDurationBean durationBean : beans) {
                                if (bean.getCidid().equals("" + durationBean.getId())) {
                                    // Multiplies the per-unit duration by the chosen count. For
                                    // example, "1.5" and 2 give 3.0, and "3.0" goes to numBerUnit.
                                    float f = Float.valueOf(durationBean.getDuration()) * bean.getChooseCount();
                                    duration = NumberUtil.numBerUnit(f + "");
                                    // If numBerUnit yields null or empty, duration and count fall
                                    // back to "1". The loop does not break, so when several rows
                                    // match, the last one wins.
                                    if (duration != null && !duration.isEmpty()) {
                                        count = bean.getChooseCount() + "";
                                        durationView.setText(ResourceUtil.getStringById(R.string.time_hour_unit, duration));
                                        durationView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                                    } else {
                                        durationView.setText(ResourceUtil.getStringById(R.string.time_hour_unit, "1"));
                                        count = "1";
                                        duration = "1";
                                    }
                                }
                            }
                        }
                    }
                });
        addHttpHandler(cancelable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch below needs RESULT_OK. The last branch takes any other OK code as a media
        // result.
        super.onActivityResult(requestCode, resultCode, data);
        // The approver comes from the memberbean extra; its username becomes approvalId and its
        // name, or the username when the name is empty, is shown.
        if (requestCode == 10055 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            MemberBean bean = (MemberBean) bundle.getSerializable("memberbean");
            if (bean != null) {
                approvalId = bean.getUsername();
                if (!TextUtils.isEmpty(bean.getName())) {
                    approverView.setText(bean.getName());
                } else {
                    approverView.setText(bean.getUsername());
                }
            }
        } else if (requestCode == 1005 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            CustomerBean bean = (CustomerBean) bundle.getSerializable("CustomerBean");
            if (bean != null) {
                customer = bean;
                NavigateUtil.startNursingRecordOrderDialogActivity(this, 1102, bean);
            }
        } else if (1101 == requestCode && resultCode == Activity.RESULT_OK) {
            MemberBean memberBean = (MemberBean) data.getSerializableExtra("memberbean");
            if (memberBean != null) {
                beauticianName = memberBean.getName();
                beauticianId = memberBean.getUsername();
                beauticianView.setText(memberBean.getName().toString());
                beauticianView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
        } else if (requestCode == 1103 && resultCode == Activity.RESULT_OK) {
            StringBuilder name = new StringBuilder();
            StringBuilder id = new StringBuilder();
            List<ChooseBean> beans = (List<ChooseBean>) data.getSerializableExtra("list_stock_bean");
            // An empty or missing list only resets the promotion option. chosenItems, introctName
            // and introctId keep their earlier values.
            if (beans != null && beans.size() > 0) {
                chosenItems = new ArrayList<>();
                chosenItems.addAll(beans);
                for (int i = 0; i < beans.size(); i++) {
                    ChooseBean bean = beans.get(i);
                    if (bean.isStockBean()) {
                        StockBean stockBean = bean.getStockBean();
                        name.append(stockBean.getGoodsname());
                        id.append(stockBean.getGoodsid());
                        if (i != beans.size() - 1) {
                            name.append(",");
                            id.append(",");
                        }
                    } else {
                        CardItemBean cardItemBean = bean.getCardItemBean();
                        name.append(cardItemBean.getName());
                        id.append(cardItemBean.getCtid());
                        if (i != beans.size() - 1) {
                            name.append(",");
                            id.append(",");
                        }
                    }
                }
                introctName = name.toString();
                introctId = id.toString();
                String hint = "推荐了<font color='" + Color.parseColor("#FF39b4de") + "'>（详情）</font>";
                promotionCheckView.getTitleTextView().setText(Html.fromHtml(hint));
                promotionCheckView.getCheckBoxEx().setChecked(true);
                promotionCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
            } else {
                promotionCheckView.getTitleTextView().setText("铺垫推荐了品项");
                promotionCheckView.getCheckBoxEx().setChecked(false);
                promotionCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            }
        } else if (requestCode == 1104 && resultCode == Activity.RESULT_OK) {
            CardItemBean bean = (CardItemBean) data.getSerializableExtra("carditem_bean");
            if (bean != null) {
                itemName = bean.getName();
                itemCtid = bean.getCtid();
                itemView.setText(bean.getName());
                itemView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                unitPrice = bean.getUnitprice();
                loadItemDuration(bean);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1105) {
            VenditionAccountBean bean = (VenditionAccountBean) data.getSerializableExtra("maketing_sale_bean");
            if (bean != null && !TextUtils.isEmpty(bean.getSellcode())) {
                saleListView.setText(bean.getSellcode());
                saleCode = bean.getSellcode();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1102) {
            BespokingBean bean = (BespokingBean) data.getSerializableExtra("bespoking_bean");
            if (bean != null && !TextUtils.isEmpty(bean.getItems())) {
                isBespoke = "1";
                bespokeCode = bean.getBicode();
                bespokeView.setText(bespokeCode);
                bespokeView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                bespokeView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                if (!TextUtils.isEmpty(bean.getItemsname())) {
                    itemView.setText(bean.getItemsname());
                    itemName = bean.getItemsname();
                    itemCtid = bean.getItems();
                    itemView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    itemView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                }
                // The display passes itemtimes through numBerUnit, but the raw value is stored.
                // Without itemtimes, "30" is used for both.
                if (!TextUtils.isEmpty(bean.getItemtimes())) {
                    durationView.setText(ResourceUtil.getStringById(R.string.time_hour_unit, NumberUtil.numBerUnit(bean.getItemtimes())));
                    duration = bean.getItemtimes();
                } else {
                    durationView.setText(ResourceUtil.getStringById(R.string.time_hour_unit, "30"));
                    duration = "30";
                }
                // Redraws the header the same way initCustomerView does, so a customer from 1005
                // now appears. customer must be non-null here.
                if (!TextUtils.isEmpty(customer.getName())) {
                    String str = "<font color='" + Color.parseColor("#FF39b4de") + "'>"
                            + customer.getName() + "(" + customer.getUsername() + ")"
                            + "</font>" + "的护理单";
                    customerNameView.setText(Html.fromHtml(str));
                } else {
                    String str = "<font color='" + Color.parseColor("#FF39b4de") + "'>"
                            + customer.getUsername() + "</font>" + "的护理单";
                    customerNameView.setText(Html.fromHtml(str));
                }
                // The customer's beautician name takes priority, but only beauticianName changes.
                // Otherwise the booking's beautician id is used, with its name shown only when
                // cached.
                if (!TextUtils.isEmpty(customer.getBeautyname())) {
                    beauticianView.setText(customer.getBeautyname());
                    beauticianView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    beauticianName = customer.getBeautyname();
                } else if (!TextUtils.isEmpty(bean.getBeautician())) {
                    MemberBean memberBean = MemberCache.getInstance().getMemberBean(bean.getBeautician());
                    beauticianId = bean.getBeautician();
                    if (memberBean != null && !TextUtils.isEmpty(memberBean.getName())) {
                        beauticianView.setText(memberBean.getName());
                        beauticianView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        beauticianName = memberBean.getName();
                    }
                }
            } else {
                showToast("请您选择客户的预约记录", false);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1106) {
            MaketingSaleDetailBean bean = (MaketingSaleDetailBean) data.getSerializableExtra("maketing_sale_detail_bean");
            // A deal with a cvaid checks only the deal option, sets dealWithPromo and salesFlag to
            // "1", and appends the numBerUnit total to the title in parentheses after ¥.
            if (bean != null && !TextUtils.isEmpty(bean.getCvaid())) {
                dealCheckView.getCheckBoxEx().setChecked(true);
                dealCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                noDealCheckView.getCheckBoxEx().setChecked(false);
                noDealCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                noPromotionCheckView.getCheckBoxEx().setChecked(false);
                noPromotionCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                dealWithPromo = true;
                salesFlag = "1";
                dealCvaid = bean.getCvaid();
                dealCheckView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.has_and_deal)+ "（¥" + NumberUtil.numBerUnit(bean.getTotal()) + ")");
            } else {
                noPromotionCheckView.getCheckBoxEx().setChecked(true);
                noPromotionCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                dealCheckView.getCheckBoxEx().setChecked(false);
                dealCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                noDealCheckView.getCheckBoxEx().setChecked(false);
                noDealCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                salesFlag = "0";
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1107) {
            MaketingSaleDetailBean bean = (MaketingSaleDetailBean) data.getSerializableExtra("maketing_sale_detail_bean");
            // Mirrors the deal branch with dealWithPromo set to false. It also restores the plain
            // deal title, removing any amount shown earlier.
            if (bean != null && !TextUtils.isEmpty(bean.getCvaid())) {
                noDealCheckView.getCheckBoxEx().setChecked(true);
                noDealCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                dealCheckView.getCheckBoxEx().setChecked(false);
                dealCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                noPromotionCheckView.getCheckBoxEx().setChecked(false);
                noPromotionCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                dealWithPromo = false;
                salesFlag = "1";
                noDealCvaid = bean.getCvaid();
                dealCheckView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.has_and_deal));
            } else {
                noPromotionCheckView.getCheckBoxEx().setChecked(true);
                noPromotionCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                dealCheckView.getCheckBoxEx().setChecked(false);
                dealCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                noDealCheckView.getCheckBoxEx().setChecked(false);
                noDealCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                salesFlag = "0";
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // The path is resolved before the code is checked; only the 3021, 3022, 23 and 24
            // branches read it.
            String path = ChoiceImageUtil.getInstance().getPathUrl(this, requestCode, data);
            //选择视频后上传
            if (requestCode == 2001) {
                // The thumbnail is made from the local file while the upload runs with a progress
                // message.
                final String s = data.getStringExtra("path");
                videoPath = s;
                VideoTumbUtils.getInstance(this).getVideoTumb(s, new VideoTumbUtils.IGetVideoTumbLisenter() {
                    @Override
                    public void getResult(String data) {
                        x.image().bind(videoThumbView, data);
                    }
                });
                ServerInterfaceUtil.upload(this, s, store.getSid(), new ServerInterfaceUtil.uploadFileLisenter() {
                    @Override
                    public void getServerPath(String path) {
                        if (path != null) {
                            // A ";" splits the result into URL and cover, so "a;b" gives videoUrl
                            // "a" and videoCoverUrl "b". Without it, the whole string is the URL.
                            if (path.contains(";")) {
                                String[] data = path.split(";");
                                videoUrl = data[0];
                                videoCoverUrl = data[1];
                            } else {
                                videoUrl = path;
                            }
                            // The player appears only after a non-null upload result, so a visible
                            // player means a URL is set.
                            ViewUtil.show(videoPlayerLayout);
                        }
                    }
                }, true, "视频上传中...");
            } else if (requestCode == 2002) {
                // Same flow as 2001, but it writes the after-video fields and the second player.
                final String s = data.getStringExtra("path");
                videoPathAfter = s;
                VideoTumbUtils.getInstance(this).getVideoTumb(s, new VideoTumbUtils.IGetVideoTumbLisenter() {
                    @Override
                    public void getResult(String data) {
                        x.image().bind(videoThumbView2, data);
                    }
                });
                ServerInterfaceUtil.upload(this, s, store.getSid(), new ServerInterfaceUtil.uploadFileLisenter() {
                    @Override
                    public void getServerPath(String path) {
                        if (path != null) {
                            if (path.contains(";")) {
                                String[] data = path.split(";");
                                videoUrlAfter = data[0];
                                videoCoverUrlAfter = data[1];
                            } else {
                                videoUrlAfter = path;
                            }
                            ViewUtil.show(videoPlayerLayout2);
                        }
                    }
                }, true, "视频上传中...");
            } else if (requestCode == 3021) {
                // Camera results 3021 (before) and 3022 (after) are uploaded like gallery picks 23
                // and 24.
                if (!TextUtils.isEmpty(path)) {
                    uploadPicture(path);
                }
            } else if (requestCode == 3022) {
                if (!TextUtils.isEmpty(path)) {
                    uploadPictureAfter(path);
                }
            } else if (requestCode == 23) {
                if (!TextUtils.isEmpty(path)) {
                    uploadPicture(path);
                }
            } else if (requestCode == 24) {
                if (!TextUtils.isEmpty(path)) {
                    uploadPictureAfter(path);
                }
            }
        }
    }

    protected void uploadPicture(String data) {
        // Uploads the file under the store's sid. A null result leaves the list unchanged.
        ServerInterfaceUtil.uploadImage(this, data, store.getSid(), new ServerInterfaceUtil.uploadFileLisenter() {
            @Override
            public void getServerPath(String path) {
                if (path != null) {
                    // The list is created on the first success; refreshPictures relies on it being
                    // non-null.
                    if (pictureUrls == null) {
                        pictureUrls = new ArrayList<>();
                    }
                    pictureUrls.add(path);
                    refreshPictures();
                }
            }
        }, true, 50);
    }

    protected void uploadPictureAfter(String data) {
        ServerInterfaceUtil.uploadImage(this, data, store.getSid(), new ServerInterfaceUtil.uploadFileLisenter() {
            @Override
            public void getServerPath(String path) {
                if (path != null) {
                    // Same as uploadPicture but for the after list and row.
                    if (pictureUrlsAfter == null) {
                        pictureUrlsAfter = new ArrayList<>();
                    }
                    pictureUrlsAfter.add(path);
                    refreshPicturesAfter();
                }
            }
        }, true, 50);
    }

    @PermissionGrant(4)
    public void onImageGranted() {
        // The flag set by the last click decides which photo code, 3022 or 3021, goes back to
        // ChoiceImageUtil.
        if (afterPicture) {
            ChoiceImageUtil.getInstance().requestPermissionSuccess(3022);
        } else {
            ChoiceImageUtil.getInstance().requestPermissionSuccess(3021);
        }
    }

    @PermissionDenied(4)
    public void onImageDenied() {
        // Reached through the proxy when request 4 is denied; a dialog explains that camera access
        // was refused.
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问相机"));
    }
}
