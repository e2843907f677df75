package com.melnelin.qcf.mjhz.fragment;

import android.content.ServiceConnection;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import com.haibin.calendarview.CalendarView;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.adapter.MoodListAdapter;
import com.melnelin.qcf.mjhz.base.BaseFragment;
import com.melnelin.qcf.mjhz.bean.CardItem;
import com.melnelin.qcf.mjhz.bean.HistogramBean;
import com.melnelin.qcf.mjhz.bean.MoodListBean;
import com.melnelin.qcf.mjhz.bean.SymptomBean;
import com.melnelin.qcf.mjhz.listener.OnRecyclerViewClick;
import com.melnelin.qcf.mjhz.util.AppConstant;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.DataUtils;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;
import com.melnelin.qcf.mjhz.view.HomePeriodView;
import com.melnelin.qcf.mjhz.view.HomeStatusView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

import per.goweii.anylayer.AnyLayer;

/**
 * Home screen calendar. It marks forecast and recorded period and ovulation days, updates the
 * status views for the selected day, and removes empty symptom records outside periods.
 */
public class HomeTwoFragment extends BaseFragment implements CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener, CalendarView.OnCalendarInterceptListener, ServiceConnection {

    private AnyLayer AddDialog;

    @BindView(R.id.calendarView)
    CalendarView calendarView;
    @BindView(R.id.tv_home_day)
    TextView tv_home_day;
    @BindView(R.id.csl_main)
    ConstraintLayout csl_main;
    @BindView(R.id.hpv_position)
    HomePeriodView hpv_position;
    @BindView(R.id.rl_home_bg)
    ImageView rl_home_bg;
    @BindView(R.id.iv_logs_bottom_logo)
    ImageView iv_logs_bottom_logo;
    @BindView(R.id.hsv_status)
    HomeStatusView hsv_status;

    /**
     * Set in initData to 4, 3 or 2 from the days left in a cycle after the current period.
     */
    private int cycleNum = 0;

    private List<String> historyDates = new ArrayList<>();
    private List<String> historyOvulationDates = new ArrayList<>();

    private String historyLastDate;
    private String lastDate;
    private String currentDate = "";

    private int cycleLength;
    private int periodLength;
    private int nowPeriod;

    private MoodListAdapter moodListAdapter;
    private MoodListAdapter moodSecondListAdapter;
    /**
     * Zero-padded format, matching strings built with CommonUtil.addZero.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private String selectDate = "";
    private List<MoodListBean> moodListBeans = new ArrayList<>();
    private List<MoodListBean> moodSecondListBeans = new ArrayList<>();
    private List<Long> dateTimeStamp = new ArrayList<>();
    /**
     * Cards are appended by the week-change and select listeners.
     */
    List<CardItem> mData = new ArrayList<>();
    private boolean isMonthClick = false;

