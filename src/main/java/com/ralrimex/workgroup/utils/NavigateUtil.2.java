package com.ralrimex.workgroup.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quarefen.zerocode.activity.LoadZCPageActivity;
import com.ralrimex.inoutstock.activity.EditGoodsActivity;
import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsBeans;
import com.ralrimex.workgroup.WechatFuns.fragment.AddWechatFunsProfileActivity;
import com.ralrimex.workgroup.WechatFuns.fragment.WechatFunsMemoFragment;
import com.ralrimex.workgroup.activity.EditRedBagGoodsActivity;
import com.ralrimex.workgroup.activity.MulitChooseProductFragmentActivity;
import com.ralrimex.workgroup.activity.RedBagGoodsDetailActivity;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.RoomBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.WarehouseBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.ProfileBean;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.workgroup.chainstore.ChainDownStoreListFragment;
import com.ralrimex.workgroup.chainstore.ChainStoreDetailFragment;
import com.ralrimex.workgroup.chainstore.ChainStoreMainFragment;
import com.ralrimex.workgroup.customer.fragment.AddCustomerFragment;
import com.ralrimex.workgroup.customer.fragment.CustomerMemoFragment;
import com.ralrimex.workgroup.fragment.AddExchangeGoodsFragment;
import com.ralrimex.workgroup.fragment.ChooseStoreListFragment;
import com.ralrimex.workgroup.fragment.SingleSelectContactTabFragment;
import com.ralrimex.workgroup.fragment.StoreRedBagGoodsListFragment;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.workgroup.me.activity.MyAccountActivity;
import com.ralrimex.workgroup.member.activity.MultiChoiceMemberFragmentActivity;
import com.ralrimex.workgroup.member.activity.SingleChoiceMemberFragmentActivity;
import com.ralrimex.workgroup.member.fragment.EmployeeProfileEditFragment;
import com.ralrimex.workgroup.sendweixin.activity.PreviewActivity;
import com.ralrimex.workgroup.sendweixin.beans.PreviewBean;
import com.ralrimex.workgroup.store.activity.AddWareHouseDialogActivity;
import com.ralrimex.workgroup.store.fragment.AddRoomFragment;
import com.ralrimex.wq.message.R;

import java.io.Serializable;
import java.util.List;

/**
 * Static launchers for the app's screens. Each builds an explicit Intent, attaches its arguments
 * as extras, and starts the target. Most of them catch any exception from the start call, print
 * it, and return normally, so callers get no signal that nothing opened. When
 * SingleFragmentActivity is the target, "fragment_key" holds the fragment class name and
 * "activity_title_key" the title. The receiving screen must read these keys with the same
 * spelling.
 */
public class NavigateUtil {
	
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
	
