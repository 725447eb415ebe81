/*
 * Reuses ReviewTestFragment's list, click handling and listener callbacks, changing only the
 * layout and the presenter, which is a ReviewProgrammePresenter.
 */
package com.velvanex.zhike.fragment;

import com.velvanex.zhike.R;
import com.velvanex.zhike.presenter.ReviewProgrammePresenter;

/**
 * 复习—归纳：每日任务的阅卷列表（与测试的阅卷列表相同，数据来自ReviewProgrammePresenter）
 */
public class ReviewProgrammeFragment extends ReviewTestFragment implements ReviewProgrammePresenter.Listener {

    ReviewProgrammePresenter programmePresenter;

    @Override
    int layout() {
        return R.layout.fragment_review_programme;
    }

    /**
     * Replaces the parent's version, so no ReviewTestPresenter is ever made here and the parent's
     * onDestroy finds its presenter null.
     */
    @Override
    void startPresenter() {
        if (programmePresenter == null) {
            programmePresenter = new ReviewProgrammePresenter(this);
            programmePresenter.init();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroyed here because super.onDestroy only handles the parent's own presenter.
        if (programmePresenter != null) programmePresenter.destroy();
    }
}
