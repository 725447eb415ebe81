/*
 * Shows one day's study task for a subject as three switchable panels (knowledge points, video and
 * exercises), each hosted by a fragment inside fl_today_task. open() records the subject id in a
 * static field, onCreate creates three timers and a TodayTaskPresenter, and the presenter reports
 * back through the Listener methods below, which store per-subject data, the address, the toolbar
 * title and the first panel. A tab click in widgetClick starts that panel's timer and pauses the
 * other two. It then either creates the panel's fragment once, from a bundle snapshot of the
 * stored data, or shows the cached fragment while hiding the previous one. Because each bundle is
 * built only when its fragment is first created, the matching data must already be stored by then.
 */
package com.velvanex.zhike.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.entity.TodayTaskEnglishClozeEntity;
import com.velvanex.zhike.entity.TodayTaskEnglishOptionEntity;
import com.velvanex.zhike.entity.TodayTaskEnglishReadEntity;
import com.velvanex.zhike.entity.TodayTaskEnglishTranslateAndCompositionEntity;
import com.velvanex.zhike.entity.TodayTaskMathAndLogicEntity;
import com.velvanex.zhike.entity.TodayTaskWritingEntity;
import com.velvanex.zhike.fragment.TTEnglishFragment;
import com.velvanex.zhike.fragment.TTKnowledgeFragment;
import com.velvanex.zhike.fragment.TTMathAndLogicFragment;
import com.velvanex.zhike.fragment.TTVideoFragment;
import com.velvanex.zhike.fragment.TTWritingFragment;
import com.velvanex.zhike.presenter.TodayTaskPresenter;
import com.velvanex.zhike.utils.AddActivityUtils;
import com.velvanex.zhike.utils.SuperTestTimer;

import java.util.ArrayList;

