/*
 * Defines the callback contracts that the HTTP request code uses to hand a result back to the code
 * that asked for it. The caller supplies an implementation, and the request side invokes its
 * method with the outcome: a list of beans, one bean, a flag, a count, a raw String, or a mix of
 * these. All but one contract have a single abstract method, so most can be written as lambdas or
 * method references. Many contracts share an identical parameter list but stay distinct, unrelated
 * types, so an implementation must match the exact interface a request method declares. Nothing
 * here holds state; every value reaches the implementation through parameters.
 */
package com.ralrimex.workgroup.httplogic;

import com.ralrimex.inoutstock.beans.GoodsFunctionTypeBean;
import com.ralrimex.workgroup.WechatFuns.beans.CustomerProfileBean;
import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsBeans;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.CardItemGoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.DepartmentBean;
import com.ralrimex.workgroup.baselibrary.beans.DialogPropBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsFunctionDetailsBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.NursingBean;
import com.ralrimex.workgroup.baselibrary.beans.OtherFuntionTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.RoomBean;
import com.ralrimex.workgroup.baselibrary.beans.RoomBedBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.WarehouseBean;
import com.ralrimex.workgroup.baselibrary.message.bean.ExtendMessageType;
import com.ralrimex.workgroup.baselibrary.message.bean.Festival;
import com.ralrimex.workgroup.baselibrary.message.phrase.SmsLibsTypeBean;
import com.ralrimex.workgroup.beans.AccountsBespokeBean;
import com.ralrimex.workgroup.beans.AccountsCommentBean;
import com.ralrimex.workgroup.beans.AccountsNursingBean;
import com.ralrimex.workgroup.beans.AccountsServiceBean;
import com.ralrimex.workgroup.beans.AccountsVenditionBean;
import com.ralrimex.workgroup.beans.AdvertorialBasicsBean;
import com.ralrimex.workgroup.beans.AdvertorialBean;
import com.ralrimex.workgroup.beans.AdvertorialExecuteBean;
import com.ralrimex.workgroup.beans.AdvertorialLibraryBean;
import com.ralrimex.workgroup.beans.AdvertorialSetBean;
import com.ralrimex.workgroup.beans.AdvertorialTitleBean;
import com.ralrimex.workgroup.beans.AppImKeyBean;
import com.ralrimex.workgroup.beans.BonusmalustypeBean;
import com.ralrimex.workgroup.beans.BusinessFactBean;
import com.ralrimex.workgroup.beans.BusinessFactSetBean;
import com.ralrimex.workgroup.beans.CardItemAssortmentBean;
import com.ralrimex.workgroup.beans.CardItemDurationBean;
import com.ralrimex.workgroup.beans.ConsumerAndCardBean;
import com.ralrimex.workgroup.beans.ConsumerMemoBean;
import com.ralrimex.workgroup.beans.ConsumerRebateBean;
import com.ralrimex.workgroup.beans.ConsumerSourceBean;
import com.ralrimex.workgroup.beans.ConsumerUnusedCardItemBean;
import com.ralrimex.workgroup.beans.ConsumerVipTypeBean;
import com.ralrimex.workgroup.beans.DutyBean;
import com.ralrimex.workgroup.beans.EnterpriseDutyBean;
import com.ralrimex.workgroup.beans.InfoBean;
import com.ralrimex.workgroup.beans.LableProtraitBean;
import com.ralrimex.workgroup.beans.OftencentBean;
import com.ralrimex.workgroup.beans.OutofContactBean;
import com.ralrimex.workgroup.beans.PluginBean;
import com.ralrimex.workgroup.beans.ProfileBean;
import com.ralrimex.workgroup.beans.Provinces;
import com.ralrimex.workgroup.beans.RankBean;
import com.ralrimex.workgroup.beans.RegulationsBean;
import com.ralrimex.workgroup.beans.RevisitBean;
import com.ralrimex.workgroup.beans.RevisitDetailBean;
import com.ralrimex.workgroup.beans.RevisitDocumentDetailBean;
import com.ralrimex.workgroup.beans.RoleBean;
import com.ralrimex.workgroup.beans.ServiceAccountBean;
import com.ralrimex.workgroup.beans.StoreReportsDetailBean;
import com.ralrimex.workgroup.beans.TargetBean;
import com.ralrimex.workgroup.beans.TargetCoreBean;
import com.ralrimex.workgroup.beans.TargetInstallBean;
import com.ralrimex.workgroup.beans.TargetRemindBean;
import com.ralrimex.workgroup.beans.UserShareNums;
import com.ralrimex.workgroup.beans.VenditionAccountBean;
import com.ralrimex.workgroup.beans.VersionProp;
import com.ralrimex.workgroup.beans.WeChatGoodsAttributes;
import com.ralrimex.workgroup.beans.WeChatGoodsTags;
import com.ralrimex.workgroup.beans.WeChatGoodsTypes;
import com.ralrimex.workgroup.beans.WeChatPubNo;
import com.ralrimex.workgroup.customer.beans.DiscountsReceiveBean;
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
import com.ralrimex.workgroup.redbag.beans.RedBagsCountBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsGoodsBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsReceiveBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsRewardBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsSetBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsTasteBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsUsedBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsUsedCountBean;
import com.ralrimex.workgroup.redbag.beans.RedbagGoodsDetailBeans;
import com.ralrimex.workgroup.redbag.beans.RedbagRelayRewardBean;
import com.ralrimex.workgroup.redbag.beans.StaffRedRewardBean;
import com.ralrimex.workgroup.reports.beans.ReportCustomerItemBean;
import com.ralrimex.workgroup.reports.beans.ReportRemindBean;
import com.ralrimex.workgroup.reports.beans.ReportsBean;
import com.ralrimex.workgroup.robot.beans.ConsumerCallDetailBean;
import com.ralrimex.workgroup.robot.beans.MemberCallDetailBean;
import com.ralrimex.workgroup.robot.beans.RobotBasis;
import com.ralrimex.workgroup.robot.beans.RobotFuncBean;
import com.ralrimex.workgroup.robot.beans.RobotMemberFilter;
import com.ralrimex.workgroup.robot.beans.RobotMemberFilterSet;
import com.ralrimex.workgroup.robot.beans.RobotProductIntroduceBean;
import com.ralrimex.workgroup.robot.beans.RobotQrPayBean;
import com.ralrimex.workgroup.robot.beans.RobotSetBean;
import com.ralrimex.workgroup.robot.beans.RobotVoiceControlBasisBean;
import com.ralrimex.workgroup.robotattendance.beans.RobotAppealBean;
import com.ralrimex.workgroup.robotattendance.beans.RobotAppealSetBean;
import com.ralrimex.workgroup.robotattendance.beans.RobotAttendanceBean;
import com.ralrimex.workgroup.robotattendance.beans.RobotAttendanceSetBean;
import com.ralrimex.workgroup.robotattendance.beans.RobotSanctionSetBean;
import com.ralrimex.workgroup.sendweixin.beans.BespokeRemindDelivery;
import com.ralrimex.workgroup.sendweixin.beans.TemplteBean;
import com.ralrimex.workgroup.sendweixin.beans.WeChatAppointmentRemindMsgSet;
import com.ralrimex.workgroup.sendweixin.beans.WeChatBuySuccessMsgSet;
import com.ralrimex.workgroup.sendweixin.beans.WeChatGetIntegralSet;
import com.ralrimex.workgroup.sendweixin.beans.WeChatIntegralExchangeSet;
import com.ralrimex.workgroup.sendweixin.beans.WechatAutoReceiveType;
import com.ralrimex.workgroup.tuoke.beans.CompanyData;
import com.ralrimex.workgroup.tuoke.beans.CompanyDataDistribute;
import com.ralrimex.workgroup.tuoke.beans.InnerDataItypes;
import com.ralrimex.workgroup.tuoke.beans.Province;
import com.ralrimex.workgroup.tuoke.beans.StoreCompanyData;

