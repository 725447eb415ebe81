/*
 * Drives the main screen: on init it has the activity load its default fragment and then asks the
 * server for version information. The result is reported through the activity, which must
 * implement Listener. Code "1" shows an update dialog, "0" toasts the server message, and any
 * other code goes to SystemUtils.Invalid.
 */
package com.velvanex.zhike.presenter;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.velvanex.zhike.entity.VersionEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.SystemUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainPresenter extends BasePresenter {

    /**
     * The host activity seen through Listener; destroy sets it to null so late callbacks can
     * detect a finished screen.
     */
    private Listener listener;

    public MainPresenter(AppCompatActivity activity) {
        super(activity);
        // The cast throws ClassCastException if the activity does not implement Listener.
        listener = (Listener) activity;
    }

    @Override
    public void init() {
        listener.defaultLoadFragment();
        // The default fragment is requested before the version check, so content shows while the
        // request runs.
        isUpdate();
    }

    @Override
    public void destroy() {
        finishCalls();
        listener = null;
    }


    /*版本更新*/
    private void isUpdate() {
        // Sends two parameter maps: the default token map and the version data that SystemUtils
        // builds from the activity.
        Map<String, Object> token = DescendingEncryption.getDefault();
        Map<String, Object> update = SystemUtils.isUpdate(getActivity());
        Call<VersionEntity> call = RetrofitHelper.getApi().version(token, update);
        addCall(call);
        // Progress is shown before the request and cleared in both callbacks.
        listener.onProgress(true);
        call.enqueue(new Callback<VersionEntity>() {
            @Override
            public void onResponse(@NonNull Call<VersionEntity> call, @NonNull Response<VersionEntity> response) {
                // Returns early when destroy already ran, so nothing touches a dead activity.
                if (listener == null) return;
                listener.onProgress(false);
                VersionEntity body = response.body();
                if (body != null) {
                    String code = body.getCode();
                    if ("1".equals(code)) {
                        listener.showUpdateDialog(body);
                    } else if ("0".equals(code)) {
                        String msg = body.getMsg();
                        listener.onToast(msg);
                    } else {
                        SystemUtils.Invalid(code);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<VersionEntity> call, @NonNull Throwable t) {
                if (listener == null) return;
                // Failures clear the progress indicator and toast the network-error message.
                listener.onProgress(false);
                listener.onToast("网络异常");
            }
        });
    }

    public interface Listener {
        void onToast(String s);

        void onProgress(boolean b);

        void showUpdateDialog(VersionEntity body);

        void defaultLoadFragment();
    }
}
