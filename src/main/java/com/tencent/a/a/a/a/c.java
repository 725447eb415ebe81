package com.tencent.a.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device id (MID) value kept by d and e: written as the JSON string of its fields
 * (toString) and read back with e(String).
 */
public class c {
    private String a = null;    // imei
    private String b = null;    // mac
    private String c = "0";     // mid
    private long d = 0L;        // timestamp

    public static c e(String json) {
        c mid = new c();
        try {
            JSONObject object = new JSONObject(json);
            mid.a = object.optString("ui", null);
            mid.b = object.optString("mc", null);
            mid.c = object.optString("mid", "0");
            mid.d = object.optLong("ts", 0L);
        } catch (JSONException e) {
            return null;
        }
        return mid;
    }

    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            object.put("ui", a);
            object.put("mc", b);
            object.put("mid", c);
            object.put("ts", d);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
