/*
 * Holds the base addresses, endpoint paths and other shared keys as static strings; RetrofitApi's
 * annotations use the paths, and each of the three request holders uses one base address.
 */
package com.ralrimex.workgroup.retrofitUtil;

/**
 * Description:请求地址
 */
public class Constant {
    public static String BASE = "https://www.main-server.example";

    /**
     * This path ends in a slash, which Retrofit requires of a base URL. Relative paths such as
     * GET_PROMOTION resolve under it, giving /xgzapi/xgzbm/get_promotion.
     */
    public static String BASE_NET = "https://net.main-server.example/xgzapi/";

    public static String BASE_PUB_SERVER = "https://www.main-server.example";

    /**
     * server url
     */
    public static final String WORK_CIRCLE_SERVER = "/WorkCircleServer/post";// 工作圈服务
    public static final String PUB_SERVER = "/PubServer/post";
    public static final String USER_INFO_WEB_SERVICE = "/UserInfoWebService/post";

    public static final String SP_SAVE_DATA_20 = "saveData20";

    public static final int SELECT_BRANCH_CODE = 1206;
    public static final String SELECT_BRANCH_NAME = "selectBranchName";
    public static final String SELECT_BRANCH = "selectBranchSid";
    public static final String IS_BRANCH_SID = "isBranchSid";

    public static  final  String GET_ISOPEN_PERSONAL="xgzbm/get_isopen_personal";

    public static final String GET_PROMOTION="xgzbm/get_promotion";

    public static final String GET_PERSONAL="xgzbm/get_personal";
}
