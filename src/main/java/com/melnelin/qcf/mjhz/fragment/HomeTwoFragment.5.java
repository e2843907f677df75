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
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class HomeTwoFragment extends BaseFragment
        implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnCalendarInterceptListener, ServiceConnection {
    /**
     * cycleLength is the divisor for location, so it must not be zero.
     */
    private int cycleLength;
    private int periodLength;
    /**
     * nowPeriod sets the period length only for the cycle that begins at lastDate. Later predicted
     * cycles use periodLength.
     */
    private int nowPeriod;
    /**
     * Grows by one entry for each addItemCard call.
     */
    private List<Long> dateTimeStamp = new ArrayList<>();
    /**
     * lastDate must be in the string form that CommonUtil.getGapCount and getDateAfter parse,
     * since every position is counted from it.
     */
    private String lastDate;
    /**
     * Builds the card for one chosen date. As a side effect, every call appends that date's value
     * to dateTimeStamp, with no duplicate check.
     */
    private CardItem addItemCard(String currentChoiceDate) {
        dateTimeStamp.add(CommonUtil.getStringToDate(currentChoiceDate));
        String stringDate = CommonUtil.transDate(currentChoiceDate);
        CardItem cardItem = new CardItem();
        cardItem.setDate(currentChoiceDate);
        // Symptoms are matched on the transDate form of the date, not on the raw string. Only the
        // first matching row feeds the mood list, and with no row the card gets no mood list.
        List<SymptomBean> symptomBeanList = DataSupport.where("date=?", stringDate).find(SymptomBean.class);
        if (symptomBeanList.size() != 0) {
            cardItem.setMoodListBeans(addMoodListWithAdapter(symptomBeanList.get(0)));
        }
        // stringDate1 is the first day one full cycleLength after lastDate. From that day on,
        // cards use the configured periodLength instead of nowPeriod.
        String stringDate1 = CommonUtil.getDateAfter(lastDate, cycleLength);
        // day position inside the current cycle, counted from the last period start
        int location = (CommonUtil.getGapCount(lastDate, currentChoiceDate) + 1) % cycleLength;
        // The date falls into one of three cases. At least one full cycle after lastDate it uses
        // periodLength. Inside the first cycle from lastDate it uses nowPeriod. Before lastDate it
        // uses the stored histogram record.
        if (CommonUtil.getGapCount(stringDate1, currentChoiceDate) >= 0) {//超过周期天数
            // When more than 19 days follow the period, the cycle splits into the period, a
            // stretch of cycleLength - 19 - periodLength days, a 10-day window and a final 9 days.
            // For cycleLength 28 and periodLength 5 that is days 1-5, 6-9, 10-19 and 20-28.
            if (cycleLength - periodLength > 19) {
                if (location > 0 && location <= periodLength) {
                    // cycleNum 0 marks period days, and pregnancy is fixed at 1 on them. cycleNum
                    // 1 marks the window, and 2 marks every other day.
                    cardItem.setCycleNum(0);
                    cardItem.setDays(location);//除经期 第几天
                    cardItem.setPregnancy(1);
                } else if (location > periodLength && location <=
                        periodLength + (cycleLength - periodLength - 19)) {
                    cardItem.setCycleNum(2);
                    cardItem.setDays(location - periodLength);
                    cardItem.setPregnancy(CommonUtil.getWeek(currentChoiceDate));
                } else if (location > periodLength + (cycleLength - periodLength - 19) &&
                        location <= periodLength + (cycleLength - periodLength - 19) + 10) {
                    // Window day 6 carries the 85 peak. By window day 1 to 10 the rates are 30,
                    // 41, 52, 63, 75, 85, 75, 60, 45, 30. The conditions are disjoint, so their
                    // order does not change the result.
                    cardItem.setCycleNum(1);
                    cardItem.setDays(location - periodLength - (cycleLength - periodLength - 19));
                    if (location - periodLength - (cycleLength - periodLength - 19) == 6) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(currentChoiceDate, 85));
                    } else if (location - periodLength - (cycleLength - periodLength - 19) - 6 == 1) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(currentChoiceDate, 75));
                    } else if (location - periodLength - (cycleLength - periodLength - 19) - 6 == 2) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(currentChoiceDate, 60));
                    } else if (location - periodLength - (cycleLength - periodLength - 19) - 6 == 3) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(currentChoiceDate, 45));
                    } else if (location - periodLength - (cycleLength - periodLength - 19) - 6 == 4) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(currentChoiceDate, 30));
                    } else if (location - periodLength - (cycleLength - periodLength - 19) == 5) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(currentChoiceDate, 75));
                    } else if (location - periodLength - (cycleLength - periodLength - 19) == 4) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(currentChoiceDate, 63));
                    } else if (location - periodLength - (cycleLength - periodLength - 19) == 3) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(currentChoiceDate, 52));
                    } else if (location - periodLength - (cycleLength - periodLength - 19) == 2) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(currentChoiceDate, 41));
                    } else if (location - periodLength - (cycleLength - periodLength - 19) == 1) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(currentChoiceDate, 30));
                    }
                } else {
                    // Days here count from the end of the window. With 28/5, location 20 gives 20
                    // - 5 - 4 - 10 = 1, and location 0 (day 28) gives 9.
                    cardItem.setCycleNum(2);
                    if (location == 0) {
                        cardItem.setDays(cycleLength - periodLength - (cycleLength - periodLength - 19) - 10);
                    } else {
                        cardItem.setDays(location - periodLength - (cycleLength - periodLength - 19) - 10);
                    }
                    cardItem.setPregnancy(CommonUtil.getWeek(currentChoiceDate));
                }
            } else if (cycleLength - periodLength > 9 && cycleLength - periodLength <= 19) {
                if (location > 0 && location <= periodLength) {
                    cardItem.setCycleNum(0);
                    cardItem.setDays(location);//除经期 第几天
                    cardItem.setPregnancy(1);
                } else if (location > periodLength && location <= periodLength + (cycleLength - periodLength - 9)) {
                    cardItem.setCycleNum(1);
                    cardItem.setDays(location - periodLength);
                    DataUtils.calculatePregnancy(currentChoiceDate, cardItem, cycleLength,
                            periodLength, location - periodLength);
                } else {
                    cardItem.setCycleNum(2);
                    if (location == 0) {
                        cardItem.setDays(cycleLength - periodLength - (cycleLength - periodLength - 9));
                    } else {
                        cardItem.setDays(location - periodLength - (cycleLength - periodLength - 9));
                    }
                    cardItem.setPregnancy(CommonUtil.getWeek(currentChoiceDate));
                }//黄体期
            } else if (cycleLength - periodLength <= 9) {
                if (location > 0 && location <= periodLength) {
                    cardItem.setCycleNum(0);
                    cardItem.setDays(location);//除经期 第几天
                    cardItem.setPregnancy(1);
                } else {
                    cardItem.setCycleNum(2);
                    if (location == 0) {
                        cardItem.setDays(cycleLength - periodLength);
                    } else {
                        cardItem.setDays(location - periodLength);
                    }
                    cardItem.setPregnancy(CommonUtil.getWeek(currentChoiceDate));
                }//黄体期
            }
        } else if (CommonUtil.getGapCount(lastDate, currentChoiceDate) >= 0) {
            // This is the same split as above, but it uses nowPeriod, the period length applied to
            // the cycle that starts at lastDate.
            if (cycleLength - nowPeriod > 19) {
                if (location > 0 && location <= nowPeriod) {
                    cardItem.setCycleNum(0);
                    cardItem.setDays(location);//除经期 第几天
                    cardItem.setPregnancy(1);
                } else if (location > nowPeriod && location <= nowPeriod + (cycleLength - nowPeriod - 19)) {
                    cardItem.setCycleNum(2);
                    cardItem.setDays(location - nowPeriod);
                    cardItem.setPregnancy(CommonUtil.getWeek(currentChoiceDate));
                } else if (location > nowPeriod + (cycleLength - nowPeriod - 19) &&
                        location <= nowPeriod + (cycleLength - nowPeriod - 19) + 10) {
                    cardItem.setCycleNum(1);
                    cardItem.setDays(location - nowPeriod - (cycleLength - nowPeriod - 19));
                    if (location - nowPeriod - (cycleLength - nowPeriod - 19) == 6) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(currentChoiceDate, 85));
                    } else if (location - nowPeriod - (cycleLength - nowPeriod - 19) - 6 == 1) {//-6为了方便判断
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(currentChoiceDate, 75));
                    } else if (location - nowPeriod - (cycleLength - nowPeriod - 19) - 6 == 2) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(currentChoiceDate, 60));
                    } else if (location - nowPeriod - (cycleLength - nowPeriod - 19) - 6 == 3) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(currentChoiceDate, 45));
                    } else if (location - nowPeriod - (cycleLength - nowPeriod - 19) - 6 == 4) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(currentChoiceDate, 30));
                    } else if (location - nowPeriod - (cycleLength - nowPeriod - 19) == 5) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(currentChoiceDate, 75));
                    } else if (location - nowPeriod - (cycleLength - nowPeriod - 19) == 4) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(currentChoiceDate, 63));
                    } else if (location - nowPeriod - (cycleLength - nowPeriod - 19) == 3) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(currentChoiceDate, 52));
                    } else if (location - nowPeriod - (cycleLength - nowPeriod - 19) == 2) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(currentChoiceDate, 41));
                    } else if (location - nowPeriod - (cycleLength - nowPeriod - 19) == 1) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(currentChoiceDate, 30));
                    }
                } else {
                    // location 0 gives cycleLength - nowPeriod - (cycleLength - nowPeriod - 19) -
                    // 10 = 9, the last day of the final 9.
                    cardItem.setCycleNum(2);
                    if (location == 0) {
                        cardItem.setDays(cycleLength - nowPeriod - (cycleLength - nowPeriod - 19) - 10);
                    } else {
                        cardItem.setDays(location - nowPeriod - (cycleLength - nowPeriod - 19) - 10);
                    }
                    cardItem.setPregnancy(CommonUtil.getWeek(currentChoiceDate));
                }
            } else if (cycleLength - nowPeriod > 9 && cycleLength - nowPeriod <= 19) {
                if (location > 0 && location <= nowPeriod) {
                    cardItem.setCycleNum(0);
                    cardItem.setDays(location);//除经期 第几天
                    cardItem.setPregnancy(1);
                } else if (location > nowPeriod && location <= nowPeriod + (cycleLength - nowPeriod - 9)) {
                    cardItem.setCycleNum(1);
                    cardItem.setDays(location - nowPeriod);
                    DataUtils.calculatePregnancy(currentChoiceDate, cardItem, cycleLength,
                            nowPeriod, location - nowPeriod);
                    Log.e("1904", "------");
                } else {
                    cardItem.setCycleNum(2);
                    if (location == 0) {
                        cardItem.setDays(cycleLength - nowPeriod - (cycleLength - nowPeriod - 9));
                    } else {
                        cardItem.setDays(location - nowPeriod - (cycleLength - nowPeriod - 9));
                    }
                    cardItem.setPregnancy(CommonUtil.getWeek(currentChoiceDate));
                }//黄体期
            } else if (cycleLength - nowPeriod <= 9) {
                if (location > 0 && location <= nowPeriod) {
                    cardItem.setCycleNum(0);
                    cardItem.setDays(location);//除经期 第几天
                    cardItem.setPregnancy(1);
                } else {
                    cardItem.setCycleNum(2);
                    if (location == 0) {
                        cardItem.setDays(cycleLength - nowPeriod);
                    } else {
                        cardItem.setDays(location - nowPeriod);
                    }
                    cardItem.setPregnancy(CommonUtil.getWeek(currentChoiceDate));
                }
            }
        } else {//未超出第一次机选天数 即当前日期小于最近经期日期
            // Dates before lastDate take cycle and period from the record for the month returned
            // by getNearLastDate. get(0) throws IndexOutOfBoundsException if the query finds no
            // row, and getCycle() must be nonzero for the modulo below.
            HistogramBean histogramBean = DataSupport.where("month=?", DataUtils.getNearLastDate(currentChoiceDate)).find(HistogramBean.class).get(0);
            // locations plays the same role as location, counted from the earlier start date that
            // getNearLastDate returns.
            int locations = (CommonUtil.getGapCount(DataUtils.getNearLastDate(currentChoiceDate), currentChoiceDate) + 1) % histogramBean.getCycle();
            if (histogramBean.getCycle() - histogramBean.getPeriod() > 19) {
                if (locations > 0 && locations <= histogramBean.getPeriod()) {
                    cardItem.setCycleNum(0);
                    cardItem.setDays(locations);//除经期 第几天
                    cardItem.setPregnancy(1);
                } else if (locations > histogramBean.getPeriod() && locations <=
                        histogramBean.getPeriod() + (histogramBean.getCycle() - histogramBean.getPeriod() - 19)) {
                    cardItem.setCycleNum(2);
                    cardItem.setDays(locations - histogramBean.getPeriod());
                    cardItem.setPregnancy(CommonUtil.getWeek(currentChoiceDate));
                } else if (locations > histogramBean.getPeriod() + (histogramBean.getCycle() - histogramBean.getPeriod() - 19) &&
                        locations <= histogramBean.getPeriod() + (histogramBean.getCycle() - histogramBean.getPeriod() - 19) + 10) {
                    cardItem.setCycleNum(1);
                    cardItem.setDays(locations - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19));
                    if (locations - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) == 6) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(currentChoiceDate, 85));
                    } else if (locations - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) - 6 == 1) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(currentChoiceDate, 75));
                    } else if (locations - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) - 6 == 2) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(currentChoiceDate, 60));
                    } else if (locations - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) - 6 == 3) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(currentChoiceDate, 45));
                    } else if (locations - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) - 6 == 4) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(currentChoiceDate, 30));
                    } else if (locations - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) == 5) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(currentChoiceDate, 75));
                    } else if (locations - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) == 4) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(currentChoiceDate, 63));
                    } else if (locations - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) == 3) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(currentChoiceDate, 52));
                    } else if (locations - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) == 2) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(currentChoiceDate, 41));
                    } else if (locations - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) == 1) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(currentChoiceDate, 30));
                    }
                } else {
                    cardItem.setCycleNum(2);
                    if (locations == 0) {
                        cardItem.setDays(histogramBean.getCycle() - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 9));
                    } else {
                        cardItem.setDays(locations - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 9));
                    }
                    cardItem.setPregnancy(CommonUtil.getWeek(currentChoiceDate));
                }
            } else if (histogramBean.getCycle() - histogramBean.getPeriod() > 9 && histogramBean.getCycle() - histogramBean.getPeriod() <= 19) {
                if (locations > 0 && locations <= histogramBean.getPeriod()) {
                    cardItem.setCycleNum(0);
                    cardItem.setDays(locations);//除经期 第几天
                    cardItem.setPregnancy(1);
                } else if (locations > histogramBean.getPeriod() && locations <= histogramBean.getPeriod() + (histogramBean.getCycle() - histogramBean.getPeriod() - 9)) {
                    cardItem.setCycleNum(1);
                    cardItem.setDays(locations - histogramBean.getPeriod());
                    DataUtils.calculatePregnancy(currentChoiceDate, cardItem, histogramBean.getCycle(),
                            histogramBean.getPeriod(), locations - histogramBean.getPeriod());
                } else {
                    cardItem.setCycleNum(2);
                    if (locations == 0) {
                        cardItem.setDays(histogramBean.getCycle() - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 9));
                    } else {
                        cardItem.setDays(locations - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 9));
                    }
                    cardItem.setPregnancy(CommonUtil.getWeek(currentChoiceDate));
                }//黄体期
            } else if (histogramBean.getCycle() - histogramBean.getPeriod() <= 9) {
                if (locations > 0 && locations <= histogramBean.getPeriod()) {
                    cardItem.setCycleNum(0);
                    cardItem.setDays(locations);//除经期 第几天
                    cardItem.setPregnancy(1);
                } else {
                    cardItem.setCycleNum(2);
                    if (locations == 0) {
                        cardItem.setDays(histogramBean.getCycle() - histogramBean.getPeriod());
                    } else {
                        cardItem.setDays(locations - histogramBean.getPeriod());
                    }
                    cardItem.setPregnancy(CommonUtil.getWeek(currentChoiceDate));
                }//黄体期
            }
        }
        return cardItem;
    }

}
