/*
 * Requests the user's chosen plans once on init and passes the returned list to the host activity,
 * which must implement Listener. Code 1 hands over the list when it is non-null, and code 0 shows
 * the server message and closes the activity. destroy clears the listener so late callbacks are
 * ignored.
 */
package com.velvanex.zhike.presenter;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.tencent.mm.opensdk.utils.Log;
import com.velvanex.zhike.entity.MyProgrammeEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.SystemUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyProgrammePresenter extends BasePresenter {

    private Listener listener;

    public MyProgrammePresenter(AppCompatActivity activity) {
        super(activity);
        listener = (Listener)activity;
    }

    @Override
    public void init() {
        listener.setToolbar("我的方案");
        getPlans();
    }

    @Override
    public void destroy() {
        finishCalls();
        listener = null;
    }

    /**
     * 获取我的方案
     */
    private void getPlans() {
        Call<MyProgrammeEntity> call = RetrofitHelper.getApi().
                getChoPlans(DescendingEncryption.getDefault(),SystemUtils.getHeader(getActivity()));
        addCall(call);
        // Progress is shown once the call is registered and is hidden in both callbacks before any
        // result is handled.
        listener.onProgress(true);
        call.enqueue(new Callback<MyProgrammeEntity>() {
            @Override
            public void onResponse(@NonNull Call<MyProgrammeEntity> call, @NonNull Response<MyProgrammeEntity> response) {
                if (listener != null) {
                    listener.onProgress(false);
                    MyProgrammeEntity result = response.body();
                    if (result != null) {
                        String code = result.getCode();
                        if ("1".equals(code)) {
                            MyProgrammeEntity.list list = result.getList();
                            Log.i("TAG", "aaa");
                            // A null list leaves the screen without content, with only the
                            // progress hidden.
                            if (list != null) {
                                listener.onList(list);
                            }
                        } else if ("0".equals(code)) {
                            String msg = result.getMsg();
                            listener.onToast(msg);
                            // The screen closes right after the message, so on code 0 the plans
                            // are never shown.
                            getActivity().finish();
                        } else {
                            // Codes other than 1 and 0 go to SystemUtils.Invalid.
                            SystemUtils.Invalid(code);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<MyProgrammeEntity> call, @NonNull Throwable t) {
                if(listener != null) {
                    listener.onToast("网络异常");
                    listener.onProgress(false);
                }
            }
        });
    }

    public interface Listener {
        void setToolbar(String title);
        void onProgress(boolean isShow);
        void onToast(String text);
        void onList(MyProgrammeEntity.list entity);
    }
}
