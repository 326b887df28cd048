/*
 * Holds one goods entry of a card item as strings, built empty or from a JSONObject such as one
 * element of the cardItemGoods array that CardItemBean parses.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CardItemGoodsBean implements Serializable {

	private static final long serialVersionUID = -6230025900325674354L;

	private String id;
	private String sid;
	private String ctid;
	private String cid;

	private String goodsid;
	private String goodsname;
	private String ctname;
	private String amount;
	private String modifytime;
	private String cost;

	public CardItemGoodsBean() {
		super();
	}

	/**
	 * Passes the object to constructJson; a null json yields a bean whose fields are all null.
	 */
	public CardItemGoodsBean(JSONObject json) {
		super();
		constructJson(json);
	}

	/**
	 * Copies id, sid, ctid, goodsid, goodsname, amount, modifytime and cost, each only when its
	 * key is present and not JSON null. cid and ctname are not read here and get values only
	 * through their setters.
	 */
	private void constructJson(JSONObject json) {
		if (json != null) {

			// A JSONException skips the remaining keys and is only printed, so the bean keeps
			// whatever was copied before it.
			try {
				if(!json.isNull("id"))
					this.id = json.getString("id");
				if(!json.isNull("sid"))
					this.sid = json.getString("sid");
				if(!json.isNull("ctid"))
					this.ctid = json.getString("ctid");
				if(!json.isNull("goodsid"))
					this.goodsid = json.getString("goodsid");
				if(!json.isNull("goodsname"))
					this.goodsname = json.getString("goodsname");
				if(!json.isNull("amount"))
					this.amount = json.getString("amount");
				if(!json.isNull("modifytime"))
					this.modifytime = json.getString("modifytime");
				if(!json.isNull("cost"))
					this.cost = json.getString("cost");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getCtid() {
		return ctid;
	}

	public void setCtid(String ctid) {
		this.ctid = ctid;
	}

	public String getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getCtname() {
		return ctname;
	}

	public void setCtname(String ctname) {
		this.ctname = ctname;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}
}
