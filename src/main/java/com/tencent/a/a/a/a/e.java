/*
 * Stores and reads the same kind of value through com.tencent.wxop.stat.common.g, under the key
 * from h.f. It reports itself available only when h.a returns true for the WRITE_SETTINGS
 * permission, so without that permission f skips both writing and reading.
 */
package com.tencent.a.a.a.a;

import android.content.Context;
import android.util.Log;

public final class e
        extends f {
    public e(Context context) {
        super(context);
    }

    @Override
    protected final void a(String value) {
        synchronized (this) {
            Log.i("MID", "write mid to Settings.System");
            com.tencent.wxop.stat.common.g.a(this.a_11).a(h.f(""), value);
            return;
        }
    }

    @Override
    protected final boolean a() {
        return h.a(this.a_11, "android.permission.WRITE_SETTINGS");
    }

    @Override
    protected final String b() {
        synchronized (this) {
            Log.i("MID", "read mid from Settings.System");
            String str = com.tencent.wxop.stat.common.g.a(this.a_11).a(h.f(""));
            return str;
        }
    }
}
