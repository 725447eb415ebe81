/*
 * Runs a timed multiple-choice math test in a ViewPager. It loads the question paper from a local
 * cache if the copy is under 30 days old, otherwise from the server, then gives the fragment a
 * pager adapter and counts down the time for the current page. Each chosen option is stored on its
 * question entity, and timer ticks add to that question's used seconds, so a cached entity keeps
 * the test's progress. Submitting chains three requests (submit, result, mastery rate) and hands
 * the collected data to the fragment to open the analysis screen. The fragment must implement
 * Listener; destroy nulls the listener, and the network callbacks check it before acting.
 */
package com.velvanex.zhike.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velvanex.zhike.R;
import com.velvanex.zhike.entity.MasteryRateEntity;
import com.velvanex.zhike.entity.ZNTestMathEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.HtmlUtils;
import com.velvanex.zhike.utils.LocalTextUtils;
import com.velvanex.zhike.utils.SystemUtils;
import com.velvanex.zhike.utils.TestTimer;
import com.velvanex.zhike.widget.QuestionView;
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

@SuppressLint("SetTextI18n")
public class ZNTestMathPresenter extends BasePresenter
        implements TestTimer.CountDownListener, View.OnClickListener, HtmlUtils.Listener {
    /**
     * Raw JSON text of the result response, stored by getResult and forwarded unparsed to the
     * analysis screen.
     */
    private String scoreStr;
    private Listener listener;
    /**
     * Last mastery-rate response; it is put into the map passed to onGoAnalysisActivity.
     */
    private MasteryRateEntity masteryRateEntity;
    private ZNTestMathEntity data;
    private TestTimer testTimer;
    /**
     * Views dropped by ZAdapter.destroyItem, kept for reuse so instantiateItem only inflates when
     * this list is empty.
     */
    private List<View> cacheViews = new ArrayList<>();
    /**
     * Index of the page the fragment reports as shown; startCountDown and onTimeTick use it to
     * index the question list, so it must stay within that list's range.
     */
    private int pagerPosition = 0;
    /**
     * Width limit for images in HTML options; set once in the constructor.
     */
    private int optionMaxWidth = 0;

    public ZNTestMathPresenter(Fragment fragment) {
        super(fragment);
        // The fragment must implement Listener, otherwise this cast throws ClassCastException.
        listener = (Listener) fragment;
        testTimer = new TestTimer();
        testTimer.setCountDownListener(this);
        Resources resources = getFragment().getResources();
        int tabIndicatorWidth = resources.getDimensionPixelSize(R.dimen.x58);
        int articlesSpacing = resources.getDimensionPixelSize(R.dimen.x28);
        int optionSpacing = resources.getDimensionPixelSize(R.dimen.x15);
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Screen width minus the tab indicator, two article spacings and two option spacings; for
        // example, if these resolve to 58, 28 and 15 px on a 1080 px screen, 1080 - 58 - 56 - 30 =
        // 936 px.
        optionMaxWidth = displayMetrics.widthPixels - tabIndicatorWidth - (articlesSpacing * 2) - (optionSpacing * 2);
    }

    /**
     * Called by the fragment when the page changes; startCountDown should follow so the timer uses
     * the new page's times.
     */
    public void setPagerPosition(int position) {
        this.pagerPosition = position;
    }

    /**
     * True once a paper has been loaded from cache or from the network.
     */
    public boolean isHaveData() {
        return data != null;
    }

    @Override
    public void init() {
        listener.onToolbar("智能测试");
        // A usable cached paper skips the network request completely.
        if (!getLocalData()) {
            getData();
        }
    }

    /**
     * Stamps the save time so getLocalData can later judge the copy's age; the cache key is the
     * class's simple name.
     */
    public void putLocalData() {
        if (data != null) {
            data.setPutTime(System.currentTimeMillis());
            LocalTextUtils.putLocalData(getFragment().getActivity(), data, getClass().getSimpleName());
        }
    }

    private boolean getLocalData() {
        data = LocalTextUtils.getLocalData(getFragment().getActivity(),
                getClass().getSimpleName(), ZNTestMathEntity.class);
        if (data != null) {
            long systemTime = System.currentTimeMillis();
            long projectTime = data.getPutTime();
            // Thirty days in ms is 2,592,000,000, which is larger than Integer.MAX_VALUE; the
            // 1000L literal makes the product a long so it does not overflow.
            if ((systemTime - projectTime) >= (1000L * 60 * 60 * 24 * 30)) {
                // An expired copy is deleted and discarded, and false sends init on to getData.
                LocalTextUtils.delete(getClass().getSimpleName());
                data = null;
                return false;
            } else {
                // Same sequence as the network success path: hide progress, set counter, attach
                // adapter, start timer.
                listener.onProgress(false);
                // The counter always starts at the first page, e.g. a 10-question paper shows
                // "1/10".
                listener.onQuestionSize("1/" + data.getList().getQuestList().size());
                listener.onAdapter(new ZAdapter());
                startCountDown();
                return true;
            }
        }
        return false;
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        // The subject id 2 is sent with every request in this presenter.
        params.put("subId", 2);
        // The parameter map is passed through DescendingEncryption.init before each request here.
        DescendingEncryption.init(params);
        Call<ZNTestMathEntity> call = RetrofitHelper.getApi().getZNTestMath(params,
                SystemUtils.getHeader(getFragment().getActivity()));
        // Registered with the base presenter so that finishCalls in destroy can end it.
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<ZNTestMathEntity>() {
            @Override
            public void onResponse(@NonNull Call<ZNTestMathEntity> call,
                                   @NonNull Response<ZNTestMathEntity> response) {
                if (listener != null) {
                    listener.onProgress(false);
                    // The body replaces data for any code, so isHaveData is true even after a code
                    // "0" reply.
                    data = response.body();
                    if (data != null) {
                        String code = data.getCode();
                        if ("1".equals(code)) {
                            listener.onQuestionSize("1/" + data.getList().getQuestList().size());
                            listener.onAdapter(new ZAdapter());
                            startCountDown();
                        } else if ("0".equals(code)) {
                            listener.onToast(data.getMsg());
                        } else {
                            // Codes other than "1" and "0" are handed to SystemUtils.Invalid.
                            SystemUtils.Invalid(code);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ZNTestMathEntity> call, @NonNull Throwable t) {
                if (listener != null) {
                    listener.onProgress(false);
                    listener.onToast("网络异常");
                }
            }
        });
    }

    /**
     * Restarts the countdown with the current page's remaining time.
     */
    public void startCountDown() {
        if (testTimer != null && data != null) {
            ZNTestMathEntity.list.questList many = data.getList().getQuestList().get(pagerPosition);
            int useAllTimes = many.getUseAllTimes();
            int propTime = many.getPropTime();
            //propTime(分钟) 与 useAllTimes(秒) 都换算成毫秒再相减
            int millis = (propTime * 60 * 1000) - (useAllTimes * 1000);
            testTimer.startCountDown(millis);
        }
    }

    /**
     * Inflating against a throwaway FrameLayout with attach false lets the root's layout params
     * resolve without adding the view anywhere.
     */
    private View createView() {
        return LayoutInflater.from(getFragment().getActivity()).
                inflate(R.layout.view_zn_test_math, new FrameLayout(getFragment().getActivity()), false);
    }

    /**
     * Binds one question to a view that may have been recycled from another page, so every part of
     * the view is set again here.
     */
    private void setQuestion(View view, final int position) {
        if (view != null && data != null) {
            final ZNTestMathEntity.list.questList many = data.getList().getQuestList().get(position);
            List<ZNTestMathEntity.list.questList> manyList = data.getList().getQuestList();
            final ViewHelper helper = new ViewHelper();
            helper.setView(view);
            QuestionView questionView = (QuestionView) helper.getView(R.id.qv_zn_test);
            // Clears the options and state left by whatever question the view showed before.
            questionView.reset();
            questionView.setSelect(true);
            helper.setViewVisibility(R.id.fl_analysis, false);
            // On the last page the button reads as submit; onClick uses the same last-index test
            // to call submit.
            if (position == manyList.size() - 1) {
                helper.setButtonText(R.id.bt_zn_test_math_next, getFragment().getString(R.string.submit_test));
            } else {
                helper.setButtonText(R.id.bt_zn_test_math_next, getFragment().getString(R.string.next_test));
            }
            // The page index travels in the button's tag as a one-element array; onClick checks
            // exactly that shape.
            helper.getView(R.id.bt_zn_test_math_next).setTag(new Object[]{position});
            helper.setOnClickListener(R.id.bt_zn_test_math_next, this);
            String q = (position + 1) + " . " + many.getQuestion();
            // Only text that references "/static" is rendered as HTML: the relative path gets an
            // absolute host prefix, then escape keeps img tags while neutralising other angle
            // brackets.
            if (q.contains("/static")) {
                String mq = q.replace("/static", "http://www.quiz-host.example/static");
                String edit = escape(mq);
                // Question images use getMaxWidth, which is wider than optionMaxWidth because it
                // does not subtract the indicator or option spacing.
                questionView.setQuestionHtmlText(edit.trim(), getMaxWidth(), this);
            } else {
                questionView.setQuestionText(q);
            }
            String[] items = many.getItems();
            // Each option slot is written, including blank ones, so a recycled view shows no text
            // from its previous question.
            for (int i = 0; i < items.length; i++) {
                String item = items[i].trim();
                if (!TextUtils.isEmpty(item)) {
                    if (item.contains("/static")) {
                        String mItem = item.replace("/static", "http://www.quiz-host.example/static");
                        String edit = escape(mItem);
                        questionView.setOptionHtmlText(i, edit, optionMaxWidth, this);
                    } else {
                        questionView.setOptionText(i, item);
                    }
                } else {
                    // Empty or whitespace-only items are shown as empty strings.
                    questionView.setOptionText(i, "");
                }
                // Choosing an option stores its value on the question entity and enables the next
                // button; the entity change is what putLocalData persists and what submit reads.
                questionView.setOptionListener(new QuestionView.OptionListener() {
                    @Override
                    public void onOptionClick(int optionId, String optionValue) {
                        many.setYourAnswer(optionValue);
                        helper.getView(R.id.bt_zn_test_math_next).setEnabled(true);
                        helper.getView(R.id.bt_zn_test_math_next).setBackgroundResource(R.drawable.bg_logout_button);
                    }
                });
            }
            // When a page is revisited its saved answer is re-selected; without an answer the
            // button stays disabled, so the user cannot move on unanswered.
            String yourAnswer = many.getYourAnswer();
            if (!TextUtils.isEmpty(yourAnswer)) {
                questionView.click(yourAnswer);
                helper.getView(R.id.bt_zn_test_math_next).setEnabled(true);
                helper.getView(R.id.bt_zn_test_math_next).setBackgroundResource(R.drawable.bg_logout_button);
            } else {
                helper.getView(R.id.bt_zn_test_math_next).setEnabled(false);
                helper.getView(R.id.bt_zn_test_math_next).setBackgroundResource(R.drawable.bg_no_click_button);
            }
        }
    }

    @Override
    public void destroy() {
        // Drops recycled views, detaches the listener so late callbacks do nothing, ends pending
        // calls, then stops the timer.
        cacheViews.clear();
        listener = null;
        finishCalls();
        if (testTimer != null)
            testTimer.stopAll();
    }

    /**
     * Escapes angle brackets except inside img tags. Example: "a<b <img src=x>" becomes "a<b html1
     * src=xhtml2" after the regex, "a&lt;b html1 src=xhtml2" after escaping, then "a&lt;b <img
     * src=x>" once the markers are restored. Null or empty input is returned unchanged.
     */
    private String escape(String c) {
        String result = c;
        if (!TextUtils.isEmpty(c)) {
            result = c.replaceAll("<img([^>]*)>", "html1$1html2");
            result = result.replace("<", "&lt;");
            result = result.replace(">", "&gt;");
            result = result.replace("html1", "<img");
            result = result.replace("html2", ">");
        }
        return result;
    }

    @Override
    public void onTimeTick(String timeStr) {
        if (listener != null) {
            listener.onTimeTick(timeStr);
            if (data != null) {
                ZNTestMathEntity.list.questList many = data.getList().getQuestList().get(pagerPosition);
                int useAllTimes = many.getUseAllTimes();
                many.setUseAllTimes(++useAllTimes);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (data != null) {
            switch (v.getId()) {
                case R.id.bt_zn_test_math_next:
                    Object o = v.getTag();
                    Object[] objects = (Object[]) o;
                    // Falls back to page 0 when the tag is missing or not a one-element array.
                    int position = 0;
                    if (objects != null && objects.length == 1) {
                        position = (int) objects[0];
                    }
                    // The last page submits the test; any other page asks the fragment to move to
                    // the next one.
                    if (position == (data.getList().getQuestList().size() - 1)) {
                        submit();
                    } else {
                        if (listener != null) {
                            listener.onNext();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds one entry per question as [id, answer or "", 1 if correct else 0, seconds used]; e.g.
     * id 17, answer "B", correct "B", 40 s gives [17,"B",1,40]. The seconds are also summed into
     * useAllTimes.
     */
    private void submit() {
        try {
            if (data != null) {
                List<ZNTestMathEntity.list.questList> questList = data.getList().getQuestList();
                JSONArray jsonArray = new JSONArray();
                int useAllSumTime = 0;
                for (int i = 0; i < questList.size(); i++) {
                    ZNTestMathEntity.list.questList many = questList.get(i);
                    JSONArray array = new JSONArray();
                    int id = many.getId();
                    String yourAnswer = many.getYourAnswer();
                    String answer = many.getAnswer();
                    int correct = answer.equals(yourAnswer) ? 1 : 0;
                    int useAllTimes = many.getUseAllTimes();
                    array.put(0, id);
                    array.put(1, TextUtils.isEmpty(yourAnswer) ? "" : yourAnswer);
                    array.put(2, correct);
                    array.put(3, useAllTimes);
                    jsonArray.put(i, array);
                    useAllSumTime += useAllTimes;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("subId", 2);
                params.put("useAllTimes", useAllSumTime);
                params.put("userAnswer", jsonArray.toString());
                // Paper score, total time and type are sent back as received with the paper.
                params.put("paperScore", data.getList().getPaperScore());
                params.put("totalTime", data.getList().getTotalTime());
                params.put("questType", data.getList().getType());
                DescendingEncryption.init(params);
                Call<ResponseBody> call = RetrofitHelper.getApi().submitZNMath(params,
                        SystemUtils.getHeader(getFragment().getActivity()));
                addCall(call);
                // This progress dialog stays up through the whole submit, result and mastery-rate
                // chain; only failures or the final step dismiss it.
                listener.onShowDialogProgress(getFragment().getString(R.string.submitting));
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call,
                                           @NonNull Response<ResponseBody> response) {
                        if (listener != null) {
                            try {
                                ResponseBody body = response.body();
                                if (body != null) {
                                    String result = body.string();
                                    if (!TextUtils.isEmpty(result)) {
                                        JSONObject jsonObject = new JSONObject(result);
                                        String code = jsonObject.getString("code");
                                        if ("0".equals(code)) {
                                            listener.onDismissDialogProgress();
                                            listener.onToast(jsonObject.getString("msg"));
                                        } else if ("1".equals(code)) {
                                            JSONObject list = jsonObject.getJSONObject("list");
                                            String pid = list.getString("pid");
                                            String rid = list.getString("rid");
                                            // Success continues the chain with the ids returned by
                                            // the server.
                                            getResult(pid, rid);
                                            // Return skips the dismiss below, so the dialog stays
                                            // up while getResult runs.
                                            return;
                                        } else {
                                            SystemUtils.Invalid(code);
                                        }
                                    }
                                }
                                // Reached for a null body, an empty body, code "0" or an unknown
                                // code.
                                listener.onDismissDialogProgress();
                            } catch (Exception e) {
                                listener.onDismissDialogProgress();
                                listener.onToast("数据异常");
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        if (listener != null) {
                            listener.onDismissDialogProgress();
                            listener.onToast("网络异常");
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Catches errors from building the answer JSON before any request is sent.
            listener.onDismissDialogProgress();
            e.printStackTrace();
        }
    }

    /**
     * Final step of the submit chain. On code "1" it sends ids, score text and mastery entity to
     * the analysis screen, then deletes the cached paper so the next init loads a new one.
     */
    private void getMasteryRate(final String pid, final String rid) {
        Map<String, Object> params = new HashMap<>();
        params.put("subId", 2);
        params.put("pid", pid);
        params.put("rid", rid);
        DescendingEncryption.init(params);
        Call<MasteryRateEntity> call = RetrofitHelper.getApi().
                getMasteryRate(params, SystemUtils.getHeader(getFragment().getActivity()));
        addCall(call);
        call.enqueue(new Callback<MasteryRateEntity>() {
            @Override
            public void onResponse(@NonNull Call<MasteryRateEntity> call,
                                   @NonNull Response<MasteryRateEntity> response) {
                if (listener != null) {
                    // The dialog left open since submit is dismissed here, whatever the result.
                    listener.onDismissDialogProgress();
                    masteryRateEntity = response.body();
                    if (masteryRateEntity != null) {
                        String code = masteryRateEntity.getCode();
                        if ("0".equals(code)) {
                            listener.onToast(masteryRateEntity.getMsg());
                        } else if ("1".equals(code)) {
                            Map<String, Object> intentMap = new HashMap<>();
                            intentMap.put("subId", 2);
                            // The ids arrive as strings from the submit response and are passed on
                            // as ints.
                            intentMap.put("pid", Integer.parseInt(pid));
                            intentMap.put("rid", Integer.parseInt(rid));
                            intentMap.put("scoreStr", scoreStr);
                            intentMap.put("masteryRate", masteryRateEntity);
                            listener.onGoAnalysisActivity(intentMap);
                            LocalTextUtils.delete(ZNTestMathPresenter.class.getSimpleName());
                        } else {
                            SystemUtils.Invalid(code);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<MasteryRateEntity> call, @NonNull Throwable t) {
                if (listener != null) {
                    listener.onDismissDialogProgress();
                    listener.onToast("网络异常");
                }
            }
        });
    }

    /**
     * Second step of the chain: fetches the result for the submitted paper and, on code "1", moves
     * on to getMasteryRate.
     */
    private void getResult(final String pid, final String rid) {
        Map<String, Object> params = new HashMap<>();
        params.put("subId", 2);
        params.put("pid", pid);
        params.put("rid", rid);
        DescendingEncryption.init(params);
        Call<ResponseBody> call = RetrofitHelper.getApi().
                getResultZNMath(params, SystemUtils.getHeader(getFragment().getActivity()));
        addCall(call);
        // Changes the dialog message while it stays open from submit.
        listener.onShowDialogProgress(getFragment().getString(R.string.getting_analysis));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call,
                                   @NonNull Response<ResponseBody> response) {
                if (listener != null) {
                    try {
                        ResponseBody body = response.body();
                        if (body != null) {
                            String result = body.string();
                            // The raw body is stored before the code is checked, so scoreStr holds
                            // the last response even when it is not a success.
                            scoreStr = result;
                            if (!TextUtils.isEmpty(result)) {
                                JSONObject jsonObject = new JSONObject(result);
                                String code = jsonObject.getString("code");
                                if ("0".equals(code)) {
                                    listener.onDismissDialogProgress();
                                    listener.onToast(jsonObject.getString("msg"));
                                } else if ("1".equals(code)) {
                                    // Return skips the dismiss below so the dialog stays up for
                                    // the mastery request.
                                    getMasteryRate(pid, rid);
                                    return;
                                } else {
                                    SystemUtils.Invalid(code);
                                }
                            }
                        }
                        listener.onDismissDialogProgress();
                    } catch (Exception e) {
                        listener.onDismissDialogProgress();
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (listener != null) {
                    listener.onDismissDialogProgress();
                    listener.onToast("网络异常");
                }
            }
        });
    }

    @Override
    public void onImageClick(Context context, List<String> imageNumberList, int clickPosition) {
        if (listener != null) {
            listener.onShowImageDialog(imageNumberList.get(clickPosition));
        }
    }

    @Override
    public void onLinkClick(Context context, String linkUrl) {

    }

    /**
     * Width for question HTML: screen width minus the article spacing on both sides, e.g. 1080 - 2
     * × 28 = 1024 px.
     */
    private int getMaxWidth() {
        Resources resources = getFragment().getActivity().getResources();
        int articlesSpacing = resources.getDimensionPixelSize(R.dimen.x28) * 2;
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.widthPixels - articlesSpacing;
    }

    /**
     * Callbacks the hosting fragment must implement; the presenter drives all UI changes through
     * them.
     */
    public interface Listener {
        void onAdapter(PagerAdapter adapter);

        void onQuestionSize(String questionSize);

        void onToolbar(String title);

        void onTimeTick(String timeStr);

        void onProgress(boolean show);

        void onNext();

        void onToast(String context);

        void onShowDialogProgress(String message);

        void onDismissDialogProgress();

        void onGoAnalysisActivity(Map<String, Object> entityMap);

        void onShowImageDialog(String imageUrl);
    }

    /**
     * Pager over the loaded questions. It is only created after data is set, so getCount can read
     * the list directly.
     */
    private class ZAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return data.getList().getQuestList().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * Reuses the first cached view when one exists, otherwise inflates; either way setQuestion
         * rebinds it to this position before it is added.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            if (cacheViews.isEmpty()) {
                view = createView();
                setQuestion(view, position);
            } else {
                view = cacheViews.get(0);
                setQuestion(view, position);
                cacheViews.remove(0);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            if (object != null) {
                cacheViews.add((View) object);
            }
        }
    }
}
