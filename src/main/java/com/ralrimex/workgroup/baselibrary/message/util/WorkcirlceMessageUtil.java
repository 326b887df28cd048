/*
 * Converts chat messages between the app's MessageBean records and the text carried in an XMPP
 * (Smack) message body, using WorkCirlce as the in-between form in both directions.
 * getMessageString copies a bean's fields into a WorkCirlce, turns integer codes into its enums,
 * and returns WorkCirlce.toString(). getMessageBean goes the other way. It splits a trailing
 * timestamp off the received body, unescapes the markup, parses it with dom4j, drops duplicates by
 * packet id, and maps the enums back to integer codes. On receipt it also asks InitMessageDatas
 * which chat is open to set the unread flag, and it may send a read receipt through
 * SendMessageUtil.
 */
package com.ralrimex.workgroup.baselibrary.message.util;

import android.text.TextUtils;
import android.util.Log;

import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.constans.UIConstants;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.message.dao.MessageDao;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;

import debug.BaseApplication;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import java.io.StringReader;
import org.jivesoftware.smack.packet.Message;

/**
 * Keeps no per-call state; both conversions work only on their arguments and the shared helpers
 * they call.
 */
public class WorkcirlceMessageUtil {

    /**
     * Created lazily by getInstance and never reset here.
     */
    private static WorkcirlceMessageUtil mInstance;

    public static WorkcirlceMessageUtil getInstance() {
        if (mInstance == null) {
            mInstance = new WorkcirlceMessageUtil();
        }
        return mInstance;
    }

