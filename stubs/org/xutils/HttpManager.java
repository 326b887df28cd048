// Stand-in for xUtils3's HttpManager (x.http()): sends a request over HttpURLConnection on a background thread and
// hands the result (String, or a File for a download) to the callback on the main thread.
package org.xutils;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.HttpTask;
import org.xutils.http.RequestParams;

public final class HttpManager {

    static final HttpManager INSTANCE = new HttpManager();

    private HttpManager() {
    }

    public <T> Callback.Cancelable get(RequestParams entity, Callback.CommonCallback<T> callback) {
        return request(HttpMethod.GET, entity, callback);
    }

    public <T> Callback.Cancelable post(RequestParams entity, Callback.CommonCallback<T> callback) {
        return request(HttpMethod.POST, entity, callback);
    }

    public <T> Callback.Cancelable request(HttpMethod method, RequestParams entity,
                                           Callback.CommonCallback<T> callback) {
        return x.task().start(new HttpTask<T>(method, entity, callback));
    }
}
