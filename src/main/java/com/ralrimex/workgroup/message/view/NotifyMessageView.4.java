package com.ralrimex.workgroup.message.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.bean.RedBagNotifyBean;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;
import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.NotifyBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import org.json.JSONException;

/**
 * A notification row: one content text and up to three text buttons (left, middle, right). Each
 * bind method fills the text and wires the buttons for one kind of notification, and all of them
 * write to the same button fields.
 */
public class NotifyMessageView extends LinearLayout {
    private Context context;
    private Activity activity;

    private RedBagNotifyBean redBagNotify;

    private LinearLayout contentContainer;
    private TextView contentText;

    private TextView leftButton;
    private TextView middleButton;
    private TextView rightButton;

    /**
     * Colour for buttons that still take an action. Handled notifications (status 1 or 2) show
     * font_color_D instead.
     */
    private ColorStateList buttonTextColor;

    /**
     * 绑定邀请通知
     */
    private void bindInviteNotify(final MessageBean message, final String notice, String hint) {
        // Parses notice as NotifyBean JSON and shows its content with Ignore on the left and Agree
        // on the right. If the parse throws JSONException, the exception is printed and no text,
        // colour or listener in this view is changed.
        try {
            final NotifyBean notifyBean = new NotifyBean(notice);
            contentText.setText(notifyBean.getContent());
            // Only two choices here, so the middle button is hidden. bindNursingComplete sets it
            // visible again when it needs it.
            ViewUtil.hide(middleButton);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));
            // Only status 0 attaches click handlers. Statuses 1 and 2 just recolour both buttons.
            // Any other value changes neither colour nor listeners.
            switch (message.getStatus()) {
                case 0:
                    leftButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
                    // Ignore: marks the captured bean with status "0", serialises it and sends it
                    // through sendHandleMessage with the message's uid, chat type, packet id and
                    // tcid.
                    leftButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The status is set before serialising so the sent JSON carries "0".
                            // The listener stays attached, so each further click sends the same
                            // payload again.
                            notifyBean.setStatus("0");
                            String json = JsonBuilder.valueToJson(notifyBean);
                            LogUtil.d("json", json);
                            SendMessageUtil.getInstance().sendHandleMessage(message.getUid(), message.getChatType(), 2, message.getPacketId(), json, message.getTcid());
                        }
                    });
                    // Agree: no reply is sent from this view. The bean and message are handed to
                    // the add-employee screen.
                    rightButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigateUtil.startAddEmployeeActivity(activity, notifyBean, message);
                        }
                    });

                    break;
                // Statuses 1 and 2 look the same: both buttons use font_color_D and no listener is
                // set.
                case 1:
                    leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    break;
                case 2:
                    leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 绑定转职通知
     */
    private void bindTransferNotify(final MessageBean message, final String notice, String hint) {
        // Same layout and handlers as bindInviteNotify, including the add-employee screen on
        // Agree. notifyBean is declared final outside the try and assigned exactly once, which
        // lets the listeners capture it.
        final NotifyBean notifyBean;
        try {
            notifyBean = new NotifyBean(notice);
            contentText.setText(notifyBean.getContent());
            ViewUtil.hide(middleButton);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));
            // Same status rules: only 0 wires handlers, 1 and 2 only recolour.
            switch (message.getStatus()) {
                case 0:
                    leftButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
                    leftButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            notifyBean.setStatus("0");
                            String json = JsonBuilder.valueToJson(notifyBean);
                            LogUtil.d("json", json);
                            SendMessageUtil.getInstance().sendHandleMessage(message.getUid(), message.getChatType(), 2, message.getPacketId(), json, message.getTcid());
                        }
                    });
                    rightButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigateUtil.startAddEmployeeActivity(activity, notifyBean, message);
                        }
                    });
                    break;
                case 1:
                    leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    break;
                case 2:
                    leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 绑定离职通知
     */
    private void bindLeaveNotify(final MessageBean message, final String notice, String hint) {
        // Same layout and handlers as bindInviteNotify. A JSONException from the parse leaves the
        // view unchanged.
        final NotifyBean notifyBean;
        try {
            notifyBean = new NotifyBean(notice);
            contentText.setText(notifyBean.getContent());
            ViewUtil.hide(middleButton);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));
            switch (message.getStatus()) {
                case 0:
                    leftButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
                    leftButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            notifyBean.setStatus("0");
                            String json = JsonBuilder.valueToJson(notifyBean);
                            LogUtil.d("json", json);
                            SendMessageUtil.getInstance().sendHandleMessage(message.getUid(), message.getChatType(), 2, message.getPacketId(), json, message.getTcid());
                        }
                    });
                    rightButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigateUtil.startAddEmployeeActivity(activity, notifyBean, message);
                        }
                    });
                    break;
                case 1:
                    leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    break;
                case 2:
                    leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 绑定添加成为通知
     */
    private void bindAddMemberNotify(final MessageBean message, final String notice, String hint) {
        // Same layout and handlers as bindInviteNotify. A JSONException from the parse leaves the
        // view unchanged.
        final NotifyBean notifyBean;
        try {
            notifyBean = new NotifyBean(notice);
            contentText.setText(notifyBean.getContent());
            ViewUtil.hide(middleButton);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));
            switch (message.getStatus()) {
                case 0:
                    leftButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
                    leftButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            notifyBean.setStatus("0");
                            String json = JsonBuilder.valueToJson(notifyBean);
                            LogUtil.d("json", json);
                            SendMessageUtil.getInstance().sendHandleMessage(message.getUid(), message.getChatType(), 2, message.getPacketId(), json, message.getTcid());
                        }
                    });
                    rightButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigateUtil.startAddEmployeeActivity(activity, notifyBean, message);
                        }
                    });
                    break;
                case 1:
                    leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    break;
                case 2:
                    leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 绑定移除通知
     */
    private void bindRemoveNotify(final MessageBean message, final String notice, String hint) {
        // Same layout and handlers as bindInviteNotify, including Agree opening the add-employee
        // screen.
        final NotifyBean notifyBean;
        try {
            notifyBean = new NotifyBean(notice);
            contentText.setText(notifyBean.getContent());
            ViewUtil.hide(middleButton);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));
            switch (message.getStatus()) {
                case 0:
                    leftButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
                    leftButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            notifyBean.setStatus("0");
                            String json = JsonBuilder.valueToJson(notifyBean);
                            LogUtil.d("json", json);
                            SendMessageUtil.getInstance().sendHandleMessage(message.getUid(), message.getChatType(), 2, message.getPacketId(), json, message.getTcid());
                        }
                    });
                    rightButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigateUtil.startAddEmployeeActivity(activity, notifyBean, message);
                        }
                    });
                    break;
                case 1:
                    leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    break;
                case 2:
                    leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 绑定角色通知
     */
    private void bindRoleNotify(final MessageBean message, final String notice, String hint) {
        // Same layout and handlers as bindInviteNotify. A JSONException from the parse leaves the
        // view unchanged.
        final NotifyBean notifyBean;
        try {
            notifyBean = new NotifyBean(notice);
            contentText.setText(notifyBean.getContent());
            ViewUtil.hide(middleButton);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));
            switch (message.getStatus()) {
                case 0:
                    leftButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
                    leftButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            notifyBean.setStatus("0");
                            String json = JsonBuilder.valueToJson(notifyBean);
                            LogUtil.d("json", json);
                            SendMessageUtil.getInstance().sendHandleMessage(message.getUid(), message.getChatType(), 2, message.getPacketId(), json, message.getTcid());
                        }
                    });
                    rightButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigateUtil.startAddEmployeeActivity(activity, notifyBean, message);
                        }
                    });
                    break;
                case 1:
                    leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    break;
                case 2:
                    leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 绑定入驻通知
     */
    private void bindJoinNotify(final MessageBean message, final String notice, String hint) {
        // Same layout and handlers as bindInviteNotify. A JSONException from the parse leaves the
        // view unchanged.
        final NotifyBean notifyBean;
        try {
            notifyBean = new NotifyBean(notice);
            contentText.setText(notifyBean.getContent());
            ViewUtil.hide(middleButton);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));
            switch (message.getStatus()) {
                case 0:
                    leftButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
                    leftButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            notifyBean.setStatus("0");
                            String json = JsonBuilder.valueToJson(notifyBean);
                            LogUtil.d("json", json);
                            SendMessageUtil.getInstance().sendHandleMessage(message.getUid(), message.getChatType(), 2, message.getPacketId(), json, message.getTcid());
                        }
                    });
                    rightButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigateUtil.startAddEmployeeActivity(activity, notifyBean, message);
                        }
                    });
                    break;
                case 1:
                    leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    break;
                case 2:
                    leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 绑定退驻通知
     */
    private void bindQuitNotify(final MessageBean message, final String notice, String hint) {
        // Same layout and handlers as bindInviteNotify, including Agree opening the add-employee
        // screen.
        final NotifyBean notifyBean;
        try {
            notifyBean = new NotifyBean(notice);
            contentText.setText(notifyBean.getContent());
            ViewUtil.hide(middleButton);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));
            switch (message.getStatus()) {
                case 0:
                    leftButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
                    leftButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            notifyBean.setStatus("0");
                            String json = JsonBuilder.valueToJson(notifyBean);
                            LogUtil.d("json", json);
                            SendMessageUtil.getInstance().sendHandleMessage(message.getUid(), message.getChatType(), 2, message.getPacketId(), json, message.getTcid());
                        }
                    });
                    rightButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigateUtil.startAddEmployeeActivity(activity, notifyBean, message);
                        }
                    });
                    break;
                case 1:
                    leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    break;
                case 2:
                    leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 绑定公告通知
     */
    private void bindNoticeNotify(final MessageBean message, final String notice, String hint) {
        // Same layout and handlers as bindInviteNotify. A JSONException from the parse leaves the
        // view unchanged.
        final NotifyBean notifyBean;
        try {
            notifyBean = new NotifyBean(notice);
            contentText.setText(notifyBean.getContent());
            ViewUtil.hide(middleButton);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));
            switch (message.getStatus()) {
                case 0:
                    leftButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
                    leftButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            notifyBean.setStatus("0");
                            String json = JsonBuilder.valueToJson(notifyBean);
                            LogUtil.d("json", json);
                            SendMessageUtil.getInstance().sendHandleMessage(message.getUid(), message.getChatType(), 2, message.getPacketId(), json, message.getTcid());
                        }
                    });
                    rightButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigateUtil.startAddEmployeeActivity(activity, notifyBean, message);
                        }
                    });
                    break;
                case 1:
                    leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    break;
                case 2:
                    leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 绑定任务通知
     */
    private void bindTaskNotify(final MessageBean message, final String notice, String hint) {
        // Same layout and handlers as bindInviteNotify. A JSONException from the parse leaves the
        // view unchanged.
        final NotifyBean notifyBean;
        try {
            notifyBean = new NotifyBean(notice);
            contentText.setText(notifyBean.getContent());
            ViewUtil.hide(middleButton);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));
            switch (message.getStatus()) {
                case 0:
                    leftButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
                    leftButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            notifyBean.setStatus("0");
                            String json = JsonBuilder.valueToJson(notifyBean);
                            LogUtil.d("json", json);
                            SendMessageUtil.getInstance().sendHandleMessage(message.getUid(), message.getChatType(), 2, message.getPacketId(), json, message.getTcid());
                        }
                    });
                    rightButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigateUtil.startAddEmployeeActivity(activity, notifyBean, message);
                        }
                    });
                    break;
                case 1:
                    leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    break;
                case 2:
                    leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 绑定系统通知
     */
    private void bindSystemNotify(final MessageBean message, final String notice, String hint) {
        // Same layout and handlers as bindInviteNotify, including Agree opening the add-employee
        // screen.
        final NotifyBean notifyBean;
        try {
            notifyBean = new NotifyBean(notice);
            contentText.setText(notifyBean.getContent());
            ViewUtil.hide(middleButton);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));
            switch (message.getStatus()) {
                case 0:
                    leftButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
                    leftButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            notifyBean.setStatus("0");
                            String json = JsonBuilder.valueToJson(notifyBean);
                            LogUtil.d("json", json);
                            SendMessageUtil.getInstance().sendHandleMessage(message.getUid(), message.getChatType(), 2, message.getPacketId(), json, message.getTcid());
                        }
                    });
                    rightButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigateUtil.startAddEmployeeActivity(activity, notifyBean, message);
                        }
                    });
                    break;
                case 1:
                    leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    break;
                case 2:
                    leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a nursing-complete card built from the BespokingBean parsed from wqext. Unlike the
     * notify binders, a JSONException here propagates to the caller. The parse is the first step,
     * so a malformed wqext leaves this view unchanged.
     */
    private void bindNursingComplete(final MessageBean messageBean, String wqext, String tag) throws JSONException {
        final BespokingBean bespokingBean = new BespokingBean(wqext);
        final String name = bespokingBean.getConsumername();
        String time = bespokingBean.getDate();
        String item = bespokingBean.getItemsname();
        String beautician = bespokingBean.getBeauticianname();

        // Built as HTML for Html.fromHtml. The first line is the consumer-name string in colour
        // #39b4de; the time, item, beautician and reminder strings follow, each starting after a
        // <br>. For example, name "A" gives "<font color='#39b4de'>" + the formatted name string +
        // "</font><br>" + the formatted time string, and so on.
        String mes = "<font color='#39b4de'>" + ResourceUtil.getStringById(R.string.nursing_conplite, name) + "</font>"
                + "<br>" + ResourceUtil.getStringById(R.string.nursing_conplite_tiem, time) + "<br>" + ResourceUtil.getStringById(R.string.nursing_conplite_item, item)
                + "<br>" + ResourceUtil.getStringById(R.string.nursing_conplite_people, beautician) + "<br>" + ResourceUtil.getStringById(R.string.nursing_conplite_remind);
        contentText.setText(Html.fromHtml(mes));
        // rid belongs to the current member and must be non-null, since equals is called on it
        // here and again in the right button's handler. rid "1" gets three buttons; any other
        // value gets two.
        String rid = PersonInfoManager.getInstance().getMemberBean().getRid();
        // All three colours are reset to the active colour because a notify binder with status 1
        // or 2 may have set font_color_D on these same buttons.
        leftButton.setTextColor(buttonTextColor);
        middleButton.setTextColor(buttonTextColor);
        rightButton.setTextColor(buttonTextColor);
        if (rid.equals("1")) {
            // Visibility is set in both branches because the notify binders hide middleButton, and
            // this method must show it again for rid "1".
            leftButton.setVisibility(View.VISIBLE);
            middleButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            // For rid "1": right forwards the message, middle opens card consumption, and left
            // does nothing.
            rightButton.setText(R.string.nursing_conplite_issue_orders);
            leftButton.setText(R.string.nursing_conplite_nothing);
            middleButton.setText(R.string.nursing_conplite_approval);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            // Otherwise the middle button is gone, and right opens card consumption itself (see
            // the handler below).
            middleButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
            leftButton.setText(R.string.nursing_conplite_nothing);
            rightButton.setText(R.string.nursing_conplite_accpect);
        }
        // The empty handler makes a left click do nothing. It also replaces any listener a notify
        // binder set on this button.
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Reached only for rid "1", since the middle button is gone for every other rid.
        middleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openCardConsumption(bespokingBean);
            }
        });
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // rid is the value captured when the card was bound, not read again at click time.
                // Capturing it in the listener requires it to stay effectively final.
                if (rid.equals("1")) {
                    NavigateUtil.startForwardMessage(activity, messageBean);
                } else {
                    openCardConsumption(bespokingBean);
                }
            }
        });

    }

}
