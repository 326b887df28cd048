/*
 * Shows one customer's memo history as a list of text, voice and image entries grouped by day, and
 * lets the user add or delete entries. Arguments supply the customer bean and a voice-only flag.
 * onActivityCreated then builds the list, the input box and the touch handling, and fetches memos
 * from the server. Fetched memos are filtered, sorted by their time string and given a day header
 * on the first memo of each day before MemoAdapter gets them; the adapter picks the text, voice or
 * image layout by memo type. New memos come from the input box or the image picker, are uploaded
 * where needed and saved through saveMemo, while deletes go through an admin-only popup that
 * reloads the whole list.
 */
package com.ralrimex.workgroup.WechatFuns.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsBeans;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.GifEmotionBean;
import com.ralrimex.workgroup.baselibrary.beans.ImageBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.bean.MessageItem;
import com.ralrimex.workgroup.baselibrary.message.inputbox.FunctionOption;
import com.ralrimex.workgroup.baselibrary.message.inputbox.MessageInputToolBox;
import com.ralrimex.workgroup.baselibrary.message.inputbox.OnMessageSendListener;
import com.ralrimex.workgroup.baselibrary.util.ChoiceImageUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.baselibrary.util.SingletonMediaPlayer;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.UrlVoiceSeekBar;
import com.ralrimex.workgroup.beans.ConsumerMemoBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.x;

/**
 * Implements IFragmentRequestPermission so that granted permission results arrive in onSuccess and
 * can be passed on to the input box.
 */
public class WechatFunsMemoFragment extends BaseFragment implements IFragmentRequestPermission {

