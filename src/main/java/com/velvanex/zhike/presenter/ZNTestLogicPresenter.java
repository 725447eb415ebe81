/*
 * Drives a timed multiple-choice test screen. It loads the question set either from a local copy
 * younger than thirty days or from the server, shows the questions through a paging adapter, and
 * records each chosen answer and the seconds spent per question on the shared entity. Submitting
 * runs three requests in a fixed order, submit then getResult then getMasteryRate, and each one
 * starts only when the previous one returns code "1". The last request opens the analysis screen
 * and deletes the local copy. The caller must keep pagerPosition current, because both the
 * countdown start and the per-tick time count read the question at that index.
 */
package com.velvanex.zhike.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvanex.zhike.R;
import com.velvanex.zhike.entity.MasteryRateEntity;
import com.velvanex.zhike.entity.ZNTestLogicEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.HtmlUtils;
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
 * Presenter for one test session. It is its own timer listener, the click listener for every
 * option row and next button, and the image-click listener, so all page events come back to the
 * methods below.
 */
@SuppressLint("SetTextI18n")
public class ZNTestLogicPresenter extends BasePresenter implements TestTimer.CountDownListener, View.OnClickListener, HtmlUtils.Listener {

    /**
     * Set once from the fragment and cleared in destroy. The null checks on it are what stop late
     * network or timer callbacks from touching a finished screen.
     */
    private Listener listener;//功能实现列表
    /**
     * Single source of question state: chosen answers and used seconds are written into its
     * question entries, so saving it with putLocalData saves progress as well as questions.
     */
    private ZNTestLogicEntity data;//数据实体
    /**
     * Pages removed by the adapter are parked here and handed out again by instantiateItem, so
     * only as many views are inflated as the pager holds at once.
     */
    private List<View> cacheViews = new ArrayList<>();//缓存的ViewPager条目
    /**
     * The four id arrays are indexed alike, 0 for A through 4 for E. select and setQuestion rely
     * on that order, and a question can fill only as many option rows as these arrays have
     * entries.
     */
    private int[] optionRightTextViewId = new int[]{R.id.tv_option_A, R.id.tv_option_B, R.id.tv_option_C, R.id.tv_option_D, R.id.tv_option_E};
    private int[] optionItemId = new int[]{R.id.ll_option_A, R.id.ll_option_B, R.id.ll_option_C, R.id.ll_option_D, R.id.ll_option_E};
    private int[] optionLeftTextViewId = new int[]{R.id.tv_A, R.id.tv_B, R.id.tv_C, R.id.tv_D, R.id.tv_E};
    private int[] optionLeftImgViewId = new int[]{R.id.fl_A, R.id.fl_B, R.id.fl_C, R.id.fl_D, R.id.fl_E};
    /**
     * Index of the question on screen. startCountDown and onTimeTick both read it, so it must be
     * updated on each page change before those run.
     */
    private int pagerPosition = 0;//当前ViewPager位置
    private TestTimer testTimer;//计时器
    /**
     * One helper shared by all pages. Its setters change whichever view was last passed to
     * setView, so each caller sets the view first.
     */
    private ViewHelper viewHelper;//设置控件
    private MasteryRateEntity masteryRateEntity;//掌握程度实体
    /**
     * Raw body of the result request, kept between getResult and getMasteryRate so it can be
     * handed to the analysis screen.
     */
    private String scoreStr;

    /**
     * Only stores the index. Nothing here restarts the timer, so a countdown for the new question
     * needs a separate startCountDown call.
     */
    public void setPagerPosition(int pagerPosition) {
        this.pagerPosition = pagerPosition;
    }

    public ZNTestLogicPresenter(Fragment fragment) {
        super(fragment);
        // The fragment must implement Listener; any other fragment fails this cast with a
        // ClassCastException at construction.
        listener = (Listener) fragment;
        testTimer = new TestTimer();
        // The presenter registers itself, so each timer tick arrives at onTimeTick below.
        testTimer.setCountDownListener(this);
        viewHelper = new ViewHelper();
    }