public class TodayTaskActivity extends BaseActivity implements TodayTaskPresenter.Listener {
    /**
     * toolbar
     */
    @BindView(R.id.toolbar_today_task)
    Toolbar toolbar;
    /**
     * 知识点
     */
    @BindView(R.id.bt_today_task_knowledge)
    Button knowledge;
    /**
     * 视频
     */
    @BindView(R.id.bt_today_task_video)
    Button video;
    /**
     * 习题
     */
    @BindView(R.id.bt_today_task_exercises)
    Button exercises;
    /**
     * 加载动画
     */
    @BindView(R.id.pb_loading)
    ProgressBar pb;
    /**
     * 学科类型
     */
    private static int type;
    /**
     * 地址
     */
    String positionAddress;
    /**
     * 上一次选中的的碎片
     */
    Fragment fragment;
    /**
     * 知识点Fm
     */
    TTKnowledgeFragment knowledgeFm;
    /**
     * 视频Fm
     */
    TTVideoFragment videoFm;
    /**
     * 数理逻辑Fm
     */
    TTMathAndLogicFragment mathAndLogicFm;
    /**
     * 英语Fm
     */
    TTEnglishFragment englishFm;
    /**
     * 写作Fm
     */
    TTWritingFragment writingFm;
    /**
     * 图标控制层
     */
    @BindView(R.id.ll_tab)
    LinearLayout tab;
    /**
     * 数理逻辑的的知识点集合
     */
    ArrayList<TodayTaskMathAndLogicEntity.list.knowLedge> mathAndLogicKnowLedge;
    /**
     * 数理逻辑的视频集合
     */
    TodayTaskMathAndLogicEntity.list.video mathAndLogicVideo;
    /**
     * 数理逻辑的习题
     */
    TodayTaskMathAndLogicEntity mathAndLogicEntity;
    /**
     * 写作的的知识点集合
     */
    ArrayList<TodayTaskWritingEntity.list.knowLedge> writingKnowLedge;
    /**
     * 写作的视频集合
     */
    TodayTaskWritingEntity.list.video writingVideo;
    /**
     * 写作的习题
     */
    TodayTaskWritingEntity writingEntity;
    /**
     * 英语的选择题的知识点集合
     */
    ArrayList<TodayTaskEnglishOptionEntity.list.knowLedge> englishOptionKnowLedge;
    /**
     * 英语的选择题的视频集合
     */
    TodayTaskEnglishOptionEntity.list.video englishOptionVideo;
    /**
     * 英语的选择题的习题
     */
    TodayTaskEnglishOptionEntity englishOptionEntity;
    /**
     * 英语的完形填空的知识点集合
     */
    ArrayList<TodayTaskEnglishClozeEntity.list.knowLedge> englishClozeKnowLedge;
    /**
     * 英语的完形填空的视频集合
     */
    TodayTaskEnglishClozeEntity.list.video englishClozeVideo;
    /**
     * 英语的完形填空的习题
     */
    TodayTaskEnglishClozeEntity englishClozeEntity;
    /**
     * 英语的阅读理解的知识点集合
     */
    ArrayList<TodayTaskEnglishReadEntity.list.knowLedge> englishReadKnowLedge;
    /**
     * 英语的阅读理解的视频集合
     */
    TodayTaskEnglishReadEntity.list.video englishReadVideo;
    /**
     * 英语的阅读理解的习题
     */
    TodayTaskEnglishReadEntity englishReadEntity;
    /**
     * 英语的翻译和作文的知识点集合
     */
    ArrayList<TodayTaskEnglishTranslateAndCompositionEntity.list.knowLedge> englishTranslateAndCompositionKnowLedge;
    /**
     * 英语的翻译和作文的视频集合
     */
    TodayTaskEnglishTranslateAndCompositionEntity.list.video englishTranslateAndCompositionVideo;
    /**
     * 英语的翻译和作文的习题
     */
    TodayTaskEnglishTranslateAndCompositionEntity englishTranslateAndCompositionEntity;
    /**
     * 英语的习题类型
     */
    int englishType;
    /**
     * Created in onCreate and destroyed in onDestroy; onData also uses it to request
     * math-and-logic info for an id.
     */
    TodayTaskPresenter presenter;
    /**
     * 知识点、视频、习题计时器
     */
    private SuperTestTimer knowledgeTimer;
    /**
     * Each of the three timers should run only while its panel is selected: widgetClick starts one
     * and pauses the other two, getTime reads and stops one, and onDestroy stops all three.
     */
    private SuperTestTimer videoTimer;
    /**
     * The exercises timer can also be started on its own through startTime, outside tab switching.
     */
    private SuperTestTimer testTimer;

