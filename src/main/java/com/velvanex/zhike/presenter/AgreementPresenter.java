/*
 * Shows one of two agreement texts fetched from the server. init reads the "plat" extra, titles
 * the toolbar for plat 1 or 2, then getPlat requests that text and passes the returned HTML to
 * onContent. A code "0" reply toasts the message and closes the screen. destroy clears the
 * listener, which every callback checks before touching the view.
 */
package com.velvanex.zhike.presenter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.SystemUtils;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgreementPresenter extends BasePresenter {

    private Listener listener;

    public AgreementPresenter(AppCompatActivity activity) {
        super(activity);
        listener = (Listener) activity;
    }

    @Override
    public void init() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // With no "plat" extra the value is 1, so the first agreement is requested.
            int plat = intent.getIntExtra("plat", 1);
            com.tencent.mm.opensdk.utils.Log.i("TAG", "plat===" + plat);
            // Values other than 1 or 2 leave the toolbar title unset but are still sent to
            // getPlat.
            if (plat == 1) {
                listener.setToolBar("软件许可及服务协议");
            } else if (plat == 2) {
                listener.setToolBar("隐私政策");
            }
            getPlat(plat);
        }
    }

    @Override
    public void destroy() {
        finishCalls();
        listener = null;
    }

    private void getPlat(int platType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("platType", platType);
        DescendingEncryption.init(map);
        // This request passes SystemUtils.isUpdate as its header argument, where the other
        // presenters here pass SystemUtils.getHeader.
        Call<ResponseBody> call = RetrofitHelper.getApi().getPlat(map,SystemUtils.isUpdate(getActivity()));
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
                            JSONObject json = new JSONObject(body.string());
                            String code = json.getString("code");
                            // Both code and msg are read up front; a missing key throws
                            // JSONException, which the catch below only logs.
                            String msg = json.getString("msg");
                            if ("1".equals(code)) {
                                // On success the text sits under the "list" object's "content" key
                                // and goes to the view as HTML.
                                JSONObject info = json.getJSONObject("list");
                                String content = info.getString("content");
                                listener.onContent(content);
                            } else if ("0".equals(code)) {
                                listener.onToast(msg);
                                // The activity finishes after the toast, so a refused request
                                // leaves no empty agreement page open.
                                getActivity().finish();
                            } else {
                                SystemUtils.Invalid(code);
                            }
                        } catch (Exception e) {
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

    public interface Listener {

        void onProgress(boolean isShow);

        void onToast(String msg);

        void setToolBar(String title);

        void onContent(String html);
    }
}
