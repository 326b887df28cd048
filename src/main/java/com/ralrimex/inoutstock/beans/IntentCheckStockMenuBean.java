/*
 * Serializable bundle that carries a list of stock-check entries together with three people ids
 * (keeper, orderer, checker) as one object.
 */
package com.ralrimex.inoutstock.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IntentCheckStockMenuBean implements Serializable {
	private List<CheckStockMenuBean> beans;
	private String warehouseKeeper,order,checker;   		//保管人   订货人   检货人员id
	
	private static final long serialVersionUID = -5697552923923129595L;

	/**
	 * Creates an empty list on first use, so this never returns null even if nothing was set.
	 * setBeans(null) clears it, and the next call here rebuilds an empty list.
	 */
	public List<CheckStockMenuBean> getBeans() {
		if(beans == null){
			beans = new ArrayList<CheckStockMenuBean>();
		}
		return beans;
	}

	public void setBeans(List<CheckStockMenuBean> beans) {
		this.beans = beans;
	}

	public String getWarehouseKeeper() {
		return warehouseKeeper;
	}

	public void setWarehouseKeeper(String warehouseKeeper) {
		this.warehouseKeeper = warehouseKeeper;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getChecker() {
		return checker;
	}

	public void setChecker(String checker) {
		this.checker = checker;
	}
	
}
