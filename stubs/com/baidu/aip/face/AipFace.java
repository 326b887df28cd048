// Stand-in for the Baidu AI face SDK's AipFace: the face service can't be reached from here, so every call answers at
// once with an error result {"error_code": 110, "error_msg": "人脸识别服务不可用"} (as the service reports errors).
package com.baidu.aip.face;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class AipFace {

    private final String appId;
    private int connectionTimeout;
    private int socketTimeout;

    public AipFace(String appId, String apiKey, String secretKey) {
        this.appId = appId;
    }

    public void setConnectionTimeoutInMillis(int timeout) {
        this.connectionTimeout = timeout;
    }

    public void setSocketTimeoutInMillis(int timeout) {
        this.socketTimeout = timeout;
    }

    public JSONObject getUser(String userId, HashMap<String, String> options) {
        return unavailable();
    }

    public JSONObject addUser(String userId, String userInfo, String groupId, byte[] image, HashMap<String, String> options) {
        return unavailable();
    }

    public JSONObject updateUser(String userId, String userInfo, String groupId, byte[] image, HashMap<String, String> options) {
        return unavailable();
    }

    private JSONObject unavailable() {
        JSONObject result = new JSONObject();
        try {
            result.put("error_code", 110);
            result.put("error_msg", "人脸识别服务不可用");
            result.put("log_id", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}
