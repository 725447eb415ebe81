/*
 * Looks up the punch-clock calendar screen's views by resource id and assigns them to
 * PunchClockCalendarActivity's fields. These are the CalendarView, the year, flag, lunar and day
 * text views, the toolbar, the time and subject text views and a linear layout. unbind clears all
 * nine fields again and can run only once. Unlike the other screens, the toolbar is found under
 * the plain id toolbar, so the layout must use exactly that id.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarView;
import com.velvanex.zhike.R;

public class PunchClockCalendarActivity_ViewBinding implements Unbinder {
  private PunchClockCalendarActivity target;

  @UiThread
  public PunchClockCalendarActivity_ViewBinding(PunchClockCalendarActivity target) {
    // The decor view only holds the screen's views after the content view is set, so binding must
    // come after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PunchClockCalendarActivity_ViewBinding(PunchClockCalendarActivity target, View source) {
    this.target = target;

    // Each lookup checks both presence and type; a view under cv_punch_clock_calendar that is not
    // a CalendarView fails here instead of at a later cast.
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.cv_punch_clock_calendar, "field 'calendarView'", CalendarView.class);
    target.yearTextView = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'yearTextView'", TextView.class);
    target.flagTextView = Utils.findRequiredViewAsType(source, R.id.tv_flag, "field 'flagTextView'", TextView.class);
    target.lunarTextView = Utils.findRequiredViewAsType(source, R.id.tv_lunar, "field 'lunarTextView'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.dayTextView = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'dayTextView'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_punch_clock_time, "field 'time'", TextView.class);
    target.subject = Utils.findRequiredViewAsType(source, R.id.tv_punch_clock_subject, "field 'subject'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.ll_punch_clock_layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PunchClockCalendarActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is cleared here, so the activity must not touch these
    // views after unbinding.
    target.calendarView = null;
    target.yearTextView = null;
    target.flagTextView = null;
    target.lunarTextView = null;
    target.toolbar = null;
    target.dayTextView = null;
    target.time = null;
    target.subject = null;
    target.layout = null;
  }
}
