/*
 * Static helpers that each build one Intent, fill it with extras and start one screen, so callers
 * never put Intents together themselves. Most screens are a fragment shown by a generic host
 * activity: the fragment's class name goes under "fragment_key" and the title under
 * "activity_title_key", and data beans go on as Serializable extras or in a Bundle merged in with
 * putExtras. Targets in other modules are named by string through setClassName, so they are only
 * resolved at run time, and most starts sit in a try that prints any exception and does not
 * rethrow it. Methods that use startActivityForResult send their result to the caller's
 * onActivityResult under the given or fixed request code. The only shared state is the phone
 * number and application Context that callPhone(Context, String) stores;
 * requestCallPermissionSuccuss reads them, so it must run after that call.
 */
package com.ralrimex.workgroup.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;
import com.quarefen.zerocode.activity.LoadZCPageActivity;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.inoutstock.activity.CardItemDetailActivity;
import com.ralrimex.inoutstock.activity.EditCardItemActivity;
import com.ralrimex.inoutstock.activity.EditGoodsActivity;
import com.ralrimex.inoutstock.beans.IntentSendBean;
import com.ralrimex.inoutstock.fragment.SaleProductConfirmFragment;
import com.ralrimex.util.ApkUtils;
import com.ralrimex.workgroup.BusinessFact.activity.BusinessFactFragmentActivity;
import com.ralrimex.workgroup.BusinessFact.fragment.BusinessFactSetFragment;
import com.ralrimex.workgroup.BusinessFact.fragment.BusinessFactTobFragment;
import com.ralrimex.workgroup.BusinessFact.fragment.StoreBusinessFactCustomerNumFragment;
import com.ralrimex.workgroup.BusinessFact.fragment.StoreBusinessFactInBusinessFragment;
import com.ralrimex.workgroup.BusinessFact.fragment.StoreBusinessFactNewResultsFragment;
import com.ralrimex.workgroup.BusinessFact.fragment.StoreBusinessFactUsedCardFragment;
import com.ralrimex.workgroup.WechatFuns.beans.CustomerProfileBean;
import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsBeans;
import com.ralrimex.workgroup.WechatFuns.fragment.AddWechatFunsProfileActivity;
import com.ralrimex.workgroup.WechatFuns.fragment.WechatFunsClassisListFragment;
import com.ralrimex.workgroup.WechatFuns.fragment.WechatFunsManagerListFragment;
import com.ralrimex.workgroup.WechatFuns.fragment.WechatFunsMemoFragment;
import com.ralrimex.workgroup.WechatFuns.fragment.WechatFunsSingleChoiceFragment;
import com.ralrimex.workgroup.activity.AddDepartmentActivityDialog;
import com.ralrimex.workgroup.activity.AddStoreDialogActivity;
import com.ralrimex.workgroup.activity.BusinessRegisterActivity;
import com.ralrimex.workgroup.activity.CardItemAddDialogActivity;
import com.ralrimex.workgroup.activity.ChooseProductFragmentActivity;
import com.ralrimex.workgroup.activity.ContactDetailImageShowerActivity;
import com.ralrimex.workgroup.activity.CustomerRebateDialogActivity;
import com.ralrimex.workgroup.activity.EditRedBagGoodsActivity;
import com.ralrimex.workgroup.activity.MulitChooseProductFragmentActivity;
import com.ralrimex.workgroup.activity.NoCommentReminderMoreDialogActivity;
import com.ralrimex.workgroup.activity.PayForAddStoreActivityDialog;
import com.ralrimex.workgroup.activity.PayForRegisterWorkGroupActivityDialog;
import com.ralrimex.workgroup.activity.PlayVideoActivity;
import com.ralrimex.workgroup.activity.RedBagGoodsDetailActivity;
import com.ralrimex.workgroup.activity.SelectMemberOrCustomerFragmentActivity;
import com.ralrimex.workgroup.activity.SendForwardActivity;
import com.ralrimex.workgroup.activity.ShowUpdateDialog;
import com.ralrimex.workgroup.activity.TopBarDropFragmentActivity;
import com.ralrimex.workgroup.activity.TransferRedBagReceiveLocaseLimitActivity;
import com.ralrimex.workgroup.activity.WebViewActivity;
import com.ralrimex.workgroup.activity.WebViewActivityDialog;
import com.ralrimex.workgroup.activity.WorkGroupListActivity;
import com.ralrimex.workgroup.authority.activity.AddRoleDialogActivity;
import com.ralrimex.workgroup.authority.fragment.AuthorityRoleListFragment;
import com.ralrimex.workgroup.authority.fragment.MemberAuthorityListFragment;
import com.ralrimex.workgroup.authority.fragment.MemberModelAuthorityFragment;
import com.ralrimex.workgroup.authority.fragment.ModelAuthorityFragment;
import com.ralrimex.workgroup.authority.fragment.RoleAuthorityListFragment;
import com.ralrimex.workgroup.authority.fragment.RoleManagerFragment;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityModelBean;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.DepartmentBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.beans.NursingBean;
import com.ralrimex.workgroup.baselibrary.beans.RoomBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.WarehouseBean;
import com.ralrimex.workgroup.baselibrary.beans.WebViewBean;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.message.bean.RedBagNotifyBean;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;
import com.ralrimex.workgroup.baselibrary.util.MusicUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.view.RecordUtilAnimotion;
import com.ralrimex.workgroup.beans.AdvertorialBasicsBean;
import com.ralrimex.workgroup.beans.AdvertorialExecuteBean;
import com.ralrimex.workgroup.beans.CardItemAssortmentBean;
import com.ralrimex.workgroup.beans.CardItemDurationBean;
import com.ralrimex.workgroup.beans.ConsumerRebateBean;
import com.ralrimex.workgroup.beans.InformationBean;
import com.ralrimex.workgroup.beans.InviteMemberBean;
import com.ralrimex.workgroup.beans.NotifyBean;
import com.ralrimex.workgroup.beans.ProfileBean;
import com.ralrimex.workgroup.beans.RankBean;
import com.ralrimex.workgroup.beans.RegulationsBean;
import com.ralrimex.workgroup.beans.ReminderBean;
import com.ralrimex.workgroup.beans.RevisitDetailBean;
import com.ralrimex.workgroup.beans.RoleBean;
import com.ralrimex.workgroup.beans.ServiceAccountBean;
import com.ralrimex.workgroup.beans.ServiceItemBean;
import com.ralrimex.workgroup.beans.StoreReportsBean;
import com.ralrimex.workgroup.beans.TargetBean;
import com.ralrimex.workgroup.beans.TargetInstallBean;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.workgroup.beans.VenditionAccountBean;
import com.ralrimex.workgroup.beans.VersionProp;
import com.ralrimex.workgroup.bespoke.activity.BespokeFragmentActivity;
import com.ralrimex.workgroup.bespoke.fragment.BespokeForBossFragment;
import com.ralrimex.workgroup.bespoke.fragment.ConsumerBespokeFragment;
import com.ralrimex.workgroup.bespoke.fragment.PersonBespokeFragment;
import com.ralrimex.workgroup.bespoke.fragment.StoreBespokeFragment;
import com.ralrimex.workgroup.chainstore.ChainDownStoreListFragment;
import com.ralrimex.workgroup.chainstore.ChainStoreDetailFragment;
import com.ralrimex.workgroup.chainstore.ChainStoreMainFragment;
import com.ralrimex.workgroup.comment.activity.CommentFragmentActivity;
import com.ralrimex.workgroup.comment.fragment.CommentForBossFragment;
import com.ralrimex.workgroup.comment.fragment.PersonCommentFragment;
import com.ralrimex.workgroup.comment.fragment.StoreCommentFragment;
import com.ralrimex.workgroup.customer.activity.CustomerDetailActivity;
import com.ralrimex.workgroup.customer.activity.CustomerMultiChoiceFragmentActivity;
import com.ralrimex.workgroup.customer.activity.CustomerRedBagSingleSelectActivity;
import com.ralrimex.workgroup.customer.activity.CustomerSingleChoiceFragmentActivity;
import com.ralrimex.workgroup.customer.activity.CustomerTradeNoteActivity;
import com.ralrimex.workgroup.customer.activity.SchemeGoogsListActivity;
import com.ralrimex.workgroup.customer.activity.ShowCustomerProfileTabActivity;
import com.ralrimex.workgroup.customer.beans.MaketingSchemeDetailBean;
import com.ralrimex.workgroup.customer.beans.MaketingSchemeGoodsBean;
import com.ralrimex.workgroup.customer.fragment.AddCustomerFragment;
import com.ralrimex.workgroup.customer.fragment.CustomerClassificationFregment;
import com.ralrimex.workgroup.customer.fragment.CustomerContactsMultiSelectFragment;
import com.ralrimex.workgroup.customer.fragment.CustomerCorrRedbagDetailRecordFragment;
import com.ralrimex.workgroup.customer.fragment.CustomerMembersFregment;
import com.ralrimex.workgroup.customer.fragment.CustomerMemoFragment;
import com.ralrimex.workgroup.customer.fragment.CustomerMemoRecordTabFragment;
import com.ralrimex.workgroup.customer.fragment.CustomerNumbersGroupFragment;
import com.ralrimex.workgroup.customer.fragment.CustomerServiceRecordFragment;
import com.ralrimex.workgroup.customer.fragment.ServerRecordOrderDetailFragment;
import com.ralrimex.workgroup.customer.fragment.TradeRecordOrderDetailFragment;
import com.ralrimex.workgroup.customer.shopsale.activity.AddCustomerAnalyzeAndDoSchemeActivity;
import com.ralrimex.workgroup.customer.shopsale.activity.CustomerAnalyzeAndSchemeDetailActivity;
import com.ralrimex.workgroup.customer.shopsale.fragment.AddCustomerSaleFailureFragment;
import com.ralrimex.workgroup.customer.shopsale.fragment.AddCustomerSaleSucceseFragment;
import com.ralrimex.workgroup.customer.shopsale.fragment.CustomerMarketingFragment;
import com.ralrimex.workgroup.customer.shopsale.fragment.CustomerRevisitRecordFragment;
import com.ralrimex.workgroup.customer.shopsale.fragment.CustomerRevisitTabFragment;
import com.ralrimex.workgroup.customer.shopsale.fragment.CustomerSaleTabFragment;
import com.ralrimex.workgroup.customer.shopsale.fragment.CustomerSchemeCountFragment;
import com.ralrimex.workgroup.customer.shopsale.fragment.CustomerShopSaleTabFragment;
import com.ralrimex.workgroup.fragment.AddExchangeGoodsFragment;
import com.ralrimex.workgroup.fragment.AuthorityAidMemberListFragment;
import com.ralrimex.workgroup.fragment.ChooseStoreListFragment;
import com.ralrimex.workgroup.fragment.CommonSettingFragment;
import com.ralrimex.workgroup.fragment.CommonSettingStoreManagerFragment;
import com.ralrimex.workgroup.fragment.CompanyDetailFragment;
import com.ralrimex.workgroup.fragment.EmployeeSettingFragment;
import com.ralrimex.workgroup.fragment.FileManagementFragment;
import com.ralrimex.workgroup.fragment.ManagementSystemSettingFragment;
import com.ralrimex.workgroup.fragment.MicroMarketingSettingFragment;
import com.ralrimex.workgroup.fragment.NoviceAddEmployeeForBossFragment;
import com.ralrimex.workgroup.fragment.NoviceInviteEmployeeFragment;
import com.ralrimex.workgroup.fragment.RedBagUsedGoodsListFragment;
import com.ralrimex.workgroup.fragment.RewardManagementFragment;
import com.ralrimex.workgroup.fragment.SingleSelectContactTabFragment;
import com.ralrimex.workgroup.fragment.StoreRedBagGoodsListFragment;
import com.ralrimex.workgroup.fragment.WechatFunsForwardRedbagRecordFragment;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.main.PayBossActivity;
import com.ralrimex.workgroup.main.PayMemberActivity;
import com.ralrimex.workgroup.main.PayStoreCompanyDataActivity;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.workgroup.me.activity.MyAccountActivity;
import com.ralrimex.workgroup.member.activity.MemberDetailActivity;
import com.ralrimex.workgroup.member.activity.MultiChoiceMemberFragmentActivity;
import com.ralrimex.workgroup.member.activity.SingleChoiceAssitMemberFragmentActivity;
import com.ralrimex.workgroup.member.activity.SingleChoiceMemberFragmentActivity;
import com.ralrimex.workgroup.member.activity.WeChatFunsDetailActivity;
import com.ralrimex.workgroup.member.fragment.AddEmployeeFragment;
import com.ralrimex.workgroup.member.fragment.BossApprovalFragment;
import com.ralrimex.workgroup.member.fragment.DepartmentListFragment;
import com.ralrimex.workgroup.member.fragment.DepartmentMemberListFragment;
import com.ralrimex.workgroup.member.fragment.EmployeeProfileEditFragment;
import com.ralrimex.workgroup.member.fragment.MemberContactsMultiSelectFragment;
import com.ralrimex.workgroup.member.fragment.MemberContactsSingleSelectFragment;
import com.ralrimex.workgroup.member.fragment.MemberMemoFragment;
import com.ralrimex.workgroup.member.fragment.MemberNumberGroupListFragment;
import com.ralrimex.workgroup.member.fragment.MembersContactsMultiSelectFragment;
import com.ralrimex.workgroup.member.fragment.PersonnelInformationShareFragment;
import com.ralrimex.workgroup.message.base.ChattingActivity;
import com.ralrimex.workgroup.morningmeeting.activity.AddMorningMeetingDetailActivityDialog;
import com.ralrimex.workgroup.morningmeeting.activity.AddOneWheelScheduleActivityDialoag;
import com.ralrimex.workgroup.morningmeeting.activity.ChangeMorningMeetingScheduleActivityDialog;
import com.ralrimex.workgroup.morningmeeting.activity.MoringMeetingChangeContentActivityDialog;
import com.ralrimex.workgroup.morningmeeting.activity.MorningMeetingDetailActivityDialog;
import com.ralrimex.workgroup.morningmeeting.activity.MorningMeetingTimeSetingActivityDialog;
import com.ralrimex.workgroup.morningmeeting.beans.MorningMeetingBean;
import com.ralrimex.workgroup.morningmeeting.fragment.MorningMeetingFregment;
import com.ralrimex.workgroup.morningmeeting.fragment.StoreMorningMeetingFragment;
import com.ralrimex.workgroup.novice.fragment.NoviceAddCustomerTabFragment;
import com.ralrimex.workgroup.nursing.activity.NursingRecordActivity;
import com.ralrimex.workgroup.nursing.activity.NursingRecordFragmentActivity;
import com.ralrimex.workgroup.nursing.activity.NursingRecordOrderDialogActivity;
import com.ralrimex.workgroup.nursing.activity.NursingSaleRecordDialogActivity;
import com.ralrimex.workgroup.nursing.fragment.ConsumerNursingRecordFragment;
import com.ralrimex.workgroup.nursing.fragment.NursingRecordFregment;
import com.ralrimex.workgroup.nursing.fragment.NursingStartSaleDealFragment;
import com.ralrimex.workgroup.nursing.fragment.NursingStartSaleNoDealFragment;
import com.ralrimex.workgroup.nursing.fragment.PersonNursingRecordFragment;
import com.ralrimex.workgroup.nursing.fragment.StoreNursingRecordFragment;
import com.ralrimex.workgroup.objectives.activity.CoreObjectivesActivity;
import com.ralrimex.workgroup.objectives.activity.ObjectivesTimeHintDialogActivity;
import com.ralrimex.workgroup.objectives.activity.ObjecttivesFragmentActivity;
import com.ralrimex.workgroup.objectives.activity.ResolvePersonActivity;
import com.ralrimex.workgroup.objectives.activity.ResolveStoreActivity;
import com.ralrimex.workgroup.objectives.activity.RewarkPenaltyActivity;
import com.ralrimex.workgroup.objectives.activity.RewarkPenaltyUnifiedActivity;
import com.ralrimex.workgroup.objectives.fragment.ObjectivesTabFragement;
import com.ralrimex.workgroup.objectives.fragment.TargetDetailFragment;
import com.ralrimex.workgroup.opencard.activity.OpenCardFragmentActivity;
import com.ralrimex.workgroup.opencard.fragment.OpenCardForBossFragment;
import com.ralrimex.workgroup.opencard.fragment.StoreOpenCradFragment;
import com.ralrimex.workgroup.rank.fragment.StoreRankDetailFragment;
import com.ralrimex.workgroup.recharge.activity.RechargeFragmentActivity;
import com.ralrimex.workgroup.recharge.fragment.RechargeForBossFragment;
import com.ralrimex.workgroup.recharge.fragment.StoreRechargeFragment;
import com.ralrimex.workgroup.redbag.activity.RedBagFragmentActivity;
import com.ralrimex.workgroup.redbag.beans.RedBagsBasicBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsCountBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsReceiveBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsTasteBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsUsedBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsUsedCountBean;
import com.ralrimex.workgroup.redbag.beans.RedbagRelayRewardBean;
import com.ralrimex.workgroup.redbag.beans.StaffRedRewardBean;
import com.ralrimex.workgroup.redbag.fragment.CollectiveSendRedBagFragment;
import com.ralrimex.workgroup.redbag.fragment.OperationAuthorityFragment;
import com.ralrimex.workgroup.redbag.fragment.RedBagSettingFragment;
import com.ralrimex.workgroup.redbag.fragment.RedBagTabFragment;
import com.ralrimex.workgroup.redbag.fragment.StoreArriveRedBagRecordFragment;
import com.ralrimex.workgroup.redbag.fragment.StoreExpenseRedBagRecordFragment;
import com.ralrimex.workgroup.redbag.fragment.StoreReceviverRedBagRecordFragment;
import com.ralrimex.workgroup.redbag.fragment.StoreSendRedBagRecordFragment;
import com.ralrimex.workgroup.redbag.fragment.TransmitRewardMemoFregment;
import com.ralrimex.workgroup.redpaper.activity.AwardABonusActivity;
import com.ralrimex.workgroup.redpaper.activity.BuyPartProductCardActivity;
import com.ralrimex.workgroup.redpaper.activity.CollectiveTransmitRewardActivity;
import com.ralrimex.workgroup.redpaper.activity.CorrelationRedbagActivity;
import com.ralrimex.workgroup.redpaper.activity.EmloyeeTransmitRewardActivity;
import com.ralrimex.workgroup.redpaper.activity.RedBagSendDetailActivity;
import com.ralrimex.workgroup.redpaper.activity.RedBageMortgageProportionData1Activity;
import com.ralrimex.workgroup.redpaper.activity.RedBageMortgageProportionData2Activity;
import com.ralrimex.workgroup.redpaper.activity.SendPengYouQuanDialogActivity;
import com.ralrimex.workgroup.redpaper.activity.SendRedBagFromCollectiveActivity;
import com.ralrimex.workgroup.redpaper.activity.TransmitPunishDialogActivity;
import com.ralrimex.workgroup.redpaper.activity.TransmitRewardActivity;
import com.ralrimex.workgroup.redpaper.activity.TransparentActivityForCollectiveSendRedBag;
import com.ralrimex.workgroup.redpaper.activity.TransparentActivityForSendRedBag;
import com.ralrimex.workgroup.redpaper.fragment.RedBagStoreDePlayInfoFragment;
import com.ralrimex.workgroup.reports.fragment.ReportTimeHintDialogAvtivity;
import com.ralrimex.workgroup.reports.fragment.ReportsSettingFragment;
import com.ralrimex.workgroup.reports.fragment.ReportsTabFragment;
import com.ralrimex.workgroup.reports.fragment.StoreDetailReportsFragment;
import com.ralrimex.workgroup.robot.activity.RobotMainActivity;
import com.ralrimex.workgroup.robot.activity.RobotSetActivity;
import com.ralrimex.workgroup.robot.beans.RobotBasis;
import com.ralrimex.workgroup.robot.beans.RobotProductIntroduceBean;
import com.ralrimex.workgroup.robot.beans.RobotSetBean;
import com.ralrimex.workgroup.robot.fragment.CustomerCallDetailFragment;
import com.ralrimex.workgroup.robot.fragment.MemberCallDetailFragment;
import com.ralrimex.workgroup.robot.fragment.ProductCommentaryDetailFragment;
import com.ralrimex.workgroup.robot.fragment.ProductCommentaryFragment;
import com.ralrimex.workgroup.robot.fragment.RobotAnswerEditFragment;
import com.ralrimex.workgroup.robot.fragment.RobotMainFragment;
import com.ralrimex.workgroup.robot.fragment.RobotManualClassFragment;
import com.ralrimex.workgroup.robot.fragment.RobotManualYanshiFragment;
import com.ralrimex.workgroup.robot.fragment.RobotQRPaySettingFragment;
import com.ralrimex.workgroup.robot.fragment.RobotSettingFragment;
import com.ralrimex.workgroup.robot.fragment.RobotSpeakDetailCommonFragment;
import com.ralrimex.workgroup.robot.fragment.RobotVoiceControlFragment;
import com.ralrimex.workgroup.robotattendance.activity.RobotAttendanceFragmentActivity;
import com.ralrimex.workgroup.robotattendance.fragment.RobotAttendanceFragment;
import com.ralrimex.workgroup.robotattendance.fragment.RobotAttendancePersonFragment;
import com.ralrimex.workgroup.robotattendance.fragment.RobotAttendanceSetFragment;
import com.ralrimex.workgroup.robotattendance.fragment.RobotFaceSetFragment;
import com.ralrimex.workgroup.robotrain.activity.AddTrainBookFragmentActivity;
import com.ralrimex.workgroup.robotrain.activity.TestNoPassActivityDialog;
import com.ralrimex.workgroup.robotrain.activity.TestPassActivityDialog;
import com.ralrimex.workgroup.robotrain.beans.TrainContents;
import com.ralrimex.workgroup.robotrain.beans.TrainTestResult;
import com.ralrimex.workgroup.robotrain.fragment.AddTrainBookFragment;
import com.ralrimex.workgroup.robotrain.fragment.RobotTrainResultFragment;
import com.ralrimex.workgroup.robotrain.fragment.RobotTrainSettingFragment;
import com.ralrimex.workgroup.robotrain.fragment.TrainBookSetFragment;
import com.ralrimex.workgroup.robotrain.fragment.TrainMainTabFragment;
import com.ralrimex.workgroup.robotrain.fragment.TrainPapgerEditFragment;
import com.ralrimex.workgroup.robotrain.fragment.TrainTestFragment;
import com.ralrimex.workgroup.sale.activity.SaleFragmentActivity;
import com.ralrimex.workgroup.sale.fragment.SaleForBossFragment;
import com.ralrimex.workgroup.sale.fragment.StoreSaleFragment;
import com.ralrimex.workgroup.sendweixin.activity.PreviewActivity;
import com.ralrimex.workgroup.sendweixin.activity.SendWeiXinMainActivity;
import com.ralrimex.workgroup.sendweixin.beans.PreviewBean;
import com.ralrimex.workgroup.sendweixin.fragment.SendWeiXinMainFragment;
import com.ralrimex.workgroup.servicelist.activity.ServiceListFragmentActivity;
import com.ralrimex.workgroup.servicelist.fragment.ConsumerServiceListFragment;
import com.ralrimex.workgroup.servicelist.fragment.PersonServiceListFragment;
import com.ralrimex.workgroup.servicelist.fragment.ServiceListForBossFragment;
import com.ralrimex.workgroup.servicelist.fragment.StoreServiceListFragment;
import com.ralrimex.workgroup.shoutu.beans.MemberWallet;
import com.ralrimex.workgroup.shoutu.fragment.EditPayPasswordFragment;
import com.ralrimex.workgroup.shoutu.fragment.PayPasswordSettingFragment;
import com.ralrimex.workgroup.softtalk.AcvertorailTalkDetailFragment;
import com.ralrimex.workgroup.softtalk.AdsDetailPreviewActivity;
import com.ralrimex.workgroup.softtalk.AdvertorailsLibraryFragment;
import com.ralrimex.workgroup.softtalk.AdvertorialTalkFragment;
import com.ralrimex.workgroup.softtalk.AdvertorialTalkSettingFragment;
import com.ralrimex.workgroup.softtalk.CompanyAdvertisingDetaiActivity;
import com.ralrimex.workgroup.softtalk.EmploeeAdvertorialTalkFragment;
import com.ralrimex.workgroup.softtalk.SoftTalkActivity;
import com.ralrimex.workgroup.softtalk.SoftWriteTitleFragment;
import com.ralrimex.workgroup.softtalk.StoreAdvertorialTalkFragment;
import com.ralrimex.workgroup.store.activity.AddWareHouseDialogActivity;
import com.ralrimex.workgroup.store.fragment.AddRoomFragment;
import com.ralrimex.workgroup.store.fragment.AddStoreFragment;
import com.ralrimex.workgroup.store.fragment.StoreDetailsFragment;
import com.ralrimex.workgroup.store.fragment.StoreListFragment;
import com.ralrimex.workgroup.store.fragment.StoreSelectFragment;
import com.ralrimex.workgroup.tuoke.beans.StoreCompanyData;
import com.ralrimex.workgroup.zeroDetails.AllSoftTalkActivity;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.MPermissions;
import debug.MainApplication;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用于页面之间跳转
 */
public class NavigateUtil {

	/**
	 * Phone number stored by callPhone(Context, String) and dialled by
	 * requestCallPermissionSuccuss. Nothing in this class clears it, so every later call of
	 * requestCallPermissionSuccuss dials the most recently stored number.
	 */
	private static String mCallPhone;
	/**
	 * Application Context stored next to mCallPhone. It stays null until callPhone(Context,
	 * String) runs, and requestCallPermissionSuccuss does nothing while it is null.
	 */
	private static Context mCallContext;

