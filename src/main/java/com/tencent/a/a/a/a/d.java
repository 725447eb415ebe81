/*
 * Stores and reads a single string in the app's default SharedPreferences for the base class f,
 * always under the key that h.f returns, so writes and reads share one key. Availability is
 * reported as always true, so f.a(c) and f.o() never skip this store.
 */
package com.tencent.a.a.a.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

final class d
        extends f {
    public d(Context context) {
        super(context);
    }

    @Override
    protected final void a(String value) {
        synchronized (this) {
            Log.i("MID", "write mid to sharedPreferences");
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.a_11).edit();
            editor.putString(h.f(""), value);
            // commit writes synchronously and its boolean result is ignored, so a failed write
            // goes unnoticed by callers.
            editor.commit();
            return;
        }
    }

    @Override
    protected final boolean a() {
        return true;
    }

    @Override
    protected final String b() {
        synchronized (this) {
            Log.i("MID", "read mid from sharedPreferences");
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.a_11);
            // Returns null when nothing has been stored under the key yet.
            String str = preferences.getString(h.f(""), null);
            return str;
        }
    }
}
