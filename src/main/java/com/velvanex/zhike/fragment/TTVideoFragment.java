/*
 * Shows one lesson video for the today-task screen, chosen from the fragment arguments.
 * onActivityCreated reads "local" and, for English, "englishType" to pick which entity class the
 * serialized "videoData" holds. It copies name, image and download URL into fields, then shows
 * either the no-video layout or the player, and registers the fragment as the player's download
 * listener. onDownload later turns those fields into a download task. The view is cached across
 * onCreateView calls and detached in onDestroyView. Orientation changes toggle the activity's tab
 * bar, and pause, destroy and back presses are passed on to the player.
 */
package com.velvanex.zhike.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvanex.zhike.R;
import com.velvanex.zhike.activity.TodayTaskActivity;
import com.velvanex.zhike.entity.TasksManagerEntity;
import com.velvanex.zhike.entity.TodayTaskEnglishClozeEntity;
import com.velvanex.zhike.entity.TodayTaskEnglishOptionEntity;
import com.velvanex.zhike.entity.TodayTaskEnglishReadEntity;
import com.velvanex.zhike.entity.TodayTaskEnglishTranslateAndCompositionEntity;
import com.velvanex.zhike.entity.TodayTaskMathAndLogicEntity;
import com.velvanex.zhike.entity.TodayTaskWritingEntity;
import com.velvanex.zhike.utils.PathUtils;
import com.velvanex.zhike.utils.TasksManager;
import com.belsafen.library.BelsaFen;

import java.io.File;

/**
 * 今日任务-视频
 */

public class TTVideoFragment extends Fragment implements BelsaFen.OnDownloadListener {

    /**
     * Inflated root, kept after the view is destroyed so onCreateView can return the same tree and
     * the bound fields stay pointing at live views.
     */
    View fragmentView;

    /**
     * Playback widget; also receives configuration changes, pause, destroy and back presses
     * through this fragment.
     */
    @BindView(R.id.player)
    BelsaFen belsaFen;

    /**
     * Made visible when the entity's url is exactly the empty string.
     */
    @BindView(R.id.ll_pager_today_task_video_no)
    LinearLayout noVideo;

    /**
     * Made visible when the url is anything else, together with the player setup.
     */
    @BindView(R.id.ll_pager_today_task_video_yes)
    LinearLayout yesVideo;

    /**
     * Receives the entity's prompt text, only when that prompt is non-empty.
     */
    @BindView(R.id.tv_pager_today_task_video_soul_soother)
    TextView videoSoulSoother;

    /**
     * Video name, used as the player title, the task title and the base of the saved file name.
     */
    private String title;

    private String thumb;

    /**
     * Set only in the branch that sets up the player, so it is filled whenever this fragment is
     * registered as the download listener.
     */
    private String type;

    private int id;

    /**
     * Separate from the streaming url; this is the address handed to the download task.
     */
    String DownUrl;

