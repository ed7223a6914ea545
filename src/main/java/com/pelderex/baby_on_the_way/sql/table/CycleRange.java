/*
 * Plain holder for one cycle's day counts (length, ovulation day, period days and luteal days) and
 * its start and end dates. Nothing here checks that the counts agree with the dates or with each
 * other, so callers must keep them consistent.
 */
package com.pelderex.baby_on_the_way.sql.table;

import java.util.Date;

public class CycleRange {
    private int cycleLength; // 周期长度
    private int ovulationDay; // 排卵日
    private int periodDays; // 经期
    private int lutealDays; // 黄体期
    private Date startDate;
    private Date endDate;
    /**
     * Changed only through setActive; no other method in this class touches it.
     */
    private boolean isActive;

    public int getCycleLength() {
        return cycleLength;
    }

    public void setCycleLength(int cycleLength) {
        this.cycleLength = cycleLength;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public int getOvulationDay() {
        return ovulationDay;
    }

    public void setOvulationDay(int ovulationDay) {
        this.ovulationDay = ovulationDay;
    }

    public int getPeriodDays() {
        return periodDays;
    }

    public void setPeriodDays(int periodDays) {
        this.periodDays = periodDays;
    }

    public int getLutealDays() {
        return lutealDays;
    }

    public void setLutealDays(int lutealDays) {
        this.lutealDays = lutealDays;
    }
}
