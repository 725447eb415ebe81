/*
 * Drives WeChat sign-in in four chained asynchronous requests, each started from the previous
 * one's success callback. The chain runs access_token, then userInfo, then isBindCall, then
 * thirdLogin. The WeChat profile is cached both in the "zhike" preferences and in the body field,
 * which thirdLogin reads later. That field is only set in userInfo, which always runs before
 * thirdLogin, so the call order matters. The flow ends by opening BindCallActivity,
 * ThoroughlyTestPromptActivity or MainActivity, and every failure shows the same network-error
 * toast.
 */
package com.velvanex.zhike.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.velvanex.zhike.activity.BindCallActivity;
import com.velvanex.zhike.activity.MainActivity;
import com.velvanex.zhike.activity.ThoroughlyTestPromptActivity;
import com.velvanex.zhike.base.BaseApplication;
import com.velvanex.zhike.constants.MyConstants;
import com.velvanex.zhike.entity.LoginThirdEntity;
import com.velvanex.zhike.entity.LoginWxAuthorizeEntity;
import com.velvanex.zhike.entity.LoginWxUserInfoEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginWxPresenter extends BasePresenter {

    /**
     * Private "zhike" preferences; userInfo writes the WeChat profile here and thirdLogin
     * overwrites some of the same keys with the server's account data.
     */
    private SharedPreferences sp;
    /**
     * WeChat profile kept from userInfo so thirdLogin can send its nickname and head image URL; it
     * is non-null whenever thirdLogin runs, because isBindCall is only reached after a non-null
     * body.
     */
    private LoginWxUserInfoEntity body;
    /**
     * The host activity, used as the Context for opening BindCallActivity.
     */
    Context context;

    public LoginWxPresenter(AppCompatActivity activity) {
        super(activity);
        sp = activity.getSharedPreferences("zhike", Context.MODE_PRIVATE);
        context = activity;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {
        finishCalls();
    }

    /**
     * Entry point: exchanges the authorization code from WeChat for an access token and openid,
     * then continues with userInfo.
     */
    public void access_token(String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("appid", "YOUR_WX_APP_ID");
        map.put("secret", "YOUR_WX_APP_SECRET");
        map.put("code", code);
        map.put("grant_type", "authorization_code");
        Call<LoginWxAuthorizeEntity> call = RetrofitHelper.getWxApi().access_token(map);
        // Each call is registered with addCall before it is enqueued, and destroy calls
        // finishCalls.
        addCall(call);
        call.enqueue(new Callback<LoginWxAuthorizeEntity>() {
            @Override
            public void onResponse(@NonNull Call<LoginWxAuthorizeEntity> call, @NonNull Response<LoginWxAuthorizeEntity> response) {
                LoginWxAuthorizeEntity body = response.body();
                // A missing body, as Retrofit returns for non-2xx responses, ends the chain
                // silently with no toast.
                if (body != null) {
                    userInfo(body.getAccess_token(), body.getOpenid());
                }
            }

            @Override
            public void onFailure(@NonNull Call<LoginWxAuthorizeEntity> call, @NonNull Throwable t) {
                // The toast appears only when the throwable carries a non-empty message; a failure
                // with an empty message shows nothing.
                if (t != null && !TextUtils.isEmpty(t.getMessage())) {
                    Toast.makeText(BaseApplication.getContext(), "网络异常", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Fetches the WeChat profile with the token and openid, caches it, then checks whether the
     * unionid is already bound.
     */
    private void userInfo(String access_token, String openid) {
        Map<String, Object> map = new HashMap<>();
        map.put("access_token", access_token);
        map.put("openid", openid);
        Call<LoginWxUserInfoEntity> call = RetrofitHelper.getWxApi().userinfo(map);
        addCall(call);
        call.enqueue(new Callback<LoginWxUserInfoEntity>() {
            @Override
            public void onResponse(@NonNull Call<LoginWxUserInfoEntity> call, @NonNull Response<LoginWxUserInfoEntity> response) {
                // Assigns the field rather than a local so that thirdLogin can read the nickname
                // and head image later.
                body = response.body();
                if (body != null) {
                    SharedPreferences.Editor editor = sp.edit();
                    // The "" + concatenation stores the text "null" when a getter returns null, so
                    // these keys always hold a non-null string.
                    editor.putString("headimgurl", "" + body.getHeadimgurl());
                    editor.putString("nickname", "" + body.getNickname());
                    editor.putString("id", "" + body.getUnionid());
                    editor.apply();

                    isBindCall(body.getUnionid());
                }
            }

            @Override
            public void onFailure(@NonNull Call<LoginWxUserInfoEntity> call, @NonNull Throwable t) {
                if (t != null && !TextUtils.isEmpty(t.getMessage())) {
                    Toast.makeText(BaseApplication.getContext(), "网络异常", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * 是否注册
     */
    private void isBindCall(final String unionId) {
        // Asks the server whether this unionid is already linked; the "nionWx" key is the request
        // parameter name and is used as is.
        Map<String, Object> map = new HashMap<>();
        map.put("type", MyConstants.loginType);
        map.put("nionWx", unionId);
        // Runs on the completed map, after every parameter has been put in.
        DescendingEncryption.init(map);
        Call<ResponseBody> call = RetrofitHelper.getApi().isBindCall(map);
        addCall(call);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        // body.string() reads the whole response once, and malformed JSON or a
                        // missing "code" throws into the outer catch, which only prints the trace.
                        JSONObject object = new JSONObject(body.string());
                        String code = object.getString("code");
                        switch (code) {
                            // Only "1" moves the flow on; every other code, including "0", shows
                            // the network-error toast.
                            case "1":
                                try {
                                    JSONObject list = object.getJSONObject("list");
                                    int isBind = list.getInt("isBind");
                                    // isBind 1 means already linked, so log in directly; any other
                                    // value, such as 0, sends the user to bind a phone number
                                    // first.
                                    if (isBind == 1) {
                                        thirdLogin(unionId);
                                    } else {
                                        BindCallActivity.open(context);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                Toast.makeText(BaseApplication.getContext(), "网络异常", Toast.LENGTH_LONG).show();
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (t != null && !TextUtils.isEmpty(t.getMessage())) {
                    Toast.makeText(BaseApplication.getContext(), "网络异常", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Logs in with the bound unionid plus the cached WeChat nickname and image, stores the
     * session, then routes by purchase status.
     */
    private void thirdLogin(final String unionId) {
        Map<String, Object> map = new HashMap<>();
        map.put("loginType", MyConstants.loginType);
        map.put("nionWx", unionId);
        map.put("nickWx", body.getNickname());
        map.put("imgurlWx", body.getHeadimgurl());
        DescendingEncryption.init(map);

        Call<LoginThirdEntity> call = RetrofitHelper.getApi().thirdLogin(map);
        addCall(call);
        call.enqueue(new Callback<LoginThirdEntity>() {
            @Override
            public void onResponse(@NonNull Call<LoginThirdEntity> call, @NonNull Response<LoginThirdEntity> response) {
                // This local shadows the field that holds the WeChat profile.
                LoginThirdEntity body = response.body();
                if (body != null) {
                    String code = body.getCode();
                    // Responses with any code other than "1" are ignored without feedback.
                    if ("1".equals(code)) {
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putString("nickname", body.getList().getNickname());
                        edit.putString("headimgurl", "" + body.getList().getHeadimgurl());
                        edit.putString("token", body.getList().getToken());
                        edit.putString("mobile", body.getList().getMobile());
                        // "id" is written here as an int, while userInfo stored the same key as a
                        // string.
                        edit.putInt("id", body.getList().getId());
                        edit.putInt("ExpiredTime", body.getList().getExpired_time());
                        edit.putInt("isagent", body.getList().getIsagent());
                        edit.putInt("total_integral", body.getList().getTotal_integral());
                        int isThoroug = body.getList().getIsThoroug();
                        edit.putInt("isThoroug", isThoroug);
                        int isBuyPlans = body.getList().getIsBuyPlans();
                        edit.putInt("isBuyPlans", isBuyPlans);
                        edit.apply();
                        // isBuyPlans 0 opens the plan prompt; any other value, such as 1, goes to
                        // the home screen.
                        if (isBuyPlans == 0) {
                            //未购买方案
                            ThoroughlyTestPromptActivity.open(getActivity());
                        } else {//购买过了方案、进入首页
                            MainActivity.open(getActivity());
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<LoginThirdEntity> call, @NonNull Throwable t) {
                if (t != null && !TextUtils.isEmpty(t.getMessage())) {
                    Toast.makeText(BaseApplication.getContext(), "网络异常", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


}
