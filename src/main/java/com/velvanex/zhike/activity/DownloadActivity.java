/*
 * Shows the list of download tasks. Views are looked up by hand before super.onCreate. After init,
 * DownloadPresenter drives the screen through onToolbar, onEmptyData and onAdapter. onEmptyData
 * switches between the no-data text and the list, and onAdapter attaches the presenter's
 * TaskItemAdapter.
 */
package com.velvanex.zhike.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.velvanex.zhike.R;
import com.velvanex.zhike.adapter.TaskItemAdapter;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.presenter.DownloadPresenter;
import com.velvanex.zhike.widget.LinearLayoutItemDecoration;

/**
 * 我的下载：课程视频的下载任务列表
 */
public class DownloadActivity extends BaseActivity implements DownloadPresenter.Listener {

    Toolbar toolbar;
    RecyclerView recycler;              //下载列表
    TextView noData;                    //暂无下载
    DownloadPresenter presenter;

    public static void open(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, DownloadActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_download);
        toolbar = (Toolbar) findViewById(R.id.toolbar_download);
        recycler = (RecyclerView) findViewById(R.id.rv_download);
        noData = (TextView) findViewById(R.id.tv_download_no_data);
        super.onCreate(savedInstanceState);
        presenter = new DownloadPresenter(this);
        presenter.init();
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void onToolbar(String title) {
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onEmptyData(boolean b) {
        // Exactly one of the two views is visible: the text when there is no data, the list
        // otherwise.
        noData.setVisibility(b ? View.VISIBLE : View.GONE);
        recycler.setVisibility(b ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onAdapter(TaskItemAdapter adapter) {
        // Each call sets a new vertical layout manager and adds one more divider decoration on top
        // of any added before.
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler.addItemDecoration(new LinearLayoutItemDecoration(LinearLayoutManager.VERTICAL, getResources().getDimensionPixelSize(R.dimen.x2)));
        recycler.setAdapter(adapter);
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
        // Released only if onCreate got as far as creating the presenter.
        if (presenter != null) presenter.destroy();
    }
}