import java.util.List;

/**
 * Holder of the callback types used by the HTTP logic, and the type of LogicHttpImpl through which
 * callers may reach the LogicHttp calls. Every member is a nested interface, and nested interfaces
 * are implicitly static, so code can implement IInterFace.SomeListener without an instance of
 * this type. Adding a method to any interface here breaks every class and lambda that implements
 * it. Adding a new interface breaks nothing.
 */
public interface IInterFace extends LogicHttp {

	/**
	 * Carries an int and a String in one call. Nothing in this type limits the int, so an
	 * implementation that branches on it should also handle values it does not expect.
	 */
	public  interface  SubmitPostLisenter{
		void getResult(int responeMode, String noticeMsg);
	}

	/**
	 * Receives one ProfileBean, not a list. The parameter type does not exclude null, so an
	 * implementation that dereferences it should check first.
	 */
	public interface QureyProfileLisenter{
		void getResult(ProfileBean profileBean);
	}

	/**
	 * Delivers StoreBean items. IncreaseInStoresListener has the same List<StoreBean> shape, but
	 * the two are separate types, and an object built for one cannot be passed where the other is
	 * required.
	 */
	public interface QueryStoresListener{
		void getResult(List<StoreBean> stanDutys );
	}

	public interface QueryStationListener{
		void getResult(List<DutyBean> stanDutys);
	}

	/**
	 * Pairs the DutyBean with a String in a single call, and an implementation may use either.
	 * IAddDepartmentLisenter uses the same bean-plus-String pairing for DepartmentBean.
	 */
	public interface AddStandDutyLisenter{
		void getResult(DutyBean dutyBean, String json);
	}

	public interface AddEmployeeListener{
		void getResult(List<MemberBean> memberBeans);
	}

	/**
	 * Has the same signature as AddEmployeeListener, IQueryMemberBeanLisenter and
	 * QueryFreeMemberListener, yet Java treats the four as unrelated types. A shared handler has
	 * to be adapted to each one, for example as a method reference such as this::onMembers written
	 * once per type.
	 */
	public interface QueryMemberUnderTheDepartmentListener{
		void getResult(List<MemberBean> memberBeans);
	}

	public interface IQueryMemberBeanLisenter{
		void getResult(List<MemberBean> memberBeans);
	}

	/**
	 * The only contract here with two abstract methods: getFailure takes a String, and getResult
	 * takes departments. Because it is not a functional interface, it cannot be a lambda, and an
	 * implementing class or anonymous class must supply both methods.
	 */
	public interface IQueryWGUserByDepartmentLisenter{
		void getFailure(String msg);

