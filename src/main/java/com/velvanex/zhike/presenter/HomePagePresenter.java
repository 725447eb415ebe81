/*
 * Loads the data for a home-page fragment: banner images, a ranking list, the sign-in state with
 * its running count, the unread message count and one text entry; it also lets the user sign in.
 * init starts five requests at once. Each callback reports through the Listener, which the
 * fragment must implement. Most responses share one code convention: "1" carries data, "0" carries
 * a msg to toast, and anything else goes to SystemUtils.Invalid. addSign chains into getSign so
 * the button and count refresh after signing in, and getSign also caches the count text in
 * SharedPreferences.
 */
package com.velvanex.zhike.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvanex.zhike.R;
import com.velvanex.zhike.activity.MyProgrammeActivity;
import com.velvanex.zhike.activity.RankingActivity;
import com.velvanex.zhike.adapter.HomeRankingAdapter;
import com.velvanex.zhike.constants.MyConstants;
import com.velvanex.zhike.entity.HomeRankingEntity;
import com.velvanex.zhike.entity.SoulSootherEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomePagePresenter extends BasePresenter {
    private Listener listener;
    /**
     * Preferences file "zhike" in private mode; getSign writes the signNum text here.
     */
    private SharedPreferences sp;
    Context context;

    public HomePagePresenter(Fragment fragment) {
        super(fragment);
        listener = (Listener) fragment;
        // getActivity must be non-null here, so the presenter has to be built while the fragment
        // is attached; otherwise the next line fails.
        context = fragment.getActivity();
        sp = context.getSharedPreferences("zhike", Context.MODE_PRIVATE);

    }

    @Override
    public void init() {
        // images is already set when init runs, because field initializers execute during
        // construction.
        initBanner(images);
        Ranking();
        getSign();
        getUnreadCounts();
        getSoulSoother();
    }

    @Override
    public void destroy() {
        // With the listener null, every pending callback returns at its first line.
        finishCalls();
        listener = null;
    }

    /**
     * Accumulates banner URLs. initBanner appends to this same list, so entries from earlier calls
     * stay in it.
     */
    private ArrayList<String> images = new ArrayList<>();

    private void initBanner(final ArrayList<String> images) {
        Call<ResponseBody> call = RetrofitHelper.getApi().getBanner(DescendingEncryption.getDefault(), SystemUtils.getHeader(getFragment().getActivity()));
        // Each of the five init requests turns progress on here and off in its own callback, so
        // the indicator goes off when the first of them answers.
        listener.onProgress(true);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (listener == null) return;
                listener.onProgress(false);
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        // The raw body is parsed by hand as JSON. A missing code or list field, or
                        // malformed text, lands in the catch block, which only prints the stack
                        // trace; progress has already been hidden by then.
                        JSONObject resultJson = new JSONObject(body.string());
                        String code = resultJson.getString("code");
                        if ("1".equals(code)) {
                            JSONArray array = resultJson.getJSONArray("list");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = (JSONObject) array.get(i);
                                // The thumb value is appended to the host from the zhike.server
                                // system property, or its default. An item without thumb adds an
                                // empty string, so images keeps one entry per list item and
                                // positions stay aligned.
                                String thumb = object.has("thumb") ? System.getProperty("zhike.server", "http://www.app-server.example") + object.getString("thumb") : "";
                                images.add(thumb);
                            }
                            // Called once after the loop with the whole list, including entries
                            // from any earlier call.
                            listener.setBanner(images);
                        } else if ("0".equals(code)) {
                            String msg = resultJson.getString("msg");
                            listener.onToast(msg);
                        } else {
                            SystemUtils.Invalid(code);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (listener == null) return;
                listener.onToast("网络异常");
                listener.onProgress(false);
            }
        });
    }

    /**
     * 我的新榜
     */
    private void Ranking() {
        HashMap<String, Object> map = new HashMap<>();
        // proId is fixed at 1 for this request.
        map.put("proId", 1);
        DescendingEncryption.init(map);
        Call<HomeRankingEntity> call = RetrofitHelper.getApi().HomeRanking(map, SystemUtils.getHeader(context));
        listener.onProgress(true);
        call.enqueue(new Callback<HomeRankingEntity>() {
            @Override
            public void onResponse(@NonNull Call<HomeRankingEntity> call, @NonNull Response<HomeRankingEntity> response) {
                if (listener == null) return;
                listener.onProgress(false);
                HomeRankingEntity body = response.body();
                if (body != null) {
                    String code = body.getCode();
                    if ("1".equals(code)) {
                        ArrayList<HomeRankingEntity.list> data = body.getList();
                        listener.Ranking(data);
                    } else if ("0".equals(code)) {
                        String msg = body.getMsg();
                        listener.onToast(msg);
                    } else {
                        SystemUtils.Invalid(code);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<HomeRankingEntity> call, @NonNull Throwable t) {
                if (listener == null) return;
                listener.onToast("网络异常");
                listener.onProgress(false);
            }
        });
    }


    /**
     * 签到
     */
    public void addSign() {
        Call<ResponseBody> call = RetrofitHelper.getApi().addSign(DescendingEncryption.getDefault(), SystemUtils.getHeader(context));
        listener.onProgress(true);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (listener == null) return;
                listener.onProgress(false);
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        JSONObject resultJson = new JSONObject(body.string());
                        String code = resultJson.getString("code");
                        // On success the button is disabled at once and the shared
                        // MyConstants.updateSign flag is set to 1. getSign then fetches the new
                        // count and state from the server.
                        if ("1".equals(code)) {
                            listener.onToast("签到成功");
                            listener.onClickable(false, "已签到");
                            MyConstants.updateSign = 1;
                            getSign();
                        } else if ("0".equals(code)) {
                            String msg = resultJson.getString("msg");
                            listener.onToast(msg);
                        } else {
                            SystemUtils.Invalid(code);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (listener == null) return;
                listener.onToast("网络异常");
                listener.onProgress(false);
            }
        });
    }


    /**
     * 获取签到状态
     */
    private void getSign() {
        Call<ResponseBody> call = RetrofitHelper.getApi().getSign(DescendingEncryption.getDefault(), SystemUtils.getHeader(context));
        listener.onProgress(true);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (listener == null) return;
                listener.onProgress(false);
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        JSONObject resultJson = new JSONObject(body.string());
                        String code = resultJson.getString("code");
                        if ("1".equals(code)) {
                            JSONObject list = resultJson.getJSONObject("list");
                            // status 0 enables the button with the daily sign-in label; any other
                            // status disables it with the signed-in label.
                            int status = list.getInt("status");
                            int signNum = list.getInt("signNum");
                            SharedPreferences.Editor edit = sp.edit();
                            // The same text is stored and shown; for example, signNum 5 gives
                            // "已累计签到 5 天". apply writes in the background, so the stored value may
                            // briefly lag behind the screen.
                            edit.putString("signNum", "已累计签到 " + signNum + " 天");
                            edit.apply();
                            listener.onText("已累计签到 " + signNum + " 天");
                            if (status == 0) {
                                listener.onClickable(true, "每日签到");
                            } else {
                                listener.onClickable(false, "已签到");
                            }
                        } else if ("0".equals(code)) {
                            String msg = resultJson.getString("msg");
                            listener.onToast(msg);
                        } else {
                            SystemUtils.Invalid(code);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (listener == null) return;
                listener.onToast("网络异常");
                listener.onProgress(false);
            }
        });
    }


    /**
     * 获取未读消息数量
     */
    private void getUnreadCounts() {
        Call<ResponseBody> call = RetrofitHelper.getApi().getUnreadCounts(DescendingEncryption.getDefault(), SystemUtils.getHeader(context));
        listener.onProgress(true);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (listener == null) return;
                listener.onProgress(false);
                ResponseBody body = response.body();
                // Here a null body returns right after the progress indicator is hidden.
                if (body == null) return;
                try {
                    JSONObject resultJson = new JSONObject(body.string());
                    String code = resultJson.getString("code");
                    if ("1".equals(code)) {
                        JSONObject list = resultJson.getJSONObject("list");
                        // Read from the nested list object; a missing key throws and is swallowed
                        // by the catch.
                        int unreadCount = list.getInt("unreadCount");
                        listener.unreadCount(unreadCount);
                    } else if ("0".equals(code)) {
                        String msg = resultJson.getString("msg");
                        listener.onToast(msg);
                    } else {
                        SystemUtils.Invalid(code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (listener == null) return;
                listener.onToast("网络异常");
                listener.onProgress(false);
            }
        });
    }

    /**
     * 心灵鸡汤
     */
    public void getSoulSoother() {
        Call<SoulSootherEntity> call = RetrofitHelper.getApi().getSoulSoother(DescendingEncryption.getDefault(), SystemUtils.getHeader(context));
        listener.onProgress(true);
        call.enqueue(new Callback<SoulSootherEntity>() {
            @Override
            public void onResponse(@NonNull Call<SoulSootherEntity> call, @NonNull Response<SoulSootherEntity> response) {
                if (listener == null) return;
                listener.onProgress(false);
                SoulSootherEntity body = response.body();
                if (body != null) {
                    String code = body.getCode();
                    if ("1".equals(code)) {
                        // A successful response resets the shared MyConstants.updateProgramme flag
                        // to 0 before the entity is handed on.
                        MyConstants.updateProgramme = 0;
                        SoulSootherEntity.list entity = body.getList();
                        listener.soulSoother(entity);
                    } else if ("0".equals(code)) {
                        String msg = body.getMsg();
                        listener.onToast(msg);
                    } else {
                        SystemUtils.Invalid(code);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<SoulSootherEntity> call, @NonNull Throwable t) {
                if (listener == null) return;
                listener.onToast("网络异常");
                listener.onProgress(false);
            }
        });
    }


    /**
     * 新榜点击事件
     */
    public void RankingOnClickLis(HomeRankingAdapter adapter) {
        // Sets one child-click listener on the adapter. The action depends on the text shown in
        // the clicked row, not on the item's data.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, so that data must match what is on
                // screen.
                HomeRankingEntity.list list = ((HomeRankingEntity.list) adapter.getData().get(position));
                // The details TextView is looked up inside the clicked child view. Its trimmed
                // text picks the target screen, and any other text does nothing.
                TextView textView = (TextView) view.findViewById(R.id.tv_item_home_subject_details_see);
                String s = textView.getText().toString().trim();
                if ("我的排名 >>".equals(s)) {
                    // Opens the ranking screen for this item, using the fragment's activity as the
                    // context.
                    RankingActivity.open(getFragment().getActivity(), list);
                } else if ("未购方案 >>".equals(s)) {
                    // Opens the programme screen; the clicked item is not passed.
                    MyProgrammeActivity.open(context);
                }
            }
        });
    }

    /**
     * Implemented by the hosting fragment. Its methods are called from network callbacks only
     * while the listener has not been nulled by destroy.
     */
    public interface Listener {

        void onProgress(boolean b);

        void onToast(String b);

        void Ranking(ArrayList<HomeRankingEntity.list> data);

        void setBanner(ArrayList<String> images);

        void soulSoother(SoulSootherEntity.list entity);

        void onClickable(boolean b, String s);

        void onText(String s);


        void unreadCount(int unreadCount);
    }
}
