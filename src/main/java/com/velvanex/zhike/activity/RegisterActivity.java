/*
 * Collects a phone number, a verification code and a password typed twice, and passes them to two
 * presenters: GetYzmPresenter requests the code and RegisterPresenter performs the registration.
 * The activity reads trimmed text and reacts to the presenters' callbacks by toggling the code
 * button, showing toasts and showing the progress bar. On success it returns the mobile and
 * password to the caller and closes.
 */
package com.velvanex.zhike.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.presenter.GetYzmPresenter;
import com.velvanex.zhike.presenter.RegisterPresenter;

public class RegisterActivity extends BaseActivity implements RegisterPresenter.Listener,
    GetYzmPresenter.Listener {

    @BindView(R.id.toolbar_register)
    Toolbar toolbar;
    @BindView(R.id.et_register_call)
    EditText rCall;
    @BindView(R.id.et_register_yzm)
    EditText rYzm;
    @BindView(R.id.bt_register_getyzm)
    Button rGetYzm;
    @BindView(R.id.et_register_password)
    EditText rPassword;
    @BindView(R.id.et_register_new_password)
    EditText rNewPassword;
    @BindView(R.id.bt_register_ok)
    Button rOk;
    @BindView(R.id.pb_loading)
    ProgressBar pb;

    RegisterPresenter presenter;
    GetYzmPresenter yzmPresenter;

    @Override
    public void onProgress(boolean b) {
        pb.setVisibility(b?View.VISIBLE:View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register);
        super.onCreate(savedInstanceState);

        presenter = new RegisterPresenter(this);
        presenter.init();
        yzmPresenter = new GetYzmPresenter(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bt_register_getyzm:   // 获取验证码
                // Only an empty check is made here; any non-empty trimmed number is sent with the
                // fixed second argument 1.
                String meCall = rCall.getText().toString().trim();
                if (TextUtils.isEmpty(meCall)) {
                    showToast("请输入手机号");
                }else {
                    yzmPresenter.getYzm(meCall, 1);
                }
                break;
            case R.id.bt_register_ok:   // 注册
                String callStr = rCall.getText().toString().trim();
                String passwordStr = rPassword.getText().toString().trim();
                String NewPasswordStr = rNewPassword.getText().toString().trim();
                String yzmStr = rYzm.getText().toString().trim();
                // All four trimmed values are passed on as typed; the activity makes no checks of
                // its own.
                presenter.Register(callStr, passwordStr, NewPasswordStr, yzmStr);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each presenter is destroyed only if it was created.
        if (yzmPresenter!=null) {
            yzmPresenter.destroy();
        }
        if (presenter!=null) {
            presenter.destroy();
        }
    }

    @Override
    public void setToolbar(String s) {
        toolbar.setTitle(s);
        //设置actionbar
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void setListener() {
        rGetYzm.setOnClickListener(this);
        rOk.setOnClickListener(this);
    }

    @Override
    public void setClickableData(boolean b, String s) {
        // Lets the presenter lock or unlock the code button and set its caption in one call.
        rGetYzm.setClickable(b);
        rGetYzm.setText(s);
    }

    @Override
    public void onToast(String content) {
        showToast(content);
    }

    /**
     * Left empty, so nothing happens when the presenter calls it.
     */
    @Override
    public void prompt(String call) {

    }

    @Override
    public void stateUp(String content) {
        // Empty content leaves the button caption unchanged.
        if (!TextUtils.isEmpty(content)){
            rGetYzm.setText(content);
        }
    }

    @Override
    public void setResultData(String mobile, String pwd) {
        // Returns the credentials in a bundle under the "register" extra with result code 2, so
        // the launching activity must use that key and code to read them. finish closes the screen
        // right after.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("mobile",mobile);
        bundle.putString("pwd",pwd);
        intent.putExtra("register",bundle);
        setResult(2, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: // 返回键
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
