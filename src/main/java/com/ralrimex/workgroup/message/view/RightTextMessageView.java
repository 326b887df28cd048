/*
 * Renders an outgoing text message on the right of a chat list row. The constructor inflates the
 * row layout into this view and caches its children, and bind fills them for one MessageBean each
 * time the row is reused. After handing the bean to the parent class, bind sets the text, then the
 * date tag, time, menu icon, send state and click handlers, and last the text colour and bubble
 * background. The send state decides which of three optional views is visible: progress bar,
 * resend button or delivery label. Each sits in a ViewStub that is inflated the first time it is
 * needed and only shown or hidden after that.
 */
package com.ralrimex.workgroup.message.view;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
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
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.EmotionTextView;
import com.ralrimex.workgroup.utils.NavigateUtil;

/**
 * 成员右边的文本消息
 */
public class RightTextMessageView extends ChatCommonMessage {

    /**********************右边的文本消息基础界面元素**************************/
    //聊天内容view
    private EmotionTextView contentView;
    //显示右边头像的view
    private ImageView photoView;
    //聊天内容的外边界layout，主要用来设置不同背景时使用的
    private LinearLayout contentLayout;
    //聊天时间
    private TextView timeView;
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
    private Context context14;

    public RightTextMessageView(Context context) {
        super(context);
        this.context14 = context;
        //设置填充layout
        LayoutInflater.from(context14)
                .inflate(R.layout.wc_ku_chat_item_text_right, this);
        // Must follow the inflate call so the children it looks up exist.
        initViews();
    }

    /**
     * 初始化界面各个元素
     */
    private void initViews() {
        contentView = (EmotionTextView) findViewById(R.id.text_right_data_view);
        photoView = (ImageView) findViewById(R.id.text_right_peoplePhoto);
        contentLayout = (LinearLayout) findViewById(R.id.text_right_data_layout);
        timeView = (TextView) findViewById(R.id.text_right_smsTime);
        menuView = (ImageView) findViewById(R.id.text_right_menu);

        //显示app链接
        contentView.setShowAppLink(true);
    }

    /**
     * Latest bound bean; refreshTime and refreshSendState read it, so bind assigns it first.
     */
    private MessageBean message;

    /**
     * 对界面进行赋值具体化
     *
     * @param messageBean
     * @param keyword
     * @param position
     */
    public void bind(MessageBean messageBean, String keyword, boolean position) {
        this.message = messageBean;
        bindMessage(messageBean, context14);
        bindText(messageBean, keyword, position);
        bindViews(messageBean);
        applyBubbleStyle();
    }

    public ImageView getPhoto() {
        return photoView;
    }

    public CheckBoxEx getCheckBoxEx() {
        return checkBox;
    }

    /**
     * 应用样式
     */
    public void applyBubbleStyle() {
        //设置文本颜色和聊天内容背景颜色
        contentView.setTextColor(colorOrangeRed);
        contentLayout
                .setBackgroundResource(R.drawable.wc_ku_people_sms_body_right_xxtx_bg);
    }

    /**
     * 日期tag
     */
    private TextView dateTagView;
    private ViewStub dateTagStub;