    /**
     * Callbacks the fragment implements. Apart from the pager pages, the presenter reports every
     * screen change through these.
     */
    public interface Listener {

        void onToolbar(String title);

        void onProgress(boolean show);

        void onToast(String toast);

        void onTimeTick(String timeTick);

        /**
         * Receives a new adapter each time a question set is loaded, whether from the local copy
         * or from the server.
         */
        void onAdapter(android.support.v4.view.PagerAdapter adapter);

        void onQuestionSize(String questSize);

        void onShowImageDialog(String url);

        /**
         * Asks the fragment to move the pager forward; the presenter never changes pages itself.
         */
        void onNext();

        void onShowDialogProgress(String message);

        void onDismissDialogProgress();

        /**
         * Receives subId, pid, rid, the raw score text and the mastery entity once the whole
         * submit chain succeeds.
         */
        void onGoAnalysisActivity(Map<String, Object> data);
    }

    @Override
    public void init() {
        listener.onToolbar("智能测试");
        // A fresh local copy wins. The server is asked only when getLocalData returns false.
        if (!getLocalData()) {
            getData();
        }
    }

    public boolean isHaveData() {
        // True once a question set has been loaded from either source; false while the first
        // request is pending or after it failed.
        return data != null;
    }

    /**
     * 保存数据到本地
     */
    public void putLocalData() {
        if (data != null) {
            // Stamps the save time so a later getLocalData can measure the age; saving again
            // resets the thirty-day window.
            data.setPutTime(System.currentTimeMillis());//设置保存的时间,过期删除
            // Keyed by the simple class name, the same key getLocalData reads and getMasteryRate
            // deletes.
            LocalTextUtils.putLocalData(getFragment().getActivity(), data, getClass().getSimpleName());//保存到本地
        }
    }

    /**
     * 尝试获取本地的数据，返回是否获取成功
     */
    private boolean getLocalData() {
        boolean haveData = false;
        // Returns what was saved under this class's key, including answers and used seconds, so a
        // resumed test continues with them.
        data = LocalTextUtils.getLocalData(getFragment().getActivity(), getClass().getSimpleName(), ZNTestLogicEntity.class);
        if (data != null) {
            long currentTimeMillis = System.currentTimeMillis();//获取当前时间
            long putTime = data.getPutTime();//获取保存时的时间
            // The limit is 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms. The L suffix makes the
            // product a long; in int it would exceed 2,147,483,647 and wrap.
            if (currentTimeMillis - putTime >= 30L * 24 * 60 * 60 * 1000) {//是否过时,过时删除数据重新获取
                LocalTextUtils.delete(getClass().getSimpleName());//删除本地的数据
                // Clearing data here makes the method return false, which lets init fall through
                // to getData.
                data = null;
            } else {
                listener.onProgress(false);
                // The counter text starts at the first question, for example "1/10" for ten
                // questions.
                listener.onQuestionSize("1/" + data.getList().getQuestList().size());
                listener.onAdapter(new ZAdapter());
                // Starts the clock for the question at pagerPosition, from that question's stored
                // seconds.
                startCountDown();
                haveData = true;
            }
        }
        return haveData;
    }

