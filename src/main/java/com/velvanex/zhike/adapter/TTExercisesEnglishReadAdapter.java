/*
 * Binds one reading question per row: the question text numbered by its adapter position, the
 * option texts A–D, and a highlight on the option that matches the answer stored in the entity.
 * Tapping an option row writes its letter into that entity through OptionListener, calls the
 * optional CheckedNextListener, then rebinds every row so select recolors the options from the
 * updated answers. The selection lives in the data list's entities, not in the adapter, so each
 * bind redraws a recycled row from its item.
 */
package com.velvanex.zhike.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvanex.zhike.R;
import com.velvanex.zhike.entity.TodayTaskReadEntity;

import java.util.List;

/**
 * <p>习题解析-英语阅读
 */

public class TTExercisesEnglishReadAdapter extends BaseQuickAdapter<TodayTaskReadEntity.ReadObject.ItemQuestion, BaseViewHolder> {

    /**
     * <p>选项文字、点击区域、字母和图片的控件id
     */
    private int[] optionId = {R.id.tv_option_A, R.id.tv_option_B, R.id.tv_option_C, R.id.tv_option_D, R.id.tv_option_E, R.id.tv_option_F};
    /**
     * Parallel arrays indexed by option position 0–5 for A–F: itemId holds the clickable rows and
     * optionId, above, holds the option texts, so convert uses index i of both for the same
     * option.
     */
    private int[] itemId = {R.id.ll_option_A, R.id.ll_option_B, R.id.ll_option_C, R.id.ll_option_D, R.id.ll_option_E, R.id.ll_option_F};

    /**
     * optionTvId holds the letter labels whose text color select switches, and optionImgId holds
     * the frames whose background select swaps between the on and un drawables; select only
     * touches indices 0–4.
     */
    private int[] optionTvId = {R.id.tv_A, R.id.tv_B, R.id.tv_C, R.id.tv_D, R.id.tv_E, R.id.tv_F};
    private int[] optionImgId = {R.id.fl_A, R.id.fl_B, R.id.fl_C, R.id.fl_D, R.id.fl_E, R.id.fl_F};

    /**
     * The list goes to BaseQuickAdapter, and OptionListener later changes its elements in place
     * when an option is tapped.
     */
    public TTExercisesEnglishReadAdapter(@Nullable List<TodayTaskReadEntity.ReadObject.ItemQuestion> data) {
        super(R.layout.item_recycler_zn_test_english_read, data);
    }

    /**
     * Optional; while it is null a tap still records the answer and refreshes the list, but no one
     * is notified.
     */
    private CheckedNextListener checkedNextListener;

    /**
     * Runs on every bind, including each rebind after notifyDataSetChanged; rows E, F and G are
     * hidden on every call, so they stay hidden whatever the recycled view showed before.
     */
    @Override
    protected void convert(BaseViewHolder helper, TodayTaskReadEntity.ReadObject.ItemQuestion item) {
        //隐藏E、F、G选项
        helper.getView(itemId[4]).setVisibility(View.GONE);
        helper.getView(itemId[5]).setVisibility(View.GONE);
        helper.getView(R.id.ll_option_G).setVisibility(View.GONE);

        String question = item.getQuestion();
        // An empty or null question clears the text instead of leaving a bare number.
        if (!TextUtils.isEmpty(question)) {
            // Evaluated left to right: position 0 gives the int 0 + 1 = 1 first, then "1." is
            // prefixed to the trimmed question.
            helper.setText(R.id.tv_question, helper.getAdapterPosition() + 1 + "." + question.trim());
        } else {
            helper.setText(R.id.tv_question, "");
        }

        //题目的选项
        for (int i = 0; i < optionId.length - 2; i++) {
            // The bound is optionId.length - 2 = 4, so only indices 0–3 (A–D) are read, and
            // getItems() must therefore hold at least four entries or this lookup throws.
            String s = item.getItems()[i];
            if (!TextUtils.isEmpty(s)) {
                helper.setText(optionId[i], s.trim());
                //设置点击内容
                helper.getView(itemId[i]).setOnClickListener(new OptionListener(item, i));
            } else {
                helper.setText(optionId[i], "");
                // Clearing the listener matters on recycled rows: otherwise an empty option would
                // keep a listener that still points at an earlier item, and a tap would write into
                // that question.
                helper.getView(itemId[i]).setOnClickListener(null);
            }
        }

        //答案选中状态
        String yourAnswer = item.getYourAnswer();
        // A null or empty answer resets all five letters to unselected; otherwise only the
        // matching letter is highlighted.
        select(helper, yourAnswer);

    }

