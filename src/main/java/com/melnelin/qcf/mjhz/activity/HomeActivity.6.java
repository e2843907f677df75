package com.melnelin.qcf.mjhz.activity;

import android.content.ServiceConnection;
import android.util.Log;
import com.haibin.calendarview.CalendarView;
import com.melnelin.qcf.mjhz.base.BaseActivity;
import com.melnelin.qcf.mjhz.bean.CardItem;
import com.melnelin.qcf.mjhz.bean.HistogramBean;
import com.melnelin.qcf.mjhz.bean.SymptomBean;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import java.util.List;

import org.litepal.crud.DataSupport;

public class HomeActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnCalendarInterceptListener, ServiceConnection {

    /**
     * Cycle length used for every date from lastDate onward.
     */
    private int cycleLength;
    /**
     * Period length applied to the current cycle only, from lastDate up to cycleThen.
     */
    private int nowPeriod;
    /**
     * Start of the current cycle. Every day-within-cycle count here is measured from it.
     */
    private String lastDate;
    /**
     * Period length applied to predicted cycles from cycleThen onward.
     */
    private int periodLength;


    /*
     * Builds the card for the given date. Cycle numbers: 0 = period, 1 = ovulation window,
     * 2 = safe days. Dates from the current cycle on use the stored settings; earlier dates
     * use the histogram record of the nearest recorded cycle.
     */
    private CardItem addItemCard2(String date) {
        String month = CommonUtil.transDate(date);
        CardItem cardItem = new CardItem();
        cardItem.setDate(date);
        // Symptoms are looked up by the transformed date. Only the first match feeds the mood
        // list, and with no match the card's mood list is left unset.
        List<SymptomBean> symptomBeans = DataSupport.where("date=?", month).find(SymptomBean.class);
        if (symptomBeans.size() != 0) {
            cardItem.setMoodListBeans(addMoodListWithAdapter(symptomBeans.get(0)));
        }

        // First day of the next cycle: lastDate plus cycleLength days.
        String cycleThen = CommonUtil.getDateAfter(lastDate, cycleLength);
        // day within the cycle counted from the last period start; 0 is the cycle's last day
        int days = (CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength;
        // Dates on or after cycleThen are predicted with periodLength. Dates from lastDate up to
        // cycleThen use nowPeriod. Earlier dates use a stored histogram record.
        if (CommonUtil.getGapCount(cycleThen, date) >= 0) {

            // With more than 19 non-period days, the cycle has four parts: the period, then cycle
            // - period - 19 safe days, then a 10-day ovulation window, then 9 safe days. Example
            // with cycle 28 and period 5: period on days 1-5, safe on days 6-9, ovulation window
            // on days 10-19, safe on days 20-27 and on day 0.
            if (cycleLength - periodLength > 19) {
                // Day 0 fails this test and the next two, so it always lands in the trailing
                // safe-day branch.
                if (days > 0 && days <= periodLength) {
                    cardItem.setCycleNum(0);
                    cardItem.setDays(days);
                    cardItem.setPregnancy(1);
                } else {
                    // Leading safe days between the period and the window. There are none when
                    // cycle - period is exactly 20.
                    if (days > periodLength && days <= periodLength + (cycleLength - periodLength - 19)) {
                        cardItem.setCycleNum(2);
                        cardItem.setDays(days - periodLength);
                        cardItem.setPregnancy(CommonUtil.getWeek(date));
                    } else {
                        // In both layouts that have a window, the window ends on day cycle - 9.
                        // For 28/5 that is 5 + 4 + 10 = 19.
                        if (days > (periodLength + (cycleLength - periodLength - 19)) && days <= (periodLength + (cycleLength - periodLength - 19) + 10)) {
                            cardItem.setCycleNum(1);
                            cardItem.setDays(days - periodLength - (cycleLength - periodLength - 19));
                            // The offset into the window runs from 1 to 10. The value passed to
                            // getOvulationRate peaks at 85 on offset 6. It rises 30, 41, 52, 63,
                            // 75 over offsets 1-5 and falls 75, 60, 45, 30 over offsets 7-10. The
                            // first five tests cover offsets 6-10 and the rest cover offsets 5
                            // down to 1.
                            if ((days - periodLength - (cycleLength - periodLength - 19)) == 6) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 85));
                            } else if ((days - periodLength - (cycleLength - periodLength - 19)) - 6 == 1) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                            } else if ((days - periodLength - (cycleLength - periodLength - 19)) - 6 == 2) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 60));
                            } else if ((days - periodLength - (cycleLength - periodLength - 19)) - 6 == 3) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 45));
                            } else if ((days - periodLength - (cycleLength - periodLength - 19)) - 6 == 4) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                            } else if ((days - periodLength - (cycleLength - periodLength - 19)) == 5) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                            } else if ((days - periodLength - (cycleLength - periodLength - 19)) == 4) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 63));
                            } else if ((days - periodLength - (cycleLength - periodLength - 19)) == 3) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 52));
                            } else if ((days - periodLength - (cycleLength - periodLength - 19)) == 2) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 41));
                            } else if ((days - periodLength - (cycleLength - periodLength - 19)) == 1) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                            }
                        } else {
                            cardItem.setCycleNum(2);
                            // Day 0 is the cycle's last day, so it is counted as if days equalled
                            // cycleLength. For 28/5 it gets 28 - 5 - 4 - 10 = 9, one more than day
                            // 27's 8.
                            if (days == 0) {
                                cardItem.setDays(cycleLength - periodLength - (cycleLength - periodLength - 19) - 10);
                            } else {
                                cardItem.setDays(days - periodLength - (cycleLength - periodLength - 19) - 10);
                            }
                            cardItem.setPregnancy(CommonUtil.getWeek(date));
                        }
                    }
                }
            } else if (cycleLength - periodLength > 9 && cycleLength - periodLength <= 19) {
                // Day 0 falls through to the final else as the last safe day.
                if (days > 0 && days <= periodLength) {
                    cardItem.setCycleNum(0);
                    cardItem.setDays(days);
                    cardItem.setPregnancy(1);
                } else if (days > periodLength && days <= (periodLength + (cycleLength - periodLength - 9))) {
                    cardItem.setCycleNum(1);
                    cardItem.setDays(days - periodLength);
                    // The offset passed is 1 on the first day after the period.
                    calculatePregnancy(date, cardItem, cycleLength, periodLength, days - periodLength);

                } else {
                    cardItem.setCycleNum(2);
                    if (days == 0) {
                        cardItem.setDays(cycleLength - periodLength - (cycleLength - periodLength - 9));
                    } else {
                        cardItem.setDays(days - periodLength - (cycleLength - periodLength - 9));
                    }
                    cardItem.setPregnancy(CommonUtil.getWeek(date));
                }
            } else if (cycleLength - periodLength <= 9) {
                if (days > 0 && days <= periodLength) {
                    cardItem.setCycleNum(0);
                    cardItem.setDays(days);
                    cardItem.setPregnancy(1);
                } else {
                    cardItem.setCycleNum(2);
                    if (days == 0) {
                        // Day 0 counts as day cycleLength. Example: cycle 14 and period 6 gives 8.
                        cardItem.setDays(cycleLength - periodLength);
                    } else {
                        cardItem.setDays(days - periodLength);
                    }
                    cardItem.setPregnancy(CommonUtil.getWeek(date));
                }
            }
        } else {
            if (CommonUtil.getGapCount(lastDate, date) >= 0) {
                // The current cycle uses nowPeriod rather than periodLength, with the same three
                // layouts as above.
                if (cycleLength - nowPeriod > 19) {
                    if (days > 0 && days <= nowPeriod) {
                        cardItem.setCycleNum(0);
                        cardItem.setDays(days);
                        cardItem.setPregnancy(1);
                    } else {
                        if (days > nowPeriod && days <= nowPeriod + (cycleLength - nowPeriod - 19)) {
                            cardItem.setCycleNum(2);
                            cardItem.setDays(days - nowPeriod);
                            cardItem.setPregnancy(CommonUtil.getWeek(date));
                        } else {
                            if (days > (nowPeriod + (cycleLength - nowPeriod - 19)) && days <= (nowPeriod + (cycleLength - nowPeriod - 19) + 10)) {
                                cardItem.setCycleNum(1);
                                cardItem.setDays(days - nowPeriod - (cycleLength - nowPeriod - 19));

                                if ((days - nowPeriod - (cycleLength - nowPeriod - 19)) == 6) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 85));
                                } else if ((days - nowPeriod - (cycleLength - nowPeriod - 19)) - 6 == 1) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                                } else if ((days - nowPeriod - (cycleLength - nowPeriod - 19)) - 6 == 2) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 60));
                                } else if ((days - nowPeriod - (cycleLength - nowPeriod - 19)) - 6 == 3) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 45));
                                } else if ((days - nowPeriod - (cycleLength - nowPeriod - 19)) - 6 == 4) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                                } else if ((days - nowPeriod - (cycleLength - nowPeriod - 19)) == 5) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                                } else if ((days - nowPeriod - (cycleLength - nowPeriod - 19)) == 4) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 63));
                                } else if ((days - nowPeriod - (cycleLength - nowPeriod - 19)) == 3) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 52));
                                } else if ((days - nowPeriod - (cycleLength - nowPeriod - 19)) == 2) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 41));
                                } else if ((days - nowPeriod - (cycleLength - nowPeriod - 19)) == 1) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                                }
                            } else {
                                cardItem.setCycleNum(2);
                                if (days == 0) {
                                    cardItem.setDays(cycleLength - nowPeriod - (cycleLength - nowPeriod - 19) - 10);
                                } else {
                                    cardItem.setDays(days - nowPeriod - (cycleLength - nowPeriod - 19) - 10);
                                }
                                cardItem.setPregnancy(CommonUtil.getWeek(date));
                            }
                        }
                    }
                } else if (cycleLength - nowPeriod > 9 && cycleLength - nowPeriod <= 19) {
                    if (days > 0 && days <= nowPeriod) {

                        cardItem.setCycleNum(0);
                        cardItem.setDays(days);
                        cardItem.setPregnancy(1);
                    } else if (days > nowPeriod && days <= (nowPeriod + (cycleLength - nowPeriod - 9))) {
                        cardItem.setCycleNum(1);
                        cardItem.setDays(days - nowPeriod);
                        calculatePregnancy(date, cardItem, cycleLength, nowPeriod, days - nowPeriod);
                        Log.e("1904", "------");
                    } else {
                        cardItem.setCycleNum(2);
                        if (days == 0) {
                            cardItem.setDays(cycleLength - nowPeriod - (cycleLength - nowPeriod - 9));
                        } else {
                            cardItem.setDays(days - nowPeriod - (cycleLength - nowPeriod - 9));
                        }
                        cardItem.setPregnancy(CommonUtil.getWeek(date));
                    }
                } else if (cycleLength - nowPeriod <= 9) {
                    if (days > 0 && days <= nowPeriod) {
                        cardItem.setCycleNum(0);
                        cardItem.setDays(days);
                        cardItem.setPregnancy(1);
                    } else {
                        cardItem.setCycleNum(2);
                        if (days == 0) {
                            cardItem.setDays(cycleLength - nowPeriod);
                        } else {
                            cardItem.setDays(days - nowPeriod);
                        }
                        cardItem.setPregnancy(CommonUtil.getWeek(date));
                    }
                }
            } else {
                // This needs a HistogramBean whose month matches getNearLastDate(date). With no
                // match the list is empty and get(0) throws IndexOutOfBoundsException. Only the
                // first match is used.
                List<HistogramBean> histogramBeans = DataSupport.where("month=?", getNearLastDate(date)).find(HistogramBean.class);
                HistogramBean bean = histogramBeans.get(0);
                // The day is counted from the nearest recorded start with that record's cycle
                // length. getCycle() must not be zero.
                int day = (CommonUtil.getGapCount(getNearLastDate(date), date) + 1) % bean.getCycle();

                // Same layouts as above, driven by the record's cycle and period.
                if (bean.getCycle() - bean.getPeriod() > 19) {
                    if (day > 0 && day <= bean.getPeriod()) {
                        cardItem.setCycleNum(0);
                        cardItem.setDays(day);
                        cardItem.setPregnancy(1);
                    } else {
                        if (day > bean.getPeriod() && day <= bean.getPeriod() + (bean.getCycle() - bean.getPeriod() - 19)) {
                            cardItem.setCycleNum(2);
                            cardItem.setDays(day - bean.getPeriod());
                            cardItem.setPregnancy(CommonUtil.getWeek(date));
                        } else {
                            // The window bounds match the ones above, using the record's period
                            // and cycle.
                            if (day > (bean.getPeriod() + (bean.getCycle() - bean.getPeriod() - 19)) && day <= (bean.getPeriod() + (bean.getCycle() - bean.getPeriod() - 19) + 10)) {
                                cardItem.setCycleNum(1);
                                cardItem.setDays(day - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 19));

                                if ((day - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 19)) == 6) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 85));
                                } else if ((day - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 19)) - 6 == 1) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                                } else if ((day - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 19)) - 6 == 2) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 60));
                                } else if ((day - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 19)) - 6 == 3) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 45));
                                } else if ((day - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 19)) - 6 == 4) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                                } else if ((day - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 19)) == 5) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                                } else if ((day - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 19)) == 4) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 63));
                                } else if ((day - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 19)) == 3) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 52));
                                } else if ((day - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 19)) == 2) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 41));
                                } else if ((day - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 19)) == 1) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                                }
                            } else {
                                cardItem.setCycleNum(2);
                                if (day == 0) {
                                    cardItem.setDays(bean.getCycle() - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 9));
                                } else {
                                    cardItem.setDays(day - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 9));
                                }
                                cardItem.setPregnancy(CommonUtil.getWeek(date));
                            }
                        }
                    }
                } else if (bean.getCycle() - bean.getPeriod() > 9 && bean.getCycle() - bean.getPeriod() <= 19) {
                    if (day > 0 && day <= bean.getPeriod()) {
                        cardItem.setCycleNum(0);
                        cardItem.setDays(day);
                        cardItem.setPregnancy(1);
                    } else if (day > bean.getPeriod() && day <= (bean.getPeriod() + (bean.getCycle() - bean.getPeriod() - 9))) {
                        cardItem.setCycleNum(1);
                        cardItem.setDays(day - bean.getPeriod());
                        calculatePregnancy(date, cardItem, bean.getCycle(), bean.getPeriod(), (day - bean.getPeriod()));

                    } else {
                        cardItem.setCycleNum(2);
                        if (day == 0) {
                            cardItem.setDays(bean.getCycle() - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 9));
                        } else {
                            cardItem.setDays(day - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 9));
                        }
                        cardItem.setPregnancy(CommonUtil.getWeek(date));
                    }
                } else if (bean.getCycle() - bean.getPeriod() <= 9) {
                    if (day > 0 && day <= bean.getPeriod()) {
                        cardItem.setCycleNum(0);
                        cardItem.setDays(day);
                        cardItem.setPregnancy(1);
                    } else {
                        cardItem.setCycleNum(2);
                        if (day == 0) {
                            cardItem.setDays(bean.getCycle() - bean.getPeriod());
                        } else {
                            cardItem.setDays(day - bean.getPeriod());
                        }
                        cardItem.setPregnancy(CommonUtil.getWeek(date));
                    }
                }
            }

        }
        return cardItem;
    }
}
