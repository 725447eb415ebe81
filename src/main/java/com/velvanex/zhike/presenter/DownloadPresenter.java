/*
 * Drives the download-list screen from the shared TasksManager singleton rather than from network
 * calls. init reports whether any tasks exist and, only when there are tasks, attaches
 * TasksManager to the activity through a weak reference. It creates the TaskItemAdapter once; the
 * adapter calls onDelete after a removal so the empty state can be shown.
 */
package com.velvanex.zhike.presenter;

import android.support.v7.app.AppCompatActivity;

import com.velvanex.zhike.adapter.TaskItemAdapter;
import com.velvanex.zhike.utils.TasksManager;

import java.lang.ref.WeakReference;

public class DownloadPresenter extends BasePresenter implements TaskItemAdapter.StateToDeleteListener {
    public interface Listener {
        void onToolbar(String title);

        void onEmptyData(boolean b);

        void onAdapter(TaskItemAdapter adapter);
    }

    private Listener listener;
    private TaskItemAdapter adapter;

    public DownloadPresenter(AppCompatActivity activity) {
        super(activity);
        listener = (Listener) activity;
    }

    @Override
    public void init() {
        listener.onToolbar("我的下载");
        if (TasksManager.getInstance().getAllTasks() == null || TasksManager.getInstance().getAllTasks().isEmpty()) {
            listener.onEmptyData(true);
        } else {
            listener.onEmptyData(false);
            TasksManager.getInstance().onCreate(new WeakReference<>(getActivity()));
        }
        updateAdapter();
    }

    private void updateAdapter() {
        // The first call creates the adapter and hands it to the activity; later calls only
        // refresh it.
        if (adapter == null) {
            adapter = new TaskItemAdapter(getActivity());
            adapter.setToDeleteListener(this);
            listener.onAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void destroy() {
        listener = null;
    }

    @Override
    public void onDelete() {
        if (TasksManager.getInstance().getAllTasks().isEmpty()) {
            listener.onEmptyData(true);
        }
    }
}
