package com.ralrimex.workgroup.retrofitUtil.response;

/**
 * 网络请求返回结果的接口
 */
public interface Response<T> {
   // 状态码
   int getCode();
   //  返回的提示信息
   String getMessage();
   boolean getFirstMsg();
  // 返回的数据
   T getResponseData();
  // 取出总数
   String getTotal();

}
