/*
 * String keys under which screens put and read Intent extras, plus two int codes. Fields declared
 * in an interface are implicitly public, static and final, so the entries written without final
 * are still compile-time constants. The sender and the reader of an extra must use the same
 * constant, because Bundle lookups match the exact string. Some names here share one value, so
 * they address the same extra, and a later put replaces an earlier one.
 */
package com.ralrimex.workgroup.utils;

/**
 * 页面跳转时Intent传值使用的键
 */
public interface ExtraKey {
    /**
     * 消息相关实体
     */
    public static String EVENTID = "message_eventId";
    /**
     * Same value as ExtraKeyUtil.STORE_NAME, so either constant reads the same extra.
     */
    public static String SNAME = "storename";
    public static String TONUMBER = "tonumber";
    public static String TONAME = "toname";
    public static String USERNAME = "username";
    public static String CHATTYPE = "chattype";
    public static String INFORMATIONBEAN = "infromation";
    public static String ISMODIFY = "ismodify";
    public static String SEARCHKEY = "message_searchKey";
    /**
     * Same value as ExtraKeyUtil.STORE_BEAN, so a store bean put under either name is found under
     * the other.
     */
    public static String STORE_BEAN = "store_bean";
    public static String STOCK_BEAN = "stock_bean";
    public static String LIST_STOCK_BEAN = "list_stock_bean";
    public static String MESSAGE_BEAN = "message_bean";
    public static String COMPANY_BEAN = "companyBean";
    public static String SCHOOL_COLLEGE_BEAN = "collegeBean";
    public static String USER_BEAN = "user_bean";
    public static String PHONE_NUMBER = "phone_number";
    public static String DEPARTMENT_BEAN = "department_bean";
    public static String KEY_PREVIE_BEAN = "preview_bean";
    public static String PROFILE_BEAN = "profile_bean";
    public static String MEMBERBEAN = "memberbean";
    public static String CARDITEM_BEAN = "carditem_bean";
    public static String CARDITEM_ID = "carditem_id";
    public static String GOODS_BEAN = "goods_bean";
    public static String SINGLE_CHOICE_DEPARTMENT = "single_department";
    public static String MULTI_CHOICE_DEPARTMENT = "multi_department";
    public static String TIME_PICKER_BEAN = "time_picker_bean";
    public static String MOUDUAL_NAME = "moudle_name";
    public static String LIST_CUSTOMERBEAN = "list_cutomerbean";
    public static String LIST_MEMBERBEAN = "list_memberbean";
    public static String IS_SHOW_ADD_COMPANY = "is_show_add_company";
    public static String GOODS_FUNCTION_BEANS = "goods_functions_bean";
    public static String MACTH_CHOOSE_BEANS = "macth_choose_bean";
    public static String TRAIN_MESSAGE_BEAN = "trainMessageBean";
    public static String TRAIN_TEST_TYPE = "testType";
    public static String TRAIN_TEST_RESULT = "trainTestResultBean";
    public static String TRAIN_CONTENT_BEAN = "trainContents";
    public static String GOODS_TYPE = "goods_type";
    public static String GOODS_TYPE_NAME = "goods_type_name";
    public static String IS_GOODS = "isGoods";
    public static String IS_CHOICE_GOODS = "is_choice_goods";
    public static String IS_CHOICE_CARD = "is_choice_card";
    public static String IS_CHOICE_UNUSED_CARD = "is_choice_unused_card";
    public static String CHAIN_STORE = "chain_store"; // 连锁/单店切换
    public static String ADD_CUSTOMER_LEVEL = "add_customer_level";
    public static String ADD_CUSTOMER_ROLE = "add_customer_role";
    public static String ADD_CUSTOMER_TYPE = "add_customer_type";

