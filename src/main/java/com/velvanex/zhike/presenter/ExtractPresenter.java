/*
 * Submits a withdrawal request from the withdrawal screen. apply puts the id, payment password and
 * amount into a map, passes it through DescendingEncryption.init and posts it with the SystemUtils
 * header. The call is registered so destroy can cancel it. On success the activity sets result
 * code 2 and finishes, so the calling screen learns of the withdrawal through its activity result.
 */
package com.velvanex.zhike.presenter;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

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

public class ExtractPresenter extends BasePresenter {
    public interface Listener {
        void onProgress(boolean show);

        void onToast(String msg);

        void setToolbar(String title);
    }

    private Listener listener;

    public ExtractPresenter(AppCompatActivity activity) {
        super(activity);
        // The cast fails at construction if the activity does not implement Listener.
        listener = (Listener) activity;

    }

    @Override
    public void init() {
        listener.setToolbar("我的提现");
    }

    @Override
    public void destroy() {
        finishCalls();
        listener = null;
    }

    /**
     * 提现申请
     *
     * @param passWord 支付密码
     * @param price    金额
     */
    public void apply(int id, String passWord, String price) {
        // No amount or password checks happen here; price goes to the server as the string passed
        // in.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("passWord", passWord);
        map.put("price", price);
        DescendingEncryption.init(map);

        Call<ResponseBody> call = RetrofitHelper.getApi().apply(map, SystemUtils.getHeader(getActivity()));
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
                            if ("1".equals(code)) {
                                listener.onToast("提现成功");
                                // setResult must come before finish so the result code reaches the
                                // calling activity.
                                getActivity().setResult(2);
                                getActivity().finish();
                            } else if ("0".equals(code)) {
                                // For "0" the server's msg is shown; if msg is missing, getString
                                // throws and the error is only logged.
                                String msg = object.getString("msg");
                                listener.onToast(msg);
                            } else {
                                SystemUtils.Invalid(code);
                            }

                        } catch (Exception e) {
                            // Parse failures are logged only: progress was already hidden and no
                            // toast appears.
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
}
