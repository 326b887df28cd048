/*
 * Carries one red-bag record as twenty-nine string fields plus a single attached
 * RedBagsReceiveBean. The JSON constructor fills it through resolveJSON, while the empty
 * constructor leaves everything null for the setters. Every value is kept as the text getString
 * returned, so amounts, counts and dates must be parsed by callers. Because the class is
 * Serializable, writing an instance whose redBagsReceiveBean is set also needs RedBagsReceiveBean
 * to be serializable.
 */
package com.ralrimex.workgroup.redbag.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

public class RedBagsBasicBean implements Serializable {

	/**
	 * Fixed so previously serialized instances still deserialize after compatible field changes.
	 */
	private static final long serialVersionUID = -8434247973457508683L;

	/**
	 * Leaves every field null, including redBagsReceiveBean.
	 */
	public RedBagsBasicBean() {

	}

	/**
	 * 1、主键id
	 */
	private String id;
	/**
	 * 2、红包id
	 */
	private String rbid;
	/**
	 * 3、小组id
	 */
	private String sid;
	/**
	 * 4、公司id
	 */
	private String cid;
	/**
	 * 5、批次号（红包-group）
	 */

	private String batchid;
	/**
	 * 6、红包额度
	 */

	private String amount;
	/**
	 * 7、红包种类(如 10元或其他) //在代付中是代付种类
	 */

	private String money;
	/**
	 * 8、红包祝福语(话) //限制代付中是交易内容','//在签收信息表br_receive_info中是收件人信息
	 */

	private String content;
	/**
	 * 9、红包图片//在代付中无这个id，故判断是0
	 */

	private String typeid;
	/**
	 * 10、红包名字 //在代付中是批次名称
	 */

	private String rbname;
	/**
	 * 11、红包剩余个数 //在代付中无此字段，故重0开始累加
	 */

	private String surplus;
	/**
	 * 12、发送方式(发红包时是填写手机号，代付发送状态判断,收件时判断是否无需发送码)
	 * //在签收信息表br_receive_info中是寄件人信息
	 */

	private String sendmode;
	/**
	 * 13、发送人号码(发红包主动填写手机号，在代付中是发件人手机号) //在签收信息表br_receive_info中暂时为null
	 */

	private String sendphone;
	/**
	 * 14、鲜花送给谁 //在签收信息表br_receive_info中是收件人手机号
	 */

	private String sendpeople;
	/**
	 * 15、送给谁地址 //在签收信息表br_receive_info中是收件人地址
	 */

	private String sendaddress;
	/**
	 * 16、红包收件人(在代付中是排号)
	 */

	private String reconsumer;
	/**
	 * 17、消费者名字 //在签收信息表br_receive_info中是发件人名字
	 */

	private String consumername;
	/**
	 * 18、红包状态 收行人电话号码暂存在这里
	 */

	private String status;
	/**
	 * 19、红包生效日期
	 */

	private String effectivedate;
	/**
	 * 20、修改时间
	 */

	private String modifytime;
	/**
	 * 21、领取次数
	 */

	private String recivetimes;
	/**
	 * 22、创建时间(创建红包时的时间) //在代付中是生成单据的时间
	 */

	private String createtime;
	/**
	 * 23设置多少个红包 //在代付中没有这个属性，故是0
	 */

	private String total;
	/**
	 * 24、小组名字
	 */

	private String sname;
	/**
	 * 25、合并批次号
	 */

	private String collectbatchid;

	/**
	 * 26、失效时间
	 */
	private String uneffectivedate;

	/**
	 * 27、城市（园地）
	 */
	private String city;

	/**
	 * 28、是否是合并红包
	 */
	private String isconsolidation;

	/**
	 * 29、需求单信息
	 */
	private String demand;

	/**
	 * 30、对应签收信息
	 */
	private RedBagsReceiveBean redBagsReceiveBean;

