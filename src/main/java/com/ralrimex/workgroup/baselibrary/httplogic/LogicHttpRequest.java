package com.ralrimex.workgroup.baselibrary.httplogic;

/**
 * A request of the backend protocol under the name some callers use; it is an HttpRequest.
 */
public class LogicHttpRequest extends HttpRequest {

    public LogicHttpRequest(String moudles, String services, String methods, Object params) {
        super(moudles, services, methods, params);
    }
}
