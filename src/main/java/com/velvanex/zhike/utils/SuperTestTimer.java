/*
 * Counts elapsed seconds with a Handler, adding one to t per tick, with pause, resume and reset;
 * the Handler binds to the Looper of the thread that creates the timer.
 */
package com.velvanex.zhike.utils;

import android.os.Handler;

public class SuperTestTimer {

    /**
     * 是否暂停
     */
    private boolean pause = false;
    /**
     * 时间
     */
    private int t = 0;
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
            // After pause, the next scheduled tick sees the flag and stops without counting, so
            // the count is kept and start resumes from it.
            if (!pause) {
                t++;
                handler.postDelayed(this, 1000);
            } else {
                handler.removeCallbacks(this);
            }
        }
    };

    /**
     * 开始
     */
    public void start() {
        pause = false;
        // Removing first prevents a second chain of ticks when start is called twice.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);
    }

    /**
     * 暂停
     */
    public void pause() {
        pause = true;
    }

    /**
     * 停止
     */
    public void stop() {
        // stop zeroes the count; pause alone keeps it.
        t = 0;
        handler.removeCallbacks(runnable);
    }

    /**
     * 获取当前的时间
     * @return 秒
     */
    public int getTime() {
        return t;
    }
}
