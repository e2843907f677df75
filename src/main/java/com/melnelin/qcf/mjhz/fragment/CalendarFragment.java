/*
 * Drives a cycle-tracking calendar screen: it reads the cycle length, the period lengths and the
 * last period start from preferences, and the recorded cycles from the LitePal tables, then sorts
 * each day into a period, an ovulation window or an ordinary day and paints those classes onto the
 * calendar view as scheme strings. finishCreateView runs calculateToday, initData and
 * initPagerView in that order. calculateToday sets the today banner and selectDate; initData fills
 * the shared AppConstant date maps and the calendar schemes; initPagerView builds the parallel
 * mData and dateTimeStamp lists that preloadPregnancy and the share dialog index into. Selecting a
 * day or changing the month reads these structures again. VIP changes, ad rewards, purchases and
 * returned results all end in the same clear-and-rebuild sequence, which is posted after a short
 * delay. Sharing renders part of a dialog to a bitmap and saves or sends it, and repeats that step
 * once a storage permission is granted.
 */
package com.melnelin.qcf.mjhz.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.en.bafenyienpaylib.PayListener;
import com.raldator.en.bafenyienpaylib.PayUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.UriUtils;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.activity.HomeTwoActivity;
import com.melnelin.qcf.mjhz.activity.RecordActivity;
import com.melnelin.qcf.mjhz.adapter.ItemAdapter;
import com.melnelin.qcf.mjhz.base.BaseActivity;
import com.melnelin.qcf.mjhz.base.BaseFragment;
import com.melnelin.qcf.mjhz.bean.CardItem;
import com.melnelin.qcf.mjhz.bean.HistogramBean;
import com.melnelin.qcf.mjhz.bean.MoodListBean;
import com.melnelin.qcf.mjhz.bean.SymptomBean;
import com.melnelin.qcf.mjhz.listener.RewardCallBack;
import com.melnelin.qcf.mjhz.util.AppConstant;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.DataUtils;
import com.melnelin.qcf.mjhz.util.MoPubRewardAdUtils;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;
import com.melnelin.qcf.mjhz.view.CalendarBottomView;
import com.melnelin.qcf.mjhz.view.CalendarConceiveView;
import com.melnelin.qcf.mjhz.view.HomeStatusView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Inherits finishCreateView, getLayoutId, setStatusHeight, createEventBus, postEventBus and
 * isFastClick from BaseFragment. The methods reached from delayed or external callbacks
 * (showUnlockDialog, pushVip, initData, initPagerView, upDateDate1001, OnPermissionResult,
 * hideVip) first check isAdded, so they do nothing once the fragment is detached.
 */
public class CalendarFragment extends BaseFragment {