    /**
     * Click handler for one option row; maps index 0–4 to the letters A–E and stores the letter
     * directly on the captured entity.
     */
    private class OptionListener implements View.OnClickListener {

        private TodayTaskReadEntity.ReadObject.ItemQuestion item;
        private int optionItem;

        OptionListener(TodayTaskReadEntity.ReadObject.ItemQuestion item, int optionItem) {
            this.item = item;
            this.optionItem = optionItem;
        }

        @Override
        public void onClick(View v) {
            // Index 0 gives "A" and 3 gives "D"; an index outside 0–4 leaves the answer unchanged
            // but still fires the callback and the refresh.
            if (optionItem == 0) {
                item.setYourAnswer("A");
            } else if (optionItem == 1) {
                item.setYourAnswer("B");
            } else if (optionItem == 2) {
                item.setYourAnswer("C");
            } else if (optionItem == 3) {
                item.setYourAnswer("D");
            } else if (optionItem == 4) {
                item.setYourAnswer("E");
            }

            // Runs after the answer is written, so the listener can already read the new value
            // from the data list.
            if (checkedNextListener != null) {
                checkedNextListener.checkedNext();
            }
            // Rebinds all rows, not just this one, which is what redraws the highlight through
            // convert and select.
            notifyDataSetChanged();
        }
    }

    /**
     * <p>当前题目答案被选中后回调
     */
    public void setCheckedNextListener(CheckedNextListener checkedNextListener) {
        // Only one listener is kept; a later call replaces the earlier one and passing null
        // detaches it.
        this.checkedNextListener = checkedNextListener;
    }

    /**
     * The callback takes no arguments, so an implementation has to read the chosen answer from the
     * data list itself.
     */
    public interface CheckedNextListener {
        void checkedNext();
    }

    /**
     * <p>根据当前答案，设置选项选中与未选中的颜色
     * <p>如果为空则全部都未选中
     *
     * @param helper     ViewHolder
     * @param yourAnswer 答案
     */

