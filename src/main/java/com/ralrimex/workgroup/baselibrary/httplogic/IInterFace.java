/*
 * Callback interfaces that HTTP query methods call to hand back their results, each typed to the
 * list or bean the query returns. All but IQueryWGUserByDepartmentLisenter have a single getResult
 * method. That one also has getFailure, which takes a failure message, so implementers must handle
 * both. IOkOrFailureLisenter reports only a boolean outcome and carries no data.
 */
package com.ralrimex.workgroup.baselibrary.httplogic;

import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.DepartmentBean;
import com.ralrimex.workgroup.baselibrary.beans.DialogPropBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.message.bean.Festival;
import com.ralrimex.workgroup.baselibrary.message.phrase.SmsLibsTypeBean;

import java.util.List;

/**
 * HTTP接口结果的回调
 */
public class IInterFace {

	/**
	 * 回调接口--获取服务器的节日列表
	 */
	public interface IGetFestvalLisenter{
		/**
		 * LogicHttp.QueryFesival delivers its festival list here.
		 */
		void getResult(List<Festival> beans);
	}


	/**
	 * 回调接口--通讯录--通过公司ID来获取部门列表
	 */
	public interface IQueryWGUserByDepartmentLisenter {
		/**
		 * LogicHttp.QureyAllDepartmentByLevel takes this listener, and getFailure below is its
		 * separate path for a failure text.
		 */
		void getResult(List<DepartmentBean> companys);
		void getFailure(String failStr);
	}
	
	/**
	 * 查询成员的接口
	 */
	public interface IQueryMemberBeanLisenter {
		/**
		 * 
		 * @param memberBeans
		 *            成员列表
		 */
		public void getResult(List<MemberBean> memberBeans);
	}
	
	/**
	 * 回调接口--查询门店集合的接口
	 */
	public interface QueryStoresListener {
		/**
		 * @param stores
		 *            门店的集合
		 */
		void getResult(List<StoreBean> stores);
	}
	
	/**
	 * 是否成功 ---公用
	 */
	public interface IOkOrFailureLisenter {
		void getResult(boolean result);
	}
	
	
	
	/**
	 * 回调接口---获取会话的参数
	 */
	public interface IQureyDialogPropsLisenter {
		void getResult(List<DialogPropBean> dailogProps);
	}
	/**
	 * 回调接口--查询公司列表的接口
	 */
	public interface IQueryUserWorkGroupsLisenter {
		void getResult(List<CompanyBean> companyBeans);
	}

	/**
	 * 查询客户信息的接口
	 */
	public interface IGetCustomerListener{
        /**
         * @param beans 单个客户Bean
         */
		public void getResult(CustomerBean beans);
	}

	/**
	 * 获取快捷回复接口
	 */
	public interface IGetAllSmsLibsTypeLisenter{
		/**
		 * LogicHttp.QueryAllSmslibsType delivers its categories here.
		 */
		void getResult(List<SmsLibsTypeBean> smsLibsTypeBeans);
	}

}
