/*
 * Serializable group for one list section: a type id and name used as its title, an int tag, and
 * four lists of item, goods, card item and VIP card entries. Each list getter creates an empty
 * list on first call, so callers can add entries without setting a list first.
 */
package com.ralrimex.inoutstock.beans;

import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoviceProductCardBean implements Serializable{
	private static final long serialVersionUID = 2382767548372115224L;
	private List<NoviceProductCardItemBean> itemBeans;			//列表的数据
	private List<GoodsBean> goodsBeans;							//服务列表
	private List<CardItemBean> cardItemBeans;					//卡项列表
	private List<VIPCardDetailBean> vipBeans;					//vip卡列表
	private int tag;					//标记,用于区分按钮,一次性课程 服务流程功能
	/**
	 * Both strings stay null until set, and nothing here derives one from the other.
	 */
	private String typeid,					//类别,一次性课程 等标题
	typename;							//标题name
	
	public String getTypename() {
		return typename;
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
	public String getTypeid() {
		return typeid;
	}
	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
	public int getTag() {
		return tag;
	}
	public void setTag(int tag) {
		this.tag = tag;
	}
	/**
	 * Lazy creation here and in the three other list getters means they never return null. A list
	 * passed to a setter is stored as given, and a null passed in is replaced with an empty list
	 * on the next get.
	 */
	public List<NoviceProductCardItemBean> getItemBeans() {
		if(itemBeans==null){
			itemBeans=new ArrayList<NoviceProductCardItemBean>();
		}
		return itemBeans;
	}
	public void setItemBeans(List<NoviceProductCardItemBean> itemBeans) {
		this.itemBeans = itemBeans;
	}
	public List<GoodsBean> getGoodsBeans() {
		if(goodsBeans==null){
			goodsBeans=new ArrayList<GoodsBean>();
		}
		return goodsBeans;
	}
	public void setGoodsBeans(List<GoodsBean> goodsBeans) {
		this.goodsBeans = goodsBeans;
	}
	public List<CardItemBean> getCardItemBeans() {
		if(cardItemBeans == null){
			cardItemBeans = new ArrayList<CardItemBean>();
		}
		return cardItemBeans;
	}
	public void setCardItemBeans(List<CardItemBean> cardItemBeans) {
		this.cardItemBeans = cardItemBeans;
	}
	public List<VIPCardDetailBean> getVipBeans() {
		if(vipBeans == null){
			vipBeans = new ArrayList<VIPCardDetailBean>();
		}
		return vipBeans;
	}
	public void setVipBeans(List<VIPCardDetailBean> vipBeans) {
		this.vipBeans = vipBeans;
	}
	

}
