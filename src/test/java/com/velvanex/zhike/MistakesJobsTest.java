package com.velvanex.zhike;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvanex.zhike.activity.MainActivity;
import com.velvanex.zhike.activity.MistakesActivity;
import com.velvanex.zhike.activity.MistakesEnglishActivity;
import com.velvanex.zhike.activity.MistakesIndexActivity;
import com.velvanex.zhike.activity.MistakesMLActivity;
import com.velvanex.zhike.activity.ReviewActivity;
import com.velvanex.zhike.activity.ReviewDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Comparator;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MistakesJobsTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    // counts per subject, a subject's chapters, redoing math mistakes right and wrong
    @Test
    public void mistakesBookRedoesMathMistakes() {
        StandInServer.User u = host.logIn("13800000001");
        MistakesIndexActivity index = openIndex();
        assertEquals("累计错题 6 道", Host.text(index, R.id.tv_mistakes_english_count).replace('\u00a0', ' '));
        assertEquals("累计错题 3 道", Host.text(index, R.id.tv_mistakes_math_count).replace('\u00a0', ' '));
        assertEquals(">>做错题", Host.text(index, R.id.tv_mistakes_math_go));
        assertEquals(">>去智测", Host.text(index, R.id.tv_mistakes_write_go));

        host.click(index, R.id.tv_mistakes_math_go);
        MistakesActivity chapters = (MistakesActivity) host.front();
        host.waitFor(() -> Host.rows(chapters, R.id.rv_list) == 3);
        RecyclerView list = (RecyclerView) chapters.findViewById(R.id.rv_list);
        assertEquals("比和比例一片惨淡，要多多练习~", Host.text(chapters, R.id.tv_my_mistakes_head_error_name));
        View first = host.row(list, 1, 0);
        assertEquals("比和比例\n2\n 道 >\n", Host.texts(first));
        assertEquals("利润问题\n1\n 道 >\n", Host.texts(host.row(list, 2, 0)));

        first.performClick();
        host.settle();
        MistakesMLActivity ml = (MistakesMLActivity) host.front();
        host.waitFor(() -> "1/2".equals(Host.text(ml, R.id.tv_mistakes_details_size)));
        ViewGroup pager = (ViewGroup) ml.findViewById(R.id.vp_my_mistakes);
        View page1 = pager.getChildAt(0);
        assertTrue(Host.texts(page1).contains("1 . 甲乙两数之比为2:3"));
        page1.findViewById(R.id.ll_option_C).performClick();
        host.waitFor(() -> "1".equals(Host.text(ml, R.id.tv_mistake_right)));
        assertEquals(View.VISIBLE, page1.findViewById(R.id.fl_analysis).getVisibility());
        String analysis = Host.texts(page1.findViewById(R.id.fl_analysis));
        assertTrue(analysis, analysis.contains("差为1份，1份=12，和为5份=60。"));
        assertTrue(analysis, analysis.contains("我做错了1次，本题共被作答2次，考友正确率50%"));

        page1.findViewById(R.id.bt_mistake_math_next).performClick();
        host.settle();
        assertEquals("2/2", Host.text(ml, R.id.tv_mistakes_details_size));
        View page2 = pager.getChildAt(1);
        page2.findViewById(R.id.ll_option_A).performClick();
        host.waitFor(() -> "1".equals(Host.text(ml, R.id.tv_mistake_error)));
        assertEquals("1", Host.text(ml, R.id.tv_mistake_right));

        StandInServer.Answer1 last = host.server.answers.get(host.server.answers.size() - 1);
        assertEquals("mistakes", last.source);
        assertEquals(u.id, last.userId);
        assertEquals(9203, last.questionId);
        assertFalse(last.right);
        // the one redone right is no longer a mistake
        MistakesIndexActivity again = host.start(MistakesIndexActivity.class);
        host.waitFor(() -> Host.text(again, R.id.tv_mistakes_math_count).contains("2"));
    }

    // English cloze blanks filled through the choice dialog, then its analysis
    @Test
    public void mistakesBookRedoesEnglishCloze() {
        host.logIn("13800000001");
        MistakesEnglishActivity english = openEnglish(1);
        assertEquals("1/2", Host.text(english, R.id.tv_mistakes_details_size));
        View page = ((ViewGroup) english.findViewById(R.id.vp_my_mistakes)).getChildAt(0);
        TextView content = (TextView) page.findViewById(R.id.tv_mistakes_cloze_content);
        assertTrue(content.getText().toString().startsWith("Lily wanted to go out,"));

        tapLink(content, 0);
        chooseItem(0);
        assertTrue(content.getText().toString().contains("1.but"));
        tapLink(content, 1);
        chooseItem(1);
        RecyclerView analysis = (RecyclerView) page.findViewById(R.id.rv_mistakes_cloze_analysis);
        host.waitFor(() -> analysis.getAdapter() != null && analysis.getAdapter().getItemCount() == 2);
        String shown = Host.texts(host.row(analysis, 0, 0));
        assertTrue(shown, shown.contains("答对，正确答案是A"));
        assertTrue(shown, shown.contains("前后意思转折，用 but。"));

        StandInServer.Answer1 last = host.server.answers.get(host.server.answers.size() - 1);
        assertEquals("mistakes", last.source);
        assertEquals(9502, last.questionId);
        assertTrue(last.right);
        // the article's wrong blank was redone right: five English mistakes are left
        MistakesIndexActivity index = host.start(MistakesIndexActivity.class);
        host.waitFor(() -> Host.text(index, R.id.tv_mistakes_english_count).contains("5"));
    }

    // reading A choices, reading B blanks through the seven-option dialog, a translation handed in
    @Test
    public void mistakesBookRedoesReadingAndTranslation() {
        host.logIn("13800000001");
        MistakesEnglishActivity readA = openEnglish(2);
        RecyclerView stems = (RecyclerView) ((ViewGroup) readA.findViewById(R.id.vp_my_mistakes)).getChildAt(0)
                .findViewById(R.id.rv_mistakes_read_a);
        assertTrue(Host.texts(host.row(stems, 0, 0)).contains("On Sunday Tom visited his grandma"));
        host.row(stems, 1, 0).findViewById(R.id.ll_option_B).performClick();
        host.row(stems, 2, 0).findViewById(R.id.ll_option_A).performClick();
        host.waitFor(() -> Host.texts(host.row(stems, 2, 0)).contains("答错，正确答案是C"));
        assertTrue(Host.texts(host.row(stems, 1, 0)).contains("答对，正确答案是B"));
        assertEquals(9522, host.server.answers.get(host.server.answers.size() - 1).questionId);

        host.front().finish();
        MistakesEnglishActivity readB = openEnglish(3);
        View page = ((ViewGroup) readB.findViewById(R.id.vp_my_mistakes)).getChildAt(0);
        TextView content = (TextView) page.findViewById(R.id.tv_mistakes_content);
        tapLink(content, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Drink more coffee.", ((TextView) dialog.findViewById(R.id.tv_dialog_read_b_D)).getText().toString());
        dialog.findViewById(R.id.ll_dialog_read_b_A).performClick();
        host.settle();
        tapLink(content, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_read_b_B).performClick();
        RecyclerView analysis = (RecyclerView) page.findViewById(R.id.rv_mistakes_read_b);
        host.waitFor(() -> analysis.getAdapter() != null && analysis.getAdapter().getItemCount() == 2);
        assertTrue(Host.texts(host.row(analysis, 1, 0)).contains("答错，正确答案是E"));
        int n = host.server.answers.size();
        assertEquals("A", host.server.answers.get(n - 2).answer);
        assertTrue(host.server.answers.get(n - 2).right);
        assertFalse(host.server.answers.get(n - 1).right);

        host.front().finish();
        MistakesEnglishActivity translate = openEnglish(4);
        assertEquals("1/2", Host.text(translate, R.id.tv_mistakes_details_size));
        View tPage = ((ViewGroup) translate.findViewById(R.id.vp_my_mistakes)).getChildAt(0);
        assertEquals("我喜欢在业余时间读书。", ((TextView) tPage.findViewById(R.id.tv_question_content)).getText().toString());
        assertFalse(tPage.findViewById(R.id.bt_question_submit).isEnabled());
        ((TextView) tPage.findViewById(R.id.et_question)).setText("I like reading books in my spare time.");
        tPage.findViewById(R.id.bt_question_submit).performClick();
        host.waitFor(() -> tPage.findViewById(R.id.ll_analysis_container).getVisibility() == View.VISIBLE);
        assertEquals("I like reading books in my spare time.", ((TextView) tPage.findViewById(R.id.tv_analysis_answer)).getText().toString());
        StandInServer.Answer1 last = host.server.answers.get(host.server.answers.size() - 1);
        assertEquals(9541, last.questionId);
        assertTrue(last.right);
    }

    // rules: a user with no programme sees the empty text; a subject without mistakes sends to the test tab
    @Test
    public void mistakesIndexEmptyAndGoToTest() {
        host.logIn("13800000002");
        MistakesIndexActivity empty = host.start(MistakesIndexActivity.class);
        host.waitFor(() -> empty.findViewById(R.id.tv_empty_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.ll_mistakes_english_item).getVisibility());

        host.logIn("13800000001");
        MainActivity main = host.start(MainActivity.class);
        host.click(main, R.id.lt_main_my);
        host.click(main, R.id.ll_me_btn_error);
        MistakesIndexActivity index = (MistakesIndexActivity) host.front();
        host.waitFor(() -> index.findViewById(R.id.ll_mistakes_write_item).getVisibility() == View.VISIBLE);
        host.click(index, R.id.tv_mistakes_write_go);
        assertTrue(index.isFinishing());
        shadowOf(main).receiveResult(new Intent(main, MistakesIndexActivity.class), 3, null);
        host.settle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("Test").isVisible());

        // an expired login goes back to the login screen
        host.server.userByMobile("13800000001").expiredTime = 0;
        host.start(MistakesIndexActivity.class);
        host.waitFor(() -> host.front() instanceof com.velvanex.zhike.activity.LoginActivity);
    }

    // tests' and tasks' reviews, one review with its score and entries
    @Test
    public void reviewListsAndShowsOneReview() {
        host.logIn("13800000001");
        MainActivity main = host.start(MainActivity.class);
        host.click(main, R.id.lt_main_my);
        host.click(main, R.id.fl_me_btn_review);
        ReviewActivity review = (ReviewActivity) host.front();
        host.waitFor(() -> Host.rows(review, R.id.rv_review_test) == 2);
        RecyclerView tests = (RecyclerView) review.findViewById(R.id.rv_review_test);
        String first = Host.texts(host.row(tests, 0, 0));
        assertTrue(first, first.contains("英语题目[My Best Friend]"));
        assertTrue(first, first.contains("智能阅卷完成，快来点击查看吧~"));

        host.click(review, R.id.bt_review_programme);
        host.waitFor(() -> Host.rows(review, R.id.rv_review_programme) == 3);
        RecyclerView tasks = (RecyclerView) review.findViewById(R.id.rv_review_programme);
        assertTrue(Host.texts(host.row(tasks, 0, 0)).contains("小雄老师在努力改卷中，耐心等待哦！"));
        host.row(tasks, 0, 0).findViewById(R.id.ll_item_review_list_layout).performClick();
        host.settle();
        Activity waiting = host.screens.get(host.screens.size() - 1).get();
        host.waitFor(() -> "老师正在改卷中，请稍后查看".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(waiting instanceof ReviewDetailsActivity && waiting.isFinishing());

        host.click(review, R.id.bt_review_test);
        host.row(tests, 1, 0).findViewById(R.id.ll_item_review_list_layout).performClick();
        host.settle();
        ReviewDetailsActivity details = (ReviewDetailsActivity) host.front();
        host.waitFor(() -> details.findViewById(R.id.ll_review_details_yes).getVisibility() == View.VISIBLE);
        assertEquals("以“环境保护”为题写一篇短文。", Host.text(details, R.id.tv_review_details_title));
        assertTrue(Host.text(details, R.id.tv_review_details_answer).startsWith("环境保护关系到每一个人。"));
        assertEquals("80", Host.text(details, R.id.tv_review_details_score));
        RecyclerView entries = (RecyclerView) details.findViewById(R.id.tv_review_details_recycler);
        assertEquals(3, entries.getAdapter().getItemCount());
        assertTrue(Host.texts(host.row(entries, 0, 0)).contains("字数不足，内容不够充实"));
    }

    private MistakesIndexActivity openIndex() {
        MainActivity main = host.start(MainActivity.class);
        host.click(main, R.id.lt_main_my);
        host.click(main, R.id.ll_me_btn_error);
        MistakesIndexActivity index = (MistakesIndexActivity) host.front();
        host.waitFor(() -> index.findViewById(R.id.ll_mistakes_index).getVisibility() == View.VISIBLE);
        return index;
    }

    /** Opens the English chapter at the row (1 cloze, 2 reading A, 3 reading B, 4 translation) as the app does. */
    private MistakesEnglishActivity openEnglish(int position) {
        MistakesIndexActivity index = openIndex();
        host.click(index, R.id.tv_mistakes_english_go);
        MistakesActivity chapters = (MistakesActivity) host.front();
        host.waitFor(() -> Host.rows(chapters, R.id.rv_list) == 5);
        host.row((RecyclerView) chapters.findViewById(R.id.rv_list), position, 0).performClick();
        host.settle();
        MistakesEnglishActivity english = (MistakesEnglishActivity) host.front();
        host.waitFor(() -> english.findViewById(R.id.pb_mistakes).getVisibility() == View.GONE
                && ((ViewGroup) english.findViewById(R.id.vp_my_mistakes)).getChildCount() > 0);
        return english;
    }

    /** Taps the text's link at the index, as a finger on the blank would. */
    private void tapLink(TextView view, int index) {
        Spanned text = (Spanned) view.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        Arrays.sort(spans, Comparator.comparingInt(text::getSpanStart));
        spans[index].onClick(view);
        host.settle();
    }

    private void chooseItem(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getListView().performItemClick(null, which, which);
        host.settle();
    }
}
