/*
 * Renders an incoming burn-after-reading chat row. The constructor inflates the row and sets up
 * its child views. setBeanDate then binds a MessageBean: it fills the date tag, the time and, for
 * group chats, the sender's nickname and role. It also makes the avatar open the member detail
 * page and hands the bubble to MessageBurnShowView. When that bubble's countdown reaches zero, the
 * listener installed here asks the refresh listener to drop the list item, deletes the database
 * row, forces a message cache refresh, and removes the message's local file and, for images, its
 * disk-cached copy.
 */
package com.ralrimex.workgroup.message.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralia.phone.R;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.message.dao.ContactDao;
import com.ralrimex.workgroup.baselibrary.message.dao.MessageDao;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;

import java.io.File;

import org.xutils.cache.DiskCacheFile;
import org.xutils.cache.LruDiskCache;

/**
 *
 * <p>
 * Description: 阅后即焚的消息视图，左边
 * </p>
 */

public class LeftBurnMessageView extends ChatCommonMessage {

    /**
     * 自定义视图
     */
    private MessageBurnShowView burnShowView;
    private TextView dateTagView;
    private ViewStub dateTagStub;
    private TextView nicknameView;
    private TextView roleView;

    private int backgroundColor = Color.parseColor("#D9D2CF");

    private ImageView photoView;
    private TextView timeView;


    /**
     * The message from the last setBeanDate call; updateTimeText and the burn listener's delete
     * step both read it, so it is set before either can run.
     */
    private MessageBean message;
    private CheckBoxEx checkBoxEx;

    private Context context2;

    /**
     * Layout inflation and view lookup happen here, so the row is usable right after construction
     * and only setBeanDate is needed per message.
     */
    public LeftBurnMessageView(Context context) {
        super(context);
        this.context2 = context;
        LayoutInflater.from(context2).inflate(R.layout.wc_ku_chat_item_burn_left, this);
        initViews();
    }

    private void initViews() {
        burnShowView = (MessageBurnShowView) findViewById(R.id.burn_left_data_view);
        // The bubble keeps this context for its preview dialog and reads screen size from it, so
        // this must run before any bindMessage.
        burnShowView.initViews(context2);
        photoView = (ImageView) findViewById(R.id.burn_left_peoplePhoto);
        timeView = (TextView) findViewById(R.id.burn_left_smsTime);
    }

    public ImageView getPhoto() {
        return photoView;
    }

    public CheckBoxEx getCheckBoxEx() {
        return checkBoxEx;
    }

    /**
     * Re-registered on every bind so the callback always reads the message now shown. The list
     * item is looked up by packet id before the database row is deleted; after deletion that
     * lookup would have nothing to find.
     */
    private void initBurnListener(){
        burnShowView.setBurnMessageListener(new MessageBurnShowView.IBurnMessageListener() {
            @Override
            public void deleteMessage(String packetId, int msgDirection) {
                // 从数据库删除
                if (messageRefreshLisenter != null)
                    messageRefreshLisenter.removeItem(MessageDao.getInstance().getMessageByPacktId(packetId,msgDirection));

                    MessageDao.getInstance().deleteMessageByPacketId(packetId,msgDirection);
                    InitMessageDatas.forceXxtxMessageRefreshCache(message.getUid(), message.getTcid(),
                            2);
                if (message.getLocalPath() != null){
                    File file = new File(message.getLocalPath());
                    if (file.exists()){
                        file.delete();
                    }
                }
                // Content type 1 is an image whose content string is the key under which the chat
                // image disk cache stored it, so that cached copy is deleted too; an
                // InterruptedException while opening the cache is only logged.
                if (message.getContentType() == 1){
                    try {

                        DiskCacheFile cacheFile = LruDiskCache.getDiskCache(SingleBitmapUtils.mChatImageCacheDirName)
                                .getDiskCacheFile(message.getContent());
                        if (cacheFile != null)
                            cacheFile.delete();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The message field is assigned first because updateTimeText reads it instead of the argument.
     */
    public void setBeanDate(final MessageBean bean) {
        this.message = bean;
        setDate(bean);
        updateTimeText();
        setMulileftnickname(bean);
        photoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                /**
                 * 群聊/单聊都进入个人详情页面
                 */
                NavigateUtil.startMemberDetailActivity(context2, bean.getFrom());
            }
        });

        // 设置组件
        burnShowView.bindMessage(bean);
        // 初始化监听器
        initBurnListener();
    }

    /**
     * A non-zero chat type is handled as a group chat. Each ViewStub can be inflated only once, so
     * the inflated views are kept and reused on later binds; for single chats only views already
     * inflated are hidden.
     */
    private void setMulileftnickname(MessageBean bean) {
        //群聊
        if (bean.getChatType() != 0) {
            if (nicknameView == null) {
                ViewStub nicknameStub = (ViewStub) findViewById(R.id.burn_left_viewstub_nickname);
                nicknameView = (TextView) nicknameStub.inflate().findViewById(R.id.chat_item_muli_nickname);
            }
            if (roleView == null) {
                ViewStub nicknameStub = (ViewStub) findViewById(R.id.burn_left_viewstub_memberrole);
                roleView = (TextView) nicknameStub.inflate().findViewById(R.id.chat_item_memberrole);
            }
            ViewUtil.show(nicknameView);
            nicknameView.setTextColor(colorGray);
            roleView.setTextColor(colorOrange);

            //显示昵称
            String friendName = ContactDao.getIntance(context2).getContactNameByPhone(bean.getFrom());
            nicknameView.setText(friendName);

            //显示职位
            MemberBean memberBean = MemberCache.getInstance().getMemberBean(bean.getFrom());
            // The role is hidden when the cached member is missing or has no duty name, so a
            // reused row does not keep the previous sender's role.
            if (memberBean != null && !TextUtils.isEmpty(memberBean.getDutiename())) {
                ViewUtil.show(roleView);
                roleView.setText(memberBean.getDutiename());
            } else {
                ViewUtil.hide(roleView);
            }

        } else {
            if (nicknameView != null) {
                ViewUtil.hide(nicknameView);
            }
            if (roleView != null) {
                ViewUtil.hide(roleView);
            }
        }
    }

    /**
     * The tag view is inflated on the first bind whether or not a tag exists. Visibility is then
     * set on the stub, which after inflation passes setVisibility on to the inflated view.
     */
    private void setDate(MessageBean bean) {
        if (this.dateTagView == null) {
            this.dateTagStub = (ViewStub) findViewById(R.id.burn_left_viewstub_todaytag);
            this.dateTagView = (TextView) this.dateTagStub.inflate().findViewById(R.id.chat_item_todyTag);
        }

        if (bean.getDateTag() != null) {
            this.dateTagStub.setVisibility(View.VISIBLE);
            this.dateTagView.setText(bean.getDateTag());
        } else if (this.dateTagStub != null) {
            this.dateTagStub.setVisibility(View.GONE);
        }
    }

    private void updateTimeText() {
        timeView.setTextColor(colorGray);
        // The raw time value is shown as-is, turned into text by string concatenation without any
        // formatting.
        timeView.setText("" + message.getTime());
    }


}
