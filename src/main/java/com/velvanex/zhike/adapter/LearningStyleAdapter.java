/*
 * Renders a numbered yes/no questionnaire. Each row's checked value picks which option shows the
 * checked icon and the highlight colour: 0 means neither, 1 means yes and 2 means no. Tapping an
 * option writes the choice back into the entity and rebinds that row, so the data list itself
 * holds the answers.
 */
package com.velvanex.zhike.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvanex.zhike.R;
import com.velvanex.zhike.entity.LearningStyleEntity;

import java.util.List;

public class LearningStyleAdapter extends BaseQuickAdapter<LearningStyleEntity.list, BaseViewHolder> {

    public LearningStyleAdapter(@Nullable List<LearningStyleEntity.list> data) {
        super(R.layout.item_learning_style, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LearningStyleEntity.list item) {
        // Numbers come from the adapter position: position 0 with title "Q" gives "1. Q".
        String num = (helper.getAdapterPosition() + 1) + ". ";
        String content = item.getTitle();
        String title = num + content;
        helper.setText(R.id.tv_title, title);
        ImageView iv_checked_yes = helper.getView(R.id.iv_checked_yes);
        ImageView iv_checked_no = helper.getView(R.id.iv_checked_no);
        TextView tv_checked_yes = helper.getView(R.id.tv_checked_yes);
        TextView tv_checked_no = helper.getView(R.id.tv_checked_no);

        int checked = item.getChecked();
        // Any value other than 0, 1 or 2 leaves the icons and colours from the row's previous
        // binding.
        if (checked == 0) {
            iv_checked_yes.setImageResource(R.drawable.learning_style_icon_unchecked);
            iv_checked_no.setImageResource(R.drawable.learning_style_icon_unchecked);
            tv_checked_yes.setTextColor(Color.parseColor("#818181"));
            tv_checked_no.setTextColor(Color.parseColor("#818181"));
        } else if (checked == 1) {
            iv_checked_yes.setImageResource(R.drawable.learning_style_icon_checked);
            iv_checked_no.setImageResource(R.drawable.learning_style_icon_unchecked);
            tv_checked_yes.setTextColor(Color.parseColor("#31ac7d"));
            tv_checked_no.setTextColor(Color.parseColor("#818181"));
        } else if (checked == 2) {
            iv_checked_yes.setImageResource(R.drawable.learning_style_icon_unchecked);
            iv_checked_no.setImageResource(R.drawable.learning_style_icon_checked);
            tv_checked_yes.setTextColor(Color.parseColor("#818181"));
            tv_checked_no.setTextColor(Color.parseColor("#31ac7d"));
        }


        // One listener serves both option areas and captures this bind's position; rebinding
        // creates a fresh one.
        CheckedOnClick onClick = new CheckedOnClick(helper.getAdapterPosition(), item);
        helper.getView(R.id.ll_checked_yes).setOnClickListener(onClick);
        helper.getView(R.id.ll_checked_no).setOnClickListener(onClick);
    }

    /**
     * Click handler tied to a single row, holding that row's position and entity.
     */
    private class CheckedOnClick implements View.OnClickListener {
        private int position;
        private LearningStyleEntity.list item;

        CheckedOnClick(int position, LearningStyleEntity.list item) {
            this.position = position;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // The option is picked by view id, and the value stored is the one convert reads back:
            // yes gives 1 and no gives 2.
            int id = v.getId();
            if (id == R.id.ll_checked_yes) {
                item.setChecked(1);
                notifyItemChanged(position);
            } else if (id == R.id.ll_checked_no) {
                item.setChecked(2);
                notifyItemChanged(position);
            }
        }
    }
}
