/*
 * Binds one row of an English test review list. Each row shows a question, its lettered options, a
 * status line and an explanation; the status line says whether the learner's answer was missing,
 * right or wrong and gives the correct letter. The constructor's position argument fixes which
 * question kind every row in this adapter holds, and convert uses it to cast the item and pick one
 * text method and one highlighting method. Each highlighting method first resets every option
 * frame and label and marks the correct letter. It then passes a differing, non-empty learner
 * answer to an error helper that overwrites that one option. Colours are resolved once in the
 * constructor and shared by all binds.
 */
package com.velvanex.zhike.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseApplication;
import com.velvanex.zhike.entity.ZNTestEnglishAnalysisEntity;
import com.velvanex.zhike.utils.HtmlUtils;

import java.util.List;

/**
 * T lets one class serve several entity types, but convert casts each item back to the nested
 * questList class that matches position. The data list must therefore hold only that class, or the
 * cast throws ClassCastException.
 */
public class ZNTestEnglishAnalysisAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    /**
     * Question kind for every row: 0 is cloze, 1 to 4 are the readA1 to readA4 lists, and 5 is
     * readB. It is set once in the constructor. Any other value makes convert bind nothing, so
     * recycled rows keep whatever they last showed.
     */
    private int position;
    /**
     * Label colours shared by all select and error methods: rightColor marks the correct letter,
     * defaultColor the other letters, and errColor the learner's differing choice.
     */
    private int rightColor, defaultColor, errColor;

    /**
     * layoutResId must hold every view id the chosen branch touches. Cloze rows use the
     * tv_item_english_analysis_ and fl_item_english_analysis_ ids. Reading rows use tv_question
     * plus the tv_option_, fl_, tv_ and ll_option_ ids.
     */
    public ZNTestEnglishAnalysisAdapter(int layoutResId, @Nullable List<T> data,int position) {
        // The list becomes BaseQuickAdapter's data; position is stored after it and read on every
        // bind.
        super(layoutResId, data);
        this.position = position;
        // A fixed platform colour, unlike the two resource colours looked up below.
        errColor = Color.RED;
        // Both resource colours are resolved once here through the application context, so each
        // row bind only passes stored ints.
        rightColor = ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_app_green);
        defaultColor = ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_tv_me);

    }

    /**
     * Runs each time a row is bound or rebound. Each branch casts the item, fills the texts, and
     * then colours the options; the two steps write to different views.
     */
    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // There is no branch for values below 0 or above 5, so such an adapter leaves its rows
        // untouched.
        if (position == 0) {
            ZNTestEnglishAnalysisEntity.list.cloze.questList questList = (ZNTestEnglishAnalysisEntity.list.cloze.questList) item;
            // The number is the holder's adapter position, which counts any header rows placed
            // ahead of the data. With one header row the first question reads 第 1 题 (question 1);
            // with none it reads 第 0 题.
            String question = "第 "+helper.getAdapterPosition()+" 题";
            setCloze(helper,question,questList.getItems(), questList.getYourAnswer(), questList.getAnswer(), questList.getExplain());
            // selectCloze receives the same two strings setCloze got, unmodified.
            selectCloze(helper, questList.getYourAnswer(), questList.getAnswer());
        } else if (position == 1) {
            // Branches 1 to 4 differ only in the entity class they cast to; all four take the
            // four-option reading path.
            ZNTestEnglishAnalysisEntity.list.readA1.questList questList = (ZNTestEnglishAnalysisEntity.list.readA1.questList) item;
            setReadA(helper, questList.getQuestion(), questList.getItems(), questList.getYourAnswer(), questList.getAnswer(), questList.getExplain());
            // Reading A rows pair setReadA with selectReadA, so only options A to D are
            // highlighted.
            selectReadA(helper, questList.getYourAnswer(), questList.getAnswer());
        } else if (position == 2) {
            ZNTestEnglishAnalysisEntity.list.readA2.questList questList = (ZNTestEnglishAnalysisEntity.list.readA2.questList) item;
            setReadA(helper, questList.getQuestion(), questList.getItems(), questList.getYourAnswer(), questList.getAnswer(), questList.getExplain());
            selectReadA(helper, questList.getYourAnswer(), questList.getAnswer());
        } else if (position == 3) {
            ZNTestEnglishAnalysisEntity.list.readA3.questList questList = (ZNTestEnglishAnalysisEntity.list.readA3.questList) item;
            setReadA(helper, questList.getQuestion(), questList.getItems(), questList.getYourAnswer(), questList.getAnswer(), questList.getExplain());
            selectReadA(helper, questList.getYourAnswer(), questList.getAnswer());
        } else if (position == 4) {
            ZNTestEnglishAnalysisEntity.list.readA4.questList questList = (ZNTestEnglishAnalysisEntity.list.readA4.questList) item;
            setReadA(helper, questList.getQuestion(), questList.getItems(), questList.getYourAnswer(), questList.getAnswer(), questList.getExplain());
            selectReadA(helper, questList.getYourAnswer(), questList.getAnswer());
        } else if (position == 5) {
            // Reading B rows have seven options, A to G, so both their text and highlighting
            // methods also handle E, F and G.
            ZNTestEnglishAnalysisEntity.list.readB.questList questList = (ZNTestEnglishAnalysisEntity.list.readB.questList) item;
            setReadB(helper, questList.getQuestion(), questList.getItems(), questList.getYourAnswer(), questList.getAnswer(), questList.getExplain());
            // selectReadB is paired with setReadB so highlighting covers all seven option views
            // that setReadB makes visible.
            selectReadB(helper, questList.getYourAnswer(), questList.getAnswer());
        }
    }

    //完形填空
    private void setCloze(BaseViewHolder helper, String title, String[] items, String yourAnswer, String answer, String explain) {
        // Bold is reapplied on each bind, so the title does not depend on the layout default or
        // the holder's last row.
        helper.setTypeface(R.id.tv_item_english_analysis_title, Typeface.DEFAULT_BOLD);
        // Title and options are trimmed, and a null or empty value shows as an empty string. items
        // must still hold at least four entries, or indexing throws.
        helper.setText(R.id.tv_item_english_analysis_title, TextUtils.isEmpty(title) ? "" : title.trim());
        helper.setText(R.id.tv_item_english_analysis_option_A, TextUtils.isEmpty(items[0]) ? "" : items[0].trim());
        helper.setText(R.id.tv_item_english_analysis_option_B, TextUtils.isEmpty(items[1]) ? "" : items[1].trim());
        helper.setText(R.id.tv_item_english_analysis_option_C, TextUtils.isEmpty(items[2]) ? "" : items[2].trim());
        helper.setText(R.id.tv_item_english_analysis_option_D, TextUtils.isEmpty(items[3]) ? "" : items[3].trim());
        // An empty or null yourAnswer gives 未答 (not answered) in red. Otherwise both strings are
        // trimmed and compared, so "B " against "B" counts as 答对 (correct) in #31ac7d, and
        // anything else gives 答错 (wrong) in red. Each form ends with 正确答案是 (the correct answer is)
        // plus answer untrimmed. answer must be non-null whenever yourAnswer is non-empty, since
        // trim is called on it.
        String answerStr;
        if (TextUtils.isEmpty(yourAnswer)) {
            answerStr = "<font color=\"red\">未答，</font>" + "正确答案是" + answer;
        } else if (answer.trim().equals(yourAnswer.trim())) {
            answerStr = "<font color=\"#31ac7d\">答对，</font>" + "正确答案是" + answer;
        } else {
            answerStr = "<font color=\"red\">答错，</font>" + "正确答案是" + answer;
        }
        // The status string with its font tag goes to HtmlUtils.load along with the target view,
        // not to setText.
        TextView textView = helper.getView(R.id.tv_item_english_analysis_answer);
        HtmlUtils.load(answerStr,textView);
        // A null or empty explanation writes an empty string, so a recycled row never keeps an
        // earlier explanation.
        helper.setText(R.id.tv_item_english_analysis_analysis,
                TextUtils.isEmpty(explain) ? "" : explain.trim());
    }

    //阅读理解A
    private void setReadA(BaseViewHolder helper, String question, String[] items, String yourAnswer, String answer, String explain) {
        // The reading layout carries seven option rows. Reading A hides E, F and G on every bind
        // and setReadB shows them again, so visibility never depends on the layout default.
        helper.getView(R.id.ll_option_E).setVisibility(View.GONE);
        helper.getView(R.id.ll_option_F).setVisibility(View.GONE);
        helper.getView(R.id.ll_option_G).setVisibility(View.GONE);
        // A non-empty question is prefixed with the adapter position and a dot, so position 3 with
        // question "Why?" shows "3.Why?". An empty question shows nothing, with no number.
        helper.setText(R.id.tv_question, TextUtils.isEmpty(question) ? ""
                : helper.getAdapterPosition() + "." + question);
        // These calls trim without a null or empty check, so items needs four non-null entries, A
        // to D in order.
        helper.setText(R.id.tv_option_A, items[0].trim());
        helper.setText(R.id.tv_option_B, items[1].trim());
        helper.setText(R.id.tv_option_C, items[2].trim());
        helper.setText(R.id.tv_option_D, items[3].trim());
        String answerStr;
        // Same three-way status as setCloze, except that only yourAnswer is trimmed before it is
        // compared with answer.
        if (TextUtils.isEmpty(yourAnswer)) {
            answerStr = "<font color=\"red\">未答，</font>" + "正确答案是" + answer;
        } else if (answer.equals(yourAnswer.trim())) {
            answerStr = "<font color=\"#31ac7d\">答对，</font>" + "正确答案是" + answer;
        } else {
            answerStr = "<font color=\"red\">答错，</font>" + "正确答案是" + answer;
        }
        // Reading rows write status and explanation into their own view ids, separate from the
        // cloze ids.
        TextView textView = helper.getView(R.id.tv_item_english_analysis_read_answer);
        HtmlUtils.load(answerStr,textView);
        // As in setCloze, an empty explanation clears the view for a recycled holder.
        helper.setText(R.id.tv_item_english_analysis_read_analysis,
                TextUtils.isEmpty(explain) ? "" : explain.trim());
    }

    //阅读理解B
    private void setReadB(BaseViewHolder helper, String question, String[] items, String yourAnswer, String answer, String explain) {
        // Seven-option rows need E, F and G shown. Visibility is set on every bind so they appear
        // whatever the layout or setReadA left them as.
        helper.getView(R.id.ll_option_E).setVisibility(View.VISIBLE);
        helper.getView(R.id.ll_option_F).setVisibility(View.VISIBLE);
        helper.getView(R.id.ll_option_G).setVisibility(View.VISIBLE);
        // The question view is fetched directly so the bold typeface and the text go to the same
        // instance.
        TextView textView = helper.getView(R.id.tv_question);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        // A non-empty question is shown as it is, without the number prefix setReadA adds. An
        // empty one falls back to 第 N 题 from the adapter position, so position 5 shows 第 5 题.
        if (!TextUtils.isEmpty(question)) {
            textView.setText(question);
        }else {
            textView.setText("第 "+helper.getAdapterPosition()+" 题");
        }
        // items must hold seven non-null entries, A to G in order; a shorter array throws at the
        // first missing index.
        helper.setText(R.id.tv_option_A, items[0].trim());
        helper.setText(R.id.tv_option_B, items[1].trim());
        helper.setText(R.id.tv_option_C, items[2].trim());
        helper.setText(R.id.tv_option_D, items[3].trim());
        helper.setText(R.id.tv_option_E, items[4].trim());
        helper.setText(R.id.tv_option_F, items[5].trim());
        helper.setText(R.id.tv_option_G, items[6].trim());
        String answerStr;
        // Same status rule as setReadA: only yourAnswer is trimmed, and the correct letter is
        // appended as stored.
        if (TextUtils.isEmpty(yourAnswer)) {
            answerStr = "<font color=\"red\">未答，</font>" + "正确答案是" + answer;
        } else if (answer.equals(yourAnswer.trim())) {
            answerStr = "<font color=\"#31ac7d\">答对，</font>" + "正确答案是" + answer;
        } else {
            answerStr = "<font color=\"red\">答错，</font>" + "正确答案是" + answer;
        }
        // Named textView1 because textView already holds the question view in this method.
        TextView textView1 = helper.getView(R.id.tv_item_english_analysis_read_answer);
        HtmlUtils.load(answerStr,textView1);
        // Empty explanations clear the view here as well.
        helper.setText(R.id.tv_item_english_analysis_read_analysis,
                TextUtils.isEmpty(explain) ? "" : explain.trim());
    }

    //判断对错--完形填空
    private void selectCloze(BaseViewHolder helper, String yourAnswer, String answer) {
        // Each branch resets all four frames and labels, not just the correct one, because a
        // recycled holder may still show the previous row's marks. The letter must match exactly,
        // so lowercase or padded values fall to the final branch.
        if ("A".equals(answer)) {
            helper.getView(R.id.fl_item_english_analysis_A).setBackgroundResource(R.drawable.ic_option_on);
            helper.getView(R.id.fl_item_english_analysis_B).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_item_english_analysis_C).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_item_english_analysis_D).setBackgroundResource(R.drawable.ic_option_un);
            helper.setTextColor(R.id.tv_item_english_analysis_tag_A, rightColor);
            helper.setTextColor(R.id.tv_item_english_analysis_tag_B, defaultColor);
            helper.setTextColor(R.id.tv_item_english_analysis_tag_C, defaultColor);
            helper.setTextColor(R.id.tv_item_english_analysis_tag_D, defaultColor);
            // Runs after the reset so that errorCloze's mark on the learner's letter survives.
            // Equal answers, or an empty learner answer, leave only the green mark. Example:
            // answer "B" with yourAnswer "D" gives B on and green, D error and red, and A and C
            // plain.
            if (!TextUtils.isEmpty(yourAnswer) && !answer.equals(yourAnswer)) {
                errorCloze(helper, yourAnswer);
            }
        }  else if ("B".equals(answer)) {
            helper.getView(R.id.fl_item_english_analysis_A).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_item_english_analysis_B).setBackgroundResource(R.drawable.ic_option_on);
            helper.getView(R.id.fl_item_english_analysis_C).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_item_english_analysis_D).setBackgroundResource(R.drawable.ic_option_un);
            helper.setTextColor(R.id.tv_item_english_analysis_tag_A, defaultColor);
            helper.setTextColor(R.id.tv_item_english_analysis_tag_B, rightColor);
            helper.setTextColor(R.id.tv_item_english_analysis_tag_C, defaultColor);
            helper.setTextColor(R.id.tv_item_english_analysis_tag_D, defaultColor);
            if (!TextUtils.isEmpty(yourAnswer) && !answer.equals(yourAnswer)) {
                errorCloze(helper, yourAnswer);
            }
        } else if ("C".equals(answer)) {
            helper.getView(R.id.fl_item_english_analysis_A).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_item_english_analysis_B).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_item_english_analysis_C).setBackgroundResource(R.drawable.ic_option_on);
            helper.getView(R.id.fl_item_english_analysis_D).setBackgroundResource(R.drawable.ic_option_un);
            helper.setTextColor(R.id.tv_item_english_analysis_tag_A, defaultColor);
            helper.setTextColor(R.id.tv_item_english_analysis_tag_B, defaultColor);
            helper.setTextColor(R.id.tv_item_english_analysis_tag_C, rightColor);
            helper.setTextColor(R.id.tv_item_english_analysis_tag_D, defaultColor);
            if (!TextUtils.isEmpty(yourAnswer) && !answer.equals(yourAnswer)) {
                errorCloze(helper, yourAnswer);
            }
        } else if ("D".equals(answer)) {
            helper.getView(R.id.fl_item_english_analysis_A).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_item_english_analysis_B).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_item_english_analysis_C).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_item_english_analysis_D).setBackgroundResource(R.drawable.ic_option_on);
            helper.setTextColor(R.id.tv_item_english_analysis_tag_A, defaultColor);
            helper.setTextColor(R.id.tv_item_english_analysis_tag_B, defaultColor);
            helper.setTextColor(R.id.tv_item_english_analysis_tag_C, defaultColor);
            helper.setTextColor(R.id.tv_item_english_analysis_tag_D, rightColor);
            if (!TextUtils.isEmpty(yourAnswer) && !answer.equals(yourAnswer)) {
                errorCloze(helper, yourAnswer);
            }
        } else {
            // An answer other than A to D leaves every option plain. A non-empty learner answer
            // that differs from it is still passed to errorCloze.
            helper.getView(R.id.fl_item_english_analysis_A).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_item_english_analysis_B).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_item_english_analysis_C).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_item_english_analysis_D).setBackgroundResource(R.drawable.ic_option_un);
            helper.setTextColor(R.id.tv_item_english_analysis_tag_A, defaultColor);
            helper.setTextColor(R.id.tv_item_english_analysis_tag_B, defaultColor);
            helper.setTextColor(R.id.tv_item_english_analysis_tag_C, defaultColor);
            helper.setTextColor(R.id.tv_item_english_analysis_tag_D, defaultColor);
            if (!TextUtils.isEmpty(yourAnswer) && !answer.equals(yourAnswer)) {
                errorCloze(helper, yourAnswer);
            }
        }
    }

    //错误答案--完形填空
    private void errorCloze(BaseViewHolder helper, String yourAnswer) {
        // Overwrites only the one frame and label named by yourAnswer with ic_option_error and
        // errColor. Values outside A to D match no branch and leave the row as selectCloze set it.
        if ("A".equals(yourAnswer)) {
            helper.getView(R.id.fl_item_english_analysis_A).setBackgroundResource(R.drawable.ic_option_error);
            helper.setTextColor(R.id.tv_item_english_analysis_tag_A, errColor);
        }  else if ("B".equals(yourAnswer)) {
            helper.getView(R.id.fl_item_english_analysis_B).setBackgroundResource(R.drawable.ic_option_error);
            helper.setTextColor(R.id.tv_item_english_analysis_tag_B, errColor);
        } else if ("C".equals(yourAnswer)) {
            helper.getView(R.id.fl_item_english_analysis_C).setBackgroundResource(R.drawable.ic_option_error);
            helper.setTextColor(R.id.tv_item_english_analysis_tag_C, errColor);
        } else if ("D".equals(yourAnswer)) {
            helper.getView(R.id.fl_item_english_analysis_D).setBackgroundResource(R.drawable.ic_option_error);
            helper.setTextColor(R.id.tv_item_english_analysis_tag_D, errColor);
        }
    }

    //判断对错--阅读理解(A、B、C、D)
    private void selectReadA(BaseViewHolder helper, String yourAnswer, String answer) {
        // Same scheme as selectCloze but on the reading ids fl_ and tv_, and limited to four
        // letters. The E, F and G views hidden by setReadA are not recoloured here.
        if ("A".equals(answer)) {
            helper.getView(R.id.fl_A).setBackgroundResource(R.drawable.ic_option_on);
            helper.getView(R.id.fl_B).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_C).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_D).setBackgroundResource(R.drawable.ic_option_un);
            helper.setTextColor(R.id.tv_A, rightColor);
            helper.setTextColor(R.id.tv_B, defaultColor);
            helper.setTextColor(R.id.tv_C, defaultColor);
            helper.setTextColor(R.id.tv_D, defaultColor);
            // Example: answer "C" with yourAnswer "A" marks C green and A red; yourAnswer "C" adds
            // nothing.
            if (!TextUtils.isEmpty(yourAnswer) && !answer.equals(yourAnswer)) {
                errorRead(helper, yourAnswer);
            }
        } else if ("B".equals(answer)) {
            helper.getView(R.id.fl_A).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_B).setBackgroundResource(R.drawable.ic_option_on);
            helper.getView(R.id.fl_C).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_D).setBackgroundResource(R.drawable.ic_option_un);
            helper.setTextColor(R.id.tv_A, defaultColor);
            helper.setTextColor(R.id.tv_B, rightColor);
            helper.setTextColor(R.id.tv_C, defaultColor);
            helper.setTextColor(R.id.tv_D, defaultColor);
            if (!TextUtils.isEmpty(yourAnswer) && !answer.equals(yourAnswer)) {
                errorRead(helper, yourAnswer);
            }
        } else if ("C".equals(answer)) {
            helper.getView(R.id.fl_A).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_B).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_C).setBackgroundResource(R.drawable.ic_option_on);
            helper.getView(R.id.fl_D).setBackgroundResource(R.drawable.ic_option_un);
            helper.setTextColor(R.id.tv_A, defaultColor);
            helper.setTextColor(R.id.tv_B, defaultColor);
            helper.setTextColor(R.id.tv_C, rightColor);
            helper.setTextColor(R.id.tv_D, defaultColor);
            if (!TextUtils.isEmpty(yourAnswer) && !answer.equals(yourAnswer)) {
                errorRead(helper, yourAnswer);
            }
        } else if ("D".equals(answer)) {
            helper.getView(R.id.fl_A).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_B).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_C).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_D).setBackgroundResource(R.drawable.ic_option_on);
            helper.setTextColor(R.id.tv_A, defaultColor);
            helper.setTextColor(R.id.tv_B, defaultColor);
            helper.setTextColor(R.id.tv_C, defaultColor);
            helper.setTextColor(R.id.tv_D, rightColor);
            if (!TextUtils.isEmpty(yourAnswer) && !answer.equals(yourAnswer)) {
                errorRead(helper, yourAnswer);
            }
        } else {
            // With no recognised answer all four options stay plain, and only a differing,
            // non-empty learner answer is marked.
            helper.getView(R.id.fl_A).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_B).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_C).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_D).setBackgroundResource(R.drawable.ic_option_un);
            helper.setTextColor(R.id.tv_A, defaultColor);
            helper.setTextColor(R.id.tv_B, defaultColor);
            helper.setTextColor(R.id.tv_C, defaultColor);
            helper.setTextColor(R.id.tv_D, defaultColor);
            if (!TextUtils.isEmpty(yourAnswer) && !answer.equals(yourAnswer)) {
                errorRead(helper, yourAnswer);
            }
        }
    }

    //错误答案--阅读理解(A,B,C,D)
    private void errorRead(BaseViewHolder helper, String yourAnswer) {
        // Letters E to G, or any other value, match no branch, so nothing is marked.
        if ("A".equals(yourAnswer)) {
            helper.getView(R.id.fl_A).setBackgroundResource(R.drawable.ic_option_error);
            helper.setTextColor(R.id.tv_A, errColor);
        }  else if ("B".equals(yourAnswer)) {
            helper.getView(R.id.fl_B).setBackgroundResource(R.drawable.ic_option_error);
            helper.setTextColor(R.id.tv_B, errColor);
        } else if ("C".equals(yourAnswer)) {
            helper.getView(R.id.fl_C).setBackgroundResource(R.drawable.ic_option_error);
            helper.setTextColor(R.id.tv_C, errColor);
        } else if ("D".equals(yourAnswer)) {
            helper.getView(R.id.fl_D).setBackgroundResource(R.drawable.ic_option_error);
            helper.setTextColor(R.id.tv_D, errColor);
        }
    }


    //判断对错--阅读理解(A-G)
    private void selectReadB(BaseViewHolder helper, String yourAnswer, String answer) {
        // Seven-letter variant. Every branch resets all seven frames and labels before marking the
        // correct one, for the same recycling reason as selectCloze.
        if ("A".equals(answer)) {
            helper.getView(R.id.fl_A).setBackgroundResource(R.drawable.ic_option_on);
            helper.getView(R.id.fl_B).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_C).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_D).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_E).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_F).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_G).setBackgroundResource(R.drawable.ic_option_un);
            helper.setTextColor(R.id.tv_A, rightColor);
            helper.setTextColor(R.id.tv_B, defaultColor);
            helper.setTextColor(R.id.tv_C, defaultColor);
            helper.setTextColor(R.id.tv_D, defaultColor);
            helper.setTextColor(R.id.tv_E, defaultColor);
            helper.setTextColor(R.id.tv_F, defaultColor);
            helper.setTextColor(R.id.tv_G, defaultColor);
            // Error marking comes last so errorReadB's overwrite of the learner's option stands.
            // Example: answer "F" with yourAnswer "B" gives F green and B red.
            if (!TextUtils.isEmpty(yourAnswer) && !answer.equals(yourAnswer)) {
                errorReadB(helper, yourAnswer);
            }
        } else if ("B".equals(answer)) {
            helper.getView(R.id.fl_A).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_B).setBackgroundResource(R.drawable.ic_option_on);
            helper.getView(R.id.fl_C).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_D).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_E).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_F).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_G).setBackgroundResource(R.drawable.ic_option_un);
            helper.setTextColor(R.id.tv_A, defaultColor);
            helper.setTextColor(R.id.tv_B, rightColor);
            helper.setTextColor(R.id.tv_C, defaultColor);
            helper.setTextColor(R.id.tv_D, defaultColor);
            helper.setTextColor(R.id.tv_E, defaultColor);
            helper.setTextColor(R.id.tv_F, defaultColor);
            helper.setTextColor(R.id.tv_G, defaultColor);
            if (!TextUtils.isEmpty(yourAnswer) && !answer.equals(yourAnswer)) {
                errorReadB(helper, yourAnswer);
            }
        } else if ("C".equals(answer)) {
            helper.getView(R.id.fl_A).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_B).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_C).setBackgroundResource(R.drawable.ic_option_on);
            helper.getView(R.id.fl_D).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_E).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_F).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_G).setBackgroundResource(R.drawable.ic_option_un);
            helper.setTextColor(R.id.tv_A, defaultColor);
            helper.setTextColor(R.id.tv_B, defaultColor);
            helper.setTextColor(R.id.tv_C, rightColor);
            helper.setTextColor(R.id.tv_D, defaultColor);
            helper.setTextColor(R.id.tv_E, defaultColor);
            helper.setTextColor(R.id.tv_F, defaultColor);
            helper.setTextColor(R.id.tv_G, defaultColor);
            if (!TextUtils.isEmpty(yourAnswer) && !answer.equals(yourAnswer)) {
                errorReadB(helper, yourAnswer);
            }
        } else if ("D".equals(answer)) {
            helper.getView(R.id.fl_A).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_B).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_C).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_D).setBackgroundResource(R.drawable.ic_option_on);
            helper.getView(R.id.fl_E).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_F).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_G).setBackgroundResource(R.drawable.ic_option_un);
            helper.setTextColor(R.id.tv_A, defaultColor);
            helper.setTextColor(R.id.tv_B, defaultColor);
            helper.setTextColor(R.id.tv_C, defaultColor);
            helper.setTextColor(R.id.tv_D, rightColor);
            helper.setTextColor(R.id.tv_E, defaultColor);
            helper.setTextColor(R.id.tv_F, defaultColor);
            helper.setTextColor(R.id.tv_G, defaultColor);
            if (!TextUtils.isEmpty(yourAnswer) && !answer.equals(yourAnswer)) {
                errorReadB(helper, yourAnswer);
            }
        } else if ("E".equals(answer)) {
            // The E to G branches exist only in this method, matching the three extra option rows
            // setReadB makes visible.
            helper.getView(R.id.fl_A).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_B).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_C).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_D).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_E).setBackgroundResource(R.drawable.ic_option_on);
            helper.getView(R.id.fl_F).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_G).setBackgroundResource(R.drawable.ic_option_un);
            helper.setTextColor(R.id.tv_A, defaultColor);
            helper.setTextColor(R.id.tv_B, defaultColor);
            helper.setTextColor(R.id.tv_C, defaultColor);
            helper.setTextColor(R.id.tv_D, defaultColor);
            helper.setTextColor(R.id.tv_E, rightColor);
            helper.setTextColor(R.id.tv_F, defaultColor);
            helper.setTextColor(R.id.tv_G, defaultColor);
            if (!TextUtils.isEmpty(yourAnswer) && !answer.equals(yourAnswer)) {
                errorReadB(helper, yourAnswer);
            }
        } else if ("F".equals(answer)) {
            helper.getView(R.id.fl_A).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_B).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_C).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_D).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_E).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_F).setBackgroundResource(R.drawable.ic_option_on);
            helper.getView(R.id.fl_G).setBackgroundResource(R.drawable.ic_option_un);
            helper.setTextColor(R.id.tv_A, defaultColor);
            helper.setTextColor(R.id.tv_B, defaultColor);
            helper.setTextColor(R.id.tv_C, defaultColor);
            helper.setTextColor(R.id.tv_D, defaultColor);
            helper.setTextColor(R.id.tv_E, defaultColor);
            helper.setTextColor(R.id.tv_F, rightColor);
            helper.setTextColor(R.id.tv_G, defaultColor);
            if (!TextUtils.isEmpty(yourAnswer) && !answer.equals(yourAnswer)) {
                errorReadB(helper, yourAnswer);
            }
        } else if ("G".equals(answer)) {
            helper.getView(R.id.fl_A).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_B).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_C).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_D).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_E).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_F).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_G).setBackgroundResource(R.drawable.ic_option_on);
            helper.setTextColor(R.id.tv_A, defaultColor);
            helper.setTextColor(R.id.tv_B, defaultColor);
            helper.setTextColor(R.id.tv_C, defaultColor);
            helper.setTextColor(R.id.tv_D, defaultColor);
            helper.setTextColor(R.id.tv_E, defaultColor);
            helper.setTextColor(R.id.tv_F, defaultColor);
            helper.setTextColor(R.id.tv_G, rightColor);
            if (!TextUtils.isEmpty(yourAnswer) && !answer.equals(yourAnswer)) {
                errorReadB(helper, yourAnswer);
            }
        } else {
            // An answer outside A to G leaves all seven options plain, apart from a differing,
            // non-empty learner answer.
            helper.getView(R.id.fl_A).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_B).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_C).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_D).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_E).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_F).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_G).setBackgroundResource(R.drawable.ic_option_un);
            helper.setTextColor(R.id.tv_A, defaultColor);
            helper.setTextColor(R.id.tv_B, defaultColor);
            helper.setTextColor(R.id.tv_C, defaultColor);
            helper.setTextColor(R.id.tv_D, defaultColor);
            helper.setTextColor(R.id.tv_E, defaultColor);
            helper.setTextColor(R.id.tv_F, defaultColor);
            helper.setTextColor(R.id.tv_G, defaultColor);
            if (!TextUtils.isEmpty(yourAnswer) && !answer.equals(yourAnswer)) {
                errorReadB(helper, yourAnswer);
            }
        }
    }

    //错误答案--阅读理解(A-G)
    private void errorReadB(BaseViewHolder helper, String yourAnswer) {
        // Covers A to G with one frame and one label per letter; anything else changes nothing.
        if ("A".equals(yourAnswer)) {
            helper.getView(R.id.fl_A).setBackgroundResource(R.drawable.ic_option_error);
            helper.setTextColor(R.id.tv_A, errColor);
        } else if ("B".equals(yourAnswer)) {
            helper.getView(R.id.fl_B).setBackgroundResource(R.drawable.ic_option_error);
            helper.setTextColor(R.id.tv_B, errColor);
        } else if ("C".equals(yourAnswer)) {
            helper.getView(R.id.fl_C).setBackgroundResource(R.drawable.ic_option_error);
            helper.setTextColor(R.id.tv_C, errColor);
        } else if ("D".equals(yourAnswer)) {
            helper.getView(R.id.fl_D).setBackgroundResource(R.drawable.ic_option_error);
            helper.setTextColor(R.id.tv_D, errColor);
        } else if ("E".equals(yourAnswer)) {
            // Marks on E to G are visible only because setReadB has already shown ll_option_E to
            // ll_option_G for these rows.
            helper.getView(R.id.fl_E).setBackgroundResource(R.drawable.ic_option_error);
            helper.setTextColor(R.id.tv_E, errColor);
        } else if ("F".equals(yourAnswer)) {
            helper.getView(R.id.fl_F).setBackgroundResource(R.drawable.ic_option_error);
            helper.setTextColor(R.id.tv_F, errColor);
        } else if ("G".equals(yourAnswer)) {
            helper.getView(R.id.fl_G).setBackgroundResource(R.drawable.ic_option_error);
            helper.setTextColor(R.id.tv_G, errColor);
        }
    }
}
