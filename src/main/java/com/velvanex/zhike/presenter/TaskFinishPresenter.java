/*
 * Gives the task-finished activity its toolbar title at init; destroy drops the listener.
 */
package com.velvanex.zhike.presenter;

import android.support.v7.app.AppCompatActivity;

public class TaskFinishPresenter extends BasePresenter{

    private Listener listener;

    public interface Listener{

        void setToolbar(String s);

        void onProgress(boolean show);

        void onToast(String s);

    }

    public TaskFinishPresenter(AppCompatActivity activity) {
        super(activity);
        // The activity must implement Listener, or this cast throws.
        listener= (Listener) activity;
    }

    @Override
    public void init() {
        listener.setToolbar("完成任务");
    }

    @Override
    public void destroy() {
        listener=null;
    }
}
