/*
 * Shows the subject picker for a thorough test and, once a subject is chosen, fetches that test's
 * details and shows them in a prompt dialog before the test starts. PagerSubjectView reports the
 * choice through onGoTest, which asks the presenter for the subject's data. The presenter answers
 * through onData or onToast, since it is built with this activity as its listener. onData puts the
 * subject name, question count, full score and suggested time into highlighted text, and the
 * dialog's button opens ThoroughlyTestActivity.
 */
package com.velvanex.zhike.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.mm.opensdk.utils.Log;
import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.entity.ThoroughlyTextEntity;
import com.velvanex.zhike.presenter.ThoroughlyTestPromptPresenter;
import com.velvanex.zhike.utils.AddActivityUtils;
import com.velvanex.zhike.widget.PagerSubjectView;

import java.util.ArrayList;
import java.util.List;

public class ThoroughlyTestPromptActivity extends BaseActivity implements PagerSubjectView.Listener, ThoroughlyTestPromptPresenter.Listener {

    @BindView(R.id.psv_zn_index_test)
    PagerSubjectView subjectView;
    ThoroughlyTestPromptPresenter presenter;

    public static void open(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, ThoroughlyTestPromptActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void setListener() {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is assigned only at the end of onCreate, so the check covers an activity
        // destroyed before that point.
        if(presenter!=null){
            presenter.destroy();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so its views already exist while the base class
        // runs; subjectView is read just below and has to be bound by then.
        setContentView(R.layout.activity_thoroughly_test_prompt);
        super.onCreate(savedInstanceState);
        AddActivityUtils.activity.add(this);
        List<Integer> list=new ArrayList<>();
        subjectView.setBuy(list);
        subjectView.setListener(this);
        presenter=new ThoroughlyTestPromptPresenter(this);
    }

    @Override
    public void onGoTest(int subjectId, int state) {
        // state is ignored; only the subject id decides which test data is requested.
        presenter.getThoroughlyText(subjectId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按返回键
        if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){

            // Back opens MainActivity and closes this screen; returning true keeps the default
            // back handling from also running.
            MainActivity.open(ThoroughlyTestPromptActivity.this);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onToast(String msg) {
        showToast(msg);
    }

    @Override
    public void onData(final ThoroughlyTextEntity data) {
        Log.i("TAG", "data===" + data);
        final AlertDialog.Builder builder = new AlertDialog.Builder(ThoroughlyTestPromptActivity.this);
        LayoutInflater inflater = LayoutInflater.from(ThoroughlyTestPromptActivity.this);
        final View view = inflater.inflate(R.layout.view_thoroughly_test_prompt, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_view_thoroughly_test_prompt);
        Button button = (Button) view.findViewById(R.id.bt_view_thoroughly_test_next);
        // data.getList() must not be null. Ids 1, 2 and 6 map to English, Math and Logic, and any
        // other id is shown as Writing. Each name has a leading and a trailing space.
        int subjectId = data.getList().getSubjectId();
        String subjectName = "";
        if (subjectId == 1) {
            subjectName = " 英语 ";
        } else if (subjectId == 2) {
            subjectName = " 数学 ";
        } else if (subjectId == 6) {
            subjectName = " 逻辑 ";
        } else {
            subjectName = " 写作 ";
        }
        String totalNum = data.getList().getTotalNum() + "";
        String totalScore = data.getList().getTotalScore() + "";
        String totalTime = data.getList().getTotalTime() + "";
        String string = "你将要进行的是" + subjectName +"的测试\n" +
                ".    本次测试共包含测试题共 " + totalNum + " 题\n" +
                ".    满分共 " + totalScore+" 分\n" +
                ".    建议做题时间 " +totalTime+" 分钟";
        SpannableStringBuilder ssb = new SpannableStringBuilder(string);
        // Span offsets are counted against the literal above. The opening phrase is 7 characters
        // long, so with " 英语 " (length 4) the subject spans 7 to 11. The constants 20/22, 10/12
        // and 13/15 are fixed offsets tied to the wording and spacing of the later lines, so any
        // edit to that text means recomputing them.
        int start = 7;
        int end = 7 + subjectName.length();
        int start1 = end + 22 + totalNum.length();
        int start2 = start1 + 12 + totalScore.length();
        int end2 = start2 + 15 + totalTime.length();
        // Subject, count, score and time each get the same green colour and an underline over the
        // same range.
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ThoroughlyTestPromptActivity.this, R.color.colors_app_green)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ThoroughlyTestPromptActivity.this, R.color.colors_app_green)), end + 20, start1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ThoroughlyTestPromptActivity.this, R.color.colors_app_green)), start1 + 10, start2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ThoroughlyTestPromptActivity.this, R.color.colors_app_green)), start2 + 13, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new UnderlineSpan(), end + 20, start1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new UnderlineSpan(), start1 + 10, start2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new UnderlineSpan(), start2 + 13, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ssb);
        final Dialog dialog = builder.create();
        // The dialog window gets the colors_app_hyaline colour resource as its background. The
        // inflated view is set on the window only after show(), not through the builder.
        dialog.getWindow().setBackgroundDrawableResource(R.color.colors_app_hyaline);
        dialog.show();
        dialog.getWindow().setContentView(view);
        //下一步
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed first, and then the test opens with the same subject id
                // and the fixed value 100.
                ThoroughlyTestActivity.open(ThoroughlyTestPromptActivity.this,data.getList().getSubjectId(),100);
            }
        });

    }
}
