/*
 * Shows a set of previously missed questions one per pager page and lets the user answer each
 * again. init reads the set id and subject id from the launching Intent and requests the list only
 * for subject 2 or 6. On success it reports the count, hands a pager adapter to the Listener and
 * starts the timer. Picking an option runs submit; its returned rid feeds showAnalysis, which
 * stores the analysis on the question and redraws it if the page still shows that position. The
 * data field, the recycled page views and the Listener, which is the hosting activity and is
 * cleared by destroy, are shared by all these steps.
 */
package com.velvanex.zhike.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvanex.zhike.R;
import com.velvanex.zhike.entity.MLAnalysisEntity;
import com.velvanex.zhike.entity.MistakesMLEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.HtmlUtils;
import com.velvanex.zhike.utils.SystemUtils;
import com.velvanex.zhike.utils.TestTimer;
import com.velvanex.zhike.widget.QuestionView;
import com.velvanex.zhike.widget.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements HtmlUtils.Listener so that taps on images inside rendered HTML questions, options and
 * explanations reach onImageClick.
 */
@SuppressLint("SetTextI18n")
public class MistakesMLPresenter extends BasePresenter implements HtmlUtils.Listener {

    /**
     * Callbacks the hosting activity must implement; the constructor casts the activity to this
     * type, so an activity without it fails at construction with a ClassCastException.
     */
    public interface Listener{

        /**
         * 加载动画
         *
         * @param show true显示， false不显示
         */
        void onProgress(boolean show);

        /**
         * 标题
         *
         * @param title 标题
         */
        void onToolbar(String title);

        /**
         * 题目总数
         *
         * @param s
         */
        void onQuestionSize(String s);

        /**
         * 添加适配器
         *
         * @param adapter
         */
        void onAdapter(PagerAdapter adapter);

        /**
         * 切换下一题
         */
        void onNext();

        /**
         * 吐司
         *
         * @param msg 信息
         */
        void onToast(String msg);

        /**
         * 弹出网络图片对话框
         *
         * @param path 地址
         */
        void onShowImageDialog(String path);

        /**
         * 当前题目的状态
         *
         * @param result true对, false错
         */
        void onCurrentQuestionState(boolean result);

        /**
         * 纠错
         *
         * @param id id
         */
        void onCorrection(String id);
    }

    /**
     * Read from the "pooid" Intent extra, -1 when absent, and sent unchanged in the detail
     * request.
     */
    private int pooid;

    /**
     * 题目详情
     */
    private MistakesMLEntity data;

    /**
     * 科目
     */
    private int subId;

    /**
     * Pool of page views released by destroyItem and reused by instantiateItem before any new view
     * is inflated; destroy empties it.
     */
    private List<View> cacheViews = new ArrayList<>();

    /**
     * 答案选项最大的长度
     *
     */
    private int optionMaxWidth = 0;

    /**
     * Set to null by destroy; every network callback checks it first, so responses arriving after
     * destroy do nothing.
     */
    private Listener listener;

    public MistakesMLPresenter(AppCompatActivity activity) {
        super(activity);
        listener = (Listener) activity;
        // testTimer is declared further down; startTime and getTotalTime both check it for null.
        testTimer = new TestTimer();

        Resources resources = getActivity().getResources();
        int x58 = resources.getDimensionPixelSize(R.dimen.x58);
        int x28 = resources.getDimensionPixelSize(R.dimen.x28);
        int x15 = resources.getDimensionPixelSize(R.dimen.x15);

        DisplayMetrics dm = resources.getDisplayMetrics();

        // Width in pixels left for HTML option text; for example a 1080 px screen with x58=58,
        // x28=28 and x15=15 gives 1080-58-56-30 = 936.
        optionMaxWidth = dm.widthPixels - x58 - (x28 * 2) - (x15 * 2);
    }

