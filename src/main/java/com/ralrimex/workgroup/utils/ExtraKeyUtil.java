/*
 * A second table of shared constants for screen changes. It holds string keys for Intent extras,
 * int codes named FOR_ and FROM_ that callers compare by value, and string code values such as the
 * four-digit series. Many keys repeat a name and value from ExtraKey (for example MESSAGE_BEAN,
 * CID, STOCK_BEAN, STORE_BEAN), so either table reads the same extra. A few reuse a name with a
 * different value. Every field is implicitly public, static and final because it is declared in an
 * interface.
 */
package com.ralrimex.workgroup.utils;

/**
 * A class that implements this interface can use every constant by its simple name. If the class
 * also implements ExtraKey, any name both define, such as FOR_ADD_GOODS or CID, is a compile error
 * unless it is qualified with the interface name.
 */
public interface ExtraKeyUtil {

    /**
     * The value is 1, whereas android.app.Activity.RESULT_OK is -1, so a result code checked
     * against one constant will not match the other.
     */
    public static final int RESULT_OK = 1;

    /**
     * Same value as ExtraKey.MESSAGE_BEAN, so both names read one extra.
     */
    public static  String MESSAGE_BEAN = "message_bean";

    public static  String CID = "cid";
    public static  String AID = "aid";

    /**
     * 回执短信关键参数
     */
    public static  String NOTIFYBEAN = "notifybean";
    public static  String RBID = "rbid";
    public static  String STYPE = "stype";
    /**
     * Equals ExtraKey.SID and ExtraKey.SINGLE_STORE_SID, so all three address the same extra.
     */
    public static  String SID = "sid";
    public static  String SOFT_ID = "soft_id";
    /**
     * "storename" matches ExtraKey.SNAME.
     */
    public static  String STORE_NAME = "storename";
    public static  String KID = "kid";
    public static  String DUTIES = "duties";
    public static  String EDUTY = "eduty";
    public static  String DUTY_ID = "duty_id";
    public static  String NUMBERS = "numbers";
    public static  String EXCEPT_NUMBERS = "except_numbers";
    public static  String IS_QUERY_CANUSER_SMSROBOT = "is_query_canuser_smsrobot";
    public static  String START_TIME = "startTime";
    public static  String END_TIME = "endTime";
    public static  String STYLE = "style";
    /**
     * The int codes are unique within this interface except FOR_PAY_STORE, which copies
     * FOR_CHOICE_STORE (46). Because both are constant expressions, a switch cannot list both
     * names as case labels; that is a duplicate-label compile error.
     */
    public static  int FOR_SALE = 0;
    public static  int FOR_OPEN_CARD = 1;
    public static  int FOR_RECHARGE = 2;
    public static  int FOR_BESPOKE = 3;
    public static  int FOR_SERVICE = 4;
    public static  int FOR_GOOD_SETTING = 5;
    public static  int FOR_CARD_SETTING = 6;
    public static  int FOR_VIP_CARD_SETTING = 7;
    public static  int FOR_MANAGEMENT_SYSTEM_SETTING = 10;
    public static  int FOR_EXAMINE_SETTING = 14;
    public static  int FOR_RED_PAPER = 15;
    public static  int FOR_CLOUD_STORE = 16; //云店铺
    public static  int FOR_RED_PAPER_SET = 17;
    public static  int FOR_NOVICE_ADD_EMPLOYEE = 18; //新手指南-添加员工
    public static  int FOR_NOVICE_ADD_CUSTOMER = 19; //新手指南-添加客户
    public static  int ADD_CUSTOMER = 20;
    public static  int FOR_INVOTE_EMPLOYEE = 22;  // 邀请员工
    public static  int FOR_ADD_EMPLOYEE = 23;     // 添加员工
    public static  int FOR_SUPER_REMOTE = 24;     // 超级遥控器设置
    public static  int FOR_ADVERTORAIL_SETTING = 25;
    /**
     * The value is 26 here but 10 in ExtraKey.FOR_ADD_GOODS, so a code taken from one interface
     * does not match the other.
     */
    public static  int FOR_ADD_GOODS = 26;
    public static  int FOR_ADD_CARDITEM = 27;
    public static  int FOR_ECSHOP_SETTING = 28;
    public static  int FOR_SEND_WECHAT = 30;
    public static  int FOR_REGISTER_ECSHOP = 31; //注册商城
    public static  int FOR_ADD_WECHATGOODS = 32;
    public static  int FOR_WECHATFUNS_MANAGER = 34;
    public static  int FOR_CHOICE_PRODUCT = 35;
    public static  int FOR_ADVERT_PHOTO = 36;
    public static  int FOR_QR_CODE = 37;
    public static  int FOR_COMMON_SETTING = 38;
    public static  int FOR_WECHATWENZHANG = 39;
    public static  int FOR_EXCHANGE_SETTING = 42;
    public static  int FOR_REDBAG_SETTING = 44; //微信红包设置
    public static  int FOR_ADD_CUSTOMER = 45;
    /**
     * 48 follows FOR_CHOICE_STORE (46) and FROM_SELECT (47), which are declared further down.
     */
    public static  int FROM_CHOICE_STORE_48 = 48;
    /**
     * These string tags are separate from the int codes above. FOR_SALE_TAG and FOR_SALE have
     * different types and cannot stand in for each other.
     */
    public static  String FOR_SALE_TAG = "for_sale";
    public static  String FOR_OPEN_CARD_TAG = "for_open_card";
    public static  String FOR_RECHARGE_TAG = "for_recharge";
    public static  String FOR_SERVICE_TAG = "for_service";
    public static  String FOR_BESPOKE_TAG = "for_bespoke";
    public static  String FOR_NURSING_TAG = "for_nursing";
    public static  String INVITE_MEMBER = "invite_member";
    public static  String IS_BOSS = "is_boss";
    public static  String IS_MULTI_SELECT = "is_multi_select";
    public static  String IS_QUERY_FREE = "is_query_free";
    /**
     * The key contains a literal '+'. Bundle keys are plain strings, so the sender and the reader
     * must both use this constant rather than retyping the key.
     */
    public static  String IS_QUERY_HAVENT_COMBNIE = "is_query_havent+_combine";
    public static  String IS_EMPLOYEE = "is_employee";
    public static  String IS_REPEOPLE = "is_RePeople";
    public static  String IS_NOT_FOR_BOTTOMTAB = "isNotForBottomTab";
    public static  String IS_MODIFY = "is_modify";
    /**
     * These codes are four-digit strings with leading zeros, so "0003".equals("3") is false. The
     * zeros must be kept wherever these codes are compared or built.
     */
    public static  String ADD_RESULT_OLD_CUSTOMER = "0003"; //老顾客
    public static  String ADD_RESULT_NEW_CUSTOMER = "0004"; //新顾客
    public static  String ADD_RESULT_FACE_PROJECT = "0005"; //面部项目
    public static  String ADD_RESULT_BODY_PROJECT = "0006"; //身体项目
    public static  String ADD_RESULT_OTHER_PROJECT = "0007"; //其他项目
    public static  String SWIPE_CARD_OLD_CUSTOMER = "0008"; //刷卡（老顾客）
    public static  String SWIPE_CARD_NEW_CUSTOMER = "0009"; //刷卡（新顾客）
    public static  String SWIPE_CARD_FACE_PROJECT = "0010"; //单次面部项目
    public static  String SWIPE_CARD_BODY_PROJECT = "0011"; //单次身体项目
    public static  String SWIPE_CARD_OTHER_PROJECT = "0012"; //其他无价值项目
    public static  String EXPEND_CARD_OLD_CUSTOMER = "0013"; //卡消（老顾客）
    public static  String EXPEND_CARD_NEW_CUSTOMER = "0014"; //卡消（新顾客）
    public static  String EXPEND_CARD_FACE_PROJECT = "0015"; //项目（面部）
    public static  String EXPEND_CARD_BODY_PROJECT = "0016"; //项目（身体）
    public static  String EXPEND_CARD_OTHER_PROJECT = "0017"; //其他项目
    public static  String TOTAL_CUSTOMER_FLOW_TOTAL = "0018"; //总体客流
    public static  String TOTAL_CUSTOMER_FLOW_NEW = "0019"; //总体客流（新）
    public static  String TOTAL_CUSTOMER_FLOW_OLD = "0020"; //总体客流（老）

