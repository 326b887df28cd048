// Stand-in for the ECSDK's ECInitParams: the account ECDevice.login signs in with.
package com.yuntongxun.ecsdk;

public class ECInitParams {
    private String userid;
    private String appKey;
    private String token;

    private ECInitParams() {
    }

    public static ECInitParams createParams() {
        return new ECInitParams();
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** Whether user id, app key and token are all set. */
    public boolean validate() {
        return userid != null && !userid.isEmpty() && appKey != null && !appKey.isEmpty() && token != null && !token.isEmpty();
    }
}
