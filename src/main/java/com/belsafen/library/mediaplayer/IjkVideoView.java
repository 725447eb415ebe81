/*
 * Plays one path at a time with the platform MediaPlayer and draws into a SurfaceView child, which
 * is resized and centred to the chosen aspect mode. Playback state and gesture feedback go to a
 * single Listener. setVideoPath drops any earlier player and prepares a new one asynchronously.
 * Start and seek requests made before onPrepared are held in startWhenPrepared and
 * seekWhenPrepared, and onPrepared replays them. The surface can appear before or after the
 * player, so openVideo and surfaceCreated each attach it once the other exists.
 */
package com.belsafen.library.mediaplayer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.Locale;

/**
 * 视频播放控件：SurfaceView 显示画面，android.media.MediaPlayer 负责播放，
 * 通过 Listener 把播放状态和手势滑动（进度、音量、亮度）通知给外层的控制界面。
 */
public class IjkVideoView extends FrameLayout implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {

    /* 画面比例：0 适应 1 填充裁剪 2 原始大小 3 拉伸 4 16:9 5 4:3 */
    private static final int ASPECT_RATIO_COUNT = 6;

    private SurfaceView surfaceView;
    /**
     * Set only between surfaceCreated and surfaceDestroyed; null means there is no surface to draw
     * into yet.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * Null until openVideo runs and again after release; calls into it are guarded by prepared.
     */
    private MediaPlayer mediaPlayer;
    private Listener listener;
    private AudioManager audioManager;

    private String path;
    /**
     * True from onPrepared until release or onError; while it is false the getters return 0 and
     * control calls are deferred or ignored.
     */
    private boolean prepared;
    /**
     * A start asked for before preparation. onPrepared consumes it, and pause, onError and
     * release(true) cancel it.
     */
    private boolean startWhenPrepared;
    /**
     * Pending seek in milliseconds. Because 0 means none, a deferred seek to position 0 is not
     * replayed.
     */
    private int seekWhenPrepared;
    private int bufferPercentage;
    /**
     * Applied on each start, and at once when changed during playback.
     */
    private float speed = 1.0f;
    /**
     * A value outside 0–5 passed to setAspectRatio falls through the checks in applyAspectRatio
     * like mode 0.
     */
    private int aspectRatio;
    /**
     * Filled by onVideoSizeChanged. While the height is 0 the video ratio is unknown, so modes 0–2
     * leave the surface at full size.
     */
    private int videoWidth;
    private int videoHeight;

    /* 手势：滑动结束的位置（-1 表示没有），开始滑动时的音量和亮度 */
    private long slidingEndPosition = -1;
    /**
     * -1 makes the first slidingSound call of a gesture read the current volume; endGesture sets
     * it back to -1.
     */
    private int startVolume = -1;
    /**
     * -1 makes the first slidingBrightness call of a gesture read the window brightness;
     * endGesture sets it back to -1.
     */
    private float startBrightness = -1;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        // Starts at full size; applyAspectRatio later replaces these params with a sized, centred
        // box.
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /* 设置播放地址并开始准备 */
    public void setVideoPath(String path) {
        this.path = path;
        // openVideo calls release(false), so pending start and seek requests survive the switch to
        // a new path.
        openVideo();
    }

    private void openVideo() {
        // Keeping the target state lets a start() called before setVideoPath still take effect
        // once the new player is prepared.
        release(false);
        bufferPercentage = 0;
        if (listener != null) {
            // Fired before the player exists so the UI can show loading; onPrepared later reports
            // onLoading(false).
            listener.onStart();
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(path);
            // If there is no surface yet, surfaceCreated attaches the display when it arrives.
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.setScreenOnWhilePlaying(true);
            // Returns at once; the player becomes usable only when onPrepared runs.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building the player goes through onError, so the listener sees the
            // same path as a player error and prepared stays false.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void start() {
        if (prepared) {
            mediaPlayer.start();
            applySpeed();
            if (listener != null) {
                listener.onPlay();
            }
        } else {
            // Deferred: onPrepared clears this flag and calls start again.
            startWhenPrepared = true;
        }
    }

    public void pause() {
        // Clearing the flag first also cancels a start still waiting for preparation.
        startWhenPrepared = false;
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (listener != null) {
                listener.onPause();
            }
        }
    }