    @Override
    public void init() {
        listener.onToolbar("错题详情");

        Intent intent = getActivity().getIntent();
        if (intent != null) {

            // A missing extra gives -1, which fails the subject check below, so no request is made
            // and no adapter is ever set.
            pooid = intent.getIntExtra("pooid", -1);
            subId = intent.getIntExtra("subId", -1);

            // Only subjects 2 and 6 load data; setData and setAnalysisView likewise render
            // question and explanation text for just these two values.
            if (subId == 2 || subId == 6) {
                getMLData();
            }
        }

    }

    /**
     * 请求错题详情
     *
     */
    private void getMLData() {

        // The map is filled completely before DescendingEncryption.init receives it, and the call
        // is built only after that step.
        Map<String, Object> params = new HashMap<>();
        params.put("pooid", pooid);
        params.put("subId", subId);

        // 加密
        DescendingEncryption.init(params);

        Call<MistakesMLEntity> call = RetrofitHelper.getApi().getEqInfo(params, SystemUtils.getHeader(getActivity()));
        // Registered with the base presenter so finishCalls in destroy can act on it.
        addCall(call);

        listener.onProgress(true);
        call.enqueue(new Callback<MistakesMLEntity>() {
            @Override
            public void onResponse(@NonNull Call<MistakesMLEntity> call, @NonNull Response<MistakesMLEntity> response) {
                if (listener == null) return;
                listener.onProgress(false);
                // Replaces the shared data field; a null body leaves the progress hidden and
                // nothing else changes.
                data = response.body();
                if (data != null) {
                    String code = data.getCode();
                    if ("0".equals(code)) {
                        listener.onToast(data.getMsg() + "");
                    } else if ("1".equals(code)) {

                        // 题目总数
                        int size = data.getList().size();
                        // Only the first indicator value is sent from here; for a list of 12
                        // questions it reads "1/12".
                        listener.onQuestionSize("1/" + size);
                        // 适配器
                        listener.onAdapter(new ZAdapter());

                        // The timer is started only here, after the adapter is handed over, so the
                        // time submitted with each answer is counted from this point.
                        startTime();

                    } else {
                        SystemUtils.Invalid(code);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<MistakesMLEntity> call, @NonNull Throwable t) {
                if (listener == null) return;
                listener.onProgress(false);
                listener.onToast("网络异常");
            }
        });

    }

    /**
     * A throwaway FrameLayout is passed as parent so the layout's params are resolved without
     * attaching; the pager container adds the view in instantiateItem.
     */
    private View createView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.view_my_mistakes_view_pager, new FrameLayout(getActivity()), false);
    }

