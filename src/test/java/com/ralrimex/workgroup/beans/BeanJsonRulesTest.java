/*
 * Checks, under Robolectric, the JSON rules the beans follow. Row constructors that take a
 * JSONObject copy the keys that are present, leave JSON nulls and absent keys unset, and build
 * nested lists; quoted numbers come out as numbers; a payload that is not JSON is refused. Gson
 * fills a bean by field name, and HBase64 sends a Msg as Base64 JSON holding only the fields that
 * were set, then unwraps a reply's Base64 "result". Each test builds its own data and shares no
 * state.
 */
package com.ralrimex.workgroup.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.google.gson.Gson;
import com.ralrimex.bean.Msg;
import com.ralrimex.util.HBase64;
import com.ralrimex.workgroup.robot.beans.RobotSetBean;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How rows of the servers' replies become beans, and how a request's bean goes out: the rules the
 * list and detail screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class BeanJsonRulesTest {

    @Test
    public void rowConstructorReadsPresentKeysAndNestedRows() throws JSONException {
        // The row mixes a present key, an explicit JSON null (sname), an absent key
        // (effectivetime) and a detailist array whose one element has param1 but no param2.
        JSONObject row = new JSONObject("{\"docid\":\"0001\",\"name\":\"奖罚制度\",\"sname\":null,"
                + "\"detailist\":[{\"level\":\"一\",\"itemcontent\":\"sname迟到扣param1元\",\"param1\":\"20\"}]}");

        RegulationsBean regulation = new RegulationsBean(row);

        assertEquals("0001", regulation.getDocid());
        assertEquals("奖罚制度", regulation.getName());
        assertNull("a JSON null stays unset", regulation.getSname());
        assertNull("a missing key stays unset", regulation.getEffectivetime());
        assertEquals(1, regulation.getDetailist().size());
        assertEquals("20", regulation.getDetailist().get(0).getParam1());
        // A key missing from a nested element reads null in the same way as a key missing from the
        // outer row.
        assertNull(regulation.getDetailist().get(0).getParam2());
    }

    @Test
    public void numericKeysAreReadAsNumbers() throws JSONException {
        // The quoted "27" must come out as the number 27: compared as text, "27" would sort before
        // "9".
        VersionProp newest = new VersionProp(new JSONObject("{\"versioncode\":\"27\",\"url\":\"http://127.0.0.1/a.apk\"}"));
        assertTrue("the update check compares version codes as numbers", newest.getVersioncode() > 9);

        DutyBean duty = new DutyBean(new JSONObject("{\"id\":4,\"name\":\"美容师\"}"));
        assertEquals(4, duty.getId());
    }

    @Test(expected = JSONException.class)
    public void messagePayloadThatIsNoJsonIsRefused() throws JSONException {
        // "APPLY_JOIN" is plain text rather than a JSON object, so the constructor throws the
        // JSONException that the test expects.
        new NotifyBean("APPLY_JOIN");
    }

    @Test
    public void gsonFillsBeansByFieldName() {
        // Gson sets fields straight from matching key names, and every value here stays a string.
        RobotSetBean set = new Gson().fromJson("{\"setid\":\"1000\",\"isused\":\"1\",\"value1\":\"08:30\"}", RobotSetBean.class);
        assertEquals("1000", set.getSetid());
        assertEquals("1", set.getIsused());
        assertEquals("08:30", set.getValue1());
    }

    @Test
    public void requestCarriesTheFieldsThatAreSetAndTheReplyIsDecoded() throws JSONException {
        PostRequestParams params = new PostRequestParams();
        params.setCid("1002");
        params.setPacketname("com.ralrimex.wq.message");
        Msg msg = new Msg("xxtx_wc", "userShareNumsWebService", "getSharePage");
        msg.getParaList().add(params);

        // jsonEncodeMsg returns Base64 text; decoding it and reading the bytes as UTF-8 gives back
        // JSON whose paraList holds params, the only entry added, at index 0.
        String sent = new String(Base64.decode(HBase64.jsonEncodeMsg(msg), Base64.DEFAULT), StandardCharsets.UTF_8);
        JSONObject param = new JSONObject(sent).getJSONArray("paraList").getJSONObject(0);
        assertEquals("1002", param.getString("cid"));
        assertEquals("com.ralrimex.wq.message", param.getString("packetname"));
        assertFalse("fields never set are left out", param.has("sid"));

        String inner = "{\"code\":1,\"total\":1,\"datas\":[{\"path\":\"http://127.0.0.1/s\"}]}";
        // The reply wraps the inner JSON as Base64 under "result"; NO_WRAP keeps the encoded text
        // free of line breaks.
        JSONObject reply = new JSONObject().put("result", Base64.encodeToString(inner.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        // jsonObject decodes "result" and parses it, so code and datas come from inner rather than
        // from reply.
        JSONObject decoded = HBase64.jsonObject(reply);
        assertEquals(1, decoded.getInt("code"));
        assertEquals("http://127.0.0.1/s", decoded.getJSONArray("datas").getJSONObject(0).getString("path"));
        JSONObject plain = new JSONObject(inner);
        assertSame("a reply without result is the object itself", plain, HBase64.jsonObject(plain));
    }
}