    /**
     * The same four-digit series continues here. Nothing is declared for 0025 to 0029 before 0030
     * and 0031.
     */
    public static  String OLD_CUSTOMER_DEAL_AMOUNT = "0021";  //老顾客项目成交金额
    public static  String NEW_CUSTOMER_DEAL_AMOUNT = "0022";  //新顾客项目成交金额
    public static  String OLD_CUSTOMER_DEAL_PROPROTION = "0023"; //老顾客项目成交占比
    public static  String NEW_CUSTOMER_DEAL_PROPROTION = "0024";//新顾客项目成交占比
    public static  String COLLECTION_OPEN_CARD = "0030";//收藏开卡
    public static  String COLLECTION_RECHARGE = "0031";//收藏充卡

    public static  String HANDLERACTIVITY = "handleActivity";
    public static  String METHOD_NAME = "method_name";
    public static  String CLASS_NAME = "class_name";

    public static  String USERNAME = "username";
    /**
     * Same value as ExtraKey.IS_OPEN.
     */
    public static  String IS_OPEN = "isOpen";
    public static  String CARDITEM_BEAN = "carditem_bean";

    public static  String TYPEID = "typeid";
    public static  String SHARE = "share";
    public static  String SHARE_RETRUN_INFORMATION = "share_retrun_information";
    public static  String TARGETINSTALLBEAN = "targetInstallBean";
    public static  String TARGETBEAN = "targetBean";
    public static  String TARGETBEANLIST = "targetbeanlist";


