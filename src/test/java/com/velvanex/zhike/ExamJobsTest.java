/*
 * Drives the exam screens end to end under Robolectric. Each test logs a user in through host,
 * opens a test activity, and answers its ViewPager page by page by clicking option views, spans or
 * text fields. It then checks both what the screens show and what the server kept, in ExamRoutes
 * and host.server. Every click that loads or hands in is followed by host.settle() or
 * host.waitFor(...) before the next view is read, because the screens change after the click
 * returns. The private helpers find the pager's front page by reflection, map option letters to
 * view ids, and tap clickable spans in reading order. They also filter the server's scored answers
 * down to this exam's questions and one source.
 */
package com.velvanex.zhike;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvanex.zhike.activity.LoginActivity;
import com.velvanex.zhike.activity.MainActivity;
import com.velvanex.zhike.activity.MistakesIndexActivity;
import com.velvanex.zhike.activity.MyProgrammeActivity;
import com.velvanex.zhike.activity.ReviewActivity;
import com.velvanex.zhike.activity.ReviewDetailsActivity;
import com.velvanex.zhike.activity.ThoroughlyTestActivity;
import com.velvanex.zhike.activity.ThoroughlyTestAnalysisActivity;
import com.velvanex.zhike.activity.ThoroughlyTestPromptActivity;
import com.velvanex.zhike.activity.ZNTestActivity;
import com.velvanex.zhike.activity.ZNTestEnglishAnalysisActivity;
import com.velvanex.zhike.activity.ZNTestIndexAnalysisEnglishActivity;
import com.velvanex.zhike.activity.ZNTestIndexMLAnalysisActivity;
import com.velvanex.zhike.activity.ZNTestMLAnalysisActivity;
import com.velvanex.zhike.entity.ZNTestLogicEntity;
import com.velvanex.zhike.utils.LocalTextUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.view.ColumnChartView;
import standin.ExamRoutes;
import standin.MistakesRoutes;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test here runs under Robolectric with a 1400dp by 900dp screen qualifier and gets a fresh
 * host and ExamRoutes from setUp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1400dp-h900dp")
