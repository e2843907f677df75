package com.melnelin.qcf.mjhz.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.raldator.en.bafenyienpaylib.PayListener;
import com.raldator.en.bafenyienpaylib.PayUtil;
import com.fadai.particlesmasher.ParticleSmasher;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.activity.AddPotatoSoilActivity;
import com.melnelin.qcf.mjhz.activity.HomeTwoActivity;
import com.melnelin.qcf.mjhz.activity.OvulationActivity;
import com.melnelin.qcf.mjhz.adapter.MoodListAdapter;
import com.melnelin.qcf.mjhz.adapter.MoodListDialogAdapter;
import com.melnelin.qcf.mjhz.application.App;
import com.melnelin.qcf.mjhz.base.BaseActivity;
import com.melnelin.qcf.mjhz.base.BaseFragment;
import com.melnelin.qcf.mjhz.bean.CardItem;
import com.melnelin.qcf.mjhz.bean.HistogramBean;
import com.melnelin.qcf.mjhz.bean.MoodListBean;
import com.melnelin.qcf.mjhz.util.AppConstant;
import com.melnelin.qcf.mjhz.util.CalendarReminderUtils;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;
import com.melnelin.qcf.mjhz.view.CalendarBottomView;
import com.melnelin.qcf.mjhz.view.CalendarConceiveView;
import com.melnelin.qcf.mjhz.view.HomePeriodView;
import com.melnelin.qcf.mjhz.view.HomeStatusView;
import com.melnelin.qcf.mjhz.widget.DialogHelper;
import com.melnelin.qcf.mjhz.widget.WaitDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

import per.goweii.anylayer.AnyLayer;

