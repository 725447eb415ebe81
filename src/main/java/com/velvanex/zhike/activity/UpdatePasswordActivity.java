/*
 * Lets the user change the password. A click on the confirm button checks the three text fields
 * locally and, only if every check passes, hands them to an UpdatePasswordPresenter. The presenter
 * is created and started in onCreate and destroyed in onDestroy. It reports back through the
 * Listener methods for toasts, the toolbar title and the loading indicator.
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
import com.velvanex.zhike.presenter.UpdatePasswordPresenter;

public class UpdatePasswordActivity extends BaseActivity implements UpdatePasswordPresenter.Listener {
    /**
     * toolbar
     */
    @BindView(R.id.toolbar_update_password)
    Toolbar toolbar;
    /**
     * 旧密码
     */
    @BindView(R.id.et_update_password_old_pwd)
    EditText oldPwd;
    /**
     * 新密码
     */
    @BindView(R.id.et_update_password_new_pwd)
    EditText newPwd;
    /**
     * 重复新密码
     */
    @BindView(R.id.et_update_password_next_pwd)
    EditText nextPwd;
    /**
     * 确认
     */
    @BindView(R.id.bt_update_password_confirm)
    Button confirm;
    /**
     * 加载动画
     */
    @BindView(R.id.pb_loading)
    ProgressBar pb;
    UpdatePasswordPresenter presenter;

    /**
     * A null context is ignored.
     */
    public static void open(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, UpdatePasswordActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base class's onCreate runs, so it is already in place when
        // that method executes.
        setContentView(R.layout.activity_update_password);
        super.onCreate(savedInstanceState);
        presenter = new UpdatePasswordPresenter(this);
        presenter.init();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bt_update_password_confirm:
                // Inputs are trimmed, so leading or trailing spaces are neither checked nor sent.
                String old = oldPwd.getText().toString().trim();
                String newP = newPwd.getText().toString().trim();
                String next = nextPwd.getText().toString().trim();
                // Checks run in order and stop at the first failure: empty old password, empty new
                // password, empty repeat, then a mismatch. For example, all three filled with a
                // new value "b" and a repeat "c" shows the mismatch toast and sends nothing.
                if (TextUtils.isEmpty(old)) {
                    showToast("请输入旧密码");
                } else if (TextUtils.isEmpty(newP)) {
                    showToast("请输入新密码");
                } else if (TextUtils.isEmpty(next)) {
                    showToast("请再次输入新密码");
                } else if (!newP.equals(next)) {
                    showToast("新密码不一致");
                } else {
                    // The repeat value is sent as well, although at this point it always equals
                    // newP.
                    presenter.UpdatePassword(old, newP, next);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setListener() {
        confirm.setOnClickListener(this);
    }

    /**
     * 销毁页面
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁P层
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void setToolbar(String s) {
        toolbar.setTitle(s);
        setSupportActionBar(toolbar);
        // The up arrow is enabled only when an action bar was attached; pressing it reaches the
        // home case in onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onToast(String content) {
        // No empty check is made here; every content string is passed to showToast.
        showToast(content);
    }

    /**
     * Click事件
     *
     * @param item item
     * @return boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // 返回
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 加载中动画
     *
     * @param b 是否显示
     */
    @Override
    public void onProgress(boolean b) {
        pb.setVisibility(b ? View.VISIBLE : View.GONE);
    }
}
