/*
 * Declares view helpers: mapping click-event and gravity keys to values and descriptions, and
 * building Android Views from JSON or from ViewChild and ViewPage beans together with a
 * ViewRuntimeState. It also covers copying groups and elements, encoding beans to JSON, and
 * converting a View into a String through viewConversionBitmap.
 */
package com.quarefen.zerocode.manager;

import android.content.Context;
import android.view.View;

import com.quarefen.zerocode.beans.ViewChild;
import com.quarefen.zerocode.beans.ViewElements;
import com.quarefen.zerocode.beans.ViewGroups;
import com.quarefen.zerocode.beans.ViewPage;
import com.quarefen.zerocode.beans.ViewRuntimeState;

import java.util.HashMap;
import java.util.List;

public interface ViewManager {
    String getViewClickEvent(String event);
    String getViewClickEventDes(String event);
    List<String> getAllViewClickEventDes();
    List<Integer> getAllSaveBtn();
    HashMap<String, String> getAllNumberElement(ViewPage viewPage);

    String getViewGravityByString(String key);
    String getViewGravityString(String value);
    String getSaveBtnId(Integer postion);

    View decodeJsonToViewChild(Context mContext, String viewJson);
    View decodeJsonToViewChild(Context mContext, ViewChild viewChild, ViewRuntimeState runtimeState);
    View decodeJsonToViewPage(Context mContext, ViewPage viewPageDto, ViewRuntimeState runtimeState);

    ViewGroups copyViewGroups(ViewGroups srcViewGroup);
    ViewElements copyViewElements(ViewElements srcViewElements);
    String encodeViewJson(Object jsonBean, boolean encoder);

    String viewConversionBitmap(View view);

    void releaseViewBitmapCache();
}