    /**
     * refreshSendState runs before the resend listener is attached. A message that first reaches
     * state 2 on this bind therefore gets its newly inflated resend button wired in the same call;
     * in the reverse order the button would lack a click handler until the next bind.
     */
    private void bindViews(final MessageBean messageBean) {

        //设置日期tag
        setDate(messageBean);
        //设置底部menu按钮的样式
        applyMenuStyle();
        //刷新时间
        refreshTime();
        //刷新发送状态
        refreshSendState();

        photoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens member details by the username field, not by the from field used by the
                // left-side rows.
                NavigateUtil.startMemberDetailActivity(context14, messageBean.getUsername());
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
            // Once inflated the resend view is kept, so this listener is set on every later bind
            // too, even while the button is hidden.
            resendView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    resendMessage();
                }
            });
        }
    }

    /**
     * 刷新发送状态设置
     */
    private void refreshSendState() {
        //根据当前的状态隐藏或显示相应的item
        if (message.getState() == 3) {
            //显示发送进度，默认隐藏
            if (progressView == null) {
                // State 3: the progress bar is inflated once and shown, with resend and status
                // hidden.
                ViewStub stub = (ViewStub) findViewById(R.id.text_right_viewstub_sendprogressbar);
                View inflate = stub.inflate();
                progressView = (ProgressBar) inflate.findViewById(R.id.chat_item_send_progressbar);
            }
            if (resendView != null)
                ViewUtil.hide(resendView);

            ViewUtil.show(progressView);

            if (statusView != null)
                ViewUtil.hide(statusView);

        } else if (message.getState() == 2) {
            // State 2: the resend button is inflated once and shown; progress and status are
            // hidden.
            if (resendView == null) {
                ViewStub stub = (ViewStub) findViewById(R.id.text_right_viewstub_sendagain);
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
            // 6 and isCangKu false; otherwise all three views are hidden. Example: state 0, chat
            // type 0, type 1 and unRead 1 inflate the label and show 送达 on the unread background.
            if (message.getChatType() == 0 && message.getType() != 6 && !isCangKu) {
                //这里显示时需要先去加载
                if (statusView == null) {
                    ViewStub stub = (ViewStub) findViewById(R.id.text_right_viewstub_send_state);
                    View rinflate = stub.inflate();
                    statusView = (TextView) rinflate.findViewById(R.id.chat_item_sendstate);
                }

                String status = "";
                // unRead equal to 1 gives the delivered label; any other value, including 0, gives
                // the read label with its own background.
                if (message.getUnRead() == 1) {
                    status = "送达";
                    statusView.setBackgroundResource(R.drawable.wc_ku_unread_background);
                } else {
                    status = "已读";
                    statusView.setBackgroundResource(R.drawable.wc_ku_read_background);
                }
                statusView.setText(status);
                if (resendView != null)
                    ViewUtil.hide(resendView);

                if (progressView != null)
                    ViewUtil.hide(progressView);
                ViewUtil.show(statusView);

            } else {
                if (resendView != null)
                    ViewUtil.hide(resendView);

                if (progressView != null)
                    ViewUtil.hide(progressView);

                if (statusView != null)
                    ViewUtil.hide(statusView);
            }
        }
    }

    /**
     * 设置时间tag
     *
     * @param messageBean
     */
    private void setDate(MessageBean messageBean) {
        // Inflated on the first bind even without a date tag, then kept.
        if (dateTagView == null) {
            dateTagStub = ((ViewStub) findViewById(R.id.text_right_viewstub_todyTag));
            View inflatedDateTag = dateTagStub.inflate();
            dateTagView = (TextView) inflatedDateTag.findViewById(R.id.chat_item_todyTag);
        }

        // Only null hides the tag; an empty string shows it with no text. setVisibility on an
        // inflated ViewStub is forwarded to the inflated view.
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
     * 设置菜单栏目
     */
    private void applyMenuStyle() {
        timeView.setTextColor(colorGray);
        menuView.setImageDrawable(ResourceUtil.getDrawableById(com.ralrimex.wq.message.R.drawable.wc_people_sms_menu));
    }

    private void bindText(MessageBean messageBean, String keyword,
                          boolean position) {
        // Long presses on the text are handled by this view itself as the listener.
        contentView.setOnLongClickListener(RightTextMessageView.this);
        // With a keyword, every literal occurrence is wrapped in a font tag, the text between is
        // HTML-escaped and the whole is parsed as HTML, so the content must not be null. This
        // branch builds no clickable spans, and this view never checks the content type.
        if (StringUtil.isNotEmpty(keyword)) {
            Spanned str = Html.fromHtml(StringUtil.highlightHtml(messageBean.getContent(), keyword));
            contentView.setText(str);
        } else {
            SpannableString span = makeClickableSpans(messageBean.getContent());
            contentView.setText(span);
            // LinkMovementMethod lets the clickable spans from makeClickableSpans react to taps;
            // the keyword branch leaves the movement method unchanged.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
