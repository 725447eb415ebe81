/*
 * Loads today's study plan for one subject and hands its parts to the hosting activity. init reads
 * subId from the launching intent, sets the title and picks one of three request methods. Each
 * sends the subId through Retrofit, registers the call with addCall and reports progress,
 * knowledge, video, exercises and position through Listener callbacks. The listener field is the
 * only shared state: it is set from the activity in the constructor and cleared in destroy, and
 * every callback checks it so that responses arriving after destroy are dropped.
 */
package com.velvanex.zhike.presenter;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.utils.Log;
import com.velvanex.zhike.entity.TodayTaskEnglishClozeEntity;
import com.velvanex.zhike.entity.TodayTaskEnglishOptionEntity;
import com.velvanex.zhike.entity.TodayTaskEnglishReadEntity;
import com.velvanex.zhike.entity.TodayTaskEnglishTranslateAndCompositionEntity;
import com.velvanex.zhike.entity.TodayTaskMathAndLogicEntity;
import com.velvanex.zhike.entity.TodayTaskWritingEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 今日方案presenter
 */
public class TodayTaskPresenter extends BasePresenter {

    /**
     * Holds the activity itself, cast to Listener; it is null after destroy, which is why every
     * network callback tests it before use.
     */
    private Listener listener;

    /**
     * The activity passed in must implement Listener, otherwise the cast throws ClassCastException
     * here at construction.
     */
    public TodayTaskPresenter(AppCompatActivity activity) {
        super(activity);
        listener = (Listener) activity;
    }

    @Override
    public void init() {
        listener.setToolbar("今日方案");

        // A missing extra defaults to 1, so the English request is sent; for example subId 6 goes
        // to the math and logic request.
        int subId = getActivity().getIntent().getIntExtra("subId", 1);
        Log.i("TAG", "subId===" + subId);
        // A subId matching no case, such as 3, sends no request, so no progress indicator or
        // fragment is ever shown beyond the toolbar title.
        switch (subId) {
            case 1://英语
                getTodayTaskEnglishInfo(subId);
                break;
            // Cases 2 and 6 fall through to the same request; the subId itself is forwarded so the
            // server can tell them apart.
            case 2://数理侦探
            case 6://逻辑推理
                getTodayTaskMathAndLogicInfo(subId);
                break;
            case 64://写作
                getTodayTaskWritingInfo(subId);
                break;
        }
    }

    @Override
    public void destroy() {
        // Calls are handed to finishCalls before the listener is cleared; any callback that still
        // runs afterwards sees a null listener and does nothing.
        finishCalls();

        listener = null;
    }

