/*
 * Sends the user's feedback text and contact details and reports the outcome through the host
 * activity, which must implement Listener. The raw JSON response is parsed directly. Code 1 shows
 * a thank-you toast and asks the listener to finish, code 0 shows the server message, and other
 * codes go to SystemUtils.Invalid. destroy clears the listener so callbacks arriving afterwards do
 * nothing.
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

//意见与反馈
public class OpinionPresenter extends BasePresenter {
    private Listener listener;

    public OpinionPresenter(AppCompatActivity activity) {
        super(activity);
        listener = (Listener) activity;
    }

    @Override
    public void init() {
        listener.setToolbar("意见与反馈");
    }

    @Override
    public void destroy() {
        finishCalls();
        listener = null;
    }

    //提交反馈
    public void feedBack(String content,String contacts) {
        // content and contacts go into the map as given, and DescendingEncryption.init is applied
        // to the map before it is sent.
        Map<String,Object> map = new HashMap<>();
        map.put("content",content);
        map.put("contacts",contacts);
        DescendingEncryption.init(map);
        Call<ResponseBody> call = RetrofitHelper.getApi().feedBack(map,SystemUtils.getHeader(getActivity()));
        addCall(call);
        // Progress is shown after the call is registered and hidden in both callbacks before the
        // result is read.
        listener.onProgress(true);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if(listener != null){
                    listener.onProgress(false);
                    ResponseBody body = response.body();
                    if (body != null) {
                        try {
                            // body.string() and getString can throw; the exception is printed and
                            // swallowed, so the user sees no toast, with progress already hidden.
                            JSONObject jsonObject = new JSONObject(body.string());
                            String code = jsonObject.getString("code");
                            if("1".equals(code)){
                                listener.onToast("提交成功,感想您的意见我们会尽快处理！");
                                // onFinish follows the toast only on code 1; on code 0 the
                                // listener shows the message but is not asked to finish.
                                listener.onFinish();
                            }else if("0".equals(code)){
                                String msg = jsonObject.getString("msg");
                                listener.onToast(msg);
                            }else{
                                SystemUtils.Invalid(code);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if(listener != null) {
                    listener.onToast("网络异常");
                    listener.onProgress(false);
                }
            }
        });
    }

    public interface Listener {
        void setToolbar(String title);

        void onProgress(boolean isShow);

        void onFinish();

        void onToast(String msg);
    }

}
