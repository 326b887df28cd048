/*
 * Shows an advertorial's title, reward and penalty rules and one share button per allowed channel,
 * and gates sharing by time. setData reads the bean, fills the texts from its set entries,
 * computes once whether release is allowed yet, and wires the click listeners. A share click
 * either opens hintDialog with the remaining time or goes through updataAdvertorialExecuteBean,
 * which reports the execution to the server and then calls setShare for the chosen channel. The
 * click handlers share the fields filled in setData, so setData must run before any button is
 * tapped.
 */
package com.ralrimex.workgroup.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.share.ShareResultLisenter;
import com.ralrimex.workgroup.baselibrary.beans.WebViewBean;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.beans.AdvertorialExecuteBean;
import com.ralrimex.workgroup.beans.AdvertorialSetBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.ShareUtils;
import com.ralrimex.wq.message.R;

import java.util.Date;
import java.util.List;

/**
 * desc: 推广信息界面
 */
public class AdvertorailMessageView extends LinearLayout {
    private TextView mTitleView;
    private TextView mContentView;
    private TextView mLeftButton;
    private TextView mRightButton;
    private TextView mMiddleButton;
    private TextView mThirdButton;
    //获取发布时间
    private static final String HINT_RELEASE_TIME = "0001";
    //正常执行后结果
    private static final String EXECUTE_AWARD_SET_ID = "0002";
    //拖延执行后结果
    private static final String DELAY_EXECUTE_PUNISH_SET_ID = "0003";
    //不执行后结果
    private static final String NOT_EXECUTE_PUNISH_SET_ID = "0004";
    //允许拖延时间
    private static final String ALLOW_DELAY_RELEASE_TIME = "0005";
    private static final String SHARE_ID = "softtalk";
    private String mCid;
    private String mSid;
    /**
     * Minutes-before threshold read from set entry "0001"; it stays "0" when that entry is missing
     * or empty, so release is then only allowed when the minute difference is zero or below.
     */
    private String mBeforeTime = "0";
    private String mAfterTime = "0";
    private TextView mAwardView;
    private SingleCheckView mCheckView1;
    private SingleCheckView mCheckView2;
    private SingleCheckView mCheckView3;
    private SingleCheckView mCheckView4;
    private TextView mNoExecuteResultView;
    private TextView mNoExecuteView;
    private TextView mDelayExecuteResultView;
    private TextView mDelayExecuteView;
    private Context mContext;
    private View mFirstLineView;
    private View mSendcondLineView;
    private View mThirdLineView;
    /**
     * Fixed once in setData from the clock at that moment; the share buttons read it on click and
     * do not recompute it.
     */
    private boolean isCanReplease;

