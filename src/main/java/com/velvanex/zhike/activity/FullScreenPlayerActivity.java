/*
 * Plays a local video file full screen in the BelsaFen player, titled with the file's name. The
 * activity forwards configuration changes, pause, back presses and destruction to the player. A
 * missing path extra closes the screen at once.
 */
package com.velvanex.zhike.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.belsafen.library.BelsaFen;
import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseActivity;

import java.io.File;

/**
 * 全屏播放已下载的课程视频
 */
public class FullScreenPlayerActivity extends BaseActivity {

    BelsaFen belsaFen;                  //播放器

    public static void open(Context context, String path) {
        if (context != null) {
            Intent intent = new Intent(context, FullScreenPlayerActivity.class);
            intent.putExtra("path", path);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_full_screen_player);
        belsaFen = (BelsaFen) findViewById(R.id.player_full_screen);
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("path");
        if (path == null) {
            // Returns before play, so the player never receives a null path.
            finish();
            return;
        }
        //锁定横屏全屏
        belsaFen.setAlwaysFullScreen(true);
        belsaFen.setTitle(new File(path).getName());
        belsaFen.play(path);
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        belsaFen.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        super.onPause();
        belsaFen.onPause();
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first; the activity closes only when the player returns
        // false.
        if (!belsaFen.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is torn down before the base class's onDestroy runs.
        belsaFen.onDestroy();
        super.onDestroy();
    }
}
