/*
 * Routes the launch screen. init asks the activity for permissions, and getPermissionsValidate
 * then waits three seconds. After the wait, a first launch goes to the guide, and later launches
 * check the stored token and its expiry. A missing or expired token leads to login; otherwise the
 * server's subscription reply picks main, login, the test prompt, or closing the app screen. Two
 * SharedPreferences files are read: "pager" for the guide flag, and "zhike" for the token and
 * expiry.
 */
package com.velvanex.zhike.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.SystemUtils;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StartPresenter extends BasePresenter {

    private Listener listener;
    public static final int RESULT = 10;
    /**
     * Name of the preferences file that holds the guide-seen flag.
     */
    private static final String SP_PAPER = "pager";
    private SharedPreferences pager;
    private SharedPreferences sp;

    public interface Listener {

        void getPermissions();

        void goMain();

        void goLogin();

        void goGuide();

        void onToast(String s);

        void onGoThoroughlyTestPrompt();

    }

    public StartPresenter(AppCompatActivity activity) {
        super(activity);
        listener = (Listener) activity;
        pager = activity.getSharedPreferences(SP_PAPER, Context.MODE_PRIVATE);
        // Holds "token" and "ExpiredTime". TaskPresenter reads "nickname" from the same file.
        sp = activity.getSharedPreferences("zhike", Context.MODE_PRIVATE);
    }

    @Override
    public void init() {
        listener.getPermissions();
    }

    public void getPermissionsValidate() {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // destroy may have run during the 3000 ms wait.
                if (listener == null) {
                    return;
                }
                // The flag is stored under the key "true" and defaults to false. On the first
                // launch it is written as true and the guide opens; every later launch goes to
                // isLogin.
                if (pager.getBoolean("true", false)) {
                    isLogin();
                } else {
                    SharedPreferences.Editor editor = pager.edit();
                    editor.putBoolean("true", true);
                    editor.apply();
                    if (listener != null) {
                        listener.goGuide();
                    }
                }
            }
        }, 3000L);
    }

    /**
     * ExpiredTime is compared with the current time in seconds, and 0 (also the default when
     * absent) counts as not expired. Example: a stored 1000 with now at 2000 is expired, so login
     * opens; a stored 0 with a token goes to getIsBuySub.
     */
    private void isLogin() {
        String token = sp.getString("token", "");
        if (token.length() > 0) {
            long s = System.currentTimeMillis() / 1000;
            if (!(sp.getInt("ExpiredTime", 0) != 0 && sp.getInt("ExpiredTime", 0) < s)) {
                getIsBuySub();
            } else {
                if (listener != null) {
                    listener.goLogin();
                }
            }
        } else {
            if (listener != null) {
                listener.goLogin();
            }
        }
    }

    @Override
    public void destroy() {
        // Here the listener is cleared before the calls are finished.
        listener = null;
        finishCalls();
    }

    /**
     * No progress is shown. Code "2" opens the test prompt, "1" goes to main, and "0" toasts msg
     * and closes the activity; any other code goes to login. A body that fails to parse is only
     * printed, leaving the start screen as it is.
     */
    public void getIsBuySub() {
        Call<ResponseBody> call = RetrofitHelper.getApi().getIsBuySub(
                DescendingEncryption.getDefault(),
                SystemUtils.getHeader(getActivity()));
        addCall(call);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call,
                                   @NonNull Response<ResponseBody> response) {
                if (listener != null) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        try {
                            JSONObject object = new JSONObject(body.string());
                            String code = object.getString("code");
                            if ("2".equals(code)) {
                                listener.onGoThoroughlyTestPrompt();
                            } else if ("1".equals(code)) {
                                listener.goMain();
                            } else if ("0".equals(code)) {
                                String msg = object.getString("msg");
                                listener.onToast(msg);
                                getActivity().finish();
                            }else {
                                listener.goLogin();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call,
                                  @NonNull Throwable t) {
                // A failure only toasts, so no route is taken.
                if (listener != null) {
                    listener.onToast("网络异常");
                }
            }
        });
    }
}
