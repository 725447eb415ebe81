/*
 * Hosts one test fragment chosen by the "subId" extra, and routes back and up navigation through
 * an optional FinishListener. On first creation it adds the fragment for subject 1, 2, 6 or 64 to
 * the container. Any other id shows a toast and closes the page. While a fragment has registered a
 * listener, both the back key and the toolbar up button go to that listener instead of closing the
 * page.
 */
package com.velvanex.zhike.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;

import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.fragment.ZNTestEnglishFragment;
import com.velvanex.zhike.fragment.ZNTestLogicFragment;
import com.velvanex.zhike.fragment.ZNTestMathFragment;
import com.velvanex.zhike.fragment.ZNTestWriteFragment;

/**
 * 智能测试：按科目装入英语、数学、逻辑或写作测试页
 */
public class ZNTestActivity extends BaseActivity {

    /**
     * 测试页在退出前需要确认时实现，由它决定何时关闭本页
     */
    public interface FinishListener {
        void onActivityFinish(ZNTestActivity activity);
    }

    /**
     * When null, back closes the page normally.
     */
    private FinishListener finishListener;

    public static void open(Context context, int subId) {
        if (context != null) {
            Intent intent = new Intent(context, ZNTestActivity.class);
            intent.putExtra("subId", subId);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_zn_test);
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment;
            // A missing extra defaults to 0, which reaches the default branch and closes the page.
            switch (getIntent().getIntExtra("subId", 0)) {
                case 1://英语
                    fragment = new ZNTestEnglishFragment();
                    break;
                case 2://数学
                    fragment = new ZNTestMathFragment();
                    break;
                case 6://逻辑
                    fragment = new ZNTestLogicFragment();
                    break;
                case 64://写作
                    fragment = new ZNTestWriteFragment();
                    break;
                default:
                    showToast("暂无该科目的测试");
                    finish();
                    return;
            }
            getSupportFragmentManager().beginTransaction().add(R.id.fl_zn_test, fragment).commit();
        }
    }

    /**
     * Passing null restores ordinary back behaviour.
     */
    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void onBackPressed() {
        if (finishListener != null) {
            finishListener.onActivityFinish(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes through the same path as back, so a registered listener can intercept it
                // as well.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