    /**
     * Builds the outgoing string for a bean; from and to are passed straight to the WorkCirlce,
     * not taken from the bean. An integer type or content code with no case below leaves that
     * WorkCirlce field unset, while an unknown chat type falls back to person.
     */
    public String getMessageString(MessageBean message, String from, String to) {
        WorkCirlce workCirlce = new WorkCirlce();
        workCirlce.setFrom(from);
        workCirlce.setCid(message.getCid());
        workCirlce.setEoid(message.getEoid());
        // Member list and conversation name are copied only for chat type 3, conversation.
        switch (message.getChatType()) {
            case 0:
                workCirlce.setChatType(WorkCirlce.ChatType.person);
                break;
            case 1:
                workCirlce.setChatType(WorkCirlce.ChatType.division);
                break;
            case 2:
                workCirlce.setChatType(WorkCirlce.ChatType.company);
                break;
            case 3:
                workCirlce.setChatType(WorkCirlce.ChatType.conversation);
                workCirlce.setConversationMember(message.getMemberjsons());
                workCirlce.setConverName(message.getConverName());
                break;
            default:
                workCirlce.setChatType(WorkCirlce.ChatType.person);
                break;
        }
        // When the bean has no tcid, cid is sent in both fields, so the outgoing tcid is empty
        // only if cid is too; getMessageBean turns the received tcid into its cid.
        if (TextUtils.isEmpty(message.getTcid())) {
            workCirlce.setTcid(message.getCid());
        } else {
            workCirlce.setTcid(message.getTcid());
        }
        workCirlce.setTo(to);
        workCirlce.setEventId(message.getEventId());
        // Numeric fields travel as text: string concatenation turns eventType 2 into "2" and image
        // width 640 into "640", and getMessageBean parses them back with Integer.valueOf or
        // Long.valueOf.
        workCirlce.setEventType(message.getEventType() + "");
        workCirlce.setBody(message.getContent());
        workCirlce.setName(message.getName());
        workCirlce.setImageWidth(message.getImagewidth() + "");
        workCirlce.setImageHeight(message.getImageheight() + "");
        workCirlce.setVoiceTime(message.getVoiceTime() + "");
        workCirlce.setFileName(message.getFileName());
        workCirlce.setFileSize(message.getFileSize());
        workCirlce.setLocalPath(message.getLocalPath());
        workCirlce.setJsons(message.getContentjsons());
        workCirlce.setExtendType(message.getExtendtype());
        workCirlce.setExtendConfig(message.getExtendconfigjsons());
        workCirlce.setStatusJsons(message.getStatusJson());
        workCirlce.setIsWechat(message.iswechat());
        // The burn flag is carried as "1" or "0"; getMessageBean treats only "1" as true.
        if (message.isFire()) {
            workCirlce.setIsBurn("1");
        } else {
            workCirlce.setIsBurn("0");
        }
        workCirlce.setPacketId(message.getPacketId());
        // Type codes 0, 3, 4, 5 and 6 map to normal, handle, revise, recall and notify. For handle
        // and revise the bean's content is sent both as the body (set above) and as the revise id.
        switch (message.getType()) {
            case 0:
                workCirlce.setType(WorkCirlce.Type.normal);
                break;
            case 3:
                workCirlce.setType(WorkCirlce.Type.handle);
                workCirlce.setReviseId(message.getContent());
                break;
            case 5:
                workCirlce.setType(WorkCirlce.Type.recall);
                break;
            case 4:
                workCirlce.setType(WorkCirlce.Type.revise);
                workCirlce.setReviseId(message.getContent());
                break;
            case 6:
                workCirlce.setType(WorkCirlce.Type.notify);
                break;
        }
        // Content codes 0 and 12 both go out as text, so the content type alone cannot tell them
        // apart; getMessageBean yields 12 only for a text item whose type is notify.
        switch (message.getContentType()) {
            case 0:
                workCirlce.setXxContentType(WorkCirlce.XxContentType.text);
                break;
            case 1:
                workCirlce.setXxContentType(WorkCirlce.XxContentType.image);
                break;
            case 2:
                workCirlce.setXxContentType(WorkCirlce.XxContentType.voice);
                break;
            case 3:
                workCirlce.setXxContentType(WorkCirlce.XxContentType.map);
                break;
            case 4:
                workCirlce.setXxContentType(WorkCirlce.XxContentType.file);
                break;
            case 5:
                workCirlce.setXxContentType(WorkCirlce.XxContentType.gif);
                // The GIF file name is the text after the last slash of the content, so
                // "dir/sub/a.gif" gives "a.gif". With no slash, lastIndexOf returns -1 and the
                // whole content is kept. This overrides the file name set above.
                workCirlce.setFileName(message.getContent().substring(message.getContent().lastIndexOf("/") + 1));
                break;
            case 10:
                workCirlce.setXxContentType(WorkCirlce.XxContentType.buttonnotify);
                break;
            case 11:
                workCirlce.setXxContentType(WorkCirlce.XxContentType.extend);
                break;
            case 12:
                workCirlce.setXxContentType(WorkCirlce.XxContentType.text);
                break;
            case 15:
                workCirlce.setXxContentType(WorkCirlce.XxContentType.read);
                break;
        }

        // Serialization is left to WorkCirlce.toString, so the field order and format are defined
        // there.
        return workCirlce.toString();
    }

