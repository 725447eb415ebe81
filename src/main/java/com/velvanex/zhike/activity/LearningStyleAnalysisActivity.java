/*
 * Shows a learning-style questionnaire result as a stack of styled text views that are built at
 * runtime. onCreate sets the layout, looks up the content container, then creates the presenter
 * with this activity as its Listener and calls init. Results arrive through the Listener callbacks
 * setToolbar and onText. onText clears the container and turns each string into one TextView whose
 * size, weight, colour and alignment depend on its index. Destroying the page also destroys the
 * presenter.
 */
package com.velvanex.zhike.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.entity.LearningStyleAnalysisEntity;
import com.velvanex.zhike.presenter.LearningStyleAnalysisPresenter;
import com.velvanex.zhike.utils.HtmlUtils;

import java.util.List;

/**
 * 学习风格调查问卷结果分析
 */
public class LearningStyleAnalysisActivity extends BaseActivity implements LearningStyleAnalysisPresenter.Listener {

    @BindView(R.id.toolbar_learning_style_analysis)
    Toolbar toolbar;
    /**
     * Looked up by hand in onCreate rather than bound, so it is only usable after setContentView.
     */
    LinearLayout content;                       //分析内容

    LearningStyleAnalysisPresenter presenter;

    /**
     * Does nothing for a null context or null data; the entity travels under the "data" extra.
     */
    public static void open(Context context, LearningStyleAnalysisEntity data) {
        if (context != null && data != null) {
            Intent intent = new Intent(context, LearningStyleAnalysisActivity.class);
            intent.putExtra("data", data);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and content are set up before super.onCreate, and the presenter is created
        // last, so any callback from init finds the views in place.
        setContentView(R.layout.activity_learning_style_analysis);
        content = (LinearLayout) findViewById(R.id.ll_learning_style_analysis_content);
        super.onCreate(savedInstanceState);
        presenter = new LearningStyleAnalysisPresenter(this);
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
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * 0-2：“你是 X 类型”；4、11：大标题；12-20双数：小标题；22、23：落款；其余为正文
     */
    @Override
    public void onText(List<String> data) {
        // Clearing first means a repeated call replaces the page instead of appending to it. With
        // fewer than three strings the page stays empty: a list of size 2 is cleared and nothing
        // is added.
        content.removeAllViews();
        if (data == null || data.size() < 3) return;
        // Items 0 to 2 form one centred 20sp line, with item 1 set bold and green between the
        // other two.
        addText(data.get(0) + "<b><font color=\"#31ac7d\">" + text(data.get(1)) + "</font></b>" + data.get(2),
                20, false, Gravity.CENTER);
        for (int i = 3; i < data.size(); i++) {
            String s = text(data.get(i));
            // Worked indexes: 3 gives 15sp body text, 4 gives an 18sp bold green heading, 12 gives
            // a 16sp bold subheading, 13 and 21 fall to body text as odd numbers below 22, and 25
            // gives a 14sp line aligned to the end.
            if (i == 4 || i == 11) {
                addText("<font color=\"#31ac7d\">" + s + "</font>", 18, true, Gravity.START);
            } else if (i >= 12 && i <= 20 && i % 2 == 0) {
                addText(s, 16, true, Gravity.START);
            } else if (i >= 22) {
                addText(s, 14, false, Gravity.END);
            } else {
                addText(s, 15, false, Gravity.START);
            }
        }
    }

    /**
     * Maps null or empty to "", so concatenation never inserts the word "null".
     */
    private String text(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

    /**
     * Builds one full-width, wrap-height TextView in dark grey with 1.3x line spacing, then hands
     * the markup and the view to HtmlUtils.load.
     */
    private void addText(String html, int sp, boolean bold, int gravity) {
        TextView textView = new TextView(this);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(0xff333333);
        textView.setGravity(gravity);
        textView.setLineSpacing(0, 1.3f);
        if (bold) textView.setTypeface(Typeface.DEFAULT_BOLD);
        // Converts 6dp to pixels for the current screen density; at density 2.0 this gives 12px
        // top and bottom.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        textView.setPadding(0, padding, 0, padding);
        HtmlUtils.load(html, textView);
        content.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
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
        // Guards against a presenter that was never created.
        if (presenter != null) presenter.destroy();
    }
}