    /**
     * 获取智能测试数据
     */
    private void getData() {
        Map<String, Object> params = new HashMap<>();
        // Every request in this presenter sends subId 6.
        params.put("subId", 6);
        // Each request passes its complete parameter map through DescendingEncryption.init before
        // building the call, so new parameters belong above this line.
        DescendingEncryption.init(params);
        Call<ZNTestLogicEntity> call = RetrofitHelper.getApi().getZNTestLogic(params, SystemUtils.getHeader(getFragment().getActivity()));
        // Registered with addCall so that destroy can hand it to finishCalls.
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<ZNTestLogicEntity>() {
            @Override
            public void onResponse(@NonNull Call<ZNTestLogicEntity> call, @NonNull Response<ZNTestLogicEntity> response) {
                // A null listener means destroy already ran, so the response is dropped.
                if (listener != null) {
                    listener.onProgress(false);
                    data = response.body();
                    if (data != null) {
                        // Code "1" shows the set, "0" shows the server message, and any other code
                        // goes to SystemUtils.Invalid. A null body only hides the progress.
                        String code = data.getCode();
                        if ("1".equals(code)) {
                            listener.onQuestionSize("1/" + data.getList().getQuestList().size());
                            listener.onAdapter(new ZAdapter());
                            // The countdown starts only after the adapter is handed over, using
                            // the question at pagerPosition.
                            startCountDown();
                        } else if ("0".equals(code)) {
                            listener.onToast(data.getMsg());
                        } else {
                            SystemUtils.Invalid(code);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ZNTestLogicEntity> call, @NonNull Throwable t) {
                if (listener != null) {
                    listener.onProgress(false);
                    // Transport failures show one fixed message and leave data unset, so
                    // isHaveData stays false.
                    listener.onToast("网络异常");
                }
            }
        });
    }

    /**
     * 开启计时
     */
    public void startCountDown() {
        if (testTimer != null && data != null) {
            // pagerPosition must be a valid index into the question list, or get throws.
            ZNTestLogicEntity.list.questList questList = data.getList().getQuestList().get(pagerPosition);
            int useAllTimes = questList.getUseAllTimes();//如果切页秒表不再从头开始,获取之前计算的时间
            int propTime = questList.getPropTime();//获取每局秒表默认的时长，用于计算
            // Milliseconds left. With propTime 20 and 90 seconds already used: 20 × 60 × 1000 − 90
            // × 1000 = 1,110,000 ms, so returning to a question resumes its clock instead of
            // restarting it.
            int totalTime = (propTime * 60 * 1000) - (useAllTimes * 1000);//倒计时总时长减去之前消耗的时长
            testTimer.startCountDown(totalTime);
        }
    }

    /**
     * ViewPager适配器
     */
    private class ZAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Adapters are only created after data is set, which is why this reads data without a
            // null check.
            return data.getList().getQuestList().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView;
            // Reuses the oldest parked view if one exists. Either way setQuestion rebinds the
            // page's fields for the new position.
            if (cacheViews.isEmpty()) {
                itemView = createView();
                setQuestion(itemView, position);
            } else {
                itemView = cacheViews.get(0);
                setQuestion(itemView, position);
                // Removed from the cache so the same view is never handed out twice.
                cacheViews.remove(0);
            }
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            if (object != null) {
                cacheViews.add((View) object);
            }
        }
    }

    private View createView() {
        // A temporary FrameLayout parent with attach false lets the layout's root parameters
        // resolve without adding the view anywhere; instantiateItem adds it to the pager.
        return LayoutInflater.from(getFragment().getActivity()).inflate(R.layout.view_zn_test_logic, new FrameLayout(getFragment().getActivity()), false);
    }

