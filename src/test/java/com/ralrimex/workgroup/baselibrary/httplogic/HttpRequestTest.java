/*
 * Tests HttpRequest against two kinds of server: a BackendServer started before each test and
 * stopped after it, and a per-test JDK HttpServer that returns one fixed answer. Each test builds
 * a request, sets method 1 and a URL, and calls requestJsonArray or requestJsonObject with a
 * listener. It then pumps the main looper through await until the listener fills an
 * AtomicReference. ArrayListener folds every callback into one slot, so the type of that value
 * shows which path the reply took: a JSONArray, a "failure:" string or an AssertionError.
 */
package com.ralrimex.workgroup.baselibrary.httplogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.user.Base64JsonCodec;
import com.sun.net.httpserver.HttpServer;

import debug.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import server.BackendServer;

/**
 * The request/response handling of HttpRequest: the body it posts, and how a reply is routed to
 * the listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HttpRequestTest {

    /**
     * Replaced in setUp for every test, so stores inserted by one test are held only by that
     * test's server.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = BackendServer.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Runs the main looper until the value arrives (the reply is handed over on the main thread). */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // Waits at most ten seconds; on timeout it returns null, and the callers' assertions
        // report that as a wrong reply rather than hanging.
        long deadline = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            // The short sleep lets the request's background work progress between passes; each
            // idle then runs whatever it has posted to the looper.
            Thread.sleep(10);
        }
        return ref.get();
    }

    /**
     * Holds a single result slot; whichever callback fires first after a reply decides what await
     * returns, and onLoading leaves it untouched.
     */
    private static class ArrayListener implements LogicBaseJSONArrayListener {
        final AtomicReference<Object> result = new AtomicReference<>();

        @Override
        public void onSuccess(JSONArray res) {
            result.set(res);
        }

        @Override
        public void onFailure(Throwable throwable, String msg) {
            // Wrapping the message keeps the slot non-null so await stops, and because it is not a
            // JSONArray the check in send fails with the message shown.
            result.set(new AssertionError("failure: " + msg));
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
        }

        @Override
        public void resSuccessFailure(String str) {
            // The prefix marks a reply whose code reports failure;
            // failureCodeGoesToResSuccessFailureWithTheMessage compares the whole string, so the
            // format is part of the tests' expectations.
            result.set("failure:" + str);
        }
    }

    /**
     * Posts param under the given method name to url and returns the reply array; a failure
     * string, an error or a timeout all fail the instanceof assertion with the result in its
     * message.
     */
    private static JSONArray send(String url, String method, Object param) throws Exception {
        HttpRequest request = new HttpRequest("xxtx_wc", "storeWebService", method, param);
        request.setMethod(1);
        request.setUrl(url);
        ArrayListener listener = new ArrayListener();
        request.requestJsonArray(listener);
        Object result = await(listener.result);
        assertTrue("reply: " + result, result instanceof JSONArray);
        return (JSONArray) result;
    }

    @Test
    public void insertThenSelectReturnsTheStoredStore() throws Exception {
        // The address holds a space, a '+' and non-ASCII text, so equality after the round trip
        // shows that the encoding and the URL decoding of the reply both keep them.
        String url = backend.baseUrl() + "/WorkCircleServer/post";
        StoreBean store = new StoreBean();
        store.setCid("c1");
        store.setName("总店");
        store.setAddress("长沙 A+B 路");

        JSONArray inserted = send(url, "insertStore", store);
        // The first element of the insert reply is read as the saved store, which must carry a sid
        // set by the backend.
        StoreBean saved = new StoreBean(inserted.getJSONObject(0));
        assertNotNull(saved.getSid());

        StoreBean query = new StoreBean();
        query.setCid("c1");
        JSONArray found = send(url, "selectStore", query);
        // Exactly one match holds because this test's backend has only the store inserted above
        // with cid c1.
        assertEquals(1, found.length());
        StoreBean read = new StoreBean(found.getJSONObject(0));
        assertEquals(saved.getSid(), read.getSid());
        assertEquals("总店", read.getName());
        assertEquals("长沙 A+B 路", read.getAddress());
    }

    /** A local server answering one fixed reply and keeping the body it got. */
    private static HttpServer serve(final String answer, final AtomicReference<String> body) throws Exception {
        // Port 0 lets the system choose a free port; the tests build their URLs from
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The whole request body is read before replying and stored in body, so a test can
            // inspect what HttpRequest posted.
            in.transferTo(bytes);
            body.set(bytes.toString("UTF-8"));
            // '+' is written as a JSON unicode escape, as the backend does: requestJsonArray URL-decodes the reply
            byte[] reply = ("{\"result\":\"" + Base64JsonCodec.encodeJson(answer) + "\"}")
                    .replace("+", "\\u002b").getBytes(StandardCharsets.UTF_8);
            // The length is exact because the reply bytes are fully built before the headers are
            // sent.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        return server;
    }

    @Test
    public void failureCodeGoesToResSuccessFailureWithTheMessage() throws Exception {
        AtomicReference<String> body = new AtomicReference<>();
        // Code 0 with a message is the shape this test expects to be routed to resSuccessFailure
        // instead of onSuccess.
        HttpServer server = serve("{\"code\":0,\"message\":\"门店名称已存在\"}", body);
        try {
            HttpRequest request = new HttpRequest("xxtx_wc", "storeWebService", "insertStore", new StoreBean());
            request.setMethod(1);
            request.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/WorkCircleServer/post");
            ArrayListener listener = new ArrayListener();
            request.requestJsonArray(listener);

            assertEquals("failure:门店名称已存在", await(listener.result));
            // The posted body is a JSON object whose "json" field, once Base64-decoded, is the Msg
            // JSON naming the method called.
            String msg = Base64JsonCodec.decode(new JSONObject(body.get()).getString("json"));
            assertEquals("insertStore", new JSONObject(msg).getString("methodname"));
        } finally {
            // Stopping with no delay in finally frees the port even when an assertion above fails.
            server.stop(0);
        }
    }

    @Test
    public void failureCodeWithoutMessageStillReachesTheListener() throws Exception {
        HttpServer server = serve("{\"code\":0}", new AtomicReference<>());
        try {
            HttpRequest request = new HttpRequest("xxtx_wc", "storeWebService", "insertStore", new StoreBean());
            request.setMethod(1);
            request.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/WorkCircleServer/post");
            ArrayListener listener = new ArrayListener();
            request.requestJsonArray(listener);

            Object result = await(listener.result);
            // Only the prefix is checked, because without a message the text after it is not fixed
            // by this test.
            assertTrue("reply: " + result, String.valueOf(result).startsWith("failure:"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void objectRequestHandsOverTheWholeAnswer() throws Exception {
        // A success code with total 0 and an empty datas array; requestJsonObject must pass on the
        // answer object itself.
        HttpServer server = serve("{\"code\":1,\"total\":0,\"datas\":[]}", new AtomicReference<>());
        try {
            HttpRequest request = new HttpRequest("xxtx_wc", "storeWebService", "selectStore", new StoreBean());
            request.setMethod(1);
            request.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/WorkCircleServer/post");
            final AtomicReference<JSONObject> answer = new AtomicReference<>();
            request.requestJsonObject(new LogicBaseJSONObjectListener() {
                @Override
                public void onSuccess(JSONObject res) {
                    answer.set(res);
                }

                @Override
                public void onFailure(Throwable throwable, String msg) {
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void resSuccessFailure(String str) {
                }
            });
            // Only onSuccess fills answer, so a failure path leaves null and getInt throws,
            // failing the test.
            assertEquals(0, await(answer).getInt("total"));
        } finally {
            server.stop(0);
        }
    }
}
