/*
 * Shows four subject cards, each as a compact label and an expanded panel, and lets a tap open one
 * subject's panel. Tapping a compact label runs showPagerId, which expands that subject and
 * collapses the others. Each subject also has a go-test label. setBuy sets that label's tag and
 * text from a list of subject codes. Tapping a go-test label passes the subject's code and that
 * tag to the registered Listener, so setBuy must run before these labels are tapped.
 */
package com.velvanex.zhike.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvanex.zhike.R;

import java.util.List;

public class PagerSubjectView extends FrameLayout implements View.OnClickListener{

    /**
     * These hold the same values as the tags setBuy puts on a go-test label: 1 when the subject's
     * code is in the list, 2 when it is not.
     */
    public static final int GO_ZN = 1;
    public static final int GO_SP = 2;
    /**
     * Each subject has a compact TextView and an expanded LinearLayout. showPagerId leaves exactly
     * one member of each pair visible: the expanded one for the chosen subject and the compact one
     * for every other subject.
     */
    private TextView englishFrameLayout;
    private LinearLayout bigEnglishFrameLayout;
    private TextView mathFrameLayout;
    private LinearLayout bigMathFrameLayout;
    private TextView writeFrameLayout;
    private LinearLayout bigWriteFrameLayout;
    private TextView logicFrameLayout;
    private LinearLayout bigLogicFrameLayout;
    private Listener listener;

    /**
     * type is the subject code (1 English, 2 math, 6 logic, 64 writing), and state is the go-test
     * label's tag, 1 or 2, as set by setBuy.
     */
    public interface Listener{
        void onGoTest(int type, int state);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public PagerSubjectView(@NonNull Context context) {
        super(context);
        initView();
    }

    public PagerSubjectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PagerSubjectView(@NonNull Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflating with this as the root attaches the layout's views under this FrameLayout, so the
     * findViewById calls below can find them. All three constructors end here, so the views exist
     * before any setter runs.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_pager_subject, this);
        englishFrameLayout = (TextView) findViewById(R.id.fl_pager_subject_english);
        englishFrameLayout.setOnClickListener(this);
        bigEnglishFrameLayout = (LinearLayout) findViewById(R.id.fl_pager_subject_big_english);
        bigEnglishFrameLayout.setOnClickListener(this);
        mathFrameLayout = (TextView) findViewById(R.id.fl_pager_subject_math);
        mathFrameLayout.setOnClickListener(this);
        bigMathFrameLayout = (LinearLayout) findViewById(R.id.fl_pager_subject_big_math);
        bigMathFrameLayout.setOnClickListener(this);
        writeFrameLayout = (TextView) findViewById(R.id.fl_pager_subject_write);
        writeFrameLayout.setOnClickListener(this);
        bigWriteFrameLayout = (LinearLayout) findViewById(R.id.fl_pager_subject_big_write);
        bigWriteFrameLayout.setOnClickListener(this);
        logicFrameLayout = (TextView) findViewById(R.id.fl_pager_subject_logic);
        logicFrameLayout.setOnClickListener(this);
        bigLogicFrameLayout = (LinearLayout) findViewById(R.id.fl_pager_subject_big_logic);
        bigLogicFrameLayout.setOnClickListener(this);

        // These go-test labels carry no tag until setBuy runs.
        findViewById(R.id.tv_go_test_english).setOnClickListener(this);
        findViewById(R.id.tv_go_test_logic).setOnClickListener(this);
        findViewById(R.id.tv_go_test_math).setOnClickListener(this);
        findViewById(R.id.tv_go_test_write).setOnClickListener(this);
    }

