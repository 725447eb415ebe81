/*
 * Loads the graded answers of a finished test from the server and shows one question per page in a
 * view pager: the question, its options, the user's choice against the correct one, a difficulty
 * rating, statistics and an explanation. init reads the rid and subId extras and starts the
 * request. On a success code the response is kept in data, and a pager adapter is handed to the
 * host activity through Listener. The adapter inflates page views or reuses ones it has taken
 * back, and setData refills every field of a page for its position. Next and correction clicks are
 * told apart by view tag, and destroy drops the listener so late network callbacks do nothing.
 */
package com.velvanex.zhike.presenter;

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
import com.velvanex.zhike.entity.ZNTestMLAnalysisEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.HtmlUtils;
import com.velvanex.zhike.utils.SystemUtils;
import com.velvanex.zhike.widget.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 数学逻辑解析界面
 */

public class ZNTestMLAnalysisPresenter extends BasePresenter implements View.OnClickListener, HtmlUtils.Listener {

    /**
     * The host activity, cast in the constructor, so the activity must implement Listener. It is
     * set to null by destroy, and every callback path checks it before use.
     */
    private Listener listener;
    /**
     * The last response body, null until a response arrives. getQuestionMenu, onClick, getCount
     * and setData all read its list, so they rely on it having been set by a successful request.
     */
    private ZNTestMLAnalysisEntity data;
    /**
     * Page views handed back by destroyItem and waiting to be reused by instantiateItem. A reused
     * view still shows its previous question, so setData must overwrite every field it touches.
     */
    private List<View> cacheViews = new ArrayList<>();
    /**
     * Index of the page currently shown, used only to pick the question id for a correction
     * report. It stays at 0 until setPagerPosition is called.
     */
    private int pagerPosition;
    private ViewHelper viewHelper;

    private static final int TAG_NEXT = 1;
    private static final int TAG_CORRECTION = 2;   // 纠错
    /**
     * Text views for the option bodies A to E, indexed by option position. Options therefore must
     * hold at most five entries, matching the five ids in each array.
     */
    private int[] optionRightTextViewId = {R.id.tv_option_A, R.id.tv_option_B, R.id.tv_option_C, R.id.tv_option_D, R.id.tv_option_E};

    /**
     * Letter labels and marker frames for A to E. select recolours these by the same index, so A
     * is 0 and E is 4.
     */
    private int[] optionLeftTextViewId = {R.id.tv_A, R.id.tv_B, R.id.tv_C, R.id.tv_D, R.id.tv_E};
    private int[] optionLeftImageViewId = {R.id.fl_A, R.id.fl_B, R.id.fl_C, R.id.fl_D, R.id.fl_E};
    private int defaultColor;
    /**
     * Holds a color value, not text, and is used to reset unmarked option letters.
     */
    private int defaultText;
    private int errorColor;

    public ZNTestMLAnalysisPresenter(AppCompatActivity activity) {
        super(activity);
        listener = (Listener) activity;
        viewHelper = new ViewHelper();
        defaultColor = ContextCompat.getColor(activity, R.color.colors_app_green);   // 默认颜色
        defaultText = ContextCompat.getColor(activity, R.color.colors_tv_me);   // 默认文字颜色
        errorColor = Color.RED;   // 错误颜色
    }

    /**
     * Builds one map per question with its zero-based "position" and an "isRight" flag, set when
     * the stored answer equals the user's answer. For example, answer "C" and yourAnswer "B" gives
     * isRight false. Returns an empty list if no data has arrived yet.
     */
    public List<Map<String, Object>> getQuestionMenu() {
        List<Map<String, Object>> mapList = new ArrayList<>();
        if (data != null) {
            List<ZNTestMLAnalysisEntity.list> list = data.getList();
            for (int i = 0; i < list.size(); i++) {
                ZNTestMLAnalysisEntity.list analysis = list.get(i);
                String answer = analysis.getAnswer();
                String yourAnswer = analysis.getYourAnswer();
                Map<String, Object> map = new HashMap<>();
                map.put("position", i);
                map.put("isRight", answer.equals(yourAnswer));
                mapList.add(map);
            }
        }
        return mapList;
    }

    public void setPagerPosition(int pagerPosition) {
        this.pagerPosition = pagerPosition;
    }

