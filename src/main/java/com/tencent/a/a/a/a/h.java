package com.tencent.a.a.a.a;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Helpers for the MID storage: the permission check, and the encoding of the stored value
 * (g encodes before writing, f decodes after reading; both Base64 of the UTF-8 text).
 */
public final class h {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /* is the permission granted to this app */
    public static boolean a(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /* decodes a stored value; null stays null, and a value that is not Base64 gives null */
    public static String f(String value) {
        if (value == null) {
            return null;
        }
        try {
            return new String(Base64.decode(value, Base64.NO_WRAP), UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /* encodes a value before it is stored */
    public static String g(String value) {
        if (value == null) {
            return null;
        }
        return Base64.encodeToString(value.getBytes(UTF_8), Base64.NO_WRAP);
    }
}