		void getResult(List<DepartmentBean> departmentBeans);
	}

	/**
	 * ICustomerListener, IAddMutilCustomerListener and ISelectConsumerAndCardListener all take
	 * List<CustomerBean>. The parameter type does not rule out null or an empty list, so an
	 * implementation should handle both before indexing.
	 */
	public interface ICustomerListener{
		void getResult(List<CustomerBean> customerBeanList);

	}

	public interface IAddMutilCustomerListener{
		void getResult(List<CustomerBean> customerBeans);
	}

	/**
	 * Takes a single CustomerBean, the same shape as IModifyCustomerInfoListener. A caller holding
	 * one of the two cannot pass it as the other.
	 */
	public interface IGetUploadConsumerPhotoResult{
		void getResult(CustomerBean customer);
	}

	public interface ICustomerFromByCidListener{
		void getResult(List<ConsumerSourceBean> sourceBeans);
	}

	public interface ISelectConsumerMemoLisenter{
		void getResult(List<ConsumerMemoBean> memoBeans);
	}

	/**
	 * Reports a batch outcome in one call: a list of Strings plus two counts. The type does not
	 * relate the list length to the counts, so a summary should be built from the ints. With
	 * successCount 8 and failCount 2, that gives 8 of 10.
	 */
	public interface addMultipleStaffListener{
		void getResult( List<String> tempExcelIds, int successCount, int failCount);
	}



	/**
	 * QueryAllWarehouseLisenter, QueryWarehouseListener and addWarehouseListener share one
	 * List<WarehouseBean> signature. Pick the exact type the request method declares, because the
	 * names differ only in wording.
	 */
	public interface QueryAllWarehouseLisenter{
		void getResult(List<WarehouseBean> warehouseBeans);

	}

	public interface QueryFreeMemberListener{
		void getResult(List<MemberBean> memebers);
	}

	/**
	 * Identical in shape to QueryAllGoodsTypeLisenter. Both deliver GoodsTypeBean lists, and
	 * neither type is a subtype of the other.
	 */
	public interface QueryGoodsTypeListener{
		void getResult(List<GoodsTypeBean> goodsTypeBeans);
	}

	// 通讯录
	public interface IGetQueryJunGeUserLisenter{
		void getResult(List<UserBean> registers);
	}

	// 注册等相关
	public interface IGetRegisterLisenter{
		/**
		 * This contract, IGetQueryJunGeUserLisenter and IGetVerificationCodeLisenter each take
		 * List<UserBean>. One handler method can serve all three only through a separate method
		 * reference or lambda per type.
		 */
		void getResult(List<UserBean> registers);
	}

	public interface IGetVerificationCodeLisenter{
		void getResult(List<UserBean> registers);
	}

	/**
	 * The bean and the boolean arrive together, and the type does not link them. An implementation
	 * should read isSuccess before trusting oftencentBean rather than infer success from whether
	 * the bean is null.
	 */
	public interface IGetOftencentListerner{
		void getResult(OftencentBean oftencentBean, boolean isSuccess);
	}

	public interface IGetOftencentInfoListerner{
		void getResult(boolean isSuccess);
	}


	/**
	 * The list comes first and the flag second. The same order is used by
	 * IQueryMemberInfoLisenter, and ICustomerRebateIsSuccessListener reverses it.
	 */
	public interface IQureyPluginLisenter{
		void getResult(List<PluginBean> pluginBeanList, boolean isSuccess);
	}

	public interface IQureyDialogPropsLisenter{
		void getResult(List<DialogPropBean> dialogPropBeans);
	}

	/**
	 * Passes a fileId, a localPath and a success flag at once. When one listener instance serves
	 * several calls, localPath is the only parameter that can tell the callbacks apart, provided
	 * the calls use distinct paths.
	 */
	public interface IUpdatePhotoLisenter{
		void getResult(String fileId, String localPath, boolean success);
	}

	/**
	 * One of many boolean-only contracts, alongside IOkOrFailureLisenter, DeleteGoodsListener,
	 * AddEcshopSendGoodsListener, IUpdateRedBagsSetListener and others. Their bodies can be shared
	 * through a common method, but each type needs its own adapter.
	 */
	public interface  IExcuteResultLisenter {
		void getResult(boolean result);
	}

	/**
	 * Takes Object, so the static type says nothing about what arrives. An implementation must
	 * test with instanceof before casting, or a mismatched value throws ClassCastException at the
	 * cast.
	 */
	public interface IRessultObjectListener{
		void getResult(Object result);
	}

	public interface IModifyCustomerInfoListener{
		void  getResult(CustomerBean customer);
	}

	/**
	 * Receives a single UserBean, whereas the contact and register contracts above take lists of
	 * the same bean type.
	 */
	public interface  IQueryAccountStatusListener{
		void  getResult(UserBean account);
	}

	public interface IQueryMemberInfoLisenter{
		void  getResult(List<InfoBean> infoBeans, boolean isSuccess);
	}

	public interface IGetCardItemListBeanLisenter{
		void  getResult(List<CardItemBean> cardItemBeans);
	}

