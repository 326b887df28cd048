/*
 * Renders one notification message in a chat list as a LinearLayout with a content text, an
 * optional hint row, an optional container for extra child views and up to four bottom buttons.
 * show() is the entry point: it stores the host Activity, then dispatches on the message's extend
 * type to one bind or show method. Each bind parses the message's JSON content into a bean, fills
 * the content text (often with clickable spans built by replacing angle-bracket placeholders), and
 * sets button labels, colors and listeners from the message status. Ignore taps send a handle
 * message back with the bean serialized to JSON, while other taps navigate elsewhere or start a
 * network request. The constructor runs initViews, and show() must set activity before any
 * listener can fire.
 */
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
import android.app.Dialog;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.redbag.beans.RedBagsUsedBean;
import android.content.DialogInterface;
import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.workgroup.baselibrary.message.dao.ContactDao;
import com.ralrimex.workgroup.beans.IntelligentRemindingBean;
import com.ralrimex.workgroup.utils.ShareUtils;
import android.text.Html;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.beans.NotifyBean;
import android.graphics.Color;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.message.dao.MessageDao;
import com.ralrimex.workgroup.beans.ConsumerAndCardBean;
import com.ralrimex.workgroup.beans.ServiceAccountBean;
import com.ralrimex.workgroup.beans.ServiceItemBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsReceiveBean;
import com.ralrimex.workgroup.views.NoCommentReminderMessageContentView;
import java.util.ArrayList;
import com.ralrimex.workgroup.beans.AdvertorialExecuteBean;
import com.ralrimex.workgroup.views.AdvertorailMessageView;
import org.json.JSONObject;

/**
 * Each bind method changes the visibility of only the views it touches. Whatever an earlier show()
 * on the same instance hid or showed therefore stays that way unless the next bind sets it again.
 * For example, bottomLayout hidden by bindDutyRedBag stays hidden for a later showConfirmNotify on
 * the same view.
 */
public class NotifyMessageView extends LinearLayout {

    /**
     * Set once in initViews. Besides inflation, it is used only for the toast in
     * bindIntelligentReminder, the phone call in showRedBagReceiveLowcaseMessage and the inflater
     * in showCollectiveRedBag. Every other handler uses activity.
     */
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
    /**
     * Assigned on every call to show() and read by listeners at tap time, not at bind time. A
     * listener bound for one message therefore navigates with whichever Activity the most recent
     * show() passed. It is null until show() has run once.
     */
    private Activity activity;

    /**
     * State-dependent text color for active buttons, loaded from a selector XML in initViews. It
     * stays null if ColorStateList.createFromXml throws, because that exception is swallowed.
     */
    private ColorStateList buttonTextColor;

    private RedBagNotifyBean redBagNotify;//保存通知信息（里面有红包的信息）
    private MessageBean currentMessage;//保存当前的消息对象。

    /**
     * There is only a Context constructor, so this view is created in code rather than inflated
     * from layout XML. initViews then inflates the item layout into this view.
     */
    public NotifyMessageView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * 判断是不是符合要求
     */
    public static boolean matchesCodePattern(String code) {
        // Null and empty codes are rejected here, before any regex work is done.
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        // Matcher.matches requires the whole string to fit the pattern. It therefore accepts
        // exactly two uppercase ASCII letters followed by one or more digits. "AB12" passes, while
        // "ab12", "A12", "AB" and "AB12x" all fail. openCardConsumption uses the result to choose
        // between a card item and a stock item.
        String regex = "^[A-Z]{2}\\d+";

        // The pattern is compiled again on every call. In this class it is called once per
        // balance-query callback.
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(code);
        return m.matches();
    }

    /**
     * Inflates the item layout with this view as the root, then caches every child view the bind
     * methods touch. It must run before any bind, which the constructor guarantees.
     */
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater li = LayoutInflater.from(this.context);
        // cloneInContext with the same context gives an inflater bound to that context; it is used
        // only for the single inflate below.
        LayoutInflater factoryLi = li.cloneInContext(this.context);
        // inflate(resource, root) with a non-null root attaches the layout to that root and
        // returns the root. So view is this NotifyMessageView, and the findViewById calls below
        // search the freshly inflated children.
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

        // Only bindSentRedBag, bindConsumerNotify, showNoCommentMessage and showCollectiveRedBag
        // change this hint text's visibility. Other binds leave it as the layout or an earlier
        // bind left it.
        hintText = (TextView) view.findViewById(R.id.hint_top_textview);
        hintRow = view.findViewById(com.zenralia.phone.R.id.line);

        bottomLayout = view.findViewById(com.zenralia.phone.R.id.bottom_layout);
        bottomLine = view.findViewById(com.zenralia.phone.R.id.bottom_line);

        // Holds the child view added by showNoCommentMessage, showAdvertorialMessage or
        // showCollectiveRedBag. Each of them calls removeAllViews before adding, so the container
        // has at most one child after any of those binds.
        contentContainer = (LinearLayout) view.findViewById(R.id.dynamic_layout);

