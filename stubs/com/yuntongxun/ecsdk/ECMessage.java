// Stand-in for the ECSDK's ECMessage: an instant message with its receiver and body.
package com.yuntongxun.ecsdk;

public class ECMessage {

    public enum Type {
        TXT
    }

    private final Type type;
    private String to;
    private ECMessageBody body;

    private ECMessage(Type type) {
        this.type = type;
    }

    public static ECMessage createECMessage(Type type) {
        return new ECMessage(type);
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setBody(ECMessageBody body) {
        this.body = body;
    }
}