    private void setQuestion(View itemView, int position) {
        if (itemView != null && data != null) {
            List<ZNTestLogicEntity.list.questList> questList = data.getList().getQuestList();
            // Points the shared helper at this page; every setter until the next setView changes
            // this page.
            viewHelper.setView(itemView);//设置要处理的View
            viewHelper.setViewVisibility(R.id.fl_analysis, false);//隐藏解析
            viewHelper.setViewVisibility(R.id.ll_option_F, false);//隐藏F选项
            viewHelper.setViewVisibility(R.id.ll_option_G, false);//隐藏G选项
            String smQuestion = questList.get(position).getSmQuestion();
            // The shared text above a question is shown, trimmed, only when non-empty.
            if (!TextUtils.isEmpty(smQuestion)) {
                viewHelper.setViewVisibility(R.id.tv_zn_test_logic_big_question, true);
                viewHelper.setText(R.id.tv_zn_test_logic_big_question, smQuestion.trim());
            } else {
                viewHelper.setViewVisibility(R.id.tv_zn_test_logic_big_question, false);
            }
            // With ten questions, position 9 gets the submit label and positions 0 to 8 get the
            // next label; onClick uses the same test to choose between submit and onNext.
            if (position == questList.size() - 1) {
                viewHelper.setButtonText(R.id.bt_zn_test_logic_next, getFragment().getString(R.string.submit_test));//设置按钮文字
            } else {
                viewHelper.setButtonText(R.id.bt_zn_test_logic_next, getFragment().getString(R.string.next_test));//设置按钮文字
            }
            //"下一题"按钮
            viewHelper.getView(R.id.bt_zn_test_logic_next).setTag(new Object[]{itemView, position});//设置Tag
            // Click handling relies on the tag holding exactly this page view and its index;
            // onClick reads both back.
            viewHelper.setOnClickListener(R.id.bt_zn_test_logic_next, this);//设置监听

            //问题
            ZNTestLogicEntity.list.questList questList1 = questList.get(position);
            // Numbering is one-based for display, so position 2 shows as "3 . " followed by the
            // question text.
            String question = (position + 1) + " . " + questList1.getQuestion();
            TextView tvQuestion = (TextView) viewHelper.getView(R.id.tv_question);
            tvQuestion.setText(question.trim());
            //A选项到E选项
            String[] items = questList1.getItems();
            // Item j goes to row j, A for 0 through E for 4. Only the first items.length rows are
            // written; other rows are left as they are.
            for (int j = 0; j < items.length; j++) {
                viewHelper.setText(optionRightTextViewId[j], items[j].trim());//设置选项文字
                // Each option row gets the same page-and-index tag; onClick tells the options
                // apart by view id, not by the tag.
                viewHelper.getView(optionItemId[j]).setTag(new Object[]{itemView, position});//设置Tag,也是为了区分点击的选项
                viewHelper.setOnClickListener(optionItemId[j], this);//设置监听
            }
            // A stored answer restores the highlight and enables next. Without one, all five rows
            // are reset and next stays disabled until an option is tapped.
            String yourAnswer = questList1.getYourAnswer();//获取已经选择的答案
            if (!TextUtils.isEmpty(yourAnswer)) {//有答案保持已经选择的状态
                select(yourAnswer);
                viewHelper.getView(R.id.bt_zn_test_logic_next).setEnabled(true);
                viewHelper.getView(R.id.bt_zn_test_logic_next).setBackgroundResource(R.drawable.bg_logout_button);
            } else {//否则重置选项状态为，未选择
                select(null);
                viewHelper.getView(R.id.bt_zn_test_logic_next).setEnabled(false);
                viewHelper.getView(R.id.bt_zn_test_logic_next).setBackgroundResource(R.drawable.bg_no_click_button);
            }
        }
    }

    @Override
    public void destroy() {
        // Drops parked views and then the listener, so any network callback or timer tick that
        // still arrives sees null and returns.
        cacheViews.clear();
        listener = null;
        // Hands every call registered with addCall to the base class.
        finishCalls();
        if (testTimer != null) {
            testTimer.stopAll();
        }
    }

