/*
 * Holds one goods record as mutable fields and fills them from JSON through two mappers:
 * getJsonInfo reads the goods-style keys, and getStockInfo reads a smaller key set in which the
 * name arrives as "goodsname". The JSONObject constructor runs getJsonInfo. The StockBean
 * constructor turns the stock bean into JSON text with JsonBuilder, parses it back into a
 * JSONObject and runs getStockInfo. Both mappers assign a field only when its key is present and
 * not JSON null, so either can be applied to an existing instance and leaves other values as they
 * were. Prices, flags and most numbers are kept as the strings received.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import android.text.TextUtils;

import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsBean implements Serializable {
	/**
	 * Fixed so that Java serialization compares this value rather than one computed from the class
	 * shape; changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 4664812357174968968L;
	/**
	 * Starts as "Goods"; no mapper in this class touches it, so only setClassName changes it.
	 */
	private String ClassName = "Goods";
	
	/**
	 * Neither getJsonInfo nor getStockInfo reads a "status" key, so this stays null unless
	 * setStatus is called.
	 */
	private String status;
	
	
	/**
	 * Like status, this is set only through its setter, because neither mapper reads a "gcid" key.
	 */
	private String gcid;
	
	/**
	 * A float rather than a string, because both mappers parse the "rebate" text with
	 * Float.valueOf. For example "0.85" becomes 0.85f, while an empty string leaves the current
	 * value, which is 0 on a fresh instance.
	 */
	private float rebate;
	
	/**
	 * Read as raw text by both mappers, like vouchers and summaryvoice below.
	 */
	private String servicetimes;
	
	private String vouchers;
	
	private String summaryvoice;
	
	/**
	 * Not read by either mapper; only setDeProtId assigns it.
	 */
	private String deProtId;
	
	public float getRebate() {
		return rebate;
	}

	public void setRebate(float rebate) {
		this.rebate = rebate;
	}


	/**
	 * Read by both mappers with getInt; stays 0 when the key is absent.
	 */
	private int chooseCount;
	
	private String sid;
	
	private String unit;
	
	/**
	 * Stored as the single string found under "photos"; both mappers fill it and neither splits
	 * it.
	 */
	private String photos;
	
	private String commissions;
	
	private String commissionscale;
	
	/**
	 * Neither mapper reads "rebatscale", so this is filled only by its setter, unlike
	 * commissionscale and hcommissionscale which both mappers read.
	 */
	private String rebatscale;
	
	private String hcommissions;
	
	private String hcommissionscale;
	
	
	/**
	 * Kept as received text; both mappers read "cost".
	 */
	private String cost;
	
	 
	
	/**
	 * getJsonInfo skips an empty string for this int, while getStockInfo calls getInt with no such
	 * guard; stocklesslimit below is handled the same way.
	 */
	private int stocksize;
	
	
	private int stocklesslimit;
	
	private String cid;
	
	private String goodsid;
	
	/**
	 * Numeric id read with getInt. A numeric string such as "42" is coerced to 42, while
	 * getJsonInfo and getStockInfo both skip an empty string and leave the previous value, which
	 * is 0 on a fresh instance.
	 */
	private int id;
	
	/**
	 * getJsonInfo fills this from "name", but getStockInfo fills it from "goodsname".
	 */
	private String name;
	
	private int brandid;
	
	private String identifier;
	
	private int typeid;
	
	
	/**
	 * Kept as received text; both mappers read it, and getStockInfo reads it last.
	 */
	private String enabled;
	
	
	private String barcode;
	
	
	private String model;
	
	private String description;
	
	private String specifications;
	
	private String producer;
	
	
	private String factory;
	
	
	private String pdate;

	
	private String guaranteeperiod;
	
	
	/**
	 * Prices stay strings, and no arithmetic is done on them in this class.
	 */
	private String unitprice;
	
	
	private String purchaseprice;
	
	
	private String remark;
	
	
	private String modifytime;
	
	/**
	 * Only getJsonInfo reads typename, isshow and ishome; instances built from a StockBean leave
	 * them null.
	 */
	private String typename;
	
	private String isshow;
	
	private String ishome;
	
	/**
	 * Created lazily by getGcRemindSet, and replaced by a fresh instance whenever getJsonInfo
	 * finds a non-null "gcRemindSet" object.
	 */
	private gcRemindSet gcRemindSet;
	
	/**
	 * Read only by getJsonInfo. Like the integral fields, stockcost, iswechat and wcatprice below,
	 * it is never set by getStockInfo.
	 */
	private String handingcost;
	
	//提效积分属性
	private String integral;
	//是否使用积分
	private String isintegral;
	//最多使用积分
	private String buyintegral;
	//提效积分库存
	private String integralstock;
	//积分是否被使用过
	private String integralisuse;
	//返回积分数量
	private String integralnumber;
	//成本价
	private String stockcost;
	
	//初始化是否微信端发布业务属性 "1"是 ，"0"否
	private String iswechat = "0";
	
	//定价
	private String wcatprice;
	
	//是否微信端发布业务属性 "1"是 ，"0"否
	public String getIswechat() {
		// Returns "0" for any instance on which getJsonInfo never saw a non-null "iswechat" key,
		// since the field starts at "0".
		return iswechat;
	}

	public void setIswechat(String iswechat) {
		this.iswechat = iswechat;
	}

	public String getStockcost() {
		return stockcost;
	}

	public void setStockcost(String stockcost) {
		this.stockcost = stockcost;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getIsintegral() {
		return isintegral;
	}

	public void setIsintegral(String isintegral) {
		this.isintegral = isintegral;
	}

	public String getBuyintegral() {
		return buyintegral;
	}

	public void setBuyintegral(String buyintegral) {
		this.buyintegral = buyintegral;
	}

	public String getIntegralstock() {
		return integralstock;
	}

	public void setIntegralstock(String integralstock) {
		this.integralstock = integralstock;
	}

	public String getIntegralisuse() {
		return integralisuse;
	}

	public void setIntegralisuse(String integralisuse) {
		this.integralisuse = integralisuse;
	}

	public String getIntegralnumber() {
		return integralnumber;
	}

	public void setIntegralnumber(String integralnumber) {
		this.integralnumber = integralnumber;
	}

	public String getHandingcost() {
		return handingcost;
	}

	public void setHandingcost(String handingcost) {
		this.handingcost = handingcost;
	}

	/**
	 * Leaves every field at its default: iswechat is "0", ClassName is "Goods" and the rest are
	 * null or 0. Callers can then fill the instance through setters or a later mapper call.
	 */
	public GoodsBean() {
	}

	/**
	 * The stock bean goes through JSON text so that getStockInfo can map it by key name. Fields
	 * whose keys getStockInfo does not read, such as typename or the wc fields, stay at their
	 * defaults.
	 */
	public GoodsBean(StockBean stockBean ){
		String str=JsonBuilder.valueToJson(stockBean);
		

		// A parse failure is only printed, so the constructor returns an instance with default
		// values instead of throwing.
		try {
			this.getStockInfo( new JSONObject(str));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}    
	}
	
	/**
	 * Delegates to getJsonInfo; a null argument yields an instance with default values.
	 */
	public GoodsBean(JSONObject jsonObject) {

		this.getJsonInfo(jsonObject);

	}

	public String getFunctions() {
		return functions;
	}

	public void setFunctions(String functions) {
		this.functions = functions;
	}

	public String getWctypeid() {
		return wctypeid;
	}

	public void setWctypeid(String wctypeid) {
		this.wctypeid = wctypeid;
	}

	public String getWcattributeid() {
		return wcattributeid;
	}

	public void setWcattributeid(String wcattributeid) {
		this.wcattributeid = wcattributeid;
	}

	public String getWccategoryid() {
		return wccategoryid;
	}

	public void setWccategoryid(String wccategoryid) {
		this.wccategoryid = wccategoryid;
	}

	public String getWctagid() {
		return wctagid;
	}

	public void setWctagid(String wctagid) {
		this.wctagid = wctagid;
	}

	public String getWctpname() {
		return wctpname;
	}

	public void setWctpname(String wctpname) {
		this.wctpname = wctpname;
	}

	public String getWcatname() {
		return wcatname;
	}

	public void setWcatname(String wcatname) {
		this.wcatname = wcatname;
	}

	public String getWcctname() {
		return wcctname;
	}

	public void setWcctname(String wcctname) {
		this.wcctname = wcctname;
	}

	public String getWctgname() {
		return wctgname;
	}

	public void setWctgname(String wctgname) {
		this.wctgname = wctgname;
	}

	/**
	 * These nine fields are read only by getJsonInfo, so they stay null on instances built from a
	 * StockBean.
	 */
	private String wctypeid;//微信业务第一层目录id
	private String wcattributeid;//微信业务属性
	private String wccategoryid;//微信业务二级模块目录id
	private String wctagid;//微信端业务标签id
	private String functions;//业务功能
	private String wctpname;//业务第一层目录名称
	private String wcatname;//业务属性名称
	private String wcctname;//中间层目录名称
	private String wctgname;//标签名称
	
	/**
	 * Read only by getJsonInfo.
	 */
	private String productid;
	
	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getClassName() {
		return ClassName;
	}

	public void setClassName(String className) {
		ClassName = className;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGcid() {
		return gcid;
	}

	public void setGcid(String gcid) {
		this.gcid = gcid;
	}

	public String getRebatscale() {
		return rebatscale;
	}

	public void setRebatscale(String rebatscale) {
		this.rebatscale = rebatscale;
	}

	public String getHcommissionscale() {
		return hcommissionscale;
	}

	public void setHcommissionscale(String hcommissionscale) {
		this.hcommissionscale = hcommissionscale;
	}

	public String getHcommissions() {
		return hcommissions;
	}

	public void setHcommissions(String hcommissions) {
		this.hcommissions = hcommissions;
	}

	
	/**
	 * Read by both mappers under the key "vedio".
	 */
	private String vedio;

	public String getVedio() {
		return vedio;
	}

	public void setVedio(String vedio) {
		this.vedio = vedio;
	}

	public String getCommissionscale() {
		return commissionscale;
	}

	public void setCommissionscale(String commissionscale) {
		this.commissionscale = commissionscale;
	}

	public String getCommissions() {
		return commissions;
	}

	public void setCommissions(String commissions) {
		this.commissions = commissions;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getServicetimes() {
		return servicetimes;
	}

	public void setServicetimes(String servicetimes) {
		this.servicetimes = servicetimes;
	}

	public String getVouchers() {
		return vouchers;
	}

	public void setVouchers(String vouchers) {
		this.vouchers = vouchers;
	}

	public String getSummaryvoice() {
		return summaryvoice;
	}

	public void setSummaryvoice(String summaryvoice) {
		this.summaryvoice = summaryvoice;
	}
	public String getDeProtId() {
		return deProtId;
	}

	public void setDeProtId(String deProtId) {
		this.deProtId = deProtId;
	}
	

	public int getChooseCount() {
		return chooseCount;
	}

	public void setChooseCount(int chooseCount) {
		this.chooseCount = chooseCount;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public int getStocksize() {
		return stocksize;
	}

	public void setStocksize(int stocksize) {
		this.stocksize = stocksize;
	}

	public int getStocklesslimit() {
		return stocklesslimit;
	}

	public void setStocklesslimit(int stocklesslimit) {
		this.stocklesslimit = stocklesslimit;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getPhotos() {
		return photos;
	}

	public void setPhotos(String photos) {
		this.photos = photos;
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

	public int getBrandid() {
		return brandid;
	}

	public void setBrandid(int brandid) {
		this.brandid = brandid;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSpecifications() {
		return specifications;
	}

	public void setSpecifications(String specifications) {
		this.specifications = specifications;
	}

	public String getProducer() {
		return producer;
	}

	public void setProducer(String producer) {
		this.producer = producer;
	}

	public String getFactory() {
		return factory;
	}

	public void setFactory(String factory) {
		this.factory = factory;
	}

	public String getPdate() {
		return pdate;
	}

	public void setPdate(String pdate) {
		this.pdate = pdate;
	}

	public String getGuaranteeperiod() {
		return guaranteeperiod;
	}

	public void setGuaranteeperiod(String guaranteeperiod) {
		this.guaranteeperiod = guaranteeperiod;
	}

	public String getUnitprice() {
		return unitprice;
	}

	public void setUnitprice(String unitprice) {
		this.unitprice = unitprice;
	}

	public String getPurchaseprice() {
		return purchaseprice;
	}

	public void setPurchaseprice(String purchaseprice) {
		this.purchaseprice = purchaseprice;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public String getEnabled() {
		return enabled;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	public String getIsshow() {
		return isshow;
	}

	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}

	public String getIshome() {
		return ishome;
	}

	public void setIshome(String ishome) {
		this.ishome = ishome;
	}

	/**
	 * Never returns null. A missing reminder set is created on first access and stored, so later
	 * calls return the same instance. Passing null to setGcRemindSet is therefore undone by the
	 * next call here.
	 */
	public gcRemindSet getGcRemindSet() {
		if(gcRemindSet==null){
			gcRemindSet=new gcRemindSet();
		}
		return gcRemindSet;
	}

	public void setGcRemindSet(gcRemindSet gcRemindSet) {
		this.gcRemindSet = gcRemindSet;
	}

	public String getWcatprice() {
		return wcatprice;
	}

	public void setWcatprice(String wcatprice) {
		this.wcatprice = wcatprice;
	}

	/**
	 * Copies each key that is present and not JSON null into its field and leaves the others as
	 * they were; a null argument does nothing. All reads share one try block, so a JSONException
	 * at any key stops the pass there. Fields assigned earlier keep their new values and later
	 * keys are not read.
	 */
	public void getJsonInfo(JSONObject jsonObject) {

		if (null != jsonObject) {
			try {
				
				if (!jsonObject.isNull("cid")) {
					this.cid = jsonObject.getString("cid");
				}
				
				if (!jsonObject.isNull("handingcost")) {
					this.handingcost = jsonObject.getString("handingcost");
				}

				if (!jsonObject.isNull("name")) {
					this.name = jsonObject.getString("name");
				}

				// The empty-string check keeps getInt from throwing on "", which would end the
				// rest of the pass. With "" the field keeps its value (0 on a fresh instance), and
				// with "7" getInt coerces the text to 7.
				if (!jsonObject.isNull("typeid")&&!TextUtils.isEmpty(jsonObject.getString("typeid"))) {
					this.typeid = jsonObject.getInt("typeid");
				}

				if (!jsonObject.isNull("typename")) {
					this.typename = jsonObject.getString("typename");
				}

				if (!jsonObject.isNull("id")&&!TextUtils.isEmpty(jsonObject.getString("id"))) {
					this.id = jsonObject.getInt("id");
				}

				if (!jsonObject.isNull("brandid")&&!TextUtils.isEmpty(jsonObject.getString("brandid"))) {
					this.brandid = jsonObject.getInt("brandid");
				}

				
				if (!jsonObject.isNull("barcode")) {
					this.barcode = jsonObject.getString("barcode");
				}
				if (!jsonObject.isNull("description")) {
					this.description = jsonObject.getString("description");
				}
				if (!jsonObject.isNull("factory")) {
					this.factory = jsonObject.getString("factory");
				}				
				if (!jsonObject.isNull("guaranteeperiod")) {
					this.guaranteeperiod = jsonObject.getString("guaranteeperiod");
				}				
				if (!jsonObject.isNull("identifier")) {
					this.identifier = jsonObject.getString("identifier");
				}				
				if (!jsonObject.isNull("model")) {
					this.model = jsonObject.getString("model");
				}				
				if (!jsonObject.isNull("modifytime")) {
					this.modifytime = jsonObject.getString("modifytime");
				}
				
				if (!jsonObject.isNull("pdate")) {
					this.pdate = jsonObject.getString("pdate");
				}
				
				if (!jsonObject.isNull("producer")) {
					this.producer = jsonObject.getString("producer");
				}
				
				if (!jsonObject.isNull("purchaseprice")) {
					this.purchaseprice = jsonObject.getString("purchaseprice");
				}
				
				if (!jsonObject.isNull("remark")) {
					this.remark = jsonObject.getString("remark");
				}
				
				if (!jsonObject.isNull("specifications")) {
					this.specifications = jsonObject.getString("specifications");
				}
				
				if (!jsonObject.isNull("unitprice")) {
					this.unitprice = jsonObject.getString("unitprice");
				}
				
				if (!jsonObject.isNull("photos")) {
					this.photos = jsonObject.getString("photos");
				}
				
				if (!jsonObject.isNull("unit")) {
					this.unit = jsonObject.getString("unit");
				}
				if (!jsonObject.isNull("isshow")) {
					this.isshow = jsonObject.getString("isshow");
				}
				
				// Same empty-string guard as typeid, so "" leaves stocksize unchanged rather than
				// ending the pass.
				if (!jsonObject.isNull("stocksize")&&!TextUtils.isEmpty(jsonObject.getString("stocksize"))) {
					this.stocksize = jsonObject.getInt("stocksize");
				}
				
				
				if (!jsonObject.isNull("sid")) {
					this.sid = jsonObject.getString("sid");
				}
				
				if (!jsonObject.isNull("goodsid")) {
					this.goodsid = jsonObject.getString("goodsid");
				}
				
				if (!jsonObject.isNull("stocklesslimit")&&!TextUtils.isEmpty(jsonObject.getString("stocklesslimit"))) {
					this.stocklesslimit = jsonObject.getInt("stocklesslimit");
				}
				
				// Read as a string first so that an empty value can be skipped before
				// Float.valueOf; for example "0.9" yields 0.9f.
				if (!jsonObject.isNull("rebate")) {
					String str=jsonObject.getString("rebate");
					if(!TextUtils.isEmpty(str)){
						this.rebate = Float.valueOf(str);
					}
				}
				
				// There is no empty-string guard here. "" or non-numeric text makes getInt throw,
				// and every later key, from commissions through wcatprice, goes unread.
				if (!jsonObject.isNull("chooseCount")) {
					this.chooseCount = jsonObject.getInt("chooseCount");
				}
				

				//佣金
				if (!jsonObject.isNull("commissions")) {
					this.commissions = jsonObject.getString("commissions");
				}
				
				if (!jsonObject.isNull("commissionscale")) {
					this.commissionscale = jsonObject.getString("commissionscale");
				}

				//座位费
				if (!jsonObject.isNull("hcommissions")) {
					this.hcommissions = jsonObject.getString("hcommissions");
				}
				
				if (!jsonObject.isNull("hcommissionscale")) {
					this.hcommissionscale = jsonObject.getString("hcommissionscale");
				}
				
				if (!jsonObject.isNull("cost")) {
					this.cost = jsonObject.getString("cost");
				}
				
				//视频
				if (!jsonObject.isNull("vedio")) {
					this.vedio = jsonObject.getString("vedio");
				}
				

				if (!jsonObject.isNull("servicetimes")) {
					this.servicetimes = jsonObject.getString("servicetimes");
				}
				
				if (!jsonObject.isNull("vouchers")) {
					this.vouchers = jsonObject.getString("vouchers");
				}
				
				if (!jsonObject.isNull("summaryvoice")) {
					this.summaryvoice = jsonObject.getString("summaryvoice");
				}
				if (!jsonObject.isNull("enabled")) {
					this.enabled = jsonObject.getString("enabled");
				}	
				
				if (!jsonObject.isNull("ishome")) {
					this.ishome = jsonObject.getString("ishome");
				}
				
				if (!jsonObject.isNull("gcRemindSet")) {
					// getJSONObject throws JSONException when the value is not an object, which
					// ends the pass. A valid object replaces any existing gcRemindSet with one
					// built from it.
					JSONObject branJson=jsonObject.getJSONObject("gcRemindSet");
					if(branJson!=null){
						gcRemindSet=new gcRemindSet(branJson);
					}
				}
				
				if (!jsonObject.isNull("productid")) {
					this.productid = jsonObject.getString("productid");
				}
				
				//提效积分
				if (!jsonObject.isNull("integral")) {
					this.integral = jsonObject.getString("integral");
				}
				
				if (!jsonObject.isNull("isintegral")) {
					this.isintegral = jsonObject.getString("isintegral");
				}
				
				if (!jsonObject.isNull("buyintegral")) {
					this.buyintegral = jsonObject.getString("buyintegral");
				}
				
				if (!jsonObject.isNull("integralstock")) {
					this.integralstock = jsonObject.getString("integralstock");
				}
				
				if (!jsonObject.isNull("integralisuse")) {
					this.integralisuse = jsonObject.getString("integralisuse");
				}
				
				if (!jsonObject.isNull("integralnumber")) {
					this.integralnumber = jsonObject.getString("integralnumber");
				}
				//成本价
				if (!jsonObject.isNull("stockcost")) {
					this.stockcost = jsonObject.getString("stockcost");
				}
				
				if (!jsonObject.isNull("wctypeid")) {
					this.wctypeid = jsonObject.getString("wctypeid");
				}
				
				if (!jsonObject.isNull("wcattributeid")) {
					this.wcattributeid = jsonObject.getString("wcattributeid");
				}
				
				if (!jsonObject.isNull("wccategoryid")) {
					this.wccategoryid = jsonObject.getString("wccategoryid");
				}
				
				if (!jsonObject.isNull("wctagid")) {
					this.wctagid = jsonObject.getString("wctagid");
				}
				
				if (!jsonObject.isNull("wctpname")) {
					this.wctpname = jsonObject.getString("wctpname");
				}
				
				if (!jsonObject.isNull("wcatname")) {
					this.wcatname = jsonObject.getString("wcatname");
				}
				
				if (!jsonObject.isNull("wcctname")) {
					this.wcctname = jsonObject.getString("wcctname");
				}
				
				if (!jsonObject.isNull("wctgname")) {
					this.wctgname = jsonObject.getString("wctgname");
				}
				
				if (!jsonObject.isNull("functions")) {
					this.functions = jsonObject.getString("functions");
				}
				
				
				//判定是否有微信端销售属性
				if (!jsonObject.isNull("iswechat")) {
					// When this key is absent or null, iswechat keeps its earlier value, which is
					// "0" on a fresh instance.
					this.iswechat = jsonObject.getString("iswechat");
				}
				//微信端定价
				if (!jsonObject.isNull("wcatprice")) {
					this.wcatprice = jsonObject.getString("wcatprice");
				}
  
			} catch (JSONException e) {
				// The error is only printed, so the caller gets no signal that the pass stopped
				// early.
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Maps the smaller key set that comes from a StockBean, using the same rules as getJsonInfo:
	 * absent or null keys are skipped, a null argument is ignored, and one try block covers all
	 * keys. It does not touch typename, handingcost, isshow, ishome, gcRemindSet, productid,
	 * stockcost, the integral fields, the wc fields, iswechat or wcatprice. Calling it after
	 * getJsonInfo therefore keeps those values.
	 */
	public void getStockInfo(JSONObject jsonObject) {

		if (null != jsonObject) {
			try {
				
				if (!jsonObject.isNull("cid")) {
					this.cid = jsonObject.getString("cid");
				}
				
				if (!jsonObject.isNull("vedio")) {
					this.vedio = jsonObject.getString("vedio");
				}

				// The name comes from "goodsname" here, so a "name" key in this input is ignored.
				if (!jsonObject.isNull("goodsname")) {
					this.name = jsonObject.getString("goodsname");
				}

				if (!jsonObject.isNull("typeid")&&!TextUtils.isEmpty(jsonObject.getString("typeid"))) {
					this.typeid = jsonObject.getInt("typeid");
				}

				if (!jsonObject.isNull("id")&&!TextUtils.isEmpty(jsonObject.getString("id"))) {
					this.id = jsonObject.getInt("id");
				}

				if (!jsonObject.isNull("brandid")&&!TextUtils.isEmpty(jsonObject.getString("brandid"))) {
					this.brandid = jsonObject.getInt("brandid");
				}

				
				if (!jsonObject.isNull("barcode")) {
					this.barcode = jsonObject.getString("barcode");
				}
				if (!jsonObject.isNull("description")) {
					this.description = jsonObject.getString("description");
				}
				if (!jsonObject.isNull("factory")) {
					this.factory = jsonObject.getString("factory");
				}				
				if (!jsonObject.isNull("guaranteeperiod")) {
					this.guaranteeperiod = jsonObject.getString("guaranteeperiod");
				}				
				if (!jsonObject.isNull("identifier")) {
					this.identifier = jsonObject.getString("identifier");
				}				
				if (!jsonObject.isNull("model")) {
					this.model = jsonObject.getString("model");
				}				
				if (!jsonObject.isNull("modifytime")) {
					this.modifytime = jsonObject.getString("modifytime");
				}
				
				if (!jsonObject.isNull("pdate")) {
					this.pdate = jsonObject.getString("pdate");
				}
				
				if (!jsonObject.isNull("producer")) {
					this.producer = jsonObject.getString("producer");
				}
				
				if (!jsonObject.isNull("purchaseprice")) {
					this.purchaseprice = jsonObject.getString("purchaseprice");
				}
				
				if (!jsonObject.isNull("remark")) {
					this.remark = jsonObject.getString("remark");
				}
				
				if (!jsonObject.isNull("photos")) {
					this.photos = jsonObject.getString("photos");
				}
				
				if (!jsonObject.isNull("specifications")) {
					this.specifications = jsonObject.getString("specifications");
				}
				
				if (!jsonObject.isNull("unitprice")) {
					this.unitprice = jsonObject.getString("unitprice");
				}
				
				if (!jsonObject.isNull("unit")) {
					this.unit = jsonObject.getString("unit");
				}
				
				// Unlike getJsonInfo, there is no empty-string check here. "" makes getInt throw,
				// and the pass ends before sid, goodsid and every later key.
				if (!jsonObject.isNull("stocksize")) {
					this.stocksize = jsonObject.getInt("stocksize");
				}
				
				if (!jsonObject.isNull("sid")) {
					this.sid = jsonObject.getString("sid");
				}
				
				if (!jsonObject.isNull("goodsid")) {
					this.goodsid = jsonObject.getString("goodsid");
				}
				
				// Read with getInt without the empty-string guard, the same as stocksize in this
				// method.
				if (!jsonObject.isNull("stocklesslimit")) {
					this.stocklesslimit = jsonObject.getInt("stocklesslimit");
				}
				
				// Same parsing as in getJsonInfo: an empty string is skipped and other text goes
				// through Float.valueOf.
				if (!jsonObject.isNull("rebate")) {
					String str=jsonObject.getString("rebate");
					if(!TextUtils.isEmpty(str)){
						this.rebate = Float.valueOf(str);
					}
				}
				
				if (!jsonObject.isNull("chooseCount")) {
					this.chooseCount = jsonObject.getInt("chooseCount");
				}
				

				//佣金
				if (!jsonObject.isNull("commissions")) {
					this.commissions = jsonObject.getString("commissions");
				}
				
				if (!jsonObject.isNull("commissionscale")) {
					this.commissionscale = jsonObject.getString("commissionscale");
				}

				//座位费
				if (!jsonObject.isNull("hcommissions")) {
					this.hcommissions = jsonObject.getString("hcommissions");
				}
				
				if (!jsonObject.isNull("hcommissionscale")) {
					this.hcommissionscale = jsonObject.getString("hcommissionscale");
				}
				
				if (!jsonObject.isNull("cost")) {
					this.cost = jsonObject.getString("cost");
				}
				

				if (!jsonObject.isNull("servicetimes")) {
					this.servicetimes = jsonObject.getString("servicetimes");
				}
				
				if (!jsonObject.isNull("vouchers")) {
					this.vouchers = jsonObject.getString("vouchers");
				}
				
				if (!jsonObject.isNull("summaryvoice")) {
					this.summaryvoice = jsonObject.getString("summaryvoice");
				}
				
				if (!jsonObject.isNull("enabled")) {
					this.enabled = jsonObject.getString("enabled");
				}
				
			} catch (JSONException e) {
				// As in getJsonInfo, the error is only printed and any fields set before the
				// failing key keep their values.
				e.printStackTrace();
			}
		}

	}
}