    /**
     * Binds one page, fresh or recycled, for the given position. Because views are reused, each
     * branch below either writes or clears its field so nothing from an earlier question remains.
     */
    private void setData(final View view, final int position) {
        if (view == null || data == null) return;

        ViewHelper helper = new ViewHelper();
        helper.setView(view);

        QuestionView questionView = (QuestionView) helper.getView(R.id.qv_mistakes_ml);
        // Clears answer marks and option state that a recycled view may still carry from another
        // question.
        questionView.reset();// 重置
        // The position tag lets showAnalysis check later whether this view still shows the same
        // question.
        view.setTag(R.id.qv_mistakes_ml, position);
        questionView.setSelect(true);

        ClickListener listener = new ClickListener(view);
        helper.setOnClickListener(R.id.bt_mistake_math_next, listener);

        // The last question hides the next button; other pages show it labelled with next_test,
        // and ClickListener only acts when that label reads "下一题".
        if (position == data.getList().size() - 1) {
            helper.getView(R.id.bt_mistake_math_next).setEnabled(true);
            helper.setViewVisibility(R.id.bt_mistake_math_next ,false);
        } else {
            helper.getView(R.id.bt_mistake_math_next).setEnabled(true);
            helper.setButtonText(R.id.bt_mistake_math_next, getActivity().getString(R.string.next_test));
            helper.setViewVisibility(R.id.bt_mistake_math_next ,true);
        }

        final MistakesMLEntity.list mistake = data.getList().get(position);

        // A value of "5" becomes "推荐时长 : 5分钟"; an empty value clears the text.
        String propTime = mistake.getPropTime();
        if (!TextUtils.isEmpty(propTime)) {
            helper.setText(R.id.tv_mistakes_time, "推荐时长 : " + propTime + "分钟");
        } else {
            helper.setText(R.id.tv_mistakes_time, "");
        }


        // 题目
        String title = (position + 1) + " . " + mistake.getQuestion();
        // The title carries a 1-based number, so position 0 gives "1 . question". Subject 2 titles
        // containing "/static" get absolute image paths, are escaped so only img tags stay as
        // markup, and render as HTML within getMaxWidth; others are plain text.
        if (subId == 6) {
            questionView.setQuestionText(title.trim());
        } else if (subId == 2) {
            if (title.contains("/static")) {
                title = title.replace("/static", "http://www.learning-portal.example/static");
                title = escape(title);
                questionView.setQuestionHtmlText(title.trim(), getMaxWidth(), this);
            } else {
                questionView.setQuestionText(title);
            }
        }

        // 答案选项
        String[] items = mistake.getItems();
        // Each option index maps to the same slot in QuestionView; options with "/static" render
        // as HTML within optionMaxWidth, others as trimmed text, and empty ones are cleared.
        for (int i = 0; i < items.length; i++) {
            String option = items[i];
            if (!TextUtils.isEmpty(option)) {

                if (option.contains("/static")) {
                    option = option.replace("/static", "http://www.learning-portal.example/static");
                    option = escape(option);
                    questionView.setOptionHtmlText(i, option, optionMaxWidth, this);
                } else {
                    questionView.setOptionText(i, option.trim());
                }

            } else {
                questionView.setOptionText(i, "");
            }
        }

        // 答案解析
        MLAnalysisEntity ml = data.getList().get(position).getMlAnalysisEntity();
        // A cached analysis means this question was answered earlier in the session, so options
        // stay locked and the analysis is drawn again; otherwise options are clickable and the
        // analysis frame is hidden.
        if (ml != null) {// 分析实体不为空
            questionView.setSelect(false);
            setAnalysisView(view, position);// 如果解析实体不为空时就显示解析
            helper.setViewVisibility(R.id.fl_analysis, true);
        } else {
            questionView.setSelect(true);
            helper.setViewVisibility(R.id.fl_analysis, false);
        }

        // 选项点击监听
        questionView.setOptionListener(new QuestionView.OptionListener() {
            @Override
            public void onOptionClick(int index, String letter) {
                // index 索引值 letter 所选答案
                mistake.setYourAnswer(letter);

                // Choosing an option stores the letter on the entity and submits at once, with no
                // confirm step.
                submit(view, position);
            }
        });

    }

