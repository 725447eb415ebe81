/*
 * Shows the user's mastery figures for one subject ranking over a random background and lets the
 * user share a screenshot of the scrolling content to QQ, Qzone, WeChat, Moments or Weibo. Callers
 * use open(), which stores the entry in the static data field that init() reads during onCreate.
 * The avatar and name come from the "zhike" SharedPreferences. RankingPresenter drives the toolbar
 * title, the image URL, toasts and the progress bar through the Listener callbacks. Tapping the
 * share text builds a popup whose rows route back into widgetClick, and QQ and Weibo results
 * return through onActivityResult to their SDKs.
 */
package com.velvanex.zhike.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.entity.HomeRankingEntity;
import com.velvanex.zhike.presenter.RankingPresenter;
import com.velvanex.zhike.thread.ThreadHelper;
import com.velvanex.zhike.utils.AddActivityUtils;
import com.velvanex.zhike.utils.ImageUtils;
import com.velvanex.zhike.utils.ShareUtils;
import com.velvanex.zhike.utils.SystemUtils;
import com.velvanex.zhike.widget.CircleImageView;
import com.velvanex.zhike.widget.SharePopupWindow;

import java.util.ArrayList;
import java.util.Random;

public class RankingActivity extends BaseActivity implements RankingPresenter.Listener {

    @BindView(R.id.toolbar_ranking)
    Toolbar toolbar;
    @BindView(R.id.tv_rankin_share)
    TextView share;
    @BindView(R.id.ll_rankin_layout)
    LinearLayout layout;
    @BindView(R.id.sv_ranking_scroll)
    NestedScrollView scroll;
    @BindView(R.id.iv_ranking_erweima)
    ImageView image;
    @BindView(R.id.tv_ranking_name)
    TextView name;
    @BindView(R.id.tv_ranking_num)
    TextView num;
    @BindView(R.id.tv_ranking_rate)
    TextView rate;
    @BindView(R.id.tv_ranking_subject_ranking)
    TextView subjectRanking;
    @BindView(R.id.civ_ranking_head)
    CircleImageView head;
    @BindView(R.id.ll_ranking_back_layout)
    LinearLayout back;
    @BindView(R.id.pb_loading)
    ProgressBar pb;

    RankingPresenter presenter;
    private Bitmap bitmap;
    SharePopupWindow popupWindow;
    /**
     * Static so open() can hand the entry to the instance it launches; it holds whatever was
     * passed last and is read in init().
     */
    static HomeRankingEntity.list data;
    /**
     * Created in onCreate only when SystemUtils reports the QQ client available; while it stays
     * null, the QQ and Qzone rows show the install toast instead of sharing.
     */
    private Tencent mTencent;
    /**
     * Path returned by ImageUtils.savePic for the latest QQ or Qzone capture.
     */
    String shareImgUrl;
    // 微博
    SsoHandler mHandler;


    /**
     * Seventeen background drawables; init() picks an index with nextInt(length), which is always
     * in 0..16, so for example 4 selects share_icon_5.
     */
    private int[] backImg = {
        R.drawable.share_icon_1, R.drawable.share_icon_2,
        R.drawable.share_icon_3, R.drawable.share_icon_4,
        R.drawable.share_icon_5, R.drawable.share_icon_6,
        R.drawable.share_icon_7, R.drawable.share_icon_8,
        R.drawable.share_icon_9, R.drawable.share_icon_10,
        R.drawable.share_icon_11, R.drawable.share_icon_12,
        R.drawable.share_icon_13, R.drawable.share_icon_14,
        R.drawable.share_icon_15, R.drawable.share_icon_16,
        R.drawable.share_icon_17
    };

    /**
     * startActivity only queues the launch, so when called on the main thread, the assignment to
     * data after it still happens before the new instance's onCreate reads it. A null context
     * returns before data is touched.
     */
    public static void open(Context context, HomeRankingEntity.list entity) {
        if (context==null) return;
        Intent intent = new Intent();
        intent.setClass(context, RankingActivity.class);
        context.startActivity(intent);
        data = entity;
    }

    @Override
    public void onProgress(boolean b) {
        // Used by both the presenter and the QQ share paths: true shows the bar, false removes it
        // from the layout.
        pb.setVisibility(b?View.VISIBLE:View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ranking);
        super.onCreate(savedInstanceState);
        AddActivityUtils.activity.add(this);
        // 分享
        if (SystemUtils.isQQClientAvailable()) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        }
        presenter = new RankingPresenter(this);
        // The presenter is started before init() fills the header from preferences and the static
        // entry.
        presenter.init();

