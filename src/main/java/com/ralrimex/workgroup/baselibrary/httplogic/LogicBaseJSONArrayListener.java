/*
 * Callbacks for a request whose response is a JSON array, with the same four methods as the JSON
 * object listener.
 */
package com.ralrimex.workgroup.baselibrary.httplogic;

import org.json.JSONArray;

public interface LogicBaseJSONArrayListener {

    void onSuccess(JSONArray res);

    void onFailure(Throwable throwable, String isOnCallback);

    void onLoading(long total, long current, boolean isUploading);

    void resSuccessFailure(String str);

}