public class ExamJobsTest {
    /**
     * Fresh for each test; the login, the started activities, the waits and host.server all go
     * through it.
     */
    Host host;
    /**
     * The server's exam routes: hand-in records, error reports, thorough scores per user, and the
     * question ids that answers() filters by.
     */
    ExamRoutes exam;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        exam = host.server.part(ExamRoutes.class);
    }

    @Test
    public void mathSmartTestIsScoredAndAnalysed() {
        // The login comes before any activity starts, so every screen loads as this user; u.id is
        // later matched in the stored record and in the error report's JSON.
        StandInServer.User u = host.logIn("13800000001");
        Activity main = host.start(MainActivity.class);
        host.click(main, R.id.lt_main_test);
        // The test tab's content becomes visible only after its load, so the math page of the
        // subject pager is clicked only once it shows.
        host.waitFor(() -> main.findViewById(R.id.nsv_content).getVisibility() == View.VISIBLE);
        host.click(main, R.id.fl_pager_subject_math);
        assertEquals("> > 智能测试", ((TextView) main.findViewById(R.id.tv_go_test_math)).getText().toString());
        host.click(main, R.id.tv_go_test_math);
        Activity test = host.front();
        assertTrue(test instanceof ZNTestActivity);
        ViewPager vp = test.findViewById(R.id.vp_zn_test_math);
        // The pager gets its adapter once the paper has loaded; page() before that finds no child
        // and fails.
        host.waitFor(() -> vp.getAdapter() != null);
        assertEquals("1/3", Host.text(test, R.id.tv_zn_item_test_size));
        // Two seconds of clock move the countdown to 02:58.
        host.advance(2000);
        assertEquals("02:58", Host.text(test, R.id.tv_zn_test_math_timer));
        // C and B are right and A is wrong. In a 30-point paper of three questions this gives 20
        // points and 2/3 right, and the third question's column is 0 while the first's is 100.
        String[] picks = {"C", "B", "A"};
        for (int i = 0; i < picks.length; i++) {
            View page = page(vp);
            // Next stays disabled until an option on that page is picked, so the order of these
            // two clicks matters.
            assertFalse(page.findViewById(R.id.bt_zn_test_math_next).isEnabled());
            page.findViewById(optionId(picks[i])).performClick();
            page.findViewById(R.id.bt_zn_test_math_next).performClick();
            host.settle();
        }
        // The third Next hands the test in; the test activity finishes and the math/logic analysis
        // screen comes to the front.
        host.waitFor(test::isFinishing);
        Activity result = host.front();
        assertTrue(result instanceof ZNTestIndexMLAnalysisActivity);
        assertEquals("20", Host.text(result, R.id.tv_zn_test_analysis_use_score));
        assertEquals("试卷满分：30分", Host.text(result, R.id.tv_zn_test_analysis_userScore));
        assertEquals("2/3道", Host.text(result, R.id.tv_zn_test_analysis_dui));
        assertEquals("1/3道", Host.text(result, R.id.tv_zn_test_analysis_cuo));
        assertEquals("当前科目：数学", Host.text(result, R.id.ll_zn_test_analysis_sub));
        List<Column> columns = ((ColumnChartView) result.findViewById(R.id.ccv_zn_test_analysis)).getColumnChartData().getColumns();
        assertEquals(3, columns.size());
        assertEquals(0f, columns.get(2).getValues().get(0).getValue(), 0f);
        assertEquals(100f, columns.get(0).getValues().get(0).getValue(), 0f);
        ExamRoutes.Record r = exam.records.get(0);
        assertEquals(u.id, r.userId);
        assertEquals(5, r.useAllTimes);
        // Only the smart test's answers to ExamRoutes' questions are kept, in the order sent; the
        // third is the wrong "A".
        List<StandInServer.Answer1> sent = answers("test");
        assertEquals(3, sent.size());
        assertTrue(sent.get(0).right && sent.get(1).right);
        assertFalse(sent.get(2).right);
        assertEquals("A", sent.get(2).answer);

        host.click(result, R.id.tv_zn_test_analysis_look_analysis);
        Activity analysis = host.front();
        assertTrue(analysis instanceof ZNTestMLAnalysisActivity);
        ViewPager avp = analysis.findViewById(R.id.vp_zn_test_see_analysis);
        host.waitFor(() -> avp.getAdapter() != null);
        assertEquals("1/3", Host.text(analysis, R.id.tv_zn_test_see_analysis_size));
        // The question menu dialog lists one row per question; its rows are laid out only after
        // settle, so the child count is read afterwards.
        host.click(analysis, R.id.ll_zn_test_analysis_question_menu);
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.rv_dialog_question);
        host.settle();
        assertEquals(3, menu.getChildCount());
        // The third row moves the pager to 3/3, the wrongly answered question. Its page shows the
        // right answer C, the given A and one mistake so far.
        menu.getChildAt(2).findViewById(R.id.fl_item_question_menu).performClick();
        host.settle();
        assertEquals("3/3", Host.text(analysis, R.id.tv_zn_test_see_analysis_size));
        View page = page(avp);
        assertEquals("C", ((TextView) page.findViewById(R.id.tv_answer)).getText().toString());
        assertEquals("A", ((TextView) page.findViewById(R.id.tv_your_answer)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.tv_statistics)).getText().toString().contains("我做错了1次"));

        // error report: nothing ticked sends nothing; a ticked reason is sent with the note
        page.findViewById(R.id.ll_mistakes_correction).performClick();
        host.settle();
        Dialog report = ShadowDialog.getLatestDialog();
        // With no reason ticked, submit only closes the dialog and sends nothing to the server.
        report.findViewById(R.id.bt_submit).performClick();
        host.settle();
        assertFalse(report.isShowing());
        assertTrue(exam.corrections.isEmpty());
        // Reopening builds a new dialog, so the latest one is fetched again rather than reusing
        // report.
        page.findViewById(R.id.ll_mistakes_correction).performClick();
        host.settle();
        Dialog report2 = ShadowDialog.getLatestDialog();
        RecyclerView reasons = report2.findViewById(R.id.rv_analysis_correction);
        // The first reason row's item is the one ticked reason; it is sent as "答案不正确" with
        // question 2003 and the typed note.
        reasons.getChildAt(0).findViewById(R.id.rl_correction_item_2).performClick();
        ((EditText) report2.findViewById(R.id.et_analysis_correction)).setText("答案应为 1/4");
        report2.findViewById(R.id.bt_submit).performClick();
        // The dialog closes only after the server answers, hence a wait on it rather than a single
        // settle.
        host.waitFor(() -> !report2.isShowing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("{\"userId\":" + u.id + ",\"qid\":2003,\"reason\":[\"答案不正确\"],\"content\":\"答案应为 1/4\"}",
                exam.corrections.get(0).toString());
    }

    @Test
    public void englishSmartTestKeepsAnswersAcrossPagesAndIsAnalysed() {
        host.logIn("13800000001");
        // With subId 1 the English pager is used. Its pages are the cloze, reading A1 to A4,
        // reading B, then three essays, nine in all.
        Activity test = host.start(new Intent(Host.context(), ZNTestActivity.class).putExtra("subId", 1));
        ViewPager vp = test.findViewById(R.id.vp_zn_test_english);
        host.waitFor(() -> vp.getAdapter() != null);
        // cloze: each blank opens its choices; the fifth gets a wrong one
        int[] cloze = {0, 1, 2, 0, 0};
        // Each blank needs its own tap; Next is checked disabled before each, since the cloze page
        // is complete only when all five are filled.
        for (int i = 0; i < cloze.length; i++) {
            assertFalse(page(vp).findViewById(R.id.bt_zn_test_english_next).isEnabled());
            // link taps the i-th blank's span in text order; its choices open in an AlertDialog
            // whose list is clicked by position.
            link((TextView) page(vp).findViewById(R.id.tv_zn_test_english_content), i);
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            // Position 0 is the first choice; for the fifth blank it is wrong, and it is later
            // sent as answer "A" at index 4.
            d.getListView().performItemClick(null, cloze[i], cloze[i]);
            host.settle();
        }
        // The filled fifth blank shows in the article as "5.later".
        assertTrue(Host.text(page(vp), R.id.tv_zn_test_english_content).contains("5.later"));
        page(vp).findViewById(R.id.bt_zn_test_english_next).performClick();
        host.settle();
        // reading A1-A4: A2's first question gets a wrong answer
        String[][] readA = {{"B", "A"}, {"A", "A"}, {"B", "C"}, {"B", "A"}};
        for (String[] picks : readA) {
            RecyclerView rv = page(vp).findViewById(R.id.rv_zn_test_english);
            for (int q = 0; q < picks.length; q++) {
                // Row 0 of the list is skipped and the two questions sit at rows 1 and 2; the last
                // row is the footer whose Next is enabled once both are answered.
                rv.getChildAt(q + 1).findViewById(optionId(picks[q])).performClick();
                host.settle();
            }
            // The footer's Next is found by the list's last child, so it must already be laid out
            // when both questions are picked.
            View next = rv.getChildAt(rv.getChildCount() - 1).findViewById(R.id.bt_foot_english_next);
            assertTrue(next.isEnabled());
            next.performClick();
            host.settle();
        }
        // reading B: the fifth gap gets G instead of E
        String readB = "ABCDG";
        for (int i = 0; i < 5; i++) {
            link((TextView) page(vp).findViewById(R.id.tv_zn_test_english_content), i);
            // Each gap's dialog has one view per letter A to G; readBItem picks it, and G for the
            // fifth gap is the wrong one.
            ShadowDialog.getLatestDialog().findViewById(readBItem(readB.charAt(i))).performClick();
            host.settle();
        }
        page(vp).findViewById(R.id.bt_zn_test_english_next).performClick();
        host.settle();
        // The third essay has two lines; it must come back from the server with its newline
        // intact.
        String[] essays = {"广泛阅读为我们打开了通往更广阔世界的大门。", "Dear Li, come to the book fair with me.", "The picture shows a boy reading.\nReading matters."};
        for (String essay : essays) {
            ((EditText) page(vp).findViewById(R.id.et_zn_test_english)).setText(essay);
            page(vp).findViewById(R.id.bt_zn_test_english_next).performClick();
            host.settle();
        }
        host.waitFor(test::isFinishing);
        Activity result = host.front();
        assertTrue(result instanceof ZNTestIndexAnalysisEnglishActivity);
        // 51 of 105 is cloze 8/10 (four of five blanks), A1, A3 and A4 at 10 each, A2 at 5/10 (one
        // of two wrong) and reading B at 8/10 (four of five). The translation adds nothing while
        // it waits for grading.
        assertEquals("51", Host.text(result, R.id.tv_zn_test_analysis_use_score));
        assertEquals("试卷满分：105分", Host.text(result, R.id.tv_zn_test_analysis_total_score));
        String parts = Host.texts(result.findViewById(R.id.rv_zn_test_analysis_recycler));
        assertTrue(parts, parts.contains("完形填空\n8/10分") && parts.contains("阅读理解A2\n5/10分")
                && parts.contains("阅读理解B\n8/10分") && parts.contains("翻译\n待批改/15分"));
        List<StandInServer.Answer1> sent = answers("test");
        // 21 answers: 5 blanks, 4 pages of 2 questions, 5 gaps and 3 essays. The essays therefore
        // sit at indexes 18, 19 and 20.
        assertEquals(5 + 8 + 5 + 3, sent.size());
        assertEquals("A", sent.get(4).answer);
        assertFalse(sent.get(4).right);
        assertEquals("广泛阅读为我们打开了通往更广阔世界的大门。", sent.get(18).answer);
        assertEquals("The picture shows a boy reading.\nReading matters.", sent.get(20).answer);

        host.click(result, R.id.tv_zn_test_analysis_look_analysis);
        Activity analysis = host.front();
        assertTrue(analysis instanceof ZNTestEnglishAnalysisActivity);
        ViewPager avp = analysis.findViewById(R.id.vp_zn_test_english_analysis);
        host.waitFor(() -> avp.getAdapter() != null);
        // The analysis has 7 pages; the menu's third row opens reading A2, which notes the wrong
        // answer and the right one.
        assertEquals("1/7", Host.text(analysis, R.id.tv_zn_test_english_analysis_size));
        host.click(analysis, R.id.ll_zn_test_english_analysis_question_menu);
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.rv_dialog_question);
        host.settle();
        menu.getChildAt(2).findViewById(R.id.tv_item_question_name).performClick();
        host.settle();
        assertEquals("3/7", Host.text(analysis, R.id.tv_zn_test_english_analysis_size));
        String a2 = Host.texts(page(avp));
        assertTrue(a2, a2.contains("Cities are planting more trees") && a2.contains("答错，正确答案是C"));

        // the translation, the reference's own words, is no mistake while ungraded (6 seeded + 3 articles)
        assertEquals("累计错题 9 道", englishMistakes());
        // graded, Chinese by its characters: full marks, and still no mistake
        host.server.part(MistakesRoutes.class).reviewDelay = 0;
        ReviewActivity review = host.start(ReviewActivity.class);
        // The review list must reach five rows before its third row is opened.
        host.waitFor(() -> Host.rows(review, R.id.rv_review_test) == 5);
        host.row((RecyclerView) review.findViewById(R.id.rv_review_test), 2, 0).findViewById(R.id.ll_item_review_list_layout).performClick();
        host.settle();
        ReviewDetailsActivity details = (ReviewDetailsActivity) host.front();
        // Once graded, the translation shows 100, and the English mistake count is still 9.
        host.waitFor(() -> "100".equals(Host.text(details, R.id.tv_review_details_score)));
        assertEquals("累计错题 9 道", englishMistakes());
    }

    @Test
    public void englishSmartTestPagedByKeysKeepsEachEssayAndAFailedSubmitLetsGo() {
        host.logIn("13800000001");
        Activity test = host.start(new Intent(Host.context(), ZNTestActivity.class).putExtra("subId", 1));
        ViewPager vp = test.findViewById(R.id.vp_zn_test_english);
        host.waitFor(() -> vp.getAdapter() != null);
        // a keyboard's Alt+arrows: on to reading B, back to the cloze, on to the translation
        for (int i = 0; i < 16; i++) {
            // Sixteen Alt+arrow presses are made: five right, five left, then six right. The pager
            // goes 0→5→0→6 and stops on the translation page.
            int key = i < 5 || i >= 10 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
            vp.executeKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, key, 0, KeyEvent.META_ALT_ON));
            host.settle();
        }
        assertEquals(6, vp.getCurrentItem());
        String[] essays = {"广泛阅读为我们打开了通往更广阔世界的大门。", "Dear Li, come to the book fair with me.", "The picture shows a boy reading."};
        for (String essay : essays) {
            ((EditText) page(vp).findViewById(R.id.et_zn_test_english)).setText(essay);
            // Next is pressed on pages 6 and 7 only. On page 8 it is the hand-in, pressed below
            // after the server is set to answer with an empty body.
            if (vp.getCurrentItem() < 8) page(vp).findViewById(R.id.bt_zn_test_english_next).performClick();
            host.settle();
        }
        // the server answers the hand-in with an empty body
        host.server.on("POST /exam/addTest", req -> new byte[0]);
        page(vp).findViewById(R.id.bt_zn_test_english_next).performClick();
        // The hand-in is found as a "POST /exam/addTest " log line; the latest dialog must not
        // stay open after an empty reply.
        host.waitFor(() -> host.server.log.stream().anyMatch(l -> l.startsWith("POST /exam/addTest ")));
        host.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String sent = host.server.log.stream().filter(l -> l.startsWith("POST /exam/addTest ")).findFirst().get();
        // The request's transAn holds a number then the first essay, so paging by keys did not
        // lose what was typed.
        assertTrue(sent, sent.matches(".*transAn=\\[\\d+,\"" + essays[0] + "\",.*"));
    }

    /**
     * Opens the mistakes book and returns its English count with no-break spaces turned into plain
     * spaces, so it compares with "累计错题 9 道".
     */
    private String englishMistakes() {
        MistakesIndexActivity book = host.start(MistakesIndexActivity.class);
        host.waitFor(() -> book.findViewById(R.id.ll_mistakes_index).getVisibility() == View.VISIBLE);
        return Host.text(book, R.id.tv_mistakes_english_count).replace('\u00a0', ' ');
    }

    @Test
    public void logicTestLeftHalfWayResumesWithItsAnswers() {
        host.logIn("13800000001");
        Intent open = new Intent(Host.context(), ZNTestActivity.class).putExtra("subId", 6);
        Activity test = host.start(open);
        ViewPager vp = test.findViewById(R.id.vp_zn_test_logic);
        host.waitFor(() -> vp.getAdapter() != null);
        // The first logic question has no shared stem; the second shows one, so the stem's view is
        // hidden or filled per page.
        assertEquals(View.GONE, page(vp).findViewById(R.id.tv_zn_test_logic_big_question).getVisibility());
        page(vp).findViewById(R.id.ll_option_A).performClick();
        page(vp).findViewById(R.id.bt_zn_test_logic_next).performClick();
        host.settle();
        assertEquals("2/3", Host.text(test, R.id.tv_zn_item_test_size));
        assertEquals("甲、乙、丙三人中只有一人说了真话。", Host.text(page(vp), R.id.tv_zn_test_logic_big_question));
        // Back asks first; the positive button quits the test, and the half-done state is then
        // stored locally under "ZNTestLogicPresenter".
        test.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertTrue(test.isFinishing());
        host.waitFor(() -> LocalTextUtils.getLocalData(Host.context(), "ZNTestLogicPresenter", ZNTestLogicEntity.class) != null);

        // Log lines from here on are checked: reopening must not call /exam/getTest again.
        int calls = host.server.log.size();
        Activity again = host.start(open);
        ViewPager vp2 = again.findViewById(R.id.vp_zn_test_logic);
        // The adapter is present right after start, with no wait.
        assertTrue(vp2.getAdapter() != null);
        for (int i = calls; i < host.server.log.size(); i++) assertFalse(host.server.log.get(i).contains("/exam/getTest"));
        // The first answer A is kept, so Next is already enabled on page one.
        assertTrue(page(vp2).findViewById(R.id.bt_zn_test_logic_next).isEnabled());
        page(vp2).findViewById(R.id.bt_zn_test_logic_next).performClick();
        host.settle();
        page(vp2).findViewById(R.id.ll_option_B).performClick();
        page(vp2).findViewById(R.id.bt_zn_test_logic_next).performClick();
        host.settle();
        page(vp2).findViewById(R.id.ll_option_B).performClick();
        page(vp2).findViewById(R.id.bt_zn_test_logic_next).performClick();
        host.waitFor(again::isFinishing);
        Activity result = host.front();
        assertTrue(result instanceof ZNTestIndexMLAnalysisActivity);
        // After resuming, the kept A and the two B picks are scored 30, and the first sent answer
        // is still A.
        assertEquals("30", Host.text(result, R.id.tv_zn_test_analysis_use_score));
        assertEquals("当前科目：逻辑", Host.text(result, R.id.ll_zn_test_analysis_sub));
        assertEquals(3, answers("test").size());
        assertEquals("A", answers("test").get(0).answer);
        // Finishing clears the stored half-way state, so the next logic test starts from scratch.
        assertEquals(null, LocalTextUtils.getLocalData(Host.context(), "ZNTestLogicPresenter", ZNTestLogicEntity.class));
    }

    @Test
    public void writingTestSendsBothEssays() {
        host.logIn("13800000001");
        // With subId 64 the writing pager is used, with two essays of 30 and 35 points.
        Activity test = host.start(new Intent(Host.context(), ZNTestActivity.class).putExtra("subId", 64));
        ViewPager vp = test.findViewById(R.id.vp_zn_test_write);
        host.waitFor(() -> vp.getAdapter() != null);
        assertEquals("论证有效性分析  (共1题，30分)", Host.text(page(vp), R.id.tv_zn_test_write_title));
        host.advance(3000);
        // Three seconds of clock show 29:57.
        assertEquals("29:57", Host.text(test, R.id.tv_zn_test_write_timer));
        ((EditText) page(vp).findViewById(R.id.et_zn_test_write)).setText("论证样本单一，因果关系不成立。");
        // The count takes every character, punctuation included: 论证样本单一 is 6, the comma 7, 因果关系不成立
        // 14, the full stop 15.
        assertEquals("已输入15字/建议600字", Host.text(page(vp), R.id.tv_zn_test_write_t_count));
        page(vp).findViewById(R.id.bt_zn_test_write_next).performClick();
        host.settle();
        assertEquals("论说文  (共1题，35分)", Host.text(page(vp), R.id.tv_zn_test_write_title));
        // The second essay's Next is disabled while its text is empty.
        assertFalse(page(vp).findViewById(R.id.bt_zn_test_write_next).isEnabled());
        ((EditText) page(vp).findViewById(R.id.et_zn_test_write)).setText("积累是成功的基础。");
        page(vp).findViewById(R.id.bt_zn_test_write_next).performClick();
        // The hand-in ends in a dialog with the submit button; the sent answers are checked only
        // once it shows.
        host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.bt_zn_test_write_submit) != null);
        List<StandInServer.Answer1> sent = answers("test");
        assertEquals(2, sent.size());
        assertEquals("论证样本单一，因果关系不成立。", sent.get(0).answer);
        assertEquals("积累是成功的基础。", sent.get(1).answer);
        // Each essay is sent with subject 64.
        assertEquals(64, sent.get(1).subjectId);
        assertEquals(5, exam.records.get(0).useAllTimes);
        // That dialog's submit button finishes the test activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_zn_test_write_submit).performClick();
        host.settle();
        assertTrue(test.isFinishing());
    }

    @Test
    public void thoroughTestGoesThroughEverySubjectAndShowsItsAnalysis() {
        // User 13800000002 is offered the thorough test, labelled 水平测试, from the prompt screen.
        StandInServer.User u = host.logIn("13800000002");
        Activity prompt = host.start(ThoroughlyTestPromptActivity.class);
        assertEquals("> > 水平测试", Host.text(prompt, R.id.tv_go_test_english));
        host.click(prompt, R.id.tv_go_test_english);
        host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog intro = ShadowDialog.getLatestDialog();
        String says = ((TextView) intro.findViewById(R.id.tv_view_thoroughly_test_prompt)).getText().toString();
        // The intro dialog names the subject, 3 questions and 30 points in all.
        assertTrue(says, says.contains("英语") && says.contains("共 3 题") && says.contains("满分共 30 分"));
        intro.findViewById(R.id.bt_view_thoroughly_test_next).performClick();
        host.settle();
        Activity test = host.front();
        assertTrue(test instanceof ThoroughlyTestActivity);
        ViewPager vp = test.findViewById(R.id.vp_thoroughly_test_pager);
        host.waitFor(() -> vp.getAdapter() != null);
        assertEquals("英语", Host.text(test, R.id.tv_thoroughly_test_title));
        // English: two right, one wrong; math skipped; logic all right; writing one right
        answerAll(test, vp, "BCA", "3");
        host.waitFor(() -> "数学".equals(Host.text(test, R.id.tv_thoroughly_test_title)));
        assertEquals("1/3", Host.text(test, R.id.tv_thoroughly_test_num));
        // The skip moves straight to logic and sends no math answers. So 8 thorough answers are
        // stored: 3 English, 3 logic, 2 writing.
        page(vp).findViewById(R.id.tv_view_thoroughly_test_skip).performClick();
        host.waitFor(() -> "逻辑".equals(Host.text(test, R.id.tv_thoroughly_test_title)));
        answerAll(test, vp, "BEB", "3");
        host.waitFor(() -> "写作".equals(Host.text(test, R.id.tv_thoroughly_test_title)));
        // The writing subject has no skip.
        assertEquals(View.GONE, page(vp).findViewById(R.id.tv_view_thoroughly_test_skip).getVisibility());
        answerAll(test, vp, "AA", "2");
        host.waitFor(test::isFinishing);
        Activity analysis = host.front();
        assertTrue(analysis instanceof ThoroughlyTestAnalysisActivity);
        // Finishing marks the user as tested both on the server and in the "zhike" preferences.
        assertEquals(1, u.isThoroug);
        assertEquals(1, Host.context().getSharedPreferences("zhike", 0).getInt("isThoroug", 0));
        // Scores are keyed by subject id: English 1 scores 20, logic 6 scores 30, writing 64
        // scores 10, and skipped math has no entry.
        assertEquals("{1=20.0, 6=30.0, 64=10.0}", exam.thorough.get(u.id).toString());
        assertEquals(8, answers("thorough").size());
        ViewPager pages = analysis.findViewById(R.id.vp_thoroughly_test_analysis_pager);
        // The analysis pager holds four pages, one per subject; the math button moves it to page
        // 1.
        host.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 4);
        assertEquals("20", Host.text(page(pages), R.id.tv_thoroughly_analysis_el_score));
        host.click(analysis, R.id.bt_thoroughly_test_analysis_math);
        assertEquals(1, pages.getCurrentItem());
        assertEquals(View.VISIBLE, page(pages).findViewById(R.id.ll_thoroughly_analysis_math_layout).getVisibility());
        host.click(analysis, R.id.bt_thoroughly_test_analysis_english);
        // Share opens a popup window; the see button then opens the programme screen.
        page(pages).findViewById(R.id.bt_thoroughly_analysis_el_share).performClick();
        host.settle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        page(pages).findViewById(R.id.bt_thoroughly_analysis_el_see).performClick();
        host.settle();
        assertTrue(host.front() instanceof MyProgrammeActivity);
    }

    @Test
    public void smartTestRefusesUnboughtSubjectsAndExpiredLogins() {
        host.logIn("13800000002");
        // User 13800000002 has not bought subject 2. The test refuses with a toast, never sets an
        // adapter and stores no record.
        Activity test = host.start(new Intent(Host.context(), ZNTestActivity.class).putExtra("subId", 2));
        host.waitFor(() -> "请先购买该科目的方案".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, ((ViewPager) test.findViewById(R.id.vp_zn_test_math)).getAdapter());
        assertTrue(exam.records.isEmpty());

        StandInServer.User u = host.logIn("13800000001");
        // expiredTime 0 makes the login expired: a toast, the login screen, and an empty stored
        // token.
        u.expiredTime = 0;
        host.start(new Intent(Host.context(), ZNTestActivity.class).putExtra("subId", 6));
        host.waitFor(() -> "账户已失效，请重新登陆".equals(ShadowToast.getTextOfLatestToast()));
        host.settle();
        assertTrue(host.front() instanceof LoginActivity);
        assertEquals("", Host.context().getSharedPreferences("zhike", 0).getString("token", ""));
    }

    @Test
    public void thoroughTestSkipsBoughtSubjectsAndQuitsOnlyItself() {
        StandInServer.User u = host.logIn("13800000002");
        // With English bought, the English tab offers the smart test and logic the thorough one,
        // which starts at logic.
        u.bought.add(1);
        u.isBuyPlans = 1;
        Activity main = host.start(MainActivity.class);
        host.click(main, R.id.lt_main_test);
        host.waitFor(() -> main.findViewById(R.id.nsv_content).getVisibility() == View.VISIBLE);
        assertEquals("> > 智能测试", Host.text(main, R.id.tv_go_test_english));
        host.click(main, R.id.fl_pager_subject_logic);
        assertEquals("> > 水平测试", Host.text(main, R.id.tv_go_test_logic));
        host.click(main, R.id.tv_go_test_logic);
        Activity test = host.front();
        assertTrue(test instanceof ThoroughlyTestActivity);
        ViewPager vp = test.findViewById(R.id.vp_thoroughly_test_pager);
        host.waitFor(() -> vp.getAdapter() != null);
        assertEquals("逻辑", Host.text(test, R.id.tv_thoroughly_test_title));
        page(vp).findViewById(R.id.tv_view_thoroughly_test_skip).performClick();
        host.waitFor(() -> "数学".equals(Host.text(test, R.id.tv_thoroughly_test_title)));
        page(vp).findViewById(R.id.tv_view_thoroughly_test_skip).performClick();
        host.waitFor(() -> "写作".equals(Host.text(test, R.id.tv_thoroughly_test_title)));
        // Logic and math are skipped in turn; writing, the last subject, has no skip.
        assertEquals(View.GONE, page(vp).findViewById(R.id.tv_view_thoroughly_test_skip).getVisibility());

        // Back opens a quit dialog. Its next button keeps the test running; its cancel button
        // finishes only the test, back to main, with nothing sent and isThoroug still 0.
        test.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog quit = ShadowDialog.getLatestDialog();
        quit.findViewById(R.id.bt_view_test_prompt_next).performClick();
        assertFalse(test.isFinishing());
        test.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_view_test_prompt_cancel).performClick();
        host.settle();
        assertTrue(test.isFinishing());
        assertEquals(main, host.front());
        assertEquals(0, u.isThoroug);
        assertTrue(answers("thorough").isEmpty());

        // a subject already tested is not given again: the first untested one comes instead
        u.bought.add(2);
        // Asking for subject 2 once it is bought still starts with logic, the first untested
        // subject.
        ThoroughlyTestActivity.open(main, 2, 200);
        host.settle();
        Activity again = host.front();
        ViewPager pager = again.findViewById(R.id.vp_thoroughly_test_pager);
        host.waitFor(() -> pager.getAdapter() != null);
        assertEquals("逻辑", Host.text(again, R.id.tv_thoroughly_test_title));
    }

    /** Picks the letters on the thorough test's pages, one a page, checking the counter on each. */
    private void answerAll(Activity test, ViewPager vp, String letters, String size) {
        for (int i = 0; i < letters.length(); i++) {
            assertEquals((i + 1) + "/" + size, Host.text(test, R.id.tv_thoroughly_test_num));
            View page = page(vp);
            // Each page's Next is disabled until an option is picked.
            assertFalse(page.findViewById(R.id.tv_view_thoroughly_test_next).isEnabled());
            page.findViewById(optionId(letters.substring(i, i + 1))).performClick();
            page.findViewById(R.id.tv_view_thoroughly_test_next).performClick();
            host.settle();
        }
    }

    /** The answers of the exam's questions that the server scored, from the given source. */
    private List<StandInServer.Answer1> answers(String source) {
        List<StandInServer.Answer1> list = new ArrayList<>();
        for (StandInServer.Answer1 a : host.server.answers) {
            // Answers from other sources, or to questions that ExamRoutes does not hold, are
            // dropped; the rest keep their order.
            if (a.source.equals(source) && exam.questions.containsKey(a.questionId)) list.add(a);
        }
        return list;
    }

    /** Taps the link of the blank (cloze) or gap (reading B) in the article. */
    private void link(TextView article, int index) {
        Spanned text = (Spanned) article.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // Sorting by span start makes index count blanks in reading order, so index 0 is always
        // the first blank in the text.
        Arrays.sort(spans, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        spans[index].onClick(article);
        host.settle();
    }

    /**
     * Maps a letter A to G to its dialog view by its place in "ABCDEFG"; any other letter gives -1
     * and throws ArrayIndexOutOfBoundsException.
     */
    private static int readBItem(char letter) {
        return new int[]{R.id.ll_dialog_read_b_A, R.id.ll_dialog_read_b_B, R.id.ll_dialog_read_b_C, R.id.ll_dialog_read_b_D,
                R.id.ll_dialog_read_b_E, R.id.ll_dialog_read_b_F, R.id.ll_dialog_read_b_G}["ABCDEFG".indexOf(letter)];
    }

    /**
     * Maps A to E to the option views; any other letter throws ArrayIndexOutOfBoundsException
     * through index -1.
     */
    private static int optionId(String letter) {
        return new int[]{R.id.ll_option_A, R.id.ll_option_B, R.id.ll_option_C, R.id.ll_option_D, R.id.ll_option_E}["ABCDE".indexOf(letter)];
    }

    /** The pager's page in front. */
    private static View page(ViewPager vp) {
        try {
            // The pager's children are not indexed by page, so each child's ItemInfo is fetched
            // through the private infoForChild and its private position compared with the current
            // item.
            Method info = ViewPager.class.getDeclaredMethod("infoForChild", View.class);
            info.setAccessible(true);
            for (int i = 0; i < vp.getChildCount(); i++) {
                Object ii = info.invoke(vp, vp.getChildAt(i));
                // A child with no ItemInfo is not matched to any page and is passed over.
                if (ii == null) continue;
                Field position = ii.getClass().getDeclaredField("position");
                position.setAccessible(true);
                if (position.getInt(ii) == vp.getCurrentItem()) return vp.getChildAt(i);
            }
        } catch (ReflectiveOperationException e) {
            // A missing method or field means the support library's ViewPager differs; the test
            // fails here.
            throw new IllegalStateException(e);
        }
        // No child holds the current item, such as before the adapter is set; the calling test
        // fails.
        throw new AssertionError("no page " + vp.getCurrentItem());
    }
}