    public AdvertorailMessageView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public AdvertorailMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public AdvertorailMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }


    /**
     * The layout is inflated with this view as root, so its children are attached here and found
     * by id from the returned view. Ids come from two R classes, so each lookup must use the
     * package whose layout defines that id.
     */
    private void initView() {
        View view = LayoutInflater.from(mContext).cloneInContext(mContext).inflate(R.layout.wc_advertorial_message_view_layout, this);
        mNoExecuteResultView = (TextView) view.findViewById(R.id.no_execute_punish_result);
        mNoExecuteView = (TextView) view.findViewById(R.id.not_execute);
        mDelayExecuteResultView = (TextView) view.findViewById(R.id.delay_execute_punish_result);
        mDelayExecuteView = (TextView) view.findViewById(R.id.delay_execute);
        mAwardView = (TextView) view.findViewById(R.id.execute_award);
        mCheckView4 = (SingleCheckView) view.findViewById(R.id.chanles4);
        mCheckView3 = (SingleCheckView) view.findViewById(R.id.chanles3);
        mCheckView2 = (SingleCheckView) view.findViewById(R.id.chanles2);
        mCheckView1 = (SingleCheckView) view.findViewById(R.id.chanles1);
        mContentView = (TextView) view.findViewById(com.zenralia.phone.R.id.content);
        mTitleView = (TextView) view.findViewById(com.zenralia.phone.R.id.title);
        mLeftButton = (TextView) view.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        mMiddleButton = (TextView) view.findViewById(R.id.bottom_middle_btn);
        mRightButton = (TextView) view.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
        mThirdButton = (TextView) view.findViewById(R.id.bottom_third_btn);
        mFirstLineView = view.findViewById(com.zenralia.phone.R.id.first_line);
        mSendcondLineView = view.findViewById(com.zenralia.phone.R.id.sencond_line);
        mThirdLineView = view.findViewById(R.id.third_line);
    }

    /**
     * The bean is captured by the click listeners and later mutated by them, so it must stay the
     * same object for as long as this view is shown.
     */
    public void setData(final AdvertorialExecuteBean bean) {
        mCid = bean.getCid();
        mSid = bean.getSid();
        bean.getTitle();
        final String url = bean.getPage();
        mTitleView.setText(ResourceUtil.getStringById(R.string.advertorail_message_hint));
        mLeftButton.setText(ResourceUtil.getStringById(R.string.preview));
        mMiddleButton.setText(ResourceUtil.getStringById(R.string.send_pengyouquan));
        mThirdButton.setText(ResourceUtil.getStringById(R.string.send_weixin));
        mRightButton.setText(ResourceUtil.getStringById(R.string.release_new_soft_qzone));
        // With an empty title the content text keeps whatever the layout gave it, but a tap on it
        // still opens the preview.
        if (!TextUtils.isEmpty(bean.getTitle())) {
            mContentView.setText(ResourceUtil.getStringById(R.string.book_name, bean.getTitle()));
        }
        // Channels are matched with contains, so a softtype such as "PYQ,WX" shows both of those
        // buttons and hides the third. An empty softtype skips every show and hide here and leaves
        // the layout defaults.
        if (!TextUtils.isEmpty(bean.getSofttype())) {
            if (bean.getSofttype().contains("PYQ")) {
                ViewUtil.show(mMiddleButton);
                ViewUtil.show(mFirstLineView);
                ViewUtil.show(mCheckView1);
                mCheckView1.getTitleTextView().setText(ResourceUtil.getStringById(R.string.send_pengyouquan));
                mCheckView1.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                ViewUtil.setTextViewSize(mContext, mCheckView1.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);
                // Each shown check row is forced checked and made unclickable, so it only marks
                // which channels the advertorial allows.
                mCheckView1.getCheckBoxEx().setChecked(true);
                mCheckView1.setClickable(false);
            } else {
                ViewUtil.hide(mMiddleButton);
                ViewUtil.hide(mFirstLineView);
                ViewUtil.hide(mCheckView1);
            }
            if (bean.getSofttype().contains("WX")) {
                ViewUtil.show(mSendcondLineView);
                ViewUtil.show(mThirdButton);
                ViewUtil.show(mCheckView2);
                mCheckView2.getTitleTextView().setText(ResourceUtil.getStringById(R.string.send_weixin));
                mCheckView2.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                ViewUtil.setTextViewSize(mContext, mCheckView2.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);
                mCheckView2.getCheckBoxEx().setChecked(true);
                mCheckView2.setClickable(false);
            } else {
                ViewUtil.hide(mThirdButton);
                ViewUtil.hide(mSendcondLineView);
                ViewUtil.hide(mCheckView2);
            }
            if (bean.getSofttype().contains("QQ")) {
                ViewUtil.show(mRightButton);
                ViewUtil.show(mThirdLineView);
                ViewUtil.show(mCheckView3);
                mCheckView3.getTitleTextView().setText(ResourceUtil.getStringById(R.string.release_new_soft_qzone));
                mCheckView3.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                ViewUtil.setTextViewSize(mContext, mCheckView3.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);
                mCheckView3.getCheckBoxEx().setChecked(true);
                mCheckView3.setClickable(false);
            } else {
                ViewUtil.hide(mRightButton);
                ViewUtil.hide(mThirdLineView);
                ViewUtil.hide(mCheckView3);
            }
        }
        // The fourth check row is hidden on every call, whatever the softtype holds.
        ViewUtil.hide(mCheckView4);
        List<AdvertorialSetBean> advertorialSetBeans = bean.getAdvertorialSetBeans();
        if (advertorialSetBeans != null && advertorialSetBeans.size() > 0) {
            // Entries are matched by set id in list order; when an id appears twice, the later
            // entry's non-empty values overwrite the earlier ones.
            for (AdvertorialSetBean setBean : advertorialSetBeans) {
                if ((HINT_RELEASE_TIME.equals(setBean.getSetid()))
                        && !TextUtils.isEmpty(setBean.getValue1())) {
                    //提示时间
                    mBeforeTime = setBean.getValue1();
                }
                if ((EXECUTE_AWARD_SET_ID.equals(setBean.getSetid()))
                        && !TextUtils.isEmpty(setBean.getValue1())) {
                    //正常执行后给与红包
                    mAwardView.setText(ResourceUtil.getStringById(R.string.RMB_a_count_until, setBean.getValue1()));
                }
                // For the delay and not-execute entries, value2 is the day count and value1 the
                // money amount, and each is applied only when non-empty, so either text can be set
                // without the other.
                if ((DELAY_EXECUTE_PUNISH_SET_ID.equals(setBean.getSetid()))) {
                    //拖延执行延期时间
                    if (!TextUtils.isEmpty(setBean.getValue2())) {
                        mDelayExecuteView.setText(ResourceUtil.getStringById(R.string.point_delay_in_punish, ResourceUtil.getStringById(R.string.day_unit, setBean.getValue2())));
                    }
                    //拖延执行后惩罚红包
                    if (!TextUtils.isEmpty(setBean.getValue1())) {
                        mDelayExecuteResultView.setText(ResourceUtil.getStringById(R.string.punish_money, ResourceUtil.getStringById(R.string.RMB_a_count_until, setBean.getValue1())));
                    }
                }
                if ((NOT_EXECUTE_PUNISH_SET_ID.equals(setBean.getSetid()))) {
                    //不执行惩罚延期时间
                    if (!TextUtils.isEmpty(setBean.getValue2())) {
                        mNoExecuteView.setText(ResourceUtil.getStringById(R.string.point_delay_not_punish, ResourceUtil.getStringById(R.string.day_unit, setBean.getValue2())));
                    }
                    //不执行惩罚红包
                    if (!TextUtils.isEmpty(setBean.getValue1())) {
                        mNoExecuteResultView.setText(ResourceUtil.getStringById(R.string.punish_money, ResourceUtil.getStringById(R.string.RMB_a_count_until, setBean.getValue1())));
                    }
                }
                if ((ALLOW_DELAY_RELEASE_TIME.equals(setBean.getSetid()))
                        && !TextUtils.isEmpty(setBean.getValue1())) {
                    //允许拖延时间
                    mAfterTime = setBean.getValue1();
                }
            }
        }
        // Both DateUtil calls format the current time to minute precision and compare it with the
        // bean's activity time; the minute difference is kept as a string for the later integer
        // comparison and for the dialog.
        boolean towTimePoorNumFromTwoDate = DateUtil.getTowTimePoorNumFromTwoDate(DateUtil.getString(new Date(), "yyyy-MM-dd HH:mm"), bean.getActivitime());
        final String poorMinute = DateUtil.getminuteNumFromTwoDate(DateUtil.getString(new Date(), "yyyy-MM-dd HH:mm"), bean.getActivitime());
        // When the first check is true, release is allowed only if the minute difference is at
        // most mBeforeTime. For example, 30 against a threshold of 60 allows it, and 90 against 60
        // shows the hint. When the check is false, release is allowed without looking at the
        // minutes.
        if (towTimePoorNumFromTwoDate) {
            // Both strings are parsed with Integer.valueOf, so each must hold a plain decimal
            // integer.
            if (Integer.valueOf(poorMinute) <= Integer.valueOf(mBeforeTime)) {
                //可发布
                isCanReplease = true;
            } else {
                //提示
                isCanReplease = false;
            }
        } else {
            isCanReplease = true;
        }
        mLeftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewBean bean = new WebViewBean();
                bean.setUrl(url);
                bean.setTopBarString(ResourceUtil.getStringById(R.string.preview));
                // The context is cast to Activity here, so this view must be created with an
                // Activity context for the preview to open.
                NavigateUtil.startWebViewForHtml((Activity) mContext, bean);
            }
        });
        mContentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewBean bean = new WebViewBean();
                bean.setUrl(url);
                bean.setTopBarString(ResourceUtil.getStringById(R.string.preview));
                NavigateUtil.startWebViewForHtml((Activity) mContext, bean);
            }
        });
        mMiddleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting softtype to a single channel before the update makes the server record
                // name only the tapped channel, replacing the combined value shown by setData. The
                // index passed (0, 1 or 2) is what setShare uses to pick the share target.
                if (isCanReplease) {
                    bean.setSofttype("PYQ");
                    updataAdvertorialExecuteBean(bean, 0);
                } else {
                    //显示提示
                    hintDialog(poorMinute, bean.getActivitime());
                }
            }
        });
        mThirdButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanReplease) {
                    bean.setSofttype("WX");
                    updataAdvertorialExecuteBean(bean, 1);
                } else {
                    //显示提示
                    hintDialog(poorMinute, bean.getActivitime());
                }
            }
        });
        mRightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanReplease) {
                    bean.setSofttype("QQ");
                    updataAdvertorialExecuteBean(bean, 2);
                } else {
                    //显示提示
                    hintDialog(poorMinute, bean.getActivitime());
                }
            }
        });
    }

    /**
     * The minute string is split into hours and remaining minutes for the message. For example,
     * 135 gives 2 hours 15 minutes, and 45 gives 0 hours 45 minutes because hour stays 0 below 60.
     */
    private void hintDialog(String minute, String activitiTmeStr) {
        //显示提示
        final Dialog dialog = new Dialog(mContext, R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_dialog_item_layout);
        // Hiding the divider and the right button leaves a single dismiss button under the title,
        // and the window is pinned to the bottom of the screen.
        dialog.findViewById(com.zenralia.phone.R.id.line).setVisibility(View.GONE);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.findViewById(R.id.grn_dialog_right).setVisibility(GONE);
        TextView leftView = (TextView) dialog.findViewById(R.id.grn_dialog_left);
        TextView titltView = (TextView)dialog.findViewById(R.id.dialog_title);
        int hour=0;
        int mintue=Integer.valueOf(minute);
        if(mintue>=60){
            hour= mintue/60;
            mintue=mintue%60;
        }
        titltView.setText(ResourceUtil.getStringById(R.string.no_arrive_time_send_ads_hint,activitiTmeStr, ""+hour+"时"+String.valueOf(mintue)+"分"));
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The share starts only from the success branch of the update callback. A failed update shows
     * the share-failure toast and never opens the share target.
     */
    private void updataAdvertorialExecuteBean(final AdvertorialExecuteBean bean, final int type) {
        //先提交执行记录，成功后才分享
        LogicHttpImpl.create(mContext).updateAdvertorialExecute(bean, false, new IInterFace.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean ok) {
                if (ok) {
                    // The content's "<br>" tags become newlines so the share text keeps its line
                    // breaks, and the bean's page URL is the shared link.
                    setShare(bean.getTitle(), bean.getContent().replaceAll("<br>", "\n"), bean.getPage(), type);
                } else {
                    Toast.makeText(mContext, ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Type 0 shares to the timeline target, 1 to the chat target and 2 to the QZone target, all
     * with the same share id. Any other type does nothing. Each callback toasts success or failure
     * from its boolean.
     */
    private void setShare(String title, String content, String url, int type) {
        if (type == 0) {
            ShareUtils.getInstance().shareRedBagWechatTimeline((Activity) mContext, title, content, url, SHARE_ID, new ShareResultLisenter() {
                @Override
                public void getResult(boolean isHint) {
                    if (isHint) {
                        Toast.makeText(mContext, ResourceUtil.getStringById(R.string.share_success), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else if (type == 1) {
            ShareUtils.getInstance().shareRedBagWechat((Activity) mContext, title, content, url, SHARE_ID, new ShareResultLisenter() {
                @Override
                public void getResult(boolean isHint) {
                    if (isHint) {
                        Toast.makeText(mContext, ResourceUtil.getStringById(R.string.share_success), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else if (type == 2) {
            ShareUtils.getInstance().shareRedBagQZone((Activity) mContext, title, content, url, SHARE_ID, new ShareResultLisenter() {
                @Override
                public void getResult(boolean isHint) {
                    if (isHint) {
                        Toast.makeText(mContext, ResourceUtil.getStringById(R.string.share_success), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