	public interface IQueryUserWorkGroupsLisenter{
		void  getResult(List<CompanyBean> companyBeans);
	}

	/**
	 * Its method is spelled getRessult, not getResult. An implementing class must use that exact
	 * name, since a method named getResult would not satisfy the contract and the class would fail
	 * to compile. Lambdas are unaffected.
	 */
	public interface IGetCompanyBeanLisenter{
		void getRessult(CompanyBean companyBean);
	}

	/**
	 * Receives a bare int, like DeleteStoreListener. Nothing here bounds it, so comparisons in an
	 * implementation should cover zero, negative and unexpected values.
	 */
	public  interface DeleteWareHouseListener{
		void getResult(int i);
	}

	/**
	 * Has the list-plus-count shape of addMultipleStaffListener with one int instead of two. The
	 * two are separate types, and a listener for one cannot be passed to a method expecting the
	 * other.
	 */
	public  interface UpdateEmplyoeeBatchListener{
		void getResult(  List<String> s, int i);
	}

	/**
	 * 删除店铺
	 */
	public  interface DeleteStoreListener{
		void getResult(int i);
	}

	/**
	 * 会员新增-查询店铺
	 */
	public  interface IncreaseInStoresListener{
		void  getResult(List<StoreBean> storeBeans);
	}

	public  interface  IRoomListener{
		void  getResult(List<RoomBean>  roomBeans);
	}

	public  interface IRoomBedListener{
		void getResult(List<RoomBedBean> roomBedBeans);
	}

	public  interface QueryWarehouseListener{
		void  getResult(List<WarehouseBean> warehouseBeans);
	}

	public interface addWarehouseListener{
		void getResult(List<WarehouseBean> warehouseBeans);
	}

	/**
	 * Returns an int together with a String. The String is passed alongside the number rather than
	 * in place of it, so an implementation can read both.
	 */
	public interface IDeleteDepartmentUserLisenter{
		void  getResult(int result, String jsonString);
	}

	public interface QueryGoodsLisenter{
		void getResult(List<GoodsBean> GoodsBeans);
	}

	public interface ISelectGoodsLisenter{
		void getResult(List<GoodsBean> goodsBeans);
	}

	/**
	 * QueryGoodsLisenter, ISelectGoodsLisenter and this contract all deliver List<GoodsBean>.
	 * IGoodsLisenter delivers a single GoodsBean instead.
	 */
	public interface IQueryGoodsInventoryLisener{
		void getResult(List<GoodsBean> goodsBeans);
	}

	public interface AddEcshopSendGoodsListener{
		void getResult(boolean flag);
	}

	public interface ISelectStockListener{
		void getResult(List<StockBean> stockBeans);
	}

	/**
	 * Its bean type comes from the com.ralrimex.inoutstock.beans package, unlike the goods detail
	 * beans here, so changes to that package's GoodsFunctionTypeBean reach this contract directly.
	 */
	public interface ISelectGoodsFunctionTypeLisenter{
		void getResult(List<GoodsFunctionTypeBean> typeBeans);
	}

	public interface ISelectGoodsFunctionDetailsLisenter{
		void getResult(List<GoodsFunctionDetailsBean> detailsBeans);
	}

	public interface IGoodOtherDetailListener{
		void getResult(List<OtherFuntionTypeBean> typeBeans);
	}

	/**
	 * Delivers SingleBean items from the base package rather than a domain bean, so
	 * implementations read whatever fields SingleBean exposes.
	 */
	public interface ISelectCustomLisenter{
		void getResult(List<SingleBean> singleBeans);
	}

	public interface IAddDepartmentLisenter{
		void getResult(DepartmentBean departmentBean, String json);
	}

	/**
	 * Hands over a raw String unparsed, as do IStringListener and
	 * IAdvertorialLibraryFavorLisenter. Any parsing happens in the implementation.
	 */
	public interface IuploadingArticleListener{
		void  getResult(String respone);
	}

	public interface  IGoodsLisenter{
		void getResult(GoodsBean model);
	}

	public interface IGetCardItemAssorMentBeanLisenter{
		void getResult(List<CardItemAssortmentBean> values);
	}

	public interface IGetCardItemDurationBeanLisenter{
		void  getResult(List<CardItemDurationBean> values);
	}

	public interface ISelectCardItemGoodsLisenter{
		void  getResult(List<CardItemGoodsBean> values);
	}

	public interface IGetUnusedCardItemBeanLisenter{
		void getResult(List<ConsumerUnusedCardItemBean> values);
	}

	public interface IGetWechatFunsLisenter{
		void  getResult(List<WechatFunsBeans> wechatFunses);
	}

	public interface IGetWechatPubNoLisenter{
		void getResult(List<WeChatPubNo> pubNos);
	}

	public interface IGetWechatGoodsAttributesLisenter{
		void getResult(List<WeChatGoodsAttributes> attributes);
	}

	public interface IGetWechatGoodsTypesLisenter{
		void getResult(List<WeChatGoodsTypes> types);
	}

	public interface IGetWechatGoodsTagsLisenter{
		void getResult(List<WeChatGoodsTags> tags);
	}

	public interface IGetWechatAutoReceiveType{
		void getResult(List<WechatAutoReceiveType> receiveTypes);
	}

