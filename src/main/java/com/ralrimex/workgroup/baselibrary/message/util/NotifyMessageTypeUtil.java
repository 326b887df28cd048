/*
 * Holds the type strings that tag notification messages, one public static final constant for each
 * kind of notice. These are compile-time constants, so javac copies their values into the code
 * that uses them; changing a value means recompiling those users. A constant can be renamed
 * freely, but editing its string changes which type it stands for. The mixed styles (CamelCase
 * names, lower-case numbered codes, invite_emy, APPLY_JOIN) must therefore stay exactly as
 * written.
 */
package com.ralrimex.workgroup.baselibrary.message.util;

/**
 *  通知消息type
 */
public class NotifyMessageTypeUtil {

    /**
     * Values in this first block are CamelCase event names; the trailing comments gloss each one.
     */
    public static final String ARRANGEMENT_CONTENT = "ArrangementContent";//当日安排群发
    public static final String TRAIN_TEST_CONTENT = "TrainContents";//微信培训
    public static final String TRAIN_TRAINS = "Trains";//推送AI培训
    public static final String TRAIN_TEST_RESULT = "TrainTestResult";//测试结果
    public static final String COLLECTIVEREDSET = "CollectiveRedSet";
    public static final String TARGET_REMINDER = "TargetReminder";//目标提醒
    public static final String REPORT_REMINDER = "ReportReminder";//报表提醒
    public static final String ASSESSMENT_REMINDER = "AssessmentReminder";//考核提醒
    public static final String FINANCIAL_REMINDER = "FinancialReminder";//财务设置提醒
    public static final String ALERT_STAFF_REDBAG_USED = "AlertStaffRedBagUsed";//家长领取并使用红包
    public static final String ADVERTORIALREMIND = "AdvertorialRemind";//软文提醒
    public static final String REDBAG_ASSIGN_CUSTOMER = "AssignRedBagConsumer";//替员工领取并使用红包
    public static final String REDBAG_RECEIVE = "RedBagReceive";//领取领取并使用红包
    public static final String REDBAG_USED = "RedBagUsed";//核销优惠券通知
    public static final String REDBAG_USED_HINT = "RedBagUsedToReConsumer";//替家长核销优惠券通知
    public static final String RECIVEDLOWCASELIMIT = "RedBagReceiveLowcaseLimit";//优惠券领取达库存限制通知
    /**
     * The comment on the next line belongs to this constant, not to REDBAG_UNUSED below it.
     */
    public static final String REPORT_MODIFIED = "ReportModified";
    //修改报表
    public static final String REDBAG_UNUSED = "RedBagUnUsed";//7天后未使用提醒消息
    public static final String REDBAG_TASTE = "RedBagTaste";//尝鲜红包提醒消息
    public static final String REDBAG_UNRECEIVEOVERLIMIT = "RedBagUnReceiveOverLimit"; //领取超额提醒
    public static final String NOVICE_INVITE_COLLEAGUES = "NoviceInviteColleagues";//新手指引提醒邀请同事
    public static final String NOVICE_ON_THE_RODE = "NoviceOntheRode";//新手指引提醒绑定家长
    /**
     * Unlike its neighbours, this value is lower case with an underscore; keep it exactly as
     * written.
     */
    public static final String INVITE_EMYLEE = "invite_emy";//邀请员工

    /**
     * 员工绩效
     */
    public static final String FLOW_01 = "flow01";
    /**
     * Together with FLOW_01 above, the group under that heading runs flow01 to flow04: four
     * values, lower case, with a two-digit suffix.
     */
    public static final String FLOW_02 = "flow02";
    public static final String FLOW_03 = "flow03";
    public static final String FLOW_04 = "flow04";

    /**
     *  员工推动量
     */
    public static final String COMMODITY_01 = "commodity01";
    /**
     * The group under the heading above has five values, commodity01 to commodity05.
     */
    public static final String COMMODITY_02 = "commodity02";
    public static final String COMMODITY_03 = "commodity03";
    public static final String COMMODITY_04 = "commodity04";
    public static final String COMMODITY_05 = "commodity05";

