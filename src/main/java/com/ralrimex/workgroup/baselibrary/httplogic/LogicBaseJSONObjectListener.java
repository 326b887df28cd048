/*
 * The same four callbacks as the JSON array listener, but success delivers a JSONObject.
 */
package com.ralrimex.workgroup.baselibrary.httplogic;

import org.json.JSONObject;

public interface LogicBaseJSONObjectListener {
	void onSuccess(JSONObject res);

	void onFailure(Throwable throwable, String isOnCallback);

	void onLoading(long total, long current, boolean isUploading);

	void resSuccessFailure(String str);

}
