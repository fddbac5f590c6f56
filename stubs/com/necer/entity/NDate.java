/*
 * Stand-in for com.necer (the EmuiCalendar month view, served by no registry).
 */
package com.necer.entity;

import org.joda.time.LocalDate;

public class NDate {
    public LocalDate localDate;

    public NDate(LocalDate localDate) {
        this.localDate = localDate;
    }
}