    /**
     * 设置解析
     *
     * @param view     view
     * @param position 索引值
     */
    private void setAnalysisView(View view, int position) {
        // Draws the answer block from the analysis stored on the question; called by setData for
        // cached results and by showAnalysis when a new one arrives.
        if (view == null || data == null) return;

        ViewHelper helper = new ViewHelper();
        helper.setView(view);

        QuestionView questionView = (QuestionView) helper.getView(R.id.qv_mistakes_ml);

        MLAnalysisEntity ml = data.getList().get(position).getMlAnalysisEntity();
        if (ml != null) {

            String answer = ml.getList().getAnswer();// 答案
            if (!TextUtils.isEmpty(answer)) {// 答案
                helper.setText(R.id.tv_answer, answer);// 答案
                helper.setTextColor(R.id.tv_answer, ContextCompat.getColor(getActivity(), R.color.colors_app_green));// 答案
            } else {
                helper.setText(R.id.tv_answer, "");
            }

            String yourAnswer = ml.getList().getYourAnswer();// 你的答案
            if (!TextUtils.isEmpty(yourAnswer)) {

                helper.setText(R.id.tv_your_answer, yourAnswer);

            } else {
                helper.setText(R.id.tv_your_answer, "");
            }

            // Marks only when both answers exist: equal answers mark just the correct one and
            // colour yours green; for answer "B" and yours "C" it calls setRightWrong("B", "C")
            // and colours yours red.
            if (!TextUtils.isEmpty(answer) && !TextUtils.isEmpty(yourAnswer)) {
                if (answer.equals(yourAnswer)) {
                    questionView.setRightWrong(answer, null);
                    helper.setTextColor(R.id.tv_your_answer, ContextCompat.getColor(getActivity(), R.color.colors_app_green));// 你的答案
                } else {
                    questionView.setRightWrong(answer, yourAnswer);
                    helper.setTextColor(R.id.tv_your_answer, Color.RED);// 你的答案
                }
            }

            // The correction link carries the id from the analysis entity, not the question id.
            helper.setOnClickListener(R.id.ll_mistakes_correction, new CorrectListener(ml.getList().getId()));

            StringBuilder builder = new StringBuilder();// 级别
            // A level of 0 or 1 shows one star and 3 shows three; a negative level leaves the
            // builder empty and clears the text, and a non-numeric level makes Integer.parseInt
            // throw NumberFormatException.
            int level = Integer.parseInt(ml.getList().getLevel());// 级别
            if (level == 0) {
                builder.append("★");
            } else {
                for (int i = 0; i < level; i++) {
                    builder.append("★");
                }
            }
            if (!TextUtils.isEmpty(builder.toString())) {
                helper.setText(R.id.tv_level, builder.toString());// 级别
            } else {
                helper.setText(R.id.tv_level, "");
            }

            String myErrorNum = ml.getList().getMyErrorNum();// 做错的
            String totalNum = ml.getList().getTotalNum();// 统计
            String correctRate = ml.getList().getCorrectRate();// 正确率
            // Built only when all three values exist; for 2, 150 and 63 it reads
            // 我做错了2次，本题共被作答150次，考友正确率63%, the error count red and the others green.
            if (!TextUtils.isEmpty(myErrorNum) && !TextUtils.isEmpty(totalNum) && !TextUtils.isEmpty(correctRate)) {

                myErrorNum = "<font color=\"red\">" + myErrorNum + "</font>";
                totalNum = "<font color=\"#31ac7d\">" + totalNum + "</font>";
                correctRate = "<font color=\"#31ac7d\">" + correctRate + "</font>";
                String statistics = "我做错了" + myErrorNum + "次，本题共被作答" + totalNum + "次，考友正确率" + correctRate + "%";
                HtmlUtils.load(statistics, (TextView) helper.getView(R.id.tv_statistics));

            } else {
                helper.setText(R.id.tv_statistics, "");// 做错的
            }

            String explain = ml.getList().getExplain();// 解析
            if (!TextUtils.isEmpty(explain)) {// 解析
                // Subject 2 explanations always go through the path replacement, escape and HTML
                // rendering, even without "/static"; subject 6 uses trimmed text, and other
                // subjects leave the view untouched.
                if (subId == 2) {// 解析网络图片

                    explain = explain.replace("/static", "http://www.learning-portal.example/static");
                    explain = escape(explain);
                    HtmlUtils.load(explain, (TextView) helper.getView(R.id.tv_analysis), getMaxWidth(), this);

                } else if (subId == 6) {
                    helper.setText(R.id.tv_analysis, explain.trim());// 解析
                }
            } else {
                helper.setText(R.id.tv_analysis, "");
            }


            helper.setViewVisibility(R.id.fl_analysis, true);
        }
    }

    /**
     * The listener is nulled before finishCalls so any callback still delivered returns at its
     * null check.
     */
    @Override
    public void destroy() {
        cacheViews.clear();
        listener = null;
        finishCalls();
        if (testTimer != null) {
            testTimer.stopAll();
        }
    }

