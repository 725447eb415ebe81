/*
 * Shows the result of a math or logic smart test: a circular score gauge, time and question counts
 * as coloured HTML text, a per-item column chart, and buttons to continue, open the detailed
 * analysis or share. The presenter created in onCreate drives the screen by calling back
 * onToolbar, onScoreData and onColumnChartView. onScoreData also stores the invite link that later
 * share actions send. Clicks on both the page buttons and the share popup's items arrive in
 * widgetClick. QQ and Qzone results come back through onActivityResult into one listener that
 * toasts and hides the loading bar.
 */
package com.velvanex.zhike.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.base.BaseApplication;
import com.velvanex.zhike.presenter.ZNTestIndexMLAnalysisPresenter;
import com.velvanex.zhike.thread.ThreadHelper;
import com.velvanex.zhike.utils.HtmlUtils;
import com.velvanex.zhike.utils.ShareUtils;
import com.velvanex.zhike.utils.SystemUtils;
import com.velvanex.zhike.widget.SharePopupWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

// 智能测试数理逻辑结果分析页面
public class ZNTestIndexMLAnalysisActivity extends BaseActivity implements ZNTestIndexMLAnalysisPresenter.Listener {

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.cpb_zn_test_analysis) CircularProgressBar bar;
  @BindView(R.id.ll_zn_test_analysis_sub) TextView sub;
  @BindView(R.id.tv_zn_test_analysis_use_score) TextView scoreTextView;
  @BindView(R.id.tv_zn_test_analysis_time) TextView time;
  @BindView(R.id.tv_zn_test_analysis_num) TextView numTextView;
  @BindView(R.id.tv_zn_test_analysis_dui) TextView duiTextView;
  @BindView(R.id.tv_zn_test_analysis_cuo) TextView cuoTextView;
  @BindView(R.id.tv_zn_test_analysis_userScore) TextView userScoreTextView;
  @BindView(R.id.tv_zn_test_analysis_look_analysis) TextView seeAnalysisTextView;
  @BindView(R.id.tv_zn_test_analysis_next) Button next;
  @BindView(R.id.tv_zn_test_analysis_share) Button share;
  @BindView(R.id.ccv_zn_test_analysis) ColumnChartView columnChartView;
  @BindView(R.id.ll_analysis_layout) LinearLayout layout;
  @BindView(R.id.pb_loading) ProgressBar pb;
  /**
   * Created in onCreate and released in onDestroy; the null checks cover a click or teardown
   * before it exists.
   */
  private ZNTestIndexMLAnalysisPresenter presenter;
  /**
   * Rebuilt on every share button press. The popup item cases in widgetClick rely on it being set,
   * which holds because those items get their listener only inside share().
   */
  SharePopupWindow popupWindow;//分享弹框
  /**
   * Created only when the QQ client is installed and otherwise left null, which the QQ and Qzone
   * click cases turn into an install prompt.
   */
  private Tencent mTencent;
  /**
   * Null until onScoreData runs, so a share before the score arrives passes null as the target
   * link.
   */
  String inviteUrl;//分享链接

  /**
   * Starts this screen with the result map as the "data" extra; a null context or a null or empty
   * map is ignored. The map is cast to Serializable, so a map class that is not serializable
   * throws ClassCastException here.
   */
  public static void open(Context context, Map<String, Object> data) {
    if (context == null) return;
    if (data == null || data.isEmpty()) return;
    Intent intent = new Intent(context, ZNTestIndexMLAnalysisActivity.class);
    intent.putExtra("data", (Serializable) data);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // The content view is set before the base onCreate runs, so the layout already exists for
    // whatever the base class does with views during creation.
    setContentView(R.layout.activity_zn_test_index_ml_analysis);
    super.onCreate(savedInstanceState);
    presenter = new ZNTestIndexMLAnalysisPresenter(this);
    presenter.init();
    // The SDK instance is made only when the client is present, and every later QQ path checks
    // mTencent for null.
    if (SystemUtils.isQQClientAvailable()) {
      mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }
  }

  @Override protected void setListener() {
    // Only the three page buttons are registered here; the popup's share items are registered in
    // share() each time it builds a popup.
    seeAnalysisTextView.setOnClickListener(this);
    next.setOnClickListener(this);
    share.setOnClickListener(this);
  }

  @Override public void widgetClick(View v) {
    switch (v.getId()) {
      case R.id.tv_zn_test_analysis_next:
        // 点击继续闯关
        ZNTestIndexMLAnalysisActivity.this.finish();
        break;
      case R.id.tv_zn_test_analysis_share:
        // 点击分享
        share();
        // share() builds a fresh popup first, so popupWindow is set by this point. The popup is
        // then shown at the bottom of the screen, anchored to the _analysis view, and the layout
        // field is made visible.
        popupWindow.showAtLocation((View) findViewById(R.id._analysis), Gravity.BOTTOM, 0, 0);
        layout.setVisibility(View.VISIBLE);
        break;
      case R.id.tv_zn_test_analysis_look_analysis:
        // 点击查看分析
        if (presenter != null) presenter.startAnalysisActivity();
        break;
      case R.id.share_qq:
        // qq分享
        if (mTencent != null) {
          qqShare();
        } else {
          showToast("请先安装QQ客户端");
        }
        break;
      case R.id.share_kj:
        // qq空间分享
        if (mTencent != null) {
          qqQzoneShare();
        } else {
          showToast("请先安装QQ客户端");
        }
        break;
      case R.id.share_wx:
        // 微信好友分享
        ShareUtils.ZNWeixinShare(ZNTestIndexMLAnalysisActivity.this,1,inviteUrl);
        break;
      case R.id.share_pyq:
        // 微信朋友圈分享
        ShareUtils.ZNWeixinShare(ZNTestIndexMLAnalysisActivity.this,0,inviteUrl);
        break;
      case R.id.share_wb:
        // The share_wb item is hidden in share(), so this case only dismisses the popup.
        popupWindow.dismiss();
        break;
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (presenter != null) presenter.destroy();
  }

  @Override public void onToolbar(String title) {
    toolbar.setTitle(title);
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override
  public void onScoreData(int totalNum, int totalTime, int rightNum, int errorNum, int userScore,
      int useTimes, int totalScore, String inviteUrl, int subId) {
    // The gauge works in percent, with scale mapping the full score to 100. For example,
    // totalScore 150 and userScore 90 give a scale of about 0.667 and a progress of 60. Float
    // division keeps the fraction that integer division would drop.
    float scale = 100f / totalScore;
    float progress = userScore * scale;
    bar.setProgress(progress);
    scoreTextView.setText(String.valueOf(userScore));
    userScoreTextView.setText("试卷满分："+totalScore+"分");
    // Subject id 2 labels mathematics and 6 labels logic; any other id leaves the label empty.
    String s = subId==2?"当前科目：数学":subId==6?"当前科目：逻辑":"";
    sub.setText(s);
    // Each stat line is HTML with its first number in the app green. For example, useTimes 12 and
    // totalTime 30 render as a green 12 followed by /30 and the minutes unit.
    String timeHtml = "<font color=\"#31ac7d\">" + useTimes + "</font>" + "/" + totalTime+"分钟";
    HtmlUtils.load(timeHtml, time);
    String numHtml = "<font color=\"#31ac7d\">" + totalNum + "</font>" + "/" + totalNum+"道";
    HtmlUtils.load(numHtml, numTextView);
    String rightHtml = "<font color=\"#31ac7d\">" + rightNum + "</font>" + "/" + totalNum+"道";
    HtmlUtils.load(rightHtml, duiTextView);
    String errorHtml = "<font color=\"#31ac7d\">" + errorNum + "</font>" + "/" + totalNum+"道";
    HtmlUtils.load(errorHtml, cuoTextView);
    // Saved for the share actions, which read this field rather than asking the presenter again.
    this.inviteUrl = inviteUrl;
  }

  private void resetViewport() {
    // Starts from the chart's current maximum viewport so only the bounds set below change.
    Viewport v = new Viewport(columnChartView.getMaximumViewport());
    // Pinning bottom to 0 and top to 100 matches the 0%–100% Y labels and keeps the axis from
    // scaling to the data.
    v.bottom = 0;
    v.top = 100;
    // 固定Y轴的范围
    columnChartView.setMaximumViewport(v);
    // 设置横轴上初始显示的数据范围
    v.left = 0;
    // The visible window is then narrowed to x 0 to 7, so only about the first seven columns show
    // at once; zoom is disabled in onColumnChartView.
    v.right = 7;
    columnChartView.setCurrentViewport(v);
  }

  @Override public void onColumnChartView(String[] subject, int[] values) {
    // Nothing is drawn unless both arrays have data. Their lengths are not compared, so column i
    // simply takes label i by position.
    if (subject == null || subject.length <= 0) return;
    if (values == null || values.length <= 0) return;

    List<Column> columns = new ArrayList<>();
    // Six ticks, the last with an empty label. The 125 tick sits above the fixed top of 100 set in
    // resetViewport, so 100% is the highest label shown.
    int[] y_values = new int[] {0, 25, 50, 75, 100, 125};
    String[] y_labels = new String[] {"0%", "25%", "50%", "75%", "100%", ""};
    ArrayList<AxisValue> axisValuesY = new ArrayList<>();
    ArrayList<AxisValue> axisValuesX = new ArrayList<>();
    // 设置x轴标签
    for (int j = 0; j < subject.length; j++) {
      axisValuesX.add(new AxisValue(j).setLabel(subject[j]));
    }
    // 设置y轴标签
    for (int j = 0; j < y_values.length; j++) {
      axisValuesY.add(new AxisValue(j).setValue(y_values[j]).setLabel(y_labels[j]));
    }
    // 设置柱子
    for (int i = 0; i < values.length; i++) {
      List<SubcolumnValue> subcolumnValues = new ArrayList<>();
      subcolumnValues.add(
          new SubcolumnValue(values[i], ContextCompat.getColor(this, R.color.colors_app_green)));
      Column column = new Column(subcolumnValues);
      columns.add(column);
    }

    ColumnChartData columnChartData = new ColumnChartData(columns);
    Axis xAxis = new Axis();
    Axis yAxis = new Axis();
    // X轴标签倾斜
    xAxis.setHasTiltedLabels(true);
    yAxis.setValues(axisValuesY);
    xAxis.setValues(axisValuesX);
    xAxis.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_app_green));
    yAxis.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_app_green));

    columnChartData.setAxisXBottom(xAxis);
    columnChartData.setAxisYLeft(yAxis);
    // Each column fills 40% of its slot along the X axis.
    columnChartData.setFillRatio(0.4f);//宽度
    columnChartView.setZoomEnabled(false);
    columnChartView.setColumnChartData(columnChartData);
    // The viewport is reset after the data is set, so the fixed ranges apply to the new chart.
    resetViewport();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;
    }
    // Home finishes the activity, but the item is still passed to the superclass, whose result is
    // returned.
    return super.onOptionsItemSelected(item);
  }

  /**
   * 点击分享按钮
   */
  private void share() {
    // 获取屏幕宽度
    Display display = getWindowManager().getDefaultDisplay();
    // The screen width in pixels becomes the popup width, so the share sheet spans the full
    // screen.
    DisplayMetrics dm = new DisplayMetrics();
    display.getMetrics(dm);
    int width = dm.widthPixels;

    // 初始化PopupWindow
    popupWindow = new SharePopupWindow(this, layout);
    View popupWindowView = popupWindow.getContentView();

    // 获取PopupWindow中的控件
    LinearLayout layout = (LinearLayout) popupWindowView.findViewById(R.id.share_layout);
    // Specs of size 0 with UNSPECIFIED mode let the share row measure to its natural height, which
    // becomes the popup height.
    int w = View.MeasureSpec.makeMeasureSpec(0,
        View.MeasureSpec.UNSPECIFIED);
    int h = View.MeasureSpec.makeMeasureSpec(0,
        View.MeasureSpec.UNSPECIFIED);
    //重新测量控件的宽高
    layout.measure(w, h);
    int hhh = layout.getMeasuredHeight();
    popupWindow.setWidth(width);
    popupWindow.setHeight(hhh);
    LinearLayout shareQQ = (LinearLayout) popupWindowView.findViewById(R.id.share_qq);
    LinearLayout shareKJ = (LinearLayout) popupWindowView.findViewById(R.id.share_kj);
    LinearLayout shareWX = (LinearLayout) popupWindowView.findViewById(R.id.share_wx);
    LinearLayout sharePYQ = (LinearLayout) popupWindowView.findViewById(R.id.share_pyq);

    //隐藏微博分享
    LinearLayout shareWB = (LinearLayout) popupWindowView.findViewById(R.id.share_wb);
    shareWB.setVisibility(View.GONE);
    // 设置监听
    shareQQ.setOnClickListener(this);
    shareKJ.setOnClickListener(this);
    shareWX.setOnClickListener(this);
    sharePYQ.setOnClickListener(this);
    // All five items report to widgetClick; these are the only registrations for the share_* ids.
    shareWB.setOnClickListener(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results are forwarded only when the SDK instance exists and the request code is one of the
    // two share codes with the success result; other outcomes never reach the listener.
    if (null != mTencent) {
      if (requestCode == Constants.REQUEST_QQ_SHARE) {
        if (resultCode == RESULT_OK) {
          Tencent.handleResultData(data, ShareUiListener);
        }
      } else if (requestCode == Constants.REQUEST_QZONE_SHARE) {
        if (resultCode == RESULT_OK) {
          Tencent.handleResultData(data, ShareUiListener);
        }
      }
    }
  }

  /**
   * Shared by the QQ and Qzone shares; every outcome shows a toast and hides the loading bar.
   */
  private IUiListener ShareUiListener = new IUiListener() {
    @Override public void onCancel() {
      showToast("取消分享");
      onProgress(false);
    }

    @Override public void onComplete(Object response) {
      showToast("分享成功");
      onProgress(false);
    }

    @Override public void onError(UiError e) {
      showToast("分享失败");
      onProgress(false);
    }
  };

  /**
   * The share listener calls this with false on every outcome.
   */
  public void onProgress(boolean visible) {
    pb.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void qqShare() {
    // Parameters for the SDK's QQ share call; the target link is the inviteUrl stored by
    // onScoreData.
    final Bundle params = new Bundle();
    params.putString("title", "示例课堂");
    params.putString("targetUrl",inviteUrl);
    params.putString("summary", "感觉不错？邀请好友一起测试吧！");
    params.putString("imageUrl", "http://media.example/uploads/videos/app_video2.png");
    params.putString("appName", "示例课堂");
    params.putInt("req_type", 1);
    int mExtarFlag=0x00;
    params.putInt("cflag", mExtarFlag);

    // The call runs on the ThreadHelper executor rather than inline. mTencent is checked again
    // inside because the task runs later.
    ThreadHelper.getInstance().get().execute(new Runnable() {
      @Override public void run() {
        if (null != mTencent) {
          mTencent.shareToQQ(ZNTestIndexMLAnalysisActivity.this, params, ShareUiListener);
        }
      }
    });
  }

  public void qqQzoneShare() {
    final Bundle params = new Bundle();
    params.putInt("req_type", 1);
    params.putString("title", "示例课堂");
    params.putString("summary", "感觉不错？邀请好友一起测试吧！");
    params.putString("targetUrl",inviteUrl);
    // The Qzone call takes its image under the same key but as a list of strings, unlike the
    // single string in qqShare.
    ArrayList<String> imageUrls = new ArrayList<String>();
    String imageUrl = "http://media.example/uploads/videos/app_video2.png";
    imageUrls.add(imageUrl);
    params.putStringArrayList("imageUrl", imageUrls);
    ThreadHelper.getInstance().get().execute(new Runnable() {
      @Override public void run() {
        if (null != mTencent) {
          mTencent.shareToQzone(ZNTestIndexMLAnalysisActivity.this, params, ShareUiListener);
        }
      }
    });
  }

}
