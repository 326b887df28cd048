/*
 * Wraps a dom4j element named JMessage as a Smack packet for private and group chat messages.
 * Every field is stored as an attribute or child of that one element, so the element is the
 * packet's only state. Getters read attributes straight from the element and setters write them
 * back. toXML makes the element the document's root before producing text, so every setter called
 * beforehand shows up in the output. createCopy gives a detached deep copy in its own document, so
 * a caller can edit a message without touching the original.
 */
package com.ralrimex.workgroup.im.utils;

import android.text.TextUtils;

import java.io.Serializable;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.jivesoftware.smack.packet.Packet;

/**
 * @Description:个人私聊、群聊对象
 */
public class JungeMessage extends Packet implements Serializable {

	private static final long serialVersionUID = 6426460596961343939L;
	/**
	 * Used by toXML for serialization; the no-arg constructor leaves the element unattached to it
	 * until toXML sets the root.
	 */
	private Document document;
	/**
	 * Single source of truth for all message fields; each getter and setter reads or writes here.
	 */
	private Element element;

	public enum Type {
		normal, // 文本消息
		invite, // 加入群聊
		error, // 错误消息
		recall, // 撤回消息
		notify // 通知消息
	}

	public static enum XxContentType {
		text, // 文本
		image, // 图片
		voice, // 语音
		map, // 地图
		gif, // GIf图
		file, // 文件
		mulinotify, // 转发消息
		exchangew, // 文件请求
		exchangeq, // 二维码请求
		exchangee, // 电子名片请求
		agreeexchangew, // 同意文件
		agreeexchangeq, // 同意二维码
		agreeexchangee, // 同意电子名片
		downloaddone, // 下载
		card, // 卡片
		workcircleinvite, // 邀请加入工作圈
		read
	}

	public static enum ChatType {
		person, // 聊天对象是个人
	}

	/**
	 * Builds an empty JMessage element outside any document; it is attached only when toXML sets
	 * it as root.
	 */
	public JungeMessage() {
		this.document = DocumentHelper.createDocument();
		this.document.setName("qq");
		this.element = DocumentHelper.createElement("JMessage");
	}

	/**
	 * Reuses the wrapped element's own document when it has one; a detached element gets a fresh
	 * document instead.
	 */
	public JungeMessage(Element element) {
		this.element = element;
		this.document = element.getDocument();
		if (this.document == null) {
			this.document = DocumentHelper.createDocument();
			this.document.setName("qq");
		}
	}

	public JungeMessage(Element element, boolean isCopy) {
	}

	/**
	 * A missing type attribute means normal; text that matches no enum name makes valueOf throw
	 * IllegalArgumentException, which is not caught here.
	 */
	public Type getType() {
		String type = element.attributeValue("type");
		if (type != null) {
			return Type.valueOf(type);
		} else {
			return Type.normal;
		}
	}

	public void setType(Type type) {
		// type must be non-null, since toString is called on it directly.
		this.element.addAttribute("type", type.toString());
	}

	/**
	 * 获取内容，类型
	 * 
	 * @return
	 */
	public XxContentType getXxContentType() {
		// Unlike getType, an unknown xxtype is caught and its stack trace printed, then the method
		// falls back to text, as it does when the attribute is absent; e.g. xxtype="video" yields
		// text.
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
		// dom4j's addAttribute removes the attribute when given null, so a later getXxContentType
		// reads text again.
		this.element.addAttribute("xxtype", xxtype == null ? null : xxtype.toString());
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
		// As with the other attribute setters here, a null value removes the attribute rather than
		// writing an empty one.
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
	 * 是否匿名，未设置时为"0"
	 * 
	 * @return
	 */
	public String getIsAnouy() {
		// Checks presence rather than value, so an attribute set to an empty string is returned as
		// is, while an absent one reads as "0".
		if (element.attribute("isanouy") != null)
			return element.attributeValue("isanouy");
		else
			return "0";
	}

	/**
	 * 是否匿名
	 * 
	 * @param isanouy
	 */
	public void setIsAnouy(String isanouy) {
		this.element.addAttribute("isanouy", isanouy);
	}

	/**
	 * 发送方
	 */
	@Override
	public String getFrom() {
		// from and to live on the wrapped element, so toXML writes whatever these setters stored.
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
	 * 获取转发消息类型
	 * 
	 * @return
	 */
	public String getMuliNotifyType() {
		return element.attributeValue("mulinotifytype");
	}

	/**
	 * 设置转发消息消息类型，空值时不设置
	 * 
	 * @param muliNotifyType
	 */
	public void setMulinotifytype(String muliNotifyType) {
		// TextUtils.isEmpty treats null and empty alike, so neither clears an existing value;
		// through this method the attribute can be overwritten but not removed.
		if (!TextUtils.isEmpty(muliNotifyType))
			this.element.addAttribute("mulinotifytype", muliNotifyType);
	}

	/**
	 * 名称，存放在name子元素中
	 */
	public String getName() {
		// elementText yields null when no name child exists.
		return element.elementText("name");
	}

	public void setName(String name) {
		// Keeps at most one name child: null removes it, and any other value reuses the existing
		// child or creates it once, so repeated calls never add duplicates.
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
	 * 获取内容体
	 * 
	 * @return
	 */
	public String getBody() {
		// Body is stored as an attribute, not a child element like name.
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

	private JungeMessage(JungeMessage message) {
		// createCopy deep-copies the element and its children without a parent, so it can be added
		// to a new document; edits on the copy leave the original message untouched.
		Element clone = message.element.createCopy();
		final Document factory = DocumentHelper.createDocument();
		factory.add(clone);
		factory.setName("qq");
		this.document = factory;
		this.element = clone;
	}

	public JungeMessage createCopy() {
		return new JungeMessage(this);
	}

	@Override
	public CharSequence toXML() {
		// Setting the root on every call attaches the element built by the no-arg constructor and
		// ties the output to the element's current state.
		this.document.setRootElement(this.element);
		return document.asXML();
	}
}
