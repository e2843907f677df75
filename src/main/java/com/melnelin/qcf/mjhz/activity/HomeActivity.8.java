package com.melnelin.qcf.mjhz.activity;

import android.content.ServiceConnection;
import com.haibin.calendarview.CalendarView;
import com.melnelin.qcf.mjhz.base.BaseActivity;
import com.melnelin.qcf.mjhz.bean.CardItem;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import java.util.Calendar;

public class HomeActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnCalendarInterceptListener, ServiceConnection {

    // Sets the item's pregnancy rate from a fixed table keyed by the offset between the two values and the position.
    private void calculatePregnancy(String currentDateStr, CardItem item, int currentYear, int startYear, int scheduleId) {
        // The subtraction gives a row index from 1 to 10. Any other result matches no branch, so
        // the item's pregnancy is left as it was. For example, 20 and 8 give 20 - 8 - 9 = 3, which
        // is row 3.
        int monthBetween = currentYear - startYear- 9;
        if (monthBetween == 1) {
            // Row 1 has no scheduleId check, so every position gets 85.
            item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 85));
        }else if(monthBetween == 2){
            // In every row the final else catches each scheduleId not listed, including zero,
            // negative values and values past the row's size. Those all get the row's last rate.
            if (scheduleId == 1) {
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 85));
            }else {
                // In rows 2 to 5, position 1 gets 85 and later positions step down through 75, 60,
                // 45 and 30. Each row's else stops one step lower than the row before: row 2 ends
                // at 75 and row 5 ends at 30.
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 75));
            }
        }else if(monthBetween == 3){
            if (scheduleId == 1) {
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 85));
            }else if(scheduleId == 2){
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 75));
            }else{
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 60));
            }
        }else if(monthBetween == 4){
            if (scheduleId == 1) {
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 85));
            }else if(scheduleId == 2){
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 75));
            }else if(scheduleId == 3){
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 60));
            }else{
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 45));
            }
        }else if(monthBetween == 5){
            if (scheduleId == 1) {
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 85));
            }else if(scheduleId == 2){
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 75));
            }else if(scheduleId == 3){
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 60));
            }else if(scheduleId == 4){
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 45));
            }else{
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 30));
            }
        }else if(monthBetween == 6){
            // From row 6 on, the 85 peak moves one position later per row, from position 2 here to
            // position 6 in row 10. Rates before the peak rise toward it, and rates after it fall
            // through 75, 60, 45 and 30.
            if (scheduleId == 1) {
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 75));
            }else if(scheduleId == 2){
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 85));
            }else if(scheduleId == 3){
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 75));
            }else if(scheduleId == 4){
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 60));
            }else if(scheduleId == 5){
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 45));
            }else{
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 30));
            }
        }else if(monthBetween == 7){
            if (scheduleId == 1) {
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 30));
            }else if(scheduleId == 2){
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 75));
            }else if(scheduleId == 3){
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 85));
            }else if(scheduleId == 4){
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 75));
            }else if(scheduleId == 5){
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 60));
            }else if(scheduleId == 6){
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 45));
            }else{
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 30));
            }
        }else if(monthBetween == 8){
            if (scheduleId == 1) {
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 30));
            }else if(scheduleId == 2){
                // This row climbs 30, 52, 75 to reach 85 at position 4. Row 9 instead climbs 30,
                // 45, 60, 75.
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 52));
            }else if(scheduleId == 3){
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 75));
            }else if(scheduleId == 4){
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 85));
            }else if(scheduleId == 5){
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 75));
            }else if(scheduleId == 6){
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 60));
            }else if(scheduleId == 7){
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 45));
            }else{
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 30));
            }
        }else if(monthBetween == 9){
            if (scheduleId == 1) {
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 30));
            }else if(scheduleId == 2){
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 45));
            }else if(scheduleId == 3){
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 60));
            }else if(scheduleId == 4){
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 75));
            }else if(scheduleId == 5){
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 85));
            }else if(scheduleId == 6){
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 75));
            }else if(scheduleId == 7){
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 60));
            }else if(scheduleId == 8){
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 45));
            }else{
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 30));
            }
        }else if(monthBetween == 10){
            if (scheduleId == 1) {
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 30));
            }else if(scheduleId == 2){
                // Row 10 climbs in steps of 11 (30, 41, 52, 63) before reaching 75 and then the 85
                // peak at position 6.
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 41));
            }else if(scheduleId == 3){
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 52));
            }else if(scheduleId == 4){
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 63));
            }else if(scheduleId == 5){
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 75));
            }else if(scheduleId == 6){
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 85));
            }else if(scheduleId == 7){
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 75));
            }else if(scheduleId == 8){
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 60));
            }else if(scheduleId == 9){
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 45));
            }else{
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 30));
            }
        }
    }
   /**
    * The return type is fully qualified because java.util.Calendar is imported under the same
    * simple name. Each argument is passed to its setter as given, with no range check or
    * conversion. Callers must supply year, month and day in the form the calendar view uses.
    */
   private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color, String type, boolean hasEvent) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色,则会使用这个颜色
        calendar.setScheme(type);
        calendar.setSign(hasEvent);
        return calendar;
    }
 }