    @BindView(R.id.ll_top)
    LinearLayout ll_top;
    @BindView(R.id.calendarLayout)
    CalendarLayout calendarLayout;
    @BindView(R.id.rl_home_bg)
    ImageView rl_home_bg;
    @BindView(R.id.csl_main)
    ConstraintLayout csl_main;
    /**
     * Record card: setType switches it between mode 1 on period days and mode 0 otherwise for
     * selectDate, and tapping it opens the record screen through startToRecord.
     */
    @BindView(R.id.hsv_record)
    HomeStatusView hsv_record;
    /**
     * csl_pop_bottom and csl_pop_bottom_vip are alternatives: pushVip hides the first and shows
     * the second.
     */
    @BindView(R.id.csl_pop_bottom)
    ConstraintLayout csl_pop_bottom;
    @BindView(R.id.csl_pop_bottom_vip)
    ConstraintLayout csl_pop_bottom_vip;
    /**
     * tv_share and iv_open_pro_calendar also swap in pushVip: the share action appears and the
     * purchase icon is hidden.
     */
    @BindView(R.id.tv_share)
    TextView tv_share;
    @BindView(R.id.iv_open_pro_calendar)
    ImageView iv_open_pro_calendar;
    @BindView(R.id.iv_logs_bottom_logo)
    ImageView iv_logs_bottom_logo;
    /**
     * Conception card: setTitleAndContentText fills it with the next ovulation window built from
     * nextOvStarDate and nextOvEndDate, and its click runs a rewarded ad that grants a day of pro
     * time.
     */
    @BindView(R.id.ccv_conceive)
    CalendarConceiveView ccv_conceive;
    /**
     * Estimate card: calculateToday gives it the peak rate and that day's date, initPagerView
     * gives it the due-date text, and setTitleAndContentText gives it the day-type color.
     */
    @BindView(R.id.cbv_estimated)
    CalendarBottomView cbv_estimated;
    @BindView(R.id.tv_frequency_of_pregnancy_two)
    TextView tv_frequency_of_pregnancy_two;
    /**
     * Rate text for the selected day: it shows the card's pregnancy value with " %" for VIP users
     * and a question-mark placeholder for everyone else.
     */
    @BindView(R.id.tv_todays_pregnancy)
    TextView tv_todays_pregnancy;
    @BindView(R.id.tv_month)
    TextView tv_month;
    @BindView(R.id.tv_home_day)
    TextView tv_home_day;
    /**
     * Histogram list of recorded cycles plus the running one. initData sets a fresh adapter on
     * every rebuild.
     */
    @BindView(R.id.rc_histogram)
    RecyclerView rc_histogram;
    /**
     * Cycle length in days, read from the cycleLength preference. Every day-in-cycle modulo and
     * every cycle-count division uses it as the divisor, so the stored value is expected to be
     * positive.
     */
    private int cycleLength;
    /**
     * Start date of the running cycle, from the lastDate preference. Day positions in the current
     * and projected cycles are counted from it.
     */
    private String lastDate;
    /**
     * Period length used for every projected cycle after the running one; the running cycle uses
     * nowPeriod instead.
     */
    private int periodLength;
    /**
     * Currently selected day. calculateToday stores it in unpadded year-month-day form, a calendar
     * tap stores the form returned by CommonUtil.transDate, and several methods split it on
     * dashes.
     */
    private String selectDate = "";
    /**
     * Day cards built by addItemCard. Each one is added together with a timestamp in
     * dateTimeStamp, so position i in both lists refers to the same day; callers therefore empty
     * it before initPagerView.
     */
    List<CardItem> mData = new ArrayList<>();
    /**
     * Earliest day of the history: the first recorded cycle's start, or lastDate when nothing has
     * been recorded. Taps before it are rejected.
     */
    private String historyLastDate;
    /**
     * Today's year and unpadded month, compared with the shown month in onMonthChange.
     */
    private String currentDate = "";
    /**
     * Period length of the running cycle, from the nowPeriodLength preference.
     */
    private int nowPeriod;
    @BindView(R.id.calendarView)
    CalendarView calendarView;
    /**
     * Timestamps of the cards in mData. Sorted ascending after each build and searched with
     * selectDate's timestamp to find the selected card's index.
     */
    private List<Long> dateTimeStamp = new ArrayList<>();
    /**
     * Period days of the recorded cycles, in run order; the scheme loops depend on that order to
     * mark the first and last day of each run.
     */
    private List<String> historyDates = new ArrayList<>();
    /**
     * Ovulation-window days of the recorded cycles, in run order.
     */
    private List<String> historyOvulationDates = new ArrayList<>();
    /**
     * Icons for the selected day built by addMoodList: the first row, always ending with a plus
     * icon.
     */
    private List<MoodListBean> moodListBeans = new ArrayList<>();
    /**
     * Overflow icons from addMoodList once the first row holds four or more entries.
     */
    private List<MoodListBean> moodSecondListBeans = new ArrayList<>();
    /**
     * Zero-padded year-month-day format used for today's date when counting projection passes.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
    /**
     * First day of the next ovulation window, set by the card scan in calculateToday and in the
     * share dialog.
     */
    private String nextOvStarDate = "";
    /**
     * Last day of that window. It is only updated when the scan finds the window's end inside its
     * range.
     */
    private String nextOvEndDate = "";
    /**
     * Which share button was pressed last (1 save to album, 2 share), read by OnPermissionResult
     * to repeat the action after a permission grant.
     */
    private int shareClick = 0;
    /**
     * Snapshot of the share dialog's image area, kept so the save or share can be repeated after a
     * permission grant.
     */
    private Bitmap topBitmap = null;
    /**
     * Storage permissions requested together with request code 15; write is first, so
     * grantResults[0] is its answer.
     */
    private String[] writePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Startup order matters: calculateToday loads the cycle fields and leaves selectDate at today,
     * initData needs that date for its symptom lookup, and initPagerView uses it for the end of
     * the card range (the selected day plus 7).
     */
    @Override
    public void finishCreateView(Bundle state) {
        setStatusHeight(ll_top);
        calculateToday();
        initData();
        initPagerView();

        // Bus messages 1 and 3 switch to the VIP layout at once and rebuild the data 200 ms later.
        // mData is cleared first because initPagerView only appends to it.
        createEventBus(event -> {
            if (event.getMessage() == 1 || event.getMessage() == 3) {
                pushVip();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mData.clear();
                        initData();
                        initPagerView();
                    }
                }, 200);
            }
        });
        calendarView.scrollToCurrent();//滚动至当前

        // The conception card's click shows a rewarded ad. On reward, proTime is set to now plus
        // 24 hours in milliseconds (24*60*60*1000 = 86,400,000), then the unlock flow rebuilds the
        // screen.
        ccv_conceive.setClick(() -> showRewardVideoAd(new RewardCallBack() {
            @Override
            public void onRewardSuccessShow() {
                PreferenceUtil.put("proTime", new Date().getTime() + (24 * 60 * 60 * 1000));
                showUnlockDialog(0);
            }
        }, 0), null);
        // The estimate card's click also goes through a rewarded ad. On reward it refreshes the
        // rate for the selected day and stores pregnancyProbability2 as now plus 48 hours
        // (172,800,000 ms).
        cbv_estimated.setClick(() -> showRewardVideoAd(new RewardCallBack() {
            @Override
            public void onRewardSuccessShow() {

                // Finds the card index of selectDate by matching timestamps. It stops at the first
                // match and stays at 0 (the first card) when nothing matches.
                int x = 0;
                for (int i = 0; i < dateTimeStamp.size(); i++) {
                    if (CommonUtil.getStringToDate(selectDate) == dateTimeStamp.get(i)) {
                        x = i;
                        break;
                    }
                }

                preloadPregnancy(x);
                if (CommonUtil.isVip()) {
                    tv_todays_pregnancy.setText("?  %");
                }
                PreferenceUtil.put("pregnancyProbability2", new Date().getTime() + (48 * 60 * 60 * 1000));
            }
        }, 0));
        // Tapping the record card runs the same startToRecord checks as the click handler bound to
        // its id.
        hsv_record.setClick(() -> startToRecord());
    }

    /**
     * Puts the screen into its VIP state after an ad reward. The data rebuild runs 200 ms later
     * and checks isAdded again, because the fragment may have been detached in between.
     */
    public void showUnlockDialog(int type) {
        if (!isAdded()) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                // mData is emptied before initData and initPagerView so the new cards line up with
                // dateTimeStamp, which initPagerView clears itself.
                mData.clear();
                initData();
                initPagerView();
            }
        }, 200);
        // pushVip and bus message 2 run right away, before the delayed rebuild, so the VIP layout
        // appears while the old data is still shown.
        pushVip();
        postEventBus(2, null);

        ((HomeTwoActivity) requireActivity()).OnReword(() -> {
        });
    }

    /**
     * Wraps the rewarded-ad helper. When it reports a reward, the caller's callback runs 500 ms
     * later and only if the fragment is still attached at that moment.
     */
    private void showRewardVideoAd(RewardCallBack rewardCallBack, int type) {
        MoPubRewardAdUtils.showVideoAdNormal(requireActivity(), new MoPubRewardAdUtils.RewardCallbackInterface() {
            @Override
            public void adRewardCallback() {
                Log.e("MoPubReward", "获得奖励");
                // isAdded is checked when the delayed runnable fires, not when the reward arrives,
                // so a detach during the 500 ms drops the reward action.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        rewardCallBack.onRewardSuccessShow();
                    }
                }, 500);
            }

            @Override
            public void adShow() {

            }
        });
    }


    /**
     * Switches the views to their VIP variants and refreshes the rate for the selected day. Unlike
     * the loop in the estimate-card reward, this search has no break, so the last matching index
     * wins; with no match, x stays 0 and card 0 is shown.
     */
    private void pushVip() {
        if (!isAdded()) {
            return;
        }
        tv_share.setVisibility(View.VISIBLE);
        iv_open_pro_calendar.setVisibility(View.GONE);
        cbv_estimated.updateVip();
        ccv_conceive.updateVip();
        csl_pop_bottom.setVisibility(View.GONE);
        csl_pop_bottom_vip.setVisibility(View.VISIBLE);
        // When pushVip is called from initData, dateTimeStamp and mData still hold the previous
        // build, or nothing on the first run. preloadPregnancy returns early if either list is too
        // short for the index.
        int x = 0;
        for (int i = 0; i < dateTimeStamp.size(); i++) {
            if (CommonUtil.getStringToDate(selectDate) == dateTimeStamp.get(i)) {
                x = i;
            }
        }

        preloadPregnancy(x);
    }

    /**
     * Rebuilds everything the calendar paints. It reloads the cycle settings, the recorded cycles
     * and the histogram; installs the month and day listeners; projects future cycles into
     * AppConstant.dates, datesOfOvulation and allDatesSelect; turns those and the recorded cycles
     * into scheme entries; and finally deletes empty symptom rows. Any return inside the scheme
     * loops skips setSchemeDate and the symptom clean-up.
     */
    final void initData() {
        if (!isAdded()) {
            return;
        }
        // A VIP user gets the VIP layout before any setting is reloaded.
        if (CommonUtil.isVip()) {
            pushVip();
        }
        // Unset settings read as 0, and an unset lastDate as null.
        cycleLength = PreferenceUtil.getInt("cycleLength", 0);
        lastDate = PreferenceUtil.getString("lastDate", null);
        // Record 0's month becomes the start of the history; its order comes from the table.
        List<HistogramBean> hiList = DataSupport.findAll(HistogramBean.class);

        // These values are also exposed through the static AppConstant fields logLastDate and
        // logCycleLenght.
        if (hiList.size() != 0) {
            AppConstant.logLastDate = hiList.get(0).getMonth();
            historyLastDate = hiList.get(0).getMonth();
        } else {
            AppConstant.logLastDate = lastDate;
            historyLastDate = lastDate;
        }
        AppConstant.logCycleLenght = cycleLength;
        periodLength = PreferenceUtil.getInt("periodLength", 0);
        nowPeriod = PreferenceUtil.getInt("nowPeriodLength", 0);
        // Cycle history: the recorded cycles, oldest first, then the running one as "Now".
        List<HistogramBean> histogramList = new ArrayList<>(hiList);
        // The extra entry labelled Now carries the running cycle's length and nowPeriod, so the
        // adapter has at least one entry even with no history.
        HistogramBean nowCycle = new HistogramBean();
        nowCycle.setMonth("Now");
        nowCycle.setCycle(cycleLength);
        nowCycle.setPeriod(nowPeriod);
        histogramList.add(nowCycle);
        // The adapter gets a copy of the database list, so hiList itself never contains the Now
        // entry used below.
        rc_histogram.setAdapter(new ItemAdapter(requireActivity(), histogramList));
        //获取当前日期
        Calendar mCalendar = Calendar.getInstance();
        // Year plus unpadded month: for example, Calendar.MONTH 2 gives year-3. This matches the
        // year-month string that onMonthChange builds for isDateOneBigger.
        currentDate = mCalendar.get(Calendar.YEAR) + "-" + (mCalendar.get(Calendar.MONTH) + 1);
        // historyLastDate is handed to the calendar's setNotSelectDate; the select listener
        // separately rejects taps before that day.
        calendarView.setNotSelectDate(historyLastDate);
        // On each month change, results 0 and 1 from isDateOneBigger repaint the schemes for that
        // month through addLogList, and -1 leaves the current schemes as they are. Result 0 also
        // reruns calculateToday when the selection is still today, which restores the today
        // banner.
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // mCalendar was captured when initData ran, so toDay is the date of the last
                // rebuild. It uses the same unpadded year-month-day form that calculateToday
                // stores in selectDate.
                String toDay = mCalendar.get(Calendar.YEAR) + "-" + (mCalendar.get(Calendar.MONTH) + 1) + "-" + mCalendar.get(Calendar.DAY_OF_MONTH);
                Log.e("1903", "year: " + year + " , month: " + month);
                String last2Date = year + "-" + month;
                if (CommonUtil.isDateOneBigger(last2Date, currentDate) == 0) {
                    if (selectDate.equals(toDay)) {
                        calculateToday();
                    }
                    addLogList(year, month);
                } else if (CommonUtil.isDateOneBigger(last2Date, currentDate) == 1) {

                    addLogList(year, month);
                } else if (CommonUtil.isDateOneBigger(last2Date, currentDate) == -1) {

                }
                // The month title uses fields 0 and 2 of the dot-separated string that
                // transTodayDate2 returns for day 1 of the month. If there are fewer than three
                // fields, the title is left unchanged.
                String date = CommonUtil.transTodayDate2(last2Date + "-1");
                String[] dates = date.split("\\.");
                if (dates != null && dates.length >= 3) {
                    tv_month.setText(dates[0] + "." + dates[2]);
                }
            }
        });
        // On a day tap, days before historyLastDate only show a toast. Otherwise the day becomes
        // selectDate, its scheme picks the theme, the card lists are extended when the day lies
        // past the last card, and the rate text is refreshed.
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                int currentYear = mCalendar.get(Calendar.YEAR);
                int currentMonth = mCalendar.get(Calendar.MONTH);
                int currentDay = mCalendar.get(Calendar.DAY_OF_MONTH);
                // The tapped day is rebuilt zero-padded so getGapCount can compare it with
                // historyLastDate. selectDate then takes the form returned by transDate.
                String select = calendar.getYear() + "-" + CommonUtil.addZero(calendar.getMonth()) + "-" + CommonUtil.addZero(calendar.getDay());
                if (CommonUtil.getGapCount(historyLastDate, select) >= 0) {
                    selectDate = CommonUtil.transDate(select);
                    Log.e("23123213", "preloadPregnancy:1 " + selectDate);
                    tv_home_day.setText(CommonUtil.transTodayDate2(selectDate));
                    // The first dash-separated part of the scheme picks the theme: 0 for period
                    // days, 1 for ovulation days, anything else the normal theme. A scheme without
                    // a dash also gets the normal theme, and a day with no scheme keeps the
                    // current one.
                    if (calendar.getScheme() != null) {
                        String scheme = calendar.getScheme();
                        String[] schemes = scheme.split("-");
                        if (schemes.length > 1) {
                            if ("0".equals(schemes[0])) {
                                hsv_record.setType(1, selectDate);
                                csl_main.setBackgroundResource(R.drawable.bg_home_period);
                                rl_home_bg.setImageResource(R.mipmap.bg_home_period);
                                iv_logs_bottom_logo.setImageResource(R.mipmap.icon_calendar_period);
                            } else if ("1".equals(schemes[0])) {
                                hsv_record.setType(0, selectDate);
                                csl_main.setBackgroundResource(R.drawable.bg_home_ovulation);
                                rl_home_bg.setImageResource(R.mipmap.bg_home_ovulation);
                                iv_logs_bottom_logo.setImageResource(R.mipmap.icon_calendar_ovulation);
                            } else {
                                hsv_record.setType(0, selectDate);
                                csl_main.setBackgroundResource(R.drawable.bg_home_normal);
                                rl_home_bg.setImageResource(R.mipmap.bg_home_normal);
                                iv_logs_bottom_logo.setImageResource(R.mipmap.ic_calendar_normal);
                            }
                        } else {
                            hsv_record.setType(0, selectDate);
                            csl_main.setBackgroundResource(R.drawable.bg_home_normal);
                            rl_home_bg.setImageResource(R.mipmap.bg_home_normal);
                            iv_logs_bottom_logo.setImageResource(R.mipmap.ic_calendar_normal);
                        }
                    }
                    // With no cards there is no last timestamp to extend from, so the tap ends
                    // after the theme is set.
                    if (dateTimeStamp.size() == 0) {
                        return;
                    }
                    // Extends the cards from the day after the last card to seven days past the
                    // selection. For example, if the cards end 3 days before the selection, 10 new
                    // cards are added, provided getDays includes both ends. Each addItemCard call
                    // also appends a stamp, so the filter compares every day with the card added
                    // just before it.
                    String dateEnd = CommonUtil.getDateAfter(selectDate, 7);
                    String dateStart;
                    List<String> strings = new ArrayList<>();
                    if (dateTimeStamp.size() == 0) {
                        return;
                    }
                    dateStart = CommonUtil.getDateAfter(CommonUtil.getDateToString(dateTimeStamp.get(dateTimeStamp.size() - 1)), 1);
                    Log.e("1904", "day: " + dateStart);
                    strings.addAll(CommonUtil.getDays(dateStart, dateEnd));
                    for (int i = 0; i < strings.size(); i++) {
                        if (CommonUtil.getStringToDate(strings.get(i)) > dateTimeStamp.get(dateTimeStamp.size() - 1)) {
                            mData.add(addItemCard(strings.get(i)));
                        }
                    }

                    // Finds the index of the selection's card. The last match wins, and no match
                    // falls back to card 0.
                    int x = 0;
                    for (int i = 0; i < dateTimeStamp.size(); i++) {
                        if (CommonUtil.getStringToDate(selectDate) == dateTimeStamp.get(i)) {
                            x = i;
                        }
                    }

                    // preloadPregnancy ignores an index that lies outside mData.
                    preloadPregnancy(x);
                } else {
                    Toast.makeText(requireActivity(), "No records started!", Toast.LENGTH_SHORT).show();
                }

            }
        });


        // Loads icons for the day selected when the rebuild runs; only the first matching row is
        // used.
        List<SymptomBean> symptomBeanList = DataSupport.where("date=?", selectDate).find(SymptomBean.class);
        if (symptomBeanList != null && symptomBeanList.size() != 0) {
            Log.e("1904", "size: " + symptomBeanList.size());
            addMoodList(symptomBeanList.get(0));
        }
        // The three shared collections are emptied so the projection below starts from nothing.
        AppConstant.dates.clear();
        AppConstant.datesOfOvulation.clear();
        AppConstant.allDatesSelect.clear();
        Log.e("1903", "dateSize: " + AppConstant.dates.size());
        // Declared outside the loop, so a pass that skips both window branches reuses the previous
        // pass's bounds.
        String ovulationStart = "";
        String ovulationEnd = "";
        // Projects whole cycles from lastDate. The pass count is the absolute getGapCount for the
        // date 124 days after today, divided by cycleLength with integer division. For example, a
        // gap of 124 with a 28-day cycle gives 4 passes (i = 0 to 3).
        for (int i = 0; i < Math.abs(CommonUtil.getGapCount(CommonUtil.getDateAfter(sdf.format(new Date()), 124))) / cycleLength; i++) {
            String periodStart;
            String periodEnd;
            // Pass 0 is the running cycle and uses nowPeriod as its period length. Each period
            // starts cycleLength*i days after lastDate.
            if (i == 0) {
                periodStart = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), (cycleLength * i));
                periodEnd = CommonUtil.getDateAfter(periodStart, PreferenceUtil.getInt("nowPeriodLength", 0) - 1);
                // If 9 < cycle - period <= 19, the window starts the day after the period and
                // lasts cycle - period - 9 days. Above 19, it starts at offset cycle - 19 and
                // lasts 10 days. At 9 or below neither branch runs, so the bounds keep the
                // previous pass's values, or stay empty on the first pass.
                if ((cycleLength - nowPeriod) > 9 && (cycleLength - nowPeriod) <= 19) {
                    ovulationStart = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), nowPeriod + (cycleLength * i));
                    ovulationEnd = CommonUtil.getDateAfter(ovulationStart, cycleLength - nowPeriod - 9 - 1);
                } else if ((cycleLength - nowPeriod) > 19) {
                    ovulationStart = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), (nowPeriod + (cycleLength - nowPeriod - 19)) + (cycleLength * i));
                    ovulationEnd = CommonUtil.getDateAfter(ovulationStart, 9);
                }
            } else {
                // Later passes repeat the same shape with periodLength in place of nowPeriod.
                periodStart = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), (cycleLength * i));
                periodEnd = CommonUtil.getDateAfter(periodStart, PreferenceUtil.getInt("periodLength", 0) - 1);
                if ((cycleLength - periodLength) > 9 && (cycleLength - periodLength) <= 19) {
                    ovulationStart = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), periodLength + (cycleLength * i));
                    ovulationEnd = CommonUtil.getDateAfter(ovulationStart, cycleLength - periodLength - 9 - 1);
                } else if ((cycleLength - periodLength) > 19) {
                    ovulationStart = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), (periodLength + (cycleLength - periodLength - 19)) + (cycleLength * i));
                    ovulationEnd = CommonUtil.getDateAfter(ovulationStart, 9);
                }
            }
            // Splits the cycle into four runs. For a 28-day cycle with a 5-day period, and getDays
            // including both ends: the period covers offsets 0-4; the gap covers 5-8 once its ends
            // are trimmed; the window covers 9-18; and the tail covers 19-27 once its first day is
            // dropped.
            List<String> dayHi = new ArrayList<>(CommonUtil.getDays(periodStart, periodEnd));
            // The gap run starts on the period's last day and ends on the window's first day, so
            // removing its last and then its first entry leaves only the days strictly between
            // them.
            List<String> dayHi3 = new ArrayList<>(CommonUtil.getDays(periodEnd, ovulationStart));
            int size = dayHi3.size();
            if (size != 0) {
                dayHi3.remove(size - 1);
            }
            if (dayHi3.size() != 0) {
                dayHi3.remove(0);
            }
            List<String> dayHi2 = new ArrayList<>(CommonUtil.getDays(ovulationStart, ovulationEnd));
            // The tail runs to periodStart + cycleLength - 1, the cycle's last day, and loses its
            // first entry, which is the window's last day.
            List<String> dayHi4 = new ArrayList<>(CommonUtil.getDays(ovulationEnd, CommonUtil.getDateAfter(periodStart, cycleLength - 1)));
            if (dayHi4.size() != 0) {
                dayHi4.remove(0);
            }
            Log.e("231312312", "initData: " + cycleLength + "-" + dayHi.size() + "-" + dayHi3.size() + "-" + dayHi2.size() + "-" + dayHi4.size());
            // Every day of the cycle maps to the same summary string,
            // cycle-period-gap-window-tail, for example 28-5-4-10-9. The scheme loops read field 1
            // as the period run length and field 3 as the window length.
            if (dayHi.size() != 0) {
                for (int j = 0; j < dayHi.size(); j++) {
                    AppConstant.allDatesSelect.put(dayHi.get(j), cycleLength + "-" + dayHi.size() + "-" + dayHi3.size() + "-" + dayHi2.size() + "-" + dayHi4.size());
                }
            }
            if (dayHi3.size() != 0) {
                for (int j = 0; j < dayHi3.size(); j++) {
                    AppConstant.allDatesSelect.put(dayHi3.get(j), cycleLength + "-" + dayHi.size() + "-" + dayHi3.size() + "-" + dayHi2.size() + "-" + dayHi4.size());
                }
            }
            if (dayHi2.size() != 0) {
                for (int j = 0; j < dayHi2.size(); j++) {
                    AppConstant.allDatesSelect.put(dayHi2.get(j), cycleLength + "-" + dayHi.size() + "-" + dayHi3.size() + "-" + dayHi2.size() + "-" + dayHi4.size());
                }
            }
            if (dayHi4.size() != 0) {
                for (int j = 0; j < dayHi4.size(); j++) {
                    AppConstant.allDatesSelect.put(dayHi4.get(j), cycleLength + "-" + dayHi.size() + "-" + dayHi3.size() + "-" + dayHi2.size() + "-" + dayHi4.size());
                }
            }
            // Only period and window days go into the lists; gap and tail days exist only as keys
            // in allDatesSelect.
            AppConstant.datesOfOvulation.addAll(dayHi2);
            AppConstant.dates.addAll(dayHi);
        }
        Log.e("323123123", "initData: " + AppConstant.allDatesSelect.size());
        Log.e("323123123", "initData: " + AppConstant.allDatesSelect.toString());

        // Recorded cycles are rebuilt the same way, but from each HistogramBean's own start
        // (getMonth), period, cycle and ovulationFirstDay.
        historyDates.clear();
        historyOvulationDates.clear();
        Log.e("1904", "hiListSize: " + hiList.size());
        if (hiList.size() != 0) {
            for (int o = 0; o < hiList.size(); o++) {

                // A recorded period covers its start through start + period - 1.
                List<String> dayHi = new ArrayList<>(CommonUtil.getDays(hiList.get(o).getMonth(), CommonUtil.getDateAfter(hiList.get(o).getMonth(), hiList.get(o).getPeriod() - 1)));
                List<String> dayHi3 = new ArrayList<>(CommonUtil.getDays(CommonUtil.getDateAfter(hiList.get(o).getMonth(), hiList.get(o).getPeriod() - 1), hiList.get(o).getOvulationFirstDay()));
                List<String> dayHi2 = new ArrayList<>();
                List<String> dayHi4 = new ArrayList<>();
                // A window is built only when ovulationFirstDay is set. cycleNum 4 gives 10 days
                // from ovulationFirstDay, and cycleNum 3 gives cycle - period - 9 days, matching
                // the two projected shapes. Any other cycleNum, or no first day, leaves window and
                // tail empty, so that cycle's summary has window length 0.
                if (hiList.get(o).getOvulationFirstDay() != null && !"".equals(hiList.get(o).getOvulationFirstDay())) {
                    if (hiList.get(o).getCycleNum() == 4) {
                        dayHi4 = new ArrayList<>(CommonUtil.getDays(CommonUtil.getDateAfter(hiList.get(o).getOvulationFirstDay(), 9), CommonUtil.getDateAfter(hiList.get(o).getMonth(), hiList.get(o).getCycle() - 1)));
                        dayHi2 = new ArrayList<>(CommonUtil.getDays(hiList.get(o).getOvulationFirstDay(), CommonUtil.getDateAfter(hiList.get(o).getOvulationFirstDay(), 9)));//排卵日期集合
                    } else if (hiList.get(o).getCycleNum() == 3) {
                        dayHi4 = new ArrayList<>(CommonUtil.getDays(CommonUtil.getDateAfter(hiList.get(o).getOvulationFirstDay(), (hiList.get(o).getCycle() - hiList.get(o).getPeriod() - 9 - 1)), CommonUtil.getDateAfter(hiList.get(o).getMonth(), hiList.get(o).getCycle() - 1)));
                        dayHi2 = new ArrayList<>(CommonUtil.getDays(hiList.get(o).getOvulationFirstDay(), CommonUtil.getDateAfter(hiList.get(o).getOvulationFirstDay(), (hiList.get(o).getCycle() - hiList.get(o).getPeriod() - 9 - 1))));
                    }
                }
                // Same end trimming as in the projection.
                int size = dayHi3.size();
                if (size != 0) {
                    dayHi3.remove(size - 1);
                }
                if (dayHi3.size() != 0) {
                    dayHi3.remove(0);
                }
                if (dayHi4.size() != 0) {
                    dayHi4.remove(0);
                }

                Log.e("231312312", "initData: " + hiList.get(o).getCycle() + "-" + dayHi.size() + "-" + dayHi3.size() + "-" + dayHi2.size() + "-" + dayHi4.size());
                if (dayHi.size() != 0) {
                    for (int j = 0; j < dayHi.size(); j++) {
                        AppConstant.allDatesSelect.put(dayHi.get(j), hiList.get(o).getCycle() + "-" + dayHi.size() + "-" + dayHi3.size() + "-" + dayHi2.size() + "-" + dayHi4.size());
                    }
                }
                if (dayHi3.size() != 0) {
                    for (int j = 0; j < dayHi3.size(); j++) {
                        AppConstant.allDatesSelect.put(dayHi3.get(j), hiList.get(o).getCycle() + "-" + dayHi.size() + "-" + dayHi3.size() + "-" + dayHi2.size() + "-" + dayHi4.size());
                    }
                }

                if (dayHi2.size() != 0) {
                    for (int j = 0; j < dayHi2.size(); j++) {
                        AppConstant.allDatesSelect.put(dayHi2.get(j), hiList.get(o).getCycle() + "-" + dayHi.size() + "-" + dayHi3.size() + "-" + dayHi2.size() + "-" + dayHi4.size());
                    }
                }
                if (dayHi4.size() != 0) {
                    for (int j = 0; j < dayHi4.size(); j++) {
                        AppConstant.allDatesSelect.put(dayHi4.get(j), hiList.get(o).getCycle() + "-" + dayHi.size() + "-" + dayHi3.size() + "-" + dayHi2.size() + "-" + dayHi4.size());
                    }
                }
                historyOvulationDates.addAll(dayHi2);
                historyDates.addAll(dayHi);
            }
        }

        // All four passes write into one map keyed by each scheme calendar's toString. HashMap
        // keeps the last value per key, so on a shared key the projected passes, which run later,
        // replace the recorded ones.
        Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
        if (historyDates.size() != 0) {
            // x is the position inside the current period run and wraps to 0 after split[1] days,
            // so each run gets its own first and last marks. For example, a 5-day period yields
            // 0-0, 0-1, 0-1, 0-1, 0-2. This relies on historyDates holding whole runs in order.
            int x = 0;
            for (int i = 0; i < historyDates.size(); i++) {
                String[] date = historyDates.get(i).split("-");
                // A malformed date or a day missing from allDatesSelect ends initData here, which
                // skips setSchemeDate and the symptom clean-up below.
                if (date.length < 3) {
                    return;
                }
                int year = Integer.parseInt(date[0]);
                int month = Integer.parseInt(date[1]);
                int day = Integer.parseInt(date[2]);
                // This local selectDate holds the day's summary string and hides the field of the
                // same name.
                String selectDate = AppConstant.allDatesSelect.get(historyDates.get(i));
                if (selectDate == null) {
                    return;
                }
                String[] split = selectDate.split("-");
                if (split == null || split.length < 1) {
                    return;
                }
                // Field 1 of the summary is the length of the day's period run.
                int length = Integer.parseInt(split[1]);
                if (x == 0) {
                    map.put(CommonUtil.getSchemeCalendar(year, month, day, 0xfffd4a72, "0-0", false).toString(),
                            CommonUtil.getSchemeCalendar(year, month, day, 0xfffd4a72, "0-0", false));
                } else if (x == length - 1) {
                    map.put(CommonUtil.getSchemeCalendar(year, month, day, 0xfffd4a72, "0-2", false).toString(),
                            CommonUtil.getSchemeCalendar(year, month, day, 0xfffd4a72, "0-2", false));
                } else {
                    map.put(CommonUtil.getSchemeCalendar(year, month, day, 0xfffd4a72, "0-1", false).toString(),
                            CommonUtil.getSchemeCalendar(year, month, day, 0xfffd4a72, "0-1", false));
                }
                x++;
                if (x == length) {
                    x = 0;
                }
            }
        }

        if (historyOvulationDates.size() != 0) {
            // Window days are numbered with x1 = field 3 as the run length: 1-0 for the first day,
            // 1-x- for the last, 1-yy for position x1/2, 1-y for the two after it, and 1- plus the
            // position for the rest. For example, x1 = 10 yields 1-0, 1-1 to 1-4, 1-yy, 1-y, 1-y,
            // 1-8, 1-x-.
            int x = 0;
            for (int i = 0; i < historyOvulationDates.size(); i++) {
                String[] date = historyOvulationDates.get(i).split("-");
                if (date.length < 3) {
                    return;
                }
                int year = Integer.parseInt(date[0]);
                int month = Integer.parseInt(date[1]);
                int day = Integer.parseInt(date[2]);
                String selectDate = AppConstant.allDatesSelect.get(historyOvulationDates.get(i));
                if (selectDate == null) {
                    return;
                }
                String[] split = selectDate.split("-");
                if (split == null || split.length < 3) {
                    return;
                }
                // Field 3 of the summary is the length of the day's window run.
                int x1 = Integer.parseInt(split[3]);
                if (x == 0) {
                    map.put(CommonUtil.getSchemeCalendar(year, month, day, 0xff00b966, "1-" + x, false).toString(),
                            CommonUtil.getSchemeCalendar(year, month, day, 0xff00b966, "1-" + x, false));

                } else if (x == x1 - 1) {
                    map.put(CommonUtil.getSchemeCalendar(year, month, day, 0xff00b966, "1-x-", false).toString(),
                            CommonUtil.getSchemeCalendar(year, month, day, 0xff00b966, "1-x-", false));
                } else {
                    if (x == x1 / 2 || x == x1 / 2 + 1 || x == x1 / 2 + 2) {
                        if (x == x1 / 2) {
                            map.put(CommonUtil.getSchemeCalendar(year, month, day, 0xff00b966, "1-yy", false).toString(),
                                    CommonUtil.getSchemeCalendar(year, month, day, 0xff00b966, "1-yy", false));
                        } else {
                            map.put(CommonUtil.getSchemeCalendar(year, month, day, 0xff00b966, "1-y", false).toString(),
                                    CommonUtil.getSchemeCalendar(year, month, day, 0xff00b966, "1-y", false));
                        }
                    } else {
                        map.put(CommonUtil.getSchemeCalendar(year, month, day, 0xff00b966, "1-" + x, false).toString(),
                                CommonUtil.getSchemeCalendar(year, month, day, 0xff00b966, "1-" + x, false));
                    }
                }
                // x starts again at 0 once x1 days of a window have been numbered.
                x++;
                if (x == x1) {
                    x = 0;
                }
            }
        }

        // Projected periods are painted after the recorded ones with the same 0-0 / 0-1 / 0-2
        // marks, so they win on shared keys.
        if (AppConstant.dates.size() != 0) {
            int x = 0;
            for (int i = 0; i < AppConstant.dates.size(); i++) {
                String[] date = AppConstant.dates.get(i).split("-");
                if (date.length < 3) {
                    return;
                }
                int year = Integer.parseInt(date[0]);
                int month = Integer.parseInt(date[1]);
                int day = Integer.parseInt(date[2]);
                Log.e("323123123", "initData: " + AppConstant.allDatesSelect.size());
                String selectDate = AppConstant.allDatesSelect.get(AppConstant.dates.get(i));
                if (selectDate == null) {
                    return;
                }
                String[] split = selectDate.split("-");
                if (split == null || split.length < 1) {
                    return;
                }
                int length = Integer.parseInt(split[1]);
                if (x == 0) {
                    map.put(CommonUtil.getSchemeCalendar(year, month, day, 0xfffd4a72, "0-0", false).toString(),
                            CommonUtil.getSchemeCalendar(year, month, day, 0xfffd4a72, "0-0", false));
                } else if (x == length - 1) {
                    map.put(CommonUtil.getSchemeCalendar(year, month, day, 0xfffd4a72, "0-2", false).toString(),
                            CommonUtil.getSchemeCalendar(year, month, day, 0xfffd4a72, "0-2", false));
                } else {
                    map.put(CommonUtil.getSchemeCalendar(year, month, day, 0xfffd4a72, "0-1", false).toString(),
                            CommonUtil.getSchemeCalendar(year, month, day, 0xfffd4a72, "0-1", false));
                }
                x++;
                if (x == length) {
                    x = 0;
                }
            }
        }
        Log.e("1902", "datesOfOvulation: " + AppConstant.datesOfOvulation.size() + " ,dates: " + AppConstant.dates.size());
        // Projected windows are painted last, with the same numbering as the recorded windows.
        if (AppConstant.datesOfOvulation.size() != 0) {
            int x = 0;
            for (int i = 0; i < AppConstant.datesOfOvulation.size(); i++) {
                String[] date = AppConstant.datesOfOvulation.get(i).split("-");
                if (date.length < 3) {
                    return;
                }
                int year = Integer.parseInt(date[0]);
                int month = Integer.parseInt(date[1]);
                int day = Integer.parseInt(date[2]);
                String selectDate = AppConstant.allDatesSelect.get(AppConstant.datesOfOvulation.get(i));
                if (selectDate == null) {
                    return;
                }
                String[] split = selectDate.split("-");
                if (split == null || split.length < 3) {
                    return;
                }
                int x1 = Integer.parseInt(split[3]);//排卵期天数
                if (x == 0) {
                    map.put(CommonUtil.getSchemeCalendar(year, month, day, 0xff00b966, "1-" + x, false).toString(),
                            CommonUtil.getSchemeCalendar(year, month, day, 0xff00b966, "1-" + x, false));

                } else if (x == x1 - 1) {
                    map.put(CommonUtil.getSchemeCalendar(year, month, day, 0xff00b966, "1-x-", false).toString(),
                            CommonUtil.getSchemeCalendar(year, month, day, 0xff00b966, "1-x-", false));
                } else {
                    if (x == x1 / 2 || x == x1 / 2 + 1 || x == x1 / 2 + 2) {
                        if (x == x1 / 2) {
                            map.put(CommonUtil.getSchemeCalendar(year, month, day, 0xff00b966, "1-yy", false).toString(),
                                    CommonUtil.getSchemeCalendar(year, month, day, 0xff00b966, "1-yy", false));
                        } else {
                            map.put(CommonUtil.getSchemeCalendar(year, month, day, 0xff00b966, "1-y", false).toString(),
                                    CommonUtil.getSchemeCalendar(year, month, day, 0xff00b966, "1-y", false));
                        }
                    } else {
                        map.put(CommonUtil.getSchemeCalendar(year, month, day, 0xff00b966, "1-" + x, false).toString(),
                                CommonUtil.getSchemeCalendar(year, month, day, 0xff00b966, "1-" + x, false));
                    }
                }
                x++;
                if (x == x1) {
                    x = 0;
                }
            }
        }
        Log.e("2313123", "addLogList: " + map.size());
        // Replaces the calendar's whole scheme set with the map in one call.
        calendarView.setSchemeDate(map);
        // Symptom rows are loaded again so each one can be checked against the period ranges.
        AppConstant.symptomBeans = DataSupport.findAll(SymptomBean.class);
        Log.e("1904", "AppConstant.symptomBeans: " + AppConstant.symptomBeans.size());
        if (AppConstant.symptomBeans != null && AppConstant.symptomBeans.size() > 0) {
            for (int i = 0; i < AppConstant.symptomBeans.size(); i++) {
                SymptomBean symptomBean = AppConstant.symptomBeans.get(i);
                int budget = 0;
                // budget becomes 1 when the row's date falls inside a period. On or after
                // lastDate, that means within the first nowPeriod days. For earlier dates, it
                // means within the period of the record found through DataUtils.getNearLastDate.
                // For example, with nowPeriod 5, rows 0 to 4 days after lastDate count as period
                // rows and later ones do not.
                if (CommonUtil.getGapCount(lastDate, symptomBean.getDate()) >= 0) {
                    if (CommonUtil.getGapCount(lastDate, symptomBean.getDate()) >= nowPeriod) {
                        budget = 0;
                    } else {
                        budget = 1;
                    }
                } else {
                    // A date with no matching record counts as outside a period.
                    List<HistogramBean> list_temp = DataSupport.where("month=?", DataUtils.getNearLastDate(symptomBean.getDate())).find(HistogramBean.class);
                    if (list_temp.size() == 0) {
                        budget = 0;
                    } else {
                        HistogramBean histogramBean_temp = list_temp.get(0);
                        if (CommonUtil.getGapCount(DataUtils.getNearLastDate(symptomBean.getDate()), symptomBean.getDate()) >= histogramBean_temp.getPeriod()) {
                            budget = 0;
                        } else {
                            budget = 1;
                        }
                    }
                }
                // Outside a period, a row with empty leucorrhea, mood, sex and notes and no
                // symptoms or medicines is deleted, together with every row stored for that date.
                // Flow is not among the checked fields, so a non-period row holding only a flow
                // entry is deleted as well.
                if (budget == 0 && symptomBean.getLeucorrhea().equals("") && symptomBean.getMood().equals("")
                        && symptomBean.getSex().equals("") && symptomBean.getNotes().equals("")
                        && (symptomBean.getSymptoms() == null || symptomBean.getSymptoms().size() == 0)
                        && (symptomBean.getMedicines() == null || symptomBean.getMedicines().size() == 0)) {
                    DataSupport.deleteAll(SymptomBean.class, "date=?", symptomBean.getDate());
                }
            }
        }
        // Reloaded so the shared list no longer holds the deleted rows.
        AppConstant.symptomBeans = DataSupport.findAll(SymptomBean.class);
        Log.e("1904", "AppConstant.symptomBeans: " + AppConstant.symptomBeans.size());
    }

    /**
     * Refreshes the today banner. It finds the next ovulation window and its peak rate from cards
     * covering the last 10 days through cycleLength days ahead, then places today in the running
     * cycle using nowPeriod and shows the matching theme and rate label. selectDate is set to
     * today only at the end, so the setType calls here still receive the previous value, which is
     * empty on the first run.
     */
    private void calculateToday() {
        cycleLength = PreferenceUtil.getInt("cycleLength", 0);
        lastDate = PreferenceUtil.getString("lastDate", null);
        List<HistogramBean> hiList = DataSupport.findAll(HistogramBean.class);
        if (hiList.size() != 0) {
            historyLastDate = hiList.get(0).getMonth();
        } else {
            historyLastDate = lastDate;
        }
        periodLength = PreferenceUtil.getInt("periodLength", 0);
        nowPeriod = PreferenceUtil.getInt("nowPeriodLength", 0);
        int minNum = 0;
        String date = "";
        List<CardItem> listCardItem = new ArrayList<>();
        // The range starts 10 days (864,000,000 ms) before now. addItemCard1 is used so that
        // neither mData nor dateTimeStamp grows.
        List<String> strings = CommonUtil.getDays(CommonUtil.getDateToString(new Date().getTime() - (60 * 60 * 1000 * 24 * 10)), CommonUtil.getDateAfter(CommonUtil.getDateToString(new Date().getTime()), cycleLength));     //周期日期,前10天,后面cycleLength
        for (String time : strings) {
            listCardItem.add(addItemCard1(time));
        }
        if (listCardItem.size() > 0) {
            String date2 = "";
            boolean budget = false;
            // Scans the cards in order. The first ovulation card (cycleNum 1) opens the window and
            // sets nextOvStarDate. Inside the window, the highest rate and its date are kept, and
            // ties keep the earlier day. The first non-ovulation card after that closes the window
            // and sets nextOvEndDate to the card before it. If the window runs to the end of the
            // list, nextOvEndDate keeps its old value.
            for (CardItem cardItem : listCardItem
            ) {
                if (cardItem.getCycleNum() == 1 && !budget) {
                    minNum = cardItem.getPregnancy();
                    date = cardItem.getDate();
                    nextOvStarDate = cardItem.getDate();
                    budget = true;
                }
                if (budget) {
                    if (cardItem.getCycleNum() == 1) {
                        if (cardItem.getPregnancy() > minNum) {
                            minNum = cardItem.getPregnancy();
                            date = cardItem.getDate();
                        }
                    }
                }
                if (budget) {
                    if (cardItem.getCycleNum() != 1) {
                        nextOvEndDate = date2;
                        break;
                    }
                }
                date2 = cardItem.getDate();
            }
        }
        // Shown only when a window was found. The date is written as the English month name, a dot
        // and the day part.
        if (date.split("-").length > 1) {
            cbv_estimated.updateData(minNum + " %", CommonUtil.getMonthEnglish(String.valueOf(Integer.parseInt(date.split("-")[1]))) + "." + date.split("-")[2], "");
        }
        // day is the 1-based day of the running cycle: a gap of 30 with a 28-day cycle gives 30 %
        // 28 + 1 = 3. The three branches mirror how initData lays out the running cycle.
        int gap = CommonUtil.getGapCount(lastDate);
        int day = gap % cycleLength + 1;
        // With cycle 28 and nowPeriod 5 (difference 23 > 19): days 1-5 are period (type 0); days
        // 6-9 are normal, counted 1-4; days 10-19 are the window, counted 1-10, with type 3 when
        // DataUtils.isOvulationDate accepts the position and 1 otherwise; days 20-28 are normal,
        // counted 1-9.
        if (cycleLength - nowPeriod > 19) {
            // nowPeriod - day >= 0 holds exactly for the first nowPeriod days of the cycle.
            if (nowPeriod - day >= 0) {
                //月经期在此区间内
                iv_logs_bottom_logo.setImageResource(R.mipmap.icon_calendar_period);
                csl_main.setBackgroundResource(R.drawable.bg_home_period);
                rl_home_bg.setImageResource(R.mipmap.bg_home_period);
                hsv_record.setType(1, selectDate);

                setTitleAndContentText(day, day, 0);
            } else {
                //非月经期在此区间内
                hsv_record.setType(0, selectDate);
                if (day - nowPeriod <= cycleLength - nowPeriod - 19) {
                    iv_logs_bottom_logo.setImageResource(R.mipmap.ic_calendar_normal);
                    csl_main.setBackgroundResource(R.drawable.bg_home_normal);
                    rl_home_bg.setImageResource(R.mipmap.bg_home_normal);
                    setTitleAndContentText(day - nowPeriod, day, 2);
                } else if (day - nowPeriod <= cycleLength - nowPeriod - 9) {
                    iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_ovulation);
                    csl_main.setBackgroundResource(R.drawable.bg_home_ovulation);
                    rl_home_bg.setImageResource(R.mipmap.bg_home_ovulation);
                    //判断此日期是不是排卵期
                    if (DataUtils.isOvulationDate(cycleLength, nowPeriod, day - nowPeriod - (cycleLength - nowPeriod - 19))) {
                        setTitleAndContentText(day - nowPeriod - (cycleLength - nowPeriod - 19), day, 3);
                    } else {
                        setTitleAndContentText(day - nowPeriod - (cycleLength - nowPeriod - 19), day, 1);
                    }
                } else {
                    iv_logs_bottom_logo.setImageResource(R.mipmap.ic_calendar_normal);
                    csl_main.setBackgroundResource(R.drawable.bg_home_normal);
                    rl_home_bg.setImageResource(R.mipmap.bg_home_normal);
                    setTitleAndContentText(day - nowPeriod - (cycleLength - nowPeriod - 19) - 10, day, 2);
                }
            }
        } else if (cycleLength - nowPeriod > 9 && cycleLength - nowPeriod <= 19) {
            if (nowPeriod - day >= 0) {
                //月经期在此区间内
                hsv_record.setType(1, selectDate);
                iv_logs_bottom_logo.setImageResource(R.mipmap.icon_calendar_period);
                csl_main.setBackgroundResource(R.drawable.bg_home_period);
                rl_home_bg.setImageResource(R.mipmap.bg_home_period);
                setTitleAndContentText(day, day, 0);
            } else {
                //非月经期在此区间内
                hsv_record.setType(0, selectDate);
                if (day - nowPeriod <= cycleLength - nowPeriod - 9) {
                    iv_logs_bottom_logo.setImageResource(R.mipmap.icon_calendar_ovulation);
                    csl_main.setBackgroundResource(R.drawable.bg_home_ovulation);
                    rl_home_bg.setImageResource(R.mipmap.bg_home_ovulation);
                    //判断此日期是不是排卵期
                    if (DataUtils.isOvulationDate(cycleLength, nowPeriod, day - nowPeriod)) {
                        setTitleAndContentText(day - nowPeriod, day, 3);
                    } else {
                        setTitleAndContentText(day - nowPeriod, day, 1);
                    }
                } else {
                    iv_logs_bottom_logo.setImageResource(R.mipmap.ic_calendar_normal);
                    csl_main.setBackgroundResource(R.drawable.bg_home_normal);
                    rl_home_bg.setImageResource(R.mipmap.bg_home_normal);
                    setTitleAndContentText(day - nowPeriod - (cycleLength - nowPeriod - 9), day, 2);
                }
            }
        } else if (cycleLength - nowPeriod <= 9) {
            if (nowPeriod - day >= 0) {
                //月经期在此区间内
                hsv_record.setType(1, selectDate);
                iv_logs_bottom_logo.setImageResource(R.mipmap.icon_calendar_period);
                csl_main.setBackgroundResource(R.drawable.bg_home_period);
                rl_home_bg.setImageResource(R.mipmap.bg_home_period);
                setTitleAndContentText(day, day, 0);
            } else {
                hsv_record.setType(0, selectDate);
                iv_logs_bottom_logo.setImageResource(R.mipmap.ic_calendar_normal);
                csl_main.setBackgroundResource(R.drawable.bg_home_normal);
                rl_home_bg.setImageResource(R.mipmap.bg_home_normal);
                setTitleAndContentText(day - nowPeriod, day, 2);
            }
        }
        // Today in unpadded year-month-day form. The scroll calls in onActivityResultCallBack
        // split this value on dashes and parse each part.
        Calendar calendar = Calendar.getInstance();
        selectDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Builds the day cards, one per day from historyLastDate to seven days after selectDate. Each
     * card goes into mData and its timestamp into dateTimeStamp, so preloadPregnancy and the share
     * dialog can index both with one position. mData is not cleared here: callers clear it first,
     * and on the first call it is still empty.
     */
    final void initPagerView() {
        if (!isAdded()) {
            return;
        }
        Log.e("1912", "==== start ====");
        // Settings are reloaded so the cards follow the current preferences even when this runs
        // alone.
        cycleLength = PreferenceUtil.getInt("cycleLength", 0);
        lastDate = PreferenceUtil.getString("lastDate", null);
        List<HistogramBean> hiList = DataSupport.findAll(HistogramBean.class);
        if (hiList.size() != 0) {
            historyLastDate = hiList.get(0).getMonth();
        } else {
            historyLastDate = lastDate;
        }
        periodLength = PreferenceUtil.getInt("periodLength", 0);
        nowPeriod = PreferenceUtil.getInt("nowPeriodLength", 0);
        // Only dateTimeStamp is cleared here; addItemCard refills it.
        dateTimeStamp.clear();
        List<String> strings = new ArrayList<>();
        // For example, with historyLastDate 40 days before selectDate, 48 cards are built if
        // getDays includes both ends.
        strings.addAll(CommonUtil.getDays(historyLastDate, CommonUtil.getDateAfter(selectDate, 7)));//从历史起始日到选中日期后7天

        for (int i = 0; i < strings.size(); i++) {

            mData.add(addItemCard(strings.get(i)));
        }
        // Sorting keeps dateTimeStamp ascending. It stays aligned with mData as long as getDays
        // returns days in ascending order.
        Collections.sort(dateTimeStamp);
        List<CardItem> noDuplicates = new ArrayList<>();
        noDuplicates.addAll(mData);
        // A copy of the cards is sorted newest first by reading each date without its dashes as a
        // number (zero-padded year-month-day reads as yyyyMMdd). Dates that cannot be parsed
        // compare as equal.
        Collections.sort(noDuplicates, new Comparator<CardItem>() {
            @Override
            public int compare(CardItem o1, CardItem o2) {
                try {
                    //将字符串转换为数字
                    Double sourceNum = Double.parseDouble(o2.getDate().replace("-", ""));
                    Double targetNum = Double.parseDouble(o1.getDate().replace("-", ""));
                    return sourceNum.compareTo(targetNum);
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        });
        // The newest card on day 2 of a period sets the estimate card's third argument to that
        // date plus 280 days, and the loop stops there. Without such a card, that value is not
        // updated.
        for (CardItem cardItem : noDuplicates
        ) {
            if (cardItem.getCycleNum() == 0 && cardItem.getDays() == 2) {
                cbv_estimated.updateData(null, null, CommonUtil.transTodayDate2(CommonUtil.getDateAfter(cardItem.getDate(), 280)));
                break;
            }
        }
    }

    /**
     * Classifies one day without recording its timestamp, for lists that must leave mData and
     * dateTimeStamp alone. The rules match addItemCard, except that a day before lastDate with no
     * matching record returns a card with only its date and icons set.
     */
    private CardItem addItemCard1(String date) {
        String dateString = CommonUtil.transDate(date);
        CardItem cardItem = new CardItem();
        cardItem.setDate(date);
        // Icons come from the first symptom row for the day, looked up by the transDate form of
        // the date.
        List<SymptomBean> symptomBeanList = DataSupport.where("date=?", dateString).find(SymptomBean.class);
        if (symptomBeanList.size() != 0) {
            cardItem.setMoodListBeans(addMoodListWithAdapter(symptomBeanList.get(0)));
        }
        // dc is the first day of the next cycle. x is the 1-based position of date in a
        // cycleLength-day cycle counted from lastDate, and the cycle's last day gives 0. With
        // cycle 28, lastDate itself gives 1, 27 days later gives 0, and 28 days later gives 1
        // again.
        String dc = CommonUtil.getDateAfter(lastDate, cycleLength);
        int x = (CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength;
        // Days from dc on use periodLength, days from lastDate to dc use nowPeriod, and earlier
        // days use the nearest recorded cycle.
        if (CommonUtil.getGapCount(dc, date) >= 0) {//是否在当前周期之后
            // For a difference above 19, the window covers positions cycle - 18 to cycle - 9, so
            // the window day is w = x - (cycle - 19), from 1 to 10. The base rates passed to
            // getOvulationRate are 30, 41, 52, 63 and 75 for w = 1-5, 85 for w = 6, and 75, 60, 45
            // and 30 for w = 7-10.
            if (cycleLength - periodLength > 19) {
                // Period days get cycleNum 0, their day number and a pregnancy value of 1.
                // Position 0, the cycle's last day, never counts as a period day.
                if (x > 0 && x <= periodLength) {
                    //如果月经期在日期之内
                    cardItem.setCycleNum(0);
                    cardItem.setDays(x);//第x天
                    cardItem.setPregnancy(1);
                } else {
                    //非月经期在此区间内
                    if (x > periodLength && x <= periodLength + (cycleLength - periodLength - 19)) {
                        //非月经期非排卵期
                        cardItem.setCycleNum(2);
                        cardItem.setDays(x - periodLength);
                        cardItem.setPregnancy(CommonUtil.getWeek(date));
                    } else if (x > ((cycleLength - periodLength - 19) + periodLength) && x <= periodLength + (cycleLength - periodLength - 19) + 10) {
                        cardItem.setCycleNum(1);//排卵区间内
                        cardItem.setDays(x - periodLength - (cycleLength - periodLength - 19));
                        if (x - periodLength - (cycleLength - periodLength - 19) == 6) {
                            cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 85));
                        } else if (x - periodLength - (cycleLength - periodLength - 19) - 6 == 1) {
                            cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                        } else if (x - periodLength - (cycleLength - periodLength - 19) - 6 == 2) {
                            cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 60));
                        } else if (x - periodLength - (cycleLength - periodLength - 19) - 6 == 3) {
                            cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 45));
                        } else if (x - periodLength - (cycleLength - periodLength - 19) - 6 == 4) {
                            cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                        } else if (x - periodLength - (cycleLength - periodLength - 19) == 5) {
                            cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                        } else if (x - periodLength - (cycleLength - periodLength - 19) == 4) {
                            cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 63));
                        } else if (x - periodLength - (cycleLength - periodLength - 19) == 3) {
                            cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 52));
                        } else if (x - periodLength - (cycleLength - periodLength - 19) == 2) {
                            cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 41));
                        } else if (x - periodLength - (cycleLength - periodLength - 19) == 1) {
                            cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                        }
                    } else {
                        //非月经期非排卵期
                        cardItem.setCycleNum(2);
                        // x is 0 on the cycle's last day, which gives cycle - period - (cycle -
                        // period - 19) - 10 = 9, the last of the 9 tail days. Other tail days
                        // count x - cycle + 9, so position 27 of 28 gives 8.
                        if (x == 0) {
                            cardItem.setDays(cycleLength - periodLength - (cycleLength - periodLength - 19) - 10);
                        } else {
                            cardItem.setDays(x - periodLength - (cycleLength - periodLength - 19) - 10);
                        }
                        cardItem.setPregnancy(CommonUtil.getWeek(date));
                    }
                }
            } else if ((cycleLength - periodLength) > 9 && (cycleLength - periodLength) <= 19) {

                if (x > 0 && x <= periodLength) {
                    //如果月经期在日期之内
                    cardItem.setCycleNum(0);
                    cardItem.setDays(x);//第x天
                    cardItem.setPregnancy(1);
                } else {
                    //非月经期在此区间内
                    if (x > periodLength && x <= periodLength + (cycleLength - periodLength - 9)) {
                        cardItem.setCycleNum(1);//排卵区间内
                        cardItem.setDays(x - periodLength);
                        DataUtils.calculatePregnancy(date, cardItem, cycleLength, periodLength, x - periodLength);
                    } else {
                        cardItem.setCycleNum(2);
                        if (x == 0) {
                            cardItem.setDays(cycleLength - periodLength - (cycleLength - periodLength - 9));
                        } else {
                            cardItem.setDays(x - periodLength - (cycleLength - periodLength - 9));
                        }
                        cardItem.setPregnancy(CommonUtil.getWeek(date));
                    }
                }
            } else if ((cycleLength - periodLength) <= 9) {

                if (x > 0 && x <= periodLength) {
                    //如果月经期在日期之内
                    cardItem.setCycleNum(0);
                    cardItem.setDays(x);//第x天
                    cardItem.setPregnancy(1);
                } else {
                    cardItem.setCycleNum(2);
                    if (x == 0) {
                        cardItem.setDays(cycleLength - periodLength);
                    } else {
                        cardItem.setDays(x - periodLength);
                    }
                    cardItem.setPregnancy(CommonUtil.getWeek(date));
                }
            }
        } else {
            //日期不是在当前周期后
            if (CommonUtil.getGapCount(lastDate, date) >= 0) {
                //日期是在上次经期后
                //当在上次经期之后，判断的是根据填入的周期来处理的
                // 如果处于月经期 先判断
                if (cycleLength - nowPeriod > 19) {
                    // Within the running cycle the same three shapes apply, with nowPeriod as the
                    // period length.
                    if (x > 0 && x <= nowPeriod) {
                        //如果月经期在日期之内
                        cardItem.setCycleNum(0);
                        cardItem.setDays(x);//第x天
                        cardItem.setPregnancy(1);
                    } else {
                        //非月经期在此区间内
                        if (x > nowPeriod && x <= nowPeriod + (cycleLength - nowPeriod - 19)) {
                            //非月经期非排卵期
                            cardItem.setCycleNum(2);
                            cardItem.setDays(x - nowPeriod);
                            cardItem.setPregnancy(CommonUtil.getWeek(date));
                        } else if (x > ((cycleLength - nowPeriod - 19) + nowPeriod) && x <= nowPeriod + (cycleLength - nowPeriod - 19) + 10) {
                            //排卵期
                            cardItem.setCycleNum(1);
                            cardItem.setDays(x - nowPeriod - (cycleLength - nowPeriod - 19));
                            if (x - nowPeriod - (cycleLength - nowPeriod - 19) == 6) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 85));
                            } else if (x - nowPeriod - (cycleLength - nowPeriod - 19) - 6 == 1) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                            } else if (x - nowPeriod - (cycleLength - nowPeriod - 19) - 6 == 2) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 60));
                            } else if (x - nowPeriod - (cycleLength - nowPeriod - 19) - 6 == 3) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 45));
                            } else if (x - nowPeriod - (cycleLength - nowPeriod - 19) - 6 == 4) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                            } else if (x - nowPeriod - (cycleLength - nowPeriod - 19) == 5) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                            } else if (x - nowPeriod - (cycleLength - nowPeriod - 19) == 4) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 63));
                            } else if (x - nowPeriod - (cycleLength - nowPeriod - 19) == 3) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 52));
                            } else if (x - nowPeriod - (cycleLength - nowPeriod - 19) == 2) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 41));
                            } else if (x - nowPeriod - (cycleLength - nowPeriod - 19) == 1) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                            }
                        } else {
                            //非月经期非排卵期
                            cardItem.setCycleNum(2);
                            if (x == 0) {
                                cardItem.setDays(cycleLength - nowPeriod - (cycleLength - nowPeriod - 19) - 10);
                            } else {
                                cardItem.setDays(x - nowPeriod - (cycleLength - nowPeriod - 19) - 10);
                            }
                            cardItem.setPregnancy(CommonUtil.getWeek(date));
                        }
                    }
                } else if ((cycleLength - nowPeriod) > 9 && (cycleLength - nowPeriod) <= 19) {

                    if (x > 0 && x <= nowPeriod) {
                        //如果月经期在日期之内
                        cardItem.setCycleNum(0);
                        cardItem.setDays(x);//第x天
                        cardItem.setPregnancy(1);
                    } else {
                        if (x > nowPeriod && x <= nowPeriod + (cycleLength - nowPeriod - 9)) {
                            //排卵期
                            cardItem.setCycleNum(1);
                            cardItem.setDays(x - nowPeriod);
                            // In this shape the rate comes from DataUtils.calculatePregnancy,
                            // given the window day.
                            DataUtils.calculatePregnancy(date, cardItem, cycleLength, nowPeriod, x - nowPeriod);
                            Log.e("1904", "------");
                        } else {
                            cardItem.setCycleNum(2);
                            if (x == 0) {
                                cardItem.setDays(cycleLength - nowPeriod - (cycleLength - nowPeriod - 9));
                            } else {
                                cardItem.setDays(x - nowPeriod - (cycleLength - nowPeriod - 9));
                            }
                            cardItem.setPregnancy(CommonUtil.getWeek(date));
                        }
                    }
                } else if ((cycleLength - nowPeriod) <= 9) {

                    if (x > 0 && x <= nowPeriod) {
                        //如果月经期在日期之内
                        cardItem.setCycleNum(0);
                        cardItem.setDays(x);//第x天
                        cardItem.setPregnancy(1);
                    } else {
                        cardItem.setCycleNum(2);
                        if (x == 0) {
                            cardItem.setDays(cycleLength - nowPeriod);
                        } else {
                            cardItem.setDays(x - nowPeriod);
                        }
                        cardItem.setPregnancy(CommonUtil.getWeek(date));
                    }
                }
            } else {
                //日期是在上次经期前,尝试从表中逆向查询下周期
                List<HistogramBean> hrList = DataSupport.where("month=?", DataUtils.getNearLastDate(date)).find(HistogramBean.class);
                // With no record for the nearest earlier cycle start, the card is returned without
                // any cycle fields.
                if (hrList.size() > 0) {
                    HistogramBean hr = hrList.get(0);
                    // x is recomputed from that record's start and wraps by its own cycle length;
                    // the record's period then drives the same three shapes.
                    x = (CommonUtil.getGapCount(DataUtils.getNearLastDate(date), date) + 1) % hr.getCycle();
                    if (hr.getCycle() - hr.getPeriod() > 19) {
                        if (x > 0 && x <= hr.getPeriod()) {
                            //如果月经期在日期之内
                            cardItem.setCycleNum(0);
                            cardItem.setDays(x);//第x天
                            cardItem.setPregnancy(1);
                        } else {
                            //非月经期在此区间内
                            if (x > hr.getPeriod() && x <= hr.getPeriod() + (hr.getCycle() - hr.getPeriod() - 19)) {
                                //非月经期非排卵期
                                cardItem.setCycleNum(2);
                                cardItem.setDays(x - hr.getPeriod());
                                cardItem.setPregnancy(CommonUtil.getWeek(date));
                            } else if (x > ((hr.getCycle() - hr.getPeriod() - 19) + hr.getPeriod()) && x <= hr.getPeriod() + (hr.getCycle() - hr.getPeriod() - 19) + 10) {
                                cardItem.setCycleNum(1);//排卵区间内
                                cardItem.setDays(x - hr.getPeriod() - (hr.getCycle() - hr.getPeriod() - 19));
                                if (x - hr.getPeriod() - (hr.getCycle() - hr.getPeriod() - 19) == 6) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 85));
                                } else if (x - hr.getPeriod() - (hr.getCycle() - hr.getPeriod() - 19) - 6 == 1) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                                } else if (x - hr.getPeriod() - (hr.getCycle() - hr.getPeriod() - 19) - 6 == 2) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 60));
                                } else if (x - hr.getPeriod() - (hr.getCycle() - hr.getPeriod() - 19) - 6 == 3) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 45));
                                } else if (x - hr.getPeriod() - (hr.getCycle() - hr.getPeriod() - 19) - 6 == 4) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                                } else if (x - hr.getPeriod() - (hr.getCycle() - hr.getPeriod() - 19) == 5) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                                } else if (x - hr.getPeriod() - (hr.getCycle() - hr.getPeriod() - 19) == 4) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 63));
                                } else if (x - hr.getPeriod() - (hr.getCycle() - hr.getPeriod() - 19) == 3) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 52));
                                } else if (x - hr.getPeriod() - (hr.getCycle() - hr.getPeriod() - 19) == 2) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 41));
                                } else if (x - hr.getPeriod() - (hr.getCycle() - hr.getPeriod() - 19) == 1) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                                }
                            } else {
                                //非月经期非排卵期
                                cardItem.setCycleNum(2);
                                if (x == 0) {
                                    cardItem.setDays(hr.getCycle() - hr.getPeriod() - (hr.getCycle() - hr.getPeriod() - 19) - 10);
                                } else {
                                    cardItem.setDays(x - hr.getPeriod() - (hr.getCycle() - hr.getPeriod() - 19) - 10);
                                }
                                cardItem.setPregnancy(CommonUtil.getWeek(date));
                            }
                        }
                    } else if ((hr.getCycle() - hr.getPeriod()) > 9 && (hr.getCycle() - hr.getPeriod()) <= 19) {

                        if (x > 0 && x <= hr.getPeriod()) {
                            //如果月经期在日期之内
                            cardItem.setCycleNum(0);
                            cardItem.setDays(x);//第x天
                            cardItem.setPregnancy(1);
                        } else {
                            //非月经期在此区间内
                            if (x > hr.getPeriod() && x <= hr.getPeriod() + (hr.getCycle() - hr.getPeriod() - 9)) {
                                cardItem.setCycleNum(1);//排卵区间内
                                cardItem.setDays(x - hr.getPeriod());
                                DataUtils.calculatePregnancy(date, cardItem, hr.getCycle(), hr.getPeriod(), x - hr.getPeriod());
                            } else {
                                cardItem.setCycleNum(2);
                                if (x == 0) {
                                    cardItem.setDays(hr.getCycle() - hr.getPeriod() - (hr.getCycle() - hr.getPeriod() - 9));
                                } else {
                                    cardItem.setDays(x - hr.getPeriod() - (hr.getCycle() - hr.getPeriod() - 9));
                                }
                                cardItem.setPregnancy(CommonUtil.getWeek(date));
                            }
                        }
                    } else if ((hr.getCycle() - hr.getPeriod()) <= 9) {

                        if (x > 0 && x <= hr.getPeriod()) {
                            //如果月经期在日期之内
                            cardItem.setCycleNum(0);
                            cardItem.setDays(x);//第x天
                            cardItem.setPregnancy(1);
                        } else {
                            cardItem.setCycleNum(2);
                            if (x == 0) {
                                cardItem.setDays(hr.getCycle() - hr.getPeriod());
                            } else {
                                cardItem.setDays(x - hr.getPeriod());
                            }
                            cardItem.setPregnancy(CommonUtil.getWeek(date));
                        }
                    }
                }
            }
        }

        return cardItem;
    }

    /**
     * Builds at most three icons for a day card. Flow, sex and mood are always added when
     * non-empty; leucorrhea, the first symptom, the first medicine and notes are added only while
     * there are fewer than three icons. A day with mood, symptoms and notes gives mood, symptom,
     * notes; a day with flow, sex and mood gives just those three.
     */
    private List<MoodListBean> addMoodListWithAdapter(SymptomBean bean) {
        List<MoodListBean> moodListBeans = new ArrayList<>();
        // An unrecognised flow value gets the heavy icon. Mood, leucorrhea and symptom have
        // similar fallbacks, while unknown sex or medicine values add an icon with no image set.
        if (!"".equals(bean.getFlow())) {
            MoodListBean moodListBean = new MoodListBean();
            if (bean.getFlow().equals("Light")) {
                moodListBean.setImageSrc(R.mipmap.icon_flow_light);
            } else if (bean.getFlow().equals("Medium")) {
                moodListBean.setImageSrc(R.mipmap.icon_flow_medium);
            } else {
                moodListBean.setImageSrc(R.mipmap.icon_flow_heavy);
            }
            moodListBeans.add(moodListBean);
        }
        if (!"".equals(bean.getSex())) {
            MoodListBean moodListBean = new MoodListBean();
            if (bean.getSex().equals("Once")) {
                moodListBean.setImageSrc(R.mipmap.icon_sex_no_sex);
            } else if (bean.getSex().equals("Twice")) {
                moodListBean.setImageSrc(R.mipmap.icon_sex_protected);
            } else if (bean.getSex().equals("Thrice")) {
                moodListBean.setImageSrc(R.mipmap.icon_sex_unprotected);
            } else if (bean.getSex().equals("Quartic")) {
                moodListBean.setImageSrc(R.mipmap.icon_sex_masturbation);
            } else if (bean.getSex().equals("Quintic")) {
                moodListBean.setImageSrc(R.mipmap.icon_sex_quintic);
            }
            moodListBeans.add(moodListBean);
        }
        if (!"".equals(bean.getMood())) {
            MoodListBean moodListBean = new MoodListBean();
            if (bean.getMood().equals("I'm   OK")) {
                moodListBean.setImageSrc(R.mipmap.icon_mood_ok);
            } else if (bean.getMood().equals("Happy")) {
                moodListBean.setImageSrc(R.mipmap.icon_mood_happy);
            } else if (bean.getMood().equals("Angry")) {
                moodListBean.setImageSrc(R.mipmap.icon_mood_angry);
            } else if (bean.getMood().equals("Sad")) {
                moodListBean.setImageSrc(R.mipmap.icon_mood_sad);
            } else {
                moodListBean.setImageSrc(R.mipmap.icon_mood_worried);
            }
            moodListBeans.add(moodListBean);
        }
        if (!"".equals(bean.getLeucorrhea())) {
            MoodListBean moodListBean = new MoodListBean();
            if (bean.getLeucorrhea().equals("Dry")) {
                moodListBean.setImageSrc(R.mipmap.icon_dry);
            } else if (bean.getLeucorrhea().equals("Sticky")) {
                moodListBean.setImageSrc(R.mipmap.icon_sticky);
            } else if (bean.getLeucorrhea().equals("Emulsion")) {
                moodListBean.setImageSrc(R.mipmap.icon_emulsion);
            } else if (bean.getLeucorrhea().equals("Water")) {
                moodListBean.setImageSrc(R.mipmap.icon_water);
            } else {
                moodListBean.setImageSrc(R.mipmap.icon_albumen);
            }
            if (moodListBeans.size() < 3) {
                moodListBeans.add(moodListBean);
            }
        }
        // Only the first symptom and the first medicine are shown.
        if (bean.getSymptoms() != null && bean.getSymptoms().size() > 0) {
            String str = bean.getSymptoms().get(0);
            MoodListBean moodListBean = new MoodListBean();
            if (str.equals("Fine")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_fine);
            } else if (str.equals("Cramps")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_cramps);
            } else if (str.equals("Tender   Breasts")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_tender_breasts);
            } else if (str.equals("Headache")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_headache);
            } else if (str.equals("Acne")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_acne);
            } else if (str.equals("Fatigue")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_fatigue);
            } else if (str.equals("Diarrhea")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_diarrhea);
            } else if (str.equals("BackAche")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_backache);
            } else if (str.equals("Constipation")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_constipation);
            } else if (str.equals("Insomnia")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_insomnia);
            } else if (str.equals("Bloating")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_bloating);
            } else {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_nausea);
            }
            if (moodListBeans.size() < 3) {
                moodListBeans.add(moodListBean);
            }
        }
        if (bean.getMedicines() != null && bean.getMedicines().size() > 0) {
            String str = bean.getMedicines().get(0);
            MoodListBean moodListBean = new MoodListBean();
            if (str.equals("Folic   acid")) {
                moodListBean.setImageSrc(R.mipmap.icon_folic_acid);
            } else if (str.equals("Multidimensional")) {
                moodListBean.setImageSrc(R.mipmap.icon_multidimensional);
            }
            if (moodListBeans.size() < 3) {
                moodListBeans.add(moodListBean);
            }
        }
        if (!"".equals(bean.getNotes())) {
            MoodListBean bean1 = new MoodListBean();
            bean1.setImageSrc(R.mipmap.icon_notes_edit);
            if (moodListBeans.size() < 3) {
                moodListBeans.add(bean1);
            }
        }
        return moodListBeans;
    }

    /**
     * Same classification as addItemCard1, but it first appends the day's timestamp to
     * dateTimeStamp. Callers add the returned card to mData, so both lists grow by one per call.
     */
    private CardItem addItemCard(String date) {
        dateTimeStamp.add((CommonUtil.getStringToDate(date)));
        String dateString = CommonUtil.transDate(date);
        CardItem cardItem = new CardItem();
        cardItem.setDate(date);
        List<SymptomBean> symptomBeanList = DataSupport.where("date=?", dateString).find(SymptomBean.class);
        if (symptomBeanList.size() != 0) {
            cardItem.setMoodListBeans(addMoodListWithAdapter(symptomBeanList.get(0)));
        }
        // Same next-cycle start and 1-based position rule as in addItemCard1, with the cycle's
        // last day giving 0.
        String dc = CommonUtil.getDateAfter(lastDate, cycleLength);
        int x = (CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength;
        // Days from dc on use periodLength; the period, window, tail and rate rules below match
        // addItemCard1 branch for branch.
        if (CommonUtil.getGapCount(dc, date) >= 0) {//是否在当前周期之后
            if (cycleLength - periodLength > 19) {
                if (x > 0 && x <= periodLength) {
                    //如果月经期在日期之内
                    cardItem.setCycleNum(0);
                    cardItem.setDays(x);//第x天
                    cardItem.setPregnancy(1);
                } else {
                    //非月经期在此区间内
                    if (x > periodLength && x <= periodLength + (cycleLength - periodLength - 19)) {
                        //非月经期非排卵期
                        cardItem.setCycleNum(2);
                        cardItem.setDays(x - periodLength);
                        cardItem.setPregnancy(CommonUtil.getWeek(date));
                    } else if (x > ((cycleLength - periodLength - 19) + periodLength) && x <= periodLength + (cycleLength - periodLength - 19) + 10) {
                        cardItem.setCycleNum(1);//排卵区间内
                        cardItem.setDays(x - periodLength - (cycleLength - periodLength - 19));
                        if (x - periodLength - (cycleLength - periodLength - 19) == 6) {
                            cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 85));
                        } else if (x - periodLength - (cycleLength - periodLength - 19) - 6 == 1) {
                            cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                        } else if (x - periodLength - (cycleLength - periodLength - 19) - 6 == 2) {
                            cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 60));
                        } else if (x - periodLength - (cycleLength - periodLength - 19) - 6 == 3) {
                            cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 45));
                        } else if (x - periodLength - (cycleLength - periodLength - 19) - 6 == 4) {
                            cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                        } else if (x - periodLength - (cycleLength - periodLength - 19) == 5) {
                            cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                        } else if (x - periodLength - (cycleLength - periodLength - 19) == 4) {
                            cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 63));
                        } else if (x - periodLength - (cycleLength - periodLength - 19) == 3) {
                            cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 52));
                        } else if (x - periodLength - (cycleLength - periodLength - 19) == 2) {
                            cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 41));
                        } else if (x - periodLength - (cycleLength - periodLength - 19) == 1) {
                            cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                        }
                    } else {
                        //非月经期非排卵期
                        cardItem.setCycleNum(2);
                        if (x == 0) {
                            cardItem.setDays(cycleLength - periodLength - (cycleLength - periodLength - 19) - 10);
                        } else {
                            cardItem.setDays(x - periodLength - (cycleLength - periodLength - 19) - 10);
                        }
                        cardItem.setPregnancy(CommonUtil.getWeek(date));
                    }
                }
            } else if ((cycleLength - periodLength) > 9 && (cycleLength - periodLength) <= 19) {

                // Window directly after the period, rate from DataUtils.calculatePregnancy, tail
                // counted from cycle - 9.
                if (x > 0 && x <= periodLength) {
                    //如果月经期在日期之内
                    cardItem.setCycleNum(0);
                    cardItem.setDays(x);//第x天
                    cardItem.setPregnancy(1);
                } else {
                    //非月经期在此区间内
                    if (x > periodLength && x <= periodLength + (cycleLength - periodLength - 9)) {
                        cardItem.setCycleNum(1);//排卵区间内
                        cardItem.setDays(x - periodLength);
                        DataUtils.calculatePregnancy(date, cardItem, cycleLength, periodLength, x - periodLength);
                    } else {
                        cardItem.setCycleNum(2);
                        if (x == 0) {
                            cardItem.setDays(cycleLength - periodLength - (cycleLength - periodLength - 9));
                        } else {
                            cardItem.setDays(x - periodLength - (cycleLength - periodLength - 9));
                        }
                        cardItem.setPregnancy(CommonUtil.getWeek(date));
                    }
                }
            } else if ((cycleLength - periodLength) <= 9) {

                // No window when the difference is 9 or less.
                if (x > 0 && x <= periodLength) {
                    //如果月经期在日期之内
                    cardItem.setCycleNum(0);
                    cardItem.setDays(x);//第x天
                    cardItem.setPregnancy(1);
                } else {
                    cardItem.setCycleNum(2);
                    if (x == 0) {
                        cardItem.setDays(cycleLength - periodLength);
                    } else {
                        cardItem.setDays(x - periodLength);
                    }
                    cardItem.setPregnancy(CommonUtil.getWeek(date));
                }
            }
        } else {
            //日期不是在当前周期后
            if (CommonUtil.getGapCount(lastDate, date) >= 0) {
                //日期是在上次经期后
                //当在上次经期之后，判断的是根据填入的周期来处理的
                // 如果处于月经期 先判断
                if (cycleLength - nowPeriod > 19) {
                    // Running cycle: the same shapes with nowPeriod.
                    if (x > 0 && x <= nowPeriod) {
                        //如果月经期在日期之内
                        cardItem.setCycleNum(0);
                        cardItem.setDays(x);//第x天
                        cardItem.setPregnancy(1);
                    } else {
                        //非月经期在此区间内
                        if (x > nowPeriod && x <= nowPeriod + (cycleLength - nowPeriod - 19)) {
                            //非月经期非排卵期
                            cardItem.setCycleNum(2);
                            cardItem.setDays(x - nowPeriod);
                            cardItem.setPregnancy(CommonUtil.getWeek(date));
                        } else if (x > ((cycleLength - nowPeriod - 19) + nowPeriod) && x <= nowPeriod + (cycleLength - nowPeriod - 19) + 10) {
                            //排卵期
                            cardItem.setCycleNum(1);
                            cardItem.setDays(x - nowPeriod - (cycleLength - nowPeriod - 19));
                            if (x - nowPeriod - (cycleLength - nowPeriod - 19) == 6) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 85));
                            } else if (x - nowPeriod - (cycleLength - nowPeriod - 19) - 6 == 1) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                            } else if (x - nowPeriod - (cycleLength - nowPeriod - 19) - 6 == 2) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 60));
                            } else if (x - nowPeriod - (cycleLength - nowPeriod - 19) - 6 == 3) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 45));
                            } else if (x - nowPeriod - (cycleLength - nowPeriod - 19) - 6 == 4) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                            } else if (x - nowPeriod - (cycleLength - nowPeriod - 19) == 5) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                            } else if (x - nowPeriod - (cycleLength - nowPeriod - 19) == 4) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 63));
                            } else if (x - nowPeriod - (cycleLength - nowPeriod - 19) == 3) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 52));
                            } else if (x - nowPeriod - (cycleLength - nowPeriod - 19) == 2) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 41));
                            } else if (x - nowPeriod - (cycleLength - nowPeriod - 19) == 1) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                            }
                        } else {
                            //非月经期非排卵期
                            cardItem.setCycleNum(2);
                            if (x == 0) {
                                cardItem.setDays(cycleLength - nowPeriod - (cycleLength - nowPeriod - 19) - 10);
                            } else {
                                cardItem.setDays(x - nowPeriod - (cycleLength - nowPeriod - 19) - 10);
                            }
                            cardItem.setPregnancy(CommonUtil.getWeek(date));
                        }
                    }
                } else if ((cycleLength - nowPeriod) > 9 && (cycleLength - nowPeriod) <= 19) {
                    if (x > 0 && x <= nowPeriod) {
                        //如果月经期在日期之内
                        cardItem.setCycleNum(0);
                        cardItem.setDays(x);//第x天
                        cardItem.setPregnancy(1);
                    } else {
                        if (x > nowPeriod && x <= nowPeriod + (cycleLength - nowPeriod - 9)) {
                            //排卵期
                            cardItem.setCycleNum(1);
                            cardItem.setDays(x - nowPeriod);
                            DataUtils.calculatePregnancy(date, cardItem, cycleLength, nowPeriod, x - nowPeriod);
                            Log.e("1904", "------");
                        } else {
                            cardItem.setCycleNum(2);
                            if (x == 0) {
                                cardItem.setDays(cycleLength - nowPeriod - (cycleLength - nowPeriod - 9));
                            } else {
                                cardItem.setDays(x - nowPeriod - (cycleLength - nowPeriod - 9));
                            }
                            cardItem.setPregnancy(CommonUtil.getWeek(date));
                        }
                    }
                } else if ((cycleLength - nowPeriod) <= 9) {

                    if (x > 0 && x <= nowPeriod) {
                        //如果月经期在日期之内
                        cardItem.setCycleNum(0);
                        cardItem.setDays(x);//第x天
                        cardItem.setPregnancy(1);
                    } else {
                        cardItem.setCycleNum(2);
                        if (x == 0) {
                            cardItem.setDays(cycleLength - nowPeriod);
                        } else {
                            cardItem.setDays(x - nowPeriod);
                        }
                        cardItem.setPregnancy(CommonUtil.getWeek(date));
                    }
                }
            } else {
                //日期是在上次经期前,尝试从表中逆向查询下周期
                HistogramBean hr = DataSupport.where("month=?", DataUtils.getNearLastDate(date)).find(HistogramBean.class).get(0);
                // Days before lastDate read the nearest earlier record with get(0), so this path
                // needs such a record to exist; x then wraps by that record's cycle.
                x = (CommonUtil.getGapCount(DataUtils.getNearLastDate(date), date) + 1) % hr.getCycle();
                if (hr.getCycle() - hr.getPeriod() > 19) {
                    if (x > 0 && x <= hr.getPeriod()) {
                        //如果月经期在日期之内
                        cardItem.setCycleNum(0);
                        cardItem.setDays(x);//第x天
                        cardItem.setPregnancy(1);
                    } else {
                        //非月经期在此区间内
                        if (x > hr.getPeriod() && x <= hr.getPeriod() + (hr.getCycle() - hr.getPeriod() - 19)) {
                            //非月经期非排卵期
                            cardItem.setCycleNum(2);
                            cardItem.setDays(x - hr.getPeriod());
                            cardItem.setPregnancy(CommonUtil.getWeek(date));
                        } else if (x > ((hr.getCycle() - hr.getPeriod() - 19) + hr.getPeriod()) && x <= hr.getPeriod() + (hr.getCycle() - hr.getPeriod() - 19) + 10) {
                            cardItem.setCycleNum(1);//排卵区间内
                            cardItem.setDays(x - hr.getPeriod() - (hr.getCycle() - hr.getPeriod() - 19));
                            if (x - hr.getPeriod() - (hr.getCycle() - hr.getPeriod() - 19) == 6) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 85));
                            } else if (x - hr.getPeriod() - (hr.getCycle() - hr.getPeriod() - 19) - 6 == 1) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                            } else if (x - hr.getPeriod() - (hr.getCycle() - hr.getPeriod() - 19) - 6 == 2) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 60));
                            } else if (x - hr.getPeriod() - (hr.getCycle() - hr.getPeriod() - 19) - 6 == 3) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 45));
                            } else if (x - hr.getPeriod() - (hr.getCycle() - hr.getPeriod() - 19) - 6 == 4) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                            } else if (x - hr.getPeriod() - (hr.getCycle() - hr.getPeriod() - 19) == 5) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                            } else if (x - hr.getPeriod() - (hr.getCycle() - hr.getPeriod() - 19) == 4) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 63));
                            } else if (x - hr.getPeriod() - (hr.getCycle() - hr.getPeriod() - 19) == 3) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 52));
                            } else if (x - hr.getPeriod() - (hr.getCycle() - hr.getPeriod() - 19) == 2) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 41));
                            } else if (x - hr.getPeriod() - (hr.getCycle() - hr.getPeriod() - 19) == 1) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                            }
                        } else {
                            //非月经期非排卵期
                            cardItem.setCycleNum(2);
                            if (x == 0) {
                                cardItem.setDays(hr.getCycle() - hr.getPeriod() - (hr.getCycle() - hr.getPeriod() - 19) - 10);
                            } else {
                                cardItem.setDays(x - hr.getPeriod() - (hr.getCycle() - hr.getPeriod() - 19) - 10);
                            }
                            cardItem.setPregnancy(CommonUtil.getWeek(date));
                        }
                    }
                } else if ((hr.getCycle() - hr.getPeriod()) > 9 && (hr.getCycle() - hr.getPeriod()) <= 19) {

                    if (x > 0 && x <= hr.getPeriod()) {
                        //如果月经期在日期之内
                        cardItem.setCycleNum(0);
                        cardItem.setDays(x);//第x天
                        cardItem.setPregnancy(1);
                    } else {
                        //非月经期在此区间内
                        if (x > hr.getPeriod() && x <= hr.getPeriod() + (hr.getCycle() - hr.getPeriod() - 9)) {
                            cardItem.setCycleNum(1);//排卵区间内
                            cardItem.setDays(x - hr.getPeriod());
                            DataUtils.calculatePregnancy(date, cardItem, hr.getCycle(), hr.getPeriod(), x - hr.getPeriod());
                        } else {
                            cardItem.setCycleNum(2);
                            if (x == 0) {
                                cardItem.setDays(hr.getCycle() - hr.getPeriod() - (hr.getCycle() - hr.getPeriod() - 9));
                            } else {
                                cardItem.setDays(x - hr.getPeriod() - (hr.getCycle() - hr.getPeriod() - 9));
                            }
                            cardItem.setPregnancy(CommonUtil.getWeek(date));
                        }
                    }
                } else if ((hr.getCycle() - hr.getPeriod()) <= 9) {

                    if (x > 0 && x <= hr.getPeriod()) {
                        //如果月经期在日期之内
                        cardItem.setCycleNum(0);
                        cardItem.setDays(x);//第x天
                        cardItem.setPregnancy(1);
                    } else {
                        cardItem.setCycleNum(2);
                        if (x == 0) {
                            cardItem.setDays(hr.getCycle() - hr.getPeriod());
                        } else {
                            cardItem.setDays(x - hr.getPeriod());
                        }
                        cardItem.setPregnancy(CommonUtil.getWeek(date));
                    }
                }
            }
        }
        return cardItem;
    }

    /**
     * Repaints the schemes when the calendar moves to a month. It rebuilds allDatesSelect and the
     * recorded-cycle lists, projects cycles from lastDate far enough to cover the shown month plus
     * 62 days, and replaces the calendar's schemes. Projected dates go only into local lists here,
     * so AppConstant.dates and datesOfOvulation keep the values from initData.
     */
    private void addLogList(int year, int month) {
        if (!isAdded()) {
            return;
        }
        // allDatesSelect is cleared and refilled, so summaries initData wrote for days outside
        // this repaint's range are gone afterwards.
        AppConstant.allDatesSelect.clear();
        historyDates.clear();
        historyOvulationDates.clear();
        List<HistogramBean> hiList = DataSupport.findAll(HistogramBean.class);
        if (hiList.size() != 0) {
            for (int o = 0; o < hiList.size(); o++) {

                // Unlike initData, dayHi2 here holds the tail and dayHi4 the window. The summary
                // strings put dayHi4 in field 3, so field 3 is still the window length the scheme
                // loop reads.
                List<String> dayHi = new ArrayList<>(CommonUtil.getDays(hiList.get(o).getMonth(), CommonUtil.getDateAfter(hiList.get(o).getMonth(), hiList.get(o).getPeriod() - 1)));
                List<String> dayHi3 = new ArrayList<>(CommonUtil.getDays(CommonUtil.getDateAfter(hiList.get(o).getMonth(), hiList.get(o).getPeriod() - 1), hiList.get(o).getOvulationFirstDay()));
                List<String> dayHi2 = new ArrayList<>();
                List<String> dayHi4 = new ArrayList<>();
                if (hiList.get(o).getOvulationFirstDay() != null && !"".equals(hiList.get(o).getOvulationFirstDay())) {
                    if (hiList.get(o).getCycleNum() == 4) {
                        dayHi2 = new ArrayList<>(CommonUtil.getDays(CommonUtil.getDateAfter(hiList.get(o).getOvulationFirstDay(), 9), CommonUtil.getDateAfter(hiList.get(o).getMonth(), hiList.get(o).getCycle() - 1)));
                        dayHi4 = new ArrayList<>(CommonUtil.getDays(hiList.get(o).getOvulationFirstDay(), CommonUtil.getDateAfter(hiList.get(o).getOvulationFirstDay(), 9)));
                    } else if (hiList.get(o).getCycleNum() == 3) {
                        dayHi2 = new ArrayList<>(CommonUtil.getDays(CommonUtil.getDateAfter(hiList.get(o).getOvulationFirstDay(), (hiList.get(o).getCycle() - hiList.get(o).getPeriod() - 9 - 1)), CommonUtil.getDateAfter(hiList.get(o).getMonth(), hiList.get(o).getCycle() - 1)));
                        dayHi4 = new ArrayList<>(CommonUtil.getDays(hiList.get(o).getOvulationFirstDay(), CommonUtil.getDateAfter(hiList.get(o).getOvulationFirstDay(), (hiList.get(o).getCycle() - hiList.get(o).getPeriod() - 9 - 1))));
                    }
                }
                int size = dayHi3.size();
                if (size != 0) {
                    dayHi3.remove(size - 1);
                }
                if (dayHi3.size() != 0) {
                    dayHi3.remove(0);
                }
                if (dayHi2.size() != 0) {
                    dayHi2.remove(0);
                }

                Log.e("231312312", "initData: " + hiList.get(o).getCycle() + "-" + dayHi.size() + "-" + dayHi3.size() + "-" + dayHi4.size() + "-" + dayHi2.size());
                if (dayHi.size() != 0) {
                    for (int j = 0; j < dayHi.size(); j++) {
                        AppConstant.allDatesSelect.put(dayHi.get(j), hiList.get(o).getCycle() + "-" + dayHi.size() + "-" + dayHi3.size() + "-" + dayHi4.size() + "-" + dayHi2.size());
                    }
                }
                if (dayHi3.size() != 0) {
                    for (int j = 0; j < dayHi3.size(); j++) {
                        AppConstant.allDatesSelect.put(dayHi3.get(j), hiList.get(o).getCycle() + "-" + dayHi.size() + "-" + dayHi3.size() + "-" + dayHi4.size() + "-" + dayHi2.size());
                    }
                }

                if (dayHi2.size() != 0) {
                    for (int j = 0; j < dayHi2.size(); j++) {
                        AppConstant.allDatesSelect.put(dayHi2.get(j), hiList.get(o).getCycle() + "-" + dayHi.size() + "-" + dayHi3.size() + "-" + dayHi4.size() + "-" + dayHi2.size());
                    }
                }
                if (dayHi4.size() != 0) {
                    for (int j = 0; j < dayHi4.size(); j++) {
                        AppConstant.allDatesSelect.put(dayHi4.get(j), hiList.get(o).getCycle() + "-" + dayHi.size() + "-" + dayHi3.size() + "-" + dayHi4.size() + "-" + dayHi2.size());
                    }
                }
                // historyOvulationDates gets the window (dayHi4), so the ovulation pass paints the
                // same days as in initData.
                historyOvulationDates.addAll(dayHi4);
                historyDates.addAll(dayHi);
            }
        }

        Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
        if (historyDates.size() != 0) {
            // Period runs are marked as in initData: 0-0 on the first day, 0-2 on the last, 0-1 in
            // between.
            int x = 0;
            for (int i = 0; i < historyDates.size(); i++) {
                // Dates are split without a length check here and must be in numeric
                // year-month-day form.
                String[] date = historyDates.get(i).split("-");
                int year1 = Integer.parseInt(date[0]);
                int month1 = Integer.parseInt(date[1]);
                int day = Integer.parseInt(date[2]);
                String selectDate = AppConstant.allDatesSelect.get(historyDates.get(i));
                if (selectDate == null) {
                    return;
                }
                String[] split = selectDate.split("-");
                if (split == null) {
                    return;
                }
                int length = Integer.parseInt(split[1]);
                if (x == 0) {
                    map.put(CommonUtil.getSchemeCalendar(year1, month1, day, 0xfffd4a72, "0-0", false).toString(),
                            CommonUtil.getSchemeCalendar(year1, month1, day, 0xfffd4a72, "0-0", false));
                } else if (x == length - 1) {
                    map.put(CommonUtil.getSchemeCalendar(year1, month1, day, 0xfffd4a72, "0-2", false).toString(),
                            CommonUtil.getSchemeCalendar(year1, month1, day, 0xfffd4a72, "0-2", false));
                } else {
                    map.put(CommonUtil.getSchemeCalendar(year1, month1, day, 0xfffd4a72, "0-1", false).toString(),
                            CommonUtil.getSchemeCalendar(year1, month1, day, 0xfffd4a72, "0-1", false));
                }
                x++;
                if (x == length) {
                    x = 0;
                }
            }
        }

        if (historyOvulationDates.size() != 0) {
            // Recorded windows use the same 1-0, 1-yy, 1-y, 1-x- numbering as in initData.
            int x = 0;
            for (int i = 0; i < historyOvulationDates.size(); i++) {
                String[] date = historyOvulationDates.get(i).split("-");
                int year1 = Integer.parseInt(date[0]);
                int month1 = Integer.parseInt(date[1]);
                int day = Integer.parseInt(date[2]);
                String selectDate = AppConstant.allDatesSelect.get(historyOvulationDates.get(i));
                if (selectDate == null) {
                    return;
                }
                String[] split = selectDate.split("-");
                if (split == null) {
                    return;
                }
                int x1 = Integer.parseInt(split[3]);
                if (x == 0) {
                    map.put(CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-" + x, false).toString(),
                            CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-" + x, false));

                } else if (x == x1 - 1) {
                    map.put(CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-x-", false).toString(),
                            CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-x-", false));
                } else {
                    if (x == x1 / 2 || x == x1 / 2 + 1 || x == x1 / 2 + 2) {
                        if (x == x1 / 2) {
                            map.put(CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-yy", false).toString(),
                                    CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-yy", false));
                        } else {
                            map.put(CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-y", false).toString(),
                                    CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-y", false));
                        }
                    } else {
                        map.put(CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-" + x, false).toString(),
                                CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-" + x, false));
                    }
                }
                x++;
                if (x == x1) {
                    x = 0;
                }
            }
        }


        List<String> datesLog = new ArrayList<>();
        List<String> datesOfOvulationLog = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        String ovulationStart = "";
        String ovulationEnd = "";
        // The pass count is the absolute gap from lastDate to 62 days after the string
        // year-month-31 for the shown month, divided by cycleLength. For example, a gap of 150
        // with a 28-day cycle gives 5 passes. Every repaint starts at pass 0 at lastDate, whatever
        // month is shown.
        for (int o = 0; o < Math.abs(CommonUtil.getGapCount(PreferenceUtil.getString("lastDate", null), CommonUtil.getDateAfter(year + "-" + month + "-31", 62)) / cycleLength); o++) {
            String periodStart;
            String periodEnd;
            // Window bounds follow the rules in initData: pass 0 uses nowPeriod, later passes use
            // periodLength, and a difference of 9 or less keeps the previous pass's bounds.
            if (o == 0) {
                periodStart = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), cycleLength * o);
                periodEnd = CommonUtil.getDateAfter(periodStart, PreferenceUtil.getInt("nowPeriodLength", 0) - 1);
                if ((cycleLength - nowPeriod) > 9 && (cycleLength - nowPeriod) <= 19) {
                    ovulationStart = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), nowPeriod + (cycleLength * o));
                    ovulationEnd = CommonUtil.getDateAfter(ovulationStart, cycleLength - nowPeriod - 9 - 1);
                } else if ((cycleLength - nowPeriod) > 19) {
                    ovulationStart = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), (nowPeriod + (cycleLength - nowPeriod - 19)) + (cycleLength * o));
                    ovulationEnd = CommonUtil.getDateAfter(ovulationStart, 9);
                }
            } else {
                if ((cycleLength - periodLength) > 9 && (cycleLength - periodLength) <= 19) {
                    ovulationStart = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), periodLength + (cycleLength * o));
                    ovulationEnd = CommonUtil.getDateAfter(ovulationStart, cycleLength - periodLength - 9 - 1);
                } else if ((cycleLength - periodLength) > 19) {
                    ovulationStart = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), (periodLength + (cycleLength - periodLength - 19)) + (cycleLength * o));
                    ovulationEnd = CommonUtil.getDateAfter(ovulationStart, 9);
                }
                // In later passes the window is computed before the period bounds; both come only
                // from lastDate and the pass index, so the order has no effect.
                periodStart = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), (cycleLength * o));
                periodEnd = CommonUtil.getDateAfter(periodStart, PreferenceUtil.getInt("periodLength", 0) - 1);
            }

            List<String> dayHi = new ArrayList<>(CommonUtil.getDays(periodStart, periodEnd));
            List<String> dayHi3 = new ArrayList<>(CommonUtil.getDays(periodEnd, ovulationStart));
            int size = dayHi3.size();
            if (size != 0) {
                dayHi3.remove(size - 1);//去掉最后一天
            }
            if (dayHi3.size() != 0) {
                dayHi3.remove(0);//去掉第一天
            }
            List<String> dayHi2 = new ArrayList<>(CommonUtil.getDays(ovulationStart, ovulationEnd));
            // The tail ends on the cycle's last day, periodStart + cycleLength - 1.
            List<String> dayHi4 = new ArrayList<>(CommonUtil.getDays(ovulationEnd, CommonUtil.getDateAfter(periodStart, cycleLength - 1)));
            if (dayHi4.size() != 0) {
                dayHi4.remove(0);
            }
            Log.e("231312312", "initData: " + cycleLength + "-" + dayHi.size() + "-" + dayHi3.size() + "-" + dayHi2.size() + "-" + dayHi4.size());
            if (dayHi.size() != 0) {
                for (int j = 0; j < dayHi.size(); j++) {
                    AppConstant.allDatesSelect.put(dayHi.get(j), cycleLength + "-" + dayHi.size() + "-" + dayHi3.size() + "-" + dayHi2.size() + "-" + dayHi4.size());
                }
            }
            if (dayHi3.size() != 0) {
                for (int j = 0; j < dayHi3.size(); j++) {
                    AppConstant.allDatesSelect.put(dayHi3.get(j), cycleLength + "-" + dayHi.size() + "-" + dayHi3.size() + "-" + dayHi2.size() + "-" + dayHi4.size());
                }
            }
            if (dayHi2.size() != 0) {
                for (int j = 0; j < dayHi2.size(); j++) {
                    AppConstant.allDatesSelect.put(dayHi2.get(j), cycleLength + "-" + dayHi.size() + "-" + dayHi3.size() + "-" + dayHi2.size() + "-" + dayHi4.size());
                }
            }
            if (dayHi4.size() != 0) {
                for (int j = 0; j < dayHi4.size(); j++) {
                    AppConstant.allDatesSelect.put(dayHi4.get(j), cycleLength + "-" + dayHi.size() + "-" + dayHi3.size() + "-" + dayHi2.size() + "-" + dayHi4.size());
                }
            }
            datesOfOvulationLog.addAll(dayHi2);
            datesLog.addAll(dayHi);
        }
        // x is shared by the period pass and the window pass below. Window numbering starts at 0
        // only if the last period run reached its full length and wrapped x back to 0.
        int x = 0;
        if (datesLog.size() != 0) {
            for (int i = 0; i < datesLog.size(); i++) {
                String[] date = datesLog.get(i).split("-");
                int year1 = Integer.parseInt(date[0]);
                int month1 = Integer.parseInt(date[1]);
                int day = Integer.parseInt(date[2]);
                Log.e("323123123", "initData: " + AppConstant.allDatesSelect.size());
                String selectDate = AppConstant.allDatesSelect.get(datesLog.get(i));
                if (selectDate == null) {
                    return;
                }
                String[] split = selectDate.split("-");
                if (split == null) {
                    return;
                }
                int length = Integer.parseInt(split[1]);
                if (x == 0) {
                    map.put(CommonUtil.getSchemeCalendar(year1, month1, day, 0xfffd4a72, "0-0", false).toString(),
                            CommonUtil.getSchemeCalendar(year1, month1, day, 0xfffd4a72, "0-0", false));
                } else if (x == length - 1) {
                    map.put(CommonUtil.getSchemeCalendar(year1, month1, day, 0xfffd4a72, "0-2", false).toString(),
                            CommonUtil.getSchemeCalendar(year1, month1, day, 0xfffd4a72, "0-2", false));
                } else {
                    map.put(CommonUtil.getSchemeCalendar(year1, month1, day, 0xfffd4a72, "0-1", false).toString(),
                            CommonUtil.getSchemeCalendar(year1, month1, day, 0xfffd4a72, "0-1", false));
                }
                x++;
                if (x == length) {
                    x = 0;
                }
            }
        }
        Log.e("1902", "datesLog: " + datesLog.size() + " ,datesOfOvulationLog: " + datesOfOvulationLog.size());
        if (datesOfOvulationLog.size() != 0) {
            for (int i = 0; i < datesOfOvulationLog.size(); i++) {
                String[] date = datesOfOvulationLog.get(i).split("-");
                int year1 = Integer.parseInt(date[0]);
                int month1 = Integer.parseInt(date[1]);
                int day = Integer.parseInt(date[2]);
                String selectDate = AppConstant.allDatesSelect.get(datesOfOvulationLog.get(i));
                if (selectDate == null) {
                    return;
                }
                String[] split = selectDate.split("-");
                if (split == null) {
                    return;
                }
                int x1 = Integer.parseInt(split[3]);//排卵期天数
                if (x == 0) {
                    map.put(CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-" + x, false).toString(),
                            CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-" + x, false));

                } else if (x == x1 - 1) {
                    map.put(CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-x-", false).toString(),
                            CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-x-", false));
                } else {
                    if (x == x1 / 2 || x == x1 / 2 + 1 || x == x1 / 2 + 2) {
                        if (x == x1 / 2) {
                            map.put(CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-yy", false).toString(),
                                    CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-yy", false));
                        } else {
                            map.put(CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-y", false).toString(),
                                    CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-y", false));
                        }
                    } else {
                        map.put(CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-" + x, false).toString(),
                                CommonUtil.getSchemeCalendar(year1, month1, day, 0xff00b966, "1-" + x, false));
                    }
                }
                x++;
                if (x == x1) {
                    x = 0;
                }
            }
        }
        // Replaces all schemes, so the recorded and projected days of this repaint are the only
        // ones shown.
        calendarView.setSchemeDate(map);
    }

    /**
     * Shows the rate text and rate label for card i, and returns early when i lies outside mData
     * or there are no stamps. The branch is chosen by comparing selectDate with the next cycle
     * start, but the day position comes from the stamp at index i, so both must refer to the same
     * day.
     */
    private void preloadPregnancy(int i) {
        if (i < 0) {
            return;
        }
        if (mData.size() <= i) {
            return;
        }
        if (dateTimeStamp.size() == 0) {
            return;
        }
        // Non-VIP users see a placeholder; VIP users see the card's value here and again at the
        // end.
        if (CommonUtil.isVip()) {
            tv_todays_pregnancy.setText(mData.get(i).getPregnancy() + " %");
        } else {
            tv_todays_pregnancy.setText("?  %");
        }
        // The stamp at index i, turned back into a date string, is the day that gets classified
        // below.
        String date = CommonUtil.getDateToString(dateTimeStamp.get(i));
        Log.e("23123213", "preloadPregnancy: " + selectDate);
        Log.e("1904", "day: " + CommonUtil.getDateAfter(CommonUtil.getDateToString(dateTimeStamp.get(dateTimeStamp.size() - 1)), 1));
        String dc = CommonUtil.getDateAfter(lastDate, cycleLength);
        // From the next cycle on, x is the 1-based position, and the last day gives cycleLength
        // instead of 0 (27 days after lastDate in a 28-day cycle gives 28). periodLength sets the
        // period part.
        if (CommonUtil.getGapCount(dc, selectDate) >= 0) {//是否在当前周期之后
            int x = CommonUtil.getGapCount(lastDate, date) % cycleLength + 1;
            // The shapes and counts repeat calculateToday. For example, with cycle 28, period 5
            // and x 12: 12 - 5 = 7 is above 4 and within 14, so the window day is 12 - 9 = 3, with
            // type 3 or 1 depending on DataUtils.isOvulationDate.
            if (cycleLength - periodLength > 19) {
                if (periodLength - x >= 0) {
                    setTitleAndContentText(x, x, 0);
                } else {
                    if (x - periodLength <= cycleLength - periodLength - 19) {
                        setTitleAndContentText(x - periodLength, x, 2);

                    } else if (x - periodLength <= cycleLength - periodLength - 9) {
                        if (DataUtils.isOvulationDate(cycleLength, periodLength, x - periodLength - (cycleLength - periodLength - 19))) {
                            setTitleAndContentText(x - periodLength - (cycleLength - periodLength - 19), x, 3);
                        } else {
                            setTitleAndContentText(x - periodLength - (cycleLength - periodLength - 19), x, 1);
                        }
                    } else {
                        setTitleAndContentText(x - periodLength - (cycleLength - periodLength - 19) - 10, x, 2);
                    }

                }
            } else if (cycleLength - periodLength > 9 && cycleLength - periodLength <= 19) {

                if (periodLength - x >= 0) {
                    setTitleAndContentText(x, x, 0);
                } else {
                    if (x - periodLength <= cycleLength - periodLength - 9) {
                        if (DataUtils.isOvulationDate(cycleLength, periodLength, x - periodLength)) {
                            setTitleAndContentText(x - periodLength, x, 3);
                        } else {
                            setTitleAndContentText(x - periodLength, x, 1);
                        }
                    } else {
                        setTitleAndContentText(x - periodLength - (cycleLength - periodLength - 9), x, 2);
                    }
                }
            } else {

                if (periodLength - x >= 0) {
                    setTitleAndContentText(x, x, 0);
                } else {
                    setTitleAndContentText(x - periodLength, x, 2);
                }
            }
        } else {
            //日期不是在当前周期后
            if (CommonUtil.getGapCount(lastDate, date) >= 0) {
                //日期是在上次经期后
                //当在上次经期之后，判断的是根据填入的周期来处理的
                // 如果处于月经期 先判断
                int x = (CommonUtil.getGapCount(lastDate, date) + 1);
                // Within the running cycle, x is the gap plus 1 with no modulo, and nowPeriod sets
                // the period part.
                if (cycleLength - nowPeriod > 19) {
                    if (nowPeriod - x >= 0) {
                        setTitleAndContentText(x, x, 0);
                    } else {

                        if (x - nowPeriod <= cycleLength - nowPeriod - 19) {
                            setTitleAndContentText(x - nowPeriod, x, 2);
                        } else if (x - nowPeriod <= cycleLength - nowPeriod - 9) {
                            if (DataUtils.isOvulationDate(cycleLength, nowPeriod, x - nowPeriod - (cycleLength - nowPeriod - 19))) {
                                setTitleAndContentText(x - nowPeriod - (cycleLength - nowPeriod - 19), x, 3);
                            } else {
                                setTitleAndContentText(x - nowPeriod - (cycleLength - nowPeriod - 19), x, 1);
                            }
                        } else {
                            setTitleAndContentText(x - nowPeriod - (cycleLength - nowPeriod - 19) - 10, x, 2);
                        }
                    }
                } else if (cycleLength - nowPeriod > 9 && cycleLength - nowPeriod <= 19) {
                    if (nowPeriod - x >= 0) {
                        setTitleAndContentText(x, x, 0);
                    } else {
                        if (x - nowPeriod <= cycleLength - nowPeriod - 9) {
                            if (DataUtils.isOvulationDate(cycleLength, nowPeriod, x - nowPeriod)) {
                                setTitleAndContentText(x - nowPeriod, x, 3);
                            } else {
                                setTitleAndContentText(x - nowPeriod, x, 1);
                            }
                        } else {
                            setTitleAndContentText(x - nowPeriod - (cycleLength - nowPeriod - 9), x, 2);
                        }
                    }
                } else {
                    if (cycleLength - nowPeriod <= 9) {
                        if (nowPeriod - x >= 0) {
                            setTitleAndContentText(x, x, 0);
                        } else {
                            setTitleAndContentText(x - nowPeriod, x, 2);
                        }
                    }
                }
            } else {
                //日期是在上次经期前,尝试从表中逆向查询下周期
                String qx = getNearLastDate();
                // Before lastDate, the record closest before selectDate within 99 days is used.
                // Without one, the method returns before the closing VIP refresh.
                List<HistogramBean> hr = DataSupport.where("month=?", qx).find(HistogramBean.class);
                if (hr.size() == 0) {
                    return;
                }
                // x counts from that record's start and wraps by its own cycle length.
                int x = CommonUtil.getGapCount(hr.get(0).getMonth(), date) % (hr.get(0)).getCycle() + 1;
                HistogramBean hi = hr.get(0);
                if (hi.getCycle() - hi.getPeriod() > 19) {
                    if (hi.getPeriod() - x >= 0) {
                        setTitleAndContentText(x, x, 0);
                    } else {
                        if (x - hi.getPeriod() <= hi.getCycle() - hi.getPeriod() - 19) {
                            setTitleAndContentText(x - hi.getPeriod(), x, 2);
                        } else if (x - hi.getPeriod() <= hi.getCycle() - hi.getPeriod() - 9) {
                            if (DataUtils.isOvulationDate(hi.getCycle(), hi.getPeriod(), x - hi.getPeriod() - (hi.getCycle() - hi.getPeriod() - 19))) {
                                setTitleAndContentText(x - hi.getPeriod() - (hi.getCycle() - hi.getPeriod() - 19), x, 3);
                            } else {
                                setTitleAndContentText(x - hi.getPeriod() - (hi.getCycle() - hi.getPeriod() - 19), x, 1);
                            }
                        } else {
                            setTitleAndContentText(x - hi.getPeriod() - (hi.getCycle() - hi.getPeriod() - 19) - 10, x, 2);
                        }
                    }
                } else if ((hi.getCycle() - hi.getPeriod()) > 9 && (hi.getCycle() - hi.getPeriod()) <= 19) {
                    if (hi.getPeriod() - x >= 0) {
                        setTitleAndContentText(x, x, 0);
                    } else {
                        if (x - hi.getPeriod() <= hi.getCycle() - hi.getPeriod() - 9) {
                            if (DataUtils.isOvulationDate(hi.getCycle(), hi.getPeriod(), x - hi.getPeriod())) {
                                setTitleAndContentText(x - hi.getPeriod(), x, 3);
                            } else {
                                setTitleAndContentText(x - hi.getPeriod(), x, 1);
                            }
                        } else {
                            setTitleAndContentText(x - hi.getPeriod() - (hi.getCycle() - hi.getPeriod() - 9), x, 2);
                        }
                    }

                } else {
                    if (hi.getPeriod() - x >= 0) {
                        setTitleAndContentText(x, x, 0);
                    } else {
                        setTitleAndContentText(x - hi.getPeriod(), x, 2);
                    }
                }
            }
        }


        // The VIP rate is written again after the label updates.
        if (CommonUtil.isVip()) {
            tv_todays_pregnancy.setText(mData.get(i).getPregnancy() + " %");
        }
    }

    /**
     * Fills the fragment's two icon lists for the selected day. Flow, sex, mood and leucorrhea
     * always go to the first list. The first symptom, the first medicine and notes go to the first
     * list while it holds fewer than four icons, and to the second list after that. A plus icon is
     * always appended to the first list last. With all seven present, the first list is flow, sex,
     * mood, leucorrhea, plus, and the second is symptom, medicine, notes.
     */
    private void addMoodList(SymptomBean bean) {

        // Both lists are cleared so repeated calls do not stack icons.
        moodListBeans.clear();
        moodSecondListBeans.clear();
        if (!"".equals(bean.getFlow())) {
            MoodListBean moodListBean = new MoodListBean();
            if (bean.getFlow().equals("Light")) {
                moodListBean.setImageSrc(R.mipmap.icon_flow_light);
            } else if (bean.getFlow().equals("Medium")) {
                moodListBean.setImageSrc(R.mipmap.icon_flow_medium);
            } else {
                moodListBean.setImageSrc(R.mipmap.icon_flow_heavy);
            }
            moodListBeans.add(moodListBean);
        }
        if (!"".equals(bean.getSex())) {
            MoodListBean moodListBean = new MoodListBean();
            if (bean.getSex().equals("Once")) {
                moodListBean.setImageSrc(R.mipmap.icon_sex_no_sex);
            } else if (bean.getSex().equals("Twice")) {
                moodListBean.setImageSrc(R.mipmap.icon_sex_protected);
            } else if (bean.getSex().equals("Thrice")) {
                moodListBean.setImageSrc(R.mipmap.icon_sex_unprotected);
            } else if (bean.getSex().equals("Quartic")) {
                moodListBean.setImageSrc(R.mipmap.icon_sex_masturbation);
            } else if (bean.getSex().equals("Quintic")) {
                moodListBean.setImageSrc(R.mipmap.icon_sex_quintic);
            }
            moodListBeans.add(moodListBean);
        }
        if (!"".equals(bean.getMood())) {
            MoodListBean moodListBean = new MoodListBean();
            if (bean.getMood().equals("I'm   OK")) {
                moodListBean.setImageSrc(R.mipmap.icon_mood_ok);
            } else if (bean.getMood().equals("Happy")) {
                moodListBean.setImageSrc(R.mipmap.icon_mood_happy);
            } else if (bean.getMood().equals("Angry")) {
                moodListBean.setImageSrc(R.mipmap.icon_mood_angry);
            } else if (bean.getMood().equals("Sad")) {
                moodListBean.setImageSrc(R.mipmap.icon_mood_sad);
            } else {
                moodListBean.setImageSrc(R.mipmap.icon_mood_worried);
            }
            moodListBeans.add(moodListBean);
        }
        if (!"".equals(bean.getLeucorrhea())) {
            MoodListBean moodListBean = new MoodListBean();
            if (bean.getLeucorrhea().equals("Dry")) {
                moodListBean.setImageSrc(R.mipmap.icon_dry);
            } else if (bean.getLeucorrhea().equals("Sticky")) {
                moodListBean.setImageSrc(R.mipmap.icon_sticky);
            } else if (bean.getLeucorrhea().equals("Emulsion")) {
                moodListBean.setImageSrc(R.mipmap.icon_emulsion);
            } else if (bean.getLeucorrhea().equals("Water")) {
                moodListBean.setImageSrc(R.mipmap.icon_water);
            } else {
                moodListBean.setImageSrc(R.mipmap.icon_albumen);
            }
            moodListBeans.add(moodListBean);
        }
        if (bean.getSymptoms() != null && bean.getSymptoms().size() > 0) {
            String str = bean.getSymptoms().get(0);
            MoodListBean moodListBean = new MoodListBean();
            if (str.equals("Fine")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_fine);
            } else if (str.equals("Cramps")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_cramps);
            } else if (str.equals("Tender   Breasts")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_tender_breasts);
            } else if (str.equals("Headache")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_headache);
            } else if (str.equals("Acne")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_acne);
            } else if (str.equals("Fatigue")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_fatigue);
            } else if (str.equals("Diarrhea")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_diarrhea);
            } else if (str.equals("BackAche")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_backache);
            } else if (str.equals("Constipation")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_constipation);
            } else if (str.equals("Insomnia")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_insomnia);
            } else if (str.equals("Bloating")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_bloating);
            } else {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_nausea);
            }
            // Four is the first row's limit; the plus icon added at the end is not counted.
            if (moodListBeans.size() >= 4) {
                moodSecondListBeans.add(moodListBean);
            } else {
                moodListBeans.add(moodListBean);
            }
        }
        if (bean.getMedicines() != null && bean.getMedicines().size() > 0) {
            String str = bean.getMedicines().get(0);
            MoodListBean moodListBean = new MoodListBean();
            if (str.equals("Folic   acid")) {
                moodListBean.setImageSrc(R.mipmap.icon_folic_acid);
            } else if (str.equals("Multidimensional")) {
                moodListBean.setImageSrc(R.mipmap.icon_multidimensional);
            }
            if (moodListBeans.size() >= 4) {
                moodSecondListBeans.add(moodListBean);
            } else {
                moodListBeans.add(moodListBean);
            }
        }
        if (!"".equals(bean.getNotes())) {
            MoodListBean bean1 = new MoodListBean();
            bean1.setImageSrc(R.mipmap.icon_notes_edit);
            if (moodListBeans.size() >= 4) {
                moodSecondListBeans.add(bean1);
            } else {
                moodListBeans.add(bean1);
            }
        }

        MoodListBean moodListBean = new MoodListBean();
        moodListBean.setImageSrc(R.mipmap.icon_add_right);//提示的加号
        moodListBeans.add(moodListBean);
    }

    /**
     * Sets the rate text color and the rate label by type: 0 and 2 share one color and the low
     * label, 1 and 3 share another color and the high label. Other values only change the estimate
     * card's color.
     */
    private void setTitleAndContentText(int day, int gap, int type) {
        if (!isAdded()) {
            return;
        }
        cbv_estimated.updateColor(type);
        // The conception card is refreshed only when both window dates split into at least three
        // dash parts. It shows the English month name, a dot and the day for the start, then a
        // dash and the same for the end.
        if (nextOvStarDate.split("-").length > 2 && nextOvEndDate.split("-").length > 2) {
            ccv_conceive.update(false, CommonUtil.getMonthEnglish(String.valueOf(Integer.parseInt(nextOvStarDate.split("-")[1]))) + "." + nextOvStarDate.split("-")[2] + "-" + CommonUtil.getMonthEnglish(String.valueOf(Integer.parseInt(nextOvEndDate.split("-")[1]))) + "." + nextOvEndDate.split("-")[2]);
        }
        if (type == 0) {
            tv_todays_pregnancy.setTextColor(getResources().getColor(R.color.color_666666_100));
            tv_frequency_of_pregnancy_two.setText(getString(R.string.low));
            tv_frequency_of_pregnancy_two.setBackground(requireActivity().getDrawable(R.drawable.bg_frequency_low));
        } else if (type == 1) {
            tv_todays_pregnancy.setTextColor(getResources().getColor(R.color.color_fd2172_100));
            tv_frequency_of_pregnancy_two.setText(getString(R.string.highly));
            tv_frequency_of_pregnancy_two.setBackground(requireActivity().getDrawable(R.drawable.bg_frequency_high));
        } else if (type == 2) {
            tv_todays_pregnancy.setTextColor(getResources().getColor(R.color.color_666666_100));
            tv_frequency_of_pregnancy_two.setText(getString(R.string.low));
            tv_frequency_of_pregnancy_two.setBackground(requireActivity().getDrawable(R.drawable.bg_frequency_low));
        } else if (type == 3) {
            tv_todays_pregnancy.setTextColor(getResources().getColor(R.color.color_fd2172_100));
            tv_frequency_of_pregnancy_two.setText(getString(R.string.highly));
            tv_frequency_of_pregnancy_two.setBackground(requireActivity().getDrawable(R.drawable.bg_frequency_high));
        }
    }

    /**
     * Returns the start (getMonth) of the recorded cycle closest on or before selectDate, looking
     * only at gaps below 100 days. It returns an empty string when there are no records, or when
     * every start is later or 100 or more days earlier. For example, starts 40 and 70 days back
     * give the 40-day one.
     */
    private String getNearLastDate() {
        List<HistogramBean> hi = DataSupport.findAll(HistogramBean.class);
        String nearLastDate = "";
        if (hi.size() != 0) {
            int x = 100;
            for (int i = 0; i < hi.size(); i++) {
                if (CommonUtil.getGapCount(hi.get(i).getMonth(), selectDate) >= 0) {
                    if (CommonUtil.getGapCount(hi.get(i).getMonth(), selectDate) < x) {
                        x = CommonUtil.getGapCount(hi.get(i).getMonth(), selectDate);
                        nearLastDate = hi.get(i).getMonth();
                    }
                }
            }
        }
        return nearLastDate;
    }

    @OnClick({R.id.iv_today, R.id.hsv_record, R.id.tv_share, R.id.iv_next_month, R.id.iv_last_month, R.id.iv_open_pro_calendar, R.id.iv_calendar_update_pro})
    public void onViewClicked(View view) {
        // isFastClick drops repeated taps before any action runs.
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.hsv_record:
                startToRecord();
                break;
            case R.id.iv_today:
                calendarView.scrollToCurrent();
                break;
            case R.id.iv_last_month:
                calendarView.scrollToPre();
                break;
            case R.id.iv_next_month:
                calendarView.scrollToNext();
                break;
            case R.id.iv_open_pro_calendar://购买
                showProDialog(0);
                break;
            case R.id.tv_share:
                showShareDialog();
                break;
            case R.id.iv_calendar_update_pro:
                // The upgrade icon grants the same one-day proTime as the conception card's
                // reward, then runs the unlock flow.
                showRewardVideoAd(new RewardCallBack() {
                    @Override
                    public void onRewardSuccessShow() {
                        PreferenceUtil.put("proTime", new Date().getTime() + (24 * 60 * 60 * 1000));
                        showUnlockDialog(0);
                    }
                }, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a share dialog for the selected day. Its theme and title follow the selected card's
     * cycleNum, the next-window peak is recomputed, and the album and share buttons render the
     * image area to topBitmap and save or send it. Tapping the root or the close icon dismisses
     * it.
     */
    private void showShareDialog() {

        AnyLayer.with(requireActivity())
                .contentView(R.layout.layout_logs_share)
                .backgroundColorInt(ContextCompat.getColor(requireActivity(), R.color.update_bg))
                .cancelableOnTouchOutside(false)
                .onClickToDismiss(R.id.csl_share)
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        // These views belong to the layer. The local tv_todays_pregnancy and
                        // iv_logs_bottom_logo are the dialog's views, not the fragment's fields
                        // with the same names.
                        ConstraintLayout csl_share = anyLayer.getView(R.id.csl_share);
                        ConstraintLayout csl_share_image = anyLayer.getView(R.id.csl_share_image);
                        ImageView iv_close = anyLayer.getView(R.id.iv_close);
                        ImageView iv_home_bg = anyLayer.getView(R.id.iv_home_bg);
                        ImageView iv_logs_bottom_logo = anyLayer.getView(R.id.iv_logs_bottom_logo);
                        RelativeLayout rl_more_shares = anyLayer.getView(R.id.rl_more_shares);
                        RelativeLayout rl_album = anyLayer.getView(R.id.rl_album);
                        TextView tv_todays_pregnancy = anyLayer.getView(R.id.tv_todays_pregnancy);
                        TextView tv_next_ovulation_period = anyLayer.getView(R.id.tv_next_ovulation_period);
                        TextView tv_pregnancy_up_to = anyLayer.getView(R.id.tv_pregnancy_up_to);

                        // The card is the last one whose stamp matches selectDate, with card 0 as
                        // the fallback, so mData needs at least one card here.
                        int x = 0;
                        for (int i = 0; i < dateTimeStamp.size(); i++) {
                            if (CommonUtil.getStringToDate(selectDate) == dateTimeStamp.get(i)) {
                                x = i;
                            }
                        }

                        CardItem cardItem = mData.get(x);

                        TextView tv_adapter_title_day = anyLayer.getView(R.id.tv_adapter_title_day);
                        TextView tv_vip_share = anyLayer.getView(R.id.tv_vip_share);

                        // Same window scan as in calculateToday over ten days back to cycleLength
                        // days ahead; it also overwrites nextOvStarDate and nextOvEndDate.
                        List<CardItem> listCardItem = new ArrayList<>();
                        List<String> strings = CommonUtil.getDays(CommonUtil.getDateToString(new Date().getTime() - (60 * 60 * 1000 * 24 * 10)), CommonUtil.getDateAfter(CommonUtil.getDateToString(new Date().getTime()), cycleLength));     //周期日期,前10天,后面cycleLength
                        for (String time : strings) {
                            listCardItem.add(addItemCard1(time));
                        }
                        int pregnancy = 0;
                        String date2 = "";
                        String date1 = "";
                        if (listCardItem.size() > 0) {
                            boolean is = false;
                            for (CardItem item : listCardItem
                            ) {
                                if (item.getCycleNum() == 1 && !is) {
                                    pregnancy = item.getPregnancy();
                                    date1 = item.getDate();
                                    nextOvStarDate = item.getDate();
                                    is = true;
                                }
                                if (is) {
                                    if (item.getCycleNum() == 1) {
                                        if (item.getPregnancy() > pregnancy) {
                                            pregnancy = item.getPregnancy();
                                            date1 = item.getDate();
                                        }
                                    }
                                }
                                if (is) {
                                    if (item.getCycleNum() != 1) {
                                        nextOvEndDate = date2;
                                        break;
                                    }
                                }
                                date2 = item.getDate();
                            }
                        }
                        // The peak rate is shown to everyone, while its date is hidden from
                        // non-VIP users.
                        tv_pregnancy_up_to.setText(pregnancy + " %");
                        if (CommonUtil.isVip()) {
                            if (date1.split("-").length > 1) {
                                tv_next_ovulation_period.setText(CommonUtil.getMonthEnglish(String.valueOf(Integer.parseInt(date1.split("-")[1]))) + "." + date1.split("-")[2]);
                            }
                        } else {
                            tv_next_ovulation_period.setText("?");
                        }
                        // The theme follows cycleNum: 0 period, 1 ovulation, anything else normal,
                        // each with its own background, image and logo.
                        if (cardItem.getCycleNum() == 0) {
                            //月经期
                            csl_share.setBackgroundResource(R.drawable.bg_share_period);
                            iv_home_bg.setImageResource(R.mipmap.bg_home_period);
                            iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo);
                            // Titles are built in Chinese when CommonUtil.localeLanguage returns
                            // zh, and in English otherwise.
                            if ("zh".equals(CommonUtil.localeLanguage())) {
                                tv_adapter_title_day.setText("姨妈期第" + cardItem.getDays() + "天");
                            } else {
                                tv_adapter_title_day.setText("Period    day " + cardItem.getDays());
                            }
                            // Non-VIP users see a word instead of the number: Low on period and
                            // normal days, Highly on ovulation days.
                            if (CommonUtil.isVip()) {
                                tv_todays_pregnancy.setText(mData.get(x).getPregnancy() + " %");
                            } else {
                                tv_todays_pregnancy.setText("Low");
                            }
                        } else if (cardItem.getCycleNum() == 1) {
                            //排卵期
                            csl_share.setBackgroundResource(R.drawable.bg_share_ovulation);
                            iv_home_bg.setImageResource(R.mipmap.bg_home_ovulation);
                            iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_ovulation);

                            // An ovulation card with a rate from 83 to 87 gets the ovulation-day
                            // title instead of a numbered one.
                            if (cardItem.getPregnancy() >= 83 && cardItem.getPregnancy() <= 87) {
                                //排卵
                                tv_adapter_title_day.setText(getResources().getString(R.string.adapter_ovulation_date));
                            } else {
                                if ("zh".equals(CommonUtil.localeLanguage())) {
                                    tv_adapter_title_day.setText("排卵期第" + cardItem.getDays() + "天");
                                } else {
                                    tv_adapter_title_day.setText("Ovulation    day " + cardItem.getDays());
                                }
                            }
                            if (CommonUtil.isVip()) {
                                tv_todays_pregnancy.setText(mData.get(x).getPregnancy() + " %");
                            } else {
                                tv_todays_pregnancy.setText("Highly");
                            }

                        } else {
                            //正常期
                            csl_share.setBackgroundResource(R.drawable.bg_share_normal);
                            iv_home_bg.setImageResource(R.mipmap.bg_home_normal);
                            iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_normal);

                            if ("zh".equals(CommonUtil.localeLanguage())) {
                                tv_adapter_title_day.setText("安全期第" + cardItem.getDays() + "天");
                            } else {
                                tv_adapter_title_day.setText("Normal    day " + cardItem.getDays());
                            }
                            if (CommonUtil.isVip()) {
                                tv_todays_pregnancy.setText(mData.get(x).getPregnancy() + " %");
                            } else {
                                tv_todays_pregnancy.setText("Low");
                            }
                        }

                        // Non-VIP users get the album button only when the lockDay preference
                        // string contains the selected day as formatted by compleDate; otherwise a
                        // VIP prompt takes its place.
                        if (CommonUtil.isVip()) {
                            rl_more_shares.setVisibility(View.VISIBLE);
                            rl_album.setVisibility(View.VISIBLE);
                            tv_vip_share.setVisibility(View.GONE);
                        } else {
                            if (PreferenceUtil.getString("lockDay", "").contains(CommonUtil.compleDate(selectDate))) {
                                rl_more_shares.setVisibility(View.VISIBLE);
                                rl_album.setVisibility(View.VISIBLE);
                                tv_vip_share.setVisibility(View.GONE);
                            } else {
                                rl_more_shares.setVisibility(View.VISIBLE);
                                rl_album.setVisibility(View.GONE);
                                tv_vip_share.setVisibility(View.VISIBLE);
                            }
                        }

                        // Before the snapshot, the close icon is hidden and both containers get
                        // the plain home background, so topBitmap shows the image area on that
                        // background without the close icon. Afterwards the dialog background is
                        // restored, the image area's background is removed and the close icon is
                        // shown again.
                        rl_album.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // shareClick records the button so a later permission grant knows
                                // to save (1) or share (2).
                                shareClick = 1;
                                iv_close.setVisibility(View.INVISIBLE);
                                if (cardItem.getCycleNum() == 0) {
                                    csl_share_image.setBackgroundResource(R.drawable.bg_home_period);
                                    csl_share.setBackgroundResource(R.drawable.bg_home_period);
                                } else if (cardItem.getCycleNum() == 1) {
                                    csl_share_image.setBackgroundResource(R.drawable.bg_home_ovulation);
                                    csl_share.setBackgroundResource(R.drawable.bg_home_ovulation);
                                } else {
                                    csl_share_image.setBackgroundResource(R.drawable.bg_home_normal);
                                    csl_share.setBackgroundResource(R.drawable.bg_home_normal);
                                }
                                topBitmap = CommonUtil.viewConversionBitmap(csl_share_image);
                                if (cardItem.getCycleNum() == 0) {
                                    csl_share.setBackgroundResource(R.drawable.bg_share_period);
                                } else if (cardItem.getCycleNum() == 1) {
                                    csl_share.setBackgroundResource(R.drawable.bg_share_ovulation);
                                } else {
                                    csl_share.setBackgroundResource(R.drawable.bg_share_normal);
                                }
                                csl_share_image.setBackground(null);
                                iv_close.setVisibility(View.VISIBLE);
                                // Without write permission, the request uses code 15 and
                                // OnPermissionResult repeats the save. Otherwise the bitmap is
                                // saved at once, named with the current time in milliseconds plus
                                // .png.
                                if (ContextCompat.checkSelfPermission(requireActivity(),
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(requireActivity(), writePermissions, 15);
                                } else {
                                    try {
                                        String newName = System.currentTimeMillis() + ".png";
                                        // An IOException from the save shows the try-again toast
                                        // instead of the success toast.
                                        CommonUtil.saveFile(topBitmap, newName, requireActivity());


                                        Toast.makeText(requireActivity(), "" + requireActivity().getResources().getString(R.string.save_success), Toast.LENGTH_SHORT).show();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        Toast.makeText(requireActivity(), getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                        // The VIP prompt closes this dialog before opening the purchase dialog
                        // with type 1.
                        tv_vip_share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                anyLayer.dismiss();
                                showProDialog(1);
                            }
                        });

                        // Same snapshot steps as the album button; the saved file is then sent
                        // through a chooser as an image stream.
                        rl_more_shares.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareClick = 2;
                                iv_close.setVisibility(View.INVISIBLE);
                                if (cardItem.getCycleNum() == 0) {
                                    csl_share_image.setBackgroundResource(R.drawable.bg_home_period);
                                    csl_share.setBackgroundResource(R.drawable.bg_home_period);
                                } else if (cardItem.getCycleNum() == 1) {
                                    csl_share_image.setBackgroundResource(R.drawable.bg_home_ovulation);
                                    csl_share.setBackgroundResource(R.drawable.bg_home_ovulation);
                                } else {
                                    csl_share_image.setBackgroundResource(R.drawable.bg_home_normal);
                                    csl_share.setBackgroundResource(R.drawable.bg_home_normal);
                                }
                                topBitmap = CommonUtil.viewConversionBitmap(csl_share_image);
                                csl_share_image.setBackground(null);
                                if (cardItem.getCycleNum() == 0) {
                                    csl_share.setBackgroundResource(R.drawable.bg_share_period);
                                } else if (cardItem.getCycleNum() == 1) {
                                    csl_share.setBackgroundResource(R.drawable.bg_share_ovulation);
                                } else {
                                    csl_share.setBackgroundResource(R.drawable.bg_share_normal);
                                }
                                iv_close.setVisibility(View.VISIBLE);
                                if (ContextCompat.checkSelfPermission(requireActivity(),
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(requireActivity(), writePermissions, 15);
                                } else {

                                    try {
                                        String cFileName = System.currentTimeMillis() + ".png";
                                        Log.e("23123213", "onClick:1 ");
                                        CommonUtil.saveFile(topBitmap, cFileName, requireActivity());
                                        Log.e("23123213", "onClick:2 ");
                                        // The file is read back from getSDCardPath plus /Pictures/
                                        // plus the same name, so this path has to match where
                                        // saveFile stores it.
                                        File savePath = new File(CommonUtil.getSDCardPath() + "/Pictures/" + cFileName);
                                        Log.e("23123213", "onClick:3 " + CommonUtil.getSDCardPath() + "/Pictures/" + cFileName);
                                        Uri uri = UriUtils.file2Uri(savePath);
                                        Log.e("23123213", "onClick:4 " + savePath.exists());
                                        Intent share_intent = new Intent();
                                        share_intent.setAction(Intent.ACTION_SEND);
                                        share_intent.setType("image/*");
                                        share_intent.putExtra(Intent.EXTRA_STREAM, uri);
                                        startActivity(Intent.createChooser(share_intent, "分享到"));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        });
                    }
                }).onClickToDismiss(R.id.iv_close).show();
    }

    /**
     * Opens the record screen for selectDate. It returns at once if that screen is already on top,
     * and it shows a toast instead for days where getGapCount is negative.
     */
    private void startToRecord() {
        Log.e("2312313", "onViewClicked:1 ");
        if (ActivityUtils.getTopActivity() instanceof RecordActivity) {
            return;
        }
        Log.e("2312313", "onViewClicked:2 ");
        if (CommonUtil.getGapCount(selectDate) < 0) {
            Toast.makeText(requireActivity(), "Future time is not recordable！", Toast.LENGTH_SHORT).show();

            return;
        }
        Log.e("2312313", "onViewClicked:3 ");
        Intent intent = new Intent(requireActivity(), RecordActivity.class);
        intent.putExtra("selectDate", selectDate);
        // The date is passed both as an intent extra and through the selectDate preference.
        PreferenceUtil.put("selectDate", selectDate);
        // For days on or after lastDate, the period flag goes into the isPeriod preference: a gap
        // below nowPeriod means a period day, so with nowPeriod 5, 4 days after lastDate is one
        // and 5 is not. For earlier days the flag goes into an isPeriod extra based on the nearest
        // record's period, and it is left unset when no record is found.
        if (CommonUtil.getGapCount(lastDate, selectDate) >= 0) {
            if (CommonUtil.getGapCount(lastDate, selectDate) < nowPeriod) {
                PreferenceUtil.put("isPeriod", true);
            } else {
                PreferenceUtil.put("isPeriod", false);
            }
        } else {
            List<HistogramBean> list_temp = DataSupport.where("month=?", getNearLastDate()).find(HistogramBean.class);
            if (list_temp.size() != 0) {
                HistogramBean hi = list_temp.get(0);
                if (CommonUtil.getGapCount(hi.getMonth(), selectDate) < hi.getPeriod()) {
                    intent.putExtra("isPeriod", true);
                } else {
                    intent.putExtra("isPeriod", false);
                }
            }

        }
        startActivityForResult(intent, 0);
    }

    /**
     * Opens the host's purchase dialog and maps its buttons: both open-now buttons buy the regular
     * plan, the seven button buys the seven plan, and free use stores the current time as
     * splash_time.
     */
    private void showProDialog(int type) {
        ((HomeTwoActivity) requireActivity()).showProDialog(type, v -> {
            switch (v.getId()) {
                case R.id.tv_open_now:
                case R.id.tv_open_now1:
                    buy(false);
                    break;
                case R.id.tv_open_now_seven:
                    buy(true);
                    break;
                case R.id.tv_free_use:
                    PreferenceUtil.put("splash_time", System.currentTimeMillis());
                    break;
                default:
                    break;
            }
        });

    }

    /**
     * Picks the product id: skuPayString until proEndTime passes, skuPayString2 after that or when
     * proEndTime was never stored (it defaults to 0), and skuPaySevenString for the seven option
     * in every case. Only success has a handler, and it checks isAdded again because payment can
     * finish after the fragment has gone.
     */
    private void buy(boolean isSevern) {
        if (!isAdded()) return;
        String SKU = AppConstant.skuPayString;
        if (new Date().getTime() > PreferenceUtil.getLong("proEndTime", 0L)) {
            SKU = AppConstant.skuPayString2;
        }
        if (isSevern) {
            SKU = AppConstant.skuPaySevenString;
        }
        Log.e("hhca", "buy: " + isSevern);
        // The host activity is cast to BaseActivity for the pay call.
        PayUtil.pay(((BaseActivity) requireActivity()), SKU, new PayListener.GetPayResult() {
            @Override
            public void onSuccess() {
                if (!isAdded()) return;
                showGoPro(isSevern);
            }
        });
    }


    /**
     * After a purchase, closes the host dialog, hides the purchase icon and shows the VIP dialog.
     */
    private void showGoPro(boolean isSevern) {
        if (!isAdded()) return;
        ((HomeTwoActivity) requireActivity()).hideProDialog();
        iv_open_pro_calendar.setVisibility(View.GONE);

        AnyLayer.with(requireActivity())
                .contentView(R.layout.dialog_vip_pro)
                .backgroundColorInt(ContextCompat.getColor(requireActivity(), R.color.update_bg))
                .cancelableOnTouchOutside(false)
                .onClickToDismiss(R.id.ivDismiss, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                    }

                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {

                    }
                })
                .show();

        // The seven option stores today as yyyy-MM-dd in startSevenProDate plus the isSevenPro
        // flag; the other option stores isPro.
        if (isSevern) {
            PreferenceUtil.put("startSevenProDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            PreferenceUtil.put("isSevenPro", true);
        } else {
            PreferenceUtil.put("isPro", true);
        }
        // The rebuild, the VIP layout and bus message 2 follow 200 ms later, each skipped if the
        // fragment is detached by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                mData.clear();
                initData();
                initPagerView();
                pushVip();
                postEventBus(2, null);
            }
        }, 200);
    }

    /**
     * Handles result codes. 101 rebuilds, scrolls to selectDate and limits the calendar range; 102
     * and 103 rebuild and refresh the record card; 1001 runs upDateDate1001; 1002 only scrolls
     * back to selectDate.
     */
    public void onActivityResultCallBack(int requestCode, int resultCode, Intent intent) {
        if (!isAdded()) {
            return;
        }
        if (calendarView == null) {
            return;
        }
        if (resultCode == 101) {
            Log.e("1904", "=====onActivityResult=====");
            mData.clear();
            initData();
            initPagerView();
            // The scroll parses selectDate split on dashes, so it must be numeric year-month-day.
            calendarView.scrollToCalendar(Integer.parseInt(selectDate.split("-")[0]), Integer.parseInt(selectDate.split("-")[1]), Integer.parseInt(selectDate.split("-")[2]));
            //自定义日期范围
            List<HistogramBean> list_temp = DataSupport.findAll(HistogramBean.class);
            if (list_temp.size() != 0) {
                String[] strings = list_temp.get(0).getMonth().split("-");
                // The range starts on day 1 of the first recorded cycle's month, or of lastDate's
                // month when nothing is recorded. When lastDate is empty too, the range is left
                // unchanged.
                calendarView.setRange(Integer.parseInt(strings[0]), Integer.parseInt(strings[1]), 1, 2099, 12, 31);
            } else {
                if (!TextUtils.isEmpty(lastDate)) {
                    String[] strings = lastDate.split("-");
                    calendarView.setRange(Integer.parseInt(strings[0]), Integer.parseInt(strings[1]), 1, 2099, 12, 31);
                }
            }
        }
        // 102 and 103 run the same rebuild and record-card refresh.
        if (resultCode == 102) {
            mData.clear();
            initData();
            initPagerView();
            hsv_record.updateVip(selectDate);
        }
        if (resultCode == 103) {
            mData.clear();
            initData();
            initPagerView();
            hsv_record.updateVip(selectDate);
        } else if (resultCode == 1001) {
            upDateDate1001();
        } else if (resultCode == 1002) {
            calendarView.scrollToCalendar(Integer.parseInt(selectDate.split("-")[0]), Integer.parseInt(selectDate.split("-")[1]), Integer.parseInt(selectDate.split("-")[2]));
        }
    }

    /**
     * Rebuilds after result 1001, first hiding the purchase icon and showing the rate label.
     */
    public void upDateDate1001() {
        if (!isAdded()) {
            return;
        }
        mData.clear();
        iv_open_pro_calendar.setVisibility(View.GONE);
        tv_frequency_of_pregnancy_two.setVisibility(View.VISIBLE);
        initData();
        initPagerView();
    }

    /**
     * Repeats the pending share action after the request-15 permission answer: shareClick 1 saves
     * topBitmap and broadcasts a media scan for the file, and 2 saves it and sends it through a
     * chooser. A denial shows the no-permission toast, and nothing happens while topBitmap is
     * null.
     */
    public void OnPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!isAdded()) {
            return;
        }
        // The permissions array must be non-empty, and only the first result decides the outcome.
        if (permissions != null && permissions.length > 0) {
            if (requestCode == 15) {
                if (grantResults != null && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (shareClick == 1) {
                        if (topBitmap != null) {
                            try {
                                String newName = System.currentTimeMillis() + ".png";
                                CommonUtil.saveFile(topBitmap, newName, requireActivity());

                                // The scan and the share here use CommonUtil.getFileDir plus the
                                // file name as the path.
                                File file = new File(CommonUtil.getFileDir(requireActivity()) + newName);
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                intent.setData(Uri.fromFile(file));
                                requireActivity().sendBroadcast(intent);

                                Toast.makeText(requireActivity(), "" + requireActivity().getResources().getString(R.string.save_success), Toast.LENGTH_SHORT).show();

                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(requireActivity(), getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else if (shareClick == 2 && topBitmap != null) {
                        try {
                            String cFileName = System.currentTimeMillis() + ".png";
                            CommonUtil.saveFile(topBitmap, cFileName, requireActivity());
                            File file = new File(CommonUtil.getFileDir(requireActivity()) + cFileName);
                            Intent share_intent = new Intent();
                            share_intent.setAction(Intent.ACTION_SEND);
                            share_intent.setType("image/*");
                            Uri uri = UriUtils.file2Uri(file);
                            share_intent.putExtra(Intent.EXTRA_STREAM, uri);
                            //分享路径
                            startActivity(Intent.createChooser(share_intent, "分享到"));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(requireActivity(), getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Hides only the purchase icon; the rest of the layout is left as it is.
     */
    public void hideVip() {
        if (!isAdded()) {
            return;
        }
        iv_open_pro_calendar.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_calendar;
    }
}
