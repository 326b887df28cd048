/*
 * Holds one marketing scheme record as string fields, a list of goods beans and one nested sale
 * bean, filled either by setters or from a JSONObject. The JSON constructor copies the scalar keys
 * first. It then builds a MaketingSchemeGoodsBean from each element of the markingGoods array and
 * a MaketingSaleBean from the cvaBean object, handing each its own JSONObject. Any JSONException
 * stops the parse at that point and is printed, not thrown, so the caller gets whatever was read
 * before it. The goods list is created by its getter, which the constructor also uses, so
 * getMarkingGoods never returns null.
 */
package com.ralrimex.workgroup.customer.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description 营销方案
 * 
 */
public class MaketingSchemeDetailBean implements Serializable {
	/**
	 * Fixed so serialized instances stay readable across builds; changing it makes Java
	 * deserialization reject previously written instances with InvalidClassException.
	 */
	private static final long serialVersionUID = -5259419540521922244L;
	private String id;
	private String cmsid;
	private String cid;
	private String sid;
	private String storename;
	private String remainder;
	private String levelname;
	private String creator;
	private String solvequestion;
	private String promotion;
	private String citems;
	private String citemsamount;// 营销项目的总金额
	private String status;
	private String remark;
	private String remarkvoice;
	private String flremark;
	private String flremarkvoice;
	private String promotionvoice;
	private String otherremark;
	private String otherremarkvoice;
	private String salestatus;// 营销状态
	private String name;
	private String consumer;// 受益者id
	private String createtime;
	private String total;// 购买总金额
	private String modifytime;
	/**
	 * Capitalized to match the JSON key "ClassName" exactly; key lookups are case-sensitive, so a
	 * payload spelling it className would leave this field null.
	 */
	private String ClassName;
	private String approver;// 审批人
	private String cjmeans;// 成交方式
	private String consumerName;
	private String creatorName;// 制定人
	public String getApprover() {
		return approver;
	}
	public void setApprover(String approver) {
		this.approver = approver;
	}
	
