/*
 * Runs a paged multiple-choice practice session and submits its answers. showData stores the
 * question set and gives the fragment a PagerAdapter whose pages are recycled through a cache and
 * filled by setQuestion. Tapping an option records the answer and a time value from the activity,
 * then marks the option. It also shows the analysis panel through setAnalysisView, which locks the
 * question. The next button either advances or, on the last question, makes submit post every
 * answer as JSON, and a finished task status goes on to upStatus. All UI effects reach the
 * fragment through Listener, and the shared viewHelper is re-pointed with setView before each bind
 * or click.
 */
package com.velvanex.zhike.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvanex.zhike.R;
import com.velvanex.zhike.activity.TaskFinishActivity;
import com.velvanex.zhike.activity.TodayTaskActivity;
import com.velvanex.zhike.constants.MyConstants;
import com.velvanex.zhike.entity.TodayTaskAddTestEntity;
import com.velvanex.zhike.entity.TodayTaskMathAndLogicEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.HtmlUtils;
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

public class TodayTaskMathAndLogicPresenter extends BasePresenter implements HtmlUtils.Listener {
    /**
     * Question set from showData; the adapter, the click listeners and submit all read it, so it
     * has to be set before the adapter is handed out.
     */
    private TodayTaskMathAndLogicEntity data;
    private int subId;

    /**
     * Pages removed by the pager wait here and are rebound to a new position instead of being
     * inflated again.
     */
    private List<View> cacheViews = new ArrayList<>();
    /**
     * The fragment, cast in the constructor; destroy sets it to null so that late network
     * callbacks, which check it, do nothing.
     */
    private Listener listener;
    /**
     * One helper shared by all pages; every method that touches a page calls setView first so that
     * ids resolve inside that page.
     */
    private ViewHelper viewHelper;
    private Context context;
    /**
     * Highlight color for a correct or chosen option; defaultText, despite its name, is also a
     * color int, the one unselected option labels return to.
     */
    private int defaultColor;
    private int defaultText;
    private int errorColor;

    /**
     * Option text views in A to E order; index i matches items[i] and the letter at the same index
     * in the other three arrays.
     */
    private int[] optionRightTextViewId = new int[]{
            R.id.tv_option_A,
            R.id.tv_option_B,
            R.id.tv_option_C,
            R.id.tv_option_D,
            R.id.tv_option_E,
    };


    /**
     * Tappable rows for options A to E; each gets a ClickListener whose switch maps the row id
     * back to its letter.
     */
    private int[] optionItemId = new int[]{
            R.id.ll_option_A,
            R.id.ll_option_B,
            R.id.ll_option_C,
            R.id.ll_option_D,
            R.id.ll_option_E,
    };

    /**
     * Letter labels for A to E, recolored by select.
     */
    private int[] optionLeftTextViewId = new int[]{
            R.id.tv_A,
            R.id.tv_B,
            R.id.tv_C,
            R.id.tv_D,
            R.id.tv_E,
    };

    /**
     * Marker frames for A to E, whose background select swaps between unselected, correct and
     * wrong drawables.
     */
    private int[] optionLeftImageViewId = new int[]{
            R.id.fl_A,
            R.id.fl_B,
            R.id.fl_C,
            R.id.fl_D,
            R.id.fl_E,
    };

    /**
     * poolId, poIds and videoId are copied from the entity in showData and sent back unchanged by
     * submit; poIds also goes to upStatus.
     */
    private int poolId;

    private String poIds;
    private int videoId;
    /**
     * Filled lazily from context the first time a click or status response needs it, so context
     * has to be a TodayTaskActivity or the cast throws.
     */
    TodayTaskActivity activity;

    public TodayTaskMathAndLogicPresenter(Fragment fragment) {
        super(fragment);
        // The fragment has to implement Listener, otherwise this cast throws a ClassCastException
        // at construction.
        listener = (TodayTaskMathAndLogicPresenter.Listener) fragment;
        viewHelper = new ViewHelper();
        // Taken from the fragment's activity at construction, so the presenter should be created
        // once the fragment is attached; a null activity would make the color lookups below fail.
        context = fragment.getActivity();
        defaultColor = ContextCompat.getColor(context, R.color.colors_app_green);
        defaultText = ContextCompat.getColor(context, R.color.colors_tv_me);
        errorColor = Color.RED;
    }

