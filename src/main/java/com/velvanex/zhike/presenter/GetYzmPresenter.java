/*
 * Requests an SMS verification code for a mobile number. Once the server accepts, it runs a
 * one-second countdown that drives the send button's label until the button can be pressed again.
 * A background thread decrements the static time counter and posts messages to a Handler, which
 * updates the Listener on the handler's thread. Message 1 refreshes the countdown label, and
 * message 2 re-enables the button and restores time to 60. Because time is static, every instance
 * shares one counter. destroy interrupts the thread and drops any queued messages.
 */
package com.velvanex.zhike.presenter;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.velvanex.zhike.entity.LoginSmsEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class GetYzmPresenter extends BasePresenter {
    private Listener listener;

    public GetYzmPresenter(AppCompatActivity activity) {
        super(activity);
        listener = (Listener) activity;
    }

    @Override
    public void init() {

    }

    /**
     * Seconds left, shared by all instances and touched from both the countdown thread and the
     * handler, hence volatile. It is set back to 60 after each run.
     */
    private static volatile int time = 60;

    private Thread countdown;

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the presenter.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (listener != null) {
                        // Builds the label from the prefix s, the current seconds and a closing
                        // bracket.
                        listener.stateUp(s + time + ")");
                    }
                    break;
                case 2:
                    if (listener != null) {
                        listener.setClickableData(true, "\u83b7\u53d6\u9a8c\u8bc1\u7801");
                    }
                    time = 60;
                    break;
            }
        }

    };

    /**
     * Label prefix for the countdown text built in handleMessage.
     */
    private String s = "\u91cd\u65b0\u53d1\u9001(";

    /**
     * 获取验证码
     */
    public void getYzm(final String callStr, int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", callStr);
        map.put("type", type);

        DescendingEncryption.init(map);

        Call<LoginSmsEntity> cal = RetrofitHelper.getApi().getYzm(map);
        addCall(cal);

        listener.onProgress(true);

        cal.enqueue(new retrofit2.Callback<LoginSmsEntity>() {
            @Override
            public void onResponse(@NonNull Call<LoginSmsEntity> call, @NonNull Response<LoginSmsEntity> response) {
                if (listener == null) return;
                listener.onProgress(false);
                LoginSmsEntity body = response.body();
                if (body != null) {
                    // "0" toasts the server message and "1" starts the countdown. Any other code,
                    // or a null body, only hides the progress indicator.
                    if ("0".equals(body.getCode())) {
                        listener.onToast("" + body.getMsg());
                    } else if ("1".equals(body.getCode())) {
                        listener.prompt(callStr);
                        listener.setClickableData(false, "\u91cd\u65b0\u53d1\u9001(" + time + ")");
                        countdown = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Starting at 60, this posts message 1 for 60, 59, ..., 1,
                                // sleeping one second after each. It leaves the loop at 0 and then
                                // posts message 2.
                                while (time > 0) {
                                    handler.sendEmptyMessage(1);
                                    if (time <= 0) {
                                        break;
                                    }
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        time = 60;
                                        return;
                                    }
                                    time--;
                                }
                                handler.sendEmptyMessage(2);
                            }
                        });
                        countdown.start();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<LoginSmsEntity> call, @NonNull Throwable t) {
                if (listener == null) return;
                listener.onToast("网络异常");
                listener.onProgress(false);
            }
        });
    }

    @Override
    public void destroy() {
        // The listener is nulled so late network callbacks and handler messages return without
        // touching the screen. removeCallbacksAndMessages(null) then clears every queued message.
        finishCalls();
        listener = null;
        if (countdown != null) {
            countdown.interrupt();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public interface Listener {

        void stateUp(String b);

        void onToast(String b);

        void prompt(String b);

        void onProgress(boolean b);

        void setClickableData(boolean b, String t);
    }
}