        init();
    }


    /**
     * Fills the header from three sources: a random drawable for the background, the avatar and
     * name from the "zhike" preferences, and the mastery count, rate and subject name from the
     * static data entry.
     */
    private void init() {

        // 随机背景图
        Random random = new Random();
        int i = random.nextInt(backImg.length);
        back.setBackgroundResource(backImg[i]);

        // 获取个人信息
        SharedPreferences sp = this.getSharedPreferences("zhike", MODE_PRIVATE);
        // Loads the stored avatar URL at its original size; if loading fails, the me_icon_no_head
        // drawable is shown.
        Glide.with(this).load(sp.getString("headimgurl","")).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).error(R.drawable.me_icon_no_head).into(head);
        // 有昵称显示昵称，否则显示手机号
        String nickname = sp.getString("nickname", "");
        // A stored nickname wins; when it is missing or empty, the stored mobile number is shown
        // instead.
        name.setText(nickname.equals("")?sp.getString("mobile",""):nickname);

        if (data == null) {
            finish();
            return;
        }
        num.setText(data.getMasteryNum()+"");
        rate.setText(data.getMasteryRate()+"");
        // The subject name gets 排名 appended as the ranking caption.
        subjectRanking.setText(data.getName()+"排名");

    }

    /**
     * 设置弹窗
     */
    private void share() {
        //得到屏幕的宽度
        DisplayMetrics dm = new DisplayMetrics();
        // Builds a fresh SharePopupWindow on every tap of the share text. It is sized to the full
        // screen width and to the natural height of its share_layout, and then its five target
        // rows are wired.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        popupWindow = new SharePopupWindow(this, layout);

        View popupWindowView = popupWindow.getContentView();
        // This local layout hides the field of the same name; the field is still what was passed
        // to the popup constructor above.
        LinearLayout layout = (LinearLayout) popupWindowView.findViewById(R.id.share_layout);
        // Measuring with UNSPECIFIED specs lets share_layout report the height it wants with no
        // parent limit; that height becomes the popup height.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layout.measure(w, h);
        int hhh = layout.getMeasuredHeight();
        popupWindow.setWidth(width);
        popupWindow.setHeight(hhh);

        LinearLayout shareQQ = (LinearLayout) popupWindowView.findViewById(R.id.share_qq);
        LinearLayout shareKJ = (LinearLayout) popupWindowView.findViewById(R.id.share_kj);
        LinearLayout shareWX = (LinearLayout) popupWindowView.findViewById(R.id.share_wx);
        LinearLayout sharePYQ = (LinearLayout) popupWindowView.findViewById(R.id.share_pyq);
        LinearLayout shareWB = (LinearLayout) popupWindowView.findViewById(R.id.share_wb);
        // The activity is the listener for all five rows, so their taps land in widgetClick under
        // the share_* ids.
        shareQQ.setOnClickListener(this);
        shareKJ.setOnClickListener(this);
        shareWX.setOnClickListener(this);
        sharePYQ.setOnClickListener(this);
        shareWB.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        // One handler serves the share text and the popup rows. popupWindow is only assigned by
        // share(), and the row cases can fire only once the popup built there is showing.
        switch (v.getId()) {
            case R.id.tv_rankin_share:  // 分享
                // share() must come first because it creates the popupWindow shown on the next
                // line.
                share();
                popupWindow.showAtLocation((View) findViewById(R.id._ranking), Gravity.BOTTOM, 0, 0);
                layout.setVisibility(View.VISIBLE);
                break;
            case R.id.share_qq: // 分享到QQ
                if (mTencent!=null) {
                    // Captures the scroll content as a bitmap, writes it out with savePic and
                    // frees the bitmap once the path is known. The progress bar stays on until
                    // ShareUiListener reports an outcome.
                    bitmap = ImageUtils.getBitmapByView(scroll);
                    if (bitmap!=null) {
                        onProgress(true);
                        shareImgUrl = ImageUtils.savePic(bitmap);
                        bitmap.recycle();
                        qqShare(shareImgUrl);
                    }
                }else {
                    showToast("请先安装QQ客户端");
                }
                break;
            case R.id.share_kj: // 分享到QQ空间
                if (mTencent!=null) {
                    onProgress(true);
                    bitmap = ImageUtils.getBitmapByView(scroll);
                    if (bitmap!=null) {
                        shareImgUrl = ImageUtils.savePic(bitmap);
                        bitmap.recycle();
                    }
                    qqQzoneShare(shareImgUrl);
                }else {
                    showToast("请先安装QQ客户端");
                }
                break;
            case R.id.share_wx: // 分享到微信
                bitmap = ImageUtils.getBitmapByView(scroll);
                if (bitmap!=null) {
                    // The two WeChat cases differ only in the int passed to RankingShare: 1 for
                    // the chat row and 0 for the moments row. The bitmap is handed over without
                    // being recycled here.
                    ShareUtils.RankingShare(this, 1, bitmap);
                }
                break;
            case R.id.share_pyq: // 分享到朋友圈
                bitmap = ImageUtils.getBitmapByView(scroll);
                if (bitmap!=null) {
                    ShareUtils.RankingShare(this, 0, bitmap);
                }
                break;
            case R.id.share_wb: // 分享到微博
                // The popup is closed before Weibo authorization starts. The handler is kept in
                // mHandler so onActivityResult can pass it the authorization result.
                popupWindow.dismiss();
                //一、初始化微博SDK
                WbSdk.install(this,new AuthInfo(this, "YOUR_WEIBO_APP_KEY","https://api.weibo.com/oauth2/default.html",
                        "email,direct_messages_read,direct_messages_write,"
                                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,"
                                + "invitation_write"));
                //二、创建微博授权实例
                mHandler = new SsoHandler(this);
                //三、授权成功后分享截图
                mHandler.authorize(new WbAuthListener() {
                    @Override
                    public void onSuccess(Oauth2AccessToken token) {
                        // The token is not used; on success a new screenshot is taken and handed
                        // to WBShareActivity.
                        bitmap = ImageUtils.getBitmapByView(scroll);
                        if (bitmap!=null) {
                            WBShareActivity.open(RankingActivity.this, bitmap);
                        }
                    }

                    @Override
                    public void cancel() {
                        showToast("取消授权");
                    }

                    @Override
                    public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
                        showToast("授权失败");
                    }
                });
                break;
        }
    }

    //在接收到返回的数值后调用如下方法：
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for both SDKs arrive here. Forwarding to mHandler is what lets the
        // WbAuthListener above be called, and the Tencent branch hands QQ share results to
        // ShareUiListener.
        super.onActivityResult(requestCode, resultCode, data);
        // 微博授权回调
        if (mHandler!=null) {
            mHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // qq
        if (mTencent!=null) {
            // Both request codes are handled the same way, and only when resultCode is -1, the
            // platform's RESULT_OK; any other result is ignored here.
            if (requestCode == Constants.REQUEST_QQ_SHARE) {
                if (resultCode == RESULT_OK) {
                    Tencent.handleResultData(data, ShareUiListener);
                }
            } else if (requestCode == Constants.REQUEST_QZONE_SHARE) {
                if (resultCode == RESULT_OK) {
                    Tencent.handleResultData(data,ShareUiListener);
                }
            }
        }
    }

    /**
     * qq分享
     */
    public void qqShare(final String imgUrl) {
        // Sends the saved image path as imageLocalUrl with req_type 5. The share call runs on
        // ThreadHelper's executor, and mTencent is checked again there.
        final Bundle params = new Bundle();
        params.putString("imageLocalUrl", imgUrl);
        params.putInt("req_type", 5);
        ThreadHelper.getInstance().get().execute(new Runnable() {
            @Override
            public void run() {
                if (mTencent!=null) {
                    mTencent.shareToQQ(RankingActivity.this, params, ShareUiListener);
                }

            }
        });
    }

    /**
     * qq空间分享
     */
    public void qqQzoneShare(final String imgUrl) {
        // Builds a Qzone share with a title, a target link and a one-element image list under
        // "imageUrl" with req_type 0, then dispatches it on the same executor as qqShare.
        final Bundle params = new Bundle();
        params.putInt("req_type", 0);
        params.putString("title", "示例课堂");
        params.putString("targetUrl","http://www.example-edu.example/");
        // 设置图片，以ArrayList<String>类型传入
        ArrayList<String> imageUrls=new ArrayList<>();
        imageUrls.add(imgUrl);
        params.putStringArrayList("imageUrl", imageUrls);
        ThreadHelper.getInstance().get().execute(new Runnable() {
            @Override
            public void run() {
                if (mTencent!=null) {
                    mTencent.shareToQzone(RankingActivity.this, params, ShareUiListener);
                }

            }
        });
    }

    /**
     * One listener serves both share calls and handleResultData; every outcome shows a toast and
     * hides the progress bar that widgetClick turned on.
     */
    private IUiListener ShareUiListener = new IUiListener() {
        @Override
        public void onCancel() {
            showToast("取消分享");
            onProgress(false);
        }

        @Override
        public void onComplete(Object response) {
            showToast("分享成功");
            onProgress(false);
        }

        @Override
        public void onError(UiError e) {
            showToast("分享失败");
            onProgress(false);
        }
    };

    @Override
    public void setListener() {
        // Only the share text is wired here; the popup rows get their listeners in share().
        share.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: // 返回键
                finish();
                break;
        }
        // Home finishes the activity, and the call still falls through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onToast(String content) {
        showToast(content);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter!=null) {
            // Lets the presenter release its work when the screen is destroyed.
            presenter.destroy();
        }
    }

    @Override
    public void setToolbar(String s) {
        // Presenter callback that sets the title and installs the toolbar as the action bar with
        // the up arrow. onOptionsItemSelected handles that arrow as android.R.id.home.
        toolbar.setTitle(s);
        //设置actionbar
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onUrl(String url) {
        // Loads the URL delivered by the presenter into the view bound to iv_ranking_erweima.
        Glide.with(this).load(url).into(image);
    }
}
