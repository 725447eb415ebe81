/*
 * Shows a test's per-subject results: the presenter is created in onCreate with this activity as
 * its Listener, and its onText callback delivers the subject entries. onText turns each entry with
 * one of four subject names into a page of the pager, records that page's index and shows the
 * matching tab button. It also keeps the entry's invite URL. Tab clicks in widgetClick move the
 * pager to the recorded index, and a scored page's share button opens a popup whose entries also
 * route through widgetClick to QQ, Qzone, ShareUtils or Weibo sharing with the stored URL. Back
 * and the toolbar's up arrow both open MainActivity and finish every activity held in
 * AddActivityUtils.activity.
 */
package com.velvanex.zhike.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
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
import com.velvanex.zhike.adapter.ViewPagerAdapter;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.entity.ThoroughlyTestAnalysisEntity;
import com.velvanex.zhike.presenter.ThoroughlyTestAnalysisPresenter;
import com.velvanex.zhike.thread.ThreadHelper;
import com.velvanex.zhike.utils.AddActivityUtils;
import com.velvanex.zhike.utils.ShareUtils;
import com.velvanex.zhike.utils.SystemUtils;
import com.velvanex.zhike.widget.SharePopupWindow;
import com.velvanex.zhike.widget.ZViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Overrides onProgress, onToast, setToolbar and onText, so the presenter can drive the progress
 * bar, toasts, title and pages through them.
 */
public class ThoroughlyTestAnalysisActivity extends BaseActivity implements ThoroughlyTestAnalysisPresenter.Listener{
    @BindView(R.id.vp_thoroughly_test_analysis_pager)
    ZViewPager pager;
    @BindView(R.id.bt_thoroughly_test_analysis_english)
    Button english;
    @BindView(R.id.bt_thoroughly_test_analysis_math)
    Button math;
    @BindView(R.id.bt_thoroughly_test_analysis_logic)
    Button logic;
    @BindView(R.id.bt_thoroughly_test_analysis_writing)
    Button writing;
    @BindView(R.id.pb_loading)
    ProgressBar pb;
    @BindView(R.id.toolbar_thoroughly_test_analysis)
    Toolbar toolbar;
    @BindView(R.id.ll_thoroughly_test_analysis_layout)
    LinearLayout layout;
    /**
     * Pager positions of each subject's page, set in onText from the count of pages built before
     * it; a subject absent from data keeps 0, so its tab would show the first page.
     */
    private int currentEnglish = 0;
    private int currentMath = 0;
    private int currentLogic = 0;
    private int currentWriting = 0;
    /**
     * Pages built in onText, in the order their recognised entries appear in data.
     */
    List<View> listViews;
    ThoroughlyTestAnalysisPresenter presenter;
    /**
     * Recreated by share() on every onShare call, so it refers to the popup last shown; the Weibo
     * branch dismisses it.
     */
    SharePopupWindow popupWindow;
    /**
     * Set only when Weibo authorization starts; onActivityResult forwards results to it only while
     * it is non-null.
     */
    SsoHandler mHandler;
    /**
     * Stays null when SystemUtils reports no QQ client; the QQ and Qzone branches and
     * onActivityResult use that null to skip QQ handling.
     */
    private Tencent mTencent;
    /**
     * Overwritten by every recognised subject in onText, so the entry latest in data wins; every
     * share path sends this value.
     */
    private String inviteUrl;

