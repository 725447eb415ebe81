/*
 * Renders each English reading question as numbered text with up to four options, A to D, and
 * hides the E, F and G rows of the shared layout. Tapping an option stores its letter in the
 * question's yourAnswer, tells the CheckedNextListener, and redraws every row. Redrawing colours
 * the option matching yourAnswer as selected and the others as unselected.
 */
package com.velvanex.zhike.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvanex.zhike.R;
import com.velvanex.zhike.entity.ZNTestReadBaseEntity;

import java.util.List;

/**
 * <p>智能测试-英语阅读的小题
 */

public class ZNTestReadAdapter extends BaseQuickAdapter<ZNTestReadBaseEntity.Question, BaseViewHolder> {

    /**
     * <p>选项文字、点击区域、字母和图片的控件id
     */
    private int[] optionId = {R.id.tv_option_A, R.id.tv_option_B, R.id.tv_option_C, R.id.tv_option_D};
    /**
     * The five arrays are parallel, so index i is the same option letter in each; an index past
     * four has no matching ids.
     */
    private int[] itemId = {R.id.ll_option_A, R.id.ll_option_B, R.id.ll_option_C, R.id.ll_option_D};
    private int[] optionTvId = {R.id.tv_A, R.id.tv_B, R.id.tv_C, R.id.tv_D};
    private int[] optionImgId = {R.id.fl_A, R.id.fl_B, R.id.fl_C, R.id.fl_D};
    private String[] letters = {"A", "B", "C", "D"};

    private CheckedNextListener checkedNextListener;

    public ZNTestReadAdapter(@Nullable List<ZNTestReadBaseEntity.Question> data) {
        super(R.layout.item_recycler_zn_test_english_read, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ZNTestReadBaseEntity.Question item) {
        //隐藏E、F、G选项
        helper.getView(R.id.ll_option_E).setVisibility(View.GONE);
        helper.getView(R.id.ll_option_F).setVisibility(View.GONE);
        helper.getView(R.id.ll_option_G).setVisibility(View.GONE);

        String question = item.getQuestion();
        if (!TextUtils.isEmpty(question)) {
            // The number comes from the question's position in the data: the third question shows
            // "3." followed by its trimmed text. indexOf matches by equals, so equal duplicates
            // take the first one's number.
            helper.setText(R.id.tv_question, getData().indexOf(item) + 1 + "." + question.trim());
        } else {
            helper.setText(R.id.tv_question, "");
        }

        //题目的选项
        String[] items = item.getItems();
        for (int i = 0; i < optionId.length; i++) {
            // Options past the end of items, or all of them when items is null, are left blank.
            String s = items != null && i < items.length ? items[i] : null;
            if (!TextUtils.isEmpty(s)) {
                helper.setText(optionId[i], s.trim());
                final String letter = letters[i];
                //选中答案后通知是否可以下一题
                helper.getView(itemId[i]).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // letter is a final copy per loop pass, so each handler stores its own
                        // option's letter.
                        item.setYourAnswer(letter);
                        if (checkedNextListener != null) {
                            checkedNextListener.checkedNext();
                        }
                        // Redraws every row, not only the tapped one, so the highlight moves to
                        // the new answer.
                        notifyDataSetChanged();
                    }
                });
            } else {
                helper.setText(optionId[i], "");
                // Clearing the listener matters because recycled holders would otherwise keep a
                // tap handler from an earlier question.
                helper.getView(itemId[i]).setOnClickListener(null);
            }
        }

        //答案选中状态：选中为绿色，其余为未选中
        String yourAnswer = item.getYourAnswer();
        // A null or unknown yourAnswer matches no letter, so all four options show as unselected.
        for (int i = 0; i < letters.length; i++) {
            boolean on = letters[i].equals(yourAnswer);
            helper.getView(optionImgId[i]).setBackgroundResource(on ? R.drawable.ic_option_on : R.drawable.ic_option_un);
            helper.setTextColor(optionTvId[i], ContextCompat.getColor(mContext, on ? R.color.colors_app_green : R.color.colors_tv_me));
        }
    }

    /**
     * <p>当前题目答案被选中后回调
     */
    public void setCheckedNextListener(CheckedNextListener checkedNextListener) {
        this.checkedNextListener = checkedNextListener;
    }

    public interface CheckedNextListener {
        void checkedNext();
    }
}