    public void seekTo(int msec) {
        if (prepared) {
            mediaPlayer.seekTo(msec);
        } else {
            seekWhenPrepared = msec;
        }
    }

    /* 释放播放器，clearTargetState 为 true 时同时清除待播放、待跳转的状态 */
    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            // Runs whether or not the player was prepared; prepared is cleared even when no player
            // existed.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        if (clearTargetState) {
            startWhenPrepared = false;
            seekWhenPrepared = 0;
        }
    }

    public void stopPlayback() {
        if (prepared) {
            mediaPlayer.stop();
        }
        release(true);
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    /* 播放速度，播放中立即生效，否则在开始播放时生效 */
    public void setSpeed(float speed) {
        this.speed = speed;
        if (isPlaying()) {
            applySpeed();
        }
    }

    /**
     * PlaybackParams needs API 23. Below that the speed is stored but has no effect, and a value
     * the player refuses is only logged.
     */
    private void applySpeed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /* 静音（拖动进度时） */
    public void setStreamMute(boolean mute) {
        if (prepared) {
            mediaPlayer.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        }
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        applyAspectRatio();
    }

    public void toggleAspectRatio() {
        // Cycles 0, 1, … 5 and back to 0.
        setAspectRatio((aspectRatio + 1) % ASPECT_RATIO_COUNT);
    }

    /* 按画面比例计算 SurfaceView 的大小，居中显示 */
    private void applyAspectRatio() {
        int w = getWidth();
        int h = getHeight();
        // The size is 0 before the first layout; onSizeChanged calls this again once it is known.
        if (w == 0 || h == 0) {
            return;
        }
        int sw = w;
        int sh = h;
        // Modes 4 and 5 use a fixed ratio. The other modes use the video's ratio, or 0 when the
        // video size is unknown, which keeps the surface at full size.
        float ratio = aspectRatio == 4 ? 16f / 9 : aspectRatio == 5 ? 4f / 3
                : videoHeight > 0 ? videoWidth / (float) videoHeight : 0;
        // Mode 3 (stretch) skips this block and keeps the whole view size.
        if (ratio > 0 && aspectRatio != 3) {
            if (aspectRatio == 2) {
                // The surface takes the video's own width, capped at the view width, then shrinks
                // to fit the height. For example, a 1920x1080 video in a 1080x1920 view gives
                // 1080x607.
                sw = Math.min(videoWidth, w);
                sh = (int) (sw / ratio);
                if (sh > h) {
                    sh = h;
                    sw = (int) (sh * ratio);
                }
            } else if ((ratio > w / (float) h) == (aspectRatio != 1)) {
                sh = (int) (w / ratio);
            } else {
                sw = (int) (h * ratio);
            }
        }
        surfaceView.setLayoutParams(new LayoutParams(sw, sh, Gravity.CENTER));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so the surface's layout params change after the current layout pass, not during
        // it.
        post(new Runnable() {
            @Override
            public void run() {
                applyAspectRatio();
            }
        });
    }

    /* 手势滑动进度，percent 为滑动距离占控件宽度的比例 */
    public void slidingProgress(float percent) {
        long position = getCurrentPosition();
        long duration = getDuration();
        // Each slide moves at most 100 s and never more than the time left. The same limit applies
        // going backward, so near the end both directions are short.
        long deltaMax = Math.min(100 * 1000, duration - position);
        long delta = (long) (deltaMax * percent);
        // Example: at 30000 of 600000 ms, percent 0.5 gives 50000, so the target is 80000 and the
        // texts are "+50s", "01:20" and "10:00". Before preparation both values are 0, so the
        // target is 0.
        slidingEndPosition = Math.max(0, Math.min(duration, position + delta));
        // Recomputed after clamping, so the text shows the change that will really happen.
        delta = slidingEndPosition - position;
        if (delta != 0 && listener != null) {
            // Integer division truncates toward zero, so a -500 ms change shows as "0s".
            String text = (delta > 0 ? "+" : "") + delta / 1000 + "s";
            listener.onSlidingProgress(text, generateTime(slidingEndPosition), generateTime(duration));
        }
    }

    /* 手势滑动音量，percent 为滑动距离占控件高度的比例 */
    public void slidingSound(float percent) {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Read once per gesture, so each call measures from where the finger went down, not from
        // the last step.
        if (startVolume < 0) {
            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        // Example: max 15, start 6, percent 0.4 gives index 12, which reports "80%".
        int index = Math.max(0, Math.min(max, (int) (percent * max) + startVolume));
        // Flags 0 change the stream volume without showing the system volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        if (listener != null) {
            // Guards against dividing by zero when the stream reports no levels.
            int s = max > 0 ? index * 100 / max : 0;
            listener.onSlidingSound(s + "%", s);
        }
    }

    /* 手势滑动亮度，改变窗口亮度 */
    public void slidingBrightness(float percent, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        if (startBrightness < 0) {
            startBrightness = lp.screenBrightness;
            // A negative value means the window follows the system setting. That and 0 both start
            // the gesture from half brightness.
            if (startBrightness <= 0.00f) {
                startBrightness = 0.50f;
            } else if (startBrightness < 0.01f) {
                startBrightness = 0.01f;
            }
        }
        // The percent is added as brightness directly, not scaled; start 0.5 with 0.3 gives 0.8,
        // shown as "80%".
        lp.screenBrightness = Math.max(0.01f, Math.min(1.0f, startBrightness + percent));
        activity.getWindow().setAttributes(lp);
        if (listener != null) {
            listener.onSlidingBrightness((int) (lp.screenBrightness * 100) + "%");
        }
    }

    /* 手指抬起，下一次滑动重新取音量和亮度 */
    public void endGesture() {
        // slidingEndPosition is left alone here; endGesturePosition clears it.
        startVolume = -1;
        startBrightness = -1;
    }

    public long getSlidingEndPosition() {
        return slidingEndPosition;
    }

    /* 滑动进度已经跳转完 */
    public void endGesturePosition() {
        slidingEndPosition = -1;
    }

    private String generateTime(long time) {
        // Example: 3725000 ms gives 01:02:05 and 65000 ms gives 01:05. Hours show only when
        // non-zero and are not wrapped.
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds) :
                String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (listener != null) {
            listener.onLoading(false);
        }
        // The seek is applied before the deferred start, so playback begins at the requested
        // point.
        if (seekWhenPrepared > 0) {
            mp.seekTo(seekWhenPrepared);
            seekWhenPrepared = 0;
        }
        if (startWhenPrepared) {
            // Cleared before calling start so the request is consumed only once.
            startWhenPrepared = false;
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        startWhenPrepared = false;
        if (listener != null) {
            listener.onError();
        }
        // Returning true marks the error as handled, so the player does not also report
        // completion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (listener != null) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                listener.onLoading(true);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                listener.onLoading(false);
            }
        }
        // False leaves other info codes unhandled; only buffering start and end change the loading
        // state.
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercentage = percent;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoWidth = width;
        videoHeight = height;
        // Changes in video size re-run the layout, since modes 0–2 depend on the video ratio.
        applyAspectRatio();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaPlayer != null) {
            // Detaches only the display; the player itself is not released here.
            mediaPlayer.setDisplay(null);
        }
    }

    /* 播放状态监听 */
    public interface Listener {
        /* 开始加载 */
        void onStart();

        /* 开始播放 */
        void onPlay();

        /* 缓冲中 */
        void onLoading(boolean isLoading);

        /* 暂停 */
        void onPause();

        /* 播放完成 */
        void onCompletion();

        /* 播放出错 */
        void onError();

        /* 滑动改变音量，sound 为音量百分比 */
        void onSlidingSound(String text, int sound);

        /* 滑动改变亮度 */
        void onSlidingBrightness(String text);

        /* 滑动改变进度：变化量、目标时间、总时长 */
        void onSlidingProgress(String text, String target, String duration);
    }
}