	/**
	 * Null when the JSON had no "redBagsReceives" array, the array was empty, or its first element
	 * failed to parse.
	 */
	public RedBagsReceiveBean getRedBagsReceiveBean() {
		return redBagsReceiveBean;
	}

	/**
	 * Replaces any bean set by parsing; passing null detaches it.
	 */
	public void setRedBagsReceiveBean(RedBagsReceiveBean redBagsReceiveBean) {
		this.redBagsReceiveBean = redBagsReceiveBean;
	}

	/**
	 * A null json gives the same all-null object as the empty constructor.
	 */
	public RedBagsBasicBean(JSONObject json) {
		this.resolveJSON(json);
	}

	/**
	 * A key is copied only when json.isNull returns false for it; otherwise the field keeps its current
	 * value, which is null here. Keys are read in the order below, and a JSONException stops at
	 * the failing key. For example, a failure at "amount" keeps id, rbid, sid, cid and batchid and
	 * leaves amount and everything after it null. "redBagsReceives" is read last, so a failure
	 * there still leaves all scalar fields filled.
	 */
	private void resolveJSON(JSONObject json) {
		if (json != null) {
			try {
				if (!json.isNull("id")) {
					this.id = json.getString("id");
				}
				if (!json.isNull("rbid")) {
					this.rbid = json.getString("rbid");
				}
				if (!json.isNull("sid")) {
					this.sid = json.getString("sid");
				}
				if (!json.isNull("cid")) {
					this.cid = json.getString("cid");
				}
				if (!json.isNull("batchid")) {
					this.batchid = json.getString("batchid");
				}
				if (!json.isNull("amount")) {
					this.amount = json.getString("amount");
				}
				if (!json.isNull("money")) {
					this.money = json.getString("money");
				}
				if (!json.isNull("content")) {
					this.content = json.getString("content");
				}
				if (!json.isNull("typeid")) {
					this.typeid = json.getString("typeid");
				}
				if (!json.isNull("rbname")) {
					this.rbname = json.getString("rbname");
				}
				if (!json.isNull("surplus")) {
					this.surplus = json.getString("surplus");
				}
				if (!json.isNull("sendmode")) {
					this.sendmode = json.getString("sendmode");
				}
				if (!json.isNull("sendphone")) {
					this.sendphone = json.getString("sendphone");
				}
				if (!json.isNull("sendpeople")) {
					this.sendpeople = json.getString("sendpeople");
				}
				if (!json.isNull("sendaddress")) {
					this.sendaddress = json.getString("sendaddress");
				}
				if (!json.isNull("reconsumer")) {
					this.reconsumer = json.getString("reconsumer");
				}
				if (!json.isNull("consumername")) {
					this.consumername = json.getString("consumername");
				}
				if (!json.isNull("status")) {
					this.status = json.getString("status");
				}
				if (!json.isNull("effectivedate")) {
					this.effectivedate = json.getString("effectivedate");
				}
				// Read directly after effectivedate rather than in declaration order, which
				// matters on failure: an exception at "modifytime" still keeps uneffectivedate.
				if (!json.isNull("uneffectivedate")) {
					this.uneffectivedate = json.getString("uneffectivedate");
				}

				if (!json.isNull("modifytime")) {
					this.modifytime = json.getString("modifytime");
				}
				if (!json.isNull("recivetimes")) {
					this.recivetimes = json.getString("recivetimes");
				}
				if (!json.isNull("createtime")) {
					this.createtime = json.getString("createtime");
				}
				if (!json.isNull("total")) {
					this.total = json.getString("total");
				}
				if (!json.isNull("sname")) {
					this.sname = json.getString("sname");
				}
				if (!json.isNull("collectbatchid")) {
					this.collectbatchid = json.getString("collectbatchid");
				}

				if (!json.isNull("city")) {
					this.city = json.getString("city");
				}

				// demand is read before isconsolidation, the reverse of their declaration order,
				// so a failure at "isconsolidation" still keeps demand.
				if (!json.isNull("demand")) {
					this.demand = json.getString("demand");
				}

				if (!json.isNull("isconsolidation")) {
					this.isconsolidation = json.getString("isconsolidation");
				}

				// 初始化代付中的红包签收信息
				if (!json.isNull("redBagsReceives")) {
					// getJSONArray throws when the value is not an array, leaving
					// redBagsReceiveBean null.
					JSONArray hsbrajar = json.getJSONArray("redBagsReceives");
					if (hsbrajar != null) {
						// Each element replaces the previous bean, so only the last one is kept;
						// for an array of three receive objects the field ends up built from the
						// third.
						for (int j = 0; j < hsbrajar.length(); j++) {
							// A non-object element throws here and the field keeps the bean from
							// the element before it; for an object followed by the number 5 it
							// holds the bean from the object.
							JSONObject hsbrJsonObject = hsbrajar.getJSONObject(j);
							this.redBagsReceiveBean = new RedBagsReceiveBean(
									hsbrJsonObject);
						}
					}
				}

			} catch (JSONException e) {
				// Callers get no signal of the failure; the constructor returns a partly filled
				// object.
				e.printStackTrace();
			}
		}
	}

