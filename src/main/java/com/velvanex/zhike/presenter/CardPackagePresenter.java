/*
 * Backs the card-wallet screen: lists the user's bank cards and deletes one by id. BankList uses
 * the same request and code handling as the card-choice screen. deletes sends the id in a map
 * prepared by DescendingEncryption.init. On success it clears the locally stored selected card if
 * that card was deleted, then reloads the list, so the screen refreshes through the BankList
 * callback. Both requests are registered so destroy can cancel them.
 */
package com.velvanex.zhike.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.velvanex.zhike.entity.CardPackageEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardPackagePresenter extends BasePresenter {
    public interface Listener {
        void onProgress(boolean show);

        void onToast(String msg);

        void setToolbar(String title);

        void BankList(ArrayList<CardPackageEntity.list> list);
    }

    private Listener listener;
    private SharedPreferences sp;

    public CardPackagePresenter(AppCompatActivity activity) {
        super(activity);
        listener = (Listener) activity;
        // The "zhike" preferences file holds the selected card under "bankId" and "number", and
        // deletes reads and resets those keys.
        sp = getActivity().getSharedPreferences("zhike", Context.MODE_PRIVATE);

    }

    @Override
    public void init() {
        listener.setToolbar("我的卡包");
        BankList();
    }

    @Override
    public void destroy() {
        finishCalls();
        listener = null;
    }


    public void BankList() {
        Call<CardPackageEntity> call = RetrofitHelper.getApi().BankList(DescendingEncryption.getDefault(), SystemUtils.getHeader(getActivity()));
        addCall(call);
        // Progress is shown before the call and hidden in both callbacks.
        listener.onProgress(true);
        call.enqueue(new Callback<CardPackageEntity>() {
            @Override
            public void onResponse(@NonNull Call<CardPackageEntity> call, @NonNull Response<CardPackageEntity> response) {
                if (listener != null) {
                    listener.onProgress(false);
                    CardPackageEntity body = response.body();
                    if (body != null) {
                        String code = body.getCode();
                        if ("1".equals(code)) {
                            ArrayList<CardPackageEntity.list> list = body.getList();
                            listener.BankList(list);
                        } else if ("0".equals(code)) {
                            String msg = body.getMsg();
                            listener.onToast(msg);
                        } else {
                            SystemUtils.Invalid(code);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<CardPackageEntity> call, @NonNull Throwable t) {
                if (listener != null) {
                    listener.onToast("网络异常");
                    listener.onProgress(false);
                }
            }
        });
    }

    /**
     * id is final because the response callback compares it with the stored selection.
     */
    public void deletes(final int id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id",id);
        DescendingEncryption.init(map);

        Call<ResponseBody> call = RetrofitHelper.getApi().deletes(map, SystemUtils.getHeader(getActivity()));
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
                            // getString throws if "msg" is absent, so a success reply without msg
                            // goes to the catch and skips the reload.
                            String msg = object.getString("msg");
                            if ("1".equals(code)) {
                                // For example, with stored bankId 12, deleting id 12 resets bankId
                                // to 0 and the label to the placeholder "选择银行卡", while deleting id
                                // 7 leaves the stored selection alone.
                                int bankId = sp.getInt("bankId", 0);
                                if (id == bankId) {
                                    SharedPreferences.Editor edit = sp.edit();
                                    edit.putInt("bankId", 0);
                                    edit.putString("number", "选择银行卡");
                                    edit.apply();
                                }
                                // The reload shows progress again and replaces the screen's list
                                // through listener.BankList.
                                BankList();
                            } else if ("0".equals(code)) {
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

}
