/*
 * Collects a feedback text and a contact entry, checks that both are filled in, and passes them to
 * OpinionPresenter.feedBack. The presenter drives the screen through its Listener. It sets the
 * toolbar title, toggles the progress bar, shows toasts and closes the screen through onFinish.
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
import com.velvanex.zhike.presenter.OpinionPresenter;
import com.velvanex.zhike.utils.AddActivityUtils;

public class OpinionActivity extends BaseActivity
        implements OpinionPresenter.Listener{
    @BindView(R.id.toolbar_opinion)
    Toolbar toolbar;
    @BindView(R.id.et_opinion_content)
    EditText content;
    @BindView(R.id.et_opinion_call)
    EditText call;
    @BindView(R.id.bt_opinion_submit)
    Button submit;
    @BindView(R.id.pb_loading)
    ProgressBar pb;

    OpinionPresenter presenter;

    @Override
    public void onProgress(boolean b) {
        pb.setVisibility(b?View.VISIBLE:View.GONE);
    }

    /**
     * A null context is ignored and nothing is started.
     */
    public static void open(Context context){
        if (context!=null) {
            context.startActivity(new Intent(context, OpinionActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_opinion);
        super.onCreate(savedInstanceState);
        AddActivityUtils.activity.add(this);
        presenter = new OpinionPresenter(this);
        presenter.init();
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
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after super.onDestroy. The null check covers an activity
        // destroyed before onCreate created it.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void setToolbar(String s) {
        toolbar.setTitle(s);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.bt_opinion_submit:
                // Both inputs are trimmed first, so text made only of spaces counts as empty.
                // Content is checked before contact, so when both are empty only the content
                // prompt shows and no request is sent.
                String contentStr = content.getText().toString().trim();
                String callStr = call.getText().toString().trim();
                if (TextUtils.isEmpty(contentStr)){
                    showToast("请填写您的意见和建议");
                    return;
                }
                if (TextUtils.isEmpty(callStr)){
                    showToast("请填写您的联系方式");
                    return;
                }
                // Reached only when both fields are non-empty.
                presenter.feedBack(contentStr,callStr);
                break;
        }
    }

    @Override
    public void setListener() {
        submit.setOnClickListener(this);
    }

    @Override
    public void onToast(String content) {
        showToast(content);
    }

    @Override
    public void onFinish() {
        finish();
    }
}
