/*
 * Shares an image or a web link to WeChat through its open SDK. Each public method builds a media
 * message with a thumbnail and passes it to send. send checks that the app is installed, registers
 * the app id, and picks chat or timeline from type.
 */
package com.velvanex.zhike.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velvanex.zhike.R;

/**
 * 微信分享
 * type 1 微信好友，0 朋友圈
 */
public class ShareUtils {

    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final int THUMB_SIZE = 150;

    /**
     * 分享图片到微信
     */
    public static void RankingShare(Context context, int type, Bitmap bitmap) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // The thumbnail keeps the image's aspect ratio at a width of 150. For example, 1080x1920
        // gives 1920*150/1080 = 266. The height is then clamped to the range 1..300.
        int height = bitmap.getHeight() * THUMB_SIZE / bitmap.getWidth();
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, Math.max(1, Math.min(height, THUMB_SIZE * 2)), true);
        msg.setThumbImage(thumb);
        thumb.recycle();
        send(context, type, msg, "img");
    }

    /**
     * 分享邀请链接到微信
     */
    public static void ZNWeixinShare(Context context, int type, String url) {
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
        msg.title = "示例课堂";
        msg.description = "感觉不错？邀请好友一起测试吧！";
        // decodeResource can return null, and in that case the link is sent without a thumbnail.
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon);
        if (icon != null) {
            Bitmap thumb = Bitmap.createScaledBitmap(icon, THUMB_SIZE, THUMB_SIZE, true);
            msg.setThumbImage(thumb);
            thumb.recycle();
        }
        send(context, type, msg, "webpage");
    }

    private static void send(Context context, int type, WXMediaMessage msg, String kind) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        // If the app is missing, a toast is shown and nothing is sent.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        api.registerApp(WX_APP_ID);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction string combines the message kind with the send time in milliseconds.
        req.transaction = kind + System.currentTimeMillis();
        req.message = msg;
        // A type of 1 targets a chat session, and any other value targets the timeline.
        req.scene = type == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }
}
