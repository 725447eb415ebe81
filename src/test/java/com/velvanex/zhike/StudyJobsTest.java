/*
 * Today's task per subject (TaskFragment -> TodayTaskActivity -> TaskFinishActivity)
 * and the video lessons (TTVideoFragment, downloads, DownloadActivity, FullScreenPlayerActivity).
 */
package com.velvanex.zhike;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belsafen.library.BelsaFen;
import com.belsafen.library.mediaplayer.IjkVideoView;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.velvanex.zhike.activity.DownloadActivity;
import com.velvanex.zhike.activity.FullScreenPlayerActivity;
import com.velvanex.zhike.activity.LoginActivity;
import com.velvanex.zhike.activity.MainActivity;
import com.velvanex.zhike.activity.MyProgrammeActivity;
import com.velvanex.zhike.activity.TaskFinishActivity;
import com.velvanex.zhike.activity.TodayTaskActivity;
import com.velvanex.zhike.entity.TasksManagerEntity;
import com.velvanex.zhike.utils.TasksManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;

import standin.StandInServer;
import standin.StudyRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test builds a fresh Host, logs in a seeded user, opens TodayTaskActivity for a subject and
 * works through its pager of exercise pages. It then checks what reached the server: StudyRoutes
 * progress (pos, done, seconds), handed-in essays, and the scored answers added after setUp.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyJobsTest {
    private Host host;
    /**
     * Route part keeping per-user, per-subject progress and the handed-in essays.
     */
    private StudyRoutes study;
    /** How many scored answers the server held before the test (other parts seed some). */
    private int seeded;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        study = host.server.part(StudyRoutes.class);
        // Answers already on the server are counted so that answers() can skip them.
        seeded = host.server.answers.size();
    }

    /** The task tab, a math task of two units, each scored, then the finish summary. */
    @Test
    public void mathTaskFromTaskTabToFinish() {
        // This user owns every subject, so each task opens.
        StandInServer.User u = host.logIn("13800000001");
        Activity main = openTaskTab();
        // The subject is picked from the list dialog that the subject row opens.
        chooseSubject(main, "数学");
        host.waitFor(() -> Host.text(main, R.id.tv_task_describe).contains("数学"));
        // Math today has three knowledge points and four questions, split over two units.
        assertTrue(Host.text(main, R.id.tv_task_describe).contains("共包含知识点  共3个"));
        assertEquals("共4道", Host.text(main, R.id.tv_task_exercises));
        host.click(main, R.id.bt_task_next);

        // The task screen counts as ready once its tab bar shows.
        Activity task = waitForTask();
        assertTrue(Host.texts(task.getWindow().getDecorView()).contains("比和比例"));
        host.tap(task.findViewById(R.id.bt_today_task_knowledge)); // the tab already shown: no second timer
        // Time on the knowledge panel counts toward progress seconds, so the clock is moved by
        // hand.
        host.advance(5000);
        host.click(task, R.id.bt_today_task_exercises);
        host.advance(3000);
        // B is the right option for both questions of the first unit, which gives 2/2.
        answer(task, "1 . ", R.id.ll_option_B);
        answer(task, "2 . ", R.id.ll_option_B);
        // Scoring the last question of the unit opens the result dialog.
        host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog result = ShadowDialog.getLatestDialog();
        String shown = Host.texts(result.getWindow().getDecorView());
        assertTrue(shown, shown.contains("已达标，你真棒！") && shown.contains("2/2道"));
        assertEquals(2, answers().size());
        // pos moves to unit 1 because unit 0 reached the mark.
        assertEquals(1, study.progress(u, 2).pos);
        // 5 s on the knowledge panel, 3 s on the first question, and the 2 s that the app adds to each
        assertEquals(5 + 3 + 2 + 0 + 2, study.progress(u, 2).seconds);

        // The dialog's next button finishes this task screen and starts a new one for the next
        // unit.
        result.findViewById(R.id.bt_view_today_task_add_test_next).performClick();
        host.settle();
        Activity second = waitForTask();
        assertTrue(second != task && task.isFinishing());
        assertTrue(Host.texts(second.getWindow().getDecorView()).contains("利润问题"));
        host.click(second, R.id.bt_today_task_exercises);
        // Unit two's answers; after the last unit the app opens TaskFinishActivity.
        answer(second, "1 . ", R.id.ll_option_C);
        answer(second, "2 . ", R.id.ll_option_B);
        host.waitFor(() -> host.front() instanceof TaskFinishActivity);
        String finish = Host.texts(host.front().getWindow().getDecorView());
        assertTrue(finish, finish.contains("数学") && finish.contains("共包含知识点 3 个") && finish.contains("耗时 1 分钟"));
        // pos has moved past both units (2) while done stays 0.
        assertEquals(0, study.progress(u, 2).done);
        assertEquals(2, study.progress(u, 2).pos);
        Activity done = host.front();
        // The summary's next button finishes it and opens the first unit again.
        host.click(done, R.id.bt_task_finish_next);
        Activity next = waitForTask();
        assertTrue(done.isFinishing() && Host.texts(next.getWindow().getDecorView()).contains("比和比例"));
    }

    /** English single choice: one wrong answer of two misses the mark; the unit comes again. */
    @Test
    public void englishTaskBelowTheMarkIsRedone() {
        StandInServer.User u = host.logIn("13800000001");
        // Subject 1 is English; at pos 0 its unit is the relative-clause single choice.
        Activity task = openTask(1);
        assertTrue(Host.texts(task.getWindow().getDecorView()).contains("定语从句"));
        host.click(task, R.id.bt_today_task_exercises);
        View first = page(task, "This is the book");
        // A is wrong, so the analysis panel shows with the right answer, B.
        first.findViewById(R.id.ll_option_A).performClick();
        host.settle();
        assertEquals(View.VISIBLE, first.findViewById(R.id.fl_analysis).getVisibility());
        assertEquals("B", ((TextView) first.findViewById(R.id.tv_answer)).getText().toString());
        first.findViewById(R.id.tb_tt_english_option_next).performClick();
        host.settle();
        View second = page(task, "The man");
        // C is right for the second question.
        second.findViewById(R.id.ll_option_C).performClick();
        host.settle();
        second.findViewById(R.id.tb_tt_english_option_next).performClick();
        host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog result = ShadowDialog.getLatestDialog();
        String shown = Host.texts(result.getWindow().getDecorView());
        // 1 right out of 2 scores 50, below the mark.
        assertTrue(shown, shown.contains("未达标，很遗憾！") && shown.contains("1/2道") && shown.contains("50"));

        assertEquals(2, answers().size());
        // Answers are stored in the order they were scored, so index 0 is the first question,
        // answered A.
        StandInServer.Answer1 wrong = answers().get(0);
        assertEquals(1, wrong.subjectId);
        assertEquals(1001, wrong.questionId);
        assertEquals("A", wrong.answer);
        assertTrue(!wrong.right && "task".equals(wrong.source) && answers().get(1).right);
        // pos stays 0 because the unit missed the mark.
        assertEquals(0, study.progress(u, 1).pos);

        result.findViewById(R.id.bt_view_today_task_add_test_next).performClick();
        host.settle();
        // The same unit opens again in a new screen.
        Activity again = waitForTask();
        assertTrue(again != task && Host.texts(again.getWindow().getDecorView()).contains("定语从句"));
    }

    /** Writing: two answers handed in with the model essays shown, then the next unit. */
    @Test
    public void writingTaskHandsInAndGoesOn() {
        StandInServer.User u = host.logIn("13800000001");
        // Subject 64 is a writing subject whose units are answered in free text.
        Activity task = openTask(64);
        host.click(task, R.id.bt_today_task_exercises);
        View first = page(task, "1 . 指出下文");
        ((EditText) first.findViewById(R.id.et_today_task_write)).setText("加班与业绩未必有因果关系");
        // The first tap hands the answer in and shows the model essay; the second tap moves to the
        // next question.
        first.findViewById(R.id.bt_today_task_write_next).performClick();
        host.settle();
        assertTrue(Host.texts(first).contains("范文：加班多与业绩好"));
        first.findViewById(R.id.bt_today_task_write_next).performClick();
        host.settle();
        View second = page(task, "2 . 指出下文");
        ((EditText) second.findViewById(R.id.et_today_task_write)).setText("成绩提高另有原因");
        host.advance(90000);
        second.findViewById(R.id.bt_today_task_write_next).performClick();
        // Handing in runs asynchronously, so the test waits until both essays have reached the
        // server.
        host.waitFor(() -> study.essays.size() == 2);
        // the 90 s on the last answer count (the timer's first tick comes a second after it starts)
        assertTrue(study.progress(u, 64).seconds >= 90);
        assertEquals("成绩提高另有原因", study.essays.get(1).get("answer").getAsString());
        // done becomes 1 once the writing unit is handed in.
        assertEquals(1, study.progress(u, 64).done);
        Button next = second.findViewById(R.id.bt_today_task_write_next);
        // After the last answer the button turns into continue, which opens the next unit.
        assertEquals("继续学习", next.getText().toString());
        next.performClick();
        host.settle();
        Activity unit2 = waitForTask();
        assertTrue(unit2 != task && Host.texts(unit2.getWindow().getDecorView()).contains("论说文立意"));
        host.click(unit2, R.id.bt_today_task_video);
        // The second writing unit has no video, so the empty-video layout shows.
        assertEquals(View.VISIBLE, unit2.findViewById(R.id.ll_pager_today_task_video_no).getVisibility());
    }

    /** Rules: nothing bought, a subject not bought, and an expired login while handing in. */
    @Test
    public void notBoughtAndExpiredLogin() {
        // This user has bought nothing.
        host.logIn("13800000002");
        Activity main = openTaskTab();
        // The task tab loads zero knowledge points, toasts and names no subject.
        host.waitFor(() -> "共0个".equals(Host.text(main, R.id.tv_task_knowledge)));
        assertEquals("您还没有购买学习方案", ShadowToast.getTextOfLatestToast());
        assertEquals("无", Host.text(main, R.id.tv_task_subject_name));
        // With nothing bought, next leads to the plan choice screen.
        host.click(main, R.id.bt_task_next);
        assertTrue(host.front() instanceof MyProgrammeActivity);

        // Opening a task directly for an unbought subject, math and then English, toasts and
        // finishes the screen.
        for (int subject : new int[]{2, 1}) {
            TodayTaskActivity.open(main, subject);
            host.settle();
            // The last controller in host.screens holds the screen just started.
            Activity task = host.screens.get(host.screens.size() - 1).get();
            host.waitFor(() -> task.isFinishing());
            assertEquals("您还没有购买该科目", ShadowToast.getTextOfLatestToast());
        }

        StandInServer.User u = host.logIn("13800000001");
        Activity math = openTask(2);
        host.click(math, R.id.bt_today_task_exercises);
        // The login expires after the exercises loaded, so handing in the answers fails. No answer
        // is stored and the app goes to the login screen.
        u.expiredTime = 0;
        answer(math, "1 . ", R.id.ll_option_B);
        answer(math, "2 . ", R.id.ll_option_B);
        host.waitFor(() -> host.front() instanceof LoginActivity);
        assertEquals(0, answers().size());
    }

    /** The lesson plays, pauses, seeks, changes speed and goes full screen; it is downloaded and played from the list. */
    @Test
    public void videoLessonPlaysDownloadsAndPlaysFromDownloads() {
        host.logIn("13800000001");
        String url = host.server.url() + "/video/math-201.mp4";
        // ShadowMediaPlayer prepares only sources that have media info; this registers the lesson
        // url with a 60000 ms duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity task = openTask(2);
        host.click(task, R.id.bt_today_task_video);
        IjkVideoView video = task.findViewById(R.id.video_view);
        assertEquals("比和比例精讲", Host.text(task, R.id.app_video_title));
        assertEquals(View.VISIBLE, task.findViewById(R.id.fl_preview).getVisibility());
        // The preview covers the player until its play button is tapped.
        host.click(task, R.id.iv_preview_play);
        // Moves the clock so that preparing and starting finish.
        host.advance(600);
        assertTrue(video.isPlaying());
        // The same play button pauses and then resumes.
        host.click(task, R.id.app_video_play);
        assertTrue(!video.isPlaying());
        host.click(task, R.id.app_video_play);
        assertTrue(video.isPlaying());

        SeekBar seek = task.findViewById(R.id.app_video_seekBar);
        BelsaFen player = task.findViewById(R.id.player);
        // The seek goes through the player's tracking callbacks, as a drag would: start, set the
        // progress, stop.
        player.onStartTrackingTouch(seek);
        seek.setProgress(500);
        player.onStopTrackingTouch(seek);
        host.settle();
        // Progress 500 is expected to land at half of the 60000 ms duration, 30000 ms, plus under
        // 2 s of play.
        assertTrue("at " + video.getCurrentPosition(), video.getCurrentPosition() >= 30000 && video.getCurrentPosition() < 32000);

        host.click(task, R.id.tv_small_set_speed);
        assertEquals(View.VISIBLE, task.findViewById(R.id.fl_small_speed).getVisibility());
        // Choosing 1.5x must relabel the speed button with small_speed_2 and keep playing from the
        // seek point.
        host.click(task, R.id.tv_item_speed_1_5x);
        host.advance(600);
        assertEquals(task.getString(R.string.small_speed_2), Host.text(task, R.id.tv_small_set_speed));
        assertTrue(video.isPlaying() && video.getCurrentPosition() >= 30000);

        host.click(task, R.id.view_jky_player_fullscreen);
        // Full screen only requests landscape; rotate() then delivers the change, which
        // Robolectric does not do by itself.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, task.getRequestedOrientation());
        rotate(task, "+land");
        assertEquals(View.GONE, task.findViewById(R.id.ll_tab).getVisibility());
        assertEquals(View.VISIBLE, task.findViewById(R.id.full_container_bottom).getVisibility());
        // Back in full screen returns to portrait and does not finish the screen.
        task.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, task.getRequestedOrientation());
        rotate(task, "+port");
        assertTrue(!task.isFinishing() && task.findViewById(R.id.ll_tab).getVisibility() == View.VISIBLE);
        // Leaving the video tab pauses playback.
        host.click(task, R.id.bt_today_task_knowledge);
        assertTrue(!video.isPlaying());
        host.click(task, R.id.bt_today_task_video);

        // The download icon adds a task for the lesson url.
        host.click(task, R.id.iv_download);
        assertEquals("已添加到下载", ShadowToast.getTextOfLatestToast());
        // The newest entry is the one just added.
        TasksManagerEntity entry = TasksManager.getInstance().getAllTasks().get(TasksManager.getInstance().getAllTasks().size() - 1);
        assertEquals(url, entry.getUrl());

        // FileDownloader binds its service before it downloads anything, so the binding is wired
        // here first.
        connectDownloadService();
        // The manifest must declare the service, or the bind could not resolve it.
        assertNotNull(Host.context().getPackageManager().resolveService(
                new Intent(Host.context(), FileDownloadService.SeparateProcessService.class), 0));
        // The download list is opened from the me tab of a new main screen.
        Activity main = host.start(MainActivity.class);
        host.click(main, R.id.lt_main_my);
        host.click(main, R.id.fl_me_btn_download);
        Activity downloads = host.front();
        assertTrue(downloads instanceof DownloadActivity);
        // FileDownloader hands its callbacks to the main looper with a short delay: let that time pass
        host.waitFor(() -> {
            host.advance(20);
            return Host.texts(downloads.getWindow().getDecorView()).contains("已完成");
        });
        assertTrue(Host.texts(downloads.getWindow().getDecorView()).contains("比和比例精讲"));
        // The saved file must hold exactly 64 * 1024 bytes.
        assertEquals(64 * 1024, new File(entry.getPath()).length());

        // The local file needs its own media info before the shadow player can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(entry.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ((RecyclerView) downloads.findViewById(R.id.rv_download)).getChildAt(0).performClick();
        // Tapping the finished row opens FullScreenPlayerActivity on the local file.
        host.settle();
        Activity full = host.front();
        assertTrue(full instanceof FullScreenPlayerActivity);
        host.advance(600);
        assertTrue(((IjkVideoView) full.findViewById(R.id.video_view)).isPlaying());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, full.getRequestedOrientation());

        full.onBackPressed();
        // Back finishes the player and leaves the download list in front.
        host.settle();
        assertTrue(full.isFinishing() && host.front() == downloads);
        ((RecyclerView) downloads.findViewById(R.id.rv_download)).getChildAt(0).performLongClick();
        // A long press opens a list dialog. Deleting removes both the file and the task entry, and
        // the empty view appears.
        host.settle();
        choose("删除");
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.tv_download_no_data).getVisibility());
        assertTrue(!new File(entry.getPath()).exists() && TasksManager.getInstance().getAllTasks().isEmpty());
    }

    /** English cloze: each blank is chosen from its link, the text is scored when the last one is filled. */
    @Test
    public void englishClozeTask() {
        StandInServer.User u = host.logIn("13800000001");
        // pos 1 starts English at its second unit, the cloze text.
        study.progress(u, 1).pos = 1;
        Activity task = openTask(1);
        host.click(task, R.id.bt_today_task_exercises);
        TextView text = page(task, "完形填空").findViewById(R.id.tv_english_cloze_content);
        Button next = page(task, "完形填空").findViewById(R.id.bt_english_cloze_next);
        // Next stays disabled until every blank is filled.
        assertTrue(!next.isEnabled() && "继续学习".equals(next.getText().toString()));
        // Each blank is a ClickableSpan; tapping one opens a list dialog of its options.
        tapLink(text, 0);
        choose("A . but");
        tapLink(text, 1);
        choose("C . unless");
        // Filling the last blank scores all blanks, here two answers.
        host.waitFor(() -> answers().size() == 2);
        // The chosen word is written into the text after its blank number.
        assertTrue(next.isEnabled() && text.getText().toString().contains("1.but"));
        StandInServer.Answer1 wrong = answers().get(1);
        assertEquals(1102, wrong.questionId);
        // The scored question carries the whole article.
        assertTrue(!wrong.right && "C".equals(wrong.answer) && wrong.question.get("article").getAsString().contains("Tom"));
        assertTrue(answers().get(0).right);
        // pos stays 1 because one blank was wrong, so the cloze unit comes again.
        assertEquals(1, study.progress(u, 1).pos);

        next.performClick();
        host.settle();
        Activity again = waitForTask();
        assertTrue(again != task && Host.texts(again.getWindow().getDecorView()).contains("完形填空：上下文逻辑"));
    }

    /** English reading: the questions under the text are answered and scored together. */
    @Test
    public void englishReadingTask() {
        StandInServer.User u = host.logIn("13800000001");
        // pos 2 starts English at its reading unit.
        study.progress(u, 1).pos = 2;
        Activity task = openTask(1);
        host.click(task, R.id.bt_today_task_exercises);
        View page = page(task, "阅读理解A");
        assertTrue(Host.texts(page).contains("Lucy gets up at six"));
        RecyclerView questions = page.findViewById(R.id.rv_english_cloze_recycler);
        questions.getChildAt(0).findViewById(R.id.ll_option_B).performClick();
        host.settle();
        // Scrolling lays out the second question, which is then the last attached child.
        questions.scrollToPosition(1);
        host.settle();
        View second = questions.getChildAt(questions.getChildCount() - 1);
        assertTrue(Host.texts(second).contains("2.How does Lucy"));
        second.findViewById(R.id.ll_option_C).performClick();
        // Answering the last question scores both questions together.
        host.waitFor(() -> answers().size() == 2);
        assertTrue(answers().get(0).right && answers().get(1).right && answers().get(1).question.get("type").getAsInt() == 6);
        // Reading reached the mark, so pos moves on to 3 and done becomes 1.
        assertEquals(3, study.progress(u, 1).pos);
        assertEquals(1, study.progress(u, 1).done);
        Button next = page.findViewById(R.id.bt_english_cloze_next);
        assertTrue(next.isEnabled());
        next.performClick();
        host.settle();
        Activity again = waitForTask();
        assertTrue(again != task && Host.texts(again.getWindow().getDecorView()).contains("翻译：长难句拆分"));
    }

    /** English translation: each answer is handed in and the reference shown; no score. */
    @Test
    public void englishTranslationTask() {
        StandInServer.User u = host.logIn("13800000001");
        // pos 3 starts English at its translation unit.
        study.progress(u, 1).pos = 3;
        Activity task = openTask(1);
        host.click(task, R.id.bt_today_task_exercises);
        View first = page(task, "他每天坚持跑步");
        ((EditText) first.findViewById(R.id.et_today_task_write)).setText("He keeps running every day.");
        first.findViewById(R.id.bt_today_task_write_next).performClick();
        host.settle();
        // After the hand-in, the reference translation shows on the page.
        assertTrue(Host.texts(first).contains("参考译文：He keeps running every day."));
        first.findViewById(R.id.bt_today_task_write_next).performClick();
        host.settle();
        View second = page(task, "读书使人充实");
        ((EditText) second.findViewById(R.id.et_today_task_write)).setText("Reading makes a man full.");
        host.advance(90000);
        second.findViewById(R.id.bt_today_task_write_next).performClick();
        host.waitFor(() -> study.essays.size() == 2);
        // As in the writing task, the 90 s spent on the last answer count.
        assertTrue(study.progress(u, 1).seconds >= 90);
        assertEquals("Reading makes a man full.", study.essays.get(1).get("answer").getAsString());
        // The essay records the subject id, 1 for English.
        assertEquals(1, study.essays.get(1).get("subId").getAsInt());
        // Translations go to essays, not to scored answers.
        assertEquals(0, answers().size());
        // The translation unit always moves pos on, to 4, since it has no score.
        assertEquals(4, study.progress(u, 1).pos);
        // A further tap on the same button opens the next unit.
        second.findViewById(R.id.bt_today_task_write_next).performClick();
        host.settle();
        Activity again = waitForTask();
        // The next unit shows 定语从句, as the unit at pos 0 did.
        assertTrue(again != task && Host.texts(again.getWindow().getDecorView()).contains("定语从句"));
    }

    // ---- helpers ----

    /** The answers that the server scored in this test. */
    private List<StandInServer.Answer1> answers() {
        // Answers added by this test: the server's list from index seeded onward.
        return host.server.answers.subList(seeded, host.server.answers.size());
    }

    private Activity openTaskTab() {
        MainActivity main = host.start(MainActivity.class);
        host.click(main, R.id.lt_main_task);
        // Waits until the task fragment has inflated its subject picker.
        host.waitFor(() -> main.findViewById(R.id.ll_task_subject_layout) != null);
        return main;
    }

    /** Opens today's task of the subject as TaskFragment does, from the main screen. */
    private Activity openTask(int subId) {
        MainActivity main = host.start(MainActivity.class);
        // Started from the main screen so that the task screen has the same parent as in the app.
        TodayTaskActivity.open(main, subId);
        host.settle();
        return waitForTask();
    }

    /** The host's part of a rotation: the system turns the screen and tells the activity. */
    private void rotate(Activity a, String qualifiers) {
        // setQualifiers changes the device configuration. Only the controller holding this
        // activity then receives the configuration change.
        RuntimeEnvironment.setQualifiers(qualifiers);
        for (ActivityController<? extends Activity> c : host.screens) {
            if (c.get() == a) c.configurationChange();
        }
        host.settle();
    }

    /** The host's part for FileDownloader: its download service, bound in this process. */
    private void connectDownloadService() {
        // Creates the service in this process and makes bindService to its component return the
        // service's binder.
        FileDownloadService service = Robolectric.setupService(FileDownloadService.SeparateProcessService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(Host.context(), FileDownloadService.SeparateProcessService.class),
                service.onBind(new Intent()));
    }

    /** Taps the n-th link in the text view, as LinkMovementMethod does. */
    private void tapLink(TextView view, int n) {
        // Spans are collected over the whole text; n indexes them in the order getSpans returns
        // them.
        ClickableSpan[] links = ((Spanned) view.getText()).getSpans(0, view.getText().length(), ClickableSpan.class);
        links[n].onClick(view);
        host.settle();
    }

    /** Picks the item from the list dialog in front. */
    private void choose(String item) {
        // Clicks each item whose text equals the given string; the position also serves as the
        // item id.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) list.performItemClick(list, i, i);
        }
        host.settle();
    }

    private void chooseSubject(Activity main, String name) {
        host.click(main, R.id.ll_task_subject_layout);
        choose(name);
    }

    private Activity waitForTask() {
        // The tab bar becomes visible once the task content has loaded.
        host.waitFor(() -> host.front() instanceof TodayTaskActivity
                && host.front().findViewById(R.id.ll_tab).getVisibility() == View.VISIBLE);
        return host.front();
    }

    /** Taps the option on the exercise page that shows the text, then its next/submit button. */
    private void answer(Activity a, String pageText, int option) {
        View page = page(a, pageText);
        page.findViewById(option).performClick();
        host.settle();
        // bt_mistake_math_next is the page's submit or next button.
        page.findViewById(R.id.bt_mistake_math_next).performClick();
        host.settle();
    }

    private static View page(Activity a, String text) {
        // Searches only the pages the ViewPager has attached. A page far from the current one is
        // not found, and the test then fails with the texts it did see.
        ViewGroup pager = (ViewPager) a.findViewById(R.id.vp_pager_today_task_exercises);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (Host.texts(pager.getChildAt(i)).contains(text)) return pager.getChildAt(i);
        }
        throw new AssertionError("no page with " + text + " in " + Host.texts(pager));
    }
}