	public static void startRedBagGoodsAddActivity(Activity activity, StoreBean storeBean) {
		Intent intent = new Intent(activity, EditRedBagGoodsActivity.class);
		// putExtras copies the bundle's entries into the Intent's own extras. The receiver can
		// therefore read "store_bean" with getSerializableExtra just as if putExtra had been used.
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);
		try{
			activity.startActivity(intent);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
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
			// A requestCode of -1 means the caller wants no result, so a plain startActivity is
			// used. Any other value, including 0, requests a result under that code.
			if(requestCode == -1){
				activity.startActivity(intent);
			}else{
				activity.startActivityForResult(intent, requestCode);
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	public static void startRedBagGoodsListActivity(Activity activity, StoreBean storeBean, boolean isFromNovice) {
		// setClassName with the activity's package and this class name builds the same explicit
		// component as the Class constructor used elsewhere.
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
	 * This overload matches the two-argument one below, except that it adds the "isvoice" flag.
	 * Without that flag, the receiver falls back to whatever default it reads for a missing
	 * boolean.
	 */
	public static void startCustomerMemoActivity(Activity activity, CustomerBean customerBean,boolean isvoice) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", CustomerMemoFragment.class.getName());
		Bundle bundle = new Bundle();
		bundle.putSerializable("customer_bean", customerBean);
		bundle.putBoolean("isvoice", isvoice);
		intent.putExtras(bundle);
		try{
			// The request code is fixed at 1, so the caller's onActivityResult must match on 1.
			activity.startActivityForResult(intent, 1);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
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
	
	public static void startModifyCustomerActivity(Activity activity, String phoneNumber) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", AddCustomerFragment.class.getName());
		intent.putExtra("activity_title_key", "修改客户");
		Bundle bundle = new Bundle();
		// The phone number is stored as a Serializable extra. A String satisfies that, and the
		// receiver can still read it with getString or getSerializable.
		bundle.putSerializable("phone_number", phoneNumber);
		intent.putExtras(bundle);
		try{
			activity.startActivityForResult(intent, 1);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * This matches the overload above, except that the caller chooses the request code and the
	 * title comes from a string resource.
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
	
	public static void startAddCustomerProfileActivity(Activity activity, CustomerBean customerBean) {
		Intent intent = new Intent(activity, LoadZCPageActivity.class);
		intent.putExtra("pagetype", "filetable");
		// The whole bean and its cid and sid go in as separate extras, so the target can read
		// either form.
		intent.putExtra("CustomerBean", customerBean);
		
		Bundle bundle = new Bundle();
		// customerBean is dereferenced here with no null check. A null bean throws
		// NullPointerException before any launch is attempted.
		bundle.putString("cid", customerBean.getCid());
		bundle.putString("sid", customerBean.getSid());
		intent.putExtras(bundle);
		
		// Unlike most launchers in this class, this call has no try/catch, so a failure to start
		// the activity propagates to the caller.
		activity.startActivityForResult(intent, 1);
	}
	
	public static void startChainMainFragment(Activity activity, StoreBean storeBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", ChainStoreMainFragment.class.getName());
		intent.putExtra("store_bean", storeBean);
		// This launch has no try/catch, so a failure to start propagates to the caller. The same
		// holds for the two chain-store launchers below.
		activity.startActivity(intent);
	}
	
	public static void startChainDownStoreListFragment(Activity activity, StoreBean storeBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", ChainDownStoreListFragment.class.getName());
		intent.putExtra("store_bean", storeBean);
		activity.startActivity(intent);
	}
	
	public static void startChainStoreDetailFragment(Activity activity, StoreBean store_bean, StoreBean chain_store) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", ChainStoreDetailFragment.class.getName());
		intent.putExtra("store_bean", store_bean);
		intent.putExtra("chain_store", chain_store);
		activity.startActivity(intent);
	}
	
	public static void startAddWechatFunsProfileActivity(Activity activity,WechatFunsBeans wechatfuns) {
		Intent intent = new Intent(activity, AddWechatFunsProfileActivity.class);
		intent.putExtra("wechatfuns", wechatfuns);
		// This launch has no try/catch either. It always uses request code 1, so the caller's
		// onActivityResult must check for 1.
		activity.startActivityForResult(intent, 1);
	}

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
	
	
	public static void onGoToMyAccount(Activity mFragmentActivity) {
		Intent intent = new Intent(mFragmentActivity, MyAccountActivity.class);
		try{
			mFragmentActivity.startActivity(intent);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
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
	 * profile_bean is optional. The overload below leaves it out, and the edit screen then gets
	 * only the member.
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
	 * This opens the same fragment as toAddRoomActivity. It differs only by adding room_bean and
	 * using the room-detail title.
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
	 * The caller picks the request code here. The overload below, which also passes a warehouse,
	 * always uses 1.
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
	 * memberList travels under "unselect_list_member_bean". The overload below omits that key
	 * entirely rather than sending an empty list.
	 */
	public static void startMultiChoiceMemberListActivity(Activity activity, int requestCode, String duties, StoreBean storeBean, List<MemberBean> memberList, boolean isQueryFree) {
		Intent intent = new Intent(activity, MultiChoiceMemberFragmentActivity.class);
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.multi_choice_employee));
		intent.putExtra("duties", duties);
		intent.putExtra("store_bean", storeBean);
		intent.putExtra("is_query_free", isQueryFree);
		// The cast runs outside the try block, so a list whose runtime class is not Serializable
		// throws ClassCastException to the caller instead of being printed. A null list passes the
		// cast and is stored as a null extra.
		intent.putExtra("unselect_list_member_bean", (Serializable)memberList);
		try{
			activity.startActivityForResult(intent, requestCode);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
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
	
	public static void startHaventCombineFunsMemberListActivity(Activity activity, String sid){
		// The sid goes in as a Serializable. The flag key below must match, character for
		// character, the key the member screen reads.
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
	
	public static void startGoodsFunctionTypeActivity(Activity activity, int requestCode, String cid, String sid) {
		Intent intent = new Intent();
		// The target is named by string, so this class needs no compile-time link to it. If no
		// activity with this name is declared, startActivityForResult throws
		// ActivityNotFoundException, which is caught below, and the call returns without opening
		// anything.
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
	 * The title is fixed here. The overload below takes the title from the caller and is otherwise
	 * identical.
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
	 * Multi-choice mode is always set here, and the result comes back under the fixed request code
	 * 1.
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
	 * Single-choice mode is always set and the shopping cart is always hidden. The card and goods
	 * flags choose which kinds of product are listed.
	 */
	public static void startStoreSingleChoiceProductListActivity(Activity activity, StoreBean storeBean_bean, List<ChooseBean> macth_bean_list, boolean isChoiceCard, boolean isCHoiceGoods, int requestCode) {
		Intent intent = new Intent(activity, MulitChooseProductFragmentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("is_show_shopping_cart", false);
		bundle.putSerializable("store_bean", storeBean_bean);
		bundle.putBoolean("is_choice_card", isChoiceCard);
		bundle.putBoolean("is_choice_goods", isCHoiceGoods);
		bundle.putBoolean("issingleChoice", true);
		// This cast also sits outside the try block: a non-Serializable list implementation fails
		// here with ClassCastException before any launch is attempted. A null list is stored as
		// null.
		bundle.putSerializable("macth_choose_bean", (Serializable)macth_bean_list);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startStoreWechatGoodsFragment(Activity activity, StoreBean storeBean, TimePickerBean timePickerBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", AddExchangeGoodsFragment.class.getName());
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("time_picker_bean", timePickerBean);
		// The title is read from storeBean before the try block, so a null storeBean throws
		// NullPointerException to the caller.
		intent.putExtra("activity_title_key", storeBean.getName());
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This opens the same fragment as startStoreWechatGoodsFragment, but it passes a goods_bean
	 * instead of a store and time picker, and it asks for a result.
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
	
	public static void startAddWechatGoods(Activity activity, String sid) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", AddExchangeGoodsFragment.class.getName());
		intent.putExtra("activity_title_key", R.string.add_wechatgoods);
		Bundle bundle = new Bundle();
		bundle.putString("sid", sid);
		intent.putExtras(bundle);
		try {
			// The request code is fixed at 9999, so the caller's onActivityResult must match on
			// that value.
			activity.startActivityForResult(intent, 9999);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
