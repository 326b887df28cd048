// Stand-in for the app's obfuscated copy of org.json's JSONObject ("b"): the real android JSONObject carrying the
// short member names the decompiled code calls (a=get/put, b=getBoolean, d=getInt, e=getJSONArray, f=getJSONObject,
// g=getLong, h=getString, i=has, j=isNull); nested objects and arrays come back as b and a (also from
// getJSONObject/getJSONArray and their opt forms).
package org.json;

public class b extends JSONObject {

    public b() {
    }

    public b(String json) throws JSONException {
        super(new Tokener(json));
    }

    /** A shallow copy of o's members. */
    b(JSONObject o) throws JSONException {
        for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            put(k, o.get(k));
        }
    }

    /** get: the value, nested objects and arrays as b and a. */
    public Object a(String name) throws JSONException {
        return aliased(get(name));
    }

    /** put */
    public b a(String name, Object value) throws JSONException {
        put(name, value);
        return this;
    }

    /** getBoolean */
    public boolean b(String name) throws JSONException {
        return getBoolean(name);
    }

    /** getInt */
    public int d(String name) throws JSONException {
        return getInt(name);
    }

    /** getJSONArray */
    public a e(String name) throws JSONException {
        return getJSONArray(name);
    }

    /** getJSONObject */
    public b f(String name) throws JSONException {
        return getJSONObject(name);
    }

    /** getLong */
    public long g(String name) throws JSONException {
        return getLong(name);
    }

    /** getString */
    public String h(String name) throws JSONException {
        return getString(name);
    }

    /** has */
    public boolean i(String name) {
        return has(name);
    }

    /** isNull */
    public boolean j(String name) {
        return isNull(name);
    }

    @Override
    public b getJSONObject(String name) throws JSONException {
        return of(super.getJSONObject(name));
    }

    @Override
    public b optJSONObject(String name) {
        return ofOpt(super.optJSONObject(name));
    }

    @Override
    public a getJSONArray(String name) throws JSONException {
        return a.of(super.getJSONArray(name));
    }

    @Override
    public a optJSONArray(String name) {
        return a.ofOpt(super.optJSONArray(name));
    }

    /** The same members as a b: o itself if it is one, else a shallow copy of it. */
    static b of(JSONObject o) throws JSONException {
        return o == null || o instanceof b ? (b) o : new b(o);
    }

    /** Parses nested objects and arrays as b and a, so that they carry the short names too. */
    static class Tokener extends JSONTokener {
        Tokener(String in) {
            super(in);
        }

        @Override
        public Object nextValue() throws JSONException {
            Object v = super.nextValue();
            if (v instanceof JSONObject && !(v instanceof b)) return new b((JSONObject) v);
            if (v instanceof JSONArray && !(v instanceof a)) return new a((JSONArray) v);
            return v;
        }
    }

    static b ofOpt(JSONObject o) {
        try {
            return of(o);
        } catch (JSONException e) {
            return null;
        }
    }

    static Object aliased(Object v) throws JSONException {
        if (v instanceof JSONObject) return of((JSONObject) v);
        if (v instanceof JSONArray) return a.of((JSONArray) v);
        return v;
    }
}
