package com.melnelin.qcf.mjhz.activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.haibin.calendarview.CalendarView;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.adapter.MoodListAdapter;
import com.melnelin.qcf.mjhz.base.BaseActivity;
import com.melnelin.qcf.mjhz.bean.CardItem;
import com.melnelin.qcf.mjhz.bean.HistogramBean;
import com.melnelin.qcf.mjhz.bean.MoodListBean;
import com.melnelin.qcf.mjhz.bean.SymptomBean;
import com.melnelin.qcf.mjhz.listener.OnRecyclerViewClick;
import com.melnelin.qcf.mjhz.util.AppConstant;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;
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
 * Home screen with two linked CalendarView widgets. Selecting a day in mCalendarView fills the day
 * panel and scrolls calendarView to the same day, and calendarView scrolls back the other way.
 * Both widgets get the same scheme map, in which "0" marks period days and "1" marks ovulation
 * days. Every date string built here has the form year-month-day with an unpadded, 1-based month
 * and day, such as "2024-3-7". Comparisons with equals only match strings built in that same form.
 */
public class HomeActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener,
        CalendarView.OnCalendarInterceptListener,
        ServiceConnection{

    @BindView(R.id.log_calendarView)
    CalendarView mCalendarView;

    @BindView(R.id.calendarView)
    CalendarView calendarView;

    @BindView(R.id.btn_period_remove)
    Button btn_period_remove;

    @BindView(R.id.btn_period_get)
    Button btn_period_get;

    @BindView(R.id.btn_period_today)
    Button btn_period_today;

    @BindView(R.id.iv_add)
    ImageView iv_add;

    @BindView(R.id.iv_add_not)
    ImageView iv_add_not;

    @BindView(R.id.rl_home_top_moodlist)
    RelativeLayout rl_home_top_moodlist;

    @BindView(R.id.rl_home_bg)
    ImageView rl_home_bg;

    @BindView(R.id.iv_logs_bottom_logo)
    ImageView iv_logs_bottom_logo;

    @BindView(R.id.csl_main)
    ConstraintLayout csl_main;

    @BindView(R.id.tv_home_day)
    TextView tv_home_day;

    @BindView(R.id.tv_top_tip)
    TextView tv_top_tip;

    /**
     * Kept so the add dialog is not shown a second time while it is already on screen.
     */
    private AnyLayer AddDialog;

    /**
     * Start date of the current cycle, read from preferences. It is null when nothing is stored,
     * and most calculations below need it to be set.
     */
    private String lastDate;
    /**
     * First HistogramBean month, or lastDate when no such record exists. Both select listeners
     * ignore dates before it.
     */
    private String historyLastDate;

    /**
     * Used only to format today's date before adding 124 days. The result is padded, unlike the
     * other date strings.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    private int periodLength;

    private int cycleLength;

    /**
     * Period length of the current cycle; periodLength is used for predicted cycles.
     */
    private int nowPeriod;

    private String selectDate = "";

    /**
     * Class of the current cycle, set from cycleLength - nowPeriod: 4 when above 19, 3 when from
     * 10 to 19, and 2 when 9 or less.
     */
    private int cycleNum = 0;

    private List<String> historyDates = new ArrayList<>();

    private List<String> historyOvulationDates = new ArrayList<>();

    private String currentDate = "";

    private MoodListAdapter moodListAdapter;

    private List<MoodListBean> moodListBeans = new ArrayList<>();

    @BindView(R.id.moodlist_recyclerview)
    RecyclerView moodlist_recyclerview;

    private MoodListAdapter moodSecondListAdapter;

    private List<MoodListBean> moodSecondListBeans = new ArrayList<>();

    @BindView(R.id.moodlist_second_recyclerview)
    RecyclerView moodlist_second_recyclerview;

    /**
     * Timestamps in milliseconds. The last entry marks the latest day that already has a card, and
     * only later days get new cards.
     */
    private List<Long> dateTimeStamp = new ArrayList<>();

    /**
     * Blocks a second RecordActivity launch while it is true.
     */
    private boolean isButtonClick = false;

    private List<CardItem> mData = new ArrayList<>();

    /**
     * Time of the previous selection in mCalendarView, used for the 500 ms double-tap check.
     */
    private long clickTime = 0;

    /**
     * Set just before mCalendarView scrolls calendarView. calendarView's select listener clears it
     * instead of scrolling mCalendarView back, which stops the two widgets from bouncing
     * selections between each other.
     */
    private boolean isMonthClick = false;

    /**
     * Loads the cycle settings, registers all calendar listeners, rebuilds the predicted and
     * recorded period and ovulation days, and deletes empty symptom records. cycleLength must be
     * positive, because the prediction loops divide by it and every day-of-cycle value takes a
     * remainder by it.
     */
    private void initData() {

        // The default 0 means "not set". With 0, the divisions and remainders below throw
        // ArithmeticException.
        cycleLength = PreferenceUtil.getInt("cycleLength",0);

        lastDate = PreferenceUtil.getString("lastDate", null);

        List<HistogramBean> rtData = DataSupport.findAll(HistogramBean.class);

        // With no stored history, the current start date is also the earliest selectable date.
        if(rtData.size() != 0){
            historyLastDate = rtData.get(0).getMonth();
            AppConstant.logLastDate = rtData.get(0).getMonth();
        }else{
            historyLastDate = lastDate;
            AppConstant.logLastDate = lastDate;
        }
        AppConstant.logCycleLenght = cycleLength;

        periodLength = PreferenceUtil.getInt("periodLength",0);
        nowPeriod = PreferenceUtil.getInt("nowPeriodLength", 0);

        // The three ranges cover every int, so cycleNum always ends up 2, 3 or 4. For example, 28
        // - 5 = 23 gives 4, 24 - 6 = 18 gives 3, and 15 - 7 = 8 gives 2.
        if(cycleLength - nowPeriod > 19){
            cycleNum = 4;
        }else if((cycleLength - nowPeriod > 9) && (cycleLength - nowPeriod <= 19)){
            cycleNum = 3;
        }else if(cycleLength - nowPeriod <= 9){
            cycleNum = 2;
        }

        // This snapshot of now is captured by every listener below. "today" stays the date when
        // initData ran, even if the screen stays open past midnight.
        final Calendar mCalendar = Calendar.getInstance();


        // Year and 1-based month without padding, e.g. "2024-3". It is compared with the year and
        // month of the shown page.
        currentDate = mCalendar.get(Calendar.YEAR) + "-" + (mCalendar.get(Calendar.MONTH) + 1);

        mCalendarView.setOnCalendarSelectListener(this);

        // Both widgets get the same boundary, so neither one can select a day before
        // historyLastDate.
        mCalendarView.setNotSelectDate(historyLastDate);

        calendarView.setNotSelectDate(historyLastDate);

        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // Built unpadded so it can equal selectDate, which uses the same form.
                String today = mCalendar.get(Calendar.YEAR) + "-" + (mCalendar.get(Calendar.MONTH)+1) + "-" + mCalendar.get(Calendar.DATE);
                if (selectDate.equals(today)){
                    tv_top_tip.setVisibility(View.VISIBLE);
                }else {
                    tv_top_tip.setVisibility(View.INVISIBLE);
                }
            }
        });

        calendarView.setOnWeekChangeListener(new CalendarView.OnWeekChangeListener() {
            @Override
            public void onWeekChange(List<com.haibin.calendarview.Calendar> weekCalendars) {
                Log.e("1904","weekCalendars: " + weekCalendars.size());
                Log.e("1904","selectDate: " + selectDate);
                String today = mCalendar.get(Calendar.YEAR) + "-" + (mCalendar.get(Calendar.MONTH)+1) + "-" + mCalendar.get(Calendar.DATE);
                Log.e("1904","today: " + today);
                if (selectDate.equals(today)){
                    tv_top_tip.setVisibility(View.VISIBLE);
                }else {
                    tv_top_tip.setVisibility(View.INVISIBLE);
                }
                List<String> weekDays = new ArrayList<>();
                for (int i = 0;i < weekCalendars.size();i++){
                    String data = weekCalendars.get(i).getYear() + "-" + weekCalendars.get(i).getMonth() + "-" + weekCalendars.get(i).getDay();
                    weekDays.add(data);
                    if (data.equals(today)){
                        today.equals(selectDate);
                    }
                }
                // An empty week has no last day to extend from, so the code returns before calling
                // get(size - 1).
                if (weekDays.size() == 0){
                    return;
                }
                // Adds the 7 days after the shown week. A week ending on day d therefore covers up
                // to d + 7, which is 14 days in total.
                List<String> second = CommonUtil.getDays(CommonUtil.getDateAfter(weekDays.get(weekDays.size()-1),1), CommonUtil.getDateAfter(weekDays.get(weekDays.size()-1),7));
                weekDays.addAll(second);
                Log.e("1904","weekDaysSize: " + weekDays.size());
                for (int i = 0;i < weekDays.size();i++) {
                    // dateTimeStamp must not be empty here, because its last entry is read on
                    // every pass.
                    if (CommonUtil.getStringToDate(weekDays.get(i)) > dateTimeStamp.get(dateTimeStamp.size() - 1)) {
                        mData.add(addItemCard(weekDays.get(i)));
                    }
                }
                Log.e("1904","dateTimeStampSize: " + dateTimeStamp.size());
            }
        });

        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                String today = mCalendar.get(Calendar.YEAR) + "-" + (mCalendar.get(Calendar.MONTH)+1) + "-" + mCalendar.get(Calendar.DATE);
                if (selectDate.equals(today)){
                    tv_top_tip.setVisibility(View.VISIBLE);
                }else {
                    tv_top_tip.setVisibility(View.INVISIBLE);
                }
                // Unpadded year-month-day, the same form as selectDate and today.
                String date = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
                // Dates before historyLastDate are ignored, and selectDate keeps its previous
                // value.
                if (CommonUtil.getGapCount(historyLastDate,date) < 0){
                    return;
                }
                selectDate = date;
                // The day's scheme chooses the theme: "0" gives the period look, "1" the ovulation
                // look, and anything else the normal look.
                if ("0".equals(calendar.getScheme())){
                    csl_main.setBackgroundResource(R.drawable.bg_home_period);
                    rl_home_bg.setImageResource(R.mipmap.bg_home_period);
                    iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo);
                    iv_add.setImageResource(R.mipmap.icon_add_period);
                    rl_home_top_moodlist.setBackgroundResource(R.drawable.bg_home_record);
                }else if ("1".equals(calendar.getScheme())){
                    csl_main.setBackgroundResource(R.drawable.bg_home_ovulation);
                    rl_home_bg.setImageResource(R.mipmap.bg_home_ovulation);
                    iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_ovulation);
                    iv_add.setImageResource(R.mipmap.icon_add_ovulation_adapter);
                    rl_home_top_moodlist.setBackgroundResource(R.drawable.bg_home_record_ovulation);
                }else{
                    csl_main.setBackgroundResource(R.drawable.bg_home_normal);
                    rl_home_bg.setImageResource(R.mipmap.bg_home_normal);
                    iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_normal);
                    iv_add.setImageResource(R.mipmap.btn_record_normal);
                    rl_home_top_moodlist.setBackgroundResource(R.drawable.bg_home_record_normal);
                }
                // Keeps the last matching position. It stays 0 when selectDate has no timestamp.
                int index = 0;
                for (int i = 0; i < dateTimeStamp.size(); i++) {
                    if (CommonUtil.getStringToDate(selectDate) == dateTimeStamp.get(i)) {
                        index = i;
                    }
                }

                preloadPregnancy(index);

                // A true flag means this selection came from mCalendarView. The code only clears
                // the flag, so the scroll does not go back to mCalendarView.
                if (isMonthClick){
                    isMonthClick = false;
                }else{
                    mCalendarView.scrollToCalendar(Integer.parseInt(selectDate.split("-")[0]),Integer.parseInt(selectDate.split("-")[1]),Integer.parseInt(selectDate.split("-")[2]));
                }
                // Cards are added from the day after the last timestamp through 7 days after the
                // selected day.
                String afterLastDay = CommonUtil.getDateAfter(selectDate, 7);
                List<String> days = new ArrayList<>();
                // dateTimeStamp must not be empty here, because its last entry is read.
                String day = CommonUtil.getDateAfter(CommonUtil.getDateToString(dateTimeStamp.get(dateTimeStamp.size() - 1)), 1);
                Log.e("1904","day: " + day);
                days.addAll(CommonUtil.getDays(day, afterLastDay));
                for (int i = 0;i < days.size();i++) {
                    // Only days after the last timestamp produce new cards.
                    if (CommonUtil.getStringToDate(days.get(i)) > dateTimeStamp.get(dateTimeStamp.size() - 1)) {
                        mData.add(addItemCard(days.get(i)));
                    }
                }
                Log.e("1904","dateTimeStampSize: " + dateTimeStamp.size());
            }

            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

            }
        });

        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnCalendarInterceptListener(this);
        mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                String today = mCalendar.get(Calendar.YEAR) + "-" + (mCalendar.get(Calendar.MONTH)+1) + "-" + mCalendar.get(Calendar.DATE);
                if (selectDate.equals(today)){
                    tv_top_tip.setVisibility(View.VISIBLE);
                }else {
                    tv_top_tip.setVisibility(View.INVISIBLE);
                }
                Log.e("1903","year: " + year + " , month: " + month);
                // Year and 1-based month of the page now shown, in the same form as currentDate.
                String ym = year + "-" + month;
                // The result is tested for 0, 1 and 2. Only 0 and 1 rebuild the log list, and 1
                // and 2 show only the "today" button.
                if(CommonUtil.isDateOneBigger(ym,currentDate) == 0){
                    // The values for today are only recalculated when today is the selected day.
                    if (selectDate.equals(today)){
                        calculateToday();
                    }
                    addLogList(year,month);
                } else if(CommonUtil.isDateOneBigger(ym,currentDate) == 1) {
                    addLogList(year,month);
                    btn_period_remove.setVisibility(View.GONE);
                    btn_period_get.setVisibility(View.GONE);
                    btn_period_today.setVisibility(View.VISIBLE);
                } else if(CommonUtil.isDateOneBigger(ym,currentDate) == 2) {
                    btn_period_remove.setVisibility(View.GONE);
                    btn_period_get.setVisibility(View.GONE);
                    btn_period_today.setVisibility(View.VISIBLE);
                }
            }
        });

        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {

            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                String today = mCalendar.get(Calendar.YEAR) + "-" + (mCalendar.get(Calendar.MONTH)+1) + "-" + mCalendar.get(Calendar.DATE);
                if (selectDate.equals(today)){
                    tv_top_tip.setVisibility(View.VISIBLE);
                }else {
                    tv_top_tip.setVisibility(View.INVISIBLE);
                }
                // If the views are not bound, the selection changes nothing, not even selectDate.
                if(tv_home_day == null) {
                    return;
                }
                // The code below reads the last timestamp, so an empty list stops here.
                if(dateTimeStamp.size() == 0){
                    return;
                }
                Log.e("1904","text: " + calendar.getScheme());
                Log.e("1904","isSign: " + calendar.isSign());

                // Unpadded, so it can be compared with selectDate and today.
                String date = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
                // Dates before historyLastDate are ignored. selectDate and clickTime keep their
                // previous values.
                if (CommonUtil.getGapCount(historyLastDate,date) < 0){
                    return;
                }
                long currentTime = System.currentTimeMillis();
                // a second click on the same day within 500 ms opens the record page or the add dialog
                if(selectDate.equals(date) && (Math.abs(currentTime - clickTime) < 500) && isClick){

                    // getGapCount(a, b) >= 0 means b is not before a. Here the second tap only
                    // acts on today or earlier days.
                    if(CommonUtil.getGapCount(today,selectDate) <= 0){
                        List<SymptomBean> symptomDataList = DataSupport.where("date=?", selectDate).find(SymptomBean.class);
                        // With no record for the day, the record page opens. When a record exists,
                        // the add dialog is shown instead.
                        if(symptomDataList == null || symptomDataList.size() == 0){

                            if(isButtonClick){
                                return;
                            }
                            isButtonClick = true;
                            Intent intent = new Intent(HomeActivity.this,RecordActivity.class);
                            intent.putExtra("selectDate",selectDate);
                            PreferenceUtil.put("selectDate",selectDate);
                            // A date in the current cycle counts as a period day when it falls
                            // fewer than nowPeriod days after lastDate. With nowPeriod 5, gaps 0
                            // to 4 are period days.
                            if(CommonUtil.getGapCount(lastDate,selectDate) >= 0){
                                if(CommonUtil.getGapCount(lastDate,selectDate) < nowPeriod){
                                    PreferenceUtil.put("isPeriod",true);
                                }else{
                                    PreferenceUtil.put("isPeriod",false);
                                }
                            }else{
                                // Earlier dates use the nearest recorded start and that record's
                                // own period length.
                                String nearDate = getNearLastDate();
                                List<HistogramBean> rtData = DataSupport.where("month=?",nearDate).find(HistogramBean.class);

                                // A HistogramBean must exist for the nearest start date, because
                                // get(0) throws on an empty result.
                                HistogramBean ht = rtData.get(0);
                                if(CommonUtil.getGapCount(ht.getMonth(),selectDate) < ht.getPeriod()){
                                    intent.putExtra("isPeriod",true);
                                }else{
                                    intent.putExtra("isPeriod",false);
                                }
                            }

                            startActivityForResult(intent,0);
                        }else{
                            if(AddDialog != null){
                                if(!AddDialog.isShow()){
                                    showAddDialog();
                                }
                            }else{
                                showAddDialog();
                            }
                        }
                    }
                }
                // Stored after the double-tap check, so the next tap is compared with this one and
                // not with itself.
                clickTime = System.currentTimeMillis();
                selectDate = date;
                tv_home_day.setText(CommonUtil.transTodayDate2(selectDate));

                String afterLastDay = CommonUtil.getDateAfter(selectDate, 7);
                List<String> days = new ArrayList<>();
                String day = CommonUtil.getDateAfter(CommonUtil.getDateToString(dateTimeStamp.get(dateTimeStamp.size() - 1)), 1);
                Log.e("1904","afterLastDay: " + day);
                days.addAll(CommonUtil.getDays(day, afterLastDay));
                for (int i = 0;i < days.size();i++) {
                    if (CommonUtil.getStringToDate(days.get(i)) > dateTimeStamp.get(dateTimeStamp.size() - 1)) {
                        mData.add(addItemCard(days.get(i)));
                    }
                }
                // Set before scrolling, so calendarView's select listener knows not to scroll
                // mCalendarView back.
                isMonthClick = true;
                calendarView.scrollToCalendar(Integer.parseInt(selectDate.split("-")[0]),Integer.parseInt(selectDate.split("-")[1]),Integer.parseInt(selectDate.split("-")[2]));

                // This branch covers dates on or after lastDate + cycleLength, which lie in
                // predicted later cycles. Those use periodLength, not nowPeriod.
                if(CommonUtil.getGapCount(CommonUtil.getDateAfter(lastDate,cycleLength),date) >= 0){
                    if("0".equals(calendar.getScheme())){
                        iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo);
                        // Day of cycle counted from 1. With cycle 28, a gap of 2 gives day 3, and
                        // a gap of 30 gives (30 + 1) % 28 = 3, which is day 3 of the next cycle.
                        setTitleAndContentText((CommonUtil.getGapCount(lastDate,date)+1)%cycleLength,
                                (CommonUtil.getGapCount(lastDate,date)+1)%cycleLength,0);
                        btn_period_remove.setVisibility(View.VISIBLE);
                        btn_period_get.setVisibility(View.GONE);
                        btn_period_today.setVisibility(View.GONE);
                    }else if("1".equals(calendar.getScheme())){
                        iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_ovulation);
                        // Predicted ovulation windows always run from offset cycleLength - 19 to
                        // offset cycleLength - 10 after a start. Subtracting cycleLength - 19 from
                        // the day of cycle gives the 1-based position in that window. For cycle
                        // 28, day 12 gives 12 - 9 = 3.
                        if(cycleLength - periodLength > 19){
                            if(isOvulationDate(cycleLength,periodLength,((CommonUtil.getGapCount(lastDate,date)+1)%cycleLength) - periodLength - (cycleLength - periodLength - 19))){
                                setTitleAndContentText(((CommonUtil.getGapCount(lastDate,date)+1)%cycleLength) - periodLength - (cycleLength - periodLength - 19),
                                        (CommonUtil.getGapCount(lastDate,date)+1)%cycleLength,3);
                            }else{
                                setTitleAndContentText(((CommonUtil.getGapCount(lastDate,date)+1)%cycleLength) - periodLength - (cycleLength - periodLength - 19),
                                        (CommonUtil.getGapCount(lastDate,date)+1)%cycleLength,1);
                            }
                        }else if((cycleLength - nowPeriod > 9) && (cycleLength - nowPeriod <= 19)){
                            if(isOvulationDate(cycleLength,periodLength,((CommonUtil.getGapCount(lastDate,date)+1)%cycleLength) - periodLength)){
                                setTitleAndContentText(((CommonUtil.getGapCount(lastDate,date)+1)%cycleLength) - periodLength,
                                        (CommonUtil.getGapCount(lastDate,date)+1)%cycleLength,3);
                            }else{
                                setTitleAndContentText(((CommonUtil.getGapCount(lastDate,date)+1)%cycleLength) - periodLength,
                                        (CommonUtil.getGapCount(lastDate,date)+1)%cycleLength,1);
                            }
                        }
                        btn_period_remove.setVisibility(View.VISIBLE);
                        btn_period_get.setVisibility(View.GONE);
                        btn_period_today.setVisibility(View.GONE);
                    }else{
                        iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_normal);
                        if(cycleLength - periodLength > 19){
                            // The last day of a cycle gives remainder 0, so cycleLength is used as
                            // the day there.
                            if((CommonUtil.getGapCount(lastDate,date)+1)%cycleLength == 0){
                                // This reduces to 9, because the last day is the 9th day after the
                                // ovulation window.
                                setTitleAndContentText(cycleLength - periodLength - (cycleLength - periodLength - 19 ) - 10 , cycleLength , 2);
                                btn_period_remove.setVisibility(View.GONE);
                                btn_period_get.setVisibility(View.VISIBLE);
                                btn_period_today.setVisibility(View.GONE);
                            }else if(((CommonUtil.getGapCount(lastDate,date)+1)%cycleLength) - periodLength > cycleLength - periodLength - 19){
                                setTitleAndContentText(((CommonUtil.getGapCount(lastDate,date)+1)%cycleLength) - periodLength - (cycleLength - periodLength - 19 ) - 10 ,
                                        (CommonUtil.getGapCount(lastDate,date)+1)%cycleLength , 2);
                                btn_period_remove.setVisibility(View.GONE);
                                btn_period_get.setVisibility(View.VISIBLE);
                                btn_period_today.setVisibility(View.GONE);
                            }else{
                                // Days between the end of the period and the window are counted
                                // from the end of the period. With period 5, day 7 gives 2.
                                setTitleAndContentText((CommonUtil.getGapCount(lastDate, date)+1)%cycleLength - periodLength,
                                        (CommonUtil.getGapCount(lastDate,date)+1)%cycleLength , 2);
                                btn_period_remove.setVisibility(View.VISIBLE);
                                btn_period_get.setVisibility(View.GONE);
                                btn_period_today.setVisibility(View.GONE);
                            }
                        }else if((cycleLength - periodLength > 9) && (cycleLength - periodLength <= 19)){
                            if((CommonUtil.getGapCount(lastDate,date)+1)%cycleLength == 0){
                                setTitleAndContentText(cycleLength - periodLength - (cycleLength - periodLength - 9) , cycleLength , 2);
                            }else{
                                setTitleAndContentText((CommonUtil.getGapCount(lastDate,date)+1)%cycleLength - periodLength - (cycleLength - periodLength - 9),
                                        cycleLength , 2);
                            }
                            btn_period_remove.setVisibility(View.GONE);
                            btn_period_get.setVisibility(View.VISIBLE);
                            btn_period_today.setVisibility(View.GONE);
                        }else {
                            if((CommonUtil.getGapCount(lastDate,date)+1)%cycleLength == 0){
                                setTitleAndContentText(cycleLength - periodLength , cycleLength , 2);
                            }else{
                                setTitleAndContentText(((CommonUtil.getGapCount(lastDate,date)+1)%cycleLength) - periodLength ,
                                        (CommonUtil.getGapCount(lastDate,date)+1)%cycleLength , 2);
                            }
                            btn_period_remove.setVisibility(View.GONE);
                            btn_period_get.setVisibility(View.VISIBLE);
                            btn_period_today.setVisibility(View.GONE);
                        }
                    }

                    // 点击来的日期与今天比较，如果是今天以前（包括今天）则显示数据

                    if(CommonUtil.getGapCount(date) >= 0){

                        iv_add_not.setVisibility(View.GONE);
                        List<SymptomBean> symptomDataList = DataSupport.where("date=?", selectDate).find(SymptomBean.class);
                        if(symptomDataList != null && symptomDataList.size() != 0){
                            Log.e("1904","size: " + symptomDataList.size());
                            iv_add.setVisibility(View.GONE);
                            addMoodList(symptomDataList.get(0));
                            rl_home_top_moodlist.setVisibility(View.VISIBLE);
                            LinearLayoutManager manager = new LinearLayoutManager(HomeActivity.this);
                            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            moodlist_recyclerview.setLayoutManager(manager);
                            moodListAdapter = new MoodListAdapter(HomeActivity.this, moodListBeans, new OnRecyclerViewClick() {
                                @Override
                                public void setOnRecyclerViewClick() {
                                    if(AddDialog == null || !AddDialog.isShow()){
                                        showAddDialog();
                                    }
                                }

                                @Override
                                public void setOnAddClick() {

                                }

                                @Override
                                public void setOnLockClickListener(String data) {

                                }
                            });
                            moodlist_recyclerview.setAdapter(moodListAdapter);
                            if(moodSecondListBeans.size() != 0){
                                moodlist_second_recyclerview.setVisibility(View.GONE);
                                LinearLayoutManager secondManager = new LinearLayoutManager(HomeActivity.this);
                                secondManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                moodlist_second_recyclerview.setLayoutManager(secondManager);
                                moodSecondListAdapter = new MoodListAdapter(HomeActivity.this, moodSecondListBeans, new OnRecyclerViewClick() {
                                    @Override
                                    public void setOnRecyclerViewClick() {
                                        if(AddDialog == null || !AddDialog.isShow()){
                                            showAddDialog();
                                        }
                                    }

                                    @Override
                                    public void setOnAddClick() {

                                    }

                                    @Override
                                    public void setOnLockClickListener(String data) {

                                    }
                                });
                                moodlist_second_recyclerview.setAdapter(moodSecondListAdapter);
                            }else{
                                moodlist_second_recyclerview.setVisibility(View.GONE);
                            }
                        }else{
                            iv_add.setVisibility(View.VISIBLE);
                            rl_home_top_moodlist.setVisibility(View.GONE);
                            moodlist_second_recyclerview.setVisibility(View.GONE);
                        }
                    }else {

                        iv_add_not.setVisibility(View.VISIBLE);
                        iv_add.setVisibility(View.GONE);
                        rl_home_top_moodlist.setVisibility(View.GONE);
                        moodlist_second_recyclerview.setVisibility(View.GONE);
                    }
                    Log.e("1904","selectGapDay: " + CommonUtil.getGapCount(date));
                    if(CommonUtil.getGapCount(date) == 0){
                        calculateToday();
                    }
                    if(CommonUtil.getGapCount(date) < 0){
                        btn_period_remove.setVisibility(View.GONE);
                        btn_period_get.setVisibility(View.GONE);
                        btn_period_today.setVisibility(View.VISIBLE);
                    }

                }else if(CommonUtil.getGapCount(lastDate, date) >= 0) {

                    if ("0".equals(calendar.getScheme())) {
                        iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo);
                        // Day of cycle counted from 1. The first day of the period is 1.
                        setTitleAndContentText((CommonUtil.getGapCount(lastDate, date)+1)%cycleLength,
                                (CommonUtil.getGapCount(lastDate, date)+1)%cycleLength, 0);
                        btn_period_remove.setVisibility(View.VISIBLE);
                        btn_period_get.setVisibility(View.GONE);
                        btn_period_today.setVisibility(View.GONE);
                    }else if("1".equals(calendar.getScheme())){
                        iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_ovulation);
                        if(cycleNum == 4){
                            // Gives the 1-based position in the ovulation window: day -
                            // (cycleLength - 19). For cycle 28, day 10 gives 1.
                            if(isOvulationDate(cycleLength,nowPeriod,(((CommonUtil.getGapCount(lastDate, date)+1)%cycleLength) - nowPeriod - (cycleLength - nowPeriod - 19)))){
                                setTitleAndContentText((CommonUtil.getGapCount(lastDate, date)+1)%cycleLength - nowPeriod - (cycleLength - nowPeriod - 19),
                                        (CommonUtil.getGapCount(lastDate, date)+1)%cycleLength, 3);
                            }else {
                                setTitleAndContentText((CommonUtil.getGapCount(lastDate, date)+1)%cycleLength - nowPeriod - (cycleLength - nowPeriod - 19),
                                        (CommonUtil.getGapCount(lastDate, date)+1)%cycleLength, 1);
                            }
                        }else if(cycleNum == 3){
                            // The window starts right after the period, so day - nowPeriod is the
                            // 1-based position in it. With nowPeriod 6, day 7 gives 1.
                            if(isOvulationDate(cycleLength,nowPeriod,((CommonUtil.getGapCount(lastDate, date)+1)%cycleLength) - nowPeriod)){
                                setTitleAndContentText((CommonUtil.getGapCount(lastDate, date)+1)%cycleLength - nowPeriod,
                                        (CommonUtil.getGapCount(lastDate, date)+1)%cycleLength, 3);
                            }else {
                                setTitleAndContentText((CommonUtil.getGapCount(lastDate, date)+1)%cycleLength - nowPeriod,
                                        (CommonUtil.getGapCount(lastDate, date)+1)%cycleLength, 1);
                            }
                        }
                        btn_period_remove.setVisibility(View.VISIBLE);
                        btn_period_get.setVisibility(View.GONE);
                        btn_period_today.setVisibility(View.GONE);
                    }else{
                        iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_normal);
                        if(cycleNum == 4){
                            // In this branch date comes before lastDate + cycleLength, so a
                            // remainder of 0 means gap + 1 equals cycleLength. The value then
                            // reduces to 9.
                            if((CommonUtil.getGapCount(lastDate, date)+1)%cycleLength == 0){
                                setTitleAndContentText((CommonUtil.getGapCount(lastDate, date)+1) - nowPeriod - (cycleLength - nowPeriod - 19) - 10,
                                        cycleLength, 2);
                                btn_period_remove.setVisibility(View.GONE);
                                btn_period_get.setVisibility(View.VISIBLE);
                                btn_period_today.setVisibility(View.GONE);
                            }else if(((CommonUtil.getGapCount(lastDate, date)+1)%cycleLength) - nowPeriod > (cycleLength - nowPeriod - 19)){
                                setTitleAndContentText((CommonUtil.getGapCount(lastDate, date)+1)%cycleLength - nowPeriod - (cycleLength - nowPeriod - 19) - 10,
                                        (CommonUtil.getGapCount(lastDate, date)+1)%cycleLength, 2);
                                btn_period_remove.setVisibility(View.GONE);
                                btn_period_get.setVisibility(View.VISIBLE);
                                btn_period_today.setVisibility(View.GONE);
                            }else{
                                setTitleAndContentText((CommonUtil.getGapCount(lastDate, date)+1)%cycleLength - nowPeriod,
                                        (CommonUtil.getGapCount(lastDate, date)+1)%cycleLength, 2);
                                btn_period_remove.setVisibility(View.VISIBLE);
                                btn_period_get.setVisibility(View.GONE);
                                btn_period_today.setVisibility(View.GONE);
                            }
                        }else if(cycleNum == 3){
                            // As above, gap + 1 equals cycleLength here, so this reduces to 9.
                            if((CommonUtil.getGapCount(lastDate, date)+1)%cycleLength == 0){
                                setTitleAndContentText((CommonUtil.getGapCount(lastDate, date)+1) - nowPeriod - (cycleLength - nowPeriod - 9),
                                        cycleLength, 2);
                            }else{
                                setTitleAndContentText((CommonUtil.getGapCount(lastDate, date)+1)%cycleLength - nowPeriod - (cycleLength - nowPeriod - 9),
                                        (CommonUtil.getGapCount(lastDate, date)+1)%cycleLength, 2);
                            }
                            btn_period_remove.setVisibility(View.GONE);
                            btn_period_get.setVisibility(View.VISIBLE);
                            btn_period_today.setVisibility(View.GONE);
                        }else {
                            // Here gap + 1 equals cycleLength, so this is cycleLength - nowPeriod,
                            // the count of days since the period ended.
                            if((CommonUtil.getGapCount(lastDate, date)+1)%cycleLength == 0){
                                setTitleAndContentText((CommonUtil.getGapCount(lastDate, date)+1) - nowPeriod ,
                                        cycleLength, 2);
                            }else{
                                setTitleAndContentText((CommonUtil.getGapCount(lastDate, date)+1)%cycleLength - nowPeriod ,
                                        (CommonUtil.getGapCount(lastDate, date)+1)%cycleLength, 2);
                            }
                            btn_period_remove.setVisibility(View.GONE);
                            btn_period_get.setVisibility(View.VISIBLE);
                            btn_period_today.setVisibility(View.GONE);
                        }
                    }

                    // 点击来的日期与今天比较，如果是今天以前（包括今天）则显示数据

                    if(CommonUtil.getGapCount(date) >= 0){

                        iv_add_not.setVisibility(View.GONE);
                        changeFlow();

                        List<SymptomBean> symptomDataList = DataSupport.where("date=?", selectDate).find(SymptomBean.class);
                        if (symptomDataList != null && symptomDataList.size() != 0) {
                            Log.e("1904","size: " + symptomDataList.size());
                            iv_add.setVisibility(View.GONE);
                            addMoodList(symptomDataList.get(0));
                            rl_home_top_moodlist.setVisibility(View.VISIBLE);
                            LinearLayoutManager manager = new LinearLayoutManager(HomeActivity.this);
                            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            moodlist_recyclerview.setLayoutManager(manager);
                            moodListAdapter = new MoodListAdapter(HomeActivity.this, moodListBeans, new OnRecyclerViewClick() {
                                @Override
                                public void setOnRecyclerViewClick() {
                                    if(AddDialog == null || !AddDialog.isShow()){
                                        showAddDialog();
                                    }
                                }

                                @Override
                                public void setOnAddClick() {

                                }

                                @Override
                                public void setOnLockClickListener(String data) {

                                }
                            });
                            moodlist_recyclerview.setAdapter(moodListAdapter);
                            if(moodSecondListBeans.size() != 0){
                                moodlist_second_recyclerview.setVisibility(View.GONE);
                                LinearLayoutManager secondManager = new LinearLayoutManager(HomeActivity.this);
                                secondManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                moodlist_second_recyclerview.setLayoutManager(secondManager);
                                moodSecondListAdapter = new MoodListAdapter(HomeActivity.this, moodSecondListBeans, new OnRecyclerViewClick() {
                                    @Override
                                    public void setOnRecyclerViewClick() {
                                        if(AddDialog == null || !AddDialog.isShow()){
                                            showAddDialog();
                                        }
                                    }

                                    @Override
                                    public void setOnAddClick() {

                                    }

                                    @Override
                                    public void setOnLockClickListener(String data) {

                                    }
                                });
                                moodlist_second_recyclerview.setAdapter(moodSecondListAdapter);
                            }else{
                                moodlist_second_recyclerview.setVisibility(View.GONE);
                            }
                        }else{
                            iv_add.setVisibility(View.VISIBLE);
                            rl_home_top_moodlist.setVisibility(View.GONE);
                            moodlist_second_recyclerview.setVisibility(View.GONE);
                        }
                    }else {

                        iv_add_not.setVisibility(View.VISIBLE);
                        iv_add.setVisibility(View.GONE);
                        rl_home_top_moodlist.setVisibility(View.GONE);
                        moodlist_second_recyclerview.setVisibility(View.GONE);
                    }

                    Log.e("1904","selectGapDay: " + CommonUtil.getGapCount(date));
                    if(CommonUtil.getGapCount(date) == 0){
                        calculateToday();
                    }
                    if(CommonUtil.getGapCount(date) < 0){
                        btn_period_remove.setVisibility(View.GONE);
                        btn_period_get.setVisibility(View.GONE);
                        btn_period_today.setVisibility(View.VISIBLE);
                    }

                }else {

                    // This branch covers dates before lastDate. It uses the nearest recorded start
                    // and that record's cycle, period and class in place of the current settings.
                    // A record must exist, because get(0) throws on an empty result.
                    List<HistogramBean> rtData = DataSupport.where("month=?",getNearLastDate()).find(HistogramBean.class);

                    HistogramBean ht = rtData.get(0);
                    Log.e("1904","----====: " + rtData.size());

                    if("0".equals(calendar.getScheme())){
                        iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo);
                        // Day of the recorded cycle, counted from 1 from the record's start month.
                        setTitleAndContentText((CommonUtil.getGapCount(ht.getMonth(),date)+1)%ht.getCycle(),
                                (CommonUtil.getGapCount(ht.getMonth(),date)+1)%ht.getCycle(),0);
                        btn_period_remove.setVisibility(View.VISIBLE);
                        btn_period_get.setVisibility(View.GONE);
                        btn_period_today.setVisibility(View.GONE);
                    }else if("1".equals(calendar.getScheme())){
                        iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_ovulation);
                        if(ht.getCycleNum() == 4){
                            // Same window position as in the current cycle, computed from the
                            // record's cycle and period.
                            if(isOvulationDate(ht.getCycle(),ht.getPeriod(),((CommonUtil.getGapCount(ht.getMonth(),date)+1)%ht.getCycle()) - ht.getPeriod() - (ht.getCycle() - ht.getPeriod() - 19))){
                                setTitleAndContentText((CommonUtil.getGapCount(ht.getMonth(),date)+1)%ht.getCycle() - ht.getPeriod() - (ht.getCycle() - ht.getPeriod() - 19),
                                        (CommonUtil.getGapCount(ht.getMonth(),date)+1)%ht.getCycle(),3);
                            }else{
                                setTitleAndContentText((CommonUtil.getGapCount(ht.getMonth(),date)+1)%ht.getCycle() - ht.getPeriod() - (ht.getCycle() - ht.getPeriod() - 19),
                                        (CommonUtil.getGapCount(ht.getMonth(),date)+1)%ht.getCycle(),1);
                            }
                        }else if(ht.getCycleNum() == 3){
                            if(isOvulationDate(ht.getCycle(),ht.getPeriod(),(CommonUtil.getGapCount(ht.getMonth(),date)+1)%ht.getCycle() - ht.getPeriod())){
                                setTitleAndContentText((CommonUtil.getGapCount(ht.getMonth(),date)+1)%ht.getCycle() - ht.getPeriod(),
                                        (CommonUtil.getGapCount(ht.getMonth(),date)+1)%ht.getCycle(),3);
                            }else{
                                setTitleAndContentText((CommonUtil.getGapCount(ht.getMonth(),date)+1)%ht.getCycle() - ht.getPeriod(),
                                        (CommonUtil.getGapCount(ht.getMonth(),date)+1)%ht.getCycle(),1);
                            }
                        }
                        btn_period_remove.setVisibility(View.VISIBLE);
                        btn_period_get.setVisibility(View.GONE);
                        btn_period_today.setVisibility(View.GONE);
                    }else{
                        iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_normal);
                        if(ht.getCycleNum() == 4){
                            // A remainder of 0 marks the last day of the recorded cycle.
                            if((CommonUtil.getGapCount(ht.getMonth(),date)+1)%ht.getCycle() == 0){
                                setTitleAndContentText(CommonUtil.getGapCount(ht.getMonth(),date) + 1 - ht.getPeriod() - (ht.getCycle() - ht.getPeriod() - 19) - 10,
                                        ht.getCycle(), 2);
                                btn_period_remove.setVisibility(View.GONE);
                                btn_period_get.setVisibility(View.VISIBLE);
                                btn_period_today.setVisibility(View.GONE);
                            }else if(((CommonUtil.getGapCount(ht.getMonth(),date)+1)%ht.getCycle()) - ht.getPeriod() > (ht.getCycle() - ht.getPeriod() - 19)){
                                setTitleAndContentText((CommonUtil.getGapCount(ht.getMonth(),date)+1)%ht.getCycle() - ht.getPeriod() - (ht.getCycle() - ht.getPeriod() - 19) - 10 ,
                                        (CommonUtil.getGapCount(ht.getMonth(),date)+1)%ht.getCycle(), 2);
                                btn_period_remove.setVisibility(View.GONE);
                                btn_period_get.setVisibility(View.VISIBLE);
                                btn_period_today.setVisibility(View.GONE);
                            }else{
                                setTitleAndContentText((CommonUtil.getGapCount(ht.getMonth(),date)+1)%ht.getCycle() - ht.getPeriod(),
                                        (CommonUtil.getGapCount(ht.getMonth(),date)+1)%ht.getCycle(), 2);
                                btn_period_remove.setVisibility(View.VISIBLE);
                                btn_period_get.setVisibility(View.GONE);
                                btn_period_today.setVisibility(View.GONE);
                            }
                        }else if(ht.getCycleNum() == 3){
                            if((CommonUtil.getGapCount(ht.getMonth(),date)+1)%ht.getCycle() == 0){
                                setTitleAndContentText(CommonUtil.getGapCount(ht.getMonth(),date) + 1 - ht.getPeriod() - (ht.getCycle() - ht.getPeriod() - 9),
                                        ht.getCycle(), 2);
                            }else{
                                setTitleAndContentText((CommonUtil.getGapCount(ht.getMonth(),date)+1)%ht.getCycle() - ht.getPeriod() - (ht.getCycle() - ht.getPeriod() - 9),
                                        (CommonUtil.getGapCount(ht.getMonth(),date)+1)%ht.getCycle(), 2);
                            }
                            btn_period_remove.setVisibility(View.GONE);
                            btn_period_get.setVisibility(View.VISIBLE);
                            btn_period_today.setVisibility(View.GONE);
                        }else{
                            if((CommonUtil.getGapCount(ht.getMonth(),date)+1)%ht.getCycle() == 0){
                                setTitleAndContentText(CommonUtil.getGapCount(ht.getMonth(),date) + 1 - ht.getPeriod(),
                                        ht.getCycle(), 2);
                            }else{
                                setTitleAndContentText((CommonUtil.getGapCount(ht.getMonth(),date)+1)%ht.getCycle() - ht.getPeriod(),
                                        (CommonUtil.getGapCount(ht.getMonth(),date)+1)%ht.getCycle(), 2);
                            }
                            btn_period_remove.setVisibility(View.GONE);
                            btn_period_get.setVisibility(View.VISIBLE);
                            btn_period_today.setVisibility(View.GONE);

                        }
                    }

                    // 点击来的日期与今天比较，如果是今天以前（包括今天）则显示数据

                    if(CommonUtil.getGapCount(date) >= 0){

                        iv_add_not.setVisibility(View.GONE);
                        changeFlow();

                        List<SymptomBean> symptomDataList = DataSupport.where("date=?", selectDate).find(SymptomBean.class);
                        if (symptomDataList != null && symptomDataList.size() != 0) {
                            Log.e("1904","size: " + symptomDataList.size());
                            iv_add.setVisibility(View.GONE);
                            addMoodList(symptomDataList.get(0));
                            rl_home_top_moodlist.setVisibility(View.VISIBLE);
                            LinearLayoutManager manager = new LinearLayoutManager(HomeActivity.this);
                            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            moodlist_recyclerview.setLayoutManager(manager);
                            moodListAdapter = new MoodListAdapter(HomeActivity.this, moodListBeans, new OnRecyclerViewClick() {
                                @Override
                                public void setOnRecyclerViewClick() {
                                    if(AddDialog == null || !AddDialog.isShow()){
                                        showAddDialog();
                                    }
                                }

                                @Override
                                public void setOnAddClick() {

                                }

                                @Override
                                public void setOnLockClickListener(String data) {

                                }
                            });
                            moodlist_recyclerview.setAdapter(moodListAdapter);
                            if(moodSecondListBeans.size() != 0){
                                moodlist_second_recyclerview.setVisibility(View.GONE);
                                LinearLayoutManager secondManager = new LinearLayoutManager(HomeActivity.this);
                                secondManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                moodlist_second_recyclerview.setLayoutManager(secondManager);
                                moodSecondListAdapter = new MoodListAdapter(HomeActivity.this, moodSecondListBeans, new OnRecyclerViewClick() {
                                    @Override
                                    public void setOnRecyclerViewClick() {
                                        if(AddDialog == null || !AddDialog.isShow()){
                                            showAddDialog();
                                        }
                                    }

                                    @Override
                                    public void setOnAddClick() {

                                    }

                                    @Override
                                    public void setOnLockClickListener(String data) {

                                    }
                                });
                                moodlist_second_recyclerview.setAdapter(moodSecondListAdapter);
                            }else{
                                moodlist_second_recyclerview.setVisibility(View.GONE);
                            }
                        }else{
                            iv_add.setVisibility(View.VISIBLE);
                            rl_home_top_moodlist.setVisibility(View.GONE);
                            moodlist_second_recyclerview.setVisibility(View.GONE);
                        }
                    }else {

                        iv_add_not.setVisibility(View.VISIBLE);
                        iv_add.setVisibility(View.GONE);
                        rl_home_top_moodlist.setVisibility(View.GONE);
                        moodlist_second_recyclerview.setVisibility(View.GONE);
                    }

                    Log.e("1904","selectGapDay: " + CommonUtil.getGapCount(date));

                    if(CommonUtil.getGapCount(date) == 0){
                        calculateToday();
                    }

                    if(CommonUtil.getGapCount(date) < 0){
                        btn_period_remove.setVisibility(View.GONE);
                        btn_period_get.setVisibility(View.GONE);
                        btn_period_today.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        List<SymptomBean> symptomDataList = DataSupport.where("date=?", selectDate).find(SymptomBean.class);
        if (symptomDataList != null && symptomDataList.size() != 0){
            Log.e("1904","size: " + symptomDataList.size());
            iv_add.setVisibility(View.GONE);
            addMoodList(symptomDataList.get(0));
            rl_home_top_moodlist.setVisibility(View.VISIBLE);
            LinearLayoutManager manager = new LinearLayoutManager(HomeActivity.this);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            moodlist_recyclerview.setLayoutManager(manager);
            moodListAdapter = new MoodListAdapter(HomeActivity.this, moodListBeans, new OnRecyclerViewClick() {
                @Override
                public void setOnRecyclerViewClick() {
                    if(AddDialog == null || !AddDialog.isShow()){
                        showAddDialog();
                    }
                }

                @Override
                public void setOnAddClick() {

                }

                @Override
                public void setOnLockClickListener(String data) {

                }
            });
            moodlist_recyclerview.setAdapter(moodListAdapter);
            if(moodSecondListBeans.size() != 0){
                moodlist_second_recyclerview.setVisibility(View.GONE);
                LinearLayoutManager secondManager = new LinearLayoutManager(HomeActivity.this);
                secondManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                moodlist_second_recyclerview.setLayoutManager(secondManager);
                moodSecondListAdapter = new MoodListAdapter(HomeActivity.this, moodSecondListBeans, new OnRecyclerViewClick() {
                    @Override
                    public void setOnRecyclerViewClick() {
                        if(AddDialog == null || !AddDialog.isShow()){
                            showAddDialog();
                        }
                    }

                    @Override
                    public void setOnAddClick() {

                    }

                    @Override
                    public void setOnLockClickListener(String data) {

                    }
                });
                moodlist_second_recyclerview.setAdapter(moodSecondListAdapter);
            }else{
                moodlist_second_recyclerview.setVisibility(View.GONE);
            }
        }else{
            iv_add.setVisibility(View.VISIBLE);
            rl_home_top_moodlist.setVisibility(View.GONE);
            moodlist_second_recyclerview.setVisibility(View.GONE);
        }

        // Both shared lists are cleared first, so repeated calls do not pile up duplicate days.
        AppConstant.dates.clear();
        AppConstant.datesOfOvulation.clear();
        Log.e("1903","dateSize: " + AppConstant.dates.size());
        // predicted period days for every cycle up to 124 days from today
        for (int i = 0; i < (Math.abs(CommonUtil.getGapCount(CommonUtil.getDateAfter(sdf.format(new Date()),124))) / cycleLength); i++) {

            // Cycle i starts at lastDate + cycleLength * i. If the gap is 124 days and cycleLength
            // is 28, 124 / 28 gives 4 cycles.
            List<String> ds = new ArrayList<>();
            String startDateString ="";
            String endDateString ="";
            // The first cycle uses the stored current period length, and later cycles use the
            // predicted periodLength.
            if (i == 0) {
                startDateString = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), cycleLength * i);
                // The end date is inclusive. With a period of 6, days offset 0 to 5 are marked.
                endDateString = CommonUtil.getDateAfter(startDateString, PreferenceUtil.getInt("nowPeriodLength", 0) - 1);
            } else {
                startDateString = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), cycleLength * i);
                endDateString = CommonUtil.getDateAfter(startDateString, PreferenceUtil.getInt("periodLength", 0) - 1);
            }

            ds.addAll(CommonUtil.getDays(startDateString, endDateString));

            AppConstant.dates.addAll(ds);
        }

        // predicted ovulation days for the same cycles
        for (int i = 0; i < (Math.abs(CommonUtil.getGapCount(CommonUtil.getDateAfter(sdf.format(new Date()),124))) / cycleLength); i++) {

            List<String> ds = new ArrayList<>();
            String startDateString ="";
            String endDateString ="";
            if (i == 0) {
                // First-cycle window for class 3: it starts right after the period and runs for
                // cycleLength - nowPeriod - 9 days. For 24 and 6 that is offsets 6 to 14, which
                // leaves 9 normal days before the next start.
                if (cycleLength - nowPeriod > 9 && (cycleLength - nowPeriod <= 19)) {
                    startDateString = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), nowPeriod + cycleLength * i);
                    endDateString = CommonUtil.getDateAfter(startDateString, cycleLength - nowPeriod - 9 - 1);
                    ds.addAll(CommonUtil.getDays(startDateString, endDateString));
                    AppConstant.datesOfOvulation.addAll(ds);
                } else if(cycleLength - nowPeriod > 19){
                    startDateString = PreferenceUtil.getString("lastDate", null);
                    startDateString = CommonUtil.getDateAfter(startDateString, periodLength + (cycleLength - periodLength - 19) + cycleLength * i);
                    endDateString = CommonUtil.getDateAfter(startDateString, 9);
                    ds.addAll(CommonUtil.getDays(startDateString, endDateString));
                    AppConstant.datesOfOvulation.addAll(ds);
                }
            } else {
                // Later cycles use periodLength to pick the class and the window. When the
                // difference is 9 or less, no ovulation days are added.
                if (cycleLength - periodLength > 9 && (cycleLength - periodLength <= 19)) {
                    startDateString = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), periodLength + cycleLength * i);
                    endDateString = CommonUtil.getDateAfter(startDateString, cycleLength - periodLength - 9 - 1);
                    ds.addAll(CommonUtil.getDays(startDateString, endDateString));
                    AppConstant.datesOfOvulation.addAll(ds);
                } else if(cycleLength - periodLength > 19){
                    startDateString = PreferenceUtil.getString("lastDate", null);
                    startDateString = CommonUtil.getDateAfter(startDateString, periodLength + (cycleLength - periodLength - 19) + cycleLength * i);
                    endDateString = CommonUtil.getDateAfter(startDateString, 9);
                    ds.addAll(CommonUtil.getDays(startDateString, endDateString));
                    AppConstant.datesOfOvulation.addAll(ds);
                }
            }
        }

        // Cleared so that repeated calls rebuild the lists and do not extend them.
        historyDates.clear();
        historyOvulationDates.clear();
        Log.e("1904","hiListSize: " + rtData.size());
        if (rtData.size() != 0){
            for (int i = 0; i < rtData.size(); i++) {
                // Each record marks its own period, from its start month for getPeriod() days
                // inclusive.
                historyDates.addAll(CommonUtil.getDays(rtData.get(i).getMonth(), CommonUtil.getDateAfter(rtData.get(i).getMonth(),rtData.get(i).getPeriod()-1)));
                // Records without an ovulation start day add only period days.
                if (rtData.get(i).getOvulationFirstDay() != null && !"".equals(rtData.get(i).getOvulationFirstDay())){
                    if (rtData.get(i).getCycleNum() == 4){
                        // Class 4 windows are 10 days long, the same as in the predictions.
                        historyOvulationDates.addAll(CommonUtil.getDays(rtData.get(i).getOvulationFirstDay(), CommonUtil.getDateAfter(rtData.get(i).getOvulationFirstDay(),9)));
                    }else if (rtData.get(i).getCycleNum() == 3){
                        // Class 3 windows are cycle - period - 9 days long, the same as in the
                        // predictions.
                        historyOvulationDates.addAll(CommonUtil.getDays(rtData.get(i).getOvulationFirstDay(), CommonUtil.getDateAfter(rtData.get(i).getOvulationFirstDay(),rtData.get(i).getCycle()-rtData.get(i).getPeriod() - 9 - 1)));
                    }
                }
            }
        }

        // Keys come from Calendar.toString(), so a later put for the same day replaces an earlier
        // one. The order is recorded period, recorded ovulation, predicted period, then predicted
        // ovulation, so predictions win over history, and predicted ovulation wins over predicted
        // period.
        Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
        if (historyDates.size() != 0){
            for (int i = 0; i < historyDates.size(); i++) {
                int year = Integer.parseInt(historyDates.get(i).split("-")[0]);
                int month = Integer.parseInt(historyDates.get(i).split("-")[1]);
                int day = Integer.parseInt(historyDates.get(i).split("-")[2]);
                map.put(getSchemeCalendar(year, month, day, 0xFFfd4a72, "0",false).toString(),
                        getSchemeCalendar(year, month, day, 0xFFfd4a72, "0",false));
            }
        }


        if (historyOvulationDates.size() != 0){
            for (int i = 0; i < historyOvulationDates.size(); i++) {
                int year = Integer.parseInt(historyOvulationDates.get(i).split("-")[0]);
                int month = Integer.parseInt(historyOvulationDates.get(i).split("-")[1]);
                int day = Integer.parseInt(historyOvulationDates.get(i).split("-")[2]);
                map.put(getSchemeCalendar(year, month, day, 0xFF00b966, "1",false).toString(),
                        getSchemeCalendar(year, month, day, 0xFF00b966, "1",false));
            }
        }
        if (AppConstant.dates.size() != 0){
            for (int i = 0; i < AppConstant.dates.size(); i++) {
                int year = Integer.parseInt(AppConstant.dates.get(i).split("-")[0]);
                int month = Integer.parseInt(AppConstant.dates.get(i).split("-")[1]);
                int day = Integer.parseInt(AppConstant.dates.get(i).split("-")[2]);
                if((mCalendar.get(Calendar.MONTH) + 1) == month){
                    map.put(getSchemeCalendar(year, month, day, 0xFFfd4a72, "0",false).toString(),
                            getSchemeCalendar(year, month, day, 0xFFfd4a72, "0",false));
                }else{
                    map.put(getSchemeCalendar(year, month, day, 0xFFfd4a72, "0",false).toString(),
                            getSchemeCalendar(year, month, day, 0xFFfd4a72, "0",false));
                }
            }
        }
        Log.e("1902","datesOfOvulation: " + AppConstant.datesOfOvulation.size() + " ,dates: " + AppConstant.dates.size());
        if(AppConstant.datesOfOvulation.size() != 0){
            for (int i = 0; i < AppConstant.datesOfOvulation.size(); i++) {
                int year = Integer.parseInt(AppConstant.datesOfOvulation.get(i).split("-")[0]);
                int month = Integer.parseInt(AppConstant.datesOfOvulation.get(i).split("-")[1]);
                int day = Integer.parseInt(AppConstant.datesOfOvulation.get(i).split("-")[2]);
                map.put(getSchemeCalendar(year, month, day, 0xFF00b966, "1",false).toString(),
                        getSchemeCalendar(year, month, day, 0xFF00b966, "1",false));
            }
        }

        // Both widgets get the same map, so their marks and themes agree.
        mCalendarView.setSchemeDate(map);
        calendarView.setSchemeDate(map);

        AppConstant.symptomBeans = DataSupport.findAll(SymptomBean.class);
        Log.e("1904","AppConstant.symptomBeans: " + AppConstant.symptomBeans.size());
        // drop empty records of days outside a period
        if (AppConstant.symptomBeans != null && AppConstant.symptomBeans.size() > 0){
            // The loop runs over the list loaded above, so database deletes inside it do not shift
            // its indices. The list is reloaded afterwards.
            for (int i = 0; i < AppConstant.symptomBeans.size(); i++) {
                SymptomBean dayItem = AppConstant.symptomBeans.get(i);
                boolean isPeriod;
                // Days on or after lastDate count as period days when they fall fewer than
                // nowPeriod days after it.
                if((CommonUtil.getGapCount(lastDate,dayItem.getDate())) >= 0){
                    if((CommonUtil.getGapCount(lastDate,dayItem.getDate())) >= nowPeriod){
                        isPeriod = false;
                    }else isPeriod = true;
                }else{
                    // Earlier days use the nearest recorded start. With no record, the day does
                    // not count as a period day.
                    List<HistogramBean> nearData = DataSupport.where("month=?",getNearLastDate(dayItem.getDate())).find(HistogramBean.class);
                    if(nearData.size() == 0){
                        isPeriod = false;
                    }else{
                        HistogramBean ht = nearData.get(0);
                        if((CommonUtil.getGapCount(getNearLastDate(dayItem.getDate()),dayItem.getDate())) >= ht.getPeriod()){
                            isPeriod = false;
                        }else isPeriod = true;
                    }
                }
                // Leucorrhea, mood, sex and notes must not be null, because equals is called on
                // them directly. An empty record is kept on period days.
                if(!isPeriod && dayItem.getLeucorrhea().equals("") && dayItem.getMood().equals("")
                        && dayItem.getSex().equals("") && dayItem.getNotes().equals("")
                        && (dayItem.getSymptoms() == null || dayItem.getSymptoms().size() == 0)
                        && (dayItem.getMedicines() == null || dayItem.getMedicines().size() == 0)){
                    // Deletes every stored record for that date, not just this one.
                    DataSupport.deleteAll(SymptomBean.class,"date=?",dayItem.getDate());
                }
            }
        }
        // Reloaded so the shared list matches the database after the deletes.
        AppConstant.symptomBeans = DataSupport.findAll(SymptomBean.class);
        Log.e("1904","AppConstant.symptomBeans: " + AppConstant.symptomBeans.size());
    }

}
