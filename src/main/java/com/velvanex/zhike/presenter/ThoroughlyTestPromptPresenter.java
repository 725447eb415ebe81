/*
 * Fetches placement-test data for a subject on demand: init does nothing, and the activity calls
 * getThoroughlyText with a subId. On code "1" the whole entity goes to onData, on "0" its msg is
 * toasted, and other codes go to SystemUtils.Invalid. No progress is shown, and a failure only
 * toasts. destroy finishes calls and clears the listener, and every callback checks the listener
 * first.
 */
package com.velvanex.zhike.presenter;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.velvanex.zhike.entity.ThoroughlyTextEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.SystemUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ThoroughlyTestPromptPresenter extends BasePresenter{

    private Listener listener;

    public interface Listener{

        void onToast(String s);

        void onData(ThoroughlyTextEntity data);

    }

    public ThoroughlyTestPromptPresenter(AppCompatActivity activity) {
        super(activity);
        listener= (Listener) activity;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {
        finishCalls();
        listener=null;
    }

    //获取水平测试数据
    public void getThoroughlyText(int subId){
        HashMap<String, Object> map=new HashMap<>();
        // subId is boxed to an Integer, while flag is sent as the string "0". Both entries are in
        // the map before DescendingEncryption.init sees it.
        map.put("subId",subId);
        map.put("flag","0");
        DescendingEncryption.init(map);
        Call<ThoroughlyTextEntity> call= RetrofitHelper.getApi().getThoroughlyText(map,
                SystemUtils.getHeader(getActivity()));
        addCall(call);
        call.enqueue(new Callback<ThoroughlyTextEntity>() {
            @Override
            public void onResponse(@NonNull Call<ThoroughlyTextEntity> call,
                                   @NonNull Response<ThoroughlyTextEntity> response) {
                if (listener!=null){
                    // A null body, such as a non-2xx response, produces no callback at all.
                    ThoroughlyTextEntity entity=response.body();
                    if (entity!=null){
                        String code=entity.getCode();
                        if ("1".equals(code)){
                            listener.onData(entity);
                        }else if ("0".equals(code)){
                            String msg=entity.getMsg();
                            listener.onToast(msg);
                        }else {
                            SystemUtils.Invalid(code);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ThoroughlyTextEntity> call,
                                  @NonNull Throwable t) {
                if (listener!=null){
                    listener.onToast("网络异常");
                }
            }
        });
    }
}
