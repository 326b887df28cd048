/*
 * Gives chat message rows their shared behaviour: a RelativeLayout binds one MessageBean,
 * dispatches taps on image, GIF, map and file views, and builds a context menu from content type,
 * direction, state and ChatListConfig flags. Menu actions delegate to MessageDao, SendMessageUtil,
 * NavigateUtil and listeners kept in static fields, which every row shares and the hosting screen
 * must install. Phone numbers in text become spans that open a call/SMS/copy popup. A task records
 * a received GIF in a favourites file and an emotion JSON file, then copies it into the image
 * cache.
 */
package com.ralrimex.workgroup.message.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.http.logic.HttpPostManager;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.workgroup.amap.ShowBaiduLocationActivity;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.lisenter.ChatRecycleViewRefreshLisenter;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.message.dao.MessageDao;
import com.ralrimex.workgroup.baselibrary.message.lisenter.UIChatFileRefreshLisenter;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;
import com.ralrimex.workgroup.baselibrary.util.CacheUtils;
import com.ralrimex.workgroup.baselibrary.util.ContainerUtil;
import com.ralrimex.workgroup.baselibrary.util.CustomAsyncTask;
import com.ralrimex.workgroup.baselibrary.util.FileCacheUtils;
import com.ralrimex.workgroup.baselibrary.util.FileUtils;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.message.base.ChatListConfig;
import com.ralrimex.workgroup.message.fragment.MessageBaseFragment;
import com.ralrimex.workgroup.message.util.Download;
import com.ralrimex.workgroup.utils.Constants;
import com.ralrimex.workgroup.utils.NavigateUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.xutils.cache.DiskCacheFile;
import org.xutils.cache.LruDiskCache;

/**
 * Acts as both click and long-click listener. onClick dispatches on the clicked view's id, so
 * nothing happens unless it is attached to views carrying the image, GIF, map, file or text ids
 * checked below.
 */
