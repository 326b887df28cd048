/*
 * Declares the contract for the app's server calls: customers, staff and departments, stores and
 * warehouses, goods, cards, red packets, robot settings, meetings, reports and WeChat settings.
 * Every method returns an xUtils Callback.Cancelable handle and takes a listener interface, so
 * results come back through the listener rather than the return value, and the handle lets a
 * caller cancel a request, for example when its screen closes. The listener is the last parameter
 * except in QueryWorkGroupByCid. All listener types are nested in IInterFace except the one for
 * selectConsumerFunctionTypes, which comes from IInOutStockImpl. The interface holds no fields or
 * state and imposes no call order.
 */
package com.ralrimex.workgroup.httplogic;

import com.ralrimex.inoutstock.beans.GoodsFunctionTypeBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.workgroup.WechatFuns.beans.CustomerProfileBean;
import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsBeans;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.CardItemGoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.ConsumerFunctionDetailsBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsFunctionDetailsBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.NursingBean;
import com.ralrimex.workgroup.baselibrary.beans.OtherFuntionTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.beans.ConsumerMemoBean;
import com.ralrimex.workgroup.beans.ConsumerRebateBean;
import com.ralrimex.workgroup.beans.LableProtraitBean;
import com.ralrimex.workgroup.beans.LotteryDraw;
import com.ralrimex.workgroup.beans.OutofContactBean;
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.beans.ProfileBean;
import com.ralrimex.workgroup.beans.RevisitBean;
import com.ralrimex.workgroup.beans.RevisitDetailBean;
import com.ralrimex.workgroup.beans.RevisitDocumentDetailBean;
import com.ralrimex.workgroup.beans.RoleBean;
import com.ralrimex.workgroup.beans.TargetBean;
import com.ralrimex.workgroup.beans.TargetCoreBean;
import com.ralrimex.workgroup.beans.TargetRemindBean;
import com.ralrimex.workgroup.beans.UserShareNums;
import com.ralrimex.workgroup.beans.WeChatGoodsAttributes;
import com.ralrimex.workgroup.beans.WeChatGoodsTags;
import com.ralrimex.workgroup.beans.WeChatGoodsTypes;
import com.ralrimex.workgroup.customer.beans.MaketingSaleBean;
import com.ralrimex.workgroup.customer.beans.MaketingSaleDetailBean;
import com.ralrimex.workgroup.customer.beans.MaketingSchemeDetailBean;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.morningmeeting.beans.ActualContentDetailBean;
import com.ralrimex.workgroup.morningmeeting.beans.MeetingContentBean;
import com.ralrimex.workgroup.morningmeeting.beans.MeetingSetBean;
import com.ralrimex.workgroup.morningmeeting.beans.MorningMeetingBean;
import com.ralrimex.workgroup.redbag.beans.CollectiveRedSetBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsBasicBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsGoodsBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsRewardBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsSetBean;
import com.ralrimex.workgroup.redbag.beans.RedbagRelayRewardBean;
import com.ralrimex.workgroup.redbag.beans.StaffRedRewardBean;
import com.ralrimex.workgroup.reports.beans.ReportRemindBean;
import com.ralrimex.workgroup.reports.beans.ReportsBean;
import com.ralrimex.workgroup.robot.beans.ConsumerCallDetailBean;
import com.ralrimex.workgroup.robot.beans.MemberCallDetailBean;
import com.ralrimex.workgroup.robot.beans.RobotBasis;
import com.ralrimex.workgroup.robot.beans.RobotMemberFilterSet;
import com.ralrimex.workgroup.robot.beans.RobotOrderBean;
import com.ralrimex.workgroup.robot.beans.RobotProductIntroduceBean;
import com.ralrimex.workgroup.robot.beans.RobotQrPayBean;
import com.ralrimex.workgroup.robot.beans.RobotSetBean;
import com.ralrimex.workgroup.robot.beans.RobotVoiceControlBean;
import com.ralrimex.workgroup.robotattendance.beans.RobotAppealBean;
import com.ralrimex.workgroup.robotattendance.beans.RobotAttendanceBean;
import com.ralrimex.workgroup.robotattendance.beans.RobotAttendanceSetBean;
import com.ralrimex.workgroup.robotattendance.beans.RobotSanctionSetBean;
import com.ralrimex.workgroup.sendweixin.beans.TemplteBean;
import com.ralrimex.workgroup.sendweixin.beans.WeChatAppointmentRemindMsgSet;
import com.ralrimex.workgroup.sendweixin.beans.WeChatBuySuccessMsgSet;
import com.ralrimex.workgroup.sendweixin.beans.WeChatGetIntegralSet;
import com.ralrimex.workgroup.sendweixin.beans.WeChatIntegralExchangeSet;
import com.ralrimex.workgroup.sendweixin.beans.WechatAutoReceiveType;

import java.util.List;

import org.xutils.common.Callback;

/**
 * An implementing class must provide every method below, because none has a default body; adding a
 * method here breaks each implementer until it is written there too. Several names are overloaded
 * (IncreaseInStores, queryGoods, selectRbGoods, selectRedBagsReceive, deleteUser,
 * insertRedBagsSet, selectRedBagsBasic, updateRedBagsGoods, selectEnterpriseDutyByCid,
 * updateWorkGroupUserInfo). Java picks among them by parameter count and types, so with many
 * String parameters one extra or missing argument can switch the call to another overload.
 */
public interface LogicHttp {
    //region 新增员工或并顾客
    Callback.Cancelable addCustomerInfo(String serverUrl, CustomerBean customerBean,
                                        boolean isCustom,
                                        IInterFace.IModifyCustomerInfoListener listener);

    /**
     * Only a server URL and the flag are passed; no company, store or user id appears here, unlike
     * the cid-taking queries further down. The caller cannot narrow the result through this
     * signature. Results go to IQueryMemberBeanLisenter, the listener type that many member
     * queries in this interface share.
     */
    Callback.Cancelable QueryCompanyAllUser(String ServerUrl, boolean isCustom,
                                            IInterFace.IQueryMemberBeanLisenter listener);

    /**
     * Shares IQueryUserWorkGroupsLisenter with QueryWorkGroupByCid, QueryWorkGroupByName and
     * selectUserWorkGroupByCurrentIP. One listener implementation can handle the results of any of
     * these four calls.
     */
    Callback.Cancelable QueryUserWorkGroups(String ServerUrl, boolean isCustom,
                                            IInterFace.IQueryUserWorkGroupsLisenter listener);

    /**
     * Takes the whole customer list in one call and reports through IAddMutilCustomerListener.
     * updateMutilCustomerInfo takes the same listener and the same parameter types.
     */
    Callback.Cancelable addMutilCustomerInfo(String ServerUrl, List<CustomerBean> customerBeans,
                                             boolean isCustom,
                                             IInterFace.IAddMutilCustomerListener listener);

    /**
     * Has exactly the same parameter types and listener as addMutilCustomerInfo. A call written
     * against the wrong one of the pair compiles without complaint, so the method name is the only
     * thing that separates inserting a batch from updating it.
     */
    Callback.Cancelable updateMutilCustomerInfo(String ServerUrl, List<CustomerBean> customerBeans,
                                                boolean isCustom,
                                                IInterFace.IAddMutilCustomerListener listener);

    //修改顾客信息
    Callback.Cancelable modifyCustomerInfo(String ServerUrl, CustomerBean customerBean,
                                           boolean isCustom,
                                           IInterFace.IModifyCustomerInfoListener listener);

//获取版本更新信息
    Callback.Cancelable QueryJungeUpate(boolean isCustom,
                                        IInterFace.IGetJungeUpdateLisenter listener);

    /**
     * The one method whose only parameter is the listener: it takes no server URL and none of the
     * boolean flags that most calls here carry.
     */
    Callback.Cancelable QueryFesival(IInterFace.IGetFestvalLisenter listener);

//查询门店
    Callback.Cancelable selectStore(String ServerUrl, String storeId, String parentId,
                                    String storeName, String storeType, String distributorStatus,
                                    boolean iscustom,
                                    IInterFace.QueryStoresListener listener);

//新增门店
    Callback.Cancelable IncreaseInStores(List<StoreBean> storeBeans, String ServerUrl, boolean iscustom,
                                         IInterFace.IOkOrFailureLisenter listener);

    /**
     * This overload takes 26 String parameters and the flag in the middle, after addr and before
     * provinceid. Coordinates (lng, lat) are Strings too, so the compiler cannot catch values
     * passed in the wrong slot; keep the order exactly. It reports through
     * IncreaseInStoresListener. The list overload above takes List<StoreBean> before the URL and
     * reports through IOkOrFailureLisenter instead.
     */
    Callback.Cancelable IncreaseInStores(String ServerUrl, String passportId, String storeId, String parentId,
                                         String storeName,
                                         String storeCode, String storeType,
                                         String address, String storeMobile, String lng, String lat,
                                         String memo, String addr,
                                         boolean iscustom,
                                         String provinceid, String provincename, String cityid,
                                         String cityname, String areaid, String areaname,
                                         String businessHours, String name, String reviewStatus,
                                         String rejectReason, String businessLicense, String weixinPayId,
                                         String storeImage,
                                         IInterFace.IncreaseInStoresListener listener);

    /**
     * No server URL parameter, unlike IncreaseInStores; the store data goes in as one StoreBean.
     * The flag here is named iscause.
     */
    Callback.Cancelable updateStore(StoreBean storeBean, boolean iscause,
                                    IInterFace.IOkOrFailureLisenter listener);

    /**
     * Takes two booleans, iscause before the listener and iscustom after it. This is the only
     * method where a parameter follows the listener, so a call copied from a neighbouring method
     * will not fit this shape.
     */
    Callback.Cancelable QueryWorkGroupByCid(String ServerUrl, boolean iscause,
                                            IInterFace.IQueryUserWorkGroupsLisenter listener, boolean iscustom);

    /**
     * Despite the name, only a URL and the flag are passed, with no name argument. The listener
     * type is the same as for QueryWorkGroupByCid.
     */
    Callback.Cancelable QueryWorkGroupByName(String ServerUrl, boolean iscause,
                                             IInterFace.IQueryUserWorkGroupsLisenter listener);

    /**
     * leve is the only int parameter in the interface; every other value passed is a String,
     * boolean, bean or list. Results share IQueryWGUserByDepartmentLisenter with
     * QureyAllDepartmentByCid.
     */
    Callback.Cancelable QureyAllDepartmentByLevel(String ServerUrl, int leve, boolean iscause,
                                                  IInterFace.IQueryWGUserByDepartmentLisenter listener);

    /**
     * The user is chosen by the uid String. The result type is shared with QueryCompanyAllUser and
     * the store and department member queries.
     */
    Callback.Cancelable QueryWorkGroupUserInfo(String ServerUrl, String uid, boolean iscause,
                                               IInterFace.IQueryMemberBeanLisenter listener);

    /**
     * Same URL-and-flag shape and the same listener as QureyAllDepartmentByLevel, without the
     * level filter.
     */
    Callback.Cancelable QureyAllDepartmentByCid(String ServerUrl, boolean iscause,
                                                IInterFace.IQueryWGUserByDepartmentLisenter listener);

    /**
     * One of the few calls with no boolean flag: only the URL, the department id did and the
     * listener are passed.
     */
    Callback.Cancelable QueryDepartmentAllUser(String ServerUrl, String did,
                                               IInterFace.IQueryMemberBeanLisenter listener);

//获取短信模板
    Callback.Cancelable QueryAllSmslibsType(IInterFace.IGetAllSmsLibsTypeLisenter listener);

//查点部门mid的id
    Callback.Cancelable QueryMemberUnderTheDepartment(String serverUrl, String departmentId,
                                                      String memberId,
                                                      IInterFace.QueryMemberUnderTheDepartmentListener listener);

    /**
     * The flag here is named iscuselse. QueryStoresListener is shared with selectStore,
     * QueryStoresByCid, queryStoreSuperior and queryStoreSubordinate, so one handler can take any
     * of their results.
     */
    Callback.Cancelable QueryStoresByUsername(String serverUrl, String username, boolean iscuselse,
                                              IInterFace.QueryStoresListener listener);

    /**
     * Same parameter types in the same order as selectStore, but the sixth String is reviewStatus
     * here and distributorStatus there. Switching between the two methods compiles unchanged while
     * the meaning of that argument changes.
     */
    Callback.Cancelable QueryStoresByCid(String serverUrl, String storeId, String parentId,
                                         String storeName, String storeType, String reviewStatus,
                                         boolean iscustom,
                                         IInterFace.QueryStoresListener listener);

//查询门店下的所有用户
    Callback.Cancelable QueryStoreAllUser(String ServerUrl, String sid, boolean iscause,
                                          IInterFace.IQueryMemberBeanLisenter listener);

