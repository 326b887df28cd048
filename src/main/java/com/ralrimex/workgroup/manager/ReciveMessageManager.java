/*
 * Applies incoming messaging events to the local message store and the open chat screen, choosing
 * the work by an event code. Code 0 saves a new message and may notify. Code 1 deletes a message
 * by packet id along with its cached media. Code 2 applies an approval result, code 3 merges
 * refreshed content JSON, code 4 stores a robot message and code 5 marks messages read. Code 6
 * appends identifiers to lists kept in SystemPreferences. The one static listener gets item
 * changes only when the message's cid equals InitMessageDatas' current cid; other cids only get
 * cache refreshes. Some events are also posted on EventBus.
 */
package com.ralrimex.workgroup.manager;

import android.text.TextUtils;
import android.util.Log;

import com.ralrimex.workgroup.WechatFuns.dao.WechatFunsDao;
import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsBeans;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.lisenter.ChatRecycleViewRefreshLisenter;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.message.bean.ExtendMessageType;
import com.ralrimex.workgroup.baselibrary.message.dao.ContactDao;
import com.ralrimex.workgroup.baselibrary.message.dao.ExtendMessageTypeBeanDao;
import com.ralrimex.workgroup.baselibrary.message.dao.MessageDao;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageService;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.beans.EventBusBean;

import de.greenrobot.event.EventBus;

import debug.MainApplication;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.cache.LruDiskCache;

/**
 * xmpp接受消息处理类
 */

public class ReciveMessageManager {
    /**
     * Static, so one listener serves every instance; it is null when no chat screen has
     * registered, and each use below checks for that.
     */
    private static ChatRecycleViewRefreshLisenter lisenter;

    public static void setChatRefreshLisenter(ChatRecycleViewRefreshLisenter lisenter) {
        ReciveMessageManager.lisenter = lisenter;
    }

