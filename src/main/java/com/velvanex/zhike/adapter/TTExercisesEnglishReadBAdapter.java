/*
 * Binds the answer-analysis rows of three kinds of English exercise into a list, picking the kind
 * by the int passed to the constructor: 5 for cloze, 6 for reading A with four options and 7 for
 * reading B with seven options. For each row, convert casts the item to the matching entity and
 * calls a set method that fills the question, option texts, an HTML verdict line and the
 * explanation. It then calls a select method that paints the option markers. Each select method
 * first gives every option the plain background and default color and marks the correct option
 * with the "on" background and rightColor. When the learner picked a different letter, an error
 * method repaints just that option with the error background and errColor. The three colors are
 * resolved once in the constructor and shared by all rows.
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
import com.velvanex.zhike.entity.TodayTaskClozeEntity;
import com.velvanex.zhike.entity.TodayTaskReadEntity;
import com.velvanex.zhike.utils.HtmlUtils;

import java.util.List;

/**
 * 英语阅读和完型的答案解析
 */
public class TTExercisesEnglishReadBAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    /**
     * Mode switch, not a row index: convert compares it with 5, 6 and 7 to choose how each item is
     * cast and bound, and any other value leaves every row unbound. It is only assigned in the
     * constructor, so one instance always shows one exercise kind.
     */
    private int position;
    /**
     * Text colors for option letters: errColor marks a wrong pick, rightColor the correct option
     * and defaultColor every other option; the last two come from app color resources.
     */
    private int errColor;
    private int rightColor;
    private int defaultColor;

    /**
     * layoutResId must name a layout that holds every view id the chosen mode binds, because the
     * set and select methods look the views up by id on each row.
     */
    public TTExercisesEnglishReadBAdapter(int layoutResId, @Nullable List<T> data, int position) {
        super(layoutResId, data);
        this.position = position;
        errColor = Color.RED;
        // Colors are resolved here once through BaseApplication.getContext(), so binding a row
        // only reads the fields instead of looking up resources again.
        rightColor = ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_app_green);
        defaultColor = ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_tv_me);
    }


    /**
     * 阅读理解A
     */
    private void setReadA(BaseViewHolder helper, String question, String[] items, String yourAnswer, String answer, String explain) {
        // Reading A and B bind the same ids (tv_question, tv_option_*, fl_*, tv_A to tv_G and the
        // read answer and analysis views), so this mode explicitly hides the E to G rows that
        // setReadB shows.
        helper.getView(R.id.ll_option_E).setVisibility(View.GONE);
        helper.getView(R.id.ll_option_F).setVisibility(View.GONE);
        helper.getView(R.id.ll_option_G).setVisibility(View.GONE);

        // Numbering is one-based from the adapter position: the int addition runs before the
        // string concatenation, so position 0 with question "What is..." shows "1.What is...". A
        // null or empty question leaves the view blank with no number.
        helper.setText(R.id.tv_question, TextUtils.isEmpty(question) ? "" : helper.getAdapterPosition() + 1 + "." + question);
        String your;
        // Exactly the first four entries are read, so items must hold at least four non-null
        // strings; each is trimmed before display and any further entries are ignored.
        helper.setText(R.id.tv_option_A, items[0].trim());
        helper.setText(R.id.tv_option_B, items[1].trim());
        helper.setText(R.id.tv_option_C, items[2].trim());
        helper.setText(R.id.tv_option_D, items[3].trim());

        // The verdict has three cases checked in order: null or empty yourAnswer gives
        // "unanswered", a match gives "correct" and anything else "wrong"; every case appends the
        // correct answer after the colored label.
        if (TextUtils.isEmpty(yourAnswer)) {
            your = "<font color=\"red\">未答，</font>正确答案是" + answer;
        } else if (answer.equals(yourAnswer.trim())) {
            your = "<font color=\"#31ac7d\">答对，</font>正确答案是" + answer;
        } else {
            your = "<font color=\"red\">答错，</font>正确答案是" + answer;
        }

        // The verdict string carries a font tag around its label, so it is handed to
        // HtmlUtils.load together with the target view instead of being set as plain text.
        TextView tv = helper.getView(R.id.tv_item_english_analysis_read_answer);
        HtmlUtils.load(your, tv);
        // A null or empty explanation blanks the view, which also overwrites text a reused row
        // view may still hold from an earlier item.
        helper.setText(R.id.tv_item_english_analysis_read_analysis, TextUtils.isEmpty(explain) ? "" : explain.trim());
    }

    /**
     * 完型填空
     */
    private void setCloze(BaseViewHolder helper, String title, String[] items, String yourAnswerFlag, String answerFlag, String explain) {
        helper.setTypeface(R.id.tv_item_english_analysis_title, Typeface.DEFAULT_BOLD);

        // Cloze shows its question in a separate bold title view with no number prefix; a null or
        // empty title leaves it blank.
        helper.setText(R.id.tv_item_english_analysis_title, TextUtils.isEmpty(title) ? "" : title.trim());
        String your;
        // Each option is guarded on its own, so a null or empty entry shows blank instead of
        // failing on trim; the array itself still needs at least four slots.
        helper.setText(R.id.tv_item_english_analysis_option_A, TextUtils.isEmpty(items[0]) ? "" : items[0].trim());
        helper.setText(R.id.tv_item_english_analysis_option_B, TextUtils.isEmpty(items[1]) ? "" : items[1].trim());
        helper.setText(R.id.tv_item_english_analysis_option_C, TextUtils.isEmpty(items[2]) ? "" : items[2].trim());
        helper.setText(R.id.tv_item_english_analysis_option_D, TextUtils.isEmpty(items[3]) ? "" : items[3].trim());
        // A null or empty learner answer is reported as unanswered before any comparison, so the
        // trims in the next branch never run on a null yourAnswer.
        if (TextUtils.isEmpty(yourAnswerFlag)) {
            your = "<font color=\"red\">未答，</font>正确答案是" + answerFlag;
        } else if (answerFlag.trim().equals(yourAnswerFlag.trim())) {
            your = "<font color=\"#31ac7d\">答对，</font>正确答案是" + answerFlag;
        } else {
            your = "<font color=\"red\">答错，</font>正确答案是" + answerFlag;
        }

        // Cloze writes its verdict and explanation to its own answer and analysis views, separate
        // from the ids the reading modes use.
        TextView tv = helper.getView(R.id.tv_item_english_analysis_answer);
        HtmlUtils.load(your, tv);
        helper.setText(R.id.tv_item_english_analysis_analysis, TextUtils.isEmpty(explain) ? "" : explain.trim());
    }

    /**
     * 阅读理解B
     */
    private void setReadB(BaseViewHolder helper, String question, String[] items, String yourAnswer, String answer, String explain) {
        // Reading B shares its row ids with reading A, so the E to G rows are made visible
        // explicitly rather than relying on the state the layout starts in.
        helper.getView(R.id.ll_option_E).setVisibility(View.VISIBLE);
        helper.getView(R.id.ll_option_F).setVisibility(View.VISIBLE);
        helper.getView(R.id.ll_option_G).setVisibility(View.VISIBLE);
        // The question view is set bold on each bind and kept in a local so it can take either the
        // question text or the fallback label below.
        TextView tvQuestion = helper.getView(R.id.tv_question);
        tvQuestion.setTypeface(Typeface.DEFAULT_BOLD);

        if (!TextUtils.isEmpty(question)) {
            tvQuestion.setText(question);
        } else {
            // Without question text the row falls back to a numbered label: adapter position 2
            // gives "第 3 题", and the parentheses make the addition numeric before it is
            // concatenated.
            tvQuestion.setText("第 " + (helper.getAdapterPosition() + 1) + " 题");
        }

        String your;
        // All seven entries are read and trimmed, so items must hold at least seven non-null
        // strings.
        helper.setText(R.id.tv_option_A, items[0].trim());
        helper.setText(R.id.tv_option_B, items[1].trim());
        helper.setText(R.id.tv_option_C, items[2].trim());
        helper.setText(R.id.tv_option_D, items[3].trim());
        helper.setText(R.id.tv_option_E, items[4].trim());
        helper.setText(R.id.tv_option_F, items[5].trim());
        helper.setText(R.id.tv_option_G, items[6].trim());

        // Same three-way verdict as setReadA, comparing the untrimmed answer with the trimmed
        // learner answer.
        if (TextUtils.isEmpty(yourAnswer)) {
            your = "<font color=\"red\">未答，</font>正确答案是" + answer;
        } else if (answer.equals(yourAnswer.trim())) {
            your = "<font color=\"#31ac7d\">答对，</font>正确答案是" + answer;
        } else {
            your = "<font color=\"red\">答错，</font>正确答案是" + answer;
        }
        TextView tv = helper.getView(R.id.tv_item_english_analysis_read_answer);
        HtmlUtils.load(your, tv);
        helper.setText(R.id.tv_item_english_analysis_read_analysis, TextUtils.isEmpty(explain) ? "" : explain.trim());
    }

    /**
     * Dispatches on the mode field: the item is cast to the entity type that mode expects, text is
     * bound first and markers second. A T that does not match the mode fails with a
     * ClassCastException, and a mode other than 5, 6 or 7 binds nothing, leaving whatever a reused
     * row view already shows.
     */
    @Override
    protected void convert(BaseViewHolder helper, T item) {
        if (position == 5) {
            TodayTaskClozeEntity.ClozeObject.ItemQuestion bean = (TodayTaskClozeEntity.ClozeObject.ItemQuestion) item;
            String yourAnswer = bean.getYourAnswer();
            setCloze(helper, bean.getQuestion(), bean.getItems(), yourAnswer, bean.getAnswer(), bean.getExplain());
            // The same yourAnswer value read above feeds both the verdict text and the markers, so
            // both judge the row from one read of the entity.
            selectCloze(helper, yourAnswer, bean.getAnswer());
        } else if (position == 6) {
            // Reading A and B use the same entity type, ReadObject.ItemQuestion; only the mode
            // decides whether four or seven options are bound.
            TodayTaskReadEntity.ReadObject.ItemQuestion bean = (TodayTaskReadEntity.ReadObject.ItemQuestion) item;
            setReadA(helper, bean.getQuestion(), bean.getItems(), bean.getYourAnswer(), bean.getAnswer(), bean.getExplain());
            selectReadA(helper, bean.getYourAnswer(), bean.getAnswer());
        } else if (position == 7) {
            TodayTaskReadEntity.ReadObject.ItemQuestion bean = (TodayTaskReadEntity.ReadObject.ItemQuestion) item;
            String yourAnswer = bean.getYourAnswer();
            setReadB(helper, bean.getQuestion(), bean.getItems(), yourAnswer, bean.getAnswer(), bean.getExplain());
            selectReadB(helper, yourAnswer, bean.getAnswer());
        }


    }

    /**
     * 完型
     */
    private void selectCloze(BaseViewHolder helper, String yourAnswer, String answer) {
        // Each branch resets all four option backgrounds and tag colors, because a reused row view
        // can still show another item's markers, and marks the correct letter with the "on"
        // background.
        if ("A".equals(answer)) {
            helper.getView(R.id.fl_item_english_analysis_A).setBackgroundResource(R.drawable.ic_option_on);
            helper.getView(R.id.fl_item_english_analysis_B).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_item_english_analysis_C).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_item_english_analysis_D).setBackgroundResource(R.drawable.ic_option_un);

            // Tag colors follow the backgrounds: rightColor only on the correct letter and
            // defaultColor on the other three.
            helper.setTextColor(R.id.tv_item_english_analysis_tag_A, rightColor);
            helper.setTextColor(R.id.tv_item_english_analysis_tag_B, defaultColor);
            helper.setTextColor(R.id.tv_item_english_analysis_tag_C, defaultColor);
            helper.setTextColor(R.id.tv_item_english_analysis_tag_D, defaultColor);


            // A wrong pick is drawn after the reset and the correct marker, so errorCloze
            // overwrites only the chosen option. Example: answer "B" and yourAnswer "D" leave B on
            // with rightColor and paint D with the error background and errColor; a matching or
            // empty answer keeps the correct-only marking.
            if (!TextUtils.isEmpty(yourAnswer) && !answer.equals(yourAnswer)) {
                errorCloze(helper, yourAnswer);
            }
        } else if ("B".equals(answer)) {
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
            // An answer outside A to D, such as null or "E", leaves all four options plain; answer
            // must still be non-null when yourAnswer is non-empty, because the check below calls
            // equals on it.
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

    /**
     * 阅读理解A
     */
    private void selectReadA(BaseViewHolder helper, String yourAnswer, String answer) {
        // Same scheme as selectCloze but on the shared fl_A to fl_D and tv_A to tv_D ids, with
        // wrong picks passed to errorRead; options E to G are not touched here, since setReadA
        // hides them.
        if ("A".equals(answer)) {
            helper.getView(R.id.fl_A).setBackgroundResource(R.drawable.ic_option_on);
            helper.getView(R.id.fl_B).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_C).setBackgroundResource(R.drawable.ic_option_un);
            helper.getView(R.id.fl_D).setBackgroundResource(R.drawable.ic_option_un);

            helper.setTextColor(R.id.tv_A, rightColor);
            helper.setTextColor(R.id.tv_B, defaultColor);
            helper.setTextColor(R.id.tv_C, defaultColor);
            helper.setTextColor(R.id.tv_D, defaultColor);

            // Letters are compared exactly, without trimming or case folding, so yourAnswer "b"
            // against answer "A" is passed to errorRead, which matches no letter and marks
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
            // Any answer other than A to D resets every option to plain, so only a wrong pick can
            // still be marked, by errorRead.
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

    /**
     * 阅读理解B
     */
    private void selectReadB(BaseViewHolder helper, String yourAnswer, String answer) {
        // Seven-option version: every branch resets fl_A to fl_G and tv_A to tv_G before marking,
        // so all seven markers are rewritten on each bind.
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

            // A wrong pick goes to errorReadB, which knows letters up to G; yourAnswer "G" with
            // answer "A" leaves A marked correct and paints G as the error.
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
            // An answer outside A to G leaves all seven options plain; as in the other branches,
            // equals is called on answer whenever yourAnswer is non-empty.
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


    /**
     * 阅读理解B，答错时标出所选的选项（A-G）
     */
    private void errorReadB(BaseViewHolder helper, String yourAnswer) {
        // Repaints only the chosen option, after selectReadB has already reset and marked the row;
        // a letter outside A to G, or one not exactly upper case, changes nothing.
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

    /**
     * 完型，答错时标出所选的选项（A-D）
     */
    private void errorCloze(BaseViewHolder helper, String yourAnswer) {
        // Cloze picks use the fl_item_english_analysis and tag ids, not the shared reading ids;
        // any letter beyond D, or any other string, changes nothing.
        if ("A".equals(yourAnswer)) {
            helper.getView(R.id.fl_item_english_analysis_A).setBackgroundResource(R.drawable.ic_option_error);
            helper.setTextColor(R.id.tv_item_english_analysis_tag_A, errColor);
        } else if ("B".equals(yourAnswer)) {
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


    /**
     * 阅读理解A，答错时标出所选的选项（A-D）
     */
    private void errorRead(BaseViewHolder helper, String yourAnswer) {
        // Four-option counterpart of errorReadB on the shared reading ids; a pick of E to G or any
        // other string leaves the row as selectReadA painted it.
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
        }
    }

}
