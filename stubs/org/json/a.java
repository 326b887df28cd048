// Stand-in for the app's obfuscated copy of org.json's JSONArray ("a"): the real android JSONArray carrying the
// short member names the decompiled code calls (a()=length, a(i)=get, a(v)=put, b(i)=getJSONObject); nested objects
// and arrays come back as b and a (also from getJSONObject/getJSONArray and their opt forms).
package org.json;

public class a extends JSONArray {

    public a() {
    }

    public a(String json) throws JSONException {
        super(new b.Tokener(json));
    }

    /** A shallow copy of arr's elements. */
    a(JSONArray arr) throws JSONException {
        for (int i = 0; i < arr.length(); i++) put(arr.get(i));
    }

    /** length */
    public int a() {
        return length();
    }

    /** get: the value, nested objects and arrays as b and a. */
    public Object a(int index) throws JSONException {
        return b.aliased(get(index));
    }

    /** put */
    public a a(Object value) {
        put(value);
        return this;
    }

    /** getJSONObject */
    public b b(int index) throws JSONException {
        return getJSONObject(index);
    }

    @Override
    public b getJSONObject(int index) throws JSONException {
        return b.of(super.getJSONObject(index));
    }

    @Override
    public b optJSONObject(int index) {
        return b.ofOpt(super.optJSONObject(index));
    }

    @Override
    public a getJSONArray(int index) throws JSONException {
        return of(super.getJSONArray(index));
    }

    @Override
    public a optJSONArray(int index) {
        return ofOpt(super.optJSONArray(index));
    }

    static a ofOpt(JSONArray arr) {
        try {
            return of(arr);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The same members as an a: arr itself if it is one, else a shallow copy of it. */
    static a of(JSONArray arr) throws JSONException {
        return arr == null || arr instanceof a ? (a) arr : new a(arr);
    }
}
