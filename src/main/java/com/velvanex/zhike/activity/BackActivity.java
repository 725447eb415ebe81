/*
 * Password-reset screen: the user enters a phone number, requests a verification code, then
 * submits the code with two password fields. The activity is the Listener of two presenters.
 * BackPresenter gets the reset submission, and GetYzmPresenter gets the code request and updates
 * the request button's label and clickability. setResultData hands the mobile and pwd back to the
 * caller and closes the screen.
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
import com.velvanex.zhike.presenter.BackPresenter;
import com.velvanex.zhike.presenter.GetYzmPresenter;

public class BackActivity extends BaseActivity implements BackPresenter.Listener, GetYzmPresenter.Listener{

    @BindView(R.id.toolbar_back) Toolbar toolbar;
    @BindView(R.id.et_back_call) EditText bCall;
    @BindView(R.id.et_back_yzm) EditText bYzm;
    @BindView(R.id.et_back_password) EditText password;
    @BindView(R.id.ed_back_new_password) EditText newPassword;
    @BindView(R.id.bt_back_get_yzm) Button bGetYzm;
    @BindView(R.id.bt_back_determine) Button bDetermine;
    @BindView(R.id.pb_loading) ProgressBar pb;
    BackPresenter presenter;
    GetYzmPresenter yzmPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_back);
        super.onCreate(savedInstanceState);
        // Only BackPresenter gets an init call; yzmPresenter is used only when the code button is
        // tapped.
        presenter = new BackPresenter(this);
        presenter.init();
        yzmPresenter = new GetYzmPresenter(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.bt_back_get_yzm:
                // A trimmed, non-empty phone is required before requesting a code. The second
                // argument is 2 here, while BindCallActivity passes 5.
                String meCall = bCall.getText().toString().trim();
                if (TextUtils.isEmpty(meCall)){
                    showToast("请输入手机号");
                }else{
                    yzmPresenter.getYzm(meCall, 2);
                }
                break;
            case R.id.bt_back_determine:
                // All four fields are trimmed and passed without local checks. The argument order
                // is phone, password, new password, code, which differs from the field order, so
                // it must stay in step with BackPassword's parameters.
                String call = bCall.getText().toString().trim();
                String yzmStr = bYzm.getText().toString().trim();
                String passwordStr = password.getText().toString().trim();
                String newPasswordStr = newPassword.getText().toString().trim();
                presenter.BackPassword(call, passwordStr, newPasswordStr, yzmStr);
                break;
        }
    }

    @Override
    public void setListener() {
        bGetYzm.setOnClickListener(this);
        bDetermine.setOnClickListener(this);
    }

    @Override
    public void prompt(String call) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both presenters are released, each null-checked in case onCreate stopped early.
        if (yzmPresenter != null){
            yzmPresenter.destroy();
        }
        if (presenter != null){
            presenter.destroy();
        }
    }

    @Override
    public void setToolbar(String s) {
        toolbar.setTitle(s);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void setClickableData(boolean b, String s) {
        // Clickability and label always change together, so the button's text reflects whether it
        // can be tapped.
        bGetYzm.setClickable(b);
        bGetYzm.setText(s);
    }

    @Override
    public void onToast(String content) {
        showToast(content);
    }

    @Override
    public void stateUp(String content) {
        // Empty content is ignored, so the button never goes blank.
        if (!TextUtils.isEmpty(content)){
            bGetYzm.setText(content);
        }
    }

    @Override
    public void setResultData(String mobile, String pwd) {
        // The caller must check for result code 2 and read the Bundle stored under the extra
        // "register", with keys "mobile" and "pwd".
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile);
        bundle.putString("pwd", pwd);
        intent.putExtra("register", bundle);
        setResult(2, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onProgress(boolean b) {
        // GONE keeps the hidden bar out of the layout.
        pb.setVisibility(b ? View.VISIBLE : View.GONE);
    }
}
