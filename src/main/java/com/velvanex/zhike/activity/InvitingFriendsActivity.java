/*
 * Shows invitation posters in a horizontal pager and shares the selected poster through QQ, Qzone,
 * WeChat or Weibo. Start-up is gated: onCreate asks for storage permission, and only once it is
 * granted is the presenter created and initialised; it reports back through the Listener callbacks
 * setToolbar and onData. Swiping pages updates positionNum and the share button's visibility, and
 * positionNum later picks which poster the presenter renders. The share button builds a bottom
 * popup whose five buttons route back into widgetClick. QQ and Weibo results come back through
 * onActivityResult, which forwards them to the SDK handlers created earlier.
 */
package com.velvanex.zhike.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.common.Constants;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.presenter.InvitingFriendsPresenter;
import com.velvanex.zhike.thread.ThreadHelper;
import com.velvanex.zhike.utils.AddActivityUtils;
import com.velvanex.zhike.utils.ShareUtils;
import com.velvanex.zhike.utils.SystemUtils;
import com.velvanex.zhike.widget.SharePopupWindow;

import java.util.ArrayList;

public class InvitingFriendsActivity extends BaseActivity implements InvitingFriendsPresenter.Listener {
    @BindView(R.id.toolbar_inviting_friends)
    Toolbar toolbar;
    @BindView(R.id.vp_horizon)
    ViewPager viewPager;
    @BindView(R.id.tv_inviting_friends_share)
    TextView share;
    @BindView(R.id.ll_know_qr_code_help)
    TextView help;
    @BindView(R.id.ll_inviting_friends_layout)
    LinearLayout layout;
    private InvitingFriendsPresenter presenter;
    private Bitmap bitmap;
    /**
     * Index of the last page selected by a swipe. Value 0 makes every share path render with
     * presenter.share(), and any other value uses presenter.share2(). It starts at 1 and changes
     * only in onPageSelected.
     */
    private int positionNum = 1;
    SharePopupWindow popupWindow;
    private Tencent mTencent;
    SsoHandler mHandler;
    /**
     * Static, so it is shared by every instance and keeps its value between launches. open()
     * writes it and onData reads it to choose the first page shown.
     */
    static int currentItem;

