/*
 * Models a work-circle message as a Smack packet whose whole state lives in one dom4j workcircle
 * element. Every getter reads an attribute or a child element's text from that element, and every
 * setter writes back to it, so no per-property Java fields have to be kept in step. Flags, ids and
 * metadata are stored as attributes. The cid, tcid, eoid, name, rid, aid and similar values are
 * stored as child elements: a setter creates the child once, and a null argument removes it. Enum
 * accessors turn attribute strings into constants with valueOf, and most of them fall back to a
 * default when the attribute is missing. toXML attaches the element to the document as its root
 * and serialises the document, and createCopy returns a deep, independent copy.
 */
package com.ralrimex.workgroup.baselibrary.message.util;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.jivesoftware.smack.packet.Packet;

/**
 * 工作圈
 */
public class WorkCirlce extends Packet implements Serializable{

	/**
	 * Serialized instances stay compatible only while this value is unchanged.
	 */
	private static final long serialVersionUID = 147909323124L;
	/**
	 * 根元素文档
	 */
	private Document document;
	/**
	 * 根节点
	 */
    private Element element;
	/**
	 * Builds an empty packet: a fresh document plus a workcircle element that is not yet inside
	 * that document and is only attached to it when toXML runs.
	 */
	public WorkCirlce() {
		this.document = DocumentHelper.createDocument();
		// This only labels the document object and adds no element, so the document has no root
		// until toXML sets one.
		this.document.setName("qq");
		this.element = DocumentHelper.createElement("workcircle");
	}
    /**
     * Wraps a received element in place, so setters on this packet change that element itself. Its
     * owning document is reused when it has one; otherwise a new empty document is created for
     * serialisation.
     */
    public WorkCirlce(Element packetElement) {
        this.element = packetElement;
        this.document = packetElement.getDocument() != null ? packetElement.getDocument() : DocumentHelper.createDocument();
    }
    public WorkCirlce(Element packetElement,boolean add) {

    }
    /**
     * Copy constructor behind createCopy. dom4j's createCopy copies the element with its
     * attributes and children, and the copy becomes the root of a new document, so later edits to
     * either packet leave the other untouched.
     */
    private WorkCirlce(WorkCirlce packet){
    	Element copy = packet.element.createCopy();
    	this.document = DocumentHelper.createDocument();
    	this.document.add(copy);
    	this.element = copy;
    }
	 /**
     * 工作圈节点全部TAG
     */
    public static enum Type{
    	/**
    	 * Values of the type attribute; getType maps a missing attribute to normal.
    	 */
    	normal,iq,invite,result,error,handle,revise,recall,notify
    }
   /**
     * 扩展聊天对话类型
     */
    public static enum ExtendDialogType{
    	buttonDialog
    }
    
    public static enum ChatType{
    	/**
    	 * Values of the chattype attribute; getChatType treats a missing attribute as person.
    	 */
    	person,division,company,conversation
    }
    /**
     * Values of the xxtype attribute; getXxContentType turns a missing or unrecognised value into
     * text.
     */
    public static enum XxContentType{
    	/**
    	 * A type of user message.
    	 */
    	text, image, voice, map, gif, file, verify,extend,notify,read,backgroupnotify,buttonnotify
    }
    
    /**
     * 获取<workcircle></workcircle>标签内部属性type的值
     * @return
     */
    public Type getType() {
        // The attribute must match a constant name exactly. For example, "invite" gives
        // Type.invite, while "Invite" makes valueOf throw IllegalArgumentException, which is not
        // caught here.
        String type = element.attributeValue("type");
        if (type != null) {
            return Type.valueOf(type);
        }
        return Type.normal;
    }
    /**
     * 设置<workcircle></workcircle>标签type属性的值
     * @param type
     */
    public void setType(Type type) {
        // dom4j's addAttribute removes the attribute when given a null value, so setType(null)
        // makes getType report normal again.
        element.addAttribute("type", type == null ? null : type.toString());
    }
    
