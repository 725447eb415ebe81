/*
 * Runs a placement test across the subjects with ids 1, 2, 6 and 64. It first asks the server
 * which of these the user has already tested, loads the questions for one untested subject, and
 * shows them in a ViewPager through an adapter that recycles its pages. Tapping an answer records
 * the choice on the question entity and colours the right and wrong options at once. Finishing or
 * skipping a subject fills that subject's result slot and loads the next untested subject in the
 * order 1, 2, 6, 64. When submit finds no subject left, all results go out in one request, two
 * flags from the reply are saved to preferences and the analysis screen opens.
 */
package com.velvanex.zhike.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvanex.zhike.R;
import com.velvanex.zhike.activity.ThoroughlyTestAnalysisActivity;
import com.velvanex.zhike.entity.ThoroughlyTextEntity;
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

/**
 * Presenter for the test screen. It is also the click listener for every option row and for the
 * next and skip buttons it binds, and the HtmlUtils listener for image taps inside rendered
 * question text.
 */
public class ThoroughlyTestPresenter extends BasePresenter implements View.OnClickListener, HtmlUtils.Listener {

    /**
     * The hosting activity, cast in the constructor. destroy sets it to null, and every network
     * callback checks it first, so replies that arrive after the screen is gone are dropped.
     */
    private Listener listener;

    /**
     * Private preferences file named zhike. testSubmit writes the isThoroug and isBuyPlans ints
     * from the final reply into it.
     */
    private SharedPreferences sp;

    /**
     * Shared helper for all view access on pager pages. setQuestion and onClick each point it at
     * one page with setView before the getView and setter calls that follow.
     */
    private ViewHelper viewHelper;

    /**
     * Subject being tested; the code handles ids 1, 2, 6 and 64. init replaces the initial 64 with
     * the intent's id extra, and exclude, submit and skip move it on to the next subject.
     */
    private int subId = 64;
    /**
     * Taken from the intent's type extra in init, and 100 when the extra is absent.
     */
    public int type;

    //科目列表
    private int[] id;
    //缓存view
    private List<View> cacheViews = new ArrayList<>();

    /**
     * Option text views for A to E. setQuestion writes items[i] into entry i, so a question may
     * have at most five items. All four id arrays are parallel and must keep the same A to E
     * order.
     */
    private int[] optionRightTextViewId = {
        R.id.tv_option_A ,
        R.id.tv_option_B ,
        R.id.tv_option_C ,
        R.id.tv_option_D ,
        R.id.tv_option_E};

    /**
     * Clickable rows for options A to E. onClick matches their ids to learn which letter was
     * tapped, then disables all five rows so the first choice is final.
     */
    private int[] optionItemId = {
        R.id.ll_option_A ,
        R.id.ll_option_B ,
        R.id.ll_option_C ,
        R.id.ll_option_D ,
        R.id.ll_option_E ,
    };

    /**
     * Letter labels A to E, recoloured by select: green for the correct option, red for a wrong
     * choice, and the default text colour otherwise.
     */
    private int[] optionLeftTextViewId = {
        R.id.tv_A ,
        R.id.tv_B ,
        R.id.tv_C ,
        R.id.tv_D ,
        R.id.tv_E};

    /**
     * Letter badges A to E. select swaps their background between the on, error and un drawables.
     */
    private int[] optionLeftImgViewId = {
        R.id.fl_A ,
        R.id.fl_B ,
        R.id.fl_C ,
        R.id.fl_D ,
        R.id.fl_E
    };

    //储存答案
    private String egAnswer = "";
    /**
     * Together with egAnswer, these are the result slots for the subjects with ids 1, 2, 6 and 64.
     * A slot stays empty until its subject is submitted, which stores a JSON array string, or
     * skipped, which stores the skip marker text. submit and skip pick the first subject whose
     * slot is empty and whose flag is 0.
     */
    private String mtAnswer = "";
    private String lgAnswer = "";
    private String wtAnswer = "";
    //是否已测试过
    private int eg  = 0;
    /**
     * Tested flags, where 0 means the subject still has to be taken. exclude sets a flag to the
     * subject's own id (eg to 1, mt to 2, lg to 6, wt to 64) when the server lists that subject as
     * tested. testSubmit sends only the slots whose flag is 0.
     */
    private int mt = 0;
    private int lg = 0;
    private int wt = 0;

    /**
     * Counts the subject loads still to come. It starts at 4, getIsBuySub subtracts the number of
     * already tested subjects, and each successful question load subtracts one. With one subject
     * done, num becomes 3, then 2 after the first load, and reaches 0 on the third load. That is
     * when setQuestion labels the last page's button as submit and hides skip.
     */
    private int num = 4;

    /**
     * Casts the activity to Listener, so any activity passed here must implement it or
     * construction throws ClassCastException. The colours are resolved once here: app green for
     * the correct option, the normal text colour for unselected options, and opaque red (ARGB
     * 0xffff0000) for a wrong choice.
     */
    public ThoroughlyTestPresenter(AppCompatActivity activity) {
        super(activity);
        listener = (Listener)activity;
        sp = activity.getSharedPreferences("zhike", Context.MODE_PRIVATE);

        viewHelper = new ViewHelper();

        defaultColor = ContextCompat.getColor(getActivity() , R.color.colors_app_green);

        defaultText = ContextCompat.getColor(getActivity() , R.color.colors_tv_me) ;

        errorColor = 0xffff0000;
    }

