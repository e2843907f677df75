/*
 * Drives a cycle-tracking home screen. From stored settings (cycle length, current and usual
 * period length, lastDate) and HistogramBean cycle records, it sorts each day into period,
 * ovulation window or normal days, using three regimes picked by how many days follow the period:
 * over 19, 10 to 19, or 9 or fewer. finishCreateView calls calculateToday, sets selectDate to
 * today, then calls initData, which installs the calendar listeners and rebuilds
 * AppConstant.allDatesSelect and the scheme marks. It then calls initPagerView, which fills mData
 * with one CardItem per day while addItemCard appends the matching timestamp to dateTimeStamp.
 * preloadPregnancy, the select listener and the share dialog read those two lists by a shared
 * index, so reloads such as the activity-result and VIP paths clear mData before rerunning
 * initData and initPagerView.
 */
package com.melnelin.qcf.mjhz.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.en.bafenyienpaylib.PayListener;
import com.raldator.en.bafenyienpaylib.PayUtil;
import com.fadai.particlesmasher.ParticleSmasher;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.activity.AddPotatoSoilActivity;
import com.melnelin.qcf.mjhz.activity.HomeTwoActivity;
import com.melnelin.qcf.mjhz.activity.OvulationActivity;
import com.melnelin.qcf.mjhz.activity.RecordActivity;
import com.melnelin.qcf.mjhz.activity.SettingActivity;
import com.melnelin.qcf.mjhz.adapter.MoodListAdapter;
import com.melnelin.qcf.mjhz.adapter.MoodListDialogAdapter;
import com.melnelin.qcf.mjhz.application.App;
import com.melnelin.qcf.mjhz.base.BaseActivity;
import com.melnelin.qcf.mjhz.base.BaseFragment;
import com.melnelin.qcf.mjhz.bean.CardItem;
import com.melnelin.qcf.mjhz.bean.HistogramBean;
import com.melnelin.qcf.mjhz.bean.MoodListBean;
import com.melnelin.qcf.mjhz.bean.SymptomBean;
import com.melnelin.qcf.mjhz.listener.OnRecyclerViewClick;
import com.melnelin.qcf.mjhz.listener.RewardCallBack;
import com.melnelin.qcf.mjhz.util.AppConstant;
import com.melnelin.qcf.mjhz.util.CalendarReminderUtils;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.DataUtils;
import com.melnelin.qcf.mjhz.util.MoPubRewardAdUtils;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;
import com.melnelin.qcf.mjhz.view.CalendarBottomView;
import com.melnelin.qcf.mjhz.view.CalendarConceiveView;
import com.melnelin.qcf.mjhz.view.HomePeriodView;
import com.melnelin.qcf.mjhz.view.HomeStatusView;
import com.melnelin.qcf.mjhz.widget.DialogHelper;
import com.melnelin.qcf.mjhz.widget.RxDialogDataError;
import com.melnelin.qcf.mjhz.widget.WaitDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.UriUtils;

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
import java.util.Random;

import org.litepal.crud.DataSupport;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Fragment that acts as the calendar's select, year-change and intercept listener and as a service
 * connection.
 * <p>
 * Calendar fragment that keeps the cycle lengths used to label each day.
 * <p>
 * Home screen calendar. It marks forecast and recorded period and ovulation days, updates the
 * status views for the selected day, and removes empty symptom records outside periods.
 * <p>
 * Calendar fragment. It works out which phase of the cycle a day falls in, keeps the per-day
 * symptom records in the database, and opens the add-symptoms dialog for the selected date.
 * <p>
 * Fragment hooked to the calendar's select, year-change and intercept callbacks and to a service
 * connection. The share dialog reads selectDate, cycleLength, dateTimeStamp and mData from here.
 * <p>
 * Fragment that turns a SymptomBean into icon lists and rewrites stored HistogramBean cycle
 * records around selectDate. It registers as the CalendarView select, year-change and intercept
 * listener and as a ServiceConnection.
 * <p>
 * Home calendar screen. The calendar and service callbacks it implements are empty, so selection,
 * year change, range and binding events cause no action here.
 */
