// Part of the stand-in of com.ibm.json.java: converts between these types and
// org.apache.wink.json4j, which does the parsing and the writing.
package com.ibm.json.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.apache.wink.json4j.JSONException;

@SuppressWarnings({"rawtypes", "unchecked"})
final class Wink {

    private Wink() {
    }

    static Object parse(String str) throws IOException {
        return parse(new StringReader(str));
    }

    static Object parse(InputStream is) throws IOException {
        return parse(new InputStreamReader(is, "UTF-8"));
    }

    private static Object parse(Reader reader) throws IOException {
        try {
            return org.apache.wink.json4j.JSON.parse(reader);
        } catch (JSONException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    static org.apache.wink.json4j.JSONObject parseObject(String str) throws IOException {
        return parseObject(new StringReader(str));
    }

    static org.apache.wink.json4j.JSONObject parseObject(InputStream is) throws IOException {
        return parseObject(new InputStreamReader(is, "UTF-8"));
    }

    private static org.apache.wink.json4j.JSONObject parseObject(Reader reader) throws IOException {
        try {
            return new org.apache.wink.json4j.JSONObject(reader);
        } catch (JSONException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    static String write(Object value, boolean verbose) throws IOException {
        try {
            Object wink = toWink(value);
            if (wink instanceof org.apache.wink.json4j.JSONArray) {
                return ((org.apache.wink.json4j.JSONArray) wink).write(verbose);
            }
            return ((org.apache.wink.json4j.JSONObject) wink).write(verbose);
        } catch (JSONException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /** Wink's objects and arrays (as parsed) to JSONObject and JSONArray; whole numbers to Long, as the maker's parser gives them. */
    static Object toIbm(Object value) {
        if (value instanceof org.apache.wink.json4j.JSONObject) {
            JSONObject result = value instanceof org.apache.wink.json4j.OrderedJSONObject
                    ? new OrderedJSONObject() : new JSONObject();
            org.apache.wink.json4j.JSONObject object = (org.apache.wink.json4j.JSONObject) value;
            for (Iterator keys = object.keys(); keys.hasNext();) {
                Object key = keys.next();
                result.put(key, toIbm(object.opt((String) key)));
            }
            return result;
        }
        if (value instanceof org.apache.wink.json4j.JSONArray) {
            JSONArray result = new JSONArray();
            for (Object item : (Collection) value) {
                result.add(toIbm(item));
            }
            return result;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return Long.valueOf(((Number) value).longValue());
        }
        return value;
    }

    /** Maps and collections (at any depth) to wink's objects and arrays; other values as they are. */
    private static Object toWink(Object value) throws JSONException {
        if (value instanceof Map) {
            Map map = (Map) value;
            org.apache.wink.json4j.JSONObject result;
            Iterable keys;
            if (value instanceof OrderedJSONObject) {
                result = new org.apache.wink.json4j.OrderedJSONObject();
                keys = ((OrderedJSONObject) value).keyOrder();
            } else {
                result = new org.apache.wink.json4j.JSONObject();
                keys = map.keySet();
            }
            for (Object key : keys) {
                result.put(String.valueOf(key), toWink(map.get(key)));
            }
            return result;
        }
        if (value instanceof Collection || value instanceof Object[]) {
            Collection items = value instanceof Collection
                    ? (Collection) value : java.util.Arrays.asList((Object[]) value);
            org.apache.wink.json4j.JSONArray result = new org.apache.wink.json4j.JSONArray();
            for (Object item : items) {
                result.add(toWink(item));
            }
            return result;
        }
        return value;
    }
}
