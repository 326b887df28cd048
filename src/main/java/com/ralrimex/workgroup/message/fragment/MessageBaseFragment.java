/*
 * Runs one conversation screen: a ListView of MessageBean rows drawn by the inner adapter, an
 * optional header and empty view from the subclass, and an input box whose callbacks pass text,
 * voice, pictures, GIFs, locations and files to SendMessageUtil. setupChat runs from
 * onActivityCreated and again from handleNewIntent. It reads the ids and flags from the abstract
 * hooks, builds the views and fills the shared messages list; scrolling to the top prepends an
 * older page from MessageDao. While resumed, the fragment registers itself through static setters
 * so send, receive and download code can push changes, which are posted to mHandler and merged
 * into messages. Each change to messages in this class is followed by notifyDataSetChanged,
 * because the adapter reads that list directly.
 */
package com.ralrimex.workgroup.message.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.ralrimex.workgroup.activity.ChatSettingActivity;
import com.ralrimex.workgroup.amap.GeoBaiduLocationActivity;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.GifEmotionBean;
import com.ralrimex.workgroup.baselibrary.beans.ImageBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.lisenter.ChatRecycleViewRefreshLisenter;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.message.bean.MessageItem;
import com.ralrimex.workgroup.baselibrary.message.cache.MessageCache;
import com.ralrimex.workgroup.baselibrary.message.dao.MessageDao;
import com.ralrimex.workgroup.baselibrary.message.inputbox.FunctionOption;
import com.ralrimex.workgroup.baselibrary.message.inputbox.MessageInputToolBox;
import com.ralrimex.workgroup.baselibrary.message.inputbox.OnMessageSendListener;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageService;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;
import com.ralrimex.workgroup.baselibrary.util.FileUtils;
import com.ralrimex.workgroup.manager.ReciveMessageManager;
import com.ralrimex.workgroup.message.base.ChatListConfig;
import com.ralrimex.workgroup.message.util.Download;
import com.ralrimex.workgroup.message.util.MessageViewFactory;
import com.ralrimex.workgroup.message.view.BurnRightChatItem;
import com.ralrimex.workgroup.message.view.ChatCommonMessage;
import com.ralrimex.workgroup.message.view.ChatGifRightMessage;
import com.ralrimex.workgroup.message.view.ChatImageLeftMessage;
import com.ralrimex.workgroup.message.view.ChatImageRightMessage;
import com.ralrimex.workgroup.message.view.ChatMapLeftMessage;
import com.ralrimex.workgroup.message.view.ChatMapRightMessage;
import com.ralrimex.workgroup.message.view.ChatMultiNotifyMessage;
import com.ralrimex.workgroup.message.view.FileLeftChatItem;
import com.ralrimex.workgroup.message.view.FileRightMessage;
import com.ralrimex.workgroup.message.view.GifLeftMessage;
import com.ralrimex.workgroup.message.view.LeftBurnMessageView;
import com.ralrimex.workgroup.message.view.LeftTextMessageView;
import com.ralrimex.workgroup.message.view.LeftVoiceMessageView;
import com.ralrimex.workgroup.message.view.RightTextMessageView;
import com.ralrimex.workgroup.message.view.RightVoiceMessageView;
import com.ralrimex.workgroup.utils.ChoiceImageUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.MainApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 对话界面的基类：显示与一个会话对象（工号 chatJid、会话 chatAccount）的消息，下拉到顶部加载更早的消息，
 * 底部输入框发送文字、语音、图片、表情、位置与文件，收到或发出的消息通过 ChatRecycleViewRefreshLisenter 实时刷新。
 * <p>
 * 子类给出会话的参数（各钩子的含义见其注释），在 initDataWhenOnCreate 中读取界面参数。
 */
