/*
 * A RelativeLayout video player that inflates its own layout around an IjkVideoView and keeps two
 * control sets, a small one and a full-screen one, in step. Player listener callbacks, clicks,
 * seek-bar drags and swipe gestures all work through the same state: the visibility of overlay
 * views (preview, loading, error, close, controls, speed panels), which is both set and later read
 * back to decide what a tap or swipe may do. A main-looper Handler refreshes progress every
 * second, hides the controls after three seconds, hides the gesture boxes and applies gesture
 * seeks. The Context must be an Activity, and the host is expected to forward configuration
 * changes, back presses, pause and destroy. Playback starts through play, playSwitch or the
 * preview button once a url is set.
 */
package com.belsafen.library;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belsafen.library.mediaplayer.IjkVideoView;
import com.belsafen.library.utils.SoUtils;
import com.belsafen.library.utils.ViewHelper;
import com.belsafen.library.utils.BelsaFenUtils;

import java.util.Locale;

/**
 * Acts as its own click, seek-bar and touch listener, so onClick, onProgressChanged and onTouch
 * receive events from both the small and the full-screen layouts and branch on view id.
 */
public class BelsaFen extends RelativeLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

    /* 判断是否支持播放 */
    private boolean playerSupport;
    /* 是否开启手势功能 */
    private boolean isSupportGesture = false;
    /* 播放器是否已开始播放 */
    private boolean isPrepare = false;
    /* 双击是否可以变换大小的权限 */
    private boolean isAspectRatioEnable = false;
    /* 播放地址 */
    private String url;
    /* Video播放控制 */
    private IjkVideoView videoView;
    /* UI辅助类 */
    private ViewHelper viewHelper;
    /* 进度条 */
    private SeekBar seekBar;
    /**
     * Seek bar of the full-screen layout; it uses the same 0-1000 scale as seekBar and is updated
     * alongside it in setProgress.
     */
    private SeekBar fullSeekBar;
    /* 视频的总时长 */
    private long duration;
    /* 手势识别 */
    private GestureDetector gestureDetector;
    /* 屏幕较长一边的像素 */
    private int screenWidthPixels;
    /* 是否全屏状态 */
    private boolean isFullScreen;
    /* activity */
    private Activity activity;
    /* context */
    private Context context;
    /* 当前速度文字 */
    private String speedText;
    /* 封面图片 */
    private String previewUrl;
    /* 全屏速度id */
    private int[] fullSpeedItemIds = {R.id.tv_full_speed_1, R.id.tv_full_speed_3, R.id.tv_full_speed_5};
    /* 小屏幕速度id */
    private int[] smallSpeedItemIds = {R.id.tv_item_speed_1x, R.id.tv_item_speed_1_5x, R.id.tv_item_speed_2x};
    /* 是否一直全屏 */
    private boolean isAlwaysFullScreen = false;
    /* 下载监听 */
    private OnDownloadListener onDownloadListener;

    /* 是否第一次加载，第一次播放时延迟显示控制界面 */
    private boolean firstStart = false;
    /* 视频填充全屏 */
    public static final String SCALE_TYPE_FIT_PARENT = "fitParent";
    /* 视频填充屏幕 - 裁减*/
    public static final String SCALE_TYPE_FILL_PARENT = "fillParent";
    /* 视频填充屏幕合适位置 */
    public static final String SCALE_TYPE_WRAP_CONTENT = "wrapContent";
    /* 视频填充屏幕 */
    public static final String SCALE_TYPE_FIT_XY = "fitXY";
    /* 16:9 */
    public static final String SCALE_TYPE_16_9 = "16:9";
    /* 4:3 */
    public static final String SCALE_TYPE_4_3 = "4:3";


    /* 双击是否切换画面比例 */
    public void setAspectRatioEnable(boolean aspectRatioEnable) {
        // Read only in onDoubleTap, and only after isPrepare has become true.
        isAspectRatioEnable = aspectRatioEnable;
    }

    /* 是否支持音量和亮度快进快退功能，默认不支持 */
    public void setSupportGesture(boolean supportGesture) {
        // onScroll goes on to handle a swipe when either this flag or isFullScreen is true, so
        // full-screen swipes work even when this stays false.
        isSupportGesture = supportGesture;
    }


    /* 初始化控件 */
    private void initView() {

        // When this is false, initView shows the error text instead of the preview, play returns
        // early, tapping the error does nothing and swipes are ignored.
        playerSupport = SoUtils.libraryForGradle();

        // 取屏幕宽高中较大的值
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // If the device is held in portrait, the larger value is the height, so screenWidthPixels
        // always holds the landscape width; for example, 1080x1920 stores 1920. onScroll compares
        // the touch X with half of this value.
        if (width <= height) {
            width = height;
        }
        screenWidthPixels = width;

        // 将控件加载进去
        View view = View.inflate(context, R.layout.view_super_player, this);
        // Every later view lookup goes through this helper as viewHelper.id(x) followed by a
        // setter or getView.
        viewHelper = new ViewHelper(view);

        // 滑动的参数设置
        seekBar = (SeekBar) view.findViewById(R.id.app_video_seekBar);
        // Both bars use a 0-1000 scale instead of milliseconds; setProgress, onProgressChanged and
        // onStopTrackingTouch convert with duration * progress / 1000, so progress 250 of a 120000
        // ms video is 30000 ms.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(this);
        fullSeekBar = (SeekBar) view.findViewById(R.id.sb_full);
        fullSeekBar.setMax(1000);
        fullSeekBar.setOnSeekBarChangeListener(this);
        //全屏滑动的设置
        gestureDetector = new GestureDetector(activity, new PlayerGestureListener());
        // 视频播放的控制设置
        videoView = (IjkVideoView) view.findViewById(R.id.video_view);
        // The listener installed here drives every overlay change during playback, so it is set
        // before any play call can happen.
        videoViewListener();
        // 设置各个点击事件的监听
        viewHelper.id(R.id.rl_bottom_box).setOnClickListener(this);
        viewHelper.id(R.id.rl_top_box).setOnClickListener(this);
        viewHelper.id(R.id.iv_close_play).setOnClickListener(this);
        viewHelper.id(R.id.iv_download).setOnClickListener(this);
        viewHelper.id(R.id.app_video_play).setOnClickListener(this);
        viewHelper.id(R.id.view_jky_player_fullscreen).setOnClickListener(this);
        viewHelper.id(R.id.app_video_finish).setOnClickListener(this);
        viewHelper.id(R.id.iv_preview_play).setOnClickListener(this);
        setSmallSpeedView();
        viewHelper.id(R.id.tv_error).setOnClickListener(this);
        viewHelper.id(R.id.iv_full_play).setOnClickListener(this);
        viewHelper.id(R.id.tv_full_start_time).setOnClickListener(this);
        viewHelper.id(R.id.tv_full_end_time).setOnClickListener(this);
        viewHelper.id(R.id.iv_full_fullscreen).setOnClickListener(this);
        viewHelper.id(R.id.iv_full_finish).setOnClickListener(this);
        viewHelper.id(R.id.iv_full_download).setOnClickListener(this);
        // speedText starts as the 1x label; the speed listeners overwrite it and
        // updateFullScreenButton copies it to whichever speed button is visible after a rotation.
        speedText = getString(R.string.full_speed_1);
        setFullSpeedView();

        // 增加触摸事件
        View videoBox = view.findViewById(R.id.app_video_box);

        videoBox.setClickable(true);
        // Touches on the video box go to onTouch, which feeds the GestureDetector and ends a
        // gesture on ACTION_UP.
        videoBox.setOnTouchListener(this);

        // isFullScreen is still false at this point, so the small containers are shown first.
        updateFullScreenButton();
        // Without player support the error text is shown; its click branch in onClick checks
        // playerSupport, so a tap does nothing.
        if (!playerSupport) {
            showPreview(false);
            showControl(false);
            showErrorFlag(true, getString(R.string.player_no_support));
        }

    }

    /* 视频播放监听，状态发生了改变 */
    private void videoViewListener() {
        videoView.setListener(new IjkVideoView.Listener() {
            @Override
            public void onStart() {
                // Marks a fresh start so that the next onPlay waits 500 ms before it shows the
                // controls.
                firstStart = true;
                showPreview(false);
                showClose(false);
                showControl(false);
                showLoading(true);
                showErrorFlag(false, null);
            }

            @Override
            public void onPlay() {
                // isPrepare gates both tap handlers in PlayerGestureListener; play clears it again
                // on every restart.
                isPrepare = true;
                asPlayIcon();
                // 第一次播放时，延迟显示控制界面
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 500 ms after the first onPlay that follows onStart, and at once on
                        // later ones; clearing firstStart here keeps later resumes from waiting.
                        showControl(true);
                        firstStart = false;
                    }
                }, firstStart ? 500 : 0);
            }

            @Override
            public void onLoading(boolean isLoading) {
                showLoading(isLoading);
            }

            @Override
            public void onPause() {
                asPauseIcon();
                // showControl(true) also starts the one-second progress loop and schedules the
                // three-second fade-out.
                showControl(true);
            }

            @Override
            public void onCompletion() {
                // The close overlay's button calls play(url, 0) in onClick, so it replays from the
                // start.
                showClose(true);
                showControl(false);
                showSmallSpeedSet(false);
                showFullSpeedSet(false);
            }

            @Override
            public void onError() {
                // The error text is clickable, and onClick retries from the current position.
                showLoading(false);
                showControl(false);
                showSmallSpeedSet(false);
                showFullSpeedSet(false);
                showErrorFlag(true, getString(R.string.player_error));
            }


            @Override
            public void onSlidingSound(String text, int sound) {
                // Each sliding callback hides the controls and both speed panels, so only the
                // center box stays on screen; endGesture hides that box 500 ms after the finger
                // lifts.
                asSlidingSoundIcon(text, sound);
                showControl(false);
                showFullSpeedSet(false);
                showSmallSpeedSet(false);
            }

            @Override
            public void onSlidingBrightness(String text) {
                asSlidingBrightnessIcon(text);
                showControl(false);
                showFullSpeedSet(false);
                showSmallSpeedSet(false);
            }

            @Override
            public void onSlidingProgress(String text, String target, String duration) {
                asSlidingProgressIcon(text, target, duration);
                showControl(false);
                showFullSpeedSet(false);
                showSmallSpeedSet(false);
            }
        });
    }

    /* 根据id获取String */
    private String getString(int id) {
        return getContext().getString(id);
    }

    /* 根据状态设置下载图标是否显示 */
    public void showDownloadIcon(boolean show) {
        // Both layouts carry a download icon, and both are toggled so the setting holds across a
        // rotation.
        viewHelper.id(R.id.iv_download).setVisibility(show ? VISIBLE : GONE);
        viewHelper.id(R.id.iv_full_download).setVisibility(show ? VISIBLE : GONE);
    }

    /* 根据状态设置全屏button是否显示 */
    public void showFullScreenIcon(boolean show) {
        // Both fullscreen buttons are toggled together; setAlwaysFullScreen hides them when the
        // orientation is locked.
        viewHelper.id(R.id.view_jky_player_fullscreen).setVisibility(show ? VISIBLE : GONE);
        viewHelper.id(R.id.iv_full_fullscreen).setVisibility(show ? VISIBLE : GONE);
    }

    /* 全屏播放速度view的设置 */
    private void setFullSpeedView() {
        // 点击速度的按钮，控制速度界面显示隐藏
        viewHelper.id(R.id.tv_full_speed_set).setOnClickListener(this);

        // 速度界面拦截点击，默认隐藏
        viewHelper.id(R.id.fl_full_speed).setOnClickListener(this);
        // The panel starts hidden and takes this view as its click listener; onClick has no branch
        // for its id, so a tap on the panel itself does nothing.
        viewHelper.id(R.id.fl_full_speed).setVisibility(GONE);

        // 点击某一个速度后，隐藏，相应速度变色
        for (int fullSpeedItemId : fullSpeedItemIds) {
            // Each item gets its own listener instance, and every instance branches on the id of
            // the clicked view.
            viewHelper.id(fullSpeedItemId).setOnClickListener(fullSpeedListener());
        }
        // Index 0 of fullSpeedItemIds is the 1x item, so 1x starts out highlighted.
        changeFullSpeedColor(new boolean[]{true, false, false});
    }

    /* 小播放速度view的设置 */
    private void setSmallSpeedView() {
        // 点击速度的按钮，控制速度界面显示隐藏
        viewHelper.id(R.id.tv_small_set_speed).setOnClickListener(this);

        // 速度界面拦截点击，默认隐藏
        viewHelper.id(R.id.fl_small_speed).setOnClickListener(this);
        viewHelper.id(R.id.fl_small_speed).setVisibility(GONE);

        // 点击某一个速度后，隐藏，相应速度变色
        for (int smallSpeedItemId : smallSpeedItemIds) {
            viewHelper.id(smallSpeedItemId).setOnClickListener(smallSpeedListener());
        }
        changeSmallSpeedColor(new boolean[]{true, false, false});
    }

    /* 改变小view播放速度颜色选择器 */
    private void changeSmallSpeedColor(boolean[] bool) {
        // Flag i colors the item at index i of smallSpeedItemIds: true gets the highlight color
        // and false gets white.
        for (int i = 0; i < bool.length; i++) {
            TextView textView = (TextView) viewHelper.id(smallSpeedItemIds[i]).getView();
            textView.setTextColor(bool[i] ? Color.parseColor("#31ac7d") : Color.WHITE);
        }
    }

    /* 小播放速度view的点击监听*/
    private View.OnClickListener smallSpeedListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch updates the button label and the shared speedText, sets the speed,
                // mirrors the highlight in both panels and then restarts the current url at the
                // current position.
                if (v.getId() == R.id.tv_item_speed_1x) {
                    viewHelper.id(R.id.tv_small_set_speed).setText(speedText = getString(R.string.small_speed_1));
                    setSpeed(1.0f);
                    changeSmallSpeedColor(new boolean[]{true, false, false});
                    changeFullSpeedColor(new boolean[]{true, false, false});
                    // play releases and reopens the stream, so onStart runs again, the loading
                    // overlay shows and isPrepare stays false until onPlay.
                    play(url, getCurrentPosition());
                } else if (v.getId() == R.id.tv_item_speed_1_5x) {
                    viewHelper.id(R.id.tv_small_set_speed).setText(speedText = getString(R.string.small_speed_2));
                    setSpeed(1.5f);
                    changeSmallSpeedColor(new boolean[]{false, true, false});
                    changeFullSpeedColor(new boolean[]{false, true, false});
                    play(url, getCurrentPosition());
                } else if (v.getId() == R.id.tv_item_speed_2x) {
                    viewHelper.id(R.id.tv_small_set_speed).setText(speedText = getString(R.string.small_speed_3));
                    setSpeed(2.0f);
                    changeSmallSpeedColor(new boolean[]{false, false, true});
                    changeFullSpeedColor(new boolean[]{false, false, true});
                    play(url, getCurrentPosition());
                }
                // The panel closes after any click, including one whose id matches no branch.
                showSmallSpeedSet(false);
            }
        };
    }

    /* 小播放速度view的显示 */
    private void showSmallSpeedSet(boolean isShow) {
        viewHelper.id(R.id.fl_small_speed).setVisibility(isShow ? VISIBLE : GONE);
    }

    /* 小播放速度view的状态 */
    private boolean isShowSmallSpeedSet() {
        int visibility = viewHelper.id(R.id.fl_small_speed).getView().getVisibility();
        // The panel counts as shown only when it is VISIBLE, not when it is INVISIBLE or GONE.
        return visibility == VISIBLE ? true : false;
    }

    /* 改变全屏view播放速度颜色选择器 */
    private void changeFullSpeedColor(boolean[] bool) {
        for (int i = 0; i < bool.length; i++) {
            TextView textView = (TextView) viewHelper.id(fullSpeedItemIds[i]).getView();
            textView.setTextColor(bool[i] ? Color.parseColor("#31ac7d") : Color.WHITE);
        }
    }

    /* 全屏播放速度view的点击监听*/
    private View.OnClickListener fullSpeedListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Within these branches the order is speed, then restart, then label, and the
                // highlight is mirrored to the small panel; the small listener sets the label
                // first.
                if (v.getId() == R.id.tv_full_speed_1) {
                    setSpeed(1.0f);
                    play(url, getCurrentPosition());
                    viewHelper.id(R.id.tv_full_speed_set).setText(speedText = getString(R.string.full_speed_1));
                    changeFullSpeedColor(new boolean[]{true, false, false});
                    changeSmallSpeedColor(new boolean[]{true, false, false});
                } else if (v.getId() == R.id.tv_full_speed_2) {
                    setSpeed(1.25f);
                    play(url, getCurrentPosition());
                    viewHelper.id(R.id.tv_full_speed_set).setText(speedText = getString(R.string.full_speed_2));
                    changeFullSpeedColor(new boolean[]{false, true, false, false, false});
                } else if (v.getId() == R.id.tv_full_speed_3) {
                    setSpeed(1.5f);
                    play(url, getCurrentPosition());
                    viewHelper.id(R.id.tv_full_speed_set).setText(speedText = getString(R.string.full_speed_3));
                    changeFullSpeedColor(new boolean[]{false, true, false});
                    changeSmallSpeedColor(new boolean[]{false, true, false});
                } else if (v.getId() == R.id.tv_full_speed_4) {
                    setSpeed(1.75f);
                    play(url, getCurrentPosition());
                    viewHelper.id(R.id.tv_full_speed_set).setText(speedText = getString(R.string.full_speed_4));
                    changeFullSpeedColor(new boolean[]{false, false, false, true, false});
                } else if (v.getId() == R.id.tv_full_speed_5) {
                    setSpeed(2.0f);
                    play(url, getCurrentPosition());
                    viewHelper.id(R.id.tv_full_speed_set).setText(speedText = getString(R.string.full_speed_5));
                    changeFullSpeedColor(new boolean[]{false, false, true});
                    changeSmallSpeedColor(new boolean[]{false, false, true});
                }
                // Whichever item was chosen, the full panel closes after the click.
                showFullSpeedSet(false);
            }
        };
    }

    /* 滑动亮度显示界面 */
    private void asSlidingBrightnessIcon(String text) {
        // 亮度
        viewHelper.id(R.id.app_video_volume_box).setVisibility(GONE);
        // Only one of the three center boxes (volume, brightness, fast-forward) is visible at a
        // time, because each sliding method hides the other two first.
        viewHelper.id(R.id.app_video_fastForward_box).setVisibility(GONE);
        viewHelper.id(R.id.app_video_brightness_box).setVisibility(VISIBLE);
        viewHelper.id(R.id.app_video_brightness).setText(text);
    }

    /* 滑动音量显示界面 */
    private void asSlidingSoundIcon(String text, int sound) {
        viewHelper.id(R.id.app_video_brightness_box).setVisibility(GONE);
        viewHelper.id(R.id.app_video_fastForward_box).setVisibility(GONE);
        // A reported level of 0 shows the muted icon, and any other value shows the volume-up
        // icon.
        viewHelper.id(R.id.app_video_volume_icon).setImage(sound == 0 ?
                R.drawable.superplayer_ic_volume_off_white_36dp
                : R.drawable.superplayer_ic_volume_up_white_36dp);
        viewHelper.id(R.id.app_video_volume_box).setVisibility(VISIBLE);
        viewHelper.id(R.id.app_video_volume).setText(text);
        viewHelper.id(R.id.app_video_volume).setVisibility(VISIBLE);
    }

    /* 滑动进度显示界面 */
    private void asSlidingProgressIcon(String text, String target, String duration) {
        viewHelper.id(R.id.app_video_brightness_box).setVisibility(GONE);
        viewHelper.id(R.id.app_video_volume_box).setVisibility(GONE);

        // The fast-forward box shows three strings from the player: the change text, the target
        // time and the total duration.
        viewHelper.id(R.id.app_video_fastForward_box).setVisibility(VISIBLE);
        viewHelper.id(R.id.app_video_fastForward).setText(text);
        viewHelper.id(R.id.app_video_fastForward_target).setText(target);
        viewHelper.id(R.id.app_video_fastForward_all).setText(duration);
    }

    /* 更新播放图标 */
    private void asPlayIcon() {
        // While playing, the play buttons in both layouts show the pause glyph.
        viewHelper.id(R.id.app_video_play).setImage(R.drawable.ic_pause_white_24dp);
        viewHelper.id(R.id.iv_full_play).setImage(R.drawable.ic_pause_white_24dp);
    }

    /* 更新暂停图标 */
    private void asPauseIcon() {
        viewHelper.id(R.id.app_video_play).setImage(R.drawable.ic_play_arrow_white_24dp);
        viewHelper.id(R.id.iv_full_play).setImage(R.drawable.ic_play_arrow_white_24dp);
    }

    /* 根据状态显示预览界面 */
    private void showPreview(boolean isShow) {
        viewHelper.id(R.id.fl_preview).setVisibility(isShow ? VISIBLE : GONE);

        // The cover is loaded only when the preview is being shown and previewUrl is non-empty;
        // hiding the preview leaves the image as it is.
        if (isShow) {
            if (!TextUtils.isEmpty(previewUrl)) {
                Glide.with(activity).load(previewUrl).into(
                        (ImageView) viewHelper.id(R.id.iv_preview_image).getView());
            }
        }
    }

    /* 当前预览页的状态 */
    private boolean isShowPreview() {
        return viewHelper.id(R.id.fl_preview).getView().getVisibility() == VISIBLE;
    }

    /* 根据状态显示关闭界面 */
    private void showClose(boolean isShow) {
        viewHelper.id(R.id.fl_close).setVisibility(isShow ? VISIBLE : GONE);
    }

    /* 当前关闭页的状态 */
    private boolean isShowClose() {
        return viewHelper.id(R.id.fl_close).getView().getVisibility() == VISIBLE;
    }

    /* 根据状态显示loading界面 */
    private void showLoading(boolean isShow) {
        viewHelper.id(R.id.app_video_loading).setVisibility(isShow ? VISIBLE : GONE);
    }

    /* 当前loading界面状态 */
    private boolean isShowLoading() {
        return viewHelper.id(R.id.app_video_loading).getView().getVisibility() == VISIBLE;
    }

    /* 播放器速度更改 */
    public void setSpeed(float speed) {
        // Setting the speed does not restart playback by itself; the speed listeners follow this
        // call with play(url, getCurrentPosition()).
        if (videoView != null) {
            videoView.setSpeed(speed);
        }
    }

    /* 设置用户看到的标题 */
    public BelsaFen setTitle(CharSequence title) {
        // The title is set on both top bars, and this is returned so calls can be chained.
        viewHelper.id(R.id.app_video_title).setText(title);
        viewHelper.id(R.id.tv_full_title).setText(title);
        return this;
    }

    /* 滑动完成，发送空message，全部隐藏 */
    private void hideAllCenterBox() {
        // Called from MESSAGE_HIDE_CENTER_BOX, which endGesture posts 500 ms after a finger lifts.
        viewHelper.id(R.id.app_video_volume_box).setVisibility(GONE);
        viewHelper.id(R.id.app_video_brightness_box).setVisibility(GONE);
        viewHelper.id(R.id.app_video_fastForward_box).setVisibility(GONE);
    }

    /* 手势完成 */
    private void endGesture() {
        // 手指滑动结束
        videoView.endGesture();

        // A non-negative sliding end position means the swipe changed progress. The seek is queued
        // as a message, and any pending one is removed first, so it runs once on the handler after
        // the current touch event.
        if (videoView.getSlidingEndPosition() >= 0) {// 手势滑动改变播放进度结束
            handler.removeMessages(MESSAGE_SEEK_NEW_POSITION);
            handler.sendEmptyMessage(MESSAGE_SEEK_NEW_POSITION);
        }

        // Removing the pending message before reposting restarts the 500 ms delay, so quick
        // repeated swipes keep the box visible.
        handler.removeMessages(MESSAGE_HIDE_CENTER_BOX);
        handler.sendEmptyMessageDelayed(MESSAGE_HIDE_CENTER_BOX, 500);
    }

    /* 根据状态显示错误标志 */
    private void showErrorFlag(boolean isShow, CharSequence error) {
        viewHelper.id(R.id.tv_error).setVisibility(isShow ? VISIBLE : GONE);
        // The text is set even when hiding, so callers pass null to clear it.
        viewHelper.id(R.id.tv_error).setText(error);
    }

    /* 当前错误标志状态 */
    private boolean isShowErrorFlag() {
        int visibility = viewHelper.id(R.id.tv_error).getView().getVisibility();
        return visibility == VISIBLE;
    }

    /* 一直显示控制界面操作 */
    private void showAlwaysControl() {
        // 取消隐藏bottom动作
        viewHelper.id(R.id.rl_bottom_box).setVisibility(VISIBLE);
        viewHelper.id(R.id.rl_top_box).setVisibility(VISIBLE);
        // Unlike showControl, no fade-out is scheduled, so the bars stay up while the seek bar is
        // dragged; stopping the progress loop keeps setProgress from moving the thumb under the
        // finger.
        handler.removeMessages(MESSAGE_FADE_OUT);
        handler.removeMessages(MESSAGE_SHOW_PROGRESS);
    }

    /* 一直显示控制界面 */
    private void showAlwaysControlAndUpdate() {
        // 取消隐藏bottom动作
        viewHelper.id(R.id.rl_bottom_box).setVisibility(VISIBLE);
        viewHelper.id(R.id.rl_top_box).setVisibility(VISIBLE);
        // Restarts the one-second progress loop without a fade-out; this is used while a speed
        // panel is open, so the bars stay until the panel closes.
        handler.removeMessages(MESSAGE_FADE_OUT);
        handler.removeMessages(MESSAGE_SHOW_PROGRESS);
        handler.sendEmptyMessage(MESSAGE_SHOW_PROGRESS);
    }

    /* 是否锁住全屏状态，不让旋转 */
    public void setAlwaysFullScreen(boolean alwaysFullScreen) {
        isAlwaysFullScreen = alwaysFullScreen;
        // Locking hides both fullscreen buttons and requests landscape; unlocking shows them and
        // requests portrait. The layout switch itself happens only when onConfigurationChanged is
        // called.
        if (alwaysFullScreen)
        {
            showFullScreenIcon(false);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            showFullScreenIcon(true);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * full screen
     *
     * @param isFullScreen true - 全屏 false - 非全屏
     */
    private void doOnConfigurationChanged(final boolean isFullScreen) {
        // Posted to the handler so that the window, height and layout changes run on the main
        // looper after the configuration callback returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The system UI is changed first, then this view's height, and finally the small
                // and full containers are swapped.
                setPhoneFullScreen(isFullScreen);
                setViewFullScreen(isFullScreen);
                updateFullScreenButton();
            }
        });
    }

    /*设置View为全屏/非全屏*/
    private void setViewFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            // In full screen the view takes the full screen height reported by BelsaFenUtils.
            int heightPixels = BelsaFenUtils.getScreenHeight(activity);
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = heightPixels;
            setLayoutParams(lp);
        } else {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // The small height is 16:9 of the screen width with integer division; for example,
            // 1080 * 9 / 16 = 607 px.
            lp.height = BelsaFenUtils.getScreenWidth(activity) * 9 / 16;
            setLayoutParams(lp);
            requestLayout();
        }
    }
    
    /**
     * 设置手机全屏状态
     *
     * @param isFullScreen 是否是全屏
     */
    private void setPhoneFullScreen(boolean isFullScreen)
    {
        if (activity == null)
        {
            return;
        }
        // The action bar is hidden or shown only for AppCompatActivity hosts that have a support
        // action bar.
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                if (isFullScreen) {
                    actionBar.hide();
                } else {
                    actionBar.show();
                }
            }
        }
        if (isFullScreen)
        {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // On KitKat and later the navigation bar is also hidden with sticky immersive mode; on
            // older versions only FLAG_FULLSCREEN applies.
            int uiOptions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : 0;
            activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Leaving full screen clears the flag and resets every system UI flag to 0.
            activity.getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    public BelsaFen(Context context) {
        this(context, null);
    }

    public BelsaFen(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BelsaFen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The cast throws ClassCastException for any Context that is not an Activity, and initView
        // needs activity, so it must be set before that call.
        this.activity = (Activity) this.context;
        initView();
    }

    /* 暂停播放 */
    public void onPause() {
        // This only pauses; nothing in this class resumes automatically afterward.
        videoView.pause();
    }

    /* Configuration change */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any orientation other than portrait counts as full screen. The field is stored before
        // the posted update runs, so updateFullScreenButton reads the new value.
        isFullScreen = newConfig.orientation != Configuration.ORIENTATION_PORTRAIT;
        doOnConfigurationChanged(isFullScreen);
    }

    /* onDestroy */
    public void onDestroy() {

        // Pending progress, fade and seek messages are dropped before stopping, so none of them
        // touch the views after teardown.
        handler.removeCallbacksAndMessages(null);
        videoView.stopPlayback();
    }

    /* 设置返回键 */
    public boolean onBackPressed() {
        // Returns true when the back press was used to leave full screen. When full screen is
        // locked, or the view is small, it returns false so the host handles the press.
        if (isAlwaysFullScreen) {
            return false;
        } else if (isFullScreen) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return false;
    }

    /* 播放url */
    public void setUrl(String url) {
        // This only stores the url; nothing plays until play, playSwitch or the preview button is
        // used.
        this.url = url;
    }

    /* 设置预览图片 */
    public void setPreviewUrl(String previewUrl) {
        // The cover is loaded at once, even while the preview overlay is hidden.
        this.previewUrl = previewUrl;
        if (!TextUtils.isEmpty(previewUrl)) {
            Glide.with(activity).load(previewUrl).
                    into((ImageView) viewHelper.id(R.id.iv_preview_image).getView());
        }
    }

    /**
     * @param url   play url
     * @param index where to continue from
     */
    private void play(String url, int index) {
        // isPrepare and url are set before the early return, so taps stay ignored until onPlay,
        // and a later retry from the error or preview button uses this url.
        isPrepare = false;
        this.url = url;
        if (TextUtils.isEmpty(url) || !playerSupport) {
            return;
        }
        // The previous player is released before the new path is set; a non-negative index seeks
        // before start, and 0 starts from the beginning.
        videoView.release(true);
        videoView.setVideoPath(url);
        if (index >= 0) {
            videoView.seekTo(index);
        }
        videoView.start();
    }

    public void play(String url) {
        // This repeats the checks in the private play so that an empty url or missing support
        // returns with url and isPrepare left unchanged.
        if (!playerSupport || TextUtils.isEmpty(url)) {
            return;
        }
        play(url, 0);
    }

    public void playSwitch(String url) {
        // Switches to a new url at the position of the current one; a switch at 42000 ms resumes
        // the new stream at 42000 ms.
        this.url = url;
        play(url, getCurrentPosition());
    }

    // 获取屏幕方向
    private int getScreenOrientation() {
        // Works out the orientation constant from the display rotation and the current dimensions,
        // which also handles devices whose natural orientation is landscape.
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation;
        // A portrait-shaped display at 0 or 180 degrees, or a landscape-shaped one at 90 or 270,
        // means the natural orientation is portrait and the mapping is direct; for example, a
        // phone at ROTATION_90 that is wider than tall gives LANDSCAPE.
        if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
                && height > width || (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
                && width > height) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        } else {
            // Otherwise the natural orientation is landscape and each rotation maps one step over;
            // a tablet at ROTATION_0 that is wider than tall gives LANDSCAPE.
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }

        return orientation;
    }

    /* 更新进度显示 */
    private void setProgress() {
        // The displayed position is one second ahead of the player's; 59500 ms becomes 60500 and
        // shows as 01:00. duration is cached here for the seek-bar conversions.
        long position = videoView.getCurrentPosition() + 1000;
        duration = videoView.getDuration();

        viewHelper.id(R.id.app_video_currentTime).setText(generateTime(position));
        viewHelper.id(R.id.tv_full_start_time).setText(generateTime(position));
        viewHelper.id(R.id.app_video_endTime).setText(generateTime(duration));
        viewHelper.id(R.id.tv_full_end_time).setText(generateTime(duration));

        // The time labels are updated before this check, so they still refresh even if a bar is
        // missing.
        if (seekBar == null || fullSeekBar == null) {
            return;
        }
        if (duration > 0) {
            // Multiplying by 1000L keeps the math in long; position 30000 of duration 120000 gives
            // progress 250. When duration is 0 or below the bars are left as they are, which
            // avoids dividing by zero.
            long pos = 1000L * position / duration;
            seekBar.setProgress((int) pos);
            fullSeekBar.setProgress((int) pos);
        }
        int percent = videoView.getBufferPercentage();
        // The buffer percentage (0-100) is scaled by 10 to the 0-1000 bar, so 45 percent becomes
        // 450.
        seekBar.setSecondaryProgress(percent * 10);
        fullSeekBar.setSecondaryProgress(percent * 10);
    }


    /**
     * @param isShow 是否显示
     *               控制界面的显示和隐藏
     */
    private void showControl(boolean isShow) {
        viewHelper.id(R.id.rl_bottom_box).setVisibility(isShow ? VISIBLE : GONE);
        viewHelper.id(R.id.rl_top_box).setVisibility(isShow ? VISIBLE : GONE);
        // Both messages are removed first, so repeated calls restart the three-second timer
        // instead of stacking fades; showing starts the progress loop, which reposts itself every
        // second until removed.
        handler.removeMessages(MESSAGE_FADE_OUT);
        handler.removeMessages(MESSAGE_SHOW_PROGRESS);
        if (isShow) {
            handler.sendEmptyMessage(MESSAGE_SHOW_PROGRESS);
            handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_FADE_OUT), 3000);
        }
    }

    /* 当前控制界面状态 */
    private boolean isShowControl() {
        // Only the bottom bar is checked; the top bar is always toggled with it.
        int visibility = viewHelper.id(R.id.rl_bottom_box).getView().getVisibility();
        return visibility == VISIBLE;
    }

    /* 更新全屏button */
    private void updateFullScreenButton() {
        // speedText carries the chosen speed label into whichever layout becomes visible, and both
        // speed panels are closed on every switch.
        if (isFullScreen) {
            viewHelper.id(R.id.iv_full_fullscreen).setImage(R.drawable.ic_fullscreen_exit_white24dp);
            viewHelper.id(R.id.iv_full_finish).setVisibility(VISIBLE);
            // 常规view的设置
            viewHelper.id(R.id.small_container_bottom).setVisibility(GONE);
            viewHelper.id(R.id.small_container_top).setVisibility(GONE);
            // 全屏view的设置
            viewHelper.id(R.id.full_container_bottom).setVisibility(VISIBLE);
            viewHelper.id(R.id.full_container_top).setVisibility(VISIBLE);
            // 全屏播放时的速度显示
            viewHelper.id(R.id.tv_full_speed_set).setText(speedText);
            showFullSpeedSet(false);
            showSmallSpeedSet(false);
        } else {
            viewHelper.id(R.id.view_jky_player_fullscreen).setImage(R.drawable.ic_fullscreen_white_24dp);
            viewHelper.id(R.id.app_video_finish).setVisibility(GONE);
            // 常规view的设置
            viewHelper.id(R.id.small_container_bottom).setVisibility(VISIBLE);
            viewHelper.id(R.id.small_container_top).setVisibility(VISIBLE);
            // 全屏view的设置
            viewHelper.id(R.id.full_container_bottom).setVisibility(GONE);
            viewHelper.id(R.id.full_container_top).setVisibility(GONE);
            // 小播放速度view的显示
            viewHelper.id(R.id.tv_small_set_speed).setText(speedText);
            showSmallSpeedSet(false);
            showFullSpeedSet(false);
        }
    }

    /* 获取当前进度 */
    private int getCurrentPosition() {
        // Returns 0 when there is no videoView, which makes restarts begin from the start.
        return videoView != null ? videoView.getCurrentPosition() : 0;
    }

    /* 设置画面比例，参数依次对应 0 - 5 的显示模式 */
    public void setScaleType(String scaleType) {
        // The six constants map in order to aspect ratio modes 0-5; an unknown or null string
        // leaves the current mode unchanged, because equals is called on the constant.
        if (SCALE_TYPE_FIT_PARENT.equals(scaleType)) {
            videoView.setAspectRatio(0);
        } else if (SCALE_TYPE_FILL_PARENT.equals(scaleType)) {
            videoView.setAspectRatio(1);
        } else if (SCALE_TYPE_WRAP_CONTENT.equals(scaleType)) {
            videoView.setAspectRatio(2);
        } else if (SCALE_TYPE_FIT_XY.equals(scaleType)) {
            videoView.setAspectRatio(3);
        } else if (SCALE_TYPE_16_9.equals(scaleType)) {
            videoView.setAspectRatio(4);
        } else if (SCALE_TYPE_4_3.equals(scaleType)) {
            videoView.setAspectRatio(5);
        }
    }

    /* 点击事件的处理 */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_preview_play || id == R.id.iv_close_play) {
            // The preview and close overlays both start from position 0.
            play(url, 0);
        } else if (id == R.id.view_jky_player_fullscreen || id == R.id.iv_full_fullscreen) {
            toggleFullScreen();
        } else if (id == R.id.app_video_play || id == R.id.iv_full_play) {
            // The choice depends on the player's isPlaying, so the same button pauses or resumes.
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
        } else if (id == R.id.app_video_finish || id == R.id.iv_full_finish) {
            // In full screen that is not locked, this leaves full screen by requesting portrait;
            // otherwise it finishes the host Activity.
            if (!isAlwaysFullScreen && isFullScreen) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                activity.finish();
            }
        } else if (id == R.id.tv_small_set_speed) {
            // An open panel holds the bars without a fade-out; closing it brings back the normal
            // three-second fade.
            if (isShowSmallSpeedSet()) {
                showSmallSpeedSet(false);
                showControl(true);
            } else {
                showSmallSpeedSet(true);
                showAlwaysControlAndUpdate();
            }
        } else if (id == R.id.tv_error) {
            // The retry reuses the last url at the current position, which is 0 if there is no
            // videoView.
            if (playerSupport) {
                play(url, getCurrentPosition());
            }
        } else if (id == R.id.iv_download || id == R.id.iv_full_download) {
            // With no listener set, the download tap does nothing.
            if (onDownloadListener != null) {
                onDownloadListener.onDownload();
            }
        } else if (id == R.id.tv_full_speed_set) {
            if (isShowFullSpeedSet()) {
                showFullSpeedSet(false);
                showControl(true);
            } else {
                showFullSpeedSet(true);
                showAlwaysControlAndUpdate();
            }
        } else if (id == R.id.rl_bottom_box) {
            // A tap on either bar restarts the three-second fade timer instead of hiding the bars.
            showControl(true);
        } else if (id == R.id.rl_top_box) {
            showControl(true);
        }
    }

    /* 是否显示全屏速度 */
    private void showFullSpeedSet(boolean isShow) {
        viewHelper.id(R.id.fl_full_speed).setVisibility(isShow ? VISIBLE : GONE);
    }

    /* 当前全屏速度界面状态*/
    private boolean isShowFullSpeedSet() {
        int visibility = viewHelper.id(R.id.fl_full_speed).getView().getVisibility();
        return visibility == VISIBLE;
    }

    /* 滑动的改变监听 */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the time labels; the progress loop's setProgress calls pass
        // false. For example, progress 500 of 200000 ms gives 100000 ms, shown as 01:40.
        if (fromUser) {
            int newPosition = (int) (duration * progress * 1.0 / 1000);
            String time = generateTime(newPosition);
            viewHelper.id(R.id.app_video_currentTime).setText(time);
            viewHelper.id(R.id.tv_full_start_time).setText(time);
        }
    }

    /* 开始拖动监听 */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // This stops the fade-out and the progress loop while the thumb is held.
        showAlwaysControl();
    }

    /**
     * 停止拖动监听，跳转到拖动的位置
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The bar's 0-1000 value is converted back to milliseconds with the duration cached by
        // setProgress; then the stream is unmuted and the bars come back with a fresh fade timer.
        videoView.seekTo((int) (duration * seekBar.getProgress() * 1.0 / 1000));
        videoView.setStreamMute(false);
        showControl(true);
    }

    /**
     * 点击全屏或者取消全屏
     */
    public void toggleFullScreen() {
        // Only SCREEN_ORIENTATION_LANDSCAPE counts as landscape here; any other result, reverse
        // landscape included, requests landscape.
        if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    // 触摸滑动
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When the detector consumes the event it returns at once; otherwise ACTION_UP is where a
        // click is performed and any swipe is finished.
        if (gestureDetector.onTouchEvent(event))
            return true;

        // 处理手势结束
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                // performClick runs before endGesture, and returning false lets the clickable box
                // handle the event too.
                v.performClick();
                endGesture();
                break;
        }
        return false;
    }

    /**
     * 根据时间毫秒数设置
     * @param time  ms
     * @return 00:00:00 or 00:00
     */
    private String generateTime(long time) {
        // 3725000 ms is 3725 s, which formats as 01:02:05; anything under an hour drops the hours,
        // so 65000 ms shows 01:05. A fixed Locale keeps the digits the same on every device
        // locale.
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds) :
                String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }

    /**
     * 处理进度刷新、控制界面隐藏等消息
     *
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The Handler is bound to the main looper, so every branch can touch views even when a
            // message is sent from elsewhere.
            switch (msg.what) {
                case MESSAGE_FADE_OUT:// control hide
                    showControl(false);
                    break;
                case MESSAGE_SHOW_PROGRESS:
                    setProgress();
                    // The loop reposts itself every second; only removeMessages in showControl,
                    // showAlwaysControl and showAlwaysControlAndUpdate, or onDestroy, stops it.
                    sendMessageDelayed(obtainMessage(MESSAGE_SHOW_PROGRESS), 1000);
                    break;
                case MESSAGE_HIDE_CENTER_BOX:
                    hideAllCenterBox();
                    break;
                case MESSAGE_SEEK_NEW_POSITION:
                    // The sliding end position is read again here, so a negative value at delivery
                    // time skips the seek.
                    long position = videoView.getSlidingEndPosition();
                    //单位是毫秒
                    if (position >= 0) {
                        videoView.seekTo((int) position);
                        // After seeking, the player is told that the gesture seek has been
                        // applied.
                        videoView.endGesturePosition();
                    }
                    break;
            }
        }
    };
    /**
     * These ids are shared between the senders and removeMessages, so two purposes must not reuse
     * the same value.
     */
    private static final int MESSAGE_SHOW_PROGRESS = 1;// 显示进度
    private static final int MESSAGE_FADE_OUT = 2;// 隐藏
    private static final int MESSAGE_SEEK_NEW_POSITION = 3;// 滑动后的最后位置
    private static final int MESSAGE_HIDE_CENTER_BOX = 4;//隐藏滑动效果


    /**
     * 手势控制：进度、音量、亮度
     *
     */

    public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Set by onDown; the first scroll event of each gesture reads it to fix the direction and
         * the screen side for the rest of that gesture.
         */
        private boolean firstTouch;
        private boolean volumeControl;
        private boolean toSeek;

        /**
         * 双击 - 切换画面比例
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Before the first onPlay, double taps are ignored and return false.
            if (isPrepare) {
                if (isAspectRatioEnable) {
                    videoView.toggleAspectRatio();
                    // After toggling the ratio this returns false; when ratio toggling is disabled
                    // it returns true.
                    return false;
                }
                return true;
            }
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Each new touch sequence resets the choice between seek, volume and brightness.
            firstTouch = true;
            return super.onDown(e);
        }


        /**
         * 滑动
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // 不是全屏和权限监听
            if (!isSupportGesture && !isFullScreen) {
                // Swipes are ignored in the small view unless gestures are enabled, and also when
                // the player is unsupported or a close, preview, error or loading overlay is
                // showing.
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            // 不支持播放器
            if (!playerSupport) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            // 关闭界面显示
            if (isShowClose()) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            // 预览界面显示
            if (isShowPreview()) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            // 错误信息显示
            if (isShowErrorFlag()) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            // loading 正在显示
            if (isShowLoading()) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            // The deltas are measured from the gesture's first down event, not between events, so
            // each call passes the total change so far.
            float mOldX = e1.getX();
            float mOldY = e1.getY();

            final float y = e2.getY();
            final float x = e2.getX();
            float deltaY = mOldY - y;
            float deltaX = mOldX - x;
            if (firstTouch) {
                // The first scroll decides: a mostly horizontal move seeks, and a vertical move
                // adjusts volume if it started right of half the longer screen side, or brightness
                // otherwise; with a longer side of 1920, a start at x 1200 controls volume.
                toSeek = Math.abs(distanceX) >= Math.abs(distanceY);
                volumeControl = mOldX > screenWidthPixels * 0.5f;
                firstTouch = false;
            }

            if (toSeek) {
                // Dragging 300 px left on a 1200 px wide view makes deltaX 300, which is passed as
                // -0.25.
                videoView.slidingProgress(-deltaX / videoView.getWidth());
            } else {
                // deltaY is positive when the finger moves up, so upward swipes give a positive
                // percent.
                final float percent = deltaY / videoView.getHeight();
                if (volumeControl) {
                    videoView.slidingSound(percent);
                } else {
                    videoView.slidingBrightness(percent, activity);
                }
            }


            return super.onScroll(e1, e2, distanceX, distanceY);
        }


        /* 单击 - 视频控制器是否显示 */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Taps are ignored before the first onPlay, and while the preview or close overlay is
            // showing.
            if (!isPrepare) {
                return false;
            }
            if (isShowPreview() || isShowClose()) {
                return false;
            }

            // An open speed panel is closed first and the bars come back; only when no panel is
            // open does a tap toggle the bars.
            if (isShowFullSpeedSet()) {
                showFullSpeedSet(false);
                showControl(true);
            } else if (isShowSmallSpeedSet()) {
                showSmallSpeedSet(false);
                showControl(true);
            } else {
                boolean need = !isShowControl();
                showControl(need);
            }

            return true;
        }
    }

    /* 下载监听 */
    public interface OnDownloadListener {
        /**
         * Called from onClick when either download icon is tapped; nothing is passed to it.
         */
        void onDownload();
    }

    /* 设置下载监听 */
    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        // Passing null turns the download taps into no-ops.
        this.onDownloadListener = onDownloadListener;
    }
}
