/*
 * Lets the user pick a travel date on a calendar and hands it back to the caller. Each date change
 * updates the year-month title and the static mdate text. A tapped date from today up to 30 days
 * ahead is returned with result code 101 and closes the screen, while other taps only show a
 * toast.
 */
package com.calnovex.hcp.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnovex.hcp.R;
import com.necer.calendar.EmuiCalendar;
import com.necer.entity.NDate;
import com.necer.listener.OnCalendarChangedListener;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public class CalenderActivity extends BaseActivity {

    private RelativeLayout iv_finish;
    private TextView tv_title_date;
    private EmuiCalendar emuiCalendar;
    public static String mdate;
    @Override
    protected int getContentView() {
        return R.layout.activity_calender;
    }

    @Override
    protected void initData() {
        iv_finish.setOnClickListener(this);
    }

    @Override
    protected void setData() {
        emuiCalendar.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarDateChanged(final NDate date, boolean isClick) {
                tv_title_date.setText(date.localDate.getYear() + "年" + date.localDate.getMonthOfYear() + "月");
                // Whole days from today on the device clock to the chosen date: today gives 0,
                // tomorrow 1, yesterday -1.
                int diff = Days.daysBetween(new LocalDate(), date.localDate).getDays();
                // Written on every change, tapped or not, and readable from other classes because
                // it is public and static.
                mdate = date.localDate.getMonthOfYear()+"月"+date.localDate.getDayOfMonth()+"号";
                if (isClick) {
                    if (diff < 0) {
                        Toast.makeText(CalenderActivity.this, "请选择今天以后的日期", Toast.LENGTH_SHORT).show();
                    } else if (diff > 30) {
                        Toast.makeText(CalenderActivity.this, "请选择一个月内的日期", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(CalenderActivity.this, HomeActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("year", date.localDate.getYear()+"");
                        bundle.putString("month", date.localDate.getMonthOfYear()+"");
                        bundle.putString("day", date.localDate.getDayOfMonth()+"");
                        // Joda day of week runs from 1 for Monday to 7 for Sunday, and
                        // HomeActivity turns it into its label.
                        bundle.putInt("week", date.localDate.getDayOfWeek());
                        intent.putExtras(bundle);
                        // Code 101 is the value HomeActivity checks for its request 100.
                        setResult(101, intent);
                        finish();
                    }
                }
            }

            @Override
            public void onCalendarStateChanged(boolean isMonthSate) {
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_finish:
                finish();
                break;
        }
    }
}
