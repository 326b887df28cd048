/*
 * Holds one comment record entirely as strings: who and what it concerns, the amount and count,
 * several ids, a coin count, four rating fields, suggestion text, an image reference, a reward
 * marker and last change time. It is created empty, or from a JSONObject that resolveJson copies
 * key by key. Every field has a plain getter and setter, so the object can still be changed freely
 * after parsing.
 */
package com.ralrimex.inoutstock.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentBean implements Serializable {

	private static final long serialVersionUID = -8598207423114114441L;

	private String consumername;
	private String projectname;
	private String money;
	private String number;
	private String id;
	private String said;
	private String cid;
	private String sid;
	private String coinnumber;

	/**
	 * These four ratings are stored as text exactly as received. Nothing in this class converts
	 * them or checks their range.
	 */
	private String serviceattitude;
	private String technicallevel;
	private String environmental;
	private String effect;
	private String remarks; // 建议内容
	private String commenturl; // 评论图片
	
	private String beautician;
	private String consumer;

    private String modifytime;
    private String reward;// 打赏标记
	/**
	 * Parsing runs inside the constructor. A null object gives an instance with every field null,
	 * the same as the empty constructor.
	 */
	public CommentBean(JSONObject jsonObject) {
		resolveJson(jsonObject);
	}

	/**
	 * A key is copied only when isNull(key) returns false. Reading stops at the first JSONException, so
	 * this order decides which fields survive a failure partway.
	 */
	private void resolveJson(JSONObject jsonObject) {
		if (jsonObject == null) {
			return;
		}
		
		try {
			if (!jsonObject.isNull("consumername")) {
				consumername = jsonObject.getString("consumername");
			}
			if (!jsonObject.isNull("projectname")) {
				projectname = jsonObject.getString("projectname");
			}
			if (!jsonObject.isNull("money")) {
				money = jsonObject.getString("money");
			}
			if (!jsonObject.isNull("number")) {
				number = jsonObject.getString("number");
			}
			if (!jsonObject.isNull("id")) {
				// id is kept as a String here, so unlike beans that call getInt, this method never
				// converts it to a number.
				id = jsonObject.getString("id");
			}
			if (!jsonObject.isNull("said")) {
				said = jsonObject.getString("said");
			}
			if (!jsonObject.isNull("cid")) {
				cid = jsonObject.getString("cid");
			}
			if (!jsonObject.isNull("sid")) {
				sid = jsonObject.getString("sid");
			}
			if (!jsonObject.isNull("coinnumber")) {
				coinnumber = jsonObject.getString("coinnumber");
			}

			if (!jsonObject.isNull("serviceattitude")) {
				serviceattitude = jsonObject.getString("serviceattitude");
			}
			if (!jsonObject.isNull("technicallevel")) {
				technicallevel = jsonObject.getString("technicallevel");
			}
			if (!jsonObject.isNull("environmental")) {
				environmental = jsonObject.getString("environmental");
			}
			if (!jsonObject.isNull("effect")) {
				effect = jsonObject.getString("effect");
			}
			if (!jsonObject.isNull("remarks")) {
				remarks = jsonObject.getString("remarks");
			}
			if (!jsonObject.isNull("modifytime")) {
				modifytime = jsonObject.getString("modifytime");
			}
			if (!jsonObject.isNull("consumer")) {
				consumer = jsonObject.getString("consumer");
			}
			if (!jsonObject.isNull("commenturl")) {
				commenturl = jsonObject.getString("commenturl");
			}
			if (!jsonObject.isNull("beautician")) {
				beautician = jsonObject.getString("beautician");
			}
			if (!jsonObject.isNull("reward")) {
				// Read last, so any JSONException thrown by an earlier key leaves reward null even
				// when the JSON carries it.
				reward = jsonObject.getString("reward");
			}
		} catch (JSONException e) {
			// The exception is printed and swallowed, so callers can't tell a partial parse from a
			// full one.
			e.printStackTrace();
		}
	}

	/**
	 * Leaves every field null, to be filled through setters.
	 */
	public CommentBean() {
		super();
	}

	public String getConsumername() {
		return consumername;
	}

	public void setConsumername(String consumername) {
		this.consumername = consumername;
	}

	public String getProjectname() {
		return projectname;
	}

	public void setProjectname(String projectname) {
		this.projectname = projectname;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSaid() {
		return said;
	}

	public void setSaid(String said) {
		this.said = said;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getServiceattitude() {
		return serviceattitude;
	}

	public void setServiceattitude(String serviceattitude) {
		this.serviceattitude = serviceattitude;
	}

	public String getEffect() {
		return effect;
	}

	public void setEffect(String effect) {
		this.effect = effect;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getCommenturl() {
		return commenturl;
	}

	public void setCommenturl(String commenturl) {
		this.commenturl = commenturl;
	}

	public String getBeautician() {
		return beautician;
	}

	public void setBeautician(String beautician) {
		this.beautician = beautician;
	}

	public String getConsumer() {
		return consumer;
	}

	public void setConsumer(String consumer) {
		this.consumer = consumer;
	}

	public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}

	public String getEnvironmental() {
		return environmental;
	}

	public void setEnvironmental(String environmental) {
		this.environmental = environmental;
	}

	public String getTechnicallevel() {
		return technicallevel;
	}

	public void setTechnicallevel(String technicallevel) {
		this.technicallevel = technicallevel;
	}

	public String getCoinnumber() {
		return coinnumber;
	}

	public void setCoinnumber(String coinnumber) {
		this.coinnumber = coinnumber;
	}

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }
}
