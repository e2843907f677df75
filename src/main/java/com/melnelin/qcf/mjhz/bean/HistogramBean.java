package com.melnelin.qcf.mjhz.bean;

import org.litepal.crud.DataSupport;

/**
 * One recorded cycle: month is its start date, cycle and period its lengths in days, cycleNum
 * the phase layout (4, 3 or 2) and ovulationFirstDay the first day of the fertile window.
 */
public class HistogramBean extends DataSupport {
    private String month;
    private int cycle;
    private int period;
    private int cycleNum;
    private String ovulationFirstDay;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getCycleNum() {
        return cycleNum;
    }

    public void setCycleNum(int cycleNum) {
        this.cycleNum = cycleNum;
    }

    public String getOvulationFirstDay() {
        return ovulationFirstDay;
    }

    public void setOvulationFirstDay(String ovulationFirstDay) {
        this.ovulationFirstDay = ovulationFirstDay;
    }
}
