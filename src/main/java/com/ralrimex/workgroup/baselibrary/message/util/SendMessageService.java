/*
 * Sends outgoing chat messages over the XMPP sender and keeps the chat list and the message
 * database in step with each send result. It also builds the local notification and unread badge
 * for incoming messages. The static refresh listener is shared by every send method: it gets rows
 * added before a send and updated or removed when the result arrives. On success each send path
 * sets state 0 and the server date, and writes both to the database when the bean has a database
 * id. On failure a stored message is marked state 2 only if its stored state is still 3.
 * Notifications are debounced by a Timer, and the task then chooses between a full notification
 * and vibration alone.
 */
package com.ralrimex.workgroup.baselibrary.message.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.ralrimex.apkplug.utils.BadgeNumberUtils;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.constans.MessageType;
import com.ralrimex.workgroup.baselibrary.lisenter.ChatRecycleViewRefreshLisenter;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.bean.RedBagNotifyBean;
import com.ralrimex.workgroup.baselibrary.message.cache.MessageCache;
import com.ralrimex.workgroup.baselibrary.message.dao.CompanyBeanDao;
import com.ralrimex.workgroup.baselibrary.message.dao.ContactDao;
import com.ralrimex.workgroup.baselibrary.message.dao.MessageDao;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.im.lisenter.SendJIMResultLisenter;

import debug.BaseApplication;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息发送及通知
 */
public class SendMessageService {
    //当前ListView消息
    private static ChatRecycleViewRefreshLisenter lisenter;
    /**
     * Lazily created single shared instance; the constructor is private, so getInstance is the
     * only way to obtain it.
     */
    private static SendMessageService messageService;
    /**
     * One-shot result listener for the next sendMessage call; sendMessage takes it and clears the
     * field, so a listener set here is reported to at most once.
     */
    private SendJIMResultLisenter sendWGMessageLisenter;

    private SendMessageService() {
    }

    /**
     * Creates the instance on first call and returns the same object afterwards.
     */
    public static SendMessageService getInstance() {
        if (messageService == null) {
            messageService = new SendMessageService();
        }
        return messageService;
    }

    /**
     * 设置用于刷新列表数据的监听
     * @param lisenter
     */
    public static void setListViewMessageLisenter(ChatRecycleViewRefreshLisenter lisenter) {
        SendMessageService.lisenter = lisenter;
    }

    /**
     * Only sendMessage reads this listener, and it is dropped after one send unless the message
     * has content type 15, in which case it stays for the next send.
     */
    public void setWglisenter(SendJIMResultLisenter sendWGMessageLisenter) {
        this.sendWGMessageLisenter = sendWGMessageLisenter;
    }


