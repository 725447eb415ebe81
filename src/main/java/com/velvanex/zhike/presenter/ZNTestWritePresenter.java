/*
 * Runs a two-question timed writing test. It loads the paper from a local cache under 30 days old,
 * or else from the server, and passes a two-page adapter and other UI events to the host fragment
 * through Listener. Everything reads and changes the one shared paper, data: timer ticks add
 * seconds to the current question, text watchers store typed answers, and submit() sends both
 * questions from it. pagerPosition, set by the host, chooses which question is timed. destroy()
 * nulls the listener, so network callbacks and ticks check it first.
 */
package com.velvanex.zhike.presenter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvanex.zhike.R;
import com.velvanex.zhike.entity.ZNTestWriteEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.LocalTextUtils;
import com.velvanex.zhike.utils.SystemUtils;
import com.velvanex.zhike.utils.TestTimer;
import com.velvanex.zhike.widget.ViewHelper;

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

/**
 * The presenter is itself the click handler for the next/submit button and the countdown listener,
 * so it is handed directly to the button and to TestTimer.
 */
@SuppressLint("SetTextI18n")
public class ZNTestWritePresenter extends BasePresenter implements View.OnClickListener, TestTimer.CountDownListener {
    /**
     * The button's tag, set in setViewData, picks the click path: page 0 gets TAG_NEXT and page 1
     * gets TAG_SUBMIT.
     */
    private static final int TAG_NEXT = 1; // 下一题
    private static final int TAG_SUBMIT = 2; // 提交答案
    /**
     * Only zero versus non-zero matters here: 0 means question A and any other value means
     * question B, for timing and tick counting.
     */
    private int pagerPosition; // 当前页位置 0 为 A 题 1 为 B 题
    /**
     * Views that destroyItem drops from the pager are stored here, and instantiateItem takes them
     * back before inflating new ones.
     */
    private List<View> cacheViews = new ArrayList<>(); // 缓存 View
    /**
     * Stays null until the cache or the server supplies a paper, and most methods do nothing while
     * it is null.
     */
    private ZNTestWriteEntity data; // 试卷
    private TestTimer testTimer; // 计时器
    private ViewHelper viewHelper; // View 帮助类
    private Listener listener; // 回调

    public ZNTestWritePresenter(Fragment fragment) {
        super(fragment);
        // The fragment must implement Listener, or this cast throws ClassCastException.
        listener = (Listener) fragment;
        testTimer = new TestTimer();
        // Ticks from the timer come back to onTimeTick on this presenter.
        testTimer.setCountDownListener(this);
        viewHelper = new ViewHelper();
    }

    // 开始调用
    @Override
    public void init() {
        listener.onToolbar("智能测试");
        // The network is used only when no cached paper exists or the cached one has expired.
        if (!getLocalData()) {
            getData();
        }
    }

    // 缓存数据
    public void putLocalData() {
        if (data != null) {
            // The save time is stamped so getLocalData can later measure the cache's age; the key
            // is the class simple name, the same key that is read and deleted elsewhere.
            data.setPutTime(System.currentTimeMillis());
            LocalTextUtils.putLocalData(getFragment().getActivity(), data, this.getClass().getSimpleName());
        }
    }

    // 判断有无 Data
    public boolean isHaveData() {
        return data != null;
    }

    // 有没有缓存可以直接用
    private boolean getLocalData() {
        data = LocalTextUtils.getLocalData(getFragment().getActivity(), this.getClass().getSimpleName(), ZNTestWriteEntity.class);
        if (data != null) {
            long currentTime = System.currentTimeMillis();
            long putTime = data.getPutTime();
            // 30 天后缓存失效
            long ONE_MONTH = 30L * 24 * 60 * 60 * 1000;
            if (currentTime - putTime >= ONE_MONTH) {
                LocalTextUtils.delete(this.getClass().getSimpleName());
                data = null;
            } else {
                // On a cache hit the adapter is built straight away, and the countdown resumes
                // from the used seconds stored with the paper.
                listener.onProgress(false);
                listener.onAdapter(new Adapter());
                startCountDown();
                return true;
            }
        }
        return false;
    }

