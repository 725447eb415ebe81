/*
 * Lets the user turn a daily reminder on or off and pick its time. A ClockSettingPresenter loads
 * the current state and reports it back through onToolBar, onClockTime and onRemind. Every change
 * is sent to presenter.setCard with the switch state and a time read back from the label. The hour
 * and min fields keep the last known time so the picker dialog opens on it. The isClick flag lets
 * only row-started switch changes reach the presenter.
 */
package com.velvanex.zhike.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;

import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.presenter.ClockSettingPresenter;

public class ClockSettingActivity extends BaseActivity implements ClockSettingPresenter.Listener,CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.toolbar_clock_setting)
    Toolbar toolbar;
    @BindView(R.id.sw_clock_setting_item1)
    Switch aSwitch1;
    @BindView(R.id.tv_clock_setting_time)
    TextView clockTimeTextView;
    @BindView(R.id.pb_loading)
    ProgressBar pb;
    private ClockSettingPresenter presenter;

    public static void open(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, ClockSettingActivity.class));
        }
    }
    /**
     * Starts true, is cleared by onCheckedChanged after one send, and is set again only by a tap
     * on the first row, so a later setChecked from onRemind is not sent back to the presenter.
     */
    private boolean isClick = true;
    private int hour;
    private int min;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_clock_setting);
        super.onCreate(savedInstanceState);
        presenter = new ClockSettingPresenter(ClockSettingActivity.this);
        presenter.init();
    }

    @Override
    public void widgetClick(View vObj) {
        switch (vObj.getId()) {
            case R.id.fl_clock_setting_item_2:
                showTimePickerDialog(ClockSettingActivity.this,clockTimeTextView);
                break;
            case R.id.fl_clock_setting_item_1:
                isClick = true;
                // setChecked fires onCheckedChanged, which sends the new state because isClick was
                // set just above.
                aSwitch1.setChecked(!aSwitch1.isChecked());
                break;
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.fl_clock_setting_item_1).setOnClickListener(this);
        findViewById(R.id.fl_clock_setting_item_2).setOnClickListener(this);
        aSwitch1.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onToolBar(String content) {
        toolbar.setTitle(content);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onClockTime(String clock) {
        String time = "";
        if (TextUtils.isEmpty(clock)){
            // With no stored time the label shows 00:00, but hour and min keep their previous
            // values, which are 0 on the first load.
            time = "每天" + "00:00";
        }else {
            time = "每天" + clock;
            // Splits at the first colon, so "8:30" gives hour 8 and min 30. A value with no colon
            // or with non-digits throws from substring or parseInt.
            String hour = clock.substring(0, clock.indexOf(":"));
            String min = clock.substring(clock.indexOf(":") + 1, clock.length());
            this.hour = Integer.parseInt(hour);
            this.min = Integer.parseInt(min);
        }
        clockTimeTextView.setText(time);
    }

    @Override
    public void onRemind(boolean isRemind) {
        aSwitch1.setChecked(isRemind);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onToast(String content) {
        if (!TextUtils.isEmpty(content)) {
            showToast(content);
        }
    }

    @Override
    public void onProgress(boolean visble) {
        pb.setVisibility(visble ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isClick) {
            isClick = false;
            int id = buttonView.getId();
            // The "每天" prefix is stripped so the presenter gets only the time: "每天8:05" becomes
            // "8:05".
            String time = clockTimeTextView.getText().toString().trim().replace("每天","");
            switch (id){
                case R.id.sw_clock_setting_item1:
                    presenter.setCard(isChecked,time);
                    break;
            }
        }
    }

    public void showTimePickerDialog(Activity activity, final TextView tv) {
        // 时间选择器
        TimePickerDialog timePickerDialog = new TimePickerDialog(activity,
                new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        hour = hourOfDay;
                        min = minute;
                        // Only the minute is zero-padded: hour 8 and minute 5 give "8:05", and the
                        // hour is never padded.
                        if (minute < 10) {
                            tv.setText("每天" + hourOfDay + ":0" + minute);
                        } else {
                            tv.setText("每天" + hourOfDay + ":" + minute);
                        }
                        String time = tv.getText().toString().trim().replace("每天","");
                        // A new time keeps the switch's current on/off state, and this path does
                        // not touch isClick.
                        boolean isRemind = aSwitch1.isChecked();
                        if (presenter != null) {
                            presenter.setCard(isRemind, time);
                        }
                    }
                }, hour, min, true);
        timePickerDialog.show();
    }
}
