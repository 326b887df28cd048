/*
 * Holds one account's profile as text and carries it between the server's user JSON, the local
 * user table and the screens. The JSON constructor fills only the keys that are present and not
 * null. The getters and setters each read or write one field. compareUserBean tells whether two
 * profiles differ in their shown content, and clone gives a field-by-field copy. logOff is the
 * only int; every other field is a String.
 */
package com.ralrimex.workgroup.im.beans;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录用户/联系人的资料。字段名与服务器 JSON 的键、本地 user 表的列名一致（miniPhoto 的键与列名为 "miniphoto"）。
 */
public class UserBean implements Serializable, Cloneable {
	/**
	 * Kept fixed so a serialized bean still matches this class after compatible field changes;
	 * changing it makes older serialized copies fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private String username;// 账号（手机号）
	private String nationality;// 国家区号
	private String radomcode;// 短信验证码
	private String password;// 密码
	private String birthday;// 生日
	private String y_animal;// 生肖
	private String constellation;// 星座
	private String name;// 姓名
	private String sex;// 性别
	private String byname;// 昵称
	private String photo;// 头像
	private String miniPhoto;// 头像缩略图
	private String level;// 等级
	private String address;// 地址
	private String email;// 邮箱
	private String age;// 年龄
	private String wealth;// 财富
	private String habbit;// 爱好
	private String experience;// 经历
	private String duty;// 职务
	private String mark;// 签名
	private String ownname;// 所属人名字
	private String owncount;// 所属数量
	private String qq;// QQ
	private String wechat;// 微信
	private String organization;// 单位
	private String position;// 职位
	private String bank;// 银行账号
	private String useragent;// 设备标识
	private String cid;// 注册时加入的工作组
	private String master;// 推荐人（师父）
	/**
	 * Assigned only by the JSON constructor in this class; it has a getter but no setter, so a
	 * bean built with the no-argument constructor keeps 0.
	 */
	private int logOff;// 账号状态：1 已注销
	/**
	 * Not read from JSON and not part of compareUserBean; it is filled only through setIsmini.
	 */
	private String ismini;// 上传头像时附带的 ismini 标记（"0" 或 "1"）

	/**
	 * Leaves every String field null and logOff at 0; callers then fill fields through the
	 * setters.
	 */
	public UserBean() {
	}

	/**
	 * 从服务器返回的用户 JSON 构造；缺少或为 null 的键保持默认值。
	 */
	public UserBean(JSONObject json) throws JSONException {
		// A null object yields the same empty bean as the no-argument constructor instead of
		// failing.
		if (json == null) {
			return;
		}
		// isNull is true both for a missing key and for a JSON null, so either case keeps the
		// field null rather than storing the text "null".
		if (!json.isNull("username"))
			username = json.getString("username");
		if (!json.isNull("nationality"))
			nationality = json.getString("nationality");
		if (!json.isNull("radomcode"))
			radomcode = json.getString("radomcode");
		if (!json.isNull("password"))
			password = json.getString("password");
		if (!json.isNull("birthday"))
			birthday = json.getString("birthday");
		if (!json.isNull("y_animal"))
			y_animal = json.getString("y_animal");
		if (!json.isNull("constellation"))
			constellation = json.getString("constellation");
		if (!json.isNull("name"))
			name = json.getString("name");
		if (!json.isNull("sex"))
			sex = json.getString("sex");
		if (!json.isNull("byname"))
			byname = json.getString("byname");
		if (!json.isNull("photo"))
			photo = json.getString("photo");
		// The key is lower-case "miniphoto" while the field is miniPhoto; renaming either side
		// breaks this mapping.
		if (!json.isNull("miniphoto"))
			miniPhoto = json.getString("miniphoto");
		if (!json.isNull("level"))
			level = json.getString("level");
		if (!json.isNull("address"))
			address = json.getString("address");
		if (!json.isNull("email"))
			email = json.getString("email");
		if (!json.isNull("age"))
			age = json.getString("age");
		if (!json.isNull("wealth"))
			wealth = json.getString("wealth");
		if (!json.isNull("habbit"))
			habbit = json.getString("habbit");
		if (!json.isNull("experience"))
			experience = json.getString("experience");
		if (!json.isNull("duty"))
			duty = json.getString("duty");
		if (!json.isNull("mark"))
			mark = json.getString("mark");
		if (!json.isNull("ownname"))
			ownname = json.getString("ownname");
		if (!json.isNull("owncount"))
			owncount = json.getString("owncount");
		if (!json.isNull("qq"))
			qq = json.getString("qq");
		if (!json.isNull("wechat"))
			wechat = json.getString("wechat");
		if (!json.isNull("organization"))
			organization = json.getString("organization");
		if (!json.isNull("position"))
			position = json.getString("position");
		if (!json.isNull("bank"))
			bank = json.getString("bank");
		if (!json.isNull("useragent"))
			useragent = json.getString("useragent");
		if (!json.isNull("cid"))
			cid = json.getString("cid");
		if (!json.isNull("master"))
			master = json.getString("master");
		// getInt throws JSONException for a value it cannot read as a number, which aborts
		// construction and loses the fields already read.
		if (!json.isNull("logOff"))
			logOff = json.getInt("logOff");
	}