	public interface iGetRemindDeliveryLisenter{
		void getResult(List<BespokeRemindDelivery> deliveries);
	}

	/**
	 * These settings contracts each deliver one bean instead of a list, so an empty result cannot
	 * arrive as an empty list. Implementations should be ready for a null argument.
	 */
	public interface IQueryWeChatGetIntegralSetLisenter{
		void getResult(WeChatGetIntegralSet integralSet);
	}

	public interface IQueryWeChatIntegralExchangeSetLisenter{
		void getResult(WeChatIntegralExchangeSet exchangeSet);
	}

	public interface IQueryWeChatTemplteLisenter{
		void getResult(TemplteBean templteBean);
	}

	public interface IQueryWeChatBuySuccessMsgSetLisenter{
		void getResult(WeChatBuySuccessMsgSet msgSet);
	}

	public interface IQueryWeChatAppointmentRemindMsgLisenter{
		void getResult(WeChatAppointmentRemindMsgSet msgSet);
	}

	public interface IGetAllSmsLibsTypeLisenter{
		void getResult(List<SmsLibsTypeBean> typeBeans);
	}

	public interface IGetFestvalLisenter{
		void getResult(List<Festival> festivals);
	}

	public interface IGetAllExtendMessageTypeResultLisenter{
		void getResult(List<ExtendMessageType> messageTypes);
	}


	public interface ISelectCardItemByAnyListener{
		void getResult(List<CardItemBean> molders);
	}

	public interface QueryAllGoodsTypeLisenter{
		void getResult(List<GoodsTypeBean> molders);
	}

	/**
	 * Delivers one CardItemBean, while ISelectCardItemByAnyListener and
	 * IGetCardItemListBeanLisenter deliver lists of the same bean.
	 */
	public interface iCardResultLisenter{
		void  getResult(CardItemBean item);
	}

	public interface DeleteGoodsListener{
		void getResult(boolean responseSuccess);
	}

	public interface ISelectCardItemAssortmentByAnyListener{
		void getResult(List<CardItemAssortmentBean> cardItemAssortmentBeans);
	}

	public  interface IQueryLabelLisenter{
		void  getResult(List<LableProtraitBean> molders);
	}


	public  interface ISelectBonusmalustypeListener{
		void  getResult(List<BonusmalustypeBean> molders);
	}


	public  interface ISelectRegulationsListener {
		void getResult(List<RegulationsBean> value);
	}



	/**
	 * The boolean comes before the list here. If arguments are swapped when a body is copied from
	 * IQureyPluginLisenter, the code fails to compile because the positions have different types.
	 */
	public  interface ICustomerRebateIsSuccessListener{
		void getResult(boolean isSuccess, List<ConsumerRebateBean> res);

	}

	/**
	 * Takes CustomerProfileBean from the WechatFuns.beans package, a different type from the
	 * ProfileBean that QureyProfileLisenter receives.
	 */
	public  interface QueryConsumerDossierByIdListener{
		void  getResult(CustomerProfileBean  model);
	}

	public  interface  IGetCompnayDataLisenter{
		void  getResult(List<CompanyData>  models);
	}

	public  interface  IselectEnterpriseDutyByCidListener{
		void  getResult(List<EnterpriseDutyBean> values);
	}

	public  interface  ICustomerGroupListener{
		void getResult(List<CustomerTypeBean> values);
	}

	/**
	 * Receives a single VersionProp, with no flag beside it, so an implementation must decide from
	 * the bean alone, including when it is null.
	 */
	public  interface  IGetJungeUpdateLisenter{
		void getResult(VersionProp results);
	}

	public  interface IselectConsumerVipCardLisener{
		void  getResult(List<ConsumerVipTypeBean> values);
	}


	/**
	 * Takes one RobotSetBean, the same as IQueryRobotTemplteLisenter. IQueryRobotTempltesLisenter
	 * differs by one letter and takes a list.
	 */
	public  interface  IQueryRobotSetLisenter{
		void getResult(RobotSetBean value);
	}

	public  interface IGetUserShareNumsLisenter{
		void getResult(UserShareNums share);
	}


	/**
	 * The method is getPhone, not getResult, and IGetSmallProjectUrlLisenter uses getUrl. An
	 * implementing class and the code invoking the callback must both use these names.
	 */
	public  interface IGetPhoneLisenter{
		void  getPhone(String phone);
	}

	public  interface IGetSmallProjectUrlLisenter{
		void getUrl(String url);
	}


	/**
	 * Same List<BespokingBean> signature as BespokingLisenter, but the two are distinct types.
	 */
	public  interface ISelectBespokeItemByDate{
		void getResult(List<BespokingBean> bespokingBeans);
	}


	public  interface  ISelectConsumerAndCardRemainderListener{
		void getResult(ConsumerAndCardBean cardBean);
	}

	public  interface IGetAddAdvertorialBasicLisenter{
		void  getResult(boolean flag);
	}

	public  interface IGetUpdateAdvertorialBasicLisenter{
		void getResult(boolean flag);

	}

	public  interface IAdvertorialExecuteListener{
		void getResult(List<AdvertorialExecuteBean> executeBeans);
	}

	public  interface IGetAdvertorialBasicLisenter{
		void getResult(List<AdvertorialBasicsBean> basicsBeans);
	}

