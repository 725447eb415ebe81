/*
 * Requests the runtime permissions passed in by a caller and reports the outcome as an activity
 * result code. The caller starts it for a result with StartPresenter.RESULT as the request code.
 * onCreate finishes at once with PERMISSIONS_GRANTED when the list is empty or nothing is lacking;
 * otherwise it asks the system, and onRequestPermissionsResult decides. On any denial it sets the
 * static permissionState to 200, shows a toast and finishes with PERMISSIONS_DENIED.
 */
package com.velvanex.zhike.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.presenter.StartPresenter;
import com.velvanex.zhike.utils.PermissionsCheckerUtils;

/**
 * 权限申请页：申请启动页缺少的权限，把结果交回启动页
 */
public class PermissionsActivity extends BaseActivity {

    /**
     * 200：用户拒绝了权限，启动页回来后不再打开本页而是关闭；启动页读到后改回100
     */
    public static int permissionState = 100;
    private static final String EXTRA_PERMISSIONS = "permissions";
    /**
     * Ties the system's answer to this request; answers carrying other codes are ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;
    //全部授权
    private static final int PERMISSIONS_GRANTED = 20;
    //有权限被拒绝
    private static final int PERMISSIONS_DENIED = 21;

    private String[] permissions;

    /**
     * The varargs array travels under the "permissions" extra, and the result code returns to the
     * caller's onActivityResult.
     */
    public static void startActivity(Activity activity, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, StartPresenter.RESULT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_permissions);
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // A null or empty list counts as granted, so the caller never waits on a request that was
        // never made.
        if (permissions == null || permissions.length == 0) {
            allPermissionsGranted();
            return;
        }
        if (new PermissionsCheckerUtils(this).lacksPermissions(permissions)) {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        } else {
            allPermissionsGranted();
        }
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only answers to this page's own request are handled.
        if (requestCode != PERMISSION_REQUEST_CODE) return;
        if (hasAllPermissionsGranted(grantResults)) {
            allPermissionsGranted();
        } else {
            showToast("缺少必要权限，无法使用");
            // Being static, the flag outlives this page's finish so the start page can read it.
            permissionState = 200;
            setResult(PERMISSIONS_DENIED);
            finish();
        }
    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty result array, which Android returns when the request is interrupted, counts as
        // not granted.
        if (grantResults.length == 0) return false;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private void allPermissionsGranted() {
        setResult(PERMISSIONS_GRANTED);
        finish();
    }
}