    /**
     * 显示解析
     *
     * @param view     view
     * @param position 索引值
     * @param rid      rid
     */
    private void showAnalysis(final View view, final int position, int rid) {
        // Fetches the analysis for the rid returned by submit. The result is stored on the
        // question whether or not the page is visible, so a page bound again later through setData
        // shows it from that cache.
        if (view == null || data == null) return;
        final MistakesMLEntity.list mistake = data.getList().get(position);

        Map<String, Object> params = new HashMap<>();
        params.put("rid", rid);

        // 加密
        DescendingEncryption.init(params);

        listener.onProgress(true);

        Call<MLAnalysisEntity> call = RetrofitHelper.getApi().analysis(params, SystemUtils.getHeader(getActivity()));
        addCall(call);

        call.enqueue(new Callback<MLAnalysisEntity>() {
            @Override
            public void onResponse(@NonNull Call<MLAnalysisEntity> call, @NonNull Response<MLAnalysisEntity> response) {
                if (listener == null) return;
                listener.onProgress(false);
                // This local shadows the data field; the field keeps the question list.
                MLAnalysisEntity data = response.body();
                if (data != null) {
                    String code = data.getCode();
                    if ("1".equals(code)) {// 判断成功
                        mistake.setMlAnalysisEntity(data);// 设置答案解析
                        // The view may have been recycled for another question while the request
                        // ran, so it is redrawn and locked only if its tag still equals this
                        // position.
                        if (Integer.valueOf(position).equals(view.getTag(R.id.qv_mistakes_ml))) {
                            setAnalysisView(view, position);// 设置答案解析
                            // 禁止点击
                            QuestionView questionView = (QuestionView) view.findViewById(R.id.qv_mistakes_ml);
                            questionView.setSelect(false);
                        }
                        // Reported for the answered question even when its page is no longer
                        // shown.
                        listener.onCurrentQuestionState(mistake.isRight());
                    } else if ("0".equals(code)) {
                        listener.onToast(data.getMsg() + "");
                    } else {
                        SystemUtils.Invalid(code);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<MLAnalysisEntity> call, @NonNull Throwable t) {
                if (listener == null) return;
                listener.onProgress(false);
                listener.onToast("网络异常");
            }
        });

    }

    /**
     * Holds the page view so the button label can be read from the same page that was clicked.
     */
    private class ClickListener implements View.OnClickListener{

        private View view;

        ClickListener(View view) {
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            ViewHelper helper = new ViewHelper();
            helper.setView(view);
            switch (v.getId()){
                case R.id.bt_mistake_math_next:{// 下一题

                    if (MistakesMLPresenter.this.listener != null) {
                        String text = helper.getButtonText(R.id.bt_mistake_math_next);
                        // The label must equal this literal; the last page's button is hidden, so
                        // onNext is not reached from there.
                        if ("下一题".equals(text)) {
                            MistakesMLPresenter.this.listener.onNext();// 下一题
                        }
                    }

                }

                break;
            }

        }
    }

    /**
     * Created only in the success branch of getMLData, so data is non-null whenever getCount runs.
     */
    private class ZAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return data.getList().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view;
            // The first pooled view is bound to the new position before it leaves the pool; with
            // an empty pool a new view is inflated.
            if (cacheViews.isEmpty()) {
                view = createView();
                setData(view, position);
            } else {
                view = cacheViews.get(0);
                setData(view, position);
                cacheViews.remove(0);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Every removed page joins the pool, so the pool holds at most as many views as the
            // pager has destroyed.
            container.removeView((View) object);
            if (object != null) {
                cacheViews.add((View) object);
            }
        }
    }

    /**
     * 提交
     *
     * @param view     view
     * @param position position
     */
    private void submit(final View view, final int position) {
        // Records the elapsed time on the entity, then sends subject, question id, correctness as
        // 1 or 0, the chosen letter and the time; getTotalTime is read once for each.
        if (view == null || data == null) return;
        final MistakesMLEntity.list mistake = data.getList().get(position);

        mistake.setUseAllTimes(getTotalTime());

        Map<String, Object> params = new HashMap<>();
        params.put("subId", subId);
        params.put("qid", mistake.getQuestionid());
        params.put("isright", mistake.isRight() ? 1 : 0);
        params.put("answer", mistake.getYourAnswer());
        params.put("useAllTimes", getTotalTime());

        DescendingEncryption.init(params);

        Call<ResponseBody> call = RetrofitHelper.getApi().addEq(params, SystemUtils.getHeader(getActivity()));
        addCall(call);

        // On success the progress stays up through showAnalysis, which shows it again and hides it
        // when its own request ends.
        listener.onProgress(true);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (listener == null) return;
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        // The body is parsed by hand: "code" 1 leads to list.rid, 0 shows "msg",
                        // and any exception, from reading the body or a missing key, just hides
                        // the progress.
                        String json = body.string();

                        JSONObject object = new JSONObject(json);
                        String code = object.getString("code");
                        if ("1".equals(code)) {// 判断成功

                            JSONObject sub = object.getJSONObject("list");
                            int rid = sub.getInt("rid");

                            showAnalysis(view, position, rid);// 显示解析

                        } else if ("0".equals(code)) {
                            listener.onProgress(false);// 如果提交失败就隐藏进度条
                            listener.onToast(object.getString("msg"));
                            return;
                        } else {
                            listener.onProgress(false);
                            SystemUtils.Invalid(code);
                        }
                    } else {
                        listener.onProgress(false);
                    }
                } catch (Exception e) {
                    listener.onProgress(false);// 如果提交失败就隐藏进度条
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (listener == null) return;
                listener.onProgress(false);
                listener.onToast("网络异常");
            }
        });
    }

    /**
     * 试题题目耗时
     */
    private TestTimer testTimer;

    /**
     * 开始计时
     * <p>
     */
    public void startTime() {
        // Has no effect when no timer exists.
        if (testTimer != null) {
            testTimer.start();
        }
    }

    /**
     * 获取总时间 秒
     *
     * @return 总时间
     */
    private int getTotalTime() {
        // Whatever the timer reports, or 0 when there is no timer.
        return testTimer != null ? testTimer.getTotalTime() : 0;
    }

    @Override
    public void onImageClick(Context context, List<String> urls, int position) {
        if (listener != null) {
            // Opens the image dialog with the URL of the tapped image.
            listener.onShowImageDialog(urls.get(position));
        }
    }

    /**
     * Link taps inside rendered HTML are ignored here.
     */
    @Override
    public void onLinkClick(Context context, String link) {

    }

    @SuppressWarnings("SameParameterValue")
    private String escape(String html) {
        // Marks img tags, escapes every other angle bracket, then restores the marks; "a<b><img
        // src=x>" becomes "a&lt;b&gt;<img src=x>", so only images stay as markup.
        if (!TextUtils.isEmpty(html)) {
            html = html.replaceAll("<img([^>]*)>", "html1$1html2");
            html = html.replace("<", "&lt;");
            html = html.replace(">", "&gt;");
            html = html.replace("html1", "<img");
            html = html.replace("html2", ">");
        }
        return html;
    }

    private int getMaxWidth() {
        // Screen width minus twice x28, recomputed on each call; a 1080 px screen with x28=28
        // gives 1024.
        Resources resources = getActivity().getResources();
        int x28 = resources.getDimensionPixelSize(R.dimen.x28);
        x28 = x28 * 2;
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.widthPixels - x28;
    }

    /**
     * Reports the analysis id of its page to onCorrection while the listener is still set.
     */
    private class CorrectListener implements View.OnClickListener{

        private String id;

        CorrectListener(String id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            if (MistakesMLPresenter.this.listener != null) {
                MistakesMLPresenter.this.listener.onCorrection(id);// 纠错
            }
        }
    }
}
