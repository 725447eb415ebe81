/*
 * Shows a pager of English questions the user previously got wrong, of one kind chosen by the
 * "name" intent extra: "翻译" (translate), "完形" (cloze), "阅读A" or "阅读B". init reads the intent
 * extras, and setData fetches the questions with Retrofit and hands the activity, which must
 * implement Listener, an inner Adapter that fills each page through setPagerData. Answering is a
 * two-request chain: a submit call returns id, rid and type, which feed a second call for the
 * analysis, and that analysis then replaces the page's question markup. The fields subId,
 * errorNumber, testTimer, cacheViews and the edit lists are shared by all these callbacks; destroy
 * clears listener, and the callbacks check it before touching the UI.
 */
package com.velvanex.zhike.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvanex.zhike.R;
import com.velvanex.zhike.adapter.MistakesEnglishAdapter;
import com.velvanex.zhike.entity.MistakesCRARBEntity;
import com.velvanex.zhike.entity.MistakesClozeAnalysisEntity;
import com.velvanex.zhike.entity.MistakesEditClozeEntity;
import com.velvanex.zhike.entity.MistakesEditReadBEntity;
import com.velvanex.zhike.entity.MistakesReadAAnalysisEntity;
import com.velvanex.zhike.entity.MistakesReadBAnalysisEntity;
import com.velvanex.zhike.entity.MistakesTranslateEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.HtmlUtils;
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
 * 功能:错题英语详情P
 */
public class MistakesEnglishPresenter extends BasePresenter implements View.OnClickListener, MistakesEnglishAdapter.ReadACompleteListener {
    /**
     * The hosting activity, cast in the constructor. It is set to null in destroy, and the network
     * callbacks test it for null before any UI call.
     */
    private Listener listener;
    private int subId;
    private String name;
    /**
     * Five HTML non-breaking-space entities. They pad the text of each blank link in cloze and
     * reading B markup so the underlined or clickable area is wider than its number.
     */
    private static final String SPACE = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
    /**
     * Pool of page views released by Adapter.destroyItem and taken back by instantiateItem. Only
     * one layout kind is ever used per presenter, because name does not change, so any pooled view
     * fits any page.
     */
    private List<View> cacheViews = new ArrayList<>();
    /**
     * Number of pages from the intent, -1 if the extra is missing. It is both Adapter.getCount and
     * the last-page test (position == errorNumber - 1) that hides the next buttons.
     */
    private int errorNumber;
    /**
     * Started after each successful load; its total is sent as "useAllTimes" with every submit.
     */
    private TestTimer testTimer;
    /**
     * Factory for the RecyclerView adapters used by reading A, cloze analysis and reading B
     * analysis. It is set to null in destroy.
     */
    private MistakesEnglishAdapter englishAdapter;
    /**
     * Set only by the "翻译" load, and read by setPagerTran by page position.
     */
    private MistakesTranslateEntity translateData;
    /**
     * Sent to the question request under the key "pooid".
     */
    private int poolId;
    /**
     * One editable cloze entry per page, in server order, indexed by pager position.
     */
    private List<MistakesEditClozeEntity> clozeEditData;
    /**
     * One editable reading B entry per page, in server order, indexed by pager position.
     */
    private List<MistakesEditReadBEntity> readBEditData;
    /**
     * Width available for HTML content, passed to HtmlUtils.load.
     */
    private int maxWidth;

    /**
     * Casts the activity to Listener, so any activity that does not implement it fails here with a
     * ClassCastException. The timer and adapter factory are created once per presenter.
     */
    public MistakesEnglishPresenter(AppCompatActivity activity) {
        super(activity);
        listener = (Listener) activity;
        testTimer = new TestTimer();
        englishAdapter = new MistakesEnglishAdapter();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int widthPixels = metrics.widthPixels;
        int x28 = activity.getResources().getDimensionPixelSize(R.dimen.x28);
        // Screen width minus twice the x28 dimension. For example, a 1080 px screen where x28
        // resolves to 40 px gives 1080 - 80 = 1000.
        maxWidth = (widthPixels - x28 * 2);
    }

