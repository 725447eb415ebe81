/*
 * Binds each B item to a row with three tier CheckBoxes, three tier captions and a subject title.
 * Check states come from getCb() in optionItemId order, and each box is registered for the base
 * adapter's child-click callback. The captions are filled from the first three plans' targets, and
 * the colours are picked by the subject name. The purchased tier in isBuy is applied last, so it
 * overrides the earlier check state.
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
import com.velvanex.zhike.entity.UpgradeProgrammeEntity;

import java.util.ArrayList;

/**
 * 升级方案适配器
 */

public class UpgradeProgrammeAdapter extends BaseQuickAdapter<UpgradeProgrammeEntity.list.B,BaseViewHolder> {
    /**
     * Order matters: indexes 0, 1 and 2 line up with getCb() and with plans 0, 1 and 2.
     */
    private int[] optionItemId = {R.id.cb_item_upgrade_programme_too,R.id.cb_item_upgrade_programme_good,R.id.cb_item_upgrade_programme_excellent};
    public UpgradeProgrammeAdapter(@Nullable ArrayList<UpgradeProgrammeEntity.list.B> data) {
        super(R.layout.item_upgrade_programme_list,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UpgradeProgrammeEntity.list.B item) {
        CheckBox too = helper.getView(R.id.cb_item_upgrade_programme_too);
        CheckBox good = helper.getView(R.id.cb_item_upgrade_programme_good);
        CheckBox excellent = helper.getView(R.id.cb_item_upgrade_programme_excellent);

        //遍历设置Checkbox的boolean值
        for (int i=0; i<optionItemId.length;i++){
            CheckBox checkBox = helper.getView(optionItemId[i]);
            // getCb() must hold at least three values, one per box.
            checkBox.setChecked(item.getCb()[i]);
            // Registers the box with BaseQuickAdapter's child-click mechanism; the handler set on
            // the adapter decides what a tap does.
            helper.addOnClickListener(optionItemId[i]);
        }

        //处理标题标签及学科标签颜色
        String t = item.getName();
        // With an empty name the captions, title and colours are not set, so a recycled row keeps
        // its previous ones.
        if (!TextUtils.isEmpty(t)) {
            TextView guo = helper.getView(R.id.tv_item_upgrade_programme_guo);
            TextView liang = helper.getView(R.id.tv_item_upgrade_programme_liang);
            TextView you = helper.getView(R.id.tv_item_upgrade_programme_you);

            ArrayList<UpgradeProgrammeEntity.list.B.plans> plans = item.getPlans();
            // plans needs at least three entries: index 0 fills the "过" caption, 1 "良" and 2 "优",
            // e.g. a target of 60 at index 0 gives "“过”代表实际考试的60分".
            for (int i=0; i<3; i++) {
                if (i == 0) {
                    guo.setText("“过”代表实际考试的" + plans.get(i).getTarget() + "分");
                } else if (i == 1) {
                    liang.setText("“良”代表实际考试的" + plans.get(i).getTarget() + "分");
                } else if (i == 2) {
                    you.setText("“优”代表实际考试的" + plans.get(i).getTarget() + "分");
                }
            }

            TextView title = helper.getView(R.id.tv_item_upgrade_programme_title);
            title.setText(t);
            LinearLayout layout = helper.getView(R.id.ll_item_upgrade_programme_layout);
            // Each of the four subject names sets its own title colour, row background and box
            // selector; any other name leaves them as they were.
            switch (t) {
                case "英语":
                    title.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_tv_upgrade_english));
                    layout.setBackgroundResource(R.drawable.upgrade_programme_english_back_btn_fillet);
                    for (int i=0; i<3; i++) {
                        helper.getView(optionItemId[i]).setBackgroundResource(R.drawable.checkbox_selector_upgrade_blue);
                    }
                    break;
                case "写作":
                    title.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_tv_upgrade_writing));
                    layout.setBackgroundResource(R.drawable.upgrade_programme_writing_back_btn_fillet);
                    for (int i=0; i<3; i++) {
                        helper.getView(optionItemId[i]).setBackgroundResource(R.drawable.checkbox_selector_upgrade_violet);
                    }
                    break;
                case "逻辑":
                    title.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_tv_upgrade_logic));
                    layout.setBackgroundResource(R.drawable.upgrade_programme_logic_back_btn_fillet);
                    for (int i=0; i<3; i++) {
                        helper.getView(optionItemId[i]).setBackgroundResource(R.drawable.checkbox_selector_upgrade_gules);
                    }
                    break;
                case "数学":
                    title.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_app_green));
                    layout.setBackgroundResource(R.drawable.upgrade_programme_math_back_btn_fillet);
                    for (int i=0; i<3; i++) {
                        helper.getView(optionItemId[i]).setBackgroundResource(R.drawable.checkbox_selector_upgrade_green);
                    }
                    break;
            }
        }

        //根据所选的购买的类型来显示CheckBox的内容
        String isBuy = item.getIsBuy();
        // "60" checks and locks the first box; "70" checks the second and locks the first two;
        // "80" checks the third and locks all three. Any other value changes nothing.
        if (!TextUtils.isEmpty(isBuy)) {
            switch (isBuy) {
                case "60":
                    too.setBackgroundResource(R.drawable.item_upgrade_programme_icon);
                    too.setChecked(true);
                    too.setClickable(false);
                    break;
                case "70":
                    good.setBackgroundResource(R.drawable.item_upgrade_programme_icon);
                    good.setChecked(true);
                    good.setClickable(false);
                    too.setClickable(false);
                    break;
                case "80":
                    excellent.setBackgroundResource(R.drawable.item_upgrade_programme_icon);
                    excellent.setChecked(true);
                    good.setClickable(false);
                    too.setClickable(false);
                    excellent.setClickable(false);
                    break;
            }
        }
    }

}
