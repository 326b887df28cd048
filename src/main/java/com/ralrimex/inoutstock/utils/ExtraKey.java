/*
 * Collects the string keys under which values are put into and read back from Intent extras and
 * Bundles, plus a few fully qualified class names and a set of int codes. Nothing here has
 * behavior. A sender and a receiver stay in step only by using the same constant, because extras
 * are looked up by an exact, case-sensitive string match. Several constants share one string
 * value, so they name the same slot, and putting both into one Bundle keeps only the value written
 * last. Every field is a compile-time constant, so it can serve as a switch case and is inlined
 * into the classes that use it, which must be rebuilt when a value changes.
 */
package com.ralrimex.inoutstock.utils;

/**
 * intent与Bundle传递参数的键
 */
public interface ExtraKey {
	// editText的映射数据位置
	public static final String ALL_INDEX = "allIndex";
	public static final String ISFORWARD = "isforward";
	// 用户基本信息
	public static final String PHONE_NUMBER = "phone_number";
	public static final String USERBEAN = "userbean";
	// 请假
	public static final String COMPANY_BEAN = "companyBean";
	public static final String DUTIES = "duties";
	public static final String TCID = "tcid";
	public static final String EOID = "eoid";
	public static final String AREADYTIMES = "areadytimes";
	/**
	 * The value adds a "message_" prefix that the name lacks, so a key typed by hand from the name
	 * would not match; go through the constant.
	 */
	public static final String SEARCHKEY = "message_searchKey";
	public static final String EDUTY = "eduty";
	public static final String CHECKTIMESARRAY = "checktimearray";
	public static final String CHECKTIMEPARTARRAY = "checktimepartarray";
	public static final String ISCHOICETIME = "ischoicetime";
	public static final String TONUMBER = "tonumber";
	public static final String TONAME = "toname";
	public static final String SOURCE = "source";
	public static final String SCHOOL_COLLEGE_BEAN = "collegeBean";
	public static final String BEATUCATION = "beatucation";
	public static final String COMMENT_BEAN = "comment_bean";
	public static final String TIME_QUERY_TYPE = "time_query_type";

	/**
	 * 考勤排版
	 */
	public static final String STANDDUTY_BEAN = "StandDuty_bean";

	/**
	 * 上次选择的归属人
	 */
	public static final String MEMBERBEAN = "memberbean";
	/**
	 * Same value as MEMBERBEAN above, so the two names read and write one extra, and a Bundle can
	 * hold only one of them at a time.
	 */
	public static final String MEMBER_BEAN = "memberbean";

	public static final String APPROVAL = "approval";// 审批多选单选时用于区分首页页面

	/**
	 * 需要通过类名跳转的页面
	 */
	public static final String APPROVAL_MEMBER_CHOOSE_CLASSNAME = "com.ralrimex.workgroup.authority.fragment.ApprovalMemberChooseFragment";
	/**
	 * Like the line above, these are fully qualified class names kept as plain strings; moving or
	 * renaming a target class still compiles, but the name no longer resolves at run time.
	 */
	public static final String AWARD_A_BONUS_CLASSNAME = "com.ralrimex.workgroup.redpaper.activity.TransparentActivityForAwardBonus";
	public static final String MULTI_CHOICE_MEMBER_CLASSNAME = "com.ralrimex.workgroup.member.activity.MultiChoiceMemberFragmentActivity";
	/**
	 * Differs from MULTI_CHOICE_MEMBER_CLASSNAME in its package, which lacks the member segment,
	 * so the two name different classes and are not interchangeable.
	 */
	public static final String MULTI_CHOICE_MEMBER_CLASS_NAME = "com.ralrimex.workgroup.activity.MultiChoiceMemberFragmentActivity";
	public static final String SINGLE_CHOICE_MEMBER_CLASSNAME = "com.ralrimex.workgroup.member.activity.SingleChoiceMemberFragmentActivity";
	/**
	 * As with the multi-choice pair, this names the class in the package without the member
	 * segment, while the line above names the one inside it.
	 */
	public static final String SINGLE_CHOICE_MEMBER_CLASS_NAME = "com.ralrimex.workgroup.activity.SingleChoiceMemberFragmentActivity";
	public static final String SINGLE_CHOICE_CARD_CUSTOMER_CLASSNAME = "com.ralrimex.workgroup.customer.activity.SingleChoiceCardCustomerFragmentActivity";
	public static final String SINGLE_CHOICE_CUSTOMER_CLASSNAME = "com.ralrimex.workgroup.customer.activity.CustomerSingleChoiceFragmentActivity";

