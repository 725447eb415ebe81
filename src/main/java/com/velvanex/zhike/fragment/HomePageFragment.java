/*
 * Drives the home screen. Views are inflated and bound once and then reused, and onActivityCreated
 * wires the two button listeners, installs the toolbar as the action bar, then creates
 * HomePagePresenter and calls init. From then on the presenter pushes data back through the
 * Listener callbacks below, which fill the banner, the horizontal subject list, the counters, the
 * sign-in button and the toast. unreadCount is state shared between unreadCount() and
 * onPrepareOptionsMenu, linked by invalidateOptionsMenu, and updateData lets the host ask for a
 * fresh getSoulSoother round.
 */
package com.velvanex.zhike.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velvanex.zhike.R;
import com.velvanex.zhike.activity.MainActivity;
import com.velvanex.zhike.activity.NewsActivity;
import com.velvanex.zhike.adapter.HomeRankingAdapter;
import com.velvanex.zhike.constants.MyConstants;
import com.velvanex.zhike.entity.HomeRankingEntity;
import com.velvanex.zhike.entity.SoulSootherEntity;
import com.velvanex.zhike.presenter.HomePagePresenter;
import com.velvanex.zhike.utils.SystemUtils;
import com.velvanex.zhike.widget.LinearLayoutItemDecoration;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;

/**
 * 首页碎片页面
 */

@SuppressLint("SetTextI18n")
public class HomePageFragment extends Fragment implements HomePagePresenter.Listener, View.OnClickListener {

    //主页面背景图片轮播图
    @BindView(R.id.br_home_icon_banner)
    Banner banner;
    /**
     * Becomes the support action bar in onActivityCreated, so the menu inflated in
     * onCreateOptionsMenu shows on it.
     */
    @BindView(R.id.toolbar_home_pager)
    Toolbar toolbar;
    //主页面中的专科信息
    @BindView(R.id.rv_home_subject_details)
    RecyclerView subjectDetails;
    //总评估时间
    @BindView(R.id.tv_home_estimate_time)
    TextView estimateTime;
    //今日完成数
    @BindView(R.id.tv_home_today_time)
    TextView todayTime;
    //剩余评估量
    @BindView(R.id.tv_home_surplus_time)
    TextView surplusTime;
    //今日的科目和精神
    @BindView(R.id.tv_home_btn_today_programme)
    TextView todayProgramme;
    //签到
    @BindView(R.id.tv_home_btn_today_sign)
    TextView todaySign;
    //签到的人数
    @BindView(R.id.tv_home_sign_time)
    TextView signTime;
    //今日感悟
    @BindView(R.id.tv_home_soul_soother)
    TextView soulSoother;
    @BindView(R.id.pb_loading)
    ProgressBar pb;

