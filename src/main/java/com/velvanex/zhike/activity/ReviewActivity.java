/*
 * Hosts the review screen, where two buttons switch between a test fragment and a summary fragment
 * inside one container. ReviewPresenter receives this activity as its Listener, and setToolbar and
 * defaultLoadFragment are the callbacks it can use. The field fragment always holds whichever
 * fragment is currently visible. Every switch hides that fragment before adding or showing the
 * other, so each fragment is built once and then kept alive, hidden, across switches. The buttons
 * mirror the choice: the active tab's button is white and disabled, and the other is enabled.
 */
package com.velvanex.zhike.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.fragment.ReviewProgrammeFragment;
import com.velvanex.zhike.fragment.ReviewTestFragment;
import com.velvanex.zhike.presenter.ReviewPresenter;
import com.velvanex.zhike.utils.AddActivityUtils;

//复习
public class ReviewActivity extends BaseActivity implements ReviewPresenter.Listener {

    /**
     * Created in onCreate and released in onDestroy.
     */
    ReviewPresenter presenter;

    @BindView(R.id.toolbar_review)
    Toolbar toolbar;                    //标题toolbar
    @BindView(R.id.bt_review_test)
    Button test;                        //测试
    @BindView(R.id.bt_review_programme)
    Button programme;                   //归纳

    /**
     * The fragment currently shown in R.id.fl_review. Each switch hides it, so it must be set by
     * defaultLoadFragment before either button is handled.
     */
    Fragment fragment;
    /**
     * Created lazily on first use and reused afterwards. Switching back shows the same instance
     * with its state instead of adding a duplicate.
     */
    ReviewTestFragment testFragment;
    ReviewProgrammeFragment reviewProgrammeFragment;

    /**
     * Starts the activity only when a context is given; a null context is ignored.
     */
    public static void open(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, ReviewActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs, so it is already in place when that
        // call executes.
        setContentView(R.layout.activity_review);
        super.onCreate(savedInstanceState);
        AddActivityUtils.activity.add(this);//添加到集合中
        presenter = new ReviewPresenter(this);
        presenter.init();
    }

    @Override
    protected void setListener() {
        // Both buttons route to widgetClick through this activity as their click listener.
        test.setOnClickListener(this);
        programme.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bt_review_test://测试
                // Colours and enabled flags mark the test tab as active. Disabling it means a
                // second tap on the same tab does nothing, so the visible fragment is never hidden
                // and then shown onto itself.
                test.setTextColor(ContextCompat.getColor(this, R.color.colors_app_white));
                programme.setTextColor(ContextCompat.getColor(this, R.color.colors_tv_me));

                test.setEnabled(false);
                programme.setEnabled(true);

                test.setClickable(false);
                programme.setClickable(true);

                // The first visit adds the fragment under tag "test", and later visits only show
                // it. Either way, the previous fragment is hidden in the same transaction.
                if (testFragment == null) {
                    testFragment = new ReviewTestFragment();
                    getSupportFragmentManager().beginTransaction().hide(fragment).add(R.id.fl_review, testFragment, "test").commit();
                } else getSupportFragmentManager().beginTransaction().hide(fragment).show(testFragment).commit();
                // Recorded so that the next switch knows which fragment to hide.
                fragment = testFragment;
                break;
            case R.id.bt_review_programme://归纳
                // Mirrors the test branch: the summary tab becomes active and the test tab becomes
                // tappable again.
                test.setTextColor(ContextCompat.getColor(this, R.color.colors_tv_me));
                programme.setTextColor(ContextCompat.getColor(this, R.color.colors_app_white));

                test.setEnabled(true);
                programme.setEnabled(false);

                test.setClickable(true);
                programme.setClickable(false);

                // Added once with tag "Programme", then only shown on later switches.
                if (reviewProgrammeFragment == null) {
                    reviewProgrammeFragment = new ReviewProgrammeFragment();
                    getSupportFragmentManager().beginTransaction().hide(fragment).add(R.id.fl_review, reviewProgrammeFragment, "Programme").commit();
                } else
                    getSupportFragmentManager().beginTransaction().hide(fragment).show(reviewProgrammeFragment).commit();
                fragment = reviewProgrammeFragment;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because presenter is only assigned in onCreate; destroy runs after the base
        // teardown.
        if (presenter != null) presenter.destroy();
    }

    @Override
    public void setToolbar(String title) {
        toolbar.setTitle(title);
        // The toolbar becomes the action bar only after its title is set. Its home-as-up arrow
        // then reaches onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //获取点击的id
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes this screen. Every item, including home, still falls through
                // to the superclass.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void defaultLoadFragment() {
        // Shows the test fragment as the starting tab; unlike widgetClick, there is nothing to
        // hide yet. If the fragment already exists it is only shown, so a repeated call does not
        // add a second copy.
        if (testFragment == null) {
            testFragment = new ReviewTestFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_review, testFragment, "test").commit();
        } else getSupportFragmentManager().beginTransaction().show(testFragment).commit();
        fragment = testFragment;
    }
}
