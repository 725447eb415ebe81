/*
 * Stand-in for CalendarView of the CalendarView library (com.haibin.calendarview), written for this
 * project with only the members that the app needs.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A month grid (weeks start on Sunday) under a row of weekday names. Days given to
 * {@link #setSchemeDate} are marked with a filled circle, today is drawn in bold green and the
 * selected day is ringed. A tap on a day selects it; {@link #scrollToPre()} and
 * {@link #scrollToNext()} switch months, which selects the month's first day (today in the current
 * month). Selections are reported to the {@link OnCalendarSelectListener}, month switches to the
 * {@link OnMonthChangeListener}.
 */
public class CalendarView extends View {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SCHEME_COLOR = 0xFF31AC7D;

    private final int curYear;
    private final int curMonth;
    private final int curDay;
    private int showYear;
    private int showMonth;
    private Calendar selected;
    private final Set<Calendar> schemes = new HashSet<>();
    private OnCalendarSelectListener calendarSelectListener;
    private OnMonthChangeListener monthChangeListener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        // Attributes from the layout go only to View here, so none of the library's own styling
        // attributes (colors, sizes, week start) take effect, unlike the library's CalendarView,
        // which reads them when it is built.
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        curYear = now.get(java.util.Calendar.YEAR);
        curMonth = now.get(java.util.Calendar.MONTH) + 1;
        curDay = now.get(java.util.Calendar.DAY_OF_MONTH);
        showYear = curYear;
        showMonth = curMonth;
        selected = day(curYear, curMonth, curDay);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    /**
     * Marks these days (null entries are skipped), replacing the marks given before.
     */
    public void setSchemeDate(List<Calendar> schemeDates) {
        schemes.clear();
        if (schemeDates != null) {
            for (Calendar c : schemeDates) {
                if (c != null) {
                    schemes.add(c);
                }
            }
        }
        invalidate();
    }

    /** Shows the month before the shown one. */
    public void scrollToPre() {
        showMonth(showMonth == 1 ? showYear - 1 : showYear, showMonth == 1 ? 12 : showMonth - 1);
    }

    /** Shows the month after the shown one. */
    public void scrollToNext() {
        showMonth(showMonth == 12 ? showYear + 1 : showYear, showMonth == 12 ? 1 : showMonth + 1);
    }

    /**
     * Sets the listener and reports the selected day to it at once (not as a click).
     */
    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.calendarSelectListener = listener;
        if (listener != null && selected != null) {
            listener.onCalendarSelect(selected, false);
        }
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.monthChangeListener = listener;
    }

    private void showMonth(int year, int month) {
        showYear = year;
        showMonth = month;
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
        boolean current = year == curYear && month == curMonth;
        select(day(year, month, current ? curDay : 1), false);
    }

    private void select(Calendar calendar, boolean isClick) {
        selected = calendar;
        invalidate();
        if (calendarSelectListener != null) {
            calendarSelectListener.onCalendarSelect(calendar, isClick);
        }
    }

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    /** Column (0 = Sunday) of the shown month's first day. */
    private int firstColumn() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(showYear, showMonth - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(showYear, showMonth - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private float cellHeight() {
        return getHeight() / 7f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int rowHeight = Math.round(44 * getResources().getDisplayMetrics().density);
        int height = resolveSize(rowHeight * 7, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float cellHeight = cellHeight();
        float radius = Math.min(cellWidth, cellHeight) * 0.4f;
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
        textPaint.setFakeBoldText(false);
        textPaint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cellWidth * (i + 0.5f), cellHeight / 2 - textOffset, textPaint);
        }
        int first = firstColumn();
        int days = daysInMonth();
        for (int d = 1; d <= days; d++) {
            int index = first + d - 1;
            float cx = cellWidth * (index % 7 + 0.5f);
            float cy = cellHeight * (index / 7 + 1.5f);
            Calendar calendar = day(showYear, showMonth, d);
            boolean scheme = schemes.contains(calendar);
            boolean today = showYear == curYear && showMonth == curMonth && d == curDay;
            if (scheme) {
                markPaint.setStyle(Paint.Style.FILL);
                markPaint.setColor(SCHEME_COLOR);
                canvas.drawCircle(cx, cy, radius, markPaint);
            }
            if (calendar.equals(selected)) {
                markPaint.setStyle(Paint.Style.STROKE);
                markPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
                markPaint.setColor(scheme ? Color.DKGRAY : SCHEME_COLOR);
                canvas.drawCircle(cx, cy, radius, markPaint);
            }
            textPaint.setFakeBoldText(today);
            textPaint.setColor(scheme ? Color.WHITE : today ? SCHEME_COLOR : Color.BLACK);
            canvas.drawText(String.valueOf(d), cx, cy - textOffset, textPaint);
        }
    }

    /**
     * Months change here only through scrollToPre and scrollToNext, and a tap selects a day. No
     * swipe gesture switches the month, unlike the library's CalendarView, which lets the user
     * swipe between months.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int column = (int) (event.getX() / (getWidth() / 7f));
            int row = (int) (event.getY() / cellHeight()) - 1;
            int d = row * 7 + column - firstColumn() + 1;
            if (row >= 0 && column >= 0 && column < 7 && d >= 1 && d <= daysInMonth()) {
                performClick();
                select(day(showYear, showMonth, d), true);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnCalendarSelectListener {
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }
}
