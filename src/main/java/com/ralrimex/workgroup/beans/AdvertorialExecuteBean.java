/*
 * Holds one advertorial execution record, built from a JSON object or set field by field. The
 * JSONObject constructor copies each present, non-null key into a string field. It turns isch and
 * isfire from integers into strings and builds an AdvertorialSetBean for each element of the
 * "advertorialSets" array. Those nested beans go into a list that getAdvertorialSetBeans creates
 * on first use, and the constructor also fills it through that getter. A JSONException on any key
 * is printed and stops parsing, so later keys keep their defaults. isnew is not read from JSON and
 * is set only through setIsnew.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertorialExecuteBean implements Serializable{
	/**
	 * A fixed serialization id lets stored or passed instances keep deserializing while the class
	 * stays compatible.
	 */
	private static final long serialVersionUID = -1730483236758773006L;
	/**
	 * 软文执行bean
	 * id	int	 ---软文执行ID
	cid	int	 ---企业ID
	sid	int	 ---硬件ID
	softid	string	 ---软文ID
	storename	string	 ---门店名称（若无限制，为空或者不返回）
	consumername	string	 ---消费者姓名
	username	string	 ---操作人员
	status	string	 ---执行状态
	reward	double	 ---奖励积分
	rewardtype	int	 ---奖励积分类型(0:奖励积分 1:补偿机制)
	softtype	string	 ---1:APP软文 2:PNG软文 3:微信软文 4:H5
	pyq	string	 ---朋友圈
	wb	string	 ---QQ空间
	title	string	 ---软文标题
	execute	string	 ---执行语
	activitime	string	 ---活动时间
	page	string	 ---H5
	content	string	 ---自定义内容
	numbers	int	 ---数量
	sendtime	string	 ---发送时间
	modifytime	string	 ---修改时间
	 */
	private String id;
	private String cid;
	private String sid;
	private String softid;
	private String storename;
	private String consumername;
	private String username;
	private String status;
	/**
	 * Held as text like every other parsed field, so callers must convert it before doing
	 * arithmetic.
	 */
	private String reward;

	private String rewardtype;
	private String softtype;
	/**
	 * wx, readingnum, qq, eduty and the fields below are read from JSON keys of the same names,
	 * even though the list above does not mention them.
	 */
	private String wx;
	private String readingnum;
	private String pyq;
	private String wb;
	private String qq;
	private String eduty;
	private String title;
	private String execute;
	private String activitime;
	private String page;
	private String content;
	private String numbers;
	private String sendtime;
	private String modifytime;
	
	private String longurl;
	/**
	 * Holds the string form of an integer when parsed, for example "1", and getIsch reads it as a
	 * flag.
	 */
	private String isch;
	private String isfire;
	private String logoStr;

	/**
	 * True only when isch equals "1". Null or any other text, such as "0", "2" or "true", gives
	 * false. Because equals is called on the literal, a null isch cannot throw here.
	 */
	public boolean getIsch() {
		return "1".equals(isch);
	}

	public void setIsch(String isch) {
		this.isch = isch;
	}

	public String getIsfire() {
		return isfire;
	}

	public void setIsfire(String isfire) {
		this.isfire = isfire;
	}

	public String getLogoStr() {
		return logoStr;
	}

	public void setLogoStr(String logoStr) {
		this.logoStr = logoStr;
	}

	public AdvertorialExecuteBean() {
    }
	/**
	 * A null object leaves every field at its default. Keys are read in the order below, so a
	 * failure on one key also skips every key after it.
	 */
	public AdvertorialExecuteBean(JSONObject object) {
        if (object != null) {
            try {
                if (!object.isNull("id")) {
                    	id =  object.getString("id");
				}
                if (!object.isNull("cid")) {
                	cid = object.getString("cid");
				}
                if (!object.isNull("sid")) {
                	sid = object.getString("sid");
				}
                if (!object.isNull("softid")) {
                	softid = object.getString("softid");
				}
                if (!object.isNull("storename")) {
                	storename = object.getString("storename");
				}
                if (!object.isNull("consumername")) {
                	consumername = object.getString("consumername");
				}
                if (!object.isNull("username")) {
                	username = object.getString("username");
				}
                
                if (!object.isNull("status")) {
                	status = object.getString("status");
				}
                if (!object.isNull("reward")) {
                	reward = object.getString("reward");
				}
                if (!object.isNull("rewardtype")) {
                	rewardtype = object.getString("rewardtype");
				}
                if (!object.isNull("softtype")) {
                	softtype =object.getString("softtype");
				}
                if (!object.isNull("wx")) {
                	wx =  object.getString("wx");
				}
                
                if (!object.isNull("readingnum")) {
                	readingnum =  object.getString("readingnum");
				}
                if (!object.isNull("pyq")) {
                	pyq =  object.getString("pyq");
				}
                if (!object.isNull("wb")) {
                	wb = object.getString("wb");
				}
                if (!object.isNull("qq")) {
                	qq =  object.getString("qq");
				}
                if (!object.isNull("eduty")) {
                	eduty =  object.getString("eduty");
				}
                if (!object.isNull("title")) {
                	title =  object.getString("title");
				}
                if (!object.isNull("execute")) {
                	execute =  object.getString("execute");
				}
                if (!object.isNull("activitime")) {
                	activitime = object.getString("activitime");
				}
                if (!object.isNull("page")) {
                	page = object.getString("page");
				}
                if (!object.isNull("content")) {
                	content =  object.getString("content");
				}
                if (!object.isNull("numbers")) {
                	numbers = object.getString("numbers");
				}
                if (!object.isNull("sendtime")) {
                	sendtime = object.getString("sendtime");
				}
                if (!object.isNull("modifytime")) {
                	modifytime = object.getString("modifytime");
				}
                if (!object.isNull("longurl")) {
                	longurl = object.getString("longurl");
				}
                if (!object.isNull("isch")) {
                	// getInt fails on a value that cannot be read as an int, and the JSONException
                	// then skips isfire, logoStr and advertorialSets. A value of 1 is stored as
                	// "1".
                	isch = String.valueOf( object.getInt("isch"));
				}
                if (!object.isNull("isfire")) {
                	// Read the same way as isch, so a non-integer value here skips logoStr and the
                	// nested sets.
                	isfire = String.valueOf( object.getInt("isfire"));
				}
                if (!object.isNull("logoStr")) {
                	logoStr =  object.getString("logoStr");
				}
                // An empty array adds nothing and never calls the getter, so advertorialSetBeans
                // stays null in that case until something else calls getAdvertorialSetBeans.
                if (!object.isNull("advertorialSets")) {
                	
                	JSONArray advertorialSetArray = object.getJSONArray("advertorialSets");
                	if (advertorialSetArray != null) {
                		for (int i = 0; i < advertorialSetArray.length(); i++) {
                			
							//实例化对象，参数是一个json对象
                			AdvertorialSetBean advertorialSetBean = new AdvertorialSetBean(advertorialSetArray.getJSONObject(i));
                			// Adding through the getter creates the list on the first element.
                			// Elements are appended in array order, and a failing element stops
                			// the loop, keeping those already added.
                			this.getAdvertorialSetBeans().add(advertorialSetBean);
							
						}
					}
				}
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
	}
	
	
	public String getLongurl() {
		return longurl;
	}

	public void setLongurl(String longurl) {
		this.longurl = longurl;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getSoftid() {
		return softid;
	}
	public void setSoftid(String softid) {
		this.softid = softid;
	}
	public String getStorename() {
		return storename;
	}
	public void setStorename(String storename) {
		this.storename = storename;
	}
	public String getConsumername() {
		return consumername;
	}	
	public void setConsumername(String consumername) {
		this.consumername = consumername;
	}	
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getReward() {
		return reward;
	}
	public void setReward(String reward) {
		this.reward = reward;
	}
	public String getRewardtype() {
		return rewardtype;
	}
	public void setRewardtype(String rewardtype) {
		this.rewardtype = rewardtype;
	}
	public String getSofttype() {
		return softtype;
	}
	public void setSofttype(String softtype) {
		this.softtype = softtype;
	}
	public String getWx() {
		return wx;
	}
	public void setWx(String wx) {
		this.wx = wx;
	}
	public String getPyq() {
		return pyq;
	}
	public void setPyq(String pyq) {
		this.pyq = pyq;
	}
	public String getWb() {
		return wb;
	}
	public void setWb(String wb) {
		this.wb = wb;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getEduty() {
		return eduty;
	}
	public void setEduty(String eduty) {
		this.eduty = eduty;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getExecute() {
		return execute;
	}
	public void setExecute(String execute) {
		this.execute = execute;
	}
	public String getActivitime() {
		return activitime;
	}
	public void setActivitime(String activitime) {
		this.activitime = activitime;
	}
	public String getPage() {
		return page;
	}
	public void setPage(String page) {
		this.page = page;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getNumbers() {
		return numbers;
	}
	public void setNumbers(String numbers) {
		this.numbers = numbers;
	}
	public String getSendtime() {
		return sendtime;
	}
	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}
	/**
	 * Returns the isnew flag, which defaults to false and changes only through setIsnew.
	 */
	public boolean isnew() {
		return isnew;
	}
	public void setIsnew(boolean isnew) {
		this.isnew = isnew;
	}
	public String getModifytime() {
		return modifytime;
	}
	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}
	
	public String getReadingnum() {
		return readingnum;
	}
	public void setReadingnum(String readingnum) {
		this.readingnum = readingnum;
	}
	/**
	 * Creates and stores an empty ArrayList when none is set, so the list returned is the one the
	 * bean keeps. Passing null to the setter makes the next call start a new empty list.
	 */
	public List<AdvertorialSetBean> getAdvertorialSetBeans() {
		if (advertorialSetBeans==null) {
			advertorialSetBeans = new ArrayList<AdvertorialSetBean>();
		}
		return advertorialSetBeans;
	}
	public void setAdvertorialSetBeans(List<AdvertorialSetBean> advertorialSetBeans) {
		this.advertorialSetBeans = advertorialSetBeans;
	}
	
	private boolean isnew;
	/**
	 * Declared after the methods but initialised like any other field: null until the getter or
	 * the constructor's array loop creates it.
	 */
	private List<AdvertorialSetBean> advertorialSetBeans;
	
	/**
	 * Lists every instance field straight from the fields rather than through the getters. So isch
	 * prints as its raw string, not the boolean from getIsch, an unset nested list prints as null,
	 * and null strings appear as 'null'.
	 */
	@Override
	public String toString() {
		return "AdvertorialExecuteBean{"
				+ "id='" + id + '\''
				+ ", cid='" + cid + '\''
				+ ", sid='" + sid + '\''
				+ ", softid='" + softid + '\''
				+ ", storename='" + storename + '\''
				+ ", consumername='" + consumername + '\''
				+ ", username='" + username + '\''
				+ ", status='" + status + '\''
				+ ", reward='" + reward + '\''
				+ ", rewardtype='" + rewardtype + '\''
				+ ", softtype='" + softtype + '\''
				+ ", wx='" + wx + '\''
				+ ", pyq='" + pyq + '\''
				+ ", wb='" + wb + '\''
				+ ", qq='" + qq + '\''
				+ ", eduty='" + eduty + '\''
				+ ", title='" + title + '\''
				+ ", execute='" + execute + '\''
				+ ", activitime='" + activitime + '\''
				+ ", page='" + page + '\''
				+ ", content='" + content + '\''
				+ ", numbers='" + numbers + '\''
				+ ", sendtime='" + sendtime + '\''
				+ ", isnew=" + isnew
				+ ", modifytime='" + modifytime + '\''
				+ ", logoStr='" + logoStr + '\''
				+ ", longurl='" + longurl + '\''
				+ ", advertorialSetBeans=" + advertorialSetBeans
				+ ", readingnum='" + readingnum + '\''
				+ ", isfire='" + isfire + '\''
				+ ", isch='" + isch + '\''
				+ '}';
	}
}
