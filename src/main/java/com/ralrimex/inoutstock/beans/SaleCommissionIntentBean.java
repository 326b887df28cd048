/*
 * Carries what a commission-setup screen needs for one sold item: its id, name and price, plus the
 * stock entry of sold goods or the sold card item.
 */
package com.ralrimex.inoutstock.beans;

import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;
import java.io.Serializable;

/**
 * 售出商品/卡项的提成设置所需的信息：产品的id、名称、价格，以及所选的库存或卡项。
 */
public class SaleCommissionIntentBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The class stores no flag saying whether this is a goods id or a card-item id, so a reader
	 * can only tell from which of stockBean and cardItemBean is non-null.
	 */
	private String id;	// 产品id（商品id或卡项id）
	private String name;	// 产品名称
	private String price;	// 售价
	private StockBean stockBean;	// 所售商品的库存
	private CardItemBean cardItemBean;	// 所售卡项

	public SaleCommissionIntentBean() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public StockBean getStockBean() {
		return stockBean;
	}

	public void setStockBean(StockBean stockBean) {
		this.stockBean = stockBean;
	}

	public CardItemBean getCardItemBean() {
		return cardItemBean;
	}

	public void setCardItemBean(CardItemBean cardItemBean) {
		this.cardItemBean = cardItemBean;
	}
}
