/*
 * Sends a change of withdrawal password to the server and reports the outcome to the hosting
 * activity through Listener. UpdatePassword signs the three fields with DescendingEncryption, adds
 * the token header, registers the call with the base class and shows progress until the
 * asynchronous reply arrives. Both callbacks check the listener for null, because destroy clears
 * it while a request may still be pending.
 */
package com.velvanex.zhike.presenter;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.SystemUtils;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Title:
 * 修改提现密码
 */
public class UpdatePasswordPresenter extends BasePresenter {

    private Listener listener;

    public UpdatePasswordPresenter(AppCompatActivity activity) {
        super(activity);
        listener = (Listener) activity;
    }

    @Override
    public void init() {
        listener.setToolbar("修改提现密码");
    }

    @Override
    public void destroy() {
        finishCalls();
        listener = null;
    }

    public void UpdatePassword(String oldPwd, String newPwd, String nextPwd) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("oldPwd", oldPwd);
        map.put("newPwd", newPwd);
        map.put("nextPwd", nextPwd);
        // Signing must come after every put, because the signature covers each key present at
        // signing time. Adding a field afterwards would leave the signature out of date.
        DescendingEncryption.init(map);
        Call<ResponseBody> call = RetrofitHelper.getApi().UpdatePassword(map, SystemUtils.getHeader(getActivity()));
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // A null listener means destroy already ran, so the reply is ignored.
                if (listener != null) {
                    listener.onProgress(false);
                    ResponseBody body = response.body();
                    // A null body, such as from an unsuccessful HTTP status, hides the progress
                    // but shows no message.
                    if (body != null) {
                        try {
                            JSONObject object = new JSONObject(body.string());
                            String code = object.getString("code");
                            String msg = object.optString("msg");
                            // Code "1" means success: the message is shown and the screen closes.
                            // Code "0" only shows the server's message. Any other code goes to
                            // SystemUtils.Invalid, which acts only on the login-expired code.
                            if ("1".equals(code)) {
                                listener.onToast(msg);
                                getActivity().finish();
                            } else if ("0".equals(code)) {
                                listener.onToast(msg);
                            } else {
                                SystemUtils.Invalid(code);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onToast("网络异常");
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (listener != null) {
                    listener.onToast("网络异常");
                    listener.onProgress(false);
                }
            }
        });
    }

    public interface Listener {
        void setToolbar(String s);

        void onToast(String content);

        void onProgress(boolean b);
    }
}