    /**
     * 回执相关实体
     */
    public static String ALL_INDEX = "allIndex";
    /**
     * WROKGROUP_ID below also holds "cid", so both names refer to one extra.
     */
    public static String CID = "cid"; // 工作组ID
    /**
     * Shares "sid" with SINGLE_STORE_SID and ExtraKeyUtil.SID. If different values are put under
     * these names, only the last one is kept.
     */
    public static String SID = "sid";
    public static String EOID = "eoid"; // 收件人主体
    public static String MSG = "msg";
    public static String RID = "rid";
    public static String OPENID = "openid";
    public static String ROBOT_BASISID = "robot_basisid";
    public static String ROBOT_SET_BEAN = "robot_set_bean";
    public static String ROBOT_PRODUCT_INTRODUCE_BEAN = "robot_product_introduce";
    public static String GOODS_ID = "goods_id";
    public static String WROKGROUP_ID = "cid";
    public static String TCID = "tcid";
    /**
     * This key is capitalised and differs from ExtraKeyUtil.CUSTOMER_BEAN ("customer_bean"), so a
     * bean put under one name is not found under the other.
     */
    public static String CUSTOMER_TYPE_BEAN = "CustomerTypeBean";
    public static String CUSTOMER_GROUP_BEAN = "CustomerGroupBean";
    public static String CUSTOMER_BEAN = "CustomerBean";
    public static String CHIOCE_STORE_TYPE = "choice_store_type";
    public static String IS_SINGLE_STORE = "is_single_store";
    public static String SINGLE_STORE_SID = "sid";
    /**
     * "sname" is a different key from SNAME ("storename"), so the two store-name extras do not
     * overlap.
     */
    public static String SINGLE_STORE_SNAME = "sname";
    /**
     * Differs from USER_BEAN ("user_bean") by the underscore, so the two are separate extras.
     */
    public static String USERBEAN = "userbean";
    public static String SELECT_MEMBER_ROLE_IDLIST = "select_memberrole_idlist";
    public static String SELECT_MEMBER_ROLE_STRINGLIST = "select_memberrole_list";
    public static String WEBVIEWBEAN = "webViewbean";
    public static String EXTEND_TYPE = "extendtype";

    /**
     * Declared without final, yet as an interface field it is still final and cannot be
     * reassigned.
     */
    public static  String CUSTOMER_REBATE_MAP="customer_rebate_map";
    /**
     * Same name as ExtraKeyUtil.FOR_ADD_GOODS but a different value (10 against 26). In a class
     * that implements both interfaces the simple name is ambiguous and must be qualified.
     */
    public static final int FOR_ADD_GOODS = 10;
    public static final int FOR_ADD_CARDS = 11;

    public static final String WECHATVENDITION = "wechatvendition";
    public static final String WECHATVENDITONSERVER = "wechatvenditionserver";
    public static final String WECHAT_VENDITIONSERVER_LIST = "wechatvenditionserver_list";
    public static final String VERSIONPROP = "VersionProp";
    public static final String ISFORWARD = "isforward";
    public static final String FIRST_DATE = "first_Date";
    public static final String IS_OPEN = "isOpen";

    public static final String START_PAGE = "startpage";


    /**
     * Distinct from ExtraKeyUtil.RED_BAGS_RECEIVE_BEAN ("RedBagsReceiveBean"), so the two receipt
     * beans travel under separate keys.
     */
    public static final String RED_BAGS_RECIVE_BEAN = "redbagsrecivie"; //红包回执封装类
    /**
     * Differs from ExtraKeyUtil.RED_BAGS_BASIC_BEAN only in the case of its first letter. Bundle
     * keys compare exactly, so these are two separate extras.
     */
    public static final String RED_BAGS_BASIC_BEAN = "redBagsBasicBean"; //微信红包活动封装类
    public static final String IS_TAB_LOAD = "istabload";
    public static final String ISWECHATFUNS = "iswechatfuns";
    public static final String WECHAT_FUNS = "wechatfuns";
    public static final String SALE_DETAIL_BEAN = "sale_detail_bean";

    /**
     * 是否可选择非卖商品
     */
    public static final String IS_SELECLT_NOT_FOR_SALE = "is_slect_not_for_sale";
}
