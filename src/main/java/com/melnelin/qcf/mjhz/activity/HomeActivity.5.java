package com.melnelin.qcf.mjhz.activity;

import android.content.ServiceConnection;
import android.util.Log;

import com.haibin.calendarview.CalendarView;
import com.melnelin.qcf.mjhz.base.BaseActivity;
import com.melnelin.qcf.mjhz.bean.CardItem;
import com.melnelin.qcf.mjhz.bean.HistogramBean;
import com.melnelin.qcf.mjhz.bean.SymptomBean;
import com.melnelin.qcf.mjhz.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class HomeActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnCalendarInterceptListener, ServiceConnection {

    private int cycleLength;

    private int periodLength;

    private int nowPeriod;

    private String lastDate;

    private List<Long> dateTimeStamp = new ArrayList<>();

    /**
     * Builds the card for one date. It records the date's timestamp, attaches the first symptom
     * record for that date, and places the day in its cycle as cycleNum 0 (period days), 1 (a
     * window of days whose rate is set) or 2 (other days). days counts from the start of that
     * phase. cycleLength must be non-zero, since day is taken modulo it.
     */
    private CardItem addItemCard(String date) {

        List<SymptomBean> findSymptoms;

        // This appends on every call, so the list follows call order and holds a duplicate if the
        // same date is built twice.
        dateTimeStamp.add(CommonUtil.getStringToDate(date));

        String transDate = CommonUtil.transDate(date);
        CardItem cardItem = new CardItem();
        cardItem.setDate(date);
        // Symptoms are looked up by the transDate form, not the raw date. Only the first matching
        // row is used, and with no match the mood list stays unset.
        findSymptoms = DataSupport.where("date=?", transDate).find(SymptomBean.class);
        if (findSymptoms.size() != 0) {
            cardItem.setMoodListBeans(addMoodListWithAdapter(findSymptoms.get(0)));
        }

        // This is the first day of the next cycle. Dates on or after it use the usual
        // periodLength, and dates from lastDate up to it use nowPeriod.
        String startDate = CommonUtil.getDateAfter(lastDate, cycleLength);
        // Day within the cycle counted from lastDate; 0 is the cycle's last day
        int day = (CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength;
        // This test must stay ahead of the lastDate test, because every date past startDate also
        // passes that one. For dates before lastDate, day is negative (Java's % keeps the sign),
        // but only the last branch sees them and it computes its own day_t.
        if (CommonUtil.getGapCount(startDate, date) >= 0) {
            // Date lies in a following (predicted) cycle: use the usual period length
            if (cycleLength - periodLength > 19) {
                // With a gap over 19 days the cycle runs: period, then (cycleLength - periodLength
                // - 19) plain days, then a 10-day window, then 9 plain days. Example: cycle 28 and
                // period 5 give days 1-5, 6-9, 10-19 and 20-28, where the 28th day arrives as day
                // 0.
                if (day > 0 && day <= periodLength) {
                    cardItem.setCycleNum(0);
                    cardItem.setDays(day);
                    cardItem.setPregnancy(1);
                } else if (day > periodLength && day <= periodLength + (cycleLength - periodLength - 19)) {
                    // days restarts at 1 on the first day after the period, which is day 6 in the
                    // example.
                    cardItem.setCycleNum(2);
                    cardItem.setDays(day - periodLength);
                    cardItem.setPregnancy(CommonUtil.getWeek(date));
                } else if (day > (periodLength + (cycleLength - periodLength - 19)) && day <= (periodLength + (cycleLength - periodLength - 19) + 10)) {
                    // The window position w runs from 1 to 10. The rate passed to getOvulationRate
                    // rises through 30, 41, 52, 63, 75 for w 1 to 5, peaks at 85 on w 6, and falls
                    // through 75, 60, 45, 30 for w 7 to 10. The tests cannot overlap, so each w
                    // gets exactly one rate.
                    cardItem.setCycleNum(1);
                    cardItem.setDays(day - periodLength - (cycleLength - periodLength - 19));
                    if (day - periodLength - (cycleLength - periodLength - 19) == 6) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 85));
                    } else if ((day - periodLength - (cycleLength - periodLength - 19) - 6) == 1) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                    } else if ((day - periodLength - (cycleLength - periodLength - 19) - 6) == 2) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 60));
                    } else if ((day - periodLength - (cycleLength - periodLength - 19) - 6) == 3) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 45));
                    } else if ((day - periodLength - (cycleLength - periodLength - 19) - 6) == 4) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                    } else if ((day - periodLength - (cycleLength - periodLength - 19)) == 5) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                    } else if ((day - periodLength - (cycleLength - periodLength - 19)) == 4) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 63));
                    } else if ((day - periodLength - (cycleLength - periodLength - 19)) == 3) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 52));
                    } else if ((day - periodLength - (cycleLength - periodLength - 19)) == 2) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 41));
                    } else if ((day - periodLength - (cycleLength - periodLength - 19)) == 1) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                    }
                } else {
                    // Day 0 is the cycle's last day, so it takes the last count of the 9-day tail
                    // instead of a negative value. cycleLength - periodLength - (cycleLength -
                    // periodLength - 19) - 10 always equals 9.
                    cardItem.setCycleNum(2);
                    if (day == 0) {
                        cardItem.setDays(cycleLength - periodLength - (cycleLength - periodLength - 19) - 10);
                    } else {
                        cardItem.setDays(day - periodLength - (cycleLength - periodLength - 19) - 10);
                    }
                    cardItem.setPregnancy(CommonUtil.getWeek(date));
                }
            } else if (cycleLength - periodLength > 9 && cycleLength - periodLength <= 19) {
                // With a gap of 10 to 19 days, the window covers every non-period day except the
                // last 9, and calculatePregnancy sets the rate from the window position. Example:
                // cycle 25 and period 10 give window days 11-16 (6 days) and tail days 17-25.
                if (day > 0 && day <= periodLength) {
                    cardItem.setCycleNum(0);
                    cardItem.setDays(day);
                    cardItem.setPregnancy(1);
                } else if (day > periodLength && day <= periodLength + (cycleLength - periodLength - 9)) {
                    cardItem.setCycleNum(1);
                    cardItem.setDays(day - periodLength);
                    calculatePregnancy(date, cardItem, cycleLength, periodLength, day - periodLength);
                } else {
                    cardItem.setCycleNum(2);
                    if (day == 0) {
                        // This expression always equals 9, the last count of the 9-day tail.
                        cardItem.setDays(cycleLength - periodLength - (cycleLength - periodLength - 9));
                    } else {
                        cardItem.setDays(day - periodLength - (cycleLength - periodLength - 9));
                    }
                    cardItem.setPregnancy(CommonUtil.getWeek(date));
                }
            } else if (cycleLength - periodLength <= 9) {
                // With a gap of 9 or less there is no window. Every non-period day is cycleNum 2,
                // counted from 1 after the period. Example: cycle 14 and period 6 give counts 1-7
                // for days 7-13, and day 0 gets 8.
                if (day > 0 && day <= periodLength) {
                    cardItem.setCycleNum(0);
                    cardItem.setDays(day);
                    cardItem.setPregnancy(1);
                } else {
                    cardItem.setCycleNum(2);
                    if (day == 0) {
                        cardItem.setDays(cycleLength - periodLength);
                    } else {
                        cardItem.setDays(day - periodLength);
                    }
                    cardItem.setPregnancy(CommonUtil.getWeek(date));
                }
            }
        } else if (CommonUtil.getGapCount(lastDate, date) >= 0) {
            // Date lies in the current cycle: use the current period length
            if (cycleLength - nowPeriod > 19) {
                // This is the same layout as the predicted-cycle branch, with nowPeriod in place
                // of periodLength. Only this stretch of the current cycle differs from those.
                if (day > 0 && day <= nowPeriod) {
                    cardItem.setCycleNum(0);
                    cardItem.setDays(day);
                    cardItem.setPregnancy(1);
                } else if (day > nowPeriod && day <= nowPeriod + (cycleLength - nowPeriod - 19)) {
                    cardItem.setCycleNum(2);
                    cardItem.setDays(day - nowPeriod);
                    cardItem.setPregnancy(CommonUtil.getWeek(date));
                } else if (day > (nowPeriod + (cycleLength - nowPeriod - 19)) && day <= (nowPeriod + (cycleLength - nowPeriod - 19) + 10)) {
                    cardItem.setCycleNum(1);
                    cardItem.setDays(day - nowPeriod - (cycleLength - nowPeriod - 19));
                    if (day - nowPeriod - (cycleLength - nowPeriod - 19) == 6) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 85));
                    } else if ((day - nowPeriod - (cycleLength - nowPeriod - 19) - 6) == 1) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                    } else if ((day - nowPeriod - (cycleLength - nowPeriod - 19) - 6) == 2) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 60));
                    } else if ((day - nowPeriod - (cycleLength - nowPeriod - 19) - 6) == 3) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 45));
                    } else if ((day - nowPeriod - (cycleLength - nowPeriod - 19) - 6) == 4) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                    } else if ((day - nowPeriod - (cycleLength - nowPeriod - 19)) == 5) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                    } else if ((day - nowPeriod - (cycleLength - nowPeriod - 19)) == 4) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 63));
                    } else if ((day - nowPeriod - (cycleLength - nowPeriod - 19)) == 3) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 52));
                    } else if ((day - nowPeriod - (cycleLength - nowPeriod - 19)) == 2) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 41));
                    } else if ((day - nowPeriod - (cycleLength - nowPeriod - 19)) == 1) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                    }
                } else {
                    cardItem.setCycleNum(2);
                    if (day == 0) {
                        cardItem.setDays(cycleLength - nowPeriod - (cycleLength - nowPeriod - 19) - 10);
                    } else {
                        cardItem.setDays(day - nowPeriod - (cycleLength - nowPeriod - 19) - 10);
                    }
                    cardItem.setPregnancy(CommonUtil.getWeek(date));
                }
            } else if (cycleLength - nowPeriod > 9 && cycleLength - nowPeriod <= 19) {
                // With nowPeriod, the window again takes all but the last 9 non-period days.
                if (day > 0 && day <= nowPeriod) {
                    cardItem.setCycleNum(0);
                    cardItem.setDays(day);
                    cardItem.setPregnancy(1);
                } else if (day > nowPeriod && day <= nowPeriod + (cycleLength - nowPeriod - 9)) {
                    cardItem.setCycleNum(1);
                    cardItem.setDays(day - nowPeriod);
                    calculatePregnancy(date, cardItem, cycleLength, nowPeriod, day - nowPeriod);
                    Log.e("1904","------");
                } else {
                    cardItem.setCycleNum(2);
                    if (day == 0) {
                        cardItem.setDays(cycleLength - nowPeriod - (cycleLength - nowPeriod - 9));
                    } else {
                        cardItem.setDays(day - nowPeriod - (cycleLength - nowPeriod - 9));
                    }
                    cardItem.setPregnancy(CommonUtil.getWeek(date));
                }
            } else if (cycleLength - nowPeriod <= 9) {
                if (day > 0 && day <= nowPeriod) {
                    cardItem.setCycleNum(0);
                    cardItem.setDays(day);
                    cardItem.setPregnancy(1);
                } else {
                    cardItem.setCycleNum(2);
                    if (day == 0) {
                        cardItem.setDays(cycleLength - nowPeriod);
                    } else {
                        cardItem.setDays(day - nowPeriod);
                    }
                    cardItem.setPregnancy(CommonUtil.getWeek(date));
                }
            }
        } else {
            // Date lies before lastDate: use the recorded history of the nearest earlier cycle
            List<HistogramBean> histogramBeans;
            // At least one HistogramBean must have month equal to getNearLastDate(date). With an
            // empty result, get(0) throws. Only the first row is read.
            histogramBeans = DataSupport.where("month=?", getNearLastDate(date)).find(HistogramBean.class);
            // This counts from the nearest earlier start and takes the modulus by the recorded
            // cycle, not cycleLength, so that recorded cycle must be non-zero. Example: recorded
            // cycle 30 and a date 29 days after that start give day_t 0.
            int day_t = (CommonUtil.getGapCount(getNearLastDate(date), date) + 1) % histogramBeans.get(0).getCycle();
            if (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() > 19) {
                // The recorded gap (cycle minus period) picks the layout with the same thresholds
                // of 19 and 9 as the branches above.
                if (day_t > 0 && day_t <= histogramBeans.get(0).getPeriod()) {
                    cardItem.setCycleNum(0);
                    cardItem.setDays(day_t);
                    cardItem.setPregnancy(1);
                } else if (day_t > histogramBeans.get(0).getPeriod() && day_t <= histogramBeans.get(0).getPeriod() + (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 19)) {
                    cardItem.setCycleNum(2);
                    cardItem.setDays(day_t - histogramBeans.get(0).getPeriod());
                    cardItem.setPregnancy(CommonUtil.getWeek(date));
                } else if (day_t > histogramBeans.get(0).getPeriod() + (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 19) && day_t <= histogramBeans.get(0).getPeriod() + (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 19) + 10) {
                    // The recorded-cycle window uses the same 10-position rate table as the
                    // branches above.
                    cardItem.setCycleNum(1);
                    cardItem.setDays(day_t - histogramBeans.get(0).getPeriod() - (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 19));
                    if (day_t - histogramBeans.get(0).getPeriod() - (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 19) == 6) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 85));
                    } else if ((day_t - histogramBeans.get(0).getPeriod() - (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 19) - 6) == 1) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                    } else if ((day_t - histogramBeans.get(0).getPeriod() - (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 19) - 6) == 2) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 60));
                    } else if ((day_t - histogramBeans.get(0).getPeriod() - (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 19) - 6) == 3) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 45));
                    } else if ((day_t - histogramBeans.get(0).getPeriod() - (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 19) - 6) == 4) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                    } else if ((day_t - histogramBeans.get(0).getPeriod() - (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 19)) == 5) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                    } else if ((day_t - histogramBeans.get(0).getPeriod() - (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 19)) == 4) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 63));
                    } else if ((day_t - histogramBeans.get(0).getPeriod() - (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 19)) == 3) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 52));
                    } else if ((day_t - histogramBeans.get(0).getPeriod() - (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 19)) == 2) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 41));
                    } else if ((day_t - histogramBeans.get(0).getPeriod() - (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 19)) == 1) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                    }
                } else {
                    cardItem.setCycleNum(2);
                    if (day_t == 0) {
                        cardItem.setDays(histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 9));
                    } else {
                        cardItem.setDays(day_t - histogramBeans.get(0).getPeriod() - (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 9));
                    }
                    cardItem.setPregnancy(CommonUtil.getWeek(date));
                }
            } else if (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() > 9 && histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() <= 19) {
                if (day_t > 0 && day_t <= histogramBeans.get(0).getPeriod()) {
                    cardItem.setCycleNum(0);
                    cardItem.setDays(day_t);
                    cardItem.setPregnancy(1);
                } else if (day_t > histogramBeans.get(0).getPeriod() && day_t <= histogramBeans.get(0).getPeriod() + (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 9)) {
                    // calculatePregnancy gets the recorded cycle and period here, not the current
                    // settings.
                    cardItem.setCycleNum(1);
                    cardItem.setDays(day_t - histogramBeans.get(0).getPeriod());
                    calculatePregnancy(date, cardItem, histogramBeans.get(0).getCycle(), histogramBeans.get(0).getPeriod(), day_t - histogramBeans.get(0).getPeriod());
                } else {
                    cardItem.setCycleNum(2);
                    if (day_t == 0) {
                        cardItem.setDays(histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 9));
                    } else {
                        cardItem.setDays(day_t - histogramBeans.get(0).getPeriod() - (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 9));
                    }
                    cardItem.setPregnancy(CommonUtil.getWeek(date));
                }
            } else if (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() <= 9) {
                if (day_t > 0 && day_t <= histogramBeans.get(0).getPeriod()) {
                    cardItem.setCycleNum(0);
                    cardItem.setDays(day_t);
                    cardItem.setPregnancy(1);
                } else {
                    cardItem.setCycleNum(2);
                    if (day_t == 0) {
                        cardItem.setDays(histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod());
                    } else {
                        cardItem.setDays(day_t - histogramBeans.get(0).getPeriod());
                    }
                    cardItem.setPregnancy(CommonUtil.getWeek(date));
                }
            }
        }
        return cardItem;
    }



}
