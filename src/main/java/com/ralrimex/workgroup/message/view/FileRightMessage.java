/*
 * Renders one outgoing file message in a chat list. A fixed layout is inflated once, and each bind
 * fills in the file name, type icon, size and status text. It also shows or hides optional pieces
 * held in ViewStubs: the date tag, send spinner, resend icon, read-state label, transfer progress
 * row and stop button. Each optional view is inflated the first time a state needs it and then
 * cached in a field, so later binds on the same view only change its visibility. bind runs the
 * shared base binding, then the file body, then listeners with date, time and send state, then the
 * bubble background. Because the send-state step runs after the file body, it can hide the
 * read-state label that the file body has just shown.
 */
package com.ralrimex.workgroup.message.view;

import android.content.Context;
import android.graphics.Color;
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
import com.ralrimex.workgroup.baselibrary.util.FileUtils;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.utils.Constants;
import com.ralrimex.workgroup.utils.NavigateUtil;

import java.io.File;

public class FileRightMessage extends ChatCommonMessage {
    private ImageView photoView;
    private ViewStub dateStub;
    private TextView timeView;
    private ImageView menuView;
    private LinearLayout contentLayout;
    /**
     * Stored by bind and read by updateTime and updateSendState, so those two must run only after
     * bind has set the current bean.
     */
    private MessageBean message;
    public CheckBoxEx checkBoxEx;
    private TextView todayTagView;
    private ImageView sendAgainView;
    private ProgressBar sendProgressBar;
    private TextView sendStateView;
    private TextView fileSizeView;
    private TextView fileNameView;
    private TextView fileStatusView;
    private ImageView typeImageView;
    private LinearLayout fileProgressLayout;
    private ProgressBar progressBar;
    private TextView progressTextView;
    private TextView netTextView;
    public boolean enabled = true;
    private int brownColor = Color.parseColor("#FF6F4430");
    private int greenColor = Color.parseColor("#ff4ecfab");
    private int blueColor = Color.parseColor("#00A3E5");
    private int redColor = Color.parseColor("#FF0000");
    private int blackColor = Color.parseColor("#000000");
    private int greyColor = Color.parseColor("#D9D2CF");
    private Context context;
    /**
     * Stop button for an upload in progress; it stays null until a bind in state 3 inflates its
     * stub.
     */
    private ImageView stopView;

    /**
     * Inflates the right-hand file layout straight into this view, then looks up the child views
     * that are always present; the optional ones stay null until their ViewStub is inflated.
     */
    public FileRightMessage(Context context) {
        super(context);
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(this.context);
        inflater.inflate(R.layout.wc_ku_chat_item_file_right, this);


        initViews();

    }

    private void initViews() {
        photoView = (ImageView) this.findViewById(R.id.file_right_peoplePhoto);
        contentLayout = (LinearLayout) this.findViewById(R.id.file_right_data_layout);
        timeView = (TextView) this.findViewById(R.id.file_right_smsTime);
        menuView = (ImageView) this.findViewById(R.id.file_right_menu);
        fileNameView = (TextView) this.findViewById(R.id.file_right_file_name);
        fileSizeView = (TextView) this.findViewById(R.id.file_right_size);
        fileStatusView = (TextView) this.findViewById(R.id.file_right_file_status);
        typeImageView = (ImageView) this.findViewById(R.id.file_right_type_img);
    }

    /**
     * Order matters: bindListeners calls updateSendState after bindFileContent has run. For states
     * other than 3 and 2, updateSendState makes the final call on the read-state label and hides
     * it unless chatType is 0, type is not 6 and isCangKu is false.
     */
    public void bind(final MessageBean bean, String nickname, boolean isShowNick) {
        message = bean;
        //消息最基础的部分的显示
        bindMessage(bean, context);
        //显示文件消息体的内容
        bindFileContent(bean, nickname, isShowNick);
        bindListeners(bean);
        setContentBackground();
    }

    public LinearLayout getContentLayout() {
        return contentLayout;
    }

    public ImageView getPhoto() {
        return photoView;
    }

    /**
     * A ViewStub can be inflated only once and then leaves the layout, so the cached field is
     * checked before any inflate; the first call creates the resend icon.
     */
    public ImageView getSendFailView() {
        if (sendAgainView == null) {
            ViewStub stub = (ViewStub) this.findViewById(R.id.file_right_viewstub_sendagain);
            View view = stub.inflate();
            sendAgainView = (ImageView) view.findViewById(R.id.chat_item_sendagain);
        }
        return sendAgainView;
    }

