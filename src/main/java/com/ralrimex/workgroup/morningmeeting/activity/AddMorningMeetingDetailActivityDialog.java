/*
 * Shows a dialog-style activity, anchored at the bottom of the screen, where the host fills in the
 * content items of one morning meeting and submits them. onCreate reads the meeting and message
 * beans from the intent. loadMeetingContent then fetches the content items, keeps those with
 * status "Y" and builds one row each through populateContentItems and bindItemView. Submitting
 * first gets an actual-content id, then posts every detail. On success it posts an event, sends a
 * status message and closes. Each network call is kept in pendingRequests so that onDestroy can
 * cancel it.
 */
package com.ralrimex.workgroup.morningmeeting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.ItemBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;
import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;
import com.ralrimex.workgroup.baselibrary.util.ChoiceImageUtil;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.HeadImageManagerView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.RankBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.morningmeeting.beans.ActualContentDetailBean;
import com.ralrimex.workgroup.morningmeeting.beans.MeetingContentBean;
import com.ralrimex.workgroup.morningmeeting.beans.MorningMeetingBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.PermissionGrant;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

public class AddMorningMeetingDetailActivityDialog extends Activity
{
    /**
     * The meeting comes from the intent extra "morning_meeting_bean". The host picker and a
     * successful submit change it before it is turned into the JSON of the outgoing message.
     */
    private MorningMeetingBean meetingBean;

    private TextView           hintView;

    private TextView           hostView;

    private TextView           addDetailButton;

    private LinearLayout       detailItemLayout;

    /**
     * Holds one entry per content item with status "Y", in the order the rows were inflated. That
     * same order gives the 1-based row numbers shown in the titles.
     */
    private List<ActualContentDetailBean> contentDetails;

    private TextView           holidayButton;

    private TextView           substituteButton;

    private TextView           completeButton;

    /**
     * The chat message that opened this dialog. After a successful submit, its uid, chat type,
     * packet id and tcid address the status reply.
     */
    private MessageBean        messageBean;

    /**
     * A copy of contentDetails with each entry stamped with the actual-content id. This list is
     * what insertActualContentDetail receives, and it is rebuilt on every submit attempt.
     */
    private List<ActualContentDetailBean> pendingDetails;

    private CompanyBean        companyBean;

    /**
     * The id returned by insertActualContent. Once it is set, a repeated submit skips creating the
     * record again.
     */
    private String             actualContentId;

    /**
     * bindItemView compares each detail's mcid with these ids to pick the row's behaviour. The
     * entry at index 5 also marks the picture item, whose content is replaced from imagePaths on
     * submit.
     */
    private String[]           contentTypeIds = { "160423154424430", "160423154424508", "160423154424548", "160423154424574",
            "160423154424597", "160423154424616", "160423154424639" };

    /**
     * The picture grid of the index-5 row, set in bindItemView. refreshImages writes to it, so
     * that row must be bound before an upload returns.
     */
    private HeadImageManagerView picImageManager;

    private ScrollView         scrollView;

    /**
     * Server paths of the pictures, in grid order. Existing content seeds the list, uploads append
     * to it, and removals take paths out; it is joined on submit.
     */
    private List<String>              imagePaths;

