/*
 * Holds one discount entry of a membership card type for a product. The JSON constructor fills the
 * keys from id to discount, and setters can change every field except id. isselect and iscard are
 * never read from JSON; they start false and change only through their setters.
 */
package com.ralrimex.inoutstock.beans;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员卡类型在某个商品或卡项上的折扣（vipWebService selectVipDiscounts / insertVipDiscounts）。
 */
public class VipDiscountBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;	// 记录id
	private String cid;	// 公司id
	private String sid;	// 门店id
	private String viptype;	// 会员卡类型id
	/**
	 * Kept as text, so checks must compare strings such as "1" rather than numbers.
	 */
	private String producttype;	// 产品类型：0 商品，1 卡项，2 其他
	private String productid;	// 产品id
	private String productname;	// 产品名
	/**
	 * Price and discount are stored exactly as received; nothing here checks that they are
	 * numeric.
	 */
	private String price;	// 产品价格
	private String discount;	// 折扣
	/**
	 * Neither flag is read by the JSON constructor, so a freshly parsed bean always has both
	 * false.
	 */
	private boolean isselect;	// 界面上是否选中
	private boolean iscard;	// 是否卡项

	public VipDiscountBean() {
	}

	/**
	 * Takes each field from the key of the same name; a key that is absent or null leaves
	 * the field as it is.
	 */
	public VipDiscountBean(JSONObject jsonObject) {
		if (jsonObject != null) {
			// One try wraps all keys, so if one getString call throws, the later keys are left
			// null and the earlier ones are kept.
			try {
				if (!jsonObject.isNull("id")) {
					this.id = jsonObject.getString("id");
				}
				if (!jsonObject.isNull("cid")) {
					this.cid = jsonObject.getString("cid");
				}
				if (!jsonObject.isNull("sid")) {
					this.sid = jsonObject.getString("sid");
				}
				if (!jsonObject.isNull("viptype")) {
					this.viptype = jsonObject.getString("viptype");
				}
				if (!jsonObject.isNull("producttype")) {
					this.producttype = jsonObject.getString("producttype");
				}
				if (!jsonObject.isNull("productid")) {
					this.productid = jsonObject.getString("productid");
				}
				if (!jsonObject.isNull("productname")) {
					this.productname = jsonObject.getString("productname");
				}
				if (!jsonObject.isNull("price")) {
					this.price = jsonObject.getString("price");
				}
				if (!jsonObject.isNull("discount")) {
					this.discount = jsonObject.getString("discount");
				}
			} catch (JSONException e) {
				// Only printed; the caller still receives the partly filled bean.
				e.printStackTrace();
			}
		}
	}

	public String getId() {
		return id;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getViptype() {
		return viptype;
	}

	public void setViptype(String viptype) {
		this.viptype = viptype;
	}

	public String getProducttype() {
		return producttype;
	}

	public void setProducttype(String producttype) {
		this.producttype = producttype;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	/**
	 * The accessor names follow the bean pattern for boolean fields, so renaming a field or one of
	 * its accessors changes the property name derived from them.
	 */
	public boolean isIsselect() {
		return isselect;
	}

	public void setIsselect(boolean isselect) {
		this.isselect = isselect;
	}

	public boolean isIscard() {
		return iscard;
	}

	public void setIscard(boolean iscard) {
		this.iscard = iscard;
	}
}