    /**
     * 获取<workcircle></workcircle>标签内部属性dialogtype的值
     * @return
     */
    public ExtendDialogType getDialogType() {
        // Unlike getType there is no fallback here: a missing dialogtype gives null, and an
        // unknown value throws from valueOf.
        String dialogtype = element.attributeValue("dialogtype");
        if (dialogtype != null) {
            return ExtendDialogType.valueOf(dialogtype);
        }
        return null;
    }
    /**
     * 设置<workcircle></workcircle>标签dialogtype属性的值
     * @param type
     */
    public void setDialogType(ExtendDialogType type) {
        // A null type removes the dialogtype attribute, after which getDialogType returns null.
        element.addAttribute("dialogtype", type == null ? null : type.toString());
    }
    
    
    /**
     * 设置<workcircle></workcircle>标签iswechat属性的值
     * @param is
     */
    public void setIsWechat(boolean is) {
    	// Stored as "1" or "0" rather than true/false; isWechat relies on this encoding.
    	element.addAttribute("iswechat", is?"1":"0");
    }
    /**
     * 获取<workcircle></workcircle>标签内部属性iswechat的值
     * @return
     */
    public boolean isWechat() {
        String x = element.attributeValue("iswechat");
        // Only the exact string "1" counts as true. A missing or empty attribute, or any other
        // value including "true", yields false.
        if(!TextUtils.isEmpty(x)){
        	return x.equals("1");
        }
        return false;
    }
    
