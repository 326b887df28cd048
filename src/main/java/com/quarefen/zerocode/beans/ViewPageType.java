package com.quarefen.zerocode.beans;

/*
 * 定义系统内置页面类型
 */
public interface ViewPageType {
	//通用软件--有列表
	String COMMON_SOFTWARE = "com_soft";
	//表单--列数/视图--无列表
	String FORM = "form";
	//流程管理--有列表
	String PROCESS_MANAGER = "process_mng";
	//管理控制--无列表
	String MANAGER_CONTROL = "mng_ctrl";

	//关联表单类型
	//消费者详情类
	String CONSUMERDETAIL = "consumerdetail";
	//售货单类
	String SALEORDER = "saleorder" ;
	//台卡类
	String BOOKINGFORM = "bookingform";
	//护理单类
	String NURSINGORDER = "nursingorder";
	//vip卡管理
	String VIPCARD = "vipcard";
	//加货管理
	String ADDGOODS = "addgoods";
	//上传和下载文件
	String FILETABLE = "filetable";
	//消费卡类型
	String CARDCONSUMPTIONFORM = "cardconsumptionform";

	//报表--聚合视图--无列表
	String REPORT_FORM = "repot_form";

}
