package com.melnelin.qcf.mjhz.fragment;

import android.content.ServiceConnection;
import android.util.Log;

import com.haibin.calendarview.CalendarView;
import com.melnelin.qcf.mjhz.base.BaseFragment;
import com.melnelin.qcf.mjhz.bean.CardItem;
import com.melnelin.qcf.mjhz.bean.HistogramBean;
import com.melnelin.qcf.mjhz.bean.SymptomBean;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.DataUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Calendar fragment that keeps the cycle lengths used to label each day.
 */
public class HomeTwoFragment extends BaseFragment implements
         CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnCalendarInterceptListener, ServiceConnection {

    /**
     * Cycle length in days. It is the modulus for the day-of-cycle count, so it must be nonzero.
     */
    private int cycleLength;
    /**
     * Period length setting, applied from the predicted next start onward.
     */
    private int periodLength;
    /**
     * Period length of the current cycle, applied from lastDate until the predicted next start.
     */
    private int nowPeriod;
    /**
     * Start of the current cycle, counted as day 1.
     */
    private String lastDate;

    /**
     * Builds the card for one calendar date. cycleNum is 0 for period days, 1 for the window days
     * and 2 otherwise, along with a day count within that phase and a pregnancy value. Which
     * lengths apply depends on where the date falls relative to lastDate and the predicted next
     * start.
     */
    private CardItem addItemCard2(String date) {
        //date为所设置的页面日期
        String tempData = CommonUtil.transDate(date);


        CardItem addItem = new CardItem();
        addItem.setDate(date);

        // Symptoms are looked up by the transDate form of the date, not the raw page date. Only
        // the first matching row is read, and when there is none the mood list is left unset.
        List<SymptomBean> mSymptomBean = DataSupport.where("date=?", tempData).find(SymptomBean.class);
        if (mSymptomBean.size() != 0) {
            addItem.setMoodListBeans(addMoodListWithAdapter(mSymptomBean.get(0)));
        }

        // The predicted next start is lastDate plus cycleLength days. Dates on or after it use the
        // periodLength setting, and because dayOfCycle wraps, every later cycle repeats the same
        // pattern.
        String nextPeriodStartDay = CommonUtil.getDateAfter(lastDate, cycleLength);
        // Day 1 is lastDate itself, and the remainder wraps every cycleLength days, so the last
        // day of each cycle comes out as 0, not cycleLength. With cycleLength 28, lastDate gives 1
        // and the date 27 days later gives 0. cycleLength must not be 0, or the modulo throws
        // ArithmeticException. Only the first two branches below read this value.
        int dayOfCycle = (CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength;
        // 经期结束日期（含）
        int endPeriodOfDay = periodLength;

        // 设置日期不早于下次月经开始日期：按设定的经期长度计算
        if (CommonUtil.getGapCount(nextPeriodStartDay, date) >= 0) {
            // The split depends on how many days are left after the period. Above 19 there are
            // four parts: the period, a safe stretch of (that count - 19) days, a ten-day window,
            // then the rest. With 28 and 5 this gives period 1-5, safe 6-9, window 10-19 and after
            // 20-28.
            if (cycleLength - periodLength > 19) {
                if (dayOfCycle > 0 && dayOfCycle <= endPeriodOfDay) {

                    // 处于经期内
                    addItem.setCycleNum(0);
                    addItem.setDays(dayOfCycle);
                    addItem.setPregnancy(1);
                } else if (dayOfCycle > endPeriodOfDay && dayOfCycle <= endPeriodOfDay + (cycleLength - periodLength - 19)) {
                    // 安全期
                    addItem.setCycleNum(2);
                    // Safe days count from the end of the period, running 1 to cycleLength -
                    // periodLength - 19. With 28 and 5 that is 1 to 4.
                    addItem.setDays(dayOfCycle - periodLength);
                    addItem.setPregnancy(CommonUtil.getWeek(date));
                } else if (dayOfCycle > cycleLength-periodLength-19 +endPeriodOfDay&&dayOfCycle <= endPeriodOfDay+(cycleLength-periodLength-19)+10) {

                    // 排卵期
                    addItem.setCycleNum(1);
                    // The offset into the ten-day window reduces to dayOfCycle - cycleLength + 19,
                    // so it runs from 1 to 10. With cycleLength 28 and periodLength 5, cycle days
                    // 10 to 19 map to offsets 1 to 10.
                    addItem.setDays(dayOfCycle - periodLength - (cycleLength - periodLength - 19));

                    // The rate peaks at offset 6 (85) and falls off on both sides. Offsets 1 to 5
                    // give 30, 41, 52, 63, 75, and offsets 7 to 10 give 75, 60, 45, 30. The "-6
                    // ==" tests cover offsets 7 to 10. Each offset matches exactly one test, so
                    // the order of the tests does not matter.
                    if ((dayOfCycle - periodLength-(cycleLength-periodLength-19))==6){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,85));
                    }else if ((dayOfCycle - periodLength-(cycleLength-periodLength-19))-6==1){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,75));
                    }else if ((dayOfCycle - periodLength-(cycleLength-periodLength-19))-6==2){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,60));
                    }else if ((dayOfCycle - periodLength-(cycleLength-periodLength-19))-6==3){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,45));
                    }else if ((dayOfCycle - periodLength-(cycleLength-periodLength-19))-6==4){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,30));
                    }else if ((dayOfCycle - periodLength-(cycleLength-periodLength-19))==5){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,75));
                    }else if ((dayOfCycle - periodLength-(cycleLength-periodLength-19))==4){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,63));
                    }else if ((dayOfCycle - periodLength-(cycleLength-periodLength-19))==3){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,52));
                    }else if ((dayOfCycle - periodLength-(cycleLength-periodLength-19))==2){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,41));
                    }else if ((dayOfCycle - periodLength-(cycleLength-periodLength-19))==1){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,30));
                    }

                } else {
                    // 排卵期之后
                        addItem.setCycleNum((2));

                        int pregnancyDay ;
                        if (dayOfCycle == 0) {
                            // A remainder of 0 is the cycle's last day, so cycleLength stands in
                            // for dayOfCycle. Both forms reduce to dayOfCycle - cycleLength + 9.
                            // That gives 1 to 8 for the days after the window and 9 on the last
                            // day.
                            pregnancyDay = cycleLength - periodLength - (cycleLength - periodLength - 19) - 10;
                        } else {
                            pregnancyDay = dayOfCycle - periodLength - (cycleLength - periodLength - 19) - 10;
                        }

                        addItem.setDays(pregnancyDay);

                        addItem.setPregnancy(CommonUtil.getWeek(date));
                }

            } else if (cycleLength - periodLength > 9 && cycleLength - periodLength <= 19) {
                // In this range there is no safe stretch. The window (cycleNum 1) starts right
                // after the period and lasts cycleLength - periodLength - 9 days, which is 1 to 10
                // days. With 25 and 10 this gives period 1-10, window 11-16 and after 17-25.
                if (dayOfCycle > 0 && dayOfCycle <= endPeriodOfDay) {
                    addItem.setCycleNum(0);
                    addItem.setDays(dayOfCycle);
                    addItem.setPregnancy(1);
                } else if (dayOfCycle > endPeriodOfDay && dayOfCycle <= endPeriodOfDay + (cycleLength - periodLength - 9)) {
                    addItem.setCycleNum(1);
                    addItem.setDays(dayOfCycle - periodLength);
                    // days counts from the first day after the period. The pregnancy value is left
                    // to DataUtils.calculatePregnancy, which gets the item and this same offset.
                    DataUtils.calculatePregnancy(date, addItem, cycleLength, periodLength, dayOfCycle - periodLength);

                } else {
                        addItem.setCycleNum((2));
                        int pregnancyDay2;
                        if (dayOfCycle == 0) {
                            pregnancyDay2 = cycleLength - periodLength - (cycleLength - periodLength - 9);
                        } else {
                            pregnancyDay2 = dayOfCycle - periodLength - (cycleLength - periodLength - 9);
                        }
                        addItem.setDays(pregnancyDay2);
                        addItem.setPregnancy(CommonUtil.getWeek(date));
                }
            } else {

                // Only a gap of 9 days or less reaches this point. Every non-period day is
                // cycleNum 2, counted from the end of the period, and the last day (remainder 0)
                // gets cycleLength - periodLength. With 20 and 12, days 13-19 give 1-7 and day 20
                // gives 8.
                if (cycleLength - periodLength <= 9) {
                    if (dayOfCycle > 0 && dayOfCycle <= endPeriodOfDay) {
                        addItem.setCycleNum((0));
                        addItem.setDays((dayOfCycle));
                        addItem.setPregnancy(1);
                    } else {
                            addItem.setCycleNum((2));
                            int pregnancyDay;
                            if (dayOfCycle == 0) {
                                pregnancyDay = cycleLength - periodLength;
                            } else {
                                pregnancyDay = dayOfCycle - periodLength;
                            }
                            addItem.setDays(pregnancyDay);
                            addItem.setPregnancy(CommonUtil.getWeek(date));
                    }
                }


            }
        }// 设置日期在当前周期内：按本次经期长度计算
        else if (CommonUtil.getGapCount(lastDate, date) >= 0) {
            // This uses the same three-way split as above, with nowPeriod in place of
            // periodLength. dayOfCycle still wraps by cycleLength.
            if (cycleLength - nowPeriod > 19) {
                if (dayOfCycle > 0 && dayOfCycle <= nowPeriod) {

                    // 处于经期内
                    addItem.setCycleNum(0);
                    addItem.setDays(dayOfCycle);
                    addItem.setPregnancy(1);
                } else if (dayOfCycle > nowPeriod && dayOfCycle <= nowPeriod + (cycleLength - nowPeriod - 19)) {
                    // 安全期
                    addItem.setCycleNum(2);
                    addItem.setDays(dayOfCycle - nowPeriod);
                    addItem.setPregnancy(CommonUtil.getWeek(date));
                } else if (dayOfCycle >cycleLength-nowPeriod-19 +nowPeriod&& dayOfCycle <= nowPeriod+(cycleLength-nowPeriod-19)+10) {

                    // 排卵期
                    addItem.setCycleNum(1);
                    addItem.setDays(dayOfCycle - nowPeriod - (cycleLength - nowPeriod - 19));
                    if ((dayOfCycle - nowPeriod-(cycleLength-nowPeriod-19))==6){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,85));
                    }else if ((dayOfCycle - nowPeriod-(cycleLength-nowPeriod-19))-6==1){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,75));
                    }else if ((dayOfCycle - nowPeriod-(cycleLength-nowPeriod-19))-6==2){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,60));
                    }else if ((dayOfCycle - nowPeriod-(cycleLength-nowPeriod-19))-6==3){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,45));
                    }else if ((dayOfCycle - nowPeriod-(cycleLength-nowPeriod-19))-6==4){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,30));
                    }else if ((dayOfCycle - nowPeriod-(cycleLength-nowPeriod-19))==5){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,75));
                    }else if ((dayOfCycle - nowPeriod-(cycleLength-nowPeriod-19))==4){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,63));
                    }else if ((dayOfCycle - nowPeriod-(cycleLength-nowPeriod-19))==3){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,52));
                    }else if ((dayOfCycle - nowPeriod-(cycleLength-nowPeriod-19))==2){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,41));
                    }else if ((dayOfCycle - nowPeriod-(cycleLength-nowPeriod-19))==1){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,30));
                    }
                } else {
                    // 排卵期之后
                        addItem.setCycleNum((2));

                        int pregnancyDay;
                        if (dayOfCycle == 0) {
                            pregnancyDay = cycleLength - nowPeriod - (cycleLength - nowPeriod - 19) - 10;
                        } else {
                            pregnancyDay = dayOfCycle - nowPeriod - (cycleLength - nowPeriod - 19) - 10;
                        }

                        addItem.setDays(pregnancyDay);
                        addItem.setPregnancy(CommonUtil.getWeek(date));

                }
            } else if (cycleLength - nowPeriod > 9 && cycleLength - nowPeriod <= 19) {
                if (dayOfCycle > 0 && dayOfCycle <= nowPeriod) {
                    addItem.setCycleNum(0);
                    addItem.setDays(dayOfCycle);
                    addItem.setPregnancy(1);
                } else if (dayOfCycle > nowPeriod && dayOfCycle <= nowPeriod + (cycleLength - nowPeriod - 9)) {
                    addItem.setCycleNum(1);
                    addItem.setDays(dayOfCycle - nowPeriod);
                    DataUtils.calculatePregnancy(date, addItem, cycleLength, nowPeriod, dayOfCycle - nowPeriod);
                    Log.e("1904", "------");
                } else {
                    addItem.setCycleNum((2));
                    int pregnancyDay2;
                    if (dayOfCycle == 0) {
                        pregnancyDay2 = cycleLength - nowPeriod - (cycleLength - nowPeriod - 9);
                    } else {
                        pregnancyDay2 = dayOfCycle - nowPeriod - (cycleLength - nowPeriod - 9);
                    }
                    addItem.setDays(pregnancyDay2);
                    addItem.setPregnancy(CommonUtil.getWeek(date));
                }
            } else {


                if (cycleLength - nowPeriod <= 9) {
                    if (dayOfCycle > 0 && dayOfCycle <= nowPeriod) {
                        addItem.setCycleNum((0));
                        addItem.setDays((dayOfCycle));
                        addItem.setPregnancy(1);
                    } else {

                        addItem.setCycleNum((2));
                        int pregnancyDay;
                        if (dayOfCycle == 0) {
                            pregnancyDay = cycleLength - nowPeriod;
                        } else {
                            pregnancyDay = dayOfCycle - nowPeriod;
                        }
                        addItem.setDays(pregnancyDay);
                        addItem.setPregnancy(CommonUtil.getWeek(date));
                    }   
                }
            }


        } else {// 设置日期早于当前周期：按所在历史周期的记录计算

            int nearClickDayOfCycle;
            // Dates before lastDate use the stored record whose month column equals the date from
            // getNearLastDate, and that same date counts as day 1. Only the first match is read. A
            // matching record must exist, since get(0) on an empty list throws, and its cycle must
            // be nonzero for the modulo.
            HistogramBean nearClickdata = DataSupport.where("month=?",DataUtils.getNearLastDate(date)).find(HistogramBean.class).get(0);
            nearClickDayOfCycle =(CommonUtil.getGapCount(DataUtils.getNearLastDate(date), date) + 1) % nearClickdata.getCycle();

            // This uses the same three-way split, but with the record's own cycle and period
            // instead of the current settings.
            if (nearClickdata.getCycle()-nearClickdata.getPeriod()> 19) {

              if (nearClickDayOfCycle > 0 && nearClickDayOfCycle <= nearClickdata.getPeriod()) {
                    // 处于经期内
                    addItem.setCycleNum(0);
                    addItem.setDays(nearClickDayOfCycle);
                    addItem.setPregnancy(1);
              } else if (nearClickDayOfCycle > nearClickdata.getPeriod() && nearClickDayOfCycle <= nearClickdata.getPeriod() + (nearClickdata.getCycle()-nearClickdata.getPeriod()- 19)) {
                    // 安全期
                        addItem.setCycleNum(2);
                        addItem.setDays(nearClickDayOfCycle - nearClickdata.getPeriod());
                        addItem.setPregnancy(CommonUtil.getWeek(date));
                } else  if (nearClickDayOfCycle >(nearClickdata.getCycle()-nearClickdata.getPeriod()-19) +nearClickdata.getPeriod()&&nearClickDayOfCycle <= nearClickdata.getPeriod()+(nearClickdata.getCycle()-nearClickdata.getPeriod()-19)+10) {

                    // 排卵期
                    addItem.setCycleNum(1);
                    addItem.setDays(nearClickDayOfCycle - nearClickdata.getPeriod() - (nearClickdata.getCycle()-nearClickdata.getPeriod() - 19));
                      if ((nearClickDayOfCycle - nearClickdata.getPeriod()-(nearClickdata.getCycle()-nearClickdata.getPeriod()-19))==6){
                          addItem.setPregnancy(CommonUtil.getOvulationRate(date,85));
                        }else if ((nearClickDayOfCycle - nearClickdata.getPeriod()-(nearClickdata.getCycle()-nearClickdata.getPeriod()-19))-6==1){
                          addItem.setPregnancy(CommonUtil.getOvulationRate(date,75));
                        }else if ((nearClickDayOfCycle - nearClickdata.getPeriod()-(nearClickdata.getCycle()-nearClickdata.getPeriod()-19))-6==2){
                          addItem.setPregnancy(CommonUtil.getOvulationRate(date,60));
                        }else if ((nearClickDayOfCycle - nearClickdata.getPeriod()-(nearClickdata.getCycle()-nearClickdata.getPeriod()-19))-6==3){
                          addItem.setPregnancy(CommonUtil.getOvulationRate(date,45));
                        }else if ((nearClickDayOfCycle - nearClickdata.getPeriod()-(nearClickdata.getCycle()-nearClickdata.getPeriod()-19))-6==4){
                          addItem.setPregnancy(CommonUtil.getOvulationRate(date,30));
                        }else if ((nearClickDayOfCycle - nearClickdata.getPeriod()-(nearClickdata.getCycle()-nearClickdata.getPeriod()-19))==5){
                          addItem.setPregnancy(CommonUtil.getOvulationRate(date,75));
                        }else if ((nearClickDayOfCycle - nearClickdata.getPeriod()-(nearClickdata.getCycle()-nearClickdata.getPeriod()-19))==4){
                          addItem.setPregnancy(CommonUtil.getOvulationRate(date,63));
                        }else if ((nearClickDayOfCycle - nearClickdata.getPeriod()-(nearClickdata.getCycle()-nearClickdata.getPeriod()-19))==3){
                          addItem.setPregnancy(CommonUtil.getOvulationRate(date,52));
                        }else if ((nearClickDayOfCycle - nearClickdata.getPeriod()-(nearClickdata.getCycle()-nearClickdata.getPeriod()-19))==2){
                          addItem.setPregnancy(CommonUtil.getOvulationRate(date,41));
                        }else if ((nearClickDayOfCycle - nearClickdata.getPeriod()-(nearClickdata.getCycle()-nearClickdata.getPeriod()-19))==1){
                          addItem.setPregnancy(CommonUtil.getOvulationRate(date,30));
                        }

                } else {
                    // 排卵期之后
                        addItem.setCycleNum((2));

                        int pregnancyDay;

                        if (nearClickDayOfCycle == 0) {
                            pregnancyDay = nearClickdata.getCycle() -nearClickdata.getPeriod() - (nearClickdata.getCycle() - nearClickdata.getPeriod() - 19) - 10;
                        } else {
                            pregnancyDay = nearClickDayOfCycle - nearClickdata.getPeriod() - (nearClickdata.getCycle() -nearClickdata.getPeriod() - 19) - 10;
                        }

                        addItem.setDays(pregnancyDay);

                        addItem.setPregnancy(CommonUtil.getWeek(date));
                }

            } else if (nearClickdata.getCycle()-nearClickdata.getPeriod() > 9 && nearClickdata.getCycle()-  nearClickdata.getPeriod() <= 19) {
                if (nearClickDayOfCycle > 0 && nearClickDayOfCycle <= nearClickdata.getPeriod()) {
                    addItem.setCycleNum(0);
                    addItem.setDays(nearClickDayOfCycle);
                    addItem.setPregnancy(1);
                } else if (nearClickDayOfCycle > nearClickdata.getPeriod() && nearClickDayOfCycle <= nearClickdata.getPeriod() + (nearClickdata.getCycle()-nearClickdata.getPeriod()- 9)) {
                        addItem.setCycleNum(1);
                        addItem.setDays(nearClickDayOfCycle - nearClickdata.getPeriod());

                         DataUtils.calculatePregnancy(date, addItem, nearClickdata.getCycle(), nearClickdata.getPeriod(), nearClickDayOfCycle - nearClickdata.getPeriod());
                } else {
                        addItem.setCycleNum((2));
                        int pregnancyDay2;
                        if (nearClickDayOfCycle == 0) {
                            pregnancyDay2 = nearClickdata.getCycle()-nearClickdata.getPeriod()- (nearClickdata.getCycle()-nearClickdata.getPeriod()- 9);
                        } else {
                            pregnancyDay2 = nearClickDayOfCycle - nearClickdata.getPeriod()- (nearClickdata.getCycle()-nearClickdata.getPeriod()- 9);
                        }
                        addItem.setDays(pregnancyDay2);
                        addItem.setPregnancy(CommonUtil.getWeek(date));
                }
            } else {
                if (nearClickdata.getCycle()-nearClickdata.getPeriod() <= 9) {
                    if (nearClickDayOfCycle > 0 && nearClickDayOfCycle <= nearClickdata.getPeriod()) {
                        addItem.setCycleNum((0));
                        addItem.setDays((nearClickDayOfCycle));
                        addItem.setPregnancy(1);


                    } else {
                            addItem.setCycleNum((2));
                            int pregnancyDay;
                            if (nearClickDayOfCycle == 0) {
                                pregnancyDay = nearClickdata.getCycle()-nearClickdata.getPeriod();
                            } else {
                                pregnancyDay = nearClickDayOfCycle - nearClickdata.getPeriod();
                            }
                            addItem.setDays(pregnancyDay);
                            addItem.setPregnancy(CommonUtil.getWeek(date));
                    }

                }


            }

        }
        return addItem;
    }
}