    @Override
    public void init() {

    }

    /**
     * Caches the ids that submit needs, then creates a fresh adapter. The entity needs a non-empty
     * knowledge list plus pool and video objects, or these getters fail before the adapter is
     * delivered.
     */
    public void showData(TodayTaskMathAndLogicEntity entity, int subId) {
        poolId = entity.getList().getKnowLedge().get(0).getId();
        poIds = entity.getList().getPool().getPoIds();
        videoId = entity.getList().getVideo().getId();
        data = entity;
        this.subId = subId;
        // data is assigned before the adapter is created because getCount and instantiateItem read
        // it as soon as the pager binds.
        listener.onAdapter(new ZAdapter());
    }

    @Override
    public void destroy() {
        // Cancels the requests registered with addCall before the listener is cleared, so
        // callbacks that still arrive find a null listener and return.
        finishCalls();
        listener = null;
    }

    private View createView() {
        // A throwaway FrameLayout is passed as the parent only so the layout's root parameters
        // resolve; attachToRoot is false because instantiateItem adds the view itself.
        return LayoutInflater.from(context).inflate(R.layout.item_pager_today_task_exercises, new FrameLayout(context), false);
    }

    // Escapes angle brackets in the text while keeping the image tags intact
    private String escape(String string) {
        // Example: "a<b<img src=x>" becomes "a<bhtml1 src=xhtml2", then "a&lt;bhtml1 src=xhtml2",
        // and finally "a&lt;b<img src=x>", so only the image tags survive as markup.
        return !TextUtils.isEmpty(string) ? string.replaceAll("<img([^>]*)>", "html1$1html2").replace("<", "&lt;").replace(">", "&gt;").replace("html1", "<img").replace("html2", ">") : string;
    }

    @Override
    public void onImageClick(Context context, List<String> imgUrls, int position) {
        if (listener != null) {
            // position indexes the URL list that HtmlUtils passes for the clicked image, so only
            // that one URL goes to the dialog.
            listener.onShowImageDialog(imgUrls.get(position));
        }
    }

    @Override
    public void onLinkClick(Context context, String linkUrl) {

    }

