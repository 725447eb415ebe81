/*
 * Shows the wallet balance and, when the account has no withdrawal password yet, opens the screen
 * that sets one. init() titles the toolbar and calls getBalance(), which parses the JSON reply by
 * hand. On code "1" the balance string goes to onText and the isPwd flag is saved to the "zhike"
 * preferences. Code "0" shows the message, and other codes go to SystemUtils.Invalid. destroy()
 * finishes calls and nulls the listener, which each callback checks first.
 */
package com.velvanex.zhike.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.velvanex.zhike.activity.WithdrawalsPasswordSettingActivity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.SystemUtils;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletPresenter extends BasePresenter {

    private Listener listener;

    /**
     * The "zhike" preferences file, opened privately in the constructor; getBalance writes the
     * isPwd flag there.
     */
    SharedPreferences sp;

    public WalletPresenter(AppCompatActivity activity) {
        super(activity);

        // The activity must implement Listener or this cast throws.
        listener = (Listener) activity;

        sp = activity.getSharedPreferences("zhike", Context.MODE_PRIVATE);
    }

    @Override
    public void init() {
        listener.setToolbar("我的钱包");

        getBalance();
    }

    @Override
    public void destroy() {
        finishCalls();

        listener = null;
    }

    private void getBalance() {
        Call<ResponseBody> call = RetrofitHelper.getApi().getBalance(DescendingEncryption.getDefault(), SystemUtils.getHeader(getActivity()));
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
                if (body == null) {
                    return;
                }
                try {
                    // A body that is not valid JSON, or that lacks a code, lands in the catch and
                    // only prints the trace.
                    JSONObject object = new JSONObject(body.string());
                    String code = object.getString("code");
                    if ("1".equals(code)) {
                        JSONObject data = object.getJSONObject("list");
                        String money = data.getString("balance");
                        listener.onText(money);
                        // isPwd 0 means no password is set. The setting screen opens, but the flag
                        // is still saved, so it is stored as 0.
                        int isPwd = data.getInt("isPwd");
                        if (isPwd == 0) {
                            WithdrawalsPasswordSettingActivity.open(getActivity());
                        }
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putInt("isPwd", isPwd);
                        // apply() writes in the background, so a read made right after this sees
                        // the new value in memory before it reaches disk.
                        editor.apply();

                    } else if ("0".equals(code)) {
                        String msg = object.getString("msg");
                        listener.onToast(msg);
                    } else {
                        SystemUtils.Invalid(code);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (listener == null) {
                    return;
                }
                // On failure the toast shows first and progress is hidden; no balance is shown.
                listener.onToast("网络异常");
                listener.onProgress(false);
            }
        });
    }

    public interface Listener {
        void setToolbar(String msg);

        void onProgress(boolean running);

        void onToast(String msg);

        void onText(String msg);
    }

}