    @Override
    public void init() {
        // Reads the rid and subId extras, which default to -1 when absent, and requests the
        // analysis for them.
        listener.onToolbar("试题解析");
        Intent intent = getActivity().getIntent();
        if (null != intent) {
            int rid = intent.getIntExtra("rid", -1);
            int subId = intent.getIntExtra("subId", -1);
            getData(rid, subId);
        }
    }

    private void getData(int rid, int subId) {
        Map<String, Object> map = new HashMap<>();
        map.put("rid", rid);
        map.put("subId", subId);
        // Always asks for page 1. The whole question list of that page becomes the pager content.
        map.put("page", 1);
        // The parameter map goes through DescendingEncryption.init before the request is built, so
        // every key has to be in the map before this call.
        DescendingEncryption.init(map);

        Call<ZNTestMLAnalysisEntity> call = RetrofitHelper.getApi()
                .getZNTestMLAnalysis(map, SystemUtils.getHeader(getActivity()));
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<ZNTestMLAnalysisEntity>() {
            @Override
            public void onResponse(@NonNull Call<ZNTestMLAnalysisEntity> call, @NonNull Response<ZNTestMLAnalysisEntity> response) {
                // A null listener means destroy has already run, so a response arriving after the
                // screen closed is dropped.
                if (listener != null) {
                    listener.onProgress(false);
                    // data is replaced even when the body is null or the code is a failure. Later
                    // reads such as onClick then see the new value.
                    data = response.body();
                    if (null != data) {
                        String code = data.getCode();
                        if ("1".equals(code)) {
                            // Starts the counter at the first question, e.g. "1/12" for twelve
                            // questions. The adapter is created only here, after data holds a
                            // success response, because getCount reads data.
                            listener.onQuestionSize("1/" + data.getList().size());
                            listener.onAdapter(new Adapter());
                        } else if ("0".equals(code)) {
                            listener.onToast(data.getMsg());
                        } else {
                            // Any code other than "1" or "0" is handed to SystemUtils.Invalid.
                            SystemUtils.Invalid(code);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ZNTestMLAnalysisEntity> call, @NonNull Throwable t) {
                if (listener != null) {
                    listener.onProgress(false);
                    listener.onToast("网络异常");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both buttons on every page share this listener. The int tag set in setData decides the
        // action, and any other tag is ignored.
        int tag = (int) v.getTag();
        if (tag == TAG_NEXT) {
            listener.onNext();
        } else if (tag == TAG_CORRECTION) {
            if (data != null) {
                // Uses the stored pagerPosition rather than the clicked view's page. If the host
                // does not keep setPagerPosition current, the id of another question is reported.
                int id = data.getList().get(pagerPosition).getId();
                listener.onCorrection(id);
            }
        }
    }

    @Override
    public void onImageClick(Context context, List<String> list, int i) {
        if (listener != null) {
            listener.onLinkImage(list.get(i));
        }
    }

    @Override
    public void onLinkClick(Context context, String url) {

    }

    private class Adapter extends PagerAdapter {

        /**
         * Takes the first cached view if there is one, otherwise inflates a new one. In both cases
         * setData fills it for this position before it is added to the container.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View pagerView;
            if (cacheViews.isEmpty()) {
                pagerView = createView();
                setData(pagerView, position);
            } else {
                pagerView = cacheViews.get(0);
                setData(pagerView, position);
                cacheViews.remove(0);
            }
            container.addView(pagerView);
            return pagerView;
        }

        @Override
        public int getCount() {
            // Counts the questions in the current response. Valid only because the adapter is made
            // after data holds a success response.
            return data.getList().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * The removed view is kept for reuse instead of being discarded. This is why the cache
         * grows at most to the number of pages the pager has dropped.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            if (object != null) {
                cacheViews.add((View) object);
            }
        }

    }

    /**
     * Fills one page from question number position. Every optional element is explicitly shown or
     * hidden, and emptied or set, so a recycled view carries no leftovers from the page it showed
     * before.
     */
    private void setData(View pagerView, int position) {
        if (pagerView == null || data == null) {
            return;
        }
        viewHelper.setView(pagerView);
        // Option rows F and G are always hidden, since only A to E are filled.
        viewHelper.setViewVisibility(R.id.ll_option_F, false);
        viewHelper.setViewVisibility(R.id.ll_option_G, false);

        String smQuestion = data.getList().get(position).getSmQuestion();
        if (!TextUtils.isEmpty(smQuestion)) {
            viewHelper.setViewVisibility(R.id.tv_zn_test_analysis_logic_big_question, true);
            viewHelper.setText(R.id.tv_zn_test_analysis_logic_big_question, smQuestion);
        } else {
            viewHelper.setViewVisibility(R.id.tv_zn_test_analysis_logic_big_question, false);
        }

        // 下一题
        viewHelper.getView(R.id.bt_zn_test_analysis_math_next).setTag(TAG_NEXT);
        viewHelper.setOnClickListener(R.id.bt_zn_test_analysis_math_next, this);
        // 是否为最后一题
        int size = data.getList().size();
        // On the last page the next button is hidden. Any other page shows it with the
        // next-question label, which restores it on a view recycled from the last page.
        if (position == size - 1) {   // 最后一题
            viewHelper.setViewVisibility(R.id.bt_zn_test_analysis_math_next, false);
        } else {   // 不是最后一题
            viewHelper.setViewVisibility(R.id.bt_zn_test_analysis_math_next, true);
            viewHelper.setButtonText(R.id.bt_zn_test_analysis_math_next, getActivity().getString(R.string.next_test));
        }

        // 填充布局
        ZNTestMLAnalysisEntity.list list = data.getList().get(position);
        // 问题
        String question = position + 1 + " . " + list.getQuestion();
        // Text with a "/static" path gets an absolute host prefix, is escaped and rendered as HTML
        // with images limited to getMaxWidth. Text without that path is set as plain text.
        if (question.contains("/static")) {
            question = question.replace("/static", "http://www.quizhost.example/static");
            question = escape(question);
            HtmlUtils.load(question.trim(), (TextView) viewHelper.getView(R.id.tv_question), getMaxWidth(), this);
        } else {
            viewHelper.setText(R.id.tv_question, question);
        }
        // 选项
        String[] options = list.getItems();
        for (int i = 0; i < options.length; i++) {
            String option = options[i];
            if (!TextUtils.isEmpty(option)) {
                if (option.contains("/static")) {
                    option = option.replace("/static", "http://www.quizhost.example/static");
                    option = escape(option);
                    HtmlUtils.load(option.trim(), (TextView) viewHelper.getView(optionRightTextViewId[i]), getMaxWidth(), this);
                } else {
                    viewHelper.setText(optionRightTextViewId[i], option.trim());
                }
            } else {
                // Empty options clear their text view, so a recycled view does not show an option
                // from another question.
                viewHelper.setText(optionRightTextViewId[i], "");
            }
        }

        // 选项标记
        String yourAnswer = list.getYourAnswer();
        String answer = list.getAnswer();
        if (!TextUtils.isEmpty(yourAnswer)) {
            select(yourAnswer, answer.equals(yourAnswer), true);
        } else {
            select(null, false, false);
        }
        select(answer, true, false);

        // 正确答案
        viewHelper.setText(R.id.tv_answer, TextUtils.isEmpty(answer) ? "" : answer);
        viewHelper.setTextColor(R.id.tv_answer, defaultColor);
        // 你的答案
        viewHelper.setText(R.id.tv_your_answer, TextUtils.isEmpty(yourAnswer) ? "" : yourAnswer);
        // The user's answer turns green only when it equals the correct one. Otherwise it is red,
        // and that includes an empty answer.
        viewHelper.setTextColor(R.id.tv_your_answer, answer.equals(yourAnswer) ? defaultColor : Color.RED);

        // 纠错
        viewHelper.getView(R.id.ll_mistakes_correction).setTag(TAG_CORRECTION);
        viewHelper.setOnClickListener(R.id.ll_mistakes_correction, this);

        // 难度值
        StringBuilder level = new StringBuilder();
        // Draws five stars, filled for each index below the level. Level "3" gives "★ ★ ★ ☆ ☆ ". A
        // level above 5 fills all five, and 0 or below fills none.
        int i1 = Integer.parseInt(list.getLevel());
        for (int i = 0; i < 5; i++) {
            if (i < i1) {
                level.append("★ ");
            } else {
                level.append("☆ ");
            }
        }
        viewHelper.setText(R.id.tv_level, TextUtils.isEmpty(level.toString()) ? "" : level.toString());

        // 统计
        int myErrNum = list.getMyErrNum();
        int totalNum = list.getTotalNum();
        String correctRate = list.getCorrectRate();
        String myErrNumStr = "<font color=\"red\">" + myErrNum + "</font>";
        String totalNumStr = "<font color=\"#31ac7d\">" + totalNum + "</font>";
        String correctRateStr = "<font color=\"#31ac7d\">" + correctRate + "</font>";
        String statisticsStr = "我做错了" + myErrNumStr + "次，本题共被作答" + totalNumStr + "次，考友正确率" + correctRateStr + "%";
        HtmlUtils.load(statisticsStr, (TextView) viewHelper.getView(R.id.tv_statistics));

        // 解析
        String explain = list.getExplain();
        if (!TextUtils.isEmpty(explain)) {
            // Unlike question and options, the explanation is always rewritten, escaped and loaded
            // as HTML whenever it is non-empty.
            explain = explain.replace("/static", "http://www.quizhost.example/static");
            explain = escape(explain);
            HtmlUtils.load(explain, (TextView) viewHelper.getView(R.id.tv_analysis), getMaxWidth(), this);
        } else {
            viewHelper.setText(R.id.tv_analysis, "");
        }
    }

    /**
     * Marks one option letter A to E as on (green) when isRight is true, or as error (red)
     * otherwise. With isOtherDefault set, the other four are reset to the unmarked look. An empty
     * option resets all five. Any other non-empty value changes nothing.
     */
    private void select(String option, boolean isRight, boolean isOtherDefault) {
        if (!TextUtils.isEmpty(option)) {
            if ("A".equals(option)) {
                int imgId;
                int colorId;
                if (isRight) {
                    imgId = R.drawable.ic_option_on;
                    colorId = defaultColor;
                } else {
                    imgId = R.drawable.ic_option_error;
                    colorId = errorColor;
                }
                viewHelper.setBackground(optionLeftImageViewId[0], imgId);
                viewHelper.setTextColor(optionLeftTextViewId[0], colorId);
                if (isOtherDefault) {
                    viewHelper.setBackground(optionLeftImageViewId[1], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[1], (defaultText));
                    viewHelper.setBackground(optionLeftImageViewId[2], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[2], (defaultText));
                    viewHelper.setBackground(optionLeftImageViewId[3], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[3], (defaultText));
                    viewHelper.setBackground(optionLeftImageViewId[4], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[4], (defaultText));
                }
            } else if ("B".equals(option)) {
                int imgId;
                int colorId;
                if (isRight) {
                    imgId = R.drawable.ic_option_on;
                    colorId = defaultColor;
                } else {
                    imgId = R.drawable.ic_option_error;
                    colorId = errorColor;
                }
                viewHelper.setBackground(optionLeftImageViewId[1], imgId);
                viewHelper.setTextColor(optionLeftTextViewId[1], colorId);
                if (isOtherDefault) {
                    viewHelper.setBackground(optionLeftImageViewId[0], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[0], (defaultText));
                    viewHelper.setBackground(optionLeftImageViewId[2], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[2], (defaultText));
                    viewHelper.setBackground(optionLeftImageViewId[3], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[3], (defaultText));
                    viewHelper.setBackground(optionLeftImageViewId[4], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[4], (defaultText));
                }
            } else if ("C".equals(option)) {
                int imgId;
                int colorId;
                if (isRight) {
                    imgId = R.drawable.ic_option_on;
                    colorId = defaultColor;
                } else {
                    imgId = R.drawable.ic_option_error;
                    colorId = errorColor;
                }
                viewHelper.setBackground(optionLeftImageViewId[2], imgId);
                viewHelper.setTextColor(optionLeftTextViewId[2], colorId);
                if (isOtherDefault) {
                    viewHelper.setBackground(optionLeftImageViewId[1], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[1], (defaultText));
                    viewHelper.setBackground(optionLeftImageViewId[0], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[0], (defaultText));
                    viewHelper.setBackground(optionLeftImageViewId[3], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[3], (defaultText));
                    viewHelper.setBackground(optionLeftImageViewId[4], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[4], (defaultText));
                }
            } else if ("D".equals(option)) {
                int imgId;
                int colorId;
                if (isRight) {
                    imgId = R.drawable.ic_option_on;
                    colorId = defaultColor;
                } else {
                    imgId = R.drawable.ic_option_error;
                    colorId = errorColor;
                }
                viewHelper.setBackground(optionLeftImageViewId[3], imgId);
                viewHelper.setTextColor(optionLeftTextViewId[3], colorId);
                if (isOtherDefault) {
                    viewHelper.setBackground(optionLeftImageViewId[1], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[1], (defaultText));
                    viewHelper.setBackground(optionLeftImageViewId[2], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[2], (defaultText));
                    viewHelper.setBackground(optionLeftImageViewId[0], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[0], (defaultText));
                    viewHelper.setBackground(optionLeftImageViewId[4], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[4], (defaultText));
                }
            } else if ("E".equals(option)) {
                int imgId;
                int colorId;
                if (isRight) {
                    imgId = R.drawable.ic_option_on;
                    colorId = defaultColor;
                } else {
                    imgId = R.drawable.ic_option_error;
                    colorId = errorColor;
                }
                viewHelper.setBackground(optionLeftImageViewId[4], imgId);
                viewHelper.setTextColor(optionLeftTextViewId[4], colorId);
                if (isOtherDefault) {
                    viewHelper.setBackground(optionLeftImageViewId[1], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[1], (defaultText));
                    viewHelper.setBackground(optionLeftImageViewId[2], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[2], (defaultText));
                    viewHelper.setBackground(optionLeftImageViewId[3], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[3], (defaultText));
                    viewHelper.setBackground(optionLeftImageViewId[0], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[0], (defaultText));
                }
            }
        } else {
            viewHelper.setBackground(optionLeftImageViewId[1], R.drawable.ic_option_un);
            viewHelper.setTextColor(optionLeftTextViewId[1], (defaultText));
            viewHelper.setBackground(optionLeftImageViewId[2], R.drawable.ic_option_un);
            viewHelper.setTextColor(optionLeftTextViewId[2], (defaultText));
            viewHelper.setBackground(optionLeftImageViewId[3], R.drawable.ic_option_un);
            viewHelper.setTextColor(optionLeftTextViewId[3], (defaultText));
            viewHelper.setBackground(optionLeftImageViewId[0], R.drawable.ic_option_un);
            viewHelper.setTextColor(optionLeftTextViewId[0], (defaultText));
            viewHelper.setBackground(optionLeftImageViewId[4], R.drawable.ic_option_un);
            viewHelper.setTextColor(optionLeftTextViewId[4], (defaultText));
        }
    }

    /**
     * Inflates with a throwaway FrameLayout as parent and attachToRoot false, so the root's layout
     * parameters are resolved while instantiateItem still does the actual adding to the pager.
     */
    private View createView() {
        return LayoutInflater.from(getActivity())
                .inflate(R.layout.view_zn_test_analysis_ml, new FrameLayout(getActivity()), false);
    }

    // 转义尖括号，保留图片标签
    private String escape(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        String img = "html1";
        String write = "html2";
        return str.replaceAll("<img([^<>]*)>", img + "$1" + write).replace("<", "&lt;").replace(">", "&gt;")
                .replace(img, "<img").replace(write, ">");
    }

    /**
     * Screen width in pixels minus twice the x28 dimension. For example, 1080 pixels minus 2 × 40
     * gives 1000, the widest an inline image may be drawn.
     */
    private int getMaxWidth() {
        Resources resources = getActivity().getResources();
        int dp = resources.getDimensionPixelSize(R.dimen.x28) * 2;
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width = dm.widthPixels - dp;
        return width;
    }

    @Override
    public void destroy() {
        // Only the listener is cleared. Pending callbacks and click handlers check it, or rely on
        // it, before acting.
        listener = null;
    }

    /**
     * Callbacks the host activity must implement. The presenter uses them to update the toolbar,
     * progress, counter, pager, navigation, correction reports, toasts and image viewing.
     */
    public interface Listener {

        void onQuestionSize(String size);

        void onProgress(boolean show);

        void onToolbar(String title);

        void onAdapter(PagerAdapter adapter);

        void onNext();

        void onCorrection(int id);

        void onToast(String msg);

        void onLinkImage(String img);

    }

}
