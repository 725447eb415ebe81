/*
 * Loads the user's bank cards for a card-picking screen, and init sets the toolbar and immediately
 * requests the list. The request carries DescendingEncryption.getDefault() and the header that
 * SystemUtils.getHeader builds for the activity. A "1" code hands the list to the activity, "0"
 * shows the server message, and any other code goes to SystemUtils.Invalid.
 */
package com.velvanex.zhike.presenter;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.velvanex.zhike.entity.CardPackageEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.SystemUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardNumberChoicePresenter extends BasePresenter {

    public interface Listener {
        void onProgress(boolean show);

        void onToast(String msg);

        void setToolbar(String title);

        void BankList(ArrayList<CardPackageEntity.list> list);
    }

    private Listener listener;

    public CardNumberChoicePresenter(AppCompatActivity activity) {
        super(activity);
        // The cast fails at construction if the activity does not implement Listener.
        listener = (Listener) activity;
    }

    @Override
    public void init() {
        listener.setToolbar("选择银行卡");
        BankList();
    }

    @Override
    public void destroy() {
        finishCalls();
        listener = null;
    }


    public void BankList() {
        // The header is built from getActivity(), which is set because this presenter uses the
        // activity constructor.
        Call<CardPackageEntity> call = RetrofitHelper.getApi().BankList(DescendingEncryption.getDefault(), SystemUtils.getHeader(getActivity()));
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<CardPackageEntity>() {
            @Override
            public void onResponse(@NonNull Call<CardPackageEntity> call, @NonNull Response<CardPackageEntity> response) {
                // listener is null after destroy, so responses that arrive late are dropped.
                if (listener != null) {
                    listener.onProgress(false);
                    CardPackageEntity body = response.body();
                    // A null body, as Retrofit returns for a non-2xx status, leaves progress
                    // hidden and shows nothing.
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
}
