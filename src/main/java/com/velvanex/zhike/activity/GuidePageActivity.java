/*
 * Builds one full-screen text page per TITLES entry, with the matching COLORS background, and
 * shows them in a ViewPager. Both the skip and the start button open the login screen and finish
 * this one. onPageSelected switches which of the two button containers is visible as the user
 * swipes.
 */
package com.velvanex.zhike.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velvanex.zhike.R;
import com.velvanex.zhike.adapter.ViewPagerAdapter;
import com.velvanex.zhike.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：首次启动时展示，最后一页的按钮进入登录
 */
public class GuidePageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.vp_guide_pager)
    ViewPager viewPager;                //引导页
    @BindView(R.id.vp_iv_jump)
    ImageView jump;                     //跳过
    @BindView(R.id.vp_iv_green)
    ImageView green;                    //立即体验

    /**
     * TITLES and COLORS are read by the same index, so both arrays must have the same length.
     */
    private static final String[] TITLES = {"每日任务\n\n科学规划每天的学习", "智能测试\n\n找准薄弱环节", "学习分析\n\n看清每一步进步"};
    private static final int[] COLORS = {0xff31ac7d, 0xff3d8fd1, 0xfff0a030};

    public static void open(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, GuidePageActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guide_page);
        super.onCreate(savedInstanceState);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < TITLES.length; i++) {
            TextView page = new TextView(this);
            page.setGravity(Gravity.CENTER);
            page.setText(TITLES[i]);
            page.setTextColor(Color.WHITE);
            page.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            page.setBackgroundColor(COLORS[i]);
            views.add(page);
        }
        viewPager.setAdapter(new ViewPagerAdapter(views));
        viewPager.setCurrentItem(0);
        // Called by hand so the buttons already match page 0 before any swipe.
        onPageSelected(0);
    }

    @Override
    protected void setListener() {
        jump.setOnClickListener(this);
        green.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.vp_iv_jump:
            case R.id.vp_iv_green:
                LoginActivity.open(this);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the page listener before the base class's onDestroy.
        viewPager.removeOnPageChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Works on each button's parent, so the whole container shows or hides along with the button.
     */
    @Override
    public void onPageSelected(int position) {
        //最后一页显示进入按钮，隐藏跳过
        boolean last = position == TITLES.length - 1;
        ((View) green.getParent()).setVisibility(last ? View.VISIBLE : View.GONE);
        ((View) jump.getParent()).setVisibility(last ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
