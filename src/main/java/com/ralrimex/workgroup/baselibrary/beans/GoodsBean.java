package com.ralrimex.workgroup.baselibrary.beans;

import android.text.TextUtils;

import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.b;

/**
 * Goods record filled from a JSONObject or from a StockBean. Prices, commissions, scales and flags
 * are kept as strings. Only id, brandid, typeid, stocksize, stocklesslimit, chooseCount and rebate
 * are numeric.
 */
public class GoodsBean implements Serializable {
	/**
	 * Fixed so instances serialized earlier can still be read after fields are added. Changing
	 * this value makes those stored or passed instances unreadable.
	 */
	private static final long serialVersionUID = 4664812357174968968L;
	/**
	 * Every instance starts as "Goods", including ones built from JSON or a StockBean. Neither
	 * parser changes it; only setClassName does.
	 */
	private String ClassName = "Goods";
	
	private String status;
	
	
	private String gcid;
	
	/**
	 * Both parsers read this from text. It stays 0 when the key is skipped or its text is empty.
	 */
	private float rebate;
	
	private String servicetimes;
	
	private String vouchers;
	
	private String summaryvoice;
	
	/**
	 * Neither parser reads this, so it changes only through setDeProtId.
	 */
	private String deProtId;
	
	public float getRebate() {
		return rebate;
	}

	public void setRebate(float rebate) {
		this.rebate = rebate;
	}


	private int chooseCount;
	
	private String sid;
	
	private String unit;
	
	private String photos;
	
	private String commissions;
	
	private String commissionscale;
	
	private String rebatscale;
	
	private String hcommissions;
	
	private String hcommissionscale;
	
	
	private String cost;
	
	 
	
	private int stocksize;
	
	
	private int stocklesslimit;
	
	private String cid;
	
	private String goodsid;
	
	private int id;
	
	private String name;
	
	private int brandid;
	
	private String identifier;
	
	private int typeid;
	
	
	private String enabled;
	
	
	private String barcode;
	
	
	private String model;
	
	private String description;
	
	private String specifications;
	
	private String producer;
	
	
	private String factory;
	
	
	private String pdate;

	
	private String guaranteeperiod;
	
	
	private String unitprice;
	
	
	private String purchaseprice;
	
	
	private String remark;
	
	
	private String modifytime;
	
	private String typename;
	
	private String isshow;
	
	private String ishome;
	
	/**
	 * May be null until first read, because getGcRemindSet fills it on demand.
	 */
	private gcRemindSet gcRemindSet;
	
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

	public GoodsBean() {
	}

	/**
	 * The StockBean is turned into JSON text and parsed back so that getStockInfo can read it key
	 * by key. Only the keys getStockInfo reads are copied. Everything else keeps its initial
	 * value: ClassName "Goods", iswechat "0", integers 0.
	 */
	public GoodsBean(StockBean stockBean ){
		String str=JsonBuilder.valueToJson(stockBean);
		

		try {
			this.getStockInfo( new b(str));
			
		} catch (JSONException e) {
			// A parse failure is only printed. The bean is still constructed and holds just its
			// initial values.
			e.printStackTrace();
		}    
	}
	
