/*
 * Holds one line of a service transaction: item identifiers, quantities, price, executor and
 * several commission values as Strings, a stock flag, and a list of CommissionSchemeBean entries.
 * The JSONObject constructor reads each key separately and builds the schemes from a "schemes"
 * array. ServiceAccountBean uses this constructor for every element of its "serviceItems" array.
 * consumer, consumername, date, time and status are never read from JSON here, so they only get
 * values through their setters, which ServiceAccountBean.getServiceItems calls together with
 * setCid.
 */
package com.ralrimex.inoutstock.beans;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceItemBean implements Serializable {

	/**
	 * 服务项目信息表
	 */
	private static final long serialVersionUID = 1435786066348227063L;

	// 自增ID
	private int id;
	// 服务流水单号
	private String said;
	// cid
	private String cid;
	// 项目ID
	private String pditem;
	// 项目名称
	private String itemname;
	// 产品名称
	private String pditemname;
	// 项目总量
	private String totality;
	// 已使用量
	private String used;
	// 参与人即执行人
	private String partake;
	// 单价
	private String unitprice;
	// 数量
	private String amount;
	// 次序
	private String index;
	// 开始单号id
	private String cbsid;
	// 执行人
	private String paramedic;
	// 执行人名
	private String pname;
	// 消费方
	private String consumer;
	// 消费方名
	private String consumername;
	// 消费日期
	private String date;

	// 分类
	private String ClassName;
	// 消费时间
	private String time;
	// 消单修改时间
	private String modifytime;

	// 消单提成百分比
	private String commisionscale;
	// 购买时的消单提成比例
	private String consumerrebate;
	// 消耗提成
	private String commision;
	// 卖货代码
	private String sellcode;
	// 卖货代码对应的人员
	private String commissionPersons;
	// 订单状态
	private String status;

	// 高级提成百分比
	private String hcommisionscale;
	// 高级提成人
	private String hcommissionpersons;
	// 高级提成
	private String hcommision;
	// 开始时间
	private String stime;
	// 结束时间
	private String etime;
	// 是否库存项
	private boolean isStockBean;

	/**
	 * Null until constructJson reads a non-empty "schemes" array or getSchemes is first called.
	 */
	private List<CommissionSchemeBean> schemes;

	public String getStime() {
		return stime;
	}

	public void setStime(String stime) {
		this.stime = stime;
	}

	public String getEtime() {
		return etime;
	}

	public void setEtime(String etime) {
		this.etime = etime;
	}

	/**
	 * Filled from the JSON key "isStockBean"; the matching setter is named setStockBean, without
	 * the "is".
	 */
	public boolean isStockBean() {
		return isStockBean;
	}

	public void setStockBean(boolean isStockBean) {
		this.isStockBean = isStockBean;
	}

	public String getCommissionPersons() {
		return commissionPersons;
	}

	public void setCommissionPersons(String commissionPersons) {
		this.commissionPersons = commissionPersons;
	}

	public String getSellcode() {
		return sellcode;
	}

	public void setSellcode(String sellcode) {
		this.sellcode = sellcode;
	}

	public String getClassName() {
		return ClassName;
	}

	/**
	 * The parameter className and the field ClassName differ only in case, so this assigns the
	 * field.
	 */
	public void setClassName(String className) {
		ClassName = className;
	}

	public String getConsumerrebate() {
		return consumerrebate;
	}

	public String getCommision() {
		return commision;
	}

	public void setCommision(String commision) {
		this.commision = commision;
	}

	public void setConsumerrebate(String consumerrebate) {
		this.consumerrebate = consumerrebate;
	}

	public String getCommisionscale() {
		return commisionscale;
	}

	public void setCommisionscale(String commisionscale) {
		this.commisionscale = commisionscale;
	}

	public String getItemname() {
		return itemname;
	}

	public void setItemname(String itemname) {
		this.itemname = itemname;
	}

	public String getPditemname() {
		return pditemname;
	}

	public void setPditemname(String pditemname) {
		this.pditemname = pditemname;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSaid() {
		return said;
	}

	public void setSaid(String said) {
		this.said = said;
	}

	public String getPditem() {
		return pditem;
	}

	public void setPditem(String pditem) {
		this.pditem = pditem;
	}

	public String getTotality() {
		return totality;
	}

	public void setTotality(String totality) {
		this.totality = totality;
	}

	public String getUsed() {
		return used;
	}

	public void setUsed(String used) {
		this.used = used;
	}

	public String getUnitprice() {
		return unitprice;
	}

	public void setUnitprice(String unitprice) {
		this.unitprice = unitprice;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getPartake() {
		return partake;
	}

	public void setPartake(String partake) {
		this.partake = partake;
	}

	public String getCbsid() {
		return cbsid;
	}

	public void setCbsid(String cbsid) {
		this.cbsid = cbsid;
	}

	public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}

	public String getConsumer() {
		return consumer;
	}

	public void setConsumer(String consumer) {
		this.consumer = consumer;
	}

	public String getConsumername() {
		return consumername;
	}

	public void setConsumername(String consumername) {
		this.consumername = consumername;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getParamedic() {
		return paramedic;
	}

	public void setParamedic(String paramedic) {
		this.paramedic = paramedic;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getHcommisionscale() {
		return hcommisionscale;
	}

	public void setHcommisionscale(String hcommisionscale) {
		this.hcommisionscale = hcommisionscale;
	}

	public String getHcommissionpersons() {
		return hcommissionpersons;
	}

	public void setHcommissionpersons(String hcommissionpersons) {
		this.hcommissionpersons = hcommissionpersons;
	}

	public String getHcommision() {
		return hcommision;
	}

	public void setHcommision(String hcommision) {
		this.hcommision = hcommision;
	}

	public List<CommissionSchemeBean> getSchemes() {
		// Unlike ServiceAccountBean.getServiceItems, this returns the stored list itself, so
		// anything the caller adds or removes changes the bean's schemes directly.
		if (schemes == null) {
			schemes = new ArrayList<CommissionSchemeBean>();
		}
		return schemes;
	}

	public void setSchemes(List<CommissionSchemeBean> schemes) {
		// Stores the caller's reference without copying, so later changes to that list show up
		// here; passing null makes the next getSchemes create an empty list.
		this.schemes = schemes;
	}

	public ServiceItemBean() {
	}

	public ServiceItemBean(JSONObject jsonObj) {
		constructJson(jsonObj);
	}

	/**
	 * A field is set only when jsonObj.isNull(key) returns false; otherwise it keeps its default (null,
	 * 0 for id, false for isStockBean). A JSONException stops reading at that key, and later
	 * fields stay unset. Because schemes are read last, any earlier failure leaves them unread. A
	 * null jsonObj leaves every field at its default.
	 */
	private void constructJson(JSONObject jsonObj) {

		if (jsonObj != null) {
			try {

				if (!jsonObj.isNull("id")) {
					// A null or empty "id" keeps 0; a non-numeric one throws, so all later keys,
					// schemes included, stay unread.
					if (!TextUtils.isEmpty(jsonObj.getString("id"))) {
						this.id = jsonObj.getInt("id");
					}
				}
				if (!jsonObj.isNull("said")) {
					this.said = jsonObj.getString("said");
				}
				if (!jsonObj.isNull("cid")) {
					this.cid = jsonObj.getString("cid");
				}
				if (!jsonObj.isNull("pditem")) {
					this.pditem = jsonObj.getString("pditem");
				}
				if (!jsonObj.isNull("pditemname")) {
					this.pditemname = jsonObj.getString("pditemname");
				}
				if (!jsonObj.isNull("isStockBean")) {
					// getBoolean accepts a JSON boolean or the string "true" or "false" in any
					// case; any other value throws, leaving every key after this one unread.
					this.isStockBean = jsonObj.getBoolean("isStockBean");
				}
				if (!jsonObj.isNull("totality")) {
					this.totality = jsonObj.getString("totality");
				}
				if (!jsonObj.isNull("used")) {
					this.used = jsonObj.getString("used");
				}
				if (!jsonObj.isNull("unitprice")) {
					this.unitprice = jsonObj.getString("unitprice");
				}
				if (!jsonObj.isNull("amount")) {
					this.amount = jsonObj.getString("amount");
				}
				if (!jsonObj.isNull("index")) {
					this.index = jsonObj.getString("index");
				}
				if (!jsonObj.isNull("partake")) {
					this.partake = jsonObj.getString("partake");
				}
				if (!jsonObj.isNull("cbsid")) {
					this.cbsid = jsonObj.getString("cbsid");
				}
				if (!jsonObj.isNull("modifytime")) {
					this.modifytime = jsonObj.getString("modifytime");
				}
				// itemname falls back to "pditemname" and is overwritten by "itemname" when that
				// key is present: {"pditemname":"A"} gives itemname "A", while adding
				// "itemname":"B" gives "B". pditemname itself is set separately above.
				if (!jsonObj.isNull("pditemname")) {
					this.itemname = jsonObj.getString("pditemname");
				}
				if (!jsonObj.isNull("itemname")) {
					this.itemname = jsonObj.getString("itemname");
				}
				if (!jsonObj.isNull("commisionscale")) {
					this.commisionscale = jsonObj.getString("commisionscale");
				}
				if (!jsonObj.isNull("consumerrebate")) {
					this.consumerrebate = jsonObj.getString("consumerrebate");
				}
				if (!jsonObj.isNull("sellcode")) {
					this.sellcode = jsonObj.getString("sellcode");
				}
				if (!jsonObj.isNull("commissionPersons")) {
					this.commissionPersons = jsonObj.getString("commissionPersons");
				}
				if (!jsonObj.isNull("commision")) {
					this.commision = jsonObj.getString("commision");
				}
				if (!jsonObj.isNull("hcommision")) {
					this.hcommision = jsonObj.getString("hcommision");
				}
				if (!jsonObj.isNull("hcommisionscale")) {
					this.hcommisionscale = jsonObj.getString("hcommisionscale");
				}
				if (!jsonObj.isNull("hcommissionpersons")) {
					this.hcommissionpersons = jsonObj.getString("hcommissionpersons");
				}
				if (!jsonObj.isNull("stime")) {
					this.stime = jsonObj.getString("stime");
				}
				if (!jsonObj.isNull("etime")) {
					this.etime = jsonObj.getString("etime");
				}

				if (!jsonObj.isNull("ClassName")) {
					this.ClassName = jsonObj.getString("ClassName");
				}
				// pname and paramedic are read after all other strings. When they are missing or
				// empty, ServiceAccountBean's parser fills them from the account, so an error
				// anywhere above still leaves them to that fallback.
				if (!jsonObj.isNull("pname")) {
					this.pname = jsonObj.getString("pname");
				}
				if (!jsonObj.isNull("paramedic")) {
					this.paramedic = jsonObj.getString("paramedic");
				}
				if (!jsonObj.isNull("schemes")) {
					// getJSONArray throws if "schemes" holds something other than an array; an
					// empty array leaves schemes null, which getSchemes later turns into an empty
					// list.
					JSONArray jsObjs = jsonObj.getJSONArray("schemes");
					int length = jsObjs.length();
					if (jsObjs != null && length > 0) {
						for (int i = 0; i < length; i++) {
							// Each element must be a JSONObject; a non-object element throws here,
							// keeping the schemes already added and dropping the rest.
							CommissionSchemeBean item = new CommissionSchemeBean(jsObjs.getJSONObject(i));

							if (schemes == null) {
								schemes = new ArrayList<CommissionSchemeBean>();
							}
							schemes.add(item);
						}
					}
				}

			} catch (JSONException e) {
				// Printed and swallowed, so the object is returned partly filled and
				// ServiceAccountBean's item loop carries on with it.
				e.printStackTrace();
			}
		}
	}

	/**
	 * cid is read from JSON, but ServiceAccountBean.getServiceItems overwrites it with the
	 * account's cid each time the item list is fetched through that getter.
	 */
	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

}
