/*
 * Reads and writes chat message rows (MessageBean) through the xUtils DbManager held by
 * BaseApplication, behind one lazily created MessageDao whose public instance methods are all
 * synchronized on that instance, so its calls never interleave with each other. Queries scope rows
 * by account (username) and conversation (uid), and when a cid is given or set in InitMessageDatas
 * they also match cid and tcid. The conversation-list and last-message lookups merge message rows
 * with drafts from DraftDao. Several writes go on to call SendMessageService, SendMessageUtil or
 * InitMessageDatas.forceXxtxMessageRefreshCache. Most database failures are caught and printed, so
 * callers receive null, an empty or partial list, or 0 instead of an exception.
 */
package com.ralrimex.workgroup.baselibrary.message.dao;

import android.content.Context;
import android.text.TextUtils;

import com.ralrimex.workgroup.baselibrary.beans.DraftBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageService;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;

import debug.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.cache.LruDiskCache;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;

/**
 * Holds no row state of its own: every method runs a fresh query through
 * BaseApplication.getInstance().getDbManager(). A bean it returns is only written back when it is
 * passed to one of the save or update methods.
 */
public class MessageDao {

	/**
	 * Set once by getInstance and never cleared, so the same object serves the whole process, and
	 * its monitor is the lock that all synchronized instance methods share.
	 */
	private static MessageDao instance = null;
	/**
	 * The context argument is ignored; the database is taken from BaseApplication on every call,
	 * not from anything stored here.
	 */
	private MessageDao(Context context) {}

	/**
	 * Static synchronized, so the class lock guards the null check and two threads cannot both
	 * construct an instance. InitMessageDatas.getInstance().getContext() is read only on the first
	 * call.
	 */
	public static synchronized MessageDao getInstance() {
		if(instance==null) {
			instance = new MessageDao(InitMessageDatas.getInstance().getContext());
		}
		return instance;
	}

