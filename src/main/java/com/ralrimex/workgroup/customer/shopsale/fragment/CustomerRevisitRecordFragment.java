/*
 * Shows the dated notes of one customer revisit as a list and lets the user add text, voice and
 * picture notes to it. initDataWhenOnCreate reads the revisit and customer beans from the
 * arguments and onCreateView inflates the layout. onActivityCreated then builds the list, the
 * input box, the server load and the touch handling, in that order. Loaded documents and newly
 * inserted ones share one revisitDocuments list, which RecordAdapter reads by reference; each new
 * note is sent to the server first and added to the list only after the server reports success.
 * Pictures come from the camera or a chooser screen through startActivityForResult and are
 * uploaded before they are inserted.
 */
package com.ralrimex.workgroup.customer.shopsale.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.GifEmotionBean;
import com.ralrimex.workgroup.baselibrary.beans.ImageBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.bean.MessageItem;
import com.ralrimex.workgroup.baselibrary.message.inputbox.FunctionOption;
import com.ralrimex.workgroup.baselibrary.message.inputbox.MessageInputToolBox;
import com.ralrimex.workgroup.baselibrary.message.inputbox.OnMessageSendListener;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.util.SingletonMediaPlayer;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.UrlVoiceSeekBar;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.RevisitDetailBean;
import com.ralrimex.workgroup.beans.RevisitDocumentDetailBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.x;

/**
 * Uses mHandler, mApplicationContext, addHttpHandler and the top and bottom bar helpers inherited
 * from BaseFragment.
 */
public class CustomerRevisitRecordFragment extends BaseFragment {

    private ViewGroup rootView;
    private MessageInputToolBox inputToolBox;
    /**
     * Single list shared with RecordAdapter: loadDocuments appends the server records to it and
     * insertDocument appends each note once it is saved, so the adapter sees both through the same
     * reference.
     */
    private List<RevisitDocumentDetailBean> revisitDocuments;
    /**
     * Read from the arguments under the key revisit_detail_bean; its crdid keys both the load and
     * every insert, so it must be set before onActivityCreated runs.
     */
    private RevisitDetailBean revisitDetail;
    /**
     * Its username is passed to every upload call.
     */
    private CustomerBean customer;
    private ListView recordListView;
    private RecordAdapter recordAdapter;
    private CompanyBean company;

    /**
     * Set together when the camera is launched and joined again in onActivityResult for request
     * codes 1003 and 1002 to rebuild the photo path; they stay null until the first camera launch.
     */
    protected String capturePath;
    protected String captureFileName;
    private List<String> selectedPaths = new ArrayList<String>();
    /**
     * Set by the second tap of a pair so that the delayed hide posted after the first tap returns
     * early; cleared on every tap-up that is not a swipe.
     */
    boolean doubleTapPending = false;
    /**
     * Becomes true once the finger moves more than 50 pixels on either axis from the current down
     * point; a tap-up after that is treated as a swipe.
     */
    private boolean hasMoved = false;
    /**
     * Down position of the current touch; deltaX and deltaY hold its offset during moves.
     */
    private float downX = 0.0f, downY = 0.0f, deltaX, deltaY;
    /**
     * Down position of the previous touch, compared with the current one so that both taps of a
     * double tap must land within 50 pixels of each other.
     */
    private float prevDownX = 0.0f, prevDownY = 0.0f;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Returns before any setup when the application reports its first launch, which leaves the
        // list, the input box and the data uninitialised for this fragment.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // Created before initListView so the adapter gets a non-null list and the load callback
        // has a list to append to.
        revisitDocuments = new ArrayList<RevisitDocumentDetailBean>();
        company = PersonInfoManager.getInstance().getCompanyBean();

