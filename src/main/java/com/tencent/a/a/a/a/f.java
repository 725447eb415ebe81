package com.tencent.a.a.a.a;

import android.content.Context;

/**
 * Base for a store that holds one value. a(c) turns the object into a string, passes it through
 * h.g and hands it to the subclass writer. o() reads through b(), passes the result through h.f
 * and rebuilds an object with c.e. Both paths check a() first, so an unavailable store neither
 * writes nor reads, and o() then returns null.
 */
public abstract class f {
    protected Context a_11 = null;

    protected f(Context context) {
        this.a_11 = context;
    }

    public final void a(c mid) {
        if (mid != null) {
            String str = mid.toString();
            // the value is encoded before it is written
            if (a()) {
                a(h.g(str));
            }
        }
    }

    protected abstract void a(String value);

    protected abstract boolean a();

    protected abstract String b();

    public final c o() {
        c result = null;
        String str;
        if (a()) {
            str = b();
            str = h.f(str);
        } else {
            str = null;
        }
        if (str != null) {
            result = c.e(str);
        }
        return result;
    }
}
