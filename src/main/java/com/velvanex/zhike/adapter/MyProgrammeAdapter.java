/*
 * Binds one study-plan row per subject. Each row shows the subject name, up to three target-score
 * lines for the 过, 良 and 優 levels, subject-specific colours and backgrounds, and three level
 * checkboxes. The text and styling are applied only when the name is non-empty. The checkbox state
 * comes from item.getCb() on every bind, and clicks are registered through BaseQuickAdapter's
 * child-click mechanism, so they reach whatever child-click listener the host sets.
 */
package com.velvanex.zhike.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseApplication;
import com.velvanex.zhike.entity.MyProgrammeEntity;

import java.util.ArrayList;

public class MyProgrammeAdapter extends BaseQuickAdapter<MyProgrammeEntity.list.plansList, BaseViewHolder> {

    /**
     * The order here matches the getCb() indexes and the three levels, so getCb() must hold at
     * least three entries.
     */
    private int[] optionItemId = {R.id.cb_item_upgrade_programme_too, R.id.cb_item_upgrade_programme_good, R.id.cb_item_upgrade_programme_excellent};

    public MyProgrammeAdapter(@Nullable ArrayList<MyProgrammeEntity.list.plansList> list) {
        super(R.layout.item_upgrade_programme_list, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyProgrammeEntity.list.plansList item) {
        String t = item.getName();
        if (!TextUtils.isEmpty(t)) {
            TextView title = helper.getView(R.id.tv_item_upgrade_programme_title);
            title.setText(t);
            LinearLayout layout = helper.getView(R.id.ll_item_upgrade_programme_layout);
            TextView guo = helper.getView(R.id.tv_item_upgrade_programme_guo);
            TextView liang = helper.getView(R.id.tv_item_upgrade_programme_liang);
            TextView you = helper.getView(R.id.tv_item_upgrade_programme_you);
            ArrayList<MyProgrammeEntity.list.plansList.plans> plans = item.getPlans();
            // Plan entries 0, 1 and 2 fill the 过, 良 and 優 lines in that order, and any entries
            // after the third are ignored.
            for (int index = 0; index < plans.size(); index++) {
                if (index == 0) {
                    guo.setText("“过”代表实际考试的" + plans.get(index).getTarget() + "分");
                } else if (index == 1) {
                    liang.setText("“良”代表实际考试的" + plans.get(index).getTarget() + "分");
                } else if (index == 2) {
                    you.setText("“优”代表实际考试的" + plans.get(index).getTarget() + "分");
                }
            }
            // The exact subject name picks the title colour, the card background and one checkbox
            // drawable for all three boxes. Any other name leaves these as the view already had
            // them.
            switch (t) {
                case "数学":
                    title.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_app_green));
                    layout.setBackgroundResource(R.drawable.upgrade_programme_math_back_btn_fillet);
                    for (int index = 0; index < 3; index++) {
                        helper.getView(optionItemId[index]).setBackgroundResource(R.drawable.checkbox_selector_upgrade_green);
                    }
                    break;
                case "英语":
                    title.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_tv_upgrade_english));
                    layout.setBackgroundResource(R.drawable.upgrade_programme_english_back_btn_fillet);
                    for (int index = 0; index < 3; index++) {
                        helper.getView(optionItemId[index]).setBackgroundResource(R.drawable.checkbox_selector_upgrade_blue);
                    }
                    break;
                case "写作":
                    title.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_tv_upgrade_writing));
                    layout.setBackgroundResource(R.drawable.upgrade_programme_writing_back_btn_fillet);
                    for (int index = 0; index < 3; index++) {
                        helper.getView(optionItemId[index]).setBackgroundResource(R.drawable.checkbox_selector_upgrade_violet);
                    }
                    break;
                case "逻辑":
                    title.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_tv_upgrade_logic));
                    layout.setBackgroundResource(R.drawable.upgrade_programme_logic_back_btn_fillet);
                    for (int index = 0; index < 3; index++) {
                        helper.getView(optionItemId[index]).setBackgroundResource(R.drawable.checkbox_selector_upgrade_gules);
                    }
                    break;
            }
        }
        // The checked state is reset from getCb() on every bind, so a toggle persists across
        // scrolling only if it is written back into that array.
        for (int i = 0; i < optionItemId.length; i++) {
            CheckBox checkBox = helper.getView(optionItemId[i]);
            checkBox.setChecked(item.getCb()[i]);
            helper.addOnClickListener(optionItemId[i]);
        }
    }
}
