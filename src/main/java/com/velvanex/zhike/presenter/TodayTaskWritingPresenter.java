/*
 * Shows a day's writing exercises as ViewPager pages and posts the answers when the last page is
 * submitted. showData stores the entity and ids, then gives the host a ZAdapter, or calls noData
 * when there are no exercises. Each page is bound by setQuestion, and its button steps through
 * states read from its own text: submitting saves the typed answer and shows the model answer. On
 * the last page the submit also calls submit(). When that response reports taskStatus 1, upStatus
 * runs. next() reads taskStatus, times and number, which those responses set, to choose which
 * activity to open.
 */
package com.velvanex.zhike.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.velvanex.zhike.R;
import com.velvanex.zhike.activity.TaskFinishActivity;
import com.velvanex.zhike.activity.TodayTaskActivity;
import com.velvanex.zhike.constants.MyConstants;
import com.velvanex.zhike.entity.TodayTaskWritingEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.SystemUtils;
import com.velvanex.zhike.widget.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TodayTaskWritingPresenter extends BasePresenter {

    /**
     * 缓存视图，避免每次都重新创建
     */
    private List<View> cacheViews = new ArrayList<>();

    /**
     * The host fragment cast in the constructor; destroy() sets it to null, and every network
     * callback checks for null before touching the UI.
     */
    private Listener listener;

    private Context context;

    /**
     * Set by showData and shared by the adapter, setQuestion, the click handler and submit;
     * answers and times written into its pract entries are what submit later sends.
     */
    private TodayTaskWritingEntity data;

    /**
     * One helper for all pages; it must be pointed at a page with setView before each use, or it
     * acts on the page bound last.
     */
    private ViewHelper viewHelper;

    /**
     * subId, poolId and videoId come from showData; taskStatus comes from the submit response and
     * times/number from the upStatus response, and next() reads all three.
     */
    private int subId, poolId, videoId, taskStatus, times, number;

    /**
     * Filled lazily by casting context, so the hosting activity must be a TodayTaskActivity.
     */
    TodayTaskActivity activity;

    /**
     * Becomes 1 only when submit built no answer rows; the responses then call next() themselves
     * instead of waiting for the "继续学习" click.
     */
    private int noDataNum = 0;

    /**
     * The fragment must implement Listener or the cast throws; context is the fragment's activity
     * at this moment, so the fragment must already be attached.
     */
    public TodayTaskWritingPresenter(Fragment fragment) {
        super(fragment);

        listener = (Listener) fragment;

        viewHelper = new ViewHelper();

        context = fragment.getActivity();
    }

    @Override
    public void init() {

    }

    /**
     * Expects at least one knowledge entry and a video, since the first knowledge id and the video
     * id are read before anything is checked.
     */
    public void showData(TodayTaskWritingEntity data, int subId) {
        this.poolId = data.getList().getKnowLedge().get(0).getId();
        this.videoId = data.getList().getVideo().getId();
        this.data = data;
        this.subId = subId;

        // A null or empty pract list counts as no data, so no adapter is created.
        if (this.data.getList().getPract() == null || this.data.getList().getPract().size() == 0) {
            listener.noData();
        } else {
            listener.onAdapter(new ZAdapter());
        }

    }

    @Override
    public void destroy() {
        // Pending calls are finished before the listener is cleared, and callbacks that still
        // arrive see the null and return.
        finishCalls();

        listener = null;
    }

    private View createView() {
        // The throwaway FrameLayout lets layout params resolve without attaching the view, because
        // instantiateItem adds it to the pager itself.
        return LayoutInflater.from(context).inflate(R.layout.item_pager_today_task_writing, new FrameLayout(context), false);
    }

    private void setQuestion(View pagerView, int position) {
        // Binding resets the page to edit mode: the model answer is hidden and the button reads
        // "提交习题", even for a question answered earlier.
        if (pagerView == null || data == null) {
            return;
        }

        viewHelper.setView(pagerView);
        TodayTaskWritingEntity.list.pract list = data.getList().getPract().get(position);

        viewHelper.setOnClickListener(R.id.bt_today_task_write_next, new ClickListener(pagerView, position));
        // The same page view and position passed to ClickListener are also stored as the button's
        // tag.
        viewHelper.getView(R.id.bt_today_task_write_next).setTag(new Object[]{pagerView, position});
        viewHelper.setButtonText(R.id.bt_today_task_write_next, "提交习题");

        // Position 0 becomes "1 . " followed by the question text.
        String question = (position + 1) + " . " + list.getQuestion();
        viewHelper.setText(R.id.tv_today_task_write_title, question);
        viewHelper.setText(R.id.tv_today_task_write_answer, "我的作答：");
        // Runs on every bind, so the host gets the times and counts of whichever page was bound
        // most recently.
        listener.onView(list.getProTime(), list.getTaskNum(), list.getSurpNum());
        viewHelper.setViewVisibility(R.id.tv_today_task_write_model, false);
        viewHelper.setViewVisibility(R.id.et_today_task_write, true);
        viewHelper.setEditText(R.id.et_today_task_write, TextUtils.isEmpty(list.getYourAnswer()) ? "" : list.getYourAnswer());

        // Each bind adds another watcher to the EditText, and watchers from earlier binds of a
        // reused view stay attached; all of them act on that same view.
        onEdit(pagerView);

        // The watcher was added after the text was set, so the first fill does not pass through
        // it; the button state is set here to match the saved answer.
        String yourAnswer = list.getYourAnswer();
        if (!TextUtils.isEmpty(yourAnswer)) {
            viewHelper.getView(R.id.bt_today_task_write_next).setEnabled(true);
            viewHelper.getView(R.id.bt_today_task_write_next).setBackgroundResource(R.drawable.bg_logout_button);
        } else {
            viewHelper.getView(R.id.bt_today_task_write_next).setEnabled(false);
            viewHelper.getView(R.id.bt_today_task_write_next).setBackgroundResource(R.drawable.bg_no_click_button);
        }
    }

    private void onEdit(View pagerView) {
        EditText editText = pagerView.findViewById(R.id.et_today_task_write);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable e) {
                // Keeps the submit button usable only while the field holds at least one
                // character.
                if (e.length() == 0) {
                    pagerView.findViewById(R.id.bt_today_task_write_next).setEnabled(false);
                    pagerView.findViewById(R.id.bt_today_task_write_next).setBackgroundResource(R.drawable.bg_no_click_button);
                } else {
                    pagerView.findViewById(R.id.bt_today_task_write_next).setEnabled(true);
                    pagerView.findViewById(R.id.bt_today_task_write_next).setBackgroundResource(R.drawable.bg_logout_button);
                }
            }
        });
    }

    public void submit() {
        // Rows are built as [id, answer, seconds]. A row that throws, for example on trim of a
        // null answer, is left out; when a later row is put at a higher index, org.json pads the
        // gap with null.
        ArrayList<TodayTaskWritingEntity.list.pract> questList = data.getList().getPract();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < questList.size(); i++) {
            try {
                TodayTaskWritingEntity.list.pract list = questList.get(i);

                JSONArray jsonArray1 = new JSONArray();
                String yourAnswer = "" + list.getYourAnswer().trim();

                // A stored time of 30 seconds is sent as 32.
                int time = list.getQuestionTime() + 2;//默认加两秒
                jsonArray1.put(0, list.getId());
                jsonArray1.put(1, yourAnswer);
                jsonArray1.put(2, time);
                jsonArray.put(i, jsonArray1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The host activity must be a TodayTaskActivity; index 0 gives the knowledge time and
        // index 1 the video time.
        int knowledgeTime = ((TodayTaskActivity) getFragment().getActivity()).getTime(0);
        int videoTime = ((TodayTaskActivity) getFragment().getActivity()).getTime(1);

        HashMap<String, Object> map = new HashMap<>();
        map.put("subId", subId);
        map.put("poolId", poolId);
        map.put("useTime", knowledgeTime);
        map.put("vdId", videoId);
        map.put("vdTime", videoTime);
        // "[]" means no row was built. The answer is then sent empty, and noDataNum is set so the
        // response moves on by itself.
        if (jsonArray.toString().equals("[]")) {
            map.put("userAnswer", "");
            noDataNum = 1;
        } else {
            map.put("userAnswer", jsonArray.toString());
        }

        // Runs on the finished map, so every field has to be added before this call.
        DescendingEncryption.init(map);
        Call<ResponseBody> call = RetrofitHelper.getApi().addDayWt(map, SystemUtils.getHeader(context));
        addCall(call);
        // Progress is shown before enqueueing and hidden at the top of both callbacks.
        listener.onProgress(true);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (listener == null) {
                    return;
                }
                listener.onProgress(false);

                ResponseBody body = response.body();
                if (body == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(body.string());
                    String code = object.getString("code");
                    // Code "1" is success. Code "0" carries a message for a toast, and any other
                    // code goes to SystemUtils.Invalid.
                    if ("1".equals(code)) {
                        MyConstants.updateProgramme = 1;
                        JSONObject data = object.getJSONObject("list");
                        taskStatus = data.getInt("taskStatus");
                        // With taskStatus 1 the finish details are loaded first; with 0 the flow
                        // moves on at once, but only for an empty submission.
                        if (taskStatus == 1) {
                            upStatus(subId, poolId);
                        } else if (taskStatus == 0) {
                            if (noDataNum == 1) {
                                next();
                            }
                        }
                    } else if ("0".equals(code)) {
                        String msg = object.getString("msg");
                        listener.onToast("" + msg);
                    } else {
                        SystemUtils.Invalid(code);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (listener == null) {
                    return;
                }
                listener.onToast("网络异常");
                listener.onProgress(false);
            }
        });
    }

    public void next() {
        // taskStatus keeps its default of 0 until a submit response sets it, so an early call
        // reopens TodayTaskActivity. Both branches finish the current host afterwards.
        if (taskStatus == 0) {
            TodayTaskActivity.open(context, subId);
            if (activity == null) {
                activity = (TodayTaskActivity) context;
                activity.finish();
            } else {
                activity.finish();
            }
        } else {
            TaskFinishActivity.open(context, subId, times, number);
            if (activity == null) {
                activity = (TodayTaskActivity) context;
                activity.finish();
            } else {
                activity.finish();
            }
        }
    }

    private void upStatus(int subId, int poIds) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("subId", subId);
        // poIds is sent as a string, for example 15 as "15".
        map.put("poIds", poIds + "");

        DescendingEncryption.init(map);
        Call<ResponseBody> call = RetrofitHelper.getApi().upStatus(map, SystemUtils.getHeader(context));
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (listener == null) {
                    return;
                }
                listener.onProgress(false);

                ResponseBody body = response.body();
                if (body == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(body.string());
                    String code = object.getString("code");
                    if ("1".equals(code)) {
                        JSONObject data = object.getJSONObject("list");
                        times = data.getInt("times");
                        number = data.getInt("number");
                        // times and number are stored before next() so that TaskFinishActivity
                        // receives them.
                        if (noDataNum == 1) {
                            next();
                        }
                    } else if ("0".equals(code)) {
                        String msg = object.getString("msg");
                        listener.onToast("" + msg);
                    } else {
                        SystemUtils.Invalid(code);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (listener == null) {
                    return;
                }
                listener.onToast("网络异常");
                listener.onProgress(false);
            }
        });
    }

    public interface Listener {
        void onProgress(boolean running);

        void onToast(String msg);

        void onAdapter(PagerAdapter adapter);

        void onView(int proTime, int taskNum, int surpNum);

        void onNext();

        void noData();
    }

    /**
     * Drives one page through a state machine keyed on the button text. On a middle page, "提交习题"
     * saves the answer and shows the model answer, and "下一题" asks the host to move on. On the last
     * page, "提交习题" also calls submit() and "继续学习" calls next().
     */
    private class ClickListener implements View.OnClickListener {

        private View pagerView;

        private int position;

        ClickListener(View pagerView, int position) {
            this.position = position;
            this.pagerView = pagerView;
        }

        @Override
        public void onClick(View v) {
            // Re-points the shared helper to this listener's page, because another page may have
            // been bound since.
            viewHelper.setView(pagerView);
            switch (v.getId()) {
                case R.id.bt_today_task_write_next:
                    if (listener != null) {
                        String name = viewHelper.getButtonText(R.id.bt_today_task_write_next);
                        String content = viewHelper.getText(R.id.et_today_task_write);
                        // With 3 exercises, only position 2 takes the submit-and-finish branch.
                        if (position == data.getList().getPract().size() - 1) {
                            if ("提交习题".equals(name)) {
                                if (activity == null) {
                                    activity = (TodayTaskActivity) context;
                                }
                                // Index 2 of the activity's timer supplies this question's time,
                                // which submit later sends plus two seconds.
                                data.getList().getPract().get(position).setQuestionTime(activity.getTime(2));
                                viewHelper.setButtonText(R.id.bt_today_task_write_next, "继续学习");
                                viewHelper.setText(R.id.tv_today_task_write_answer, "作文范文：");
                                viewHelper.setViewVisibility(R.id.tv_today_task_write_model, true);
                                viewHelper.setText(R.id.tv_today_task_write_model, data.getList().getPract().get(position).getAnswer());
                                viewHelper.setViewVisibility(R.id.et_today_task_write, false);

                                data.getList().getPract().get(position).setYourAnswer(content);
                                // The answer is stored into data before submit(), which reads
                                // every row from data.
                                submit();
                            } else if ("继续学习".equals(name)) {
                                next();
                            }
                        } else {
                            if ("下一题".equals(name)) {

                                if (activity == null) {
                                    activity = (TodayTaskActivity) context;
                                    // Restarts the activity's timer before the host advances, so
                                    // the next question is timed from here.
                                    activity.startTime();
                                } else {
                                    activity.startTime();
                                }

                                listener.onNext();

                                viewHelper.setButtonText(R.id.bt_today_task_write_next, "提交习题");
                                viewHelper.setText(R.id.tv_today_task_write_answer, "我的作答：");
                                viewHelper.setViewVisibility(R.id.et_today_task_write, true);

                            } else if ("提交习题".equals(name)) {

                                if (activity == null) {
                                    activity = (TodayTaskActivity) context;
                                    data.getList().getPract().get(position).setQuestionTime(activity.getTime(2));
                                } else {
                                    data.getList().getPract().get(position).setQuestionTime(activity.getTime(2));
                                }

                                viewHelper.setButtonText(R.id.bt_today_task_write_next, "下一题");
                                viewHelper.setViewVisibility(R.id.tv_today_task_write_model, true);
                                viewHelper.setText(R.id.tv_today_task_write_model, data.getList().getPract().get(position).getAnswer());
                                viewHelper.setText(R.id.tv_today_task_write_answer, "作文范文：");
                                viewHelper.setViewVisibility(R.id.et_today_task_write, false);

                                data.getList().getPract().get(position).setYourAnswer(content);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Page count follows the pract list; pages are views taken from cacheViews or newly inflated.
     */
    private class ZAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return data.getList().getPract().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the match.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View pagerView;

            // Reuses the first cached view when there is one; setQuestion rebinds it before it is
            // added back.
            if (cacheViews.isEmpty()) {
                pagerView = createView();
                setQuestion(pagerView, position);
            } else {
                pagerView = cacheViews.get(0);
                setQuestion(pagerView, position);
                cacheViews.remove(0);
            }

            container.addView(pagerView);
            return pagerView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
            //释放资源
            if (object != null) {
                // Removed pages go back into cacheViews for the next instantiateItem.
                cacheViews.add((View) object);
            }
        }
    }

}