	/**
	 * The value is camel case ("isGoods"), unlike the underscored flags such as IS_SALE, and must
	 * be matched exactly.
	 */
	public static final String IS_GOODS = "isGoods";
	/**
	 * Keys are matched case-sensitively, so "CustomerBean" here must be written exactly, not in
	 * the lower-case style most other keys use.
	 */
	public static final String CUSTOMER_BEAN = "CustomerBean";
	public static final String STORE_BEAN = "store_bean";
	public static final String WAREHOUSE_BEAN = "warehouse_bean";
	public static final String VIP_TYPES = "viptypes";
	public static final String GOODS_BEAN = "goods_bean";
	public static final String VIP_CARD_BEAN = "VIPCardBean";
	/**
	 * Its value is "storename", not "sname"; SINGLE_STORE_SNAME uses "sname", so the two do not
	 * share a slot.
	 */
	public static final String SNAME = "storename";
	public static final String TOTAL_HOUR = "total_hour";

	/**
	 * 考勤
	 */
	public static final String PROFILE_BEAN = "profile_bean";
	/**
	 * MONTH, YEAR and DAY are separate extras, so a date passed this way needs all three keys put
	 * and read.
	 */
	public static final String MONTH = "month";
	public static final String YEAR = "year";
	public static final String DAY = "day";
	public static final String DEPARTMENT_NAME = "department_name";
	public static final String DEPARTMENT_BEAN = "department_bean";
	public static final String DEPARTMENT_ID = "department_id";
	public static final String SINGLE_CHOICE_DEPARTMENT = "single_department";
	public static final String MULTI_CHOICE_DEPARTMENT = "multi_department";
	public static final String NAME = "name";
	/**
	 * SINGLE_STORE_SID further down also resolves to "sid", so it is the same slot as this key.
	 */
	public static final String SID = "sid";
	public static final String CID = "cid";
	/**
	 * Same "cid" value as CID, so both names address one extra, and a value put under either is
	 * read back under the other.
	 */
	public static final String WROKGROUP_ID = "cid";
	public static final String DUTY_ID = "duty_id";
	public static final String START_TIME = "startTime";
	public static final String END_TIME = "endTime";
	public static final String IS_MODIFY_COMMISION = "is_modify_commision";
	public static final String EDIT_TIME_TYPE = "edit_time_type";
	public static final String CURRENT_DAY = "current_day";
	/**
	 * The value is "start_time", which differs from START_TIME's "startTime", so these are two
	 * separate extras despite their similar names.
	 */
	public static final String CURRENT_START_TIME = "start_time";
	public static final String IS_SELECT = "isSelect";
	public static final String IS_OPEN = "isOpen";
	public static final String ISMODIFY = "ismodify";

	/**
	 * 公司设置
	 */
	public static final String STYLE = "style";

	/**
	 * 充值
	 */
	public static final String RECHARGE_BEAN = "recharge_bean";

	/**
	 * 开卡
	 */
	public static final String ACCOUNT_OPEN_CARD_BEAN = "account_open_card_bean";
	public static final String VIP_CARD_TYPE_ID = "vip_card_type_id";

	/**
	 * 添加开卡
	 */
	public static final String ADDGOODS_BEAN = "addgoods_bean";

	/**
	 * 教育功能中用于存储 班级、宿舍楼、寝室、既往病史 等信息
	 */
	public static final String CHOOSE_BEAN = "ChooseBean";

	public static final String ELIGIBLEID = "eligibleid";
	public static final String SERVICE_ACCOUNT_BEAN = "service_account_bean";
	/**
	 * 消课
	 */
	public static final String SERVICE_ITEM_BEAN = "serviceitem_bean";
	public static final String AID = "aid";
	/**
	 * 销售确认
	 */
	public static final String SALE_DETAIL_BEAN = "sale_detail_bean";
	public static final String IS_SALE = "is_sale";

	/**
	 * 收款
	 */
	public static final String RECEIPT_BEAN = "receipt_bean";

	/**
	 * 出入库选择父类，子类型
	 */

	public static final String CARD_TYPE = "goods_type";

	/**
	 * CARD_TYPE above and GOODS_TYPE below share "goods_type", and this key shares
	 * "goods_type_name" with GOODS_TYPE_NAME, so each card/goods pair is one extra and writing one
	 * replaces the other.
	 */
	public static final String CARD_TYPE_NAME = "goods_type_name";

	/**
	 * 出入存子类型才有id
	 */
	public static final String GOODS_TYPE = "goods_type";

	/**
	 * 出入存子类型才有名称
	 */
	public static final String GOODS_TYPE_NAME = "goods_type_name";

