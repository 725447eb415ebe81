/*
 * Hosts four tab fragments (home, task, test, me) in the fl_main container and lets a
 * MainPresenter drive startup through the callbacks this activity overrides. Fragments are created
 * on first use and are then only hidden and shown. The fragment field tracks the visible one, so
 * each switch can hide it first. Every switch also repaints all four tab icons and labels so that
 * one tab looks selected. The activity registers itself in AddActivityUtils.activity so that a
 * quick double back press can finish every registered activity, and an update dialog can start an
 * APK download.
 */
package com.velvanex.zhike.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.constants.MyConstants;
import com.velvanex.zhike.entity.VersionEntity;
import com.velvanex.zhike.fragment.HomePageFragment;
import com.velvanex.zhike.fragment.MeFragment;
import com.velvanex.zhike.fragment.TaskFragment;
import com.velvanex.zhike.fragment.TestFragment;
import com.velvanex.zhike.presenter.MainPresenter;
import com.velvanex.zhike.utils.AddActivityUtils;
import com.velvanex.zhike.utils.UpdateAppUtils;

/*主界面*/
public class MainActivity extends BaseActivity implements MainPresenter.Listener {

    @BindView(R.id.pb_loading)
    ProgressBar pb;

    //更新APP
    private static final String INFO_NAME = "示例应用";
    private static final String STORE_APK = "apk";

    /**
     * Created in onCreate and released in onDestroy; it can still be null when onDestroy runs,
     * hence the check there.
     */
    MainPresenter presenter;

    //主页名称
    @BindView(R.id.tv_main_homepage)
    TextView tvHome;
    @BindView(R.id.tv_main_task)
    TextView tvTask;
    @BindView(R.id.tv_main_test)
    TextView tvTest;
    @BindView(R.id.tv_main_my)
    TextView tvMy;

    //主页图片
    @BindView(R.id.iv_main_icon_homepage)
    ImageView ivHome;
    @BindView(R.id.iv_main_icon_task)
    ImageView ivTask;
    @BindView(R.id.iv_main_icon_test)
    ImageView ivTest;
    @BindView(R.id.iv_main_icon_my)
    ImageView ivMy;

    //父布局
    @BindView(R.id.lt_main_homepage)
    LinearLayout ltHome;
    @BindView(R.id.lt_main_task)
    LinearLayout ltTask;
    @BindView(R.id.lt_main_test)
    LinearLayout ltTest;
    @BindView(R.id.lt_main_my)
    LinearLayout ltMy;

    //主界面的fragment
    HomePageFragment homepageFragment;
    TaskFragment taskFragment;
    TestFragment testFragment;
    MeFragment myFragment;
    /**
     * The fragment currently shown in fl_main. Every tab switch hides it first, so
     * defaultLoadFragment must set it before any switch runs.
     */
    Fragment fragment;

    /**
     * Starts MainActivity from any context; a null context is ignored rather than throwing.
     */
    public static void open(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, MainActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Saves nothing and skips the super call, so the framework keeps no saved view or fragment
     * state for a recreated activity. The lint warning about the missing super call is suppressed.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first press always shows the hint.
     */
    long time = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place when the base class's
        // onCreate runs.
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        // Registers this activity in the shared list that the double back press walks to finish
        // every activity.
        AddActivityUtils.activity.add(this);
        presenter = new MainPresenter(this);
        presenter.init();
    }

