/*
 * Shows a month calendar with punched days marked, along with the study record for the chosen day.
 * Most views are bound by annotation; pb, pre and next are looked up by hand before
 * super.onCreate. The presenter, created with this activity as listener, pushes the title, marked
 * days, progress, calendar visibility, the day's record and toasts back through the Listener
 * callbacks. Each calendar selection updates the header texts, hides the old record and asks the
 * presenter for the new day's record with a "yyyy/MM/dd" string.
 */
package com.velvanex.zhike.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.presenter.PunchClockCalendarPresenter;

import java.util.List;
import java.util.Locale;

/**
 * 打卡月历：标出打卡的日子，点选某天查看当天的学习记录
 */
public class PunchClockCalendarActivity extends BaseActivity implements PunchClockCalendarPresenter.Listener,
        CalendarView.OnCalendarSelectListener {

    /**
     * Indexed by java.util.Calendar.DAY_OF_WEEK minus one; Sunday is 1 there, so it maps to index
     * 0.
     */
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    @BindView(R.id.cv_punch_clock_calendar)
    CalendarView calendarView;                  //月历
    @BindView(R.id.tv_year)
    TextView yearTextView;                      //年
    @BindView(R.id.tv_flag)
    TextView flagTextView;                      //月日
    @BindView(R.id.tv_lunar)
    TextView lunarTextView;                     //今日/星期
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_day)
    TextView dayTextView;                       //今天几号
    @BindView(R.id.tv_punch_clock_time)
    TextView time;                              //学习时长
    @BindView(R.id.tv_punch_clock_subject)
    TextView subject;                           //学习科目
    @BindView(R.id.ll_punch_clock_layout)
    LinearLayout layout;                        //当天记录
    /**
     * Looked up by hand in onCreate, like pre and next below.
     */
    ProgressBar pb;
    View pre;                                   //上个月
    View next;                                  //下个月

    PunchClockCalendarPresenter presenter;

    public static void open(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, PunchClockCalendarActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_punch_clock_calendar);
        // pre and next must be non-null by the time setListener attaches click listeners to them.
        pb = (ProgressBar) findViewById(R.id.pb_loading);
        pre = findViewById(R.id.tv_punch_clock_pre);
        next = findViewById(R.id.tv_punch_clock_next);
        super.onCreate(savedInstanceState);
        // Shows today's day number taken from the calendar widget.
        dayTextView.setText(String.valueOf(calendarView.getCurDay()));
        // The presenter is created before the select listener is attached below, so the immediate
        // callback for today already reaches presenter.getRecore.
        presenter = new PunchClockCalendarPresenter(this);
        presenter.init();
        //设置后会马上回调当前选中的今天
        calendarView.setOnCalendarSelectListener(this);
    }

    @Override
    protected void setListener() {
        // Clicks are handled by view id in widgetClick.
        pre.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_punch_clock_pre:
                // Moves the calendar back or forward by one month.
                calendarView.scrollToPre();
                break;
            case R.id.tv_punch_clock_next:
                calendarView.scrollToNext();
                break;
        }
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        yearTextView.setText(String.valueOf(calendar.getYear()));
        flagTextView.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
        // Compares the selected day with the widget's current date field by field.
        boolean today = calendar.getYear() == calendarView.getCurYear() && calendar.getMonth() == calendarView.getCurMonth()
                && calendar.getDay() == calendarView.getCurDay();
        if (today) {
            lunarTextView.setText("今日");
        } else {
            // clear() drops the current time and date, so only the fields set next count.
            // java.util.Calendar months are zero-based, hence the minus one: month 3 becomes 2.
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.clear();
            c.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
            lunarTextView.setText(WEEK[c.get(java.util.Calendar.DAY_OF_WEEK) - 1]);
        }
        // Hides the previous day's record; it appears again only when onText delivers the new
        // day's record.
        layout.setVisibility(View.GONE);
        if (presenter != null) {
            // Month and day are zero-padded and Locale.CHINA fixes the digits, so year Y, month 3
            // and day 5 become "Y/03/05".
            presenter.getRecore(String.format(Locale.CHINA, "%d/%02d/%02d",
                    calendar.getYear(), calendar.getMonth(), calendar.getDay()));
        }
    }

    @Override
    public void onProgress(boolean visibility) {
        pb.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onToolbar(String text) {
        toolbar.setTitle(text);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onSchemeCalendar(List<Calendar> mSchemes) {
        calendarView.setSchemeDate(mSchemes);
    }

    @Override
    public void onVisibilityCalendar(boolean mFlag) {
        // INVISIBLE keeps the calendar's space in the layout, unlike GONE.
        calendarView.setVisibility(mFlag ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onText(int time, String str) {
        // The time value is shown in minutes.
        this.time.setText("学习时长：" + time + "分钟");
        subject.setText("学习科目：" + str);
        layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onToast(String str) {
        showToast(str);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against a presenter that was never created.
        if (presenter != null) presenter.destroy();
    }
}
