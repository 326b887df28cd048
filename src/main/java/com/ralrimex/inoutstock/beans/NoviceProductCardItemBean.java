/*
 * Describes one product in the novice-guide list by id, name and category, and keeps the goods,
 * card-item or VIP-card object behind it. The class does not check that only one of the three is
 * set, so the caller decides which to fill and reads the matching getter.
 */
package com.ralrimex.inoutstock.beans;

import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import java.io.Serializable;

/**
 * 新手上路里的一项产品：商品、卡项或会员卡之一，带它的类别。
 */
public class NoviceProductCardItemBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;	// 产品id
	private String name;	// 产品名
	private String typeid;	// 类别id
	private String typename;	// 类别名
	/**
	 * Because the class is Serializable, these three objects are written with it, so their classes
	 * must be serializable too for that to succeed.
	 */
	private GoodsBean goodsBean;	// 商品
	private CardItemBean cardItemBean;	// 卡项
	private VIPCardDetailBean vipBean;	// 会员卡

	public NoviceProductCardItemBean() {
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

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public GoodsBean getGoodsBean() {
		return goodsBean;
	}

	public void setGoodsBean(GoodsBean goodsBean) {
		this.goodsBean = goodsBean;
	}

	public CardItemBean getCardItemBean() {
		return cardItemBean;
	}

	public void setCardItemBean(CardItemBean cardItemBean) {
		this.cardItemBean = cardItemBean;
	}

	public VIPCardDetailBean getVipBean() {
		return vipBean;
	}

	public void setVipBean(VIPCardDetailBean vipBean) {
		this.vipBean = vipBean;
	}
}
