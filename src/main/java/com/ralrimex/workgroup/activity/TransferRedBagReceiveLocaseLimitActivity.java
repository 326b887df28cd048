/*
 * Shows a bottom-anchored dialog over a blank activity, built from a JSON string in the
 * "contentJson" extra and a button code in the "bottomname" extra. onCreate reads "msgcontent" and
 * "consumer" from the JSON, turns the code into a button label, and hands all three to
 * showRedBagDialog. The right button's click action is chosen by the same code: "1" and "2" share
 * the message text through ShareUtils, and "3" opens an SMS draft to the consumer. Dismissing the
 * dialog finishes the activity.
 */
package com.ralrimex.workgroup.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.utils.ShareUtils;
import com.ralrimex.wq.message.R;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferRedBagReceiveLocaseLimitActivity extends Activity {
    /**
     * Kept as a field so both click listeners can dismiss the dialog that showRedBagDialog builds.
     */
    private Dialog dialog;
    /**
     * Raw code "1", "2" or "3" from the intent; it is read again inside the click listener, after
     * onCreate has returned.
     */
    private String bottomName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty View is the activity's whole content, so nothing but the dialog is visible.
        View view = new View(this);
        setContentView(view);
        String contentJson = getIntent().getStringExtra("contentJson");
        bottomName = getIntent().getStringExtra("bottomname");
        try {
            JSONObject jsonObject = new JSONObject(contentJson);
            // Keys that are missing or null in the JSON leave these as empty strings, so the
            // dialog still opens with blank text.
            String consumer = "";
            String msgcontent = "";
            String bottomname = "";
            if (!jsonObject.isNull("consumer")) {
                consumer = jsonObject.getString("consumer");
            }
            if (!jsonObject.isNull("msgcontent")) {
                msgcontent = jsonObject.getString("msgcontent");
            }
            // Any other code, or no extra at all, leaves the label empty; clicking that unlabeled
            // button then only dismisses.
            if ("1".equals(bottomName)) {
                bottomname = ResourceUtil.getStringById(R.string.send_qq);
            } else if ("2".equals(bottomName)) {
                bottomname = ResourceUtil.getStringById(R.string.send_weixin);
            } else if ("3".equals(bottomName)) {
                bottomname = ResourceUtil.getStringById(R.string.send_message);
            }
            showRedBagDialog(msgcontent, bottomname, consumer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showRedBagDialog(String content, String bottomname, String consumer) {
        dialog = new Dialog(this, R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_red_bag_receive_locase_limit_dialog_layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getApplicationContext());
        LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        // The dialog body is 90% of the screen width (1080 px gives 972 px), with an 80-unit
        // bottom margin converted by computeDimension.
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        linearParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        layout.setLayoutParams(linearParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView contentView = (TextView) dialog.findViewById(R.id.content_textview);
        TextView leftButton = (TextView) dialog.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        TextView rightButton = (TextView) dialog.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
        contentView.setText(content);
        rightButton.setText(bottomname);

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(bottomName)) {
                    // Code "1" passes share mode 3 and code "2" passes mode 1, so the two codes
                    // map to the modes in crossed order.
                    ShareUtils.getInstance().shareTextToWechatOrQQ(TransferRedBagReceiveLocaseLimitActivity.this, content, 3);
                } else if ("2".equals(bottomName)) {
                    ShareUtils.getInstance().shareTextToWechatOrQQ(TransferRedBagReceiveLocaseLimitActivity.this, content, 1);
                } else if ("3".equals(bottomName)) {
                    // The consumer string becomes the SMS recipient; if it is empty the URI is
                    // just "smsto:".
                    Uri smsToUri = Uri.parse("smsto:" + consumer);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("sms_body", content);
                    // If no app handles ACTION_SENDTO the exception is caught, so the dialog is
                    // still dismissed below.
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();                     }
                }
                dialog.dismiss();
            }
        });

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Either button ends in dismiss, so closing the dialog by any route also closes this
        // activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });

        dialog.show();
    }
}