    /**
     * Binds one question into a page. pagerView may be a recycled page still showing another
     * question's state, so every field is overwritten: button label and state, question and option
     * text, markers and analysis visibility.
     */
    private void setQuestion(View pagerView, int position) {
        if (pagerView == null || data == null) {
            return;
        }
        viewHelper.setView(pagerView);
        // A new ClickListener is made on each bind, so a recycled page's button always reports the
        // position it is showing now.
        viewHelper.setOnClickListener(R.id.bt_mistake_math_next, new ClickListener(pagerView, position));
        // On the last question the button gets the submit label and its click submits; every other
        // question gets the next label. The enabled state set here is overridden further down by
        // the yourAnswer check.
        if (position == data.getList().getPract().size() - 1) {
            viewHelper.getView(R.id.bt_mistake_math_next).setEnabled(true);
            viewHelper.setButtonText(R.id.bt_mistake_math_next, "提交试卷");
        } else {
            viewHelper.getView(R.id.bt_mistake_math_next).setEnabled(true);
            viewHelper.setButtonText(R.id.bt_mistake_math_next, "下一题");
        }
        TodayTaskMathAndLogicEntity.list.pract pract = data.getList().getPract().get(position);
        String questionString = (position + 1) + " . " + pract.getQuestion();
        // Only text that mentions "/static" is treated as HTML: the path gets the site host in
        // front, angle brackets are escaped, and HtmlUtils renders it within getMaxWidth. Other
        // text is set as plain text.
        if (questionString.contains("/static")) {
            questionString = questionString.replace("/static", "http://www.learnsite.example/static");
            String finalQuestionString = escape(questionString);
            HtmlUtils.load(finalQuestionString.trim(), (TextView) viewHelper.getView(R.id.tv_question), getMaxWidth(), this);
        } else {
            viewHelper.setText(R.id.tv_question, questionString);
        }

        // The id arrays hold five entries, so items is expected to have at most five options. An
        // empty option clears its text view so that a recycled page shows no leftover option.
        String[] items = pract.getItems();
        for (int i = 0; i < items.length; i++) {
            String questionOption = items[i];
            if (!TextUtils.isEmpty(questionOption)) {
                if (questionOption.contains("/static")) {
                    questionOption = questionOption.replace("/static", "http://www.learnsite.example/static");
                    String finalQuestionOption = escape(questionOption);
                    HtmlUtils.load(finalQuestionOption.trim(), (TextView) viewHelper.getView(optionRightTextViewId[i]), getMaxWidth(), this);
                } else {
                    viewHelper.setText(optionRightTextViewId[i], questionOption.trim());
                }
            } else {
                viewHelper.setText(optionRightTextViewId[i], "");
            }
            // Every option row is wired even when its text is empty; onClick still checks
            // canChoose before acting.
            viewHelper.setOnClickListener(optionItemId[i], new ClickListener(pagerView, position));
        }
        // Reports this question's proTime, taskNum and surpNum to the fragment on every bind,
        // including pages the pager builds ahead of the one on screen.
        listener.onView(pract.getProTime(), pract.getTaskNum(), pract.getSurpNum());
        String yourAnswer = pract.getYourAnswer();
        // The button is enabled only once this question has an answer, so the user has to choose
        // before moving on.
        if (!TextUtils.isEmpty(yourAnswer)) {
            viewHelper.getView(R.id.bt_mistake_math_next).setEnabled(true);
            viewHelper.getView(R.id.bt_mistake_math_next).setBackgroundResource(R.drawable.bg_logout_button);
        } else {
            viewHelper.getView(R.id.bt_mistake_math_next).setEnabled(false);
            viewHelper.getView(R.id.bt_mistake_math_next).setBackgroundResource(R.drawable.bg_no_click_button);
        }
        // A null letter takes select's last branch, which resets all five markers to unselected.
        select(null, true, true);
        // Rebinding always unlocks the question and hides the analysis, even if it was answered
        // before; setAnalysisView locks it again after the next choice.
        pract.setCanChoose(true);
        viewHelper.setViewVisibility(R.id.fl_analysis, false);
    }


