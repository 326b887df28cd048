// Stand-in for xUtils3's org.xutils.http.HttpMethod: the request methods the code sends.
package org.xutils.http;

public enum HttpMethod {
    GET, POST;

    /** Whether a request of this method carries a body. */
    public static boolean permitsRequestBody(HttpMethod method) {
        return method == POST;
    }
}
