/*
 * Shows the learner's daily task summary. The fragment inflates and binds its layout once, wires
 * the two clickable views, then hands itself to a TaskPresenter, which calls back through the
 * Listener methods to toggle the loading bar, show toasts, greet the user and fill in the subject,
 * the counts and the highlighted description. The type field links those callbacks to navigation:
 * once onView sets it to 1, the next button opens the personal programme instead of today's task
 * for presenter.subId. The inflated view is cached across view recreation and detached from its
 * parent in onDestroyView so that it can be returned again.
 */
package com.velvanex.zhike.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvanex.zhike.R;
import com.velvanex.zhike.activity.MyProgrammeActivity;
import com.velvanex.zhike.activity.TodayTaskActivity;
import com.velvanex.zhike.entity.TaskEntity;
import com.velvanex.zhike.presenter.TaskPresenter;

public class TaskFragment extends Fragment implements View.OnClickListener, TaskPresenter.Listener {

    @BindView(R.id.tv_task_describe)
    TextView describe;
    @BindView(R.id.tv_task_name)
    TextView myName;
    @BindView(R.id.ll_task_subject_layout)
    LinearLayout subjectLayout;
    @BindView(R.id.tv_task_subject_name)
    TextView subjectName;
    @BindView(R.id.tv_task_knowledge)
    TextView knowledge;
    @BindView(R.id.tv_task_exercises)
    TextView exercises;
    @BindView(R.id.tv_task_micro)
    TextView micro;
    @BindView(R.id.bt_task_next)
    Button next;
    @BindView(R.id.pb_loading)
    ProgressBar pb;
    /**
     * Created in onActivityCreated and read by onClick for both the subject dialog and the subject
     * id passed to today's task.
     */
    TaskPresenter presenter;
    /**
     * Inflated only once and reused, so the bound views and their text survive the fragment's view
     * being destroyed and recreated.
     */
    View fragmentView;
    //type为0时，传递科目id进入今日任务，为1时，进入个人方案
    int type = 0;
    /**
     * A single Toast is reused by onToast, so a new message replaces the text of the current one
     * instead of queueing another toast.
     */
    private Toast toast;

    @Override
    public void onProgress(boolean aBoolean) {
        // true shows the loading bar; false removes it from the layout entirely rather than just
        // hiding it.
        pb.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
    }

    /**
     * Resets the three counters to zero, hides the description and sets type to 1, so a later tap
     * on next opens the personal programme.
     */
    @Override
    public void onView() {
        knowledge.setText("共0个");
        exercises.setText("共0个");
        micro.setText("共0道");
        describe.setVisibility(View.GONE);
        type = 1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call inflates and binds. Later calls return the same view, which
        // onDestroyView has already detached, because a view that still has a parent cannot be
        // added to a new container.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_task, container, false);
            ButterKnife.bind(this, fragmentView);
        }
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached before the presenter is created, but onClick uses the presenter
        // only on a user tap, which comes after this method has finished.
        setClickListener();
        presenter = new TaskPresenter(this);
        presenter.init();
    }

    private void setClickListener() {
        subjectLayout.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_task_subject_layout:
                presenter.onDialog();
                break;
            case R.id.bt_task_next:
                // type 1, set only by onView, opens the personal programme; otherwise today's task
                // opens for the subject id the presenter currently holds.
                if (type == 1) {
                    MyProgrammeActivity.open(getActivity());
                } else {
                    TodayTaskActivity.open(getActivity(), presenter.subId);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (fragmentView != null) {
            // Detaching here lets the cached view be returned from the next onCreateView.
            ViewGroup parent = (ViewGroup) fragmentView.getParent();
            if (parent != null) {
                parent.removeView(fragmentView);
            }
        }
    }

    @Override
    public void onToast(String toastContent) {
        // Null or empty messages are ignored.
        if (TextUtils.isEmpty(toastContent)) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(getActivity(), toastContent, Toast.LENGTH_SHORT);
            toast.show();
        } else {
            toast.setText(toastContent);
            toast.show();
        }
    }

    /**
     * Builds the description sentence and colours and underlines each of its three values. Each
     * span starts two characters before its value and ends two characters after it, so the padding
     * spaces are styled too.
     */
    @Override
    public void onText(TaskEntity taskEntity) {
        String subject = taskEntity.getList().getName();
        String nodeCount = "共" + taskEntity.getList().getPoolNumber() + "个";
        String minute = taskEntity.getList().getTime() + "";
        String content = "今天学习的科目是  " + subject + "  ，共包含知识点  " + nodeCount +
                "  ，\n预计耗时  " + minute + "  分钟。";
        SpannableStringBuilder builder = new SpannableStringBuilder(
                content);
        // Each end equals the previous end plus the fixed text, the two spaces before the value,
        // the value and its two trailing spaces: 12 = 8 + 2 + 2, 11 = 7 + 2 + 2 and 10 = 6 + 2 +
        // 2. For subject "数学" and nodeCount "共5个", endSubject = 14, the node span runs 21 to 28,
        // and any change to the literal text needs these constants changed.
        int endSubject = 12 + subject.length();
        int endNode = endSubject + 11 + nodeCount.length();
        int endMinute = endNode + 10 + minute.length();
        //主要是用来修改字体颜色
        ForegroundColorSpan fSubject = new ForegroundColorSpan(ContextCompat.getColor(
                getActivity(), R.color.colors_app_green));
        builder.setSpan(fSubject, 8, endSubject, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan fNode = new ForegroundColorSpan(ContextCompat.getColor(
                getActivity(), R.color.colors_app_green));
        builder.setSpan(fNode, endSubject + 7, endNode, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan fMinute = new ForegroundColorSpan(ContextCompat.getColor(
                getActivity(), R.color.colors_app_green));
        // The minute span starts after the 6 characters "，\n预计耗时" that follow endNode.
        builder.setSpan(fMinute, endNode + 6, endMinute,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //主要是用来下划线
        UnderlineSpan uSubject = new UnderlineSpan();
        builder.setSpan(uSubject, 8, endSubject, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        UnderlineSpan uNode = new UnderlineSpan();
        builder.setSpan(uNode, endSubject + 7, endNode,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        UnderlineSpan uMinute = new UnderlineSpan();
        builder.setSpan(uMinute, endNode + 6, endMinute,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        describe.setText(builder);
        knowledge.setText(nodeCount);
        exercises.setText("共" + taskEntity.getList().getQuestionNumber() + "道");
        micro.setText("共" + taskEntity.getList().getVideoNumber() + "个");
        // The subject label keeps its previous text when the entity's name is empty.
        if (!TextUtils.isEmpty(subject)) {
            subjectName.setText(subject);
        }
    }

    @Override
    public void onName(String name) {
        // Only an exact empty string gets the generic greeting.
        myName.setText("".equals(name) ? "HI ~ 童鞋" : "HI ~ " + name);
    }

    @Override
    public void onSubjectName(String name) {
        subjectName.setText(name);
    }

    @Override
    public void onClickable(String name, boolean isClickable) {
        subjectName.setText(name);
        subjectName.setClickable(isClickable);
    }
}
