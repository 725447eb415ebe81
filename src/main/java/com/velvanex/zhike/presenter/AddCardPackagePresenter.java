/*
 * Drives an add-bank-card screen whose activity must implement Listener. init sets the title,
 * passes the intent's "name" extra to address and builds a clickable agreement line. Next checks
 * the verification code, then sends the card details through addBank; on success it returns result
 * 2 to the caller and closes the activity. Every network callback checks listener first, because
 * destroy clears it and replies can arrive after the screen is gone.
 */
package com.velvanex.zhike.presenter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.SystemUtils;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddCardPackagePresenter extends BasePresenter {

    private Listener listener;

    public AddCardPackagePresenter(AppCompatActivity activity) {
        super(activity);
        // The cast throws ClassCastException unless the activity implements Listener.
        listener = (Listener) activity;
    }

    @Override
    public void init() {
        listener.setToolbar("添加银行卡");
        Intent intent = getActivity().getIntent();
        // Without an intent, neither the address nor the agreement line is set; a missing "name"
        // extra reaches address as null.
        if (intent != null) {
            String name = intent.getStringExtra("name");
            listener.address(name);
            index();
        }
    }

    @Override
    public void destroy() {
        finishCalls();
        listener = null;
    }

    private void index() {
        String str = "同意《用户协议》";
        SpannableStringBuilder spannable = new SpannableStringBuilder(str);
        // The span runs from index 2 to the end, so of the eight characters only the bracketed
        // title from 《 to 》 is clickable, not the leading two.
        spannable.setSpan(new Clickable(), 2, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        listener.onAgreement(spannable);
    }

    /**
     * Hands both the click and the link styling to the listener, so the view decides how the
     * agreement text is painted.
     */
    private class Clickable extends ClickableSpan {

        @Override
        public void onClick(View v) {
            listener.onToast("用户协议");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            listener.onTextPaint(ds);
        }
    }

    /**
     * The verification code must parse as an int: "0123" is sent as 123, while letters or a value
     * past Integer.MAX_VALUE show a format toast and send nothing.
     */
    public void Next(String name, String num, String address, String mobile, String yzm, String identityStr) {
        int YZM = 0;
        try {
            YZM = Integer.parseInt(yzm);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            listener.onToast("验证码格式不正确");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", YZM);
        map.put("mobile", mobile);
        map.put("identityNum", identityStr);
        map.put("bankNum", num);
        map.put("bankName", address);
        map.put("cardHolder", name);
        DescendingEncryption.init(map);
        Call<ResponseBody> call = RetrofitHelper.getApi().addBank(map, SystemUtils.getHeader(getActivity()));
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
                            JSONObject data = new JSONObject(body.string());
                            String code = data.getString("code");
                            // Code "1" means the card was added, and the activity returns result 2
                            // to its caller and finishes. Code "0" shows the server msg, and any
                            // other code goes to SystemUtils.Invalid.
                            if ("1".equals(code)) {
                                listener.onToast("添加成功");
                                getActivity().setResult(2);
                                getActivity().finish();
                            } else if ("0".equals(code)) {
                                String msg = data.getString("msg");
                                listener.onToast(msg);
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

        void setToolbar(String title);

        void onAgreement(SpannableStringBuilder edu);

        void onTextPaint(TextPaint ds);

        void address(String str);
    }
}
