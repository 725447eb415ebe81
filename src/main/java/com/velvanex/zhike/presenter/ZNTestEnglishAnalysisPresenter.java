/*
 * Loads the answer analysis for one graded English test from the server and shows it as seven
 * swipeable pages: cloze, reading A1 to A4, reading B, and translation. init reads the rid and
 * subId extras and calls getData. When the response code is "1", the entity is kept in data and a
 * new pager Adapter is handed to the host through Listener, and every page is then built from that
 * shared field. Each page is bound through the shared viewHelper; positions 0 to 5 fill a
 * RecyclerView whose header shows the passage, with cloze and reading B answers marked in colored
 * HTML. Pages the pager drops are kept in cacheViews and rebound when the pager needs a page
 * again.
 */
package com.velvanex.zhike.presenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvanex.zhike.R;
import com.velvanex.zhike.adapter.ZNTestEnglishAnalysisAdapter;
import com.velvanex.zhike.entity.ZNTestEnglishAnalysisEntity;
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
 * Presenter for the analysis screen. The host activity must implement Listener, because the
 * constructor casts it and would throw ClassCastException otherwise.
 */
@SuppressLint("SetTextI18n")
public class ZNTestEnglishAnalysisPresenter extends BasePresenter implements View.OnClickListener {
    /**
     * Five non-breaking spaces padding each side of a marked answer, so the underline covers a
     * visible blank in the rendered HTML.
     */
    private static final String SPACE = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
    /**
     * Parsed response, null until getData's callback assigns it; the menu, header builders, answer
     * lookups and page binding all read it.
     */
    private ZNTestEnglishAnalysisEntity data;
    /**
     * Pager views returned by destroyItem; instantiateItem takes from here before inflating a new
     * one.
     */
    private List<View> cacheViews;
    /**
     * Page count, fixed at 7 to match menu positions 0 to 6; also the denominator of the "1/7"
     * label.
     */
    private int size;
    /**
     * Cleared by destroy, so network callbacks that arrive afterwards skip all UI work.
     */
    private Listener listener;
    /**
     * Points at whichever page is being bound; setData calls setView on it before any id lookup.
     */
    private ViewHelper viewHelper;

    public ZNTestEnglishAnalysisPresenter(AppCompatActivity activity) {
        super(activity);
        cacheViews = new ArrayList<>();
        size = 7;
        listener = (Listener) activity;
        viewHelper = new ViewHelper();
    }

    /**
     * Each entry maps "position" to a pager index and "name" to the section label. Returns an
     * empty list while data is null, so a caller asking before the load finishes gets nothing to
     * show.
     */
    public List<Map<String, Object>> getQuestionMenu() {
        List<Map<String, Object>> mapList = new ArrayList<>();
        if (null != data) {
            Map<String, Object> map = new HashMap<>();
            map.put("position", 0);
            map.put("name", "完形填空");
            mapList.add(map);
            Map<String, Object> readA1Map = new HashMap<>();
            readA1Map.put("position", 1);
            readA1Map.put("name", "阅读理解A1");
            mapList.add(readA1Map);
            Map<String, Object> readA2Map = new HashMap<>();
            readA2Map.put("position", 2);
            readA2Map.put("name", "阅读理解A2");
            mapList.add(readA2Map);
            Map<String, Object> readA3Map = new HashMap<>();
            readA3Map.put("position", 3);
            readA3Map.put("name", "阅读理解A3");
            mapList.add(readA3Map);
            Map<String, Object> readA4Map = new HashMap<>();
            readA4Map.put("position", 4);
            readA4Map.put("name", "阅读理解A4");
            mapList.add(readA4Map);
            Map<String, Object> readBMap = new HashMap<>();
            readBMap.put("position", 5);
            readBMap.put("name", "阅读理解B");
            mapList.add(readBMap);
            Map<String, Object> translateMap = new HashMap<>();
            translateMap.put("position", 6);
            translateMap.put("name", "翻译");
            mapList.add(translateMap);
        }
        return mapList;
    }

    @Override
    public void init() {
        listener.onToolbar("试题解析");
        // A null intent skips the load entirely and leaves data null; missing extras fall back to
        // -1, and the request is still sent with those values.
        Intent intent = getActivity().getIntent();
        if (null != intent) {
            int rid = intent.getIntExtra("rid", -1);
            int subId = intent.getIntExtra("subId", -1);
            getData(rid, subId);
        }
    }

