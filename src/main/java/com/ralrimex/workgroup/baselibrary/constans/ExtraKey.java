/*
 * Shared names for the keys under which screens put and read values in Bundle and Intent extras,
 * plus a few EventBus tags and two int request codes. A value is found only when the writer and
 * the reader pass the same string, so the constant's value, not its name, decides the match. Keys
 * compare exactly, so case and underscores count. Several names hold the same string and so refer
 * to one slot.
 */
package com.ralrimex.workgroup.baselibrary.constans;

/**
 * 用于Bundle或Intent传参的key
 */
public interface ExtraKey {
	/**
	 * 新增工单界面添加客户单位时EventBus标志
	 */
	String ADD_CUSTOMER_LEVEL = "add_customer_level";
	/**
	 * 新增工单界面添加客户单位时EventBus标志
	 */
	String ADD_CUSTOMER_TYPE = "add_customer_type";
	/**
	 * 新增工单界面添加客户单位时EventBus标志
	 */
	String ADD_CUSTOMER_ROLE = "add_customer_role";
	/** 工作群 */
	String WROKGROUP_ID = "cid";
	/** 帖子 */
	String EOID = "eoid";
	/** 模块名 */
	String MOUDUAL_NAME = "moudle_name";
	String LIST_MEMBERBEAN = "list_memberbean";
	String USERNAME = "username";
	String OPENID = "openid";
	/**
	 * The value carries a "message_" prefix that the name lacks, so readers must go through this
	 * constant.
	 */
	String EVENTID = "message_eventId";
	String SEARCHKEY = "message_searchKey";
	String INFORMATIONBEAN = "infromation";
	String RED_BAGS_RECIVE_BEAN = "redbagsrecivie";
	/**
	 * RED_BAGS_RECIVE_BEAN and this key use different case styles, so copy them from here rather
	 * than retyping them.
	 */
	String RED_BAGS_BASIC_BEAN = "redBagsBasicBean";

	String WEBVIEWBEAN = "webViewbean";

	String START_PAGE = "startpage";

	String MEMBERBEAN = "memberbean";

	String ISFORWARD = "isforward";
	String ISWECHATFUNS = "iswechatfuns";
	String TONUMBER = "tonumber";

	/**
	 * This is the same string as WROKGROUP_ID, so both names reach one Bundle entry, and putting a
	 * value under each keeps only the one put last.
	 */
	String CID = "cid";
	String CHATTYPE = "chattype";
	String RID = "rid";
	// 请求修改的user
	String USERBEAN = "userbean";
	String TONAME = "toname";

	String ISMODIFY = "ismodify";

	String MSG = "msg";
	String SNAME = "storename";
	String SID = "sid";
	String TCID = "tcid";
	/**
	 * Fields of an interface are implicitly public, static and final, so the modifiers written
	 * from here on change nothing.
	 */
	public static final String MESSAGE_BEAN = "message_bean";

	public static final String GOODS_BEAN = "goods_bean";
	public static final String GOODS_TYPE = "goods_type";
	public static final String GOODS_TYPE_NAME = "goods_type_name";
	public static final String IS_GOODS = "isGoods";
	/** 商品所属 的card bean */
	public static final String GOODS_FUNCTION_BEANS = "goods_functions_bean";
	public static final String CARDITEM_ID = "carditem_id";
	public static final String CARDITEM_BEAN = "carditem_bean";
	public static final String IS_CHOICE_CARD = "is_choice_card";
	public static final String LIST_STOCK_BEAN = "list_stock_bean";
	public static final String GOODS_ID = "goods_id";
	public static final String STOCK_BEAN = "stock_bean";
	public static final String STORE_BEAN = "store_bean";
	public static final String COMPANY_BEAN = "companyBean";

