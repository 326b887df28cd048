/*
 * Serializable bundle of an order string, a warehouse keeper string and a list of ReceiptBean
 * entries, passed as one object.
 */
package com.ralrimex.inoutstock.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IntentReceiptBean implements Serializable {
	private static final long serialVersionUID = -2170515694047975188L;
	private String order;
	private String warehouseKeeper;

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	private List<ReceiptBean> beans;

	public String getWarehouseKeeper() {
		return warehouseKeeper;
	}

	public void setWarehouseKeeper(String warehouseKeeper) {
		this.warehouseKeeper = warehouseKeeper;
	}

	/**
	 * Creates the list on first call, so callers can add to it directly without calling setBeans.
	 * A list passed to setBeans is stored as given.
	 */
	public List<ReceiptBean> getBeans() {
		if (beans == null) {
			beans = new ArrayList<ReceiptBean>();
		}
		return beans;
	}

	public void setBeans(List<ReceiptBean> beans) {
		this.beans = beans;
	}
}
