package com.ralrimex.workgroup.baselibrary.httplogic;

import org.json.JSONArray;
import org.json.a;

public interface LogicBaseJSONArrayListener {

    default void onSuccess(JSONArray res) { onSuccess((a) res); }
    /** The same reply, to a listener that takes it as the org.json.a it is; a listener overrides one of the two. */
    default void onSuccess(a res) { onSuccess((JSONArray) res); }

    /**
     * Receives the thrown error and a string flag.
     */
    void onFailure(Throwable throwable, String isOnCallback);

    /**
     * Progress of a transfer as current out of total.
     */
    void onLoading(long total, long current, boolean isUploading);

    void resSuccessFailure(String str);

}
