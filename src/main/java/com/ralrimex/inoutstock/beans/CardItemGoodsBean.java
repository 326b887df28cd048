/*
 * Holds one goods entry as strings: several ids, the goods name and label name, cost, stock
 * amount, purchase price and last change time. It is filled either through setters or from a
 * JSONObject, where constructJson copies each key that is present and not JSON null. ctname and
 * purchaseprice are not among the keys read, so on the JSON path they stay null until a setter
 * assigns them.
 */
package com.ralrimex.inoutstock.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CardItemGoodsBean implements Serializable {

	private static final long serialVersionUID = -6230025900325674354L;

	/**
	 * Kept as a String, unlike the int ids in some other beans, so callers compare it as text.
	 */
	private String id;// 自动编号
    private String sid;// 服务商
    private String ctid;// 标签号
    private String goodsid;// 物品编号
    private String cost;
    private String goodsname;
    private String ctname;
    private String amount;// 库存
    private String purchaseprice;// 进货价
	private String cid;// 卡项编号，自动生成
    private String modifytime;// 最后修改时间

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

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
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

	public String getPurchaseprice() {
		return purchaseprice;
	}

	public void setPurchaseprice(String purchaseprice) {
		this.purchaseprice = purchaseprice;
	}

	public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}

	public CardItemGoodsBean() {
		super();
	}

	/**
	 * 解析服务端返回的字符串，并转化为该对象
	 * @param jsonObject
	 */
	public CardItemGoodsBean(JSONObject jsonObject) {
		constructJson(jsonObject);
	}

	/**
	 * 解析服务端返回的字符串，并转化为该对象
	 * @param jsonObject
	 */
	private void constructJson(JSONObject jsonObject) {
		// Null input leaves every field null, and the constructor still returns normally.
		if (jsonObject == null) {
			return;
		}
		
		// Every field is a String, so id, cost and amount keep the text form getString gives them.
		// Callers must convert them to numbers themselves before doing arithmetic.
		try {
			if (!jsonObject.isNull("cost")) {
				cost = jsonObject.getString("cost");
			}
			if (!jsonObject.isNull("id")) {
				id = jsonObject.getString("id");
			}
			if (!jsonObject.isNull("sid")) {
				sid = jsonObject.getString("sid");
			}
			if (!jsonObject.isNull("ctid")) {
				ctid = jsonObject.getString("ctid");
			}
			if (!jsonObject.isNull("cid")) {
				cid = jsonObject.getString("cid");
			}
			if (!jsonObject.isNull("goodsid")) {
				goodsid = jsonObject.getString("goodsid");
			}
			if (!jsonObject.isNull("goodsname")) {
				goodsname = jsonObject.getString("goodsname");
			}
			if (!jsonObject.isNull("amount")) {
				amount = jsonObject.getString("amount");
			}
			if (!jsonObject.isNull("modifytime")) {
				modifytime = jsonObject.getString("modifytime");
			}
						
		} catch (JSONException e) {
			// Only printed. Fields read before the failure keep their values, and the rest stay
			// null.
			e.printStackTrace();
		}
	}

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