    /**
     * Identical parameter list and listener to QueryStoreAllUser above, so the two differ only by
     * name at the call site.
     */
    Callback.Cancelable QueryStoreAllHanventCombineFunsUser(String ServerUrl, String sid,
                                                            boolean iscause,
                                                            IInterFace.IQueryMemberBeanLisenter listener);

//查询免费会员
    Callback.Cancelable QueryFreeMemberByCid(String ServerUrl, boolean iscause,
                                             IInterFace.QueryFreeMemberListener listener);

//支付
    Callback.Cancelable InsertCompanyBeanForPay(CompanyBean companyBean, boolean iscustom,
                                                IInterFace.IGetCompanyBeanLisenter listener);

//注册
    Callback.Cancelable RegisterUserInfo(UserBean userBean, boolean iscause,
                                         IInterFace.IGetRegisterLisenter listener);

//获取验证码
    Callback.Cancelable GetVerificationCode(UserBean userBean, boolean iscause,
                                            IInterFace.IGetVerificationCodeLisenter listener);

//查询所有仓库
    Callback.Cancelable QueryWarehouse(String serverUrl, String passportId, String warehouseId,
                                       IInterFace.QueryWarehouseListener listener);

//添加仓库
    Callback.Cancelable addWarehouse(String serverUrl, String passportId, String warehouseId,
                                     String warehouseName,
                                     String warehouseCode, String warehouseAddress,
                                     IInterFace.addWarehouseListener listener);

//更改仓库
    Callback.Cancelable updateWarehouse(String serverUrl, String passportId, String warehouseId,
                                        String wid, String warehouseName,
                                        String warehouseCode,
                                        String warehouseAddress,
                                        boolean iscause,
                                        IInterFace.IOkOrFailureLisenter listener);

    /**
     * No server URL: the flag comes first and the listener second.
     */
    Callback.Cancelable getAllExtendMessagtType(boolean iscause,
                                                IInterFace.IGetAllExtendMessageTypeResultLisenter listener);

    //查询所有仓库
    Callback.Cancelable queryAllWarehouse(String ServerUrl, String cid, String sid,
                                          boolean iscause,
                                          IInterFace.QueryAllWarehouseLisenter listener);

    //删除仓库
    Callback.Cancelable DeleteWareHouse(String serverUrl, String passportId, String warehouseId,
                                        IInterFace.DeleteWareHouseListener listener);


    //查询商品库存
    Callback.Cancelable QueryGoodsInventory(String ServerUrl, String cid, String sid, String goodsId,
                                            boolean iscause,
                                            IInterFace.IQueryGoodsInventoryLisener listener);

    /**
     * Unlike QueryGoodsInventory above, this takes no server URL and adds uid and warehouseId. All
     * six ids are Strings, so argument order is the only guard against mixing them up.
     */
    Callback.Cancelable selectStock(String cid, String sid, String uid, String goodsId,
                                    String warehouseId, boolean iscause,
                                    IInterFace.ISelectStockListener listener);

    //查询所有商品
    Callback.Cancelable queryGoods(String ServerUrl, String goodsType, String goodsTypeId,
                                   String queryType, String queryString, String cid, String sid,
                                   String uid,
                                   String category, String status,
                                   boolean iscause, IInterFace.QueryGoodsLisenter listener);

    /**
     * This overload takes 9 Strings and orders them cid, uid, sid. The one above takes 10 Strings,
     * orders them cid, sid, uid and adds status. Adding or dropping one argument switches
     * overloads and changes which slot holds sid and which holds uid, with no compile error.
     */
    Callback.Cancelable queryGoods(String ServerUrl, String goodsType, String goodsTypeId,
                                   String queryType, String query, String cid,
                                   String uid, String sid, String category,
                                   boolean iscause, IInterFace.QueryGoodsLisenter listener);

    //删除商品
    Callback.Cancelable deleteGoods(String ServerUrl, String cid, String sid, String goodsId,
                                    boolean iscause,
                                    IInterFace.IOkOrFailureLisenter listener);

    //插入单个商品
    Callback.Cancelable addGoods(String ServerUrl, GoodsBean goodsBean, boolean iscause,
                                 IInterFace.IGoodsLisenter listener);

    /**
     * Takes the same arguments as addGoods but reports through IOkOrFailureLisenter, while
     * addGoods uses IGoodsLisenter. A single handler cannot serve both calls.
     */
    Callback.Cancelable updateGoods(String ServerUrl, GoodsBean goodsBean, boolean iscause,
                                    IInterFace.IOkOrFailureLisenter listener);

    /**
     * Same shape and listener as addGoods; only the method name selects the red-packet variant.
     */
    Callback.Cancelable addRedBagGoods(String serverUrl, GoodsBean goodsBean, boolean iscause,
                                       IInterFace.IGoodsLisenter listener);

    /**
     * Mirrors updateGoods: same parameter types and IOkOrFailureLisenter.
     */
    Callback.Cancelable updateRedBagGoods(String serverUrl, GoodsBean goodsBean, boolean iscause,
                                          IInterFace.IOkOrFailureLisenter listener);

    /**
     * Same ids as deleteGoods, but it reports through DeleteGoodsListener rather than
     * IOkOrFailureLisenter.
     */
    Callback.Cancelable deleteRedBagGoods(String serverUrl, String cid, String sid, String goodsId,
                                          boolean iscause,
                                          IInterFace.DeleteGoodsListener listener);

    //查询商品类型
    Callback.Cancelable QueryGoodsType(String serverUrl, String cid, String type,
                                       IInterFace.QueryGoodsTypeListener listener);

    // 删除门店
    Callback.Cancelable DeleteStore(String ServerUrl, String cid, String sid,
                                    IInterFace.DeleteStoreListener listener);

//查询所有商品类型
    Callback.Cancelable queryAllGoodsType(String cid, String sid, String uid,
                                          boolean iscause,
                                          IInterFace.QueryAllGoodsTypeLisenter listener);

    /**
     * Takes no cid, sid or server URL: only mainType, typeName and the flag.
     */
    Callback.Cancelable insertGoodsType(String mainType, String typeName,
                                        boolean iscause,
                                        IInterFace.IOkOrFailureLisenter listener);

    /**
     * Looks up by parentCode and reports through IGetProvinceLisenters, a different type from the
     * IGetProvinceLisenter used by selectProvinces below.
     */
    Callback.Cancelable selectProvinces1(String ServerUrl, String parentCode,
                                         boolean iscause,
                                         IInterFace.IGetProvinceLisenters listener);

    /**
     * Takes no parent code, so it cannot narrow the result the way selectProvinces1 does.
     */
    Callback.Cancelable selectProvinces(String ServerUrl, boolean iscause,
                                        IInterFace.IGetProvinceLisenter listener);

    //查询未读消息
    Callback.Cancelable QueryOftencentInfo(String ServerUrl, boolean iscause,
                                           IInterFace.IGetOftencentListerner listener);

    /**
     * The only parameter besides the flag is loveUid; no URL is passed, unlike AddOftencentInfo,
     * which takes the same id.
     */
    Callback.Cancelable QuerySingleJungeUserInfo(String loveUid, boolean iscause,
                                                 IInterFace.IGetQueryJunGeUserLisenter listener);

    //添加未读消息
    Callback.Cancelable AddOftencentInfo(String ServerUrl, String type, String uid, String loveUid,
                                         boolean iscause,
                                         IInterFace.IGetOftencentInfoListerner listener);

//新增员工并增加信息
    Callback.Cancelable AddEmployee(MemberBean memberBean, boolean iscause,
                                    IInterFace.AddEmployeeListener listener);

    /**
     * Same cid, sid, uid shape and listener as queryStoreSubordinate. Only the method name
     * separates the two lookups.
     */
    Callback.Cancelable queryStoreSuperior(String cid, String sid, String uid,
                                           boolean iscause,
                                           IInterFace.QueryStoresListener listener);

    /**
     * The counterpart of queryStoreSuperior; the result arrives through the same
     * QueryStoresListener type.
     */
    Callback.Cancelable queryStoreSubordinate(String cid, String sid, String uid,
                                              boolean iscause,
                                              IInterFace.QueryStoresListener listener);

    /**
     * The bean comes before the server URL here, the reverse of most URL-taking methods.
     * insertRoleInfo below takes the same bean with no URL at all.
     */
    Callback.Cancelable updateRoleInfo(RoleBean roleBean, String ServerUrl, boolean iscause,
                                       IInterFace.IOkOrFailureLisenter listener);

    /**
     * Shares IQureyAuthorityLisenter with qureyAllAuthorityInfo: this call narrows by role id rid,
     * and that one takes cpid.
     */
    Callback.Cancelable getAuthorityByRole(String ServerUrl, String rid, boolean iscause,
                                           IInterFace.IQureyAuthorityLisenter listener);

    /**
     * Same bean type as updateRoleInfo, but without a server URL parameter.
     */
    Callback.Cancelable insertRoleInfo(RoleBean roleBean, boolean iscause,
                                       IInterFace.IOkOrFailureLisenter listener);

    /**
     * The id parameter is named cpid here and in qureyAllRoleInfo, not cid as elsewhere.
     */
    Callback.Cancelable qureyAllAuthorityInfo(String cpid, boolean iscause,
                                              IInterFace.IQureyAuthorityLisenter listener);

    /**
     * The file path goes after the flag, in third place, with the user details in a UserBean;
     * results go to IUpdatePhotoLisenter.
     */
    Callback.Cancelable updateUserPhoto(UserBean userBean, boolean iscustom, String photoPath,
                                        IInterFace.IUpdatePhotoLisenter listener);

    /**
     * Reports through IExcuteResultLisenter rather than the more common IOkOrFailureLisenter.
     */
    Callback.Cancelable updateUserInfo(UserBean userBean, boolean iscause,
                                       IInterFace.IExcuteResultLisenter listener);

    /**
     * Only two ids and the flag; the outcome comes back as a plain ok-or-failure result.
     */
    Callback.Cancelable insertLoginUser(String cid, String uid, boolean iscause,
                                        IInterFace.IOkOrFailureLisenter listener);

    //查询单个商品
    Callback.Cancelable selectRbGoods(String ServerUrl, String id, String cid, boolean iscause,
                                      IInterFace.ISelectRbGoodsLisenter listener);

    /**
     * This overload takes the goods query parameters and reports through QueryGoodsLisenter, the
     * same listener as queryGoods. The overload above looks up by a single id and uses
     * ISelectRbGoodsLisenter.
     */
    Callback.Cancelable selectRbGoods(String ServerUrl, String goodsType, String goodsTypeId,
                                      String queryType, String query, String cid,
                                      boolean iscause,
                                      IInterFace.QueryGoodsLisenter listener);

    /**
     * Takes a UserShareNums bean, even though the parameter is named userBean.
     */
    Callback.Cancelable updateUserShareNums(UserShareNums userBean, boolean iscause,
                                            IInterFace.IExcuteResultLisenter listener);

    /**
     * Reads back by userId what updateUserShareNums writes, through IGetUserShareNumsLisenter.
     */
    Callback.Cancelable queryUserShareNums(String userId, boolean iscause,
                                           IInterFace.IGetUserShareNumsLisenter listener);

    /**
     * The flag comes before the list here, the reverse of most list-taking methods.
     */
    Callback.Cancelable UpdateEmplyoeeBatch(boolean iscause, List<MemberBean> beans,
                                            IInterFace.UpdateEmplyoeeBatchListener listener);

    /**
     * Same parameters and listener as qureyWechatCloudPluginInfo below; module_id picks the entry.
     */
    Callback.Cancelable qureyCloudPluginInfo(String ServerUrl, String module_id, boolean iscause,
                                             IInterFace.IQureyPluginLisenter listener);

    /**
     * Shape-identical to qureyCloudPluginInfo, so only the name separates the two at a call site.
     */
    Callback.Cancelable qureyWechatCloudPluginInfo(String ServerUrl, String module_id,
                                                   boolean iscause,
                                                   IInterFace.IQureyPluginLisenter listener);

    /**
     * Takes a whole GoodsBean with no URL and reports through its own IUpdateRbGoodsLisenter.
     */
    Callback.Cancelable updateRbGoods(GoodsBean goodsBean, boolean iscause,
                                      IInterFace.IUpdateRbGoodsLisenter listener);

    /**
     * Insert and select both report through IStaffRedRewardLisenter. Update takes a list and
     * delete takes a single bean, and both of those return only ok or failure.
     */
    Callback.Cancelable insertEmpReward(StaffRedRewardBean rewardBeans, boolean iscause,
                                        IInterFace.IStaffRedRewardLisenter listener);

    /**
     * Reads by the cid, sid, uid triple and delivers results through the same listener type as
     * insertEmpReward.
     */
    Callback.Cancelable selectEmpReward(String cid, String sid, String uid, boolean iscause,
                                        IInterFace.IStaffRedRewardLisenter listener);

    /**
     * The batch form: the whole List<StaffRedRewardBean> goes in one request.
     */
    Callback.Cancelable updateEmpReward(List<StaffRedRewardBean> rewardBeans, boolean iscause,
                                        IInterFace.IOkOrFailureLisenter listener);

    /**
     * Deletes by passing a whole bean rather than an id.
     */
    Callback.Cancelable deleteEmpReward(StaffRedRewardBean rewardBean, boolean iscause,
                                        IInterFace.IOkOrFailureLisenter listener);

//服务成交详细记录
    Callback.Cancelable selectServiceAccountByAny(String cid, String sid, String uid,
                                                  String phone, String consumerName,
                                                  String goods, boolean iscause,
                                                  IInterFace.ServiceAccountLisenter listener);