	public String getCreatorName() {
		return creatorName;
	}
	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}
	public String getConsumerName() {
		return consumerName;
	}
	public void setConsumerName(String consumerName) {
		this.consumerName = consumerName;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getClassName() {
		return ClassName;
	}
	/**
	 * The parameter differs from the field only in case, which is why the field can be assigned
	 * without this.
	 */
	public void setClassName(String className) {
		ClassName = className;
	}
	/**
	 * Left null until first needed; read it through getMarkingGoods rather than the field, since
	 * only the getter guarantees a list.
	 */
	private List<MaketingSchemeGoodsBean> markingGoods;// 订单中的商品
	public List<MaketingSchemeGoodsBean> getMarkingGoods() {
		// Creates and stores the list on the first call, so later calls and the constructor's adds
		// share one instance; after setMarkingGoods(null) the next call builds a fresh empty list.
		if (markingGoods == null) {
			markingGoods = new ArrayList<MaketingSchemeGoodsBean>();
		}
		return markingGoods;
	}
	/**
	 * Stores the given list itself, so the getter hands back that same instance and the caller's
	 * later changes to it show through.
	 */
	public void setMarkingGoods(List<MaketingSchemeGoodsBean> markingGoods) {
		this.markingGoods = markingGoods;
	}
	/**
	 * Unlike markingGoods it has no lazy default: it stays null unless set or built from a cvaBean
	 * key in the JSON.
	 */
	private MaketingSaleBean cvaBean;
	public MaketingSaleBean getCvaBean() {
		return cvaBean;
	}
	public void setCvaBean(MaketingSaleBean cvaBean) {
		this.cvaBean = cvaBean;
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
	public String getConsumer() {
		return consumer;
	}
	public void setConsumer(String consumer) {
		this.consumer = consumer;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getCmsid() {
		return cmsid;
	}
	public void setCmsid(String cmsid) {
		this.cmsid = cmsid;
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
	public String getStorename() {
		return storename;
	}
	public void setStorename(String storename) {
		this.storename = storename;
	}
	
	public String getLevelname() {
		return levelname;
	}
	public void setLevelname(String levelname) {
		this.levelname = levelname;
	}
	public String getCreator() {
		return creator;
	}
	public void setCreator(String creator) {
		this.creator = creator;
	}
	public String getSolvequestion() {
		return solvequestion;
	}
	public void setSolvequestion(String solvequestion) {
		this.solvequestion = solvequestion;
	}
	public String getPromotion() {
		return promotion;
	}
	public void setPromotion(String promotion) {
		this.promotion = promotion;
	}
	public String getCitems() {
		return citems;
	}
	public void setCitems(String citems) {
		this.citems = citems;
	}
	public String getRemainder() {
		return remainder;
	}
	public String getCitemsamount() {
		return citemsamount;
	}
	public void setCitemsamount(String citemsamount) {
		this.citemsamount = citemsamount;
	}
	public void setRemainder(String remainder) {
		this.remainder = remainder;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getRemarkvoice() {
		return remarkvoice;
	}
	public void setRemarkvoice(String remarkvoice) {
		this.remarkvoice = remarkvoice;
	}
	public String getFlremark() {
		return flremark;
	}
	public void setFlremark(String flremark) {
		this.flremark = flremark;
	}
	public String getFlremarkvoice() {
		return flremarkvoice;
	}
	public void setFlremarkvoice(String flremarkvoice) {
		this.flremarkvoice = flremarkvoice;
	}
	public String getPromotionvoice() {
		return promotionvoice;
	}
	public void setPromotionvoice(String promotionvoice) {
		this.promotionvoice = promotionvoice;
	}
	public String getOtherremark() {
		return otherremark;
	}
	public void setOtherremark(String otherremark) {
		this.otherremark = otherremark;
	}
	public String getOtherremarkvoice() {
		return otherremarkvoice;
	}
	public void setOtherremarkvoice(String otherremarkvoice) {
		this.otherremarkvoice = otherremarkvoice;
	}
	
	public String getSalestatus() {
		return salestatus;
	}
	public void setSalestatus(String salestatus) {
		this.salestatus = salestatus;
	}
	
	public String getModifytime() {
		return modifytime;
	}
	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}
	public String getCjmeans() {
		return cjmeans;
	}
	public void setCjmeans(String cjmeans) {
		this.cjmeans = cjmeans;
	}
	public MaketingSchemeDetailBean() {
	}
	/**
	 * A null object leaves every field at its default, the same result as the no-arg constructor.
	 * Each key is read only when object.isNull returns false for it; otherwise that field keeps its
	 * default. The constructor never reads citemsamount or salestatus.
	 */
	public MaketingSchemeDetailBean(JSONObject object) {
		super();
		if (object != null) {
			try {
			
				// Every scalar key here, id included, is read with getString, so id is kept as
				// text rather than the int used by the sale detail bean.
				if (!object.isNull("id")) {
					this.id = object.getString("id");
				}
			
				if (!object.isNull("cmsid")) {
					this.cmsid = object.getString("cmsid");
				}
			
				if (!object.isNull("sid")) {
					this.sid = object.getString("sid");
				}
			
				if (!object.isNull("storename")) {
					this.storename = object.getString("storename");
				}
			
				if (!object.isNull("cid")) {
					this.cid = object.getString("cid");
				}
			
				if (!object.isNull("consumer")) {
					this.consumer = object.getString("consumer");
				}
				if (!object.isNull("consumerName")) {
					this.consumerName = object.getString("consumerName");
				}
				if (!object.isNull("levelname")) {
					this.levelname = object.getString("levelname");
				}
			
				if (!object.isNull("name")) {
					this.name = object.getString("name");
				}
			
				if (!object.isNull("promotion")) {
					this.promotion = object.getString("promotion");
				}
			
				if (!object.isNull("solvequestion")) {
					this.solvequestion = object.getString("solvequestion");
				}
			
				if (!object.isNull("citems")) {
					this.citems = object.getString("citems");
				}
			
				if (!object.isNull("remainder")) {
					this.remainder = object.getString("remainder");
				}
			
		
				if (!object.isNull("createtime")) {
					this.createtime = object.getString("createtime");
				}
			
				if (!object.isNull("creator")) {
					this.creator = object.getString("creator");
				}
				if (!object.isNull("creatorName")) {
					this.creatorName = object.getString("creatorName");
				}
				
				if (!object.isNull("status")) {
					this.status = object.getString("status");
				}
			
				if (!object.isNull("remark")) {
					this.remark = object.getString("remark");
				}
			
				if (!object.isNull("remarkvoice")) {
					this.remarkvoice = object.getString("remarkvoice");
				}
		
				if (!object.isNull("flremark")) {
					this.flremark = object.getString("flremark");
				}

				if (!object.isNull("flremarkvoice")) {
					this.flremarkvoice = object.getString("flremarkvoice");
				}
		
				if (!object.isNull("promotionvoice")) {
					this.promotionvoice = object.getString("promotionvoice");
				}
		
				if (!object.isNull("otherremark")) {
					this.otherremark = object.getString("otherremark");
				}
		
				if (!object.isNull("otherremarkvoice")) {
					this.otherremarkvoice = object.getString("otherremarkvoice");
				}
		
				if (!object.isNull("modifytime")) {
					this.modifytime = object.getString("modifytime");
				}
		
				if (!object.isNull("total")) {
					this.total = object.getString("total");
				}
				if (!object.isNull("ClassName")) {
					this.ClassName = object.getString("ClassName");
				}
				if (!object.isNull("approver")) {
					this.approver = object.getString("approver");
				}
				if (!object.isNull("cjmeans")) {
					this.cjmeans = object.getString("cjmeans");
				}
				// Goods are appended through getMarkingGoods, which creates the list on demand. If
				// object.getJSONArray returns null, the list stays unset, and getMarkingGoods still returns
				// an empty list later.
				if (!object.isNull("markingGoods")) {
					JSONArray goods = object.getJSONArray("markingGoods");
					if (goods != null) {
						MaketingSchemeGoodsBean goodsBean = null;
						// Elements are converted in array order; with three elements where the
						// second is not an object, getJSONObject throws, the first bean stays in
						// the list, the third is skipped and cvaBean is never read.
						for (int i = 0; i < goods.length(); i++) {
							// Each element's JSONObject goes to the goods bean's constructor,
							// which decides what to extract from it.
							goodsBean = new MaketingSchemeGoodsBean(goods.getJSONObject(i));
							getMarkingGoods().add(goodsBean);
						}
					}
				}
				// Read after the goods, so a JSONException anywhere in the goods array leaves
				// cvaBean null.
				if (!object.isNull("cvaBean")) {
					JSONObject cvaObject = object.getJSONObject("cvaBean");
					if (cvaObject !=null) {
						this.setCvaBean(new MaketingSaleBean(cvaObject));
					}
				}
			} catch (JSONException e) {
				// Printed and swallowed, so the constructor still returns a bean: keys read before
				// the failing one keep their values and every later key is left unset.
				e.printStackTrace();
			}
		}
	}
}
