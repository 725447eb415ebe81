/*
 * Withdrawal history screen that loads records page by page through ExtractRecordPresenter and
 * shows them in a RecyclerView. Each page of up to pageNum records is appended to one list that
 * the adapter keeps showing. The "load more" text requests the next page, and it is hidden once a
 * page comes back short or the presenter calls Visibility. The presenter also drives the title,
 * toasts, the progress bar and the empty-state view through its Listener callbacks.
 */
package com.velvanex.zhike.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.velvanex.zhike.R;
import com.velvanex.zhike.adapter.ExtractRecordAdapter;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.entity.ExtractRecordEntity;
import com.velvanex.zhike.presenter.ExtractRecordPresenter;
import com.velvanex.zhike.widget.LinearLayoutItemDecoration;

import java.util.ArrayList;

public class ExtractRecordActivity extends BaseActivity implements ExtractRecordPresenter.Listener {

    ExtractRecordPresenter presenter;
    /**
     * Last page requested; it starts at 1 and is raised before each load-more request.
     */
    int page = 1;
    int pageNum = 10;
    /**
     * All loaded records in order; the adapter is built on this same list.
     */
    ArrayList<ExtractRecordEntity.list> list = new ArrayList<>();
    ExtractRecordAdapter adapter;

    @BindView(R.id.toolbar_extract_record)
    Toolbar toolbar;                                            //工具栏
    @BindView(R.id.ll_extract_record_no_data)
    LinearLayout noData;                                        //无数据
    @BindView(R.id.ns_extract_record_yes_data)
    NestedScrollView yesData;                                   //有数据
    @BindView(R.id.rv_extract_record_recycler)
    RecyclerView recycler;                                      //列表
    @BindView(R.id.tv_extract_record_load_more)
    TextView loadMore;                                          //加载更多
    @BindView(R.id.pb_loading)
    ProgressBar pb;                                     //进度条

    public static void open(Context context) {                  //进入提现记录
        // A null context is ignored and nothing is started.
        if (context != null) {
            Intent intent = new Intent(context, ExtractRecordActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_extract_record);
        super.onCreate(savedInstanceState);
        presenter = new ExtractRecordPresenter(this);
        presenter.init();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_extract_record_load_more:
                // The page is raised before the call, so after page 1 the first tap asks for page
                // 2 with 10 rows.
                page++;
                presenter.getRecord(page, pageNum);
                break;
        }
    }

    @Override
    public void setListener() {
        // With nested scrolling off, the RecyclerView does not send nested scroll events to its
        // parents.
        recycler.setNestedScrollingEnabled(false);
        loadMore.setOnClickListener(this);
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
    public void onToast(String content) {
        showToast(content);
    }

    @Override
    public void ExtractRecord(ArrayList<ExtractRecordEntity.list> data) {
        // A null result changes nothing.
        if (data != null) {
            // The link is shown again for each page and hidden when the page has fewer than
            // pageNum rows: 10 rows keep it, and 7 rows mean the last page was reached.
            loadMore.setVisibility(View.VISIBLE);
            list.addAll(data);
            if (data.size() < pageNum) {
                loadMore.setVisibility(View.GONE);
            }
            // The first page sets up the adapter, layout manager, divider decoration and animator
            // once; later pages only hand the grown list back, so the decoration is never added
            // twice.
            if (adapter == null) {
                adapter = new ExtractRecordAdapter(list);
                recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                recycler.addItemDecoration(new LinearLayoutItemDecoration(LinearLayoutManager.VERTICAL, getResources().getDimensionPixelSize(R.dimen.x2)));
                recycler.setItemAnimator(new DefaultItemAnimator());
                recycler.setAdapter(adapter);
            } else {
                adapter.setNewData(list);
            }
        }
    }

    @Override
    public void Visibility() {
        // Hides the link without touching the loaded rows.
        loadMore.setVisibility(View.GONE);
    }

    @Override
    public void noData() {
        // Shows the empty-state layout; the list view is left as it is.
        noData.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
    public void onProgress(boolean b) {
        pb.setVisibility(b? View.VISIBLE:View.GONE);
    }
}
