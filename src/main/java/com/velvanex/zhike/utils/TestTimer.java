/*
 * Runs two independent Handler timers: an up-counter of elapsed seconds and a countdown in
 * milliseconds that reports mm:ss text to a listener each second. The up-counter is started by
 * start and stopped by either getter, which return the seconds counted; stopAll cancels both.
 */
package com.velvanex.zhike.utils;

import android.os.Handler;

import java.util.Locale;

public class TestTimer {

    public interface CountDownListener {

        /**
         * 倒数计时，间隔1000
         * @param time 时间
         */
        void onTimeTick(String time);
    }

    private CountDownListener countDownListener;

    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    /**
     * 时间
     */
    private int t = 0;
    /**
     * 倒数计时的时间
     */
    private int totalTime;
    /**
     * 句柄
     */
    private Handler handler = new Handler();
    /**
     * Runnable
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // t counts whole seconds; each tick adds one and schedules the next.
            t++;
            handler.postDelayed(this, 1000);
        }
    };
    /**
     * 倒数计时Runnable
     */
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (totalTime > 0) {
                // Example: startCountDown(3000) reports 00:03 at once, then 00:02, 00:01 and 00:00
                // one second apart, and the tick after that stops.
                totalTime -= 1000;
                if (countDownListener != null) {
                    countDownListener.onTimeTick(formatTime(totalTime));
                }
                handler.postDelayed(this, 1000);
            } else {
                totalTime = 0;
                handler.removeCallbacks(this);
            }
        }
    };

    /**
     * 开始
     */
    public void start() {
        t = 0;
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);
    }

    /**
     * 停止
     * @return 时间
     */
    public int getTotalTime() {
        handler.removeCallbacks(runnable);
        // Stops the counter but leaves t as it is; the next start resets it to zero.
        return t;
    }

    /**
     * 停止
     * @return 时间
     */
    public int getFirstTotalTime() {
        handler.removeCallbacks(runnable);
        int time = t;
        // Unlike getTotalTime, this also clears the count.
        t = 0;
        return time;
    }

    /**
     * 倒数计时
     * @param millis 时间，毫秒
     */
    public void startCountDown(int millis) {
        totalTime = millis;
        // Zero or negative durations report nothing and schedule no ticks.
        if (totalTime > 0) {
            if (countDownListener != null) {
                countDownListener.onTimeTick(formatTime(totalTime));
            }
            // Removing first keeps a restart from running two countdown chains.
            handler.removeCallbacks(countDownRunnable);
            handler.postDelayed(countDownRunnable, 1000);
        }
    }

    public void stopAll() {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        if (handler != null && countDownRunnable != null) {
            handler.removeCallbacks(countDownRunnable);
        }
    }

    private String formatTime(int millis) {
        // Negative input is clamped to zero; 125000 ms is 125 s, shown as 02:05, and minutes are
        // not capped, so 3600000 ms shows as 60:00.
        int seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
