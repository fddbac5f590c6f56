/*
 * Stand-in for com.necer (the EmuiCalendar month view, served by no registry):
 * one month of days, paged with the marks beside its title. It reports today when a listener is
 * set, the shown month's first day on paging, and a tapped day with isClick true.
 */
package com.necer.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.necer.entity.NDate;
import com.necer.listener.OnCalendarChangedListener;

import org.joda.time.LocalDate;

public class EmuiCalendar extends LinearLayout {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final TextView monthView;
    private final LinearLayout grid;
    private LocalDate month = new LocalDate().withDayOfMonth(1);
    private OnCalendarChangedListener listener;

    public EmuiCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.addView(pager("‹", -1), cellParams());
        monthView = cell("");
        header.addView(monthView, new LayoutParams(0, cellParams().height, 5f));
        header.addView(pager("›", 1), cellParams());
        addView(header);
        LinearLayout week = new LinearLayout(context);
        for (String day : WEEK) {
            week.addView(cell(day), cellParams());
        }
        addView(week);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        showMonth();
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        this.listener = listener;
        report(new LocalDate(), false);
    }

    private void report(LocalDate date, boolean isClick) {
        if (listener != null) {
            listener.onCalendarDateChanged(new NDate(date), isClick);
        }
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    private LayoutParams cellParams() {
        return new LayoutParams(0, (int) (40 * getResources().getDisplayMetrics().density), 1f);
    }

    private TextView pager(String mark, final int months) {
        TextView view = cell(mark);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                month = month.plusMonths(months);
                showMonth();
                report(month, false);
            }
        });
        return view;
    }

    private void showMonth() {
        monthView.setText(month.getYear() + "年" + month.getMonthOfYear() + "月");
        grid.removeAllViews();
        int lead = month.getDayOfWeek() % 7;
        int days = month.dayOfMonth().getMaximumValue();
        LinearLayout row = null;
        for (int i = 0; i < (lead + days + 6) / 7 * 7; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row);
            }
            boolean isDay = i >= lead && i < lead + days;
            TextView view = cell(isDay ? String.valueOf(i - lead + 1) : "");
            if (isDay) {
                final LocalDate day = month.plusDays(i - lead);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        report(day, true);
                    }
                });
            }
            row.addView(view, cellParams());
        }
    }
}
