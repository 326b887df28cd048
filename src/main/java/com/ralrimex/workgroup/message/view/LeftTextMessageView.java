/*
 * Renders an incoming text message on the left of a chat list row. The constructor inflates the
 * row layout into this view and caches its children, and bind fills them for one MessageBean each
 * time the row is reused. bind stores the bean and hands it to the parent class. It then sets the
 * group nickname and role lines, the message text, the date tag, the time, the menu icon and the
 * click handlers, and last the text colour and bubble background. Optional lines sit in ViewStubs
 * that are inflated on first need and afterwards only shown or hidden, so one instance can be
 * rebound to group or one-to-one messages in any order.
 */
package com.ralrimex.workgroup.message.view;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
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
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.EmotionTextView;
import com.ralrimex.workgroup.utils.NavigateUtil;

/**
 * 访客左边的文本消息
 */
public class LeftTextMessageView extends ChatCommonMessage {

    /**********************访客左边的文本消息基础界面元素**************************/
    //聊天内容view
    private EmotionTextView contentView;
    //显示左边头像的view
    private ImageView photoView;
    //聊天内容的外边界layout，主要用来设置不同背景时使用的
    private LinearLayout contentLayout;
    //聊天时间
    private TextView timeView;
    //消息左边的图标，未初始化，只做隐藏处理
    private ImageView icon;
    //菜单按钮
    private ImageView menuView;

    public CheckBoxEx checkBox;

    /**
     * Context given to the constructor; used for inflation, the contact lookup and the avatar
     * click, whose WeChat branch casts it to Activity.
     */
    private Context context13 ;

    public LeftTextMessageView(Context context) {
        super(context);
        context13 = context;
        //设置填充layout
        long start = System.currentTimeMillis();
        // Inflates the row layout with this view as parent, so the children exist before initViews
        // looks them up; these two calls must stay in this order.
        LayoutInflater.from(context13)
                .inflate(R.layout.wc_ku_chat_item_text_left, this);
        // Logs the inflation time in milliseconds.
        Log.d("xxxx", "inflateTextLeft--" + (System.currentTimeMillis() - start));
        initViews();
    }

    /**
     * 初始化界面各个元素
     */
    private void initViews() {
        long start = System.currentTimeMillis();
        contentView = (EmotionTextView) findViewById(R.id.text_left_data_view);
        photoView = (ImageView) findViewById(R.id.text_left_peoplePhoto);
        contentLayout = (LinearLayout) findViewById(R.id.text_left_data_layout);
        timeView = (TextView) findViewById(R.id.text_left_smsTime);
        menuView = (ImageView) findViewById(R.id.text_left_menu);
        Log.d("xxxx", "inflateTextLeftInitView--" + (System.currentTimeMillis() - start));

        //显示app链接
        contentView.setShowAppLink(true);
    }

    /**
     * Bean of the latest bind; refreshTime reads it, so bind assigns it before any other step.
     */
    private MessageBean message;

    /**
     * 对各个界面进行具体的赋值
     *
     * @param messageBean
     * @param keyword
     * @param position
     */
    public void bind(MessageBean messageBean, String keyword, boolean position) {
        this.message = messageBean;
        bindMessage(messageBean, context13);
        bindText(messageBean, keyword, position);
        bindViews(messageBean);
        // Runs last, so the text colour and bubble background it sets are the ones that remain
        // after each bind.
        applyBubbleStyle();
    }

    public ImageView getPhoto() {
        return photoView;
    }

    public CheckBoxEx getCheckBoxEx() {
        return checkBox;
    }

    /**
     * Sets a text colour from the parent's palette and the left bubble background; bind calls it
     * on every rebind.
     */
    public void applyBubbleStyle() {
        contentView.setTextColor(colorOrangeRed);
        contentLayout
                .setBackgroundResource(R.drawable.wc_ku_people_sms_body_left_xxtx_bg);
    }

    /**
     * 日期tag
     */
    private TextView dateTagView;
    private ViewStub dateTagStub;