    /**
     * Does nothing when context is null. The page index is also put in the "num" extra, from
     * which onCreate takes it back.
     */
    public static void open(Context context, int num) {
        if (context != null) {
            Intent intent = new Intent();
            intent.putExtra("num", num);
            intent.setClass(context, InvitingFriendsActivity.class);
            context.startActivity(intent);
            currentItem=num;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views exist before anything the base
        // class does during creation.
        setContentView(R.layout.activity_inviting_friends);
        super.onCreate(savedInstanceState);
        AddActivityUtils.activity.add(this);
        currentItem = getIntent().getIntExtra("num", currentItem);

        // QQ分享
        if (SystemUtils.isQQClientAvailable()) {
            // The QQ instance is created only when the QQ client is installed. Every QQ and Qzone
            // path checks mTencent for null, so without the client those two buttons do nothing.
            mTencent = Tencent.createInstance(
                    "YOUR_QQ_APP_ID", this.getApplicationContext());
        }
        // The presenter is created only from initData. Until permission is granted, presenter
        // stays null.
        permission();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_inviting_friends_share:
                if (presenter == null) {
                    break;
                }
                // The popup is rebuilt on every tap, so the first call must come before
                // showAtLocation, which would otherwise act on a null popupWindow.
                share();
                popupWindow.showAtLocation((View) findViewById(R.id._inviting_friends), Gravity.BOTTOM, 0, 0);
                layout.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_know_qr_code_help:
                showQrCodeHelper();
                break;
            case R.id.share_qq:
                if (mTencent != null) {
                    if (positionNum == 0) {
                        bitmap = presenter.share();
                    } else {
                        bitmap = presenter.share2();
                    }
                    // The rendered bitmap is written to a file and QQ receives only the returned
                    // path. That is why the bitmap can be recycled before qqShare runs.
                    String URL = presenter.savePic(bitmap);
                    bitmap.recycle();
                    qqShare(URL);
                }
                break;
            case R.id.share_kj:
                if (mTencent != null) {
                    if (positionNum == 0) {
                        bitmap = presenter.share();
                    } else {
                        bitmap = presenter.share2();
                    }
                    String urlImg = presenter.savePic(bitmap);
                    bitmap.recycle();
                    qqQzoneShare(urlImg);
                }
                break;
            case R.id.share_wx:
                if (positionNum == 0) {
                    bitmap = presenter.share();
                } else {
                    bitmap = presenter.share2();
                }
                ShareUtils.RankingShare(this, 1, bitmap);
                break;
            case R.id.share_pyq:
                if (positionNum == 0) {
                    bitmap = presenter.share();
                } else {
                    bitmap = presenter.share2();
                }
                ShareUtils.RankingShare(this, 0, bitmap);
                break;
            case R.id.share_wb:
                // The popup is closed before authorisation, which may open another screen.
                popupWindow.dismiss();
                String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
                String SCOPE =
                        "email,direct_messages_read,direct_messages_write,"
                                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                                + "follow_app_official_microblog,invitation_write";
                // 第一步，注册 WbSdk
                WbSdk.install(this,new AuthInfo(this, "YOUR_WEIBO_APP_KEY", REDIRECT_URL, SCOPE));
                // 第二步，创建实例
                mHandler = new SsoHandler(this);
                // 第三步，授权
                mHandler.authorize(new WbAuthListener() {
                    @Override
                    public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
                        if (positionNum == 0) {
                            bitmap = presenter.share();
                        } else {
                            bitmap = presenter.share2();
                        }
                        WBShareActivity.open(InvitingFriendsActivity.this, bitmap);
                    }

                    @Override
                    public void cancel() {
                        // On cancel or failure, whatever bitmap the field still holds from an
                        // earlier share is recycled.
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                        showToast("取消授权");
                    }

                    @Override
                    public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                        showToast("授权失败");
                    }
                });
                break;
        }
    }

    @Override
    protected void setListener() {
        help.setOnClickListener(this);
        share.setOnClickListener(this);
    }

    /**
     * Sizes the popup to the full screen width and to the share row's natural height. For example,
     * on a 1080-pixel-wide screen the popup is 1080 wide and as tall as the row measures.
     */
    private void share() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        popupWindow = new SharePopupWindow(this, layout);
        View popupView = popupWindow.getContentView();
        LinearLayout linearLayout = popupView.findViewById(R.id.share_layout);
        // An UNSPECIFIED spec with size 0 places no limit, so measure() reports the height the row
        // wants.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        linearLayout.measure(w, h);
        int hhh = linearLayout.getMeasuredHeight();
        popupWindow.setWidth(width);
        popupWindow.setHeight(hhh);
        LinearLayout share_qq = popupView.findViewById(R.id.share_qq);
        LinearLayout share_kj = popupView.findViewById(R.id.share_kj);
        LinearLayout share_wx = popupView.findViewById(R.id.share_wx);
        LinearLayout share_pyq = popupView.findViewById(R.id.share_pyq);
        LinearLayout share_wb = popupView.findViewById(R.id.share_wb);
        share_qq.setOnClickListener(this);
        share_kj.setOnClickListener(this);
        share_wx.setOnClickListener(this);
        share_pyq.setOnClickListener(this);
        share_wb.setOnClickListener(this);
    }

    private void permission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request uses code 1, which onRequestPermissionsResult checks for.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                initData();
            }
        } else {
            // Below API 23 (M), permissions are granted at install time, so data loads straight
            // away.
            initData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty grantResults, as happens when the request is interrupted, counts as a
            // denial. In that case only a dialog is shown, the presenter is never created, and the
            // pager stays empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initData();
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.no_permission_msg)
                        .setPositiveButton("确定", null)
                        .show();
            }
        }
    }

    private void initData() {
        // The presenter receives this activity as its Listener, which is how it calls back into
        // setToolbar and onData.
        presenter = new InvitingFriendsPresenter(this);
        presenter.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is null here when permission was never granted.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void setToolbar(String s) {
        // The title must be set before setSupportActionBar for the toolbar to show it. The up
        // arrow enabled here is handled by onOptionsItemSelected.
        toolbar.setTitle(s);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void showQrCodeHelper() {

        // 底部弹出悬浮窗
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.bottomDialog);
        final AlertDialog dialog = builder.create();

        // 加载布局，false 表示不附加到父布局
        View view = LayoutInflater
                .from(this)
                .inflate(R.layout.view_dialog_inviting_friends, new FrameLayout(this), false);
        // 关闭按钮
        view.findViewById(R.id.ll_close)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

        // 显示弹窗，并动态调整大小
        dialog.show();
        // The window is changed after show(). Width becomes MATCH_PARENT, gravity becomes bottom,
        // and the inflated view is set directly as the window's content.
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(lp);
            window.setContentView(view);
        }
    }

    @Override
    public <T> void onData(T data) {
        // Any type other than InvitingFriendsPresenter.Adapter would throw ClassCastException
        // here. A null adapter leaves the pager untouched.
        InvitingFriendsPresenter.Adapter adapter = (InvitingFriendsPresenter.Adapter) data;
        if (adapter != null) {
            // Keeps every page alive. With 3 pages the limit is 2; with one page the limit would
            // be 0, which ViewPager raises to its minimum of 1.
            viewPager.setOffscreenPageLimit(adapter.getCount() - 1);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(currentItem);
            // The listener is added after setCurrentItem, so it is called once by hand for the
            // initial page to set positionNum and the share button.
            ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    // Page 0 shows the share button only when presenter.boole() is true, page 1
                    // always shows it, and page 2 hides it. Any other index leaves it unchanged.
                    switch (i) {
                        case 0:
                            if (presenter.boole()) {
                                share.setVisibility(View.VISIBLE);
                            } else {
                                share.setVisibility(View.GONE);
                            }
                            break;
                        case 1:
                            share.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            share.setVisibility(View.GONE);
                            break;
                    }
                    positionNum = i;
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            };
            viewPager.addOnPageChangeListener(pageListener);
            pageListener.onPageSelected(viewPager.getCurrentItem());
        }
    }

    public void Visibility() {
        // Forces the share button visible whatever page is selected.
        share.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The activity finishes, and the item is still passed to the superclass.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mHandler exists only after a Weibo tap, so Weibo callbacks are forwarded only then. QQ
        // results are forwarded only for the two share request codes and only with RESULT_OK, so a
        // cancelled share never reaches onCancel through this path.
        if (mHandler != null) {
            mHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (mTencent != null) {
            if (requestCode == Constants.REQUEST_QQ_SHARE) {
                if (resultCode == Activity.RESULT_OK) {
                    Tencent.handleResultData(data, ShareUiListener);
                }
            } else if (requestCode == Constants.REQUEST_QZONE_SHARE) {
                if (resultCode == Activity.RESULT_OK) {
                    Tencent.handleResultData(data, ShareUiListener);
                }
            }
        }
    }

    /**
     * One listener is shared by the QQ and Qzone shares and by onActivityResult. It is created
     * with the activity, so it exists before any share starts.
     */
    private IUiListener ShareUiListener = new IUiListener() {
        @Override
        public void onCancel() {
            showToast("取消分享");
        }

        @Override
        public void onComplete(Object arg0) {
            showToast("分享成功");
        }

        @Override
        public void onError(UiError arg0) {
            showToast("分享失败");
        }
    };

    //分享好友
    public void qqShare(final String str) {

        // Builds an image-only QQ share from the local file path returned by savePic. The call
        // runs on the ThreadHelper executor, and mTencent is checked again when the task runs.
        final Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, str);
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        ThreadHelper.getInstance().get().execute(new Runnable() {
            @Override
            public void run() {
                if (mTencent != null) {
                    mTencent.shareToQQ(InvitingFriendsActivity.this, params, ShareUiListener);
                }
            }
        });
    }

    //分享空间
    public void qqQzoneShare(final String str) {

        // The Qzone share carries key type 0, a fixed title, a target link, and a single-element
        // image list holding the saved poster path. Like the QQ share, it is sent from the
        // ThreadHelper executor.
        final Bundle params = new Bundle();
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, 0);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, "学习助手");
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, "http://www.edu-app.example/");
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(str);
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
        ThreadHelper.getInstance().get().execute(new Runnable() {
            @Override
            public void run() {
                if (mTencent != null) {
                    mTencent.shareToQzone(InvitingFriendsActivity.this, params, ShareUiListener);
                }
            }
        });
    }

}