    /**
     * 切换选择状态
     */
    private void select(String what) {
        // One of A to E is highlighted at a time: each branch turns the chosen row on and the
        // other four off. An unmatched letter changes nothing.
        if (!TextUtils.isEmpty(what)) {
            if ("A".equals(what)) {
                viewHelper.setBackground(optionLeftImgViewId[0], R.drawable.ic_option_on);
                viewHelper.setTextColor(optionLeftTextViewId[0], R.color.colors_app_green);
                viewHelper.setBackground(optionLeftImgViewId[1], R.drawable.ic_option_un);
                viewHelper.setTextColor(optionLeftTextViewId[1], R.color.colors_tv_me);
                viewHelper.setBackground(optionLeftImgViewId[2], R.drawable.ic_option_un);
                viewHelper.setTextColor(optionLeftTextViewId[2], R.color.colors_tv_me);
                viewHelper.setBackground(optionLeftImgViewId[3], R.drawable.ic_option_un);
                viewHelper.setTextColor(optionLeftTextViewId[3], R.color.colors_tv_me);
                viewHelper.setBackground(optionLeftImgViewId[4], R.drawable.ic_option_un);
                viewHelper.setTextColor(optionLeftTextViewId[4], R.color.colors_tv_me);
            } else if ("B".equals(what)) {
                viewHelper.setBackground(optionLeftImgViewId[1], R.drawable.ic_option_on);
                viewHelper.setTextColor(optionLeftTextViewId[1], R.color.colors_app_green);
                viewHelper.setBackground(optionLeftImgViewId[0], R.drawable.ic_option_un);
                viewHelper.setTextColor(optionLeftTextViewId[0], R.color.colors_tv_me);
                viewHelper.setBackground(optionLeftImgViewId[2], R.drawable.ic_option_un);
                viewHelper.setTextColor(optionLeftTextViewId[2], R.color.colors_tv_me);
                viewHelper.setBackground(optionLeftImgViewId[3], R.drawable.ic_option_un);
                viewHelper.setTextColor(optionLeftTextViewId[3], R.color.colors_tv_me);
                viewHelper.setBackground(optionLeftImgViewId[4], R.drawable.ic_option_un);
                viewHelper.setTextColor(optionLeftTextViewId[4], R.color.colors_tv_me);
            } else if ("C".equals(what)) {
                viewHelper.setBackground(optionLeftImgViewId[2], R.drawable.ic_option_on);
                viewHelper.setTextColor(optionLeftTextViewId[2], R.color.colors_app_green);
                viewHelper.setBackground(optionLeftImgViewId[1], R.drawable.ic_option_un);
                viewHelper.setTextColor(optionLeftTextViewId[1], R.color.colors_tv_me);
                viewHelper.setBackground(optionLeftImgViewId[0], R.drawable.ic_option_un);
                viewHelper.setTextColor(optionLeftTextViewId[0], R.color.colors_tv_me);
                viewHelper.setBackground(optionLeftImgViewId[3], R.drawable.ic_option_un);
                viewHelper.setTextColor(optionLeftTextViewId[3], R.color.colors_tv_me);
                viewHelper.setBackground(optionLeftImgViewId[4], R.drawable.ic_option_un);
                viewHelper.setTextColor(optionLeftTextViewId[4], R.color.colors_tv_me);
            } else if ("D".equals(what)) {
                viewHelper.setBackground(optionLeftImgViewId[3], R.drawable.ic_option_on);
                viewHelper.setTextColor(optionLeftTextViewId[3], R.color.colors_app_green);
                viewHelper.setBackground(optionLeftImgViewId[1], R.drawable.ic_option_un);
                viewHelper.setTextColor(optionLeftTextViewId[1], R.color.colors_tv_me);
                viewHelper.setBackground(optionLeftImgViewId[2], R.drawable.ic_option_un);
                viewHelper.setTextColor(optionLeftTextViewId[2], R.color.colors_tv_me);
                viewHelper.setBackground(optionLeftImgViewId[0], R.drawable.ic_option_un);
                viewHelper.setTextColor(optionLeftTextViewId[0], R.color.colors_tv_me);
                viewHelper.setBackground(optionLeftImgViewId[4], R.drawable.ic_option_un);
                viewHelper.setTextColor(optionLeftTextViewId[4], R.color.colors_tv_me);
            } else if ("E".equals(what)) {
                viewHelper.setBackground(optionLeftImgViewId[4], R.drawable.ic_option_on);
                viewHelper.setTextColor(optionLeftTextViewId[4], R.color.colors_app_green);
                viewHelper.setBackground(optionLeftImgViewId[1], R.drawable.ic_option_un);
                viewHelper.setTextColor(optionLeftTextViewId[1], R.color.colors_tv_me);
                viewHelper.setBackground(optionLeftImgViewId[2], R.drawable.ic_option_un);
                viewHelper.setTextColor(optionLeftTextViewId[2], R.color.colors_tv_me);
                viewHelper.setBackground(optionLeftImgViewId[0], R.drawable.ic_option_un);
                viewHelper.setTextColor(optionLeftTextViewId[0], R.color.colors_tv_me);
                viewHelper.setBackground(optionLeftImgViewId[3], R.drawable.ic_option_un);
                viewHelper.setTextColor(optionLeftTextViewId[3], R.color.colors_tv_me);
            }
        } else {
            // The null or empty case, used for unanswered questions, turns all five rows off.
            viewHelper.setBackground(optionLeftImgViewId[4], R.drawable.ic_option_un);
            viewHelper.setTextColor(optionLeftTextViewId[4], R.color.colors_tv_me);
            viewHelper.setBackground(optionLeftImgViewId[1], R.drawable.ic_option_un);
            viewHelper.setTextColor(optionLeftTextViewId[1], R.color.colors_tv_me);
            viewHelper.setBackground(optionLeftImgViewId[2], R.drawable.ic_option_un);
            viewHelper.setTextColor(optionLeftTextViewId[2], R.color.colors_tv_me);
            viewHelper.setBackground(optionLeftImgViewId[0], R.drawable.ic_option_un);
            viewHelper.setTextColor(optionLeftTextViewId[0], R.color.colors_tv_me);
            viewHelper.setBackground(optionLeftImgViewId[3], R.drawable.ic_option_un);
            viewHelper.setTextColor(optionLeftTextViewId[3], R.color.colors_tv_me);
        }
    }