    //点击事件
    @Override
    public void widgetClick(View v) {
        // Each case follows one pattern: add the tab's fragment with a tag on first use, or show
        // the existing one, while hiding the previous one. It then records the tab in fragment and
        // marks it selected with the _yes icon and green label, with the other three set to _no
        // and gray.
        switch (v.getId()) {
            //主页
            case R.id.lt_main_homepage:
                if (homepageFragment == null) {
                    homepageFragment = new HomePageFragment();
                   getSupportFragmentManager().beginTransaction().
                            hide(fragment).add(R.id.fl_main, homepageFragment, "HomePage").commit();
                } else {
                    getSupportFragmentManager().beginTransaction().hide(fragment).
                            show(homepageFragment).commit();
                    //标记为1时刷新首页数据
                    if (MyConstants.updateProgramme == 1) {
                        // This runs only when the home fragment already exists; a freshly created
                        // one is not asked to refresh even if the flag is 1.
                        homepageFragment.updateData();
                    }
                }
                fragment = homepageFragment;
                setImg(ivHome, R.drawable.main_btn_home_yes);
                setImg(ivTask, R.drawable.main_btn_task_no);
                setImg(ivTest, R.drawable.main_btn_test_no);
                setImg(ivMy, R.drawable.main_btn_my_no);

                setColoor(tvHome, R.color.colors_app_green);
                setColoor(tvTask, R.color.colors_main_gray);
                setColoor(tvTest, R.color.colors_main_gray);
                setColoor(tvMy, R.color.colors_main_gray);
                break;
            //任务
            case R.id.lt_main_task:
                if (taskFragment == null) {
                    taskFragment = new TaskFragment();
                    getSupportFragmentManager().beginTransaction().
                           hide(fragment).add(R.id.fl_main, taskFragment, "Task").commit();
                } else {
                    getSupportFragmentManager().beginTransaction().hide(fragment).
                            show(taskFragment).commit();
                }
                fragment = taskFragment;
                setImg(ivHome, R.drawable.main_btn_home_no);
                setImg(ivTask, R.drawable.main_btn_task_yes);
                setImg(ivTest, R.drawable.main_btn_test_no);
                setImg(ivMy, R.drawable.main_btn_my_no);

                setColoor(tvHome, R.color.colors_main_gray);
                setColoor(tvTask, R.color.colors_app_green);
                setColoor(tvTest, R.color.colors_main_gray);
                setColoor(tvMy, R.color.colors_main_gray);
                break;
            //测试
            case R.id.lt_main_test:
                if (testFragment == null) {
                    testFragment = new TestFragment();
                    getSupportFragmentManager().beginTransaction().
                           hide(fragment).add(R.id.fl_main, testFragment, "Test").commit();
                } else {
                    getSupportFragmentManager().beginTransaction().hide(fragment).
                            show(testFragment).commit();
                }
                fragment = testFragment;
                setImg(ivHome, R.drawable.main_btn_home_no);
                setImg(ivTask, R.drawable.main_btn_task_no);
                setImg(ivTest, R.drawable.main_btn_test_yes);
                setImg(ivMy, R.drawable.main_btn_my_no);

                setColoor(tvHome, R.color.colors_main_gray);
                setColoor(tvTask, R.color.colors_main_gray);
                setColoor(tvTest, R.color.colors_app_green);
                setColoor(tvMy, R.color.colors_main_gray);

                break;
            //我的
            case R.id.lt_main_my:
                if (myFragment == null) {
                    myFragment = new MeFragment();
                    getSupportFragmentManager().beginTransaction().
                            hide(fragment).add(R.id.fl_main, myFragment, "My").commit();
                } else {
                    getSupportFragmentManager().beginTransaction().hide(fragment).
                            show(myFragment).commit();
                }
                //标记为1时签到
                if (MyConstants.updateSign == 1) {
                    // Unlike the home refresh, this runs on both paths, including right after the
                    // fragment was first added.
                    myFragment.sign();
                }
                fragment = myFragment;
                setImg(ivHome, R.drawable.main_btn_home_no);
                setImg(ivTask, R.drawable.main_btn_task_no);
                setImg(ivTest, R.drawable.main_btn_test_no);
                setImg(ivMy, R.drawable.main_btn_my_yes);

                setColoor(tvHome, R.color.colors_main_gray);
                setColoor(tvTask, R.color.colors_main_gray);
                setColoor(tvTest, R.color.colors_main_gray);
                setColoor(tvMy, R.color.colors_app_green);

                break;
        }
    }

    //添加点击监听
    @Override
    public void setListener() {
        // The activity is the click listener for all four tab containers, and widgetClick switches
        // on their ids.
        ltHome.setOnClickListener(this);
        ltTask.setOnClickListener(this);
        ltTest.setOnClickListener(this);
        ltMy.setOnClickListener(this);
    }

    //任务
    public void open() {
        // Same switch as the task case in widgetClick, but callable without a click; keep the two
        // in step when changing tab behaviour.
        if (taskFragment == null) {
            taskFragment = new TaskFragment();
            getSupportFragmentManager().beginTransaction().
                 hide(fragment).add(R.id.fl_main, taskFragment, "Task").commit();
        } else {
            getSupportFragmentManager().beginTransaction().hide(fragment).
                    show(taskFragment).commit();
        }
        fragment = taskFragment;
        setImg(ivHome, R.drawable.main_btn_home_no);
        setImg(ivTask, R.drawable.main_btn_task_yes);
        setImg(ivTest, R.drawable.main_btn_test_no);
        setImg(ivMy, R.drawable.main_btn_my_no);

        setColoor(tvHome, R.color.colors_main_gray);
        setColoor(tvTask, R.color.colors_app_green);
        setColoor(tvTest, R.color.colors_main_gray);
        setColoor(tvMy, R.color.colors_main_gray);
    }

