/*
 * Screen for resetting a forgotten withdrawal password with a phone verification code.
 * GetYzmPresenter sends the code and drives the get-code label through setClickableData, stateUp
 * and prompt. WithdrawalsPasswordPresenter receives the new password, its confirmation, the phone
 * number and the code, and reports through onProgress and onToast. Both presenters are built in
 * onCreate and destroyed in onDestroy, and the two clickable views are routed to widgetClick by
 * setListener.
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
import android.widget.TextView;

import butterknife.BindView;

import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.presenter.GetYzmPresenter;
import com.velvanex.zhike.presenter.WithdrawalsPasswordPresenter;

public class WithdrawalsPasswordForgetActivity extends BaseActivity
    implements WithdrawalsPasswordPresenter.Listener, GetYzmPresenter.Listener {

  @BindView(R.id.toolbar_withdrawals_password_forget) Toolbar toolbar;

  @BindView(R.id.et_withdrawals_password_forget) EditText password;

  @BindView(R.id.et_withdrawals_password_forget_confirm) EditText passwordConfirm;

  @BindView(R.id.et_withdrawals_password_forget_call) EditText call;

  @BindView(R.id.tv_withdrawals_password_forget_prompt) TextView prompt;

  @BindView(R.id.et_withdrawals_password_forget_yzm) EditText yzm;

  @BindView(R.id.tv_withdrawals_password_forget_get_yzm) TextView getYzm;

  @BindView(R.id.bt_withdrawals_password_forget_confirm) Button confirm;

  @BindView(R.id.pb_loading) ProgressBar pb;

  GetYzmPresenter yzmPresenter;

  WithdrawalsPasswordPresenter presenter;

  public static void open(Context context) {
    if (context != null) {
      context.startActivity(new Intent(context, WithdrawalsPasswordForgetActivity.class));
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // The layout is set before super.onCreate, and toolbar is used right after it, so the bound
    // views must exist once super.onCreate returns.
    setContentView(R.layout.activity_withdrawals_password_forget);
    super.onCreate(savedInstanceState);
    toolbar.setTitle("忘记密码");
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    yzmPresenter = new GetYzmPresenter(this);
    presenter = new WithdrawalsPasswordPresenter(this);
  }

  @Override public void widgetClick(View v) {
    switch (v.getId()) {
      case R.id.tv_withdrawals_password_forget_get_yzm:
        String meCall = call.getText().toString().trim();
        if (TextUtils.isEmpty(meCall)) {
          showToast("请输入手机号");
          return;
        }
        // Only the trimmed number's emptiness is checked here; the number goes out together with
        // the fixed type argument 2.
        yzmPresenter.getYzm(meCall, 2);
        break;
      case R.id.bt_withdrawals_password_forget_confirm:
        String newPwd = password.getText().toString().trim();
        String nextPwd = passwordConfirm.getText().toString().trim();
        String mobile = call.getText().toString().trim();
        String code = yzm.getText().toString().trim();
        // Fields are checked in screen order, and the first empty one stops the submission with
        // its own toast. Both password entries are passed on, and this method does not compare
        // them.
        if (TextUtils.isEmpty(newPwd)) {
          showToast("请输入提现密码");
          return;
        }
        if (TextUtils.isEmpty(nextPwd)) {
          showToast("请确定提现密码");
          return;
        }
        if (TextUtils.isEmpty(mobile)) {
          showToast("请输入手机号码");
          return;
        }
        if (TextUtils.isEmpty(code)) {
          showToast("请输入验证码");
          return;
        }
        presenter.confirm(newPwd, nextPwd, mobile, code);
        break;
    }
  }

  @Override public void setListener() {
    getYzm.setOnClickListener(this);
    confirm.setOnClickListener(this);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Label and tappability change together here; stateUp changes only the label and keeps the
   * tappability last set here.
   */
  @Override public void setClickableData(boolean b, String tag) {
    getYzm.setText(tag);
    getYzm.setClickable(b);
  }

  @Override public void onToast(String content) {
    showToast(content);
  }

  @Override public void stateUp(String content) {
    getYzm.setText(content);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Each presenter is null-checked on its own, since onCreate may have stopped before creating
    // it.
    if (yzmPresenter != null) {
      yzmPresenter.destroy();
    }
    if (presenter != null) {
      presenter.destroy();
    }
  }

  @Override public void onProgress(boolean loading) {
    pb.setVisibility(loading ? View.VISIBLE : View.GONE);
  }

  @Override public void prompt(String call) {
    // Nothing on this screen hides the prompt again once this call has made it visible.
    prompt.setText("验证码已发到" + call);
    prompt.setVisibility(View.VISIBLE);
  }
}
