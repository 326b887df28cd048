/*
 * Shows a membership card's introduction as a list of text, voice and image entries, and lets the
 * user add new ones from an input toolbox at the bottom. Card data comes from the fragment
 * arguments. startLoader fills mIntroductBeans from the server, and ListViewAdapter renders each
 * entry by its memotype: "0" is text, "1" is voice and "2" is image. Every new entry comes from
 * the toolbox listener or from camera and gallery results, and each goes through
 * insertDocumentDetail, which stores it remotely, appends it locally and posts an EventBus notice.
 * A touch listener on the list hides the toolbox on a drag or single tap, and opens the voice
 * dialog on a double tap.
 */
package com.ralrimex.inoutstock.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.EventBusBean;
import com.ralrimex.inoutstock.beans.VIPCardDetailBean;
import com.ralrimex.inoutstock.beans.VipIntroductBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.DateUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.GifEmotionBean;
import com.ralrimex.workgroup.baselibrary.beans.ImageBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.bean.MessageItem;
import com.ralrimex.workgroup.baselibrary.message.inputbox.FunctionOption;
import com.ralrimex.workgroup.baselibrary.message.inputbox.MessageInputToolBox;
import com.ralrimex.workgroup.baselibrary.message.inputbox.OnMessageSendListener;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.baselibrary.util.SingletonMediaPlayer;
import com.ralrimex.workgroup.baselibrary.view.UrlVoiceSeekBar;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.x;

/**
 * 会员卡介绍 fragment
 */

public class VIPCardIntroductFragment extends BaseFragment {
	
	/**
	 * Root view inflated in onCreateView; initListView and initNoteInputBox look up their child
	 * views from it, so it must exist before onActivityCreated runs.
	 */
	private ViewGroup mBaseViewGroup;
	private ListView mBaseListView;
	private MessageInputToolBox mNoteInputToolBox;
	/**
	 * Camera output folder and file name, set when the camera is launched; onActivityResult joins
	 * them again for request codes 1003 and 1002, so they must not change in between.
	 */
	protected String mImagepath;
	private ListViewAdapter mListViewAdapter;
	private MemberBean mMemberBean;
	private VIPCardDetailBean mVipCardDetailBean;
	/**
	 * Shared list backing the adapter; both startLoader and insertDocumentDetail replace or extend
	 * it and then call setData again.
	 */
	private List<VipIntroductBean> mIntroductBeans;
	protected String mImageName;
	private List<String> lists = new ArrayList<String>();

	/**
	 * Set by the second tap so the pending single-tap timer callback knows not to hide the
	 * toolbox.
	 */
	boolean isTwoClick = false;
	private boolean isMove = false;
	/**
	 * Coordinates of the current ACTION_DOWN; lastDownX and lastDownY keep the previous one so a
	 * double tap can check both taps landed within 50 px.
	 */
	private float downX = 0;
	private float downY = 0;
	private float lastDownX = 0;
	private float lastDownY = 0;
	/**
	 * Offset from the current down point, recomputed on each ACTION_MOVE.
	 */
	private float moveX;
	private float moveY;
	private int maxImageHight;
	private int maxImageWight;
	