    /**
     * Narrows by consumerId within cid and sid. The result type, ISelectServiceAccountListener,
     * differs from the ServiceAccountLisenter used by selectServiceAccountByAny.
     */
    Callback.Cancelable selectConsumerService(String cid, String sid, String consumerId,
                                              boolean iscause,
                                              IInterFace.ISelectServiceAccountListener listener);

    /**
     * Like selectServiceAccountByAny but without consumerName; it filters by phone and goods and
     * reports through VenditionAccountLisenter.
     */
    Callback.Cancelable selectVenditionAccount(String cid, String sid, String uid, String phone,
                                               String goods, boolean iscause,
                                               IInterFace.VenditionAccountLisenter listener);

    /**
     * bespokingTime comes before consumerId; both are Strings, so the compiler will not catch them
     * swapped.
     */
    Callback.Cancelable selectBespokingByConsumer(String cid, String sid, String bespokingTime,
                                                  String consumerId,
                                                  boolean iscause,
                                                  IInterFace.BespokingLisenter listener);

    /**
     * A single id and the flag; the listener type is ISelectBespokeItemByDate.
     */
    Callback.Cancelable selectBespokeItemById(String id, boolean iscause,
                                              IInterFace.ISelectBespokeItemByDate listener);

    /**
     * The date range is passed as beginDate then endDate Strings; nothing in the signature fixes
     * their format.
     */
    Callback.Cancelable selectBespokeRemindDelivery(String cid, String sid, String uid,
                                                    String beginDate, String endDate,
                                                    boolean iscause,
                                                    IInterFace.iGetRemindDeliveryLisenter listener);

    /**
     * Takes no boolean flag; the post data goes in as one ProfileBean.
     */
    Callback.Cancelable submitPost(ProfileBean profileBean, IInterFace.SubmitPostLisenter listener);

    //消费返利
    Callback.Cancelable addConsumerRebate(List<ConsumerRebateBean> rebateBean, boolean iscause,
                                          IInterFace.IOkOrFailureLisenter listener);

    /**
     * Shares ICustomerRebateIsSuccessListener with selectConsumerRebateByCtid. This one narrows by
     * cid, sid and id, that one by cid and ctid.
     */
    Callback.Cancelable selectConsumerRebate(String cid, String sid, String id,
                                              boolean iscause, IInterFace.ICustomerRebateIsSuccessListener listener);

    /**
     * The rebate lookup keyed by ctid instead of sid and id.
     */
    Callback.Cancelable selectConsumerRebateByCtid(String cid, String ctid,
                                                   boolean iscause,IInterFace.ICustomerRebateIsSuccessListener listener);

    /**
     * Takes the same List<ConsumerRebateBean> as addConsumerRebate, with the same listener type.
     */
    Callback.Cancelable updateConsumerRebate(List<ConsumerRebateBean> rebateBean, boolean iscause,
                                             IInterFace.IOkOrFailureLisenter listener);

    /**
     * The role to remove is passed as deleteRID, next to cid.
     */
    Callback.Cancelable deleteRoleInfo(String cid, String deleteRID, boolean iscause,
                                       IInterFace.IOkOrFailureLisenter listener);

    /**
     * iscause and flag are adjacent booleans. Swapping them compiles without complaint, so check
     * their order at each call.
     */
    Callback.Cancelable updatePersonRoleInfo(String cid, String rid, String uid, boolean iscause,
                                             boolean flag, IInterFace.IOkOrFailureLisenter listener);

    /**
     * Only a URL and the flag; the result comes through IGetRolePersonListener.
     */
    Callback.Cancelable getAllRoleAndPerson(String ServerUrl, boolean iscause,
                                            IInterFace.IGetRolePersonListener listener);

    /**
     * Reports through IQueryMemberBeanLisenter, so a handler written for the member queries also
     * fits here.
     */
    Callback.Cancelable getPersonByRole(String cid, String rid, boolean iscause,
                                        IInterFace.IQueryMemberBeanLisenter listener);

    /**
     * Named with cpid like qureyAllAuthorityInfo; results go to IQureyRoleLisenter.
     */
    Callback.Cancelable qureyAllRoleInfo(String cpid, boolean iscause,
                                         IInterFace.IQureyRoleLisenter listener);

    /**
     * The only method whose listener comes from IInOutStockImpl rather than IInterFace. A handler
     * must implement that interface's ISelectConsumerFunctionDetailsLisenter.
     */
    Callback.Cancelable selectConsumerFunctionTypes(String cid, String sid, String uid,
                                                    boolean iscause,
                                                    IInOutStockImpl.ISelectConsumerFunctionDetailsLisenter listener);

    /**
     * Takes only cid and the flag; results arrive through IQueryLabelLisenter.
     */
    Callback.Cancelable queryLabel(String cid, boolean iscause,
                                   IInterFace.IQueryLabelLisenter listener);

    /**
     * Sends the whole List<ConsumerFunctionDetailsBean> and reports through IExcuteResultLisenter.
     */
    Callback.Cancelable updateConsumerFunctionTypes(List<ConsumerFunctionDetailsBean> details,
                                                    boolean iscause,
                                                    IInterFace.IExcuteResultLisenter listener);

    /**
     * The cid is passed on its own next to the list, not only inside the beans.
     */
    Callback.Cancelable saveLabel(List<LableProtraitBean> beanList, String cid, boolean iscause,
                                  IInterFace.IOkOrFailureLisenter listener);

    /**
     * Reads by cid, sid, uid through ISelectGoodsFunctionTypeLisenter.
     */
    Callback.Cancelable selectGoodfunctiontype(String cid, String sid, String uid,
                                                boolean iscause,
                                                IInterFace.ISelectGoodsFunctionTypeLisenter listener);

    /**
     * Takes GoodsFunctionTypeBean, a type imported from the in-out-stock package, rather than one
     * of the workgroup beans.
     */
    Callback.Cancelable insertGoodType(GoodsFunctionTypeBean bean, boolean iscause,
                                       IInterFace.IOkOrFailureLisenter listener);

    /**
     * saleman sits between uid and the date range, and all of them are Strings, so argument order
     * is the only guard.
     */
    Callback.Cancelable selectAchievementBySid(String cid, String sid, String uid,
                                               String saleman, String beginDate,
                                               String endDate, boolean iscause,
                                               IInterFace.IBusinessFactBySidListener listener);
//查询所有职位

    Callback.Cancelable selectStandDutyByBid(String bid,
                                       boolean iscause,
                                       IInterFace.QueryStationListener listener);


    //添加新的职位信息
    Callback.Cancelable addStandDuty(String cid, String stationName,
                                       boolean iscause,
                                       IInterFace.AddStandDutyLisenter listener);

    /**
     * Insert, update and select of the meeting settings use the same MeetingSetBean. Insert and
     * update both report only ok or failure.
     */
    Callback.Cancelable insertMeetingSet(MeetingSetBean bean, boolean iscause,
                                         IInterFace.IOkOrFailureLisenter listener);

    /**
     * Same bean and listener as insertMeetingSet; the two differ only by name.
     */
    Callback.Cancelable updataMeetingSet(MeetingSetBean bean, boolean iscause,
                                         IInterFace.IOkOrFailureLisenter listener);

    /**
     * Reads the settings back by cid and sid through IMeetingSetLisenter.
     */
    Callback.Cancelable selectMeetingSet(String cid, String sid, boolean iscause,
                                         IInterFace.IMeetingSetLisenter listener);

    /**
     * The type String narrows the content returned; the listener is IMeetingContentLisenter.
     */
    Callback.Cancelable selectMeetingContent(String cid, String sid, String uid,
                                             String type, boolean iscause,
                                             IInterFace.IMeetingContentLisenter listener);

    /**
     * Takes m_id, week, month, SpecialDate and queryType, the same tail that selectActualContent
     * uses after its uid.
     */
    Callback.Cancelable selectArrangementContent(String cid, String sid, String m_id,
                                                 String week, String month,
                                                 String SpecialDate, String queryType,
                                                 boolean iscause,
                                                 IInterFace.IArrangementContentLisenter listener);

    /**
     * Insert and update of arrangement content both take List<MorningMeetingBean> with the same
     * listener, so the two calls are interchangeable at compile time.
     */
    Callback.Cancelable insertArrangementContent(List<MorningMeetingBean> beans, boolean iscause,
                                                 IInterFace.IOkOrFailureLisenter listener);

    /**
     * The update half of the insertArrangementContent pair, with the same parameter types.
     */
    Callback.Cancelable updateArrangementContent(List<MorningMeetingBean> beans, boolean iscause,
                                                 IInterFace.IOkOrFailureLisenter listener);

    /**
     * Looks up by cid and uid and reports through QureyProfileLisenter.
     */
    Callback.Cancelable qureyEmployeeProfile(String cid, String uid, boolean iscause,
                                             IInterFace.QureyProfileLisenter listener);

    /**
     * Update takes a list of MeetingContentBean, while insertMeetingContent below takes a single
     * bean.
     */
    Callback.Cancelable updateMeetingContent(List<MeetingContentBean> bean, boolean iscause,
                                             IInterFace.IOkOrFailureLisenter listener);

    /**
     * The single-bean insert; it reports only ok or failure.
     */
    Callback.Cancelable insertMeetingContent(MeetingContentBean bean, boolean iscause,
                                             IInterFace.IOkOrFailureLisenter listener);

    /**
     * The only method that reports through IStringListener. insertActualContentDetail below takes
     * detail beans separately; nothing in these two signatures passes a value from one call to the
     * other.
     */
    Callback.Cancelable insertActualContent(MorningMeetingBean bean, boolean iscause,
                                            IInterFace.IStringListener listener);

    /**
     * Inserts the details in one list; updateActualContentDetail below has the same shape.
     */
    Callback.Cancelable insertActualContentDetail(List<ActualContentDetailBean> bean,
                                                  boolean iscause,
                                                  IInterFace.IOkOrFailureLisenter listener);

    /**
     * Identical parameters and listener to insertActualContentDetail.
     */
    Callback.Cancelable updateActualContentDetail(List<ActualContentDetailBean> bean,
                                                  boolean iscause,
                                                  IInterFace.IOkOrFailureLisenter listener);

    /**
     * Same filters as selectArrangementContent plus uid after sid; all are Strings in a fixed
     * order.
     */
    Callback.Cancelable selectActualContent(String cid, String sid, String uid,
                                            String m_id, String week, String month,
                                            String SpecialDate, String queryType,
                                            boolean iscause,
                                            IInterFace.IActualContentLisenter listener);

    /**
     * Narrows by cid and actualContentId through IActualContentDetailLisenter.
     */
    Callback.Cancelable selectActualContentDetail(String cid, String actualContentId,
                                                  boolean iscause,
                                                  IInterFace.IActualContentDetailLisenter listener);

    /**
     * Reads by cid and sid through IGetRobotAppealSetLisenter.
     */
    Callback.Cancelable selectRobotAppealSet(String cid,String sid, boolean iscause,
                                             IInterFace.IGetRobotAppealSetLisenter listener);

    /**
     * Writes a RobotSetBean; selectRobotMsgTemplte below reads by cid, sid, uid.
     */
    Callback.Cancelable updateRobotMsgTemplte(RobotSetBean setBean, boolean iscause,
                                              IInterFace.IOkOrFailureLisenter listener);

    /**
     * Uses IQueryRobotTemplteLisenter (singular), which is a different type from the
     * IQueryRobotTempltesLisenter used by the auto-send queries.
     */
    Callback.Cancelable selectRobotMsgTemplte(String cid, String sid, String uid,
                                              boolean iscause,
                                              IInterFace.IQueryRobotTemplteLisenter listener);
    /**
     * Sound codes are inserted and updated as whole RobotVoiceControlBean objects and deleted by
     * cid, sid and code.
     */
    Callback.Cancelable insertRobotSoundCode(RobotVoiceControlBean bean, boolean iscause,
                                             IInterFace.IOkOrFailureLisenter listener);

    /**
     * The read for robot sound settings, keyed only by cid and sid.
     */
    Callback.Cancelable selectRobotSoundBasis(String cid, String sid,
                                              boolean iscause,
                                              IInterFace.IGetRobotSoundBasisLisenter listener);

    /**
     * Same bean and listener as insertRobotSoundCode.
     */
    Callback.Cancelable updateRobotSoundCode(RobotVoiceControlBean bean, boolean iscause,
                                             IInterFace.IOkOrFailureLisenter listener);

    /**
     * Removes by the code String alone within cid and sid.
     */
    Callback.Cancelable deleteRobotSoundCode(String cid, String sid, String code,
                                             boolean iscause,
                                             IInterFace.IOkOrFailureLisenter listener);

    /**
     * Takes no ids at all, only the flag and IGetRobotFuncLisenter.
     */
    Callback.Cancelable queryRobotFunc(boolean iscause,
                                       IInterFace.IGetRobotFuncLisenter listener);

