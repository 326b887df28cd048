/*
 * Shows an outgoing animated-image chat row. The constructor inflates a fixed layout and caches
 * the views that are always present in it. Each bindData stores the message, passes it to the
 * inherited bindMessage, sets the status widgets from the message state, then refreshes the date
 * tag, time and menu icon and attaches click handlers. Optional widgets sit behind ViewStubs, are
 * inflated on first need and then cached, so a null field means its stub was never inflated. Each
 * state branch hides whichever other widgets already exist, so binding the same instance again
 * leaves only the current state's widgets visible.
 */
package com.ralrimex.workgroup.message.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenralia.phone.R;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;

import pl.droidsonroids.gif.GifImageView;

/**
 * 群消息列表 动态表情 右侧
 */

public class ChatGifRightMessage extends ChatCommonMessage {
    private Context mContext;
    /**
     * Message from the latest bindData. setTime reads this field rather than a parameter, so it
     * has to be assigned before setupListeners runs.
     */
    private MessageBean messageBean;
    private GifImageView gifDataView;
    private TextView timeView;
    private TextView sendStateView;
    private ProgressBar sendProgressBar;
    private ImageView peoplePhoto;
    private ImageView menuView;
    /**
     * Kept after inflation because an inflated ViewStub passes setVisibility on to the view it
     * produced, which is how setDate shows or hides the tag.
     */
    private ViewStub todayTagStub;
    private TextView dateTagView;
    public CheckBoxEx checkBoxEx;
    private ImageView sendAgainView;
    private ProgressBar loadProgressBar;
    private int bubbleColor = Color.parseColor("#D9D2CF");