	/**
	 * Both parameters are Strings, so the compiler cannot catch them being passed in the wrong
	 * order. The invoking side and the implementations must agree that shering comes first and
	 * isSharing second.
	 */
	public  interface IQueryUserSharingLisetner{
		void getResult(String shering, String isSharing);
	}

	public  interface IUpdateAdvertorialTitleLisenter{
		void getResult(boolean flag);
	}

	public  interface IGetAdvertorialTitleLisenter{
		void getResult(List<AdvertorialTitleBean> advertorialTitleBeans);
	}

	public  interface  IAdvertorialLibraryFavorLisenter{
			void getResult(String json);
	}

	public  interface IAdvertorialLibraryLisenter{
			void getResult(List<AdvertorialLibraryBean> advertorialLibraryBeans);
	}


	/**
	 * Receives VenditionAccountBean items, the same element type as VenditionAccountLisenter.
	 * ServiceAccountLisenter and ISelectServiceAccountListener likewise share ServiceAccountBean.
	 */
	public  interface  IBusinessFactBySidListener{
		void getResult(List<VenditionAccountBean> cardBeans);
	}

	public  interface   ServiceAccountLisenter{
		void getResult(List<ServiceAccountBean> cardBeans);
	}

	public  interface  IUpdateBusinessFactSetListener{
		void  getResult(boolean isSuccess);
	}

	public  interface  ISelecttBusinessFactSetListener {
		void getResult(List<BusinessFactSetBean> values);

	}

	public interface IBusinessFactListener{
				void getResult(List<BusinessFactBean> values);
	}

	public  interface  IUpdateTargetRemindListener{
			void getResult(boolean isSuccess);
	}

	/**
	 * Delivers one TargetRemindBean despite the plural parameter name, as does
	 * ISelectTargetRemindListener. There is no list to iterate.
	 */
	public  interface   IInsertTargetRemindListener{
			void getResult(TargetRemindBean remindBeans);
		}

	public  interface  ISelectTargetRemindListener{
		void getResult(TargetRemindBean  remindBeans);
	}

	public  interface  IInsertTargetSpreadStoreListener{
		void getResult(List<TargetBean> spreadStoreBeans);
	}


	/**
	 * IUpdateBatchTargetCoreListener, IInsertBatchTargetCoreListener and ISelectTargetCoreListener
	 * share one List<TargetCoreBean> signature. IInsertTargetSpreadStoreListener and
	 * ISelectTargetSpreadStoreListener share List<TargetBean>.
	 */
	public  interface  IUpdateBatchTargetCoreListener{
		void getResult(List<TargetCoreBean> targetCoreBeans);
	}

	public  interface  IInsertBatchTargetCoreListener{
			void getResult(List<TargetCoreBean> coreBeans);
	}

	public  interface  ISelectTargetCoreListener{
		void getResult(List<TargetCoreBean> targetCoreBeans);
	}

	public  interface   ISelectTargetSpreadStoreListener{
		void getResult(List<TargetBean> spreadStoreBeans);
	}


	public  interface ISelectTargetInstallListener{

		void getResult(List<TargetInstallBean> targetInstallBeans);
	}

	public  interface  ISelectRedBagsTasteListener {
			void getResult(List<RedBagsTasteBean> bagsTasteBeans);
	}

	public  interface  ISelectRedBagsUsedListener {
		void getResult(List<RedBagsUsedBean> bagsUsedBeans);
	}

	public  interface  ISelectRedBagsReceiveListener {
		void getResult(List<RedBagsReceiveBean> bagsReceiveBeans);
	}

	public  interface  IInsertRedBagsSetListener {
		void getResult(List<RedBagsSetBean> bagsSetBeans);
	}

	public  interface  IUpdateRedBagsSetListener {
		void getResult(boolean flag);
	}

	/**
	 * Receives an int rather than a list or flag, as IUpdateRedBagsBasicListener does. The
	 * interface puts no bound on the value, so an implementation that checks for zero must do so
	 * itself.
	 */
	public  interface  IUpdateRedBagsGoodsListener {
			void getResult(int size);
	}


	public  interface ISelectRedBagsGoodsListener {
			void getResult(List<RedBagsGoodsBean> goodsBeans);
	}

	public  interface  IUpdateRbGoodsLisenter{
		void getResult(boolean flag);
	}

	public  interface  ISelectRbGoodsLisenter{
		void getResult(List<RedbagGoodsDetailBeans> goodsDetailBeans);
	}


	/**
	 * Differs from IOkOrFailureLisenter only by the trailing s in its name, and it takes an
	 * AdvertorialBean before the flag. Check the exact name when implementing, because the two are
	 * not interchangeable.
	 */
	public  interface IOkOrFailuresLisenter{
		void getResult(AdvertorialBean advertorialBean, boolean success);
	}


	public  interface  IUpdateRedBagsBasicListener {
		void getResult(int size);
	}


	/**
	 * Delivers a single RedBagsBasicBean, while ISelectRedBagsBasicListener delivers a list of the
	 * same type.
	 */
	public  interface IInsertRedBagsBasicListener {
		void getResult(RedBagsBasicBean goodsBeans);
	}

	public  interface  ISelectRedBagsBasicListener{
		void getResult(List<RedBagsBasicBean> basicBeans);
	}


