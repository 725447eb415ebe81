/*
 * Launch screen that checks the network first and then lets StartPresenter decide which screen
 * comes next. Each resume with a connection calls presenter.init. The Listener callbacks then
 * request the permission check and navigate to login, main, the guide or the thorough-test prompt.
 * Every navigation finishes this screen.
 */
package com.velvanex.zhike.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.presenter.StartPresenter;
import com.velvanex.zhike.utils.PermissionsCheckerUtils;
import com.velvanex.zhike.utils.SystemUtils;

/**
 * APP启动页
 */
public class StartActivity extends BaseActivity implements StartPresenter.Listener {
    /**
     * Checked together by lacksPermissions and passed as one group to PermissionsActivity.
     */
    private static final String[] PERMISSIONS = new String[]{Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private PermissionsCheckerUtils mPermissionsChecker;
    private StartPresenter presenter;

    public StartActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_start);
        super.onCreate(savedInstanceState);
        this.mPermissionsChecker = new PermissionsCheckerUtils(this);
        presenter = new StartPresenter(this);
    }

    @Override
    protected void setListener() {
    }


    @Override
    protected void onResume() {
        super.onResume();
        //判断网络是否连接
        boolean isConnect = SystemUtils.isConnect(this);
        // Without a network the presenter is not initialised on this resume, and the check runs
        // again on the next resume.
        if (!isConnect) {
            // 网络是没有连接
            showToast("请检查网络");
            return;
        }
        if (presenter != null) {
            presenter.init();
        }
    }


    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void getPermissions() {
        if (this.mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            // When the shared static permissionState in PermissionsActivity is 200, it is reset to
            // 100 and this screen closes instead of opening the permission screen again.
            if (PermissionsActivity.permissionState == 200) {
                PermissionsActivity.permissionState = 100;
                finish();
                return;
            }
            PermissionsActivity.startActivity(this, PERMISSIONS);
        } else {
            // With every permission granted, the presenter continues with its own validation.
            presenter.getPermissionsValidate();
        }
    }

    @Override
    public void onToast(String content) {
        showToast(content);
    }

    @Override
    public void goLogin() {
        // Finishing right after navigating keeps the launch screen out of the back stack; the
        // other go methods do the same.
        LoginActivity.open(this);
        finish();
    }

    @Override
    public void goMain() {
        MainActivity.open(this);
        finish();
    }

    @Override
    public void goGuide() {
        GuidePageActivity.open(this);
        finish();
    }

    @Override
    public void onGoThoroughlyTestPrompt() {
        ThoroughlyTestPromptActivity.open(this);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With every permission granted (request code 10, result code 20) the next onResume goes on
        // with the route; any other result closes the screen.
        if (requestCode != 10 || resultCode != 20) {
            finish();
        }
    }

}
