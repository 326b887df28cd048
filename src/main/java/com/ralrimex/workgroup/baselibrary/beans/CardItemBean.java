/*
 * Holds one card item record, mostly as strings, filled either through setters or from a
 * JSONObject given to the one-argument constructor. That constructor passes the object to
 * constructJson, which copies each key that is present and not JSON null into its field. It also
 * builds a CardItemGoodsBean for each element of the cardItemGoods array and a gcRemindSet from
 * the gcRemindSet object. The goods list and remind set getters create an empty instance on first
 * call, so they return null only if a setter stored null and no getter call has run since. The
 * unit price and server time getters report "0" for empty values.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import com.ralrimex.workgroup.baselibrary.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

public class CardItemBean implements Serializable {

	/**
	 * Fixed so serialized instances stay readable as long as field changes remain compatible; Java
	 * serialization of a populated bean also needs the goods list elements and the remind set
	 * object to be serializable.
	 */
	private static final long serialVersionUID = -1552038907464125959L;
	private String customerRebate;
	private String commissions;
	private String commissionscale;
	private String hcommissions;
	private String hcommissionscale;
	private String commissionPersons;
	private String othercost;
	private String handingcost;
	private String cbsid;
	/**
	 * Not read by constructJson; stays 0 until setChooseCount is called.
	 */
	private int chooseCount;
	private String rebate;
	private String date;
	private String sTime;
	private String eTime;
	private String duration;
	private String productid;
	private String servicetimes;
	private String wctypeid;
	private String wcattributeid;
	private String wccategoryid;
	private String wctagid;
	private String wctpname;
	private String wcatname;
	private String wcctname;
	private String wctgname;
	/**
	 * Starts as "0", so an item built from JSON with no iswechat key, or with it set to JSON null,
	 * still reports "0"; only a non-null JSON value or the setter replaces it.
	 */
	private String iswechat="0";
	private String functions;
	private String wcatprice;
	/**
	 * Stays null until getCardItemGoods creates it, either directly or during constructJson;
	 * setCardItemGoods may store null, which the getter replaces with a fresh empty list on its
	 * next call.
	 */
	private List<CardItemGoodsBean> cardItemGoods;

	/**
	 * Null until the getter or constructJson fills it; constructJson assigns a newly parsed
	 * instance, replacing any earlier one.
	 */
	private gcRemindSet gcRemindSet;

	public gcRemindSet getGcRemindSet() {
		// Creates a default instance on first use and keeps it, so later calls return the same
		// object and changes made through it stay on this bean.
		if(gcRemindSet==null)
			gcRemindSet=new com.ralrimex.workgroup.baselibrary.beans.gcRemindSet();
		return gcRemindSet;
	}

	public void setGcRemindSet(gcRemindSet gcRemindSet) {
		this.gcRemindSet = gcRemindSet;
	}
	public String getIswechat() {
		return iswechat;
	}

	public void setIswechat(String iswechat) {
		this.iswechat = iswechat;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getServicetimes() {
		return servicetimes;
	}

	public void setServicetimes(String servicetimes) {
		this.servicetimes = servicetimes;
	}

	public String getWctypeid() {
		return wctypeid;
	}

	public void setWctypeid(String wctypeid) {
		this.wctypeid = wctypeid;
	}

	public String getWcattributeid() {
		return wcattributeid;
	}

	public void setWcattributeid(String wcattributeid) {
		this.wcattributeid = wcattributeid;
	}

	public String getWccategoryid() {
		return wccategoryid;
	}

	public void setWccategoryid(String wccategoryid) {
		this.wccategoryid = wccategoryid;
	}

	public String getWctagid() {
		return wctagid;
	}

	public void setWctagid(String wctagid) {
		this.wctagid = wctagid;
	}

	public String getWctpname() {
		return wctpname;
	}

	public void setWctpname(String wctpname) {
		this.wctpname = wctpname;
	}

	public String getWcatname() {
		return wcatname;
	}

	public void setWcatname(String wcatname) {
		this.wcatname = wcatname;
	}

	public String getWcctname() {
		return wcctname;
	}

	public void setWcctname(String wcctname) {
		this.wcctname = wcctname;
	}

	public String getWctgname() {
		return wctgname;
	}

	public void setWctgname(String wctgname) {
		this.wctgname = wctgname;
	}

	private String integralisuse;
	private String integrallimitstock;
	private String integralstock;
	public String getIntegralisuse() {
		return integralisuse;
	}

	public void setIntegralisuse(String integralisuse) {
		this.integralisuse = integralisuse;
	}

	public String getIntegralstock() {
		return integralstock;
	}

	public void setIntegralstock(String integralstock) {
		this.integralstock = integralstock;
	}

	public String getIntegrallimitstock() {
		return integrallimitstock;
	}

	public void setIntegrallimitstock(String integrallimitstock) {
		this.integrallimitstock = integrallimitstock;
	}

	public List<CardItemGoodsBean> getCardItemGoods() {
		// Creating the list here lets constructJson and callers add goods without a null check;
		// because the field keeps this list, additions made through the returned reference show up
		// on the bean.
		if(cardItemGoods==null){
			cardItemGoods=new ArrayList<CardItemGoodsBean>();
		}
		return cardItemGoods;
	}

	public void setCardItemGoods(List<CardItemGoodsBean> cardItemGoods) {
		this.cardItemGoods = cardItemGoods;
	}

	public String getHandingcost() {
		return handingcost;
	}
	public void setHandingcost(String handingcost) {
		this.handingcost = handingcost;
	}
	private String beautician;
	public String getBeautician() {
		return beautician;
	}

	public void setBeautician(String beautician) {
		this.beautician = beautician;
	}

	private String beauticianname;
	public String getBeauticianname() {
		return beauticianname;
	}
	public void setBeauticianname(String beauticianname) {
		this.beauticianname = beauticianname;
	}

	private String inprice;
	private String sellcode;
	private String reminder;
	private String totalcost;
	private String goldcoin;
	private String term;
	private String cardopen;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getsTime() {
		return sTime;
	}

	public void setsTime(String sTime) {
		this.sTime = sTime;
	}

	public String geteTime() {
		return eTime;
	}

	public void seteTime(String eTime) {
		this.eTime = eTime;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getSellcode() {
		return sellcode;
	}

	public void setSellcode(String sellcode) {
		this.sellcode = sellcode;
	}

	public String getReminder() {
		return reminder;
	}

	public void setReminder(String reminder) {
		this.reminder = reminder;
	}

	public String getTotalcost() {
		return totalcost;
	}

	public void setTotalcost(String totalcost) {
		this.totalcost = totalcost;
	}

	public String getGoldcoin() {
		return goldcoin;
	}

	public void setGoldcoin(String goldcoin) {
		this.goldcoin = goldcoin;
	}

	public String getTerm() {
		return term;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public String getCardopen() {
		return cardopen;
	}

	public void setCardopen(String cardopen) {
		this.cardopen = cardopen;
	}

	public String getCbsid() {
		return cbsid;
	}

	public void setCbsid(String cbsid) {
		this.cbsid = cbsid;
	}

	public String getCustomerRebate() {
		return customerRebate;
	}

	public void setCustomerRebate(String customerRebate) {
		this.customerRebate = customerRebate;
	}

	public String getCommissions() {
		return commissions;
	}

	public void setCommissions(String commissions) {
		this.commissions = commissions;
	}

	public String getCommissionscale() {
		return commissionscale;
	}

	public void setCommissionscale(String commissionscale) {
		this.commissionscale = commissionscale;
	}

	private String photos;
	public String getPhotos() {
		return photos;
	}

	public void setPhotos(String photos) {
		this.photos = photos;
	}

	/**
	 * Not filled by constructJson; like ciaName, duration and reminder, it is set only through its
	 * setter.
	 */
	private int id;
	private String sid;
	private String ctid;
	private String cid;

	private String name;
	private String ciaid;
	private String cidid;
	private String unitprice;
	private String cardprice;
	private String servertime;
	private String summary;
	private String summaryvoice;
	private String remark;
	private String modifytime;
	private String ciaName;
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCtid() {
		return ctid;
	}

	public void setCtid(String ctid) {
		this.ctid = ctid;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCiaid() {
		return ciaid;
	}

	public void setCiaid(String ciaid) {
		this.ciaid = ciaid;
	}

	public String getCidid() {
		return cidid;
	}

	public void setCidid(String cidid) {
		this.cidid = cidid;
	}

	public String getUnitprice() {
		// When StringUtil.isEmpty reports the stored value as empty, "0" is returned instead; the
		// field itself keeps whatever setUnitprice or constructJson stored.
		return StringUtil.isEmpty(unitprice)?"0":unitprice;
	}

	public void setUnitprice(String unitprice) {
		this.unitprice = unitprice;
	}

	public String getCardprice() {
		return cardprice;
	}

	public void setCardprice(String cardprice) {
		this.cardprice = cardprice;
	}

	public String getInprice() {
		return inprice;
	}

	public void setInprice(String inprice) {
		this.inprice = inprice;
	}

	public String getServertime() {
		// Same substitution as getUnitprice: a stored server time that StringUtil.isEmpty reports
		// as empty is returned as "0".
		return StringUtil.isEmpty(servertime)?"0":servertime;
	}

	public void setServertime(String servertime) {
		this.servertime = servertime;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getSummaryvoice() {
		return summaryvoice;
	}

	public void setSummaryvoice(String summaryvoice) {
		this.summaryvoice = summaryvoice;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}

	public String getCiaName() {
		return ciaName;
	}

	public void setCiaName(String ciaName) {
		this.ciaName = ciaName;
	}

	public CardItemBean() {
		super();
	}

	/**
	 * Delegates to constructJson; a null json leaves every field at its default, as with the
	 * no-argument constructor.
	 */
	public CardItemBean(JSONObject json) {
		super();
		constructJson(json);
	}

	public int getChooseCount() {
		return chooseCount;
	}

	public void setChooseCount(int chooseCount) {
		this.chooseCount = chooseCount;
	}

	public String getRebate() {
		return rebate;
	}

	public void setRebate(String rebate) {
		this.rebate = rebate;
	}

	public String getCommissionPersons() {
		return commissionPersons;
	}
	public void setCommissionPersons(String commissionPersons) {
		this.commissionPersons = commissionPersons;
	}
	public String getHcommissionscale() {
		return hcommissionscale;
	}
	public void setHcommissionscale(String hcommissionscale) {
		this.hcommissionscale = hcommissionscale;
	}
	public String getHcommissions() {
		return hcommissions;
	}
	public void setHcommissions(String hcommissions) {
		this.hcommissions = hcommissions;
	}
	public String getOthercost() {
		return othercost;
	}

	public void setOthercost(String othercost) {
		this.othercost = othercost;
	}
	public String getFunctions() {
		return functions;
	}
	public void setFunctions(String functions) {
		this.functions = functions;
	}
	public String getWcatprice() {
		return wcatprice;
	}
	public void setWcatprice(String wcatprice) {
		this.wcatprice = wcatprice;
	}

	/**
	 * Copies a key only when it is present with a non-null value, since isNull is true both for a
	 * missing key and for JSON null. Absent keys leave the field at its current value, so iswechat
	 * keeps "0".
	 */
	private void constructJson(JSONObject json) {
		if (json != null) {
			// One try block covers all keys. A JSONException, such as cardItemGoods not being an
			// array or gcRemindSet not being an object, stops parsing at that key. Fields already
			// copied keep their values and later ones stay at their defaults. The exception is
			// only printed, so the constructor still returns a partly filled bean.
			try {
				if(!json.isNull("handingcost"))
					this.handingcost = json.getString("handingcost");
				if(!json.isNull("othercost"))
					this.othercost = json.getString("othercost");
				if(!json.isNull("hcommissions"))
					this.hcommissions = json.getString("hcommissions");
				if(!json.isNull("hcommissionscale"))
					this.hcommissionscale = json.getString("hcommissionscale");

				if(!json.isNull("sid"))
					this.sid = json.getString("sid");

				if(!json.isNull("productid"))
					this.productid = json.getString("productid");

				if(!json.isNull("cid"))
					this.cid = json.getString("cid");
				if(!json.isNull("name"))
					this.name = json.getString("name");
				if(!json.isNull("remark"))
					this.remark = json.getString("remark");
				if(!json.isNull("modifytime"))
					this.modifytime = json.getString("modifytime");
				if(!json.isNull("rebate"))
					this.rebate = json.getString("rebate");
				if(!json.isNull("photos"))
					this.photos = json.getString("photos");
				if(!json.isNull("ctid"))
					this.ctid = json.getString("ctid");
				if(!json.isNull("ciaid"))
					this.ciaid = json.getString("ciaid");
				if(!json.isNull("cidid"))
					this.cidid = json.getString("cidid");
				if(!json.isNull("unitprice"))
					this.unitprice = json.getString("unitprice");
				if(!json.isNull("cardprice"))
					this.cardprice = json.getString("cardprice");
				if(!json.isNull("servertime"))
					this.servertime = json.getString("servertime");
				if(!json.isNull("summary"))
					this.summary = json.getString("summary");
				if(!json.isNull("summaryvoice"))
					this.summaryvoice = json.getString("summaryvoice");
				if(!json.isNull("cardopen"))
					this.cardopen = json.getString("cardopen");
				if(!json.isNull("totalcost"))
					this.totalcost = json.getString("totalcost");
				if(!json.isNull("goldcoin"))
					this.goldcoin = json.getString("goldcoin");
				if(!json.isNull("term"))
					this.term = json.getString("term");
				if(!json.isNull("sellcode"))
					this.sellcode = json.getString("sellcode");

				if(!json.isNull("beautician"))
					this.beautician = json.getString("beautician");
				if(!json.isNull("beauticianname"))
					this.beauticianname = json.getString("beauticianname");

				if(!json.isNull("inprice"))
					this.inprice = json.getString("inprice");
				if(!json.isNull("date"))
					this.date = json.getString("date");
				if(!json.isNull("sTime"))
					this.sTime = json.getString("sTime");
				if(!json.isNull("eTime"))
					this.eTime = json.getString("eTime");
				if(!json.isNull("commissions"))
					this.commissions = json.getString("commissions");
				if(!json.isNull("commissionscale"))
					this.commissionscale = json.getString("commissionscale");
				// Each array element becomes a CardItemGoodsBean appended through
				// getCardItemGoods, which creates the list on first use. An array of three objects
				// yields a list of three goods in array order, while an element that is not an
				// object throws and ends parsing here.
				if(!json.isNull("cardItemGoods")){
					JSONArray arr =  json.getJSONArray("cardItemGoods");
					if(arr != null) {
						for(int i = 0;i < arr.length();++i) {
							JSONObject jo = arr.getJSONObject(i);
							CardItemGoodsBean btb = new CardItemGoodsBean(jo);
							this.getCardItemGoods().add(btb);
						}
					}
				}
				if(!json.isNull("servicetimes"))
					this.servicetimes=json.getString("servicetimes");

				// A non-null gcRemindSet object replaces the lazily created default; without the
				// key the field stays null until getGcRemindSet is first called.
				if(!json.isNull("gcRemindSet")){
					JSONObject jo = json.getJSONObject("gcRemindSet");
					if(jo != null){
						this.gcRemindSet = new gcRemindSet(jo);
					}
				}
				if(!json.isNull("wctypeid"))
					this.wctypeid=json.getString("wctypeid");
				if(!json.isNull("wcattributeid"))
					this.wcattributeid=json.getString("wcattributeid");
				if(!json.isNull("wccategoryid"))
					this.wccategoryid=json.getString("wccategoryid");
				if(!json.isNull("wctagid"))
					this.wctagid=json.getString("wctagid");
				if(!json.isNull("wctpname"))
					this.wctpname=json.getString("wctpname");
				if(!json.isNull("wcatname"))
					this.wcatname=json.getString("wcatname");
				if(!json.isNull("wcctname"))
					this.wcctname=json.getString("wcctname");
				if(!json.isNull("wctgname"))
					this.wctgname=json.getString("wctgname");
				// Overwrites the "0" default only when the key carries a non-null value.
				if(!json.isNull("iswechat"))
					this.iswechat=json.getString("iswechat");
				if(!json.isNull("functions"))
					this.functions=json.getString("functions");
				if(!json.isNull("wcatprice"))
					this.wcatprice=json.getString("wcatprice");

				if(!json.isNull("integrallimitstock"))
					this.integrallimitstock=json.getString("integrallimitstock");
				if(!json.isNull("integralisuse"))
					this.integralisuse=json.getString("integralisuse");
				if(!json.isNull("integralstock"))
					this.integralstock=json.getString("integralstock");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

}
