/*
 * Binds each score entry to a row showing its name, its score text and a circular progress bar
 * animated up to the score. The bar's colours and stroke widths are applied again on every bind
 * from app resources, so a recycled row is always styled the same way.
 */
package com.velvanex.zhike.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseApplication;
import com.velvanex.zhike.entity.AnalysisScoreEntity;

import java.util.ArrayList;

public class AnalysisAdapter extends BaseQuickAdapter<AnalysisScoreEntity.list, BaseViewHolder> {

    public AnalysisAdapter(@Nullable ArrayList<AnalysisScoreEntity.list> data) {
        super(R.layout.item_analysis_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnalysisScoreEntity.list item) {

        // Score and name are written only when non-empty.
        String score = item.getScore();
        if (!TextUtils.isEmpty(score)){
            helper.setText(R.id.cpb_item_analysis_num,score +"");
        }
        String name = item.getName();
        if (!TextUtils.isEmpty(name)){
            helper.setText(R.id.tv_item_analysis_name,name);
        }
        // Progress uses the app green colour and the background uses the analysis-bar colour; both
        // strokes use dimension x10.
        CircularProgressBar circularProgressBar = helper.getView(R.id.cpb_item_analysis);
        circularProgressBar.setColor(ContextCompat.getColor(BaseApplication.getContext()
                ,R.color.colors_app_green));//进度条色值
        circularProgressBar.setBackgroundColor(ContextCompat.getColor(BaseApplication.getContext()
                ,R.color.colors_app_analysis_bar));//进度条背景色
        circularProgressBar.setProgressBarWidth(BaseApplication.getContext().getResources()
                .getDimensionPixelSize(R.dimen.x10));//进度条宽度
        circularProgressBar.setBackgroundProgressBarWidth(BaseApplication.getContext().getResources()
                .getDimensionPixelSize(R.dimen.x10));//背景进度条宽度
        int animationDuration = 2500; // 2500ms = 2,5s
        // An empty score animates to 0; otherwise the score must parse as an int, so "85" animates
        // from the bar's current value to 85 over 2.5 seconds.
        int num = TextUtils.isEmpty(score) ? 0 : Integer.parseInt(score);
        circularProgressBar.setProgressWithAnimation(num, animationDuration);


    }
}
