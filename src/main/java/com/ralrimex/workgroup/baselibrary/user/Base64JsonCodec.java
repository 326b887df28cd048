package com.ralrimex.workgroup.baselibrary.user;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The encoding of the backend protocol. A request body is {"json": Base64(UTF-8 JSON of the Msg)};
 * a reply is {"result": Base64(UTF-8 JSON of the answer)}, where the answer is
 * {code, total, datas, message}, as the Retrofit interceptor (Level) reads it. A reply without a
 * "result" text is the answer itself.
 */
public class Base64JsonCodec {

    private static final String UTF_8 = "UTF-8";

    /**
     * @return the Base64 text of the Msg's JSON
     */
    public static String encode(Msg msg) {
        return encodeJson(msg.toJsonString());
    }

    public static String encodeMsg(Msg msg) {
        return encode(msg);
    }

    /**
     * @return the Base64 text of the given JSON text
     */
    public static String encodeJson(String json) {
        try {
            return encode(json.getBytes(UTF_8));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the Base64 text of the bytes (one line, no breaks)
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * @return the text encoded in the Base64 text, or null when it is not Base64
     */
    public static String decode(String base64) {
        try {
            return new String(Base64.decode(base64, Base64.DEFAULT), UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens a reply.
     *
     * @return the answer the reply carries under "result", or the reply itself when it has no
     * "result" text; null when the carried text is not Base64 JSON
     */
    public static JSONObject decode(JSONObject reply) {
        try {
            if (reply.isNull("result") || reply.getString("result").isEmpty()) {
                return reply;
            }
            String json = decode(reply.getString("result"));
            return json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
