/*
 * Submits a new withdrawal password, with its confirmation, the phone number and the verification
 * code, to the server. The host activity must implement Listener, which receives progress and
 * toast events. confirm builds the request map and enqueues it. The callback reads the server's
 * code field, marks success in shared preferences and closes the activity. After destroy nulls the
 * listener, late callbacks do nothing.
 */
package com.velvanex.zhike.presenter;

import android.content.Context;
import android.content.SharedPreferences;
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

public class WithdrawalsPasswordPresenter extends BasePresenter {

    private Listener listener;
    SharedPreferences sp;

    public WithdrawalsPasswordPresenter(AppCompatActivity activity) {
        super(activity);
        // The activity must implement Listener, or this cast throws ClassCastException during
        // construction.
        listener = (WithdrawalsPasswordPresenter.Listener) activity;
        sp = activity.getSharedPreferences("zhike", Context.MODE_PRIVATE);
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
        finishCalls();
        // Both callbacks check listener for null, so a response arriving after destroy is ignored.
        listener = null;
    }

    public void confirm(String pwd1, String pwd2, String phone, String code) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("newPwd", pwd1);
        map.put("nextPwd", pwd2);
        map.put("mobile", phone);
        int vcode = 0;

        try {
            // A non-numeric code returns here before any request is made or progress is shown.
            // Leading zeros are lost: "0123" is sent as 123.
            vcode = Integer.parseInt(code);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            listener.onToast("验证码格式不正确");
            return;
        }

        map.put("code", vcode);

        // Called only after every field, including the parsed code, is in the map.
        DescendingEncryption.init(map);

        Call<ResponseBody> call = RetrofitHelper.getApi().WithdrawalsPasswordSetting(map, SystemUtils.getHeader(getActivity()));
        // Registered so that finishCalls in destroy can reach this call.
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (listener != null) {
                    listener.onProgress(false);
                    ResponseBody body = response.body();
                    // A null body, for example on an error status, hides progress but shows no
                    // message.
                    if (body != null) {
                        try {
                            JSONObject object = new JSONObject(body.string());
                            String c = object.getString("code");
                            String msg = object.getString("msg");
                            // A code of "1" means success and sets isPwd to 1, while "0" only
                            // shows the server's message. Any other code is passed to
                            // SystemUtils.Invalid.
                            if ("1".equals(c)) {
                                SharedPreferences.Editor edit = sp.edit();
                                edit.putInt("isPwd", 1);
                                edit.apply();
                                listener.onToast(msg);
                                getActivity().finish();
                            } else if ("0".equals(c)) {
                                listener.onToast(msg);
                            } else {
                                SystemUtils.Invalid(c);
                            }

                        }catch (Exception e){
                            e.printStackTrace();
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
        void onProgress(boolean show);

        void onToast(String s);
    }
    ;
}