    /**
     * Insert and update share WeChatAppointmentRemindMsgSet. The select below narrows by cid, sid
     * and orderId.
     */
    Callback.Cancelable inserttAppointmentRemindMsgSet(WeChatAppointmentRemindMsgSet bean,
                                                       boolean iscause,
                                                       IInterFace.IOkOrFailureLisenter listener);

    /**
     * orderId is the third String after cid and sid; results come through
     * IQueryWeChatAppointmentRemindMsgLisenter.
     */
    Callback.Cancelable selecttAppointmentRemindMsgSet(String cid, String sid, String orderId,
                                                       boolean iscause,
                                                       IInterFace.IQueryWeChatAppointmentRemindMsgLisenter listener);

    /**
     * The update half of the appointment-remind pair, with the same bean and listener.
     */
    Callback.Cancelable updatetAppointmentRemindMsgSet(WeChatAppointmentRemindMsgSet bean,
                                                       boolean iscause,
                                                       IInterFace.IOkOrFailureLisenter listener);

    /**
     * Same shape as updateProgressStart: one orderId and the flag. Only the name decides which
     * state is sent.
     */
    Callback.Cancelable updateProgressDone(String orderId, boolean iscause,
                                           IInterFace.IOkOrFailureLisenter listener);


    /**
     * The start counterpart of updateProgressDone, with identical parameters.
     */
    Callback.Cancelable updateProgressStart(String orderId, boolean iscause,
                                            IInterFace.IOkOrFailureLisenter listener);

    /**
     * Reads the filter settings by cid, sid, uid through IGetRobotMemberFilterSetLisenter.
     */
    Callback.Cancelable queryRobotMemberFilterSet(String cid, String sid, String uid,
                                                  boolean iscause,
                                                  IInterFace.IGetRobotMemberFilterSetLisenter listener);

    /**
     * Sends the filter settings as a list in one request.
     */
    Callback.Cancelable updateRobotMemberFilterSet(List<RobotMemberFilterSet> bean, boolean iscause,
                                                   IInterFace.IOkOrFailureLisenter listener);

    /**
     * Changes a single setting picked by code within cid and sid, instead of sending the whole
     * list.
     */
    Callback.Cancelable updateRobotMemberFilterSetValue(String cid,String sid, String code, boolean iscause,
                                                        IInterFace.IOkOrFailureLisenter listener);

    /**
     * Two booleans follow cardName: iscause, then isIncludGoods. Swapped values compile, so check
     * their order.
     */
    Callback.Cancelable selectAllCardItem(String cid, String sid, String uid, String cardName,
                                          boolean iscause, boolean isIncludGoods,
                                          IInterFace.IGetCardItemListBeanLisenter listener);

    /**
     * The short overload takes only cid; the one below adds ten filter Strings. Both share
     * ISelectRedBagsReceiveListener.
     */
    Callback.Cancelable selectRedBagsReceive(String cid, boolean iscause,
                                             IInterFace.ISelectRedBagsReceiveListener listener);

    /**
     * Nine Strings follow cid in this order: sid, uid, rid, dateType, beginDate, endDate,
     * statusType, queryType. Dropping one would not fit either overload and would fail to compile.
     */
    Callback.Cancelable selectRedBagsReceive(String cid, String sid, String uid, String rid,
                                             String dateType, String beginDate, String endDate,
                                             String statusType, String queryType,
                                             boolean iscause,
                                             IInterFace.ISelectRedBagsReceiveListener listener);

    /**
     * The first parameter is named Name with a capital N, then phone, job and cid.
     */
    Callback.Cancelable addCustomerRole(String Name, String phone, String job, String cid,
                                        boolean iscause,
                                        IInterFace.IOkOrFailureLisenter listener);

    /**
     * Takes sid and gid but no cid, unlike addCustomerRole and addCustomerType.
     */
    Callback.Cancelable addCustomerLevel(String sid, String gid, String levelName, String levelNo,
                                         String levelDesc, boolean iscause,
                                         IInterFace.IOkOrFailureLisenter listener);

    /**
     * Takes cid, id and categoryName; id presumably selects the type to change (not stated), and
     * the outcome is only ok or failure.
     */
    Callback.Cancelable addCustomerType(String cid, String id, String categoryName,
                                        boolean iscause,
                                        IInterFace.IOkOrFailureLisenter listener);

    /**
     * The flag comes first, then phone and a second String named string.
     */
    Callback.Cancelable analyseCustomerPhone(boolean iscause, String phone, String string,
                                             IInterFace.IGetPhoneLisenter listener);

    /**
     * Takes sid before cid, the reverse of queryRobotProductIntroduce and most neighbouring calls.
     * Both are Strings, so a caller following the usual order passes them swapped without a
     * compile error.
     */
    Callback.Cancelable queryRobotQrPay(String sid,String cid,boolean iscause,
                                             IInterFace.IGetRobotQrPayLisenter listener);

    /**
     * Update and insert below take the same RobotQrPayBean type and listener.
     */
    Callback.Cancelable updateRobotQrPay(RobotQrPayBean qrPayBean, boolean iscause,
                                              IInterFace.IOkOrFailureLisenter listener);

    /**
     * Identical shape to updateRobotQrPay.
     */
    Callback.Cancelable insertRobotQrPay(RobotQrPayBean payBean, boolean iscause,
                                              IInterFace.IOkOrFailureLisenter listener);

    /**
     * Reads by cid and sid in the usual order through IGetRobotProductIntroduceLisenter.
     */
    Callback.Cancelable queryRobotProductIntroduce(String cid, String sid,
                                                   boolean iscause,
                                                   IInterFace.IGetRobotProductIntroduceLisenter listener);

    /**
     * Update and insert of product introductions take the same bean and listener.
     */
    Callback.Cancelable updateRobotProductIntroduce(RobotProductIntroduceBean bean,
                                                    boolean iscause,
                                                    IInterFace.IOkOrFailureLisenter listener);

    /**
     * The insert half of the product-introduction pair.
     */
    Callback.Cancelable insertRobotProductIntroduce(RobotProductIntroduceBean bean,
                                                    boolean iscause,
                                                    IInterFace.IOkOrFailureLisenter listener);

    /**
     * Reads by cid, sid, uid; insert, update and delete below all take a whole RobotBasis bean.
     */
    Callback.Cancelable queryRobotBasis(String cid,String sid, String uid, boolean iscause,
                                        IInterFace.IGetRobotBasisLisenter listener);

    /**
     * Same bean and listener as updateRobotBasis and deleteRobotBasis.
     */
    Callback.Cancelable insertRobotBasis(RobotBasis robotBasis,boolean iscause,
                                         IInterFace.IOkOrFailureLisenter listener);

    /**
     * Identical shape to insertRobotBasis.
     */
    Callback.Cancelable updateRobotBasis(RobotBasis robotBasis,boolean iscause,
                                         IInterFace.IOkOrFailureLisenter listener);

    /**
     * Deletes by passing the whole RobotBasis bean rather than an id.
     */
    Callback.Cancelable deleteRobotBasis(RobotBasis robotBasis,boolean iscause,
                                   IInterFace.IOkOrFailureLisenter listener);

    /**
     * Reads by cid and sid through IGetRobotRedBagSetLisenter.
     */
    Callback.Cancelable queryRobotRedBagSetBeans(String cid, String sid, boolean iscause,
                                            IInterFace.IGetRobotRedBagSetLisenter listener);

    /**
     * Reads by cid and sid through ISelectBonusmalustypeListener.
     */
    Callback.Cancelable selectBonusmalustype(String cid, String sid,
                                             boolean iscause,
                                             IInterFace.ISelectBonusmalustypeListener listener);

    /**
     * Takes the same List<RedBagsSetBean> as updateRedBagsSet further down, but reports through
     * IUpdateRobotRedBagsSetListener, a different type.
     */
    Callback.Cancelable updateRobotRedBagBeans(List<RedBagsSetBean> beans, boolean iscause,
                                               IInterFace.IUpdateRobotRedBagsSetListener listener);

    /**
     * The query filters travel inside a RobotAppealBean instead of as separate Strings.
     */
    Callback.Cancelable selectRobotAppeal(RobotAppealBean appealBean, boolean iscause,
                                          IInterFace.IGetRobotAppealLisenter listener);

    /**
     * Update and insert of appeals both take a RobotAppealBean and report ok or failure.
     */
    Callback.Cancelable updateRobotAppeal(RobotAppealBean updateRobotAppealBean,
                                          boolean iscause,
                                          IInterFace.IOkOrFailureLisenter listener);

    /**
     * The insert half of the appeal pair.
     */
    Callback.Cancelable insertRobotAppeal(RobotAppealBean insertRobotAppealBean,
                                          boolean iscause,
                                          IInterFace.IOkOrFailureLisenter listener);


    /**
     * queryType sits before the date range and queryParameters after it; all are Strings.
     */
    Callback.Cancelable selectRobotAttendance(String cid, String sid, String queryType,
                                              String beginDate,
                                              String endDate, String queryParameters,
                                              boolean iscause,
                                              IInterFace.IGetRobotAttendanceLisenter listener);

    /**
     * Read and update of the attendance settings; the update takes one RobotAttendanceSetBean.
     */
    Callback.Cancelable selectRobotAttendanceSet(String cid, String sid, boolean iscause,
                                                 IInterFace.IGetRobotAttendanceSetLisenter listener);

    /**
     * Sends the whole settings bean in one request.
     */
    Callback.Cancelable updateRobotAttendanceSet(RobotAttendanceSetBean robotAttendanceSetBean,
                                                 boolean iscause,
                                                 IInterFace.IOkOrFailureLisenter listener);

    /**
     * Reads the sanction settings by cid and sid.
     */
    Callback.Cancelable selectRobotAttendanceSanctionSet(String cid, String sid,
                                                         boolean iscause,
                                                         IInterFace.IGetRobotAttendanceSanctionSetLisenter listener);

    /**
     * Sends the sanction settings as a list.
     */
    Callback.Cancelable updateRobotAttendanceSanctionSet(List<RobotSanctionSetBean> bean,
                                                         boolean iscause,
                                                         IInterFace.IOkOrFailureLisenter listener);

    /**
     * Updates with a whole RobotAttendanceBean, while the insert below takes separate Strings.
     */
    Callback.Cancelable updateRobotAttendance(RobotAttendanceBean robotAttendanceBean,
                                              boolean iscause,
                                              IInterFace.IOkOrFailureLisenter listener);
    /**
     * latitude and longtitude are passed as Strings in that order. This is the only method
     * reporting through IOkOrFailureMsgLisenter.
     */
    Callback.Cancelable insertRobotAttendance(String cid, String sid, String staffId,
                                              String latitude,
                                              String longtitude,
                                              boolean iscause,
                                              IInterFace.IOkOrFailureMsgLisenter listener);

    /**
     * Takes cid, sid and staffId, the first three values insertRobotAttendance takes, without the
     * coordinates.
     */
    Callback.Cancelable sendOpenRobotAttendanceQr(String cid, String sid, String staffId,
                                                  boolean iscause,
                                                  IInterFace.IOkOrFailureLisenter listener);

    /**
     * Shares IQueryRobotTempltesLisenter with selectRobotAutoSendMsgSetHanding; this one also
     * narrows by category.
     */
    Callback.Cancelable selectRobotAutoSendMsgSetBySid(String cid, String sid, String category,
                                                       boolean iscause,
                                                       IInterFace.IQueryRobotTempltesLisenter listener);

    /**
     * Takes a single RobotOrderBean despite the parameter name robotOrderBeans.
     */
    Callback.Cancelable pushRobotAutoMsg(RobotOrderBean robotOrderBeans,
                                         boolean iscause,
                                         IInterFace.IOkOrFailureLisenter listener);

    /**
     * The same listener as selectRobotAutoSendMsgSetBySid, with only cid and sid.
     */
    Callback.Cancelable selectRobotAutoSendMsgSetHanding(String cid, String sid,
                                                         boolean iscause,
                                                         IInterFace.IQueryRobotTempltesLisenter listener);

    /**
     * Reads card groupings by cid, sid, uid; selectCardItemAssortmentByAny below adds
     * assortmentName.
     */
    Callback.Cancelable selectCardItemAssortMentBean(String cid, String sid, String uid,
                                                     boolean iscause,
                                                     IInterFace.IGetCardItemAssorMentBeanLisenter listener);

    /**
     * The name filter follows uid; results come through ISelectCardItemAssortmentByAnyListener.
     */
    Callback.Cancelable selectCardItemAssortmentByAny(String cid, String sid, String uid,
                                                      String assortmentName, boolean iscause,
                                                      IInterFace.ISelectCardItemAssortmentByAnyListener listener);

    /**
     * assortmentId, cardName and queryType come after uid, all Strings in a fixed order.
     */
    Callback.Cancelable selectCardItemByAny(String cid, String sid, String uid,
                                            String assortmentId, String cardName,
                                            String queryType, boolean iscause,
                                            IInterFace.ISelectCardItemByAnyListener listener);

    /**
     * Reads the duration settings by cid and sid.
     */
    Callback.Cancelable selectCardItemDurationBean(String cid, String sid, boolean iscause,
                                                   IInterFace.IGetCardItemDurationBeanLisenter listener);

