// Stand-in for the ECSDK's VoIPCallUserInfo: the number and nickname sent with an outgoing call.
package com.yuntongxun.ecsdk;

public class VoIPCallUserInfo {
    private String phoneNumber;
    private String nickName;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
