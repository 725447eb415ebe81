/*
 * Shares an app link to Weibo. open stores the target URL in a static field and starts the
 * activity. onCreate registers with the Weibo SDK and immediately sends a message combining fixed
 * text, an image object and a webpage object that carries that URL. The Weibo client's result
 * comes back through onNewIntent, which hands it to the share handler so that the success, cancel
 * or fail callback runs and closes the screen.
 */
package com.velvanex.zhike.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseActivity;

public class WBApkShareActivity extends BaseActivity implements WbShareCallback {
    WbShareHandler shareHandler;
    /**
     * Static so the value carries over from open to onCreate. It is shared by all instances, so
     * the latest open call decides the link.
     */
    private static String url;
    public static void open(Context context, String url) {
        if (context != null) {
            Intent intent = new Intent(context, WBApkShareActivity.class);
            context.startActivity(intent);
            // Assigned after startActivity. When open is called on the main thread, onCreate runs
            // only after open returns, so the value is already in place.
            WBApkShareActivity.url = url;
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
        // The share is sent straight from onCreate, so this activity has no screen interaction of
        // its own; widgetClick and setListener are empty.
        sendMultiMessage();
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onWbShareSuccess() {
        finish();
    }

    @Override
    public void onWbShareCancel() {
        showToast("取消分享");
        finish();
    }

    @Override
    public void onWbShareFail() {
        finish();
        showToast("分享失败");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // doResultIntent reads the Weibo client's returned result and dispatches it to this
        // activity's WbShareCallback methods.
        shareHandler.doResultIntent(intent, this);
    }

    private void sendMultiMessage() {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = getTextObj();
        weiboMessage.imageObject = getImageObj();
        weiboMessage.mediaObject = getWebpageObj();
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
        return imageObject;
    }

    private BaseMediaObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        // A freshly generated GUID serves as the webpage object's identifier on each share.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = "示例学堂";
        mediaObject.description = "感觉不错？邀请好友一起测试吧！";

        mediaObject.setThumbImage(BitmapFactory.decodeResource(getResources(), R.mipmap.icon));
        // Reads the static url set by open, which is null if the activity was started some other
        // way.
        mediaObject.actionUrl = url;
        return mediaObject;
    }

}
