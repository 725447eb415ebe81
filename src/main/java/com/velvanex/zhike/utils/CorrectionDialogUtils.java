/*
 * Shows a dialog where the user ticks correction reasons for one question, types an optional note
 * and submits them. show builds an AlertDialog and createView fills it: it builds four fixed rows
 * of two options each, stores them in the static corrections list and binds them to the adapter.
 * Taps on an option flip its flag in that shared list, and the submit handler later reads the same
 * list to collect the ticked titles and posts them with the question id and note. Since
 * corrections is replaced on each createView, a submit acts on the rows of the most recently built
 * dialog.
 */
package com.velvanex.zhike.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvanex.zhike.R;
import com.velvanex.zhike.entity.AnalysisCorrectionEntity;
import com.velvanex.zhike.request.RetrofitHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CorrectionDialogUtils {

    /**
     * 列表绑定的数据
     */
    private static List<AnalysisCorrectionEntity> corrections;
    /**
     * 回调接口
     */
    public interface Listener {
        /**
         * 请求成功
         */
        void onSuccess();
        /**
         * 请求失败
         */
        void onFailure();
    }

    /**
     * 适配器
     */
    private static class Adapter extends BaseQuickAdapter<AnalysisCorrectionEntity, BaseViewHolder> {

        /**
         * Every row uses the same item layout; data is the list built by getData.
         */
        Adapter(@Nullable List<AnalysisCorrectionEntity> data) {
            super(R.layout.dialog_analysis_correction_recycle_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AnalysisCorrectionEntity item) {
            // Index 0 of the checked and titles arrays drives the first column and index 1 the
            // second, so each entity needs at least two entries in both arrays.
            helper.setImageResource(R.id.iv_dialog_analysis_correction_1, item.getChecked()[0] ? R.drawable.ic_option_on : R.drawable.ic_option_un);
            helper.setImageResource(R.id.iv_dialog_analysis_correction_2, item.getChecked()[1] ? R.drawable.ic_option_on : R.drawable.ic_option_un);

            helper.setText(R.id.tv_dialog_analysis_correction_1, item.getTitles()[0]);
            helper.setText(R.id.tv_dialog_analysis_correction_2, item.getTitles()[1]);

            // Registers the two option containers as child-click targets; their taps are delivered
            // to the listener returned by itemClick.
            helper.addOnClickListener(R.id.rl_correction_item_1);
            helper.addOnClickListener(R.id.rl_correction_item_2);
        }
    }

    /**
     * 数据
     */
    private static List<AnalysisCorrectionEntity> getData() {
        // Builds four rows of two options, eight reasons in all, each flag starting false so a new
        // dialog opens with nothing ticked.
        List<AnalysisCorrectionEntity> list = new ArrayList<>();
        list.add(new AnalysisCorrectionEntity(new String[]{"含有错别字", "答案不正确"}, new boolean[]{false, false}));
        list.add(new AnalysisCorrectionEntity(new String[]{"题目不完整", "图片不存在"}, new boolean[]{false, false}));
        list.add(new AnalysisCorrectionEntity(new String[]{"解析不正确", "内容超纲"}, new boolean[]{false, false}));
        list.add(new AnalysisCorrectionEntity(new String[]{"过期考点", "其它错误"}, new boolean[]{false, false}));
        return list;
    }

    /**
     * 创建视图
     */
    private static View createView(AlertDialog dialog, Context context, String id, Listener listener) {
        // Returns null without building anything; show then passes that null to setView.
        if (dialog == null || context == null) {
            return null;
        }
        // The assignment makes the static corrections list and the adapter's data the same
        // objects, so toggles made through the adapter are exactly what submit reads.
        Adapter adapter = new Adapter(corrections = getData());
        // Inflating against a throwaway FrameLayout with attachToRoot false lets the root's layout
        // params resolve without attaching the view anywhere.
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_analysis_correction,new FrameLayout(context), false);
        rootView.findViewById(R.id.bt_cancel).setOnClickListener(buttonClick(dialog));
        // The EditText is captured now but its text is read only when submit is tapped.
        rootView.findViewById(R.id.bt_submit).setOnClickListener(buttonSubmit(dialog, context, (EditText) rootView.findViewById(R.id.et_analysis_correction), id, listener) );
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_analysis_correction);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        adapter.setOnItemChildClickListener(itemClick());
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    /**
     * 点击提交按钮
     */
    private static View.OnClickListener buttonSubmit(final AlertDialog dialog, final Context context, final EditText editText, final String id, final Listener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The note may be empty after trimming; it is still sent as an empty content
                // value.
                final String content = editText.getText().toString().trim();
                final JSONArray jsonArray = new JSONArray();
                // Reasons are collected in row order, first column before second; ticking 答案不正确
                // and 内容超纲 gives the reason ["答案不正确","内容超纲"].
                for ( AnalysisCorrectionEntity analysisCorrectionEntity : corrections) {
                    boolean[] checkeds = analysisCorrectionEntity.getChecked();
                    if (checkeds[0]) {
                        jsonArray.put(analysisCorrectionEntity.getTitles()[0]);
                    }
                    if (checkeds[1]){
                        jsonArray.put(analysisCorrectionEntity.getTitles()[1]);
                    }
                }
                // With no reason ticked the dialog closes without a request, and neither listener
                // method is called.
                if (jsonArray.length() == 0) {
                    dialog.dismiss();
                    return;
                }
                final Map<String, Object> map = new HashMap<>();
                map.put("qid", id);
                map.put("reason", jsonArray.toString());
                map.put("content", content);
                // init runs only after all three entries are in the map and before the request is
                // built from it.
                DescendingEncryption.init(map);
                Call<ResponseBody> call = RetrofitHelper.getApi().addCorrec(map, SystemUtils.getHeader(context));
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        // The dialog closes on every response before the result is checked.
                        dialog.dismiss();
                        try {
                            ResponseBody body = response.body();
                            if (body != null) {
                                String data = body.string();
                                JSONObject jsonObject = new JSONObject(data);
                                // getString also turns a numeric code into text, so a code of 1
                                // sent as a number or as a string both count as success.
                                String code = jsonObject.getString("code");
                                if ("1".equals(code)) {
                                    listener.onSuccess();
                                } else {
                                    listener.onFailure();
                                }
                            } else {
                                listener.onFailure();
                            }
                        } catch (Exception e) {
                            listener.onFailure();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        dialog.dismiss();
                        listener.onFailure();
                    }
                });
            }
        };
    }

    /**
     * 点击取消按钮
     */
    private static View.OnClickListener buttonClick(final AlertDialog dialog) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
    }

    /**
     * 列表选择监听
     */
    private static BaseQuickAdapter.OnItemChildClickListener itemClick() {
        return new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem returns null for a position outside the data, in which case the tap is
                // ignored.
                AnalysisCorrectionEntity item = (AnalysisCorrectionEntity) adapter.getItem(position);
                if (item != null) {
                    // Any child id other than the first container is treated as the second option.
                    if (view.getId() == R.id.rl_correction_item_1) {
                        boolean[] checkeds = item.getChecked();
                        // The flag is flipped in the entity's own array, which setChecked then
                        // hands back.
                        checkeds[0] = !checkeds[0];
                        item.setChecked(checkeds);
                    } else {
                        boolean[] checkeds = item.getChecked();
                        checkeds[1] = !checkeds[1];
                        item.setChecked(checkeds);
                    }
                    // Redraws the whole list so the changed option icon updates.
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * 显示执行
     * @param context 上下文
     * @param listener 请求回调
     */
    public static void show(Context context, String id, Listener listener) {
        // A listener is required; without one, or without a context, no dialog is shown.
        if (context == null || listener == null) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(createView(dialog, context, id, listener));
        dialog.show();
    }
}
