package com.ralrimex.workgroup.message.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.bean.RedBagNotifyBean;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;
import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.ReminderBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.morningmeeting.beans.MorningMeetingBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * One notify message card: content text, a hint row and up to four bottom buttons. Each bind
 * method sets the text and the button labels, colors and listeners from message.getStatus(). A
 * later bind resets a listener or color only where its own branch sets it again.
 */
public class NotifyMessageView extends LinearLayout {

    private Context context;
    private LinearLayout contentContainer;//内容布局
    private TextView contentText;//中心内容
    private TextView hintText;//提示内容
    private TextView leftButton;//底部按钮 左
    private TextView middleButton;//中间那个按钮
    private TextView rightButton;//右边的按钮
    private TextView fourthButton;//第四个按钮
    private View divider;//分割线
    private View bottomDivider;//底部button上面的分割线。
    private View actionRow;//第三条分割线
    private View hintRow;//提示的分割线。
    private View bottomLayout;//底部布局
    private View bottomLine;//底部分割线
    private Activity activity;

    private ColorStateList buttonTextColor;

    private RedBagNotifyBean redBagNotify;//保存通知信息（里面有红包的信息）
    private MessageBean currentMessage;//保存当前的消息对象。

    public NotifyMessageView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * 判断是不是符合要求
     */
    public static boolean matchesCodePattern(String code) {
        // Null or empty input returns false before the regex runs.
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        // matches() needs the whole string to fit: two uppercase ASCII letters, then at least one
        // digit. "AB12" is true, while "AB", "ab12" and "AB12C" are false.
        String regex = "^[A-Z]{2}\\d+";

        // The pattern is compiled again on every call.
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(code);
        return m.matches();
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater li = LayoutInflater.from(this.context);
        LayoutInflater factoryLi = li.cloneInContext(this.context);
        // Inflating with this as root attaches the layout to this LinearLayout, so view is this
        // view and the lookups below search its children.
        View view = factoryLi.inflate(R.layout.wc_notify_message_item_layout, this);
        contentText = (TextView) view.findViewById(R.id.content_textview);

        // Ids come from both com.zenralia.phone.R and this module's R. The layout must carry each
        // one, or findViewById returns null.
        leftButton = (TextView) view.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        middleButton = (TextView) view.findViewById(R.id.bottom_middle_btn);
        rightButton = (TextView) view.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
        fourthButton = (TextView) view.findViewById(R.id.bottom_third_btn);
        bottomDivider = view.findViewById(com.zenralia.phone.R.id.first_line);
        divider = view.findViewById(com.zenralia.phone.R.id.sencond_line);
        actionRow = view.findViewById(R.id.third_line);

        hintText = (TextView) view.findViewById(R.id.hint_top_textview);
        hintRow = view.findViewById(com.zenralia.phone.R.id.line);

        bottomLayout = view.findViewById(com.zenralia.phone.R.id.bottom_layout);
        bottomLine = view.findViewById(com.zenralia.phone.R.id.bottom_line);

        contentContainer = (LinearLayout) view.findViewById(R.id.dynamic_layout);

        // If parsing fails, the exception is swallowed and buttonTextColor stays null. Every
        // status 0 branch passes it to setTextColor.
        XmlResourceParser xmlParser = getResources().getXml(com.zenralia.phone.R.color.selector_text_color);
        try {
            buttonTextColor = ColorStateList.createFromXml(getResources(), xmlParser);
        } catch (Exception e) {
        }
    }

