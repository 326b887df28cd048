/*
 * Wraps a dom4j element named workcircle as a Smack packet for work-circle messages, holding every
 * field on that element. Flags, enum types, some ids such as eventId and reviseId, and JSON
 * payloads are attributes. cid, tcid, name, subject, thread and the other identity or address
 * values are single-text child elements, managed by a shared remove-or-create-once pattern. Enum
 * getters fall back to defaults for missing attributes, except getDialogType, which returns null.
 * toXML makes the element the document's root before serializing it. createCopy produces a deep,
 * detached copy in a new document for independent editing.
 */
package com.ralrimex.workgroup.im.utils;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.jivesoftware.smack.packet.Packet;

/**
 * @Description: 工作圈实体类
 */
public class WorkCirlce extends Packet implements Serializable {

	private static final long serialVersionUID = 147909323124L;
	/**
	 * Holder used by toXML for serialization; the no-arg constructor leaves the element detached
	 * until toXML sets it as root.
	 */
	private Document document;
	/**
	 * All packet state lives on this element; no field values are cached in Java fields.
	 */
	private Element element;

	public WorkCirlce() {
		this.document = DocumentHelper.createDocument();
		this.document.setName("qq");
		this.element = DocumentHelper.createElement("workcircle");
	}

	public WorkCirlce(Element element) {
		// Reuses the element's own document when present, otherwise a new empty document, which
		// this constructor does not name.
		this.document = element.getDocument() != null ? element.getDocument() : DocumentHelper.createDocument();
		this.element = element;
	}

	public WorkCirlce(Element element, boolean isCopy) {
	}

	public enum Type {
		/**
		 * getType matches these names exactly against the type attribute, so renaming a constant
		 * changes which incoming packets parse.
		 */
		normal, iq, invite, result, error, handle,
		// 更新信息
		revise, recall, notify
	}

	/**
	 * 工作圈dialog类型
	 */
	public enum ExtendDialogType {
		// button dialog
		buttonDialog
	}

	public Type getType() {
		// An absent type means normal; an unrecognized value lets Type.valueOf throw
		// IllegalArgumentException to the caller.
		String type = element.attributeValue("type");
		if (type != null) {
			return Type.valueOf(type);
		} else {
			return Type.normal;
		}
	}

	public void setType(Type type) {
		// Null clears the attribute, since dom4j's addAttribute removes an attribute given a null
		// value; getType then reports normal again.
		this.element.addAttribute("type", type == null ? null : type.toString());
	}

	/**
	 * 获取dialogtype
	 * 
	 * @return
	 */
	public ExtendDialogType getDialogType() {
		// Unlike getType there is no default: a missing dialogtype returns null, so callers must
		// check before switching on it, and unknown text throws from valueOf.
		String type = element.attributeValue("dialogtype");
		if (type != null) {
			return ExtendDialogType.valueOf(type);
		} else {
			return null;
		}
	}

	public void setDialogType(ExtendDialogType type) {
		this.element.addAttribute("dialogtype", type == null ? null : type.toString());
	}

	public void setIsWechat(boolean isWechat) {
		// Always writes the attribute, as "1" or "0", so after any call the flag is explicit in
		// the XML.
		this.element.addAttribute("iswechat", isWechat ? "1" : "0");
	}

	public boolean isWechat() {
		// Only the exact string "1" counts as true; a missing or empty attribute, or any other
		// value such as "true", yields false.
		String tag = element.attributeValue("iswechat");
		if (!TextUtils.isEmpty(tag)) {
			return tag.equals("1");
		}
		return false;
	}

	public static enum XxContentType {
		/**
		 * getXxContentType matches these names exactly, so an incoming xxtype outside this list
		 * reads as text.
		 */
		text, // 文本
		image, // 图片
		voice, // 语音
		map, // 地图
		gif, // GIf图
		file, // 文件
		// 验证消息类型
		verify,
		// 扩展消息
		extend,
		// 通知消息类型notify
		notify,
		// 已读消息
		read,
		// 后台通知消息
		backgroupnotify,
		// button dialog通知 notify
		buttonnotify
	}

	public static enum ChatType {
		/**
		 * getChatType matches these names exactly and throws for any other value, so an incoming
		 * chattype must be one of these four.
		 */
		person, // 聊天对象是个人
		division, // 聊天对象是部门
		company, // 聊天对象是公司
		conversation;// 聊天对象是会话
	}

