/*
 * Plain holder for one store's promotion figure: an int sequence number, the store name and the
 * promotion count as text, all set through setters because there is no JSON constructor.
 */
package com.ralrimex.inoutstock.beans;

import java.io.Serializable;

/**
 * 门店的促销：名称和促销次数。
 */
public class StorePromotionBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;	// 序号
	private String name;	// 门店名
	private String promotionCount;	// 促销次数

	public StorePromotionBean() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPromotionCount() {
		return promotionCount;
	}

	public void setPromotionCount(String promotionCount) {
		this.promotionCount = promotionCount;
	}
}
