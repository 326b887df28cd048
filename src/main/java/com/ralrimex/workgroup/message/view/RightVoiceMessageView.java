/*
 * Renders an outgoing voice message on the right of a chat list row. The constructor inflates the
 * voice row layout into this view and caches its children, and bind fills them for one MessageBean
 * each time the row is reused. bind stores the bean and passes it to the parent class. It then
 * sets the date tag, time, send state, duration, menu icon and click handlers, and last the bubble
 * background. bindText is empty, so no nickname or text is set. The send state chooses among a
 * progress bar, a resend button and a delivery label, each inflated from a ViewStub on first need.
 */
package com.ralrimex.workgroup.message.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenralia.phone.R;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.TimeFormatUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MessageVoiceSeekBar;
import com.ralrimex.workgroup.utils.NavigateUtil;

public class RightVoiceMessageView extends ChatCommonMessage {

    /**********************成员右边的语音消息基础界面元素**************************/
    //显示右边头像的view
    private ImageView photoView;
    //语音条
    private MessageVoiceSeekBar voiceBar;
    //聊天内容的外边界layout，主要用来设置不同背景时使用的
    private LinearLayout contentLayout;
    //聊天时间
    private TextView timeView;
    //语音条语音持续时间
    private TextView durationView;
    //重发按钮
    private ImageView resendView;
    //消息已读未读标志
    private TextView statusView;
    //消息发送进度
    private ProgressBar progressView;
    //菜单按钮
    private ImageView menuView;

    public CheckBoxEx checkBox;

    /**
     * Construction context, used for inflation and to open member details from the avatar.
     */
    private Context context16;

    public RightVoiceMessageView(Context context) {
        super(context);
        this.context16 = context;

        LayoutInflater.from(context16)
                .inflate(R.layout.wc_ku_chat_item_voice_right, this);
        // Must follow the inflate call so its lookups find the inflated children.
        initViews();
    }

    /**
     * 初始化界面各个元素
     */
    private void initViews() {
        voiceBar = (MessageVoiceSeekBar) findViewById(R.id.voice_right_data_view);
        photoView = (ImageView) findViewById(R.id.voice_right_peoplePhoto);
        contentLayout = (LinearLayout) findViewById(R.id.voice_right_data_layout);
        timeView = (TextView) findViewById(R.id.voice_right_smsTime);
        menuView = (ImageView) findViewById(R.id.voice_right_menu);
        durationView = (TextView) findViewById(R.id.voice_right_time);
    }

    /**
     * Latest bound bean; refreshTime, refreshSendState and refreshDuration read it, so bind sets
     * it first, and refreshDuration throws NullPointerException if called before any bind.
     */
    private MessageBean message;

    /**
     * 具体化各个界面元素
     *
     * @param messageBean
     * @param keyword
     * @param position
     */
    public void bind(MessageBean messageBean, String keyword, boolean position) {
        message = messageBean;
        bindMessage(messageBean, context16);
        bindText(messageBean, keyword, position);
        bindViews(messageBean);
        applyBubbleStyle();
    }

    public MessageVoiceSeekBar getVoiceBar() {
        return voiceBar;
    }

    public ImageView getPhoto() {
        return photoView;
    }

    public CheckBoxEx getCheckBoxEx() {
        return checkBox;
    }

    /**
     * Shows the voice length in seconds as formatted by TimeFormatUtil; a length of 0 shows 1"
     * instead.
     */
    public void refreshDuration() {
        if (message.getVoiceTime() != 0)
            durationView.setText(TimeFormatUtil.getInstance().getTimeBySeconds(message.getVoiceTime()));
        else
            durationView.setText("1\"");
    }

    /**
     * Sets only the right bubble background; a voice row has no text colour to set.
     */
    public void applyBubbleStyle() {
        contentLayout
                .setBackgroundResource(R.drawable.wc_ku_people_sms_body_right_xxtx_bg);

    }

    /**
     * 日期tag
     */
    private TextView dateTagView;
    private ViewStub dateTagStub;

