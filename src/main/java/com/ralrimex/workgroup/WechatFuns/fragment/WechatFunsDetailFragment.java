/*
 * Shows and edits the detail page for one WechatFunsBeans record. refreshViews clears
 * detailContainer and appends, in order, a phone row, a beautician row, an adviser row, a memo
 * section, a red-bag record and a bottom button bar. Each row reads the shared wechatFunsBean and
 * company fields and fills itself from caches or from LogicHttpImpl requests, whose handles go
 * through addHttpHandler. Rows open pickers whose answers return to onActivityResult under request
 * codes 1111, 1012 and 1212. Edits change wechatFunsBean in memory, send an update or merge
 * request and post EventBusBean ids 230 and 233. A recorded voice memo posts id 500, which
 * onEventMainThread answers by refilling the memo view.
 */
package com.ralrimex.workgroup.WechatFuns.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsBeans;
import com.ralrimex.workgroup.base.IFragmentRefeash;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import com.ralrimex.workgroup.baselibrary.view.UrlVoiceSeekBar;
import com.ralrimex.workgroup.beans.ConsumerMemoBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.redbag.beans.RedBagsBasicBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsReceiveBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsTasteBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsUsedBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.workgroup.utils.PhoneNumberUtil;
import com.ralrimex.workgroup.utils.ViewGroupUtils;
import com.ralrimex.workgroup.views.PartialScrollView;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Fragment that owns the detail views. It serves pull checks through isReadyForPull, a refresh
 * hook that does nothing, and a permission callback in onSuccess. All builders and callbacks share
 * the fields below, so a new row method must be called from refreshViews after wechatFunsBean is
 * set. Only there does detailContainer get cleared first.
 */
