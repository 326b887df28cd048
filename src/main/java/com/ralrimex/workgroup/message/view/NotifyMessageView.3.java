package com.ralrimex.workgroup.message.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.bean.RedBagNotifyBean;
import com.ralrimex.workgroup.baselibrary.message.dao.ContactDao;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;
import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.IntelligentRemindingBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.ShareUtils;
import com.ralrimex.wq.message.R;

import org.json.JSONException;

/**
 * Shows a notification message whose body is a JSON payload. Each bind method fills a text
 * template with names, links those names with ClickableSpans, and sets up the action buttons
 * according to the message status. Only JSONException is caught, so a payload that fails to parse
 * leaves the text and buttons as they were before the call.
 */
public class NotifyMessageView extends LinearLayout {

    private Context context;
    private TextView contentText;

    private View bottomLayout;
    private View bottomLine;
    private View actionRow;
    private TextView leftButton;
    private TextView middleButton;
    private TextView rightButton;
    private TextView fourthButton;

    private TextView hintText;
    private View hintRow;

    private ColorStateList buttonTextColor;

    private Activity activity;

    /**
     * Red-bag sent notice. The template is filled and the SpannableString is built only when
     * sendername is non-empty.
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

            // The payload carries the angle brackets as the bare text "u003c" and "u003e". Turning
            // them back into '<' and '>' lets the "<sendername>"-style placeholders below match.
            // replaceAll takes a regex, but these patterns contain no special characters.
            content = content.replaceAll("u003c", "<");
            content = content.replaceAll("u003e", ">");

            int senderStartIndex = -1;
            int consumerStartIndex = -1;
            int phoneStartIndex = -1;
            SpannableString ss = null;

            if (!TextUtils.isEmpty(sendername)) {
                // Each start index is read after the earlier placeholders have been replaced. It
                // matches the final text only when the placeholders appear in the template in this
                // same order. replace() swaps every occurrence, but the link covers only the first
                // one.
                senderStartIndex = content.indexOf("<sendername>");
                content = content.replace("<sendername>", sendername);
                consumerStartIndex = content.indexOf("<consumername>");
                // The replacement values must be non-null. String.replace throws
                // NullPointerException on a null replacement, and that exception is not caught
                // here.
                content = content.replace("<consumername>", consumername);
                phoneStartIndex = content.indexOf("<recivephone>");
                if (!TextUtils.isEmpty(recivename)) {
                    content = content.replace("<recivephone>", recivename);
                } else {
                    content = content.replace("<recivephone>", recivephone);
                    // Keep recivename equal to the text actually inserted, because the link length
                    // below is taken from it.
                    recivename = recivephone;
                }
                ss = new SpannableString(content);
            }

            // A span ends at the start plus the length of the inserted value. For example,
            // "<sendername>" at index 4 replaced by "Tom" gives the range 4..7. An index of -1
            // (placeholder absent) adds no link.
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
                        // The sender link opens member details. The consumer and phone links below
                        // open customer details.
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

            // Plain text of the filled template, with the spans dropped. The QQ, WeChat and SMS
            // buttons share this text.
            final String shareText = ss.toString();
            contentText.setText(ss);
            // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans,
            // so the names would not respond to taps.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());

            ViewUtil.show(hintText);
            ViewUtil.show(hintRow);
            hintText.setText(ResourceUtil.getStringById(R.string.redbag_tast_hint, consumername));
            leftButton.setText(ResourceUtil.getStringById(R.string.send_qq));
            middleButton.setText(ResourceUtil.getStringById(R.string.send_weixin));
            rightButton.setText(ResourceUtil.getStringById(R.string.send_message));
            int status = bean.getStatus();
            leftButton.setTextColor(buttonTextColor);
            rightButton.setTextColor(buttonTextColor);
            leftButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Share target 3 is used for QQ and 1 for WeChat. This matches the button
                    // labels and the mapping in showShareEditDialog.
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

            // Status 2 only greys the left button; its listener stays attached.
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
        // Customer reminder. The linked name comes from the last placeholder that matched, because
        // each later match overwrites senderStartIndex and uname. The link always opens the
        // customer given by consumer1, whatever name is shown.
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

            if (content.contains("<consumername>")) {
                //包含<consumername>是用consumername
                senderStartIndex = content.indexOf("<consumername>");
                // An empty consumername falls back to the raw consumer value, so uname always
                // matches the inserted text.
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
                    uname = consumerName;
                } else {
                    // Without a contact name, the <consumer> placeholder is replaced by the raw
                    // consumer value. If that value is empty, the placeholder stays in the text.
                    senderStartIndex = content.indexOf("<consumer>");
                    if (!TextUtils.isEmpty(consumer1)) {
                        uname = consumer1;
                        content = content.replace("<consumer>", consumer1);
                    }
                }
            }

            // Unlike the red-bag notices, the SpannableString is always built here, even when no
            // placeholder matched.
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

            // This layout uses four buttons and no hint row. QQ, WeChat and SMS open the edit
            // dialog with the msgcontent text, not the displayed text. The right button dials the
            // consumer.
            ViewUtil.hide(hintText);
            ViewUtil.hide(hintRow);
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
                    // Dialog types are 0 for QQ, 1 for SMS and 2 for WeChat.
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
        // A null or empty content becomes an empty editable text, so the dialog still opens.
        String text = TextUtils.isEmpty(content) ? "" : content;
        text = text.replaceAll("u003c", "<");
        text = text.replaceAll("u003e", ">");
        MemberBean bean = PersonInfoManager.getInstance().getMemberBean();
        if (!TextUtils.isEmpty(text) && bean != null && !TextUtils.isEmpty(bean.getDutiename())) {
            // <role> becomes the current member's duty name when one is known. The second replace
            // strips any <role> left over, so the token never reaches the user.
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
        // Selecting all lets the user overwrite the suggested text by typing.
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
                String sendContent = input.getText().toString();
                // Empty input shows a toast and keeps the dialog open.
                if (TextUtils.isEmpty(sendContent)) {
                    Toast.makeText(activity, ResourceUtil.getStringById(R.string.input_is_empty),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else {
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
                    // An unknown type sends nothing but still closes the dialog.
                    dialog.dismiss();
                }
            }
        });
        // Both cancel and send close through dismiss(), so this is the single place the keyboard
        // is hidden. The keyboard is shown in onShow, once the dialog window exists.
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
     * Duty red-bag notice. Unlike bindSentRedBag, the placeholders are replaced unconditionally.
     * So duty, sendername and the chosen consumer and phone values must be non-null, or
     * String.replace throws.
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
            // <duty> is replaced first, so the sender, consumer and phone indices below are
            // measured in text that already holds the duty value.
            content = content.replace("<duty>", duty);

            senderStartIndex = content.indexOf("<sendername>");
            content = content.replace("<sendername>", sendername);

            // An empty consumername falls back to <consumer> and the raw consumer value.
            // consumername is reassigned so the link length fits the inserted text.
            if (!TextUtils.isEmpty(consumername)) {
                consumerStartIndex = content.indexOf("<consumername>");
                content = content.replace("<consumername>", consumername);
            } else {
                consumerStartIndex = content.indexOf("<consumer>");
                content = content.replace("<consumer>", consumer1);
                consumername = consumer1;
            }
            // The receiver name is used only when it is non-empty and the template has a
            // <recivename> slot. Otherwise the phone is inserted and its length is used for the
            // link.
            if (!TextUtils.isEmpty(recivename) && content.contains("<recivename>")) {
                phoneStartIndex = content.indexOf("<recivename>");
                content = content.replace("<recivename>", recivename);
            } else {
                phoneStartIndex = content.indexOf("<recivephone>");
                content = content.replace("<recivephone>", recivephone);
                recivename = recivephone;
            }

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

            // Direction 0 hides the whole button bar; this method never shows it again.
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
            // Status 0 is actionable. Status 1 relabels the right button as assigned and leaves
            // the left button's listener untouched. Status 2 only greys the left button.
            if (status == 0) {
                leftButton.setTextColor(buttonTextColor);
                rightButton.setTextColor(buttonTextColor);
                leftButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole payload is sent back with its status set to "0", as handle
                        // type 2, keyed by the original uid, packet id and tcid.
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
        // Task notice. It handles the template the same way as bindDutyRedBag, but only the
        // consumer is linked, and status 2 greys both buttons.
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
            // duty must be non-null here, or String.replace throws outside the JSONException
            // catch.
            content = content.replace("<duty>", duty);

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
                // The right button opens the consumer, not the receiver as in bindDutyRedBag.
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

    private void bindIntelligentReminder(final MessageBean bean, String content, String consumer) {
        // Smart reminder. The rule content is shown as is, with no placeholders or links. Status 0
        // sets up the buttons; statuses 1 and 2 both grey them and attach no listeners.
        try {
            final IntelligentRemindingBean reminding = new IntelligentRemindingBean(content);
            contentText.setText(reminding.getRule().getContent());

            ViewUtil.hide(middleButton);
            leftButton.setText(ResourceUtil.getStringById(R.string.dropit));
            rightButton.setText(ResourceUtil.getStringById(R.string.silk_bag));
            int status = bean.getStatus();
            if (status == 0) {
                leftButton.setTextColor(buttonTextColor);
                rightButton.setTextColor(buttonTextColor);
                // Dismissing answers the message the same way as the notices above: handle type 2
                // with the payload's status set to "0".
                leftButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reminding.setStatus("0");
                        String json = JsonBuilder.valueToJson(reminding);
                        LogUtil.d("json", json);
                        SendMessageUtil.getInstance()
                                .sendHandleMessage(bean.getUid(), bean.getChatType(),
                                        2,
                                        bean.getPacketId(), json, bean.getTcid());

                    }
                });
                // The right button only shows a toast here.
                rightButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //开发中
                        ToastUtils.showLengthShort(context,
                                ResourceUtil.getStringById(R.string.coding_hint));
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

}
