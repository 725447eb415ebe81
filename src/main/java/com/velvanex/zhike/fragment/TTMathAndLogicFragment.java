/*
 * Hosts one math-and-logic exercise session in a pager whose content comes from
 * TodayTaskMathAndLogicPresenter. onActivityCreated reads the serialized entity and the subject id
 * from the arguments and hands them to a new presenter, which receives this fragment as its
 * listener. The listener methods are how the screen is updated: installing the pager adapter,
 * setting the time and task counters, advancing pages, and showing toasts, progress, enlarged
 * images, the correction dialog and the final result dialog. onAdapter has to run before onNext,
 * which reads the pager's adapter. The root view is cached, then detached from its parent in
 * onDestroyView.
 */
package com.velvanex.zhike.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.velvanex.zhike.R;
import com.velvanex.zhike.activity.TodayTaskActivity;
import com.velvanex.zhike.base.BaseApplication;
import com.velvanex.zhike.entity.TodayTaskAddTestEntity;
import com.velvanex.zhike.entity.TodayTaskMathAndLogicEntity;
import com.velvanex.zhike.presenter.TodayTaskMathAndLogicPresenter;
import com.velvanex.zhike.utils.CorrectionDialogUtils;
import com.velvanex.zhike.widget.ZViewPager;

public class TTMathAndLogicFragment extends Fragment implements TodayTaskMathAndLogicPresenter.Listener{
    @BindView(R.id.vp_pager_today_task_exercises)
    ZViewPager exercisesPager;
    @BindView(R.id.tv_pager_today_task_exercises_time)
    TextView vProTime;
    @BindView(R.id.tv_pager_today_task_exercises_all_num)
    TextView vTaskNum;
    @BindView(R.id.tv_pager_today_task_exercises_surplus_num)
    TextView vSurpNum;

