package com.ralrimex.inoutstock.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.b;

/**
 * Every value, including ratings, money and the reward flag, is kept as the string read from JSON.
 */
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
	 * A null jsonObject leaves every field null. A JSONException is printed, not thrown.
	 */
	public CommentBean(b jsonObject) {
		resolveJson(jsonObject);
	}

	/**
	 * A key is copied only when j(key) returns false. Reading stops at the first JSONException, so
	 * this order decides which fields survive a failure partway.
	 */
	private void resolveJson(b jsonObject) {
		if (jsonObject == null) {
			return;
		}
		
		try {
			if (!jsonObject.j("consumername")) {
				consumername = jsonObject.h("consumername");
			}
			if (!jsonObject.j("projectname")) {
				projectname = jsonObject.h("projectname");
			}
			if (!jsonObject.j("money")) {
				money = jsonObject.h("money");
			}
			if (!jsonObject.j("number")) {
				number = jsonObject.h("number");
			}
			if (!jsonObject.j("id")) {
				id = jsonObject.h("id");
			}
			if (!jsonObject.j("said")) {
				said = jsonObject.h("said");
			}
			if (!jsonObject.j("cid")) {
				cid = jsonObject.h("cid");
			}
			if (!jsonObject.j("sid")) {
				sid = jsonObject.h("sid");
			}
			if (!jsonObject.j("coinnumber")) {
				coinnumber = jsonObject.h("coinnumber");
			}

			if (!jsonObject.j("serviceattitude")) {
				serviceattitude = jsonObject.h("serviceattitude");
			}
			if (!jsonObject.j("technicallevel")) {
				technicallevel = jsonObject.h("technicallevel");
			}
			if (!jsonObject.j("environmental")) {
				environmental = jsonObject.h("environmental");
			}
			if (!jsonObject.j("effect")) {
				effect = jsonObject.h("effect");
			}
			if (!jsonObject.j("remarks")) {
				remarks = jsonObject.h("remarks");
			}
			if (!jsonObject.j("modifytime")) {
				modifytime = jsonObject.h("modifytime");
			}
			if (!jsonObject.j("consumer")) {
				consumer = jsonObject.h("consumer");
			}
			if (!jsonObject.j("commenturl")) {
				commenturl = jsonObject.h("commenturl");
			}
			if (!jsonObject.j("beautician")) {
				beautician = jsonObject.h("beautician");
			}
			if (!jsonObject.j("reward")) {
				reward = jsonObject.h("reward");
			}
		} catch (JSONException e) {
			// Fields read before the failing key keep their values. Every later field remains
			// null.
			e.printStackTrace();
		}
	}

	/**
	 * Leaves all fields null for callers that fill them with setters.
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
