/*
 * Wraps one AipFace client, built from the StoreBean passed to the first getInstance call, for
 * looking up users and registering faces. registerUser works on a new thread: it looks the user
 * up, adds the user when the lookup response carries error_code and otherwise updates, and hands
 * the add or update response to the listener on that thread. getUser blocks, so callers run it off
 * the main thread.
 */
package com.ralrimex.workgroup.robotattendance.util;

import com.baidu.aip.face.AipFace;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;

import java.util.HashMap;

import org.json.JSONObject;

public class BaiduFaceUtil {
    private static BaiduFaceUtil instance;
    //设置APPID/AK/SK
    private AipFace client;

    /**
     * The store argument is read only while no instance exists; later calls reuse the first client
     * and ignore their argument.
     */
    public static BaiduFaceUtil getInstance(StoreBean store) {
        if (instance == null) {
            instance = new BaiduFaceUtil(store);
        }
        return instance;
    }


    private BaiduFaceUtil(StoreBean storeBean) {
        LogUtil.d("BaiduFaceUtil", storeBean.getAppid());
        client = new AipFace(storeBean.getAppid(), storeBean.getApikey(), storeBean.getSecretkey());
        // 可选：设置网络连接参数
        client.setConnectionTimeoutInMillis(2000);
        client.setSocketTimeoutInMillis(60000);
    }


    public void registerUser(final String userId, final String userInfo, final String groupId, final byte[] image, final HashMap<String, String> options, final Baidulistener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The same options map is passed to the lookup and to the add or update call.
                JSONObject userResult = client.getUser(userId, options);
                // 查询有错误码时用户尚未注册，新增；否则更新
                if (!userResult.isNull("error_code")) {
                    JSONObject addResult = client.addUser(userId, userInfo, groupId, image, options);
                    if (listener != null) {
                        listener.result(addResult);
                    }
                } else {
                    JSONObject updateResult = client.updateUser(userId, userInfo, groupId, image, options);
                    if (listener != null) {
                        listener.result(updateResult);
                    }
                }
            }
        }).start();
    }

    public JSONObject getUser(String userId, HashMap<String, String> params) {
        return client.getUser(userId, params);
    }

    /**
     * Receives the add or update response, on registerUser's worker thread.
     */
    public interface Baidulistener {
        void result(JSONObject bt);
    }
}