    /**
     * The cached root view is kept across onCreateView calls so inflation and binding happen only
     * once. onDestroyView detaches it from its parent so it can be attached again.
     */
    View fragmentView;
    Toast toast;
    HomeRankingAdapter adapter;
    HomePagePresenter presenter;
    private MainActivity activity;
    private int unreadCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_homepage, container, false);
            ButterKnife.bind(this, fragmentView);
        }
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true);
        setClickListener();
        //原title不要了，用toolbar
        toolbar.setTitle("");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // presenter stays null until this point, which is why updateData checks it; its callbacks
        // write into the views bound in onCreateView.
        presenter = new HomePagePresenter(this);
        presenter.init();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home_btn_today_programme:
                // Filled on the first programme click; this assumes the host is a MainActivity,
                // otherwise the cast throws ClassCastException.
                if (activity == null) {
                    activity = (MainActivity) getActivity();
                }
                activity.open();
                break;
            case R.id.tv_home_btn_today_sign:
                presenter.addSign();
                break;
        }
    }

    /**
     * 设置点击监听器
     */
    private void setClickListener() {
        todaySign.setOnClickListener(this);
        todayProgramme.setOnClickListener(this);
    }

    //背景图加载
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Loads path with a cross-fade and shows load_icon_error if loading fails.
            Glide.with(context)
                    .load(path)
                    .crossFade()
                    .error(R.drawable.load_icon_error)
                    .into(imageView);
        }
    }

    /**
     * 图片轮播
     *
     * @param data 图片地址集合
     */
    @Override
    public void setBanner(ArrayList<String> data) {
        // Every call hands the new list and a fresh GlideImageLoader to the banner and restarts
        // it.
        banner
                .setImages(data)
                .setBannerStyle(1)
                .setIndicatorGravity(6)
                .setDelayTime(5000)
                .setImageLoader(new GlideImageLoader())
                .start();
    }

    /**
     * 显示toast
     *
     * @param s 显示的内容
     */
    @Override
    public void onToast(String s) {
        // Null or empty text is ignored. The first message creates the Toast, and later ones only
        // change its text and show it again, so a new message replaces the current one instead of
        // stacking toasts.
        if (!TextUtils.isEmpty(s)) {
            if (toast == null) {
                toast = Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT);
                toast.show();
            } else {
                toast.setText(s);
                toast.show();
            }
        }
    }

    /**
     * 显示网络请求框
     *
     * @param b 是否显示
     */
    @Override
    public void onProgress(boolean b) {
        pb.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * 是否可以点击
     * @param clickable 是否可以点击
     * @param content 显示的内容
     */
    @Override
    public void onClickable(boolean clickable, String content) {
        // Clickability and label change together, so the button's text matches whether it can be
        // pressed.
        todaySign.setClickable(clickable);
        todaySign.setText(content);
    }

    /**
     * 显示签到人数
     *
     * @param s 签到人数
     */
    @Override
    public void onText(String s) {
        signTime.setText(s);
    }

    /**
     * 专科模块布局
     *
     * @param data 专科数据
     */
    @Override
    public void Ranking(ArrayList<HomeRankingEntity.list> data) {
        // The first call sets up a horizontal list with spacing and an animator; later calls only
        // swap the data, so the item decoration is not added a second time.
        if (adapter == null) {
            adapter = new HomeRankingAdapter(data);
            subjectDetails.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            subjectDetails.addItemDecoration(new LinearLayoutItemDecoration(0, getResources().getDimensionPixelSize(R.dimen.x20)));
            subjectDetails.setItemAnimator(new DefaultItemAnimator());
            subjectDetails.setAdapter(adapter);
        } else {
            adapter.setNewData(data);
        }
        // Runs on both paths, so the presenter gets the adapter after each refresh too.
        presenter.RankingOnClickLis(adapter);
    }

    /**
     * 未读消息数
     *
     * @param num 未读消息数
     */
    @Override
    public void unreadCount(int num) {
        this.unreadCount = num;
        // Triggers onPrepareOptionsMenu, which reads the new count to choose the icon.
        getActivity().invalidateOptionsMenu();
    }

    /**
     * 显示评估时间和对应任务量
     *  @param data 评估量数据
     */
    @Override
    public void soulSoother(SoulSootherEntity.list data) {
        // Appending an empty string turns each value into text for setText.
        estimateTime.setText(data.getUseTimes() + "");
        todayTime.setText(data.getNowPlan() + "");
        surplusTime.setText(data.getSurPlan() + "");
        soulSoother.setText(data.getVerse());
        String name = data.getName();
        // Only a non-empty name is stored in the shared MyConstants.subjectName and makes the
        // programme button clickable; otherwise both keep their earlier state.
        if (!TextUtils.isEmpty(name)) {
            MyConstants.subjectName = name;
            todayProgramme.setText("今日方案：" + name);
            todayProgramme.setClickable(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached view must leave its old parent, or returning it from the next onCreateView
        // would fail when the container adds a view that already has a parent.
        if (fragmentView != null) {
            ViewGroup parent = (ViewGroup) fragmentView.getParent();
            if (parent != null) {
                parent.removeView(fragmentView);
            }
        }
    }

    //准备菜单
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The second menu item carries the news icon: 0 unread picks the _no drawable, and any
        // other count picks the _yes one.
        if (unreadCount == 0) {
            menu.getItem(1).setIcon(R.drawable.home_icon_btn_news_no);
        } else {
            menu.getItem(1).setIcon(R.drawable.home_icon_btn_news_yes);
        }
    }

    //创建菜单
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.title_home_pager, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    //菜单点击事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //通过QQ联系客服
        if (item.getItemId() == R.id.iv_menu_home_artificial) {
            // The chat URI is opened only when SystemUtils.isQQClientAvailable reports the client;
            // otherwise a toast asks the user to install it.
            if (SystemUtils.isQQClientAvailable()) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1")));
            } else {
                onToast("请安装QQ");
            }
        } else if (item.getItemId() == R.id.iv_menu_home_news) {
            NewsActivity.open(getActivity(), 1);
        }
        // Both branches fall through to the superclass result rather than returning true.
        return super.onOptionsItemSelected(item);
    }


    /**
     * 更新数据
     */
    public void updateData() {
        // Before onActivityCreated the presenter is null, and the refresh is silently skipped.
        if (presenter != null) {
            presenter.getSoulSoother();
        }
    }
}