    /**
     * 获取<workcircle></workcircle>标签内部属性xxtype的值
     * @return
     */
    public XxContentType getXxContentType() {
        String xxtype = element.attributeValue("xxtype");
        if (xxtype != null) {
        	// Unknown values are caught and logged here, so an unexpected xxtype degrades to a
        	// text message instead of throwing to the caller.
        	try {
        		return XxContentType.valueOf(xxtype);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        return XxContentType.text;
    }
    /**
     * 设置<workcircle></workcircle>标签xxtype属性的值
     * @param xxType
     */
    public void setXxContentType(XxContentType xxType) {
        // A null argument removes the xxtype attribute, and getXxContentType then reads text.
        element.addAttribute("xxtype", xxType == null ? null : xxType.toString());
    }
    
    /**
     * 获取<workcircle></workcircle>标签内部cid节点的值
     * @return
     */
    public String getCid() {
    	// elementText returns the cid child's text, or null when no cid child exists.
    	return element.elementText("cid");
    }
    /**
     * 设置<workcircle></workcircle>标签cid的值
     * @param cid
     */
    public void setCid(String cid) {
    	// The node-based setters below share this pattern. A null value deletes the child element.
    	// A non-null value reuses the existing child or adds one, so repeated calls never add a
    	// second cid child.
    	Element element1 = this.element.element("cid");
		if (cid == null && element1 != null) {
			this.element.remove(element1);
			return;
		} else if (cid == null) {
			return;
		}
    	
		if (element1 == null) {
			element1 = this.element.addElement("cid");
		}
		element1.setText(cid);
    }
    
    
    
    /**
     * 获取<workcircle></workcircle>标签内部tcid节点的值
     * @return
     */
    public String getTcid() {
    	return element.elementText("tcid");
    }
    /**
     * 设置<workcircle></workcircle>标签tcid的值
     * @param cid
     */
    public void setTcid(String cid) {
    	// Same create-or-reuse and null-removes logic as setCid, applied to the tcid child.
    	Element element1 = this.element.element("tcid");
		if (cid == null && element1 != null) {
			this.element.remove(element1);
			return;
		} else if (cid == null) {
			return;
		}
    	
		if (element1 == null) {
			element1 = this.element.addElement("tcid");
		}
		element1.setText(cid);
    }
    
     
    /**
     * 返回文件名称
     * @return
     */
    public String getFileName(){
    	return element.attributeValue("filename");
    }
    
    /**
     * 设置文件名称
     * @param name
     */
    public void setFileName(String name){
    	// File metadata such as name, size, image dimensions, local path and voice time is kept as
    	// plain string attributes with no parsing or validation. A null argument removes the
    	// attribute.
    	element.addAttribute("filename", name==null?null:name);
    }
    /***
     * 设置文件大小
     * @param name
     */
    public void setFileSize(String name){
    	// The size is stored exactly as the caller formats it, and getFilesize returns that same
    	// string.
    	element.addAttribute("filesize", name==null?null:name);
    }
    
    /**
     * 返回文件大小
     * @return
     */
    public String getFilesize(){
    	return element.attributeValue("filesize");
    }

	/**
	 * 返回图片宽度
	 * @return String
	 */
	public String getImageWidth() {
		// Returns the raw string, or null when the attribute is absent; callers must parse it into
		// a number themselves.
		return element.attributeValue("imagewidth");
	}

	/**
	 * 设置图片宽度
	 * @param name
	 */
	public void setImageWidth(String name) {
		element.addAttribute("imagewidth", name==null?null:name);
	}

	/**
	 * 返回图片高度
	 * @return String
	 */
	public String getImageHeight() {
		// Like the width, this is an unparsed string, or null when the attribute is absent.
		return element.attributeValue("imageheight");
	}

	/**
	 * 设置图片高度
	 * @param name
	 */
	public void setImageHeight(String name) {
		element.addAttribute("imageheight", name==null?null:name);
	}
	
	/**
     * 返回文件本地路径
     * @return
     */
    public String getLocalPath(){
    	return element.attributeValue("localpath");
    }
    /***
     * 设置文件本地路径
     * @param name
     */
    public void setLocalPath(String name){
    	// Because the path is an attribute of the element, toXML writes it out with the rest of
    	// the packet.
    	element.addAttribute("localpath", name==null?null:name);
    }
    
    /**
	 * 返回语音时长
	 * @return 
	 */
	public String getVoiceTime() {
		// Returns the duration string as stored, with no unit conversion applied.
		return element.attributeValue("voicetime");
	}

	/**
	 * 设置语音时长
	 * @param name
	 */
	public void setVoiceTime(String name) {
		element.addAttribute("voicetime", name==null?null:name);
	}
	
	/**
	 * 返回是否被阅后即焚
	 * @return String
	 */
	public String getIsBurn() {
		// Returned as the raw attribute string; unlike isWechat, no "1"/"0" interpretation is
		// applied here.
		return element.attributeValue("burn");
	}

	/**
	 * 设置是否被阅后即焚
	 * @param name
	 */
	public void setIsBurn(String name) {
		element.addAttribute("burn", name==null?null:name);
	}
    /**
     * 获取<workcircle></workcircle>标签from属性的值
     * @return
     */
    @Override
    public String getFrom() {
        // Overrides Packet's accessor so the sender is read from the element's from attribute,
        // which is what toXML serialises.
        return element.attributeValue("from");
    }

    /**
     * 设置<workcircle></workcircle>标签from的值  
     * @param from
     */
    @Override
    public void setFrom(String from) {
        // Writes straight into the element; a null sender removes the from attribute.
        element.addAttribute("from", from == null ? null : from);
    }
    

    /**
     * 获取<workcircle></workcircle>标签to属性的值
     * @return
     */
    @Override
    public String getTo() {
        // Reads the recipient from the element's to attribute rather than from anything kept by
        // the Packet base class.
        return element.attributeValue("to");
    }

    /**
     * 设置<workcircle></workcircle>标签to的值  
     * @param to
     */
    @Override
    public void setTo(String to) {
        // A null recipient removes the to attribute.
        element.addAttribute("to", to == null ? null : to);
    }
    
    /**
     * 获取<workcircle></workcircle>标签内部属性为jsons的值
     * @return
     */
    public String getJsons() {
        return element.attributeValue("jsons");
    }
    /**
     * 设置<workcircle></workcircle>标签jsons属性的值
     * @param type
     */
    public void setJsons(String type) {
        // Passed straight to addAttribute, so null likewise removes the jsons attribute.
        element.addAttribute("jsons", type);
    }
    
    /**
     * 返回标签中packetId
     * @return
     */
	public String getPacketId() {
		// Read from the element's id attribute, so it is serialised with the packet by toXML.
		return element.attributeValue("id");
	}
	/**
	 * 设置标签中packetId
	 * @param id
	 */
	public void setPacketId(String id) {
		element.addAttribute("id", id == null ? null : id);
	}
	
    /**
     * 返回回传节点状态
     * @return
     */
	public String getStatus() {
		// Status, statusJson, reviseId, extendType, eventId, eventType, memberJson and
		// extendconfigjson are opaque strings to this class. Each setter stores its value
		// unchanged, null removes the attribute, and each getter returns null when the attribute
		// is absent.
		return element.attributeValue("status");
	}
	/**
	 * 设置节点状态
	 * @param id
	 */
	public void setStatus(String id) {
		element.addAttribute("status", id == null ? null : id);
	}
	
	/**
     * 返回节点扩展状态
     * @return
     */
	public String getStatusJsons() {
		return element.attributeValue("statusJson");
	}
	/**
	 * 设置节点扩展状态
	 * @param id
	 */
	public void setStatusJsons(String id) {
		element.addAttribute("statusJson", id == null ? null : id);
	}
	
	/**
     * 返回修改工作圈id
     * @return
     */
	public String getReviseId() {
		return element.attributeValue("reviseId");
	}
	/**
	 * 设置修改工作圈id
	 * @param id
	 */
	public void setReviseId(String id) {
		element.addAttribute("reviseId", id == null ? null : id);
	}
	
	/**
     * 返回拓展类型(时间拓展(日程拓展))
     * @return
     */
	public String getExtendType() {
		return element.attributeValue("extendType");
	}
	/**
	 * 设置拓展类型
	 * @param id
	 */
	public void setExtendType(String id) {
		element.addAttribute("extendType", id == null ? null : id);
	}
	
	/**
     * 返回回传节点扩展状态Id
     * @return
     */
	public String getEventId() {
		return element.attributeValue("eventId");
	}
	/**
	 * 设置回传节点扩展状态Id
	 * @param id
	 */
	public void setEventId(String id) {
		element.addAttribute("eventId", id == null ? null : id);
	}
	
	/**
     * 返回回传扩展事件
     * @return
     */
	public String getEventType() {
		return element.attributeValue("eventType");
	}
	/**
	 * 设置回传扩展事件
	 * @param id
	 */
	public void setEventType(String id) {
		element.addAttribute("eventType", id == null ? null : id);
	}
	
	/**
     * 返回群成员信息
     * @return
     */
	public String getConversationMember() {
		// Member data is held in the memberJson attribute under this method name; callers must
		// keep its format consistent themselves.
		return element.attributeValue("memberJson");
	}
	/**
	 * 设置群成员信息
	 * @param id
	 */
	public void setConversationMember(String id) {
		element.addAttribute("memberJson", id == null ? null : id);
	}
	
	/**
     * 返回模版拓展参数
     * @return
     */
	public String getExtendConfig() {
		return element.attributeValue("extendconfigjson");
	}
	/**
	 * 设置模版拓展参数
	 * @param id
	 */
	public void setExtendConfig(String id) {
		element.addAttribute("extendconfigjson", id == null ? null : id);
	}
	
	/**
     * 获取<workcircle></workcircle>标签内部eoid节点的值
     * @return
     */
    public String getEoid() {
    	return element.elementText("eoid");
    }
    /**
     * 设置<workcircle></workcircle>标签eoid节点的值
     * @param type
     */
    public void setEoid(String type) {
    	// Here the local variable element hides the field, so this.element is the workcircle node
    	// and element is its eoid child.
    	Element element = this.element.element("eoid");
		if (type == null && element != null) {
			this.element.remove(element);
			return;
		} else if (type == null) {
			return;
		}

		if (element == null) {
			element = this.element.addElement("eoid");
		}
		element.setText(type);
    }
	
	/**
     * 获取<workcircle></workcircle>标签内部name节点的值
     * @return
     */
    public String getName() {
    	return element.elementText("name");
    }
    /**
     * 设置<workcircle></workcircle>标签name节点的值
     * @param name
     */
    public void setName(String name) {
    	// Same hiding as in setEoid: element is the name child, and this.element is the node it is
    	// added to or removed from.
    	Element element = this.element.element("name");
		if (name == null && element != null) {
			this.element.remove(element);
			return;
		} else if (name == null) {
			return;
		}

		if (element == null) {
			element = this.element.addElement("name");
		}
		element.setText(name);
    }
    /**
     * 获取<workcircle></workcircle>标签inviteResult节点的值
     * @return
     */
    public String getInviteResult() {
        // The child node is spelled initeresult, and getInviteResult and setInviteResult must use
        // the same spelling to find each other's data.
        return element.elementText("initeresult");
    }

    /**
     * 设置<workcircle></workcircle>标签InviteResult节点的值
     * @param inviteResult
     */
    public void setInviteResult(String inviteResult) {
    	Element element = this.element.element("initeresult");
		if (inviteResult == null && element != null) {
			this.element.remove(element);
			return;
		} else if (inviteResult == null) {
			return;
		}

		if (element == null) {
			element = this.element.addElement("initeresult");
		}
		element.setText(inviteResult);
    }
    
    /**
     * 是否为策略提示
     * @param inviteResult
     */
    public void setisStrategy(String inviteResult) {
    	// Stored as child text, not as an attribute as isWechat is, using the same null-removes
    	// and create-or-reuse rule as the other node setters.
    	Element element = this.element.element("isStrategy");
		if (inviteResult == null && element != null) {
			this.element.remove(element);
			return;
		} else if (inviteResult == null) {
			return;
		}

		if (element == null) {
			element = this.element.addElement("isStrategy");
		}
		element.setText(inviteResult);
    }
    /**
     * 是否为策略提示
     * @return
     */
    public String getisStrategy() {
    	// Returns the raw text, or null when the child is absent; no boolean conversion is done.
    	return element.elementText("isStrategy");
    }
	
	
	/**
	 * 获取<workcircle></workcircle>标签内部rid节点的值
	 * 
	 * @return
	 */
	public String getRid() {
		// Returns the rid child's text, or null when the packet has no rid child.
		return element.elementText("rid");
	}

	/**
	 * 设置<workcircle></workcircle>标签rid节点的值
	 * 
	 * @param roomID
	 */
	public void setRid(String roomID) {
		// A null roomID removes the rid child; otherwise its text is replaced in place.
		Element element = this.element.element("rid");
		if (roomID == null && element != null) {
			this.element.remove(element);
			return;
		} else if (roomID == null) {
			return;
		}

		if (element == null) {
			element = this.element.addElement("rid");
		}
		element.setText(roomID);
	}

	/**
	 * 获取<workcircle></workcircle>标签内部aid节点的值
	 * 
	 * @return
	 */
	public String getAid() {
		// Returns the aid child's text, or null when it is absent.
		return element.elementText("aid");
	}

	/**
	 * 设置<workcircle></workcircle>标签aid节点的值
	 * 
	 * @param aid
	 */
	public void setAid(String aid) {
		Element element = this.element.element("aid");
		if (aid == null && element != null) {
			this.element.remove(element);
			return;
		} else if (aid == null) {
			return;
		}

		if (element == null) {
			element = this.element.addElement("aid");
		}
		element.setText(aid);
	}

	/**
	 * 获取<workcircle></workcircle>标签内部ownerid节点的值
	 * 
	 * @return
	 */
	public String getOwnerid() {
		// Returns the ownerid child's text, or null when it is absent.
		return element.elementText("ownerid");
	}

	/**
	 * 设置<workcircle></workcircle>标签ownerid节点的值
	 * 
	 * @param ownerID
	 */
	public void setOwnerid(String ownerID) {
		Element element = this.element.element("ownerid");
		if (ownerID == null && element != null) {
			this.element.remove(element);
			return;
		} else if (ownerID == null) {
			return;
		}

		if (element == null) {
			element = this.element.addElement("ownerid");
		}
		element.setText(ownerID);
	}
	
	/**
	 * 获取<workcircle></workcircle>标签内部othernum节点的值
	 * 
	 * @return
	 */
	public String getOthernum() {
		// Returned as text; any number format is left to the caller.
		return element.elementText("othernum");
	}

	/**
	 * 设置<workcircle></workcircle>标签othernum节点的值
	 * 
	 * @param othernum
	 */
	public void setOthernum(String othernum) {
		Element element = this.element.element("othernum");
		if (othernum == null && element != null) {
			this.element.remove(element);
			return;
		} else if (othernum == null) {
			return;
		}

		if (element == null) {
			element = this.element.addElement("othernum");
		}
		element.setText(othernum);
	}
	
	/**
	 * 获取<workcircle></workcircle>标签内部address节点的值
	 * 
	 * @return
	 */
	public String getAddress() {
		// Returns the address child's text, or null when it is absent.
		return element.elementText("address");
	}

	/**
	 * 设置<workcircle></workcircle>标签address节点的值
	 * 
	 * @param address
	 */
	public void setAddress(String address) {
		Element element = this.element.element("address");
		if (address == null && element != null) {
			this.element.remove(element);
			return;
		} else if (address == null) {
			return;
		}

		if (element == null) {
			element = this.element.addElement("address");
		}
		element.setText(address);
	}
	
	/**
	 * Reads the officeaddress child's text, or null when that child is absent.
	 */
	public String getOfficeaddress() {
		return element.elementText("officeaddress");
	}

	/**
	 * 设置<workcircle></workcircle>标签officeaddress节点的值
	 * 
	 * @param officeaddress
	 */
	public void setOfficeaddress(String officeaddress) {
		Element element = this.element.element("officeaddress");
		if (officeaddress == null && element != null) {
			this.element.remove(element);
			return;
		} else if (officeaddress == null) {
			return;
		}

		if (element == null) {
			element = this.element.addElement("officeaddress");
		}
		element.setText(officeaddress);
	}
	
	/**
	 * 获取<workcircle></workcircle>标签内部verifyresult节点的值
	 * 
	 * @return
	 */
	public String getVerifyresult() {
		// Returns the verifyresult child's text, or null when it is absent.
		return element.elementText("verifyresult");
	}

	/**
	 * 设置<workcircle></workcircle>标签verifyresult节点的值
	 * 
	 * @param verifyresult
	 */
	public void setVerifyresult(String verifyresult) {
		Element element = this.element.element("verifyresult");
		if (verifyresult == null && element != null) {
			this.element.remove(element);
			return;
		} else if (verifyresult == null) {
			return;
		}

		if (element == null) {
			element = this.element.addElement("verifyresult");
		}
		element.setText(verifyresult);
	}
	
	/**
	 * 获取<workcircle></workcircle>标签内部subject节点的值
	 * 
	 * @return
	 */
	public String getSubject() {
		// Returns the subject child's text, or null when it is absent.
		return element.elementText("subject");
	}

	/**
	 * 设置<workcircle></workcircle>标签subject节点的值
	 * 
	 * @param subject
	 */
	public void setSubject(String subject) {
		Element element = this.element.element("subject");
		if (subject == null && element != null) {
			this.element.remove(element);
			return;
		} else if (subject == null) {
			return;
		}

		if (element == null) {
			element = this.element.addElement("subject");
		}
		element.setText(subject);
	}
	
	 /**
     * 获取<workcircle></workcircle>标签内部属性body的值
     * @return
     */
    public String getBody() {
    	// Read from the body attribute, so any body child element is not consulted.
    	return element.attributeValue("body");
    }
    /**
     * 设置<workcircle></workcircle>标签body属性的值
     * 自定义主体【区别于body标签】
     * @param body
     */
    public void setBody(String body) {
    	// A null body removes the attribute.
    	element.addAttribute("body", body);
    }
    
     /**
     * 获取<workcircle></workcircle>标签conversationName属性的值
     * @return
     */
    public String getConverName() {
        return element.attributeValue("conversationName");
    }
    /**
     * 设置<workcircle></workcircle>标签conversationName属性的值
     * @param converName
     */
    public void setConverName(String converName) {
        element.addAttribute("conversationName", converName == null ? null : converName);
    }
    
    
    /**
     * 获取<workcircle></workcircle>标签chattype属性的值
     * @return
     */
    public ChatType getChatType() {
        // Same conversion as getType: a missing attribute gives person, and an unrecognised value
        // throws from valueOf.
        String chatType = element.attributeValue("chattype");
        if (chatType!= null) {
            return ChatType.valueOf(chatType);
        }
        return ChatType.person;
    }
    /**
     * 设置<workcircle></workcircle>标签chattype属性的值
     * @param type
     */
    public void setChatType(ChatType type) {
        element.addAttribute("chattype", type == null ? null : type.toString());
    }
    
    /**
     * 获取<workcircle></workcircle>标签thread节点的值
     * @return
     */
    public String getThread() {
        return element.elementText("thread");
    }

    /**
     * 设置<workcircle></workcircle>标签thread节点的值  
     * @param thread
     */
    public void setThread(String thread) {
        // Follows the same null-removes, create-or-reuse rule as the other node setters, written
        // with nested branches.
        Element threadEl = this.element.element("thread");
        if (thread == null) {
            if (threadEl != null) {
                this.element.remove(threadEl);
            }
        }
        else {
            if (threadEl == null) {
                threadEl = this.element.addElement("thread");
            }
            threadEl.setText(thread);
        }
    }
    
    /**
     * Returns the child element with the specified name and namespace or 
     * <tt>null</tt> if there is no child element found.
     * 
     * @param elementName the name of the child element.
     * @param namespace the namespace of the child element.
     * @return the child element with the specified name and namespace, 
     *      or <tt>null</tt> if there is no child element found.
     */
    public Element getChildElement(String elementName, String namespace) {
        // Children are matched by name first and then by exact namespace URI. dom4j reports an
        // unqualified child's namespace as the empty string, so pass "" to find such a child; a
        // null namespace never matches.
        Iterator iterator = element.elementIterator(elementName);
        while (iterator.hasNext()) {
            Element el = (Element) iterator.next();
            if (el.getNamespaceURI().equals(namespace)) {
                return el;
            }
        }
        // null means no child had both the requested name and the requested namespace.
        return null;
    }
    
    /**
     * Adds a new child element with the given name and namespace to this packet. 
     * The new child element is returned.
     * 
     * @param elementName the name of the child element to add.
     * @param namespace the namespace of the element to add.
     * @return the child element that was added.
     */
    public Element addChildElement(String elementName, String namespace) {
        // Each call adds another child even when one with the same name and namespace already
        // exists, so call getChildElement first to avoid duplicates.
        return element.addElement(elementName, namespace);
    }
    /**
     * 创建一个新的包副本
     * @return
     */
    public WorkCirlce createCopy(){
    	// Deep copy via the private copy constructor; the result shares no nodes with this packet.
    	return new WorkCirlce(this);
    }
	@Override
	public CharSequence toXML() {
		// The element is made the document root on every call, because the default constructor
		// leaves it outside the document. The whole document is then serialised.
		document.setRootElement(element);
		return (CharSequence)this.document.asXML();
	}
}