    /**
     * Writes subId into the static type field before starting the activity, and every branch below
     * reads the subject from that shared field; the id is also put into the extras as subId, from
     * which onCreate takes it back. A null context does nothing.
     */
    public static void open(Context context, int subId) {
        if (context != null) {
            TodayTaskActivity.type = subId;

            Intent intent = new Intent();
            intent.putExtra("subId", subId);
            intent.setClass(context, TodayTaskActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base class's onCreate runs, so it is already in place when
        // that method executes.
        setContentView(R.layout.activity_today_task);
        super.onCreate(savedInstanceState);
        AddActivityUtils.activity.add(this);
        // The timers must exist before any click, startTime, getTime or onDestroy call, since
        // those use them without null checks.
        createTimer();
        type = getIntent().getIntExtra("subId", type);
        presenter = new TodayTaskPresenter(this);
        // Starts the presenter; what it delivers comes back through the Listener methods of this
        // class.
        presenter.init();
    }

    /**
     * 计时器
     */
    private void createTimer() {
        testTimer = new SuperTestTimer();
        videoTimer = new SuperTestTimer();
        knowledgeTimer = new SuperTestTimer();
    }

    /**
     * Returns one panel's timer reading and then stops that timer: tab 0 is knowledge, 1 is video,
     * 2 is exercises. For example getTime(1) reads videoTimer, stops it and returns the reading.
     * Any other tab stops nothing and returns 0.
     */
    public int getTime(int tab) {
        int vt = 0;
        switch (tab) {
            case 0:
                vt = knowledgeTimer.getTime();
                knowledgeTimer.stop();
                break;
            case 1:
                vt = videoTimer.getTime();
                videoTimer.stop();
                break;
            case 2:
                vt = testTimer.getTime();
                testTimer.stop();
                break;

        }
        return vt;
    }

    @Override
    protected void setListener() {
        knowledge.setOnClickListener(this);
        video.setOnClickListener(this);
        exercises.setOnClickListener(this);
    }

    /**
     * 销毁页面
     */
    @Override
    protected void onDestroy() {
        // Releases the presenter, stops all three timers and calls destroy on the video fragment
        // only if it was ever created.
        super.onDestroy();
        //销毁P层
        if (presenter != null) {
            presenter.destroy();
        }
        //停止计时器
        testTimer.stop();
        videoTimer.stop();
        knowledgeTimer.stop();
        //视频页面
        if (videoFm != null) {
            videoFm.destroy();
        }
    }

    /**
     * Switches panels. Each branch first sets its own timer running and pauses the other two. On
     * the first visit it creates the panel's fragment and adds it to fl_today_task while hiding
     * the panel held in fragment; on later visits it hides that panel and shows the cached one.
     * Then fragment points at the new panel. The selected button turns white and is disabled, so
     * it cannot be clicked again while shown, and the other two get colors_tv_me and are enabled.
     * hide(fragment) expects fragment to be set already, normally by defaultLoadFragment.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bt_today_task_knowledge:
                // Leaving the video panel pauses playback.
                if (videoFm != null) {
                    videoFm.pause();
                }
                knowledgeTimer.start();
                testTimer.pause();
                videoTimer.pause();
                //知识点
                if (knowledgeFm == null) {
                    knowledgeFm = new TTKnowledgeFragment();
                    Bundle bundle = new Bundle();
                    // Concatenating with an empty string turns a null address into the text "null"
                    // rather than a null extra.
                    bundle.putString("positionAddress", positionAddress + "");
                    // The subject picks the local tag and the knowledge list: 1 is English, 2 or 6
                    // is math and logic, 64 is writing. For English, englishType then picks the
                    // list; for example 6 or 7 selects englishReadKnowLedge. A value not listed,
                    // such as 3, adds no knowLedge extra.
                    if (type == 1) {
                        bundle.putString("local", "english");
                        bundle.putInt("englishType", englishType);
                        if (englishType == 2) {
                            bundle.putSerializable("knowLedge", englishOptionKnowLedge);
                        } else if (englishType == 5) {
                            bundle.putSerializable("knowLedge", englishClozeKnowLedge);
                        } else if (englishType == 6 || englishType == 7) {
                            bundle.putSerializable("knowLedge", englishReadKnowLedge);
                        } else if (englishType == 8 || englishType == 9 || englishType == 10) {
                            bundle.putSerializable("knowLedge", englishTranslateAndCompositionKnowLedge);
                        }
                    } else if (type == 2 || type == 6) {
                        bundle.putString("local", "mathAndLogic");
                        bundle.putSerializable("knowLedge", mathAndLogicKnowLedge);
                    } else if (type == 64) {
                        bundle.putString("local", "writing");
                        bundle.putSerializable("knowLedge", writingKnowLedge);
                    }
                    // The bundle is filled only here, on creation; fields reassigned after this
                    // first visit never reach this fragment, because it is not re-created.
                    knowledgeFm.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().hide(fragment).add(R.id.fl_today_task, knowledgeFm,
                            "knowledgeFm").commit();
                } else {
                    getSupportFragmentManager().beginTransaction().hide(fragment).show(knowledgeFm).commit();
                }
                fragment = knowledgeFm;
                setColoor(knowledge, R.color.colors_app_white);
                setColoor(video, R.color.colors_tv_me);
                setColoor(exercises, R.color.colors_tv_me);
                knowledge.setEnabled(false);
                video.setEnabled(true);
                exercises.setEnabled(true);
                break;
            case R.id.bt_today_task_video:
                // No video pause is needed here, because this branch switches to the video panel
                // itself.
                videoTimer.start();
                testTimer.pause();
                knowledgeTimer.pause();

                //视频
                if (videoFm == null) {
                    videoFm = new TTVideoFragment();
                    Bundle bundle = new Bundle();
                    // Same subject and englishType routing as the knowledge branch, but the data
                    // goes under the videoData key.
                    if (type == 1) {
                        bundle.putString("local", "english");
                        bundle.putInt("englishType", englishType);
                        if (englishType == 2) {
                            bundle.putSerializable("videoData", englishOptionVideo);
                        } else if (englishType == 5) {
                            bundle.putSerializable("videoData", englishClozeVideo);
                        } else if (englishType == 6 || englishType == 7) {
                            bundle.putSerializable("videoData", englishReadVideo);
                        } else if (englishType == 8 || englishType == 9 || englishType == 10) {
                            bundle.putSerializable("videoData", englishTranslateAndCompositionVideo);
                        }
                    } else if (type == 2 || type == 6) {
                        bundle.putString("local", "mathAndLogic");
                        bundle.putSerializable("videoData", mathAndLogicVideo);
                    } else if (type == 64) {
                        bundle.putString("local", "writing");
                        bundle.putSerializable("videoData", writingVideo);
                    }
                    videoFm.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().hide(fragment).add(R.id.fl_today_task, videoFm,
                            "videoFm").commit();
                } else {
                    getSupportFragmentManager().beginTransaction().hide(fragment).show(videoFm).commit();
                }
                fragment = videoFm;
                setColoor(knowledge, R.color.colors_tv_me);
                setColoor(video, R.color.colors_app_white);
                setColoor(exercises, R.color.colors_tv_me);
                knowledge.setEnabled(true);
                video.setEnabled(false);
                exercises.setEnabled(true);
                break;
            case R.id.bt_today_task_exercises:
                // Leaving the video panel pauses playback.
                if (videoFm != null) {
                    videoFm.pause();
                }
                testTimer.start();
                videoTimer.pause();
                knowledgeTimer.pause();
                //习题
                if (type == 1) {
                    if (englishFm == null) {
                        englishFm = new TTEnglishFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("subId", type);
                        bundle.putInt("englishType", englishType);
                        // englishType selects which English exercise entity is passed, with the
                        // same mapping as the knowledge and video panels.
                        if (englishType == 2) {
                            bundle.putSerializable("entity", englishOptionEntity);
                        } else if (englishType == 5) {
                            bundle.putSerializable("entity", englishClozeEntity);
                        } else if (englishType == 6 || englishType == 7) {
                            bundle.putSerializable("entity", englishReadEntity);
                        } else if (englishType == 8 || englishType == 9 || englishType == 10) {
                            bundle.putSerializable("entity", englishTranslateAndCompositionEntity);
                        }
                        englishFm.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction().hide(fragment).add(R.id.fl_today_task,
                                englishFm, "englishFm").commit();
                    } else {
                        getSupportFragmentManager().beginTransaction().hide(fragment).show(englishFm).commit();
                    }
                    fragment = englishFm;

                } else if (type == 2 || type == 6) {
                    if (mathAndLogicFm == null) {
                        mathAndLogicFm = new TTMathAndLogicFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("mathAndLogicEntity", mathAndLogicEntity);
                        bundle.putInt("subId", type);
                        mathAndLogicFm.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction().hide(fragment).add(R.id.fl_today_task,
                                mathAndLogicFm, "mathFm").commit();
                    } else {
                        getSupportFragmentManager().beginTransaction().hide(fragment).show(mathAndLogicFm).commit();
                    }
                    fragment = mathAndLogicFm;
                } else if (type == 64) {
                    if (writingFm == null) {
                        writingFm = new TTWritingFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("writingEntity", writingEntity);
                        bundle.putInt("subId", type);
                        writingFm.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction().hide(fragment).add(R.id.fl_today_task,
                                writingFm, "writingFm").commit();
                    } else {
                        getSupportFragmentManager().beginTransaction().hide(fragment).show(writingFm).commit();
                    }
                    fragment = writingFm;
                }
                setColoor(knowledge, R.color.colors_tv_me);
                setColoor(video, R.color.colors_tv_me);
                setColoor(exercises, R.color.colors_app_white);
                knowledge.setEnabled(true);
                video.setEnabled(true);
                exercises.setEnabled(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onToast(String content) {
        // Empty or null messages are dropped instead of shown.
        if (!TextUtils.isEmpty(content)) {
            showToast(content);
        }
    }

    @Override
    public void setToolbar(String s) {
        toolbar.setTitle(s);
        setSupportActionBar(toolbar);
        // The up arrow is enabled only when an action bar was attached; pressing it reaches the
        // home case in onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Click事件
     *
     * @param item item
     * @return boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item finishes the activity; the return value still comes from the superclass.
        switch (item.getItemId()) {
            // 返回
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onProgress(boolean b) {
        pb.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    //数理逻辑知识点
    @Override
    public void onMathAndLogicKnowLedge(ArrayList<TodayTaskMathAndLogicEntity.list.knowLedge> knowLedge) {
        // The presenter callbacks only store data. It is read when the matching fragment is first
        // created, in widgetClick or defaultLoadFragment.
        this.mathAndLogicKnowLedge = knowLedge;
    }

    //数理逻辑视频
    @Override
    public void onMathAndLogicVideo(TodayTaskMathAndLogicEntity.list.video video) {
        this.mathAndLogicVideo = video;
    }

    //数理逻辑习题
    @Override
    public void onMathAndLogicExercises(TodayTaskMathAndLogicEntity data) {
        this.mathAndLogicEntity = data;
    }

    //写作知识点
    @Override
    public void onWritingKnowLedge(ArrayList<TodayTaskWritingEntity.list.knowLedge> knowLedge) {
        this.writingKnowLedge = knowLedge;
    }

    //写作视频
    @Override
    public void onWritingVideo(TodayTaskWritingEntity.list.video video) {
        this.writingVideo = video;
    }

    //写作习题
    @Override
    public void onWritingExercises(TodayTaskWritingEntity entity) {
        this.writingEntity = entity;
    }

    //英语选择题知识点
    @Override
    public void onEnglishOptionKnowLedge(ArrayList<TodayTaskEnglishOptionEntity.list.knowLedge> knowLedge, int type) {
        this.englishOptionKnowLedge = knowLedge;
        // Each English knowledge callback also records englishType, which later chooses among the
        // four English data sets; the last such callback wins.
        this.englishType = type;
    }

    //英语选择题视频
    @Override
    public void onEnglishOptionVideo(TodayTaskEnglishOptionEntity.list.video video) {
        this.englishOptionVideo = video;
    }

    //英语选择题试题
    @Override
    public void onEnglishOptionExercises(TodayTaskEnglishOptionEntity entity) {
        this.englishOptionEntity = entity;
    }

    //英语完形填空知识点
    @Override
    public void onEnglishClozeKnowLedge(ArrayList<TodayTaskEnglishClozeEntity.list.knowLedge> knowLedge, int type) {
        this.englishClozeKnowLedge = knowLedge;
        this.englishType = type;
    }

    //英语完形填空视频
    @Override
    public void onEnglishClozeVideo(TodayTaskEnglishClozeEntity.list.video video) {
        this.englishClozeVideo = video;
    }

    //英语完形填空试题
    @Override
    public void onEnglishClozeExercises(TodayTaskEnglishClozeEntity entity) {
        this.englishClozeEntity = entity;
    }

    //英语阅读理解知识点
    @Override
    public void onEnglishReadKnowLedge(ArrayList<TodayTaskEnglishReadEntity.list.knowLedge> knowLedge, int type) {
        this.englishReadKnowLedge = knowLedge;
        this.englishType = type;
    }

    //英语阅读理解视频
    @Override
    public void onEnglishReadVideo(TodayTaskEnglishReadEntity.list.video video) {
        this.englishReadVideo = video;
    }

    //英语阅读理解习题
    @Override
    public void onEnglishReadExercises(TodayTaskEnglishReadEntity entity) {
        this.englishReadEntity = entity;
    }

    //英语翻译和作文知识点
    @Override
    public void onEnglishTranslateAndCompositionKnowLedge(ArrayList<TodayTaskEnglishTranslateAndCompositionEntity
            .list.knowLedge> knowLedge, int type) {
        this.englishTranslateAndCompositionKnowLedge = knowLedge;
        this.englishType = type;
    }

    //英语翻译和作文视频
    @Override
    public void onEnglishTranslateAndCompositionVideo(TodayTaskEnglishTranslateAndCompositionEntity.list.video video) {
        this.englishTranslateAndCompositionVideo = video;
    }

    //英语翻译和作文试题
    @Override
    public void onEnglishTranslateAndCompositionExercises(TodayTaskEnglishTranslateAndCompositionEntity entity) {
        this.englishTranslateAndCompositionEntity = entity;
    }

    //一开始加载知识点fragment
    @Override
    public void defaultLoadFragment() {
        // Shows the knowledge panel first. Nothing is hidden, since no panel is set yet, and the
        // panel is recorded in fragment so later tab switches have something to hide. The bundle
        // is built the same way as in the knowledge click branch, so the data and englishType must
        // be stored before this call. Like that branch, it starts knowledgeTimer; the layout already
        // colours and disables the knowledge button as the selected one.
        knowledgeTimer.start();
        if (knowledgeFm == null) {
            knowledgeFm = new TTKnowledgeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("positionAddress", positionAddress + "");
            if (type == 1) {
                bundle.putString("local", "english");
                bundle.putInt("englishType", englishType);
                if (englishType == 2) {
                    bundle.putSerializable("knowLedge", englishOptionKnowLedge);
                } else if (englishType == 5) {
                    bundle.putSerializable("knowLedge", englishClozeKnowLedge);
                } else if (englishType == 6 || englishType == 7) {
                    bundle.putSerializable("knowLedge", englishReadKnowLedge);
                } else if (englishType == 8 || englishType == 9 || englishType == 10) {
                    bundle.putSerializable("knowLedge", englishTranslateAndCompositionKnowLedge);
                }
            } else if (type == 2 || type == 6) {
                bundle.putString("local", "mathAndLogic");
                bundle.putSerializable("knowLedge", mathAndLogicKnowLedge);
            } else if (type == 64) {
                bundle.putString("local", "writing");
                bundle.putSerializable("knowLedge", writingKnowLedge);
            }
            knowledgeFm.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_today_task, knowledgeFm,
                    "knowledgeFm").commit();
        } else {
            // If the knowledge fragment already exists, it is only shown again.
            getSupportFragmentManager().beginTransaction().show(knowledgeFm).commit();
        }
        fragment = knowledgeFm;
    }

    //地址
    @Override
    public void positionAddress(String address) {
        // Kept for the knowledge fragment's positionAddress extra, so it has to arrive before that
        // fragment is created.
        positionAddress = address;
    }

    //显示选项卡
    @Override
    public void isVisibility() {
        tab.setVisibility(View.VISIBLE);
    }

    public void onData(int id) {
        // Asks the presenter for math-and-logic info for the given id.
        presenter.getTodayTaskMathAndLogicInfo(id);
    }

    public void startTime() {
        // Starts only the exercises timer and pauses nothing, unlike a tab switch.
        testTimer.start();
    }

    public void showTab(boolean b) {
        // tab is null-checked, so a call while the view is not bound does nothing.
        if (tab != null) {
            tab.setVisibility(b ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 暂停播放
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Video playback pauses whenever the activity leaves the foreground.
        if (videoFm != null) {
            videoFm.pause();
        }
    }

    @Override
    public void onBackPressed() {
        //视频页面先处理返回键
        if (videoFm == null || !videoFm.backPressed()) {
            super.onBackPressed();
        }
    }
}
