/*
 * Runs a one-way walk through a set of questions in a pager that the user cannot swipe. A
 * MistakesMLPresenter, created in onCreate with this activity as its Listener, supplies the
 * adapter, toolbar title, progress state, position text and each answer's result through the
 * callback methods. The activity keeps running right and wrong tallies and moves to the next page
 * when the presenter calls onNext. Each page change rewrites the "n/count" label and calls
 * presenter.startTime, so a timing step follows every new page.
 */
package com.velvanex.zhike.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.base.BaseApplication;
import com.velvanex.zhike.presenter.MistakesMLPresenter;
import com.velvanex.zhike.utils.CorrectionDialogUtils;
import com.velvanex.zhike.widget.ZViewPager;

public class MistakesMLActivity extends BaseActivity implements MistakesMLPresenter.Listener,
        ViewPager.OnPageChangeListener {

    @BindView(R.id.vp_my_mistakes)
    ZViewPager viewPager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_mistakes_details_size)
    TextView mistakesTextView;
    @BindView(R.id.tv_mistake_right)
    TextView rightTextView;
    @BindView(R.id.tv_mistake_error)
    TextView errorTextView;
    @BindView(R.id.pb_mistakes)
    ProgressBar progressBar;
    /**
     * Created in onCreate and released in onDestroy; the null check there covers a destroy that
     * happens before onCreate assigned it.
     */
    private MistakesMLPresenter presenter;
    /**
     * Running totals that only grow through onCurrentQuestionState; nothing in this class resets
     * them while the activity lives.
     */
    private int rightNumber = 0;
    private int errorNumber = 0;

    //手动打开activity的方法
    public static void open(Activity activity, int pooid, int subId, int requestCode) {
        // A null caller is ignored. The two ints travel as the extras "pooid" and "subId", and
        // requestCode comes back to the caller's onActivityResult.
        if (activity != null) {
            Intent intent = new Intent(activity, MistakesMLActivity.class);
            intent.putExtra("pooid", pooid);
            intent.putExtra("subId", subId);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the view tree exists before the base class
        // and the presenter run.
        setContentView(R.layout.activity_mistakes_ml);
        super.onCreate(savedInstanceState);
        presenter = new MistakesMLPresenter(this);
        presenter.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in setListener.
        viewPager.removeOnPageChangeListener(this);
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void setListener() {
        //监听滑动
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onAdapter(PagerAdapter adapter) {
        // A null adapter is ignored, which leaves any earlier adapter in place. Turning off
        // scrolling means pages change only through onNext.
        if (adapter != null) {
            //禁止滑动
            viewPager.setCanScroll(false);
            viewPager.setAdapter(adapter);
        }
    }

    @Override
    public void onToolbar(String s) {
        toolbar.setTitle(s);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onProgress(boolean b) {
        progressBar.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNext() {
        // getAdapter() must be non-null here, so onAdapter has to have received an adapter first.
        int count = viewPager.getAdapter().getCount();
        // The current index is always below count, so this test always passes. On the last page,
        // setCurrentItem(count) is clamped by ViewPager to the last item and nothing moves.
        if (viewPager.getCurrentItem() < count) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        int count = viewPager.getAdapter().getCount();
        // Shows a one-based position: with 10 pages, position 0 reads "1/10".
        String size = (position + 1) + "/" + count;
        mistakesTextView.setText(size);
        presenter.startTime();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onQuestionSize(String s) {
        mistakesTextView.setText(s);
    }

    @Override
    public void onCurrentQuestionState(boolean isRight) {
        // Exactly one of the two tallies grows per call. For example, right, right, wrong leaves 2
        // right and 1 wrong.
        int right = isRight ? 1 : 0;
        int error = !isRight ? 1 : 0;
        rightNumber = rightNumber + right;
        errorNumber = errorNumber + error;
        rightTextView.setText(String.valueOf(rightNumber));
        errorTextView.setText(String.valueOf(errorNumber));
    }

    @Override
    public void onShowImageDialog(String s) {
        //获取图片地址成功弹出dialog
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_image, new FrameLayout(this), false);
        // The image is loaded through the application context, so the Glide request is not tied to
        // this activity's lifecycle.
        ImageView imageView = view.findViewById(R.id.iv_dialog);
        Glide.with(BaseApplication.getContext()).load(s).into(imageView);
        // The dialog is built and shown without a stored reference, so nothing here dismisses it.
        new AlertDialog.Builder(this).setView(view).show();
    }

    @Override
    public void onToast(String message) {
        showToast(message);
    }

    @Override
    public void onCorrection(String id) {
        // The correction form is given the question id and reports only success or failure, and
        // each outcome is shown as a toast.
        CorrectionDialogUtils.show(this, id, new CorrectionDialogUtils.Listener() {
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home finishes the activity, but the event is still passed to super.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
