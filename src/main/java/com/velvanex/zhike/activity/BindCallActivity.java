/*
 * Phone-binding screen: the user enters a phone number, requests a verification code and submits
 * both. GetYzmPresenter handles the code request and drives the request button's label.
 * LoginThirdPartyPresenter receives the submission. Its callbacks onGoThoroughlyTestPrompt and
 * goMain lead to ThoroughlyTestPromptActivity or MainActivity, and either way this screen
 * finishes.
 */
package com.velvanex.zhike.activity;

import android.content.Context;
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
import com.velvanex.zhike.presenter.LoginThirdPartyPresenter;

public class BindCallActivity extends BaseActivity implements GetYzmPresenter.Listener, LoginThirdPartyPresenter.Listener{

    @BindView(R.id.toolbar_bing_call) Toolbar toolbar;
    @BindView(R.id.et_bind_call_call) EditText bCall;
    @BindView(R.id.et_bind_call_yzm) EditText bYzm;
    @BindView(R.id.bt_bind_call_get_yzm) Button bGetYzm;
    @BindView(R.id.bt_bind_call_submit) Button bSubmit;
    @BindView(R.id.pb_loading) ProgressBar pb;
    GetYzmPresenter yzmPresenter;
    LoginThirdPartyPresenter presenter;

    /**
     * A null context is ignored without error, and no extras are passed.
     */
    public static void open(Context context){
        if (context != null){
            context.startActivity(new Intent(context, BindCallActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_call);
        super.onCreate(savedInstanceState);


        // The title is fixed here, not set through a callback, and it is set before
        // setSupportActionBar so the action bar shows it.
        toolbar.setTitle("绑定手机号");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        // Neither presenter gets a start call here; both are used only from button taps.
        yzmPresenter = new GetYzmPresenter(this);
        presenter = new LoginThirdPartyPresenter(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.bt_bind_call_get_yzm:
                // An empty trimmed phone only shows a toast. Otherwise the code is requested with
                // 5 as the second argument.
                String meCall = bCall.getText().toString().trim();
                if(TextUtils.isEmpty(meCall)){
                    showToast("请输入手机号");
                }else{
                    yzmPresenter.getYzm(meCall, 5);
                }
                break;
            case R.id.bt_bind_call_submit:
                // The trimmed phone and code go to BindCall without local checks.
                String call = bCall.getText().toString().trim();
                String yzmStr = bYzm.getText().toString().trim();
                presenter.BindCall(call, yzmStr);
                break;
        }
    }

    @Override
    public void setListener() {
        bGetYzm.setOnClickListener(this);
        bSubmit.setOnClickListener(this);
    }

    @Override
    public void prompt(String call) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (yzmPresenter != null){
            yzmPresenter.destroy();
        }
        if (presenter != null){
            presenter.destroy();
        }
    }

    @Override
    public void onGoThoroughlyTestPrompt() {
        // Finishing after opening the next screen means Back will not return here.
        ThoroughlyTestPromptActivity.open(this);
        finish();
    }

    @Override
    public void goMain() {
        MainActivity.open(this);
        finish();
    }

    @Override
    public void setClickableData(boolean b, String s) {
        // Clickability and label change together on the code button.
        bGetYzm.setClickable(b);
        bGetYzm.setText(s);
    }

    @Override
    public void onToast(String content) {
        showToast(content);
    }

    @Override
    public void stateUp(String content) {
        // Empty content is ignored, so the button keeps its last label.
        if (!TextUtils.isEmpty(content)){
            bGetYzm.setText(content);
        }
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
        pb.setVisibility(b ? View.VISIBLE : View.GONE);
    }
}