    // 从服务器获取试卷
    private void getData() {
        Map<String, Object> map = new HashMap<>();
        // The parameter map is passed to DescendingEncryption.init before the request is built
        // from it.
        map.put("subId", 64);
        DescendingEncryption.init(map);
        Call<ZNTestWriteEntity> call =
                RetrofitHelper.getApi().getZNTestWrite(map,
                        SystemUtils.getHeader(getFragment().getActivity()));
        // The call is registered so the finishCalls() in destroy() includes it.
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<ZNTestWriteEntity>() {
            @Override
            public void onResponse(@NonNull Call<ZNTestWriteEntity> call,
                                   @NonNull Response<ZNTestWriteEntity> response) {
                // A null listener means destroy() has already run, so the response is ignored.
                if (listener != null) {
                    listener.onProgress(false);
                    ZNTestWriteEntity body = response.body();
                    if (body != null) {
                        String code = body.getCode();
                        // "1" loads the paper, "0" shows the server's message, and any other code
                        // goes to SystemUtils.Invalid; a null body only hides the progress.
                        if ("1".equals(code)) { // 成功
                            // The fetched paper is not cached here; putLocalData must be called
                            // for that.
                            data = response.body();
                            listener.onAdapter(new Adapter()); // 更新adapter
                            startCountDown(); // 开始计时
                        } else if ("0".equals(code)) { // 失败
                            listener.onToast(body.getMsg());
                        } else {
                            SystemUtils.Invalid(code);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ZNTestWriteEntity> call, @NonNull Throwable t) {
                if (listener != null) {
                    listener.onProgress(false);
                    listener.onToast("网络异常");
                }
            }
        });
    }

    // 开始计时
    public void startCountDown() {
        if (testTimer != null && data != null) {
            if (pagerPosition == 0) {
                int useAllTimes = data.getList().getA().getUseAllTimes();
                int propTime = data.getList().getA().getPropTime();
                // Remaining ms is the allowed minutes minus the seconds used so far. For example,
                // propTime 40 and useAllTimes 300 give 2,400,000 - 300,000 = 2,100,000 ms, or 35
                // minutes.
                int time = (propTime * 60 * 1000) - (useAllTimes * 1000);
                testTimer.startCountDown(time);
            } else {
                int useAllTimes = data.getList().getB().getUseAllTimes();
                int propTime = data.getList().getB().getPropTime();
                int time = (propTime * 60 * 1000) - (useAllTimes * 1000);
                testTimer.startCountDown(time);
            }
        }
    }

    // 停止计时
    private void stopTimer() {
        if (testTimer != null) {
            testTimer.stopAll();
        }
    }

    // 销毁数据
    @Override
    public void destroy() {
        // The listener is cleared before calls and the timer are stopped, so a callback that
        // arrives late finds it null and returns.
        listener = null;
        finishCalls();
        stopTimer();
    }

    // 按钮 回调
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_zn_test_write_next:
                // The tag is always an Integer set in setViewData; TAG_NEXT lets the host move the
                // pager to question B.
                int tag = (int) v.getTag();
                if (tag == TAG_SUBMIT) {
                    submit();
                } else if (tag == TAG_NEXT) {
                    if (listener != null) {
                        listener.onNext();
                    }
                }
                break;
        }
    }

