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
 * Notification message view. The bind helpers fill the notification content
 * and set the ignore/agree buttons according to the message status.
 */
public class NotifyMessageView extends LinearLayout{

    private TextView leftButton;
    private View divider;
    private TextView middleButton;
    private TextView rightButton;
    private TextView contentText;


    private Context context;

    /**
     * Text colors for both buttons while a message has status 0.
     */
    private ColorStateList buttonTextColor;

    /**
     * Parses jsonStr into a NotifyBean, shows its content, and sets up the ignore and agree
     * buttons from messageBean's status. The other bind helpers repeat these steps line for line,
     * so a change here needs the same change in each of them.
     */
    private void bindRequestView(final MessageBean messageBean, String jsonStr, String searchKey) {
        try {
            // Parsing comes first, so if jsonStr cannot be read into a NotifyBean the
            // JSONException skips every later step. The content text, button labels, colors and
            // listeners then keep whatever values they held before this call.
            final NotifyBean notifyBean = new NotifyBean(jsonStr);
            contentText.setText(notifyBean.getContent());

            // Hiding the middle button and its divider leaves only the left and right buttons
            // visible.
            ViewUtil.hide(middleButton);
            ViewUtil.hide(divider);

            // Labels are set on every bind, before the status switch, so they read ignore and
            // agree for every status.
            leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
            rightButton.setText(ResourceUtil.getStringById(R.string.agree));

            // Status 0 is the only value that sets click listeners and applies buttonTextColor.
            // Statuses 1 and 2 only recolor both buttons. Any other value matches no case, so
            // colors and listeners stay as they were.
            switch (messageBean.getStatus()){
                case 0:
                    // buttonTextColor is a ColorStateList, so the text color can follow the
                    // button's view state rather than staying one fixed color.
                    leftButton.setTextColor(buttonTextColor);
                    rightButton.setTextColor(buttonTextColor);
                    // The listener captures the final notifyBean and messageBean of this call, so
                    // each click acts on the message bound here. Each click repeats the whole
                    // send.
                    leftButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // NotifyBean takes its status as a string, unlike the int that
                            // messageBean.getStatus() returns and the switch tests.
                            notifyBean.setStatus("0");
                            // The bean is serialized after setStatus, so the JSON sent always
                            // carries status "0", whatever status jsonStr held.
                            String json = JsonBuilder.valueToJson(notifyBean);
                            // The full outgoing JSON is logged under the tag "json".
                            LogUtil.d("json",json);
                            // Uid, chat type, packet id and tcid are read from messageBean when
                            // the button is clicked, not when the view is bound. The literal 2 is
                            // passed unchanged by every bind helper.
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
                    // Same colors as status 1, so both statuses look alike on screen.
                    leftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    rightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    break;
            }
        } catch (JSONException e) {
            // The failure is only printed. The caller gets no signal that binding stopped partway.
            e.printStackTrace();
        }
    }

    /**
     * Same steps and status handling as bindRequestView. A change to one helper needs matching
     * changes in all of them.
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
     * Same steps and status handling as bindRequestView. Status 0 again wires only the left button
     * to send a handle message.
     */
    private void bindApplyView(final MessageBean messageBean, String jsonStr, String searchKey) {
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
     * Same steps and status handling as bindRequestView. A parse failure likewise leaves the
     * previous content and buttons in place.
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
     * Same steps and status handling as bindRequestView. Statuses 1 and 2 again only recolor the
     * buttons.
     */
    private void bindNoticeView(final MessageBean messageBean, String jsonStr, String searchKey) {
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
     * Same steps and status handling as bindRequestView. The sent JSON is again the parsed bean
     * with its status set to "0".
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
     * Same steps and status handling as bindRequestView. The middle button and divider are hidden
     * here too.
     */
    private void bindVerifyView(final MessageBean messageBean, String jsonStr, String searchKey) {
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
     * Same steps and status handling as bindRequestView. Message fields are again read when the
     * button is clicked.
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
     * Same steps and status handling as bindRequestView. Labels are again fixed to ignore and
     * agree before the switch.
     */
    private void bindReplyView(final MessageBean messageBean, String jsonStr, String searchKey) {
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
     * Same steps and status handling as bindRequestView. Any status other than 0, 1 or 2 again
     * leaves colors and listeners unchanged.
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