    /**
     * Inserts a grouping named by assortmentName; the outcome is only ok or failure.
     */
    Callback.Cancelable insertCardItemAssortment(String cid, String sid, String uid,
                                                 String assortmentName, boolean iscause,
                                                 IInterFace.IOkOrFailureLisenter listener);

    /**
     * The validity value is passed as a String.
     */
    Callback.Cancelable insertCardItemDurationBean(String cid, String sid, String validity,
                                                   boolean iscause,
                                                   IInterFace.IOkOrFailureLisenter listener);

    /**
     * cid is passed separately from the CardItemBean; updateCardItem below takes the bean alone.
     */
    Callback.Cancelable addCardItem(String cid, CardItemBean bean, boolean iscause,
                                    IInterFace.iCardResultLisenter listener);

    /**
     * No separate cid, unlike addCardItem, and the listener type is different.
     */
    Callback.Cancelable updateCardItem(CardItemBean bean, boolean iscause,
                                       IInterFace.IOkOrFailureLisenter listener);

    /**
     * The address is passed in a String named IP; results share IQueryUserWorkGroupsLisenter with
     * the work-group queries.
     */
    Callback.Cancelable selectUserWorkGroupByCurrentIP(String cid, String IP, boolean iscause,
                                                       IInterFace.IQueryUserWorkGroupsLisenter listener);

    /**
     * Takes only cid, sid, uid and the flag; the outcome is ok or failure.
     */
    Callback.Cancelable deleteCardItem(String cid, String sid, String uid, boolean iscause,
                                       IInterFace.IOkOrFailureLisenter listener);

    /**
     * Reads by cid, sid, uid and cardid through ISelectCardItemGoodsLisenter.
     */
    Callback.Cancelable selectCardItemGoods(String cid, String sid, String uid, String cardid,
                                            boolean iscause,
                                            IInterFace.ISelectCardItemGoodsLisenter listener);

    /**
     * Insert and update of card goods both take List<CardItemGoodsBean> with the same listener.
     */
    Callback.Cancelable insertCardItemGoods(List<CardItemGoodsBean> bean, boolean iscause,
                                            IInterFace.IOkOrFailureLisenter listener);

    /**
     * Identical shape to insertCardItemGoods.
     */
    Callback.Cancelable updateCardItemGoods(List<CardItemGoodsBean> bean, boolean iscause,
                                            IInterFace.IOkOrFailureLisenter listener);

    /**
     * Takes no ids, only the flag.
     */
    Callback.Cancelable qureyAllDialogPropInfo(boolean iscause,
                                               IInterFace.IQureyDialogPropsLisenter listener);

    /**
     * select_member sits between cid and sid, so sid is third here rather than second.
     */
    Callback.Cancelable queryRobotMemberFilter(String cid, String select_member, String sid,
                                               String uid, boolean iscause,
                                               IInterFace.IGetRobotMemberFilterLisenter listener);

    /**
     * Same shape and listener as selectConsumerSourceByCid further down.
     */
    Callback.Cancelable queryCustomerFromByCid(String cid, boolean iscause,
                                               IInterFace.ICustomerFromByCidListener listener);

    /**
     * Same shape and listener as selectConsumerTypeCascade further down.
     */
    Callback.Cancelable qureyCustomerLevelByCid(String cid, boolean iscause,
                                                IInterFace.ICustomerGroupListener listener);

    /**
     * Shares IBusinessFactListener with selectBusinessFact, selectBusinessFactCard,
     * selectCustomerNumber and selectBusinessFactCardConsumer.
     */
    Callback.Cancelable selectAchievement(String cid, String sid, String uid,
                                          boolean iscause,
                                          IInterFace.IBusinessFactListener listener);

    /**
     * Reads by cid and sid through IOutofContactLisenter; the update below sends a list.
     */
    Callback.Cancelable selectRedbagOutofContact(String cid, String sid, boolean iscause,
                                                 IInterFace.IOutofContactLisenter listener);

    /**
     * Sends the whole List<OutofContactBean>.
     */
    Callback.Cancelable updateRedbagOutofContact(List<OutofContactBean> bean, boolean iscause,
                                                 IInterFace.IOkOrFailureLisenter listener);

    /**
     * Only a URL and the flag, returning through IGetSmallProjectUrlLisenter.
     */
    Callback.Cancelable getSmallProjectUrl(String serverUrl, boolean iscause,
                                           IInterFace.IGetSmallProjectUrlLisenter listener);

    /**
     * Insert and update of the dossier both take a CustomerProfileBean from the WechatFuns beans
     * package.
     */
    Callback.Cancelable insertConsumerDossier(CustomerProfileBean profileBean, boolean iscause,
                                              IInterFace.IOkOrFailureLisenter listener);

    /**
     * Reports through ISchemeLisenter, the same listener as selectConsumerMarkingScheme, while
     * updateConsumerMarkingScheme only reports ok or failure.
     */
    Callback.Cancelable insertConsumerMarkingScheme(MaketingSchemeDetailBean schemeBean, boolean iscause,
                                                    IInterFace.ISchemeLisenter listener);

    /**
     * Takes a RevisitDocumentDetailBean; selectConsumerDocumentDetail reads by cid and consumerId.
     */
    Callback.Cancelable insertConsumerDocumentDetail(RevisitDocumentDetailBean detailBean,
                                                     boolean iscause,
                                                     IInterFace.IOkOrFailureLisenter listener);

    /**
     * Removes by cid and id; the outcome is only ok or failure.
     */
    Callback.Cancelable deleteCustomerInfo(String cid,String id, boolean iscause,
                                           IInterFace.IOkOrFailureLisenter listener);

    /**
     * Same bean type as insertConsumerDossier.
     */
    Callback.Cancelable updateConsumerDossier(CustomerProfileBean profileBean, boolean iscause,
                                              IInterFace.IOkOrFailureLisenter listener);

    /**
     * The account and its details are inserted by separate calls with separate bean types; nothing
     * here links the two requests.
     */
    Callback.Cancelable insertConsumerRevisitAccount(RevisitBean revisitBean, boolean iscause,
                                                     IInterFace.IOkOrFailureLisenter listener);

    /**
     * The detail insert that accompanies insertConsumerRevisitAccount.
     */
    Callback.Cancelable insertConsumerRevisitDetail(RevisitDetailBean detailBean, boolean iscause,
                                                    IInterFace.IOkOrFailureLisenter listener);

    /**
     * consumerId, beginDate and endDate follow uid, all Strings in a fixed order.
     */
    Callback.Cancelable selectConsumerRevisitAccount(String cid, String sid, String uid,
                                                     String consumerId, String beginDate,
                                                     String endDate, boolean iscause,
                                                     IInterFace.IRevisitAccountLisenter listener);

    /**
     * As with revisits, the account and its details are inserted by separate calls.
     */
    Callback.Cancelable insertConsumerVenditionAccount(MaketingSaleBean saleBean, boolean iscause,
                                                       IInterFace.IOkOrFailureLisenter listener);

    /**
     * Takes a MaketingSaleDetailBean and returns only ok or failure.
     */
    Callback.Cancelable insertConsumerVenditionDetail(MaketingSaleDetailBean detailBean, boolean iscause,
                                                      IInterFace.IOkOrFailureLisenter listener);

    /**
     * Same parameter shape as selectConsumerRevisitAccount, but reports through
     * IVenditionAccountLisenter.
     */
    Callback.Cancelable selectConsumerVenditionAccount(String cid, String sid, String uid,
                                                       String consumerId, String beginDate,
                                                       String endDate, boolean iscause,
                                                       IInterFace.IVenditionAccountLisenter listener);

    /**
     * Narrows by accountId after uid.
     */
    Callback.Cancelable selectConsumerVenditionDetail(String cid, String sid, String uid,
                                                      String accountId, boolean iscause,
                                                      IInterFace.IVenditionDetailLisenter listener);

    /**
     * Same bean as insertConsumerMarkingScheme but a different listener type.
     */
    Callback.Cancelable updateConsumerMarkingScheme(MaketingSchemeDetailBean schemeBean, boolean iscause,
                                                    IInterFace.IOkOrFailureLisenter listener);

    /**
     * Reads by cid and consumerId only.
     */
    Callback.Cancelable selectConsumerDocumentDetail(String cid, String consumerId,
                                                     boolean iscause,
                                                     IInterFace.IDocumentDetailLisenter listener);

    /**
     * intention, consumerId and schemeId follow uid; all are Strings.
     */
    Callback.Cancelable selectConsumerMarkingScheme(String cid, String sid, String uid,
                                                    String intention, String consumerId,
                                                    String schemeId, boolean iscause,
                                                    IInterFace.ISchemeLisenter listener);

    /**
     * The list is followed by cid and sid passed separately.
     */
    Callback.Cancelable updateConsumerCallDetail(List<ConsumerCallDetailBean> beans, String cid,
                                                 String sid, boolean iscause,
                                                 IInterFace.IOkOrFailureLisenter listener);

    /**
     * Reads by cid and sid through IRobotCallDetailListener.
     */
    Callback.Cancelable selectConsumerCallDetail(String cid, String sid, boolean iscause,
                                                 IInterFace.IRobotCallDetailListener listener);

    /**
     * Same shape as updateConsumerCallDetail, but with MemberCallDetailBean.
     */
    Callback.Cancelable updateMemberCallDetail(List<MemberCallDetailBean> beans, String cid,
                                               String sid, boolean iscause,
                                               IInterFace.IOkOrFailureLisenter listener);

    /**
     * Reads through IRobotMemberCallDetailListener, a different type from the consumer version.
     */
    Callback.Cancelable selectMemberCallDetail(String cid, String sid, boolean iscause,
                                               IInterFace.IRobotMemberCallDetailListener listener);

    /**
     * Takes cid, sid, did and departmentname; results come through IAddDepartmentLisenter.
     */
    Callback.Cancelable addDepartment(String cid, String sid, String did,String departmentname,
                                      boolean iscause,
                                      IInterFace.IAddDepartmentLisenter listener);

    /**
     * memberId comes before cid here.
     */
    Callback.Cancelable dismissEnterpriseMember(String memberId, String cid,
                                                boolean iscause,
                                                IInterFace.IOkOrFailureLisenter listener);

    /**
     * Removes by cid and did, returning ok or failure.
     */
    Callback.Cancelable deleteDepartment(String cid, String did,
                                                boolean iscause,
                                                IInterFace.IOkOrFailureLisenter listener);

    /**
     * This overload takes cid, did, uid and the flag. The one further down takes cid, sid, uid
     * with no flag and a different listener, so the second String means a department id here and a
     * store id there.
     */
    Callback.Cancelable deleteUser(String cid, String did, String uid,
                                                 boolean iscause,
                                                 IInterFace.IOkOrFailureLisenter listener);

    /**
     * Takes a date range; the other nursing queries below do not.
     */
    Callback.Cancelable selectNursing(String cid, String sid, String uid, String beginDate, String endDate,
                                      boolean iscause,
                                      IInterFace.ISelectNursingLisenter listener);

    /**
     * Same cid, sid, uid shape and listener as selectNursingCid, whose second parameter is gid
     * instead of sid; the compiler cannot tell them apart.
     */
    Callback.Cancelable selectNursingSid(String cid, String sid, String uid,
                                         boolean iscause,
                                         IInterFace.ISelectNursingLisenter listener);

    /**
     * The second String is gid, not sid.
     */
    Callback.Cancelable selectNursingCid(String cid, String gid, String uid,
                                         boolean iscause,
                                         IInterFace.ISelectNursingLisenter listener);

    /**
     * Narrows by id within cid.
     */
    Callback.Cancelable selectNursingById(String cid, String id,
                                          boolean iscause,
                                          IInterFace.ISelectNursingLisenter listener);

    /**
     * Narrows by consumerId through ISelectConsumerNursingListener.
     */
    Callback.Cancelable selectConsumerNursing(String cid, String sid, String consumerId,
                                              boolean iscause,
                                              IInterFace.ISelectConsumerNursingListener listener);

    /**
     * Insert and insertNursingRecord both take a NursingBean but report through different listener
     * types.
     */
    Callback.Cancelable insertNursing(NursingBean nursingBean,
                                           boolean iscause,
                                           IInterFace.IOkOrFailureLisenter listener);

    /**
     * Reports through IExcuteResultLisenter rather than IOkOrFailureLisenter.
     */
    Callback.Cancelable insertNursingRecord(NursingBean nursingBean, boolean iscause,
                                            IInterFace.IExcuteResultLisenter listener);

    /**
     * date_type comes before uid and gid here, unlike the other nursing queries.
     */
    Callback.Cancelable selectNursingCount(String cid, String sid, String date_type,
                                           String uid, String gid,
                                           boolean iscause,
                                           IInterFace.ISelectNursingLisenter listener);

    /**
     * No boolean flag; the whole List<MemberBean> goes in one request.
     */
    Callback.Cancelable addMultipleStaff(List<MemberBean> beans,
                                         IInterFace.addMultipleStaffListener listener);