    public CheckBoxEx getCheckBoxEx() {
        return checkBoxEx;
    }

    /**
     * Showing inflates the progress row on demand; hiding never inflates, so hiding before the row
     * exists does nothing.
     */
    public void setProgressLayoutVisible(int visibility) {
        if (visibility == View.VISIBLE) {
            if (fileProgressLayout == null) {
                ViewStub stub = (ViewStub) this.findViewById(R.id.file_right_viewstub_progress_layout);
                View view = stub.inflate();
                fileProgressLayout = (LinearLayout) view.findViewById(R.id.chat_item_file_progress_layout);
            }
            fileProgressLayout.setVisibility(visibility);
        } else {
            if (fileProgressLayout != null) {
                fileProgressLayout.setVisibility(visibility);
            }
        }

    }

    public LinearLayout getFileProgressLayout() {
        return fileProgressLayout;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public TextView getjinduTextView() {
        return progressTextView;
    }

    public TextView getNetTextView() {
        return netTextView;
    }

    public TextView getFilestaTextView() {
        return fileStatusView;
    }




    /**
     * Called last in bind, so this drawable replaces any background set on the content area by
     * earlier steps.
     */
    public void setContentBackground() {
        contentLayout.setBackgroundResource(R.drawable.wc_ku_people_sms_body_right_xxtx_bg);
    }

    /**
     * Besides setting listeners, this refreshes the date, theme, time and send state.
     * updateSendState runs before the resend-icon null check below, so a resend icon it inflates
     * for a failed message already exists when its listener is attached.
     */
    private void bindListeners(final MessageBean bean) {
        //显示日期
        setDate(bean);
        //显示主题
        applyTheme();
        updateTime();
        updateSendState();

        photoView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the member page for the message's username.
                NavigateUtil.startMemberDetailActivity(context, bean.getUsername());
            }

        });
        menuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });

        if (sendAgainView != null) {
            sendAgainView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    resendMessage();
                }
            });
        }


    }

    /**
     * Picks one of three indicators by state: 3 shows the send spinner, 2 shows the resend icon,
     * and any other state shows the delivered/read label when allowed. Each branch hides the other
     * indicators if an earlier bind inflated them, so no stale indicator remains.
     */
    private void updateSendState() {
        // 3: 发送中
        if (message.getState() == 3) {

            if (sendProgressBar == null) {
                ViewStub stub = (ViewStub) this.findViewById(R.id.file_right_viewstub_sendprogressbar);
                View view = stub.inflate();
                sendProgressBar = (ProgressBar) view.findViewById(R.id.chat_item_send_progressbar);
            }

            //隐藏重发的图标
            if (sendAgainView != null) {
                ViewUtil.hide(sendAgainView);
            }

            ViewUtil.show(sendProgressBar);
            //隐藏见所的状态
            if (sendStateView != null) {
                ViewUtil.hide(sendStateView);
            }
        } else if (message.getState() == 2) {
            // 2: 发送失败

            //显示重发的图标
            if (sendAgainView == null) {

                ViewStub stub = (ViewStub) this.findViewById(R.id.file_right_viewstub_sendagain);
                View view = stub.inflate();
                sendAgainView = (ImageView) view.findViewById(R.id.chat_item_sendagain);
            }
            ViewUtil.show(sendAgainView);

            //隐藏发送中。。。图标
            if (sendProgressBar != null) {
                ViewUtil.hide(sendProgressBar);
            }

            //隐藏见所的状态
            if (sendStateView != null) {
                ViewUtil.hide(sendStateView);
            }

        } else {

            //显示 送达 or 已读
            if (message.getChatType() == 0 && message.getType() != 6 && !isCangKu) {

                if (sendStateView == null) {
                    ViewStub stub = (ViewStub) this.findViewById(R.id.file_right_viewstub_sendstate);
                    View view = stub.inflate();
                    sendStateView = (TextView) view.findViewById(R.id.chat_item_sendstate);
                }

                // Example: unRead equal to 1 gives the delivered text with the unread background;
                // any other value, 0 included, gives the read text with the read background.
                String text = "";
                if (message.getUnRead() == 1) {
                    text = "送达";
                    sendStateView.setBackgroundDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_unread_background));
                } else {
                    text = "已读";
                    sendStateView.setBackgroundDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_read_background));
                }
                sendStateView.setText(text);

                ViewUtil.show(sendStateView);

            } else {

                if (sendStateView != null) {
                    ViewUtil.hide(sendStateView);
                }

            }
            //隐藏重发的图标
            if (sendAgainView != null) {
                ViewUtil.hide(sendAgainView);
            }

            //隐藏发送中。。。图标
            if (sendProgressBar != null) {
                ViewUtil.hide(sendProgressBar);
            }
        }


    }

    /**
     * The date tag is inflated on the first call even when the bean has no tag, so dateStub is
     * non-null from then on. After inflation, ViewStub.setVisibility applies to the inflated view,
     * which is how later binds show or hide the tag.
     */
    private void setDate(final MessageBean bean) {
        if (todayTagView == null) {
            dateStub = (ViewStub) this.findViewById(R.id.file_right_viewstub_todaytag);

            View view = dateStub.inflate();
            todayTagView = (TextView) view.findViewById(R.id.chat_item_todyTag);
        }

        if (bean.getDateTag() != null) {
            dateStub.setVisibility(View.VISIBLE);
            todayTagView.setText(bean.getDateTag());
        } else {
            if (dateStub != null) {
                dateStub.setVisibility(View.GONE);
            }

        }
    }

    private void updateTime() {
        // Concatenating with an empty string turns the stored time into text whatever its type,
        // without any formatting.
        timeView.setText(message.getTime() + "");
    }

    private void applyTheme() {
        timeView.setTextColor(colorGray);
        menuView.setImageDrawable(ResourceUtil.getDrawableById(com.ralrimex.wq.message.R.drawable.wc_people_sms_menu));
    }


    /**
     * Works out a display name, picks the type icon from it, then maps the message state to the
     * status text and to the visibility of the progress row, stop button, status line and
     * read-state label.
     */
    private void bindFileContent(final MessageBean bean, String fileType, boolean isShowNick) {
        // Name fallback: the file name, else the last segment of the local path, else the content
        // read as a path. For example, no file name and a local path of /sdcard/docs/plan.xlsx
        // gives plan.xlsx.
        String name = "";
        if (bean.getFileName() != null) {
            name = bean.getFileName();
        } else {
            if (bean.getLocalPath() != null) {
                name = new File(bean.getLocalPath()).getName();
                fileNameView.setText(new File(bean.getLocalPath()).getName());
            } else {
                name = new File(bean.getContent()).getName();
            }

        }

        // When the stop button already exists from an earlier bind, it is rebound here so
        // cancelUpload receives the current bean, not the one captured when the button was first
        // inflated.
        if (stopView != null) {
            stopView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    fileMessageLisenter.cancelUpload(bean);
                }
            });
        }

        // The result of getFileType is compared with three known constants; any other result gets
        // the generic file icon.
        if (FileUtils.getFileType(name) == FileUtils.WORD) {
            typeImageView.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_people_file_type_word));
        } else if (FileUtils.getFileType(name) == FileUtils.PPT) {
            typeImageView.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_people_file_type_ppt));
        } else if (FileUtils.getFileType(name) == FileUtils.EXCEL) {
            typeImageView.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_people_file_type_excel));
        } else {
            typeImageView.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_people_file_type_other));
        }

        fileNameView.setText(name);
        // Size text is set only when it is non-null and non-empty; otherwise the view keeps
        // whatever text it already had.
        if (bean.getFileSize() != null && !bean.getFileSize().equals("")) {
            fileSizeView.setText(bean.getFileSize());
        }

        String sta_text = "发送中";
        // State 3 (sending): the progress row and stop button are inflated if needed and shown;
        // the status line and read-state label are hidden.
        if (bean.getState() == 3) {
            sta_text = "发送中";
            if (fileProgressLayout == null) {
                ViewStub stub = (ViewStub) this.findViewById(R.id.file_right_viewstub_progress_layout);
                View view = stub.inflate();
                fileProgressLayout = (LinearLayout) view.findViewById(R.id.chat_item_file_progress_layout);
            }
            if (stopView == null) {
                ViewStub stub= (ViewStub) this.findViewById(R.id.file_right_viewstub_stop);
                View view=stub.inflate();
                stopView = (ImageView) view.findViewById(R.id.chat_item_file_stop);
                // This listener captures the bean of the bind that inflated the button; later
                // binds replace it through the earlier rebinding step.
                stopView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fileMessageLisenter.cancelUpload(bean);
                    }
                });
            }
            ViewUtil.show(fileProgressLayout);

            ViewUtil.hide(fileStatusView);
            ViewUtil.show(stopView);
            //隐藏见所的状态
            if (sendStateView != null) {
                ViewUtil.hide(sendStateView);
            }
        } else if (bean.getState() == 2) {

            // State 2 (failed): shows the failure text on the status line and hides the progress
            // row, read-state label and stop button.
            sta_text = "文件发送失败";

            if (fileProgressLayout != null) {
                ViewUtil.hide(fileProgressLayout);
            }

            ViewUtil.show(fileStatusView);

            //隐藏见所的状态
            if (sendStateView != null) {
                ViewUtil.hide(sendStateView);
            }
            if (stopView != null) {
                ViewUtil.hide(stopView);
            }
        } else if (bean.getState() == 0 || bean.getState() == 1) {

            // States 0 and 1 show the sent text. The read-state label is inflated and shown here,
            // but updateSendState later decides whether it stays visible.
            sta_text = "已发送";

            if (fileProgressLayout != null) {
                ViewUtil.hide(fileProgressLayout);
            }

            ViewUtil.show(fileStatusView);
            if (sendStateView == null) {
                ViewStub stub = (ViewStub) this.findViewById(R.id.file_right_viewstub_sendstate);
                View view = stub.inflate();
                sendStateView = (TextView) view.findViewById(R.id.chat_item_sendstate);
            }
            ViewUtil.show(sendStateView);
            if (stopView != null) {
                ViewUtil.hide(stopView);
            }
        } else if (bean.getState() == 7) {
            String hfirst = "<font color='" + Constants.XXTX_COLOR + "'>对方已下载</font>";

            // State 7 shows the same sent text and the same visibility as states 0 and 1.
            sta_text = "已发送";

            if (fileProgressLayout != null) {
                ViewUtil.hide(fileProgressLayout);
            }

            if (sendStateView == null) {
                ViewStub stub = (ViewStub) this.findViewById(R.id.file_right_viewstub_sendstate);
                View view = stub.inflate();
                sendStateView = (TextView) view.findViewById(R.id.chat_item_sendstate);
            }
            ViewUtil.show(fileStatusView);
            ViewUtil.show(sendStateView);
            if (stopView != null) {
                ViewUtil.hide(stopView);
            }

        } else if (bean.getState() == 5) {
            // State 5 tells the user the file was deleted and offers a download; the progress row
            // is hidden.
            sta_text = "文件已被删除/点击下载";

            if (fileProgressLayout != null) {
                ViewUtil.hide(fileProgressLayout);
            }

            if (sendStateView == null) {
                ViewStub stub = (ViewStub) this.findViewById(R.id.file_right_viewstub_sendstate);
                View view = stub.inflate();
                sendStateView = (TextView) view.findViewById(R.id.chat_item_sendstate);
            }
            ViewUtil.show(fileStatusView);
            ViewUtil.show(sendStateView);
            if (stopView != null) {
                ViewUtil.hide(stopView);
            }

        } else if (bean.getState() == 4) {
            // State 4 (downloading) is the only state besides 3 that shows the progress row, and
            // it does so without the stop button.
            sta_text = "下载中...";

            if (fileProgressLayout == null) {
                ViewStub stub = (ViewStub) this.findViewById(R.id.file_right_viewstub_progress_layout);
                View view = stub.inflate();
                fileProgressLayout = (LinearLayout) view.findViewById(R.id.chat_item_file_progress_layout);
            }

            if (sendStateView == null) {
                ViewStub stub = (ViewStub) this.findViewById(R.id.file_right_viewstub_sendstate);
                View view = stub.inflate();
                sendStateView = (TextView) view.findViewById(R.id.chat_item_sendstate);
            }
            ViewUtil.show(fileProgressLayout);
            ViewUtil.show(fileStatusView);
            ViewUtil.show(sendStateView);
            if (stopView != null) {
                ViewUtil.hide(stopView);
            }


        } else {
            // Any other state keeps the initial sending text while showing the status line and
            // read-state label.
            if (fileProgressLayout != null) {
                ViewUtil.hide(fileProgressLayout);
            }


            if (sendStateView == null) {
                ViewStub stub = (ViewStub) this.findViewById(R.id.file_right_viewstub_sendstate);
                View view = stub.inflate();
                sendStateView = (TextView) view.findViewById(R.id.chat_item_sendstate);
            }
            ViewUtil.show(fileStatusView);
            ViewUtil.show(sendStateView);
            if (stopView != null) {
                ViewUtil.hide(stopView);
            }


        }
        fileStatusView.setText(sta_text);

        // Taps on the bubble go to the click handling this view inherits from ChatCommonMessage.
        contentLayout.setOnClickListener(this);
    }

    private void setMuliRightnickname(final MessageBean bean) {
    }
}