    /**
     *  员工业绩
     */
    public static final String EMPLOYEE_01 = "employee01";
    /**
     * The group under the heading above has eight values, employee01 to employee08.
     */
    public static final String EMPLOYEE_02 = "employee02";
    public static final String EMPLOYEE_03 = "employee03";
    public static final String EMPLOYEE_04 = "employee04";
    public static final String EMPLOYEE_05 = "employee05";
    public static final String EMPLOYEE_06 = "employee06";
    public static final String EMPLOYEE_07 = "employee07";
    public static final String EMPLOYEE_08 = "employee08";

    /**
     *  月底报表
     */
    public static final String MONTHLYREPORT_01 = "monthlyreport01";
    /**
     * The group under the heading above has eight values, monthlyreport01 to monthlyreport08.
     */
    public static final String MONTHLYREPORT_02 = "monthlyreport02";
    public static final String MONTHLYREPORT_03 = "monthlyreport03";
    public static final String MONTHLYREPORT_04 = "monthlyreport04";
    public static final String MONTHLYREPORT_05 = "monthlyreport05";
    public static final String MONTHLYREPORT_06 = "monthlyreport06";
    public static final String MONTHLYREPORT_07 = "monthlyreport07";
    public static final String MONTHLYREPORT_08 = "monthlyreport08";

    /**
     *  新订
     */
    public static final String NEWPERFORMANCE_01 = "newperformance01";
    /**
     * The group under the heading above has eight values, newperformance01 to newperformance08.
     */
    public static final String NEWPERFORMANCE_02 = "newperformance02";
    public static final String NEWPERFORMANCE_03 = "newperformance03";
    public static final String NEWPERFORMANCE_04 = "newperformance04";
    public static final String NEWPERFORMANCE_05 = "newperformance05";
    public static final String NEWPERFORMANCE_06 = "newperformance06";
    public static final String NEWPERFORMANCE_07 = "newperformance07";
    public static final String NEWPERFORMANCE_08 = "newperformance08";

    /**
     *  老顾客
     */
    public static final String OLDCUSTOMER_01 = "oldcustomer01";
    /**
     * The group under the heading above has five values, oldcustomer01 to oldcustomer05.
     */
    public static final String OLDCUSTOMER_02 = "oldcustomer02";
    public static final String OLDCUSTOMER_03 = "oldcustomer03";
    public static final String OLDCUSTOMER_04 = "oldcustomer04";
    public static final String OLDCUSTOMER_05 = "oldcustomer05";

    /**
     *  消费卡
     */
    public static final String CONSUMPTIONCARD_01 = "consumptioncard01";
    /**
     * The group under the heading above ends at consumptioncard03; the constants that follow are
     * separate CamelCase event names, not part of it.
     */
    public static final String CONSUMPTIONCARD_02 = "consumptioncard02";
    public static final String CONSUMPTIONCARD_03 = "consumptioncard03";
    public static final String ASSIGN_CUSTOMER_NORMAL = "AssignNormalConsumer";//员工领取并使用红包 || 替员工领取并使用优惠券
    public static final String BESPOKESTART = "BespokeStart";
    public static final String BESPOKEDOWN = "BespokeDown";
    public static final String NURSINGSTART = "NursingStart";
    public static final String DISCOUNTSRECEIVE = "DiscountsReceive";
    public static final String INSERTWCCONSUMER = "InsertWCConsumer";
    public static final String DELETEWCCONSUMER = "DeleteWCConsumer";
    public static final String DISCOUNTS = "Discounts";
    public static final String EXTENDINGSTORE = "ExtendingStore";
    public static final String SERVICEACCOUNTSTART = "ServiceAccountStart";
    public static final String NOCOMMENT = "NoComment";//评论提醒
    public static final String ROBOTAPPEAL = "RobotAppeal";//机器人申诉提醒
    public static final String ADDWECHATINTVENDITIONACCOUNT = "AddWeChatIntVenditionAccount";//商家接入ai等待添加微信入驻结果
    public static final String ADDWECHATVENDITIONACCOUNT = "AddWeChatVenditionAccount";//添加微信入驻结果
    /**
     * The value repeats the constant name in upper case with an underscore, unlike the CamelCase
     * values around it.
     */
    public static final String APPLY_JOIN = "APPLY_JOIN";//入驻申请结果


}
