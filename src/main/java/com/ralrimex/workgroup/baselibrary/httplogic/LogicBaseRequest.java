package com.ralrimex.workgroup.baselibrary.httplogic;

/**
 * A request of the backend protocol under the name some callers use; it is an HttpRequest.
 */
public class LogicBaseRequest extends HttpRequest {

    public LogicBaseRequest(String moudles, String services, String methods, Object params) {
        super(moudles, services, methods, params);
    }
}
