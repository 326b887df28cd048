/*
 * Builds a colleague's detail page inside one LinearLayout, dynamicLayout, appending rows for
 * phone, position, superior, subordinates, email and a memo card, in that order. If the member is
 * not the logged-in user and the user has no authority entry 101, a single no-authority row is
 * shown instead. Superiors, subordinates and the latest memo load through asynchronous HTTP
 * requests registered with addHttpHandler, and each fills its view when the result arrives.
 * Recording a voice memo inserts it over HTTP; on success it posts EventBus id 221, which makes
 * the fragment reload the memo card. EventBus id 101 clears and rebuilds the whole list.
 */
package com.ralrimex.workgroup.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.ItemBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import com.ralrimex.workgroup.baselibrary.view.UrlVoiceSeekBar;
import com.ralrimex.workgroup.beans.ConsumerMemoBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.customer.fragment.CustomerDetailFragment;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberAdsUtils;
import com.ralrimex.workgroup.utils.ViewGroupUtils;
import com.ralrimex.workgroup.views.MemberSubordinateView;
import com.ralrimex.workgroup.views.PartialScrollView;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Detail fragment for one company member. It also answers permission-grant callbacks (onSuccess)
 * and pull-to-refresh readiness checks (isReadyForPull).
 */
public class MemberDetailFragment extends BaseFragment implements IFragmentRequestPermission,PartialScrollView.IPartialScrollViewAdapter {
	/**
	 * Read from the arguments. It is only used by the email row, which needs both this and
	 * memberBean to carry a non-empty email.
	 */
	private UserBean userBean;
	/**
	 * The member being shown. Every section and HTTP query reads its username, cid or eoid;
	 * refreshDetails does nothing while it is null.
	 */
	private MemberBean memberBean;
	private View rootView;
	/**
	 * Scrolling root of the layout, read only by isReadyForPull to check whether the page is
	 * scrolled to the top.
	 */
	ViewGroup scrollContainer;
	/**
	 * Holds every section. Its child order is the order in which the add methods run.
	 */
	private LinearLayout dynamicLayout;
	private static final String FRAGMENT_CLASS_NAME = "com.ralrimex.workgroup.member.fragment.MemberDetailFragment";
	/**
	 * Supplies the cid for the superior and subordinate queries, while the memo queries use the
	 * member's own cid.
	 */
	private CompanyBean companyBean;
	/**
	 * Memos from the last query, sorted by time. The last element is treated as the newest and is
	 * the only one displayed.
	 */
	private List<ConsumerMemoBean> memoList;
	/**
	 * Image loading options passed to x.image().bind when the newest memo is an image.
	 */
	private ImageOptions imageOptions;
	/**
	 * Memo card created by addMemoSection and kept so that event 221 can refill the same card in
	 * place.
	 */
	private  View memoView;
	
	/**
	 * Orders memos by the string form of their time. insertMemo writes times as fixed-width,
	 * zero-padded "yyyy-MM-dd HH:mm:ss.SSS", so text order matches time order and sorting is
	 * ascending, oldest first.
	 */
	class MemoTimeComparator implements Comparator{

		@Override
		public int compare(Object o1, Object o2) {
			
			// Raw Comparator, so both arguments are cast. Any element that is not a
			// ConsumerMemoBean throws ClassCastException during the sort.
			return compareByTime((ConsumerMemoBean)o1,(ConsumerMemoBean)o2);
		}
		

