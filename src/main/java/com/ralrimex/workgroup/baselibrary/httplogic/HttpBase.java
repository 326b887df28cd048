package com.ralrimex.workgroup.baselibrary.httplogic;

/**
 * A request of the backend protocol under the name some callers use; it is an HttpRequest.
 */
public class HttpBase extends HttpRequest {

    public HttpBase(String moudles, String services, String methods, Object params) {
        super(moudles, services, methods, params);
    }
}
