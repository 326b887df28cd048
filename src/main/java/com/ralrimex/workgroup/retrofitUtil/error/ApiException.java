package com.ralrimex.workgroup.retrofitUtil.error;

/**
 * A failed request: the server's or CustomException's error code and the message to show the user.
 */
public class ApiException extends Exception {

    private final int code;
    private String displayMessage;

    /**
     * A failure the server answered with; its message is the one shown.
     */
    public ApiException(String message, int code) {
        super(message);
        this.code = code;
        this.displayMessage = message;
    }

    /**
     * A failure of the request itself; CustomException sets the message to show.
     */
    public ApiException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }
}
