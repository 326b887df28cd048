/*
 * Shows a bottom-anchored, dialog-style activity that summarises a booking. onCreate reads a
 * BespokingBean and a CommentBean from the intent extras, falling back to empty beans, and sizes
 * the window to 90% of the screen width with a bottom margin. initView then wires the views, and
 * setData fills the labels and caps the scroll area. setView builds both the coloured HTML texts
 * on screen and the plain-text content string that the share and SMS buttons send, so it has to
 * run after comment is computed in initView. Tapping the title opens a dialog that edits the
 * consumer name and reruns setView. Requests registered through addHttpHandler are cancelled in
 * onDestroy.
 */
package com.ralrimex.inoutstock.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CommentBean;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.DateUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ShareUtils;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import java.util.HashSet;
import java.util.Set;

import org.xutils.common.Callback;

/**
 * 预约成功弹窗
 */
public class ServiceitemSuccessDialogActivity extends Activity implements View.OnClickListener {

    private TextView titleView;
    private TextView sendWXBnt, sendQQBnt, sendMsgBnt;

    /**
     * Pending xUtils requests; onDestroy cancels each one and clears the set.
     */
    public Set<Callback.Cancelable> mHttpHandlers = new HashSet<>();
    private BespokingBean mBespokingBean;
    private CommentBean commentBean;