    /**
     * 绑定早会通知消息
     */
    private void bindMorningMeeting(final MessageBean message, String content, String messageContent) {
        try {
            // If the bean fails to parse, the exception is printed and every later step is
            // skipped, so the view keeps what an earlier bind left.
            final MorningMeetingBean bean = new MorningMeetingBean(content);

            contentText.setText(ResourceUtil.getStringById(R.string.morningmettting_message_hint, bean.getSname()));
            // The left button is hidden, yet it still gets its text and, for status 0, a listener.
            ViewUtil.hide(leftButton);
            ViewUtil.hide(middleButton);
            rightButton.setBackgroundDrawable(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.selector_background_single));
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.start_morningmeetting));
            int status = message.getStatus();

            switch (status) {
                case 0:
                    // The buttons are made active only when the bean has no acid. Otherwise status
                    // 0 leaves colors and listeners untouched.
                    if (TextUtils.isEmpty(bean.getAcid())) {
                        leftButton.setTextColor(buttonTextColor);
                        rightButton.setTextColor(buttonTextColor);
                        //设置点击事件监听
                        leftButton.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Ignore posts the bean, with its status set to the zero string
                                // resource, as handle message type 2. The message is keyed by the
                                // message's uid, chat type, packet id and tcid.
                                bean.setStatus(ResourceUtil.getStringById(R.string.zero));
                                String json = JsonBuilder.valueToJson(bean);
                                LogUtil.d("json", json);
                                SendMessageUtil.getInstance().sendHandleMessage(message.getUid(), message.getChatType(), 2, message.getPacketId(), json, message.getTcid());
                            }
                        });
                        rightButton.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                NavigateUtil.startMorningMeetingDetailActivityDialog(activity, bean, message);
                            }
                        });
                    }
                    break;
                case 1:
                    // Status 1 clears only the right listener and swaps its label. Status 2 only
                    // greys the text, so listeners from an earlier bind stay attached.
                    leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    rightButton.setOnClickListener(null);
                    rightButton.setText(R.string.morningmeetting_finish);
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
     * 绑定订单提醒通知消息
     */
    private void bindOrderReminder(final MessageBean message, String content, String messageContent) {
        try {
            // A JSONException here skips all of the setup below, so the view keeps whatever a
            // previous bind left.
            final ReminderBean bean = new ReminderBean(content);
            contentText.setText(ResourceUtil.getStringById(R.string.message_hint,bean.getContent()));

            ViewUtil.hide(middleButton);
            leftButton.setBackgroundDrawable(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.wc_selector_background_left));
            rightButton.setBackgroundDrawable(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.wc_selector_background_right));
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.go_to_order));
            int status = message.getStatus();

            switch (status) {
                case 0:
                    leftButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
                    //设置点击事件监听
                    leftButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            bean.setStatus(ResourceUtil.getStringById(R.string.zero));
                            String json = JsonBuilder.valueToJson(bean);
                            LogUtil.d("json", json);
                            SendMessageUtil.getInstance().sendHandleMessage(message.getUid(), message.getChatType(), 2, message.getPacketId(), json, message.getTcid());
                        }
                    });
                    rightButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            NavigateUtil.startStoreDetailReportsActivity(activity, bean, true);
                        }
                    });
                    break;
                case 1:
                    leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    // Statuses 1 and 2 clear the ignore listener but not the right one. The right
                    // listener stays from an earlier status 0 bind if there was one.
                    leftButton.setOnClickListener(null);
                    break;
                case 2:
                    leftButton.setOnClickListener(null);
                    leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定业务提报通知消息
     */
    private void bindReportReminder(final MessageBean message, String content, String messageContent) {
        try {
            final ReminderBean bean = new ReminderBean(content);
            contentText.setText(ResourceUtil.getStringById(R.string.message_hint,bean.getContent()));

            ViewUtil.hide(middleButton);
            leftButton.setBackgroundDrawable(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.wc_selector_background_left));
            rightButton.setBackgroundDrawable(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.wc_selector_background_right));
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.go_to_look));
            int status = message.getStatus();

            switch (status) {
                case 0:
                    leftButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
                    //设置点击事件监听
                    leftButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            bean.setStatus(ResourceUtil.getStringById(R.string.zero));
                            String json = JsonBuilder.valueToJson(bean);
                            LogUtil.d("json", json);
                            SendMessageUtil.getInstance().sendHandleMessage(message.getUid(), message.getChatType(), 2, message.getPacketId(), json, message.getTcid());
                        }
                    });
                    rightButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            NavigateUtil.startBusinessReportActivity(activity);
                        }
                    });
                    break;
                case 1:
                    leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    // Same rule as the order bind: only the ignore listener is cleared, and the
                    // right listener stays from any earlier bind.
                    leftButton.setOnClickListener(null);
                    break;
                case 2:
                    leftButton.setOnClickListener(null);
                    leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定目标提醒通知消息
     */
    private void bindObjectivesReminder(final MessageBean message, String content, String messageContent) {
        try {
            final ReminderBean bean = new ReminderBean(content);
            contentText.setText(ResourceUtil.getStringById(R.string.message_hint,bean.getContent()));
            // Unlike the order and report binds, button backgrounds are not set here, so they keep
            // their previous drawables.
            ViewUtil.hide(middleButton);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.go_to_look));
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            int status = message.getStatus();

            switch (status) {
                case 0:
                    leftButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
                    //设置点击事件监听
                    leftButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            bean.setStatus(ResourceUtil.getStringById(R.string.zero));
                            String json = JsonBuilder.valueToJson(bean);
                            LogUtil.d("json", json);
                            SendMessageUtil.getInstance().sendHandleMessage(message.getUid(), message.getChatType(), 2, message.getPacketId(), json, message.getTcid());
                        }
                    });
                    rightButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            NavigateUtil.startObjectivesActivity(activity);
                        }
                    });
                    break;
                case 1:
                    leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    leftButton.setOnClickListener(null);
                    break;
                case 2:
                    leftButton.setOnClickListener(null);
                    leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 绑定费用通知消息
     */
    private void bindExpenseReminder(final MessageBean message, String content, String messageContent) {
        try {
            final ReminderBean bean = new ReminderBean(content);

            contentText.setText(ResourceUtil.getStringById(R.string.message_hint,bean.getContent()));
            // Button backgrounds are not set here either, so they carry over from earlier binds.
            ViewUtil.hide(middleButton);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.go_to_look));
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            int status = message.getStatus();

            switch (status) {
                case 0:
                    leftButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
                    //设置点击事件监听
                    leftButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            bean.setStatus(ResourceUtil.getStringById(R.string.zero));
                            String json = JsonBuilder.valueToJson(bean);
                            LogUtil.d("json", json);
                            SendMessageUtil.getInstance().sendHandleMessage(message.getUid(), message.getChatType(), 2, message.getPacketId(), json, message.getTcid());
                        }
                    });
                    rightButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            NavigateUtil.startExpensActivity(activity);
                        }
                    });
                    break;
                case 1:
                    leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    leftButton.setOnClickListener(null);
                    break;
                case 2:
                    leftButton.setOnClickListener(null);
                    leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定云审通知消息
     */
    private void bindCloudExamineReminder(final MessageBean message, String content, String messageContent) {
        try {
            final ReminderBean bean = new ReminderBean(content);
            contentText.setText(ResourceUtil.getStringById(R.string.message_hint,bean.getContent()));

            // Button backgrounds are left as they were, the same as the objectives and expense
            // binds.
            ViewUtil.hide(middleButton);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.go_to_look));
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            int status = message.getStatus();

            switch (status) {
                case 0:
                    leftButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
                    //设置点击事件监听
                    leftButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            bean.setStatus(ResourceUtil.getStringById(R.string.zero));
                            String json = JsonBuilder.valueToJson(bean);
                            LogUtil.d("json", json);
                            SendMessageUtil.getInstance().sendHandleMessage(message.getUid(), message.getChatType(), 2, message.getPacketId(), json, message.getTcid());
                        }
                    });
                    rightButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            NavigateUtil.startCloudExamineActivity(activity);
                        }
                    });
                    break;
                case 1:
                    leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    leftButton.setOnClickListener(null);
                    break;
                case 2:
                    leftButton.setOnClickListener(null);
                    leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定红包提醒通知消息
     */
    private void bindRedBagNotify(final MessageBean message, final String content, String messageContent) {
        try {
            LogUtil.d("setRedbagReceiveView", "contentJson-->" + content);
            // A JSONException here is printed and skips everything below, including the button
            // setup.
            final RedBagNotifyBean bean = new RedBagNotifyBean(content);

            String content2 = bean.getContent();
            LogUtil.d("setRedbagReceiveView", "content-->" + content2);
            final String sendername = bean.getSendername();
            final String sender = bean.getSender();
            final String consumer = bean.getConsumer();
            final String consumername = bean.getConsumername();
            final String recivephone = bean.getRecivephone();
            String recivename = bean.getRecivename();

            SpannableString sp = null;
            // The literal text "u003c"/"u003e", which has no backslash, becomes angle brackets so
            // the placeholders can be found. replaceAll takes a regex, but these patterns hold no
            // special characters.
            content2 = content2.replaceAll("u003c", "<")
                    .replaceAll("u003e", ">");
            // With an empty sendername no placeholder is filled and sp stays null, so setText
            // below clears the content text.
            if (!TextUtils.isEmpty(sendername)) {
                // This offset is taken before any placeholder is filled in. The first occurrence
                // keeps this offset only while no other placeholder comes before it. So the links
                // line up only when the template has sendername first, then consumername, then
                // recivename or recivephone.
                int serIndex = content2.indexOf("<sendername>");
                String form = content2.replace("<sendername>", sendername);
                // This offset is taken after sendername is filled in but before consumername is.
                // It matches the final text only if no recivename or recivephone placeholder comes
                // earlier in the template.
                int consumerIndex = form.indexOf("<consumername>");
                form = form.replace("<consumername>", consumername);
                int reIndex = -1;
                // 填入 <recivename> 位置的文字
                String insertedName = "";
                if (form.contains("<recivename>")) {
                    reIndex = form.indexOf("<recivename>");
                    if (!TextUtils.isEmpty(recivename)) {
                        form = form.replace("<recivename>", recivename);
                        insertedName = recivename;
                    } else {
                        form = form.replace("<recivename>", recivephone);
                        insertedName = recivephone;
                    }
                }
                // If both recipient placeholders are present, reIndex ends at the recivephone one.
                // The span length must equal the inserted text, so recivename is rebound to what
                // was actually inserted. Example: a 2-character name and an 11-character phone
                // give an 11-character span when the phone fills <recivephone>.
                if (form.contains("<recivephone>")) {
                    reIndex = form.indexOf("<recivephone>");
                    if (!TextUtils.isEmpty(recivephone)) {
                        form = form.replace("<recivephone>", recivephone);
                        recivename = recivephone;
                    } else {
                        form = form.replace("<recivephone>", recivename);
                    }
                } else {
                    // Only <recivename> was present, so the span length follows the text put
                    // there, whether name or phone.
                    recivename = insertedName;
                }

                sp = new SpannableString(form);
                // The test is > 0, so a placeholder at the very start gets no link. For
                // "<sendername> sent ...", serIndex is 0 and the name stays plain. String.replace
                // fills every occurrence, but only the first one gets a span.
                if(serIndex > 0) {
                    ClickableSpan clickableSpan = new ClickableSpan() {

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View host) {
                            NavigateUtil.startMemberDetailActivity(activity, sender);
                        }
                    };
                    sp.setSpan(clickableSpan, serIndex, serIndex+sendername.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // A consumer equal to this literal still gets its name filled in, but no link.
                if(consumerIndex > 0 && !consumer.equals("11111111111")) {
                    ClickableSpan clickableSpan = new ClickableSpan() {

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View host) {
                            NavigateUtil.startCustomerDetailActivity(activity, consumer);
                        }
                    };

                    sp.setSpan(clickableSpan, consumerIndex, consumerIndex+consumername.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if(reIndex > 0) {
                    final String finalRecivename = recivename;
                    ClickableSpan clickableSpan = new ClickableSpan() {

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View host) {
                            // This opens the customer detail by recivephone, even when the linked
                            // text is the name.
                            NavigateUtil.startCustomerDetailActivity(activity, recivephone);
                        }
                    };

                    sp.setSpan(clickableSpan, reIndex, reIndex+finalRecivename.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            contentText.setText(sp);
            // Without LinkMovementMethod the ClickableSpans are drawn but never receive clicks.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());

            ViewUtil.hide(middleButton);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));

            MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
            int status = message.getStatus();
            // Members with rid "4" get a button that opens the customer detail for recivephone in
            // every status. Any other rid gets the assign button.
            if (memberBean.getRid().equals("4")) {
                rightButton.setText(ResourceUtil.getStringById(R.string.look_phonebook));
                rightButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NavigateUtil.startCustomerDetailActivity(activity, recivephone);
                    }
                });
                // Status here changes only the colors and the ignore listener. The right listener
                // set above stays for every status, including 2.
                switch (status) {
                    case 0:
                        leftButton.setTextColor(buttonTextColor);
                        rightButton.setTextColor(buttonTextColor);
                        leftButton.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Here ignore sends the literal "0", not the zero string resource
                                // used by the other binds.
                                bean.setStatus("0");
                                String json = JsonBuilder.valueToJson(bean);
                                LogUtil.d("json", json);
                                SendMessageUtil.getInstance().sendHandleMessage(message.getUid(), message.getChatType(), 2, message.getPacketId(), json, message.getTcid());
                            }
                        });
                        break;
                    case 1:
                        leftButton.setTextColor(buttonTextColor);
                        rightButton.setTextColor(buttonTextColor);
                        break;
                    case 2:
                        // Status 2 greys only the left text. The right button keeps its color and
                        // its listener.
                        leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                        break;
                }
            } else {//其他
                rightButton.setText(ResourceUtil.getStringById(R.string.onekey_assign));
                switch (status) {
                    case 0:
                        leftButton.setTextColor(buttonTextColor);
                        rightButton.setTextColor(buttonTextColor);
                        leftButton.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                bean.setStatus("0");
                                String json = JsonBuilder.valueToJson(bean);
                                LogUtil.d("json", json);
                                SendMessageUtil.getInstance().sendHandleMessage(message.getUid(), message.getChatType(), 2, message.getPacketId(), json, message.getTcid());
                            }
                        });
                        rightButton.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // redBagNotify and currentMessage are recorded only on this click,
                                // after the customer lookup has been started.
                                assignToCustomer(activity, recivephone, bean);
                                redBagNotify = bean;
                                currentMessage = message;
                            }
                        });
                        break;
                    case 1:
                        leftButton.setTextColor(buttonTextColor);
                        rightButton.setTextColor(buttonTextColor);
                        // Status 1 relabels the button but keeps it active. Clicking assigns again
                        // but leaves currentMessage unchanged.
                        rightButton.setText(ResourceUtil.getStringById(R.string.assign_finish));
                        rightButton.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                assignToCustomer(activity, recivephone, bean);
                                redBagNotify = bean;
                            }
                        });
                        break;
                    case 2:
                        leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                        rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void assignToCustomer(Activity activity, String username, RedBagNotifyBean redBagNotify) {
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        // The customer is looked up by username within the current company's cid. A null or empty
        // result does nothing, and with several matches only the first is used.
        LogicHttpImpl.create(activity).qureyCustomerInfoByUsername(companyBean.getCid(), username, true, new IInterFace.ICustomerListener() {

            @Override
            public void getResult(List<CustomerBean> customers) {
                if (customers != null && customers.size() > 0) {
                    CustomerBean customer = customers.get(0);
                    // Navigation uses the activity field, not the activity argument. Here
                    // redBagNotify is the parameter, which hides the field of the same name.
                    NavigateUtil.startAssignMemberListActivity(NotifyMessageView.this.activity, customer.getSid(), customer, redBagNotify);
                }
            }
        });
    }

}
