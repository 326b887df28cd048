/*
 * Forwards a message to a contact picked by the user. onCreate reads the MessageBean from the
 * intent and at once opens a single-choice member-or-customer picker with request code 1011; the
 * activity sets no content view of its own. When the picker returns OK with a MemberBean, a
 * confirmation dialog shows the contact's name and photo. Confirming opens ChattingActivity with
 * the message marked as a forward, while cancelling, dismissing or any missing result finishes the
 * activity.
 */
package com.ralrimex.workgroup.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.photo.LoadPhotoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.message.base.ChattingActivity;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

public class SendForwardActivity extends Activity {

    /**
     * Held from onCreate until forwardToChatting, which writes the chosen contact's cid into it
     * before passing it on.
     */
    private MessageBean forwardMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forwardMessage = (MessageBean) this.getIntent().getSerializableExtra("message_bean");
        NavigateUtil.startSingleChoiceMemberOrCustomerListActivity(this, 1011);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A different request code, a non-OK result, a null intent or a missing "memberbean" extra
        // all finish the activity, so it never stays open without a dialog.
        if (resultCode == RESULT_OK && requestCode == 1011) {
            if (data != null) {
                final MemberBean bean = (MemberBean) data.getSerializableExtra("memberbean");
                if (bean != null) {
                    showForwardDialog(bean);
                } else {
                    finish();
                }
            } else {
                finish();
            }

        } else {
            finish();
        }
    }

    @SuppressWarnings("deprecation")
    private void showForwardDialog(final MemberBean selectBean) {
        final View dialogLayout =
                getLayoutInflater().inflate(R.layout.wc_forward_dialog_layout, null);
        // The dialog content is 90% of the screen width; for example, 1080 px gives 1080 * 9 / 10
        // = 972 px. The bottom margin is 80 converted through computeDimension.
        int width = CustomViewUtil.getScreenWidth(this.getApplicationContext());
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(this.getApplicationContext(), 80));
        dialogLayout.setLayoutParams(params);

        // The gravity is set on this activity's window, not on the dialog's window.
        this.getWindow().setGravity(Gravity.BOTTOM);
        ImageView peoplePhoto = (ImageView) dialogLayout.findViewById(R.id.forward_peoplePhoto);
        TextView name = (TextView) dialogLayout.findViewById(R.id.forward_name);

        // Falls back to the username when the display name is empty.
        if (!TextUtils.isEmpty(selectBean.getName())) {
            name.setText(selectBean.getName());
        } else {
            name.setText(selectBean.getUsername());
        }

        // A store with a non-empty photo list shows its first comma-separated entry. For example,
        // "a.jpg,b.jpg" gives "a.jpg", and a list with no comma gives the whole string. Any other
        // contact gets a fallback image keyed by username.
        if (selectBean.isStore() && selectBean.getStoreBean() != null && !TextUtils.isEmpty(selectBean.getStoreBean().getPhotos())) {
            String photoUrl = selectBean.getStoreBean().getPhotos().split(",", -1)[0];
            LoadPhotoManager.getInstanceWithContext(this).displayPhotoWithUri(peoplePhoto, Uri.parse(photoUrl), 0L, "",
                    false, false);
        } else {
            LoadPhotoManager.getInstanceWithContext(this).displayPhotoWithFallback(peoplePhoto,
                    selectBean.getUsername(), "");
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        // Both the Cancel button and a dialog cancel (back or outside touch) finish the activity;
        // only Confirm forwards.
        dialog.setIcon(0).setTitle(R.string.forward_hint).setView(dialogLayout)
                .setNegativeButton(com.zenralia.phone.R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        finish();
                    }
                }).setPositiveButton(com.zenralia.phone.R.string.confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        forwardToChatting(selectBean);
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
        dialog.create().show();
    }

    protected void forwardToChatting(MemberBean selectBean) {
        // chattype is 1 for a store or department target and 0 for an individual member.
        int chattype = 0;
        if (selectBean.isStore() || selectBean.isDepartment()) {
            chattype = 1;
        }
        // The target cid is written into the message before the message is serialized into the
        // intent, and the same cid also goes in as the "tcid" extra.
        forwardMessage.setTcid(selectBean.getCid());
        Intent it = new Intent(this, ChattingActivity.class);
        it.putExtra("tonumber", selectBean.getUsername());
        it.putExtra("toname", selectBean.getName());
        it.putExtra("chattype", chattype);
        it.putExtra("isforward", true);
        it.putExtra("eoid", selectBean.getEoid());
        it.putExtra("tcid", selectBean.getCid());
        it.putExtra("message_bean", forwardMessage);
        this.startActivity(it);
        // Finishing after the start means pressing back in the chat does not return to this
        // activity.
        finish();
    }

}
