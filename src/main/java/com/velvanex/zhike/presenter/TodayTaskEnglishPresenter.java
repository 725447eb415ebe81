/*
 * Drives a pager of English daily-task exercises, with all behaviour chosen by the numeric
 * englishType: 2 is single choice, 5 is cloze, 6 and 7 are reading A and B, and 8 to 10 are
 * translation and short and long writing. setData stores the matching entity, ids and page count,
 * then hands a new Adapter to the owner. The Adapter builds or recycles page views, and
 * setQuestion fills each one through a type-specific binder. Clicks and answer callbacks write
 * answers into the entity objects. Each type's final step posts every answer through addDayEg, and
 * the returned taskStatus decides whether upStatus runs; upStatus stores the times and number that
 * next() uses.
 */
package com.velvanex.zhike.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvanex.zhike.R;
import com.velvanex.zhike.activity.TaskFinishActivity;
import com.velvanex.zhike.activity.TodayTaskActivity;
import com.velvanex.zhike.adapter.TTExercisesEnglishReadAdapter;
import com.velvanex.zhike.adapter.TTExercisesEnglishReadBAdapter;
import com.velvanex.zhike.constants.MyConstants;
import com.velvanex.zhike.entity.TodayTaskAddTestEntity;
import com.velvanex.zhike.entity.TodayTaskClozeEntity;
import com.velvanex.zhike.entity.TodayTaskEnglishClozeEntity;
import com.velvanex.zhike.entity.TodayTaskEnglishOptionEntity;
import com.velvanex.zhike.entity.TodayTaskEnglishReadEntity;
import com.velvanex.zhike.entity.TodayTaskEnglishTranslateAndCompositionEntity;
import com.velvanex.zhike.entity.TodayTaskReadEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.HtmlUtils;
import com.velvanex.zhike.utils.SystemUtils;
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
 * 今日任务英语Presenter
 *
 * Activity与P层接口
 * @see TodayTaskEnglishPresenter.Listener
 * 适配器与P层接口
 * @see TodayTaskEnglishPresenter.Adapter
 */

public class TodayTaskEnglishPresenter extends BasePresenter implements HtmlUtils.Listener{

    /**
     * 5个不换行空格
     */
    private static final String SPACE = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";

    /**
     * Count returned by upStatus in list.number; it stays 0 until that call succeeds and is passed
     * to TaskFinishActivity.open alongside times.
     */
    private int number;
    /**
     * The owner fragment's activity, captured once in the constructor. next() and the click
     * handlers cast it to TodayTaskActivity, so the owner must be hosted in that activity.
     */
    private Context context;
    /**
     * One helper shared by every page. setQuestion and ClickListener.onClick re-point it with
     * setView before use, so a lookup through it addresses whichever page was bound or clicked
     * last.
     */
    private ViewHelper viewHelper;
    /**
     * The owner fragment cast to Listener. destroy sets it to null, and the network callbacks test
     * for null so that late responses after destroy touch nothing.
     */
    private Listener listener;

    /**
     * 单选题实体类
     * @see TodayTaskEnglishOptionEntity
     */
    private TodayTaskEnglishOptionEntity optionEntity;
    /**
     * 阅读理解A,B实体类
     * @see TodayTaskReadEntity
     */
    private TodayTaskReadEntity readEntity;
    /**
     * 完形填空实体类
     * @see TodayTaskClozeEntity
     */
    private TodayTaskClozeEntity clozeEntity;
    /**
     * 英语翻译小作文大作文跟同一个接口
     * @see TodayTaskEnglishTranslateAndCompositionEntity
     */
    private TodayTaskEnglishTranslateAndCompositionEntity translateAndCompositionEntity;

    /**
     * 题型ID
     */
    private int englishType;

    /**
     * Pool of page views that destroyItem took out of the pager. All pages of one englishType use
     * the same layout, so instantiateItem can rebind any pooled view to any position.
     */
    private List<View>cacheViews = new ArrayList<>();

    /**
     * The four id arrays are indexed 0 to 3 for options A to D and must stay in the same order,
     * because select and setOption use one index to reach the matching row, label, letter and
     * circle.
     */
    private int[]optionRightTextViewId = new int[]{R.id.tv_option_A,R.id.tv_option_B,R.id.tv_option_C,R.id.tv_option_D};
    private int[]optionItemId = new int[]{R.id.ll_option_A,R.id.ll_option_B,R.id.ll_option_C,R.id.ll_option_D};
    private int[]optionLeftTextViewId = new int[]{R.id.tv_A,R.id.tv_B,R.id.tv_C,R.id.tv_D};
    private int[]optionLeftImageViewId = new int[]{R.id.fl_A,R.id.fl_B,R.id.fl_C,R.id.fl_D};
    /**
     * Number of passages for cloze and reading, taken from the pract list in setData and returned
     * by getCount as the page count for types 5, 6 and 7.
     */
    private int readSize;
    /**
     * Replaced on every setData call; updateCheckedClozeNext and updateCheckedReadNext read its
     * current page, and do nothing while it is null.
     */
    private Adapter adapter;
    /**
     * Taken from the id of the first knowledge entry; it is sent as poolId by submit and passed to
     * upStatus as poIds.
     */
    private int poolId;
    /**
     * Id of the entity's video, sent as vdId by submit; the cloze and reading submissions send the
     * wrapper's own getVideoId instead.
     */
    private int videoId;
    /**
     * 默认选项颜色和文字颜色
     */
    private int defaultColor,defaultText;
    /**
     * 错误选项颜色
     */
    private int errorColor;
    /**
     * Set from the add-test response. next() reads it: 0 reopens TodayTaskActivity and any other
     * value opens TaskFinishActivity. It stays 0 until a submission succeeds.
     */
    private int taskStatus;
    /**
     * Task id from setData, sent to upStatus and used to open the next activity.
     */
    private int subId;
    /**
     * Value of list.times from a successful upStatus, forwarded to TaskFinishActivity; it stays 0
     * until then.
     */
    private int times;
    /**
     * Filled lazily by casting context the first time a click, next() or upStatus needs the
     * activity, then reused.
     */
    TodayTaskActivity activity;

    /**
     * Colours are resolved once here so select can use them without repeated resource lookups.
     */
    public TodayTaskEnglishPresenter(Fragment owner) {
        super(owner);
        // Throws ClassCastException unless the owner implements Listener.
        listener = (Listener) owner;
        viewHelper = new ViewHelper();
        context = owner.getActivity();
        defaultColor = ContextCompat.getColor(context,R.color.colors_app_green);
        defaultText = ContextCompat.getColor(context,R.color.colors_tv_me);
        errorColor = Color.RED;
    }

    @Override
    public void init() {

    }

    /**
     * Nulling the listener after finishCalls means any callback already queued sees null and skips
     * its UI work.
     */
    @Override
    public void destroy() {
        finishCalls();

        listener = null;
    }

    /**
     * 设置数据源,根据不同的英语题型保存对应的实体
     * @param entity 英语题型对应的实体
     */
    public <T>void setData(T entity,int subId,int englishType){
        // Each branch casts entity to the class expected for that englishType, so a mismatch
        // throws ClassCastException. Each branch also reads getKnowLedge().get(0), so the
        // knowledge list must not be empty.
        if (englishType == 2){//单选题
            optionEntity = (TodayTaskEnglishOptionEntity) entity;
            poolId = optionEntity.getList().getKnowLedge().get(0).getId();
            videoId = optionEntity.getList().getVideo().getId();
        }else if (englishType == 5){//完形填空
            // Cloze and reading keep a wrapper built from the raw entity; the page binders and
            // submissions work on that wrapper, while readSize comes from the raw pract list.
            TodayTaskEnglishClozeEntity ClozeEntity = (TodayTaskEnglishClozeEntity) entity;
            readSize = ClozeEntity.getList().getPract().size();
            poolId = ClozeEntity.getList().getKnowLedge().get(0).getId();
            videoId = ClozeEntity.getList().getVideo().getId();
            clozeEntity = new TodayTaskClozeEntity(ClozeEntity);
        }else if (englishType == 6 || englishType == 7){//阅读理解A,B
            TodayTaskEnglishReadEntity ReadEntity = (TodayTaskEnglishReadEntity) entity;
            readSize = ReadEntity.getList().getPract().size();
            poolId = ReadEntity.getList().getKnowLedge().get(0).getId();
            videoId = ReadEntity.getList().getVideo().getId();
            // The reading wrapper receives englishType so that it can serve both reading A and
            // reading B.
            readEntity = new TodayTaskReadEntity(ReadEntity,englishType);
        }else if (englishType == 8 || englishType == 9 || englishType == 10){//翻译,小作文,大作文
            translateAndCompositionEntity = (TodayTaskEnglishTranslateAndCompositionEntity) entity;
            poolId = translateAndCompositionEntity.getList().getKnowLedge().get(0).getId();
            videoId = translateAndCompositionEntity.getList().getVideo().getId();
        }
        // subId and englishType are stored before the Adapter is built, because the Adapter's
        // getCount and createView read englishType and the entity fields at once.
        this.subId = subId;
        this.englishType = englishType;
        listener.onAdapter(adapter = new Adapter());
    }

    /**
     * 根据Fragment显示的类型显示布局文件
     * @return 布局文件视图
     */
    private View createView() {
        // Picks the page layout from englishType: 2 gets the option layout, 5, 6 and 7 share the
        // cloze layout, and 8 to 10 get the writing layout. Any other type leaves the view null.
        View view = null;
        if (englishType == 2){
            // The throwaway FrameLayout parent with attachToRoot false gives the inflated root
            // proper layout params without attaching it; instantiateItem adds it to the pager
            // container afterwards.
            view = LayoutInflater.from(context).inflate(R.layout.item_tt_english_exercises_option,
                    new FrameLayout(context),false);
        }else if (englishType == 5){
            view = LayoutInflater.
                    from(getFragment().getActivity()).
                    inflate(R.layout.item_tt_english_exercises_cloze,new FrameLayout(
                    context),false);
        }else if (englishType == 6){
            view = LayoutInflater.
                    from(getFragment().getActivity()).
                    inflate(R.layout.item_tt_english_exercises_cloze,new FrameLayout(
                            context),false);
        }else if (englishType == 7){
            view = LayoutInflater.
                    from(getFragment().getActivity()).
                    inflate(R.layout.item_tt_english_exercises_cloze,new FrameLayout(
                    context),false);
        }else if (englishType == 8 || englishType == 9 || englishType == 10){
            view = LayoutInflater.from(context).inflate(R.layout.item_pager_today_task_writing,
                    new FrameLayout(context),false);
        }
        return view;
    }