	/**
	 * The accessors below read and write fields directly, with no validation or trimming, and
	 * setters accept null.
	 */
	public String getCollectbatchid() {
		return collectbatchid;
	}

	public void setCollectbatchid(String collectbatchid) {
		this.collectbatchid = collectbatchid;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRbid() {
		return rbid;
	}

	public void setRbid(String rbid) {
		this.rbid = rbid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getBatchid() {
		return batchid;
	}

	public void setBatchid(String batchid) {
		this.batchid = batchid;
	}

	/**
	 * Returned as the received text; a caller doing arithmetic has to parse it and handle null.
	 */
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getRbname() {
		return rbname;
	}

	public void setRbname(String rbname) {
		this.rbname = rbname;
	}

	/**
	 * surplus, like total and recivetimes, is text, so compare it numerically only after parsing;
	 * as strings "10" sorts before "9".
	 */
	public String getSurplus() {
		return surplus;
	}

	public void setSurplus(String surplus) {
		this.surplus = surplus;
	}

	public String getSendmode() {
		return sendmode;
	}

	public void setSendmode(String sendmode) {
		this.sendmode = sendmode;
	}

	public String getSendphone() {
		return sendphone;
	}

	public void setSendphone(String sendphone) {
		this.sendphone = sendphone;
	}

	public String getSendpeople() {
		return sendpeople;
	}

	public void setSendpeople(String sendpeople) {
		this.sendpeople = sendpeople;
	}

	public String getSendaddress() {
		return sendaddress;
	}

	public void setSendaddress(String sendaddress) {
		this.sendaddress = sendaddress;
	}

	public String getReconsumer() {
		return reconsumer;
	}

	public void setReconsumer(String reconsumer) {
		this.reconsumer = reconsumer;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getEffectivedate() {
		return effectivedate;
	}

	public void setEffectivedate(String effectivedate) {
		this.effectivedate = effectivedate;
	}

	public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}

	public String getRecivetimes() {
		return recivetimes;
	}

	public void setRecivetimes(String recivetimes) {
		this.recivetimes = recivetimes;
	}

	public String getConsumername() {
		return consumername;
	}

	public void setConsumername(String consumername) {
		this.consumername = consumername;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getUneffectivedate() {
		return uneffectivedate;
	}

	public void setUneffectivedate(String uneffectivedate) {
		this.uneffectivedate = uneffectivedate;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * Holds whatever text the JSON carried rather than a boolean, so callers must compare its
	 * string value.
	 */
	public String getIsconsolidation() {
		return isconsolidation;
	}

	public void setIsconsolidation(String isconsolidation) {
		this.isconsolidation = isconsolidation;
	}

	public String getDemand() {
		return demand;
	}

	public void setDemand(String demand) {
		this.demand = demand;
	}

}