    // 红包发送渠道
    public static final int REDPAPER_WECHAT = 1;
    /**
     * The channel codes count up from REDPAPER_WECHAT = 1, declared just above, so 0 is not one of
     * them.
     */
    public static final int REDPAPER_PYQ = 2;
    public static final int REDPAPER_SMS = 3;
    public static final int REDPAPER_QQ = 4;


    /**
     * This is a value, not a key. It pairs with IS_STORE_ONLY_0, and an equals check needs the
     * string "1", not the number.
     */
    public static final String IS_STORE_ONLY_1 = "1";//只要门店单位数据
    public static final String IS_STORE_ONLY_0 = "0";
    public static final String CIID = "ciid";
    public static final String SOURCE_ID = "sourceid";
    public static final String STOCK_BEAN = "stock_bean";
    public static final String WAREHOUSE_BEAN = "warehouse_bean";
    public static final String MEMBER_LIST_BEAN = "member_list_bean";
    /**
     * A fixed id value rather than a key name. Its 15 digits exceed the int range, and it is held
     * as a String.
     */
    public static final String OPEN_NEW_CUSTOMER_ID = "160407112043128";//新人指南查看新人id


    public static final String IS_FIRST_TIME = "is_first_time";
    /**
     * 广告营销相关
     */
    public static final String ADVERTORIAL_BEAN = "advertorial_bean";
    public static final String ADVERTORIAL_BASICS_BEAN = "advertorial_basics_bean";
    public static final String ADVERTORIAL_EXECUTE_BEAN = "advertorial_execute_bean";
    public static final String ADVERTORIAL_LIBRARY_BEAN = "advertorial_library_bean";
    public static final String NOTICE_FILE_UPLOAD_BEAN = "notice_file_upload_bean";
    public static final String ADVERTORIAL_BEAN_JSON = "advertorial_bean_json";
    public static final String MEMBER_BEAN = "member_bean";
    public static final String BATCH_ID = "batch_id";
    public static final String NURSING_BEAN = "nursing_bean"; // 护理件
    public static final String TARGETBEANS = "targetBeans";   //筛选条件
    public static final String PROMOTION_BEAN = "promotion_bean"; // 活动
    public static final String FILE_BEAN = "file_bean";
    public static final String PREVIEW_TAG_COUNT = "preview_tag_count";
    public static final String STORE_RANK_BEAN = "store_rank_bean";
    public static final String JOIN_BEAN= "join_bean";
    public static final String CUSTOMER_LEVEL_LIST_BEAN= "customer_level_list_bean";
    public static final String CUSTOMER_TYPE_LIST_BEAN= "customer_type_list_bean";

    public static final String STORE_LIST_BEAN= "store_list_bean";//门店列表
    public static final String CUSTOMER_BEAN= "customer_bean";
    public static final String MORNING_MEETING_BEAN = "morning_meeting_bean";
    public static final String ROLE_BEAN = "role_bean";
    public static final String SALE_TIMES = "saletimes";
    public static final String IS_ASSIGNED = "is_assign";
    public static final String BESPOKING_BEAN = "bespoking_bean"; //预约
    public static final String CURRUNT_TIME="curruntTime";

