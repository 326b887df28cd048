/*
 * Shows a customer's memo history as a list and lets the user add text, voice and image memos to
 * it. Loading asks the server for the member's memos, keeps only voice memos when the isvoice
 * argument is set, marks the first memo of each day with a day tag, sorts them by time and hands
 * the list to MemoAdapter. New memos come either from the input tool box listener or from an image
 * picked or captured in onActivityResult. Uploads run first; insertMemo then stores the memo on
 * the server and, on success, appends it to the same list and refreshes the adapter. A double tap
 * on the list opens the voice note dialog, while a scroll or a lone single tap hides the input
 * box.
 */
package com.ralrimex.workgroup.member.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.GifEmotionBean;
import com.ralrimex.workgroup.baselibrary.beans.ImageBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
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

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MemberMemoFragment extends BaseFragment implements IFragmentRequestPermission {

    /**
     * Comes from the fragment arguments; its cid, eoid and username key every load, upload and
     * insert.
     */
    private MemberBean member;
    /**
     * When true, only memos of type "2" (voice) are listed and tagged.
     */
    private boolean isVoice;
    private ViewGroup rootView;
    private TextView createTimeView;
    private TextView createPeopleView;
    private TextView createAddressView;
    private ImageOptions imageOptions;

    private MemoAdapter adapter;
    private ListView listView;
    private float touchDeltaX;
    private float touchDeltaY;
    private MessageInputToolBox inputBox;
    /**
     * The same list instance is handed to the adapter, so insertMemo can append to it and then
     * call setMemos to refresh the adapter's cached count.
     */
    private List<ConsumerMemoBean> memos;
    /**
     * Set by the second tap and read by the timer task on the Timer thread to decide whether the
     * single-tap hide still applies.
     */
    boolean doubleTapPending = false;
    private List<String> pendingPaths = new ArrayList<>();
    /**
     * Becomes true once a move strays more than 50 pixels from the current down point, and is
     * cleared on each down.
     */
    private boolean scrolled = false;
    private float downX = 0;
    private float downY = 0;
    /**
     * Down position of the previous touch, compared with the current one to tell whether two taps
     * landed close enough to count as a double tap.
     */
    private float prevDownX = 0;
    private float prevDownY = 0;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Expects arguments with the keys "member_bean" and "isvoice".
        Bundle bundle = getArguments();
        member = (MemberBean) bundle.getSerializable("member_bean");
        isVoice = bundle.getBoolean("isvoice");
        // An empty MemberBean is used when none was passed, so the member getters called in every
        // request work without a null check on the bean itself.
        if (member == null) {
            member = new MemberBean();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.wc_customer_memo_fragment_layout, container, false);
        imageOptions = SingleBitmapUtils.getSingleChatCacheOptions(getActivity());
        getTopBar().setTopBarTitle(ResourceUtil.getStringById(R.string.customer_memo));
        // Top padding equal to the top bar height keeps the content from starting under the top
        // bar.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the setup is skipped entirely, leaving the list, input box and touch
        // handling uninitialised.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // Order matters: initViews creates the adapter that the loadMemos callback fills, and
        // initInputBox assigns the inputBox that the touch listener hides.
        initViews();
        initInputBox();
        loadMemos();
        initTouchListener();
    }

    /**
     * Starts with a fresh list each time, so memos from an earlier load are dropped; the adapter
     * only sees the new list once the callback calls setMemos.
     */
    private void loadMemos() {
        memos = new ArrayList<>();
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerMemo(member.getCid(), member.getEoid(), member.getUsername(), false, new IInterFace.ISelectConsumerMemoLisenter() {
            @Override
            public void getResult(List<ConsumerMemoBean> beans) {
                // A null result is treated as an empty list, which ends with an empty adapter.
                if (beans == null) {
                    beans = new ArrayList<>();
                }
                List<String> dateTags = new ArrayList<>();
                String dateTag = "dateTag";
                for (ConsumerMemoBean memo : beans) {
                    // Memos with an empty time are skipped before being added, so they never
                    // appear in the list.
                    if (TextUtils.isEmpty(memo.getTime())) {
                        continue;
                    }
                    String dataString = memo.getTime();
                    Date date = null;
                    try {
                        date = DateUtil.getDate(dataString);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String timeTypeDesc = DateUtil.DateToWeek(date);
                    // The tag is the day as yyyy-MM-dd, two spaces, then the weekday text from
                    // DateUtil; it is compared with the last tag handed out, so only the first
                    // memo of each day carries one. For memos on day A, day A, day B in server
                    // order, the first and third get tags and the second keeps none.
                    String tag = DateUtil.getDateString(date, "yyyy-MM-dd") + "  " + timeTypeDesc;
                    if (date != null) {
                        DateUtil.getSmsDisPlayDate(date.getTime());
                    }
                    // Tags are assigned in the order the server returns memos, only to memos the
                    // voice filter keeps, and before the sort below.
                    if (!dateTag.equals(tag) && (!isVoice || "2".equals(memo.getMemotype()))) {
                        dateTag = tag;
                        memo.setDateTag(tag);
                    }
                    if (isVoice) {
                        if ("2".equals(memo.getMemotype())) {
                            memos.add(memo);
                        }
                    } else {
                        memos.add(memo);
                    }
                }
                // Compares the time strings; with the fixed-width yyyy-MM-dd HH:mm:ss.SSS pattern
                // that new memos use, string order matches time order.
                Collections.sort(memos, new TimeComparator());
                adapter.setMemos(memos);
            }
        }));
    }

    /**
     * Raw Comparator that casts to ConsumerMemoBean, so the list it sorts must hold only that type
     * or the casts throw ClassCastException.
     */
    class TimeComparator implements Comparator {

        @Override
        public int compare(Object o, Object t1) {
            ConsumerMemoBean m1 = (ConsumerMemoBean) o;
            ConsumerMemoBean m2 = (ConsumerMemoBean) t1;
            return compareTime(m1, m2);
        }

        public int compareTime(ConsumerMemoBean m1, ConsumerMemoBean m2) {
            // String.valueOf turns a null time into the text "null" instead of throwing, so such a
            // memo sorts by that text.
            return String.valueOf(m1.getTime()).compareTo(String.valueOf(m2.getTime()));
        }
    }

    /**
     * Tracks taps on the list by hand. A first tap starts a 300 ms timer that hides the input box
     * unless a second tap arrives. A second tap within 300 ms of the first and within 50 pixels of
     * it opens the voice note dialog. Any scroll hides the box and resets the count.
     */
    public void initTouchListener() {
        listView.setOnTouchListener(new View.OnTouchListener() {
            int tapCount = 0;
            Long downTime = null;
            Long upTime = null;
            private Timer timer;
            private TimerTask timerTask;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Shifting the last down point into prev before recording the new one
                        // gives the second tap of a pair both positions to compare.
                        prevDownX = downX;
                        prevDownY = downY;
                        downX = event.getX();
                        downY = event.getY();
                        scrolled = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        // A drag counts as neither tap; it hides the input box at once and forgets
                        // any first tap.
                        if (scrolled) {
                            if (null != inputBox) {
                                inputBox.hide();
                            }
                            tapCount = 0;
                        } else {
                            tapCount++;
                            // Cleared on every tap so a timer started by this tap sees a fresh
                            // value; only a second tap sets it again.
                            doubleTapPending = false;
                            if (tapCount == 1) {
                                // Holds the time of the first tap's up event, which the second tap
                                // measures against.
                                downTime = System.currentTimeMillis();
                                // Runs on the Timer thread after 300 ms; it always resets the
                                // count, and only when no second tap came does it hide the box and
                                // zero the stored positions.
                                timerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        tapCount = 0;
                                        if (!doubleTapPending) {
                                            // The hide is posted through mHandler instead of being
                                            // called directly from the Timer thread.
                                            mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (null != inputBox) {
                                                        inputBox.hide();
                                                    }
                                                }
                                            });
                                            prevDownX = 0;
                                            prevDownY = 0;
                                            downX = 0;
                                            downY = 0;
                                        }
                                    }
                                };
                                // One Timer is created lazily and reused for every later first
                                // tap.
                                if (timer == null) {
                                    timer = new Timer();
                                }
                                timer.schedule(timerTask, 300);
                            } else if (tapCount == 2) {
                                // Marks the pair so the pending timer task skips its hide.
                                doubleTapPending = true;
                                upTime = System.currentTimeMillis();
                                // Example: first up at 0 ms, second up at 200 ms, with the two
                                // downs 20 pixels apart on x and 30 on y: all checks pass and the
                                // dialog opens. At 350 ms the timer has already reset the count,
                                // so that tap starts a new pair instead.
                                if ((upTime - downTime) < 300 && !scrolled && Math.abs(downX - prevDownX) < 50 && Math.abs(downY - prevDownY) < 50) {
                                    if (null != inputBox) {
                                        inputBox.hide();
                                    }
                                    inputBox.showSendNoteVoiceDialog();
                                }
                                // Positions, count and times are reset whether or not the dialog
                                // opened, so a third tap begins a new pair.
                                prevDownX = 0;
                                prevDownY = 0;
                                downX = 0;
                                downY = 0;
                                tapCount = 0;
                                downTime = null;
                                upTime = null;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touchDeltaX = event.getX() - downX;
                        touchDeltaY = event.getY() - downY;
                        // Movement is measured from the down point of the current touch, not from
                        // the previous move event.
                        if (Math.abs(touchDeltaX) > 50 || Math.abs(touchDeltaY) > 50) {
                            scrolled = true;
                        }
                        break;
                }
                // Returning false lets the ListView still handle the event, so scrolling works
                // normally alongside the tap tracking.
                return false;
            }
        });
    }

    /**
     * inputBox.initView runs before the type, listener and function grid are set on the box.
     */
    private void initInputBox() {
        inputBox = (MessageInputToolBox) rootView.findViewById(R.id.note_input_box);
        inputBox.initView(getActivity());
        inputBox.setType(1);
        inputBox.setOnMessageSendListener(messageSendListener);
        inputBox.initCommonFuctionGridview(buildFunctionOptions(getActivity()));
    }

    /**
     * Two options, picture and photo; selectedFuncation maps each string id to a ChoiceImageUtil
     * call, whose result comes back through onActivityResult.
     */
    private List<FunctionOption> buildFunctionOptions(Context context) {
        List<FunctionOption> options = new ArrayList<>();
        options.add(new FunctionOption(context, com.zenralia.phone.R.string.people_sms_picture, com.zenralia.phone.R.drawable.wc_ku_people_common_take_picture, true, true, null));
        options.add(new FunctionOption(context, com.zenralia.phone.R.string.people_sms_photo, com.zenralia.phone.R.drawable.wc_ku_people_common_take_photo, true, true, null));

        return options;

    }

    /**
     * Only the text, image, voice and function-selection callbacks act; the rest are left empty,
     * so those input box features do nothing here.
     */
    private OnMessageSendListener messageSendListener = new OnMessageSendListener() {

        @Override
        public void getText(String text) {

        }

        @Override
        public void sendXxtxMessage(String path, int tag, boolean isRecord, long time) {
            // The uploaded image becomes a type "3" memo whose memourl is the server path; the
            // timestamp uses the same pattern the sort and bindView expect.
            ServerInterfaceUtil.uploadImage(getActivity(), path, member.getUsername(), new ServerInterfaceUtil.uploadFileLisenter() {
                @Override
                public void getServerPath(String serverPath) {
                    ConsumerMemoBean memo = new ConsumerMemoBean();
                    memo.setMemourl(serverPath);
                    memo.setMemotype("3");
                    memo.setTime(DateUtil.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
                    memo.setConsumer(member.getUsername());
                    memo.setSid(member.getEoid());
                    memo.setCid(member.getCid());
                    insertMemo(memo);
                }
            }, true, 50);
        }

        @Override
        public void sendXxtxMessage(String message, int tag) {
            ConsumerMemoBean memo = new ConsumerMemoBean();
            memo.setMemo(message);
            memo.setMemotype("1");//1文本
            memo.setConsumer(member.getUsername());
            memo.setSid(member.getEoid());
            memo.setTime(DateUtil.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
            memo.setCid(member.getCid());
            insertMemo(memo);
        }

        @Override
        public void sendSms(String message, int tag) {

        }

        @Override
        public boolean sendMutiXxtxMessage(List<MessageItem> items) {
            return false;
        }

        @Override
        public void sendSaveMoneyMessage(String money, boolean isRecord) {

        }

        @Override
        public void sendTextFireBrun(String message, int mins) {

        }

        @Override
        public void sendVoice(final String path, final int duration, boolean isInterview, int mins) {
            ServerInterfaceUtil.upload(getActivity(), path, member.getUsername(), new ServerInterfaceUtil.uploadFileLisenter() {
                @Override
                public void getServerPath(String serverPath) {
                    // Unlike the image callbacks, this one drops the voice memo without inserting
                    // it when the server path is null.
                    if (serverPath != null) {
                        ConsumerMemoBean memo = new ConsumerMemoBean();
                        memo.setMemourl(serverPath);
                        memo.setMemotype("2");//语音
                        // For voice memos the memo field carries the duration as a number string,
                        // which bindView parses back to label the length.
                        memo.setMemo(String.valueOf(duration));
                        memo.setConsumer(member.getUsername());
                        memo.setTime(DateUtil.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
                        memo.setSid(member.getEoid());
                        memo.setCid(member.getCid());
                        insertMemo(memo);
                    }
                }
            }, false, ResourceUtil.getStringById(R.string.upload_voice_ing));
        }

        @Override
        public void sendMutilImages(List<ImageBean> bitmapList, boolean isSend, boolean isParty) {

        }

        @Override
        public void selectedFace(GifEmotionBean gifEmotion) {

        }

        @Override
        public void selectedFuncation(int nameId, View currentActivatedView) {
            // Tapping the photo option calls takePhoto and the picture option calls takePickture.
            if (nameId == com.zenralia.phone.R.string.people_sms_photo) {
                ChoiceImageUtil.getInstance().takePhoto(getActivity());
            } else if (nameId == com.zenralia.phone.R.string.people_sms_picture) {
                ChoiceImageUtil.getInstance().takePickture(getActivity());
            }
        }

        @Override
        public void isReadySendMessage(boolean isSend, boolean isEmpty) {

        }

        @Override
        public void setUiAfterEditextChange(boolean isEmpty) {

        }

        @Override
        public void isFouseSendMessage(boolean fouse) {

        }

        @Override
        public void onSelectedPagerChange(int position, int count) {

        }
    };

    private void initViews() {
        createPeopleView = (TextView) rootView.findViewById(R.id.cteate_people);
        createTimeView = (TextView) rootView.findViewById(R.id.cteate_time);
        createAddressView = (TextView) rootView.findViewById(R.id.cteate_address);
        listView = (ListView) rootView.findViewById(R.id.history_records_listview);

        // The footer is a blank area half the bottom bar height, added as not selectable, giving
        // space below the last memo.
        FrameLayout footer = new FrameLayout(mApplicationContext);
        View emptyView = new View(mApplicationContext);
        emptyView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getBottomBarHeight() / 2));
        footer.addView(emptyView);
        footer.setClickable(false);
        listView.addFooterView(footer, null, false);
        listView.setDivider(null);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setFocusable(true);
        listView.setScrollingCacheEnabled(false);

        adapter = new MemoAdapter();
        listView.setAdapter(adapter);
        // On the first setup memos is still null here, so the adapter starts with a count of zero
        // until the load callback supplies the list.
        adapter.setMemos(memos);
        // Posted so the selection runs after layout; it jumps to the last row using the count the
        // adapter holds at that moment.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(adapter.getCount() - 1);
            }
        });

    }

    /**
     * Sends the memo to the server and only on success touches the local list, so a failed insert
     * leaves the display unchanged.
     */
    protected void insertMemo(final ConsumerMemoBean memo) {
        addHttpHandler(
                LogicHttpImpl.create(getActivity()).insertConsumerMemo(memo, true,
                        new IInterFace.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean isSuccess) {
                                if (isSuccess) {
                                    // Appended at the end without re-sorting; since its time is
                                    // the current moment it normally belongs last anyway.
                                    memos.add(memo);
                                    String dateTag = "dateTag";
                                    // Reruns the day tagging over the whole list, this time
                                    // without the voice filter; an appended memo on a new day gets
                                    // a tag, while one on the same day as the memo before it gets
                                    // none.
                                    for (ConsumerMemoBean memo : memos) {
                                        if (TextUtils.isEmpty(memo.getTime())) {
                                            continue;
                                        }
                                        String dataString = memo.getTime();
                                        Date date = null;
                                        try {
                                            date = DateUtil.getDate(dataString);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        String timeTypeDesc = DateUtil.DateToWeek(date);
                                        String tag = DateUtil.getDateString(date, "yyyy-MM-dd") + "  " + timeTypeDesc;
                                        if (date != null) {
                                            DateUtil.getSmsDisPlayDate(date.getTime());
                                        }
                                        if (!dateTag.equals(tag)) {
                                            dateTag = tag;
                                            memo.setDateTag(tag);
                                        }
                                    }

                                    // setMemos refreshes the adapter's cached count, which is
                                    // needed because the adapter never reads the list size on its
                                    // own. Then an EventBusBean with code 221 goes to the default
                                    // EventBus, the same event onDestroy posts.
                                    adapter.setMemos(memos);
                                    EventBus.getDefault().post(new EventBusBean(221));
                                }
                            }
                        }));

    }

    /**
     * ChoiceImageUtil resolves the file path for the request code; only a non-empty path with
     * RESULT_OK is uploaded and stored as a type "3" image memo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = ChoiceImageUtil.getInstance().getPath(requestCode, data);
        if (!TextUtils.isEmpty(path) && resultCode == Activity.RESULT_OK) {
            ServerInterfaceUtil.uploadImage(getActivity(), path, member.getUsername(), new ServerInterfaceUtil.uploadFileLisenter() {
                @Override
                public void getServerPath(String serverPath) {
                    ConsumerMemoBean memo = new ConsumerMemoBean();
                    memo.setMemourl(serverPath);
                    memo.setMemotype("3");
                    memo.setSid(member.getEoid());
                    memo.setTime(DateUtil.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
                    memo.setConsumer(member.getUsername());
                    memo.setCid(member.getCid());
                    insertMemo(memo);
                }
            }, true, 50);// 图片
        }
    }


    /**
     * Caches the item count when setMemos is called and getCount returns that cached value, so
     * changes to the list show only after another setMemos call.
     */
    class MemoAdapter extends BaseAdapter {
        private List<ConsumerMemoBean> memos;
        private int count;

        @Override
        public Object getItem(int value) {
            return getMemo(value);
        }

        public void setMemos(List<ConsumerMemoBean> memos) {
            this.memos = memos;
            if (null != memos) {
                this.count = memos.size();
            } else {
                this.count = 0;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public ConsumerMemoBean getMemo(int value) {
            return memos.get(value);
        }

        /**
         * Reuses a recycled row and its MemoViewHolder from the tag, inflating and tagging a new
         * row only when none is given.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MemoViewHolder holder = null;
            if (convertView != null) {
                holder = (MemoViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.wc_customer_memo_list_item_layout, parent, false);
                holder = new MemoViewHolder(convertView);
                convertView.setTag(holder);
            }
            final ConsumerMemoBean bean = memos.get(position);
            // A null entry returns the row unchanged, still showing whatever a recycled row last
            // displayed.
            if (null == bean) {
                return convertView;
            }
            bindView(bean, holder, position);

            return convertView;
        }

        /**
         * Each branch sets all three content layouts, since a recycled row may still show another
         * memo type's layout.
         */
        private void bindView(final ConsumerMemoBean bean, MemoViewHolder holder, int position) {
            if (!TextUtils.isEmpty(bean.getTime())) {
                holder.dateView.setText(DateUtil.changeDateFormat(bean.getTime(), "yyyy-MM-dd HH:mm:ss.SSS",
                        "yyyy-MM-dd HH:mm:ss"));
            }

            // The tag view is hidden for untagged memos so a recycled row does not keep an earlier
            // memo's day header.
            String dateTag = bean.getDateTag();
            if (null != dateTag) {
                holder.dateTagView.setVisibility(View.VISIBLE);
                holder.dateTagView.setText(dateTag);
            } else {
                holder.dateTagView.setVisibility(View.GONE);
            }

            if (bean.getMemotype().equals("1")) {
                // 文本
                if (bean.isIsrecord()) {
                    // Memos whose isrecord flag is set are rendered as HTML; the others show their
                    // raw text.
                    holder.textView.setText(Html.fromHtml(bean.getMemo()));
                } else {
                    holder.textView.setText(bean.getMemo());
                }
                holder.textView.setTextIsSelectable(true);
                holder.textContentLayout.setVisibility(View.VISIBLE);
                holder.voiceContentLayout.setVisibility(View.GONE);
                holder.imageContentLayout.setVisibility(View.GONE);

                ViewUtil.hide(holder.menuView);
            } else if (bean.getMemotype().equals("2")) {
                // 语音
                holder.textContentLayout.setVisibility(View.GONE);
                holder.voiceContentLayout.setVisibility(View.VISIBLE);
                holder.imageContentLayout.setVisibility(View.GONE);

                ViewUtil.hide(holder.menuView);

                holder.voiceSeekBar.setUrlPath(bean.getMemourl());
                // An empty duration is written back into the bean as "1000", and an unparsable or
                // zero value also becomes 1000 ms, so the label never shows zero length.
                if (TextUtils.isEmpty(bean.getMemo())) {
                    bean.setMemo("1000");
                }
                long time = 0;
                try {
                    time = Long.valueOf(bean.getMemo());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (time == 0) {
                    time = 1000;
                }
                // The duration in milliseconds is formatted as a Date with the pattern minutes,
                // prime, seconds, double prime, giving six characters.
                String displayTime = DateUtil.getDateString(new Date(time), "mm\u2032ss\u2033");
                // Under 10 s only the last two characters show: 5000 ms gives a string ending in
                // "05″", shown as "5″".
                if (time < 10000) {
                    holder.voiceTimeView.setText(displayTime.subSequence(displayTime.length() - 2, displayTime
                            .length()));
                } else if (time > 10000 && time < 600000) {
                    // From just over 10 s up to a minute the last three characters show, so 15000
                    // ms reads "15″"; from a minute to under ten minutes the last five show, so
                    // 125000 ms reads "2′05″". Exactly 10000 ms matches neither test and shows all
                    // six characters.
                    holder.voiceTimeView.setText(displayTime.subSequence(displayTime.length() - (time < 60000 ? 3 : 5), displayTime
                            .length()));
                } else {
                    holder.voiceTimeView.setText(displayTime);
                }
            } else if (bean.getMemotype().equals("3")) {
                // 图片
                holder.textContentLayout.setVisibility(View.GONE);
                holder.voiceContentLayout.setVisibility(View.GONE);
                holder.imageContentLayout.setVisibility(View.VISIBLE);

                ViewUtil.hide(holder.menuView);
                holder.imageView.setAdjustViewBounds(true);
                // xUtils loads the image from memourl into the view with the fragment's cached
                // image options.
                x.image().bind(holder.imageView, bean.getMemourl(), imageOptions);

                // Opens the image viewer with a one-item list holding this memo's url, starting at
                // index 0.
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> paths = new ArrayList<>();
                        paths.add(bean.getMemourl());
                        NavigateUtil.startMsgDetailImageActivity(getActivity(), paths, 0, false);
                    }
                });
            }
        }
    }

    public class MemoViewHolder {
        public TextView dateTagView;
        public TextView dateView;

        public LinearLayout textContentLayout, imageContentLayout;
        public TextView textView;
        public TextView voiceTimeView;
        public RelativeLayout voiceContentLayout;
        public ImageView imageView;

        public ImageView menuView;

        public UrlVoiceSeekBar voiceSeekBar;

        /**
         * Looks each child view up once per inflated row; the ids come from several R classes and
         * must all exist in the row layout.
         */
        public MemoViewHolder(View convertView) {
            dateTagView = (TextView) convertView.findViewById(com.ralrimex.inoutstock.R.id.text_record_date_tag);
            dateView = (TextView) convertView.findViewById(com.ralrimex.inoutstock.R.id.text_record_date);

            textContentLayout = (LinearLayout) convertView.findViewById(R.id.text_record_content_layout);
            voiceContentLayout = (RelativeLayout) convertView.findViewById(R.id.voice_record_content_layout);
            imageContentLayout = (LinearLayout) convertView.findViewById(R.id.image_record_content_layout);

            textView = (TextView) convertView.findViewById(R.id.text_record_cotent);
            imageView = (ImageView) convertView.findViewById(R.id.image_record_view);
            voiceTimeView = (TextView) convertView.findViewById(com.zenralia.phone.R.id.voice_record_time);

            menuView = (ImageView) convertView.findViewById(R.id.img_menu);
            voiceSeekBar = (UrlVoiceSeekBar) convertView.findViewById(R.id.voice_record_seekbar);

        }
    }

    @Override
    public void onSuccess(int requestCode) {
        // Forwards granted permissions to the input box for any request code except 4.
        if (requestCode != 4 && inputBox != null) {
            inputBox.requestPermissionSuccess(requestCode);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and clears the shared media player so a voice memo does not keep playing after the
        // fragment is destroyed; any exception is caught and printed.
        SingletonMediaPlayer player = SingletonMediaPlayer.getInstance();
        if (player != null) {
            try {
                player.stopRun();
                player.stop();
                player.setPath(null);
                player.releaseWackLock();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Posts the same event code 221 that a successful insert posts.
        EventBus.getDefault().post(new EventBusBean(221));

    }
}
