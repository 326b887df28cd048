package com.ralrimex.workgroup.message.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.bean.RedBagNotifyBean;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;
import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.redbag.beans.RedBagsUsedBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import org.json.JSONException;

/**
 * Shows one notification message: a content text whose names can be clicked, and a row of action
 * buttons. Their labels, colors and listeners depend on the message kind, its status and the
 * current member.
 */
public class NotifyMessageView extends LinearLayout {

    private TextView contentText;
    private TextView hintText;
    private View buttonContainer;
    private TextView leftButton;
    private TextView fourthButton;
    private TextView rightButton;
    private TextView middleButton;

    private Activity activity;
    private View divider;
    private View bottomDivider;
    private ColorStateList buttonTextColor;
    private RedBagNotifyBean redBagNotify;
    private MessageBean currentMessage;

    private Context context;


    /***
     * Binds a red bag usage notification to the content text and the action buttons.
     */
    private void bindRedBagUsedMessage(MessageBean message, String msgcontent,
                                       String title) {
        // If a JSONException is thrown, the rest of the binding is skipped and the views keep what
        // they showed before. The error is only printed.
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
            // Keeps the name as received. consumername may be swapped for the R.string.nin text
            // below, and the reminder bean built at the reminder button needs the original.
            String _consumername = consumername;
            // When the current member is the consumer, the consumer is shown with the R.string.nin
            // text instead of the name.
            if (memberBean.getUsername().equals(consumer))
                consumername = ResourceUtil.getStringById(R.string.nin);

            // An index stays -1 while its placeholder is absent. Each index is taken just before
            // its own placeholder is replaced, so it points into the text as it reads at that
            // step.
            int senderStartIntdex = -1;
            int phoneStartIntdex = -1;
            int consumerStartIntdex = -1;
            int goodsnameStartIntdex = -1;

            SpannableString sp = null;
            // restore the escaped angle brackets of the placeholders
            content = content.replaceAll("u003c", "<").replaceAll("u003e", ">");
            // With no sendername, no placeholder is replaced and sp stays null. setText(null) then
            // leaves the content text empty.
            if (!TextUtils.isEmpty(sendername)) {
                senderStartIntdex = content.indexOf("<sendername>");
                content = content.replace("<sendername>", sendername);

                // Spans stay correct only if the template's placeholders run in the order sender,
                // consumer, receiver, goods. Replacing a later placeholder that sits earlier in
                // the text would shift spans already measured. For example, "<consumername> paid
                // <sendername>" with consumer "Li" would leave the sender span 12 characters too
                // far right.
                consumerStartIntdex = content.indexOf("<consumername>");
                content = content.replace("<consumername>", consumername);

                phoneStartIntdex = content.indexOf("<recivephone>");

                // text shown in place of the receiver placeholder
                String phoneText = recivephone;
                // The receiver link uses the name when both a name and a <recivename> placeholder
                // exist. Otherwise it uses the phone. phoneText records which one, so the span
                // length matches the inserted text.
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

                // A goods link is made only when the template has a <goodsname> placeholder and a
                // name was given.
                if (!TextUtils.isEmpty(goodsname)
                        && content.contains("<goodsname>")) {
                    goodsnameStartIntdex = content.indexOf("<goodsname>");
                    content = content.replace("<goodsname>", goodsname);
                }

                // replace() fills every copy of a placeholder, but indexOf() found only the first.
                // So only the first copy becomes a link.
                sp = new SpannableString(content);
                // A link is added only for an index above 0. A placeholder missing (-1) or at the
                // very start of the text gets none.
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
                // No customer link is made when consumer equals this fixed value.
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
            // Without LinkMovementMethod the ClickableSpans are drawn but never receive clicks.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            int status = message.getStatus();

            // Members whose rid is "4" get only ignore and a contact-details button, with no
            // middle button.
            if (PersonInfoManager
                    .getInstance()
                    .getMemberBean()
                    .getRid()
                    .equals("4")) {
                ViewUtil.hide(middleButton);
                rightButton
                        .setText(ResourceUtil.getStringById(R.string.look_phonebook));
                rightButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NavigateUtil.startCustomerDetailActivity(activity, recivephone);

                    }
                });
                // Branches that set no listener leave whatever listener the button had before this
                // bind.
                if (status == 0) {
                    leftButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
                    leftButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // This changes the shared bean, so later clicks on other buttons see
                            // status "0" as well. It is set before serializing so the JSON carries
                            // it.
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
                ViewUtil.show(middleButton);
                if (status == 0) {
                    leftButton.setTextColor(buttonTextColor);
                    middleButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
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
                                // The fields are set only after assignToCustomer returns, so
                                // anything that reads them during that call still sees the earlier
                                // message.
                                assignToCustomer(activity, recivephone, bean);
                                redBagNotify = bean;
                                currentMessage = message;

                            }
                        });
                    } else {
                        // When an adviser or a beautician is set, the right button reminds that
                        // person instead of offering dial and assign.
                        ViewUtil.hide(middleButton);
                        rightButton.setText(ResourceUtil
                                .getStringById(R.string.hint_employe));
                        // Final copies so the anonymous listener can capture them.
                        final String _recivename = recivename;
                        final String _adviser = adviser;
                        final String _beautician = beautician;
                        rightButton.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                RedBagNotifyBean newbean = new RedBagNotifyBean();
                                newbean.setConsumer(consumer);
                                // Uses the consumer name as received, not the R.string.nin
                                // replacement.
                                newbean.setConsumername(_consumername);
                                newbean.setSid(bean.getSid());
                                newbean.setMoney(bean.getMoney());
                                newbean.setContent(bean.getMsgcontent());
                                newbean.setRecivename(_recivename);
                                newbean.setRecivephone(recivephone);
                                String json = JsonBuilder.valueToJson(newbean);
                                // The adviser is preferred. The else branch runs only with an
                                // empty adviser, and the enclosing check then guarantees a
                                // beautician.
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
                                    // A duration of 1 is Toast.LENGTH_LONG.
                                    Toast.makeText(activity, "已提醒顾问", 1).show();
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
                                    Toast.makeText(activity, "已提醒员工", 1).show();
                                }
                                // Greying the button and making it unclickable stops a second
                                // reminder from this binding. A later setOnClickListener makes the
                                // view clickable again.
                                rightButton
                                        .setTextColor(ResourceUtil
                                                .getColorById(com.zenralia.phone.R.color.font_color_D));
                                rightButton.setClickable(false);
                            }
                        });

                    }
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
                        // At status 1 this button keeps the reminder label but runs
                        // assignToCustomer instead of sending a reminder.
                        rightButton.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                assignToCustomer(activity, recivephone, bean);
                                redBagNotify = bean;
                                currentMessage = message;
                            }
                        });

                    }

                    // Runs after either branch, so at status 1 all three buttons end with
                    // buttonTextColor, whichever branch ran.
                    middleButton.setTextColor(buttonTextColor);
                    leftButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
                } else if (status == 2) {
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
        try {
            final RedBagNotifyBean bean = new RedBagNotifyBean(msgcontent);
            String content = bean.getContent();
            bean.getSendername();
            final String senderId = bean.getSender();
            final String consumer = bean.getConsumer();
            bean.getConsumername();
            String recivename = bean.getRecivename();
            final String recivephone = bean.getRecivephone();

            int phoneStartIntdex = -1;
            // text shown in place of the receiver placeholder
            String linkText = "";

            SpannableString sp = null;
            // Neither pattern holds a regex metacharacter, so replaceAll acts as a plain replace
            // here.
            content = content.replaceAll("u003c", "<").replaceAll("u003e", ">");
            // Checked after <recivename>. If the template holds both placeholders, the
            // <recivephone> index below wins. It is taken after the name was already substituted.
            if (content.contains("<recivename>")) {
                phoneStartIntdex = content.indexOf("<recivename>");
                if (!TextUtils.isEmpty(recivename)) {
                    content = content.replace("<recivename>", recivename);
                    linkText = recivename;
                } else {
                    content = content.replace("<recivename>", recivephone);
                    linkText = consumer;
                }
            }
            // An empty phone falls back to the name. linkText tracks the inserted text so the span
            // covers it.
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
            sp = new SpannableString(content);

            // The link in a reminder opens the sender's member details, not the customer's.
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

            // At status 0 the dial button calls the consumer. At status 1 it calls the receiver
            // phone.
            if (status == 0) {
                leftButton.setTextColor(buttonTextColor);
                rightButton.setTextColor(buttonTextColor);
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
        messageContent = messageContent.replaceAll("u003c", "<").replaceAll(
                "u003e", ">");
        MemberBean memberBean = PersonInfoManager.getInstance()
                .getMemberBean();
        // <role> becomes the member's duty name when one is known. Otherwise the placeholder is
        // removed.
        if (!TextUtils.isEmpty(messageContent) && memberBean != null
                && !TextUtils.isEmpty(memberBean.getDutiename())) {
            messageContent = messageContent.replace("<role>",
                    memberBean.getDutiename());
        } else {
            messageContent = messageContent.replace("<role>", "");
        }
        final String content = messageContent;
        final Dialog dialog = new Dialog(activity, R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_redbag_send_message_dialog_layout);
        // Shows the dialog at the bottom of the window.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        EditText editText = (EditText) dialog.findViewById(com.zenralia.phone.R.id.content);
        TextView cancel = (TextView) dialog.findViewById(R.id.button_negative);
        editText.setText(content);
        // messageContent and content hold the same text here, so the cursor lands at the end.
        editText.setSelection(messageContent.length());
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the prepared content as it was built. Changes typed into the EditText are
                // not read.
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
            // After this block recivename holds whichever text was inserted, so the span length
            // below matches it.
            if (content.contains("<recivename>")) {
                phoneStartIntdex = content.indexOf("<recivename>");

                if (!TextUtils.isEmpty(recivename)) {
                    content = content.replace("<recivename>", recivename);
                } else {
                    content = content.replace("<recivename>", recivephone);

                    recivename = recivephone;
                }
            } else {
                // Without a <recivename> placeholder the index may be -1, and then no link is
                // made.
                phoneStartIntdex = content.indexOf("<recivephone>");
                if (TextUtils.isEmpty(recivephone)) {
                    content = content.replace("<recivephone>", recivename);
                } else {
                    content = content.replace("<recivephone>", recivephone);
                    recivename = recivephone;
                }

            }

            sp = new SpannableString(content);

            // The link opens the consumer's customer details, whichever of name or phone was
            // shown.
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
                                consumer);
                    }
                }, phoneStartIntdex,
                        phoneStartIntdex + recivename.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            contentText.setText(sp);
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
            ViewUtil.hide(middleButton);
            // Both labels are set for every status. Only the colors and listeners below vary.
            leftButton.setText(ResourceUtil.getStringById(R.string.sms));
            rightButton
                    .setText(ResourceUtil.getStringById(R.string.one_key_dial));

            int status = message.getStatus();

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
                leftButton.setTextColor(buttonTextColor);
                rightButton.setTextColor(buttonTextColor);

                // At status 1 only the dial button gets a new listener. The SMS button keeps any
                // listener it had.
                rightButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NavigateUtil.callPhone(activity, recivephone);
                    }
                });
            } else if (status == 2) {
                // Status 2 only greys both buttons. Their listeners are left as they were.
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