    /**
     * Inflated in onCreateView; every findViewById in the init methods runs against it, so those
     * methods must run after onCreateView.
     */
    private ViewGroup rootView;
    private WechatFunsBeans wechatFunsBean;
    /**
     * When true, only memos of type "2", the voice layout, are listed; read from the "isvoice"
     * argument.
     */
    private boolean voiceOnly;
    /**
     * True when the member's rid is "1"; it decides whether each row shows the menu button that
     * leads to delete.
     */
    private boolean isAdmin;
    private TextView createPeopleText;
    private TextView createTimeText;
    private TextView createAddressText;
    private MemoAdapter adapter;
    private ListView recordListView;
    private MessageInputToolBox inputToolBox;
    /**
     * Shared with the adapter by reference. It is replaced by a fresh list on each load, and
     * saveMemo appends to it. It is null until loadMemoList runs.
     */
    private List<ConsumerMemoBean> memoList;
    /**
     * Set by the second tap so that the first tap's delayed task knows not to hide the input box
     * or clear the coordinates.
     */
    boolean doubleTapPending = false;
    private List<String> pathList = new ArrayList<String>();
    /**
     * Set once a move goes more than 50 px from the down point on either axis; an up after that
     * counts as a scroll, not a tap.
     */
    private boolean isScrolling = false;
    private float deltaX, deltaY;
    /**
     * Position of the latest ACTION_DOWN; prevX and prevY hold the one before it, so a second tap
     * can be checked against the first for position.
     */
    private float downX = 0;
    private float downY = 0;
    private float prevX = 0;
    private float prevY = 0;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the method returns before any view setup or loading happens.
        if (BaseApplication.getInstance().isFirstLaunch()){
            return;
        }
        // Order matters: the list and adapter must exist before loadMemoList's callback calls
        // adapter.setMemos, and recordListView and inputToolBox must exist before
        // setupTouchListener and its handlers use them.
        initListView();
        initInputBox();
        loadMemoList();
        setupTouchListener();
    }

    private void loadMemoList() {
        // A new list is made at once, so a reload after a delete starts empty; the adapter keeps
        // its previous list until the callback calls setMemos.
        memoList = new ArrayList<ConsumerMemoBean>();
        addHttpHandler(LogicHttpImpl.create(getActivity())
                .selectConsumerMemo(
                        wechatFunsBean.getCid(),
                        wechatFunsBean.getSid(),
                        wechatFunsBean.getOpenid(),
                        false,
                        new IInterFace.ISelectConsumerMemoLisenter() {

                            @Override
                            public void getResult(List<ConsumerMemoBean> memos) {
                                // A null response is treated as empty, which leaves an empty list
                                // in the adapter.
                                if (memos == null){
                                    memos = new ArrayList<ConsumerMemoBean>();
                                }
                                List<ConsumerMemoBean> beans = new ArrayList<ConsumerMemoBean>();
                                for (ConsumerMemoBean candidate : memos){
                                    if (!voiceOnly || "2".equals(candidate.getMemotype())){
                                        beans.add(candidate);
                                    }
                                }
                                // Filtering and sorting come first, so each header lands on the
                                // first kept memo of its day.
                                Collections.sort(beans, new MemoTimeComparator());
                                // The sentinel never matches a real tag of the form "yyyy-MM-dd
                                // weekday", so the first dated memo always gets a header. Example:
                                // two memos on one day followed by one on the next day give
                                // headers to the first and third only.
                                String lastDataTag = "dateTag";
                                for (ConsumerMemoBean memoItem : beans){
                                    // Memos with an empty time get no header and are never added
                                    // to memoList, so they do not show.
                                    if (!TextUtils.isEmpty(memoItem.getTime())){
                                        Date recordDate = null;
                                        String dateStr = memoItem.getTime();
                                        try {
                                            recordDate = DateUtil.getDate(dateStr);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        String dateTag = DateUtil.DateToWeek(recordDate);
                                        dateTag = DateUtil.getDateString(recordDate, "yyyy-MM-dd") + "  " + dateTag;
                                        if (recordDate != null){
                                            DateUtil.getSmsDisPlayDate(recordDate.getTime());
                                        }
                                        // Only the first memo of each day gets a tag; the adapter
                                        // hides the header wherever the tag is null.
                                        if (!lastDataTag.equals(dateTag)){
                                            memoItem.setDateTag(dateTag);
                                            lastDataTag = dateTag;
                                        }
                                        // In voice-only mode only type "2" memos are kept. They
                                        // were already filtered before the header pass above.
                                        if (voiceOnly){
                                            if ("2".equals(memoItem.getMemotype())){
                                                memoList.add(memoItem);
                                            }
                                        }else{
                                            memoList.add(memoItem);
                                        }
                                    }
                                }
                                Collections.sort(memoList, new MemoTimeComparator());
                                adapter.setMemos(memoList);
                            }
                        }));

    }

    /**
     * getArguments must be non-null here. A missing "wechatfuns" bean falls back to an empty one,
     * so the later getter calls still have an object.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle data = getArguments();
        wechatFunsBean = (WechatFunsBeans) data.getSerializable("wechatfuns");
        voiceOnly = Boolean.valueOf(data.getBoolean("isvoice"));
        if (wechatFunsBean == null){
            wechatFunsBean = new WechatFunsBeans();
        }
        // getMemberBean and its rid must be non-null, or this line throws.
        isAdmin = PersonInfoManager.getInstance().getMemberBean().getRid().equals("1");
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.wc_customer_memo_fragment_layout, container, false);
        getTopBar().setTopBarTitle(ResourceUtil.getStringById(R.string.customer_memo));
        // A top padding equal to the top bar height keeps the content from sitting under the bar.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    /**
     * Detects a double tap on the list by hand. A scroll cancels tap counting, and a first tap
     * starts a 300 ms timer. A second tap inside that window and within 50 px of the first opens
     * the voice note dialog.
     */
    public void setupTouchListener() {
        this.recordListView.setOnTouchListener(new View.OnTouchListener() {

            // These fields live on the listener itself, so tap state lasts across touch events,
            // alongside the fragment fields the listener also updates.
            private int clickCount = 0;
            private Timer tapTimer;
            private TimerTask tapTask;
            private Long firstTapTime = null;
            private Long secondTapTime = null;

            public boolean onTouch(final View v, final MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The previous down point is saved before it is overwritten, so the second
                        // tap of a pair can be compared with the first.
                        prevX = downX;
                        prevY = downY;
                        downX = event.getX();
                        downY = event.getY();
                        isScrolling = false;
                        break;
                    case MotionEvent.ACTION_MOVE:

                        deltaX = event.getX() - downX;
                        deltaY = event.getY() - downY;

                        // The 50 px threshold applies on either axis; for example, a move of 30 px
                        // right and 60 px down counts as scrolling.
                        if (Math.abs(deltaX) > 50 || Math.abs(deltaY) > 50) {
                            isScrolling = true;
                        }

                        break;

                    case MotionEvent.ACTION_UP:

                        if (isScrolling) {
                            if (null != inputToolBox) {
                                inputToolBox.hide();
                            }
                            // A scroll ends any tap sequence, so the next tap starts over as a
                            // first tap.
                            clickCount = 0;
                        } else {
                            clickCount++;
                            // Cleared on each tap; only a second tap sets it again.
                            doubleTapPending = false;
                            if (clickCount == 1) {
                                firstTapTime = System.currentTimeMillis();
                                // TimerTask runs on a background thread, so the reset and hide are
                                // posted to mHandler to run on the UI thread.
                                tapTimer = new Timer();
                                // The timer is captured in a final local so that the task cancels
                                // the Timer that ran it, ending that Timer's thread, even if
                                // tapTimer has since been replaced.
                                final Timer taskTimer = tapTimer;
                                tapTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        taskTimer.cancel();
                                        final TimerTask task = this;
                                        mHandler.post(new Runnable() {

                                            public void run() {
                                                // A newer first tap replaces tapTask, so only the
                                                // latest task may reset the tap state; a stale timer
                                                // cannot undo a fresh sequence.
                                                if (task != tapTask) {
                                                    return;
                                                }
                                                clickCount = 0;
                                                // If a second tap came, it already handled the
                                                // double tap and cleared the coordinates, so only
                                                // the count is reset here.
                                                if (!doubleTapPending) {
                                                    if (null != inputToolBox) {
                                                        inputToolBox.hide();
                                                    }
                                                    prevX = 0;
                                                    prevY = 0;
                                                    downX = 0;
                                                    downY = 0;
                                                }
                                            }
                                        });
                                    }
                                };
                                tapTimer.schedule(tapTask, 300);
                            } else if (clickCount == 2) {
                                // The second tap does not cancel the first tap's task. When that
                                // task fires later it sees this flag and skips hiding the box and
                                // clearing the coordinates.
                                doubleTapPending = true;
                                secondTapTime = System.currentTimeMillis();
                                // Both taps must fall within 300 ms and within 50 px on each axis.
                                // For example, taps 200 ms apart at x 100 and x 130 pass, while
                                // taps 350 ms apart do not.
                                if ((secondTapTime - firstTapTime) < 300) {
                                    if (!isScrolling && Math.abs(downX - prevX) < 50 && Math.abs(downY - prevY) < 50) {
                                        if (null != inputToolBox) {
                                            inputToolBox.hide();
                                        }
                                            inputToolBox.showSendNoteVoiceDialog();
                                    }
                                }
                                // Everything is cleared whether or not the dialog opened, so the
                                // next tap is always a fresh first tap.
                                prevX = 0;
                                prevY = 0;
                                downX = 0;
                                downY = 0;
                                clickCount = 0;
                                firstTapTime = null;
                                secondTapTime = null;
                            }
                        }

                        break;

                }
                // Returning false leaves the event to the ListView, so scrolling and the clicks on
                // child views still work.
                return false;
            }
        });
    }

    private void initInputBox() {
        inputToolBox = (MessageInputToolBox) rootView.findViewById(R.id.note_input_box);
        inputToolBox.initView(getActivity());
        inputToolBox.setType(1);
        inputToolBox.setOnMessageSendListener(messageSendListener);
        // The options carry the same title ids that selectedFuncation checks to choose between
        // camera and gallery.
        List<FunctionOption> functions = this.buildFunctionOptions(this.getActivity());

        inputToolBox.initCommonFuctionGridview(functions);   // 初始化点击“+”展开的功能按钮
    }

   /**
    * Receives the input box's send actions. Only the voice sender, both sendXxtxMessage forms and
    * the function picker do work; each builds a ConsumerMemoBean for this customer and passes it
    * to saveMemo.
    */
   private OnMessageSendListener messageSendListener = new OnMessageSendListener() {

        @Override
        public void sendVoice(String path, int seconds, boolean isFireBrun,
                              int messageId) {
            // The recorded file is uploaded first, and the memo is saved only when the upload
            // returns a non-null server path.
            ServerInterfaceUtil.upload(getActivity(),
                    path,
                    wechatFunsBean.getOpenid()
                    , new ServerInterfaceUtil.uploadFileLisenter() {

                        @Override
                        public void getServerPath(String serverPath) {
                            if (serverPath != null) {
                                ConsumerMemoBean memo = new ConsumerMemoBean();
                                memo.setMemourl(serverPath);
                                memo.setMemotype("2");
                                // The duration is stored as the memo text; bindView later parses
                                // it back into a number for the Date it formats.
                                memo.setMemo(String.valueOf(seconds));
                                memo.setConsumer(wechatFunsBean.getOpenid());
                                // Times use "yyyy-MM-dd HH:mm:ss.SSS" throughout, so the string
                                // order in MemoTimeComparator matches time order and bindView can
                                // reformat them.
                                memo.setTime(DateUtil.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
                                memo.setSid(wechatFunsBean.getSid());
                                memo.setCid(wechatFunsBean.getCid());
                                saveMemo(memo);
                            }
                        }
                    }, true, ResourceUtil.getStringById(R.string.upload_voice_ing));
        }

        @Override
        public void sendTextFireBrun(String text, int firebrunTime) {

        }

        @Override
        public void sendSms(String number, int smsId) {

        }

        @Override
        public void sendMutilImages(List<ImageBean> paths,
                                    boolean encode, boolean original) {


        }

        @Override
        public void sendXxtxMessage(String text, int minute, boolean isHide,
                                    long timer) {
            // In this overload the text is passed as the file to upload, and the returned path is
            // saved as an image memo of type "3".
            ServerInterfaceUtil.uploadImage(
                    getActivity(), text
                            , wechatFunsBean.getOpenid(), new ServerInterfaceUtil.uploadFileLisenter() {

                        @Override
                        public void getServerPath(String serverPath) {
                            ConsumerMemoBean memo = new ConsumerMemoBean();
                            memo.setMemourl(serverPath);
                            memo.setMemotype("3");
                            memo.setTime(DateUtil.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
                            memo.setConsumer(wechatFunsBean.getOpenid());
                            memo.setSid(wechatFunsBean.getSid());
                            memo.setCid(wechatFunsBean.getCid());
                            saveMemo(memo);
                        }
                    }, true, 50);
        }

        @Override
        public void sendXxtxMessage(String text, int minute) {
            // Plain text needs no upload, so a type "1" memo is saved straight away.
            ConsumerMemoBean memo = new ConsumerMemoBean();
            memo.setMemo(text);
            memo.setMemotype("1");
            memo.setConsumer(wechatFunsBean.getOpenid());
            memo.setSid(wechatFunsBean.getSid());
            memo.setTime(DateUtil.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
            memo.setCid(wechatFunsBean.getCid());
            saveMemo(memo);
        }

        @Override
        public void setUiAfterEditextChange(boolean isHasText) {

        }

        @Override
        public void selectedFuncation(int titleId, View v) {
            // These title ids match the two options from buildFunctionOptions; the chosen image
            // comes back through onActivityResult.
            if (titleId == com.zenralia.phone.R.string.people_sms_photo) {
                ChoiceImageUtil.getInstance().takePhoto(WechatFunsMemoFragment.this.getActivity());
            } else if (titleId == com.zenralia.phone.R.string.people_sms_picture) {
                ChoiceImageUtil.getInstance().takePickture(WechatFunsMemoFragment.this.getActivity());
            }
        }

        @Override
        public void selectedFace(GifEmotionBean face) {

        }

        @Override
        public void onSelectedPagerChange(int groupIndex, int position) {

        }

        @Override
        public void isReadySendMessage(boolean isReadySent, boolean showKudaemon) {

        }

        @Override
        public void isFouseSendMessage(boolean isFouseSend) {

        }

        @Override
        public void getText(String text) {

        }

        @Override
        public void sendSaveMoneyMessage(String text, boolean sendSucc) {

        }

        @Override
        public boolean sendMutiXxtxMessage(List<MessageItem> messages) {

            return false;
        }
    };

    /**
     * Builds the two grid entries: picking a picture from the gallery and taking a photo.
     */
    private List<FunctionOption> buildFunctionOptions(Context context) {
        List<FunctionOption> list = new ArrayList<FunctionOption>();

        list.add(new FunctionOption(context,
                com.zenralia.phone.R.string.people_sms_picture,
                com.zenralia.phone.R.drawable.wc_ku_people_common_take_picture, true, true, null));

        list.add(new FunctionOption(context,
                com.zenralia.phone.R.string.people_sms_photo,
                com.zenralia.phone.R.drawable.wc_ku_people_common_take_photo, true, true, null));

        return list;
    }

    private void initListView() {
        createPeopleText = (TextView) rootView.findViewById(R.id.cteate_people);
        createTimeText = (TextView) rootView.findViewById(R.id.cteate_time);
        createAddressText = (TextView) rootView.findViewById(R.id.cteate_address);
        recordListView = (ListView) rootView.findViewById(R.id.history_records_listview);
        //列表底部留出半个底栏高度的空白
        FrameLayout footer = new FrameLayout(mApplicationContext);
        View blackFooterView = new View(mApplicationContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getBottomBarHeight()/2);

        blackFooterView.setLayoutParams(params);
        footer.addView(blackFooterView);
        footer.setClickable(false);

        // Passing false for isSelectable keeps the spacer footer from being selected or clicked.
        recordListView.addFooterView(footer, null, false);


        recordListView.setDivider(null);
        recordListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        recordListView.setFocusable(true);
        recordListView.setScrollingCacheEnabled(false);
        adapter = new MemoAdapter();
        recordListView.setAdapter(adapter);
        // memoList is still null at this point, so the adapter starts with a count of 0.
        adapter.setMemos(memoList);
        // Posting defers the selection until the ListView has been laid out; it uses the adapter
        // count at the time the runnable runs.
        recordListView.post(new Runnable() {
            @Override
            public void run() {
                recordListView.setSelection(adapter.getCount() - 1);
            }
        });

    }

    /**
     * Saves one memo on the server. Only on success is the memo appended to memoList, the day
     * headers recomputed over the whole list and the adapter refreshed.
     */
    protected void saveMemo(final ConsumerMemoBean memo) {
        addHttpHandler(
                LogicHttpImpl.create(getActivity())
                        .insertConsumerMemo(
                                memo,
                                true,
                                new IInterFace.IOkOrFailureLisenter() {

                                    @Override
                                    public void getResult(boolean success) {
                                        if (success) {
                                            // The memo is appended without re-sorting, so the
                                            // header pass treats it as the newest. Its
                                            // current-time stamp normally makes that true.
                                            memoList.add(memo);
                                            List<ConsumerMemoBean> beans = memoList;
                                            // This is the same header pass as in loadMemoList. The
                                            // new memo gets a header only when its day differs
                                            // from that of the memo before it.
                                            String lastDataTag = "dateTag";
                                            for (ConsumerMemoBean memoItem : beans){
                                                if (!TextUtils.isEmpty(memoItem.getTime())){
                                                    Date recordDate = null;
                                                    String dateStr = memoItem.getTime();
                                                    try {
                                                        recordDate = DateUtil.getDate(dateStr);
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                    }
                                                    String dateTag = DateUtil.DateToWeek(recordDate);
                                                    dateTag = DateUtil.getDateString(recordDate, "yyyy-MM-dd") + "  " + dateTag;
                                                    if (recordDate != null){
                                                        DateUtil.getSmsDisPlayDate(recordDate.getTime());
                                                    }
                                                    if (!lastDataTag.equals(dateTag)){
                                                        memoItem.setDateTag(dateTag);
                                                        lastDataTag = dateTag;
                                                    }
                                                }
                                            }

                                            // setMemos must be called again after the append,
                                            // because the adapter caches the count.
                                            adapter.setMemos(memoList);
                                            // Subscribers are notified with code 500 after a save,
                                            // just as after a delete and on destroy.
                                            EventBus.getDefault().post(new EventBusBean(500));
                                            return;
                                        }
                                    }
                                }));

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles both camera and gallery results; ChoiceImageUtil maps the request code and
        // intent to a local file path.
        String path = ChoiceImageUtil.getInstance().getPath(requestCode, data);

        // An image is uploaded only when a path came back and the result is OK; a cancelled pick
        // does nothing.
        if (!TextUtils.isEmpty(path)) {
            if (resultCode == Activity.RESULT_OK) {
                ServerInterfaceUtil.uploadImage(getActivity(),
                        path,
                        wechatFunsBean.getOpenid(), new ServerInterfaceUtil.uploadFileLisenter() {

                            @Override
                            public void getServerPath(String serverPath) {
                                ConsumerMemoBean memo = new ConsumerMemoBean();
                                memo.setMemourl(serverPath);
                                memo.setMemotype("3");
                                memo.setSid(wechatFunsBean.getSid());
                                memo.setTime(DateUtil.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
                                memo.setConsumer(wechatFunsBean.getOpenid());
                                memo.setCid(wechatFunsBean.getCid());
                                saveMemo(memo);
                            }
                        }, true, 50);
            }
        }
    }


    /**
     * Stops and releases the shared media player so a voice memo does not keep playing after the
     * fragment is destroyed; any error there is printed and ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SingletonMediaPlayer player = SingletonMediaPlayer.getInstance();
        if (null != player) {
            try {
                player.stopRun();
                player.stop();
                player.setPath(null);
                player.releaseWackLock();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        EventBus.getDefault().post(new EventBusBean(500));
    }

    /**
     * Forwards the granted request code to the input box.
     */
    @Override
    public void onSuccess(int requestCode) {
        this.inputToolBox.requestPermissionSuccess(requestCode);
    }

    /**
     * Holds the views of one row. They are looked up once per inflated row and reused through the
     * view tag.
     */
    public class MemoViewHolder {
        public TextView dateView, dateTagView,
                contentView, voiceTimeView;
        public ImageView imageView, menuView;
        public LinearLayout textLayout;
        public LinearLayout imageLayout;
        public RelativeLayout voiceLayout;
        public UrlVoiceSeekBar voiceSeekBar;

        public MemoViewHolder(View view) {
            dateTagView = (TextView) view.findViewById(com.ralrimex.inoutstock.R.id.text_record_date_tag);
            dateView = (TextView) view.findViewById(com.ralrimex.inoutstock.R.id.text_record_date);
            textLayout = (LinearLayout) view.findViewById(R.id.text_record_content_layout);
            voiceLayout = (RelativeLayout) view.findViewById(R.id.voice_record_content_layout);
            imageLayout = (LinearLayout) view.findViewById(R.id.image_record_content_layout);
            contentView = (TextView) view.findViewById(R.id.text_record_cotent);
            imageView = (ImageView) view.findViewById(R.id.image_record_view);
            voiceTimeView = (TextView) view.findViewById(com.zenralia.phone.R.id.voice_record_time);
            menuView = (ImageView) view.findViewById(R.id.img_menu);
            voiceSeekBar = (UrlVoiceSeekBar) view.findViewById(R.id.voice_record_seekbar);
        }
    }

    /**
     * Adapts memoList into rows. The count is cached in setMemos, so any change to the list shows
     * only after setMemos is called again.
     */
    class MemoAdapter extends BaseAdapter {
        private List<ConsumerMemoBean> memos;
        private int count;

        @Override
        public Object getItem(int paramInt) {

            return this.getMemo(paramInt);
        }

        public void setMemos(List<ConsumerMemoBean> memos) {
            this.memos = memos;
            // A null list gives a count of 0, so the list shows empty instead of failing.
            this.count = memos != null ? memos.size() : 0;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.count;
        }

        public ConsumerMemoBean getMemo(int index) {
            return this.memos.get(index);
        }

        @Override
        public long getItemId(int paramInt) {
            return paramInt;
        }

        /**
         * Rows themselves are disabled, so clicks and selection at list level do not fire; the
         * menu and image views carry their own listeners.
         */
        @Override
        public boolean isEnabled(int paramInt) {
            return false;
        }

        @Override
        public View getView(int paramInt, View view, ViewGroup parent) {
            MemoViewHolder holder;
            // A recycled row already holds its MemoViewHolder in its tag; a new row is inflated
            // only when none is given.
            if (view != null) {
                holder = (MemoViewHolder) view.getTag();
            } else {
                view = LayoutInflater.from(getActivity()).inflate(
                        R.layout.wc_customer_memo_list_item_layout, parent, false);
                holder = new MemoViewHolder(view);
                view.setTag(holder);

            }
            ConsumerMemoBean bean = this.getMemo(paramInt);
            if (bean != null){
                bindView(bean, holder, paramInt);
            }
            return view;
        }

        /**
         * Chooses the text, voice or image layout for memo type "1", "2" or "3", showing one and
         * hiding the other two. The date line drops the milliseconds from the stored time.
         */
        private void bindView(final ConsumerMemoBean memo, MemoViewHolder holder,
                              final int position) {
            if (!TextUtils.isEmpty(memo.getTime())){
                holder.dateView.setText(DateUtil.changeDateFormat(memo.getTime(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss"));
            }
            final String dateTag = memo.getDateTag();
            // A header shows only on memos tagged as first of their day; it is hidden otherwise,
            // so recycled rows do not keep an old header.
            if (dateTag != null) {
                holder.dateTagView.setVisibility(View.VISIBLE);
                holder.dateTagView.setText(dateTag);
            } else {
                holder.dateTagView.setVisibility(View.GONE);
            }

            if (memo.getMemotype().equals("1")) {
                // When isrecord is set the memo is rendered as HTML; otherwise it is shown as
                // plain text.
                if (memo.isIsrecord()){
                    holder.contentView.setText(Html.fromHtml(memo.getMemo()));
                }else{
                    holder.contentView.setText(memo.getMemo());
                }
                holder.contentView.setTextIsSelectable(true);
                holder.textLayout.setVisibility(View.VISIBLE);
                holder.voiceLayout.setVisibility(View.GONE);
                holder.imageLayout.setVisibility(View.GONE);
                // Only admins see the menu button. Its listener is set on every bind, so a
                // recycled row acts on the memo it now shows.
                if (isAdmin){
                    ViewUtil.show(holder.menuView);
                    holder.menuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMemoMenu(memo);
                        }
                    });
                }else{
                    ViewUtil.hide(holder.menuView);
                }
            } else if (memo.getMemotype().equals("2")) {
                holder.textLayout.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.VISIBLE);
                holder.imageLayout.setVisibility(View.GONE);
                if (isAdmin){
                    ViewUtil.show(holder.menuView);
                    holder.menuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMemoMenu(memo);
                        }
                    });
                }else{
                    ViewUtil.hide(holder.menuView);
                }
                holder.voiceSeekBar.setUrlPath(memo.getMemourl());
                // An empty duration defaults to "1000"; text that fails to parse or parses to 0
                // also ends up as 1000.
                if(TextUtils.isEmpty(memo.getMemo())){
                    memo.setMemo("1000");
                }
                long time = 0L;
                try {
                    time = Long.valueOf(memo.getMemo());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (time == 0){
                    time = 1000;
                }
                // The value goes into a Date, is formatted as minutes and seconds, and is then
                // trimmed by size, in a zone whose offset is whole hours. For 5000 the text
                // "00′05″" keeps its last 2 characters, "5″". For 25000 it keeps the last 3,
                // "25″", and for 85000 the last 5, "1′25″". At 600000 and above the whole text is
                // kept.
                String timeDisplay = DateUtil.getDateString(new Date(time), "mm′ss″");
                if (time < 10000){
                    holder.voiceTimeView.setText(timeDisplay.subSequence(timeDisplay.length() - 2, timeDisplay.length()));
                }else if (time >= 10000 && time < 600000){
                    holder.voiceTimeView.setText(timeDisplay.subSequence(timeDisplay.length() - (time < 60000 ? 3 : 5), timeDisplay.length()));
                }else{
                    holder.voiceTimeView.setText(timeDisplay);
                }
            } else if (memo.getMemotype().equals("3")) {
                holder.textLayout.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);
                holder.imageLayout.setVisibility(View.VISIBLE);
                if (isAdmin){
                    ViewUtil.show(holder.menuView);
                    holder.menuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMemoMenu(memo);
                        }
                    });
                }else{
                    ViewUtil.hide(holder.menuView);
                }

                // adjustViewBounds keeps the image's aspect ratio when it is scaled.
                holder.imageView.setAdjustViewBounds(true);
                x.image().bind(holder.imageView,
                        memo.getMemourl(),
                        SingleBitmapUtils.getSingleOptions(getActivity(), false));
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onClick(View v) {

                        // The viewer is opened with a one-item list at index 0, holding only this
                        // memo's image.
                        List<String> images = new ArrayList<String>();
                        images.add(memo.getMemourl());
                        NavigateUtil.startMsgDetailImageActivity(getActivity(), images, 0, false);
                    }
                });


            }
        }
    }
    /**
     * Orders memos by their time strings. With the fixed "yyyy-MM-dd HH:mm:ss.SSS" format, string
     * order is time order, oldest first.
     */
    class MemoTimeComparator implements Comparator{

        @Override
        public int compare(Object first, Object second) {
            ConsumerMemoBean firstMemo = (ConsumerMemoBean) first;
            ConsumerMemoBean secondMemo = (ConsumerMemoBean) second;
            return compareByTime(firstMemo,secondMemo);
        }

        public int compareByTime(ConsumerMemoBean memo, ConsumerMemoBean memo2) {

            // String.valueOf turns a null time into "null", which sorts after any time that starts
            // with a digit, so such memos go last.
            String tmp = String.valueOf(memo.getTime());
            return tmp.compareTo(String.valueOf(memo2.getTime()));
        }
    }

    /**
     * Shows an action dialog with a single delete item. After a successful server delete it
     * notifies subscribers and reloads the whole list rather than removing the row locally.
     */
    private void showMemoMenu(final ConsumerMemoBean memo) {
        PopupMenu menuDialog = new PopupMenu(getActivity());
        menuDialog.setAutoPopup(false);
        menuDialog.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

            @Override
            public void registerMenu(Menu menu) {
                menu.add(1, 1, 0, R.string.delete);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem parentItem,
                                              MenuItem item) {
                // Item id 1 matches the delete entry registered in registerMenu.
                if (parentItem.getItemId() == 1) {
                    //删除备忘
                    LogicHttpImpl.create(getActivity())
                            .deleteConsumerMemo(
                                    memo.getId(),
                                    true,
                                    true,
                                    new IInterFace.IOkOrFailureLisenter() {

                                        @Override
                                        public void getResult(boolean success) {
                                            if (success){
                                                EventBus.getDefault().post(new EventBusBean(500));
                                                loadMemoList();
                                            }
                                        }
                                    });

                }

                // Returns true for every selection, whether or not a delete was started.
                return true;
            }

            @Override
            public void onPrepareMenu(Menu menu) {

            }
        });
        menuDialog.setArrowOrientation(MenuHelper.ArrowOrientation.Left_Up);
        menuDialog.setOrangeTheme(false);
        menuDialog.showAsDialog("\u64cd\u4f5c");
    }


}