	public static final String DISCOUNT_ID = "discountid";

	/**
	 * 所有的功能
	 */
	public static final String GOODS_FUNCTION_BEANS = "goods_functions_bean";

	/**
	 * 会员卡所有优惠
	 */
	public static final String VIP_CARD_DISCOUNT_BEANS = "vip_card_discount_beans";

	/**
	 * 会员卡等级
	 */
	public static final String VIP_CARD_EIGIBLES_BEANS = "vip_card_eigibles_beans";

	/**
	 * 出入存的product_bean
	 */
	public static final String STOCLTOTALBEAN = "StockTotalBean";
	/**
	 * Values here use mixed case, such as "StockLayInBean", and a lookup must match that case
	 * exactly.
	 */
	public static final String STOCLLAYINBEAN = "StockLayInBean";
	public static final String STOCLLAYINACCOUNTBEAN = "StockLayInAccountBean";

	public static final String OUT_STORAGE_BEAN = "out_storage_bean";
	public static final String PUT_IN_STORAGE_BEAN = "put_in_storage_bean";
	/**
	 * A distinct key from PUT_IN_STORAGE_BEAN, so two such values can travel side by side in one
	 * Bundle.
	 */
	public static final String PUT_IN_STORAGE_BEAN2 = "put_in_storage_bean2";

	/**
	 * 配置功能详情列表中项目是否需要特殊处理用到的list类型
	 */
	public static final String FUNCTION_DETAIL_BEANS = "functiondetailbeans";

	/**
	 * 当前店铺的功能id
	 */
	public static final String GOODS_ID = "goods_id";
	/**
	 * The multi-selection ids for goods and for cards use separate keys, so both can be carried
	 * together.
	 */
	public static final String MULTI_GOODS_ID = "multi_goods_id";
	public static final String MULTI_CARDS_ID = "multi_cards_id";

	/**
	 * 已预约页面中bed的跳转
	 */
	public static final String BED_BEAN = "bedbean";

	public static final String PATH = "path";

	/**
	 * 预定卡项拖拽离开
	 */
	public static final String IS_GOOD_SETTING = "is_good_setting";

	/**
	 * 预定提示诊室
	 */
	public static final String ROOM_BEAN = "roombean";

	/**
	 * 订单管理搜索选择用户
	 */
	public static final String CUSTOMER_PROFILE_BEAN = "CustomerProfileBean";

	/**
	 * 会员卡详情
	 */
	public static final String VIP_CARD_DETAIL_BEAN = "VIPCardDetailBean";

	/**
	 * 会员卡选择优惠项目
	 */
	public static final String CARDITEM_BEAN = "carditem_bean";
	public static final String CARDITEM_ID = "carditem_id";

	public static final String STOCK_BEAN = "stock_bean";

	/**
	 * 选择总部还是分店
	 */
	public static final String CHIOCE_STORE_TYPE = "choice_store_type";

	/**
	 * 预定
	 */
	public static final String BESPOKING_BEAN = "bespoking_bean";
	/**
	 * Differs from BESPOKING_BEAN only by a trailing "s" in both name and value; the two are
	 * separate extras.
	 */
	public static final String BESPOKING_BEANS = "bespoking_beans";
	public static final String RESPOKEID = "respokeid";
	/**
	 * The plain value "id" appears nowhere else in this interface, so no other constant collides
	 * with it.
	 */
	public static final String ID = "id";
	public static final String BEDID = "bedid";
	public static final String BUSINESS_FACT_BEAN = "business_fact_bean";

	public static final String EXCEPT_AREADYCHOICE_TIME = "except_areadychoice_time";// 除去已选择时间外的所有日期时间
	/**
	 * 教育
	 */
	public static final String IS_NOT_FOR_BOTTOMTAB = "isNotForBottomTab";// 教育
	public static final String BUSINESS_BEAN = "businessBean";// 教育
	public static final String SAID = "said";


	/**
	 * 公司
	 */
	public static final String LIST_MEMBERBEAN = "list_memberbean";
	/**
	 * The value "storebean" differs from STORE_BEAN's "store_bean", so the two keys do not read
	 * each other's data.
	 */
	public static final String SINGLE_STORE_BEAN = "storebean";
	public static final String LIST_STOCK_BEAN = "list_stock_bean";
	public static final String LIST_COMPANY = "list_company";
	/**
	 * The value drops the KEY_EXTRAS prefix of the name and is only "workgroup_add_customer".
	 */
	public static final String KEY_EXTRAS_WORKGROUP_ADD_CUSTOMER = "workgroup_add_customer";