    /**
     * The no-flag overload of deleteUser, reporting through IDeleteDepartmentUserLisenter.
     */
    Callback.Cancelable deleteUser(String cid,String sid, String uid,
                                           IInterFace.IDeleteDepartmentUserLisenter listener);

    /**
     * Reads one dossier by cid and id.
     */
    Callback.Cancelable queryConsumerDossierById(String cid, String id,
                                                 boolean iscause,
                                                 IInterFace.QueryConsumerDossierByIdListener listener);

    /**
     * Takes a ConsumerMemoBean and returns only ok or failure.
     */
    Callback.Cancelable insertConsumerMemo(ConsumerMemoBean memoBean,
                                           boolean iscause,
                                           IInterFace.IOkOrFailureLisenter listener);
    /**
     * Reads memos by cid, sid, uid.
     */
    Callback.Cancelable selectConsumerMemo(String cid, String sid, String uid,
                                           boolean iscause,
                                           IInterFace.ISelectConsumerMemoLisenter listener);

    /**
     * Two adjacent booleans, iscause then flag; swapping them compiles without error.
     */
    Callback.Cancelable deleteConsumerMemo(String id,
                                           boolean iscause, boolean flag,
                                           IInterFace.IOkOrFailureLisenter listener);

    /**
     * Same parameters and listener as selectConsumerUnusedCard below.
     */
    Callback.Cancelable selectAllConsumerUnusedCardItem(String cid, String sid, String uid,
                                                       boolean iscause,
                                                       IInterFace.IGetUnusedCardItemBeanLisenter listener);

    /**
     * Identical shape to selectAllConsumerUnusedCardItem.
     */
    Callback.Cancelable selectConsumerUnusedCard(String cid, String sid, String uid,
                                                       boolean iscause,
                                                       IInterFace.IGetUnusedCardItemBeanLisenter listener);

    /**
     * The second String is gid.
     */
    Callback.Cancelable selectRegulations(String cid, String gid, boolean iscause,
                                          IInterFace.ISelectRegulationsListener listener);

    /**
     * Exactly the same parameter types and listener as selectCustomerNumber; only the name
     * separates them. settleaccountsdate comes before beginDate, and no end date is passed.
     */
    Callback.Cancelable selectBusinessFact(String cid, String sid, String uid, String gid,
                                                   String settleaccountsdate, String beginDate,
                                                   boolean iscause,
                                                   IInterFace.IBusinessFactListener listener);

    /**
     * Same shape and listener as selectBusinessFactCardConsumer.
     */
    Callback.Cancelable selectBusinessFactCard(String cid, String sid, String uid,
                                           boolean iscause,
                                           IInterFace.IBusinessFactListener listener);

    /**
     * Reports through ServiceAccountLisenter, like selectServiceAccountByAny, not through
     * IBusinessFactListener.
     */
    Callback.Cancelable selectBusinessFactCardBySid(String cid, String sid, String uid,
                                               String salesman, String beginDate,
                                               String endDate,
                                               boolean iscause,
                                               IInterFace.ServiceAccountLisenter listener);

    /**
     * Shape-identical to selectBusinessFact.
     */
    Callback.Cancelable selectCustomerNumber(String cid, String sid, String uid, String gid,
                                                   String settleaccountsdate, String beginDate,
                                                   boolean iscause,
                                                   IInterFace.IBusinessFactListener listener);

    /**
     * Shape-identical to selectBusinessFactCard.
     */
    Callback.Cancelable selectBusinessFactCardConsumer(String cid, String sid, String uid,
                                               boolean iscause,
                                               IInterFace.IBusinessFactListener listener);

    /**
     * Reads by cid and sid through ISelecttBusinessFactSetListener.
     */
    Callback.Cancelable selecttBusinessFactSet(String cid, String sid,
                                               boolean iscause,
                                               IInterFace.ISelecttBusinessFactSetListener listener);

    /**
     * The new setting goes in a String named string after uid.
     */
    Callback.Cancelable updateBusinessFactSet(String cid, String sid, String uid,
                                              String string,
                                              boolean iscause,
                                              IInterFace.IUpdateBusinessFactSetListener listener);

    /**
     * type follows uid and narrows the result.
     */
    Callback.Cancelable selectRedbagRelayRewards(String cid, String sid, String uid,
                                                        String type,
                                                        boolean iscause,
                                                        IInterFace.IRelayRewardsLisenter listener);

    /**
     * Insert and delete both take one RedbagRelayRewardBean.
     */
    Callback.Cancelable insertRedbagRelayRewards(RedbagRelayRewardBean rewardBeans,
                                                        boolean iscause,
                                                        IInterFace.IOkOrFailureLisenter listener);

    /**
     * Deletes by passing the whole bean.
     */
    Callback.Cancelable deleteRedbagRelayReward(RedbagRelayRewardBean rewardBeans,
                                                       boolean iscause,
                                                       IInterFace.IOkOrFailureLisenter listener);

    /**
     * Same parameter list and listener as selectTargetSpreadEpm. Nine Strings follow in a fixed
     * order, ending with financeId and category_id.
     */
    Callback.Cancelable selectTargetSpreadStore(String cid, String sid, String uid,
                                                        String date_type,
                                                        String queryType, String beginDate,
                                                        String endDate, String financeId,
                                                        String category_id,
                                                        boolean iscause,
                                                        IInterFace.ISelectTargetSpreadStoreListener listener);

    /**
     * Shape-identical to selectTargetSpreadStore; only the name selects the variant.
     */
    Callback.Cancelable selectTargetSpreadEpm(String cid, String sid, String uid,
                                              String date_type,
                                              String queryType, String beginDate,
                                              String endDate, String financeId,
                                              String category_id,
                                              boolean iscause,
                                              IInterFace.ISelectTargetSpreadStoreListener listener);

    /**
     * date_type follows uid.
     */
    Callback.Cancelable selectTargetCore(String cid, String sid, String uid,
                                             String date_type,
                                             boolean iscause,
                                             IInterFace.ISelectTargetCoreListener listener);

    /**
     * Update and insert of core targets take List<TargetCoreBean> but report through different
     * listener types.
     */
    Callback.Cancelable updateBatchTargetCore(List<TargetCoreBean> beans, boolean iscause,
                                             IInterFace.IUpdateBatchTargetCoreListener listener);

    /**
     * The insert counterpart of updateBatchTargetCore.
     */
    Callback.Cancelable insertBatchTargetCore(List<TargetCoreBean> beans, boolean iscause,
                                              IInterFace.IInsertBatchTargetCoreListener listener);

    /**
     * Same shape as selectTargetCore with its own listener type.
     */
    Callback.Cancelable selectTargetInstall(String cid, String sid, String uid,
                                              String date_type,
                                              boolean iscause,
                                              IInterFace.ISelectTargetInstallListener listener);

    /**
     * Shares IInsertTargetSpreadStoreListener and List<TargetBean> with insertTargetSpreadEpm.
     */
    Callback.Cancelable insertTargetSpreadStore(List<TargetBean> beans, boolean iscause,
                                              IInterFace.IInsertTargetSpreadStoreListener listener);

    /**
     * Identical shape to insertTargetSpreadStore.
     */
    Callback.Cancelable insertTargetSpreadEpm(List<TargetBean> beans, boolean iscause,
                                                IInterFace.IInsertTargetSpreadStoreListener listener);

    /**
     * Update and insert take the same TargetRemindBean but use different listener types.
     */
    Callback.Cancelable updateTargetRemind(TargetRemindBean remindBean, boolean iscause,
                                               IInterFace.IUpdateTargetRemindListener listener);

    /**
     * The insert half of the remind pair.
     */
    Callback.Cancelable insertTargetRemind(TargetRemindBean remindBean, boolean iscause,
                                               IInterFace.IInsertTargetRemindListener listener);

    /**
     * Reads by cid and sid only.
     */
    Callback.Cancelable selectTargetRemind(String cid, String sid, boolean iscause,
                                               IInterFace.ISelectTargetRemindListener listener);

    /**
     * Shares IRewardLisenter with selectRedBagsReward; updateRedBagsReward reports only ok or
     * failure.
     */
    Callback.Cancelable insertRedBagsReward(RedBagsRewardBean rewardBeans,
                                                    boolean iscause,
                                                    IInterFace.IRewardLisenter listener);

    /**
     * Reads by cid, sid, uid through IRewardLisenter.
     */
    Callback.Cancelable selectRedBagsReward(String cid, String sid, String uid,
                                                    boolean iscause,
                                                    IInterFace.IRewardLisenter listener);

    /**
     * Takes one RedBagsRewardBean even though the parameter is named rewardBeans.
     */
    Callback.Cancelable updateRedBagsReward(RedBagsRewardBean rewardBeans,
                                                    boolean iscause,
                                                    IInterFace.IOkOrFailureLisenter listener);

    /**
     * This overload passes one setting as type and value Strings; the overload below sends a list.
     * Both report through IInsertRedBagsSetListener.
     */
    Callback.Cancelable insertRedBagsSet(String cid, String sid, String uid, String type,
                                         String value, boolean iscause,
                                         IInterFace.IInsertRedBagsSetListener listener);

    /**
     * The list form of insertRedBagsSet.
     */
    Callback.Cancelable insertRedBagsSet(List<RedBagsSetBean> beans, boolean iscause,
                                         IInterFace.IInsertRedBagsSetListener listener);

    /**
     * Reads settings, yet reports through IInsertRedBagsSetListener, the same type the inserts
     * use.
     */
    Callback.Cancelable selectRedBagsSet(String cid, String sid, String uid, String type,
                                         boolean iscause,
                                         IInterFace.IInsertRedBagsSetListener listener);

    /**
     * Same list type as updateRobotRedBagBeans but with IUpdateRedBagsSetListener.
     */
    Callback.Cancelable updateRedBagsSet(List<RedBagsSetBean> beans, boolean iscause,
                                         IInterFace.IUpdateRedBagsSetListener listener);

    /**
     * Reads WeChat templates by cid, sid, uid.
     */
    Callback.Cancelable selectWeChatMsgTemplte(String cid, String sid, String uid,
                                               boolean iscause,
                                               IInterFace.IQueryWeChatTemplteLisenter listener);

    /**
     * Insert and update both take a TemplteBean.
     */
    Callback.Cancelable insertWeChatTemplte(TemplteBean templteBean, boolean iscause,
                                            IInterFace.IOkOrFailureLisenter listener);

    /**
     * Identical shape to insertWeChatTemplte.
     */
    Callback.Cancelable updateWeChatTemplte(TemplteBean templteBean, boolean iscause,
                                                    IInterFace.IOkOrFailureLisenter listener);

    /**
     * This overload takes nine Strings: cid, sid, uid, statusType, activityTapye, dateType,
     * beginDate, endDate, queryType. The overload below takes eight, with status second and sid
     * third, so the count of Strings decides which overload runs.
     */
    Callback.Cancelable selectRedBagsBasic(String cid,String sid, String uid, String statusType, String activityTapye, String dateType, String beginDate, String endDate,
                                           String queryType, boolean iscause,
                                           IInterFace.ISelectRedBagsBasicListener listener);

    /**
     * The eight-String overload: status comes before sid and there is no uid.
     */
    Callback.Cancelable selectRedBagsBasic(String cid,String status, String sid,String activityType, String dateType, String beginDate, String endDate,
                                           String queryType, boolean iscause,
                                           IInterFace.ISelectRedBagsBasicListener listener);

    /**
     * Insert, update and delete all take one RedBagsBasicBean but report through three different
     * listener types.
     */
    Callback.Cancelable insertRedBagsBasic(RedBagsBasicBean bean, boolean iscause,
                                           IInterFace.IInsertRedBagsBasicListener listener);

    /**
     * Reports through IUpdateRedBagsBasicListener.
     */
    Callback.Cancelable updateRedBagsBasic(RedBagsBasicBean rewardBeans,boolean iscause, IInterFace.IUpdateRedBagsBasicListener listener);

    /**
     * Deletes by passing the whole bean.
     */
    Callback.Cancelable deleteRedBagsBasic(RedBagsBasicBean bean, boolean iscause,
                                           IInterFace.IOkOrFailureLisenter listener);

    /**
     * empsendtype, empid and status follow uid, all as Strings.
     */
    Callback.Cancelable selectRedBagsTaste(String cid, String sid, String uid,
                                                   String empsendtype,String empid, String status,
                                                   boolean iscause,
                                                  IInterFace.ISelectRedBagsTasteListener listener);

    /**
     * Takes only cid and status; results share ICustomerListener with the consumer queries.
     */
    Callback.Cancelable selectRedBagsConsumer(String cid, String status,
                                                     boolean iscause,
                                                     IInterFace.ICustomerListener listener);

    /**
     * Takes endDate before beginDate, the reverse of the other range queries in this interface.
     * Both are Strings, so a caller following the usual order compiles with the two dates swapped.
     */
    Callback.Cancelable selectRedBagsUsed(String cid,String sid, String uid, String dateRadio, String dateType, String endDate,
                                      String beginDate, String statusType,String sendtype,
                                      boolean iscause,
                                      IInterFace.ISelectRedBagsUsedListener listener);

