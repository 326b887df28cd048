/*
 * Checks both directions of JsonUtils' wrapping for the im-server look-up. A request is Base64 of
 * the Msg serialized with systemname, classname, methodname and paraList, and parseResponse
 * decodes the Base64 held in "result" back into a JSONObject.
 */
package com.ralrimex.workgroup.im.utils;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/**
 * J3/J4: the im-server look-up (getIpandPort) posts {"json": Base64(Msg)} and reads the answer
 * out of {"result": Base64(answer)}.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    @Test
    public void requestIsBase64OfTheMsgAndReplyIsOpened() throws Exception {
        Msg msg = new Msg("xxtx_reg", "userinfoWebService", "getIpandPort");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("jid", "13800000001@chatserver.example/DAB");
        msg.getParaList().add(params);

        // The Msg constructor's three arguments land in systemname, classname and methodname in
        // that order, and each parameter map becomes one object in paraList.
        JSONObject sent = new JSONObject(new String(Base64.decode(JsonUtils.toJson(msg), Base64.DEFAULT), "UTF-8"));
        assertEquals("xxtx_reg", sent.getString("systemname"));
        assertEquals("userinfoWebService", sent.getString("classname"));
        assertEquals("getIpandPort", sent.getString("methodname"));
        assertEquals("13800000001@chatserver.example/DAB",
                sent.getJSONArray("paraList").getJSONObject(0).getString("jid"));

        String answer = "{\"code\":1,\"total\":1,\"datas\":[{\"IpandPort\":\"127.0.0.1:5222\"}]}";
        JSONObject reply = new JSONObject();
        // The reply is built as the server sends it: the answer encoded with NO_WRAP under
        // "result", with host and port together in one IpandPort string.
        reply.put("result", Base64.encodeToString(answer.getBytes("UTF-8"), Base64.NO_WRAP));
        JSONObject opened = JsonUtils.parseResponse(reply);
        assertEquals(1, opened.getInt("code"));
        assertEquals("127.0.0.1:5222", opened.getJSONArray("datas").getJSONObject(0).getString("IpandPort"));
    }
}