	/**
	 * 添加顾客
	 */
	public static final String ADD_CUSTOMER_TYPE = "add_customer_type";
	public static final String ADD_CUSTOMER_LEVEL = "add_customer_level";
	public static final String ADD_CUSTOMER_ROLE = "add_customer_role";
	public static final String VENDITIONACCOUNTBEAN = "venditionaccountbean";

	/**
	 * 单选归属人时传递过来的单选id对象
	 */
	public static final String SINGLE_STORE_SID = "sid";
	public static final String SINGLE_STORE_SNAME = "sname";

	/**
	 * 选择是否为单选
	 */
	public static final String IS_SINGLE_SELECT = "is_single_select";// 图片选择的单选多选
	public static final String IS_MULTI_SELECT = "is_multi_select";// 单人选择的单选多选
	public static final String IS_VENDITION = "is_vendition";// 是否是销售页面
	public static final String IS_EXPERIENCE_ACCOUNT = "is_experience_account";// 是否是体验账号

	/**
	 * 月卡
	 */
	public static final String CUSTOMER_GROUP_BEAN = "CustomerGroupBean";

	/**
	 * 设置卡项折扣界面
	 */
	public static final String IS_CARD_SETTING = "is_good_setting";

	/**
	 * 出入库新订单页面选择单项项目
	 */
	public static final String IS_CHOICE_GOODS = "is_choice_goods";

	/**
	 * 选择购买卡项和次卡
	 */
	public static final String IS_CHOICE_CARD = "is_choice_card";

	/**
	 * 销售明细
	 */
	public static final String IS_QUERY_GOODS = "is_query_goods_commission";
	/**
	 * The value ends in "_commission", which the name IS_QUERY_GOODS does not show.
	 */
	public static final String IS_QUERY_HISTORY_COMMISSION = "is_query_history_commission";

	/**
	 * 销售明细中不是销售项目的具体提成费用
	 */
	public static final String MULTI_COMMISSION_BEAN = "multi_commission_bean";

	/**
	 * 销售明细中没有分配的具体提成费用
	 */
	public static final String COMMISSION_ITEM_ITEM_BEAN = "commission_item_item_bean";

	/**
	 * 是否是未被使用的卡项
	 */
	public static final String IS_CHOICE_UNUSED_CARD = "is_choice_unused_card";

	/**
	 * 是否选择非销售商品
	 */
	public static final String IS_SELECLT_NOT_FOR_SALE = "is_slect_not_for_sale";
	public static final String IS_STORE_MULTI_SELECLT = "is_store_multi_select";// 是否是多选分店
	public static final String IS_STORE_SINGLE_SELECLT = "is_store_single_select";// 是否是单选分店
	public static final String IS_WAREHOUSE_MULTI_SELECLT = "is_warehouse_multi_select";// 是否是多选仓库
	public static final String IS_WAREHOUSE_SINGLE_SELECLT = "is_warehouse_single_select";// 是否是单选仓库

	/**
	 * 多品牌时，传递过来品牌cbsid
	 */
	public static final String MULTI_CBSID = "multi_cbsid";

	/**
	 * 单选商品全局变量
	 */
	public static final String GOOD_SALE_COMMISSION_INTENT_BEAN = "good_sale_commission_intent_bean";

	/**
	 * 多选商品全局变量
	 */
	public static final String MULTI_GOOD_SALE_COMMISSION_INTENT_BEAN = "multi_good_sale_commission_intent_bean";

	/**
	 * 单选卡项
	 */
	public static final String CARD_SALE_COMMISSION_INTENT_BEAN = "card_sale_commission_intent_bean";

	/**
	 * 多选卡项
	 */
	public static final String MULTI_CARD_SALE_COMMISSION_INTENT_BEAN = "multi_card_sale_commission_intent_bean";

	/**
	 * 设备：长按提示列表重新选择房间
	 */
	public static final String IS_CHOICE_ONE_TIME = "is_choice_one_time";

	/**
	 * 预约，进入自动出现输入界面
	 */
	public static final String IS_AC_CARD = "is_ac_card";
	public static final String IS_VO_CARD = "is_vo_card";
	public static final String CUSTOMER_TYPE_BEAN = "CustomerTypeBean";

	/**
	 * 记录未选择的列表数据
	 */
	public static final String UNSELECT_MEMBER_LIST_BEAN = "unselect_list_member_bean";
	/**
	 * The value orders its words as "unselect_list_store_bean", not as the name reads; the member
	 * counterpart above follows the same pattern.
	 */
	public static final String UNSELECT_STORE_LIST_BEAN = "unselect_list_store_bean";

