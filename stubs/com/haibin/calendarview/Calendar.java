/*
 * Stand-in for Calendar of the CalendarView library (com.haibin.calendarview), written for this
 * project with only the members that the app uses.
 */
package com.haibin.calendarview;

import java.io.Serializable;

/**
 * One day of the calendar: year, month (1-12) and day of month. Two Calendars are equal when they
 * name the same day.
 */
public class Calendar implements Serializable {

    private int year;
    private int month;
    private int day;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Calendar)) {
            return false;
        }
        Calendar c = (Calendar) o;
        return c.year == year && c.month == month && c.day == day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }

    /** The day as yyyyMMdd, for example 20240305. */
    @Override
    public String toString() {
        return String.valueOf(hashCode());
    }
}
