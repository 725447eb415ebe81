/*
 * Loads the per-category mistake counts for the "my mistakes" screen and drives the activity,
 * which must implement Listener. init sets the title, hides the data view and starts getData. That
 * request hides the empty-state text and shows progress while it runs. On code "1" each list entry
 * is reported through onItemText and the data view is revealed. "0" toasts the message, "-2" goes
 * to SystemUtils.Invalid and "-1" shows the empty-state text. destroy cancels tracking and clears
 * the listener, which each callback checks first.
 */
package com.velvanex.zhike.presenter;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.SystemUtils;

import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MistakesIndexPresenter extends BasePresenter {

    private Listener listener;

    public MistakesIndexPresenter(AppCompatActivity activity) {
        super(activity);
        listener = (Listener) activity;
    }

    @Override
    public void init() {
        listener.onToolbar("我的错题");
        // The data view stays hidden until a successful response has filled in every item.
        listener.onVisibilityDataView(false);
        getData();
    }

    private void getData() {
        Map<String, Object> token = DescendingEncryption.getDefault();
        Map<String, Object> header = SystemUtils.getHeader(getActivity());
        Call<ResponseBody> call = RetrofitHelper.getApi().getMistakesCount(token, header);
        addCall(call);
        listener.onProgress(true);
        // Resets the empty-state text at the start of each load, so a previous "-1" result does
        // not linger.
        listener.onVisibilityEmptyText(false);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (listener == null) return;
                listener.onProgress(false);
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String string = body.string();
                        // An empty response string skips parsing; progress is already hidden, and
                        // no view changes.
                        if (!TextUtils.isEmpty(string)) {
                            JSONObject object = new JSONObject(string);
                            String code = object.getString("code");
                            switch (code) {
                                case "1":
                                    // Each entry yields one onItemText call; for example
                                    // [{"id":3,"allErronNum":5}] produces onItemText(3, 5).
                                    JSONArray list = object.getJSONArray("list");
                                    for (int i = 0; i < list.length(); i++) {
                                        JSONObject jsonObject = list.getJSONObject(i);
                                        int id = jsonObject.getInt("id");
                                        int erronNum = jsonObject.getInt("allErronNum");
                                        listener.onItemText(id, erronNum);
                                    }
                                    // Shown only after the loop ends; if an entry fails to parse,
                                    // earlier items are already delivered but the view stays
                                    // hidden.
                                    listener.onVisibilityDataView(true);
                                    break;
                                case "0":
                                    String msg = object.getString("msg");
                                    listener.onToast(msg);
                                    break;
                                case "-2":
                                    SystemUtils.Invalid(code);
                                    break;
                                // "-1" means no data, so the empty-state text is shown; codes not
                                // listed here change nothing.
                                case "-1":
                                    listener.onVisibilityEmptyText(true);
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // JSON errors, such as a missing "code" or a missing item field, end here and
                    // hide the progress indicator again.
                    e.printStackTrace();
                    listener.onProgress(false);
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

    @Override
    public void destroy() {
        // Clearing the listener makes both callbacks return early for responses that arrive after
        // the screen is gone.
        finishCalls();
        listener = null;
    }

    public interface Listener {
        void onToast(String string);

        void onProgress(boolean progress);

        void onItemText(int id, int allErronNum);

        void onToolbar(String string);

        void onVisibilityDataView(boolean visibility);

        void onVisibilityEmptyText(boolean visibility);
    }
}
