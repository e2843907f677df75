package com.melnelin.qcf.mjhz.activity;

import android.content.ServiceConnection;
import android.util.Log;

import com.haibin.calendarview.CalendarView;
import com.melnelin.qcf.mjhz.base.BaseActivity;
import com.melnelin.qcf.mjhz.bean.CardItem;
import com.melnelin.qcf.mjhz.bean.HistogramBean;
import com.melnelin.qcf.mjhz.bean.SymptomBean;
import com.melnelin.qcf.mjhz.util.AppConstant;
import com.melnelin.qcf.mjhz.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.litepal.crud.DataSupport;

/**
 * Home screen built on the calendar view. It listens for date selection, year changes and calendar
 * interception, and also serves as a service connection.
 */
public class HomeActivity extends BaseActivity implements
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener,
        CalendarView.OnCalendarInterceptListener, ServiceConnection {

    // 月经历史日期列表
    private List<String> historyDates = new ArrayList<>();
    // 最近选择/上次月经时间
    private String lastDate;
    // 周期长度
    private int cycleLength;
    // 经期长度
    private int periodLength;
    // 经期长度（当前月）
    private int nowPeriod;


    /**
     * Builds the card for one calendar date from the symptoms saved for it and its place in the
     * cycle. cycleNum is 0 for period days, 1 for the ovulation window and 2 for the rest. days is
     * the day number within that phase. Dates on or after the next predicted start use
     * periodLength, dates in the current cycle use nowPeriod, and earlier dates use stored
     * history. cycleLength must be above zero or the modulo throws.
     */
    private CardItem addItemCard1(String getDate) {

        String data = CommonUtil.transDate(getDate);
        CardItem item1 = new CardItem();
        item1.setDate(getDate);
        // Symptoms are looked up by the converted date string, while the card keeps the raw one.
        // Only the first matching row is used; with none, the mood list stays unset.
        List<SymptomBean> temp = DataSupport.where("date=?", data).find(SymptomBean.class);
        if (temp.size() != 0) {
            item1.setMoodListBeans(addMoodListWithAdapter(temp.get(0)));
        }
        // 1.计算下次月经日
        String nextDate = CommonUtil.getDateAfter(lastDate, cycleLength);
        // 2.当前天数
        int gap = (CommonUtil.getGapCount(lastDate, getDate) + 1) % cycleLength;

        // gap is the 1-based cycle day with lastDate as day 1, wrapped by cycleLength, so 0 means
        // the cycle's last day. For a 28-day cycle, dates 0 to 26 days after lastDate give 1 to
        // 27, and 27 days after gives 0. The wrap makes every later cycle repeat the same layout.
        if (CommonUtil.getGapCount(nextDate, getDate) >= 0) {

            // Layout with more than 19 non-period days. Take cycle 28 and period 5: days 1-5 are
            // period, 6-9 are cycleNum 2 (28 - 5 - 19 = 4 days), and 10-19 are the 10-day window.
            // Days 20-28 are counted 1-9 as cycleNum 2, so this last stretch is always 9 days
            // long.
            if ((cycleLength - periodLength) > 19) {
                // 经期
                if (gap > 0 && gap <= periodLength) {
                    item1.setCycleNum(0); // 经期
                    item1.setDays(gap);
                    item1.setPregnancy(1);
                }
                else if (gap > periodLength && gap <= (periodLength + (cycleLength - periodLength - 19))) {
                    item1.setCycleNum(2); // 卵泡期
                    item1.setDays(gap - periodLength);
                    item1.setPregnancy(CommonUtil.getWeek(getDate));
                }
                else if (gap > (cycleLength - periodLength - 19) + periodLength && gap <= (periodLength + (cycleLength - periodLength - 19) + 10)) {
                    // 产卵期
                    item1.setCycleNum(1);
                    item1.setDays(gap - periodLength - (cycleLength - periodLength - 19));
                    // Window day 6 gets the highest rate, 85, and the rate falls on either side.
                    // Window days 1-5 give 30, 41, 52, 63, 75 and days 7-10 give 75, 60, 45, 30.
                    // Each "- 6 == k" test matches window day 6 + k.
                    if (gap - periodLength - (cycleLength - periodLength - 19) == 6) {
                        item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 85));
                    } else if ((gap - periodLength - (cycleLength - periodLength - 19)) - 6 == 1) {
                        item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 75));
                    } else if ((gap - periodLength - (cycleLength - periodLength - 19)) - 6 == 2) {
                        item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 60));
                    } else if ((gap - periodLength - (cycleLength - periodLength - 19)) - 6 == 3) {
                        item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 45));
                    } else if ((gap - periodLength - (cycleLength - periodLength - 19)) - 6 == 4) {
                        item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 30));
                    } else if (gap - periodLength - (cycleLength - periodLength - 19) == 5) {
                        item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 75));
                    } else if (gap - periodLength - (cycleLength - periodLength - 19) == 4) {
                        item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 63));
                    } else if (gap - periodLength - (cycleLength - periodLength - 19) == 3) {
                        item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 52));
                    } else if (gap - periodLength - (cycleLength - periodLength - 19) == 2) {
                        item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 41));
                    } else if (gap - periodLength - (cycleLength - periodLength - 19) == 1) {
                        item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 30));
                    }
                } else {
                    // 卵泡期
                    item1.setCycleNum(2);
                    if (gap == 0) {
                        // When gap is 0 the expression reduces to 19 - 10 = 9, the last day of the
                        // trailing 9-day stretch. This is the value the else formula would give
                        // for gap = cycleLength.
                        item1.setDays(cycleLength - periodLength - (cycleLength - periodLength - 19) - 10);
                    } else {
                        item1.setDays(gap - periodLength - (cycleLength - periodLength - 19) - 10);
                    }
                    item1.setPregnancy(CommonUtil.getWeek(getDate));
                }
            } else if ((cycleLength - periodLength) > 9 && (cycleLength - periodLength) <= 19) {
                // 经期
                if (gap > 0 && gap <= periodLength) {
                    item1.setCycleNum(0); // 经期
                    item1.setDays(gap);
                    item1.setPregnancy(1);
                }
                else if (gap > periodLength && gap <= (periodLength + (cycleLength - periodLength - 9))) {
                    item1.setCycleNum(1); // 产卵期
                    item1.setDays(gap - periodLength);
                    calculatePregnancy(getDate,item1,cycleLength,periodLength,gap-periodLength);
                } else {
                    // 卵泡期
                    item1.setCycleNum(2);
                    if (gap == 0) {
                        // Reduces to 9, the last day of the trailing stretch.
                        item1.setDays(cycleLength - periodLength - (cycleLength - periodLength - 9));
                    } else {
                        item1.setDays(gap - periodLength - (cycleLength - periodLength - 9));
                    }
                    item1.setPregnancy(CommonUtil.getWeek(getDate));
                }
            } else if ((cycleLength - periodLength) <= 9) {
                // 经期
                if (gap > 0 && gap <= periodLength) {
                    item1.setCycleNum(0); // 经期
                    item1.setDays(gap);
                    item1.setPregnancy(1);
                }
                // 卵泡期
                else {
                    item1.setCycleNum(2);
                    if (gap == 0) {
                        item1.setDays(cycleLength - periodLength);
                    } else {
                        item1.setDays(gap - periodLength);
                    }
                    item1.setPregnancy(CommonUtil.getWeek(getDate));
                }
            }
        } else {
            // 本月经期
            if (CommonUtil.getGapCount(lastDate, getDate) >= 0) {
                if ((cycleLength - nowPeriod) > 19) {
                    if (gap > 0 && gap <= nowPeriod) {
                        item1.setCycleNum(0); // 经期
                        item1.setDays(gap);
                        item1.setPregnancy(1);
                    }
                    else if (gap > nowPeriod && gap <= (nowPeriod + (cycleLength - nowPeriod - 19))) {
                        item1.setCycleNum(2); // 卵泡期
                        item1.setDays(gap - nowPeriod);
                        item1.setPregnancy(CommonUtil.getWeek(getDate));
                    }
                    else if (gap > (cycleLength - nowPeriod - 19) + nowPeriod && gap <= (nowPeriod + (cycleLength - nowPeriod - 19) + 10)) {
                        // 产卵期
                        item1.setCycleNum(1);
                        item1.setDays(gap - nowPeriod - (cycleLength - nowPeriod - 19));
                        if (gap - nowPeriod - (cycleLength - nowPeriod - 19) == 6) {
                            item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 85));
                        } else if ((gap - nowPeriod - (cycleLength - nowPeriod - 19)) - 6 == 1) {
                            item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 75));
                        } else if ((gap - nowPeriod - (cycleLength - nowPeriod - 19)) - 6 == 2) {
                            item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 60));
                        } else if ((gap - nowPeriod - (cycleLength - nowPeriod - 19)) - 6 == 3) {
                            item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 45));
                        } else if ((gap - nowPeriod - (cycleLength - nowPeriod - 19)) - 6 == 4) {
                            item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 30));
                        } else if (gap - nowPeriod - (cycleLength - nowPeriod - 19) == 5) {
                            item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 75));
                        } else if (gap - nowPeriod - (cycleLength - nowPeriod - 19) == 4) {
                            item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 63));
                        } else if (gap - nowPeriod - (cycleLength - nowPeriod - 19) == 3) {
                            item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 52));
                        } else if (gap - nowPeriod - (cycleLength - nowPeriod - 19) == 2) {
                            item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 41));
                        } else if (gap - nowPeriod - (cycleLength - nowPeriod - 19) == 1) {
                            item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 30));
                        }
                    } else {
                        // 卵泡期
                        item1.setCycleNum(2);
                        if (gap == 0) {
                            item1.setDays(cycleLength - nowPeriod - (cycleLength - nowPeriod - 19) - 10);
                        } else {
                            item1.setDays(gap - nowPeriod - (cycleLength - nowPeriod - 19) - 10);
                        }
                        item1.setPregnancy(CommonUtil.getWeek(getDate));
                    }
                } else if ((cycleLength - nowPeriod) > 9 && (cycleLength - nowPeriod) <= 19) {
                    // 经期
                    if (gap > 0 && gap <= nowPeriod) {
                        item1.setCycleNum(0); // 经期
                        item1.setDays(gap);
                        item1.setPregnancy(1);
                    }
                    else if (gap > nowPeriod && gap <= (nowPeriod + (cycleLength - nowPeriod - 9))) {
                        item1.setCycleNum(1); // 产卵期
                        item1.setDays(gap - nowPeriod);
                        // 计算排卵概率
                        calculatePregnancy(getDate,item1,cycleLength,nowPeriod,gap - nowPeriod);
                        Log.e("1904","------");
                    } else {
                        // 卵泡期
                        item1.setCycleNum(2);
                        if (gap == 0) {
                            item1.setDays(cycleLength - nowPeriod - (cycleLength - nowPeriod - 9));
                        } else {
                            item1.setDays(gap - nowPeriod - (cycleLength - nowPeriod - 9));
                        }
                        item1.setPregnancy(CommonUtil.getWeek(getDate));
                    }
                } else if ((cycleLength - nowPeriod) <= 9) {
                    // 经期
                    if (gap > 0 && gap <= nowPeriod) {
                        item1.setCycleNum(0); // 经期
                        item1.setDays(gap);
                        item1.setPregnancy(1);
                    }
                    // 卵泡期
                    else {
                        item1.setCycleNum(2);
                        if (gap == 0) {
                            item1.setDays(cycleLength - nowPeriod);
                        } else {
                            item1.setDays(gap - nowPeriod);
                        }
                        item1.setPregnancy(CommonUtil.getWeek(getDate));
                    }
                }
            } else {
                // For dates before lastDate the gap from lastDate would be negative, since Java's
                // % keeps the sign. So gap is recomputed from getNearLastDate(getDate), using the
                // cycle and period of the HistogramBean stored under that same month value.
                List<HistogramBean> histogramBeans = DataSupport.where("month=?",
                        getNearLastDate(getDate)).find(HistogramBean.class);
                // If historyDates is empty, the card is returned with only its date and moods set.
                if (historyDates.size() > 0) {
                    // The first row found supplies cycle and period, and its cycle must be above
                    // zero for the modulo below.
                    HistogramBean histogramBean = histogramBeans.get(0);
                    // 2.当前天数
                    gap = (CommonUtil.getGapCount(getNearLastDate(getDate), getDate) + 1) % histogramBean.getCycle();
                    if ((histogramBean.getCycle() - histogramBean.getPeriod()) > 19) {
                        if (gap > 0 && gap <= histogramBean.getPeriod()) {
                            item1.setCycleNum(0); // 经期
                            item1.setDays(gap);
                            item1.setPregnancy(1);
                        }
                        else if (gap > histogramBean.getPeriod() && gap <= (histogramBean.getPeriod() + (histogramBean.getCycle() - histogramBean.getPeriod() - 19))) {
                            item1.setCycleNum(2); // 卵泡期
                            item1.setDays(gap - histogramBean.getPeriod());
                            item1.setPregnancy(CommonUtil.getWeek(getDate));
                        }
                        else if (gap > (histogramBean.getCycle() - histogramBean.getPeriod() - 19) + histogramBean.getPeriod() && gap <= (histogramBean.getPeriod() + (histogramBean.getCycle() - histogramBean.getPeriod() - 19) + 10)) {
                            // 产卵期
                            item1.setCycleNum(1);
                            item1.setDays(gap - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19));
                            if (gap - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) == 6) {
                                item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 85));
                            } else if ((gap - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19)) - 6 == 1) {
                                item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 75));
                            } else if ((gap - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19)) - 6 == 2) {
                                item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 60));
                            } else if ((gap - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19)) - 6 == 3) {
                                item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 45));
                            } else if ((gap - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19)) - 6 == 4) {
                                item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 30));
                            } else if (gap - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) == 5) {
                                item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 75));
                            } else if (gap - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) == 4) {
                                item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 63));
                            } else if (gap - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) == 3) {
                                item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 52));
                            } else if (gap - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) == 2) {
                                item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 41));
                            } else if (gap - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) == 1) {
                                item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 30));
                            }
                        } else {
                            // 卵泡期
                            item1.setCycleNum(2);
                            if (gap == 0) {
                                item1.setDays(histogramBean.getCycle() - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) - 10);
                            } else {
                                item1.setDays(gap - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) - 10);
                            }
                            item1.setPregnancy(CommonUtil.getWeek(getDate));
                        }
                    } else if ((histogramBean.getCycle() - histogramBean.getPeriod()) > 9 && (histogramBean.getCycle() - histogramBean.getPeriod()) <= 19) {
                        // 经期
                        if (gap > 0 && gap <= histogramBean.getPeriod()) {
                            item1.setCycleNum(0); // 经期
                            item1.setDays(gap);
                            item1.setPregnancy(1);
                        }
                        else if (gap > histogramBean.getPeriod() && gap <= (histogramBean.getPeriod() + (histogramBean.getCycle() - histogramBean.getPeriod() - 9))) {
                            item1.setCycleNum(1); // 产卵期
                            item1.setDays(gap - histogramBean.getPeriod());
                            // 计算排卵概率
                            calculatePregnancy(getDate,item1,histogramBean.getCycle(),histogramBean.getPeriod(),gap - histogramBean.getPeriod());
                        } else {
                            // 卵泡期
                            item1.setCycleNum(2);
                            if (gap == 0) {
                                item1.setDays(histogramBean.getCycle() - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 9));
                            } else {
                                item1.setDays(gap - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 9));
                            }
                            item1.setPregnancy(CommonUtil.getWeek(getDate));
                        }
                    } else if ((histogramBean.getCycle() - histogramBean.getPeriod()) <= 9) {
                        // 经期
                        if (gap > 0 && gap <= histogramBean.getPeriod()) {
                            item1.setCycleNum(0); // 经期
                            item1.setDays(gap);
                            item1.setPregnancy(1);
                        }
                        // 卵泡期
                        else {
                            item1.setCycleNum(2);
                            if (gap == 0) {
                                item1.setDays(histogramBean.getCycle() - histogramBean.getPeriod());
                            } else {
                                item1.setDays(gap - histogramBean.getPeriod());
                            }
                            item1.setPregnancy(CommonUtil.getWeek(getDate));
                        }
                    }
                }
            }
        }
        return item1;
    }


    /**
     * 添加月经提醒
     */
    private void addReminder(String data) {
        // Each call starts a new background thread for the notification. data is passed on to
        // notifyMonth as given.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // nextInt(6) - 1 yields -1 to 4, and -1 is folded into 0. Index 0 is therefore
                // picked 2 times in 6 and indexes 1-4 once each, so both reminder arrays need at
                // least 5 entries.
                int n = new Random().nextInt(6) - 1;
                if (n == -1) {
                    n = n + 1;
                }
                Log.e("1907", "n: " + n);
                // A "zh" locale picks the text from reminderZh and any other language from
                // reminderEn, at the same index.
                if ("zh".equals(CommonUtil.localeLanguage())) {
                    CommonUtil.notifyMonth(HomeActivity.this, data, AppConstant.reminderZh[n]);
                } else {
                    CommonUtil.notifyMonth(HomeActivity.this, data, AppConstant.reminderEn[n]);
                }
            }
        }).start();
    }

}