    /**
     * Marks one option letter A to E as correct (green, on drawable) or wrong (red, error
     * drawable); with isOtherDefault it also resets the other four. Any other non-empty letter
     * does nothing, and an empty or null letter resets all five.
     */
    private void select(String filed, boolean isRight, boolean isOtherDefault) {
        if (!TextUtils.isEmpty(filed)) {
            if ("A".equals(filed)) {
                int drawableResId;
                int color;
                if (isRight) {
                    drawableResId = R.drawable.ic_option_on;
                    color = defaultColor;
                } else {
                    drawableResId = R.drawable.ic_option_error;
                    color = errorColor;
                }

                viewHelper.setBackground(optionLeftImageViewId[0], drawableResId);
                viewHelper.setTextColor(optionLeftTextViewId[0], color);

                // isOtherDefault is false when called from setAnalysisView, so earlier marks stay
                // and the correct and wrong options can both show at once.
                if (isOtherDefault) {
                    viewHelper.setBackground(optionLeftImageViewId[1], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[1], defaultText);

                    viewHelper.setBackground(optionLeftImageViewId[2], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[2], defaultText);

                    viewHelper.setBackground(optionLeftImageViewId[3], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[3], defaultText);

                    viewHelper.setBackground(optionLeftImageViewId[4], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[4], defaultText);
                }
            } else if ("B".equals(filed)) {
                int drawableResId;
                int color;
                if (isRight) {
                    drawableResId = R.drawable.ic_option_on;
                    color = defaultColor;
                } else {
                    drawableResId = R.drawable.ic_option_error;
                    color = errorColor;
                }

                viewHelper.setBackground(optionLeftImageViewId[1], drawableResId);
                viewHelper.setTextColor(optionLeftTextViewId[1], color);

                if (isOtherDefault) {
                    viewHelper.setBackground(optionLeftImageViewId[0], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[0], defaultText);

                    viewHelper.setBackground(optionLeftImageViewId[2], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[2], defaultText);

                    viewHelper.setBackground(optionLeftImageViewId[3], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[3], defaultText);

                    viewHelper.setBackground(optionLeftImageViewId[4], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[4], defaultText);
                }
            } else if ("C".equals(filed)) {
                int drawableResId;
                int color;
                if (isRight) {
                    drawableResId = R.drawable.ic_option_on;
                    // The colors_app_green lookup gives the same value the constructor cached in
                    // defaultColor.
                    color = ContextCompat.getColor(context, R.color.colors_app_green);
                } else {
                    drawableResId = R.drawable.ic_option_error;
                    color = errorColor;
                }

                viewHelper.setBackground(optionLeftImageViewId[2], drawableResId);
                viewHelper.setTextColor(optionLeftTextViewId[2], color);

                if (isOtherDefault) {
                    viewHelper.setBackground(optionLeftImageViewId[1], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[1], defaultText);


                    viewHelper.setBackground(optionLeftImageViewId[0], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[0], defaultText);

                    viewHelper.setBackground(optionLeftImageViewId[3], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[3], defaultText);

                    viewHelper.setBackground(optionLeftImageViewId[4], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[4], defaultText);
                }
            } else if ("D".equals(filed)) {
                int drawableResId;
                int color;
                if (isRight) {
                    drawableResId = R.drawable.ic_option_on;
                    color = ContextCompat.getColor(context, R.color.colors_app_green);
                } else {
                    drawableResId = R.drawable.ic_option_error;
                    color = errorColor;
                }

                viewHelper.setBackground(optionLeftImageViewId[3], drawableResId);
                viewHelper.setTextColor(optionLeftTextViewId[3], color);

                if (isOtherDefault) {
                    viewHelper.setBackground(optionLeftImageViewId[1], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[1], defaultText);


                    viewHelper.setBackground(optionLeftImageViewId[2], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[2], defaultText);

                    viewHelper.setBackground(optionLeftImageViewId[0], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[0], defaultText);

                    viewHelper.setBackground(optionLeftImageViewId[4], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[4], defaultText);
                }
            } else if ("E".equals(filed)) {
                int drawableResId;
                int color;
                if (isRight) {
                    drawableResId = R.drawable.ic_option_on;
                    color = ContextCompat.getColor(context, R.color.colors_app_green);
                } else {
                    drawableResId = R.drawable.ic_option_error;
                    color = errorColor;
                }

                viewHelper.setBackground(optionLeftImageViewId[4], drawableResId);
                viewHelper.setTextColor(optionLeftTextViewId[4], color);

                if (isOtherDefault) {
                    viewHelper.setBackground(optionLeftImageViewId[1], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[1], defaultText);


                    viewHelper.setBackground(optionLeftImageViewId[2], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[2], defaultText);

                    viewHelper.setBackground(optionLeftImageViewId[3], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[3], defaultText);

                    viewHelper.setBackground(optionLeftImageViewId[0], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[0], defaultText);
                }
            }
        } else {
            // The reset order differs from the branches above, but all five indexes 0 to 4 are
            // covered.
            viewHelper.setBackground(optionLeftImageViewId[1], R.drawable.ic_option_un);
            viewHelper.setTextColor(optionLeftTextViewId[1], defaultText);


            viewHelper.setBackground(optionLeftImageViewId[2], R.drawable.ic_option_un);
            viewHelper.setTextColor(optionLeftTextViewId[2], defaultText);

            viewHelper.setBackground(optionLeftImageViewId[3], R.drawable.ic_option_un);
            viewHelper.setTextColor(optionLeftTextViewId[3], defaultText);

            viewHelper.setBackground(optionLeftImageViewId[0], R.drawable.ic_option_un);
            viewHelper.setTextColor(optionLeftTextViewId[0], defaultText);

            viewHelper.setBackground(optionLeftImageViewId[4], R.drawable.ic_option_un);
            viewHelper.setTextColor(optionLeftTextViewId[4], defaultText);

        }
    }