        // Order matters: initInputBox needs rootView, loadDocuments writes through recordAdapter,
        // and setupListTouch needs recordListView.
        initListView();
        initInputBox();
        loadDocuments();
        setupListTouch();
    }

    /**
     * Requests every document of this revisit for the current company, appends the results to
     * revisitDocuments and refreshes the adapter; the request is registered through
     * addHttpHandler.
     */
    private void loadDocuments() {
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerDocumentDetail(companyBean.getCid(), revisitDetail.getCrdid(), false, new IInterFace.IDocumentDetailLisenter() {

            @Override
            public void getResult(List<RevisitDocumentDetailBean> documents) {
                // A null or empty result leaves both the list and the adapter unchanged.
                if (documents == null || documents.size() <= 0) {
                    return;
                }

                revisitDocuments.addAll(documents);
                // Start value that no built tag can equal, since every built tag contains two
                // spaces, so the first document always receives a date tag.
                String lastDateTag = "dateTag";
                // Only the first document in each run of consecutive documents with the same day
                // tag gets a date tag, so the adapter shows one header per run. For example, three
                // documents from one day followed by one from the next day give tags to the first
                // and the fourth only.
                for (RevisitDocumentDetailBean document : documents) {
                    String modifyTimeString = document.getModifytime();
                    Date date = null;
                    // A parse failure is logged and leaves date null, so the modify time keeps its
                    // raw form.
                    try {
                        date = DateUtil.getDate(modifyTimeString);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String weekString = DateUtil.DateToWeek(date);
                    String modiyTime = DateUtil.getDateString(date, "yyyy-MM-dd");
                    // The day tag is the yyyy-MM-dd date, two spaces, then the weekday text from
                    // DateToWeek.
                    String dateTag = modiyTime + "  " + weekString;
                    if (date != null) {
                        // Replaces the raw modify time with the short display form shown in each
                        // row, after the day tag has already been built from the parsed date.
                        document.setModifytime(DateUtil.getSmsDisPlayDate(date.getTime()));
                    }
                    if (!lastDateTag.equals(dateTag)) {
                        document.setDateTag(dateTag);
                        lastDateTag = dateTag;
                    }
                }
                // Passes the same list again so the adapter recounts its size and redraws.
                recordAdapter.setDocuments(revisitDocuments);

            }
        }));
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Both beans are dereferenced later without null checks, so the caller must put both keys
        // in the arguments.
        Bundle bundle = getArguments();
        revisitDetail = (RevisitDetailBean) bundle.getSerializable("revisit_detail_bean");
        customer = (CustomerBean) bundle.getSerializable("CustomerBean");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.wc_customer_revisit_note_layout, container, false);
        // Top padding equal to the top bar height keeps the content below the bar.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);

        getTopBar().setTopBarTitle(R.string.revisit_detail);
        return rootView;
    }

    // A quick double tap on the list opens the voice note dialog; a single tap or a swipe hides the input box.
    public void setupListTouch() {
        recordListView.setOnTouchListener(new View.OnTouchListener() {

            // This tap state lives inside the listener, so it carries over between touch events on
            // this list only.
            private int tapCount = 0;
            private Long firstTapTime = null;
            private Long secondTapTime = null;
            private Timer timer;
            private TimerTask timerTask;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // Saves the previous down position before overwriting it, so a second tap
                        // can be compared with the first.
                        prevDownX = downX;
                        prevDownY = downY;
                        downX = event.getX();
                        downY = event.getY();
                        hasMoved = false;
                        break;

                    case MotionEvent.ACTION_UP:
                        // A swipe hides the input box and resets the tap count instead of counting
                        // as a tap.
                        if (hasMoved) {
                            if (inputToolBox != null) {
                                inputToolBox.hide();
                            }
                            tapCount = 0;
                            break;
                        }
                        tapCount += 1;
                        // Cleared on each counted tap; only a second tap sets it again below.
                        doubleTapPending = false;
                        if (tapCount == 1) {
                            // First tap: records its time and schedules the delayed single-tap
                            // action.
                            firstTapTime = System.currentTimeMillis();
                            // Runs on the Timer thread 300 ms after a first tap and posts to the
                            // main thread through mHandler, since views must not be touched from
                            // this thread. If a second tap arrived in that time, doubleTapPending
                            // is set and the hide is skipped.
                            timerTask = new TimerTask() {
                                public void run() {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            tapCount = 0;
                                            if (doubleTapPending) {
                                                return;
                                            }
                                            if (inputToolBox != null) {
                                                inputToolBox.hide();
                                            }

                                            prevDownX = 0.0f;
                                            prevDownY = 0.0f;
                                            downX = 0.0f;
                                            downY = 0.0f;
                                        }
                                    });
                                }
                            };
                            // Cancels the timer from an earlier first tap so that its scheduled
                            // task does not run, then creates a new timer for this one.
                            if (timer != null) {
                                timer.cancel();
                            }
                            timer = new Timer();
                            timer.schedule(timerTask, 300);

                        } else if (tapCount == 2) {
                            // Second tap: the flag is set before any check, so the pending
                            // single-tap hide is skipped whether or not the double-tap checks
                            // below pass.
                            doubleTapPending = true;
                            secondTapTime = System.currentTimeMillis();
                            // Worked example: a first tap-up at 1000 ms and a second at 1200 ms,
                            // with down points 30 and 20 pixels apart, passes both checks; a gap
                            // of 300 ms or more, or 50 pixels or more on either axis, does not.
                            if ((secondTapTime - firstTapTime) < 300 && !hasMoved) {
                                if ((Math.abs(downX - prevDownX) < 50.0f) && Math.abs(downY - prevDownY) < 50.0f) {
                                    if (inputToolBox != null) {
                                        inputToolBox.hide();
                                    }
                                    // The box is hidden first, then the voice note dialog is
                                    // opened.
                                    inputToolBox.showSendNoteVoiceDialog();
                                }
                            }

                            // Positions, tap count and times are reset whatever the outcome, so
                            // the next tap starts a new sequence.
                            prevDownX = 0.0f;
                            prevDownY = 0.0f;
                            downX = 0.0f;
                            downY = 0.0f;
                            tapCount = 0;
                            firstTapTime = null;
                            secondTapTime = null;
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // The offset is measured from the current down point, not from the
                        // previous move event.
                        deltaX = event.getX() - downX;
                        deltaY = event.getY() - downY;
                        if ((Math.abs(deltaX) > 50.0f) || (Math.abs(deltaY) > 50.0f)) {
                            hasMoved = true;
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets the ListView handle the same events for scrolling.
                return false;

            }
        });
    }

    /**
     * Must run after onCreateView because it finds the box under rootView; it sets type 1, routes
     * send events to messageSendListener and adds the two picture options.
     */
    private void initInputBox() {
        this.inputToolBox = (MessageInputToolBox) rootView.findViewById(R.id.note_input_box);
        this.inputToolBox.initView(getActivity());
        this.inputToolBox.setType(1);
        this.inputToolBox.setOnMessageSendListener(messageSendListener);
        this.inputToolBox.initCommonFuctionGridview(buildFunctionOptions(getActivity()));

    }

    /**
     * Builds two options, gallery and camera, with labels and icons looked up by resource name at
     * run time; selectedFuncation later tells them apart by comparing the same string resource
     * ids.
     */
    private List<FunctionOption> buildFunctionOptions(Context mContext) {
        List<FunctionOption> lstOptions = new ArrayList<FunctionOption>();
        FunctionOption imageLibraryOption = new FunctionOption(mContext, ResourceUtil.getStringIdByName("people_sms_picture"),
                ResourceUtil.getDrawableIdByName("ku_people_common_take_picture"), true, true, null);
        lstOptions.add(imageLibraryOption);
        FunctionOption takePhotoOption = new FunctionOption(mContext, ResourceUtil.getStringIdByName("people_sms_photo"),
                ResourceUtil.getDrawableIdByName("ku_people_common_take_photo"), true, true, null);
        lstOptions.add(takePhotoOption);
        return lstOptions;
    }

    private void initListView() {
        recordListView = ((ListView) rootView.findViewById(R.id.history_records_listview));
        // The footer is an unclickable blank spacer added before setAdapter, since older platform
        // versions require footers to be added before the adapter is set.
        FrameLayout linearLayout = new FrameLayout(mApplicationContext);
        View view = new View(mApplicationContext);
        // The height is half the bottom bar height.
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getBottomBarHeight() / 2));
        linearLayout.addView(view);
        linearLayout.setClickable(false);
        // The false argument makes the footer unselectable.
        recordListView.addFooterView(linearLayout, null, false);
        recordListView.setDivider(null);
        recordListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        recordListView.setFocusable(true);
        recordListView.setScrollingCacheEnabled(false);
        // The adapter starts on the still-empty shared list, so getCount is 0 until data arrives.
        recordAdapter = new RecordAdapter();
        recordListView.setAdapter(recordAdapter);
        recordAdapter.setDocuments(revisitDocuments);
    }

    /**
     * Receives the send events from the input box; text, voice and single image sends each become
     * a document of type T, V or P inserted for this revisit, and the remaining callbacks do
     * nothing.
     */
    private OnMessageSendListener messageSendListener = new OnMessageSendListener() {

        @Override
        public void sendXxtxMessage(String thumbImage, int messageId, boolean isGif, long voiceDuration) {
            // Uploads the local image under the customer username, then inserts a picture document
            // that holds the returned server path; the trailing true and 50 go straight to the
            // upload helper.
            ServerInterfaceUtil.uploadImage(getActivity(), thumbImage, customer.getUsername(), new ServerInterfaceUtil.uploadFileLisenter() {
                @Override
                public void getServerPath(String serverImage) {
                    final RevisitDocumentDetailBean document = new RevisitDocumentDetailBean();
                    document.setDetail(serverImage);
                    document.setType("P");
                    document.setCid(company.getCid());
                    // The company id and the revisit crdid tie the new document to this revisit,
                    // as in every insert path.
                    document.setCrdid(revisitDetail.getCrdid());
                    insertDocument(document);
                }
            }, true, 50);
        }

        @Override
        public void sendMutilImages(List<ImageBean> images, boolean isSelectedSendOriginal, boolean in32ByOneGroup) {

        }

        @Override
        public void sendVoice(String voicePath, int duration, boolean btnSend, int type) {

            ServerInterfaceUtil.upload(voicePath, customer.getUsername(), new ServerInterfaceUtil.uploadFileLisenter() {
                @Override
                public void getServerPath(String serverPath) {
                    // The voice note is inserted only when the upload returns a path.
                    if (serverPath != null) {
                        RevisitDocumentDetailBean document = new RevisitDocumentDetailBean();
                        document.setDetail(serverPath);
                        document.setType("V");
                        document.setCrdid(revisitDetail.getCrdid());
                        document.setCid(company.getCid());
                        insertDocument(document);
                    }

                }
            });

        }

        @Override
        public void selectedFace(GifEmotionBean gifEmotion) {

        }

        @Override
        public void sendXxtxMessage(String message, int sendMessageType) {
            // Text is stored as is in the detail field under type T.
            RevisitDocumentDetailBean document = new RevisitDocumentDetailBean();
            document.setDetail(message);
            document.setType("T");
            document.setCid(company.getCid());
            document.setCrdid(revisitDetail.getCrdid());
            insertDocument(document);
        }

        @Override
        public void selectedFuncation(int type, View detailView) {
            // Camera option: builds a file name from the current time in yyyyMMdd_HHmmss form plus
            // .jpg under DCIM/Camera on external storage, stores both parts in the fields and asks
            // the camera to write there; the result is handled under request code 1003.
            if (type == ResourceUtil.getStringIdByName("people_sms_photo")) {
                capturePath = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera/";
                String strDateFormat = "yyyyMMdd_HHmmss";
                String time = DateUtil.getDateString(new Date(System.currentTimeMillis()), strDateFormat);
                captureFileName = time + ".jpg";
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri uri = Uri.fromFile(new File(capturePath, captureFileName));
                cameraIntent.putExtra("orientation", 0);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                getActivity().startActivityForResult(cameraIntent, 1003);

            } else if (type == ResourceUtil.getStringIdByName("people_sms_picture")) {

                // Gallery option: opens an image chooser screen by class name; its result is
                // handled under request code 1001.
                Intent intent = new Intent();
                intent.setClassName(getActivity(), "com.ralrimex.workgroup.main.ChoiceImagesActivity");
                intent.putExtra("type", 2);
                intent.putExtra("isorangetheme", true);
                getActivity().startActivityForResult(intent, 1001);
            }
        }

        @Override
        public void sendTextFireBrun(String message, int sendMessageType) {

        }

        @Override
        public void getText(String text) {

        }

        @Override
        public boolean sendMutiXxtxMessage(List<MessageItem> datas) {
            return false;
        }

        @Override
        public void setUiAfterEditextChange(boolean isEmpty) {

        }

        @Override
        public void isReadySendMessage(boolean isSpeaking, boolean isVoiceInput) {

        }

        @Override
        public void sendSms(String message, int sendMessageType) {
        }

        @Override
        public void isFouseSendMessage(boolean hasFouse) {

        }

        @Override
        public void onSelectedPagerChange(int selectedPage, int selectedFunctionType) {

        }

        @Override
        public void sendSaveMoneyMessage(String url, boolean isGif) {

        }

    };

    /**
     * Saves a document on the server and, only on success, appends it to the shared list,
     * refreshes the adapter and posts an EventBusBean with code 113 on the default EventBus. A
     * failed insert changes nothing locally. No date tag or modify time is set here, so the new
     * row shows whatever those fields already hold.
     */
    protected void insertDocument(final RevisitDocumentDetailBean document) {
        addHttpHandler(LogicHttpImpl.create(getActivity()).insertConsumerDocumentDetail(document, false, new IInterFace.IOkOrFailureLisenter() {

            @Override
            public void getResult(boolean isOk) {
                if (isOk) {
                    revisitDocuments.add(document);
                    recordAdapter.setDocuments(revisitDocuments);
                    EventBus.getDefault().post(new EventBusBean(113));
                }
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: sends the captured file path to a preview screen, whose result comes back
        // as request code 1002.
        if (requestCode == 1003) {
            if (resultCode == Activity.RESULT_OK) {
                String capturePath1 = capturePath + captureFileName;
                Intent intent = new Intent();
                intent.setClassName(getActivity(), "com.ralrimex.workgroup.activity.PhotoPickResultActivity");
                intent.putExtra("IsAublmOrCapture", 1);
                intent.putExtra("path", capturePath1);
                intent.putExtra("type", 1);
                getActivity().startActivityForResult(intent, 1002);
            }
        } else if (requestCode == 1001) {
            // Chooser result: uploads the path returned in the path extra and inserts it as a
            // picture document.
            if (resultCode == Activity.RESULT_OK) {
                String imageSelfdPaths = data.getStringExtra("path");
                ServerInterfaceUtil.uploadImage(getActivity(), imageSelfdPaths, customer.getUsername(), new ServerInterfaceUtil.uploadFileLisenter() {
                    @Override
                    public void getServerPath(String serverImage) {
                        final RevisitDocumentDetailBean document = new RevisitDocumentDetailBean();
                        document.setDetail(serverImage);
                        document.setType("P");
                        document.setCid(company.getCid());
                        document.setCrdid(revisitDetail.getCrdid());
                        insertDocument(document);
                    }
                }, false, 50);
            }
        } else if (requestCode == 1002) {
            // Preview confirmed: rebuilds the captured file path from capturePath and
            // captureFileName, which must still hold the values set when the camera was launched,
            // then uploads and inserts it.
            if (resultCode == Activity.RESULT_OK) {
                String path = capturePath + captureFileName;
                ServerInterfaceUtil.uploadImage(getActivity(), path, customer.getUsername(), new ServerInterfaceUtil.uploadFileLisenter() {
                    @Override
                    public void getServerPath(String serverImage) {
                        final RevisitDocumentDetailBean document = new RevisitDocumentDetailBean();
                        document.setDetail(serverImage);
                        document.setType("P");
                        document.setCid(company.getCid());
                        document.setCrdid(revisitDetail.getCrdid());
                        insertDocument(document);
                    }
                }, false, 50);
            }
        }
    }

    /**
     * Adapter over the shared document list; count is cached on each setDocuments call, so later
     * changes to the list show only after setDocuments is called again.
     */
    class RecordAdapter extends BaseAdapter {
        private List<RevisitDocumentDetailBean> documents;
        private int count;

        public void setDocuments(List<RevisitDocumentDetailBean> documents) {
            this.documents = documents;
            if (documents != null) {
                this.count = documents.size();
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
        public Object getItem(int position) {
            return getDocument(position);
        }

        public RevisitDocumentDetailBean getDocument(int position) {
            return documents.get(position);
        }

        @Override
        public boolean isEnabled(int position) {
            // Every row is disabled, so rows cannot be selected or clicked as list items, while
            // child views such as the image still take clicks.
            return false;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated for every position instead of reusing convertView, so each row
            // gets a fresh holder and fresh listeners.
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.wc_people_note_record_list_item, parent, false);
            RecordViewHolder viewHolder = new RecordViewHolder(convertView);
            convertView.setTag(viewHolder);
            final RevisitDocumentDetailBean document = documents.get(position);
            // A null entry returns the inflated row without binding it.
            if (document == null) {
                return convertView;
            }
            bindView(document, viewHolder, position);
            return convertView;
        }

        private void bindView(final RevisitDocumentDetailBean document, RecordViewHolder viewHolder, int position) {
            viewHolder.dateView.setText(document.getModifytime());
            String dateTag = document.getDateTag();
            // Only documents that start a new day carry a tag, so the header appears once for each
            // run of same-day documents.
            if (dateTag != null) {
                viewHolder.dateTagView.setVisibility(View.VISIBLE);
                viewHolder.dateTagView.setText(dateTag);
            } else {
                viewHolder.dateTagView.setVisibility(View.GONE);
            }

            // Exactly one content layout is shown for each known type; a type other than T, V or P
            // leaves all four layouts as they were inflated.
            if (document.getType().equals("T")) {
                viewHolder.contentView.setText(document.getDetail());
                viewHolder.contentView.setTextIsSelectable(true);
                viewHolder.textLayout.setVisibility(View.VISIBLE);
                viewHolder.voiceLayout.setVisibility(View.GONE);
                viewHolder.imageLayout.setVisibility(View.GONE);
                viewHolder.videoLayout.setVisibility(View.GONE);

            } else if (document.getType().equals("V")) {
                viewHolder.textLayout.setVisibility(View.GONE);
                viewHolder.voiceLayout.setVisibility(View.VISIBLE);
                viewHolder.imageLayout.setVisibility(View.GONE);
                viewHolder.videoLayout.setVisibility(View.GONE);
                viewHolder.voiceSeekBar.setUrlPath(document.getDetail());
                // The duration text is hidden, and the seek bar takes the server path as its
                // source.
                viewHolder.voiceTimeView.setVisibility(View.GONE);
            } else if (document.getType().equals("P")) {
                viewHolder.textLayout.setVisibility(View.GONE);
                viewHolder.voiceLayout.setVisibility(View.GONE);
                viewHolder.videoLayout.setVisibility(View.GONE);
                viewHolder.imageLayout.setVisibility(View.VISIBLE);
                // xUtils loads the image from the server path, and a click opens the image viewer
                // with this single path at index 0.
                x.image().bind(viewHolder.imageView, document.getDetail());
                viewHolder.imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        List<String> paths = new ArrayList<String>();
                        paths.add(document.getDetail());
                        NavigateUtil.startMsgDetailImageActivity(getActivity(), paths, 0, false);
                    }
                });
            }

        }
    }

    /**
     * Finds each row's views once, taking ids from several resource classes, so the row layout
     * must define all of them.
     */
    public class RecordViewHolder {

        public LinearLayout textLayout;
        public LinearLayout voiceLayout;
        public LinearLayout imageLayout;
        public LinearLayout videoLayout;
        public TextView dateTagView;
        public TextView dateView;
        public TextView contentView;
        public ImageView imageView;
        public TextView voiceTimeView;
        public UrlVoiceSeekBar voiceSeekBar;
        public ImageView videoView;

        public RecordViewHolder(View itemView) {
            textLayout = (LinearLayout) itemView.findViewById(R.id.text_record_content_layout);
            voiceLayout = (LinearLayout) itemView.findViewById(R.id.voice_record_content_layout);
            imageLayout = (LinearLayout) itemView.findViewById(R.id.image_record_content_layout);
            videoLayout = (LinearLayout) itemView.findViewById(com.ralrimex.inoutstock.R.id.video_record_content_layout);
            dateTagView = (TextView) itemView.findViewById(com.ralrimex.inoutstock.R.id.text_record_date_tag);
            dateView = (TextView) itemView.findViewById(com.ralrimex.inoutstock.R.id.text_record_date);
            contentView = (TextView) itemView.findViewById(R.id.text_record_cotent);
            imageView = (ImageView) itemView.findViewById(R.id.image_record_view);
            voiceTimeView = (TextView) itemView.findViewById(com.zenralia.phone.R.id.voice_record_time);
            // The time view is hidden here and again in bindView for voice rows.
            ViewUtil.hide(voiceTimeView);
            voiceSeekBar = (UrlVoiceSeekBar) itemView.findViewById(R.id.voice_record_seekbar);
            videoView = (ImageView) itemView.findViewById(com.ralrimex.inoutstock.R.id.video_record_view);
        }

    }

    /**
     * Stops and resets the shared media player when the fragment is destroyed; any exception
     * during this is logged and ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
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
    }
}