    /**
     * Sets the title, then loads data only when the activity has an intent. Missing extras become
     * -1 for the ints and null for name, and a null name makes setData do nothing.
     */
    @Override
    public void init() {
        listener.onToolbar("错题详情");
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            subId = intent.getIntExtra("subId", -1);
            name = intent.getStringExtra("name");
            errorNumber = intent.getIntExtra("errorNumber", -1);
            poolId = intent.getIntExtra("poolId", -1);
            setData(name);
        }
    }

    /**
     * Fetches the question list for the chosen kind. "翻译" uses getTranEqInfo with a
     * MistakesTranslateEntity body; every other name uses getCRARBEqInfo, whose
     * MistakesCRARBEntity body is then shaped per kind. On code "1" the per-kind data is stored
     * before the Adapter is handed over, because the adapter's pages read those fields as soon as
     * the pager asks for them. Code "0" shows the server message, "-2" goes to
     * SystemUtils.Invalid, and a failure shows a network toast. The progress dialog is hidden in
     * every callback once listener is still set.
     */
    @SuppressWarnings("unchecked")
    private void setData(String name) {
        // An empty or null name sends no request, so the pager stays without an adapter.
        if (!TextUtils.isEmpty(name)) {
            Map<String, Object> map = new HashMap<>();
            map.put("subId", subId);
            map.put("pooid", poolId);
            // The parameter map goes through DescendingEncryption.init before the call is built,
            // as with every request map in this class.
            DescendingEncryption.init(map);
            if ("翻译".equals(name)) {
                Call<MistakesTranslateEntity> call = RetrofitHelper.getApi().getTranEqInfo(map, SystemUtils.getHeader(getActivity()));
                // addCall registers the call with BasePresenter so finishCalls in destroy can act
                // on it.
                addCall(call);
                listener.onProgress(true);
                call.enqueue(new Callback<MistakesTranslateEntity>() {
                    @Override
                    public void onResponse(@NonNull Call<MistakesTranslateEntity> call, @NonNull Response<MistakesTranslateEntity> response) {
                        if (listener != null) {
                            listener.onProgress(false);
                            MistakesTranslateEntity body = response.body();
                            // A null body returns after the progress dialog has already been
                            // hidden, with no toast.
                            if (body == null) return;
                            String code = body.getCode();
                            if ("1".equals(code)) {
                                // Must be assigned before the Adapter is created, since
                                // setPagerTran reads translateData.getList() for every page.
                                translateData = body;
                                listener.onAdapter(new Adapter());
                                startTimer();
                                // Page counter text, for example "1/5" when errorNumber is 5.
                                listener.onBottomTextSize("1/" + errorNumber);
                            } else if ("0".equals(code)) {
                                listener.onToast(body.getMsg());
                            } else if ("-2".equals(code)) {
                                SystemUtils.Invalid(code);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<MistakesTranslateEntity> call, @NonNull Throwable t) {
                        if (listener != null) {
                            listener.onProgress(false);
                            listener.onToast("网络异常");
                        }
                    }
                });
            } else {
                Call<MistakesCRARBEntity> call = RetrofitHelper.getApi().getCRARBEqInfo(map, SystemUtils.getHeader(getActivity()));
                addCall(call);
                listener.onProgress(true);
                call.enqueue(new Callback<MistakesCRARBEntity>() {
                    @Override
                    public void onResponse(@NonNull Call<MistakesCRARBEntity> call, @NonNull Response<MistakesCRARBEntity> response) {
                        if (listener != null) {
                            listener.onProgress(false);
                            MistakesCRARBEntity body = response.body();
                            if (body == null) return;
                            String code = body.getCode();
                            if ("1".equals(code)) {
                                // The cloze and reading B kinds copy the server items into
                                // editable entities first, because their pages are filled from
                                // clozeEditData and readBEditData by position.
                                if ("完形".equals(name)) {
                                    //完形编辑之前数据
                                    clozeEditData = getClozeEditData(body);
                                    listener.onAdapter(new Adapter());
                                } else if ("阅读A".equals(name)) {
                                    // Reading A keeps the raw entity in the adapter itself;
                                    // instantiateItem tags each page view with the item at its
                                    // position, and setPagerReadA reads that tag.
                                    Adapter adapter = new Adapter();
                                    adapter.setReadAItem(body);
                                    listener.onAdapter(adapter);
                                } else if ("阅读B".equals(name)) {
                                    //阅读B编辑之前数据
                                    readBEditData = getReadBEditData(body);
                                    listener.onAdapter(new Adapter());
                                }
                                // Runs for any code-"1" body, including a name that matched none
                                // of the three kinds, in which case no adapter was handed to the
                                // activity.
                                startTimer();
                                listener.onBottomTextSize("1/" + errorNumber);
                            } else if ("0".equals(code)) {
                                listener.onToast(body.getMsg());
                            } else if ("-2".equals(code)) {
                                SystemUtils.Invalid(code);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<MistakesCRARBEntity> call, @NonNull Throwable t) {
                        if (listener != null) {
                            listener.onProgress(false);
                            listener.onToast("网络异常");
                        }
                    }

                });
            }
        }
    }

    /**
     * 完形获取编辑之前的数据
     *
     * @param data 服务器数据
     * @return 编辑数据
     */
    private List<MistakesEditClozeEntity> getClozeEditData(MistakesCRARBEntity data) {
        // Wraps each server item in a MistakesEditClozeEntity in list order, so entry i belongs to
        // page i. A null data argument gives an empty list.
        List<MistakesEditClozeEntity> editClozeList = new ArrayList<>();
        if (data != null) {
            List<MistakesCRARBEntity.list> list = data.getList();
            for (MistakesCRARBEntity.list l : list) {
                MistakesEditClozeEntity editCloze = new MistakesEditClozeEntity(l);
                editClozeList.add(editCloze);
            }
        }
        return editClozeList;
    }

    /**
     * 阅读B获取编辑之前的数据
     *
     * @param data 服务器数据
     * @return 编辑数据
     */
    private List<MistakesEditReadBEntity> getReadBEditData(MistakesCRARBEntity data) {
        // Wraps each server item in a MistakesEditReadBEntity in list order, so entry i belongs to
        // page i. A null data argument gives an empty list.
        List<MistakesEditReadBEntity> editReadBList = new ArrayList<>();
        if (data != null) {
            List<MistakesCRARBEntity.list> list = data.getList();
            for (MistakesCRARBEntity.list l : list) {
                MistakesEditReadBEntity editReadB = new MistakesEditReadBEntity(l);
                editReadBList.add(editReadB);
            }
        }
        return editReadBList;
    }

    /**
     * 开始计时
     */
    public void startTimer() {
        // Called on each successful question load; the null check guards against a timer cleared
        // elsewhere.
        if (testTimer != null) testTimer.start();
    }

    /**
     * 产生View
     *
     * @return 项的View
     */
    private View createView() {
        // Picks one of four page layouts by name. Each is inflated against a throwaway FrameLayout
        // with attach false, so its root layout params are resolved while the page stays
        // unattached until instantiateItem adds it. Any other name returns null.
        if ("完形".equals(name)) {
            return LayoutInflater.from(getActivity()).inflate(R.layout.view_mistakes_cloze, new FrameLayout(getActivity()), false);
        } else if ("阅读A".equals(name)) {
            return LayoutInflater.from(getActivity()).inflate(R.layout.view_mistakes_read_a, new FrameLayout(getActivity()), false);
        } else if ("阅读B".equals(name)) {
            return LayoutInflater.from(getActivity()).inflate(R.layout.view_mistakes_read_b, new FrameLayout(getActivity()), false);
        } else if ("翻译".equals(name)) {
            return LayoutInflater.from(getActivity()).inflate(R.layout.view_mistakes_translate, new FrameLayout(getActivity()), false);
        }
        return null;
    }

    /**
     * Callbacks the hosting activity implements. The two link-dialog callbacks pass out the page's
     * editable entity, its index and the page view, which are the same arguments the public
     * updateQuestion, submitCloze, updateReadBQuestion and submitReadB methods take.
     */
    public interface Listener {
        /**
         * ToolBar标题
         *
         * @param title 标题
         */
        void onToolbar(String title);

        /**
         * PagerAdapter
         *
         * @param adapter PagerAdapter
         */
        void onAdapter(PagerAdapter adapter);

        /**
         * 下一题
         */
        void onNext();

        /**
         * 加载等待框
         *
         * @param isShow true,显示
         */
        void onProgress(boolean isShow);

        /**
         * 吐司
         *
         * @param str String
         */
        void onToast(String str);

        /**
         * 底部题数
         *
         * @param value String
         */
        void onBottomTextSize(String value);

        /**
         * 完形题点击超链接
         *
         * @param data         完形数据
         * @param currentIndex 当前页面索引
         * @param pagerView    pagerView
         */
        void onClozeLinkDialog(MistakesEditClozeEntity data, int currentIndex, View pagerView);

        /**
         * 获取阅读B的超链接
         *
         * @param data      阅读Dialog
         * @param pagerView pagerView
         */
        void onReadBLinkDialog(MistakesEditReadBEntity data, int currentIndex, View pagerView);
    }

    /**
     * Clears listener first so any callback still queued stops at its listener check, then deals
     * with outstanding calls and stops the timer.
     */
    @Override
    public void destroy() {
        listener = null;
        englishAdapter = null;
        finishCalls();
        if (testTimer != null) testTimer.stopAll();
    }

    /**
     * PageAdapter
     */
    public class Adapter extends PagerAdapter {
        /**
         * Set only for reading A. instantiateItem copies list item `position` into the page view's
         * tag.
         */
        private MistakesCRARBEntity readAItem;

        void setReadAItem(MistakesCRARBEntity readAItem) {
            this.readAItem = readAItem;
        }

        /**
         * Only delegates to the base class.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getCount() {
            return errorNumber;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Reuses the first pooled view if any, otherwise inflates one, and in both cases refills
         * it for this position. For reading A the tag must be set before setPagerData, because
         * setPagerReadA reads it back. The translate and reading B fillers later overwrite the tag
         * with the position.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object object;
            View view;
            if (cacheViews.isEmpty()) {
                view = createView();
                object = view;
                if (readAItem != null) view.setTag(readAItem.getList().get(position));
                setPagerData(view, position);
            } else {
                view = cacheViews.get(0);
                object = view;
                if (readAItem != null) view.setTag(readAItem.getList().get(position));
                setPagerData(view, position);
                // The reused view leaves the pool only after it has been filled, and it is
                // returned as the page key, so isViewFromObject matches it to itself.
                cacheViews.remove(0);
            }
            // A null view means createView matched no layout; the base PagerAdapter implementation
            // is then used instead of adding a view.
            if (object == null) {
                object = super.instantiateItem(container, position);
            } else {
                container.addView(view);
            }
            return object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            if (object != null) {
                cacheViews.add((View) object);
            }
        }
    }

    /**
     * 设置PagerAdapter数据
     *
     * @param pagerView pagerView
     */
    private void setPagerData(View pagerView, int position) {
        if (pagerView == null) return;
        if ("完形".equals(name)) {
            setPagerCloze(pagerView, position);
        } else if ("阅读A".equals(name)) {
            setPagerReadA(pagerView, position);
        } else if ("阅读B".equals(name)) {
            setPagerReadB(pagerView, position);
        } else if ("翻译".equals(name)) {
            setPagerTran(pagerView, position);
        }
    }

    /**
     * 设置翻译题数据
     *
     * @param pagerView pagerView
     * @param position  当前页面索引
     */
    private void setPagerTran(View pagerView, int position) {
        // Tags the page with its position and hides both containers; setTranslateData then makes
        // exactly one of them visible. The translate entry is read from translateData by position.
        if (pagerView == null) return;
        ViewHelper viewHelper = new ViewHelper();
        pagerView.setTag(position);
        viewHelper.setView(pagerView);
        viewHelper.setViewVisibility(R.id.ll_question_container, false);
        viewHelper.setViewVisibility(R.id.ll_analysis_container, false);
        List<MistakesTranslateEntity.list> list = translateData.getList();
        final MistakesTranslateEntity.list tl = list.get(position);
        setTranslateData(tl, pagerView, position);
    }

    /**
     * 设置翻译数据
     *
     * @param tl        服务器数据
     * @param pagerView pagerView
     * @param position  当前页面索引
     */
    private void setTranslateData(final MistakesTranslateEntity.list tl, final View pagerView, final int position) {
        // Fills a translate page from its item. If isShowAnalysis is set by an earlier successful
        // submit, the analysis is redrawn from the stored answers. Otherwise it shows the
        // question, the answer field and the submit and next buttons. The field's watcher writes
        // typed text back into the item, so a recycled page shows what was typed before.
        if (tl == null || pagerView == null) return;
        final ViewHelper viewHelper = new ViewHelper();
        viewHelper.setView(pagerView);
        final int propTime = tl.getPropTime();
        String title = "建议时长：" + propTime + "分钟";
        viewHelper.setText(R.id.tv_question_title, title);
        viewHelper.setText(R.id.tv_analysis_title, title);
        String yourAnswer = tl.getYourAnswer();
        String question = tl.getQuestion();
        String answer = tl.getAnswer();
        boolean showAnalysis = tl.isShowAnalysis();
        if (showAnalysis) {
            // setTranslateAnalysis returns early when any of its three strings is empty; in that
            // case both containers keep the hidden state set by setPagerTran.
            setTranslateAnalysis(yourAnswer, answer, question, pagerView);
        } else {
            String realContent = (TextUtils.isEmpty(question)) ? "" : question.trim();
            viewHelper.setText(R.id.tv_question_content, realContent);
            viewHelper.setButtonText(R.id.bt_question_submit, "提交");
            // On the last page both next buttons are disabled and hidden. For example, with
            // errorNumber 5 this happens at position 4.
            if (position == errorNumber - 1) {//到达最后
                viewHelper.getView(R.id.bt_question_next).setEnabled(false);
                viewHelper.setViewVisibility(R.id.bt_question_next, false);
                viewHelper.getView(R.id.bt_analysis_next).setEnabled(false);
                viewHelper.setViewVisibility(R.id.bt_analysis_next, false);
            } else {
                viewHelper.getView(R.id.bt_question_next).setEnabled(true);
                viewHelper.setViewVisibility(R.id.bt_question_next, true);
                viewHelper.setButtonText(R.id.bt_question_next, getActivity().getString(R.string.next_test));
                // Both next buttons route to this.onClick, which only calls listener.onNext.
                viewHelper.setOnClickListener(R.id.bt_question_next, this);
                viewHelper.getView(R.id.bt_analysis_next).setEnabled(true);
                viewHelper.setViewVisibility(R.id.bt_analysis_next, true);
                viewHelper.setButtonText(R.id.bt_analysis_next, getActivity().getString(R.string.next_test));
                viewHelper.setOnClickListener(R.id.bt_analysis_next, this);
            }
            final EditText editText = (EditText) viewHelper.getView(R.id.et_question);
            // The position tag identifies the page this field currently shows. On a recycled view
            // the watchers added on earlier binds stay attached; each compares this tag with its
            // own position and ignores the change when they differ.
            editText.setTag(position);
            // Restoring the text fires the watchers attached on earlier binds, but they skip it
            // because the tag now holds this position. The watcher for this bind is only added
            // afterwards.
            editText.setText((TextUtils.isEmpty(yourAnswer)) ? "" : yourAnswer);
            if (!TextUtils.isEmpty(yourAnswer)) {
                editText.setSelection(yourAnswer.length());//设置光标
            } else {
                // Submit starts disabled with the inactive background when there is no stored
                // answer; the watcher enables it once text is typed.
                viewHelper.getView(R.id.bt_question_submit).setEnabled(false);
                viewHelper.getView(R.id.bt_question_submit).setBackgroundResource(R.drawable.bg_no_click_button);
            }
            viewHelper.setViewVisibility(R.id.ll_question_container, true);
            viewHelper.setViewVisibility(R.id.ll_analysis_container, false);
            // Submission uses the item and page captured here, not the pager's current page.
            viewHelper.setOnClickListener(R.id.bt_question_submit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitTranslate(tl, pagerView);
                }
            });
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only the watcher created for the position currently tagged on the field may
                    // write into its item.
                    int tag = (int) editText.getTag();
                    if (tag == position) {
                        String editStr = s.toString();
                        if (!TextUtils.isEmpty(editStr)) {
                            // Non-empty text is stored as the answer and enables submit. Clearing
                            // the field only disables submit; the item keeps its last non-empty
                            // answer.
                            tl.setYourAnswer(editStr);
                            viewHelper.getView(R.id.bt_question_submit).setEnabled(true);
                            viewHelper.getView(R.id.bt_question_submit).setBackgroundResource(R.drawable.bg_logout_button);
                        } else {
                            viewHelper.getView(R.id.bt_question_submit).setEnabled(false);
                            viewHelper.getView(R.id.bt_question_submit).setBackgroundResource(R.drawable.bg_no_click_button);
                        }
                    }
                }
            });
        }
    }

    /**
     * 提交翻译题
     *
     * @param tl        服务器数据
     * @param pagerView pagerView
     */
    private void submitTranslate(final MistakesTranslateEntity.list tl, final View pagerView) {
        // Sends the question id, subId, the typed answer and the elapsed time. The progress dialog
        // shown here is hidden only by setTranslate's paths or by a network failure.
        if (tl == null || pagerView == null) return;
        Map<String, Object> map = new HashMap<>();
        map.put("qid", tl.getId());
        map.put("subId", subId);
        map.put("answer", tl.getYourAnswer());
        // getTotalTime falls back to 0 when there is no timer.
        map.put("useAllTimes", getTotalTime());
        DescendingEncryption.init(map);
        Call<ResponseBody> call = RetrofitHelper.getApi().submitMistakesTranslate(map, SystemUtils.getHeader(getActivity()));
        listener.onProgress(true);
        addCall(call);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                setTranslate(response, tl, pagerView);
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (listener != null) {
                    listener.onProgress(false);
                    listener.onToast("网络异常");
                }
            }
        });
    }

    /**
     * 设置提交翻译题数据
     *
     * @param response    Response数据
     * @param tl          服务器数据
     * @param pagerAnswer pagerView
     */
    private void setTranslate(Response<ResponseBody> response, final MistakesTranslateEntity.list tl, final View pagerAnswer) {
        // Reads the submit reply as raw JSON. On code "1" it takes id, rid and type from "list"
        // and asks for the analysis, leaving the progress dialog up until that second call
        // returns. Codes "0" and "-2" hide it here. A JSON or read error is caught and also hides
        // it.
        if (response == null || tl == null || pagerAnswer == null || listener == null) return;
        try {
            ResponseBody body = response.body();
            if (body != null) {
                // body.string() reads the body once; the text is parsed only from this copy.
                String string = body.string();
                if (!TextUtils.isEmpty(string)) {
                    JSONObject jsonObject = new JSONObject(string);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("1".equals(code)) {//成功
                        final int id = jsonObject.getJSONObject("list").getInt("id");
                        final int rid = jsonObject.getJSONObject("list").getInt("rid");
                        final int type = jsonObject.getJSONObject("list").getInt("type");
                        Map<String, Object> map = new HashMap<>();
                        map.put("rid", rid);
                        map.put("type", type);
                        map.put("id", id);
                        DescendingEncryption.init(map);
                        Call<ResponseBody> call = RetrofitHelper.getApi().getMistakesTranslateAnalysis(map, SystemUtils.getHeader(getActivity()));
                        addCall(call);
                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                                if (listener != null) {
                                    listener.onProgress(false);
                                    try {
                                        ResponseBody body = response.body();
                                        if (body != null) {
                                            String string = body.string();
                                            if (!TextUtils.isEmpty(string)) {
                                                JSONObject jsonObject = new JSONObject(string);
                                                String code = jsonObject.getString("code");
                                                String msg = jsonObject.getString("msg");
                                                if ("1".equals(code)) {
                                                    // getString throws when a key is missing; that
                                                    // exception is swallowed by the catch below, and the
                                                    // progress dialog was already hidden before the try.
                                                    String yourAnswer = jsonObject.getJSONObject("list").getString("yourAnswer");
                                                    String answer = jsonObject.getJSONObject("list").getString("answer");
                                                    String question = jsonObject.getJSONObject("list").getString("question");
                                                    // Marking the item lets setTranslateData redraw the
                                                    // analysis instead of the input form when the page
                                                    // is bound again.
                                                    tl.setShowAnalysis(true);
                                                    setTranslateAnalysis(yourAnswer, answer, question, pagerAnswer);
                                                } else if ("0".equals(code)) {
                                                    listener.onToast(msg);
                                                } else if ("-2".equals(code)) {
                                                    SystemUtils.Invalid(code);
                                                }
                                            }
                                        }
                                    } catch (Exception ignored) {

                                    }
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                                if (listener != null) {
                                    listener.onProgress(false);
                                    listener.onToast("网络异常");
                                }
                            }
                        });
                    } else if ("0".equals(code)) {
                        listener.onProgress(false);
                        listener.onToast(msg);
                    } else if ("-2".equals(code)) {
                        listener.onProgress(false);
                        SystemUtils.Invalid(code);
                    }
                }
            }
        } catch (Exception e) {
            listener.onProgress(false);
        }
    }

    /**
     * 设置提交翻译题之后数据
     *
     * @param yourAnswer  用户答案
     * @param answer      正确答案
     * @param question    题目
     * @param pagerAnswer pagerAnswer
     */
    private void setTranslateAnalysis(String yourAnswer, String answer, String question, View pagerAnswer) {
        // Fills the analysis container with question, correct answer and the user's answer, then
        // swaps it in for the question container. It does nothing if any text is empty or there is
        // no page.
        if (TextUtils.isEmpty(yourAnswer) || TextUtils.isEmpty(answer) || TextUtils.isEmpty(question) || pagerAnswer == null)
            return;
        ViewHelper viewHelper = new ViewHelper();
        viewHelper.setView(pagerAnswer);
        viewHelper.setText(R.id.tv_analysis_content, question);
        viewHelper.setText(R.id.tv_analysis_answer, answer);
        viewHelper.setText(R.id.tv_analysis_your_answer, yourAnswer);
        viewHelper.setViewVisibility(R.id.ll_analysis_container, true);
        viewHelper.setViewVisibility(R.id.ll_question_container, false);
    }

    /**
     * 获取阅读B模块视图
     *
     * @param pagerView pagerView
     * @param position  当前页面索引
     */
    private void setPagerReadB(View pagerView, int position) {
        // Tags the page with its position and fills it from readBEditData at that position.
        if (pagerView == null) return;
        ViewHelper viewHelper = new ViewHelper();
        pagerView.setTag(position);
        viewHelper.setView(pagerView);
        MistakesEditReadBEntity rb = readBEditData.get(position);
        setReadBData(rb, pagerView, position);
    }

    /**
     * 设置阅读B数据
     *
     * @param readBData    服务器数据
     * @param pagerView    pagerView
     * @param currentIndex 当前页面索引
     */
    private void setReadBData(MistakesEditReadBEntity readBData, View pagerView, int currentIndex) {
        // Fills a reading B page. The time label and next button are set first, so they are filled
        // even when the question is empty. An unanswered entry has no analysis data, so its blanks
        // are rewritten into numbered links; an answered one is redrawn through showReadBAnalysis.
        if (pagerView == null || readBData == null) return;
        final ViewHelper viewHelper = new ViewHelper();
        viewHelper.setView(pagerView);
        int proTime = readBData.getProTime();
        viewHelper.setText(R.id.tv_mistakes_time, "建议时长：" + proTime + "分钟");
        // The listener is attached even on the last page, where the button is then disabled and
        // hidden.
        viewHelper.setOnClickListener(R.id.bt_foot_english_next, this);
        if (currentIndex == errorNumber - 1) {
            viewHelper.getView(R.id.bt_foot_english_next).setEnabled(false);
            viewHelper.setViewVisibility(R.id.bt_foot_english_next, false);
        } else {
            viewHelper.getView(R.id.bt_foot_english_next).setEnabled(true);
            viewHelper.setViewVisibility(R.id.bt_foot_english_next, true);
            viewHelper.setButtonText(R.id.bt_foot_english_next, getActivity().getString(R.string.next_test));
        }
        String question = readBData.getQuestion();
        if (TextUtils.isEmpty(question)) return;
        int i;
        String oldLink, smQuestion, newLink;
        List<MistakesEditReadBEntity.Link> links = readBData.getLinks();
        int size = links.size();
        // No analysis yet: each blank becomes a clickable link whose href is its 0-based index and
        // whose text is its 1-based number plus the current choice. For example, the first blank
        // with no choice gives href "0" and the text "1.点击选择" padded by SPACE.
        if (readBData.getAnalysisData() == null) {
            for (i = 0; i < size; i++) {
                MistakesEditReadBEntity.Link link = links.get(i);
                oldLink = link.getLink();
                smQuestion = link.getSmQuestion();
                smQuestion = (!TextUtils.isEmpty(smQuestion)) ? smQuestion : "点击选择";
                newLink = "<b><br><a href=\"" + i + "\">" + SPACE + (i + 1) + "." + smQuestion + SPACE + "</a></br> <br></br></b>";
                // The new markup is stored on the link so the next rewrite can find it in the
                // question text; on a rebind oldLink is this markup and is replaced with fresh
                // text reflecting any new choice.
                link.setLink(newLink);
                question = question.replace(oldLink, newLink);
            }
            // The rewritten question is saved back so rebinding and updateReadBQuestion start from
            // it.
            readBData.setQuestion(question);
            HtmlUtils.load(question, (TextView) viewHelper.getView(R.id.tv_mistakes_content), maxWidth, new LinkListener(readBData, viewHelper.getCurrentView()));
            viewHelper.setViewVisibility(R.id.nsv_container, true);
            viewHelper.setViewVisibility(R.id.rv_mistakes_read_b, false);
        } else {
            viewHelper.setViewVisibility(R.id.nsv_container, true);
            showReadBAnalysis(readBData, pagerView);
        }
    }

    /**
     * 获取阅读A模块视图
     *
     * @param pagerView pagerView
     * @param position  当前页面索引
     */
    private void setPagerReadA(View pagerView, int position) {
        // Reads the list item that instantiateItem put in the view's tag, so it depends on that
        // tag being set first. It builds a ReadA adapter from the item's stem questions.
        if (pagerView == null) return;
        ViewHelper viewHelper = new ViewHelper();
        viewHelper.setView(pagerView);
        MistakesCRARBEntity.list l = (MistakesCRARBEntity.list) pagerView.getTag();
        List<MistakesCRARBEntity.list.stem_question> sqList = l.getStem_question();
        MistakesEnglishAdapter.ReadA readAAdapter = englishAdapter.getReadA(l, sqList);
        setReadAData(pagerView, readAAdapter, position);
    }

    /**
     * 设置阅读A数据
     *
     * @param pagerView     pagerView
     * @param readAAdapter  服务器数据
     * @param currentIndex  当前页面索引
     */
    private void setReadAData(View pagerView, MistakesEnglishAdapter.ReadA readAAdapter, int currentIndex) {
        // Builds a new header with the passage and suggested time and a footer with the next
        // button, attaches both to the ReadA adapter, and shows the list. The presenter registers
        // itself on englishAdapter so onReadAComplete receives the finished ReadA adapter.
        if (pagerView == null || readAAdapter == null) return;
        ViewHelper viewHelper = new ViewHelper();
        viewHelper.setView(pagerView);
        View headView = getActivity().getLayoutInflater().inflate(R.layout.head_mistakes_read_a, new FrameLayout(getActivity()), false);
        View footView = getActivity().getLayoutInflater().inflate(R.layout.foot_mistakes_english_read, new FrameLayout(getActivity()), false);
        Button nextButton = (Button) footView.findViewById(R.id.bt_foot_english_next);
        nextButton.setOnClickListener(this);
        // Last page: the footer's next button is disabled and hidden, as on the other kinds.
        if (currentIndex == errorNumber - 1) {
            nextButton.setEnabled(false);
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setEnabled(true);
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setText(R.string.next_test);
        }
        TextView contentTextView = (TextView) headView.findViewById(R.id.tv_mistakes_content);
        String question = readAAdapter.getPagerItem().getQuestion();
        int propTime = readAAdapter.getPagerItem().getPropTime();
        contentTextView.setText(question);
        TextView titleTextView = (TextView) headView.findViewById(R.id.tv_mistakes_time);
        String title = "建议时长：" + propTime + "分钟";
        titleTextView.setText(title);
        RecyclerView recyclerView = (RecyclerView) viewHelper.getView(R.id.rv_mistakes_read_a);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        readAAdapter.addHeaderView(headView);
        readAAdapter.addFooterView(footView);
        recyclerView.setAdapter(readAAdapter);
        englishAdapter.setReadACompleteListener(this);
        viewHelper.setViewVisibility(R.id.rv_mistakes_read_a, true);
    }

    /**
     * 完成监听
     *
     * @param adapter BaseQuickAdapter
     */
    @Override
    public void onReadAComplete(BaseQuickAdapter adapter) {
        if (adapter != null) {
            MistakesEnglishAdapter.ReadA readAAdapter = (MistakesEnglishAdapter.ReadA) adapter;
            submitReadA(readAAdapter);
        }
    }

    /**
     * 提交阅读A数据
     *
     * @param readAAdapter  服务器数据
     */
    private void submitReadA(final MistakesEnglishAdapter.ReadA readAAdapter) {
        // Sends type, bqId and time plus an "answer" JSON array with one [id, yourAnswer, correct]
        // triple per stem question. For example, answer "B" with yourAnswer "B" gives [id, "B",
        // 1], and yourAnswer "C" gives [id, "C", 0]. Any exception while building the request is
        // caught and hides the progress dialog.
        if (listener == null || readAAdapter == null) return;
        MistakesCRARBEntity.list l;
        int id;
        try {
            l = readAAdapter.getPagerItem();
            Map<String, Object> map = new HashMap<>();
            map.put("subId", subId);
            map.put("type", l.getType());
            map.put("bqId", l.getId());
            map.put("useAllTimes", getTotalTime());
            List<MistakesCRARBEntity.list.stem_question> sqList = l.getStem_question();
            JSONArray array = new JSONArray();
            String youAnswerFlag, answerFlag;
            int correct;
            MistakesCRARBEntity.list.stem_question sq;
            for (int i = 0; i < sqList.size(); i++) {
                JSONArray jsonArray = new JSONArray();
                sq = sqList.get(i);
                youAnswerFlag = sq.getYourAnswer();
                answerFlag = sq.getAnswer();
                // answerFlag is called on the stored correct answer, so a null correct answer
                // throws and lands in the catch below.
                correct = (answerFlag.equals(youAnswerFlag)) ? 1 : 0;
                id = sq.getId();
                jsonArray.put(0, id);
                jsonArray.put(1, youAnswerFlag);
                jsonArray.put(2, correct);
                array.put(i, jsonArray);
            }
            map.put("answer", array.toString());
            DescendingEncryption.init(map);
            Call<ResponseBody> call = RetrofitHelper.getApi().submitMistakesReadA(map, SystemUtils.getHeader(getActivity()));
            addCall(call);
            listener.onProgress(true);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    setReadAAnalysis(response, readAAdapter);
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    if (listener != null) {
                        listener.onProgress(false);
                        listener.onToast("网络异常");
                    }
                }
            });
        } catch (Exception e) {
            listener.onProgress(false);
        }
    }

    /**
     * 设置提交完成阅读A分析
     *
     * @param response      Response
     * @param readAAdapter  服务器数据
     */
    private void setReadAAnalysis(Response<ResponseBody> response, final MistakesEnglishAdapter.ReadA readAAdapter) {
        // Parses the submit reply. On code "1" it requests the analysis with the returned id, rid
        // and type and attaches the results to the adapter's questions. Codes "0" and "-2" hide
        // the progress dialog here, and the nested callback hides it otherwise.
        if (response == null || readAAdapter == null || listener == null) return;
        int id, rid, type;
        try {
            ResponseBody body = response.body();
            if (body != null) {
                String string = body.string();
                if (!TextUtils.isEmpty(string)) {
                    JSONObject jsonObject = new JSONObject(string);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("1".equals(code)) {//成功
                        id = jsonObject.getJSONObject("list").getInt("id");
                        rid = jsonObject.getJSONObject("list").getInt("rid");
                        type = jsonObject.getJSONObject("list").getInt("type");
                        Map<String, Object> map = new HashMap<>();
                        map.put("rid", rid);
                        map.put("type", type);
                        map.put("id", id);
                        DescendingEncryption.init(map);
                        Call<MistakesReadAAnalysisEntity> call = RetrofitHelper.getApi().getMistakesReadAAnalysis(map, SystemUtils.getHeader(getActivity()));
                        addCall(call);
                        call.enqueue(new Callback<MistakesReadAAnalysisEntity>() {
                            @Override
                            public void onResponse(@NonNull Call<MistakesReadAAnalysisEntity> call, @NonNull Response<MistakesReadAAnalysisEntity> response) {
                                if (listener != null) {
                                    listener.onProgress(false);
                                    MistakesReadAAnalysisEntity body = response.body();
                                    if (body != null) {
                                        String code = body.getCode();
                                        if ("1".equals(code)) {
                                            // Analysis entry i is paired with stem question i by
                                            // index, so the analysis list must have at least as
                                            // many entries as the adapter's data.
                                            List<MistakesCRARBEntity.list.stem_question> sqList = readAAdapter.getData();
                                            MistakesCRARBEntity.list.stem_question sq;
                                            for (int i = 0; i < sqList.size(); i++) {
                                                sq = sqList.get(i);
                                                sq.setReadAAnalysisItem(body.getList().get(i));
                                            }
                                            // Redraws every row so each question shows its
                                            // attached analysis.
                                            readAAdapter.notifyDataSetChanged();
                                        } else if ("0".equals(code)) {
                                            listener.onToast(body.getMsg());
                                        } else if ("-2".equals(code)) {
                                            SystemUtils.Invalid(code);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<MistakesReadAAnalysisEntity> call, @NonNull Throwable t) {
                                if (listener != null) {
                                    listener.onProgress(false);
                                    listener.onToast("网络异常");
                                }
                            }
                        });
                    } else if ("0".equals(code)) {
                        listener.onToast(msg);
                        listener.onProgress(false);
                    } else if ("-2".equals(code)) {
                        SystemUtils.Invalid(code);
                        listener.onProgress(false);
                    }
                }
            }
        } catch (Exception e) {
            listener.onProgress(false);
        }
    }

    /**
     * 设置PagerCloze
     *
     * @param pagerView pagerView
     * @param position  当前页面索引
     */
    private void setPagerCloze(View pagerView, int position) {
        // Hides the scroll container before filling; setClozeData shows it again once the text is
        // loaded.
        if (pagerView == null) return;
        ViewHelper viewHelper = new ViewHelper();
        viewHelper.setView(pagerView);
        MistakesEditClozeEntity data = clozeEditData.get(position);
        viewHelper.setViewVisibility(R.id.nsv_container, false);
        setClozeData(data, pagerView, position);
    }

    /**
     * 设置完形数据
     *
     * @param clozeData 服务器数据
     * @param pagerView pagerView
     * @param position  当前页面索引
     */
    private void setClozeData(final MistakesEditClozeEntity clozeData, View pagerView, int position) {
        // Fills a cloze page. An incomplete entry has its blanks rewritten as numbered links
        // carrying the user's current choice. A complete entry already holds the graded markup
        // from answerQuestion, so it is loaded as is and the analysis list is shown below it.
        if (pagerView == null || clozeData == null) return;
        ViewHelper viewHelper = new ViewHelper();
        viewHelper.setView(pagerView);
        // Last page: the next button is hidden. Otherwise it is labelled and routed to onClick.
        if (position == errorNumber - 1) {//到达最后
            viewHelper.setViewVisibility(R.id.bt_next, false);
        } else {
            viewHelper.setViewVisibility(R.id.bt_next, true);
            viewHelper.setButtonText(R.id.bt_next, getActivity().getString(R.string.next_test));
            viewHelper.setOnClickListener(R.id.bt_next, this);
        }
        // The analysis list starts hidden on every bind; only the complete branch shows it again.
        viewHelper.setViewVisibility(R.id.rv_mistakes_cloze_analysis, false);
        int propTime = clozeData.getProTime();
        String title = "建议时长：" + propTime + "分钟";
        viewHelper.setText(R.id.tv_mistakes_cloze_time, title);
        List<MistakesEditClozeEntity.Link> links = clozeData.getLinks();
        int i;
        MistakesEditClozeEntity.Link link;
        String question = clozeData.getQuestion();
        String oldLink, newLink, yourAnswer;
        TextView textView;
        if (!clozeData.isComplete()) {
            // Walks the links from last to first with i as the 1-based number. For example, with
            // three links, i = 3 uses links[2], writes href "2" and the text "3." followed by the
            // chosen answer, or just "3" if nothing is chosen.
            for (i = links.size(); i > 0; i--) {
                link = links.get(i - 1);
                oldLink = link.getLink();
                yourAnswer = link.getYourAnswer();
                if (!TextUtils.isEmpty(yourAnswer)) {
                    newLink = "<b><u><a href=\"" + (i - 1) + "\">" + SPACE + i + "." + yourAnswer + SPACE + "</a></u></b>";
                } else {
                    newLink = "<b><u><a href=\"" + (i - 1) + "\">" + SPACE + i + SPACE + "</a></u></b>";
                }
                // The new markup is stored on the link so a later rewrite or answerQuestion can
                // find it in the question text.
                link.setLink(newLink);
                question = question.replace(oldLink, newLink);
            }
            clozeData.setQuestion(question);
            textView = (TextView) viewHelper.getView(R.id.tv_mistakes_cloze_content);
            HtmlUtils.load(question.trim(), textView, maxWidth, new LinkListener(clozeData, pagerView));
            viewHelper.setViewVisibility(R.id.nsv_container, true);
        } else {
            // The question already holds the graded markup written by answerQuestion, so it is
            // saved back unchanged and reloaded.
            showClozeAnalysis(clozeData.getAnalysisData(), pagerView);
            clozeData.setQuestion(question);
            textView = (TextView) viewHelper.getView(R.id.tv_mistakes_cloze_content);
            HtmlUtils.load(question.trim(), textView, maxWidth, new LinkListener(clozeData, pagerView));
            viewHelper.setViewVisibility(R.id.nsv_container, true);
        }
    }

    /**
     * Receives link clicks from HtmlUtils for one cloze or one reading B page; only one of the two
     * data fields is set, depending on the constructor used. The href written by setClozeData or
     * setReadBData is the blank's 0-based index, parsed back with Integer.parseInt and passed to
     * the matching Listener dialog along with the page view. Image clicks are ignored.
     */
    public class LinkListener implements HtmlUtils.Listener {
        private MistakesEditReadBEntity readBData;
        private View pagerView;
        private MistakesEditClozeEntity clozeData;

        LinkListener(MistakesEditClozeEntity clozeData, View pagerView) {
            this.clozeData = clozeData;
            this.pagerView = pagerView;
        }

        LinkListener(MistakesEditReadBEntity readBData, View pagerView) {
            this.readBData = readBData;
            this.pagerView = pagerView;
        }

        @Override
        public void onImageClick(Context context, List<String> urlList, int position) {

        }

        @Override
        public void onLinkClick(Context context, String link) {
            if (clozeData != null) {
                int index = Integer.parseInt(link);
                if (listener != null)
                    listener.onClozeLinkDialog(clozeData, index, pagerView);
            }
            if (readBData != null) {
                int index = Integer.parseInt(link);
                if (listener != null)
                    listener.onReadBLinkDialog(readBData, index, pagerView);
            }
        }
    }

    /**
     * 显示完形分析
     *
     * @param clozeAnalysis 服务器数据
     * @param pagerView     pagerView
     */
    private void showClozeAnalysis(MistakesClozeAnalysisEntity clozeAnalysis, View pagerView) {
        // Binds the cloze analysis entries to a RecyclerView from englishAdapter and makes it
        // visible. Nested scrolling is turned off on the list. Nothing happens without analysis
        // data or a page.
        if (clozeAnalysis == null || pagerView == null) return;
        ViewHelper viewHelper = new ViewHelper();
        viewHelper.setView(pagerView);
        RecyclerView recyclerView = (RecyclerView) viewHelper.getView(R.id.rv_mistakes_cloze_analysis);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        MistakesEnglishAdapter.Cloze cloze = englishAdapter.getCloze(clozeAnalysis.getList());
        recyclerView.setAdapter(cloze);
        viewHelper.setViewVisibility(R.id.rv_mistakes_cloze_analysis, true);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onNext();
        }
    }

    /**
     * 获取用时
     *
     * @return int
     */
    private int getTotalTime() {
        // Elapsed time from the timer, or 0 without one; sent as "useAllTimes".
        return (testTimer != null) ? testTimer.getTotalTime() : 0;
    }

    /**
     * 完形提交Cloze
     *
     * @param clozeData 服务器数据
     * @param pagerView pagerView
     */
    public void submitCloze(final MistakesEditClozeEntity clozeData, final View pagerView) {
        // Sends a cloze entry's answers. Each blank becomes [id, letter of chosen option,
        // correct], where the chosen option text is mapped back to a letter. For example, with
        // items {"go","went","gone","going"}, choosing "went" gives "B", and with a correct answer
        // "B" the triple is [id, "B", 1]. Exceptions while building the request are swallowed
        // without a toast.
        if (clozeData == null || pagerView == null) return;
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("subId", subId);
            map.put("type", clozeData.getType());
            map.put("bqId", clozeData.getId());
            map.put("useAllTimes", getTotalTime());
            int size = clozeData.getLinks().size();
            JSONArray array = new JSONArray();
            for (int i = 0; i < size; i++) {
                JSONArray jsonArray = new JSONArray();
                MistakesEditClozeEntity.Link link = clozeData.getLinks().get(i);
                String youAnswerFlag = getAnswerFlag(link.getYourAnswer(), link.getItems());
                // A missing correct answer is compared as the empty string.
                String answerFlag = (TextUtils.isEmpty(link.getAnswer())) ? "" : link.getAnswer();
                int correct = (answerFlag.equals(youAnswerFlag)) ? 1 : 0;
                int id = link.getId();
                jsonArray.put(0, id);
                jsonArray.put(1, youAnswerFlag);
                jsonArray.put(2, correct);
                array.put(i, jsonArray);
            }
            map.put("answer", array.toString());
            DescendingEncryption.init(map);
            Call<ResponseBody> call = RetrofitHelper.getApi().submitMistakesCloze(map, SystemUtils.getHeader(getActivity()));
            // The progress dialog is shown only once the call exists, so an exception before this
            // point leaves it hidden.
            listener.onProgress(true);
            addCall(call);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    setClozeAnalysis(clozeData, response, pagerView);
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    if (listener != null) {
                        listener.onProgress(false);
                        listener.onToast("网络异常");
                    }
                }
            });
        } catch (Exception ignored) {

        }
    }

    /**
     * 设置提交完成完形数据
     *
     * @param clozeData 服务器数据
     * @param response  Response
     * @param pagerView pagerView
     */
    private void setClozeAnalysis(final MistakesEditClozeEntity clozeData, Response<ResponseBody> response, final View pagerView) {
        // Parses the submit reply and on code "1" requests the analysis with the returned id, rid
        // and type. On success the analysis is stored on the entity, the blanks are regraded in
        // the text and the analysis list is shown.
        try {
            if (clozeData == null || response == null || pagerView == null || listener == null)
                return;
            ResponseBody body = response.body();
            if (body != null) {
                String string = body.string();
                if (!TextUtils.isEmpty(string)) {
                    JSONObject jsonObject = new JSONObject(string);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("1".equals(code)) {//成功
                        int id = jsonObject.getJSONObject("list").getInt("id");
                        int rid = jsonObject.getJSONObject("list").getInt("rid");
                        int type = jsonObject.getJSONObject("list").getInt("type");
                        Map<String, Object> map = new HashMap<>();
                        map.put("rid", rid);
                        map.put("type", type);
                        map.put("id", id);
                        DescendingEncryption.init(map);
                        Call<MistakesClozeAnalysisEntity> call = RetrofitHelper.getApi().getMistakesClozeAnalysis(map, SystemUtils.getHeader(getActivity()));
                        addCall(call);
                        call.enqueue(new Callback<MistakesClozeAnalysisEntity>() {
                            @Override
                            public void onResponse(@NonNull Call<MistakesClozeAnalysisEntity> call, @NonNull Response<MistakesClozeAnalysisEntity> response) {
                                if (listener != null) {
                                    listener.onProgress(false);
                                    MistakesClozeAnalysisEntity body = response.body();
                                    if (body != null) {
                                        String code = body.getCode();
                                        if ("1".equals(code)) {
                                            // Storing the analysis first lets a later rebind draw
                                            // this page from the analysis data.
                                            clozeData.setAnalysisData(body);
                                            answerQuestion(clozeData, pagerView);
                                            showClozeAnalysis(body, pagerView);
                                        } else if ("0".equals(code)) {
                                            listener.onToast(body.getMsg());
                                        } else if ("-2".equals(code)) {
                                            SystemUtils.Invalid(code);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<MistakesClozeAnalysisEntity> call, @NonNull Throwable t) {
                                if (listener != null) {
                                    listener.onProgress(false);
                                    listener.onToast("网络异常");
                                }
                            }
                        });
                    } else if ("0".equals(code)) {//错误
                        listener.onToast(msg);
                        listener.onProgress(false);
                    } else if ("-2".equals(code)) {//失效
                        SystemUtils.Invalid(code);
                        listener.onProgress(false);
                    }
                }
            }
        } catch (Exception e) {
            listener.onProgress(false);
        }
    }

    /**
     * 根据用户答案获取答案标号(A,B,C,D)
     *
     * @param yourAnswer 用户答案
     * @param items      选项
     * @return 答案对应标号
     */
    private String getAnswerFlag(String yourAnswer, String[] items) {
        // Maps the chosen option text to its letter by comparing it with the options in order A to
        // D. For example, "gone" in {"go","went","gone","going"} gives "C". No match gives "", as
        // do null input or an empty option array.
        if (yourAnswer == null || items == null || items.length <= 0) return "";
        if (yourAnswer.equals(items[0])) return "A";
        if (yourAnswer.equals(items[1])) return "B";
        if (yourAnswer.equals(items[2])) return "C";
        if (yourAnswer.equals(items[3])) return "D";
        return "";
    }

    /**
     * 回答完形超链接问题
     *
     * @param clozeData 服务器完形数据
     * @param pagerView 当前的PagerView
     */
    private void answerQuestion(MistakesEditClozeEntity clozeData, View pagerView) {
        // Rewrites each cloze blank as graded, non-clickable markup: a correct choice shows its
        // number and text in #31ac7d, and a wrong choice shows the user's text in red followed by
        // the correct text in parentheses. For example, blank 2 with answer "C", items[2] "gone"
        // and choice "went" shows "2.went" then "(gone)". The result is saved to the entity and
        // loaded without a link listener.
        if (clozeData == null || pagerView == null) return;
        ViewHelper viewHelper = new ViewHelper();
        viewHelper.setView(pagerView);
        List<MistakesEditClozeEntity.Link> links = clozeData.getLinks();
        String question = clozeData.getQuestion();
        String oldLink, newLink, yourAnswer;
        MistakesEditClozeEntity.Link link;
        String answer;
        int i;
        String answerText;
        // Runs from the last link to the first, with i as the 1-based blank number.
        for (i = links.size(); i > 0; i--) {
            link = links.get(i - 1);
            yourAnswer = link.getYourAnswer();
            oldLink = link.getLink();
            answer = link.getAnswer();
            answerText = getAnswerText(answer, link.getItems());
            if (answerText.equals(yourAnswer)) {//回答正确
                newLink = "<b><u><font color=\"#31ac7d\">" + SPACE + i + "." + answerText + SPACE + "</font></u></b>";
                link.setLink(newLink);
            } else {//回答错误
                newLink = "<b><u><font color=\"red\">" + SPACE + i + "." + yourAnswer + SPACE + "</font></u><font color=\"#31ac7d\">(" + answerText + ")</font></b>";
                link.setLink(newLink);
            }
            question = question.replace(oldLink, newLink);
        }
        clozeData.setQuestion(question);
        TextView textView = (TextView) viewHelper.getView(R.id.tv_mistakes_cloze_content);
        HtmlUtils.load(question.trim(), textView);
    }

    /**
     * Turns an answer letter into its option text: "A" to "G" map to items[0] to items[6], so "D"
     * gives items[3]. An empty answer, a null or empty array, or any other letter gives "".
     */
    private String getAnswerText(String answer, String[] items) {
        String content = "";
        if (!TextUtils.isEmpty(answer) && items != null && items.length > 0) {
            if ("A".equals(answer)) {
                content = items[0];
            } else if ("B".equals(answer)) {
                content = items[1];
            } else if ("C".equals(answer)) {
                content = items[2];
            } else if ("D".equals(answer)) {
                content = items[3];
            } else if ("E".equals(answer)) {
                content = items[4];
            } else if ("F".equals(answer)) {
                content = items[5];
            } else if ("G".equals(answer)) {
                content = items[6];
            }
        }
        return content;
    }

    /**
     * 更新完形问题局部
     *
     * @param data      完形数据
     * @param pagerView pagerView
     */
    public void updateQuestion(MistakesEditClozeEntity data, View pagerView) {
        // Reloads the cloze text from the entity's stored question with a new LinkListener. It
        // does not rewrite link markup itself, so it shows whatever is currently in
        // data.getQuestion().
        if (data == null || pagerView == null) return;
        ViewHelper viewHelper = new ViewHelper();
        viewHelper.setView(pagerView);
        TextView view = (TextView) viewHelper.getView(R.id.tv_mistakes_cloze_content);
        HtmlUtils.load(data.getQuestion().trim(), view, maxWidth, new LinkListener(data, pagerView));
    }

    /**
     * 更新阅读B问题局部
     *
     * @param readBData 阅读B数据
     * @param pagerView pagerView
     */
    public void updateReadBQuestion(MistakesEditReadBEntity readBData, View pagerView) {
        // Sets the stored question as plain text, then loads it through HtmlUtils with a link
        // listener for this page.
        if (readBData == null || pagerView == null) return;
        TextView textView = (TextView) pagerView.findViewById(R.id.tv_mistakes_content);
        textView.setText(readBData.getQuestion());
        HtmlUtils.load(readBData.getQuestion(), textView, maxWidth, new LinkListener(readBData, pagerView));
    }

    /**
     * 提交完成阅读B
     *
     * @param readBData 阅读B数据
     * @param pagerView pagerView
     */
    public void submitReadB(final MistakesEditReadBEntity readBData, final View pagerView) {
        // Sends a reading B entry's answers as [id, yourAnswer, correct] triples. Unlike cloze,
        // the stored answer and correct answer are compared as they are, with no letter mapping.
        // For example, answer "A" with yourAnswer "A" gives [id, "A", 1]. A null correct answer
        // throws in equals and is caught, which hides the progress dialog.
        if (listener == null || readBData == null || pagerView == null) return;
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("subId", subId);
            map.put("type", readBData.getType());
            map.put("bqId", readBData.getId());
            map.put("useAllTimes", getTotalTime());
            int size = readBData.getLinks().size();
            JSONArray array = new JSONArray();
            for (int i = 0; i < size; i++) {
                JSONArray jsonArray = new JSONArray();
                MistakesEditReadBEntity.Link link = readBData.getLinks().get(i);
                String youAnswerFlag = link.getYourAnswer();
                String answerFlag = link.getAnswer();
                int correct = (answerFlag.equals(youAnswerFlag)) ? 1 : 0;
                int id = link.getId();
                jsonArray.put(0, id);
                jsonArray.put(1, youAnswerFlag);
                jsonArray.put(2, correct);
                array.put(i, jsonArray);
            }
            map.put("answer", array.toString());
            DescendingEncryption.init(map);
            Call<ResponseBody> call = RetrofitHelper.getApi().submitMistakesReadB(map, SystemUtils.getHeader(getActivity()));
            addCall(call);
            listener.onProgress(true);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    setReadBAnalysis(response, readBData, pagerView);
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    if (listener != null) {
                        listener.onToast("网络异常");
                        listener.onProgress(false);
                    }
                }
            });
        } catch (Exception e) {
            listener.onProgress(false);
        }
    }

    /**
     * 设置提交完成阅读B数据
     *
     * @param response  Response
     * @param readBData 阅读B数据
     * @param pagerView pagerView
     */
    private void setReadBAnalysis(Response<ResponseBody> response, final MistakesEditReadBEntity readBData, final View pagerView) {
        // Parses the submit reply and on code "1" requests the reading B analysis with the
        // returned id, rid and type. Codes "0" and "-2" hide the progress dialog here, and the
        // nested callback hides it otherwise.
        try {
            if (response == null || readBData == null && pagerView == null || listener == null)
                return;
            ResponseBody body = response.body();
            if (body != null) {
                String string = body.string();
                if (!TextUtils.isEmpty(string)) {
                    JSONObject jsonObject = new JSONObject(string);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("1".equals(code)) {//成功
                        int id = jsonObject.getJSONObject("list").getInt("id");
                        int rid = jsonObject.getJSONObject("list").getInt("rid");
                        int type = jsonObject.getJSONObject("list").getInt("type");
                        Map<String, Object> map = new HashMap<>();
                        map.put("rid", rid);
                        map.put("type", type);
                        map.put("id", id);
                        DescendingEncryption.init(map);
                        Call<MistakesReadBAnalysisEntity> call = RetrofitHelper.getApi().getMistakesReadBAnalysis(map, SystemUtils.getHeader(getActivity()));
                        addCall(call);
                        call.enqueue(new Callback<MistakesReadBAnalysisEntity>() {
                            @Override
                            public void onResponse(@NonNull Call<MistakesReadBAnalysisEntity> call, @NonNull Response<MistakesReadBAnalysisEntity> response) {
                                if (listener != null) {
                                    listener.onProgress(false);
                                    MistakesReadBAnalysisEntity body = response.body();
                                    if (body != null) {
                                        // The analysis is stored for any non-null body before its
                                        // code is checked. Once it is stored, setReadBData takes
                                        // its analysis branch on every later bind of this page.
                                        readBData.setAnalysisData(body);
                                        String code = body.getCode();
                                        if ("1".equals(code)) {
                                            showReadBAnalysis(readBData, pagerView);
                                        } else if ("0".equals(code)) {
                                            listener.onToast(body.getMsg());
                                        } else if ("-2".equals(code)) {
                                            SystemUtils.Invalid(code);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<MistakesReadBAnalysisEntity> call, @NonNull Throwable t) {
                                if (listener != null) {
                                    listener.onProgress(false);
                                    listener.onToast("网络异常");
                                }
                            }
                        });
                    } else if ("0".equals(code)) {//错误
                        listener.onToast(msg);
                        listener.onProgress(false);
                    } else if ("-2".equals(code)) {//失效
                        SystemUtils.Invalid(code);
                        listener.onProgress(false);
                    }
                }
            }
        } catch (Exception e) {
            listener.onProgress(false);
        }
    }

    /**
     * 显示阅读B数据
     *
     * @param readBData 阅读B数据
     * @param pagerView pagerView
     */
    private void showReadBAnalysis(MistakesEditReadBEntity readBData, View pagerView) {
        // Rewrites each answered blank as graded markup. A correct blank shows its number and the
        // correct option text in #31ac7d. A wrong blank shows the chosen option's text in red and
        // then the correct text in full-width parentheses. It then lists the analysis entries in a
        // RecyclerView under the passage. getAnalysisData() must already be set, which is true for
        // both callers.
        if (readBData == null || pagerView == null) return;
        TextView textView = (TextView) pagerView.findViewById(R.id.tv_mistakes_content);
        List<MistakesEditReadBEntity.Link> links = readBData.getLinks();
        String question = readBData.getQuestion();
        int i;
        String oldLink, newLink;
        MistakesEditReadBEntity.Link link;
        for (i = 0; i < links.size(); i++) {
            link = links.get(i);
            oldLink = link.getLink();
            String answer = link.getAnswer();
            String yourAnswer = link.getYourAnswer();
            // Blanks missing either the correct answer or the user's answer keep their current
            // markup.
            if (TextUtils.isEmpty(answer) || TextUtils.isEmpty(yourAnswer))
                continue;
            // The comparison trims both letters, so " B" and "B" count as correct. For example,
            // answer "B" with items {"x","y"} shows "1.y" for the first blank.
            if (answer.trim().equals(yourAnswer.trim())) {//回答正确
                newLink = "<b><font color=\"#31ac7d\"><u>" + SPACE + (i + 1) + "." + getAnswerText(answer, link.getItems()) + SPACE + "</u></font></b>";
            } else {//回答错误
                String ys = "<b><font color=\"#31ac7d\">（" + getAnswerText(answer, link.getItems()) + "）</font></b>";
                newLink = "<b><font color=\"red\"><u>" + SPACE + (i + 1) + "." + getAnswerText(yourAnswer, link.getItems()) + SPACE + "</u></font></b>" + ys;
            }
            link.setLink(newLink);
            question = question.replace(oldLink, newLink);
        }
        readBData.setQuestion(question);
        // Loaded without a link listener, so the graded blanks are no longer clickable.
        HtmlUtils.load(question, textView);
        RecyclerView recyclerView = (RecyclerView) pagerView.findViewById(R.id.rv_mistakes_read_b);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(englishAdapter.getReadB(readBData.getAnalysisData().getList()));
    }
}