    /**
     * 发送消息
     *
     * @param bean 拓展消息
     */
    public void sendExtendMessage(final MessageBean bean, final SendMessageUtil.sendExtendMessageLisenter lisenter) {
        // The row is added to the list before the network send starts, so the user sees the
        // message at once; the result callback later updates that same bean object.
        if(SendMessageService.lisenter!=null){
            SendMessageService.lisenter.addItem(bean);
        }
        LogUtil.d("sendMessage",bean.toString());
        // The callback may not run on the main thread, so list and caller notifications in the
        // success path are posted to the main looper.
        XmppSendUtil.getInstance(BaseApplication.getContext()).sendWorkGroupMessage(bean, new SendJIMResultLisenter() {
            @Override
            public void getResult(boolean hassuccess, long date) {
                if (hassuccess) {
                    Log.d("wg", "success");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (lisenter != null) {
                                lisenter.getSendState(true);
                            }
                            if (SendMessageService.lisenter!= null) {
                                SendMessageService.lisenter.updateItem(bean);
                            }
                        }
                    });

                    bean.setState(0);
                    bean.setDate(date);

                    // A bean with id 0 or less has no database row, so only the in-memory bean and
                    // the list change; the cache refresh is skipped too.
                    if (bean.getId() > 0) {
                        MessageDao.getInstance().update(bean, "state", "date");
                        InitMessageDatas.forceXxtxMessageRefreshCache(bean.getUid(), bean.getTcid(), 3);
                    }
                } else {//发送失败
                    Log.d("wg", "failure");
                    //发送过程中，可能会删除该消息。
                    MessageBean messagebean = MessageDao.getInstance().getMessageByPacktId(bean.getPacketId(), 0);
                    if (messagebean == null)
                        return;

                    // Only a stored state of 3 is turned into 2; any other stored state means the
                    // row has already moved on, so the bean is left unchanged and the caller gets
                    // no failure callback.
                    if (messagebean.getState() != 3) {
                        return;
                    }
                    bean.setState(2);
                    if (bean.getId() > 0) {
                        if (SendMessageService.lisenter!= null) {
                            SendMessageService.lisenter.updateItem(bean);
                        }
                        MessageDao.getInstance().update(bean, "state");
                        InitMessageDatas.forceXxtxMessageRefreshCache(bean.getUid(), bean.getTcid(), 2);
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (lisenter != null) {
                                lisenter.getSendState(false);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 发送消息
     *
     * @param bean
     */
    public void sendMessage(final MessageBean bean) {
        // Only type 0 messages touch the list before sending, and content type 15 never does; for
        // example a type 3 message is sent without any new list row.
        if (bean.getType() == 0 && lisenter != null && bean.getContentType() != 15) {


            // Content type 4, or extend2 equal to "update", refreshes an existing row instead of
            // appending one, so resending such a bean does not duplicate it in the list.
            if (bean.getContentType() != 4 && (bean.getExtend2() == null || !bean.getExtend2().equals("update"))) {
                lisenter.addItem(bean);
            } else {

                lisenter.updateItem(bean);
            }
        }
        // Content type 15 gets no caller listener and leaves the shared field set; any other type
        // takes the pending listener and clears the field, so a later send cannot report to it.
        final SendJIMResultLisenter resultLisenter = bean.getContentType() == 15 ? null : sendWGMessageLisenter;
        if (resultLisenter != null) {
            sendWGMessageLisenter = null;
        }
        XmppSendUtil.getInstance(BaseApplication.getContext()).sendWorkGroupMessage(bean, new SendJIMResultLisenter() {
            @Override
            public void getResult(boolean hassuccess, long date) {
                // For content type 15 the result is ignored entirely: no database write, no list
                // update and no caller callback.
                if (bean.getContentType() == 15) {
                    return;
                }
                if (resultLisenter != null) {
                    resultLisenter.getResult(hassuccess, date);
                    // This listener fires once. It is taken from the shared instance when the
                    // send starts, so it receives only the result of that send.
                }

                if (hassuccess) {
                    Log.d("wg", "success");

                    // The toast is posted to the main looper because Toast must be shown from a
                    // thread with a Looper, and the callback thread may not have one.
                    if (bean.getExtendtype() != null && bean.getExtendtype().equals(MessageType.extendType.APPLY_JOIN.toString())) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(BaseApplication.getContext(), "申请消息发送成功！请耐心等待管理员审核...", Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    //处理消息
                    if (bean.getType() == 3) {

                        Log.d("xxxx", "处理消息发送成功");
                        //发送成功以后
                        if (bean.getStatusJson() != null) {
                            Log.d("xxxx", "statusjson不为null");
                            JSONObject statusjson;
                            try {
                                // statusJson must be a JSON object string; a parse failure is only
                                // logged, and the later state and date update still runs.
                                statusjson = new JSONObject(bean.getStatusJson());
                                if (!statusjson.isNull("handlevalue")) {
                                    Log.d("xxxx", "handlevalue不为null");
                                    Log.d("xxxx", "handlevalue" + statusjson.getString("handlevalue"));
                                    // For type 3 the content field holds the packet id of the
                                    // message being handled, looked up with second argument 1. Its
                                    // status becomes the integer value of handlevalue: for example
                                    // {"handlevalue":"2"} gives status 2, and the whole statusJson
                                    // is copied across. handlevalue must be a decimal integer
                                    // string, or Integer.valueOf throws NumberFormatException,
                                    // which the JSONException catch does not handle.
                                    MessageBean msb = MessageDao.getInstance().getMessageByPacktId(bean.getContent(), 1);
                                    if (msb != null) {
                                        Log.d("xxxx", "MessageBean不为null");
                                        Log.d("xxxx", "id==" + bean.getContent());
                                        //更新原消息的处理状态
                                        msb.setStatus(Integer.valueOf(statusjson.getString("handlevalue")));
                                        msb.setStatusJson(bean.getStatusJson());
                                        MessageDao.getInstance().update(msb, "statusJson", "status");
                                        if (lisenter != null) {
                                            lisenter.updateItem(msb);
                                        }
                                        InitMessageDatas.forceXxtxMessageRefreshCache(msb.getUid(), msb.getTcid(), 3);
                                    }
                                } else {
                                    Log.d("xxxx", "handlevalue为null");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.d("xxxx", "json处理异常");
                                Log.d("xxxx", e.toString());
                            }
                        } else {
                            Log.d("xxxx", "statusjson为null");
                        }

                    }

                    // For type 5 the content field is the packet id of the original message: that
                    // row is removed from the list and marked with recall value 1 in the database.
                    if (bean.getType() == 5) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(BaseApplication.getContext(), "消息召回成功，已放入仓库中~", Toast.LENGTH_LONG).show();
                            }
                        });

                        if (lisenter != null) {
                            lisenter.removeItem(MessageDao.getInstance().getMessageByPacktId(bean.getContent(), 0));
                        }
                        //把原消息变成撤回状态
                        MessageDao.getInstance().updateMessageRecall(bean.getContent(), 1);
                    }
                    //消息撤回操作
                    if (bean.getIsRecall() == 1) {
                        // A bean with isRecall 1 resets its own recall value to 0 in the database
                        // and is added to the list again.
                        MessageDao.getInstance().updateMessageRecall(bean.getPacketId(), 0);

                        if (lisenter != null) {
                            lisenter.addItem(bean);
                        }
                    }

                    bean.setState(0);
                    Log.d("time", "getResult: " + date);
                    bean.setDate(date);

                    // State and date are saved only for beans that already have a database row;
                    // the cache refresh here passes 3.
                    if (bean.getId() > 0) {
                        MessageDao.getInstance().update(bean, "state", "date");
                        if (lisenter != null) {
                            lisenter.updateItem(bean);
                        }
                        //更新缓存
                        InitMessageDatas.forceXxtxMessageRefreshCache(bean.getUid(), bean.getTcid(), 3);
                    }
                } else {//发送失败
                    Log.d("wg", "failure");
                    //发送过程中，可能会删除该消息。
                    MessageBean messagebean = MessageDao.getInstance().getMessageByPacktId(bean.getPacketId(), 0);
                    if (messagebean == null)
                        return;

                    if (messagebean.getState() != 3) {
                        return;
                    }
                    // A failed type 3 send keeps its stored state, while every other type is
                    // marked 2 under the same deleted-row and state-3 checks as the other send
                    // paths.
                    if (bean.getType() != 3) {//处理消息
                        bean.setState(2);
                        if (bean.getId() > 0) {

                            MessageDao.getInstance().update(bean, "state");
                            if (lisenter != null) {
                                lisenter.updateItem(bean);
                            }
                            InitMessageDatas.forceXxtxMessageRefreshCache(bean.getUid(), bean.getTcid(), 3);
                        }
                    }
                }
            }
        });
    }

    /**
     * Repeats a send for an existing bean without adding a list row first and without the content
     * type 15 skip or the one-shot listener that sendMessage uses.
     */
    public void sendAgainMessage(final MessageBean bean) {
        XmppSendUtil.getInstance(BaseApplication.getContext()).sendWorkGroupMessage(bean, new SendJIMResultLisenter() {
            @Override
            public void getResult(boolean hassuccess, long date) {
                if (hassuccess) {
                    Log.d("wg", "success");

                    if (bean.getExtendtype() != null && bean.getExtendtype().equals(MessageType.extendType.APPLY_JOIN.toString())) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(BaseApplication.getContext(), "申请消息发送成功！请耐心等待管理员审核...", Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    //处理消息
                    if (bean.getType() == 3) {

                        Log.d("xxxx", "处理消息发送成功");
                        //发送成功以后
                        if (bean.getStatusJson() != null) {
                            Log.d("xxxx", "statusjson不为null");
                            JSONObject statusjson;
                            try {
                                statusjson = new JSONObject(bean.getStatusJson());
                                if (!statusjson.isNull("handlevalue")) {
                                    Log.d("xxxx", "handlevalue不为null");
                                    Log.d("xxxx", "handlevalue" + statusjson.getString("handlevalue"));
                                    MessageBean msb = MessageDao.getInstance().getMessageByPacktId(bean.getContent(), 1);
                                    if (msb != null) {
                                        Log.d("xxxx", "MessageBean不为null");
                                        Log.d("xxxx", "id==" + bean.getContent());
                                        //更新原消息的处理状态
                                        msb.setStatus(Integer.valueOf(statusjson.getString("handlevalue")));
                                        msb.setStatusJson(bean.getStatusJson());
                                        MessageDao.getInstance().update(msb, "statusJson", "status");
                                        if (lisenter != null) {
                                            lisenter.updateItem(msb);
                                        }
                                        InitMessageDatas.forceXxtxMessageRefreshCache(msb.getUid(), msb.getTcid(), 3);
                                    }
                                } else {
                                    Log.d("xxxx", "handlevalue为null");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.d("xxxx", "json处理异常");
                                Log.d("xxxx", e.toString());
                            }
                        } else {
                            Log.d("xxxx", "statusjson为null");
                        }

                    }

                    if (bean.getType() == 5) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(BaseApplication.getContext(), "消息召回成功，已放入仓库中~", Toast.LENGTH_LONG).show();
                            }
                        });

                        if (lisenter != null) {
                            // Looks up the original message with the one-argument
                            // getMessageByPacktId overload, unlike sendMessage, which passes 0.
                            lisenter.removeItem(MessageDao.getInstance().getMessageByPacktId(bean.getContent()));
                        }
                        //把原消息变成撤回状态
                        MessageDao.getInstance().updateMessageRecall(bean.getContent(), 1);
                    }
                    //消息撤回操作
                    if (bean.getIsRecall() == 1) {
                        MessageDao.getInstance().updateMessageRecall(bean.getPacketId(), 0);

                        if (lisenter != null) {
                            lisenter.addItem(bean);
                        }

                    }

                    bean.setState(0);
                    bean.setDate(date);

                    if (bean.getId() > 0) {
                        MessageDao.getInstance().update(bean, "state", "date");
                        if (lisenter != null) {
                            lisenter.updateItem(bean);
                        }
                        //更新缓存
                        InitMessageDatas.forceXxtxMessageRefreshCache(bean.getUid(), bean.getTcid(), 3);
                    }
                } else {//发送失败
                    Log.d("wg", "failure");
                    //发送过程中，可能会删除该消息。
                    MessageBean messagebean = MessageDao.getInstance().getMessageByPacktId(bean.getPacketId(), 0);
                    if (messagebean == null)
                        return;

                    if (messagebean.getState() != 3) {
                        return;
                    }

                    // A failed resend is marked 2 for every message type, including type 3, which
                    // sendMessage leaves untouched.
                    bean.setState(2);
                    if (bean.getId() > 0) {
                        MessageDao.getInstance().update(bean, "state");
                        if (lisenter != null) {
                            lisenter.updateItem(bean);
                        }
                        InitMessageDatas.forceXxtxMessageRefreshCache(bean.getUid(), bean.getTcid(), 3);
                    }

                }
            }
        });
    }


