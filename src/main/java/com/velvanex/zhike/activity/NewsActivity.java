/*
 * Shows a paged list of NewsEntity.list rows fetched through NewsPresenter, which calls back into
 * the activity through its Listener methods. open starts the screen and stores the id in a static
 * field, and onCreate passes that id to presenter.news. Tapping the load-more text requests the
 * next page with page and pageNum. Each News callback appends rows to the shared list, decides
 * whether load-more stays visible, and builds the adapter on first use. Tapping a row's child view
 * opens a screen chosen by the row's type, and a long press asks for confirmation before
 * presenter.deletes is called.
 */
package com.velvanex.zhike.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvanex.zhike.R;
import com.velvanex.zhike.adapter.NewsAdapter;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.entity.NewsEntity;
import com.velvanex.zhike.presenter.NewsPresenter;
import com.velvanex.zhike.utils.AddActivityUtils;
import com.velvanex.zhike.widget.LinearLayoutItemDecoration;

import java.util.ArrayList;

public class NewsActivity extends BaseActivity
        implements NewsPresenter.Listener{
    @BindView(R.id.toolbar_news)
    Toolbar toolbar;

    private NewsPresenter presenter;
    @BindView(R.id.rv_news_recycler)
    RecyclerView recycler;
    @BindView(R.id.tv_news_load_more)
    TextView loadMore;
    @BindView(R.id.nc_news_layout)
    NestedScrollView layout;
    @BindView(R.id.pb_loading)
    ProgressBar pb;
    private NewsAdapter adapter;
    /**
     * Backing list shared with the adapter. It grows with each page and is emptied only through
     * allList.
     */
    private ArrayList<NewsEntity.list> list = new ArrayList<>();

    /**
     * page is the last requested page and starts at 1. pageNum is the page size and is also used
     * to detect the final page.
     */
    private int page=1,pageNum=10;

    @Override
    public void onProgress(boolean b) {
        pb.setVisibility(b?View.VISIBLE:View.GONE);
    }

    /**
     * Set by open and restored in onCreate from the "news" intent extra. In News, a
     * value of 1 keeps load-more hidden.
     */
    private static int news;
    public static void open(Context context,int newsId){
        Intent intent = new Intent();
        intent.putExtra("news",newsId);
        intent.setClass(context,NewsActivity.class);
        context.startActivity(intent);
        news = newsId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_news);
        super.onCreate(savedInstanceState);
        AddActivityUtils.activity.add(this);
        presenter = new NewsPresenter(this);
        presenter.init();
        news = getIntent().getIntExtra("news", news);
        presenter.news(news);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.tv_news_load_more:
                // page is advanced before the request, so the first tap asks for page 2 with 10
                // rows.
                page++;
                presenter.getNews(page,pageNum);
                break;
        }
    }

    @Override
    public void setListener() {
        loadMore.setOnClickListener(this);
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
    public void News(ArrayList<NewsEntity.list> data) {

        if (data!=null) {
            if (data.size()==0){
                loadMore.setVisibility(View.GONE);
            }else {
                list.addAll(data);
                if (news==1){
                    loadMore.setVisibility(View.GONE);
                }else if (data.size()<pageNum){//最后一页
                    loadMore.setVisibility(View.GONE);
                }else {
                    loadMore.setVisibility(View.VISIBLE);
                }
                // The adapter wraps this same list object, so later setNewData(list) calls hand it
                // the grown list. The layout manager, divider spacing and animator are set only
                // here, once.
                if (adapter==null) {
                    adapter = new NewsAdapter(list);
                    recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));
                    recycler.addItemDecoration(new LinearLayoutItemDecoration(LinearLayout.VERTICAL, getResources().getDimensionPixelSize(R.dimen.x20)));
                    recycler.setItemAnimator(new DefaultItemAnimator());
                    recycler.setAdapter(adapter);
                }else {
                    adapter.setNewData(list);
                }
                // The listeners are set again after every non-empty page. The adapter must already
                // exist, which the block above guarantees.
                OnClickListener();
            }
        }else {
            loadMore.setVisibility(View.GONE);
        }
    }

    /**
     * Wires row child clicks and long clicks on the adapter. Type 0 opens WebActivity with the
     * row's URL, type 1 opens InvitingFriendsActivity with 2, and any other type does nothing.
     */
    private void OnClickListener() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                NewsEntity.list listData = (NewsEntity.list) adapter.getData().get(position);
                int type = listData.getType();
                if (type==0){//跳转H5
                    WebActivity.open(NewsActivity.this,listData.getUrl());
                }else if (type==1){
                    InvitingFriendsActivity.open(NewsActivity.this,2);
                }
            }
        });

        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(final BaseQuickAdapter adapter, View view, final int position) {
                //点击删除
                new AlertDialog.Builder(NewsActivity.this)
                        .setTitle("提示")
                        .setMessage("是否删除？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // The row is looked up by position only when confirm is pressed,
                                // and its id goes to presenter.deletes. The list itself is not
                                // changed here.
                                NewsEntity.list listData = (NewsEntity.list) adapter.getData().get(position);
                                presenter.deletes(listData.getId());
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .show();

                return true;
            }
        });
    }

    @Override
    public void layout() {
        // Hides the whole scroll container on the presenter's request.
        layout.setVisibility(View.GONE);
    }

    @Override
    public void allList() {
        // Empties the backing list without notifying the adapter. The adapter sees the change when
        // News next calls setNewData. The list reloads from page 1, so load more goes on from 2.
        list.clear();
        page = 1;
    }

    @Override
    public int num() {
        // Reports how many rows are loaded, counting every appended page.
        return list.size();
    }

    @Override
    public void loadMore() {
        loadMore.setVisibility(View.GONE);
    }
}
