/*
 * Renders an incoming voice message on the left of a chat list row. The constructor inflates the
 * voice row layout into this view and caches its children, and bind fills them for one MessageBean
 * whenever the row is reused. bind stores the bean and hands it to the parent class. It then sets
 * the group nickname and role lines, then the date tag, time, duration, menu icon and click
 * handlers, and last the bubble background. Optional lines live in ViewStubs inflated on first
 * need and afterwards only shown or hidden.
 */
package com.ralrimex.workgroup.message.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralia.phone.R;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.message.dao.ContactDao;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.TimeFormatUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MessageVoiceSeekBar;
import com.ralrimex.workgroup.utils.NavigateUtil;

/**
 * 访客左边的语音消息
 */
public class LeftVoiceMessageView extends ChatCommonMessage {

    /**********************访客左边的语音消息基础界面元素**************************/
    //语音条
    private MessageVoiceSeekBar voiceBar;
    //显示左边头像的view
    private ImageView photoView;
    //聊天内容的外边界layout，主要用来设置不同背景时使用的
    private LinearLayout contentLayout;
    //聊天时间
    private TextView timeView;
    //语音条语音持续时间
    private TextView durationView;

    //菜单按钮
    private ImageView menuView;

    public CheckBoxEx checkBox;

    /**
     * Construction context; used for inflation, the contact lookup and the avatar click, whose
     * WeChat branch casts it to Activity.
     */
    private Context context15;

    public LeftVoiceMessageView(Context context) {
        super(context);
        this.context15 = context;
        //设置填充layout
        LayoutInflater.from(context15)
                .inflate(R.layout.wc_ku_chat_item_voice_left, this);
        // Must follow the inflate call above, since the children it looks up exist only after it.
        initViews();
    }

    /**
     * 初始化界面各个元素
     */
    private void initViews() {
        voiceBar = (MessageVoiceSeekBar) findViewById(R.id.voice_left_data_view);
        photoView = (ImageView) findViewById(R.id.voice_left_peoplePhoto);
        contentLayout = (LinearLayout) findViewById(R.id.voice_left_data_layout);
        timeView = (TextView) findViewById(R.id.voice_left_smsTime);
        menuView = (ImageView) findViewById(R.id.voice_left_menu);
        durationView = (TextView) findViewById(R.id.voice_left_time);
    }

    /**
     * Bean of the latest bind; refreshTime and refreshDuration read it, so calling either before
     * the first bind throws NullPointerException.
     */
    private MessageBean message;

    /**
     * 具体化界面各个内容
     *
     * @param messageBean
     * @param keyword
     * @param position
     */
    public void bind(MessageBean messageBean, String keyword, boolean position) {
        this.message = messageBean;
        bindMessage(messageBean, context15);
        bindText(messageBean, keyword, position);
        bindViews(messageBean);
        applyBubbleStyle();
    }

    public MessageVoiceSeekBar getVoiceBar() {
        return voiceBar;
    }

    public ImageView getPhoto() {
        return photoView;
    }

    public CheckBoxEx getCheckBoxEx() {
        return checkBox;
    }

    /**
     * Shows the voice length in seconds as formatted by TimeFormatUtil; a length of 0 is shown as
     * 1" rather than as zero.
     */
    public void refreshDuration() {
        if (message.getVoiceTime() != 0)
            durationView.setText(TimeFormatUtil.getInstance().getTimeBySeconds(message.getVoiceTime()));
        else
            durationView.setText("1\"");
    }

    /**
     * Sets only the left bubble background; unlike the text row, no text colour is set here.
     */
    public void applyBubbleStyle() {
        contentLayout
                .setBackgroundResource(R.drawable.wc_ku_people_sms_body_left_xxtx_bg);
    }

    /**
     * 日期tag
     */
    private TextView dateTagView;
    private ViewStub dateTagStub;

