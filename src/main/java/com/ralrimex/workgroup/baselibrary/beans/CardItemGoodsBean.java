package com.ralrimex.workgroup.baselibrary.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.b;

/**
 * Serializable goods line belonging to a card item. It is built from each element of the
 * "cardItemGoods" array in CardItemBean. Unlike CardItemBean, id here is a String.
 */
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

	public CardItemGoodsBean(b json) {
		super();
		constructJson(json);
	}

	/**
	 * A null json leaves all fields null. cid and ctname are never read here, so they are set only
	 * through their setters.
	 */
	private void constructJson(b json) {
		if (json != null) {

			try {
				if(!json.j("id"))
					this.id = json.h("id");
				if(!json.j("sid"))
					this.sid = json.h("sid");
				if(!json.j("ctid"))
					this.ctid = json.h("ctid");
				if(!json.j("goodsid"))
					this.goodsid = json.h("goodsid");
				if(!json.j("goodsname"))
					this.goodsname = json.h("goodsname");
				if(!json.j("amount"))
					this.amount = json.h("amount");
				if(!json.j("modifytime"))
					this.modifytime = json.h("modifytime");
				if(!json.j("cost"))
					this.cost = json.h("cost");
			} catch (JSONException e) {
				// A JSONException stops the remaining keys; fields assigned before it keep their
				// values.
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