public abstract class MessageBaseFragment extends BaseFragment implements IFragmentMenu,
        IFragmentRequestPermission, ChatRecycleViewRefreshLisenter, ChatCommonMessage.ReSendMsgRefreshLisenter {

    /**
     * 消息提示（由对话界面设置给各消息视图）
     */
    public interface MessageHintLisenter {
    }

    /**
     * 文件消息的上传、下载操作
     */
    public interface FileMessageLisenter {
        /**
         * This fragment's implementation passes the bean straight to Download.downloadChatFile;
         * message views reach it through the listener set in registerListeners.
         */
        void download(MessageBean messageBean);

        /**
         * Implemented below as a resend of the existing file message through
         * SendMessageUtil.sendAgainFile.
         */
        void upload(MessageBean messageBean);

        /**
         * Implemented below by cancelling through Download, using only the bean's id.
         */
        void canceldownload(MessageBean messageBean);

        /**
         * Implemented below by cancelling through SendMessageUtil, using only the bean's id.
         */
        void cancelUpload(MessageBean messageBean);
    }

    /**
     * 重新发送一条消息后通知对话界面
     */
    public interface SendAgainMessageLisenter {
        /**
         * The implementation here sets SendMessageUtil's event-chat flag again from
         * isExtendFilterEnabled, so a resent message goes out with the same setting as a new one.
         */
        void setMessageType();
    }

    /** 选择位置、文件的请求码 */
    private static final int REQUEST_LOCATION = 1101;
    /**
     * Result carries a content Uri in getData, which sendFile turns into a path.
     */
    private static final int REQUEST_FILE = 1102;
    /** The input box's 常用语 → 短语库 page starts the SMS library with this request; its pick comes back as "content". */
    private static final int REQUEST_SMS_LIB = 1008;
    /** The input box's 图片 starts ChoiceImagesActivity with this request; the ticked pictures come back as "imagepath". */
    private static final int REQUEST_PICTURES = 1001;
    /** 相机权限的请求码（与 ChoiceImageUtil.takePhoto 相同） */
    private static final int PERMISSION_CAMERA = 4;

    /** 会话对象的工号（消息的 uid） */
    protected String chatJid;
    /** 会话id（消息的 tcid） */
    protected String chatAccount;

    /**
     * Inflated once in onCreateView; setupChat finds the header, list and input box inside it on
     * every setup.
     */
    private View rootView;
    private ListView listView;
    private FrameLayout headerLayout;
    private MessageInputToolBox inputBox;
    /**
     * Ordered oldest to newest. Index 0 is the paging anchor whose date loadOlderMessages passes
     * to the DAO, and the adapter reads this list directly for every row.
     */
    private final List<MessageBean> messages = new ArrayList<>();
    private MessageAdapter adapter;
    /**
     * Filled from getLayoutId. It is passed to every send call and to ChatCommonMessage, and the
     * settings menu only appears when it is 0.
     */
    private int chatType;
    private String chatName;
    /**
     * Read from the "message_searchKey" intent extra and passed only to the text message views
     * when they bind.
     */
    private String searchKey;
    /**
     * Blocks a second older-page load while one is in progress.
     */
    private boolean loadingOlder;
    /**
     * Set when the last older-page query came back empty, which stops further paging;
     * reloadMessages clears it.
     */
    private boolean noOlder;

    /**
     * 列表上方的视图，为 null 时不显示
     */
    public abstract View getHeaderView();

    /**
     * 本会话的消息：page 为 0 时是最新的一页（按时间从早到晚），不为 0 时是已撤回的消息
     */
    public abstract List<MessageBean> loadMessages(int page);

    /**
     * 会话对象的工号
     */
    protected abstract String getToNumber();

    /**
     * 会话对象的名称（显示在标题上，并随消息发出）
     */
    protected abstract String getFromNumber();

    /**
     * 会话类型（MessageBean 的 chatType：0 单聊，1 群聊 ……）
     */
    protected abstract int getLayoutId();

    /**
     * 没有消息时显示的视图，为 null 时不显示
     */
    protected abstract View getEmptyView();

    /**
     * 是否为事件会话（消息归到事件下）
     */
    protected abstract boolean isExtendFilterEnabled();

    /**
     * 是否只查看记录（不显示输入框）
     */
    protected abstract boolean isSearchMode();

    /**
     * 是否不显示已撤回消息的提示
     */
    protected abstract boolean isEventHidden();

    /**
     * 读取参数之后、搭建界面之前调用，子类在此检查参数并设置 ChatListConfig
     */
    protected abstract void refreshData();

    /**
     * 不在本会话中显示的扩展消息类型（extendtype），为 null 时都显示
     */
    protected abstract String getHiddenType();

    /**
     * 会话id（消息的 tcid）
     */
    protected abstract String getSessionId();

    /**
     * 是否为微信粉丝会话
     */
    protected abstract boolean isGroupChat();

    /**
     * 用缓存刷新消息列表之前调用
     */
    public void onWorkgroupSmsCacheBeforeUpdate() {
    }

    /**
     * Pads the top by the top bar's height so the chat content starts below the bar.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_chatting_fragment, container, false);
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    /**
     * setupChat runs here rather than in onCreateView because it needs the activity's intent and
     * top bar.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupChat();
    }

    /**
     * 读取会话参数，搭建界面并载入消息
     */
    private void setupChat() {
        // Resets the shared config before refreshData, so each setup (including the one from
        // handleNewIntent) starts from the defaults before the subclass changes them.
        ChatListConfig.getInstance().resetDefaults();
        chatJid = getToNumber();
        chatAccount = getSessionId();
        chatType = getLayoutId();
        // Runs after the ids are read, so the subclass can check them, and before the early return
        // below.
        refreshData();
        // With no activity, a finishing activity or an empty chatJid, setup stops here and leaves
        // the views as they were; registerListeners also does nothing for an empty chatJid.
        if (getActivity() == null || getActivity().isFinishing() || TextUtils.isEmpty(chatJid)) {
            return;
        }
        chatName = getFromNumber();
        searchKey = getActivity().getIntent().getStringExtra("message_searchKey");
        // Falls back to the jid when the name is empty: with a name of "" and a jid of "1001", the
        // title is "1001".
        getTopBar().setTopBarTitle(TextUtils.isEmpty(chatName) ? chatJid : chatName);
        SendMessageUtil.setIsEventChat(isExtendFilterEnabled());

        headerLayout = (FrameLayout) rootView.findViewById(R.id.chat_header_layout);
        // Clears any header from an earlier setup so a second setup does not stack two headers.
        headerLayout.removeAllViews();
        View header = getHeaderView();
        if (header != null && ChatListConfig.getInstance().getHeadViewVisible()) {
            headerLayout.addView(header);
            headerLayout.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setVisibility(View.GONE);
        }

        listView = (ListView) rootView.findViewById(R.id.chat_message_listview);
        View emptyView = getEmptyView();
        View oldEmptyView = listView.getEmptyView();
        // Detaches the empty view from a previous setup before the new one is added, so a re-setup
        // cannot leave two of them in the layout.
        if (oldEmptyView != null && oldEmptyView.getParent() != null) {
            ((ViewGroup) oldEmptyView.getParent()).removeView(oldEmptyView);
        }
        // The empty view goes into the ListView's parent because ListView only switches the
        // visibility of an empty view that is already in the layout.
        if (emptyView != null) {
            ((ViewGroup) listView.getParent()).addView(emptyView);
            listView.setEmptyView(emptyView);
        }
        // A new adapter on each setup binds the list again to the same messages list.
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Older messages are only requested when scrolling stops with the first row
                // visible; loadOlderMessages applies its own guards after that.
                if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0) {
                    loadOlderMessages();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        inputBox = (MessageInputToolBox) rootView.findViewById(R.id.chat_input_box);
        // The box is hidden in search mode or when ChatListConfig turns it off, and the init calls
        // below only run when it is shown.
        boolean showInput = !isSearchMode() && ChatListConfig.getInstance().getInputBoxVisible();
        inputBox.setVisibility(showInput ? View.VISIBLE : View.GONE);
        if (showInput) {
            inputBox.initView(getActivity());
            inputBox.initCommonFuctionGridview(null);
            inputBox.setIsWechat(isGroupChat());
            // Routes everything the box sends to messageSendListener, which uses this screen's
            // jid, type, name and session.
            inputBox.setOnMessageSendListener(messageSendListener);
            inputBox.setChatFunctionData(buildFunctionOptions());
        }

        // The list is filled first; then the DAO marks every stored message of this chat as read
        // for the host user, cid and session.
        reloadMessages();
        MessageDao.getInstance().updataAllMessageToRead(chatJid, getHostUsername(),
                InitMessageDatas.getInstance().getCid(), chatAccount);
    }

    private static String getHostUsername() {
        // Keeps the part of the app's jid before the first "@": "u100@host" gives "u100", and a
        // jid without "@" is returned whole.
        return MainApplication.getInstance().getJid().split("@")[0];
    }

    /**
     * 重新载入最新一页（及撤回提示）
     */
    private void reloadMessages() {
        // Lets the subclass act before the list is rebuilt.
        onWorkgroupSmsCacheBeforeUpdate();
        // Copies the subclass's page so that appending page 1 never changes the list it returned.
        List<MessageBean> all = new ArrayList<>(loadMessages(0));
        if (!isEventHidden()) {
            // Page 1 rows are appended after the latest page and are then passed to
            // FomatMessageBeanlist together with it.
            all.addAll(loadMessages(1));
        }
        messages.clear();
        // Formats first and filters afterwards, so isShown sees the beans as the cache returns
        // them.
        for (MessageBean bean : MessageCache.getInstance().FomatMessageBeanlist(all)) {
            if (isShown(bean)) {
                messages.add(bean);
            }
        }
        // A reload makes paging possible again, even after an earlier empty older page.
        noOlder = false;
        adapter.notifyDataSetChanged();
        // Selects the newest row. Math.max keeps the position at 0 for an empty list, where size -
        // 1 would be -1.
        listView.setSelection(Math.max(0, messages.size() - 1));
    }

    /**
     * 已读回执与隐藏类型的扩展消息不显示
     */
    private boolean isShown(MessageBean bean) {
        // Null beans are dropped along with content type 15.
        if (bean == null || bean.getContentType() == 15) {
            return false;
        }
        String hiddenType = getHiddenType();
        // A null hidden type shows everything, and a bean with no extendtype is always shown
        // because equals(null) is false.
        return hiddenType == null || !hiddenType.equals(bean.getExtendtype());
    }

    /**
     * 加载比列表中最早一条更早的一页
     */
    private void loadOlderMessages() {
        // No load while one is running, after an empty page, in an event chat, or when there is no
        // first row to use as the date anchor.
        if (loadingOlder || noOlder || isExtendFilterEnabled() || messages.isEmpty()) {
            return;
        }
        loadingOlder = true;
        // Asks the DAO for messages before the date of the current first row, within this jid,
        // host user, cid and session.
        List<MessageBean> older = MessageCache.getInstance().FomatMessageBeanlist(
                MessageDao.getInstance().getNextPageMessage(chatJid, getHostUsername(),
                        InitMessageDatas.getInstance().getCid(), messages.get(0).getDate(), chatAccount));
        List<MessageBean> shown = new ArrayList<>();
        for (MessageBean bean : older) {
            if (isShown(bean)) {
                shown.add(bean);
            }
        }
        // Decided on the raw page, not the filtered one, so a page whose rows are all hidden still
        // lets paging go on while adding nothing.
        noOlder = older.isEmpty();
        messages.addAll(0, shown);
        adapter.notifyDataSetChanged();
        // Keeps the reader's place: if 20 rows are prepended, position 20 is the row that was on
        // top before.
        listView.setSelection(shown.size());
        loadingOlder = false;
    }

    /**
     * 是否为本会话的消息
     */
    private boolean belongsToChat(MessageBean bean) {
        // The uid must equal chatJid. The tcid is only compared when both it and chatAccount are
        // non-empty, so an empty chatAccount accepts any tcid.
        return bean != null && chatJid != null && chatJid.equals(bean.getUid())
                && (TextUtils.isEmpty(chatAccount) || TextUtils.isEmpty(bean.getTcid()) || chatAccount.equals(bean.getTcid()));
    }

    /**
     * Returns the first row whose non-zero id matches, or whose packetId and direction both match;
     * otherwise -1. A sent and a received bean with the same packetId therefore count as two rows.
     */
    private int indexOf(MessageBean bean) {
        for (int i = 0; i < messages.size(); i++) {
            MessageBean m = messages.get(i);
            if ((bean.getId() != 0 && m.getId() == bean.getId())
                    || (bean.getPacketId() != null && bean.getPacketId().equals(m.getPacketId())
                    && m.getMsgDirection() == bean.getMsgDirection())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration follows the resume cycle here, and onPause clears most of the same slots.
        registerListeners();
    }

    /**
     * 把本界面登记为当前会话，接收发送、接收与文件下载的刷新
     */
    private void registerListeners() {
        // Without a chat there is nothing to register for.
        if (TextUtils.isEmpty(chatJid)) {
            return;
        }
        // Marks this jid as the open chat; onPause sets it back to null.
        InitMessageDatas.getInstance().setCurrentChatNumber(chatJid);
        InitMessageDatas.setmRefreshChatListLisenter(this);
        SendMessageUtil.setRefreshLisenter(this);
        SendMessageService.setListViewMessageLisenter(this);
        ReciveMessageManager.setChatRefreshLisenter(this);
        Download.setChatRefreshListener(this);
        ChatCommonMessage.setChatType(chatType);
        ChatCommonMessage.setMessageRefreshLisenter(this);
        ChatCommonMessage.setReSendMsgRefreshLisenter(this);
        ChatCommonMessage.setFileMessageLisenter(fileMessageLisenter);
        ChatCommonMessage.setSendAgainMessageLisenter(sendAgainMessageLisenter);
        ChatCommonMessage.setStartImageShow(startImageShowListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the slots so updates arriving while the screen is paused are not delivered to it.
        InitMessageDatas.getInstance().setCurrentChatNumber(null);
        SendMessageUtil.setRefreshLisenter(null);
        SendMessageService.setListViewMessageLisenter(null);
        ReciveMessageManager.setChatRefreshLisenter(null);
        Download.setChatRefreshListener(null);
        ChatCommonMessage.setMessageRefreshLisenter(null);
        ChatCommonMessage.setReSendMsgRefreshLisenter(null);
        ChatCommonMessage.setFileMessageLisenter(null);
        ChatCommonMessage.setSendAgainMessageLisenter(null);
        ChatCommonMessage.setStartImageShow(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // inputBox is still null when setupChat returned before looking it up.
        if (inputBox != null) {
            inputBox.onDestory();
        }
    }

    /**
     * 对话界面被新的 Intent 再次打开：换成新的会话
     */
    public void handleNewIntent(Intent intent) {
        if (getActivity() == null) {
            return;
        }
        // Sets the new intent first, because initDataWhenOnCreate and setupChat read their
        // parameters from the activity's intent.
        getActivity().setIntent(intent);
        initDataWhenOnCreate(null);
        setupChat();
        // Registers again straight away, since the fields the listeners use have just changed.
        registerListeners();
    }

    /**
     * 返回键：先收起输入框的面板，已收起时返回 true 表示可以关闭界面
     */
    public boolean handleBackPressed() {
        // Returns false while the box's panel is open, so the first back press only closes the
        // panel.
        if (inputBox != null && inputBox.getVisibility() == View.VISIBLE && inputBox.isShowLayout()) {
            inputBox.hide();
            return false;
        }
        return true;
    }

    @Override
    public void onCreateMenu(Menu menu) {
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        // Only for chatType 0 when isGroupChat is false and the config allows the menu. The string
        // resource id doubles as the item id that onMenuItemSelected checks.
        if (ChatListConfig.getInstance().getMenuVisible() && chatType == 0 && !isGroupChat()) {
            MenuItem item = menu.add(0, R.string.chat_setting, 0, R.string.chat_setting);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem clickedItem, MenuItem currSelectedItem) {
        // Opens chat settings with this chat's jid as the "jid" extra.
        if (clickedItem.getItemId() == R.string.chat_setting) {
            Intent intent = new Intent(getActivity(), ChatSettingActivity.class);
            intent.putExtra("jid", chatJid);
            startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public void onSuccess(int requestCode) {
        // Camera permission results go to ChoiceImageUtil and all other codes go to the input box;
        // with no input box they are ignored.
        if (requestCode == PERMISSION_CAMERA) {
            ChoiceImageUtil.getInstance().requestPermissionSuccess();
        } else if (inputBox != null) {
            inputBox.requestPermissionSuccess(requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_LOCATION && data != null) {
            String mapContent = data.getStringExtra("mapContent");
            if (!TextUtils.isEmpty(mapContent)) {
                // Sends the picked location as a map message only when the result has non-empty
                // "mapContent".
                SendMessageUtil.getInstance(getActivity()).sendMap(chatJid, mapContent, chatType, chatName,
                        chatAccount, isGroupChat());
            }
        } else if (requestCode == REQUEST_SMS_LIB && data != null) {
            // Puts the chosen phrase into the input field; it is not sent automatically.
            inputBox.setEditText(data.getStringExtra("content"));
        } else if (requestCode == REQUEST_PICTURES && data != null) {
            // The flag picks which extra holds the "original" choice: burn messages read
            // "isoriginal", others read "is_send_orginal", and both default to false.
            boolean isFire = data.getBooleanExtra("isFireMessage", false);
            SendMessageUtil.getInstance(getActivity()).sendImage(chatJid, (List<ImageBean>) data.getSerializableExtra("imagepath"),
                    isFire, data.getBooleanExtra(isFire ? "isoriginal" : "is_send_orginal", false), chatType, chatName,
                    chatAccount, isGroupChat());
        } else if (requestCode == REQUEST_FILE && data != null && data.getData() != null) {
            // Only a result with a Uri reaches sendFile.
            sendFile(data.getData());
        } else {
            // Any other request code is offered to ChoiceImageUtil; the picture is sent only if a
            // path comes back and the file exists, as neither burn nor original.
            String path = ChoiceImageUtil.getInstance().getPath(requestCode, data);
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                SendMessageUtil.getInstance(getActivity()).sendImage(chatJid, path, false, false, chatType, chatName,
                        chatAccount, isGroupChat());
            }
        }
    }

    private void sendFile(Uri uri) {
        // The content Uri is resolved to a file path first, and uri.getPath is the fallback when
        // that gives nothing.
        String path = FileUtils.getFilePathFromContentUri(getActivity(), uri);
        if (TextUtils.isEmpty(path)) {
            path = uri.getPath();
        }
        File file = path == null ? null : new File(path);
        // An unresolvable path or a missing file only shows a toast. Otherwise the size is sent as
        // a decimal byte count, so a 2048-byte file sends "2048".
        if (file == null || !file.exists()) {
            showToast(R.string.chat_file_unreadable);
            return;
        }
        SendMessageUtil.getInstance(getActivity()).sendFile(chatJid, path, file.getName(),
                String.valueOf(file.length()), chatType, chatName, chatAccount, isGroupChat());
    }

    /**
     * 输入框“更多”里的功能：相册、拍照、位置、文件
     */
    private List<FunctionOption> buildFunctionOptions() {
        // Four entries in this order. Each title string id is also what selectedFuncation compares
        // to decide which action to start.
        List<FunctionOption> options = new ArrayList<>();
        options.add(new FunctionOption(getActivity(), R.string.chat_function_picture,
                R.drawable.wc_chat_function_picture, false, false, null));
        options.add(new FunctionOption(getActivity(), R.string.chat_function_photo,
                R.drawable.wc_chat_function_photo, false, false, null));
        options.add(new FunctionOption(getActivity(), R.string.chat_function_location,
                R.drawable.wc_chat_function_location, false, false, null));
        options.add(new FunctionOption(getActivity(), R.string.chat_function_file,
                R.drawable.wc_chat_function_file, false, false, null));
        return options;
    }

    private final OnMessageSendListener messageSendListener = new OnMessageSendListener() {
        @Override
        public void sendXxtxMessage(String body, int messageType, boolean isBurn, long time) {
            // Only the body and the burn flag are used; messageType and time are ignored.
            sendText(body, isBurn);
        }

        @Override
        public void sendXxtxMessage(String string, int i) {
            sendText(string, false);
        }

        // The voice file uri and its duration are forwarded; sendimmediate is not used.
        @Override
        public void sendVoice(String uri, int times, boolean sendimmediate, int messageType) {
            // messageType 为 1 时是闪信（阅后即焚）
            SendMessageUtil.getInstance(getActivity()).sendAudio(chatJid, uri, times, messageType == 1, chatType,
                    chatName, chatAccount, isGroupChat());
        }

        @Override
        public void selectedFuncation(int leixin, View view) {
            // leixin is the title string id of the option tapped, as set in buildFunctionOptions.
            if (leixin == R.string.chat_function_picture) {
                ChoiceImageUtil.getInstance().takePickture(getActivity());
            } else if (leixin == R.string.chat_function_photo) {
                ChoiceImageUtil.getInstance().takePhoto(getActivity());
            } else if (leixin == R.string.chat_function_location) {
                // Started on the activity with REQUEST_LOCATION, the code that onActivityResult
                // matches.
                getActivity().startActivityForResult(new Intent(getActivity(), GeoBaiduLocationActivity.class),
                        REQUEST_LOCATION);
            } else if (leixin == R.string.chat_function_file) {
                // Any openable file of any MIME type, shown in a chooser titled with the same
                // "file" string.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                getActivity().startActivityForResult(Intent.createChooser(intent,
                        getString(R.string.chat_function_file)), REQUEST_FILE);
            }
        }

        @Override
        public void onSelectedPagerChange(int totalPager, int selectedPager) {
        }

        @Override
        public void sendSms(String body, int single_msg) {
            // A single_msg of 1 sends the text as a burn message; any other value sends a normal
            // one.
            sendText(body, single_msg == 1);
        }

        @Override
        public void selectedFace(GifEmotionBean content) {
            SendMessageUtil.getInstance(getActivity()).sendGif(chatJid, content.getUrl(), content.getName(),
                    content.getLocalPath(), chatType, chatName, chatAccount, isGroupChat());
        }

        @Override
        public void isReadySendMessage(boolean restart, boolean isAtGroup) {
            // Jumps to the newest row when the box is about to send.
            listView.setSelection(Math.max(0, messages.size() - 1));
        }

        @Override
        public void isFouseSendMessage(boolean isEdittext) {
        }

        @Override
        public void sendMutilImages(List<ImageBean> list, boolean isOriginalCheck, boolean isFireMessage) {
            // 输入框的调用顺序为 (图片, 是否阅后即焚, 是否原图)
            SendMessageUtil.getInstance(getActivity()).sendImage(chatJid, list, isOriginalCheck, isFireMessage,
                    chatType, chatName, chatAccount, isGroupChat());
        }

        @Override
        public void sendTextFireBrun(String message, int messageTypeText) {
            // Always sent as a burn message; messageTypeText is ignored.
            sendText(message, true);
        }

        @Override
        public boolean sendMutiXxtxMessage(List<MessageItem> xxtxMessageList) {
            // Returning false means multi-message sending is not handled here.
            return false;
        }

        @Override
        public void setUiAfterEditextChange(boolean isAfter) {
        }

        @Override
        public void sendSaveMoneyMessage(String string, boolean isFire) {
        }

        @Override
        public void getText(String control_type) {
        }
    };

    private void sendText(String text, boolean isBurn) {
        // Empty or whitespace-only text is dropped, so "   " trims to "" and nothing is sent.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return;
        }
        SendMessageUtil.getInstance(getActivity()).sendMessage(chatJid, text, isBurn, chatType, chatName, chatAccount,
                isGroupChat());
    }

    /**
     * Set on ChatCommonMessage in registerListeners and cleared in onPause.
     */
    private final FileMessageLisenter fileMessageLisenter = new FileMessageLisenter() {
        @Override
        public void download(MessageBean messageBean) {
            Download.downloadChatFile(messageBean);
        }

        @Override
        public void upload(MessageBean messageBean) {
            SendMessageUtil.getInstance(getActivity()).sendAgainFile(messageBean);
        }

        @Override
        public void canceldownload(MessageBean messageBean) {
            Download.cancelDownload(messageBean.getId());
        }

        @Override
        public void cancelUpload(MessageBean messageBean) {
            SendMessageUtil.getInstance(getActivity()).cancelUpload(messageBean.getId());
        }
    };

    private final SendAgainMessageLisenter sendAgainMessageLisenter = new SendAgainMessageLisenter() {
        @Override
        public void setMessageType() {
            SendMessageUtil.setIsEventChat(isExtendFilterEnabled());
        }
    };

    /**
     * Pictures and GIFs both open the same viewer with only the tapped path; the view and bean are
     * not used.
     */
    private final ChatCommonMessage.StartImageShowListener startImageShowListener =
            new ChatCommonMessage.StartImageShowListener() {
                @Override
                public void startImageShow(String imagePath, View currentView, MessageBean messageBean) {
                    showImage(imagePath);
                }

                @Override
                public void startGifShow(String gifPath, View currentView, MessageBean messageBean) {
                    showImage(gifPath);
                }
            };

    /**
     * Opens the viewer with a one-item list starting at index 0; an empty path or a missing
     * activity does nothing.
     */
    private void showImage(String path) {
        if (TextUtils.isEmpty(path) || getActivity() == null) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        NavigateUtil.startMsgDetailImageActivity(getActivity(), paths, 0, false);
    }

    // ---- ChatRecycleViewRefreshLisenter：由发送、接收线程调用，切到主线程处理 ----

    @Override
    public void addItem(final MessageBean messageBean) {
        // Posted to mHandler so the list and adapter are changed there and not on the caller's
        // thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Beans for other chats or of hidden types are dropped, as is everything once the
                // adapter is gone.
                if (adapter == null || !belongsToChat(messageBean) || !isShown(messageBean)) {
                    return;
                }
                // A known bean replaces its row in place; a new one is appended at the end without
                // any date check.
                int index = indexOf(messageBean);
                if (index >= 0) {
                    messages.set(index, messageBean);
                } else {
                    messages.add(messageBean);
                }
                MessageCache.getInstance().FomatMessageBeanlist(messages);
                adapter.notifyDataSetChanged();
                // Scrolls to the newest row after each add.
                listView.setSelection(messages.size() - 1);
            }
        });
    }

    @Override
    public void addAllItem(final List<MessageBean> msgs) {
        // A null list is ignored, and each bean is posted separately so each gets its own chat and
        // type checks.
        if (msgs == null) {
            return;
        }
        for (MessageBean bean : msgs) {
            addItem(bean);
        }
    }

    @Override
    public void updateItem(final MessageBean messageBean) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only rows already in the list are updated; unknown beans are ignored, and there
                // is no chat check here.
                if (adapter == null || messageBean == null) {
                    return;
                }
                int index = indexOf(messageBean);
                if (index >= 0) {
                    messages.set(index, messageBean);
                    MessageCache.getInstance().FomatMessageBeanlist(messages);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void updateAllMessageToRead(MessageBean messageBean) {
        // A read-state change reloads the whole list rather than changing single rows.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    reloadMessages();
                }
            }
        });
    }

    @Override
    public void updateItemState(MessageBean messageBean, boolean msgListChanged) {
        // msgListChanged is not used; this is a plain single-row update.
        updateItem(messageBean);
    }

    @Override
    public void refreshImagePath() {
        // Only redraws, so rows pick up image paths already changed in their beans.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void removeItem(final MessageBean msgVoList) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adapter == null || msgVoList == null) {
                    return;
                }
                // Removes the first matching row only.
                int index = indexOf(msgVoList);
                if (index >= 0) {
                    messages.remove(index);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    // ---- ChatCommonMessage.ReSendMsgRefreshLisenter ----

    @Override
    public void refresh(int type, MessageBean bean) {
        // type is ignored; the bean goes through the normal row update.
        updateItem(bean);
    }

    @Override
    public boolean isLastItem(MessageBean bean) {
        // True only when the bean's row is the last one; an empty list or an unknown bean gives
        // false.
        return !messages.isEmpty() && indexOf(bean) == messages.size() - 1;
    }

    /**
     * 消息列表：按内容类型与方向（0 发出在右，1 收到在左）选择消息视图
     */
    private class MessageAdapter extends BaseAdapter {

        /**
         * The view types must run from 0 to TYPE_COUNT - 1 for ListView's recycling to work.
         */
        private static final int TYPE_TEXT_LEFT = 0;
        private static final int TYPE_TEXT_RIGHT = 1;
        private static final int TYPE_BURN_LEFT = 2;
        private static final int TYPE_BURN_RIGHT = 3;
        private static final int TYPE_IMAGE_LEFT = 4;
        private static final int TYPE_IMAGE_RIGHT = 5;
        private static final int TYPE_VOICE_LEFT = 6;
        private static final int TYPE_VOICE_RIGHT = 7;
        private static final int TYPE_MAP_LEFT = 8;
        private static final int TYPE_MAP_RIGHT = 9;
        private static final int TYPE_FILE_LEFT = 10;
        private static final int TYPE_FILE_RIGHT = 11;
        private static final int TYPE_GIF_LEFT = 12;
        private static final int TYPE_GIF_RIGHT = 13;
        private static final int TYPE_NOTIFY = 14;
        /** 扩展消息的视图随 extendtype 变化，不复用 */
        private static final int TYPE_EXTEND = 15;
        /**
         * One more than the highest type, 15, so all sixteen constants are valid.
         */
        private static final int TYPE_COUNT = 16;

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is the id, so ids shift whenever older rows are prepended.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            MessageBean bean = messages.get(position);
            // Direction 1 is drawn on the left; every other value is drawn on the right.
            boolean left = bean.getMsgDirection() == 1;
            // Any non-empty extendtype takes priority over the content type.
            if (!TextUtils.isEmpty(bean.getExtendtype())) {
                return TYPE_EXTEND;
            }
            switch (bean.getContentType()) {
                case 0:
                    // The burn flag only changes the view for content type 0.
                    if (bean.isFire()) {
                        return left ? TYPE_BURN_LEFT : TYPE_BURN_RIGHT;
                    }
                    return left ? TYPE_TEXT_LEFT : TYPE_TEXT_RIGHT;
                case 1:
                    return left ? TYPE_IMAGE_LEFT : TYPE_IMAGE_RIGHT;
                case 2:
                    return left ? TYPE_VOICE_LEFT : TYPE_VOICE_RIGHT;
                case 3:
                    return left ? TYPE_MAP_LEFT : TYPE_MAP_RIGHT;
                case 4:
                    return left ? TYPE_FILE_LEFT : TYPE_FILE_RIGHT;
                case 5:
                    return left ? TYPE_GIF_LEFT : TYPE_GIF_RIGHT;
                // These four content types share the notification view, which shows no left or
                // right side.
                case 10:
                case 12:
                case 16:
                case 100:
                    return TYPE_NOTIFY;
                default:
                    // 暂不支持的类型由文字视图显示提示
                    return left ? TYPE_TEXT_LEFT : TYPE_TEXT_RIGHT;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each case casts convertView to the class it would create. ListView only passes back
            // a recycled view of the same view type, which makes the cast hold.
            MessageBean bean = messages.get(position);
            Activity activity = getActivity();
            switch (getItemViewType(position)) {
                case TYPE_TEXT_LEFT: {
                    LeftTextMessageView v = convertView != null ? (LeftTextMessageView) convertView
                            : new LeftTextMessageView(activity);
                    // Text views are the only ones given searchKey; the other views get null.
                    v.bind(bean, searchKey, false);
                    return v;
                }
                case TYPE_TEXT_RIGHT: {
                    RightTextMessageView v = convertView != null ? (RightTextMessageView) convertView
                            : new RightTextMessageView(activity);
                    v.bind(bean, searchKey, false);
                    return v;
                }
                case TYPE_BURN_LEFT: {
                    LeftBurnMessageView v = convertView != null ? (LeftBurnMessageView) convertView
                            : new LeftBurnMessageView(activity);
                    v.setBeanDate(bean);
                    return v;
                }
                case TYPE_BURN_RIGHT: {
                    BurnRightChatItem v = convertView != null ? (BurnRightChatItem) convertView
                            : new BurnRightChatItem(activity);
                    v.setBeanDate(bean);
                    return v;
                }
                case TYPE_IMAGE_LEFT: {
                    ChatImageLeftMessage v = convertView != null ? (ChatImageLeftMessage) convertView
                            : new ChatImageLeftMessage(activity);
                    v.bindData(bean, null, false);
                    return v;
                }
                case TYPE_IMAGE_RIGHT: {
                    ChatImageRightMessage v = convertView != null ? (ChatImageRightMessage) convertView
                            : new ChatImageRightMessage(activity);
                    v.bindData(bean, null, false);
                    return v;
                }
                case TYPE_VOICE_LEFT: {
                    LeftVoiceMessageView v = convertView != null ? (LeftVoiceMessageView) convertView
                            : new LeftVoiceMessageView(activity);
                    v.bind(bean, null, false);
                    return v;
                }
                case TYPE_VOICE_RIGHT: {
                    RightVoiceMessageView v = convertView != null ? (RightVoiceMessageView) convertView
                            : new RightVoiceMessageView(activity);
                    v.bind(bean, null, false);
                    return v;
                }
                case TYPE_MAP_LEFT: {
                    ChatMapLeftMessage v = convertView != null ? (ChatMapLeftMessage) convertView
                            : new ChatMapLeftMessage(activity);
                    v.bindData(bean, null, false);
                    return v;
                }
                case TYPE_MAP_RIGHT: {
                    ChatMapRightMessage v = convertView != null ? (ChatMapRightMessage) convertView
                            : new ChatMapRightMessage(activity);
                    v.bindMessage(bean, null, false);
                    return v;
                }
                case TYPE_FILE_LEFT: {
                    FileLeftChatItem v = convertView != null ? (FileLeftChatItem) convertView
                            : new FileLeftChatItem(activity);
                    v.bindMessage(bean, null, false);
                    return v;
                }
                case TYPE_FILE_RIGHT: {
                    FileRightMessage v = convertView != null ? (FileRightMessage) convertView
                            : new FileRightMessage(activity);
                    v.bind(bean, null, false);
                    return v;
                }
                case TYPE_GIF_LEFT: {
                    GifLeftMessage v = convertView != null ? (GifLeftMessage) convertView
                            : new GifLeftMessage(activity);
                    v.bind(bean, null, false);
                    return v;
                }
                case TYPE_GIF_RIGHT: {
                    ChatGifRightMessage v = convertView != null ? (ChatGifRightMessage) convertView
                            : new ChatGifRightMessage(activity);
                    v.bindData(bean, null, false);
                    return v;
                }
                case TYPE_NOTIFY: {
                    ChatMultiNotifyMessage v = convertView != null ? (ChatMultiNotifyMessage) convertView
                            : new ChatMultiNotifyMessage(activity);
                    v.bindMessage(bean, null, false);
                    return v;
                }
                // Covers TYPE_EXTEND. convertView is never reused here, and the factory builds a
                // new view for each call.
                default:
                    return MessageViewFactory.createView(activity, bean);
            }
        }
    }
}