    /**
     * Always asks for page 1. The map is complete before DescendingEncryption.init is applied to
     * it, and the API call is built from it afterwards, together with the header from SystemUtils.
     */
    private void getData(int rid, int subId) {
        Map<String, Object> map = new HashMap<>();
        map.put("rid", rid);
        map.put("subId", subId);
        map.put("page", 1);
        DescendingEncryption.init(map);
        Call<ZNTestEnglishAnalysisEntity> call = RetrofitHelper.getApi().getZNTestEnglishAnalysis(map, SystemUtils.getHeader(getActivity()));
        // Registers the call with the base presenter before enqueueing it.
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<ZNTestEnglishAnalysisEntity>() {
            @Override
            public void onResponse(@NonNull Call<ZNTestEnglishAnalysisEntity> call, @NonNull Response<ZNTestEnglishAnalysisEntity> response) {
                // A null listener means destroy already ran, so the response is dropped.
                if (null != listener) {
                    listener.onProgress(false);
                    // data is assigned before the code is checked, so a body with code "0" still
                    // becomes the shared data; a null body leaves data null and shows nothing.
                    data = response.body();
                    if (null != data) {
                        String code = data.getCode();
                        // The adapter is created only after data is set, because every page reads
                        // it. Code "0" shows the server message, and any other code goes to
                        // SystemUtils.Invalid.
                        if ("1".equals(code)) {
                            listener.onQuestionSize("1/" + size);
                            listener.onAdapter(new Adapter());
                        } else if ("0".equals(code)) {
                            listener.onToast(data.getMsg());
                        } else SystemUtils.Invalid(code);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ZNTestEnglishAnalysisEntity> call, @NonNull Throwable t) {
                if (null != listener) {
                    listener.onProgress(false);
                    listener.onToast("网络异常");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the footer's next button is handled; advancing is left to the host.
        switch (v.getId()) {
            case R.id.bt_foot_english_next:
                listener.onNext();
                break;
        }
    }

    /**
     * The same page layout serves both kinds of section, so each bind must pick the list or rl_1.
     * Any position outside 0 to 6 leaves visibility as it was.
     */
    private void setTypeViewVisibility(int position) {
        switch (position) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // 非翻译
                viewHelper.setViewVisibility(R.id.rv_pager_english_analysis, true);
                viewHelper.setViewVisibility(R.id.rl_1, false);
                break;
            case 6:
                // 翻译
                viewHelper.setViewVisibility(R.id.rv_pager_english_analysis, false);
                viewHelper.setViewVisibility(R.id.rl_1, true);
                break;
        }
    }

    private View createFootView() {
        // Inflated against a throwaway FrameLayout with attachToRoot false, so the root's layout
        // params resolve without attaching it; the adapter adds it as a footer.
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.foot_zn_test_english_read, new FrameLayout(getActivity()), false);
        Button button = (Button) footView.findViewById(R.id.bt_foot_english_next);
        button.setText(R.string.next_test);
        button.setOnClickListener(this);
        return footView;
    }

    /**
     * Returns null for any position other than 0 to 5. The cloze passage and the reading B passage
     * get their "##n" markers replaced by answer markup, while reading A passages are shown as
     * plain text.
     */
    private View createHeadView(int position) {
        View headView = null;
        if (position == 0) {
            ZNTestEnglishAnalysisEntity.list.cloze cloze = data.getList().getCloze();
            String question = cloze.getQuest().getQuestion();
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_zn_test_english_analysis, new FrameLayout(getActivity()), false);
            TextView contentTextView = (TextView) headView.findViewById(R.id.tv_head_english_analysis_content);
            TextView titleTextView = (TextView) headView.findViewById(R.id.tv_head_english_analysis_title);
            titleTextView.setText("完形填空（共20题，10分）");
            List<ZNTestEnglishAnalysisEntity.list.cloze.questList> questList = cloze.getQuestList();

            // Runs from the last question down, because "##1" is a prefix of "##10" to "##19".
            // Replacing it first would turn "##12" into the first blank's markup followed by "2".
            // Going downward, "##12" is already gone when "##1" is replaced.
            for (int i = questList.size() - 1; i >= 0; i--) {
                String oldLink = "##" + (i + 1);
                String yourAnswerFlag = cloze.getQuestList().get(i).getYourAnswer();
                String answerFlag = cloze.getQuestList().get(i).getAnswer();
                String yourAnswerText = getClozeAnswerText(yourAnswerFlag, i);
                String answerText = getClozeAnswerText(answerFlag, i);
                String newLink = "";
                // Unanswered gives red "n.未答" followed by the correct text in green brackets. A
                // match after trimming gives green chosen text. A mismatch gives red chosen text
                // plus the green correct text. Example: i=2, key "B", answer "C" gives red "3."
                // with items[2], then green items[1]. If an answer exists but the key is empty,
                // newLink stays "" and the marker is deleted.
                if (TextUtils.isEmpty(yourAnswerFlag)) {
                    String ys = "<b><font color=\"#31ac7d\">（" + answerText + "）" + "</font></b>";
                    newLink = "<b><font color=\"red\"><u>" + SPACE + (i + 1) + "." + "未答" + SPACE + "</u></font></b>" + ys;
                } else {
                    if (!TextUtils.isEmpty(answerFlag)) {
                        if (answerFlag.trim().equals(yourAnswerFlag.trim())) {
                            newLink = "<b><font color=\"#31ac7d\"><u>" + SPACE + (i + 1) + "." + yourAnswerText + SPACE + "</u></font></b>";
                        } else {
                            String ys = "<b><font color=\"#31ac7d\">（" + answerText + "）" + "</font></b>";
                            newLink = "<b><font color=\"red\"><u>" + SPACE + (i + 1) + "." + yourAnswerText + SPACE + "</u></font></b>" + ys;
                        }
                    }
                }
                question = question.replace(oldLink, newLink);
            }
            // Renders the marked-up passage as HTML into the content view.
            HtmlUtils.load(question, contentTextView);
        } else if (position == 1) {
            ZNTestEnglishAnalysisEntity.list.readA1 readA1 = data.getList().getReadA1();
            String question = readA1.getQuest().getQuestion();
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_zn_test_english_analysis, new FrameLayout(getActivity()), false);
            TextView contentTextView = (TextView) headView.findViewById(R.id.tv_head_english_analysis_content);
            TextView titleTextView = (TextView) headView.findViewById(R.id.tv_head_english_analysis_title);
            titleTextView.setText("阅读理解A1（共5题，10分）");
            // Reading A passages are set as trimmed plain text, with no marker replacement.
            contentTextView.setText(question.trim());
        } else if (position == 2) {
            ZNTestEnglishAnalysisEntity.list.readA2 readA2 = data.getList().getReadA2();
            String question = readA2.getQuest().getQuestion();
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_zn_test_english_analysis, new FrameLayout(getActivity()), false);
            TextView contentTextView = (TextView) headView.findViewById(R.id.tv_head_english_analysis_content);
            TextView titleTextView = (TextView) headView.findViewById(R.id.tv_head_english_analysis_title);
            titleTextView.setText("阅读理解A2（共5题，10分）");
            contentTextView.setText(question.trim());
        } else if (position == 3) {
            ZNTestEnglishAnalysisEntity.list.readA3 readA3 = data.getList().getReadA3();
            String question = readA3.getQuest().getQuestion();
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_zn_test_english_analysis, new FrameLayout(getActivity()), false);
            TextView contentTextView = (TextView) headView.findViewById(R.id.tv_head_english_analysis_content);
            TextView titleTextView = (TextView) headView.findViewById(R.id.tv_head_english_analysis_title);
            titleTextView.setText("阅读理解A3（共5题，10分）");
            contentTextView.setText(question.trim());
        } else if (position == 4) {
            ZNTestEnglishAnalysisEntity.list.readA4 readA4 = data.getList().getReadA4();
            String question = readA4.getQuest().getQuestion();
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_zn_test_english_analysis, new FrameLayout(getActivity()), false);
            TextView contentTextView = (TextView) headView.findViewById(R.id.tv_head_english_analysis_content);
            TextView titleTextView = (TextView) headView.findViewById(R.id.tv_head_english_analysis_title);
            titleTextView.setText("阅读理解A4（共5题，10分）");
            contentTextView.setText(question.trim());
        } else if (position == 5) {
            ZNTestEnglishAnalysisEntity.list.readB readB = data.getList().getReadB();
            String question = readB.getQuest().getQuestion();
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_zn_test_english_analysis, new FrameLayout(getActivity()), false);
            TextView contentTextView = (TextView) headView.findViewById(R.id.tv_head_english_analysis_content);
            TextView titleTextView = (TextView) headView.findViewById(R.id.tv_head_english_analysis_title);
            titleTextView.setText("阅读理解B（共5题，10分）");
            // Fixed at five questions, so the reading B questList must hold at least five entries
            // or get(i) throws. "##1" to "##5" do not prefix each other, so forward order is fine
            // here; the marking rules match the cloze loop.
            for (int i = 0; i < 5; i++) {
                String oldLink = "##" + (i + 1);
                ZNTestEnglishAnalysisEntity.list.readB.questList quest = readB.getQuestList().get(i);
                String yourAnswerFlag = quest.getYourAnswer();
                String answerFlag = quest.getAnswer();
                String yourAnswerText = getReadBAnswerText(yourAnswerFlag, i);
                String answerText = getReadBAnswerText(answerFlag, i);
                String newLink = "";
                if (TextUtils.isEmpty(yourAnswerFlag)) {
                    String ys = "<b><font color=\"#31ac7d\">（" + answerText + "）" + "</font></b>";
                    newLink = "<b><font color=\"red\"><u>" + SPACE + (i + 1) + "." + "未答" + SPACE + "</u></font></b>" + ys;
                } else {
                    if (!TextUtils.isEmpty(answerFlag)) {
                        if (answerFlag.trim().equals(yourAnswerFlag.trim())) {
                            newLink = "<b><font color=\"#31ac7d\"><u>" + SPACE + (i + 1) + "." + yourAnswerText + SPACE + "</u></font></b>";
                        } else {
                            String ys = "<b><font color=\"#31ac7d\">（" + answerText + "）" + "</font></b>";
                            newLink = "<b><font color=\"red\"><u>" + SPACE + (i + 1) + "." + yourAnswerText + SPACE + "</u></font></b>" + ys;
                        }
                    }
                }
                question = question.replace(oldLink, newLink);
            }
            HtmlUtils.load(question, contentTextView);
        }
        return headView;
    }

    /**
     * Maps letters A to G to items[0] to items[6] of reading B question i. An empty letter, null
     * data or any other letter returns null. The match is exact, so a padded or lowercase letter
     * gives null even though the header compares trimmed values. Example: "E" returns items[4],
     * which needs at least five items.
     */
    private String getReadBAnswerText(String answer, int i) {
        String s = null;
        if (!TextUtils.isEmpty(answer) && null != data) {
            ZNTestEnglishAnalysisEntity.list.readB.questList quest = data.getList().getReadB().getQuestList().get(i);
            String[] items = quest.getItems();
            if ("A".equals(answer)) {
                s = items[0];
            } else if ("B".equals(answer)) {
                s = items[1];
            } else if ("C".equals(answer)) {
                s = items[2];
            } else if ("D".equals(answer)) {
                s = items[3];
            } else if ("E".equals(answer)) {
                s = items[4];
            } else if ("F".equals(answer)) {
                s = items[5];
            } else if ("G".equals(answer)) {
                s = items[6];
            }
        }
        return s;
    }

    /**
     * Cloze counterpart of getReadBAnswerText: A to D map to items[0] to items[3] of question i,
     * and everything else returns null.
     */
    private String getClozeAnswerText(String answer, int i) {
        String s = null;
        if (!TextUtils.isEmpty(answer) && null != data) {
            ZNTestEnglishAnalysisEntity.list.cloze.questList quest = data.getList().getCloze().getQuestList().get(i);
            String[] items = quest.getItems();
            if ("A".equals(answer)) {
                s = items[0];
            } else if ("B".equals(answer)) {
                s = items[1];
            } else if ("C".equals(answer)) {
                s = items[2];
            } else if ("D".equals(answer)) {
                s = items[3];
            }
        }
        return s;
    }

    /**
     * Does nothing when the view or data is null. setView must come first, because every later
     * viewHelper call looks up ids inside this page.
     */
    private void setData(View pagerView, int position) {
        if (null != pagerView && null != data) {
            viewHelper.setView(pagerView);
            setTypeViewVisibility(position);
            if (position == 6) {
                ZNTestEnglishAnalysisEntity.list.trans.quest quest = data.getList().getTrans().getQuest();
                viewHelper.setText(R.id.tv_pager_english_analysis_title, "翻译（共一题，15分）");
                viewHelper.setText(R.id.tv_pager_english_analysis_content, quest.getQuestion());
                // An empty answer shows "未答" in red instead.
                if (!TextUtils.isEmpty(quest.getYourAnswer())) {
                    viewHelper.setText(R.id.tv_pager_english_analysis_your_answer, quest.getYourAnswer());
                } else {
                    viewHelper.setTextColor(R.id.tv_pager_english_analysis_your_answer, Color.RED);
                    viewHelper.setText(R.id.tv_pager_english_analysis_your_answer, "未答");
                }
                viewHelper.setText(R.id.tv_pager_english_analysis_answer, quest.getAnswer());
                // The next button is hidden only here and on reading A1; other positions leave it
                // untouched.
                viewHelper.setViewVisibility(R.id.bt_pager_english_analysis_next, false);
            } else if (position == 0) {
                List<ZNTestEnglishAnalysisEntity.list.cloze.questList> questList = data.getList().getCloze().getQuestList();
                // A new header and footer are inflated on every bind, including when a cached page
                // is reused.
                setRecycler(questList, position, createHeadView(position), createFootView());
            } else if (position == 1) {
                viewHelper.setViewVisibility(R.id.bt_pager_english_analysis_next, false);
                List<ZNTestEnglishAnalysisEntity.list.readA1.questList> questList = data.getList().getReadA1().getQuestList();
                setRecycler(questList, position, createHeadView(position), createFootView());
            } else if (position == 2) {
                List<ZNTestEnglishAnalysisEntity.list.readA2.questList> questList = data.getList().getReadA2().getQuestList();
                setRecycler(questList, position, createHeadView(position), createFootView());
            } else if (position == 3) {
                List<ZNTestEnglishAnalysisEntity.list.readA3.questList> questList = data.getList().getReadA3().getQuestList();
                setRecycler(questList, position, createHeadView(position), createFootView());
            } else if (position == 4) {
                List<ZNTestEnglishAnalysisEntity.list.readA4.questList> questList = data.getList().getReadA4().getQuestList();
                setRecycler(questList, position, createHeadView(position), createFootView());
            } else if (position == 5) {
                List<ZNTestEnglishAnalysisEntity.list.readB.questList> questList = data.getList().getReadB().getQuestList();
                setRecycler(questList, position, createHeadView(position), createFootView());
            }
        }
    }

    /**
     * T is cast to a raw List for the adapter, so callers must pass a List of question entries.
     * Position 0 uses the cloze item layout, and all other positions use the reading layout.
     */
    private <T> void setRecycler(T t, int position, View headView, View footView) {
        int layoutId = R.layout.item_recycler_zn_test_english_analysis_read;
        if (position == 0) {
            layoutId = R.layout.item_recycler_zn_test_english_analysis;
        }
        ZNTestEnglishAnalysisAdapter adapter = new ZNTestEnglishAnalysisAdapter(layoutId, (List) t, position);
        RecyclerView recyclerView = (RecyclerView) viewHelper.getView(R.id.rv_pager_english_analysis);
        // A fresh layout manager and adapter replace whatever a reused page held. Header and
        // footer are added before setAdapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        adapter.addHeaderView(headView);
        adapter.addFooterView(footView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Inflates an empty page, using the same throwaway-parent pattern as the footer.
     */
    private View createView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.view_zn_test_english_analysis,
                new FrameLayout(getActivity()), false);
    }

    @Override
    public void destroy() {
        // Only the listener is released; callbacks check it before touching the UI.
        listener = null;
    }

    /**
     * Callbacks the host activity implements for the toolbar, toasts, progress, the pager and the
     * next button.
     */
    public interface Listener {

        void onNext();

        void onToolbar(String title);

        void onToast(String msg);

        void onProgress(boolean on);

        /**
         * Called once, after a successful load, with the page adapter.
         */
        void onAdapter(PagerAdapter adapter);

        /**
         * Receives label text such as "1/7".
         */
        void onQuestionSize(String size);

    }

    /**
     * Pager over the seven sections, recycling page views through cacheViews.
     */
    private class Adapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View pagerView;
            // Reuses the first cached view when there is one, rebinding it to the new position
            // before removing it from the cache. An empty cache inflates a new page.
            if (cacheViews.isEmpty()) {
                pagerView = createView();
                setData(pagerView, position);
            } else {
                pagerView = cacheViews.get(0);
                setData(pagerView, position);
                cacheViews.remove(0);
            }
            container.addView(pagerView);
            // The view itself serves as the page key, which isViewFromObject compares by identity.
            return pagerView;
        }

        @Override
        public int getCount() {
            return size;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The removed view is stored for reuse; the null check keeps a null from entering the
            // cache.
            container.removeView((View) object);
            if (null != object) {
                cacheViews.add((View) object);
            }
        }

    }

}
