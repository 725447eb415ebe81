/*
 * Shows a list of review items supplied by a presenter and opens ReviewDetailsActivity for the
 * tapped item. onActivityCreated calls startPresenter, which creates and starts a
 * ReviewTestPresenter once. The presenter answers through onProgress, onData, noData and onToast.
 * layout() and startPresenter() are the hooks that ReviewProgrammeFragment overrides to show the
 * same screen with other data. The view, adapter and presenter live in fields, so a recreated view
 * keeps the current list.
 */
package com.velvanex.zhike.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvanex.zhike.R;
import com.velvanex.zhike.activity.ReviewDetailsActivity;
import com.velvanex.zhike.adapter.ReviewAdapter;
import com.velvanex.zhike.entity.ReviewEntity;
import com.velvanex.zhike.presenter.ReviewTestPresenter;
import com.velvanex.zhike.widget.LinearLayoutItemDecoration;

import java.util.ArrayList;

/**
 * 复习—测试：测试题的阅卷列表
 */
public class ReviewTestFragment extends Fragment implements ReviewTestPresenter.Listener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Kept across onDestroyView so onCreateView returns the same bound view.
     */
    private View fragmentView;
    @BindView(R.id.rv_review_test)
    RecyclerView recycler;                  //列表
    @BindView(R.id.tv_review_test_no_data)
    TextView noData;                        //暂无数据
    @BindView(R.id.pb_loading)
    ProgressBar pb;
    /**
     * Package-private so subclasses in this package can reach the presenter and adapter.
     */
    ReviewTestPresenter presenter;
    ReviewAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (fragmentView == null) {
            // The layout comes from layout(), so a subclass's layout must contain the same view
            // ids that are bound here.
            fragmentView = inflater.inflate(layout(), container, false);
            ButterKnife.bind(this, fragmentView);
        }
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startPresenter();
    }

    int layout() {
        return R.layout.fragment_review_test;
    }

    void startPresenter() {
        // The null check keeps a repeated onActivityCreated from starting a second presenter.
        if (presenter == null) {
            presenter = new ReviewTestPresenter(this);
            presenter.init();
        }
    }

    /**
     * Null or empty data is treated as noData. The first non-empty result builds the adapter,
     * layout manager, divider and animator; later results only swap the data through setNewData,
     * so the divider decoration is added only once.
     */
    @Override
    public void onData(ArrayList<ReviewEntity.list> data) {
        if (data == null || data.isEmpty()) {
            noData();
            return;
        }
        noData.setVisibility(View.GONE);
        recycler.setVisibility(View.VISIBLE);
        if (adapter == null) {
            adapter = new ReviewAdapter(data);
            recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            recycler.addItemDecoration(new LinearLayoutItemDecoration(LinearLayoutManager.VERTICAL, getResources().getDimensionPixelSize(R.dimen.x2)));
            recycler.setItemAnimator(new DefaultItemAnimator());
            adapter.setOnItemChildClickListener(this);
            recycler.setAdapter(adapter);
        } else {
            adapter.setNewData(data);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the item from the adapter passed in, so the current data is used even after
        // setNewData. Only clicks on registered child views arrive here, not clicks on whole rows.
        ReviewEntity.list item = (ReviewEntity.list) adapter.getData().get(position);
        ReviewDetailsActivity.open(getActivity(), item.getId());
    }

    @Override
    public void noData() {
        // Also used by onData for an empty result, so the list is hidden whichever way no data is
        // reported.
        noData.setVisibility(View.VISIBLE);
        recycler.setVisibility(View.GONE);
    }

    @Override
    public void onToast(String str) {
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProgress(boolean visibility) {
        pb.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the kept view from its old parent so it can be returned from onCreateView into
        // a new container.
        if (fragmentView != null) {
            ViewGroup viewGroup = (ViewGroup) fragmentView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(fragmentView);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when a subclass replaced startPresenter, so that case is skipped.
        if (presenter != null) presenter.destroy();
    }
}