    /**
     * Returns null when the body cannot be parsed, or when a message with the same packet id is
     * already stored; read receipts skip that duplicate check. The body is expected to be the
     * message markup, optionally followed by a <timestamp>...</timestamp> suffix.
     */
    public MessageBean getMessageBean(Message message) {
        MessageBean messageBean = new MessageBean();
        String body = message.getBody();
        // Uses the last <timestamp> tag. For "<m .../><timestamp>12345</timestamp>" the index
        // points at the tag, and the substring after its 11 characters is "12345</timestamp>". The
        // closing tag is stripped below to leave "12345".
        int timestampStartIndex = body.lastIndexOf("<timestamp>");
        String timestamp = timestampStartIndex < 0 ? "" : body.substring(("<timestamp>").length() + timestampStartIndex);
        // With no timestamp the cut point becomes the body length, so the substring below keeps
        // the whole body.
        if (timestampStartIndex < 0) {
            timestampStartIndex = body.length();
        }

        if(timestamp.contains("</timestamp>")){
            timestamp=timestamp.replace("</timestamp>", "");
        }

        // Any value that is not a long, including the empty string from a missing tag, is replaced
        // by the current time in milliseconds; this lets Long.valueOf(timestamp) further down
        // succeed.
        try {
            Long.parseLong(timestamp);
        } catch (Exception e) {
            timestamp = System.currentTimeMillis() + "";
        }

        // Drops the timestamp suffix before parsing, since a well-formed document allows nothing
        // after its root element. The escaped markup is then restored: &lt; and &gt; become angle
        // brackets, and &amp;quot; becomes a double quote. replaceAll takes a regex, but none of
        // these patterns holds special characters.
        body = body.substring(0, timestampStartIndex);
        body = body.replaceAll("&lt;", "<");
        body = body.replaceAll("&gt;", ">");
        body = body.replaceAll("&amp;quot;", "\"");
        Log.d("wg", body);

        String emojiBody = "";
        boolean isEmojiBody = false;

        // Reads the first body attribute value by hand, from just after body=" to the next quote.
        // If that text contains emoji, it is blanked to body="" in the markup before parsing and
        // kept in emojiBody, which becomes the content only for plain text messages.
        int folBodyStart=body.indexOf("body=\"")+"body=\"".length();
        int folBodyEnd=body.indexOf("\"", folBodyStart);
        String folBody=body.substring(folBodyStart, folBodyEnd);
        if(StringUtil.isNotEmpty(folBody) && StringUtil.containsEmoji(folBody)){
            isEmojiBody=true;
            body=body.replace("body=\""+folBody+"\"", "body=\"\"");
            emojiBody=folBody;
        }

        Log.d("wg", folBody);

        Document doc = DocumentHelper.createDocument();
        try {
            SAXReader reader = new SAXReader();
            // Every external entity or DTD reference resolves to an empty stream, so the reader
            // loads nothing the document names.
            reader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            // A parse error is only printed; doc becomes null and the method returns null.
            doc = reader.read(new StringReader(body));
        } catch (Exception e) {
            e.printStackTrace();
            doc = null;
        }
        if (doc == null) {
            return null;
        }

        // All field values below come from the parsed root element through WorkCirlce; the Smack
        // Message is used again only for its from address.
        WorkCirlce workCirlce = new WorkCirlce(doc.getRootElement());

        //判断消息是否是已读回执消息，
        if (workCirlce.getXxContentType().equals(WorkCirlce.XxContentType.valueOf(WorkCirlce.XxContentType.read.toString()))) {

        } else {
            //判断消息是否是重复的消息
            MessageBean messageBeanCheck = MessageDao.getInstance().getMessageByPacktId(workCirlce.getPacketId(), 1);
            // A stored message with the same packet id already exists, so this one is discarded.
            if (messageBeanCheck != null) {
                return null;
            }
        }


        //判断是否是流程消息
        if (workCirlce.getType().equals(WorkCirlce.Type.valueOf(WorkCirlce.Type.invite.toString()))) {
            // Type codes set on the bean are invite 1, result 2, handle 3, revise 4, recall 5,
            // notify 6 and anything else 0. For an invite the content is body, cid and eoid joined
            // with no separator, and content type 10 is set only for a button dialog.
            messageBean.setInvite(true);
            messageBean.setCid(workCirlce.getCid());
            messageBean.setEoid(workCirlce.getEoid());
            messageBean.setType(1);
            if (workCirlce.getDialogType().equals(WorkCirlce.ExtendDialogType.buttonDialog)) {
                messageBean.setContentType(10);
            }
            messageBean.setButtonjsons(workCirlce.getJsons());
            messageBean.setContent(workCirlce.getBody() + workCirlce.getCid() + workCirlce.getEoid());
        } else if (workCirlce.getType().equals(WorkCirlce.Type.valueOf(WorkCirlce.Type.result.toString()))) {
            messageBean.setIsInviteResult(true);
            // The invite result is true only for the exact string "1".
            messageBean.setInviteResult(workCirlce.getInviteResult().equals("1"));
            messageBean.setCid(workCirlce.getCid());
            messageBean.setEoid(workCirlce.getEoid());
            messageBean.setType(2);
        } else if (workCirlce.getType().equals(WorkCirlce.Type.valueOf(WorkCirlce.Type.handle.toString()))) {
            messageBean.setType(3);
            // A missing status becomes 0; a present one must be an integer string, or
            // Integer.valueOf throws.
            if(workCirlce.getStatus()!=null) {
                messageBean.setStatus(Integer.valueOf(workCirlce.getStatus()));
            }else{
                messageBean.setStatus(0);
            }
            messageBean.setStatusJson(workCirlce.getStatusJsons());
            messageBean.setContent(workCirlce.getReviseId());
            messageBean.setContentjsons(workCirlce.getJsons());
        } else if (workCirlce.getType().equals(WorkCirlce.Type.valueOf(WorkCirlce.Type.revise.toString()))) {
            messageBean.setType(4);
            messageBean.setContent(workCirlce.getReviseId());
            messageBean.setContentjsons(workCirlce.getJsons());
        } else if (workCirlce.getType().equals(WorkCirlce.Type.valueOf(WorkCirlce.Type.notify.toString()))) {
            // Notify messages use content type 12 for text and 16 for backgroupnotify; other
            // content types leave the bean's default.
            messageBean.setType(6);
            messageBean.setContent(workCirlce.getBody());
            messageBean.setState(0);
            messageBean.setContentjsons(workCirlce.getJsons());
            messageBean.setExtendtype(workCirlce.getExtendType());
            WorkCirlce.XxContentType xxContentType = workCirlce.getXxContentType();
            if (xxContentType.equals(WorkCirlce.XxContentType.valueOf(WorkCirlce.XxContentType.text.toString()))) {
                messageBean.setContentType(12);
            } else if (xxContentType.equals(WorkCirlce.XxContentType.valueOf(WorkCirlce.XxContentType.backgroupnotify.toString()))) {
                messageBean.setContentType(16);
            }
        } else if (workCirlce.getType().equals(WorkCirlce.Type.valueOf(WorkCirlce.Type.recall.toString()))) {
            messageBean.setType(5);
            messageBean.setContent(workCirlce.getBody());
        } else {
            messageBean.setType(0);
            WorkCirlce.XxContentType xxContentType = workCirlce.getXxContentType();

            // The fire flag is touched only when the burn attribute is present, so an absent
            // attribute keeps the bean's default.
            String isBurn = workCirlce.getIsBurn();
            if (isBurn != null) {
                if (isBurn.equals("1")) {
                    messageBean.setFire(true);
                } else {
                    messageBean.setFire(false);
                }
            }


            // Content types decoded here are text 0, buttonnotify 10, image 1, voice 2, gif 5,
            // file 4, map 3, extend 11, read 15, and 100 for anything else. All set state 0 except
            // file, which uses 5, and read, which sets no state, content or local path.
            if (xxContentType.equals(WorkCirlce.XxContentType.valueOf(WorkCirlce.XxContentType.text.toString()))) {
                messageBean.setContentType(0);
                messageBean.setState(0);
                if(isEmojiBody){
                    messageBean.setContent(emojiBody);
                }else {
                    messageBean.setContent(workCirlce.getBody());
                }
            } else if (xxContentType.equals(WorkCirlce.XxContentType.valueOf(WorkCirlce.XxContentType.buttonnotify.toString()))) {
                messageBean.setContentType(10);
                messageBean.setState(0);
                messageBean.setContent(workCirlce.getBody());
                messageBean.setContentjsons(workCirlce.getJsons());
                messageBean.setExtendtype(workCirlce.getExtendType());
            } else if (xxContentType.equals(WorkCirlce.XxContentType.valueOf(WorkCirlce.XxContentType.image.toString()))) {
                messageBean.setContentType(1);
                // Media file names are the text after the last slash of the body, and the local
                // path joins that name to a cache directory. The image path is joined with no
                // added separator, while voice, gif and file paths insert "/".
                messageBean.setFileName(workCirlce.getBody().substring(workCirlce.getBody().lastIndexOf("/") + 1));
                // Width and height are parsed only when present; an empty value leaves the bean's
                // default.
                if (!TextUtils.isEmpty(workCirlce.getImageWidth())) {
                    messageBean.setImagewidth(Integer.valueOf(workCirlce.getImageWidth()));
                }
                if (!TextUtils.isEmpty(workCirlce.getImageHeight())) {
                    messageBean.setImageheight(Integer.valueOf(workCirlce.getImageHeight()));
                }
                messageBean.setState(0);
                messageBean.setContent(workCirlce.getBody());//图片路径
                messageBean.setLocalPath(UIConstants.WORKGROUPIMAGEPATH + messageBean.getFileName());
            } else if (xxContentType.equals(WorkCirlce.XxContentType.valueOf(WorkCirlce.XxContentType.voice.toString()))) {
                messageBean.setContentType(2);
                messageBean.setFileName(workCirlce.getBody().substring(workCirlce.getBody().lastIndexOf("/") + 1));
                if (!TextUtils.isEmpty(workCirlce.getVoiceTime())) {
                    messageBean.setVoiceTime(Long.valueOf(workCirlce.getVoiceTime()));
                }
                messageBean.setState(0);
                messageBean.setContent(workCirlce.getBody());
                messageBean.setLocalPath(UIConstants.VOICECHAEPATH+"/" + messageBean.getFileName());
            } else if (xxContentType.equals(WorkCirlce.XxContentType.valueOf(WorkCirlce.XxContentType.gif.toString()))) {
                messageBean.setContentType(5);
                messageBean.setContent(workCirlce.getBody());
                messageBean.setState(0);
                messageBean.setFileName(workCirlce.getBody().substring(workCirlce.getBody().lastIndexOf("/") + 1));
                messageBean.setLocalPath(UIConstants.GIFCHAEPATH + "/" + messageBean.getFileName());
            } else if (xxContentType.equals(WorkCirlce.XxContentType.valueOf(WorkCirlce.XxContentType.file.toString()))) {
                messageBean.setContentType(4);
                // lastPathSegment keeps the name after either kind of separator, so a backslash
                // path from the sender still yields a bare file name.
                messageBean.setFileName(lastPathSegment(workCirlce.getFileName()));
                messageBean.setFileSize(workCirlce.getFilesize());
                messageBean.setState(5);
                messageBean.setContent(workCirlce.getBody());//文件uri
                messageBean.setLocalPath(UIConstants.WORKGROUPFILEPATH + "/" + messageBean.getFileName());
            } else if (xxContentType.equals(WorkCirlce.XxContentType.valueOf(WorkCirlce.XxContentType.map.toString()))) {
                messageBean.setContentType(3);
                messageBean.setState(0);
                messageBean.setContent(workCirlce.getBody());
            } else if (xxContentType.equals(WorkCirlce.XxContentType.valueOf(WorkCirlce.XxContentType.extend.toString()))) {
                messageBean.setContentType(11);
                messageBean.setContent(workCirlce.getBody());
                messageBean.setState(0);
                messageBean.setContentjsons(workCirlce.getJsons());
                messageBean.setExtendtype(workCirlce.getExtendType());
                messageBean.setExtendconfigjsons(workCirlce.getExtendConfig());
            } else if (xxContentType.equals(WorkCirlce.XxContentType.valueOf(WorkCirlce.XxContentType.read.toString()))) {
                messageBean.setContentType(15);
            } else {
                // Unrecognized content types still keep the body, JSON, extend type and extend
                // config under the catch-all code 100.
                messageBean.setContentType(100);
                messageBean.setContent(workCirlce.getBody());
                messageBean.setState(0);
                messageBean.setContentjsons(workCirlce.getJsons());
                messageBean.setExtendtype(workCirlce.getExtendType());
                messageBean.setExtendconfigjsons(workCirlce.getExtendConfig());
            }
        }

        // A message counts as read on arrival only while ChattingActivity is on top and its
        // current chat number equals chatName; in every other case unRead is 1.
        String topActivity = InitMessageDatas.getInstance().getTopActivity();
        if (topActivity != null && topActivity.equals("ChattingActivity")) {
            WorkCirlce.ChatType chatType = workCirlce.getChatType();
            // chatName is the part before "@" of the payload's sender, so "u100@host" gives
            // "u100". For division chats it comes from the stanza's own from address instead.
            String chatName = workCirlce.getFrom().split("@")[0];
            if (chatType.equals(WorkCirlce.ChatType.valueOf(WorkCirlce.ChatType.division.toString()))) {
                chatName = message.getFrom().split("@")[0];
            }

            if (InitMessageDatas.getInstance().getCurrentChatNumber() != null && InitMessageDatas.getInstance().getCurrentChatNumber().equals(chatName)) {
                messageBean.setUnRead(0);

                //发送已读消息
                if (messageBean.getType() == 0 && workCirlce.getChatType().equals(WorkCirlce.ChatType.person)
                        && messageBean.getContentType() != 15 && !workCirlce.isWechat()) {
                    // A read receipt goes back only for normal person-to-person messages that are
                    // not themselves read receipts and whose isWechat flag is false. It is
                    // addressed to the sender's local part and carries this packet id.
                    SendMessageUtil.getInstance().sendReadMessage(workCirlce.getFrom().split("@")[0], workCirlce.getPacketId());
                }
            } else {
                messageBean.setUnRead(1);
            }
        } else {
            messageBean.setUnRead(1);
        }

        // Username is the local part of this client's own JID. The date comes from the timestamp
        // checked above, and every bean built here gets msgDirection 1.
        messageBean.setUsername(BaseApplication.getInstance().getJid().split("@")[0]);
        messageBean.setPacketId(workCirlce.getPacketId());
        messageBean.setDate(Long.valueOf(timestamp));
        messageBean.setMsgDirection(1);

        messageBean.setEventId(workCirlce.getEventId());
        // A missing event type becomes 0.
        if (workCirlce.getEventType() != null) {
            messageBean.setEventType(Integer.valueOf(workCirlce.getEventType()));
        } else {
            messageBean.setEventType(0);
        }

        // cid and tcid are swapped on receipt: the payload's tcid, when set, becomes the bean's
        // cid, and the payload's cid becomes its tcid. With payload cid A and tcid B the bean gets
        // cid B and tcid A; with no tcid both are A.
        if (StringUtil.isEmpty(workCirlce.getTcid())) {
            messageBean.setCid(workCirlce.getCid());
        } else {
            messageBean.setCid(workCirlce.getTcid());
        }

        messageBean.setTcid(workCirlce.getCid());

        messageBean.setEoid(workCirlce.getEoid());

        messageBean.setIswechat(workCirlce.isWechat());

        WorkCirlce.ChatType chatType = workCirlce.getChatType();

        // Chat type codes mirror getMessageString: person 0, division 1, company 2, conversation
        // 3. For person chats uid is the payload sender; for the other three it is the stanza's
        // from address, while from is always the payload sender. Only conversation copies the
        // member list and name. Any other chat type leaves chat type, uid and from unset.
        if (chatType.equals(WorkCirlce.ChatType.valueOf(WorkCirlce.ChatType.person.toString()))) {
            messageBean.setChatType(0);
            messageBean.setUid(workCirlce.getFrom().split("@")[0]);
            messageBean.setFrom(workCirlce.getFrom().split("@")[0]);
        } else if (chatType.equals(WorkCirlce.ChatType.valueOf(WorkCirlce.ChatType.division.toString()))) {
            messageBean.setChatType(1);
            messageBean.setUid(message.getFrom().split("@")[0]);
            messageBean.setFrom(workCirlce.getFrom().split("@")[0]);
        } else if (chatType.equals(WorkCirlce.ChatType.valueOf(WorkCirlce.ChatType.company.toString()))) {
            messageBean.setChatType(2);
            messageBean.setUid(message.getFrom().split("@")[0]);
            messageBean.setFrom(workCirlce.getFrom().split("@")[0]);
        } else if (chatType.equals(WorkCirlce.ChatType.valueOf(WorkCirlce.ChatType.conversation.toString()))) {
            messageBean.setChatType(3);
            messageBean.setUid(message.getFrom().split("@")[0]);
            messageBean.setFrom(workCirlce.getFrom().split("@")[0]);
            messageBean.setMemberjsons(workCirlce.getConversationMember());
            messageBean.setConverName(workCirlce.getConverName());
        }

        // When uid equals this user's own name, the date moves forward by one millisecond, so
        // 12345 becomes 12346.
        if (messageBean.getUsername().equals(messageBean.getUid())) {
            messageBean.setDate(messageBean.getDate() + 1);
        }
        return messageBean;
    }

    /**
     * Returns the part after the last '/' or '\', so both "docs/a.txt" and "docs\a.txt" give
     * "a.txt". With neither separator the index is -1 and the whole name comes back, and null
     * stays null.
     */
    private static String lastPathSegment(String name) {
        if (name == null) {
            return null;
        }
        int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return name.substring(index + 1);
    }

}
