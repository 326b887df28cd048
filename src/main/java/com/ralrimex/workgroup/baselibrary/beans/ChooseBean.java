/*
 * Bundles a StockBean, a CardItemBean, a boolean flag and two code strings into one serializable
 * object. Both beans are created with their no-argument constructors when a ChooseBean is built,
 * so their getters return an object unless a setter has stored null.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import java.io.Serializable;

public class ChooseBean implements Serializable {
	private static final long serialVersionUID = -8791713220767897207L;
	/**
	 * Defaults to false until setIsStockBean is called.
	 */
	private boolean isStockBean;

	public boolean isStockBean() {
		return isStockBean;
	}

	public void setIsStockBean(boolean isStockBean) {
		this.isStockBean = isStockBean;
	}

	private String bicode;
	private String bespokeNumber;

	public String getBicode() {
		return bicode;
	}

	public void setBicode(String bicode) {
		this.bicode = bicode;
	}

	public String getBespokeNumber() {
		return bespokeNumber;
	}

	public void setBespokeNumber(String bespokeNumber) {
		this.bespokeNumber = bespokeNumber;
	}
	private StockBean stockBean=new StockBean();

	public StockBean getStockBean() {
		return stockBean;
	}

	public void setStockBean(StockBean stockBean) {
		this.stockBean = stockBean;
	}

	/**
	 * Starts as an empty CardItemBean, whose iswechat is already "0" and whose unit price and
	 * server time getters report "0".
	 */
	private CardItemBean cardItemBean=new CardItemBean();

	public CardItemBean getCardItemBean() {
		return cardItemBean;
	}

	public void setCardItemBean(CardItemBean cardItemBean) {
		this.cardItemBean = cardItemBean;
	}
}