    /**
     * refreshSendState precedes the resend listener below, so a resend button inflated in this
     * bind is wired in the same call. The listeners are replaced on each bind and capture the
     * given bean.
     */
    private void bindViews(final MessageBean messageBean) {

        //设置日期tag
        setDate(messageBean);
        //设置底部menu按钮的样式
        applyMenuStyle();
        //刷新时间
        refreshTime();
        //刷新状态
        refreshSendState();
        //刷新语音持续时间显示
        refreshDuration();

        photoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the username field to open member details.
                NavigateUtil.startMemberDetailActivity(context16, messageBean.getUsername());
            }
        });

        //点击菜单按钮显示菜单
        menuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showMenu();
            }
        });

        //重发按钮设置监听器
        if (resendView != null) {
            resendView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    resendMessage();
                }
            });
        }
    }

    /**
     * 更新消息发送状态
     */
    private void refreshSendState() {
        //根据当前的状态隐藏或显示相应的item
        if (message.getState() == 3) {
            //显示发送进度，默认隐藏
            if (progressView == null) {
                // State 3 inflates the progress bar once and shows it, hiding resend and status.
                ViewStub stub = (ViewStub) findViewById(R.id.voice_right_viewstub_sendprogressbar);
                View inflate = stub.inflate();
                progressView = (ProgressBar) inflate.findViewById(R.id.chat_item_send_progressbar);
            }
            if (resendView != null)
                ViewUtil.hide(resendView);

            ViewUtil.show(progressView);

            if (statusView != null)
                ViewUtil.hide(statusView);

        } else if (message.getState() == 2) {
            // State 2 inflates the resend button once and shows it, hiding progress and status.
            if (resendView == null) {
                ViewStub stub = (ViewStub) findViewById(R.id.voice_right_viewstub_sendagain);
                View inflate = stub.inflate();
                resendView = (ImageView) inflate.findViewById(R.id.chat_item_sendagain);
            }
            ViewUtil.show(resendView);
            if (progressView != null)
                ViewUtil.hide(progressView);

            if (statusView != null)
                ViewUtil.hide(statusView);

        } else {
            // Any other state shows the read label only for chat type 0, a message type other than
            // 6 and isCangKu false, and hides it otherwise. Resend and progress are hidden
            // afterwards in every case of this branch.
            if (message.getChatType() == 0 && message.getType() != 6 && !isCangKu) {
                //这里显示时需要先去加载
                if (statusView == null) {
                    ViewStub stub = (ViewStub) findViewById(R.id.voice_right_viewstub_sendstate);
                    View rinflate = stub.inflate();
                    statusView = (TextView) rinflate.findViewById(R.id.chat_item_sendstate);
                }

                String status = "";
                // Example: unRead 1 shows 送达 on the unread background; unRead 0 or any other value
                // shows 已读 on the read background.
                if (message.getUnRead() == 1) {
                    status = "送达";
                    statusView.setBackgroundResource(R.drawable.wc_ku_unread_background);
                } else {
                    status = "已读";
                    statusView.setBackgroundResource(R.drawable.wc_ku_read_background);
                }
                statusView.setText(status);
                ViewUtil.show(statusView);
            } else {
                if (statusView != null)
                    ViewUtil.hide(statusView);
            }

            if (resendView != null)
                ViewUtil.hide(resendView);

            if (progressView != null)
                ViewUtil.hide(progressView);
        }
    }

    /**
     * 设置时间tag
     *
     * @param messageBean
     */
    private void setDate(MessageBean messageBean) {
        // Inflated on the first bind even when there is no date tag, then kept.
        if (dateTagView == null) {
            dateTagStub = ((ViewStub) findViewById(R.id.voice_right_viewstub_todaytag));
            View inflatedDateTag = dateTagStub.inflate();
            dateTagView = (TextView) inflatedDateTag.findViewById(R.id.chat_item_todyTag);
        }

        // Only null hides the tag; an empty string shows it blank. After inflation the stub
        // forwards setVisibility to the inflated view.
        if (messageBean.getDateTag() != null) {
            dateTagStub.setVisibility(VISIBLE);
            dateTagView.setText(messageBean.getDateTag());
        } else if (dateTagStub != null) {
            dateTagStub.setVisibility(GONE);
        }
    }

    private void refreshTime() {
        // Concatenation turns the value of getTime into text, unformatted.
        timeView.setText("" + message.getTime());
    }

    /**
     * 设置menu按钮样式
     */
    private void applyMenuStyle() {
        timeView.setTextColor(colorGray);
        menuView.setImageDrawable(ResourceUtil.getDrawableById(com.ralrimex.wq.message.R.drawable.wc_people_sms_menu));
    }

    /**
     * Outgoing voice rows bind neither text nor nickname, so this body is empty while bind still
     * calls it in sequence.
     */
    private void bindText(MessageBean messageBean, String keyword,
                          boolean position) {

    }
}