	/**
	 * Inserts the whole list with a single save call. For rows with chatType 1 it first fills
	 * converName with the name ContactDao.getContactNameByPhone returns for the row's uid. The
	 * beans are changed in place, so the caller's objects carry those names afterwards.
	 */
	public synchronized void saveOrUpdateAll(List<MessageBean> beans) {
		
		for(MessageBean bean : beans) {
			if(bean.getChatType()== 1) {
				
				// Only chatType 1 rows get a name here; other rows keep whatever converName the
				// caller set.
				bean.setConverName(ContactDao.getIntance(BaseApplication.getContext()).getContactNameByPhone(bean.getUid(),1));
			}
		}
				
		try {
			// A DbException is printed and swallowed, so the caller cannot tell whether any row
			// was stored.
			BaseApplication.getInstance().getDbManager().save(beans);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies the same converName rule as saveOrUpdateAll to a single bean, then does a plain
	 * save. saveNotifyMessage and saveAllNotify both come through here, and their rows use
	 * chatType 0, so they skip the contact lookup.
	 */
	public synchronized void save(MessageBean bean) {
		try {
			if(bean.getChatType()== 1) {				
				bean.setConverName(ContactDao.getIntance(BaseApplication.getContext()).getContactNameByPhone(bean.getUid(),1));
			}
			BaseApplication.getInstance().getDbManager().save(bean);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike save, no converName lookup is done; the bean is handed to DbManager.saveOrUpdate as
	 * it is.
	 */
	public synchronized void saveOrUpdate(MessageBean bean) {
		try {
			BaseApplication.getInstance().getDbManager().saveOrUpdate(bean);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes only the named columns. A bean with id 0 has no row key yet, so when it carries a
	 * packetId its stored twin is found by packetId plus MsgDirection and that id is copied in,
	 * making the update hit the right row. If no stored row matches, the id stays 0 and the update
	 * is still attempted.
	 */
	public synchronized void update(MessageBean bean, String... propertys){
		try {
			
			// Both conditions are needed: a non-zero id already identifies the row, and without a
			// packetId there is nothing to look the row up by. Narrowing by direction tells apart
			// a sent row and a received row that share a packetId.
			if(bean.getId()==0&&!TextUtils.isEmpty(bean.getPacketId())) {
				MessageBean olderMessage = getMessageByPacktId(bean.getPacketId(),bean.getMsgDirection());
				if(olderMessage!=null)
					bean.setId(olderMessage.getId());
			}
			
			BaseApplication.getInstance().getDbManager().update(bean,propertys);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates the row identified by the bean's id. Unlike the varargs overload, no packetId lookup
	 * is done, so the bean must already carry its id.
	 */
	public synchronized void update(MessageBean bean){
		try {
			BaseApplication.getInstance().getDbManager().update(bean);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Marks the 25 most recent messages of conversation uid as unread again. orderBy("date", true)
	 * sorts newest first, so limit(25) keeps the latest rows. The account comes from
	 * PersonInfoManager's member bean, not from a parameter. Each row is updated on its own,
	 * writing only the unRead column. Example: in a conversation with 40 rows, the 25 newest get
	 * unRead 1 and the 15 oldest are left unchanged.
	 */
	public synchronized void update25LastMessagToUnread(String uid) {
		try {
			List<MessageBean> list = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).orderBy("date",true).where("uid","=",uid).and("username","=", PersonInfoManager.getInstance().getMemberBean().getUsername()).limit(25).findAll();
			if(list!=null) {
				for(MessageBean bean : list) {
					bean.setUnRead(1);
					BaseApplication.getInstance().getDbManager().update(bean,"unRead");
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds and stores a local row in the fixed NOTIFYMESSAGE conversation. The row is incoming
	 * (MsgDirection 1) and unread, with contentType 12 and type 6. title becomes its content,
	 * notifyUrl goes into contentjsons and messageType into extendtype. packetId is kept so the
	 * row can later be found or deleted by packetId. Both cid and tcid are set to the current
	 * InitMessageDatas cid.
	 */
	public synchronized void saveNotifyMessage(String notifyUrl,String title, String messageType,String packetId) {
		MessageBean bean = new MessageBean();
		long currentTimeMills = System.currentTimeMillis();
		bean.setType(6);
		bean.setMsgDirection(1);
		bean.setChatType(0);
		bean.setContentType(12);
		bean.setExtendtype(messageType);
		bean.setFire(false);
		bean.setName("机器人店长");
		bean.setUid("NOTIFYMESSAGE");
		bean.setCid(InitMessageDatas.getInstance().getCid());
		bean.setUsername(BaseApplication.getInstance().getJid());
		bean.setContent(title);
		bean.setContentjsons(notifyUrl);
		bean.setState(0);
		bean.setDate(currentTimeMills);
		bean.setUnRead(1);
		bean.setPacketId(packetId);
		bean.setTcid(InitMessageDatas.getInstance().getCid());
		// The row is saved first, so it exists in the table before it is passed to
		// SendMessageService.sendNotificationMessage and before forceXxtxMessageRefreshCache is
		// called for the conversation.
		save(bean);
		
		SendMessageService.getInstance().sendNotificationMessage(bean,true);
		
		// Passes NOTIFYMESSAGE, the current cid and code 2; updateMessageRecall uses the same
		// code, while deleteAllMessage passes 3.
		InitMessageDatas.forceXxtxMessageRefreshCache("NOTIFYMESSAGE",InitMessageDatas.getInstance().getCid(),2);
	
	}
	
	/**
	 * Stores one incoming, unread row per string, each with contentType 9 and type 0, and passes
	 * each one to sendNotificationMessage. Unlike saveNotifyMessage, no cid, tcid, packetId or
	 * extendtype is set, so these rows cannot be reached through the packetId lookups. Each row's
	 * date is read inside the loop, so rows saved within the same millisecond share one timestamp
	 * and their relative order by date is not fixed.
	 */
	public synchronized void saveAllNotify(List<String> lists) {
		for(String content : lists) {
			MessageBean bean = new MessageBean();
			long currentTimeMills = System.currentTimeMillis();
			bean.setType(0);
			bean.setMsgDirection(1);
			bean.setChatType(0);
			bean.setContentType(9);
			bean.setFire(false);
			bean.setContent(content);
			bean.setUid("NOTIFYMESSAGE");
			bean.setName("机器人店长");
			bean.setUsername(BaseApplication.getInstance().getJid());
			bean.setState(0);
			bean.setDate(currentTimeMills);
			bean.setUnRead(1);
			
			save(bean);
			
			SendMessageService.getInstance().sendNotificationMessage(bean,true);
		
		}
		// forceXxtxMessageRefreshCache is called once, after all rows are saved, not once per row;
		// with an empty list only this call runs.
		InitMessageDatas.forceXxtxMessageRefreshCache("NOTIFYMESSAGE",InitMessageDatas.getInstance().getCid(),2);
	}
	
	
	/**
	 * Builds the conversation list for an account: one entry per conversation holding its newest
	 * message, taken from rows whose iswechat is false, with drafts laid over it. A conversation
	 * that has a draft shows the draft instead, with contentType 7 and the draft time as its date.
	 * Drafts with no stored messages are appended at the end. The result lists normal chats first,
	 * then chatType 3 chats, then leftover drafts, in database order; it is not sorted by date
	 * here.
	 */
	public synchronized List<MessageBean> getAllFromLastMessage(String username,String cid) {
		List<MessageBean> beans = new ArrayList<>();
		try {
			
			
			List<DbModel> models = new ArrayList<>();
			
			List<DbModel> normalTypeModels = new ArrayList<>();
			List<DbModel> yunxTypeModels = new ArrayList<>();
			
			
			
			// Without a cid, the account's rows are grouped by uid across all cids. select("*",
			// "max(date)") with groupBy relies on SQLite taking the other columns from the row
			// that holds the maximum, so each group's columns are those of its newest message.
			// Normal chats exclude chatType 3 and eventType 1 rows; chatType 3 chats have no
			// eventType filter.
			if(TextUtils.isEmpty(cid)) {
				//双人聊天
				normalTypeModels = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).select("*","max(date)").groupBy("uid").where("username","=",username).and("isRecall", "=", 0).and("chatType","!=",3).and("eventType", "!=", 1).and("iswechat","=",false).findAll();
				//多人聊天
				yunxTypeModels = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).select("*","max(date)").groupBy("uid").where("username","=",username).and("isRecall", "=", 0).and("chatType","=",3).and("iswechat","=",false).findAll();
			}else {
				// With a cid, the tcids under it are collected first, one row per tcid. Each tcid
				// is then queried separately and grouped by uid, so the same uid under two tcids
				// yields two entries. The tcids come only from rows whose chatType is not 3 and
				// whose eventType is not 1, so the chatType 3 pass below visits only those tcids.
				List<DbModel> tcidModels = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).select("*","max(date)").groupBy("tcid").where("username","=",username).and("isRecall", "=", 0).and("chatType","!=",3).and("eventType", "!=", 1).and("cid", "=", cid).and("iswechat","=",false).findAll();
				if(tcidModels!=null) {
					//双人聊天
					for(DbModel model : tcidModels) {
						String tcid = model.getString("tcid");
						List<DbModel> localModels = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).select("*","max(date)").groupBy("uid").where("username","=",username).and("isRecall", "=", 0).and("chatType","!=",3).and("eventType", "!=", 1).and("cid", "=", cid).and("tcid", "=", tcid).and("iswechat","=",false).findAll();
						if(localModels!=null&&localModels.size()>0) {
							normalTypeModels.addAll(localModels);
						}
					}				

					//多人聊天
					for(DbModel model : tcidModels) {
						String tcid = model.getString("tcid");
						List<DbModel> localModels = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).select("*","max(date)").groupBy("uid").where("username","=",username).and("isRecall", "=", 0).and("chatType","=",3).and("cid","=",cid).and("tcid", "=", tcid).and("iswechat","=",false).findAll();
						if(localModels!=null&&localModels.size()>0)
							yunxTypeModels.addAll(localModels);
					}
				}

			}
		
			// In the empty-cid branch these lists are replaced by the query results, which may be
			// null and are checked here. In the cid branch they remain the lists created above.
			if(normalTypeModels!=null)
				models.addAll(normalTypeModels);
			
			if(yunxTypeModels!=null)
				models.addAll(yunxTypeModels);
			
			// false selects the drafts for the non-iswechat list; getAllWechatFromLastMessage
			// passes true. This list is consumed below: each draft matched to a conversation is
			// removed from it, and whatever remains is added as an entry of its own.
			List<DraftBean> localDraftBeans = DraftDao.getInstance().getAllDraftbBean(username,false);
			
			// Each grouped row becomes one conversation entry, built either from its matching
			// draft or from the row's own columns.
			for(DbModel model : models)  {
				MessageBean messageBean = new MessageBean();
				
				boolean flag = false;
				String uid = model.getString("uid");
				String tcid = model.getString("tcid");
				if(localDraftBeans!=null) {
					for(DraftBean bean : localDraftBeans) {
						// A draft matches when both its uid and its tcid equal the row's. The
						// entry then takes cid from the parameter, not from the draft or the row,
						// and gets contentType 7, the value this file gives every entry built from
						// a draft.
						if(bean.getUid().equals(uid)&&bean.getTcid().equals(tcid)) {
							messageBean.setUid(bean.getUid());
							messageBean.setUsername(username);
							messageBean.setCid(cid);
							messageBean.setChatType(bean.getChattype());
							messageBean.setContentType(7);
							messageBean.setName(bean.getName());
							messageBean.setConverName(bean.getName());
							messageBean.setContent(bean.getContent());
							messageBean.setDate(bean.getTime());
							messageBean.setTcid(bean.getTcid());
							
							flag = true;
							// Removing the matched draft keeps it out of the leftover pass at the
							// end. The break right after it is required: continuing a for-each
							// over an ArrayList-style list after remove would fail with
							// ConcurrentModificationException.
							localDraftBeans.remove(bean);
							break;
						}
					}
				}

				// Copies every column of the newest row into the bean by column name. These names,
				// including the capitalised MsgDirection, FileName and FileSize and the fromNumber
				// column read into from, must match the table's column names exactly. The same
				// mapping is also written out in formotDbmode, getAllWechatFromLastMessage and
				// getLastMsgByUid, so a column added to MessageBean has to be added in all four
				// places.
				if(!flag) {
					messageBean.setUid(model.getString("uid"));
					messageBean.setCid(model.getString("cid"));
					messageBean.setTcid(model.getString("tcid"));
					messageBean.setFrom(model.getString("fromNumber"));
					messageBean.setEoid(model.getString("eoid"));
					messageBean.setAvatar(model.getString("avatar"));
					messageBean.setContent(model.getString("content"));
					// Numeric columns are guarded with isEmpty, so an empty or NULL column leaves
					// the bean's own default in place instead of writing the fallback 0. String
					// and boolean columns are copied without a guard.
					if(!model.isEmpty("contentType"))
						messageBean.setContentType(model.getInt("contentType", 0));
					messageBean.setDistance(model.getString("distance"));
					if(!model.isEmpty("chatType"))
						messageBean.setChatType(model.getInt("chatType", 0));
					messageBean.setEventId(model.getString("eventId"));
					if(!model.isEmpty("eventType"))
						messageBean.setEventType(model.getInt("eventType", 0));
					messageBean.setContentjsons(model.getString("contentjsons"));
					messageBean.setMemberjsons(model.getString("memberjsons"));
					messageBean.setExtendconfigjsons(model.getString("extendconfigjsons"));
					if(!model.isEmpty("MsgDirection"))
						messageBean.setMsgDirection(model.getInt("MsgDirection", 0));
					if(!model.isEmpty("type"))
						messageBean.setType(model.getInt("type", 0));
					messageBean.setFire(model.getBoolean("isFire"));
					messageBean.setButtonjsons(model.getString("buttonjsons"));
					messageBean.setOriginal(model.getBoolean("isOriginal"));
					messageBean.setUpload(model.getBoolean("isUpload"));
					messageBean.setGifName(model.getString("gifName"));
					if(!model.isEmpty("imagewidth"))
						messageBean.setImagewidth(model.getInt("imagewidth", 0));
					if(!model.isEmpty("imageheight"))
						messageBean.setImageheight(model.getInt("imageheight", 0));
					messageBean.setExtendtype(model.getString("extendtype"));
					messageBean.setHavaSaveLocal(model.getBoolean("isHavaSaveLocal"));
					if(!model.isEmpty("id"))
						messageBean.setId(model.getInt("id", 0));
					if(!model.isEmpty("isRecall"))
						messageBean.setIsRecall(model.getInt("isRecall", 0));
					messageBean.setLocalPath(model.getString("localPath"));
					messageBean.setName(model.getString("name"));
					messageBean.setPacketId(model.getString("packetId"));
					messageBean.setRecordnumber(model.getString("recordnumber"));
					if(!model.isEmpty("state"))
						messageBean.setState(model.getInt("state", 0));
					if(!model.isEmpty("date"))
						messageBean.setDate(model.getLong("date", 0));
					if(!model.isEmpty("unRead"))
						messageBean.setUnRead(model.getInt("unRead", 0));
					messageBean.setUsername(model.getString("username"));
					if(!model.isEmpty("voiceTime"))
						messageBean.setVoiceTime(model.getLong("voiceTime", 0));
					messageBean.setWorkGroupId(model.getString("workGroupId"));
					messageBean.setInvite(model.getBoolean("isInvite"));
					messageBean.setInviteResult(model.getBoolean("InviteResult"));
					messageBean.setIsInviteResult(model.getBoolean("isInviteResult"));
					messageBean.setFileName(model.getString("FileName"));
					messageBean.setFileSize(model.getString("FileSize"));
					if(!model.isEmpty("status"))
						messageBean.setStatus(model.getInt("status", 0));
					messageBean.setStatusJson(model.getString("statusJson"));
					messageBean.setExtend1(model.getString("extend1"));
					messageBean.setExtend2(model.getString("extend2"));
					messageBean.setExtend3(model.getString("extend3"));
					messageBean.setExtend4(model.getString("extend4"));
					messageBean.setExtend5(model.getString("extend5"));
					messageBean.setExtend6(model.getString("extend6"));
					messageBean.setExtend7(model.getString("extend7"));
					messageBean.setExtend8(model.getString("extend8"));
					messageBean.setExtend9(model.getString("extend9"));
					messageBean.setNotifyType(model.getString("notifytype"));					
					messageBean.setConverName(model.getString("converName"));
					messageBean.setIswechat(model.getBoolean("iswechat"));
				}
				
				beans.add(messageBean);
			}
			
			// Drafts still here after matching belong to conversations with no qualifying message
			// row. Each becomes its own entry, with the same draft-derived fields as above.
			if(localDraftBeans!=null) {
				for(DraftBean bean : localDraftBeans) {
					MessageBean messageBean = new MessageBean();
					messageBean.setUid(bean.getUid());
					messageBean.setUsername(username);
					messageBean.setCid(cid);
					messageBean.setChatType(bean.getChattype());
					messageBean.setContentType(7);
					messageBean.setName(bean.getName());
					messageBean.setConverName(bean.getName());
					messageBean.setContent(bean.getContent());
					messageBean.setDate(bean.getTime());		
					messageBean.setTcid(bean.getTcid());
					beans.add(messageBean);
				}
			}
			
		} catch (DbException e) {
			// A DbException stops the build where it happened, so the caller gets the entries
			// assembled so far, possibly none.
			e.printStackTrace();
		}
		
		return beans;
	}
	

	/**
	 * Maps one DbModel row onto a new MessageBean, using the same column names and isEmpty guards
	 * as the inline copies in the conversation-list methods. Only getAllUnReadMessage uses it, to
	 * read the date of the earliest unread message out of a min(date) row.
	 */
	private MessageBean formotDbmode(DbModel model) {
		MessageBean messageBean = new MessageBean();
		messageBean.setUid(model.getString("uid"));
		messageBean.setCid(model.getString("cid"));
		messageBean.setTcid(model.getString("tcid"));
		messageBean.setFrom(model.getString("fromNumber"));
		messageBean.setEoid(model.getString("eoid"));
		messageBean.setAvatar(model.getString("avatar"));
		messageBean.setContent(model.getString("content"));
		if(!model.isEmpty("contentType"))
			messageBean.setContentType(model.getInt("contentType", 0));
		messageBean.setDistance(model.getString("distance"));
		if(!model.isEmpty("chatType"))
			messageBean.setChatType(model.getInt("chatType", 0));
		messageBean.setEventId(model.getString("eventId"));
		if(!model.isEmpty("eventType"))
			messageBean.setEventType(model.getInt("eventType", 0));
		messageBean.setContentjsons(model.getString("contentjsons"));
		messageBean.setMemberjsons(model.getString("memberjsons"));
		messageBean.setExtendconfigjsons(model.getString("extendconfigjsons"));
		if(!model.isEmpty("MsgDirection"))
			messageBean.setMsgDirection(model.getInt("MsgDirection", 0));
		if(!model.isEmpty("type"))
			messageBean.setType(model.getInt("type", 0));
		messageBean.setFire(model.getBoolean("isFire"));
		messageBean.setButtonjsons(model.getString("buttonjsons"));
		messageBean.setOriginal(model.getBoolean("isOriginal"));
		messageBean.setUpload(model.getBoolean("isUpload"));
		messageBean.setGifName(model.getString("gifName"));
		if(!model.isEmpty("imagewidth"))
			messageBean.setImagewidth(model.getInt("imagewidth", 0));
		if(!model.isEmpty("imageheight"))
			messageBean.setImageheight(model.getInt("imageheight", 0));
		messageBean.setExtendtype(model.getString("extendtype"));
		messageBean.setHavaSaveLocal(model.getBoolean("isHavaSaveLocal"));
		if(!model.isEmpty("id"))
			messageBean.setId(model.getInt("id", 0));
		if(!model.isEmpty("isRecall"))
			messageBean.setIsRecall(model.getInt("isRecall", 0));
		messageBean.setLocalPath(model.getString("localPath"));
		messageBean.setName(model.getString("name"));
		messageBean.setPacketId(model.getString("packetId"));
		messageBean.setRecordnumber(model.getString("recordnumber"));
		if(!model.isEmpty("state"))
			messageBean.setState(model.getInt("state", 0));
		if(!model.isEmpty("date"))
			messageBean.setDate(model.getLong("date", 0));
		if(!model.isEmpty("unRead"))
			messageBean.setUnRead(model.getInt("unRead", 0));
		messageBean.setUsername(model.getString("username"));
		if(!model.isEmpty("voiceTime"))
			messageBean.setVoiceTime(model.getLong("voiceTime", 0));
		messageBean.setWorkGroupId(model.getString("workGroupId"));
		messageBean.setInvite(model.getBoolean("isInvite"));
		messageBean.setInviteResult(model.getBoolean("InviteResult"));
		messageBean.setIsInviteResult(model.getBoolean("isInviteResult"));
		messageBean.setFileName(model.getString("FileName"));
		messageBean.setFileSize(model.getString("FileSize"));
		if(!model.isEmpty("status"))
			messageBean.setStatus(model.getInt("status", 0));
		messageBean.setStatusJson(model.getString("statusJson"));
		messageBean.setExtend1(model.getString("extend1"));
		messageBean.setExtend2(model.getString("extend2"));
		messageBean.setExtend3(model.getString("extend3"));
		messageBean.setExtend4(model.getString("extend4"));
		messageBean.setExtend5(model.getString("extend5"));
		messageBean.setExtend6(model.getString("extend6"));
		messageBean.setExtend7(model.getString("extend7"));
		messageBean.setExtend8(model.getString("extend8"));
		messageBean.setExtend9(model.getString("extend9"));
		messageBean.setNotifyType(model.getString("notifytype"));					
		messageBean.setConverName(model.getString("converName"));
		messageBean.setIswechat(model.getBoolean("iswechat"));
		return messageBean;
	}

	/**
	 * Runs the same algorithm as getAllFromLastMessage, restricted to rows and drafts whose
	 * iswechat is true. Entries built from drafts here also carry the draft's iswechat flag. The
	 * two methods are twins: a change to the grouping, the filters or the column mapping in one
	 * needs the matching change in the other.
	 */
	public synchronized List<MessageBean> getAllWechatFromLastMessage(String username,String cid) {
		List<MessageBean> beans = new ArrayList<>();
		try {
		
			List<DbModel> models = new ArrayList<>();
			
			List<DbModel> normalTypeModels = new ArrayList<>();
			List<DbModel> yunxTypeModels = new ArrayList<>();
			
			if(TextUtils.isEmpty(cid)) {
				//双人聊天
				normalTypeModels = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).select("*","max(date)").groupBy("uid").where("username","=",username).and("isRecall", "=", 0).and("chatType","!=",3).and("eventType", "!=", 1).and("iswechat","=",true).findAll();
				//多人聊天
				yunxTypeModels = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).select("*","max(date)").groupBy("uid").where("username","=",username).and("isRecall", "=", 0).and("chatType","=",3).and("iswechat","=",true).findAll();
				
			}else {
				// As in getAllFromLastMessage, tcids are gathered only from rows whose chatType is
				// not 3, here with iswechat true.
				List<DbModel> tcidModels = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).select("*","max(date)").groupBy("tcid").where("username","=",username).and("isRecall", "=", 0).and("chatType","!=",3).and("eventType", "!=", 1).and("cid", "=", cid).and("iswechat","=",true).findAll();
				if(tcidModels!=null) {
					//双人聊天
					for(DbModel model : tcidModels) {
						String tcid = model.getString("tcid");
						List<DbModel> localModels = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).select("*","max(date)").groupBy("uid").where("username","=",username).and("isRecall", "=", 0).and("chatType","!=",3).and("eventType", "!=", 1).and("cid", "=", cid).and("tcid", "=", tcid).and("iswechat","=",true).findAll();
						if(localModels!=null&&localModels.size()>0) {
							normalTypeModels.addAll(localModels);
						}
					}				

					//多人聊天
					for(DbModel model : tcidModels) {
						String tcid = model.getString("tcid");
						List<DbModel> localModels = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).select("*","max(date)").groupBy("uid").where("username","=",username).and("isRecall", "=", 0).and("chatType","=",3).and("cid","=",cid).and("tcid", "=", tcid).and("iswechat","=",true).findAll();
						if(localModels!=null&&localModels.size()>0)
							yunxTypeModels.addAll(localModels);
					}
				}

			}
		
			if(normalTypeModels!=null)
				models.addAll(normalTypeModels);
			
			if(yunxTypeModels!=null)
				models.addAll(yunxTypeModels);
			
			// true asks DraftDao for this list's drafts. Matched drafts are removed and the rest
			// appended, as in the other list method.
			List<DraftBean> localDraftBeans = DraftDao.getInstance().getAllDraftbBean(username,true);
			
			for(DbModel model : models)  {
				MessageBean messageBean = new MessageBean();
				
				boolean flag = false;
				String uid = model.getString("uid");
				String tcid = model.getString("tcid");
				if(localDraftBeans!=null) {
					for(DraftBean bean : localDraftBeans) {
						if(bean.getUid().equals(uid)&&bean.getTcid().equals(tcid)) {
							messageBean.setUid(bean.getUid());
							messageBean.setUsername(username);
							messageBean.setCid(cid);
							messageBean.setChatType(bean.getChattype());
							messageBean.setContentType(7);
							messageBean.setName(bean.getName());
							messageBean.setConverName(bean.getName());
							messageBean.setContent(bean.getContent());
							messageBean.setDate(bean.getTime());
							messageBean.setIswechat(bean.iswechat());
							messageBean.setTcid(bean.getTcid());
							flag = true;
							localDraftBeans.remove(bean);
							break;
						}
					}
				}

				if(!flag) {
					messageBean.setUid(model.getString("uid"));
					messageBean.setCid(model.getString("cid"));
					messageBean.setTcid(model.getString("tcid"));
					messageBean.setFrom(model.getString("fromNumber"));
					messageBean.setEoid(model.getString("eoid"));
					messageBean.setAvatar(model.getString("avatar"));
					messageBean.setContent(model.getString("content"));
					if(!model.isEmpty("contentType"))
						messageBean.setContentType(model.getInt("contentType", 0));
					messageBean.setDistance(model.getString("distance"));
					if(!model.isEmpty("chatType"))
						messageBean.setChatType(model.getInt("chatType", 0));
					messageBean.setEventId(model.getString("eventId"));
					if(!model.isEmpty("eventType"))
						messageBean.setEventType(model.getInt("eventType", 0));
					messageBean.setContentjsons(model.getString("contentjsons"));
					messageBean.setMemberjsons(model.getString("memberjsons"));
					messageBean.setExtendconfigjsons(model.getString("extendconfigjsons"));
					if(!model.isEmpty("MsgDirection"))
						messageBean.setMsgDirection(model.getInt("MsgDirection", 0));
					if(!model.isEmpty("type"))
						messageBean.setType(model.getInt("type", 0));
					messageBean.setFire(model.getBoolean("isFire"));
					messageBean.setButtonjsons(model.getString("buttonjsons"));
					messageBean.setOriginal(model.getBoolean("isOriginal"));
					messageBean.setUpload(model.getBoolean("isUpload"));
					messageBean.setGifName(model.getString("gifName"));
					if(!model.isEmpty("imagewidth"))
						messageBean.setImagewidth(model.getInt("imagewidth", 0));
					if(!model.isEmpty("imageheight"))
						messageBean.setImageheight(model.getInt("imageheight", 0));
					messageBean.setExtendtype(model.getString("extendtype"));
					messageBean.setHavaSaveLocal(model.getBoolean("isHavaSaveLocal"));
					if(!model.isEmpty("id"))
						messageBean.setId(model.getInt("id", 0));
					if(!model.isEmpty("isRecall"))
						messageBean.setIsRecall(model.getInt("isRecall", 0));
					messageBean.setLocalPath(model.getString("localPath"));
					messageBean.setName(model.getString("name"));
					messageBean.setPacketId(model.getString("packetId"));
					messageBean.setRecordnumber(model.getString("recordnumber"));
					if(!model.isEmpty("state"))
						messageBean.setState(model.getInt("state", 0));
					if(!model.isEmpty("date"))
						messageBean.setDate(model.getLong("date", 0));
					if(!model.isEmpty("unRead"))
						messageBean.setUnRead(model.getInt("unRead", 0));
					messageBean.setUsername(model.getString("username"));
					if(!model.isEmpty("voiceTime"))
						messageBean.setVoiceTime(model.getLong("voiceTime", 0));
					messageBean.setWorkGroupId(model.getString("workGroupId"));
					messageBean.setInvite(model.getBoolean("isInvite"));
					messageBean.setInviteResult(model.getBoolean("InviteResult"));
					messageBean.setIsInviteResult(model.getBoolean("isInviteResult"));
					messageBean.setFileName(model.getString("FileName"));
					messageBean.setFileSize(model.getString("FileSize"));
					if(!model.isEmpty("status"))
						messageBean.setStatus(model.getInt("status", 0));
					messageBean.setStatusJson(model.getString("statusJson"));
					messageBean.setExtend1(model.getString("extend1"));
					messageBean.setExtend2(model.getString("extend2"));
					messageBean.setExtend3(model.getString("extend3"));
					messageBean.setExtend4(model.getString("extend4"));
					messageBean.setExtend5(model.getString("extend5"));
					messageBean.setExtend6(model.getString("extend6"));
					messageBean.setExtend7(model.getString("extend7"));
					messageBean.setExtend8(model.getString("extend8"));
					messageBean.setExtend9(model.getString("extend9"));
					messageBean.setNotifyType(model.getString("notifytype"));					
					messageBean.setConverName(model.getString("converName"));
					messageBean.setIswechat(model.getBoolean("iswechat"));
				}
				
				beans.add(messageBean);
			}
			
			if(localDraftBeans!=null) {
				for(DraftBean bean : localDraftBeans) {
					MessageBean messageBean = new MessageBean();
					messageBean.setUid(bean.getUid());
					messageBean.setUsername(username);
					messageBean.setCid(cid);
					messageBean.setChatType(bean.getChattype());
					messageBean.setContentType(7);
					messageBean.setName(bean.getName());
					messageBean.setConverName(bean.getName());
					messageBean.setContent(bean.getContent());
					messageBean.setDate(bean.getTime());
					messageBean.setIswechat(bean.iswechat());
					messageBean.setTcid(bean.getTcid());
					beans.add(messageBean);
				}
			}
			
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		return beans;
	}
	
	/**
	 * Returns the entry one conversation should show. If DraftDao.isExit finds a draft for this
	 * uid, tcid, account and iswechat flag, that draft is returned. Otherwise the newest
	 * non-recalled message is returned, or null when there is none or the query fails. The
	 * iswechat argument only affects the draft lookup and the draft entry; the message queries do
	 * not filter on it.
	 */
	public synchronized MessageBean getLastMsgByUid(String username, String cid,String uid,String tcid,boolean iswechat) {
		MessageBean bean = null;
		
		DraftBean draftBean = DraftDao.getInstance().isExit(uid,tcid,username,iswechat);
		
		// A draft wins without the message table being touched. The entry uses the caller's cid
		// and tcid, contentType 7, and the draft's time as its date.
		if(draftBean!=null) {
			bean = new MessageBean();
			bean.setUid(uid);
			bean.setUsername(username);
			bean.setCid(cid);
			bean.setTcid(tcid);
			bean.setChatType(draftBean.getChattype());
			bean.setContentType(7);
			bean.setName(draftBean.getName());
			bean.setConverName(draftBean.getName());
			bean.setContent(draftBean.getContent());
			bean.setDate(draftBean.getTime());
			bean.setIswechat(iswechat);
			return bean;
		}else {
			try {
				DbModel model = null;
				// A uid containing "conversation" keeps eventType 1 rows, the same split
				// getUnreadMessageCount makes; other uids exclude them. With an empty cid, cid and
				// tcid are not matched, so the newest row is taken across all cids.
				if(uid.contains("conversation")) {
					if(TextUtils.isEmpty(cid)) {
						// max(date) without groupBy is an aggregate over all matching rows. SQLite
						// returns exactly one row: its other columns come from the newest message,
						// or are all NULL when nothing matched.
						model = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).select("*","max(date)").where("username","=",username).and("uid", "=", uid).and("isRecall", "=", 0).findFirst();						
					}else {
						model = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).select("*","max(date)").where("username","=",username).and("uid", "=", uid).and("isRecall", "=", 0).and("cid","=", cid).and("tcid", "=", tcid).findFirst();
					}
				}else{
					if(TextUtils.isEmpty(cid)) {
						model = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).select("*","max(date)").where("username","=",username).and("uid", "=", uid).and("isRecall", "=", 0).and("eventType", "!=", 1).findFirst();
					}else {
						model = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).select("*","max(date)").where("username","=",username).and("uid", "=", uid).and("isRecall", "=", 0).and("eventType", "!=", 1).and("cid","=", cid).and("tcid", "=", tcid).findFirst();
					}
				}
							
				// Because the aggregate always yields a row, a non-null model does not mean a
				// message exists. The empty-uid check is what identifies the no-match row, and in
				// that case bean stays null.
				if(model!= null&&!TextUtils.isEmpty(model.getString("uid"))) {
					bean = new MessageBean();
					bean.setUid(model.getString("uid"));
					bean.setCid(model.getString("cid"));
					bean.setTcid(model.getString("tcid"));
					bean.setEoid(model.getString("eoid"));
					bean.setAvatar(model.getString("avatar"));
					bean.setContent(model.getString("content"));
					if(!model.isEmpty("contentType"))
						bean.setContentType(model.getInt("contentType", 0));
					bean.setDistance(model.getString("distance"));
					if(!model.isEmpty("chatType"))
						bean.setChatType(model.getInt("chatType", 0));
					bean.setEventId(model.getString("eventId"));
					if(!model.isEmpty("eventType"))
						bean.setEventType(model.getInt("eventType", 0));
					bean.setContentjsons(model.getString("contentjsons"));
					bean.setExtendconfigjsons(model.getString("extendconfigjsons"));
					bean.setMemberjsons(model.getString("memberjsons"));
					if(!model.isEmpty("MsgDirection"))
						bean.setMsgDirection(model.getInt("MsgDirection", 0));
					if(!model.isEmpty("type"))
						bean.setType(model.getInt("type", 0));
					bean.setFrom(model.getString("fromNumber"));
					bean.setFire(model.getBoolean("isFire"));
					bean.setButtonjsons(model.getString("buttonjsons"));
					bean.setOriginal(model.getBoolean("isOriginal"));
					bean.setUpload(model.getBoolean("isUpload"));
					bean.setGifName(model.getString("gifName"));
					if(!model.isEmpty("imagewidth"))
						bean.setImagewidth(model.getInt("imagewidth", 0));
					if(!model.isEmpty("imageheight"))
						bean.setImageheight(model.getInt("imageheight", 0));
					bean.setExtendtype(model.getString("extendtype"));
					bean.setHavaSaveLocal(model.getBoolean("isHavaSaveLocal"));
					if(!model.isEmpty("id"))
						bean.setId(model.getInt("id", 0));
					if(!model.isEmpty("isRecall"))
						bean.setIsRecall(model.getInt("isRecall", 0));
					bean.setLocalPath(model.getString("localPath"));
					bean.setName(model.getString("name"));
					bean.setPacketId(model.getString("packetId"));
					bean.setRecordnumber(model.getString("recordnumber"));
					if(!model.isEmpty("state"))
						bean.setState(model.getInt("state", 0));
					if(!model.isEmpty("date"))
						bean.setDate(model.getLong("date", 0));
					if(!model.isEmpty("unRead"))
						bean.setUnRead(model.getInt("unRead", 0));
					bean.setUsername(model.getString("username"));
					if(!model.isEmpty("voiceTime"))
						bean.setVoiceTime(model.getLong("voiceTime", 0));
					bean.setWorkGroupId(model.getString("workGroupId"));			
					bean.setInvite(model.getBoolean("isInvite"));
					bean.setInviteResult(model.getBoolean("InviteResult"));
					bean.setIsInviteResult(model.getBoolean("isInviteResult"));
					bean.setFileName(model.getString("FileName"));
					bean.setFileSize(model.getString("FileSize"));
					if(!model.isEmpty("status"))
						bean.setStatus(model.getInt("status", 0));
					bean.setStatusJson(model.getString("statusJson"));
					bean.setExtend1(model.getString("extend1"));
					bean.setExtend2(model.getString("extend2"));
					bean.setExtend3(model.getString("extend3"));
					bean.setExtend4(model.getString("extend4"));
					bean.setExtend5(model.getString("extend5"));
					bean.setExtend6(model.getString("extend6"));
					bean.setExtend7(model.getString("extend7"));
					bean.setExtend8(model.getString("extend8"));
					bean.setExtend9(model.getString("extend9"));
					bean.setNotifyType(model.getString("notifytype"));					
					bean.setConverName(model.getString("converName"));
					bean.setIswechat(model.getBoolean("iswechat"));
				}
				
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	
		return bean;
	}

	/**
	 * Returns every stored row of one conversation, including recalled and event rows. The
	 * parameters here come username first, then uid, unlike most methods in this class. With an
	 * empty cid, tcid is ignored and rows from every cid match. Callers in this class check the
	 * result for null before use.
	 */
	public synchronized List<MessageBean> getAllMessage(String username, String uid, String cid,String tcid){
		List<MessageBean> beans = new ArrayList<>();
		try {
			if(TextUtils.isEmpty(cid)) {
				beans = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).where("username","=",username).and("uid","=",uid).findAll();
			}else {
				beans = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).where("username","=",username).and("uid","=",uid).and("cid","=",cid).and("tcid", "=", tcid).findAll();
			}

		} catch (DbException e) {
			e.printStackTrace();
		}

		return beans;
	}
	