    @Override
    public void onProgress(boolean show) {
        // True shows the bar, false sets it GONE; ShareUiListener also calls this with false after
        // any share outcome.
        pb.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public static void open(Context context) {
        // A null context is ignored and nothing is started.
        if (context != null) {
            context.startActivity(new Intent(context, ThoroughlyTestAnalysisActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_thoroughly_test_analysis);
        super.onCreate(savedInstanceState);
        // Registers this screen in the shared list that the back and up handlers walk, so it is
        // finished together with the others.
        AddActivityUtils.activity.add(this);
        presenter = new ThoroughlyTestAnalysisPresenter(this);
        presenter.init();

        // The QQ SDK instance is created only when a QQ client is present; otherwise the QQ share
        // entries show an install prompt.
        if (SystemUtils.isQQClientAvailable()) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        }
    }

    @Override
    protected void setListener() {
        // Only the four tab buttons are wired here; the popup's share entries are wired in share()
        // each time the popup is built, and all of them end up in widgetClick.
        english.setOnClickListener(this);
        math.setOnClickListener(this);
        logic.setOnClickListener(this);
        writing.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // Each tab case paints the chosen button white and the rest in the default color,
            // disables and unclicks the chosen one so it cannot be picked twice, re-enables the
            // others, and moves the pager to the index recorded in onText.
            case R.id.bt_thoroughly_test_analysis_english:
                english.setTextColor(ContextCompat.getColor(this,R.color.colors_app_white));
                math.setTextColor(ContextCompat.getColor(this,R.color.colors_tv_me));
                logic.setTextColor(ContextCompat.getColor(this,R.color.colors_tv_me));
                writing.setTextColor(ContextCompat.getColor(this,R.color.colors_tv_me));
                english.setEnabled(false);
                math.setEnabled(true);
                logic.setEnabled(true);
                writing.setEnabled(true);
                english.setClickable(false);
                math.setClickable(true);
                logic.setClickable(true);
                writing.setClickable(true);
                // Example: for data ordered math, English, onText stored currentEnglish = 1, so
                // this shows the second page.
                pager.setCurrentItem(currentEnglish);
                break;
            case R.id.bt_thoroughly_test_analysis_math:
                english.setTextColor(ContextCompat.getColor(this,R.color.colors_tv_me));
                math.setTextColor(ContextCompat.getColor(this,R.color.colors_app_white));
                logic.setTextColor(ContextCompat.getColor(this,R.color.colors_tv_me));
                writing.setTextColor(ContextCompat.getColor(this,R.color.colors_tv_me));
                english.setEnabled(true);
                math.setEnabled(false);
                logic.setEnabled(true);
                writing.setEnabled(true);
                english.setClickable(true);
                math.setClickable(false);
                logic.setClickable(true);
                writing.setClickable(true);
                pager.setCurrentItem(currentMath);
                break;
            case R.id.bt_thoroughly_test_analysis_logic:
                english.setTextColor(ContextCompat.getColor(this,R.color.colors_tv_me));
                math.setTextColor(ContextCompat.getColor(this,R.color.colors_tv_me));
                logic.setTextColor(ContextCompat.getColor(this,R.color.colors_app_white));
                writing.setTextColor(ContextCompat.getColor(this,R.color.colors_tv_me));
                english.setEnabled(true);
                math.setEnabled(true);
                logic.setEnabled(false);
                writing.setEnabled(true);
                english.setClickable(true);
                math.setClickable(true);
                logic.setClickable(false);
                writing.setClickable(true);
                pager.setCurrentItem(currentLogic);
                break;
            case R.id.bt_thoroughly_test_analysis_writing:
                english.setTextColor(ContextCompat.getColor(this,R.color.colors_tv_me));
                math.setTextColor(ContextCompat.getColor(this,R.color.colors_tv_me));
                logic.setTextColor(ContextCompat.getColor(this,R.color.colors_tv_me));
                writing.setTextColor(ContextCompat.getColor(this,R.color.colors_app_white));
                english.setEnabled(true);
                math.setEnabled(true);
                logic.setEnabled(true);
                writing.setEnabled(false);
                english.setClickable(true);
                math.setClickable(true);
                logic.setClickable(true);
                writing.setClickable(false);
                pager.setCurrentItem(currentWriting);
                break;

            // Both QQ entries share through the SDK only when mTencent exists; without it the
            // toast asks the user to install the QQ client.
            case R.id.share_qq:
                if (mTencent != null) {
                    qqShare();
                }else{
                    showToast("请先安装QQ客户端");
                }
                break;
            case R.id.share_kj:
                if (mTencent != null) {
                    qqQzoneShare();
                }else{
                    showToast("请先安装QQ客户端");
                }
                break;
            // The two ShareUtils entries differ only in the int flag passed (1 here, 0 below);
            // both send the current inviteUrl.
            case R.id.share_wx:
                ShareUtils.ZNWeixinShare(this, 1, inviteUrl);
                break;
            case R.id.share_pyq:
                ShareUtils.ZNWeixinShare(this, 0, inviteUrl);
                break;
            // share() hides this entry, so this branch runs only if it is made visible again; the
            // popup is closed before authorization starts.
            case R.id.share_wb:
                popupWindow.dismiss();

                // Installs the Weibo SDK with the app key, redirect URL and requested scopes each
                // time this entry is clicked.
                WbSdk.install(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                        "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
                // Kept in a field because the SSO result returns through onActivityResult, which
                // must hand it to this handler before the listener below is called.
                mHandler = new SsoHandler(this);

                mHandler.authorize(new WbAuthListener() {
                    @Override
                    public void onSuccess(final Oauth2AccessToken token) {
                        // On a granted token the post itself is handed to WBApkShareActivity with
                        // the invite URL; the token is not used here.
                        WBApkShareActivity.open(ThoroughlyTestAnalysisActivity.this,inviteUrl);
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

    @Override
    public void onToast(String content) {
        showToast(content);
    }

    @Override
    public void setToolbar(String title) {
        this.toolbar.setTitle(title);
        setSupportActionBar(this.toolbar);
        if (getSupportActionBar() != null) {
            // The up arrow enabled here is handled by the home case in onOptionsItemSelected.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onText(ArrayList<ThoroughlyTestAnalysisEntity.list> data) {
        // The first entry is read before the loop, so data must hold at least one entry; its
        // subject's button starts highlighted and disabled to match page 0, which the pager shows
        // after the loop.
        String name = data.get(0).getName();
        if("英语".equals(name)){
            english.setEnabled(false);
            english.setTextColor(ContextCompat.getColor(this,R.color.colors_app_white));
        }else
        if("数学".equals(name)){
            math.setEnabled(false);
            math.setTextColor(ContextCompat.getColor(this,R.color.colors_app_white));
        }else
        if("逻辑".equals(name)){
            logic.setEnabled(false);
            logic.setTextColor(ContextCompat.getColor(this,R.color.colors_app_white));
        }else
        if("写作".equals(name)){
            writing.setEnabled(false);
            writing.setTextColor(ContextCompat.getColor(this,R.color.colors_app_white));
        }
        // A fresh list is built on every call, replacing pages from any earlier call.
        listViews = new ArrayList<>();
        LayoutInflater mInflater = getLayoutInflater();
        // Each entry with one of the four subject names yields exactly one page; other names add
        // no page, and each recorded position is the number of pages built before that entry's
        // page is added.
        for(int i = 0; i < data.size(); i++){
            ThoroughlyTestAnalysisEntity.list entity = data.get(i);
            if("英语".equals(entity.getName())){
                inviteUrl = entity.getInviteUrl();
                currentEnglish = listViews.size();
                english.setVisibility(View.VISIBLE);
                View view = mInflater.inflate(R.layout.pager_thoroughly_test_analysis_english, null);
                LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.ll_thoroughly_analysis_el_layout);
                String scoreStr = entity.getScore();
                // A score of "-1" marks a subject without a result: the page shows its test prompt
                // layout with a test button, and the score text, ring and see/share buttons are
                // left as inflated.
                if ("-1".equals(scoreStr)) {
                    layout1.setVisibility(View.VISIBLE);
                    Button test = (Button) view.findViewById(R.id.bt_thoroughly_analysis_el_test);
                    test.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the test with the int code passed for this subject (1, 2, 6 or
                            // 64 across the four pages) and 100, then finishes this screen.
                            ThoroughlyTestActivity.open(ThoroughlyTestAnalysisActivity.this, 1, 100);
                            finish();
                        }
                    });
                } else {
                    CircularProgressBar bar = (CircularProgressBar) view.findViewById(R.id.cpb_thoroughly_analysis_el);
                    Button see = (Button) view.findViewById(R.id.bt_thoroughly_analysis_el_see);
                    Button share = (Button) view.findViewById(R.id.bt_thoroughly_analysis_el_share);
                    TextView score = (TextView) view.findViewById(R.id.tv_thoroughly_analysis_el_score);
                    score.setText(scoreStr);

                    // The ring's progress is the parsed score times the factor 100 /
                    // getSubScore(), which is computed in the type getSubScore returns and then
                    // widened to float; Float.parseFloat throws NumberFormatException if the score
                    // text is not numeric.
                    float f = 100 / entity.getSubScore();
                    float progress = Float.parseFloat(entity.getScore()) * f;
                    bar.setProgress(progress);

                    see.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MyProgrammeActivity.open(ThoroughlyTestAnalysisActivity.this);
                        }
                    });
                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Every scored page's share button opens the same popup, and the URL
                            // shared does not depend on the page: it is whatever inviteUrl held
                            // after onText.
                            onShare();
                        }
                    });
                }
                listViews.add(view);
            }else if("数学".equals(entity.getName())){
                // Same page recipe as the English branch, using the math layout and ids; its test
                // button passes 2.
                currentMath = listViews.size();
                math.setVisibility(View.VISIBLE);
                inviteUrl = entity.getInviteUrl();
                View view = mInflater.inflate(R.layout.pager_thoroughly_test_analysis_math, null);
                LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.ll_thoroughly_analysis_math_layout);
                String scoreStr = entity.getScore();
                if ("-1".equals(scoreStr)) {
                    layout2.setVisibility(View.VISIBLE);
                    Button test = (Button) view.findViewById(R.id.bt_thoroughly_analysis_math_test);
                    test.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ThoroughlyTestActivity.open(ThoroughlyTestAnalysisActivity.this, 2, 100);
                            finish();
                        }
                    });
                } else {
                    CircularProgressBar bar = (CircularProgressBar) view.findViewById(R.id.cpb_thoroughly_analysis_math);
                    Button see = (Button) view.findViewById(R.id.bt_thoroughly_analysis_math_see);
                    Button share = (Button) view.findViewById(R.id.bt_thoroughly_analysis_math_share);
                    TextView score = (TextView) view.findViewById(R.id.tv_thoroughly_analysis_math_score);
                    score.setText(scoreStr);

                    float f = 100 / entity.getSubScore();
                    float progress = Float.parseFloat(entity.getScore()) * f;
                    bar.setProgress(progress);

                    see.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MyProgrammeActivity.open(ThoroughlyTestAnalysisActivity.this);
                        }
                    });
                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onShare();
                        }
                    });
                }
                listViews.add(view);
            }else if("逻辑".equals(entity.getName())){
                // Same page recipe again with the logic layout and ids; its test button passes 6.
                currentLogic = listViews.size();
                logic.setVisibility(View.VISIBLE);
                inviteUrl = entity.getInviteUrl();
                View view = mInflater.inflate(R.layout.pager_thoroughly_test_analysis_logic, null);
                LinearLayout layout3 = (LinearLayout) view.findViewById(R.id.ll_thoroughly_analysis_logic_layout);
                String scoreStr = entity.getScore();
                if ("-1".equals(scoreStr)) {
                    layout3.setVisibility(View.VISIBLE);
                    Button test = (Button) view.findViewById(R.id.bt_thoroughly_analysis_logic_test);
                    test.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ThoroughlyTestActivity.open(ThoroughlyTestAnalysisActivity.this, 6, 100);
                            finish();
                        }
                    });
                } else {
                    CircularProgressBar bar = (CircularProgressBar) view.findViewById(R.id.cpb_thoroughly_analysis_logic);
                    Button see = (Button) view.findViewById(R.id.bt_thoroughly_analysis_logic_see);
                    Button share = (Button) view.findViewById(R.id.bt_thoroughly_analysis_logic_share);
                    TextView score = (TextView) view.findViewById(R.id.tv_thoroughly_analysis_logic_score);
                    score.setText(scoreStr);

                    float f = 100 / entity.getSubScore();
                    float progress = Float.parseFloat(entity.getScore()) * f;
                    bar.setProgress(progress);

                    see.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MyProgrammeActivity.open(ThoroughlyTestAnalysisActivity.this);
                        }
                    });
                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onShare();
                        }
                    });
                }
                listViews.add(view);
            }else if("写作".equals(entity.getName())){
                // Same page recipe with the writing layout and ids; its test button passes 64.
                currentWriting = listViews.size();
                writing.setVisibility(View.VISIBLE);
                inviteUrl = entity.getInviteUrl();
                View view = mInflater.inflate(R.layout.pager_thoroughly_test_analysis_writing, null);
                LinearLayout layout4 = (LinearLayout) view.findViewById(R.id.ll_thoroughly_analysis_writing_layout);
                String scoreStr = entity.getScore();
                if ("-1".equals(scoreStr)) {
                    layout4.setVisibility(View.VISIBLE);
                    Button test = (Button) view.findViewById(R.id.bt_thoroughly_analysis_writing_test);
                    test.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ThoroughlyTestActivity.open(ThoroughlyTestAnalysisActivity.this, 64, 100);
                            finish();
                        }
                    });
                } else {
                    CircularProgressBar bar = (CircularProgressBar) view.findViewById(R.id.cpb_thoroughly_analysis_writing);
                    Button see = (Button) view.findViewById(R.id.bt_thoroughly_analysis_writing_see);
                    Button share = (Button) view.findViewById(R.id.bt_thoroughly_analysis_writing_share);
                    TextView score = (TextView) view.findViewById(R.id.tv_thoroughly_analysis_writing_score);
                    score.setText(scoreStr);

                    float f = 100 / entity.getSubScore();
                    float progress = Float.parseFloat(entity.getScore()) * f;
                    bar.setProgress(progress);

                    see.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MyProgrammeActivity.open(ThoroughlyTestAnalysisActivity.this);
                        }
                    });
                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onShare();
                        }
                    });
                }
                listViews.add(view);
            }

            // The adapter is rebuilt and set on every loop pass; after the last pass it holds all
            // pages in data order and the pager is back on page 0, matching the highlight chosen
            // before the loop.
            ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(listViews);
            pager.setAdapter(pagerAdapter);
            pager.setCurrentItem(0);
            pager.setCanScroll(false);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The null check covers a destroy that happens before onCreate assigned the presenter.
            presenter.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // MainActivity is opened first, then every registered activity is finished, this
                // one included since onCreate added it; null slots in the list are skipped, and
                // the item still goes on to the superclass.
                MainActivity.open(this);
                for (int i = 0; i < AddActivityUtils.activity.size(); i++) {
                    if (null != AddActivityUtils.activity.get(i)) {
                        AddActivityUtils.activity.get(i).finish();// 把所有Activity都finish掉
                    }
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SSO 授权回调
        if (mHandler != null) {
            // Weibo SSO results must be forwarded here, or the WbAuthListener set in widgetClick
            // is never called.
            mHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (null != mTencent) {
            // QQ results reach the SDK only for these two request codes and only when resultCode
            // is -1, the value of Activity.RESULT_OK; other results never reach ShareUiListener.
            if (requestCode == Constants.REQUEST_QQ_SHARE) {
                if (resultCode == RESULT_OK) {
                    Tencent.handleResultData(data, ShareUiListener);
                }
            } else if (requestCode == Constants.REQUEST_QZONE_SHARE) {
                if (resultCode == RESULT_OK) { //分享回调
                    Tencent.handleResultData(data, ShareUiListener);
                }
            }
        }
    }
    public void onShare() {
        // share() must run first because it creates popupWindow; the popup is anchored at the
        // bottom of the root layout, which is then made visible.
        share();
        popupWindow.showAtLocation(
                (View) findViewById(R.id.ll_thoroughly_test_analysis_layout), Gravity.BOTTOM, 0, 0);
        layout.setVisibility(View.VISIBLE);

    }

    private void share() {
        // The popup spans the full screen width in pixels.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        // Built with the layout field; the local variable of the same name declared below shadows
        // that field only within this method.
        popupWindow = new SharePopupWindow(this, layout);
        View popupWindowView = popupWindow.getContentView();
        LinearLayout layout = (LinearLayout) popupWindowView.findViewById(R.id.share_layout);
        // Measuring with two UNSPECIFIED specs lets the share row report its natural height before
        // any layout pass, and that height becomes the popup height.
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
        // The Weibo entry is hidden but still wired below, so widgetClick's share_wb case is
        // reached only if it is shown again.
        shareWB.setVisibility(View.GONE);

        // All entries send their clicks to this activity, where widgetClick picks the target by
        // view id.
        shareQQ.setOnClickListener(this);
        shareKJ.setOnClickListener(this);
        shareWX.setOnClickListener(this);
        sharePYQ.setOnClickListener(this);
        shareWB.setOnClickListener(this);
    }

    public void qqShare() {
        // The bundle is final so the executor's Runnable can read it; the req_type and cflag
        // values are passed to the QQ SDK as given.
        final Bundle params = new Bundle();
        params.putString("title", "示例课堂");
        params.putString("targetUrl", inviteUrl);
        params.putString("summary", "感觉不错？邀请好友一起测试吧！");
        params.putString("imageUrl", "http://www.edu-app.example/uploads/videos/" + "app_video2.png");
        params.putString("appName", "示例课堂");
        params.putInt("req_type", 1);
        params.putInt("cflag", 0x00);
        // The SDK call runs on a ThreadHelper executor thread; mTencent is checked again there,
        // and the outcome arrives through ShareUiListener.
        ThreadHelper.getInstance().get().execute(new Runnable() {
            @Override
            public void run() {
                if (null != mTencent) {
                    mTencent.shareToQQ(ThoroughlyTestAnalysisActivity.this, params, ShareUiListener);
                }
            }
        });

    }

    public void qqQzoneShare() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "示例课堂");
        params.putString("summary", "感觉不错？邀请好友一起测试吧！");
        params.putString("targetUrl", inviteUrl);
        // Qzone takes the image as a string list under the imageUrl key, unlike the single string
        // used in qqShare.
        ArrayList<String> imageUrls = new ArrayList<String>();
        String imageUrl = "http://www.edu-app.example/uploads/videos/" + "app_video2.png";
        imageUrls.add(imageUrl);
        params.putStringArrayList("imageUrl", imageUrls);
        ThreadHelper.getInstance().get().execute(new Runnable() {
            @Override
            public void run() {
                if (null != mTencent) {
                    mTencent.shareToQzone(ThoroughlyTestAnalysisActivity.this, params, ShareUiListener);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back is handled: it opens MainActivity, finishes every registered
        // activity and returns true so the default back handling never runs; other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            MainActivity.open(this);
            for (int i = 0; i < AddActivityUtils.activity.size(); i++) {
                if (null != AddActivityUtils.activity.get(i)) {
                    AddActivityUtils.activity.get(i).finish();// 把所有Activity都finish掉
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared by both QQ share calls and onActivityResult; each outcome shows a toast and hides the
     * progress bar.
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
}
