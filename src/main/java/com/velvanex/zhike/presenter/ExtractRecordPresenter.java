/*
 * Loads one page of records from the server for an activity screen and reports the outcome to that
 * activity through the Listener callbacks. The activity must implement Listener itself, because
 * the constructor casts it. init sets the escaped toolbar title and requests the first page, and
 * getRecord can be called again for later pages. destroy nulls the listener, and every callback
 * checks for null first, so responses that arrive after the screen is gone are dropped.
 */
package com.velvanex.zhike.presenter;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.velvanex.zhike.entity.ExtractRecordEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExtractRecordPresenter extends BasePresenter {
    /**
     * The hosting activity seen as a Listener; it becomes null in destroy, and that null is the
     * signal to ignore results.
     */
    private Listener listener;

    public ExtractRecordPresenter(AppCompatActivity activity) {
        super(activity);
        // Throws ClassCastException if the activity does not implement Listener.
        listener = (Listener) activity;
    }

    @Override
    public void init() {
        listener.setToolbar("\u63d0\u73b0\u8bb0\u5f55");
        // Requests the first page at ten rows per page: page 1 and pageNum 10 become the two map
        // entries.
        getRecord(1, 10);
    }

    @Override
    public void destroy() {
        finishCalls();
        listener = null;
    }


    /**
     * 提现记录
     */
    public void getRecord(int page, int pageNum) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("pageNum", pageNum);
        // The parameters pass through DescendingEncryption.init before the request is built, so
        // any new key must go into the map before this call.
        DescendingEncryption.init(map);
        Call<ExtractRecordEntity> call = RetrofitHelper.getApi().getRecord(map, SystemUtils.getHeader(getActivity()));
        // Registered with the base class so finishCalls in destroy can reach this call.
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<ExtractRecordEntity>() {
            @Override
            public void onResponse(@NonNull Call<ExtractRecordEntity> call, @NonNull Response<ExtractRecordEntity> response) {
                if (listener == null) return;
                listener.onProgress(false);
                ExtractRecordEntity body = response.body();
                if (body != null) {
                    String code = body.getCode();
                    // "1" delivers the list, "3" calls Visibility, "2" reports no data, "0" toasts
                    // the server message and also reports no data, and any other code goes to
                    // SystemUtils.Invalid. A null body only hides the progress indicator.
                    if ("1".equals(code)) {
                        ArrayList<ExtractRecordEntity.list> data = body.getList();
                        listener.ExtractRecord(data);
                    } else if ("3".equals(code)) {
                        listener.Visibility();
                    } else if ("2".equals(code)) {
                        listener.noData();
                    } else if ("0".equals(code)) {
                        String msg = body.getMsg();
                        listener.onToast(msg);
                        listener.noData();
                    } else {
                        SystemUtils.Invalid(code);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ExtractRecordEntity> call, @NonNull Throwable t) {
                if (listener == null) return;
                listener.onToast("网络异常");
                listener.onProgress(false);
            }
        });
    }

    public interface Listener {

        void onProgress(boolean b);

        void onToast(String msg);

        void Visibility();

        void noData();

        void ExtractRecord(ArrayList<ExtractRecordEntity.list> data);

        void setToolbar(String s);
    }
}
