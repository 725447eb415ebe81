/*
 * Drives the home tab and the screens reached from it: ranking, messages, study analysis,
 * learning-style survey, punch-clock calendar and reminder. The shown figures are checked against
 * what HomeRoutes and host.server hold. Each test logs in through host, starts a screen, waits
 * with host.waitFor for its load, then clicks and compares the views with the server's signs,
 * msgs, surveys, cards and log. setUp clears host.server.answers and MyConstants.data, so every
 * figure comes from fresh state. The helpers open the home and news screens, count logged GET
 * calls, read the calendar's marked days by reflection, and tap a day by its cell in the month
 * grid.
 */
package com.velvanex.zhike;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import com.haibin.calendarview.CalendarView;
import com.velvanex.zhike.activity.AnalysisActivity;
import com.velvanex.zhike.activity.ClockSettingActivity;
import com.velvanex.zhike.activity.InvitingFriendsActivity;
import com.velvanex.zhike.activity.LearningStyleActivity;
import com.velvanex.zhike.activity.LearningStyleAnalysisActivity;
import com.velvanex.zhike.activity.LearningStyleIndexActivity;
import com.velvanex.zhike.activity.LoginActivity;
import com.velvanex.zhike.activity.MainActivity;
import com.velvanex.zhike.activity.MyProgrammeActivity;
import com.velvanex.zhike.activity.NewsActivity;
import com.velvanex.zhike.activity.PunchClockCalendarActivity;
import com.velvanex.zhike.activity.RankingActivity;
import com.velvanex.zhike.activity.WBShareActivity;
import com.velvanex.zhike.activity.WebActivity;
import com.velvanex.zhike.constants.MyConstants;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;
import standin.HomeRoutes;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs under Robolectric with the default screen; each test starts from a fresh host and
 * HomeRoutes.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private Host host;
    /**
     * The server's home routes: sign-in days, messages, surveys and reminder cards per user, read
     * by the asserts.
     */
    private HomeRoutes home;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        home = host.server.part(HomeRoutes.class);
        // the figures below come from the home seed alone: no answers of the other parts' seeds
        host.server.answers.clear();
        // MyConstants.data is static, so it is reset here to keep one test's value out of the
        // next.
        MyConstants.data = null;
    }

    // the home tab's banner, figures, sign-in and unread count
    @Test
    public void homeTabShowsBannerFiguresAndSignsIn() {
        StandInServer.User u = host.logIn("13800000001");
        MainActivity main = openHome();
        Banner banner = (Banner) main.findViewById(R.id.br_home_icon_banner);
        // The banner's first child is its ViewPager with three pictures. Its first page is waited
        // on until Glide has set a bitmap, which must be 120 pixels wide.
        assertEquals(3, ((android.support.v4.view.ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        android.widget.ImageView page = (android.widget.ImageView) ((android.view.ViewGroup) banner.getChildAt(0)).getChildAt(0);
        host.waitFor(() -> page.getDrawable() instanceof com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable);
        assertEquals(120, ((com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable) page.getDrawable()).getBitmap().getWidth());
        // Expected 185, today 40 and remaining 40 come from the home data for this user.
        assertEquals("185", Host.text(main, R.id.tv_home_estimate_time));
        assertEquals("40", Host.text(main, R.id.tv_home_today_time));
        assertEquals("40", Host.text(main, R.id.tv_home_surplus_time));
        assertTrue(Host.text(main, R.id.tv_home_btn_today_programme).startsWith("今日方案："));
        assertFalse(Host.text(main, R.id.tv_home_soul_soother).isEmpty());
        // Signing in takes the count from 4 to 5 and labels the button 已签到. It also makes the
        // button unclickable, and the server records today for the user.
        assertEquals("已累计签到 4 天", Host.text(main, R.id.tv_home_sign_time));
        assertEquals("每日签到", Host.text(main, R.id.tv_home_btn_today_sign));

        host.click(main, R.id.tv_home_btn_today_sign);
        host.waitFor(() -> "已累计签到 5 天".equals(Host.text(main, R.id.tv_home_sign_time)));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已签到", Host.text(main, R.id.tv_home_btn_today_sign));
        assertFalse(main.findViewById(R.id.tv_home_btn_today_sign).isClickable());
        assertTrue(home.signs.get(u.id).contains(HomeRoutes.today()));

        // three unread messages: the menu's news item shows it and opens the unread list
        android.view.MenuItem item = ((android.support.v7.widget.Toolbar) main.findViewById(R.id.toolbar_home_pager))
                .getMenu().findItem(R.id.iv_menu_home_news);
        // With unread messages the news icon is home_icon_btn_news_yes; the menu item opens the
        // list of the three unread ones.
        assertEquals(R.drawable.home_icon_btn_news_yes, shadowOf(item.getIcon()).getCreatedFromResId());
        shadowOf(main).clickMenuItem(R.id.iv_menu_home_news);
        host.settle();
        NewsActivity news = (NewsActivity) host.front();
        host.waitFor(() -> Host.rows(news, R.id.rv_news_recycler) == 3);
        assertTrue(Host.texts(news.findViewById(R.id.rv_news_recycler)).contains("春季学习打卡活动"));
        // Three rows fill less than a page, so load-more stays hidden.
        assertEquals(View.GONE, news.findViewById(R.id.tv_news_load_more).getVisibility());
    }

    // the ranking list, the ranking screen and sharing its picture
    @Test
    public void rankingOpensFromHomeAndSharesItsPicture() {
        host.logIn("13800000001");
        // A package named com.tencent.mobileqq is installed before the home screen opens. The QQ
        // share then reports 分享成功 and leaves one non-empty share_ picture.
        android.content.pm.PackageInfo qq = new android.content.pm.PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(Host.context().getPackageManager()).installPackage(qq);
        MainActivity main = openHome();
        RecyclerView ranking = (RecyclerView) main.findViewById(R.id.rv_home_subject_details);
        // Position 0 of the ranking list is English, with rank 3 and rate 69%, and its ranking
        // screen repeats both.
        View english = ranking.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("英语", ((TextView) english.findViewById(R.id.tv_item_home_subject_details_title)).getText().toString());
        assertEquals("3", ((TextView) english.findViewById(R.id.tv_item_home_subject_details_ranking)).getText().toString());
        assertEquals("69%", ((TextView) english.findViewById(R.id.tv_item_home_subject_details_rate)).getText().toString());

        english.findViewById(R.id.tv_item_home_subject_details_see).performClick();
        host.settle();
        RankingActivity rank = (RankingActivity) host.front();
        assertEquals("英语排名", Host.text(rank, R.id.tv_ranking_subject_ranking));
        assertEquals("3", Host.text(rank, R.id.tv_ranking_num));
        assertEquals("69%", Host.text(rank, R.id.tv_ranking_rate));
        assertEquals("小明", Host.text(rank, R.id.tv_ranking_name));
        host.waitFor(() -> ((android.widget.ImageView) rank.findViewById(R.id.iv_ranking_erweima)).getDrawable() != null);

        host.click(rank, R.id.tv_rankin_share);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.share_qq).performClick();
        host.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        java.io.File[] pictures = new java.io.File(com.velvanex.zhike.utils.PathUtils.getIFCameraPath()).listFiles();
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].getName().startsWith("share_") && pictures[0].length() > 0);
        // The loading bar is hidden again once the picture is shared.
        assertEquals(View.GONE, rank.findViewById(R.id.pb_loading).getVisibility());
        popup.getContentView().findViewById(R.id.share_wb).performClick();
        host.settle();
        assertFalse(popup.isShowing());
        // The Weibo share opens WBShareActivity as the last started screen. It finishes at once
        // and leaves the ranking screen in front.
        Activity share = host.screens.get(host.screens.size() - 1).get();
        assertTrue(share instanceof WBShareActivity);
        assertTrue(share.isFinishing());
        assertEquals(rank, host.front());
    }

    // the message centre: pages, load more, open by type, delete by long press
    @Test
    public void messagesLoadMoreOpenAndDelete() {
        StandInServer.User u = host.logIn("13800000001");
        // openNews(2) lists the user's twelve messages ten a page. Loading more brings the last
        // two, hides the button, and leaves every message marked read on the server.
        NewsActivity news = openNews(2);
        host.waitFor(() -> Host.rows(news, R.id.rv_news_recycler) == 10);
        TextView more = (TextView) news.findViewById(R.id.tv_news_load_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        host.click(news, R.id.tv_news_load_more);
        host.waitFor(() -> Host.rows(news, R.id.rv_news_recycler) == 12);
        assertEquals(View.GONE, more.getVisibility());
        for (HomeRoutes.Msg m : home.msgs(u)) assertTrue(m.read);

        RecyclerView list = (RecyclerView) news.findViewById(R.id.rv_news_recycler);
        // Row 0 opens its url in WebActivity and row 1 opens the invite screen; each is finished
        // before the next row is tapped.
        host.row(list, 0, 0).performClick();
        host.settle();
        assertTrue(host.front() instanceof WebActivity);
        assertEquals(home.msgs(u).get(0).url, host.front().getIntent().getStringExtra("url"));
        host.front().finish();
        host.row(list, 1, 0).performClick();
        host.settle();
        assertTrue(host.front() instanceof InvitingFriendsActivity);
        host.front().finish();

        int id = home.msgs(u).get(1).id;
        // A long press asks to delete; confirming removes the message on the server, 12 to 11. The
        // list reloads ten rows, and load-more brings one more.
        host.row(list, 1, 0).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.waitFor(() -> Host.rows(news, R.id.rv_news_recycler) == 10 && "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, home.msgs(u).size());
        for (HomeRoutes.Msg m : home.msgs(u)) assertTrue(m.id != id);
        assertFalse(Host.texts(list).contains("邀请好友得奖励"));
        host.click(news, R.id.tv_news_load_more);
        host.waitFor(() -> Host.rows(news, R.id.rv_news_recycler) == 11);
    }

    // the study analysis: scores, curve, weekly rate per subject, progress
    @Test
    public void analysisShowsScoresChartsAndSwitchesSubjects() {
        host.logIn("13800000001");
        AnalysisActivity a = host.start(AnalysisActivity.class);
        // Four subject rows, English first at 69, an expected total of 120h and progress 10.
        host.waitFor(() -> Host.rows(a, R.id.rv_analysis_recycler) == 4);
        RecyclerView scores = (RecyclerView) a.findViewById(R.id.rv_analysis_recycler);
        assertEquals("69", ((TextView) host.row(scores, 0, 0).findViewById(R.id.cpb_item_analysis_num)).getText().toString());
        assertEquals("英语", ((TextView) host.row(scores, 0, 0).findViewById(R.id.tv_item_analysis_name)).getText().toString());
        assertEquals("总时长（预计）：120h", Host.text(a, R.id.tv_analysis_progress_yi));
        // The progress is read from the view's "progress" field through ReflectionHelpers.
        assertEquals(Integer.valueOf(10), org.robolectric.util.ReflectionHelpers.<Integer>getField(a.findViewById(R.id.hpb_analysis_progress_yi), "progress"));
        LineChartView line = (LineChartView) a.findViewById(R.id.lc_analysis_line);
        host.waitFor(() -> line.getLineChartData().getLines().size() == 4);
        // One point and one x-axis label per month so far this year: in March, three of each.
        assertEquals(LocalDate.now().getMonthValue(), line.getLineChartData().getLines().get(0).getValues().size());
        assertEquals(LocalDate.now().getMonthValue(), line.getLineChartData().getAxisXBottom().getValues().size());
        ColumnChartView column = (ColumnChartView) a.findViewById(R.id.lc_analysis_column);
        // Seven columns, one per day; index 5 is 80 for English and 60 once math is picked.
        host.waitFor(() -> column.getColumnChartData().getColumns().size() == 7);
        assertEquals(80f, column.getColumnChartData().getColumns().get(5).getValues().get(0).getValue(), 0.01);

        host.click(a, R.id.tv_analysis_math);
        host.waitFor(() -> column.getColumnChartData().getColumns().get(5).getValues().get(0).getValue() == 60f);
        // The picked subject's tab becomes unclickable and English's clickable again.
        assertFalse(a.findViewById(R.id.tv_analysis_math).isClickable());
        assertTrue(a.findViewById(R.id.tv_analysis_english).isClickable());
    }

    // the learning-style survey, scored by the server from the choices
    @Test
    public void surveyChoicesGiveTheirStyle() {
        StandInServer.User u = host.logIn("13800000001");
        LearningStyleIndexActivity index = host.start(LearningStyleIndexActivity.class);
        host.click(index, R.id.bt_learning_style_index_see);
        // Before the survey is done, 查看结果 only shows a toast.
        host.waitFor(() -> "你还没有完成学习风格问卷".equals(ShadowToast.getTextOfLatestToast()));

        host.click(index, R.id.bt_learning_style_index_start);
        LearningStyleActivity survey = (LearningStyleActivity) host.front();
        host.waitFor(() -> Host.rows(survey, R.id.rv_list) == 8);
        RecyclerView list = (RecyclerView) survey.findViewById(R.id.rv_list);
        choose(list, 2, R.id.ll_checked_yes);   // 原理和规律 (理论者)
        choose(list, 6, R.id.ll_checked_yes);   // 逻辑依据 (理论者)
        choose(list, 0, R.id.ll_checked_yes);   // 先做再想 (行动主义者)
        choose(list, 1, R.id.ll_checked_no);
        // The server counts yes answers per style: two for style 3 and one for style 1. The result
        // shown is 理论者, with its advice text.
        host.click(survey, R.id.bt_submit);
        host.waitFor(survey::isFinishing);
        assertTrue(host.front() instanceof LearningStyleAnalysisActivity);
        assertEquals(Integer.valueOf(2), home.surveys.get(u.id).yes.get(3));
        assertEquals(Integer.valueOf(1), home.surveys.get(u.id).yes.get(1));
        String shown = Host.texts(host.front().findViewById(R.id.ll_learning_style_analysis_content));
        assertTrue(shown, shown.contains("理论者"));
        assertTrue(shown.contains("先弄清概念和定义"));

        // the index's result button now opens the same result
        host.click(index, R.id.bt_learning_style_index_see);
        // The index's button makes the third getResult call; four screens are then open, and the
        // front one shows the same style.
        host.waitFor(() -> served("/survey/getResult") == 3);
        assertEquals(4, host.screens.size());
        assertTrue(Host.texts(host.front().findViewById(R.id.ll_learning_style_analysis_content)).contains("理论者"));
    }

    // the sign-in of the home tab shows in the punch clock calendar; the reminder setting
    @Test
    public void punchClockShowsSignInsAndSetsReminder() throws Exception {
        StandInServer.User u = host.logIn("13800000001");
        MainActivity main = openHome();
        host.click(main, R.id.tv_home_btn_today_sign);
        // The sign must be on the server before the calendar reads it.
        host.waitFor(() -> home.signs.get(u.id).contains(HomeRoutes.today()));
        host.click(main, R.id.lt_main_my);
        host.click(main, R.id.tv_me_calendar);
        PunchClockCalendarActivity cal = (PunchClockCalendarActivity) host.front();
        CalendarView view = (CalendarView) cal.findViewById(R.id.cv_punch_clock_calendar);
        host.waitFor(() -> view.getVisibility() == View.VISIBLE && cal.findViewById(R.id.ll_punch_clock_layout).getVisibility() == View.VISIBLE);
        // Five marked days with today among them; today's detail reads 0 minutes and no subjects.
        assertEquals(5, schemes(view).size());
        assertTrue(schemes(view).contains(day(LocalDate.now())));
        assertEquals("今日", Host.text(cal, R.id.tv_lunar));
        assertEquals("学习时长：0分钟", Host.text(cal, R.id.tv_punch_clock_time));
        assertEquals("学习科目：无", Host.text(cal, R.id.tv_punch_clock_subject));

        LocalDate yesterday = LocalDate.now().minusDays(1);
        // When yesterday falls in last month, the calendar is turned back a month before the tap,
        // since tapDay only hits the shown month.
        if (yesterday.getMonthValue() != LocalDate.now().getMonthValue()) host.click(cal, R.id.tv_punch_clock_pre);
        tapDay(view, yesterday);
        host.waitFor(() -> "学习时长：45分钟".equals(Host.text(cal, R.id.tv_punch_clock_time)));
        assertEquals("学习科目：英语、数学", Host.text(cal, R.id.tv_punch_clock_subject));

        // the reminder: off at 20:00; turn it on, then pick 7:05
        ClockSettingActivity clock = host.start(ClockSettingActivity.class);
        host.waitFor(() -> "每天20:00".equals(Host.text(clock, R.id.tv_clock_setting_time)));
        assertFalse(((Switch) clock.findViewById(R.id.sw_clock_setting_item1)).isChecked());
        // Tapping the row turns the reminder on; the server keeps "yes" in cards[0] and the time
        // in cards[1].
        host.click(clock, R.id.fl_clock_setting_item_1);
        host.waitFor(() -> "yes".equals(home.cards.get(u.id)[0]));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        host.click(clock, R.id.fl_clock_setting_item_2);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 7:05 is sent as "7:05", hour unpadded, and shown as 每天7:05; the switch stays on.
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.waitFor(() -> "7:05".equals(home.cards.get(u.id)[1]));
        assertEquals("每天7:05", Host.text(clock, R.id.tv_clock_setting_time));
        assertEquals("yes", home.cards.get(u.id)[0]);
        // a tap on the switch itself is the row's tap too
        host.tap(clock.findViewById(R.id.sw_clock_setting_item1));
        // Turning it off sends "no" and unchecks the switch.
        host.waitFor(() -> "no".equals(home.cards.get(u.id)[0]));
        assertFalse(((Switch) clock.findViewById(R.id.sw_clock_setting_item1)).isChecked());
    }

    // rules: a user with no programme; the unread list emptied by deletes; an all-"no" survey;
    // an expired login
    @Test
    public void homeWithoutProgrammeShowsUnboughtAndOpensProgrammes() {
        // User 13800000002 has no programme: zero times, plain 今日方案 and no sign-ins.
        host.logIn("13800000002");
        MainActivity main = openHome();
        assertEquals("0", Host.text(main, R.id.tv_home_today_time));
        assertEquals("今日方案", Host.text(main, R.id.tv_home_btn_today_programme));
        assertEquals("0", Host.text(main, R.id.tv_home_estimate_time));
        assertEquals("已累计签到 0 天", Host.text(main, R.id.tv_home_sign_time));
        // signed in meanwhile elsewhere: the server's message shows
        StandInServer.User u = host.server.userByMobile("13800000002");
        // Today is added on the server only, so the app's sign-in request gets the already-signed
        // message.
        home.signs.get(u.id).add(HomeRoutes.today());
        host.click(main, R.id.tv_home_btn_today_sign);
        host.waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        // Row 1 is math, with no rank and a 未购方案 link that opens the programme screen.
        View math = host.row((RecyclerView) main.findViewById(R.id.rv_home_subject_details), 1, 0);
        assertEquals("——", ((TextView) math.findViewById(R.id.tv_item_home_subject_details_ranking)).getText().toString());
        assertEquals("未购方案 >>", ((TextView) math.findViewById(R.id.tv_item_home_subject_details_see)).getText().toString());
        math.findViewById(R.id.tv_item_home_subject_details_see).performClick();
        host.settle();
        assertTrue(host.front() instanceof MyProgrammeActivity);
    }

    @Test
    public void deletingTheLastUnreadMessageHidesTheList() {
        StandInServer.User u = host.logIn("13800000002");
        // Every message but the fifth is read, so the unread list (which 1) has one row. Deleting
        // it hides the whole list layout and leaves 11 messages.
        for (HomeRoutes.Msg m : home.msgs(u)) m.read = true;
        home.msgs(u).get(4).read = false;
        NewsActivity news = openNews(1);
        host.waitFor(() -> Host.rows(news, R.id.rv_news_recycler) == 1);
        host.row((RecyclerView) news.findViewById(R.id.rv_news_recycler), 0, 0).performLongClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.waitFor(() -> news.findViewById(R.id.nc_news_layout).getVisibility() == View.GONE);
        assertEquals(11, home.msgs(u).size());
    }

    @Test
    public void surveyWithNoYesShowsItsMessage() {
        StandInServer.User u = host.logIn("13800000002");
        LearningStyleActivity survey = host.start(LearningStyleActivity.class);
        host.waitFor(() -> Host.rows(survey, R.id.rv_list) == 8);
        // A single no answer leaves zero yes answers on the server, and the app shows a message
        // instead of the result.
        choose((RecyclerView) survey.findViewById(R.id.rv_list), 0, R.id.ll_checked_no);
        host.click(survey, R.id.bt_submit);
        host.waitFor(() -> "没有选择符合的描述，无法分析学习风格".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Integer.valueOf(0), home.surveys.get(u.id).yes.get(1));
        assertFalse(host.front() instanceof LearningStyleAnalysisActivity);
        // 查看结果 on the index shows the same message
        ShadowToast.reset();
        LearningStyleIndexActivity index = host.start(LearningStyleIndexActivity.class);
        host.click(index, R.id.bt_learning_style_index_see);
        host.waitFor(() -> "没有选择符合的描述，无法分析学习风格".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void expiredLoginOnAnalysisGoesToLogin() {
        StandInServer.User u = host.logIn("13800000001");
        u.expiredTime = 0;
        host.start(AnalysisActivity.class);
        host.waitFor(() -> host.front() instanceof LoginActivity);
        assertEquals("账户已失效，请重新登陆", ShadowToast.getTextOfLatestToast());
        // The stored token is removed: getString gives back its null default.
        assertNull(Host.context().getSharedPreferences("zhike", 0).getString("token", null));
    }

    // helpers

    private MainActivity openHome() {
        // Waits for the four subject rows, the hidden progress bar and a filled sign text, so
        // later reads see loaded figures.
        MainActivity main = host.start(MainActivity.class);
        host.waitFor(() -> Host.rows(main, R.id.rv_home_subject_details) == 4
                && ((ProgressBar) main.findViewById(R.id.pb_loading)).getVisibility() == View.GONE
                && Host.text(main, R.id.tv_home_sign_time).length() > 0);
        return main;
    }

    private NewsActivity openNews(int which) {
        // NewsActivity.open needs an activity to start from; a learning-style index serves, and
        // the news screen is then in front.
        Activity from = host.start(LearningStyleIndexActivity.class);
        NewsActivity.open(from, which);
        host.settle();
        return (NewsActivity) host.front();
    }

    /** How many times the stand-in server has answered the path. */
    private int served(String path) {
        int n = 0;
        // The log is read while holding host.server's lock; the space after the path keeps longer
        // paths that start the same from counting.
        synchronized (host.server) {
            for (String line : host.server.log) if (line.startsWith("GET " + path + " ")) n++;
        }
        return n;
    }

    private void choose(RecyclerView list, int position, int option) {
        host.row(list, position, 0).findViewById(option).performClick();
        host.settle();
    }

    @SuppressWarnings("unchecked")
    private static java.util.Set<com.haibin.calendarview.Calendar> schemes(CalendarView view) throws Exception {
        // The calendar's set of marked days is read from its private "schemes" field.
        java.lang.reflect.Field f = CalendarView.class.getDeclaredField("schemes");
        f.setAccessible(true);
        return (java.util.Set<com.haibin.calendarview.Calendar>) f.get(view);
    }

    /**
     * Builds a calendar day from year, month 1 to 12 and day of month, to look it up in schemes.
     */
    private static com.haibin.calendarview.Calendar day(LocalDate d) {
        com.haibin.calendarview.Calendar c = new com.haibin.calendarview.Calendar();
        c.setYear(d.getYear());
        c.setMonth(d.getMonthValue());
        c.setDay(d.getDayOfMonth());
        return c;
    }

    /** Taps the day's cell in the shown month, where the calendar draws it. */
    private void tapDay(CalendarView view, LocalDate d) {
        // Sunday is column 0: getValue() gives 7 for Sunday, and % 7 turns it to 0. For a month
        // starting on Wednesday (3), day 10 has index 12: column 5, row 1.
        int first = d.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        int index = first + d.getDayOfMonth() - 1;
        // The view is split into seven columns and seven rows, the first row above the dates, so x
        // and y land in the centre of the day's cell.
        float x = view.getWidth() / 7f * (index % 7 + 0.5f);
        float y = view.getHeight() / 7f * (index / 7 + 1.5f);
        // A down and then an up 10 ms later at the same point make a tap on that cell.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        host.settle();
    }
}
