/*
 * Shows a study-analysis screen with a horizontal score list, a line chart, a column chart and
 * four subject progress bars with expected-hour labels. onCreate builds an AnalysisPresenter with
 * this activity as its Listener and calls init. The Listener methods below are where results reach
 * the views. The four subject tabs work as a single-choice selector: a tap recolors them, locks
 * the chosen tab and asks the presenter for that subject's weekly rate. The presenter is released
 * in onDestroy.
 */
package com.velvanex.zhike.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.velvanex.zhike.R;
import com.velvanex.zhike.adapter.AnalysisAdapter;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.entity.AnalysisScoreEntity;
import com.velvanex.zhike.entity.AnalysisStudySpeedEntity;
import com.velvanex.zhike.presenter.AnalysisPresenter;
import com.velvanex.zhike.utils.AddActivityUtils;
import com.velvanex.zhike.widget.LinearLayoutItemDecoration;

import java.util.ArrayList;

import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

public class AnalysisActivity extends BaseActivity implements AnalysisPresenter.Listener{

    /**
     * AnalysisActivity_ViewBinding fills these fields from the decor view, so each id must exist
     * in activity_analysis or binding fails.
     */
    @BindView(R.id.toolbar_analysis) Toolbar toolbar;
    @BindView(R.id.rv_analysis_recycler) RecyclerView recycler;
    @BindView(R.id.lc_analysis_column) ColumnChartView columnChart;
    @BindView(R.id.lc_analysis_line) LineChartView lineChart;
    /**
     * The bars and labels are paired by suffix: onStudySpeed writes 英语 to progressYi/textView1, 数学
     * to progressEr/textView2, 逻辑 to progressSan/textView3 and 写作 to progressSi/textView4.
     */
    @BindView(R.id.hpb_analysis_progress_yi) ZzHorizontalProgressBar progressYi;
    @BindView(R.id.hpb_analysis_progress_er) ZzHorizontalProgressBar progressEr;
    @BindView(R.id.hpb_analysis_progress_san) ZzHorizontalProgressBar progressSan;
    @BindView(R.id.hpb_analysis_progress_si) ZzHorizontalProgressBar progressSi;
    @BindView(R.id.tv_analysis_english) TextView english;
    @BindView(R.id.tv_analysis_math) TextView math;
    @BindView(R.id.tv_analysis_logic) TextView logic;
    @BindView(R.id.tv_analysis_writing) TextView writing;
    @BindView(R.id.tv_analysis_progress_yi) TextView textView1;
    @BindView(R.id.tv_analysis_progress_er) TextView textView2;
    @BindView(R.id.tv_analysis_progress_san) TextView textView3;
    @BindView(R.id.tv_analysis_progress_si) TextView textView4;
    @BindView(R.id.pb_loading) ProgressBar pb;
    /**
     * Stays null until onCreate builds it, which is why onDestroy checks it.
     */
    AnalysisPresenter presenter;

