package com.melnelin.qcf.mjhz.activity;

import android.animation.Animator;
import android.content.ServiceConnection;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import com.raldator.en.bafenyilib.BFYMethod;
import com.haibin.calendarview.CalendarView;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.base.BaseActivity;
import com.melnelin.qcf.mjhz.bean.HistogramBean;
import com.melnelin.qcf.mjhz.util.CalendarReminderUtils;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Home screen with two calendar views. Both get the same scheme map, and every date is a
 * "year-month-day" string parsed by splitting on "-".
 */
public class HomeActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnCalendarInterceptListener, ServiceConnection {
    @BindView(R.id.calendarView)
    CalendarView calendarView;//首页日历控件
    @BindView(R.id.log_calendarView)
    CalendarView mCalendarView;//历史数据页日历控件
    private int nowPeriod;//当前例假持续时间
    private int cycleLength;//周期长度
    private int periodLength;//例假持续时间
    private String lastDate;//上一次例假时间
    //历史例假和排卵日日期
    private List<String> historyDates = new ArrayList<>();
    private List<String> historyOvulationDates = new ArrayList<>();


    /**
     * @description 删除旧的日历提醒，并为当前周期添加提醒
     */
    private void openReminder() {
        // The loop below does not wait for this thread, so the delete and the addReminder calls
        // have no fixed order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //删除已有的以应用名为标题的日历事件
                    CalendarReminderUtils.deleteCalendarEvent(HomeActivity.this, getResources().getString(R.string.app_name));
                } catch (Exception e) {
                    // A failed delete is only printed; reminders are still added below.
                    e.printStackTrace();
                }
            }
        }).start();
        //当前周期内的所有日期
        List<String> datesLog = CommonUtil.getDays(lastDate, CommonUtil.getDateAfter(lastDate, cycleLength));
        for (int i = 0; i < datesLog.size(); i++) {
            String date = datesLog.get(i);
            int dayOfMonth = CommonUtil.getGapCount(lastDate, date) + 1;
            // The last day of the cycle maps to 0, not cycleLength. For example, with cycleLength
            // 28 the gap 27 gives 28 % 28 = 0.
            int day = dayOfMonth % cycleLength;//该日期在周期中的第几天
            // Which branch runs depends on the free days left after the current period: more than
            // 19, 10 to 19, or 9 or fewer, which adds nothing.
            if (cycleLength - nowPeriod > 19) {
                // This reduces to cycleLength - 19 < day <= cycleLength - 9. With cycleLength 28
                // that is days 10 to 19.
                if (day > cycleLength - nowPeriod - 19 + nowPeriod && day <= ((cycleLength - nowPeriod - 19 + nowPeriod) + 10)) {
                    // The three tests reduce to day - cycleLength + 19 being 6, 7 or 5. With
                    // cycleLength 28 that gives days 15, 16 and 14. The tests never overlap, so
                    // their order does not matter.
                    if (day - nowPeriod - (cycleLength - nowPeriod - 19) == 6) {
                        addReminder(date);
                    } else if (day - nowPeriod - (cycleLength - nowPeriod - 19) - 6 == 1) {
                        addReminder(date);
                    } else if (day - nowPeriod - (cycleLength - nowPeriod - 19) == 5) {
                        addReminder(date);
                    }
                }
            } else if (cycleLength - nowPeriod > 9 && cycleLength - nowPeriod <= 19) {
                // This reduces to nowPeriod < day <= cycleLength - 9. The third argument counts
                // days after the period; cycle 28 and nowPeriod 12 give offsets 1 to 7.
                if (day > nowPeriod  && day <= (cycleLength - nowPeriod - 9 + nowPeriod)) {
                    calculatePregnancyNow(cycleLength,nowPeriod,day-nowPeriod,date);
                }
            }
        }
    }


    /**
     * Moves the saved lastDate forward by whole cycles once it is at least one cycle old. It needs
     * a saved lastDate and a cycleLength above zero, or the division throws. The locals hide the
     * fields of the same names.
     */
    private void init() {
        String lastDate = PreferenceUtil.getString("lastDate",null);
        int cycle = PreferenceUtil.getInt("cycleLength", 0);
        int periodLength = PreferenceUtil.getInt("periodLength",0);
        //根据是否为第一次进入判断
        boolean isNotFirstInto = PreferenceUtil.getBoolean("isNotFirstInto",false);
        if(!isNotFirstInto){//第一次进入
            int gap = CommonUtil.getGapCount(lastDate);//上一次纪录与当前时间的差
            // With cycle 28 and gap 60, 60 / 28 = 2, so lastDate moves 56 days. With gap 30 it
            // moves 28. Under one cycle it stays.
            if (gap >= PreferenceUtil.getInt("cycleLength", 0) * 2) {//超过2个周期了
                PreferenceUtil.put("lastDate", CommonUtil.getDateAfter(lastDate, (gap / PreferenceUtil.getInt("cycleLength", 0)) * PreferenceUtil.getInt("cycleLength", 0)));
            } else if (gap >= PreferenceUtil.getInt("cycleLength", 0)) {//超过1个周期
                PreferenceUtil.put("lastDate", CommonUtil.getDateAfter(lastDate, PreferenceUtil.getInt("cycleLength", 0)));
            }
            // Only the first launch seeds nowPeriodLength here.
            PreferenceUtil.put("nowPeriodLength",periodLength);//第一次因为不确定上次例假间长度，所以设置默认的
            // This flag is set on the first launch, which writes no history rows.
            PreferenceUtil.put("isNotFirstInto",true);
        }else {//不是第一次进入时使用日历页设置的上一次例假及周期信息
            int gap = CommonUtil.getGapCount(lastDate);//上一次纪录与当前时间的差
            if (gap >= PreferenceUtil.getInt("cycleLength", 0) * 2) {//超过2个周期了
                PreferenceUtil.put("lastDate", CommonUtil.getDateAfter(lastDate, (gap / PreferenceUtil.getInt("cycleLength", 0)) * PreferenceUtil.getInt("cycleLength", 0)));
                //存入数据库(计算有几个周期)
                //参数cycle, period, dateLast，计算排卵期首日，例假持续时间
                Log.e("2006","forGap: "+(gap / PreferenceUtil.getInt("cycleLength", 0)));
                // One row is written per whole skipped cycle, counted from the old lastDate. Gap
                // 60 and cycle 28 give rows at lastDate and lastDate + 28.
                for (int i = 0; i < gap / PreferenceUtil.getInt("cycleLength", 0); i++) {
                    // The local lastDate still holds the old value, though the preference was
                    // already moved above.
                    String date = CommonUtil.getDateAfter(lastDate, PreferenceUtil.getInt("cycleLength", 0) * i);
                    Log.e("2006","realLastDate: "+date);
                    HistogramBean histogramBean = new HistogramBean();
                    histogramBean.setMonth(date);
                    histogramBean.setCycle(cycle);
                    histogramBean.setPeriod(periodLength);
                    int gapOv = cycle - periodLength;
                    // The offset gapOv - 19 + periodLength equals cycle - 19. Cycle 30 with period
                    // 5 gives a first day of date + 11.
                    if (gapOv > 19) {
                        histogramBean.setCycleNum(4);
                        gapOv = gapOv - 19;//gapOv>0经期外仍然还有空余日期
                        histogramBean.setOvulationFirstDay(CommonUtil.getDateAfter(date, gapOv + periodLength));
                    } else if (gapOv > 9 && gapOv <= 19) {
                        histogramBean.setCycleNum(3);
                        histogramBean.setOvulationFirstDay(CommonUtil.getDateAfter(date, periodLength));
                    } else if (gapOv <= 9) {
                        histogramBean.setCycleNum(2);
                    }
                    histogramBean.save();
                }
            } else if (gap >= PreferenceUtil.getInt("cycleLength", 0)) {//超过1个周期
                PreferenceUtil.put("lastDate", CommonUtil.getDateAfter(lastDate, PreferenceUtil.getInt("cycleLength", 0)));
                //存入数据库
                HistogramBean histogramBean = new HistogramBean();
                // A single row for the one cycle that passed, dated at the old lastDate.
                String date = lastDate;
                histogramBean.setMonth(lastDate);
                histogramBean.setCycle(cycle);
                histogramBean.setPeriod(periodLength);
                int gapOv = cycle - periodLength;
                if (gapOv > 19) {
                    histogramBean.setCycleNum(4);
                    gapOv = gapOv - 19;//gapOv>0经期外仍然还有空余日期
                    histogramBean.setOvulationFirstDay(CommonUtil.getDateAfter(date, gapOv + periodLength));
                } else if (gapOv > 9 && gapOv <= 19) {
                    histogramBean.setCycleNum(3);
                    histogramBean.setOvulationFirstDay(CommonUtil.getDateAfter(date, periodLength));
                } else if (gapOv <= 9) {
                    histogramBean.setCycleNum(2);
                }
                histogramBean.save();
            }
            //这里都没有else情况
        }
    }

    /**
     * @description 添加历史日历数据
     */
    private void addLogList(int year1, int month1) {

        // Both lists and the map are rebuilt on every call, so repeated calls do not pile up
        // dates.
        historyDates.clear();
        historyOvulationDates.clear();
        //存历史例假和排卵日日期
        List<HistogramBean> findAll = DataSupport.findAll(HistogramBean.class);
        if (findAll.size() != 0) {
            for (int i = 0; i < findAll.size(); i++) {
                //获取经期的日期
                List<String> datesLog = CommonUtil.getDays(findAll.get(i).getMonth(), CommonUtil.getDateAfter(findAll.get(i).getMonth(), findAll.get(i).getPeriod()-1));
                historyDates.addAll(datesLog);
                //获取历史记录中月经周期对应排卵期日期
                if (findAll.get(i).getOvulationFirstDay() != null && !"".equals(findAll.get(i).getOvulationFirstDay())) {
                    if (findAll.get(i).getCycleNum() == 4){
                        // For cycleNum 4 the window ends 9 days after its first day. For cycleNum
                        // 3 it ends cycle - period - 10 days after; cycle 25 with period 5 gives
                        // 10.
                        List<String> datesOfOvulationLog = CommonUtil.getDays(findAll.get(i).getOvulationFirstDay(), CommonUtil.getDateAfter(findAll.get(i).getOvulationFirstDay(), 9));
                        historyOvulationDates.addAll(datesOfOvulationLog);
                    }else if (findAll.get(i).getCycleNum() == 3) {
                        List<String> datesOfOvulationLog = CommonUtil.getDays(findAll.get(i).getOvulationFirstDay(), CommonUtil.getDateAfter(findAll.get(i).getOvulationFirstDay(),findAll.get(i).getCycle()-findAll.get(i).getPeriod()-9-1));
                        historyOvulationDates.addAll(datesOfOvulationLog);
                    }
                }
            }
        }
        // Keys are Calendar.toString(), so a later put on the same day replaces the earlier one.
        // Ovulation entries, put after period entries, win.
        Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
        //为历史例假日期设置背景
        if (historyDates.size() != 0) {
            for (int i = 0; i < historyDates.size(); i++) {
                String datesLogStr = historyDates.get(i);
                // Integer.parseInt throws if a stored date has another shape.
                String[] split = datesLogStr.split("-");
                int year = Integer.parseInt(split[0]);
                int month = Integer.parseInt(split[1]);
                int day = Integer.parseInt(split[2]);
                //获取日期日历，并传入需要标注的颜色值，并添加到map中
                map.put(getSchemeCalendar(year, month, day, 0xFFFD4A72, "0",false).toString(),
                        getSchemeCalendar(year, month, day, 0xFFFD4A72, "0",false));
            }
        }
        //为历史排卵期日期设置背景
        if (historyOvulationDates.size() != 0) {
            for (int i = 0; i < historyOvulationDates.size(); i++) {
                String datesOfOvulationLogStr = historyOvulationDates.get(i);
                String[] split1 = datesOfOvulationLogStr.split("-");
                int year2 = Integer.parseInt(split1[0]);
                int month2 = Integer.parseInt(split1[1]);
                int day1 = Integer.parseInt(split1[2]);
                //获取日期日历，并传入需要标注的颜色值，并添加到map中
                map.put(getSchemeCalendar(year2, month2, day1, 0xFF00B966, "1",false).toString(),
                        getSchemeCalendar(year2, month2, day1, 0xFF00B966, "1",false));
            }
        }

        //目前及之后的例假期日期
        List<String> datesLog = new ArrayList<>();
        //目前及之后的排卵期日期
        List<String> datesOfOvulationLog = new ArrayList<>();
        datesLog.clear();
        datesOfOvulationLog.clear();
        // Loop count is the gap from lastDate to 62 days after day 31 of the given month, divided
        // by cycleLength. Partial cycles are dropped, so gap 120 with cycle 28 gives 4.
        for (int i = 0; i < Math.abs(CommonUtil.getGapCount(PreferenceUtil.getString("lastDate", null), CommonUtil.getDateAfter(year1 + "-" + month1 + "-" + 31, 62)) / cycleLength); i++) {
            String date;
            String dateLogNow;
            // The current cycle uses nowPeriodLength; later cycles use the saved periodLength.
            if (i == 0) {
                date = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), cycleLength * i);
                dateLogNow = CommonUtil.getDateAfter(date, PreferenceUtil.getInt("nowPeriodLength", 0) - 1);
            } else {
                date = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), cycleLength * i);
                dateLogNow = CommonUtil.getDateAfter(date, PreferenceUtil.getInt("periodLength", 0) - 1);
            }
            datesLog.addAll(CommonUtil.getDays(date, dateLogNow));
        }
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < Math.abs(CommonUtil.getGapCount(PreferenceUtil.getString("lastDate", null), CommonUtil.getDateAfter(year1 + "-" + month1 + "-" + 31, 62))) / cycleLength; i++) {
            String date;
            if (i == 0) {
                Log.e("1904", "gap: " + (cycleLength - nowPeriod));
                if (cycleLength - nowPeriod > 9 && cycleLength - nowPeriod <= 19) {
                    date = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null),nowPeriod + cycleLength * i);
                    // Window length is cycleLength - nowPeriod - 9 days. Cycle 28 with nowPeriod
                    // 12 gives 7.
                    datesOfOvulationLog.addAll(CommonUtil.getDays(date,CommonUtil.getDateAfter(date, (cycleLength - nowPeriod - 9) - 1)));
                } else if (cycleLength - nowPeriod > 19){
                    // The offset reduces to cycleLength - 19, the same first day that init stores
                    // for cycleNum 4.
                    date = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null),periodLength +(cycleLength - periodLength - 9 -10) + cycleLength * i);
                    datesOfOvulationLog.addAll(CommonUtil.getDays(date,CommonUtil.getDateAfter(date, 9)));
                }
            }else{
                Log.e("1904", "gap: " + (cycleLength - nowPeriod));
                if (cycleLength - periodLength > 9 && cycleLength - periodLength <= 19) {
                    date = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null),periodLength + cycleLength * i);
                    datesOfOvulationLog.addAll(CommonUtil.getDays(date,CommonUtil.getDateAfter(date, (cycleLength - periodLength - 9) - 1)));
                } else if (cycleLength - periodLength > 19){
                    date = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null),periodLength +(cycleLength - periodLength - 9 -10) + cycleLength * i);
                    datesOfOvulationLog.addAll(CommonUtil.getDays(date,CommonUtil.getDateAfter(date, 9)));
                }
            }
        }
        //对比例假日期是本月的日期设置背景
        if (datesLog.size() != 0) {
            for (int i = 0; i < datesLog.size(); i++) {
                String datesLogStr = datesLog.get(i);
                String[] split = datesLogStr.split("-");
                int year = Integer.parseInt(split[0]);
                int month = Integer.parseInt(split[1]);
                int day = Integer.parseInt(split[2]);
                //获取日期日历，并传入需要标注的颜色值，并添加到map中
                if (calendar.get(Calendar.MONTH) + 1 == month) {
                    map.put(getSchemeCalendar(year, month, day, 0xFFFD4A72, "0",false).toString(),
                            getSchemeCalendar(year, month, day, 0xFFFD4A72, "0",false));
                } else {
                    map.put(getSchemeCalendar(year, month, day, 0xFFFD4A72, "0",false).toString(),
                            getSchemeCalendar(year, month, day, 0xFFFD4A72, "0",false));
                }
            }
        }
        Log.e("1902", "datesLog: " + datesLog.size() + " ,datesOfOvulationLog: " + datesOfOvulationLog.size());
        //为排卵期日期设置背景
        if (datesOfOvulationLog.size() != 0) {
            for (int i = 0; i < datesOfOvulationLog.size(); i++) {
                String datesOfOvulationLogStr = datesOfOvulationLog.get(i);
                String[] split = datesOfOvulationLogStr.split("-");
                int year = Integer.parseInt(split[0]);
                int month = Integer.parseInt(split[1]);
                int day = Integer.parseInt(split[2]);
                //获取日期日历，并传入需要标注的颜色值，并添加到map中
                map.put(getSchemeCalendar(year, month, day, 0xFF00B966, "1",false).toString(),
                        getSchemeCalendar(year, month, day, 0xFF00B966, "1",false));
            }
        }
        // Both calendars share one map instance.
        mCalendarView.setSchemeDate(map);
        calendarView.setSchemeDate(map);
    }

    /**
     * @description 显示app更新弹窗
     */
    private void showUpdateDialog(boolean isJavaUpdate) {
        // Shows the update dialog. The back key cannot close it, but a tap outside can.
        AnyLayer.with(this)
                .contentView(R.layout.dialog_update)
                .cancelableOnTouchOutside(true)//设置是否可以通过点击Layer外部取消弹层
                .cancelableOnClickKeyBack(false)//设置是否可以通过按键Back取消弹层
                .backgroundColorInt(getResources().getColor(R.color.update_bg)) //颜色值 [可选]
                .gravity(Gravity.CENTER)//内容视图的Gravity属性
                .defaultContentAnimDuration(1000L)
                .contentAnim(new LayerManager.IAnim() {//自定义视图动画
                    @Override
                    public Animator inAnim(View contentView) {
                        return AnimHelper.createAlphaInAnim(contentView);
                    }

                    @Override
                    public Animator outAnim(View contentView) {
                        return AnimHelper.createAlphaOutAnim(contentView);
                    }
                }).bindData(layer -> {
                    ImageView imageViewClose = (ImageView) layer.getView(R.id.iv_data_error_close);
                    // When isJavaUpdate is true the close icon is hidden, so only the update
                    // button or an outside tap dismisses it.
                    imageViewClose.setVisibility(isJavaUpdate ? View.GONE : View.VISIBLE);
                }).onClickToDismiss(R.id.iv_data_error_close)
                .onClickToDismiss(R.id.btn_update, (layer, v) -> {
                    // Besides dismissing the dialog, the update button calls BFYMethod.score.
                    BFYMethod.score(HomeActivity.this);
                }).show();
    }


}