    /**
     * The third id is named imid rather than uid.
     */
    Callback.Cancelable selectRedBagsUsedCount(String cid, String sid, String imid,
                                                    boolean iscause,IInterFace.ISelectRedBagsUsedCountListener listener);

    /**
     * Same dateType, beginDate, endDate, statusType tail as the selectRedBagsReceive overload,
     * with its own listener.
     */
    Callback.Cancelable selectRedBagsCount(String cid, String sid, String uid, String dateType,
                                           String beginDate, String endDate, String statusType,
                                           boolean iscause,
                                           IInterFace.ISelectRedBagsCountListener listener);

    /**
     * Reads by cid, sid, uid through IDiscountsReceiveLisenter.
     */
    Callback.Cancelable selectDiscountsReceive(String cid, String sid, String uid,
                                               boolean iscause,
                                               IInterFace.IDiscountsReceiveLisenter listener);

    /**
     * Reports through IExcuteResultLisenter.
     */
    Callback.Cancelable insertLotteryDraw(LotteryDraw lotteryDraw, boolean iscause,
                                          IInterFace.IExcuteResultLisenter listener);

    /**
     * Insert and update share ReportRemindBean and IOkOrFailureLisenter.
     */
    Callback.Cancelable insertReportRemind(ReportRemindBean bean, boolean iscause,
                                           IInterFace.IOkOrFailureLisenter listener);

    /**
     * Identical shape to insertReportRemind.
     */
    Callback.Cancelable updatetReportRemind(ReportRemindBean bean, boolean iscause,
                                            IInterFace.IOkOrFailureLisenter listener);

    /**
     * Reads by cid, sid, uid through IReportRemindLisenter.
     */
    Callback.Cancelable selectReportRemind(String cid, String sid,
                                              String uid,
                                              boolean iscause,
                                              IInterFace.IReportRemindLisenter listener);

    /**
     * The selectAccounts methods from here on share one shape: cid, sid, uid, a type String,
     * begin, end, then the flag. Each has its own listener type.
     */
    Callback.Cancelable selectAccountsService(String cid, String sid, String uid, String date_type, String beginDate, String endDate,boolean iscause, IInterFace.ISelectAccountsServiceListener listener);

    /**
     * Same shape as selectAccountsService with its own listener.
     */
    Callback.Cancelable selectAccountsSEService(String cid,String sid, String uid,String date_type, String beginDate, String endDate,
                                                boolean iscause, IInterFace.ISelectAccountsSEServiceListener listener);

    /**
     * The fourth String is named type here, not date_type.
     */
    Callback.Cancelable selectAccountsVendition(String cid, String sid, String uid, String type, String beginDate, String endDate, boolean iscause,IInterFace.ISelectAccountsVenditionListener listener);

    /**
     * Same six Strings as the other selectAccounts calls.
     */
    Callback.Cancelable selectAccountsVOVendition(String cid, String sid, String uid, String date_type, String beginDate, String endDate, boolean iscause, IInterFace.ISelectAccountsVOVenditionListener listener);

    /**
     * Same shape; results come through ISelectAccountsBespokeListener.
     */
    Callback.Cancelable selectAccountsBespoke(String cid,String sid, String uid, String date_type, String beginDate, String endDate, boolean iscause, IInterFace.ISelectAccountsBespokeListener listener);

    /**
     * Same shape; the listener is ISelectAccountsACVenditionListener.
     */
    Callback.Cancelable selectAccountsACVendition(String cid,String sid, String uid, String date_type, String beginDate, String endDate, boolean iscause, IInterFace.ISelectAccountsACVenditionListener listener);

    /**
     * Same shape; the listener is ISelectAccountsCommentListener.
     */
    Callback.Cancelable selectAccountsComment(String cid,String sid, String uid, String date_type, String beginDate, String endDate,
                                              boolean iscause,IInterFace.ISelectAccountsCommentListener listener);

    /**
     * Here the range Strings are named begin_date and end_date.
     */
    Callback.Cancelable selectAccountsNursing(String cid, String sid, String uid, String date_type, String begin_date, String end_date,
                                              boolean iscause,IInterFace.ISelectAccountsNursingListener listener);

    /**
     * Takes no uid: cid, sid, then date_type and the range.
     */
    Callback.Cancelable selectReportCustomerItem(String cid, String sid, String date_type, String begin_date, String end_date,
                                                 boolean iscause, IInterFace.IReportItemLisenter listener);

    /**
     * Sends a List<ReportsBean> and returns only ok or failure.
     */
    Callback.Cancelable updateActualReportRanking(List<ReportsBean> beans,
                                          boolean iscause,
                                          IInterFace.IOkOrFailureLisenter listener);

    /**
     * Reads by cid and sid only.
     */
    Callback.Cancelable selectRedBagsGoods(String cid,String sid,
                                                 boolean iscause,
                                                 IInterFace.ISelectRedBagsGoodsListener listener);

    /**
     * This overload sends a list of goods beans; the overload below takes only cid, sid, uid. Both
     * report through IUpdateRedBagsGoodsListener.
     */
    Callback.Cancelable updateRedBagsGoods(List<RedBagsGoodsBean> beans,
                                           boolean iscause,
                                           IInterFace.IUpdateRedBagsGoodsListener listener);

    /**
     * The String-only overload of updateRedBagsGoods, with no bean data.
     */
    Callback.Cancelable updateRedBagsGoods(String cid, String sid, String uid,
                                                 boolean iscause,
                                                 IInterFace.IUpdateRedBagsGoodsListener listener);

    /**
     * Takes cid, sid, uid and reports through IQueryMemberBeanLisenter.
     */
    Callback.Cancelable queryEnterpriseMemberCanUserSmsRobot(String cid, String sid, String uid,
                                                       boolean iscause,
                                                       IInterFace.IQueryMemberBeanLisenter listener);

    /**
     * cgid and name follow uid.
     */
    Callback.Cancelable unionConsumerWx(String cid, String sid, String uid,
                                           String cgid,String name,
                                           boolean iscause,
                                           IInterFace.IOkOrFailureLisenter listener);

    /**
     * Reads by cid, sid, uid through ICustomerListener.
     */
    Callback.Cancelable selectMineConsumers(String cid, String sid, String uid,
                                            boolean iscause,
                                            IInterFace.ICustomerListener listener);

    /**
     * Same parameters and listener as selectAmountTotalRated; only the name selects the ranking.
     */
    Callback.Cancelable selectProfitTotalRated(String cid,String sid,String uid,String date_type,String begin_date, String end_date,boolean iscause, IInterFace.IRankLisenter listener);

    /**
     * Reads by cid and sid through IReportRankingLisenter.
     */
    Callback.Cancelable selectReportRanking(String cid, String sid,
                                                  boolean iscause,
                                                  IInterFace.IReportRankingLisenter listener);

    /**
     * Identical shape to selectProfitTotalRated.
     */
    Callback.Cancelable selectAmountTotalRated(String cid,String sid,String uid,String date_type,String begin_date, String end_date,boolean iscause, IInterFace.IRankLisenter listener);

    /**
     * Same six Strings, reporting through IActualReportRankingLisenter.
     */
    Callback.Cancelable selectActualReportRanking(String cid,String sid,String uid,String date_type,String begin_date, String end_date,boolean iscause, IInterFace.IActualReportRankingLisenter listener);

    /**
     * Reads by cid and sid through IselectConsumerVipCardLisener.
     */
    Callback.Cancelable selectConsumerVipCard(String cid, String sid,
                                                  boolean iscause,
                                                  IInterFace.IselectConsumerVipCardLisener listener);

    /**
     * From here through selectNotBelongConsumers, the consumer queries report through
     * ICustomerListener, so one handler can serve them all.
     */
    Callback.Cancelable selectConsumerByCid(String cid,
                                            boolean iscause,
                                            IInterFace.ICustomerListener listener);

    /**
     * Narrows by username within cid.
     */
    Callback.Cancelable qureyCustomerInfoByUsername(String cid, String username,
                                                    boolean iscause,
                                                    IInterFace.ICustomerListener listener);

    /**
     * The request is described by a PostRequestParams bean instead of separate Strings.
     */
    Callback.Cancelable selectCustomerByClassNameAndMethodName(PostRequestParams postRequestParams,
                                                               boolean iscause,
                                                               IInterFace.ICustomerListener listener);

    /**
     * This overload and the one below differ only in the listener type. A bare null listener
     * argument would be ambiguous and would not compile; a lambda or typed variable picks the
     * overload.
     */
    Callback.Cancelable selectEnterpriseDutyByCid(String cid,
                                                               boolean iscause,
                                                               IInterFace.IselectEnterpriseDutyByCidListener listener);

    /**
     * The QueryStationListener overload, the same listener type selectStandDutyByBid uses.
     */
    Callback.Cancelable selectEnterpriseDutyByCid(String cid,
                                                  boolean iscause,
                                                  IInterFace.QueryStationListener listener);

    /**
     * Same shape and listener as queryCustomerFromByCid above.
     */
    Callback.Cancelable selectConsumerSourceByCid(String cid,
                                                  boolean iscause,
                                                  IInterFace.ICustomerFromByCidListener listener);

    /**
     * Same shape and listener as qureyCustomerLevelByCid above.
     */
    Callback.Cancelable selectConsumerTypeCascade(String cid,
                                                  boolean iscause,
                                                  IInterFace.ICustomerGroupListener listener);

    /**
     * Narrows by cid and sid.
     */
    Callback.Cancelable selectConsumerBySid(String cid, String sid,
                                            boolean iscause,
                                            IInterFace.ICustomerListener listener);

    /**
     * Adds sid to the selectConsumerSourceByCid shape, with the same listener.
     */
    Callback.Cancelable selectConsumerSource(String cid, String sid,
                                            boolean iscause,
                                            IInterFace.ICustomerFromByCidListener listener);

    /**
     * source follows sid.
     */
    Callback.Cancelable selectConsumerBySource(String cid, String sid, String source,
                                               boolean iscause,
                                               IInterFace.ICustomerListener listener);

    /**
     * Takes cid and uid; the next two methods have the identical shape.
     */
    Callback.Cancelable selectMineNewConsumers(String cid, String uid,
                                               boolean iscause,
                                               IInterFace.ICustomerListener listener);

    /**
     * Shape-identical to selectMineNewConsumers.
     */
    Callback.Cancelable selectNormalConsumer(String cid, String uid,
                                             boolean iscause,
                                             IInterFace.ICustomerListener listener);

    /**
     * Shape-identical to selectNormalConsumer.
     */
    Callback.Cancelable selectNotBelongConsumers(String cid, String uid,
                                                 boolean iscause,
                                                 IInterFace.ICustomerListener listener);

    /**
     * The only method reporting through IRessultObjectListener.
     */
    Callback.Cancelable insertConsumerSource(String cid, String source,
                                             boolean iscause,
                                             IInterFace.IRessultObjectListener listener);

    /**
     * The member queries below report through IQueryMemberBeanLisenter.
     */
    Callback.Cancelable selectEnterpriseMemberBranches(String cid, String uid,
                                                 boolean iscause,
                                                 IInterFace.IQueryMemberBeanLisenter listener);

    /**
     * Identical shape to selectEnterpriseMemberBranches.
     */
    Callback.Cancelable selectEnterpriseMemberSuperior(String cid, String uid,
                                                 boolean iscause,
                                                 IInterFace.IQueryMemberBeanLisenter listener);

    /**
     * rid sits between cid and uid.
     */
    Callback.Cancelable selectEnterpriseMemberByRid(String cid, String rid, String uid,
                                                       boolean iscause,
                                                       IInterFace.IQueryMemberBeanLisenter listener);

    /**
     * dutyId sits between cid and uid.
     */
    Callback.Cancelable selectEnterpriseMemberByDuty(String cid,String dutyId, String uid,
                                                    boolean iscause,
                                                    IInterFace.IQueryMemberBeanLisenter listener);

    /**
     * aid sits between cid and uid.
     */
    Callback.Cancelable selectEnterpriseMemberByAid(String cid,String aid, String uid,
                                                     boolean iscause,
                                                     IInterFace.IQueryMemberBeanLisenter listener);

    /**
     * Reports through IQueryMemberInfoLisenter, not the shared member-list listener.
     */
    Callback.Cancelable selectEMemberUser(String cid, String uid,
                                          boolean iscause,
                                          IInterFace.IQueryMemberInfoLisenter listener);

    /**
     * This overload sends a whole MemberBean; the next takes cid, uid, name Strings. Both report
     * only ok or failure.
     */
    Callback.Cancelable updateWorkGroupUserInfo(MemberBean memberBean,
                                                boolean iscause,
                                                IInterFace.IOkOrFailureLisenter listener);

    /**
     * Sends only the name field as a String.
     */
    Callback.Cancelable updateWorkGroupUserInfo(String cid, String uid, String name,
                                                boolean iscause,
                                                IInterFace.IOkOrFailureLisenter listener);

    /**
     * Sends only faceUrl.
     */
    Callback.Cancelable updateWorkGroupUserInfoFaceurl(String cid, String uid, String faceUrl,
                                                       boolean iscause,
                                                       IInterFace.IOkOrFailureLisenter listener);

