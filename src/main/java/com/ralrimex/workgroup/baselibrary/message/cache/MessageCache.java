package com.ralrimex.workgroup.baselibrary.message.cache;

import android.text.TextUtils;

import com.ralrimex.workgroup.baselibrary.beans.DepartmentListDataBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.lisenter.OtherWorkgroupUnreadMessageChangeLisenter;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.message.dao.MessageDao;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.im.utils.PreferenceStore;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.xutils.ex.DbException;

/**
 * 消息缓存：当前账号在其他工作组（cid 不是当前工作组的）的未读消息数，微信消息会话列表，
 * 以及聊天页消息列表的整理（按时间从早到晚）。
 */
public class MessageCache {

    private static MessageCache instance;

    private OtherWorkgroupUnreadMessageChangeLisenter otherUnreadCountLienter;

    private MessageCache() {
    }

    public static synchronized MessageCache getInstance() {
        if (instance == null) {
            instance = new MessageCache();
        }
        return instance;
    }

    /**
     * 登录或切换工作组后调用：重新统计其他工作组的未读消息，并通知监听者。
     */
    public void initdata() {
        HashMap<String, Integer> counts = getAllUnreadCountHashMap();
        if (otherUnreadCountLienter != null) {
            otherUnreadCountLienter.onChanged(sum(counts), counts);
        }
    }

    /**
     * 设置其他工作组未读消息变化的监听，下次 initdata() 时回调。
     */
    public void setOtherUnreadCountLienter(OtherWorkgroupUnreadMessageChangeLisenter lienter) {
        this.otherUnreadCountLienter = lienter;
    }

    /**
     * @return 其他工作组的未读消息总数（当前工作组的未读数另算）
     */
    public int getAllUnreadTotal() {
        return sum(getAllUnreadCountHashMap());
    }

    /**
     * @return 其他工作组的未读消息数，键为工作组 cid；没有未读消息的工作组不在其中
     */
    public HashMap<String, Integer> getAllUnreadCountHashMap() {
        HashMap<String, Integer> counts = new HashMap<String, Integer>();
        String username = PreferenceStore.getString2("account_username");
        if (TextUtils.isEmpty(username)) {
            return counts;
        }
        String currentCid = InitMessageDatas.getInstance().getCid();
        List<MessageBean> unread = null;
        try {
            unread = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).where("username", "=", username)
                    .and("unRead", "=", 1).and("eventType", "!=", 1).and("MsgDirection", "=", 1).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (unread == null) {
            return counts;
        }
        for (MessageBean bean : unread) {
            String cid = bean.getCid();
            if (TextUtils.isEmpty(cid) || cid.equals(currentCid)) {
                continue;
            }
            Integer count = counts.get(cid);
            counts.put(cid, count == null ? 1 : count + 1);
        }
        return counts;
    }

    /**
     * 当前工作组的微信消息会话列表：每个会话一行，带最后一条消息和未读数。
     */
    public List<DepartmentListDataBean> getWechatMainListBeans() {
        List<DepartmentListDataBean> list = new ArrayList<DepartmentListDataBean>();
        String username = PreferenceStore.getString2("account_username");
        List<MessageBean> lastMessages = MessageDao.getInstance().getAllWechatFromLastMessage(username,
                InitMessageDatas.getInstance().getCid());
        if (lastMessages == null) {
            return list;
        }
        for (MessageBean message : lastMessages) {
            DepartmentListDataBean bean = new DepartmentListDataBean();
            bean.setName(message.getName());
            bean.setmMessageBeans(message);
            bean.setPersonList(true);
            bean.setUnreadCount((int) MessageDao.getInstance().getUnreadMessageCount(message.getUid(), username,
                    message.getTcid()));
            list.add(bean);
        }
        return list;
    }

    /**
     * 整理从库里取出的一页消息供聊天页显示：按时间从早到晚排列（库里按时间倒序取最新的一页），
     * 日期与上一条不同的消息带日期分隔（getDateTag），其余的不带。
     */
    public List<MessageBean> FomatMessageBeanlist(List<MessageBean> list) {
        List<MessageBean> result = new ArrayList<MessageBean>();
        if (list == null) {
            return result;
        }
        result.addAll(list);
        Collections.sort(result, new Comparator<MessageBean>() {
            @Override
            public int compare(MessageBean o1, MessageBean o2) {
                return Long.compare(o1.getDate(), o2.getDate());
            }
        });
        String lastDay = null;
        for (MessageBean bean : result) {
            Date date = new Date(bean.getDate());
            String day = DateUtil.getDateString(date) + "  " + DateUtil.DateToWeek(date);
            bean.setDateTag(lastDay != null && !lastDay.equals(day) ? day : null);
            lastDay = day;
        }
        return result;
    }

    private static int sum(HashMap<String, Integer> counts) {
        int total = 0;
        for (Integer count : counts.values()) {
            total += count;
        }
        return total;
    }
}