	public static final String DEPARTMENT_BEAN = "department_bean";
	/**
	 * Keys match case-sensitively, so this mixed-case value must be used through the constant and
	 * not typed again.
	 */
	public static final String CUSTOMER_BEAN = "CustomerBean";
	public static final String LIST_CUSTOMERBEAN = "list_cutomerbean";
	public static final String CUSTOMER_GROUP_BEAN = "CustomerGroupBean";
	public static final String CUSTOMER_TYPE_BEAN = "CustomerTypeBean";
	public static final String SCHOOL_COLLEGE_BEAN = "collegeBean";
	public static final String PROFILE_BEAN = "profile_bean";
	// 预处理bean
	public static final String KEY_PREVIE_BEAN = "preview_bean";
	/**
	 * This is the same string as SID. SINGLE_STORE_SNAME, by contrast, is "sname" and does not
	 * match SNAME's "storename", so a name written under one is not found under the other.
	 */
	public static final String SINGLE_STORE_SID = "sid";
	public static final String SINGLE_STORE_SNAME = "sname";
	public static final String TIME_PICKER_BEAN = "time_picker_bean";
	public static final String FIRST_DATE = "first_Date";
	/**
	 * 机器人设置标志
	 */
	public static final String ROBOT_SET_BEAN = "robot_set_bean";
	public static final String ROBOT_PRODUCT_INTRODUCE_BEAN = "robot_product_introduce";
	public static final String ROBOT_BASISID = "robot_basisid";
	/**
	 * 是否为单店铺，值为boolean
	 */
	public static final String IS_SINGLE_STORE = "is_single_store";
	public static final String MACTH_CHOOSE_BEANS = "macth_choose_bean";
	public static final String IS_SELECLT_NOT_FOR_SALE = "is_slect_not_for_sale";
	public static final String IS_CHOICE_GOODS = "is_choice_goods";

	/**
	 * 是否为选择未使用卡券
	 */
	public static final String IS_CHOICE_UNUSED_CARD = "is_choice_unused_card";
	/**
	 * 选择销售明细标志
	 */
	public static final String SALE_DETAIL_BEAN = "sale_detail_bean";

	public static final String ALL_INDEX = "allIndex";

	public static final String IS_OPEN = "isOpen";
	public final static String IS_SHOW_ADD_COMPANY = "is_show_add_company";
	/**
	 * 分店ListActivity标志
	 */
	public static final String CHAIN_STORE = "chain_store";
	public static final String CHIOCE_STORE_TYPE = "choice_store_type";
	/**
	 * 手机的参数，从分店跳转后，点击电话图标，传递给拨号界面
	 */
	public static final String PHONE_NUMBER = "phone_number";
	/**
	 * 选择商品requestCode
	 */
	public static final int FOR_ADD_GOODS = 10;
	/**
	 * 选择卡券requestCode
	 */
	public static final int FOR_ADD_CARDS = 11;
	/**
	 * 发送导购朋友圈类型标志
	 */
	public static final String EXTEND_TYPE = "extendtype";
	/**
	 * The value "user_bean" differs from USERBEAN's "userbean", so an extra written with one
	 * constant is not read back with the other.
	 */
	public final static String USER_BEAN = "user_bean";

	public final static String WECHATVENDITION = "wechatvendition";
	public final static String WECHATVENDITONSERVER = "wechatvenditionserver";
	public final static String WECHAT_FUNS = "wechatfuns";
	/**
	 * This key is distinct from WECHATVENDITONSERVER's despite the shared start, so values under
	 * both can sit in one Bundle.
	 */
	public final static String WECHAT_VENDITIONSERVER_LIST = "wechatvenditionserver_list";
	public final static String CUSTOMER_REBATE_MAP = "customer_rebate_map";
	public final static String SELECT_MEMBER_ROLE_STRINGLIST = "select_memberrole_list";
	public final static String SELECT_MEMBER_ROLE_IDLIST = "select_memberrole_idlist";
	public static final String IS_TAB_LOAD = "istabload";

}
