/*
 * Fetches the subject list once and keeps it in a static field; later get calls answer from that
 * copy without a request.
 */
package com.velvanex.zhike.utils;

import android.support.annotation.NonNull;

import com.velvanex.zhike.entity.SubjectEntity;
import com.velvanex.zhike.request.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubjectUtils {

    /**
     * 回调
     */
    public interface Listener {
        /**
         * 数据返回
         * @param subjectEntity 数据
         */
        void onData(SubjectEntity subjectEntity);
    }

    private static SubjectEntity subjectEntity;

    /**
     * 处理数据
     */
    public static void get(final Listener listener) {
        // A cached entity is delivered synchronously on the calling thread.
        if (subjectEntity != null) {
            if (listener != null) {
                listener.onData(subjectEntity);
            }
        } else  {
            Map<String, Object> map = new HashMap<>();
            map.put("id", 1);
            DescendingEncryption.init(map);
            Call<SubjectEntity> call = RetrofitHelper.getApi().getSubList(map);
            call.enqueue(new Callback<SubjectEntity>() {
                @Override
                public void onResponse(@NonNull Call<SubjectEntity> call, @NonNull Response<SubjectEntity> response) {
                    // The body is cached even when null, so a null body leads to another request
                    // on the next get.
                    subjectEntity = response.body();
                    if (listener != null) {
                        listener.onData(subjectEntity);
                    }
                }

                // On failure the listener is never called and nothing is cached, so the next get
                // retries.
                @Override
                public void onFailure(@NonNull Call<SubjectEntity> call, @NonNull Throwable t) {

                }
            });

        }
    }
}
