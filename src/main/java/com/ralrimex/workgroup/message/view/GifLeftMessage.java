/*
 * Renders one incoming GIF message in a chat list. A fixed layout is inflated once, and each bind
 * runs the shared base binding, then shows either the GIF or a loading spinner depending on
 * whether the local file exists. It then sets the date tag, theme, time and click handlers. In
 * chats whose chatType is not 0, it also shows the sender's contact name and, when the member
 * cache has one, their role. Each optional piece sits in a ViewStub that is inflated the first
 * time it is needed and cached in a field, so later binds only toggle its visibility.
 */
package com.ralrimex.workgroup.message.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenralia.phone.R;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.message.dao.ContactDao;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

public class GifLeftMessage extends ChatCommonMessage {
    private ImageView photoView;
    private ViewStub dateStub;
    private TextView timeView;
    private TextView todayTagView;
    private TextView nicknameView;
    private TextView memberRoleView;
    private GifImageView gifView;
    private ImageView menuView;
    private MessageBean message;
    public CheckBoxEx checkBoxEx;

    private int greyColor = Color.parseColor("#D9D2CF");
    private Context context;
    private ProgressBar progressBar;

    /**
     * Inflates the left-hand GIF layout into this view and looks up the children that are always
     * present; the progress bar, date tag, nickname and role views are created later from stubs.
     */
    public GifLeftMessage(Context context) {
        super(context);

        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(this.context);
        inflater.inflate(R.layout.wc_ku_chat_item_gif_left, this);

        initViews();

    }

    private void initViews() {
        gifView = (GifImageView) this.findViewById(R.id.gif_left_data_view);
        photoView = (ImageView) this.findViewById(R.id.gif_left_peoplePhoto);
        timeView = (TextView) this.findViewById(R.id.gif_left_smsTime);
        menuView = (ImageView) this.findViewById(R.id.gif_left_menu);
    }

    /**
     * Stores the bean first, because updateTime (called from bindListeners) reads it from the
     * field, not from the parameter.
     */
    public void bind(final MessageBean bean, String name, boolean isShowName) {
        message = bean;
        //消息最基础的部分的显示
        bindMessage(bean, context);
        //显示GIF消息体的内容
        bindGifContent(bean, name, isShowName);
        bindListeners(bean);


    }

    public ImageView getPhoto() {
        return photoView;
    }

    public CheckBoxEx getCheckBoxEx() {
        return checkBoxEx;
    }

    public GifImageView getGifImageView() {
        return gifView;
    }

    /**
     * Showing inflates the loading spinner if needed; hiding never inflates, so hiding before the
     * spinner exists does nothing.
     */
    public void setProgressBarVisible(int visibility) {
        if (visibility == View.VISIBLE) {
            if (progressBar == null) {
                ViewStub stub = (ViewStub) this.findViewById(R.id.gif_left_viewstub_load_progressbar);
                View view = stub.inflate();
                progressBar = (ProgressBar) view.findViewById(R.id.chat_item_git_load_progressbar);
            }
            progressBar.setVisibility(visibility);
        } else {
            if (progressBar != null) {
                progressBar.setVisibility(visibility);
            }
        }
    }

    private void bindListeners(final MessageBean bean) {
        //显示日期
        setDate(bean);
        //显示主题
        applyTheme();
        updateTime();
        // Taps on the GIF go to the inherited click handler; long presses were routed to the
        // inherited long-click handler in bindGifContent.
        gifView.setOnClickListener(this);


        photoView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the member page for the sender id, the same key used below for the
                // nickname and role lookups.
                NavigateUtil.startMemberDetailActivity(context, bean.getFrom());
            }

        });
        menuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });

    }

    /**
     * The date tag is inflated on the first call, so dateStub is non-null afterwards; after
     * inflation its setVisibility applies to the inflated tag.
     */
    private void setDate(final MessageBean bean) {
        if (todayTagView == null) {
            dateStub = (ViewStub) this.findViewById(R.id.gif_left_viewstub_todyTag);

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
        timeView.setText(message.getTime() + "");
    }

    private void applyTheme() {
        timeView.setTextColor(colorGray);
        menuView.setImageDrawable(ResourceUtil.getDrawableById(com.ralrimex.wq.message.R.drawable.wc_people_sms_menu));
    }


    /**
     * The GIF is shown only when a local path is set and a file exists there. Otherwise the
     * spinner takes its place; a null path or a path to a missing file both lead to the spinner.
     */
    private void bindGifContent(MessageBean bean, String name, boolean isShowNick) {
        setMulileftnickname(bean);

        gifView.setOnLongClickListener(GifLeftMessage.this);

        if (bean.getLocalPath() != null && new File(bean.getLocalPath()).exists()) {
            if (progressBar != null) {
                ViewUtil.hide(progressBar);
            }

            ViewUtil.show(gifView);
        } else {
            if (progressBar == null) {
                ViewStub stub = (ViewStub) this.findViewById(R.id.gif_left_viewstub_load_progressbar);
                View view = stub.inflate();
                progressBar = (ProgressBar) view.findViewById(R.id.chat_item_git_load_progressbar);
            }

            ViewUtil.show(progressBar);

            ViewUtil.hide(gifView);
        }
    }

    /**
     * Only chats with a chatType other than 0 show the nickname and role, and both stubs are
     * inflated together there. For chatType 0 they are hidden only if an earlier bind inflated
     * them.
     */
    private void setMulileftnickname(MessageBean bean) {
        if (bean.getChatType() != 0) {
            if (nicknameView == null) {
                ViewStub stub = (ViewStub) this.findViewById(R.id.gif_left_viewstub_nickname);
                View view = stub.inflate();
                nicknameView = (TextView) view.findViewById(R.id.chat_item_muli_nickname);
            }

            if (memberRoleView == null) {
                ViewStub stub = (ViewStub) this.findViewById(R.id.gif_left_viewstub_memberrole);
                View view = stub.inflate();
                memberRoleView = (TextView) view.findViewById(R.id.chat_item_memberrole);
            }

            ViewUtil.show(nicknameView);
            nicknameView.setTextColor(colorGray);
            memberRoleView.setTextColor(colorOrange);

            String username = bean.getFrom();

            // The sender id from getFrom is passed as the phone number for the contact lookup.
            String contactName = ContactDao.getIntance(context).getContactNameByPhone(username);
            // The nickname is the contact name when the lookup returns a non-empty name; otherwise
            // it is cleared.
            if (!TextUtils.isEmpty(contactName)) {
                nicknameView.setText(contactName);

            } else {
                nicknameView.setText("");
            }

            // The role is shown only when the cache holds this sender with a non-empty role;
            // otherwise it is hidden, so a role from an earlier bind does not stay on screen.
            MemberBean memberBean = MemberCache.getInstance().getMemberBean(username);
            if (memberBean == null || TextUtils.isEmpty(memberBean.getDutiename())) {
                ViewUtil.hide(memberRoleView);
            } else {
                ViewUtil.show(memberRoleView);
                memberRoleView.setText(memberBean.getDutiename());
            }
        } else {
            if (nicknameView != null) {
                ViewUtil.hide(nicknameView);
            }

            if (memberRoleView != null) {
                ViewUtil.hide(memberRoleView);
            }
        }
    }
}
