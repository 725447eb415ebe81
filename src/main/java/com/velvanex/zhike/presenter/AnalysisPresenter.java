/*
 * Builds a learning-analysis screen from four server requests that init fires together. Scores and
 * study speed go straight to the listener as lists, weekly rates become a column chart, and
 * per-subject progress curves become a four-line chart. getWeekRate is public, so the view can
 * request another subject later. Each request registers its call with addCall, shows progress and
 * hides it when it answers. Each callback checks listener because destroy clears it. The curve
 * arrays stay in fields from one response to the next.
 */
package com.velvanex.zhike.presenter;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseApplication;
import com.velvanex.zhike.entity.AnalysisCurveEntity;
import com.velvanex.zhike.entity.AnalysisScoreEntity;
import com.velvanex.zhike.entity.AnalysisStudySpeedEntity;
import com.velvanex.zhike.entity.AnalysisWeekRateEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.ValueShape;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnalysisPresenter extends BasePresenter {

    private Listener listener;

    public AnalysisPresenter(AppCompatActivity activity) {
        super(activity);
        // Throws ClassCastException unless the activity implements Listener.
        listener = (Listener) activity;
    }

    @Override
    public void init() {
        listener.setToolbar("智能分析");
        // The four requests run at the same time, and each shows and hides the progress indicator
        // on its own, so the order in which their replies arrive is not fixed.
        getScore();
        studySpeed();
        // Subject 1 is requested first for the weekly chart.
        getWeekRate(1);
        curve();
    }

    @Override
    public void destroy() {
        finishCalls();
        listener = null;
    }

    private void getScore() {
        // DescendingEncryption.getDefault supplies the request map for the three calls that take
        // no parameters; only getWeekRate builds its own.
        Call<AnalysisScoreEntity> call = RetrofitHelper.getApi().getScore(DescendingEncryption.getDefault(), SystemUtils.getHeader(getActivity()));
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<AnalysisScoreEntity>() {
            @Override
            public void onResponse(@NonNull Call<AnalysisScoreEntity> call, @NonNull Response<AnalysisScoreEntity> response) {
                if (listener != null){
                    listener.onProgress(false);
                    AnalysisScoreEntity body = response.body();
                    if (body != null) {
                        String code = body.getCode();
                        // Code "1" passes the list through, and a null list is skipped without a
                        // message. "0" shows the server message, and anything else goes to
                        // SystemUtils.Invalid.
                        if ("1".equals(code)) {
                            ArrayList<AnalysisScoreEntity.list> list = body.getList();
                            if (list != null) {
                                listener.onScore(list);
                            }
                        } else if ("0".equals(code)) {
                            String msg = body.getMsg();
                            listener.onToast(msg);
                        } else {
                            SystemUtils.Invalid(code);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<AnalysisScoreEntity> call, @NonNull Throwable t) {
                if (listener != null){
                    // A transport failure shows a network toast and hides progress; every callback
                    // below handles it the same way.
                    listener.onToast("网络异常");
                    listener.onProgress(false);
                }
            }
        });
    }

    private void studySpeed() {
        Call<AnalysisStudySpeedEntity> call = RetrofitHelper.getApi().getStudySpeed(DescendingEncryption.getDefault(), SystemUtils.getHeader(getActivity()));
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<AnalysisStudySpeedEntity>() {
            @Override
            public void onResponse(@NonNull Call<AnalysisStudySpeedEntity> call, @NonNull Response<AnalysisStudySpeedEntity> response) {
                if (listener != null){
                    listener.onProgress(false);
                    AnalysisStudySpeedEntity body = response.body();
                    if (body != null) {
                        String code = body.getCode();
                        // Same code handling as getScore: the list is forwarded only when present.
                        if ("1".equals(code)) {
                            ArrayList<AnalysisStudySpeedEntity.list> list = body.getList();
                            if (list != null) {
                                listener.onStudySpeed(list);
                            }
                        } else if ("0".equals(code)) {
                            String msg = body.getMsg();
                            listener.onToast(msg);
                        } else {
                            SystemUtils.Invalid(code);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<AnalysisStudySpeedEntity> call, @NonNull Throwable t) {
                if (listener != null){
                    listener.onToast("网络异常");
                    listener.onProgress(false);
                }
            }
        });
    }

    /**
     * subId goes into the request map, which is passed to DescendingEncryption.init before the
     * call; each answer replaces the column chart with that subject's rates.
     */
    public void getWeekRate(int subId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("subId", subId);
        DescendingEncryption.init(map);
        Call<AnalysisWeekRateEntity> call = RetrofitHelper.getApi().getWeekRate(map, SystemUtils.getHeader(getActivity()));
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<AnalysisWeekRateEntity>() {
            @Override
            public void onResponse(@NonNull Call<AnalysisWeekRateEntity> call, @NonNull Response<AnalysisWeekRateEntity> response) {
                if (listener != null){
                    listener.onProgress(false);
                    AnalysisWeekRateEntity body = response.body();
                    if (body != null) {
                        String code = body.getCode();
                        if ("1".equals(code)) {
                            ArrayList<AnalysisWeekRateEntity.list> list1 = body.getList();
                            if (list1 != null) {
                                // Parallel arrays keep each rate and its name at the same index:
                                // entries ("A","40") and ("B","62.5") give rates {40, 62.5} and
                                // names {"A","B"}, one column per entry.
                                float[] WeekRate = new float[list1.size()];
                                String[] name = new String[list1.size()];
                                for (int i = 0; i < list1.size(); i++) {
                                    AnalysisWeekRateEntity.list entity = list1.get(i);
                                    // The rate arrives as text and is parsed with
                                    // Float.parseFloat; the Y ticks mark 0 to 100 as 0% to 100%,
                                    // so a rate of 62.5 sits just above the 50% line.
                                    float tw = Float.parseFloat(entity.getRate());
                                    WeekRate[i] = tw;
                                    name[i] = entity.getName();
                                }
                                // The chart is built and handed to the view only after every entry
                                // has parsed.
                                ColumnChartWeekRate(WeekRate, name);
                            }
                        } else if ("0".equals(code)) {
                            String msg = body.getMsg();
                            listener.onToast(msg);
                        } else {
                            SystemUtils.Invalid(code);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<AnalysisWeekRateEntity> call, @NonNull Throwable t) {
                if (listener != null){
                    listener.onToast("网络异常");
                    listener.onProgress(false);
                }
            }
        });
    }

    private void curve() {
        Call<AnalysisCurveEntity> call = RetrofitHelper.getApi().curve(DescendingEncryption.getDefault(), SystemUtils.getHeader(getActivity()));
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<AnalysisCurveEntity>() {
            @Override
            public void onResponse(@NonNull Call<AnalysisCurveEntity> call, @NonNull Response<AnalysisCurveEntity> response) {
                if (listener != null){
                    listener.onProgress(false);
                    AnalysisCurveEntity body = response.body();
                    if (body != null) {
                        String code = body.getCode();
                        if ("1".equals(code)) {
                            ArrayList<AnalysisCurveEntity.list> list = body.getList();
                            if (list != null) {
                                // Each entry's id picks the field for its curve: 1 goes to eg, 2
                                // to mt, 6 to lg and 64 to wt. Other ids are ignored, and a field
                                // not matched in this reply keeps whatever an earlier reply
                                // stored.
                                for (int i = 0; i < list.size(); i++) {
                                    int id = list.get(i).getId();
                                    switch (id) {
                                        case 1:
                                            eg = list.get(i).getProgCurve();
                                            break;
                                        case 2:
                                            mt = list.get(i).getProgCurve();
                                            break;
                                        case 6:
                                            lg = list.get(i).getProgCurve();
                                            break;
                                        case 64:
                                            wt = list.get(i).getProgCurve();
                                            break;
                                    }
                                }
                                LineChart(eg, mt, lg, wt);
                            }
                        } else if ("0".equals(code)) {
                            String msg = body.getMsg();
                            listener.onToast(msg);
                        } else {
                            SystemUtils.Invalid(code);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<AnalysisCurveEntity> call, @NonNull Throwable t) {
                if (listener != null){
                    listener.onToast("网络异常");
                    listener.onProgress(false);
                }
            }
        });
    }


    /**
     * Hold the four progress curves from curve(), one value per month; LineChart reads them by
     * index.
     */
    private float[] eg;
    private float[] mt;
    private float[] lg;
    private float[] wt;

    /**
     * Plots the four series as lines with circle points. They share a month axis at the bottom and
     * a score axis on the left, and the result goes to lineChart.
     */
    private void LineChart(float[] eg, float[] mt, float[] lg, float[] wt) {
        // Lines are drawn in the order mt, eg, lg, wt, so color[i] pairs mt with colors_app_green,
        // eg with the English color, lg with the logic color and wt with the writing color.
        float[][] Line1 = {mt, eg, lg, wt};
        ArrayList<AxisValue> axisValuesX = new ArrayList<>();
        ArrayList<AxisValue> axisValuesY = new ArrayList<>();
        String[] Proportion = {"0分", "25分", "50分", "75分", "100分"};
        float[] ints = {0, 25, 50, 75, 100};
        // mt sets the number of months: a length of 6 gives labels "1月" to "6月" at x 0 to 5. Every
        // other series is read for that many points, so each must be at least as long as mt.
        String[] month = new String[mt.length];
        for (int i = 0; i < month.length; i++) {
            month[i] = i + 1 + "月";
        }
        int lineNumber = 4;
        List<Line> lines = new ArrayList<Line>();
        for (int i = 0; i < lineNumber; i++) {
            List<PointValue> values = new ArrayList<PointValue>();
            for (int j = 0; j < month.length; j++) {
                // Axis labels are built only during the first series pass, so they are added once
                // rather than four times.
                if (i == 0) {
                    // There are only five score labels, so Y values stop at j = 5; with fewer than
                    // five months the Y axis gets that many labels, so 3 months gives 0分, 25分 and
                    // 50分.
                    if (j < 5) {
                        axisValuesY.add(new AxisValue(j).setValue(ints[j]).setLabel(Proportion[j]));
                    }
                    axisValuesX.add(new AxisValue(j).setLabel(month[j]));
                }
                // Point x is the month index and y is the raw curve value, read against the 0 to
                // 100 score ticks.
                values.add(new PointValue(j, Line1[i][j]));
            }
            int[] color = {ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_app_green),
                    ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_tv_upgrade_english),
                    ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_tv_upgrade_logic),
                    ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_tv_upgrade_writing)};
            Line line = new Line(values);
            line.setStrokeWidth(1);
            line.setColor(color[i]);

            line.setShape(ValueShape.CIRCLE);
            line.setCubic(false);//曲线是否平滑
            line.setFilled(false);//是否填充曲线的面积
            line.setHasLabels(false);
            line.setHasLabelsOnlyForSelected(false);
            line.setHasLines(true);
            line.setHasPoints(true);
            line.setPointRadius(3);
            lines.add(line);
        }
        LineChartData data = new LineChartData(lines);

        //坐标轴
        Axis axisX = new Axis();  //X轴
        axisX.setValues(axisValuesX);  //填充X轴的坐标名称
        axisX.setMaxLabelChars(0);
        axisX.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_tv_home));
        data.setAxisXBottom(axisX); //x 轴在底部

        Axis axisY = new Axis().setHasLines(true);  //Y轴
        axisY.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_app_green));
        axisY.setValues(axisValuesY);  //填充Y轴的坐标名称
        data.setAxisYLeft(axisY);  //Y轴设置在左边

        listener.lineChart(data);
    }

    /**
     * Builds a column chart with one column per subject name, labeled along the bottom, against a
     * 0% to 100% axis on the left, then passes it to ColumnChart. Both arrays come from
     * getWeekRate and have the same length.
     */
    private void ColumnChartWeekRate(float[] ThisWeekSolution, String[] name) {
        String[] Proportion = {"0%", "25%", "50%", "75%", "100%"};
        float[] ints = {0, 25, 50, 75, 100};
        //坐标轴
        ArrayList<AxisValue> axisValuesX = new ArrayList<>();
        ArrayList<AxisValue> axisValuesY = new ArrayList<>();
        //填充数据的集合
        List<Column> columns = new ArrayList<Column>();
        for (int j = 0; j < ints.length; j++) {
            axisValuesY.add(new AxisValue(j).setValue(ints[j]).setLabel(Proportion[j]));
        }
        for (int i = 0; i < name.length; i++) {
            List<SubcolumnValue> values = new ArrayList<>();
            // The inner loop runs once, so each column holds a single green subcolumn with that
            // entry's rate.
            for (int j = 0; j < 1; j++) {
                values.add(new SubcolumnValue(ThisWeekSolution[i], ContextCompat.getColor(getActivity(), R.color.colors_app_green)));
            }
            axisValuesX.add(new AxisValue(i).setLabel(name[i]));
            Column column = new Column(values);
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(false);
            columns.add(column);
        }
        //装载数据
        ColumnChartData data = new ColumnChartData(columns);

        //坐标轴
        Axis axisX = new Axis();  //X轴
        axisX.setValues(axisValuesX);  //填充X轴的坐标名称
        axisX.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_app_green));
        axisX.setHasTiltedLabels(true);//横轴上的文字是否倾斜
        data.setAxisXBottom(axisX); //x 轴在底部

        Axis axisY = new Axis().setHasLines(true);  //Y轴
        axisY.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_app_green));
        // The Y axis draws grid lines at its ticks but no separation line against the plot.
        axisY.setHasSeparationLine(false);
        axisY.setValues(axisValuesY);  //填充Y轴的坐标名称
        data.setAxisYLeft(axisY);  //Y轴设置在左边

        // A fill ratio of 0.4 narrows each column to part of its slot, which leaves gaps between
        // subjects.
        data.setFillRatio(0.4f);
        listener.ColumnChart(data);
    }

    /**
     * The hosting activity implements these callbacks; onScore and onStudySpeed receive raw lists,
     * while the two chart methods receive finished chart data.
     */
    public interface Listener {

        void onProgress(boolean isShow);

        void onToast(String msg);

        void setToolbar(String title);

        void onScore(ArrayList<AnalysisScoreEntity.list> entities);

        void onStudySpeed(ArrayList<AnalysisStudySpeedEntity.list> list);

        void ColumnChart(ColumnChartData columnChartData);

        void lineChart(LineChartData data);
    }
}
