/*
 * Runs the introduction screen for the learning-style survey. init sets the title, builds six
 * paragraphs from string resources, colors the style name in each of the four middle paragraphs,
 * and passes all six to the view at once. seeResults fetches the stored result and, on success,
 * opens LearningStyleAnalysisActivity with it. Requests are tracked with addCall so destroy can
 * end them with finishCalls before the listener is cleared.
 */
package com.velvanex.zhike.presenter;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.velvanex.zhike.R;
import com.velvanex.zhike.activity.LearningStyleAnalysisActivity;
import com.velvanex.zhike.entity.LearningStyleAnalysisEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Title:
 * 学习风格进入介绍页
 */

public class LearningStyleIndexPresenter extends BasePresenter {

    private Listener listener;
    private int color;

    public LearningStyleIndexPresenter(AppCompatActivity activity) {
        super(activity);
        // Resolved once from the color resource and reused for every highlight span.
        color = ContextCompat.getColor(getActivity(), R.color.colors_app_green);
        listener = (Listener) activity;
    }

    @Override
    public void init() {
        listener.setToolbar("学习风格分析");
        //重点字体颜色修改
        List<SpannableString> strings = new ArrayList<>();
        String text1 = getActivity().getString(R.string.learning_style_index_1);
        String text2 = getActivity().getString(R.string.learning_style_index_2);
        String text3 = getActivity().getString(R.string.learning_style_index_3);
        String text4 = getActivity().getString(R.string.learning_style_index_4);
        String text5 = getActivity().getString(R.string.learning_style_index_5);
        String text6 = getActivity().getString(R.string.learning_style_index_6);
        // The first and last paragraphs get no highlight, and each middle paragraph highlights
        // only its own style name.
        strings.add(changeColor(color, text1, null));
        strings.add(changeColor(color, text2, new String[]{"行动主义者"}));
        strings.add(changeColor(color, text3, new String[]{"反思者"}));
        strings.add(changeColor(color, text4, new String[]{"理论者"}));
        strings.add(changeColor(color, text5, new String[]{"实用主义者"}));
        strings.add(changeColor(color, text6, null));
        listener.initText(strings);
    }

    @Override
    public void destroy() {
        finishCalls();
        listener = null;
    }

    /**
     * Wraps the text in a SpannableString and colors every match of every keyword; a null keyword
     * array returns the text unstyled. Each keyword is compiled as a regular expression, which
     * matches it literally here because the keywords contain no regex metacharacters. For example,
     * if text3 contained 反思者 twice, find would return two ranges and each would get its own span.
     */
    private SpannableString changeColor(int color, String text, String[] keyword) {
        SpannableString spannableString = new SpannableString(text);
        if (keyword != null) {
            for (String aKeyword : keyword) {
                Pattern p = Pattern.compile(aKeyword);
                Matcher m = p.matcher(spannableString);
                while (m.find()) {
                    int start = m.start();
                    int end = m.end();
                    // A new span object is needed for each range, because setting the same object
                    // again moves it instead of adding a second one. SPAN_EXCLUSIVE_EXCLUSIVE
                    // keeps text inserted at either edge from taking the color.
                    spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannableString;
    }

    /**
     * Sends the default parameters. Code "1" opens the analysis screen with the returned entity
     * while this screen stays open, "0" shows the server message, and other codes go to
     * SystemUtils.Invalid.
     */
    public void seeResults() {
        Call<LearningStyleAnalysisEntity> call = RetrofitHelper.getApi().getResult(DescendingEncryption.getDefault(), SystemUtils.getHeader(getActivity()));
        addCall(call);
        listener.setProgress(true);
        call.enqueue(new Callback<LearningStyleAnalysisEntity>() {
            @Override
            public void onResponse(@NonNull Call<LearningStyleAnalysisEntity> call, @NonNull Response<LearningStyleAnalysisEntity> response) {
                if (listener != null) {
                    listener.setProgress(false);
                    LearningStyleAnalysisEntity entity = response.body();
                    if (entity != null) {
                        String code = entity.getCode();
                        if ("1".equals(code)) {
                            LearningStyleAnalysisActivity.open(getActivity(), entity);
                        } else if ("0".equals(code)) {
                            String msg = entity.getMsg();
                            listener.onToast(msg);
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
                    listener.setProgress(false);
                }
            }
        });
    }

    public interface Listener {
        void onToast(String msg);

        void setProgress(boolean is);

        void setToolbar(String title);

        void initText(List<SpannableString> strings);
    }
}