    /**
     * The layout is inflated with this view as its parent, so only the always-present views can be
     * looked up here. Stub-backed widgets stay null until a bind needs them.
     */
    public ChatGifRightMessage(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.wc_ku_chat_item_gif_right, this);
        initViews();
    }

    private void initViews() {
        gifDataView = (GifImageView) findViewById(R.id.gif_right_data_view);
        peoplePhoto = (ImageView) findViewById(R.id.gif_right_peoplePhoto);
        timeView = (TextView) findViewById(R.id.gif_right_smsTime);
        menuView = (ImageView) findViewById(R.id.gif_right_menu);
    }


    /**
     * The order matters. State 2 in updateSendState installs an empty click handler on the resend
     * button, and setupListeners, called after it, replaces that handler with one that calls
     * resendMessage.
     */
    public void bindData(MessageBean bean, String bubbleType, boolean bubbleSend) {
        this.messageBean = bean;
        bindMessage(bean, mContext);
        updateSendState(bean, bubbleType, bubbleSend);
        setupListeners(bean);
    }


    public ImageView getPhoto() {
        return peoplePhoto;
    }

    public CheckBoxEx getCheckBoxEx() {
        return checkBoxEx;
    }


    public GifImageView getGifImageView() {
        return gifDataView;
    }


    /**
     * Runs on every bind, not only once, because the date tag and time depend on the message. Each
     * listener captures this call's bean.
     */
    private void setupListeners(final MessageBean bean) {
        setDate(bean);
        setStyle();
        setTime();
        // 设置点击事件
        gifDataView.setOnClickListener(this);
        //个人信息
        peoplePhoto.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the username of the message bound last, since each bind replaces this
                // listener with one that captures the new bean.
                NavigateUtil.startMemberDetailActivity(mContext, bean.getUsername());
            }
        });

        // 显示菜单
        menuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });

        // 重发
        if (sendAgainView != null) {
            // The resend button exists only after a state-2 bind has inflated it, so rows that
            // never failed skip this. Once it exists, its handler is reset on every bind, whatever
            // the current state.
            sendAgainView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    resendMessage();

                }
            });
        }
        // Taps and long presses on the GIF both go to this view's own handlers.
        gifDataView.setOnLongClickListener(this);
    }

    /**
     * The first call inflates the date-tag stub, and inflating the same stub twice would fail, so
     * the cached dateTagView guards it. A null tag hides it, while any non-null string, even an
     * empty one, shows it.
     */
    private void setDate(MessageBean bubble) {
        if (dateTagView == null) {
            todayTagStub = (ViewStub) findViewById(R.id.gif_right_viewstub_todaytag);
            View view = todayTagStub.inflate();
            dateTagView = (TextView) view
                    .findViewById(R.id.chat_item_todyTag);
        }
        if (bubble.getDateTag() != null) {
            todayTagStub.setVisibility(VISIBLE);
            dateTagView.setText(bubble.getDateTag());
        } else {
            if (todayTagStub != null) {
                todayTagStub.setVisibility(GONE);
            }
        }
    }

    private void setTime() {
        // Concatenating with an empty string turns the time value into text whatever its type.
        timeView.setText(messageBean.getTime() + "");
    }

    private void setStyle() {
        timeView.setTextColor(colorGray);
        menuView.setImageDrawable(ResourceUtil.getDrawableById(com.ralrimex.wq.message.R.drawable.wc_people_sms_menu));
    }

    /**
     * States: 3 shows the sending spinner, 0 and 1 show the delivered or read label when the
     * message qualifies, 2 shows the resend button, and any other value shows the loading bar in
     * place of the GIF.
     */
    private void updateSendState(MessageBean bubble,
                                 String bubbleType, boolean bubbleSend) {
        if (bubble.getState() == 3) {
            // Inflated once on the first sending state and reused after that; later states only
            // hide it.
            if (sendProgressBar == null) {
                ViewStub viewStub = (ViewStub) findViewById(R.id.gif_right_viewstub_sendprogressbar);
                View view = viewStub.inflate();
                sendProgressBar = (ProgressBar) view
                        .findViewById(R.id.chat_item_send_progressbar);
            }
            ViewUtil.show(sendProgressBar);
            if (loadProgressBar != null) {
                ViewUtil.hide(loadProgressBar);
            }
            ViewUtil.show(gifDataView);
            if (sendAgainView != null) {
                ViewUtil.hide(sendAgainView);
            }
            if (sendStateView != null) {
                ViewUtil.hide(sendStateView);
            }
        } else if (bubble.getState() == 0) {
            // The label needs chat type 0, a message type other than 6 and the inherited isCangKu
            // flag false; otherwise an existing label is hidden. Example: chat type 0, type 1 and
            // unRead 1 show 送达 (delivered) on the unread background, while unRead 0 or any value
            // but 1 shows 已读 (read).
            if (bubble.getChatType() == 0 && bubble.getType() != 6 && !isCangKu) {
                if (sendStateView == null) {
                    ViewStub viewStub = (ViewStub) findViewById(R.id.gif_right_viewstub_sendstate);
                    View view = viewStub.inflate();
                    sendStateView = (TextView) view
                            .findViewById(R.id.chat_item_sendstate);
                }
                String sendState = "";
                if (bubble.getUnRead() == 1) {
                    sendState = "送达";
                    sendStateView.setBackgroundResource(R.drawable.wc_ku_unread_background);
                } else {
                    sendState = "已读";
                    sendStateView.setBackgroundResource(R.drawable.wc_ku_read_background);
                }
                sendStateView.setText(sendState);
                ViewUtil.show(sendStateView);
            } else {
                if (sendStateView != null) {
                    ViewUtil.hide(sendStateView);
                }
            }

            if (loadProgressBar != null) {
                ViewUtil.hide(loadProgressBar);
            }

            if (sendProgressBar != null) {
                ViewUtil.hide(sendProgressBar);
            }
            if (sendAgainView != null) {
                ViewUtil.hide(sendAgainView);
            }
            ViewUtil.show(gifDataView);
        } else if (bubble.getState() == 1) {
            // Same label rules as state 0, except that isCangKu is not checked, so in that mode a
            // state-1 message still shows the label.
            if (bubble.getChatType() == 0 && bubble.getType() != 6) {
                if (sendStateView == null) {
                    ViewStub viewStub = (ViewStub) findViewById(R.id.gif_right_viewstub_sendstate);
                    View view = viewStub.inflate();
                    sendStateView = (TextView) view
                            .findViewById(R.id.chat_item_sendstate);
                }
                String sendState = "";
                if (bubble.getUnRead() == 1) {
                    sendState = "送达";
                    sendStateView.setBackgroundResource(R.drawable.wc_ku_unread_background);
                } else {
                    sendState = "已读";
                    sendStateView.setBackgroundResource(R.drawable.wc_ku_read_background);
                }
                sendStateView.setText(sendState);
                ViewUtil.show(sendStateView);
            } else {
                if (sendStateView != null) {
                    ViewUtil.hide(sendStateView);
                }
            }

            if (loadProgressBar != null) {
                ViewUtil.hide(loadProgressBar);
            }

            if (sendProgressBar != null) {
                ViewUtil.hide(sendProgressBar);
            }
            if (sendAgainView != null) {
            	ViewUtil.hide(sendAgainView);
            }
            ViewUtil.show(gifDataView);
        } else if (bubble.getState() == 2) {
            // A failed send inflates the resend button on first need. It then stays cached, and
            // later binds only hide it.
            if (sendAgainView == null) {
                ViewStub viewStub = (ViewStub) findViewById(R.id.gif_right_viewstub_sendagain);
                View view = viewStub.inflate();
                sendAgainView = (ImageView) view
                        .findViewById(R.id.chat_item_sendagain);
            }
            ViewUtil.show(sendAgainView);
            if (loadProgressBar != null) {
                ViewUtil.hide(loadProgressBar);
            }
            ViewUtil.show(gifDataView);
            if (sendProgressBar != null) {
                ViewUtil.hide(sendProgressBar);
            }
            if (sendStateView != null) {
                ViewUtil.hide(sendStateView);
            }
            // This handler does nothing by itself. setupListeners, which bindData calls next,
            // swaps in the one that calls resendMessage.
            sendAgainView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            // Any other state hides the GIF behind a loading bar. Binds in states 0 to 3 bring
            // the GIF back.
            if (sendStateView != null) {
                ViewUtil.hide(sendStateView);
            }
            if (sendProgressBar != null) {
                ViewUtil.hide(sendProgressBar);
            }
            if (sendAgainView != null) {
                ViewUtil.hide(sendAgainView);
            }
            // The loading bar comes from its own stub and is inflated only when a state outside 0
            // to 3 is first seen.
            if (loadProgressBar == null) {
                ViewStub viewStub = (ViewStub) findViewById(R.id.gif_right_viewstub_load_progressbar);
                View view = viewStub.inflate();
                loadProgressBar = (ProgressBar) view
                        .findViewById(R.id.chat_item_git_load_progressbar);
            }
            ViewUtil.show(loadProgressBar);
            ViewUtil.hide(gifDataView);
        }
    }
}
