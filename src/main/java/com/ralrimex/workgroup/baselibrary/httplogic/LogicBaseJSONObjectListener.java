package com.ralrimex.workgroup.baselibrary.httplogic;

import org.json.JSONObject;
import org.json.b;

public interface LogicBaseJSONObjectListener {
	/**
	 * Same contract as the JSONArray listener, but the response body is an object.
	 */
	default void onSuccess(JSONObject res) { onSuccess((b) res); }
	/** The same reply, to a listener that takes it as the org.json.b it is; a listener overrides one of the two. */
	default void onSuccess(b res) { onSuccess((JSONObject) res); }

	/**
	 * Called when the request itself fails.
	 */
	void onFailure(Throwable throwable, String isOnCallback);

	void onLoading(long total, long current, boolean isUploading);

	void resSuccessFailure(String str);

}
