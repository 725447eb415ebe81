/*
 * Shows a pager of test-question analyses driven by ZNTestMLAnalysisPresenter. onCreate builds the
 * presenter and calls init, and the presenter then calls back through the Listener methods to set
 * the toolbar title, the progress bar, the pager adapter, the question-count text and the dialogs.
 * Each page change rewrites the "n/total" counter, keeps it in questionSize and reports the
 * position back to the presenter. The question menu is a bottom dialog holding a seven-column grid
 * built from presenter.getQuestionMenu(). Tapping a grid item jumps the pager to that index and
 * closes the dialog.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvanex.zhike.R;
import com.velvanex.zhike.adapter.QuestionMenuAdapter;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.base.BaseApplication;
import com.velvanex.zhike.presenter.ZNTestMLAnalysisPresenter;
import com.velvanex.zhike.utils.CorrectionDialogUtils;
import com.velvanex.zhike.widget.ZViewPager;

public class ZNTestMLAnalysisActivity extends BaseActivity implements ZNTestMLAnalysisPresenter.Listener, ViewPager.OnPageChangeListener, BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.pb_zn_test_see_analysis)
    ProgressBar progressBar;
    @BindView(R.id.tv_zn_test_see_analysis_size)
    TextView sizeTextView;
    @BindView(R.id.vp_zn_test_see_analysis)
    ZViewPager viewPager;
    @BindView(R.id.ll_zn_test_analysis_question_menu)
    LinearLayout questionMenuLinearLayout;
    private ZNTestMLAnalysisPresenter presenter;
    private AlertDialog dialog;
    /**
     * Last counter text, such as "3/20", so that the menu dialog header matches the counter on
     * screen.
     */
    private String questionSize;

    /**
     * The three ids travel as int extras under the keys rid, pid and subId; a null context starts
     * nothing.
     */
    public static void open(Context context, int pid, int rid, int subId) {
        if (context != null) {
            Intent intent = new Intent(context, ZNTestMLAnalysisActivity.class);
            intent.putExtra("rid", rid);
            intent.putExtra("pid", pid);
            intent.putExtra("subId", subId);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate because the generated binding looks views up
        // through the window's decor view, which must already hold this content.
        setContentView(R.layout.activity_zn_test_ml_analysis);
        super.onCreate(savedInstanceState);
        // The presenter is created only after the base setup, since init may fire Listener
        // callbacks at once and those touch the bound views.
        presenter = new ZNTestMLAnalysisPresenter(this);
        presenter.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the page listener that setListener added; presenter is null-checked in case
        // onCreate never got as far as creating it.
        viewPager.removeOnPageChangeListener(this);
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    protected void setListener() {
        viewPager.addOnPageChangeListener(this);
        questionMenuLinearLayout.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_zn_test_analysis_question_menu:
                if (presenter != null) showQuestionMenu();
                break;
        }
    }

    private View createView() {
        // The throwaway FrameLayout lets the XML layout params resolve without attaching the view;
        // the header shows the cached questionSize.
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_question_menu, new FrameLayout(this), false);
        TextView textView = inflate.findViewById(R.id.tv_dialog_question_size);
        textView.setText(questionSize);
        RecyclerView recyclerView = inflate.findViewById(R.id.rv_dialog_question);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 7));
        recyclerView.setHasFixedSize(true);
        QuestionMenuAdapter adapter = new QuestionMenuAdapter(presenter.getQuestionMenu(), false);
        // Child clicks in the grid go to onItemChildClick, which treats the grid position as a
        // pager index.
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
        return inflate;
    }

    private void showQuestionMenu() {
        // A new dialog is built on every open; the field keeps the latest one so that
        // onItemChildClick can dismiss it.
        dialog = new AlertDialog.Builder(this, R.style.bottomDialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            // After show(), the window is made full width and moved to the bottom edge, and its
            // content is replaced with the menu view.
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(layoutParams);
            window.setContentView(createView());
        }
    }

    @Override
    public void onAdapter(PagerAdapter adapter) {
        // A null adapter is ignored and the pager is left unchanged; scrolling is enabled only
        // once real pages arrive.
        if (adapter != null) {
            viewPager.setCanScroll(true);
            viewPager.setAdapter(adapter);
        }
    }

    @Override
    public void onToolbar(String title) {
        toolbar.setTitle(title);
        // The toolbar is installed as the action bar with the up arrow shown; taps on that arrow
        // reach onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onProgress(boolean visibility) {
        progressBar.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home finishes the activity, and the item is still passed on to super.
            case android.R.id.home:
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // The position is zero-based: position 2 with 10 pages gives "3/10".
        int size = viewPager.getAdapter().getCount();
        String text = ((position + 1) + "/" + size);
        sizeTextView.setText(text);
        questionSize = text;
        if (presenter != null) presenter.setPagerPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Smooth-scrolls to the chosen page, which fires onPageSelected and so updates the counter
        // and the presenter.
        viewPager.setCurrentItem(position, true);
        if (dialog != null) dialog.dismiss();
    }


    @Override
    public void onNext() {
        int size = viewPager.getAdapter().getCount();
        // On the last page the target index equals the count, and ViewPager clamps it back to the
        // last page.
        if (viewPager.getCurrentItem() < size) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    @Override
    public void onQuestionSize(String text) {
        // The presenter sets the counter text directly; it is cached too, so the menu header stays
        // in step.
        sizeTextView.setText(text);
        questionSize = text;
    }

    @Override
    public void onLinkImage(String url) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_image, new FrameLayout(this), false);
        ImageView imageView = inflate.findViewById(R.id.iv_dialog);
        // Glide is bound to the application context, so this load is not tied to this activity's
        // lifecycle.
        Glide.with(BaseApplication.getContext()).load(url).into(imageView);
        new AlertDialog.Builder(this).setView(inflate).show();
    }

    @Override
    public void onToast(String msg) {
        showToast(msg);
    }

    @Override
    public void onCorrection(int id) {
        // The id goes to the correction dialog as a string; the outcome is reported only by a
        // toast.
        CorrectionDialogUtils.show(this, String.valueOf(id), new CorrectionDialogUtils.Listener() {
            @Override
            public void onSuccess() {
                showToast(getString(R.string.submit_success));
            }

            @Override
            public void onFailure() {
                showToast(getString(R.string.submit_failure));
            }
        });
    }
}