    @Override
    public void init() {
        listener.setToolbar("水平测试");
        // The subject id defaults to 1 when the intent carries none. subId must be set before
        // getIsBuySub runs, because both of its success branches read it.
        Intent intent = getActivity().getIntent();
        subId = intent.getIntExtra("id" ,  1) ;
        type = intent.getIntExtra("type" , 100);
        getIsBuySub();
    }

    @Override
    public void destroy() {
        // Drops the recycled pages, hands the requests registered with addCall to finishCalls, and
        // nulls the listener so late callbacks return without touching the finished activity.
        cacheViews.clear();
        finishCalls();
        listener = null;
    }
    /**
     * 判断科目是否已经进行了测试
     */
    private void getIsBuySub(){
        // Asks which subjects this user has already tested. The call is registered with addCall
        // for destroy, and the spinner shown here is hidden in both callbacks.
        Call<okhttp3.ResponseBody> call = RetrofitHelper.getApi().getIsBuySub(
            DescendingEncryption.getDefault() ,
            SystemUtils.getHeader(getActivity()));
        this.addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<okhttp3.ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<okhttp3.ResponseBody> call ,
                                   @NonNull Response<okhttp3.ResponseBody> response) {
                if (null != listener) {
                    listener.onProgress(false);
                    ResponseBody body = response.body();
                    if (body != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(body.string());
                            String code = jsonObject.getString("code");
                            // Code 1 carries the list of tested subjects. Their ids go into id,
                            // num drops by their count, and exclude picks the subject to load.
                            // Example: the list [{subId:1},{subId:6}] gives id {1,6} and num 4 - 2
                            // = 2.
                            if ("1".equals(code)) {
                                //已经做了测试 还剩测试
                                JSONArray array = jsonObject.getJSONArray("list");
                                id = new int[array.length()];
                                num = num - array.length();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject o = (JSONObject)array.get(i);
                                    id[i] = o.getInt("subId");
                                }
                                exclude(id);
                            } else if ("2".equals(code)) {
                                //没做过测试
                                getThoroughlyText(subId);
                            } else if ("0".equals(code)) {
                                // Code 0 means the test cannot be taken: the server message is
                                // shown and the activity closes.
                                String msg = jsonObject.getString("msg");
                                listener.onToast(msg);
                                getActivity().finish();
                            } else {
                                // Any other code goes to SystemUtils.Invalid. A body that is not
                                // valid JSON, or that lacks a field, ends in the catch below,
                                // where the error is only printed and no questions are loaded.
                                SystemUtils.Invalid(code);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            @Override
            public void onFailure(@NonNull Call<okhttp3.ResponseBody> call ,
                                   @NonNull Throwable t) {
                if (null != listener) {
                    // A network failure hides the spinner and shows a toast; no retry is made.
                    listener.onProgress(false);
                    listener.onToast("网络异常");
                }
            }
        });
    }

    /**
     * 排除已经测试过的科目
     * @param id 已测试的科目ID
     */
    private void exclude(int[] id) {
        // Sets the tested flag for each listed id. Ids other than 1, 2, 6 and 64 are ignored.
        if (id.length>0) {
            for (int i : id) {
                if (i == 1) {
                    eg = 1;
                } else if (i == 2) {
                    mt = 2;
                } else if (i == 6) {
                    lg = 6;
                } else if (i == 64) {
                    wt = 64;
                }
            }
        }
        // Keeps the requested subject if it is untested; otherwise it falls back to the first
        // untested one in the order 1, 2, 6, 64. Example: intent id 2 with server list [2] sets
        // mt, so the first four checks fail and subId becomes 1. If all four flags are set, subId
        // is left unchanged and that subject is still loaded.
        if (eg == 0 &&subId == 1) {
            getThoroughlyText(1);
        } else if (mt == 0 &&subId == 2) {
            getThoroughlyText(2);
        } else if (lg == 0 &&subId == 6) {
            getThoroughlyText(6);
        } else if (wt == 0 &&subId == 64) {
            getThoroughlyText(64);
        } else {
            if (eg == 0) {
                subId = 1;
            } else if (mt == 0) {
                subId = 2;
            } else if (lg == 0) {
                subId = 6;
            } else if (wt == 0) {
                subId = 64;
            }
            getThoroughlyText(subId);
        }
    }

    /**
     * Question set of the current subject, replaced on every load. ZAdapter keeps no copy of its
     * own, so getCount, setQuestion, onClick and submit all read whatever was loaded last.
     */
    ThoroughlyTextEntity data;
    /**
     * Set in the constructor and used only by select.
     */
    private int defaultColor , defaultText , errorColor;