    /**
     * Content row inflated once in initView; setView looks up its text views each time it runs.
     */
    private View contentInflated;
    private String comment;
    private LinearLayout mContentLayout;
    private ScrollView mScrollView;
    /**
     * Plain-text summary rebuilt by setView and sent by the share and SMS buttons.
     */
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.wc_service_item_success_dialog_layout, null);
        setContentView(view);
        int width = CustomViewUtil.getScreenWidth(this);
        // Width is 9/10 of the screen, so on a 1080 px wide screen the view is 972 px wide, with a
        // bottom margin of computeDimension(80).
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, CustomViewUtil.computeDimension(this, 80));
        view.setLayoutParams(lp);
        getWindow().setGravity(Gravity.BOTTOM);
        // Touches outside the window do not close it; the close button finishes the activity.
        setFinishOnTouchOutside(false);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mBespokingBean = (BespokingBean) bundle.getSerializable("bespoking_bean");
            commentBean = (CommentBean) bundle.getSerializable("comment_bean");
        }
        // Missing extras fall back to empty beans, so later getters are always called on a
        // non-null bean.
        if (mBespokingBean == null) {
            mBespokingBean = new BespokingBean();
        }
        if (commentBean == null) {
            commentBean = new CommentBean();
        }
        initView();
        setData();
    }

    private void initView() {
        titleView = (TextView) findViewById(R.id.title_view);
        sendWXBnt = (TextView) findViewById(R.id.button_center);
        sendQQBnt = (TextView) findViewById(R.id.button_right);
        sendMsgBnt = (TextView) findViewById(R.id.button_msg);
        mContentLayout = (LinearLayout) findViewById(R.id.reservation_content);
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        TextView commentTv = (TextView) findViewById(R.id.reservation_comment);
        // The coin-count template is used only when coinnumber is non-empty and parses above zero.
        // For example, "5" gives service_item_success_comment with 5 and the URL, while "0" or ""
        // gives service_item_success_comment1 with only the URL. The same test below picks the
        // template for the on-screen text, where the values are wrapped in font tags.
        comment = !TextUtils.isEmpty(commentBean.getCoinnumber()) && Float.valueOf(commentBean.getCoinnumber()) > 0
                ? ResourceUtil.getStringById(R.string.service_item_success_comment, commentBean.getCoinnumber(), commentBean.getCommenturl())
                : ResourceUtil.getStringById(R.string.service_item_success_comment1, commentBean.getCommenturl());
        if (!TextUtils.isEmpty(commentBean.getCoinnumber()) && Float.valueOf(commentBean.getCoinnumber()) > 0) {
            commentTv.setText(Html.fromHtml(ResourceUtil.getStringById(R.string.service_item_success_comment, "<font color='" + Color.parseColor("#39b4de") + "'>" + commentBean.getCoinnumber() + "</font>", "<font color='" + Color.parseColor("#39b4de") + "'>" + commentBean.getCommenturl() + "</font>")));
        } else {
            commentTv.setText(Html.fromHtml(ResourceUtil.getStringById(R.string.service_item_success_comment1, "<font color='" + Color.parseColor("#39b4de") + "'>" + commentBean.getCommenturl() + "</font>")));
        }
        sendQQBnt.setOnClickListener(this);
        sendWXBnt.setOnClickListener(this);
        sendMsgBnt.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeDialogView();
            }
        });
        // Added to mContentLayout so that the height measurement in setData counts it.
        contentInflated = getLayoutInflater().inflate(R.layout.wc_service_item_success_content_layout, null);
        mContentLayout.addView(contentInflated);
        // Runs here after comment is set, because content appends comment; setData calls it again.
        setView();
    }

    private void setData() {
        setView();
        sendWXBnt.setText(ResourceUtil.getStringById(R.string.send_weixin));
        sendQQBnt.setText(ResourceUtil.getStringById(R.string.send_QQ));
        sendMsgBnt.setText(ResourceUtil.getStringById(R.string.send_msg));
        // Posted so that it runs after a layout pass, when the children's measured heights are
        // available.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {

                int screenHeight = CustomViewUtil.getScreenHeight(ServiceitemSuccessDialogActivity.this);
                int childCount = mContentLayout.getChildCount();
                if (childCount < 0) return;

                // Sums the measured heights of the content children and sets the scroll view to
                // that sum, capped at half the screen. With a 1920 px screen and children
                // totalling 1200 px, the scroll view gets 960 px; a total of 500 px stays 500 px.
                int h = 0;
                for (int i = 0; i < childCount; i++) {
                    View child = mContentLayout.getChildAt(i);
                    if (null != child) {
                        h += child.getMeasuredHeight();
                    }
                }
                if (h > screenHeight / 2) {
                    ViewGroup.LayoutParams lp = mScrollView.getLayoutParams();
                    lp.height = screenHeight / 2;
                    mScrollView.setLayoutParams(lp);
                } else {
                    ViewGroup.LayoutParams lp = mScrollView.getLayoutParams();
                    lp.height = h;
                    mScrollView.setLayoutParams(lp);
                }
            }
        });
    }

    /**
     * Rebuilds the title and row texts from the current beans, using getConsumer when
     * getConsumername is empty. Each label is built twice: once with font tags for display through
     * Html.fromHtml, and once as plain text for content.
     */
    private void setView() {
        content = "";
        String consumerTitle, consumerName;
        if (TextUtils.isEmpty(mBespokingBean.getConsumername())) {
            consumerTitle = ResourceUtil.getStringById(R.string.store_comment_customer_hint, "<font color='" + Color.parseColor("#39b4de") + "'>" + mBespokingBean.getConsumer() + "</font>");
            consumerName = ResourceUtil.getStringById(R.string.store_comment_customer_hint, mBespokingBean.getConsumer());
        } else {
            consumerTitle = ResourceUtil.getStringById(R.string.store_comment_customer_hint, "<font color='" + Color.parseColor("#39b4de") + "'>" + mBespokingBean.getConsumername() + "</font>");
            consumerName = ResourceUtil.getStringById(R.string.store_comment_customer_hint, mBespokingBean.getConsumername());
        }
        titleView.setText(Html.fromHtml(consumerTitle));

        TextView dateTv = (TextView) contentInflated.findViewById(R.id.reservation_date);
        TextView itemTv = (TextView) contentInflated.findViewById(R.id.reservation_item);
        TextView butueafulTv = (TextView) contentInflated.findViewById(R.id.reservation_buteaful);
        View lineView = contentInflated.findViewById(R.id.reservation_line);
        ViewUtil.hide(lineView);

        // A date stored in yyyy-MM-dd form is rewritten in yyyyMMdd form, without dashes, before
        // it is shown and shared.
        String newFormat = DateUtil.changeDateFormat(mBespokingBean.getDate(), "yyyy-MM-dd", "yyyyMMdd");
        // The font tag opens before the template and its closing tag is placed at the start of the
        // first argument, so only the template text before that placeholder is coloured.
        dateTv.setText(Html.fromHtml("<font color='" + Color.parseColor("#f36d2e") + "'>" + ResourceUtil.getStringById(R.string.reservation_date_hint, "</font>" + newFormat + " " + mBespokingBean.getStime(), mBespokingBean.getEtime())));
        // The on-screen item line appends a multiplication sign, the comment's count with a
        // suffix, and the amount formatted by NumberUtil.numBerUnit; the plain content line for
        // the same template carries only the item name.
        itemTv.setText(Html.fromHtml("<font color='" + Color.parseColor("#f36d2e") + "'>" + ResourceUtil.getStringById(R.string.reservation_item_hint, "</font>" + mBespokingBean.getItemsname() + "×" + commentBean.getNumber() + "次" + "=¥" + NumberUtil.numBerUnit(commentBean.getMoney()))));
        butueafulTv.setText(Html.fromHtml("<font color='" + Color.parseColor("#f36d2e") + "'>" + ResourceUtil.getStringById(R.string.reservation_buteaful_hint, "</font>" + mBespokingBean.getBeauticianname() + " " + mBespokingBean.getBeautician())));

        content = ResourceUtil.getStringById(R.string.reservation_date_hint, newFormat + " " + mBespokingBean.getStime(), mBespokingBean.getEtime()) + "\n"
                + ResourceUtil.getStringById(R.string.reservation_item_hint, mBespokingBean.getItemsname()) + "\n"
                + ResourceUtil.getStringById(R.string.reservation_buteaful_hint, mBespokingBean.getBeauticianname());
        // Final content is the consumer label, a blank line, the three booking lines, then
        // comment, each ending in a newline.
        content = consumerName + "\n\n" + content + "\n" + comment + "\n";
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the share and SMS branches send the current content string, so a
        // name saved through the title dialog is included.
        int id = v.getId();
        if (id == R.id.title_view) {
            NavigateUtil.startCustomerDetailActivity(this, mBespokingBean.getConsumer());
        } else if (id == R.id.button_center) {
            // The button labelled send_weixin shares to WeChat and the one labelled send_QQ to QQ.
            ShareUtils.getInstance().shareTextToWechatOrQQ(this, content, ShareUtils.WECHAT);
        } else if (id == R.id.button_right) {
            ShareUtils.getInstance().shareTextToWechatOrQQ(this, content, ShareUtils.QQ);
        } else if (id == R.id.button_msg) {
            // 发送短信给顾客
            final Uri uri = Uri.parse("smsto:" + mBespokingBean.getConsumer());
            // ACTION_SENDTO with an smsto: URI addressed to getConsumer asks for an SMS composer,
            // and sms_body pre-fills it with content.
            final Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("sms_body", content);
            // If no app can handle the intent, startActivity throws; the exception is caught and
            // only printed, and the dialog stays open.
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every registered request, then empties the set.
        if (mHttpHandlers.size() > 0) {
            for (Callback.Cancelable cancelable : mHttpHandlers) {
                cancelable.cancel();
            }
            mHttpHandlers.clear();
        }
    }

    /**
     * Null handlers are ignored; because the set is a HashSet, an equal handler is stored only
     * once.
     */
    protected void addHttpHandler(Callback.Cancelable handler) {
        if (null != mHttpHandlers && null != handler) {
            mHttpHandlers.add(handler);
        }
    }

    /**
     * Opens a bottom dialog, sized like the activity window, to edit the consumer name; it is
     * prefilled with the current name, with the cursor placed at its end.
     */
    private void showChangeDialogView() {
        final Dialog mDialog = new Dialog(this, R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_reservation_success_change_dialog_layout);
        LinearLayout layout = (LinearLayout) mDialog.findViewById(R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getApplicationContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        layout.setLayoutParams(lp);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        final EditText mEditText = (EditText) mDialog.findViewById(R.id.grn_change_dialog_et);
        TextView leftButton = (TextView) mDialog.findViewById(R.id.grn_change_dialog_left);
        TextView rightButton = (TextView) mDialog.findViewById(R.id.grn_change_dialog_right);

        mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        if (!TextUtils.isEmpty(mBespokingBean.getConsumername())) {
            mEditText.setText(mBespokingBean.getConsumername());
            mEditText.setSelection(mBespokingBean.getConsumername().length());
        }

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty entry shows input_error on the field and keeps the dialog open;
                // otherwise the new name is stored, setView refreshes the title and content, and
                // the dialog closes.
                if (TextUtils.isEmpty(mEditText.getText().toString())) {
                    mEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                } else {
                    mBespokingBean.setConsumername(mEditText.getText().toString());
                    setView();
                    mDialog.dismiss();
                }
            }
        });
        // The keyboard is shown when the dialog appears and hidden whenever the dialog is
        // dismissed, whether by save, cancel or any other route.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(ServiceitemSuccessDialogActivity.this, mEditText);
            }
        });
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                ViewUtil.showInputMethod(ServiceitemSuccessDialogActivity.this, mEditText);
            }
        });
        mDialog.show();
    }
}
