/*
 * Shows the placement-test analysis. init sets the toolbar title and at once requests the score
 * data, whose list goes to the activity through onText. Progress is shown while the request runs
 * and hidden on a reply or failure while the listener is still set. destroy finishes calls and
 * then clears the listener, so late callbacks are ignored.
 */
package com.velvanex.zhike.presenter;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.velvanex.zhike.entity.ThoroughlyTestAnalysisEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.SystemUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ThoroughlyTestAnalysisPresenter extends BasePresenter{

    private Listener listener;

    public interface Listener{

        void setToolbar(String s);

        void onProgress(boolean show);

        void onToast(String s);

        void onText(ArrayList<ThoroughlyTestAnalysisEntity.list> list);

    }

    public ThoroughlyTestAnalysisPresenter(AppCompatActivity activity) {
        super(activity);
        listener= (Listener) activity;
    }

    @Override
    public void init() {
        listener.setToolbar("水平测试分析");
        getThScore();
    }

    @Override
    public void destroy() {
        finishCalls();
        listener=null;
    }

    private void getThScore(){
        Call<ThoroughlyTestAnalysisEntity> call=RetrofitHelper.getApi().getThScore(
                DescendingEncryption.getDefault(),
                SystemUtils.getHeader(getActivity()));
        // Registered before enqueueing, so destroy's finishCalls comes after it.
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<ThoroughlyTestAnalysisEntity>() {
            @Override
            public void onResponse(@NonNull Call<ThoroughlyTestAnalysisEntity> call,
                                   @NonNull Response<ThoroughlyTestAnalysisEntity> response) {
                if (listener!=null){
                    listener.onProgress(false);
                    ThoroughlyTestAnalysisEntity entity=response.body();
                    // A null body, as Retrofit gives for non-2xx responses, leaves the screen
                    // empty with progress hidden.
                    if (entity!=null){
                        String code=entity.getCode();
                        if ("1".equals(code)){
                            ArrayList<ThoroughlyTestAnalysisEntity.list> list=entity.getList();
                            // A "1" reply without a list is dropped without a message.
                            if (list!=null){
                                listener.onText(list);
                            }
                        }else if ("0".equals(code)) {
                            String msg = entity.getMsg();
                            listener.onToast(msg);
                        } else {
                            // Any code other than "1" or "0" goes to SystemUtils.Invalid.
                            SystemUtils.Invalid(code);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ThoroughlyTestAnalysisEntity> call,
                                  @NonNull Throwable t) {
                if (listener!=null){
                    listener.onToast("网络异常");
                    listener.onProgress(false);
                }
            }
        });
    }
}
