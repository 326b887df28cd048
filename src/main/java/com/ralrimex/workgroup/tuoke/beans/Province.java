/*
 * Represents one province row in the xUtils table Province and also serves as a picker entry, with
 * getPickerViewText supplying the displayed label. It extends PcBaseBean and overrides getPrcode,
 * getProvince and getCitys, so code reading PcBaseBean lists gets real values here. The citys list
 * has no @Column and is not stored.
 */
package com.ralrimex.workgroup.tuoke.beans;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "Province")
public class Province extends PcBaseBean implements IPickerViewData, Serializable{

	private static final long serialVersionUID = 5735824493207344723L;
	/**
	 * The long id is the primary key column; toString prints it, but no accessor here reads or
	 * sets it.
	 */
	@Column(isId = true, name = "id")
	private long id;

	@Column(name = "provincecode")
	private String provincecode;

	@Column(name = "prcode")
	private String prcode;

	@Column(name = "province")
	private String province;

	@Column(name = "isdirectly")
	private String isdirectly;

	public String getProvincecode() {
		return provincecode;
	}

	public void setProvincecode(String provincecode) {
		this.provincecode = provincecode;
	}

	@Override
	public String getPrcode() {
		return prcode;
	}

	public void setPrcode(String prcode) {
		this.prcode = prcode;
	}

	@Override
	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	private List<City> citys;

	@Override
	public List<City> getCitys() {
		return citys;
	}

	public void setCitys(List<City> citys) {
		this.citys = citys;
	}

	public String getIsdirectly() {
		return isdirectly;
	}

	public void setIsdirectly(String isdirectly) {
		this.isdirectly = isdirectly;
	}

	@Override
	public String toString() {
		return "Province{" +
				"id=" + id +
				", provincecode='" + provincecode + '\'' +
				", prcode='" + prcode + '\'' +
				", province='" + province + '\'' +
				", isdirectly='" + isdirectly + '\'' +
				", citys=" + citys +
				'}';
	}

	/**
	 * 返回的值会显示
	 * @return province
	 */
	@Override
	public String getPickerViewText() {
		// Returns province as-is, so a null name gives the picker null text.
		return province;
	}
}
