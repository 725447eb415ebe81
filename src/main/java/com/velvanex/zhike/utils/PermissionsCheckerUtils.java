/*
 * Reports whether any of a set of runtime permissions is currently denied to the app.
 */
package com.velvanex.zhike.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionsCheckerUtils {

    private final Context mContext;

    public PermissionsCheckerUtils(Context context) {
        // Keeps the application context, so the checker holds no Activity reference.
        mContext = context.getApplicationContext();
    }

    /**
     * Stops at the first denied permission; an empty argument list returns false.
     */
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
    }
}
