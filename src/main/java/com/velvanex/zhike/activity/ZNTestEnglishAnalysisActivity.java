/*
 * Shows the analysis of an English test, one question type per ViewPager page, with a
 * "current/total" counter and a bottom dialog menu for jumping to a type. Views are looked up by
 * hand before super.onCreate, then the presenter is created with this activity as listener and
 * init is called. The presenter supplies the pager adapter, title, progress, toasts, counter text
 * and next-page requests through the callbacks. Swiping is enabled only once an adapter arrives.
 * questionSize is shared between the counter and the menu dialog, and both the presenter and page
 * changes update it.
 */
package com.velvanex.zhike.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvanex.zhike.R;
import com.velvanex.zhike.adapter.QuestionMenuAdapter;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.presenter.ZNTestEnglishAnalysisPresenter;
import com.velvanex.zhike.widget.ZViewPager;

// 智能测试英语试题解析
public class ZNTestEnglishAnalysisActivity extends BaseActivity implements ZNTestEnglishAnalysisPresenter.Listener,
        ViewPager.OnPageChangeListener, BaseQuickAdapter.OnItemChildClickListener {

    Toolbar toolbar;
    ProgressBar progressBar;
    TextView sizeTextView;                      //当前题型/总题型
    ZViewPager viewPager;                       //各题型解析
    LinearLayout questionMenuLinearLayout;      //题型目录
    /**
     * Holds the most recent menu dialog so that an item click can dismiss it.
     */
    private ZNTestEnglishAnalysisPresenter presenter;
    private AlertDialog dialog;
    /**
     * Holds the last counter text, reused as the menu dialog's heading.
     */
    private String questionSize;

    /**
     * Ignores a null context; pid, rid and subId travel as int extras.
     */
    public static void open(Context context, int pid, int rid, int subId) {
        if (context != null) {
            Intent intent = new Intent(context, ZNTestEnglishAnalysisActivity.class);
            intent.putExtra("pid", pid);
            intent.putExtra("rid", rid);
            intent.putExtra("subId", subId);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_zn_test_english_analysis);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        progressBar = (ProgressBar) findViewById(R.id.pb_zn_test_english_analysis);
        sizeTextView = (TextView) findViewById(R.id.tv_zn_test_english_analysis_size);
        viewPager = (ZViewPager) findViewById(R.id.vp_zn_test_english_analysis);
        questionMenuLinearLayout = (LinearLayout) findViewById(R.id.ll_zn_test_english_analysis_question_menu);
        super.onCreate(savedInstanceState);
        presenter = new ZNTestEnglishAnalysisPresenter(this);
        presenter.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the page listener that setListener added.
        viewPager.removeOnPageChangeListener(this);
        if (presenter != null) presenter.destroy();
    }

    @Override
    protected void setListener() {
        viewPager.addOnPageChangeListener(this);
        questionMenuLinearLayout.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_zn_test_english_analysis_question_menu:
                // The menu's items come from presenter.getQuestionMenu(), so it opens only while a
                // presenter exists.
                if (presenter != null) showQuestionMenu();
                break;
        }
    }

    private void showQuestionMenu() {
        // Inflating against a throwaway FrameLayout without attaching lets the root's layout
        // params resolve without a real parent.
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_question_menu, new FrameLayout(this), false);
        TextView textView = (TextView) inflate.findViewById(R.id.tv_dialog_question_size);
        textView.setText(questionSize);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.rv_dialog_question);
        // Lays out the question-type entries three to a row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        QuestionMenuAdapter adapter = new QuestionMenuAdapter(presenter.getQuestionMenu(), true);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);

        // Each tap builds a new dialog and overwrites the field.
        dialog = new AlertDialog.Builder(this, R.style.bottomDialog).create();
        dialog.show();
        // The window is adjusted after show(), once the dialog has built its window, so the custom
        // view replaces the default dialog layout.
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Full width and anchored to the bottom edge, so the menu sits as a sheet across the
            // screen.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(layoutParams);
            window.setContentView(inflate);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A menu position equals a page index; the pager scrolls smoothly there and the dialog
        // closes.
        viewPager.setCurrentItem(position, true);
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void onAdapter(PagerAdapter adapter) {
        if (adapter != null) {
            // Swiping stays off until there is an adapter to swipe through.
            viewPager.setCanScroll(true);
            viewPager.setAdapter(adapter);
        }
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
    public void onProgress(boolean on) {
        progressBar.setVisibility(on ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onToast(String msg) {
        showToast(msg);
    }

    @Override
    public void onQuestionSize(String size) {
        sizeTextView.setText(size);
        // Kept so the menu dialog shows the same text.
        questionSize = size;
    }

    @Override
    public void onNext() {
        // ViewPager clamps the index to its last page, so on the last page nothing moves: with 5
        // pages at index 4, asking for 5 stays on 4.
        int size = viewPager.getAdapter().getCount();
        if (viewPager.getCurrentItem() < size) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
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
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions are zero-based, so page 0 of 5 shows "1/5".
        String text = (position + 1) + "/" + viewPager.getAdapter().getCount();
        sizeTextView.setText(text);
        questionSize = text;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
