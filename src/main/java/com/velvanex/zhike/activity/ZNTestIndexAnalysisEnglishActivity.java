/*
 * Shows the result of an English smart test as a score ring, score against full marks, time and
 * question counts, and a per-section score list. From there the user can continue, open the answer
 * analysis, or share an invite link. The activity hands its work to ZNTestIndexAnalysisPresenter
 * and, as that presenter's Listener, receives onToolbar and onEnglishData. onEnglishData stores
 * the invite URL that every share path reads later. Clicks from the page buttons and from the
 * share popup all reach widgetClick through BaseActivity's onClick, and QQ or Qzone share results
 * come back through onActivityResult to shareUiListener.
 */
package com.velvanex.zhike.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.entity.ZNTestEnglishResultEntity;
import com.velvanex.zhike.presenter.ZNTestIndexAnalysisPresenter;
import com.velvanex.zhike.thread.ThreadHelper;
import com.velvanex.zhike.utils.HtmlUtils;
import com.velvanex.zhike.utils.ShareUtils;
import com.velvanex.zhike.utils.SystemUtils;
import com.velvanex.zhike.widget.SharePopupWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

// 智能测试英语结果分析页面
public class ZNTestIndexAnalysisEnglishActivity extends BaseActivity implements ZNTestIndexAnalysisPresenter.Listener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.cpb_zn_test_analysis)
    CircularProgressBar bar;                    //得分环
    @BindView(R.id.tv_zn_test_analysis_use_score)
    TextView useScore;                          //得分
    @BindView(R.id.tv_zn_test_analysis_total_score)
    TextView totlScore;                         //满分
    @BindView(R.id.tv_zn_test_analysis_time)
    TextView time;                              //用时
    @BindView(R.id.tv_zn_test_analysis_num)
    TextView num;                               //题数
    @BindView(R.id.tv_zn_test_analysis_look_analysis)
    TextView analysis;                          //查看解析
    @BindView(R.id.tv_zn_test_analysis_next)
    Button next;                                //继续闯关
    @BindView(R.id.tv_zn_test_analysis_share)
    Button share;                               //分享
    @BindView(R.id.rv_zn_test_analysis_recycler)
    RecyclerView recycler;                      //各环节得分
    @BindView(R.id.ll_analysis_layout)
    LinearLayout layout;                        //分享时的遮罩
    @BindView(R.id.pb_loading)
    ProgressBar pb;

    private ZNTestIndexAnalysisPresenter presenter;
    private SharePopupWindow popupWindow;
    private Tencent mTencent;
    private String inviteUrl;

    /**
     * Starts this page with the result map as a Serializable extra under "data". A null context, a
     * null map or an empty map starts nothing. The cast means the runtime Map must be
     * Serializable, as HashMap is, or it throws ClassCastException.
     */
    public static void open(Context context, Map<String, Object> data) {
        if (context == null || data == null || data.isEmpty()) return;
        Intent intent = new Intent(context, ZNTestIndexAnalysisEnglishActivity.class);
        intent.putExtra("data", (Serializable) data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because BaseActivity.onCreate runs ButterKnife.bind and
        // then setListener. Without inflated views the @BindView fields stay null and setListener
        // fails on analysis.
        setContentView(R.layout.activity_zn_test_index_analysis_english);
        super.onCreate(savedInstanceState);
        // mTencent stays null when no QQ client is found. The share_qq and share_kj clicks then
        // show a toast, and onActivityResult skips result handling.
        if (SystemUtils.isQQClientAvailable()) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        }
        // Created after super.onCreate, so every bound view exists before any presenter callback
        // such as onEnglishData writes to it.
        presenter = new ZNTestIndexAnalysisPresenter(this);
        presenter.init();
    }

    @Override
    protected void setListener() {
        // Only the three page buttons are wired here; the four share-popup buttons are wired in
        // share() each time the popup is built.
        analysis.setOnClickListener(this);
        next.setOnClickListener(this);
        share.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_zn_test_analysis_next://继续闯关
                finish();
                break;
            case R.id.tv_zn_test_analysis_look_analysis://查看解析
                if (presenter != null) presenter.startAnalysisActivity();
                break;
            case R.id.tv_zn_test_analysis_share://分享
                // share() must run first, since popupWindow is null until it is built, and a new
                // popup is built on every share click. The layout mask is then shown behind it.
                share();
                popupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
                layout.setVisibility(View.VISIBLE);
                break;
            // QQ and Qzone share one branch, and a click on share_kj picks Qzone. inviteUrl is
            // null if sharing starts before onEnglishData has run.
            case R.id.share_qq:
            case R.id.share_kj:
                if (mTencent == null) {
                    showToast("请先安装QQ客户端");
                } else {
                    qqShare(v.getId() == R.id.share_kj);
                }
                break;
            case R.id.share_wx:
                // Both WeChat targets pass the inviteUrl stored by onEnglishData: share_wx passes
                // 1 and share_pyq passes 0.
                ShareUtils.ZNWeixinShare(this, 1, inviteUrl);
                break;
            case R.id.share_pyq:
                ShareUtils.ZNWeixinShare(this, 0, inviteUrl);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.destroy();
    }

    @Override
    public void onToolbar(String title) {
        toolbar.setTitle(title);
        // The title is set before setSupportActionBar so the bar shows it; the up arrow enabled
        // here is handled by the home case in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onEnglishData(int totalNum, int totalTime, int totalQuestNum, int useTimes, int totalScore,
                              String userScore, String inviteUrl, ArrayList<ZNTestEnglishResultEntity.list.score> ZNTestEnglish) {
        // A null or non-numeric userScore leaves score at 0 and only prints the stack trace, while
        // the raw text is still shown in useScore below.
        float score = 0;
        try {
            score = Float.parseFloat(userScore);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Ring progress is a percentage of full marks: userScore "78.5" with totalScore 100 gives
        // 78.5. When totalScore is 0 or less the ring is left unchanged rather than set to an
        // infinite or negative value.
        if (totalScore > 0) bar.setProgress(score * 100f / totalScore);
        useScore.setText(userScore);
        totlScore.setText("试卷满分：" + totalScore + "分");
        // Renders used minutes in #31ac7d over the total. For example, useTimes 12 and totalTime
        // 30 show "12/30分钟", and the next line does the same for question counts.
        HtmlUtils.load("<font color=\"#31ac7d\">" + useTimes + "</font>/" + totalTime + "分钟", time);
        HtmlUtils.load("<font color=\"#31ac7d\">" + totalQuestNum + "</font>/" + totalNum + "道", num);
        this.inviteUrl = inviteUrl;
        // With a null list no adapter is set. Each call builds a fresh adapter over the given
        // list.
        if (ZNTestEnglish != null) {
            // Nested scrolling is turned off so the list does not run its own nested scroll inside
            // a scrolling parent.
            recycler.setNestedScrollingEnabled(false);
            recycler.setLayoutManager(new LinearLayoutManager(this));
            recycler.setAdapter(new BaseQuickAdapter<ZNTestEnglishResultEntity.list.score, BaseViewHolder>(
                    R.layout.item_zn_test_analysis_english_score, ZNTestEnglish) {
                @Override
                protected void convert(BaseViewHolder helper, ZNTestEnglishResultEntity.list.score item) {
                    helper.setText(R.id.tv_item_zn_test_analysis_name, item.getName());
                    // Each row shows earned over possible points for one section, e.g. 18/25分.
                    helper.setText(R.id.tv_item_zn_test_analysis_score, item.getAccountScore() + "/" + item.getTypeScore() + "分");
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home id comes from the up arrow enabled in onToolbar; the event is still passed
            // to super afterwards.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 生成分享弹框，微博分享不提供
     */
    private void share() {
        // The popup spans the full display width. Its height is share_layout measured with
        // UNSPECIFIED specs, so it fits its content exactly.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        popupWindow = new SharePopupWindow(this, layout);
        View popupView = popupWindow.getContentView();
        LinearLayout shareLayout = (LinearLayout) popupView.findViewById(R.id.share_layout);
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        shareLayout.measure(spec, spec);
        popupWindow.setWidth(dm.widthPixels);
        popupWindow.setHeight(shareLayout.getMeasuredHeight());
        popupView.findViewById(R.id.share_wb).setVisibility(View.GONE);
        // Each share target uses this activity as its listener, so its click goes through
        // BaseActivity.onClick into the share cases of widgetClick.
        popupView.findViewById(R.id.share_qq).setOnClickListener(this);
        popupView.findViewById(R.id.share_kj).setOnClickListener(this);
        popupView.findViewById(R.id.share_wx).setOnClickListener(this);
        popupView.findViewById(R.id.share_pyq).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only QQ and Qzone share request codes that return RESULT_OK are handed to
        // handleResultData, which reports to shareUiListener. Other results produce no toast here.
        if (mTencent != null && (requestCode == Constants.REQUEST_QQ_SHARE
                || requestCode == Constants.REQUEST_QZONE_SHARE) && resultCode == RESULT_OK) {
            Tencent.handleResultData(data, shareUiListener);
        }
    }

    /**
     * The single callback for both the direct share calls in qqShare and the results forwarded by
     * onActivityResult; each outcome shows one toast.
     */
    private IUiListener shareUiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            showToast("分享成功");
        }

        @Override
        public void onError(UiError e) {
            showToast("分享失败");
        }

        @Override
        public void onCancel() {
            showToast("取消分享");
        }
    };

    /**
     * Builds the share Bundle with req_type 1 and the invite link as targetUrl. The Qzone branch
     * puts imageUrl in as a one-item string list, and the QQ branch puts it in as a single string
     * plus appName.
     */
    private void qqShare(final boolean qzone) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "示例课堂");
        params.putString("summary", "感觉不错？邀请好友一起测试吧！");
        params.putString("targetUrl", inviteUrl);
        String imageUrl = "http://media.example/uploads/videos/app_video2.png";
        if (qzone) {
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(imageUrl);
            params.putStringArrayList("imageUrl", imageUrls);
        } else {
            params.putString("imageUrl", imageUrl);
            params.putString("appName", "示例课堂");
        }
        // The share call runs on the ThreadHelper executor. params and qzone are final so the
        // Runnable can capture them, and mTencent is checked again there before use.
        ThreadHelper.getInstance().get().execute(new Runnable() {
            @Override
            public void run() {
                if (mTencent == null) return;
                if (qzone) {
                    mTencent.shareToQzone(ZNTestIndexAnalysisEnglishActivity.this, params, shareUiListener);
                } else {
                    mTencent.shareToQQ(ZNTestIndexAnalysisEnglishActivity.this, params, shareUiListener);
                }
            }
        });
    }
}
