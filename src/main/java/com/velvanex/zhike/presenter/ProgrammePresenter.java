/*
 * Loads the user's plan lists for the current-plan screen: init() sets the toolbar and fires one
 * request that carries DescendingEncryption's default parameters. On code "1" the reply's unBuy
 * list goes to noBuy and then its isBuy list goes to yesBuy; code "0" shows the server message,
 * and other codes go to SystemUtils.Invalid. destroy() clears listener, so each callback checks it
 * first.
 */
package com.velvanex.zhike.presenter;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.velvanex.zhike.entity.ProgrammeEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.SystemUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 当前方案
 */

public class ProgrammePresenter extends BasePresenter {

    /**
     * The hosting activity, cast in the constructor, so that activity must implement Listener.
     */
    private Listener listener;

    public ProgrammePresenter(AppCompatActivity activity) {
        super(activity);
        listener = (Listener) activity;
    }

    @Override
    public void init() {
        listener.setToolbar("当前方案");
        getIsBuy();
    }

    @Override
    public void destroy() {
        finishCalls();
        listener = null;
    }

    /**
     * The call is registered with addCall, and progress is shown before enqueueing and hidden in
     * both callbacks; a null body only hides it.
     */
    private void getIsBuy() {
        Call<ProgrammeEntity> call = RetrofitHelper.getApi().getIsBuy(DescendingEncryption.getDefault(), SystemUtils.getHeader(getActivity()));
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<ProgrammeEntity>() {
            @Override
            public void onResponse(@NonNull Call<ProgrammeEntity> call, @NonNull Response<ProgrammeEntity> response) {
                if (listener != null) {
                    listener.onProgress(false);
                    ProgrammeEntity body = response.body();
                    if (body != null) {
                        String code = body.getCode();
                        if ("1".equals(code)) {
                            ArrayList<ProgrammeEntity.list.unBuy> unBuys = body.getList().getUnBuy();
                            listener.noBuy(unBuys);
                            ArrayList<ProgrammeEntity.list.isBuy> isBuy = body.getList().getIsBuy();
                            listener.yesBuy(isBuy);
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
            public void onFailure(@NonNull Call<ProgrammeEntity> call, @NonNull Throwable t) {
                if (listener != null) {
                    listener.onToast("网络异常");
                    listener.onProgress(false);
                }
            }
        });
    }

    /**
     * Implemented by the hosting activity. noBuy and yesBuy each receive one of the two lists from
     * a single reply.
     */
    public interface Listener {
        void onProgress(boolean isLoading);

        void onToast(String text);

        void setToolbar(String text);

        void noBuy(ArrayList<ProgrammeEntity.list.unBuy> unBuys);

        void yesBuy(ArrayList<ProgrammeEntity.list.isBuy> isBuy);
    }

}
