/*
 * Holds state shared by presenters: the hosting activity or fragment, depending on which
 * constructor was used (the other stays null), and the Retrofit calls registered with addCall.
 * Subclasses register each request and call finishCalls on teardown.
 */
package com.velvanex.zhike.presenter;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

abstract class BasePresenter {
    private AppCompatActivity activity;
    private Fragment fragment;
    private List<Call> calls = new ArrayList<>();

    public BasePresenter(Fragment fragment) {
        this.fragment = fragment;
    }

    public BasePresenter(AppCompatActivity activity) {
        this.activity = activity;
    }

    protected AppCompatActivity getActivity() {
        return activity;
    }

    protected Fragment getFragment() {
        return fragment;
    }

    protected void addCall(Call call) {
        calls.add(call);
    }

    /**
     * Cancels every registered call still running, then empties the list so the presenter can
     * register new ones.
     */
    protected void finishCalls() {
        if (calls == null || calls.isEmpty()) return;
        for (Call c : calls) {
            if (c != null) {
                if (!c.isCanceled()) c.cancel();
            }
        }
        calls.clear();
    }

    public abstract void init();

    public abstract void destroy();
}