    private void select(BaseViewHolder helper, String yourAnswer) {
        // Each letter branch gives the chosen index the on drawable and colors_app_green, and
        // every other index in 0–4 the un drawable and colors_tv_me; for example, "C" marks index
        // 2 and resets 0, 1, 3 and 4.
        if (!TextUtils.isEmpty(yourAnswer)) {
            // The match is exact and case-sensitive: a value such as "a" or "A " hits no branch,
            // and then no view is changed, so the row keeps whatever colors it showed before.
            if ("A".equals(yourAnswer)) {
                helper.getView(optionImgId[0]).setBackgroundResource(R.drawable.ic_option_on);
                helper.setTextColor(optionTvId[0], ContextCompat.getColor(mContext, R.color.colors_app_green));
                helper.getView(optionImgId[1]).setBackgroundResource(R.drawable.ic_option_un);
                helper.setTextColor(optionTvId[1], ContextCompat.getColor(mContext, R.color.colors_tv_me));
                helper.getView(optionImgId[2]).setBackgroundResource(R.drawable.ic_option_un);
                helper.setTextColor(optionTvId[2], ContextCompat.getColor(mContext, R.color.colors_tv_me));
                helper.getView(optionImgId[3]).setBackgroundResource(R.drawable.ic_option_un);
                helper.setTextColor(optionTvId[3], ContextCompat.getColor(mContext, R.color.colors_tv_me));
                helper.getView(optionImgId[4]).setBackgroundResource(R.drawable.ic_option_un);
                helper.setTextColor(optionTvId[4], ContextCompat.getColor(mContext, R.color.colors_tv_me));
            } else if ("B".equals(yourAnswer)) {
                helper.getView(optionImgId[1]).setBackgroundResource(R.drawable.ic_option_on);
                helper.setTextColor(optionTvId[1], ContextCompat.getColor(mContext, R.color.colors_app_green));
                helper.getView(optionImgId[0]).setBackgroundResource(R.drawable.ic_option_un);
                helper.setTextColor(optionTvId[0], ContextCompat.getColor(mContext, R.color.colors_tv_me));
                helper.getView(optionImgId[2]).setBackgroundResource(R.drawable.ic_option_un);
                helper.setTextColor(optionTvId[2], ContextCompat.getColor(mContext, R.color.colors_tv_me));
                helper.getView(optionImgId[3]).setBackgroundResource(R.drawable.ic_option_un);
                helper.setTextColor(optionTvId[3], ContextCompat.getColor(mContext, R.color.colors_tv_me));
                helper.getView(optionImgId[4]).setBackgroundResource(R.drawable.ic_option_un);
                helper.setTextColor(optionTvId[4], ContextCompat.getColor(mContext, R.color.colors_tv_me));
            } else if ("C".equals(yourAnswer)) {
                helper.getView(optionImgId[2]).setBackgroundResource(R.drawable.ic_option_on);
                helper.setTextColor(optionTvId[2], ContextCompat.getColor(mContext, R.color.colors_app_green));
                helper.getView(optionImgId[0]).setBackgroundResource(R.drawable.ic_option_un);
                helper.setTextColor(optionTvId[0], ContextCompat.getColor(mContext, R.color.colors_tv_me));
                helper.getView(optionImgId[1]).setBackgroundResource(R.drawable.ic_option_un);
                helper.setTextColor(optionTvId[1], ContextCompat.getColor(mContext, R.color.colors_tv_me));
                helper.getView(optionImgId[3]).setBackgroundResource(R.drawable.ic_option_un);
                helper.setTextColor(optionTvId[3], ContextCompat.getColor(mContext, R.color.colors_tv_me));
                helper.getView(optionImgId[4]).setBackgroundResource(R.drawable.ic_option_un);
                helper.setTextColor(optionTvId[4], ContextCompat.getColor(mContext, R.color.colors_tv_me));
            } else if ("D".equals(yourAnswer)) {
                helper.getView(optionImgId[3]).setBackgroundResource(R.drawable.ic_option_on);
                helper.setTextColor(optionTvId[3], ContextCompat.getColor(mContext, R.color.colors_app_green));
                helper.getView(optionImgId[0]).setBackgroundResource(R.drawable.ic_option_un);
                helper.setTextColor(optionTvId[0], ContextCompat.getColor(mContext, R.color.colors_tv_me));
                helper.getView(optionImgId[1]).setBackgroundResource(R.drawable.ic_option_un);
                helper.setTextColor(optionTvId[1], ContextCompat.getColor(mContext, R.color.colors_tv_me));
                helper.getView(optionImgId[2]).setBackgroundResource(R.drawable.ic_option_un);
                helper.setTextColor(optionTvId[2], ContextCompat.getColor(mContext, R.color.colors_tv_me));
                helper.getView(optionImgId[4]).setBackgroundResource(R.drawable.ic_option_un);
                helper.setTextColor(optionTvId[4], ContextCompat.getColor(mContext, R.color.colors_tv_me));
            } else if ("E".equals(yourAnswer)) {
                helper.getView(optionImgId[4]).setBackgroundResource(R.drawable.ic_option_on);
                helper.setTextColor(optionTvId[4], ContextCompat.getColor(mContext, R.color.colors_app_green));
                helper.getView(optionImgId[0]).setBackgroundResource(R.drawable.ic_option_un);
                helper.setTextColor(optionTvId[0], ContextCompat.getColor(mContext, R.color.colors_tv_me));
                helper.getView(optionImgId[1]).setBackgroundResource(R.drawable.ic_option_un);
                helper.setTextColor(optionTvId[1], ContextCompat.getColor(mContext, R.color.colors_tv_me));
                helper.getView(optionImgId[2]).setBackgroundResource(R.drawable.ic_option_un);
                helper.setTextColor(optionTvId[2], ContextCompat.getColor(mContext, R.color.colors_tv_me));
                helper.getView(optionImgId[3]).setBackgroundResource(R.drawable.ic_option_un);
                helper.setTextColor(optionTvId[3], ContextCompat.getColor(mContext, R.color.colors_tv_me));
            }
        } else {
            // For a null or empty answer all five letters and frames are reset, so an unanswered
            // question never keeps a highlight from a recycled row.
            helper.getView(optionImgId[0]).setBackgroundResource(R.drawable.ic_option_un);
            helper.setTextColor(optionTvId[0], ContextCompat.getColor(mContext, R.color.colors_tv_me));
            helper.getView(optionImgId[1]).setBackgroundResource(R.drawable.ic_option_un);
            helper.setTextColor(optionTvId[1], ContextCompat.getColor(mContext, R.color.colors_tv_me));
            helper.getView(optionImgId[2]).setBackgroundResource(R.drawable.ic_option_un);
            helper.setTextColor(optionTvId[2], ContextCompat.getColor(mContext, R.color.colors_tv_me));
            helper.getView(optionImgId[3]).setBackgroundResource(R.drawable.ic_option_un);
            helper.setTextColor(optionTvId[3], ContextCompat.getColor(mContext, R.color.colors_tv_me));
            helper.getView(optionImgId[4]).setBackgroundResource(R.drawable.ic_option_un);
            helper.setTextColor(optionTvId[4], ContextCompat.getColor(mContext, R.color.colors_tv_me));
        }
    }

}