    /**
     * A null context is ignored without error, and the screen starts with no extras.
     */
    public static void open(Context context){
        if (context != null){
            context.startActivity(new Intent(context, AnalysisActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before BaseActivity's onCreate runs, so the content view already
        // exists by then.
        setContentView(R.layout.activity_analysis);
        super.onCreate(savedInstanceState);
        AddActivityUtils.activity.add(this);
        // The activity is the presenter's only Listener. init is the single start call; later
        // requests come only from tab taps through getWeekRate.
        presenter = new AnalysisPresenter(this);
        presenter.init();
    }

    @Override
    public void widgetClick(View v) {
        // The selected tab gets colors_app_green and becomes unclickable, so tapping it again
        // cannot repeat the same request. The others get colors_tv_me and stay clickable. Each tab
        // passes its own code to getWeekRate: 1, 2, 6 or 64. For example, tapping math leaves
        // english, logic and writing clickable and calls getWeekRate(2).
        switch (v.getId()){
            case R.id.tv_analysis_english://英语
                setColoor(english, R.color.colors_app_green);
                setColoor(math, R.color.colors_tv_me);
                setColoor(logic, R.color.colors_tv_me);
                setColoor(writing, R.color.colors_tv_me);
                english.setClickable(false);
                math.setClickable(true);
                logic.setClickable(true);
                writing.setClickable(true);
                presenter.getWeekRate(1);
                break;
            case R.id.tv_analysis_math://数学
                setColoor(english, R.color.colors_tv_me);
                setColoor(math, R.color.colors_app_green);
                setColoor(logic, R.color.colors_tv_me);
                setColoor(writing, R.color.colors_tv_me);
                english.setClickable(true);
                math.setClickable(false);
                logic.setClickable(true);
                writing.setClickable(true);
                presenter.getWeekRate(2);
                break;
            case R.id.tv_analysis_logic://逻辑
                setColoor(english, R.color.colors_tv_me);
                setColoor(math, R.color.colors_tv_me);
                setColoor(logic, R.color.colors_app_green);
                setColoor(writing, R.color.colors_tv_me);
                english.setClickable(true);
                math.setClickable(true);
                logic.setClickable(false);
                writing.setClickable(true);
                presenter.getWeekRate(6);
                break;
            case R.id.tv_analysis_writing://写作
                setColoor(english, R.color.colors_tv_me);
                setColoor(math, R.color.colors_tv_me);
                setColoor(logic, R.color.colors_tv_me);
                setColoor(writing, R.color.colors_app_green);
                english.setClickable(true);
                math.setClickable(true);
                logic.setClickable(true);
                writing.setClickable(false);
                presenter.getWeekRate(64);
                break;
        }
    }

    @Override
    protected void setListener() {
        // Only the four subject tabs are registered here; the toolbar's up arrow is handled in
        // onOptionsItemSelected.
        english.setOnClickListener(this);
        math.setOnClickListener(this);
        logic.setOnClickListener(this);
        writing.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Home finishes the screen, and the item is still passed to super.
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
    public void lineChart(LineChartData data) {
        // The vertical range is fixed at 0 to 100 whatever the data holds. The first visible
        // window spans x 0 to 7, and with interaction on the user can scroll within the wider
        // maximum viewport. Data with x from 0 to 10, for example, opens showing 0 to 7.
        lineChart.setInteractive(true);
        lineChart.setLineChartData(data);
        // Starting from the chart's own maximum viewport keeps the data's horizontal extent while
        // top and bottom are replaced.
        Viewport v = new Viewport(lineChart.getMaximumViewport());
        v.bottom = 0;
        v.top = 100;
        lineChart.setMaximumViewport(v);
        // The same object is then narrowed horizontally and used as the initial visible window.
        v.left = 0;
        v.right = 7;
        lineChart.setCurrentViewport(v);
    }

    @Override
    public void ColumnChart(ColumnChartData data) {
        // Same scheme as lineChart, but the first visible window spans x 0 to 6.
        columnChart.setInteractive(true);
        columnChart.setColumnChartData(data);
        Viewport v = new Viewport(columnChart.getMaximumViewport());
        v.bottom = 0;
        v.top = 100;
        columnChart.setMaximumViewport(v);
        v.left = 0;
        v.right = 6;
        columnChart.setCurrentViewport(v);
    }

    @Override
    public void setToolbar(String s) {
        // The title is set before setSupportActionBar, and the up arrow is enabled only when an
        // action bar is present.
        toolbar.setTitle(s);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Created on the first onScore call. Whether it is null decides between full recycler setup
     * and a plain data refresh.
     */
    AnalysisAdapter adapter;
    @Override
    public void onScore(ArrayList<AnalysisScoreEntity.list> list) {
        // Setup runs once. Later calls only swap the data, so addItemDecoration is not called
        // again, which would stack extra spacing on every refresh.
        if (adapter == null){
            adapter = new AnalysisAdapter(list);
            recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            recycler.addItemDecoration(new LinearLayoutItemDecoration(0, getResources().getDimensionPixelSize(R.dimen.x59)));
            recycler.setItemAnimator(new DefaultItemAnimator());
            recycler.setAdapter(adapter);
        }else{
            adapter.setNewData(list);
        }
    }

    @Override
    public void onStudySpeed(ArrayList<AnalysisStudySpeedEntity.list> list) {
        // Names must match exactly. Entries with other names are skipped, and if a name appears
        // twice the later entry wins. The list must be non-null. For example, an entry with name
        // 数学, speed 40 and expeTime 120 sets progressEr to 40 and textView2 to 总时长（预计）：120h.
        for(int i = 0; i < list.size(); i++){
            AnalysisStudySpeedEntity.list entity = list.get(i);
            if ("英语".equals(entity.getName())){
                progressYi.setProgress(entity.getSpeed());
                textView1.setText("总时长（预计）：" + entity.getExpeTime() + "h");
            }else if ("数学".equals(entity.getName())){
                progressEr.setProgress(entity.getSpeed());
                textView2.setText("总时长（预计）：" + entity.getExpeTime() + "h");
            }else if ("逻辑".equals(entity.getName())){
                progressSan.setProgress(entity.getSpeed());
                textView3.setText("总时长（预计）：" + entity.getExpeTime() + "h");
            }else if ("写作".equals(entity.getName())){
                progressSi.setProgress(entity.getSpeed());
                textView4.setText("总时长（预计）：" + entity.getExpeTime() + "h");
            }
        }
    }

    @Override
    public void onProgress(boolean b) {
        // GONE, not INVISIBLE, so the hidden bar takes no layout space.
        pb.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // The presenter is destroyed after super.onDestroy. The null check covers an onCreate that
        // never reached its construction.
        super.onDestroy();
        if (presenter != null){
            presenter.destroy();
        }
    }
}
