/*
 * Checks the encoding used by the backend protocol. On the request side, a Msg is encoded and then
 * decoded with Android's Base64 to check every field and the absence of line breaks. On the reply
 * side, a Base64 "result" is opened, a plain answer passes through unchanged, and a "result" that
 * is not valid gives null.
 */
package com.ralrimex.workgroup.baselibrary.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import debug.BaseApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The backend protocol's encoding: requests carry Base64 of the Msg's JSON, replies carry Base64 of
 * the answer under "result".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class Base64JsonCodecTest {

    @Test
    public void requestIsBase64OfTheMsgJson() throws Exception {
        Msg msg = new Msg("xxtx_wc", "storeWebService", "selectStore");
        // The parameter mixes non-ASCII text, a space and '+', so the decoded value shows that all
        // of them are kept.
        msg.getParaList().add(java.util.Collections.singletonMap("name", "总店 A+B"));

        String encoded = Base64JsonCodec.encode(msg);

        // Decoding as UTF-8 must give back the Msg as JSON, with its three names and paraList at
        // the top level.
        JSONObject json = new JSONObject(new String(Base64.decode(encoded, Base64.DEFAULT), "UTF-8"));
        assertEquals("xxtx_wc", json.getString("systemname"));
        assertEquals("storeWebService", json.getString("classname"));
        assertEquals("selectStore", json.getString("methodname"));
        assertEquals("总店 A+B", json.getJSONArray("paraList").getJSONObject(0).getString("name"));
        // With no newline anywhere, the encoded request is a single line.
        assertEquals(-1, encoded.indexOf('\n'));
    }

    @Test
    public void replyIsOpenedFromResultOrTakenAsItIs() throws Exception {
        String answer = "{\"code\":1,\"total\":1,\"datas\":[{\"sid\":\"7\",\"name\":\"总店\"}]}";
        // Wraps the answer the way a reply carries it, as Base64 text under "result".
        JSONObject reply = new JSONObject().put("result", Base64JsonCodec.encodeJson(answer));

        JSONObject opened = Base64JsonCodec.decode(reply);
        assertEquals(1, opened.getInt("code"));
        assertEquals("总店", opened.getJSONArray("datas").getJSONObject(0).getString("name"));

        // a plain answer passes unchanged; a "result" that is no Base64 JSON gives null
        assertEquals(1, Base64JsonCodec.decode(new JSONObject(answer)).getInt("total"));
        // Percent signs are not Base64, so decode yields null instead of throwing.
        assertNull(Base64JsonCodec.decode(new JSONObject().put("result", "%%not base64%%")));
    }
}
