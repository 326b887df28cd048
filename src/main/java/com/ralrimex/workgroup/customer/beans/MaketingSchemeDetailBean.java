package com.ralrimex.workgroup.customer.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.a;
import org.json.b;

/**
 * @Description 营销方案
 * 
 */
public class MaketingSchemeDetailBean implements Serializable {
	/**
	 * Changing this value makes instances serialized with the old value fail to deserialize with
	 * an InvalidClassException.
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
	 * The field and the JSON key are both spelled ClassName. Renaming the field does not change
	 * the key the constructor reads.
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
	public void setClassName(String className) {
		ClassName = className;
	}
	/**
	 * This field can be null until the first getMarkingGoods call. Serializing this bean also
	 * writes markingGoods and cvaBean, since neither is transient.
	 */
	private List<MaketingSchemeGoodsBean> markingGoods;// 订单中的商品
	/**
	 * Creates an empty list on first use, so this getter never returns null and its result can be
	 * added to directly. After setMarkingGoods(null), the next call replaces the null with a new
	 * empty list.
	 */
	public List<MaketingSchemeGoodsBean> getMarkingGoods() {
		if (markingGoods == null) {
			markingGoods = new ArrayList<MaketingSchemeGoodsBean>();
		}
		return markingGoods;
	}
	/**
	 * The given list is stored by reference, not copied, so later changes made through the
	 * caller's list show up in this bean.
	 */
	public void setMarkingGoods(List<MaketingSchemeGoodsBean> markingGoods) {
		this.markingGoods = markingGoods;
	}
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
	 * Each key is read only when object.j returns false for it; otherwise that field keeps its
	 * default. The constructor never reads citemsamount or salestatus.
	 */
	public MaketingSchemeDetailBean(b object) {
		super();
		if (object != null) {
			// Keys are read from top to bottom. A JSONException at any point skips all later keys,
			// so markingGoods and cvaBean, which are read last, stay unset whenever any earlier
			// key fails.
			try {
			
				if (!object.j("id")) {
					this.id = object.h("id");
				}
			
				if (!object.j("cmsid")) {
					this.cmsid = object.h("cmsid");
				}
			
				if (!object.j("sid")) {
					this.sid = object.h("sid");
				}
			
				if (!object.j("storename")) {
					this.storename = object.h("storename");
				}
			
				if (!object.j("cid")) {
					this.cid = object.h("cid");
				}
			
				if (!object.j("consumer")) {
					this.consumer = object.h("consumer");
				}
				if (!object.j("consumerName")) {
					this.consumerName = object.h("consumerName");
				}
				if (!object.j("levelname")) {
					this.levelname = object.h("levelname");
				}
			
				if (!object.j("name")) {
					this.name = object.h("name");
				}
			
				if (!object.j("promotion")) {
					this.promotion = object.h("promotion");
				}
			
				if (!object.j("solvequestion")) {
					this.solvequestion = object.h("solvequestion");
				}
			
				if (!object.j("citems")) {
					this.citems = object.h("citems");
				}
			
				if (!object.j("remainder")) {
					this.remainder = object.h("remainder");
				}
			
		
				if (!object.j("createtime")) {
					this.createtime = object.h("createtime");
				}
			
				if (!object.j("creator")) {
					this.creator = object.h("creator");
				}
				if (!object.j("creatorName")) {
					this.creatorName = object.h("creatorName");
				}
				
				if (!object.j("status")) {
					this.status = object.h("status");
				}
			
				if (!object.j("remark")) {
					this.remark = object.h("remark");
				}
			
				if (!object.j("remarkvoice")) {
					this.remarkvoice = object.h("remarkvoice");
				}
		
				if (!object.j("flremark")) {
					this.flremark = object.h("flremark");
				}

				if (!object.j("flremarkvoice")) {
					this.flremarkvoice = object.h("flremarkvoice");
				}
		
				if (!object.j("promotionvoice")) {
					this.promotionvoice = object.h("promotionvoice");
				}
		
				if (!object.j("otherremark")) {
					this.otherremark = object.h("otherremark");
				}
		
				if (!object.j("otherremarkvoice")) {
					this.otherremarkvoice = object.h("otherremarkvoice");
				}
		
				if (!object.j("modifytime")) {
					this.modifytime = object.h("modifytime");
				}
		
				if (!object.j("total")) {
					this.total = object.h("total");
				}
				if (!object.j("ClassName")) {
					this.ClassName = object.h("ClassName");
				}
				if (!object.j("approver")) {
					this.approver = object.h("approver");
				}
				if (!object.j("cjmeans")) {
					this.cjmeans = object.h("cjmeans");
				}
				// Goods are appended through getMarkingGoods, which creates the list on demand. If
				// object.e returns null, the list stays unset, and getMarkingGoods still returns
				// an empty list later.
				if (!object.j("markingGoods")) {
					a goods = object.e("markingGoods");
					if (goods != null) {
						MaketingSchemeGoodsBean goodsBean = null;
						// If an exception ends this loop early, the goods beans added so far
						// remain in the list, and the cvaBean step is skipped.
						for (int i = 0; i < goods.a(); i++) {
							goodsBean = new MaketingSchemeGoodsBean(goods.b(i));
							getMarkingGoods().add(goodsBean);
						}
					}
				}
				if (!object.j("cvaBean")) {
					b cvaObject = object.f("cvaBean");
					// A null nested object leaves cvaBean null. Otherwise cvaBean gets a new
					// MaketingSaleBean built from that object.
					if (cvaObject !=null) {
						this.setCvaBean(new MaketingSaleBean(cvaObject));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