    /**
     * 发送多张图片
     *
     * @param list
     */
    public void sendImages(List<MessageBean> list) {
        // All beans are added to the list in one call before any send starts, so each one shows up
        // at once and is updated on its own when its result arrives.
        if (lisenter != null) {
            lisenter.addAllItem(list);
        }
        // Each image gets its own callback capturing its own bean, so results can arrive in any
        // order and still update the right row.
        for (final MessageBean bean : list) {
            XmppSendUtil.getInstance(BaseApplication.getContext()).sendWorkGroupMessage(bean, new SendJIMResultLisenter() {
                @Override
                public void getResult(boolean hassuccess, long date) {
                    if (hassuccess) {
                        Log.d("wg", "success");
                        bean.setState(0);
                        bean.setDate(date);

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (lisenter != null) {
                                    lisenter.updateItem(bean);
                                }
                            }
                        });
                        if (bean.getId() > 0) {
                            MessageDao.getInstance().update(bean, "state", "date");
                            //更新缓存
                            InitMessageDatas.forceXxtxMessageRefreshCache(bean.getUid(), bean.getTcid(), 3);
                        }
                    } else {//发送失败
                        Log.d("wg", "failure");
                        //发送过程中，可能会删除该消息。
                        MessageBean messagebean = MessageDao.getInstance().getMessageByPacktId(bean.getPacketId(), 0);
                        if (messagebean == null)
                            return;

                        if (messagebean.getState() != 3) {
                            return;
                        }
                        bean.setState(2);
                        if (bean.getId() > 0) {
                            if (lisenter != null) {
                                lisenter.updateItem(bean);
                            }
                            MessageDao.getInstance().update(bean, "state");
                            InitMessageDatas.forceXxtxMessageRefreshCache(bean.getUid(), bean.getTcid(), 2);
                        }
                    }
                }
            });
            // Sleeps 100 ms after each send on the caller's thread, so five images block that
            // thread for about 500 ms; an interrupt is only logged, and the loop goes on to the
            // next image.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送转发消息
     *
     * @param bean
     */
    public void sendForwardMessage(final MessageBean bean) {
        if (bean.getType() == 0 && lisenter != null && bean.getContentType() != 15) {
            lisenter.addItem(bean);
        }

        // The display name is replaced with the contact name looked up by username before sending,
        // so the forwarded payload carries that name.
        bean.setName(ContactDao.getIntance(BaseApplication.getContext()).getContactNameByPhone(bean.getUsername()));
        // Uses the forward-specific sender, but the result handling matches sendMessage without
        // the type 3, type 5 and recall branches.
        XmppSendUtil.getInstance(BaseApplication.getContext()).sendWGForwardMessage(bean, new SendJIMResultLisenter() {
            @Override
            public void getResult(boolean hassuccess, long date) {
                if (bean.getContentType() == 15) {
                    return;
                }

                if (hassuccess) {
                    Log.d("wg", "success");

                    bean.setState(0);
                    bean.setDate(date);

                    if (bean.getId() > 0) {
                        MessageDao.getInstance().update(bean, "state", "date");
                        if (lisenter != null) {
                            lisenter.updateItem(bean);
                        }
                        //更新缓存
                        InitMessageDatas.forceXxtxMessageRefreshCache(bean.getUid(), bean.getTcid(), 3);
                    }
                } else {//发送失败
                    Log.d("wg", "failure");
                    //发送过程中，可能会删除该消息。
                    MessageBean messagebean = MessageDao.getInstance().getMessageByPacktId(bean.getPacketId(), 0);
                    if (messagebean == null)
                        return;

                    if (messagebean.getState() != 3) {
                        return;
                    }

                    bean.setState(2);
                    if (bean.getId() > 0) {
                        MessageDao.getInstance().update(bean, "state");
                        if (lisenter != null) {
                            lisenter.updateItem(bean);
                        }
                        InitMessageDatas.forceXxtxMessageRefreshCache(bean.getUid(), bean.getTcid(), 3);
                    }
                }
            }
        });
        LogUtil.d("sendMessage",bean.toString());
    }


    /**
     * @param messageBean        消息
     * @param isShowDataInNotify 是否需要显示内容在通知中
     */
    public void sendNotificationMessage(MessageBean messageBean, boolean isShowDataInNotify) {
        //此处设置延时时间是为了当插入多条数据时，不会因为每条数据都发起通知而导致耗时严重，等待时间内没有新的数据进入将会执行run方法，否则该次执行取消
        if (timer != null) {
            // Cancelling the old Timer stops its thread and any task not yet run; a burst of three
            // calls 100 ms apart leaves only the third message, shown 300 ms after the last call.
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        // A new Timer, and so a new background thread, is created for each call, because a
        // cancelled Timer cannot schedule again.
        timer = new Timer();
        timerTask = new NotificationTimeTast(messageBean, isShowDataInNotify);
        timer.schedule(timerTask, 300);
    }

    /**
     * Per-instance debounce state: at most one pending notification task is alive, and it is
     * replaced on every sendNotificationMessage call.
     */
    private Timer timer;
    private NotificationTimeTast timerTask;

    /**
     * 判断当前应用程序处于前台还是后台
     *
     * @return
     */
    private static boolean isForeground() {
        // Uses the context held by InitMessageDatas rather than BaseApplication, so that must be
        // set up before a notification task runs.
        ActivityManager am = (ActivityManager) InitMessageDatas.getInstance().getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = InitMessageDatas.getInstance().getContext().getPackageName();

        List<RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }

        for (RunningAppProcessInfo appProcess : appProcesses) {
            // The process must match the package name exactly and have IMPORTANCE_FOREGROUND; a
            // visible but not foreground importance counts as background.
            if (appProcess.processName.equals(packageName)) {
                if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }


    public static void sendNotification(MessageBean bean, String name, Intent intent, boolean isShowDataInNotify) {
        showNotification(bean, name, intent, isShowDataInNotify);

    }

    /**
     * The title and text are chosen in two passes. The first pass handles single chats and
     * replaces media content with localized resource labels. Then, if chatType is not 0, the title
     * becomes the group contact name, media gets bracketed labels, and the sender name is put in
     * front. Example: a group voice message from "A" gives the text "(A)[语音]".
     */
    private static void showNotification(MessageBean bean, String name, Intent intent, boolean isShowDataInNotify) {
        String uid = bean.getUid();
        String messageContent = bean.getContent();
        int chatType = bean.getChatType();
        int contentType = bean.getContentType();
        boolean isFile = bean.isFire();

        NotificationManager manager = (NotificationManager) BaseApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                BaseApplication.getContext());

        String notifyTitle = "";
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so tapping any notification opens the chat from the latest intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(BaseApplication.getContext(), 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // isFire takes priority over the content type: the text becomes the fire-message resource
        // string whatever the content is.
        if (isFile) {

            messageContent = ResourceUtil
                    .getStringById(R.string.people_notify_fire_message);
            notifyTitle = name;

        } else if (contentType == 16) {
            // Content type 16 keeps its raw content as the text and uses a fixed title instead of
            // the sender name.
            notifyTitle = "通知消息";
        } else {

            // Content types 1 to 5 get a resource label; any other type, such as text, keeps its
            // content as the notification text.
            switch (contentType) {
                case 1:
                    messageContent = ResourceUtil
                            .getStringById(R.string.people_notify_picture_message);
                    break;
                case 2:
                    messageContent = ResourceUtil
                            .getStringById(R.string.people_notify_voice_message);
                    break;
                case 3:
                    messageContent = ResourceUtil
                            .getStringById(R.string.people_notify_map_message);
                    break;
                case 4:
                    messageContent = ResourceUtil
                            .getStringById(R.string.people_notify_file_message);
                    break;
                case 5:
                    messageContent = ResourceUtil
                            .getStringById(R.string.people_notify_gif_message);
                    break;
            }
            // This title is used as-is only for single chats; the group branch below overwrites
            // it.
            notifyTitle = name;
        }

        // A group title comes from the contact table by uid and chatType, with a generic
        // group-chat string when no name is found.
        if (chatType != 0) {
            notifyTitle = ContactDao.getIntance(BaseApplication.getContext()).getContactNameByPhone(uid, chatType);
            if (notifyTitle == null) {
                notifyTitle = ResourceUtil
                        .getStringById(R.string.people_wg_notify_groupchat_message);

            }
            // The group labels are fixed strings rather than resources, and they overwrite the
            // labels chosen in the first pass.
            if (isFile) {
                messageContent = "[阅后即焚消息]";
            } else {
                switch (contentType) {
                    case 2:
                        messageContent = "[语音]";
                        break;
                    case 3:
                        messageContent = "[位置]";
                        break;
                    case 4:
                        messageContent = "[文件]";
                        break;
                    case 1:
                        messageContent = "[图片]";
                        break;
                    case 5:
                        messageContent = "[动画表情]";
                        break;
                }
            }
        }

        // Only group notifications prefix the sender name, so the reader can tell who spoke in the
        // group.
        if (chatType != 0) {
            messageContent = "(" + name + ")" + messageContent;
        }
        // The launcher drawable is decoded into a Bitmap for the large icon; the same resource ID
        // is used as the small icon.
        Bitmap bm = BitmapFactory.decodeResource(BaseApplication.getContext().getResources(), R.drawable.wc_ic_launcher);
        builder.setContentTitle(notifyTitle).setContentIntent(pendingIntent).setTicker(notifyTitle + "：" + messageContent)
                .setContentText(messageContent).setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_MAX)
                .setSmallIcon(R.drawable.wc_ic_launcher).setLargeIcon(bm);
        // isDefaultRing may set a custom sound on the builder as a side effect; when it returns
        // false, only lights are requested, so the default sound does not override that custom
        // sound.
        if (SendMessageService.isDefaultRing(bean, builder))
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        else
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
        // Android vibration pattern: 0 ms delay, vibrate 300 ms, pause 500 ms, vibrate 700 ms.
        builder.setVibrate(new long[]{0, 300, 500, 700});
        builder.setAutoCancel(true);// 打开程序后图标消失

        Notification notification = builder.build();
        InitMessageDatas.getInstance().getTopActivity();
        // The badge total adds all cached unread chat messages to the current company's counts, so
        // the app icon shows one combined number.
        int count = MessageCache.getInstance().getAllUnreadTotal();
        int totalUnreadCount = 0;
        totalUnreadCount += count;  //消息管理里的消息也算进去


        totalUnreadCount += getCurrentCompanyUnreadCount();

        String m = Build.DISPLAY;
        // Checks both the manufacturer and the build display string, so a matching ROM is found
        // even when the manufacturer string differs.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi") || m.contains("MIUI")) {//miui
            try {
                // Reflection on a vendor field and method sets the count on the notification
                // itself; if they are missing, the exception is logged, and no badge is set for
                // that notification.
                Object miuiNotification = notification.getClass().getDeclaredField("extraNotification").get(notification);
                miuiNotification.getClass().getDeclaredMethod("setMessageCount", int.class).invoke(miuiNotification, totalUnreadCount);//设置信息数
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Other devices get the badge through the shared badge utility, independently of
            // whether a notification is posted.
            BadgeNumberUtils.sendBadgeNumber(BaseApplication.getContext(), totalUnreadCount);
        }


        // The fixed ID means each new notification replaces the previous one instead of stacking.
        // When isShowDataInNotify is false, no notification is posted and the device only
        // vibrates.
        if (isShowDataInNotify) {
            manager.notify(101010, notification);
        } else {
            //手机震动
            Vibrator vibrator = (Vibrator) BaseApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            /**手机震动
             * 第一个参数  指定震动模式，数组的规则：奇数表示未震动时间，偶数表示震动时间（单位是毫秒）
             * 第二个参数   是指从数组的某个下标的位置开始重复震动,若是-1则不重复
             */
            vibrator.vibrate(new long[]{100, 300, 100, 300}, -1);
        }

    }


    /**
     * Adds two preference counters and the database unread count for the current company of the
     * logged-in user; returns 0 when no current company is found.
     */
    private static int getCurrentCompanyUnreadCount() {

        // The uid is the part of the jid before "@", e.g. "1001@host" gives "1001"; a jid without
        // "@" is used whole.
        String uid = BaseApplication.getInstance().getJid().split("@")[0];

        CompanyBean companyBean = CompanyBeanDao.getInstance().getCurrentCompany(uid);
        //如果取不到当前公司
        if (companyBean == null) {
            // Repeats the same lookup once when the first call returns null.
            companyBean = CompanyBeanDao.getInstance().getCurrentCompany(uid);
        }

        if (companyBean == null) {
            return 0;
        } else {
            int mcount = 0;
            // Keys are the prefix, uid and company id joined with no separator; uid "1001" and cid
            // "7" give "YunContactTabMsgCount10017".
            mcount += SystemPreferences.getInt("YunContactTabMsgCount" + uid + companyBean.getCid());
            mcount += SystemPreferences.getInt("MicroMarketingMsgCount" + uid + companyBean.getCid());
            mcount += MessageDao.getInstance().getAllUnreadMessageCount(companyBean.getCid(), uid);
            return mcount;
        }

    }

    /**
     * 是否使用默认提示音，设置了自定义提示音时返回false
     *
     * @return
     */
    public static boolean isDefaultRing(MessageBean bean, NotificationCompat.Builder builder) {
        // Only content types 12 and 16 can get a custom sound; every other type returns true and
        // uses the default sound.
        if (bean.getContentType() == 12 || bean.getContentType() == 16) {
            // With the reminder preference off (it defaults to on), the method returns false
            // without setting a sound, so the caller requests lights only and the notification
            // plays no sound.
            if (!SystemPreferences.getBoolean("VoiceBroadcastReminder", true)) {
                return false;
            }
            if (StringUtil.isNotEmpty(bean.getExtendtype())) {
                MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
                int rid;
                // A member rid of "1" or "10" picks the _boss sound variants below; any other rid,
                // or no member, picks the _other variants.
                if (memberBean != null && (memberBean.getRid().equals("1") || memberBean.getRid().equals("10"))) {//老板
                    rid = 1;
                } else {
                    rid = 0;
                }
                // Each matched extendtype sets its raw resource sound by android.resource URI and
                // returns false, so the caller drops DEFAULT_SOUND.
                if (bean.getExtendtype().equals("AddWeChatIntVenditionAccount") || bean.getExtendtype().equals("AddWeChatVenditionAccount")) {
                    if (rid != 0) {
                        builder.setSound(Uri.parse("android.resource://" + BaseApplication.getContext().getPackageName() + "/" + R.raw.add_order_boss));
                    } else {
                        builder.setSound(Uri.parse("android.resource://" + BaseApplication.getContext().getPackageName() + "/" + R.raw.add_order_other));
                    }
                    return false;
                } else if (bean.getExtendtype().equals("RedBagReceive")) {
                    if (rid != 0) {
                        builder.setSound(Uri.parse("android.resource://" + BaseApplication.getContext().getPackageName() + "/" + R.raw.receive_reabag_boss));
                    } else {
                        builder.setSound(Uri.parse("android.resource://" + BaseApplication.getContext().getPackageName() + "/" + R.raw.receive_reabag_other));
                    }
                    return false;
                } else if (bean.getExtendtype().equals("RedBagUsed")) {
                    if (rid != 0) {
                        builder.setSound(Uri.parse("android.resource://" + BaseApplication.getContext().getPackageName() + "/" + R.raw.redbag_used_boss));
                    } else {
                        builder.setSound(Uri.parse("android.resource://" + BaseApplication.getContext().getPackageName() + "/" + R.raw.redbag_used_other));
                    }
                    return false;
                } else if (bean.getExtendtype().equals("AssignRedBagConsumer") ||
                        bean.getExtendtype().equals("AssignNormalConsumer")) {
                    // The dutyid inside the JSON payload picks the sound: "1", "2" and "5" each
                    // have a resource, and a parse failure, a null dutyid or any other value falls
                    // back to the first one.
                    RedBagNotifyBean redBagNotifyBean = null;
                    try {
                        redBagNotifyBean = new RedBagNotifyBean(bean.getContentjsons());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (redBagNotifyBean != null && redBagNotifyBean.getDutyid() != null) {
                        if (redBagNotifyBean.getDutyid().equals("1")) {
                            builder.setSound(Uri.parse("android.resource://" + BaseApplication.getContext().getPackageName() + "/" + R.raw.laobanfenpeikehu));
                        } else if (redBagNotifyBean.getDutyid().equals("2")) {
                            builder.setSound(Uri.parse("android.resource://" + BaseApplication.getContext().getPackageName() + "/" + R.raw.dianzhangfenpeikehu));
                        } else if (redBagNotifyBean.getDutyid().equals("5")) {
                            builder.setSound(Uri.parse("android.resource://" + BaseApplication.getContext().getPackageName() + "/" + R.raw.guwenfenpeikehu));
                        } else {
                            builder.setSound(Uri.parse("android.resource://" + BaseApplication.getContext().getPackageName() + "/" + R.raw.laobanfenpeikehu));
                        }
                    } else {
                        builder.setSound(Uri.parse("android.resource://" + BaseApplication.getContext().getPackageName() + "/" + R.raw.laobanfenpeikehu));
                    }
                    return false;
                }
            }

        }
        // Reached for types 12 and 16 when extendtype is empty or matches none of the listed
        // values, so they also use the default sound.
        return true;
    }

    /**
     * Inner, not static, so each task keeps a reference to the service instance that scheduled it;
     * it runs on the Timer thread 300 ms after scheduling.
     */
    class NotificationTimeTast extends TimerTask {
        private MessageBean messageBean;
        private boolean isShowDataInNotification;

        public NotificationTimeTast(MessageBean messageBean, boolean isShowDataInNotify) {
            this.messageBean = messageBean;
            this.isShowDataInNotification = isShowDataInNotify;
        }

        @Override
        public void run() {
            // Only messages whose username equals the current user's username go on; any other
            // message ends the task without a notification or vibration.
            if (messageBean != null && !messageBean.getUsername().equals(BaseApplication.getInstance().getCurrentUser().getUsername()))
                return;
            boolean showNotification = isShowDataInNotification;
            String runningActivity = InitMessageDatas.getInstance().getTopActivity();
            Log.d("xxxx", "showNotifi" + showNotification);
            Log.d("xxxx", "runningActivity" + runningActivity);
            // When the top activity is one of these two screens, the full notification is
            // suppressed, and the user gets vibration instead.
            if (runningActivity != null) {
                //当前的Activity如果是聊天界面，不弹出通知
                if (runningActivity.equals("com.ralrimex.workgroup.main.MainActivity") || runningActivity.equals("ChattingActivity")) {
                    showNotification = false;
                }
            }
            //应用不在前台时弹出通知
            if (!showNotification && !SendMessageService.isForeground()) {
                // The background check runs after the screen check, so in the background a
                // notification is always posted; in the foreground on a chat screen the device
                // only vibrates.
                showNotification = true;
            }
            // For group chats this group name goes into the intent extra, while the sender name
            // read below is still used for the notification text.
            String name = messageBean.getName();
            if (messageBean.getChatType() != 0) {
                //群聊时使用群名称
                name = ContactDao.getIntance(BaseApplication.getContext()).getContactNameByPhone(messageBean.getUid(), messageBean.getChatType());
            }
            //声明一个intent跳转到聊天界面，并放入相应的参数
            Intent intent = new Intent();
            // The target activity is set by class name string, so this module needs no
            // compile-time dependency on it; NEW_TASK is added because the intent is started from
            // outside an Activity.
            intent.setClassName(BaseApplication.getContext(), "com.ralrimex.workgroup.main.TurnToWorkGroup");
            intent.putExtra("tonumber", messageBean.getUid());
            intent.putExtra("toname", name);
            intent.putExtra("chattype", messageBean.getChatType());
            intent.putExtra("iswechatfuns", messageBean.iswechat());
            intent.putExtra("messagebean", messageBean);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


            // Content types 12 and 16 always get a full notification, overriding both the caller
            // flag and the chat-screen check.
            if (messageBean.getContentType() == 12 || messageBean.getContentType() == 16)
                showNotification = true;

            // The sender's own name, not the group name, so group notifications show "(sender)"
            // before the text.
            String peoname = messageBean.getName();

            // Runs on the Timer thread; showNotification only builds and posts the notification or
            // vibrates, and touches no views.
            SendMessageService.sendNotification(messageBean, peoname, intent, showNotification);

        }
    }
}
