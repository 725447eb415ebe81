/*
 * Screen for setting the withdrawal password, opened from WalletActivity when the stored "isPwd"
 * flag is 0. The user asks GetYzmPresenter for a phone code, which then updates the get-code
 * label, its tappability and the sent-to prompt. Submitting passes the new password, its
 * confirmation, the phone number and the code to WithdrawalsPasswordPresenter, whose progress and
 * messages come back through onProgress and onToast. Both presenters live from onCreate to
 * onDestroy.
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

public class WithdrawalsPasswordSettingActivity extends BaseActivity
    implements WithdrawalsPasswordPresenter.Listener, GetYzmPresenter.Listener {

  @BindView(R.id.toolbar_withdrawals_password_setting) Toolbar toolbar;

  @BindView(R.id.et_withdrawals_password_setting) EditText password;

  @BindView(R.id.et_withdrawals_password_setting_confirm) EditText passwordConfirm;

  @BindView(R.id.et_withdrawals_password_setting_call) EditText call;

  @BindView(R.id.tv_withdrawals_password_setting_prompt) TextView prompt;

  @BindView(R.id.et_withdrawals_password_setting_yzm) EditText yzm;

  @BindView(R.id.tv_withdrawals_password_setting_get_yzm) TextView getYzm;

  @BindView(R.id.bt_withdrawals_password_setting_confirm) Button confirm;

  @BindView(R.id.pb_loading) ProgressBar pb;

  GetYzmPresenter yzmPresenter;

  WithdrawalsPasswordPresenter presenter;

  public static void open(Context context) {
    if (context != null) {
      context.startActivity(new Intent(context, WithdrawalsPasswordSettingActivity.class));
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // The layout is set before super.onCreate, and toolbar is used right after it, so the bound
    // views must exist once super.onCreate returns.
    setContentView(R.layout.activity_withdrawals_password_setting);
    super.onCreate(savedInstanceState);
    toolbar.setTitle("密码设置");
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    yzmPresenter = new GetYzmPresenter(this);
    presenter = new WithdrawalsPasswordPresenter(this);
  }

  @Override public void widgetClick(View v) {
    switch (v.getId()) {
      case R.id.tv_withdrawals_password_setting_get_yzm:
        String meCall = call.getText().toString().trim();
        if (TextUtils.isEmpty(meCall)) {
          showToast("请输入手机号");
          return;
        }
        // The trimmed number is only checked for emptiness before it is sent with the fixed type
        // argument 2.
        yzmPresenter.getYzm(meCall, 2);
        break;
      case R.id.bt_withdrawals_password_setting_confirm:
        String newPwd = password.getText().toString().trim();
        String nextPwd = passwordConfirm.getText().toString().trim();
        String mobile = call.getText().toString().trim();
        String code = yzm.getText().toString().trim();
        // Checks run in screen order, and the first empty field shows its own toast and stops.
        // Both password entries go to presenter.confirm unchanged, and this method does not
        // compare them.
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
   * Text and tappability of the get-code view are set in one step; stateUp later changes only the
   * text and leaves tappability as set here.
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
    // Null checks cover an onCreate that stopped before a presenter was created; each presenter is
    // released on its own.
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
    // Once visible, the prompt is not hidden again by anything on this screen.
    prompt.setText("验证码已发到" + call);
    prompt.setVisibility(View.VISIBLE);
  }
}