public class ChatCommonMessage extends RelativeLayout implements View.OnClickListener,
        View.OnLongClickListener {
    /**
     * Static flags and listeners are shared by every row instance, so one setter call affects all
     * rows; each listener stays null until its setter runs.
     */
    protected static boolean needExtendViewOnclick;
    /**
     * When true, file messages lose their file actions and get the generic menu, forwarding,
     * recall and saving are withheld, and outgoing messages get the resend item.
     */
    public static boolean isCangKu = false;
    protected static ChatRecycleViewRefreshLisenter messageRefreshLisenter;
    protected static MessageBaseFragment.MessageHintLisenter messageHintLisenter;
    protected static MessageBaseFragment.FileMessageLisenter fileMessageLisenter;
    private static MessageBaseFragment.SendAgainMessageLisenter sendAgainMessageLisenter;

    /**
     * Passed along with every recall order sent from the menu.
     */
    private static int chatType;
    /**
     * Dereferenced without a null check on image and GIF taps, so setStartImageShow must run
     * before such a row can be tapped.
     */
    private static StartImageShowListener startImageShowListener;
    /**
     * Set to false while a phone-number popup is open or after a link is opened; the popup's
     * dismiss listener sets it back to true.
     */
    public boolean clickEnabled = true;
    protected BeforeDialogHideBottomLayout beforeDialogHideBottomLayout;
    protected ShareDialogHint shareDialogHint;
    protected Context context = null;
    /**
     * Parsed once per row instance from hex strings, for use by subclasses.
     */
    protected int colorGray = Color.parseColor("#FFd2ccc9");
    protected int colorOrange = Color.parseColor("#FF9138");
    protected int colorOrangeRed = Color.parseColor("#f36d2e");
    /**
     * Must be non-null when saveGifListener fires, because the listener dismisses it first.
     */
    public SaveGifDialog saveGifDialog;
    /**
     * Copied from the bean in bindMessage; some menu rules read this copy, while others call
     * getMsgDirection on the bean directly.
     */
    private int msgDirection;
    private MessageBean messageBean;
    private boolean selected = false;
    /**
     * Created lazily on the first copy and reused after that; clipData holds the last copied text.
     */
    private ClipboardManager clipboardManager = null;
    private ClipData clipData = null;
    private UIChatFileRefreshLisenter chatFileRefreshLisenter;
    /**
     * Dismisses the dialog, then starts a SaveGifTask for the currently bound message under the
     * chosen type.
     */
    public OnSaveGifListener saveGifListener = new OnSaveGifListener() {
        @Override
        public void savagif(String gifType) {
            saveGifDialog.dismiss();
            new SaveGifTask(gifType).execute(new MessageBean[]{messageBean});
        }
    };

    /**
     * Must be set before resendMessage runs, because that method dereferences it without a null
     * check.
     */
    protected static ReSendMsgRefreshLisenter reSendMsgRefreshLisenter;

    public ChatCommonMessage(Context context) {
        super(context);
    }

    public static void setIsNeedExtendViewOnclick(boolean needExtendViewOnclick) {
        ChatCommonMessage.needExtendViewOnclick = needExtendViewOnclick;
    }

    public static void setIsCangKu(boolean iscangku) {
        isCangKu = iscangku;
    }

    public static void setChatType(int chatType) {
        ChatCommonMessage.chatType = chatType;
    }

    /**
     * Used to remove a row from the list after delete or before a resend.
     */
    public static void setMessageRefreshLisenter(ChatRecycleViewRefreshLisenter messageRefreshLisenter) {
        ChatCommonMessage.messageRefreshLisenter = messageRefreshLisenter;
    }

    public static void setMessageHintLisenter(MessageBaseFragment.MessageHintLisenter messageHintLisenter) {
        ChatCommonMessage.messageHintLisenter = messageHintLisenter;
    }

    /**
     * Receives download, upload and cancel requests for file messages; while it is null, those
     * taps and menu items do nothing.
     */
    public static void setFileMessageLisenter(MessageBaseFragment.FileMessageLisenter fileMessageLisenter) {
        ChatCommonMessage.fileMessageLisenter = fileMessageLisenter;
    }

    public static void setSendAgainMessageLisenter(MessageBaseFragment.SendAgainMessageLisenter sendAgainMessageLisenter) {
        ChatCommonMessage.sendAgainMessageLisenter = sendAgainMessageLisenter;
    }

    public static void setStartImageShow(StartImageShowListener startImageShow) {
        ChatCommonMessage.startImageShowListener = startImageShow;
    }

    public static void setReSendMsgRefreshLisenter(ReSendMsgRefreshLisenter reSendMsgRefreshLisenter) {
        ChatCommonMessage.reSendMsgRefreshLisenter = reSendMsgRefreshLisenter;
    }

    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     */

    public void copyFile(String oldPath, String newPath) {
        // Streams the source into newPath in 1444-byte chunks, creating or truncating the target.
        // If the source does not exist, nothing is written. Any exception is printed rather than
        // thrown, so callers cannot tell success from failure.
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                // The input is opened before the inner try, so the inner finally still closes it
                // if creating the FileOutputStream fails.
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = null;
                try {
                    fs = new FileOutputStream(newPath);
                    byte[] buffer = new byte[1444];
                    while ((byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread; //字节数 文件大小
                        // Prints the running byte total after each chunk.
                        System.out.println(bytesum);
                        fs.write(buffer, 0, byteread);
                    }
                } finally {
                    // The nested finally closes the input even when closing the output throws.
                    try {
                        if (fs != null) {
                            fs.close();
                        }
                    } finally {
                        inStream.close();
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();

        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setBeforeDialogHideBottomLayout(BeforeDialogHideBottomLayout beforeDialogHideBottomLayout) {
        this.beforeDialogHideBottomLayout = beforeDialogHideBottomLayout;
    }

    public void setShareDialogHint(ShareDialogHint shareDialogHint) {
        this.shareDialogHint = shareDialogHint;
    }

    public UIChatFileRefreshLisenter getChatFileRefreshLisenter() {
        return chatFileRefreshLisenter;
    }

    /**
     * Text containing the "[zem" marker comes back without spans. Otherwise, each number from
     * findPhoneNumbers gets a LinkSpan whose click opens the phone popup for that number.
     */
    protected SpannableString makeClickableSpans(String data) {
        SpannableString sp = new SpannableString(data);
        if (data.contains("[zem")) {
            return sp;
        }
        List<String> phoneNumbers = findPhoneNumbers(data);
        // Working copy from which each number is cut once it is found. A repeated number is
        // therefore located at its next occurrence rather than at the first one again.
        String tempStr = new String(data);
        Log.d("test", "" + phoneNumbers.size());
        // offset is the total length of the numbers cut so far, which maps a position in the
        // shortened copy back to the original. Example: a 3-character number at index 2 is cut
        // first, and the next number is found at index 5 of the copy, so its span starts at 5 + 3
        // = 8. This relies on the list being in text order.
        for (int i = 0, offset = 0; i < phoneNumbers.size(); i++) {
            String phoneNumber = phoneNumbers.get(i);
            int start = tempStr.indexOf(phoneNumber);
            int end = start + phoneNumber.length();
            tempStr = tempStr.substring(0, start) + tempStr.substring(end);
            if (i > 0) {
                start += offset;
                end += offset;
            }
            offset += phoneNumber.length();
            // SPAN_INCLUSIVE_EXCLUSIVE extends the span over text inserted at its start but not at
            // its end.
            sp.setSpan(new LinkSpan(new LinkTouchListener(phoneNumber)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return sp;
    }

    /**
     * Fixed-line and mobile matches are merged by their start position, so the list is in text
     * order.
     */
    private List<String> findPhoneNumbers(String data) {
        // Fixed-line matches are collected first with their start positions. Each mobile match is
        // then inserted before the first recorded start that is not smaller than its own, which
        // keeps resultList and starts aligned index by index. Example: fixed starts [4, 20] and a
        // mobile match at 10 stop pos at 1, giving the order fixed, mobile, fixed.
        List<String> resultList = new ArrayList<String>();
        // Fixed-line pattern: one of the listed area prefixes, an optional hyphen, then 7 or 8
        // digits. It has no lookarounds, so it can also match inside a longer run of digits.
        String regexFixedPhone = "((010)|(02[0-9])|(85[2,3])|(0085[2,3])|(0[3-9][1-9][0-9]))[\\-]?\\d{7,8}";
        // Mobile pattern: the lookarounds forbid a digit directly before or after, so the digit
        // alternatives never match inside a longer run of digits. Both an 11-digit form and a
        // hyphenated 3-4-4 form are accepted, each with an optional 86 prefix.
        String regexMobilePhone = "(?<!\\d)(?:(?:1[3456789]\\d{9})|(?:861[3578]\\d{9})|(?:1[3578]\\d{1}[\\-]\\d{4}[\\-]\\d{4})|(?:861[3578]\\d{1}\\-\\d{4}\\-\\d{4}))(?!\\d)|";
        Pattern patternFixedPhone = Pattern.compile(regexFixedPhone);
        Pattern patternMobilePhone = Pattern.compile(regexMobilePhone);
        Matcher matcherFixedPhone = patternFixedPhone.matcher(data);
        Matcher matcherMobilePhone = patternMobilePhone.matcher(data);
        List<Integer> starts = new ArrayList<Integer>();
        while (matcherFixedPhone.find()) {
            resultList.add(matcherFixedPhone.group());
            starts.add(matcherFixedPhone.start());
        }
        while (matcherMobilePhone.find()) {
            int pos = 0;
            while (pos < starts.size() && starts.get(pos) < matcherMobilePhone.start()) {
                pos++;
            }
            resultList.add(pos, matcherMobilePhone.group());
            starts.add(pos, matcherMobilePhone.start());
        }
        return resultList;
    }

    /**
     * Lets subclasses open the same menu that a long press opens.
     */
    protected void showMenu() {
        this.showPopupMenu();
    }

    /**
     * Runs each time the row is given a message. The context is kept from the first call only,
     * while the bean and the cached direction are replaced on every call, so a reused row always
     * acts on its latest message.
     */
    protected void bindMessage(MessageBean messageBean, Context context) {
        if (this.context == null) {
            this.context = context;
        }
        this.messageBean = messageBean;
        msgDirection = messageBean.getMsgDirection();
    }

    @Override
    public boolean onLongClick(View v) {
        showPopupMenu();
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Outgoing images (direction 0) use the local file while it still exists and otherwise
        // fall back to the content string; incoming images always use the content string.
        if (id == R.id.image_left_data_view || id == R.id.image_right_data_view) {
            String imagePath = null;
            if (messageBean.getMsgDirection() == 0) {
                if (messageBean.getLocalPath() != null && (new File
                        (messageBean.getLocalPath())).exists()) {
                    imagePath = messageBean.getLocalPath();

                } else {
                    imagePath = messageBean.getContent();
                }
            } else {
                imagePath = messageBean.getContent();
            }
            startImageShowListener.startImageShow(imagePath, v, messageBean);
        } else if (id == R.id.gif_left_data_view || id == R.id.gif_right_data_view) {
            // GIFs prefer the existing local file in both directions.
            String gifPath = null;
            if ((messageBean.getLocalPath() != null) && (new File
                    (messageBean.getLocalPath())).exists()) {
                gifPath = messageBean.getLocalPath();
            } else {
                gifPath = messageBean.getContent();
            }
            startImageShowListener.startGifShow(gifPath, v, messageBean);
        } else if (id == R.id.map_left_data_view || id == R.id.map_right_data_view) {
            // The content string is passed as the address extra. Casting the context requires it
            // to be an Activity, and request code 1 comes back to that activity's
            // onActivityResult.
            Intent intent = new Intent(context, ShowBaiduLocationActivity.class);
            intent.putExtra("address", messageBean.getContent());
            ((Activity) context).startActivityForResult(intent, 1);
        } else if (id == R.id.file_left_data_layout || id == R.id.file_right_data_layout) {
            // For these two states, a tap starts the download directly, and only when a file
            // listener is registered. Every other state opens the long-press menu instead.
            if ((messageBean.getState() == 5)
                    || (messageBean.getState() == 6)) {// 1.要下载的
                if (fileMessageLisenter != null) {
                    fileMessageLisenter.download(messageBean);
                }
            } else {
                showPopupMenu();
            }
        } else if (id == R.id.text_left_data_view) {
            messageBean.getExtendtype();
        }
    }

    /**
     * Builds a fresh popup on each call. registerMenu adds items based on the bound bean, and each
     * item uses its string resource id as both its id and its title. onMenuItemSelected therefore
     * identifies actions by comparing against those resource ids.
     */
    public void showPopupMenu() {
        PopupMenu popup = new PopupMenu(context);
        popup.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                // Delete is offered for every message type whenever the global config shows menus.
                if (ChatListConfig.getInstance().getMenuVisible()) {
                    menu.add(Menu.NONE, com.ralrimex.wq.message.R.string.sms_list_delete, 1,
                            com.ralrimex.wq.message.R.string.sms_list_delete);
                }
                // File messages (type 4) outside isCangKu mode get file-specific items. Every
                // other type, and files in isCangKu mode, fall through to the generic else branch.
                if (messageBean.getContentType() == 4
                        && !(isCangKu)) {
                    // Incoming file: state 4 offers cancel download, states 5 and 6 offer
                    // download, and any other state offers open.
                    if (messageBean.getMsgDirection() == 1) {
                        if (messageBean.getState() == 4) {
                            menu.add(Menu.NONE, com.ralrimex.wq.message.R.string.sms_list_canceldownload, 1,
                                    com.ralrimex.wq.message.R.string.sms_list_canceldownload);
                        } else if (messageBean.getState() != 5
                                && messageBean.getState() != 6) {
                            menu.add(Menu.NONE, com.ralrimex.wq.message.R.string.sms_list_open, 1,
                                    com.ralrimex.wq.message.R.string.sms_list_open);
                        } else {
                            menu.add(Menu.NONE, com.ralrimex.wq.message.R.string.sms_list_download, 1,
                                    com.ralrimex.wq.message.R.string.sms_list_download);
                        }
                    } else if (messageBean.getState() == 3) {
                        // Outgoing file: state 3 offers cancel upload and state 2 offers upload;
                        // other states continue below.
                        menu.add(Menu.NONE, com.ralrimex.wq.message.R.string.sms_list_cancelupload, 1,
                                com.ralrimex.wq.message.R.string.sms_list_cancelupload);
                    } else if (messageBean.getState() == 2) {
                        menu.add(Menu.NONE, com.ralrimex.wq.message.R.string.sms_list_upload, 1,
                                com.ralrimex.wq.message.R.string.sms_list_upload);
                    } else {
                        // Recall needs the bottom view shown and no event id. States 0 and 1 get
                        // the plain recall item and state 7 gets the alternative one, though both
                        // send the same order.
                        if (ChatListConfig.getInstance().getButtomViewVisible() && messageBean.getEventId() == null) {
                            if (messageBean.getState() == 0 || messageBean.getState() == 1) {
                                menu.add(Menu.NONE, com.ralrimex.wq.message.R.string.people_sms_recall, 1,
                                        com.ralrimex.wq.message.R.string.people_sms_recall);
                            } else if (messageBean.getState() == 7) {
                                menu.add(Menu.NONE, com.ralrimex.wq.message.R.string.people_sms_recall_1, 1,
                                        com.ralrimex.wq.message.R.string.people_sms_recall_1);
                            }
                        }
                        // Open is offered for every remaining outgoing state except 5.
                        if (messageBean.getState() != 5) {
                            menu.add(Menu.NONE, com.ralrimex.wq.message.R.string.sms_list_open, 1,
                                    com.ralrimex.wq.message.R.string.sms_list_open);
                        }
                    }
                    // With the head view visible, files can be forwarded in any state.
                    if (ChatListConfig.getInstance().getHeadViewVisible()) {
                        menu.add(Menu.NONE, com.ralrimex.wq.message.R.string.sms_list_forward, 1,
                                com.ralrimex.wq.message.R.string.sms_list_forward);
                    }
                } else {

                    // Text (type 0) with an extend type offers details; plain text offers copy
                    // only when chat records are enabled.
                    if (messageBean.getContentType() == 0) {
                        if (StringUtil.isNotEmpty(messageBean.getExtendtype())) {
                            menu.add(Menu.NONE, com.ralrimex.wq.message.R.string.sms_list_detail, 1,
                                    com.ralrimex.wq.message.R.string.sms_list_detail);
                        }
                    }
                    if (messageBean.getContentType() == 0) {
                        if (StringUtil.isEmpty(messageBean.getExtendtype())) {
                            if (ChatListConfig.getInstance().getChatRecordEnabled()) {
                                menu.add(Menu.NONE, com.ralrimex.wq.message.R.string.sms_list_copy, 1,
                                        com.ralrimex.wq.message.R.string.sms_list_copy);
                            }
                        }
                    }
                    // Type 2 is forwardable here only when it is outgoing.
                    if (messageBean.getContentType() == 2) {
                        if (messageBean.getMsgDirection() == 0) {
                            if (!isCangKu) {
                                menu.add(Menu.NONE, com.ralrimex.wq.message.R.string.sms_list_forward, 1,
                                        com.ralrimex.wq.message.R.string.sms_list_forward);
                            }
                        }
                    }
                    // Recall for outgoing messages in state 0 with the bottom view shown. Non-text
                    // types other than 11 qualify outside isCangKu, and text qualifies only when
                    // it has no extend type.
                    if (msgDirection == 0) {
                        if (messageBean.getContentType() != 11 && !isCangKu && messageBean.getState() == 0
                                && ChatListConfig.getInstance().getButtomViewVisible()
                                && messageBean.getContentType() != 0) {
                            menu.add(Menu.NONE, com.ralrimex.wq.message.R.string.people_sms_recall, 1,
                                    com.ralrimex.wq.message.R.string.people_sms_recall);
                        } else {
                            if (messageBean.getState() == 0
                                    && !isCangKu && ChatListConfig.getInstance().getButtomViewVisible()
                                    && messageBean.getContentType() == 0
                                    && StringUtil.isEmpty(messageBean.getExtendtype())) {
                                menu.add(Menu.NONE, com.ralrimex.wq.message.R.string.people_sms_recall, 1,
                                        com.ralrimex.wq.message.R.string.people_sms_recall);
                            }
                        }
                    }
                    // Generic forward when the head view is visible. Types 11, 2, 0 and 3 are
                    // excluded, except plain text without an extend type, which the inner branch
                    // adds.
                    if (ChatListConfig.getInstance().getHeadViewVisible()) {
                        if (messageBean.getContentType() != 11 && messageBean.getContentType() != 2 &&
                                messageBean.getContentType() != 0 &&
                                messageBean.getContentType() != 3 &&
                                !isCangKu) {
                            menu.add(Menu.NONE, com.ralrimex.wq.message.R.string.sms_list_forward, 1,
                                    com.ralrimex.wq.message.R.string.sms_list_forward);
                        } else {
                            if (messageBean.getContentType() != 11
                                    && messageBean.getContentType() == 0
                                    && StringUtil.isEmpty(messageBean.getExtendtype())
                                    && !isCangKu) {
                                menu.add(Menu.NONE, com.ralrimex.wq.message.R.string.sms_list_forward, 1,
                                        com.ralrimex.wq.message.R.string.sms_list_forward);
                            }
                        }
                    }

                    if (messageBean.getContentType() == 1
                            || messageBean.getContentType() == 5
                            && !messageBean.isHavaSaveLocal()
                            && !isCangKu
                            && ChatListConfig.getInstance().getToolbarVisible()) {
                        menu.add(Menu.NONE, com.ralrimex.wq.message.R.string.people_sms_savelocal1, 1,
                                com.ralrimex.wq.message.R.string.people_sms_savelocal1);
                    }

                    // Because this sits in the else branch, it covers every outgoing message in
                    // isCangKu mode, files included.
                    if (isCangKu && msgDirection == 0) {
                        menu.add(Menu.NONE, com.ralrimex.wq.message.R.string.sms_list_send_again, 1,
                                com.ralrimex.wq.message.R.string.sms_list_send_again);
                    }
                }

            }

            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem childItem) {
                int itemId = item.getItemId();
                // Read once up front for the branches below; contact is the bean's uid.
                String packetId = messageBean.getPacketId();
                final String contact = messageBean.getUid();
                if (itemId == com.ralrimex.wq.message.R.string.sms_list_delete) {
                    Log.d("xxxx", "deleteMessagePacketId=" + packetId);
                    Log.d("xxxx", "deleteMessageContent=" + messageBean.getContent());
                    // Delete removes the stored row first, then the list item, then forces the
                    // cache for this uid and tcid to refresh. Finally it clears the media: the
                    // disk-cached image keyed by the content string for types 1 and 5, or the
                    // local file for type 2.
                    MessageDao.getInstance().deleteMessageByPacketId(packetId, messageBean
                            .getMsgDirection());
                    if (messageRefreshLisenter != null) {
                        messageRefreshLisenter.removeItem(messageBean);
                    }
                    InitMessageDatas.forceXxtxMessageRefreshCache(contact, messageBean.getTcid(), 3);
                    if (messageBean.getContentType() == 1 || messageBean.getContentType() == 5) {
                        // getDiskCache declares InterruptedException; when it is thrown, the
                        // exception is only printed and the cached image stays.
                        try {
                            DiskCacheFile diskCacheFile = LruDiskCache.getDiskCache(SingleBitmapUtils
                                    .mChatImageCacheDirName).getDiskCacheFile(messageBean.getContent());
                            if (diskCacheFile != null) {
                                diskCacheFile.delete();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else if (messageBean.getContentType() == 2) {
                        File file = new File(messageBean.getLocalPath());
                        if (file.exists()) {
                            file.delete();
                        }
                    }

                } else if (itemId == com.ralrimex.wq.message.R.string.sms_list_copy) {
                    // The clipboard service is obtained from the context held by InitMessageDatas,
                    // not from this view's context.
                    if (clipboardManager == null) {
                        clipboardManager = (ClipboardManager) InitMessageDatas.getInstance()
                                .getContext().
                                        getSystemService(Context.CLIPBOARD_SERVICE);
                    }
                    clipData = ClipData.newPlainText("simple text",
                            messageBean.getContent());
                    clipboardManager.setPrimaryClip(clipData);

                } else if (itemId == com.ralrimex.wq.message.R.string.sms_list_forward) {
                    // The cast requires the row's context to be an Activity.
                    NavigateUtil.startForwardMessage((Activity) context, messageBean);

                } else if (itemId == com.ralrimex.wq.message.R.string.people_sms_recall_1) {
                    // Both recall items send the identical order, using the static chatType.
                    SendMessageUtil.getInstance(context).sendRecallSmsOrder(contact, messageBean.getPacketId(), chatType, messageBean.getTcid());
                } else if (itemId == com.ralrimex.wq.message.R.string.people_sms_recall) {
                    SendMessageUtil.getInstance(context).sendRecallSmsOrder(contact, messageBean.getPacketId(), chatType, messageBean.getTcid());
                } else if (itemId == com.ralrimex.wq.message.R.string.sms_list_upload) {
                    if (fileMessageLisenter != null) {
                        fileMessageLisenter.upload(messageBean);
                    }
                } else if (itemId == com.ralrimex.wq.message.R.string.sms_list_canceldownload) {
                    if (fileMessageLisenter != null) {
                        fileMessageLisenter.canceldownload(messageBean);
                    }
                } else if (itemId == com.ralrimex.wq.message.R.string.sms_list_cancelupload) {
                    if (fileMessageLisenter != null) {
                        fileMessageLisenter.cancelUpload(messageBean);
                    }
                } else if (itemId == com.ralrimex.wq.message.R.string.sms_list_download) {
                    if (fileMessageLisenter != null) {
                        fileMessageLisenter.download(messageBean);
                    }
                } else if (itemId == com.ralrimex.wq.message.R.string.sms_list_send_again) {
                    // Resend uses the no-argument getInstance, unlike the other SendMessageUtil
                    // calls, and then notifies sendAgainMessageLisenter if one is set.
                    SendMessageUtil.getInstance().sendAgainIsRecallMessage(messageBean);
                    if (sendAgainMessageLisenter != null) {
                        sendAgainMessageLisenter.setMessageType();
                    }
                } else if (itemId == com.ralrimex.wq.message.R.string.people_sms_savelocal1) {
                    Download.saveMessageFile(messageBean);
                } else if (itemId == com.ralrimex.wq.message.R.string.sms_list_open) {
                    // A local file whose MIME type contains "image" opens in the image viewer as a
                    // one-item list at index 0. Other types go to openFile, and a missing path or
                    // file shows the deleted-file toast.
                    String localPath = messageBean.getLocalPath();
                    if (localPath != null && new File(localPath).exists()) {
                        String mype = FileUtils.getFileMimeType(localPath);
                        if (mype.contains("image")) {
                            List<String> imagelist = new ArrayList<>();
                            imagelist.add(localPath);
                            NavigateUtil.startMsgDetailImageActivity((Activity) context, imagelist, 0, true);
                        } else {
                            openFile(localPath, mype);
                        }
                    } else {
                        Toast.makeText(context, R.string.people_file_has_delete, Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
        // Settings are applied before the popup is shown as a dialog without a title.
        popup.setOrangeTheme(false);
        popup.showAsDialogNoTitle();
    }

    /**
     * Asks the system to view the file through a file URI and the given MIME type. NEW_TASK allows
     * starting from a non-Activity context. Any failure to start, such as no matching app, shows
     * an error toast instead of propagating.
     */
    private void openFile(String filePath, String mype) {
        File file = new File(filePath);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mype);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, R.string.people_openfile_error, Toast.LENGTH_SHORT).show();
        }
    }

    // 重新发送消息：非最后一条时先从列表移除
    protected void resendMessage() {
        // extend2 becomes "update" when the message is the last row, which stays in place, and is
        // cleared otherwise. File messages (type 4) are resent through sendAgainFile; all other
        // types go through sendAgainMessage.
        if (!reSendMsgRefreshLisenter.isLastItem(messageBean)) {
            if (messageRefreshLisenter != null) {
                messageRefreshLisenter.removeItem(messageBean);
            }
            messageBean.setExtend2("");
        } else {
            messageBean.setExtend2("update");
        }
        if (messageBean.getContentType() != 4) {
            SendMessageUtil.getInstance(context).sendAgainMessage(messageBean);
        } else {
            SendMessageUtil.getInstance(context).sendAgainFile(messageBean);
        }
    }

    /**
     * The host receives a dialog view through initdialog; the instance is stored by
     * setShareDialogHint.
     */
    public interface ShareDialogHint {

        void initdialog(View dialog);
    }

    public interface BeforeDialogHideBottomLayout {//在触发该事件前，弹出对话框隐开底部未发送图片

        void hidebottomlayout();
    }

    public interface setShareContentListener {
        void setContent(String imagePath);
    }

    public interface IGetSaveImageToLocalResultLisenter {
        void setResult(boolean cunzai);
    }

    /**
     * Implemented by the host to open a viewer. onClick passes the chosen local or remote path,
     * the tapped view and the bean.
     */
    public interface StartImageShowListener {
        void startImageShow(String imagePath, View currentView, MessageBean messageBean);

        void startGifShow(String gifPath, View currentView, MessageBean messageBean);
    }

    /**
     * resendMessage uses isLastItem to decide whether the row is removed before resending.
     */
    public interface ReSendMsgRefreshLisenter {
        void refresh(int type, MessageBean bean);

        boolean isLastItem(MessageBean bean);
    }

    /**
     * Clickable span for a number or link, drawn without an underline. A click forwards to its
     * LinkTouchListener with a null MotionEvent, which that listener never reads.
     */
    class LinkSpan extends ClickableSpan implements OnTouchListener {

        private final LinkTouchListener touchListener;

        public LinkSpan(LinkTouchListener touchListener) {
            this.touchListener = touchListener;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);// 去超链接的下划线
        }

        @Override
        public void onClick(View widget) {
            touchListener.onTouch(widget, null);
        }

        /**
         * The span's own touch callback handles nothing and returns false.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;

        }

    }

    public class LinkTouchListener implements View.OnTouchListener {
        public String content;

        public LinkTouchListener(String content) {
            this.content = content;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (!(content.startsWith("http://") || content.startsWith("www.") || content.startsWith("ftp://") ||
                    content
                            .startsWith("https://"))) {
                PopupMenu popup = new PopupMenu(context);
                popup.setFocusable(true);
                PopupMenu.PopupMenuListener popupMenuListener = new PopupMenu.PopupMenuListener() {

                    @Override
                    public void registerMenu(Menu menu) {
                        // The items sit in groups 0, 1 and 2, so each can be disabled by group id,
                        // and the same numbers are their positions for getItem.
                        menu.add(0, com.ralrimex.wq.message.R.string.sms_dialog_phone, 1,
                                com.ralrimex.wq.message.R.string.sms_dialog_phone);
                        menu.add(1, com.ralrimex.wq.message.R.string.sms_dialog_sms, 1,
                                com.ralrimex.wq.message.R.string.sms_dialog_sms);
                        menu.add(2, com.ralrimex.wq.message.R.string.sms_dialog_copy, 1,
                                com.ralrimex.wq.message.R.string.sms_dialog_copy);
                        String regexMobilePhone = "(?<!\\d)(?:(?:1[3456789]\\d{9})|(?:861[3578]\\d{9})|(?:1[3578]\\d{1}[\\-]\\d{4}[\\-]\\d{4})|(?:861[3578]\\d{1}\\-\\d{4}\\-\\d{4}))(?!\\d)|";
                        Pattern patternMobilePhone = Pattern.compile(regexMobilePhone);
                        Matcher matcherMobilePhone = patternMobilePhone.matcher(content);
                        String regexFixedPhone = "((010)|(02[0-9])|(85[2,3])|(0085[2,3])|(0[3-9][1-9][0-9]))[\\-]?\\d{7,8}";
                        Pattern patternFixedPhone = Pattern.compile(regexFixedPhone);
                        Matcher matcherFixedPhone = patternFixedPhone.matcher(content);

                        // Here the whole content must match (matches, not find). Call stays
                        // enabled for a full mobile or fixed-line number, SMS only for a full
                        // mobile number. Disabled items get their title wrapped in a font tag with
                        // Constants.Z_COLOR.
                        if (!(matcherMobilePhone.matches() || matcherFixedPhone.matches())) {
                            menu.setGroupEnabled(0, false);
                            String title0 = "<font color='"
                                    + Constants.Z_COLOR + "'>"
                                    + ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.sms_dialog_phone) + "</font>";
                            menu.getItem(0).setTitle(title0);
                        }
                        if (!matcherMobilePhone.matches()) {
                            menu.setGroupEnabled(1, false);
                            String title1 = "<font color='"
                                    + Constants.Z_COLOR + "'>"
                                    + ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.sms_dialog_sms) + "</font>";
                            menu.getItem(1).setTitle(title1);
                        }
                    }

                    @Override
                    public boolean onMenuItemSelected(MenuItem parent, MenuItem child) {
                        int itemId = parent.getItemId();
                        if (itemId == com.ralrimex.wq.message.R.string.sms_dialog_phone) {
                            // A leading 86 is removed before dialling. Because the content starts
                            // with 86, replaceFirst removes exactly that prefix, and the field
                            // keeps the stripped value for later selections.
                            if (content.startsWith("86")) {
                                content = content.replaceFirst("86", "");
                            }
                            NavigateUtil.callPhone(context, content);

                        } else if (itemId == com.ralrimex.wq.message.R.string.sms_dialog_copy) {
                            NavigateUtil.copy(context, content);
                        }
                        return false;
                    }
                };
                popup.setPopupMenuListener(popupMenuListener);
                // Clicks stay disabled while the popup is up; the dismiss listener registered
                // below re-enables them.
                clickEnabled = false;
                popup.showAsDialog(null);
                popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        clickEnabled = true;
                    }
                });
                return true;
            }
            NavigateUtil.callHettpEngine(context, content);

            clickEnabled = false;
            return true;
        }
    }

    /**
     * Carries the outcome from saveGif to showSaveResult; success defaults to false.
     */
    class SaveGifResult {
        boolean success;
    }

    /**
     * Saves one received GIF as a favourite of the given type. doInBackground casts the array
     * passed to execute and delegates to saveGif, and onPostExecute hands the result to
     * showSaveResult.
     */
    public class SaveGifTask extends CustomAsyncTask {
        String gifType;

        public SaveGifTask(String gifType) {
            this.gifType = gifType;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return saveGif((MessageBean[]) params);
        }

        @Override
        protected void onPostExecute(Object object) {
            showSaveResult((SaveGifResult) object);
        }

        protected SaveGifResult saveGif(MessageBean... params) {
            SaveGifResult result = new SaveGifResult();
            // Only the first bean is used. gifPath holds the content string, and gifUrl holds the
            // local path of the file that gets copied.
            MessageBean message = params[0];
            String gifPath = message.getContent();
            String gifUrl = message.getLocalPath();
            String gifId = message.getExtend1();

            // The content string minus HOST_ITEM followed by "gif" is placed under gif/<type>/.
            // Example: type t with "x.gif" remaining gives gif/t/x.gif.
            String imgUrl = gifPath.replace(HttpPostManager.HOST_ITEM + "gif", "");
            String gifRelativePath = "gif" + "/" + gifType + "/" + imgUrl;
            // A ".." segment anywhere in the relative path fails the save before any file is read
            // or written.
            if (containsParentSegment(gifRelativePath)) {
                result.success = false;
                return result;
            }

            // savegif.text records the content string of every saved GIF; it is created empty on
            // first use.
            File file = new File(FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath("") + "/savegif.text");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            FileInputStream inputStream;
            InputStreamReader inputStreamReader = null;
            OutputStreamWriter outputStreamWriter = null;
            try {
                inputStream = new FileInputStream(file);
                try {
                    inputStreamReader = new InputStreamReader(inputStream, "GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }

            // Each line is appended with a trailing space, so stored entries come back
            // space-separated.
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder("");
            String line = null;
            try {
                while ((line = reader.readLine()) != null) {
                    sb.append(line + " ");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            String records = sb.toString();

            try {
                reader.close();
                inputStreamReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }


            // 未收藏过时写入表情json并记录
            if (records == null || records.equals("") || !records.contains(gifPath)) {

                // The emotion list for this type is at the JSON path plus "<type>.json". If that
                // file is missing, the JSON step is skipped, but the record and the copy still
                // happen.
                String path = ContainerUtil.getInstance().getGifEmotionJsonPath(gifType);
                String gifjsonpath = path + gifType + ".json";
                File gifjsonfile = new File(gifjsonpath);
                if (gifjsonfile.exists()) {
                    FileOutputStream fileOutputStream;
                    inputStreamReader = null;
                    try {
                        inputStream = new FileInputStream(gifjsonfile);
                        try {
                            inputStreamReader = new InputStreamReader(inputStream, "GBK");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();
                    }

                    // The whole JSON file is read before it is reopened for writing.
                    BufferedReader reader1 = new BufferedReader(inputStreamReader);
                    StringBuilder sb1 = new StringBuilder("");
                    String line1 = null;
                    try {
                        while ((line1 = reader1.readLine()) != null) {
                            sb1.append(line1 + " ");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String records1 = sb1.toString();
                    try {
                        reader1.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    try {
                        // Opening the FileOutputStream truncates the JSON file immediately, so its
                        // old text must already be in records1. If parsing fails below, that text
                        // is written back as read, with line breaks turned into spaces.
                        fileOutputStream = new FileOutputStream(gifjsonfile);
                        outputStreamWriter = new OutputStreamWriter(fileOutputStream, "GBK");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The text read from the file is passed to org.json.JSONArray. An org.json.JSONObject with id
                    // "", descr from extend1, type and url is passed to its a method, and the
                    // result's toString is what gets written back.
                    org.json.JSONArray array;
                    org.json.JSONObject object;
                    try {
                        array = new org.json.JSONArray(records1);
                        object = new org.json.JSONObject();
                        object.put("id", (Object) "");
                        object.put("descr", (Object) gifId);
                        object.put("type", (Object) gifType);
                        object.put("url", (Object) gifPath);
                        array.put(object);
                        records1 = array.toString();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Nothing is written to the JSON file when the writer could not be created.
                    if (outputStreamWriter != null) {
                        try {
                            outputStreamWriter.write(records1);
                            outputStreamWriter.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The content string is appended without a separator; the space comes from the
                // read step. Example: an empty record is written as "a", the next save reads "a "
                // and writes "a b".
                records += gifPath;
                FileOutputStream fileOutputStream;
                try {
                    fileOutputStream = new FileOutputStream(file);
                    outputStreamWriter = new OutputStreamWriter(fileOutputStream, "GBK");
                    outputStreamWriter.write(records);
                    outputStreamWriter.close();
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Copies the local GIF to the cache image path for the relative path. copyFile
                // writes nothing when the source is missing, yet success is still reported.
                String filePath = CacheUtils.getImagePath(InitMessageDatas.getInstance().getContext(),
                        gifRelativePath);

                copyFile(gifUrl, filePath);
                result.success = true;
            } else {
                // A content string that is already recorded is a failed save.
                result.success = false;
            }
            return result;
        }

        private boolean containsParentSegment(String path) {
            // Splitting on both slash and backslash makes either separator count, and a lone "."
            // segment passes. Example: gif/t/../x.gif yields a ".." segment and returns true.
            for (String segment : path.split("[/\\\\]")) {
                if ("..".equals(segment)) {
                    return true;
                }
            }
            return false;
        }

        protected void showSaveResult(SaveGifResult result) {
            // Only success shows a toast; a failed or repeated save shows nothing.
            if (result.success) {
                Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
            }
        }

    }

}