    /**
     * Created in onActivityCreated only when both the arguments and the entity are present;
     * otherwise it stays null.
     */
    TodayTaskMathAndLogicPresenter presenter;
    View fragmentView;
    /**
     * Host activity, cast and cached on the first onProgress call.
     */
    TodayTaskActivity activity;
    /**
     * Subject id from the arguments, kept so the result dialog can reopen the task screen for the
     * same subject.
     */
    private int subId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView==null){
            fragmentView = inflater.inflate(R.layout.pager_today_task_exercises,container,false);
            ButterKnife.bind(this,fragmentView);
        }
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //接收传过来的参数
        Bundle bundle = getArguments();
        if(bundle==null)return;
        TodayTaskMathAndLogicEntity mathAndLogicEntity = (TodayTaskMathAndLogicEntity) bundle.getSerializable("mathAndLogicEntity");
        // Missing arguments or a missing entity leave the pager empty, and no presenter is
        // created.
        if (mathAndLogicEntity==null)return;
        subId = bundle.getInt("subId");
        presenter = new TodayTaskMathAndLogicPresenter(this);
        presenter.showData(mathAndLogicEntity,subId);
    }

    @Override
    public void onToast(String string) {
        Toast.makeText(getActivity(), string, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAdapter(PagerAdapter adapter) {
        // A null adapter is ignored. setCanScroll(false) is applied before the adapter is
        // attached, and pages are advanced from onNext.
        if (adapter!=null){
            exercisesPager.setCanScroll(false);
            exercisesPager.setAdapter(adapter);
        }
    }

    @Override
    public void onNext() {
        // Moves one page forward; for example, with 5 pages and page 2 showing, page 3 is
        // selected. getAdapter() must be non-null here, so onAdapter has to have installed an
        // adapter first.
        int size = exercisesPager.getAdapter().getCount();
        if (exercisesPager.getCurrentItem()<size){
            exercisesPager.setCurrentItem(exercisesPager.getCurrentItem()+1);
        }
    }

    @Override
    public void onCorrection(String textId) {
        // The text id is passed to CorrectionDialogUtils, whose listener reports the outcome as a
        // long toast.
        CorrectionDialogUtils.show(getActivity(), textId, new CorrectionDialogUtils.Listener(){
            @Override
            public void onSuccess() {
                Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_LONG).show();
            }
            @Override
            public void onFailure() {
                Toast.makeText(getActivity(), "失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onSubmitDialog(final TodayTaskAddTestEntity mathAndLogic) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.view_today_task_add_test, null);
        CircularProgressBar cpb_view_today_task_add_test = (CircularProgressBar) view.findViewById(R.id.cpb_view_today_task_add_test);
        TextView tv_view_today_task_add_test_score = (TextView) view.findViewById(R.id.tv_view_today_task_add_test_score);
        TextView tv_view_today_task_add_test_content = (TextView) view.findViewById(R.id.tv_view_today_task_add_test_content);
        TextView tv_view_today_task_add_test_title = (TextView) view.findViewById(R.id.tv_view_today_task_add_test_title);
        TextView tv_view_today_task_add_test_knowledge = (TextView) view.findViewById(R.id.tv_view_today_task_add_test_knowledge);
        TextView tv_view_today_task_add_test_time = (TextView) view.findViewById(R.id.tv_view_today_task_add_test_time);
        TextView tv_view_today_task_add_test_num = (TextView) view.findViewById(R.id.tv_view_today_task_add_test_num);
        TextView tv_view_today_task_add_test_yes = (TextView) view.findViewById(R.id.tv_view_today_task_add_test_yes);
        TextView tv_view_today_task_add_test_no = (TextView) view.findViewById(R.id.tv_view_today_task_add_test_no);
        Button bt_view_today_task_add_test_next = (Button) view.findViewById(R.id.bt_view_today_task_add_test_next);
        cpb_view_today_task_add_test.setColor(ContextCompat.getColor(getActivity(), R.color.colors_app_green));
        cpb_view_today_task_add_test.setBackgroundColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_app_analysis_bar));
        cpb_view_today_task_add_test.setProgressBarWidth(BaseApplication.getContext().getResources().getDimensionPixelSize(R.dimen.x12));
        cpb_view_today_task_add_test.setBackgroundProgressBarWidth(BaseApplication.getContext().getResources().getDimensionPixelSize(R.dimen.x12));
        // The ring animates to the rate over 2500 ms. The score text is built by string
        // concatenation so that setText receives text rather than an int, which it would treat as
        // a resource id.
        int animationDuration = 2500;
        cpb_view_today_task_add_test.setProgressWithAnimation(mathAndLogic.getList().getRate(), animationDuration);
        tv_view_today_task_add_test_score.setText(""+mathAndLogic.getList().getRate());
        int isRate = mathAndLogic.getList().getIsRate();
        // An isRate of 0 means the target was not reached and shows the red message; any other
        // value shows the green one.
        if (isRate == 0){
            tv_view_today_task_add_test_content.setText("未达标，很遗憾！");
            tv_view_today_task_add_test_content.setTextColor(ContextCompat.getColor(getActivity(), R.color.colors_app_gules));
        }else {
            tv_view_today_task_add_test_content.setText("已达标，你真棒！");
            tv_view_today_task_add_test_content.setTextColor(ContextCompat.getColor(getActivity(), R.color.colors_app_green));
        }
        tv_view_today_task_add_test_title.setText("管理类硕士联考—"+mathAndLogic.getList().getName());
        tv_view_today_task_add_test_knowledge.setText("知识点—"+mathAndLogic.getList().getPoolName());
        // Counts are shown as fractions of the total; for example, useTime 12 and totalTime 30
        // give "12/30分钟", and rightNum 8 with totalNum 10 gives "8/10道".
        tv_view_today_task_add_test_time.setText(mathAndLogic.getList().getUseTime()+"/"+mathAndLogic.getList().getTotalTime()+"分钟");
        tv_view_today_task_add_test_num.setText(mathAndLogic.getList().getTotalNum()+"道");
        tv_view_today_task_add_test_yes.setText(mathAndLogic.getList().getRightNum()+"/"+mathAndLogic.getList().getTotalNum()+"道");
        tv_view_today_task_add_test_no.setText(mathAndLogic.getList().getErrNum()+"/"+mathAndLogic.getList().getTotalNum()+"道");
        final Dialog dialog = alertDialog.create();
        dialog.getWindow().setBackgroundDrawableResource(R.color.colors_app_hyaline);
        dialog.show();
        // The custom view is set on the window only after show(), because showing an AlertDialog
        // installs its own content, which would replace a view set earlier.
        Window window = dialog.getWindow();
        window.setContentView(view);
        bt_view_today_task_add_test_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continuing dismisses the dialog, opens the task screen again for subId and
                // finishes the current activity, so the completed session does not stay on the
                // back stack.
                dialog.dismiss();
                TodayTaskActivity.open(getActivity(), subId);
                getActivity().finish();
            }
        });
    }

    @Override
    public void onProgress(boolean show) {
        // The host must be a TodayTaskActivity; the cast happens once, and later calls reuse the
        // cached reference.
        if (activity==null){
            activity = (TodayTaskActivity) getActivity();
            activity.onProgress(show);
        }else {
            activity.onProgress(show);
        }
    }


    @Override
    public void onShowImageDialog(String url) {
        // The throwaway FrameLayout only supplies layout parameters for inflation; the view is not
        // attached to it, and the dialog adds it through setView. Glide loads the url using the
        // application context.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_image, new FrameLayout(getActivity()),false);
        ImageView iv_dialog = (ImageView) view.findViewById(R.id.iv_dialog);
        Glide.with(BaseApplication.getContext()).load(url).into(iv_dialog);
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setView(view).show();
    }

    @Override
    public void onView(int i,int j,int k) {
        // i is the working time in minutes, j is today's task count and k is the number of tasks
        // remaining, in the order the listener call passes them.
        vProTime.setText("做题时长："+i+"分钟");
        vTaskNum.setText("今日任务："+j);
        vSurpNum.setText("剩余任务："+k);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached root so that the next onCreateView can return it into a new
        // container.
        if (fragmentView!=null){
            ViewGroup parent = (ViewGroup) fragmentView.getParent();
            if (parent!=null){
                parent.removeView(fragmentView);
            }
        }
    }
}
