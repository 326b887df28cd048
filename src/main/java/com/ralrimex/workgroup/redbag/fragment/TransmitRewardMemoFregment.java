/*
 * Shows a list of reward memo records (text, voice and image) passed in through the fragment
 * arguments, and lets the user add records and delete them through the server. Arguments are read
 * in initDataWhenOnCreate, and onActivityCreated then builds the list, the input box, the date
 * tags and the touch handling, in that order. Sending from the input box, or coming back from the
 * camera or the image chooser, builds a RedbagRelayRewardBean and passes it to saveRewardRecord,
 * which appends it to rewardList only after the insert request succeeds. rewardList is the one
 * list shared by the sort, the adapter, saving and deleting, and each change reaches the adapter
 * through setData. A quick double tap on the list opens the voice dialog of the input box.
 */
package com.ralrimex.workgroup.redbag.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.GifEmotionBean;
import com.ralrimex.workgroup.baselibrary.beans.ImageBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.message.bean.MessageItem;
import com.ralrimex.workgroup.baselibrary.message.inputbox.FunctionOption;
import com.ralrimex.workgroup.baselibrary.message.inputbox.MessageInputToolBox;
import com.ralrimex.workgroup.baselibrary.message.inputbox.OnMessageSendListener;
import com.ralrimex.workgroup.baselibrary.util.BitmapCompressor;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.util.SingletonMediaPlayer;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.UrlVoiceSeekBar;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.redbag.beans.RedbagRelayRewardBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class TransmitRewardMemoFregment extends BaseFragment {
    private TextView titleView;
    private ViewGroup rootView;
    private MemoAdapter adapter;
    /**
     * Set on the second tap of a double tap and read by the delayed single-tap task, so that task
     * skips hiding the input box and clearing the touch points once a second tap has come.
     */
    boolean doubleTapPending = false;
    /**
     * Supplies the username for uploads and the cid copied into each new record.
     */
    private MemberBean member;
    /**
     * Supplies the sid copied into each new record.
     */
    private StoreBean store;
    /**
     * Upload address for voice files, built once from the upload host.
     */
    private String voiceUploadUrl;
    /**
     * Default options shared by every image row.
     */
    private ImageOptions imageOptions;
    /**
     * True once the current touch has moved more than 50 px on either axis from its ACTION_DOWN
     * point; cleared on each ACTION_DOWN.
     */
    private boolean touchMoved = false;
    /**
     * Distance of the latest ACTION_MOVE from the down point, used only for the 50 px check.
     */
    private float touchDeltaX, touchDeltaY;
    /**
     * Position of the latest ACTION_DOWN; set back to 0 after a finished single or double tap.
     */
    private float touchDownX = 0, touchDownY = 0;
    /**
     * Position of the previous ACTION_DOWN, copied from touchDownX/Y on each new down, so a second
     * tap can be compared with the first.
     */
    private float lastTouchX = 0, lastTouchY = 0;
    /**
     * The records shown, not null once initDataWhenOnCreate has run; sorted and tagged in place by
     * buildDateTags, grown by saveRewardRecord and shrunk by the delete dialog.
     */
    private List<RedbagRelayRewardBean> rewardList;
    /**
     * Taken from the "kid" argument and copied into every record this fragment creates; typeId
     * does the same with the "typeid" argument.
     */
    private String kid;
    private String typeId;
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Every value below is read from the arguments, so the fragment must be created with them
        // set.
        Bundle bundle = getArguments();
        member = PersonInfoManager.getInstance().getMemberBean();
        // Falls back to an empty MemberBean when the manager has none, so later getUsername and
        // getCid calls have an object to work on.
        if (member == null) {
            member = new MemberBean();
        }
        kid = bundle.getString("kid");
        typeId = bundle.getString("typeid");
        rewardList = (List<RedbagRelayRewardBean>) bundle.getSerializable("RedbagRelayRewardBean");
        // An absent or empty list is replaced by a new ArrayList, so the sort, the adapter, add
        // and remove always get a non-null list.
        if (rewardList == null || rewardList.size() <= 0) {
            rewardList = new ArrayList<RedbagRelayRewardBean>();
        }
        store = (StoreBean) bundle.getSerializable("store_bean");
        voiceUploadUrl = PostRequest.HOST_UPLOAD_IP + "VoiceCombine";
        imageOptions = new ImageOptions.Builder().build();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On the first launch all setup is skipped, so the list, input box and touch handler stay
        // unset.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // The order matters: initListView creates listView, titleView and adapter, which
        // buildDateTags and setupTouchListener use, and initInputBox sets inputToolBox before the
        // touch handler can call showSendVoiceDialog on it.
        initListView();
        initInputBox();
        buildDateTags();
        setupTouchListener();
    }
    /**
     * 按时间排序并生成日期标签
     */
    private void buildDateTags() {
        // The empty-state title is hidden as soon as there is at least one record;
        // saveRewardRecord hides it after an insert as well.
        if (rewardList != null && rewardList.size() > 0) {
            ViewUtil.hide(titleView);
        }
        // Compares createtime as text; with the "yyyy-MM-dd HH:mm:ss.SSS" form that new records
        // use, this puts older records first.
        Collections.sort(rewardList, new DateComparator());
        // A start value no real tag can equal, so the first dated record always gets a tag.
        String lastDateTag = "dateTag";
        for(RedbagRelayRewardBean reward : rewardList){
            // Records without createtime get no tag and do not change lastDateTag.
            if(TextUtils.isEmpty(reward.getCreatetime())){
                continue;
            }
            String dateStr = reward.getCreatetime();
            Date date = null;
            try {
                date = DateUtil.getDate(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String strWeek = DateUtil.DateToWeek(date);
            // The tag is the day plus its weekday. Only the first record of each day gets it, so
            // for three records where two share a day and the third is on the next day, the first
            // and third show a date header and the second shows none.
            String showDateTag = DateUtil.getDateString(date,"yyyy-MM-dd") + "  " + strWeek;
            if(date != null){
                // createtime is replaced by its display form only after the tag has been built
                // from the parsed date.
                reward.setCreatetime( DateUtil.getSmsDisPlayDate(date.getTime()) );
            }
            if(!lastDateTag.equals(showDateTag)){
                reward.setDateTag(showDateTag);
                lastDateTag = showDateTag;
            }
            LogUtil.d("dateTag==>",lastDateTag);
        }
        // setData recounts the list and redraws it after the sort and tagging.
        adapter.setData(rewardList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.wc_transmit_reward_memo_fragment_layout, container, false);
        // Top padding equal to the top bar height keeps the list and input box below the bar.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        getTopBar().setTopBarTitle(ResourceUtil.getStringById(R.string.reward_setting));
        return rootView;

    }

    /**
     * Finds single and double taps from raw touch events: a tap is an ACTION_UP with no move over
     * 50 px. A first tap starts a 300 ms timer; a second tap within 300 ms and within 50 px of the
     * first opens the voice dialog, otherwise the timer hides the input box. A drag hides the
     * input box at once.
     */
    public void setupTouchListener() {
        listView.setOnTouchListener(new View.OnTouchListener() {
            // Listener-local state: taps since the last reset, the timer of a pending single tap,
            // and the time of each ACTION_UP.
            private int tapCount = 0;
            private Timer tapTimer;
            private TimerTask tapTask;
            private Long firstTapTime = null, secondTapTime = null;

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Moves the previous down point into lastTouch before storing the new one.
                        // For a first down at (100, 200) and a second at (110, 205), lastTouch
                        // becomes (100, 200) and touchDown (110, 205): 10 and 5 px apart, under
                        // the 50 px limit.
                        lastTouchX = touchDownX;
                        lastTouchY = touchDownY;
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        touchMoved = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        // A drag is not a tap: it hides the input box and drops the tap count, so
                        // the next tap starts a new sequence.
                        if (touchMoved) {
                            if (inputToolBox != null) {
                                inputToolBox.hide();
                            }
                            tapCount = 0;
                            return false;
                        }
                        // 处理多击消息
                        tapCount++;
                        // Cleared on each tap, so that only a second tap, below, can set it before
                        // the timer task runs.
                        doubleTapPending = false;
                        // Each first tap makes a new Timer whose task runs once.
                        if (tapCount == 1) {
                            firstTapTime = System.currentTimeMillis();
                            // Fires 300 ms after the first tap on the Timer thread, not the UI
                            // thread. That is why its work is posted to mHandler and runs on the
                            // UI thread instead of being done directly.
                            tapTask = new TimerTask() {
                                // 单击
                                public void run() {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Resets the count after 300 ms whether or not a
                                            // second tap came.
                                            tapCount = 0;
                                            if (!doubleTapPending) {
                                                if (inputToolBox != null) {
                                                    inputToolBox.hide();
                                                }
                                                lastTouchX = 0;
                                                lastTouchY = 0;
                                                touchDownX = 0;
                                                touchDownY = 0;
                                            }
                                        }
                                    });
                                }
                            };
                            tapTimer = new Timer();
                            // The same 300 ms window the second tap is checked against below.
                            tapTimer.schedule(tapTask, 300);

                        } else if (tapCount == 2) {
                            // 双击
                            doubleTapPending = true; // 设置标识，以防出发随后的单击事件
                            secondTapTime = System.currentTimeMillis();
                            // Both times are ACTION_UP times. Ups 250 ms and 10 px apart open the
                            // voice dialog; a second up more than 300 ms later normally arrives
                            // after the timer task has reset tapCount, so it counts as a new first
                            // tap instead.
                            if (secondTapTime - firstTapTime < 300
                                    && !touchMoved
                                    && Math.abs(touchDownX - lastTouchX) < 50
                                    && Math.abs(touchDownY - lastTouchY) < 50) {
                                if (inputToolBox != null) {
                                    inputToolBox.hide();
                                }
                                // The input box is hidden first, so the voice dialog opens over a
                                // closed box.
                                inputToolBox.showSendVoiceDialog();
                            }
                            // All touch points and times are reset whether or not the dialog
                            // opened, so the next tap starts a fresh sequence.
                            lastTouchX = 0;
                            lastTouchY = 0;
                            touchDownX = 0;
                            touchDownY = 0;
                            tapCount = 0;
                            firstTapTime = null;
                            secondTapTime = null;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touchDeltaX = event.getX() - touchDownX;
                        touchDeltaY = event.getY() - touchDownY;
                        if (Math.abs(touchDeltaX) > 50 || Math.abs(touchDeltaY) > 50) {
                            touchMoved = true;
                        }

                        break;
                }

                // Returning false leaves each event to the ListView, so scrolling and child clicks
                // keep working alongside this detection.
                return false;

            }


        });
    }

    // 输入框初始化
    private void initInputBox() {
        // Takes the input box from this fragment's layout, routes its send and function events to
        // messageListener, and fills its function grid with the two options from
        // buildFunctionOptions.
        inputToolBox = (MessageInputToolBox) rootView.findViewById(R.id.note_input_box);
        inputToolBox.initView(getActivity());
        inputToolBox.setType(1);
        // 监听消息
        inputToolBox.setOnMessageSendListener(messageListener);
        inputToolBox.initCommonFuctionGridview(buildFunctionOptions(getActivity()));
    }

    /**
     * 提供输入框功能选项
     */
    private List<FunctionOption> buildFunctionOptions(final Context context) {
        // Two options, album picture and camera photo. selectedFuncation tells them apart by the
        // same string ids looked up by name, so the names here and there must match.
        List<FunctionOption> options = new ArrayList<FunctionOption>();
        options.add(new FunctionOption(context,
                ResourceUtil.getStringIdByName("people_sms_picture"),
                ResourceUtil.getDrawableIdByName("ku_people_common_take_picture"), true, true, null));
        options.add(new FunctionOption(context,
                ResourceUtil.getStringIdByName("people_sms_photo"),
                ResourceUtil.getDrawableIdByName("ku_people_common_take_photo"), true, true, null));
        return options;
    }

    /**
     * Holds the views of one list row. They are found once when the row is inflated and kept in
     * the row's tag, so recycled rows skip findViewById; the ids come from several R classes.
     */
    public class ViewHolder {
        public TextView dateTagView;
        public TextView dateView;
        public TextView contentView;
        public TextView voiceTimeView;
        public ImageView imageView;
        public ImageView menuButton;
        public RelativeLayout voiceContentLayout;
        public LinearLayout textContentLayout,imageContentLayout;
        public UrlVoiceSeekBar voiceSeekBar;

        public ViewHolder(View view) {
            dateTagView = (TextView) view.findViewById(com.ralrimex.inoutstock.R.id.text_record_date_tag);
            dateView = (TextView) view.findViewById(com.ralrimex.inoutstock.R.id.text_record_date);
            // The date colour is set once here, since it does not change per record.
            dateView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            textContentLayout = (LinearLayout) view.findViewById(R.id.text_record_content_layout);
            voiceContentLayout = (RelativeLayout) view.findViewById(R.id.voice_record_content_layout);
            imageContentLayout = (LinearLayout) view.findViewById(R.id.image_record_content_layout);
            contentView = (TextView) view.findViewById(R.id.text_record_cotent);
            imageView = (ImageView) view.findViewById(R.id.image_record_view);
            voiceTimeView = (TextView) view.findViewById(com.zenralia.phone.R.id.voice_record_time);
            menuButton = (ImageView) view.findViewById(R.id.img_menu);
            voiceSeekBar = (UrlVoiceSeekBar) view.findViewById(R.id.voice_record_seekbar);
        }
    }

    // 消息发送监听
    private OnMessageSendListener messageListener = new OnMessageSendListener() {

        @Override
        public void selectedFace(GifEmotionBean bean) {

        }

        @Override
        public void sendSaveMoneyMessage(String money, boolean b) {

        }

        @Override
        public void selectedFuncation(int id, View v) {
            // The camera returns no path, so the output file location is kept in photoDirectory
            // and photoFileName, and onActivityResult rebuilds it for requests 1003 and 1002. The
            // file is named after the current time to the second in the yyyyMMdd_HHmmss pattern,
            // plus ".jpg".
            if (id == ResourceUtil.getStringIdByName("people_sms_photo")) {
                photoDirectory = Environment.getExternalStorageDirectory()
                        .toString() + "/DCIM/Camera/";
                String currentTime = DateUtil.getDateString(
                        new Date(System.currentTimeMillis()), "yyyyMMdd_HHmmss");
                photoFileName = currentTime + ".jpg";
                Intent getImageByCamera = new Intent(
                        "android.media.action.IMAGE_CAPTURE");
                Uri uri = Uri.fromFile(new File(photoDirectory, photoFileName));
                getImageByCamera.putExtra("orientation", 0);
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult as 1003.
                TransmitRewardMemoFregment.this.startActivityForResult(getImageByCamera, 1003);

            } else if (id == ResourceUtil.getStringIdByName("people_sms_picture")) {
                Intent intent = new Intent();
                intent.setClassName(TransmitRewardMemoFregment.this.getActivity(),
                        "com.ralrimex.workgroup.main.ChoiceImagesActivity");
                intent.putExtra("type", 2);
                intent.putExtra("isorangetheme", true);
                // Started through the host activity, so the result under 1001 is delivered to the
                // activity's onActivityResult.
                TransmitRewardMemoFregment.this.getActivity().startActivityForResult(intent, 1001);
            }

        }

        @Override
        public void sendSms(String message, int id) {

        }

        @Override
        public boolean sendMutiXxtxMessage(List<MessageItem> messageItems) {
            return false;
        }

        // After the upload, the server path becomes a memotype "3" (image) record; "1" is text and
        // "2" is voice, the three values bindView switches on.
        @Override
        public void sendXxtxMessage(final String path, int imageWidth, boolean fromCamera, long requerstId) {
            ServerInterfaceUtil.uploadImage(getActivity(), path, member.getUsername(),
                    new ServerInterfaceUtil.uploadFileLisenter() {

                        @Override
                        public void getServerPath(String serverPath) {
                            RedbagRelayRewardBean reward = new RedbagRelayRewardBean();
                            reward.setMemourl(serverPath);
                            reward.setMemotype("3");
                            reward.setKid(kid);
                            reward.setType(typeId);
                            // Uses "yyyy-MM-dd HH:mm:ss.SSS", the form whose text order
                            // DateComparator relies on.
                            reward.setCreatetime(DateUtil.getDateString(new Date(),"yyyy-MM-dd HH:mm:ss.SSS"));
                            reward.setSid(store.getSid());
                            reward.setCid(member.getCid());
                            saveRewardRecord(reward);
                        }

                    }, true, 50);
        }

        @Override
        public void sendXxtxMessage(String text, int requestId) {
            RedbagRelayRewardBean reward = new RedbagRelayRewardBean();
            reward.setMemo(text);
            reward.setMemotype("1");
            reward.setSid(store.getSid());
            reward.setKid(kid);
            reward.setType(typeId);
            reward.setCreatetime(DateUtil.getDateString(new Date(),"yyyy-MM-dd HH:mm:ss.SSS"));
            reward.setCid(member.getCid());
            saveRewardRecord(reward);
        }

        @Override
        public void sendVoice(String voicePath, final int timeLen, boolean fromCamera, int requestId) {
            // A voice record is saved only when the upload returns a non-null server path.
            ServerInterfaceUtil.upload(voiceUploadUrl, voicePath, member.getUsername(), new ServerInterfaceUtil.uploadFileLisenter() {

                @Override
                public void getServerPath(String serverPath) {
                    if (serverPath != null) {
                        RedbagRelayRewardBean reward = new RedbagRelayRewardBean();
                        reward.setMemourl(serverPath);
                        reward.setMemotype("2");
                        // The length is kept as text in memo; bindView parses it back to a number
                        // and formats it as milliseconds.
                        reward.setMemo(String.valueOf(timeLen));
                        reward.setKid(kid);
                        reward.setType(typeId);
                        reward.setCreatetime(DateUtil.getDateString(new Date(),"yyyy-MM-dd HH:mm:ss.SSS"));
                        reward.setSid(store.getSid());
                        reward.setCid(member.getCid());
                        saveRewardRecord(reward);
                    }
                }

            });

        }

        @Override
        public void getText(String text) {
        }

        @Override
        public void setUiAfterEditextChange(boolean left) {
        }

        @Override
        public void onSelectedPagerChange(int fromIndex, int toIndex) {
        }

        @Override
        public void isFouseSendMessage(boolean left) {
        }

        @Override
        public void isReadySendMessage(boolean bool, boolean fromCamera) {
        }

        @Override
        public void sendMutilImages(List<ImageBean> list, boolean fromCamera, boolean b) {
        }

        @Override
        public void sendTextFireBrun(String content, int fireBrun) {
        }
    };

    // 初始化列表
    private void initListView() {
        // titleView is the empty-state title that buildDateTags and saveRewardRecord hide.
        listView = (ListView) rootView.findViewById(R.id.history_records_listview);
        titleView = (TextView)rootView.findViewById(com.zenralia.phone.R.id.title);
        // A footer half the bottom bar tall leaves blank space under the last record.
        FrameLayout fl = new FrameLayout(mApplicationContext);
        View emptyView = new View(mApplicationContext);
        emptyView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getBottomBarHeight() / 2));
        fl.addView(emptyView);
        fl.setClickable(false);

        // false keeps the footer from being selected.
        listView.addFooterView(fl, null, false);// 设置底部view

        listView.setDivider(null);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setFocusable(true);
        listView.setScrollingCacheEnabled(false);
        adapter = new MemoAdapter();
        listView.setAdapter(adapter);
        // The unsorted list is shown first; buildDateTags sorts and tags it right after this, in
        // onActivityCreated.
        adapter.setData(rewardList);
        // 滑动到最后一项
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(adapter.getCount() - 1);
            }
        });
    }

    private ListView listView;
    private MessageInputToolBox inputToolBox;
    /**
     * Adapter over rewardList. Rows are display-only (isEnabled is false), while the menu button
     * and the image in each row take their own clicks.
     */
    class MemoAdapter extends BaseAdapter {
        private List<RedbagRelayRewardBean> data;
        /**
         * Size stored by setData and returned by getCount, so any change to the list must be
         * followed by setData before the list redraws.
         */
        private int count;

        @Override
        public Object getItem(int position) {
            return getBean(position);
        }

        public void setData(List<RedbagRelayRewardBean> data1) {
            data = data1;
            // A null list gives a count of 0, so only the footer shows.
            if (data1 != null) {
                count = data.size();
            } else {
                count = 0;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return count;
        }

        public RedbagRelayRewardBean getBean(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift when records are inserted or deleted.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder in the tag; a new row gets one created
            // and stored.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.wc_customer_memo_list_item_layout, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            final RedbagRelayRewardBean reward = data.get(position);
            // A null entry shows a row with all three content areas hidden, and gets no menu
            // listener or binding.
            if (reward == null) {
                new RedbagRelayRewardBean();
                holder.textContentLayout.setVisibility(View.GONE);
                holder.voiceContentLayout.setVisibility(View.GONE);
                holder.imageContentLayout.setVisibility(View.GONE);
                return convertView;
            }

            // A new listener is set on each bind, so a recycled row's button never keeps the
            // listener of its earlier record.
            holder.menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record is read again by position when the button is clicked.
                    final RedbagRelayRewardBean reward1 = data.get(position);
                    final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                    dialog.setContentView(R.layout.wc_grn_dialog_item_layout);
                    TextView cancelView = (TextView) dialog.findViewById(R.id.grn_dialog_left);
                    TextView sureView = (TextView) dialog.findViewById(R.id.grn_dialog_right);
                    cancelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    sureView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deletes on the server first. The local list changes only when the
                            // request reports success; on failure a toast is shown and the dialog
                            // stays open.
                            Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).deleteRedbagRelayReward(reward1, false, new IInterFace.IOkOrFailureLisenter() {

                                @Override
                                public void getResult(boolean isOk) {
                                    if (isOk) {
                                        // Event 206 is posted after both adds and deletes, telling
                                        // subscribers that the records changed.
                                        EventBus.getDefault().post(new EventBusBean(206));
                                        rewardList.remove(reward1);
                                        adapter.setData(rewardList);

                                        dialog.dismiss();
                                    } else {
                                        showToast(ResourceUtil.getStringById(R.string.delete_failure), false);
                                    }
                                }
                            });
                            // The pending request is handed to the base fragment through
                            // addHttpHandler.
                            addHttpHandler(cancelable);
                        }
                    });
                    dialog.show();
                }
            });
            bindView(reward, holder, position);
            return convertView;
        }

        private void bindView(final RedbagRelayRewardBean reward, ViewHolder holder, int position) {
            if (!TextUtils.isEmpty(reward.getCreatetime())) {
                holder.dateView.setText(reward.getCreatetime());
            }
            // The tag is non-null only on the first record of each day, as set by buildDateTags,
            // so only those rows show a date header.
            String dateTag = reward.getDateTag();
            if (dateTag != null) {
                holder.dateTagView.setVisibility(View.VISIBLE);
                holder.dateTagView.setText(dateTag);
            } else {
                holder.dateTagView.setVisibility(View.GONE);
            }
            // With no memotype, all three content areas are hidden; types "1", "2" and "3" each
            // show exactly one of them.
            if (TextUtils.isEmpty(reward.getMemotype())) {
                holder.textContentLayout.setVisibility(View.GONE);
                holder.voiceContentLayout.setVisibility(View.GONE);
                holder.imageContentLayout.setVisibility(View.GONE);
                return;
            }
            if (("1").equals(reward.getMemotype())) {
                holder.contentView.setText(reward.getMemo());
                // Text records can be selected and copied.
                holder.contentView.setTextIsSelectable(true);
                holder.textContentLayout.setVisibility(View.VISIBLE);
                holder.voiceContentLayout.setVisibility(View.GONE);
                holder.imageContentLayout.setVisibility(View.GONE);
            } else if (("2").equals(reward.getMemotype())) {
                holder.textContentLayout.setVisibility(View.GONE);
                holder.voiceContentLayout.setVisibility(View.VISIBLE);
                holder.imageContentLayout.setVisibility(View.GONE);
                holder.voiceSeekBar.setUrlPath(reward.getMemourl());
                // An empty or unparsable length becomes 1 ms, so the time always formats; an empty
                // memo ends up shown as "0″".
                if (TextUtils.isEmpty(reward.getMemo()))
                    reward.setMemo("1");
                long time = 0;
                try {
                    time = Long.valueOf(reward.getMemo());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (time == 0)
                    time = 1;
                // Formats the millisecond count as minutes and seconds, then keeps only the tail
                // by range: 5000 shows "5″", 25000 shows "25″", and 125000 shows "2′05″".
                String str = DateUtil.getDateString(new Date(time), "mm′ss″");
                // Exactly 10000, or 600000 and more, matches none of the ranges and shows the full
                // mm′ss″ text.
                if (time < 10000) {
                    // Under 10 s, only the seconds digit and its mark are kept.
                    holder.voiceTimeView.setText(str.subSequence(str.length() - 2,
                            str.length()));
                } else if (time > 10000 && time < 600000) {
                    // Under a minute, three characters are kept (two second digits and the mark);
                    // from one minute up to ten, five are kept, which drops only the leading
                    // minute zero.
                    holder.voiceTimeView.setText(str.subSequence(str.length() - (time < 60000 ? 3 : 5),
                            str.length()));
                } else {
                    holder.voiceTimeView.setText(str);
                }
            } else if (("3").equals(reward.getMemotype())) {
                holder.textContentLayout.setVisibility(View.GONE);
                holder.voiceContentLayout.setVisibility(View.GONE);
                holder.imageContentLayout.setVisibility(View.VISIBLE);
                holder.imageView.setAdjustViewBounds(true);
                // Loads the picture from memourl; tapping it opens the image viewer with that
                // single URL at index 0.
                x.image().bind(holder.imageView, reward.getMemourl(), imageOptions);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> list = new ArrayList<String>();
                        list.add(reward.getMemourl());
                        NavigateUtil.startMsgDetailImageActivity(TransmitRewardMemoFregment.this.getActivity(), list,0,false);
                    }
                });
            }
        }

        @Override
        public boolean isEnabled(int position) {
            // Turns off row clicks and selection for every row.
            return false;
        }
    }

    /**
     * Inserts the record on the server. Only on success is it appended to rewardList, the adapter
     * refreshed, event 206 posted and the empty title hidden; on failure a toast is shown and the
     * list is unchanged. The appended record skips buildDateTags, so it keeps its raw createtime
     * text and has no date tag.
     */
    protected void saveRewardRecord(final RedbagRelayRewardBean reward) {
        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).insertRedbagRelayRewards(reward, false, new IInterFace.IOkOrFailureLisenter() {

            @Override
            public void getResult(boolean isOk) {
                if (isOk) {
                    rewardList.add(reward);
                    adapter.setData(rewardList);
                    EventBus.getDefault().post(new EventBusBean(206));
                    ViewUtil.hide(titleView);
                } else {
                    showToast(ResourceUtil.getStringById(R.string.add_failure),false);
                }
            }
        });
        addHttpHandler(cancelable);
    }

    /**
     * Set when the camera is opened and read for requests 1003 and 1002, so both results must
     * reach the same fragment instance that opened the camera.
     */
    protected String photoDirectory;
    protected String photoFileName;

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera shot is first sent to PhotoPickResultActivity under
        // request 1002. That result then uploads the same file, through photoDirectory and
        // photoFileName saved when the camera was opened.
        if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            // photoDirectory ends with "/", so joining it with the file name gives the full path.
            String photoAlbumPath = photoDirectory + photoFileName;
            Intent pickPhotoIntent = new Intent();
            pickPhotoIntent.setClassName(getActivity(), "com.ralrimex.workgroup.activity.PhotoPickResultActivity");
            pickPhotoIntent.putExtra("IsAublmOrCapture", 1);
            pickPhotoIntent.putExtra("path", photoAlbumPath);
            pickPhotoIntent.putExtra("type", 1);
            // Started through the activity under request 1002, which is handled below.
            getActivity().startActivityForResult(pickPhotoIntent, 1002);
            return;
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // The chooser returns an ImageBean in the "imageBean" extra.
            final String originalPath = ((ImageBean) data.getSerializableExtra("imageBean")).getOriginalPath();
            String path = originalPath;
            // Files over 100 KB are compressed first. The check uses whole kilobytes, so 102400
            // bytes gives 100 and is sent as is, while 103424 bytes gives 101 and is compressed.
            if (new File(originalPath).length() / 1024 > 100) {
                path = BitmapCompressor.compressBitmap(originalPath, 100);
            }

            final String compressedPath = path;
            ServerInterfaceUtil.uploadImage(getActivity(), path, member.getUsername(),
                    new ServerInterfaceUtil.uploadFileLisenter() {

                        @Override
                        public void getServerPath(String serverPath) {
                            // Only the compressed copy is deleted after the upload; the chosen
                            // original file is left in place.
                            if (!compressedPath.equals(originalPath)) {
                                new File(compressedPath).delete();
                            }
                            RedbagRelayRewardBean reward = new RedbagRelayRewardBean();
                            reward.setMemourl(serverPath);
                            reward.setMemotype("3");
                            reward.setSid(store.getSid());
                            reward.setKid(kid);
                            reward.setType(typeId);
                            reward.setCreatetime(DateUtil.getDateString(new Date(),"yyyy-MM-dd HH:mm:ss.SSS"));
                            reward.setCid(member.getCid());
                            saveRewardRecord(reward);
                        }

                    }, false, 50);
            return;
        } else if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                String path = photoDirectory + photoFileName;
                ServerInterfaceUtil.uploadImage(getActivity(), path, member.getUsername(),
                        new ServerInterfaceUtil.uploadFileLisenter() {

                            @Override
                            public void getServerPath(String serverPath) {
                                RedbagRelayRewardBean reward = new RedbagRelayRewardBean();
                                reward.setMemourl(serverPath);
                                reward.setMemotype("3");
                                reward.setSid(store.getSid());
                                reward.setKid(kid);
                                reward.setType(typeId);
                                reward.setCreatetime(DateUtil.getDateString(new Date(),"yyyy-MM-dd HH:mm:ss.SSS"));
                                reward.setCid(member.getCid());
                                saveRewardRecord(reward);
                            }

                        }, false, 50);
                return;
            }
        }
    }

    /**
     * Orders records by createtime as plain text; used by buildDateTags.
     */
    class DateComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByCreatetime((RedbagRelayRewardBean)lhs,(RedbagRelayRewardBean)rhs);
        }

        public int compareByCreatetime(RedbagRelayRewardBean o1, RedbagRelayRewardBean o2) {
            // String.valueOf turns a null createtime into the text "null", which sorts after any
            // time starting with a digit, so records without a time go last; an empty time sorts
            // first.
            String time1 = String.valueOf(o1.getCreatetime());
            String time2 = String.valueOf(o2.getCreatetime());
            return time1.compareTo(time2);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and resets the shared media player when the fragment is destroyed; any exception
        // is printed and ignored, so destruction finishes.
        SingletonMediaPlayer instance = SingletonMediaPlayer.getInstance();
        if (instance != null) {
            try {
                instance.stopRun();
                instance.stop();
                instance.setPath(null);
                instance.releaseWackLock();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