    /**
     * Cancelable network calls started here. onDestroy cancels every call still in this set.
     */
    public Set<Callback.Cancelable>  pendingRequests = new HashSet<Callback.Cancelable>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Touches outside the dialog window do not finish the activity.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.wc_add_morning_meeting_detail_activity_dialog_layout);

        scrollView = (ScrollView) findViewById(R.id.scroll_layout);
        LinearLayout mainlayout = (LinearLayout) findViewById(R.id.detail_activity_dialog_view);

        // The panel is 90% of the screen width. For a 1085-pixel screen, (1085 * 9) / 10 gives
        // 976.
        int width = CustomViewUtil.getScreenWidth(getApplicationContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams( (width * 9) / 10,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        // Adds a bottom margin sized by computeDimension from 80, so the window, with its bottom
        // gravity, does not sit flush against the screen edge.
        lp.setMargins(0,
                0,
                0,
                CustomViewUtil.computeDimension(getApplicationContext(),
                        80));
        mainlayout.setLayoutParams(lp);

        getWindow().setGravity(Gravity.BOTTOM);

        meetingBean = (MorningMeetingBean) getIntent().getSerializableExtra("morning_meeting_bean");
        messageBean = (MessageBean) getIntent().getSerializableExtra("message_bean");

        // These lists must exist before initViews and loadMeetingContent run. The fetch callback
        // appends to contentDetails, and setupImageView appends to imagePaths.
        contentDetails = new ArrayList<>();
        pendingDetails = new ArrayList<>();
        companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();
        imagePaths = new ArrayList<>();
        initViews();
        loadMeetingContent();

    }

    // Caps the scroll area at half the screen height.
    private void adjustScrollHeight()
    {
        scrollView.invalidate();
        // Posting delays the check until after layout, so getMeasuredHeight includes the rows just
        // added.
        scrollView.post(new Runnable() {

            public void run()
            {
                int height = CustomViewUtil.getScreenHeight(getApplicationContext());
                int viewHeight = scrollView.getMeasuredHeight();
                int halfHeight = height / 2;
                // On a 1920-pixel screen the limit is 960. A measured height of 1200 is fixed at
                // 960, while 700 puts the view back to wrap-content.
                if (viewHeight >= halfHeight)
                {
                    LinearLayout.LayoutParams lp = ( (LinearLayout.LayoutParams) scrollView.getLayoutParams());
                    lp.height = halfHeight;
                    scrollView.setLayoutParams(lp);
                }
                else
                {
                    scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }

            }
        });
    }

    private void initViews()
    {
        hintView = (TextView) findViewById(R.id.detail_hint);
        hostView = (TextView) findViewById(R.id.detail_hint_host);
        addDetailButton = (TextView) findViewById(R.id.add_detail_item);
        detailItemLayout = (LinearLayout) findViewById(com.ralrimex.inoutstock.R.id.detail_item_layout);

        holidayButton = (TextView) findViewById(R.id.today_is_holiday);
        substituteButton = (TextView) findViewById(R.id.substitute);
        completeButton = (TextView) findViewById(R.id.complete);

        // The host label and the substitute button both open the same single-choice member list,
        // with request code 1000 and the meeting's sid. The chosen member comes back through
        // onActivityResult.
        hostView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                NavigateUtil.startSingleChoiceMemberListActivity(AddMorningMeetingDetailActivityDialog.this,
                        1000,
                        meetingBean.getSid(),
                        null);
            }
        });

        addDetailButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
            }
        });

        holidayButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the dialog without submitting anything.
                finish();
            }
        });

        substituteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NavigateUtil.startSingleChoiceMemberListActivity(AddMorningMeetingDetailActivityDialog.this,
                        1000,
                        meetingBean.getSid(),
                        null);
            }
        });

        completeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {

                submitActualContent();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // ChoiceImageUtil works out an image path from the request code and data. A non-empty path
        // with RESULT_OK is uploaded; any other result is checked against the member picker.
        String imagePath = ChoiceImageUtil.getInstance().getPath(requestCode, data);
        if (resultCode == RESULT_OK && ! TextUtils.isEmpty(imagePath))
        {
            ServerInterfaceUtil.uploadImage(this,
                    imagePath,
                    meetingBean.getCid(),
                    new ServerInterfaceUtil.uploadFileLisenter() {

                        @Override
                        public void getServerPath(String path)
                        {
                            // A null server path leaves imagePaths and the grid unchanged. A valid
                            // path is appended, the grid is redrawn, and the half-screen cap is
                            // checked again.
                            if (path != null)
                            {
                                imagePaths.add(path);
                                refreshImages();
                                adjustScrollHeight();
                            }

                        }
                    },
                    true,
                    30);

        }else if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // Reached only for request 1000 with RESULT_OK. The chosen member's name and username
            // replace the host in meetingBean, which is later sent in the status message.
            MemberBean member = (MemberBean)data.getSerializableExtra("memberbean");
            if (member != null) {
                hostView.setText(member.getName());
                meetingBean.setEpmname(member.getName());
                meetingBean.setUsername(member.getUsername());
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancels every tracked call so that no late callback reaches this finished activity, then
        // empties the set.
        if (pendingRequests.size() > 0) {
            Iterator<Callback.Cancelable> it = pendingRequests.iterator();
            while (it.hasNext()) {
                it.next().cancel();
            }
            pendingRequests.clear();
        }
    }

    protected void trackRequest(Callback.Cancelable request)
    {
        // Null requests are skipped. Because the set is a HashSet, adding the same request twice
        // keeps only one copy.
        if (this.pendingRequests == null || request == null) return;
        this.pendingRequests.add(request);
    }

    protected void submitActualContentDetails()
    {

        // This is the second step of submission and runs only after submitActualContent has filled
        // pendingDetails with stamped entries.
        trackRequest(LogicHttpImpl.create(this).insertActualContentDetail(pendingDetails, false, new IInterFace.IOkOrFailureLisenter() {

            @Override
            public void getResult(boolean ok)
            {
                if (ok)
                {
                    // This local variable hides the messageBean field. The reply below therefore
                    // reaches the field through the qualified outer-class reference.
                    EventBusBean messageBean = new EventBusBean(201);
                    EventBus.getDefault().post(messageBean);

                    if (meetingBean != null) {
                        // The status is set to "1" before the bean is serialized, so the JSON
                        // carries the new status together with any host chosen earlier.
                        meetingBean.setStatus("1");
                        String json = JsonBuilder.valueToJson(meetingBean);
                        LogUtil.d("json", json);

                        // The field messageBean must be non-null at this point. Its uid, chat
                        // type, packet id and tcid address the handle message, and the meeting
                        // JSON is its payload.
                        SendMessageUtil.getInstance()
                                .sendHandleMessage(AddMorningMeetingDetailActivityDialog.this.messageBean.getUid(),
                                        AddMorningMeetingDetailActivityDialog.this.messageBean.getChatType(),
                                        1,
                                        AddMorningMeetingDetailActivityDialog.this.messageBean.getPacketId(),
                                        json,
                                        AddMorningMeetingDetailActivityDialog.this.messageBean.getTcid());
                    }

                    // The dialog closes only on success. After a failure it stays open, and
                    // pressing complete again reuses actualContentId.
                    finish();
                }
                else
                {
                    Toast.makeText(AddMorningMeetingDetailActivityDialog.this,
                            ResourceUtil.getStringById(R.string.toast_err7),
                            Toast.LENGTH_LONG)
                            .show();
                }
            }
        }));

    }

    private void submitActualContent()
    {
        // One callback serves both paths. It is called directly with a cached id, or by the
        // network layer with the id of a newly inserted record.
        IInterFace.IStringListener listener = new IInterFace.IStringListener() {

            @Override
            public void getResult(String ac_id) {
                if (!TextUtils.isEmpty(ac_id)) {
                    actualContentId = ac_id;
                    // Clearing first means a repeated submit does not send the same details twice.
                    pendingDetails.clear();
                    for (ActualContentDetailBean detail : contentDetails) {
                        detail.setAcid(actualContentId);
                        // Only the index-5 item takes its content from imagePaths, joined with
                        // ",". setupImageView later splits that content on commas.
                        if (contentTypeIds[5].equals(detail.getMcid())) {
                            String imageStr = StringUtil.join(",", imagePaths);
                            detail.setContent(imageStr);
                        }
                        pendingDetails.add(detail);
                    }
                    submitActualContentDetails();
                } else {
                    Toast.makeText(AddMorningMeetingDetailActivityDialog.this,
                            ResourceUtil.getStringById(R.string.toast_err6),
                            Toast.LENGTH_LONG).show();
                }

            }
        };
        // A cached id from an earlier attempt skips insertActualContent. A retry after a failed
        // detail post therefore does not create a second record.
        if (!TextUtils.isEmpty(actualContentId)) {
            listener.getResult(actualContentId);
        } else {
            trackRequest(LogicHttpImpl.create(this).insertActualContent(meetingBean, false, listener));
        }
    }

    private void loadMeetingContent()
    {
        // The header is filled straight from the meeting bean, before the content fetch returns.
        hintView.setText(ResourceUtil.getStringById(R.string.morning_meeting_title,
                meetingBean.getSname(),
                meetingBean.getDate()));
        hostView.setText(ResourceUtil.getStringById(R.string.morning_meeting_host, meetingBean.getEpmname()));

        // Fetches content items by the current company's cid, taken from InitDataUtil in onCreate,
        // and by the meeting's sid.
        trackRequest(LogicHttpImpl.create(this).selectMeetingContent(null,
                companyBean.getCid(),
                meetingBean.getSid(),
                null,
                false,
                new IInterFace.IMeetingContentLisenter() {

                    @Override
                    public void getResult(List<MeetingContentBean> beans)
                    {
                        // A null or empty result builds no rows, so only the header and buttons
                        // remain visible.
                        if (beans != null && beans.size() > 0)
                        {
                            for (MeetingContentBean bean : beans)
                            {
                                // Only items with status "Y" become details. For items with
                                // statuses Y, N and Y, two rows are built, numbered 1 and 2.
                                if (bean.getStatus().equals("Y"))
                                {
                                    ActualContentDetailBean detail = new ActualContentDetailBean();
                                    detail.setName(bean.getName());
                                    detail.setMcid(bean.getMcid());
                                    detail.setType(bean.getType());
                                    contentDetails.add(detail);
                                }
                            }
                            populateContentItems();
                        }

                    }
                }));

    }

    private void populateContentItems()
    {
        hintView.setText(ResourceUtil.getStringById(R.string.morning_meeting_title,
                meetingBean.getSname(),
                meetingBean.getDate()));
        hostView.setText(ResourceUtil.getStringById(R.string.morning_meeting_host, meetingBean.getEpmname()));

        if (contentDetails == null) return;
        // Rows are numbered from 1 in contentDetails order, and the number feeds the row title.
        int i = 1;

        for (ActualContentDetailBean bean : contentDetails)
        {

            View inflate = ItemViewInflater.inflate4(detailItemLayout);
            bindItemView(inflate, bean, i);
            i++;
        }
        // All rows are now added, so the half-screen cap is checked again.
        adjustScrollHeight();
    }

    /**
     * Inflates one row with a null root, then adds it to the parent. The row therefore gets the
     * parent's default layout params rather than the root attributes of its XML.
     */
    static public class ItemViewInflater
    {
        public static View inflate4(ViewGroup parentView)
        {
            View inflate = LayoutInflater.from(parentView.getContext())
                    .inflate(R.layout.wc_add_morning_meeting_detail_activity_dialog_item_layout, null);
            parentView.addView(inflate);
            return inflate;
        }

    }

    /**
     *
     * @param v
     *            itemview 布局
     * @param bean
     *            javabean 对象
     */
    public void bindItemView(View v, final ActualContentDetailBean bean, int i)
    {
        // Compares the mcid with each contentTypeIds entry in turn. An mcid that matches none
        // keeps only its title and the visible left icon, with no click handler.
        TextView nameView = (TextView) v.findViewById(R.id.item_name);
        HeadImageManagerView imageView = (HeadImageManagerView) v.findViewById(R.id.detail_item_img);
        EditText textView = (EditText) v.findViewById(R.id.detail_item_text);
        ImageView leftImageView = (ImageView) v.findViewById(R.id.item_left_img);
        ViewUtil.show(leftImageView);
        PlayVoiceView voiceView = (PlayVoiceView) v.findViewById(R.id.detail_item_vioce);
        // The title combines the 1-based row number and the item name through the star_hint_text
        // format.
        nameView.setText(ResourceUtil.getStringById(R.string.star_hint_text, i, bean.getName()));
        if (contentTypeIds[1].equals(bean.getMcid()))
        {
            leftImageView.setBackgroundResource(R.drawable.wc_people_dialog_vp_left_oragne);
             v.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    RankBean rank = new RankBean();
                    rank.setRatid(meetingBean.getSid());
                    rank.setCid(meetingBean.getCid());
                    // The rank view covers the single day before the meeting's start time, in
                    // yyyyMMdd form. Start and end are both set to that day and the type is set to
                    // daily.
                    String day = DateUtil.getSpecifiedDayBefore(meetingBean.getStarttime(), "yyyyMMdd");
                    rank.setStarttime(day);
                    rank.setEndtime(day);
                    rank.setRatname(meetingBean.getSname());
                    rank.setStype(ResourceUtil.getStringById(R.string.stype_day));
                    NavigateUtil.startStoreDetailsRankActivity(AddMorningMeetingDetailActivityDialog.this, rank);
                }
            });

        }
        else if (contentTypeIds[0].equals(bean.getMcid()))
        {
            leftImageView.setBackgroundResource(R.drawable.wc_people_dialog_vp_left_oragne);
            v.setOnClickListener(new OnClickListener() {

                public void onClick(View v)
                {
                    ToastUtils.showLengthShort(getApplicationContext(), ResourceUtil.getStringById(R.string.coding_hint));
                }
            });

        }
        else if (contentTypeIds[2].equals(bean.getMcid()))// 业务执行情况及分析
        {

            leftImageView.setBackgroundResource(R.drawable.wc_people_dialog_vp_left_oragne);
            v.setOnClickListener(new OnClickListener() {

                public void onClick(View v)
                {

                    // The business report opens only if authority 701 exists for the user;
                    // otherwise a no-authority toast is shown.
                    if (AuthorityManager.getInstance().getMyAuthorityBean(701) != null)
                    {
                        NavigateUtil.startBusinessReportActivity(AddMorningMeetingDetailActivityDialog.this);
                    }
                    else
                    {
                        ToastUtils.showLengthShort(getApplicationContext(), ResourceUtil.getStringById(R.string.no_authroty));
                    }

                }
            });

        }
        else if (contentTypeIds[3].equals(bean.getMcid())) // 预约信息当天预约状况
        {
            leftImageView.setBackgroundResource(R.drawable.wc_people_dialog_vp_left_oragne);
            v.setOnClickListener(new OnClickListener() {

                public void onClick(View v)
                {
                    NavigateUtil.startYuyueInfoActivity(AddMorningMeetingDetailActivityDialog.this);
                }
            });

        }
        else if (contentTypeIds[4].equals(bean.getMcid()))// 目标进度
        {
            leftImageView.setBackgroundResource(R.drawable.wc_people_dialog_vp_left_oragne);
            v.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    NavigateUtil.startObjectivesActivity(AddMorningMeetingDetailActivityDialog.this);
                }
            });
        }
        else if (contentTypeIds[5].equals(bean.getMcid()))
        {
            // The picture row shows the image grid instead of the left icon and gets no row click.
            // If several rows had this mcid, the last one bound would become picImageManager.
            imageView.setVisibility(View.VISIBLE);
            leftImageView.setVisibility(View.GONE);
            picImageManager = imageView;
            setupImageView(imageView, bean);


        }
        else if (contentTypeIds[6].equals(bean.getMcid()))
        {
            leftImageView.setBackgroundResource(R.drawable.wc_people_dialog_vp_left_oragne);

            v.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    // Shows the same coding_hint toast as the index-0 row.
                    ToastUtils.showLengthShort(getApplicationContext(), ResourceUtil.getStringById(R.string.coding_hint));
                }
            });

        }


    }

    private void setupImageView(HeadImageManagerView headImageManager, ActualContentDetailBean bean) {
        // Hides the header text and both divider lines, and turns on picture mode before any data
        // is loaded.
        headImageManager.getHeadTextView().setVisibility(View.GONE);
        headImageManager.getMidLineView().setVisibility(View.GONE);
        headImageManager.getBottomLineView().setVisibility(View.GONE);
        headImageManager.setPicktureMode(true);
        ArrayList<ItemBean> datas = new ArrayList<ItemBean>();

        if (bean != null && !TextUtils.isEmpty(bean.getContent())) {
            // Existing content is split on commas, and empty pieces are skipped. For example,
            // "a,,b" gives a and b, each added to imagePaths and to the grid.
            String[] paths = bean.getContent().split(",");
            if (paths.length > 0) {
                for (String p : paths) {
                    if(!TextUtils.isEmpty(p)) {
                        imagePaths.add(p);
                        ItemBean item = new ItemBean();
                        item.url = p;
                        item.object = p;
                        datas.add(item);
                    }
                }
            }
        }
        // Uses the same arguments as refreshImages, so the grid is set up the same way after every
        // upload.
        headImageManager.setData(datas, 4, true);


        // The camera and gallery buttons both pass the activity to ChoiceImageUtil. The chosen
        // image comes back through onActivityResult, where it is uploaded.
        headImageManager.getTakePhotoLayout().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {

                ChoiceImageUtil.getInstance().takePhoto(AddMorningMeetingDetailActivityDialog.this);
            }
        });

        headImageManager.getTakePicktureLayout().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                ChoiceImageUtil.getInstance().takePickture(AddMorningMeetingDetailActivityDialog.this);
            }
        });

        headImageManager.setHeadOnItemClickListener(new HeadImageManagerView.IHeadOnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The preview gets the whole imagePaths list, so the clicked position has to match
                // the grid order. The add and remove paths keep the two in step.
                NavigateUtil.startMsgDetailImageActivity(AddMorningMeetingDetailActivityDialog.this, imagePaths, position, false);
            }

            @Override
            public void addItemClick()
            {
                ChoiceImageUtil.getInstance().init(AddMorningMeetingDetailActivityDialog.this);
            }

            @Override
            public void removeItemClick(HeadImageManagerView.ImageAdapter adapter, int position, ItemBean item)
            {
                // Removes the path by value from imagePaths and the item by position from the
                // adapter. With duplicate paths, List.remove drops the first match; a null item
                // changes nothing.
                if (item != null) {
                    String path = (String) item.object;
                    imagePaths.remove(path);
                    adapter.remove(position);
                }


            }
        });
    }


    protected void refreshImages()
    {

        // Rebuilds the grid from imagePaths after each upload and skips empty paths.
        // picImageManager has to be set already, which happens when the picture row is bound.
        ArrayList<ItemBean> datas = new ArrayList<ItemBean>();
        for(String path : imagePaths) {
            if (TextUtils.isEmpty(path)) continue;
            ItemBean item = new ItemBean();
            item.object = path;
            item.url = path;
            datas.add(item);
        }
        picImageManager.setData(datas, 4, true);

    }

    /**
     * The permission proxy's grant calls this method for request code 4.
     */
    @PermissionGrant(4)
    public void onPermissionGranted()
    {

    }

}