    /**
     * Resolved lazily in onConfigurationChanged and reused afterwards.
     */
    TodayTaskActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null) {// 防止重复创建view
            fragmentView = inflater.inflate(R.layout.pager_today_task_video, container, false);
            // Binding happens only on first inflation, so later calls reuse the same bindings.
            ButterKnife.bind(this, fragmentView);
        }
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments nothing is shown or configured; the fields stay at their defaults.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Selects the entity family; a value other than "english", "writing" or "mathAndLogic"
            // leaves the view untouched.
            String local = bundle.getString("local");
            if ("english".equals(local)) {
                int englishType = bundle.getInt("englishType");
                // The englishType must match the class stored under "videoData", otherwise the
                // cast throws ClassCastException; for example 2 expects the option entity, 5
                // cloze, 6 or 7 reading, 8 to 10 translation and composition, and any other value
                // shows nothing.
                if (englishType == 2) {
                    TodayTaskEnglishOptionEntity.list.video video = (TodayTaskEnglishOptionEntity.list.video)
                            bundle.getSerializable("videoData");
                    if (video != null) {
                        String voicePrompt = video.getPrompt();
                        String url = video.getUrl();
                        DownUrl = video.getDownUrl();
                        title = video.getName();
                        thumb = video.getImgUrl();
                        // Only an exact empty string counts as no video; a null url takes the
                        // player branch.
                        if ("".equals(url)) {
                            noVideo.setVisibility(View.VISIBLE);
                        } else {
                            // id and type are assigned here only, so onDownload sees them filled
                            // whenever the player could have called back.
                            id = video.getId();
                            type = "微课";
                            yesVideo.setVisibility(View.VISIBLE);
                            belsaFen.setTitle(title);
                            belsaFen.setUrl(url);
                            belsaFen.setPreviewUrl(thumb);
                            // Registering here means download requests reach onDownload only for
                            // entities that have a url.
                            belsaFen.setOnDownloadListener(this);
                        }
                        // An empty or null prompt keeps whatever text the layout already holds.
                        if (!TextUtils.isEmpty(voicePrompt)) {
                            videoSoulSoother.setText(voicePrompt);
                        }
                    }
                } else if (englishType == 5) {
                    // Same flow as above, for englishType 5 and its own entity class.
                    TodayTaskEnglishClozeEntity.list.video video = (TodayTaskEnglishClozeEntity.list.video) bundle.getSerializable("videoData");
                    if (video != null) {
                        String voicePrompt = video.getPrompt();
                        title = video.getName();
                        thumb = video.getImgUrl();
                        DownUrl = video.getDownUrl();
                        String url = video.getUrl();
                        if ("".equals(url)) {
                            noVideo.setVisibility(View.VISIBLE);
                        } else {
                            yesVideo.setVisibility(View.VISIBLE);
                            id = video.getId();
                            type = "微课";
                            belsaFen.setTitle(title);
                            belsaFen.setUrl(url);
                            belsaFen.setPreviewUrl(thumb);
                            belsaFen.setOnDownloadListener(this);
                        }
                        if (!TextUtils.isEmpty(voicePrompt)) {
                            videoSoulSoother.setText(voicePrompt);
                        }
                    }
                } else if (englishType == 6 || englishType == 7) {
                    // Same flow, shared by englishType 6 and 7.
                    TodayTaskEnglishReadEntity.list.video video = (TodayTaskEnglishReadEntity.list.video) bundle.getSerializable("videoData");
                    if (video != null) {
                        String voicePrompt = video.getPrompt();
                        title = video.getName();
                        DownUrl = video.getDownUrl();
                        String url = video.getUrl();
                        thumb = video.getImgUrl();
                        if ("".equals(url)) {
                            noVideo.setVisibility(View.VISIBLE);
                        } else {
                            yesVideo.setVisibility(View.VISIBLE);
                            id = video.getId();
                            type = "微课";
                            belsaFen.setTitle(title);
                            belsaFen.setUrl(url);
                            belsaFen.setPreviewUrl(thumb);
                            belsaFen.setOnDownloadListener(this);
                        }
                        if (!TextUtils.isEmpty(voicePrompt)) {
                            videoSoulSoother.setText(voicePrompt);
                        }
                    }
                } else if (englishType == 8 || englishType == 9 || englishType == 10) {
                    // Same flow, shared by englishType 8, 9 and 10.
                    TodayTaskEnglishTranslateAndCompositionEntity.list.video video = (TodayTaskEnglishTranslateAndCompositionEntity.list.video)
                            bundle.getSerializable("videoData");
                    if (video != null) {
                        String voicePrompt = video.getPrompt();
                        title = video.getName();
                        DownUrl = video.getDownUrl();
                        String url = video.getUrl();
                        thumb = video.getImgUrl();
                        if ("".equals(url)) {
                            noVideo.setVisibility(View.VISIBLE);
                        } else {
                            yesVideo.setVisibility(View.VISIBLE);
                            id = video.getId();
                            type = "微课";
                            belsaFen.setTitle(title);
                            belsaFen.setUrl(url);
                            belsaFen.setPreviewUrl(thumb);
                            belsaFen.setOnDownloadListener(this);
                        }
                        if (!TextUtils.isEmpty(voicePrompt)) {
                            videoSoulSoother.setText(voicePrompt);
                        }
                    }
                }
            } else if ("writing".equals(local)) {
                // Same flow for the writing entity; no englishType is read here.
                TodayTaskWritingEntity.list.video video = (TodayTaskWritingEntity.list.video) bundle.getSerializable("videoData");
                if (video != null) {
                    String voicePrompt = video.getPrompt();
                    title = video.getName();
                    thumb = video.getImgUrl();
                    DownUrl = video.getDownUrl();
                    String url = video.getUrl();
                    if ("".equals(url)) {
                        noVideo.setVisibility(View.VISIBLE);
                    } else {
                        yesVideo.setVisibility(View.VISIBLE);
                        id = video.getId();
                        type = "微课";
                        belsaFen.setTitle(title);
                        belsaFen.setUrl(url);
                        belsaFen.setPreviewUrl(thumb);
                        belsaFen.setOnDownloadListener(this);
                    }
                    if (!TextUtils.isEmpty(voicePrompt)) {
                        videoSoulSoother.setText(voicePrompt);
                    }
                }
            } else if ("mathAndLogic".equals(local)) {
                // Same flow for the math-and-logic entity.
                TodayTaskMathAndLogicEntity.list.video video = (TodayTaskMathAndLogicEntity.list.video) bundle.getSerializable("videoData");
                if (video != null) {
                    String voicePrompt = video.getPrompt();
                    title = video.getName();
                    DownUrl = video.getDownUrl();
                    String url = video.getUrl();
                    thumb = video.getImgUrl();
                    if ("".equals(url)) {
                        noVideo.setVisibility(View.VISIBLE);
                    } else {
                        yesVideo.setVisibility(View.VISIBLE);
                        id = video.getId();
                        type = "微课";
                        belsaFen.setTitle(title);
                        belsaFen.setUrl(url);
                        belsaFen.setPreviewUrl(thumb);
                        belsaFen.setOnDownloadListener(this);
                    }
                    if (!TextUtils.isEmpty(voicePrompt)) {
                        videoSoulSoother.setText(voicePrompt);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (fragmentView != null) {
            // Detaching the cached view lets the next onCreateView return it into a new container;
            // a view that still has a parent cannot be added to another one.
            ViewGroup parent = (ViewGroup) fragmentView.getParent();
            if (parent != null) {
                parent.removeView(fragmentView);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        // Landscape hides the tab bar; portrait and any other orientation value show it again.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏时隐藏标签栏
            if (activity == null) {
                activity = (TodayTaskActivity) getActivity();
                activity.showTab(false);
            } else {
                activity.showTab(false);
            }
        } else {
            if (activity == null) {
                activity = (TodayTaskActivity) getActivity();
                activity.showTab(true);
            } else {
                activity.showTab(true);
            }
        }
        // Forwarded after the tab change so the player can adjust to the new orientation itself.
        if (belsaFen != null) {
            belsaFen.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Lets the caller release the player; it does nothing once the bindings have nulled the field.
     */
    public void destroy() {
        if (belsaFen != null) {
            belsaFen.onDestroy();
        }
    }

    /**
     * Passes a pause to the player, if bound.
     */
    public void pause() {
        if (belsaFen != null) {
            belsaFen.onPause();
        }
    }

    public boolean backPressed() {
        // True only when the player exists and handled the press, for example to leave full
        // screen; false tells the caller to handle it.
        return belsaFen != null && belsaFen.onBackPressed();
    }

    @Override
    public void onDownload() {
        TasksManagerEntity taskEntity = new TasksManagerEntity();
        // Slashes and backslashes in the title become underscores, so "Unit 1/Part A" becomes
        // "Unit 1_Part A.mp4" in the download folder; a null title gives "null.mp4".
        String finalPath = PathUtils.getDownloadPath() + File.separator + String.valueOf(title).replaceAll("[\\\\/]", "_") + ".mp4";
        taskEntity.setTitle(title);
        taskEntity.setId(id);
        taskEntity.setPath(finalPath);
        taskEntity.setThumb(thumb);
        taskEntity.setType(type);
        taskEntity.setUrl(DownUrl);
        // Queued with the shared TasksManager instance, which handles the download from here.
        TasksManager.getInstance().addTask(taskEntity);
        // The notice is shown as soon as the task is queued, without waiting for the download.
        Toast.makeText(getActivity(), "已添加到下载", Toast.LENGTH_LONG).show();
    }

}
