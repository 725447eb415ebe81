/*
 * Shows a writing exercise set in a pager whose content comes from TodayTaskWritingPresenter. The
 * entity and subId from the arguments go to the presenter, which answers through the Listener
 * callbacks: an adapter for the pager, the time and task counters, a no-data signal, page
 * advances, progress and messages. The next button sends each click to presenter.submit. Swiping
 * is turned off, so pages change only through onNext. The inflated view is cached and detached in
 * the same way as in the video fragment.
 */
package com.velvanex.zhike.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvanex.zhike.R;
import com.velvanex.zhike.activity.TodayTaskActivity;
import com.velvanex.zhike.entity.TodayTaskWritingEntity;
import com.velvanex.zhike.presenter.TodayTaskWritingPresenter;
import com.velvanex.zhike.widget.ZViewPager;

/**
 * 今日任务-写作-题目
 */

public class TTWritingFragment extends Fragment implements
        TodayTaskWritingPresenter.Listener, View.OnClickListener {

    /**
     * Cached root, returned again by later onCreateView calls.
     */
    View fragmentView;

    @BindView(R.id.vp_pager_today_task_exercises)
    ZViewPager exercisesPager;

    /**
     * Made visible by noData when the presenter has nothing to show.
     */
    @BindView(R.id.ll_pager_today_task_exercises_layout)
    LinearLayout layout;

    @BindView(R.id.bt_pager_today_task_exercises_next)
    Button next;

    @BindView(R.id.tv_pager_today_task_exercises_time)
    TextView vProTime;// 用时

    @BindView(R.id.tv_pager_today_task_exercises_all_num)
    TextView vTaskNum;// 今日任务数

    @BindView(R.id.tv_pager_today_task_exercises_surplus_num)
    TextView vSurpNum;// 剩余任务数

    /**
     * Created only when the arguments carry a writing entity.
     */
    TodayTaskWritingPresenter presenter;

    TodayTaskActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null) {// 防止重复创建view
            fragmentView = inflater.inflate(R.layout.pager_today_task_exercises, container, false);
            ButterKnife.bind(this, fragmentView);
        }
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The presenter is built and fed only when a writing entity is present; subId travels
            // with it.
            TodayTaskWritingEntity entity = (TodayTaskWritingEntity) bundle.getSerializable("writingEntity");
            if (entity != null) {
                int subId = bundle.getInt("subId");
                presenter = new TodayTaskWritingPresenter(this);
                presenter.showData(entity, subId);
            }
        }
        // The click listener is set even when no presenter was created.
        next.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (fragmentView != null) {
            ViewGroup parent = (ViewGroup) fragmentView.getParent();
            if (parent != null) {
                parent.removeView(fragmentView);
            }
        }
    }

    @Override
    public void onToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAdapter(PagerAdapter adapter) {
        if (adapter != null) {
            // Swiping is disabled before the adapter is attached, so moving between questions goes
            // only through onNext.
            exercisesPager.setCanScroll(false);// 禁止滑动
            exercisesPager.setAdapter(adapter);
        }
    }

    @Override
    public void onNext() {
        // Moves one page past the current one; the count is read from the adapter set in
        // onAdapter.
        int num = exercisesPager.getAdapter().getCount();
        if (exercisesPager.getCurrentItem() < num) {
            exercisesPager.setCurrentItem(exercisesPager.getCurrentItem() + 1);
        }
    }

    @Override
    public void onProgress(boolean isLoading) {
        // The activity is looked up once and reused for later progress calls.
        if (activity == null) {
            activity = (TodayTaskActivity) getActivity();
            activity.onProgress(isLoading);
        } else {
            activity.onProgress(isLoading);
        }
    }

    @Override
    public void noData() {
        layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onView(int timeCum, int taskNum, int surpNum) {
        // With timeCum 12, taskNum 5 and surpNum 3, the labels read 12 minutes, 5 tasks today and
        // 3 remaining.
        vProTime.setText("做题时长：" + timeCum + "分钟");
        vTaskNum.setText("今日任务：" + taskNum);
        vSurpNum.setText("剩余任务：" + surpNum);
    }

    @Override
    public void onClick(View view) {
        // Every click, whatever view sent it, goes to submit.
        presenter.submit();
    }

}