    @Override
    public void onTimeTick(String timeTick) {
        // Ticks after destroy are ignored; time is only counted while a listener exists.
        if (listener != null) {
            listener.onTimeTick(timeTick);
            if (data != null) {
                // Each second is charged to the question at pagerPosition. The increment of 1 per
                // tick matches the × 1000 in startCountDown, which treats the stored count as
                // seconds.
                ZNTestLogicEntity.list.questList questList = data.getList().getQuestList().get(pagerPosition);
                int useAllTimes = questList.getUseAllTimes();
                int increase = useAllTimes + 1;
                questList.setUseAllTimes(increase);//做题秒表总时长累加
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (data != null) {
            // Every view wired to this listener carries an Object[] tag of page and index, set in
            // setQuestion.
            Object[] tag = (Object[]) v.getTag();
            // Without a two-element tag, the click falls back to question 0 and viewHelper keeps
            // its current view.
            int position = 0;
            if (tag != null && tag.length == 2) {
                View itemView = (View) tag[0];
                position = (int) tag[1];
                // Retargets the shared helper to the clicked page. Without this, when several
                // pages are alive, the highlight could land on whichever page was bound last.
                viewHelper.setView(itemView);
            }
            ZNTestLogicEntity.list.questList questList = data.getList().getQuestList().get(position);
            switch (v.getId()) {
                case R.id.ll_option_A:
                    // The answer is written to the entity before restyling, so a later rebind of
                    // this page or a putLocalData save keeps it.
                    questList.setYourAnswer("A");//设置答案
                    //切换选项状态
                    select("A");
                    // Enabling next is what unlocks moving on; setQuestion disables it for
                    // unanswered questions.
                    viewHelper.getView(R.id.bt_zn_test_logic_next).setEnabled(true);
                    viewHelper.getView(R.id.bt_zn_test_logic_next).setBackgroundResource(R.drawable.bg_logout_button);
                    break;
                case R.id.ll_option_B:
                    questList.setYourAnswer("B");//设置答案
                    //切换选项状态
                    select("B");
                    viewHelper.getView(R.id.bt_zn_test_logic_next).setEnabled(true);
                    viewHelper.getView(R.id.bt_zn_test_logic_next).setBackgroundResource(R.drawable.bg_logout_button);
                    break;
                case R.id.ll_option_C:
                    questList.setYourAnswer("C");//设置答案
                    //切换选项状态
                    select("C");
                    viewHelper.getView(R.id.bt_zn_test_logic_next).setEnabled(true);
                    viewHelper.getView(R.id.bt_zn_test_logic_next).setBackgroundResource(R.drawable.bg_logout_button);
                    break;
                case R.id.ll_option_D:
                    questList.setYourAnswer("D");//设置答案
                    //切换选项状态
                    select("D");
                    viewHelper.getView(R.id.bt_zn_test_logic_next).setEnabled(true);
                    viewHelper.getView(R.id.bt_zn_test_logic_next).setBackgroundResource(R.drawable.bg_logout_button);
                    break;
                case R.id.ll_option_E:
                    questList.setYourAnswer("E");//设置答案
                    //切换选项状态
                    select("E");
                    viewHelper.getView(R.id.bt_zn_test_logic_next).setEnabled(true);
                    viewHelper.getView(R.id.bt_zn_test_logic_next).setBackgroundResource(R.drawable.bg_logout_button);
                    break;
                case R.id.bt_zn_test_logic_next://进入下一题
                    // On the last question the tap submits; otherwise the fragment is asked to
                    // page forward.
                    if (position == data.getList().getQuestList().size() - 1) {
                        submit();//提交
                    } else {
                        if (listener != null) listener.onNext();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 提交测试
     */
    private void submit() {
        try {
            if (data != null) {
                // Each question becomes a four-slot array [id, answer or "", 1 if right else 0,
                // seconds used]. For example, id 12 answered "B" with correct answer "B" after 45
                // seconds gives [12,"B",1,45].
                List<ZNTestLogicEntity.list.questList> questList = data.getList().getQuestList();
                JSONArray jsonArray = new JSONArray();
                int totleTime = 0;
                for (int i = 0; i < questList.size(); i++) {
                    ZNTestLogicEntity.list.questList questList1 = questList.get(i);
                    JSONArray jsonArray1 = new JSONArray();
                    int id = questList1.getId();
                    String yourAnswer = questList1.getYourAnswer();
                    String answer = questList1.getAnswer();
                    // A null chosen answer never equals the stored answer, so a question never
                    // tapped is sent with 0.
                    int isRight = answer.equals(yourAnswer) ? 1 : 0;
                    int useAllTimes = questList1.getUseAllTimes();
                    jsonArray1.put(0, id);
                    jsonArray1.put(1, TextUtils.isEmpty(yourAnswer) ? "" : yourAnswer);
                    jsonArray1.put(2, isRight);
                    jsonArray1.put(3, useAllTimes);
                    jsonArray.put(i, jsonArray1);
                    // Sum of per-question seconds; with 45, 30 and 60 seconds the request sends
                    // useAllTimes 135.
                    totleTime += useAllTimes;//总做题时长累加
                }
                Map<String, Object> params = new HashMap<>();
                params.put("subId", 6);
                params.put("useAllTimes", totleTime);
                params.put("userAnswer", jsonArray.toString());
                params.put("paperScore", data.getList().getPaperScore());
                params.put("totalTime", data.getList().getTotalTime());
                params.put("questType", data.getList().getType());
                DescendingEncryption.init(params);
                Call<ResponseBody> call = RetrofitHelper.getApi().submitZNLogic(params, SystemUtils.getHeader(getFragment().getActivity()));
                addCall(call);
                // The dialog opened here stays up through getResult and getMasteryRate; only
                // failure paths and the final response dismiss it.
                listener.onShowDialogProgress(getFragment().getString(R.string.submitting));
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        if (listener != null) {
                            try {
                                ResponseBody body = response.body();
                                if (body != null) {
                                    // The body is read once as text and parsed with JSONObject,
                                    // since this endpoint is typed as a plain ResponseBody.
                                    String s = body.string();
                                    if (!TextUtils.isEmpty(s)) {
                                        JSONObject jsonObject = new JSONObject(s);
                                        String code = jsonObject.getString("code");
                                        if ("0".equals(code)) {
                                            listener.onDismissDialogProgress();
                                            listener.onToast(jsonObject.getString("msg"));
                                        } else if ("1".equals(code)) {
                                            JSONObject list = jsonObject.getJSONObject("list");
                                            String pid = list.getString("pid");
                                            String rid = list.getString("rid");
                                            // Returning skips the dismiss below, so the dialog
                                            // stays open for the next request in the chain.
                                            getResult(pid, rid);
                                            return;
                                        } else {
                                            // Unknown codes go to SystemUtils.Invalid and then
                                            // fall through to the dismiss.
                                            SystemUtils.Invalid(code);
                                        }
                                    }
                                }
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
            e.printStackTrace();
        }
    }

    /**
     * 获取测试结果
     */
    private void getResult(final String pid, final String rid) {
        // pid and rid come from the submit response and are sent unchanged to both follow-up
        // requests.
        Map<String, Object> params = new HashMap<>();
        params.put("subId", 6);
        params.put("pid", pid);
        params.put("rid", rid);
        DescendingEncryption.init(params);
        Call<ResponseBody> call = RetrofitHelper.getApi().getResultZNMath(params, SystemUtils.getHeader(getFragment().getActivity()));
        addCall(call);
        listener.onShowDialogProgress(getFragment().getString(R.string.getting_analysis));
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (listener != null) {
                    try {
                        ResponseBody body = response.body();
                        if (body != null) {
                            // Stored in the field rather than a local, because getMasteryRate
                            // later forwards this exact text to the analysis screen.
                            scoreStr = body.string();
                            if (!TextUtils.isEmpty(scoreStr)) {
                                JSONObject jsonObject = new JSONObject(scoreStr);
                                String code = jsonObject.getString("code");
                                if ("0".equals(code)) {
                                    listener.onDismissDialogProgress();
                                    listener.onToast(jsonObject.getString("msg"));
                                } else if ("1".equals(code)) {
                                    // Continues the chain; returning keeps the dialog open, as in
                                    // submit.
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

    /**
     * 获取知识点掌握程度
     */
    private void getMasteryRate(final String pid, final String rid) {
        Map<String, Object> params = new HashMap<>();
        params.put("subId", 6);
        params.put("pid", pid);
        params.put("rid", rid);
        DescendingEncryption.init(params);
        // No new dialog is shown; this request runs under the one opened by getResult and closes
        // it on any response.
        Call<MasteryRateEntity> call = RetrofitHelper.getApi().getMasteryRate(params, SystemUtils.getHeader(getFragment().getActivity()));
        addCall(call);
        call.enqueue(new Callback<MasteryRateEntity>() {
            @Override
            public void onResponse(@NonNull Call<MasteryRateEntity> call, @NonNull Response<MasteryRateEntity> response) {
                if (listener != null) {
                    // Dismissed before the code is checked, so every outcome of the chain's last
                    // step closes the dialog.
                    listener.onDismissDialogProgress();
                    masteryRateEntity = response.body();
                    if (masteryRateEntity != null) {
                        String code = masteryRateEntity.getCode();
                        if ("0".equals(code)) {
                            listener.onToast(masteryRateEntity.getMsg());
                        } else if ("1".equals(code)) {
                            Map<String, Object> data = new HashMap<>();
                            data.put("subId", 6);
                            // pid and rid arrive as strings and are passed on as ints; a
                            // non-numeric value throws NumberFormatException inside this callback.
                            data.put("pid", Integer.parseInt(pid));
                            data.put("rid", Integer.parseInt(rid));
                            data.put("scoreStr", scoreStr);
                            data.put("masteryRate", masteryRateEntity);
                            // After the analysis screen is opened, the local copy is deleted, so
                            // the next init loads a new test from the server.
                            listener.onGoAnalysisActivity(data);//进入分析页面
                            //删除本地缓存文件
                            LocalTextUtils.delete(ZNTestLogicPresenter.class.getSimpleName());//删除本地的数据
                        } else {
                            // For unknown codes the local copy is kept, so the same answers can be
                            // submitted again.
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

    @Override
    public void onImageClick(Context context, List<String> urls, int position) {
        // Shows only the tapped image, picked by position from the list passed in.
        if (listener != null) listener.onShowImageDialog(urls.get(position));
    }

    @Override
    public void onLinkClick(Context context, String url) {

    }
}
