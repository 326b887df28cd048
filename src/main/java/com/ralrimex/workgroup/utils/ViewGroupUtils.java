/*
 * Builds list rows, empty-state and memo views and attaches them to a parent, and configures
 * TopTipsBanner carousels that show membership tips at the top of a screen. The banner methods
 * read a store status for the given sid from InitDataUtil and choose the pay-button label and
 * whether that button shares or opens payment. They then hand off to a private initBanner, which
 * fills tips and colours by the current member's role, sets listeners, builds the banner and asks
 * over HTTP for the user's share count to update its hint. The demo banner path skips the status
 * check and hides the pay and share views.
 */
package com.ralrimex.workgroup.utils;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrimex.workgroup.baselibrary.banner.TopTipsBanner;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.UserShareNums;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载
 */
public class ViewGroupUtils {

    /**
     * 添加微信资料条目
     */
    public static View addItermView(ViewGroup parent) {
        // Inflating with a null root means the layout root's own layout_ attributes are not
        // applied, so addView gives the row the parent's default layout params. Every add* helper
        // here uses this pattern.
        View itermView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_customer_wechatprofile_fregament_iterm_layout, null);

        // The view is attached before it is returned, so callers only fill in its children; adding
        // it to another parent would throw because it already has one.
        parent.addView(itermView);
        return itermView;
    }

    /**
     * Same inflate-then-attach pattern as addItermView, for the bottom layout.
     */
    public static View addWechatProfileBottom(ViewGroup parent) {
        View wechatView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_vwechat_profile_bottom_layout, null);
        parent.addView(wechatView);
        return wechatView;
    }

    /**
     * 绑定空记录
     */
    public static View addNoRecordView(ViewGroup parent) {
        // The cast throws ClassCastException if the layout root is not a ViewGroup, even though
        // the method only returns a View.
        ViewGroup group = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_no_record_hint_layout, null);

        parent.addView(group);
        return group;
    }

    /**
     * 绑定备忘录
     */
    public static View addMemoRecordView(ViewGroup parent) {
        ViewGroup group = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_memo_record_item_layout, null);

        parent.addView(group);
        return group;
    }

    /**
     * Reconfigures an existing banner in place; vipView must be a TopTipsBanner or the cast
     * throws.
     */
    public static void refreshTopCardView(Activity activity, View vipView, String sid) {
        TopTipsBanner vipBeanner = (TopTipsBanner) vipView;
        // isCheckStore returns a status code: 1 takes the paid branch, and 0 or any other value
        // takes the unpaid branch.
        int isVip = InitDataUtil.getInstance().isCheckStore(sid);
        if (isVip != 1) {
            vipBeanner.setVisibility(View.VISIBLE);
            // In the unpaid branch, 0 shows the open-membership label, and any other value, e.g. 2
            // or -1, shows the renew label.
            if (isVip == 0) {
                vipBeanner.setPayText("开通会员");
            } else {
                vipBeanner.setPayText("续费会员");
            }
            // With isPayed false, the pay button opens the payment screen instead of sharing.
            initBanner(activity, vipBeanner, sid, false);
        } else {
            // Both branches make the banner visible, so a banner hidden earlier reappears whatever
            // the status.
            vipBeanner.setVisibility(View.VISIBLE);
            vipBeanner.setPayText("收徒赚现金");
            // With isPayed true, the pay button becomes a share action under the recruit-for-cash
            // label.
            initBanner(activity, vipBeanner, sid, true);
        }
    }

    /**
     * Same status handling as the three-argument overload; the only difference is that listener is
     * passed on, so the banner is built with build(listener).
     */
    public static void refreshTopCardView(Activity activity, View vipView, String sid, TopTipsBanner.OnClickShareAmoutViewListener listener) {

        TopTipsBanner vipBeanner = (TopTipsBanner) vipView;
        int isVip = InitDataUtil.getInstance().isCheckStore(sid);
        if (isVip != 1) {
            vipBeanner.setVisibility(View.VISIBLE);
            if (isVip == 0) {
                vipBeanner.setPayText("开通会员");
            } else {
                vipBeanner.setPayText("续费会员");
            }
            initBanner(activity, vipBeanner, sid, false, listener);
        } else {
            vipBeanner.setVisibility(View.VISIBLE);
            vipBeanner.setPayText("收徒赚现金");
            initBanner(activity, vipBeanner, sid, true, listener);
        }
    }

    /**
     * Creates a new banner only for a non-paid status. Unlike refreshTopCardView, it also shows a
     * dialog in the renew case.
     */
    public static View getTopVipCardView(Activity activity, String sid, TopTipsBanner.OnClickShareAmoutViewListener listener) {
        int isVip = InitDataUtil.getInstance().isCheckStore(sid);
        if (isVip != 1) {
            TopTipsBanner vipBeanner = new TopTipsBanner(activity);
            vipBeanner.setVisibility(View.VISIBLE);
            if (isVip == 0) {
                vipBeanner.setPayText("开通会员");
            } else {
                vipBeanner.setPayText("续费会员");
                // Runs only for status values other than 0 and 1, together with the renew label.
                InitDataUtil.getInstance().showGuoqiDialog(activity);
            }
            initBanner(activity, vipBeanner, sid, false, listener);
            return vipBeanner;
        }

        // Paid users (status 1) get null, so callers must check for null before adding the result
        // to a layout.
        return null;
    }

    /**
     * Needs no sid or member data; initYanshiBanner fills the banner with one fixed tip.
     */
    public static View getTopYanshiView(Activity activity) {
        TopTipsBanner vipBeanner = new TopTipsBanner(activity);
        initYanshiBanner(activity, vipBeanner);
        return vipBeanner;
    }

    /**
     * Used by the listener-taking refreshTopCardView and by getTopVipCardView. It differs from the
     * four-argument overload only in ending with build(listener).
     */
    private static void initBanner(Activity activity, TopTipsBanner tipsBanner, String sid, boolean isPayed, TopTipsBanner.OnClickShareAmoutViewListener listener) {
        {
            // Delay is 8 * 1000 = 8000 and scroll duration 2 * 1000 = 2000, with auto-play on and
            // scrolling off; the chained setters return the banner.
            int delayTime = 8 * 1000;
            tipsBanner.setDelayTime(delayTime).setScrollable(false).setAutoPlay(true).setScrollDuration(2 * 1000);
        }

        List<String> tips = new ArrayList<>();
        List<Integer> tipsBgColor = new ArrayList<>();
        // The member bean's rid picks the tip set, and its username is used for the share-count
        // query below.
        MemberBean mMemberBean = PersonInfoManager.getInstance().getMemberBean();
        boolean isBoss = true;
        // Only a rid of exactly "1" selects the boss tips and keeps isBoss true. Any other rid,
        // e.g. "2", gets the staff tips and isBoss false.
        if (mMemberBean.getRid().equals("1")) {//boss
            tips.add("告别人肉获客\n机器人自动找同城客户");
            tips.add("员工带不走客户\n不可截屏、转发、下载\n员工离职一键转移客户");
            tips.add("客户永不丢失\n存在云端，保存100年");
            tips.add("手机管店，轻松简单\n掌控全店客户和营业数据");
            tips.add("史上最强大的客户档案表\n5大档案表5大营业表");
            tips.add("人工智能自动管客户\n自动提醒预约、回访客户");
            tips.add("人工智能黑科技\n自动补全客户信息");

            // Colours are matched by index to the tips above, seven and seven, so colour i belongs
            // to slide i. Adding a tip without a matching colour breaks that pairing.
            tipsBgColor.add(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
            tipsBgColor.add(Color.rgb(255, 152, 0));
            tipsBgColor.add(Color.rgb(0, 146, 170));
            tipsBgColor.add(Color.rgb(196, 87, 131));
            tipsBgColor.add(Color.rgb(0, 170, 146));
            tipsBgColor.add(Color.rgb(0, 189, 189));
            tipsBgColor.add(Color.rgb(106, 71, 120));
        } else {
            isBoss = false;
            tips.add("告别人肉获客\n机器人自动找同城客户");
            tips.add("几乎不打字\n解放双手降低70%操作成本");
            tips.add("史上最强大的客户档案表\n5大档案表5大营业表");
            tips.add("手机管店，轻松简单\n能存5万客户，可无限次增删改");
            tips.add("人工智能黑科技\n自动补全客户信息");
            tips.add("人工智能自动管客户\n自动提醒预约、回访客户");
            tips.add("找客户快\n0.6秒精准招人，快2.7倍");

            // Same seven colours as the boss branch but in a different order, paired one-to-one
            // with the seven staff tips.
            tipsBgColor.add(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
            tipsBgColor.add(Color.rgb(255, 152, 0));
            tipsBgColor.add(Color.rgb(0, 170, 146));
            tipsBgColor.add(Color.rgb(196, 87, 131));
            tipsBgColor.add(Color.rgb(106, 71, 120));
            tipsBgColor.add(Color.rgb(0, 189, 189));
            tipsBgColor.add(Color.rgb(0, 146, 170));
        }
        tipsBanner.setTips(tips);
        // The raw ArrayList cast succeeds because tipsBgColor was created as an ArrayList.
        tipsBanner.setBgColors((ArrayList) tipsBgColor);
        // Tips, colours, listeners and the boss flag are all set before build is called.
        tipsBanner.setPayLisenter(new TopTipsBanner.IPayLisenter() {
            @Override
            public void onClick(View view) {
                // isPayed is captured when the listener is created, so a later status change has
                // no effect here until the banner is initialised again.
                if (isPayed) {// 付过费
                    UserBean user = PersonInfoManager.getInstance().getUserBean();
                    String nick = user.getByname();
                    // The display name falls back from byname to username. If both are empty, nick
                    // stays empty and the title below gets no prefix.
                    if (TextUtils.isEmpty(nick)) {
                        nick = user.getUsername();
                    }
                    String title = "邀你使用新一代人工智能客户档案表【晓鸽子APP】";
                    // For example, nick "abc" gives a title that starts with "abc" followed by the
                    // fixed invitation text.
                    if (!TextUtils.isEmpty(nick)) {
                        title = nick + "邀你使用新一代人工智能客户档案表【晓鸽子APP】";
                    }
                    ShareUtils.getInstance().startShareView(activity, title, "机器人帮你1分钟拓5千个新客户。新一代人工智能客户档案表；手机管客，轻松简单，省时70%", null, null, nick, 4, false, null);
                } else {
                    // sid is passed unchanged to the payment screen, with true as the third
                    // argument.
                    NavigateUtil.startPayVip(activity, sid, true);
                }


            }
        });
        tipsBanner.setBoss(isBoss);
        // The share button runs the same share as the paid pay button, whatever isPayed is.
        tipsBanner.setShareLisenter(new TopTipsBanner.IShareLisenter() {
            @Override
            public void onShare() {
                UserBean user = PersonInfoManager.getInstance().getUserBean();
                String nick = user.getByname();
                if (TextUtils.isEmpty(nick))
                    nick = user.getUsername();
                String title = "邀你使用新一代人工智能客户档案表【晓鸽子APP】";
                if (!TextUtils.isEmpty(nick)) {
                    title = nick + "邀你使用新一代人工智能客户档案表【晓鸽子APP】";
                }
                ShareUtils.getInstance().startShareView(activity, title, "机器人帮你1分钟拓5千个新客户。新一代人工智能客户档案表；手机管客，轻松简单，省时70%", null, null, nick, 4, false, null);
            }
        });
        // This build call is the only place the caller's share-amount listener reaches the banner.
        tipsBanner.build(listener);
        // The request goes out after build, so the asynchronous result updates a banner that is
        // already built; it is keyed by the member's username.
        LogicHttpImpl.create(activity).queryUserShareNums(mMemberBean.getUsername(), false, new IInterFace.IGetUserShareNumsLisenter() {
            @Override
            public void getResult(UserShareNums userShareNums) {
                // A null result leaves the hint unchanged, and an empty sharenum sets it to 0.
                // Otherwise the string is parsed as an integer, e.g. "12" becomes 12.
                if (userShareNums != null) {
                    if (!TextUtils.isEmpty(userShareNums.getSharenum())) {
                        tipsBanner.setHintText(Integer.valueOf(userShareNums.getSharenum()));
                    } else {
                        tipsBanner.setHintText(0);
                    }
                }
            }
        });

    }

    /**
     * Same configuration as the listener overload and used by the three-argument
     * refreshTopCardView, but it ends with build() instead of build(listener).
     */
    private static void initBanner(Activity activity, TopTipsBanner tipsBanner, String sid, boolean isPayed) {
        {
            int delayTime = 8 * 1000;
            tipsBanner.setDelayTime(delayTime).setScrollable(false).setAutoPlay(true).setScrollDuration(2 * 1000);
        }

        List<String> tips = new ArrayList<>();
        List<Integer> tipsBgColor = new ArrayList<>();
        MemberBean mMemberBean = PersonInfoManager.getInstance().getMemberBean();
        boolean isBoss = true;
        if (mMemberBean.getRid().equals("1")) {//boss
            tips.add("告别人肉获客\n机器人自动找同城客户");
            tips.add("员工带不走客户\n不可截屏、转发、下载\n员工离职一键转移客户");
            tips.add("客户永不丢失\n存在云端，保存100年");
            tips.add("手机管店，轻松简单\n掌控全店客户和营业数据");
            tips.add("史上最强大的客户档案表\n5大档案表5大营业表");
            tips.add("人工智能自动管客户\n自动提醒预约、回访客户");
            tips.add("人工智能黑科技\n自动补全客户信息");

            tipsBgColor.add(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
            tipsBgColor.add(Color.rgb(255, 152, 0));
            tipsBgColor.add(Color.rgb(0, 146, 170));
            tipsBgColor.add(Color.rgb(196, 87, 131));
            tipsBgColor.add(Color.rgb(0, 170, 146));
            tipsBgColor.add(Color.rgb(0, 189, 189));
            tipsBgColor.add(Color.rgb(106, 71, 120));
        } else {
            isBoss = false;
            tips.add("告别人肉获客\n机器人自动找同城客户");
            tips.add("几乎不打字\n解放双手降低70%操作成本");
            tips.add("史上最强大的客户档案表\n5大档案表5大营业表");
            tips.add("手机管店，轻松简单\n能存5万客户，可无限次增删改");
            tips.add("人工智能黑科技\n自动补全客户信息");
            tips.add("人工智能自动管客户\n自动提醒预约、回访客户");
            tips.add("找客户快\n0.6秒精准招人，快2.7倍");

            tipsBgColor.add(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
            tipsBgColor.add(Color.rgb(255, 152, 0));
            tipsBgColor.add(Color.rgb(0, 170, 146));
            tipsBgColor.add(Color.rgb(196, 87, 131));
            tipsBgColor.add(Color.rgb(106, 71, 120));
            tipsBgColor.add(Color.rgb(0, 189, 189));
            tipsBgColor.add(Color.rgb(0, 146, 170));
        }
        tipsBanner.setTips(tips);
        tipsBanner.setBgColors((ArrayList) tipsBgColor);
        tipsBanner.setPayLisenter(new TopTipsBanner.IPayLisenter() {
            @Override
            public void onClick(View view) {
                if (isPayed) {// 付过费
                    UserBean user = PersonInfoManager.getInstance().getUserBean();
                    String nick = user.getByname();
                    if (TextUtils.isEmpty(nick)) {
                        nick = user.getUsername();
                    }
                    String title = "邀你使用新一代人工智能客户档案表【晓鸽子APP】";
                    if (!TextUtils.isEmpty(nick)) {
                        title = nick + "邀你使用新一代人工智能客户档案表【晓鸽子APP】";
                    }
                    ShareUtils.getInstance().startShareView(activity, title, "机器人帮你1分钟拓5千个新客户。新一代人工智能客户档案表；手机管客，轻松简单，省时70%", null, null, nick, 4, false, null);
                } else {
                    NavigateUtil.startPayVip(activity, sid, true);
                }
            }
        });
        tipsBanner.setBoss(isBoss);
        tipsBanner.setShareLisenter(new TopTipsBanner.IShareLisenter() {
            @Override
            public void onShare() {
                UserBean user = PersonInfoManager.getInstance().getUserBean();
                String nick = user.getByname();
                if (TextUtils.isEmpty(nick))
                    nick = user.getUsername();
                String title = "邀你使用新一代人工智能客户档案表【晓鸽子APP】";
                if (!TextUtils.isEmpty(nick)) {
                    title = nick + "邀你使用新一代人工智能客户档案表【晓鸽子APP】";
                }
                ShareUtils.getInstance().startShareView(activity, title, "机器人帮你1分钟拓5千个新客户。新一代人工智能客户档案表；手机管客，轻松简单，省时70%", null, null, nick, 4, false, null);
            }
        });
        // No share-amount listener is supplied on this path.
        tipsBanner.build();
        // Same share-count hint update as in the other overload.
        LogicHttpImpl.create(activity).queryUserShareNums(mMemberBean.getUsername(), false, new IInterFace.IGetUserShareNumsLisenter() {
            @Override
            public void getResult(UserShareNums userShareNums) {
                if (userShareNums != null) {
                    if (!TextUtils.isEmpty(userShareNums.getSharenum())) {
                        tipsBanner.setHintText(Integer.valueOf(userShareNums.getSharenum()));
                    } else {
                        tipsBanner.setHintText(0);
                    }
                }
            }
        });

    }

    /**
     * Demo banner with the same timing as initBanner, but one tip and one colour. It reads no
     * member data, makes no network call and sets no pay or share listeners.
     */
    private static void initYanshiBanner(Activity activity, TopTipsBanner tipsBanner) {
        {
            int delayTime = 8 * 1000;
            tipsBanner.setDelayTime(delayTime).setScrollable(false).setAutoPlay(true).setScrollDuration(2 * 1000);
        }

        List<String> tips = new ArrayList<>();
        List<Integer> tipsBgColor = new ArrayList<>();

        tips.add("示例企业展厅专用人工智能营销系统");
        tipsBgColor.add(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
        tipsBanner.setTips(tips);
        tipsBanner.setBgColors((ArrayList) tipsBgColor);
        // The share view is hidden and the pay view turned off before build, so only the tip text
        // shows.
        tipsBanner.getShareView().setVisibility(View.GONE);
        tipsBanner.setShowPayView(false);
        tipsBanner.build();

    }
}