		public int compareByTime(ConsumerMemoBean o1,ConsumerMemoBean o2){
			
			return String.valueOf(o1.getTime()).compareTo(String.valueOf(o2.getTime()));
		}
		
	}

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		companyBean = (CompanyBean) bundle.getSerializable("companyBean");
		userBean = (UserBean) bundle.getSerializable("userbean");
		memberBean = (MemberBean) bundle.getSerializable("memberbean");
	     imageOptions = SingleBitmapUtils.
			getSingleOptions(getActivity(), false);
		 // Registers for EventBus here so onEventMainThread can receive events from creation on.
		 // It is paired with unregister in onDestroy.
		 EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching to the container. The fragment framework attaches the
		// returned root.
		rootView = inflater.inflate(R.layout.wc_colleague_detail_information,
				container, false);
		scrollContainer = (ViewGroup) rootView
				.findViewById(R.id.people_profile_detail_information_root);
		dynamicLayout = (LinearLayout) rootView.findViewById(R.id.detail_dynamic);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// On first launch no sections are built, so dynamicLayout stays empty until an event 101
		// arrives.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}

		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}

		// Re-stores the argument userBean and triggers the first build of all sections.
		setUserBean(userBean);
	}

	
	  /**
	   * EventBus delivers this on the main thread, so the view changes below run on the UI thread.
	   * Id 221 refills the existing memo card without clearing it. Id 101 clears all sections and
	   * rebuilds them. Other ids are ignored.
	   */
	  public void onEventMainThread(EventBusBean event) { if(event.getId() ==
        221) { fillMemoView(memoView); } else if(event.getId() == 101) {
		 // The clearing is required because refreshDetails only appends; without it every section
		 // would appear twice.
		 dynamicLayout.removeAllViews();//清空view
		 refreshDetails(); 
		 } }
	 


	@Override
	public void onDestroy() {

		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Each call appends a full set of sections. Only the event 101 path clears dynamicLayout
	 * beforehand.
	 */
	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
		refreshDetails();
	}
	
	/**
	 * 是否为当前登录的用户
	 */
	private boolean isCurrentUser(MemberBean memberBean) {
		// A null member never counts as the current user.
		if (memberBean == null) {
			return false;
		}
		// Compares usernames with the logged-in member. This needs a non-null logged-in member and
		// a non-null username on the argument.
		MemberBean memberBean2 = PersonInfoManager.getInstance()
				.getMemberBean();
		if (memberBean.getUsername()
				.equals(memberBean2.getUsername())) {
			return true;
		}
		return false;
	}

	/**
	 * With memberBean null nothing is added, so the page stays blank.
	 */
	private void refreshDetails() {
		if (memberBean == null) {
			return;
		}
		
		// The user's own profile is always shown. For anyone else, a missing authority 101 entry
		// replaces all sections with a single no-authority row and returns.
		if (!isCurrentUser(memberBean)) {
			AuthorityManager manager = AuthorityManager.getInstance();
			if (manager.getMyAuthorityBean(101) == null) {// 查询员工的权限
				TextView textView = (TextView) ViewGroupUtils
						.addNoRecordView(dynamicLayout).findViewById(
								R.id.no_record_textview);
				textView.setText(R.string.no_authroty);
				return;
			}
		}
		
		// --手机section--//
		addPhoneSection();
		// --职位section--//
		addDutySection();
		// --上级--//
		addSuperiorSection();
		// --下属--//
		addSubordinateSection();
		// --Email section--//
		addEmailSection();
		

		 //添加备忘录
	        addMemoSection();
		
	}
	
	  /**
     * 添加备忘录
     */
    private void addMemoSection() {
    	// The returned card is stored in memoView so that fillMemoView can reuse it later.
    	memoView = ViewGroupUtils.addMemoRecordView(dynamicLayout);
        // The cast requires the card's layout params to be LinearLayout.LayoutParams. The card
        // gets 20 (scaled) on each side and 10 on top.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) memoView.getLayoutParams();
        int left = CustomViewUtil.computeDimension(mApplicationContext, 20);
        int top = CustomViewUtil.computeDimension(mApplicationContext, 10);
        params.setMargins(left, top, left, 0);
        memoView.setLayoutParams(params);

        TextView titleText = (TextView) memoView.findViewById(R.id.titel);
        titleText.setText(ResourceUtil.getStringById(R.string.customer_memo));

        RelativeLayout guideLayout = (RelativeLayout)memoView.findViewById(R.id.guide_layout);
        LinearLayout textLayout = (LinearLayout)memoView.findViewById(R.id.text_record_content_layout);
        LinearLayout voiceLayout = (LinearLayout)memoView.findViewById(R.id. voice_record_content_layout);
        LinearLayout imageLayout = (LinearLayout)memoView.findViewById(R.id.image_record_content_layout);
        ImageView imageContentIv = (ImageView)memoView.findViewById(R.id.image_record_view);
        final MarqueeControllableTextView memoText = (MarqueeControllableTextView)memoView.findViewById(R.id.text_record_cotent);
        final PlayVoiceView voiceView = (PlayVoiceView) memoView.findViewById(R.id.play_voice);
        // The voice view acts as the record button. All three content layouts start hidden until
        // the query result picks one of them.
        voiceView.setVisibility(View.VISIBLE);
        memoText.setControllable(true);
        textLayout.setVisibility(View.GONE);
        voiceLayout.setVisibility(View.GONE);
        imageLayout.setVisibility(View.GONE);

            // Tapping the card opens the full memo screen for this member.
            memoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigateUtil.startMemberMemoActivity(getActivity(), memberBean);
                }
            });
            voiceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records a voice memo tied to the member's username. An empty url means
                    // nothing was recorded and is ignored; otherwise the duration in ms is stored
                    // as the memo text.
                    RecordVoiceUtil.StartRecordNeedTime(getActivity(), memberBean.getUsername(), new RecordDiallog.RecordLisenter() {
                        @Override
                        public void getResult(String url, long timer) {
                            if (!TextUtils.isEmpty(url)) {
                                insertMemo(url, String.valueOf(timer));
                            }
                        }
                    });
                }
            });
        UrlVoiceSeekBar seekBar = (UrlVoiceSeekBar)memoView.findViewById(R.id.voice_record_seekbar);
        final TextView voiceTimerTV = (TextView)memoView.findViewById(com.zenralia.phone.R.id.voice_record_time);
        ViewUtil.show(voiceTimerTV);
        // Minimum width in pixels.
        seekBar.setMinimumWidth(100);
        // Loads this member's memos by cid, eoid and username. The callback replaces memoList and
        // redraws the card.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerMemo
                (memberBean.getCid(),memberBean.getEoid(), memberBean.getUsername(), false, new IInterFace.ISelectConsumerMemoLisenter() {
            @Override
            public void getResult(List<ConsumerMemoBean> consumerMemoBeans) {
                // A non-empty result becomes memoList. A null or empty result becomes a new empty
                // list, so the sort and redraw below always have a list.
                if (consumerMemoBeans != null && consumerMemoBeans.size() > 0) {
                    memoList = consumerMemoBeans;
                    List<ConsumerMemoBean> voiceList = new ArrayList<ConsumerMemoBean>();
                    for (ConsumerMemoBean consumerMemoBean : consumerMemoBeans) {
                        if ("2".equals(consumerMemoBean.getMemotype())) {
                            voiceList.add(consumerMemoBean);
                        }
                    }
                } else {
                    memoList = new ArrayList<ConsumerMemoBean>();
                }
                // Sorting ascending puts the newest memo last, and refreshMemoView displays that
                // element.
                Collections.sort(memoList, new MemoTimeComparator());
                refreshMemoView();
            }

            // Shows only the newest memo. Type "1" is text, "2" is voice and "3" is image. An
            // empty type shows the text layout. Any other type leaves all three layouts hidden
            // from the reset above.
            private void refreshMemoView() {

                if(memoList != null && memoList.size() > 0) {

                    ConsumerMemoBean bean = memoList.get(memoList.size() - 1);
                    String memotType = bean != null ? bean.getMemotype() : null;
                    if(bean == null || TextUtils.isEmpty(memotType)) {
                        textLayout.setVisibility(View.VISIBLE);
                        memoText.setGravity(Gravity.LEFT);
                        voiceLayout.setVisibility(View.GONE);
                        imageLayout.setVisibility(View.GONE);
                    } else {
                        if(memotType.equals("1")) {
                            memoText.setText(bean.getMemo());
                            ViewUtil.setTextViewSize(getActivity(), memoText, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_B);
                            textLayout.setVisibility(View.VISIBLE);
                            voiceLayout.setVisibility(View.GONE);
                            imageLayout.setVisibility(View.GONE);
                        } else if(memotType.equals("2")) {
                            textLayout.setVisibility(View.GONE);
                            voiceLayout.setVisibility(View.VISIBLE);
                            imageLayout.setVisibility(View.GONE);
                            final String url = bean.getMemourl();

                            seekBar.setUrlPath(url);

                            // An empty duration is written back into the bean as "1000", so a
                            // voice memo without a length shows one second.
                            if(TextUtils.isEmpty(bean.getMemo())) {
                                bean.setMemo("1000");
                            }
                            String memo = bean.getMemo();

                            // Text that is not numeric, such as "abc", throws. The timer stays 0
                            // and is raised to 1000 below, which formats as "00′01″" and is shown
                            // as "1″".
                            long timer = 0;
                            try {
                                timer  = Long.valueOf(memo);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // A stored "0" also becomes 1000, so a shown duration is never zero.
                            if (timer == 0) {
                                timer = 1000;
                            }

                            //以分和秒取整,在从ms->s
                            String timeMSStr = DateUtil.getDateString(new Date(timer), "mm′ss″");;

                            // The "mm′ss″" string is trimmed from the right by the duration range.
                            // For example, 5000 ms formats as "00′05″", and its last 2 characters
                            // give "5″". Durations of exactly 10,000 ms, and anything of 10
                            // minutes or more, fall through to the full string.
                            if (timer < (10 * 1000)) {
                                voiceTimerTV.setText(timeMSStr.subSequence(timeMSStr.length() - 2, timeMSStr.length()));
                            } else if((timer  > 10 * 1000) && (timer < 10 * 60 * 1000) ) {
                                // Between 10 s and 1 min the last 3 characters are kept, so 45000
                                // ms gives "00′45″" and shows "45″". From 1 to 10 min the last 5
                                // are kept, so 125000 ms gives "02′05″" and shows "2′05″".
                                voiceTimerTV.setText(timeMSStr.subSequence(timeMSStr.length() - (timer < 60 * 1000 ? 3 : 5), timeMSStr.length()));
                            } else {
                                voiceTimerTV.setText(timeMSStr);
                            }

                        }
                        else if(memotType.equals("3")) {
                            textLayout.setVisibility(View.GONE);
                            voiceLayout.setVisibility(View.GONE);
                            imageLayout.setVisibility(View.VISIBLE);
                            // CENTER_INSIDE scales a large image down to fit without cropping, and
                            // leaves a small image at its own size.
                            imageContentIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            x.image().bind(imageContentIv,bean.getMemourl(), imageOptions);
                        }
                    }

                } else {
                    // With no memos the text layout is shown with whatever text it already holds.
                    memoList = new ArrayList<ConsumerMemoBean>();
                    textLayout.setVisibility(View.VISIBLE);
                    memoText.setGravity(Gravity.LEFT);
                    voiceLayout.setVisibility(View.GONE);
                    imageLayout.setVisibility(View.GONE);
                }
            }
        }));
    }
    
    
    /**
     * 与上面的方法基本一致，只修改update界面部分
     */
    private void fillMemoView(View memoView) {
    	// The card is null when event 221 arrives before addMemoSection has run, for example on
    	// first launch or on the no-authority path; nothing is refreshed then.
    	if(memoView == null) {
    		return;
    	}
    	// Repeats addMemoSection's setup on the existing card. setOnClickListener replaces the
    	// earlier listeners rather than adding more.
    	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) memoView.getLayoutParams();
        int left = CustomViewUtil.computeDimension(mApplicationContext, 20);
        int top = CustomViewUtil.computeDimension(mApplicationContext, 10);
        params.setMargins(left, top, left, 0);
        memoView.setLayoutParams(params);

        TextView titleText = (TextView) memoView.findViewById(R.id.titel);
        titleText.setText(ResourceUtil.getStringById(R.string.customer_memo));

        RelativeLayout guideLayout = (RelativeLayout)memoView.findViewById(R.id.guide_layout);
        LinearLayout textLayout = (LinearLayout)memoView.findViewById(R.id.text_record_content_layout);
        LinearLayout voiceLayout = (LinearLayout)memoView.findViewById(R.id. voice_record_content_layout);
        LinearLayout imageLayout = (LinearLayout)memoView.findViewById(R.id.image_record_content_layout);
        ImageView imageContentIv = (ImageView)memoView.findViewById(R.id.image_record_view);
        final MarqueeControllableTextView memoText = (MarqueeControllableTextView)memoView.findViewById(R.id.text_record_cotent);
        final PlayVoiceView voiceView = (PlayVoiceView) memoView.findViewById(R.id.play_voice);
        voiceView.setVisibility(View.VISIBLE);
        memoText.setControllable(true);
        textLayout.setVisibility(View.GONE);
        voiceLayout.setVisibility(View.GONE);
        imageLayout.setVisibility(View.GONE);

            memoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigateUtil.startMemberMemoActivity(getActivity(), memberBean);
                }
            });
            voiceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecordVoiceUtil.StartRecordNeedTime(getActivity(), memberBean.getUsername(), new RecordDiallog.RecordLisenter() {
                        @Override
                        public void getResult(String url, long timer) {
                            if (!TextUtils.isEmpty(url)) {
                                insertMemo(url, String.valueOf(timer));
                            }
                        }
                    });
                }
            });
        UrlVoiceSeekBar seekBar = (UrlVoiceSeekBar)memoView.findViewById(R.id.voice_record_seekbar);
        // Looks up the timer on the field memoView. The only caller passes that field, so it is
        // the same card. Unlike addMemoSection, it does not call show here and keeps the
        // visibility from the first build.
        final TextView voiceTimerTV = (TextView)this.memoView.findViewById(com.zenralia.phone.R.id.voice_record_time);
        seekBar.setMinimumWidth(100);
        // Same query and callback flow as addMemoSection. memoList is replaced by the fresh,
        // sorted result.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerMemo
                (memberBean.getCid(),memberBean.getEoid(), memberBean.getUsername(), false, new IInterFace.ISelectConsumerMemoLisenter() {
            @Override
            public void getResult(List<ConsumerMemoBean> consumerMemoBeans) {
                if (consumerMemoBeans != null && consumerMemoBeans.size() > 0) {
                    memoList = consumerMemoBeans;
                    List<ConsumerMemoBean> voiceList = new ArrayList<ConsumerMemoBean>();
                    for (ConsumerMemoBean consumerMemoBean : consumerMemoBeans) {
                        if ("2".equals(consumerMemoBean.getMemotype())) {
                            voiceList.add(consumerMemoBean);
                        }
                    }
                } else {
                    memoList = new ArrayList<ConsumerMemoBean>();
                }
                Collections.sort(memoList, new MemoTimeComparator());
                refreshMemoView();
            }

            private void refreshMemoView() {

                // Same type dispatch as addMemoSection: only the newest memo is drawn, and unknown
                // types leave all layouts hidden.
                if(memoList != null && memoList.size() > 0) {

                    ConsumerMemoBean bean = memoList.get(memoList.size() - 1);
                    String memotType = bean != null ? bean.getMemotype() : null;
                    if(bean == null || TextUtils.isEmpty(memotType)) {
                        textLayout.setVisibility(View.VISIBLE);
                        memoText.setGravity(Gravity.LEFT);
                        voiceLayout.setVisibility(View.GONE);
                        imageLayout.setVisibility(View.GONE);
                    } else {
                        if(memotType.equals("1")) {
                            memoText.setText(bean.getMemo());
                            ViewUtil.setTextViewSize(getActivity(), memoText, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_B);
                            textLayout.setVisibility(View.VISIBLE);
                            voiceLayout.setVisibility(View.GONE);
                            imageLayout.setVisibility(View.GONE);
                        } else if(memotType.equals("2")) {
                            textLayout.setVisibility(View.GONE);
                            voiceLayout.setVisibility(View.VISIBLE);
                            imageLayout.setVisibility(View.GONE);
                            final String url = bean.getMemourl();

                            seekBar.setUrlPath(url);

                            // Empty duration defaults to "1000", and a parse failure or zero also
                            // ends at 1000 ms.
                            if(TextUtils.isEmpty(bean.getMemo())) {
                                bean.setMemo("1000");
                            }
                            String memo = bean.getMemo();

                            long timer = 0;
                            try {
                                timer  = Long.valueOf(memo);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            if (timer == 0) {
                                timer = 1000;
                            }

                            //以分和秒取整,在从ms->s
                            String timeMSStr = DateUtil.getDateString(new Date(timer), "mm′ss″");;

                            // Same right-trimming of "mm′ss″" by duration range as in
                            // addMemoSection. Exactly 10,000 ms, or 10 minutes or more, falls
                            // through to the full string.
                            if (timer < (10 * 1000)) {
                                voiceTimerTV.setText(timeMSStr.subSequence(timeMSStr.length() - 2, timeMSStr.length()));
                            } else if((timer  > 10 * 1000) && (timer < 10 * 60 * 1000) ) {
                                voiceTimerTV.setText(timeMSStr.subSequence(timeMSStr.length() - (timer < 60 * 1000 ? 3 : 5), timeMSStr.length()));
                            } else {
                                voiceTimerTV.setText(timeMSStr);
                            }

                        }
                        else if(memotType.equals("3")) {
                            textLayout.setVisibility(View.GONE);
                            voiceLayout.setVisibility(View.GONE);
                            imageLayout.setVisibility(View.VISIBLE);
                            imageContentIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            x.image().bind(imageContentIv,bean.getMemourl(), imageOptions);
                        }
                    }

                } else {
                    // An empty result resets memoList and shows the text layout.
                    memoList = new ArrayList<ConsumerMemoBean>();
                    textLayout.setVisibility(View.VISIBLE);
                    memoText.setGravity(Gravity.LEFT);
                    voiceLayout.setVisibility(View.GONE);
                    imageLayout.setVisibility(View.GONE);
                }
            }
        }));
    	
    	
    }

	/**
	 * Stores a recorded voice memo for the current member. The url points to the audio and timer
	 * is the duration in ms as text.
	 */
	protected void insertMemo(String url, String timer) {
		//将member 转成consumerbean
		
		ConsumerMemoBean consumerMemoBean = new ConsumerMemoBean();
        // Type "2" marks a voice memo, matching the refreshMemoView dispatch.
        consumerMemoBean.setMemotype("2");
        consumerMemoBean.setConsumer(memberBean.getUsername());
        // This time format is the one MemoTimeComparator relies on, so the new memo sorts after
        // older ones in the same format.
        consumerMemoBean.setTime(DateUtil.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
        // The member's eoid is stored as sid, and cid is copied as-is.
        consumerMemoBean.setSid(memberBean.getEoid());
        consumerMemoBean.setCid(memberBean.getCid());
        consumerMemoBean.setMemourl(url);
        consumerMemoBean.setMemo(timer);
        // If the user has left the screen before recording ended there is no activity, so nothing
        // is sent.
        if(getActivity() == null) {//处理点击返回后
        	return ;
        }
        addHttpHandler(LogicHttpImpl.create(getActivity()).insertConsumerMemo(consumerMemoBean, false, new IInterFace.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean isOkOrFailure) {
                if (isOkOrFailure) {
                	// On success, id 221 goes to the default bus, so every registered instance
                	// refills its memo card from the server.
                	EventBus.getDefault().post(new EventBusBean(221));
                    Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.add_success), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.add_failure), Toast.LENGTH_LONG).show();
                }
            }
        }));
		
	}

	/**
	 * Adds the subordinate list. It is created hidden and added to dynamicLayout at the end of
	 * this method, before the query returns.
	 */
	private void addSubordinateSection() {
		final MemberSubordinateView subordinateView = new MemberSubordinateView(
				getActivity());
		ViewUtil.hide(subordinateView);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		param.setMargins(0, CustomViewUtil
				.computeDimension(mApplicationContext, 5), 0, 0);
		subordinateView.setLayoutParams(param);
		subordinateView.getTitleText().setText(R.string.detail_subordinate);
		subordinateView.getBottomLine().setVisibility(View.GONE);
		subordinateView.setBackgroundColor(ResourceUtil
				.getColorById(com.zenralia.phone.R.color.font_color_QG));
		// Queries subordinates by the company's cid and the member's username.
		addHttpHandler(LogicHttpImpl.create(getActivity())
				.selectEnterpriseMemberBranches(companyBean.getCid(),memberBean.getUsername(),
						false, new IInterFace.IQueryMemberBeanLisenter() {

							@Override
							public void getResult(List<MemberBean> result) {
								// A null result keeps the section hidden. Any non-null list, even
								// an empty one, shows it.
								if (result == null) {
									ViewUtil.hide(subordinateView);
									return;
								}
								ViewUtil.show(subordinateView);
								ArrayList<ItemBean> data = new ArrayList<ItemBean>();
								// Each row carries the member's name, username and position text,
								// and the whole MemberBean goes in object for the click handler.
								for (MemberBean memberBean : result) {
									ItemBean itemBean = new ItemBean();
									itemBean.name = memberBean.getName();
									itemBean.userName = memberBean.getUsername();
									itemBean.object = memberBean;
									itemBean.rigthPos = memberBean
											.getDutiename();
									data.add(itemBean);
								}
								subordinateView.setData(data);
								subordinateView
										.setOnItemClickListener(new MemberSubordinateView.OnItemClickListener() {

											@Override
											public void onClick(ItemBean data) {
												// Tapping a row opens another member detail screen
												// for that subordinate.
												if (data != null) {
													MemberBean memberBean = (MemberBean) data.object;
													NavigateUtil
															.startMemberDetailActivity(
																	getActivity(),
																	memberBean);
												}
											}
										});
							}
						}));

		// Uses the same side padding as the contact rows.
		int left = getResources().getDimensionPixelSize(
				R.dimen.detail_left_padding);
		subordinateView.setPadding(left, 0, left, 0);
		dynamicLayout.addView(subordinateView);
	}

	private void addEmailSection() {
		// The row appears only when both the user and the member carry a non-empty email. The
		// member's email is the one displayed.
		if (userBean == null||TextUtils.isEmpty(userBean.getEmail())||memberBean == null||TextUtils.isEmpty(memberBean.getEmail())) {
			return;
		}
		// false selects the plain item layout, and the factory already adds the row to
		// dynamicLayout.
		View view = ContactItemFactory.inflateContactItem(dynamicLayout, false);
		ContactItem contactItem = new ContactItem();
		if (!TextUtils.isEmpty(memberBean.getEmail())) {
			contactItem.value = memberBean.getEmail();
		} else  if(userBean!=null){
			contactItem.value = userBean.getEmail();
		}
		contactItem.label = ResourceUtil
				.getStringById(R.string.people_email_address);
		bindContactItem(view, contactItem);
		// bindContactItem sets focusable to true, so this call must come after it. The empty
		// listener makes taps do nothing.
		view.setFocusable(false);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	// 职位
	private void addDutySection() {
		// Reuses the detail-item layout helper from CustomerDetailFragment, which also appends the
		// row to dynamicLayout. The label text is fixed in code.
		View view = CustomerDetailFragment.ItemViewInflater
				.inflateDetailItem(dynamicLayout);
		TextView nameText = (TextView) view.findViewById(R.id.name_item);
		ImageView rightView = (ImageView) view
				.findViewById(R.id.item_right_img);
		nameText.setText("职位");
		rightView.setVisibility(View.VISIBLE);
		view.setFocusable(false);

		TextView nickNameText = (TextView) view.findViewById(R.id.value_item);
		TextView dutyNameText = (TextView) view
				.findViewById(R.id.value_item2);
		nickNameText.setTextColor(ResourceUtil
				.getColorById(com.zenralia.phone.R.color.font_color_D));
		// Only the second value view is used; the first is hidden.
		ViewUtil.hide(nickNameText);
		// When isNoinvalidDuty is true the row invites adding a position instead of showing the
		// duty name.
		if (memberBean.isNoinvalidDuty()) {
			dutyNameText.setText("添加职位");
		} else {
			dutyNameText.setText(memberBean.getDutiename());
		}
		ViewUtil.show(dutyNameText);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 // Tapping the row opens the employee editor for this member.
				 NavigateUtil.startEditEmployeeInfoActivity(getActivity(),
				 memberBean);
			}
		});
	}

	private void addPhoneSection() {
		// true selects the phone layout, whose dial and message operations are made visible by the
		// factory.
		View view = ContactItemFactory.inflateContactItem(dynamicLayout, true);
		final ContactItem contactItem = new ContactItem();
		if (memberBean != null) {
			// The username is used as the phone number for display and dialing.
			contactItem.value = memberBean.getUsername();
		}
		// Looks up where the number belongs. An empty result leaves label null, which hides the
		// label view in bindContactItem.
		String point = NumberAdsUtils.getInstance().getAdscription(memberBean.getUsername());
		if (!TextUtils.isEmpty(point)) {
			contactItem.label = point;
		}
		bindContactItem(view, contactItem);
		view.setFocusable(false);
		// Tapping the row and tapping the dial icon both call the same number.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigateUtil.callPhone(getActivity(),
						contactItem.value);
			}
		});

		ImageView messageView = (ImageView) view
				.findViewById(R.id.contact_msg);
		ImageView phoneView = (ImageView) view
				.findViewById(R.id.contact_dial);
		phoneView.setVisibility(View.VISIBLE);
		phoneView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NavigateUtil.callPhone(getActivity(),
						contactItem.value);
			}
		});
		// The message icon is hidden, so its chat listener only fires if the icon is shown
		// elsewhere.
		ViewUtil.hide(messageView);
		messageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigateUtil.startChatting(getActivity(),
						memberBean.getUsername(), memberBean.getName(), 0,
						memberBean.getCid());
			}
		});

	}

	private void addSuperiorSection() {
		final MemberSubordinateView subordinateView = new MemberSubordinateView(
				getActivity());
		ViewUtil.hide(subordinateView);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		param.setMargins(0, CustomViewUtil
				.computeDimension(mApplicationContext, 5), 0, 0);
		subordinateView.setLayoutParams(param);
		subordinateView.getTitleText().setText(R.string.detail_sperior);
		subordinateView.getBottomLine().setVisibility(View.GONE);
		subordinateView.setBackgroundColor(ResourceUtil
				.getColorById(com.zenralia.phone.R.color.font_color_QG));
		addHttpHandler(LogicHttpImpl.create(getActivity())
				.selectEnterpriseMemberSuperior(companyBean.getCid(),memberBean.getUsername(),
						false, new IInterFace.IQueryMemberBeanLisenter() {

							@Override
							public void getResult(List<MemberBean> result) {
								if (result == null) {
									ViewUtil.hide(subordinateView);
									return;
								}
								ViewUtil.show(subordinateView);
								ArrayList<ItemBean> data = new ArrayList<ItemBean>();
								for (MemberBean memberBean : result) {
									ItemBean itemBean = new ItemBean();
									itemBean.name = memberBean.getName();
									itemBean.userName = memberBean.getUsername();
									itemBean.object = memberBean;
									itemBean.rigthPos = memberBean
											.getDutiename();
									data.add(itemBean);
								}
								subordinateView.setData(data);
								subordinateView
										.setOnItemClickListener(new MemberSubordinateView.OnItemClickListener() {

											@Override
											public void onClick(ItemBean data) {
												if (data != null) {
													MemberBean memberBean = (MemberBean) data.object;
													NavigateUtil
															.startMemberDetailActivity(
																	getActivity(),
																	memberBean);
												}
											}
										});
							}
						}));

		int left = getResources().getDimensionPixelSize(
				R.dimen.detail_left_padding);
		subordinateView.setPadding(left, 0, left, 0);
		dynamicLayout.addView(subordinateView);
	}

	/**
	 * Plain holder passed to bindContactItem. An iconResId of -1 means no icon, because only
	 * values above 0 are applied.
	 */
	private static class ContactItem {

		public ContactItem() {
		}

		/**
		 * Descriptor of detail item, such as: [Mobile], [Home]
		 */
		public String label = null;

		/**
		 * The value, such as a phone number
		 */
		public String value = null;

		/**
		 * Icon res Id
		 */
		public int iconResId = -1;

		/**
		 * It indicate that the item is valid or not.
		 */
		public boolean enabled = true;
	}

	/**
	 * Inflates a contact row, adds it to the parent and returns it.
	 */
	private static class ContactItemFactory {
		public static View inflateContactItem(ViewGroup parent,
				boolean isContactItemType) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			int resId = 0;

			if (isContactItemType) {
				resId = R.layout.wc_people_contact_detail_phone;
			} else {
				resId = R.layout.wc_people_contact_detail_item;
			}
			// Inflating with a null parent drops the XML root's layout params, so addView gives
			// the row the parent's default params. Both layouts must have a ViewGroup root for the
			// cast.
			ViewGroup view = (ViewGroup) inflater.inflate(resId, null);
			// Only the phone layout's operation area, with the dial and message icons, is made
			// visible.
			if (resId == R.layout.wc_people_contact_detail_phone) {
				View v = view.findViewById(R.id.contact_operation_layout);
				v.setVisibility(View.VISIBLE);
			}

			parent.addView(view);

			return view;
		}
	}

	/**
	 * Fills a contact row from a ContactItem. Callers that want the row unfocusable must call
	 * setFocusable(false) after this, because it ends by setting focusable to true.
	 */
	private void bindContactItem(View basicView, ContactItem data) {
		TextView typeTextView = (TextView) basicView
				.findViewById(R.id.contact_detail_item_type);
		TextView textView = (TextView) basicView
				.findViewById(R.id.contact_detail_item_text);
		ImageView typeImage = (ImageView) basicView
				.findViewById(R.id.contact_detail_prompt_img);

		if (data.iconResId > 0) {
			typeImage.setImageResource(data.iconResId);
		}

		applyNameStyle(textView);

		textView.setText(data.value);
		// The label view may be missing from a layout, so it is only styled and filled when
		// present. A null label hides it.
		if (typeTextView != null) {
			applyNumberStyle(typeTextView);
			if (data.label != null) {
				typeTextView.setText(data.label);
				typeTextView.setVisibility(View.VISIBLE);
			} else {
				typeTextView.setVisibility(View.GONE);
			}
		}
		int left = getResources().getDimensionPixelSize(
				R.dimen.detail_left_padding);

		basicView.setPadding(left, 0, left, 0);
		basicView.setFocusable(true);
	}

	/**
	 * Keeps the label on a single line and applies the shared list-number style.
	 */
	private void applyNumberStyle(TextView numView) {
		numView.setSingleLine(true);
		ViewUtil.setListNumberStyle(getActivity(), numView);
	}

	/**
	 * Left-aligns the value, limits it to one line, and turns off long-press and focus so taps
	 * reach the row's click listener.
	 */
	private void applyNameStyle(TextView textView) {
		textView.setGravity(Gravity.LEFT);
		textView.setSingleLine(false);
		textView.setMaxLines(1);
		textView.setLongClickable(false);
		textView.setFocusable(false);
		textView.setFocusableInTouchMode(false);
		ViewUtil.setListNameStyle(getActivity(), textView);
	}

	@Override
	public boolean isReadyForPull() {
		// Pull is allowed only while the page is scrolled to the top. Before onCreateView sets
		// scrollContainer, it reports false.
		return (scrollContainer != null) && (scrollContainer.getScrollY() <= 0);
	}

	@Override
	public void onSuccess(int tag) {

		// Permission-grant callback. Tag 3 lets RecordVoiceUtil carry on with the recording it
		// requested, and other tags are ignored.
		switch (tag) {
		case 3:
			RecordVoiceUtil.requestRecordSuccess();
			break;
		}

	}

}
