package com.ralrimex.workgroup.baselibrary.httplogic;

import org.xutils.common.Callback;

/**
 * 所有http接口请求
 */
public interface LogicHttp {

	/**
	 * 来自于--手机办公 ----通过公司ID来查询，公司的员工。
	 * 
	 * @param cids
	 *            例：{"13420"}
	 * @param isMerge
	 *            是否要合并
	 * @param listener
	 *            接口回调
	 */
	Callback.Cancelable QueryCompanyAllUser(String cids, boolean isMerge,
								   IInterFace.IQueryMemberBeanLisenter listener);

	/**
	 * 按层级查询部门
	 *
	 * @param departCode
	 *            例：10000
	 * @param lefvels
	 *            例：-1，3
	 * @param listener
	 *            接口回调
	 * @return 可以取消请求的句柄
	 */
	Callback.Cancelable QureyAllDepartmentByLevel(final String departCode, final int lefvels,
										 final boolean isMerge,
										 final IInterFace.IQueryWGUserByDepartmentLisenter listener);

	/**
	 * 查询节日
	 * @param listener 接口回调
	 * @return 可以取消请求的句柄
	 */
	Callback.Cancelable QueryFesival(final IInterFace.IGetFestvalLisenter listener);

	/**
	 * 查询所有的短信息分类
	 *
	 * @param listener 接口回调
	 * @return 可以取消请求的句柄
	 */
	Callback.Cancelable QueryAllSmslibsType(final IInterFace.IGetAllSmsLibsTypeLisenter listener);

}