    /**
     * Fills the analysis panel for a question that has just been answered and then locks it. It
     * works on the page viewHelper currently points to; onClick calls setView just before this.
     */
    private void setAnalysisView(View pagerView, int position) {
        if (pagerView == null || data == null) {
            return;
        }
        TodayTaskMathAndLogicEntity.list.pract pract = data.getList().getPract().get(position);
        if (pract != null) {
            String answer = pract.getAnswer();
            if (!TextUtils.isEmpty(answer)) {
                viewHelper.setText(R.id.tv_answer, answer);
                viewHelper.setTextColor(R.id.tv_answer, ContextCompat.getColor(context, R.color.colors_app_green));
                // The correct letter is marked green first, so a wrong choice ends with both a
                // green and a red marker.
                select(answer, true, false);
            } else {
                viewHelper.setText(R.id.tv_answer, "");
            }
            String yourAnswer = pract.getYourAnswer();
            if (!TextUtils.isEmpty(yourAnswer)) {
                viewHelper.setText(R.id.tv_your_answer, yourAnswer);
            } else {
                viewHelper.setText(R.id.tv_your_answer, "");
            }
            // Correct answers are compared with equals, so a stored answer with extra spaces would
            // count as wrong here, while submit trims the answer before comparing.
            if (!TextUtils.isEmpty(answer) && !TextUtils.isEmpty(yourAnswer)) {
                if (answer.equals(yourAnswer)) {
                    select(yourAnswer, true, false);
                    viewHelper.setTextColor(R.id.tv_your_answer, ContextCompat.getColor(context, R.color.colors_app_gules));
                } else {
                    select(yourAnswer, false, false);
                    viewHelper.setTextColor(R.id.tv_your_answer, Color.RED);
                }
            }

            // The correction entry sends this question's id to the fragment through onCorrection.
            viewHelper.setOnClickListener(R.id.ll_mistakes_correction, new CorrectListener(pract.getId()));
            StringBuilder levelStar = new StringBuilder();
            // One star per level point: level 3 gives "★★★", and a level of 0 or less leaves the
            // label empty.
            for (int i = 0; i < pract.getLevel(); i++) {
                levelStar.append("★");
            }
            if (!TextUtils.isEmpty(levelStar.toString())) {
                viewHelper.setText(R.id.tv_level, levelStar.toString());
            } else {
                viewHelper.setText(R.id.tv_level, "");
            }
            String myErrorNum = pract.getMyErrNum();
            String totalNum = pract.getAllNumber();
            String correctRate = pract.getAccuracy();
            // The statistics line needs all three values. For example, "2", "50" and "64" render
            // as the error count 2 in red, then 50 and 64% in green, inside the fixed sentence.
            if (!TextUtils.isEmpty(myErrorNum) && !TextUtils.isEmpty(totalNum) && !TextUtils.isEmpty(correctRate)) {
                String myErrorNumRed = "<font color=\"red\">" + myErrorNum + "</font>";
                String totalNumGreen = "<font color=\"#31ac7d\">" + totalNum + "</font>";
                String correctRateGreen = "<font color=\"#31ac7d\">" + correctRate + "</font>";
                String statistics = "我做错了" + myErrorNumRed + "次，本题共被作答" + totalNumGreen + "次，考友正确率" + correctRateGreen + "%";
                HtmlUtils.load(statistics, (TextView) viewHelper.getView(R.id.tv_statistics));
            } else {
                viewHelper.setText(R.id.tv_statistics, "");
            }
            String analysis = pract.getExplain();
            if (!TextUtils.isEmpty(analysis)) {
                // Unlike the question text, the explanation is always escaped and loaded as HTML,
                // whether or not it contains "/static".
                analysis = analysis.replace("/static", "http://www.learnsite.example/static");
                String finalAnalysis = escape(analysis);
                HtmlUtils.load(finalAnalysis, (TextView) viewHelper.getView(R.id.tv_analysis), getMaxWidth(), this);
            } else {
                viewHelper.setText(R.id.tv_analysis, "");
            }
            // Showing the panel and clearing canChoose together make each later option tap on this
            // page do nothing until the page is rebound.
            viewHelper.setViewVisibility(R.id.fl_analysis, true);
            pract.setCanChoose(false);
        }
    }