    /**
     * Codes 0 to 3 dereference b without checking it, so b must be non-null for them; codes 4 to 6
     * check it themselves, and any other code does nothing.
     */
    public void ReciveMsg(final MessageBean b, int type) {
        if (type == 0) {
            // Only messages whose getType is 0 or 6 are added to the open chat list, and only for
            // the current cid; this happens before the name lookup and save below.
            if (b.getType() == 0 || b.getType() == 6) {
                if (lisenter != null) {
                    if (b.getCid() != null && b.getCid().equals(InitMessageDatas.getInstance().getCid())) {
                        lisenter.addItem(b);
                    }
                }
            }
            Log.d("xxxx", "收到消息+++"+b.getContent());
            Log.d("xxxx", "收到消息+++"+b.getExtendtype());
            if (b.getChatType() == 1) {
                b.setConverName(ContactDao.getIntance(
                        MainApplication.getContext()).getContactNameByPhone(b.getUid(), 1));

            } else if (b.getChatType() == 0) {
                // For one-to-one chats the sender's display name is resolved here and stored on
                // the bean before it is saved.
                String name = ContactDao.getIntance(
                        MainApplication.getContext()).getContactNameByPhone(b.getUid());
                // When the contact lookup gives back the uid unchanged and the message is from
                // WeChat, the fans table is tried; if that also finds nothing, the uid stays as
                // the name.
                if (name.equals(b.getUid())) {
                    if (b.iswechat() == true) {
                        WechatFunsBeans bean = WechatFunsDao.getInstance().findByOpenid(b.getUid());
                        if (bean != null) {
                            name = bean.getName();
                        }
                    }
                }
                b.setName(name);
            }
            // Saved after name resolution so the stored row carries the resolved name.
            MessageDao.getInstance().save(b);
            // Holds for every one-to-one message, and for other chat types only in the current
            // cid; the check inside then requires the current cid again before notifying.
            if (b.getChatType() == 0 || (b.getChatType() != 0 && InitMessageDatas.getInstance().getCid() !=null && InitMessageDatas.getInstance().getCid().equals(b.getCid()))) {
                // Content type 11 never produces a notification here, and delayed messages are
                // stored and refreshed but not notified.
                if (b.getContentType()!=11&&b.getCid() !=null && b.getCid().equals(InitMessageDatas.getInstance().getCid())) {
                    if (!TextUtils.isEmpty(b.getName())) {
                        if (!b.isDelay()) {
                            SendMessageService.getInstance()
                                    .sendNotificationMessage(b, true);
                        }
                    } else {
                        // With no name yet, the notification title is looked up from the uid in
                        // one-to-one chats or from the sender (getFrom) otherwise.
                        String key;
                        if (b.getChatType() == 0) {
                            key = b.getUid();
                        } else {
                            key = b.getFrom();
                        }
                        b.setName(ContactDao.getIntance(
                                MainApplication.getContext())
                                .getContactNameByPhone(key));
                        if (!b.isDelay()) {
                            SendMessageService.getInstance()
                                    .sendNotificationMessage(b, true);
                        }
                    }
                }
                // The current cid refreshes its own cache; a message for another cid refreshes
                // that cid's cache, and a message with no cid refreshes nothing.
                if (b.getCid() != null && b.getCid().equals(InitMessageDatas.getInstance().getCid())) {
                    InitMessageDatas.forceXxtxMessageRefreshCache(
                            b.getUid(),
                            b.getTcid(), 2);
                } else {
                    if (b.getCid() != null)
                        InitMessageDatas.forceXxtxOtherMessageRefreshCache(b.getUid(), b.getCid(), b.getTcid(), 2);
                }
            }
        }else if (type == 1) {
            //删除消息
            MessageBean delMessageBean=MessageDao.getInstance().getMessageByPacktId(b.getContent(),1);
            // The stored message was read just above, before this delete, so its cid, content type
            // and paths are still usable below; for this code b.getContent() holds the packet id.
            MessageDao.getInstance().deleteMessageByPacketId(b.getContent(),1);
            // An unknown packet id still runs the delete but stops before any list, cache or file
            // work.
            if (delMessageBean == null) {
                return;
            }
            if (delMessageBean.getCid().equals(InitMessageDatas.getInstance().getCid())) {
                if (lisenter!=null){
                    lisenter.removeItem(delMessageBean);
                }
                InitMessageDatas.forceXxtxMessageRefreshCache(
                        delMessageBean.getUid(),
                        delMessageBean.getTcid(), 2);
            }else{
                if (b.getCid() != null)
                    InitMessageDatas.forceXxtxOtherMessageRefreshCache(delMessageBean.getUid(), delMessageBean.getCid(), delMessageBean.getTcid(), 2);
            }
            // Content types 1 and 5 have a file in the chat image disk cache keyed by the message
            // content; type 2 has a file at its local path. Other types leave no file to remove.
            if (delMessageBean.getContentType()== 1||delMessageBean.getContentType()== 5){
                try {
                    // getDiskCache declares InterruptedException; if it is thrown, the cached file
                    // is left in place and only the stack trace is printed.
                    LruDiskCache.getDiskCache(SingleBitmapUtils.mChatImageCacheDirName).
                            getDiskCacheFile(delMessageBean.getContent()).delete();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }else if(delMessageBean.getContentType()==2){
                File delFile=new File(delMessageBean.getLocalPath());
                if (delFile.exists()){
                    delFile.delete();
                }
            }
        }else if (type == 2) {
            // For approval events, b.getContent() is the packet id of an earlier message, and b's
            // status JSON carries the outcome under "handlevalue".
            String statusJson=b.getStatusJson();
            String packetId=b.getContent();
            MessageBean messageBean=MessageDao.getInstance().getMessageByPacktId(packetId,0);
            if (messageBean!=null){
                try {
                    //获取消息拓展类型实体
                    ExtendMessageType mType=ExtendMessageTypeBeanDao.getInstance().getExtendTypeBeanByExtendString(messageBean.getExtendtype());
                    JSONObject jsonObject=new JSONObject(b.getStatusJson());
                    // Without a "handlevalue" key nothing is written. Values other than 1 and 2
                    // still store the new status JSON but leave status unchanged.
                    if (!jsonObject.isNull("handlevalue")){
                        switch (jsonObject.getInt("handlevalue")){
                            case 1:
                                messageBean.setStatus(1);
                                //统一设置审批通过的提示消息
                                Log.d("handle","handleSuccess");
                                // The notice text needs the extension type's name, so an
                                // unrecognised extendtype updates the status silently. b is reused
                                // as the notification carrier, and its name and content are
                                // overwritten.
                                if (mType!=null){
                                    b.setName("通知消息");
                                    b.setContent("您的"+mType.getTypeName()+"已通过审核！");
                                    if (b.getCid() != null && b.getCid().equals(InitMessageDatas.getInstance().getCid()) && !b.isDelay()) {
                                        //发送系统通知
                                        SendMessageService.getInstance().sendNotificationMessage(b, true);
                                    }
                                }
                                break;
                            case 2:
                                messageBean.setStatus(2);
                                //统一设置审批失败的提示消息
                                if (mType!=null){
                                    b.setName("通知消息");
                                    b.setContent("您的"+mType.getTypeName()+"未通过审核！");
                                    if (b.getCid() != null && b.getCid().equals(InitMessageDatas.getInstance().getCid()) && !b.isDelay()) {
                                        //发送系统通知
                                        SendMessageService.getInstance().sendNotificationMessage(b, true);
                                    }
                                }
                                break;
                        }
                        messageBean.setStatusJson(statusJson);
                        // Content JSON is replaced only when the update carries a non-empty one;
                        // the update names exactly the columns that were changed.
                        if (StringUtil.isNotEmpty(b.getContentjsons())){
                            messageBean.setContentjsons(b.getContentjsons());
                            MessageDao.getInstance().update(messageBean,"statusJson","status","contentjsons");
                        }else {
                            MessageDao.getInstance().update(messageBean,"statusJson","status");
                        }
                        // getCid is called without a null check, so stored messages are expected
                        // to have a cid here.
                        if (messageBean.getCid().equals(InitMessageDatas.getInstance().getCid())) {
                            if (lisenter!=null){
                                lisenter.updateItem(messageBean);
                            }
                            InitMessageDatas.forceXxtxMessageRefreshCache(
                                    messageBean.getUid(),
                                    messageBean.getTcid(), 2);
                        }
                    }
                } catch (JSONException e) {
                    Log.d("handle","statusjson解析异常");
                    e.printStackTrace();
                }
            }else{
                Log.d("handle","message not find when select by this packetId");
            }
        }else if (type==3){
            //该消息接收切收到消息后重新下载后将地址加到contentjson
            String packetId=b.getContent();
            MessageBean messageBean=MessageDao.getInstance().getMessageByPacktId(packetId,0);
            if (messageBean!=null){
                // The stored JSON holds local paths to media this device has already downloaded,
                // while the incoming JSON holds the refreshed remote data.
                String oldcontentjson=messageBean.getContentjsons();
                String newcontentjson=b.getContentjsons();
                try {
                    JSONObject oldJsonObject=new JSONObject(oldcontentjson);
                    JSONObject newJsonObject=new JSONObject(newcontentjson);
                    // Local paths are copied into the incoming JSON, which then replaces the
                    // stored one. Example: stored {"url":"a","localdetailImage":"/p.jpg"} and
                    // incoming {"url":"b"} become {"url":"b","localdetailImage":"/p.jpg"}.
                    if (oldJsonObject.has("localdetailImage")){
                        if (!oldJsonObject.isNull("localdetailImage")){
                            newJsonObject.put("localdetailImage",(Object) oldJsonObject.getString("localdetailImage"));
                        }
                    }
                    if (oldJsonObject.has("localdetailVideo")){
                        if (!oldJsonObject.isNull("localdetailVideo")){
                            newJsonObject.put("localdetailVideo",(Object) oldJsonObject.getString("localdetailVideo"));
                        }
                    }
                    messageBean.setContentjsons(newJsonObject.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The open chat list is updated before the database write, and only for the
                // current cid.
                if (lisenter!=null && messageBean.getCid().equals(InitMessageDatas.getInstance().getCid())){
                    lisenter.updateItem(messageBean);
                }
                MessageDao.getInstance().update(messageBean,"contentjsons");
                if (messageBean.getCid().equals(InitMessageDatas.getInstance().getCid())) {
                    InitMessageDatas.forceXxtxMessageRefreshCache(
                            messageBean.getUid(),
                            messageBean.getTcid(), 2);
                }
            }
        }else if (type == 4){
            //接收到机器人店长消息
            if (b != null){
                // Robot messages get a fixed display name and are saved without the contact lookup
                // used for code 0.
                b.setName("机器人店长");
                MessageDao.getInstance().save(b);
                if (b.getCid() != null && b.getCid().equals(InitMessageDatas.getInstance().getCid())) {
                    if(lisenter != null){
                        lisenter.addItem(b);
                    }
                    // Unlike code 0, this notification ignores the delay flag and needs no name
                    // check, and the cache refresh passes 4 instead of 2.
                    SendMessageService.getInstance().sendNotificationMessage(b, true);
                    InitMessageDatas.forceXxtxMessageRefreshCache( b.getUid(), b.getTcid(), 4);
                }

                // For consumer-assignment events, the assigned phone plus a comma is appended to a
                // list keyed by username + extendtype + sid, and to a second list under the same
                // key prefixed with "copy". Example: username "u1", sid "9", consumer "555" turn
                // key "u1AssignNormalConsumer9" from "" into "555,".
                if ("AssignRedBagConsumer".equals(b.getExtendtype())||"AssignNormalConsumer".equals(b.getExtendtype())){
                    String converString = "";
                    String sid = "";
                    // A missing field or unparseable JSON leaves an empty string, so a bare ","
                    // can still be appended and the key may have no sid.
                    try {
                        JSONObject conJsonObject=new JSONObject(b.getContentjsons());
                        if (b.getExtendtype().equals("AssignRedBagConsumer")){
                            if (!conJsonObject.isNull("recivephone")){
                                converString = conJsonObject.getString("recivephone");;
                            }
                        }else {
                            if (!conJsonObject.isNull("consumer")){
                                converString = conJsonObject.getString("consumer");;
                            }
                        }
                        if (!conJsonObject.isNull("sid")){
                            sid  = conJsonObject.getString("sid");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String allString =  SystemPreferences.getString(b.getUsername()+b.getExtendtype()+sid,"");
                    String phoneString = converString+",";
                    allString = allString + phoneString;
                    SystemPreferences.save(b.getUsername()+b.getExtendtype()+sid,allString);

                    //copy副本
                    String fuben =  SystemPreferences.getString("copy"+b.getUsername()+b.getExtendtype()+sid,"");
                    String phone = converString+",";
                    fuben = fuben + phone;
                    SystemPreferences.save("copy"+b.getUsername()+b.getExtendtype()+sid,fuben);

                    // The message itself is posted so subscribers can reread the updated lists.
                    EventBus.getDefault().post(b);
                }
                Log.d("message","收到消息"+b.getContent());
            }
        }else if (type == 5) {
            //消息状态发送变化定义为5
            if(b!=null){
                // Read-status events without a cid are ignored, including the cache refresh.
                if (b.getCid()!=null){
                    String packetId=(b.getPacketId());
                    // With a packet id, only that stored message is marked read; without one,
                    // every sent message in the conversation is. Both database writes happen only
                    // while a listener is registered.
                    if (!TextUtils.isEmpty(packetId)){
                        if (lisenter!=null){
                            MessageBean messageBean=MessageDao.getInstance().getMessageByPacktId(packetId,0);
                            if (messageBean!=null){
                                // An unRead value of 0 marks the message read.
                                messageBean.setUnRead(0);
                                if (b.getCid().equals(InitMessageDatas.getInstance().getCid())) {
                                    lisenter.updateItem(messageBean);
                                }
                                MessageDao.getInstance().update(messageBean,"unRead");
                            }
                        }
                    }else{
                        if (lisenter!=null){
                            lisenter.updateAllMessageToRead(b);
                            MessageDao.getInstance().updateAllSendMessageToRead(b.getUid(), b.getUsername(), b.getCid(), b.getTcid());
                        }
                    }
                    if (b.getCid().equals(InitMessageDatas.getInstance().getCid())) {
                        InitMessageDatas.forceXxtxMessageRefreshCache(
                                b.getUid(),
                                b.getTcid(), 2);
                    }
                }

            }

        }else if (type == 6){
            if (b != null){
                // Events without an extendtype are dropped entirely, including the cache refresh
                // at the end.
                if (b.getExtendtype()!=null) {
                    String jsonMessage=b.getContentjsons();
                    // A null content JSON skips the list updates but still refreshes the cid's
                    // cache below.
                    if (jsonMessage!=null){
                        // Lists here are keyed by the logged-in username. Insert and RobotAppeal
                        // build the key as username + sid + extendtype, and Delete removes from
                        // Insert's list. The other
                        // branches use username + extendtype + sid, so the two layouts are
                        // separate entries.
                        String key = MainApplication.getInstance().getUsername();
                        try {
                            JSONObject conJsonObject=new JSONObject(jsonMessage);
                            // Appends the openid plus a comma to the Insert list. Example:
                            // username "u1", sid "9", openid "o1" give key "u19InsertWCConsumer"
                            // and, from empty, value "o1,".
                            if (b.getExtendtype().equals("InsertWCConsumer")) {
                                String sid = "";
                                String cid = "";
                                String converString = "";

                                if (!conJsonObject.isNull("sid")){
                                    sid = conJsonObject.getString("sid");
                                }
                                if (!conJsonObject.isNull("cid")){
                                    cid = conJsonObject.getString("cid");
                                }
                                if (!conJsonObject.isNull("openid")){
                                    converString  = conJsonObject.getString("openid");
                                }

                                String allString =  SystemPreferences.getString(key+sid+b.getExtendtype(),"");
                                String phoneString = converString +",";
                                allString += phoneString;
                                SystemPreferences.save(key+sid+b.getExtendtype(),allString);
                                EventBus.getDefault().post(b);
                            }else if (b.getExtendtype().equals("DeleteWCConsumer")){
                                String converString = "";
                                String sid = "";

                                if (!conJsonObject.isNull("sid")){
                                    sid = conJsonObject.getString("sid");
                                }
                                if (!conJsonObject.isNull("openid")){
                                    converString = conJsonObject.getString("openid");;
                                }
                                //sid和openid都不为空时才移除
                                if (!TextUtils.isEmpty(sid) && !TextUtils.isEmpty(converString)) {
                                    // String.replaceAll removes every occurrence of the openid
                                    // followed by a comma; with list "o1,o2," and openid "o1" the
                                    // result is "o2,".
                                    String phone = SystemPreferences.getString(key+sid+"InsertWCConsumer","");
                                    converString += ",";
                                    phone = phone.replaceAll(converString,"");
                                    SystemPreferences.save(key+sid+"InsertWCConsumer",phone);
                                }
                                // Posted even when sid or openid is missing and nothing was
                                // removed.
                                EventBus.getDefault().post(b);
                            }else if (b.getExtendtype().equals("RobotAppeal")){
                                Log.d("RobotAppeal",conJsonObject.toString());
                                String sid = "";
                                String id = "";
                                String consumer = "";

                                if (!conJsonObject.isNull("sid")){
                                    sid = conJsonObject.getString("sid");
                                }
                                if (!conJsonObject.isNull("id")){
                                    id = conJsonObject.getString("id");
                                }
                                if (!conJsonObject.isNull("consumer")){
                                    consumer = conJsonObject.getString("consumer");
                                }

                                // Entries are id_consumer, joined with a leading comma instead of
                                // a trailing one: "" becomes "3_555", and then "3_555,4_666".
                                String converString  = id+"_"+consumer ;

                                String allString =  SystemPreferences.getString(key+sid+b.getExtendtype(),"");

                                if (StringUtil.isNotEmpty(allString)){
                                    allString = allString+","+converString;
                                }else {
                                    allString = converString;
                                }
                                SystemPreferences.save(key+sid+b.getExtendtype(),allString);
                                EventBus.getDefault().post(b);
                            }else if (b.getExtendtype().equals("AddWeChatVenditionAccount")||b.getExtendtype().equals("AddWeChatIntVenditionAccount")){
                                String sid = "";
                                String id = "";
                                if (!conJsonObject.isNull("id")){
                                    id = conJsonObject.getString("id");
                                }
                                if (!conJsonObject.isNull("sid")){
                                    sid  = conJsonObject.getString("sid");
                                }
                                String allString =  SystemPreferences.getString(key+b.getExtendtype()+sid,"");
                                String phoneString = id +",";
                                allString += phoneString;
                                SystemPreferences.save(key+b.getExtendtype()+sid,allString);

                                //copy副本
                                String fuben =  SystemPreferences.getString("copy"+key+b.getExtendtype()+sid,"");
                                String phone = id+",";
                                fuben += phone;
                                SystemPreferences.save("copy"+key+b.getExtendtype()+sid,fuben);
                                EventBus.getDefault().post(b);

                            }else {
                                // Any other extendtype appends the phone to the main list, saves
                                // the whole main list again under a "fuben" key, and appends
                                // id_phone to the "copy" list. Example: empty lists with id "7"
                                // and phone "555" become "555,", "555," and "7_555,".
                                String converString = "";
                                String sid = "";
                                String id = "";
                                if (!conJsonObject.isNull("id")){
                                    id = conJsonObject.getString("id");;
                                }
                                if (!conJsonObject.isNull("sid")){
                                    sid  = conJsonObject.getString("sid");;
                                }
                                if (!conJsonObject.isNull("phone")){
                                    converString  = conJsonObject.getString("phone");;
                                }

                                String allString =  SystemPreferences.getString(key+b.getExtendtype()+sid,"");
                                String phoneString = converString +",";
                                allString += phoneString;
                                SystemPreferences.save(key+b.getExtendtype()+sid,allString);

                                //fuben副本
                                SystemPreferences.save("fuben"+key+b.getExtendtype()+sid,allString);

                                String fuben =  SystemPreferences.getString("copy"+key+b.getExtendtype()+sid,"");
                                String phone = id+"_"+converString+",";
                                fuben += phone;
                                SystemPreferences.save("copy"+key+b.getExtendtype()+sid,fuben);

                                // Two red-bag types also post numbered EventBusBean events before
                                // the message itself.
                                if (b.getExtendtype().equals("RedBagReceive")){
                                    EventBus.getDefault().post(new EventBusBean(218));
                                    EventBus.getDefault().post(new EventBusBean(210));
                                }else if (b.getExtendtype().equals("RedBagUsed")){
                                    EventBus.getDefault().post(new EventBusBean(217));
                                    EventBus.getDefault().post(new EventBusBean(216));
                                }

                                EventBus.getDefault().post(b);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs whenever an extendtype is present, even if the JSON was null or failed
                    // to parse.
                    if (b.getCid() != null){
                        InitMessageDatas.forceXxtxOtherMessageRefreshCache(
                                b.getUid(),b.getCid(),
                                b.getTcid(), 2);
                    }
                }
            }
        }

    }


}
