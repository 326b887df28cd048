/*
 * Defines permission codes as int constants whose hundreds digit marks an area: 1xx employee and
 * phonebook actions, 2xx consumer records, 3xx stock, sales and commodity actions, 4xx finance,
 * 5xx morning meetings, 6xx assessments, 7xx reports, 8xx objectives and 9xx stores.
 * UPDATE_REDBAG_PRODUCT (1005) and BOSS (9999) sit outside those blocks. No two constants share a
 * value, so each code maps back to exactly one permission.
 */
package com.ralrimex.inoutstock.utils;

public class AuthorityConstants {
    /**
     * BOSS stays apart from every numbered block, so counting up inside a block cannot collide
     * with it. All of these are compile-time constants, so code that uses them gets the numbers
     * inlined and must be recompiled if a value changes.
     */
    public static final int BOSS = 9999;

    /**
     * The 3xx range runs without gaps from 301 to 317 across both the INOUTSTOCK and COMMODITY
     * groups, so a new code here must start at 318 to stay unique.
     */
    public static final int INOUTSTOCK_EDIT_WAREHOUSE = 301;//新增/修改仓库信息
    public static final int INOUTSTOCK_PROFIT_LOOK = 302;//成本和利润查看
    public static final int INOUTSTOCK_SALE_DATA_LOOK = 303;//销售数据查看
    public static final int INOUTSTOCK_EDIT_SALER = 304;//新增/修改销售人员
    public static final int INOUTSTOCK_STOCK_LOOK = 305;//库存查看
    public static final int INOUTSTOCK_PUTINSTOREAGE_APPROVAL = 306;//进货单审批
    public static final int INOUTSTOCK_PURCHASE_PRICE_LOOK = 307;//进货价查看
    public static final int INOUTSTOCK_SALE_ACCOUNT_APPROVAL = 308;//审批销售账目
    public static final int INOUTSTOCK_CUSTOMER_SALE_SCHEMA_APPROVAL = 309; //客户数据方案调整审批
    public static final int INOUTSTOCK_RETURN_APPROVAL = 310;// 退货流程审批
    public static final int INOUTSTOCK_EDIT_SALE_ACCOUNT = 311;// 修改销售流水账目
    public static final int INOUTSTOCK_DISCOUNT = 312;// 给予销售折扣减免
    public static final int INOUTSTOCK_COMMISSION_SET = 313;// 设置销售员销售提成

    /**
     * Commodity codes continue the stock numbering rather than opening a block of their own.
     */
    public static final int COMMODITY_ADD = 314;// 商品新增
    public static final int COMMODITY_DELETE = 315;// 商品删除
    public static final int COMMODITY_MODIFY = 316;// 商品修改
    public static final int COMMODITY_ENABLE = 317;// 商品启用

    /**
     * The 1xx range runs 101 to 116 with no gaps.
     */
    public static final int EMPLOYEE_PHONEBOOK_LOOK = 101;//员工通讯录查看
    public static final int EMPLOYEE_PHONEBOOK_MODIFY = 102;//员工通讯录修改
    public static final int EMPLOYEE_PHONEBOOK_DELETE = 103;//员工通讯录删除
    public static final int EMPLOYEE_PHONEBOOK_SCREENSHOT = 104;//员工通讯录截屏
    public static final int EMPLOYEE_PHONEBOOK_COPY = 105;//员工通讯录拷贝
    public static final int EMPLOYEE_PHONEBOOK_SHARE = 106;//员工通讯录分享
    public static final int EMPLOYEE_PHONEBOOK_SAFESHARE = 107;//员工通讯录安全分享
    public static final int EMPLOYEE_CHANGE_BEAUTICIAN_GROUP = 108;//员工变更美容师小组
    public static final int EMPLOYEE_APPROVAL_STAFF_ENTRY = 109;//员工录入审批
    public static final int EMPLOYEE_BE_FIRE = 110;// 员工开除
    public static final int EMPLOYEE_APPROVAL_PROFILE_SETTINGS = 111;// 员工人事档案审批设置
    public static final int EMPLOYEE_PROFILE_LOOK = 112;// 员工人事档案查看
    public static final int EMPLOYEE_PROFILE_SETTING = 113;// 员工人事档案管理
    public static final int EMPLOYEE_CHANGE_POSITION = 114;// 员工调岗
    public static final int EMPLOYEE_HOLD_MEETING = 115;// 员工召开会议
    public static final int EMPLOYEE_MASS_MESSAGE = 116;// 群发消息

    /**
     * Codes 201 to 207 mirror the employee phonebook codes 101 to 107 one-for-one and in the same
     * order.
     */
    public static final int CONSUMER_PHONEBOOK_LOOK = 201;//消费者通讯录查看
    public static final int CONSUMER_PHONEBOOK_MODIFY = 202;//消费者通讯录修改
    public static final int CONSUMER_PHONEBOOK_DELETE = 203;//消费者通讯录删除
    public static final int CONSUMER_PHONEBOOK_SCREENSHOT = 204;//消费者通讯录截屏
    public static final int CONSUMER_PHONEBOOK_COPY = 205;//消费者通讯录拷贝
    public static final int CONSUMER_PHONEBOOK_SHARE = 206;//消费者通讯录分享
    public static final int CONSUMER_PHONEBOOK_SAFESHARE = 207;//消费者安全分享

    public static final int CONSUMER_PROFILE_APPROVAL = 208; // 消费者档案申请审批
    public static final int CONSUMER_PROFILE_SETTINGS = 209; // 消费者信息管理
    public static final int CONSUMER_PROFILE_LOOK = 210; // 消费者档案查看
    public static final int CONSUMER_CHANGE_ADMINISTRATOR = 211; // 变更客户管理员
    /**
     * The modifiers are written as final static rather than static final, which has no effect in
     * Java; these are constants like the rest.
     */
    public final static int FINANCIAL_VIEW_REPORTING = 401;//查看财报
    public final static int FINANCIAL_MODIFY_REPORTING = 402; // 修改财报
    public final static int FINANCIAL_MAKE_SALARY = 403; // 制定工资
    public final static int FINANCIAL_EXPENS_APPROVAL = 404; // 报销审批
    public final static int FINANCIAL_LOAN_APPROVAL = 405; // 借款审批

    public static final int MORNINGMETTING_MAKE = 501;// 编辑晨会内容
    public static final int MORNINGMETTING_CONTENT_MODIFY = 502;// 修改晨会内容

    public static final int ASSESSMENT_LIST_APPROVAL = 601;// 考核列表审核
    public static final int ASSESSMENT_DATA_MODIFY = 602;// 考核数据修改

    public static final int REPORT_LOOK = 701;//查看报表

    public static final int OBJECTIVES_SET = 801;//设置目标
    public static final int STORE_SET = 901;//设置门店

    /**
     * 1005 breaks the hundred-step pattern that the other areas follow.
     */
    public static final int UPDATE_REDBAG_PRODUCT = 1005;//修改红包商品
}
