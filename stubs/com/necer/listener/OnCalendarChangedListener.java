/*
 * Stand-in for com.necer (the EmuiCalendar month view, served by no registry).
 */
package com.necer.listener;

import com.necer.entity.NDate;

public interface OnCalendarChangedListener {
    void onCalendarDateChanged(NDate date, boolean isClick);

    void onCalendarStateChanged(boolean isMonthSate);
}