    /**
     * Reads by cid through IAppImListener.
     */
    Callback.Cancelable selectAppImKey(String cid,
                                       boolean iscause,
                                       IInterFace.IAppImListener listener);

    /**
     * Takes cid and shopUid.
     */
    Callback.Cancelable selectMyWechatFuns(String cid,String shopUid,
                                    boolean iscause,
                                    IInterFace.IGetWechatFunsLisenter listener);

    /**
     * pid and query follow uid.
     */
    Callback.Cancelable selectWechatFuns(String cid, String sid, String uid, String pid, String query,
                                                    boolean iscause,
                                                    IInterFace.IGetWechatFunsLisenter listener);

    /**
     * Sends one WechatFunsBeans object.
     */
    Callback.Cancelable updateWechatFuns(WechatFunsBeans wechatFunsBeans,
                                           boolean iscause,
                                           IInterFace.IOkOrFailureLisenter listener);

    /**
     * openId and memberId follow uid.
     */
    Callback.Cancelable insertWechatFunsAndMember(String cid, String sid, String uid,
                                                  String openId, String memberId,
                                                  boolean iscause,
                                                  IInterFace.IOkOrFailureLisenter listener);

    /**
     * Reads goods by cid, sid, uid through ISelectGoodsLisenter.
     */
    Callback.Cancelable selectGoods(String cid, String sid, String uid,
                                      boolean iscause,
                                      IInterFace.ISelectGoodsLisenter listener);

    /**
     * Sends a list of GoodsFunctionDetailsBean.
     */
    Callback.Cancelable insertGoodFunctiondetails(List<GoodsFunctionDetailsBean> beans,
                                                  boolean iscause,
                                                  IInterFace.IOkOrFailureLisenter listener);

    /**
     * Identical parameters and listener to electGoodFunctiondetails below.
     */
    Callback.Cancelable selectGoodFunctiondetails(String cid, String sid, String type_name,
                                                  boolean iscause,
                                                  IInterFace.ISelectGoodsFunctionDetailsLisenter listener);

    /**
     * Shape-identical to selectGoodFunctiondetails; only the name differs.
     */
    Callback.Cancelable electGoodFunctiondetails(String cid, String sid, String type_name,
                                                 boolean iscause,
                                                 IInterFace.ISelectGoodsFunctionDetailsLisenter listener);


    /**
     * The photo location is passed as the url String.
     */
    Callback.Cancelable uploadConsumerPhoto(String cid, String id, String url,
                                                   boolean iscause,
                                                   IInterFace.IGetUploadConsumerPhotoResult listener);

    /**
     * Select, insert and update of goods attributes all report through
     * IGetWechatGoodsAttributesLisenter, so one handler receives results from all three.
     */
    Callback.Cancelable selectWechatGoodsAttributes(String cid, String goodsId, String uid,
                                                    boolean iscause,
                                                    IInterFace.IGetWechatGoodsAttributesLisenter listener);
    /**
     * Inserts a list, while update below takes a single bean.
     */
    Callback.Cancelable insertWechatGoodsAttributes(List<WeChatGoodsAttributes> beans,
                                                    boolean iscause,
                                                    IInterFace.IGetWechatGoodsAttributesLisenter listener);
    /**
     * Single-bean update with the same listener as the select.
     */
    Callback.Cancelable updateWechatGoodsAttributes(WeChatGoodsAttributes attributeBean,
                                                    boolean iscause,
                                                    IInterFace.IGetWechatGoodsAttributesLisenter listener);
    /**
     * Writes a WechatAutoReceiveType; the select below reads by cid and uid.
     */
    Callback.Cancelable updateWechatAutoReceiveType(WechatAutoReceiveType autoReceiveType,
                                                    boolean iscause,
                                                    IInterFace.IOkOrFailureLisenter listener);
    /**
     * Reads by cid and uid through IGetWechatAutoReceiveType.
     */
    Callback.Cancelable selectWechatAutoReceiveType(String cid, String uid, boolean iscause,
                                                    IInterFace.IGetWechatAutoReceiveType listener);
    /**
     * Reads tags by cid and sid.
     */
    Callback.Cancelable selectWechatGoodsTags(String cid, String sid,
                                              boolean iscause,
                                              IInterFace.IGetWechatGoodsTagsLisenter listener);

    /**
     * Inserts one WeChatGoodsTags bean.
     */
    Callback.Cancelable insertWechatGoodsTags(WeChatGoodsTags tags,
                                              boolean iscause,
                                              IInterFace.IOkOrFailureLisenter listener);

    /**
     * select_all comes before iscause; both are booleans, so swapped values compile.
     */
    Callback.Cancelable selectWechatGoodsTypes(String cid,String sid, String uid, boolean select_all, boolean iscause, IInterFace.IGetWechatGoodsTypesLisenter listener);

    /**
     * Inserts one WeChatGoodsTypes bean.
     */
    Callback.Cancelable insertWechatGoodsTypes(WeChatGoodsTypes types, boolean iscause, IInterFace.IOkOrFailureLisenter listener);

    /**
     * Update, delete and insert all take one OtherFuntionTypeBean and report only ok or failure.
     */
    Callback.Cancelable updateGoodOtherDetail(OtherFuntionTypeBean otherButFunctype,
                                                  boolean iscause,
                                                  IInterFace.IOkOrFailureLisenter listener);

    /**
     * Deletes by passing the whole bean.
     */
    Callback.Cancelable deleteGoodOtherDetail(OtherFuntionTypeBean deleteOtherButFunctype,
                                                  boolean iscause,
                                                  IInterFace.IOkOrFailureLisenter listener);

    /**
     * The insert of the three same-shaped calls.
     */
    Callback.Cancelable insertGoodOtherDetail(OtherFuntionTypeBean otherButFuncType,
                                             boolean iscause,
                                             IInterFace.IOkOrFailureLisenter listener);

    /**
     * Reads by cid, sid and id through IGoodOtherDetailListener.
     */
    Callback.Cancelable selectGoodOtherDetail(String cid,String sid, String id,
                                              boolean iscause,
                                              IInterFace.IGoodOtherDetailListener listener);

    /**
     * The three WeChat setting groups below follow one pattern: select by cid, sid, uid, then
     * insert and update taking the same bean.
     */
    Callback.Cancelable selectWeChatBuySuccessMsgSet(String cid,String sid, String uid,
                                                     boolean iscause,
                                                     IInterFace.IQueryWeChatBuySuccessMsgSetLisenter listener);

    /**
     * Insert and update take the same WeChatBuySuccessMsgSet.
     */
    Callback.Cancelable insertWeChatBuySuccessMsgSet(WeChatBuySuccessMsgSet set,
                                                        boolean iscause,
                                                        IInterFace.IOkOrFailureLisenter listener);

    /**
     * Identical shape to insertWeChatBuySuccessMsgSet.
     */
    Callback.Cancelable updateWeChatBuySuccessMsgSet(WeChatBuySuccessMsgSet set,
                                                        boolean iscause,
                                                        IInterFace.IOkOrFailureLisenter listener);

    /**
     * Reads the points-earning settings by cid, sid, uid.
     */
    Callback.Cancelable selectWeChatGetIntegralSet(String cid,String sid, String uid,
                                                   boolean iscause,
                                                   IInterFace.IQueryWeChatGetIntegralSetLisenter listener);

    /**
     * Insert and update take the same WeChatGetIntegralSet.
     */
    Callback.Cancelable insertWeChatGetIntegralSet(WeChatGetIntegralSet set,
                                                     boolean iscause,
                                                     IInterFace.IOkOrFailureLisenter listener);

    /**
     * Identical shape to insertWeChatGetIntegralSet.
     */
    Callback.Cancelable updateWeChatGetIntegralSet(WeChatGetIntegralSet set,
                                                     boolean iscause,
                                                     IInterFace.IOkOrFailureLisenter listener);

    /**
     * Reads the exchange settings by cid, sid, uid.
     */
    Callback.Cancelable selectWeChatIntegralExchangeSet(String cid,String sid, String uid,
                                                        boolean iscause,
                                                        IInterFace.IQueryWeChatIntegralExchangeSetLisenter listener);

    /**
     * Insert and update take the same WeChatIntegralExchangeSet.
     */
    Callback.Cancelable insertWeChatIntegralExchangeSet(WeChatIntegralExchangeSet set,
                                                        boolean iscause,
                                                        IInterFace.IOkOrFailureLisenter listener);

    /**
     * Identical shape to insertWeChatIntegralExchangeSet.
     */
    Callback.Cancelable updateWeChatIntegralExchangeSet(WeChatIntegralExchangeSet set,
                                                        boolean iscause,
                                                        IInterFace.IOkOrFailureLisenter listener);

    /**
     * Reads by cid, sid, uid through IGetWechatPubNoLisenter.
     */
    Callback.Cancelable selectWechatPubNo(String cid,String sid,String uid,
                                          boolean iscause, IInterFace.IGetWechatPubNoLisenter listener);

    /**
     * pubNo, token, appId and appSecret follow uid, all Strings in a fixed order.
     */
    Callback.Cancelable bindingWechatPubNo(String cid, String sid, String uid, String pubNo, String token,
                                           String appId, String appSecret,
                                           boolean iscause, IInterFace.IOkOrFailureLisenter listener);

    /**
     * gid comes first, before cid, unlike most methods here.
     */
    Callback.Cancelable selectConsumerAndCard(String gid, String cid, String uid,
                                              String date_type,
                                              String begin_date, String end_date,
                                              boolean iscause,
                                              IInterFace.ISelectConsumerAndCardListener listener);

    /**
     * Also starts with gid, then cid and uid.
     */
    Callback.Cancelable selectConsumerAndCardRemainder(String gid, String cid, String uid,
                                                       boolean iscause,
                                                       IInterFace.ISelectConsumerAndCardRemainderListener listener);

    /**
     * Two booleans follow uid, iscause then ispid.
     */
    Callback.Cancelable selectCollectiveRedSet(String cid, String sid, String uid, boolean iscause,boolean ispid,
                                               IInterFace.ISelectCollectiveRedSetListener listener);

    /**
     * The insert reports through the same ISelectCollectiveRedSetListener as the select.
     */
    Callback.Cancelable insertCollectiveRedSet(List<CollectiveRedSetBean> bean,
                                               boolean iscause,
                                               IInterFace.ISelectCollectiveRedSetListener listener);

    /**
     * Takes cid and sid, reporting through IExcuteResultLisenter.
     */
    Callback.Cancelable updateCompanyAllowMemberNum(String cid, String sid, boolean iscause,
                                                    IInterFace.IExcuteResultLisenter listener);

    /**
     * name and value follow uid.
     */
    Callback.Cancelable insertCustom(String cid, String sid, String uid, String name, String value,
                                     boolean iscause,
                                     IInterFace.IOkOrFailureLisenter listener);

    /**
     * type and name follow uid; results come through ISelectCustomLisenter.
     */
    Callback.Cancelable selectCustom(String cid, String sid, String uid, String type, String name,
                                     boolean iscause,
                                     IInterFace.ISelectCustomLisenter listener);

    /**
     * Insert and select of rooms share IRoomListener and the same parameters, differing only by
     * name.
     */
    Callback.Cancelable insertStoreRoom(String cid, String sid, String uid, String roomName,
                                        boolean iscause,
                                        IInterFace.IRoomListener listener);

    /**
     * Shape-identical to insertStoreRoom.
     */
    Callback.Cancelable selectStoreRoom(String cid, String sid, String uid, String roomName,
                                        boolean iscause,
                                        IInterFace.IRoomListener listener);

    /**
     * roomId comes before roomName.
     */
    Callback.Cancelable updateStoreRoom(String cid, String sid, String uid, String roomId,
                                        String roomName, boolean iscause,
                                        IInterFace.IOkOrFailureLisenter listener);

    /**
     * Removes by roomId within cid, sid, uid.
     */
    Callback.Cancelable deleteStoreRoom(String cid, String sid, String uid, String roomId,
                                        boolean iscause,
                                        IInterFace.IOkOrFailureLisenter listener);

    /**
     * bedName and memo follow roomId.
     */
    Callback.Cancelable insertStoreRoomBed(String cid, String sid, String uid, String roomId,
                                           String bedName, String memo, boolean iscause,
                                           IInterFace.IOkOrFailureLisenter listener);

    /**
     * Narrows by roomId and bedId through IRoomBedListener.
     */
    Callback.Cancelable selectStoreRoomBed(String cid, String sid, String uid, String roomId,
                                           String bedId, boolean iscause,
                                           IInterFace.IRoomBedListener listener);

    /**
     * bedId comes before bedName.
     */
    Callback.Cancelable updateStoreRoomBed(String cid, String sid, String uid, String roomId,
                                           String bedId, String bedName, boolean iscause,
                                           IInterFace.IOkOrFailureLisenter listener);

    /**
     * Removes by roomId and bedId.
     */
    Callback.Cancelable deleteStoreRoomBed(String cid, String sid, String uid, String roomId,
                                           String bedId, boolean iscause,
                                           IInterFace.IOkOrFailureLisenter listener);
}
