package com.ralrimex.workgroup.message.view;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;
import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.NotifyBean;
import com.ralrimex.wq.message.R;

import org.json.JSONException;

/**
 * Row view for a notification message: one content line plus an ignore/agree button pair. Every
 * bind method hides the middle button and its divider, so only the left and right buttons show.
 */
public class NotifyMessageView extends LinearLayout {

    private Context context;
    /**
     * Text colors for both buttons while a message is still pending (status 0). Statuses 1 and 2
     * use font_color_D instead.
     */
    private ColorStateList buttonTextColor;

    private TextView contentText;

    private TextView leftButton;
    private View divider;
    private TextView middleButton;
    private TextView rightButton;

    /**
     * Binds one notification message. Status 0 gets buttonTextColor and click listeners. Statuses
     * 1 and 2 get font_color_D on both buttons and no listener is assigned. Any other status
     * leaves the button colors and listeners as the previous bind set them.
     */
    private void bindNotifyView(final MessageBean message, String messageContent, String jsonExtra) {
        try {
            // The parsed bean is captured by the left-button handler, so a click serializes this
            // instance rather than re-reading messageContent.
            final NotifyBean notifyBean = new NotifyBean(messageContent);
            contentText.setText(notifyBean.getContent());
            // Hidden on every bind, so a middle button or divider shown for an earlier message
            // does not carry over to this one.
            ViewUtil.hide(middleButton);
            ViewUtil.hide(divider);
            // Labels are reset on each bind, before the status branch, so every status shows the
            // same ignore/agree text.
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));
            // This is the int status on MessageBean. It is separate from the string status on
            // NotifyBean that the click handler writes.
            int status = message.getStatus();
            if (status == 0) {
                leftButton.setTextColor(buttonTextColor);
                rightButton.setTextColor(buttonTextColor);
                leftButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set on the captured bean before serializing, so the outgoing JSON
                        // carries status "0". The bean keeps that value for any later click on
                        // this bind.
                        notifyBean.setStatus("0");
                        // The whole bean is serialized, so any field NotifyBean parsed from
                        // messageContent is sent back along with the new status.
                        String json = JsonBuilder.valueToJson(notifyBean);
                        LogUtil.d("json", json);
                        // The reply is addressed with the uid, chat type, packet id and tcid of
                        // the message being shown. The literal 2 is passed through unchanged.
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
                // Statuses 1 and 2 render the same way: both buttons take font_color_D and neither
                // gets a listener here.
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            } else if (status == 2) {
                leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            }
        } catch (JSONException e) {
            // Only the stack trace is printed. Views updated before the throw keep their new
            // values, and the rest keep what the previous bind set.
            e.printStackTrace();
        }
    }

    /**
     * Same steps and status rules as bindNotifyView. Status 0 colors both buttons and wires the
     * left one to send the bean back with status "0". Statuses 1 and 2 apply font_color_D, and
     * other statuses change nothing.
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
            if (status == 0) {
                leftButton.setTextColor(buttonTextColor);
                rightButton.setTextColor(buttonTextColor);
                leftButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The captured bean gets status "0" before it is serialized and sent. The
                        // value stays on the bean for repeat clicks.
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
     * Same binding as bindNotifyView: content text, two visible buttons, and status-driven colors.
     * Only status 0 installs click handling.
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
                        // Writes status "0" into the captured bean, so the JSON sent below
                        // reflects it.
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
     * Same binding as bindNotifyView. Status 0 is the only state that installs listeners. Statuses
     * 1 and 2 share font_color_D.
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
            if (status == 0) {
                leftButton.setTextColor(buttonTextColor);
                rightButton.setTextColor(buttonTextColor);
                leftButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Status "0" is written on the bean captured at bind time, not on a
                        // freshly parsed copy.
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
     * Same binding as bindNotifyView. A JSONException is only printed, which can leave the views
     * partly updated.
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
                        // Captured bean gets status "0" first. The serialized JSON then carries it
                        // to sendHandleMessage.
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
     * Same binding as bindNotifyView. Middle button and divider are hidden on every call, and the
     * labels are reset before the status branch.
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
            if (status == 0) {
                leftButton.setTextColor(buttonTextColor);
                rightButton.setTextColor(buttonTextColor);
                leftButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bean is mutated in place, so every click of this bind sends status
                        // "0".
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
     * Same binding as bindNotifyView. Status 0 gets buttonTextColor, and statuses 1 and 2 get
     * font_color_D.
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
                        // Status "0" is set before valueToJson so the outgoing payload includes
                        // it.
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
     * Same binding as bindNotifyView. Other status values leave the previous colors and listeners
     * in place.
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
            if (status == 0) {
                leftButton.setTextColor(buttonTextColor);
                rightButton.setTextColor(buttonTextColor);
                leftButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Writes status "0" into the bean captured at bind time, then serializes
                        // and sends it.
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
     * Same binding as bindNotifyView, with the same status rules and the same reply addressing
     * from MessageBean.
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
                        // The captured bean carries status "0" into the JSON for this and any
                        // later click.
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
     * Same binding as bindNotifyView. Content comes from the parsed NotifyBean, and button state
     * comes from MessageBean's int status.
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
            if (status == 0) {
                leftButton.setTextColor(buttonTextColor);
                rightButton.setTextColor(buttonTextColor);
                leftButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Status "0" goes on the bean before serializing. Uid, chat type, packet
                        // id and tcid still come from MessageBean.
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
     * Same binding as bindNotifyView. Only status 0 assigns click listeners, and statuses 1 and 2
     * recolor only.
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
                        // Captured bean gets status "0" so the sent JSON reflects it.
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
     * Same binding as bindNotifyView. Parsing happens first, so a parse failure stops the bind
     * before any view changes.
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
            if (status == 0) {
                leftButton.setTextColor(buttonTextColor);
                rightButton.setTextColor(buttonTextColor);
                leftButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Status "0" is written to the shared bean before valueToJson runs.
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
     * Same binding as bindNotifyView. Labels, hidden views and status colors follow the same
     * rules.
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
                        // Bean status becomes "0" before the JSON is built and sent with the
                        // literal 2.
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
     * Same binding as bindNotifyView. Status 0 installs the listeners, statuses 1 and 2 use
     * font_color_D, and anything else is left as is.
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
            if (status == 0) {
                leftButton.setTextColor(buttonTextColor);
                rightButton.setTextColor(buttonTextColor);
                leftButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Status "0" is set on the captured bean, then the bean is serialized,
                        // logged under tag "json", and sent.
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
}
