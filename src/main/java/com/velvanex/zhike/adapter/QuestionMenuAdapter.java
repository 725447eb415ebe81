/*
 * Renders question menu entries from maps of loosely typed values in item_recycler_question_menu
 * rows, in one of two modes fixed at construction. In English mode each row shows the "name" text.
 * Otherwise it shows a 1-based question number, coloured and framed by whether the answer was
 * right. Each map needs an Integer under "position". The non-English mode also needs a Boolean
 * under "isRight", and English mode a String under "name".
 */
package com.velvanex.zhike.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseApplication;

import java.util.List;
import java.util.Map;

public class QuestionMenuAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder>{
    private boolean isEnglish;
    private int errorColor = Color.RED;
    /**
     * Resolved once, when the adapter is constructed, through the application context.
     */
    private int rightColor = ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_app_green);

    public QuestionMenuAdapter(@Nullable List<Map<String, Object>> data, boolean isEnglish) {
        super(R.layout.item_recycler_question_menu, data);
        this.isEnglish = isEnglish;
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, Object> item) {
        int position = (int) item.get("position");
        if (isEnglish) {
            //英语
            String title = (String) item.get("name");
            // Both views have their visibility set on every bind, so a row shows exactly one of
            // them whichever mode it was last bound in.
            helper.getView(R.id.fl_item_question_menu).setVisibility(View.GONE);
            helper.getView(R.id.tv_item_question_name).setVisibility(View.VISIBLE);

            helper.setText(R.id.tv_item_question_name, title);
            helper.addOnClickListener(R.id.tv_item_question_name);
        } else {
            helper.getView(R.id.tv_item_question_name).setVisibility(View.GONE);
            helper.getView(R.id.fl_item_question_menu).setVisibility(View.VISIBLE);

            boolean isRight = (boolean) item.get("isRight");
            // position is 0-based, so the entry at position 2 is labelled "3".
            helper.setText(R.id.tv_item_question_menu, String.valueOf(position + 1));
            helper.setTextColor(R.id.tv_item_question_menu, isRight ? rightColor : errorColor);
            helper.setBackgroundRes(R.id.fl_item_question_menu, isRight ? R.drawable.ic_option_on : R.drawable.ic_option_error);
            helper.addOnClickListener(R.id.fl_item_question_menu);
        }
    }
}