	/**
	 * Receives every toolbox action. Only text, voice, image and the two function-grid buttons are
	 * handled; each builds a VipIntroductBean with cid and viptype from the current card and a
	 * fresh "IT"-prefixed id, then hands it to insertDocumentDetail.
	 */
	private OnMessageSendListener onOperationListener = new OnMessageSendListener() {

        public void setUiAfterEditextChange(boolean hasContent) {
        }

        public void onSelectedPagerChange(int type, int pager) {
        }

        public void selectedFace(GifEmotionBean face) {
        }

        // Dispatches on the string resource ids registered in initFunctionGrid, so a change to
        // either set of names must be made in both places.
        public void selectedFuncation(int id, View view) {
            if (id == ResourceUtil.getStringIdByName("people_sms_photo")) {
                // The captured photo is written to a timestamped file under DCIM/Camera, named in
                // yyyyMMdd_HHmmss.jpg form; EXTRA_OUTPUT makes the camera write there rather than
                // returning a thumbnail.
                mImagepath = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera/";
                String str = DateUtil.getDateString(new Date(System.currentTimeMillis()), "yyyyMMdd_HHmmss");
                mImageName = str + ".jpg";
                Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri uri = Uri.fromFile(new File(mImagepath, mImageName));
                it.putExtra("orientation", 0);
                it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Started from the fragment, so the result for 1003 comes back to this fragment's
                // onActivityResult.
                startActivityForResult(it, 1003);
            } else if (id == ResourceUtil.getStringIdByName("people_sms_picture")) {
                Intent intent = new Intent();
                intent.setClassName(getActivity(), "com.ralrimex.workgroup.main.ChoiceImagesActivity");
                intent.putExtra("isorangetheme", true);
                intent.putExtra("type", 2);
                // Started from the host activity, not the fragment, so the 1001 result reaches
                // this fragment's onActivityResult only if the activity passes it on.
                getActivity().startActivityForResult(intent, 1001);
            }
        }

        // Uploads a picked image, then stores its server URL as an image entry (memotype "2").
        public void sendXxtxMessage(final String path, int degress, boolean isOriginal, long time) {
            ServerInterfaceUtil.uploadImage(getActivity(), path,mMemberBean.getUsername(), new ServerInterfaceUtil.uploadFileLisenter() {
                @Override
                public void getServerPath(String serverPath) {
                	VipIntroductBean vipBean = new VipIntroductBean();
                	vipBean.setMemourl(serverPath);
                	vipBean.setMemotype("2");
                	vipBean.setViptype(mVipCardDetailBean.getViptype());
                	vipBean.setIntroductid("IT"+System.currentTimeMillis());
                	vipBean.setCid(mVipCardDetailBean.getCid());
                	insertDocumentDetail(vipBean);
                }
            }, true, 50);
        }

        public void sendMutilImages(List<ImageBean> lists, boolean flag, boolean import_bd) {
        }

        // Uploads a recorded voice file and, if the upload returns a path, stores it as a voice
        // entry. memo is left empty, so bindRecord shows the 1000 ms default duration for it.
        public void sendVoice(final String filePath, int degress, boolean isOriginal, int time) {
            ServerInterfaceUtil.upload(filePath,mMemberBean.getUsername(), new ServerInterfaceUtil.uploadFileLisenter() {
                @Override
                public void getServerPath(String serverPath) {
                    if (null != serverPath) {
                    	VipIntroductBean vipBean = new VipIntroductBean();
                    	vipBean.setMemourl(serverPath);
                    	vipBean.setMemotype("1");
                    	vipBean.setMemo("");
                    	vipBean.setViptype(mVipCardDetailBean.getViptype());
                    	vipBean.setIntroductid("IT"+System.currentTimeMillis());
                    	vipBean.setCid(mVipCardDetailBean.getCid());
                    	insertDocumentDetail(vipBean);
                    }
                }
            });
        }

        public void sendTextFireBrun(String content, int time) {
            System.out.println("sendTextFireBrun"+content);
        }

        public boolean sendMutiXxtxMessage(List<MessageItem> items) {
            return false;
        }

        public void sendSms(String smsMessage, int degress) {
            System.out.println("sendSms"+smsMessage);
        }

        // Stores the typed text as a text entry (memotype "0"); the text itself goes into memo.
        public void getText(String smsMessage) {
        	VipIntroductBean vipBean = new VipIntroductBean();
        	vipBean.setMemo(smsMessage);
        	vipBean.setViptype(mVipCardDetailBean.getViptype());
        	vipBean.setMemotype("0");
        	vipBean.setIntroductid("IT"+System.currentTimeMillis());
        	vipBean.setCid(mVipCardDetailBean.getCid());
        	insertDocumentDetail(vipBean);
            System.out.println("getText"+smsMessage);
        }

        @Override
        public void sendSaveMoneyMessage(String info, boolean isSure) {
        }

        // Same text-entry path as getText: the message becomes memo with memotype "0".
        @Override
        public void sendXxtxMessage(String message, int degress) {
        	VipIntroductBean vipBean = new VipIntroductBean();
        	vipBean.setMemo(message);
        	vipBean.setViptype(mVipCardDetailBean.getViptype());
        	vipBean.setMemotype("0");
        	vipBean.setIntroductid("IT"+System.currentTimeMillis());
        	vipBean.setCid(mVipCardDetailBean.getCid());
        	
        	insertDocumentDetail(vipBean);
        }

        @Override
        public void isReadySendMessage(boolean isAvailable, boolean isSaid) {

        }

        @Override
        public void isFouseSendMessage(boolean isForceSend) {

        }

    };

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
    	Bundle mBundle = getArguments();
    	// The current user's username is used as the uploader name for every image and voice
    	// upload.
    	mMemberBean = PersonInfoManager.getInstance().getMemberBean();
    	mVipCardDetailBean = (VIPCardDetailBean) mBundle.getSerializable("VIPCardBean");
    	// Falls back to an empty card so later getters return empty values instead of failing on a
    	// null bean; with no introductid, startLoader then skips the request.
    	if (mVipCardDetailBean==null) {
    		mVipCardDetailBean = new VIPCardDetailBean();
		}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	mBaseViewGroup = (ViewGroup) inflater.inflate(R.layout.wc_vip_card_introduct_fragment_layout, container, false);
    	mBaseViewGroup.setPadding(0, getTopBarHeight(), 0, 0);
        return mBaseViewGroup;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	
        // On first launch none of the views, the list or the loader are set up.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        
        // The list must exist before initListView hands it to the adapter and before
        // insertDocumentDetail appends to it.
        mIntroductBeans = new ArrayList<VipIntroductBean>();
        initListView();
        initNoteInputBox();
        startLoader();
        setListViewTouchLitener();
    }
    
    /**
     * Loads existing entries for the card's cid, sid and viptype. A card without an introductid is
     * treated as having none, so no request is made.
     */
    private void startLoader() {
		if (TextUtils.isEmpty(mVipCardDetailBean.getIntroductid())) {
			return;
		}
		
		addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectVipintroductsByviptype(mVipCardDetailBean.getCid(), mVipCardDetailBean.getSid(),mVipCardDetailBean.getViptype(), false, new IInOutStockImpl.IVipIntroductsLisenter() {
			@Override
			public void getResult(List<VipIntroductBean> list) {

                // An empty or null result leaves the current list in place rather than clearing
                // it.
                if ((list != null) && (list.size() > 0)) {
              
                	mIntroductBeans = list;
                	mListViewAdapter.setData(mIntroductBeans);
                } 
			}
		}));

	}
    
    /**
     * 设置listvie的触摸事件
     */
    public void setListViewTouchLitener(){
    	 // Returns false from onTouch so the ListView still scrolls and handles its own touches.
    	 // The listener only watches gestures: a drag over 50 px or a lone tap hides the toolbox,
    	 // and a quick second tap opens the voice dialog.
    	 mBaseListView.setOnTouchListener(new View.OnTouchListener() {
             private Timer timer;
             private TimerTask task;
             private int count = 0;
             private Long firClick = null;
             private Long secClick = null;

             @Override
             public boolean onTouch(View v, MotionEvent event) {

                 switch (event.getAction()) {
                     case MotionEvent.ACTION_DOWN:
                         // The previous down point is kept so the second tap of a double tap can
                         // be compared with the first.
                         lastDownX = downX;
                         lastDownY = downY;
                         downX = event.getX();
                         downY = event.getY();
                         isMove = false;
                         break;
                     case MotionEvent.ACTION_MOVE:
                         moveX = event.getX() - downX;
                         moveY = event.getY() - downY;
                         // Either axis past 50 px counts as a drag; for example a move of (30, 60)
                         // sets isMove.
                         if (Math.abs(moveX) > 50 || Math.abs(moveY) > 50) {
                             isMove = true;
                         }
                         break;
                     case MotionEvent.ACTION_UP:
                         // A drag cancels any tap count, so the next tap starts a fresh double-tap
                         // sequence.
                         if (isMove) {
                             if (mNoteInputToolBox != null) {
                                 mNoteInputToolBox.hide();
                             }
                             count = 0;
                         } else {
                             count++;
                             isTwoClick = false;
                             // First tap: record its time and wait 300 ms. If no second tap
                             // arrives by then, the timer callback treats it as a single tap.
                             if (count == 1) {
                                 firClick = System.currentTimeMillis();
                                 final Timer currentTimer = new Timer();
                                 task = new TimerTask() {
                                     @Override
                                     public void run() {
                                         // Each first tap gets its own Timer, which cancels itself
                                         // after firing once so its thread ends.
                                         currentTimer.cancel();
                                         // TimerTask runs on the Timer's background thread, so
                                         // its work is posted to the UI thread through
                                         // mHandler.
                                         mHandler.post(new Runnable() {
                                             @Override
                                             public void run() {
                                                 // Resetting count here ends the double-tap window,
                                                 // so a later tap starts again at one.
                                                 count = 0;
                                                 if (!isTwoClick) {
                                                     if (mNoteInputToolBox != null) {
                                                         mNoteInputToolBox.hide();
                                                     }

                                                     // Clearing the stored points means a tap after this
                                                     // window cannot pair with the old position.
                                                     lastDownX = 0;
                                                     lastDownY = 0;
                                                     downX = 0;
                                                     downY = 0;
                                                 }
                                             }
                                         });
                                     }
                                 };
                                 timer = currentTimer;
                                 timer.schedule(task, 300);

                             } else if (count == 2) {
                                 // Set before the time check so the pending timer callback skips
                                 // its single-tap hide even when the gap turns out too long.
                                 isTwoClick = true;

                                 secClick = System.currentTimeMillis();
                                 // A double tap needs under 300 ms between the two up events and
                                 // both down points within 50 px on each axis. For example, ups at
                                 // 1000 and 1250 ms with downs at (100, 200) and (120, 230)
                                 // qualify.
                                 if ((secClick - firClick) < 300 && !isMove && (Math.abs(downX - lastDownX) < 50 && Math.abs(downY - lastDownY) < 50)) {
                                     // 双击
                                     if (mNoteInputToolBox != null) {
                                         mNoteInputToolBox.hide();
                                     }
                                     mNoteInputToolBox.showSendNoteVoiceDialog();
                                 }

                                 // Whatever the outcome, the sequence is reset so a third tap
                                 // starts over as a first tap.
                                 lastDownX = 0;
                                 lastDownY = 0;
                                 downX = 0;
                                 downY = 0;

                                 firClick = null;
                                 secClick = null;
                                 count = 0;
                             }
                         }
                         break;
                 }
                 return false;
             }
         });
    }

    /**
     * Sets up the bottom toolbox in type 1 and wires it to onOperationListener, with the picture
     * and photo buttons from initFunctionGrid.
     */
    private void initNoteInputBox() {
        mNoteInputToolBox = (MessageInputToolBox) mBaseViewGroup.findViewById(R.id.note_input_box);
        mNoteInputToolBox.initView(getActivity());
        mNoteInputToolBox.setType(1);
        mNoteInputToolBox.setOnMessageSendListener(onOperationListener);
        mNoteInputToolBox.initCommonFuctionGridview(initFunctionGrid(getActivity()));
    }
    
    private List<FunctionOption> initFunctionGrid(Context mContext) {
        List<FunctionOption> list = new ArrayList<FunctionOption>();
        // Gallery option; its string id is matched in selectedFuncation to open the image chooser.
        FunctionOption item = new FunctionOption(mContext, ResourceUtil.getStringIdByName("people_sms_picture"), ResourceUtil.getDrawableIdByName("ku_people_common_take_picture"), true, true, null);
        list.add(item);
       
        // Camera option; matched in selectedFuncation to launch the capture intent.
        item = new FunctionOption(mContext, ResourceUtil.getStringIdByName("people_sms_photo"), ResourceUtil.getDrawableIdByName("ku_people_common_take_photo"),
                true, true, null);
        list.add(item);
        
        return list;
    }
    
   
    private void initListView() {
    	mBaseListView = (ListView) mBaseViewGroup.findViewById(R.id.history_records_listview);
    	
        // Footer spacer half the bottom bar's height, so the last entry can scroll clear of the
        // toolbox. Adding it with isSelectable false keeps it from being picked.
        FrameLayout mFrameLayout = new FrameLayout(mApplicationContext);
        View mView = new View(mApplicationContext);
        
        mView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                getBottomBarHeight() / 2));
        mFrameLayout.addView(mView);
        mFrameLayout.setClickable(false);// 不可点击
        
        mBaseListView.addFooterView(mFrameLayout, null, false);
        mBaseListView.setDivider(null);
        mBaseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mBaseListView.setFocusable(true);
        mBaseListView.setScrollingCacheEnabled(false);
        
        mListViewAdapter = new ListViewAdapter();
        mBaseListView.setAdapter(mListViewAdapter);
        // Binds the empty list created in onActivityCreated, so the adapter starts at a count of
        // zero until startLoader or an insert supplies entries.
        mListViewAdapter.setData(mIntroductBeans);
    }

    /**
     * getCount returns the size captured at the last setData call. Changes to the list appear only
     * after setData runs again, as insertDocumentDetail and startLoader do.
     */
    class ListViewAdapter extends BaseAdapter {

        private int mCount;
        private List<VipIntroductBean> mVipIntroductBeans;
        
        public void setData(List<VipIntroductBean> vipIntroductBeans) {
        	mVipIntroductBeans = vipIntroductBeans;
            // A null list is shown as empty; getItem and getView are never asked for a row when
            // mCount is zero.
            if (vipIntroductBeans != null) {
                mCount = vipIntroductBeans.size();
            } else {
                mCount = 0;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mCount;
        }

        @Override
        public VipIntroductBean getItem(int position) {
            return  mVipIntroductBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call, so convertView is never reused and each
            // row gets a fresh ViewHolder.
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.wc_vip_card_introduct_list_item_layout, parent, false);
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
            final VipIntroductBean introductBean = mVipIntroductBeans.get(position);
            // A null entry leaves the row as inflated, with no content bound.
            if (introductBean == null) {
                return convertView;
            } else {
                bindRecord(introductBean, viewHolder, position);
            }
            return convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            // Rows are not clickable as list items; image taps go through the listener set on the
            // image itself in bindRecord.
            return false;
        }


        /**
         * Shows exactly one of the three content layouts, chosen by memotype. A memotype other
         * than "0", "1" or "2" leaves all three as inflated.
         */
        private void bindRecord(final VipIntroductBean introductBean, ViewHolder viewHolder, int postion) {
            if (introductBean.getMemotype().equals("0")) {
                viewHolder.body.setText(introductBean.getMemo());
                viewHolder.body.setTextIsSelectable(true);
                viewHolder.textLayout.setVisibility(View.VISIBLE);
                viewHolder.voiceLayout.setVisibility(View.GONE);
                viewHolder.imageLayout.setVisibility(View.GONE);
            } else if (introductBean.getMemotype().equals("1")) {
                viewHolder.textLayout.setVisibility(View.GONE);
                viewHolder.voiceLayout.setVisibility(View.VISIBLE);
                viewHolder.imageLayout.setVisibility(View.GONE);
                viewHolder.messageVoiceSeekBar.setUrlPath(introductBean.getMemourl());

                // For voice entries memo holds the length in milliseconds. An empty memo is
                // written back into the bean as "1000", and a value that cannot be parsed, or
                // zero, also falls back to 1000.
                if (TextUtils.isEmpty(introductBean.getMemo())) {
                    introductBean.setMemo("1000");
                }
                long time = 0;
                try {
                    time = Long.valueOf(introductBean.getMemo());
                } catch (NumberFormatException e) {
                    e.printStackTrace();

                }
                if (time == 0) {
                    time = 1000;
                }

                // Formats the length as minutes′seconds″ and trims it by size. For example, 5000
                // ms gives "00′05″" and keeps the last two characters, "5″". 15000 ms keeps three,
                // "15″". 75000 ms keeps five, "1′15″". Exactly 10000 ms, 600000 ms and values of
                // 100 minutes or more fall through to the full string.
                String result = DateUtil.getDateString(new Date(time), "mm′ss″");
                if (time < 10000) {
                    viewHolder.time.setText(result.subSequence(result.length() - 2, result.length()));
                } else if (time > 10 * 1000 && time < 10 * 60 * 1000) {
                    viewHolder.time.setText(result.subSequence(result.length() - (time < 60 * 1000 ? 3 : 5), result.length()));
                } else if (time > 10 * 60 * 1000 && time < 100 * 60 * 1000) {
                    viewHolder.time.setText(result.subSequence(result.length() - 4, result.length()));
                } else {
                    viewHolder.time.setText(result);
                }

            } else if (introductBean.getMemotype().equals("2")) {
                viewHolder.textLayout.setVisibility(View.GONE);
                viewHolder.voiceLayout.setVisibility(View.GONE);
                viewHolder.imageLayout.setVisibility(View.VISIBLE);

                viewHolder.image.setAdjustViewBounds(true);
                // Loads the image from its server URL with the shared bitmap options;
                // setAdjustViewBounds keeps its aspect ratio within the row.
                x.image().bind(viewHolder.image, introductBean.getMemourl(), SingleBitmapUtils.getSingleOptions(getActivity()));
                viewHolder.image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    	List<String> list = new ArrayList<String>();
                    	list.add(introductBean.getMemourl());
                    	
                    	// Opens the full-screen viewer on a one-item list that starts at index 0.
                    	NavigateUtil.startMsgDetailImageActivity(getActivity(), list, 0, false);
                    }
                });

            }
        }

    }

    /**
     * Looks up the three content layouts and their child views once per inflated row. time is
     * private but still reachable from ListViewAdapter, because both classes are nested in this
     * fragment.
     */
    public class ViewHolder {
        private TextView time;
        public TextView body;
        public ImageView image;
        public UrlVoiceSeekBar messageVoiceSeekBar;
        public LinearLayout textLayout;
        public LinearLayout voiceLayout;
        public LinearLayout imageLayout;

        public ViewHolder(View v) {
            textLayout = (LinearLayout) v.findViewById(R.id.text_record_content_layout);
            voiceLayout = (LinearLayout) v.findViewById(R.id.voice_record_content_layout);
            imageLayout = (LinearLayout) v.findViewById(R.id.image_record_content_layout);

            // 文字
            body = (TextView) v.findViewById(R.id.text_record_cotent);
            // 图片
            image = (ImageView) v.findViewById(R.id.image_record_view);
            // 语音
            messageVoiceSeekBar = (UrlVoiceSeekBar) v.findViewById(R.id.voice_record_seekbar);
            // 时间
            time = (TextView) v.findViewById(R.id.voice_record_time);

        }

    }
    
    
    
    /**
     * Sends one new entry to the server, first copying the card's sid if the entry has none. On a
     * non-empty reply the local bean is appended and shown. An EventBusBean with code 1009 then
     * carries the introductid from the server's first returned item to any subscribers.
     */
    protected void insertDocumentDetail(final VipIntroductBean detailBean) {
		if (TextUtils.isEmpty(detailBean.getSid())) {
			detailBean.setSid(mVipCardDetailBean.getSid());
		}
		addHttpHandler(IInOutStockImpl.getInstance(getActivity()).insertVipIntroducts(detailBean, false, new IInOutStockImpl.IVipIntroductsLisenter() {
			
			@Override
			public void getResult(List<VipIntroductBean> list) {
				if (list!=null && list.size()>0) {
					VipIntroductBean bean = list.get(0);
					mIntroductBeans.add(detailBean);
					mListViewAdapter.setData(mIntroductBeans);
					EventBusBean eventBusBean = new EventBusBean(1009);
					eventBusBean.setObject(bean.getIntroductid());
					EventBus.getDefault().post(eventBusBean);
				}
			}
		}));
		
	}
    
    /**
     * Request 1003 (camera) leads to a second step, 1002, that uploads the captured file. Request
     * 1001 (gallery) uploads the path returned in its "path" extra. All other codes, and any
     * cancelled result, are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
    		
    		// Rebuilds the capture path from the fields set in selectedFuncation, then passes it
    		// to the result screen before any upload.
    		String path = mImagepath + mImageName;
    		Intent intent = new Intent();
    		intent.setClassName(getActivity(), "com.ralrimex.workgroup.activity.PhotoPickResultActivity");
    		intent.putExtra("IsAublmOrCapture", 1);
    		intent.putExtra("path", path);
    		intent.putExtra("type", 1);
    		getActivity().startActivityForResult(intent, 1002);
    	} else if (requestCode == 1001 && resultCode == Activity.RESULT_OK)
    	{
    		// The chooser returns the selected file path in the "path" extra, which is uploaded
    		// directly as an image entry.
    		String path = data.getStringExtra("path");
    		ServerInterfaceUtil.uploadImage(getActivity(), path,mMemberBean.getUsername(), new ServerInterfaceUtil.uploadFileLisenter() {
                @Override
                public void getServerPath(String serverPath) {
                	VipIntroductBean vipBean = new VipIntroductBean();
                	vipBean.setMemourl(serverPath);
                	vipBean.setMemotype("2");
                	vipBean.setViptype(mVipCardDetailBean.getViptype());
                	vipBean.setIntroductid("IT"+System.currentTimeMillis());
                	vipBean.setCid(mVipCardDetailBean.getCid());
                	
                	insertDocumentDetail(vipBean);
                }
            }, false, 50);
    	} else if(requestCode == 1002 && resultCode == Activity.RESULT_OK)
    	{
    		// Uses the same folder and file name as the 1003 step, so both fields must still hold
    		// the values set when the camera was launched.
    		String path = mImagepath + mImageName;
    		
    		ServerInterfaceUtil.uploadImage(getActivity(), path,mMemberBean.getUsername(), new ServerInterfaceUtil.uploadFileLisenter() {
                @Override
                public void getServerPath(String serverPath) {
                	
                	VipIntroductBean vipBean = new VipIntroductBean();
                	vipBean.setMemourl(serverPath);
                	vipBean.setMemotype("2");
                	vipBean.setIntroductid("IT"+System.currentTimeMillis());
                	vipBean.setViptype(mVipCardDetailBean.getViptype());
                	vipBean.setCid(mVipCardDetailBean.getCid());
                	insertDocumentDetail(vipBean);
                }
            }, false, 50);
    		
    	}
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Shuts down the shared player that voice rows use for playback. Any exception from its
    	// stop or release calls is printed, so it does not break onDestroy.
    	SingletonMediaPlayer mSingletonMediaPlayer = SingletonMediaPlayer.getInstance();
        if (mSingletonMediaPlayer != null) {// 将原先的语音释放
            try {
                mSingletonMediaPlayer.stopRun();
                mSingletonMediaPlayer.stop();
                mSingletonMediaPlayer.setPath(null);
                mSingletonMediaPlayer.releaseWackLock();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