    final void initData() {
        // Views and requireActivity need an attached fragment, so the method stops while detached.
        if (!isAdded()) return;

        cycleLength = PreferenceUtil.getInt("cycleLength", 0);
        //* 上一次的开始时间
        lastDate = PreferenceUtil.getString("lastDate", null);

        //初始化历史事件
        List<HistogramBean> hiList = DataSupport.findAll(HistogramBean.class);
        // The first history row's month becomes historyLastDate. This date blocks earlier
        // selections and is the base for gap counts; without history, the stored lastDate is used
        // instead.
        if (hiList.size() != 0) {
            historyLastDate = hiList.get(0).getMonth();
            AppConstant.logLastDate = historyLastDate;
        } else {
            historyLastDate = lastDate;
            AppConstant.logLastDate = lastDate;
        }
        AppConstant.logCycleLenght = cycleLength;

        periodLength = PreferenceUtil.getInt("periodLength", 0);

        nowPeriod = PreferenceUtil.getInt("nowPeriodLength", 0);
        // cycleNum depends on how many days remain after the current period. For example, 28 - 5 =
        // 23 gives 4, 15 gives 3, and 9 or fewer gives 2.
        if (cycleLength - nowPeriod > 19) {
            cycleNum = 4;
        } else if (cycleLength - nowPeriod > 9 && cycleLength - nowPeriod <= 19) {
            cycleNum = 3;
        } else if (cycleLength - nowPeriod <= 9) {
            cycleNum = 2;
        }

        // Captured once, so "today" and currentDate in the listeners stay fixed at the moment
        // initData ran.
        Calendar mCalendar = Calendar.getInstance();
        // The month is 1-based and not zero-padded, matching the year-month string built in
        // onMonthChange.
        currentDate = mCalendar.get(Calendar.YEAR) + "-" + (mCalendar.get(Calendar.MONTH) + 1);

        calendarView.setNotSelectDate(historyLastDate);
        calendarView.setNestedScrollingEnabled(false);
        calendarView.setOnWeekChangeListener(new CalendarView.OnWeekChangeListener() {
            @Override
            public void onWeekChange(List<com.haibin.calendarview.Calendar> weekCalendars) {
                Log.e("1904", "weekCalendars: " + weekCalendars.size());
                Log.e("1904", "selectDate: " + selectDate);

                String today = mCalendar.get(Calendar.YEAR) + "-"
                        + (mCalendar.get(Calendar.MONTH) + 1) + "-"
                        + mCalendar.get(Calendar.DAY_OF_MONTH);
                Log.e("1904", "today: " + today);
                List<String> weekDaysSize = new ArrayList<>();
                for (int i = 0; i < weekCalendars.size(); i++) {
                    String dataStr = weekCalendars.get(i).getYear() + "-"
                            + weekCalendars.get(i).getMonth() + "-"
                            + weekCalendars.get(i).getDay();
                    weekDaysSize.add(dataStr);

                    if (dataStr.equals(today) && today.equals(selectDate)) {
                    }
                }
                // Nothing to extend from when the week is empty.
                if (weekDaysSize.size() == 0) return;

                // Extends the week with the 7 following days, so cards can cover up to two weeks.
                weekDaysSize.addAll(CommonUtil.getDays(
                        CommonUtil.getDateAfter(weekDaysSize.get(weekDaysSize.size() - 1), 1),
                        CommonUtil.getDateAfter(weekDaysSize.get(weekDaysSize.size() - 1), 7)));

                Log.e("1904", "weekDaysSize: " + weekDaysSize.size());
                for (int i = 0; i < weekDaysSize.size(); i++) {
                    // dateTimeStamp must be non-empty here, or get(size - 1) throws. Only days
                    // later than its last entry get a card.
                    if (CommonUtil.getStringToDate(weekDaysSize.get(i)) > dateTimeStamp.get(dateTimeStamp.size() - 1)) {
                        mData.add(addItemCard(weekDaysSize.get(i)));
                    }
                }
                Log.e("1904", "dateTimeStampSize: " + dateTimeStamp.size());
            }
        });

        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {

                String today = mCalendar.get(Calendar.YEAR) + "-"
                        + (mCalendar.get(Calendar.MONTH) + 1) + "-"
                        + mCalendar.get(Calendar.DAY_OF_MONTH);
                Log.e("1903", "year: " + year + " , " + "month: " + month);
                String dqDate = year + "-" + month;

                // Only the current and later months reload the log list; earlier months are
                // ignored.
                if (CommonUtil.isDateOneBigger(dqDate, currentDate) == 0) {
                    if (selectDate.equals(today)) {
                        calculateToday();
                    }
                    addLogList(year, month);
                } else if (CommonUtil.isDateOneBigger(dqDate, currentDate) == 1) {
                    addLogList(year, month);
                } else if (CommonUtil.isDateOneBigger(dqDate, currentDate) == -1) {
                }
            }
        });

        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {

                // Clicks return here; only selections reported with isClick false are handled.
                if (isClick) return;

                int mYear = mCalendar.get(Calendar.YEAR);
                int mMonth = mCalendar.get(Calendar.MONTH);
                int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);

                // Zero-padded, unlike the "today" strings, so it matches the padded keys of
                // allDatesSelect.
                String str = calendar.getYear() + "-" + CommonUtil.addZero(calendar.getMonth()) + "-" + CommonUtil.addZero(calendar.getDay());
                int gapCount = CommonUtil.getGapCount(historyLastDate, str);
                // days before the first record cannot be selected
                if (gapCount < 0) {
                    Toast.makeText(requireActivity(), "No records started!", Toast.LENGTH_SHORT).show();
                    return;
                }

                selectDate = str;
                Log.e("23123213", "preloadPregnancy:1 " + selectDate);
                tv_home_day.setText(CommonUtil.transTodayDate2(selectDate));

                // The first field is the cycle length written by initData. gapCount modulo it
                // gives the day offset within a cycle counted from historyLastDate. For example,
                // 30 days with a 28-day cycle gives 2.
                String allDVal = AppConstant.allDatesSelect.get(str);
                if (allDVal != null) {
                    String[] arr = allDVal.split("-");
                    int periodDayNum = Integer.parseInt(arr[0]);
                    int periodFirstDateNum = Integer.parseInt(arr[1]);
                    int ovulationFrontDateNum = Integer.parseInt(arr[2]);
                    int ovulationDateNum = Integer.parseInt(arr[3]);
                    int ovulationBackDateNum = Integer.parseInt(arr[4]);
                    hpv_position.updateDate(gapCount % periodDayNum, periodDayNum, periodFirstDateNum, ovulationFrontDateNum, ovulationDateNum, ovulationBackDateNum);
                }

                //* 根据selectDate判断处于月经期、排卵期、排卵日、普通期
                String schemeStr = calendar.getScheme();
                // A null scheme leaves the current background as it is. A scheme without '-' is
                // shown as a normal day.
                if (schemeStr != null) {
                    String[] split = schemeStr.split("-");
                    if (split.length > 1) {
                        // Schemes starting with "0" are period days and those starting with "1"
                        // are ovulation days, as set by the marking loops in initData.
                        if ("0".equals(split[0])) {
                            hsv_status.setType(1, selectDate);
                            csl_main.setBackgroundResource(R.drawable.bg_home_period);
                            rl_home_bg.setImageResource(R.mipmap.bg_home_period);
                            iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo);
                        } else if ("1".equals(split[0])) {
                            hsv_status.setType(0, selectDate);
                            csl_main.setBackgroundResource(R.drawable.bg_home_ovulation);
                            rl_home_bg.setImageResource(R.mipmap.bg_home_ovulation);
                            iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_ovulation);
                        } else {
                            hsv_status.setType(0, selectDate);
                            csl_main.setBackgroundResource(R.drawable.bg_home_normal);
                            rl_home_bg.setImageResource(R.mipmap.bg_home_normal);
                            iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_normal);
                        }
                    } else {
                        hsv_status.setType(0, selectDate);
                        csl_main.setBackgroundResource(R.drawable.bg_home_normal);
                        rl_home_bg.setImageResource(R.mipmap.bg_home_normal);
                        iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_normal);
                    }
                }

                // index of the selected day among the loaded days
                int calListIndex = 0;
                for (int i = 0; i < dateTimeStamp.size(); i++) {
                    if (CommonUtil.getStringToDate(selectDate) == dateTimeStamp.get(i)) {
                        calListIndex = i;
                    }
                }
                preloadPregnancy(calListIndex);

                if (isMonthClick) {
                    isMonthClick = false;
                }

                // add cards for the days after the last loaded one, up to a week after the selected day
                String endDate = CommonUtil.getDateAfter(selectDate, 7);
                List<String> weekDaysSize = new ArrayList<>();
                // Cards start the day after the last loaded timestamp. This also needs
                // dateTimeStamp to be non-empty.
                String day = CommonUtil.getDateAfter(CommonUtil.getDateToString(dateTimeStamp.get(dateTimeStamp.size() - 1)), 1);
                Log.e("1904", "day: " + day);
                weekDaysSize.addAll(CommonUtil.getDays(day, endDate));
                for (int i = 0; i < weekDaysSize.size(); i++) {
                    if (CommonUtil.getStringToDate(weekDaysSize.get(i)) > dateTimeStamp.get(dateTimeStamp.size() - 1)) {
                        mData.add(addItemCard(weekDaysSize.get(i)));
                    }
                }
                Log.e("1904", "dateTimeStampSize: " + dateTimeStamp.size());
            }

            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
            }
        });

        //初始化每天数据信息
        List<SymptomBean> symptomBeans = DataSupport.where("date=?", selectDate).find(SymptomBean.class);
        if (symptomBeans != null && symptomBeans.size() != 0) {
            Log.e("1904", "size: " + symptomBeans.size());
            addMoodList(symptomBeans.get(0));

            LinearLayoutManager moodLayoutManager = new LinearLayoutManager(requireActivity());
            moodLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            moodListAdapter = new MoodListAdapter(requireActivity(), moodListBeans, new OnRecyclerViewClick() {
                @Override
                public void setOnRecyclerViewClick() {
                    // Keeps a second add dialog from opening while one is showing.
                    if (AddDialog != null && AddDialog.isShow()) {
                        return;
                    }
                    showAddDialog();
                }

                @Override
                public void setOnAddClick() {
                }

                @Override
                public void setOnLockClickListener(String s) {
                }
            });

            // The second adapter is created only when the second mood list has entries.
            if (moodSecondListBeans.size() != 0) {

                LinearLayoutManager moodSecondLayoutManager = new LinearLayoutManager(requireActivity());
                moodSecondLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                moodSecondListAdapter = new MoodListAdapter(requireActivity(), moodSecondListBeans, new OnRecyclerViewClick() {
                    @Override
                    public void setOnRecyclerViewClick() {
                        if (AddDialog != null && AddDialog.isShow()) {
                            return;
                        }
                        showAddDialog();
                    }

                    @Override
                    public void setOnAddClick() {
                    }

                    @Override
                    public void setOnLockClickListener(String s) {
                    }
                });
            }
        }

        //根据日期确定周期数，生理期天数，排卵期天数
        AppConstant.dates.clear();
        AppConstant.datesOfOvulation.clear();
        AppConstant.allDatesSelect.clear();

        Log.e("1903", "dateSize: " + AppConstant.dates.size());

        // 计算的周期数
        int monthIndex = Math.abs(CommonUtil.getGapCount(CommonUtil.getDateAfter(sdf.format(new Date()), 124))) / cycleLength;

        String firstDay = "";
        String lasttDay = "";

        // Only the first cycle uses nowPeriodLength for its period; later cycles use periodLength.
        for (int m = 0; m < monthIndex; m++) {

            String firstDate;
            String lastDate;

            // Inside this loop the local lastDate shadows the field, so the field keeps the stored
            // start date for the symptom cleanup below.
            if (m == 0) {
                // Each forecast cycle starts cycleLength * m days after the stored start date.
                firstDate = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), cycleLength * m);
                lastDate = CommonUtil.getDateAfter(firstDate, PreferenceUtil.getInt("nowPeriodLength", 0) - 1);

                // For cycles with 10 to 19 days after the period, ovulation starts the day after
                // the period and runs for (cycle - period - 10) more days. The first cycle
                // measures this with nowPeriod, later cycles with periodLength.
                if (cycleLength - nowPeriod > 9 && cycleLength - nowPeriod <= 19) {
                    firstDay = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), nowPeriod + cycleLength * m);
                    lasttDay = CommonUtil.getDateAfter(firstDay, cycleLength - nowPeriod - 9 - 1);
                } else if (cycleLength - nowPeriod > 19) {
                    firstDay = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), periodLength + (cycleLength - periodLength - 19) + cycleLength * m);
                    lasttDay = CommonUtil.getDateAfter(firstDay, 9);
                }

            } else {

                firstDate = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), cycleLength * m);
                lastDate = CommonUtil.getDateAfter(firstDate, PreferenceUtil.getInt("periodLength", 0) - 1);

                if (cycleLength - periodLength > 9 && cycleLength - periodLength <= 19) {
                    firstDay = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), periodLength + cycleLength * m);
                    lasttDay = CommonUtil.getDateAfter(firstDay, cycleLength - periodLength - 9 - 1);
                } else if (cycleLength - periodLength > 19) {
                    firstDay = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), periodLength + (cycleLength - periodLength - 19) + cycleLength * m);
                    lasttDay = CommonUtil.getDateAfter(firstDay, 9);
                }
            }

            // When neither branch above matched (9 or fewer days after the period), firstDay and
            // lasttDay still hold the previous iteration's values, or "" on the first pass.
            List<String> dates = new ArrayList<>(CommonUtil.getDays(firstDate, lastDate));
            List<String> beforeovulationTimeDate = new ArrayList<>(CommonUtil.getDays(lastDate, firstDay));
            List<String> ovulationTimeDate = new ArrayList<>(CommonUtil.getDays(firstDay, lasttDay));
            List<String> afterovulationTimeDate = new ArrayList<>(CommonUtil.getDays(lasttDay, CommonUtil.getDateAfter(firstDate, cycleLength - 1)));

            // The before-ovulation range is built from lastDate to firstDay, and both ends already
            // belong to the period and ovulation lists, so its last and first entries are dropped.
            // The after range drops its first entry, lasttDay, for the same reason. A one-entry
            // range ends empty.
            if (beforeovulationTimeDate.size() != 0) {
                beforeovulationTimeDate.remove(beforeovulationTimeDate.size() - 1);
            }
            if (beforeovulationTimeDate.size() != 0) {
                beforeovulationTimeDate.remove(0);
            }
            if (afterovulationTimeDate.size() != 0) {
                afterovulationTimeDate.remove(0);
            }

            Log.e("231312312", "initData: " + cycleLength + "-" + dates.size() + "-" + beforeovulationTimeDate.size() + "-" + ovulationTimeDate.size() + "-" + afterovulationTimeDate.size());
            if (dates.size() != 0) {
                for (int i = 0; i < dates.size(); i++) {
                    // Every day of the cycle maps to "cycle-period-before-ovulation-after" counts.
                    // onCalendarSelect and the marking loops below parse these fields by position.
                    AppConstant.allDatesSelect.put(dates.get(i), cycleLength + "-" + dates.size() + "-" + beforeovulationTimeDate.size() + "-" + ovulationTimeDate.size() + "-" + afterovulationTimeDate.size());
                }
            }
            if (beforeovulationTimeDate.size() != 0) {
                for (int i = 0; i < beforeovulationTimeDate.size(); i++) {
                    AppConstant.allDatesSelect.put(beforeovulationTimeDate.get(i), cycleLength + "-" + dates.size() + "-" + beforeovulationTimeDate.size() + "-" + ovulationTimeDate.size() + "-" + afterovulationTimeDate.size());
                }
            }
            if (ovulationTimeDate.size() != 0) {
                for (int i = 0; i < ovulationTimeDate.size(); i++) {
                    AppConstant.allDatesSelect.put(ovulationTimeDate.get(i), cycleLength + "-" + dates.size() + "-" + beforeovulationTimeDate.size() + "-" + ovulationTimeDate.size() + "-" + afterovulationTimeDate.size());
                }
            }
            if (afterovulationTimeDate.size() != 0) {
                for (int i = 0; i < afterovulationTimeDate.size(); i++) {
                    AppConstant.allDatesSelect.put(afterovulationTimeDate.get(i), cycleLength + "-" + dates.size() + "-" + beforeovulationTimeDate.size() + "-" + ovulationTimeDate.size() + "-" + afterovulationTimeDate.size());
                }
            }

            //* 排卵日
            AppConstant.datesOfOvulation.addAll(ovulationTimeDate);
            AppConstant.dates.addAll(dates);
        }

        Log.e("323123123", "initData: " + AppConstant.allDatesSelect.size());
        Log.e("323123123", "initData: " + AppConstant.allDatesSelect.toString());
        historyDates.clear();
        historyOvulationDates.clear();
        Log.e("1904", "hiListSize: " + hiList.size());

        if (hiList.size() != 0) {
            for (int i = 0; i < hiList.size(); i++) {
                // A history period covers getPeriod() days starting at getMonth().
                List<String> dates = new ArrayList<>(CommonUtil.getDays(hiList.get(i).getMonth(), CommonUtil.getDateAfter(hiList.get(i).getMonth(), hiList.get(i).getPeriod() - 1)));
                List<String> beforeovulationTimeDate = new ArrayList<>(CommonUtil.getDays(CommonUtil.getDateAfter(hiList.get(i).getMonth(), hiList.get(i).getPeriod() - 1), hiList.get(i).getOvulationFirstDay()));

                List<String> ovulationTimeDate = new ArrayList<>();
                List<String> afterovulationTimeDate = new ArrayList<>();
                if (hiList.get(i).getOvulationFirstDay() != null && !"".equals(hiList.get(i).getOvulationFirstDay())) {
                    // Only cycleNum 4 and 3 rows get ovulation and after-ovulation days. Any other
                    // value, or an empty first ovulation day, leaves both lists empty. For
                    // cycleNum 4 the window is 10 days from getOvulationFirstDay; for cycleNum 3
                    // it is cycle - period - 9 days.
                    if (hiList.get(i).getCycleNum() == 4) {
                        afterovulationTimeDate = new ArrayList<>(CommonUtil.getDays(CommonUtil.getDateAfter(hiList.get(i).getOvulationFirstDay(), 9), CommonUtil.getDateAfter(hiList.get(i).getMonth(), hiList.get(i).getCycle() - 1)));
                        ovulationTimeDate = new ArrayList<>(CommonUtil.getDays(hiList.get(i).getOvulationFirstDay(), CommonUtil.getDateAfter(hiList.get(i).getOvulationFirstDay(), 9)));
                    } else if (hiList.get(i).getCycleNum() == 3) {
                        afterovulationTimeDate = new ArrayList<>(CommonUtil.getDays(CommonUtil.getDateAfter(hiList.get(i).getOvulationFirstDay(), hiList.get(i).getCycle() - hiList.get(i).getPeriod() - 9 - 1), CommonUtil.getDateAfter(hiList.get(i).getMonth(), hiList.get(i).getCycle() - 1)));
                        ovulationTimeDate = new ArrayList<>(CommonUtil.getDays(hiList.get(i).getOvulationFirstDay(), CommonUtil.getDateAfter(hiList.get(i).getOvulationFirstDay(), hiList.get(i).getCycle() - hiList.get(i).getPeriod() - 9 - 1)));
                    }
                }

                if (beforeovulationTimeDate.size() != 0) {
                    beforeovulationTimeDate.remove(beforeovulationTimeDate.size() - 1);
                }
                if (beforeovulationTimeDate.size() != 0) {
                    beforeovulationTimeDate.remove(0);
                }
                if (afterovulationTimeDate.size() != 0) {
                    afterovulationTimeDate.remove(0);
                }

                Log.e("231312312", "initData: " + hiList.get(i).getCycle() + "-" + dates.size() + "-" + beforeovulationTimeDate.size() + "-" + ovulationTimeDate.size() + "-" + afterovulationTimeDate.size());
                if (dates.size() != 0) {
                    for (int j = 0; j < dates.size(); j++) {
                        AppConstant.allDatesSelect.put(dates.get(j), hiList.get(i).getCycle() + "-" + dates.size() + "-" + beforeovulationTimeDate.size() + "-" + ovulationTimeDate.size() + "-" + afterovulationTimeDate.size());
                    }
                }
                if (beforeovulationTimeDate.size() != 0) {
                    for (int j = 0; j < beforeovulationTimeDate.size(); j++) {
                        AppConstant.allDatesSelect.put(beforeovulationTimeDate.get(j), hiList.get(i).getCycle() + "-" + dates.size() + "-" + beforeovulationTimeDate.size() + "-" + ovulationTimeDate.size() + "-" + afterovulationTimeDate.size());
                    }
                }
                if (ovulationTimeDate.size() != 0) {
                    for (int j = 0; j < ovulationTimeDate.size(); j++) {
                        AppConstant.allDatesSelect.put(ovulationTimeDate.get(j), hiList.get(i).getCycle() + "-" + dates.size() + "-" + beforeovulationTimeDate.size() + "-" + ovulationTimeDate.size() + "-" + afterovulationTimeDate.size());
                    }
                }
                if (afterovulationTimeDate.size() != 0) {
                    for (int j = 0; j < afterovulationTimeDate.size(); j++) {
                        AppConstant.allDatesSelect.put(afterovulationTimeDate.get(j), hiList.get(i).getCycle() + "-" + dates.size() + "-" + beforeovulationTimeDate.size() + "-" + ovulationTimeDate.size() + "-" + afterovulationTimeDate.size());
                    }
                }

                //* 排卵日
                historyOvulationDates.addAll(ovulationTimeDate);
                historyDates.addAll(dates);
            }
        }


        // The map is keyed by each scheme calendar's toString, so a later put for the same day
        // replaces an earlier one. Forecast marks are put last and win over history marks.
        Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
        int index = 0;

        //添加日历标记
        if (historyDates.size() != 0) {
            for (int i = 0; i < historyDates.size(); i++) {
                String[] split = historyDates.get(i).split("-");
                int year = Integer.parseInt(split[0]);
                int month = Integer.parseInt(split[1]);
                int day = Integer.parseInt(split[2]);

                String allDVal = AppConstant.allDatesSelect.get(historyDates.get(i));
                // A missing entry returns from initData entirely, so setSchemeDate and the symptom
                // cleanup below are skipped. The same holds for the three loops that follow.
                if (allDVal == null) return;
                String[] arr = allDVal.split("-");
                if (arr == null) return;
                int periodDayNum = Integer.parseInt(arr[1]);
                // index counts the position within each period run and wraps at periodDayNum. This
                // relies on the dates list holding consecutive runs of exactly that many days. For
                // example, 5 days mark as 0-0, 0-1, 0-1, 0-1, 0-2. A single-day run gets only 0-0.
                if (index == 0) {

                    map.put(CommonUtil.getSchemeCalendar(year, month, day, 0xFFFD4A72, "0-0", false).toString(),
                            CommonUtil.getSchemeCalendar(year, month, day, 0xFFFD4A72, "0-0", false));
                } else if (index == periodDayNum - 1) {
                    map.put(CommonUtil.getSchemeCalendar(year, month, day, 0xFFFD4A72, "0-2", false).toString(),
                            CommonUtil.getSchemeCalendar(year, month, day, 0xFFFD4A72, "0-2", false));
                } else {
                    map.put(CommonUtil.getSchemeCalendar(year, month, day, 0xFFFD4A72, "0-1", false).toString(),
                            CommonUtil.getSchemeCalendar(year, month, day, 0xFFFD4A72, "0-1", false));
                }

                index++;
                if (index == periodDayNum) {
                    index = 0;
                }
            }
        }

        if (historyOvulationDates.size() != 0) {
            int index1 = 0;
            for (int i = 0; i < historyOvulationDates.size(); i++) {

                String[] split = historyOvulationDates.get(i).split("-");
                int year = Integer.parseInt(split[0]);
                int month = Integer.parseInt(split[1]);
                int day = Integer.parseInt(split[2]);

                String allDVal = AppConstant.allDatesSelect.get(historyOvulationDates.get(i));
                if (allDVal == null) return;
                String[] arr = allDVal.split("-");
                if (arr == null) return;
                int ovulationDayNum = Integer.parseInt(arr[3]);
                // Marks for an ovulation run of, for example, 10 days: index 0 is "1-0", 9 is
                // "1-x-", 5 is "1-yy", 6 and 7 are "1-y", and the rest are "1-" plus the index.
                // When a middle index equals the last one, the "1-x-" branch wins.
                if (index1 == 0) {
                    //* "1-0"
                    map.put(CommonUtil.getSchemeCalendar(year, month, day, 0xFF00B966, "1-" + index1, false).toString(),
                            CommonUtil.getSchemeCalendar(year, month, day, 0xFF00B966, "1-" + index1, false));
                } else if (index1 == ovulationDayNum - 1) {
                    //* "1-x-"
                    map.put(CommonUtil.getSchemeCalendar(year, month, day, 0xFF00B966, "1-x-", false).toString(),
                            CommonUtil.getSchemeCalendar(year, month, day, 0xFF00B966, "1-x-", false));
                } else {
                    if (index1 == ovulationDayNum / 2 || index1 == ovulationDayNum / 2 + 1 || index1 == ovulationDayNum / 2 + 2) {
                        if (index1 == ovulationDayNum / 2) {
                            //* "1-yy"
                            map.put(CommonUtil.getSchemeCalendar(year, month, day, 0xFF00B966, "1-yy", false).toString(),
                                    CommonUtil.getSchemeCalendar(year, month, day, 0xFF00B966, "1-yy", false));
                        } else {
                            map.put(CommonUtil.getSchemeCalendar(year, month, day, 0xFF00B966, "1-y", false).toString(),
                                    CommonUtil.getSchemeCalendar(year, month, day, 0xFF00B966, "1-y", false));
                        }
                    } else {
                        map.put(CommonUtil.getSchemeCalendar(year, month, day, 0xFF00B966, "1-" + index1, false).toString(),
                                CommonUtil.getSchemeCalendar(year, month, day, 0xFF00B966, "1-" + index1, false));
                    }
                }

                index1++;
                if (index1 == ovulationDayNum) {
                    index1 = 0;
                }
            }
        }

        int index2 = 0;
        if (AppConstant.dates.size() != 0) {
            for (int i = 0; i < AppConstant.dates.size(); i++) {
                String[] split = AppConstant.dates.get(i).split("-");
                int year = Integer.parseInt(split[0]);
                int month = Integer.parseInt(split[1]);
                int day = Integer.parseInt(split[2]);

                Log.e("323123123", "initData: " + AppConstant.allDatesSelect.size());

                String allDVal = AppConstant.allDatesSelect.get(AppConstant.dates.get(i));
                if (allDVal == null) return;
                String[] arr = allDVal.split("-");
                if (arr == null) return;
                int periodDayNum = Integer.parseInt(arr[1]);
                if (index2 == 0) {
                    //* "0-0"
                    map.put(CommonUtil.getSchemeCalendar(year, month, day, 0xFFFD4A72, "0-0", false).toString(),
                            CommonUtil.getSchemeCalendar(year, month, day, 0xFFFD4A72, "0-0", false));
                } else if (index2 == periodDayNum - 1) {
                    //* "0-2"
                    map.put(CommonUtil.getSchemeCalendar(year, month, day, 0xFFFD4A72, "0-2", false).toString(),
                            CommonUtil.getSchemeCalendar(year, month, day, 0xFFFD4A72, "0-2", false));
                } else {
                    //* "0-1"
                    map.put(CommonUtil.getSchemeCalendar(year, month, day, 0xFFFD4A72, "0-1", false).toString(),
                            CommonUtil.getSchemeCalendar(year, month, day, 0xFFFD4A72, "0-1", false));
                }

                index2++;
                if (index2 == periodDayNum) {
                    index2 = 0;
                }
            }
        }

        int index3 = 0;
        Log.e("1902", "datesOfOvulation: " + AppConstant.datesOfOvulation.size() + " " + ",dates: " + AppConstant.dates.size());
        if (AppConstant.datesOfOvulation.size() != 0) {
            for (int i = 0; i < AppConstant.datesOfOvulation.size(); i++) {

                String[] split = AppConstant.datesOfOvulation.get(i).split("-");
                int year = Integer.parseInt(split[0]);
                int month = Integer.parseInt(split[1]);
                int day = Integer.parseInt(split[2]);
                String allDVal = AppConstant.allDatesSelect.get(AppConstant.datesOfOvulation.get(i));
                if (allDVal == null) return;
                String[] arr = allDVal.split("-");
                if (arr == null) return;
                int ovulationDayNum = Integer.parseInt(arr[3]);
                if (index3 == 0) {
                    //* "1-0"
                    map.put(CommonUtil.getSchemeCalendar(year, month, day, 0xFF00B966, "1-" + index3, false).toString(),
                            CommonUtil.getSchemeCalendar(year, month, day, 0xFF00B966, "1-" + index3, false));
                } else if (index3 == ovulationDayNum - 1) {
                    //* "1-x-"
                    map.put(CommonUtil.getSchemeCalendar(year, month, day, 0xFF00B966, "1-x-", false).toString(),
                            CommonUtil.getSchemeCalendar(year, month, day, 0xFF00B966, "1-x-", false));
                } else {
                    if (index3 == ovulationDayNum / 2 || index3 == ovulationDayNum / 2 + 1 || index3 == ovulationDayNum / 2 + 2) {
                        if (index3 == ovulationDayNum / 2) {
                            //* "1-yy"
                            map.put(CommonUtil.getSchemeCalendar(year, month, day, 0xFF00B966, "1-yy", false).toString(),
                                    CommonUtil.getSchemeCalendar(year, month, day, 0xFF00B966, "1-yy", false));
                        } else {
                            map.put(CommonUtil.getSchemeCalendar(year, month, day, 0xFF00B966, "1-y", false).toString(),
                                    CommonUtil.getSchemeCalendar(year, month, day, 0xFF00B966, "1-y", false));
                        }
                    } else {
                        map.put(CommonUtil.getSchemeCalendar(year, month, day, 0xFF00B966, "1-" + index3, false).toString(),
                                CommonUtil.getSchemeCalendar(year, month, day, 0xFF00B966, "1-" + index3, false));
                    }
                }

                index3++;
                if (index3 == ovulationDayNum) {
                    index3 = 0;
                }
            }
        }

        Log.e("2313123", "addLogList: " + map.size());
        calendarView.setSchemeDate(map);

        AppConstant.symptomBeans = DataSupport.findAll(SymptomBean.class);
        Log.e("1904", "AppConstant.symptomBeans: " + AppConstant.symptomBeans.size());
        // Rows recorded outside a period are deleted when every field is empty.
        if (AppConstant.symptomBeans != null && AppConstant.symptomBeans.size() > 0) {
            for (int i = 0; i < AppConstant.symptomBeans.size(); i++) {
                SymptomBean bean = AppConstant.symptomBeans.get(i);
                boolean isNext = true;
                // A record is kept as a period day when it falls fewer than nowPeriod days after
                // lastDate. A record dated earlier is measured against the history row of its
                // nearest start date. A gap equal to the period length counts as outside.
                if (CommonUtil.getGapCount(lastDate, bean.getDate()) >= 0) {
                    if (CommonUtil.getGapCount(lastDate, bean.getDate()) >= nowPeriod) {
                        isNext = false;
                    } else {
                        isNext = true;
                    }
                } else {
                    List<HistogramBean> HBList = DataSupport.where("month=?", DataUtils.getNearLastDate(bean.getDate())).find(HistogramBean.class);
                    HistogramBean HBEntity = null;
                    // With no history row for the nearest start date, the record counts as outside
                    // any period.
                    if (HBList.size() == 0) {
                        isNext = false;
                    } else {
                        HBEntity = HBList.get(0);
                        if (CommonUtil.getGapCount(DataUtils.getNearLastDate(bean.getDate()), bean.getDate()) >= HBEntity.getPeriod()) {
                            isNext = false;
                        } else {
                            isNext = true;
                        }
                    }
                }
                // empty records outside a period are removed
                if (!isNext) {
                    // Calls equals on each text field directly, so a null leucorrhea, mood, sex or
                    // notes value throws here. The other fields may be null or empty.
                    if (bean.getLeucorrhea().equals("") && bean.getMood().equals("") && bean.getSex().equals("") && bean.getNotes().equals("")
                            && (bean.getSymptoms() == null || bean.getSymptoms().size() == 0) && (bean.getMedicines() == null || bean.getMedicines().size() == 0)) {
                        DataSupport.deleteAll(SymptomBean.class, "date=?", bean.getDate());
                    }
                }
            }
        }
        // Re-read after the deletions so the shared list matches the database.
        AppConstant.symptomBeans = DataSupport.findAll(SymptomBean.class);
        Log.e("1904", "AppConstant.symptomBeans: " + AppConstant.symptomBeans.size());
    }
}
