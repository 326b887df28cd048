/*
 * Converts between JSON and objects with Gson, reads text assets, and builds Base64-encoded
 * request bodies. The model overload of toBase64Json packs its arguments into a map and passes it
 * to the map overload. That overload serializes the map with toJson, logs the JSON and encodes it.
 * The list overload goes through a Msg and Base64JsonCodec.encodeMsg instead.
 */
package com.ralrimex.workgroup.retrofitUtil.Utrls;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ralrimex.workgroup.baselibrary.user.Base64JsonCodec;
import com.ralrimex.workgroup.baselibrary.user.Msg;
import com.ralrimex.workgroup.zeroDetails.utrls.LogUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function to parse Json Tools
 */
public class JsonUtrls {

    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        // The array is parsed into a list of JsonObject first because T is erased at runtime and cannot
        // form its own TypeToken. Each element is then bound to clazz.
        Type type = new TypeToken<ArrayList<JsonObject>>() {
        }.getType();
        @SuppressWarnings("unchecked")
        ArrayList<JsonObject> jsonObjects = (ArrayList<JsonObject>) new Gson().fromJson(json, type);

        ArrayList<T> arrayList = new ArrayList<>();
        // For a json of "null" or an empty string, Gson returns null, so this loop throws
        // NullPointerException.
        for (JsonObject jsonObject : jsonObjects) {
            arrayList.add(new Gson().fromJson(jsonObject, clazz));
        }
        return arrayList;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }

    public static <T> String toJson(T o) {
        return new Gson().toJson(o);
    }

    /**
     * 读取本地json文件的内容
     */
    public static String readLocalJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        // Try-with-resources closes the reader and the asset stream even when reading fails.
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                context.getResources().getAssets().open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                // readLine strips line endings and none are added back, so the lines are joined
                // end to end.
                stringBuilder.append(line);
            }
        } catch (Exception e) {
            // Any failure, such as a missing asset, is only printed, and the text read so far is
            // still returned, possibly an empty string.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }


    /**
     * 泛型列表直接封装
     */
    public static <T> String toBase64Json(String systemName, String className, String methodName, List<T> paraList) {
        Msg msg = new Msg(systemName, className, methodName);
        msg.getParaList().addAll(paraList);
        return Base64JsonCodec.encodeMsg(msg);
    }


    /**
     * 泛型Model类直接封装
     */
    public static <T> String toBase64Json(String systemName, String className, String methodName, T model) {
        List<T> paraList = new ArrayList<>();
        paraList.add(model);

        HashMap<String, T> requestMap = new HashMap<String, T>();
        // These casts are unchecked and erased at runtime, so Strings and a List sit in a map
        // typed for T. Gson serializes each value by its runtime class.
        requestMap.put( "classname", (T) className);
        requestMap.put("systemname", (T)systemName);
        requestMap.put("methodname", (T) methodName);
        requestMap.put( "paraList", (T) paraList);

        return toBase64Json(requestMap);
    }


    public static <T> String toBase64Json(Map<String, T> requestMap) {
        // Key order in the JSON follows HashMap iteration, not the order in which the keys were
        // put.
        String json = JsonUtrls.toJson(requestMap);
        LogUtil.d("打印json", json);
        return Base64JsonCodec.encodeJson(json);
    }


}