    /**
     * Matches ExtraKey.STORE_BEAN. The list form below uses "store_beans", which is a separate
     * key.
     */
    public static final String STORE_BEAN="store_bean" ; //单店，连锁，公司，分组，云店等门店实体Bean
    public static final String LIST_STORE_BEAN ="store_beans";
    public static final String UNSELECT_STORE_LIST_BEAN = "unselect_list_store_bean";
    public static final String DISCOUNTS_EXECUTE_BEAN = "discounts_execute_bean"; //执行优惠活动
    public static final String PROMOTIONS_DELIVERY_BEAN = "promotions_delivery_bean"; //投放优惠
    public static final String REGULATIONS_BEAN = "regulations_bean";
    public static final String ROOMBED_BEAN = "roombed_bean";
    public static final String RED_BAG_RELAY_REWARD_BEAN = "RedbagRelayRewardBean";
    public static final String ROOM_BEAN = "room_bean";
    public static final String REPORTS_BEAN = "reports_bean";
    public static final String RECEIVE_CONSUMER = "Receive_Consumer";
    public static final String STAFFRED_REWARD_BEAN = "staffred_reward_bean"; //销售红包奖励
    public static final String CHATTING_IS_TOP = "chat_is_top";
    public static final String RED_GOODS_BEAN = "red_goods_bean";
    public static final String MAKETING_SALE_BEAN = "maketing_sale_bean";
    public static final String MAKETING_SALE_DETAIL_BEAN = "maketing_sale_detail_bean";
    public static final String MAKETING_SCHEME_GOODS_BEAN = "maketing_scheme_goods_bean";
    public static final String SCHEME_GOODS_BEAN = "scheme_goods_bean";
    public static final String IS_FROM_CONTACT = "is_from_contact";
    public static final String IS_SHOW = "is_show";
    public static final String UNSELECT_MEMBER_LIST_BEAN = "unselect_list_member_bean";
    public static final String REVISIT_DETAIL_BEAN = "revisit_detail_bean";
    public static final String IS_SHOW_CHECK_BOX = "is_show_check_box";
    public static final String SEND_REDBUG_TYPE = "send_redbug_type";
    /**
     * Different from ExtraKey.RED_BAGS_RECIVE_BEAN ("redbagsrecivie"), so the two do not share an
     * extra.
     */
    public static final String RED_BAGS_RECEIVE_BEAN = "RedBagsReceiveBean";
    public static final String RED_BAGS_EXPENCE_BEAN = "RedBagsExpenceBean";
    public static final String RED_BAGS_ARRIVE_BEAN = "RedBagsArriveBean";
    public static final String RED_BAGS_COUNT_BEAN = "RedBagsCountBean";
    /**
     * Starts with a capital R, while ExtraKey.RED_BAGS_BASIC_BEAN starts in lower case. Bundle
     * lookups are case-sensitive, so these are two keys.
     */
    public static final String RED_BAGS_BASIC_BEAN = "RedBagsBasicBean";
    public static final String IS_WECHAT_CONSUMER_REDBAG_RECORD = "is_wechat_consumerredbag_record";//是否是微信顾客红包记录
    public static final String IS_FORWARD_MSG = "is_forward_msg";
    public static final String IS_GREEN_THEME = "is_green_theme";
    public static final String IS_SAFE_SHARE = "is_safe_share";
    /**
     * Same value as ExtraKey.IS_CHOICE_CARD. CHIOCE_STORE_TYPE and ALL_INDEX below likewise equal
     * their ExtraKey twins.
     */
    public static final String IS_CHOICE_CARD = "is_choice_card";
    public final static String IS_SHOW_STORE = "is_show_store";
    public final static String CHIOCE_STORE_TYPE = "choice_store_type";
    public static final String INDEX = "index";
    public static final String ALL_INDEX = "allIndex";
    /**
     * The fields from here on omit final, but interface fields are final anyway. RID equals
     * ExtraKey.RID.
     */
    public static  String RID="rid";
    public static  String SAID="said"; // 顾客id
    public static  String CVAID="cvaid"; //对应批量发送短信id
    public static  String REWARDSID="rewardsid";
    /**
     * These codes take values the earlier block leaves free (8, 9, 11, 12, 13, 29, 40, 46). As a
     * result, no code repeats apart from the FOR_PAY_STORE alias.
     */
    public static  int FOR_EMPLOYEE_SETTING=12;
    public static  int FOR_CUSTOMER_SETTING=13;
    public static  int FOR_FINANCIAL_SETTING=11;
    public static  int FOR_CHOICE_STORE=46;
    /**
     * Aliases FOR_CHOICE_STORE, so a code of 46 matches both names and cannot tell them apart.
     */
    public static  int  FOR_PAY_STORE=FOR_CHOICE_STORE;
    public static  int  FOR_SMS_ABOT  = 29;
    public static  int  FOR_STOCK = 8;
    public static  int FOR_CHAIN_STORE = 40;
    public static  int FOR_MORNING_MEETING=9;

    public static  String IS_CHOICE_GOODS="is_choice_goods";
    public static  String SPREAD = "spread";
    /**
     * Like 47 below, 43 is not taken by any earlier code.
     */
    public static  int FOR_SHANGXIAJI_SETTING=43;
    public static  int FROM_SELECT = 47;
    public static  String IS_VOICE = "isvoice";
    public static  String IS_SINGLE_SELECT = "is_single_select"; // 选择成员界面是否单选操作
    public static  String LIST_STOCK_BEAN = "list_stock_bean";
    public static  String AMOUNT = "amount";
    /**
     * EXTEND_TYPE, MACTH_CHOOSE_BEANS and LIST_STOCK_BEAN repeat ExtraKey's names and values, so
     * either interface reads the same extra.
     */
    public static  String EXTEND_TYPE = "extendtype";
    public static  String MACTH_CHOOSE_BEANS = "macth_choose_bean";
    public static  String SERVICEACCOUNTBEAN = "serviceAccountBean";
    public static  String VENDITION_ACCOUNT_BEAN = "venditionaccountbean";
}
