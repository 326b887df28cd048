package com.ralrimex.workgroup.httplogic;

import org.xutils.common.Callback;

/**
 * 用户相关http业务逻辑接口类
 * 
 */
public interface UserLogicHttp {


    /** 删除自己的账户 */
    public Callback.Cancelable deleteSelfUserAccount(boolean isShowProgressBar,
                                            final IInterFace.IExcuteResultLisenter lisenter);


    /**
     * 查询指定用户账号在im的账号状态
     * @param userAcc 查询的用户的用户名
     * @param isShowProgressBar 是否显示进度条
     */
    public Callback.Cancelable queryAccountStatus(String userAcc, boolean isShowProgressBar, final IInterFace.IQueryAccountStatusListener lisenter);
}
