/*
 * Question-by-question test screen whose pages come from ThoroughlyTestPresenter through
 * onAdapter. Pages advance only when the presenter calls onNext, because swiping is disabled. The
 * presenter also feeds the title, question counter, progress bar size, image previews and toasts
 * through the Listener callbacks. Leaving by the back key or the toolbar home button always goes
 * through a confirmation dialog. Depending on the presenter's type, its quit button either returns
 * to MainActivity and closes every registered screen, or just finishes this one.
 */
package com.velvanex.zhike.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.presenter.ThoroughlyTestPresenter;
import com.velvanex.zhike.utils.AddActivityUtils;
import com.velvanex.zhike.widget.ZViewPager;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

/**
 * 彻底测试
 */
public class ThoroughlyTestActivity extends BaseActivity implements ThoroughlyTestPresenter.Listener {

    @BindView(R.id.toolbar_thoroughly_test)
    Toolbar toolbar;
    @BindView(R.id.pb_thoroughly_test_progress)
    ProgressBar bar;
    @BindView(R.id.vp_thoroughly_test_pager)
    ZViewPager pager;
    @BindView(R.id.tv_thoroughly_test_title)
    TextView title;
    @BindView(R.id.tv_thoroughly_test_num)
    TextView num;
    @BindView(R.id.zpb_thoroughly_test)
    ZzHorizontalProgressBar zpb;
    private ThoroughlyTestPresenter presenter;

    /**
     * Passes id and type as extras; a null context is ignored.
     */
    public static void open(Context context, int id, int type) {
        if (context != null) {
            Intent intent = new Intent();
            intent.putExtra("id", id);
            intent.putExtra("type", type);
            intent.setClass(context, ThoroughlyTestActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_thoroughly_test);
        super.onCreate(savedInstanceState);
        // Registered so that the quit path in showDialog, and SettingActivity.signOut, can finish
        // it along with the other screens.
        AddActivityUtils.activity.add(this);
        presenter = new ThoroughlyTestPresenter(this);
        presenter.init();
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void setToolbar(String toolbarTitle) {
        toolbar.setTitle(toolbarTitle);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onShowImageDialog(final String url) {
        View view = LayoutInflater.from(ThoroughlyTestActivity.this).inflate(R.layout.dialog_image, null);
        ImageView imageView = view.findViewById(R.id.iv_dialog);
        // Glide loads the URL asynchronously into the dialog image, and the dialog is shown
        // without waiting for it.
        Glide.with(ThoroughlyTestActivity.this).load(url).into(imageView);
        new AlertDialog.Builder(ThoroughlyTestActivity.this).setView(view).show();
    }

    @Override
    public void onNext() {
        // Moves one page forward, then updates the bar and counter from the new index. With 10
        // pages at index 2, the pager goes to 3, the bar to 4, and the label reads 4/10.
        int count = pager.getAdapter().getCount();
        if (pager.getCurrentItem() < count) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
            zpb.setProgress(pager.getCurrentItem() + 1);
            String number = (pager.getCurrentItem() + 1) + "/" + count;
            num.setText(number);
        }
    }

    @Override
    public void onZzHorizontalProgressBar(int size) {
        // Progress starts at 1 so the first question counts as the current step, matching the
        // 1-based values that onNext sets.
        zpb.setMax(size);
        zpb.setProgress(1);
    }

    @Override
    public void onText(String text) {
        title.setText(text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onQuestionSize(String size) {
        num.setText(size);
    }

    @Override
    public void onToast(String content) {
        showToast(content);
    }

    @Override
    public void onAdapter(PagerAdapter adapter) {
        // A null adapter leaves the pager untouched.
        if (adapter == null) {
            return;
        }
        // Swiping is switched off, so onNext is the only way to change pages.
        pager.setCanScroll(false);
        pager.setAdapter(adapter);
    }

    @Override
    public void onProgress(boolean isShow) {
        bar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button also goes through the confirmation dialog instead of finishing
                // directly.
                showDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ThoroughlyTestActivity.this);
        View view = LayoutInflater.from(ThoroughlyTestActivity.this).inflate(R.layout.view_test_prompt, null);
        Button cancel = view.findViewById(R.id.bt_view_test_prompt_cancel);
        Button next = view.findViewById(R.id.bt_view_test_prompt_next);
        final Dialog dialog = builder.create();
        // The background resource is applied to the window first, and the custom layout is set
        // after show() so it replaces the dialog's own content.
        dialog.getWindow().setBackgroundDrawableResource(R.color.colors_app_hyaline);
        dialog.show();
        dialog.getWindow().setContentView(view);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With presenter type 100, the quit button opens MainActivity and finishes every
                // registered activity, including this one; any other type only closes this screen.
                if (presenter.type == 100) {
                    MainActivity.open(ThoroughlyTestActivity.this);
                    for (int i = 0; i < AddActivityUtils.activity.size(); i++) {
                        if (AddActivityUtils.activity.get(i) != null) {
                            AddActivityUtils.activity.get(i).finish();
                        }
                    }
                } else {
                    finish();
                }
                dialog.dismiss();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The continue button only closes the dialog and leaves the test on its current
                // page.
                dialog.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press and stops the default finish, so the back key
        // always leads to the confirmation dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