	/**
	 * 用户 id，即账号（jid 中 @ 前的部分）。
	 */
	public String getUserId() {
		// Returns the same value as getUsername; both read the username field.
		return username;
	}

	/**
	 * 比较两份资料的各项内容是否相同（null 与空串视为相同）。
	 *
	 * @return 相同为 true
	 */
	public boolean compareUserBean(UserBean a, UserBean b) {
		// The same reference, including both arguments being null, counts as equal without
		// comparing any field.
		if (a == b) {
			return true;
		}
		// Exactly one null argument counts as different. The method reads only its two arguments,
		// never this instance's fields.
		if (a == null || b == null) {
			return false;
		}
		// Each pair holds the same field of a and b. radomcode, useragent, cid, master, logOff and
		// ismini are left out, so beans that differ only in those still compare equal.
		String[][] pairs = {
				{a.username, b.username}, {a.nationality, b.nationality}, {a.password, b.password},
				{a.birthday, b.birthday}, {a.y_animal, b.y_animal}, {a.constellation, b.constellation},
				{a.name, b.name}, {a.sex, b.sex}, {a.byname, b.byname}, {a.photo, b.photo},
				{a.miniPhoto, b.miniPhoto}, {a.level, b.level}, {a.address, b.address}, {a.email, b.email},
				{a.age, b.age}, {a.wealth, b.wealth}, {a.habbit, b.habbit}, {a.experience, b.experience},
				{a.duty, b.duty}, {a.mark, b.mark}, {a.ownname, b.ownname}, {a.owncount, b.owncount},
				{a.qq, b.qq}, {a.wechat, b.wechat}, {a.organization, b.organization}, {a.position, b.position},
				{a.bank, b.bank}};
		for (String[] pair : pairs) {
			// Null is mapped to "" first, so a null email in a matches "" in b, while "a" and "A"
			// differ because the test is exact.
			if (!TextUtils.equals(pair[0] == null ? "" : pair[0], pair[1] == null ? "" : pair[1])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Object.clone copies each field value as it is. Because the fields are Strings and one int,
	 * setters called on the copy leave the original unchanged.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNationality() {
		return nationality;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public String getRadomcode() {
		return radomcode;
	}

	public void setRadomcode(String radomcode) {
		this.radomcode = radomcode;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getY_animal() {
		return y_animal;
	}

	public void setY_animal(String y_animal) {
		this.y_animal = y_animal;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getByname() {
		return byname;
	}

	public void setByname(String byname) {
		this.byname = byname;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getMiniPhoto() {
		return miniPhoto;
	}

	public void setMiniPhoto(String miniPhoto) {
		this.miniPhoto = miniPhoto;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getWealth() {
		return wealth;
	}

	public void setWealth(String wealth) {
		this.wealth = wealth;
	}

	public String getHabbit() {
		return habbit;
	}

	public void setHabbit(String habbit) {
		this.habbit = habbit;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public String getDuty() {
		return duty;
	}

	public void setDuty(String duty) {
		this.duty = duty;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getOwnname() {
		return ownname;
	}

	public void setOwnname(String ownname) {
		this.ownname = ownname;
	}

	public String getOwncount() {
		return owncount;
	}

	public void setOwncount(String owncount) {
		this.owncount = owncount;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getWechat() {
		return wechat;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getUseragent() {
		return useragent;
	}

	public void setUseragent(String useragent) {
		this.useragent = useragent;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getMaster() {
		return master;
	}

	public void setMaster(String master) {
		this.master = master;
	}

	public int getLogOff() {
		return logOff;
	}

	public String getIsmini() {
		return ismini;
	}

	public void setIsmini(String ismini) {
		this.ismini = ismini;
	}
}
