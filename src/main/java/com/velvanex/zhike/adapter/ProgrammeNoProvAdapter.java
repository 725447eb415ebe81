/*
 * Binds each not-yet-purchased subject into item_programme_no_buy_list rows. Each row gets an
 * underlined test-link text, the subject title, a prompt sentence naming that subject and a
 * subject-specific rounded background. It also registers a child click on the test link, which the
 * owning screen handles through BaseQuickAdapter's child click listener.
 */
package com.velvanex.zhike.adapter;

import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvanex.zhike.R;
import com.velvanex.zhike.entity.ProgrammeEntity;

import java.util.ArrayList;

public class ProgrammeNoProvAdapter extends BaseQuickAdapter<ProgrammeEntity.list.unBuy, BaseViewHolder> {

    public ProgrammeNoProvAdapter(@Nullable ArrayList<ProgrammeEntity.list.unBuy> data) {
        super(R.layout.item_programme_no_buy_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProgrammeEntity.list.unBuy item) {
        TextView name = helper.getView(R.id.tv_item_programme_no_buy_title);
        TextView content = helper.getView(R.id.tv_item_programme_no_buy_content);
        LinearLayout linearLayout = helper.getView(R.id.ll_item_programme_no_buy_layout);

        // A new SpannableString is built on every bind. The UnderlineSpan covers index 0 to the
        // full length, so the whole link text is underlined, and 0 is passed as the span flags.
        SpannableString string = new SpannableString("去测试");
        UnderlineSpan underlineSpan = new UnderlineSpan();
        string.setSpan(underlineSpan, 0, string.length(), 0);
        helper.setText(R.id.tv_item_programme_no_buy_test, string);

        String subject = item.getName();
        if (!TextUtils.isEmpty(subject)) {
            name.setText(subject);
            // The subject name is spliced into a fixed sentence inviting the user to take a test
            // before a plan is recommended. With an empty name this line is skipped, so the prompt
            // text is not written.
            content.setText("小雄老师还不知道你的" + subject + "水平哦，先去测一测，再给你推荐最适合你的方案哦！");

            switch (subject) {
                case  "逻辑":
                    linearLayout.setBackgroundResource(R.drawable.programme_logic_back_btn_fillet);
                    break;
                case "写作":
                    linearLayout.setBackgroundResource(R.drawable.programme_writing_back_btn_fillet);
                    break;
                case "英语":
                    linearLayout.setBackgroundResource(R.drawable.programme_english_back_btn_fillet);
                    break;
                case "数学":
                    linearLayout.setBackgroundResource(R.drawable.programme_math_back_btn_fillet);
                    break;
            }
        }
        helper.addOnClickListener(R.id.tv_item_programme_no_buy_test);
    }
}
