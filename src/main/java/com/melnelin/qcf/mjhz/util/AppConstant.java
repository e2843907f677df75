package com.melnelin.qcf.mjhz.util;

import com.melnelin.qcf.mjhz.bean.SymptomBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Values shared across screens. The collections are caches that the screens clear and refill. */
public class AppConstant {

    /** English record labels to their Chinese text. */
    public static Map<String, String> enTozhMap = new HashMap<>();

    /** Padded date to "cycle-period-before-ovulation-after" of the day's cycle. */
    public static Map<String, String> allDatesSelect = new HashMap<>();

    /** Every saved day record, as last read. */
    public static List<SymptomBean> symptomBeans = new ArrayList<>();

    /** Period dates and ovulation dates of the history, for the calendar marks. */
    public static List<String> dates = new ArrayList<>();
    public static List<String> datesOfOvulation = new ArrayList<>();

    /** First cycle start and cycle length, read by the calendar's month and week views. */
    public static String logLastDate;
    public static int logCycleLenght;

    /** Pro: the promo price while now is before proEndTime, then the regular price; seven days. */
    public static String skuPayString = "pregnancytrackervipdiscount";
    public static String skuPayString2 = "pregnancytrackervip";
    public static String skuPaySevenString = "pregnancytrackervipseven";

    /** Texts of the fertile-day calendar reminders; one is picked at random by index 0 to 4. */
    public static String[] reminderZh = {
            "今天是您的易孕期，请留意身体变化",
            "易孕期到了，今天受孕几率较高",
            "排卵期提醒：今天是易孕的日子",
            "今天处于排卵期，记得记录身体状态",
            "易孕期提醒：今天怀孕几率较高"};
    public static String[] reminderEn = {
            "You are in your fertile window today",
            "Fertile days are here: today's chance of pregnancy is high",
            "Ovulation reminder: today is a fertile day",
            "You are ovulating around today, remember to log how you feel",
            "Fertile window reminder: today's chance of pregnancy is high"};

    /** Store review mode; the splash clears it. */
    public static boolean isReview;
}