    // 发送 Submit
    private void submit() {
        if (data != null) {
            try {
                ZNTestWriteEntity.list.A a = data.getList().getA();
                ZNTestWriteEntity.list.B b = data.getList().getB();
                // The answer is sent as an array of two arrays, [id, answer, used seconds], with A
                // first. For example, [[11,"…",300],[12,"…",420]] with allUserTime 720.
                JSONArray userAnswerJSONArray = new JSONArray();
                JSONArray a_jsonArray = new JSONArray();
                a_jsonArray.put(0, a.getId());
                a_jsonArray.put(1, a.getYourAnswer());
                a_jsonArray.put(2, a.getUseAllTimes());
                userAnswerJSONArray.put(0, a_jsonArray);
                JSONArray b_jsonArray = new JSONArray();
                b_jsonArray.put(0, b.getId());
                b_jsonArray.put(1, b.getYourAnswer());
                b_jsonArray.put(2, b.getUseAllTimes());
                userAnswerJSONArray.put(1, b_jsonArray);
                int allUserTime = b.getUseAllTimes() + a.getUseAllTimes();
                Map<String, Object> map = new HashMap<>();
                map.put("subId", 64);
                map.put("useAllTimes", allUserTime); // 总秒数
                map.put("userAnswer", userAnswerJSONArray.toString()); // 用户答案
                map.put("paperScore", data.getPaperScore()); // 试卷分数
                map.put("totalTime", data.getTotalTime()); // 总时间
                // The question type is taken from question A only.
                map.put("questType", a.getType()); // 题目类型
                DescendingEncryption.init(map);
                Call<ResponseBody> call = RetrofitHelper.getApi().submitZNWrite(map, SystemUtils.getHeader(getFragment().getActivity()));
                addCall(call);
                // The progress dialog is dismissed in both the response and the failure callbacks.
                listener.onSubmitDialogProgress(getFragment().getString(R.string.submitting));
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call,
                                           @NonNull Response<ResponseBody> response) {
                        if (listener != null) {
                            listener.onDismissSubmitDialog();
                            try {
                                ResponseBody body = response.body();
                                if (body != null) {
                                    // The body is read once as a string and parsed as JSON only
                                    // when it is not empty.
                                    String string = body.string();
                                    if (!TextUtils.isEmpty(string)) {
                                        JSONObject jsonObject = new JSONObject(string);
                                        String code = jsonObject.getString("code");
                                        if ("1".equals(code)) {
                                            listener.onSubmitSuccessDialog();
                                            // After a successful submit the cached paper is
                                            // deleted, so the next init() fetches a new paper.
                                            LocalTextUtils.delete(ZNTestWritePresenter.class.getSimpleName());
                                        } else if ("0".equals(code)) {
                                            listener.onToast(jsonObject.getString("msg"));
                                        } else {
                                            SystemUtils.Invalid(code);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A read error or JSON parse error ends in the same network error
                                // toast as a failed request.
                                e.printStackTrace();
                                listener.onToast("网络异常");
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        if (listener != null) {
                            listener.onToast("网络异常");
                            listener.onDismissSubmitDialog();
                        }
                    }
                });
            } catch (Exception ignored) {
                // Errors thrown while the request is being built, such as JSONArray.put failures,
                // are only logged, and nothing is sent.
                ignored.printStackTrace();
            }
        }
    }


    // 计时器的回调
    @Override
    public void onTimeTick(String formatTime) {
        // Each tick adds one to the used seconds of the question on the current page. Those
        // seconds are what startCountDown subtracts and what submit() reports.
        if (listener != null) {
            // 刷新计时器的 TextView
            listener.onTimeTick(formatTime);
            // 计时:每过一秒,总秒数加 1
            if (data != null) {
                if (pagerPosition == 0) {
                    ZNTestWriteEntity.list.A ask = data.getList().getA();
                    int askUseAllTimes = ask.getUseAllTimes();
                    ask.setUseAllTimes(askUseAllTimes + 1);
                } else {
                    ZNTestWriteEntity.list.B bsk = data.getList().getB();
                    int bskUseAllTimes = bsk.getUseAllTimes();
                    bsk.setUseAllTimes(bskUseAllTimes + 1);
                }
            }
        }
    }

    // 设置 ViewPager 的当前页
    public void setPagerPosition(int pagerPosition) {
        // Only the field changes here; the timer is not restarted, so the time already counted
        // stays with the earlier question until startCountDown runs again.
        this.pagerPosition = pagerPosition;
    }

    // Adapter
    public class Adapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Always two pages: position 0 shows question A and position 1 shows question B.
            return 2;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            // 如果缓存区没有 View 则重新创建
            if (cacheViews.isEmpty()) {
                view = createView();
                setViewData(view, position);
            } else {
                // 否则复用
                view = cacheViews.get(0);
                setViewData(view, position);
                cacheViews.remove(0);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The removed view goes into cacheViews for the next instantiateItem call.
            container.removeView((View) object);
            if (object != null) {
                // 将 View 保存到缓存区, 以供复用
                cacheViews.add((View) object);
            }
        }

    }


    // 将数据填充到控件
    private void setViewData(View view, int position) {
        if (view != null) {
            if (data != null) {
                // viewHelper is shared, so it is pointed at this page's view first; the id lookups
                // that follow resolve inside that view.
                viewHelper.setView(view);
                String title; // 标题
                int questNum; // 题数
                int score; // 分数
                String button; // 按钮
                String question; // 题目
                String yourAnswer; // 你的答案
                if (position == 0) {
                    title = data.getList().getA().getTitle();
                    questNum = data.getList().getA().getQuestNum();
                    score = data.getList().getA().getScore();
                    button = getFragment().getString(R.string.next_test);
                    question = data.getList().getA().getQuestion();
                    yourAnswer = data.getList().getA().getYourAnswer();
                } else {
                    title = data.getList().getB().getTitle();
                    questNum = data.getList().getB().getQuestNum();
                    score = data.getList().getB().getScore();
                    button = getFragment().getString(R.string.submit_test);
                    question = data.getList().getB().getQuestion();
                    yourAnswer = data.getList().getB().getYourAnswer();
                }
                if (!TextUtils.isEmpty(title)) {
                    // For example, title "作文", 1 question and 30 points produce "作文  (共1题，30分)".
                    viewHelper.setText(R.id.tv_zn_test_write_title, title + "  " +
                            "(共" + questNum + "题，" + score + "分)");
                } else {
                    viewHelper.setText(R.id.tv_zn_test_write_title, "");
                }
                if (!TextUtils.isEmpty(question)) {
                    TextView tv = ((TextView) viewHelper.getView(R.id.tv_zn_test_write_content));
                    String q = question.trim();
                    tv.setText(q);
                } else {
                    viewHelper.setText(R.id.tv_zn_test_write_content, "");
                }
                viewHelper.setText(R.id.tv_zn_test_write_your_answer, "我的作答：");
                TextView textView = (TextView) viewHelper.getView(R.id.tv_zn_test_write_t_count);
                Button buttonView = (Button) viewHelper.getView(R.id.bt_zn_test_write_next);
                // The watcher is tied to the position, so edits here are stored as the answer to A
                // or B.
                viewHelper.addTextChangedListener(R.id.et_zn_test_write, new EditTextChange(position, textView, buttonView));
                // The watcher is added before the saved text is set, so setting the text runs
                // afterTextChanged, which updates the character count, the stored answer and the
                // button state.
                if (!TextUtils.isEmpty(yourAnswer)) {
                    viewHelper.setEditText(R.id.et_zn_test_write, yourAnswer.trim());
                    viewHelper.setLastSelection(R.id.et_zn_test_write);
                    viewHelper.getView(R.id.bt_zn_test_write_next).setEnabled(true);
                    viewHelper.getView(R.id.bt_zn_test_write_next).setBackgroundResource(R.drawable.bg_logout_button);
                } else {
                    viewHelper.setEditText(R.id.et_zn_test_write, "");
                    viewHelper.getView(R.id.bt_zn_test_write_next).setEnabled(false);
                    viewHelper.getView(R.id.bt_zn_test_write_next).setBackgroundResource(R.drawable.bg_no_click_button);
                }
                if (!TextUtils.isEmpty(button)) {
                    viewHelper.setButtonText(R.id.bt_zn_test_write_next, button);
                } else {
                    viewHelper.setButtonText(R.id.bt_zn_test_write_next, "");
                }
                // The tag decides whether onClick moves to the next page or submits.
                viewHelper.getView(R.id.bt_zn_test_write_next).setTag(position == 0 ? TAG_NEXT : TAG_SUBMIT);
                viewHelper.setOnClickListener(R.id.bt_zn_test_write_next, this);
            }
        }
    }

    // 创建 View
    private View createView() {
        // Inflating against a spare FrameLayout lets layout params resolve without attaching the
        // view; instantiateItem adds it to the pager.
        return LayoutInflater.from(getFragment().getActivity())
                .inflate(R.layout.view_zn_test_write, new FrameLayout(getFragment().getActivity()), false);
    }


    // EditText Listener
    private class EditTextChange implements TextWatcher {
        /**
         * 0 sends edits to question A and 1 to question B; any other value makes afterTextChanged
         * do nothing.
         */
        private int type; // 标记是哪一个 Layout 的 EditText
        private TextView textView; // 文字数量
        private Button button; // 按钮

        EditTextChange(int type, TextView textView, Button button) {
            this.type = type;
            this.textView = textView;
            this.button = button;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text is stored and enables the button; empty text stores "" and disables
            // it. For example, 250 characters on A show "已输入250字/建议600字", and B's label suggests
            // 700.
            if (type == 0 && data != null) {
                String edit = s.toString();
                if (!TextUtils.isEmpty(edit)) {
                    data.getList().getA().setYourAnswer(edit);
                    String text = "已输入" + edit.length() + "字/建议600字";
                    textView.setText(text);
                    button.setEnabled(true);
                    button.setBackgroundResource(R.drawable.bg_logout_button);
                } else {
                    data.getList().getA().setYourAnswer("");
                    String text = "已输入" + 0 + "字/建议600字";
                    textView.setText(text);
                    button.setEnabled(false);
                    button.setBackgroundResource(R.drawable.bg_no_click_button);
                }
            } else if (type == 1 && data != null) {
                String edit = s.toString();
                if (!TextUtils.isEmpty(edit)) {
                    data.getList().getB().setYourAnswer(edit);
                    String text = "已输入" + edit.length() + "字/建议700字";
                    textView.setText(text);
                    button.setEnabled(true);
                    button.setBackgroundResource(R.drawable.bg_logout_button);
                } else {
                    data.getList().getB().setYourAnswer("");
                    String text = "已输入" + 0 + "字/建议700字";
                    textView.setText(text);
                    button.setEnabled(false);
                    button.setBackgroundResource(R.drawable.bg_no_click_button);
                }
            }
        }
    }

    // 回调接口
    public interface Listener {
        void onToolbar(String title);

        /**
         * Receives a new adapter each time a paper is loaded, from the cache or from the server.
         */
        void onAdapter(Adapter adapter);

        /**
         * Called from the page-0 button; the host decides how to move to question B.
         */
        void onNext();

        /**
         * Receives the formatted remaining time on each timer tick.
         */
        void onTimeTick(String formatTime);

        /**
         * true is sent only when the server request starts; every outcome of that request, and a
         * cache hit, sends false.
         */
        void onProgress(boolean isShow);

        void onToast(String msg);

        /**
         * Paired with onDismissSubmitDialog, which both submit callbacks call.
         */
        void onSubmitDialogProgress(String message);

        void onDismissSubmitDialog();

        /**
         * Called only when the server returns code "1" for a submit.
         */
        void onSubmitSuccessDialog();
    }

}
