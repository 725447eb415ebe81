/*
 * Summary screen shown after a study task. It reads the subject id, elapsed time and
 * knowledge-point count from the launching intent and formats them as coloured HTML. A button
 * moves on to TodayTaskActivity for the same subject. The presenter is created and initialised in
 * onCreate and supplies the toolbar title, progress and toasts through the Listener callbacks.
 */
package com.velvanex.zhike.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.presenter.TaskFinishPresenter;
import com.velvanex.zhike.utils.HtmlUtils;

/**
 * 任务完成详情
 */
public class TaskFinishActivity extends BaseActivity implements TaskFinishPresenter.Listener {
    @BindView(R.id.toolbar_task_finish)
    Toolbar toolbar;
    @BindView(R.id.pb_loading)
    ProgressBar pb;
    @BindView(R.id.tv_task_finish_content)
    TextView content;
    @BindView(R.id.bt_task_finish_next)
    Button next;
    TaskFinishPresenter presenter;
    /**
     * Kept in a field because the next button passes it on to TodayTaskActivity.
     */
    private int subId;

    /**
     * Stores the three values under the extra keys that onCreate reads back; a null context is
     * ignored.
     */
    public static void open(Context context, int subId, int times, int number) {
        if (context != null) {
            Intent intent = new Intent();
            intent.putExtra("subId", subId);
            intent.putExtra("times", times);
            intent.putExtra("number", number);
            intent.setClass(context, TaskFinishActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_task_finish);
        super.onCreate(savedInstanceState);
        presenter = new TaskFinishPresenter(this);
        presenter.init();
        Intent intent = getIntent();
        if (intent != null) {
            // 课目id
            subId = intent.getIntExtra("subId", 0);
            int anInt = intent.getIntExtra("times", 0);
            int number = intent.getIntExtra("number", 0);
            String name = "";
            // Only ids 1, 2, 6 and 64 have a subject name; any other id leaves an empty name
            // inside the coloured span.
            if (subId == 1) {
                name = " 英语 ";
            } else if (subId == 2) {
                name = " 数学 ";
            } else if (subId == 6) {
                name = " 逻辑 ";
            } else if (subId == 64) {
                name = " 写作 ";
            }
            // Integer division by 60 plus one: 125 becomes 3, 120 also becomes 3, and 0 becomes 1.
            anInt = anInt / 60 + 1;
            String numberTest = "<font color=\"#31ac7d\">" + number + "</font>";
            String anIntTest = "<font color=\"#31ac7d\">" + anInt + "</font>";
            String nameTest = "<font color=\"#31ac7d\">" + name + "</font>";
            // The pieces are joined with <br></br> line breaks and handed to HtmlUtils.load to
            // fill the content view.
            String test = "你当前学习的科目是" + nameTest + "<br></br>" + "共包含知识点 " + numberTest + " 个" + "<br></br>" + "耗时 " + anIntTest + " 分钟";
            HtmlUtils.load(test, content);
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bt_task_finish_next:
                // Finishing here keeps the summary out of the back stack once the next task opens.
                TodayTaskActivity.open(this, subId);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void setListener() {
        next.setOnClickListener(this);
    }

    @Override
    public void onProgress(boolean isShow) {
        pb.setVisibility(isShow ? View.VISIBLE : View.GONE);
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
    public void setToolbar(String title) {
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
