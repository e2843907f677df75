package com.melnelin.qcf.mjhz.fragment;

import android.content.ServiceConnection;
import android.util.Log;

import com.haibin.calendarview.CalendarView;
import com.melnelin.qcf.mjhz.base.BaseFragment;
import com.melnelin.qcf.mjhz.bean.CardItem;
import com.melnelin.qcf.mjhz.bean.HistogramBean;
import com.melnelin.qcf.mjhz.bean.SymptomBean;
import com.melnelin.qcf.mjhz.util.AppConstant;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.DataUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.litepal.crud.DataSupport;

public class HomeTwoFragment extends BaseFragment
    implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener,
        CalendarView.OnCalendarInterceptListener, ServiceConnection
{

    private int cycleLength,periodLength,nowPeriod;
    private String lastDate;
    private List<String> historyDates = new ArrayList<>();

    // Builds the calendar card for the given date: stored mood entries, cycle phase, day in phase and pregnancy value.
    private CardItem addItemCard1(String date) {
        // The card always carries the date. Mood entries are looked up by the transDate form of
        // the date, and only the first matching SymptomBean is used. With no match the mood list
        // is left unset.
        String dd = CommonUtil.transDate(date);
        CardItem moodItem = new CardItem();
        moodItem.setDate(date);
        List<SymptomBean> symptomBeanList = DataSupport.where("date=?", dd).find(SymptomBean.class);
        if (symptomBeanList.size() != 0) {
            moodItem.setMoodListBeans(addMoodListWithAdapter(symptomBeanList.get(0)));
        }
        // First predicted period start, one full cycleLength after lastDate. Dates on or after it
        // use periodLength; dates from lastDate up to it use nowPeriod.
        String startDate = CommonUtil.getDateAfter(lastDate, cycleLength);
        // Day of cycle counted from lastDate, where lastDate itself is day 1 and the last day of a
        // cycle wraps to 0. With cycleLength 28, a gap of 0 gives 1, a gap of 27 gives 0 and a gap
        // of 28 gives 1 again. cycleLength must be non-zero or the modulo throws
        // ArithmeticException.
        int days = ((CommonUtil.getGapCount(lastDate, date)+1)) % cycleLength;
        // The date is at least one whole cycle after lastDate, so the predicted cycle shape with
        // periodLength applies.
        if (CommonUtil.getGapCount(startDate, date) >=0) {
            // More than 19 non-period days leave room for a gap, a 10-day window (cycleNum 1) and
            // a 9-day tail. With cycleLength 28 and periodLength 5: period days 1-5, gap days 6-9,
            // window days 10-19, tail days 20-27 and 0.
            if (cycleLength - periodLength > 19) {
                if (days > 0 && days <= periodLength) {
                    moodItem.setCycleNum(0);
                    moodItem.setDays(days);
                    moodItem.setPregnancy(1);
                } else if (days > periodLength&& days <= periodLength + (cycleLength-periodLength-19)) {
                    moodItem.setCycleNum(2);
                    moodItem.setDays(days -periodLength);
                    moodItem.setPregnancy(CommonUtil.getWeek(date));
                } else if (days > (periodLength + (cycleLength-periodLength-19)) && days <= (periodLength + (cycleLength-periodLength-19) + 10)) {
                    moodItem.setCycleNum(1);
                    moodItem.setDays(days - periodLength - (cycleLength-periodLength-19));
                    if ((days - periodLength - (cycleLength-periodLength-19)) == 6) {
                        moodItem.setPregnancy(CommonUtil.getOvulationRate(date, 85));
                    } else if ((days - periodLength - (cycleLength-periodLength-19)) - 6 == 1) {
                        moodItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                    } else if ((days - periodLength - (cycleLength-periodLength-19)) - 6 == 2) {
                        moodItem.setPregnancy(CommonUtil.getOvulationRate(date, 60));
                    } else if ((days - periodLength - (cycleLength-periodLength-19)) - 6 == 3) {
                        moodItem.setPregnancy(CommonUtil.getOvulationRate(date, 45));
                    } else if ((days - periodLength - (cycleLength-periodLength-19)) - 6 == 4) {
                        moodItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                    } else if ((days - periodLength - (cycleLength-periodLength-19)) == 5) {
                        moodItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                    } else if ((days - periodLength - (cycleLength-periodLength-19)) == 4) {
                        moodItem.setPregnancy(CommonUtil.getOvulationRate(date, 63));
                    } else if ((days - periodLength - (cycleLength-periodLength-19)) == 3) {
                        moodItem.setPregnancy(CommonUtil.getOvulationRate(date, 52));
                    } else if ((days - periodLength - (cycleLength-periodLength-19)) == 2) {
                        moodItem.setPregnancy(CommonUtil.getOvulationRate(date, 41));
                    } else if ((days - periodLength - (cycleLength-periodLength-19)) == 1) {
                        moodItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                    }
                } else {
                    // Tail days count from 1 after the window, and day 0 shows as 9. With
                    // cycleLength 28, day 20 shows 1, day 27 shows 8 and day 0 shows 9.
                    moodItem.setCycleNum(2);
                    if (days == 0) {
                        moodItem.setDays(cycleLength - periodLength - (cycleLength-periodLength-19) - 10);
                    } else {
                        moodItem.setDays(days-periodLength-(cycleLength-periodLength-19)-10);
                    }
                    moodItem.setPregnancy(CommonUtil.getWeek(date));
                }
            } else if (cycleLength - periodLength > 9 && cycleLength - periodLength <= 19) {
                if(days > 0 && days <= periodLength){
                    moodItem.setCycleNum(0);
                    moodItem.setDays(days);
                    moodItem.setPregnancy(1);
                } else if(days > periodLength&& days <= (periodLength + (cycleLength-periodLength-9))) {
                    moodItem.setCycleNum(1);
                    moodItem.setDays(days - periodLength);
                    DataUtils.calculatePregnancy(date,moodItem,cycleLength,periodLength,days-periodLength);
                } else {
                    moodItem.setCycleNum(2);
                    if (days == 0) {
                        moodItem.setDays((cycleLength-periodLength-(cycleLength-periodLength-9)));
                    } else {
                        moodItem.setDays((days-periodLength)-(cycleLength-periodLength-9));
                    }

                    moodItem.setPregnancy(CommonUtil.getWeek(date));
                }
            } else {
                // With 9 or fewer non-period days there is no window. Every non-period day is
                // cycleNum 2, counted from the period end, and day 0 shows cycleLength -
                // periodLength.
                if (cycleLength - periodLength <= 9) {
                    if(days > 0 && days <= periodLength){
                        moodItem.setCycleNum(0);
                        moodItem.setDays(days);
                        moodItem.setPregnancy(1);
                    }else{
                        moodItem.setCycleNum(2);
                        if(days == 0){
                            moodItem.setDays(cycleLength - periodLength);
                        } else {
                            moodItem.setDays(days-periodLength);
                        }
                        moodItem.setPregnancy(CommonUtil.getWeek(date));
                    }
                }
            }
        } else {
            // The date falls between lastDate and the first predicted start. This is the running
            // cycle, so the same phase layout is applied with nowPeriod in place of periodLength.
            if (CommonUtil.getGapCount(lastDate, date) >= 0) {
                // Within the current cycle: use the current period length
                if (cycleLength - nowPeriod > 19) {
                    if (days > 0 && days <= nowPeriod) {
                        moodItem.setCycleNum(0);
                        moodItem.setDays(days);
                        moodItem.setPregnancy(1);
                    } else if (days > nowPeriod && days <= nowPeriod + (cycleLength - nowPeriod - 19)) {
                        moodItem.setCycleNum(2);
                        moodItem.setDays(days - nowPeriod);
                        moodItem.setPregnancy(CommonUtil.getWeek(date));
                    } else if (days > (nowPeriod + (cycleLength - nowPeriod - 19)) && days <= (nowPeriod + (cycleLength - nowPeriod - 19) + 10)) {
                        moodItem.setCycleNum(1);
                        moodItem.setDays(days - nowPeriod - (cycleLength - nowPeriod - 19));
                        if ((days - nowPeriod - (cycleLength - nowPeriod - 19)) == 6) {
                            moodItem.setPregnancy(CommonUtil.getOvulationRate(date, 85));
                        } else if ((days - nowPeriod - (cycleLength - nowPeriod - 19)) - 6 == 1) {
                            moodItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                        } else if ((days - nowPeriod - (cycleLength - nowPeriod - 19)) - 6 == 2) {
                            moodItem.setPregnancy(CommonUtil.getOvulationRate(date, 60));
                        } else if ((days - nowPeriod - (cycleLength - nowPeriod - 19)) - 6 == 3) {
                            moodItem.setPregnancy(CommonUtil.getOvulationRate(date, 45));
                        } else if ((days - nowPeriod - (cycleLength - nowPeriod - 19)) - 6 == 4) {
                            moodItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                        } else if ((days - nowPeriod - (cycleLength - nowPeriod - 19)) == 5) {
                            moodItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                        } else if ((days - nowPeriod - (cycleLength - nowPeriod - 19)) == 4) {
                            moodItem.setPregnancy(CommonUtil.getOvulationRate(date, 63));
                        } else if ((days - nowPeriod - (cycleLength - nowPeriod - 19)) == 3) {
                            moodItem.setPregnancy(CommonUtil.getOvulationRate(date, 52));
                        } else if ((days - nowPeriod - (cycleLength - nowPeriod - 19)) == 2) {
                            moodItem.setPregnancy(CommonUtil.getOvulationRate(date, 41));
                        } else if ((days - nowPeriod - (cycleLength - nowPeriod - 19)) == 1) {
                            moodItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                        }
                    } else {
                        moodItem.setCycleNum(2);
                        if (days == 0) {
                            moodItem.setDays(cycleLength - nowPeriod - (cycleLength - nowPeriod - 19) - 10);
                        } else {
                            moodItem.setDays(days - nowPeriod - (cycleLength - nowPeriod - 19) - 10);
                        }
                        moodItem.setPregnancy(CommonUtil.getWeek(date));
                    }
                } else if (cycleLength - nowPeriod > 9 && cycleLength - nowPeriod <= 19) {
                    if (days > 0 && days <= nowPeriod) {
                        moodItem.setCycleNum(0);
                        moodItem.setDays(days);
                        moodItem.setPregnancy(1);
                    } else if (days > nowPeriod && days <= (nowPeriod + (cycleLength - nowPeriod - 9))) {
                        moodItem.setCycleNum(1);
                        moodItem.setDays(days - nowPeriod);
                        DataUtils.calculatePregnancy(date, moodItem, cycleLength, nowPeriod, days - nowPeriod);
                        Log.e("1904", "------");
                    } else {
                        moodItem.setCycleNum(2);
                        if (days == 0) {
                            moodItem.setDays((cycleLength - nowPeriod - (cycleLength - nowPeriod - 9)));
                        } else {
                            moodItem.setDays((days - nowPeriod) - (cycleLength - nowPeriod - 9));
                        }

                        moodItem.setPregnancy(CommonUtil.getWeek(date));
                    }
                } else {
                    if (cycleLength - nowPeriod <= 9) {
                        if (days > 0 && days <= nowPeriod) {
                            moodItem.setCycleNum(0);
                            moodItem.setDays(days);
                            moodItem.setPregnancy(1);
                        } else {
                            moodItem.setCycleNum(2);
                            if (days == 0) {
                                moodItem.setDays(cycleLength - nowPeriod);
                            } else {
                                moodItem.setDays(days - nowPeriod);
                            }
                            moodItem.setPregnancy(CommonUtil.getWeek(date));
                        }
                    }
                }
            } else {
                // Dates before the last period: use the stored cycle record of the nearest earlier period
                List<HistogramBean> cycleList = DataSupport.where("month=?", DataUtils.getNearLastDate(date)).find(HistogramBean.class);
                // This guard checks historyDates, not cycleList. cycleList.get(0) still needs a
                // stored record for that start date, or it throws IndexOutOfBoundsException.
                if (historyDates.size() > 0) {
                    HistogramBean histogramBean = cycleList.get(0);
                    // Day of cycle is recounted from that earlier start, modulo the recorded
                    // cycle. As in the current cycle, the start is day 1 and the last day wraps to
                    // 0. A recorded cycle of 0 makes the modulo throw.
                    days = ((CommonUtil.getGapCount(DataUtils.getNearLastDate(date), date)+1)) % histogramBean.getCycle();
                    if (histogramBean.getCycle() - histogramBean.getPeriod() > 19) {
                        if (days > 0 && days <= histogramBean.getPeriod()) {
                            moodItem.setCycleNum(0);
                            moodItem.setDays(days);
                            moodItem.setPregnancy(1);
                        } else if (days > histogramBean.getPeriod() && days <= (histogramBean.getPeriod() + (histogramBean.getCycle() - histogramBean.getPeriod() - 19))) {
                            moodItem.setCycleNum(2);
                            moodItem.setDays(days - histogramBean.getPeriod());
                            moodItem.setPregnancy(CommonUtil.getWeek(date));
                        } else if (days > (histogramBean.getPeriod() + (histogramBean.getCycle() - histogramBean.getPeriod() - 19)) && days <= (histogramBean.getPeriod() + (histogramBean.getCycle() - histogramBean.getPeriod() - 19) + 10)) {
                            moodItem.setCycleNum(1);
                            moodItem.setDays(days - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19));
                            if ((days - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19)) == 6) {
                                moodItem.setPregnancy(CommonUtil.getOvulationRate(date, 85));
                            } else if ((days - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19)) - 6 == 1) {
                                moodItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                            } else if ((days - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19)) - 6 == 2) {
                                moodItem.setPregnancy(CommonUtil.getOvulationRate(date, 60));
                            } else if ((days - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19)) - 6 == 3) {
                                moodItem.setPregnancy(CommonUtil.getOvulationRate(date, 45));
                            } else if ((days - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19)) - 6 == 4) {
                                moodItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                            } else if ((days - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19)) == 5) {
                                moodItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                            } else if ((days - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19)) == 4) {
                                moodItem.setPregnancy(CommonUtil.getOvulationRate(date, 63));
                            } else if ((days - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19)) == 3) {
                                moodItem.setPregnancy(CommonUtil.getOvulationRate(date, 52));
                            } else if ((days - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19)) == 2) {
                                moodItem.setPregnancy(CommonUtil.getOvulationRate(date, 41));
                            } else if ((days - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19)) == 1) {
                                moodItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                            }
                        } else {
                            moodItem.setCycleNum(2);
                            if (days == 0) {
                                moodItem.setDays(histogramBean.getCycle() - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 9));
                            } else {
                                moodItem.setDays(days - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 9));
                            }
                            moodItem.setPregnancy(CommonUtil.getWeek(date));
                        }
                    } else if (histogramBean.getCycle() - histogramBean.getPeriod() > 9 && histogramBean.getCycle() - histogramBean.getPeriod() <= 19) {
                        if (days > 0 && days <= histogramBean.getPeriod()) {
                            moodItem.setCycleNum(0);
                            moodItem.setDays(days);
                            moodItem.setPregnancy(1);
                        } else if (days > histogramBean.getPeriod() && days <= (histogramBean.getPeriod() + (histogramBean.getCycle() - histogramBean.getPeriod() - 9))) {
                            moodItem.setCycleNum(1);
                            moodItem.setDays(days - histogramBean.getPeriod());
                            DataUtils.calculatePregnancy(date, moodItem, histogramBean.getCycle(), histogramBean.getPeriod(), days - histogramBean.getPeriod());
                        } else {
                            moodItem.setCycleNum(2);
                            if (days == 0) {
                                moodItem.setDays((histogramBean.getCycle() - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 9)));
                            } else {
                                moodItem.setDays((days - histogramBean.getPeriod()) - (histogramBean.getCycle() - histogramBean.getPeriod() - 9));
                            }

                            moodItem.setPregnancy(CommonUtil.getWeek(date));
                        }
                    } else {
                        if (histogramBean.getCycle() - histogramBean.getPeriod() <= 9) {
                            if (days > 0 && days <= histogramBean.getPeriod()) {
                                moodItem.setCycleNum(0);
                                moodItem.setDays(days);
                                moodItem.setPregnancy(1);
                            } else {
                                moodItem.setCycleNum(2);
                                if (days == 0) {
                                    moodItem.setDays(histogramBean.getCycle() - histogramBean.getPeriod());
                                } else {
                                    moodItem.setDays(days - histogramBean.getPeriod());
                                }
                                moodItem.setPregnancy(CommonUtil.getWeek(date));
                            }
                        }
                    }
                }
            }
        }
        return moodItem;
    }

    // Shows a reminder notification for the given date with a randomly picked, localized text.
    private void addReminder(String days) {
        // The notification is posted from a new background thread. requireActivity() throws
        // IllegalStateException if the fragment is no longer attached when the thread runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // nextInt(6) yields 0..5. After subtracting 1 and lifting -1 to 0, the index is
                // 0..4. Index 0 comes up with probability 2/6 and 1..4 with 1/6 each, and index 5
                // is never used. Both reminder arrays need at least 5 entries.
                int i = new Random().nextInt(6);
                i = i - 1;
                if (i == -1) {
                    i++;
                }
                Log.e("1907", "n: " + i);
                // Only a locale language of exactly "zh" picks the Chinese texts; every other
                // language gets the English ones.
                if ("zh".equals(CommonUtil.localeLanguage())) {
                    CommonUtil.notifyMonth(requireActivity(), days, AppConstant.reminderZh[i]);
                } else {
                    CommonUtil.notifyMonth(requireActivity(), days, AppConstant.reminderEn[i]);
                }
            }
        }).start();
    }

}