public class WechatFunsDetailFragment extends BaseFragment
    implements IFragmentRefeash, IFragmentRequestPermission, PartialScrollView.IPartialScrollViewAdapter {
    public static final String TAG = "com.ralrimex.workgroup.WechatFuns.fragment.WechatFunsDetailFragment";
    /**
     * Root scroll container found in onCreateView; isReadyForPull reads its vertical scroll
     * offset.
     */
    ViewGroup rootLayout;
    ImageView mergeIcon;
    /**
     * Company read from the arguments; its cid is passed to chat, member lookup, customer lookup
     * and merge requests, so the "companyBean" argument must be present.
     */
    private CompanyBean company;
    /**
     * The record every row shows and edits. Dialogs and picker results change its fields in place
     * before sending it to updateWechatFuns, so the in-memory copy holds the new value whether or
     * not the server call succeeds.
     */
    private WechatFunsBeans wechatFunsBean;
    /**
     * LinearLayout that receives every dynamic row. The row builders cast child layout params to
     * LinearLayout.LayoutParams, so it must stay a LinearLayout.
     */
    private LinearLayout detailContainer;
    private View rootView;
    private TextView beauticianValueView;
    private TextView adviserHintView;
    private LinearLayout beauticianImgLayout;
    private LinearLayout adviserImgLayout;
    private String adviser;
    private String beautician;
    /**
     * Memo item added by bindMemoSection. It stays null until the first refresh, and fillMemoItem
     * relies on that to ignore a memo event that arrives before the page is built.
     */
    private View memoView;
    private TextView adviserNameView;
    private TextView beauticianNameView;
    /**
     * Memos from the latest selectConsumerMemo reply. Both memo loaders share it; they sort it by
     * time and show its last entry.
     */
    private List<ConsumerMemoBean> memos;
    /**
     * Customer found by bindRedBagRecord's lookup; it stays null when nothing matches. The red-bag
     * loaders return at once while it is null, and they write a fallback name back into it.
     */
    private CustomerBean customer;
    /**
     * Holds the store id for the merge picker: first the "sid" argument, then the record's own sid
     * once refreshStoreSid finds one.
     */
    private StoreBean store;

    /**
     * Reads the arguments once at creation. getArguments() must return a bundle holding
     * "companyBean", "wechatfuns" and "sid", or the first lookup throws.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        company = (CompanyBean) bundle.getSerializable("companyBean");
        wechatFunsBean = (WechatFunsBeans) bundle.getSerializable("wechatfuns");
        String sid = bundle.getString("sid");
        // A fresh StoreBean wraps the argument sid, so the merge buttons have a store id even if
        // the record carries none.
        store = new StoreBean();
        store.setSid(sid);
        // Subscribes this fragment to the default EventBus so that onEventMainThread receives the
        // memo refresh; onDestroy removes it again.
        EventBus.getDefault().register(this);
    }

    /**
     * The bus finds this handler by its onEventMainThread name and calls it on the main thread.
     * Only id 500 matters here, and insertVoiceMemo posts that id after a voice memo is saved. The
     * memo item is refilled in place rather than rebuilding the whole page.
     */
    public void onEventMainThread(EventBusBean bean) {
        if (bean.getId() == 500) {
            fillMemoItem(memoView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy keeps the bus from delivering events to a fragment
        // whose views are gone.
        EventBus.getDefault().unregister(this);
    }

        @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the framework attaches the returned view
        // itself; adding it here as well would fail.
        rootView = inflater.inflate(R.layout.wc_colleague_detail_information, container, false);
        rootLayout = (ViewGroup) rootView.findViewById(R.id.people_profile_detail_information_root);
        detailContainer = (LinearLayout) rootView.findViewById(R.id.detail_dynamic);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When BaseApplication reports a first launch, nothing is bound and the page keeps its
        // inflated, empty layout.
        boolean isAuthorized = BaseApplication.getInstance().isFirstLaunch();
        if (isAuthorized) {
            return;
        }
        // Passing the argument bean through setWechatFuns builds the rows once. refreshStoreSid
        // may build them again with the record's own sid; because refreshViews clears the
        // container first, the second pass replaces the rows instead of adding to them.
        setWechatFuns(wechatFunsBean);
        refreshStoreSid();
    }

    /**
     * Copies the record's sid into store and rebuilds only when that sid is non-empty. With a null
     * bean or an empty sid, store keeps the argument sid and nothing is redrawn.
     */
    private void refreshStoreSid() {
        if (wechatFunsBean != null && !TextUtils.isEmpty(wechatFunsBean.getSid())) {
            store.setSid(wechatFunsBean.getSid());
            refreshViews();
            return;
        }
    }

    /**
     * Public entry for a new record. A null argument keeps the current bean but still triggers a
     * rebuild, which itself does nothing while no bean was ever set.
     */
    public void setWechatFuns(WechatFunsBeans wechat) {
        if (wechat != null) {
            this.wechatFunsBean = wechat;
        }
        refreshViews();
    }


    /**
     * Rebuilds the page from wechatFunsBean. With no bean it returns before touching the views, so
     * earlier rows stay on screen.
     */
    private void refreshViews() {
        if (wechatFunsBean == null) {
            return;
        }
        if (wechatFunsBean != null) {
            adviser = wechatFunsBean.getAdviser();
            beautician = wechatFunsBean.getBeautician();
        }
        // Clears every previous row, so each call starts from an empty container; the builder
        // calls below then fix the top-to-bottom order.
        detailContainer.removeAllViews();
        AuthorityManager.getInstance().getMyAuthorityBean(201);
        // Each builder appends to detailContainer, so reordering these calls reorders the rows on
        // screen. Field references such as memoView and the name views are replaced on every pass.
        bindContactRow();
        bindBeauticianRow();
        bindAdviserRow();
        bindMemoSection();
        bindRedBagRecord();
        bindContactButtons();
    }

    /**
     * Adds the bottom bar. The merge button is shown only for an unlinked record, and the send
     * button always shows and is guarded by the assignment rule in its click handler.
     */
    private void bindContactButtons() {
        View view = ViewGroupUtils.addWechatProfileBottom(detailContainer);
        final Button hebing = (Button) view.findViewById(R.id.hebing);
        final Button sendWechat = (Button) view.findViewById(R.id.send_wechat);
        View hebingLayout = view.findViewById(R.id.hebing_layout);
        View sendWechatLayout = view.findViewById(R.id.send_wechat_layout);
        // The record counts as unlinked only when member, username and consumer are all empty; any
        // one non-empty value hides the merge button.
        if (TextUtils.isEmpty(wechatFunsBean.getMember()) && TextUtils.isEmpty(wechatFunsBean.getUsername()) && TextUtils.isEmpty(wechatFunsBean.getConsumer())) {//用户没有合并
            ViewUtil.show(hebingLayout);
        } else {//合并
            ViewUtil.hide(hebingLayout);
        }
        ViewUtil.show(sendWechatLayout);
        // Opens the merge picker with request code 1212 and the store sid; onActivityResult
        // handles the chosen contact.
        hebing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startSingleChoiceMemberToHebing(getActivity(), 1212, store.getSid());
            }
        });
        sendWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logged-in member is read at click time, not at build time, so a change of
                // user between build and click is honoured.
                MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
                // Because && binds tighter than ||, chat opens in three cases: the current user is
                // the beautician; no beautician is set and the user is the adviser; or neither is
                // set and the user's rid is "1" or "2". For example, with beautician "A", adviser
                // "B" and current user "B", none of the three holds, so the hint dialog opens
                // instead.
                if (wechatFunsBean != null && !TextUtils.isEmpty(wechatFunsBean.getBeautician()) && memberBean.getUsername().equals(wechatFunsBean.getBeautician())
                    || wechatFunsBean != null && TextUtils.isEmpty(wechatFunsBean.getBeautician())
                    && !TextUtils.isEmpty(wechatFunsBean.getAdviser()) && wechatFunsBean.getAdviser().equals(memberBean.getUsername())
                    || wechatFunsBean != null && TextUtils.isEmpty(wechatFunsBean.getAdviser())
                    && TextUtils.isEmpty(wechatFunsBean.getBeautician()) && (memberBean.getRid().equals("1") || memberBean.getRid().equals("2"))) {
                    // Opens a chat keyed by the record's openid and name, under the company cid
                    // from the arguments.
                    NavigateUtil.startChatting(getActivity(), wechatFunsBean.getOpenid(), wechatFunsBean.getName(), 0,
                        company.getCid(), true);
                } else {
                    // Chooses a hint by which assignments exist: both, adviser only, or beautician
                    // only. A cached member's display name replaces the raw id where the cache has
                    // one. When neither is set and the rid check failed, hint stays empty and the
                    // dialog shows no text.
                    String hint = "";
                    if (!TextUtils.isEmpty(wechatFunsBean.getBeautician()) && !TextUtils.isEmpty(wechatFunsBean.getAdviser())) {
                        String baseInfo = wechatFunsBean.getBeautician();
                        String adviser = wechatFunsBean.getAdviser();
                        MemberBean beautician = MemberCache.getInstance().getMemberBean(wechatFunsBean.getBeautician());
                        MemberBean member = MemberCache.getInstance().getMemberBean(wechatFunsBean.getAdviser());
                        hint = ResourceUtil.getStringById(R.string.send_wechatmsg_hint, member != null ? member.getName() : adviser, beautician != null ? beautician.getName() : baseInfo);
                    } else if (!TextUtils.isEmpty(wechatFunsBean.getAdviser())) {
                        String adviser = wechatFunsBean.getAdviser();
                        MemberBean member = MemberCache.getInstance().getMemberBean(wechatFunsBean.getAdviser());
                        hint = ResourceUtil.getStringById(R.string.send_wechatmsg_adviser_hint, member != null ? member.getName() : adviser);
                    } else if (!TextUtils.isEmpty(wechatFunsBean.getBeautician())) {
                        String baseInfo = wechatFunsBean.getBeautician();
                        MemberBean beautician = MemberCache.getInstance().getMemberBean(wechatFunsBean.getBeautician());
                        hint = ResourceUtil.getStringById(R.string.send_wechatmsg_beatu_hint, beautician != null ? beautician.getName() : baseInfo);
                    }
                    showSendWechatHintDialog(getActivity(), hint);
                }
            }
        });
    }

    /**
     * Static so it needs only an Activity: a bottom-anchored dialog showing the hint, with one
     * button that dismisses it.
     */
    public static void showSendWechatHintDialog(Activity activity, String hint) {
        final Dialog hintDialog;
       hintDialog = new Dialog(activity, R.style.MapShowDialog);
        hintDialog.setContentView(R.layout.wc_add_store_hint_dialog_layout);
        hintDialog.getWindow().setGravity(Gravity.BOTTOM);
        // The text and button ids come from the other package's R class, so the dialog layout must
        // contain views with those ids.
        TextView textView = (TextView) hintDialog.findViewById(com.zenralia.phone.R.id.hint_content);
        TextView iKnow = (TextView) hintDialog.findViewById(com.zenralia.phone.R.id.dialog_left);
        textView.setText(hint);
        iKnow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                hintDialog.dismiss();
            }
        });
        hintDialog.show();
    }

    /**
     * Refills the memo item already in the container when event 500 arrives. It redoes the setup
     * from bindMemoSection on the same view, so listeners and visibility are reset instead of
     * stacked. Unlike that method, it does not check for a null bean or an empty openid before
     * querying.
     */
    private void fillMemoItem(View memoView) {
        if (memoView == null) {
            return;
        }
        // The cast holds because bindMemoSection added this view to detailContainer, a
        // LinearLayout. The side margins are a value CustomViewUtil derives from 20.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) memoView.getLayoutParams();
        int dimension = CustomViewUtil.computeDimension(mApplicationContext, 20);
        params.setMargins(dimension, 0, dimension, 0);
        memoView.setLayoutParams(params);
        TextView memoTitle = (TextView) memoView.findViewById(R.id.titel);
        memoTitle.setText(ResourceUtil.getStringById(R.string.customer_memo));
        RelativeLayout memoLayout = (RelativeLayout) memoView.findViewById(R.id.guide_layout);
        final LinearLayout textMemoLayout = (LinearLayout) memoView.findViewById(R.id.text_record_content_layout);
        final LinearLayout voiceMemoLayout = (LinearLayout) memoView.findViewById(R.id.voice_record_content_layout);
        final LinearLayout imageMemoLayout = (LinearLayout) memoView.findViewById(R.id.image_record_content_layout);
        final ImageView imageMemo = (ImageView) memoView.findViewById(R.id.image_record_view);
        final MarqueeControllableTextView textMemo = (MarqueeControllableTextView) memoView.findViewById(R.id.text_record_cotent);
        final PlayVoiceView play_voice = (PlayVoiceView) memoView.findViewById(R.id.play_voice);
        play_voice.setVisibility(View.VISIBLE);
        textMemo.setControllable(true);
        // All three content layouts start hidden, so only the layout that bindLatestMemo picks
        // becomes visible once the reply arrives.
        textMemoLayout.setVisibility(View.GONE);
        voiceMemoLayout.setVisibility(View.GONE);
        imageMemoLayout.setVisibility(View.GONE);
        // Tapping the item opens the full memo list for this record.
        memoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startWechatFunsMemoActivity(getActivity(), wechatFunsBean);
            }
        });
        play_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records a voice clip keyed by the record's openid. Only a non-empty URL is
                // saved, with the reported length passed on as text to insertVoiceMemo.
                RecordVoiceUtil.StartRecordNeedTime(getActivity(), wechatFunsBean.getOpenid(), new RecordDiallog.RecordLisenter() {
                    @Override
                    public void getResult(String voiceUrl, long second) {
                        if (!TextUtils.isEmpty(voiceUrl)) {
                            insertVoiceMemo(voiceUrl, String.valueOf(second));
                        }
                    }
                });
            }
        });
        final UrlVoiceSeekBar voiceMemo = (UrlVoiceSeekBar) memoView.findViewById(R.id.voice_record_seekbar);
        // the duration label is looked up on the memo item field, not on the passed view
        final TextView voiceMemoHint = (TextView) this.memoView.findViewById(com.zenralia.phone.R.id.voice_record_time);
        voiceMemo.setMinimumWidth(100);
        // Loads this record's memos by cid, sid and openid. The reply lands on the main-thread
        // callback below, and the returned handle goes through addHttpHandler.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerMemo(wechatFunsBean.getCid(), wechatFunsBean.getSid(), wechatFunsBean.getOpenid(), false, new IInterFace.ISelectConsumerMemoLisenter() {
            @Override
            public void getResult(List<ConsumerMemoBean> list) {
                if (list != null && list.size() > 0) {
                    memos = list;
                    List<ConsumerMemoBean> voiceMemos = new ArrayList<>();
                    for (ConsumerMemoBean bean : list) {
                        if (("2").equals(bean.getMemotype())) {
                            voiceMemos.add(bean);
                        }
                    }
                } else {
                    // A null or empty reply becomes an empty list, so the sort and bindLatestMemo
                    // below always work on a non-null list.
                    memos = new ArrayList<>();
                }
                // MemoTimeComparator compares time strings as text. For the "yyyy-MM-dd
                // HH:mm:ss.SSS" form that insertVoiceMemo writes, text order equals time order, so
                // the newest memo ends up last.
                Collections.sort(memos, new MemoTimeComparator());
                bindLatestMemo();
            }

            // Shows one memo only: the last after sorting. Type "1" fills the text view, "2" the
            // voice bar with its length label, and "3" the image. Another type string changes no
            // visibility, so all three layouts stay hidden. A null entry or empty type falls back
            // to the empty text layout.
            private void bindLatestMemo() {
                if (memos != null && memos.size() > 0) {
                    // memos.size() - 1 picks the newest entry; the size check above keeps this
                    // index at zero or more.
                    ConsumerMemoBean memoBean = memos.get(memos.size() - 1);
                    if (memoBean != null && !TextUtils.isEmpty(memoBean.getMemotype())) {
                        if (memoBean.getMemotype().equals("1")) {
                            textMemo.setText(memoBean.getMemo());
                            ViewUtil.setTextViewSize(getActivity(), textMemo, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_B);
                            textMemoLayout.setVisibility(View.VISIBLE);
                            voiceMemoLayout.setVisibility(View.GONE);
                            imageMemoLayout.setVisibility(View.GONE);
                        } else if (memoBean.getMemotype().equals("2")) {
                            textMemoLayout.setVisibility(View.GONE);
                            voiceMemoLayout.setVisibility(View.VISIBLE);
                            imageMemoLayout.setVisibility(View.GONE);
                            voiceMemo.setUrlPath(memoBean.getMemourl());
                            // The memo field of a voice memo holds its length. An empty value is
                            // first replaced by "1000". If parsing fails or yields 0, time ends at
                            // 1000, so the label never shows a zero length.
                            if (TextUtils.isEmpty(memoBean.getMemo())) {
                                memoBean.setMemo("1000");
                            }
                            long time = 0;
                            try {
                                time = Long.valueOf(memoBean.getMemo());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            if(time==0){
                                time = 1000;
                            }
                            // The pattern gives six characters: two-digit minutes, a prime,
                            // two-digit seconds and a double prime. Under 10 s only the last two
                            // characters are kept, so 5000 becomes 00′05″ and shows as 5″. Between
                            // 10 s and 1 min the last three are kept, so 45000 shows as 45″, and
                            // up to 10 min the last five, so 90000 shows as 1′30″. Exactly 10000,
                            // or 600000 or more, fits no strict range, so the full string shows,
                            // for example 00′10″.
                            String dateString = DateUtil.getDateString(new Date(time), "mm′ss″");
                            if (time < 10000) {
                                voiceMemoHint.setText(dateString.subSequence(dateString.length() - 2, dateString.length()));
                            } else if (time > 10000 && time < 600000) {
                                voiceMemoHint.setText(dateString.subSequence(dateString.length() - (time < 60000 ? 3 : 5), dateString.length()));
                            } else {
                                voiceMemoHint.setText(dateString);
                            }
                        } else if (memoBean.getMemotype().equals("3")) {
                            textMemoLayout.setVisibility(View.GONE);
                            voiceMemoLayout.setVisibility(View.GONE);
                            imageMemoLayout.setVisibility(View.VISIBLE);
                            // Loads the image URL into the image view through the xUtils image
                            // loader with options built for a single bitmap.
                            x.image().bind(imageMemo, memoBean.getMemourl(), SingleBitmapUtils.getSingleOptions(getActivity(), false));
                        }
                    } else {
                        // A null entry or missing type shows the text layout left-aligned, keeping
                        // whatever text it already had.
                        textMemoLayout.setVisibility(View.VISIBLE);
                        textMemo.setGravity(Gravity.LEFT);
                        voiceMemoLayout.setVisibility(View.GONE);
                        imageMemoLayout.setVisibility(View.GONE);
                    }
                } else {
                    // With no memos, the shared list is reset and the empty text layout is shown.
                    memos = new ArrayList<>();
                    textMemoLayout.setVisibility(View.VISIBLE);
                    textMemo.setGravity(Gravity.LEFT);
                    voiceMemoLayout.setVisibility(View.GONE);
                    imageMemoLayout.setVisibility(View.GONE);
                }
            }
        }));
    }

    /**
     * Adds the memo item and wires it for the current record. It fetches memos only when the
     * record has an openid. It also stores the view in memoView, so later id-500 events refill
     * this same view.
     */
    private void bindMemoSection() {
        memoView = DetailItemFactory.addMemoRecordItem(detailContainer);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) memoView.getLayoutParams();
        int dimension = CustomViewUtil.computeDimension(mApplicationContext, 20);
        params.setMargins(dimension, 0, dimension, 0);
        memoView.setLayoutParams(params);
        TextView memoTitle = (TextView) memoView.findViewById(R.id.titel);
        memoTitle.setText(ResourceUtil.getStringById(R.string.customer_memo));
        RelativeLayout memoLayout = (RelativeLayout) memoView.findViewById(R.id.guide_layout);
        final LinearLayout textMemoLayout = (LinearLayout) memoView.findViewById(R.id.text_record_content_layout);
        final LinearLayout voiceMemoLayout = (LinearLayout) memoView.findViewById(R.id.voice_record_content_layout);
        final LinearLayout imageMemoLayout = (LinearLayout) memoView.findViewById(R.id.image_record_content_layout);
        final ImageView imageMemo = (ImageView) memoView.findViewById(R.id.image_record_view);
        final MarqueeControllableTextView textMemo = (MarqueeControllableTextView) memoView.findViewById(R.id.text_record_cotent);
        final PlayVoiceView play_voice = (PlayVoiceView) memoView.findViewById(R.id.play_voice);
        play_voice.setVisibility(View.VISIBLE);
        textMemo.setControllable(true);
        textMemoLayout.setVisibility(View.GONE);
        voiceMemoLayout.setVisibility(View.GONE);
        imageMemoLayout.setVisibility(View.GONE);
        // With no bean the item stays as reset above: titled, with all content hidden and no click
        // handlers.
        if (wechatFunsBean == null) {
            return;
        }
        memoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startWechatFunsMemoActivity(getActivity(), wechatFunsBean);
            }
        });
        play_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecordVoiceUtil.StartRecordNeedTime(getActivity(), wechatFunsBean.getOpenid(), new RecordDiallog.RecordLisenter() {
                    @Override
                    public void getResult(String voiceUrl, long second) {
                        if (!TextUtils.isEmpty(voiceUrl)) {
                            insertVoiceMemo(voiceUrl, String.valueOf(second));
                        }
                    }
                });
            }
        });
        final UrlVoiceSeekBar voiceMemo = (UrlVoiceSeekBar) memoView.findViewById(R.id.voice_record_seekbar);
        // Here the duration label is found on the new item, and it is made visible before any memo
        // arrives.
        final TextView voiceMemoHint = (TextView) memoView.findViewById(com.zenralia.phone.R.id.voice_record_time);
        ViewUtil.show(voiceMemoHint);
        voiceMemo.setMinimumWidth(100);
        // Without an openid no query is sent, and the item keeps its hidden content layouts.
        if (!TextUtils.isEmpty(wechatFunsBean.getOpenid())) {
            addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerMemo(wechatFunsBean.getCid(), wechatFunsBean.getSid(), wechatFunsBean.getOpenid(), false, new IInterFace.ISelectConsumerMemoLisenter() {
                @Override
                public void getResult(List<ConsumerMemoBean> list) {
                    if (list != null && list.size() > 0) {
                        memos = list;
                        List<ConsumerMemoBean> voiceMemos = new ArrayList<>();
                        for (ConsumerMemoBean bean : list) {
                            if (("2").equals(bean.getMemotype())) {
                                voiceMemos.add(bean);
                            }
                        }
                    } else {
                        memos = new ArrayList<>();
                    }
                    // Same text-order sort as in fillMemoItem; entries whose time is null compare
                    // as the word "null", which sorts after any digit-led timestamp, so such an
                    // entry is the one shown.
                    Collections.sort(memos, new MemoTimeComparator());
                    bindLatestMemo();
                }

                private void bindLatestMemo() {
                    if (memos != null && memos.size() > 0) {
                        ConsumerMemoBean memoBean = memos.get(memos.size() - 1);
                        if (memoBean != null && !TextUtils.isEmpty(memoBean.getMemotype())) {
                            if (memoBean.getMemotype().equals("1")) {
                                textMemo.setText(memoBean.getMemo());
                                ViewUtil.setTextViewSize(getActivity(), textMemo, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_B);
                                textMemoLayout.setVisibility(View.VISIBLE);
                                voiceMemoLayout.setVisibility(View.GONE);
                                imageMemoLayout.setVisibility(View.GONE);
                            } else if (memoBean.getMemotype().equals("2")) {
                                textMemoLayout.setVisibility(View.GONE);
                                voiceMemoLayout.setVisibility(View.VISIBLE);
                                imageMemoLayout.setVisibility(View.GONE);
                                voiceMemo.setUrlPath(memoBean.getMemourl());

                                // Same fallback as in fillMemoItem: an empty, unparsable or zero
                                // length becomes 1000 before formatting.
                                if (TextUtils.isEmpty(memoBean.getMemo())) {
                                    memoBean.setMemo("1000");
                                }
                                long time = 0;
                                try {
                                    time = Long.valueOf(memoBean.getMemo());
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                if(time==0){
                                    time = 1000;
                                }
                                // The label uses the trimming rules described in fillMemoItem; for
                                // example 1000 formats as 00′01″ and, being under 10000, shows its
                                // last two characters, 1″.
                                String dateString = DateUtil.getDateString(new Date(time), "mm′ss″");
                                if (time < 10000) {
                                    voiceMemoHint.setText(dateString.subSequence(dateString.length() - 2, dateString.length()));
                                } else if (time > 10000 && time < 600000) {
                                    voiceMemoHint.setText(dateString.subSequence(dateString.length() - (time < 60000 ? 3 : 5), dateString.length()));
                                } else {
                                    voiceMemoHint.setText(dateString);
                                }
                            } else if (memoBean.getMemotype().equals("3")) {
                                textMemoLayout.setVisibility(View.GONE);
                                voiceMemoLayout.setVisibility(View.GONE);
                                imageMemoLayout.setVisibility(View.VISIBLE);
                                x.image().bind(imageMemo, memoBean.getMemourl(), SingleBitmapUtils.getSingleOptions(getActivity(), false));
                            }
                        } else {
                            textMemoLayout.setVisibility(View.VISIBLE);
                            textMemo.setGravity(Gravity.LEFT);
                            voiceMemoLayout.setVisibility(View.GONE);
                            imageMemoLayout.setVisibility(View.GONE);
                        }
                    } else {
                        memos = new ArrayList<>();
                        textMemoLayout.setVisibility(View.VISIBLE);
                        textMemo.setGravity(Gravity.LEFT);
                        voiceMemoLayout.setVisibility(View.GONE);
                        imageMemoLayout.setVisibility(View.GONE);
                    }
                }
            }));
        }
    }

    /**
     * Dialog for entering a number on an unlinked record. The field starts empty, and the dialog
     * cannot be dismissed except through the cancel button or a successful save.
     */
    private void showManualPhoneDialog() {
        final Dialog changeDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        changeDialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        changeDialog.setCancelable(false);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        LinearLayout changeLayout = (LinearLayout) changeDialog.findViewById(com.zenralia.phone.R.id.layout);
        // Dialog content takes nine tenths of the screen width with integer division; a 1080-pixel
        // screen gives 972.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
        changeLayout.setLayoutParams(params);
        changeDialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView ensure = (TextView) changeDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        TextView cancel = (TextView) changeDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final EditText changeEdit = (EditText) changeDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        changeDialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);
        changeEdit.selectAll();
        // Numeric input type only limits the keyboard; the real check happens on confirm.
        changeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        ensure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String newPhone = changeEdit.getText().toString();
                // Validated with isValidPhoneNumber; a rejected entry shows a toast and leaves the
                // dialog open for correction.
                if (!PhoneNumberUtil.isValidPhoneNumber(newPhone)) {
                    showToast("请输入正确的手机号码", false);
                } else {
                    // The number goes into the consumer field and compel is set to "1" on the
                    // shared bean before the request, so the bean keeps them even if the update
                    // fails.
                    wechatFunsBean.setConsumer(newPhone);
                    wechatFunsBean.setCompel("1");
                    /****************** 网络请求 ********************/
                    LogicHttpImpl.create(getActivity()).updateWechatFuns(wechatFunsBean, true, new IInterFace.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean isSuccessful) {
                            if (isSuccessful) {
                                showToast("成功", false);
                                // On success, events 230 and 233 go to other subscribers and the
                                // dialog closes. On failure nothing happens, and the dialog stays
                                // open.
                                EventBus.getDefault().post(new EventBusBean(230));
                                EventBus.getDefault().post(new EventBusBean(233));
                                changeDialog.dismiss();
                            }
                        }
                    });
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeDialog.dismiss();
            }
        });
        // Hides the keyboard on every dismissal, whether from cancel or from a successful save.
        changeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), changeEdit);
            }
        });
        changeDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // Shows the keyboard 300 ms after the dialog appears, so the request runs once the
                // dialog window is on screen.
                changeEdit.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), changeEdit);
                    }
                }, 300);
            }
        });
        changeDialog.show();
    }

    /**
     * Edit dialog for a linked record, opened by a long press on the phone label. It starts from
     * the current label text, fully selected. Unlike the manual dialog, it validates with
     * isValidMobile.
     */
    private void showPhoneDialog(String oldPhone) {
        final Dialog changeDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        changeDialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        changeDialog.setCancelable(false);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        LinearLayout changeLayout = (LinearLayout) changeDialog.findViewById(com.zenralia.phone.R.id.layout);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
        changeLayout.setLayoutParams(params);
        changeDialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView ensure = (TextView) changeDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        TextView cancel = (TextView) changeDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final EditText changeEdit = (EditText) changeDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        changeDialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);
        // Setting the old number before selectAll lets typing replace it entirely.
        changeEdit.setText(oldPhone);
        changeEdit.selectAll();
        changeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        ensure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String newPhone = changeEdit.getText().toString();
                if (!PhoneNumberUtil.isValidMobile(newPhone)) {
                    showToast("请输入正确的手机号码", false);
                } else {
                    // Same in-place update as the manual dialog; the label is not rewritten here,
                    // and the next tap on it refreshes from the bean.
                    wechatFunsBean.setConsumer(newPhone);
                    wechatFunsBean.setCompel("1");
                    /****************** 网络请求 ********************/
                    LogicHttpImpl.create(getActivity()).updateWechatFuns(wechatFunsBean, true, new IInterFace.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean isSuccessful) {
                            if (isSuccessful) {
                                showToast("成功", false);
                                EventBus.getDefault().post(new EventBusBean(230));
                                EventBus.getDefault().post(new EventBusBean(233));
                                changeDialog.dismiss();
                            }
                        }
                    });
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeDialog.dismiss();
            }
        });
        changeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), changeEdit);
            }
        });
        changeDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                changeEdit.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), changeEdit);
                    }
                }, 300);
            }
        });
        changeDialog.show();
    }

    /**
     * Adds the red-bag summary item. With a linked record it first looks up the customer and then
     * chains three history requests. An unlinked record with an openid falls back to the basic
     * red-bag query. The shared StringBuffer carries text through the chain.
     */
    private void bindRedBagRecord() {
        View redBagLayout = DetailItemFactory.addMemoRecordItemWithMargin(detailContainer);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) redBagLayout.getLayoutParams();
        int margin = CustomViewUtil.computeDimension(mApplicationContext, 20);
        // Replaces the 10-pixel top margin set by addMemoRecordItemWithMargin with
        // CustomViewUtil-derived values for the sides and top.
        params.setMargins(margin, CustomViewUtil.computeDimension(mApplicationContext, 10), margin, 0);
        redBagLayout.setLayoutParams(params);
        TextView redBagTitle = (TextView) redBagLayout.findViewById(R.id.titel);
        redBagTitle.setText(ResourceUtil.getStringById(R.string.red_bag_record));
        RelativeLayout memoLayout = (RelativeLayout) redBagLayout.findViewById(R.id.guide_layout);
        LinearLayout voiceMemoLayout = (LinearLayout) redBagLayout.findViewById(R.id.voice_record_content_layout);
        LinearLayout imageMemoLayout = (LinearLayout) redBagLayout.findViewById(R.id.image_record_content_layout);
        final MarqueeControllableTextView redBagText = (MarqueeControllableTextView) redBagLayout.findViewById(R.id.text_record_cotent);
        PlayVoiceView play_voice = (PlayVoiceView) redBagLayout.findViewById(R.id.play_voice);
        // INVISIBLE rather than GONE hides the record button but keeps its space, so the title
        // layout matches the memo item above.
        play_voice.setVisibility(View.INVISIBLE);
        redBagText.setControllable(true);
        voiceMemoLayout.setVisibility(View.GONE);
        imageMemoLayout.setVisibility(View.GONE);
        if (wechatFunsBean == null) {
            return;
        }
        // An unlinked record opens the forwarded red-bag history; a record with a username or
        // consumer opens the customer record screen.
        redBagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(wechatFunsBean.getUsername()) && TextUtils.isEmpty(wechatFunsBean.getConsumer())) {
                    NavigateUtil.startWechatFunsForwardRedbagRecordActivity(getActivity(), wechatFunsBean);
                }else {
                NavigateUtil.startCustomerMemoRecordActivity(getActivity(), wechatFunsBean);
                }
            }
        });
        // One buffer is shared by the receive, used and taste loaders; each appends an entry and
        // only the last loader writes it to the view.
        final StringBuffer record = new StringBuffer();
        if (TextUtils.isEmpty(wechatFunsBean.getUsername()) && TextUtils.isEmpty(wechatFunsBean.getConsumer())) {
            if (!TextUtils.isEmpty(wechatFunsBean.getOpenid())) {
                loadBasicRedBag(record, redBagText);
            }
        } else {
            String userId = wechatFunsBean.getUsername();
            // The username is preferred as the lookup key, and the consumer number is used when
            // the username is empty.
            userId = TextUtils.isEmpty(userId) ? wechatFunsBean.getConsumer() : userId;
            addHttpHandler(LogicHttpImpl.create(getActivity()).qureyCustomerInfoByUsername(company.getCid(), userId, false, new IInterFace.ICustomerListener() {
                @Override
                public void getResult(List<CustomerBean> list) {
                    // The first matching customer starts the history chain. With no match and an
                    // openid, the basic query runs instead. With no match and no openid, the text
                    // stays empty.
                    if (list != null && list.size() > 0) {
                        customer = list.get(0);
                        loadReceiveRedBags(record, redBagText);
                    } else if (!TextUtils.isEmpty(wechatFunsBean.getOpenid())) {
                        loadBasicRedBag(record, redBagText);
                    }
                }
            }));
        }
    }

    /**
     * First link of the chain. It appends the newest received bag, if any, and then always calls
     * loadUsedRedBags, so an empty reply does not stop the chain.
     */
    private void loadReceiveRedBags(final StringBuffer record, final MarqueeControllableTextView redBagText) {
        if (customer == null) {
            return;
        }
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectRedBagsReceive(null, customer.getUsername(), customer.getSid(), null, null, null, null
            , "0", null, false, new IInterFace.ISelectRedBagsReceiveListener() {
                @Override
                public void getResult(List<RedBagsReceiveBean> list) {
                    if (list != null && list.size() > 0) {
                        // Sorted by rtime text, so the last element is the newest when every time
                        // has the same form.
                        Collections.sort(list, new ReceiveTimeComparator());
                        RedBagsReceiveBean redBagsReceiveBean = list.get(list.size() - 1);
                        // Empty money and amount become "0", and an empty sender becomes "XXX",
                        // written into the bean, so the sentence below never has a blank slot. An
                        // empty index becomes "1".
                        if (TextUtils.isEmpty(redBagsReceiveBean.getBasicBean().getMoney())) {
                            redBagsReceiveBean.getBasicBean().setMoney("0");
                        }
                        if (TextUtils.isEmpty(redBagsReceiveBean.getBasicBean().getAmount())) {
                            redBagsReceiveBean.getBasicBean().setAmount("0");
                        }
                        String time = "";
                        if (!TextUtils.isEmpty(redBagsReceiveBean.getBasicBean().getModifytime())) {
                            time = DateUtil.changeDateFormat(redBagsReceiveBean.getBasicBean().getModifytime(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss");
                        }
                        if (TextUtils.isEmpty(redBagsReceiveBean.getBasicBean().getSendpeople())) {
                            redBagsReceiveBean.getBasicBean().setSendpeople("XXX");
                        }
                        if (TextUtils.isEmpty(redBagsReceiveBean.getIndex())) {
                            redBagsReceiveBean.setIndex("1");
                        }
                        String isBooks = "";
                        // A named customer gets the name wording. Otherwise the username is
                        // written into customer as its name and the phone wording is used. Because
                        // customer is shared, later loaders in the chain then find a name and take
                        // the first branch with that username.
                        if (!TextUtils.isEmpty(customer.getName())) {
                            isBooks = ResourceUtil.getStringById(R.string.books_name_is, customer.getName());
                        } else {
                            customer.setName(customer.getUsername());
                            isBooks = ResourceUtil.getStringById(R.string.phone_number_is, customer.getName());
                        }
                        // Entry text: sender, modify time, then a send phrase wrapping the amount
                        // and the money formatted by NumberUtil, then a customer phrase with the
                        // name part, the receive time reformatted without milliseconds, and the
                        // index.
                        record.append(redBagsReceiveBean.getBasicBean().getSendpeople() + time
                            + ResourceUtil.getStringById(R.string.trun_send_redbag, ResourceUtil.getStringById(R.string.number_until, redBagsReceiveBean.getBasicBean().getAmount())
                            + ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(redBagsReceiveBean.getBasicBean().getMoney()))) + ResourceUtil.getStringById(R.string.customer_is_at_time, isBooks,
                            DateUtil.changeDateFormat(redBagsReceiveBean.getRtime(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss"), redBagsReceiveBean.getIndex()));
                        // Three spaces separate entries in the single line the marquee view shows.
                        record.append("   ");
                    }
                    loadUsedRedBags(record, redBagText);
                }
            }));
    }

    /**
     * Orders received bags by the text of their rtime; a null time becomes "null" through
     * String.valueOf instead of throwing.
     */
    class ReceiveTimeComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            return compareReceiveTime((RedBagsReceiveBean) obj1, (RedBagsReceiveBean) obj2);
        }

        public int compareReceiveTime(RedBagsReceiveBean obj1, RedBagsReceiveBean obj2) {
            return String.valueOf(obj1.getRtime()).compareTo(String.valueOf(obj2.getRtime()));
        }
    }

    /**
     * Second link of the chain. It appends the newest used bag, adding the unit price and item
     * name, and then always calls loadTasteRedBags.
     */
    private void loadUsedRedBags(final StringBuffer record, final MarqueeControllableTextView redBagText) {
        if (customer == null) {
            return;
        }
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectRedBagsUsed(null, customer.getUsername(), null, customer.getSid(), null, null, null
            , null, null, false, new IInterFace.ISelectRedBagsUsedListener() {
                @Override
                public void getResult(List<RedBagsUsedBean> list) {
                    if (list != null && list.size() > 0) {
                        Collections.sort(list, new UsedTimeComparator());
                        RedBagsUsedBean redBagsUsedBean = list.get(list.size() - 1);
                        if (TextUtils.isEmpty(redBagsUsedBean.getBasicBean().getMoney())) {
                            redBagsUsedBean.getBasicBean().setMoney("0");
                        }
                        if (TextUtils.isEmpty(redBagsUsedBean.getBasicBean().getAmount())) {
                            redBagsUsedBean.getBasicBean().setAmount("0");
                        }
                        String time = "";
                        if (!TextUtils.isEmpty(redBagsUsedBean.getBasicBean().getModifytime())) {
                            time = DateUtil.changeDateFormat(redBagsUsedBean.getBasicBean().getModifytime(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss");
                        } else {
                            redBagsUsedBean.getBasicBean().setModifytime("xxxx-xx-xx");
                        }
                        if (TextUtils.isEmpty(redBagsUsedBean.getBasicBean().getSendpeople())) {
                            redBagsUsedBean.getBasicBean().setSendpeople("XXX");
                        }
                        if (TextUtils.isEmpty(redBagsUsedBean.getUnitprice())) {
                            redBagsUsedBean.setUnitprice("0");
                        }
                        if (TextUtils.isEmpty(redBagsUsedBean.getName())) {
                            redBagsUsedBean.setName("xx");
                        }
                        if (TextUtils.isEmpty(redBagsUsedBean.getCname())) {
                            // An empty customer name on the used entry takes the consumer value
                            // instead.
                            redBagsUsedBean.setCname(redBagsUsedBean.getConsumer());
                        }
                        // The placeholder is set after sorting, so the sort still saw the empty
                        // time.
                        if (TextUtils.isEmpty(redBagsUsedBean.getModifytime())) {
                            redBagsUsedBean.setModifytime("xxxx-xx-xx");
                        }
                        String isBooks = "";
                        if (!TextUtils.isEmpty(customer.getName())) {
                            isBooks = ResourceUtil.getStringById(R.string.books_name_is, customer.getName());
                        } else {
                            customer.setName(customer.getUsername());
                            isBooks = ResourceUtil.getStringById(R.string.phone_number_is, customer.getName());
                        }
                        record.append(redBagsUsedBean.getBasicBean().getSendpeople() + time
                            + ResourceUtil.getStringById(R.string.trun_send_redbag, ResourceUtil.getStringById(R.string.number_until, redBagsUsedBean.getBasicBean().getAmount())
                            + ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(redBagsUsedBean.getBasicBean().getMoney()))) + ResourceUtil.getStringById(R.string.customer_shopping_is_at_time, isBooks,
                            DateUtil.changeDateFormat(redBagsUsedBean.getModifytime(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss"), ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(redBagsUsedBean.getUnitprice())), redBagsUsedBean.getName()));
                        record.append("   ");
                    }
                    loadTasteRedBags(record, redBagText);
                }
            }));
    }

    /**
     * Orders used bags by the text of their modifytime, with null compared as "null".
     */
    class UsedTimeComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            return compareUsedTime((RedBagsUsedBean) obj1, (RedBagsUsedBean) obj2);
        }

        public int compareUsedTime(RedBagsUsedBean obj1, RedBagsUsedBean obj2) {
            return String.valueOf(obj1.getModifytime()).compareTo(String.valueOf(obj2.getModifytime()));
        }
    }

    /**
     * Last link of the chain. It appends the newest taste entry and then writes the whole buffer
     * to the view, even when every reply was empty, which leaves the text blank.
     */
    private void loadTasteRedBags(final StringBuffer record, final MarqueeControllableTextView redBagText) {
        if (customer == null) {
            return;
        }
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectRedBagsTaste(customer.getUsername(), customer.getSid()
            , null, null, null, null, false, new IInterFace.ISelectRedBagsTasteListener() {
                @Override
                public void getResult(List<RedBagsTasteBean> list) {
                    if (list != null && list.size() > 0) {
                        Collections.sort(list, new TasteTimeComparator());
                        RedBagsTasteBean tasteBean = list.get(list.size() - 1);
                        if (TextUtils.isEmpty(tasteBean.getBasicBean().getMoney())) {
                            tasteBean.getBasicBean().setMoney("0");
                        }
                        if (TextUtils.isEmpty(tasteBean.getBasicBean().getAmount())) {
                            tasteBean.getBasicBean().setAmount("0");
                        }
                        String time = "";
                        if (!TextUtils.isEmpty(tasteBean.getBasicBean().getModifytime())) {
                            time = DateUtil.changeDateFormat(tasteBean.getBasicBean().getModifytime(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss");
                        }
                        if (TextUtils.isEmpty(tasteBean.getBasicBean().getSendpeople())) {
                            tasteBean.getBasicBean().setSendpeople("XXX");
                        }
                        if (TextUtils.isEmpty(tasteBean.getModifytime())) {
                            tasteBean.setModifytime("xxxx-xx-xx");
                        }
                        String isBooks = "";
                        if (!TextUtils.isEmpty(customer.getName())) {
                            isBooks = ResourceUtil.getStringById(R.string.books_name_is, customer.getName());
                        } else {
                            customer.setName(customer.getUsername());
                            isBooks = ResourceUtil.getStringById(R.string.phone_number_is, customer.getName());
                        }
                        record.append(tasteBean.getBasicBean().getSendpeople() + time
                            + ResourceUtil.getStringById(R.string.trun_send_redbag, ResourceUtil.getStringById(R.string.number_until, tasteBean.getBasicBean().getAmount())
                            + ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(tasteBean.getBasicBean().getMoney()))) + ResourceUtil.getStringById(R.string.customer_arrive_is_at_time, isBooks,
                            DateUtil.changeDateFormat(tasteBean.getModifytime(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss")));
                        record.append("   ");
                    }
                    // The only place the chained text reaches the view, so a failure earlier in
                    // the chain leaves the item's previous text on screen.
                    redBagText.setText(record.toString());
                }
            }));
    }

    /**
     * Orders taste entries by the text of their modifytime, with null compared as "null".
     */
    class TasteTimeComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            return compareTasteTime((RedBagsTasteBean) obj1, (RedBagsTasteBean) obj2);
        }

        public int compareTasteTime(RedBagsTasteBean obj1, RedBagsTasteBean obj2) {
            return String.valueOf(obj1.getModifytime()).compareTo(String.valueOf(obj2.getModifytime()));
        }
    }

    /**
     * Shows red bags tied to the openid when no customer is found. It writes its one sentence
     * straight to the view and leaves the shared buffer untouched.
     */
    private void loadBasicRedBag(final StringBuffer record, final MarqueeControllableTextView redBagText) {
        if (wechatFunsBean == null) {
            return;
        }
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectRedBagsBasic(null, wechatFunsBean.getCid(), null, wechatFunsBean.getSid(), null
            , wechatFunsBean.getOpenid(), null, null, null, false, new IInterFace.ISelectRedBagsBasicListener() {
                @Override
                public void getResult(List<RedBagsBasicBean> list) {
                    if (list != null && list.size() > 0) {
                        // Takes the last element as returned, without sorting, so "latest" here
                        // depends on the server's order.
                        RedBagsBasicBean redBagsBasicBean = list.get(list.size() - 1);
                        String time = "";
                        if (TextUtils.isEmpty(redBagsBasicBean.getMoney())) {
                            redBagsBasicBean.setMoney("0");
                        }
                        if (TextUtils.isEmpty(redBagsBasicBean.getAmount())) {
                            redBagsBasicBean.setAmount("0");
                        }
                        if (!TextUtils.isEmpty(redBagsBasicBean.getCreatetime())) {
                            time = DateUtil.changeDateFormat(redBagsBasicBean.getCreatetime(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss");
                        }
                        if (TextUtils.isEmpty(redBagsBasicBean.getSendpeople())) {
                            redBagsBasicBean.setSendpeople("XXX");
                        }
                        // Only time plus the amount-and-money phrase; there is no sender or
                        // customer part in this form.
                        redBagText.setText(time
                            + ResourceUtil.getStringById(R.string.trun_send_redbag, ResourceUtil.getStringById(R.string.number_until, redBagsBasicBean.getAmount())
                            + ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(redBagsBasicBean.getMoney()))));
                    }
                }
            }));
    }

    /**
     * Adds the adviser row. Its name resolves from the stored advisername, then the member cache,
     * then a remote member query. It is clickable only with the rights computed below.
     */
    private void bindAdviserRow() {
        View row_adviser = DetailItemFactory.addCustomerDetailItem(detailContainer);
        TextView adviser_name = (TextView) row_adviser.findViewById(R.id.name_item);
        adviserImgLayout = (LinearLayout) row_adviser.findViewById(R.id.item_img_layout);
        ImageView right_img = (ImageView) row_adviser.findViewById(R.id.item_right_img);
        // Hides this row's bottom divider; the beautician row above keeps its own.
        row_adviser.findViewById(com.zenralia.phone.R.id.bottom_line).setVisibility(View.GONE);
        adviser_name.setText(ResourceUtil.getStringById(R.string.advisor));
        adviserNameView = (TextView) row_adviser.findViewById(R.id.value_item2);
        ViewUtil.show(adviserNameView);
        row_adviser.setFocusable(false);
        AuthorityBean teamAuthorityBean = AuthorityManager.getInstance().getMyAuthorityBean(202);
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        // Parsed as (rid is "1" or "2") ? true : authority 202 exists, so those two rids always
        // pass and everyone else needs the authority bean.
        boolean hasAuthority = "1".equals(memberBean.getRid()) || "2".equals(memberBean.getRid()) ? true : teamAuthorityBean != null;
        if (hasAuthority) {
            row_adviser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String sid = null;
                    if (wechatFunsBean != null) {
                        sid = wechatFunsBean.getSid();
                    }
                    if (TextUtils.isEmpty(sid) && wechatFunsBean != null) {
                        sid = wechatFunsBean.getSid();
                    }
                    // Opens the member picker under code 1012 with the record's sid and list type
                    // "5"; onActivityResult saves the choice as adviser.
                    NavigateUtil.startSingleChoiceMemberListActivity(getActivity(), 1012, sid, "5");
                }
            });
        }
        adviserHintView = (TextView) row_adviser.findViewById(R.id.value_item);
        adviserHintView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        ViewUtil.hide(adviserHintView);
        if (wechatFunsBean != null) {
            // A stored advisername wins. Otherwise a cached member's non-empty name is shown. Only
            // a cache miss triggers the remote lookup, whose first result fills the name view
            // later.
            if (!TextUtils.isEmpty(wechatFunsBean.getAdvisername())) {
                adviserNameView.setText(wechatFunsBean.getAdvisername());
            } else if (!TextUtils.isEmpty(wechatFunsBean.getAdviser())) {
                MemberBean bean = MemberCache.getInstance().getMemberBean(wechatFunsBean.getAdviser());
                if (bean != null) {
                    if (!TextUtils.isEmpty(bean.getName())) {
                        adviserNameView.setText(bean.getName());
                    }
                } else {
                    addHttpHandler(LogicHttpImpl.create(getActivity()).QueryWorkGroupUserInfo(wechatFunsBean.getAdviser(), company.getCid(), false, new IInterFace.IQueryMemberBeanLisenter() {
                        @Override
                        public void getResult(List<MemberBean> list) {
                            if (list != null && list.size() > 0) {
                                MemberBean memberBean = list.get(0);
                                adviserNameView.setText(memberBean.getName());
                            }
                        }
                    }));
                }
            }
        }
        // After binding, the image layout and hint text stay hidden and the arrow stays shown,
        // whatever name was found.
        adviserImgLayout.setVisibility(View.GONE);
        adviserHintView.setVisibility(View.GONE);
        right_img.setVisibility(View.VISIBLE);
        adviserHintView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
    }

    /**
     * Adds the beautician row with the same name lookup order as the adviser row. It is clickable
     * for the adviser-row rights plus rid "5".
     */
    private void bindBeauticianRow() {
        View row_beautician = DetailItemFactory.addCustomerDetailItem(detailContainer);
        TextView phone_name = (TextView) row_beautician.findViewById(R.id.name_item);
        beauticianImgLayout = (LinearLayout) row_beautician.findViewById(R.id.item_img_layout);
        ImageView right_img = (ImageView) row_beautician.findViewById(R.id.item_right_img);
        beauticianNameView = (TextView) row_beautician.findViewById(R.id.value_item2);
        ViewUtil.show(beauticianNameView);
        phone_name.setText(ResourceUtil.getStringById(R.string.beautician));
        row_beautician.setFocusable(false);
        AuthorityBean teamAuthorityBean = AuthorityManager.getInstance().getMyAuthorityBean(202);
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        boolean hasAuthority = "1".equals(memberBean.getRid()) || "2".equals(memberBean.getRid()) ? true : teamAuthorityBean != null;
        if (hasAuthority) {
            row_beautician.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String sid = null;
                    if (wechatFunsBean != null) {
                        sid = wechatFunsBean.getSid();
                    }
                    if (TextUtils.isEmpty(sid) && wechatFunsBean != null) {
                        sid = wechatFunsBean.getSid();
                    }
                    // Opens the member picker under code 1111 with list type "4"; onActivityResult
                    // saves the choice as beautician.
                    NavigateUtil.startSingleChoiceMemberListActivity(getActivity(), 1111, sid, "4");
                }
            });
        } else if ("5".equals(memberBean.getRid())) {
            row_beautician.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String sid = null;
                    if (wechatFunsBean != null) {
                        sid = wechatFunsBean.getSid();
                    }
                    if (TextUtils.isEmpty(sid) && wechatFunsBean != null) {
                        sid = wechatFunsBean.getSid();
                    }
                    NavigateUtil.startSingleChoiceMemberListActivity(getActivity(), 1111, sid, "4");
                }
            });
        }
        beauticianValueView = (TextView) row_beautician.findViewById(R.id.value_item);
        beauticianValueView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        ViewUtil.hide(beauticianValueView);
        if (wechatFunsBean != null) {
            if (!TextUtils.isEmpty(wechatFunsBean.getBeautyname())) {
                beauticianNameView.setText(wechatFunsBean.getBeautyname());
            } else if (!TextUtils.isEmpty(wechatFunsBean.getBeautician())) {
                MemberBean bean = MemberCache.getInstance().getMemberBean(wechatFunsBean.getBeautician());
                if (bean != null) {
                    // Unlike the adviser row, a cached member's name is set even when empty.
                    beauticianNameView.setText(bean.getName());
                } else {
                    addHttpHandler(LogicHttpImpl.create(getActivity()).QueryWorkGroupUserInfo(wechatFunsBean.getBeautician(), company.getCid(), false, new IInterFace.IQueryMemberBeanLisenter() {
                        @Override
                        public void getResult(List<MemberBean> list) {
                            if (list != null && list.size() > 0) {
                                MemberBean memberBean = list.get(0);
                                beauticianNameView.setText(memberBean.getName());
                            }
                        }
                    }));
                }
            }
        }
        beauticianImgLayout.setVisibility(View.GONE);
        beauticianValueView.setVisibility(View.GONE);
        right_img.setVisibility(View.VISIBLE);
        beauticianValueView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
    }

    /**
     * Adds the phone row. An unlinked record shows a prompt that opens the manual-entry dialog. A
     * linked record shows the stored number with call and message buttons. The chat button shows
     * in both cases.
     */
    private void bindContactRow() {
        View row_phone = DetailItemFactory.addPhoneDetailItem(detailContainer);
        final TextView phone_name = (TextView) row_phone.findViewById(R.id.name_item);
        final ImageView right_img = (ImageView) row_phone.findViewById(R.id.item_right_img);
        ImageView call_btn = (ImageView) row_phone.findViewById(R.id.contact_phone_button);
        final ImageView hebing_btn = (ImageView) row_phone.findViewById(R.id.contact_hebing);
        final ImageView wechat_btn = (ImageView) row_phone.findViewById(R.id.contact_wechat);
        final ImageView msg_btn = (ImageView) row_phone.findViewById(R.id.contact_msg);
        // Same unlinked test as the bottom bar: member, username and consumer all empty.
        if (TextUtils.isEmpty(wechatFunsBean.getMember()) && TextUtils.isEmpty(wechatFunsBean.getUsername()) && TextUtils.isEmpty(wechatFunsBean.getConsumer())) {//用户没有合并
            phone_name.setText("可手动输入手机号");
            phone_name.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            ViewUtil.setTextViewSize(getContext(), phone_name, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);
            right_img.setVisibility(View.VISIBLE);
            ViewUtil.show(hebing_btn);
            phone_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showManualPhoneDialog();
                }
            });
        } else {//合并
            // Display priority is consumer, then member, then username; the last branch runs even
            // if username is empty.
            if (!TextUtils.isEmpty(wechatFunsBean.getConsumer())) {
                phone_name.setText(wechatFunsBean.getConsumer());
                ViewUtil.show(msg_btn);
            } else if (!TextUtils.isEmpty(wechatFunsBean.getMember())) {
                phone_name.setText(wechatFunsBean.getMember());
                ViewUtil.show(msg_btn);
            } else {
                phone_name.setText(wechatFunsBean.getUsername());
                ViewUtil.show(msg_btn);
            }
            // Long press opens the edit dialog with the shown text, and returning true stops the
            // tap handler from firing too.
            phone_name.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showPhoneDialog(phone_name.getText().toString());
                    return true;
                }
            });
            // Re-reads the bean on each tap, so a number saved from a dialog, which changes only
            // the bean, also refreshes the label before the call.
            phone_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String phone;
                    if (!TextUtils.isEmpty(wechatFunsBean.getConsumer())) {
                        phone_name.setText(wechatFunsBean.getConsumer());
                        phone = wechatFunsBean.getConsumer();
                    } else if (!TextUtils.isEmpty(wechatFunsBean.getMember())) {
                        phone_name.setText(wechatFunsBean.getMember());
                        phone = wechatFunsBean.getMember();
                    } else {
                        phone_name.setText(wechatFunsBean.getUsername());
                        phone = wechatFunsBean.getUsername();
                    }
                    NavigateUtil.callPhone(getActivity(), phone);
                }
            });
            right_img.setVisibility(View.VISIBLE);
            ViewUtil.show(call_btn);
        }
        ViewUtil.show(wechat_btn);
        // The merge button, the arrow and the whole row all open the same merge picker under code
        // 1212.
        hebing_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startSingleChoiceMemberToHebing(getActivity(), 1212, store.getSid());
            }
        });
        right_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startSingleChoiceMemberToHebing(getActivity(), 1212, store.getSid());
            }
        });
        wechat_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
                // Same three-case chat rule as the bottom bar button, but the chat opens under the
                // cid from InitMessageDatas rather than the argument company.
                if (!TextUtils.isEmpty(wechatFunsBean.getBeautician()) && memberBean.getUsername().equals(wechatFunsBean.getBeautician())
                    || TextUtils.isEmpty(wechatFunsBean.getBeautician()) && !TextUtils.isEmpty(wechatFunsBean.getAdviser())
                    && wechatFunsBean.getAdviser().equals(memberBean.getUsername())
                    || TextUtils.isEmpty(wechatFunsBean.getAdviser()) && TextUtils.isEmpty(wechatFunsBean.getBeautician())
                    && (memberBean.getRid().equals("1") || memberBean.getRid().equals("2"))) {
                    NavigateUtil.startChatting(getActivity(), wechatFunsBean.getOpenid(), wechatFunsBean.getName(), 0,
                        InitMessageDatas.getInstance().getCid(), true);
                } else {
                    String hint = "";
                    if (!TextUtils.isEmpty(wechatFunsBean.getBeautician()) && !TextUtils.isEmpty(wechatFunsBean.getAdviser())) {
                        String baseInfo = wechatFunsBean.getBeautician();
                        String adviser = wechatFunsBean.getAdviser();
                        MemberBean beautician = MemberCache.getInstance().getMemberBean(wechatFunsBean.getBeautician());
                        MemberBean member = MemberCache.getInstance().getMemberBean(wechatFunsBean.getAdviser());
                        hint = ResourceUtil.getStringById(R.string.send_wechatmsg_hint, member != null ? member.getName() : adviser, beautician != null ? beautician.getName() : baseInfo);
                    } else if (!TextUtils.isEmpty(wechatFunsBean.getAdviser())) {
                        String adviser = wechatFunsBean.getAdviser();
                        MemberBean member = MemberCache.getInstance().getMemberBean(wechatFunsBean.getAdviser());
                        hint = ResourceUtil.getStringById(R.string.send_wechatmsg_adviser_hint, member != null ? member.getName() : adviser);
                    } else if (!TextUtils.isEmpty(wechatFunsBean.getBeautician())) {
                        String baseInfo = wechatFunsBean.getBeautician();
                        MemberBean beautician = MemberCache.getInstance().getMemberBean(wechatFunsBean.getBeautician());
                        hint = ResourceUtil.getStringById(R.string.send_wechatmsg_beatu_hint, beautician != null ? beautician.getName() : baseInfo);
                    }
                    // Uses the fragment's own copy of the hint dialog, bound to getActivity().
                    showSendHintDialog(hint);
                }
            }
        });
        // Call button picks the number with the same priority as the label, refreshing the label
        // first.
        call_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone;
                if (!TextUtils.isEmpty(wechatFunsBean.getConsumer())) {
                    phone_name.setText(wechatFunsBean.getConsumer());
                    phone = wechatFunsBean.getConsumer();
                } else if (!TextUtils.isEmpty(wechatFunsBean.getMember())) {
                    phone_name.setText(wechatFunsBean.getMember());
                    phone = wechatFunsBean.getMember();
                } else {
                    phone_name.setText(wechatFunsBean.getUsername());
                    phone = wechatFunsBean.getUsername();
                }
                NavigateUtil.callPhone(getActivity(), phone);
            }
        });
        msg_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Message priority differs from the display priority: a member opens an in-app
                // chat named from the cache (empty on a miss). Otherwise the username, then the
                // consumer, gets an SMS. With all three empty, nothing happens.
                if (!TextUtils.isEmpty(wechatFunsBean.getMember())) {
                    final MemberBean memberBean = MemberCache.getInstance().getMemberBean(wechatFunsBean.getMember());
                    String name = "";
                    if (memberBean != null) {
                        name = memberBean.getName();
                    }
                    NavigateUtil.startChatting(getActivity(), wechatFunsBean.getMember(), name,
                        0, InitMessageDatas.getInstance().getCid(), false);
                } else if (!TextUtils.isEmpty(wechatFunsBean.getUsername())) {
                    NavigateUtil.sendSms(getActivity(), wechatFunsBean.getUsername());
                } else if (!TextUtils.isEmpty(wechatFunsBean.getConsumer())) {
                    NavigateUtil.sendSms(getActivity(), wechatFunsBean.getConsumer());
                }
            }
        });
        row_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startSingleChoiceMemberToHebing(getActivity(), 1212, store.getSid());
            }
        });
    }

    /**
     * Instance twin of showSendWechatHintDialog; getActivity() must be non-null when the button is
     * tapped.
     */
    private void showSendHintDialog(String hint) {
        final Dialog hintDialog;
        hintDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        hintDialog.setContentView(R.layout.wc_add_store_hint_dialog_layout);
        hintDialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView textView = (TextView) hintDialog.findViewById(com.zenralia.phone.R.id.hint_content);
        TextView iKnow = (TextView) hintDialog.findViewById(com.zenralia.phone.R.id.dialog_left);
        textView.setText(hint);
        iKnow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                hintDialog.dismiss();
            }
        });
        hintDialog.show();
    }



    @Override
    public boolean isReadyForPull() {
        // Ready to pull only when the root exists and is scrolled to its top; a scroll offset of 0
        // or less counts as the top.
        return rootLayout != null && rootLayout.getScrollY() <= 0;
    }

    /**
     * Left empty: a CustomerBean passed here changes nothing on this page.
     */
    @Override
    public void refreashView(CustomerBean bean) {
    }

    /**
     * Handles the three pickers opened from this page; any result other than RESULT_OK is ignored,
     * so cancelling changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1111) {
                // The beautician picker returns the chosen member under "memberbean"; a null
                // member or bean means nothing is saved.
                MemberBean info = (MemberBean) data.getSerializableExtra("memberbean");
                MemberBean member = PersonInfoManager.getInstance().getMemberBean();//本人
                if (info != null && wechatFunsBean != null) {
                    // The bean is changed before the request, then sent with updateWechatFuns; on
                    // success only the beautician row is redrawn, not the whole page.
                    wechatFunsBean.setBeautician(info.getUsername());
                    wechatFunsBean.setBeautyname(info.getName());
                    addHttpHandler(LogicHttpImpl.create(getActivity()).updateWechatFuns(wechatFunsBean, true, new IInterFace.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean isSuccessful) {
                            if (isSuccessful) {
                                // After success the beautician is non-empty, so the image layout
                                // is hidden. The name shows the display name or, failing that, the
                                // raw username.
                                if (TextUtils.isEmpty(wechatFunsBean.getBeautician())) {
                                    beauticianImgLayout.setVisibility(View.VISIBLE);
                                    beauticianValueView.setVisibility(View.GONE);
                                } else {
                                    beauticianImgLayout.setVisibility(View.GONE);
                                    beauticianValueView.setVisibility(View.GONE);
                                }
                                if (!TextUtils.isEmpty(wechatFunsBean.getBeautyname())) {
                                    beauticianNameView.setText(wechatFunsBean.getBeautyname());
                                } else {
                                    beauticianNameView.setText(wechatFunsBean.getBeautician());
                                }
                                getActivity();
                                EventBusBean bean = new EventBusBean(233);
                                // Event 233 tells other subscribers the record changed.
                                EventBus.getDefault().post(bean);
                            } else {
                                showToast(R.string.modify_failure, false);
                            }
                        }
                    }));
                }

            } else if (requestCode == 1012) {
                // The adviser picker result mirrors the beautician branch and updates the adviser
                // row on success.
                MemberBean info = (MemberBean) data.getSerializableExtra("memberbean");
                MemberBean member = PersonInfoManager.getInstance().getMemberBean();//本人
                if (info != null) {
                    wechatFunsBean.setAdviser(info.getUsername());
                    wechatFunsBean.setAdvisername(info.getName());
                    /*************** 网络请求 **********************/
                    LogicHttpImpl.create(getActivity()).updateWechatFuns(wechatFunsBean, true, new IInterFace.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean isSuccessful) {
                            if (isSuccessful) {
                                if (TextUtils.isEmpty(wechatFunsBean.getAdviser())) {
                                    adviserImgLayout.setVisibility(View.VISIBLE);
                                    adviserHintView.setVisibility(View.GONE);
                                } else {
                                    adviserImgLayout.setVisibility(View.GONE);
                                    adviserHintView.setVisibility(View.GONE);
                                }
                                if (!TextUtils.isEmpty(wechatFunsBean.getAdvisername())) {
                                    adviserNameView.setText(wechatFunsBean.getAdvisername());
                                } else {
                                    adviserNameView.setText(wechatFunsBean.getAdviser());
                                }
                                getActivity();
                                EventBusBean bean = new EventBusBean(233);
                                EventBus.getDefault().post(bean);
                            } else {
                                showToast(R.string.modify_failure, false);
                            }
                        }
                    });
                }

            } else if (requestCode == 1212) {//合并
                // A missing "type" extra counts as 0, which takes the member-merge path.
                int type = data.getIntExtra("type", 0);
                if (type == 0) {//会员
                    final MemberBean memberBean = (MemberBean) data.getSerializableExtra("memberbean");
                    if (memberBean != null) {//会员
                        String inputName = memberBean.getName();
                        if (TextUtils.isEmpty(inputName)) {
                            inputName = wechatFunsBean.getName();
                        }
                        // Before linking, searches the company for a record already tied to this
                        // member's username. Any hit shows a toast with that record's name and
                        // stops the merge.
                        addHttpHandler(LogicHttpImpl.create(getActivity()).selectWechatFuns(company.getCid(), null, null, memberBean.getUsername(), null, true, new IInterFace.IGetWechatFunsLisenter() {
                            @Override
                            public void getResult(List<WechatFunsBeans> list) {
                                if (list != null && list.size() > 0) {
                                    showToast("当前选择的联系人已与微信粉丝" + list.get(0).getName() + "合并", false);
                                } else {
                                    // Links the member to this record by cid, sid, username,
                                    // openid and rid. Success hides the merge icon and posts 230
                                    // and 233. Failure shows a toast.
                                    Callback.Cancelable insertWechatFunsAndMember =
                                        LogicHttpImpl.create(getActivity()).insertWechatFunsAndMember(memberBean.getCid(),
                                            wechatFunsBean.getSid(), memberBean.getUsername(), wechatFunsBean.getOpenid(),
                                            memberBean.getRid(), true, new IInterFace.IOkOrFailureLisenter() {
                                                @Override
                                                public void getResult(boolean isSuccessful) {
                                                    if (isSuccessful) {
                                                        showToast("合并成功", false);
                                                        ViewUtil.hide(mergeIcon);
                                                        EventBus.getDefault().post(new EventBusBean(230));
                                                        EventBus.getDefault().post(new EventBusBean(233));
                                                    } else {
                                                        showToast("合并失败", false);
                                                    }
                                                }
                                            });
                                    addHttpHandler(insertWechatFunsAndMember);
                                }
                            }
                        }));
                    }
                } else {
                    // For other types both extras are read. A member wins over a customer when
                    // both are present, and if neither is there, nothing happens.
                    final CustomerBean customerBean = (CustomerBean) data.getSerializableExtra("CustomerBean");
                    final MemberBean memberBean = (MemberBean) data.getSerializableExtra("memberbean");
                    if (memberBean != null) {//会员
                        String inputName = memberBean.getName();
                        // A member without a name takes the record's own name for the union
                        // request.
                        inputName = StringUtil.isEmpty(inputName) ? wechatFunsBean.getName() : inputName;
                        final String finalInputName = inputName;
                        // Here the username goes in the third slot of selectWechatFuns, not the
                        // fourth as in the type-0 search, and the member's own cid is used.
                        addHttpHandler(LogicHttpImpl.create(getActivity()).selectWechatFuns(memberBean.getCid(), null, memberBean.getUsername(), null, null, false, new IInterFace.IGetWechatFunsLisenter() {
                            @Override
                            public void getResult(List<WechatFunsBeans> list) {
                                if (list != null && list.size() > 0) {//有
                                    showToast("当前选择的联系人已与微信粉丝" + list.get(0).getName() + "合并", false);
                                } else {
                                    // Links under the member's cid and sid.
                                    Callback.Cancelable unionConsumerWx = LogicHttpImpl.create(getActivity()).unionConsumerWx(memberBean.getUsername(), memberBean.getCid(), memberBean.getSid(), finalInputName, wechatFunsBean.getOpenid(), true, new IInterFace.IOkOrFailureLisenter() {
                                        @Override
                                        public void getResult(boolean isSuccessful) {
                                            if (isSuccessful) {
                                                showToast("合并成功", false);
                                                ViewUtil.hide(mergeIcon);
                                                EventBus.getDefault().post(new EventBusBean(230));
                                                EventBus.getDefault().post(new EventBusBean(233));
                                            } else {
                                                showToast("合并失败", false);
                                            }
                                        }
                                    });
                                    addHttpHandler(unionConsumerWx);
                                }
                            }
                        }));
                    } else if (customerBean != null) {
                        String inputName = customerBean.getName();
                        inputName = StringUtil.isEmpty(inputName) ? wechatFunsBean.getName() : inputName;
                        final String finalInputName = inputName;
                        // Customer branch: the duplicate check and union use the argument company
                        // cid, and the union uses the record's sid rather than the customer's.
                        addHttpHandler(LogicHttpImpl.create(getActivity()).selectWechatFuns(company.getCid(), null, customerBean.getUsername(), null, null, false, new IInterFace.IGetWechatFunsLisenter() {
                            @Override
                            public void getResult(List<WechatFunsBeans> list) {
                                if (list != null && list.size() > 0) {//有
                                    showToast("当前选择的联系人已与微信粉丝" + list.get(0).getName() + "合并", false);
                                } else {
                                    Callback.Cancelable unionConsumerWx = LogicHttpImpl.create(getActivity()).unionConsumerWx(customerBean.getUsername(), company.getCid(), wechatFunsBean.getSid(), finalInputName, wechatFunsBean.getOpenid(), true, new IInterFace.IOkOrFailureLisenter() {
                                        @Override
                                        public void getResult(boolean isSuccessful) {
                                            if (isSuccessful) {
                                                showToast("合并成功", false);
                                                ViewUtil.hide(mergeIcon);
                                                EventBus.getDefault().post(new EventBusBean(230));
                                                EventBus.getDefault().post(new EventBusBean(233));
                                            } else {
                                                showToast("合并失败", false);
                                            }
                                        }
                                    });
                                    addHttpHandler(unionConsumerWx);
                                }
                            }
                        }));
                    }
                }

            }
        }
    }



    /**
     * Inflates the empty-record hint and appends it to the given container.
     */
    public View addNoRecordHintView(ViewGroup container) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.wc_no_record_hint_layout, null);
        container.addView(view);
        return view;
    }

    /**
     * Static helpers that inflate a row layout, append it to the container and return it, so
     * callers can find child views and adjust layout params.
     */
    public static class DetailItemFactory {
        public static View addMemoRecordItem(ViewGroup container) {
            // Inflating with a null parent drops the layout's root params; addView then gives the
            // row the container's default params, which a LinearLayout supplies as
            // LinearLayout.LayoutParams.
            ViewGroup view = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.wc_memo_record_item_layout, null);
            container.addView(view);
            return view;
        }

        public static View addMemoRecordItemWithMargin(ViewGroup container) {
            ViewGroup view = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.wc_memo_record_item_layout, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Explicit params with a 10-pixel top margin; bindRedBagRecord replaces these margins
            // right after.
            params.setMargins(0, 10, 0, 0);
            container.addView(view, params);
            return view;
        }

        public static View addCustomerDetailItem(ViewGroup container) {
            ViewGroup view = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.wc_cutomer_detail_item_layout, null);

            // Gives the row the list-item selector as its background so touches show feedback.
            view.setBackgroundDrawable(ResourceUtil.getDrawableById(R.drawable.wc_listview_item_selector));
            container.addView(view);
            return view;
        }

        public static View addPhoneDetailItem(ViewGroup container) {
            ViewGroup view = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.wc_wechatfuns_detail_phone_item_layout, null);
            view.setBackground(ResourceUtil.getDrawableById(R.drawable.wc_listview_item_selector));
            container.addView(view);
            return view;
        }
    }
    /**
     * Saves a recorded voice clip as a type "2" memo for this record. The length text goes in the
     * memo field, where the loaders read it back as the duration. Success posts event 500, so this
     * page refills its memo item.
     */
    protected void insertVoiceMemo(String url, String time) {
        ConsumerMemoBean memo = new ConsumerMemoBean();
        memo.setMemotype("2");
        memo.setConsumer(wechatFunsBean.getOpenid());
        // The timestamp uses the same "yyyy-MM-dd HH:mm:ss.SSS" form the memo sort relies on, so a
        // new memo sorts after older ones of that form.
        memo.setTime(DateUtil.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
        memo.setSid(wechatFunsBean.getSid());
        memo.setCid(wechatFunsBean.getCid());
        memo.setMemourl(url);
        memo.setMemo(time);
        // The memo is built first, but nothing is sent once the fragment has no activity, since
        // the request factory and toasts need one.
        if (getActivity() == null) {
            return;
        }
        addHttpHandler(LogicHttpImpl.create(getActivity()).insertConsumerMemo(memo, false, new IInterFace.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean isSuccessful) {
                if (isSuccessful) {
                    EventBus.getDefault().post(new EventBusBean(500));
                    Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.add_success), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.add_failure), Toast.LENGTH_LONG).show();
                }

            }
        }));
    }
    /**
     * Permission callback: only code 6 is handled, and it resumes the call flow inside
     * NavigateUtil.
     */
    @Override
    public void onSuccess(int requestCodeWithAction) {
        if (requestCodeWithAction == 6) {
            NavigateUtil.requestCallPermissionSuccuss();
        }
    }
    /**
     * Raw Comparator over ConsumerMemoBean; it casts each argument, so the list must hold only
     * memos.
     */
    class MemoTimeComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            return compareMemoTime((ConsumerMemoBean) obj1, (ConsumerMemoBean) obj2);
        }

        public int compareMemoTime(ConsumerMemoBean obj1, ConsumerMemoBean obj2) {
            // Compares time strings as text, with a null time becoming "null"; for equal-length
            // timestamps text order is time order.
            return String.valueOf(obj1.getTime()).compareTo(String.valueOf(obj2.getTime()));
        }
    }
}