    /**
     * Same order as the text row, plus refreshDuration. The listeners are replaced on each bind
     * and capture the given bean, so a reused row acts on its current message.
     */
    private void bindViews(final MessageBean messageBean) {

        //设置日期tag
        setDate(messageBean);
        //设置底部menu按钮的样式
        applyMenuStyle();
        //刷新时间
        refreshTime();
        //刷新语音持续时间显示
        refreshDuration();

        //点击别人的头像就进入别人的资料
        photoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The WeChat branch needs an Activity context for the cast; other senders open
                // member details by the from field.
                if (messageBean.iswechat())
                    NavigateUtil.startWeChatFunsDetailActivity((Activity) context15, messageBean.getFrom(), "");
                else
                    NavigateUtil.startMemberDetailActivity(context15, messageBean.getFrom());
            }
        });
        //点击菜单按钮显示菜单
        menuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showMenu();
            }
        });
    }

    /**
     * 设置时间tag
     *
     * @param messageBean
     */
    private void setDate(MessageBean messageBean) {
        // The date stub is inflated on the first bind even without a date tag, then kept.
        if (dateTagView == null) {
            dateTagStub = ((ViewStub) findViewById(R.id.voice_left_viewstub_todaytag));
            View inflatedDateTag = dateTagStub.inflate();
            dateTagView = (TextView) inflatedDateTag.findViewById(R.id.chat_item_todyTag);
        }

        // Only a null tag hides the row here; an empty string still shows the tag with no text.
        // Visibility set on an inflated ViewStub is forwarded to the view it inflated.
        if (messageBean.getDateTag() != null) {
            dateTagStub.setVisibility(VISIBLE);
            dateTagView.setText(messageBean.getDateTag());
        } else if (dateTagStub != null) {
            dateTagStub.setVisibility(GONE);
        }
    }

    private void refreshTime() {
        timeView.setText("" + message.getTime());
    }

    /**
     * 设置menu按钮样式
     */
    private void applyMenuStyle() {
        timeView.setTextColor(colorGray);
        menuView.setImageDrawable(ResourceUtil.getDrawableById(com.ralrimex.wq.message.R.drawable.wc_people_sms_menu));
    }

    /**
     * Voice rows have no text to bind, so this only sets the group nickname and role lines.
     */
    private void bindText(MessageBean messageBean, String keyword,
                          boolean position) {

        //添加带昵称和成员的多人聊天
    setMulileftnickname(messageBean);

    }
    /**
     * *******针对于多人聊天加成员和昵称*********
     */
    private TextView nicknameView;
    private TextView roleView;

    /**
     * Chat type 0 hides the nickname and role if they were inflated before; any other type
     * inflates both stubs once and fills them.
     */
    private void setMulileftnickname(MessageBean bean) {
        //单人聊天不显示昵称和角色
        if (bean.getChatType() == 0) {
            if (nicknameView != null)
                ViewUtil.hide(nicknameView);
            if (roleView != null)
                ViewUtil.hide(roleView);
            return;
        }
        //昵称对象
        if (nicknameView == null) {
            //得到viewStub对象
            ViewStub stub = (ViewStub) findViewById(R.id.voice_left_viewstub_nickname);
            View inflate = stub.inflate();
            nicknameView = (TextView) inflate.findViewById(R.id.chat_item_muli_nickname);
        }
        //角色对象
        if (roleView == null) {
            ViewStub stub_role = (ViewStub) findViewById(R.id.voice_left_viewstub_memberrole);
            View rinflate = stub_role.inflate();
            roleView = (TextView) rinflate.findViewById(R.id.chat_item_memberrole);
        }
        ViewUtil.show(nicknameView);
        nicknameView.setTextColor(colorGray);
        roleView.setTextColor(colorOrange);

        //如果能得到昵称,就显示昵称信息
        String nickname = ContactDao.getIntance(context15).getContactNameByPhone(bean.getFrom());
        // An empty name still overwrites the text, so a reused row drops the previous sender's
        // nickname.
        if (!TextUtils.isEmpty(nickname))
            nicknameView.setText(nickname);
        else
            nicknameView.setText("");

        //如果能得到职务,就显示职务信息,否则不显示
        MemberBean member = MemberCache.getInstance().getMemberBean(bean.getFrom());
        // A missing member or an empty duty name hides the role view.
        String role = member == null ? null : member.getDutiename();
        if (!TextUtils.isEmpty(role)) {
            ViewUtil.show(roleView);
            roleView.setText(role);
        } else {
            ViewUtil.hide(roleView);
        }
    }

}
