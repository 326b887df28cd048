/*
 * Carries one outbound or transfer order between screens as a single Serializable value: header
 * strings plus the list of OutStorageBean rows.
 */
package com.ralrimex.inoutstock.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 出库单或调拨单在界面之间传递的内容：收货人、仓管、单号、备注和产品行。
 */
public class IntentOutStorageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String consignee;	// 收货人
	private String warehouseKeeper;	// 仓管
	private String order;	// 单号
	private String memo;	// 备注
	/**
	 * setBeans stores the list by reference, so changes made to it later show through getBeans.
	 * Java serialization also needs the list object itself to be serializable.
	 */
	private List<OutStorageBean> beans;	// 产品行

	public IntentOutStorageBean() {
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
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

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public List<OutStorageBean> getBeans() {
		return beans;
	}

	public void setBeans(List<OutStorageBean> beans) {
		this.beans = beans;
	}
}
