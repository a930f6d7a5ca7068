/*
 * OkHttp request body that always sends a JSON object, declared as application/json with charset
 * UTF-8. The three factories accept a JSON string, an existing JSONObject (copied key by key into
 * a new object) or raw bytes. Null, empty or unparsable input falls back to an empty object
 * instead of failing. writeTo serializes the held object on every write, and getJson returns that
 * same object, so any change made through it alters what is sent.
 */
package com.unionpay.bioidentifylib.network.base;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json请求包装类
 */

public class JsonRequestBody extends RequestBody {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private JSONObject jsonObject;

    private JsonRequestBody(String jsonString) {
        // Null or zero-length input gives an empty object without attempting a parse.
        if (TextUtils.isEmpty(jsonString)) {
            jsonObject = new JSONObject();
        } else {
            try {
                jsonObject = new JSONObject(jsonString);
            } catch (JSONException e) {
                jsonObject = new JSONObject();
                e.printStackTrace();
            }
        }
    }

    private JsonRequestBody(JSONObject obj) {
        if (obj == null) {
            jsonObject = new JSONObject();
        } else {
            jsonObject = copyJSONObject(obj);
        }
    }

    private JsonRequestBody(byte[] params) {
        if (params == null) {
            jsonObject = new JSONObject();
        } else {
            // The bytes are decoded with the platform default charset.
            String jsonString = new String(params);
            try {
                jsonObject = new JSONObject(jsonString);
            } catch (JSONException e) {
                jsonObject = new JSONObject();
                e.printStackTrace();
            }
        }
    }

    public static JsonRequestBody create(String jsonString) {
        return new JsonRequestBody(jsonString);
    }

    public static JsonRequestBody create(JSONObject obj) {
        return new JsonRequestBody(obj);
    }

    public static JsonRequestBody createB(byte[] summary) {
        return new JsonRequestBody(summary);
    }

    @Override
    public MediaType contentType() {
        return MEDIA_TYPE;
    }

    /**
     * 返回json
     */
    public JSONObject getJson() {
        return jsonObject;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The object is serialized fresh on each call, so the body can be written more than once,
        // for example on a retry, and it reflects the object's current state.
        String str = jsonObject.toString();
        byte[] params = str.getBytes();
        sink.write(params, 0, params.length);
    }

    /**
     * 拷贝
     */
    private JSONObject copyJSONObject(JSONObject obj) {
        JSONObject dst = new JSONObject();
        Iterator<String> iterator = obj.keys();

        try {
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = obj.get(key);

                // A JSONException ends the loop early, and the object returned holds only the keys
                // copied before the error.
                dst.putOpt(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dst;
    }
}