    //测试
    public void textOpen() {
        // Same switch as the test case in widgetClick; keep the two in step.
        if (testFragment == null) {
            testFragment = new TestFragment();
            getSupportFragmentManager().beginTransaction().
                    hide(fragment).add(R.id.fl_main, testFragment, "Test").commit();
        } else {
            getSupportFragmentManager().beginTransaction().hide(fragment).
                    show(testFragment).commit();
        }
        fragment = testFragment;
        setImg(ivHome, R.drawable.main_btn_home_no);
        setImg(ivTask, R.drawable.main_btn_task_no);
        setImg(ivTest, R.drawable.main_btn_test_yes);
        setImg(ivMy, R.drawable.main_btn_my_no);

        setColoor(tvHome, R.color.colors_main_gray);
        setColoor(tvTask, R.color.colors_main_gray);
        setColoor(tvTest, R.color.colors_app_green);
        setColoor(tvMy, R.color.colors_main_gray);
    }

    //加载主页
    @Override
    public void defaultLoadFragment() {
        // On the initial load nothing is shown yet, so the home fragment is added or shown without
        // hiding anything. The tab icons and labels are left as they are.
        if (homepageFragment == null) {
            homepageFragment = new HomePageFragment();
            getSupportFragmentManager().beginTransaction().
                    add(R.id.fl_main, homepageFragment, "HomePage").commit();
        } else {
            getSupportFragmentManager().beginTransaction().
                    show(homepageFragment).commit();
        }
        fragment = homepageFragment;
    }

    //显示更新版本数据
    @Override
    public void showUpdateDialog(VersionEntity body) {
        // Builds a custom dialog from view_update instead of using the builder's own title and
        // buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = LayoutInflater.from(this).inflate(R.layout.view_update, null);
        ImageView cancel = (ImageView) v.findViewById(R.id.iv_view_update_cancel);
        TextView num = (TextView) v.findViewById(R.id.iv_view_update_num);
        Button update = (Button) v.findViewById(R.id.bt_view_update);
        TextView textView = (TextView) v.findViewById(R.id.te_view_update_content);
        // The release notes arrive as HTML and are rendered into a TextView that scrolls on its
        // own.
        textView.setText(Html.fromHtml(body.getList().getContent()));
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The num view keeps its layout text when getUseApp is null or empty.
        if (!TextUtils.isEmpty(body.getList().getUseApp())) {
            num.setText(body.getList().getUseApp());
        }
        final Dialog dialog = builder.create();
        Window window = dialog.getWindow();
        // If the dialog has no window, it is never shown. show() comes before
        // window.setContentView because AlertDialog installs its own layout when first shown.
        // Setting the view afterwards replaces that layout with view_update over a transparent
        // background.
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.colors_app_hyaline);
            dialog.show();
            window.setContentView(v);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the download URL from the version data to UpdateAppUtils together with
                // INFO_NAME and STORE_APK, then closes the dialog and tells the user the update is
                // running.
                UpdateAppUtils.downloadApk(MainActivity.this,
                        body.getList().getDownUrl(), INFO_NAME, STORE_APK);

                dialog.dismiss();
                showToast("正在更新中，请稍后");

            }
        });
    }

    @Override
    public void onToast(String content) {
        showToast(content);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean state;
        // A back press more than 3000 ms after the last hint shows the hint again and restarts the
        // clock. A second press within 3000 ms finishes every non-null activity in
        // AddActivityUtils.activity. Example: presses at t and t+2000 exit, while presses at t and
        // t+4000 give two hints. Either way the event is consumed, so back never closes only this
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (((System.currentTimeMillis() - time) > 3 * 1000)) {
                onToast("再按一次退出程序");
                time = System.currentTimeMillis();
            } else {
                for (int i = 0; i < AddActivityUtils.activity.size(); i++) {
                    if (AddActivityUtils.activity.get(i) != null) {
                        AddActivityUtils.activity.get(i).finish();
                    }
                }
            }
            state = true;
        } else {
            state = super.onKeyDown(keyCode, event);
        }
        return state;
    }

    @Override
    public void onProgress(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden bar takes no layout space.
        pb.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