    /**
     * Width available to inline images: the screen width minus the x28 dimension twice, presumably
     * one margin per side. With a screen 1080 px wide and x28 at 40 px, the result is 1000.
     */
    private int getMaxWidth() {
        Resources resources = context.getResources();
        int dp2 = (resources.getDimensionPixelSize(R.dimen.x28)) * 2;
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.widthPixels - dp2;
    }

    /**
     * Pager over the question list that recycles views through cacheViews. The page view itself is
     * the key object, which is why isViewFromObject compares by identity.
     */
    private class ZAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return data.getList().getPract().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View pagerView;
            // When the cache is empty a new page is inflated; otherwise the oldest cached page is
            // reused. Either way setQuestion rebinds it completely.
            if (cacheViews.isEmpty()) {
                pagerView = createView();
                setQuestion(pagerView, position);
            } else {
                pagerView = cacheViews.get(0);
                setQuestion(pagerView, position);
                // The cached view is taken out of the list only after it has been rebound, and
                // before it is added to the container.
                cacheViews.remove(0);
            }
            container.addView(pagerView);
            return pagerView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            if (object != null) {
                // The removed page goes back into the cache, so the number of inflated pages stays
                // about the same as the number the pager keeps alive.
                cacheViews.add((View) object);
            }
        }
    }


    /**
     * Handles option taps and the next button for one page. The question is read again by position
     * on each click, so the listener always sees the current answer and lock state.
     */
    private class ClickListener implements View.OnClickListener {
        private int position;
        private View pagerView;

        ClickListener(View pagerView, int position) {
            this.position = position;
            this.pagerView = pagerView;
        }

        @Override
        public void onClick(View v) {
            // canChoose is read before setView, and it is false once an answer has been shown, so
            // repeated taps are ignored.
            boolean isCanChoose = data.getList().getPract().get(position).isCanChoose();
            viewHelper.setView(pagerView);
            switch (v.getId()) {
                case R.id.ll_option_A:
                    if (isCanChoose) {
                        // Each option branch stores the value of getTime(2) as this question's
                        // time before saving the letter; submit later sends this time.
                        if (activity == null) {
                            activity = (TodayTaskActivity) context;
                            data.getList().getPract().get(position).setQuestionTime(activity.getTime(2));
                        } else {
                            data.getList().getPract().get(position).setQuestionTime(activity.getTime(2));
                        }
                        data.getList().getPract().get(position).setYourAnswer("A");
                        select("A", true, true);

                        viewHelper.getView(R.id.bt_mistake_math_next).setEnabled(true);
                        viewHelper.getView(R.id.bt_mistake_math_next).setBackgroundResource(R.drawable.bg_logout_button);
                        // Comes after the answer is stored, because setAnalysisView compares it
                        // with the correct answer and then locks the question.
                        setAnalysisView(pagerView, position);
                    }
                    break;
                case R.id.ll_option_B:
                    if (isCanChoose) {
                        if (activity == null) {
                            activity = (TodayTaskActivity) context;
                            data.getList().getPract().get(position).setQuestionTime(activity.getTime(2));
                        } else {
                            data.getList().getPract().get(position).setQuestionTime(activity.getTime(2));
                        }
                        data.getList().getPract().get(position).setYourAnswer("B");
                        select("B", true, true);

                        viewHelper.getView(R.id.bt_mistake_math_next).setEnabled(true);
                        viewHelper.getView(R.id.bt_mistake_math_next).setBackgroundResource(R.drawable.bg_logout_button);
                        setAnalysisView(pagerView, position);
                    }
                    break;
                case R.id.ll_option_C:
                    if (isCanChoose) {
                        if (activity == null) {
                            activity = (TodayTaskActivity) context;
                            data.getList().getPract().get(position).setQuestionTime(activity.getTime(2));
                        } else {
                            data.getList().getPract().get(position).setQuestionTime(activity.getTime(2));
                        }
                        data.getList().getPract().get(position).setYourAnswer("C");
                        select("C", true, true);

                        viewHelper.getView(R.id.bt_mistake_math_next).setEnabled(true);
                        viewHelper.getView(R.id.bt_mistake_math_next).setBackgroundResource(R.drawable.bg_logout_button);
                        setAnalysisView(pagerView, position);
                    }
                    break;
                case R.id.ll_option_D:
                    if (isCanChoose) {
                        if (activity == null) {
                            activity = (TodayTaskActivity) context;
                            data.getList().getPract().get(position).setQuestionTime(activity.getTime(2));
                        } else {
                            data.getList().getPract().get(position).setQuestionTime(activity.getTime(2));
                        }
                        data.getList().getPract().get(position).setYourAnswer("D");
                        select("D", true, true);

                        viewHelper.getView(R.id.bt_mistake_math_next).setEnabled(true);
                        viewHelper.getView(R.id.bt_mistake_math_next).setBackgroundResource(R.drawable.bg_logout_button);
                        setAnalysisView(pagerView, position);
                    }
                    break;
                case R.id.ll_option_E:
                    if (isCanChoose) {
                        if (activity == null) {
                            activity = (TodayTaskActivity) context;
                            data.getList().getPract().get(position).setQuestionTime(activity.getTime(2));
                        } else {
                            data.getList().getPract().get(position).setQuestionTime(activity.getTime(2));
                        }
                        data.getList().getPract().get(position).setYourAnswer("E");
                        select("E", true, true);

                        viewHelper.getView(R.id.bt_mistake_math_next).setEnabled(true);
                        viewHelper.getView(R.id.bt_mistake_math_next).setBackgroundResource(R.drawable.bg_logout_button);
                        setAnalysisView(pagerView, position);
                    }
                    break;
                // Only reachable while the button is enabled, which is after an answer exists. On
                // the last position it submits; otherwise it calls startTime on the activity
                // before onNext moves the pager.
                case R.id.bt_mistake_math_next:
                    if (listener != null) {
                        if (position == data.getList().getPract().size() - 1) {
                            submit();
                        } else {
                            if (activity == null) {
                                activity = (TodayTaskActivity) context;
                                activity.startTime();
                            } else {
                                activity.startTime();
                            }
                            listener.onNext();
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Passes the question id it was built with to onCorrection; it keeps no reference to the page.
     */
    private class CorrectListener implements View.OnClickListener {
        private String id;

        CorrectListener(String id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onCorrection(id);
            }
        }
    }


    /**
     * Sends one row [questionId, yourAnswer, isRight, time] for every question, together with the
     * session ids and the times for the knowledge and video parts. The reply decides between the
     * result dialog and upStatus.
     */
    private void submit() {
        ArrayList<TodayTaskMathAndLogicEntity.list.pract> questList = data.getList().getPract();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < questList.size(); i++) {
            try {
                TodayTaskMathAndLogicEntity.list.pract pract = questList.get(i);
                JSONArray itemArray = new JSONArray();
                String questId = pract.getId();
                // Concatenation turns a missing answer into the text "null", so an unanswered
                // question is sent with isRight 0.
                String yourAnswer = "" + pract.getYourAnswer();
                String answer = pract.getAnswer().trim();
                // isRight is 1 only when the trimmed correct answer equals the chosen letter
                // exactly; for example, answer "B " and choice "B" give 1.
                int isRight = answer.equals(yourAnswer) ? 1 : 0;
                // Adds 2 to the stored time: a question recorded at 13 is sent as 15.
                int time = pract.getQuestionTime() + 2;
                itemArray.put(0, questId);
                itemArray.put(1, yourAnswer);
                itemArray.put(2, isRight);
                itemArray.put(3, time);
                // A failure in one row, such as a null answer making trim throw, is logged, and
                // that index is left out while the loop continues.
                jsonArray.put(i, itemArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Both time values come from the hosting TodayTaskActivity, using indexes 0 and 1 on the
        // same getTime method the click handler calls with 2.
        int knowledgeTime = ((TodayTaskActivity) (getFragment().getActivity())).getTime(0);
        int videoTime = ((TodayTaskActivity) (getFragment().getActivity())).getTime(1);

        HashMap<String, Object> map = new HashMap<>();
        map.put("subId", subId);
        map.put("poolId", poolId);
        map.put("userAnswer", jsonArray.toString());
        map.put("poIds", poIds);
        map.put("knTime", knowledgeTime);
        map.put("vdId", videoId);
        map.put("vdTime", videoTime);
        // Runs after every key has been put, so whatever it adds to the map covers the full
        // parameter set.
        DescendingEncryption.init(map);
        Call<TodayTaskAddTestEntity> call = RetrofitHelper.getApi().addTest(map, SystemUtils.getHeader(context));
        // Registering the call lets destroy cancel it through finishCalls.
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<TodayTaskAddTestEntity>() {
            @Override
            public void onResponse(@NonNull Call<TodayTaskAddTestEntity> call, @NonNull Response<TodayTaskAddTestEntity> response) {
                // The progress indicator is hidden before the body is checked, so a null body
                // leaves the screen idle with no message.
                if (listener != null) {
                    listener.onProgress(false);
                    TodayTaskAddTestEntity responseBody = response.body();
                    if (responseBody != null) {
                        String code = responseBody.getCode();
                        // Code "1" sets the global updateProgramme flag to 1. A taskStatus of 0
                        // shows the submit dialog with the response; any other status goes on to
                        // upStatus with the same subId and poIds.
                        if ("1".equals(code)) {
                            MyConstants.updateProgramme = 1;
                            int taskStatus = responseBody.getList().getTaskStatus();
                            if (taskStatus == 0) {
                                listener.onSubmitDialog(responseBody);
                            } else {
                                upStatus(subId, poIds);
                            }
                        } else if ("0".equals(code)) {
                            listener.onToast("" + responseBody.getMsg());
                        } else {
                            SystemUtils.Invalid(code);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<TodayTaskAddTestEntity> call, @NonNull Throwable t) {
                // Network failures show a fixed toast and hide the progress indicator, and the
                // submission is not retried.
                if (listener != null) {
                    listener.onToast("网络异常");
                    listener.onProgress(false);
                }
            }
        });
    }

    /**
     * Second request after a finished submission. The response is read as raw JSON, and on success
     * the finish screen opens with the times and number from its list before this activity closes.
     */
    private void upStatus(int subId, String poIds) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("subId", subId);
        map.put("poIds", poIds);
        DescendingEncryption.init(map);
        Call<ResponseBody> call = RetrofitHelper.getApi().upStatus(map, SystemUtils.getHeader(context));
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (listener != null) {
                    listener.onProgress(false);
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        try {
                            // getString, getJSONObject and getInt throw when a field is missing or
                            // has the wrong type; the catch below logs that and leaves the
                            // progress indicator hidden.
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            String code = jsonObject.getString("code");
                            if ("1".equals(code)) {
                                JSONObject listObj = jsonObject.getJSONObject("list");
                                int times = listObj.getInt("times");
                                int number = listObj.getInt("number");
                                // The finish screen is opened before finish is called, so the user
                                // goes straight from the practice screen to the result.
                                TaskFinishActivity.open(context, subId, times, number);
                                if (activity == null) {
                                    activity = (TodayTaskActivity) context;
                                    activity.finish();
                                } else {
                                    activity.finish();
                                }


                            } else if ("0".equals(code)) {
                                listener.onToast("" + jsonObject.getString("msg"));
                            } else {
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

    /**
     * Callbacks the hosting fragment implements. The presenter uses them to set the pager adapter,
     * move on, toggle progress, show images, toasts and the submit dialog, pass correction ids,
     * and report each bound question's counters.
     */
    public interface Listener {
        void onAdapter(PagerAdapter adapter);

        void onCorrection(String addId);

        void onNext();

        void onProgress(boolean isOpen);

        void onShowImageDialog(String imgUrl);

        void onToast(String content);

        void onView(int proTime, int taskNum, int surpNum);

        void onSubmitDialog(TodayTaskAddTestEntity res);

    }
}
