package com.ralrimex.workgroup.base;

import com.ralrimex.workgroup.beans.SearchListBean;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 接口定义消息结果，包括消息类型、消息总数、消息详情
 */
public interface IMessageListResult {
    //获取消息结果
    List<SearchListBean> getSreachResult();

    //获取消息数目
    int getCount();

    //搜索字符串
    String getSearchString();

    //消息类型
    LinkedHashMap<String, Integer> getGroupMask();
}