	/**
	 * 获取内容，类型
	 * 
	 * @return
	 */
	public XxContentType getXxContentType() {
		// An unknown xxtype is caught and logged, then treated like a missing one: both give text.
		// E.g. xxtype="video" returns text.
		String xxtype = element.attributeValue("xxtype");
		if (xxtype != null) {
			try {
				return XxContentType.valueOf(xxtype);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return XxContentType.text;
	}

	/**
	 * 设置内容类型
	 * 
	 * @param xxtype
	 */
	public void setXxContentType(XxContentType xxtype) {
		this.element.addAttribute("xxtype", xxtype == null ? null : xxtype.toString());
	}

	/**
	 * 获取发送工作圈方
	 * 
	 * @return
	 */
	public String getCid() {
		// Reads the text of the cid child; null when the child is absent.
		return element.elementText("cid");
	}

	/**
	 * 设置发送工作圈方
	 * 
	 * @param cid
	 */
	public void setCid(String cid) {
		// Null removes the cid child; otherwise the existing child is reused or a new one added,
		// so the element never holds two cid children. The same pattern backs each child-element
		// setter below.
		Element idElement = this.element.element("cid");
		if (cid == null) {
			if (idElement != null) {
				this.element.remove(idElement);
			}
		} else {
			if (idElement == null) {
				idElement = this.element.addElement("cid");
			}
			idElement.setText(cid);
		}
	}

	/**
	 * 获取目标工作圈方
	 * 
	 * @return
	 */
	public String getTcid() {
		return element.elementText("tcid");
	}

	/**
	 * 设置目标工作圈方
	 * 
	 * @param tcid
	 */
	public void setTcid(String tcid) {
		Element idElement = this.element.element("tcid");
		if (tcid == null) {
			if (idElement != null) {
				this.element.remove(idElement);
			}
		} else {
			if (idElement == null) {
				idElement = this.element.addElement("tcid");
			}
			idElement.setText(tcid);
		}
	}

	/**
	 * 获取文件名称
	 * 
	 * @return
	 */
	public String getFileName() {
		return element.attributeValue("filename");
	}

	/**
	 * 设置文件名称
	 * 
	 * @param fileName
	 */
	public void setFileName(String fileName) {
		this.element.addAttribute("filename", fileName == null ? null : fileName);
	}

	/**
	 * 设置文件大小
	 * 
	 * @param fileSize
	 */
	public void setFileSize(String fileSize) {
		this.element.addAttribute("filesize", fileSize == null ? null : fileSize);
	}

	/**
	 * 获取文件大小
	 * 
	 * @return
	 */
	public String getFilesize() {
		return element.attributeValue("filesize");
	}

	/**
	 * 获取图片宽度
	 * 
	 * @return
	 */
	public String getImageWidth() {
		return element.attributeValue("imagewidth");
	}

	/**
	 * 设置图片宽度
	 * 
	 * @param imageWith
	 */
	public void setImageWidth(String imageWith) {
		this.element.addAttribute("imagewidth", imageWith == null ? null : imageWith);
	}

	/**
	 * 获取图片高度
	 * 
	 * @return
	 */
	public String getImageHeight() {
		return element.attributeValue("imageheight");
	}

	/**
	 * 设置 图片高度
	 * 
	 * @param height
	 */
	public void setImageHeight(String height) {
		this.element.addAttribute("imageheight", height == null ? null : height);
	}

	/**
	 * 图片本地路径
	 * 
	 * @return
	 */
	public String getLocalPath() {
		return element.attributeValue("localpath");
	}

	/**
	 * 图片本地路径
	 * 
	 * @param localpath
	 */
	public void setLocalPath(String localpath) {
		this.element.addAttribute("localpath", localpath == null ? null : localpath);
	}

	/**
	 * 语音时间
	 * 
	 * @return
	 */
	public String getVoiceTime() {
		return element.attributeValue("voicetime");
	}

	/**
	 * 语音时间
	 * 
	 * @param voicetime
	 */
	public void setVoiceTime(String voicetime) {
		this.element.addAttribute("voicetime", voicetime == null ? null : voicetime);
	}

	/**
	 * 阅后即焚
	 * 
	 * @return
	 */
	public String getIsBurn() {
		return element.attributeValue("burn");
	}

	/**
	 * 阅后即焚
	 * 
	 * @param isburn
	 */
	public void setIsBurn(String isburn) {
		this.element.addAttribute("burn", isburn == null ? null : isburn);
	}

	/**
	 * 发送方
	 */
	@Override
	public String getFrom() {
		return element.attributeValue("from");
	}

	/**
	 * 发送方
	 */
	@Override
	public void setFrom(String from) {
		this.element.addAttribute("from", from == null ? null : from);
	}

	/**
	 * 接受方
	 */
	@Override
	public String getTo() {
		return element.attributeValue("to");
	}

	/**
	 * 接受方
	 */
	@Override
	public void setTo(String to) {
		this.element.addAttribute("to", to == null ? null : to);
	}

	/**
	 * 获取Json数据
	 * 
	 * @return
	 */
	public String getJsons() {
		// JSON payloads such as jsons, statusJson, memberJson and extendconfigjson are kept as raw
		// attribute strings; this class neither parses nor validates them.
		return element.attributeValue("jsons");
	}

	public void setJsons(String jsons) {
		this.element.addAttribute("jsons", jsons);
	}

	/**
	 * 消息id
	 */
	public String getPacketId() {
		return element.attributeValue("id");
	}

	public void setPacketId(String id) {
		this.element.addAttribute("id", id == null ? null : id);
	}

	/**
	 * 工作圈消息点赞状态
	 * 
	 * @return
	 */
	public String getStatus() {
		return element.attributeValue("status");
	}

	public void setStatus(String status) {
		this.element.addAttribute("status", status == null ? null : status);
	}

	/**
	 * 获取点赞工作圈状态
	 * 
	 * @return "statusJson"
	 */
	public String getStatusJsons() {
		// The attribute name is the camel-cased statusJson; XML attribute names are
		// case-sensitive, so readers and writers must match it exactly.
		return element.attributeValue("statusJson");
	}

	public void setStatusJsons(String statusJsons) {
		this.element.addAttribute("statusJson", statusJsons == null ? null : statusJsons);
	}

	/**
	 * 获取原工作圈cid
	 * 
	 * @return
	 */
	public String getReviseId() {
		return element.attributeValue("reviseId");
	}

	public void setReviseId(String reviseId) {
		this.element.addAttribute("reviseId", reviseId == null ? null : reviseId);
	}

	/**
	 * 工作圈消息扩展类型
	 * 
	 * @return
	 */
	public String getExtendType() {
		return element.attributeValue("extendType");
	}

	public void setExtendType(String extendType) {
		this.element.addAttribute("extendType", extendType == null ? null : extendType);
	}

	/**
	 * 获取工作圈消息eventId
	 * 
	 * @return
	 */
	public String getEventId() {
		return element.attributeValue("eventId");
	}

	public void setEventId(String eventId) {
		this.element.addAttribute("eventId", eventId == null ? null : eventId);
	}

	/**
	 * 获取工作圈消息EventType
	 * 
	 * @return
	 */
	public String getEventType() {
		return element.attributeValue("eventType");
	}

	public void setEventType(String eventType) {
		this.element.addAttribute("eventType", eventType == null ? null : eventType);
	}

	/**
	 * 工作圈组员更新状态
	 * 
	 * @return
	 */
	public String getConversationMember() {
		// Getter and setter both use the memberJson attribute, not a name taken from the method
		// name.
		return element.attributeValue("memberJson");
	}

	public void setConversationMember(String conversationMember) {
		this.element.addAttribute("memberJson", conversationMember == null ? null : conversationMember);
	}

	/**
	 * 获取工作圈配置
	 * 
	 * @return
	 */
	public String getExtendConfig() {
		return element.attributeValue("extendconfigjson");
	}

	public void setExtendConfig(String config) {
		this.element.addAttribute("extendconfigjson", config == null ? null : config);
	}

	/**
	 * 消息oid
	 */
	public String getEoid() {
		// Read from a child element, unlike id, which is an attribute; null when absent.
		return element.elementText("eoid");
	}

	public void setEoid(String eoid) {
		Element idElement = this.element.element("eoid");
		if (eoid == null) {
			if (idElement != null) {
				this.element.remove(idElement);
			}
		} else {
			if (idElement == null) {
				idElement = this.element.addElement("eoid");
			}
			idElement.setText(eoid);
		}
	}

	/**
	 * 名称，存放在name子元素中
	 */
	public String getName() {
		return element.elementText("name");
	}

	public void setName(String name) {
		Element nameElem = this.element.element("name");
		if (name == null) {
			if (nameElem != null) {
				this.element.remove(nameElem);
			}
		} else {
			if (nameElem == null) {
				nameElem = this.element.addElement("name");
			}
			nameElem.setText(name);
		}
	}

	/**
	 * 获取发起邀请结果-- 同意或者拒绝
	 * 
	 * @return
	 */
	public String getInviteResult() {
		// Both accessors use the child name initeresult exactly, so incoming XML must use that
		// spelling to be read.
		return element.elementText("initeresult");
	}

	/**
	 * 设置邀请结果-- 同意或者拒绝
	 * 
	 * @param str
	 */
	public void setInviteResult(String str) {
		Element idElement = this.element.element("initeresult");
		if (str == null) {
			if (idElement != null) {
				this.element.remove(idElement);
			}
		} else {
			if (idElement == null) {
				idElement = this.element.addElement("initeresult");
			}
			idElement.setText(str);
		}
	}

	/**
	 * 设置工作圈消息是否是系统发送
	 */
	public void setisStrategy(String str) {
		// Stores the value as an isStrategy child element under the same remove-or-reuse rules;
		// any string is accepted and no boolean conversion happens.
		Element idElement = this.element.element("isStrategy");
		if (str == null) {
			if (idElement != null) {
				this.element.remove(idElement);
			}
		} else {
			if (idElement == null) {
				idElement = this.element.addElement("isStrategy");
			}
			idElement.setText(str);
		}
	}

	/**
	 * 获取工作圈消息是否是系统发送
	 */
	public String getisStrategy() {
		// Returns null when no isStrategy child exists.
		return element.elementText("isStrategy");
	}

	/**
	 * 获取rid
	 * 
	 * @return
	 */
	public String getRid() {
		return element.elementText("rid");
	}

	public void setRid(String str) {
		Element idElement = this.element.element("rid");
		if (str == null) {
			if (idElement != null) {
				this.element.remove(idElement);
			}
		} else {
			if (idElement == null) {
				idElement = this.element.addElement("rid");
			}
			idElement.setText(str);
		}
	}

	/**
	 * 获取aid
	 * 
	 * @return
	 */
	public String getAid() {
		return element.elementText("aid");
	}

	public void setAid(String str) {
		Element aidElement = this.element.element("aid");
		if (str == null) {
			if (aidElement != null) {
				this.element.remove(aidElement);
			}
		} else {
			if (aidElement == null) {
				aidElement = this.element.addElement("aid");
			}
			aidElement.setText(str);
		}
	}

	/**
	 * 获取ownerid
	 * 
	 * @return
	 */
	public String getOwnerid() {
		return element.elementText("ownerid");
	}

	public void setOwnerid(String str) {
		Element nameElem = this.element.element("ownerid");
		if (str == null) {
			if (nameElem != null) {
				this.element.remove(nameElem);
			}
		} else {
			if (nameElem == null) {
				nameElem = this.element.addElement("ownerid");
			}
			nameElem.setText(str);
		}
	}

	public String getOthernum() {
		return element.elementText("othernum");
	}

	public void setOthernum(String str) {
		Element nameElem = this.element.element("othernum");
		if (str == null) {
			if (nameElem != null) {
				this.element.remove(nameElem);
			}
		} else {
			if (nameElem == null) {
				nameElem = this.element.addElement("othernum");
			}
			nameElem.setText(str);
		}
	}

	/**
	 * 获取地址
	 * 
	 * @return
	 */
	public String getAddress() {
		return element.elementText("address");
	}

	public void setAddress(String str) {
		Element nameElem = this.element.element("address");
		if (str == null) {
			if (nameElem != null) {
				this.element.remove(nameElem);
			}
		} else {
			if (nameElem == null) {
				nameElem = this.element.addElement("address");
			}
			nameElem.setText(str);
		}
	}

	public String getOfficeaddress() {
		return element.elementText("officeaddress");
	}

	public void setOfficeaddress(String str) {
		Element nameElem = this.element.element("officeaddress");
		if (str == null) {
			if (nameElem != null) {
				this.element.remove(nameElem);
			}
		} else {
			if (nameElem == null) {
				nameElem = this.element.addElement("officeaddress");
			}
			nameElem.setText(str);
		}
	}

	/**
	 * 验证结果
	 * 
	 * @return
	 */
	public String getVerifyresult() {
		return element.elementText("verifyresult");
	}

	public void setVerifyresult(String str) {
		Element nameElem = this.element.element("verifyresult");
		if (str == null) {
			if (nameElem != null) {
				this.element.remove(nameElem);
			}
		} else {
			if (nameElem == null) {
				nameElem = this.element.addElement("verifyresult");
			}
			nameElem.setText(str);
		}
	}

	/**
	 * 获取消息题目部分（读取subject子元素）
	 * 
	 * @return
	 */
	public String getSubject() {
		// subject is a child element while body is an attribute, so the two are read by different
		// dom4j calls.
		return element.elementText("subject");
	}

	/**
	 * 设置消息题目部分（写入subject子元素）
	 * 
	 * @param subject
	 */
	public void setSubject(String subject) {
		Element subElem = this.element.element("subject");
		if (subject == null) {
			if (subElem != null) {
				this.element.remove(subElem);
			}
		} else {
			if (subElem == null) {
				subElem = this.element.addElement("subject");
			}
			subElem.setText(subject);
		}
	}

	/**
	 * 获取内容体
	 * 
	 * @return
	 */
	public String getBody() {
		// Body is an attribute on the workcircle element, not a child like subject.
		return element.attributeValue("body");
	}

	/**
	 * 设置内容部分
	 * 
	 * @param body
	 */
	public void setBody(String body) {
		this.element.addAttribute("body", body);
	}

	/**
	 * 获取会话名称
	 * 
	 * @return
	 */
	public String getConverName() {
		return element.attributeValue("conversationName");
	}

	public void setConverName(String converName) {
		this.element.addAttribute("conversationName", converName == null ? null : converName);
	}

	/**
	 * 获取聊天类型
	 * 
	 * @return
	 */
	public ChatType getChatType() {
		// A missing chattype means person; an unknown name makes valueOf throw.
		String type = element.attributeValue("chattype");
		if (type != null) {
			return ChatType.valueOf(type);
		} else {
			return ChatType.person;
		}
	}

	public void setChatType(ChatType chatType) {
		this.element.addAttribute("chattype", chatType == null ? null : chatType.toString());
	}

	/**
	 * 会话thread
	 * 
	 * @return
	 */
	public String getThread() {
		return element.elementText("thread");
	}

	public void setThread(String thread) {
		// Same single-child rule as the other setters, written with an early return: null removes
		// the thread child and stops.
		Element idElement = this.element.element("thread");
		if (thread == null) {
			if (idElement != null)
				this.element.remove(idElement);
			return;
		}
		if (idElement == null) {
			idElement = this.element.addElement("thread");
		}
		idElement.setText(thread);
	}

	/**
	 * Returns the first sub-element of this packet that has the specified name
	 * and namespace, or <tt>null</tt> if there is none.
	 * 
	 * @param elementName
	 *            the name of the element to return.
	 * @param namespace
	 *            the namespace of the element to return.
	 * @return the child element.
	 */
	public Element getChildElement(String elementName, String namespace) {
		// Walks only the direct children with the given name and returns the first whose namespace
		// URI equals the argument; the loop variable shadows the element field. A child with no
		// namespace matches only an empty string, and a null namespace never matches because
		// equals(null) is false.
		for (Iterator I = element.elementIterator(elementName); I.hasNext();) {
			Element element = (Element) I.next();
			if (element.getNamespaceURI().equals(namespace)) {
				return element;
			}
		}
		return null;
	}

	/**
	 * Adds a child element with the specified name and namespace to the
	 * packet. The name of the element may have an optional prefix.
	 * 
	 * @param elementName
	 *            the name for the element. The name may include an optional
	 *            prefix.
	 * @param namespace
	 *            the namespace of the element.
	 * @return the added element.
	 */
	public Element addChildElement(String elementName, String namespace) {
		// dom4j splits a prefixed name such as p:item into prefix and local name and binds the
		// prefix to the given namespace; the new child is appended after the existing ones.
		return element.addElement(elementName, namespace);
	}

	private WorkCirlce(WorkCirlce message) {
		// Deep, parentless copy placed as root of a fresh document; changes to the copy leave the
		// source packet unchanged.
		Element clone = message.element.createCopy();
		final Document factory = DocumentHelper.createDocument();
		factory.add(clone);
		this.document = factory;
		this.element = clone;
	}

	public WorkCirlce createCopy() {
		return new WorkCirlce(this);
	}

	@Override
	public CharSequence toXML() {
		// Re-rooting on every call attaches an element built by the no-arg constructor and
		// serializes its current attributes and children.
		this.document.setRootElement(this.element);
		return document.asXML();
	}
}
