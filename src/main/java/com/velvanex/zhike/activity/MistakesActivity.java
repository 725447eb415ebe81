/*
 * Shows one subject's wrong-question chapters in a RecyclerView. A MistakesPresenter builds the
 * adapter and drives the toolbar, progress, empty-state and list visibility through its Listener
 * callbacks. The subject id travels in the "subId" extra set by open. Tapping a chapter's child
 * view opens the mistakes screen for that subject with REQUEST_CODE. When that screen returns,
 * onActivityResult runs presenter.init again.
 */
package com.velvanex.zhike.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.entity.MyErrQuestEntity;
import com.velvanex.zhike.presenter.MistakesPresenter;

public class MistakesActivity extends BaseActivity implements
        MistakesPresenter.Listener, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.rv_list)
    RecyclerView recyclerView;

    @BindView(R.id.tv_mistake_no_data)
    TextView noDataTextView;

    private MistakesPresenter presenter;
    /**
     * 错题集界面
     *
     * @param activity    Activity
     * @param subId       科目id
     * @param requestCode Activity类onActivityResult请求码
     */
    public static void open(Activity activity, int subId, int requestCode) {
        if (activity != null) {
            Intent intent = new Intent(activity, MistakesActivity.class);
            intent.putExtra("subId", subId);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Request code for the child mistakes screens. onActivityResult compares against the literal
     * 3, so changing only this value stops the rerun of presenter.init.
     */
    public static final int REQUEST_CODE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mistakes);
        super.onCreate(savedInstanceState);
        presenter = new MistakesPresenter(this);
        presenter.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void onAdapter(MistakesPresenter.MistakesAdapter adapter) {
        // A null adapter leaves the list untouched, with no listener, layout manager or adapter
        // set.
        if (adapter != null) {
            //设置子item点击事件
            adapter.setOnItemChildClickListener(this);
            //设置列表结构
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            //设置每个Item是不是测量都是相同的
            recyclerView.setHasFixedSize(true);
            //显示列表
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * The title is set on the Toolbar before setSupportActionBar, so the action bar starts with
     * it.
     */
    @Override
    public void onToolbar(String title) {
        //设置标题
        toolbar.setTitle(title);
        //使用支持的ActionBar类替换默认actionBar，实现向导航栏添加返回键。
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            //显示返回键
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onVisibilityNoData(boolean open) {
        noDataTextView.setVisibility(open ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onProgress(boolean open) {
        // Looked up by id on each call because pb_my_mistake has no bound field.
        findViewById(R.id.pb_my_mistake).setVisibility(open ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onContentViewVisibility(boolean open) {
        recyclerView.setVisibility(open ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onToast(String content) {
        showToast(content);
    }

    /**
     * 点击菜单（menu界面menu的item）
     *
     * @param item MenuItem
     * @return 返回默认处理结果
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishing on home still falls through to super, whose result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();//返回
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast assumes the adapter holds MyErrQuestEntity.list.chapterList items. Subjects 6
        // and 2 open MistakesMLActivity with the chapter id. Subject 1 opens
        // MistakesEnglishActivity with the name, the error count and the id as pool id. Any other
        // subject id does nothing.
        MyErrQuestEntity.list.chapterList item = (MyErrQuestEntity.list.chapterList) adapter.getItem(position);
        if (item != null && presenter != null) {
            //按科目打开对应的错题界面
            if (presenter.getSubId() == 6) {
                int id = item.getId();
                MistakesMLActivity.open(this, id, 6, REQUEST_CODE);
            } else if (presenter.getSubId() == 2) {
                int id = item.getId();
                MistakesMLActivity.open(this, id, 2, REQUEST_CODE);
            } else if (presenter.getSubId() == 1) {
                String name = item.getName();
                int poolId = item.getId();
                MistakesEnglishActivity.open(this, 1, name, item.getErrorNum(), poolId, REQUEST_CODE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are ignored: any return with request code 3 reruns
        // presenter.init, even after a cancel.
        if (3 == requestCode && presenter != null) {
            presenter.init();
        }
    }
}
