/*
 * Shows the wallet balance and sends taps on its button and rows to the withdrawal, income record,
 * withdrawal record, card package and password screens. WalletPresenter is created and asked to
 * init in onCreate, then reports back through the Listener callbacks: a spinner toggle, the
 * balance text and toasts. The balance text is kept in moneyStr so the withdraw button can check
 * it and hand it to ExtractActivity. A withdrawal started for result triggers another init when
 * the expected result comes back, so the shown balance is reloaded.
 */
package com.velvanex.zhike.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.presenter.WalletPresenter;
import com.velvanex.zhike.utils.AddActivityUtils;

public class WalletActivity extends BaseActivity implements WalletPresenter.Listener {

  @BindView(R.id.toolbar_wallet) Toolbar toolbar;

  @BindView(R.id.tv_wallet_money) TextView money;

  @BindView(R.id.bt_wallet_extract) Button extract;

  @BindView(R.id.fl_wallet_extract_income) FrameLayout income;

  @BindView(R.id.fl_wallet_extract_withdrawals) FrameLayout withdrawals;

  @BindView(R.id.fl_wallet_card_package) FrameLayout cardPackage;

  @BindView(R.id.fl_wallet_setting_password) FrameLayout password;

  @BindView(R.id.pb_loading) ProgressBar pb;

  WalletPresenter presenter;

  /**
   * Last non-empty balance text from onText; it stays null until the presenter delivers one.
   */
  String moneyStr;

  SharedPreferences sp;

  @Override public void onProgress(boolean loading) {
    pb.setVisibility(loading ? View.VISIBLE : View.GONE);
  }

  public static void open(Context context) {
    if (context != null) {
      context.startActivity(new Intent(context, WalletActivity.class));
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // The layout is set before super.onCreate, so the content view already exists when the base
    // class's onCreate runs.
    setContentView(R.layout.activity_wallet);
    super.onCreate(savedInstanceState);
    sp = getSharedPreferences("zhike", MODE_PRIVATE);
    AddActivityUtils.activity.add(this);
    presenter = new WalletPresenter(this);
    presenter.init();
  }

  @Override public void widgetClick(View v) {
    switch (v.getId()) {
      case R.id.bt_wallet_extract:
        // Only the exact text "0.00" counts as nothing to withdraw; a null moneyStr, before any
        // balance arrives, does not match and falls through.
        if ("0.00".equals(moneyStr)) {
          showToast("无提现金额");
          return;
        }
        // A missing "isPwd" key defaults to 1, so only a stored 0 sends the user to set a
        // withdrawal password instead of to ExtractActivity.
        int password = sp.getInt("isPwd", 1);
        if (password == 0) {
          WithdrawalsPasswordSettingActivity.open(this);
          return;
        }
        Intent intent=new Intent();
        intent.putExtra("moneyStr",moneyStr);
        intent.setClass(this,ExtractActivity.class);
        // Request code 1 ties this launch to the check in onActivityResult.
        startActivityForResult(intent,1);
        break;
      case R.id.fl_wallet_extract_income:
        IncomeRecordActivity.open(this);
        break;
      case R.id.fl_wallet_extract_withdrawals:
        ExtractRecordActivity.open(this);
        break;
      case R.id.fl_wallet_card_package:
        CardPackageActivity.open(this);
        break;
      case R.id.fl_wallet_setting_password:
        PasswordSettingActivity.open(this);
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request 1 with result code 2 reloads the wallet; any other result leaves the shown
    // balance unchanged.
    if (requestCode==1&&resultCode==2){
      presenter.init();
    }

  }

  @Override public void setListener() {
    extract.setOnClickListener(this);
    withdrawals.setOnClickListener(this);
    cardPackage.setOnClickListener(this);
    password.setOnClickListener(this);
    income.setOnClickListener(this);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override public void onText(String content) {
    // Empty or null content is ignored and the previous balance stays; otherwise, for example,
    // "12.50" is stored as-is and shown as "￥12.50".
    if (!TextUtils.isEmpty(content)) {
      moneyStr=content;
      money.setText("￥" + content);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (presenter != null) {
      presenter.destroy();
    }
  }

  @Override public void onToast(String content) {
    showToast(content);
  }

  @Override public void setToolbar(String title) {
    toolbar.setTitle(title);
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }
}
