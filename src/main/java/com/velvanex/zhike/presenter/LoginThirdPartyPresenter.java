/*
 * Takes a third-party sign-in through to an app session. WxLogin sends a WeChat authorization
 * request. QQLogin takes the Tencent login response and fetches the QQ profile. users fetches a
 * Weibo profile. The QQLogin and users paths save the nickname, avatar and third-party id in the
 * "zhike" preferences, then call isBindCall. isBindCall asks the server whether that id is linked
 * to an account: if it is, thirdLogin signs in; if not, BindCallActivity opens, and BindCall can
 * link a phone number using the saved id. A successful thirdLogin or BindCall saves the session
 * and ends in getIsBuySub, which chooses goMain or onGoThoroughlyTestPrompt. MyConstants.loginType
 * (1, 2 or 3) chooses the parameter names sent, and is only read here.
 */
package com.velvanex.zhike.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.velvanex.zhike.activity.BindCallActivity;
import com.velvanex.zhike.activity.LoginActivity;
import com.velvanex.zhike.base.BaseApplication;
import com.velvanex.zhike.constants.MyConstants;
import com.velvanex.zhike.entity.LoginCallEntity;
import com.velvanex.zhike.entity.LoginThirdEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.thread.ThreadHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginThirdPartyPresenter extends BasePresenter {

    private Listener listener;
    private SharedPreferences sp;
    /**
     * Set by QQLogin from the login response and read again inside the profile callback. If the
     * "openid" lookup throws, it keeps its earlier value, which is null on a fresh presenter.
     */
    private String openidString;

    public LoginThirdPartyPresenter(AppCompatActivity activity) {
        super(activity);
        // The host activity must implement this presenter's Listener, or the cast throws
        // ClassCastException.
        listener = (Listener) activity;
        sp = activity.getSharedPreferences("zhike", Context.MODE_PRIVATE);

    }

    @Override
    public void init() {
    }

    /**
     * Cancels tracked calls through finishCalls, then nulls listener so that late callbacks return
     * early.
     */
    @Override
    public void destroy() {
        finishCalls();
        listener = null;
    }

    /**
     * The id parameter name depends on loginType: 1 gives nionWx, 2 gives openidQq, 3 gives uinWb.
     * Any other value sends only "type". The reply is parsed by hand as raw JSON rather than
     * through an entity class.
     */
    private void isBindCall(String unionId) {
        Map<String, Object> map = new HashMap<>();
        //1微信 2QQ 3微博
        map.put("type", MyConstants.loginType);
        switch (MyConstants.loginType) {
            case 1:
                map.put("nionWx", unionId);
                break;
            case 2:
                map.put("openidQq", unionId);
                break;
            case 3:
                map.put("uinWb", unionId);
                break;
        }
        DescendingEncryption.init(map);
        Call<ResponseBody> call = RetrofitHelper.getApi().isBindCall(map);
        addCall(call);
        // Shown here and cleared in both callbacks. If the branch below calls thirdLogin, that
        // call shows it again.
        listener.onProgress(true);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (listener == null) {
                    return;
                }
                listener.onProgress(false);
                ResponseBody body = response.body();
                try {
                    if (body != null) {
                        // The body stream is read once by string(). Malformed JSON or a missing
                        // "code" falls to the outer catch and shows the network-error toast.
                        JSONObject jsonObject = new JSONObject(body.string());
                        String code = jsonObject.getString("code");
                        // Code "1" means the lookup itself succeeded. isBind 1 then signs in with
                        // the same id under the current loginType, and any other isBind value
                        // opens the binding screen.
                        if ("1".equals(code)) {
                            try {
                                JSONObject list = jsonObject.getJSONObject("list");
                                if (list.getInt("isBind") == 1) {
                                    thirdLogin(unionId, MyConstants.loginType);
                                } else {
                                    //跳转到绑定页面
                                    BindCallActivity.open(getActivity());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Reached when "list" or "isBind" is missing or has the wrong
                                // type.
                                listener.onToast("网络异常");
                            }
                        } else {
                            // Any code other than "1" shows the server's msg. If msg is absent,
                            // getString throws and the outer catch shows the network-error toast
                            // instead.
                            listener.onToast("" + jsonObject.getString("msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onToast("网络异常");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (listener == null) {
                    return;
                }
                listener.onToast("网络异常");
                listener.onProgress(false);
            }
        });
    }

    /**
     * Takes the type as a parameter rather than reading loginType. The nickname and avatar come
     * from the preferences that users or QQLogin filled in before isBindCall; if they are missing,
     * "" is sent.
     */
    private void thirdLogin(String unionId, int type) {
        Map<String, Object> map = new HashMap<>();
        //1微信 2QQ 3微博
        map.put("loginType", type);
        switch (type) {
            case 1:
                map.put("nionWx", unionId);
                map.put("nickWx", sp.getString("nickname", ""));
                map.put("imgurlWx", sp.getString("headimgurl", ""));
                break;
            case 2:
                map.put("openidQq", unionId);
                map.put("nickQq", sp.getString("nickname", ""));
                map.put("imgurlQq", sp.getString("headimgurl", ""));
                break;
            case 3:
                map.put("nionWb", unionId);
                map.put("nickWb", sp.getString("nickname", ""));
                map.put("imgurlWb", sp.getString("headimgurl", ""));
                break;
        }
        // Runs after the switch has added the type-specific fields, so they are part of what it
        // sees.
        DescendingEncryption.init(map);
        Call<LoginThirdEntity> call = RetrofitHelper.getApi().thirdLogin(map);
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<LoginThirdEntity>() {
            @Override
            public void onResponse(@NonNull Call<LoginThirdEntity> call, @NonNull Response<LoginThirdEntity> response) {
                if (listener == null) {
                    return;
                }
                listener.onProgress(false);
                LoginThirdEntity body = response.body();
                if (body != null) {
                    // getList() is called once per field and must be non-null when the code is
                    // "1", otherwise the first access throws.
                    if ("1".equals(body.getCode())) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putInt("id", body.getList().getId());
                        editor.putString("mobile", body.getList().getMobile());
                        editor.putString("nickname", body.getList().getNickname());
                        editor.putString("headimgurl", body.getList().getHeadimgurl());
                        editor.putInt("isagent", body.getList().getIsagent());
                        editor.putInt("total_integral", body.getList().getTotal_integral());
                        editor.putString("token", body.getList().getToken());
                        editor.putInt("ExpiredTime", body.getList().getExpired_time());
                       int isThoroug = body.getList().getIsThoroug();
                        editor.putInt("isThoroug", isThoroug);
                        int isBuyPlans = body.getList().getIsBuyPlans();
                        editor.putInt("isBuyPlans", isBuyPlans);
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so later reads in this process already see the new
                        // token.
                        editor.apply();
                        // Runs only after the session is saved, because the next screen is decided
                        // by a second request.
                        getIsBuySub();
                    } else {
                        listener.onToast("账户已失效，请重新登陆");
                        LoginActivity.open(getActivity());
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<LoginThirdEntity> call, @NonNull Throwable t) {
                if (listener == null) {
                    return;
                }
                listener.onToast("网络异常");
                listener.onProgress(false);
            }
        });
    }

    /**
     * Links a phone number to the third-party account whose id users or QQLogin saved. For the
     * code, "0456" parses to 456, and non-digits are rejected before any request is made.
     */
    public void BindCall(String username, String Yzm) {
        if (TextUtils.isEmpty(username)) {
            listener.onToast("请输入手机号");
            return;
        } else if (TextUtils.isEmpty(Yzm)) {
            listener.onToast("请输入验证码");
            return;
        }
        int YZM = 0;
        try {
            YZM = Integer.parseInt(Yzm);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            listener.onToast("验证码格式不正确");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", username);
        map.put("loginType", MyConstants.loginType);
        map.put("code", YZM);
        // The third-party id is read back as a String from key "id", with "" when nothing was
        // saved. Unlike isBindCall, the Weibo id goes out as nionWb.
        switch (MyConstants.loginType) {
            case 1:
                map.put("nionWx", sp.getString("id", ""));
                map.put("nickWx", sp.getString("nickname", ""));
                map.put("imgurlWx", sp.getString("headimgurl", ""));
                break;
            case 2:
                map.put("openidQq", sp.getString("id", ""));
                map.put("nickQq", sp.getString("nickname", ""));
                map.put("imgurlQq", sp.getString("headimgurl", ""));
                break;
            case 3:
                map.put("nionWb", sp.getString("id", ""));
                map.put("nickWb", sp.getString("nickname", ""));
                map.put("imgurlWb", sp.getString("headimgurl", ""));
                break;
        }
        // Runs after the switch so the loginType-specific fields are present.
        DescendingEncryption.init(map);
        Call<LoginCallEntity> call = RetrofitHelper.getApi().bindMobile(map);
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
                    // On success it saves the same session fields as thirdLogin, confirms the
                    // binding, then lets getIsBuySub choose the next screen.
                    if ("1".equals(body.getCode())) {
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putInt("id", body.getList().getId());
                        edit.putString("mobile", body.getList().getMobile());
                        edit.putString("nickname", body.getList().getNickname());
                        edit.putString("headimgurl", "" + body.getList().getHeadimgurl());
                        edit.putInt("isagent", body.getList().getIsagent());
                        edit.putInt("total_integral", body.getList().getTotal_integral());
                        edit.putString("token", body.getList().getToken());
                        edit.putInt("ExpiredTime", body.getList().getExpired_time());
                       int isThoroug = body.getList().getIsThoroug();
                        edit.putInt("isThoroug", isThoroug);
                        int isBuyPlans = body.getList().getIsBuyPlans();
                        edit.putInt("isBuyPlans", isBuyPlans);
                        edit.apply();
                        listener.onToast("绑定成功");
                        getIsBuySub();
                    } else {
                        listener.onToast("绑定失败");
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
     * Sends no per-call map, only DescendingEncryption.getDefault() and the header that
     * SystemUtils builds from the activity.
     */
    private void getIsBuySub() {
        Call<ResponseBody> call = RetrofitHelper.getApi().getIsBuySub(DescendingEncryption.getDefault(), SystemUtils.getHeader(getActivity()));
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (listener == null) {
                    return;
                }
                listener.onProgress(false);
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(body.string());
                        String code = jsonObject.getString("code");
                        // The reply codes mean something different here than in LoginPresenter:
                        // "2" opens the test prompt, "1" goes to the main screen, "0" shows msg,
                        // and anything else goes to SystemUtils.Invalid.
                        if ("2".equals(code)) {
                            listener.onGoThoroughlyTestPrompt();
                        } else if ("0".equals(code)) {
                            String msg = jsonObject.getString("msg");
                            listener.onToast(msg);
                        } else if ("1".equals(code)) {
                            listener.goMain();
                        } else {
                            SystemUtils.Invalid(code);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (listener == null) {
                    return;
                }
                listener.onToast("网络异常");
                listener.onProgress(false);
            }
        });
    }

    /**
     * Calls the separate Weibo API with the access token and uid. Unlike the other requests, this
     * one has no progress indicator and the map is not passed through DescendingEncryption.
     */
    public void users(String oauthToken, String uid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("access_token", oauthToken);
        map.put("uid", uid);
        Call<ResponseBody> call = RetrofitHelper.getWbApi().users(map);
        addCall(call);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (listener == null) {
                    return;
                }
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(body.string());
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putString("headimgurl", "" + jsonObject.getString("profile_image_url"));
                        edit.putString("nickname", "" + jsonObject.getString("screen_name"));
                        // The id is saved as a String so that BindCall can later read it with
                        // getString, and the same id is passed straight to isBindCall.
                        edit.putString("id", "" + jsonObject.getString("id"));
                        edit.apply();
                        isBindCall(jsonObject.getString("id"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (listener == null) {
                    return;
                }
                listener.onToast("网络异常");
            }
        });
    }

    /**
     * The installed-app check runs on a ThreadHelper worker thread. Only the not-installed
     * feedback is posted back to the main looper, because listener touches the UI.
     */
    public void WxLogin() {
        final IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "WX_APP_ID_PLACEHOLDER");
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        ThreadHelper.getInstance().get().execute(new Runnable() {
            @Override
            public void run() {
                if (api.isWXAppInstalled()) {
                    SendAuth.Req req = new SendAuth.Req();
                    // snsapi_userinfo asks for profile access, and state is sent back unchanged in
                    // the authorization reply.
                    req.scope = "snsapi_userinfo";
                    req.state = "demo_wx_login";
                    api.sendReq(req);
                } else {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onToast("请先安装微信客户端");
                            listener.onProgress(false);
                        }
                    });
                }
            }
        });
    }

    /**
     * Expects response to be a JSONObject carrying openid, access_token and expires_in. If parsing
     * fails, the error is only logged and the profile request still runs with whatever token
     * mTencent already holds.
     */
    public void QQLogin(Object response, Tencent mTencent) {
        try {
            openidString = ((JSONObject) response).getString("openid");
            mTencent.setOpenId(openidString);
            mTencent.setAccessToken(((JSONObject) response).getString("access_token"), ((JSONObject) response).getString("expires_in"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        QQToken qqToken = mTencent.getQQToken();
        UserInfo userInfo = new UserInfo(BaseApplication.getContext(), qqToken);
        listener.onProgress(true);
        // Runs asynchronously. Unlike the Retrofit callbacks, these methods use listener without a
        // null check.
        userInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object response) {
                listener.onProgress(false);
                try {
                    SharedPreferences.Editor editor = sp.edit();
                    String nickname = ((JSONObject) response).getString("nickname");
                    String figureurl_qq_2 = ((JSONObject) response).getString("figureurl_qq_2");
                    editor.putString("headimgurl", figureurl_qq_2);
                    editor.putString("nickname", nickname);
                    // The "" + prefix turns a null openidString into the text "null" before it is
                    // saved.
                    editor.putString("id", "" + openidString);
                    editor.apply();
                    isBindCall(openidString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Errors and cancellation only clear progress; the user gets no message.
            @Override
            public void onError(UiError uiError) {
                listener.onProgress(false);

            }

            @Override
            public void onCancel() {
                listener.onProgress(false);
            }
        });
    }

    /**
     * The host activity implements this to receive toasts, the progress state and the choice of
     * the next screen.
     */
    public interface Listener {
        void onToast(String s);

        void onProgress(boolean show);

        void goMain();

        void onGoThoroughlyTestPrompt();
    }


}
