/*
 * Menu screen linking to WithdrawalsPasswordSettingActivity, UpdatePasswordActivity and
 * WithdrawalsPasswordForgetActivity. It sets its own toolbar title, since no presenter is
 * involved. It hides the withdrawals entry when the saved isPwd flag says so.
 */
package com.velvanex.zhike.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseActivity;

public class PasswordSettingActivity extends BaseActivity {

    @BindView(R.id.toolbar_password_setting)
    Toolbar toolbar;
    @BindView(R.id.tv_password_setting_withdrawals)
    TextView withdrawals;
    @BindView(R.id.tv_password_setting_update)
    TextView update;
    @BindView(R.id.tv_password_setting_forget)
    TextView forget;

    SharedPreferences sp;

    public static void open(Context context){
        if (context!=null) {
            context.startActivity(new Intent(context, PasswordSettingActivity.class));
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_password_setting);
        super.onCreate(savedInstanceState);
        toolbar.setTitle("密码设置");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Reads isPwd from the private "zhike" preferences. When the key is absent it defaults to
        // 0 and the withdrawals entry stays visible; only the value 1 hides it. The check runs
        // once in onCreate, so a change saved elsewhere shows only after this screen is created
        // again.
        sp = getSharedPreferences("zhike", MODE_PRIVATE);
        int isPwd = sp.getInt("isPwd", 0);
        if (isPwd==1){
            withdrawals.setVisibility(View.GONE);
        }
    }

    /**
     * Each entry opens its screen on top of this one. This screen is not finished, so it stays
     * beneath.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.tv_password_setting_withdrawals:
                //设置提现密码界面
                WithdrawalsPasswordSettingActivity.open(this);
                break;
            case R.id.tv_password_setting_update:
                //修改密码
                UpdatePasswordActivity.open(this);
                break;
            case R.id.tv_password_setting_forget:
                //忘记提现密码
                WithdrawalsPasswordForgetActivity.open(this);
                break;
        }
    }

    @Override
    public void setListener() {
        withdrawals.setOnClickListener(this);
        update.setOnClickListener(this);
        forget.setOnClickListener(this);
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
}
