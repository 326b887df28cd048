package com.ralrimex.util;

import android.util.Base64;

import com.ralrimex.bean.Msg;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The servers' wire encoding: a request carries its Msg as Base64 of the Msg's UTF-8 JSON text,
 * and a reply {"result": "..."} carries its JSON object the same way.
 */
public class HBase64 {

    private HBase64() {
    }

    /**
     * The Base64 text (one line) of the Msg's JSON; sent as the value of the request's "json" key.
     */
    public static String jsonEncodeMsg(Msg msg) {
        return Base64.encodeToString(msg.toJsonString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * The object a reply carries Base64-encoded under "result"; a reply without "result" is the
     * object itself and comes back as it is. Null when "result" does not decode to a JSON object.
     */
    public static JSONObject jsonObject(JSONObject reply) {
        if (reply == null || !reply.has("result")) {
            return reply;
        }
        try {
            byte[] decoded = Base64.decode(reply.getString("result"), Base64.DEFAULT);
            return new JSONObject(new String(decoded, StandardCharsets.UTF_8));
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