    /**
     * 数理侦探和逻辑推理方案信息
     */
    public void getTodayTaskMathAndLogicInfo(int subId) {
        // DescendingEncryption.init runs on the finished map, after subId is added and before the
        // map is passed to the API call.
        HashMap<String, Object> params = new HashMap<>();
        params.put("subId", subId);
        DescendingEncryption.init(params);
        Call<TodayTaskMathAndLogicEntity> call = RetrofitHelper.getApi().getTodayTaskMathAndLogicInfo(params, SystemUtils.getHeader(getActivity()));
        // Registering the call lets destroy reach it through finishCalls.
        addCall(call);
        // Progress is shown before enqueue; both onResponse (while the listener exists) and
        // onFailure hide it again.
        listener.onProgress(true);
        call.enqueue(new Callback<TodayTaskMathAndLogicEntity>() {
            @Override
            public void onResponse(@NonNull Call<TodayTaskMathAndLogicEntity> call, @NonNull Response<TodayTaskMathAndLogicEntity> response) {
                if (listener != null) {
                    listener.onProgress(false);
                    TodayTaskMathAndLogicEntity data = response.body();
                    if (null != data) {
                        String code = data.getCode();
                        // Code "1" means success, "0" shows the server message and closes the
                        // screen, and any other code goes to SystemUtils.Invalid; only the success
                        // branch loads the default fragment.
                        if ("1".equals(code)) {
                            ArrayList<TodayTaskMathAndLogicEntity.list.knowLedge> knowLedge = data.getList().getKnowLedge();
                            TodayTaskMathAndLogicEntity.list.video video = data.getList().getVideo();
                            String positionAddress = data.getList().getCurrent().getPosition();
                            // Position is delivered first, then knowledge, video and the whole
                            // entity, and only after all data is handed over are the default
                            // fragment and visibility applied.
                            listener.positionAddress(positionAddress);
                            listener.onMathAndLogicKnowLedge(knowLedge);
                            listener.onMathAndLogicVideo(video);
                            listener.onMathAndLogicExercises(data);
                            listener.defaultLoadFragment();
                            listener.isVisibility();
                        } else if ("0".equals(code)) {
                            Log.i("TAG", data.getMsg());
                            listener.onToast("" + data.getMsg());
                            getActivity().finish();
                        } else {
                            SystemUtils.Invalid(code);

                        }
                    } else {
                        // Retrofit yields a null body for unsuccessful HTTP responses, so this
                        // branch shows the rest message without loading the default fragment.
                        Log.i("TAG", "data没数据");
                        listener.onToast("适当的休息一下吧！");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<TodayTaskMathAndLogicEntity> call, @NonNull Throwable t) {
                if (listener != null) {
                    listener.onToast("网络异常");
                    listener.onProgress(false);
                    listener.defaultLoadFragment();
                }
            }
        });
    }


    /**
     * 写作方案信息
     */
    private void getTodayTaskWritingInfo(int subId) {
        // Same flow as the math and logic request but with the writing entity and writing
        // callbacks.
        HashMap<String, Object> params = new HashMap<>();
        params.put("subId", subId);
        DescendingEncryption.init(params);
        Call<TodayTaskWritingEntity> call = RetrofitHelper.getApi().getTodayTaskWritingInfo(params, SystemUtils.getHeader(getActivity()));
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<TodayTaskWritingEntity>() {
            @Override
            public void onResponse(@NonNull Call<TodayTaskWritingEntity> call, @NonNull Response<TodayTaskWritingEntity> response) {
                if (listener != null) {
                    listener.onProgress(false);
                    TodayTaskWritingEntity data = response.body();
                    if (null != data) {
                        String code = data.getCode();
                        // Code handling matches the math and logic request: "1" delivers data, "0"
                        // toasts and finishes, anything else goes to SystemUtils.Invalid.
                        if ("1".equals(code)) {
                            ArrayList<TodayTaskWritingEntity.list.knowLedge> knowLedge = data.getList().getKnowLedge();
                            TodayTaskWritingEntity.list.video video = data.getList().getVideo();
                            String positionAddress = data.getList().getCurrent().getPosition();
                            listener.positionAddress(positionAddress);
                            listener.onWritingKnowLedge(knowLedge);
                            listener.onWritingVideo(video);
                            listener.onWritingExercises(data);
                            listener.defaultLoadFragment();
                            listener.isVisibility();
                        } else if ("0".equals(code)) {
                            listener.onToast("" + data.getMsg());
                            getActivity().finish();
                        } else {
                            SystemUtils.Invalid(code);
                        }
                    } else {
                        listener.onToast("适当的休息一下吧！");
                    }
                }
            }

            // On failure the default fragment is still loaded after the network toast and hiding
            // progress.
            @Override
            public void onFailure(@NonNull Call<TodayTaskWritingEntity> call, @NonNull Throwable t) {
                if (listener != null) {
                    listener.onToast("网络异常");
                    listener.onProgress(false);
                    listener.defaultLoadFragment();
                }
            }
        });
    }


    /**
     * 英语方案信息
     */
    private void getTodayTaskEnglishInfo(int subId) {
        // English answers arrive as a raw ResponseBody because the entity class to parse into
        // depends on list.practType.type, which is only known after reading the JSON.
        HashMap<String, Object> params = new HashMap<>();
        params.put("subId", subId);
        DescendingEncryption.init(params);
        Call<ResponseBody> call = RetrofitHelper.getApi().getTodayTaskEnglishInfo(params, SystemUtils.getHeader(getActivity()));
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (listener != null) {
                    listener.onProgress(false);
                    ResponseBody responseBody = response.body();
                    try {
                        if (null != responseBody) {
                            // string() consumes the body; an IOException here is caught below and
                            // handled like malformed data.
                            JSONObject obj = new JSONObject(responseBody.string());
                            String code = obj.optString("code");
                            // The code is checked before any list parsing; both early returns skip
                            // defaultLoadFragment, matching the other subjects.
                            if ("0".equals(code)) {
                                listener.onToast("" + obj.optString("msg"));
                                getActivity().finish();
                                return;
                            } else if (!"1".equals(code)) {
                                SystemUtils.Invalid(code);
                                return;
                            }
                            // getJSONObject and getInt throw JSONException when list, practType or
                            // type is missing, which drops into the catch block.
                            JSONObject object = obj.getJSONObject("list");
                            JSONObject practType = object.getJSONObject("practType");
                            int type = practType.getInt("type");
                            // Gson re-parses the whole top-level object, not just list, so each
                            // entity class is expected to mirror the full response including code
                            // and msg.
                            Gson gson = new Gson();
                            // Type mapping: 2 is single option, 5 cloze, 6 or 7 reading, 8 to 10
                            // translation and composition; for example type 7 builds the reading
                            // entity and passes 7 to onEnglishReadKnowLedge.
                            if (type == 2) {
                                TodayTaskEnglishOptionEntity data = gson.fromJson(obj.toString(), TodayTaskEnglishOptionEntity.class);

                                String positionAddress = data.getList().getCurrent().getPosition();
                                listener.positionAddress(positionAddress);
                                listener.onEnglishOptionKnowLedge(data.getList().getKnowLedge(), type);
                                listener.onEnglishOptionVideo(data.getList().getVideo());
                                listener.onEnglishOptionExercises(data);
                            } else if (type == 5) {
                                TodayTaskEnglishClozeEntity data = gson.fromJson(obj.toString(), TodayTaskEnglishClozeEntity.class);
                                String positionAddress = data.getList().getCurrent().getPosition();
                                listener.positionAddress(positionAddress);
                                listener.onEnglishClozeKnowLedge(data.getList().getKnowLedge(), type);
                                listener.onEnglishClozeVideo(data.getList().getVideo());
                                listener.onEnglishClozeExercises(data);
                            } else if (type == 6 || type == 7) {
                                TodayTaskEnglishReadEntity data = gson.fromJson(obj.toString(), TodayTaskEnglishReadEntity.class);
                                String positionAddress = data.getList().getCurrent().getPosition();
                                listener.positionAddress(positionAddress);
                                listener.onEnglishReadKnowLedge(data.getList().getKnowLedge(), type);
                                listener.onEnglishReadVideo(data.getList().getVideo());
                                listener.onEnglishReadExercises(data);
                            } else if (type == 8 || type == 9 || type == 10) {
                                TodayTaskEnglishTranslateAndCompositionEntity data = gson.fromJson(obj.toString(), TodayTaskEnglishTranslateAndCompositionEntity.class);
                                String positionAddress = data.getList().getCurrent().getPosition();
                                listener.positionAddress(positionAddress);
                                listener.onEnglishTranslateAndCompositionKnowLedge(data.getList().getKnowLedge(), type);
                                listener.onEnglishTranslateAndCompositionVideo(data.getList().getVideo());
                                listener.onEnglishTranslateAndCompositionExercises(data);
                            }
                            // Runs for every parsed type, including one matching no branch such as
                            // 3, in which case the fragment and visibility are applied with no
                            // English data delivered.
                            listener.defaultLoadFragment();
                            listener.isVisibility();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onToast("适当的休息一下吧！");
                        listener.defaultLoadFragment();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (listener != null) {
                    // Same failure handling as the other two subjects.
                    listener.onToast("网络异常");
                    listener.onProgress(false);
                    listener.defaultLoadFragment();
                }
            }
        });
    }

    /**
     * Implemented by the hosting activity; each subject has its own knowledge, video and exercise
     * callbacks, while progress, toast, position, default fragment and visibility are shared by
     * all three.
     */
    public interface Listener {
        void onProgress(boolean isLoad);

        void setToolbar(String title);

        void onToast(String msg);

        //加载数理侦探和逻辑推理知识点信息
        void onMathAndLogicKnowLedge(ArrayList<TodayTaskMathAndLogicEntity.list.knowLedge> bean);

        //加载数理侦探和逻辑推理视频信息
        void onMathAndLogicVideo(TodayTaskMathAndLogicEntity.list.video video);

        //加载数理侦探和逻辑推理练习题信息
        void onMathAndLogicExercises(TodayTaskMathAndLogicEntity data);

        //加载写作知识点信息
        void onWritingKnowLedge(ArrayList<TodayTaskWritingEntity.list.knowLedge> bean);

        //加载写作视频信息
        void onWritingVideo(TodayTaskWritingEntity.list.video video);

        //加载写作练习题信息
        void onWritingExercises(TodayTaskWritingEntity data);

        //加载默认的Fragment
        void defaultLoadFragment();

        /**
         * Invoked only on the success path, always right after defaultLoadFragment.
         */
        void isVisibility();

        //用户所在的位置
        void positionAddress(String position);

        //加载英语单项题知识点信息
        void onEnglishOptionKnowLedge(ArrayList<TodayTaskEnglishOptionEntity.list.knowLedge> bean, int type);

        //加载英语单项题视频信息
        void onEnglishOptionVideo(TodayTaskEnglishOptionEntity.list.video video);

        //加载英语单项题练习题信息
        void onEnglishOptionExercises(TodayTaskEnglishOptionEntity data);


        //加载英语完形填空知识点信息
        void onEnglishClozeKnowLedge(ArrayList<TodayTaskEnglishClozeEntity.list.knowLedge> bean, int type);

        //加载英语完形填空视频信息
        void onEnglishClozeVideo(TodayTaskEnglishClozeEntity.list.video video);

        //加载英语完形填空练习题信息
        void onEnglishClozeExercises(TodayTaskEnglishClozeEntity data);


        //加载英语阅读知识点信息
        void onEnglishReadKnowLedge(ArrayList<TodayTaskEnglishReadEntity.list.knowLedge> bean, int type);

        //加载英语阅读视频信息
        void onEnglishReadVideo(TodayTaskEnglishReadEntity.list.video video);

        //加载英语阅读练习题信息
        void onEnglishReadExercises(TodayTaskEnglishReadEntity data);


        //加载英语翻译与作文知识点信息
        void onEnglishTranslateAndCompositionKnowLedge(ArrayList<TodayTaskEnglishTranslateAndCompositionEntity.list.knowLedge> bean, int type);

        //加载英语翻译与作文视频信息
        void onEnglishTranslateAndCompositionVideo(TodayTaskEnglishTranslateAndCompositionEntity.list.video video);

        //加载英语翻译与作文练习题信息
        void onEnglishTranslateAndCompositionExercises(TodayTaskEnglishTranslateAndCompositionEntity data);
    }
}
