/*
 * Carries one ranking entry as Strings for Serializable transfer: sales amount, profit, their
 * rankings, period start and end, and totals. The JSONObject constructor copies each known key
 * that is present and not null. The two comparison fields lastranking and nextranking are never
 * read from JSON and are filled only through their setters. Getters and setters do no conversion
 * or checking.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;

public class RankBean implements Serializable
{

	/**
	 * Changing this value makes instances serialized before the change unreadable.
	 */
	private static final long serialVersionUID = -1674876850027591398L;
	/**
	 * Amounts and rankings are Strings, so any ordering or sums must be computed by the caller
	 * after parsing. Compared as text, "10" sorts before "9".
	 */
	private String id,cid,sid,ratid,ratname,amount,amountranking,starttime,endtime,stype,profit,profitranking,totalprofit,totalamount;//profit利润,profitranking利润排名,totalprofit总利润,totalamount总销售额
	/**
	 * The JSON constructor never touches these, so they stay null unless a caller sets them.
	 */
	private String lastranking,nextranking;//个人与上级，个人与下级排名
	public String getLastranking() {
		return lastranking;
	}

	public void setLastranking(String lastranking) {
		this.lastranking = lastranking;
	}

	public String getNextranking() {
		return nextranking;
	}

	public void setNextranking(String nextranking) {
		this.nextranking = nextranking;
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

	public String getRatid() {
		return ratid;
	}

	public void setRatid(String ratid) {
		this.ratid = ratid;
	}

	public String getRatname() {
		return ratname;
	}

	public void setRatname(String ratname) {
		this.ratname = ratname;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAmountranking() {
		return amountranking;
	}

	public void setAmountraking(String amountranking) {
		this.amountranking = amountranking;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getStype() {
		return stype;
	}

	public void setStype(String stype) {
		this.stype = stype;
	}

	public String getProfit() {
		return profit;
	}

	public void setProfit(String profit) {
		this.profit = profit;
	}

	public String getProfitranking() {
		return profitranking;
	}

	public void setProfitranking(String profitranking) {
		this.profitranking = profitranking;
	}

	public String getTotalprofit() {
		return totalprofit;
	}

	public void setTotalprofit(String totalprofit) {
		this.totalprofit = totalprofit;
	}

	public String getTotalamount() {
		return totalamount;
	}

	public void setTotalamount(String totalamount) {
		this.totalamount = totalamount;
	}

	/**
	 * Creates an entry with every field null, for filling through setters.
	 */
	public RankBean()
	{
		
	}
	 /**
	  * A null argument leaves every field null. Each key is assigned only when jsonObject.isNull on it
	  * returns false. A JSONException stops the remaining assignments, keeps what was already set,
	  * and is only printed.
	  */
	 public RankBean(org.json.JSONObject jsonObject)
	 {
		if(jsonObject!=null)
			{
				try 
				{
				    // Keys are read in this order, not declaration order. If one read fails,
				    // earlier keys keep their values and all later ones, up to totalamount, stay
				    // null.
				    if(!jsonObject.isNull("id"))
				    	id=jsonObject.getString("id");
				    if(!jsonObject.isNull("cid"))
				    	cid=jsonObject.getString("cid");
				    if(!jsonObject.isNull("sid"))
				    	sid=jsonObject.getString("sid");
				    if(!jsonObject.isNull("ratid"))
				    	ratid=jsonObject.getString("ratid");
				    if(!jsonObject.isNull("ratname"))
				    	ratname=jsonObject.getString("ratname");
				    if(!jsonObject.isNull("profit"))
				    	profit=jsonObject.getString("profit");
				    if(!jsonObject.isNull("profitranking"))
				    	profitranking=jsonObject.getString("profitranking");
				    if(!jsonObject.isNull("amount"))
				    	amount=jsonObject.getString("amount");
				    if(!jsonObject.isNull("amountranking"))
				    	amountranking=jsonObject.getString("amountranking");
				    if(!jsonObject.isNull("starttime"))
				    	starttime=jsonObject.getString("starttime");
				    if(!jsonObject.isNull("profitranking"))
				    	profitranking=jsonObject.getString("profitranking");
				    if(!jsonObject.isNull("endtime"))
				    	endtime=jsonObject.getString("endtime");
				    if(!jsonObject.isNull("stype"))
				    	stype=jsonObject.getString("stype");
				    // The two totals come last, so any failure earlier in this block leaves both
				    // null.
				    if(!jsonObject.isNull("totalprofit"))
				    	totalprofit=jsonObject.getString("totalprofit");
				    if(!jsonObject.isNull("totalamount"))
				    	totalamount=jsonObject.getString("totalamount");
				    
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
			}
	 }
}