    /**
     * Sets the date tag, time colour, menu icon, time text and two click handlers. The listeners
     * are replaced on every bind and capture this bean, so a reused row acts on its current
     * message.
     */
    private void bindViews(final MessageBean messageBean) {

        //设置日期tag
        setDate(messageBean);
        //设置底部menu按钮的样式
        applyMenuStyle();
        //刷新时间
        refreshTime();

        //点击别人的头像就进入别人的资料
        photoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // WeChat senders open a fan detail screen, which needs the constructor context to
                // be an Activity or the cast throws ClassCastException; other senders open member
                // details by the from field.
                if (messageBean.iswechat())
                    NavigateUtil.startWeChatFunsDetailActivity((Activity) context13, messageBean.getFrom(), "");
                else
                    NavigateUtil.startMemberDetailActivity(context13, messageBean.getFrom());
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
        // The stub is inflated on the first bind whether or not the message has a date tag, and
        // the stub and its text view are kept afterwards.
        if (dateTagView == null) {
            dateTagStub = ((ViewStub) findViewById(R.id.text_left_viewstub_todyTag));
            View inflatedDateTag = dateTagStub.inflate();
            dateTagView = (TextView) inflatedDateTag.findViewById(R.id.chat_item_todyTag);
        }

        if (!TextUtils.isEmpty(messageBean.getDateTag())) {
            // After inflation a ViewStub forwards setVisibility to the view it inflated, so
            // toggling the stub shows or hides the tag; a null or empty tag takes the GONE branch.
            dateTagStub.setVisibility(VISIBLE);
            dateTagView.setText(messageBean.getDateTag());
        } else if (dateTagStub != null) {
            dateTagStub.setVisibility(GONE);
        }
    }

    private void refreshTime() {
        // String concatenation turns the value of getTime into text as it is, with no formatting
        // here.
        timeView.setText("" + message.getTime());
    }

    /**
     * 设置菜单栏目
     */
    private void applyMenuStyle() {
        timeView.setTextColor(colorGray);
        menuView.setImageDrawable(ResourceUtil.getDrawableById(com.ralrimex.wq.message.R.drawable.wc_people_sms_menu));
    }

    /**
     * 处理聊天文本
     *
     * @param messageBean
     * @param keyword
     * @param position
     */
    private void bindText(MessageBean messageBean, String keyword,
                          boolean position) {

        //添加带昵称和成员的多人聊天
        setMulileftnickname(messageBean);

        // Long presses on the text are handled by this view itself as the listener.
        contentView.setOnLongClickListener(LeftTextMessageView.this);
        //隐藏图标
        ViewUtil.hide(icon);
        String content = messageBean.getContent();
        // With a keyword, every literal occurrence is wrapped in a font tag, the text between is
        // HTML-escaped and the whole is parsed as HTML, so the content must not be null. For
        // example, content "ab cab" with keyword "ab" highlights both places. This branch builds
        // no clickable spans and does not check the content type.
        if (StringUtil.isNotEmpty(keyword)) {
            Spanned str = Html.fromHtml(StringUtil.highlightHtml(content, keyword));
            contentView.setText(str);
        } else {
            // Without a keyword, only content type 0 is shown as text; any other type shows a
            // fixed notice in a set colour instead of the content.
            if (messageBean.getContentType() != 0) {
                Spanned str = Html.fromHtml("<font color='#F13F00'>暂不支持的消息类型，请升级到最新版本！</font>");
                contentView.setText(str);
            } else {
                // The spans come from the parent's makeClickableSpans; LinkMovementMethod is set
                // so that clickable spans respond to taps.
                SpannableString span = makeClickableSpans(content);
                contentView.setText(span);
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * *******针对于多人聊天加成员和昵称*********
     */
    private TextView nicknameView;
    private TextView roleView;

    /**
     * Chat type 0 hides whichever of the nickname and role views were inflated before, and views
     * never inflated stay uninflated; any other chat type fills both.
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
            ViewStub stub = (ViewStub) findViewById(R.id.text_left_viewstub_nickname);
            // Both stubs are inflated on the first group message and then kept, so later binds
            // only show, hide or reset them.
            View inflate = stub.inflate();
            nicknameView = (TextView) inflate.findViewById(R.id.chat_item_muli_nickname);
        }
        //角色对象
        if (roleView == null) {
            ViewStub stub_role = (ViewStub) findViewById(R.id.text_left_viewstub_memberrole);
            View rinflate = stub_role.inflate();
            roleView = (TextView) rinflate.findViewById(R.id.chat_item_memberrole);
        }

        ViewUtil.show(nicknameView);
        nicknameView.setTextColor(colorGray);
        roleView.setTextColor(colorOrange);

        //如果能得到昵称,就显示昵称信息
        String nickname = ContactDao.getIntance(context13).getContactNameByPhone(bean.getFrom());
        // An empty name still overwrites the text, so a reused row does not keep the previous
        // sender's nickname.
        if (!TextUtils.isEmpty(nickname))
            nicknameView.setText(nickname);
        else
            nicknameView.setText("");

        //如果能得到职务,就显示职务信息,否则不显示
        MemberBean member = MemberCache.getInstance().getMemberBean(bean.getFrom());
        // The role comes from the member cache by the same from field; a missing member or an
        // empty duty name hides the role view.
        String role = member == null ? null : member.getDutiename();
        if (!TextUtils.isEmpty(role)) {
            ViewUtil.show(roleView);
            roleView.setText(role);
        } else {
            ViewUtil.hide(roleView);
        }
    }
}