	/**
	 * 选择单选仓库集合
	 */
	public static final String SINGLE_WAREHOUSE_LIST = "single_warehouse_list";
	public static final String SINGLE_WAREHOUSE_DID = "single_warehouse_did";
	/**
	 * 消息
	 */
	public static final String MESSAGE_BEAN = "message_bean";
	public static final String IS_QUERY_FREE = "is_query_free";
	public static final String MSG = "msg";
	public static final String PACKETID = "packetId";

	/**
	 * The value is mixed case ("webViewbean"), so the case must match exactly on both sides.
	 */
	public static final String WEBVIEWBEAN = "webViewbean";

	public static final String EXIT_ALTER_DELETE_BEAN = "exit_alter_delete_bean";

	public static final String IS_SINGLE_STORE = "is_single_store";

	public static final String USERNAME = "username";

	/**
	 * 会籍身份页面所需数据
	 */
	public static final String IS_SHOW_ADD_COMPANY = "is_show_add_company";
	public static final String IS_SHOW_EFFECTIVEWAY = "is_show_effectiveway";
	/**
	 * The OPEN_VIP, RECHARGE and SALES_APPLY values are mutually distinct, so comparing a received
	 * string with equals selects at most one of them.
	 */
	public static final String OPEN_VIP_EXTEND_TYPE = "openVIP";
	public static final String RECHARGE_EXTEND_TYPE = "recharge";
	public static final String SALES_APPLY_EXTEND_TYPE = "salesApply";
	public static final String EXTEND_TYPE = "extendtype";
	// 消息
	public static final String EVENTID = "message_eventId";

	public static final String IS_FROM_SUPPLEMENTARY_DOCUMENTS = "is_from_supplementary_documents";// 哪个界面进入具体添加会员界面
	public static final String BESPOKE_STATUS = "bespoke_status";// 预约状态管理

	public static final String CHATTYPE = "chattype";
	public static final String CUSTOMER_REBATE_MAP = "customer_rebate_map";
	/**
	 * The value is singular ("macth_choose_bean") even though the name ends in BEANS.
	 */
	public static final String MACTH_CHOOSE_BEANS = "macth_choose_bean";
	// 出入库删除成功的时候需要发送的消息
	public static final String SEND_PUT_IN_STORAGE_MESSAGE = "send_put_in_storage_message";
	/**
	 * Each SEND_* value is unique, so any one of them can be matched with equals without catching
	 * another.
	 */
	public static final String SEND_OUT_STORAGE_MESSAGE = "send_out_storage_message";
	//销售确认界面
	public static final String SEND_SALE_CONFIRM_MESSAGE = "send_sale_confirm_message";
	//开卡页面
	public static final String SEND_ACCOUNT_OPEN_CARD_MESSAGE = "send_account_open_card_message";
	//充值
	public static final String SEND_RECHARGE_MESSAGE = "send_recharge_message";
	//消课
	public static final String SEND_SERVICE_ITEM_MESSAGE = "send_service_item_message";
	//收款
	public static final String SEND_RECEIPT_MESSAGE = "send_receipt_message";

	//盘点界面
	public static final String SEND_CHECK_STOCK_MENU_MESSAGE = "send_check_stock_menu_message";

	public static final String CHECK_STOCK_MENU_BEAN = "check_stock_menu_bean";

	/**
	 * 出入库显示页面的一些常量
	 */
	public static final int FOR_SALE = 0x00;//销售商品
	/**
	 * The codes run from 0x00 to 0x0D with no gaps or repeats, so each mode has one value and all
	 * of them can be switch cases; a new mode needs an unused value, starting at 0x0E.
	 */
	public static final int FOR_OPEN_CARD = 0x01;//开卡
	public static final int FOR_RECHARGE = 0x02;//充值
	public static final int FOR_BESPOKE = 0x03;//预定
	public static final int FOR_SERVICE = 0x04;//消课
	public static final int FOR_GOOD_SETTING = 0x05;
	public static final int FOR_CARD_SETTING = 0x06;
	public static final int FOR_VIP_CARD_SETTING = 0x07;
	public static final int FOR_STOCK = 0x08;
	public static final int FOR_NO_ENABLED = 0x09;
	public static final int FOR_ADD_GOODS = 0x0A;
	/**
	 * 0x0C is declared before 0x0B; only the values count, and declaration order has no effect.
	 */
	public static final int FOR_ADD_REDBAGGOODS = 0x0C;
	public static final int FOR_ADD_CARDS = 0x0B;
	public static final int FOR_ADD_VIP_CARD = 0x0D;
}
