// Stand-in for the Yuntongxun (Ronglian) ECSDK's ECError: the code and text of a failed SDK operation.
package com.yuntongxun.ecsdk;

public class ECError {
    /** The callee didn't answer (as SIP's 408). */
    static final int CALL_NOT_ANSWERED = 408;
    /** No SDK server to talk to (as HTTP's 503). */
    static final int SERVICE_UNAVAILABLE = 503;

    public int errorCode;
    public String errorMsg;

    public ECError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
