/*
 * Loads the plan data shown on the "me" screen through a fragment that must implement Listener.
 * getPlans sends the default token map and a header built from the fragment's activity. Code "1"
 * passes a non-null list on, "0" toasts and closes the activity, and other codes go to
 * SystemUtils.Invalid. destroy clears the listener, and every callback checks it before use.
 */
package com.velvanex.zhike.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.velvanex.zhike.entity.UpgradeProgrammeEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.SystemUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MePresenter extends BasePresenter {

    /**
     * Captured once in the constructor from fragment.getActivity(); it is null if the fragment is
     * not yet attached, and getPlans uses it to build the header.
     */
    Context context;

    private Listener listener;


    /**
     * Casts the fragment to Listener, so a fragment that does not implement it throws
     * ClassCastException here.
     */
    public MePresenter(Fragment fragment) {
        super(fragment);
        listener = (Listener) fragment;
        context = fragment.getActivity();
    }


    @Override
    public void init() {
       getPlans();
    }

    @Override
    public void destroy() {
        finishCalls();
        listener = null;
    }

    /**
     * Public so the screen can reload; each call adds another tracked request and toggles progress
     * again.
     */
    public void getPlans() {
        Call<UpgradeProgrammeEntity> call = RetrofitHelper.getApi().getPlans(DescendingEncryption.getDefault(), SystemUtils.getHeader(context));
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<UpgradeProgrammeEntity>() {
            @Override
            public void onResponse(@NonNull Call<UpgradeProgrammeEntity> call, @NonNull Response<UpgradeProgrammeEntity> response) {
                if (listener == null) return;
                listener.onProgress(false);
                UpgradeProgrammeEntity body = response.body();
                if (body != null) {
                    String code = body.getCode();
                    if ("1".equals(code)) {
                        UpgradeProgrammeEntity.list list = body.getList();
                        // A success response without a list only hides progress and calls no
                        // listener method.
                        if (list != null) {
                            listener.onList(list);
                        }
                    } else if ("0".equals(code)) {
                        String msg = body.getMsg();
                        listener.onToast(msg);
                        // Code "0" toasts the message and then finishes the hosting activity,
                        // closing the whole screen rather than just the fragment.
                        getActivity().finish();
                    } else {
                        SystemUtils.Invalid(code);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<UpgradeProgrammeEntity> call, @NonNull Throwable t) {
                // Skips everything after destroy, so no toast or progress change reaches a
                // detached fragment.
                if (listener == null) return;
                listener.onToast("网络异常");
                listener.onProgress(false);
            }
        });
    }

    public interface Listener {
        void onList(UpgradeProgrammeEntity.list list);

        void onProgress(boolean progress);

        void onToast(String string);
    }
}