    /**
     * 设置答题
     * @param pagerView 答题View
     * @param position 当前显示的题项
     */
    public void setQuestion(View pagerView, int position) {
        // Points the shared helper at this page first, so every viewHelper call inside the
        // type-specific binders updates this view and not a neighbouring page.
        viewHelper.setView(pagerView);
        if (englishType == 2){//设置单选题
            setOption(pagerView,position);
        }else if (englishType == 5){
            if (clozeEntity!=null)
                setCloze(pagerView,position);
        }else if (englishType == 6){//设置阅读A
            if(readEntity!=null){
                setReadA(pagerView,position);
            }
        }else if (englishType == 7){//设置阅读B
            if (readEntity != null)
            setReadB(pagerView,position);
        }else if (englishType == 8 || englishType == 9 || englishType == 10){//设置翻译，小作文，大作文
            if (pagerView!=null&&translateAndCompositionEntity!=null) {
                setTranslateAndComposition(pagerView, position);
            }
        }
    }

    /**
     * 阅读理解A的小题列表
     */
    private void setRecyclerA(View pagerView, final List<TodayTaskReadEntity.ReadObject.ItemQuestion> itemQuestions, final boolean last) {

        // A local helper is used so that the callback below keeps addressing this page, even after
        // the shared viewHelper has been re-pointed at another page.
        final ViewHelper readAHelper = new ViewHelper();
        readAHelper.setView(pagerView);
        final Button button = (Button) readAHelper.getView(R.id.bt_english_cloze_next);

        for (int i = 0; i < itemQuestions.size(); i++) {

        }
        // Starts with the answering adapter. When it reports a choice through checkedNext, the
        // callback checks whether every subquestion is answered and toggles the button and
        // recycler.
        TTExercisesEnglishReadAdapter readAdapter = new TTExercisesEnglishReadAdapter(itemQuestions);
        readAdapter.setCheckedNextListener(new TTExercisesEnglishReadAdapter.CheckedNextListener() {
            @Override
            public void checkedNext() {
                // Once every subquestion has a non-empty answer, the next button is enabled and
                // the answering list is replaced by an analysis list on the same recycler.
                if (checkedRead(itemQuestions)){
                    button.setEnabled(true);
                    button.setBackgroundResource(R.drawable.bg_logout_button);
                    // The analysis adapter reuses the same itemQuestions list, so it shows the
                    // answers the learner just stored.
                    TTExercisesEnglishReadBAdapter adapter = new TTExercisesEnglishReadBAdapter(R.layout.item_recycler_zn_test_english_analysis_read,itemQuestions,englishType);
                    RecyclerView recyclerView = (RecyclerView) readAHelper.getView(R.id.rv_english_cloze_recycler);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setAdapter(adapter);
                    //最后一篇做完时提交全部答案
                    if (last) {
                        // Indexes 0, 1 and 2 of getTime give the knowledge time, video time and
                        // test time; the test time is written into every row.
                        int knowledgeTime = ((TodayTaskActivity) getFragment().getActivity()).getTime(0);
                        int videoTime = ((TodayTaskActivity) getFragment().getActivity()).getTime(1);
                        int testTime = ((TodayTaskActivity) getFragment().getActivity()).getTime(2);
                        try {
                            List<JSONArray> jsonArrayList = new ArrayList<>();
                            JSONArray jsonArray1;
                            JSONArray jsonArray;
                            int size = readEntity.getReadObjects().size();
                            // Flattens every passage into one row per subquestion: [id,
                            // yourAnswer, 1 if correct else 0, testTime]. For example, passages
                            // with 3 and 2 subquestions give 5 rows, each with the same testTime.
                            for (int j = 0; j < size; j++) {
                                TodayTaskReadEntity.ReadObject rb = readEntity.getReadObjects().get(j);
                                int count = rb.getItemQuestions().size();
                                for (int i = 0; i < count; i++) {
                                    TodayTaskReadEntity.ReadObject.ItemQuestion iq = rb.getItemQuestions().get(i);
                                    jsonArray1 = new JSONArray();
                                    jsonArray1.put(0, iq.getId());//传id
                                    jsonArray1.put(1, iq.getYourAnswer());//传答案
                                    // TextUtils.equals does not throw on null and counts two nulls
                                    // as equal.
                                    jsonArray1.put(2, TextUtils.equals(iq.getAnswer(), iq.getYourAnswer()) ? 1 : 0);//传对错
                                    jsonArray1.put(3, testTime);//传做题时长
                                    jsonArrayList.add(jsonArray1);
                                }
                            }
                            // Copies the rows by index into the outer array, whose string form
                            // becomes userAnswer, for example [[id,"B",1,t],[id,"C",0,t]].
                            jsonArray = new JSONArray();
                            for (int i = 0; i < jsonArrayList.size(); i++) {
                                jsonArray.put(i, jsonArrayList.get(i));
                            }

                            // The type, pool and video ids come from the reading wrapper rather
                            // than from the poolId and videoId fields.
                            Map<String, Object> map = new HashMap<>();
                            map.put("userAnswer", jsonArray.toString());
                            map.put("poolId", readEntity.getKnowLedgeId());
                            map.put("type", readEntity.getType());
                            map.put("knTime", knowledgeTime);
                            map.put("vdId", readEntity.getVideoId());
                            map.put("vdTime", videoTime);
                            // DescendingEncryption.init receives the same map object that is then
                            // passed to addDayEg.
                            DescendingEncryption.init(map);

                            Call<TodayTaskAddTestEntity> call =
                                    RetrofitHelper.getApi().addDayEg(map, SystemUtils.getHeader(context));
                            // Registered with the presenter so that finishCalls in destroy also
                            // covers this request.
                            addCall(call);
                            listener.onProgress(true);
                            // On code "1" the global updateProgramme flag is set and taskStatus is
                            // stored; only taskStatus 1 goes on to upStatus. Code "0" shows the
                            // server message, and any other code goes to SystemUtils.Invalid. A
                            // null body only hides the progress.
                            call.enqueue(new Callback<TodayTaskAddTestEntity>() {
                                @Override
                                public void onResponse(@NonNull Call<TodayTaskAddTestEntity> call, @NonNull Response<TodayTaskAddTestEntity> response) {
                                    if (listener != null) {
                                        listener.onProgress(false);
                                        TodayTaskAddTestEntity body = response.body();
                                        if (body != null) {
                                            String code = body.getCode();
                                            if ("1".equals(code)) {
                                                MyConstants.updateProgramme = 1;
                                                taskStatus = body.getList().getTaskStatus();
                                                if (taskStatus==1){
                                                    upStatus(subId,poolId);
                                                }
                                            } else if ("0".equals(code)) {
                                                listener.onToast(body.getMsg() + "");
                                            } else {
                                                SystemUtils.Invalid(code);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(@NonNull Call<TodayTaskAddTestEntity> call, @NonNull Throwable t) {
                                    if (listener != null) {
                                        listener.onToast("网络异常");
                                        listener.onProgress(false);
                                    }
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                }else{
                    // Any unanswered subquestion keeps the button disabled and greyed.
                    button.setEnabled(false);
                    button.setBackgroundResource(R.drawable.bg_no_click_button);
                }

            }
        });
        // Nested scrolling is turned off so the list scrolls with its enclosing page rather than
        // on its own.
        RecyclerView recyclerView = (RecyclerView) readAHelper.getView(R.id.rv_english_cloze_recycler);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(readAdapter);
    }

    /**
     * Maps an option letter A to G to items[0] to items[6]; for example "C" gives items[2]. Null
     * or any other value gives "", and items must hold an entry for the letter given.
     */
    private String getReadBAnswerText(String answer, String[] items) {
        String anserText = "";
        if ("A".equals(answer)) {
            anserText = items[0];
        } else if ("B".equals(answer)) {
            anserText = items[1];
        } else if ("C".equals(answer)) {
            anserText = items[2];
        } else if ("D".equals(answer)) {
            anserText = items[3];
        }else if ("E".equals(answer)) {
            anserText = items[4];
        }else if ("F".equals(answer)) {
            anserText = items[5];
        }else if ("G".equals(answer)) {
            anserText = items[6];
        }
        return anserText;
    }

    //阅读理解B(返回选项标记)
    public String getReadBAnswerFlag(String answer, String[] items) {
        // Reverse of getReadBAnswerText: compares answer with items in index order and returns the
        // letter of the first match, or "" if none matches. Items are read one by one until a
        // match, so every index it reaches must exist.
        String anserText = "";
        if (items[0].equals(answer)){
            anserText = "A";
        }else if (items[1].equals(answer)){
            anserText = "B";
        }else if (items[2].equals(answer)){
            anserText = "C";
        }else if (items[3].equals(answer)){
            anserText = "D";
        }else if (items[4].equals(answer)){
            anserText = "E";
        }else if (items[5].equals(answer)){
            anserText = "F";
        }else if (items[6].equals(answer)){
            anserText = "G";
        }
        return anserText;
    }

    /**
     * 转义除图片标签外的尖括号
     */
    private String escape(String html) {
        // Hides img tags behind placeholder markers, escapes every other angle bracket, then
        // restores the tags. For example, "a<b <img src='x'>" becomes "a&lt;b <img src='x'>". Null
        // or empty input is returned unchanged.
        return TextUtils.isEmpty(html) ? html : html.replaceAll("<img([^>]*)>", "html1$1html2").replace("<", "&lt;")
                .replace(">", "&gt;").replace("html1", "<img").replace("html2", ">");
    }


    /**
     * 点击查看图片
     * @param context 上下文
     * @param imgs 图片url
     * @param position 图片位置
     */
    @Override
    public void onImageClick(Context context, List<String> imgs, int position) {
        // Opens a dialog with the clicked image's URL, chosen from imgs by position; this is
        // skipped once destroy has cleared the listener.
        if (listener != null) {
            listener.onShowImageDialog(imgs.get(position));
        }
    }

    /**
     * 点击链接
     * @param context 上下文
     * @param linkUrl 链接
     */
    @Override
    public void onLinkClick(Context context, String linkUrl) {
    }


    public void linkClick(String linkUrl,int position,TodayTaskReadEntity.ReadObject readObject,TodayTaskClozeEntity.ClozeObject clozeObject) {
        // The href of links built by setCloze and setReadB holds the zero-based subquestion index,
        // so "0" selects the first blank. parseInt turns it back into that index for the dialog.
        if (!TextUtils.isEmpty(linkUrl)) {
            switch (englishType) {
                // The position handed on is the value the HtmlLinkListener was built with;
                // setCloze passes 5 and setReadB passes 7.
                case 5://完形填空题
                    if (clozeObject != null){
                        if (listener != null){
                            Log.i("TAG", "完型填空");
                            int index = Integer.parseInt(linkUrl);
                            listener.onClozeLinkDialog(index, clozeObject,position);
                        }
                    }
                    break;
                case 7://阅读理解B题
                    if (readObject != null){
                        if (listener != null){
                            int index = Integer.parseInt(linkUrl);
                            listener.onReadBLinkDialog(index, readObject,position);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 作文监听编辑框
     */
    private void onEdit(final View pagerView) {
        // Keeps the writing page's next button enabled and styled as clickable only while the
        // editor holds at least one character. An empty editor disables it again.
        final EditText editText = (EditText) pagerView.findViewById(R.id.et_today_task_write);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    pagerView.findViewById(R.id.bt_today_task_write_next).setEnabled(false);
                    pagerView.findViewById(R.id.bt_today_task_write_next).setBackgroundResource(R.drawable.bg_no_click_button);
                } else {
                    pagerView.findViewById(R.id.bt_today_task_write_next).setEnabled(true);
                    pagerView.findViewById(R.id.bt_today_task_write_next).setBackgroundResource(R.drawable.bg_logout_button);
                }
            }
        });
    }



    /**
     * 设置选项
     * @param answer 选项id
     * @param isRight 是否显示为正确样式
     * @param isOtherDefault 其他选项是否恢复默认样式
     */
    private void select(String answer, boolean isRight, boolean isOtherDefault) {
        // Styles the option whose letter is given: with isRight its circle and label go to the on
        // icon and green, otherwise to the error icon and red. isOtherDefault resets the other
        // three to unselected. Letters outside A to D change nothing.
        if (!TextUtils.isEmpty(answer)) {
            if ("A".equals(answer)) {
                int src;
                int color;
                if (isRight) {
                    src = R.drawable.ic_option_on;
                    color =defaultColor;
                } else {
                    src = R.drawable.ic_option_error;
                    color = errorColor;
                }
                viewHelper.setBackground(optionLeftImageViewId[0], src);
                viewHelper.setTextColor(optionLeftTextViewId[0], color);

                if (isOtherDefault) {
                    viewHelper.setBackground(optionLeftImageViewId[1], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[1], defaultText);
                    viewHelper.setBackground(optionLeftImageViewId[2], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[2],defaultText);
                    viewHelper.setBackground(optionLeftImageViewId[3], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[3],defaultText);
                }

            } else if ("B".equals(answer)) {
                int src;
                int color;
                if (isRight) {
                    src = R.drawable.ic_option_on;
                    color = defaultColor;
                } else {
                    src = R.drawable.ic_option_error;
                    color = errorColor;
                }
                viewHelper.setBackground(optionLeftImageViewId[1], src);
                viewHelper.setTextColor(optionLeftTextViewId[1], color);
                if (isOtherDefault) {
                    viewHelper.setBackground(optionLeftImageViewId[0], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[0], defaultText);
                    viewHelper.setBackground(optionLeftImageViewId[2], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[2],defaultText);
                    viewHelper.setBackground(optionLeftImageViewId[3], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[3],defaultText);
                }
            } else if ("C".equals(answer)) {
                int src;
                int color;
                if (isRight) {
                    src = R.drawable.ic_option_on;
                    // Resolves the same green colour that defaultColor holds, so C and D look the
                    // same as A and B.
                    color = ContextCompat.getColor(context, R.color.colors_app_green);
                } else {
                    src = R.drawable.ic_option_error;
                    color = errorColor;
                }
                viewHelper.setBackground(optionLeftImageViewId[2], src);
                viewHelper.setTextColor(optionLeftTextViewId[2], color);
                if (isOtherDefault) {
                    viewHelper.setBackground(optionLeftImageViewId[1], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[1], defaultText);
                    viewHelper.setBackground(optionLeftImageViewId[0],R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[0],defaultText);
                    viewHelper.setBackground(optionLeftImageViewId[3],R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[3],defaultText);
                }
            } else if ("D".equals(answer)) {
                int src;
                int color;
                if (isRight) {
                    src = R.drawable.ic_option_on;
                    color = ContextCompat.getColor(context, R.color.colors_app_green);
                } else {
                    src = R.drawable.ic_option_error;
                    color = errorColor;
                }
                viewHelper.setBackground(optionLeftImageViewId[3], src);
                viewHelper.setTextColor(optionLeftTextViewId[3], color);
                if (isOtherDefault) {
                    viewHelper.setBackground(optionLeftImageViewId[1], R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[1], defaultText);
                    viewHelper.setBackground(optionLeftImageViewId[2],R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[2],defaultText);
                    viewHelper.setBackground(optionLeftImageViewId[0],R.drawable.ic_option_un);
                    viewHelper.setTextColor(optionLeftTextViewId[0],defaultText);
                }
            }
        } else {
            // A null or empty answer resets all four options to the unselected look; setOption
            // uses this to clear a recycled page.
            viewHelper.setBackground(optionLeftImageViewId[1], R.drawable.ic_option_un);
            viewHelper.setTextColor(optionLeftTextViewId[1],defaultText);
            viewHelper.setBackground(optionLeftImageViewId[2],R.drawable.ic_option_un);
            viewHelper.setTextColor(optionLeftTextViewId[2],defaultText);
            viewHelper.setBackground(optionLeftImageViewId[3],R.drawable.ic_option_un);
            viewHelper.setTextColor(optionLeftTextViewId[3],defaultText);
            viewHelper.setBackground(optionLeftImageViewId[0],R.drawable.ic_option_un);
            viewHelper.setTextColor(optionLeftTextViewId[0],defaultText);
        }
    }

    /**
     * 单选题答案解析部分
     */
    private void setAnalysisView(View pagerView, int position) {

        // Fills the analysis panel for one single-choice question and then locks it. After
        // setCanChoose(false), further option taps are ignored by ClickListener until setOption
        // binds the page again.
        if (pagerView!=null&&optionEntity!=null) {
            TodayTaskEnglishOptionEntity.list.pract pract = optionEntity.getList().getPract().get(position);
            if (pract != null) {
                String answer = pract.getAnswer();
                if (!TextUtils.isEmpty(answer)) {
                    viewHelper.setText(R.id.tv_answer, answer);
                    viewHelper.setTextColor(R.id.tv_answer, ContextCompat.getColor(context, R.color.colors_app_green));
                    // The correct option is marked green without resetting the others, so the
                    // learner's own pick can be styled next to it.
                    select(answer, true, false);
                } else {
                    viewHelper.setText(R.id.tv_answer, "");
                }

                String yourAnswer = pract.getYourAnswer();
                if (!TextUtils.isEmpty(yourAnswer)) {
                    viewHelper.setText(R.id.tv_your_answer, yourAnswer);
                } else {
                    //没选答案,显示我的作答为空
                    viewHelper.setText(R.id.tv_your_answer, "");
                }

                // A right pick stays green. A wrong pick is painted red over its own row, so
                // answer "B" with pick "D" shows B green and D red.
                if (!TextUtils.isEmpty(answer) && !TextUtils.isEmpty(yourAnswer)) {
                    if (answer.equals(yourAnswer)) {
                        select(yourAnswer, true, false);
                        viewHelper.setTextColor(R.id.tv_your_answer, ContextCompat.getColor(context, R.color.colors_app_gules));
                    } else {
                        select(yourAnswer, false, false);
                        viewHelper.setTextColor(R.id.tv_your_answer, Color.RED);
                    }
                }
                viewHelper.setOnClickListener(R.id.ll_mistakes_correction, new CorrectListener(pract.getId()));

                StringBuilder sb = new StringBuilder();
                // One star per level: level 3 gives "★★★", and level 0 or below leaves the text
                // empty.
                for (int i = 0; i < pract.getLevel(); i++) {
                    sb.append("★");
                }
                if (!TextUtils.isEmpty(sb.toString())) {
                    viewHelper.setText(R.id.tv_level, sb.toString());
                } else {
                    viewHelper.setText(R.id.tv_level, "");
                }
                String myErrorNum = pract.getMyErrNum();
                String totalNum = pract.getAllNumber();
                String correctRate = pract.getAccuracy();
                // All three statistics must be present. The error count is wrapped in red and the
                // totals in green font tags, and the result is rendered as HTML.
                if (!TextUtils.isEmpty(myErrorNum) && !TextUtils.isEmpty(totalNum) && !TextUtils.isEmpty(correctRate)) {
                    String errorHtml = "<font color=\"red\">" + myErrorNum + "</font>";
                    String totalHtml = "<font color=\"#31ac7d\">" + totalNum + "</font>";
                    String rightHtml = "<font color=\"#31ac7d\">" + correctRate + "</font>";
                    String statistics = "我做错了" + errorHtml + "次，本题共被作答" + totalHtml + "次，考友正确率" + rightHtml + "%";
                    HtmlUtils.load(statistics, (TextView) viewHelper.getView(R.id.tv_statistics));
                } else {
                    viewHelper.setText(R.id.tv_statistics, "");
                }

                String explain = pract.getExplain();
                if (!TextUtils.isEmpty(explain)) {
                    // Relative "/static" paths are prefixed with the absolute media host before
                    // escaping, so embedded images load from the server.
                    String ex = explain.replace("/static", "http://www.media-host.example/static");
                    ex = escape(ex);
                    HtmlUtils.load(ex, (TextView) viewHelper.getView(R.id.tv_analysis),getMaxWidth(), this);
                } else {
                    viewHelper.setText(R.id.tv_analysis, "");
                }
                viewHelper.setViewVisibility(R.id.fl_analysis, true);
                pract.setCanChoose(false);
            }
        }
    }

    /**
     * 获取最大宽度
     * @return 宽度
     */
    public int getMaxWidth() {
        // Screen width in pixels minus twice the x28 dimension; for example 1080 px with x28 at 28
        // px gives 1024. It is passed to HtmlUtils.load when rendering HTML content.
        Resources res = context.getResources();
        int padding = res.getDimensionPixelSize(R.dimen.x28) * 2; // 两侧内边距
        DisplayMetrics dm = res.getDisplayMetrics();
        int maxWidthInPt = dm.widthPixels - padding;
        return maxWidthInPt;
    }

    //完形填空(返回选项标记)
    public String getClozeAnswerText(String answer, String[] items) {
        // Options are stored as "A . text". Each option is stripped of its prefix and compared
        // with answer, and the letter of the first match is returned; items[1] "B . went" with
        // answer "went" gives "B". No match gives "".
        String anserText = "";
        if (items[0].replace("A . ", "").equals(answer)){
            anserText = "A";
        }else if (items[1].replace("B . ", "").equals(answer)){
            anserText = "B";
        }else if (items[2].replace("C . ", "").equals(answer)){
            anserText = "C";
        }else if (items[3].replace("D . ", "").equals(answer)){
            anserText = "D";
        }
        return anserText;
    }

    //完形填空(返回选项文本)
    private String getClozeAnswer(String answer, String[] items) {
        // Inverse of getClozeAnswerText: "A" with items[0] "A . go" gives "go". Null or any other
        // letter gives "".
        String anserText = "";
        if ("A".equals(answer)) {
            anserText = items[0].replace("A . ", "");
        } else if ("B".equals(answer)) {
            anserText = items[1].replace("B . ", "");
        } else if ("C".equals(answer)) {
            anserText = items[2].replace("C . ", "");
        } else if ("D".equals(answer)) {
            anserText = items[3].replace("D . ", "");
        }
        return anserText;
    }


    /**
     * 完型更新答案（判断点击完全对错逻辑）
     *
     * @param readObject 当前页的完形填空对象，用于解析错题答案
     */
    public void updateCheckedClozeNext(final TodayTaskClozeEntity.ClozeObject readObject){
        // Works on the pager's primary page from getCurrentView, so readObject must be the cloze
        // object shown there. Nothing happens while readObject or adapter is null.
        if (readObject!=null && adapter!=null) {
            Log.i("TAG", "完型填空提交");
            List<TodayTaskClozeEntity.ClozeObject.ItemQuestion> itemQuestions = readObject.getItemQuestions();
            View view = adapter.getCurrentView();
            final ViewHelper readBHelper = new ViewHelper();
            readBHelper.setView(view);
            final Button button = (Button) view.findViewById(R.id.bt_english_cloze_next);
            // When every blank has an answer, each blank link in the passage is replaced by result
            // markup and an analysis list is shown. Otherwise the list is hidden and the button
            // disabled.
            if (checkedCloze(itemQuestions)) {
                Log.i("TAG", "完型填空提交做完了");
                button.setEnabled(true);
                button.setBackgroundResource(R.drawable.bg_logout_button);
                // Only a local copy of the passage is rewritten; the ClozeObject keeps its version
                // with links, so a later call or rebind starts again from the links.
                String question = readObject.getQuestion();
                for (int i = 0; i < readObject.getItemQuestions().size(); i++) {
                    TodayTaskClozeEntity.ClozeObject.ItemQuestion iq = readObject.getItemQuestions().get(i);
                    String link = iq.getLink();
                    String[] items = iq.getItems();
                    String yourAnswer = iq.getYourAnswer();
                    String answer = iq.getAnswer();
                    String yourAnswerText = getClozeAnswer(yourAnswer,items);
                    String answerText = getClozeAnswer(answer, items);
                    String ys = "";
                    String ls = "";

                    // An unanswered blank shows in red with the correct text in green brackets. A
                    // right answer shows its text in green. A wrong one shows the learner's text
                    // in red followed by the correct text in green brackets. An answered blank
                    // whose answer key is empty is replaced by "".
                    if (TextUtils.isEmpty(yourAnswer)){
                        ys = "<b><font color=\"#31ac7d\">（" + answerText + "）" + "</font></b>";
                        ls = "<b><font color=\"red\"><u>"+ SPACE + (i + 1) + "." + "未答" + SPACE + "</u></font></b>"+ ys;
                    }else{
                        if (!TextUtils.isEmpty(answer)){
                            if (answer.trim().equals(yourAnswer.trim())){
                                ls = "<b><font color=\"#31ac7d\"><u>"+ SPACE + (i + 1) + "." + yourAnswerText + SPACE + "</u></font></b>";
                            }else{
                                ys = "<b><font color=\"#31ac7d\">（" + answerText + "）" + "</font></b>";
                                ls = "<b><font color=\"red\"><u>"+ SPACE + (i + 1) + "." + yourAnswerText + SPACE + "</u></font></b>"+ ys;
                            }
                        }
                    }
                    // The link string is the exact markup stored by setCloze, so this replaces the
                    // whole anchor for that blank.
                    question = question.replace(link, ls);
                }
                //更新
                HtmlUtils.load(question, (TextView) readBHelper.getView(R.id.tv_english_cloze_content));
                // The analysis list uses the cloze analysis layout, unlike the reading analysis
                // layout used for reading pages.
                TTExercisesEnglishReadBAdapter adapter = new TTExercisesEnglishReadBAdapter<>(R.layout.item_recycler_zn_test_english_analysis, itemQuestions,englishType);
                RecyclerView recyclerView = (RecyclerView) readBHelper.getView(R.id.rv_english_cloze_recycler);
                recyclerView.setLayoutManager(new LinearLayoutManager(getFragment().getActivity()));
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(adapter);
                //显示
                readBHelper.setViewVisibility(R.id.rv_english_cloze_recycler, true);
                    // Submission is tied to the button label, which setCloze sets to "继续学习" only
                    // on the last page, so finishing the last passage sends the answers of every
                    // passage.
                    if ("继续学习".equals(button.getText().toString())) {
                        int knowledgeTime = ((TodayTaskActivity) getFragment().getActivity()).getTime(0);
                        int videoTime = ((TodayTaskActivity) getFragment().getActivity()).getTime(1);
                        int testTime = ((TodayTaskActivity) getFragment().getActivity()).getTime(2);

                        try {
                            List<JSONArray> jsonArrayList = new ArrayList<>();
                            JSONArray jsonArray1;
                            JSONArray jsonArray;
                            int size = clozeEntity.getClozeObjects().size();
                            for (int j = 0; j < size; j++) {
                                TodayTaskClozeEntity.ClozeObject rb = clozeEntity.getClozeObjects().get(j);
                                int count = rb.getItemQuestions().size();
                                for (int i = 0; i < count; i++) {
                                    TodayTaskClozeEntity.ClozeObject.ItemQuestion iq = rb.getItemQuestions().get(i);
                                    jsonArray1 = new JSONArray();
                                    jsonArray1.put(0, iq.getId());//传id
                                    jsonArray1.put(1, iq.getYourAnswer());//传答案
                                    // Correctness compares the stored answer with the learner's
                                    // answer using equals on the answer key.
                                    jsonArray1.put(2, iq.getAnswer().equals(iq.getYourAnswer()) ? 1 : 0);//传对错
                                    jsonArray1.put(3, testTime);//传做题时长
                                    jsonArrayList.add(jsonArray1);
                                }
                            }
                            jsonArray = new JSONArray();
                            for (int i = 0; i < jsonArrayList.size(); i++) {
                                jsonArray.put(i, jsonArrayList.get(i));
                            }

                            Log.d("88745", jsonArray.toString());
                            // Uses the cloze wrapper's pool, type and video ids; the response is
                            // handled the same way as in the reading submission.
                            Map<String, Object> map = new HashMap<>();
                            map.put("userAnswer", jsonArray.toString());
                            map.put("poolId", clozeEntity.getKnowLedgeId());
                            map.put("type", clozeEntity.getType());
                            map.put("knTime", knowledgeTime);
                            map.put("vdId", clozeEntity.getVideoId());
                            map.put("vdTime", videoTime);
                            DescendingEncryption.init(map);
                            Log.i("TAG", "map======" + map);
                            Call<TodayTaskAddTestEntity> call = RetrofitHelper.getApi().addDayEg(map, SystemUtils.getHeader(context));
                            addCall(call);
                            listener.onProgress(true);
                            call.enqueue(new Callback<TodayTaskAddTestEntity>() {
                                @Override
                                public void onResponse(@NonNull Call<TodayTaskAddTestEntity> call, @NonNull Response<TodayTaskAddTestEntity> response) {
                                    if (listener != null) {
                                        listener.onProgress(false);
                                        TodayTaskAddTestEntity body = response.body();
                                        if (body != null) {
                                            String code = body.getCode();
                                            Log.i("TAG", "code======" + code);
                                            if ("1".equals(code)) {
                                                MyConstants.updateProgramme = 1;
                                                taskStatus = body.getList().getTaskStatus();
                                                Log.i("TAG", "taskStatus======" + taskStatus);
                                                if (taskStatus == 1) {
                                                    upStatus(subId, poolId);
                                                }
                                            } else if ("0".equals(code)) {
                                                listener.onToast(body.getMsg() + "");
                                            } else {
                                                SystemUtils.Invalid(code);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(@NonNull Call<TodayTaskAddTestEntity> call, @NonNull Throwable t) {
                                    if (listener != null) {
                                        listener.onProgress(false);
                                        listener.onToast("网络异常");
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

            } else {
                //隐藏
                Log.i("TAG", "没做完");
                readBHelper.setViewVisibility(R.id.rv_english_cloze_recycler, false);
                button.setEnabled(false);
                button.setBackgroundResource(R.drawable.bg_no_click_button);
            }
        }
    }

    /**
     * Reading counterpart of updateCheckedClozeNext. It maps letters A to G through
     * getReadBAnswerText, uses the reading analysis layout, and on the last page submits every
     * reading passage.
     */
    public void updateCheckedReadNext(final TodayTaskReadEntity.ReadObject readObject){
        if (readObject != null && adapter != null) {
            List<TodayTaskReadEntity.ReadObject.ItemQuestion> itemQuestions = readObject.getItemQuestions();
            View view = adapter.getCurrentView();
            final ViewHelper readBHelper = new ViewHelper();
            readBHelper.setView(view);
            final Button button = (Button) view.findViewById(R.id.bt_english_cloze_next);
            if (checkedRead(itemQuestions)) {
                button.setEnabled(true);
                button.setBackgroundResource(R.drawable.bg_logout_button);
                // As in the cloze case, a local copy of the passage is rewritten, and each
                // subquestion's link markup from setReadB is replaced by result markup.
                String question = readObject.getQuestion();
                for (int i = 0; i < readObject.getItemQuestions().size(); i++) {
                    TodayTaskReadEntity.ReadObject.ItemQuestion iq = readObject.getItemQuestions().get(i);
                    String link = iq.getLink();
                    String[] items = iq.getItems();
                    String yourAnswer = iq.getYourAnswer();
                    String answer = iq.getAnswer();
                    String yourAnswerText = getReadBAnswerText(yourAnswer,items);
                    String answerText = getReadBAnswerText(answer, items);
                    String ys = "";
                    String ls = "";
                    if (TextUtils.isEmpty(yourAnswer)){
                        ys = "<b><font color=\"#31ac7d\">（" + answerText + "）" + "</font></b>";
                        ls = "<b><font color=\"red\"><u>"+ SPACE + (i + 1) + "." + "未答" + SPACE + "</u></font></b>"+ ys;
                    }else{
                        if (!TextUtils.isEmpty(answer)){
                            if (answer.trim().equals(yourAnswer.trim())){
                                ls = "<b><font color=\"#31ac7d\"><u>"+ SPACE + (i + 1) + "." + yourAnswerText + SPACE + "</u></font></b>";
                            }else{
                                ys = "<b><font color=\"#31ac7d\">（" + answerText + "）" + "</font></b>";
                                ls = "<b><font color=\"red\"><u>"+ SPACE + (i + 1) + "." + yourAnswerText + SPACE + "</u></font></b>"+ ys;
                            }
                        }
                    }
                    question = question.replace(link, ls);
                }
                //更新
                HtmlUtils.load(question, (TextView) readBHelper.getView(R.id.tv_english_cloze_content));
                TTExercisesEnglishReadBAdapter adapter = new TTExercisesEnglishReadBAdapter<>(R.layout.item_recycler_zn_test_english_analysis_read, itemQuestions,englishType);
                RecyclerView recyclerView = (RecyclerView) readBHelper.getView(R.id.rv_english_cloze_recycler);
                recyclerView.setLayoutManager(new LinearLayoutManager(getFragment().getActivity()));
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(adapter);
                //显示
                readBHelper.setViewVisibility(R.id.rv_english_cloze_recycler, true);

                // Only the last passage's button reads "继续学习", so earlier passages just show their
                // analysis.
                if ("继续学习".equals(button.getText().toString())) {
                    int knowledgeTime = ((TodayTaskActivity) getFragment().getActivity()).getTime(0);
                    int videoTime = ((TodayTaskActivity) getFragment().getActivity()).getTime(1);
                    int testTime = ((TodayTaskActivity) getFragment().getActivity()).getTime(2);

                    try {
                        List<JSONArray> jsonArrayList = new ArrayList<>();
                        JSONArray jsonArray1;
                        JSONArray jsonArray;
                        int size = readEntity.getReadObjects().size();
                        for (int j = 0; j < size; j++) {
                            TodayTaskReadEntity.ReadObject rb = readEntity.getReadObjects().get(j);
                            int count = rb.getItemQuestions().size();
                            for (int i = 0; i < count; i++) {
                                TodayTaskReadEntity.ReadObject.ItemQuestion iq = rb.getItemQuestions().get(i);
                                jsonArray1 = new JSONArray();
                                jsonArray1.put(0, iq.getId());//传id
                                jsonArray1.put(1, iq.getYourAnswer());//传答案
                                jsonArray1.put(2, TextUtils.equals(iq.getAnswer(), iq.getYourAnswer()) ? 1 : 0);//传对错
                                jsonArray1.put(3, testTime);//传做题时长
                                jsonArrayList.add(jsonArray1);
                            }
                        }
                        jsonArray = new JSONArray();
                        for (int i = 0; i < jsonArrayList.size(); i++) {
                            jsonArray.put(i, jsonArrayList.get(i));
                        }

                        Log.d("88745", jsonArray.toString());
                        Map<String, Object> map = new HashMap<>();
                        map.put("userAnswer", jsonArray.toString());
                        map.put("poolId", readEntity.getKnowLedgeId());
                        map.put("type", readEntity.getType());
                        map.put("knTime", knowledgeTime);
                        map.put("vdId", readEntity.getVideoId());
                        map.put("vdTime", videoTime);
                        DescendingEncryption.init(map);
                        Log.i("TAG", "map======" + map);
                        Call<TodayTaskAddTestEntity> call = RetrofitHelper.getApi().addDayEg(map, SystemUtils.getHeader(context));
                        addCall(call);
                        listener.onProgress(true);
                        call.enqueue(new Callback<TodayTaskAddTestEntity>() {
                            @Override
                            public void onResponse(@NonNull Call<TodayTaskAddTestEntity> call, @NonNull Response<TodayTaskAddTestEntity> response) {
                                if (listener != null) {
                                    listener.onProgress(false);
                                    TodayTaskAddTestEntity body = response.body();
                                    if (body != null) {
                                        String code = body.getCode();
                                        Log.i("TAG", "code======" + code);
                                        if ("1".equals(code)) {
                                            MyConstants.updateProgramme = 1;
                                            taskStatus = body.getList().getTaskStatus();
                                            if (taskStatus == 1) {
                                                upStatus(subId, poolId);
                                            }
                                        } else if ("0".equals(code)) {
                                            listener.onToast(body.getMsg() + "");
                                        } else {
                                            SystemUtils.Invalid(code);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<TodayTaskAddTestEntity> call, @NonNull Throwable t) {
                                if (listener != null) {
                                    listener.onProgress(false);
                                    listener.onToast("网络异常");
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                }

            } else {
                //隐藏
                readBHelper.setViewVisibility(R.id.rv_english_cloze_recycler, false);
                button.setEnabled(false);
                button.setBackgroundResource(R.drawable.bg_no_click_button);
            }
        }
    }

    /**
     * 单选题及翻译、小作文、大作文的提交
     */
    public void submit() {
        // Builds userAnswer for single choice and writing. For any other englishType the array
        // stays empty, and "[]" is sent with the ids and times.
        Map<String,Object>map = new HashMap<>();
        JSONArray jsonArray = new JSONArray();
        JSONArray tempJA;
        if (englishType==2){
            //单选
                ArrayList<TodayTaskEnglishOptionEntity.list.pract> questList = optionEntity.getList().getPract();
                for (int i = 0; i < questList.size(); i++) {
                    try {
                        TodayTaskEnglishOptionEntity.list.pract pract = questList.get(i);
                        tempJA = new JSONArray();
                        String qnIds = pract.getId();
                        // Appending "" turns a null answer into the text "null", which then counts
                        // as incorrect.
                        String answer = pract.getYourAnswer()+"";
                        // The stored answer is trimmed before comparison; the row is [id, answer,
                        // 1 or 0, time].
                        int trueAnswer = pract.getAnswer().trim().equals(answer)?1:0;
                        // Two is added to each stored question time; a question timed at 15 is
                        // sent as 17.
                        int time = pract.getQuestionTime()+2;
                        tempJA.put(0,qnIds).put(1,answer).put(2,trueAnswer).put(3,time);
                        jsonArray.put(i,tempJA);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        }else if (englishType==8 || englishType==9 || englishType==10){
                //翻译，小作文，大作文
                ArrayList<TodayTaskEnglishTranslateAndCompositionEntity.list.pract> questList = translateAndCompositionEntity.getList().getPract();
                for (int i = 0; i < questList.size(); i++) {
                    try {
                        TodayTaskEnglishTranslateAndCompositionEntity.list.pract pract = questList.get(i);
                        tempJA = new JSONArray();
                        int qnIds = pract.getId();
                        // Writing rows have three entries, [id, trimmed answer, time + 2], with no
                        // correctness flag.
                        String answer = pract.getYourAnswer().trim()+"";
                        int time = pract.getQuestionTime()+2;
                        tempJA.put(0,qnIds).put(1,answer).put(2,time);
                        jsonArray.put(i,tempJA);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        }
        // Reads the knowledge and video times from the activity when the request is built; unlike
        // the cloze and reading submissions, no test time is read here.
        int knowledgeTime = ((TodayTaskActivity) getFragment().getActivity()).getTime(0);//知识点时长
        int videoTime = ((TodayTaskActivity) getFragment().getActivity()).getTime(1);//视频时长
        map.put("userAnswer",jsonArray.toString());
        map.put("poolId",poolId);
        map.put("type",englishType);
        map.put("knTime",knowledgeTime);
        map.put("vdId",videoId);
        map.put("vdTime",videoTime);
        DescendingEncryption.init(map);
        Log.i("TAG", "map:" + map);
        Call<TodayTaskAddTestEntity> call = RetrofitHelper.getApi().addDayEg(map, SystemUtils.getHeader(context));
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<TodayTaskAddTestEntity>() {
            @Override
            public void onResponse(@NonNull Call<TodayTaskAddTestEntity> call, @NonNull Response<TodayTaskAddTestEntity> response) {
                if (listener!=null){
                    listener.onProgress(false);
                    TodayTaskAddTestEntity body = response.body();
                    if (body!=null){
                        String code = body.getCode();
                        if ("1".equals(code)){
                            MyConstants.updateProgramme = 1;
                            taskStatus = body.getList().getTaskStatus();
                            // For single choice, taskStatus 0 hands the whole response to
                            // onSubmitDialog and any other value goes to upStatus. Types 5 to 10
                            // call upStatus only for taskStatus 1.
                            if (englishType==2){
                                if (taskStatus==0){
                                    listener.onSubmitDialog(body);
                                }else{
                                    upStatus(subId,poolId);
                                }
                            }else if (englishType==5){
                                if (taskStatus==1){
                                    upStatus(subId,poolId);
                                }
                            }else if (englishType==6 || englishType==7){
                                if (taskStatus==1){
                                    upStatus(subId,poolId);
                                }
                            }else if (englishType==8 || englishType==9 || englishType==10){
                                if (taskStatus==1){
                                    upStatus(subId,poolId);
                                }
                            }
                        }else if ("0".equals(code)){
                            listener.onToast(body.getMsg()+"");
                        }else {
                            SystemUtils.Invalid(code);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<TodayTaskAddTestEntity> call, @NonNull Throwable t) {
                if (listener!=null){
                    listener.onToast("网络异常");
                    listener.onProgress(false);
                }
            }
        });
    }

    /**
     * 完成下一步按钮
     */
    public void next() {
        // taskStatus 0 reopens TodayTaskActivity for the same subId. Anything else opens
        // TaskFinishActivity with the times and number saved by upStatus, which are still 0 if
        // that call has not succeeded. Both paths finish the current activity.
        if (taskStatus==0){
            TodayTaskActivity.open(context,subId);
            if (activity==null){
                activity = (TodayTaskActivity) context;
                activity.finish();
            }else{
                activity.finish();
            }
        }else{
            TaskFinishActivity.open(context,subId,times,number);
            if (activity==null){
                activity = (TodayTaskActivity) context;
                activity.finish();
            }else{
                activity.finish();
            }
        }
    }

    /**
     * @param subId 任务的subId
     * @param poIds 知识点ID
     */
    private void upStatus(int subId,int poIds) {
        // poIds is sent as a string built from the pool id.
        HashMap<String,Object> map = new HashMap<>();
        map.put("subId",subId);
        map.put("poIds",poIds+"");
        DescendingEncryption.init(map);
        Log.i("TAG", "upStatus:" + map);
        final Call<ResponseBody> call = RetrofitHelper.getApi().upStatus(map, SystemUtils.getHeader(context));
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (listener != null) {
                    listener.onProgress(false);
                    ResponseBody body = response.body();
                    if (body!=null){
                        try {
                            // The body is read once with string() and parsed by hand, because this
                            // call returns a raw ResponseBody.
                            JSONObject jsonObject = new JSONObject(body.string());
                            String code = jsonObject.getString("code");
                            Log.i("TAG", code);
                            // On success times and number are saved. Single choice then jumps
                            // straight to TaskFinishActivity; the other types wait for the learner
                            // to press the "继续学习" button, which calls next().
                            if ("1".equals(code)) {
                                //成功后保存times和number,单选题直接跳转到任务完成页
                                    JSONObject list = jsonObject.getJSONObject("list");
                                    times = list.getInt("times");
                                    number = list.getInt("number");
                                if (englishType==2){
                                    TaskFinishActivity.open(context,subId,times,number);
                                    if (activity==null){
                                        activity = (TodayTaskActivity) context;
                                        activity.finish();
                                    }else{
                                        activity.finish();
                                    }
                                }
                            } else if ("0".equals(code)) {
                                Log.i("TAG", "" + jsonObject.getString("msg"));
                                listener.onToast(jsonObject.getString("msg") + "");
                            } else {
                                SystemUtils.Invalid(code);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        Log.i("TAG", "body==null");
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
     * Binds one question id to the correction button, so the listener's onCorrection gets the id
     * of the question whose analysis is shown.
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
     * 选择题的布局
     * @param pagerView
     * @param position
     */
    private void setOption(final View pagerView, final int position) {
        // Binds a single-choice page. The next button is labelled "提交试卷" on the last question and
        // "下一题" otherwise, and each option row gets its own click handler tied to this position.
        if (pagerView!=null&&optionEntity!=null) {
            viewHelper.setOnClickListener(R.id.tb_tt_english_option_next, new ClickListener(pagerView, position));//下一题
            viewHelper.setText(R.id.tv_tt_english_option_title, "单选题");
            //判断当前题是否为最后一题显示下一题还是提交试卷
            if (position == optionEntity.getList().getPract().size() - 1) {
                // Enabled here and then overridden below by whether an answer is stored, so the
                // final state depends only on that answer.
                viewHelper.getView(R.id.tb_tt_english_option_next).setEnabled(true);
                viewHelper.setButtonText(R.id.tb_tt_english_option_next, "提交试卷");
            } else {
                viewHelper.getView(R.id.tb_tt_english_option_next).setEnabled(true);
                viewHelper.setButtonText(R.id.tb_tt_english_option_next, "下一题");
            }

            // Throws if position is outside the pract list; getCount returns that list's size, so
            // pager positions stay inside it.
            TodayTaskEnglishOptionEntity.list.pract pract = optionEntity.getList().getPract().get(position);

            //当前题的问题
            String question = pract.getQuestion();
            if (!TextUtils.isEmpty(question)) {
                //替换链接地址
                String ex = question.replace("/static", "http://www.media-host.example/static");
                ex = escape(ex);
                HtmlUtils.load(ex.trim(), (TextView) viewHelper.getView(R.id.tv_question), getMaxWidth(), this);
            } else {
                viewHelper.setText(R.id.tv_question, "");
            }
            //显示选项
            String[] items = pract.getItems();
            // The option id arrays hold four entries, so items must not have more than four.
            for (int i = 0; i < items.length; i++) {
                String item = items[i];

                if (!TextUtils.isEmpty(item)) {
                    // Options with a "/static" path are rendered as HTML with the host prefix; all
                    // others are shown as trimmed plain text.
                    if (item.contains("/static")) {
                        String it = item.replace("/static", "http://www.media-host.example/static");
                        it = escape(it);
                        HtmlUtils.load(it.trim(), (TextView) viewHelper.getView(optionRightTextViewId[i]), getMaxWidth(), this);
                    } else {
                        viewHelper.setText(optionRightTextViewId[i], item.trim());
                    }
                } else {
                    viewHelper.setText(optionRightTextViewId[i], "");
                }

                viewHelper.setOnClickListener(optionItemId[i], new ClickListener(pagerView, position));
            }
            //显示今日任务信息
            listener.onView(pract.getProTime(), pract.getTaskNum(), pract.getSurpNum());
            Log.i("TAG", "单选题---"+pract.getAnswer());
            String yourAnswer = pract.getYourAnswer();
            // The next button is enabled exactly when this question already holds an answer.
            if (!TextUtils.isEmpty(yourAnswer)) {
                //选择过答案,下一题按钮可点击
                viewHelper.getView(R.id.tb_tt_english_option_next).setEnabled(true);
                viewHelper.getView(R.id.tb_tt_english_option_next).setBackgroundResource(R.drawable.bg_logout_button);
            } else {
                viewHelper.getView(R.id.tb_tt_english_option_next).setEnabled(false);
                viewHelper.getView(R.id.tb_tt_english_option_next).setBackgroundResource(R.drawable.bg_no_click_button);
            }
            // Rebinding clears the highlight and re-opens the question with setCanChoose(true),
            // and the analysis panel is hidden, so a question revisited in the pager can be
            // answered again.
            select(null, true, true);
            //设置题目可选
            pract.setCanChoose(true);
            //隐藏解析和E选项
            viewHelper.setViewVisibility(R.id.fl_analysis, false);
            // Single choice shows four options, so the fifth row in the shared layout is hidden.
            viewHelper.setViewVisibility(R.id.ll_option_E, false);
        }
    }

    /**
     * 选项及下一题按钮的点击监听
     */
    private class ClickListener implements View.OnClickListener {

        /**
         * Each listener keeps its own page and position, because the pager binds neighbouring
         * pages and the shared viewHelper may point at another one.
         */
        private int position;
        private View pagerView;

        ClickListener(View pagerView, int position) {
            this.position = position;
            this.pagerView = pagerView;
        }

        @Override
        public void onClick(View v) {
            // Re-points the shared helper at this listener's page before any lookup, so the
            // styling below lands on the page that was tapped.
            viewHelper.setView(pagerView);
            if (englishType==2){
                //当前题目是否可选择
                boolean canChoose = optionEntity.getList().getPract().get(position).isCanChoose();
                //选择题监听
                viewHelper.setView(pagerView);
                switch (v.getId()) {
                    // An option tap stores the current test time and the letter, highlights it,
                    // enables the next button and opens the analysis. The time must be stored
                    // before submit reads it.
                    case R.id.ll_option_A://A
                        if (canChoose){
                            if (activity==null){
                                activity = (TodayTaskActivity) context;
                                optionEntity.getList().getPract().get(position).setQuestionTime(activity.getTime(2));
                            }else{
                                optionEntity.getList().getPract().get(position).setQuestionTime(activity.getTime(2));
                            }
                            optionEntity.getList().getPract().get(position).setYourAnswer("A");
                            select("A", true, true);
                            viewHelper.getView(R.id.tb_tt_english_option_next).setEnabled(true);
                            viewHelper.getView(R.id.tb_tt_english_option_next).setBackgroundResource(R.drawable.bg_logout_button);
                            //答案解析部分
                            setAnalysisView(pagerView, position);
                        }
                        break;
                    case R.id.ll_option_B://B
                        if (canChoose){
                            if (activity==null){
                                activity = (TodayTaskActivity) context;
                                optionEntity.getList().getPract().get(position).setQuestionTime(activity.getTime(2));
                            }else{
                                optionEntity.getList().getPract().get(position).setQuestionTime(activity.getTime(2));
                            }
                            optionEntity.getList().getPract().get(position).setYourAnswer("B");
                            select("B", true, true);
                            viewHelper.getView(R.id.tb_tt_english_option_next).setEnabled(true);
                            viewHelper.getView(R.id.tb_tt_english_option_next).setBackgroundResource(R.drawable.bg_logout_button);
                            //答案解析部分
                            setAnalysisView(pagerView, position);
                        }
                        break;
                    case R.id.ll_option_C://C
                        if (canChoose){
                            if (activity==null){
                                activity = (TodayTaskActivity) context;
                                optionEntity.getList().getPract().get(position).setQuestionTime(activity.getTime(2));
                            }else{
                                optionEntity.getList().getPract().get(position).setQuestionTime(activity.getTime(2));
                            }
                            optionEntity.getList().getPract().get(position).setYourAnswer("C");
                            select("C", true, true);
                            viewHelper.getView(R.id.tb_tt_english_option_next).setEnabled(true);
                            viewHelper.getView(R.id.tb_tt_english_option_next).setBackgroundResource(R.drawable.bg_logout_button);
                            //答案解析部分
                            setAnalysisView(pagerView, position);
                        }
                        break;
                    case R.id.ll_option_D://D
                        if (canChoose){
                            if (activity==null){
                                activity = (TodayTaskActivity) context;
                                optionEntity.getList().getPract().get(position).setQuestionTime(activity.getTime(2));
                            }else{
                                optionEntity.getList().getPract().get(position).setQuestionTime(activity.getTime(2));
                            }
                            optionEntity.getList().getPract().get(position).setYourAnswer("D");
                            select("D", true, true);
                            viewHelper.getView(R.id.tb_tt_english_option_next).setEnabled(true);
                            viewHelper.getView(R.id.tb_tt_english_option_next).setBackgroundResource(R.drawable.bg_logout_button);
                            //答案解析部分
                            setAnalysisView(pagerView, position);
                        }
                        break;
                    // On the last question the button submits every answer; earlier questions call
                    // activity.startTime() and then move the pager with onNext.
                    case R.id.tb_tt_english_option_next://下一题
                        if (listener != null) {
                            if (position == optionEntity.getList().getPract().size() - 1) {
                                //提交试卷
                                submit();
                            } else {
                                if (activity==null){
                                    activity = (TodayTaskActivity) context;
                                    activity.startTime();
                                }else{
                                    activity.startTime();
                                }
                                listener.onNext();
                            }
                        }
                        break;
                }
            }else if (englishType==5){
                //完型填空
                switch (v.getId()){
                    // The button label set by setCloze decides the action: "下一题" moves to the next
                    // passage and "继续学习" calls next(). The labels here and in setCloze must stay
                    // identical.
                    case R.id.bt_english_cloze_next://完型填空的继续学习按钮或者下一题就是这里
                        if (v.getId() == R.id.bt_english_cloze_next) {
                            String text = ((Button) v).getText().toString();
                            if ("下一题".equals(text)) {
                                if (listener!=null){
                                    //跳转下一题
                                    listener.onNext();
                                }
                            } else if ("继续学习".equals(text)) {
                                next();
                            }
                        }
                        break;
                }

            }else if (englishType==6){
                //阅读理解A
                if (v.getId() == R.id.bt_english_cloze_next) {
                    String text = ((Button) v).getText().toString();
                    if ("下一题".equals(text)) {
                        if (listener!=null){
                            //跳转下一题
                            listener.onNext();
                        }
                    } else if ("继续学习".equals(text)) {
                        next();
                    }
                }
            }else if (englishType==7){
                //阅读理解B
                if (v.getId() == R.id.bt_english_cloze_next) {
                    String text = ((Button) v).getText().toString();
                    if ("下一题".equals(text)) {
                        if (listener!=null){
                            //跳转下一题
                            listener.onNext();
                        }
                    } else if ("继续学习".equals(text)) {
                        next();
                    }
                }
            }else if (englishType==8 || englishType==9 || englishType==10){
                // The button label drives a small state machine. On earlier questions, "提交习题"
                // saves the time and answer, shows the model text and hides the editor; "下一题"
                // restarts timing and restores the editor. On the last question, "提交习题" also
                // submits, and "继续学习" calls next().
                switch (v.getId()){
                    //翻译，小作文,大作文
                    case R.id.bt_today_task_write_next:
                        if (listener!=null){
                            String text = viewHelper.getButtonText(R.id.bt_today_task_write_next);
                            String answer = viewHelper.getText(R.id.et_today_task_write);
                            if (position==translateAndCompositionEntity.getList().getPract().size()-1){
                                //最后一题:提交后显示范文和继续学习
                                if ("提交习题".equals(text)){
                                    //当前题做题时长
                                    if (activity==null){
                                        activity = (TodayTaskActivity) context;
                                    }
                                    // The time and the typed answer are saved into the entity
                                    // before submit(), because submit builds its rows from those
                                    // stored values.
                                    translateAndCompositionEntity.getList().getPract().get(position).setQuestionTime(activity.getTime(2));
                                    viewHelper.setButtonText(R.id.bt_today_task_write_next,"继续学习");
                                    viewHelper.setText(R.id.tv_today_task_write_answer,"作文范文：");
                                    viewHelper.setViewVisibility(R.id.tv_today_task_write_model,true);
                                    viewHelper.setText(R.id.tv_today_task_write_model,translateAndCompositionEntity.getList().getPract().get(position).getAnswer());
                                    viewHelper.setViewVisibility(R.id.et_today_task_write,false);
                                    //保存作答
                                    translateAndCompositionEntity.getList().getPract().get(position).setYourAnswer(answer);
                                    submit();
                                }else if ("继续学习".equals(text)){
                                    //完成任务跳转
                                    next();
                                }
                            }else{
                                //监听下一题
                                if ("下一题".equals(text)){
                                    if (activity==null){
                                        activity = (TodayTaskActivity) context;
                                        activity.startTime();
                                    }else{
                                        activity.startTime();
                                    }
                                    listener.onNext();
                                    // Resets the label, heading and editor that "提交习题" had
                                    // switched to the model answer view.
                                    viewHelper.setButtonText(R.id.bt_today_task_write_next,"提交习题");
                                    viewHelper.setText(R.id.tv_today_task_write_answer,"我的作答：");
                                    viewHelper.setViewVisibility(R.id.et_today_task_write,true);
                                }else if ("提交习题".equals(text)){
                                    //当前题做题时长
                                    if (activity==null){
                                        activity = (TodayTaskActivity) context;
                                        translateAndCompositionEntity.getList().getPract().get(position).setQuestionTime(activity.getTime(2));
                                    }else{
                                        translateAndCompositionEntity.getList().getPract().get(position).setQuestionTime(activity.getTime(2));
                                    }
                                    viewHelper.setButtonText(R.id.bt_today_task_write_next,"下一题");
                                    viewHelper.setViewVisibility(R.id.tv_today_task_write_model,true);
                                    viewHelper.setText(R.id.tv_today_task_write_model,translateAndCompositionEntity.getList().getPract().get(position).getAnswer());
                                    viewHelper.setText(R.id.tv_today_task_write_answer,"作文范文：");
                                    viewHelper.setViewVisibility(R.id.et_today_task_write,false);
                                    //保存作答
                                    translateAndCompositionEntity.getList().getPract().get(position).setYourAnswer(answer);
                                }
                            }
                        }
                        break;
                    default:break;
                }
            }
        }
    }

    /**
     * 点击链接
     */
    private class HtmlLinkListener implements HtmlUtils.Listener {
        /**
         * Carries the object for the page whose text holds the links, so a tapped link opens the
         * dialog for the right passage; image taps are ignored here.
         */
        private int position;
        private TodayTaskReadEntity.ReadObject readObject;
        private TodayTaskClozeEntity.ClozeObject clozeObject;

        HtmlLinkListener(int position, TodayTaskReadEntity.ReadObject readObject, TodayTaskClozeEntity.ClozeObject clozeObject) {
            this.position = position;
            this.readObject = readObject;
            this.clozeObject = clozeObject;
        }

        @Override
        public void onImageClick(Context context, List<String> imgs, int position) {

        }
        @Override
        public void onLinkClick(Context context, String linkUrl) {
            linkClick(linkUrl,position,readObject,clozeObject);
        }
    }

    /**
     * 完形填空
     *
     * @param pagerView view
     * @param position  当前位置
     */
    private void setCloze(View pagerView, int position) {
        // Binds a cloze page. Each blank marker becomes a numbered link, the button label and
        // state are set, and the passage is rendered as HTML with link handling.
        final ViewHelper readBHelper = new ViewHelper();
        readBHelper.setView(pagerView);
        int size = clozeEntity.getClozeObjects().size();
        TodayTaskClozeEntity.ClozeObject clozeObject = clozeEntity.getClozeObjects().get(position);
        List<TodayTaskClozeEntity.ClozeObject.ItemQuestion> itemQuestions = clozeObject.getItemQuestions();
        //监听下一题或者继续学习
        readBHelper.setOnClickListener(R.id.bt_english_cloze_next, new ClickListener(pagerView,position));
        // Only the last passage gets "继续学习"; ClickListener and updateCheckedClozeNext both rely on
        // that label.
        if (size - 1 == position) {
            readBHelper.setViewVisibility(R.id.bt_english_cloze_next,true);
            readBHelper.setButtonText(R.id.bt_english_cloze_next,"继续学习");//position==size-1
        } else {
            readBHelper.setButtonText(R.id.bt_english_cloze_next,"下一题");
            readBHelper.setViewVisibility(R.id.bt_english_cloze_next,true);
        }

        // The button is enabled only when every blank of this passage has an answer.
        if (checkedCloze(itemQuestions)) {
            readBHelper.getView(R.id.bt_english_cloze_next).setEnabled(true);
            readBHelper.getView(R.id.bt_english_cloze_next).setBackgroundResource(R.drawable.bg_logout_button);
        } else {
            readBHelper.getView(R.id.bt_english_cloze_next).setEnabled(false);
            readBHelper.getView(R.id.bt_english_cloze_next).setBackgroundResource(R.drawable.bg_no_click_button);
        }

        readBHelper.setText(R.id.tv_english_cloze_title, "完形填空");
        String content = clozeObject.getQuestion();
        int linkSize = itemQuestions.size();
        for (int i = 0; i < linkSize; i++) {
            TodayTaskClozeEntity.ClozeObject.ItemQuestion iq = itemQuestions.get(i);
            // Links are created only when none is stored, so a recycled page reuses the markup
            // saved on the first bind. For i = 0 the marker "<i class='wantselect'>1</i>" becomes
            // an anchor with href "0" and text "1" padded by SPACE.
            String link = iq.getLink(); //获取链接
            if (TextUtils.isEmpty(link)) {
                link = "<b><a href=\"" + i + "\">" + SPACE + (i + 1) + SPACE + "</a></b>";
                content = content.replace("<i class='wantselect'>" + (i + 1) + "</i>", link); //替换掉
                iq.setLink(link); //存入
            }
        }

        // The passage is saved with its links in place, so updateCheckedClozeNext can later find
        // each link and replace it with result markup.
        clozeObject.setQuestion(content.trim());
        // setQuestion has already pointed viewHelper at this page, so viewHelper and readBHelper
        // address the same view here.
        HtmlUtils.load(content.trim(), (TextView) viewHelper.getView(R.id.tv_english_cloze_content), getMaxWidth(), new HtmlLinkListener(5,
                null, clozeObject));
        listener.onView(clozeObject.getProTime(), clozeObject.getTaskNum(), clozeObject.getSurpNum());
    }

    /**
     * 检查完型填空全部做完了没
     */
    private boolean checkedCloze(List<TodayTaskClozeEntity.ClozeObject.ItemQuestion> itemQuestions) {
        // True when every blank has a non-empty answer; an empty list also gives true.
        for (TodayTaskClozeEntity.ClozeObject.ItemQuestion it : itemQuestions) {
            if (TextUtils.isEmpty(it.getYourAnswer())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 阅读理解A
     *
     * @param pagerView view
     * @param position  当前位置
     */
    private void setReadA(final View pagerView, final int position) {
        // Binds a reading A page: the passage is shown as plain text and the subquestions go in a
        // list built by setRecyclerA, which also handles submission.
        final ViewHelper readAHelper = new ViewHelper();
        readAHelper.setView(pagerView);  //获取页面控制器
        int size = readEntity.getReadObjects().size();
        TodayTaskReadEntity.ReadObject readObject = readEntity.getReadObjects().get(position);
        Log.i("t", "阅读A:第" + (position + 1) + "题做题时长==" + readObject.getProTime());
        Log.i("t", "阅读A:第" + (position + 1) + "题今日任务==" + readObject.getTaskNum());
        Log.i("t", "阅读A:第" + (position + 1) + "题剩余任务==" + readObject.getSurpNum());

        //下一题或继续学习
        readAHelper.setOnClickListener(R.id.bt_english_cloze_next, new ClickListener(pagerView,position));
        //判断是否为最后一题
        if (size - 1 == position) {
            readAHelper.setViewVisibility(R.id.bt_english_cloze_next,true);
            readAHelper.setButtonText(R.id.bt_english_cloze_next,"继续学习");//position==size-1
        } else {
            readAHelper.setButtonText(R.id.bt_english_cloze_next,"下一题");
            readAHelper.setViewVisibility(R.id.bt_english_cloze_next,true);
        }


        List<TodayTaskReadEntity.ReadObject.ItemQuestion> itemQuestions = readObject.getItemQuestions();
        // The button is enabled only once every subquestion of this passage is answered.
        if (checkedRead(itemQuestions)) {
            readAHelper.getView(R.id.bt_english_cloze_next).setEnabled(true);
            readAHelper.getView(R.id.bt_english_cloze_next).setBackgroundResource(R.drawable.bg_logout_button);
        } else {
            readAHelper.getView(R.id.bt_english_cloze_next).setEnabled(false);
            readAHelper.getView(R.id.bt_english_cloze_next).setBackgroundResource(R.drawable.bg_no_click_button);
        }

        //展开布局
        viewHelper.setViewVisibility(R.id.rv_english_cloze_recycler,true);

        readAHelper.setText(R.id.tv_english_cloze_title, "阅读理解A");
        String content = readObject.getQuestion();

        readAHelper.setText(R.id.tv_english_cloze_content, content);

        setRecyclerA(pagerView, readObject.getItemQuestions(), size - 1 == position);
        listener.onView(readObject.getProTime(), readObject.getTaskNum(), readObject.getSurpNum());
    }

    /**
     * 检查阅读理解AorB题全部做完了没
     */
    private boolean checkedRead(List<TodayTaskReadEntity.ReadObject.ItemQuestion> itemQuestions) {
        // Same rule as checkedCloze for reading subquestions: true only when none has an empty
        // answer, and true for an empty list.
        for (TodayTaskReadEntity.ReadObject.ItemQuestion it : itemQuestions) {
            if (TextUtils.isEmpty(it.getYourAnswer())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 阅读理解B
     *
     * @param pagerView view
     * @param position  当前位置
     */
    private void setReadB(final View pagerView,final int position) {
        // Binds a reading B page: "##N" markers in the passage become numbered links that open a
        // choice dialog, and the passage is rendered with HtmlLinkListener built with 7.
        final ViewHelper readBHelper = new ViewHelper();
        readBHelper.setView(pagerView);
        int size = readEntity.getReadObjects().size();
        TodayTaskReadEntity.ReadObject readObject = readEntity.getReadObjects().get(position);

        Log.i("t", "阅读B:第" + (position + 1) + "题做题时长==" + readObject.getProTime());
        Log.i("t", "阅读B:第" + (position + 1) + "题今日任务==" + readObject.getTaskNum());
        Log.i("t", "阅读B:第" + (position + 1) + "题剩余任务==" + readObject.getSurpNum());

        List<TodayTaskReadEntity.ReadObject.ItemQuestion> itemQuestions = readObject.getItemQuestions();
        readBHelper.setOnClickListener(R.id.bt_english_cloze_next, new ClickListener(pagerView,position));
        //判断是否为最后一题
        if (size - 1 == position) {
            readBHelper.setViewVisibility(R.id.bt_english_cloze_next,true);
            readBHelper.setButtonText(R.id.bt_english_cloze_next,"继续学习");//position==size-1
        } else {
            readBHelper.setButtonText(R.id.bt_english_cloze_next,"下一题");
            readBHelper.setViewVisibility(R.id.bt_english_cloze_next,true);
        }

        if (checkedRead(itemQuestions)) {
            readBHelper.getView(R.id.bt_english_cloze_next).setEnabled(true);
            readBHelper.getView(R.id.bt_english_cloze_next).setBackgroundResource(R.drawable.bg_logout_button);
        } else {
            readBHelper.getView(R.id.bt_english_cloze_next).setEnabled(false);
            readBHelper.getView(R.id.bt_english_cloze_next).setBackgroundResource(R.drawable.bg_no_click_button);
        }

        readBHelper. setText(R.id.tv_english_cloze_title, "阅读理解B");
        String content = readObject.getQuestion();
        int linkSize = itemQuestions.size();
        for (int i = 0; i < linkSize; i++) {
            TodayTaskReadEntity.ReadObject.ItemQuestion iq = itemQuestions.get(i);
            String link = iq.getLink();
            if (TextUtils.isEmpty(link)) {
                // A subquestion without its own text gets the placeholder "点击选择". With i = 1 and
                // no text, "##2" becomes an anchor with href "1" and text "2.点击选择".
                String question = iq.getQuestion();
                if (TextUtils.isEmpty(question)) {
                    question = "点击选择";
                }
                link = "<b><br><a href=\"" + i + "\">" + SPACE + (i + 1) + "." + question + SPACE + "</a></br><br></br></b>";
                String linkTag = "##" + (i + 1);
                content = content.replace(linkTag, link); //替换掉
                iq.setLink(link);
            }
        }

        // The passage is stored with its links so updateCheckedReadNext can replace them later.
        readObject.setQuestion(content.trim());
        ((TextView) readBHelper.getView(R.id.tv_english_cloze_content)).setText(content.trim());
        HtmlUtils.load(content.trim(), (TextView) viewHelper.getView(R.id.tv_english_cloze_content), getMaxWidth(), new HtmlLinkListener(7,
                readObject, null));
        listener.onView(readObject.getProTime(), readObject.getTaskNum(), readObject.getSurpNum());
    }

    /**
     * @param pagerView 英语翻译-大作文-小作文布局
     */
    private void setTranslateAndComposition(View pagerView, int position) {
        // Binds a writing page. The button is reset to "提交习题", the heading is set, the model text
        // is hidden and the editor watcher is attached.
        TodayTaskEnglishTranslateAndCompositionEntity.list.pract pract = translateAndCompositionEntity.getList().getPract().get(position);
        viewHelper.setOnClickListener(R.id.bt_today_task_write_next, new ClickListener(pagerView,position));//下一题
        viewHelper.getView(R.id.bt_today_task_write_next).setTag(new Object[]{pagerView, position});
        viewHelper.setButtonText(R.id.bt_today_task_write_next,"提交习题");

        String title = pract.getQuestion();
        // The type label set here is replaced by the question text whenever the question is
        // non-empty.
        if (englishType==8){
            viewHelper.setText(R.id.tv_today_task_write_title,"翻译");
        }else if (englishType==9){
            viewHelper.setText(R.id.tv_today_task_write_title,"小作文");
        }else if (englishType==10){
            viewHelper.setText(R.id.tv_today_task_write_title,"大作文");
        }
        if (!TextUtils.isEmpty(title)) {
            // Questions containing "/static" are rendered as HTML with the host prefix; others are
            // set as plain text.
            if (title.contains("/static")) {
                String text = title.replace("/static", "http://www.media-host.example/static");
                text = escape(text);
                HtmlUtils.load(text.trim(), (TextView) viewHelper.getView(R.id.tv_today_task_write_title), getMaxWidth(), this);
            } else {
                viewHelper.setText( R.id.tv_today_task_write_title,title);
            }
        } else {
            viewHelper.setText(R.id.tv_today_task_write_title,"");
        }
        Log.i("TAG", "翻译:"+pract.getAnswer());

        viewHelper.setText(R.id.tv_today_task_write_answer,"我的作答：");

        //显示今日任务信息
        listener.onView(pract.getProTime(), pract.getTaskNum(), pract.getSurpNum());
        //隐藏掉作文范文
        viewHelper.setViewVisibility(R.id.tv_today_task_write_model,false);
        //监听输入框
        onEdit(pagerView);
        String yourAnswer = pract.getYourAnswer();
        // The button starts enabled only if an answer is already stored; the watcher added by
        // onEdit then follows what is typed.
        if (!TextUtils.isEmpty(yourAnswer)){
            viewHelper.getView(R.id.bt_today_task_write_next).setEnabled(true);
            viewHelper.getView(R.id.bt_today_task_write_next).setBackgroundResource(R.drawable.bg_logout_button);
        }else{
            viewHelper.getView(R.id.bt_today_task_write_next).setEnabled(false);
            viewHelper.getView(R.id.bt_today_task_write_next).setBackgroundResource(R.drawable.bg_no_click_button);
        }
    }

    /**
     * 今日任务Adapter
     */
    public class Adapter extends PagerAdapter {

        /**
         * Set by setPrimaryItem to the page the pager treats as current; the updateChecked methods
         * read it to reach the visible page.
         */
        private View currentView;

        @Override
        public int getCount() {
            // Starts at 1, so an englishType not listed gives a single page.
            int count = 1;
            if (englishType == 2) {//单选题
                count = optionEntity.getList().getPract().size();
            } else if (englishType == 5) {//完型填空
                count = readSize;
            } else if (englishType == 6) {//阅读A
                count = readSize;
            } else if (englishType == 7) {//阅读B
                count = readSize;
            }else if (englishType == 8 || englishType == 9 || englishType == 10){//翻译,小作文，大作文
                count = translateAndCompositionEntity.getList().getPract().size();
            }
            return count;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager reports its primary item here; since views are their own keys, the object
            // is the page view itself.
            currentView = (View) object;
        }

        public View getCurrentView() {
            return currentView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are their own keys because instantiateItem returns the view it adds.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            // Reuses the first pooled view if there is one, otherwise inflates a new one. Either
            // way setQuestion rebinds all content for this position before the view is added.
            if (cacheViews.isEmpty()) {
                view = createView(); //创建view
                setQuestion(view, position); //设置数据
            } else {
                view = cacheViews.get(0);
                setQuestion(view, position); //设置数据
                cacheViews.remove(0);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The removed view goes into cacheViews so that the next instantiateItem can rebind it
            // instead of inflating.
            container.removeView((View) object);
            if (object != null) {
                cacheViews.add((View) object);
            }
        }
    }

    /**
     * 传递给今日任务Activity的接口
     */
    public interface Listener {

        /**
         * 传递到Activity,加载进度条
         *
         * @param show true为显示,false为消失
         */
        void onProgress(boolean show);

        /**
         * 传递到Activity,显示toast
         * @param msg 提示信息
         */
        void onToast(String msg);

        /**
         * 显示错题纠正
         * @param id id
         */
        void onCorrection(String id);

        /**
         * 下一题
         */
        void onNext();

        /**
         * 显示今日任务信息
         *
         * @param proTime  做题时长
         * @param taskNum  今日任务
         * @param surpNum 剩余任务
         */
        void onView(int proTime, int taskNum, int surpNum);

        /**
         * Receives the Adapter created by each setData call, so the owner can connect its pager to
         * the current data.
         */
        void onAdapter(Adapter adapter);

        /**
         * 显示图片
         *
         * @param url 图片url
         */
        void onShowImageDialog(String url);

        /**
         * 单选题提交
         */
        void onSubmitDialog(TodayTaskAddTestEntity body);

        /**
         * 完型填空Dialog
         * @param index 下标
         */
        void onClozeLinkDialog(int index,TodayTaskClozeEntity.ClozeObject clozeObject,int position);

        /**
         * 阅读理解Bdialog
         * @param index 下标
         */
        void onReadBLinkDialog(int index, TodayTaskReadEntity.ReadObject readObject,int position);
    }
}