	/**
	 * A null object leaves every field at its initial value, since getJsonInfo ignores null.
	 */
	public GoodsBean(b jsonObject) {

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

	private String wctypeid;//微信业务第一层目录id
	private String wcattributeid;//微信业务属性
	private String wccategoryid;//微信业务二级模块目录id
	private String wctagid;//微信端业务标签id
	private String functions;//业务功能
	private String wctpname;//业务第一层目录名称
	private String wcatname;//业务属性名称
	private String wcctname;//中间层目录名称
	private String wctgname;//标签名称
	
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
	 * Never returns null. A missing value is replaced by a new gcRemindSet that is kept, so a
	 * later serialization of this bean includes it.
	 */
	public gcRemindSet getGcRemindSet() {
		if(gcRemindSet==null){
			gcRemindSet=new gcRemindSet();
		}
		return gcRemindSet;
	}

	/**
	 * Null is allowed here; the next get then creates a fresh instance.
	 */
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
	 * Copies each known key from the object into this bean. Fields whose keys are skipped keep
	 * their current values, so calling this on a filled bean merges rather than resets. Unlike
	 * getStockInfo, the name comes from "name". This method also reads typename, isshow, ishome,
	 * handingcost, gcRemindSet, productid, the integral group, stockcost and the wc group.
	 */
	public void getJsonInfo(b jsonObject) {

		if (null != jsonObject) {
			// All keys share one try. A JSONException on any key stops the rest: earlier fields
			// stay set and later ones stay unchanged.
			try {
				
				// Each key is read only when j on it returns false.
				if (!jsonObject.j("cid")) {
					this.cid = jsonObject.h("cid");
				}
				
				if (!jsonObject.j("handingcost")) {
					this.handingcost = jsonObject.h("handingcost");
				}

				if (!jsonObject.j("name")) {
					this.name = jsonObject.h("name");
				}

				// Integer keys are also skipped when their text from h is empty. So d is reached
				// only for non-empty text, and otherwise the field keeps its value.
				if (!jsonObject.j("typeid")&&!TextUtils.isEmpty(jsonObject.h("typeid"))) {
					this.typeid = jsonObject.d("typeid");
				}

				if (!jsonObject.j("typename")) {
					this.typename = jsonObject.h("typename");
				}

				if (!jsonObject.j("id")&&!TextUtils.isEmpty(jsonObject.h("id"))) {
					this.id = jsonObject.d("id");
				}

				if (!jsonObject.j("brandid")&&!TextUtils.isEmpty(jsonObject.h("brandid"))) {
					this.brandid = jsonObject.d("brandid");
				}

				
				if (!jsonObject.j("barcode")) {
					this.barcode = jsonObject.h("barcode");
				}
				if (!jsonObject.j("description")) {
					this.description = jsonObject.h("description");
				}
				if (!jsonObject.j("factory")) {
					this.factory = jsonObject.h("factory");
				}				
				if (!jsonObject.j("guaranteeperiod")) {
					this.guaranteeperiod = jsonObject.h("guaranteeperiod");
				}				
				if (!jsonObject.j("identifier")) {
					this.identifier = jsonObject.h("identifier");
				}				
				if (!jsonObject.j("model")) {
					this.model = jsonObject.h("model");
				}				
				if (!jsonObject.j("modifytime")) {
					this.modifytime = jsonObject.h("modifytime");
				}
				
				if (!jsonObject.j("pdate")) {
					this.pdate = jsonObject.h("pdate");
				}
				
				if (!jsonObject.j("producer")) {
					this.producer = jsonObject.h("producer");
				}
				
				if (!jsonObject.j("purchaseprice")) {
					this.purchaseprice = jsonObject.h("purchaseprice");
				}
				
				if (!jsonObject.j("remark")) {
					this.remark = jsonObject.h("remark");
				}
				
				if (!jsonObject.j("specifications")) {
					this.specifications = jsonObject.h("specifications");
				}
				
				if (!jsonObject.j("unitprice")) {
					this.unitprice = jsonObject.h("unitprice");
				}
				
				if (!jsonObject.j("photos")) {
					this.photos = jsonObject.h("photos");
				}
				
				if (!jsonObject.j("unit")) {
					this.unit = jsonObject.h("unit");
				}
				if (!jsonObject.j("isshow")) {
					this.isshow = jsonObject.h("isshow");
				}
				
				if (!jsonObject.j("stocksize")&&!TextUtils.isEmpty(jsonObject.h("stocksize"))) {
					this.stocksize = jsonObject.d("stocksize");
				}
				
				
				if (!jsonObject.j("sid")) {
					this.sid = jsonObject.h("sid");
				}
				
				if (!jsonObject.j("goodsid")) {
					this.goodsid = jsonObject.h("goodsid");
				}
				
				if (!jsonObject.j("stocklesslimit")&&!TextUtils.isEmpty(jsonObject.h("stocklesslimit"))) {
					this.stocklesslimit = jsonObject.d("stocklesslimit");
				}
				
				if (!jsonObject.j("rebate")) {
					// Example: "0.85" gives 0.85f. An empty string leaves rebate as it was.
					String str=jsonObject.h("rebate");
					if(!TextUtils.isEmpty(str)){
						this.rebate = Float.valueOf(str);
					}
				}
				
				// chooseCount has no empty-text check, unlike the other integer keys.
				if (!jsonObject.j("chooseCount")) {
					this.chooseCount = jsonObject.d("chooseCount");
				}
				

				//佣金
				if (!jsonObject.j("commissions")) {
					this.commissions = jsonObject.h("commissions");
				}
				
				if (!jsonObject.j("commissionscale")) {
					this.commissionscale = jsonObject.h("commissionscale");
				}

				//座位费
				if (!jsonObject.j("hcommissions")) {
					this.hcommissions = jsonObject.h("hcommissions");
				}
				
				if (!jsonObject.j("hcommissionscale")) {
					this.hcommissionscale = jsonObject.h("hcommissionscale");
				}
				
				if (!jsonObject.j("cost")) {
					this.cost = jsonObject.h("cost");
				}
				
				//视频
				if (!jsonObject.j("vedio")) {
					this.vedio = jsonObject.h("vedio");
				}
				

				if (!jsonObject.j("servicetimes")) {
					this.servicetimes = jsonObject.h("servicetimes");
				}
				
				if (!jsonObject.j("vouchers")) {
					this.vouchers = jsonObject.h("vouchers");
				}
				
				if (!jsonObject.j("summaryvoice")) {
					this.summaryvoice = jsonObject.h("summaryvoice");
				}
				if (!jsonObject.j("enabled")) {
					this.enabled = jsonObject.h("enabled");
				}	
				
				if (!jsonObject.j("ishome")) {
					this.ishome = jsonObject.h("ishome");
				}
				
				// The nested object replaces the current gcRemindSet only when f returns non-null;
				// otherwise the previous one stays.
				if (!jsonObject.j("gcRemindSet")) {
					b branJson=jsonObject.f("gcRemindSet");
					if(branJson!=null){
						gcRemindSet=new gcRemindSet(branJson);
					}
				}
				
				if (!jsonObject.j("productid")) {
					this.productid = jsonObject.h("productid");
				}
				
				//提效积分
				if (!jsonObject.j("integral")) {
					this.integral = jsonObject.h("integral");
				}
				
				if (!jsonObject.j("isintegral")) {
					this.isintegral = jsonObject.h("isintegral");
				}
				
				if (!jsonObject.j("buyintegral")) {
					this.buyintegral = jsonObject.h("buyintegral");
				}
				
				if (!jsonObject.j("integralstock")) {
					this.integralstock = jsonObject.h("integralstock");
				}
				
				if (!jsonObject.j("integralisuse")) {
					this.integralisuse = jsonObject.h("integralisuse");
				}
				
				if (!jsonObject.j("integralnumber")) {
					this.integralnumber = jsonObject.h("integralnumber");
				}
				//成本价
				if (!jsonObject.j("stockcost")) {
					this.stockcost = jsonObject.h("stockcost");
				}
				
				if (!jsonObject.j("wctypeid")) {
					this.wctypeid = jsonObject.h("wctypeid");
				}
				
				if (!jsonObject.j("wcattributeid")) {
					this.wcattributeid = jsonObject.h("wcattributeid");
				}
				
				if (!jsonObject.j("wccategoryid")) {
					this.wccategoryid = jsonObject.h("wccategoryid");
				}
				
				if (!jsonObject.j("wctagid")) {
					this.wctagid = jsonObject.h("wctagid");
				}
				
				if (!jsonObject.j("wctpname")) {
					this.wctpname = jsonObject.h("wctpname");
				}
				
				if (!jsonObject.j("wcatname")) {
					this.wcatname = jsonObject.h("wcatname");
				}
				
				if (!jsonObject.j("wcctname")) {
					this.wcctname = jsonObject.h("wcctname");
				}
				
				if (!jsonObject.j("wctgname")) {
					this.wctgname = jsonObject.h("wctgname");
				}
				
				if (!jsonObject.j("functions")) {
					this.functions = jsonObject.h("functions");
				}
				
				
				//判定是否有微信端销售属性
				if (!jsonObject.j("iswechat")) {
					// Only this parser sets iswechat. Beans built through getStockInfo keep the
					// initial "0".
					this.iswechat = jsonObject.h("iswechat");
				}
				//微信端定价
				if (!jsonObject.j("wcatprice")) {
					this.wcatprice = jsonObject.h("wcatprice");
				}
  
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Parser for the stock form of the JSON. It reads a subset of getJsonInfo's keys and takes the
	 * name from "goodsname". Keys it does not read leave their fields untouched, including the
	 * integral and wc groups, gcRemindSet and iswechat. The same single try applies: one
	 * JSONException stops the remaining keys.
	 */
	public void getStockInfo(b jsonObject) {

		if (null != jsonObject) {
			try {
				
				if (!jsonObject.j("cid")) {
					this.cid = jsonObject.h("cid");
				}
				
				if (!jsonObject.j("vedio")) {
					this.vedio = jsonObject.h("vedio");
				}

				// The stock form names this key "goodsname"; "name" is not read here.
				if (!jsonObject.j("goodsname")) {
					this.name = jsonObject.h("goodsname");
				}

				if (!jsonObject.j("typeid")&&!TextUtils.isEmpty(jsonObject.h("typeid"))) {
					this.typeid = jsonObject.d("typeid");
				}

				if (!jsonObject.j("id")&&!TextUtils.isEmpty(jsonObject.h("id"))) {
					this.id = jsonObject.d("id");
				}

				if (!jsonObject.j("brandid")&&!TextUtils.isEmpty(jsonObject.h("brandid"))) {
					this.brandid = jsonObject.d("brandid");
				}

				
				if (!jsonObject.j("barcode")) {
					this.barcode = jsonObject.h("barcode");
				}
				if (!jsonObject.j("description")) {
					this.description = jsonObject.h("description");
				}
				if (!jsonObject.j("factory")) {
					this.factory = jsonObject.h("factory");
				}				
				if (!jsonObject.j("guaranteeperiod")) {
					this.guaranteeperiod = jsonObject.h("guaranteeperiod");
				}				
				if (!jsonObject.j("identifier")) {
					this.identifier = jsonObject.h("identifier");
				}				
				if (!jsonObject.j("model")) {
					this.model = jsonObject.h("model");
				}				
				if (!jsonObject.j("modifytime")) {
					this.modifytime = jsonObject.h("modifytime");
				}
				
				if (!jsonObject.j("pdate")) {
					this.pdate = jsonObject.h("pdate");
				}
				
				if (!jsonObject.j("producer")) {
					this.producer = jsonObject.h("producer");
				}
				
				if (!jsonObject.j("purchaseprice")) {
					this.purchaseprice = jsonObject.h("purchaseprice");
				}
				
				if (!jsonObject.j("remark")) {
					this.remark = jsonObject.h("remark");
				}
				
				if (!jsonObject.j("photos")) {
					this.photos = jsonObject.h("photos");
				}
				
				if (!jsonObject.j("specifications")) {
					this.specifications = jsonObject.h("specifications");
				}
				
				if (!jsonObject.j("unitprice")) {
					this.unitprice = jsonObject.h("unitprice");
				}
				
				if (!jsonObject.j("unit")) {
					this.unit = jsonObject.h("unit");
				}
				
				// Here stocksize and stocklesslimit reach d without the empty-text check that
				// getJsonInfo applies.
				if (!jsonObject.j("stocksize")) {
					this.stocksize = jsonObject.d("stocksize");
				}
				
				if (!jsonObject.j("sid")) {
					this.sid = jsonObject.h("sid");
				}
				
				if (!jsonObject.j("goodsid")) {
					this.goodsid = jsonObject.h("goodsid");
				}
				
				if (!jsonObject.j("stocklesslimit")) {
					this.stocklesslimit = jsonObject.d("stocklesslimit");
				}
				
				if (!jsonObject.j("rebate")) {
					String str=jsonObject.h("rebate");
					if(!TextUtils.isEmpty(str)){
						this.rebate = Float.valueOf(str);
					}
				}
				
				if (!jsonObject.j("chooseCount")) {
					this.chooseCount = jsonObject.d("chooseCount");
				}
				

				//佣金
				if (!jsonObject.j("commissions")) {
					this.commissions = jsonObject.h("commissions");
				}
				
				if (!jsonObject.j("commissionscale")) {
					this.commissionscale = jsonObject.h("commissionscale");
				}

				//座位费
				if (!jsonObject.j("hcommissions")) {
					this.hcommissions = jsonObject.h("hcommissions");
				}
				
				if (!jsonObject.j("hcommissionscale")) {
					this.hcommissionscale = jsonObject.h("hcommissionscale");
				}
				
				if (!jsonObject.j("cost")) {
					this.cost = jsonObject.h("cost");
				}
				

				if (!jsonObject.j("servicetimes")) {
					this.servicetimes = jsonObject.h("servicetimes");
				}
				
				if (!jsonObject.j("vouchers")) {
					this.vouchers = jsonObject.h("vouchers");
				}
				
				if (!jsonObject.j("summaryvoice")) {
					this.summaryvoice = jsonObject.h("summaryvoice");
				}
				
				if (!jsonObject.j("enabled")) {
					this.enabled = jsonObject.h("enabled");
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
