/*
 * Shows the user's income records as a paged list that grows each time the load-more button is
 * pressed. The presenter is created and initialised in onCreate and reports back through the
 * Listener callbacks: setToolbar, onProgress, onToast, ExtractRecord with each page, Visibility
 * and noData. widgetClick and ExtractRecord share the page counter and the accumulated list. The
 * presenter is released in onDestroy.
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
import com.velvanex.zhike.adapter.IncomeRecordAdapter;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.entity.ExtractRecordEntity;
import com.velvanex.zhike.presenter.IncomeRecordPresenter;
import com.velvanex.zhike.utils.AddActivityUtils;
import com.velvanex.zhike.widget.LinearLayoutItemDecoration;

import java.util.ArrayList;

public class IncomeRecordActivity extends BaseActivity implements IncomeRecordPresenter.Listener{

    @BindView(R.id.toolbar_income_record) Toolbar toolbar;
    @BindView(R.id.ll_income_record_no_data) LinearLayout noData;
    @BindView(R.id.ns_income_record_yes_data) NestedScrollView yesData;
    @BindView(R.id.rv_income_record_recycler) RecyclerView recycler;
    @BindView(R.id.tv_income_record_load_more) TextView loadMore;
    @BindView(R.id.pb_loading) ProgressBar pb;

    /**
     * Created in onCreate, so callbacks before that point would find it null.
     */
    IncomeRecordPresenter presenter;
    IncomeRecordAdapter adapter;

    /**
     * page is the 1-based page index last requested and pageNum is the page size sent with every
     * request. pageNum is also the threshold for deciding whether another page may exist.
     */
    int page = 1,pageNum = 10;
    /**
     * Holds every record received so far across all pages. The same instance is handed to the
     * adapter, so appending here is what the list shows.
     */
    ArrayList<ExtractRecordEntity.list> list = new ArrayList<>();
    public static void open(Context context){
        if (context != null){
            context.startActivity(new Intent(context,IncomeRecordActivity.class));
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_income_record);
        super.onCreate(savedInstanceState);
        // Registers this screen in the shared AddActivityUtils.activity collection.
        AddActivityUtils.activity.add(this);
        presenter = new IncomeRecordPresenter(this);
        presenter.init();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.tv_income_record_load_more:
                // The counter moves forward before the request, so pressing load more once after
                // the first page asks for page 2 with 10 items.
                page ++;
                presenter.getRecord(page,pageNum);
                break;
        }
    }

    @Override
    public void setListener() {
        // Turns off the RecyclerView's own nested scrolling so it does not handle scroll gestures
        // as a nested-scrolling child.
        recycler.setNestedScrollingEnabled(false);
        loadMore.setOnClickListener(this);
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
    public void onToast(String content) {
        showToast(content);
    }

    @Override
    public void ExtractRecord(ArrayList<ExtractRecordEntity.list> data) {
        // A null page is ignored, leaving the list and the button unchanged.
        if (data != null){
            //有数据时，展示显示更多按钮
            loadMore.setVisibility(View.VISIBLE);
            // New records are appended rather than replacing earlier pages.
            list.addAll(data);
            //当返回的数据小于每页要显示的条目数时，隐藏更多的按钮
            if (data.size() < pageNum){
                loadMore.setVisibility(View.GONE);
            }
            // The adapter, layout manager and divider decoration are set up only on the first
            // page. Adding the decoration again on later pages would stack extra spacing.
            if (adapter == null){
                adapter = new IncomeRecordAdapter(list);
                recycler.setLayoutManager(new LinearLayoutManager(IncomeRecordActivity.this,
                        LinearLayoutManager.VERTICAL,false));
                recycler.addItemDecoration(new LinearLayoutItemDecoration(
                        LinearLayoutManager.VERTICAL,
                        getResources().getDimensionPixelSize(R.dimen.x2)
                        ));
                recycler.setItemAnimator(new DefaultItemAnimator());
                recycler.setAdapter(adapter);
            }else{
                // Later pages pass the same accumulated list back to the adapter to refresh it.
                adapter.setNewData(list);
            }
        }
    }

    @Override
    public void Visibility() {
        // Lets the presenter hide the load-more button directly.
        loadMore.setVisibility(View.GONE);
    }

    @Override
    public void noData() {
        //当没有数据时，展示noData布局
        noData.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null){
            presenter.destroy();
        }
    }

    @Override
    public void setToolbar(String title) {
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onProgress(boolean flag) {
        pb.setVisibility(flag ? View.VISIBLE : View.GONE);
    }
}
