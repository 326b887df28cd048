/*
 * Maps any throwable from a network call to an ApiException that carries an internal ERROR code
 * and a user-facing display message. error() builds on that mapping: it also logs the exception
 * and shows its message as a toast. retrofitException tests types in a fixed order and returns an
 * existing ApiException untouched, so applying it more than once is harmless; HttpErrorHandler and
 * the request modules send their failures through it.
 */
package com.ralrimex.workgroup.retrofitUtil.error;

import android.content.Context;

import com.google.gson.JsonParseException;
import com.ralrimex.workgroup.retrofitUtil.Utrls.ToastUtils;
import com.ralrimex.workgroup.zeroDetails.utrls.LogUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.HttpException;

public class CustomException {

    /**
     * HTTP status codes matched in retrofitException's switch on an HttpException's code.
     */
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;

    private static final int UNAUTHORIZED_400 = 400;

    /**
     * Internal codes sit in the 1000s, outside the HTTP status range, so they cannot clash with
     * the status constants above.
     */
    class ERROR {
        /**
         * 未知错误
         */
        public static final int UNKNOWN = 1000;
        /**
         * 解析错误
         */
        public static final int PARSE_ERROR = 1001;
        /**
         * 网络错误
         */
        public static final int NETWORD_ERROR = 1002;
        /**
         * 协议出错
         */
        public static final int HTTP_ERROR = 1003;

        /**
         * 证书出错
         */
        public static final int SSL_ERROR = 1005;

        /**
         * 连接超时
         */
        public static final int NETWORK_REQUEST_TIMEOUT = 1006;

        /**
         * 登录过期code
         */
        public static final int LOGIN_EXPIRED_CODE = 1007;
    }

    /**
     * ex must not be null, since getMessage is called before any type check.
     */
    public static ApiException retrofitException(Throwable ex) {
        String msg=ex.getMessage();
        /**
         * 个性因需求覆盖retrofit异常
         */
        ApiException customException;
        // Returning an ApiException as is keeps the server code and message set by the request
        // modules, which pass their own ApiException in.
        if (ex instanceof ApiException) {
            return (ApiException) ex;
        } else if (ex instanceof HttpException) {
            customException = new ApiException(ex, ERROR.HTTP_ERROR);
            int code = customException.getCode();
            // Every listed status falls through into default, so any HTTP error code, for example
            // 404 or 503, ends with the same generic retry message.
            switch (code) {
                case UNAUTHORIZED:
                case FORBIDDEN:
                case NOT_FOUND:
                case REQUEST_TIMEOUT:
                case GATEWAY_TIMEOUT:
                case INTERNAL_SERVER_ERROR:
                case BAD_GATEWAY:
                case SERVICE_UNAVAILABLE:


                case UNAUTHORIZED_400:
                default:
                    customException.setDisplayMessage("哎呀，请求出错啦，请重新尝试!!!");
                    break;
            }
            return customException;
        } else if (ex instanceof JsonParseException
                || ex instanceof JSONException
                || ex instanceof ParseException) {
            customException = new ApiException(ex, ERROR.PARSE_ERROR);
            customException.setDisplayMessage("解析错误");
            return customException;
        } else if (ex instanceof retrofit2.adapter.rxjava2.HttpException) {
            customException = new ApiException(ex, ERROR.PARSE_ERROR);
            customException.setDisplayMessage("解析错误");
            return customException;
        } else if (ex instanceof ConnectException
                || ex instanceof UnknownHostException) {
            // Checked before the IOException branch, because ConnectException and
            // UnknownHostException are IOException subclasses that branch would otherwise absorb.
            customException = new ApiException(ex, ERROR.NETWORD_ERROR);
            customException.setDisplayMessage("网络连接失败，请连接网络....");
            return customException;
        }
        else if (ex instanceof SocketTimeoutException) {
            customException = new ApiException(ex, ERROR.NETWORK_REQUEST_TIMEOUT);
            customException.setDisplayMessage("网络请求超时，请重试....");
            return customException;
        }else if (ex instanceof SSLHandshakeException) {
            customException = new ApiException(ex, ERROR.SSL_ERROR);
            customException.setDisplayMessage("证书验证失败");
            return customException;
        }
        else if (ex instanceof IOException) {
            // Only an exact match on the message gives LOGIN_EXPIRED_CODE; calling equals on the
            // literal means a null message safely takes the else branch.
            if("登录过期".equals(msg)) {
                customException = new ApiException(ex, ERROR.LOGIN_EXPIRED_CODE);
                customException.setDisplayMessage(ex.getMessage());
            }else{
                customException = new ApiException(ex, ERROR.UNKNOWN);
                customException.setDisplayMessage("哎呀，请求出错啦，请重新尝试!!!");
            }
            return customException;
        }
        else {
            // Any other throwable keeps its raw message as display text, which may be null.
            customException = new ApiException(ex, ERROR.UNKNOWN);
            customException.setDisplayMessage(ex.getMessage());
            return customException;
        }
    }


    /**
     * 处理异常
     *
     * @param context 上下文
     * @param ex      异常
     * @return ApiException
     */
    public static ApiException error(Context context, Throwable ex) {
        //打印错误信息
        ApiException apiException = retrofitException(ex);
        // Logged before the toast so the full exception is recorded even if showing the toast
        // fails.
        LogUtil.e("打印",apiException.getDisplayMessage(),apiException);


        // Needs a Context able to show a toast; the text is the same display message built above.
        ToastUtils.showShort(context, apiException.getDisplayMessage());
        int code = apiException.getCode();
        //针对Code自定义
        switch (code) {
            case ERROR.SSL_ERROR:
            case ERROR.NETWORD_ERROR:
            case ERROR.PARSE_ERROR:
                break;
            case ERROR.LOGIN_EXPIRED_CODE:

                break;
            default:
                break;
        }
        return apiException;
    }


}