	/**
	 * The value is put under "path" as a String, even though the parameter is named resId.
	 * overridePendingTransition is called after startActivity because it sets the animation of the
	 * start that has just been requested; called before it, it would have nothing to act on. There
	 * is no try, so a failed start throws to the caller.
	 */
	public static void startPlayVideoActivity(Activity activity, String resId) {
		Intent intent = new Intent(activity, PlayVideoActivity.class);
		intent.putExtra("path", resId);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.alpha_out);
	}


	/**
	 * ACTION_DIAL only opens the dialer with "tel:" plus the number filled in, and needs no
	 * CALL_PHONE permission. The other callPhone overload takes the permission route and ends in
	 * ACTION_CALL through requestCallPermissionSuccuss. Nothing here catches a missing dialer, so
	 * that case throws.
	 */
	public static void callPhone(Activity activity, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		Uri data = Uri.parse("tel:" + phone);
		intent.setData(data);
		activity.startActivity(intent);
	}

	/**
	 * The execute bean goes in a Bundle under "advertorial_execute_bean". putExtras copies that
	 * entry into the Intent's extras, so the host finds it next to fragment_key and the fixed
	 * title literal. A failed start is printed and not rethrown.
	 */
	public static void startAdvertorialTalkDetailFragmentActivity(Activity activity, AdvertorialExecuteBean advertorialExecuteBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", AcvertorailTalkDetailFragment.class.getName());
		intent.putExtra("activity_title_key", "阅读详情");
		Bundle bundle = new Bundle();
		bundle.putSerializable("advertorial_execute_bean", advertorialExecuteBean);
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * 打开软文的各个商圈界面
	 * 
	 * @param activity
	 * @param storeBean
	 */
	public static void startSoftTalkActivity(Activity activity, StoreBean storeBean) {
		// Targets SoftTalkActivity directly instead of a fragment host, so no fragment_key or
		// title is sent. The store travels under "store_bean", the key most store screens in this
		// class use.
		Intent intent = new Intent(activity, SoftTalkActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开软文的三级界面
	 * 
	 * @param activity
	 * @param storeBean
	 */
	public static void startAllSoftTalkActivity(Activity activity, StoreBean storeBean) {
		// Identical to startSoftTalkActivity except for the target class, AllSoftTalkActivity.
		// Both send the store under "store_bean" and nothing else.
		Intent intent = new Intent(activity, AllSoftTalkActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shown in TopBarDropFragmentActivity rather than SingleFragmentActivity. The title is looked
	 * up from R.string.advertorial_talk each time the method is called, so it follows the current
	 * resources. The fragment is named by its class-name string, and the host must be able to load
	 * that class.
	 */
	public static void startEmlployeeAdvertorialTalkFragmentActivity(Activity activity, AdvertorialExecuteBean advertorialExecuteBean) {
		Intent intent = new Intent(activity, TopBarDropFragmentActivity.class);
		intent.putExtra("fragment_key", EmploeeAdvertorialTalkFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.advertorial_talk));
		Bundle bundle = new Bundle();
		bundle.putSerializable("advertorial_execute_bean", advertorialExecuteBean);
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The basics bean goes straight onto the Intent with putExtra, without a Bundle, under
	 * "advertorial_basics_bean". The two CompanyAdvertisingDetaiActivity entries below use the
	 * same key.
	 */
	public static void startPreviewDetailActivity(Activity activity, AdvertorialBasicsBean advertorialBasicsBean) {
		Intent intent = new Intent(activity, AdsDetailPreviewActivity.class);
		intent.putExtra("advertorial_basics_bean", advertorialBasicsBean);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Result-returning entry: whatever the detail screen sets as its result reaches the caller's
	 * onActivityResult with this requestCode. The overload below opens the same screen and expects
	 * no result.
	 */
	public static void startShowCompanyAdvertisingDetaiActivity(Activity activity, AdvertorialBasicsBean advertorialBasicsBean, int requestCode) {
		Intent intent = new Intent(activity, CompanyAdvertisingDetaiActivity.class);
		intent.putExtra("advertorial_basics_bean", advertorialBasicsBean);
		try {
			activity.startActivityForResult(intent,requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fire-and-forget twin of the method above. It uses the same extra key but has no request
	 * code, so the caller is never told when the screen closes.
	 */
	public static void startShowCompanyAdvertisingDetaiActivity(Activity activity, AdvertorialBasicsBean advertorialBasicsBeans) {
		Intent intent = new Intent(activity, CompanyAdvertisingDetaiActivity.class);
		intent.putExtra("advertorial_basics_bean", advertorialBasicsBeans);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Here the title goes into the Bundle instead of directly onto the Intent. putExtras merges
	 * every Bundle entry into the extras, so activity_title_key still reaches the host under the
	 * usual key, and sid is sent beside it.
	 */
	public static void startMultiChoiceMembersListActivity(Activity activity, String sid, int requestCode) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", MembersContactsMultiSelectFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putString("sid", sid);
		bundle.putString("activity_title_key", ResourceUtil.getStringById(R.string.multi_choice_employee));
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过Activity方式弹出Dialog用来更新
	 * 
	 * @param context
	 * @param prop
	 */
	public static void startUpdateDialogActivity(Context context, VersionProp prop) {
		// FLAG_ACTIVITY_NEW_TASK is added because the Context may be a Service or the Application,
		// and Android refuses to start an activity from a non-Activity Context without it. The
		// version data goes under "VersionProp". There is no try, so a failed start throws.
		Intent intent = new Intent(context, ShowUpdateDialog.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("VersionProp", prop);
		context.startActivity(intent);
	}
	
	/**
	 * fragment_key is added after putExtras. The order does not matter here, because both calls
	 * write into the same extras map and use different keys. No title extra is sent, and the
	 * wallet goes under "wallet".
	 */
	public static void startPayPasswordSettingActivity(Context context,MemberWallet wallet){
		Intent intent = new Intent(context, SingleFragmentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("wallet", wallet);
		intent.putExtras(bundle);
		intent.putExtra("fragment_key",PayPasswordSettingFragment.class.getName());
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * editType and the wallet travel together in one Bundle. The editType values the fragment
	 * accepts are not defined here. This is a plain startActivity, so nothing comes back to the
	 * caller.
	 */
	public static void startEditPayPasswordActivity(Context context,int editType,MemberWallet wallet){
		Intent intent = new Intent(context, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", EditPayPasswordFragment.class.getName());
		
		Bundle bundle = new Bundle();
		bundle.putInt("editType", editType);
		bundle.putSerializable("wallet", wallet);
		intent.putExtras(bundle);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	

	/**
	 * The target is named by its fully qualified string, so a wrong or missing class shows up only
	 * at run time, as a printed exception. sid and duty_id go in the Bundle, the title comes from
	 * R.string.choice_employee, and the chosen member returns with requestCode.
	 */
	public static void startSingleChoiceMember(Activity activity,int requestCode, String sid, String duty_id) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.workgroup.member.activity.SingleChoiceMemberFragmentActivity");

		String activity_title_key = ResourceUtil.getStringById(R.string.choice_employee);
		intent.putExtra("activity_title_key", activity_title_key);
		Bundle bundle = new Bundle();
		bundle.putString("sid", sid);
		bundle.putString("duty_id", duty_id);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent,requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same as the overload above, except that the caller supplies the title. A null title is put
	 * as is; it is not replaced by the default string.
	 */
	public static void startSingleChoiceMember(Activity activity,int requestCode, String sid, String duty_id,String title) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.workgroup.member.activity.SingleChoiceMemberFragmentActivity");

		String activity_title_key = title;
		intent.putExtra("activity_title_key", activity_title_key);
		Bundle bundle = new Bundle();
		bundle.putString("sid", sid);
		bundle.putString("duty_id", duty_id);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent,requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The title comes from regulationsBean.getName(), so a null bean throws NullPointerException
	 * before the try is reached. The result comes back under the fixed request code 1.
	 */
	public static void startFileManagementActivity(Activity activity, RegulationsBean regulationsBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", FileManagementFragment.class.getName());

		String activity_title_key = regulationsBean.getName();
		intent.putExtra("activity_title_key", activity_title_key);
		Bundle bundle = new Bundle();
		bundle.putSerializable("regulations_bean", regulationsBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mirrors startFileManagementActivity for RewardManagementFragment: same title source, same
	 * non-null requirement on regulationsBean, same "regulations_bean" key and request code 1.
	 */
	public static void startRewardManagementActivity(Activity activity, RegulationsBean regulationsBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", RewardManagementFragment.class.getName());

		String activity_title_key = regulationsBean.getName();
		intent.putExtra("activity_title_key", activity_title_key);
		Bundle bundle = new Bundle();
		bundle.putSerializable("regulations_bean", regulationsBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The Activity variant expects a result under request code 1. The Context overload below opens
	 * the same fragment for callers that are not activities.
	 */
	public static void startManagementSystemSettingActivity(Activity activity, StoreBean storeBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", ManagementSystemSettingFragment.class.getName());
		String activity_title_key = ResourceUtil.getStringById(R.string.management_system);
		intent.putExtra("activity_title_key", activity_title_key);

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startManagementSystemSettingActivity(Context context, StoreBean storeBean) {
		Intent intent = new Intent(context, SingleFragmentActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets a Service or Application Context start the screen. Without
		// an Activity there is no result channel, so this variant calls plain startActivity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("fragment_key", ManagementSystemSettingFragment.class.getName());
		String activity_title_key = ResourceUtil.getStringById(R.string.management_system);
		intent.putExtra("activity_title_key", activity_title_key);

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);

		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The customers to exclude do not travel in the Intent. They are handed to
	 * IntentDataUtils.getInstance().setExcludeBeans, so that holder is the state shared with
	 * whatever screen needs them, and it is filled before the start so the value is in place when
	 * the screen opens. The extra "isAddCustomer" true is what sets this entry apart from
	 * startMultiChoiceContactsToShare.
	 */
	public static void startMultiChoiceContacts(Activity activity, List<CustomerBean> excludeCustomerBeans, int requestCode) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", CustomerContactsMultiSelectFragment.class.getName());
		intent.putExtra("activity_title_key", "新增客户");
		intent.putExtra("isAddCustomer", true);
		IntentDataUtils.getInstance().setExcludeBeans(excludeCustomerBeans);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 选择客户共享
	 * 
	 * @param activity
	 * @param excludeCustomerBeans
	 * @param requestCode
	 */
	public static void startMultiChoiceContactsToShare(Activity activity, List<CustomerBean> excludeCustomerBeans, int requestCode) {
		// Opens the same fragment and fills the same exclusion holder as startMultiChoiceContacts,
		// but sends no "isAddCustomer" extra and uses a different title literal. Those two
		// differences are all that separate the entries.
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", CustomerContactsMultiSelectFragment.class.getName());
		intent.putExtra("activity_title_key", "选择要共享的人");
		IntentDataUtils.getInstance().setExcludeBeans(excludeCustomerBeans);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param context
	 * @param messageBean
	 * @param nursingBean
	 *            <br>
	 *            打开修改护理记录界面
	 */
	public static void startNursingRecordActivity(Context context, MessageBean messageBean, NursingBean nursingBean) {
		// Takes any Context and calls context.startActivity outside a try. The title comes from
		// R.string.modify_nursing, and both beans go straight onto the Intent under message_bean
		// and nursing_bean.
		Intent intent = new Intent(context, NursingRecordActivity.class);
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.modify_nursing));
		intent.putExtra("message_bean", messageBean);
		intent.putExtra("nursing_bean", nursingBean);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 透明界面SendRedActivity 跳转编辑页面
	 * 
	 * @param activity
	 * @param send_type
	 * @param batchid
	 */
	public static void startTransparentActivityForSendRedBag(Activity activity, String send_type, String batchid) {
		// send_type and batchid go in a Bundle as Strings; the caller passes them unchecked. This
		// is a plain start, so the transparent activity returns nothing to the caller, and a
		// failed start is only printed.
		Intent intent = new Intent(activity, TransparentActivityForSendRedBag.class);
		Bundle bundle = new Bundle();
		bundle.putString("send_type", send_type);
		bundle.putString("batchid", batchid);
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 接收空投当地限制
	 * 
	 * @param acitvity
	 * @param contentJson
	 * @param bottomname
	 */
	public static void startTransferRedBagReceiveLocaseLimitActivity(Activity acitvity, String contentJson, String bottomname) {
		// The JSON text is passed on unparsed as a String under "contentJson", and bottomname
		// travels beside it.
		Intent intent = new Intent(acitvity, TransferRedBagReceiveLocaseLimitActivity.class);
		intent.putExtra("contentJson", contentJson);
		intent.putExtra("bottomname", bottomname); 
		try {  
			acitvity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 继续跳转到点击进入的窗口
	 */
	public static void startNoCommentReminderMoreDialogActivity(Activity activity, List<ServiceItemBean> listServiceItemBean) {
		// The List is cast to Serializable for putSerializable. The cast succeeds only when the
		// concrete list class is serializable, as ArrayList is; otherwise ClassCastException is
		// thrown before the try is reached.
		Intent intent = new Intent(activity, NoCommentReminderMoreDialogActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("list_service_item_bean", (Serializable) listServiceItemBean);
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 闹钟
	 * 
	 * @param activity
	 * @param messageBean
	 * @param id
	 * @param isStartBell
	 */
	public static void startTransferActivityForTimePicker(Activity activity, MessageBean messageBean, String id, boolean isStartBell) {
		// The target lives in the inoutstock package and is named by string. The id goes under
		// "bicode" and the flag under "is_start_bell". On failure the message is written through
		// LogUtil as well as printed.
		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.inoutstock.timepickview.TransferActivityForTimePicker");

		Bundle bundle = new Bundle();
		bundle.putSerializable("message_bean", messageBean);
		bundle.putBoolean("is_start_bell", isStartBell);
		bundle.putString("bicode", id);
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.d("Exception",e.getMessage());
		}
	}

	/**
	 * Opens another module's activity by class name, with no extras and request code 1. If that
	 * module is not present, the exception is printed and the caller is not told.
	 */
	public static void startCloudExamineActivity(Activity activity) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.cloudexamine.activity.CloudExamineMianActivity");
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both beans go straight onto the Intent, and the empty Bundle merged afterwards adds no keys.
	 * This overload opens AddMorningMeetingDetailActivityDialog under request code 1; the overload
	 * that takes a requestCode opens MorningMeetingDetailActivityDialog instead.
	 */
	public static void startMorningMeetingDetailActivityDialog(Activity activity, MorningMeetingBean morningMeetingBean, MessageBean messageBean) {
		Intent intent = new Intent(activity, AddMorningMeetingDetailActivityDialog.class);
		intent.putExtra("morning_meeting_bean", morningMeetingBean);
		intent.putExtra("message_bean", messageBean);

		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The invite and message beans go in a Bundle, and the title is resolved from
	 * R.string.noviec_boos_approval when the method is called. This is a plain start, so no
	 * approval result returns to the caller.
	 */
	public static void startBossApprovalActivity(Activity activity, InviteMemberBean invite_member, MessageBean messageBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", BossApprovalFragment.class.getName());
		String activity_title = ResourceUtil.getStringById(R.string.noviec_boos_approval);
		intent.putExtra("activity_title_key", activity_title);

		Bundle bundle = new Bundle();
		bundle.putSerializable("invite_member", invite_member);
		bundle.putSerializable("message_bean", messageBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * The used-red-bag bean is stored under "RedBagsExpenceBean".
	 * StartStoreExpenseRedBagRecordActivity uses the same key name for a RedBagsUsedCountBean, so
	 * the key name alone does not fix the type of bean it holds.
	 */
	public static void startRedBagUsedGoodsListFragmentActivity(Activity activity, RedBagsUsedBean redBagsUsedBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", RedBagUsedGoodsListFragment.class.getName());
		String activity_title = ResourceUtil.getStringById(R.string.goods);
		intent.putExtra("activity_title_key", activity_title);

		Bundle bundle = new Bundle();
		bundle.putSerializable("RedBagsExpenceBean", redBagsUsedBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent,1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends the customer together with "isNotForBottomTab" true. The WechatFunsBeans overload
	 * opens the same fragment with the same title but sends "wechatfuns" and
	 * "is_wechat_consumerredbag_record" instead, so the extras present are what set the two
	 * entries apart.
	 */
	public static void startCustomerMemoRecordActivity(Activity activity, CustomerBean customerBean2) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", CustomerMemoRecordTabFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.red_bag_record));
		Bundle bundle = new Bundle();
		bundle.putBoolean("isNotForBottomTab", true);
		bundle.putSerializable("customer_bean", customerBean2);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent,1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The customer is written twice under "CustomerBean": once with putExtra and once through the
	 * Bundle. putExtras runs last, so the Bundle's entry, the same object, is the one kept, and
	 * profile_bean is added next to it.
	 */
	public static void startCustomerProfileActivity(Activity activity, CustomerBean customerBean, CustomerProfileBean profileBean) {
		Intent intent = new Intent(activity, ShowCustomerProfileTabActivity.class);
		intent.putExtra("CustomerBean", customerBean);

		Bundle bundle = new Bundle();
		bundle.putSerializable("CustomerBean", customerBean);
		bundle.putSerializable("profile_bean", profileBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent,1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Same fragment, title and request code as the CustomerBean overload. This one sends the fan
	 * bean under "wechatfuns" with the flag is_wechat_consumerredbag_record set to true.
	 */
	public static void startCustomerMemoRecordActivity(Activity activity, WechatFunsBeans wechatFunsBeans) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", CustomerMemoRecordTabFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.red_bag_record));
		Bundle bundle = new Bundle();
		bundle.putBoolean("is_wechat_consumerredbag_record", true);
		bundle.putSerializable("wechatfuns", wechatFunsBeans);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent,1);  
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The title is a fixed literal, not a resource. This is a plain start, so the record screen
	 * returns nothing to the caller.
	 */
	public static void startWechatFunsForwardRedbagRecordActivity(Activity activity, WechatFunsBeans wechatFunsBeans) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", WechatFunsForwardRedbagRecordFragment.class.getName());
		intent.putExtra("activity_title_key", "红包转发记录");
		Bundle bundle = new Bundle();
		bundle.putSerializable("wechatfuns", wechatFunsBeans);
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 修改红包商品
	 * @param activity
	 * @param goodsBean
	 */
	public static void startRedBagGoodsModifyActivity(Activity activity,GoodsBean goodsBean){
		// Edit entry into EditRedBagGoodsActivity: it sends "goods_bean".
		// startRedBagGoodsAddActivity opens the same class with "store_bean" instead, so whether
		// goods_bean or store_bean is present is the only thing that separates editing from
		// adding.
		Intent intent = new Intent(activity, EditRedBagGoodsActivity.class);

		Bundle bundle = new Bundle();
		bundle.putSerializable("goods_bean", goodsBean);
		intent.putExtras(bundle);
		
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The goods and sid go straight onto the Intent without a Bundle. A failed start is printed
	 * and not rethrown.
	 */
	public static void startRedBagGoodsDetailActivity(Activity activity, GoodsBean goodsBean, String sid) {
		Intent intent = new Intent(activity, RedBagGoodsDetailActivity.class);
		intent.putExtra("goods_bean", goodsBean);
		intent.putExtra("sid", sid);
		try{
			activity.startActivity(intent);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Add counterpart of startRedBagGoodsModifyActivity: the same target class, but only the store
	 * is sent.
	 */
	public static void startRedBagGoodsAddActivity(Activity activity, StoreBean storeBean) {
		Intent intent = new Intent(activity, EditRedBagGoodsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);
		try{
			activity.startActivity(intent);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * A requestCode of -1 means a plain start with no result; any other value starts for a result.
	 * For example, requestCode 5 comes back to the caller's onActivityResult as 5, while -1 never
	 * comes back. isOpen true and allIndex 1 are always sent.
	 */
	public static void startRedBagGoodsListActivity(Activity activity, StoreBean storeBean, boolean isSingleChoose, int requestCode) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", StoreRedBagGoodsListFragment.class.getName());
		intent.putExtra("activity_title_key", "拓客商品");
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putBoolean("is_single_choose", isSingleChoose);
		bundle.putBoolean("isOpen", true);
		bundle.putInt("allIndex", 1);
		intent.putExtras(bundle);
		try{
			if(requestCode == -1){
				activity.startActivity(intent);
			}else{
				activity.startActivityForResult(intent, requestCode);
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * setClassName with SingleFragmentActivity's class name resolves to the same host that the
	 * class-based constructor uses elsewhere. The title comes from R.string.redbag_product, and
	 * "is_from_novice" is sent instead of the single-choice flags of the overload above.
	 */
	public static void startRedBagGoodsListActivity(Activity activity, StoreBean storeBean, boolean isFromNovice) {
		Intent intent = new Intent();
		intent.setClassName(activity, SingleFragmentActivity.class.getName());
		intent.putExtra("fragment_key", StoreRedBagGoodsListFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.redbag_product));
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putBoolean("is_from_novice", isFromNovice);
		intent.putExtras(bundle);
		try{
			activity.startActivity(intent);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	/**
	 * isvoice is sent next to the customer. The overload below leaves the key out, so a getBoolean
	 * read with no default sees false there. Both overloads return under request code 1.
	 */
	public static void startCustomerMemoActivity(Activity activity, CustomerBean customerBean,boolean isvoice) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", CustomerMemoFragment.class.getName());
		Bundle bundle = new Bundle();
		bundle.putSerializable("customer_bean", customerBean);
		bundle.putBoolean("isvoice", isvoice);
		intent.putExtras(bundle);
		try{
			activity.startActivityForResult(intent, 1);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Same screen as the isvoice overload, without the isvoice key.
	 */
	public static void startCustomerMemoActivity(Activity activity, CustomerBean customerBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", CustomerMemoFragment.class.getName());
		Bundle bundle = new Bundle();
		bundle.putSerializable("customer_bean", customerBean);
		intent.putExtras(bundle);
		try{
			activity.startActivityForResult(intent, 1);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * The phone number is stored through putSerializable, but the value is a String, so reading it
	 * with getString or getSerializable gives it back. The title is a fixed literal, and the
	 * result returns under request code 1.
	 */
	public static void startModifyCustomerActivity(Activity activity, String phoneNumber) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", AddCustomerFragment.class.getName());
		intent.putExtra("activity_title_key", "修改客户");
		Bundle bundle = new Bundle();
		bundle.putSerializable("phone_number", phoneNumber);
		intent.putExtras(bundle);
		try{
			activity.startActivityForResult(intent, 1);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Same as the overload above, except that the title comes from R.string.modify_customer and
	 * the caller chooses the request code.
	 */
	public static void startModifyCustomerActivity(Activity activity, String phoneNumber, int requestCode) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", AddCustomerFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.modify_customer));
		Bundle bundle = new Bundle();
		bundle.putSerializable("phone_number", phoneNumber);
		intent.putExtras(bundle);
		try{
			activity.startActivityForResult(intent, requestCode);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens the page loader with pagetype "filetable". cid and sid are read from customerBean
	 * before the start, so a null bean throws NullPointerException. There is no try either, so a
	 * failed start also throws.
	 */
	public static void startAddCustomerProfileActivity(Activity activity, CustomerBean customerBean) {
		Intent intent = new Intent(activity, LoadZCPageActivity.class);
		intent.putExtra("pagetype", "filetable");
		intent.putExtra("CustomerBean", customerBean);
		
		Bundle bundle = new Bundle();
		bundle.putString("cid", customerBean.getCid());
		bundle.putString("sid", customerBean.getSid());
		intent.putExtras(bundle);
		
		activity.startActivityForResult(intent, 1);
	}
	
	/**
	 * The chain-store entries put the store directly on the Intent, with no title and no Bundle,
	 * and start without a try.
	 */
	public static void startChainMainFragment(Activity activity, StoreBean storeBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", ChainStoreMainFragment.class.getName());
		intent.putExtra("store_bean", storeBean);
		activity.startActivity(intent);
	}
	
	/**
	 * Same shape as startChainMainFragment, but shows the down-store list fragment.
	 */
	public static void startChainDownStoreListFragment(Activity activity, StoreBean storeBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", ChainDownStoreListFragment.class.getName());
		intent.putExtra("store_bean", storeBean);
		activity.startActivity(intent);
	}
	
	/**
	 * Two StoreBeans travel under separate keys, "store_bean" and "chain_store". The caller has to
	 * pass them in this order, because the parameter types give no protection against swapping
	 * them.
	 */
	public static void startChainStoreDetailFragment(Activity activity, StoreBean store_bean, StoreBean chain_store) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", ChainStoreDetailFragment.class.getName());
		intent.putExtra("store_bean", store_bean);
		intent.putExtra("chain_store", chain_store);
		activity.startActivity(intent);
	}
	
	/**
	 * The fan bean goes straight onto the Intent. The result returns under request code 1, and
	 * there is no try, so a failed start throws.
	 */
	public static void startAddWechatFunsProfileActivity(Activity activity,WechatFunsBeans wechatfuns) {
		Intent intent = new Intent(activity, AddWechatFunsProfileActivity.class);
		intent.putExtra("wechatfuns", wechatfuns);
		activity.startActivityForResult(intent, 1);
	}

	/**
	 * The memo fragment receives the fan under "wechatfuns", the key the other fan entries here
	 * also use, and returns under request code 1.
	 */
	public static void startWechatFunsMemoActivity(Activity activity, WechatFunsBeans wechatfuns) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", WechatFunsMemoFragment.class.getName());
		Bundle bundle = new Bundle();
		bundle.putSerializable("wechatfuns", wechatfuns);
		intent.putExtras(bundle);
		try{
			activity.startActivityForResult(intent, 1);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends the goods under "goods_bean" to EditGoodsActivity. The startGoodsAddActivity overloads
	 * open the same class with store_bean or sid instead. The caller picks the request code.
	 */
	public static void startGoodsModifyActivity(Activity activity, GoodsBean goodsBean, int requestCode) {
		Intent intent = new Intent(activity, EditGoodsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("goods_bean", goodsBean);
			intent.putExtras(bundle);
			try{
			activity.startActivityForResult(intent, requestCode);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * No extras: the account screen opens with nothing passed in.
	 */
	public static void onGoToMyAccount(Activity mFragmentActivity) {
		Intent intent = new Intent(mFragmentActivity, MyAccountActivity.class);
		try{
			mFragmentActivity.startActivity(intent);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Same fragment, title literal, "sid" key and request-code handling as
	 * startSingleChoiceMemberToHebing, so the two entry points start identical screens.
	 */
	public static void startSingleChoiceCustomerAndMember(Activity activity, int requestCode, String sid) {
		Intent intent = new Intent (activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", SingleSelectContactTabFragment.class.getName());
		intent.putExtra("activity_title_key", "选择要合并的联系人");
		Bundle bundle = new Bundle();
		bundle.putString("sid", sid);
		intent.putExtras(bundle);
		try{
			activity.startActivityForResult(intent, requestCode);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends the member under "memberbean" and the profile under "profile_bean". The overload below
	 * leaves out profile_bean and otherwise opens the same fragment under request code 1.
	 */
	public static void startEditProfileActivity(Activity activity,ProfileBean profile_bean,MemberBean memberBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", EmployeeProfileEditFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.modify_profile));
		Bundle bundle = new Bundle();
		bundle.putSerializable("memberbean", memberBean);
		bundle.putSerializable("profile_bean", profile_bean);
		intent.putExtras(bundle);
		try{
			activity.startActivityForResult(intent, 1);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * The profile-free variant of startEditProfileActivity.
	 */
	public static void startEditProfileActivity(Activity activity,MemberBean memberBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", EmployeeProfileEditFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.modify_profile));
		Bundle bundle = new Bundle();
		bundle.putSerializable("memberbean", memberBean);
		intent.putExtras(bundle);
		try{
			activity.startActivityForResult(intent, 1);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * AddRoomFragment without a room_bean is the add case. startRoomDetailActivity opens the same
	 * fragment with room_bean set and a detail title, so the presence of that key separates add
	 * from view.
	 */
	public static void toAddRoomActivity(Activity activity,StoreBean store_bean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", AddRoomFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.add_room));
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", store_bean);
		intent.putExtras(bundle);
		try{
			activity.startActivityForResult(intent, 1);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Detail counterpart of toAddRoomActivity: it adds room_bean and uses R.string.room_detail as
	 * the title.
	 */
	public static void startRoomDetailActivity(Activity activity, RoomBean room_bean, StoreBean store_bean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", AddRoomFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.room_detail));
		Bundle bundle = new Bundle();
		bundle.putSerializable("room_bean", room_bean);
		bundle.putSerializable("store_bean", store_bean);
		intent.putExtras(bundle);
		try{
			activity.startActivityForResult(intent, 1);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Add entry for the warehouse dialog: only store_bean is sent and the caller chooses the
	 * request code. startWareHouseDialogActivity also sends warehouse_bean and always uses code 1.
	 */
	public static void startAddWareHouseDialogActivity(Activity activity, int requestCode, StoreBean store_bean) {
		Intent intent = new Intent(activity, AddWareHouseDialogActivity.class);
		intent.putExtra("store_bean", store_bean);
		try{
			activity.startActivityForResult(intent, requestCode);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Edit counterpart of startAddWareHouseDialogActivity: it also sends warehouse_bean and always
	 * uses code 1.
	 */
	public static void startWareHouseDialogActivity(Activity activity, StoreBean store_bean, WarehouseBean warehouse_bean){
		Intent intent = new Intent(activity, AddWareHouseDialogActivity.class);
		intent.putExtra("store_bean", store_bean);
		intent.putExtra("warehouse_bean", warehouse_bean);
		try{
			activity.startActivityForResult(intent, 1);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * memberList is cast to Serializable, so a list class that is not serializable throws
	 * ClassCastException before the try. duties, store_bean and is_query_free go straight onto the
	 * Intent.
	 */
	public static void startMultiChoiceMemberListActivity(Activity activity, int requestCode, String duties, StoreBean storeBean, List<MemberBean> memberList, boolean isQueryFree) {
		Intent intent = new Intent(activity, MultiChoiceMemberFragmentActivity.class);
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.multi_choice_employee));
		intent.putExtra("duties", duties);
		intent.putExtra("store_bean", storeBean);
		intent.putExtra("is_query_free", isQueryFree);
		intent.putExtra("unselect_list_member_bean", (Serializable)memberList);
		try{
			activity.startActivityForResult(intent, requestCode);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * The overload above without the "unselect_list_member_bean" list.
	 */
	public static void startMultiChoiceMemberListActivity(Activity activity, int requestCode, String duties, StoreBean storeBean, boolean isQueryFree) {
		Intent intent = new Intent(activity, MultiChoiceMemberFragmentActivity.class);
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.multi_choice_employee));
		intent.putExtra("duties", duties);
		intent.putExtra("store_bean", storeBean);
		intent.putExtra("is_query_free", isQueryFree);
		try{
			activity.startActivityForResult(intent, requestCode);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * sid goes in through putSerializable. Being a String, it reads back with getString as well.
	 * The title is a fixed literal and the start expects no result.
	 */
	public static void startHaventCombineFunsMemberListActivity(Activity activity, String sid){
		Intent intent = new Intent(activity, SingleChoiceMemberFragmentActivity.class);
		Bundle extra = new Bundle();
		extra.putSerializable("sid", sid);
		extra.putBoolean("is_query_havent+_combine", true);
		intent.putExtra("activity_title_key", "未合并微信号的员工");
		intent.putExtras(extra);
		try{
			activity.startActivity(intent);
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * PreviewActivity receives the preview and the store as direct extras.
	 */
	public static void startPreviewFragment(Activity activity, PreviewBean previewBean, StoreBean store_bean) {
		Intent intent = new Intent(activity, PreviewActivity.class);
		intent.putExtra("preview_bean", previewBean);
		intent.putExtra("store_bean", store_bean);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The target is in the inoutstock module and is named by string. cid and sid travel in the
	 * Bundle, and the picked function type returns with requestCode.
	 */
	public static void startGoodsFunctionTypeActivity(Activity activity, int requestCode, String cid, String sid) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.inoutstock.activity.GoodsFunctionFragmentActivity");
		Bundle bundle = new Bundle();
		bundle.putString("cid", cid);
		bundle.putString("sid", sid);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * choice_store_type is an int that the caller passes straight through, with the fixed title
	 * literal and the caller's request code. The overload below differs only in taking a title.
	 */
	public static void startChooseStoreListActivity(Activity activity, int choiceStoreType, int requestCode) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", ChooseStoreListFragment.class.getName());
		intent.putExtra("activity_title_key", "所有分支机构");
		Bundle bundle = new Bundle();
		bundle.putInt("choice_store_type", choiceStoreType);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same as the overload above, with a caller-supplied title.
	 */
	public static void startChooseStoreListActivity(Activity activity, int choiceStoreType, int requestCode, String title) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", ChooseStoreListFragment.class.getName());
		intent.putExtra("activity_title_key", title);
		Bundle bundle = new Bundle();
		bundle.putInt("choice_store_type", choiceStoreType);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Multi-select mode: isMutilChoiceStore is always true and isshowaddmemberdialog is passed
	 * through. The result always returns under request code 1.
	 */
	public static void startChooseStoreListForMutilsActivity(Activity activity, int choiceStoreType, boolean isShowAddMemberDialog) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", ChooseStoreListFragment.class.getName());
		intent.putExtra("activity_title_key", "所有分支机构");
		Bundle bundle = new Bundle();
		bundle.putInt("choice_store_type", choiceStoreType);
		bundle.putBoolean("isMutilChoiceStore", true);
		bundle.putBoolean("isshowaddmemberdialog", isShowAddMemberDialog);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * MulitChooseProductFragmentActivity is opened with issingleChoice true and the shopping cart
	 * turned off, so the multi-choose screen is used for a single pick. The match list is cast to
	 * Serializable, which must succeed before the try is reached.
	 */
	public static void startStoreSingleChoiceProductListActivity(Activity activity, StoreBean storeBean_bean, List<ChooseBean> macth_bean_list, boolean isChoiceCard, boolean isCHoiceGoods, int requestCode) {
		Intent intent = new Intent(activity, MulitChooseProductFragmentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("is_show_shopping_cart", false);
		bundle.putSerializable("store_bean", storeBean_bean);
		bundle.putBoolean("is_choice_card", isChoiceCard);
		bundle.putBoolean("is_choice_goods", isCHoiceGoods);
		bundle.putBoolean("issingleChoice", true);
		bundle.putSerializable("macth_choose_bean", (Serializable)macth_bean_list);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The title is storeBean.getName(), so a null store throws NullPointerException before the
	 * start. The store and the time range go in the Bundle.
	 */
	public static void startStoreWechatGoodsFragment(Activity activity, StoreBean storeBean, TimePickerBean timePickerBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", AddExchangeGoodsFragment.class.getName());
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("time_picker_bean", timePickerBean);
		intent.putExtra("activity_title_key", storeBean.getName());
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reuses AddExchangeGoodsFragment for editing by sending "goods_bean" with no title. The add
	 * entries send sid or store_bean instead.
	 */
	public static void startExChangeGoodsModifyActivity(Activity activity, GoodsBean goodsBean, int requestCode) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", AddExchangeGoodsFragment.class.getName());
			Bundle bundle = new Bundle();
			bundle.putSerializable("goods_bean", goodsBean);
			intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The result returns under the fixed request code 9999, so the caller's onActivityResult has
	 * to check for 9999, not 1.
	 */
	public static void startAddWechatGoods(Activity activity, String sid) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", AddExchangeGoodsFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.add_wechatgoods));
		Bundle bundle = new Bundle();
		bundle.putString("sid", sid);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 9999);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * The members to leave out are cast to Serializable, and a list class that is not serializable
     * throws before the try. The title is a fixed literal, and the picks return with requestCode.
     */
    public static void startMultiChoiceMemberContacts(Activity activity, List<MemberBean> unselectMemberlist,
                                                      int requestCode) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", MemberContactsMultiSelectFragment.class.getName());
        intent.putExtra("activity_title_key", "新增员工");
        Bundle bundle = new Bundle();
        bundle.putSerializable("unselect_list_member_bean", (Serializable) unselectMemberlist);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-select twin of startMultiChoiceMemberContacts: it uses the single-select fragment, a
     * resource title and the same exclusion key.
     */
    public static void startSingleChoiceMemberContacts(Activity activity, List<MemberBean> unselectMemberlist,
                                                       int requestCode) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", MemberContactsSingleSelectFragment.class.getName());
        intent.putExtra("activity_title_key", ResourceUtil
                .getStringById(R.string.choice_employee));
        Bundle bundle = new Bundle();
        bundle.putSerializable("unselect_list_member_bean", (Serializable) unselectMemberlist);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The store goes straight onto the Intent, not into a Bundle. startRedBagSetingActivity opens
     * the same fragment with a Bundle, a different title and request code 1.
     */
    public static void startRedbagSettingActivity(Activity activity, StoreBean storeBean) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", RedBagSettingFragment.class.getName());
        intent.putExtra("store_bean", storeBean);
        intent.putExtra("activity_title_key", "自动拓客设置");
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The member list travels under "list_memberbean" after a Serializable cast, and the title is
     * whatever the caller passes.
     */
    public static void startMemberNumberGroupActivity(Activity activity, List<MemberBean> memberList, String title) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", MemberNumberGroupListFragment.class.getName());
        intent.putExtra("activity_title_key", title);
        Bundle bundle = new Bundle();
        bundle.putSerializable("list_memberbean", (Serializable) memberList);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the five-argument overload, but also sends "unselect_list_member_bean". The
     * Serializable cast happens while the Intent is being built, before the try.
     */
    public static void startSingleChoiceMemberListActivity(Activity activity, int requestCode, String duties,
                                                           StoreBean storeBean, boolean isQueryFree,
                                                           List<MemberBean> unselectMemberlist) {
        Intent intent = new Intent(activity, SingleChoiceMemberFragmentActivity.class);
        intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.choice_employee));
        intent.putExtra("duties", duties);
        intent.putExtra("store_bean", storeBean);
        intent.putExtra("is_query_free", isQueryFree);
        intent.putExtra("unselect_list_member_bean", (Serializable) unselectMemberlist);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * aid is converted with String.valueOf, so 12 travels as "12"; the receiver has to read it as
     * a String, not an int.
     */
    public static void startAuthrityAidMemberListSettingActivity(Activity activity, int aid, StoreBean storeBean) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", AuthorityAidMemberListFragment.class.getName());
        intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string
                .authrity_member));
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        bundle.putString("aid", String.valueOf(aid));
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No extras, no try and no result; a failed start throws to the caller.
     */
    public static void startToPayStoreActivity(Activity activity) {
        activity.startActivity(new Intent(activity, PayForAddStoreActivityDialog.class));

    }

    /**
     * Employee management settings for one store, returned under request code 1.
     */
    public static void startEmployeeSettingActivity(Activity activity, StoreBean storeBean) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", EmployeeSettingFragment.class.getName());
        intent.putExtra("activity_title_key", ResourceUtil
                .getStringById(R.string.employees_manage_setting));
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Store details for one store, returned under request code 1. startStoreDetailsRankActivity
     * opens a different fragment with the same title resource.
     */
    public static void startStoreDetailsActivity(Activity activity, StoreBean storeBean) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", StoreDetailsFragment.class.getName());
        intent.putExtra("activity_title_key", ResourceUtil
                .getStringById(R.string.store_detail));
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes no store: the fragment opens with only fragment_key and the title, and the result
     * returns under request code 1.
     */
    public static void startCommonSettingStoreManagerActivity(Activity activity) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", CommonSettingStoreManagerFragment.class.getName());
        // The title comes from com.ralrimex.inoutstock.R, not this module's R, so the string must
        // exist in that package.
        intent.putExtra("activity_title_key", ResourceUtil
                .getStringById(com.ralrimex.inoutstock.R.string.store_setting));
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 汉字乱码编码处理
     */
    public static String decodeChForBD(String ch, String encoding) {
        // Despite its name, this URL-encodes with URLEncoder. For example, "a b&c" with "UTF-8"
        // becomes "a+b%26c". A null or empty input returns "" at once, and an unsupported encoding
        // name prints the stack trace and also returns "".
        if (ch == null || ch.length() == 0) {
            return "";
        }
        // Starts as "" so that the catch path returns an empty string rather than null.
        String result = "";
        try {
            result = URLEncoder.encode(ch, encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 打开网页
     */
    public static void startWebViewForHtml(Activity activity, WebViewBean webViewBean) {
        // Returns without doing anything when the bean is null or its URL is null or empty, so
        // callers get no sign that nothing opened.
        if (webViewBean == null || TextUtils.isEmpty(webViewBean.getUrl()) || webViewBean.getUrl().length() == 0) {
            return;
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("webViewbean", webViewBean);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开网页
     */
    public static void startWebViewForHtml(Activity activity, WebViewBean webViewBean, boolean isCheckFirstLanch) {
        // Same guard as the overload above. This one also sends "isCheckFirstLanch", the only
        // difference between the two.
        if (webViewBean == null || TextUtils.isEmpty(webViewBean.getUrl()) || webViewBean.getUrl().length() == 0) {
            return;
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("webViewbean", webViewBean);
        intent.putExtra("isCheckFirstLanch", isCheckFirstLanch);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the dialog-styled web view with no check on the bean or its URL, unlike the
     * startWebViewForHtml overloads.
     */
    public static void startWebVieActivity(Activity activity, WebViewBean webViewBean) {
        Intent intent = new Intent(activity, WebViewActivityDialog.class);
        intent.putExtra("webViewbean", webViewBean);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 增加门店
     */
    public static void startAddStoreDialogActivity(Activity activity, CompanyBean companyBean, int amount) {
        // The company and amount go straight onto the Intent, and the result returns under request
        // code 1.
        Intent intent = new Intent(activity, AddStoreDialogActivity.class);
        intent.putExtra("companyBean", companyBean);
        intent.putExtra("amount", amount);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 付款弹窗
     */
    public static void startPayWorkGroup(Activity activity, CompanyBean companyBean) {
        // Only the company is sent; the outcome comes back under request code 1.
        Intent intent = new Intent(activity, PayForRegisterWorkGroupActivityDialog.class);
        intent.putExtra("companyBean", companyBean);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * boss 成为vip
     */
    public static void startPayVip(Activity activity, String sid, boolean isshowaddmemberdialog) {
        // Sends a single store id; the list overload below sends "store_list_bean" instead. Both
        // return under code 1.
        Intent intent = new Intent(activity, PayBossActivity.class);
        intent.putExtra("sid", sid);
        intent.putExtra("isshowaddmemberdialog", isshowaddmemberdialog);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * boss 成为vip
     */
    public static void startPayVip(Activity activity, List<StoreBean> storeBeans,boolean isshowaddmemberdialog) {
        // The store list is cast to Serializable while the Intent is being built, so a list class
        // that is not serializable throws before the try.
        Intent intent = new Intent(activity, PayBossActivity.class);
        intent.putExtra("isshowaddmemberdialog", isshowaddmemberdialog);
        intent.putExtra("store_list_bean",(Serializable)storeBeans);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 员工 成为vip
     */
    public static void startPayMember(Activity activity, MemberBean memberBean) {
        // The member bean goes under "member_bean", and the payment result returns under request
        // code 1.
        Intent intent = new Intent(activity, PayMemberActivity.class);
        intent.putExtra("member_bean", memberBean);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 门店统计
     */
    public static void startPayStoreCompanyData(Activity activity, StoreCompanyData storeCompanyData, StoreBean storeBean, String title) {
        // The statistics bean, the store and a caller-supplied title go straight onto the Intent.
        Intent intent = new Intent(activity, PayStoreCompanyDataActivity.class);
        intent.putExtra("storecompanydata", storeCompanyData);
        intent.putExtra("store_bean", storeBean);
        intent.putExtra("title", title);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开微信营销
     */
    public static void startSendWeiXinActivity(Activity activity, StoreBean storeBean) {
        // fragment_key is sent to SendWeiXinMainActivity itself, not to the generic host, so that
        // activity is the one that reads it.
        Intent intent = new Intent(activity, SendWeiXinMainActivity.class);
        intent.putExtra("fragment_key", SendWeiXinMainFragment.class.getName());
        intent.putExtra("store_bean", storeBean);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开微信粉丝
     */
    public static void startWeChatFunsActivity(Activity activity, StoreBean storeBean) {
        // No try here, unlike most entries, so a failed start throws to the caller.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", WechatFunsManagerListFragment.class.getName());
        intent.putExtra("activity_title_key", "微信粉丝");
        intent.putExtra("store_bean", storeBean);
        activity.startActivity(intent);
    }

    /**
     * 打开门店选择列表
     */
    public static void startChooseStoreListActivity(Activity activity,int choice_store_type,String startpage) {
        // Like the other store pickers, with an extra "startpage" string in the Bundle and the
        // fixed request code 1.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", ChooseStoreListFragment.class.getName());
        intent.putExtra("activity_title_key", "所有分支机构");
        Bundle bundle=new Bundle();
        bundle.putInt("choice_store_type", choice_store_type);
        bundle.putString("startpage",startpage);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开微信营销
     */
    public static void startSendWeiXinActivity(Activity activity, StoreBean storeBean,String startpage) {
        // startpage is written twice under the same key, once directly and once through the
        // Bundle. Both writes hold the same value, so the result does not change.
        Intent intent = new Intent(activity, SendWeiXinMainActivity.class);
        intent.putExtra("fragment_key", SendWeiXinMainFragment.class.getName());
        intent.putExtra("store_bean", storeBean);
        intent.putExtra("startpage", startpage);
        Bundle bundle=new Bundle();
        bundle.putString("startpage", startpage);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //调用系统短信发送
    public static void sendSms( Activity activity,String number,String msg){
        // The "smsto:" URI carries the number and the "sms_body" extra fills in the text. There is
        // no try, so a device with no messaging app throws.
        Uri smsToUri = Uri.parse("smsto:" + number);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", msg);
        activity.startActivity(intent);
    }

    //调用系统短信发送
    public static void sendSms( Activity activity,String number){
        // The overload without a body, with its start wrapped in a try.
        Uri smsToUri = Uri.parse("smsto:" + number);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whatever is passed as apkPath becomes the "sms_body" text. The recipient goes in the
     * "smsto:" data.
     */
    public static void sendSmsWithBody(Context mContext, String phone, String apkPath) {
        Intent msg = new Intent(Intent.ACTION_SENDTO);
        msg.setData(Uri.parse("smsto:" + phone));
        msg.putExtra("sms_body", apkPath);
        try {
            mContext.startActivity(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No recipient is set; ACTION_VIEW with the MIME type "vnd.android-dir/mms-sms" opens a
     * compose screen with only the body filled in.
     */
    public static void sendSmsWithBody(Context context, String content) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.putExtra("sms_body", content);
        sendIntent.setType("vnd.android-dir/mms-sms");
        try {
            context.startActivity(sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The title is a fixed literal and there is no result.
     */
    public static void startMicroMarketingCommonSettingActivity(Activity activity, StoreBean storeBean) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", MicroMarketingSettingFragment.class.getName());
        intent.putExtra("activity_title_key", "微商城设置");
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isBoss selects one of two title resources, and the same flag is sent as "is_boss" so the
     * fragment gets it too. is_from_contact is passed through.
     */
    public static void startNoviceAddEmployeeActivity(Activity activity, StoreBean storeBean, boolean isBoss,boolean is_from_contact) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", NoviceAddEmployeeForBossFragment.class.getName());
        if (isBoss) {
            intent.putExtra("activity_title_key",
                    ResourceUtil.getStringById(R.string.noviec_upload_emplyoee_for_boss));
        } else {
            intent.putExtra("activity_title_key",
                    ResourceUtil.getStringById(R.string.noviec_upload_emplyoee));
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        bundle.putBoolean("is_boss", isBoss);
        bundle.putBoolean("is_from_contact", is_from_contact);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike startNoviceAddEmployeeActivity, there is no boss flag: the title is always
     * R.string.noviec_upload_emplyoee.
     */
    public static void startNoviceInviteEmployeeActivity(Activity activity, StoreBean storeBean) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", NoviceInviteEmployeeFragment.class.getName());
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.noviec_upload_emplyoee));

        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result returns under the fixed request code 1553, which the caller's onActivityResult
     * has to match.
     */
    public static void startBusinessRegisterActivity(Activity activity) {
        Intent intent = new Intent(activity, BusinessRegisterActivity.class);
        try {
            activity.startActivityForResult(intent, 1553);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 工作圈详情
     */
    public static void startCompanyDetailActivity(Context ctx, CompanyBean bean, boolean is_show_add_company) {
        // bean.getName() is read for the title before the try, so a null company throws.
        // FLAG_ACTIVITY_NEW_TASK lets any Context start the screen.
        Intent intent = new Intent(ctx, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", CompanyDetailFragment.class.getName());
        intent.putExtra("activity_title_key", bean.getName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("companyBean", bean);
        bundle.putBoolean("is_show_add_company", is_show_add_company);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 工作圈详情
     */
    public static void startCompanyDetailActivity(Context ctx, CompanyBean bean) {
        // The overload without "is_show_add_company". A getBoolean read with no default sees false
        // when the key is absent.
        Intent intent = new Intent(ctx, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", CompanyDetailFragment.class.getName());
        intent.putExtra("activity_title_key", bean.getName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("companyBean", bean);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 打开常规设置
     */
    public static void startCommonSettingActivity(Activity activity) {
        // General settings, returned under request code 1.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", CommonSettingFragment.class.getName());
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.common_setting));

        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The title string comes from the inoutstock module's R class, not this module's R, and the
     * empty Bundle adds no keys.
     */
    public static void toAddStoreActivity(Activity activity) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", AddStoreFragment.class.getName());
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.add_store));
        Bundle bm = new Bundle();
        intent.putExtras(bm);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * iscanback true is always sent, and the result uses MainActivity.REQUEST_CODE_ONE, so the
     * code is defined in MainActivity, not here.
     */
    public static void startWorkGroupListActivity(Activity activity) {
        Intent intent = new Intent(activity, WorkGroupListActivity.class);
        intent.putExtra("iscanback", true);
        try {
            activity.startActivityForResult(intent, MainActivity.REQUEST_CODE_ONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All values go straight onto the Intent without a try. The other startChatting overloads
     * differ in sending message_searchKey and first_Date, or in leaving out iswechatfuns.
     */
    public static void startChatting(Activity activity, String toNumber, String toName , int chattype,String tcid,boolean wechatfuns) {
        Intent intent = new Intent(activity, ChattingActivity.class);
        intent.putExtra("tonumber", toNumber);
        intent.putExtra("toname",toName);
        intent.putExtra("chattype",chattype);
        intent.putExtra("tcid",tcid);
        intent.putExtra("iswechatfuns",wechatfuns);
        activity.startActivity(intent);
    }

    /**
     * 微信粉丝分类选择
     *
     * @param activity
     * @param storeBean
     * @param listBeans
     * @param title
     */
    public static void startWechatFunsClassificationFregment(Activity activity, StoreBean storeBean, List<WechatFunsBeans> listBeans, String title) {

        // The fan list is cast to Serializable and sent under "list_cutomerbean", next to the
        // store.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", WechatFunsClassisListFragment.class.getName());
        intent.putExtra("activity_title_key", title);
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        bundle.putSerializable("list_cutomerbean", (Serializable) listBeans);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 单选联系人,用作合并
     *
     * @param activity
     * @param requestCode
     */
    public static void startSingleChoiceMemberToHebing(Activity activity, int requestCode, String sid) {
        // Same fragment, title literal and sid key as startSingleChoiceCustomerAndMember.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", SingleSelectContactTabFragment.class.getName());
        intent.putExtra("activity_title_key", "选择要合并的联系人");
        Bundle bundle = new Bundle();
        bundle.putString("sid", sid);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信粉丝详情启动(用作传递参数)
     *
     * @param activity
     * @param wechatFunsBeans
     */
    public static void startWeChatFunsDetailActivity(Activity activity, WechatFunsBeans wechatFunsBeans) {

        // Sends the whole fan bean. The overload below sends only openid and sid for the screen to
        // look up.
        Intent intent = new Intent(activity, WeChatFunsDetailActivity.class);
        intent.putExtra("wechatfuns", wechatFunsBeans);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Identifies the fan by openid and sid instead of by a bean.
     */
    public static void startWeChatFunsDetailActivity(Activity activity, String openid, String sid) {

        Intent intent = new Intent(activity, WeChatFunsDetailActivity.class);
        intent.putExtra("openid", openid);
        intent.putExtra("sid", sid);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Store picker with the fixed title literal and request code 1.
     */
    public static void startChooseStoreListActivity(Activity activity, int choiceStoreType) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", ChooseStoreListFragment.class.getName());
        intent.putExtra("activity_title_key", "所有分支机构");

        Bundle bundle = new Bundle();
        bundle.putInt("choice_store_type", choiceStoreType);
        intent.putExtras(bundle);

        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The listener is registered before the dialog is shown, so a finished recording already has
     * somewhere to go when the dialog runs. The parameters are final so the anonymous listener can
     * capture them.
     */
    private static void startRecordVoice(Activity activity, Context context, final String username, final String name, final String tcid) {

        RecordUtilAnimotion recordUtilAnimotion = RecordUtilAnimotion.getInstance(context);
        recordUtilAnimotion.setRecrodFullScreenListener(new RecordUtilAnimotion.RecrodFullScreenListener() {

            @Override
            public void sendVoice(String path, int lenth, boolean readed, int mediaLength) {
                // lenth is divided by 1000 with integer division before sending, so 4500 becomes 4
                // and 999 becomes 0. The remaining arguments are fixed at 0 and false for every
                // recording.
                SendMessageUtil.getInstance().sendAudio(username, path, lenth / 1000, readed, 0, name, tcid, false);
            }
        });
        // The recording directory comes from InitMessageDatas.getInstance().getRecordPath(); the
        // trailing booleans and 0 are fixed for this entry.
        recordUtilAnimotion.showVoiceFullScreenDialog(activity, InitMessageDatas.getInstance().getRecordPath(), false, false, false, 0);


    }

    /**
     * 录音发送
     *
     * @param activity
     * @param context
     * @param username
     * @param name
     * @param tcid
     */
    public static void startSendVoiceContact(Activity activity, Context context, final String username, final String name, final String tcid) {

        // Any media that is playing is stopped first, so it does not keep playing while the
        // recorder runs.
        MusicUtil.stopMediaPlay(context);

        startRecordVoice(activity, context, username, name, tcid);

    }


    /**
     * add employee to department
     *
     * @param activity
     */
    public static void addEmployeeToDepartmentActivity(Activity activity, DepartmentBean departmentBean) {
        // The department goes under "department_bean" to AddEmployeeFragment, which the other
        // add-employee entries also use with different keys.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", AddEmployeeFragment.class.getName());
        intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.title_add_emloyee));

        Bundle bundle = new Bundle();
        bundle.putSerializable("department_bean", departmentBean);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 启动聊天
     *
     * @param activity
     * @param tonumber
     * @param toname
     * @param chattype
     * @param msgKey
     */
    public static void startChatting(Activity activity, String tonumber, String toname, int chattype, String msgKey, String tcid, long firstDate, boolean isWechatFuns) {

        // The fullest chat overload: it adds the search key and first date to the other extras.
        // There is no try, so a failed start throws.
        Intent intent = new Intent(activity, ChattingActivity.class);
        intent.putExtra("tonumber", tonumber);
        intent.putExtra("toname", toname);
        intent.putExtra("chattype", chattype);
        intent.putExtra("message_searchKey", msgKey);
        intent.putExtra("tcid", tcid);
        intent.putExtra("iswechatfuns", isWechatFuns);
        intent.putExtra("first_Date", firstDate);
        activity.startActivity(intent);

    }

    public static void startChatting(Activity activity, String tonumber, String toname, int chattype, String tcid) {

        // The smallest chat overload: iswechatfuns is not sent at all.
        Intent intent = new Intent(activity, ChattingActivity.class);
        intent.putExtra("tonumber", tonumber);
        intent.putExtra("toname", toname);
        intent.putExtra("chattype", chattype);
        intent.putExtra("tcid", tcid);
        activity.startActivity(intent);

    }


    /**
     * 单选联系人
     *
     * @param activity
     */
    public static void startSingleAddContact(Activity activity, int requestCode) {

        // The empty Bundle adds no keys, so nothing is excluded from the list. The pick returns
        // with requestCode.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", MemberContactsSingleSelectFragment.class.getName());
        intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.choice_employee));

        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 选择员工——单选
     *
     * @param activity
     * @param requestCode
     * @param dutyId      职务
     */
    public static void startSingleChoiceMemberListActivity(Activity activity, int requestCode, String sid, String dutyId) {
        Intent intent = new Intent(activity, SingleChoiceMemberFragmentActivity.class);
        // dutyId "5" selects the first title literal and "4" the second. null, empty or any other
        // value falls back to R.string.choice_employee; for example, "3" gets the default title.
        if (!TextUtils.isEmpty(dutyId) && dutyId.equals("5")) {
            intent.putExtra("activity_title_key", "请选择顾问");
        } else if (!TextUtils.isEmpty(dutyId) && dutyId.equals("4")) {
            intent.putExtra("activity_title_key", "请选择美容师");
        } else {
            intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.choice_employee));
        }

        // sid and duty_id go straight onto the Intent here, whereas startSingleChoiceMember uses a
        // Bundle; both end up in the same extras map.
        intent.putExtra("sid", sid);
        intent.putExtra("duty_id", dutyId);

        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 选择员工——单选
     *
     * @param activity
     * @param requestCode
     * @param dutyId      职务
     */
    public static void startSingleChoiceMemberListActivity(Activity activity, int requestCode, String sid, String dutyId,String fragmentTitle) {
        Intent intent = new Intent(activity, SingleChoiceMemberFragmentActivity.class);

        // A null or empty fragmentTitle falls back to R.string.choice_employee, so the screen
        // always has a title.
        if(!TextUtils.isEmpty(fragmentTitle)){
            intent.putExtra("activity_title_key", fragmentTitle);
        }else {
            intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.choice_employee));
        }
        intent.putExtra("sid", sid);
        intent.putExtra("duty_id", dutyId);

        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 选择员工——单选
     *
     * @param activity
     * @param requestCode
     * @param duties      职务
     */
    public static void startSingleChoiceMemberListActivity(Activity activity, int requestCode, String duties, StoreBean storeBean, boolean isQueryFree) {
        // Filters by duties and store, and passes is_query_free through.
        Intent intent = new Intent(activity, SingleChoiceMemberFragmentActivity.class);
        intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.choice_employee));
        intent.putExtra("duties", duties);
        intent.putExtra("store_bean", storeBean);
        intent.putExtra("is_query_free", isQueryFree);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 启动门店列表
     *
     * @param activity
     */
    public static void startStoreListActivity(Activity activity, boolean isMultiSelect, int requestCode, List<StoreBean> unselectBeans) {

        // The stores to leave out are cast to Serializable before the try, and "is_multi_select"
        // sets single or multiple choice.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", StoreSelectFragment.class.getName());
        intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.store_choice));

        Bundle bundle = new Bundle();
        bundle.putBoolean("is_multi_select", isMultiSelect);
        bundle.putSerializable("unselect_list_store_bean", (Serializable) unselectBeans);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses StoreListFragment, not StoreSelectFragment, with the inoutstock store_setting title and
     * the fixed request code 1.
     */
    public static void startStoreListActivity(Activity activity, boolean isMultiSelect) {

        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", StoreListFragment.class.getName());
        intent.putExtra("activity_title_key", ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.store_setting));

        Bundle bundle = new Bundle();
        bundle.putBoolean("is_multi_select", isMultiSelect);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The title comes from the caller's resource id, and responseCode is used as the request code.
     */
    public static void startPersonnelInformationShareActivity(Activity activity, MemberBean memberBean, int titleResId, boolean isSafeShare, int responseCode) {

        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", PersonnelInformationShareFragment.class.getName());
        intent.putExtra("activity_title_key", ResourceUtil.getStringById(titleResId));

        Bundle bundle = new Bundle();
        bundle.putSerializable("member_bean", memberBean);
        bundle.putBoolean("is_safe_share", isSafeShare);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, responseCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Member counterpart of startCustomerMemoActivity: the member goes under "member_bean", with
     * isvoice passed through.
     */
    public static void startMemberMemoActivity(Activity activity, MemberBean memberBean, boolean isvoice) {

        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", MemberMemoFragment.class.getName());

        Bundle bundle = new Bundle();
        bundle.putSerializable("member_bean", memberBean);
        bundle.putBoolean("isvoice", isvoice);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as the overload above without isvoice.
     */
    public static void startMemberMemoActivity(Activity activity, MemberBean memberBean) {

        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", MemberMemoFragment.class.getName());

        Bundle bundle = new Bundle();
        bundle.putSerializable("member_bean", memberBean);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 微信粉丝合并
     *
     * @param activity
     * @param requestCode
     * @param sid
     */
    public static void startSingleChoiceWechatFuns(Activity activity, int requestCode, String sid) {

        // The title is a fixed literal, and the picked fan returns with requestCode.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", WechatFunsSingleChoiceFragment.class.getName());
        intent.putExtra("activity_title_key", "选择微信粉丝合并");
        Bundle bundle = new Bundle();
        bundle.putString("sid", sid);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void startShowContactLargePhoto(Activity activity, String photoUri, String username) {
        // Starts only when at least one of photoUri and username is non-empty according to
        // StringUtil.isEmpty; otherwise it returns silently. "forImageMsg" false marks the
        // contact-photo mode of the shared image viewer.
        if (!StringUtil.isEmpty(photoUri) || !StringUtil.isEmpty(username)) {
            Intent startImageShower = new Intent(activity,
                    ContactDetailImageShowerActivity.class);
            startImageShower.putExtra("forImageMsg", false);
            startImageShower.putExtra("username", username);
            startImageShower.putExtra("photoUri", photoUri);
            activity.startActivityForResult(startImageShower, 1);
        }
    }

    /**
     * 编辑员工个人信息
     *
     * @param activity
     * @param memberBean
     */
    public static void startEditEmployeeInfoActivity(Activity activity, MemberBean memberBean) {

        // "ismodify" true is what sets editing apart from the add entries that share
        // AddEmployeeFragment. The member goes under "memberbean".
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", AddEmployeeFragment.class.getName());
        intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.edit_employee_info));

        Bundle bundle = new Bundle();
        bundle.putSerializable("memberbean", memberBean);
        bundle.putBoolean("ismodify", true);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 选择员工/客户
     *
     * @param activity
     * @param requestCode
     */
    public static void startSingleChoiceMemberOrCustomerListActivity(Activity activity, int requestCode) {
        // No extras; the picked person returns with requestCode.
        Intent intent = new Intent(activity, SelectMemberOrCustomerFragmentActivity.class);

        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends only "addmsg" and starts without a result.
     */
    public static void startSingleChoiceMemberOrCustomerListActivity(Activity activity, boolean addmsg) {
        Intent intent = new Intent(activity, SelectMemberOrCustomerFragmentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("addmsg", addmsg);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 添加员工
     *
     * @param activity
     */
    public static void startAddEmployeeActivity(Activity activity, StoreBean storeBean) {
        // The store goes straight onto the Intent, and the empty Bundle adds nothing. This is a
        // plain start, so no new employee comes back to the caller.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", AddEmployeeFragment.class.getName());
        intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.add_employee));

        Bundle bundle = new Bundle();
        intent.putExtra("store_bean", storeBean);
        intent.putExtras(bundle);

        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 添加员工
     *
     * @param activity
     */
    public static void startAddEmployeeActivity(Activity activity, NotifyBean notifyBean, MessageBean messageBean) {
        // Unlike the store overload, this one starts for a result under request code 1.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        // This add-employee variant passes the notice and message under join_bean and
        // message_bean.
        intent.putExtra("fragment_key", AddEmployeeFragment.class.getName());
        intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.add_employee));

        Bundle bundle = new Bundle();
        intent.putExtra("join_bean", notifyBean);
        intent.putExtra("message_bean", messageBean);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 添加员工
     *
     * @param activity
     */
    public static void startAddEmployeeActivity(Activity activity, int requestCode, String duties, StoreBean storeBean) {
        // duties and the store go straight onto the Intent; the new employee returns with
        // requestCode.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", AddEmployeeFragment.class.getName());
        intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.add_employee));
        intent.putExtra("duties", duties);
        intent.putExtra("store_bean", storeBean);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加员工
     *
     * @param activity
     */
    public static void startAddEmployeeActivity(Activity activity, int requestCode, String duties, String sid) {
        // Same as the overload above, but sends a bare sid instead of a StoreBean.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", AddEmployeeFragment.class.getName());
        intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.add_employee));
        intent.putExtra("duties", duties);
        intent.putExtra("sid", sid);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拨打电话
     */
    public static void requestCallPermissionSuccuss() {
        // Acts only after callPhone(Context, String) has stored a Context and a non-empty number;
        // before that it does nothing. ACTION_CALL dials at once and needs CALL_PHONE to be
        // granted; without it Android throws SecurityException, which is not caught here.
        // FLAG_ACTIVITY_NEW_TASK is needed because the stored Context is the application Context.
        if (mCallContext != null && !TextUtils.isEmpty(mCallPhone)) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.CALL");
            intent.setData(Uri.parse("tel:" + mCallPhone));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCallContext.startActivity(intent);
        }
    }

    public static void callPhone(Context context, String phoneNumber) {
        // The application Context is kept instead of the Activity, so the static field does not
        // hold the Activity after it closes.
        mCallContext = context.getApplicationContext();
        mCallPhone = phoneNumber;
        // The Context must be an Activity; any other Context throws ClassCastException here,
        // before any permission work.
        Activity activity = (Activity) context;
        boolean hasPermissionDismiss = false;//权限曾被拒绝
        // shouldShowRequestPermissionRationale is true once the user has refused the permission
        // before. In that case no request is made and no call is placed by this method.
        if (MPermissions.shouldShowRequestPermissionRationale(activity, "android.permission.CALL_PHONE", 6)) {
            hasPermissionDismiss = true;
        }
        // Only when no refusal is recorded is the permission requested, with request code 6; the
        // permission result handler has to use the same code.
        if (!hasPermissionDismiss) {
            //没有申请权限，此时直接请求授权
            MPermissions.requestPermissions(activity, 6, "android.permission.CALL_PHONE");
        }
    }

    /**
     * Returns when bxurl is null or empty. Otherwise it wraps the URL in a WebViewBean with the
     * ORANGE theme and SERACH_NUMBER type, and starts the web view from the given Context without
     * a try.
     */
    public static void callHettpEngine(Context context, String bxurl) {
        if (bxurl == null || bxurl.length() == 0) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        WebViewBean webViewBean = new WebViewBean();
        webViewBean.setTheme(WebViewBean.ORANGE);
        webViewBean.setType(WebViewBean.SERACH_NUMBER);
        webViewBean.setUrl(bxurl);
        intent.putExtra("webViewbean", webViewBean);
        context.startActivity(intent);

    }

    public static void startMsgDetailImageActivity(Context context, List<String> list,
                                                   int pos, boolean isForAccount) {
        Intent startImageShower = new Intent(context,
                ContactDetailImageShowerActivity.class);
        startImageShower.putExtra("forImageMsg", true);
        // The "isForAccout" key is added only when isForAccount is true. When it is false the key
        // is missing, and a getBooleanExtra read with a false default gives the same answer.
        if (isForAccount) {
            startImageShower.putExtra("isForAccout", true);
        }
        // The List is cast to ArrayList, so a List of another class throws ClassCastException. The
        // Context is likewise cast to Activity to start for a result.
        startImageShower.putStringArrayListExtra("path", (ArrayList<String>) list);
        startImageShower.putExtra("pos", pos);
        ((Activity) context).startActivityForResult(startImageShower, 1);
    }

    /**
     * 显示图片
     *
     * @param context
     * @param pos
     * @param isForAccount
     */
    public static void startMsgDetailImageActivity(Context context,
                                                   int pos, boolean isForAccount) {
        // Image-message mode without a path list: only pos and the account flag are sent.
        Intent startImageShower = new Intent(context,
                ContactDetailImageShowerActivity.class);
        startImageShower.putExtra("forImageMsg", true);
        if (isForAccount) {
            startImageShower.putExtra("isForAccout", true);
        }
        startImageShower.putExtra("pos", pos);
        ((Activity) context).startActivityForResult(startImageShower, 1);
    }

    /**
     * 转发消息
     *
     * @param messageBean
     */
    public static void startForwardMessage(Activity activity, MessageBean messageBean) {

        // The message goes under "message_bean", and the forward screen returns under request code
        // 1 without a try.
        Intent intent = new Intent(activity, SendForwardActivity.class);
        intent.putExtra("message_bean", messageBean);
        activity.startActivityForResult(intent, 1);
    }


    /**
     * 启动会员详情
     *
     * @param activity
     * @param memberBean
     */
    public static void startMemberDetailActivity(Activity activity, MemberBean memberBean) {
        // The member goes straight onto the Intent under "memberbean". The overload below also
        // sends the store.
        Intent intent = new Intent(activity, MemberDetailActivity.class);
        intent.putExtra("memberbean", memberBean);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as the overload above, plus "store_bean".
     */
    public static void startMemberDetailActivity(Activity activity, MemberBean memberBean, StoreBean storeBean) {
        Intent intent = new Intent(activity, MemberDetailActivity.class);
        intent.putExtra("memberbean", memberBean);
        intent.putExtra("store_bean", storeBean);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 启动会员详情
     *
     * @param context
     */
    public static void startMemberDetailActivity(Context context, String phoneNumber) {
        // The Activity cast sits inside the try, so a non-Activity Context is printed and ignored
        // instead of thrown.
        Intent intent = new Intent();
        intent.setClass(context, MemberDetailActivity.class);
        intent.putExtra("phone_number", phoneNumber);
        try {
            ((Activity) context).startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void launcher(Activity activity, String className, String startParamKey, String startParamValue) {
        Intent intent = new Intent();
        intent.setClassName(activity, className);
        // The extra is added only when startParamKey is non-empty; startParamValue may still be
        // null.
        if (!TextUtils.isEmpty(startParamKey)) {
            intent.putExtra(startParamKey, startParamValue);
        }
        activity.startActivity(intent);
        // The caller finishes straight after the start, so Back from the new screen does not
        // return to it.
        activity.finish();
    }
	
	// Copies the trimmed text to the system clipboard
	public static void copy(Context cxt,String content){ 
		   ClipboardManager cmb = (ClipboardManager)cxt.getSystemService(Context.CLIPBOARD_SERVICE);
		   // content.trim() runs before anything is copied, so a null content throws
		   // NullPointerException. For example, "  abc \n" is copied as "abc", with the clip label
		   // "simple text".
		   ClipData mClipData=ClipData.newPlainText("simple text", content.trim());
		   cmb.setPrimaryClip(mClipData);
		}
	 
	/**
	 * The title is an escaped literal and the bean goes under "infromation". No fragment_key is
	 * sent to the host, and there is no try.
	 */
	public static void startToFenqiDetailActivity(Activity activity, InformationBean bean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("activity_title_key", "\u5206\u671f\u652f\u4ed8");
		intent.putExtra("infromation", bean);
		activity.startActivity(intent);
	}
	
	/**
	 * The card item goes under "carditem_bean" to EditCardItemActivity, and the caller chooses the
	 * request code.
	 */
	public static void startCardItemModifyActivity(Activity activity, CardItemBean cardItemBean, int requestCode) {
    	Intent goodsModifyIntent = new Intent(activity, EditCardItemActivity.class);
    	Bundle modifyBundle = new Bundle();
    	modifyBundle.putSerializable("carditem_bean", cardItemBean);

    	goodsModifyIntent.putExtras(modifyBundle);
    	try {
			activity.startActivityForResult(goodsModifyIntent, requestCode);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
	
	/**
	 * "ismodify" false marks the create mode of the rebate dialog. The list and map are cast to
	 * Serializable before the try. A failed start is ignored without printing anything.
	 */
	public static void startCustomerRebateDialogActivity(Activity activity, List<CustomerTypeBean> customerTypeBeans, Map<String, ConsumerRebateBean> map) {
		Intent chargeCardIntent = new Intent(activity, CustomerRebateDialogActivity.class);

		Bundle bundle = new Bundle();
		bundle.putSerializable("CustomerTypeBean",(Serializable)customerTypeBeans);
		bundle.putSerializable("map",(Serializable)map);
		bundle.putBoolean("ismodify", false);
		chargeCardIntent.putExtras(bundle);
		try {
			activity.startActivity(chargeCardIntent);
		} catch (Exception e) {
		}
	}
	/**
	 * Modify twin of the overload above: "ismodify" true, started for a result with requestCode.
	 */
	public static void startCustomerRebateDialogActivity(Activity activity, List<CustomerTypeBean> customerTypeBeans, Map<String, ConsumerRebateBean> map,int requestCode) {
		Intent chargeCardIntent = new Intent(activity, CustomerRebateDialogActivity.class);

		Bundle bundle = new Bundle();
		bundle.putSerializable("CustomerTypeBean",(Serializable)customerTypeBeans);
		bundle.putSerializable("map",(Serializable)map);
		bundle.putBoolean("ismodify", true);
		chargeCardIntent.putExtras(bundle);
		try {
			activity.startActivityForResult(chargeCardIntent, requestCode);
		} catch (Exception e) {
		}
	}
	
	/**
	 * The phone_number parameter is sent under "sid", and the title comes from
	 * R.string.add_carditem.
	 */
	public static void startAddCardItemsActivity(Activity activity, String phone_number) {
    	Intent cardItemIntent = new Intent(activity, EditCardItemActivity.class);
    	cardItemIntent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.add_carditem));
	    Bundle careItemBundle = new Bundle();
	    careItemBundle.putString("sid", phone_number);

	    cardItemIntent.putExtras(careItemBundle);
    	try {
			activity.startActivity(cardItemIntent);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
	
	/**
	 * The same int serves as the "type" extra and as the request code, so the caller's result
	 * handler sees exactly the number that was sent as type.
	 */
	public static void startCardTypeaddItemActivity(Activity activity, List<CardItemAssortmentBean> assortment, int activityResult, String objectId){
		Intent intent = new Intent(activity,CardItemAddDialogActivity.class);
		intent.putExtra("data",(Serializable)assortment);
		intent.putExtra("type", activityResult);
		intent.putExtra("sid", objectId);
		try {
			activity.startActivityForResult(intent, activityResult);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The product picker always opens with "is_choice_goods" true.
	 */
	public static void startChoiceGoods(Activity activity, StoreBean storeBean, int requestCode) {
		Intent intent = new Intent(activity, ChooseProductFragmentActivity.class);

		Bundle bundle = new Bundle();

		bundle.putSerializable("store_bean", storeBean);
		bundle.putBoolean("is_choice_goods", true);
		
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();	
		}
	}
	
	/**
	 * storeId is a String and is sent under the key "store_bean", which elsewhere in this class
	 * holds a StoreBean.
	 */
	public static void startCardItemsDetailActivity(Activity activity, CardItemBean bean, String storeId) {
    	Intent intent = new Intent(activity, CardItemDetailActivity.class);
    	intent.putExtra("carditem_bean", bean);
    	intent.putExtra("store_bean", storeId);
    	try {
			activity.startActivity(intent);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
	

	
	/**
	 * Add entry for EditGoodsActivity with a store and no result.
	 */
	public static void startGoodsAddActivity(Activity activity, StoreBean storeBean) {
    	Intent goodsModifyIntent = new Intent(activity, EditGoodsActivity.class);
    	Bundle modifyBundle = new Bundle();

    	modifyBundle.putSerializable("store_bean", storeBean);

    	goodsModifyIntent.putExtras(modifyBundle);
    	try {
			activity.startActivity(goodsModifyIntent);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
	
	/**
	 * Like the overload above, plus the goods type and type name, and started for a result with
	 * requestCode.
	 */
	public static void startGoodsAddActivity(Activity activity, StoreBean storeBean, String type, String type_name, int requestCode) {
    	Intent goodsModifyIntent = new Intent(activity, EditGoodsActivity.class);
    	Bundle modifyBundle = new Bundle();

    	modifyBundle.putSerializable("store_bean", storeBean);
    	modifyBundle.putString("goods_type", type);
    	modifyBundle.putString("goods_type_name", type_name);

    	goodsModifyIntent.putExtras(modifyBundle);
    	try {
			activity.startActivityForResult(goodsModifyIntent, requestCode);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
	
	/**
	 * Identifies the store by a bare id under "sid".
	 */
	public static void startGoodsAddActivity(Activity activity, String id ) {
    	Intent goodsModifyIntent = new Intent(activity, EditGoodsActivity.class);
    	Bundle modifyBundle = new Bundle();

    	modifyBundle.putString("sid", id);

    	goodsModifyIntent.putExtras(modifyBundle);
    	try {
			activity.startActivity(goodsModifyIntent);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
	
	/**
	 * Like startCardTypeaddItemActivity, the one int is both "type" and the request code; this one
	 * has no try, so a failed start throws.
	 */
	public static void startCardTimeaddItemActivity(Activity activity, List<CardItemDurationBean> duration, int activityResult) {
   		   	Intent intent = new Intent(activity,CardItemAddDialogActivity.class);
   		   	intent.putExtra("data",(Serializable)duration);
   		   	intent.putExtra("type", activityResult);
   		   	activity.startActivityForResult(intent, activityResult);
    }

	/**
	 * The title comes from R.string.choice_store, and choice_store_type is passed straight
	 * through. This is a plain start, so no store comes back.
	 */
	public static void startChoiceStoreListActivity(Activity activity, int choiceType){
		Intent intent = new Intent(activity, SingleFragmentActivity.class);

		intent.putExtra("fragment_key", StoreListFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.choice_store));

		Bundle bundle = new Bundle();
		bundle.putInt("choice_store_type", choiceType);

		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startChattingActivity(Activity activity, String from,
			String extendtype, boolean iscustomer,
			VenditionAccountBean venditionAccountBean, String USERID) {
		Intent intent = new Intent();

		// The start goes through MainApplication.getContext(), not through the activity that is
		// passed in.
		intent.setClassName(MainApplication.getContext(), "com.ralrimex.workgroup.message.base.ChattingActivity");

		Bundle bundle = new Bundle();

		// venditionAccountBean.getAuditperson() is read here, so a null bean throws before the
		// try. USERID is sent as "tcid".
		intent.putExtra("tonumber", venditionAccountBean.getAuditperson());
		intent.putExtra("extendtype", extendtype);
		intent.putExtra("tcid", USERID);
		// Android requires FLAG_ACTIVITY_NEW_TASK whenever the starting Context is not an
		// Activity. This start goes through MainApplication.getContext() rather than the passed activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtras(bundle);

		try {
			MainApplication.getContext().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK lets any Context start the detail screen, which is found from the
	 * phone number alone.
	 */
	public static void startCustomerDetailActivity(Context context, String phone){
		Intent intent = new Intent(context, CustomerDetailActivity.class);

		intent.putExtra("phone_number", phone);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startCustomerDetailActivity(Activity activity, CustomerBean customerBean){
		// A customer with no username takes the article-source path: if openid or softid is also
		// empty, a toast is shown and nothing opens. For example, username "" with openid "x" and
		// softid "" only shows the toast. A customer with a username opens CustomerDetailActivity
		// for a result under request code 1.
		if (TextUtils.isEmpty(customerBean.getUsername())) {
			if (TextUtils.isEmpty(customerBean.getOpenid()) || TextUtils.isEmpty(customerBean.getSoftid())) {
				Toast.makeText(activity, "\u65e7\u7248\u672c\u8f6f\u6587\u62d3\u5ba2\u83b7\u5f97\u7684\u5ba2\u6237\u6682\u4e0d\u652f\u6301\u67e5\u770b\uff0c\u53ef\u91cd\u65b0\u53d1\u5e03\u8f6f\u6587\u62d3\u5ba2", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(activity, SingleFragmentActivity.class);
			intent.putExtra("fragment_key", AcvertorailTalkDetailFragment.class.getName());
			intent.putExtra("activity_title_key", "\u5ba2\u6237\u6765\u6e90");

			Bundle bundle = new Bundle();
			// openid is sent under "userid" together with "softid" for
			// AcvertorailTalkDetailFragment, and this start has no try.
			bundle.putString("softid", customerBean.getSoftid());
			bundle.putString("userid", customerBean.getOpenid());

			intent.putExtras(bundle);

			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity, CustomerDetailActivity.class);
			intent.putExtra("CustomerBean", customerBean);
			try {
				activity.startActivityForResult(intent, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Customer version of the member share entry: the customer goes under "customer_bean", the
	 * title comes from resourceId, and requestCode returns.
	 */
	public static void startPersonnelInformationShareActivity(Activity activity, CustomerBean customerBean, int resourceId, boolean isSafeShare, int requestCode){
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", PersonnelInformationShareFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(resourceId));

		Bundle bundle = new Bundle();
		bundle.putSerializable("customer_bean", customerBean);
		bundle.putBoolean("is_safe_share", isSafeShare);

		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The booking goes under "bespoking_bean", and the title comes from R.string.nursing.
	 */
	public static void startNursingRecordActivity(Activity activity, BespokingBean bespokingBean){
		Intent intent = new Intent(activity, NursingRecordActivity.class);
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.nursing));

		intent.putExtra("bespoking_bean", bespokingBean);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	
	/**
	 * Opens the settings fragment with no data; the empty Bundle adds nothing.
	 */
	public static void startBusinessFactSetActivity(Activity activity) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);

		intent.putExtra("fragment_key", BusinessFactSetFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.business_fact_set));

		Bundle bundle = new Bundle();

		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * No extras; the dialog returns under request code 1.
	 */
	public static void startObjectivesTimeHintDialogActivity(Activity activity) {
		Intent intent = new Intent(activity, ObjectivesTimeHintDialogActivity.class);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only "stype" is sent. The overload with a target list also sends "targetbeanlist".
	 */
	public static void startCoreObjectivesActivity(Activity activity ,String stype){
		Intent intent = new Intent(activity, CoreObjectivesActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("stype", stype);
		
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Five Strings travel in the Bundle in caller order. The parameter types do not stop startTime
	 * and endTime from being swapped.
	 */
	public static void startTargetDetailActivity(Activity activity ,String sid,String startTime,String endTime,String stype,String spread){
		Intent intent = new Intent(activity, ObjecttivesFragmentActivity.class);

		intent.putExtra("fragment_key", TargetDetailFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.to_people));

		Bundle bundle = new Bundle();

		bundle.putString("sid", sid);
		bundle.putString("startTime", startTime);
		bundle.putString("endTime", endTime);
		bundle.putString("stype", stype);
		bundle.putString("spread", spread);


		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The target bean goes under "targetInstallBean", and the result returns with requestCode.
	 */
	public static void startResolveStoreActivity(Activity activity, TargetInstallBean targetInstallBean,int requestCode) {
		Intent intent = new Intent(activity, ResolveStoreActivity.class);
		Bundle bundle = new Bundle();
		
		bundle.putSerializable("targetInstallBean", targetInstallBean);
		
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Uses the same bean key as startResolveStoreActivity and startRewarkPenaltyActivity; only the
	 * target class differs.
	 */
	public static void startRewarkPenaltyUnifiedActivity(Activity activity, TargetInstallBean targetInstallBean,int requestCode) {
		Intent intent = new Intent(activity, RewarkPenaltyUnifiedActivity.class);
		Bundle bundle = new Bundle();
		
		bundle.putSerializable("targetInstallBean", targetInstallBean);
		
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same key and result handling as the two entries above, for RewarkPenaltyActivity.
	 */
	public static void startRewarkPenaltyActivity(Activity activity, TargetInstallBean targetInstallBean,int requestCode) {
		Intent intent = new Intent(activity, RewarkPenaltyActivity.class);
		Bundle bundle = new Bundle();
		
		bundle.putSerializable("targetInstallBean", targetInstallBean);
		
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The target list is cast to Serializable before the try and put straight onto the Intent,
	 * while stype goes in the Bundle.
	 */
	public static void startCoreObjectivesActivity(Activity activity ,String stype, List<TargetBean> targetbeanlist){
		Intent intent = new Intent(activity, CoreObjectivesActivity.class);
		intent.putExtra("targetbeanlist", (Serializable) targetbeanlist);
		Bundle bundle = new Bundle();
		bundle.putString("stype", stype);
		
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * "is_first_time" goes with the target bean, and the result returns under the caller's request
	 * code.
	 */
	public static void startResolvePersonActivity(Activity activity, TargetBean targetBean, int request, boolean isFirstTime){
		Intent intent = new Intent(activity, ResolvePersonActivity.class);
		Bundle bundle = new Bundle();
		
		bundle.putSerializable("targetBean", targetBean);
		bundle.putBoolean("is_first_time", isFirstTime);
		
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * BusinessFactFragmentActivity hosts the customer-count fragment, with the store, the time
	 * range and isPaddingTopbar true.
	 */
	public static void startStoreBusinessFactCustomerNumFragmentActivity(Activity activity, StoreBean storeBean,
			TimePickerBean timePickerBean) {
		Intent intent = new Intent(activity,BusinessFactFragmentActivity.class);

		intent.putExtra("fragment_key", StoreBusinessFactCustomerNumFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("time_picker_bean", timePickerBean);
		bundle.putBoolean("isPaddingTopbar", true);

		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same extras as startStoreBusinessFactCustomerNumFragmentActivity, for the in-business
	 * fragment.
	 */
	public static void startStoreBusinessFactInBusinessFragmentActivity(Activity activity, StoreBean storeBean,
			TimePickerBean timePickerBean) {
		Intent intent = new Intent(activity,BusinessFactFragmentActivity.class);

		intent.putExtra("fragment_key", StoreBusinessFactInBusinessFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("time_picker_bean", timePickerBean);
		bundle.putBoolean("isPaddingTopbar", true);

		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same extras again, for the new-results fragment.
	 */
	public static void startStoreBusinessFactNewResultsFragmentActivity(Activity activity, StoreBean storeBean,
			TimePickerBean timePickerBean) {
		Intent intent = new Intent(activity,BusinessFactFragmentActivity.class);

		intent.putExtra("fragment_key", StoreBusinessFactNewResultsFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("time_picker_bean", timePickerBean);
		bundle.putBoolean("isPaddingTopbar", true);

		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startStoreExperienceActivity(Activity activity,
			StoreBean storeBean, CustomerBean customerBean,
			List<ChooseBean> stockBeans,String biCode,String startEndTime) {
		Intent intent = new Intent();
		// The host is named by SingleFragmentActivity's class name, but the fragment is a string
		// naming a class in the inoutstock module, so it has to be loadable from this host.
		intent.setClassName(activity, SingleFragmentActivity.class.getName());
		intent.putExtra("fragment_key", "com.ralrimex.inoutstock.fragment.StoreExperienceFragment");
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.add_service_item));

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("customer_bean", customerBean);
		// The stock list is cast to Serializable while the Bundle is filled, before the try.
		bundle.putSerializable("list_stock_bean", (Serializable) stockBeans);
		bundle.putString("biCode", biCode);
		bundle.putString("startEndTime", startEndTime);
		
		intent.putExtras(bundle);

		try {
			// The log line runs only when startActivityForResult returned without throwing.
			activity.startActivityForResult(intent,1);
			LogUtil.d("startStoreExperienceActivity", "--->");
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.d("startStoreExperienceActivity", e.getMessage());
		}
	}
	
	/**
	 * Both the host and the fragment are inoutstock classes named by string, and the title is an
	 * escaped literal. Only "bicode" is sent.
	 */
	public static void startServiceStartStopForAchievementActivity(Activity activity, String biCode) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.inoutstock.activity.SingleFragmentActivity");
		intent.putExtra("fragment_key", "com.ralrimex.inoutstock.fragment.ServiceStartStopForAchievementFragment");
		intent.putExtra("activity_title_key", "\u4eca\u65e5\u4e1a\u7ee9\u4e2d\u8ffd\u52a0\u7684\u670d\u52a1\u8d77\u6b62\u5355");

		Bundle bundle = new Bundle();
		bundle.putString("bicode", biCode);

		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The store and bicode go straight onto the Intent, and the title comes from the inoutstock
	 * module's arrangement_detail string.
	 */
	public static void startBespokeModifyFragmentActivity(Activity activity, StoreBean storeBean ,String biCode){
		Intent intent = new Intent();
        intent.setClassName(activity, "com.ralrimex.inoutstock.activity.SingleFragmentActivity");
        intent.putExtra("fragment_key", "com.ralrimex.inoutstock.fragment.BespokeModifyFragment");

        intent.putExtra("activity_title_key", ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.arrangement_detail));
        intent.putExtra("store_bean", storeBean);
        intent.putExtra("bicode", biCode);


		try {
			activity.startActivityForResult(intent,1);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	/**
	 * Same host and title as startBespokeModifyFragmentActivity, but with the detail fragment.
	 */
	public static void startBespokeDetailFragmentActivity(Activity activity,StoreBean storeBean,String bicode){
		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.inoutstock.activity.SingleFragmentActivity");
		intent.putExtra("fragment_key", "com.ralrimex.inoutstock.fragment.BespokeDetailFragment");
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.arrangement_detail));

		intent.putExtra("store_bean", storeBean);
		intent.putExtra("bicode", bicode);

		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the card item under "carditem_bean". The overload below opens the same fragment with
	 * "stock_bean" instead.
	 */
	public static void startCustomerAppointmentActivity(Activity activity,CardItemBean cb,CustomerBean customerBean) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.inoutstock.activity.SingleFragmentActivity");
		intent.putExtra("fragment_key", "com.ralrimex.inoutstock.fragment.ReservationFragment");
		intent.putExtra("activity_title_key", "开预约单");

		Bundle bundle =new Bundle();
		bundle.putSerializable("carditem_bean", cb);
		bundle.putSerializable("CustomerBean", customerBean);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent,1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Stock counterpart of the overload above.
	 */
	public static void startCustomerAppointmentActivity(Activity activity,StockBean stockBean,CustomerBean customerBean) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.inoutstock.activity.SingleFragmentActivity");
		intent.putExtra("fragment_key", "com.ralrimex.inoutstock.fragment.ReservationFragment");
		intent.putExtra("activity_title_key", "开预约单");

		Bundle bundle =new Bundle();
		bundle.putSerializable("stock_bean", stockBean);
		bundle.putSerializable("CustomerBean", customerBean);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent,1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/****************************** 老板确定员工提成  *****************************/

	/**
	 * 开始启动服务项目详情页面
	 * @param activity
	 */
	public static void startServiceItemDetailActivity(Activity activity, String said,String bicode,String startEndTime){
		// "said", "biCode" and "startEndTime" go in the Bundle, and the title is looked up from
		// R.string.business_fact_in_business_servicelist.
		Intent intent = new Intent();
        intent.setClassName(activity, "com.ralrimex.inoutstock.activity.SingleFragmentActivity");
        intent.putExtra("fragment_key", "com.ralrimex.inoutstock.fragment.ServiceItemDetailFragment");
        intent.putExtra("activity_title_key", ResourceUtil.getStringById (R.string.business_fact_in_business_servicelist));

        Bundle bundle=new Bundle();
        bundle.putString("said",said);
        bundle.putString("biCode", bicode);
		bundle.putString("startEndTime",startEndTime);

        intent.putExtras(bundle);

        try {
        	activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 开始启动修改预约时间页面
	 * @param activity
	 */
	public static void startTransferActivityForUpdateBespokeTime(Activity activity,String bicode,boolean ModifyTime) {
        // The flag goes in as "is_can_be_modified_stime", and failures are logged as well as
        // printed.
        Intent intent = new Intent();
        intent.setClassName(activity, "com.ralrimex.inoutstock.activity.TransferActivityForUpdateBespokeTime");		
		Bundle bundle = new Bundle();
		bundle.putBoolean("is_can_be_modified_stime", ModifyTime);
		bundle.putString("bicode", bicode);	
		intent.putExtras(bundle);
        
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.d("Exception", e.getMessage());
		}
	}

	/**
	 * 开始护理记录详情页面 ->预选
	 * @param activity
	 */
    public static void startNursingRecordDeatailActivity(Activity activity,String nursingId,String biCode,String startEndTime){
        // Preselect entry: only nursingid, biCode and startEndTime are sent. The overload below
        // also sends "sellcode".
        Intent intent = new Intent();
        intent.setClassName(activity, "com.ralrimex.workgroup.main.SingleFragmentActivity");
        intent.putExtra("fragment_key", "com.ralrimex.workgroup.nursing.fragment.NursingRecordDeatailFragment");

        Bundle bundle=new Bundle();
        bundle.putString("nursingid",nursingId);
        bundle.putString("biCode", biCode);
		bundle.putString("startEndTime",startEndTime);

        intent.putExtras(bundle);

        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * 开始护理记录详情页面->非预选
	 * @param activity
	 */
	public static void startNursingRecordDeatailActivity(Activity activity,String nursingId,String sellCode,String biCode,String startEndTime){
		// Non-preselect entry; "sellcode" is the only extra the other overload lacks.
		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.workgroup.main.SingleFragmentActivity");
		intent.putExtra("fragment_key", "com.ralrimex.workgroup.nursing.fragment.NursingRecordDeatailFragment");

		Bundle bundle=new Bundle();
		bundle.putString("nursingid",nursingId);
		bundle.putString("sellcode", sellCode);
		bundle.putString("biCode", biCode);
		bundle.putString("startEndTime",startEndTime);

		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始启动服务顾客详情三级页面
	 * @param activity
	 */
	public static void startBusinessFactCustomerListFragment(Activity activity, String sid, String username, String eduty, String style, String startTime, String endTime) {
		// Six Strings go in the Bundle under their own names, and the title comes from
		// R.string.customer.
		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.workgroup.main.SingleFragmentActivity");
		intent.putExtra("fragment_key", "com.ralrimex.workgroup.fragment.BusinessFactCustomerListFragment");
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.customer));

		Bundle bundle=new Bundle();
		bundle.putString("sid",sid);
		bundle.putString("username",username);
		bundle.putString("eduty", eduty);
		bundle.putString("style", style);
		bundle.putString("startTime", startTime);
		bundle.putString("endTime", endTime);

		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 跳转点评单详情
	 * @param activity
	 * @param customName
	 * @param customUsername
	 * @param biCode
	 * @param commentId
	 * @param time
	 * @param item
	 * @param itemName
	 * @param beautician
	 * @param beauticianName
	 */
	public static void startCustomerCommiteRecordActivity(Activity activity, String customName, String customUsername, String biCode, String commentId,
			String time, String item, String itemName, String beautician, String beauticianName) {
		// Nine Strings are copied one by one into the Bundle. commentId is sent under the
		// lower-case key "commentid".
		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.inoutstock.activity.SingleFragmentActivity");
		intent.putExtra("fragment_key", "com.ralrimex.inoutstock.fragment.CustomerCommiteRecordFragment");
		intent.putExtra("activity_title_key", "点评单详情");

		Bundle bundle=new Bundle();
		bundle.putString("customName",customName);
		bundle.putString("customUsername",customUsername);
		bundle.putString("biCode",biCode);
		bundle.putString("commentid",commentId);
		bundle.putString("time",time);
		bundle.putString("item",item);
		bundle.putString("itemName",itemName);
		bundle.putString("beautician",beautician);
		bundle.putString("beauticianName",beauticianName);

		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/****************************** 护士话术 *****************************/
	/**
	 * 开始启动顾客点评页面
	 * @param activity
	 */
	public static void startTransferActivityForCustomerCommentActivity(Activity activity, String bicode) {
		Intent intent = new Intent();
		// There is no try here, so a missing inoutstock class throws to the caller.
		intent.setClassName(activity, "com.ralrimex.inoutstock.activity.TransferActivityForCustomerComment");

		Bundle bundle = new Bundle();
		bundle.putString("bicode", bicode);
		intent.putExtras(bundle);

		activity.startActivity(intent);
	}

	/***************销售中心**************/
	/*****************      单据详情二级页面  ******************/
	/**
	 * 跳转单据详情二级页面
	 * @param activity
	 * @param saleId
	 */
	public static void startSingleOrderDetailActivity(Activity activity, String saleId) {

		// Only the sale id goes in, under "saleid".
		Intent intent = new Intent();
        intent.setClassName(activity, "com.ralrimex.inoutstock.activity.SingleFragmentActivity");
        intent.putExtra("fragment_key", "com.ralrimex.inoutstock.fragment.SingleOrderDetailFragment");
        intent.putExtra("activity_title_key", ResourceUtil.getStringById (R.string.sale_detail));

        Bundle bundle=new Bundle();
        bundle.putString("saleid",saleId);

        intent.putExtras(bundle);

        try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*****************    业务大屏用卡相关页面的启动  ********************/
	/**
	 * 开始启动业务业务大屏用卡页面
	 * @param activity
	 */
	public static void startStoreBusinessFactUsedCardFragmentActivity(Activity activity, StoreBean storeBean, TimePickerBean timePickerBean){
		// Same extras as the other business-fact entries, for the used-card fragment.
		Intent intent = new Intent(activity,BusinessFactFragmentActivity.class);
		intent.putExtra("fragment_key", StoreBusinessFactUsedCardFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("time_picker_bean", timePickerBean);
		bundle.putBoolean("isPaddingTopbar", true);//topbar是否要加上状态栏的高度

		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始机器人聊天室
	 *
	 * @param activity
	 * @param storeBean
	 */
	public static void startRobotActivity(Activity activity,StoreBean storeBean) {

		// RobotMainActivity receives fragment_key and the store directly. The yanshi entry below
		// differs only in the fragment.
		Intent intent = new Intent(activity, RobotMainActivity.class);
		intent.putExtra("fragment_key", RobotMainFragment.class.getName());
		intent.putExtra("store_bean",storeBean);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 开始机器人眼视
	 *
	 * @param activity
	 * @param storeBean
	 */
	public static void startRobotYanshiActivity(Activity activity,StoreBean storeBean) {

		// Same host and extras as startRobotActivity, with RobotManualYanshiFragment.
		Intent intent = new Intent(activity, RobotMainActivity.class);
		intent.putExtra("fragment_key", RobotManualYanshiFragment.class.getName());
		intent.putExtra("store_bean",storeBean);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/****************************************机器人考勤******************************************/

	/**
	 * 启动机器人Activity（跳转至考勤设置页）
	 * @param activity
     */
	public static void startRobotAttencedanceSetActivity(Activity activity, StoreBean storeBean){
		// The title literal is put in the Bundle, and putExtras moves it into the extras under the
		// usual key.
		Intent intent=new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", RobotAttendanceSetFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putString("activity_title_key","考勤设置");
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 启动机器人Activity（跳转至考勤人脸设置页）
	 * @param activity
	 */
	public static void startRobotFaceSetActivity(Activity activity, StoreBean storeBean){
		// Same shape as startRobotAttencedanceSetActivity, with the face-settings fragment and its
		// own title literal.
		Intent intent=new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", RobotFaceSetFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putString("activity_title_key","考勤人脸设置");
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 启动机器人Activity（跳转考勤首页-老板）
	 * @param activity
     */
	public static void startRobotAttenceBossFragmentActivity(Activity activity, StoreBean storeBean){
		// Boss attendance home inside RobotAttendanceFragmentActivity; the employee entry below
		// also sends "username".
		Intent intent = new Intent(activity,RobotAttendanceFragmentActivity.class);
		intent.putExtra("fragment_key", RobotAttendanceFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);

		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 启动机器人Activity（跳转考勤首页-员工）
	 * @param activity
     */
	public static void startRobotAttencePersonFragmentActivity(Activity activity, StoreBean storeBean,String username){
		// Employee attendance: "username" selects whose record the fragment receives.
		Intent intent = new Intent(activity,RobotAttendanceFragmentActivity.class);
		intent.putExtra("fragment_key", RobotAttendancePersonFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putString("username",username);

		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/******************************智能机器人**************************/
	/**
	 * 产品介绍详情
	 *
	 * @param activity 当前actitity
	 * @param robotProductIntroduceBean 产品介绍的实体
	 */
	public static void startRobotProductIntroduceDetailActivit(Activity activity,
															   RobotProductIntroduceBean robotProductIntroduceBean) {
		// robotProductIntroduceBean.getGcname() is read for the title, so a null bean throws.
		// There is no try.
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", ProductCommentaryDetailFragment.class.getName());
		intent.putExtra("robot_product_introduce",robotProductIntroduceBean);
		intent.putExtra("activity_title_key",robotProductIntroduceBean.getGcname());
		activity.startActivity(intent);
	}

	/**
	 * 智能产品介绍
	 * @param activity
	 * @param storeBean
     */
	public static void startRobotProductIntroduceActivit(Activity activity, StoreBean storeBean,String mTopbar) {
		// The caller's mTopbar becomes the title. There is no try.
		Intent intent = new Intent(activity, SingleFragmentActivity.class);

		intent.putExtra("fragment_key", ProductCommentaryFragment.class.getName());
		intent.putExtra("store_bean", storeBean);
		intent.putExtra("activity_title_key",mTopbar);

		activity.startActivity(intent);
	}

	/**
	 * 语音控制 回复问候 假期通知 提醒设置  机器人营销  开机欢迎
	 * @param activity
	 * @param mTopbar 标题
	 *
     */
	public static void startRobotVoiceControlActivity(Activity activity, StoreBean storeBean,String mTopbar) {
		// mTopbar is sent twice, as the title and as "moudle_name", so both readers get the same
		// text.
		Intent intent = new Intent(activity, RobotSetActivity.class);

		intent.putExtra("activity_title_key", mTopbar);
		intent.putExtra("fragment_key", RobotVoiceControlFragment.class.getName());
		intent.putExtra("store_bean", storeBean);
		intent.putExtra("moudle_name", mTopbar);

		activity.startActivity(intent);
	}

	/**
	 * 设置详情
	 * @param activity
	 * @param ryBean
	 */
	public static void startRobotSpeakDetailCommonActivity(Activity activity, RobotSetBean ryBean) {
		// ryBean.getSetname() supplies the title, so ryBean must be non-null.
		Intent intent = new Intent(activity, SingleFragmentActivity.class);

		intent.putExtra("fragment_key", RobotSpeakDetailCommonFragment.class.getName());
		intent.putExtra("robot_set_bean",ryBean);
		intent.putExtra("activity_title_key",ryBean.getSetname());

		activity.startActivity(intent);
	}

	/**
	 * 人机问答
	 *
	 * @param activity
	 */
	public static void startRobotManualClassActivity(Activity activity, StoreBean storeBean,String mTopbar) {
		// Same pattern as startRobotVoiceControlActivity, with RobotManualClassFragment.
		Intent intent = new Intent(activity, RobotSetActivity.class);
		intent.putExtra("activity_title_key", mTopbar);
		intent.putExtra("fragment_key", RobotManualClassFragment.class.getName());
		intent.putExtra("store_bean", storeBean);
		intent.putExtra("moudle_name", mTopbar);

		activity.startActivity(intent);
	}

	/**
	 * 机器人支付设置
	 * @param activity
	 */
	public static void startRobotQRPaySettingActivity(Activity activity, StoreBean storeBean) {

		// The title is a fixed literal; the store goes straight onto the Intent.
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("activity_title_key", "机器人支付");
		intent.putExtra("fragment_key", RobotQRPaySettingFragment.class.getName());
		intent.putExtra("store_bean", storeBean);

		activity.startActivity(intent);
	}

	/**
	 * 编辑机器人问答
	 *
	 * @param activity
	 */
	public static void startEditRobotAnswerActivity(Activity activity, RobotBasis robot_basisid, StoreBean storeBean) {
		// The store and the question-answer basis travel in the Bundle, and the title is a fixed
		// literal.
		Intent intent = new Intent(activity, SingleFragmentActivity.class);

		intent.putExtra("fragment_key", RobotAnswerEditFragment.class.getName());
		intent.putExtra("activity_title_key", "编辑机器人问答");


		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("robot_basisid", robot_basisid);

		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * 启动机器人设置页面
	 * @param activity
	 */
	public static void startRobotSettingActivity(Activity activity, StoreBean storeBean){
		// The title comes from R.string.setting, and a failed start is printed.
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", RobotSettingFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.setting));
		intent.putExtra("store_bean", storeBean);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 启动单选顾人
	 *
	 * @param activity
	 * @param request_code
	 */
	public static void startSingleChoiceCustomer(Activity activity, int request_code, String storeId) {
		// The store id is sent as "sid", and the chosen customer returns with request_code.
		Intent intent = new Intent(activity, CustomerSingleChoiceFragmentActivity.class);
		intent.putExtra("activity_title_key", ResourceUtil.getStringById (R.string.choice_consumer));

		Bundle bundle = new Bundle();
		bundle.putString("sid", storeId);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, request_code);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 启动单选顾人
	 *
	 * @param activity
	 * @param request_code
	 */
	public static void startSingleChoiceCustomer(Activity activity, int request_code, String storeId, String title) {
		// Same as the overload above, with the caller's title.
		Intent intent = new Intent(activity, CustomerSingleChoiceFragmentActivity.class);
		intent.putExtra("activity_title_key", title);

		Bundle bundle = new Bundle();
		bundle.putString("sid", storeId);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, request_code);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始新增顾客
	 *
	 * @param activity
	 */
	public static void startAddCustomerActivity(Activity activity) {
		// A new customer with no store preset, returned under request code 1.
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", AddCustomerFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.add_customer));

		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//开始新增顾客 带门店
	public static void startAddCustomerActivity(Activity activity,StoreBean storeBean) {
		// Same as the overload above, but with a store preset under "store_bean".
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", AddCustomerFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.add_customer));

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*********************************通话详情部分：***************************************/
	/**
	 * 会员通话详情
	 * @param activity
	 */
	public static void startCustomerCallDetailActivity(Activity activity,StoreBean storeBean){
		// The customer call-detail fragment receives the store directly.
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key",CustomerCallDetailFragment.class.getName());
		intent.putExtra("activity_title_key",ResourceUtil.getStringById(R.string.smsrobot_customer_call_detail));
		intent.putExtra("store_bean",storeBean);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * 会员预约通话详情
	 * @param activity
	 */
	public static void startMemberCallDetailActivity(Activity activity,StoreBean storeBean){
		// The member counterpart of startCustomerCallDetailActivity.
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key",MemberCallDetailFragment.class.getName());
		intent.putExtra("activity_title_key",ResourceUtil.getStringById(R.string.smsrobot_member_call_detail));
		intent.putExtra("store_bean",storeBean);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * is_query_free, sid and duty_id go straight onto the Intent, and the title is always
	 * R.string.choice_employee.
	 */
	public static void startSingleChoiceMemberActivity(Activity activity,int requestCode,String sid,String duty_id,boolean is_query_free){
		Intent intent = new Intent(activity, SingleChoiceMemberFragmentActivity.class);
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.choice_employee));
		intent.putExtra("is_query_free", is_query_free);
		intent.putExtra("sid", sid);
		intent.putExtra("duty_id", duty_id);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	/**
	 * Same as the overload above, with the caller's title.
	 */
	public static void startSingleChoiceMemberActivity(Activity activity,int requestCode,String sid,String duty_id,boolean is_query_free,String title){
		Intent intent = new Intent(activity, SingleChoiceMemberFragmentActivity.class);
		intent.putExtra("activity_title_key", title);
		intent.putExtra("is_query_free", is_query_free);
		intent.putExtra("sid", sid);
		intent.putExtra("duty_id", duty_id);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	/******************************************
	 * 业绩事实
	 *******************************************/
	public static void startBusinessFactActivity(Activity activity) {
		// TopBarDropFragmentActivity shows BusinessFactTobFragment with "isNotForBottomTab" true,
		// returned under request code 1.
		Intent intent = new Intent(activity, TopBarDropFragmentActivity.class);

		intent.putExtra("fragment_key", BusinessFactTobFragment.class.getName());
		Bundle bundle = new Bundle();
		bundle.putBoolean("isNotForBottomTab", true);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 启动报销系统
	 * 
	 * @param activity
	 */
	public static void startExpensActivity(Activity activity) {

		Intent intent = new Intent();
		// Another module's activity named by string; if it is missing, the exception is printed
		// and the caller is not told.
		intent.setClassName(activity, "com.ralrimex.expens.activity.ExpensMianActivity");
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/********************************************
	 * 晨会
	 *********************************************/
	public static void startMorningMeetingActivity(Activity activity) {
		// The morning-meeting list with no data; the empty Bundle adds nothing.
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", MorningMeetingFregment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.morning_conference));
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/********************************************
	 * 核心目标
	 *********************************************/
	public static void startObjectivesActivity(Activity activity) {
		// Sends "isNotForBottomTab" true and "index" 1 to the objectives tab fragment.
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", ObjectivesTabFragement.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.core_objectives));
		Bundle bundle = new Bundle();
		bundle.putBoolean("isNotForBottomTab", true);
		bundle.putInt("index", 1);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/********************************************
	 * 会员充值
	 *********************************************/

	public static void startCustomerVOCardActivity(Activity activity, CustomerBean customerBean) {
		Intent intent = new Intent();
		// The recharge screen is an inoutstock activity named by string, and the customer goes
		// under "CustomerBean".
		intent.setClassName(activity, "com.ralrimex.inoutstock.activity.RechargeActivity");
		intent.putExtra("CustomerBean", customerBean);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/********************************************
	 * 售卖页面
	 *********************************************/

	public static void startSaleProductConfirmActivity(Activity activity, IntentSendBean bean, CustomerBean customerBean,
			String sid, String storeName) {
		// Uses the inoutstock module's own SingleFragmentActivity class, not this module's host,
		// together with SaleProductConfirmFragment.
		Intent intent = new Intent(activity, com.ralrimex.inoutstock.activity.SingleFragmentActivity.class);
		intent.putExtra(
				"fragment_key",
				SaleProductConfirmFragment.class.getName());
		intent.putExtra("activity_title_key",
				ResourceUtil.getStringById(R.string.open_sales_confirm));

		Bundle extras = new Bundle();
		extras.putString("sid", sid);
		extras.putString("storename", storeName);
		extras.putSerializable("CustomerBean", customerBean);
		extras.putSerializable("sale_detail_bean", bean);
		intent.putExtras(extras);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/********************************************
	 * 门店产品列表
	 *********************************************/

	public static void startStoreProductListActivity(Activity activity, String sid, CustomerBean customerBean) {

		// sid goes through putSerializable; since it is a String, getString reads it back too. The
		// fixed values isOpen true and allIndex 0 are sent.
		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.inoutstock.activity.ChooseProductFragmentActivity");

		Bundle extras = new Bundle();
		extras.putSerializable("sid", sid);
		extras.putSerializable("CustomerBean", customerBean);
		extras.putBoolean("isOpen", true);
		extras.putInt("allIndex", 0);
		intent.putExtras(extras);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/********************************************
	 * 开卡
	 *********************************************/

	public static void startCustomerACCardActivity(Activity activity, CustomerBean customerBean) {

		// The open-card screen is named by string and receives the customer under "CustomerBean".
		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.inoutstock.activity.OpenVipCradActivity");
		intent.putExtra("CustomerBean", customerBean);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 共享仓库调拨-门店体验
	public static void startTransferActivityForStoreExperience(Activity activity, StoreBean storeBean,CustomerBean customerBean,boolean is_single_store) {
		// The transfer activity is named by string, and "is_single_store" is passed through.
		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.inoutstock.activity.TransferActivityForStoreExperience");

		Bundle bundle = new Bundle();
		bundle.putSerializable("CustomerBean", customerBean);
		bundle.putSerializable("store_bean", storeBean);
		bundle.putBoolean("is_single_store", is_single_store);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 个人排班
	public static void startPersonServiceListFragmentActivity(Activity activity, StoreBean storeBean, String beautician) {
		// Personal schedule in ServiceListFragmentActivity: the store and the beautician String
		// are sent.
		Intent intent = new Intent(activity, ServiceListFragmentActivity.class);
		intent.putExtra("fragment_key", PersonServiceListFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putString("beautician", beautician);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 顾客排班
	public static void startConsumerServiceListFragmentActivity(Activity activity, StoreBean storeBean, CustomerBean customerBean) {
		// Customer schedule: the customer replaces the beautician.
		Intent intent = new Intent(activity, ServiceListFragmentActivity.class);
		intent.putExtra("fragment_key", ConsumerServiceListFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("customer_bean", customerBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 门店排班
	public static void startStoreServiceListFragmentActivity(Activity activity, StoreBean storeBean) {
		// Store schedule without a time range. The overload below adds "time_picker_bean".
		Intent intent = new Intent(activity, ServiceListFragmentActivity.class);
		intent.putExtra("fragment_key", StoreServiceListFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 门店排班
	public static void startStoreServiceListFragmentActivity(Activity activity, StoreBean storeBean, TimePickerBean timePickerBean) {
		// Store schedule with a time range.
		Intent intent = new Intent(activity, ServiceListFragmentActivity.class);
		intent.putExtra("fragment_key", StoreServiceListFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("time_picker_bean", timePickerBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 老板端排班
	public static void startServiceListForBossFragmentActivity(Activity activity) {
		// Boss schedule: only fragment_key is sent.
		Intent intent = new Intent(activity, ServiceListFragmentActivity.class);
		intent.putExtra("fragment_key", ServiceListForBossFragment.class.getName());
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 个人预约
	public static void startPersonBespokeFragmentActivity(Activity activity, StoreBean storeBean) {
		// Personal bookings in BespokeFragmentActivity for one store.
		Intent intent = new Intent(activity, BespokeFragmentActivity.class);
		intent.putExtra("fragment_key", PersonBespokeFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 顾客预约
	public static void startPersonBespokeFragmentActivity(Activity activity, StoreBean storeBean, CustomerBean customerBean) {
		// Despite sharing its name with the personal entry, this overload shows
		// ConsumerBespokeFragment for one customer.
		Intent intent = new Intent(activity, BespokeFragmentActivity.class);
		intent.putExtra("fragment_key", ConsumerBespokeFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("customer_bean", customerBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 门店预约
	public static void startStoreBespokeFragmentActivity(Activity activity, StoreBean storeBean) {
		// Store bookings without a time range.
		Intent intent = new Intent(activity, BespokeFragmentActivity.class);
		intent.putExtra("fragment_key", StoreBespokeFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 门店预约
	public static void startStoreBespokeFragmentActivity(Activity activity, StoreBean storeBean, TimePickerBean timePickerBean) {
		// Store bookings with a time range.
		Intent intent = new Intent(activity, BespokeFragmentActivity.class);
		intent.putExtra("fragment_key", StoreBespokeFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("time_picker_bean", timePickerBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 老板端预约
	public static void startBespokeForBossFragmentActivity(Activity activity) {
		// Boss bookings: only fragment_key is sent.
		Intent intent = new Intent(activity, BespokeFragmentActivity.class);
		intent.putExtra("fragment_key", BespokeForBossFragment.class.getName());

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 门店护理
	public static void startStoreNursingRecordFragmentActivity(Activity activity, StoreBean storeBean, TimePickerBean timePickerBean) {
		// Store nursing records with a time range. The two-argument overload further down sends no
		// range.
		Intent intent = new Intent(activity, NursingRecordFragmentActivity.class);
		intent.putExtra("fragment_key", StoreNursingRecordFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("time_picker_bean", timePickerBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 顾客护理
	public static void startConsumerNursingRecordFragmentActivity(Activity activity, StoreBean storeBean, CustomerBean customerBean) {
		// Customer nursing records: the customer goes under "customer_bean".
		Intent intent = new Intent(activity, NursingRecordFragmentActivity.class);
		intent.putExtra("fragment_key", ConsumerNursingRecordFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("customer_bean", customerBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 老板端护理
	public static void startNuringRecordFregmentActivity(Activity activity) {
		// Boss nursing records: only fragment_key is sent.
		Intent intent = new Intent(activity, NursingRecordFragmentActivity.class);
		intent.putExtra("fragment_key", NursingRecordFregment.class.getName());

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 老板端开卡
	public static void startOpenCardForBossFragmentActivity(Activity activity) {
		// Boss open-card view; the empty Bundle adds nothing.
		Intent intent = new Intent(activity, OpenCardFragmentActivity.class);
		intent.putExtra("fragment_key", OpenCardForBossFragment.class.getName());

		Bundle bundle = new Bundle();
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 门店开卡
	public static void startStoreOpenCradFragmentActivity(Activity activity, StoreBean storeBean) {
		// Store open cards without a time range.
		Intent intent = new Intent(activity, OpenCardFragmentActivity.class);
		intent.putExtra("fragment_key", StoreOpenCradFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 门店开卡
	public static void startStoreOpenCradFragmentActivity(Activity activity, StoreBean storeBean, TimePickerBean timePickerBean) {
		// Store open cards with a time range.
		Intent intent = new Intent(activity, OpenCardFragmentActivity.class);
		intent.putExtra("fragment_key", StoreOpenCradFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("time_picker_bean", timePickerBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 老板端充值
	public static void startRechargeForBossFragmentActivity(Activity activity) {
		// Boss recharge view; the empty Bundle adds nothing.
		Intent intent = new Intent(activity, RechargeFragmentActivity.class);
		intent.putExtra("fragment_key", RechargeForBossFragment.class.getName());

		Bundle bundle = new Bundle();
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 门店充值
	public static void startStoreRechargeFragmentActivity(Activity activity, StoreBean storeBean) {
		// Store recharge without a time range.
		Intent intent = new Intent(activity, RechargeFragmentActivity.class);
		intent.putExtra("fragment_key", StoreRechargeFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 门店充值
	public static void startStoreRechargeFragmentActivity(Activity activity, StoreBean storeBean, TimePickerBean timePickerBean) {
		// Store recharge with a time range.
		Intent intent = new Intent(activity, RechargeFragmentActivity.class);
		intent.putExtra("fragment_key", StoreRechargeFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("time_picker_bean", timePickerBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 门店销售单
	public static void startStoreSaleActivity(Activity activity, StoreBean storeBean) {
		// Store sales without a time range. The overload further down adds one.
		Intent intent = new Intent(activity, SaleFragmentActivity.class);
		intent.putExtra("fragment_key", StoreSaleFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 软文库
	public static void startAdvertorialLibsActivity(Activity activity, int requestCode) {
		// Article library with no version flag. The overload below sends "isnewversion".
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", AdvertorailsLibraryFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.release_new_soft_library));
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 软文库
	public static void startAdvertorialLibsActivity(Activity activity, int requestCode, String isNewVersion) {
		// Same as the overload above, with the caller's "isnewversion" string.
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", AdvertorailsLibraryFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.release_new_soft_library));
		Bundle bundle = new Bundle();
		bundle.putString("isnewversion", isNewVersion);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 通知提醒软文库
		public static void startAdvertorialLibsActivityForNotice(Activity activity, int requestCode) {
			// Fixes "isnewversion" to "1" and sets "notice" true, which is all that separates it
			// from the other library entries.
			Intent intent = new Intent(activity, SingleFragmentActivity.class);
			intent.putExtra("fragment_key", AdvertorailsLibraryFragment.class.getName());
			intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.release_new_soft_library));
			Bundle bundle = new Bundle();
			bundle.putString("isnewversion", "1");
			bundle.putBoolean("notice", true);
			intent.putExtras(bundle);
			try {
				activity.startActivityForResult(intent, requestCode);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	
	// 门店销售单
	public static void startStoreSaleActivity(Activity activity, StoreBean storeBean, TimePickerBean timePickerBean) {
		// Store sales with a time range.
		Intent intent = new Intent(activity, SaleFragmentActivity.class);
		intent.putExtra("fragment_key", StoreSaleFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("time_picker_bean", timePickerBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 老板端销售单
	public static void startSaleForBossFragmentActivity(Activity activity) {
		// Boss sales: only fragment_key is sent.
		Intent intent = new Intent(activity, SaleFragmentActivity.class);
		intent.putExtra("fragment_key", SaleForBossFragment.class.getName());

		Bundle bundle = new Bundle();
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	//跳转到软文设置界面
	public static void startAdvertorialTalkSettingFragmentActivity(Activity activity, StoreBean bean) {
		// The store goes under "store_bean", and the title comes from
		// R.string.advertorial_talk_setting.
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", AdvertorialTalkSettingFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.advertorial_talk_setting));
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", bean);
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * No data; the written title comes back with requestCode.
	 */
	public static void startWriteAdvertorialTitleFragmentActivity(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", SoftWriteTitleFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.advertorial_talk_title));
		
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The store-level article list with the advertorial_talk title.
	 */
	public static void startStoreAdvertorialTalkFragmentActivity(Activity activity, StoreBean bean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", StoreAdvertorialTalkFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.advertorial_talk));
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", bean);
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The article list with no store; the empty Bundle adds nothing.
	 */
	public static void startAdvertorialTalkFragmentActivity(Activity activity) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", AdvertorialTalkFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.advertorial_talk));
		
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Boss comments: only fragment_key is sent.
	 */
	public static void startCommentForBossFragmentActivity(Activity activity) {
		Intent intent = new Intent(activity, CommentFragmentActivity.class);
		intent.putExtra("fragment_key", CommentForBossFragment.class.getName());
		
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Personal comments for one store.
	 */
	public static void startPersonCommentFragmentActivity(Activity activity, StoreBean bean) {
		Intent intent = new Intent(activity, CommentFragmentActivity.class);
		intent.putExtra("fragment_key", PersonCommentFragment.class.getName());
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", bean);
		intent.putExtras(bundle);
		
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Store comments without a time range.
	 */
	public static void startStoreCommentFragmentActivity(Activity activity, StoreBean bean) {
		Intent intent = new Intent(activity, CommentFragmentActivity.class);
		intent.putExtra("fragment_key", StoreCommentFragment.class.getName());
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", bean);
		intent.putExtras(bundle);
		
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Store comments with a time range.
	 */
	public static void startStoreCommentFragmentActivity(Activity activity, StoreBean bean, TimePickerBean timePickerBean) {
		Intent intent = new Intent(activity, CommentFragmentActivity.class);
		intent.putExtra("fragment_key", StoreCommentFragment.class.getName());
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", bean);
		bundle.putSerializable("time_picker_bean", timePickerBean);
		intent.putExtras(bundle);
		
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startStoreProductFragmentActivity(Activity activity,  String storeId, String storeName, String companyId) {
		Intent intent = new Intent();
		// An inoutstock activity named by string. Store name, company id and store id go in the
		// Bundle.
		intent.setClassName(activity , "com.ralrimex.inoutstock.activity.StoreProductFragmentActivity");
		Bundle bundle = new Bundle();
		bundle.putString("storename", storeName);
		bundle.putString("cid", companyId);
		bundle.putString("sid", storeId);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent , 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 public static void startStoreProductFragmentActivity(Activity activity,  String storeId, String storeName, String companyId, boolean isOpen, int allIndex)
	   {
	      Intent intent = new Intent();
	      // Same as the overload above, plus isOpen and allIndex from the caller.
	      intent.setClassName(activity , "com.ralrimex.inoutstock.activity.StoreProductFragmentActivity");
	       Bundle bundle = new Bundle();
	       bundle.putString("storename", storeName);
	       bundle.putString("cid", companyId);
	       bundle.putString("sid", storeId);
	       bundle.putBoolean("isOpen", isOpen);
	       bundle.putInt("allIndex", allIndex);
	      intent.putExtras(bundle);
	      try {
	         activity.startActivityForResult(intent , 1);
	      } catch (Exception e) {
	         e.printStackTrace();
	      }
	   }
    
	 public static void startStoreGoodsInfoActivity(Activity activity, boolean isOpen, int allIndex) {
		  Intent intent = new Intent();
		  // CommodityListFragment inside the inoutstock host, with the caller's isOpen and
		  // allIndex.
		  intent.setClassName(activity, "com.ralrimex.inoutstock.activity.SingleFragmentActivity");
		  intent.putExtra("fragment_key", "com.ralrimex.inoutstock.fragment.CommodityListFragment");
		  intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.product_card_item));
		  
		  Bundle bundle = new Bundle();
		  bundle.putBoolean("isOpen", isOpen);
		  bundle.putInt("allIndex", allIndex);
		  intent.putExtras(bundle);
		  try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }
     
	 public static void startBusinessReportActivity(Activity activity) {
		 // Reports tab with "isNotForBottomTab" true and "index" 1.
		 Intent intent = new Intent(activity, SingleFragmentActivity.class);
		  intent.putExtra("fragment_key", ReportsTabFragment.class.getName());
		  intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.business_report));
		  Bundle bundle = new Bundle();
		  bundle.putBoolean("isNotForBottomTab", true);
		  bundle.putInt("index", 1);
		  intent.putExtras(bundle);
		  try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }
	 
	 public static void startStoreDetailReportsActivity(Activity activity, ReminderBean reminderBean, boolean is_modify){
		 // Sends reminder_bean and is_modify. startStoreDetailsReportsActivity opens the same
		 // fragment with "reports_bean" instead.
		 Intent intent = new Intent(activity, SingleFragmentActivity.class);
		  intent.putExtra("fragment_key", StoreDetailReportsFragment.class.getName());
		  intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.business_report));
		  Bundle bundle = new Bundle();
		  bundle.putSerializable("reminder_bean", reminderBean);
		  bundle.putBoolean("is_modify", is_modify);
		  bundle.putInt("index", 1);
		  intent.putExtras(bundle);
		  try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }
	 
	 /**
	  * 有返回值跳转
	  */
	 public static void startRoleManagerActivity(Activity activity){
		  // Result-returning entry; the Context overload below uses NEW_TASK and returns nothing.
		  Intent intent = new Intent(activity, SingleFragmentActivity.class);
		  intent.putExtra("fragment_key", RoleManagerFragment.class.getName());
		  intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.duty_manager));
		  try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }
	 
	 /**
	  * 无返回值跳转
	  */
	 public static void startRoleManagerActivity(Context context){
		  Intent intent = new Intent(context, SingleFragmentActivity.class);
		  // FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context start the role manager.
		  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		  intent.putExtra("fragment_key", RoleManagerFragment.class.getName());
		  intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.duty_manager));
		  try {
			  context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }
	 
	 // 跳转到红包
	 public static void startRedPaperActivity(Activity activity) {
		 // RedBagFragmentActivity with RedBagTabFragment and "isNotForBottomTab" true, returned
		 // under request code 1.
		 Intent intent = new Intent(activity, RedBagFragmentActivity.class);
		 intent.putExtra("fragment_key", RedBagTabFragment.class.getName());
		 intent.putExtra("activity_title_key", "");
		 Bundle bundle = new Bundle();
		 bundle.putBoolean("isNotForBottomTab", true);
		 intent.putExtras(bundle);
		 try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }
	 
	// 跳转至个人权限设置界面
	  public static void startPersonAuthorityActivity(Activity activity, MemberBean bean) {
		  // The member goes under "memberbean", and the title comes from
		  // R.string.person_authority.
		  Intent intent = new Intent(activity,SingleFragmentActivity.class);
		  intent.putExtra("fragment_key", MemberAuthorityListFragment.class.getName());
		  intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.person_authority));
		  Bundle bundle = new Bundle();
		  bundle.putSerializable("memberbean", bean);
		  intent.putExtras(bundle);
		  try {
			  activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	  }
	  
	   // 跳转至云店铺网页
	   public static void startCloudStoreActivity(Activity activity, String companyId) {
		  // The page address is the host from InitMessageDatas, a fixed path and companyId
		  // appended unchanged as the cid query value.
		  String url = InitMessageDatas.getInstance().WorkCircleHost() +"/WorkCircleServer/redbags/yunWork.html?cid=" + companyId;
		  Intent intent = new Intent();
		  // The web view is named by string, and the bean carries the ORANGE theme, SHOW_WEBPAGE
		  // type and cloud_shop title.
		  intent.setClassName(activity, "com.ralrimex.workgroup.activity.WebViewActivity");
		  WebViewBean webViewBean = new WebViewBean();
	      webViewBean.setTheme(WebViewBean.ORANGE);
	      webViewBean.setType(WebViewBean.SHOW_WEBPAGE);
	      webViewBean.setUrl(url);
	      webViewBean.setTopBarString(ResourceUtil.getStringById(R.string.cloud_shop));
	      intent.putExtra("webViewbean", webViewBean);
		  try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	  }
	   

		  
     // 跳转到门店护理记录界面
			  public static void startStoreNursingRecordFragmentActivity(Activity activity,StoreBean storeBean) {
				// Store nursing records without a time range.
				Intent intent = new Intent(activity, NursingRecordFragmentActivity.class);
							
					intent.putExtra("fragment_key", StoreNursingRecordFragment.class.getName());
					Bundle bundle = new Bundle();
				    bundle.putSerializable("store_bean", storeBean);
				    intent.putExtras(bundle);
				try {
					activity.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			  
	 // 跳转到个人护理记录界面
	 public static void startPersonNursingRecordFragmentActivity(Activity activity,StoreBean storeBean) {
		// Personal nursing records for one store, with no beautician or range.
		Intent intent = new Intent(activity, NursingRecordFragmentActivity.class);
					
			intent.putExtra("fragment_key", PersonNursingRecordFragment.class.getName());
			Bundle bundle = new Bundle();
		    bundle.putSerializable("store_bean", storeBean);
		    intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
	 // 跳转到指定美容师的个人护理记录界面
	 public static void startPersonNursingRecordFragmentActivity(Activity activity, StoreBean storeBean, String beautician, TimePickerBean timePickerBean) {
		// Personal nursing records for one beautician and time range.
		Intent intent = new Intent(activity, NursingRecordFragmentActivity.class);
			
			intent.putExtra("fragment_key", PersonNursingRecordFragment.class.getName());
			Bundle bundle = new Bundle();
			bundle.putSerializable("store_bean", storeBean);
			bundle.putString("beautician", beautician);
			bundle.putSerializable("time_picker_bean", timePickerBean);
			intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
	   // 跳转到店面详情
    	public static void startStoreDetailsRankActivity(Activity activity, RankBean rankBean) {
		// The rank bean goes under "store_rank_bean". The title resource is the same one
		// startStoreDetailsActivity uses.
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
					
			intent.putExtra("fragment_key", StoreRankDetailFragment.class.getName());
			intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.store_detail));
			Bundle bundle = new Bundle();
		    bundle.putSerializable("store_rank_bean", rankBean);
		    intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	  }
	   
	  // 跳转到预约页面
	  public static void startYuyueInfoActivity(Activity activity) {
		  // The inoutstock booking fragment, named by string, with "isSingle" true.
		  Intent intent = new Intent();
		  intent.setClassName(activity, "com.ralrimex.inoutstock.activity.SingleFragmentActivity");
		  intent.putExtra("fragment_key", "com.ralrimex.inoutstock.fragment.BespokeFragment");
		  intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.yuyue));
		  Bundle bundle = new Bundle();
		  bundle.putBoolean("isSingle", true);
		  intent.putExtras(bundle);
		  try {
				activity.startActivityForResult(intent, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
	  }
	  
	  // 早会
	  public static void startStoreMorningConferenceActivity(Activity activity, MorningMeetingBean morningMeetingBean, boolean is_employee) {
		  // Sends is_employee together with the meeting bean, returned under request code 1.
		  Intent intent = new Intent(activity, SingleFragmentActivity.class);
		  intent.putExtra("fragment_key", StoreMorningMeetingFragment.class.getName());
		  intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.morning_conference));
		  Bundle bundle = new Bundle();
		  bundle.putBoolean("is_employee", is_employee); 
		  bundle.putSerializable("morning_meeting_bean", morningMeetingBean);
		  intent.putExtras(bundle);
		  try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	  }
	
       // 添加一轮排班
	  public static void startAddOneWheelScheduleActivityDialog(Activity activity, int requestCode, MorningMeetingBean morningMeetingBean) {
		  // The meeting bean goes straight onto the Intent; the empty Bundle adds nothing.
		  Intent intent = new Intent(activity, AddOneWheelScheduleActivityDialoag.class);
		  intent.putExtra("morning_meeting_bean", morningMeetingBean);
		  Bundle bundle = new Bundle();
		  intent.putExtras(bundle);
		  try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	  }
	  
	  // 修改早会内容
	  public static void startMoringMeetingChangeContentActivityDialog(Activity activity, int requestCode, MorningMeetingBean morningMeetingBean) {
		  // Here the Bundle is created before the bean is put, but since the Bundle stays empty,
		  // the order has no effect.
		  Intent intent = new Intent(activity, MoringMeetingChangeContentActivityDialog.class);
		  Bundle bundle = new Bundle();
		  intent.putExtra("morning_meeting_bean", morningMeetingBean);
		  intent.putExtras(bundle);
		  try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	  }
	  
	 // 早会时间设置
	  public static void startMorningMeetingTimeSettingActivityDialog(Activity activity, int requestCode, MorningMeetingBean morningMeetingBean) {
		  // Time settings dialog with the meeting bean, returned with requestCode.
		  Intent intent = new Intent(activity, MorningMeetingTimeSetingActivityDialog.class);
		  intent.putExtra("morning_meeting_bean", morningMeetingBean);
		  Bundle bundle = new Bundle();
		  intent.putExtras(bundle);
		  try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	  }
	  
	 // 添加早会排班
	  public static void startAddMorningMeetingScheduleActivityDialog(Activity activity, int requestCode, MorningMeetingBean morningMeetingBean) {
		  // The method name says "add", but the target is
		  // ChangeMorningMeetingScheduleActivityDialog.
		  Intent intent = new Intent(activity, ChangeMorningMeetingScheduleActivityDialog.class);
		  intent.putExtra("morning_meeting_bean", morningMeetingBean);
		  Bundle bundle = new Bundle();
		  intent.putExtras(bundle);
		  try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	  }
	  
	  // 查看早会排班详情
	  public static void startMorningMeetingDetailActivityDialog(Activity activity, int requestCode, MorningMeetingBean morningMeetingBean) {
		  // Detail dialog with the caller's requestCode (compare the overload without one).
		  Intent intent = new Intent(activity, MorningMeetingDetailActivityDialog.class);
		  intent.putExtra("morning_meeting_bean", morningMeetingBean);
		  Bundle bundle = new Bundle();
		  intent.putExtras(bundle);
		  try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	  }
	  
	  // 跳转到消费者选择列表
	  public static void startSingleChoiceCardCustomer(Activity activity, int requestCode, String storeId) {
		  // The target is named by string. "sid" is sent and the title comes from
		  // choice_unused_card_consumer.
		  Intent intent = new Intent();
		  intent.setClassName(activity, "com.ralrimex.workgroup.customer.activity.SingleChoiceCardCustomerFragmentActivity");
		  intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.choice_unused_card_consumer));
		  Bundle bundle = new Bundle();
		  bundle.putString("sid", storeId);
		  intent.putExtras(bundle);
		  try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	  }
	  
	  /**
	   * user_id is sent as "username", and "is_choice_unused_card" is always true. Success and
	   * failure are both logged.
	   */
	  public static void startChoiceUnusedCard(Activity activity, String user_id, StoreBean storeBean, int requestCode) {
		  Intent intent = new Intent();
		  intent.setClassName(activity, "com.ralrimex.inoutstock.activity.ChooseProductFragmentActivity");
		  Bundle bundle = new Bundle();
		  bundle.putSerializable("store_bean", storeBean);
		  bundle.putString("username", user_id);
		  bundle.putBoolean("is_choice_unused_card", true);
		  intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
			LogUtil.d("startChoiceUnusedCard", "-->");
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.d("startChoiceUnusedCard", e.getMessage());
		}
	  }
	  
	  // 开预约单跳转
	  public static void startReservationActivity(Activity activity, StoreBean storeBean, CustomerBean customerBean, ChooseBean chooseBean) {
		  // All values go straight onto the Intent, and the empty Bundle adds nothing.
		  Intent intent = new Intent();
		  intent.setClassName(activity, "com.ralrimex.inoutstock.activity.SingleFragmentActivity");
		  intent.putExtra("fragment_key", "com.ralrimex.inoutstock.fragment.ReservationFragment");
		  intent.putExtra("activity_title_key", "开预约单");
		  intent.putExtra("store_bean", storeBean);
		  intent.putExtra("CustomerBean", customerBean);
		  intent.putExtra("ChooseBean", chooseBean);
		  Bundle bundle = new Bundle();
		  intent.putExtras(bundle);
		  try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	  }
	  
	  // 开护理记录跳转
	  public static void startNursingRecordActivity(Activity activity, StoreBean storeBean, CustomerBean customerBean, ChooseBean chooseBean) {
		  // Unlike the other nursing entries, no title extra is sent; the customer goes under
		  // "customer_bean".
		  Intent intent = new Intent(activity, NursingRecordActivity.class);
		  intent.putExtra("store_bean", storeBean);
		  intent.putExtra("customer_bean", customerBean);
		  intent.putExtra("ChooseBean", chooseBean);
		  Bundle bundle = new Bundle();
		  intent.putExtras(bundle);
		  try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	  }
	// ******************************** 护理页面 fragment ********************************
	public static void startNursingStartSaleDealFragment(Activity activity, CustomerBean customerBean, String cva_id, int requestCode) {
		// The deal fragment: the customer goes in with "cvaid" as a String, and the title comes
		// from start_sale_deal.
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", NursingStartSaleDealFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.start_sale_deal));
		Bundle bundle = new Bundle();
		bundle.putSerializable("customer_bean", customerBean);
		bundle.putString("cvaid", cva_id);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The no-deal twin of the entry above, with its own title.
	 */
	public static void startNursingStartSaleNoDealFragment(Activity activity, CustomerBean customerBean, String cva_id, int requestCode) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", NursingStartSaleNoDealFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.start_sale_no_deal));
		Bundle bundle = new Bundle();
		bundle.putSerializable("customer_bean", customerBean);
		bundle.putString("cvaid", cva_id);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ******************************** 护理销货记录 ********************************
	// 查看护理销货记录框
	public static void startNursingSaleRecordDialogActivity(Activity activity, int requestCode,
															CustomerBean customerBean) {
		// The customer goes straight onto the Intent, and the dialog returns with requestCode.
		Intent intent = new Intent(activity, NursingSaleRecordDialogActivity.class);
		intent.putExtra("customer_bean", customerBean);

		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 说明记录
	public static void startNursingRecordOrderDialogActivity(Activity activity, int requestCode,
															 CustomerBean customerBean) {
		// Same shape as the sale-record dialog, for the order dialog.
		Intent intent = new Intent(activity, NursingRecordOrderDialogActivity.class);
		intent.putExtra("customer_bean", customerBean);

		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startStoreMulitChooseProductListActivity(Activity activity, StoreBean storeBean,
																List<ChooseBean> chooseBeans, boolean is_choice_card, boolean is_choice_goods,
																int requestCode) {
		// The title is put onto the Intent while the other flags go in the Bundle; both end up in
		// the same extras.
		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.inoutstock.activity.MulitChooseProductFragmentActivity");
		Bundle bundle = new Bundle();
		bundle.putBoolean("is_show_shopping_cart", false);// 是否显示购物车
		bundle.putSerializable("store_bean", storeBean);
		bundle.putBoolean("is_choice_card", is_choice_card);// 是否选择次卡
		bundle.putBoolean("is_choice_goods", is_choice_goods);// 是否选择商品
		intent.putExtra("activity_title_key", "请选择品项");// 标题
		bundle.putSerializable("macth_choose_bean", (Serializable) chooseBeans);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startTransferActivityForStoreNusring(Activity activity, StoreBean storeBean,
															CustomerBean customerBean, boolean isSingleStore) {
		// Nursing counterpart of startTransferActivityForStoreExperience, with the same keys.
		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.inoutstock.activity.TransferActivityForStoreNursing");
		Bundle bundle = new Bundle();
		bundle.putSerializable("CustomerBean", customerBean);
		bundle.putSerializable("store_bean", storeBean);
		bundle.putBoolean("is_single_store", isSingleStore);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ******************************** 客户页面 fragment ********************************

	/**
	 * 客户页面销售,需要结果
	 * 
	 * @param activity
	 * @param customerBean
	 */
	public static void startCustomerSalerActivity(Activity activity, CustomerBean customerBean) {
		// Sends only the customer, and the result returns under request code 1.
		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.inoutstock.activity.ChooseProductFragmentActivity");
		Bundle bundle = new Bundle();
		bundle.putSerializable("CustomerBean", customerBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ******************************** 库存页面 fragment ********************************
	public static void startInoutstockActivity(Activity activity, String type) {
		// The stock type is sent as "inoutstock_type".
		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.inoutstock.activity.InOutStockMainActivity");
		intent.putExtra("inoutstock_type", type);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as the overload above, plus "customer_bean".
	 */
	public static void startInoutstockActivity(Activity activity, CustomerBean customerBean, String type) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.inoutstock.activity.InOutStockMainActivity");
		intent.putExtra("inoutstock_type", type);
		intent.putExtra("customer_bean", customerBean);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startMemberAuthorityAllActivity(Activity activity, MemberBean memberBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", RoleAuthorityListFragment.class.getName());
		// The title is the member_authrity_title resource with memberBean.getName() as its
		// argument, so a null member throws.
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.member_authrity_title, memberBean.getName()));
		Bundle bundle = new Bundle();
		bundle.putSerializable("memberbean", memberBean);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startMemberModelAuthorityActivity( Activity activity, AuthorityModelBean authorityModelbean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		// authorityModelbean.getModel() becomes the title, so the bean must be non-null.
		intent.putExtra("fragment_key", MemberModelAuthorityFragment.class.getName());
		intent.putExtra("activity_title_key", authorityModelbean.getModel());
		Bundle bundle = new Bundle();
		bundle.putSerializable("AuthorityModelBean", authorityModelbean);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Role variant: sends role_bean and isRoleAuthority.
	 */
	public static void startModelAuthorityActivity( Activity activity, AuthorityModelBean authorityModelbean,RoleBean roleBean,boolean isRoleAuthority,int requestCode) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", ModelAuthorityFragment.class.getName());
		intent.putExtra("activity_title_key", authorityModelbean.getModel());
		Bundle bundle = new Bundle();
		bundle.putSerializable("AuthorityModelBean", authorityModelbean);
		bundle.putBoolean("isRoleAuthority", isRoleAuthority);
		bundle.putSerializable("role_bean", roleBean);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Member variant: sends memberbean and the AuthorityValue string.
	 */
	public static void startModelAuthorityActivity( Activity activity, AuthorityModelBean authorityModelbean,MemberBean memberBean,String authorityValue,int requestCode) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", ModelAuthorityFragment.class.getName());
		intent.putExtra("activity_title_key", authorityModelbean.getModel());
		Bundle bundle = new Bundle();
		bundle.putSerializable("AuthorityModelBean", authorityModelbean);
		bundle.putSerializable("memberbean", memberBean);
		bundle.putString("AuthorityValue", authorityValue);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * New-role variant: sends only is_add_new_role.
	 */
	public static void startModelAuthorityActivity( Activity activity, AuthorityModelBean authorityModelbean,boolean is_add_new_role,int requestCode) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", ModelAuthorityFragment.class.getName());
		intent.putExtra("activity_title_key", authorityModelbean.getModel());
		Bundle bundle = new Bundle();
		bundle.putSerializable("AuthorityModelBean", authorityModelbean);
		bundle.putBoolean("is_add_new_role", is_add_new_role);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startAddNewRoleDialogActivity(Activity activity,int requestCode) {
		// No extras; the new role returns with requestCode.
		Intent intent = new Intent(activity, AddRoleDialogActivity.class);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startRoleMembersActivity( Activity activity, RoleBean roleBean) {
		// The title is roleBean.getName(), so a null role throws before the try.
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", AuthorityRoleListFragment.class.getName());
		intent.putExtra("activity_title_key", roleBean.getName());
		Bundle bundle = new Bundle();
		bundle.putSerializable("role_bean", roleBean);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startRoleAuthorityListAllActivity(Activity activity, RoleBean roleBean) {
		// The same title pattern as startMemberAuthorityAllActivity, with the role's name.
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", RoleAuthorityListFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.member_authrity_title, roleBean.getName()));
		Bundle bundle = new Bundle();
		bundle.putSerializable("role_bean", roleBean);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startRoleAuthorityListAllActivity(Activity activity, RoleBean roleBean,boolean is_add_new_role,int requestCode) {
		// Plain role name as the title, is_add_new_role, and the caller's request code.
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", RoleAuthorityListFragment.class.getName());
		intent.putExtra("activity_title_key", roleBean.getName());
		Bundle bundle = new Bundle();
		bundle.putSerializable("role_bean", roleBean);
		bundle.putBoolean("is_add_new_role", is_add_new_role);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startStoreDetailsReportsActivity( Activity activity, StoreReportsBean storeReportsBean) {
		// Sends "reports_bean" with the store_report_detail title, unlike
		// startStoreDetailReportsActivity.
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", StoreDetailReportsFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.store_report_detail));
		Bundle bundle = new Bundle();
		bundle.putSerializable("reports_bean", storeReportsBean);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startReportTimHintDailogActivity( Activity activity, StoreBean storeBean) {
		// The store goes straight onto the Intent for the time-hint dialog.
		Intent intent = new Intent(activity, ReportTimeHintDialogAvtivity.class);
		intent.putExtra("store_bean", storeBean);

		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startReportsSettingFragment( Activity activity, StoreBean storeBean) {
		// Report settings for one store, titled from R.string.setting.
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", ReportsSettingFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.setting));
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startCustomerTradeRecordOrderActivity( Activity activity, VenditionAccountBean venditionAccountBean) {
		// The trade record goes under "venditionaccountbean".
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", TradeRecordOrderDetailFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.trade_record_order));
		Bundle bundle = new Bundle();
		bundle.putSerializable("venditionaccountbean", venditionAccountBean);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startCustomerServerRecordOrderActivity( Activity activity, ServiceAccountBean serviceAccountBean) {
		// The service record goes under "serviceAccountBean".
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", ServerRecordOrderDetailFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.server_record_order));
		Bundle bundle = new Bundle();
		bundle.putSerializable("serviceAccountBean", serviceAccountBean);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startRedBagSetingActivity( Activity activity, StoreBean storeBean) {
		// Same fragment as startRedbagSettingActivity, but with a Bundle, the red_paper_set title
		// and request code 1.
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", RedBagSettingFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.red_paper_set));
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void StartStoreArriveRedBagRecordActivity( Activity activity, RedBagsTasteBean redBagsTasteBean) {
		// The taste bean goes under "RedBagsArriveBean".
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", StoreArriveRedBagRecordFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.red_paper));
		Bundle bundle = new Bundle();
		bundle.putSerializable("RedBagsArriveBean", redBagsTasteBean);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startMultiChooseStoreRedBagGoodsActivity( Activity activity, StoreBean storeBean, int requestCode) {
		// An inoutstock multi-choose fragment named by string, titled from talk_goods.
		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.inoutstock.activity.SingleFragmentActivity");
		intent.putExtra("fragment_key", "com.ralrimex.inoutstock.fragment.MultiChooseStoreRedBagGoodsFragment");
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.talk_goods));
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startCollectiveTransmitRewardActivity( Activity activity, StoreBean storeBean,int requestCode) {
		// Sends only the store. The overload below also sends the reward list.
		Intent intent = new Intent(activity, CollectiveTransmitRewardActivity.class);
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.employee_collective_transmit_reward));
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startCollectiveTransmitRewardActivity( Activity activity, StoreBean storeBean,List<StaffRedRewardBean> staffRedRewardBeans,int requestCode) {
		// The reward list is cast to Serializable before the try.
		Intent intent = new Intent(activity, CollectiveTransmitRewardActivity.class);
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.employee_collective_transmit_reward));
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("staffred_reward_bean", (Serializable) staffRedRewardBeans);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startEmloyeeTransmitRewardActivity( Activity activity, StoreBean storeBean) {
		// Employee reward screen with the store and no result.
		Intent intent = new Intent(activity, EmloyeeTransmitRewardActivity.class);
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.employee_transmit_reward));
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startStoreInformationForRedBagActivity( Activity activity, StoreBean storeBean) {
		// The store details fragment with a title from store_information_for_customers.
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", RedBagStoreDePlayInfoFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.store_information_for_customers));
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void StartStoreSendRedBagRecordActivity( Activity activity, RedBagsCountBean redBagsCountBean) {
		// Sent records: the count bean goes under "RedBagsCountBean".
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", StoreSendRedBagRecordFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.red_paper));
		Bundle bundle = new Bundle();
		bundle.putSerializable("RedBagsCountBean", redBagsCountBean);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void StartStoreReceiverRedBagRecordActivity( Activity activity, RedBagsCountBean redBagsCountBean) {
		// Received records, with the same bean key as the sent entry.
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", StoreReceviverRedBagRecordFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.red_paper));
		Bundle bundle = new Bundle();
		bundle.putSerializable("RedBagsCountBean", redBagsCountBean);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 开启现金开支流水详单界面
	public static void StartStoreExpenseRedBagRecordActivity(Activity activity,
			RedBagsUsedCountBean redBagsUsedCountBean) {
		// The count bean goes under "RedBagsExpenceBean", the key
		// startRedBagUsedGoodsListFragmentActivity also uses.
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key",
				StoreExpenseRedBagRecordFragment.class.getName());
		intent.putExtra("activity_title_key",
				ResourceUtil.getStringById(R.string.red_paper));
		Bundle bundle = new Bundle();
		bundle.putSerializable("RedBagsExpenceBean", redBagsUsedCountBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 播放红包视频
	public static void startWebViewActivity(Activity activity, String url,
			String title) {
		// A null or empty url returns at once. Otherwise ACTION_VIEW with a fixed mp4 address and
		// the "video/mp4" type lets any installed video player handle it.
		if (null == url || url.length() == 0) {
			return;
		}
		Intent intent = new Intent();
		intent.setDataAndType(
				Uri.parse("http://media.example/WorkCircleServer/user/video/RedbagClass.mp4"),
				"video/mp4");
		intent.setAction(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 权限界面
	public static void startOperationAuthorityActivity(Activity activity,
			StoreBean storeBean) {
		// The authority fragment receives the store and gets no title.
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key",
				OperationAuthorityFragment.class.getName());
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 转发悬赏界面
	public static void startTransmitRewardActivity(Activity activity,
			StoreBean storeBean) {
		// The store goes straight onto the Intent; the empty Bundle adds nothing.
		Intent intent = new Intent(activity, TransmitRewardActivity.class);
		intent.putExtra("store_bean", storeBean);
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 转发惩罚界面
	public static void startTransmitPunishActivity(Activity activity,
			StoreBean storeBean) {
		// Same shape as startTransmitRewardActivity, for the punish dialog.
		Intent intent = new Intent(activity, TransmitPunishDialogActivity.class);
		intent.putExtra("store_bean", storeBean);
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 分页转发悬赏界面
	public static void startTransmitRewardMemoActivity(Activity activity,
			List<RedbagRelayRewardBean> list, String kid, String typeid,
			StoreBean storeBean) {
		// kid, typeid, the reward list (cast to Serializable) and the store all go in the Bundle.
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key",
				TransmitRewardMemoFregment.class.getName());
		Bundle bundle = new Bundle();
		bundle.putString("kid", kid);
		bundle.putString("typeid", typeid);
		bundle.putSerializable("RedbagRelayRewardBean", (Serializable) list);
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 红包抵款画图数据2
	public static void startRedBageMortgageProportionData2Activity(
			Activity activity, StoreBean storeBean) {
		// Chart data 2 for one store, returned under request code 1.
		Intent intent = new Intent(activity,
				RedBageMortgageProportionData2Activity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 红包抵款画图数据1
	public static void startRedBageMortgageProportionData1Activity(
			Activity activity, StoreBean storeBean) {
		// Chart data 1 for one store.
		Intent intent = new Intent(activity,
				RedBageMortgageProportionData1Activity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 红包购买部分商品卡
	public static void startBuyPartProductCardActivity(Activity activity,
			StoreBean store_bean) {
		// Part-product card purchase for one store.
		Intent intent = new Intent(activity, BuyPartProductCardActivity.class);
		Bundle bundle = new Bundle();

		bundle.putSerializable("store_bean", store_bean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startCollectiveSendRedBagActivity(Activity activity,
			StoreBean storeBean, List<MemberBean> list) {
		// The member list is cast to Serializable, and there is no result.
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key",
				CollectiveSendRedBagFragment.class.getName());
		intent.putExtra("activity_title_key",
				ResourceUtil.getStringById(R.string.collective_send_redbag));
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("list_memberbean", (Serializable) list);
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startCollectiveSendRedBagActivity(Activity activity,
			StoreBean storeBean, List<MemberBean> list, int requestCode) {
		// Same as the overload above, with a result under requestCode.
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key",
				CollectiveSendRedBagFragment.class.getName());
		intent.putExtra("activity_title_key",
				ResourceUtil.getStringById(R.string.collective_send_redbag));
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("list_memberbean", (Serializable) list);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startAwardABonusActivity(Activity activity,
			StoreBean storeBean, int requestCode, int sendType) {
		// sendType goes in as "send_redbug_type" beside the store.
		Intent intent = new Intent(activity, AwardABonusActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putInt("send_redbug_type", sendType);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startSendPengYouQuanDialogActivity(Activity activity,
			RedBagsBasicBean redBagsBasicBean, int requestCode) {
		// The red bag basics go under "redBagsBasicBean".
		Intent intent = new Intent(activity, SendPengYouQuanDialogActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("redBagsBasicBean", redBagsBasicBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startTransparentActivityForCollectiveSendRedBag(
			Activity activity, StoreBean storeBean) {
		// The transparent collective-send screen gets only the store.
		Intent intent = new Intent(activity, TransparentActivityForCollectiveSendRedBag.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startSendCorrRedBagActivity(Activity activity,
			StoreBean storeBean, int requestCode) {
		// The correlated red bag screen gets the store, and the caller chooses the request code.
		Intent intent = new Intent(activity, CorrelationRedbagActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startAssignMemberListActivity(Activity activity,
			String sid, CustomerBean customerBean, RedBagNotifyBean notifybean) {
		Intent intent = new Intent(activity,
				SingleChoiceAssitMemberFragmentActivity.class);
		intent.putExtra("activity_title_key",
				ResourceUtil.getStringById(R.string.choice_employee));
		intent.putExtra("sid", sid);
		List<Integer> integerlist = new ArrayList<Integer>();
		// The title-resource list and the id list are paired by position: R.string.guwen goes with
		// "5" and R.string.meirongshi with "4". Reordering one list without the other breaks the
		// pairing.
		integerlist.add(R.string.guwen);
		integerlist.add(R.string.meirongshi);
		List<String> idlist = new ArrayList<String>();
		idlist.add("5");
		idlist.add("4");
		Bundle bundle = new Bundle();
		// The casts to ArrayList succeed because both lists were created as ArrayList just above.
		bundle.putIntegerArrayList("select_memberrole_list", (ArrayList<Integer>) integerlist);
		bundle.putStringArrayList("select_memberrole_idlist", (ArrayList<String>) idlist);
		bundle.putString("sid", sid);
		bundle.putSerializable("customer_bean", customerBean);
		bundle.putSerializable("notifybean", notifybean);
		bundle.putBoolean("is_assign", true);
		intent.putExtras(bundle);
		// customer_bean, notifybean and is_assign are also put directly. They hold the same values
		// as the Bundle entries, so the extras end up the same either way.
		intent.putExtra("customer_bean", customerBean);
		intent.putExtra("notifybean", notifybean);
		intent.putExtra("is_assign", true);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 大红包详情
	public static void startRedBagSendDetailActivity(Activity activity,
			RedBagsCountBean redBagsCountBean, String sid, boolean is_RePeople) {
		// Sends the count bean. The other two overloads send a time range or a consumer instead.
		Intent intent = new Intent(activity, RedBagSendDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("RedBagsCountBean",
				redBagsCountBean);
		bundle.putString("sid", sid);
		bundle.putBoolean("is_RePeople", is_RePeople);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 大红包详情
		public static void startRedBagSendDetailActivity(Activity activity,
				String starttime, String endtime,String sid, boolean is_RePeople) {
			// A time-range variant with startTime and endTime as Strings.
			Intent intent = new Intent(activity, RedBagSendDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("sid", sid);
			bundle.putString("startTime", starttime);
			bundle.putString("endTime", endtime);
			bundle.putBoolean("is_RePeople", is_RePeople);
			intent.putExtras(bundle);
			try {
				activity.startActivityForResult(intent, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		public static void startRedBagSendDetailActivity(Activity activity,
				String sid, String consumer, boolean is_RePeople) {
			// A consumer variant that sends "Receive_Consumer".
			Intent intent = new Intent(activity, RedBagSendDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("sid", sid);
			bundle.putString("Receive_Consumer", consumer);
			bundle.putBoolean("is_RePeople", is_RePeople);
			intent.putExtras(bundle);
			try {
				activity.startActivityForResult(intent, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	public static void startCustomerNumbersListActivity(Activity activity,
			ArrayList<String> numbers, String comein) {
		// The numbers travel as a String ArrayList, and comein becomes the title.
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key",
				CustomerNumbersGroupFragment.class.getName());
		intent.putExtra("activity_title_key", comein);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("numbers", numbers);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startSingleChoiceCustomerWithContact(Activity activity,
			int requestCode, String sid) {
		// A customer picker with "sid", titled from choice_consumer.
		Intent intent = new Intent(activity,
				CustomerRedBagSingleSelectActivity.class);
		intent.putExtra("activity_title_key",
				ResourceUtil.getStringById(R.string.choice_consumer));
		Bundle bundle = new Bundle();
		bundle.putString("sid", sid);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startChooseProductFragmentActivity(Activity activity,
			StoreBean storeBean, int requestCode) {
		// The target is named by string, with "is_slect_not_for_sale" true; failures are logged as
		// well as printed.
		Intent intent = new Intent();
		intent.setClassName(activity,
				"com.ralrimex.inoutstock.activity.ChooseProductFragmentActivity");
		final Bundle bundle = new Bundle();
		bundle.putBoolean("is_slect_not_for_sale", true);
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.d("Exception", e.getMessage());
		}
	}

	public static void startEditRedBagGoodsActivity(Activity activity,
			StoreBean storeBean) {
		// Targets the inoutstock EditRedBagGoodsActivity by string, not this module's class of the
		// same simple name.
		Intent intent = new Intent();
		intent.setClassName(activity,
				"com.ralrimex.inoutstock.activity.EditRedBagGoodsActivity");
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startAwardABonusActivityFromSalerOrder(Activity activity,
			String sid, CustomerBean customerBean, boolean is_from_saler_order,int requestCode) {
		// "index" is fixed at 1 and "is_from_saler_order" is passed through.
		Intent intent = new Intent(activity, AwardABonusActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("customer_bean", customerBean);
		bundle.putString("sid",sid);
		bundle.putInt("index", 1);
		bundle.putBoolean("is_from_saler_order", is_from_saler_order);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startSendRedBagActivityFromCollective(Activity activity,
			String send_type,String batchid,int requestCode) {
		// send_type and batchid for the collective send screen, returned with requestCode.
		Intent intent = new Intent(activity, SendRedBagFromCollectiveActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("send_type", send_type);
		bundle.putString("batchid",batchid);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startSchemeGoogsListActivity(Activity activity,CustomerBean customerBean,
			List<MaketingSchemeGoodsBean> list,String cmsid,int requestCode){
		// The goods list is cast to Serializable, and cmsid travels beside it.
		Intent intent = new Intent(activity, SchemeGoogsListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("CustomerBean", customerBean);
		bundle.putSerializable("maketing_scheme_goods_bean", (Serializable) list);
		bundle.putString("cmsid", cmsid);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startCustomerMultiChoiceActivity(Activity activity,int requestcode,String store_id,StoreBean storebean,List<String> numberlist){
		// numberlist is cast to ArrayList, so a List of another class throws before the try.
		Intent intent = new Intent(activity, CustomerMultiChoiceFragmentActivity.class);
		intent.putExtra("activity_title_key",ResourceUtil.getStringById(R.string.multi_choice_employee));
		intent.putExtra("sid", store_id);
		intent.putExtra("store_bean", storebean);
		intent.putStringArrayListExtra("except_numbers", (ArrayList<String>)numberlist);
		try {
			activity.startActivityForResult(intent, requestcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startCustomerMultiChoiceActivity(Activity activity,int requestcode,String store_id,StoreBean storebean){
		// Same as the overload above, without the excluded numbers.
		Intent intent = new Intent(activity, CustomerMultiChoiceFragmentActivity.class);
		intent.putExtra("activity_title_key",ResourceUtil.getStringById(R.string.multi_choice_employee));
		intent.putExtra("sid", store_id);
		intent.putExtra("store_bean", storebean);
		try {
			activity.startActivityForResult(intent, requestcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startCustomerMultiChoiceActivity(Activity activity, int requestcode,
													String store_id, MemberBean memberBean,boolean ischoicenobelong,boolean ischoiceforsms) {
		// sid is written both directly and through the Bundle with the same value, next to the two
		// choice flags and the member.
		Intent intent = new Intent(activity, CustomerMultiChoiceFragmentActivity.class);
		intent.putExtra("activity_title_key",ResourceUtil.getStringById(R.string.multi_choice_employee));
		intent.putExtra("sid", store_id);
		Bundle bundle = new Bundle();
		bundle.putString("sid", store_id);
		bundle.putBoolean("ischoicenobelong",ischoicenobelong);
		bundle.putBoolean("ischoiceforsms",ischoiceforsms);
		bundle.putSerializable("member_bean", memberBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void call360Engine(Activity activity, String pro) {
		// A null or empty pro returns at once. Otherwise a SERACH_NUMBER web view opens for a
		// result under request code 1.
		if (null == pro || pro.length() == 0) {
			return;
		}
		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.workgroup.activity.WebViewActivity");
		WebViewBean webViewBean = new WebViewBean();
		webViewBean.setTheme(WebViewBean.ORANGE);
		webViewBean.setType(WebViewBean.SERACH_NUMBER);
		webViewBean.setUrl(pro);
		intent.putExtra("webViewbean", webViewBean);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startCustomerShopSaleTabFragment(Activity activity, CustomerBean customerBean) {
		// The marketing tab for one customer.
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", CustomerShopSaleTabFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.marketing));
		Bundle bundle = new Bundle();
		bundle.putSerializable("CustomerBean", customerBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//现金红包派发
	public static void startAwardABonusbyCustomerBeanActivity(Activity activity,String sid,CustomerBean customerBean,int requestcode) {
		// Like the sale-order award entry, but without "is_from_saler_order".
		Intent intent = new Intent(activity, AwardABonusActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("customer_bean", customerBean);
		bundle.putString("sid",sid);
		bundle.putInt("index", 1);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	
	//开始进销存页面
	public static void startStockBeanActivity(Activity activity,CustomerBean mCustomerBean, int requestCode) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.inoutstock.activity.ChooseProductFragmentActivity");
	
		Bundle bundle = new Bundle();
		bundle.putSerializable("CustomerBean", mCustomerBean);
		bundle.putBoolean("is_slect_not_for_sale", true);
		// mCustomerBean.getSid() is read, so a null customer throws before the try.
		bundle.putString("sid", mCustomerBean.getSid());
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.d("Exception", e.getMessage());
		}

	}
	
	
	/**
	 * 开始转发、领取详情
	 * @param activity
	 * @param mRedBagsReceiveBean
	 */
	public static void startCustomerCorrDetailRecordFragment(Activity activity, final RedBagsReceiveBean mRedBagsReceiveBean ){
		// The receive bean goes under "redbagsrecivie", and no title is sent.
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", CustomerCorrRedbagDetailRecordFragment.class.getName());
		Bundle bundle = new Bundle();
		bundle.putSerializable("redbagsrecivie", mRedBagsReceiveBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * 交易记录页面
	 * @param mCustomerBean
	 */
	public static void startCustomerTradeRecordActivity(Activity activity,final CustomerBean mCustomerBean){
		// Sends only the customer. The overload below also sends "tradetype".
		Intent intent = new Intent(activity, CustomerTradeNoteActivity.class);
		intent.putExtra("CustomerBean", mCustomerBean);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 交易记录页面
	 * @param mCustomerBean
	 */
	public static void startCustomerTradeRecordActivity(Activity activity,final CustomerBean mCustomerBean,final String tradetype){
		// Same as the overload above, plus the trade type.
		Intent intent = new Intent(activity, CustomerTradeNoteActivity.class);
		intent.putExtra("CustomerBean", mCustomerBean);
		intent.putExtra("tradetype", tradetype);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	/**
	 * 跳转到客户分类列表
	 * 
	 * @param activity
	 * @param storeBean
	 */
	public static void startCustomerClassificationFregment(
			Activity activity, final StoreBean storeBean,
			final List<CustomerBean> customerBeans, String groupName ,final String typeId) {
		// groupName becomes the title. The customer list is cast to Serializable and sent under
		// "customer_bean", with typeId beside it.
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key",
				CustomerClassificationFregment.class.getName());
		intent.putExtra("activity_title_key", groupName);
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("customer_bean", (Serializable) customerBeans);
		bundle.putString("typeId", typeId);
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	/**
	 * 跳转到员工下客户列表
	 * 
	 * @param activity
	 * @param storeBean
	 */
	public static void startMemberCustomersFregment(
			Activity activity, final StoreBean storeBean,
			final MemberBean mMemberBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key",
				CustomerClassificationFregment.class.getName());
		// The title is the member's name followed by a fixed literal suffix, so a null member
		// throws and a null name shows as "null".
		intent.putExtra("activity_title_key", mMemberBean.getName()+"的客户");
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("member_bean", mMemberBean);
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 开始我的客户分类列表
	 * 
	 * @param activity
	 * @param mMemberBean
	 */
	public static void startCustomerMembersFregment(
			Activity activity, 
			final MemberBean mMemberBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key",
				CustomerMembersFregment.class.getName());
		// Same title pattern as startMemberCustomersFregment, with CustomerMembersFregment.
		intent.putExtra("activity_title_key", mMemberBean.getName()+"的客户");
		Bundle bundle = new Bundle();
		bundle.putSerializable("member_bean", mMemberBean);
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	
	}

	/**
	 * 客户分析营销方案页面
	 * 
	 * @param activity
	 * @param customerBean
	 */
	public static void startCustomerSchemeEditActivity(Activity activity,
			final CustomerBean customerBean) {
		// The scheme editor receives only the customer.
		Intent intent = new Intent(activity,AddCustomerAnalyzeAndDoSchemeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("CustomerBean", customerBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * 开始客户销售界面
	 * @param activity
	 * @param mCustomerBean
	 */
	public static void startCustomerSaleActivity(Activity activity,final CustomerBean mCustomerBean){
		// Sales tab without cvaid. The overload below adds it.
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", CustomerSaleTabFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.turnover));
		Bundle bundle = new Bundle();
		bundle.putSerializable("CustomerBean", mCustomerBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 开始客户销售界面
	 * @param activity
	 * @param mCustomerBean
	 */
	public static void startCustomerSaleActivity(Activity activity,final CustomerBean mCustomerBean,final String cvaid){
		// Same as the overload above, plus "cvaid".
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", CustomerSaleTabFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.turnover));
		Bundle bundle = new Bundle();
		bundle.putSerializable("CustomerBean", mCustomerBean);
		bundle.putString("cvaid", cvaid);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	
	/**
	 * 开始客户回访界面
	 * @param activity
	 * @param mCustomerBean
	 */
	public static void startCustomerRevisitActivity(Activity activity,final CustomerBean mCustomerBean){
		// Revisit tab without cvaid.
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", CustomerRevisitTabFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.customerserver));
		Bundle bundle = new Bundle();
		bundle.putSerializable("CustomerBean", mCustomerBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 开始客户回访界面
	 * @param activity
	 * @param mCustomerBean
	 */
	public static void startCustomerRevisitActivity(Activity activity,final CustomerBean mCustomerBean,final String cvaid){
		// Revisit tab with cvaid.
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", CustomerRevisitTabFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.customerserver));
		Bundle bundle = new Bundle();
		bundle.putSerializable("CustomerBean", mCustomerBean);
		bundle.putString("cvaid", cvaid);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 营销方案统计
	 * @param activity
	 * @param mCustomerBean
	 */
	public static void startCustomerSchemeCountFragment(Activity activity,final CustomerBean mCustomerBean){
		// The scheme count fragment, with no title.
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", CustomerSchemeCountFragment.class.getName());
		Bundle bundle = new Bundle();
		bundle.putSerializable("CustomerBean", mCustomerBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * The service record, with a fixed title literal.
	 */
	public static void startCustomerServiceRecordActivity(Activity activity,final CustomerBean mCustomerBean){
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", CustomerServiceRecordFragment.class.getName());
		intent.putExtra("activity_title_key", "服务记录");
		Bundle bundle = new Bundle();
		bundle.putSerializable("CustomerBean", mCustomerBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * 跳转到回访记录详情页面
	 * @param activity
	 * @param revisitDetailBean
	 * @param customerBean
	 */
	public static void startCustomerRevisitDealitActivity(Activity activity,RevisitDetailBean revisitDetailBean,final CustomerBean customerBean){
		// Both beans go straight onto the Intent; the empty Bundle adds nothing.
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", CustomerRevisitRecordFragment.class.getName());
		Bundle bundle = new Bundle();
		intent.putExtra("revisit_detail_bean", revisitDetailBean);
		intent.putExtra("CustomerBean", customerBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	/**
	 * 开启客户销售成功页面
	 * @param activity
	 * @param customerBean
	 */
	public static void startAddCustomerSakeSucceseFragment(Activity activity,final CustomerBean customerBean,boolean isInsert,String saletimes,String index,String cvaid){
		// isInsert, saletimes, index and cvaid travel with the customer. The failure entry below
		// sends the same keys.
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", AddCustomerSaleSucceseFragment.class.getName());
		Bundle bundle = new Bundle();
		bundle.putSerializable("customer_bean", customerBean);
		bundle.putBoolean("is_insert", isInsert);
		bundle.putString("saletimes", saletimes);
		bundle.putString("index", index);
		bundle.putString("cvaid", cvaid);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 开启客户销售失败页面
	 * @param activity
	 * @param customerBean
	 */
	public static void startAddCustomerSaleFailureFragment(Activity activity,final CustomerBean customerBean,boolean isInsert,String saletimes,String index,String cvaid){
		// The failure twin of the success entry, with the same keys.
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", AddCustomerSaleFailureFragment.class.getName());
		Bundle bundle = new Bundle();
		bundle.putSerializable("customer_bean", customerBean);
		bundle.putBoolean("is_insert", isInsert);
		bundle.putString("saletimes", saletimes);
		bundle.putString("index", index);
		bundle.putString("cvaid", cvaid);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 跳转到营销方案详情
	 * @param activity
	 * @param mmMaketingSchemeDetailBean
	 */
	public static void startCustomerAnalyzeAndSchemeDetailActivity(Activity activity,MaketingSchemeDetailBean mmMaketingSchemeDetailBean){
		// The scheme detail goes under "Maketing_Scheme_Detail_Bean".
		Intent intent = new Intent(activity,CustomerAnalyzeAndSchemeDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("Maketing_Scheme_Detail_Bean", mmMaketingSchemeDetailBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 开始营销方案
	 * @param activity
	 * @param mCustomerBean
	 * @param mmMaketingSchemeDetailBean
	 */
	public static void startCustomerMarketingFragment(Activity activity,final CustomerBean mCustomerBean,final MaketingSchemeDetailBean mmMaketingSchemeDetailBean){
		// The same scheme key as the detail entry, with the customer and the marketing title.
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", CustomerMarketingFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.marketing));
		Bundle bundle = new Bundle();
		bundle.putSerializable("CustomerBean", mCustomerBean);
		bundle.putSerializable("Maketing_Scheme_Detail_Bean", mmMaketingSchemeDetailBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 添加部门页面
	 * @param activity
	 * @param cid
	 */
	public static void toAddDepartmentActivityDialog(Activity activity,final String cid){
		// The company id goes under "cid", returned under request code 1.
		Intent intent = new Intent(activity,AddDepartmentActivityDialog.class);
		intent.putExtra("cid", cid);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 开始部门列表页面
	 * @param activity
	 * @param requestCode
	 * @param isShowStore
	 */
	public static void startSingleChoiceDepartment(Activity activity,int requestCode,boolean isShowStore){
		// "single_department" is always true, and "is_show_store" is passed through.
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key",DepartmentListFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.choice_department));
		Bundle bundle = new Bundle();
		bundle.putBoolean("single_department", true);
		bundle.putBoolean("is_show_store", isShowStore);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 开始部门成员列表页面
	 * @param activity
	 * @param departmentBean
	 */
	public static void startDepartmentMemberList(Activity activity,DepartmentBean departmentBean){
		// departmentBean.getName() becomes the title, so a null department throws before the try.
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", DepartmentMemberListFragment.class.getName());
		intent.putExtra("activity_title_key", departmentBean.getName());
		Bundle bundle = new Bundle();
		intent.putExtra("department_bean", departmentBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	

	
	public static void startEventDiscountFragment(Activity activity, StoreBean mStoreBean) {
	}
	
	
	
	public static void startNoticeFileMainFragment(Activity activity) {
	}
	
	
	
	
	/**
	 * 新手向导添加客户页面
	 * @param activity
	 * @param storebean
	 * @param isboss
	 * @param isFromContact
	 */
	public static void startNoviceAddCustomerActivity(Activity activity,StoreBean storebean,boolean isboss,boolean isFromContact) {
		// The novice customer tab receives the store, the boss flag and the contact flag.
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", NoviceAddCustomerTabFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.noviec_upload_customer));
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storebean);
		bundle.putBoolean("is_boss", isboss);
		bundle.putBoolean("is_from_contact", isFromContact);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startWriteFavorableTitleFragmentActivity(Activity activity,int requestCode) {
	}
	
	
	
	public static void startSmsRobotMainActivity(Activity activity, StoreBean storeBean) {
	}
	
	
	/**
	 * 开始问句结果修改页面
	 * @param activity
	 * @param storeBean
	 * @param mTrainContents
	 * @param requestCode
	 */
	public static void startEditPaperActivity(Activity activity,StoreBean storeBean,TrainContents mTrainContents,int requestCode){
		// The store and the train contents go straight onto the Intent, with no try.
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", TrainPapgerEditFragment.class.getName());
		intent.putExtra("store_bean", storeBean);
		intent.putExtra("trainContents",mTrainContents);
		activity.startActivityForResult(intent,requestCode);
	}
	
	
	
	/**
	 * 开始问句结果统计页面
	 * @param activity
	 * @param trainContents
	 * @param storeBean
	 */
	public static void startTrainResultCountActivity(Activity activity,TrainContents trainContents,StoreBean storeBean){
		// The result statistics fragment, with no title and no try.
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", RobotTrainResultFragment.class.getName());
		intent.putExtra("trainContents",trainContents);
		intent.putExtra("store_bean", storeBean);
		activity.startActivity(intent);
	}
	
	/**
	 * 开始机器人训练问句列表页面
	 * @param activity
	 * @param storeBean
	 */
	public static void startAddTrainBookActivity(Activity activity,StoreBean storeBean,TrainContents content){
		// AddTrainBookFragmentActivity with the store and contents in a Bundle.
		Intent intent = new Intent(activity,AddTrainBookFragmentActivity.class);
		intent.putExtra("fragment_key", AddTrainBookFragment.class.getName());
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("trainContents", content);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
	/**
	 * 修改训练本配置
	 * @param activity
	 * @param storeBean
	 * @param content
	 */
	public static void startSetTrainBookActivity(Activity activity,StoreBean storeBean,TrainContents content){
		// The train book settings, sent as direct extras.
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key",TrainBookSetFragment.class.getName());
		intent.putExtra("store_bean", storeBean);
		intent.putExtra("trainContents", content);
		activity.startActivity(intent);
	}
	
	/**
	 * 机器人训练测试合格页面
	 * @param activity
	 * @param trainTestResult
	 */
	public static void startTrainTestPassActivity(Activity activity,TrainTestResult trainTestResult,TrainContents content){
		// The pass dialog receives the result and the contents.
		Intent intent = new Intent(activity,TestPassActivityDialog.class);
		intent.putExtra("trainTestResultBean", trainTestResult);
		intent.putExtra("trainContents", content);
		activity.startActivity(intent);
	}
	/**
	 * 机器人训练测试不合格页面
	 * @param activity
	 * @param trainTestResult
	 */
	public static void startTrainTestNoPassActivity(Activity activity,TrainTestResult trainTestResult,TrainContents content){
		// The fail dialog, with the same keys as the pass dialog.
		Intent intent = new Intent(activity,TestNoPassActivityDialog.class);
		intent.putExtra("trainTestResultBean", trainTestResult);
		intent.putExtra("trainContents", content);
		activity.startActivity(intent);
	}
	
	
	
	/**
	 * 机器人训练测试页面
	 * @param activity
	 * @param testType
	 * @param trainContents
	 * @param trainTestResult
	 * @param messageBean
	 */
	public static void startTrainTestActivity(Activity activity,int testType,TrainContents trainContents,TrainTestResult trainTestResult,MessageBean messageBean){
		// testType, the result, the contents and the message bean all go straight onto the Intent.
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", TrainTestFragment.class.getName());
		intent.putExtra("testType", testType);
		intent.putExtra("trainTestResultBean", trainTestResult);
		intent.putExtra("trainContents", trainContents);
		intent.putExtra("trainMessageBean", messageBean);
		activity.startActivity(intent);
	}
	
	
	/**
	 * The training main tab for one store.
	 */
	public static void startTrainMainTabActivity(Activity activity,StoreBean storeBean){
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", TrainMainTabFragment.class.getName());
		intent.putExtra("store_bean", storeBean);
		activity.startActivity(intent);
	}
	
	
	/**
	 * Training settings, with no data.
	 */
	public static void startRobotTrainSettingActivity(Activity activity) {
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", RobotTrainSettingFragment.class.getName());
		activity.startActivity(intent);
	}
	
	
	/**
	 * 打开微信应用
	 * 
	 * @param context
	 */
	public static void startWechatApplication(Context context) {
		// If the package is not installed, the store page is opened and a toast is shown.
		// Otherwise the app is launched by its package name.
		if (!ApkUtils.isAvilible(context, "com.tencent.mm")) {
			ApkUtils.goToMarket(context, "com.tencent.mm");
			Toast.makeText(
					context,
					R.string.people_quick_wechat_not_installed_toast,
					Toast.LENGTH_SHORT).show();
		} else {
			ApkUtils.startAPPFromPackageName(context, "com.tencent.mm");
		}
	}

}