    /**
     * 调取题目
     * subId	科目ID
     * flag	测试或复习标识
     */
    private void getThoroughlyText(final int subId){
        // Requests one subject's questions with flag 0. The subId parameter shadows the field, and
        // every shown caller passes a value equal to the field at that moment, so the title switch
        // below and the field agree. All request fields are put before the map is passed to
        // DescendingEncryption.init, and testSubmit follows the same order.
        HashMap<String ,Object> map = new HashMap<>();
        map.put("subId" , subId);
        map.put("flag" , "0");
        DescendingEncryption.init(map);
        Call<ThoroughlyTextEntity> call = RetrofitHelper.getApi().getThoroughlyText(map ,
            SystemUtils.getHeader(getActivity()));
        this.addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<ThoroughlyTextEntity>() {
            @Override
            public void onResponse(@NonNull Call<ThoroughlyTextEntity> call ,
                                   @NonNull Response<ThoroughlyTextEntity> response) {
                if (null != listener) {
                    listener.onProgress(false);
                    data = response.body();
                    if (data != null) {
                        String code = data.getCode();
                        if ("1".equals(code)) {
                            // num is decremented before the adapter is handed over, so setQuestion
                            // already sees the new count when it chooses the last page's button
                            // text and the skip button's visibility.
                            num--;
                            switch (subId){
                                case 1:
                                    listener.onText("英语");
                                    break;
                                case 2:
                                    listener.onText("数学");
                                    break;
                                case 6:
                                    listener.onText("逻辑");
                                    break;
                                case 64:
                                    listener.onText("写作");
                                    break;
                            }
                            // The counter starts at 1/N and the progress bar is sized to N. A new
                            // ZAdapter is made for every loaded subject and passed to the activity
                            // through onAdapter.
                            listener.onQuestionSize("1/" + data.getList().getQuestList().size());
                            listener.onAdapter(new ZAdapter());
                            listener.onZzHorizontalProgressBar(data.getList().getQuestList().size());
                        } else if ("0".equals(code)) {
                            // Code 0 only shows the server message.
                            String msg = data.getMsg();
                            listener.onToast(msg);
                        } else {
                            SystemUtils.Invalid(code);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ThoroughlyTextEntity> call ,
                                   @NonNull Throwable t) {
                if (null != listener) {
                    listener.onProgress(false);
                    listener.onToast("网络异常");
                }
            }
        });
    }


    /**
     * Pager adapter that recycles page views. Destroyed pages go into cacheViews, and
     * instantiateItem reuses the first cached one and rebinds it with setQuestion, so every page
     * state must be set there rather than taken from fresh inflation.
     */
    private class ZAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reads data on each call, so data must be non-null once this adapter is installed.
            return data.getList().getQuestList().size();
        }

        @Override
        public boolean isViewFromObject(View view , Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity check
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container , int position) {
            View v;
            // Both paths bind the page before adding it. A reused view still carries the previous
            // question's state, which setQuestion must overwrite.
            if (cacheViews.isEmpty()) {
                v = createView();
                setQuestion(v , position);
            } else {
                v = cacheViews.get(0);
                setQuestion(v , position);
                cacheViews.remove(0);
            }
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container , int position , Object object) {
            // The page is removed from the container before it is cached, so a cached view has no
            // parent when instantiateItem adds it again.
            container.removeView((View)object);
            if (object != null) {
                cacheViews.add((View)object);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (data != null) {
            // Option rows and the next button carry the tag {pageView, index} set in setQuestion.
            // The skip button gets no tag, so for it index stays 0, and the skip branch does not
            // use the item looked up below.
            Object[] o = (Object[])v.getTag() ;
            View pagerView = null;
            int index = 0;
            if (o != null && o.length == 2) {
                pagerView = (View)o[0];
                index = (int)o[1];
                // Points viewHelper at the tapped page, so the row and button lookups below act on
                // that page and not on the page bound last.
                viewHelper.setView(pagerView);
            }
            ThoroughlyTextEntity.list.questList item = data.getList().getQuestList().get(index);
            // Each option case runs the same steps: it locks all five rows, enables and restyles
            // the next button, records the letter on the question, then lets select colour the
            // result.
            switch (v.getId()) {
                case R.id.ll_option_A: {
                    //已选中A
                    for (int id : optionItemId) {
                        viewHelper.getView(id).setClickable(false);
                    }
                    viewHelper.getView(R.id.tv_view_thoroughly_test_next).setEnabled(true);
                    viewHelper.getView(R.id.tv_view_thoroughly_test_next).setBackgroundResource(R.drawable.bg_logout_button);
                    item.setYourAnswer("A");
                    // The colouring shows right and wrong at once. setQuestion repeats the same
                    // select call when this page is rebound, so the colours come back when the
                    // user returns to the page.
                    select("A" , item.getAnswer());

                }
                break;
                case R.id.ll_option_B: {
                    //已选中B
                    for (int id : optionItemId) {
                        viewHelper.getView(id).setClickable(false);
                    }
                    viewHelper.getView(R.id.tv_view_thoroughly_test_next).setEnabled(true);
                    viewHelper.getView(R.id.tv_view_thoroughly_test_next).setBackgroundResource(R.drawable.bg_logout_button);
                    item.setYourAnswer("B");
                    select("B" , item.getAnswer());
                }
                break;
                case R.id.ll_option_C: {
                    //已选中C
                    for (int id : optionItemId) {
                        viewHelper.getView(id).setClickable(false);
                    }
                    viewHelper.getView(R.id.tv_view_thoroughly_test_next).setEnabled(true);
                    viewHelper.getView(R.id.tv_view_thoroughly_test_next).setBackgroundResource(R.drawable.bg_logout_button);
                    item.setYourAnswer("C");
                    select("C" , item.getAnswer());
                }
                break;
                case R.id.ll_option_D: {
                    //已选中D
                    for (int id : optionItemId) {
                        viewHelper.getView(id).setClickable(false);
                    }
                    viewHelper.getView(R.id.tv_view_thoroughly_test_next).setEnabled(true);
                    viewHelper.getView(R.id.tv_view_thoroughly_test_next).setBackgroundResource(R.drawable.bg_logout_button);
                    item.setYourAnswer("D");
                    select("D" , item.getAnswer());

                }
                break;
                case R.id.ll_option_E: {
                    //已选中E
                    for (int id : optionItemId) {
                        viewHelper.getView(id).setClickable(false);
                    }
                    viewHelper.getView(R.id.tv_view_thoroughly_test_next).setEnabled(true);
                    viewHelper.getView(R.id.tv_view_thoroughly_test_next).setBackgroundResource(R.drawable.bg_logout_button);
                    item.setYourAnswer("E");
                    select("E" , item.getAnswer());
                }
                break;
                case R.id.tv_view_thoroughly_test_skip: {
                    // Skip gives up the rest of the current subject and moves to the next untested
                    // one.
                    skip();
                }
                break;
                case R.id.tv_view_thoroughly_test_next: {
                    if(listener!=null) {
                        // On the last question, next ends the subject through submit; otherwise
                        // the activity is asked to move the pager forward. Example: with 10
                        // questions, index 9 submits.
                        if (index == data.getList().getQuestList().size() - 1) {
                            submit();
                        } else {
                            listener.onNext();
                        }
                    }
                }
                break;
                default:
                break;
            }
        }
    }

    /**
     * 提交科目
     */
    private void submit(){
        // Scores each question of the current subject as [question id, 1 if the trimmed choice
        // equals the trimmed answer else 0, question type]. It stores the array's JSON text in the
        // subject's slot. Example: question 57 of type 1, answer B, choice B adds [57,1,1].
        ArrayList<ThoroughlyTextEntity.list.questList> questList = data.getList().getQuestList();
        JSONArray json = new JSONArray();
        for (int i = 0 ; i < questList.size(); i++) {
            try {
                ThoroughlyTextEntity.list.questList item = questList.get(i);
                JSONArray array = new JSONArray();
                int id = item.getId();
                // Concatenating with an empty string turns a missing choice into the text null
                // instead of throwing. An unanswered question therefore does not match a letter
                // answer and gets 0.
                String str = item.getYourAnswer() + "";
                int isOk;
                if (item.getAnswer().trim().equals(str.trim())) {
                    isOk = 1;
                } else {
                    isOk = 0;
                }
                int type = item.getQuestType();
                array.put(0 , id);//0. 题目id
                array.put(1 , isOk);//1.是否正确 0错误1正确
                array.put(2 , type);//2.类型
                // Exceptions are caught per question, so one bad entry does not stop the others
                // from being scored.
                json.put(i , array);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The slot switch reads the field subId, which still names the subject that was just
        // answered.
        switch (subId){
            case 1:
                egAnswer = json.toString();
                break;
            case 2:
                mtAnswer = json.toString();
                break;
            case 6:
                lgAnswer = json.toString();
                break;
            case 64:
                wtAnswer = json.toString();
                break;
        }
        // Picks the first subject in the order 1, 2, 6, 64 that is untested and has an empty slot.
        // Only when none is left does testSubmit send everything. Example: eg set from the server,
        // maths just submitted and logic still empty gives subId 6, and the logic questions load.
        if (TextUtils.isEmpty(egAnswer) && eg == 0) {
            subId = 1;
            getThoroughlyText(subId);
        } else if (TextUtils.isEmpty(mtAnswer) && mt == 0) {
            subId = 2;
            getThoroughlyText(subId);
        } else if (TextUtils.isEmpty(lgAnswer) && lg == 0) {
            subId = 6;
            getThoroughlyText(subId);
        } else if (TextUtils.isEmpty(wtAnswer) && wt == 0) {
            subId = 64;
            getThoroughlyText(subId);
        } else {
            testSubmit();
        }
    }

    /**
     * 跳过当前科目
     */
    private void skip(){
        // Fills the current slot with the skip marker so the selection below passes over it.
        // testSubmit removes the marker again.
        switch (subId){
            case 1:
                egAnswer = "跳过";
                break;
            case 2:
                mtAnswer = "跳过";
                break;
            case 6:
                lgAnswer = "跳过";
                break;
            case 64:
                wtAnswer = "跳过";
                break;
        }
        // Uses the same selection as submit, but has no final else, so skip starts no request when
        // no untested subject is left. setQuestion hides the skip button on the first page once
        // num is 0, that is, on the last subject to load.
        if (TextUtils.isEmpty(egAnswer) && eg == 0) {
            subId = 1;
            getThoroughlyText(subId);
        } else if (TextUtils.isEmpty(mtAnswer) && mt == 0) {
            subId = 2;
            getThoroughlyText(subId);
        } else if (TextUtils.isEmpty(lgAnswer) && lg == 0) {
            subId = 6;
            getThoroughlyText(subId);
        } else if (TextUtils.isEmpty(wtAnswer) && wt == 0) {
            subId = 64;
            getThoroughlyText(subId);
        }
    }

    /**
     * 提交测试结果并打开分析
     * egAnswer	英语答题情况	json
     * mtAnswer	数学答题情况	json
     * lgAnswer	逻辑答题情况	json
     * wtAnswer	写作答题情况	json
     */
    private void testSubmit(){
        // Only subjects whose flag is 0 are sent, so subjects tested earlier are left out of the
        // request. A skipped subject's marker is replaced with an empty string, so that subject is
        // sent as an empty value rather than a JSON array.
        HashMap<String ,Object> map = new HashMap<>();
        if (eg == 0) {
            if (egAnswer.contains("跳过")) {
                egAnswer = egAnswer.replace("跳过" , "");
            }
            map.put("egAnswer" , egAnswer);
        }
        if (mt == 0) {
            if (mtAnswer.contains("跳过")) {
                mtAnswer = mtAnswer.replace("跳过" , "");
            }
            map.put("mtAnswer" , mtAnswer);
        }
        if (lg == 0) {
            if (lgAnswer.contains("跳过")) {
                lgAnswer = lgAnswer.replace("跳过" , "");
            }
            map.put("lgAnswer" , lgAnswer);
        }
        if (wt == 0) {
            if (wtAnswer.contains("跳过")) {
                wtAnswer = wtAnswer.replace("跳过" , "");
            }
            map.put("wtAnswer" , wtAnswer);
        }
        DescendingEncryption.init(map);
        Call<okhttp3.ResponseBody> call = RetrofitHelper.getApi().addThoroughlyText(map ,
            SystemUtils.getHeader(getActivity()));
        this.addCall(call);
        // The spinner stays up until one of the callbacks below hides it.
        listener.onProgress(true);
        call.enqueue(new Callback<okhttp3.ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<okhttp3.ResponseBody> call ,
                                   @NonNull Response<okhttp3.ResponseBody> response) {
                if (null != listener) {
                    listener.onProgress(false);
                    ResponseBody body = response.body();
                    if (body != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(body.string());
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            // On success, the two ints under list are written with apply, which
                            // saves them asynchronously. The analysis screen then opens and this
                            // one closes.
                            if ("1".equals(code)) {
                                JSONObject object = jsonObject.getJSONObject("list");
                                SharedPreferences.Editor edit = sp.edit();
                                edit.putInt("isThoroug" , object.getInt("isThoroug"));
                                edit.putInt("isBuyPlans" , object.getInt("isBuyPlans"));
                                edit.apply();
                                ThoroughlyTestAnalysisActivity.open(getActivity());
                                getActivity().finish();
                            } else if ("0".equals(code)) {
                                // Code 0 shows a toast and leaves the user on the last question,
                                // where tapping next runs submit and this request again.
                                listener.onToast(msg);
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
            public void onFailure(@NonNull Call<okhttp3.ResponseBody> call ,
                                   @NonNull Throwable t) {
                if (null != listener) {
                    listener.onProgress(false);
                    listener.onToast("网络异常");
                }
            }
        });
    }

    @Override
    public void onImageClick(Context context , List<String> images , int index) {
        if (listener!=null) {
            // HtmlUtils reports taps on images in rendered text, and the tapped image's source is
            // shown in a dialog. index must lie within images.
            listener.onShowImageDialog(images.get(index));
        }
    }

    /**
     * Link taps in rendered text have no effect here.
     */
    @Override
    public void onLinkClick(Context context , String url) {
    }

    /**
     * 创建新的view
     * @return view
     */
    private View createView() {
        // Inflated without a parent so that instantiateItem can add it to the pager itself.
        return LayoutInflater.from(getActivity()).inflate(R.layout.view_thoroughly_test, null);
    }

    /**
     * 设置数据
     * @param view 问题视图
     * @param index 问题位置
     */
    private void setQuestion(View view, final int index){
        // Binds the question at index of the current subject onto view, for fresh and recycled
        // pages alike. It does nothing until data has loaded.
        if (view!=null && data!=null) {
            List<ThoroughlyTextEntity.list.questList> question = data.getList().getQuestList();
            viewHelper.setView(view);
            // C and D are made visible first because a recycled page may have hidden them for
            // subject 64. The rows shown are A and B for 64, A to D for 1, and A to E for 2 and 6;
            // F and G are hidden for all four. Any other subId leaves E, F and G as the page
            // already had them.
            viewHelper.setViewVisibility(R.id.ll_option_C , true);
            viewHelper.setViewVisibility(R.id.ll_option_D , true);
            switch (subId){
                case 64:
                    viewHelper.setViewVisibility(R.id.ll_option_C , false);
                    viewHelper.setViewVisibility(R.id.ll_option_D , false);
                    viewHelper.setViewVisibility(R.id.ll_option_E, false);
                    viewHelper.setViewVisibility(R.id.ll_option_F, false);
                    viewHelper.setViewVisibility(R.id.ll_option_G, false);
                    break;
                case 6:
                    viewHelper.setViewVisibility(R.id.ll_option_E , true);
                    viewHelper.setViewVisibility(R.id.ll_option_F, false);
                    viewHelper.setViewVisibility(R.id.ll_option_G, false);
                    break;
                case 2:
                    viewHelper.setViewVisibility(R.id.ll_option_E, true);
                    viewHelper.setViewVisibility(R.id.ll_option_F, false);
                    viewHelper.setViewVisibility(R.id.ll_option_G, false);
                    break;
                case 1:
                    viewHelper.setViewVisibility(R.id.ll_option_E, false);
                    viewHelper.setViewVisibility(R.id.ll_option_F, false);
                    viewHelper.setViewVisibility(R.id.ll_option_G, false);
                    break;
                    default:
                    break;
            }

            // The last page reads submit paper when num is 0 or -1, which marks the final subject,
            // and next subject otherwise. Other pages read next question. The skip button appears
            // only on the first page, and only while num is not 0. A subject with a single
            // question takes the last-page branch, so the skip button is left as the page had it.
            if (index == question.size() - 1) {
                if (num == 0 || num == -1) {
                    viewHelper.setButtonText(R.id.tv_view_thoroughly_test_next, "提交试卷");
                } else {
                    viewHelper.setButtonText(R.id.tv_view_thoroughly_test_next, "下一个科目");
                }
            } else if (index == 0) {
                viewHelper.setButtonText(R.id.tv_view_thoroughly_test_next, "下一题");
                if (num == 0) {
                    viewHelper.setViewVisibility(R.id.tv_view_thoroughly_test_skip, false);
                } else {
                    viewHelper.setButtonText(R.id.tv_view_thoroughly_test_skip, "跳过本科");
                    viewHelper.setOnClickListener(R.id.tv_view_thoroughly_test_skip, ThoroughlyTestPresenter.this);
                    viewHelper.setViewVisibility(R.id.tv_view_thoroughly_test_skip, true);
                }
            } else {
                viewHelper.setButtonText(R.id.tv_view_thoroughly_test_next, "下一题");
                viewHelper.setViewVisibility(R.id.tv_view_thoroughly_test_skip, false);
            }

            // The {view, index} tag lets onClick find the page and the question again, since one
            // listener serves every page.
            viewHelper.getView(R.id.tv_view_thoroughly_test_next).setTag(new Object[]{view , index});
            viewHelper.setOnClickListener(R.id.tv_view_thoroughly_test_next, this);
            ThoroughlyTextEntity.list.questList item = question.get(index);
            //题号和问题
            String s = (index + 1) + ". " + item.getQuestion();
            if (s.contains("/static")) {
                //是图片
                String replace = escape(s.replace("/static" , "http://www.edu-resources.example/static"));
                TextView textView = (TextView) viewHelper.getView(R.id.tv_question);
                HtmlUtils.load(replace.trim() , textView , getMaxWidth() , this);
            } else {
                //是文字
                viewHelper.setText(R.id.tv_question , s);
            }
            // The question is then rendered through HtmlUtils in every case, with host-prefixed
            // paths and brackets escaped outside img tags. This HTML rendering is what tv_question
            // ends up showing.
            String replace = escape(s.replace("/static" , "http://www.edu-resources.example/static"));
            TextView textView = (TextView) viewHelper.getView(R.id.tv_question);
            HtmlUtils.load(replace.trim() , textView , getMaxWidth() , this);
            //加载答案
            final String[] items = item.getItems();
            for (int i = 0 ; i < items.length; i++) {
                String s1 = items[i];
                if (!TextUtils.isEmpty(s1)) {
                    if (s1.contains("/static")) {
                        //是图片
                        s1 = s1.replace("/static" , "http://www.edu-resources.example/static");
                        s1 = escape(s1);
                        TextView option = (TextView) viewHelper.getView(optionRightTextViewId[i]);

                        HtmlUtils.load(s1.trim() , option , getMaxWidth() , this);
                    } else {
                        //是文字
                        viewHelper.setText(optionRightTextViewId[i] , s1.trim());
                    }
                } else {
                    viewHelper.setText(optionRightTextViewId[i] , "");
                }
                viewHelper.getView(optionItemId[i]).setTag(new Object[]{view , index});
                viewHelper.setOnClickListener(optionItemId[i], this);
                viewHelper.getView(optionItemId[i]).setClickable(true);
            }
            // A stored choice is replayed, so a revisited page shows the same colours with next
            // enabled. With no choice, all badges reset and next stays disabled until an option is
            // tapped.
            String isSelectAnswer = item.getYourAnswer();
            if (! TextUtils.isEmpty(isSelectAnswer)) {
                //选中
                select(isSelectAnswer , item.getAnswer());
                viewHelper.getView(R.id.tv_view_thoroughly_test_next).setEnabled(true);
                viewHelper.getView(R.id.tv_view_thoroughly_test_next).setBackgroundResource(R.drawable.bg_logout_button);
            } else {
                //没选中
                select(null , item.getAnswer());
                viewHelper.getView(R.id.tv_view_thoroughly_test_next).setEnabled(false);
                viewHelper.getView(R.id.tv_view_thoroughly_test_next).setBackgroundResource(R.drawable.bg_no_click_button);
            }
        }
    }

    /**
     * 转义尖括号，保留图片标签
     */
    private String escape(String s) {
        // Hides img tags behind two marker words, escapes every other angle bracket, then restores
        // the tags. Example: "x<y <img src=a>" becomes "x<y html1 src=ahtml2", then "x&lt;y html1
        // src=ahtml2", then "x&lt;y <img src=a>". Null or empty input is returned unchanged.
        return !TextUtils.isEmpty(s) ? s.replaceAll("<img([^>]*)>" , "html1$1html2").replace("<" ,
            "&lt;").replace(">" , "&gt;").replace("html1" , "<img").replace("html2" , ">") : s;
    }
    /**
     * 获得HtmlUtils的最大宽度
     *
     *  @return 最大宽度
     */
    private int getMaxWidth(){
        // Width allowed for rendered images: the screen width in pixels minus twice the x28
        // dimension. Example: a 1080 px screen with x28 at 30 px gives 1020.
        Resources resources = getActivity().getResources();
        int width = resources.getDimensionPixelSize(R.dimen.x28) * 2;
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.widthPixels - width;
    }

    /**
     * 设置选项的显示状态
     * @param myAnswer 你自己的答案
     * @param rightAnswer 正确答案
     */
    private void select(String myAnswer , String rightAnswer){
        //A-E对应的数字
        int select = 0;
        // With a choice made, the correct option's badge turns on and its letter goes green,
        // whatever was chosen. An answer outside A to E leaves select at 0, so A is marked.
        // Example: choice C with answer A turns A green and gives C the error badge and a red
        // letter, while B, D and E are left as they were.
        if (!TextUtils.isEmpty(myAnswer)) {
            if (("A").equals(rightAnswer)) {
                select = 0;
            } else if (("B").equals(rightAnswer)) {
                select = 1;
            } else if (("C").equals(rightAnswer)) {
                select = 2;
            } else if (("D").equals(rightAnswer)) {
                select = 3;
            } else if (("E").equals(rightAnswer)) {
                select = 4;
            }
            //设置选中的正确答案
            viewHelper.setBackground(optionLeftImgViewId[select] , R.drawable.ic_option_on);
            viewHelper.setTextColor(optionLeftTextViewId[select] , defaultColor);

            // For subject 64 only the correct option is marked. For other subjects, a right choice
            // resets the other four options, and a wrong choice marks the chosen option red.
            if (subId !=64) {
                if (("A").equals(myAnswer)) {
                    //选中的是A
                    if (("A").equals(rightAnswer)) {
                        //答对
                        viewHelper.setBackground(optionLeftImgViewId[1] , R.drawable.ic_option_un);
                        viewHelper.setTextColor(optionLeftTextViewId[1] , defaultText);

                        viewHelper.setBackground(optionLeftImgViewId[2] , R.drawable.ic_option_un);
                        viewHelper.setTextColor(optionLeftTextViewId[2] , defaultText);

                        viewHelper.setBackground(optionLeftImgViewId[3] , R.drawable.ic_option_un);
                        viewHelper.setTextColor(optionLeftTextViewId[3] , defaultText);

                        viewHelper.setBackground(optionLeftImgViewId[4] , R.drawable.ic_option_un);
                        viewHelper.setTextColor(optionLeftTextViewId[4] , defaultText);
                    } else {
                        //答错
                        viewHelper.setBackground(optionLeftImgViewId[0] , R.drawable.ic_option_error);
                        viewHelper.setTextColor(optionLeftTextViewId[0] , errorColor);
                    }
                } else if (("B").equals(myAnswer)) {
                    //选中的是B
                    if (("B").equals(rightAnswer)) {
                        //答对
                        viewHelper.setBackground(optionLeftImgViewId[0] , R.drawable.ic_option_un);
                        viewHelper.setTextColor(optionLeftTextViewId[0] , defaultText);

                        viewHelper.setBackground(optionLeftImgViewId[2] , R.drawable.ic_option_un);
                        viewHelper.setTextColor(optionLeftTextViewId[2] , defaultText);

                        viewHelper.setBackground(optionLeftImgViewId[3] , R.drawable.ic_option_un);
                        viewHelper.setTextColor(optionLeftTextViewId[3] , defaultText);

                        viewHelper.setBackground(optionLeftImgViewId[4] , R.drawable.ic_option_un);
                        viewHelper.setTextColor(optionLeftTextViewId[4] , defaultText);
                    } else {
                        //答错
                        viewHelper.setBackground(optionLeftImgViewId[1] , R.drawable.ic_option_error);
                        viewHelper.setTextColor(optionLeftTextViewId[1] , errorColor);
                    }
                } else if (("C").equals(myAnswer)) {
                    //选中的是C
                    if (("C").equals(rightAnswer)) {
                        //答对
                        viewHelper.setBackground(optionLeftImgViewId[0] , R.drawable.ic_option_un);
                        viewHelper.setTextColor(optionLeftTextViewId[0] , defaultText);

                        viewHelper.setBackground(optionLeftImgViewId[1] , R.drawable.ic_option_un);
                        viewHelper.setTextColor(optionLeftTextViewId[1] , defaultText);

                        viewHelper.setBackground(optionLeftImgViewId[3] , R.drawable.ic_option_un);
                        viewHelper.setTextColor(optionLeftTextViewId[3] , defaultText);

                        viewHelper.setBackground(optionLeftImgViewId[4] , R.drawable.ic_option_un);
                        viewHelper.setTextColor(optionLeftTextViewId[4] , defaultText);
                    } else {
                        //答错
                        viewHelper.setBackground(optionLeftImgViewId[2] , R.drawable.ic_option_error);
                        viewHelper.setTextColor(optionLeftTextViewId[2] , errorColor);
                    }
                } else if (("D").equals(myAnswer)) {
                    //选中的是D
                    if (("D").equals(rightAnswer)) {
                        //答对
                        viewHelper.setBackground(optionLeftImgViewId[1] , R.drawable.ic_option_un);
                        viewHelper.setTextColor(optionLeftTextViewId[1] , defaultText);

                        viewHelper.setBackground(optionLeftImgViewId[2] , R.drawable.ic_option_un);
                        viewHelper.setTextColor(optionLeftTextViewId[2] , defaultText);

                        viewHelper.setBackground(optionLeftImgViewId[0] , R.drawable.ic_option_un);
                        viewHelper.setTextColor(optionLeftTextViewId[0] , defaultText);

                        viewHelper.setBackground(optionLeftImgViewId[4] , R.drawable.ic_option_un);
                        viewHelper.setTextColor(optionLeftTextViewId[4] , defaultText);
                    } else {
                        //答错
                        viewHelper.setBackground(optionLeftImgViewId[3] , R.drawable.ic_option_error);
                        viewHelper.setTextColor(optionLeftTextViewId[3] , errorColor);
                    }
                } else if (("E").equals(myAnswer)) {
                    //选中的是E
                    if (("E").equals(rightAnswer)) {
                        //答对
                        viewHelper.setBackground(optionLeftImgViewId[1] , R.drawable.ic_option_un);
                        viewHelper.setTextColor(optionLeftTextViewId[1] , defaultText);

                        viewHelper.setBackground(optionLeftImgViewId[2] , R.drawable.ic_option_un);
                        viewHelper.setTextColor(optionLeftTextViewId[2] , defaultText);

                        viewHelper.setBackground(optionLeftImgViewId[3] , R.drawable.ic_option_un);
                        viewHelper.setTextColor(optionLeftTextViewId[3] , defaultText);

                        viewHelper.setBackground(optionLeftImgViewId[0] , R.drawable.ic_option_un);
                        viewHelper.setTextColor(optionLeftTextViewId[0] , defaultText);
                    } else {
                        //答错
                        viewHelper.setBackground(optionLeftImgViewId[4] , R.drawable.ic_option_error);
                        viewHelper.setTextColor(optionLeftTextViewId[4] , errorColor);
                    }
                }
            }

        } else {
            //未选中
            viewHelper.setBackground(optionLeftImgViewId[0] , R.drawable.ic_option_un);
            // With no choice, all five badges and letters are reset, which clears colours left
            // over on a recycled page.
            viewHelper.setTextColor(optionLeftTextViewId[0] , defaultText);

            viewHelper.setBackground(optionLeftImgViewId[1] , R.drawable.ic_option_un);
            viewHelper.setTextColor(optionLeftTextViewId[1] , defaultText);

            viewHelper.setBackground(optionLeftImgViewId[2] , R.drawable.ic_option_un);
            viewHelper.setTextColor(optionLeftTextViewId[2] , defaultText);

            viewHelper.setBackground(optionLeftImgViewId[3] , R.drawable.ic_option_un);
            viewHelper.setTextColor(optionLeftTextViewId[3] , defaultText);

            viewHelper.setBackground(optionLeftImgViewId[4] , R.drawable.ic_option_un);
            viewHelper.setTextColor(optionLeftTextViewId[4] , defaultText);
        }

    }

    /**
     * Callbacks the hosting activity implements; the presenter drives the screen outside the pager
     * pages through them.
     */
    public interface Listener{

        /**
         * Called with true before each request and with false in that request's callbacks.
         */
        void onProgress(boolean show);

        void onToast(String msg);

        void setToolbar(String str);

        void onShowImageDialog(String image);

        /**
         * Asks the activity to move to the next question page.
         */
        void onNext();

        /**
         * Receives a new adapter for each loaded subject.
         */
        void onAdapter(PagerAdapter pagerAdapter);
        /**
         * Given the question count of the loaded subject.
         */
        void onZzHorizontalProgressBar(int size);

        /**
         * Receives the counter text, set to 1/N on each load.
         */
        void onQuestionSize(String string);

        /**
         * Receives the name of the subject just loaded.
         */
        void onText(String s);
    }
}
