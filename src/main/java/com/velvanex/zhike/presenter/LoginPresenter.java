/*
 * Runs phone-number login in two modes against the same LoginCall endpoint: LoginCall sends mobile
 * plus password with type 1, and LoginSms sends mobile plus a numeric code with type 2. Each
 * method checks its input first and reports problems through the Listener, which is the host
 * activity cast in the constructor. On a code "1" reply, both methods save the returned profile
 * and token into the "zhike" preferences. They then call onGoThoroughlyTestPrompt when isBuyPlans
 * is 0, or goMain otherwise. destroy runs finishCalls and nulls listener, and every callback
 * returns early once listener is null.
 */
package com.velvanex.zhike.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.velvanex.zhike.entity.LoginCallEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPresenter extends BasePresenter {

    /**
     * Null after destroy; each network callback checks it before touching the UI.
     */
    private Listener listener;
    private SharedPreferences sp;

    public LoginPresenter(AppCompatActivity activity) {
        super(activity);
        // The host activity must implement Listener, or this cast throws ClassCastException when
        // the presenter is built.
        listener = (Listener) activity;
        // The same "zhike" preferences file is written by LoginThirdPartyPresenter, so both share
        // one set of session keys.
        sp = activity.getSharedPreferences("zhike", Context.MODE_PRIVATE);
    }

    @Override
    public void init() {
        listener.setToolbar("登陆");
    }

    @Override
    public void destroy() {
        finishCalls();
        listener = null;
    }


    /**
     * An empty username is rejected before the password is looked at, so only one prompt shows at
     * a time. Nothing is sent unless both fields are non-empty.
     */
    public void LoginCall(String username, String password) {
        if (TextUtils.isEmpty(username)) {
            listener.onToast("请输入手机号");
            return;
        } else if (TextUtils.isEmpty(password)) {
            listener.onToast("请输入密码");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", username);
        map.put("pwd", password);
        //1账号 2验证码
        map.put("type", 1);
        // Runs after every parameter is in the map, so it sees the complete request.
        DescendingEncryption.init(map);
        Call<LoginCallEntity> call = RetrofitHelper.getApi().LoginCall(map);
        // Registers the call with the base class, which destroy later hands to finishCalls.
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<LoginCallEntity>() {
            @Override
            public void onResponse(@NonNull Call<LoginCallEntity> call, @NonNull Response<LoginCallEntity> response) {
                // A reply that lands after destroy is dropped here, and the progress indicator is
                // left alone.
                if (listener == null) {
                    return;
                }
                listener.onProgress(false);
                LoginCallEntity body = response.body();
                if (body != null) {
                    // Code "0" shows the server's own message. Codes other than "0", "1" and "2"
                    // fall through with no feedback.
                    if ("0".equals(body.getCode())) {
                        listener.onToast(body.getMsg());
                    } else if ("1".equals(body.getCode())) {
                        SharedPreferences.Editor edit = sp.edit();
                        LoginCallEntity.list list = body.getList();
                        edit.putString("nickname", list.getNickname());
                        // The "" + prefix stores a null avatar as the text "null" rather than as a
                        // null string.
                        edit.putString("headimgurl", "" + list.getHeadimgurl());
                        edit.putString("token", list.getToken());
                        edit.putString("mobile", list.getMobile());
                        edit.putInt("id", list.getId());
                        edit.putInt("ExpiredTime", list.getExpired_time());
                        edit.putInt("isagent", list.getIsagent());
                        int isThoroug = list.getIsThoroug();
                        edit.putInt("isThoroug",isThoroug );
                       int isBuyPlans = list.getIsBuyPlans();
                        edit.putInt("isBuyPlans", isBuyPlans);
                        edit.apply();
                        // isBuyPlans 0 sends the user to the test prompt. Any other value, for
                        // example 1, goes straight to the main screen.
                        if(isBuyPlans==0) {
                            listener.onGoThoroughlyTestPrompt();
                        }else{
                            listener.goMain();
                        }
                    } else if ("2".equals(body.getCode())) {
                        listener.onToast("帐号不存在");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<LoginCallEntity> call, @NonNull Throwable t) {
                if (listener == null) {
                    return;
                }
                listener.onToast("网络异常");
                listener.onProgress(false);
            }
        });
    }

    /**
     * Same flow as LoginCall, except the code must parse as an int before anything is sent.
     */
    public void LoginSms(String username, String Yzm) {
        if (TextUtils.isEmpty(username)) {
            listener.onToast("请输入手机号");
            return;
        } else if (TextUtils.isEmpty(Yzm)) {
            listener.onToast("请输入验证码");
            return;
        }
        // For example, "0123" parses to 123, which drops the leading zero. "12a" or a number
        // beyond int range throws and is rejected with a toast.
        int YZM = 0;
        try {
            YZM = Integer.parseInt(Yzm);
        } catch (NumberFormatException e) {
            listener.onToast("请输入正确的验证码");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", username);
        map.put("code", YZM);
        //1账号 2验证码
        map.put("type", 2);
        DescendingEncryption.init(map);
        Call<LoginCallEntity> call = RetrofitHelper.getApi().LoginCall(map);
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<LoginCallEntity>() {
            @Override
            public void onResponse(@NonNull Call<LoginCallEntity> call, @NonNull Response<LoginCallEntity> response) {
                if (listener == null) {
                    return;
                }
                listener.onProgress(false);
                LoginCallEntity body = response.body();
                if (body != null) {
                    // The code is read once and reused for each branch below.
                    String code = body.getCode();
                    if ("1".equals(code)) {
                        SharedPreferences.Editor edit = sp.edit();
                        LoginCallEntity.list list = body.getList();
                        edit.putString("nickname", list.getNickname());
                        edit.putString("headimgurl", "" + list.getHeadimgurl());
                        edit.putString("token", list.getToken());
                        edit.putString("mobile", list.getMobile());
                        edit.putInt("id", list.getId());
                        edit.putInt("ExpiredTime", list.getExpired_time());
                        edit.putInt("isagent", list.getIsagent());
                       int isThoroug = list.getIsThoroug();
                        edit.putInt("isThoroug", isThoroug);
                        int isBuyPlans = list.getIsBuyPlans();
                        edit.putInt("isBuyPlans", isBuyPlans);
                        edit.apply();
                        if(isBuyPlans==0) {
                            listener.onGoThoroughlyTestPrompt();
                        }else{
                            listener.goMain();
                        }
                    } else if ("2".equals(code)) {
                        listener.onToast("帐号不存在");
                    } else if("0".equals(code)){
                        String msg = body.getMsg();
                        listener.onToast(msg);
                    }else{
                        SystemUtils.Invalid(code);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<LoginCallEntity> call, @NonNull Throwable t) {
                if (listener == null) {
                    return;
                }
                listener.onToast("网络异常");
                listener.onProgress(false);
            }
        });
    }



    /**
     * The host activity implements this to receive every UI effect the presenter produces.
     */
    public interface Listener {
        void setToolbar(String s);

        void onToast(String s);

        void onProgress(boolean show);

        void goMain();

        void onGoThoroughlyTestPrompt();
    }
}
