/*
 * Shows the app's about screen. The toolbar and version text are looked up by hand, then
 * AboutAppPresenter fills them through the setToolbar and setAppVersion callbacks after init. The
 * presenter is created after super.onCreate and destroyed in onDestroy. The toolbar's home button
 * closes the screen.
 */
package com.velvanex.zhike.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.presenter.AboutAppPresenter;

/**
 * 关于我们：应用名称与版本号
 */
public class AboutAppActivity extends BaseActivity implements AboutAppPresenter.Listener {

    Toolbar toolbar;
    TextView version;                   //版本号
    AboutAppPresenter presenter;

    public static void open(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, AboutAppActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and its views are ready before super.onCreate, so the base class's onCreate
        // runs with the content view already in place.
        setContentView(R.layout.activity_about_app);
        toolbar = (Toolbar) findViewById(R.id.toolbar_about_app);
        version = (TextView) findViewById(R.id.tv_about_app_version);
        super.onCreate(savedInstanceState);
        presenter = new AboutAppPresenter(this);
        presenter.init();
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void setToolbar(String title) {
        toolbar.setTitle(title);
        // The title is set before the toolbar becomes the action bar, and the back arrow is
        // enabled only once the action bar exists.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void setAppVersion(String versionName) {
        // A null name shows the label with nothing after it.
        version.setText("版本号：" + (versionName == null ? "" : versionName));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.destroy();
    }
}