public class HomeTwoFragment extends BaseFragment implements
        CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener,
        CalendarView.OnCalendarInterceptListener, ServiceConnection {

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
    private String selectDate = "";
    private int nowPeriod;
    private int periodLength;
    private int cycleLength;
    private String historyLastDate;
    private String lastDate;
    private int cycleNum = 0;
    private List<String> historyDates = new ArrayList<>();
    private List<String> historyOvulationDates = new ArrayList<>();
    private String currentDate = "";

    private List<MoodListBean> moodListBeans = new ArrayList<>();
    private List<MoodListBean> moodSecondListBeans = new ArrayList<>();
    private List<MoodListBean> dialogMoodListBeans = new ArrayList<>();
    private MoodListAdapter moodListAdapter;
    private MoodListAdapter moodSecondListAdapter;
    private MoodListDialogAdapter moodListDialogAdapter;
    private AnyLayer AddDialog;
    private WaitDialog mWaitDialog;
    private List<Long> dateTimeStamp = new ArrayList<>();
    private CountDownTimer adDownTimer;
    private ParticleSmasher smasher;
    private boolean isButtonClick = false;
    List<CardItem> mData = new ArrayList<>();
    private ArrayList<String> real_date = new ArrayList<>();
    private ArrayList<String> arry_date = new ArrayList<>();
    private int nowDateId = 0;
    private String[] writePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};
    private Bitmap topBitmap = null;
    private int shareClick = 0;
    private long clickTime = 0L;
    private boolean isDialogShow = false;
    private boolean isMonthClick = false;
    private String nextOvStarDate = "";
    private String nextOvEndDate = "";
    boolean isLoad = false;
    private Dialog shareDialog = null;
    private long currentTime = 0L;
    boolean isExpand = false;


    /**
     * Permission callbacks can arrive after the fragment is detached, when requireActivity() would
     * throw IllegalStateException, so it returns early. Only grantResults[0], the result for the
     * first permission requested, decides the outcome.
     */
    public void OnPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!isAdded()) {
            return;
        }
        if (permissions == null || permissions.length <= 0) {
            return;
        }
        if (requestCode == 14) {
            if (grantResults != null && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // shareClick picks the action: 1 saves the bitmap and sends a media-scan broadcast
                // so the gallery picks up the file; 2 saves it and opens a share chooser. The
                // millisecond timestamp name keeps repeated saves from reusing one file.
                if (shareClick == 1) {
                    if (topBitmap != null) {
                        try {
                            String fileName = System.currentTimeMillis() + ".png";
                            CommonUtil.saveFile(topBitmap, fileName, requireActivity());
                            File file = new File(CommonUtil.getFileDir(requireActivity()) + fileName);
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri uri = Uri.fromFile(file);
                            intent.setData(uri);
                            requireActivity().sendBroadcast(intent);
                            Toast.makeText(requireActivity(), requireActivity().getResources().getString(R.string.save_success), Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (shareClick == 2) {
                    try {
                        String fileName = System.currentTimeMillis() + ".png";
                        CommonUtil.saveFile(topBitmap, fileName, requireActivity());
                        File file = new File(CommonUtil.getFileDir(requireActivity()) + fileName);
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(file.toString()));
                        startActivity(Intent.createChooser(shareIntent, "分享到"));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(requireActivity(), getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void openReminder() {
        if (!isAdded()) {
            return;
        }
        // remove previously added calendar events in the background
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CalendarReminderUtils.deleteCalendarEvent(requireActivity(), getResources().getString(R.string.app_name));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // This walks one cycle of days starting at lastDate. gapCount counts lastDate as day 1,
        // and the modulo turns the last day of a full cycle into 0. cycleLength must be positive,
        // because zero throws ArithmeticException at the modulo.
        List<String> days = CommonUtil.getDays(lastDate, CommonUtil.getDateAfter(lastDate, cycleLength));
        for (int i = 0; i < days.size(); i++) {
            String day = days.get(i);
            int gapCount = CommonUtil.getGapCount(lastDate, day) + 1;
            int dayInCycle = gapCount % cycleLength;
            // In a long cycle, the window is the 10 days after firstDays + nowPeriod, and
            // reminders go on offsets 5, 6 and 7. Example: cycleLength 28 and nowPeriod 5 give
            // firstDays 4 and a window of dayInCycle 10..19, so reminders fall on days 14, 15 and
            // 16.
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
                calculatePregnancyNow(cycleLength, nowPeriod, dayInCycle - nowPeriod, day);
            }
        }
    }

    @Override
    public void finishCreateView(Bundle state) {
        setStatusHeight(ll_top);
        smasher = new ParticleSmasher(requireActivity());
        // Event 1 runs pushVip. Event 2 hides the upgrade prompts at once and rebuilds the pager
        // 200 ms later on this thread's looper.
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
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initPagerView();
                    }
                }, 200);
            }
        });
        calendarLayout.shrink();
        calendarView.setWeekBarVisibility();
        calculateToday();
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is 0-based, hence the +1. The parts are not zero-padded, so later code
        // splits on "-" and parses each part rather than using sdf.
        selectDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        initData();
        initPagerView();
        calendarView.scrollToCalendar(Integer.parseInt(selectDate.split("-")[0]), Integer.parseInt(selectDate.split("-")[1]), Integer.parseInt(selectDate.split("-")[2]));
        tv_home_day.setText(CommonUtil.transTodayDate2(selectDate));

        // The calendar can scroll back only to the first month of the first histogram record
        // returned, or else to lastDate's month. The upper bound is always the end of 2099. With
        // neither source, no range is set.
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

        if (CommonUtil.isVip()) {
            iv_open_pro.setVisibility(View.GONE);
            tv_get_pro.setVisibility(View.GONE);
            csl_pop_bottom_vip.setVisibility(View.VISIBLE);
            csl_pop_bottom.setVisibility(View.GONE);
            tv_frequency_of_pregnancy_two.setVisibility(View.VISIBLE);
        } else {
            // For a non-VIP user, the first pass only stores the flag. The pro dialog shows on a
            // later start while isFirstStart is still true.
            if (PreferenceUtil.getBoolean("isShowPro", false) && App.getInstance().isFirstStart) {
                showProDialog(0);
            } else {
                PreferenceUtil.put("isShowPro", true);
            }
        }
        mWaitDialog = DialogHelper.getWaitDialog(requireActivity(), "loading...");

        // isFirstStart is cleared only after the check above has read it. Clearing it earlier
        // would stop the pro dialog from ever showing.
        boolean isFirstStart = App.getInstance().isFirstStart;
        App.getInstance().isFirstStart = false;
        // The first action runs behind a reward ad. The second casts the host to HomeTwoActivity,
        // so any other host throws ClassCastException.
        ccv_conceive.setClick(() -> {
            showRewardVideoAd(() -> {
                startActivity(new Intent(requireActivity(), AddPotatoSoilActivity.class));
            }, 0);
        }, () -> {
            ((HomeTwoActivity) requireActivity()).changeTwo();
        });
        cbv_estimated.setClick(() -> {
            showRewardVideoAd(() -> {
                startActivity(new Intent(requireActivity(), OvulationActivity.class).putExtra("lastOvDate", nextOvEndDate));
            }, 0);
        });
        hsv_status.setClick(this::startToRecord);
    }

    private int clickBuyWay = 0;

    /**
     * isSevernPro always selects the seven-day SKU. Otherwise the SKU depends on whether the
     * stored proEndTime has passed.
     */
    private void buy(boolean isSevernPro) {
        if (!isAdded()) {
            return;
        }
        String sku1 = AppConstant.skuPayString;
        String sku2 = AppConstant.skuPayString2;
        long currentTime = new Date().getTime();
        long proEndTime = PreferenceUtil.getLong("proEndTime", 0);
        // A missing proEndTime defaults to 0, so a user with no stored end time always gets sku2.
        String skuNew = currentTime > proEndTime ? sku2 : sku1;
        String sku = isSevernPro ? AppConstant.skuPaySevenString : skuNew;
        Log.e("hhca", "buy: " + isSevernPro);
        PayUtil.pay(((BaseActivity) requireActivity()), sku, new PayListener.GetPayResult() {
            @Override
            public void onSuccess() {
                // The pay result can come back after the fragment is detached, so showGoPro runs
                // only while it is still added.
                if (!isAdded()) {
                    return;
                }
                showGoPro(isSevernPro);
            }
        });
    }
}
