/*
 * Declares the operations on view elements: reading them locally, fetching elements and check-view
 * resources from the server, and saving one element. Those three calls run asynchronously,
 * returning a Cancelable handle and reporting through a listener. The rest convert between the
 * ElementsSave and ViewElements forms and fill image and text views for an element.
 */
package com.quarefen.zerocode.manager;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarefen.zerocode.beans.ElementsSave;
import com.quarefen.zerocode.beans.ViewElements;

import java.util.List;

import org.xutils.common.Callback;

public interface ElementsManager {
    List<ViewElements> LoadAllElements();
    Callback.Cancelable LoadAllCheckViewResource(Context context,boolean showPregress, HttpConstant.ILoadCheckViewResourceLisenter lisenter);
    Callback.Cancelable LoadAllElementsFromServer(Context context,boolean showPregress, HttpConstant.ILoadViewElementsLisenter lisenter);
    Callback.Cancelable saveOrUpdateViewElements(Context context,boolean showPregress, ViewElements elements, HttpConstant.IExcuteLisenter lisenter);

    ViewElements TransElementSaveToViewElements(ElementsSave save);
    ElementsSave TransViewElementsToElemnentsSave(ViewElements viewElements);

    List<String> loadAllImgSrc();
    void bindElementImageSrc(ImageView coverImage,String imgUrl);
    void bindElementTypeName(TextView elementName,TextView name,String elementType,boolean hasElementName);
}
