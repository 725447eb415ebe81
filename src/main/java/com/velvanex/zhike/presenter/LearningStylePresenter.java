/*
 * Drives the learning-style questionnaire: init shows the questions, submit sends the answers, and
 * a successful submit chains into getResult, which opens the analysis screen. Questions come from
 * MyConstants.data when it already holds a non-empty list. Otherwise they are fetched and stored
 * there by updateAdapter, so later visits in the same process skip the request. The activity must
 * implement Listener and receives the adapter through onData. Every request is registered with
 * addCall so destroy can end them.
 */
package com.velvanex.zhike.presenter;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.velvanex.zhike.activity.LearningStyleAnalysisActivity;
import com.velvanex.zhike.adapter.LearningStyleAdapter;
import com.velvanex.zhike.constants.MyConstants;
import com.velvanex.zhike.entity.LearningStyleAnalysisEntity;
import com.velvanex.zhike.entity.LearningStyleEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.SystemUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Title:
 * 学习风格调查问卷
 */

public class LearningStylePresenter extends BasePresenter {

    private Listener listener;
    /**
     * Created on the first updateAdapter call and reused afterwards. submit reads the answers from
     * it and does nothing while it is still null.
     */
    private LearningStyleAdapter adapter;

    public LearningStylePresenter(AppCompatActivity activity) {
        super(activity);
        listener = (Listener) activity;
    }

    @Override
    public void init() {
        listener.setToolbar("学习风格调查问卷");
        // Cached questions are shown without a request and without the progress indicator.
        if (MyConstants.data != null && !MyConstants.data.isEmpty()) {
            updateAdapter(MyConstants.data);
        } else {
            Call<LearningStyleEntity> call = RetrofitHelper.getApi().getLearningStyle(DescendingEncryption.getDefault(), SystemUtils.getHeader(getActivity()));
            addCall(call);
            listener.onProgress(true);
            call.enqueue(new Callback<LearningStyleEntity>() {
                @Override
                public void onResponse(@NonNull Call<LearningStyleEntity> call, @NonNull Response<LearningStyleEntity> response) {
                    if (listener != null) {
                        listener.onProgress(false);
                        LearningStyleEntity entity = response.body();
                        if (entity != null){
                            String code = entity.getCode();
                            if ("1".equals(code)) {
                                // The non-empty check applies only to the cache. A list fetched
                                // here is passed on as it is, so an empty list gets cached, but
                                // the next init fetches again.
                                List<LearningStyleEntity.list> data = response.body().getList();
                                updateAdapter(data);
                            } else if ("0".equals(code)) {
                                listener.onToast(entity.getMsg());
                            } else {
                                SystemUtils.Invalid(code);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<LearningStyleEntity> call, @NonNull Throwable t) {
                    if (listener != null) {
                        listener.onToast("网络异常");
                        listener.onProgress(false);
                    }
                }
            });
        }
    }

    /**
     * Caches the list in MyConstants.data first. It then either builds the adapter and gives it to
     * the view once, or swaps the data into the existing adapter so the view keeps the same
     * instance.
     */
    private void updateAdapter(List<LearningStyleEntity.list> data) {
        MyConstants.data = data;
        if (adapter == null) {
            adapter = new LearningStyleAdapter(data);
            listener.onData(adapter);
        } else {
            adapter.setNewData(data);
        }
    }

    @Override
    public void destroy() {
        finishCalls();
        listener = null;
    }

    /**
     * Encodes each question, in list order, as a three-element JSON array of id, styleId and a 0/1
     * flag, and sends the whole array as a string under "userAnswer". For a question with id 5,
     * styleId 2 and checked 1, the entry is [5,2,1]; any checked value other than 1 is sent as 0.
     */
    public void submit() {
        try {
            if (adapter != null) {
                List<LearningStyleEntity.list> data = adapter.getData();
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < data.size(); i++) {
                    JSONArray jsonArray1 = new JSONArray();
                    LearningStyleEntity.list list = data.get(i);
                    jsonArray1.put(0, list.getId());
                    jsonArray1.put(1, list.getStyleId());
                    jsonArray1.put(2, list.getChecked() == 1 ? 1 : 0);
                    jsonArray.put(i, jsonArray1);
                }
                Map<String, Object> body = new HashMap<>();
                body.put("userAnswer", jsonArray.toString());
                // Called after userAnswer is in place, so it sees the complete body.
                DescendingEncryption.init(body);

                Call<ResponseBody> call = RetrofitHelper.getApi().submitLearningStyle(body, SystemUtils.getHeader(getActivity()));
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
                                    // The reply is read as raw JSON rather than as an entity, so
                                    // only its code and msg fields are used. A parse error is
                                    // printed and otherwise ignored, with the progress indicator
                                    // already hidden.
                                    JSONObject jsonObject = new JSONObject(body.string());
                                    String code = jsonObject.getString("code");
                                    if ("1".equals(code)){
                                        // Only code "1" moves on to fetching the analysis, and
                                        // that request shows its own progress indicator.
                                        getResult();
                                    }else if ("0".equals(code)){
                                        listener.onToast(jsonObject.getString("msg"));
                                    }else {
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
        } catch (Exception e) {
            // Any exception thrown before the call is enqueued lands here, so nothing is sent and
            // no message is shown.
            e.printStackTrace();
        }
    }

    /**
     * Fetches the analysis with the default parameters. Code "1" opens the analysis screen and
     * finishes this one, so going back does not return to the answered questionnaire. "2" shows
     * the message and also closes this screen, "0" shows the message and keeps it open, and other
     * codes go to SystemUtils.Invalid.
     */
    private void getResult() {
        Call<LearningStyleAnalysisEntity> call = RetrofitHelper.getApi().getResult(DescendingEncryption.getDefault(), SystemUtils.getHeader(getActivity()));
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<LearningStyleAnalysisEntity>() {
            @Override
            public void onResponse(@NonNull Call<LearningStyleAnalysisEntity> call, @NonNull Response<LearningStyleAnalysisEntity> response) {
                if (listener != null) {
                    listener.onProgress(false);
                    if (response != null && response.body() != null) {
                        LearningStyleAnalysisEntity entity = response.body();
                        String code = entity.getCode();
                        if ("1".equals(code)) {
                            LearningStyleAnalysisActivity.open(getActivity(), entity);
                            getActivity().finish();
                        } else if ("0".equals(code)) {
                            String msg = entity.getMsg();
                            listener.onToast(msg);
                        } else if ("2".equals(code)) {
                            listener.onToast(entity.getMsg());
                            getActivity().finish();
                        } else {
                            SystemUtils.Invalid(code);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<LearningStyleAnalysisEntity> call, @NonNull Throwable t) {
                if (listener != null) {
                    listener.onToast("网络异常");
                    listener.onProgress(false);
                }
            }
        });
    }

    /**
     * onData receives the LearningStyleAdapter created in updateAdapter. Its type parameter lets
     * the view take it as whatever type it assigns it to.
     */
    public interface Listener {
        void onProgress(boolean is);

        void onToast(String msg);

        void setToolbar(String title);

        <T> void onData(T t);
    }
}