	/**
	 * Finds rows with the given state for all accounts, since username is not matched. When
	 * InitMessageDatas holds a cid, only that cid's rows are returned; otherwise rows of every cid
	 * are.
	 */
	public synchronized List<MessageBean> getAllMessageByState(int state) {
		List<MessageBean> beans = new ArrayList<>();
		try {
			if(TextUtils.isEmpty(InitMessageDatas.getInstance().getCid())) {
				beans = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).where("state","=",state).findAll();
			}else {
				beans = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).where("state","=",state).and("cid", "=", InitMessageDatas.getInstance().getCid()).findAll();
			}

		} catch (DbException e) {
			e.printStackTrace();
		}

		return beans;
	}
	

	/**
	 * Returns the normal (eventType 0), non-recalled rows of one conversation dated at or after
	 * date; the bound is inclusive. There is no branch for an empty cid, so cid and tcid are
	 * always compared as given. No ordering is applied.
	 */
	public synchronized List<MessageBean> getAllMessageAfterData(String uid,String username,String cid,String tcid,long date){
		List<MessageBean> lists = new ArrayList<>();
		try {
			lists = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).where("uid", "=", uid).and("username", "=", username).and("cid", "=", cid).and("eventType", "=", 0).and("isRecall", "=", 0).and("tcid", "=", tcid).and("date", ">=", date).findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return lists;
	}



	/**
	 * Searches the text messages (contentType 0) of one account and cid whose content contains
	 * key. Unlike the list methods here, it returns null rather than an empty list when the query
	 * fails.
	 */
	public synchronized List<MessageBean> queryAllMessageByKeywords(String key,String username,String cid){
		List<MessageBean> items = null;
		try {
			
			// Escapes LIKE wildcards with '/'. The slash itself is doubled first, and only then
			// are '%' and '_' prefixed, so the slashes added in the later steps are not doubled
			// again. Example: 50%_a/b becomes 50%_a//b, then 50/%_a//b, then 50/%/_a//b.
			String searchContent = key.replaceAll("/", "//").replaceAll("%", "/%").replaceAll("_", "/_");
			
			items = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).where("content", "LIKE", "%" + searchContent + "%").and("username", "=", username).and("cid", "=", cid).and("contentType", "=", 0).findAll();
			
		} catch (DbException e) {
			e.printStackTrace();
		}
		return items;
	}

	
	/**
	 * Marks every unread row of one conversation as read, whatever its direction. The scope
	 * follows the global InitMessageDatas cid, not a parameter, and tcid is used only when that
	 * cid is set. Any exception is printed and the method returns quietly.
	 */
	public synchronized void updateMessageReadState(String phone,String username,String tcid){
		
		try {
			List<MessageBean> lists = null;
			
			if(TextUtils.isEmpty(InitMessageDatas.getInstance().getCid())) {
				// phone (the conversation's uid), unRead and username are all filtered before every
				// unread row is reset in a single update.
				lists = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).where("uid", "=", phone).and("unRead", "=", 1).and("username","=",username).findAll();
			}else {
				// With a global cid set, rows must also match that cid and the given tcid.
				lists = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).where("uid", "=", phone).and("unRead", "=", 1).and("username","=",username)
						.and("cid", "=", InitMessageDatas.getInstance().getCid()).and("tcid", "=",tcid).findAll();
			}

			// A null result means there is nothing to update.
			if(lists == null)
				return;

			for(MessageBean bean : lists) {
				bean.setUnRead(0);
			}
			// One batch update writes the unRead column for all collected rows.
			BaseApplication.getInstance().getDbManager().update(lists,"unRead");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * 根据packetId删除消息
	 * @param packetId
	 */
	public synchronized void deleteMessageByPacketId(String packetId){
		try {
			// Deletes every row with this packetId in either direction, so a sent copy and a
			// received copy sharing the id are both removed.
			BaseApplication.getInstance().getDbManager().delete(MessageBean.class, WhereBuilder.b("packetId", "=", packetId));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Narrower than the one-argument form: only the row stored in the given direction is removed.
	 */
	public synchronized void deleteMessageByPacketId(String packetId,int msgDirection){
		try {
			BaseApplication.getInstance().getDbManager().delete(MessageBean.class, WhereBuilder.b("packetId", "=", packetId).and("MsgDirection", "=", msgDirection));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes by primary key; an id with no row matches nothing.
	 */
	public synchronized void deleteMessageByid(long messageId){
		try {
			BaseApplication.getInstance().getDbManager().deleteById(MessageBean.class,messageId);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * findFirst returns null when no row has this packetId. If several rows have it, for example a
	 * sent copy and a received copy, which one comes back depends on the database order.
	 */
	public synchronized MessageBean getMessageByPacktId(String packetId){
		MessageBean bean = null;
		try {
			bean = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).where("packetId","=",packetId).findFirst();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * update(bean, ...) uses this lookup to recover a row id, and updateMessageRecall uses it with
	 * direction 0. It returns null when no row matches or the query fails.
	 */
	public synchronized MessageBean getMessageByPacktId(String packetId,int msgDirection){
		MessageBean bean = null;
		try {
			bean = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).where("packetId","=",packetId).and("MsgDirection", "=", msgDirection).findFirst();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return bean;
	}


	/**
	 * 获取未读消息数量
	 * @param uid 
	 * @return 未读消息数量
	 */
	public synchronized long getUnreadMessageCount(String uid,String username,String tcid){
		long count = 0;
		try {
			// Counts the unread incoming (MsgDirection 1) rows of one conversation. A uid
			// containing "conversation" counts eventType 1 rows too, while other uids exclude
			// them, matching getLastMsgByUid. cid and tcid are also matched only when
			// InitMessageDatas holds a cid. The count is the size of the fetched list, so every
			// row is loaded. Any exception, including a NullPointerException from calling size()
			// on a null result, is printed and leaves the count at 0.
			if(uid.contains("conversation")) {
				count = TextUtils.isEmpty(InitMessageDatas.getInstance().getCid())?BaseApplication.getInstance().getDbManager().selector(MessageBean.class).where("uid", "=", uid).and("username", "=", username).and("unRead","=",1).and("MsgDirection", "=", 1).findAll().size():BaseApplication.getInstance().getDbManager().selector(MessageBean.class).where("uid", "=", uid).and("username", "=", username).and("unRead","=",1).and("cid", "=", InitMessageDatas.getInstance().getCid()).and("MsgDirection", "=", 1).and("tcid", "=", tcid).findAll().size();
			}else {
				count = TextUtils.isEmpty(InitMessageDatas.getInstance().getCid())?BaseApplication.getInstance().getDbManager().selector(MessageBean.class).where("uid", "=", uid).and("username", "=", username).and("unRead","=",1).and("eventType", "!=", 1).and("MsgDirection", "=", 1).findAll().size():BaseApplication.getInstance().getDbManager().selector(MessageBean.class).where("uid", "=", uid).and("username", "=", username).and("unRead","=",1).and("eventType", "!=", 1).and("cid", "=", InitMessageDatas.getInstance().getCid()).and("MsgDirection", "=", 1).and("tcid", "=", tcid).findAll().size();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	
	/**
	 * 获取所有会话的未读消息数量
	 * @return
	 */
	public synchronized long getAllUnreadMessageCount(String username){
		long count = 0;
		try {
			// Counts the unread incoming rows across all conversations of the account, excluding
			// eventType 1 rows, and limited to the global cid when one is set. A null result
			// yields 0 in either branch.
			if(TextUtils.isEmpty(InitMessageDatas.getInstance().getCid())) {
				List<MessageBean> baseBeans = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).where("username", "=", username).and("unRead","=",1).and("eventType", "!=", 1).and("MsgDirection", "=", 1).findAll();
				count = baseBeans!=null?baseBeans.size():0L;
			}else {
				List<MessageBean> baseBeans = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).where("username", "=", username).and("unRead","=",1).and("eventType", "!=", 1).and("cid", "=", InitMessageDatas.getInstance().getCid()).and("MsgDirection", "=", 1).findAll();
				if(baseBeans!=null)
					count = baseBeans.size();
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
		return count;
	}
	
	/**
	 * Gives the same count as the overload above, restricted to rows whose iswechat equals the
	 * flag; the global cid rule is the same.
	 */
	public synchronized long getAllUnreadMessageCount(String username,boolean iswechat){
		long count = 0;
		try {
			count = TextUtils.isEmpty(InitMessageDatas.getInstance().getCid())?BaseApplication.getInstance().getDbManager().selector(MessageBean.class).where("username", "=", username).and("unRead","=",1).and("eventType", "!=", 1).and("MsgDirection", "=", 1).and("iswechat", "=", iswechat).findAll().size():BaseApplication.getInstance().getDbManager().selector(MessageBean.class).where("username", "=", username).and("unRead","=",1).and("eventType", "!=", 1).and("cid", "=", InitMessageDatas.getInstance().getCid()).and("MsgDirection", "=", 1).and("iswechat", "=", iswechat).findAll().size();

		} catch (DbException e) {
			e.printStackTrace();
		}
		return count;
	}
	
	/**
	 * 获取某个工作组的未读消息数量
	 * @param cid
	 * @return
	 */
	public synchronized long getAllUnreadMessageCount(String cid,String username){
		long count = 0;
		try {
			// Here the first argument is a cid passed in, not the global one, while the
			// one-argument overload takes a username. There is no empty-cid branch, eventType 1
			// rows are excluded, and tcid is not matched, so rows under every tcid of the cid are
			// counted together.
			List<MessageBean> baseBeans = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).where("username", "=", username).and("unRead","=",1).and("eventType", "!=", 1).and("cid", "=", cid).and("MsgDirection", "=", 1).findAll();
			 if(baseBeans!=null)
				 count = baseBeans.size();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return count;
	}


	/**
	 * 批量修改消息发送状态为已读
	 * @param uid 
	 * @param username 
	 */
	public synchronized void updateAllSendMessageToRead(String uid,String username,String cid,String tcid){
		
		List<MessageBean> lists = new ArrayList<>();
		
		// Reuses getAllNormalMessage, so only eventType 0, non-recalled rows are considered.
		// Calling another synchronized method of this object is fine because Java monitors are
		// reentrant.
		List<MessageBean> current = getAllNormalMessage(uid, username, cid,tcid);
		
		if(current!=null) {
			
			for(MessageBean bean : current) {
				// Only outgoing rows (MsgDirection 0) still marked unread are changed, which makes
				// this the counterpart of updataAllMessageToRead for the other direction. Rows
				// already at 0 are not rewritten.
				if(bean.getMsgDirection()==0&&bean.getUnRead()==1) {
					bean.setUnRead(0);
					lists.add(bean);
				}
			}		
			try {
				BaseApplication.getInstance().getDbManager().update(lists,"unRead");
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Marks the conversation's incoming unread rows (MsgDirection 1, eventType 0, not recalled) as
	 * read. If there were any, it calls SendMessageUtil.sendReadMessage(uid, null) and returns
	 * true; it returns false when nothing was unread.
	 */
	public synchronized boolean updataAllMessageToRead(String uid,String username,String cid,String tcid){
		
		List<MessageBean> lists = new ArrayList<>();				
		List<MessageBean> current = getAllNormalMessage(uid, username, cid,tcid);
		if(current!=null) {
			
			for(MessageBean bean : current) {
				if(bean.getUnRead()==1&&bean.getMsgDirection()== 1) {
					bean.setUnRead(0);
					lists.add(bean);
				}
			}
			
			try {
				BaseApplication.getInstance().getDbManager().update(lists,"unRead");
			} catch (DbException e) {
				e.printStackTrace();
			}
			
		}
		
		//如果当前存在未读消息，发送已读
		if(lists.size()>0) {
			// lists is filled before the database update, so sendReadMessage is called and true
			// returned even when that update throws. Example: 3 unread incoming rows give
			// lists.size() 3, one batch update and one sendReadMessage call.
			SendMessageUtil.getInstance().sendReadMessage(uid,null);
			return true;
		}
		return false;
	}


	/**
	 * 修改某条消息的撤回状态
	 * @param packetId 
	 * @param state 
	 */
	public synchronized void updateMessageRecall(String packetId,int state){
	
		// Recall state is set only on the outgoing copy, because the lookup asks for MsgDirection
		// 0. A received row with this packetId is left untouched, and nothing happens when no
		// outgoing row exists.
		MessageBean bean = getMessageByPacktId(packetId,0);
		
		if(bean!=null) {
			bean.setIsRecall(state);
			// The bean was read from the table, so its id is non-zero and update skips the
			// packetId lookup, writing only isRecall.
			update(bean,"isRecall");	
			// Passes the row's own uid and tcid, not anything from the caller, together with code
			// 2.
			InitMessageDatas.forceXxtxMessageRefreshCache(bean.getUid(),bean.getTcid(),2);
		}
	}
	
	/**
	 * Deletes every row of a conversation through getAllMessage, so recalled and event rows go
	 * too. It then calls forceXxtxMessageRefreshCache with code 3 and removes the files that
	 * belonged to the deleted rows.
	 */
	public synchronized void deleteAllMessage(String uid,String username,String cid,String tcid){
		List<MessageBean> lists = getAllMessage(username,uid,cid,tcid);
		if(lists!=null) {
			try {
				// Rows are deleted and forceXxtxMessageRefreshCache is called before any file is
				// touched, so a failure in the file loop does not bring the rows back.
				BaseApplication.getInstance().getDbManager().delete(lists);
				InitMessageDatas.forceXxtxMessageRefreshCache(uid,tcid,3);
				// contentType 1 rows have their file deleted from the LruDiskCache named by
				// SingleBitmapUtils.mChatImageCacheDirName, using content as the key. For
				// contentType 2 and 5, the file at localPath is deleted if it exists. Other
				// content types have no file removed.
				for(MessageBean bean : lists) {
					if(bean.getContentType()==1) {
						LruDiskCache.getDiskCache(SingleBitmapUtils.mChatImageCacheDirName).getDiskCacheFile(bean.getContent()).delete();
					}else if(bean.getContentType()==2||bean.getContentType()==5){
						// new File with a null localPath throws NullPointerException, and the
						// catch below handles it by ending the loop, so the files of any later
						// rows are left on disk.
						File file = new File(bean.getLocalPath());
						if(file.exists()) {
							file.delete();
						}
					}
				}
			} catch (IOException | InterruptedException | NullPointerException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Returns the recalled (isRecall 1) normal rows of one conversation. With an empty cid, the
	 * cid and tcid filters are dropped and every cid matches.
	 */
	public synchronized List<MessageBean> getAllNormalRecallMessage(String uid,String username,String cid,String tcid){
		
		List<MessageBean> items = new ArrayList<>();
		
		try {
			if(TextUtils.isEmpty(cid)) {
				items = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).where("uid", "=", uid).and("username", "=", username).and("eventType", "=", 0).and("isRecall", "=", 1).findAll();
			}else {
				items = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).where("uid", "=", uid).and("username", "=", username).and("cid", "=", cid).and("eventType", "=", 0).and("isRecall", "=", 1).and("tcid", "=", tcid).findAll();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		return items;
	}

	/**
	 * Returns all rows of one eventId in a conversation, recalled ones included. cid and tcid are
	 * matched only when cid is non-empty.
	 */
	public synchronized List<MessageBean> getAllEventMessage(String uid,String username,String cid,String eventId,String tcid){
		List<MessageBean> items = new ArrayList<>();

		try {
			
			if(TextUtils.isEmpty(cid)) {
				items = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).where("uid", "=", uid).and("username", "=", username).and("eventId", "=", eventId).findAll();
				
			}else {
				items = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).where("uid", "=", uid).and("username", "=", username).and("cid", "=", cid).and("eventId", "=", eventId).and("tcid", "=", tcid).findAll();
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
		return items;
	}
	
	/**
	 * Same as getAllEventMessage, but only rows with isRecall 1.
	 */
	public synchronized List<MessageBean> getAllEventRecallMessage(String uid,String username,String cid,String eventId,String tcid){
		List<MessageBean> items = new ArrayList<>();

		try {
			
			if(TextUtils.isEmpty(cid)) {
				items = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).where("uid", "=", uid).and("username", "=", username).and("eventId", "=", eventId).and("isRecall", "=", 1).findAll();
				
			}else {
				items = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).where("uid", "=", uid).and("username", "=", username).and("cid", "=", cid).and("eventId", "=", eventId).and("isRecall", "=", 1).and("tcid", "=", tcid).findAll();
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
		return items;
	}
	
	/**
	 * Returns the newest 20 normal, non-recalled rows of a conversation. orderBy("date", true)
	 * sorts descending, so the list comes back newest first, and a caller wanting oldest-first
	 * order must reverse it. The date of the last element is the offset to pass to
	 * getNextPageMessage.
	 */
	public synchronized List<MessageBean> getFirstPageMessage(String uid,String username,String cid,String tcid){
		
		List<MessageBean> items = new ArrayList<>();
		try {
			if(TextUtils.isEmpty(cid)) {
				items = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).orderBy("date",true).limit(20).where("uid","=",uid).and("username","=",username).and("eventType", "=", 0).and("isRecall", "=", 0).findAll();
			}else {
				items = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).orderBy("date",true).limit(20).where("uid","=",uid).and("username","=",username).and("cid", "=", cid).and("eventType", "=", 0).and("isRecall", "=", 0).and("tcid", "=", tcid).findAll();
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
		return items;
	}
	
	/**
	 * 分页查询，
	 * @param uid
	 * @param username
	 * @param cid
	 * @param offset 只查询早于该时间的消息
	 * @return
	 */
	public synchronized List<MessageBean> getNextPageMessage(String uid, String username, String cid, long offset,String tcid) {
		List<MessageBean> items = new ArrayList<MessageBean>();
		try {
			// The strict date < offset keeps the boundary row from being returned twice, and the
			// next 20 older rows come back newest first. Example: if the first page ends at date
			// 1000, passing 1000 returns up to 20 rows dated 999 or earlier. Rows that share the
			// exact boundary timestamp are excluded as well.
			if (TextUtils.isEmpty(cid)) {
				items = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).orderBy("date", true).limit(20)
						.where("date", "<", offset).and("uid", "=", uid).and("username", "=", username).and("eventType", "=", 0).and("isRecall", "=", 0)
						.findAll();
			} else {
					items = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).orderBy("date", true).limit(20)
							.where("date", "<", offset).and("uid", "=", uid).and("username", "=", username).and("cid", "=", cid)
							.and("eventType", "=", 0).and("isRecall", "=", 0).and("tcid", "=", tcid).findAll();

			}

		} catch (DbException e) {
			e.printStackTrace();
		}

		return items;

	}
	
	/**
	 * Counts the same rows getAllNormalMessage returns, by fetching them and taking the size of
	 * the list.
	 */
	public synchronized int getNormalMessageCount(String uid,String username,String cid,String tcid) {
		int count = 0;
		try {
			if(TextUtils.isEmpty(cid)) {
				count = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).where("uid","=",uid).and("username","=",username).and("eventType", "=", 0).and("isRecall", "=", 0).findAll().size();
			}else {
				count = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).where("uid","=",uid).and("username","=",username).and("cid", "=", cid).and("eventType", "=", 0).and("isRecall", "=", 0).and("tcid", "=", tcid).findAll().size();
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
		
		return count;
	}
	
	/**
	 * Returns every normal (eventType 0), non-recalled row of one conversation in no particular
	 * order; both mark-as-read methods start from this set. With an empty cid, cid and tcid are
	 * not matched.
	 */
	public synchronized List<MessageBean> getAllNormalMessage(String uid,String username,String cid,String tcid){
		
		List<MessageBean> items = new ArrayList<>();
		
		try {
			if(TextUtils.isEmpty(cid)) {
				items = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).where("uid", "=", uid).and("username", "=", username).and("eventType", "=", 0).and("isRecall", "=", 0).findAll();
			}else {
				items = BaseApplication.getInstance().getDbManager().selector(MessageBean.class).where("uid", "=", uid).and("username", "=", username).and("cid", "=", cid).and("eventType", "=", 0).and("isRecall", "=", 0).and("tcid", "=", tcid).findAll();
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
		
		return items;
	}
	
	
	/**
	 * 获取当前消息的所有未读消息记录，处理稍微复杂些，先查询当前所有未读消息中，最早的一条未读消息，然后查询该未读消息到当前最新消息中中所有的记录
	 * 返回该数组
	 * @param uid
	 * @param username
	 * @param cid
	 * @return
	 */
	public synchronized List<MessageBean> getAllUnReadMessage(String uid,String username,String cid,String tcid,long currentDate){
		
		List<MessageBean> items = new ArrayList<>();
		
		// Finds the earliest unread incoming message of the conversation, then returns all normal,
		// non-recalled rows from that message's date up to, but not including, currentDate,
		// whether read or unread and in either direction. The result is empty when nothing is
		// unread or the first query fails.
		try {
				//首先查询未读消息中，最早的一条消息
				
			DbModel model = BaseApplication.getInstance().getDbManager().selector(MessageBean.class)
													.select("*","min(date)")
													.where("username","=",username)
													.and("uid", "=", uid)
													.and("isRecall", "=", 0)
													.and("chatType", "!=", 3)
													.and("eventType", "!=", 1)
													.and("cid","=",cid)
													.and("tcid", "=", tcid)
													.and("unRead", "=", 1)
													.and("MsgDirection", "=", 1)
													.and("iswechat","=",false)
													.findFirst();
						
						// The min(date) aggregate always yields one row, with NULL columns when no
						// unread message exists. An empty date column is therefore what signals
						// that nothing is unread, and it skips the second query.
						if(model!=null&&!model.isEmpty("date")) {
							MessageBean bean = formotDbmode(model);
							// The second query matches tcid but not cid, and applies neither the
							// chatType nor the iswechat filter of the first. Example: with unread
							// rows at 500 and 700 and currentDate 900, it returns every qualifying
							// row dated 500 to 899, including read rows in between, with no
							// ordering applied.
							items = BaseApplication.getInstance().getDbManager().selector(MessageBean.class)
									.where("uid","=",uid)
									.and("username","=",username)
									.and("eventType", "=", 0)
								    .and("isRecall", "=", 0)
									.and("tcid", "=", tcid)
									.and("date", "<", currentDate)
									.and("date", ">=", bean.getDate())
									.findAll();
						}

		} catch (DbException e) {
			e.printStackTrace();
		}
		
		return items;
	}

	
}