	public  interface   ISelectCollectiveRedSetListener{
		void getResult(List<CollectiveRedSetBean> redSetBeans);
	}

	public  interface    ISelectRedBagsCountListener{
		void getResult(List<RedBagsCountBean> setBeans);
	}

	public  interface   ISelectRedBagsUsedCountListener{
		void getResult(List<RedBagsUsedCountBean> setBeans);
	}

	public  interface  IUpdateRobotRedBagsSetListener{
		void  getResult(boolean result);
	}


	public  interface  IQueryRobotTemplteLisenter {
		void   getResult(RobotSetBean setBean);
	}

	public  interface  IQueryRobotTempltesLisenter{
		void  getResult(List<RobotSetBean> setBeans);
	}

	public  interface   IRobotCallDetailListener{
		void getResult(List<ConsumerCallDetailBean> values);
	}


	public  interface  IRobotMemberCallDetailListener {
		void getResult(List<MemberCallDetailBean> values);

	}

	public  interface IGetRobotBasisLisenter {
		void getResult(List<RobotBasis> results);
	}

	public  interface IGetRobotMemberFilterSetLisenter {
		void   getResult(List<RobotMemberFilterSet> filterSets);
	}

	public  interface  IGetRobotMemberFilterLisenter{
		void getResult(List<RobotMemberFilter> filters);
	}

	public  interface  IGetRobotQrPayLisenter{
		void  getResult(List<RobotQrPayBean> payBeans);
	}


	/**
	 * Takes RedBagsSetBean lists, the same element type as IInsertRedBagsSetListener, which is a
	 * separate contract.
	 */
	public  interface  IGetRobotRedBagSetLisenter{
		void  getResult(List<RedBagsSetBean> setBeans);
	}

	public  interface  IGetRobotFuncLisenter{
		void  getResult(List<RobotFuncBean> setBeans);
	}

	public  interface   IGetRobotProductIntroduceLisenter{
		void  getResult(List<RobotProductIntroduceBean> introduceBeans);
	}

	public  interface   IGetRobotSoundBasisLisenter{
		void  getResult(List<RobotVoiceControlBasisBean> basisBeans);
	}

	/**
	 * Each attendance and appeal settings contract here passes one bean, except the sanction and
	 * appeal set contracts below, which pass lists.
	 */
	public  interface   IGetRobotAttendanceSetLisenter{
		void getResult(RobotAttendanceSetBean  setBean);
	}


	public  interface IGetRobotAppealLisenter{
		void  getResult(RobotAppealBean appealBean);
	}


	public  interface   IGetRobotAttendanceLisenter{
		void getResult(List<RobotAttendanceBean> values);
	}

	public  interface  IOkOrFailureLisenter{
		void  getResult(boolean flag);
	}


	public  interface   IGetRobotAttendanceSanctionSetLisenter{
			void  getResult(List<RobotSanctionSetBean> setBeans);
	}


	public  interface  IGetRobotAppealSetLisenter{
			void getResult(List<RobotAppealSetBean> appealSetBeans);
	}

	/**
	 * Extends the boolean-only shape of IOkOrFailureLisenter with a String. The two remain
	 * unrelated types, so code written for one cannot be passed to a method expecting the other.
	 */
	public  interface  IOkOrFailureMsgLisenter{
			void getResult(boolean flag, String msg);
	}



	public  interface IAdvertorialSetListener{
		void getResult(  List<AdvertorialSetBean>  advertorialSetBeans);
	}



	public  interface  IMeetingContentLisenter{
			void getResult(List<MeetingContentBean> contentBeans);
	}

	// 实际晨会列表
	public  interface IActualContentLisenter{
		void getResult(List<MorningMeetingBean> meetingBeans);
	}

	//  实际晨会内容
	public  interface  IActualContentDetailLisenter{
		void getResult(List<ActualContentDetailBean> meetingBeans);
	}

	/**
	 * Same List<MorningMeetingBean> signature as IActualContentLisenter, while
	 * IActualContentDetailLisenter uses ActualContentDetailBean.
	 */
	public   interface IArrangementContentLisenter {
			void getResult(List<MorningMeetingBean> meetingBeans);
	}


	public   interface IMeetingSetLisenter {
		void getResult(List<MeetingSetBean> setBeans);
	}

	public  interface   IStringListener{
		void getResult(String result);
	}


	/*
	*
	* 跟单记录
	*
	* */
	public  interface ISelectAccountsBespokeListener{
		void getResult(List<AccountsBespokeBean> bespokeBeans);
	}

	public  interface  ISelectAccountsServiceListener{
		void getResult(List<AccountsServiceBean> serviceBeans);
	}

	public  interface  ISelectServiceAccountListener{
		void getResult(List<ServiceAccountBean> serviceBeans);
	}





	public  interface   ISelectAccountsCommentListener{
		void getResult(List<AccountsCommentBean> commentBeans);
	}

	public  interface  ISelectAccountsNursingListener{
		void  getResult(List<AccountsNursingBean> nursingBeans);
	}

	public  interface  ISelectConsumerNursingListener{
		void  getResult(List<NursingBean> nursingBeans);

	}

