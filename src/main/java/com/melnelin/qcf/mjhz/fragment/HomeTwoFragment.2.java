package com.melnelin.qcf.mjhz.fragment;
import android.content.ServiceConnection;
import android.util.Log;

import butterknife.BindView;
import com.haibin.calendarview.CalendarView;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.base.BaseFragment;
import com.melnelin.qcf.mjhz.bean.HistogramBean;
import com.melnelin.qcf.mjhz.util.AppConstant;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * Only addLogList is shown here; it rebuilds every scheme mark on the calendar from stored records
 * plus predicted cycles each time it runs.
 */
public class HomeTwoFragment extends BaseFragment implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener,
        CalendarView.OnCalendarInterceptListener , ServiceConnection {

    /**
     * Period days of every stored record, appended record by record in date order; the marking
     * loop below relies on each record's days forming one contiguous block.
     */
    private List<String> historyDates = new ArrayList<>();
    private List<String> historyOvulationDates = new ArrayList<>();
    @BindView(R.id.calendarView)
    CalendarView calendarView;
    /**
     * Used as a divisor for the number of predicted cycles, so it must be non-zero before
     * addLogList runs.
     */
    private int cycleLength;
    /**
     * Period length for the first predicted cycle only; later cycles use periodLength.
     */
    private int nowPeriod;
    private int periodLength;

    /**
     * Builds the calendar scheme marks from the stored cycle records and the predicted cycles
     * up to two months after the given month, then applies them to the calendar view.
     */
    private void addLogList(int year, int month) {
        // A detached fragment has no usable view or context, so nothing is cleared or rebuilt in
        // that case.
        if (!isAdded()) {
            return;
        }
        // Shared map rebuilt from scratch on each call; each value reads
        // "cycle-periodDays-gapDays-ovulationDays-afterDays" for the cycle the date key belongs
        // to.
        AppConstant.allDatesSelect.clear();
        historyDates.clear();
        historyOvulationDates.clear();
        List<HistogramBean> all = DataSupport.findAll(HistogramBean.class);

        if (all.size() != 0) {
            for (int f = 0; f < all.size(); f++) {
                // Period runs from the record's start to start + period - 1; with period 5 that is
                // five days.
                List<String> days = new ArrayList<>(CommonUtil.getDays(all.get(f).getMonth(), CommonUtil.getDateAfter(all.get(f).getMonth(), all.get(f).getPeriod() - 1)));
                // Gap between the last period day and the first ovulation day; both boundary days
                // are trimmed below so they are not counted twice.
                List<String> allDatesNonPeriod = new ArrayList<>(CommonUtil.getDays(CommonUtil.getDateAfter(all.get(f).getMonth(), all.get(f).getPeriod() - 1), all.get(f).getOvulationFirstDay()));
                List<String> ovulationDays = new ArrayList<>();
                List<String> afterOvulationDays = new ArrayList<>();
                if (all.get(f).getOvulationFirstDay() != null && !"".equals(all.get(f).getOvulationFirstDay())) {
                    // Records with a cycleNum other than 3 or 4 get no ovulation or
                    // after-ovulation days.
                    if (all.get(f).getCycleNum() == 4) {
                        // Type 4 uses a fixed ten-day window (first day to first + 9); the
                        // after-ovulation range starts on first + 9 and runs to the cycle's last
                        // day.
                        afterOvulationDays = new ArrayList<>(CommonUtil.getDays(CommonUtil.getDateAfter(all.get(f).getOvulationFirstDay(), 9), CommonUtil.getDateAfter(all.get(f).getMonth(), all.get(f).getCycle() - 1)));
                        ovulationDays = new ArrayList<>(CommonUtil.getDays(all.get(f).getOvulationFirstDay(), CommonUtil.getDateAfter(all.get(f).getOvulationFirstDay(), 9)));

                    } else if (all.get(f).getCycleNum() == 3) {
                        // Type 3 ends the window at first + (cycle - period - 10); with cycle 28
                        // and period 5 that is first + 13, fourteen days.
                        afterOvulationDays = new ArrayList<>(CommonUtil.getDays(CommonUtil.getDateAfter(all.get(f).getOvulationFirstDay(), all.get(f).getCycle() - all.get(f).getPeriod() - 9 - 1), CommonUtil.getDateAfter(all.get(f).getMonth(), all.get(f).getCycle() - 1)));
                        ovulationDays = new ArrayList<>(CommonUtil.getDays(all.get(f).getOvulationFirstDay(), CommonUtil.getDateAfter(all.get(f).getOvulationFirstDay(), all.get(f).getCycle() - all.get(f).getPeriod() - 9 - 1)));
                    }
                }

                if (allDatesNonPeriod.size() != 0) {
                    allDatesNonPeriod.remove(allDatesNonPeriod.size() - 1);
                }
                if (allDatesNonPeriod.size() != 0) {
                    allDatesNonPeriod.remove(0);
                }
                if (afterOvulationDays.size() != 0) {
                    // Its first day is the last ovulation day, already in ovulationDays.
                    afterOvulationDays.remove(0);

                }
                Log.e("231312312", "initData: " + all.get(f).getCycle() + "-" + days.size() + "-" + allDatesNonPeriod.size() + "-" + ovulationDays.size() + "-" + afterOvulationDays.size());
                if (days.size() != 0) {
                    for (int g = 0; g < days.size(); g++) {
                        // Later ranges and later records overwrite earlier values for the same
                        // date, so an overlapping day reports the counts of the last range
                        // written.
                        AppConstant.allDatesSelect.put(days.get(g), all.get(f).getCycle() + "-" + days.size() + "-" + allDatesNonPeriod.size() + "-" + ovulationDays.size() + "-" + afterOvulationDays.size());
                    }
                }
                if (allDatesNonPeriod.size() != 0) {
                    for (int g = 0; g < allDatesNonPeriod.size(); g++) {
                        AppConstant.allDatesSelect.put(allDatesNonPeriod.get(g), all.get(f).getCycle() + "-" + days.size() + "-" + allDatesNonPeriod.size() + "-" + ovulationDays.size() + "-" + afterOvulationDays.size());
                    }
                }
                if (ovulationDays.size() != 0) {
                    for (int g = 0; g < ovulationDays.size(); g++) {
                        AppConstant.allDatesSelect.put(ovulationDays.get(g), all.get(f).getCycle() + "-" + days.size() + "-" + allDatesNonPeriod.size() + "-" + ovulationDays.size() + "-" + afterOvulationDays.size());
                    }
                }
                if (afterOvulationDays.size() != 0) {
                    for (int g = 0; g < afterOvulationDays.size(); g++) {
                        AppConstant.allDatesSelect.put(afterOvulationDays.get(g), all.get(f).getCycle() + "-" + days.size() + "-" + allDatesNonPeriod.size() + "-" + ovulationDays.size() + "-" + afterOvulationDays.size());
                    }
                }

                historyOvulationDates.addAll(ovulationDays);
                historyDates.addAll(days);
            }
        }
        Map<String, com.haibin.calendarview.Calendar> maps = new HashMap<>();

        if (historyDates.size() != 0) {
            //次数，期间/经期
            int count = 0;
            for (int j = 0; j < historyDates.size(); j++) {
                String date = historyDates.get(j);
                String[] split = date.split("-");
                int year1 = Integer.parseInt(split[0]);
                int month1 = Integer.parseInt(split[1]);
                int day = Integer.parseInt(split[2]);
                String num = AppConstant.allDatesSelect.get(historyDates.get(j));
                // Returning here skips setSchemeDate, so the calendar keeps its previous marks.
                if (num == null) return;
                String[] split1 = num.split("-");
                if (split1 == null) return;
                // Index 1 is the period length of the block this date belongs to; count walks that
                // block and resets after its last day.
                int integer = Integer.parseInt(split1[1]);

                if (count == 0) {
                    // Keyed by the scheme calendar's toString(), the key setSchemeDate looks days
                    // up by. First day is "0-0", last "0-2", all others "0-1".
                    maps.put(CommonUtil.getSchemeCalendar(year1, month1, day, 0xfffd4a72, "0-0", false).toString(),
                            CommonUtil.getSchemeCalendar(year1, month1, day, 0xfffd4a72, "0-0", false));
                } else if (count == integer - 1) {
                    maps.put(CommonUtil.getSchemeCalendar(year1, month1, day, 0xfffd4a72, "0-2", false).toString(),
                            CommonUtil.getSchemeCalendar(year1, month1, day, 0xfffd4a72, "0-2", false));
                } else {
                    maps.put(CommonUtil.getSchemeCalendar(year1, month1, day, 0xfffd4a72, "0-1", false).toString(),
                            CommonUtil.getSchemeCalendar(year1, month1, day, 0xfffd4a72, "0-1", false));
                }
                count++;
                if (count == integer) {
                    count = 0;
                }
            }
        }
        if (historyOvulationDates.size() != 0) {
            int count = 0;
            for (int j = 0; j < historyOvulationDates.size(); j++) {
                String date = historyOvulationDates.get(j);
                String[] split = date.split("-");
                int year1 = Integer.parseInt(split[0]);
                int month1 = Integer.parseInt(split[1]);
                int day = Integer.parseInt(split[2]);
                String num = AppConstant.allDatesSelect.get(historyOvulationDates.get(j));
                if (num == null) return;
                String[] split1 = num.split("-");
                if (split1 == null) return;
                // Index 3 is the ovulation window length.
                int integer = Integer.parseInt(split1[3]);

                // Check order matters: with a window of 10, count 0 is "1-0", 5 is "1-yy", 6 and 7
                // are "1-y", 9 is "1-x-", and the rest carry their count. For a three-day window
                // the last day gets "1-x-" rather than "1-y".
                if (count == 0) {
                    maps.put(CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-" + count, false).toString(),
                            CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-" + count, false));
                } else if (count == integer - 1) {
                    maps.put(CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-x-", false).toString(),
                            CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-x-", false));
                } else if (count == (integer / 2) || count == (integer / 2) + 1 || count == (integer / 2) + 2) {
                    if (count == (integer / 2)) {
                        maps.put(CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-yy", false).toString(),
                                CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-yy", false));
                    } else {
                        maps.put(CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-y", false).toString(),
                                CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-y", false));
                    }
                } else {
                    maps.put(CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-" + count, false).toString(),
                            CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-" + count, false));
                }
                count++;
                if (count == integer) {
                    count = 0;
                }
            }
        }

        List<String> datesLog = new ArrayList<>();
        List<String> datesOfOvulationLog = new ArrayList();
        Calendar instance = Calendar.getInstance();
        String startDateOfOvulation = "";
        String startDate = "";
        // Number of predicted cycles is the day gap from lastDate to 62 days past the shown
        // month's day 31, divided by cycleLength and truncated; a 90-day gap with cycle 28 gives 3
        // cycles.
        for (int j = 0; j < Math.abs(CommonUtil.getGapCount(PreferenceUtil.getString("lastDate", null), CommonUtil.getDateAfter(year + "-" + month + "-31", 62) ) / cycleLength); j++) {
            String startDates = "";
            String endDays = "";
            // The first cycle uses nowPeriod and the "nowPeriodLength" preference; later cycles
            // use periodLength and "periodLength".
            if (j == 0) {
                startDates = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), cycleLength * j);
                endDays = CommonUtil.getDateAfter(startDates, PreferenceUtil.getInt("nowPeriodLength", 0) - 1);
                // With cycle - period between 10 and 19 the window opens the day after the period
                // and ends at cycle - 10 days from the cycle start; cycle 21 and period 5 give
                // offsets 5 to 11.
                if (cycleLength - nowPeriod > 9 && cycleLength - nowPeriod <= 19) {
                    startDateOfOvulation = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), nowPeriod + cycleLength * j);
                    startDate = CommonUtil.getDateAfter(startDateOfOvulation, cycleLength - nowPeriod - 9 - 1);
                } else if (cycleLength - nowPeriod > 19) {
                    startDateOfOvulation = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), periodLength + (cycleLength - periodLength - 19) + cycleLength * j);
                    startDate = CommonUtil.getDateAfter(startDateOfOvulation, 9);
                }
            } else {
                // When cycle - period is 9 or less neither branch runs, and both ovulation dates
                // keep what the previous iteration set.
                if (cycleLength - periodLength > 9 && cycleLength - periodLength <= 19) {
                    startDateOfOvulation = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), periodLength + cycleLength * j);
                    startDate = CommonUtil.getDateAfter(startDateOfOvulation, cycleLength - periodLength - 9 - 1);
                } else if (cycleLength - periodLength > 19) {
                    startDateOfOvulation = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), periodLength + (cycleLength - periodLength - 19) + cycleLength * j);
                    startDate = CommonUtil.getDateAfter(startDateOfOvulation, 9);
                }
                // Each predicted cycle starts cycleLength * j days after lastDate.
                startDates = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), cycleLength * j);
                endDays = CommonUtil.getDateAfter(startDates, PreferenceUtil.getInt("periodLength", 0) - 1);
            }

            List<String> days = new ArrayList<>(CommonUtil.getDays(startDates, endDays));
            List<String> allDatesNonPeriod = new ArrayList<>(CommonUtil.getDays(endDays, startDateOfOvulation));
            if (allDatesNonPeriod.size() != 0) {
                allDatesNonPeriod.remove(allDatesNonPeriod.size() - 1);

            }
            if (allDatesNonPeriod.size() != 0) {
                allDatesNonPeriod.remove(0);

            }
            List<String> ovulationDays = new ArrayList<>(CommonUtil.getDays(startDateOfOvulation, startDate));
            // Runs to the cycle's last day, start + cycleLength - 1; its first entry repeats the
            // last ovulation day and is dropped.
            List<String> afterOvulationDays = new ArrayList<>(CommonUtil.getDays(startDate, CommonUtil.getDateAfter(startDates, cycleLength - 1)));
            if (afterOvulationDays.size() != 0) {
                afterOvulationDays.remove(0);

            }
            Log.e("231312312", "initData: " + cycleLength + "-" + days.size() + "-" + allDatesNonPeriod.size() + "-" + ovulationDays.size() + "-" + afterOvulationDays.size());
            if (days.size() != 0) {
                for (int g = 0; g < days.size(); g++) {
                    // Predicted dates overwrite stored-record values for the same day; the history
                    // marks above were already built and are not affected.
                    AppConstant.allDatesSelect.put(days.get(g), cycleLength + "-" + days.size() + "-" + allDatesNonPeriod.size() + "-" + ovulationDays.size() + "-" + afterOvulationDays.size());
                }
            }
            if (allDatesNonPeriod.size() != 0) {
                for (int g = 0; g < allDatesNonPeriod.size(); g++) {
                    AppConstant.allDatesSelect.put(allDatesNonPeriod.get(g), cycleLength + "-" + days.size() + "-" + allDatesNonPeriod.size() + "-" + ovulationDays.size() + "-" + afterOvulationDays.size());
                }
            }
            if (ovulationDays.size() != 0) {
                for (int g = 0; g < ovulationDays.size(); g++) {
                    AppConstant.allDatesSelect.put(ovulationDays.get(g), cycleLength + "-" + days.size() + "-" + allDatesNonPeriod.size() + "-" + ovulationDays.size() + "-" + afterOvulationDays.size());
                }
            }
            if (afterOvulationDays.size() != 0) {
                for (int g = 0; g < afterOvulationDays.size(); g++) {
                    AppConstant.allDatesSelect.put(afterOvulationDays.get(g), cycleLength + "-" + days.size() + "-" + allDatesNonPeriod.size() + "-" + ovulationDays.size() + "-" + afterOvulationDays.size());
                }
            }

            datesOfOvulationLog.addAll(ovulationDays);
            datesLog.addAll(days);
        }
        // The counter is shared: the ovulation marks continue from where the period marks stopped
        int count = 0;
        if (datesLog.size() != 0) {
            //次数，期间/经期
            for (int j = 0; j < datesLog.size(); j++) {
                String date = datesLog.get(j);
                String[] split = date.split("-");
                int year1 = Integer.parseInt(split[0]);
                int month1 = Integer.parseInt(split[1]);
                int day = Integer.parseInt(split[2]);
                Log.e("323123123", "initData: " + AppConstant.allDatesSelect.size());
                String num = AppConstant.allDatesSelect.get(datesLog.get(j));
                if (num == null) return;
                String[] split1 = num.split("-");
                if (split1 == null) return;
                // Same marking rule as for stored periods, read from the predicted cycle's value.
                int integer = Integer.parseInt(split1[1]);
                if (count == 0) {
                    maps.put(CommonUtil.getSchemeCalendar(year1, month1, day, 0xfffd4a72, "0-0", false).toString(),
                            CommonUtil.getSchemeCalendar(year1, month1, day, 0xfffd4a72, "0-0", false));
                } else if (count == integer - 1) {
                    maps.put(CommonUtil.getSchemeCalendar(year1, month1, day, 0xfffd4a72, "0-2", false).toString(),
                            CommonUtil.getSchemeCalendar(year1, month1, day, 0xfffd4a72, "0-2", false));
                } else {
                    maps.put(CommonUtil.getSchemeCalendar(year1, month1, day, 0xfffd4a72, "0-1", false).toString(),
                            CommonUtil.getSchemeCalendar(year1, month1, day, 0xfffd4a72, "0-1", false));
                }
                count++;
                if (count == integer) {
                    count = 0;
                }
            }
        }
        Log.e("1902", "datesLog: " + datesLog.size() + " ,datesOfOvulationLog: " + datesOfOvulationLog.size());
        if (datesOfOvulationLog.size() != 0) {
            for (int j = 0; j < datesOfOvulationLog.size(); j++) {
                String date = datesOfOvulationLog.get(j);
                String[] split = date.split("-");
                int year1 = Integer.parseInt(split[0]);
                int month1 = Integer.parseInt(split[1]);
                int day = Integer.parseInt(split[2]);
                String num = AppConstant.allDatesSelect.get(datesOfOvulationLog.get(j));
                if (num == null) return;
                String[] split1 = num.split("-");
                if (split1 == null) return;
                // Starts with the count left by the period loop, so the first ovulation day is
                // "1-0" only when that loop ended on a full block.
                int integer = Integer.parseInt(split1[3]);

                if (count == 0) {
                    maps.put(CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-" + count, false).toString(),
                            CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-" + count, false));
                } else if (count == integer - 1) {
                    maps.put(CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-x-", false).toString(),
                            CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-x-", false));
                } else if (count == (integer / 2) || count == (integer / 2) + 1 || count == (integer / 2) + 2) {
                    if (count == (integer / 2)) {
                        maps.put(CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-yy", false).toString(),
                                CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-yy", false));
                    } else {
                        maps.put(CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-y", false).toString(),
                                CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-y", false));
                    }
                } else {
                    maps.put(CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-" + count, false).toString(),
                            CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-" + count, false));
                }
                count++;
                if (count == integer) {
                    count = 0;
                }
            }
        }
        // Replaces all scheme marks; reached only if every date lookup above found a value.
        calendarView.setSchemeDate(maps);

    }

}