public class HomeTwoFragment extends BaseFragment implements
        CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener,
        CalendarView.OnCalendarInterceptListener, ServiceConnection {

    /**
     * Formats today's date when initData computes how many cycles to forecast; showGoPro formats
     * the seven-day start with the same pattern. Other dates in this class are built by string
     * concatenation without zero padding, so both forms occur.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    @BindView(R.id.ll_top) LinearLayout ll_top;
    @BindView(R.id.ll_day_new) LinearLayout ll_day_new;
    @BindView(R.id.tv_calendar) TextView tv_calendar;
    @BindView(R.id.ll_calendar_week) LinearLayout ll_calendar_week;
    @BindView(R.id.calendarLayout) CalendarLayout calendarLayout;
    @BindView(R.id.calendarView) CalendarView calendarView;
    @BindView(R.id.tv_home_day) TextView tv_home_day;
    @BindView(R.id.iv_home_slide) ImageView iv_home_slide;
    @BindView(R.id.ccv_conceive) CalendarConceiveView ccv_conceive;
    @BindView(R.id.cbv_estimated) CalendarBottomView cbv_estimated;
    @BindView(R.id.hsv_status) HomeStatusView hsv_status;
    @BindView(R.id.tv_top_content) TextView tv_top_content;
    @BindView(R.id.hpv_position) HomePeriodView hpv_position;
    @BindView(R.id.rl_home_bg) ImageView rl_home_bg;
    @BindView(R.id.iv_line) ImageView iv_line;
    @BindView(R.id.tv_conceive) TextView tv_conceive;
    @BindView(R.id.tv_top_day_one) TextView tv_top_day_one;
    @BindView(R.id.iv_logs_bottom_logo) ImageView iv_logs_bottom_logo;
    @BindView(R.id.tv_frequency_of_pregnancy) TextView tv_frequency_of_pregnancy;
    @BindView(R.id.tv_frequency_of_pregnancy_two) TextView tv_frequency_of_pregnancy_two;
    @BindView(R.id.csl_pop_bottom) ConstraintLayout csl_pop_bottom;
    @BindView(R.id.csl_pop_bottom_vip) ConstraintLayout csl_pop_bottom_vip;
    @BindView(R.id.csl_calendar) ConstraintLayout csl_calendar;
    @BindView(R.id.tv_top_tip) TextView tv_top_tip;
    @BindView(R.id.tv_get_pro) TextView tv_get_pro;
    @BindView(R.id.iv_open_pro) ImageView iv_open_pro;
    @BindView(R.id.csl_tips) ConstraintLayout csl_tips;
    @BindView(R.id.csl_main) ConstraintLayout csl_main;
    /**
     * Starts empty. The date lookups and RecordActivity extras below all key on this string.
     * <p>
     * Every getGapCount call in this class measures against this value, so it must hold a date
     * before getNearLastDate or updateGetPeriod runs.
     */
    private String selectDate = "";
    /**
     * Period length for the first predicted cycle only; later cycles use periodLength.
     * <p>
     * nowPeriod sets the period length only for the cycle that begins at lastDate. Later predicted
     * cycles use periodLength.
     * <p>
     * Period length of the current cycle, applied from lastDate until the predicted next start.
     */
    private int nowPeriod;
    /**
     * Period length setting, applied from the predicted next start onward.
     * <p>
     * Used for cycles that start after the current one. The current cycle uses nowPeriod instead.
     */
    private int periodLength;
    /**
     * Used as a divisor for the number of predicted cycles, so it must be non-zero before
     * addLogList runs.
     * <p>
     * 周期长度
     * <p>
     * cycleLength is the divisor for location, so it must not be zero.
     * <p>
     * Cycle length in days. It is the modulus for the day-of-cycle count, so it must be nonzero.
     */
    private int cycleLength;
    /**
     * Set to the month of the first HistogramBean that findAll returns, or to lastDate when no
     * record exists. Card lists start here, it is passed to setNotSelectDate, and the select
     * listener rejects earlier days with a toast.
     */
    private String historyLastDate;
    /**
     * 上次的日期
     * <p>
     * lastDate must be in the string form that CommonUtil.getGapCount and getDateAfter parse,
     * since every position is counted from it.
     * <p>
     * Start of the current cycle, counted as day 1.
     */
    private String lastDate;
    /**
     * Regime code set in initData from cycleLength minus nowPeriod: 4 when more than 19 days
     * follow the period, 3 for 10 to 19, 2 for 9 or fewer. Stored HistogramBean records carry the
     * same codes, and addLogList and initData read them to shape the ovulation lists.
     */
    private int cycleNum = 0;
    /**
     * Period dates of every stored record, appended record by record so each record's days sit
     * together; the mark loops restart their position counter per record and depend on that
     * grouping.
     */
    private List<String> historyDates = new ArrayList<>();
    /**
     * Ovulation-window dates of stored records, filled in the same per-record order as
     * historyDates; records coded 2 or without an ovulationFirstDay add nothing here.
     */
    private List<String> historyOvulationDates = new ArrayList<>();
    /**
     * Current year and month as year-month without padding, captured when initData runs; the
     * month-change listener compares the shown month against it to decide whether marks are
     * rebuilt.
     */
    private String currentDate = "";

    /**
     * Main icon row built by addMoodList: each filled flow, sex, mood and leucorrhea icon, further
     * icons while fewer than four are present, and a final add icon.
     */
    private List<MoodListBean> moodListBeans = new ArrayList<>();
    /**
     * Overflow row from addMoodList, holding the symptom, medicine and note icons that arrive once
     * the main row already has four entries.
     */
    private List<MoodListBean> moodSecondListBeans = new ArrayList<>();
    /**
     * Rows for the add-symptoms dialog, rebuilt by addDialogMoodList; unlike the home rows it
     * lists every symptom and medicine and carries each entry's text.
     */
    private List<MoodListBean> dialogMoodListBeans = new ArrayList<>();
    /**
     * Adapter over moodListBeans, created in initData when selectDate has a stored row; a tap
     * opens the add-symptoms dialog unless one is already showing.
     */
    private MoodListAdapter moodListAdapter;
    /**
     * Adapter over the overflow row, created only when that row has entries, with the same tap
     * behaviour as the main adapter.
     */
    private MoodListAdapter moodSecondListAdapter;
    /**
     * Adapter for the dialog list, created when the dialog binds a stored row; result code 103
     * notifies it after addDialogMoodList refills the list in place.
     */
    private MoodListDialogAdapter moodListDialogAdapter;
    /**
     * The add-symptoms layer last built by showAddDialog; taps check it to avoid a second dialog,
     * and result 103 dismisses it when the selected day's row is gone.
     */
    private AnyLayer AddDialog;
    /**
     * Wait dialog built in finishCreateView; initPagerView dismisses it when it is showing.
     */
    private WaitDialog mWaitDialog;
    /**
     * Filled during card building and sorted ascending in initPagerView.
     * <p>
     * Grows by one entry for each addItemCard call.
     */
    private List<Long> dateTimeStamp = new ArrayList<>();
    private CountDownTimer adDownTimer;
    private ParticleSmasher smasher;
    /**
     * Stops the dialog's add button from launching RecordActivity twice; the first tap sets it and
     * only onResumes clears it.
     */
    private boolean isButtonClick = false;
    /**
     * Cards for consecutive days from historyLastDate onward. Each addItemCard call adds one
     * timestamp to dateTimeStamp and the caller adds the card here, so position i in both lists is
     * the same day; preloadPregnancy and the share dialog use indexes found in dateTimeStamp to
     * read cards.
     */
    List<CardItem> mData = new ArrayList<>();
    private ArrayList<String> real_date = new ArrayList<>();
    private ArrayList<String> arry_date = new ArrayList<>();
    private int nowDateId = 0;
    // 权限
    private String[] writePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};
    /**
     * Bitmap captured from the share layout by the album or more-shares button, kept so
     * OnPermissionResult can save or share it once permission arrives.
     */
    private Bitmap topBitmap = null;
    /**
     * The type of the latest setTitleAndContentText call, in every locale; 0 is the period.
     */
    private int titleType = -1;
    // 1为相册按钮,2为更多分享按钮
    private int shareClick = 0;
    private long clickTime = 0L;
    private boolean isDialogShow = false;
    private boolean isMonthClick = false;
    /**
     * First day of the next ovulation window, written by the card scans in calculateToday and
     * showShareDialog and read by setTitleAndContentText.
     */
    private String nextOvStarDate = "";
    /**
     * Last day of that window: the date of the card just before the first non-ovulation card after
     * the run. It keeps its previous value when the scanned range ends inside the run, and
     * OvulationActivity receives it as lastOvDate.
     */
    private String nextOvEndDate = "";
    boolean isLoad = false;
    private Dialog shareDialog = null;
    private long currentTime = 0L;
    /**
     * Set once iv_line expands the month view; setCalendar resizes the calendar container only
     * after that.
     */
    boolean isExpand = false;


    /**
     * Finishes a share action after the storage permission request that showShareDialog sends with
     * request code 14. shareClick, set by the button that asked, picks the action: 1 saves
     * topBitmap and asks the media scanner to index it, 2 saves it and opens a share chooser. It
     * returns early when the fragment is detached or no permissions are reported.
     */
    public void OnPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!isAdded()) {
            return;
        }
        if (permissions == null || permissions.length <= 0) {
            return;
        }
        if (requestCode == 14) {
            // Only the first result is checked; it belongs to WRITE_EXTERNAL_STORAGE, the first
            // entry of writePermissions, which is the array sent with the request.
            if (grantResults != null && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (shareClick == 1) {
                    if (topBitmap != null) {
                        try {
                            // The name is the current time in milliseconds plus .png, so repeated
                            // saves get distinct file names.
                            String fileName = System.currentTimeMillis() + ".png";
                            CommonUtil.saveFile(topBitmap, fileName, requireActivity());
                            File file = new File(CommonUtil.getFileDir(requireActivity()) + fileName);
                            // The scan broadcast uses getFileDir plus the same name, which has to
                            // match where saveFile wrote the image for the gallery to find it.
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri uri = Uri.fromFile(file);
                            intent.setData(uri);
                            requireActivity().sendBroadcast(intent);
                            Toast.makeText(requireActivity(), requireActivity().getResources().getString(R.string.save_success), Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(requireActivity(), getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (shareClick == 2 && topBitmap != null) {
                    try {
                        String fileName = System.currentTimeMillis() + ".png";
                        CommonUtil.saveFile(topBitmap, fileName, requireActivity());
                        File file = new File(CommonUtil.getFileDir(requireActivity()) + fileName);
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        // The stream URI comes from UriUtils.file2Uri for the saved file; if
                        // saving throws, the stack trace is printed and no chooser or toast
                        // appears on this path.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(file));
                        startActivity(Intent.createChooser(shareIntent, "分享到"));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // A null grant array or a denied first permission ends here with the no-permission
                // toast.
                Toast.makeText(requireActivity(), getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Clears earlier calendar events on a background thread, then walks the days of the current
     * cycle from lastDate and posts reminder notifications on chosen ovulation-window days. The
     * deletion thread is not waited for, so it runs alongside the reminder threads that
     * addReminder starts. Reminders come only from the over-19 and 9–19 regimes; with 9 or fewer
     * days after the period nothing is posted.
     */
    private void openReminder() {
        if (!isAdded()) {
            return;
        }
        // remove previously added calendar events in the background
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Events are selected by the app-name string; any exception is printed and the
                    // reminders below are still posted.
                    CalendarReminderUtils.deleteCalendarEvent(requireActivity(), getResources().getString(R.string.app_name));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // Days from lastDate to lastDate plus cycleLength as getDays returns them, the span of the
        // current cycle.
        List<String> days = CommonUtil.getDays(lastDate, CommonUtil.getDateAfter(lastDate, cycleLength));
        for (int i = 0; i < days.size(); i++) {
            String day = days.get(i);
            int gapCount = CommonUtil.getGapCount(lastDate, day) + 1;
            // dayInCycle is 1 for a gap of 0 and wraps to 0 when the gap reaches cycleLength − 1,
            // so the cycle's last day reads 0.
            int dayInCycle = gapCount % cycleLength;
            // Over-19 regime: firstDays normal days follow the period, then a 10-day window. With
            // cycleLength 28 and nowPeriod 5, firstDays is 4, the window is dayInCycle 10 to 19,
            // offset runs 1 to 10, and reminders go out for offsets 5, 6 and 7, which are
            // dayInCycle 14, 15 and 16.
            if (cycleLength - nowPeriod > 19) {
                int firstDays = cycleLength - nowPeriod - 19;
                if (dayInCycle > firstDays + nowPeriod && dayInCycle <= firstDays + nowPeriod + 10) {
                    int offset = dayInCycle - nowPeriod - firstDays;
                    if (offset == 6) {
                        addReminder(day);
                    } else if (offset - 6 == 1) {
                        addReminder(day);
                    } else if (offset == 5) {
                        addReminder(day);
                    }
                }
            } else if (cycleLength - nowPeriod > 9 && cycleLength - nowPeriod <= 19 && dayInCycle > nowPeriod
                    && dayInCycle <= cycleLength - nowPeriod - 9 + nowPeriod) {
                // 9–19 regime: the window starts right after the period, and calculatePregnancyNow
                // receives the day's position inside it (dayInCycle − nowPeriod) and decides from
                // the window length whether a reminder is posted.
                calculatePregnancyNow(cycleLength, nowPeriod, dayInCycle - nowPeriod, day);
            }
        }
    }

    /**
     * Sets up the screen once the views are bound. The order matters: calculateToday loads the
     * settings and paints today's phase, selectDate is then set to today, initData installs
     * listeners and marks, and initPagerView builds the cards up to a week after selectDate before
     * the calendar scrolls there. It also wires the VIP event-bus messages, the selectable range,
     * the pro dialog and the click actions of the three custom views.
     */
    @Override
    public void finishCreateView(Bundle state) {
        setStatusHeight(ll_top);
        smasher = new ParticleSmasher(requireActivity());
        // Event-bus messages: 1 runs the full unlock through pushVip; 2 only hides the pro prompts
        // and rebuilds the cards after 200 ms, without rerunning initData.
        createEventBus(event -> {
            if (!isAdded()) {
                return;
            }
            if (event.getMessage() == 1) {
                pushVip();

            } else if (event.getMessage() == 2) {
                iv_open_pro.setVisibility(View.GONE);
                tv_get_pro.setVisibility(View.GONE);
                cbv_estimated.updateVip();
                tv_frequency_of_pregnancy_two.setVisibility(View.VISIBLE);
                // The delayed rebuild clears mData first because initPagerView appends cards while
                // clearing only dateTimeStamp; without the clear the two lists would no longer
                // share indexes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mData.clear();
                        initPagerView();
                    }
                }, 200);
            }
        });
        // The calendar starts collapsed to a single week; the iv_line click later expands it to
        // the month view.
        calendarLayout.shrink();
        calendarView.setWeekBarVisibility();
        // calculateToday runs while selectDate still holds its initial empty string, so the
        // hsv_status.setType calls inside it receive that value; selectDate is assigned just
        // after.
        calculateToday();
        Calendar calendar = Calendar.getInstance();
        // Built from Calendar fields as year-month-day with unpadded month and day; the scroll
        // call below splits it on '-' to get the three numbers.
        selectDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        initData();
        initPagerView();
        calendarView.scrollToCalendar(Integer.parseInt(selectDate.split("-")[0]), Integer.parseInt(selectDate.split("-")[1]), Integer.parseInt(selectDate.split("-")[2]));
        tv_home_day.setText(CommonUtil.transTodayDate2(selectDate));

        // The selectable range starts on day 1 of the month of the first stored record, or of
        // lastDate when no record exists, and ends on the last day of 2099; with neither available
        // no range is set.
        List<HistogramBean> histogramBeans = DataSupport.findAll(HistogramBean.class);
        if (histogramBeans.size() != 0) {
            String[] split = histogramBeans.get(0).getMonth().split("-");
            calendarView.setRange(Integer.parseInt(split[0]), Integer.parseInt(split[1]), 1, 2099, 12, 31);
        } else {
            if (!TextUtils.isEmpty(lastDate)) {
                String[] split = lastDate.split("-");
                calendarView.setRange(Integer.parseInt(split[0]), Integer.parseInt(split[1]), 1, 2099, 12, 31);
            }
        }

        // VIP users get the unlocked layout immediately; everyone else goes through the pro-dialog
        // check below.
        if (CommonUtil.isVip()) {
            iv_open_pro.setVisibility(View.GONE);
            tv_get_pro.setVisibility(View.GONE);
            csl_pop_bottom_vip.setVisibility(View.VISIBLE);
            csl_pop_bottom.setVisibility(View.GONE);
            tv_frequency_of_pregnancy_two.setVisibility(View.VISIBLE);
        } else {
            // The dialog appears only when isShowPro was stored by an earlier creation and
            // App.isFirstStart is still set; the very first creation just stores the flag and
            // shows nothing.
            if (PreferenceUtil.getBoolean("isShowPro", false) && App.getInstance().isFirstStart) {
                showProDialog(0);
            } else {
                PreferenceUtil.put("isShowPro", true);
            }
        }
        mWaitDialog = DialogHelper.getWaitDialog(requireActivity(), "loading...");

        boolean isFirstStart = App.getInstance().isFirstStart;
        // The App flag is cleared right after the pro-dialog check read it, so later creations of
        // this fragment in the same process skip the dialog.
        App.getInstance().isFirstStart = false;
        // The conceive view has two actions: the first plays a rewarded video and then opens
        // AddPotatoSoilActivity, the second asks the host activity to switch screens through
        // changeTwo.
        ccv_conceive.setClick(() -> {
            showRewardVideoAd(() -> {
                startActivity(new Intent(requireActivity(), AddPotatoSoilActivity.class));
            }, 0);
        }, () -> {
            ((HomeTwoActivity) requireActivity()).changeTwo();
        });
        // The estimate view opens OvulationActivity after a rewarded video, passing nextOvEndDate
        // from the most recent card scan.
        cbv_estimated.setClick(() -> {
            showRewardVideoAd(() -> {
                startActivity(new Intent(requireActivity(), OvulationActivity.class).putExtra("lastOvDate", nextOvEndDate));
            }, 0);
        });
        // Tapping the status view opens RecordActivity for selectDate; hsv_status is also bound in
        // onViewClicked, which leads to the same method.
        hsv_status.setClick(this::startToRecord);
    }

    /**
     * Holds the from value of the last showProDialog call; after a purchase, showGoPro reopens the
     * share layer on close when it is 1 or 11.
     */
    private int clickBuyWay = 0;

    /**
     * Starts a purchase and, on success, unlocks the UI through showGoPro. The seven-day flag
     * selects skuPaySevenString. Otherwise skuPayString2 is used once the current time is past the
     * stored proEndTime, and skuPayString before it. proEndTime defaults to 0, so with nothing
     * stored the second SKU is chosen.
     */
    private void buy(boolean isSevernPro) {
        if (!isAdded()) {
            return;
        }
        String sku1 = AppConstant.skuPayString;
        String sku2 = AppConstant.skuPayString2;
        long currentTime = new Date().getTime();
        long proEndTime = PreferenceUtil.getLong("proEndTime", 0);
        String skuNew = currentTime > proEndTime ? sku2 : sku1;
        String sku = isSevernPro ? AppConstant.skuPaySevenString : skuNew;
        Log.e("hhca", "buy: " + isSevernPro);
        PayUtil.pay(((BaseActivity) requireActivity()), sku, new PayListener.GetPayResult() {
            @Override
            public void onSuccess() {
                // The success callback may arrive after the fragment has been detached, so it
                // checks isAdded before touching any view.
                if (!isAdded()) {
                    return;
                }
                showGoPro(isSevernPro);
            }
        });
    }

    /**
     * Builds the calendar scheme marks from the stored cycle records and the predicted cycles
     * up to two months after the given month, then applies them to the calendar view.
     */
    private void addLogList(int year, int month) {
        if (!isAdded()) {
            return;
        }
        // allDatesSelect lives in AppConstant and is also read by the select listener, so it is
        // rebuilt from scratch here: stored records first, then predicted cycles. A date present
        // in both keeps the predicted value because it is put later.
        AppConstant.allDatesSelect.clear();
        historyDates.clear();
        historyOvulationDates.clear();
        // Each stored record yields four lists: period days from its start, the days between
        // period and window, the ovulation window, and the days after the window up to the
        // record's cycle end.
        List<HistogramBean> all = DataSupport.findAll(HistogramBean.class);

        if (all.size() != 0) {
            for (int f = 0; f < all.size(); f++) {
                // month + period − 1 is the last period day; for a record with period 5 the list
                // runs from the start to four days later.
                List<String> days = new ArrayList<>(CommonUtil.getDays(all.get(f).getMonth(), CommonUtil.getDateAfter(all.get(f).getMonth(), all.get(f).getPeriod() - 1)));
                // Runs from the last period day to ovulationFirstDay; the first and last entries
                // are removed below, being the days this range shares with its neighbours.
                List<String> allDatesNonPeriod = new ArrayList<>(CommonUtil.getDays(CommonUtil.getDateAfter(all.get(f).getMonth(), all.get(f).getPeriod() - 1), all.get(f).getOvulationFirstDay()));
                List<String> ovulationDays = new ArrayList<>();
                List<String> afterOvulationDays = new ArrayList<>();
                // Records with a null or empty ovulationFirstDay keep empty window and
                // after-window lists, so they contribute no ovulation marks.
                if (all.get(f).getOvulationFirstDay() != null && !"".equals(all.get(f).getOvulationFirstDay())) {
                    // Code 4: a fixed 10-day window from ovulationFirstDay to nine days later, and
                    // the after list from that last window day to start + cycle − 1.
                    if (all.get(f).getCycleNum() == 4) {
                        afterOvulationDays = new ArrayList<>(CommonUtil.getDays(CommonUtil.getDateAfter(all.get(f).getOvulationFirstDay(), 9), CommonUtil.getDateAfter(all.get(f).getMonth(), all.get(f).getCycle() - 1)));
                        ovulationDays = new ArrayList<>(CommonUtil.getDays(all.get(f).getOvulationFirstDay(), CommonUtil.getDateAfter(all.get(f).getOvulationFirstDay(), 9)));

                    } else if (all.get(f).getCycleNum() == 3) {
                        // Code 3: the window lasts cycle − period − 9 days, so it ends cycle −
                        // period − 10 days after ovulationFirstDay; with cycle 22 and period 5
                        // that is an 8-day window ending 7 days after its first day.
                        afterOvulationDays = new ArrayList<>(CommonUtil.getDays(CommonUtil.getDateAfter(all.get(f).getOvulationFirstDay(), all.get(f).getCycle() - all.get(f).getPeriod() - 9 - 1), CommonUtil.getDateAfter(all.get(f).getMonth(), all.get(f).getCycle() - 1)));
                        ovulationDays = new ArrayList<>(CommonUtil.getDays(all.get(f).getOvulationFirstDay(), CommonUtil.getDateAfter(all.get(f).getOvulationFirstDay(), all.get(f).getCycle() - all.get(f).getPeriod() - 9 - 1)));
                    }
                }

                // Removes the last entry first and then the first; a list of one or two entries
                // ends empty.
                if (allDatesNonPeriod.size() != 0) {
                    allDatesNonPeriod.remove(allDatesNonPeriod.size() - 1);
                }
                if (allDatesNonPeriod.size() != 0) {
                    allDatesNonPeriod.remove(0);
                }
                // The first after-window entry is the window's last day, already in ovulationDays,
                // so it is dropped.
                if (afterOvulationDays.size() != 0) {
                    afterOvulationDays.remove(0);

                }
                Log.e("231312312", "initData: " + all.get(f).getCycle() + "-" + days.size() + "-" + allDatesNonPeriod.size() + "-" + ovulationDays.size() + "-" + afterOvulationDays.size());
                if (days.size() != 0) {
                    for (int g = 0; g < days.size(); g++) {
                        // Every day of the record maps to one string,
                        // cycle-period-between-window-after, built from the list sizes after
                        // trimming; the select listener splits it into five numbers for the
                        // position view.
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

                // Appending record by record keeps each record's days together, which the counter
                // loops below depend on.
                historyOvulationDates.addAll(ovulationDays);
                historyDates.addAll(days);
            }
        }
        // Keyed by the Calendar's toString, so a date put twice keeps its last scheme; the
        // ovulation loops run after the period loops and win on any overlap.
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
                // A date missing from allDatesSelect ends the whole method here, before
                // setSchemeDate, so this call applies no marks at all.
                if (num == null) return;
                String[] split1 = num.split("-");
                if (split1 == null) return;
                // Index 1 of the stored string is the record's period-day count; count runs from 0
                // to that count − 1 and restarts for the next record's days.
                int integer = Integer.parseInt(split1[1]);

                // Scheme text by position: "0-0" on the first period day, "0-2" on the last, "0-1"
                // between. A 5-day period yields 0-0, 0-1, 0-1, 0-1, 0-2; a 1-day period gets 0-0
                // and the counter resets at once.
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
                // Index 3 of the stored string is the ovulation-window length of this date's
                // record.
                int integer = Integer.parseInt(split1[3]);

                // For a 10-day window the marks run 1-0, 1-1 to 1-4, 1-yy at count 5 (half the
                // length), 1-y at counts 6 and 7, 1-8, then 1-x- on the last day; for other
                // lengths the yy and y marks move with integer / 2.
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

        // Predicted cycles: period and window dates for each cycle counted from the stored
        // lastDate preference.
        List<String> datesLog = new ArrayList<>();
        List<String> datesOfOvulationLog = new ArrayList();
        Calendar instance = Calendar.getInstance();
        String startDateOfOvulation = "";
        String startDate = "";
        // The number of predicted cycles is the gap from lastDate to 62 days after day 31 of the
        // shown month, divided by cycleLength; a gap of 152 days with cycleLength 28 gives 5
        // cycles, j = 0 to 4.
        for (int j = 0; j < Math.abs(CommonUtil.getGapCount(PreferenceUtil.getString("lastDate", null), CommonUtil.getDateAfter(year + "-" + month + "-31", 62) ) / cycleLength); j++) {
            String startDates = "";
            String endDays = "";
            // j = 0 starts on lastDate and its period spans the nowPeriodLength preference,
            // matching the cards built for the current cycle.
            if (j == 0) {
                startDates = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), cycleLength * j);
                endDays = CommonUtil.getDateAfter(startDates, PreferenceUtil.getInt("nowPeriodLength", 0) - 1);
                // 9–19 regime: the window opens right after the period and ends cycle − period −
                // 10 days later. Over 19: it opens after the period plus cycle − period − 19
                // normal days and spans 10 days, which for cycleLength 28 and a 5-day period is 9
                // days after lastDate, the tenth cycle day.
                if (cycleLength - nowPeriod > 9 && cycleLength - nowPeriod <= 19) {
                    startDateOfOvulation = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), nowPeriod + cycleLength * j);
                    startDate = CommonUtil.getDateAfter(startDateOfOvulation, cycleLength - nowPeriod - 9 - 1);
                } else if (cycleLength - nowPeriod > 19) {
                    startDateOfOvulation = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), periodLength + (cycleLength - periodLength - 19) + cycleLength * j);
                    startDate = CommonUtil.getDateAfter(startDateOfOvulation, 9);
                }
            } else {
                // Later cycles start cycleLength × j days after lastDate, so with cycleLength 28,
                // j = 2 starts 56 days after it, and their period spans periodLength days.
                if (cycleLength - periodLength > 9 && cycleLength - periodLength <= 19) {
                    startDateOfOvulation = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), periodLength + cycleLength * j);
                    startDate = CommonUtil.getDateAfter(startDateOfOvulation, cycleLength - periodLength - 9 - 1);
                } else if (cycleLength - periodLength > 19) {
                    startDateOfOvulation = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), periodLength + (cycleLength - periodLength - 19) + cycleLength * j);
                    startDate = CommonUtil.getDateAfter(startDateOfOvulation, 9);
                }
                startDates = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), cycleLength * j);
                endDays = CommonUtil.getDateAfter(startDates, PreferenceUtil.getInt("periodLength", 0) - 1);
            }

            // Same four-list split as for stored records; the after list ends on the cycle's last
            // day, start + cycleLength − 1.
            List<String> days = new ArrayList<>(CommonUtil.getDays(startDates, endDays));
            List<String> allDatesNonPeriod = new ArrayList<>(CommonUtil.getDays(endDays, startDateOfOvulation));
            if (allDatesNonPeriod.size() != 0) {
                allDatesNonPeriod.remove(allDatesNonPeriod.size() - 1);

            }
            if (allDatesNonPeriod.size() != 0) {
                allDatesNonPeriod.remove(0);

            }
            List<String> ovulationDays = new ArrayList<>(CommonUtil.getDays(startDateOfOvulation, startDate));
            List<String> afterOvulationDays = new ArrayList<>(CommonUtil.getDays(startDate, CommonUtil.getDateAfter(startDates, cycleLength - 1)));
            if (afterOvulationDays.size() != 0) {
                afterOvulationDays.remove(0);

            }
            Log.e("231312312", "initData: " + cycleLength + "-" + days.size() + "-" + allDatesNonPeriod.size() + "-" + ovulationDays.size() + "-" + afterOvulationDays.size());
            if (days.size() != 0) {
                for (int g = 0; g < days.size(); g++) {
                    // Predicted dates put cycleLength as the first field, overwriting any value a
                    // stored record gave the same date earlier in this method.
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
        // Replaces the calendar's marks with the whole map of stored and predicted days in one
        // call.
        calendarView.setSchemeDate(maps);

    }

    /**
     * 描述: 给Ui进行赋值排卵状态,周期，怀孕率--逻辑细分  近期排卵的区间 怀孕率
     */
    private void setTitleAndContentText(int record, int day, int type) {
        if (!isAdded()) {
            return;
        }
        titleType = type;
        // updateColor receives the same type code used below: 0 period, 1 ovulation window, 2
        // normal, 3 ovulation day.
        cbv_estimated.updateColor(type);

         // Needs nextOvStarDate and nextOvEndDate in yyyy-MM-dd form, as set by calculateToday.
         // While either is still "", this block is skipped. The month goes through parseInt
         // so "05" reaches getMonthEnglish as "5". The day part keeps its leading zero.
         if (nextOvStarDate.split("-").length > 2 && nextOvEndDate.split("-").length > 2) {
         ccv_conceive.update(true, CommonUtil.getMonthEnglish(String.valueOf(Integer.parseInt(nextOvStarDate.split("-")[1]))) + "." + nextOvStarDate.split("-")[2] + "-" + CommonUtil.getMonthEnglish(String.valueOf(Integer.parseInt(nextOvEndDate.split("-")[1]))) + "." + nextOvEndDate.split("-")[2]);

         // VIP users see the full start and end days of the next window in tv_conceive.
         if (CommonUtil.isVip()) {
         tv_conceive.setText(CommonUtil.getMonthEnglish(String.valueOf(Integer.parseInt(nextOvStarDate.split("-")[1]))) + "." + nextOvStarDate.split("-")[2] + "-" + CommonUtil.getMonthEnglish(String.valueOf(Integer.parseInt(nextOvEndDate.split("-")[1]))) + "." + nextOvEndDate.split("-")[2]);
         } else {
         // Non-VIP users see the months of the next window with each day replaced by '?'.
         tv_conceive.setText(CommonUtil.getMonthEnglish(String.valueOf(Integer.parseInt(nextOvStarDate.split("-")[1]))) + ".?-" + CommonUtil.getMonthEnglish(String.valueOf(Integer.parseInt(nextOvEndDate.split("-")[1]))) + ".?");
         }
         }

        // Types 0 and 2 show the low rate with the low badge, 1 and 3 the high rate with the high
        // badge. In the zh locale only the cycle-day text changes, and tv_top_day_one keeps its
        // earlier label while taking the new colour.
        if (type == 0) {
            tv_frequency_of_pregnancy.setText(getString(R.string.low));
            tv_frequency_of_pregnancy_two.setText(getString(R.string.low));
            tv_frequency_of_pregnancy_two.setBackground(requireActivity().getDrawable(R.drawable.bg_frequency_low));
            tv_top_day_one.setTextColor(getResources().getColor(R.color.home_text_red));
            if ("zh".equals(CommonUtil.localeLanguage())) {
                // day is the cycle day as the callers computed it, counted from 1 on the cycle's
                // first day.
                tv_top_content.setText("周期: 第" + day + "天");
            } else {
                tv_top_content.setText("Cycle: day " + day);
                tv_top_day_one.setText("Period");
            }
        } else if (type == 1) {
            tv_frequency_of_pregnancy.setText(getString(R.string.highly));
            tv_frequency_of_pregnancy_two.setText(getString(R.string.highly));
            tv_frequency_of_pregnancy_two.setBackground(requireActivity().getDrawable(R.drawable.bg_frequency_high));
            tv_top_day_one.setTextColor(getResources().getColor(R.color.home_text_ovulation));
            if ("zh".equals(CommonUtil.localeLanguage())) {
                tv_top_content.setText("周期: 第" + day + "天");
            } else {
                tv_top_content.setText("Cycle: day " + day);
                tv_top_day_one.setText("Ovulation");
            }
        } else if (type == 2) {
            tv_frequency_of_pregnancy.setText(getString(R.string.low));
            tv_frequency_of_pregnancy_two.setText(getString(R.string.low));
            tv_frequency_of_pregnancy_two.setBackground(requireActivity().getDrawable(R.drawable.bg_frequency_low));
            tv_top_day_one.setTextColor(getResources().getColor(R.color.home_text_normal));

            if ("zh".equals(CommonUtil.localeLanguage())) {
                tv_top_content.setText("周期: 第" + day + "天");
            } else {
                tv_top_content.setText("Cycle: day " + day);
                tv_top_day_one.setText("Normal");
            }
        } else if (type == 3) {
            tv_frequency_of_pregnancy.setText(getString(R.string.highly));
            tv_frequency_of_pregnancy_two.setText(getString(R.string.highly));
            tv_frequency_of_pregnancy_two.setBackground(requireActivity().getDrawable(R.drawable.bg_frequency_high));
            tv_top_day_one.setTextColor(getResources().getColor(R.color.home_text_ovulation));
            if (!CommonUtil.isVip()) {
                Log.e("1912", "lockDay: " + PreferenceUtil.getString("lockDay", ""));
                Log.e("1912", "selectDate: " + selectDate);
                // lockDay is a stored string searched for the compleDate form of selectDate.
                if (PreferenceUtil.getString("lockDay", "").contains(CommonUtil.compleDate(selectDate))) {
                    if ("zh".equals(CommonUtil.localeLanguage())) {
                        tv_top_content.setText("周期: 第" + day + "天");
                    } else {
                        tv_top_content.setText("Cycle: day " + day);
                        tv_top_day_one.setText("Ovulation");
                    }
                } else {
                    if ("zh".equals(CommonUtil.localeLanguage())) {
                        tv_top_content.setText("周期: 第" + day + "天");
                    } else {
                        tv_top_content.setText("Cycle: day " + day);
                        tv_top_day_one.setText("Ovulation");
                    }
                }
            } else {
                if ("zh".equals(CommonUtil.localeLanguage())) {
                    tv_top_content.setText("周期: 第" + day + "天");
                } else {
                    tv_top_content.setText("Cycle: day " + day);
                    tv_top_day_one.setText("Ovulation");
                }
            }
        }
    }

    /**
     * <p>
     * 描述: 计算当天来更新ui 展示
     * <p>
     */
    private void calculateToday() {
        // Loads the cycle settings and scans from ten days back to cycleLength days ahead to find
        // the next ovulation window and its best day. It then paints today's phase: background,
        // logo, status view and title. The phase comes only from today's position in the current
        // cycle, using nowPeriod and the three regimes; stored records are not consulted.
        if (!isAdded()) {
            return;
        }

        //history
        cycleLength = PreferenceUtil.getInt("cycleLength", 0);
        // lastDate is null when no lastDate preference exists.
        lastDate = PreferenceUtil.getString("lastDate", null);
        List<HistogramBean> allHistogramData = DataSupport.findAll(HistogramBean.class);
        // Same rule as initData: the first stored record's month, otherwise lastDate.
        if (allHistogramData.size() != 0) {
            historyLastDate = allHistogramData.get(0).getMonth();
        } else {
            historyLastDate = lastDate;
        }
        periodLength = PreferenceUtil.getInt("periodLength", 0);
        nowPeriod = PreferenceUtil.getInt("nowPeriodLength", 0);

        //未来 新的数据
        List<CardItem> tempData = new ArrayList<>();
        // (1000 × 60 × 60 × 24) × 10 is ten days in milliseconds; the range ends cycleLength days
        // after today, so it spans more than a full cycle.
        List<String> tempCardData = CommonUtil.getDays(CommonUtil.getDateToString(new Date().getTime() - (1000 * 60 * 60 * 24) * 10), CommonUtil.getDateAfter(CommonUtil.getDateToString(new Date().getTime()), cycleLength));

        for (int i = 0; i < tempCardData.size(); i++) {
            // addItemCard1 is used instead of addItemCard so this scan leaves dateTimeStamp and
            // mData untouched.
            tempData.add(addItemCard1(tempCardData.get(i)));
        }


        String bestDate = "";
        int bestPregnancy = 0;
        if (tempData.size() > 0) {
            String tempNextEnd = "";
            boolean start = false;
            for (CardItem item : tempData) {


                // The first ovulation card opens the run: its date becomes nextOvStarDate and the
                // starting best day.
                if (item.getCycleNum() == 1 && !start) {
                    bestPregnancy = item.getPregnancy();
                    bestDate = item.getDate();
                    nextOvStarDate = item.getDate();
                    start = true;
                }
                // Inside the run, only a strictly higher pregnancy value replaces the best, so on
                // a tie the earlier day stays.
                if (start && item.getCycleNum() == 1) {
                    if (item.getPregnancy() > bestPregnancy) {
                        bestPregnancy = item.getPregnancy();
                        bestDate = item.getDate();
                    }
                }

                // The first non-ovulation card after the run closes it; tempNextEnd still holds
                // the previous card's date, the run's last day.
                if (start && item.getCycleNum() != 1) {
                    nextOvEndDate = tempNextEnd;
                    break;
                }
                tempNextEnd = item.getDate();

            }
        }

        // bestDate stays empty when the range holds no ovulation card, and the estimate view then
        // keeps its earlier text.
        if (bestDate.split("-").length > 1) {
            cbv_estimated.updateData(bestPregnancy + " %", CommonUtil.getMonthEnglish(String.valueOf(Integer.parseInt(bestDate.split("-")[1]))) + "." + bestDate.split("-")[2], "");
        }


        //除过 以前的周期 推算到最近来
        int gap = CommonUtil.getGapCount(lastDate);
        int select = 0;


        // select is today's cycle day, 1-based and wrapping every cycleLength days: a gap of 40
        // with cycleLength 28 gives 40 % 28 + 1 = 13.
        select = gap % cycleLength + 1;


        // Over-19 regime, traced for cycleLength 28 and nowPeriod 5: days 1–5 period, 6–9 normal
        // (cycle − period − 19 = 4 days), 10–19 window with window day select − 9, and 20–28
        // normal again, numbered select − 19.
        if (cycleLength - nowPeriod > 19) {

            if (nowPeriod - select >= 0) {
                iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo);
                csl_main.setBackgroundResource(R.drawable.bg_home_period);
                rl_home_bg.setImageResource(R.mipmap.bg_home_period);
                hsv_status.setType(1, selectDate);
                setTitleAndContentText(select, select, 0);

            } else {
                hsv_status.setType(0, selectDate);
                // select − nowPeriod counts days since the period ended; up to cycle − period − 19
                // of them are the normal stretch before the window.
                if (select - nowPeriod <= cycleLength - nowPeriod - 19) {
                    iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_normal);
                    csl_main.setBackgroundResource(R.drawable.bg_home_normal);
                    rl_home_bg.setImageResource(R.mipmap.bg_home_normal);
                    setTitleAndContentText(select - nowPeriod, select, 2);
                } else if (select - nowPeriod <= cycleLength - nowPeriod - 9) {
                    iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_ovulation);
                    csl_main.setBackgroundResource(R.drawable.bg_home_ovulation);
                    rl_home_bg.setImageResource(R.mipmap.bg_home_ovulation);
                    // isOvulationDate decides from the window day whether today gets type 3, the
                    // ovulation day, or type 1, another window day.
                    if (DataUtils.isOvulationDate(cycleLength, nowPeriod, select - nowPeriod - (cycleLength - nowPeriod - 19))) {
                        setTitleAndContentText(select - nowPeriod - (cycleLength - nowPeriod - 19), select, 3);
                    } else {
                        setTitleAndContentText(select - nowPeriod - (cycleLength - nowPeriod - 19), select, 1);
                    }
                } else {
                    iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_normal);
                    csl_main.setBackgroundResource(R.drawable.bg_home_normal);
                    rl_home_bg.setImageResource(R.mipmap.bg_home_normal);
                    // After the window the normal day count restarts at 1: select 20 in the 28/5
                    // example gives 20 − 5 − 4 − 10 = 1.
                    setTitleAndContentText(select - nowPeriod - (cycleLength - nowPeriod - 19) - 10, select, 2);
                }
            }


        } else {
            // 9–19 regime: the window follows the period directly and lasts cycle − period − 9
            // days, leaving 9 normal days; with cycleLength 25 and nowPeriod 7, window days are 8
            // to 16 and days 17 to 25 are normal.
            if (cycleLength - nowPeriod > 9 && cycleLength - nowPeriod <= 19) {
                if (nowPeriod - select >= 0) {
                    hsv_status.setType(1, selectDate);
                    iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo);
                    csl_main.setBackgroundResource(R.drawable.bg_home_period);
                    rl_home_bg.setImageResource(R.mipmap.bg_home_period);
                    setTitleAndContentText(select, select, 0);
                } else {
                    hsv_status.setType(0, selectDate);
                    if (select - nowPeriod <= cycleLength - nowPeriod - 9) {
                        iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_ovulation);
                        csl_main.setBackgroundResource(R.drawable.bg_home_ovulation);
                        rl_home_bg.setImageResource(R.mipmap.bg_home_ovulation);
                        if (DataUtils.isOvulationDate(cycleLength, nowPeriod, select - nowPeriod)) {
                            setTitleAndContentText(select - nowPeriod, select, 3);
                        } else {
                            setTitleAndContentText(select - nowPeriod, select, 1);
                        }
                    } else {
                        iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_normal);
                        csl_main.setBackgroundResource(R.drawable.bg_home_normal);
                        rl_home_bg.setImageResource(R.mipmap.bg_home_normal);
                        // Normal days after the window are numbered from 1: select 17 in that
                        // example gives 17 − 7 − (18 − 9) = 1.
                        setTitleAndContentText(select - nowPeriod - (cycleLength - nowPeriod - 9), select, 2);
                    }
                }

            } else if (cycleLength - nowPeriod <= 9) {
                // With 9 or fewer days after the period no window exists, so days are either
                // period or normal.
                if (nowPeriod - select >= 0) {
                    hsv_status.setType(1, selectDate);
                    iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo);
                    csl_main.setBackgroundResource(R.drawable.bg_home_period);
                    rl_home_bg.setImageResource(R.mipmap.bg_home_period);
                    setTitleAndContentText(select, select, 0);
                } else {
                    hsv_status.setType(0, selectDate);
                    iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_normal);
                    csl_main.setBackgroundResource(R.drawable.bg_home_normal);
                    rl_home_bg.setImageResource(R.mipmap.bg_home_normal);
                    setTitleAndContentText(select - nowPeriod, select, 2);
                }
            }
        }
    }

    /**
     * 初始化填充Viewpager
     */
    final void initPagerView() {
        // Rebuilds the cards from historyLastDate to a week after selectDate, repaints the title
        // for selectDate's card and updates the due-date estimate. It clears only dateTimeStamp,
        // so callers clear mData first to keep both lists on the same indexes.
        if (!isAdded()) {
            return;
        }

        Log.e("1912", "==== start ====");
        //history
        cycleLength = PreferenceUtil.getInt("cycleLength", 0);
        lastDate = PreferenceUtil.getString("lastDate", null);
        List<HistogramBean> allHistogramData = DataSupport.findAll(HistogramBean.class);
        if (allHistogramData.size() != 0) {
            historyLastDate = allHistogramData.get(0).getMonth();
        } else {
            historyLastDate = lastDate;
        }

        periodLength = PreferenceUtil.getInt("periodLength", 0);
        nowPeriod = PreferenceUtil.getInt("nowPeriodLength", 0);


        dateTimeStamp.clear();

        // Card i is the day i days after historyLastDate, which is why preloadPregnancy below gets
        // the absolute gap to selectDate as its index; a gap of 40 points at the forty-first card.
        List<String> tempCardData = CommonUtil.getDays(historyLastDate, CommonUtil.getDateAfter(selectDate, 7));

        for (int i = 0; i < tempCardData.size(); i++) {
            mData.add(addItemCard(tempCardData.get(i)));
        }
        // Kept ascending because the calendar listeners compare new days against the last element.
        Collections.sort(dateTimeStamp);

        // The try also covers preloadPregnancy; an exception from the dismissal or that lookup is
        // printed and the due-date step below still runs.
        try {
            if (mWaitDialog != null && mWaitDialog.isShowing()) {
                mWaitDialog.dismiss();
            }

            //查询 怀孕概率问题
            preloadPregnancy(Math.abs(CommonUtil.getGapCount(historyLastDate, selectDate)));
        } catch (Exception e) {
            e.printStackTrace();
        }



        //按日期从新到旧排序，找到最近的一条来计算预产期（280天后）
        List<CardItem> mData1 = new ArrayList<>();
        // Sorted on a copy so mData keeps its date order and its indexes still match
        // dateTimeStamp.
        mData1.addAll(mData);
        Collections.sort(mData1, new Comparator<CardItem>() {
            @Override
            public int compare(CardItem o1, CardItem o2) {
                try {
                    // Dates compare as numbers after removing the dashes, newest first; a
                    // NumberFormatException makes the pair compare equal.
                    return Double.valueOf(Double.parseDouble(o2.getDate().replace("-", ""))).compareTo(Double.valueOf(Double.parseDouble(o1.getDate().replace("-", ""))));
                } catch (NumberFormatException e) {
                }
                return 0;
            }
        });

        for (CardItem item : mData1) {
            // The newest card that is the second day of a period anchors the due date 280 days
            // later; only the third field of the estimate view changes, as the first two are
            // passed null.
            if (item.getCycleNum() == 0 && item.getDays() == 2) {
                cbv_estimated.updateData(null, null, CommonUtil.transTodayDate2(CommonUtil.getDateAfter(item.getDate(), 280)));
                break;
            }
        }
    }

    /**
     * 描述: 按vip状态更新界面并重新加载数据
     */
    public void showUnlockDialog(int type) {
        // Applies a VIP unlock: refreshes the estimate view, posts event 3, swaps the bottom bars,
        // resizes an expanded calendar, and rebuilds marks and cards after 200 ms.
        if (!isAdded()) {
            return;
        }
        cbv_estimated.updateVip();
        postEventBus(3, null);
        iv_open_pro.setVisibility(View.GONE);
        tv_get_pro.setVisibility(View.GONE);
        csl_pop_bottom_vip.setVisibility(View.VISIBLE);
        csl_pop_bottom.setVisibility(View.GONE);
        setCalendar();
        tv_frequency_of_pregnancy_two.setVisibility(View.VISIBLE);

        // The rebuild runs 200 ms later and checks isAdded again, because the fragment may have
        // been detached in between.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                // mData is cleared before initPagerView appends, keeping it aligned with the
                // dateTimeStamp list that initPagerView clears.
                mData.clear();
                initData();
                initPagerView();
            }
        }, 200);
        ((HomeTwoActivity) requireActivity()).OnReword(() -> {

        });
    }

    /**
     * Shows a rewarded video; 500 ms after the reward callback it runs rewardCallBack, but only if
     * the fragment is still attached.
     */
    private void showRewardVideoAd(final RewardCallBack rewardCallBack, int type) {
        MoPubRewardAdUtils.showVideoAdNormal(requireActivity(), new MoPubRewardAdUtils.RewardCallbackInterface() {
            @Override
            public void adRewardCallback() {
                Log.e("MoPubReward", "获得奖励");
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
     * 根据当天记录生成图标列表（流量、性、心情总会添加，其余项只在列表不足3个时添加）
     */
    private List<MoodListBean>addMoodListWithAdapter(SymptomBean symptomBean){
        // Treats an empty string as not recorded for each single-value field.
        List<MoodListBean>temMoodList=new ArrayList<>();
        if (!"".equals(symptomBean.getFlow())){
            MoodListBean moodListBean=new MoodListBean();
            if (symptomBean.getFlow().equals("Light")){
                moodListBean.setImageSrc(R.mipmap.icon_flow_light);
            }else if (symptomBean.getFlow().equals("Medium")){
                moodListBean.setImageSrc(R.mipmap.icon_flow_medium);
            }else {
                // Any flow other than Light or Medium shows the heavy icon.
                moodListBean.setImageSrc(R.mipmap.icon_flow_heavy);
            }
            temMoodList.add(moodListBean);
        }

        if (!"".equals(symptomBean.getSex())){
            MoodListBean moodListBean=new MoodListBean();
            // A sex value outside the five known keys still adds an entry, with no icon set.
            if (symptomBean.getSex().equals("Once")){
                moodListBean.setImageSrc(R.mipmap.icon_sex_no_sex);
            }else if (symptomBean.getSex().equals("Twice")){
                moodListBean.setImageSrc(R.mipmap.icon_sex_protected);
            } else if (symptomBean.getSex().equals("Thrice")) {
                moodListBean.setImageSrc(R.mipmap.icon_sex_unprotected);
            } else if (symptomBean.getSex().equals("Quartic")) {
                moodListBean.setImageSrc(R.mipmap.icon_sex_masturbation);
            } else if (symptomBean.getSex().equals("Quintic")) {
                moodListBean.setImageSrc(R.mipmap.icon_sex_quintic);
            }
            temMoodList.add(moodListBean);
        }

        if (!"".equals(symptomBean.getMood())){
            MoodListBean moodListBean=new MoodListBean();
            if (symptomBean.getMood().equals("I'm   OK")){
                moodListBean.setImageSrc(R.mipmap.icon_mood_ok);
            }else if (symptomBean.getMood().equals("Happy")){
                moodListBean.setImageSrc(R.mipmap.icon_mood_happy);
            }else if (symptomBean.getMood().equals("Angry")){
                moodListBean.setImageSrc(R.mipmap.icon_mood_angry);
            }else if (symptomBean.getMood().equals("Sad")){
                moodListBean.setImageSrc(R.mipmap.icon_mood_sad);
            }else {
                moodListBean.setImageSrc(R.mipmap.icon_mood_worried);
            }
            temMoodList.add(moodListBean);
        }
        if (!"".equals(symptomBean.getLeucorrhea())){
            MoodListBean moodListBean=new MoodListBean();
            if (symptomBean.getLeucorrhea().equals("Dry")){
                moodListBean.setImageSrc(R.mipmap.icon_dry);
            }else if (symptomBean.getLeucorrhea().equals("Sticky")){
                moodListBean.setImageSrc(R.mipmap.icon_sticky);
            }else if (symptomBean.getLeucorrhea().equals("Emulsion")){
                moodListBean.setImageSrc(R.mipmap.icon_emulsion);
            }else if (symptomBean.getLeucorrhea().equals("Water")){
                moodListBean.setImageSrc(R.mipmap.icon_water);
            }else {
                moodListBean.setImageSrc(R.mipmap.icon_albumen);
            }
            if (temMoodList.size()<3){
                temMoodList.add(moodListBean);
            }


        }

        if (symptomBean.getSymptoms()!=null&&symptomBean.getSymptoms().size()>0){
            // Only the first listed symptom gets an icon; a title not among the known ones falls
            // back to the nausea icon.
            String title=symptomBean.getSymptoms().get(0);
            MoodListBean moodListBean=new MoodListBean();
            if (title.equals("Fine")){
                moodListBean.setImageSrc(R.mipmap.icon_symptom_fine);
            } else if (title.equals("Cramps")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_cramps);
            } else if (title.equals("Tender   Breasts")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_tender_breasts);
            } else if (title.equals("Headache")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_headache);
            } else if (title.equals("Acne")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_acne);
            } else if (title.equals("Fatigue")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_fatigue);
            } else if (title.equals("Diarrhea")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_diarrhea);
            } else if (title.equals("BackAche")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_backache);
            } else if (title.equals("Constipation")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_constipation);
            } else if (title.equals("Insomnia")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_insomnia);
            } else if (title.equals("Bloating")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_bloating);
            }else {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_nausea);
            }
            if (temMoodList.size()<3){
                temMoodList.add(moodListBean);
            }
        }

        if (symptomBean.getMedicines()!=null&&symptomBean.getMedicines().size()>0){
            // Only the first medicine is considered; a title other than the two known ones leaves
            // the icon unset.
            String title=symptomBean.getMedicines().get(0);
            MoodListBean moodListBean=new MoodListBean();
            if (title.equals("Folic   acid")){
                moodListBean.setImageSrc(R.mipmap.icon_folic_acid);
            } else if (title.equals("Multidimensional")) {
                moodListBean.setImageSrc(R.mipmap.icon_multidimensional);
            }
            if (temMoodList.size()<3){
                temMoodList.add(moodListBean);
            }
        }

        if (!"".equals(symptomBean.getNotes())){
            MoodListBean moodListBean=new MoodListBean();
            moodListBean.setImageSrc(R.mipmap.icon_notes_edit);
            if (temMoodList.size()<3){
                temMoodList.add(moodListBean);
            }
        }

        // The result never exceeds three icons: the first three categories add at most three, and
        // every later one is added only while fewer than three are present.
        return temMoodList;
    }

    /**
     * Builds the card for one date and appends its timestamp to dateTimeStamp; callers add the
     * returned card to mData, so the two lists keep the same indexes. Future cycles take their
     * phase from periodLength, the current cycle from nowPeriod, and dates before lastDate from
     * the stored record that DataUtils.getNearLastDate gives.
     */
    private CardItem addItemCard(String currentChoiceDate) {
        // The timestamp goes in first, so this card's later position in mData equals its
        // timestamp's position.
        dateTimeStamp.add(CommonUtil.getStringToDate(currentChoiceDate));
        // Symptom rows are stored under the transDate form of the date, so the lookup converts it;
        // the card keeps the original string.
        String stringDate = CommonUtil.transDate(currentChoiceDate);
        CardItem cardItem = new CardItem();
        cardItem.setDate(currentChoiceDate);
        List<SymptomBean> symptomBeanList = DataSupport.where("date=?", stringDate).find(SymptomBean.class);
        if (symptomBeanList.size() != 0) {
            cardItem.setMoodListBeans(addMoodListWithAdapter(symptomBeanList.get(0)));
        }
        // Start of the next cycle: dates on or after it are treated as later cycles of cycleLength
        // days and use periodLength.
        String stringDate1 = CommonUtil.getDateAfter(lastDate, cycleLength);
        // day position inside the current cycle, counted from the last period start
        int location = (CommonUtil.getGapCount(lastDate, currentChoiceDate) + 1) % cycleLength;
        if (CommonUtil.getGapCount(stringDate1, currentChoiceDate) >= 0) {//超过周期天数
            // Over-19 regime with the settings, traced for cycleLength 30 and periodLength 5:
            // location 1–5 period with pregnancy 1, 6–11 normal, 12–21 window, and 22–29 plus
            // location 0 normal after the window.
            if (cycleLength - periodLength > 19) {
                if (location > 0 && location <= periodLength) {
                    cardItem.setCycleNum(0);
                    cardItem.setDays(location);//除经期 第几天
                    cardItem.setPregnancy(1);
                } else if (location > periodLength && location <=
                        periodLength + (cycleLength - periodLength - 19)) {
                    cardItem.setCycleNum(2);
                    cardItem.setDays(location - periodLength);
                    // Normal days take their pregnancy value from CommonUtil.getWeek for the date.
                    cardItem.setPregnancy(CommonUtil.getWeek(currentChoiceDate));
                } else if (location > periodLength + (cycleLength - periodLength - 19) &&
                        location <= periodLength + (cycleLength - periodLength - 19) + 10) {
                    // Window day w = location − period − (cycle − period − 19) runs 1 to 10. Base
                    // rates passed to getOvulationRate: w 6 gets 85; w 7, 8, 9, 10 get 75, 60, 45,
                    // 30; w 5, 4, 3, 2, 1 get 75, 63, 52, 41, 30. In the 30/5 example, location 17
                    // gives w 6, the peak.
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
                    // After-window days are numbered from 1; location 0, the cycle's last day,
                    // gets cycle − period − (cycle − period − 19) − 10, which is always 9.
                    cardItem.setCycleNum(2);
                    if (location == 0) {
                        cardItem.setDays(cycleLength - periodLength - (cycleLength - periodLength - 19) - 10);
                    } else {
                        cardItem.setDays(location - periodLength - (cycleLength - periodLength - 19) - 10);
                    }
                    cardItem.setPregnancy(CommonUtil.getWeek(currentChoiceDate));
                }
            } else if (cycleLength - periodLength > 9 && cycleLength - periodLength <= 19) {
                // 9–19 regime: the window is the cycle − period − 9 days right after the period,
                // and DataUtils.calculatePregnancy sets the card's pregnancy from the window day.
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
                    // location 0 gets cycle − period − (cycle − period − 9) = 9, the last of the
                    // nine normal days after the window.
                    if (location == 0) {
                        cardItem.setDays(cycleLength - periodLength - (cycleLength - periodLength - 9));
                    } else {
                        cardItem.setDays(location - periodLength - (cycleLength - periodLength - 9));
                    }
                    cardItem.setPregnancy(CommonUtil.getWeek(currentChoiceDate));
                }//黄体期
            } else if (cycleLength - periodLength <= 9) {
                // 9 or fewer days after the period: no window, every non-period day is normal, and
                // location 0 is numbered cycle − period.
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
            // Current cycle: the same three regimes with nowPeriod as the period length; location
            // is still taken modulo cycleLength.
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
            // Dates before lastDate use the record whose start DataUtils.getNearLastDate returns;
            // the query is read at index 0, so a record for that start must exist.
            HistogramBean histogramBean = DataSupport.where("month=?", DataUtils.getNearLastDate(currentChoiceDate)).find(HistogramBean.class).get(0);
            // Position inside that record's own cycle length, 1-based and 0 on its last day.
            int locations = (CommonUtil.getGapCount(DataUtils.getNearLastDate(currentChoiceDate), currentChoiceDate) + 1) % histogramBean.getCycle();
            // Same regimes and rate table as above, driven by the record's cycle and period.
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

    /**
     * Applies the same phase rules as addItemCard but returns the card without adding a timestamp
     * to dateTimeStamp; the after-window day goes through a local before it is set.
     */
    private CardItem addItemCard2(String date) {
        //date为所设置的页面日期
        String tempData = CommonUtil.transDate(date);


        CardItem addItem = new CardItem();
        addItem.setDate(date);

        List<SymptomBean> mSymptomBean = DataSupport.where("date=?", tempData).find(SymptomBean.class);
        if (mSymptomBean.size() != 0) {
            addItem.setMoodListBeans(addMoodListWithAdapter(mSymptomBean.get(0)));
        }

        // nextPeriodStartDay separates future cycles, which use periodLength, from the current
        // one, which uses nowPeriod.
        String nextPeriodStartDay = CommonUtil.getDateAfter(lastDate, cycleLength);
        int dayOfCycle = (CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength;
        // 经期结束日期（含）
        int endPeriodOfDay = periodLength;

        // 设置日期不早于下次月经开始日期：按设定的经期长度计算
        if (CommonUtil.getGapCount(nextPeriodStartDay, date) >= 0) {
            // Over-19 regime for future cycles; with cycleLength 28 and periodLength 4, dayOfCycle
            // 1–4 is period, 5–9 normal, 10–19 window, and 20–27 plus 0 after it.
            if (cycleLength - periodLength > 19) {
                if (dayOfCycle > 0 && dayOfCycle <= endPeriodOfDay) {

                    // 处于经期内
                    addItem.setCycleNum(0);
                    addItem.setDays(dayOfCycle);
                    addItem.setPregnancy(1);
                } else if (dayOfCycle > endPeriodOfDay && dayOfCycle <= endPeriodOfDay + (cycleLength - periodLength - 19)) {
                    // 安全期
                    addItem.setCycleNum(2);
                    addItem.setDays(dayOfCycle - periodLength);
                    addItem.setPregnancy(CommonUtil.getWeek(date));
                } else if (dayOfCycle > cycleLength-periodLength-19 +endPeriodOfDay&&dayOfCycle <= endPeriodOfDay+(cycleLength-periodLength-19)+10) {

                    // 排卵期
                    addItem.setCycleNum(1);
                    addItem.setDays(dayOfCycle - periodLength - (cycleLength - periodLength - 19));

                    // The peak at window day 6 uses base 85; dayOfCycle 15 in the 28/4 example is
                    // window day 15 − 4 − 5 = 6.
                    if ((dayOfCycle - periodLength-(cycleLength-periodLength-19))==6){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,85));
                    }else if ((dayOfCycle - periodLength-(cycleLength-periodLength-19))-6==1){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,75));
                    }else if ((dayOfCycle - periodLength-(cycleLength-periodLength-19))-6==2){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,60));
                    }else if ((dayOfCycle - periodLength-(cycleLength-periodLength-19))-6==3){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,45));
                    }else if ((dayOfCycle - periodLength-(cycleLength-periodLength-19))-6==4){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,30));
                    }else if ((dayOfCycle - periodLength-(cycleLength-periodLength-19))==5){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,75));
                    }else if ((dayOfCycle - periodLength-(cycleLength-periodLength-19))==4){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,63));
                    }else if ((dayOfCycle - periodLength-(cycleLength-periodLength-19))==3){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,52));
                    }else if ((dayOfCycle - periodLength-(cycleLength-periodLength-19))==2){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,41));
                    }else if ((dayOfCycle - periodLength-(cycleLength-periodLength-19))==1){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,30));
                    }

                } else {
                    // 排卵期之后
                        addItem.setCycleNum((2));

                        int pregnancyDay ;
                        // dayOfCycle 0 is the cycle's last day and gets 9, the count of
                        // after-window days.
                        if (dayOfCycle == 0) {
                            pregnancyDay = cycleLength - periodLength - (cycleLength - periodLength - 19) - 10;
                        } else {
                            pregnancyDay = dayOfCycle - periodLength - (cycleLength - periodLength - 19) - 10;
                        }

                        addItem.setDays(pregnancyDay);

                        addItem.setPregnancy(CommonUtil.getWeek(date));
                }

            } else if (cycleLength - periodLength > 9 && cycleLength - periodLength <= 19) {
                if (dayOfCycle > 0 && dayOfCycle <= endPeriodOfDay) {
                    addItem.setCycleNum(0);
                    addItem.setDays(dayOfCycle);
                    addItem.setPregnancy(1);
                } else if (dayOfCycle > endPeriodOfDay && dayOfCycle <= endPeriodOfDay + (cycleLength - periodLength - 9)) {
                    addItem.setCycleNum(1);
                    addItem.setDays(dayOfCycle - periodLength);
                    // calculatePregnancy writes the pregnancy value onto addItem from the window
                    // day.
                    DataUtils.calculatePregnancy(date, addItem, cycleLength, periodLength, dayOfCycle - periodLength);

                } else {
                        addItem.setCycleNum((2));
                        int pregnancyDay2;
                        if (dayOfCycle == 0) {
                            pregnancyDay2 = cycleLength - periodLength - (cycleLength - periodLength - 9);
                        } else {
                            pregnancyDay2 = dayOfCycle - periodLength - (cycleLength - periodLength - 9);
                        }
                        addItem.setDays(pregnancyDay2);
                        addItem.setPregnancy(CommonUtil.getWeek(date));
                }
            } else {

                // Reached only when cycle − period is 9 or less, so this test holds whenever it
                // runs.
                if (cycleLength - periodLength <= 9) {
                    if (dayOfCycle > 0 && dayOfCycle <= endPeriodOfDay) {
                        addItem.setCycleNum((0));
                        addItem.setDays((dayOfCycle));
                        addItem.setPregnancy(1);
                    } else {
                            addItem.setCycleNum((2));
                            int pregnancyDay;
                            if (dayOfCycle == 0) {
                                pregnancyDay = cycleLength - periodLength;
                            } else {
                                pregnancyDay = dayOfCycle - periodLength;
                            }
                            addItem.setDays(pregnancyDay);
                            addItem.setPregnancy(CommonUtil.getWeek(date));
                    }
                }


            }
        }// 设置日期在当前周期内：按本次经期长度计算
        else if (CommonUtil.getGapCount(lastDate, date) >= 0) {
            // Current cycle, same layout with nowPeriod in place of periodLength.
            if (cycleLength - nowPeriod > 19) {
                if (dayOfCycle > 0 && dayOfCycle <= nowPeriod) {

                    // 处于经期内
                    addItem.setCycleNum(0);
                    addItem.setDays(dayOfCycle);
                    addItem.setPregnancy(1);
                } else if (dayOfCycle > nowPeriod && dayOfCycle <= nowPeriod + (cycleLength - nowPeriod - 19)) {
                    // 安全期
                    addItem.setCycleNum(2);
                    addItem.setDays(dayOfCycle - nowPeriod);
                    addItem.setPregnancy(CommonUtil.getWeek(date));
                } else if (dayOfCycle >cycleLength-nowPeriod-19 +nowPeriod&& dayOfCycle <= nowPeriod+(cycleLength-nowPeriod-19)+10) {

                    // 排卵期
                    addItem.setCycleNum(1);
                    addItem.setDays(dayOfCycle - nowPeriod - (cycleLength - nowPeriod - 19));
                    if ((dayOfCycle - nowPeriod-(cycleLength-nowPeriod-19))==6){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,85));
                    }else if ((dayOfCycle - nowPeriod-(cycleLength-nowPeriod-19))-6==1){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,75));
                    }else if ((dayOfCycle - nowPeriod-(cycleLength-nowPeriod-19))-6==2){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,60));
                    }else if ((dayOfCycle - nowPeriod-(cycleLength-nowPeriod-19))-6==3){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,45));
                    }else if ((dayOfCycle - nowPeriod-(cycleLength-nowPeriod-19))-6==4){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,30));
                    }else if ((dayOfCycle - nowPeriod-(cycleLength-nowPeriod-19))==5){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,75));
                    }else if ((dayOfCycle - nowPeriod-(cycleLength-nowPeriod-19))==4){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,63));
                    }else if ((dayOfCycle - nowPeriod-(cycleLength-nowPeriod-19))==3){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,52));
                    }else if ((dayOfCycle - nowPeriod-(cycleLength-nowPeriod-19))==2){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,41));
                    }else if ((dayOfCycle - nowPeriod-(cycleLength-nowPeriod-19))==1){
                        addItem.setPregnancy(CommonUtil.getOvulationRate(date,30));
                    }
                } else {
                    // 排卵期之后
                        addItem.setCycleNum((2));

                        int pregnancyDay;
                        if (dayOfCycle == 0) {
                            pregnancyDay = cycleLength - nowPeriod - (cycleLength - nowPeriod - 19) - 10;
                        } else {
                            pregnancyDay = dayOfCycle - nowPeriod - (cycleLength - nowPeriod - 19) - 10;
                        }

                        addItem.setDays(pregnancyDay);
                        addItem.setPregnancy(CommonUtil.getWeek(date));

                }
            } else if (cycleLength - nowPeriod > 9 && cycleLength - nowPeriod <= 19) {
                if (dayOfCycle > 0 && dayOfCycle <= nowPeriod) {
                    addItem.setCycleNum(0);
                    addItem.setDays(dayOfCycle);
                    addItem.setPregnancy(1);
                } else if (dayOfCycle > nowPeriod && dayOfCycle <= nowPeriod + (cycleLength - nowPeriod - 9)) {
                    addItem.setCycleNum(1);
                    addItem.setDays(dayOfCycle - nowPeriod);
                    DataUtils.calculatePregnancy(date, addItem, cycleLength, nowPeriod, dayOfCycle - nowPeriod);
                    Log.e("1904", "------");
                } else {
                    addItem.setCycleNum((2));
                    int pregnancyDay2;
                    if (dayOfCycle == 0) {
                        pregnancyDay2 = cycleLength - nowPeriod - (cycleLength - nowPeriod - 9);
                    } else {
                        pregnancyDay2 = dayOfCycle - nowPeriod - (cycleLength - nowPeriod - 9);
                    }
                    addItem.setDays(pregnancyDay2);
                    addItem.setPregnancy(CommonUtil.getWeek(date));
                }
            } else {


                if (cycleLength - nowPeriod <= 9) {
                    if (dayOfCycle > 0 && dayOfCycle <= nowPeriod) {
                        addItem.setCycleNum((0));
                        addItem.setDays((dayOfCycle));
                        addItem.setPregnancy(1);
                    } else {

                        addItem.setCycleNum((2));
                        int pregnancyDay;
                        if (dayOfCycle == 0) {
                            pregnancyDay = cycleLength - nowPeriod;
                        } else {
                            pregnancyDay = dayOfCycle - nowPeriod;
                        }
                        addItem.setDays(pregnancyDay);
                        addItem.setPregnancy(CommonUtil.getWeek(date));
                    }   
                }
            }


        } else {// 设置日期早于当前周期：按所在历史周期的记录计算

            int nearClickDayOfCycle;
            // Earlier cycle: the stored record for the start that DataUtils.getNearLastDate
            // returns is read at index 0, so it must exist.
            HistogramBean nearClickdata = DataSupport.where("month=?",DataUtils.getNearLastDate(date)).find(HistogramBean.class).get(0);
            // Position inside that record's cycle, 1-based and 0 on its last day.
            nearClickDayOfCycle =(CommonUtil.getGapCount(DataUtils.getNearLastDate(date), date) + 1) % nearClickdata.getCycle();

            if (nearClickdata.getCycle()-nearClickdata.getPeriod()> 19) {

              if (nearClickDayOfCycle > 0 && nearClickDayOfCycle <= nearClickdata.getPeriod()) {
                    // 处于经期内
                    addItem.setCycleNum(0);
                    addItem.setDays(nearClickDayOfCycle);
                    addItem.setPregnancy(1);
              } else if (nearClickDayOfCycle > nearClickdata.getPeriod() && nearClickDayOfCycle <= nearClickdata.getPeriod() + (nearClickdata.getCycle()-nearClickdata.getPeriod()- 19)) {
                    // 安全期
                        addItem.setCycleNum(2);
                        addItem.setDays(nearClickDayOfCycle - nearClickdata.getPeriod());
                        addItem.setPregnancy(CommonUtil.getWeek(date));
                } else  if (nearClickDayOfCycle >(nearClickdata.getCycle()-nearClickdata.getPeriod()-19) +nearClickdata.getPeriod()&&nearClickDayOfCycle <= nearClickdata.getPeriod()+(nearClickdata.getCycle()-nearClickdata.getPeriod()-19)+10) {

                    // 排卵期
                    addItem.setCycleNum(1);
                    addItem.setDays(nearClickDayOfCycle - nearClickdata.getPeriod() - (nearClickdata.getCycle()-nearClickdata.getPeriod() - 19));
                      if ((nearClickDayOfCycle - nearClickdata.getPeriod()-(nearClickdata.getCycle()-nearClickdata.getPeriod()-19))==6){
                          addItem.setPregnancy(CommonUtil.getOvulationRate(date,85));
                        }else if ((nearClickDayOfCycle - nearClickdata.getPeriod()-(nearClickdata.getCycle()-nearClickdata.getPeriod()-19))-6==1){
                          addItem.setPregnancy(CommonUtil.getOvulationRate(date,75));
                        }else if ((nearClickDayOfCycle - nearClickdata.getPeriod()-(nearClickdata.getCycle()-nearClickdata.getPeriod()-19))-6==2){
                          addItem.setPregnancy(CommonUtil.getOvulationRate(date,60));
                        }else if ((nearClickDayOfCycle - nearClickdata.getPeriod()-(nearClickdata.getCycle()-nearClickdata.getPeriod()-19))-6==3){
                          addItem.setPregnancy(CommonUtil.getOvulationRate(date,45));
                        }else if ((nearClickDayOfCycle - nearClickdata.getPeriod()-(nearClickdata.getCycle()-nearClickdata.getPeriod()-19))-6==4){
                          addItem.setPregnancy(CommonUtil.getOvulationRate(date,30));
                        }else if ((nearClickDayOfCycle - nearClickdata.getPeriod()-(nearClickdata.getCycle()-nearClickdata.getPeriod()-19))==5){
                          addItem.setPregnancy(CommonUtil.getOvulationRate(date,75));
                        }else if ((nearClickDayOfCycle - nearClickdata.getPeriod()-(nearClickdata.getCycle()-nearClickdata.getPeriod()-19))==4){
                          addItem.setPregnancy(CommonUtil.getOvulationRate(date,63));
                        }else if ((nearClickDayOfCycle - nearClickdata.getPeriod()-(nearClickdata.getCycle()-nearClickdata.getPeriod()-19))==3){
                          addItem.setPregnancy(CommonUtil.getOvulationRate(date,52));
                        }else if ((nearClickDayOfCycle - nearClickdata.getPeriod()-(nearClickdata.getCycle()-nearClickdata.getPeriod()-19))==2){
                          addItem.setPregnancy(CommonUtil.getOvulationRate(date,41));
                        }else if ((nearClickDayOfCycle - nearClickdata.getPeriod()-(nearClickdata.getCycle()-nearClickdata.getPeriod()-19))==1){
                          addItem.setPregnancy(CommonUtil.getOvulationRate(date,30));
                        }

                } else {
                    // 排卵期之后
                        addItem.setCycleNum((2));

                        int pregnancyDay;

                        if (nearClickDayOfCycle == 0) {
                            pregnancyDay = nearClickdata.getCycle() -nearClickdata.getPeriod() - (nearClickdata.getCycle() - nearClickdata.getPeriod() - 19) - 10;
                        } else {
                            pregnancyDay = nearClickDayOfCycle - nearClickdata.getPeriod() - (nearClickdata.getCycle() -nearClickdata.getPeriod() - 19) - 10;
                        }

                        addItem.setDays(pregnancyDay);

                        addItem.setPregnancy(CommonUtil.getWeek(date));
                }

            } else if (nearClickdata.getCycle()-nearClickdata.getPeriod() > 9 && nearClickdata.getCycle()-  nearClickdata.getPeriod() <= 19) {
                if (nearClickDayOfCycle > 0 && nearClickDayOfCycle <= nearClickdata.getPeriod()) {
                    addItem.setCycleNum(0);
                    addItem.setDays(nearClickDayOfCycle);
                    addItem.setPregnancy(1);
                } else if (nearClickDayOfCycle > nearClickdata.getPeriod() && nearClickDayOfCycle <= nearClickdata.getPeriod() + (nearClickdata.getCycle()-nearClickdata.getPeriod()- 9)) {
                        addItem.setCycleNum(1);
                        addItem.setDays(nearClickDayOfCycle - nearClickdata.getPeriod());

                         DataUtils.calculatePregnancy(date, addItem, nearClickdata.getCycle(), nearClickdata.getPeriod(), nearClickDayOfCycle - nearClickdata.getPeriod());
                } else {
                        addItem.setCycleNum((2));
                        int pregnancyDay2;
                        if (nearClickDayOfCycle == 0) {
                            pregnancyDay2 = nearClickdata.getCycle()-nearClickdata.getPeriod()- (nearClickdata.getCycle()-nearClickdata.getPeriod()- 9);
                        } else {
                            pregnancyDay2 = nearClickDayOfCycle - nearClickdata.getPeriod()- (nearClickdata.getCycle()-nearClickdata.getPeriod()- 9);
                        }
                        addItem.setDays(pregnancyDay2);
                        addItem.setPregnancy(CommonUtil.getWeek(date));
                }
            } else {
                if (nearClickdata.getCycle()-nearClickdata.getPeriod() <= 9) {
                    if (nearClickDayOfCycle > 0 && nearClickDayOfCycle <= nearClickdata.getPeriod()) {
                        addItem.setCycleNum((0));
                        addItem.setDays((nearClickDayOfCycle));
                        addItem.setPregnancy(1);


                    } else {
                            addItem.setCycleNum((2));
                            int pregnancyDay;
                            if (nearClickDayOfCycle == 0) {
                                pregnancyDay = nearClickdata.getCycle()-nearClickdata.getPeriod();
                            } else {
                                pregnancyDay = nearClickDayOfCycle - nearClickdata.getPeriod();
                            }
                            addItem.setDays(pregnancyDay);
                            addItem.setPregnancy(CommonUtil.getWeek(date));
                    }

                }


            }

        }
        return addItem;
    }

    // Builds the calendar card for the given date: stored mood entries, cycle phase, day in phase and pregnancy value.
    private CardItem addItemCard1(String date) {
        String dd = CommonUtil.transDate(date);
        CardItem moodItem = new CardItem();
        moodItem.setDate(date);
        // Symptoms are looked up under the transDate form as in addItemCard, but dateTimeStamp is
        // never touched, so the scans in calculateToday and showShareDialog can build throw-away
        // cards.
        List<SymptomBean> symptomBeanList = DataSupport.where("date=?", dd).find(SymptomBean.class);
        if (symptomBeanList.size() != 0) {
            moodItem.setMoodListBeans(addMoodListWithAdapter(symptomBeanList.get(0)));
        }
        // Dates on or after this next cycle start use periodLength; cycleLength 26 and
        // periodLength 5 fall in the over-19 regime with normal days 6–7, the window on days 8–17,
        // and after-window days 18–25 plus 0.
        String startDate = CommonUtil.getDateAfter(lastDate, cycleLength);
        int days = ((CommonUtil.getGapCount(lastDate, date)+1)) % cycleLength;
        if (CommonUtil.getGapCount(startDate, date) >=0) {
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
                    moodItem.setCycleNum(2);
                    if (days == 0) {
                        moodItem.setDays(cycleLength - periodLength - (cycleLength-periodLength-19) - 10);
                    } else {
                        moodItem.setDays(days-periodLength-(cycleLength-periodLength-19)-10);
                    }
                    moodItem.setPregnancy(CommonUtil.getWeek(date));
                }
            } else if (cycleLength - periodLength > 9 && cycleLength - periodLength <= 19) {
                // 9–19 regime: with cycleLength 22 and periodLength 5 the window is days 6 to 13
                // (22 − 5 − 9 = 8 days), and days 14 to 21 plus 0 are normal.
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
            // Dates from lastDate up to the next cycle start belong to the current cycle; earlier
            // dates go to the stored-record branch.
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
                // With no stored record for that start, the card keeps only its date and moods.
                if (cycleList.size() > 0) {
                    HistogramBean histogramBean = cycleList.get(0);
                    // days is recomputed from the record's start and its own cycle length before
                    // the regime tests.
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
        // Posts the notification from a new thread, calling requireActivity there; zh locales get
        // a text from reminderZh, all others from reminderEn.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // nextInt(6) gives 0 to 5; subtracting 1 and raising −1 to 0 yields indexes 0 to
                // 4, with 0 twice as likely as each other index, so both text arrays need at least
                // five entries.
                int i = new Random().nextInt(6);
                i = i - 1;
                if (i == -1) {
                    i++;
                }
                Log.e("1907", "n: " + i);
                if ("zh".equals(CommonUtil.localeLanguage())) {
                    CommonUtil.notifyMonth(requireActivity(), days, AppConstant.reminderZh[i]);
                } else {
                    CommonUtil.notifyMonth(requireActivity(), days, AppConstant.reminderEn[i]);
                }
            }
        }).start();
    }

    /**
     * Loads the settings, installs the calendar's week, month and select listeners, builds the
     * selected day's icon rows, rebuilds allDatesSelect and the scheme marks from predictions and
     * stored records, and finally prunes empty symptom rows outside periods. Reload paths call it
     * before initPagerView.
     */
    final void initData() {
        if (!isAdded()) return;

        cycleLength = PreferenceUtil.getInt("cycleLength", 0);
        //* 上一次的开始时间
        lastDate = PreferenceUtil.getString("lastDate", null);

        //初始化历史事件
        List<HistogramBean> hiList = DataSupport.findAll(HistogramBean.class);
        // logLastDate and logCycleLenght are copied into AppConstant alongside the fields.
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
        // The regime boundaries used throughout: over 19, 10 to 19, and 9 or fewer days between
        // the period's end and the cycle's end.
        if (cycleLength - nowPeriod > 19) {
            cycleNum = 4;
        } else if (cycleLength - nowPeriod > 9 && cycleLength - nowPeriod <= 19) {
            cycleNum = 3;
        } else if (cycleLength - nowPeriod <= 9) {
            cycleNum = 2;
        }

        // mCalendar is captured once; the listeners compute today from it, so today stays the day
        // on which initData last ran.
        Calendar mCalendar = Calendar.getInstance();
        currentDate = mCalendar.get(Calendar.YEAR) + "-" + (mCalendar.get(Calendar.MONTH) + 1);

        // historyLastDate is passed to setNotSelectDate; the select listener also rejects earlier
        // days with a toast.
        calendarView.setNotSelectDate(historyLastDate);
        calendarView.setNestedScrollingEnabled(false);
        // Each week change loads cards beyond the last loaded day, up to seven days after the
        // week's last day, so cards always reach past the visible week.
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
                    // Week days are built as year-month-day without padding, the form compared
                    // with today and selectDate.
                    String dataStr = weekCalendars.get(i).getYear() + "-"
                            + weekCalendars.get(i).getMonth() + "-"
                            + weekCalendars.get(i).getDay();
                    weekDaysSize.add(dataStr);

                    if (dataStr.equals(today) && today.equals(selectDate)) {
                    }
                }
                // An empty week returns here, before the last-element lookups below.
                if (weekDaysSize.size() == 0) return;

                weekDaysSize.addAll(CommonUtil.getDays(
                        CommonUtil.getDateAfter(weekDaysSize.get(weekDaysSize.size() - 1), 1),
                        CommonUtil.getDateAfter(weekDaysSize.get(weekDaysSize.size() - 1), 7)));

                Log.e("1904", "weekDaysSize: " + weekDaysSize.size());
                for (int i = 0; i < weekDaysSize.size(); i++) {
                    // A day is added only when its timestamp is later than the current last one;
                    // addItemCard appends that timestamp, so each added day is later than all
                    // loaded ones.
                    if (CommonUtil.getStringToDate(weekDaysSize.get(i)) > dateTimeStamp.get(dateTimeStamp.size() - 1)) {
                        mData.add(addItemCard(weekDaysSize.get(i)));
                    }
                }
                Log.e("1904", "dateTimeStampSize: " + dateTimeStamp.size());
            }
        });

        // Month changes rebuild marks through addLogList when isDateOneBigger returns 0 or 1
        // against currentDate; for 0, today's view is also repainted when the selection is today.
        // A result of −1 changes nothing.
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {

                String today = mCalendar.get(Calendar.YEAR) + "-"
                        + (mCalendar.get(Calendar.MONTH) + 1) + "-"
                        + mCalendar.get(Calendar.DAY_OF_MONTH);
                Log.e("1903", "year: " + year + " , " + "month: " + month);
                String dqDate = year + "-" + month;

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

                // Selections reported with isClick true return at once; the rest of this handler
                // runs for the other selection events.
                if (isClick) return;

                int mYear = mCalendar.get(Calendar.YEAR);
                int mMonth = mCalendar.get(Calendar.MONTH);
                int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);

                // Zero-padded date, used both for the gap from historyLastDate and as the
                // allDatesSelect key.
                String str = calendar.getYear() + "-" + CommonUtil.addZero(calendar.getMonth()) + "-" + CommonUtil.addZero(calendar.getDay());
                int gapCount = CommonUtil.getGapCount(historyLastDate, str);
                // days before the first record cannot be selected
                if (gapCount < 0) {
                    Toast.makeText(requireActivity(), "No records started!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // selectDate takes the transDate form of the padded date; the timestamp lookup
                // below and the RecordActivity extras use this form.
                selectDate = CommonUtil.transDate(str);
                Log.e("23123213", "preloadPregnancy:1 " + selectDate);
                tv_home_day.setText(CommonUtil.transTodayDate2(selectDate));

                String allDVal = AppConstant.allDatesSelect.get(str);
                if (allDVal != null) {
                    String[] arr = allDVal.split("-");
                    // The stored string is cycle-period-between-window-after, so arr[0] is the
                    // cycle length and the first argument is the day offset within a cycle counted
                    // from historyLastDate: a gap of 30 with a 28-day value gives 2. A date
                    // missing from the map skips this update.
                    int periodDayNum = Integer.parseInt(arr[0]);
                    int periodFirstDateNum = Integer.parseInt(arr[1]);
                    int ovulationFrontDateNum = Integer.parseInt(arr[2]);
                    int ovulationDateNum = Integer.parseInt(arr[3]);
                    int ovulationBackDateNum = Integer.parseInt(arr[4]);
                    hpv_position.updateDate(gapCount % periodDayNum, periodDayNum, periodFirstDateNum, ovulationFrontDateNum, ovulationDateNum, ovulationBackDateNum);
                }

                //* 根据selectDate判断处于月经期、排卵期、排卵日、普通期
                String schemeStr = calendar.getScheme();
                // The scheme text written by the mark loops encodes the phase: a leading 0 is a
                // period mark, 1 an ovulation mark, anything else or text without a dash the
                // normal look. An unmarked day keeps the current look.
                if (schemeStr != null) {
                    String[] split = schemeStr.split("-");
                    if (split.length > 1) {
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
                // Finds selectDate's card index by matching timestamps; with no match it stays 0
                // and the first card's phase is shown.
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
                // The day after the last loaded one; this lookup needs a non-empty dateTimeStamp,
                // so initPagerView must have built cards before any selection arrives.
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
        // Icon rows and adapters are built only when selectDate has a stored row; otherwise the
        // earlier row contents stay.
        if (symptomBeans != null && symptomBeans.size() != 0) {
            Log.e("1904", "size: " + symptomBeans.size());
            // addMoodList splits the icons between the main row and the overflow row.
            addMoodList(symptomBeans.get(0));

            LinearLayoutManager moodLayoutManager = new LinearLayoutManager(requireActivity());
            moodLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            moodListAdapter = new MoodListAdapter(requireActivity(), moodListBeans, new OnRecyclerViewClick() {
                @Override
                public void setOnRecyclerViewClick() {
                    // A tap while the add dialog is showing is ignored, so only one dialog opens.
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

            // The second adapter is created only when the overflow row has entries.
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
        // AppConstant.dates and datesOfOvulation hold the predicted period and window days;
        // allDatesSelect is cleared with them because predictions and history are both written
        // into it below.
        AppConstant.datesOfOvulation.clear();
        AppConstant.allDatesSelect.clear();

        Log.e("1903", "dateSize: " + AppConstant.dates.size());

        // 计算的周期数
        int monthIndex = Math.abs(CommonUtil.getGapCount(CommonUtil.getDateAfter(sdf.format(new Date()), 124))) / cycleLength;

        // firstDay and lasttDay, the window bounds, are declared outside the loop, so a cycle that
        // matches neither regime test keeps the previous cycle's values.
        String firstDay = "";
        String lasttDay = "";

        // monthIndex predicted cycles from lastDate; with a gap of 124 days and cycleLength 28 the
        // loop runs 4 times (124 / 28 = 4).
        for (int m = 0; m < monthIndex; m++) {

            String firstDate;
            String lastDate;

            // m = 0 is the current cycle, so its period spans nowPeriodLength days; later cycles
            // use periodLength.
            if (m == 0) {
                firstDate = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), cycleLength * m);
                lastDate = CommonUtil.getDateAfter(firstDate, PreferenceUtil.getInt("nowPeriodLength", 0) - 1);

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

                // Later cycles choose the regime from periodLength: over 19 the window starts
                // cycle − period − 19 days after the period and lasts 10 days; from 10 to 19 it
                // starts right after the period and lasts cycle − period − 9 days.
                if (cycleLength - periodLength > 9 && cycleLength - periodLength <= 19) {
                    firstDay = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), periodLength + cycleLength * m);
                    lasttDay = CommonUtil.getDateAfter(firstDay, cycleLength - periodLength - 9 - 1);
                } else if (cycleLength - periodLength > 19) {
                    firstDay = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), periodLength + (cycleLength - periodLength - 19) + cycleLength * m);
                    lasttDay = CommonUtil.getDateAfter(firstDay, 9);
                }
            }

            // The four lists are built as in addLogList; the between and after lists lose their
            // boundary entries below.
            List<String> dates = new ArrayList<>(CommonUtil.getDays(firstDate, lastDate));
            List<String> beforeovulationTimeDate = new ArrayList<>(CommonUtil.getDays(lastDate, firstDay));
            List<String> ovulationTimeDate = new ArrayList<>(CommonUtil.getDays(firstDay, lasttDay));
            List<String> afterovulationTimeDate = new ArrayList<>(CommonUtil.getDays(lasttDay, CommonUtil.getDateAfter(firstDate, cycleLength - 1)));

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
                    // Every day of the cycle maps to cycleLength-period-between-window-after from
                    // the trimmed sizes; when getDays includes both ends, a later cycle with
                    // cycleLength 28 and periodLength 5 gives 28-5-4-10-9.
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
        // The history lists are refilled from the stored records in findAll order.
        historyDates.clear();
        historyOvulationDates.clear();
        Log.e("1904", "hiListSize: " + hiList.size());

        // Stored records use the same split as in addLogList; they are put after the predictions
        // here, so a day present in both keeps the stored record's value, the reverse of
        // addLogList.
        if (hiList.size() != 0) {
            for (int i = 0; i < hiList.size(); i++) {
                List<String> dates = new ArrayList<>(CommonUtil.getDays(hiList.get(i).getMonth(), CommonUtil.getDateAfter(hiList.get(i).getMonth(), hiList.get(i).getPeriod() - 1)));
                List<String> beforeovulationTimeDate = new ArrayList<>(CommonUtil.getDays(CommonUtil.getDateAfter(hiList.get(i).getMonth(), hiList.get(i).getPeriod() - 1), hiList.get(i).getOvulationFirstDay()));

                List<String> ovulationTimeDate = new ArrayList<>();
                List<String> afterovulationTimeDate = new ArrayList<>();
                if (hiList.get(i).getOvulationFirstDay() != null && !"".equals(hiList.get(i).getOvulationFirstDay())) {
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


        Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
        // Each mark loop here keeps its own counter (index, index1, index2, index3), unlike the
        // shared counter in addLogList's prediction loops.
        int index = 0;

        //添加日历标记
        if (historyDates.size() != 0) {
            for (int i = 0; i < historyDates.size(); i++) {
                String[] split = historyDates.get(i).split("-");
                int year = Integer.parseInt(split[0]);
                int month = Integer.parseInt(split[1]);
                int day = Integer.parseInt(split[2]);

                String allDVal = AppConstant.allDatesSelect.get(historyDates.get(i));
                // A date missing from allDatesSelect returns from initData here, skipping
                // setSchemeDate and the symptom pruning below.
                if (allDVal == null) return;
                String[] arr = allDVal.split("-");
                if (arr == null) return;
                // arr[1] is the period-day count of this date's cycle; index restarts at 0 after
                // that many days.
                int periodDayNum = Integer.parseInt(arr[1]);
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
                if (index1 == 0) {
                    //* "1-0"
                    map.put(CommonUtil.getSchemeCalendar(year, month, day, 0xFF00B966, "1-" + index1, false).toString(),
                            CommonUtil.getSchemeCalendar(year, month, day, 0xFF00B966, "1-" + index1, false));
                } else if (index1 == ovulationDayNum - 1) {
                    //* "1-x-"
                    map.put(CommonUtil.getSchemeCalendar(year, month, day, 0xFF00B966, "1-x-", false).toString(),
                            CommonUtil.getSchemeCalendar(year, month, day, 0xFF00B966, "1-x-", false));
                } else {
                    // Half the window length gets 1-yy and the next two days 1-y; for an 8-day
                    // window those are counts 4, 5 and 6, and count 7 takes 1-x- because the
                    // last-day test comes first.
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
        // Marks from history and predictions replace the calendar's marks in one call.
        calendarView.setSchemeDate(map);

        // The cached symptom list is read, pruned and read again, so AppConstant.symptomBeans ends
        // up matching the stored rows.
        AppConstant.symptomBeans = DataSupport.findAll(SymptomBean.class);
        Log.e("1904", "AppConstant.symptomBeans: " + AppConstant.symptomBeans.size());
        if (AppConstant.symptomBeans != null && AppConstant.symptomBeans.size() > 0) {
            for (int i = 0; i < AppConstant.symptomBeans.size(); i++) {
                SymptomBean bean = AppConstant.symptomBeans.get(i);
                boolean isNext = true;
                // On or after lastDate a row counts as a period day when it is fewer than
                // nowPeriod days after lastDate; earlier rows use their own record's period, and
                // rows with no record count as outside a period.
                if (CommonUtil.getGapCount(lastDate, bean.getDate()) >= 0) {
                    if (CommonUtil.getGapCount(lastDate, bean.getDate()) >= nowPeriod) {
                        isNext = false;
                    } else {
                        isNext = true;
                    }
                } else {
                    List<HistogramBean> HBList = DataSupport.where("month=?", DataUtils.getNearLastDate(bean.getDate())).find(HistogramBean.class);
                    HistogramBean HBEntity = null;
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
                    // Flow is not among the checked fields, so a row outside a period whose only
                    // content is a flow is deleted as well.
                    if (bean.getLeucorrhea().equals("") && bean.getMood().equals("") && bean.getSex().equals("") && bean.getNotes().equals("")
                            && (bean.getSymptoms() == null || bean.getSymptoms().size() == 0) && (bean.getMedicines() == null || bean.getMedicines().size() == 0)) {
                        DataSupport.deleteAll(SymptomBean.class, "date=?", bean.getDate());
                    }
                }
            }
        }
        AppConstant.symptomBeans = DataSupport.findAll(SymptomBean.class);
        Log.e("1904", "AppConstant.symptomBeans: " + AppConstant.symptomBeans.size());
    }

    /**
     * Shows the phase title for the card at position and, for VIP users, that card's pregnancy
     * value. The cycle branch is picked from selectDate while the day number comes from the card's
     * own date; the two agree when position is selectDate's card. A position past mData or an
     * empty dateTimeStamp leaves everything unchanged.
     */
    private void preloadPregnancy(int position) {
        if (mData.size() <= position) return;
        if (dateTimeStamp.size() == 0) return;
        // dayString is the date of the card at position, read from the parallel timestamp list.
        String dayString = CommonUtil.getDateToString(dateTimeStamp.get(position));
        Log.e("23123213", "preloadPregnancy: " + selectDate);
        String nextDate = CommonUtil.getDateAfter(CommonUtil.getDateToString(dateTimeStamp.get(dateTimeStamp.size() - 1)), 1);
        Log.e("1904", "day: " + nextDate);
        // selectDate on or after lastDate + cycleLength: a later cycle, read with periodLength and
        // the wrapped day.
        if (CommonUtil.getGapCount(CommonUtil.getDateAfter(lastDate, cycleLength), selectDate) >= 0) {//不是当月
            // The day of the cycle counts from 1 and wraps with the modulo. With cycleLength 28, a
            // day 29 days after lastDate gives 29%28+1 = 2, and the last day of each cycle gives 28.
            int Days = CommonUtil.getGapCount(lastDate, dayString) % this.cycleLength + 1;
            if ((this.cycleLength - this.periodLength) > 19) {
                // periodLength − Days ≥ 0 means Days ≤ periodLength, a period day.
                if ((this.periodLength - Days) >= 0) { //月经期
                    setTitleAndContentText(Days, Days, 0);
                } else {
                    if ((Days - this.periodLength) <= (this.cycleLength - this.periodLength - 19)) { //卵子末期
                        setTitleAndContentText(Days - this.periodLength, Days, 2);
                    } else {
                        if ((Days - this.periodLength) <= (this.cycleLength - this.periodLength - 9)) { //排卵期
                            if (DataUtils.isOvulationDate(this.cycleLength, periodLength, Days - this.periodLength - (this.cycleLength - this.periodLength - 19))) { //排卵日
                                setTitleAndContentText(Days - this.periodLength - (this.cycleLength - this.periodLength - 19), Days, 3);
                            } else {
                                setTitleAndContentText(Days - this.periodLength - (this.cycleLength - this.periodLength - 19), Days, 1);
                            }
                        } else { //卵子初期
                            // Days after the 10-day window are numbered again from 1.
                            setTitleAndContentText(Days - this.periodLength - (this.cycleLength - this.periodLength - 19) - 10, Days, 2);
                        }
                    }
                }
            } else {
                if ((this.cycleLength - this.periodLength) > 9 && (this.cycleLength - this.periodLength) <= 19) {
                    if ((this.periodLength - Days) >= 0) { //月经期
                        setTitleAndContentText(Days, Days, 0);
                    } else {
                        if ((Days - this.periodLength) <= (this.cycleLength - this.periodLength - 9)) { //排卵期
                            if (DataUtils.isOvulationDate(this.cycleLength, periodLength, Days - this.periodLength)) { //排卵日
                                setTitleAndContentText(Days - this.periodLength, Days, 3);
                            } else {
                                setTitleAndContentText(Days - this.periodLength, Days, 1);
                            }
                        } else { //卵子初期
                            setTitleAndContentText(Days - this.periodLength - (this.cycleLength - this.periodLength - 9), Days, 2);
                        }
                    }
                } else {
                    if ((this.periodLength - Days) >= 0) { //月经期
                        setTitleAndContentText(Days, Days, 0);
                    } else {
                        setTitleAndContentText(Days - this.periodLength, Days, 2);
                    }
                }
            }
        } else {
            // Current cycle: Days is the gap from lastDate plus 1, with no wrap.
            if (CommonUtil.getGapCount(lastDate, dayString) >= 0) {
                int Days = (CommonUtil.getGapCount(lastDate, dayString) + 1);
                if ((this.cycleLength - this.nowPeriod) > 19) {
                    if ((this.nowPeriod - Days) >= 0) { //月经期
                        setTitleAndContentText(Days, Days, 0);
                    } else {
                        if ((Days - this.nowPeriod) <= (this.cycleLength - this.nowPeriod - 19)) { //卵子末期
                            setTitleAndContentText(Days - this.nowPeriod, Days, 2);
                        } else {
                            if ((Days - this.nowPeriod) <= (this.cycleLength - this.nowPeriod - 9)) { //排卵期
                                if (DataUtils.isOvulationDate(this.cycleLength, nowPeriod, Days - this.nowPeriod - (this.cycleLength - this.nowPeriod - 19))) { //排卵日
                                    setTitleAndContentText(Days - this.nowPeriod - (this.cycleLength - this.nowPeriod - 19), Days, 3);
                                } else {
                                    setTitleAndContentText(Days - this.nowPeriod - (this.cycleLength - this.nowPeriod - 19), Days, 1);
                                }
                            } else { //卵子初期
                                setTitleAndContentText(Days - this.nowPeriod - (this.cycleLength - this.nowPeriod - 19) - 10, Days, 2);
                            }
                        }
                    }
                } else if ((this.cycleLength - this.nowPeriod) > 9 && (this.cycleLength - this.nowPeriod) <= 19) {
                    if ((this.nowPeriod - Days) >= 0) { //月经期
                        setTitleAndContentText(Days, Days, 0);
                    } else {
                        if ((Days - this.nowPeriod) <= (this.cycleLength - this.nowPeriod - 9)) { //排卵期
                            if (DataUtils.isOvulationDate(this.cycleLength, nowPeriod, Days - this.nowPeriod)) { //排卵日
                                setTitleAndContentText(Days - this.nowPeriod, Days, 3);
                            } else {
                                setTitleAndContentText(Days - this.nowPeriod, Days, 1);
                            }
                        } else { //卵子初期
                            setTitleAndContentText(Days - this.nowPeriod - (this.cycleLength - this.nowPeriod - 9), Days, 2);
                        }
                    }
                } else {
                    if (this.cycleLength - this.nowPeriod <= 9) {
                        if ((this.nowPeriod - Days) >= 0) { //月经期
                            setTitleAndContentText(Days, Days, 0);
                        } else {
                            setTitleAndContentText(Days - this.nowPeriod, Days, 2);
                        }
                    }
                }
            } else {
                // Earlier cycle: getNearLastDate searches from selectDate; with no record the
                // method returns before the VIP value is written.
                List<HistogramBean> histogramBeans = DataSupport.where("month=?", getNearLastDate()).find(HistogramBean.class);
                if (histogramBeans.size() == 0) return;
                HistogramBean histogramBean = histogramBeans.get(0);
                // Days here wraps with the record's own cycle length.
                int Days = CommonUtil.getGapCount(histogramBean.getMonth(), dayString) % histogramBean.getCycle() + 1;
                if ((histogramBean.getCycle() - histogramBean.getPeriod()) > 19) {
                    if ((histogramBean.getPeriod() - Days) >= 0) { //月经期
                        setTitleAndContentText(Days, Days, 0);
                    } else {
                        if ((Days - histogramBean.getPeriod()) <= (histogramBean.getCycle() - histogramBean.getPeriod() - 19)) { //卵子末期
                            setTitleAndContentText(Days - histogramBean.getPeriod(), Days, 2);
                        } else {
                            if ((Days - histogramBean.getPeriod()) <= (histogramBean.getCycle() - histogramBean.getPeriod() - 9)) { //排卵期
                                if (DataUtils.isOvulationDate(histogramBean.getCycle(), histogramBean.getPeriod(), Days - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19))) { //排卵日
                                    setTitleAndContentText(Days - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19), Days, 3);
                                } else {
                                    setTitleAndContentText(Days - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19), Days, 1);
                                }
                            } else { //卵子初期
                                setTitleAndContentText(Days - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) - 10, Days, 2);
                            }
                        }
                    }
                } else if ((histogramBean.getCycle() - histogramBean.getPeriod()) > 9 && (histogramBean.getCycle() - histogramBean.getPeriod()) <= 19) {
                    if ((histogramBean.getPeriod() - Days) >= 0) { //月经期
                        setTitleAndContentText(Days, Days, 0);
                    } else {
                        if ((Days - histogramBean.getPeriod()) <= (histogramBean.getCycle() - histogramBean.getPeriod() - 9)) { //排卵期
                            if (DataUtils.isOvulationDate(histogramBean.getCycle(), histogramBean.getPeriod(), Days - histogramBean.getPeriod())) { //排卵日
                                setTitleAndContentText(Days - histogramBean.getPeriod(), Days, 3);
                            } else {
                                setTitleAndContentText(Days - histogramBean.getPeriod(), Days, 1);
                            }
                        } else { //卵子初期
                            setTitleAndContentText(Days - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 9), Days, 2);
                        }
                    }
                } else {
                    if ((histogramBean.getPeriod() - Days) >= 0) { //月经期
                        setTitleAndContentText(Days, Days, 0);
                    } else {
                        setTitleAndContentText(Days - histogramBean.getPeriod(), Days, 2);
                    }
                }
            }
        }
        // VIP users see the card's own pregnancy value in place of the low or high word that
        // setTitleAndContentText set.
        if (CommonUtil.isVip()) {
            tv_frequency_of_pregnancy.setText(mData.get(position).getPregnancy() + " %");
        }
    }

    /**
     * Clears the flow of selectDate's row when the shown phase is not the period, then prunes rows
     * that are empty and not flagged as period, and refreshes AppConstant.symptomBeans.
     */
    private void changeFlow() {
        // When the shown phase is not the period, the flow value is cleared for the selected date.
        // titleType is set in every locale, unlike the label.
        if (tv_top_day_one != null && titleType != 0) {
            // Rows are matched on selectDate as stored; the copy below keeps every field except
            // flow, including the isPeriod flag.
            List<SymptomBean> symptomBeans = DataSupport.where("date=?", selectDate).find(SymptomBean.class);
            if (symptomBeans != null && symptomBeans.size() != 0) {
                SymptomBean symptomBean = symptomBeans.get(0);
                SymptomBean symptomBean1 = new SymptomBean();
                symptomBean1.setFlow("");
                symptomBean1.setPeriod(symptomBean.isPeriod());
                symptomBean1.setMedicines(symptomBean.getMedicines());
                symptomBean1.setLeucorrhea(symptomBean.getLeucorrhea());
                symptomBean1.setDate(symptomBean.getDate());
                symptomBean1.setMood(symptomBean.getMood());
                symptomBean1.setNotes(symptomBean.getNotes());
                symptomBean1.setSex(symptomBean.getSex());
                symptomBean1.setSymptoms(symptomBean.getSymptoms());
                // The old row is deleted before the copy is saved, so at most one row remains for
                // the date.
                DataSupport.deleteAll(SymptomBean.class, "date=?", selectDate);
                // The copy is saved only when something besides flow remains; otherwise the date
                // is left without a row.
                if (!symptomBean1.getLeucorrhea().equals("") || !symptomBean1.getMood().equals("") || !symptomBean1.getSex().equals("") || !symptomBean1.getNotes().equals("") || (symptomBean1.getSymptoms() != null && symptomBean1.getSymptoms().size() != 0) || (symptomBean1.getMedicines() != null && symptomBean1.getMedicines().size() != 0)) {
                    symptomBean1.save();
                }
            }
        }
        AppConstant.symptomBeans = DataSupport.findAll(SymptomBean.class);
        if (AppConstant.symptomBeans != null && AppConstant.symptomBeans.size() > 0) {
            for (int i = 0; i < AppConstant.symptomBeans.size(); i++) {
                SymptomBean symptomBean = AppConstant.symptomBeans.get(i);
                // Second sweep over all rows: a row not flagged as period and empty apart from
                // flow is deleted, while flagged rows stay even when empty.
                if (!symptomBean.isPeriod() && symptomBean.getLeucorrhea().equals("") && symptomBean.getMood().equals("") && symptomBean.getSex().equals("") && symptomBean.getNotes().equals("") && (symptomBean.getSymptoms() == null || symptomBean.getSymptoms().size() == 0) && (symptomBean.getMedicines() == null || symptomBean.getMedicines().size() == 0)) {
                    DataSupport.deleteAll(SymptomBean.class, "date=?", symptomBean.getDate());
                }
            }
        }
        AppConstant.symptomBeans = DataSupport.findAll(SymptomBean.class);
    }

    /**
     * Opens the add-symptoms layer for selectDate, listing the stored entries when a row exists,
     * and wires its add button to RecordActivity.
     */
    private void showAddDialog() {
        AddDialog = AnyLayer.with(requireActivity());
        // Outside taps do not close the layer; the close icon dismisses it, both through
        // onClickToDismiss and through its own listener.
        AddDialog.contentView(R.layout.layout_add_symptoms)
                .backgroundColorInt(ContextCompat.getColor(requireActivity(), R.color.update_bg))
                .cancelableOnTouchOutside(false)
                .onClickToDismiss(R.id.iv_add_symptoms_close)
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        ImageView iv_add_symptoms_bg = anyLayer.getView(R.id.iv_add_symptoms_bg);
                        ImageView iv_add_symptoms = anyLayer.getView(R.id.iv_add_symptoms);
                        RecyclerView rc_add_symptoms = anyLayer.getView(R.id.rc_add_symptoms);
                        TextView tv_add_symptoms_date = anyLayer.getView(R.id.tv_add_symptoms_date);
                        tv_add_symptoms_date.setText(CommonUtil.transRecordTitleDayToEnglish(selectDate));
                        ImageView iv_add_symptoms_close = anyLayer.getView(R.id.iv_add_symptoms_close);
                        List<SymptomBean> symptomBeans = DataSupport.where("date=?", selectDate).find(SymptomBean.class);
                        // With no stored row the list gets no adapter, and only the date and
                        // buttons show.
                        if (symptomBeans == null || symptomBeans.size() == 0) {
                        } else {
                            SymptomBean symptomBean = symptomBeans.get(0);
                            addDialogMoodList(symptomBean);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
                            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                            rc_add_symptoms.setLayoutManager(linearLayoutManager);
                            moodListDialogAdapter = new MoodListDialogAdapter(requireActivity(), dialogMoodListBeans);
                            rc_add_symptoms.setAdapter(moodListDialogAdapter);
                        }
                        iv_add_symptoms_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AddDialog.dismiss();
                            }
                        });
                        iv_add_symptoms.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // isButtonClick blocks a second RecordActivity launch until
                                // onResumes clears it.
                                if (isButtonClick) return;
                                isButtonClick = true;
                                Intent intent = new Intent(requireActivity(), RecordActivity.class);
                                intent.putExtra("selectDate", selectDate);
                                PreferenceUtil.put("selectDate", selectDate);
                                // For the current cycle or later, the period flag goes to the
                                // isPeriod preference: true when selectDate is fewer than
                                // nowPeriod days after lastDate. For earlier cycles it goes on the
                                // intent, computed from the record that getNearLastDate finds,
                                // which must exist.
                                if (CommonUtil.getGapCount(lastDate, selectDate) >= 0) {
                                    if (CommonUtil.getGapCount(lastDate, selectDate) < nowPeriod) {
                                        PreferenceUtil.put("isPeriod", true);
                                    } else {
                                        PreferenceUtil.put("isPeriod", false);
                                    }
                                } else {
                                    List<HistogramBean> histogramBeans = DataSupport.where("month=?", getNearLastDate()).find(HistogramBean.class);
                                    HistogramBean histogramBean = histogramBeans.get(0);
                                    if (CommonUtil.getGapCount(histogramBean.getMonth(), selectDate) < histogramBean.getPeriod()) {
                                        intent.putExtra("isPeriod", true);
                                    } else {
                                        intent.putExtra("isPeriod", false);
                                    }
                                }
                                // Request code 0; the result comes back through
                                // onActivityResultCallBack.
                                startActivityForResult(intent, 0);
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Builds the share layer for selectDate: the look and title come from the selected card,
     * today's pregnancy from mData, and the next window's best day from a fresh scan. The album
     * and more-shares buttons capture csl_share_image as topBitmap and save it, or save and share
     * it. Without storage permission they request it with code 14 and let OnPermissionResult
     * finish.
     */
    private void showShareDialog(){

        AnyLayer.with(requireActivity())
                .contentView(R.layout.layout_logs_share)
                .backgroundColorInt(ContextCompat.getColor(requireActivity(), R.color.update_bg))
                .cancelableOnTouchOutside(false)
                .onClickToDismiss(R.id.csl_share)
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        ConstraintLayout csl_share = anyLayer.getView(R.id.csl_share);
                        ConstraintLayout csl_share_image = anyLayer.getView(R.id.csl_share_image);
                        ImageView iv_close = anyLayer.getView(R.id.iv_close);
                        ImageView iv_home_bg = anyLayer.getView(R.id.iv_home_bg);
                        ImageView iv_logs_bottom_logo = anyLayer.getView(R.id.iv_logs_bottom_logo);
                        // 更多分享
                        RelativeLayout rl_more_shares = anyLayer.getView(R.id.rl_more_shares);
                        // 精美相册
                        RelativeLayout rl_album = anyLayer.getView(R.id.rl_album);
                        // 今日怀孕率
                        TextView tv_todays_pregnancy = anyLayer.getView(R.id.tv_todays_pregnancy);
                        // 下次排卵期
                        TextView tv_next_ovulation_period = anyLayer.getView(R.id.tv_next_ovulation_period);
                        // 怀孕率达到
                        TextView tv_pregnancy_up_to = anyLayer.getView(R.id.tv_pregnancy_up_to);
                        // 获取选中日期的数据
                        int ss = 0;
                        // The card index for selectDate, falling back to 0, the first card, when
                        // no timestamp matches.
                        for (int i = 0; i < dateTimeStamp.size(); i++) {
                            if (CommonUtil.getStringToDate(selectDate) == dateTimeStamp.get(i)) {
                                ss = i;
                            }
                        }
                        CardItem item = mData.get(ss);
                        // 周期名称
                        TextView tv_adapter_title_day = anyLayer.getView(R.id.tv_adapter_title_day);
                        // vip分享到指定日期
                        TextView tv_vip_share = anyLayer.getView(R.id.tv_vip_share);
                        List<CardItem> mDatas = new ArrayList<>();
                        // 864000000 ms is ten days, the same start as calculateToday's scan.
                        String startDate = CommonUtil.getDateToString(new Date().getTime() - 864000000L);
                        String endDate = CommonUtil.getDateToString(new Date().getTime());
                        List<String> days = CommonUtil.getDays(startDate, CommonUtil.getDateAfter(endDate, cycleLength));
                        for (String day : days) {
                            mDatas.add(addItemCard1(day));
                        }
                        String pindex = "";
                        String windex = "";
                        // 怀孕率
                        int pl = 0;
                        // 是否已找到排卵期第一天
                        int js = 0;
                        if (mDatas.size() > 0) {
                            for (CardItem itemCard : mDatas) {
                                // Same scan as calculateToday: pindex ends on the best window day
                                // and pl on its value, and the scan also rewrites nextOvStarDate
                                // and nextOvEndDate.
                                if (itemCard.getCycleNum() == 1 && js == 0) {
                                    pindex = itemCard.getDate();
                                    pl = itemCard.getPregnancy();
                                    js = 1;
                                    nextOvStarDate = itemCard.getDate();
                                }
                                if (js != 0 && itemCard.getCycleNum() == 1 && itemCard.getPregnancy() > pl) {
                                    pindex = itemCard.getDate();
                                    pl = itemCard.getPregnancy();
                                }
                                if (js != 0 && itemCard.getCycleNum() != 1) {
                                    // 排卵期最后一天
                                    nextOvEndDate = windex;
                                    break;
                                } else {
                                    windex = itemCard.getDate();
                                }

                            }
                        }
                        // 设置怀孕率
                        tv_pregnancy_up_to.setText(pl + " %");
                        // VIP users see the month and day of the best window day; everyone else
                        // sees '?'.
                        if (CommonUtil.isVip()) {
                            if (pindex.split("-").length > 1) {
                                // 设置下个排卵期
                                tv_next_ovulation_period.setText(CommonUtil.getMonthEnglish(String.valueOf(Integer.parseInt(pindex.split("-")[1]))) + "." + pindex.split("-")[2]);
                            }

                        } else {
                            tv_next_ovulation_period.setText("?");
                        }

                        // The selected card's cycleNum picks the look: 0 period, 1 ovulation,
                        // anything else normal.
                        if (item.getCycleNum() == 0) {
                            csl_share.setBackgroundResource(R.drawable.bg_share_period);
                            iv_home_bg.setImageResource(R.mipmap.bg_home_period);
                            iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo);
                            if ("zh".equals(CommonUtil.localeLanguage())) {
                                tv_adapter_title_day.setText("姨妈期第" + item.getDays() + "天");
                            } else {
                                tv_adapter_title_day.setText("Period    day " + item.getDays());
                            }

                            if (CommonUtil.isVip()) {
                                tv_todays_pregnancy.setText(mData.get(ss).getPregnancy() + " %");
                            } else {
                                tv_todays_pregnancy.setText("Low");
                            }
                        } else if (item.getCycleNum() == 1) {
                            csl_share.setBackgroundResource(R.drawable.bg_share_ovulation);
                            iv_home_bg.setImageResource(R.mipmap.bg_home_ovulation);
                            iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_ovulation);
                            // A pregnancy value between 83 and 87 inclusive gets the ovulation-day
                            // title instead of the window-day count.
                            if (item.getPregnancy() >= 83 && item.getPregnancy() <= 87) {
                                tv_adapter_title_day.setText(getResources().getString(R.string.adapter_ovulation_date));
                            } else {
                                if ("zh".equals(CommonUtil.localeLanguage())) {
                                    tv_adapter_title_day.setText("排卵期第" + item.getDays() + "天");
                                } else {
                                    tv_adapter_title_day.setText("Ovulation    day " + item.getDays());
                                }
                            }

                            if (CommonUtil.isVip()) {
                                tv_todays_pregnancy.setText(mData.get(ss).getPregnancy() + " %");
                            } else {
                                tv_todays_pregnancy.setText("Highly");
                            }
                        } else {
                            csl_share.setBackgroundResource(R.drawable.bg_share_normal);
                            iv_home_bg.setImageResource(R.mipmap.bg_home_normal);
                            iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_normal);
                            if ("zh".equals(CommonUtil.localeLanguage())) {
                                tv_adapter_title_day.setText("安全期第" + item.getDays() + "天");
                            } else {
                                tv_adapter_title_day.setText("Normal    day " + item.getDays());
                            }

                            if (CommonUtil.isVip()) {
                                tv_todays_pregnancy.setText(mData.get(ss).getPregnancy() + " %");
                            } else {
                                tv_todays_pregnancy.setText("Low");
                            }
                        }


                        // VIP users get both share buttons. Others get the album button only when
                        // lockDay contains selectDate; otherwise a VIP prompt takes its place.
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
                        rl_album.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // shareClick tells OnPermissionResult which action to finish if
                                // permission has to be requested.
                                shareClick = 1;
                                // The close icon is hidden and home backgrounds are set before the
                                // capture, so the bitmap shows the home background without the
                                // close button; both are restored right after.
                                iv_close.setVisibility(View.INVISIBLE);
                                if (item.getCycleNum() == 0) {
                                    csl_share_image.setBackgroundResource(R.drawable.bg_home_period);
                                    csl_share.setBackgroundResource(R.drawable.bg_home_period);
                                } else if (item.getCycleNum() == 1) {
                                    csl_share_image.setBackgroundResource(R.drawable.bg_home_ovulation);
                                    csl_share.setBackgroundResource(R.drawable.bg_home_ovulation);
                                } else {
                                    csl_share_image.setBackgroundResource(R.drawable.bg_home_normal);
                                    csl_share.setBackgroundResource(R.drawable.bg_home_normal);
                                }
                                topBitmap = CommonUtil.viewConversionBitmap(csl_share_image);
                                if (item.getCycleNum() == 0) {
                                    csl_share.setBackgroundResource(R.drawable.bg_share_period);
                                } else if (item.getCycleNum() == 1) {
                                    csl_share.setBackgroundResource(R.drawable.bg_share_ovulation);
                                } else {
                                    csl_share.setBackgroundResource(R.drawable.bg_share_normal);
                                }
                                csl_share_image.setBackground(null);
                                iv_close.setVisibility(View.VISIBLE);
                                // Only WRITE_EXTERNAL_STORAGE is checked; when it is missing, both
                                // permissions are requested with code 14 and saving waits for
                                // OnPermissionResult.
                                if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    // 请求权限
                                    ActivityCompat.requestPermissions(requireActivity(), writePermissions, 14);
                                } else {
                                    try {
                                        String filename = System.currentTimeMillis() + ".png";
                                        CommonUtil.saveFile(topBitmap, filename, requireActivity());
                                        Toast.makeText(requireActivity(), requireActivity().getResources().getString(R.string.save_success), Toast.LENGTH_SHORT).show();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        Toast.makeText(requireActivity(), getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }
                        });
                        tv_vip_share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                anyLayer.dismiss();
                                // showProDialog(1) sets clickBuyWay to 1, so closing the success
                                // dialog after a purchase reopens this share layer.
                                showProDialog(1);
                            }
                        });
                        rl_more_shares.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same capture sequence as the album button; shareClick 2 makes a
                                // later OnPermissionResult share instead of only saving.
                                shareClick = 2;
                                iv_close.setVisibility(View.INVISIBLE);
                                if (item.getCycleNum() == 0) {
                                    csl_share_image.setBackgroundResource(R.drawable.bg_home_period);
                                    csl_share.setBackgroundResource(R.drawable.bg_home_period);
                                } else if (item.getCycleNum() == 1) {
                                    csl_share_image.setBackgroundResource(R.drawable.bg_home_ovulation);
                                    csl_share.setBackgroundResource(R.drawable.bg_home_ovulation);
                                } else {
                                    csl_share_image.setBackgroundResource(R.drawable.bg_home_normal);
                                    csl_share.setBackgroundResource(R.drawable.bg_home_normal);
                                }
                                topBitmap = CommonUtil.viewConversionBitmap(csl_share_image);

                                csl_share_image.setBackground(null);
                                if (item.getCycleNum() == 0) {
                                    csl_share.setBackgroundResource(R.drawable.bg_share_period);
                                } else if (item.getCycleNum() == 1) {
                                    csl_share.setBackgroundResource(R.drawable.bg_share_ovulation);
                                } else {
                                    csl_share.setBackgroundResource(R.drawable.bg_share_normal);
                                }
                                iv_close.setVisibility(View.VISIBLE);
                                if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    // 请求权限
                                    ActivityCompat.requestPermissions(requireActivity(), writePermissions, 14);
                                } else {
                                    try {
                                        String filename = System.currentTimeMillis() + ".png";
                                        Log.e("23123213", "onClick:1 ");
                                        CommonUtil.saveFile(topBitmap, filename, requireActivity());
                                        Log.e("23123213", "onClick:2 ");
                                        // The share reads the file under getSDCardPath() +
                                        // /Pictures/, which must be where saveFile wrote it; the
                                        // permission path in OnPermissionResult builds the path
                                        // from getFileDir instead.
                                        File f = new File(CommonUtil.getSDCardPath() + "/Pictures/" + filename);
                                        Log.e("23123213", "onClick:3 "+CommonUtil.getSDCardPath() + "/Pictures/" + filename);
                                        Uri imageUri = UriUtils.file2Uri(f);
                                        Log.e("23123213", "onClick:4 "+f.exists());
                                        Intent shareIntent = new Intent();
                                        shareIntent.setAction(Intent.ACTION_SEND);
                                        shareIntent.setType("image/*");
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                        startActivity(Intent.createChooser(shareIntent, "分享到"));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });


                    }
                })
                .onClickToDismiss(R.id.iv_close)
                .show();
    }

    /**
     * Rebuilds dialogMoodListBeans from a stored row with each entry's text: one entry per filled
     * single field and one per symptom and per medicine; notes use type 2, everything else type 1.
     */
    private void addDialogMoodList(SymptomBean symptomBean){
        dialogMoodListBeans.clear();
        //月经量
        if(!"".equals(symptomBean.getFlow())){
            MoodListBean moodListBean = new MoodListBean();
            moodListBean.setType(1);
            moodListBean.setMood(symptomBean.getFlow());
            if(symptomBean.getFlow().equals("Light")){
                moodListBean.setImageSrc(R.mipmap.icon_flow_light);
            }else if(symptomBean.getFlow().equals("Medium")){
                moodListBean.setImageSrc(R.mipmap.icon_flow_medium);
            }else{
                moodListBean.setImageSrc(R.mipmap.icon_flow_heavy);
            }
            dialogMoodListBeans.add(moodListBean);
            // After the first real entry an "ad" placeholder of type 1 is inserted, so in a
            // non-empty list it always sits at index 1.
            if(dialogMoodListBeans.size() == 1){
                MoodListBean moodListBean1 = new MoodListBean();
                moodListBean1.setMood("ad");
                moodListBean1.setType(1);
                dialogMoodListBeans.add(moodListBean1);
            }
        }
        //性生活
        if(!"".equals(symptomBean.getSex())){
            MoodListBean moodListBean = new MoodListBean();
            moodListBean.setType(1);
            moodListBean.setMood(symptomBean.getSex());
            if(symptomBean.getSex().equals("Once")){
                moodListBean.setImageSrc(R.mipmap.icon_sex_no_sex);
            }else if(symptomBean.getSex().equals("Twice")){
                moodListBean.setImageSrc(R.mipmap.icon_sex_protected);
            } else if(symptomBean.getSex().equals("Thrice")){
                moodListBean.setImageSrc(R.mipmap.icon_sex_unprotected);
            } else if(symptomBean.getSex().equals("Quartic")){
                moodListBean.setImageSrc(R.mipmap.icon_sex_masturbation);
            } else if(symptomBean.getSex().equals("Quintic")){
                moodListBean.setImageSrc(R.mipmap.icon_sex_quintic);
            }
            dialogMoodListBeans.add(moodListBean);
            if(dialogMoodListBeans.size() == 1){
                MoodListBean moodListBean1 = new MoodListBean();
                moodListBean1.setMood("ad");
                moodListBean1.setType(1);
                dialogMoodListBeans.add(moodListBean1);
            }
        }
        //今日心情
        if(!"".equals(symptomBean.getMood())){
            MoodListBean moodListBean = new MoodListBean();
            moodListBean.setType(1);
            moodListBean.setMood(symptomBean.getMood());
            if(symptomBean.getMood().equals("I'm   OK")){
                moodListBean.setImageSrc(R.mipmap.icon_mood_ok);
            }else if(symptomBean.getMood().equals("Happy")){
                moodListBean.setImageSrc(R.mipmap.icon_mood_happy);
            } else if(symptomBean.getMood().equals("Angry")){
                moodListBean.setImageSrc(R.mipmap.icon_mood_angry);
            } else if(symptomBean.getMood().equals("Sad")){
                moodListBean.setImageSrc(R.mipmap.icon_mood_sad);
            } else{
                moodListBean.setImageSrc(R.mipmap.icon_mood_worried);
            }
            dialogMoodListBeans.add(moodListBean);
            if(dialogMoodListBeans.size() == 1){
                MoodListBean moodListBean1 = new MoodListBean();
                moodListBean1.setMood("ad");
                moodListBean1.setType(1);
                dialogMoodListBeans.add(moodListBean1);
            }
        }
        //白带
        if(!"".equals(symptomBean.getLeucorrhea())){
            MoodListBean moodListBean = new MoodListBean();
            moodListBean.setType(1);
            moodListBean.setMood(symptomBean.getLeucorrhea());
            if(symptomBean.getLeucorrhea().equals("Dry")){
                moodListBean.setImageSrc(R.mipmap.icon_dry);
            }else if(symptomBean.getLeucorrhea().equals("Sticky")){
                moodListBean.setImageSrc(R.mipmap.icon_sticky);
            } else if(symptomBean.getLeucorrhea().equals("Emulsion")){
                moodListBean.setImageSrc(R.mipmap.icon_emulsion);
            } else if(symptomBean.getLeucorrhea().equals("Water")){
                moodListBean.setImageSrc(R.mipmap.icon_water);
            } else{
                moodListBean.setImageSrc(R.mipmap.icon_albumen);
            }
            dialogMoodListBeans.add(moodListBean);
            if(dialogMoodListBeans.size() == 1){
                MoodListBean moodListBean1 = new MoodListBean();
                moodListBean1.setMood("ad");
                moodListBean1.setType(1);
                dialogMoodListBeans.add(moodListBean1);
            }
        }
        //症状
        if(symptomBean.getSymptoms() != null && symptomBean.getSymptoms().size() >0){
            for(int i=0; i<symptomBean.getSymptoms().size(); i++){
                String symptom = symptomBean.getSymptoms().get(i);
                MoodListBean moodListBean = new MoodListBean();
                moodListBean.setType(1);
                moodListBean.setMood(symptomBean.getSymptoms().get(i));
                if(symptom.equals("Fine")){
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_fine);
                }else if(symptom.equals("Cramps")){
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_cramps);
                } else if(symptom.equals("Tender   Breasts")){
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_tender_breasts);
                } else if(symptom.equals("Headache")){
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_headache);
                } else if(symptom.equals("Acne")){
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_acne);
                } else if(symptom.equals("Fatigue")){
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_fatigue);
                }else if(symptom.equals("Diarrhea")){
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_diarrhea);
                } else if(symptom.equals("BackAche")){
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_backache);
                } else if(symptom.equals("Constipation")){
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_constipation);
                } else if(symptom.equals("Insomnia")){
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_insomnia);
                } else if(symptom.equals("Bloating")){
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_bloating);
                }else{
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_nausea);
                }
                dialogMoodListBeans.add(moodListBean);
                if(dialogMoodListBeans.size() == 1){
                    MoodListBean moodListBean1 = new MoodListBean();
                    moodListBean1.setMood("ad");
                    moodListBean1.setType(1);
                    dialogMoodListBeans.add(moodListBean1);
                }
            }
        }
        //药物
        if(symptomBean.getMedicines() != null && symptomBean.getMedicines().size() >0){
            for(int j=0; j<symptomBean.getMedicines().size(); j++){
                String medicine = symptomBean.getMedicines().get(j);
                MoodListBean moodListBean = new MoodListBean();
                moodListBean.setType(1);
                moodListBean.setMood(symptomBean.getMedicines().get(j));
                // Any medicine other than folic acid shows the multidimensional icon.
                if(medicine.equals("Folic   acid")){
                    moodListBean.setImageSrc(R.mipmap.icon_folic_acid);
                } else{
                    moodListBean.setImageSrc(R.mipmap.icon_multidimensional);
                }
                dialogMoodListBeans.add(moodListBean);
                if(dialogMoodListBeans.size() == 1){
                    MoodListBean moodListBean1 = new MoodListBean();
                    moodListBean1.setMood("ad");
                    moodListBean1.setType(1);
                    dialogMoodListBeans.add(moodListBean1);
                }
            }
        }
        //备注
        if(!"".equals(symptomBean.getNotes())){
            MoodListBean moodListBean = new MoodListBean();
            moodListBean.setType(2);
            moodListBean.setMood(symptomBean.getNotes());
            moodListBean.setImageSrc(R.mipmap.icon_notes_edit);
            dialogMoodListBeans.add(moodListBean);
            if(dialogMoodListBeans.size() == 1){
                MoodListBean moodListBean1 = new MoodListBean();
                moodListBean1.setMood("ad");
                moodListBean1.setType(1);
                dialogMoodListBeans.add(moodListBean1);
            }
        }

    }

    /**
     * Fills the home icon rows from a stored row: flow, sex, mood and leucorrhea always go to the
     * main row; the first symptom, first medicine and notes go there only while it holds fewer
     * than four, otherwise to the overflow row.
     */
    private void addMoodList(SymptomBean symptomBean){
        moodListBeans.clear();
        moodSecondListBeans.clear();
        //月经量
        if(!"".equals(symptomBean.getFlow())){
            MoodListBean moodListBean = new MoodListBean();
            if(symptomBean.getFlow().equals("Light")){
                moodListBean.setImageSrc(R.mipmap.icon_flow_light);
            }else if(symptomBean.getFlow().equals("Medium")){
                moodListBean.setImageSrc(R.mipmap.icon_flow_medium);
            }else{
                moodListBean.setImageSrc(R.mipmap.icon_flow_heavy);
            }
            moodListBeans.add(moodListBean);
        }
        //性生活
        if(!"".equals(symptomBean.getSex())){
            MoodListBean moodListBean = new MoodListBean();
            if(symptomBean.getSex().equals("Once")){
                moodListBean.setImageSrc(R.mipmap.icon_sex_no_sex);
            }else if(symptomBean.getSex().equals("Twice")){
                moodListBean.setImageSrc(R.mipmap.icon_sex_protected);
            } else if(symptomBean.getSex().equals("Thrice")){
                moodListBean.setImageSrc(R.mipmap.icon_sex_unprotected);
            } else if(symptomBean.getSex().equals("Quartic")){
                moodListBean.setImageSrc(R.mipmap.icon_sex_masturbation);
            } else if(symptomBean.getSex().equals("Quintic")){
                moodListBean.setImageSrc(R.mipmap.icon_sex_quintic);
            }
            moodListBeans.add(moodListBean);
        }
        //今日心情
        if(!"".equals(symptomBean.getMood())){
            MoodListBean moodListBean = new MoodListBean();
            if(symptomBean.getMood().equals("I'm   OK")){
                moodListBean.setImageSrc(R.mipmap.icon_mood_ok);
            }else if(symptomBean.getMood().equals("Happy")){
                moodListBean.setImageSrc(R.mipmap.icon_mood_happy);
            } else if(symptomBean.getMood().equals("Angry")){
                moodListBean.setImageSrc(R.mipmap.icon_mood_angry);
            } else if(symptomBean.getMood().equals("Sad")){
                moodListBean.setImageSrc(R.mipmap.icon_mood_sad);
            } else{
                moodListBean.setImageSrc(R.mipmap.icon_mood_worried);
            }
            moodListBeans.add(moodListBean);
        }
        //白带
        if(!"".equals(symptomBean.getLeucorrhea())){
            MoodListBean moodListBean = new MoodListBean();
            if(symptomBean.getLeucorrhea().equals("Dry")){
                moodListBean.setImageSrc(R.mipmap.icon_dry);
            }else if(symptomBean.getLeucorrhea().equals("Sticky")){
                moodListBean.setImageSrc(R.mipmap.icon_sticky);
            } else if(symptomBean.getLeucorrhea().equals("Emulsion")){
                moodListBean.setImageSrc(R.mipmap.icon_emulsion);
            } else if(symptomBean.getLeucorrhea().equals("Water")){
                moodListBean.setImageSrc(R.mipmap.icon_water);
            } else{
                moodListBean.setImageSrc(R.mipmap.icon_albumen);
            }
            moodListBeans.add(moodListBean);
        }
        //症状
        if(symptomBean.getSymptoms() != null && symptomBean.getSymptoms().size() >0){
            String symptom = symptomBean.getSymptoms().get(0);
            MoodListBean moodListBean = new MoodListBean();
            if(symptom.equals("Fine")){
                moodListBean.setImageSrc(R.mipmap.icon_symptom_fine);
            }else if(symptom.equals("Cramps")){
                moodListBean.setImageSrc(R.mipmap.icon_symptom_cramps);
            } else if(symptom.equals("Tender   Breasts")){
                moodListBean.setImageSrc(R.mipmap.icon_symptom_tender_breasts);
            } else if(symptom.equals("Headache")){
                moodListBean.setImageSrc(R.mipmap.icon_symptom_headache);
            } else if(symptom.equals("Acne")){
                moodListBean.setImageSrc(R.mipmap.icon_symptom_acne);
            } else if(symptom.equals("Fatigue")){
                moodListBean.setImageSrc(R.mipmap.icon_symptom_fatigue);
            }else if(symptom.equals("Diarrhea")){
                moodListBean.setImageSrc(R.mipmap.icon_symptom_diarrhea);
            } else if(symptom.equals("BackAche")){
                moodListBean.setImageSrc(R.mipmap.icon_symptom_backache);
            } else if(symptom.equals("Constipation")){
                moodListBean.setImageSrc(R.mipmap.icon_symptom_constipation);
            } else if(symptom.equals("Insomnia")){
                moodListBean.setImageSrc(R.mipmap.icon_symptom_insomnia);
            } else if(symptom.equals("Bloating")){
                moodListBean.setImageSrc(R.mipmap.icon_symptom_bloating);
            }else{
                moodListBean.setImageSrc(R.mipmap.icon_symptom_nausea);
            }
            // With all four leading fields filled, the symptom, medicine and note icons all move
            // to the overflow row.
            if(moodListBeans.size() >=4){
                moodSecondListBeans.add(moodListBean);
            }else{
                moodListBeans.add(moodListBean);
            }

        }
        //药物
        if(symptomBean.getMedicines() != null && symptomBean.getMedicines().size() >0){
            String medicine = symptomBean.getMedicines().get(0);
            MoodListBean moodListBean = new MoodListBean();
            if(medicine.equals("Folic   acid")){
                moodListBean.setImageSrc(R.mipmap.icon_folic_acid);
            } else if(medicine.equals("Multidimensional")){
                moodListBean.setImageSrc(R.mipmap.icon_multidimensional);
            }
            if(moodListBeans.size() >=4){
                moodSecondListBeans.add(moodListBean);
            }else{
                moodListBeans.add(moodListBean);
            }
        }
        //备注
        if(!"".equals(symptomBean.getNotes())){
            MoodListBean moodListBean = new MoodListBean();
            moodListBean.setImageSrc(R.mipmap.icon_notes_edit);
            if(moodListBeans.size() >=4){
                moodSecondListBeans.add(moodListBean);
            }else{
                moodListBeans.add(moodListBean);
            }

        }
        // The add icon always ends the main row and is added after the overflow decisions, so it
        // never counts toward the four.
        MoodListBean moodListBean = new MoodListBean();
        moodListBean.setImageSrc(R.mipmap.icon_add_right);
        moodListBeans.add(moodListBean);
    }

    // Nearest recorded start date on or before selectDate, less than 100 days back
    private String getNearLastDate(){
        String nearDate = "";
        List<HistogramBean> histogramBeans = DataSupport.findAll(HistogramBean.class);
        if(histogramBeans.size() != 0){
            // Starting at 100 excludes records 100 or more days back; replacing needs a strictly
            // smaller gap, so on equal gaps the first record in findAll order wins.
            int isDay = 100;

            for(int i=0; i<histogramBeans.size(); i++){
                if(CommonUtil.getGapCount(histogramBeans.get(i).getMonth(), selectDate) >= 0){
                    if(CommonUtil.getGapCount(histogramBeans.get(i).getMonth(), selectDate) < isDay){
                        isDay = CommonUtil.getGapCount(histogramBeans.get(i).getMonth(), selectDate);
                        nearDate = histogramBeans.get(i).getMonth();
                    }
                }
            }
        }
        // Returns an empty string when no record qualifies.
        return nearDate;
    }

    /**
     * Treats selectDate as a new period start. The stored cycle containing it is cut to end there,
     * and a later record beginning within its own cycle length after selectDate is moved to start
     * at selectDate with its cycle lengthened. A gap under 18 days to the nearest start shows
     * RxDialogDataError and changes nothing; otherwise marks and cards are rebuilt.
     */
    private void updateGetPeriod(){
        HistogramBean histogramBean1 = null;
        String nearDate = "";
        String preLastDate = "";
        HistogramBean histogramBean3 = null;
        List<HistogramBean> histogramBeans = DataSupport.findAll(HistogramBean.class);
        if(histogramBeans.size() != 0){
            // Same nearest-start search as getNearLastDate, also keeping the matching record in
            // histogramBean1.
            int isDay = 100;
            for(int i=0; i<histogramBeans.size(); i++){
                if(CommonUtil.getGapCount(histogramBeans.get(i).getMonth(), selectDate) >= 0){
                    if(CommonUtil.getGapCount(histogramBeans.get(i).getMonth(), selectDate) < isDay){
                        isDay = CommonUtil.getGapCount(histogramBeans.get(i).getMonth(), selectDate);
                        nearDate = histogramBeans.get(i).getMonth();
                        histogramBean1 = histogramBeans.get(i);
                    }
                }

            }
            // The nearest start is compared with the last record that findAll returns; when they
            // match, selectDate also becomes the lastDate preference.
            if(nearDate.equals(histogramBeans.get(histogramBeans.size()-1).getMonth())){
                if(CommonUtil.getGapCount(nearDate, selectDate) < 18){
                    RxDialogDataError rxDialogDataError = new RxDialogDataError(requireActivity());
                    rxDialogDataError.setCanceledOnTouchOutside(true);
                    rxDialogDataError.show();
                    return;
                }
                PreferenceUtil.put("lastDate", selectDate);
                HistogramBean histogramBean = new HistogramBean();
                histogramBean.setMonth(nearDate);
                // The cut cycle is the gap to selectDate, and the regime and window start follow
                // from it and the period. Gap 30 with period 5: 25 > 19 gives code 4 and a window
                // from start + 5 + 25 − 19 = start + 11.
                histogramBean.setCycle(CommonUtil.getGapCount(nearDate, selectDate));

                if((CommonUtil.getGapCount(nearDate, selectDate)-histogramBeans.get(histogramBeans.size()-1).getPeriod()) >19){
                    histogramBean.setCycleNum(4);
                    histogramBean.setOvulationFirstDay(CommonUtil.getDateAfter(nearDate, histogramBeans.get(histogramBeans.size()-1).getPeriod()+(CommonUtil.getGapCount(nearDate, selectDate)-histogramBeans.get(histogramBeans.size()-1).getPeriod())-19));
                }else if((CommonUtil.getGapCount(nearDate, selectDate)-histogramBeans.get(histogramBeans.size()-1).getPeriod()) >9 && (CommonUtil.getGapCount(nearDate, selectDate)-histogramBeans.get(histogramBeans.size()-1).getPeriod()) <=19){
                    histogramBean.setCycleNum(3);
                    // Code 3 windows start right after the period; code 2 sets no window day.
                    histogramBean.setOvulationFirstDay(CommonUtil.getDateAfter(nearDate, histogramBeans.get(histogramBeans.size()-1).getPeriod()));
                }else if((CommonUtil.getGapCount(nearDate, selectDate)-histogramBeans.get(histogramBeans.size()-1).getPeriod()) <=9){
                    histogramBean.setCycleNum(2);
                }
                histogramBean.setPeriod(histogramBeans.get(histogramBeans.size()-1).getPeriod());
                // updateAll writes the rebuilt values onto the stored row whose month is nearDate.
                histogramBean.updateAll("month=?", nearDate);
            }else{
                if(CommonUtil.getGapCount(nearDate, selectDate) < 18){
                    RxDialogDataError rxDialogDataError = new RxDialogDataError(requireActivity());
                    rxDialogDataError.setCanceledOnTouchOutside(true);
                    rxDialogDataError.show();
                    return;
                }
                HistogramBean histogramBean = new HistogramBean();
                histogramBean.setMonth(nearDate);
                histogramBean.setCycle(CommonUtil.getGapCount(nearDate, selectDate));

                // Same rewrite as above, using the nearest record's own period length.
                if((CommonUtil.getGapCount(nearDate, selectDate)-histogramBean1.getPeriod()) >19){
                    histogramBean.setCycleNum(4);
                    histogramBean.setOvulationFirstDay(CommonUtil.getDateAfter(nearDate, histogramBean1.getPeriod()+(CommonUtil.getGapCount(nearDate, selectDate)-histogramBean1.getPeriod())-19));

                }else if((CommonUtil.getGapCount(nearDate, selectDate)-histogramBean1.getPeriod()) >9 && (CommonUtil.getGapCount(nearDate, selectDate)-histogramBean1.getPeriod()) <=19){
                    histogramBean.setCycleNum(3);
                    histogramBean.setOvulationFirstDay(CommonUtil.getDateAfter(nearDate, histogramBean1.getPeriod()));

                }else if((CommonUtil.getGapCount(nearDate, selectDate)-histogramBean1.getPeriod()) <=9){
                    histogramBean.setCycleNum(2);
                }

                histogramBean.setPeriod(histogramBean1.getPeriod());
                histogramBean.updateAll("month=?", nearDate);

                // Find a later record whose cycle still covers selectDate
                for(int i=0; i<histogramBeans.size(); i++){

                    // Looks at records starting after selectDate and keeps the last one in findAll
                    // order whose start is fewer than its cycle length days away.
                    if(CommonUtil.getGapCount(histogramBeans.get(i).getMonth(), selectDate) < 0){
                        Log.e("2007","day: "+ CommonUtil.getGapCount(histogramBeans.get(i).getMonth(),selectDate));
                        if(CommonUtil.getGapCount(selectDate, histogramBeans.get(i).getMonth()) < histogramBeans.get(i).getCycle()){
                            CommonUtil.getGapCount(histogramBeans.get(i).getMonth(), selectDate);
                            preLastDate = histogramBeans.get(i).getMonth();
                            histogramBean3 = histogramBeans.get(i);
                        }

                    }
                }

                if(histogramBean3 != null){
                    HistogramBean histogramBean2 = new HistogramBean();
                    histogramBean2.setMonth(selectDate);
                    // The moved record starts on selectDate and grows by the gap: a 28-day record
                    // starting 10 days after selectDate becomes 38 days long.
                    histogramBean2.setCycle(histogramBean3.getCycle()+CommonUtil.getGapCount(selectDate,histogramBean3.getMonth()));
                    histogramBean2.setPeriod(histogramBean3.getPeriod());
                    // Same three thresholds, applied to the lengthened cycle. The ovulation
                    // offsets here are counted from selectDate, the record's new start.
                    if((histogramBean3.getCycle()+CommonUtil.getGapCount(selectDate,histogramBean3.getMonth())-histogramBean3.getPeriod()) >19){
                        histogramBean2.setCycleNum(4);
                        histogramBean2.setOvulationFirstDay(CommonUtil.getDateAfter(selectDate, histogramBean3.getPeriod()+(histogramBean3.getCycle()+CommonUtil.getGapCount(selectDate,histogramBean3.getMonth())-histogramBean3.getPeriod())-19));

                    }else if((histogramBean3.getCycle()+CommonUtil.getGapCount(selectDate,histogramBean3.getMonth())-histogramBean3.getPeriod()) >9 && (histogramBean3.getCycle()+CommonUtil.getGapCount(selectDate,histogramBean3.getMonth())-histogramBean3.getPeriod()) <=19){
                        histogramBean2.setCycleNum(3);
                        histogramBean2.setOvulationFirstDay(CommonUtil.getDateAfter(selectDate, histogramBean3.getPeriod()));

                    }else if((histogramBean3.getCycle()+CommonUtil.getGapCount(selectDate,histogramBean3.getMonth())-histogramBean3.getPeriod()) <=9){
                        histogramBean2.setCycleNum(2);
                    }
                    // The update finds the row by its old start, preLastDate, and gives it
                    // selectDate as its month.
                    histogramBean2.updateAll("month=?", preLastDate);
                }

            }
            // Rebuilds marks and cards from the changed records.
            initData();
            initPagerView();


        }
    }

    /**
     * Clears isButtonClick so the add button in the symptoms dialog can open RecordActivity again.
     */
    public void onResumes() {
        isButtonClick = false;
    }

    /**
     * Handles event-bus message 1: unlocks the VIP views at once, rebuilds marks and cards 200 ms
     * later if the fragment is still attached, and shows the VIP dialog, whose close button only
     * dismisses it.
     */
    private void pushVip() {
        if (!isAdded()) return;
        cbv_estimated.updateVip();
        ccv_conceive.updateVip();
        iv_open_pro.setVisibility(View.GONE);
        tv_get_pro.setVisibility(View.GONE);
        csl_pop_bottom_vip.setVisibility(View.VISIBLE);
        csl_pop_bottom.setVisibility(View.GONE);

        setCalendar();
        tv_frequency_of_pregnancy_two.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                mData.clear();
                initData();
                initPagerView();
            }
        }, 200);
        //show vip dialog
        AnyLayer AddVipDialog = AnyLayer.with(requireActivity())
                .contentView(R.layout.dialog_vip_pro)
                .backgroundColorInt(ContextCompat.getColor(requireActivity(), R.color.update_bg))
                .cancelableOnTouchOutside(false)
                .onClickToDismiss(R.id.ivDismiss, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {

                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                    }
                });
        AddVipDialog.show();
    }

    /**
     * Runs after a successful purchase: hides the host's pro dialogs, unlocks the views, shows the
     * VIP dialog, stores the entitlement and rebuilds everything after 200 ms.
     */
    private void showGoPro(boolean isSevenPro) {
        if (!isAdded()) return;
        Log.e("312131312", "showGoPro: 1");
        ((HomeTwoActivity) requireActivity()).hideProDialog();
        ((HomeTwoActivity) requireActivity()).hideVip();

        iv_open_pro.setVisibility(View.GONE);
        tv_get_pro.setVisibility(View.GONE);
        csl_pop_bottom_vip.setVisibility(View.VISIBLE);
        csl_pop_bottom.setVisibility(View.GONE);
        setCalendar();
        tv_frequency_of_pregnancy_two.setVisibility(View.VISIBLE);

        AnyLayer AddVipDialog = AnyLayer.with(requireActivity())
                .contentView(R.layout.dialog_vip_pro)
                .backgroundColorInt(ContextCompat.getColor(requireActivity(), R.color.update_bg))
                .cancelableOnTouchOutside(false)
                .onClickToDismiss(R.id.ivDismiss, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        // clickBuyWay 1, set when the pro dialog was opened from the share layer,
                        // and 11 both reopen the share layer when this dialog closes.
                        if (clickBuyWay == 1) {
                            showShareDialog();
                        } else if (clickBuyWay == 11) {
                            showShareDialog();
                        }
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                    }
                });
        AddVipDialog.show();
        // A regular purchase stores isPro; the seven-day purchase stores isSevenPro and its start
        // day as yyyy-MM-dd.
        if (!isSevenPro)
            PreferenceUtil.put("isPro", true);
        else {
            PreferenceUtil.put("startSevenProDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            PreferenceUtil.put("isSevenPro", true);
        }

        // The delayed block clears mData before initPagerView and repeats the visibility changes
        // after the rebuild.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                mData.clear();
                initData();
                initPagerView();
                iv_open_pro.setVisibility(View.GONE);
                cbv_estimated.updateVip();
                csl_pop_bottom_vip.setVisibility(View.VISIBLE);
                csl_pop_bottom.setVisibility(View.GONE);
                setCalendar();
                tv_get_pro.setVisibility(View.GONE);
                tv_frequency_of_pregnancy_two.setVisibility(View.VISIBLE);
            }
        }, 200);

    }

    /**
     * Picks reminder days for the 9–19 regime. openReminder passes cycleLength as nowDay and
     * nowPeriod as lastDay, so count is the window length, 1 to 10, and now is the window day.
     * Counts 1 and 2 remind on any day, 3 to 5 on days 1–2, 6 on 1–3, 7 on 2–4, 8 on 3–5, 9 on 4–6
     * and 10 on 5–7. With cycle 25 and period 8, count is 8, so days 3, 4 and 5 remind.
     */
    private void calculatePregnancyNow(int nowDay, int lastDay, int now, String nowLastDate) {
        int count = nowDay - lastDay - 9;
        if (count == 1) {
            addReminder(nowLastDate);
        } else if (count == 2) {
            if (now == 1) {
                addReminder(nowLastDate);
            } else {
                addReminder(nowLastDate);
            }
        } else if (count == 3) {
            if (now == 1) {
                addReminder(nowLastDate);
            } else if (now == 2) {
                addReminder(nowLastDate);
            }
        } else if (count == 4) {
            if (now == 1) {
                addReminder(nowLastDate);
            } else if (now == 2) {
                addReminder(nowLastDate);
            }
        } else if (count == 5) {
            if (now == 1) {
                addReminder(nowLastDate);
            } else if (now == 2) {
                addReminder(nowLastDate);
            }
        } else if (count == 6) {
            if (now == 1) {
                addReminder(nowLastDate);
            } else if (now == 2) {
                addReminder(nowLastDate);
            } else if (now == 3) {
                addReminder(nowLastDate);
            }
        } else if (count == 7) {
            if (now == 2) {
                addReminder(nowLastDate);
            } else if (now == 3) {
                addReminder(nowLastDate);
            } else if (now == 4) {
                addReminder(nowLastDate);
            }
        } else if (count == 8) {
            if (now == 3) {
                addReminder(nowLastDate);
            } else if (now == 4) {
                addReminder(nowLastDate);
            } else if (now == 5) {
                addReminder(nowLastDate);
            }
        } else if (count == 9) {
            if (now == 4) {
                addReminder(nowLastDate);
            } else if (now == 5) {
                addReminder(nowLastDate);
            } else if (now == 6) {
                addReminder(nowLastDate);
            }
        } else if (count == 10) {
            if (now == 5) {
                addReminder(nowLastDate);
            } else if (now == 6) {
                addReminder(nowLastDate);
            } else if (now == 7) {
                addReminder(nowLastDate);
            }
        }
    }

    /**
     * Refreshes the screen after a child activity returns, by result code. 101 clears the flow
     * outside a period and rebuilds everything; 102 and 103 rebuild and refresh the status view;
     * 103 also refreshes or closes the add dialog. 1001 unlocks the VIP views, and 1002 only
     * scrolls back to selectDate.
     */
    public void onActivityResultCallBack(int requestCode, int resultCode, Intent data) {
        if (!isAdded()) return;
        if (calendarView == null) {
            return;
        }
        if (resultCode == 101) {
            Log.e("1904", "=====onActivityResult=====");
            // changeFlow runs after mData is cleared and before initData, so initData and the new
            // cards read the pruned rows.
            mData.clear();
            changeFlow();
            initData();
            initPagerView();
            // Scrolls back to selectDate and resets the selectable range with the same rule as
            // finishCreateView.
            calendarView.scrollToCalendar(Integer.parseInt(selectDate.split("-")[0]), Integer.parseInt(selectDate.split("-")[1]), Integer.parseInt(selectDate.split("-")[2]));
            List<HistogramBean> allDate = DataSupport.findAll(HistogramBean.class);
            if (allDate.size() != 0) {
                String[] s = allDate.get(0).getMonth().split("-");
                calendarView.setRange(Integer.parseInt(s[0]), Integer.parseInt(s[1]), 1, 2099, 12, 31);
            } else {
                if (!TextUtils.isEmpty(lastDate)) {
                    String last = lastDate;
                    String[] s = last.split("-");
                    calendarView.setRange(Integer.parseInt(s[0]), Integer.parseInt(s[1]), 1, 2099, 12, 31);
                }
            }
        }
        if (resultCode == 102) {
            mData.clear();
            initData();
            initPagerView();
            hsv_status.updateVip(selectDate);
        }

        if (resultCode == 103) {
            hsv_status.updateVip(selectDate);
            mData.clear();
            // When selectDate's row is gone the add dialog is closed; otherwise its list is
            // refilled in place and the adapter notified.
            List<SymptomBean> all = DataSupport.where("date=?", selectDate).find(SymptomBean.class);
            if (all != null && all.size() != 0) {
                SymptomBean symptomBean = all.get(0);
                addDialogMoodList(symptomBean);
                if (moodListDialogAdapter != null) {
                    moodListDialogAdapter.notifyDataSetChanged();
                }
            } else {
                if (AddDialog != null) {
                    AddDialog.dismiss();
                }
            }
            initData();
            initPagerView();
        } else if (resultCode == 1001) {
            upDateDate1001();
        } else if (resultCode == 1002) {
            calendarView.scrollToCalendar(Integer.parseInt(selectDate.split("-")[0]), Integer.parseInt(selectDate.split("-")[1]), Integer.parseInt(selectDate.split("-")[2]));
        }
    }

    /**
     * Applies the VIP layout and rebuilds marks and cards straight away, without the 200 ms delay
     * used by pushVip.
     */
    public void upDateDate1001() {
        if (!isAdded()) return;
        mData.clear();
        csl_pop_bottom_vip.setVisibility(View.VISIBLE);
        csl_pop_bottom.setVisibility(View.GONE);
        iv_open_pro.setVisibility(View.GONE);
        cbv_estimated.updateVip();
        tv_get_pro.setVisibility(View.GONE);
        tv_frequency_of_pregnancy_two.setVisibility(View.VISIBLE);
        initData();
        initPagerView();
    }

    /**
     * Opens the host's pro dialog and maps its buttons: free use stores splash_time, the seven-day
     * button buys the seven-day plan, and either open button buys the regular plan. clickBuyWay
     * keeps from for showGoPro.
     */
    private void showProDialog(int from) {
        if (!isAdded()) return;
        clickBuyWay = from;
        ((HomeTwoActivity) requireActivity()).showProDialog(from, v -> {
            switch (v.getId()) {
                case R.id.tv_free_use:
                    PreferenceUtil.put("splash_time", System.currentTimeMillis());
                    break;
                case R.id.tv_open_now_seven:
                    buy(true);
                    break;
                case R.id.tv_open_now1:
                case R.id.tv_open_now:
                    buy(false);
                    break;
            }
        });
    }

    /**
     * Handles the bound clicks after the isFastClick guard: switching screens, expanding the
     * calendar, opening RecordActivity or SettingActivity, the pro dialog or the share layer.
     */
    @OnClick({
            R.id.iv_home_share,
            R.id.iv_open_pro,
            R.id.tv_get_pro,
            R.id.tv_calendar,
            R.id.iv_line,
            R.id.hsv_status,
            R.id.iv_home_slide,
            2131362210,
    })
    public void onViewClicked(View view) {
        if (isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.tv_calendar:
                ((HomeTwoActivity) requireActivity()).changeTwo();
                break;
            case R.id.iv_line:
                // The expand path runs once: the line icon is hidden afterwards, and a click on an
                // invisible icon returns here.
                if (iv_line.getVisibility() == View.INVISIBLE) {
                    return;
                }
                isExpand = true;
                calendarLayout.expand();
                // The expanded calendar is held in month view and its container sized for the
                // current VIP state.
                calendarLayout.setModeOnlyMonthView();
                setCalendarTwo();
                iv_line.setVisibility(View.INVISIBLE);
                tv_calendar.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tv_calendar.setVisibility(View.VISIBLE);
                csl_tips.setVisibility(View.VISIBLE);
                break;
            case R.id.hsv_status:
                startToRecord();
                break;
            case R.id.iv_home_slide:
                // Request code 0; results come back through onActivityResultCallBack.
                startActivityForResult(new Intent(requireActivity(), SettingActivity.class), 0);
                break;
            case R.id.iv_open_pro:
            case R.id.tv_get_pro:
                showProDialog(0);
                break;
            case R.id.iv_home_share:
                showShareDialog();
                break;
        }
    }

    /**
     * Sizes the calendar container for the expanded month view: 680 dp for VIP users, 650 dp
     * otherwise.
     */
    private void setCalendarTwo() {
        LinearLayout.LayoutParams plp = (LinearLayout.LayoutParams) csl_calendar.getLayoutParams();
        plp.height = SizeUtils.dp2px(CommonUtil.isVip() ? 680f : 650f);
        csl_calendar.setLayoutParams(plp);
    }

    /**
     * After a VIP unlock, grows an expanded container to the VIP height; a collapsed calendar is
     * left as it is, since setCalendarTwo sizes it when it expands.
     */
    private void setCalendar() {
        if (!isExpand) {
            return;
        }
        LinearLayout.LayoutParams plp = (LinearLayout.LayoutParams) csl_calendar.getLayoutParams();
        plp.height = SizeUtils.dp2px(680f);
        csl_calendar.setLayoutParams(plp);
    }

    /**
     * Opens RecordActivity for selectDate unless RecordActivity is already on top. Past cycles put
     * the period flag on the intent, computed from the record that getNearLastDate finds; the
     * current cycle and later store it in preferences.
     */
    private void startToRecord() {
        Log.e("2312313", "onViewClicked:1 ");
        if (ActivityUtils.getTopActivity() instanceof RecordActivity) {
            return;
        }
        Log.e("2312313", "onViewClicked:2 ");
        // A negative one-argument gap for selectDate leads to the future-date toast instead of
        // opening the record screen.
        if (CommonUtil.getGapCount(selectDate) >= 0) {
            Log.e("2312313", "onViewClicked:3 ");
            Intent intent1 = new Intent(requireActivity(), RecordActivity.class);
            intent1.putExtra("selectDate", selectDate);
            PreferenceUtil.put("selectDate", selectDate);
            // 是否为月经期
            if (CommonUtil.getGapCount(lastDate, selectDate) >= 0) {
                if (CommonUtil.getGapCount(lastDate, selectDate) < nowPeriod) {
                    PreferenceUtil.put("isPeriod", true);
                } else {
                    PreferenceUtil.put("isPeriod", false);
                }
            } else {
                List<HistogramBean> all = DataSupport.where("month=?", getNearLastDate()).find(HistogramBean.class);
                HistogramBean histogramBean = all.get(0);
                int period = histogramBean.getPeriod();
                if (CommonUtil.getGapCount(histogramBean.getMonth(), selectDate) < period) {
                    intent1.putExtra("isPeriod", true);
                } else {
                    intent1.putExtra("isPeriod", false);
                }
            }
            startActivityForResult(intent1, 0);
        } else {
            Toast.makeText(requireActivity(), "Future time is not recordable！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home2;
    }

    @Override
    public boolean onCalendarIntercept(com.haibin.calendarview.Calendar calendar) {
        return false;
    }

    @Override
    public void onCalendarInterceptClick(com.haibin.calendarview.Calendar calendar, boolean isClick) {

    }

    @Override
    public void onYearChange(int year) {
    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
    }

    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
