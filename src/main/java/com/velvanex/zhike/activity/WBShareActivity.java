/*
 * Shares a bitmap to Weibo. open hands the bitmap over through a static field and starts the
 * activity, which registers with the Weibo SDK and sends a message of fixed text plus that image.
 * The result returns via onNewIntent to the share handler. Whichever callback fires then recycles
 * the bitmap and finishes.
 */
package com.velvanex.zhike.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.velvanex.zhike.base.BaseActivity;

public class WBShareActivity extends BaseActivity implements WbShareCallback {
    WbShareHandler shareHandler;
    /**
     * Static hand-off from open to onCreate; the latest open call replaces it for every instance.
     */
    private static Bitmap bit;

    public static void open(Context context, Bitmap bit) {
        // A null bitmap stops the share before the activity is started, so getImageObj receives
        // the bitmap given to open.
        if (context != null && bit != null) {
            Intent intent = new Intent(context, WBShareActivity.class);
            context.startActivity(intent);
            // Set after startActivity. When open runs on the main thread, this still happens
            // before onCreate reads the field.
            WBShareActivity.bit = bit;
        }
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();
        sendMultiMessage();
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onWbShareSuccess() {
        // The bitmap is recycled once the share has an outcome, so the bitmap passed to open
        // cannot be drawn afterwards.
        if (bit != null) bit.recycle();
        finish();
    }

    @Override
    public void onWbShareCancel() {
        showToast("取消分享");
        if (bit != null) bit.recycle();
        finish();
    }

    @Override
    public void onWbShareFail() {
        if (bit != null) bit.recycle();
        finish();
        showToast("分享失败");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the Weibo client's returned result to the handler, which calls one of the three
        // callbacks above.
        shareHandler.doResultIntent(intent, this);
    }

    private void sendMultiMessage() {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = getTextObj();
        weiboMessage.imageObject = getImageObj();
        shareHandler.shareMessage(weiboMessage, false);
    }

    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.text = "示例学堂";
        textObject.title = "示例学堂";
        textObject.actionUrl = "http://www.app.example/";
        return textObject;
    }

    private ImageObject getImageObj() {
        ImageObject imageObject = new ImageObject();
        // Reads the static bitmap stored by open.
        imageObject.setImageObject(bit);
        return imageObject;
    }
}
