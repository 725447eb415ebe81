/*
 * Stand-in for com.tencent.wxop.stat.common.g of the WeChat statistics (MTA) library, written for
 * this project with only the members that com.tencent.a.a.a.a.e calls: a store of strings in
 * Settings.System.
 */
package com.tencent.wxop.stat.common;

import android.content.Context;
import android.provider.Settings;

public class g {

    private static g instance;
    private final Context context;

    private g(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized g a(Context context) {
        if (instance == null) {
            instance = new g(context);
        }
        return instance;
    }

    /** Writes value under key in Settings.System. */
    public boolean a(String key, String value) {
        return Settings.System.putString(context.getContentResolver(), key, value);
    }

    /** The value under key in Settings.System, or null. */
    public String a(String key) {
        return Settings.System.getString(context.getContentResolver(), key);
    }
}
