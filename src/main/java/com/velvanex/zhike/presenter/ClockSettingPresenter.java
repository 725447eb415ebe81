/*
 * Reads and updates the clock-in reminder settings, and init sets the toolbar and then calls
 * checked to fetch the current status and time. The reply's "list" object supplies "cardStatus",
 * mapped to a boolean by comparing it with "yes", and "remindTime", which is passed through as a
 * string. setCard sends the switch as "yes"/"no" and the chosen time under "setTime". Both calls
 * are registered with the base class and use the same code scheme: "1" success, "0" server
 * message, and any other code goes to SystemUtils.Invalid.
 */
package com.velvanex.zhike.presenter;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.tencent.mm.opensdk.utils.Log;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClockSettingPresenter extends BasePresenter {
    public interface Listener {
        void onProgress(boolean show);

        void onToast(String msg);

        void onToolBar(String toolBar);

        void onRemind(boolean remind);

        void onClockTime(String clockTime);
    }

    private Listener listener;

    public ClockSettingPresenter(AppCompatActivity activity) {
        super(activity);
        // The cast fails at construction if the activity does not implement Listener.
        listener = (Listener) activity;

    }

    @Override
    public void init() {
        listener.onToolBar("打卡设置");
        checked();
    }

    /**
     * 是否开启打卡
     */
    private void checked() {
        Call<ResponseBody> call = RetrofitHelper.getApi().getCard(DescendingEncryption.getDefault(), SystemUtils.getHeader(getActivity()));
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (listener != null) {
                    listener.onProgress(false);
                    try {
                        ResponseBody body = response.body();
                        if (body != null) {
                            String string = body.string();
                            JSONObject object = new JSONObject(string);
                            String code = object.getString("code");
                            Log.i("TAG", "code:" + code);
                            if ("0".equals(code)) {
                                listener.onToast(object.getString("msg"));
                            } else if ("1".equals(code)) {
                                // Both fields come from the nested "list" object; if either is
                                // missing, getString throws and the catch shows the network toast
                                // instead of updating the screen.
                                String remind = object.getJSONObject("list").getString("cardStatus");
                                String clockTime = object.getJSONObject("list").getString("remindTime");
                                // The time is delivered to the activity before the switch state.
                                listener.onClockTime(clockTime);
                                // Any status other than exactly "yes", such as "no" or "YES",
                                // shows the reminder as off.
                                listener.onRemind("yes".equals(remind));
                            } else {
                                SystemUtils.Invalid(code);
                            }
                        }
                    } catch (Exception e) {
                        // JSON errors and body-read failures show the same "网络异常" toast as a
                        // transport failure.
                        listener.onToast("网络异常");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (listener != null) {
                    listener.onProgress(false);
                    listener.onToast("网络异常");
                }
            }
        });

    }

    @Override
    public void destroy() {
        // The listener is cleared before the calls are cancelled, and the callbacks check for
        // null, so any callback that still runs does nothing.
        listener = null;
        finishCalls();
    }

    /**
     * check becomes "yes" or "no", and date is sent as given under "setTime" with no format check
     * here.
     */
    public void setCard(boolean check, String date) {
        Map<String, Object> map = new HashMap<>();
        map.put("status", check ? "yes" : "no");
        map.put("setTime", date);
        DescendingEncryption.init(map);

        Call<ResponseBody> call = RetrofitHelper.getApi().setCard(map, SystemUtils.getHeader(getActivity()));
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (listener != null) {
                    listener.onProgress(false);
                    try {
                        ResponseBody body = response.body();
                        if (body != null) {
                            JSONObject jsonObject = new JSONObject(body.string());
                            String code = jsonObject.getString("code");
                            if ("0".equals(code)) {
                                listener.onToast(jsonObject.getString("msg"));
                            } else if ("1".equals(code)) {
                                String msg = jsonObject.getString("msg");
                                listener.onToast(msg);
                            } else {
                                SystemUtils.Invalid(code);
                            }
                        }
                    } catch (Exception e) {
                        listener.onToast("网络异常");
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