        // The selector is read as XML through the resources of the other R class. The parser is
        // obtained before the try block, so a missing resource would throw out of initViews rather
        // than being swallowed.
        XmlResourceParser xmlParser = getResources().getXml(com.zenralia.phone.R.color.selector_text_color);
        try {
            // createFromXml turns the selector into per-state colors. Any exception it throws is
            // caught and ignored, which leaves buttonTextColor null.
            buttonTextColor = ColorStateList.createFromXml(getResources(), xmlParser);
        } catch (Exception e) {
        } finally {
            // Closing in finally releases the XML parser whether parsing succeeded or failed.
            xmlParser.close();
        }
    }

    /**
     * 绑定早会通知消息
     */
    private void bindMorningMeeting(final MessageBean message, String content, String messageContent) {
        // A JSONException from the MorningMeetingBean constructor skips the whole method body. In
        // that case the text and buttons keep whatever an earlier bind set.
        try {
            final MorningMeetingBean bean = new MorningMeetingBean(content);

            contentText.setText(ResourceUtil.getStringById(R.string.morningmettting_message_hint, bean.getSname()));
            // Left and middle buttons are hidden, so only the right button is visible, and it gets
            // the single-button background. The left button still receives text and, in status 0,
            // a listener, which take effect only if a later bind shows it again.
            ViewUtil.hide(leftButton);
            ViewUtil.hide(middleButton);
            rightButton.setBackgroundDrawable(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.selector_background_single));
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.start_morningmeetting));
            int status = message.getStatus();

            // Status 0 with an empty acid arms the ignore and start listeners. Status 0 with a
            // non-empty acid sets no colors or listeners at all. Status 1 recolors both buttons,
            // clears the right listener and relabels it as finished. Status 2 only recolors. Any
            // other value leaves the labels set above and nothing more.
            switch (status) {
                case 0:
                    if (TextUtils.isEmpty(bean.getAcid())) {
                        leftButton.setTextColor(buttonTextColor);
                        rightButton.setTextColor(buttonTextColor);
                        //设置点击事件监听
                        leftButton.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The bean's status is set from the zero string resource, not a
                                // literal. It is then serialized and sent with the message's uid,
                                // chat type, packet id and tcid. Every ignore handler in this
                                // class passes 2 as the third argument.
                                bean.setStatus(ResourceUtil.getStringById(R.string.zero));
                                String json = JsonBuilder.valueToJson(bean);
                                LogUtil.d("json", json);
                                SendMessageUtil.getInstance().sendHandleMessage(message.getUid(), message.getChatType(), 2, message.getPacketId(), json, message.getTcid());
                            }
                        });
                        rightButton.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The start button opens the meeting detail dialog with both the
                                // parsed bean and the original message, so that screen can act on
                                // the message itself.
                                NavigateUtil.startMorningMeetingDetailActivityDialog(activity, bean, message);
                            }
                        });
                    }
                    break;
                case 1:
                    leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    rightButton.setOnClickListener(null);
                    // setText with a resource id resolves the string through the TextView's own
                    // resources, unlike the ResourceUtil lookups used for the other labels.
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
        // Binds an order reminder from a ReminderBean. Left and right get left- and right-edge
        // selector backgrounds while the middle is hidden, giving a two-button row.
        try {
            final ReminderBean bean = new ReminderBean(content);
            contentText.setText(ResourceUtil.getStringById(R.string.message_hint,bean.getContent()));

            ViewUtil.hide(middleButton);
            leftButton.setBackgroundDrawable(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.wc_selector_background_left));
            rightButton.setBackgroundDrawable(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.wc_selector_background_right));
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.go_to_order));
            int status = message.getStatus();

            // Status 0 arms ignore and a jump to the store detail reports screen. Statuses 1 and 2
            // recolor both buttons and clear only the left listener. The right listener keeps
            // whatever was set on that button before, and any other status changes nothing here.
            switch (status) {
                case 0:
                    leftButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
                    //设置点击事件监听
                    leftButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The ignore payload is the whole ReminderBean with its status
                            // overwritten by the zero string. Each tap sends it again.
                            bean.setStatus(ResourceUtil.getStringById(R.string.zero));
                            String json = JsonBuilder.valueToJson(bean);
                            LogUtil.d("json", json);
                            SendMessageUtil.getInstance().sendHandleMessage(message.getUid(), message.getChatType(), 2, message.getPacketId(), json, message.getTcid());
                        }
                    });
                    rightButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The store detail reports screen gets the parsed bean plus the flag
                            // true, passed as is to the navigation helper.
                            NavigateUtil.startStoreDetailReportsActivity(activity, bean, true);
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
     * 绑定业务提报通知消息
     */
    private void bindReportReminder(final MessageBean message, String content, String messageContent) {
        // Same layout and status handling as bindOrderReminder. The only difference is that the
        // right button opens the business report screen and is labeled go-to-look.
        try {
            final ReminderBean bean = new ReminderBean(content);
            contentText.setText(ResourceUtil.getStringById(R.string.message_hint,bean.getContent()));

            ViewUtil.hide(middleButton);
            leftButton.setBackgroundDrawable(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.wc_selector_background_left));
            rightButton.setBackgroundDrawable(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.wc_selector_background_right));
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.go_to_look));
            int status = message.getStatus();

            // As in the other ReminderBean binds, case 0 is the only branch that sets listeners.
            // Cases 1 and 2 differ only in the order of the same three statements.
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
                            // The business report screen is opened with the activity alone;
                            // nothing from the bean or message is passed to it.
                            NavigateUtil.startBusinessReportActivity(activity);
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
     * 绑定目标提醒通知消息
     */
    private void bindObjectivesReminder(final MessageBean message, String content, String messageContent) {
        // Unlike bindOrderReminder and bindReportReminder, this bind sets no button backgrounds.
        // The buttons keep the backgrounds from the layout or from an earlier bind of this view.
        try {
            final ReminderBean bean = new ReminderBean(content);
            contentText.setText(ResourceUtil.getStringById(R.string.message_hint,bean.getContent()));
            ViewUtil.hide(middleButton);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.go_to_look));
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            int status = message.getStatus();

            // Status 0 arms ignore and a jump to the objectives screen. Statuses 1 and 2 recolor
            // both buttons and clear the left listener only.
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
                            // The objectives screen receives only the activity; the reminder
                            // content is not forwarded.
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
        // Expense reminder bind: same flow as bindObjectivesReminder, with no backgrounds set. The
        // right button opens the expense screen.
        try {
            final ReminderBean bean = new ReminderBean(content);

            contentText.setText(ResourceUtil.getStringById(R.string.message_hint,bean.getContent()));
            ViewUtil.hide(middleButton);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.go_to_look));
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            int status = message.getStatus();

            // Only status 0 sets active colors. 1 and 2 use the font_color_D color from the other
            // R class, and any other status leaves the colors untouched.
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
                            // The expense screen is opened with the activity alone.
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
        // Cloud examine reminder bind: same flow as the other ReminderBean binds. The right button
        // opens the cloud examine screen, and no backgrounds are set.
        try {
            final ReminderBean bean = new ReminderBean(content);
            contentText.setText(ResourceUtil.getStringById(R.string.message_hint,bean.getContent()));

            ViewUtil.hide(middleButton);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.go_to_look));
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            int status = message.getStatus();

            // The switch mirrors the other ReminderBean binds: listeners only in case 0, and the
            // left listener cleared in cases 1 and 2.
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
                            // Opens the cloud examine screen with the activity alone.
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
        // Binds a red bag receive notice. It parses the bean, builds clickable spans for the
        // sender, consumer and receiver, and picks buttons by the member's role id and the message
        // status. A JSONException anywhere is printed, leaving the view partly bound.
        try {
            LogUtil.d("setRedbagReceiveView", "contentJson-->" + content);
            // RedBagNotifyBean parses the raw content JSON; its getters supply the template text
            // and the values that fill its placeholders.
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
            // The template's angle brackets arrive as the literal text u003c and u003e. Turning
            // them back into < and > lets the placeholder searches below find tags such as
            // <sendername>.
            content2 = content2.replaceAll("u003c", "<")
                    .replaceAll("u003e", ">");
            // Spans are built only when sendername is non-empty. Otherwise sp stays null, and
            // contentText is given null text, which a TextView shows as empty.
            if (!TextUtils.isEmpty(sendername)) {
                // Each index is taken on the text as it stands after the earlier replacements. It
                // is therefore the final offset only if no placeholder replaced later sits before
                // it. Example: "Hi <sendername> sent <consumername>" with "Li" and "Wu" gives
                // serIndex 3. consumerIndex is then 11 in "Hi Li sent <consumername>", so the
                // spans cover 3–5 and 11–13.
                int serIndex = content2.indexOf("<sendername>");
                String form = content2.replace("<sendername>", sendername);
                int consumerIndex = form.indexOf("<consumername>");
                form = form.replace("<consumername>", consumername);
                int reIndex = -1;
                // 填入 <recivename> 位置的文字
                String insertedName = "";
                // When <recivename> is present, it is filled with the receiver name, or the phone
                // if the name is empty. insertedName remembers which one went in, so the span
                // length can match it.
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
                // If <recivephone> is present too, its index replaces reIndex. The phone fills it,
                // or the name when the phone is empty, and recivename becomes the phone only in
                // the first case. Without <recivephone>, recivename becomes insertedName, which is
                // empty when <recivename> was also absent.
                if (form.contains("<recivephone>")) {
                    reIndex = form.indexOf("<recivephone>");
                    if (!TextUtils.isEmpty(recivephone)) {
                        form = form.replace("<recivephone>", recivephone);
                        recivename = recivephone;
                    } else {
                        form = form.replace("<recivephone>", recivename);
                    }
                } else {
                    recivename = insertedName;
                }

                // The span offsets below are measured on form, the fully replaced text, so form
                // and sp must hold the same characters.
                sp = new SpannableString(form);
                // The > 0 checks skip both a missing placeholder (-1) and one at the very start
                // (0). A template that begins with <sendername> therefore shows the name without a
                // link.
                if(serIndex > 0) {
                    ClickableSpan clickableSpan = new ClickableSpan() {

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // Span text takes the font_color_M color with no underline, so links
                            // look like colored words rather than web links.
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

                // The consumer link is skipped when consumer equals the literal 11111111111.
                // consumer must be non-null whenever its placeholder is found, because equals is
                // called on it.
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

                // The receiver span length comes from recivename as adjusted above. It must equal
                // the text actually inserted at reIndex, or the link covers the wrong characters.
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
                            // Tapping the receiver always opens customer detail by phone, whatever
                            // text the span shows.
                            NavigateUtil.startCustomerDetailActivity(activity, recivephone);
                        }
                    };

                    sp.setSpan(clickableSpan, reIndex, reIndex+finalRecivename.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            contentText.setText(sp);
            // LinkMovementMethod routes taps on the TextView to its ClickableSpans. Without it the
            // spans are drawn but do not react.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());

            ViewUtil.hide(middleButton);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));

            // The member's rid decides the right button. "4" gives a contacts button and anything
            // else an assign button. getMemberBean and its rid must be non-null here.
            MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
            int status = message.getStatus();
            if (memberBean.getRid().equals("4")) {
                rightButton.setText(ResourceUtil.getStringById(R.string.look_phonebook));
                // This right listener is set before the status switch, so it applies for every
                // status, including values the switch does not handle.
                rightButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NavigateUtil.startCustomerDetailActivity(activity, recivephone);
                    }
                });
                switch (status) {
                    case 0:
                        // Status 0 for rid "4": both buttons active and ignore armed. Status 1
                        // keeps active colors without arming ignore. Status 2 recolors only the
                        // left button.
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
                        break;
                    case 1:
                        leftButton.setTextColor(buttonTextColor);
                        rightButton.setTextColor(buttonTextColor);
                        break;
                    case 2:
                        leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                        break;
                }
            } else {//其他
                // Other roles see the one-key assign label. The status then decides whether the
                // assign flow is armed and what gets stored.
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
                                // assignToCustomer only starts an asynchronous lookup. The two
                                // fields are written right after the call returns, not when the
                                // lookup finishes.
                                assignToCustomer(activity, recivephone, bean);
                                redBagNotify = bean;
                                currentMessage = message;
                            }
                        });
                        break;
                    case 1:
                        leftButton.setTextColor(buttonTextColor);
                        rightButton.setTextColor(buttonTextColor);
                        // Status 1 relabels the button as already assigned but still lets it start
                        // the assign flow again. Unlike status 0, it stores only the bean, not the
                        // message.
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
                        // Status 2 recolors both buttons and adds no listeners, so the right
                        // button keeps any listener set earlier on it.
                        leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                        rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up customers by username within the current company; the callers pass the receiver
     * phone as username. When the lookup returns at least one customer, it opens the member assign
     * list for the first one, with the red bag bean. A null or empty result does nothing. The
     * request uses the activity parameter, while the navigation uses the field of the same name.
     */
    protected void assignToCustomer(Activity activity, String username, RedBagNotifyBean redBagNotify) {
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        LogicHttpImpl.create(activity).qureyCustomerInfoByUsername(companyBean.getCid(), username, true, new IInterFace.ICustomerListener() {

            @Override
            public void getResult(List<CustomerBean> customers) {
                // Only the first customer of the result is used; any further matches are ignored.
                if (customers != null && customers.size() > 0) {
                    CustomerBean customer = customers.get(0);
                    NavigateUtil.startAssignMemberListActivity(NotifyMessageView.this.activity, customer.getSid(), customer, redBagNotify);
                }
            }
        });
    }
    private View buttonContainer;


    /***
     * Binds a red bag usage notification to the content text and the action buttons.
     */
    private void bindRedBagUsedMessage(MessageBean message, String msgcontent,
                                       String title) {
        // Parses the bean and builds up to four clickable spans: sender, consumer, receiver and
        // goods. It then lays out buttons by the member's rid and the status. Role "4" gets two
        // buttons. Other roles get either dial-and-assign or a staff reminder, depending on
        // whether an adviser or beautician is named.
        try {
            final RedBagNotifyBean bean = new RedBagNotifyBean(msgcontent);
            String content = bean.getContent();
            String sendername = bean.getSendername();
            final String senderId = bean.getSender();
            final String consumer = bean.getConsumer();
            String consumername = bean.getConsumername();
            final String recivephone = bean.getRecivephone();
            String recivename = bean.getRecivename();

            String adviser = bean.getAdviser();
            String beautician = bean.getBeautician();
            String goodsid = bean.getGoodsid();
            String goodsname = bean.getGoodsname();
            MemberBean memberBean = PersonInfoManager.getInstance()
                    .getMemberBean();
            // _consumername keeps the original name before the swap below. The staff reminder
            // payload built later carries this unswapped name.
            String _consumername = consumername;
            // When the signed-in member is the consumer, the visible name becomes the nin string
            // resource. The consumer span length then follows that replacement text.
            if (memberBean.getUsername().equals(consumer))
                consumername = ResourceUtil.getStringById(R.string.nin);

            // All four start indexes default to -1, which the > 0 checks below treat as no link.
            int senderStartIntdex = -1;
            int phoneStartIntdex = -1;
            int consumerStartIntdex = -1;
            int goodsnameStartIntdex = -1;

            SpannableString sp = null;
            // restore the escaped angle brackets of the placeholders
            content = content.replaceAll("u003c", "<").replaceAll("u003e", ">");
            // As in bindRedBagNotify, placeholder replacement and links happen only when
            // sendername is non-empty. Otherwise sp stays null and the content text is empty.
            if (!TextUtils.isEmpty(sendername)) {
                senderStartIntdex = content.indexOf("<sendername>");
                content = content.replace("<sendername>", sendername);

                consumerStartIntdex = content.indexOf("<consumername>");
                content = content.replace("<consumername>", consumername);

                // This first search for <recivephone> is overwritten in every branch below, which
                // search again after any <recivename> replacement.
                phoneStartIntdex = content.indexOf("<recivephone>");

                // text shown in place of the receiver placeholder
                String phoneText = recivephone;
                // With a receiver name, the name fills <recivename> if that tag exists, and
                // phoneText switches to the name. Otherwise the phone fills <recivephone>.
                // phoneText must be exactly the inserted text so the span length fits.
                if (!TextUtils.isEmpty(recivename)) {
                    if (content.contains("<recivename>")) {
                        phoneStartIntdex = content.indexOf("<recivename>");
                        content = content.replace("<recivename>", recivename);
                        phoneText = recivename;
                    } else {
                        phoneStartIntdex = content.indexOf("<recivephone>");
                        content = content.replace("<recivephone>", recivephone);
                    }

                } else {
                    phoneStartIntdex = content.indexOf("<recivephone>");
                    content = content.replace("<recivephone>", recivephone);
                }

                // The goods name is linked only when both the name and its placeholder exist. Its
                // index is taken after the receiver replacement, so it is only correct if
                // <goodsname> comes after the receiver tag.
                if (!TextUtils.isEmpty(goodsname)
                        && content.contains("<goodsname>")) {
                    goodsnameStartIntdex = content.indexOf("<goodsname>");
                    content = content.replace("<goodsname>", goodsname);
                }

                sp = new SpannableString(content);
                if (senderStartIntdex > 0) {
                    sp.setSpan(new ClickableSpan() {

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(ResourceUtil
                                    .getColorById(com.zenralia.phone.R.color.font_color_M));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                            NavigateUtil.startMemberDetailActivity(activity,
                                    senderId);
                        }
                    }, senderStartIntdex,
                            senderStartIntdex + sendername.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Same literal consumer check as in bindRedBagNotify. consumer must be non-null
                // once its placeholder was found.
                if (consumerStartIntdex > 0
                        && !consumer.equals("11111111111")) {
                    sp.setSpan(new ClickableSpan() {

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(ResourceUtil
                                    .getColorById(com.zenralia.phone.R.color.font_color_M));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                            NavigateUtil.startCustomerDetailActivity(activity,
                                    consumer);
                        }
                    }, consumerStartIntdex,
                            consumerStartIntdex + consumername.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The receiver span opens customer detail by phone, whether the shown text is the
                // name or the phone.
                if (phoneStartIntdex > 0) {
                    sp.setSpan(new ClickableSpan() {

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(ResourceUtil
                                    .getColorById(com.zenralia.phone.R.color.font_color_M));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                            NavigateUtil.startCustomerDetailActivity(activity,
                                    recivephone);
                        }
                    }, phoneStartIntdex,
                            phoneStartIntdex + phoneText.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (goodsnameStartIntdex > 0) {
                    sp.setSpan(new ClickableSpan() {

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(ResourceUtil
                                    .getColorById(com.zenralia.phone.R.color.font_color_M));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                            // The goods tap builds a RedBagsUsedBean from the notify bean's sid
                            // and cid and the goods id, then opens the goods list for that red
                            // bag.
                            RedBagsUsedBean bean_red = new RedBagsUsedBean();
                            bean_red.setSid(bean.getSid());
                            bean_red.setCid(bean.getCid());
                            bean_red.setRbgcid(goodsid);
                            NavigateUtil
                                    .startRedBagUsedGoodsListFragmentActivity(
                                            activity, bean_red);
                        }
                    }, goodsnameStartIntdex,
                            goodsnameStartIntdex + goodsname.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            contentText.setText(sp);
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            int status = message.getStatus();

            // This reads the member bean again instead of reusing memberBean from above; both
            // calls go to the same manager instance.
            if (PersonInfoManager
                    .getInstance()
                    .getMemberBean()
                    .getRid()
                    .equals("4")) {
                // Role "4": the middle is hidden and the right button opens the receiver's
                // customer detail in every status.
                ViewUtil.hide(middleButton);
                rightButton
                        .setText(ResourceUtil.getStringById(R.string.look_phonebook));
                rightButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NavigateUtil.startCustomerDetailActivity(activity, recivephone);

                    }
                });
                // Status 0 arms ignore. Status 1 only sets active colors. Status 2 recolors only
                // the left button. No branch clears listeners.
                if (status == 0) {
                    leftButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
                    leftButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            bean.setStatus("0");
                            String json = JsonBuilder.valueToJson(bean);
                            LogUtil.d("json", json);
                            SendMessageUtil.getInstance().sendHandleMessage(
                                    message.getUid(), message.getChatType(),
                                    2,
                                    message.getPacketId(), json,
                                    message.getTcid());
                        }
                    });
                } else if (status == 1) {
                    leftButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
                } else if (status == 2) {
                    leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                }
            } else {
                // Other roles show the middle button first. It may be hidden again below when a
                // staff member is named.
                ViewUtil.show(middleButton);
                if (status == 0) {
                    leftButton.setTextColor(buttonTextColor);
                    middleButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
                    // With no adviser and no beautician, the middle dials the receiver and the
                    // right starts the assign flow, storing bean and message.
                    if (TextUtils.isEmpty(adviser)
                            && TextUtils.isEmpty(beautician)) {
                        middleButton.setText(ResourceUtil
                                .getStringById(R.string.one_key_dial));
                        rightButton.setText(ResourceUtil
                                .getStringById(R.string.onekey_assign));
                        middleButton.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                NavigateUtil.callPhone(activity, recivephone);
                            }
                        });
                        rightButton.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                assignToCustomer(activity, recivephone, bean);
                                redBagNotify = bean;
                                currentMessage = message;

                            }
                        });
                    } else {
                        // With an adviser or beautician set, the middle is hidden again and the
                        // right button sends a staff reminder instead of assigning.
                        ViewUtil.hide(middleButton);
                        rightButton.setText(ResourceUtil
                                .getStringById(R.string.hint_employe));
                        final String _recivename = recivename;
                        final String _adviser = adviser;
                        final String _beautician = beautician;
                        rightButton.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // A fresh bean carries only the fields the staff reminder needs.
                                // Its content is the original bean's msgcontent, not the display
                                // template.
                                RedBagNotifyBean newbean = new RedBagNotifyBean();
                                newbean.setConsumer(consumer);
                                newbean.setConsumername(_consumername);
                                newbean.setSid(bean.getSid());
                                newbean.setMoney(bean.getMoney());
                                newbean.setContent(bean.getMsgcontent());
                                newbean.setRecivename(_recivename);
                                newbean.setRecivephone(recivephone);
                                String json = JsonBuilder.valueToJson(newbean);
                                // The adviser is reminded when one is set; otherwise the
                                // beautician. Both are sent as an AlertStaffRedBagUsed extend
                                // message tagged with the company id from InitMessageDatas, and a
                                // long toast confirms it.
                                if (!TextUtils.isEmpty(_adviser)) {
                                    SendMessageUtil
                                            .getInstance()
                                            .sendExtendMessage(
                                                    _adviser,
                                                    "AlertStaffRedBagUsed",
                                                    0,
                                                    json,
                                                    true,
                                                    InitMessageDatas
                                                            .getInstance()
                                                            .getCid(), null);
                                    Toast.makeText(activity, "已提醒顾问", Toast.LENGTH_LONG).show();
                                } else {
                                    SendMessageUtil
                                            .getInstance()
                                            .sendExtendMessage(
                                                    _beautician,
                                                    "AlertStaffRedBagUsed",
                                                    0,
                                                    json,
                                                    true,
                                                    InitMessageDatas
                                                            .getInstance()
                                                            .getCid(), null);
                                    Toast.makeText(activity, "已提醒员工", Toast.LENGTH_LONG).show();
                                }
                                // After sending, the right button takes the font_color_D color and
                                // stops taking clicks. This is not saved. A later bind that calls
                                // setOnClickListener on this button makes it clickable again.
                                rightButton
                                        .setTextColor(ResourceUtil
                                                .getColorById(com.zenralia.phone.R.color.font_color_D));
                                rightButton.setClickable(false);
                            }
                        });

                    }
                    // The ignore listener is armed in status 0 whichever staff branch ran above.
                    // It sends the original bean, not the reminder bean.
                    leftButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            bean.setStatus("0");
                            String json = JsonBuilder.valueToJson(bean);
                            LogUtil.d("json", json);
                            SendMessageUtil.getInstance().sendHandleMessage(
                                    message.getUid(), message.getChatType(),
                                    2,
                                    message.getPacketId(), json,
                                    message.getTcid());
                        }
                    });

                } else if (status == 1) {
                    // Status 1 shows the same split as status 0. Without staff, the middle dials
                    // and the right is relabeled as assigned but still assigns. With staff, the
                    // right is labeled as the staff hint yet starts the assign flow.
                    if (TextUtils.isEmpty(adviser)
                            && TextUtils.isEmpty(beautician)) {
                        middleButton.setText(ResourceUtil
                                .getStringById(R.string.one_key_dial));
                        rightButton.setText(ResourceUtil
                                .getStringById(R.string.assign_finish));
                        middleButton.setTextColor(buttonTextColor);
                        rightButton.setTextColor(buttonTextColor);
                        middleButton.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                NavigateUtil.callPhone(activity, recivephone);

                            }
                        });
                        rightButton.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                assignToCustomer(activity, recivephone, bean);
                                redBagNotify = bean;
                                currentMessage = message;

                            }
                        });

                    } else {
                        ViewUtil.hide(middleButton);
                        rightButton.setText(ResourceUtil
                                .getStringById(R.string.hint_employe));
                        rightButton.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                assignToCustomer(activity, recivephone, bean);
                                redBagNotify = bean;
                                currentMessage = message;
                            }
                        });

                    }

                    // These colors are applied after both status 1 branches, so all three buttons
                    // end up active even when the middle was hidden.
                    middleButton.setTextColor(buttonTextColor);
                    leftButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
                } else if (status == 2) {
                    // Status 2 sets active colors on all three buttons but no listeners or labels.
                    // The middle button keeps whatever text an earlier bind gave it.
                    leftButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
                    middleButton.setTextColor(buttonTextColor);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***
     * Binds a red bag reminder notification to the content text and the action buttons.
     */
    private void bindRedBagRemindMessage(final MessageBean message,
                                         String msgcontent, String title) {
        // Binds a red bag reminder whose text has only a receiver placeholder. The status decides
        // which number the dial button calls.
        try {
            final RedBagNotifyBean bean = new RedBagNotifyBean(msgcontent);
            String content = bean.getContent();
            bean.getSendername();
            final String senderId = bean.getSender();
            final String consumer = bean.getConsumer();
            bean.getConsumername();
            String recivename = bean.getRecivename();
            // recivephone is final because the status 1 dial listener captures it.
            final String recivephone = bean.getRecivephone();

            int phoneStartIntdex = -1;
            // text shown in place of the receiver placeholder
            String linkText = "";

            SpannableString sp = null;
            content = content.replaceAll("u003c", "<").replaceAll("u003e", ">");
            // <recivename> is filled first and <recivephone> after it. When both exist, the phone
            // tag's index and text win, so only the last one replaced is linked.
            if (content.contains("<recivename>")) {
                phoneStartIntdex = content.indexOf("<recivename>");
                if (!TextUtils.isEmpty(recivename)) {
                    content = content.replace("<recivename>", recivename);
                    linkText = recivename;
                } else {
                    content = content.replace("<recivename>", recivephone);
                    linkText = recivephone;
                }
            }
            if (content.contains("<recivephone>")) {
                phoneStartIntdex = content.indexOf("<recivephone>");
                if (TextUtils.isEmpty(recivephone)) {
                    content = content.replace("<recivephone>", recivename);
                    linkText = recivename;
                } else {
                    content = content.replace("<recivephone>", recivephone);
                    linkText = recivephone;
                }

            }
            // Unlike the methods above, sp is always built here, even when no placeholder was
            // found, so the content text shows the unescaped template.
            sp = new SpannableString(content);

            if (phoneStartIntdex > 0) {

                // The receiver span opens the sender's member detail, not a customer screen, even
                // though it covers the receiver's name or phone.
                sp.setSpan(new ClickableSpan() {

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ResourceUtil
                                .getColorById(com.zenralia.phone.R.color.font_color_M));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        NavigateUtil
                                .startMemberDetailActivity(activity, senderId);
                    }
                }, phoneStartIntdex, phoneStartIntdex + linkText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            contentText.setText(sp);
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            int status = message.getStatus();

            // Status 0 wires the dial button to consumer and arms ignore. Status 1 dials
            // recivephone instead, with no ignore listener. Status 2 sets only colors.
            if (status == 0) {
                leftButton.setTextColor(buttonTextColor);
                rightButton.setTextColor(buttonTextColor);
                // The middle button is hidden in statuses 0 and 1. Status 2 leaves its visibility
                // as an earlier bind set it.
                ViewUtil.hide(middleButton);
                rightButton
                        .setText(ResourceUtil.getStringById(R.string.one_key_dial));
                rightButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NavigateUtil.callPhone(activity, consumer);
                    }
                });
                leftButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        bean.setStatus("0");
                        String json = JsonBuilder.valueToJson(bean);
                        LogUtil.d("json", json);
                        SendMessageUtil.getInstance().sendHandleMessage(
                                message.getUid(), message.getChatType(),
                                2,
                                message.getPacketId(), json, message.getTcid());
                    }
                });

            } else if (status == 1) {
                rightButton
                        .setText(ResourceUtil.getStringById(R.string.one_key_dial));
                leftButton.setTextColor(buttonTextColor);
                rightButton.setTextColor(buttonTextColor);
                ViewUtil.hide(middleButton);
                rightButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NavigateUtil.callPhone(activity, recivephone);
                    }
                });
            } else if (status == 2) {
                leftButton.setTextColor(buttonTextColor);
                rightButton.setTextColor(buttonTextColor);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***
     * 发送短信
     *
     * @param messageContent
     * @param phone
     */
    private void showSmsDialog(String messageContent, final String phone) {
        // messageContent must be non-null, since replaceAll runs before any emptiness check. The
        // unescape turns u003c and u003e back into angle brackets so <role> can be found.
        messageContent = messageContent.replaceAll("u003c", "<").replaceAll(
                "u003e", ">");
        MemberBean memberBean = PersonInfoManager.getInstance()
                .getMemberBean();
        // <role> becomes the member's duty name when there is content, a member and a non-empty
        // duty name; otherwise the tag is removed.
        if (!TextUtils.isEmpty(messageContent) && memberBean != null
                && !TextUtils.isEmpty(memberBean.getDutiename())) {
            messageContent = messageContent.replace("<role>",
                    memberBean.getDutiename());
        } else {
            messageContent = messageContent.replace("<role>", "");
        }
        final String content = messageContent;
        // The dialog uses the MapShowDialog style and its window is pinned to the bottom of the
        // screen.
        final Dialog dialog = new Dialog(activity, R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_redbag_send_message_dialog_layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        EditText editText = (EditText) dialog.findViewById(com.zenralia.phone.R.id.content);
        TextView cancel = (TextView) dialog.findViewById(R.id.button_negative);
        editText.setText(content);
        // Places the cursor at the end of the text. The length is taken from messageContent, which
        // holds the same string as content at this point.
        editText.setSelection(messageContent.length());
        // The view found as button_negative is the one that sends the SMS to the given phone with
        // the prefilled text and closes the dialog. The edited text in the EditText is not read;
        // content is sent as prepared.
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NavigateUtil.sendSms(activity, phone, content);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /***
     * 绑定短信消息
     *
     * @param message
     */
    private void bindSmsMessage(MessageBean message, String msgcontent,
                                String title) {
        // Binds an unused red bag notice: the receiver is linked, and the buttons offer SMS and a
        // call.
        try {
            final RedBagNotifyBean bean = new RedBagNotifyBean(msgcontent);
            String content = bean.getContent();
            bean.getSendername();
            bean.getSender();
            final String consumer = bean.getConsumer();
            bean.getConsumername();
            final String recivephone = bean.getRecivephone();
            final String messageContent = bean.getMsgcontent();
            String recivename = bean.getRecivename();

            int phoneStartIntdex = -1;

            SpannableString sp = null;
            content = content.replaceAll("u003c", "<").replaceAll("u003e", ">");
            // <recivename> takes priority, and <recivephone> is searched only when it is absent.
            // recivename is updated to the inserted text in the fallback branches so the span
            // length matches.
            if (content.contains("<recivename>")) {
                phoneStartIntdex = content.indexOf("<recivename>");

                if (!TextUtils.isEmpty(recivename)) {
                    content = content.replace("<recivename>", recivename);
                } else {
                    content = content.replace("<recivename>", recivephone);

                    recivename = recivephone;
                }
            } else {
                // If neither placeholder exists, the index is -1 and no span is set, but the
                // unescaped text is still shown.
                phoneStartIntdex = content.indexOf("<recivephone>");
                if (TextUtils.isEmpty(recivephone)) {
                    content = content.replace("<recivephone>", recivename);
                } else {
                    content = content.replace("<recivephone>", recivephone);
                    recivename = recivephone;
                }

            }

            sp = new SpannableString(content);

            if (phoneStartIntdex > 0) {

                sp.setSpan(new ClickableSpan() {

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ResourceUtil
                                .getColorById(com.zenralia.phone.R.color.font_color_M));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        // The link opens the consumer's customer detail even though it covers the
                        // receiver text.
                        NavigateUtil.startCustomerDetailActivity(activity,
                                consumer);
                    }
                }, phoneStartIntdex,
                        phoneStartIntdex + recivename.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            contentText.setText(sp);
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
            ViewUtil.hide(middleButton);
            leftButton.setText(ResourceUtil.getStringById(R.string.sms));
            rightButton
                    .setText(ResourceUtil.getStringById(R.string.one_key_dial));

            int status = message.getStatus();

            // Status 0 arms both buttons. The left opens the SMS dialog with the bean's msgcontent
            // for the receiver phone, and the right dials the receiver.
            if (status == 0) {
                leftButton.setTextColor(buttonTextColor);
                rightButton.setTextColor(buttonTextColor);

                leftButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSmsDialog(messageContent, recivephone);
                    }
                });
                rightButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NavigateUtil.callPhone(activity, recivephone);
                    }
                });
            } else if (status == 1) {
                // Status 1 arms only the dial button. Status 2 recolors both and adds no
                // listeners.
                leftButton.setTextColor(buttonTextColor);
                rightButton.setTextColor(buttonTextColor);

                rightButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NavigateUtil.callPhone(activity, recivephone);
                    }
                });
            } else if (status == 2) {
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds a tasting red bag notice. The text is linked and shown, and three buttons share the
     * plain text through two channels and SMS. The listeners are set regardless of status.
     */
    private void bindSentRedBag(final MessageBean bean, String content, String consumer) {
        try {
            final RedBagNotifyBean redbag = new RedBagNotifyBean(content);
            content = redbag.getContent();
            final String sendername = redbag.getSendername();
            final String sender = redbag.getSender();
            final String consumer1 = redbag.getConsumer();
            final String consumername = redbag.getConsumername();
            final String recivephone = redbag.getRecivephone();
            redbag.getMsgcontent();
            String recivename = redbag.getRecivename();

            // Each replaceAll turns one literal escape back into its angle bracket; the order of
            // the two calls does not matter.
            content = content.replaceAll("u003c", "<");
            content = content.replaceAll("u003e", ">");

            int senderStartIndex = -1;
            int consumerStartIndex = -1;
            int phoneStartIndex = -1;
            SpannableString ss = null;

            // The string and spans exist only when sendername is non-empty. If it is empty, ss
            // stays null and every index stays -1, so no setSpan runs, and the content text and
            // shareText are empty.
            if (!TextUtils.isEmpty(sendername)) {
                senderStartIndex = content.indexOf("<sendername>");
                content = content.replace("<sendername>", sendername);
                consumerStartIndex = content.indexOf("<consumername>");
                content = content.replace("<consumername>", consumername);
                phoneStartIndex = content.indexOf("<recivephone>");
                // <recivephone> is filled with the receiver name when there is one, else the
                // phone. In the fallback, recivename is set to the phone so the span length fits.
                if (!TextUtils.isEmpty(recivename)) {
                    content = content.replace("<recivephone>", recivename);
                } else {
                    content = content.replace("<recivephone>", recivephone);
                    recivename = recivephone;
                }
                ss = new SpannableString(content);
            }

            // These checks run outside the sendername block, which is only valid because the
            // indexes stay -1 whenever ss is null.
            if (senderStartIndex > 0) {
                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // 去掉下划线
                        super.updateDrawState(ds);
                        ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        NavigateUtil.startMemberDetailActivity(activity, sender);
                    }
                }, senderStartIndex, senderStartIndex + sendername.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (consumerStartIndex > 0) {
                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        NavigateUtil.startCustomerDetailActivity(activity, consumer1);
                    }
                }, consumerStartIndex, consumerStartIndex + consumername.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (phoneStartIndex > 0) {
                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        NavigateUtil.startCustomerDetailActivity(activity, recivephone);
                    }
                }, phoneStartIndex, phoneStartIndex + recivename.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // shareText is the displayed text without its spans. It is what the three buttons
            // share, and it is empty when ss is null.
            final String shareText = ss == null ? "" : ss.toString();
            contentText.setText(ss);
            contentText.setMovementMethod(LinkMovementMethod.getInstance());

            // The hint row becomes visible with the consumer name formatted into the tasting hint
            // string.
            ViewUtil.show(hintText);
            ViewUtil.show(hintRow);
            hintText.setText(ResourceUtil.getStringById(R.string.redbag_tast_hint, consumername));
            leftButton.setText(ResourceUtil.getStringById(R.string.send_qq));
            middleButton.setText(ResourceUtil.getStringById(R.string.send_weixin));
            rightButton.setText(ResourceUtil.getStringById(R.string.send_message));
            // The status only changes the left button's color, and only for 2. All three listeners
            // are set for every status.
            int status = bean.getStatus();
            leftButton.setTextColor(buttonTextColor);
            rightButton.setTextColor(buttonTextColor);
            leftButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Left shares with channel code 3, middle with code 1, and right opens an SMS
                    // with the text as its body.
                    ShareUtils.getInstance().shareTextToWechatOrQQ(activity, shareText.toString(),
                            3);
                }
            });
            rightButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigateUtil.sendSmsWithBody(activity, shareText);
                }
            });
            middleButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareUtils.getInstance().shareTextToWechatOrQQ(activity, shareText.toString(),
                            1);
                }
            });

            if (status == 2) {
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 客户提醒消息的解析
     */
    private void bindConsumerNotify(final MessageBean bean, String content, String consumer) {
        // Binds a consumer notice for an unreceived red bag over its limit. One consumer link and
        // four buttons: three open the share edit dialog, and the fourth dials the consumer.
        try {
            final RedBagNotifyBean redbag = new RedBagNotifyBean(content);
            content = redbag.getContent();
            redbag.getSendername();
            redbag.getSender();
            final String consumer1 = redbag.getConsumer();
            final String consumername = redbag.getConsumername();
            redbag.getRecivephone();
            final String jsoncontent = redbag.getMsgcontent();
            redbag.getRecivename();
            final String contentn = redbag.getContentn();

            content = content.replaceAll("u003c", "<");
            content = content.replaceAll("u003e", ">");

            int senderStartIndex = -1;
            String uname = "";

            // The consumer name fills the restored placeholder, falling back to the phone. uname
            // tracks the inserted text for the span length.
            if (content.contains("<consumername>")) {
                //包含<consumername>是用consumername
                senderStartIndex = content.indexOf("<consumername>");
                if (!TextUtils.isEmpty(consumername)) {
                    uname = consumername;
                    content = content.replace("<consumername>", consumername);
                } else {
                    uname = consumer1;
                    content = content.replace("<consumername>", consumer1);
                }
            }

            if (content.contains("u003cconsumernameu003e")) {
                //包含u003cconsumernameu003e是用consumername
                senderStartIndex = content.indexOf("u003cconsumernameu003e");
                if (!TextUtils.isEmpty(consumername)) {
                    uname = consumername;
                    content = content.replace("u003cconsumernameu003e", consumername);
                } else {
                    uname = consumer1;
                    content = content.replace("u003cconsumernameu003e", consumer1);
                }
            }

            // For <consumer>, the local contacts are asked for a name for the consumer phone. With
            // a name and a non-empty contentn, the whole content is replaced by contentn with its
            // name placeholder filled, and the index is taken in contentn. Otherwise <consumer> is
            // filled with the phone.
            if (content.contains("<consumer>")) {
                //包含<consumer>是用consumer
                //尝试获取consumer的名字
                String consumerName = ContactDao.getIntance(activity).getContactNameByPhone(consumer1);
                if (!TextUtils.isEmpty(consumerName) && !TextUtils.isEmpty(contentn)) {
                    if (content.contains("u003cconsumernameu003e")) {
                        senderStartIndex = contentn.indexOf("u003cconsumernameu003e");
                        content = contentn.replace("u003cconsumernameu003e", consumerName);
                    } else {
                        senderStartIndex = contentn.indexOf("<consumername>");
                        content = contentn.replace("<consumername>", consumerName);
                    }
                    // uname becomes the contact name, so the span covers exactly the name inserted
                    // into contentn.
                    uname = consumerName;
                } else {
                    // If consumer1 is empty, <consumer> stays in the text and uname may be empty,
                    // so any span set below has zero length.
                    senderStartIndex = content.indexOf("<consumer>");
                    if (!TextUtils.isEmpty(consumer1)) {
                        uname = consumer1;
                        content = content.replace("<consumer>", consumer1);
                    }
                }
            }

            // The span index and uname must both refer to the final content string; the branches
            // above keep them in step.
            SpannableString ss = new SpannableString(content);
            if (senderStartIndex > 0) {
                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // 去掉下划线
                        super.updateDrawState(ds);
                        ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        NavigateUtil.startCustomerDetailActivity(activity, consumer1);
                    }
                }, senderStartIndex, senderStartIndex + uname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            contentText.setText(ss);
            contentText.setMovementMethod(LinkMovementMethod.getInstance());

            ViewUtil.hide(hintText);
            ViewUtil.hide(hintRow);
            // This bind uses all four buttons and the action row. Other binds do not hide
            // fourthButton, so it stays visible until a bind that hides it, such as
            // showCollectiveRedBag.
            ViewUtil.show(fourthButton);
            ViewUtil.show(actionRow);
            leftButton.setText(ResourceUtil.getStringById(R.string.send_qq));
            middleButton.setText(ResourceUtil.getStringById(R.string.send_weixin));
            fourthButton.setText(ResourceUtil.getStringById(R.string.send_message));
            rightButton.setText(ResourceUtil.getStringById(R.string.dial));
            int status = bean.getStatus();
            leftButton.setTextColor(buttonTextColor);
            rightButton.setTextColor(buttonTextColor);
            leftButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Left, fourth and middle open the share edit dialog with the bean's
                    // msgcontent and types 0, 1 and 2. The right button dials the consumer.
                    showShareEditDialog(jsoncontent, 0);
                }
            });
            rightButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigateUtil.callPhone(activity, consumer1);
                }
            });
            fourthButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareEditDialog(jsoncontent, 1);
                }
            });
            middleButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareEditDialog(jsoncontent, 2);
                }
            });

            // Only status 2 changes anything here: it recolors the left button. The listeners stay
            // armed in every status.
            if (status == 2) {
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param content
     * @param type    0:qq; 1:message ; 2:weixin
     */
    private void showShareEditDialog(final String content, final int type) {
        // A null or empty content becomes an empty string before the unescape, so the replace
        // calls below never see null.
        String text = TextUtils.isEmpty(content) ? "" : content;
        text = text.replaceAll("u003c", "<");
        text = text.replaceAll("u003e", ">");
        MemberBean bean = PersonInfoManager.getInstance().getMemberBean();
        // <role> becomes the duty name when there is text, a member and a duty name. The
        // unconditional replace afterwards removes any leftover tag, which only matters when the
        // first replace did not run.
        if (!TextUtils.isEmpty(text) && bean != null && !TextUtils.isEmpty(bean.getDutiename())) {
            text = text.replace("<role>", bean.getDutiename());
        }
        text = text.replace("<role>", "");

        final Dialog dialog = new Dialog(activity, R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_redbag_limit_dialog_layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final EditText input = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        TextView left = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        TextView right = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        input.setText(text);
        // Selecting all the text means the first keystroke replaces the whole prefilled message.
        input.selectAll();
        right.setText(ResourceUtil.getStringById(R.string.red_bag_send_ok));
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The send button reads the edited text, so the user's changes are what gets
                // shared.
                String sendContent = input.getText().toString();
                // Empty input shows a toast and returns without dismissing, so the dialog stays
                // open for another try.
                if (TextUtils.isEmpty(sendContent)) {
                    Toast.makeText(activity, ResourceUtil.getStringById(R.string.input_is_empty),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Type 0 shares with channel code 3, type 1 opens an SMS with the text as
                    // body, and type 2 shares with channel code 1. Any other type just closes the
                    // dialog.
                    if (type == 0) {
                        //qq
                        ShareUtils.getInstance().shareTextToWechatOrQQ(activity, sendContent, 3);
                    } else if (type == 1) {
                        //短信
                        NavigateUtil.sendSmsWithBody(activity, sendContent);
                    } else if (type == 2) {
                        //微信
                        ShareUtils.getInstance().shareTextToWechatOrQQ(activity, sendContent, 1);
                    }
                    dialog.dismiss();
                }
            }
        });
        // The keyboard is shown when the dialog appears and hidden when it is dismissed, whether
        // by either button or by back.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                ViewUtil.hideInputMethod(activity, input);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ViewUtil.showInputMethod(activity, input);
            }
        });
        dialog.show();
    }

    /**
     * Binds an assigned red bag consumer notice with sender, consumer and receiver links. The
     * whole button row is hidden when the message direction is 0.
     */
    private void bindDutyRedBag(final MessageBean bean, String content, String consumer) {
        try {
            final RedBagNotifyBean redbag = new RedBagNotifyBean(content);
            content = redbag.getContent();
            final String sendername = redbag.getSendername();
            final String sender = redbag.getSender();
            final String consumer1 = redbag.getConsumer();
            String consumername = redbag.getConsumername();
            final String recivephone = redbag.getRecivephone();
            String recivename = redbag.getRecivename();
            final String duty = redbag.getDuty();

            content = content.replaceAll("u003c", "<");
            content = content.replaceAll("u003e", ">");

            int senderStartIndex = -1;
            int consumerStartIndex = -1;
            int phoneStartIndex = -1;
            SpannableString ss = null;
            // <duty> is replaced before any index is taken, so its length change cannot shift
            // them. duty and sendername must be non-null, since String.replace is called
            // unconditionally with them.
            content = content.replace("<duty>", duty);

            senderStartIndex = content.indexOf("<sendername>");
            content = content.replace("<sendername>", sendername);

            // With a consumer name, <consumername> is filled. Otherwise <consumer> is filled with
            // the phone and consumername is set to the phone, so the span length matches.
            if (!TextUtils.isEmpty(consumername)) {
                consumerStartIndex = content.indexOf("<consumername>");
                content = content.replace("<consumername>", consumername);
            } else {
                consumerStartIndex = content.indexOf("<consumer>");
                content = content.replace("<consumer>", consumer1);
                consumername = consumer1;
            }
            // The receiver name is used only when it is non-empty and its tag exists. Otherwise
            // <recivephone> gets the phone and recivename is updated for the span length.
            if (!TextUtils.isEmpty(recivename) && content.contains("<recivename>")) {
                phoneStartIndex = content.indexOf("<recivename>");
                content = content.replace("<recivename>", recivename);
            } else {
                phoneStartIndex = content.indexOf("<recivephone>");
                content = content.replace("<recivephone>", recivephone);
                recivename = recivephone;
            }

            // ss is always built here, unlike bindSentRedBag, because no step above depends on
            // sendername being present.
            ss = new SpannableString(content);
            if (senderStartIndex > 0) {
                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // 去掉下划线
                        super.updateDrawState(ds);
                        ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        NavigateUtil.startMemberDetailActivity(activity, sender);
                    }
                }, senderStartIndex, senderStartIndex + sendername.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (consumerStartIndex > 0) {
                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        NavigateUtil.startCustomerDetailActivity(activity, consumer1);
                    }
                }, consumerStartIndex, consumerStartIndex + consumername.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (phoneStartIndex > 0) {
                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        NavigateUtil.startCustomerDetailActivity(activity, recivephone);
                    }
                }, phoneStartIndex, phoneStartIndex + recivename.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Direction 0 hides the whole bottom layout. The buttons below are still labeled and
            // wired, but they are not visible.
            int direction = bean.getMsgDirection();
            if (direction == 0) {
                ViewUtil.hide(bottomLayout);
            }

            contentText.setText(ss);
            contentText.setMovementMethod(LinkMovementMethod.getInstance());

            ViewUtil.hide(middleButton);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.look_phonebook));
            int status = bean.getStatus();
            // Status 0 arms ignore and the contacts button. Status 1 relabels the right button as
            // assigned and keeps it opening the receiver's detail. Status 2 recolors only the
            // left.
            if (status == 0) {
                leftButton.setTextColor(buttonTextColor);
                rightButton.setTextColor(buttonTextColor);
                leftButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redbag.setStatus("0");
                        String json = JsonBuilder.valueToJson(redbag);
                        LogUtil.d("json", json);
                        SendMessageUtil.getInstance()
                                .sendHandleMessage(bean.getUid(), bean.getChatType(),
                                        2,
                                        bean.getPacketId(), json, bean.getTcid());
                    }
                });
                rightButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigateUtil.startCustomerDetailActivity(activity, recivephone);
                    }
                });
            } else if (status == 1) {
                leftButton.setTextColor(buttonTextColor);
                rightButton.setTextColor(buttonTextColor);
                rightButton.setText(ResourceUtil.getStringById(R.string.assign_finish));
                rightButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigateUtil.startCustomerDetailActivity(activity, recivephone);
                    }
                });
            } else if (status == 2) {
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 任务通知
     */
    private void bindDutyStatus(final MessageBean bean, String content, String consumer) {
        // Binds a normal consumer assignment notice: a single consumer link and two buttons. The
        // bottom layout is hidden when the message direction is 0.
        try {
            final RedBagNotifyBean redbag = new RedBagNotifyBean(content);
            content = redbag.getContent();
            redbag.getSendername();
            redbag.getSender();
            final String consumer1 = redbag.getConsumer();
            String consumername = redbag.getConsumername();
            redbag.getRecivephone();
            redbag.getRecivename();
            final String duty = redbag.getDuty();

            content = content.replaceAll("u003c", "<");
            content = content.replaceAll("u003e", ">");

            int consumerStartIndex = -1;
            SpannableString ss = null;
            // <duty> is replaced before the consumer index is taken, so the index holds in the
            // final text. duty must be non-null.
            content = content.replace("<duty>", duty);

            // With a name, <consumername> is filled; otherwise <consumer> gets the phone and
            // consumername takes it, so the span length matches.
            if (!TextUtils.isEmpty(consumername)) {
                consumerStartIndex = content.indexOf("<consumername>");
                content = content.replace("<consumername>", consumername);
            } else {
                consumerStartIndex = content.indexOf("<consumer>");
                content = content.replace("<consumer>", consumer1);
                consumername = consumer1;
            }

            ss = new SpannableString(content);
            if (consumerStartIndex > 0) {
                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        NavigateUtil.startCustomerDetailActivity(activity, consumer1);
                    }
                }, consumerStartIndex, consumerStartIndex + consumername.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            int direction = bean.getMsgDirection();
            if (direction == 0) {
                ViewUtil.hide(bottomLayout);
            }

            contentText.setText(ss);
            contentText.setMovementMethod(LinkMovementMethod.getInstance());

            ViewUtil.hide(middleButton);
            leftButton.setText(ResourceUtil.getStringById(R.string.ok_smell));
            rightButton.setText(ResourceUtil.getStringById(R.string.see_look));
            int status = bean.getStatus();
            // Status 0 arms acknowledge, which sends the ignore handle message, and opens the
            // consumer's detail. Status 1 relabels the right as assigned with the same detail
            // jump. Status 2 recolors both buttons.
            if (status == 0) {
                leftButton.setTextColor(buttonTextColor);
                rightButton.setTextColor(buttonTextColor);
                leftButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redbag.setStatus("0");
                        String json = JsonBuilder.valueToJson(redbag);
                        LogUtil.d("json", json);
                        SendMessageUtil.getInstance()
                                .sendHandleMessage(bean.getUid(), bean.getChatType(),
                                        2,
                                        bean.getPacketId(), json, bean.getTcid());
                    }
                });
                rightButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigateUtil.startCustomerDetailActivity(activity, consumer1);
                    }
                });
            } else if (status == 1) {
                leftButton.setTextColor(buttonTextColor);
                rightButton.setTextColor(buttonTextColor);
                rightButton.setText(ResourceUtil.getStringById(R.string.assign_finish));
                rightButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigateUtil.startCustomerDetailActivity(activity, consumer1);
                    }
                });
            } else if (status == 2) {
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds an intelligent reminder. The rule's content is plain text, and there are two buttons
     * whose activity depends on the status.
     */
    private void bindIntelligentReminder(final MessageBean bean, String content, String consumer) {
        try {
            final IntelligentRemindingBean reminding = new IntelligentRemindingBean(content);
            // getRule must return a non-null rule here, since its content is read without a check.
            contentText.setText(reminding.getRule().getContent());

            ViewUtil.hide(middleButton);
            leftButton.setText(ResourceUtil.getStringById(R.string.dropit));
            rightButton.setText(ResourceUtil.getStringById(R.string.silk_bag));
            int status = bean.getStatus();
            if (status == 0) {
                leftButton.setTextColor(buttonTextColor);
                rightButton.setTextColor(buttonTextColor);
                leftButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The ignore payload is the whole IntelligentRemindingBean with status
                        // "0", sent with the message's routing fields.
                        reminding.setStatus("0");
                        String json = JsonBuilder.valueToJson(reminding);
                        LogUtil.d("json", json);
                        SendMessageUtil.getInstance()
                                .sendHandleMessage(bean.getUid(), bean.getChatType(),
                                        2,
                                        bean.getPacketId(), json, bean.getTcid());

                    }
                });
                rightButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //开发中
                        ToastUtils.showLengthShort(context,
                                ResourceUtil.getStringById(R.string.coding_hint));
                    }
                });
            } else if (status == 1) {
                // Statuses 1 and 2 recolor both buttons without clearing listeners, so any earlier
                // listeners on these buttons stay.
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            } else if (status == 2) {
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定邀请通知
     */
    private void bindInviteNotify(final MessageBean message, final String notice, String hint) {
        // Binds an employee invite notice. The text is the bean content, and there are ignore and
        // agree buttons; only status 0 arms them.
        try {
            final NotifyBean notifyBean = new NotifyBean(notice);
            contentText.setText(notifyBean.getContent());
            ViewUtil.hide(middleButton);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));
            // The switch is on the int status. 0 arms both buttons, 1 and 2 only recolor them, and
            // any other value leaves colors and listeners as an earlier bind set them.
            switch (message.getStatus()) {
                case 0:
                    leftButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
                    leftButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ignore overwrites the bean's status with "0", serializes the whole
                            // bean and sends it back with the message's uid, chat type, packet id
                            // and tcid.
                            notifyBean.setStatus("0");
                            String json = JsonBuilder.valueToJson(notifyBean);
                            LogUtil.d("json", json);
                            SendMessageUtil.getInstance().sendHandleMessage(message.getUid(), message.getChatType(), 2, message.getPacketId(), json, message.getTcid());
                        }
                    });
                    rightButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Agree opens the add-employee screen with the parsed bean and the
                            // original message. Every NotifyBean bind in this group does the same.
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
     * 绑定转职通知
     */
    private void bindTransferNotify(final MessageBean message, final String notice, String hint) {
        // Declared final outside the try and assigned once inside it. This lets the anonymous
        // listeners capture the bean while the parse stays covered by the JSONException handler.
        final NotifyBean notifyBean;
        try {
            notifyBean = new NotifyBean(notice);
            contentText.setText(notifyBean.getContent());
            ViewUtil.hide(middleButton);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));
            // Only case 0 attaches listeners. Cases 1 and 2 set the same font_color_D color on
            // both buttons.
            switch (message.getStatus()) {
                case 0:
                    leftButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
                    leftButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each ignore tap reserializes the same bean, so repeated taps send
                            // identical payloads.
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
        // Leave notice bind. The layout and status handling match bindTransferNotify: middle
        // hidden, ignore and agree labels, listeners only in status 0.
        final NotifyBean notifyBean;
        try {
            notifyBean = new NotifyBean(notice);
            contentText.setText(notifyBean.getContent());
            ViewUtil.hide(middleButton);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));
            // A status outside 0–2 leaves the ignore and agree labels set above, with whatever
            // colors and listeners the buttons had before.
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
        // Add-member notice bind: same flow as the other NotifyBean binds. A parse failure skips
        // everything, including the label updates.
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
                            // The ignore payload carries the bean's own fields plus status "0",
                            // and it is routed by the message's uid and tcid.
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
        // Remove notice bind, identical in flow to bindAddMemberNotify. Agree also leads to the
        // add-employee screen.
        final NotifyBean notifyBean;
        try {
            notifyBean = new NotifyBean(notice);
            contentText.setText(notifyBean.getContent());
            ViewUtil.hide(middleButton);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));
            // Statuses 1 and 2 only recolor, so the buttons keep any listeners set on them by an
            // earlier bind of this view.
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
        // Role notice bind. It hides the middle button but, unlike the later NotifyBean binds,
        // leaves the divider visible.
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
                            // Status "0" is written into the bean just before serialization, so
                            // the JSON sent always carries that status.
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
        // Join notice bind with the same layout and status rules as the other NotifyBean binds in
        // this group.
        final NotifyBean notifyBean;
        try {
            notifyBean = new NotifyBean(notice);
            contentText.setText(notifyBean.getContent());
            ViewUtil.hide(middleButton);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));
            // Case 0 is the only path that changes listeners. The agree listener captures both the
            // bean and the message.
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
        // Quit notice bind, dispatched for oldcustomer01. Same flow as bindJoinNotify.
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
                            // The ignore tap builds its JSON at tap time from the captured bean,
                            // not when the view is bound.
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
        // Notice bind for oldcustomer02, with the same layout and status rules as the rest of this
        // group.
        final NotifyBean notifyBean;
        try {
            notifyBean = new NotifyBean(notice);
            contentText.setText(notifyBean.getContent());
            ViewUtil.hide(middleButton);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));
            // Statuses 1 and 2 take identical branches here; both switch the two buttons to
            // font_color_D.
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
        // Task notice bind for oldcustomer03. Same flow as the other NotifyBean binds above.
        final NotifyBean notifyBean;
        try {
            notifyBean = new NotifyBean(notice);
            contentText.setText(notifyBean.getContent());
            ViewUtil.hide(middleButton);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));
            // Only status 0 sets the active selector color and arms listeners.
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
        // System notice bind for oldcustomer04, the last of the NotifyBean binds that keep the
        // divider visible.
        final NotifyBean notifyBean;
        try {
            notifyBean = new NotifyBean(notice);
            contentText.setText(notifyBean.getContent());
            ViewUtil.hide(middleButton);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));
            // Any status other than 0, 1 or 2 leaves colors and listeners untouched, with labels
            // reset above.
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
     * Throws JSONException from the BespokingBean constructor instead of catching it; show()
     * catches and prints it. Nothing is bound if parsing fails.
     */
    private void bindNursingComplete(final MessageBean messageBean, String wqext, String tag) throws JSONException {
        final BespokingBean bespokingBean = new BespokingBean(wqext);
        final String name = bespokingBean.getConsumername();
        String time = bespokingBean.getDate();
        String item = bespokingBean.getItemsname();
        String beautician = bespokingBean.getBeauticianname();

        // Builds an HTML string. The first line is wrapped in a font tag with color #39b4de,
        // followed by time, item, beautician and a reminder line separated by <br>. Html.fromHtml
        // renders the tags, so values containing markup are rendered as markup too.
        String mes = "<font color='#39b4de'>" + ResourceUtil.getStringById(R.string.nursing_conplite, name) + "</font>"
                + "<br>" + ResourceUtil.getStringById(R.string.nursing_conplite_tiem, time) + "<br>" + ResourceUtil.getStringById(R.string.nursing_conplite_item, item)
                + "<br>" + ResourceUtil.getStringById(R.string.nursing_conplite_people, beautician) + "<br>" + ResourceUtil.getStringById(R.string.nursing_conplite_remind);
        contentText.setText(Html.fromHtml(mes));
        // rid "1" shows three buttons, and any other rid hides the middle one. getMemberBean and
        // its rid must be non-null here.
        String rid = PersonInfoManager.getInstance().getMemberBean().getRid();
        // All three buttons get the active color in every case. This bind does not use the message
        // status.
        leftButton.setTextColor(buttonTextColor);
        middleButton.setTextColor(buttonTextColor);
        rightButton.setTextColor(buttonTextColor);
        if (rid.equals("1")) {
            leftButton.setVisibility(View.VISIBLE);
            middleButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(R.string.nursing_conplite_issue_orders);
            leftButton.setText(R.string.nursing_conplite_nothing);
            middleButton.setText(R.string.nursing_conplite_approval);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            middleButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
            leftButton.setText(R.string.nursing_conplite_nothing);
            rightButton.setText(R.string.nursing_conplite_accpect);
        }
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The middle button is visible only for rid "1", but its listener is set in every case.
        middleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openCardConsumption(bespokingBean);
            }
        });
        // For rid "1", the right button forwards the message. For other rids it opens card
        // consumption, the same action as the middle button.
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rid.equals("1")) {
                    NavigateUtil.startForwardMessage(activity, messageBean);
                } else {
                    openCardConsumption(bespokingBean);
                }
            }
        });

    }

	/** 查询客户卡项余量后进入到店体验页 */
	private void openCardConsumption(final BespokingBean bespokingBean) {

		// Queries the consumer's remaining balance for the booked store, item and consumer. A
		// non-null result builds one ChooseBean and opens the store experience screen. A null
		// result shows a toast saying the card or goods is used up.
		LogicHttpImpl.create(activity).selectConsumerAndCardRemainder(bespokingBean.getSid(), bespokingBean.getItems(),
				bespokingBean.getConsumer(), true, new IInterFace.ISelectConsumerAndCardRemainderListener() {
					@Override
					public void getResult(ConsumerAndCardBean cnsumerAndCardBean) {
						if (cnsumerAndCardBean != null) {
							List<ChooseBean> chooseBeans = new ArrayList<>();
							ChooseBean chooseBean = new ChooseBean();
							// An items code of two uppercase letters followed by digits is treated
							// as a card item; anything else becomes a stock item. setIsStockBean
							// gets the opposite flag.
							boolean isCode = matchesCodePattern(bespokingBean.getItems());
							chooseBean.setIsStockBean(!isCode);

							if ((isCode)) {
								CardItemBean cardItemBean = new CardItemBean();
								cardItemBean.setName(bespokingBean.getItemsname());
								cardItemBean.setCtid(bespokingBean.getItems());
								// An empty times value means a count of 1. Otherwise
								// Integer.valueOf parses it, and a non-numeric value throws
								// NumberFormatException inside this callback.
								if (TextUtils.isEmpty(bespokingBean.getTimes())) {
									cardItemBean.setChooseCount(1);
								} else {
									cardItemBean.setChooseCount(Integer.valueOf(bespokingBean.getTimes()));
								}
								// The server time and remainder come from the balance query
								// result. The other fields are copied from the booking.
								cardItemBean.setServertime(cnsumerAndCardBean.getServertime());
								cardItemBean.setReminder(cnsumerAndCardBean.getRemainder());
								cardItemBean.setDuration(bespokingBean.getItemtimes());
								cardItemBean.setUnitprice(bespokingBean.getUnitprice());
								cardItemBean.setsTime(bespokingBean.getStime());
								cardItemBean.seteTime(bespokingBean.getEtime());
								cardItemBean.setDate(bespokingBean.getDate());
								chooseBean.setCardItemBean(cardItemBean);
								chooseBean.setBicode(bespokingBean.getBicode());
							} else {
								StockBean stockBean = new StockBean();
								stockBean.setName(bespokingBean.getItemsname());
								stockBean.setGoodsname(bespokingBean.getItemsname());
								stockBean.setGoodsid(bespokingBean.getItems());
								if (TextUtils.isEmpty(bespokingBean.getTimes())) {
									stockBean.setChooseCount(1);
								} else {
									stockBean.setChooseCount(Integer.valueOf(bespokingBean.getTimes()));
								}
								stockBean.setServicetimes(cnsumerAndCardBean.getServertime());
								stockBean.setReminder(cnsumerAndCardBean.getRemainder());
								stockBean.setUnitprice(bespokingBean.getUnitprice());
								stockBean.setsTime(bespokingBean.getStime());
								stockBean.seteTime(bespokingBean.getEtime());
								stockBean.setDate(bespokingBean.getDate());
								chooseBean.setStockBean(stockBean);
								chooseBean.setBicode(bespokingBean.getBicode());
							}
							chooseBeans.add(chooseBean);
							CustomerBean customerBean = new CustomerBean();
							customerBean.setName(bespokingBean.getConsumername());
							customerBean.setUsername(bespokingBean.getConsumer());
							StoreBean storeBean = new StoreBean();
							storeBean.setSid(bespokingBean.getSid());
							// The booking's start and end times are joined with a hyphen into one
							// range string for the experience screen.
							NavigateUtil.startStoreExperienceActivity(activity, storeBean, customerBean, chooseBeans,
									bespokingBean.getBicode(),
									bespokingBean.getStime() + "-" + bespokingBean.getEtime());
						} else {
							Toast.makeText(activity, "当前卡项或商品已耗完，无法开耗卡单，你可以先为此客户销售当前卡项或商品", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
	}

	/**
	 * 约客进店
	 */
	private void showBespokeStartMessage(final MessageBean message, String contentJson, String extendType) {
		try {
			final BespokingBean bespokingBean = new BespokingBean(contentJson);
			String consumerName = bespokingBean.getConsumername();
			String stime = bespokingBean.getStime();
			String itemName = bespokingBean.getItemsname();
			final String bicode = bespokingBean.getBicode();
			// Color.parseColor returns a signed int, so this font tag carries the decimal value
			// -12995362, not the hex text. The same value is used in the three substrings.
			String substring = "<font color='" + Color.parseColor("#39b4de") + "'>" + consumerName + "</font>";
			String substring2 = "<font color='" + Color.parseColor("#39b4de") + "'>" + stime + "</font>";
			String substring3 = "<font color='" + Color.parseColor("#39b4de") + "'>" + itemName + "</font>";
			// The three colored substrings are formatted into the bespoke start string resource,
			// and Html.fromHtml renders them.
			String stringContent = ResourceUtil.getStringById(R.string.bespoke_start_message, substring, substring2,
					substring3);
			contentText.setText(Html.fromHtml(stringContent));
			leftButton.setText(ResourceUtil.getStringById(R.string.let_dove));
			middleButton.setText(ResourceUtil.getStringById(R.string.the_bell));
			rightButton.setText(ResourceUtil.getStringById(R.string.postpone));
			leftButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			// extend1 equal to "postpone" marks a message already acted on. The middle and right
			// buttons take font_color_Z and get no listeners.
			if ("postpone".equals(message.getExtend1())) {
				middleButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
				rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));

			} else {
				middleButton.setTextColor(buttonTextColor);
				rightButton.setTextColor(buttonTextColor);
				middleButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Marks the booking's progress as started. On success, extend1 becomes
						// "postpone", the chat list item is refreshed, extend1 is saved and the
						// cache is forced to refresh, so a rebind shows the handled state.
						LogicHttpImpl.create(activity).updateProgressStart(bicode, false,
								new IInterFace.IOkOrFailureLisenter() {
							@Override
							public void getResult(boolean isSuccess) {
								if (isSuccess) {
									message.setExtend1("postpone");
									InitMessageDatas.getmRefreshChatListLisenter().updateItem(message);
									MessageDao.getInstance().update(message, "extend1");
									InitMessageDatas.forceXxtxMessageRefreshCache(message.getUid(), message.getTcid(),
											2);
								}
							}
						});

					}
				});
				rightButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						// The right button opens the time picker for this booking. The flag true
						// here differs from the false passed by showBespokeDownMessage.
						NavigateUtil.startTransferActivityForTimePicker(activity, message, bicode, true);
					}
				});

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 约客离店
	 */
	private void showBespokeDownMessage(final MessageBean message, String contentJson, String extendType) {
		// Binds a bespoke leave message: four colored values formatted into HTML, and two buttons
		// that are active until extend1 becomes "delayed".
		try {
			final BespokingBean bespokingBean = new BespokingBean(contentJson);
			String consumerName = bespokingBean.getConsumername();
			String stime = bespokingBean.getStime();
			String itemName = bespokingBean.getItemsname();
			String itemTimes = bespokingBean.getItemtimes();
			final String bicode = bespokingBean.getBicode();
			String substring = "<font color='" + Color.parseColor("#39b4de") + "'>" + consumerName + "</font>";
			String substring2 = "<font color='" + Color.parseColor("#39b4de") + "'>" + stime + "</font>";
			String substring3 = "<font color='" + Color.parseColor("#39b4de") + "'>" + itemName + "</font>";
			String substring4 = "<font color='" + Color.parseColor("#39b4de") + "'>" + itemTimes + "</font>";
			String stringContent = ResourceUtil.getStringById(R.string.bespoke_down_message, substring, substring2,
					substring3, substring4);
			contentText.setText(Html.fromHtml(stringContent));
			ViewUtil.hide(middleButton);
			leftButton.setText(ResourceUtil.getStringById(R.string.call_it_a_day));
			rightButton.setText(ResourceUtil.getStringById(R.string.delayed));
			// extend1 equal to "delayed" marks the message as handled. Both buttons take
			// font_color_Z and get no listeners.
			if ("delayed".equals(message.getExtend1())) {
				leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
				rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
			} else {
				leftButton.setTextColor(buttonTextColor);
				rightButton.setTextColor(buttonTextColor);
				leftButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The left button first re-reads the booking. Only when the first result's
						// progress is "1" does it mark progress done and save extend1 as
						// "delayed". An empty result or any other progress does nothing.
						LogicHttpImpl.create(activity).selectBespokeItemById(bicode, true,
								new IInterFace.ISelectBespokeItemByDate() {
									public void getResult(List<BespokingBean> beans) {
										if (beans != null && beans.size() > 0) {
											if ("1".equals(beans.get(0).getProgress())) {
												LogicHttpImpl.create(activity).updateProgressDone(bicode, true,
														new IInterFace.IOkOrFailureLisenter() {

															@Override
															public void getResult(boolean isSuccess) {
																if (isSuccess) {
																	message.setExtend1("delayed");
																	InitMessageDatas.getmRefreshChatListLisenter()
																			.updateItem(message);
																	MessageDao.getInstance().update(message,
																			"extend1");
																	InitMessageDatas.forceXxtxMessageRefreshCache(
																			message.getUid(), message.getTcid(), 2);
																}
															}
														});
											}
										}
									}
								});

					}

				});
				rightButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same time picker as the start message, with the flag false.
						NavigateUtil.startTransferActivityForTimePicker(activity, message, bicode, false);
					}
				});

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 未评价提醒
	 */
	private void showNoCommentMessage(MessageBean messageBean, String contentJson, String extendType) {

		// Replaces the content text with a custom child view listing service items, and shows the
		// no-comment hint. The bottom buttons and line are hidden.
		ViewUtil.show(contentContainer);
		ViewUtil.hide(contentText);
		ViewUtil.show(hintText);
		ViewUtil.show(hintRow);
		contentContainer.removeAllViews();
		hintText.setText(ResourceUtil.getStringById(R.string.no_comment_hint));

		List<ServiceAccountBean> serviceAccountBeans = new ArrayList<ServiceAccountBean>();
		try {
			// Each array element becomes one ServiceAccountBean. A JSONException stops the loop
			// and keeps the accounts parsed before the bad element.
			org.json.JSONArray jsonArray = new org.json.JSONArray(contentJson);
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				serviceAccountBeans.add(new ServiceAccountBean(jsonArray.getJSONObject(i)));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		List<ServiceItemBean> allServiceItemBeans = new ArrayList<>();

		// Service items of all accounts are flattened into one list. getServiceItems must not
		// return null, or addAll throws.
		for (ServiceAccountBean serviceAccountBean : serviceAccountBeans) {
			List<ServiceItemBean> serviceItemBeans = serviceAccountBean.getServiceItems();
			allServiceItemBeans.addAll(serviceItemBeans);
		}
		// A new content view is created on every bind and added to the just-cleared container.
		NoCommentReminderMessageContentView textLayout = new NoCommentReminderMessageContentView(activity);
		textLayout.setData(allServiceItemBeans);
		contentContainer.addView(textLayout);
		ViewUtil.hide(bottomLayout);
		ViewUtil.hide(bottomLine);

	}

	/**
	 * 小额随机消息提醒
	 */
	private void showRedBagReceiveLowcaseMessage(MessageBean messageBean, final String contentJson, String extendType) {
		// All four buttons and the action row are shown first, then labeled and wired below. A
		// JSONException afterwards leaves them visible with their earlier labels.
		ViewUtil.show(leftButton);
		ViewUtil.show(middleButton);
		ViewUtil.show(fourthButton);
		ViewUtil.show(rightButton);
		ViewUtil.show(actionRow);
		try {
			JSONObject jsonObject = new JSONObject(contentJson);
			// Missing or null keys become empty strings, so the replace calls below never receive
			// null.
			final String consumer = jsonObject.isNull("consumer") ? "" : jsonObject.getString("consumer");
			String consumername = jsonObject.isNull("consumername") ? "" : jsonObject.getString("consumername");
			final String amount = jsonObject.isNull("amount") ? "" : jsonObject.getString("amount");
			final String content = jsonObject.isNull("content") ? "" : jsonObject.getString("content");

			String batchid = jsonObject.isNull("batchid") ? "" : jsonObject.getString("batchid");
			final String batchid2 = batchid;

			int indexOfCars = -1;
			String replace = "";
			// Unlike the red bag binds above, content is not unescaped here, so only literal
			// angle-bracket placeholders are found. With <consumername> absent, <consumer> gets
			// the phone and consumername takes it for the span length.
			if (content.contains("<consumername>")) {
				indexOfCars = content.indexOf("<consumername>");
				replace = content.replace("<consumername>", consumername);
			} else {
				indexOfCars = content.indexOf("<consumer>");
				replace = content.replace("<consumer>", consumer);
				consumername = consumer;
			}
			// The amount index is taken after the consumer replacement. It is correct only if
			// <amount> comes after the consumer tag in the text.
			int indexOfCarss = replace.indexOf("<amount>");
			replace = replace.replace("<amount>", amount);
			SpannableString spannableStringBuilder = new SpannableString(replace);

			// Same > 0 rule as elsewhere: a placeholder at offset 0 gets no link.
			if (indexOfCars > 0) {
				final int index = indexOfCars;
				spannableStringBuilder.setSpan(new ClickableSpan() {
					@Override
					public void updateDrawState(TextPaint ds) {// 去掉下划线
						super.updateDrawState(ds);
						ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
						ds.setUnderlineText(false);
					}

					@Override
					public void onClick(View arg0) {
						NavigateUtil.startCustomerDetailActivity(activity, consumer);

					}
				}, index, index + consumername.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (indexOfCarss > 0) {
				spannableStringBuilder.setSpan(new ClickableSpan() {
					@Override
					public void updateDrawState(TextPaint ds) {// 去掉下划线
						super.updateDrawState(ds);
						ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
						ds.setUnderlineText(false);
					}

					@Override
					public void onClick(View arg0) {
						// Tapping the amount fetches the receipts for the batch and collects each
						// non-empty receiver phone. The phone list screen opens only when the
						// result is non-empty.
						final ArrayList<String> destinationMobiles = new ArrayList<String>();
						LogicHttpImpl.create(activity).selectRedBagsReceive(batchid2, false,
								new IInterFace.ISelectRedBagsReceiveListener() {
									@Override
									public void getResult(List<RedBagsReceiveBean> listBeans) {
										if (listBeans != null && listBeans.size() > 0) {
											for (RedBagsReceiveBean ids : listBeans) {
												if (!TextUtils.isEmpty(ids.getRphone())) {
													destinationMobiles.add(ids.getRphone());
												}
											}
											NavigateUtil.startCustomerNumbersListActivity(activity,
													destinationMobiles,
													ResourceUtil.getStringById(R.string.receiver_red));
										}
									}

								});
					}
				}, indexOfCarss, indexOfCarss + amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			contentText.setText(spannableStringBuilder);
			contentText.setMovementMethod(LinkMovementMethod.getInstance());
			leftButton.setText(ResourceUtil.getStringById(R.string.send_qq));
			middleButton.setText(ResourceUtil.getStringById(R.string.send_weixin));
			fourthButton.setText(ResourceUtil.getStringById(R.string.send_message));
			rightButton.setText(ResourceUtil.getStringById(R.string.one_key_call_phone));
			// Left, middle and fourth open the same transfer screen with the raw content JSON and
			// the codes "1", "2" and "3".
			leftButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					NavigateUtil.startTransferRedBagReceiveLocaseLimitActivity(activity, contentJson, "1");

				}
			});

			middleButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					NavigateUtil.startTransferRedBagReceiveLocaseLimitActivity(activity, contentJson, "2");
				}
			});

			fourthButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					NavigateUtil.startTransferRedBagReceiveLocaseLimitActivity(activity, contentJson, "3");
				}
			});
			rightButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The call uses the view's context rather than the activity, and dials the
					// consumer phone.
					NavigateUtil.callPhone(context, consumer);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按消息类型绑定视图
	 */
	public void show(final MessageBean messageBean, final Activity activity) {
		// Stored before dispatch so every listener bound below can navigate and open dialogs.
		this.activity = activity;
		String contentJson = messageBean.getContentjsons();
		String extendType = messageBean.getExtendtype();
		// Dispatch is a chain of exact, case-sensitive equals checks on extendType. A null type
		// matches nothing and falls through to showConfirmNotify.
		if ("APPLY_JOIN".equals(extendType)) {
			showFriendApplyNotify(messageBean, contentJson, extendType);

		} else if ("invite_emy".equals(extendType)) {// 邀请
			setInviteView(messageBean);

		} else if ("ArrangementContent".equals(extendType)) {

			bindMorningMeeting(messageBean, contentJson, extendType);
		} else if ("ReportReminder".equals(extendType)) {

			bindOrderReminder(messageBean, contentJson, extendType);
		} else if ("ReportModified".equals(extendType)) {

			bindReportReminder(messageBean, contentJson, extendType);
		} else if ("TargetReminder".equals(extendType)) {

			bindObjectivesReminder(messageBean, contentJson, extendType);
		} else if ("FinancialReminder".equals(extendType)) {

			bindExpenseReminder(messageBean, contentJson, extendType);
		} else if ("AssessmentReminder".equals(extendType)) {

			bindCloudExamineReminder(messageBean, contentJson, extendType);
		} else if ("RedBagReceive".equals(extendType)) {

			// The red bag family each parse the content into a RedBagNotifyBean, but each bind
			// fills different placeholders and buttons.
			bindRedBagNotify(messageBean, contentJson, extendType);
		} else if ("RedBagUsed".equals(extendType)) { // 使用红包

			bindRedBagUsedMessage(messageBean, contentJson, extendType);
		} else if ("RedBagUsedToReConsumer".equals(extendType)) {

			bindRedBagRemindMessage(messageBean, contentJson, extendType);
		} else if ("RedBagUnUsed".equals(extendType)) {

			bindSmsMessage(messageBean, contentJson, extendType);
		} else if ("RedBagTaste".equals(extendType)) { // 试吃红包

			bindSentRedBag(messageBean, contentJson, extendType);
		} else if ("RedBagUnReceiveOverLimit".equals(extendType)) {

			bindConsumerNotify(messageBean, contentJson, extendType);
		} else if ("AssignRedBagConsumer".equals(extendType)) {

			bindDutyRedBag(messageBean, contentJson, extendType);
		} else if ("AssignNormalConsumer".equals(extendType)) {

			bindDutyStatus(messageBean, contentJson, extendType);
		} else if ("employee01".equals(extendType)) {

			// The employee, oldcustomer, newperformance, consumptioncard, flow, commodity and
			// monthlyreport codes map one-to-one to binds below. Most of them share the NotifyBean
			// ignore-and-agree layout.
			bindIntelligentReminder(messageBean, contentJson, extendType);
		} else if ("employee02".equals(extendType)) {

			bindInviteNotify(messageBean, contentJson, extendType);
		} else if ("employee03".equals(extendType)) {

			bindTransferNotify(messageBean, contentJson, extendType);
		} else if ("employee04".equals(extendType)) {

			bindLeaveNotify(messageBean, contentJson, extendType);
		} else if ("employee05".equals(extendType)) {

			bindAddMemberNotify(messageBean, contentJson, extendType);
		} else if ("employee06".equals(extendType)) {

			bindRemoveNotify(messageBean, contentJson, extendType);
		} else if ("employee07".equals(extendType)) {

			bindRoleNotify(messageBean, contentJson, extendType);
		} else if ("employee08".equals(extendType)) {

			bindJoinNotify(messageBean, contentJson, extendType);
		} else if ("oldcustomer01".equals(extendType)) {

			bindQuitNotify(messageBean, contentJson, extendType);
		} else if ("oldcustomer02".equals(extendType)) {

			bindNoticeNotify(messageBean, contentJson, extendType);
		} else if ("oldcustomer03".equals(extendType)) {

			bindTaskNotify(messageBean, contentJson, extendType);
		} else if ("oldcustomer04".equals(extendType)) {

			bindSystemNotify(messageBean, contentJson, extendType);
		} else if ("oldcustomer05".equals(extendType)) {

			showEmployeeApplyNotify(messageBean, contentJson, extendType);
		} else if ("newperformance01".equals(extendType)) {

			showJoinApplyNotify(messageBean, contentJson, extendType);
		} else if ("newperformance02".equals(extendType)) {

			showInviteNotify(messageBean, contentJson, extendType);
		} else if ("newperformance03".equals(extendType)) {

			showAgreeOnlyNotify(messageBean, contentJson, extendType);
		} else if ("newperformance04".equals(extendType)) {

			showAcknowledgeNotify(messageBean, contentJson, extendType);
		} else if ("newperformance05".equals(extendType)) {

			bindNotifyView(messageBean, contentJson, extendType);
		} else if ("newperformance06".equals(extendType)) {

			bindNotifyCard(messageBean, contentJson, extendType);
		} else if ("newperformance07".equals(extendType)) {

			bindNotifyGroup(messageBean, contentJson, extendType);
		} else if ("newperformance08".equals(extendType)) {

			bindNotifyEntry(messageBean, contentJson, extendType);
		} else if ("consumptioncard01".equals(extendType)) {

			bindNotifyPanel(messageBean, contentJson, extendType);
		} else if ("consumptioncard02".equals(extendType)) {

			bindNotifyRow(messageBean, contentJson, extendType);
		} else if ("consumptioncard03".equals(extendType)) {

			bindNotifyBlock(messageBean, contentJson, extendType);
		} else if ("flow01".equals(extendType)) {

			bindNotifyTile(messageBean, contentJson, extendType);
		} else if ("flow02".equals(extendType)) {

			bindNotifySlot(messageBean, contentJson, extendType);
		} else if ("flow03".equals(extendType)) {

			bindNotifyHolder(messageBean, contentJson, extendType);
		} else if ("flow04".equals(extendType)) {

			bindNotifyCell(messageBean, contentJson, extendType);
		} else if ("commodity01".equals(extendType)) {

			bindNotifyFrame(messageBean, contentJson, extendType);
		} else if ("commodity02".equals(extendType)) {

			bindNotifyBox(messageBean, contentJson, extendType);
		} else if ("commodity03".equals(extendType)) {

			bindNotifyTab(messageBean, contentJson, extendType);
		} else if ("commodity04".equals(extendType)) {

			bindRequestView(messageBean, contentJson, extendType);
		} else if ("commodity05".equals(extendType)) {

			bindInviteView(messageBean, contentJson, extendType);
		} else if ("monthlyreport01".equals(extendType)) {

			bindApplyView(messageBean, contentJson, extendType);
		} else if ("monthlyreport02".equals(extendType)) {

			bindJoinView(messageBean, contentJson, extendType);
		} else if ("monthlyreport03".equals(extendType)) {

			bindNoticeView(messageBean, contentJson, extendType);
		} else if ("monthlyreport04".equals(extendType)) {

			bindTicketView(messageBean, contentJson, extendType);
		} else if ("monthlyreport05".equals(extendType)) {

			bindVerifyView(messageBean, contentJson, extendType);
		} else if ("monthlyreport06".equals(extendType)) {

			bindConfirmView(messageBean, contentJson, extendType);
		} else if ("monthlyreport07".equals(extendType)) {

			bindReplyView(messageBean, contentJson, extendType);
		} else if ("monthlyreport08".equals(extendType)) {

			bindResponseView(messageBean, contentJson, extendType);
		} else if ("ServiceAccountStart".equals(extendType)) {
			// bindNursingComplete declares JSONException, so it alone needs a catch here; the
			// other binds catch their own.
			try {
				bindNursingComplete(messageBean, contentJson, extendType);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if ("BespokeStart".equals(extendType)) {// 约客进店
			showBespokeStartMessage(messageBean, contentJson, extendType);
		} else if ("BespokeDown".equals(extendType)) {// 约客离店
			showBespokeDownMessage(messageBean, contentJson, extendType);
		} else if ("NoComment".equals(extendType)) { // 未评价提醒
			showNoCommentMessage(messageBean, contentJson, extendType);
		} else if ("invite_emy".equals(extendType)) {// 邀请
			setInviteView(messageBean);
		} else if ("RedBagReceiveLowcaseLimit".equals(extendType)) {
			showRedBagReceiveLowcaseMessage(messageBean, contentJson, extendType);
		} else if ("CollectiveRedSet".equals(extendType)) {// 集体赠送红包
			showCollectiveRedBag(messageBean, contentJson, extendType);
		} else if ("AdvertorialRemind".equals(extendType)) {
			showAdvertorialMessage(messageBean, contentJson, extendType);
		} else if ("Discounts".equals(extendType)
				|| "DiscountsReceive".equals(extendType)) {// 优惠券视图
		} else if ("NursingStart".equals(extendType)) {
			showBespokeNotify(messageBean, contentJson, extendType);
		} else {

			// Any unmatched type gets the generic ignore and ok layout.
			showConfirmNotify(messageBean, contentJson, extendType);
		}

	}

	/**
	 * Generic fallback bind with ignore and ok buttons. It is the only bind whose positive button
	 * sends a handle message instead of navigating.
	 */
	private void showConfirmNotify(final MessageBean message, String json,
			String showContent) {
		try {
			final NotifyBean notifyBean = new NotifyBean(json);
			contentText.setText(notifyBean.getContent());

			ViewUtil.hide(middleButton);
			leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
			rightButton.setText(ResourceUtil.getStringById(R.string.ok));

			int status = message.getStatus();
			if (status == 0) {
				leftButton.setTextColor(buttonTextColor);
				rightButton.setTextColor(buttonTextColor);

				leftButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Ignore sends status "0" with 2 as the third argument.
						notifyBean.setStatus(String.valueOf(0));
						String json = JsonBuilder.valueToJson(notifyBean);
						LogUtil.d("json", json);
						SendMessageUtil.getInstance().sendHandleMessage(
								message.getUid(), message.getChatType(),
								2,
								message.getPacketId(), json, message.getTcid());
					}
				});

				rightButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Ok sets status "1" and sends with 1 as the third argument, the only call
						// in this class that passes 1.
						notifyBean.setStatus(String.valueOf(1));
						String json = JsonBuilder.valueToJson(notifyBean);
						LogUtil.d("json", json);
						SendMessageUtil.getInstance().sendHandleMessage(
								message.getUid(), message.getChatType(),
								1,
								message.getPacketId(), json, message.getTcid());
					}
				});
			} else if (status == 1) {
				leftButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
				rightButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
			} else if (status == 2) {
				leftButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
				rightButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showBespokeNotify(final MessageBean message, String json,
			String showContent) {
		// Binds a nursing start notice. Only the right button is visible, and it opens a nursing
		// record until extend1 becomes "done".
		try {
			BespokingBean bean = new BespokingBean(json);
			String consumername = bean.getConsumername();
			String stime = bean.getStime();
			String itemsname = bean.getItemsname();
			String itemtimes = bean.getItemtimes();
			final String bicode = bean.getBicode();
			// parseColor gives the signed decimal -12995362, which is inserted as text into each
			// font tag.
			int nusingsitemscol = Color.parseColor("#39b4de");
			String message_down_nusingstart_message = ResourceUtil.getStringById(
					R.string.bespoke_down_nusingstart_message, "<font color='"
							+ nusingsitemscol + "'>" + consumername + "</font>",
					"<font color='" + nusingsitemscol + "'>" + stime + "</font>",
					"<font color='" + nusingsitemscol + "'>" + itemsname + "</font>",
					"<font color='" + nusingsitemscol + "'>" + itemtimes
							+ "</font>");
			contentText.setText(Html.fromHtml(message_down_nusingstart_message));

			ViewUtil.hide(middleButton);
			ViewUtil.hide(leftButton);
			rightButton.setText(ResourceUtil
					.getStringById(R.string.add_nusingrecord));
			String extend1 = message.getExtend1();
			// extend1 equal to "done" means the record was already opened. The button takes
			// font_color_Z and gets no listener.
			if ("done".equals(extend1)) {
				rightButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_Z));
			} else {
				rightButton.setTextColor(buttonTextColor);

				rightButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping fetches the booking by bicode. With at least one result, extend1
						// becomes "done" and is saved and refreshed, and the first booking's
						// nursing record opens. An empty result changes nothing.
						LogicHttpImpl.create(activity).selectBespokeItemById(
								bicode, true,
								new IInterFace.ISelectBespokeItemByDate() {

									@Override
									public void getResult(
											List<BespokingBean> bespokeBeans) {
										if (bespokeBeans != null
												&& bespokeBeans.size() > 0) {
											BespokingBean bean = bespokeBeans.get(0);
											message.setExtend1("done");
											InitMessageDatas
													.getmRefreshChatListLisenter()
													.updateItem(message);
											MessageDao
													.getInstance()
													.update(message, "extend1");
											InitMessageDatas
													.forceXxtxMessageRefreshCache(
															message.getUid(),
															message.getTcid(),
															2);
											NavigateUtil.startNursingRecordActivity(activity,bean);
										}
									}
								});
					}
				});
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showAdvertorialMessage(MessageBean message, String json,
			String showContent) {
		// Clears the container and hides every other part of the item, so only the advertorial
		// view remains visible.
		contentContainer.removeAllViews();
		ViewUtil.hide(leftButton);
		ViewUtil.hide(middleButton);
		ViewUtil.hide(rightButton);
		ViewUtil.hide(hintRow);
		ViewUtil.hide(bottomLine);
		ViewUtil.hide(bottomLayout);
		ViewUtil.hide(contentText);
		ViewUtil.show(contentContainer);
		if (message != null) {
			try {
				// Parses the message's own content JSON, which is the same string show() passed as
				// json. A null message leaves the container empty.
				JSONObject whole = new JSONObject(message.getContentjsons());
				AdvertorialExecuteBean detailBean = new AdvertorialExecuteBean(
						whole);

				AdvertorailMessageView advertorialMessageView = new AdvertorailMessageView(activity);
				advertorialMessageView.setData(detailBean);
				contentContainer.addView(advertorialMessageView);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void showCollectiveRedBag(MessageBean message, String json,
			String showContent) {
		// The hint and the container replace the content text. All four buttons are hidden first,
		// so the channel count below decides which reappear.
		ViewUtil.show(hintText);
		ViewUtil.show(contentContainer);
		ViewUtil.hide(contentText);
		ViewUtil.hide(leftButton);
		ViewUtil.hide(middleButton);
		ViewUtil.hide(fourthButton);
		ViewUtil.hide(rightButton);
		contentContainer.removeAllViews();

		try {
			// Keys: collectivedate, sendtype (comma-separated channels),
			// executename, batchid, activetime
			JSONObject jsonObject = new JSONObject(json);

			// Each key defaults to an empty string when it is missing or null, since isNull is
			// true in both cases.
			String batchid = "";
			if (!jsonObject.isNull("batchid")) {
				batchid = jsonObject.getString("batchid");
			}

			String sendType = "";
			if (!jsonObject.isNull("sendtype")) {
				sendType = jsonObject.getString("sendtype");
			}

			String activeTime = "";
			if (!jsonObject.isNull("activetime")) {
				activeTime = jsonObject.getString("activetime");
			}

			String executeName = "";
			if (!jsonObject.isNull("executename")) {
				executeName = jsonObject.getString("executename");
			}

			String collectiveDate = "";
			if (!jsonObject.isNull("collectivedate")) {
				collectiveDate = jsonObject.getString("collectivedate");
			}

			hintText.setText(ResourceUtil.getStringById(R.string.collective_send_redbag_activetime));
			// The inflated view has no parent at inflate time; it is added to the container
			// afterwards.
			View groupSendRedBagView = LayoutInflater.from(context).inflate(
					R.layout.wc_collective_send_redbag_message_view, null);

			TextView data1 = (TextView) groupSendRedBagView
					.findViewById(R.id.data1);
			TextView data2 = (TextView) groupSendRedBagView
					.findViewById(R.id.data2);
			TextView data3 = (TextView) groupSendRedBagView
					.findViewById(R.id.data3);

			data1.setText(ResourceUtil.getStringById(R.string.collective_send_redbag_start_time, collectiveDate));
			data2.setText(ResourceUtil.getStringById(R.string.collective_send_redbag_time, activeTime));
			data3.setText(ResourceUtil.getStringById(R.string.collective_send_redbag_send_people, executeName));

			contentContainer.addView(groupSendRedBagView);

			// sendtype is split on commas, and the channel count picks the buttons. "QQ,DX" shows
			// left and right with their channel labels. An empty sendtype splits to one empty
			// string, showing the middle button with an empty label. More than four channels shows
			// no button.
			String[] split = sendType.split(",");
			if (split == null) {
				return;
			}

			switch (split.length) {
			case 1:
				ViewUtil.show(middleButton);
				middleButton.setText(getChannelName(split[0]));

				// Each shown button is wired to its own channel code and the shared batch id.
				bindRedBagClick(middleButton, split[0], batchid);
				break;
			case 2:
				ViewUtil.show(leftButton);
				ViewUtil.show(rightButton);

				leftButton.setText(getChannelName(split[0]));
				rightButton.setText(getChannelName(split[1]));

				bindRedBagClick(leftButton, split[0], batchid);
				bindRedBagClick(rightButton, split[1], batchid);
				break;
			case 3:
				ViewUtil.show(leftButton);
				ViewUtil.show(middleButton);
				ViewUtil.show(rightButton);

				leftButton.setText(getChannelName(split[0]));
				middleButton.setText(getChannelName(split[1]));
				rightButton.setText(getChannelName(split[2]));

				bindRedBagClick(leftButton, split[0], batchid);
				bindRedBagClick(middleButton, split[1], batchid);
				bindRedBagClick(rightButton, split[2], batchid);

				break;
			case 4:
				ViewUtil.show(leftButton);
				ViewUtil.show(middleButton);
				ViewUtil.show(fourthButton);
				ViewUtil.show(rightButton);

				leftButton.setText(getChannelName(split[0]));
				middleButton.setText(getChannelName(split[1]));
				fourthButton.setText(getChannelName(split[2]));
				rightButton.setText(getChannelName(split[3]));

				bindRedBagClick(leftButton, split[0], batchid);
				bindRedBagClick(middleButton, split[1], batchid);
				bindRedBagClick(fourthButton, split[2], batchid);
				bindRedBagClick(rightButton, split[3], batchid);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the transparent send screen with this button's channel code and the batch id, both
	 * captured when the button is bound.
	 */
	private void bindRedBagClick(final TextView channelTextView,
			final String channel, final String batchid) {
		channelTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NavigateUtil.startTransparentActivityForSendRedBag(activity, channel,
						batchid);
			}
		});
	}

	/**
	 * Maps the codes QQ, WX, PYQ and DX to string resources; any other code gives an empty label.
	 * The comparison is case-sensitive.
	 */
	private String getChannelName(String channel) {
		String channelName = "";

		if ("QQ".equals(channel)) {
			channelName = ResourceUtil
					.getStringById(R.string.send_qq);
		} else if ("WX".equals(channel)) {
			channelName = ResourceUtil
					.getStringById(R.string.send_weixin);
		} else if ("PYQ".equals(channel)) {
			channelName = ResourceUtil
					.getStringById(R.string.send_pengyouquan);
		} else if ("DX".equals(channel)) {
			channelName = ResourceUtil.getStringById(R.string.send_message);
		}

		return channelName;
	}

	/**
	 * Binds an invite message whose links are placed by searching fixed words in the message
	 * content. All buttons and the bottom area are hidden.
	 */
	private void setInviteView(MessageBean bean) {
		ViewUtil.hide(leftButton);
		ViewUtil.hide(middleButton);
		ViewUtil.hide(rightButton);
		ViewUtil.hide(hintRow);
		ViewUtil.hide(bottomLine);
		ViewUtil.hide(bottomLayout);
		ViewUtil.show(contentText);

		String contentjsons = bean.getContentjsons();
		String inviteId = null;
		String inviterId = null;
		// username and inviter are read if present. A parse failure leaves both null, and the
		// member and inviter taps then do nothing.
		try {
			JSONObject jsonObject = new JSONObject(
					contentjsons);
			if (!jsonObject.isNull("username")) {
				inviteId = jsonObject.getString("username");
			}

			if (!jsonObject.isNull("inviter")) {
				inviterId = jsonObject.getString("inviter");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// content must be non-null. The span offsets below assume it contains the searched words,
		// or setSpan gets an invalid range and throws.
		String content = bean.getContent();
		SpannableString spannableString = new SpannableString(content);
		// By default, the member link runs from two characters after 批准 up to 加入. The +2 steps
		// over the two-character keyword itself.
		int indexOf2 = content.indexOf("批准");
		int indexOf3 = content.indexOf("加入");
		final String inviterName = inviterId;
		// With an inviter, the inviter link runs from fixed offset 3 up to the first 于, and the
		// member link then starts two characters after 邀请 instead.
		if (!TextUtils.isEmpty(inviterName)) {
			int indexOf = content.indexOf("于");
			indexOf2 = content.indexOf("邀请");
			spannableString.setSpan(new ClickableSpan() {
				// 重写updateDrawState方法我们可以给链接自定义属性。比如颜色，是否有下划线
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(Color.parseColor("#FF39b4de"));
					ds.setUnderlineText(false);
				}

				@Override
				public void onClick(View widget) {
					if (inviterName != null) {
						NavigateUtil.startMemberDetailActivity(activity, inviterName);
					}
				}
			}, 3, indexOf, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// member holds the invitee's username. A null value makes the tap do nothing rather than
		// navigate.
		final String member = inviteId;
		ClickableSpan clickableSpan = new ClickableSpan() {
			// 重写updateDrawState方法我们可以给链接自定义属性。比如颜色，是否有下划线
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.parseColor("#FF39b4de"));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				if (member != null) {
					NavigateUtil.startMemberDetailActivity(activity, member);
				}
			}
		};
		spannableString.setSpan(clickableSpan, indexOf2 + 2, indexOf3,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		contentText.setText(spannableString);

		contentText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void showFriendApplyNotify(final MessageBean message, String json,
			String showContent) {
		// Friend apply bind. It differs from the other NotifyBean binds by also setting the left
		// and right edge backgrounds on the two buttons.
		try {
			final NotifyBean notifyBean = new NotifyBean(json);
			contentText.setText(notifyBean.getContent());

			ViewUtil.hide(middleButton);
			// With the middle button hidden, the divider is hidden as well, leaving a single
			// separator between the two remaining buttons.
			ViewUtil.hide(divider);
			leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
			rightButton.setText(ResourceUtil.getStringById(R.string.agree));
			leftButton.setBackgroundDrawable(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.wc_selector_background_left));
			rightButton.setBackgroundDrawable(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.wc_selector_background_right));

			int status = message.getStatus();
			if (status == 0) {
				leftButton.setTextColor(buttonTextColor);
				rightButton.setTextColor(buttonTextColor);

				leftButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// String.valueOf(0) gives "0", the same status the other ignore handlers
						// write.
						notifyBean.setStatus(String.valueOf(0));
						String json = JsonBuilder.valueToJson(notifyBean);
						LogUtil.d("json", json);
						SendMessageUtil.getInstance().sendHandleMessage(
								message.getUid(), message.getChatType(),
								2,
								message.getPacketId(), json, message.getTcid());
					}
				});

				rightButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						NavigateUtil.startAddEmployeeActivity(activity, notifyBean, message);
					}
				});
			} else if (status == 1) {
				leftButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
				rightButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
			} else if (status == 2) {
				leftButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
				rightButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Employee apply bind with the two-button layout, divider hidden, and agree leading to the
	 * add-employee screen.
	 */
	private void showEmployeeApplyNotify(final MessageBean message,
			String json, String showContent) {
		try {
			final NotifyBean notifyBean = new NotifyBean(json);
			contentText.setText(notifyBean.getContent());

			ViewUtil.hide(middleButton);
			ViewUtil.hide(divider);
			leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
			rightButton.setText(ResourceUtil.getStringById(R.string.agree));

			int status = message.getStatus();
			// Only status 0 arms listeners; 1 and 2 recolor both buttons.
			if (status == 0) {
				leftButton.setTextColor(buttonTextColor);
				rightButton.setTextColor(buttonTextColor);

				leftButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						notifyBean.setStatus(String.valueOf(0));
						String json = JsonBuilder.valueToJson(notifyBean);
						LogUtil.d("json", json);
						SendMessageUtil.getInstance().sendHandleMessage(
								message.getUid(), message.getChatType(),
								2,
								message.getPacketId(), json, message.getTcid());
					}
				});

				rightButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						NavigateUtil.startAddEmployeeActivity(activity, notifyBean, message);
					}
				});
			} else if (status == 1) {
				leftButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
				rightButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
			} else if (status == 2) {
				leftButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
				rightButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Join apply bind, same as showEmployeeApplyNotify in every step.
	 */
	private void showJoinApplyNotify(final MessageBean message, String json,
			String showContent) {
		try {
			final NotifyBean notifyBean = new NotifyBean(json);
			contentText.setText(notifyBean.getContent());

			ViewUtil.hide(middleButton);
			ViewUtil.hide(divider);
			leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
			rightButton.setText(ResourceUtil.getStringById(R.string.agree));

			int status = message.getStatus();
			// Status 0 arms ignore and agree; statuses 1 and 2 switch both buttons to
			// font_color_D.
			if (status == 0) {
				leftButton.setTextColor(buttonTextColor);
				rightButton.setTextColor(buttonTextColor);

				leftButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						notifyBean.setStatus(String.valueOf(0));
						String json = JsonBuilder.valueToJson(notifyBean);
						LogUtil.d("json", json);
						SendMessageUtil.getInstance().sendHandleMessage(
								message.getUid(), message.getChatType(),
								2,
								message.getPacketId(), json, message.getTcid());
					}
				});

				rightButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						NavigateUtil.startAddEmployeeActivity(activity, notifyBean, message);
					}
				});
			} else if (status == 1) {
				leftButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
				rightButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
			} else if (status == 2) {
				leftButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
				rightButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Invite notice bind for newperformance02, following the same two-button pattern.
	 */
	private void showInviteNotify(final MessageBean message, String json,
			String showContent) {
		try {
			final NotifyBean notifyBean = new NotifyBean(json);
			contentText.setText(notifyBean.getContent());

			ViewUtil.hide(middleButton);
			ViewUtil.hide(divider);
			leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
			rightButton.setText(ResourceUtil.getStringById(R.string.agree));

			int status = message.getStatus();
			// Labels are always reset to ignore and agree, but listeners change only in status 0.
			if (status == 0) {
				leftButton.setTextColor(buttonTextColor);
				rightButton.setTextColor(buttonTextColor);

				leftButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						notifyBean.setStatus(String.valueOf(0));
						String json = JsonBuilder.valueToJson(notifyBean);
						LogUtil.d("json", json);
						SendMessageUtil.getInstance().sendHandleMessage(
								message.getUid(), message.getChatType(),
								2,
								message.getPacketId(), json, message.getTcid());
					}
				});

				rightButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						NavigateUtil.startAddEmployeeActivity(activity, notifyBean, message);
					}
				});
			} else if (status == 1) {
				leftButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
				rightButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
			} else if (status == 2) {
				leftButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
				rightButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Two-button notice for newperformance03 with the divider hidden. Only the ignore action sends
	 * anything.
	 */
	private void showAgreeOnlyNotify(final MessageBean message, String json,
			String showContent) {

		try {
			final NotifyBean notifyBean = new NotifyBean(json);
			contentText.setText(notifyBean.getContent());

			ViewUtil.hide(middleButton);
			ViewUtil.hide(divider);
			leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
			rightButton.setText(ResourceUtil.getStringById(R.string.agree));

			int status = message.getStatus();
			if (status == 0) {
				leftButton.setTextColor(buttonTextColor);
				rightButton.setTextColor(buttonTextColor);

				leftButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Ignore serializes the bean with status "0" and sends it back with 2.
						notifyBean.setStatus(String.valueOf(0));
						String json = JsonBuilder.valueToJson(notifyBean);
						LogUtil.d("json", json);
						SendMessageUtil.getInstance().sendHandleMessage(
								message.getUid(), message.getChatType(),
								2,
								message.getPacketId(), json, message.getTcid());
					}
				});

				rightButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
			} else if (status == 1) {
				leftButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
				rightButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
			} else if (status == 2) {
				leftButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
				rightButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Acknowledge notice for newperformance04, laid out like showAgreeOnlyNotify.
	 */
	private void showAcknowledgeNotify(final MessageBean message, String json,
			String showContent) {
		try {
			final NotifyBean notifyBean = new NotifyBean(json);
			contentText.setText(notifyBean.getContent());

			ViewUtil.hide(middleButton);
			ViewUtil.hide(divider);
			leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
			rightButton.setText(ResourceUtil.getStringById(R.string.agree));

			int status = message.getStatus();
			// Status 0 arms ignore; statuses 1 and 2 only recolor.
			if (status == 0) {
				leftButton.setTextColor(buttonTextColor);
				rightButton.setTextColor(buttonTextColor);

				leftButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						notifyBean.setStatus(String.valueOf(0));
						String json = JsonBuilder.valueToJson(notifyBean);
						LogUtil.d("json", json);
						SendMessageUtil.getInstance().sendHandleMessage(
								message.getUid(), message.getChatType(),
								2,
								message.getPacketId(), json, message.getTcid());
					}
				});

				rightButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
			} else if (status == 1) {
				leftButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
				rightButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
			} else if (status == 2) {
				leftButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
				rightButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    /**
     * Notice bind for newperformance05: content text, ignore and agree, with middle and divider
     * hidden.
     */
    private void bindNotifyView(final MessageBean message, String messageContent, String jsonExtra) {
        try {
            final NotifyBean notifyBean = new NotifyBean(messageContent);
            contentText.setText(notifyBean.getContent());
            ViewUtil.hide(middleButton);
            ViewUtil.hide(divider);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));
            int status = message.getStatus();
            if (status == 0) {
                leftButton.setTextColor(buttonTextColor);
                rightButton.setTextColor(buttonTextColor);
                leftButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The ignore handler writes status "0" into the captured bean and sends
                        // the serialized bean.
                        notifyBean.setStatus("0");
                        String json = JsonBuilder.valueToJson(notifyBean);
                        LogUtil.d("json", json);
                        SendMessageUtil.getInstance().sendHandleMessage(message.getUid(), message.getChatType(),
                                2, message.getPacketId(),
                                json, message.getTcid());
                    }
                });
                rightButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
            } else if (status == 1) {
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            } else if (status == 2) {
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Notice bind for newperformance06 with the same layout and status rules.
     */
    private void bindNotifyCard(final MessageBean message, String messageContent, String jsonExtra) {
        try {
            final NotifyBean notifyBean = new NotifyBean(messageContent);
            contentText.setText(notifyBean.getContent());
            ViewUtil.hide(middleButton);
            ViewUtil.hide(divider);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));
            int status = message.getStatus();
            // Status 0 sets both buttons to the selector color; statuses 1 and 2 set font_color_D.
            if (status == 0) {
                leftButton.setTextColor(buttonTextColor);
                rightButton.setTextColor(buttonTextColor);
                leftButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyBean.setStatus("0");
                        String json = JsonBuilder.valueToJson(notifyBean);
                        LogUtil.d("json", json);
                        SendMessageUtil.getInstance().sendHandleMessage(message.getUid(), message.getChatType(),
                                2, message.getPacketId(),
                                json, message.getTcid());
                    }
                });
                rightButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
            } else if (status == 1) {
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            } else if (status == 2) {
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Notice bind for newperformance07, identical in flow to bindNotifyCard.
     */
    private void bindNotifyGroup(final MessageBean message, String messageContent, String jsonExtra) {
        try {
            final NotifyBean notifyBean = new NotifyBean(messageContent);
            contentText.setText(notifyBean.getContent());
            ViewUtil.hide(middleButton);
            ViewUtil.hide(divider);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));
            int status = message.getStatus();
            if (status == 0) {
                leftButton.setTextColor(buttonTextColor);
                rightButton.setTextColor(buttonTextColor);
                leftButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignore payload: the NotifyBean fields with status "0", routed by uid,
                        // chat type, packet id and tcid.
                        notifyBean.setStatus("0");
                        String json = JsonBuilder.valueToJson(notifyBean);
                        LogUtil.d("json", json);
                        SendMessageUtil.getInstance().sendHandleMessage(message.getUid(), message.getChatType(),
                                2, message.getPacketId(),
                                json, message.getTcid());
                    }
                });
                rightButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
            } else if (status == 1) {
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            } else if (status == 2) {
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Notice bind for newperformance08 with the shared two-button layout.
     */
    private void bindNotifyEntry(final MessageBean message, String messageContent, String jsonExtra) {
        try {
            final NotifyBean notifyBean = new NotifyBean(messageContent);
            contentText.setText(notifyBean.getContent());
            ViewUtil.hide(middleButton);
            ViewUtil.hide(divider);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));
            int status = message.getStatus();
            // Any status other than 0–2 leaves the buttons' colors and listeners from an earlier
            // bind.
            if (status == 0) {
                leftButton.setTextColor(buttonTextColor);
                rightButton.setTextColor(buttonTextColor);
                leftButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyBean.setStatus("0");
                        String json = JsonBuilder.valueToJson(notifyBean);
                        LogUtil.d("json", json);
                        SendMessageUtil.getInstance().sendHandleMessage(message.getUid(), message.getChatType(),
                                2, message.getPacketId(),
                                json, message.getTcid());
                    }
                });
                rightButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
            } else if (status == 1) {
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            } else if (status == 2) {
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Notice bind for consumptioncard01, following the same pattern.
     */
    private void bindNotifyPanel(final MessageBean message, String messageContent, String jsonExtra) {
        try {
            final NotifyBean notifyBean = new NotifyBean(messageContent);
            contentText.setText(notifyBean.getContent());
            ViewUtil.hide(middleButton);
            ViewUtil.hide(divider);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));
            int status = message.getStatus();
            if (status == 0) {
                leftButton.setTextColor(buttonTextColor);
                rightButton.setTextColor(buttonTextColor);
                leftButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each ignore tap serializes the bean again and sends one handle message.
                        notifyBean.setStatus("0");
                        String json = JsonBuilder.valueToJson(notifyBean);
                        LogUtil.d("json", json);
                        SendMessageUtil.getInstance().sendHandleMessage(message.getUid(), message.getChatType(),
                                2, message.getPacketId(),
                                json, message.getTcid());
                    }
                });
                rightButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
            } else if (status == 1) {
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            } else if (status == 2) {
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Notice bind for consumptioncard02 with the same layout.
     */
    private void bindNotifyRow(final MessageBean message, String messageContent, String jsonExtra) {
        try {
            final NotifyBean notifyBean = new NotifyBean(messageContent);
            contentText.setText(notifyBean.getContent());
            ViewUtil.hide(middleButton);
            ViewUtil.hide(divider);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));
            int status = message.getStatus();
            // Only status 0 attaches listeners in this bind.
            if (status == 0) {
                leftButton.setTextColor(buttonTextColor);
                rightButton.setTextColor(buttonTextColor);
                leftButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyBean.setStatus("0");
                        String json = JsonBuilder.valueToJson(notifyBean);
                        LogUtil.d("json", json);
                        SendMessageUtil.getInstance().sendHandleMessage(message.getUid(), message.getChatType(),
                                2, message.getPacketId(),
                                json, message.getTcid());
                    }
                });
                rightButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
            } else if (status == 1) {
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            } else if (status == 2) {
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Notice bind for consumptioncard03, same flow as the other notify binds.
     */
    private void bindNotifyBlock(final MessageBean message, String messageContent, String jsonExtra) {
        try {
            final NotifyBean notifyBean = new NotifyBean(messageContent);
            contentText.setText(notifyBean.getContent());
            ViewUtil.hide(middleButton);
            ViewUtil.hide(divider);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));
            int status = message.getStatus();
            if (status == 0) {
                leftButton.setTextColor(buttonTextColor);
                rightButton.setTextColor(buttonTextColor);
                leftButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The status written is the string "0", matching the other ignore
                        // handlers.
                        notifyBean.setStatus("0");
                        String json = JsonBuilder.valueToJson(notifyBean);
                        LogUtil.d("json", json);
                        SendMessageUtil.getInstance().sendHandleMessage(message.getUid(), message.getChatType(),
                                2, message.getPacketId(),
                                json, message.getTcid());
                    }
                });
                rightButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
            } else if (status == 1) {
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            } else if (status == 2) {
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Notice bind for flow01 with middle and divider hidden.
     */
    private void bindNotifyTile(final MessageBean message, String messageContent, String jsonExtra) {
        try {
            final NotifyBean notifyBean = new NotifyBean(messageContent);
            contentText.setText(notifyBean.getContent());
            ViewUtil.hide(middleButton);
            ViewUtil.hide(divider);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));
            int status = message.getStatus();
            // Status 0 arms ignore; statuses 1 and 2 switch both buttons to font_color_D.
            if (status == 0) {
                leftButton.setTextColor(buttonTextColor);
                rightButton.setTextColor(buttonTextColor);
                leftButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyBean.setStatus("0");
                        String json = JsonBuilder.valueToJson(notifyBean);
                        LogUtil.d("json", json);
                        SendMessageUtil.getInstance().sendHandleMessage(message.getUid(), message.getChatType(),
                                2, message.getPacketId(),
                                json, message.getTcid());
                    }
                });
                rightButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
            } else if (status == 1) {
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            } else if (status == 2) {
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Notice bind for flow02, identical to bindNotifyTile.
     */
    private void bindNotifySlot(final MessageBean message, String messageContent, String jsonExtra) {
        try {
            final NotifyBean notifyBean = new NotifyBean(messageContent);
            contentText.setText(notifyBean.getContent());
            ViewUtil.hide(middleButton);
            ViewUtil.hide(divider);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));
            int status = message.getStatus();
            if (status == 0) {
                leftButton.setTextColor(buttonTextColor);
                rightButton.setTextColor(buttonTextColor);
                leftButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignore sends the captured bean with status "0" and 2 as the third
                        // argument.
                        notifyBean.setStatus("0");
                        String json = JsonBuilder.valueToJson(notifyBean);
                        LogUtil.d("json", json);
                        SendMessageUtil.getInstance().sendHandleMessage(message.getUid(), message.getChatType(),
                                2, message.getPacketId(),
                                json, message.getTcid());
                    }
                });
                rightButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
            } else if (status == 1) {
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            } else if (status == 2) {
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Notice bind for flow03 using the shared two-button layout.
     */
    private void bindNotifyHolder(final MessageBean message, String messageContent, String jsonExtra) {
        try {
            final NotifyBean notifyBean = new NotifyBean(messageContent);
            contentText.setText(notifyBean.getContent());
            ViewUtil.hide(middleButton);
            ViewUtil.hide(divider);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));
            int status = message.getStatus();
            // Labels are set before the status check, so they are the same in every status.
            if (status == 0) {
                leftButton.setTextColor(buttonTextColor);
                rightButton.setTextColor(buttonTextColor);
                leftButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyBean.setStatus("0");
                        String json = JsonBuilder.valueToJson(notifyBean);
                        LogUtil.d("json", json);
                        SendMessageUtil.getInstance().sendHandleMessage(message.getUid(), message.getChatType(),
                                2, message.getPacketId(),
                                json, message.getTcid());
                    }
                });
                rightButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
            } else if (status == 1) {
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            } else if (status == 2) {
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Notice bind for flow04 with the same status handling as the other notify binds.
     */
    private void bindNotifyCell(final MessageBean message, String messageContent, String jsonExtra) {
        try {
            final NotifyBean notifyBean = new NotifyBean(messageContent);
            contentText.setText(notifyBean.getContent());
            ViewUtil.hide(middleButton);
            ViewUtil.hide(divider);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));
            int status = message.getStatus();
            if (status == 0) {
                leftButton.setTextColor(buttonTextColor);
                rightButton.setTextColor(buttonTextColor);
                leftButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The ignore payload is built at tap time from the bean parsed at bind
                        // time.
                        notifyBean.setStatus("0");
                        String json = JsonBuilder.valueToJson(notifyBean);
                        LogUtil.d("json", json);
                        SendMessageUtil.getInstance().sendHandleMessage(message.getUid(), message.getChatType(),
                                2, message.getPacketId(),
                                json, message.getTcid());
                    }
                });
                rightButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
            } else if (status == 1) {
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            } else if (status == 2) {
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Notice bind for commodity01, same pattern.
     */
    private void bindNotifyFrame(final MessageBean message, String messageContent, String jsonExtra) {
        try {
            final NotifyBean notifyBean = new NotifyBean(messageContent);
            contentText.setText(notifyBean.getContent());
            ViewUtil.hide(middleButton);
            ViewUtil.hide(divider);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));
            int status = message.getStatus();
            // Status 0 arms the buttons; 1 and 2 only recolor them.
            if (status == 0) {
                leftButton.setTextColor(buttonTextColor);
                rightButton.setTextColor(buttonTextColor);
                leftButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyBean.setStatus("0");
                        String json = JsonBuilder.valueToJson(notifyBean);
                        LogUtil.d("json", json);
                        SendMessageUtil.getInstance().sendHandleMessage(message.getUid(), message.getChatType(),
                                2, message.getPacketId(),
                                json, message.getTcid());
                    }
                });
                rightButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
            } else if (status == 1) {
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            } else if (status == 2) {
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Notice bind for commodity02 with middle and divider hidden.
     */
    private void bindNotifyBox(final MessageBean message, String messageContent, String jsonExtra) {
        try {
            final NotifyBean notifyBean = new NotifyBean(messageContent);
            contentText.setText(notifyBean.getContent());
            ViewUtil.hide(middleButton);
            ViewUtil.hide(divider);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));
            int status = message.getStatus();
            if (status == 0) {
                leftButton.setTextColor(buttonTextColor);
                rightButton.setTextColor(buttonTextColor);
                leftButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignore writes status "0" and sends the serialized bean with the
                        // message's routing fields.
                        notifyBean.setStatus("0");
                        String json = JsonBuilder.valueToJson(notifyBean);
                        LogUtil.d("json", json);
                        SendMessageUtil.getInstance().sendHandleMessage(message.getUid(), message.getChatType(),
                                2, message.getPacketId(),
                                json, message.getTcid());
                    }
                });
                rightButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
            } else if (status == 1) {
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            } else if (status == 2) {
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Notice bind for commodity03, matching the other notify binds.
     */
    private void bindNotifyTab(final MessageBean message, String messageContent, String jsonExtra) {
        try {
            final NotifyBean notifyBean = new NotifyBean(messageContent);
            contentText.setText(notifyBean.getContent());
            ViewUtil.hide(middleButton);
            ViewUtil.hide(divider);
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));
            int status = message.getStatus();
            // Only status 0 sets active colors and listeners here.
            if (status == 0) {
                leftButton.setTextColor(buttonTextColor);
                rightButton.setTextColor(buttonTextColor);
                leftButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyBean.setStatus("0");
                        String json = JsonBuilder.valueToJson(notifyBean);
                        LogUtil.d("json", json);
                        SendMessageUtil.getInstance().sendHandleMessage(message.getUid(), message.getChatType(),
                                2, message.getPacketId(),
                                json, message.getTcid());
                    }
                });
                rightButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
            } else if (status == 1) {
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            } else if (status == 2) {
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Notice bind for commodity04, written as a switch on the status but with the same behavior as
     * the if-chain binds above.
     */
    private void bindRequestView(final MessageBean messageBean, String jsonStr, String searchKey) {
        try {
            final NotifyBean notifyBean = new NotifyBean(jsonStr);
            contentText.setText(notifyBean.getContent());

            ViewUtil.hide(middleButton);
            ViewUtil.hide(divider);

            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));

            // case 0 arms ignore; cases 1 and 2 recolor both buttons; any other status changes
            // neither colors nor listeners.
            switch (messageBean.getStatus()){
                case 0:
                    leftButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
                    leftButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The ignore tap sends the bean with status "0", using the message's
                            // uid, chat type, packet id and tcid, with 2 as the third argument.
                            notifyBean.setStatus("0");
                            String json = JsonBuilder.valueToJson(notifyBean);
                            LogUtil.d("json",json);
                            SendMessageUtil.getInstance().sendHandleMessage(
                                    messageBean.getUid(),
                                    messageBean.getChatType(),
                                    2,
                                    messageBean.getPacketId(),
                                    json,
                                    messageBean.getTcid()
                                    );
                        }
                    });
                    rightButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    break;
                case 1:
                    // This color comes from com.zenralia.phone.R, not from the R imported for the
                    // button strings.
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
     * Notice bind for commodity05, same switch-based flow as bindRequestView.
     */
    private void bindInviteView(final MessageBean messageBean, String jsonStr, String searchKey) {
        try {
            final NotifyBean notifyBean = new NotifyBean(jsonStr);
            contentText.setText(notifyBean.getContent());

            ViewUtil.hide(middleButton);
            ViewUtil.hide(divider);

            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));

            switch (messageBean.getStatus()){
                case 0:
                    leftButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
                    leftButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap sends the same serialized bean with status "0".
                            notifyBean.setStatus("0");
                            String json = JsonBuilder.valueToJson(notifyBean);
                            LogUtil.d("json",json);
                            SendMessageUtil.getInstance().sendHandleMessage(
                                    messageBean.getUid(),
                                    messageBean.getChatType(),
                                    2,
                                    messageBean.getPacketId(),
                                    json,
                                    messageBean.getTcid()
                            );
                        }
                    });
                    rightButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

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
     * Notice bind for monthlyreport01, with the shared two-button layout and divider hidden.
     */
    private void bindApplyView(final MessageBean messageBean, String jsonStr, String searchKey) {
        try {
            final NotifyBean notifyBean = new NotifyBean(jsonStr);
            contentText.setText(notifyBean.getContent());

            ViewUtil.hide(middleButton);
            ViewUtil.hide(divider);

            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));

            // Only case 0 attaches listeners; cases 1 and 2 set font_color_D on both buttons.
            switch (messageBean.getStatus()){
                case 0:
                    leftButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
                    leftButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            notifyBean.setStatus("0");
                            String json = JsonBuilder.valueToJson(notifyBean);
                            LogUtil.d("json",json);
                            SendMessageUtil.getInstance().sendHandleMessage(
                                    messageBean.getUid(),
                                    messageBean.getChatType(),
                                    2,
                                    messageBean.getPacketId(),
                                    json,
                                    messageBean.getTcid()
                            );
                        }
                    });
                    rightButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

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
     * Notice bind for monthlyreport02, same as bindApplyView.
     */
    private void bindJoinView(final MessageBean messageBean, String jsonStr, String searchKey) {
        try {
            final NotifyBean notifyBean = new NotifyBean(jsonStr);
            contentText.setText(notifyBean.getContent());

            ViewUtil.hide(middleButton);
            ViewUtil.hide(divider);

            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));

            switch (messageBean.getStatus()){
                case 0:
                    leftButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
                    leftButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The captured bean is serialized at tap time with its status set to
                            // "0".
                            notifyBean.setStatus("0");
                            String json = JsonBuilder.valueToJson(notifyBean);
                            LogUtil.d("json",json);
                            SendMessageUtil.getInstance().sendHandleMessage(
                                    messageBean.getUid(),
                                    messageBean.getChatType(),
                                    2,
                                    messageBean.getPacketId(),
                                    json,
                                    messageBean.getTcid()
                            );
                        }
                    });
                    rightButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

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
     * Notice bind for monthlyreport03 using the same switch on status.
     */
    private void bindNoticeView(final MessageBean messageBean, String jsonStr, String searchKey) {
        try {
            final NotifyBean notifyBean = new NotifyBean(jsonStr);
            contentText.setText(notifyBean.getContent());

            ViewUtil.hide(middleButton);
            ViewUtil.hide(divider);

            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));

            // Statuses outside 0–2 fall through without any case, leaving earlier colors and
            // listeners.
            switch (messageBean.getStatus()){
                case 0:
                    leftButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
                    leftButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            notifyBean.setStatus("0");
                            String json = JsonBuilder.valueToJson(notifyBean);
                            LogUtil.d("json",json);
                            SendMessageUtil.getInstance().sendHandleMessage(
                                    messageBean.getUid(),
                                    messageBean.getChatType(),
                                    2,
                                    messageBean.getPacketId(),
                                    json,
                                    messageBean.getTcid()
                            );
                        }
                    });
                    rightButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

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
     * Notice bind for monthlyreport04 with the shared two-button layout.
     */
    private void bindTicketView(final MessageBean messageBean, String jsonStr, String searchKey) {
        try {
            final NotifyBean notifyBean = new NotifyBean(jsonStr);
            contentText.setText(notifyBean.getContent());

            ViewUtil.hide(middleButton);
            ViewUtil.hide(divider);

            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));

            switch (messageBean.getStatus()){
                case 0:
                    leftButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
                    leftButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ignore sends the bean back with status "0" and 2 as the third
                            // argument.
                            notifyBean.setStatus("0");
                            String json = JsonBuilder.valueToJson(notifyBean);
                            LogUtil.d("json",json);
                            SendMessageUtil.getInstance().sendHandleMessage(
                                    messageBean.getUid(),
                                    messageBean.getChatType(),
                                    2,
                                    messageBean.getPacketId(),
                                    json,
                                    messageBean.getTcid()
                            );
                        }
                    });
                    rightButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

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
     * Notice bind for monthlyreport05, identical in flow to bindTicketView.
     */
    private void bindVerifyView(final MessageBean messageBean, String jsonStr, String searchKey) {
        try {
            final NotifyBean notifyBean = new NotifyBean(jsonStr);
            contentText.setText(notifyBean.getContent());

            ViewUtil.hide(middleButton);
            ViewUtil.hide(divider);

            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));

            // case 0 is the only branch that sets listeners.
            switch (messageBean.getStatus()){
                case 0:
                    leftButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
                    leftButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            notifyBean.setStatus("0");
                            String json = JsonBuilder.valueToJson(notifyBean);
                            LogUtil.d("json",json);
                            SendMessageUtil.getInstance().sendHandleMessage(
                                    messageBean.getUid(),
                                    messageBean.getChatType(),
                                    2,
                                    messageBean.getPacketId(),
                                    json,
                                    messageBean.getTcid()
                            );
                        }
                    });
                    rightButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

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
     * Notice bind for monthlyreport06 with middle and divider hidden.
     */
    private void bindConfirmView(final MessageBean messageBean, String jsonStr, String searchKey) {
        try {
            final NotifyBean notifyBean = new NotifyBean(jsonStr);
            contentText.setText(notifyBean.getContent());

            ViewUtil.hide(middleButton);
            ViewUtil.hide(divider);

            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));

            switch (messageBean.getStatus()){
                case 0:
                    leftButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
                    leftButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The status written before serialization is the string "0".
                            notifyBean.setStatus("0");
                            String json = JsonBuilder.valueToJson(notifyBean);
                            LogUtil.d("json",json);
                            SendMessageUtil.getInstance().sendHandleMessage(
                                    messageBean.getUid(),
                                    messageBean.getChatType(),
                                    2,
                                    messageBean.getPacketId(),
                                    json,
                                    messageBean.getTcid()
                            );
                        }
                    });
                    rightButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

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
     * Notice bind for monthlyreport07, same pattern as the other switch-based notify binds.
     */
    private void bindReplyView(final MessageBean messageBean, String jsonStr, String searchKey) {
        try {
            final NotifyBean notifyBean = new NotifyBean(jsonStr);
            contentText.setText(notifyBean.getContent());

            ViewUtil.hide(middleButton);
            ViewUtil.hide(divider);

            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));

            // Cases 1 and 2 both recolor both buttons with font_color_D and set no listeners.
            switch (messageBean.getStatus()){
                case 0:
                    leftButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
                    leftButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            notifyBean.setStatus("0");
                            String json = JsonBuilder.valueToJson(notifyBean);
                            LogUtil.d("json",json);
                            SendMessageUtil.getInstance().sendHandleMessage(
                                    messageBean.getUid(),
                                    messageBean.getChatType(),
                                    2,
                                    messageBean.getPacketId(),
                                    json,
                                    messageBean.getTcid()
                            );
                        }
                    });
                    rightButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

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
     * Notice bind for monthlyreport08, the last of the switch-based notify binds.
     */
    private void bindResponseView(final MessageBean messageBean, String jsonStr, String searchKey) {
        try {
            final NotifyBean notifyBean = new NotifyBean(jsonStr);
            contentText.setText(notifyBean.getContent());

            ViewUtil.hide(middleButton);
            ViewUtil.hide(divider);

            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));

            switch (messageBean.getStatus()){
                case 0:
                    leftButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
                    leftButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ignore serializes the captured bean with status "0" and sends it
                            // with the message's routing fields and 2.
                            notifyBean.setStatus("0");
                            String json = JsonBuilder.valueToJson(notifyBean);
                            LogUtil.d("json",json);
                            SendMessageUtil.getInstance().sendHandleMessage(
                                    messageBean.getUid(),
                                    messageBean.getChatType(),
                                    2,
                                    messageBean.getPacketId(),
                                    json,
                                    messageBean.getTcid()
                            );
                        }
                    });
                    rightButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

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

}
