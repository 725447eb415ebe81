/*
 * Drives the password-recovery screen, and the hosting activity must implement Listener for the
 * toolbar title, progress, toasts and the returned result. BackPassword checks the inputs in a
 * fixed order and stops at the first failure with a single toast. When all checks pass, it builds
 * a parameter map, runs it through DescendingEncryption.init and sends it through the Retrofit
 * API. The call is registered with the base class so destroy can cancel it, and the callbacks
 * check listener for null because destroy clears it.
 */
package com.velvanex.zhike.presenter;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.PasswordFormat;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BackPresenter extends BasePresenter {
    public interface Listener {
        void onProgress(boolean show);

        void onToast(String msg);

        void setToolbar(String title);

        void setResultData(String phone, String password);
    }

    private Listener listener;

    public BackPresenter(AppCompatActivity activity) {
        super(activity);
        // The cast throws ClassCastException at construction if the activity does not implement
        // Listener.
        listener = (Listener) activity;
    }

    @Override
    public void init() {
        listener.setToolbar("找回密码");
    }

    @Override
    public void destroy() {
        // Pending requests are cancelled before the listener is dropped, so any callback that
        // still arrives finds null and does nothing.
        finishCalls();
        listener = null;
    }

    /**
     * 找回密码
     */
    public void BackPassword(final String phone, final String pwd, String cfpwd, String yzm) {
        // The order matters: a mismatched pair of short passwords gets the "密码不相同" toast, not the
        // length toast, because equality is checked first.
        if (TextUtils.isEmpty(phone)) {
            listener.onToast("请输入手机号");
        } else if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(cfpwd)) {
            listener.onToast("请输入密码");
        } else if (!pwd.equals(cfpwd)) {
            listener.onToast("密码不相同");
        } else if (pwd.length() < 8 || cfpwd.length() > 16) {
            listener.onToast("密码长度不能低于8位数,或者大于16位数");
        } else if (TextUtils.isEmpty(yzm)) {
            listener.onToast("请输入验证码");
        } else if (!PasswordFormat.pwdMatch(pwd)) {
            listener.onToast("密码必须字母+数字");
        } else {
            // The code must parse as an int; input like "12a4", or a value beyond the int range,
            // ends here with a format toast and no request.
            int YZM = 0;
            try {
                YZM = Integer.parseInt(yzm);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                listener.onToast("验证码格式不正确");
                return;
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("mobile", phone);
            map.put("pwd", pwd);
            map.put("code", YZM);
            // The map is handed to DescendingEncryption.init before the request is built, and what
            // it adds or changes is decided there.
            DescendingEncryption.init(map);

            Call<ResponseBody> call = RetrofitHelper.getApi().BackPassword(map);
            addCall(call);
            listener.onProgress(true);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    if (listener != null) {
                        listener.onProgress(false);
                        ResponseBody body = response.body();
                        if (body != null) {
                            try {
                                JSONObject object = new JSONObject(body.string());
                                String code = object.getString("code");
                                // Only "1" reports success and passes the entered phone and
                                // password back to the activity; "0" shows a failure toast, while
                                // any other code or a null body shows nothing.
                                if (code.equals("1")) {
                                    listener.setResultData(phone, pwd);
                                    listener.onToast("修改成功");
                                } else if (code.equals("0")) {
                                    listener.onToast("找回密码失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener.onToast("找回密码失败");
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
    }
}