	/**
	 * ISelectConsumerNursingListener and ISelectNursingLisenter both take List<NursingBean>, while
	 * ISelectAccountsNursingListener takes AccountsNursingBean.
	 */
	public  interface  ISelectNursingLisenter{
		void  getResult(List<NursingBean> nursingBeans);
	}

	public  interface  ISelectAccountsVenditionListener{
			void getResult(List<AccountsVenditionBean> bespokeBeans);
	}

	public  interface  ISelectAccountsACVenditionListener{
		void getResult(List<AccountsVenditionBean> bespokeBeans);
	}

	/**
	 * ISelectAccountsVenditionListener, ISelectAccountsACVenditionListener and this contract all
	 * take List<AccountsVenditionBean>, so only the declared type of a request method tells them
	 * apart.
	 */
	public  interface ISelectAccountsVOVenditionListener{
			void getResult(List<AccountsVenditionBean> bespokeBeans);
	}

	/**
	 * Takes AccountsBespokeBean, the element type of ISelectAccountsBespokeListener, not
	 * AccountsServiceBean, so code invoking it must supply bespoke beans.
	 */
	public  interface   ISelectAccountsSEServiceListener{
		void getResult(List<AccountsBespokeBean> serviceBeans);
	}

	public  interface  BespokingLisenter{
		void getResult(List<BespokingBean> bespokingBeans);
	}

	public  interface  VenditionAccountLisenter{
		void getResult(List<VenditionAccountBean> accountBeans);
	}

	public  interface  IVenditionAccountLisenter{
		void getResult(List<MaketingSaleBean> saleBeans);
	}

	public  interface  IVenditionDetailLisenter{
		void getResult(List<MaketingSaleDetailBean> saleDetailBeans);
	}

	public  interface  IRevisitAccountLisenter{
		void getResult(List<RevisitBean> revisitBeans);
	}

	public  interface  IRevisitDetailLisenter{
		void getResult(List<RevisitDetailBean> revisitDetailBeans);
	}

	public  interface  IDocumentDetailLisenter{
		void getResult(List<RevisitDocumentDetailBean> documentDetailBeans);
	}

	public  interface  IQureyAuthorityLisenter{
		void getResult(List<AuthorityBean> authorityBeans);
	}

	public  interface  IQureyRoleLisenter{
		void getResult(List<RoleBean> roleBeans);
	}

	/**
	 * Same List<RoleBean> signature as IQureyRoleLisenter, yet a distinct type.
	 */
	public  interface  IGetRolePersonListener{
		void getResult(List<RoleBean> roleBeans);
	}

	public  interface  IRankLisenter{
		void getResult(List<RankBean> rankBeans);
	}

	public  interface  IActualReportRankingLisenter{
		void getResult(List<ReportsBean> reportsBeans);
	}

	public  interface  IReportRankingLisenter{
		void getResult(List<StoreReportsDetailBean> detailBeans);
	}

	public  interface  IReportItemLisenter{
		void getResult(List<ReportCustomerItemBean> itemBeans);
	}

	/**
	 * Delivers a single ReportRemindBean, while the other report contracts here deliver lists.
	 */
	public  interface  IReportRemindLisenter{
		void getResult(ReportRemindBean remindBean);
	}






	public  interface  IGetCompanyDataDistributeListener{
		void getResult(List<CompanyDataDistribute> targetBeans);
	}

	public  interface  IGetStoreCompanyDataLisenter{
		void getResult(List<StoreCompanyData> StoreCompanyDatas);
	}

	public  interface  IGetInnerItypesLisenter{
		void getResult(List<InnerDataItypes> dataItypes);
	}

	public  interface  IGetProvinceLisenter{
		void getResult(List<Provinces> provinceses);
	}

	/**
	 * Differs from IGetProvinceLisenter by one letter and takes a different element type: Province
	 * from the tuoke.beans package rather than Provinces from com.ralrimex.workgroup.beans.
	 */
	public  interface  IGetProvinceLisenters{
		void getResult(List<Province> provinces);
	}

	public  interface  IStaffRedRewardLisenter{
		void getResult(List<StaffRedRewardBean> staffRedRewardBeans);
	}


	public  interface  IRelayRewardsLisenter{
			void getResult(List<RedbagRelayRewardBean> redbagRelayRewardBeans);
	}

	/**
	 * Takes RedBagsRewardBean even though its parameter name matches IRelayRewardsLisenter, which
	 * takes RedbagRelayRewardBean.
	 */
	public  interface  IRewardLisenter{
		void getResult(List<RedBagsRewardBean> redbagRelayRewardBeans);
	}

	public  interface  IOutofContactLisenter{
		void getResult(List<OutofContactBean>  outofRewardBeans);
	}

	public  interface  ISchemeLisenter{
		void getResult(List<MaketingSchemeDetailBean>  outofRewardBeans);
	}


	public  interface   IDiscountsReceiveLisenter{
		void   getResult(List<DiscountsReceiveBean> receiveBeans);
	}

	public  interface  ISelectConsumerAndCardListener{
			void getResult(List<CustomerBean> customerBeans);
	}

	/**
	 * Delivers one AppImKeyBean. The type allows null, so an implementation reading its fields
	 * should check first.
	 */
	public  interface  IAppImListener{
		void getResult(AppImKeyBean result);
	}



}