    /**
     * A tap on a compact label expands that subject, and a tap on a go-test label reports the
     * subject code and the label's tag. Example: after setBuy with [2], tapping the math go-test
     * label calls onGoTest(2, 1).
     */
    @Override
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.fl_pager_subject_english:
                showPagerId(view.getId());
                break;
            case R.id.tv_go_test_english:
                // The int cast unboxes the tag. setBuy must already have run with a non-null list,
                // or the null tag throws here.
                if (listener != null) {
                    listener.onGoTest(1, (int) view.getTag());
                }
                break;
            case R.id.fl_pager_subject_math:
                showPagerId(view.getId());
                break;
            case R.id.tv_go_test_math:
                if (listener != null) {
                    listener.onGoTest(2, (int) view.getTag());
                }
                break;
            case R.id.fl_pager_subject_logic:
                showPagerId(view.getId());
                break;
            case R.id.tv_go_test_logic:
                if (listener != null) {
                    listener.onGoTest(6, (int) view.getTag());
                }
                break;
            case R.id.fl_pager_subject_write:
                showPagerId(view.getId());
                break;
            case R.id.tv_go_test_write:
                if (listener != null) {
                    listener.onGoTest(64, (int) view.getTag());
                }
                break;
        }
    }

    /**
     * Ids other than the four compact labels match no case and change nothing.
     */
    private void showPagerId(int viewId) {

        switch (viewId) {
            case R.id.fl_pager_subject_english:
                englishFrameLayout.setVisibility(GONE);
                bigEnglishFrameLayout.setVisibility(VISIBLE);
                bigMathFrameLayout.setVisibility(GONE);
                bigLogicFrameLayout.setVisibility(GONE);
                bigWriteFrameLayout.setVisibility(GONE);
                mathFrameLayout.setVisibility(VISIBLE);
                logicFrameLayout.setVisibility(VISIBLE);
                writeFrameLayout.setVisibility(VISIBLE);
                break;
            case R.id.fl_pager_subject_math:
                mathFrameLayout.setVisibility(GONE);
                bigMathFrameLayout.setVisibility(VISIBLE);

                bigEnglishFrameLayout.setVisibility(GONE);
                bigLogicFrameLayout.setVisibility(GONE);
                bigWriteFrameLayout.setVisibility(GONE);
                englishFrameLayout.setVisibility(VISIBLE);
                logicFrameLayout.setVisibility(VISIBLE);
                writeFrameLayout.setVisibility(VISIBLE);
                break;
            case R.id.fl_pager_subject_logic:
                logicFrameLayout.setVisibility(GONE);
                bigLogicFrameLayout.setVisibility(VISIBLE);

                bigEnglishFrameLayout.setVisibility(GONE);
                bigWriteFrameLayout.setVisibility(GONE);
                bigMathFrameLayout.setVisibility(GONE);
                englishFrameLayout.setVisibility(VISIBLE);
                writeFrameLayout.setVisibility(VISIBLE);
                mathFrameLayout.setVisibility(VISIBLE);
                break;
            case R.id.fl_pager_subject_write:
                writeFrameLayout.setVisibility(GONE);
                bigWriteFrameLayout.setVisibility(VISIBLE);

                bigEnglishFrameLayout.setVisibility(GONE);
                bigLogicFrameLayout.setVisibility(GONE);
                bigMathFrameLayout.setVisibility(GONE);
                englishFrameLayout.setVisibility(VISIBLE);
                logicFrameLayout.setVisibility(VISIBLE);
                mathFrameLayout.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * A subject's label gets tag 1 and the yes text when the list contains its code, otherwise tag
     * 2 and the no text. A null list leaves all four labels as they were. Example: [1, 6] gives
     * English and logic tag 1, and writing and math tag 2.
     */
    public void setBuy(List<Integer> list) {
        String no = "> > 水平测试";
        String yes = "> > 智能测试";
        TextView tvGoTestEnglish = (TextView) findViewById(R.id.tv_go_test_english);
        TextView tvGoTestWrite = (TextView) findViewById(R.id.tv_go_test_write);
        TextView tvGoTestMath = (TextView) findViewById(R.id.tv_go_test_math);
        TextView tvGoTestLogic = (TextView) findViewById(R.id.tv_go_test_logic);
        if (list != null) {
            if (!list.isEmpty()) {
                // contains takes an Object, so each int code is boxed and compared by value with
                // the list's Integers.
                tvGoTestEnglish.setTag(list.contains(1) ? 1 : 2);
                tvGoTestEnglish.setText(list.contains(1) ? yes : no);
                tvGoTestWrite.setTag(list.contains(64) ? 1 : 2);
                tvGoTestWrite.setText(list.contains(64) ? yes : no);
                tvGoTestMath.setTag(list.contains(2) ? 1 : 2);
                tvGoTestMath.setText(list.contains(2) ? yes : no);
                tvGoTestLogic.setTag(list.contains(6) ? 1 : 2);
                tvGoTestLogic.setText(list.contains(6) ? yes : no);
            } else {
                tvGoTestEnglish.setTag(2);
                tvGoTestEnglish.setText(no);
                tvGoTestWrite.setTag(2);
                tvGoTestWrite.setText(no);
                tvGoTestMath.setTag(2);
                tvGoTestMath.setText(no);
                tvGoTestLogic.setTag(2);
                tvGoTestLogic.setText(no);
            }
        }
    }
}
