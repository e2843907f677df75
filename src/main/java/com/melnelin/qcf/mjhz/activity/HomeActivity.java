/*
 * Works out where each day falls in a menstrual cycle (period, ovulation window or normal days)
 * and drives the home screen from that. It reads the stored last period start, cycle length and
 * period lengths, plus LitePal HistogramBean rows for earlier cycles. Three day classifiers
 * (addItemCard, addItemCard1 and addItemCard2) turn a date into a CardItem. initData paints one
 * scheme map onto both calendar widgets, and initPagerView builds one card per day into mData,
 * with that day's timestamp at the same index in dateTimeStamp. Period start and end buttons
 * rewrite preferences or history rows, then rebuild by calling mData.clear(), initData() and
 * initPagerView() in that order. init() must run before the first calculateToday(), because it may
 * move the stored start date forward by whole cycles.
 */
package com.melnelin.qcf.mjhz.activity;
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.en.bafenyienpaylib.PayListener;
import com.raldator.en.bafenyienpaylib.PayUtil;
import com.raldator.en.bafenyilib.BFYMethod;
import com.fadai.particlesmasher.ParticleSmasher;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.adapter.MoodListAdapter;
import com.melnelin.qcf.mjhz.adapter.MoodListDialogAdapter;
import com.melnelin.qcf.mjhz.application.App;
import com.melnelin.qcf.mjhz.base.BaseActivity;
import com.melnelin.qcf.mjhz.bean.CardItem;
import com.melnelin.qcf.mjhz.bean.HistogramBean;
import com.melnelin.qcf.mjhz.bean.MoodListBean;
import com.melnelin.qcf.mjhz.bean.SymptomBean;
import com.melnelin.qcf.mjhz.listener.OnRecyclerViewClick;
import com.melnelin.qcf.mjhz.listener.RewardCallBack;
import com.melnelin.qcf.mjhz.service.PwdService;
import com.melnelin.qcf.mjhz.util.AppConstant;
import com.melnelin.qcf.mjhz.util.CalendarReminderUtils;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.MoPubRewardAdUtils;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;
import com.melnelin.qcf.mjhz.widget.DialogHelper;
import com.melnelin.qcf.mjhz.widget.LightningView;
import com.melnelin.qcf.mjhz.widget.NestedScrollableViewHelper;
import com.melnelin.qcf.mjhz.widget.RxDialogDataError;
import com.melnelin.qcf.mjhz.widget.WaitDialog;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.plattysoft.leonids.ParticleSystem;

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
import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Home screen that hosts two calendar views, the sliding panel, the mood lists, the pro/ad prompts
 * and the permission-driven save and share of a top bitmap. It also receives calendar select,
 * year-change and intercept callbacks and service connection callbacks.
 * <p>
 * Home screen with two calendar views. Both get the same scheme map, and every date is a
 * "year-month-day" string parsed by splitting on "-".
 * <p>
 * Home screen. It listens to the calendar and also acts as the connection passed to bindService
 * for PwdService.
 * <p>
 * Home screen that shows the calendar, the card pager built from mData and the unlock and pro
 * banners, and plays the "unlocked" celebration.
 * <p>
 * Home screen built on the calendar view. It listens for date selection, year changes and calendar
 * interception, and also serves as a service connection.
 * <p>
 * Home screen with two linked CalendarView widgets. Selecting a day in mCalendarView fills the day
 * panel and scrolls calendarView to the same day, and calendarView scrolls back the other way.
 * Both widgets get the same scheme map, in which "0" marks period days and "1" marks ovulation
 * days. Every date string built here has the form year-month-day with an unpadded, 1-based month
 * and day, such as "2024-3-7". Comparisons with equals only match strings built in that same form.
 * <p>
 * Home screen. It handles the CalendarView select, year-change and intercept callbacks and
 * implements ServiceConnection.
 * <p>
 * Home screen activity that keeps the per-date cards and the log entries shown in its share and
 * log dialogs.
 * <p>
 * Home screen. It takes calendar selection, year-change and intercept callbacks and also acts as a
 * ServiceConnection; its period edits operate on the date in selectDate.
 */
public class HomeActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener,
        CalendarView.OnCalendarInterceptListener, ServiceConnection {
    /**
     * Zero-padded pattern. selectDate below is built without padding, so the two string forms are
     * not interchangeable.
     * <p>
     * Used only to format today's date before adding 124 days. The result is padded, unlike the
     * other date strings.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Empty until preloadPregnancy sets it. It is the "date=?" key for symptom rows.
     * <p>
     * The date the period edits act on. It starts empty, so the edit methods expect it to be set
     * before they run.
     */
    private String selectDate = "";
    /**
     * Size class of the current cycle, set by initData from cycleLength - nowPeriod: 4 above 19
     * days, 3 for 10 to 19 days and 2 for 9 or fewer. The mCalendarView select handler uses it to
     * pick the ovulation and normal-day formulas for dates in the current cycle. With a cycle of
     * 28 and a period of 5 the gap is 23, so the value is 4.
     */
    private int cycleNum = 0;
    //历史例假和排卵日日期
    // 月经历史日期列表
    private List<String> historyDates = new ArrayList<>();
    /**
     * Ovulation-window days of recorded history cycles. initData and addLogList rebuild it from
     * HistogramBean rows. Only rows with cycleNum 4 or 3 and a non-empty first ovulation day add
     * to it.
     */
    private List<String> historyOvulationDates = new ArrayList<>();
    /**
     * Year and unpadded month of today, such as "2024-3". initData and the today button set it.
     * The mCalendarView month listener compares the shown month with it through
     * CommonUtil.isDateOneBigger to choose which buttons to show.
     */
    private String currentDate = "";
    /**
     * Icons for the first mood row on the home card, filled by addMoodList. It always ends with
     * the add icon.
     */
    private List<MoodListBean> moodListBeans = new ArrayList<>();
    /**
     * Overflow icons for the second mood row. addMoodList sends the symptom, medicine and notes
     * icons here once the first row already holds four.
     */
    private List<MoodListBean> moodSecondListBeans = new ArrayList<>();
    /**
     * Rows for the add-symptoms dialog list. addDialogMoodList refills this same list object, so
     * result code 103 can refresh the open dialog through notifyDataSetChanged without building a
     * new adapter.
     */
    private List<MoodListBean> dialogMoodListBeans = new ArrayList<>();
    /**
     * Timestamps in milliseconds. The last entry marks the latest day that already has a card, and
     * only later days get new cards.
     * <p>
     * Timestamps at the same indexes as mData.
     * <p>
     * Parallel to mData: the timestamp at index i belongs to the card at index i, which the share
     * dialog relies on.
     */
    private List<Long> dateTimeStamp = new ArrayList<>();
    /**
     * Stops RecordActivity from being opened twice by quick taps. Every path that starts it
     * returns early while this is set and sets it before starting. onResume clears it once this
     * screen is in front again.
     */
    private boolean isButtonClick = false;
    /**
     * Cards for consecutive days starting at historyLastDate, one card per date. initPagerView
     * appends without clearing, so the rebuild paths shown here clear it first. The week and
     * select listeners append only days later than the newest timestamp, which keeps the list in
     * date order.
     */
    private List<CardItem> mData = new ArrayList<>();
    private ArrayList<String> real_date = new ArrayList<>();
    private ArrayList<String> arry_date = new ArrayList<>();
    private int nowDateId = 0;
    /**
     * Records which entry point opened the pro dialog: 0 from the pro icon and other prompts, 1
     * from the share dialog's vip prompt and 11 from the share icon. After a purchase, dismissing
     * the vip dialog in showGoPro opens the share dialog only for 1 and 11.
     */
    private int clickBuyWay = 0;
    /**
     * Requested with request code 0 by the share dialog's save and share buttons. The grant is
     * handled in the single-permission branch of onRequestPermissionsResult, which reads
     * shareClick to know which of the two buttons asked.
     */
    private String[] writePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Bitmap of the share card. It is captured before the permission check, so the image can still
     * be saved or shared once the permission result arrives.
     */
    private Bitmap topBitmap = null;
    /**
     * The type of the latest setTitleAndContentText call, in every locale; 0 is the period.
     */
    private int titleType = -1;
    //分享联动 1 完全分享 2更多分享
    private int shareClick = 0;

    /**
     * Time of the previous mCalendarView selection. A second tap on the same day less than 500 ms
     * later counts as a double tap.
     */
    private long clickTime = 0;
    /**
     * True while a period-end error dialog is open, so repeated taps on the remove button do not
     * stack dialogs. The dialog's dismiss listener sets it back to false.
     */
    private boolean isDialogShow = false;
    /**
     * Set by the mCalendarView select handler just before it scrolls calendarView. calendarView's
     * own select handler consumes it once and does not scroll mCalendarView back, so the two
     * widgets do not keep calling each other.
     */
    private boolean isMonthClick = false;

    private int gapFromTodayToLast = 0;                                             //今天与最近一个月经来潮的日期之间相差的天数
    /**
     * First date of the next ovulation window. calculateToday takes it from the first card with
     * cycleNum 1 in its scan, which starts 10 days before today.
     */
    private String nextOvStarDate = "";
    /**
     * Last date of that same run of cycleNum 1 cards. calculateToday sets it only when a later
     * card ends the run inside the scanned range; otherwise it keeps its earlier value.
     */
    private String nextOvEndDate = "";
    // 最近选择/上次月经时间
    /**
     * Start of the current cycle. Every day-within-cycle count here is measured from it.
     * <p>
     * Start date of the current cycle, read from preferences. It is null when nothing is stored,
     * and most calculations below need it to be set.
     */
    private String lastDate;//上一次例假时间
    /**
     * Start of the earliest known cycle: the month of the first HistogramBean row, or lastDate
     * when there are no rows. Cards begin at this date, and both select handlers ignore any date
     * before it.
     */
    private String historyLastDate;
    // 周期长度
    private int cycleLength;//周期长度
    // 经期长度
    private int periodLength;//例假持续时间
    // 经期长度（当前月）
    /**
     * Period length applied to the current cycle only, from lastDate up to cycleThen.
     * <p>
     * Period length of the current cycle; periodLength is used for predicted cycles.
     * <p>
     * Period length for the cycle starting at lastDate. periodLength is used for the predicted
     * cycles after it.
     */
    private int nowPeriod;//当前例假持续时间


    /**
     * Layer created by showDateOfRemoveDialog. It is checked so a second copy is not opened while
     * one shows. Purchase success and the reward callback dismiss it if it is open.
     */
    private AnyLayer anyLayer;
    /**
     * The add-symptoms layer from showAddDialog. Callers check isShow so that a tap does not open
     * a second copy over the first.
     */
    private AnyLayer AddDialog;
    private AnyLayer taskAnyLayer;
    /**
     * Time of the last back press. A second press less than 2000 ms after it finishes the
     * activity.
     */
    private long mExitTime;
    /**
     * Loading dialog, created in initView after the first initPagerView call. initPagerView
     * dismisses it only when it exists and is showing.
     */
    private WaitDialog mWaitDialog;

    private MoodListAdapter moodListAdapter;
    private MoodListAdapter moodSecondListAdapter;
    private MoodListDialogAdapter moodListDialogAdapter;
    /**
     * Particle effect. showAdOverTipsDialog1 uses it to burst ll_tips, and showUnlockDialog uses
     * it afterwards to bring the view back.
     */
    private ParticleSmasher smasher;

    /**
     * Replaced on every fetchAd call. A failed load calls fetchAd again, which creates a new
     * callback.
     */
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private boolean isReward = false;
    private Dialog shareDialog = null;
    /**
     * Time of the last accepted tap on the pro icon. Taps less than 1000 ms after it are dropped.
     */
    private long currentTime = 0;


    /**
     * The three period buttons. calculateToday and the select handlers usually show one of them
     * and hide the other two: remove for period days, ovulation days and early normal days, get
     * for the later normal days, and today for future dates.
     */
    @BindView(R.id.btn_period_get)
    Button btn_period_get;
    @BindView(R.id.btn_period_remove)
    Button btn_period_remove;
    @BindView(R.id.btn_period_today)
    Button btn_period_today;
    /**
     * Week-row calendar on the sliding panel. It gets the same scheme map as mCalendarView, and a
     * selection in either widget scrolls the other to the same day.
     */
    @BindView(R.id.calendarView)
    CalendarView calendarView;//首页日历控件
    @BindView(R.id.cl_show_ad_over_tips)
    ConstraintLayout cl_show_ad_over_tips;
    @BindView(R.id.csl_main)
    ConstraintLayout csl_main;
    @BindView(R.id.dragView)
    LinearLayout dragView;
    @BindView(R.id.iv_add)
    ImageView iv_add;
    @BindView(R.id.iv_add_not)
    ImageView iv_add_not;
    @BindView(R.id.iv_close_vip)
    ImageView iv_close_vip;
    @BindView(R.id.iv_home_slide)
    ImageView iv_home_slide;
    @BindView(R.id.iv_logs_bottom_logo)
    ImageView iv_logs_bottom_logo;
    @BindView(R.id.iv_open_pro)
    ImageView iv_open_pro;
    @BindView(R.id.iv_tips)
    ImageView iv_tips;
    @BindView(R.id.iv_view_the_most)
    ImageView iv_view_the_most;
    @BindView(R.id.ll_calendar_month)
    LinearLayout ll_calendar_month;
    @BindView(R.id.ll_calendar_week)
    LinearLayout ll_calendar_week;
    @BindView(R.id.ll_day_new)
    LinearLayout ll_day_new;
    @BindView(R.id.ll_tips)
    LinearLayout ll_tips;
    @BindView(R.id.ll_top)
    LinearLayout ll_top;
    @BindView(R.id.log_calendarLayout)
    CalendarLayout log_calendarLayout;
    @BindView(R.id.lv_light)
    LightningView lv_light;
    /**
     * Full month calendar. Its select handler drives the header text, the mood rows and double-tap
     * recording. Its month-change listener repaints the marks through addLogList.
     */
    @BindView(R.id.log_calendarView)
    CalendarView mCalendarView;//历史数据页日历控件
    /**
     * Sliding panel. Its slide offset drives the crossfade between calendarView and the month
     * header that initView sets up.
     */
    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout mLayout;
    @BindView(R.id.moodlist_recyclerview)
    RecyclerView moodlist_recyclerview;
    @BindView(R.id.moodlist_second_recyclerview)
    RecyclerView moodlist_second_recyclerview;
    @BindView(R.id.nestScroll)
    NestedScrollView nestScroll;
    @BindView(R.id.noVipShow)
    LinearLayout noVipShow;
    @BindView(R.id.rl_home_add)
    RelativeLayout rl_home_add;
    @BindView(R.id.rl_home_bg)
    ImageView rl_home_bg;
    @BindView(R.id.rl_home_top_moodlist)
    RelativeLayout rl_home_top_moodlist;
    @BindView(R.id.rl_period_button)
    RelativeLayout rl_period_button;
    @BindView(R.id.tvEstimatedDeliveryTime)
    TextView tvEstimatedDeliveryTime;//预产期时间
    @BindView(R.id.tvUnlockAd)
    TextView tvUnlockAd;
    @BindView(R.id.tv_home_day)
    TextView tv_home_day;
    @BindView(R.id.tv_main_tip)
    TextView tv_main_tip;
    @BindView(R.id.tv_next_ovulation_period)
    TextView tv_next_ovulation_period;
    @BindView(R.id.tv_ovulation_period)
    TextView tv_ovulation_period;
    @BindView(R.id.tv_ovulation_period_desc)
    TextView tv_ovulation_period_desc;
    @BindView(R.id.tv_pregnancy_up_to)
    TextView tv_pregnancy_up_to;
    @BindView(R.id.tv_todays_pregnancy)
    TextView tv_todays_pregnancy;
    @BindView(R.id.tv_top_content)
    TextView tv_top_content;
    @BindView(R.id.tv_top_day_one)
    TextView tv_top_day_one;
    @BindView(R.id.tv_top_day_two)
    TextView tv_top_day_two;
    @BindView(R.id.tv_top_tip)
    TextView tv_top_tip;
    @BindView(R.id.vipShow)
    LinearLayout vipShow;

    /**
     * Counts down to the stored proEndTime and shows the unlock-ad link again when the time runs
     * out.
     */
    private CountDownTimer adDownTimer;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusHeight(ll_top);
        tvUnlockAd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The unlock-ad link is hidden while the current time has not passed proEndTime. With
        // nothing stored the default is 0, which is always in the past, so the link shows.
        if (new Date().getTime()<= PreferenceUtil.getLong("proEndTime", 0)){
            tvUnlockAd.setVisibility(View.GONE);
        }else {
            tvUnlockAd.setVisibility(View.VISIBLE);
        }
        // The duration is proEndTime minus now. With no stored time, or a time already past, the
        // duration is zero or negative, the timer finishes at once and the link stays visible.
        // With 90 minutes left, onFinish fires 5,400,000 ms later.
        adDownTimer = new CountDownTimer(PreferenceUtil.getLong("proEndTime", 0) - new Date().getTime(), 1000) {
            @Override public void onTick(long l) {}
            // Cancels the timer and clears the field, then shows the link again if the view is
            // still bound.
            @Override public void onFinish() {
                if (adDownTimer != null){
                    adDownTimer.cancel();
                    adDownTimer = null;
                }
                if (tvUnlockAd != null){
                    tvUnlockAd.setVisibility(View.VISIBLE);
                }
            }
        };
        adDownTimer.start();
        // Must run before calculateToday: it may move the stored lastDate forward by whole cycles
        // and write history rows, and everything below reads those.
        init();

        smasher = new ParticleSmasher(this);

        AppConstant.enTozhMap.clear();
        AppConstant.enTozhMap.put("No sex", "没有");
        AppConstant.enTozhMap.put("Protected", "保护性行为");
        AppConstant.enTozhMap.put("Unprotected", "无保护性行为");
        AppConstant.enTozhMap.put("Masturbation", "自慰");

        AppConstant.enTozhMap.put("I'm   OK", "正常");
        AppConstant.enTozhMap.put("Happy", "开心");
        AppConstant.enTozhMap.put("Angry", "生气");
        AppConstant.enTozhMap.put("Sad", "伤心");
        AppConstant.enTozhMap.put("Worried", "苦恼");

        AppConstant.enTozhMap.put("Light", "少量");
        AppConstant.enTozhMap.put("Medium", "适中");
        AppConstant.enTozhMap.put("Heavy", "较多");

        AppConstant.enTozhMap.put("Fine", "正常");
        AppConstant.enTozhMap.put("Cramps", "绞痛");
        AppConstant.enTozhMap.put("Tender   Breasts", "乳房压痛");
        AppConstant.enTozhMap.put("Headache", "头痛");
        AppConstant.enTozhMap.put("Acne", "粉刺");
        AppConstant.enTozhMap.put("Fatigue", "疲倦");
        AppConstant.enTozhMap.put("Diarrhea", "腹泻");
        AppConstant.enTozhMap.put("BackAche", "背痛");
        AppConstant.enTozhMap.put("Constipation", "便秘");
        AppConstant.enTozhMap.put("Insomnia", "失眠");
        AppConstant.enTozhMap.put("Bloating", "腹胀");
        AppConstant.enTozhMap.put("Nausea", "恶心");

        AppConstant.enTozhMap.put("Folic   acid", "叶酸");
        AppConstant.enTozhMap.put("Multidimensional", "多维片");

        AppConstant.enTozhMap.put("Dry", "干燥");
        AppConstant.enTozhMap.put("Sticky", "黏稠");
        AppConstant.enTozhMap.put("Emulsion", "乳液状");
        AppConstant.enTozhMap.put("Water", "水状");
        AppConstant.enTozhMap.put("Albumen", "蛋清状");

        // Sex frequency values. addMoodList maps Once through Quintic, in that order, to its five
        // sex icons.
        AppConstant.enTozhMap.put("Once", "一次");
        AppConstant.enTozhMap.put("Twice", "两次");
        AppConstant.enTozhMap.put("Thrice", "三次");
        AppConstant.enTozhMap.put("Quartic", "四次");
        AppConstant.enTozhMap.put("Quintic", "五次");
        // An event bus message with value 1 switches the screen to the pro state through pushVip.
        // Any other value is ignored.
        createEventBus(eventMessage -> {
            if (eventMessage.getMessage() == 1) {
                pushVip();
            }
        });

        getSwipeBackLayout().setEnableGesture(false);

        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        mLayout.setScrollableView(nestScroll);
        mLayout.setScrollableViewHelper(new NestedScrollableViewHelper());

        //监听滑动布局的移动范围
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            // The offset v runs from 0 (collapsed) to 1 (expanded). At 0 only the month header
            // shows, and above 0 calendarView shows too. The header is hidden only at exactly 1,
            // because the v != 1 branch makes it visible again. At v = 0.25 calendarView has alpha
            // 0.25 and the header 0.75. The period buttons hide at 1 and come back only below 0.1,
            // so between 0.1 and 1 they keep their last state.
            @Override
            public void onPanelSlide(View view, float v) {
                Log.i("1904", "onPanelSlide, offset " + v);
                if (v == 0) {
                    calendarView.setVisibility(View.INVISIBLE);
                    ll_calendar_week.setVisibility(View.INVISIBLE);
                    ll_calendar_month.setVisibility(View.VISIBLE);
                } else {
                    calendarView.setVisibility(View.VISIBLE);
                    ll_calendar_week.setVisibility(View.VISIBLE);
                    ll_calendar_month.setVisibility(View.GONE);
                }
                if (v == 1) {
                    rl_period_button.setVisibility(View.INVISIBLE);
                } else {
                    if (v < 0.1) {
                        rl_period_button.setVisibility(View.VISIBLE);
                    }

                    ll_calendar_month.setVisibility(View.VISIBLE);
                }
                calendarView.setAlpha(v);
                ll_calendar_month.setAlpha(1 - v);
            }

            @Override
            public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState priorState, SlidingUpPanelLayout.PanelState newState) {
                Log.e("1904", "onPanelStateChanged " + newState.toString());

            }
        });

        calendarView.setWeekBarVisibility();
        calendarView.setCalendarItemHeight((int) getResources().getDimension(R.dimen.home_log_item_height));

        // Runs before selectDate is set. It reads the cycle settings itself and fills the header
        // for today.
        calculateToday();
        Calendar calendar = Calendar.getInstance();
        // Today as year-month-day with unpadded month and day, the same form the select handlers
        // build, so equals checks against their dates can match.
        selectDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);

        // initData reads selectDate for the first mood row and builds the scheme map.
        // initPagerView then builds cards up to seven days past selectDate and fills the header
        // through preloadPregnancy.
        initData();
        initPagerView();
        calendarView.scrollToCalendar(Integer.parseInt(selectDate.split("-")[0]), Integer.parseInt(selectDate.split("-")[1]), Integer.parseInt(selectDate.split("-")[2]));
        mCalendarView.scrollToCalendar(Integer.parseInt(selectDate.split("-")[0]), Integer.parseInt(selectDate.split("-")[1]), Integer.parseInt(selectDate.split("-")[2]));

        //在首页的日期上设置时间
        tv_home_day.setText(CommonUtil.transTodayDate2(selectDate));

        // Both calendars are limited to the span from day 1 of the month of the first history row
        // (or of lastDate when there are no rows) through 2099-12-31. With neither, the widgets
        // keep their own range.
        List<HistogramBean> histogramBeans = DataSupport.findAll(HistogramBean.class);
        if (histogramBeans.size() != 0) {
            String[] dateSplit = histogramBeans.get(0).getMonth().split("-");
            mCalendarView.setRange(Integer.parseInt(dateSplit[0]), Integer.parseInt(dateSplit[1]), 1, 2099, 12, 31);
            calendarView.setRange(Integer.parseInt(dateSplit[0]), Integer.parseInt(dateSplit[1]), 1, 2099, 12, 31);
        } else {
            if (!TextUtils.isEmpty(lastDate)){
                String[] strArr = lastDate.split("-");
                calendarView.setRange(Integer.parseInt(strArr[0]), Integer.parseInt(strArr[1]), 1, 2099, 12, 31);
                mCalendarView.setRange(Integer.parseInt(strArr[0]), Integer.parseInt(strArr[1]), 1, 2099, 12, 31);
            }
        }

        // Pro users see the vip strip. Other users see the non-vip strip, the close-tip icon when
        // CommonUtil.isShowProTip allows it and, from the second cold start on, the pro dialog.
        if (CommonUtil.isVip()) {
            vipShow.setVisibility(View.VISIBLE);
            noVipShow.setVisibility(View.GONE);
            iv_open_pro.setVisibility(View.GONE);
            iv_close_vip.setVisibility(View.GONE);
        } else {

            if (CommonUtil.isShowProTip()) {
                iv_close_vip.setVisibility(View.VISIBLE);
            } else {
                iv_close_vip.setVisibility(View.GONE);
            }

            vipShow.setVisibility(View.GONE);
            noVipShow.setVisibility(View.VISIBLE);

            // The very first run only stores isShowPro. After that, every cold start
            // (isFirstStart) opens the pro dialog with clickBuyWay 0.
            if (PreferenceUtil.getBoolean("isShowPro", false) && App.getInstance().isFirstStart) {
                showProDialog(0);
            } else {
                PreferenceUtil.put("isShowPro", true);
            }
        }

        mWaitDialog = DialogHelper.getWaitDialog(this, "loading...");

        // The update check and the app open ad run once per process, because isFirstStart is
        // cleared right below. A forced update hides the dialog's close icon.
        if (App.getInstance().isFirstStart) {
            BFYMethod.getUpdateType(true, false, showUpdateType -> {
                if (showUpdateType != com.raldator.en.bafenyilib.util.Enum.ShowUpdateType.ShowUpdateTypeNone) {
                    showUpdateDialog(showUpdateType == com.raldator.en.bafenyilib.util.Enum.ShowUpdateType.ShowUpdateTypeForceUpdate);
                }
            });
            fetchAd();
        }
        App.getInstance().isFirstStart = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initAnylayerShow() {
        super.initAnylayerShow();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("1907", "permissions: " + permissions.length);
        // Results arrive for the calendar reminder request and for the share dialog's storage
        // request. An empty result array is ignored.
        if (permissions.length > 0) {
            // A two-permission request starting with READ_CALENDAR is treated as the reminder
            // request. Only the first result is checked.
            if (permissions.length == 2 && permissions[0].equals(Manifest.permission.READ_CALENDAR)) {
                // A grant turns reminders on and stores the switch as on; a refusal stores it as
                // off.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openReminder();
                    PreferenceUtil.put("switch", true);
                    Toast.makeText(HomeActivity.this, getResources().getString(R.string.reminder_success), Toast.LENGTH_SHORT).show();
                } else {
                    PreferenceUtil.put("switch", false);
                }
            }
            // A single-permission result is either READ_PHONE_STATE, where only a refusal is
            // reported, or any other permission, which is treated as the share dialog's storage
            // request.
            if (permissions.length == 1) {
                if (permissions[0].equals(Manifest.permission.READ_PHONE_STATE)) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(HomeActivity.this, getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
                    }
                } else if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(HomeActivity.this, getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
                } else {
                    // shareClick 1 comes from the album button. The bitmap is written under
                    // CommonUtil.getFileDir, and a media-scan broadcast with the file's URI lets
                    // the gallery pick it up.
                    if (shareClick == 1) {
                        if (topBitmap != null) {
                            try {
                                String fileName = System.currentTimeMillis() + ".png";
                                CommonUtil.saveFile(topBitmap, fileName, this);

                                File file2 = new File(CommonUtil.getFileDir(this) + fileName);
                                Intent intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                intent2.setData(Uri.fromFile(file2));
                                sendBroadcast(intent2);

                                Toast.makeText(HomeActivity.this, getResources().getString(R.string.save_success), Toast.LENGTH_SHORT).show();
                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(HomeActivity.this, getResources().getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (shareClick == 2 && topBitmap != null) {
                        //分享到其他应用
                        try {
                            // shareClick 2 comes from the more-shares button. The saved file is
                            // offered to other apps through ACTION_SEND with a FileProvider
                            // content URI. The authority, package name plus ".fileprovider", must
                            // match the provider declared for the app, or getUriForFile throws.
                            String fileName = System.currentTimeMillis() + ".png";
                            CommonUtil.saveFile(topBitmap, fileName, this);

                            File file = new File(CommonUtil.getFileDir(this) + fileName);
                            Intent share_intent = new Intent();
                            share_intent.setAction(Intent.ACTION_SEND);
                            share_intent.setType("image/*");
                            share_intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
                            startActivity(share_intent);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }

            }
        }
    }

    /**
     * Starts a purchase through PayUtil. The SKU is skuPayString2 once proEndTime has passed or
     * was never stored, and skuPayString while it is still ahead. isSevernPro switches to
     * skuPaySevenString in either case. On success the remove-date layer is dismissed if open, and
     * showGoPro records the plan and refreshes the screen.
     */
    private void buy(boolean isSevernPro) {
        String sku;
        String one_sku = AppConstant.skuPayString;
        String two_sku = AppConstant.skuPayString2;
        String three_sku = AppConstant.skuPaySevenString;

        if (new Date().getTime()>PreferenceUtil.getLong("proEndTime",0)){
            sku = two_sku;
        }else {
            sku = one_sku;
        }

        if (isSevernPro) {
            sku = three_sku;
        }

        Log.e("hhca", "buy: "+isSevernPro );
        PayUtil.pay(this,sku,new PayListener.GetPayResult(){
            @Override
            public void onSuccess() {
                if (anyLayer != null && anyLayer.isShow()) {
                    anyLayer.dismiss();
                }
                showGoPro(isSevernPro);
            }
        });
    }

    /**
     * @description 删除旧的日历提醒，并为当前周期添加提醒
     */
    private void openReminder() {
        // The delete and every addReminder run in order on CalendarReminderUtils.WORKER, so
        // reminders are added only once the old events are gone.
        CalendarReminderUtils.WORKER.execute(new Runnable() {
            // Deletes the old events on the worker first; the addReminder calls below queue behind
            // it on the same executor.
            @Override
            public void run() {
                try {
                    //删除已有的以应用名为标题的日历事件
                    CalendarReminderUtils.deleteCalendarEvent(HomeActivity.this, getResources().getString(R.string.app_name));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //当前周期内的所有日期
        List<String> datesLog = CommonUtil.getDays(lastDate, CommonUtil.getDateAfter(lastDate, cycleLength));
        for (int i = 0; i < datesLog.size(); i++) {
            String date = datesLog.get(i);
            // Day number in the cycle, starting at 1. Because of the modulo the day at position
            // cycleLength becomes 0, which lies in no reminder window.
            int dayOfMonth = CommonUtil.getGapCount(lastDate, date) + 1;
            int day = dayOfMonth % cycleLength;//该日期在周期中的第几天
            // For a gap above 19 the ovulation window is days cycleLength - 18 through cycleLength
            // - 9, and the offset inside it is day - cycleLength + 19. Reminders go on offsets 5,
            // 6 and 7. For a 28-day cycle those are days 14, 15 and 16.
            if (cycleLength - nowPeriod > 19) {
                if (day > cycleLength - nowPeriod - 19 + nowPeriod && day <= ((cycleLength - nowPeriod - 19 + nowPeriod) + 10)) {
                    if (day - nowPeriod - (cycleLength - nowPeriod - 19) == 6) {
                        addReminder(date);
                    } else if (day - nowPeriod - (cycleLength - nowPeriod - 19) - 6 == 1) {
                        addReminder(date);
                    } else if (day - nowPeriod - (cycleLength - nowPeriod - 19) == 5) {
                        addReminder(date);
                    }
                }
            } else if (cycleLength - nowPeriod > 9 && cycleLength - nowPeriod <= 19) {
                if (day > nowPeriod  && day <= (cycleLength - nowPeriod - 9 + nowPeriod)) {
                    calculatePregnancyNow(cycleLength,nowPeriod,day-nowPeriod,date);
                }
            }
        }
    }

    /**
     * Brings the stored period start up to date at launch. When at least one whole cycle has
     * passed since lastDate, it moves the preference forward by whole cycles. After the first
     * launch it also saves a HistogramBean for each cycle it skips. On the first launch it seeds
     * nowPeriodLength from periodLength and sets the first-run flag.
     */
    private void init() {
        // This local lastDate hides the field. The fields are not loaded yet, so everything in
        // this method reads preferences directly.
        String lastDate = PreferenceUtil.getString("lastDate",null);
        int cycle = PreferenceUtil.getInt("cycleLength", 0);
        int periodLength = PreferenceUtil.getInt("periodLength",0);
        //根据是否为第一次进入判断
        boolean isNotFirstInto = PreferenceUtil.getBoolean("isNotFirstInto",false);
        if(!isNotFirstInto){//第一次进入
            // Days from lastDate to today. With a 28-day cycle and a gap of 60, the start moves by
            // (60 / 28) * 28 = 56 days. With a gap of 30 it moves by exactly 28. Below 28 nothing
            // changes.
            int gap = CommonUtil.getGapCount(lastDate);//上一次纪录与当前时间的差
            if (gap >= PreferenceUtil.getInt("cycleLength", 0) * 2) {//超过2个周期了
                PreferenceUtil.put("lastDate", CommonUtil.getDateAfter(lastDate, (gap / PreferenceUtil.getInt("cycleLength", 0)) * PreferenceUtil.getInt("cycleLength", 0)));
            } else if (gap >= PreferenceUtil.getInt("cycleLength", 0)) {//超过1个周期
                PreferenceUtil.put("lastDate", CommonUtil.getDateAfter(lastDate, PreferenceUtil.getInt("cycleLength", 0)));
            }
            PreferenceUtil.put("nowPeriodLength",periodLength);//第一次因为不确定上次例假间长度，所以设置默认的
            PreferenceUtil.put("isNotFirstInto",true);
        }else {//不是第一次进入时使用日历页设置的上一次例假及周期信息
            // Same move as on the first launch, but the skipped cycles are also stored as history
            // rows, so the calendar can still mark their periods.
            int gap = CommonUtil.getGapCount(lastDate);//上一次纪录与当前时间的差
            if (gap >= PreferenceUtil.getInt("cycleLength", 0) * 2) {//超过2个周期了
                PreferenceUtil.put("lastDate", CommonUtil.getDateAfter(lastDate, (gap / PreferenceUtil.getInt("cycleLength", 0)) * PreferenceUtil.getInt("cycleLength", 0)));
                //存入数据库(计算有几个周期)
                //参数cycle, period, dateLast，计算排卵期首日，例假持续时间
                Log.e("2006","forGap: "+(gap / PreferenceUtil.getInt("cycleLength", 0)));
                // One row per skipped cycle; the i-th starts at lastDate plus i cycles. A gap of
                // 60 with a 28-day cycle gives rows at lastDate and lastDate + 28, and the
                // preference ends at lastDate + 56.
                for (int i = 0; i < gap / PreferenceUtil.getInt("cycleLength", 0); i++) {
                    String date = CommonUtil.getDateAfter(lastDate, PreferenceUtil.getInt("cycleLength", 0) * i);
                    Log.e("2006","realLastDate: "+date);
                    HistogramBean histogramBean = new HistogramBean();
                    histogramBean.setMonth(date);
                    histogramBean.setCycle(cycle);
                    histogramBean.setPeriod(periodLength);
                    // gapOv is cycle minus period. Above 19 the row gets cycleNum 4, and ovulation
                    // starts gapOv - 19 + period days after the row start, which is cycle - 19:
                    // for 28 and 5 that is 9 days after, the cycle's tenth day. From 10 to 19 the
                    // row gets cycleNum 3 and ovulation starts right after the period. At 9 or
                    // less it gets cycleNum 2 and no ovulation day.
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
            } else if (gap >= PreferenceUtil.getInt("cycleLength", 0)) {//超过1个周期
                // Exactly one skipped cycle: the row records the old start, and the preference
                // moves forward one cycle.
                PreferenceUtil.put("lastDate", CommonUtil.getDateAfter(lastDate, PreferenceUtil.getInt("cycleLength", 0)));
                //存入数据库
                HistogramBean histogramBean = new HistogramBean();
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

        // Rebuilds the scheme map for the month mCalendarView has scrolled to. Unlike initData, it
        // projects future cycles only as far as 62 days past day 31 of that month, so scrolling
        // further ahead extends the marks.
        historyDates.clear();
        historyOvulationDates.clear();
        //存历史例假和排卵日日期
        List<HistogramBean> findAll = DataSupport.findAll(HistogramBean.class);
        // Each row marks its period days from its month through month + period - 1, so a 5-day
        // period starting 2024-1-1 marks 1-1 to 1-5. Rows with cycleNum 4 add ten ovulation days
        // from the first ovulation day. Rows with cycleNum 3 add cycle - period - 9 days, which is
        // 12 days for a cycle of 26 and a period of 5.
        if (findAll.size() != 0) {
            for (int i = 0; i < findAll.size(); i++) {
                //获取经期的日期
                List<String> datesLog = CommonUtil.getDays(findAll.get(i).getMonth(), CommonUtil.getDateAfter(findAll.get(i).getMonth(), findAll.get(i).getPeriod()-1));
                historyDates.addAll(datesLog);
                //获取历史记录中月经周期对应排卵期日期
                if (findAll.get(i).getOvulationFirstDay() != null && !"".equals(findAll.get(i).getOvulationFirstDay())) {
                    if (findAll.get(i).getCycleNum() == 4){
                        List<String> datesOfOvulationLog = CommonUtil.getDays(findAll.get(i).getOvulationFirstDay(), CommonUtil.getDateAfter(findAll.get(i).getOvulationFirstDay(), 9));
                        historyOvulationDates.addAll(datesOfOvulationLog);
                    }else if (findAll.get(i).getCycleNum() == 3) {
                        List<String> datesOfOvulationLog = CommonUtil.getDays(findAll.get(i).getOvulationFirstDay(), CommonUtil.getDateAfter(findAll.get(i).getOvulationFirstDay(),findAll.get(i).getCycle()-findAll.get(i).getPeriod()-9-1));
                        historyOvulationDates.addAll(datesOfOvulationLog);
                    }
                }
            }
        }
        // Puts run in this order: history periods, history ovulation, projected periods, projected
        // ovulation. Where two lists produce the same key, the later put is the one kept.
        Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
        //为历史例假日期设置背景
        if (historyDates.size() != 0) {
            // Every entry is split on "-" into year, month and day, so the lists must hold dates
            // in that form.
            for (int i = 0; i < historyDates.size(); i++) {
                String datesLogStr = historyDates.get(i);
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
        // Number of projected cycles: the days from lastDate to 62 days past day 31 of the shown
        // month, divided by cycleLength. For lastDate 2024-3-1, shown month 2024-3 and a 28-day
        // cycle, 2024-3-31 plus 62 is 2024-6-1, 92 days on, which gives 3 cycles.
        for (int i = 0; i < Math.abs(CommonUtil.getGapCount(PreferenceUtil.getString("lastDate", null), CommonUtil.getDateAfter(year1 + "-" + month1 + "-" + 31, 62)) / cycleLength); i++) {
            String date;
            String dateLogNow;
            // The first projected cycle uses the current period length, nowPeriodLength; later
            // cycles use periodLength. Period days run from the cycle start through start + length
            // - 1.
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
        // Projected ovulation days for the same cycles. In the above-19 branches the offset
        // periodLength + (cycleLength - periodLength - 9 - 10) reduces to cycleLength - 19, so for
        // 28 days the 10-day window starts 9 days after each cycle start. In the 10-to-19 branches
        // the window starts right after the period and runs cycleLength - period - 9 days.
        for (int i = 0; i < Math.abs(CommonUtil.getGapCount(PreferenceUtil.getString("lastDate", null), CommonUtil.getDateAfter(year1 + "-" + month1 + "-" + 31, 62))) / cycleLength; i++) {
            String date;
            if (i == 0) {
                Log.e("1904", "gap: " + (cycleLength - nowPeriod));
                // For the first cycle the branch is chosen from nowPeriod, the current cycle's own
                // period length.
                if (cycleLength - nowPeriod > 9 && cycleLength - nowPeriod <= 19) {
                    date = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null),nowPeriod + cycleLength * i);
                    datesOfOvulationLog.addAll(CommonUtil.getDays(date,CommonUtil.getDateAfter(date, (cycleLength - nowPeriod - 9) - 1)));
                } else if (cycleLength - nowPeriod > 19){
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
        // Both widgets get the same map, which replaces the one initData set.
        mCalendarView.setSchemeDate(map);
        calendarView.setSchemeDate(map);
    }

    /**
     * @description 显示app更新弹窗
     */
    private void showUpdateDialog(boolean isJavaUpdate) {
        // isJavaUpdate marks a forced update and hides the close icon. The back key cannot cancel
        // this layer, so only a tap outside or the update button closes it. The update button
        // calls BFYMethod.score as it closes.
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
                    imageViewClose.setVisibility(isJavaUpdate ? View.GONE : View.VISIBLE);
                }).onClickToDismiss(R.id.iv_data_error_close)
                .onClickToDismiss(R.id.btn_update, (layer, v) -> {
                    BFYMethod.score(HomeActivity.this);
                }).show();
    }

    /**
     * Writes the next window as "May.09-May.18" once nextOvStarDate and nextOvEndDate are set in
     * yyyy-MM-dd form; parts 1 and 2 of the split are read.
     */
    private void showNextOvulationPeriod() {
        if (!TextUtils.isEmpty(nextOvStarDate) && !TextUtils.isEmpty(nextOvEndDate)) {
            String[] startTimestamp = nextOvStarDate.split("-");
            String start = CommonUtil.getMonthEnglish(String.valueOf(Integer.parseInt(startTimestamp[1])))
                    + "." + startTimestamp[2];

            String[] endtimestamp = nextOvEndDate.split("-");
            String end = CommonUtil.getMonthEnglish(String.valueOf(Integer.parseInt(endtimestamp[1])))
                    + "." + endtimestamp[2];

            tv_ovulation_period.setText(start + "-" + end);
        }
    }

    /**
     * type selects the phase: 0 is period, 1 is ovulation, 2 is normal, and 3 is the ovulation
     * date. Types 0 and 2 also show the next window. Under the zh locale only tv_top_content is
     * written, so the two day labels keep their earlier text.
     */
    private void setTitleAndContentText(int day, int cycle, int type) {
        titleType = type;
        if (type == 0) {
            showNextOvulationPeriod();
            // These labels are fixed English text in every locale; only the header line above the
            // day labels is localized.
            tv_ovulation_period_desc.setText("The next ovulation period will be：");
            iv_view_the_most.setBackground(ContextCompat.getDrawable(this, R.mipmap.view_the_most_fertile_day));

            tv_top_day_one.setTextColor(getResources().getColor(R.color.home_text_red));
            btn_period_remove.setTextColor(getResources().getColor(R.color.home_text_red));
            btn_period_get.setTextColor(getResources().getColor(R.color.home_text_red));
            btn_period_today.setTextColor(getResources().getColor(R.color.home_text_red));
            if ("zh".equals(CommonUtil.localeLanguage())) {
                tv_top_content.setText("周期: 第" + cycle + "天");
            } else {
                tv_top_content.setText("Cycle: day " + cycle);
                tv_top_day_one.setText("Period");
                tv_top_day_two.setText("Day " + day);
            }
        } else if (type == 1) {
            iv_view_the_most.setBackground(ContextCompat.getDrawable(this, R.mipmap.unlock_the_specific_probality));

            // On ovulation days the rate is not shown; the label reads "? %".
            tv_ovulation_period_desc.setText("Pregnancy probality up to：");
            tv_ovulation_period.setText("? %");

            tv_top_day_one.setTextColor(getResources().getColor(R.color.home_text_ovulation));
            btn_period_remove.setTextColor(getResources().getColor(R.color.home_text_ovulation));
            btn_period_get.setTextColor(getResources().getColor(R.color.home_text_ovulation));
            btn_period_today.setTextColor(getResources().getColor(R.color.home_text_ovulation));

            if ("zh".equals(CommonUtil.localeLanguage())) {
                tv_top_content.setText("周期: 第" + cycle + "天");
            } else {
                tv_top_content.setText("Cycle: day " + cycle);
                tv_top_day_one.setText("Ovulation");
                tv_top_day_two.setText("Day " + day);
            }
        } else if (type == 2) {

            iv_view_the_most.setBackground(ContextCompat.getDrawable(this, R.mipmap.view_the_most_fertile_day));

            showNextOvulationPeriod();
            tv_ovulation_period_desc.setText("The next ovulation period will be：");

            tv_top_day_one.setTextColor(getResources().getColor(R.color.home_text_normal));
            btn_period_remove.setTextColor(getResources().getColor(R.color.home_text_normal));
            btn_period_get.setTextColor(getResources().getColor(R.color.home_text_normal));
            btn_period_today.setTextColor(getResources().getColor(R.color.home_text_normal));
            if ("zh".equals(CommonUtil.localeLanguage())) {
                tv_top_content.setText("周期: 第" + cycle + "天");
            } else {
                tv_top_content.setText("Cycle: day " + cycle);
                tv_top_day_one.setText("Normal");
                tv_top_day_two.setText("Day " + day);
            }
        } else if (type == 3) {

            iv_view_the_most.setBackground(ContextCompat.getDrawable(this, R.mipmap.unlock_the_specific_probality));

            tv_ovulation_period_desc.setText("Pregnancy probality up to：");
            tv_ovulation_period.setText("? %");

            tv_top_day_one.setTextColor(getResources().getColor(R.color.home_text_ovulation));
            btn_period_remove.setTextColor(getResources().getColor(R.color.home_text_ovulation));
            btn_period_get.setTextColor(getResources().getColor(R.color.home_text_ovulation));
            btn_period_today.setTextColor(getResources().getColor(R.color.home_text_ovulation));

            // For the ovulation date, pro users always see "Date". Other users see it only when
            // lockDay contains the selected date in compleDate form, marking that day as unlocked;
            // otherwise the day number shows.
            if (!CommonUtil.isVip()) {
                Log.e("1912", "lockDay: " + PreferenceUtil.getString("lockDay", ""));
                Log.e("1912", "selectDate: " + selectDate);
                if (PreferenceUtil.getString("lockDay", "").contains(CommonUtil.compleDate(selectDate))) {
                    if ("zh".equals(CommonUtil.localeLanguage())) {
                        tv_top_content.setText("周期: 第" + cycle + "天");
                    } else {
                        tv_top_content.setText("Cycle: day " + cycle);
                        tv_top_day_one.setText("Ovulation");
                        tv_top_day_two.setText("Date");
                    }
                } else {
                    if ("zh".equals(CommonUtil.localeLanguage())) {
                        tv_top_content.setText("周期: 第" + cycle + "天");
                    } else {
                        tv_top_content.setText("Cycle: day " + cycle);
                        tv_top_day_one.setText("Ovulation");
                        tv_top_day_two.setText("Day " + day);
                    }
                }
            } else {
                if ("zh".equals(CommonUtil.localeLanguage())) {
                    tv_top_content.setText("周期: 第" + cycle + "天");
                } else {
                    tv_top_content.setText("Cycle: day " + cycle);
                    tv_top_day_one.setText("Ovulation");
                    tv_top_day_two.setText("Date");
                }
            }
        }
    }

    /**
     * Fills the top header and the next-ovulation labels for today. It reads the cycle settings
     * itself and scans cards from 10 days ago to one cycle ahead for the next ovulation window and
     * its highest rate. It then works out today's day in the cycle and picks the theme, the phase
     * text and the period button from nowPeriod.
     */
    private void calculateToday() {
        cycleLength = PreferenceUtil.getInt("cycleLength", 0);
        lastDate = PreferenceUtil.getString("lastDate", null);

        List<HistogramBean> his = DataSupport.findAll(HistogramBean.class);
        if (his.size() != 0) {
            historyLastDate = his.get(0).getMonth();
        } else {
            historyLastDate = lastDate;
        }

        List<CardItem> tempData = new ArrayList<>();

        // addItemCard1 is used here so that this scan does not touch mData or dateTimeStamp. With
        // a 28-day cycle the range is 39 days: 10 back, today and 28 ahead.
        List<String> tempDate = CommonUtil.getDays(CommonUtil.getDateToString(new Date().getTime() - 10 * 24 * 60 * 60 * 1000L),
                CommonUtil.getDateAfter(CommonUtil.getDateToString(new Date().getTime()), cycleLength));
        for (int i = 0; i < tempDate.size(); i++) {
            tempData.add(addItemCard1(tempDate.get(i)));
        }

        int max = 0;
        String previousDate = "";
        String startDate = "";//怀孕概率最高的日期

        if (tempData.size() > 0) {
            // Walks the cards in date order. The first cycleNum 1 card starts the run and sets
            // nextOvStarDate. Each later card in the run can raise max. The first non-1 card after
            // that stores the previous date as nextOvEndDate and stops the loop. Because the scan
            // starts 10 days back, a window that is running or ended within those days is the one
            // reported.
            boolean isFirst = true;
            for (CardItem cardItem : tempData) {

                if (cardItem.getCycleNum() == 1) {
                    if (isFirst) {
                        max = cardItem.getPregnancy();
                        startDate = cardItem.getDate();
                        nextOvStarDate = cardItem.getDate();
                        isFirst = false;
                    }
                }

                if (!isFirst) {
                    if (cardItem.getCycleNum() == 1) {
                        if (cardItem.getPregnancy() > max) {
                            max = cardItem.getPregnancy();
                            startDate = cardItem.getDate();
                        }
                    }
                }

                if (!isFirst) {
                    if (cardItem.getCycleNum() != 1) {
                        nextOvEndDate = previousDate;
                        break;
                    }
                }
                previousDate = cardItem.getDate();
            }
        }

        // Shows 0 % when no ovulation card is in range.
        tv_pregnancy_up_to.setText(max + " %");
        // startDate must be in yyyy-MM-dd form. If no card in range has cycleNum 1, it stays empty
        // and the label is left as it was.
        if (!TextUtils.isEmpty(startDate)) {
            // Writes the highest-rate day as an English month abbreviation plus day, such as
            // "May.15", reading parts 1 and 2 of the dash split.
            String start = CommonUtil.getMonthEnglish(String.valueOf(Integer.parseInt(startDate.split("-")[1])))
                    + "." + startDate.split("-")[2];
            tv_next_ovulation_period.setText(start);
        }

        periodLength = PreferenceUtil.getInt("periodLength", 0);
        nowPeriod = PreferenceUtil.getInt("nowPeriodLength", 0);

        // Today's day in the cycle, from 1 to cycleLength. With a 30-day gap and a 28-day cycle it
        // is 30 % 28 + 1 = 3. cycleLength must not be 0 here.
        int todayCycle = CommonUtil.getGapCount(lastDate) % cycleLength + 1;

        // Worked case, cycle 28 and nowPeriod 5 (gap 23): days 1-5 are period, shown as day n.
        // Days 6-9 are normal, shown as day n - 5. Days 10-19 are ovulation, shown as day n - 9,
        // and day 15 (window day 6) is the ovulation date. Days 20-28 are normal again, shown as
        // day n - 19, and the get-period button replaces the remove button.
        if (cycleLength - nowPeriod > 19) {//大于19天
            if (nowPeriod - todayCycle >= 0) {
                iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo);
                csl_main.setBackgroundResource(R.drawable.bg_home_period);
                iv_add.setImageResource(R.mipmap.icon_add_period);

                setTitleAndContentText(todayCycle, todayCycle, 0);
                btn_period_remove.setVisibility(View.VISIBLE);
                btn_period_get.setVisibility(View.GONE);
                btn_period_today.setVisibility(View.GONE);
            } else if (todayCycle - nowPeriod <= (cycleLength - nowPeriod - 19)) {
                iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_normal);
                iv_add.setImageResource(R.mipmap.btn_record_normal);
                csl_main.setBackgroundResource(R.drawable.bg_home_normal);

                setTitleAndContentText(todayCycle - nowPeriod, todayCycle, 2);
                btn_period_remove.setVisibility(View.VISIBLE);
                btn_period_get.setVisibility(View.GONE);
                btn_period_today.setVisibility(View.GONE);
            } else if (todayCycle - nowPeriod <= (cycleLength - nowPeriod - 9)) {
                iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_ovulation);
                iv_add.setImageResource(R.mipmap.icon_add_ovulation_adapter);
                csl_main.setBackgroundResource(R.drawable.bg_home_ovulation);

                if (isOvulationDate(cycleLength, nowPeriod, todayCycle - nowPeriod - (cycleLength - nowPeriod - 19))) {
                    setTitleAndContentText(todayCycle - nowPeriod - (cycleLength - nowPeriod - 19), todayCycle, 3);
                } else {
                    setTitleAndContentText(todayCycle - nowPeriod - (cycleLength - nowPeriod - 19), todayCycle, 1);
                }
                btn_period_remove.setVisibility(View.VISIBLE);
                btn_period_get.setVisibility(View.GONE);
                btn_period_today.setVisibility(View.GONE);
            } else {
                iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_normal);
                iv_add.setImageResource(R.mipmap.btn_record_normal);
                csl_main.setBackgroundResource(R.drawable.bg_home_normal);

                setTitleAndContentText(todayCycle - nowPeriod - (cycleLength - nowPeriod - 19) - 10, todayCycle, 2);
                btn_period_remove.setVisibility(View.GONE);
                btn_period_get.setVisibility(View.VISIBLE);
                btn_period_today.setVisibility(View.GONE);
            }
        } else if (cycleLength - nowPeriod > 9 && cycleLength - nowPeriod <= 19) {//大于9天且小于等于19天
            // Cycle 21 and nowPeriod 5 (gap 16): days 1-5 are period, days 6-12 ovulation (shown
            // as n - 5) and days 13-21 normal (shown as n - 12). isOvulationDate picks the
            // ovulation date from the window length, here 16 - 9 = 7 days, which gives window day
            // 3.
            if (nowPeriod - todayCycle >= 0) {
                iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo);
                iv_add.setImageResource(R.mipmap.icon_add_period);
                csl_main.setBackgroundResource(R.drawable.bg_home_period);

                setTitleAndContentText(todayCycle, todayCycle, 0);
                btn_period_remove.setVisibility(View.VISIBLE);
                btn_period_get.setVisibility(View.GONE);
                btn_period_today.setVisibility(View.GONE);
            } else if (todayCycle - nowPeriod <= (cycleLength - nowPeriod - 9)) {
                iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_ovulation);
                iv_add.setImageResource(R.mipmap.icon_add_ovulation_adapter);
                csl_main.setBackgroundResource(R.drawable.bg_home_ovulation);


                if (isOvulationDate(cycleLength, nowPeriod, todayCycle - nowPeriod)) {
                    setTitleAndContentText(todayCycle - nowPeriod, todayCycle, 3);
                } else {
                    setTitleAndContentText(todayCycle - nowPeriod, todayCycle, 1);
                }
                btn_period_remove.setVisibility(View.VISIBLE);
                btn_period_get.setVisibility(View.GONE);
                btn_period_today.setVisibility(View.GONE);
            } else {
                iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_normal);
                iv_add.setImageResource(R.mipmap.btn_record_normal);
                csl_main.setBackgroundResource(R.drawable.bg_home_normal);

                setTitleAndContentText(todayCycle - nowPeriod - (cycleLength - nowPeriod - 9), todayCycle, 2);
                btn_period_remove.setVisibility(View.GONE);
                btn_period_get.setVisibility(View.VISIBLE);
                btn_period_today.setVisibility(View.GONE);
            }
        } else if (cycleLength - nowPeriod <= 9) {//小于等于9天
            // With 9 or fewer days after the period there is no ovulation window; every day after
            // the period is normal, counted from 1.
            if (nowPeriod - todayCycle >= 0) {
                iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo);
                iv_add.setImageResource(R.mipmap.icon_add_period);
                csl_main.setBackgroundResource(R.drawable.bg_home_period);

                setTitleAndContentText(todayCycle, todayCycle, 0);
                btn_period_remove.setVisibility(View.VISIBLE);
                btn_period_get.setVisibility(View.GONE);
                btn_period_today.setVisibility(View.GONE);
            } else {
                iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_normal);
                iv_add.setImageResource(R.mipmap.btn_record_normal);
                csl_main.setBackgroundResource(R.drawable.bg_home_normal);

                setTitleAndContentText(todayCycle - nowPeriod, todayCycle, 2);
                btn_period_remove.setVisibility(View.GONE);
                btn_period_get.setVisibility(View.VISIBLE);
                btn_period_today.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the day cards and their timestamps from historyLastDate through seven days past
     * selectDate, restores the header for selectDate and finds the due date. It appends to mData,
     * so callers clear mData before calling it.
     */
    private void initPagerView() {
        Log.e("1912", "==== start ====");
        cycleLength = PreferenceUtil.getInt("cycleLength", 0);
        lastDate = PreferenceUtil.getString("lastDate", null);

        List<HistogramBean> his = DataSupport.findAll(HistogramBean.class);
        if (his.size() != 0) {
            historyLastDate = his.get(0).getMonth();
        } else {
            historyLastDate = lastDate;
        }

        periodLength = PreferenceUtil.getInt("periodLength", 0);
        nowPeriod = PreferenceUtil.getInt("nowPeriodLength", 0);

        dateTimeStamp.clear();
        // One card per day. addItemCard also appends that day's timestamp, so both lists grow
        // together, with index 0 holding historyLastDate.
        List<String> tempDate = CommonUtil.getDays(historyLastDate, CommonUtil.getDateAfter(selectDate, 7));
        for (int i = 0; i < tempDate.size(); i++) {
            mData.add(addItemCard(tempDate.get(i)));
        }
        // The days are added in order, so the sort keeps timestamps ascending. The listeners rely
        // on that when they read the last entry as the newest day.
        Collections.sort(dateTimeStamp);

        try {
            if (mWaitDialog != null && mWaitDialog.isShowing()) {
                mWaitDialog.dismiss();
            }
            // The card index for selectDate is its distance in days from historyLastDate, for
            // example 10 for 2024-1-11 when history starts on 2024-1-1. Any exception while
            // setting the header is caught and logged, so the due date below is still set.
            preloadPregnancy(Math.abs(CommonUtil.getGapCount(historyLastDate, selectDate)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        //按日期从新到旧排序，取第一个符合条件的日期推算预产期(+280天)
        List<CardItem> tempData = new ArrayList<>();
        tempData.addAll(mData);
        // Newest first: each date, with its dashes removed, is read as a number and the larger one
        // sorts earlier. A date that does not parse compares equal to the other.
        Collections.sort(tempData, new Comparator<CardItem>() {
            @Override
            public int compare(CardItem s, CardItem text) {
                try {
                    Double df = Double.parseDouble(s.getDate().replace("-", ""));
                    Double peopleCountry = Double.parseDouble(text.getDate().replace("-", ""));
                    return peopleCountry.compareTo(df);
                } catch (NumberFormatException nfe) {
                    return 0;
                }
            }
        });

        // The due date is 280 days after the newest card that is on day 2 of a period. If no card
        // matches, the label keeps its text.
        for (CardItem cardItem : tempData) {
            if (cardItem.getCycleNum() == 0) {
                if (cardItem.getDays() == 2) {
                    tvEstimatedDeliveryTime.setText(CommonUtil.transTodayDate2(CommonUtil.getDateAfter(cardItem.getDate(), 280)));
                    break;
                }
            }
        }

    }

    @Override
    protected void onStart() {
        try {
            // Binds PwdService with this activity as the connection. Its callbacks do nothing, and
            // a failed bind is only logged.
            Intent intent = new Intent(HomeActivity.this, PwdService.class);
            bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }

    /**
     * Switches to the unlocked look at once. 200 ms later it rebuilds the cards unless the
     * activity is finishing. It also plays the unlock banner: the banner appears after 300 ms, and
     * 3000 ms after that ll_tips is restored and the banner hidden. source is not read.
     */
    public void showUnlockDialog(int source) {
        vipShow.setVisibility(View.VISIBLE);
        noVipShow.setVisibility(View.GONE);
        iv_open_pro.setVisibility(View.GONE);
        iv_close_vip.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                mData.clear();
                initData();
                initPagerView();
            }
        }, 200);

        if (tv_main_tip == null) {
            return;
        }
        tv_main_tip.setText("Successfully Unlocked");
        Drawable drawableImage =  getResources().getDrawable(R.mipmap.icon_remove_all_ad);
        //必须添加，要不然无法显示图标
        drawableImage.setBounds(0, 0, drawableImage.getIntrinsicWidth(), drawableImage.getIntrinsicHeight());
        tv_main_tip.setCompoundDrawables(drawableImage, null, null, null);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showAdOverTipsDialog1();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Brings ll_tips back after the smasher burst, so the banner is whole the
                        // next time it is shown.
                        if (smasher != null && ll_tips != null) {
                            smasher.reShowView(ll_tips);
                        }
                        if (cl_show_ad_over_tips != null) {
                            cl_show_ad_over_tips.setVisibility(View.INVISIBLE);
                            ll_tips.clearAnimation();
                        }
                    }
                }, 3000);
            }
        }, 300);
    }

    /**
     * Timeline from the call: ll_tips scales from 0.3 to full size over 500 ms, a particle burst
     * starts from iv_tips at 100 ms, and 500 ms after the scale ends (about 1000 ms in) the
     * smasher explodes ll_tips if the banner is still visible. showUnlockDialog restores the view
     * about 3000 ms after calling this.
     */
    private void showAdOverTipsDialog1() {
        if (cl_show_ad_over_tips == null) {
            return;
        }
        cl_show_ad_over_tips.setVisibility(View.VISIBLE);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(ll_tips, "scaleX", 0.3f, 1);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(ll_tips, "scaleY", 0.3f, 1);
        animator1.setDuration(500);
        animator2.setDuration(500);
        AnimatorSet set = new AnimatorSet();
        set.play(animator1).with(animator2);
        set.start();
        new Handler().postDelayed(()->{
            if (cl_show_ad_over_tips == null) {
                return;
            }
            // Up to 130 particles, each living 450 ms, with 100 emitted in a single burst from
            // iv_tips.
            new ParticleSystem(this, 130, R.drawable.circle_white_8, 450)
                    .setSpeedRange(0.2f, 0.35f)
                    .setScaleRange(0.8f, 1.3f)
                    .setAcceleration(0.0001f, 90)
                    .setRotationSpeedRange(90, 180)
                    .setFadeOut(200, new AccelerateInterpolator())
                    .oneShot(iv_tips, 100);
        }, 100);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                new Handler().postDelayed(()->{
                    // Skips the burst when the banner was already hidden or the view is no longer
                    // bound.
                    if (cl_show_ad_over_tips != null) {
                        if ( cl_show_ad_over_tips.getVisibility() == View.VISIBLE) {
                            if (smasher != null) {
                                smasher.with(ll_tips)
                                        .setStyle(1)
                                        .setHorizontalMultiple(1.3f)
                                        .setVerticalMultiple(6)
                                        .start();
                            }
                        }
                    }
                }, 500);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }


            @Override
            public void onAnimationStart(Animator animator) {

            }
        });
    }

    /**
     * Shows the banner with the same 500 ms scale-in as showAdOverTipsDialog1, but starts the
     * lightning view instead of particles and never hides the banner itself.
     */
    private void showAdOverTipsDialog() {
        cl_show_ad_over_tips.setVisibility(View.VISIBLE);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(ll_tips, "scaleX", 0.3f, 1);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(ll_tips, "scaleY", 0.3f, 1);
        animator1.setDuration(500);
        animator2.setDuration(500);
        AnimatorSet set = new AnimatorSet();
        set.play(animator1).with(animator2);
        set.start();
        lv_light.startAnimation();

    }

    /**
     * Shows a rewarded video. When the reward is granted, rewardCallBack runs 500 ms later through
     * a Handler. source is not read.
     */
    private void showRewardVideoAd(RewardCallBack rewardCallBack,  int source) {
        MoPubRewardAdUtils.showVideoAdNormal(this, new MoPubRewardAdUtils.RewardCallbackInterface() {
            @Override
            public void adRewardCallback() {
                Log.e("MoPubReward", "获得奖励");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rewardCallBack.onRewardSuccessShow();
                    }
                }, 500);
            }

            @Override
            public void adShow() {
                Log.e("MoPubReward", "广告显示");
            }
        });
    }

    /**
     * Builds at most three icons for a card's mood row. Flow, sex and mood are added whenever they
     * are set; leucorrhea, the first symptom, the first medicine and notes are added only while
     * fewer than three icons are present. So a day with flow, sex and mood shows no notes icon.
     * Unknown flow, mood, leucorrhea and symptom values fall back to the last icon in their chain;
     * an unknown sex or medicine value gets no image.
     */
    private List<MoodListBean> addMoodListWithAdapter(SymptomBean symptomBean) {
        List<MoodListBean> moodListBeans = new ArrayList<>();
        if (!"".equals(symptomBean.getFlow())) {
            MoodListBean moodListBean1 = new MoodListBean();
            if (symptomBean.getFlow().equals("Light")) {
                moodListBean1.setImageSrc(R.mipmap.icon_flow_light);
            } else if (symptomBean.getFlow().equals("Medium")) {
                moodListBean1.setImageSrc(R.mipmap.icon_flow_medium);
            } else {
                moodListBean1.setImageSrc(R.mipmap.icon_flow_heavy);
            }
            moodListBeans.add(moodListBean1);
        }
        if (!"".equals(symptomBean.getSex())) {
            MoodListBean moodListBean2 = new MoodListBean();
            if (symptomBean.getSex().equals("Once")) {
                moodListBean2.setImageSrc(R.mipmap.icon_sex_no_sex);
            } else if (symptomBean.getSex().equals("Twice")) {
                moodListBean2.setImageSrc(R.mipmap.icon_sex_protected);
            } else if (symptomBean.getSex().equals("Thrice")) {
                moodListBean2.setImageSrc(R.mipmap.icon_sex_unprotected);
            } else if (symptomBean.getSex().equals("Quartic")) {
                moodListBean2.setImageSrc(R.mipmap.icon_sex_masturbation);
            } else if (symptomBean.getSex().equals("Quintic")) {
                moodListBean2.setImageSrc(R.mipmap.icon_sex_quintic);
            }
            moodListBeans.add(moodListBean2);
        }
        if (!"".equals(symptomBean.getMood())) {
            MoodListBean moodListBean3 = new MoodListBean();
            if (symptomBean.getMood().equals("I'm   OK")) {
                moodListBean3.setImageSrc(R.mipmap.icon_mood_ok);
            } else if (symptomBean.getMood().equals("Happy")) {
                moodListBean3.setImageSrc(R.mipmap.icon_mood_happy);
            } else if (symptomBean.getMood().equals("Angry")) {
                moodListBean3.setImageSrc(R.mipmap.icon_mood_angry);
            } else if (symptomBean.getMood().equals("Sad")) {
                moodListBean3.setImageSrc(R.mipmap.icon_mood_sad);
            } else {
                moodListBean3.setImageSrc(R.mipmap.icon_mood_worried);
            }
            moodListBeans.add(moodListBean3);
        }
        if (!"".equals(symptomBean.getLeucorrhea())) {
            MoodListBean moodListBean4 = new MoodListBean();
            if (symptomBean.getLeucorrhea().equals("Dry")) {
                moodListBean4.setImageSrc(R.mipmap.icon_dry);
            } else if (symptomBean.getLeucorrhea().equals("Sticky")) {
                moodListBean4.setImageSrc(R.mipmap.icon_sticky);
            } else if (symptomBean.getLeucorrhea().equals("Emulsion")) {
                moodListBean4.setImageSrc(R.mipmap.icon_emulsion);
            } else if (symptomBean.getLeucorrhea().equals("Water")) {
                moodListBean4.setImageSrc(R.mipmap.icon_water);
            } else {
                moodListBean4.setImageSrc(R.mipmap.icon_albumen);
            }
            if (moodListBeans.size() < 3) {
                moodListBeans.add(moodListBean4);
            }
        }
        if (symptomBean.getSymptoms() != null && symptomBean.getSymptoms().size() > 0) {
            String symptom = symptomBean.getSymptoms().get(0);
            MoodListBean moodListBean5 = new MoodListBean();
            if (symptom.equals("Fine")) {
                moodListBean5.setImageSrc(R.mipmap.icon_symptom_fine);
            } else if (symptom.equals("Cramps")) {
                moodListBean5.setImageSrc(R.mipmap.icon_symptom_cramps);
            } else if (symptom.equals("Tender   Breasts")) {
                moodListBean5.setImageSrc(R.mipmap.icon_symptom_tender_breasts);
            } else if (symptom.equals("Headache")) {
                moodListBean5.setImageSrc(R.mipmap.icon_symptom_headache);
            } else if (symptom.equals("Acne")) {
                moodListBean5.setImageSrc(R.mipmap.icon_symptom_acne);
            } else if (symptom.equals("Fatigue")) {
                moodListBean5.setImageSrc(R.mipmap.icon_symptom_fatigue);
            } else if (symptom.equals("Diarrhea")) {
                moodListBean5.setImageSrc(R.mipmap.icon_symptom_diarrhea);
            } else if ( symptom.equals("BackAche")) {
                moodListBean5.setImageSrc(R.mipmap.icon_symptom_backache);
            } else if (symptom.equals("Constipation")) {
                moodListBean5.setImageSrc(R.mipmap.icon_symptom_constipation);
            } else if ( symptom.equals("Insomnia")) {
                moodListBean5.setImageSrc(R.mipmap.icon_symptom_insomnia);
            } else if ( symptom.equals("Bloating")) {
                moodListBean5.setImageSrc(R.mipmap.icon_symptom_bloating);
            } else {
                moodListBean5.setImageSrc(R.mipmap.icon_symptom_nausea);
            }
            if (moodListBeans.size() < 3) {
                moodListBeans.add(moodListBean5);
            }
        }
                if (symptomBean.getMedicines() != null && symptomBean.getMedicines().size() > 0) {
                    String medicine = symptomBean.getMedicines().get(0);
                    MoodListBean moodListBean6 = new MoodListBean();
                    if (medicine.equals("Folic   acid")) {
                        moodListBean6.setImageSrc(R.mipmap.icon_folic_acid);
                    } else if ( medicine.equals("Multidimensional")) {
                        moodListBean6.setImageSrc(R.mipmap.icon_multidimensional);
                    }
                    if (moodListBeans.size() < 3) {
                        moodListBeans.add(moodListBean6);
                    }
                }


            if (!"".equals(symptomBean.getNotes())) {
                MoodListBean moodListBean7 = new MoodListBean();
                moodListBean7.setImageSrc(R.mipmap.icon_notes_edit);
                if (moodListBeans.size() < 3) {
                    moodListBeans.add(moodListBean7);
                }
            }
            return moodListBeans;
        }

    /**
     * Builds the card for one date and appends the date's timestamp to dateTimeStamp. Every caller
     * adds the returned card to mData, which keeps the two lists the same length. Dates in later
     * cycles use periodLength, dates in the current cycle use nowPeriod, and earlier dates use the
     * nearest history row.
     */
    private CardItem addItemCard(String date) {

        List<SymptomBean> findSymptoms;

        // Added before any early return, so a card returned without history data still has its
        // timestamp at the matching index.
        dateTimeStamp.add(CommonUtil.getStringToDate(date));

        String transDate = CommonUtil.transDate(date);
        CardItem cardItem = new CardItem();
        cardItem.setDate(date);
        // Symptom rows are keyed by the date in transDate form; only the first match supplies the
        // mood icons.
        findSymptoms = DataSupport.where("date=?", transDate).find(SymptomBean.class);
        if (findSymptoms.size() != 0) {
            cardItem.setMoodListBeans(addMoodListWithAdapter(findSymptoms.get(0)));
        }

        // First day of the next cycle; any date on or after it is projected.
        String startDate = CommonUtil.getDateAfter(lastDate, cycleLength);
        // Day within the cycle counted from lastDate; 0 is the cycle's last day
        int day = (CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength;
        if (CommonUtil.getGapCount(startDate, date) >= 0) {
            // Date lies in a following (predicted) cycle: use the usual period length
            if (cycleLength - periodLength > 19) {
                // Worked case, cycle 28 and period 5: days 1-5 are period (rate 1). Days 6-9 are
                // normal days 1-4. Days 10-19 are ovulation days 1-10, with rates 30, 41, 52, 63,
                // 75, 85, 75, 60, 45, 30 passed through CommonUtil.getOvulationRate. Days 20-27
                // are normal days 1-8, and day 0 (the 28th) is normal day 9.
                if (day > 0 && day <= periodLength) {
                    cardItem.setCycleNum(0);
                    cardItem.setDays(day);
                    cardItem.setPregnancy(1);
                } else if (day > periodLength && day <= periodLength + (cycleLength - periodLength - 19)) {
                    cardItem.setCycleNum(2);
                    cardItem.setDays(day - periodLength);
                    cardItem.setPregnancy(CommonUtil.getWeek(date));
                } else if (day > (periodLength + (cycleLength - periodLength - 19)) && day <= (periodLength + (cycleLength - periodLength - 19) + 10)) {
                    cardItem.setCycleNum(1);
                    cardItem.setDays(day - periodLength - (cycleLength - periodLength - 19));
                    // The chain tests window day 6 first, then days 7 to 10 through offset - 6,
                    // then days 5 down to 1.
                    if (day - periodLength - (cycleLength - periodLength - 19) == 6) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 85));
                    } else if ((day - periodLength - (cycleLength - periodLength - 19) - 6) == 1) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                    } else if ((day - periodLength - (cycleLength - periodLength - 19) - 6) == 2) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 60));
                    } else if ((day - periodLength - (cycleLength - periodLength - 19) - 6) == 3) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 45));
                    } else if ((day - periodLength - (cycleLength - periodLength - 19) - 6) == 4) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                    } else if ((day - periodLength - (cycleLength - periodLength - 19)) == 5) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                    } else if ((day - periodLength - (cycleLength - periodLength - 19)) == 4) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 63));
                    } else if ((day - periodLength - (cycleLength - periodLength - 19)) == 3) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 52));
                    } else if ((day - periodLength - (cycleLength - periodLength - 19)) == 2) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 41));
                    } else if ((day - periodLength - (cycleLength - periodLength - 19)) == 1) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                    }
                } else {
                    cardItem.setCycleNum(2);
                    if (day == 0) {
                        cardItem.setDays(cycleLength - periodLength - (cycleLength - periodLength - 19) - 10);
                    } else {
                        cardItem.setDays(day - periodLength - (cycleLength - periodLength - 19) - 10);
                    }
                    cardItem.setPregnancy(CommonUtil.getWeek(date));
                }
            } else if (cycleLength - periodLength > 9 && cycleLength - periodLength <= 19) {
                // Cycle 21 and period 5: ovulation covers days 6 to 12 (a 7-day window), rated by
                // calculatePregnancy. Normal days 13-20 count 1-8, and day 0 counts 9.
                if (day > 0 && day <= periodLength) {
                    cardItem.setCycleNum(0);
                    cardItem.setDays(day);
                    cardItem.setPregnancy(1);
                } else if (day > periodLength && day <= periodLength + (cycleLength - periodLength - 9)) {
                    cardItem.setCycleNum(1);
                    cardItem.setDays(day - periodLength);
                    calculatePregnancy(date, cardItem, cycleLength, periodLength, day - periodLength);
                } else {
                    cardItem.setCycleNum(2);
                    if (day == 0) {
                        cardItem.setDays(cycleLength - periodLength - (cycleLength - periodLength - 9));
                    } else {
                        cardItem.setDays(day - periodLength - (cycleLength - periodLength - 9));
                    }
                    cardItem.setPregnancy(CommonUtil.getWeek(date));
                }
            } else if (cycleLength - periodLength <= 9) {
                // No ovulation window: every day after the period is normal, counted from the
                // period's end. Day 0 gives cycleLength - periodLength.
                if (day > 0 && day <= periodLength) {
                    cardItem.setCycleNum(0);
                    cardItem.setDays(day);
                    cardItem.setPregnancy(1);
                } else {
                    cardItem.setCycleNum(2);
                    if (day == 0) {
                        cardItem.setDays(cycleLength - periodLength);
                    } else {
                        cardItem.setDays(day - periodLength);
                    }
                    cardItem.setPregnancy(CommonUtil.getWeek(date));
                }
            }
        } else if (CommonUtil.getGapCount(lastDate, date) >= 0) {
            // Date lies in the current cycle: use the current period length
            if (cycleLength - nowPeriod > 19) {
                if (day > 0 && day <= nowPeriod) {
                    cardItem.setCycleNum(0);
                    cardItem.setDays(day);
                    cardItem.setPregnancy(1);
                } else if (day > nowPeriod && day <= nowPeriod + (cycleLength - nowPeriod - 19)) {
                    cardItem.setCycleNum(2);
                    cardItem.setDays(day - nowPeriod);
                    cardItem.setPregnancy(CommonUtil.getWeek(date));
                } else if (day > (nowPeriod + (cycleLength - nowPeriod - 19)) && day <= (nowPeriod + (cycleLength - nowPeriod - 19) + 10)) {
                    cardItem.setCycleNum(1);
                    cardItem.setDays(day - nowPeriod - (cycleLength - nowPeriod - 19));
                    if (day - nowPeriod - (cycleLength - nowPeriod - 19) == 6) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 85));
                    } else if ((day - nowPeriod - (cycleLength - nowPeriod - 19) - 6) == 1) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                    } else if ((day - nowPeriod - (cycleLength - nowPeriod - 19) - 6) == 2) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 60));
                    } else if ((day - nowPeriod - (cycleLength - nowPeriod - 19) - 6) == 3) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 45));
                    } else if ((day - nowPeriod - (cycleLength - nowPeriod - 19) - 6) == 4) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                    } else if ((day - nowPeriod - (cycleLength - nowPeriod - 19)) == 5) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                    } else if ((day - nowPeriod - (cycleLength - nowPeriod - 19)) == 4) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 63));
                    } else if ((day - nowPeriod - (cycleLength - nowPeriod - 19)) == 3) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 52));
                    } else if ((day - nowPeriod - (cycleLength - nowPeriod - 19)) == 2) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 41));
                    } else if ((day - nowPeriod - (cycleLength - nowPeriod - 19)) == 1) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                    }
                } else {
                    cardItem.setCycleNum(2);
                    if (day == 0) {
                        cardItem.setDays(cycleLength - nowPeriod - (cycleLength - nowPeriod - 19) - 10);
                    } else {
                        cardItem.setDays(day - nowPeriod - (cycleLength - nowPeriod - 19) - 10);
                    }
                    cardItem.setPregnancy(CommonUtil.getWeek(date));
                }
            } else if (cycleLength - nowPeriod > 9 && cycleLength - nowPeriod <= 19) {
                if (day > 0 && day <= nowPeriod) {
                    cardItem.setCycleNum(0);
                    cardItem.setDays(day);
                    cardItem.setPregnancy(1);
                } else if (day > nowPeriod && day <= nowPeriod + (cycleLength - nowPeriod - 9)) {
                    cardItem.setCycleNum(1);
                    cardItem.setDays(day - nowPeriod);
                    calculatePregnancy(date, cardItem, cycleLength, nowPeriod, day - nowPeriod);
                    Log.e("1904","------");
                } else {
                    cardItem.setCycleNum(2);
                    if (day == 0) {
                        cardItem.setDays(cycleLength - nowPeriod - (cycleLength - nowPeriod - 9));
                    } else {
                        cardItem.setDays(day - nowPeriod - (cycleLength - nowPeriod - 9));
                    }
                    cardItem.setPregnancy(CommonUtil.getWeek(date));
                }
            } else if (cycleLength - nowPeriod <= 9) {
                if (day > 0 && day <= nowPeriod) {
                    cardItem.setCycleNum(0);
                    cardItem.setDays(day);
                    cardItem.setPregnancy(1);
                } else {
                    cardItem.setCycleNum(2);
                    if (day == 0) {
                        cardItem.setDays(cycleLength - nowPeriod);
                    } else {
                        cardItem.setDays(day - nowPeriod);
                    }
                    cardItem.setPregnancy(CommonUtil.getWeek(date));
                }
            }
        } else {
            // Date lies before lastDate: use the recorded history of the nearest earlier cycle
            List<HistogramBean> histogramBeans;
            // Only the first row with month equal to getNearLastDate(date) is read. With none, the
            // card is returned with only its date and moods set.
            histogramBeans = DataSupport.where("month=?", getNearLastDate(date)).find(HistogramBean.class);
            if (histogramBeans.size() == 0) return cardItem;
            // day_t uses the row's own cycle length, and the cycle start is the nearest row's
            // month, so the modulo wraps only when the date lies a whole recorded cycle or more
            // past that start.
            int day_t = (CommonUtil.getGapCount(getNearLastDate(date), date) + 1) % histogramBeans.get(0).getCycle();
            if (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() > 19) {
                if (day_t > 0 && day_t <= histogramBeans.get(0).getPeriod()) {
                    cardItem.setCycleNum(0);
                    cardItem.setDays(day_t);
                    cardItem.setPregnancy(1);
                } else if (day_t > histogramBeans.get(0).getPeriod() && day_t <= histogramBeans.get(0).getPeriod() + (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 19)) {
                    cardItem.setCycleNum(2);
                    cardItem.setDays(day_t - histogramBeans.get(0).getPeriod());
                    cardItem.setPregnancy(CommonUtil.getWeek(date));
                } else if (day_t > histogramBeans.get(0).getPeriod() + (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 19) && day_t <= histogramBeans.get(0).getPeriod() + (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 19) + 10) {
                    cardItem.setCycleNum(1);
                    cardItem.setDays(day_t - histogramBeans.get(0).getPeriod() - (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 19));
                    if (day_t - histogramBeans.get(0).getPeriod() - (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 19) == 6) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 85));
                    } else if ((day_t - histogramBeans.get(0).getPeriod() - (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 19) - 6) == 1) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                    } else if ((day_t - histogramBeans.get(0).getPeriod() - (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 19) - 6) == 2) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 60));
                    } else if ((day_t - histogramBeans.get(0).getPeriod() - (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 19) - 6) == 3) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 45));
                    } else if ((day_t - histogramBeans.get(0).getPeriod() - (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 19) - 6) == 4) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                    } else if ((day_t - histogramBeans.get(0).getPeriod() - (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 19)) == 5) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                    } else if ((day_t - histogramBeans.get(0).getPeriod() - (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 19)) == 4) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 63));
                    } else if ((day_t - histogramBeans.get(0).getPeriod() - (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 19)) == 3) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 52));
                    } else if ((day_t - histogramBeans.get(0).getPeriod() - (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 19)) == 2) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 41));
                    } else if ((day_t - histogramBeans.get(0).getPeriod() - (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 19)) == 1) {
                        cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                    }
                } else {
                    // Here (cycle - period - 9) equals (cycle - period - 19) + 10 from the other
                    // branches, so the count matches them: day 0 gives 9, and the day after the
                    // window gives 1.
                    cardItem.setCycleNum(2);
                    if (day_t == 0) {
                        cardItem.setDays(histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 9));
                    } else {
                        cardItem.setDays(day_t - histogramBeans.get(0).getPeriod() - (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 9));
                    }
                    cardItem.setPregnancy(CommonUtil.getWeek(date));
                }
            } else if (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() > 9 && histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() <= 19) {
                if (day_t > 0 && day_t <= histogramBeans.get(0).getPeriod()) {
                    cardItem.setCycleNum(0);
                    cardItem.setDays(day_t);
                    cardItem.setPregnancy(1);
                } else if (day_t > histogramBeans.get(0).getPeriod() && day_t <= histogramBeans.get(0).getPeriod() + (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 9)) {
                    cardItem.setCycleNum(1);
                    cardItem.setDays(day_t - histogramBeans.get(0).getPeriod());
                    calculatePregnancy(date, cardItem, histogramBeans.get(0).getCycle(), histogramBeans.get(0).getPeriod(), day_t - histogramBeans.get(0).getPeriod());
                } else {
                    cardItem.setCycleNum(2);
                    if (day_t == 0) {
                        cardItem.setDays(histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 9));
                    } else {
                        cardItem.setDays(day_t - histogramBeans.get(0).getPeriod() - (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() - 9));
                    }
                    cardItem.setPregnancy(CommonUtil.getWeek(date));
                }
            } else if (histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod() <= 9) {
                if (day_t > 0 && day_t <= histogramBeans.get(0).getPeriod()) {
                    cardItem.setCycleNum(0);
                    cardItem.setDays(day_t);
                    cardItem.setPregnancy(1);
                } else {
                    cardItem.setCycleNum(2);
                    if (day_t == 0) {
                        cardItem.setDays(histogramBeans.get(0).getCycle() - histogramBeans.get(0).getPeriod());
                    } else {
                        cardItem.setDays(day_t - histogramBeans.get(0).getPeriod());
                    }
                    cardItem.setPregnancy(CommonUtil.getWeek(date));
                }
            }
        }
        return cardItem;
    }

    /*
     * Builds the card for the given date. Cycle numbers: 0 = period, 1 = ovulation window,
     * 2 = safe days. Dates from the current cycle on use the stored settings; earlier dates
     * use the histogram record of the nearest recorded cycle.
     */
    private CardItem addItemCard2(String date) {
        // Same classification as addItemCard, except that it does not record a timestamp in
        // dateTimeStamp.
        String month = CommonUtil.transDate(date);
        CardItem cardItem = new CardItem();
        cardItem.setDate(date);
        List<SymptomBean> symptomBeans = DataSupport.where("date=?", month).find(SymptomBean.class);
        if (symptomBeans.size() != 0) {
            cardItem.setMoodListBeans(addMoodListWithAdapter(symptomBeans.get(0)));
        }

        String cycleThen = CommonUtil.getDateAfter(lastDate, cycleLength);
        // day within the cycle counted from the last period start; 0 is the cycle's last day
        int days = (CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength;
        // On or after cycleThen the cycle is projected and laid out with periodLength.
        if (CommonUtil.getGapCount(cycleThen, date) >= 0) {

            if (cycleLength - periodLength > 19) {
                if (days > 0 && days <= periodLength) {
                    cardItem.setCycleNum(0);
                    cardItem.setDays(days);
                    cardItem.setPregnancy(1);
                } else {
                    if (days > periodLength && days <= periodLength + (cycleLength - periodLength - 19)) {
                        cardItem.setCycleNum(2);
                        cardItem.setDays(days - periodLength);
                        cardItem.setPregnancy(CommonUtil.getWeek(date));
                    } else {
                        if (days > (periodLength + (cycleLength - periodLength - 19)) && days <= (periodLength + (cycleLength - periodLength - 19) + 10)) {
                            cardItem.setCycleNum(1);
                            cardItem.setDays(days - periodLength - (cycleLength - periodLength - 19));
                            if ((days - periodLength - (cycleLength - periodLength - 19)) == 6) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 85));
                            } else if ((days - periodLength - (cycleLength - periodLength - 19)) - 6 == 1) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                            } else if ((days - periodLength - (cycleLength - periodLength - 19)) - 6 == 2) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 60));
                            } else if ((days - periodLength - (cycleLength - periodLength - 19)) - 6 == 3) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 45));
                            } else if ((days - periodLength - (cycleLength - periodLength - 19)) - 6 == 4) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                            } else if ((days - periodLength - (cycleLength - periodLength - 19)) == 5) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                            } else if ((days - periodLength - (cycleLength - periodLength - 19)) == 4) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 63));
                            } else if ((days - periodLength - (cycleLength - periodLength - 19)) == 3) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 52));
                            } else if ((days - periodLength - (cycleLength - periodLength - 19)) == 2) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 41));
                            } else if ((days - periodLength - (cycleLength - periodLength - 19)) == 1) {
                                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                            }
                        } else {
                            // For cycle 28 and period 5 this branch covers days 20 to 27 as normal
                            // days 1 to 8, and day 0 as 9.
                            cardItem.setCycleNum(2);
                            if (days == 0) {
                                cardItem.setDays(cycleLength - periodLength - (cycleLength - periodLength - 19) - 10);
                            } else {
                                cardItem.setDays(days - periodLength - (cycleLength - periodLength - 19) - 10);
                            }
                            cardItem.setPregnancy(CommonUtil.getWeek(date));
                        }
                    }
                }
            } else if (cycleLength - periodLength > 9 && cycleLength - periodLength <= 19) {
                if (days > 0 && days <= periodLength) {
                    cardItem.setCycleNum(0);
                    cardItem.setDays(days);
                    cardItem.setPregnancy(1);
                } else if (days > periodLength && days <= (periodLength + (cycleLength - periodLength - 9))) {
                    cardItem.setCycleNum(1);
                    cardItem.setDays(days - periodLength);
                    calculatePregnancy(date, cardItem, cycleLength, periodLength, days - periodLength);

                } else {
                    cardItem.setCycleNum(2);
                    if (days == 0) {
                        cardItem.setDays(cycleLength - periodLength - (cycleLength - periodLength - 9));
                    } else {
                        cardItem.setDays(days - periodLength - (cycleLength - periodLength - 9));
                    }
                    cardItem.setPregnancy(CommonUtil.getWeek(date));
                }
            } else if (cycleLength - periodLength <= 9) {
                if (days > 0 && days <= periodLength) {
                    cardItem.setCycleNum(0);
                    cardItem.setDays(days);
                    cardItem.setPregnancy(1);
                } else {
                    cardItem.setCycleNum(2);
                    if (days == 0) {
                        cardItem.setDays(cycleLength - periodLength);
                    } else {
                        cardItem.setDays(days - periodLength);
                    }
                    cardItem.setPregnancy(CommonUtil.getWeek(date));
                }
            }
        } else {
            // Between lastDate and cycleThen lies the current cycle, laid out with nowPeriod.
            if (CommonUtil.getGapCount(lastDate, date) >= 0) {
                if (cycleLength - nowPeriod > 19) {
                    if (days > 0 && days <= nowPeriod) {
                        cardItem.setCycleNum(0);
                        cardItem.setDays(days);
                        cardItem.setPregnancy(1);
                    } else {
                        if (days > nowPeriod && days <= nowPeriod + (cycleLength - nowPeriod - 19)) {
                            cardItem.setCycleNum(2);
                            cardItem.setDays(days - nowPeriod);
                            cardItem.setPregnancy(CommonUtil.getWeek(date));
                        } else {
                            if (days > (nowPeriod + (cycleLength - nowPeriod - 19)) && days <= (nowPeriod + (cycleLength - nowPeriod - 19) + 10)) {
                                cardItem.setCycleNum(1);
                                cardItem.setDays(days - nowPeriod - (cycleLength - nowPeriod - 19));

                                if ((days - nowPeriod - (cycleLength - nowPeriod - 19)) == 6) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 85));
                                } else if ((days - nowPeriod - (cycleLength - nowPeriod - 19)) - 6 == 1) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                                } else if ((days - nowPeriod - (cycleLength - nowPeriod - 19)) - 6 == 2) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 60));
                                } else if ((days - nowPeriod - (cycleLength - nowPeriod - 19)) - 6 == 3) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 45));
                                } else if ((days - nowPeriod - (cycleLength - nowPeriod - 19)) - 6 == 4) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                                } else if ((days - nowPeriod - (cycleLength - nowPeriod - 19)) == 5) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                                } else if ((days - nowPeriod - (cycleLength - nowPeriod - 19)) == 4) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 63));
                                } else if ((days - nowPeriod - (cycleLength - nowPeriod - 19)) == 3) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 52));
                                } else if ((days - nowPeriod - (cycleLength - nowPeriod - 19)) == 2) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 41));
                                } else if ((days - nowPeriod - (cycleLength - nowPeriod - 19)) == 1) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                                }
                            } else {
                                cardItem.setCycleNum(2);
                                if (days == 0) {
                                    cardItem.setDays(cycleLength - nowPeriod - (cycleLength - nowPeriod - 19) - 10);
                                } else {
                                    cardItem.setDays(days - nowPeriod - (cycleLength - nowPeriod - 19) - 10);
                                }
                                cardItem.setPregnancy(CommonUtil.getWeek(date));
                            }
                        }
                    }
                } else if (cycleLength - nowPeriod > 9 && cycleLength - nowPeriod <= 19) {
                    if (days > 0 && days <= nowPeriod) {

                        cardItem.setCycleNum(0);
                        cardItem.setDays(days);
                        cardItem.setPregnancy(1);
                    } else if (days > nowPeriod && days <= (nowPeriod + (cycleLength - nowPeriod - 9))) {
                        cardItem.setCycleNum(1);
                        cardItem.setDays(days - nowPeriod);
                        calculatePregnancy(date, cardItem, cycleLength, nowPeriod, days - nowPeriod);
                        Log.e("1904", "------");
                    } else {
                        cardItem.setCycleNum(2);
                        if (days == 0) {
                            cardItem.setDays(cycleLength - nowPeriod - (cycleLength - nowPeriod - 9));
                        } else {
                            cardItem.setDays(days - nowPeriod - (cycleLength - nowPeriod - 9));
                        }
                        cardItem.setPregnancy(CommonUtil.getWeek(date));
                    }
                } else if (cycleLength - nowPeriod <= 9) {
                    if (days > 0 && days <= nowPeriod) {
                        cardItem.setCycleNum(0);
                        cardItem.setDays(days);
                        cardItem.setPregnancy(1);
                    } else {
                        cardItem.setCycleNum(2);
                        if (days == 0) {
                            cardItem.setDays(cycleLength - nowPeriod);
                        } else {
                            cardItem.setDays(days - nowPeriod);
                        }
                        cardItem.setPregnancy(CommonUtil.getWeek(date));
                    }
                }
            } else {
                // This needs a HistogramBean whose month matches getNearLastDate(date). With no
                // match the card keeps only its date and moods. Only the first match is used.
                List<HistogramBean> histogramBeans = DataSupport.where("month=?", getNearLastDate(date)).find(HistogramBean.class);
                if (histogramBeans.size() == 0) return cardItem;
                HistogramBean bean = histogramBeans.get(0);
                // Day within the recorded cycle, taking the modulo with the row's own cycle
                // length.
                int day = (CommonUtil.getGapCount(getNearLastDate(date), date) + 1) % bean.getCycle();

                if (bean.getCycle() - bean.getPeriod() > 19) {
                    if (day > 0 && day <= bean.getPeriod()) {
                        cardItem.setCycleNum(0);
                        cardItem.setDays(day);
                        cardItem.setPregnancy(1);
                    } else {
                        if (day > bean.getPeriod() && day <= bean.getPeriod() + (bean.getCycle() - bean.getPeriod() - 19)) {
                            cardItem.setCycleNum(2);
                            cardItem.setDays(day - bean.getPeriod());
                            cardItem.setPregnancy(CommonUtil.getWeek(date));
                        } else {
                            if (day > (bean.getPeriod() + (bean.getCycle() - bean.getPeriod() - 19)) && day <= (bean.getPeriod() + (bean.getCycle() - bean.getPeriod() - 19) + 10)) {
                                cardItem.setCycleNum(1);
                                cardItem.setDays(day - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 19));

                                if ((day - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 19)) == 6) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 85));
                                } else if ((day - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 19)) - 6 == 1) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                                } else if ((day - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 19)) - 6 == 2) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 60));
                                } else if ((day - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 19)) - 6 == 3) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 45));
                                } else if ((day - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 19)) - 6 == 4) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                                } else if ((day - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 19)) == 5) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                                } else if ((day - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 19)) == 4) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 63));
                                } else if ((day - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 19)) == 3) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 52));
                                } else if ((day - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 19)) == 2) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 41));
                                } else if ((day - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 19)) == 1) {
                                    cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                                }
                            } else {
                                // As in addItemCard's history branch, cycle - period - 9 gives the
                                // same count as the projected layout, with day 0 as 9.
                                cardItem.setCycleNum(2);
                                if (day == 0) {
                                    cardItem.setDays(bean.getCycle() - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 9));
                                } else {
                                    cardItem.setDays(day - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 9));
                                }
                                cardItem.setPregnancy(CommonUtil.getWeek(date));
                            }
                        }
                    }
                } else if (bean.getCycle() - bean.getPeriod() > 9 && bean.getCycle() - bean.getPeriod() <= 19) {
                    if (day > 0 && day <= bean.getPeriod()) {
                        cardItem.setCycleNum(0);
                        cardItem.setDays(day);
                        cardItem.setPregnancy(1);
                    } else if (day > bean.getPeriod() && day <= (bean.getPeriod() + (bean.getCycle() - bean.getPeriod() - 9))) {
                        cardItem.setCycleNum(1);
                        cardItem.setDays(day - bean.getPeriod());
                        calculatePregnancy(date, cardItem, bean.getCycle(), bean.getPeriod(), (day - bean.getPeriod()));

                    } else {
                        cardItem.setCycleNum(2);
                        if (day == 0) {
                            cardItem.setDays(bean.getCycle() - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 9));
                        } else {
                            cardItem.setDays(day - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 9));
                        }
                        cardItem.setPregnancy(CommonUtil.getWeek(date));
                    }
                } else if (bean.getCycle() - bean.getPeriod() <= 9) {
                    if (day > 0 && day <= bean.getPeriod()) {
                        cardItem.setCycleNum(0);
                        cardItem.setDays(day);
                        cardItem.setPregnancy(1);
                    } else {
                        cardItem.setCycleNum(2);
                        if (day == 0) {
                            cardItem.setDays(bean.getCycle() - bean.getPeriod());
                        } else {
                            cardItem.setDays(day - bean.getPeriod());
                        }
                        cardItem.setPregnancy(CommonUtil.getWeek(date));
                    }
                }
            }

        }
        return cardItem;
    }

    /**
     * Same day classification as addItemCard, used by calculateToday's forward scan. It neither
     * records a timestamp nor adds to mData, so the scan leaves the card lists untouched.
     */
    private CardItem addItemCard1(String getDate) {

        String data = CommonUtil.transDate(getDate);
        CardItem item1 = new CardItem();
        item1.setDate(getDate);
        List<SymptomBean> temp = DataSupport.where("date=?", data).find(SymptomBean.class);
        if (temp.size() != 0) {
            item1.setMoodListBeans(addMoodListWithAdapter(temp.get(0)));
        }
        // 1.计算下次月经日
        String nextDate = CommonUtil.getDateAfter(lastDate, cycleLength);
        // 2.当前天数
        int gap = (CommonUtil.getGapCount(lastDate, getDate) + 1) % cycleLength;

        // On or after the next cycle start the usual periodLength applies.
        if (CommonUtil.getGapCount(nextDate, getDate) >= 0) {

            if ((cycleLength - periodLength) > 19) {
                // 经期
                if (gap > 0 && gap <= periodLength) {
                    item1.setCycleNum(0); // 经期
                    item1.setDays(gap);
                    item1.setPregnancy(1);
                }
                else if (gap > periodLength && gap <= (periodLength + (cycleLength - periodLength - 19))) {
                    item1.setCycleNum(2); // 卵泡期
                    item1.setDays(gap - periodLength);
                    item1.setPregnancy(CommonUtil.getWeek(getDate));
                }
                else if (gap > (cycleLength - periodLength - 19) + periodLength && gap <= (periodLength + (cycleLength - periodLength - 19) + 10)) {
                    // 产卵期
                    item1.setCycleNum(1);
                    item1.setDays(gap - periodLength - (cycleLength - periodLength - 19));
                    if (gap - periodLength - (cycleLength - periodLength - 19) == 6) {
                        item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 85));
                    } else if ((gap - periodLength - (cycleLength - periodLength - 19)) - 6 == 1) {
                        item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 75));
                    } else if ((gap - periodLength - (cycleLength - periodLength - 19)) - 6 == 2) {
                        item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 60));
                    } else if ((gap - periodLength - (cycleLength - periodLength - 19)) - 6 == 3) {
                        item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 45));
                    } else if ((gap - periodLength - (cycleLength - periodLength - 19)) - 6 == 4) {
                        item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 30));
                    } else if (gap - periodLength - (cycleLength - periodLength - 19) == 5) {
                        item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 75));
                    } else if (gap - periodLength - (cycleLength - periodLength - 19) == 4) {
                        item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 63));
                    } else if (gap - periodLength - (cycleLength - periodLength - 19) == 3) {
                        item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 52));
                    } else if (gap - periodLength - (cycleLength - periodLength - 19) == 2) {
                        item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 41));
                    } else if (gap - periodLength - (cycleLength - periodLength - 19) == 1) {
                        item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 30));
                    }
                } else {
                    // 卵泡期
                    item1.setCycleNum(2);
                    if (gap == 0) {
                        item1.setDays(cycleLength - periodLength - (cycleLength - periodLength - 19) - 10);
                    } else {
                        item1.setDays(gap - periodLength - (cycleLength - periodLength - 19) - 10);
                    }
                    item1.setPregnancy(CommonUtil.getWeek(getDate));
                }
            } else if ((cycleLength - periodLength) > 9 && (cycleLength - periodLength) <= 19) {
                // 经期
                if (gap > 0 && gap <= periodLength) {
                    item1.setCycleNum(0); // 经期
                    item1.setDays(gap);
                    item1.setPregnancy(1);
                }
                else if (gap > periodLength && gap <= (periodLength + (cycleLength - periodLength - 9))) {
                    item1.setCycleNum(1); // 产卵期
                    item1.setDays(gap - periodLength);
                    // The window day gap - periodLength selects the rate from calculatePregnancy's
                    // table for this window length.
                    calculatePregnancy(getDate,item1,cycleLength,periodLength,gap-periodLength);
                } else {
                    // 卵泡期
                    item1.setCycleNum(2);
                    if (gap == 0) {
                        item1.setDays(cycleLength - periodLength - (cycleLength - periodLength - 9));
                    } else {
                        item1.setDays(gap - periodLength - (cycleLength - periodLength - 9));
                    }
                    item1.setPregnancy(CommonUtil.getWeek(getDate));
                }
            } else if ((cycleLength - periodLength) <= 9) {
                // 经期
                if (gap > 0 && gap <= periodLength) {
                    item1.setCycleNum(0); // 经期
                    item1.setDays(gap);
                    item1.setPregnancy(1);
                }
                // 卵泡期
                else {
                    item1.setCycleNum(2);
                    if (gap == 0) {
                        item1.setDays(cycleLength - periodLength);
                    } else {
                        item1.setDays(gap - periodLength);
                    }
                    item1.setPregnancy(CommonUtil.getWeek(getDate));
                }
            }
        } else {
            // 本月经期
            if (CommonUtil.getGapCount(lastDate, getDate) >= 0) {
                if ((cycleLength - nowPeriod) > 19) {
                    if (gap > 0 && gap <= nowPeriod) {
                        item1.setCycleNum(0); // 经期
                        item1.setDays(gap);
                        item1.setPregnancy(1);
                    }
                    else if (gap > nowPeriod && gap <= (nowPeriod + (cycleLength - nowPeriod - 19))) {
                        item1.setCycleNum(2); // 卵泡期
                        item1.setDays(gap - nowPeriod);
                        item1.setPregnancy(CommonUtil.getWeek(getDate));
                    }
                    else if (gap > (cycleLength - nowPeriod - 19) + nowPeriod && gap <= (nowPeriod + (cycleLength - nowPeriod - 19) + 10)) {
                        // 产卵期
                        item1.setCycleNum(1);
                        item1.setDays(gap - nowPeriod - (cycleLength - nowPeriod - 19));
                        if (gap - nowPeriod - (cycleLength - nowPeriod - 19) == 6) {
                            item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 85));
                        } else if ((gap - nowPeriod - (cycleLength - nowPeriod - 19)) - 6 == 1) {
                            item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 75));
                        } else if ((gap - nowPeriod - (cycleLength - nowPeriod - 19)) - 6 == 2) {
                            item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 60));
                        } else if ((gap - nowPeriod - (cycleLength - nowPeriod - 19)) - 6 == 3) {
                            item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 45));
                        } else if ((gap - nowPeriod - (cycleLength - nowPeriod - 19)) - 6 == 4) {
                            item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 30));
                        } else if (gap - nowPeriod - (cycleLength - nowPeriod - 19) == 5) {
                            item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 75));
                        } else if (gap - nowPeriod - (cycleLength - nowPeriod - 19) == 4) {
                            item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 63));
                        } else if (gap - nowPeriod - (cycleLength - nowPeriod - 19) == 3) {
                            item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 52));
                        } else if (gap - nowPeriod - (cycleLength - nowPeriod - 19) == 2) {
                            item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 41));
                        } else if (gap - nowPeriod - (cycleLength - nowPeriod - 19) == 1) {
                            item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 30));
                        }
                    } else {
                        // 卵泡期
                        item1.setCycleNum(2);
                        if (gap == 0) {
                            item1.setDays(cycleLength - nowPeriod - (cycleLength - nowPeriod - 19) - 10);
                        } else {
                            item1.setDays(gap - nowPeriod - (cycleLength - nowPeriod - 19) - 10);
                        }
                        item1.setPregnancy(CommonUtil.getWeek(getDate));
                    }
                } else if ((cycleLength - nowPeriod) > 9 && (cycleLength - nowPeriod) <= 19) {
                    // 经期
                    if (gap > 0 && gap <= nowPeriod) {
                        item1.setCycleNum(0); // 经期
                        item1.setDays(gap);
                        item1.setPregnancy(1);
                    }
                    else if (gap > nowPeriod && gap <= (nowPeriod + (cycleLength - nowPeriod - 9))) {
                        item1.setCycleNum(1); // 产卵期
                        item1.setDays(gap - nowPeriod);
                        // 计算排卵概率
                        calculatePregnancy(getDate,item1,cycleLength,nowPeriod,gap - nowPeriod);
                        Log.e("1904","------");
                    } else {
                        // 卵泡期
                        item1.setCycleNum(2);
                        if (gap == 0) {
                            item1.setDays(cycleLength - nowPeriod - (cycleLength - nowPeriod - 9));
                        } else {
                            item1.setDays(gap - nowPeriod - (cycleLength - nowPeriod - 9));
                        }
                        item1.setPregnancy(CommonUtil.getWeek(getDate));
                    }
                } else if ((cycleLength - nowPeriod) <= 9) {
                    // 经期
                    if (gap > 0 && gap <= nowPeriod) {
                        item1.setCycleNum(0); // 经期
                        item1.setDays(gap);
                        item1.setPregnancy(1);
                    }
                    // 卵泡期
                    else {
                        item1.setCycleNum(2);
                        if (gap == 0) {
                            item1.setDays(cycleLength - nowPeriod);
                        } else {
                            item1.setDays(gap - nowPeriod);
                        }
                        item1.setPregnancy(CommonUtil.getWeek(getDate));
                    }
                }
            } else {
                List<HistogramBean> histogramBeans = DataSupport.where("month=?",
                        getNearLastDate(getDate)).find(HistogramBean.class);
                // If no row is found, the card is returned with only its date and moods set.
                if (histogramBeans.size() > 0) {
                    // The history branch recomputes gap against the nearest row's start and cycle
                    // length before classifying the day.
                    HistogramBean histogramBean = histogramBeans.get(0);
                    // 2.当前天数
                    gap = (CommonUtil.getGapCount(getNearLastDate(getDate), getDate) + 1) % histogramBean.getCycle();
                    if ((histogramBean.getCycle() - histogramBean.getPeriod()) > 19) {
                        if (gap > 0 && gap <= histogramBean.getPeriod()) {
                            item1.setCycleNum(0); // 经期
                            item1.setDays(gap);
                            item1.setPregnancy(1);
                        }
                        else if (gap > histogramBean.getPeriod() && gap <= (histogramBean.getPeriod() + (histogramBean.getCycle() - histogramBean.getPeriod() - 19))) {
                            item1.setCycleNum(2); // 卵泡期
                            item1.setDays(gap - histogramBean.getPeriod());
                            item1.setPregnancy(CommonUtil.getWeek(getDate));
                        }
                        else if (gap > (histogramBean.getCycle() - histogramBean.getPeriod() - 19) + histogramBean.getPeriod() && gap <= (histogramBean.getPeriod() + (histogramBean.getCycle() - histogramBean.getPeriod() - 19) + 10)) {
                            // 产卵期
                            item1.setCycleNum(1);
                            item1.setDays(gap - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19));
                            if (gap - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) == 6) {
                                item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 85));
                            } else if ((gap - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19)) - 6 == 1) {
                                item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 75));
                            } else if ((gap - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19)) - 6 == 2) {
                                item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 60));
                            } else if ((gap - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19)) - 6 == 3) {
                                item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 45));
                            } else if ((gap - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19)) - 6 == 4) {
                                item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 30));
                            } else if (gap - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) == 5) {
                                item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 75));
                            } else if (gap - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) == 4) {
                                item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 63));
                            } else if (gap - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) == 3) {
                                item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 52));
                            } else if (gap - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) == 2) {
                                item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 41));
                            } else if (gap - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) == 1) {
                                item1.setPregnancy(CommonUtil.getOvulationRate(getDate, 30));
                            }
                        } else {
                            // 卵泡期
                            item1.setCycleNum(2);
                            if (gap == 0) {
                                item1.setDays(histogramBean.getCycle() - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) - 10);
                            } else {
                                item1.setDays(gap - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) - 10);
                            }
                            item1.setPregnancy(CommonUtil.getWeek(getDate));
                        }
                    } else if ((histogramBean.getCycle() - histogramBean.getPeriod()) > 9 && (histogramBean.getCycle() - histogramBean.getPeriod()) <= 19) {
                        // 经期
                        if (gap > 0 && gap <= histogramBean.getPeriod()) {
                            item1.setCycleNum(0); // 经期
                            item1.setDays(gap);
                            item1.setPregnancy(1);
                        }
                        else if (gap > histogramBean.getPeriod() && gap <= (histogramBean.getPeriod() + (histogramBean.getCycle() - histogramBean.getPeriod() - 9))) {
                            item1.setCycleNum(1); // 产卵期
                            item1.setDays(gap - histogramBean.getPeriod());
                            // 计算排卵概率
                            calculatePregnancy(getDate,item1,histogramBean.getCycle(),histogramBean.getPeriod(),gap - histogramBean.getPeriod());
                        } else {
                            // 卵泡期
                            item1.setCycleNum(2);
                            if (gap == 0) {
                                item1.setDays(histogramBean.getCycle() - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 9));
                            } else {
                                item1.setDays(gap - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 9));
                            }
                            item1.setPregnancy(CommonUtil.getWeek(getDate));
                        }
                    } else if ((histogramBean.getCycle() - histogramBean.getPeriod()) <= 9) {
                        // 经期
                        if (gap > 0 && gap <= histogramBean.getPeriod()) {
                            item1.setCycleNum(0); // 经期
                            item1.setDays(gap);
                            item1.setPregnancy(1);
                        }
                        // 卵泡期
                        else {
                            item1.setCycleNum(2);
                            if (gap == 0) {
                                item1.setDays(histogramBean.getCycle() - histogramBean.getPeriod());
                            } else {
                                item1.setDays(gap - histogramBean.getPeriod());
                            }
                            item1.setPregnancy(CommonUtil.getWeek(getDate));
                        }
                    }
                }
            }
        }
        return item1;
    }

    /**
     * 添加月经提醒
     */
    private void addReminder(String data) {
        // Each call queues the notification on CalendarReminderUtils.WORKER, after the delete.
        // data is passed on to notifyMonth as given.
        CalendarReminderUtils.WORKER.execute(new Runnable() {
            @Override
            public void run() {

                // n = nextInt(6) - 1 gives -1 to 4, and -1 becomes 0. So indexes 0 to 4 are used,
                // with 0 twice as likely (2 in 6) as each of the others. Both reminder arrays need
                // at least five entries.
                int n = new Random().nextInt(6) - 1;
                if (n == -1) {
                    n = n + 1;
                }
                Log.e("1907", "n: " + n);
                if ("zh".equals(CommonUtil.localeLanguage())) {
                    CommonUtil.notifyMonth(HomeActivity.this, data, AppConstant.reminderZh[n]);
                } else {
                    CommonUtil.notifyMonth(HomeActivity.this, data, AppConstant.reminderEn[n]);
                }
            }
        });
    }

    // Sets the item's pregnancy rate from a fixed table keyed by the offset between the two values and the position.
    private void calculatePregnancy(String currentDateStr, CardItem item, int currentYear, int startYear, int scheduleId) {
        // monthBetween is cycle - period - 9, the length of the ovulation window in the 10-to-19
        // layout, and scheduleId is the day inside it. The 85 rate falls on the day
        // isOvulationDate marks: day 1 for windows 1 to 5, then days 2, 3, 4, 5 and 6 for windows
        // 6 to 10. A 7-day window rates 30, 75, 85, 75, 60, 45, 30. A window outside 1 to 10
        // leaves the rate unset.
        int monthBetween = currentYear - startYear- 9;
        if (monthBetween == 1) {
            item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 85));
        }else if(monthBetween == 2){
            if (scheduleId == 1) {
                item.setPregnancy(CommonUtil.getOvulationRate(currentDateStr, 85));
            }else {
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
    * Builds a widget day with a scheme colour, the scheme type string and the sign flag from
    * hasEvent. Callers build it twice for each put, once for the map key through toString and once
    * as the value.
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

    /**
     * Reloads the cycle settings and sets every calendar listener again. It then shows the mood
     * row for selectDate, repaints both calendars with past and projected period and ovulation
     * days, and deletes empty symptom records.
     */
    private void initData() {

        cycleLength = PreferenceUtil.getInt("cycleLength",0);

        lastDate = PreferenceUtil.getString("lastDate", null);

        List<HistogramBean> rtData = DataSupport.findAll(HistogramBean.class);

        // The first history row's month is copied to AppConstant along with cycleLength.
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

        // Same thresholds as the card layouts: the gap after the current period decides whether
        // there is a 10-day window, a shorter window, or none.
        if(cycleLength - nowPeriod > 19){
            cycleNum = 4;
        }else if((cycleLength - nowPeriod > 9) && (cycleLength - nowPeriod <= 19)){
            cycleNum = 3;
        }else if(cycleLength - nowPeriod <= 9){
            cycleNum = 2;
        }

        // Captured once per initData call. Every "today" string in the listeners below comes from
        // it, so it keeps the day of the last rebuild.
        final Calendar mCalendar = Calendar.getInstance();


        currentDate = mCalendar.get(Calendar.YEAR) + "-" + (mCalendar.get(Calendar.MONTH) + 1);

        mCalendarView.setOnCalendarSelectListener(this);

        mCalendarView.setNotSelectDate(historyLastDate);

        calendarView.setNotSelectDate(historyLastDate);

        // The today hint shows only while selectDate equals today in the same unpadded form.
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                String today = mCalendar.get(Calendar.YEAR) + "-" + (mCalendar.get(Calendar.MONTH)+1) + "-" + mCalendar.get(Calendar.DATE);
                if (selectDate.equals(today)){
                    tv_top_tip.setVisibility(View.VISIBLE);
                }else {
                    tv_top_tip.setVisibility(View.INVISIBLE);
                }
            }
        });

        // On each week change, adds cards for the shown week and the seven days after it. Any day
        // not later than the newest timestamp is skipped, so no day is added twice and the order
        // is kept. An empty week returns early, and dateTimeStamp must already hold at least one
        // entry.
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
                    // Week days are built unpadded, the same form as selectDate.
                    String data = weekCalendars.get(i).getYear() + "-" + weekCalendars.get(i).getMonth() + "-" + weekCalendars.get(i).getDay();
                    weekDays.add(data);
                    if (data.equals(today)){
                        today.equals(selectDate);
                    }
                }
                if (weekDays.size() == 0){
                    return;
                }
                // Seven more days after the week's last day, so the cards always run a week past
                // what is visible.
                List<String> second = CommonUtil.getDays(CommonUtil.getDateAfter(weekDays.get(weekDays.size()-1),1), CommonUtil.getDateAfter(weekDays.get(weekDays.size()-1),7));
                weekDays.addAll(second);
                Log.e("1904","weekDaysSize: " + weekDays.size());
                for (int i = 0;i < weekDays.size();i++) {
                    if (CommonUtil.getStringToDate(weekDays.get(i)) > dateTimeStamp.get(dateTimeStamp.size() - 1)) {
                        mData.add(addItemCard(weekDays.get(i)));
                    }
                }
                Log.e("1904","dateTimeStampSize: " + dateTimeStamp.size());
            }
        });

        // Handles a day chosen in calendarView. Dates before historyLastDate are ignored.
        // Otherwise selectDate, the background theme and the header follow the day, mCalendarView
        // is scrolled to match unless the selection came from it, and the cards are extended to
        // seven days past the new date.
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                String today = mCalendar.get(Calendar.YEAR) + "-" + (mCalendar.get(Calendar.MONTH)+1) + "-" + mCalendar.get(Calendar.DATE);
                if (selectDate.equals(today)){
                    tv_top_tip.setVisibility(View.VISIBLE);
                }else {
                    tv_top_tip.setVisibility(View.INVISIBLE);
                }
                String date = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
                if (CommonUtil.getGapCount(historyLastDate,date) < 0){
                    return;
                }
                selectDate = date;
                // The theme follows the scheme string: "0" gives the period look, "1" the
                // ovulation look, and anything else, including no scheme, the normal look.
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
                // Card index for the day: the last timestamp equal to selectDate's, or 0 when none
                // matches. preloadPregnancy then shows that card.
                int index = 0;
                for (int i = 0; i < dateTimeStamp.size(); i++) {
                    if (CommonUtil.getStringToDate(selectDate) == dateTimeStamp.get(i)) {
                        index = i;
                    }
                }

                preloadPregnancy(index);

                if (isMonthClick){
                    isMonthClick = false;
                }else{
                    mCalendarView.scrollToCalendar(Integer.parseInt(selectDate.split("-")[0]),Integer.parseInt(selectDate.split("-")[1]),Integer.parseInt(selectDate.split("-")[2]));
                }
                // Extends the cards to seven days past the new selection, starting the day after
                // the newest card.
                String afterLastDay = CommonUtil.getDateAfter(selectDate, 7);
                List<String> days = new ArrayList<>();
                String day = CommonUtil.getDateAfter(CommonUtil.getDateToString(dateTimeStamp.get(dateTimeStamp.size() - 1)), 1);
                Log.e("1904","day: " + day);
                days.addAll(CommonUtil.getDays(day, afterLastDay));
                for (int i = 0;i < days.size();i++) {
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
        // Month paging in mCalendarView. Only isDateOneBigger results 0, 1 and 2 do anything.
        // Result 0 recomputes today's header when today is selected and repaints the marks; result
        // 1 repaints and shows only the today button; result 2 shows only the today button.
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
                String ym = year + "-" + month;
                if(CommonUtil.isDateOneBigger(ym,currentDate) == 0){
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

        // Main day handler. It ignores days before historyLastDate and runs only when cards exist.
        // A second tap on the selected day within 500 ms, on or before today, opens RecordActivity
        // when the day has no record, or the add-symptoms dialog when it has one. Every accepted
        // tap then sets selectDate, scrolls calendarView and fills the header for one of three
        // cases: a projected cycle, the current cycle or a history cycle.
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
                // Stops when the header view is not bound.
                if(tv_home_day == null) {
                    return;
                }
                if(dateTimeStamp.size() == 0){
                    return;
                }
                Log.e("1904","text: " + calendar.getScheme());
                Log.e("1904","isSign: " + calendar.isSign());

                String date = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
                if (CommonUtil.getGapCount(historyLastDate,date) < 0){
                    return;
                }
                // This local hides the field of the same name that the pro icon uses for its 1000
                // ms check.
                long currentTime = System.currentTimeMillis();
                // a second click on the same day within 500 ms opens the record page or the add dialog
                if(selectDate.equals(date) && (Math.abs(currentTime - clickTime) < 500) && isClick){

                    // Only days up to and including today can be recorded.
                    if(CommonUtil.getGapCount(today,selectDate) <= 0){
                        List<SymptomBean> symptomDataList = DataSupport.where("date=?", selectDate).find(SymptomBean.class);
                        if(symptomDataList == null || symptomDataList.size() == 0){

                            if(isButtonClick){
                                return;
                            }
                            isButtonClick = true;
                            Intent intent = new Intent(HomeActivity.this,RecordActivity.class);
                            intent.putExtra("selectDate",selectDate);
                            PreferenceUtil.put("selectDate",selectDate);
                            // In the current cycle, isPeriod is saved to preferences; the history
                            // case passes it as an intent extra instead. A day counts as a period
                            // day when its distance from the cycle start is below the period
                            // length: with nowPeriod 5, days 0 to 4 after lastDate.
                            if(CommonUtil.getGapCount(lastDate,selectDate) >= 0){
                                if(CommonUtil.getGapCount(lastDate,selectDate) < nowPeriod){
                                    PreferenceUtil.put("isPeriod",true);
                                }else{
                                    PreferenceUtil.put("isPeriod",false);
                                }
                            }else{
                                // getNearLastDate reads selectDate, which still equals the tapped
                                // date here because the double-tap test required that.
                                String nearDate = getNearLastDate();
                                List<HistogramBean> rtData = DataSupport.where("month=?",nearDate).find(HistogramBean.class);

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
                // Stored after the double-tap test, so the next tap is compared against this one.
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
                // Marks the scroll as coming from here, so calendarView's handler does not scroll
                // mCalendarView back.
                isMonthClick = true;
                calendarView.scrollToCalendar(Integer.parseInt(selectDate.split("-")[0]),Integer.parseInt(selectDate.split("-")[1]),Integer.parseInt(selectDate.split("-")[2]));

                // On or after the next cycle start the day is laid out with periodLength, the
                // length used for projected cycles. The day in the cycle is (gap + 1) %
                // cycleLength, so the cycle's last day is 0.
                if(CommonUtil.getGapCount(CommonUtil.getDateAfter(lastDate,cycleLength),date) >= 0){
                    if("0".equals(calendar.getScheme())){
                        iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo);
                        setTitleAndContentText((CommonUtil.getGapCount(lastDate,date)+1)%cycleLength,
                                (CommonUtil.getGapCount(lastDate,date)+1)%cycleLength,0);
                        btn_period_remove.setVisibility(View.VISIBLE);
                        btn_period_get.setVisibility(View.GONE);
                        btn_period_today.setVisibility(View.GONE);
                    }else if("1".equals(calendar.getScheme())){
                        iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_ovulation);
                        // Window day for the above-19 layout is day - cycleLength + 19. For
                        // example, day 15 of a 28-day cycle is window day 6, the ovulation date.
                        if(cycleLength - periodLength > 19){
                            if(isOvulationDate(cycleLength,periodLength,((CommonUtil.getGapCount(lastDate,date)+1)%cycleLength) - periodLength - (cycleLength - periodLength - 19))){
                                setTitleAndContentText(((CommonUtil.getGapCount(lastDate,date)+1)%cycleLength) - periodLength - (cycleLength - periodLength - 19),
                                        (CommonUtil.getGapCount(lastDate,date)+1)%cycleLength,3);
                            }else{
                                setTitleAndContentText(((CommonUtil.getGapCount(lastDate,date)+1)%cycleLength) - periodLength - (cycleLength - periodLength - 19),
                                        (CommonUtil.getGapCount(lastDate,date)+1)%cycleLength,1);
                            }
                        }else if((cycleLength - periodLength > 9) && (cycleLength - periodLength <= 19)){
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
                            // A remainder of 0 is the cycle's last day. It shows as normal day 9,
                            // with cycleLength as the cycle day.
                            if((CommonUtil.getGapCount(lastDate,date)+1)%cycleLength == 0){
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
                                        (CommonUtil.getGapCount(lastDate,date)+1)%cycleLength , 2);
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

                        // Days up to today show their record: the mood rows when one exists,
                        // otherwise the add icon. Future days show only the disabled add icon.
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
                                moodlist_second_recyclerview.setVisibility(View.VISIBLE);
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
                    // For today the header is recomputed by calculateToday, overriding the text
                    // set above.
                    if(CommonUtil.getGapCount(date) == 0){
                        calculateToday();
                    }
                    if(CommonUtil.getGapCount(date) < 0){
                        btn_period_remove.setVisibility(View.GONE);
                        btn_period_get.setVisibility(View.GONE);
                        btn_period_today.setVisibility(View.VISIBLE);
                    }

                }else if(CommonUtil.getGapCount(lastDate, date) >= 0) {

                    // Inside the current cycle the layout uses nowPeriod and the cycleNum that
                    // initData derived from it.
                    if ("0".equals(calendar.getScheme())) {
                        iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo);
                        setTitleAndContentText((CommonUtil.getGapCount(lastDate, date)+1)%cycleLength,
                                (CommonUtil.getGapCount(lastDate, date)+1)%cycleLength, 0);
                        btn_period_remove.setVisibility(View.VISIBLE);
                        btn_period_get.setVisibility(View.GONE);
                        btn_period_today.setVisibility(View.GONE);
                    }else if("1".equals(calendar.getScheme())){
                        iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_ovulation);
                        if(cycleNum == 4){
                            if(isOvulationDate(cycleLength,nowPeriod,(((CommonUtil.getGapCount(lastDate, date)+1)%cycleLength) - nowPeriod - (cycleLength - nowPeriod - 19)))){
                                setTitleAndContentText((CommonUtil.getGapCount(lastDate, date)+1)%cycleLength - nowPeriod - (cycleLength - nowPeriod - 19),
                                        (CommonUtil.getGapCount(lastDate, date)+1)%cycleLength, 3);
                            }else {
                                setTitleAndContentText((CommonUtil.getGapCount(lastDate, date)+1)%cycleLength - nowPeriod - (cycleLength - nowPeriod - 19),
                                        (CommonUtil.getGapCount(lastDate, date)+1)%cycleLength, 1);
                            }
                        }else if(cycleNum == 3){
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
                            if((CommonUtil.getGapCount(lastDate, date)+1)%cycleLength == 0){
                                // In the current cycle a remainder of 0 means gap + 1 equals
                                // cycleLength, so the unreduced value gives the same result as the
                                // projected case: normal day 9 in the above-19 layout.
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
                        // Clears the flow from the selected day's record when the phase just shown
                        // is not the period. setTitleAndContentText above has already updated
                        // titleType for this day.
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
                                moodlist_second_recyclerview.setVisibility(View.VISIBLE);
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

                    // Before lastDate, the nearest history row at or before selectDate supplies
                    // the start, cycle and period used below.
                    List<HistogramBean> rtData = DataSupport.where("month=?",getNearLastDate()).find(HistogramBean.class);

                    HistogramBean ht = rtData.get(0);
                    Log.e("1904","----====: " + rtData.size());

                    if("0".equals(calendar.getScheme())){
                        iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo);
                        setTitleAndContentText((CommonUtil.getGapCount(ht.getMonth(),date)+1)%ht.getCycle(),
                                (CommonUtil.getGapCount(ht.getMonth(),date)+1)%ht.getCycle(),0);
                        btn_period_remove.setVisibility(View.VISIBLE);
                        btn_period_get.setVisibility(View.GONE);
                        btn_period_today.setVisibility(View.GONE);
                    }else if("1".equals(calendar.getScheme())){
                        iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_ovulation);
                        // The row's own cycleNum picks the layout, so older cycles keep the shape
                        // they were recorded with.
                        if(ht.getCycleNum() == 4){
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
                            // As in the current cycle, a remainder of 0 is the row's last day, so
                            // the unreduced value gives normal day 9 in the cycleNum 4 layout.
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
                                moodlist_second_recyclerview.setVisibility(View.VISIBLE);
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

        // First mood row for selectDate, built the same way as in the select handler.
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
                moodlist_second_recyclerview.setVisibility(View.VISIBLE);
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

        AppConstant.dates.clear();
        AppConstant.datesOfOvulation.clear();
        Log.e("1903","dateSize: " + AppConstant.dates.size());
        // predicted period days for every cycle up to 124 days from today
        for (int i = 0; i < (Math.abs(CommonUtil.getGapCount(CommonUtil.getDateAfter(sdf.format(new Date()),124))) / cycleLength); i++) {

            // The count is the days from today to today + 124, divided by cycleLength, but the
            // cycles are laid out from lastDate. With 28 days, 124 / 28 = 4 cycles, starting at
            // lastDate, lastDate + 28, + 56 and + 84.
            List<String> ds = new ArrayList<>();
            String startDateString ="";
            String endDateString ="";
            // The first cycle uses nowPeriodLength; later cycles use periodLength.
            if (i == 0) {
                startDateString = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), cycleLength * i);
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
                // The first cycle picks its branch from nowPeriod. The above-19 start offset works
                // out to cycleLength - 19 in both branches, so for 28 days the 10-day window
                // starts on the tenth day of each cycle.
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

        // History marks come from the rows loaded at the top of this method.
        historyDates.clear();
        historyOvulationDates.clear();
        Log.e("1904","hiListSize: " + rtData.size());
        if (rtData.size() != 0){
            for (int i = 0; i < rtData.size(); i++) {
                historyDates.addAll(CommonUtil.getDays(rtData.get(i).getMonth(), CommonUtil.getDateAfter(rtData.get(i).getMonth(),rtData.get(i).getPeriod()-1)));
                if (rtData.get(i).getOvulationFirstDay() != null && !"".equals(rtData.get(i).getOvulationFirstDay())){
                    if (rtData.get(i).getCycleNum() == 4){
                        historyOvulationDates.addAll(CommonUtil.getDays(rtData.get(i).getOvulationFirstDay(), CommonUtil.getDateAfter(rtData.get(i).getOvulationFirstDay(),9)));
                    }else if (rtData.get(i).getCycleNum() == 3){
                        historyOvulationDates.addAll(CommonUtil.getDays(rtData.get(i).getOvulationFirstDay(), CommonUtil.getDateAfter(rtData.get(i).getOvulationFirstDay(),rtData.get(i).getCycle()-rtData.get(i).getPeriod() - 9 - 1)));
                    }
                }
            }
        }

        // Puts run in this order: history periods, history ovulation, projected periods, projected
        // ovulation. Where two lists produce the same key, the later put is the one kept.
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

        mCalendarView.setSchemeDate(map);
        calendarView.setSchemeDate(map);

        AppConstant.symptomBeans = DataSupport.findAll(SymptomBean.class);
        Log.e("1904","AppConstant.symptomBeans: " + AppConstant.symptomBeans.size());
        // drop empty records of days outside a period
        if (AppConstant.symptomBeans != null && AppConstant.symptomBeans.size() > 0){
            // The records are reloaded after this pass, so AppConstant.symptomBeans reflects the
            // deletions.
            for (int i = 0; i < AppConstant.symptomBeans.size(); i++) {
                SymptomBean dayItem = AppConstant.symptomBeans.get(i);
                boolean isPeriod;
                // In the current cycle a record is a period day when fewer than nowPeriod days lie
                // between lastDate and its date. For earlier dates the nearest history row's
                // period is used, and a date with no such row counts as not a period day.
                if((CommonUtil.getGapCount(lastDate,dayItem.getDate())) >= 0){
                    if((CommonUtil.getGapCount(lastDate,dayItem.getDate())) >= nowPeriod){
                        isPeriod = false;
                    }else isPeriod = true;
                }else{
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
                if(!isPeriod && dayItem.getLeucorrhea().equals("") && dayItem.getMood().equals("")
                        && dayItem.getSex().equals("") && dayItem.getNotes().equals("")
                        && (dayItem.getSymptoms() == null || dayItem.getSymptoms().size() == 0)
                        && (dayItem.getMedicines() == null || dayItem.getMedicines().size() == 0)){
                    // Deletes by date, so every row for that date goes, not only this one.
                    DataSupport.deleteAll(SymptomBean.class,"date=?",dayItem.getDate());
                }
            }
        }
        AppConstant.symptomBeans = DataSupport.findAll(SymptomBean.class);
        Log.e("1904","AppConstant.symptomBeans: " + AppConstant.symptomBeans.size());
    }

    /**
     * Shows the rate of card i and the header for that card's day. It returns without changes when
     * i is outside mData or there are no timestamps. It also resets selectDate to the card's date
     * in transDate form, and the history lookup below reads that value through getNearLastDate.
     */
    private void preloadPregnancy(int i) {
        if (mData.size() <= i) {
            return;
        }
        if (dateTimeStamp.size() == 0) {
            return;
        }
        tv_todays_pregnancy.setText(mData.get(i).getPregnancy() + " %");
        String day = "";
        day = CommonUtil.getDateToString(dateTimeStamp.get(i));
        selectDate = CommonUtil.transDate(day);
        String post2 = CommonUtil.getDateToString(dateTimeStamp.get(dateTimeStamp.size() - 1));
        Log.e("1904", "day: " + CommonUtil.getDateAfter(post2, 1));
        // At or after the next cycle start the day is projected with periodLength.
        if (CommonUtil.getGapCount(CommonUtil.getDateAfter(lastDate, cycleLength), day) >= 0) {//最后一次经期开始已超出查询cycleLength时间
            // Later cycles repeat, so post is the day's place within a cycle of cycleLength days,
            // using periodLength. With cycleLength 28 and a gap of 30, post is 30 % 28 + 1 = 3, and
            // a cycle's last day gives 28. cycleLength must be non-zero here.
            int post = CommonUtil.getGapCount(lastDate, day) % cycleLength + 1;
                //周期-经期>19天
                if (cycleLength - periodLength > 19) {
                    //经期
                    if (periodLength - post >= 0) {
                        setTitleAndContentText(post, post, 0);
                    } else {//不是经期
                        //排卵期与黄体期
                        if ((post - periodLength) <= (cycleLength - periodLength - 19)) {
                            setTitleAndContentText((post - periodLength), post, 2);//黄体期
                        } else if ((post - periodLength) <= (cycleLength - periodLength - 9)) {
                            //排卵期
                            if (isOvulationDate(cycleLength, periodLength, post - periodLength - (cycleLength - periodLength - 19))) {
                                setTitleAndContentText((post - periodLength - (cycleLength - periodLength - 19)), post, 3);
                            } else {
                                //卵泡期
                                setTitleAndContentText((post - periodLength - (cycleLength - periodLength - 19)), post, 1);
                            }
                        } else {
                            //超出周期时间
                            setTitleAndContentText((post - periodLength - (cycleLength - periodLength - 19)) - 10, post, 2);
                        }
                    }
                } else if ((cycleLength - periodLength) <= 19 && (cycleLength - periodLength) > 9) {
                    //经期
                    if (periodLength - post >= 0) {
                        setTitleAndContentText(post, post, 0);
                    } else {//不是经期
                        //排卵期与黄体期
                        if ((post - periodLength) <= (cycleLength - periodLength - 9)) {
                            if (isOvulationDate(cycleLength, periodLength, post - periodLength)) {
                                //排卵期
                                setTitleAndContentText((post - periodLength), post, 3);
                            } else {
                                //卵泡期
                                setTitleAndContentText((post - periodLength), post, 1);
                            }

                        } else if ((post - periodLength) > (cycleLength - periodLength - 9)) {
                            //黄体期
                            setTitleAndContentText((post - periodLength - (cycleLength - periodLength - 9)), post, 2);
                        }
                    }
                } else {
                    if (periodLength - post >= 0) {
                        //经期
                        setTitleAndContentText(post, post, 0);
                    } else {
                        //黄体期
                        setTitleAndContentText((post - periodLength), post, 2);
                    }
                }
        } else {//已回到过去日期
            if (CommonUtil.getGapCount(lastDate, day) >= 0) {//经期时段与周期时段时间

                // Current cycle: post is gap + 1 with no modulo, and nowPeriod sets the layout.
                int post = CommonUtil.getGapCount(lastDate, day) + 1;
                    //周期-经期>19天
                    if (cycleLength - nowPeriod > 19) {
                        //经期
                        if (nowPeriod - post >= 0) {
                            setTitleAndContentText(post, post, 0);
                        } else {//不是经期
                            //排卵期与黄体期
                            if ((post - nowPeriod) <= (cycleLength - nowPeriod - 19)) {
                                setTitleAndContentText((post - nowPeriod), post, 2);//黄体期
                            } else if ((post - nowPeriod) <= (cycleLength - nowPeriod - 9)) {
                                //排卵期
                                if (isOvulationDate(cycleLength, nowPeriod, post - nowPeriod - (cycleLength - nowPeriod - 19))) {
                                    setTitleAndContentText((post - nowPeriod - (cycleLength - nowPeriod - 19)), post, 3);
                                } else {
                                    //卵泡期
                                    setTitleAndContentText((post - nowPeriod - (cycleLength - nowPeriod - 19)), post, 1);
                                }
                            } else {
                                //超出周期时间
                                setTitleAndContentText((post - nowPeriod - (cycleLength - nowPeriod - 19)) - 10, post, 2);
                            }
                        }
                    } else if ((cycleLength - nowPeriod) <= 19 && (cycleLength - nowPeriod) > 9) {
                        //经期
                        if (nowPeriod - post >= 0) {
                            setTitleAndContentText(post, post, 0);
                        } else {//不是经期
                            //排卵期与黄体期
                            if ((post - nowPeriod) <= (cycleLength - nowPeriod - 9)) {
                                if (isOvulationDate(cycleLength, nowPeriod, post - nowPeriod)) {
                                    //排卵期
                                    setTitleAndContentText((post - nowPeriod), post, 3);
                                } else {
                                    //卵泡期
                                    setTitleAndContentText((post - nowPeriod), post, 1);
                                }

                            } else if ((post - nowPeriod) > (cycleLength - nowPeriod - 9)) {
                                //黄体期
                                setTitleAndContentText((post - nowPeriod - (cycleLength - nowPeriod - 9)), post, 2);
                            }
                        }
                    } else if ((cycleLength - nowPeriod) <= 9) {
                        if (nowPeriod - post >= 0) {
                            //经期
                            setTitleAndContentText(post, post, 0);

                        } else {
                            //黄体期
                            setTitleAndContentText((post - nowPeriod), post, 2);
                        }
                    }
            } else {//历史时段数据查询

                // getNearLastDate() reads selectDate, which was just reset to this card's date, so
                // the row is the nearest one at or before it. With no row the header keeps its old
                // text.
                List<HistogramBean> histogramBeans = DataSupport.where("month=?", getNearLastDate()).find(HistogramBean.class);
                if (histogramBeans.size() == 0){
                    return;
                }
                HistogramBean histogramBean = histogramBeans.get(0);
                // post wraps with the row's own cycle length, giving 1 to that length.
                int post = CommonUtil.getGapCount(histogramBean.getMonth(), day) % histogramBean.getCycle() + 1;
                if (histogramBean.getCycle() - histogramBean.getPeriod() > 19) {
                    //经期
                    if (histogramBean.getPeriod() - post >= 0) {
                        setTitleAndContentText(post, post, 0);
                    } else {//不是经期
                        //排卵期与黄体期
                        if ((post - histogramBean.getPeriod()) <= (histogramBean.getCycle() - histogramBean.getPeriod() - 19)) {
                            setTitleAndContentText((post - histogramBean.getPeriod()), post, 2);//黄体期
                        } else if ((post - histogramBean.getPeriod()) <= (histogramBean.getCycle() - histogramBean.getPeriod() - 9)) {
                            //排卵期
                            if (isOvulationDate(histogramBean.getCycle(), histogramBean.getPeriod(), post - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19))) {
                                setTitleAndContentText((post - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19)), post, 3);
                            } else {
                                //卵泡期
                                setTitleAndContentText((post - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19)), post, 1);
                            }
                        } else {
                            //超出周期时间
                            setTitleAndContentText((post - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19)) - 10, post, 2);
                        }
                    }
                } else if ((histogramBean.getCycle() - histogramBean.getPeriod()) <= 19 && (histogramBean.getCycle() - histogramBean.getPeriod()) > 9) {
                    //经期
                    if (histogramBean.getPeriod() - post >= 0) {
                        setTitleAndContentText(post, post, 0);
                    } else {//不是经期
                        //排卵期与黄体期
                        if ((post - histogramBean.getPeriod()) <= (histogramBean.getCycle() - histogramBean.getPeriod() - 9)) {
                            if (isOvulationDate(histogramBean.getCycle(), histogramBean.getPeriod(), post - histogramBean.getPeriod())) {
                                //排卵期
                                setTitleAndContentText((post - histogramBean.getPeriod()), post, 3);
                            } else {
                                //卵泡期
                                setTitleAndContentText((post - histogramBean.getPeriod()), post, 1);
                            }

                        } else if ((post - histogramBean.getPeriod()) > (histogramBean.getCycle() - histogramBean.getPeriod() - 9)) {
                            //黄体期
                            setTitleAndContentText((post - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 9)), post, 2);
                        }
                    }
                } else {
                    if (histogramBean.getPeriod() - post >= 0) {
                        //经期
                        setTitleAndContentText(post, post, 0);
                    } else {
                        //黄体期
                        setTitleAndContentText((post - histogramBean.getPeriod()), post, 2);
                    }
                }
            }
        }
    }

    /**
     * Clears the flow on selectDate's record when the shown phase is not the period. It then
     * deletes every non-period record that has nothing else left.
     */
    private void changeFlow() {
        // The shown phase is read from titleType, which every locale sets, not from the label.
        if (tv_top_day_one != null && titleType != 0) {
            // Only the first record for selectDate is copied.
            List<SymptomBean> symptomBeans = DataSupport.where("date=?", selectDate).find(SymptomBean.class);
            if (symptomBeans == null || symptomBeans.size() == 0){
                //不符合要求
            }else{
                SymptomBean symptomBean = symptomBeans.get(0);
                // Every field except flow is copied into a fresh bean, including the period flag.
                // All rows for the date are then deleted, and the copy is saved only if something
                // other than flow remains.
                SymptomBean bean = new SymptomBean();
                bean.setFlow("");
                bean.setPeriod(symptomBean.isPeriod());
                bean.setMedicines(symptomBean.getMedicines());
                bean.setLeucorrhea(symptomBean.getLeucorrhea());
                bean.setDate(symptomBean.getDate());
                bean.setMood(symptomBean.getMood());
                bean.setNotes(symptomBean.getNotes());
                bean.setSex(symptomBean.getSex());
                bean.setSymptoms(symptomBean.getSymptoms());
                DataSupport.deleteAll(SymptomBean.class, "date=?", selectDate);
                if (bean.getLeucorrhea().equals("") && bean.getMood().equals("") && bean.getSex().equals("")
                        && bean.getNotes().equals("") && (bean.getSymptoms() == null || bean.getSymptoms().size() == 0) && (bean.getMedicines() == null || bean.getMedicines().size() == 0)) {

                } else {
                    bean.save();
                }
            }
        }
        // Then every non-period record that has no leucorrhea, mood, sex, notes, symptoms or
        // medicines is deleted, and the shared list is reloaded.
        AppConstant.symptomBeans = DataSupport.findAll(SymptomBean.class);

        if (AppConstant.symptomBeans != null && AppConstant.symptomBeans.size() > 0) {
            for (int i = 0; i < AppConstant.symptomBeans.size(); i++) {
                SymptomBean symptomBean = AppConstant.symptomBeans.get(i);
                if (!symptomBean.isPeriod() && symptomBean.getLeucorrhea().equals("") && symptomBean.getMood().equals("")
                        && symptomBean.getSex().equals("") && symptomBean.getNotes().equals("") && (symptomBean.getSymptoms() == null || symptomBean.getSymptoms().size() == 0) && (symptomBean.getMedicines() == null || symptomBean.getMedicines().size() == 0)) {
                    DataSupport.deleteAll(SymptomBean.class, "date=?", symptomBean.getDate());
                }
            }
        }
        AppConstant.symptomBeans = DataSupport.findAll(SymptomBean.class);
    }

    /**
     * Opens a new add-symptoms layer for selectDate on each call. The list shows only when the day
     * has a record. The add icon opens RecordActivity with request code 0 and the period flag,
     * guarded by isButtonClick like the other entry points.
     */
    private void showAddDialog() {
        AddDialog = AnyLayer.with(this);
        AddDialog.contentView(R.layout.layout_add_symptoms)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.update_bg))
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
                        if (symptomBeans == null || symptomBeans.size() == 0){
                            //不符合要求
                        }else{
                            SymptomBean symptomBean = symptomBeans.get(0);
                            addDialogMoodList(symptomBean);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(HomeActivity.this);
                            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            rc_add_symptoms.setLayoutManager(linearLayoutManager);
                            moodListDialogAdapter = new MoodListDialogAdapter(HomeActivity.this, dialogMoodListBeans);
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
                            public void onClick(View v) {
                                if (isButtonClick) {
                                    return;
                                }
                                isButtonClick = true;
                                Intent intent = new Intent(HomeActivity.this, RecordActivity.class);
                                intent.putExtra("selectDate", selectDate);
                                PreferenceUtil.put("selectDate", selectDate);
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
                                startActivityForResult(intent, 0);
                            }
                        });
                    }
                }).show();
    }

    /**
     * Shows the share card for selectDate: its rate, plus a colour and title for its phase. Pro
     * users and days already unlocked get the save and more-share buttons; other users get a
     * prompt that opens the pro dialog with clickBuyWay 1.
     */
    private void showShareDialog() {
        AnyLayer.with(HomeActivity.this)
                .contentView(R.layout.layout_logs_share)
                .backgroundColorInt(ContextCompat.getColor(HomeActivity.this, R.color.update_bg))
                .cancelableOnTouchOutside(false)
                .onClickToDismiss(R.id.csl_share)
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        final RelativeLayout moreShares = anyLayer.getView(R.id.rl_more_shares);
                        final ConstraintLayout rl_share_top = anyLayer.getView(R.id.rl_share_top);
                        final RelativeLayout album = anyLayer.getView(R.id.rl_album);
                        TextView tv_add_symptoms_date = anyLayer.getView(R.id.tv_add_symptoms_date);
                        tv_add_symptoms_date.setText( CommonUtil.transRecordTitleDayToEnglish(selectDate));
                        // The card index is the last timestamp equal to selectDate's, or 0 if none
                        // matches; mData must not be empty here.
                        int position = 0;
                        for (int i = 0; i < dateTimeStamp.size(); i++) {
                            if (CommonUtil.getStringToDate(selectDate) == dateTimeStamp.get(i)) {
                                position = i;
                            }
                        }
                        CardItem item = mData.get(position);
                        TextView tv_days = anyLayer.getView(R.id.tv_days);
                        TextView contentTextView = anyLayer.getView(R.id.contentTextView);
                        TextView tv_adapter_title_day = anyLayer.getView(R.id.tv_adapter_title_day);
                        ImageView iv_adapter_top = anyLayer.getView(R.id.iv_adapter_top);
                        ConstraintLayout ll_adapter_days = anyLayer.getView(R.id.ll_adapter_days);
                        TextView tv_vip_share = anyLayer.getView(R.id.tv_vip_share);
                        tv_days.setText(item.getPregnancy() + "");
                        if (item.getCycleNum() == 0) {
                            tv_days.setTextColor(getResources().getColor(R.color.date_red));
                            contentTextView.setTextColor(getResources().getColor(R.color.date_red));
                            iv_adapter_top.setImageResource(R.mipmap.icon_home_card);
                            if (("zh").equals(CommonUtil.localeLanguage())) {
                                tv_adapter_title_day.setText("姨妈期第" + item.getDays() + "天");
                            } else {
                                tv_adapter_title_day.setText("Period day " + item.getDays());
                            }
                        } else if (item.getCycleNum() == 1) {
                            tv_days.setTextColor(getResources().getColor(R.color.home_text_ovulation));
                            contentTextView.setTextColor(getResources().getColor(R.color.home_text_ovulation));
                            iv_adapter_top.setImageResource(R.mipmap.icon_top_ovulation);
                            //如果是排卵日
                            if (item.getPregnancy() >= 83 && item.getPregnancy() <= 87) {
                                tv_adapter_title_day.setText(getResources().getString(R.string.adapter_ovulation_date));
                            } else {
                                if (("zh").equals(CommonUtil.localeLanguage())) {
                                    tv_adapter_title_day.setText("排卵期第" + item.getDays() + "天");
                                } else {
                                    tv_adapter_title_day.setText("Ovulation day " + item.getDays());
                                }
                            }
                        } else {
                            tv_days.setTextColor(getResources().getColor(R.color.logs_normal));
                            contentTextView.setTextColor(getResources().getColor(R.color.logs_normal));
                            iv_adapter_top.setImageResource(R.mipmap.icon_top_normal);
                            if (("zh").equals(CommonUtil.localeLanguage())) {
                                tv_adapter_title_day.setText("安全期第" + item.getDays() + "天");
                            } else {
                                tv_adapter_title_day.setText("Normal day " + item.getDays());
                            }
                        }
                        //完全是否vip解锁
                        if (CommonUtil.isVip()) {
                            moreShares.setVisibility(View.VISIBLE);
                            album.setVisibility(View.VISIBLE);
                            tv_vip_share.setVisibility(View.GONE);
                        } else {
                            //当天已解锁
                            if (PreferenceUtil.getString("lockDay", "").contains(CommonUtil.compleDate(selectDate))) {
                                moreShares.setVisibility(View.VISIBLE);
                                album.setVisibility(View.VISIBLE);
                                tv_vip_share.setVisibility(View.GONE);
                            } else {
                                moreShares.setVisibility(View.GONE);
                                album.setVisibility(View.GONE);
                                tv_vip_share.setVisibility(View.VISIBLE);
                            }
                        }
                        album.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareClick = 1;
                                // The bitmap is captured before the permission check, so
                                // onRequestPermissionsResult can still use it after a grant.
                                topBitmap = CommonUtil.viewConversionBitmap(rl_share_top);
                                //运行时权限处理
                                if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(HomeActivity.this, writePermissions, 0);
                                } else {
                                    // With the permission already held, the image is saved here
                                    // straight away. No media-scan broadcast is sent on this path.
                                    try {
                                        String imageName = System.currentTimeMillis() + ".png";
                                        CommonUtil.saveFile(topBitmap, imageName,HomeActivity.this);
                                        Toast.makeText(HomeActivity.this, getResources().getString(R.string.save_success), Toast.LENGTH_SHORT).show();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        Toast.makeText(HomeActivity.this, getResources().getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                        tv_vip_share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                anyLayer.dismiss();
                                showProDialog(1);
                            }
                        });
                        moreShares.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareClick = 2;
                                topBitmap = CommonUtil.viewConversionBitmap(rl_share_top);
                                //运行时权限处理
                                if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(HomeActivity.this, writePermissions, 0);
                                } else {
                                    try {
                                        String imageName = System.currentTimeMillis() + ".png";
                                        CommonUtil.saveFile(topBitmap, imageName,HomeActivity.this);
                                        File f = new File(CommonUtil.getSDCardPath() + "/Pictures/" + imageName);
                                        String authority = getPackageName() + ".fileprovider";
                                        Uri uri = FileProvider.getUriForFile(HomeActivity.this, authority, f);
                                        Intent shareIntent = new Intent();
                                        shareIntent.setAction(Intent.ACTION_SEND);
                                        shareIntent.setType("image/*");
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                        startActivity(shareIntent);

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });

                    }
                }).show();

    }

    /**
     * Fills dialogMoodListBeans with one row per recorded item: flow, sex, mood and leucorrhea,
     * then every symptom and every medicine, then the notes as type 2. A placeholder with mood
     * "ad" is inserted right after the first row; the size == 1 test is true only once, so a
     * non-empty list always has it at index 1. Unknown medicines get the multidimensional icon.
     */
    private void   addDialogMoodList(SymptomBean symptomBean){
        dialogMoodListBeans.clear(); //=========日志类型
        if (!"".equals(symptomBean.getFlow())) {
            MoodListBean moodListBean = new MoodListBean();
            moodListBean.setType(1);
            moodListBean.setMood(symptomBean.getFlow());
            if (symptomBean.getFlow().equals("Light")) {
                moodListBean.setImageSrc(R.mipmap.icon_flow_light);
            } else if (symptomBean.getFlow().equals("Medium")) {
                moodListBean.setImageSrc(R.mipmap.icon_flow_medium);
            } else {
                moodListBean.setImageSrc(R.mipmap.icon_flow_heavy);
            }
            dialogMoodListBeans.add(moodListBean);
            if (dialogMoodListBeans.size() == 1) {
                MoodListBean moodListBeanAt = new MoodListBean();
                moodListBeanAt.setMood("ad");
                moodListBeanAt.setType(1);
                dialogMoodListBeans.add(moodListBeanAt);
            }

        }

        if (!"".equals(symptomBean.getSex())) {
            MoodListBean moodListBean = new MoodListBean();
            moodListBean.setType(1);
            moodListBean.setMood(symptomBean.getSex());
            if (symptomBean.getSex().equals("Once")) {
                moodListBean.setImageSrc(R.mipmap.icon_sex_no_sex);
            } else if (symptomBean.getSex().equals("Twice")) {
                moodListBean.setImageSrc(R.mipmap.icon_sex_protected);
            } else if (symptomBean.getSex().equals("Thrice")) {
                moodListBean.setImageSrc(R.mipmap.icon_sex_unprotected);
            } else if (symptomBean.getSex().equals("Quartic")) {
                moodListBean.setImageSrc(R.mipmap.icon_sex_masturbation);
            } else if (symptomBean.getSex().equals("Quintic")) {
                moodListBean.setImageSrc(R.mipmap.icon_sex_quintic);
            }
            dialogMoodListBeans.add(moodListBean);
            if (dialogMoodListBeans.size() == 1) {
                MoodListBean moodListBeanAt = new MoodListBean();
                moodListBeanAt.setMood("ad");
                moodListBeanAt.setType(1);
                dialogMoodListBeans.add(moodListBeanAt);
            }

        }

        if (!"".equals(symptomBean.getMood())) {
            MoodListBean moodListBean = new MoodListBean();
            moodListBean.setType(1);
            moodListBean.setMood(symptomBean.getMood());
            if (symptomBean.getMood().equals("I'm   OK")) {
                moodListBean.setImageSrc(R.mipmap.icon_mood_ok);
            } else if (symptomBean.getMood().equals("Happy")) {
                moodListBean.setImageSrc(R.mipmap.icon_mood_happy);
            } else if (symptomBean.getMood().equals("Angry")) {
                moodListBean.setImageSrc(R.mipmap.icon_mood_angry);
            } else if (symptomBean.getMood().equals("Sad")) {
                moodListBean.setImageSrc(R.mipmap.icon_mood_sad);
            } else {
                moodListBean.setImageSrc(R.mipmap.icon_mood_worried);
            }
            dialogMoodListBeans.add(moodListBean);
            if (dialogMoodListBeans.size() == 1) {
                MoodListBean moodListBeanAt = new MoodListBean();
                moodListBeanAt.setMood("ad");
                moodListBeanAt.setType(1);
                dialogMoodListBeans.add(moodListBeanAt);
            }

        }

        if (!"".equals(symptomBean.getLeucorrhea())) {
            MoodListBean moodListBean = new MoodListBean();
            moodListBean.setType(1);
            moodListBean.setMood(symptomBean.getLeucorrhea());
            if (symptomBean.getLeucorrhea().equals("Dry")) {
                moodListBean.setImageSrc(R.mipmap.icon_dry);
            } else if (symptomBean.getLeucorrhea().equals("Sticky")) {
                moodListBean.setImageSrc(R.mipmap.icon_sticky);
            } else if (symptomBean.getLeucorrhea().equals("Emulsion")) {
                moodListBean.setImageSrc(R.mipmap.icon_emulsion);
            } else if (symptomBean.getLeucorrhea().equals("Water")) {
                moodListBean.setImageSrc(R.mipmap.icon_water);
            } else {
                moodListBean.setImageSrc(R.mipmap.icon_albumen);
            }
            dialogMoodListBeans.add(moodListBean);
            if (dialogMoodListBeans.size() == 1) {
                MoodListBean moodListBeanAt = new MoodListBean();
                moodListBeanAt.setMood("ad");
                moodListBeanAt.setType(1);
                dialogMoodListBeans.add(moodListBeanAt);
            }

        }
        if (symptomBean.getSymptoms() != null && symptomBean.getSymptoms().size() > 0) {
            for (int i = 0; i < symptomBean.getSymptoms().size(); i++) {
                String symptom = symptomBean.getSymptoms().get(i);
                MoodListBean moodListBean = new MoodListBean();
                moodListBean.setType(1);
                moodListBean.setMood(symptomBean.getSymptoms().get(i));
                if (symptom.equals("Fine")) {
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_fine);
                } else if (symptom.equals("Cramps")) {
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_cramps);
                } else if (symptom.equals("Tender   Breasts")) {
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_tender_breasts);
                } else if (symptom.equals("Headache")) {
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_headache);
                } else if (symptom.equals("Acne")) {
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_acne);
                } else if (symptom.equals("Fatigue")) {
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_fatigue);
                } else if (symptom.equals("Diarrhea")) {
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_diarrhea);
                } else if (symptom.equals("BackAche")) {
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_backache);
                } else if (symptom.equals("Constipation")) {
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_constipation);
                } else if (symptom.equals("Insomnia")) {
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_insomnia);
                } else if (symptom.equals("Bloating")) {
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_bloating);
                } else {
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_nausea);
                }
                dialogMoodListBeans.add(moodListBean);

                if (dialogMoodListBeans.size() == 1) {
                    MoodListBean moodListBeanAt = new MoodListBean();
                    moodListBeanAt.setMood("ad");
                    moodListBeanAt.setType(1);
                    dialogMoodListBeans.add(moodListBeanAt);
                }
            }
        }
        if (symptomBean.getMedicines() != null && symptomBean.getMedicines().size() > 0) {
            for (int i = 0; i < symptomBean.getMedicines().size(); i++) {
                String medicine = symptomBean.getMedicines().get(i);
                MoodListBean moodListBean = new MoodListBean();
                moodListBean.setType(1);
                moodListBean.setMood(symptomBean.getMedicines().get(i));
                if (medicine.equals("Folic   acid")) {
                    moodListBean.setImageSrc(R.mipmap.icon_folic_acid);
                } else {
                    moodListBean.setImageSrc(R.mipmap.icon_multidimensional);
                }
                dialogMoodListBeans.add(moodListBean);
                if (dialogMoodListBeans.size() == 1) {
                    MoodListBean moodListBeanAt = new MoodListBean();
                    moodListBeanAt.setMood("ad");
                    moodListBeanAt.setType(1);
                    dialogMoodListBeans.add(moodListBeanAt);
                }
            }
        }
        if (!"".equals(symptomBean.getNotes())) {
            MoodListBean moodListBean = new MoodListBean();
            moodListBean.setType(2);
            moodListBean.setMood(symptomBean.getNotes());
            moodListBean.setImageSrc(R.mipmap.icon_notes_edit);
            dialogMoodListBeans.add(moodListBean);
            if (dialogMoodListBeans.size() == 1) {
                MoodListBean moodListBeanAt = new MoodListBean();
                moodListBeanAt.setMood("ad");
                moodListBeanAt.setType(1);
                dialogMoodListBeans.add(moodListBeanAt);
            }
        }
    }

    /**
     * Splits a record's icons across two rows. Flow, sex, mood and leucorrhea always go to the
     * first row, up to four icons. The first symptom, the first medicine and the notes join that
     * row only while it has fewer than four, otherwise they go to the second row. The add icon is
     * appended last to the first row, so a full record gives [flow, sex, mood, leucorrhea, add]
     * and [symptom, medicine, notes].
     */
    private void addMoodList(SymptomBean bean) {
        moodListBeans.clear();
        moodSecondListBeans.clear();

        if (!"".equals(bean.getFlow())) {
            MoodListBean moodBean = new MoodListBean();
            if (bean.getFlow().equals("Light")) {
                moodBean.setImageSrc(R.mipmap.icon_flow_light);
            } else if (bean.getFlow().equals("Medium")) {
                moodBean.setImageSrc(R.mipmap.icon_flow_medium);
            } else {
                moodBean.setImageSrc(R.mipmap.icon_flow_heavy);
            }
            moodListBeans.add(moodBean);
        }

        if (!"".equals(bean.getSex())) {
            MoodListBean moodBean = new MoodListBean();
            if (bean.getSex().equals("Once")) {
                moodBean.setImageSrc(R.mipmap.icon_sex_no_sex);
            } else if (bean.getSex().equals("Twice")) {
                moodBean.setImageSrc(R.mipmap.icon_sex_protected);
            } else if (bean.getSex().equals("Thrice")) {
                moodBean.setImageSrc(R.mipmap.icon_sex_unprotected);
            } else if (bean.getSex().equals("Quartic")) {
                moodBean.setImageSrc(R.mipmap.icon_sex_masturbation);
            } else if (bean.getSex().equals("Quintic")) {
                moodBean.setImageSrc(R.mipmap.icon_sex_quintic);
            }
            moodListBeans.add(moodBean);
        }

        if (!"".equals(bean.getMood())) {
            MoodListBean moodBean = new MoodListBean();
            if (bean.getMood().equals("I'm   OK")) {
                moodBean.setImageSrc(R.mipmap.icon_mood_ok);
            } else if (bean.getMood().equals("Happy")) {
                moodBean.setImageSrc(R.mipmap.icon_mood_happy);
            } else if (bean.getMood().equals("Angry")) {
                moodBean.setImageSrc(R.mipmap.icon_mood_angry);
            } else if (bean.getMood().equals("Sad")) {
                moodBean.setImageSrc(R.mipmap.icon_mood_sad);
            } else {
                moodBean.setImageSrc(R.mipmap.icon_mood_worried);
            }
            moodListBeans.add(moodBean);
        }

        if (!"".equals(bean.getLeucorrhea())) {
            MoodListBean moodBean = new MoodListBean();
            if (bean.getLeucorrhea().equals("Dry")) {
                moodBean.setImageSrc(R.mipmap.icon_dry);
            } else if (bean.getLeucorrhea().equals("Sticky")) {
                moodBean.setImageSrc(R.mipmap.icon_sticky);
            } else if (bean.getLeucorrhea().equals("Emulsion")) {
                moodBean.setImageSrc(R.mipmap.icon_emulsion);
            } else if (bean.getLeucorrhea().equals("Water")) {
                moodBean.setImageSrc(R.mipmap.icon_water);
            } else {
                moodBean.setImageSrc(R.mipmap.icon_albumen);
            }
            moodListBeans.add(moodBean);
        }

        if (bean.getSymptoms() != null && bean.getSymptoms().size() > 0) {
            String symptom = (String) bean.getSymptoms().get(0);
            MoodListBean moodBean = new MoodListBean();
            if (symptom.equals("Fine")) {
                moodBean.setImageSrc(R.mipmap.icon_symptom_fine);
            } else if (symptom.equals("Cramps")) {
                moodBean.setImageSrc(R.mipmap.icon_symptom_cramps);
            } else if (symptom.equals("Tender   Breasts")) {
                moodBean.setImageSrc(R.mipmap.icon_symptom_tender_breasts);
            } else if (symptom.equals("Headache")) {
                moodBean.setImageSrc(R.mipmap.icon_symptom_headache);
            } else if (symptom.equals("Acne")) {
                moodBean.setImageSrc(R.mipmap.icon_symptom_acne);
            } else if (symptom.equals("Fatigue")) {
                moodBean.setImageSrc(R.mipmap.icon_symptom_fatigue);
            } else if (symptom.equals("Diarrhea")) {
                moodBean.setImageSrc(R.mipmap.icon_symptom_diarrhea);
            } else if (symptom.equals("BackAche")) {
                moodBean.setImageSrc(R.mipmap.icon_symptom_backache);
            } else if (symptom.equals("Constipation")) {
                moodBean.setImageSrc(R.mipmap.icon_symptom_constipation);
            } else if (symptom.equals("Insomnia")) {
                moodBean.setImageSrc(R.mipmap.icon_symptom_insomnia);
            } else if (symptom.equals("Bloating")) {
                moodBean.setImageSrc(R.mipmap.icon_symptom_bloating);
            } else {
                moodBean.setImageSrc(R.mipmap.icon_symptom_nausea);
            }
            if (moodListBeans.size() >= 4) {
                moodSecondListBeans.add(moodBean);
            } else moodListBeans.add(moodBean);

        }

        if (bean.getMedicines() != null && bean.getMedicines().size() > 0) {
            String medicine = (String) bean.getMedicines().get(0);
            MoodListBean moodBean = new MoodListBean();

            if (medicine.equals("Folic   acid")) {
                moodBean.setImageSrc(R.mipmap.icon_folic_acid);
            } else if (medicine.equals("Multidimensional")) {
                moodBean.setImageSrc(R.mipmap.icon_multidimensional);
            }

            if (moodListBeans.size() >= 4) {
                moodSecondListBeans.add(moodBean);
            } else moodListBeans.add(moodBean);
        }

        if (!"".equals(bean.getNotes())) {
            MoodListBean moodBean = new MoodListBean();
            moodBean.setImageSrc(R.mipmap.icon_notes_edit);
            if (moodListBeans.size() >= 4) {
                moodSecondListBeans.add(moodBean);
            } else moodListBeans.add(moodBean);
        }

        MoodListBean moodBean = new MoodListBean();
        moodBean.setImageSrc(R.mipmap.icon_add_right);
        moodListBeans.add(moodBean);
    }

    /**
     * Returns the month of the history row that starts on or before selectDate and is closest to
     * it, searching fewer than 100 days back. On a tie the row that comes first from findAll is
     * kept; no match gives "". For rows 2024-1-1 and 2024-1-29 with selectDate 2024-2-10, the gaps
     * are 40 and 12, so the result is 2024-1-29.
     */
    private String getNearLastDate() {
        String nearLastMonth = "";
        List<HistogramBean> beans = DataSupport.findAll(HistogramBean.class);
        if (beans.size() != 0) {
            int minValue = 100;
            for (int i = 0; i < beans.size(); i++) {
                if (CommonUtil.getGapCount(beans.get(i).getMonth(), selectDate) >= 0 && CommonUtil.getGapCount(beans.get(i).getMonth(), selectDate) < minValue) {
                    minValue = CommonUtil.getGapCount(beans.get(i).getMonth(), selectDate);
                    nearLastMonth = beans.get(i).getMonth();
                }
            }
        }

        return nearLastMonth;
    }

    /**
     * Same search for an explicit date, as addItemCard and the pruning pass need it for dates
     * other than selectDate.
     */
    private String getNearLastDate(String date) {
        String nearLastMonth = "";
        List<HistogramBean> beans = DataSupport.findAll(HistogramBean.class);
        if (beans.size() != 0) {
            int minValue = 100;
            for (int i = 0; i < beans.size(); i++) {
                if (CommonUtil.getGapCount(beans.get(i).getMonth(), date) >= 0 && CommonUtil.getGapCount(beans.get(i).getMonth(), date) < minValue) {
                    minValue = CommonUtil.getGapCount(beans.get(i).getMonth(), date);
                    nearLastMonth = beans.get(i).getMonth();
                }
            }
        }

        return nearLastMonth;
    }

    /**
     * Marks selectDate, a day before lastDate, as a period start inside the history. The nearest
     * row on or before it is ended there: its cycle becomes the gap, which must be at least 18
     * days, and its ovulation fields are recomputed. If that row is the last one findAll returns,
     * lastDate moves to selectDate. Otherwise a later row starting less than its own cycle after
     * selectDate is restarted at selectDate. Everything is then rebuilt.
     */
    private void updateGetPeriod() {
        HistogramBean bean1 = null, bean2 = null;

        List<HistogramBean> beans = DataSupport.findAll(HistogramBean.class);
        if (beans.size() == 0) {
            return;
        }
        String nearLastDate = "";
        int minValue = 100;
        for (int i = 0; i < beans.size(); i++) {
            if (CommonUtil.getGapCount(beans.get(i).getMonth(), selectDate) >= 0 && CommonUtil.getGapCount(beans.get(i).getMonth(), selectDate) < minValue) {
                minValue = CommonUtil.getGapCount(beans.get(i).getMonth(), selectDate);
                nearLastDate = beans.get(i).getMonth();
                bean2 = beans.get(i);
            }
        }
        // Example: last row 2024-1-1 with period 5 and selectDate 2024-1-29. The gap is 28 and 28
        // - 5 = 23 > 19, so the row gets cycleNum 4 with first ovulation day 2024-1-1 + 5 + 4 =
        // 2024-1-10.
        if (nearLastDate.equals(beans.get(beans.size() - 1).getMonth())) {
            // Fewer than 18 days from the row start shows the data error dialog and changes
            // nothing.
            if (CommonUtil.getGapCount(nearLastDate, selectDate) < 18) {
                RxDialogDataError rxDialogDataError = new RxDialogDataError(HomeActivity.this);
                rxDialogDataError.setCanceledOnTouchOutside(true);
                rxDialogDataError.show();
                return;
            }

            PreferenceUtil.put("lastDate", selectDate);
            HistogramBean newBean = new HistogramBean();
            newBean.setMonth(nearLastDate);
            newBean.setCycle(CommonUtil.getGapCount(nearLastDate, selectDate));
            if (CommonUtil.getGapCount(nearLastDate, selectDate) - beans.get(beans.size() - 1).getPeriod() > 19) {
                newBean.setCycleNum(4);
                newBean.setOvulationFirstDay(CommonUtil.getDateAfter(nearLastDate, beans.get(beans.size() - 1).getPeriod() + (CommonUtil.getGapCount(nearLastDate, selectDate) - beans.get(beans.size() - 1).getPeriod() - 19)));
            } else if (CommonUtil.getGapCount(nearLastDate, selectDate) - beans.get(beans.size() - 1).getPeriod() > 9 && CommonUtil.getGapCount(nearLastDate, selectDate) - beans.get(beans.size() - 1).getPeriod() <= 19) {
                newBean.setCycleNum(3);
                newBean.setOvulationFirstDay(CommonUtil.getDateAfter(nearLastDate, beans.get(beans.size() - 1).getPeriod()));
            } else if (CommonUtil.getGapCount(nearLastDate, selectDate) - beans.get(beans.size() - 1).getPeriod() <= 9) {
                newBean.setCycleNum(2);
            }

            newBean.setPeriod(beans.get(beans.size() - 1).getPeriod());

            // Writes the new values into every row whose month equals nearLastDate.
            newBean.updateAll("month=?", nearLastDate);
        } else {
            if (CommonUtil.getGapCount(nearLastDate, selectDate) < 18) {
                RxDialogDataError rxDialogDataError = new RxDialogDataError(HomeActivity.this);
                rxDialogDataError.setCanceledOnTouchOutside(true);
                rxDialogDataError.show();
                return;
            }

            HistogramBean newBean = new HistogramBean();
            newBean.setMonth(nearLastDate);
            newBean.setCycle(CommonUtil.getGapCount(nearLastDate, selectDate));
            if (CommonUtil.getGapCount(nearLastDate, selectDate) - bean2.getPeriod() > 19) {
                newBean.setCycleNum(4);
                newBean.setOvulationFirstDay(CommonUtil.getDateAfter(nearLastDate, bean2.getPeriod() + (CommonUtil.getGapCount(nearLastDate, selectDate) - bean2.getPeriod() - 19)));
            } else if (CommonUtil.getGapCount(nearLastDate, selectDate) - bean2.getPeriod() > 9 && CommonUtil.getGapCount(nearLastDate, selectDate) - bean2.getPeriod() <= 19) {
                newBean.setCycleNum(3);
                newBean.setOvulationFirstDay(CommonUtil.getDateAfter(nearLastDate, bean2.getPeriod()));
            } else if (CommonUtil.getGapCount(nearLastDate, selectDate) - bean2.getPeriod() <= 9) {
                newBean.setCycleNum(2);
            }
            newBean.setPeriod(bean2.getPeriod());
            newBean.updateAll("month=?", nearLastDate);

            // Keeps the last row, in findAll order, that starts after selectDate by less than its
            // own cycle length.
            for (int i = 0; i < beans.size(); i++) {
                if (CommonUtil.getGapCount(beans.get(i).getMonth(), selectDate) < 0) {
                    Log.e("2007", "day: " + CommonUtil.getGapCount(beans.get(i).getMonth(), selectDate));
                    if (CommonUtil.getGapCount(selectDate, beans.get(i).getMonth()) < beans.get(i).getCycle()) {
                        CommonUtil.getGapCount(beans.get(i).getMonth(), selectDate);
                        nearLastDate = beans.get(i).getMonth();
                        bean1 = beans.get(i);
                    }
                }
            }

            // Example: row 2024-2-1 with cycle 28 and selectDate 2024-1-25. The gap is 7, so that
            // row is rewritten to start on 2024-1-25 with a cycle of 35.
            if (bean1 != null) {
                HistogramBean newBean1 = new HistogramBean();
                newBean1.setMonth(selectDate);
                newBean1.setCycle(bean1.getCycle() + CommonUtil.getGapCount(selectDate, bean1.getMonth()));
                newBean1.setPeriod(bean1.getPeriod());
                if (bean1.getCycle() + CommonUtil.getGapCount(selectDate, bean1.getMonth()) - bean1.getPeriod() > 19) {
                    newBean1.setCycleNum(4);
                    newBean1.setOvulationFirstDay(CommonUtil.getDateAfter(selectDate, bean1.getPeriod() + (bean1.getCycle() + CommonUtil.getGapCount(selectDate, bean1.getMonth()) - bean1.getPeriod() - 19)));
                } else if (bean1.getCycle() + CommonUtil.getGapCount(selectDate, bean1.getMonth()) - bean1.getPeriod() > 9 && bean1.getCycle() + CommonUtil.getGapCount(selectDate, bean1.getMonth()) - bean1.getPeriod() <= 19) {
                    newBean1.setCycleNum(3);
                    newBean1.setOvulationFirstDay(CommonUtil.getDateAfter(selectDate, bean1.getPeriod()));
                } else if (bean1.getCycle() + CommonUtil.getGapCount(selectDate, bean1.getMonth()) - bean1.getPeriod() <= 9) {
                    newBean1.setCycleNum(2);
                }
                newBean1.updateAll("month=?", nearLastDate);
            }
        }

        mData.clear();
        initData();
        initPagerView();
    }

    /**
     * Ends the period of the nearest history row on or before selectDate, taking selectDate as the
     * first day after the period. A gap over 15 days, or of 0, shows the error dialog. A date
     * exactly one period length after the start shows showDateOfRemoveDialog. Otherwise the row's
     * period becomes the gap and its ovulation fields are recomputed.
     */
    private void updateRemovePeriod() {
        HistogramBean bean1 = null;

        List<HistogramBean> beans = DataSupport.findAll(HistogramBean.class);
        if (beans.size() == 0) {
            return;
        }
        String nearLastDate = "";
        int minValue = 100;
        for (int i = 0; i < beans.size(); i++) {
            if (CommonUtil.getGapCount(beans.get(i).getMonth(), selectDate) >= 0 && CommonUtil.getGapCount(beans.get(i).getMonth(), selectDate) < minValue) {
                minValue = CommonUtil.getGapCount(beans.get(i).getMonth(), selectDate);
                nearLastDate = beans.get(i).getMonth();
                bean1 = beans.get(i);
            }
        }
        if (CommonUtil.getGapCount(nearLastDate, selectDate) > 15) {
            RxDialogDataError rxDialogDataError = new RxDialogDataError(HomeActivity.this);
            rxDialogDataError.setCanceledOnTouchOutside(true);
            rxDialogDataError.show();
            return;
        }

        if (CommonUtil.getGapCount(nearLastDate, selectDate) == 0) {
            RxDialogDataError rxDialogDataError = new RxDialogDataError(HomeActivity.this);
            rxDialogDataError.setCanceledOnTouchOutside(true);
            rxDialogDataError.show();
            return;
        }


        // The day right after the current period end would leave the period length unchanged, so
        // only the explanation dialog shows.
        if (CommonUtil.getGapCount(CommonUtil.getDateAfter(nearLastDate, bean1.getPeriod()), selectDate) == 0) {
            showDateOfRemoveDialog();
            return;
        }

        HistogramBean newBean = new HistogramBean();
        newBean.setMonth(nearLastDate);
        newBean.setCycle(bean1.getCycle());
        // Example: row 2024-1-1, cycle 28, period 5, selectDate 2024-1-4. The period becomes 3,
        // and 28 - 3 = 25 > 19, so the row gets cycleNum 4 with first ovulation day 2024-1-1 + 9 =
        // 2024-1-10.
        newBean.setPeriod(CommonUtil.getGapCount(nearLastDate, selectDate));
        if (bean1.getCycle() - CommonUtil.getGapCount(nearLastDate, selectDate) > 19) {
            newBean.setCycleNum(4);
            newBean.setOvulationFirstDay(CommonUtil.getDateAfter(nearLastDate, CommonUtil.getGapCount(nearLastDate, selectDate) + (bean1.getCycle() - 19 - CommonUtil.getGapCount(nearLastDate, selectDate))));
        } else if (bean1.getCycle() - CommonUtil.getGapCount(nearLastDate, selectDate) > 9 && bean1.getCycle() - CommonUtil.getGapCount(nearLastDate, selectDate) <= 19) {
            newBean.setCycleNum(3);
            newBean.setOvulationFirstDay(CommonUtil.getDateAfter(nearLastDate, CommonUtil.getGapCount(nearLastDate, selectDate)));
        } else {
            newBean.setCycleNum(2);
        }

        newBean.updateAll("month=?", nearLastDate);

        mData.clear();
        initData();
        initPagerView();
    }

    /**
     * Illustration dialog, a new layer on each call, closed by tapping rl_calendar.
     */
    private void showCalendarDialog() {
        AnyLayer anyLayer = AnyLayer.with(this)
                .contentView(R.layout.dialog_calendar_illustration)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.update_bg))
                .cancelableOnTouchOutside(false)
                .onClickToDismiss(R.id.rl_calendar);
        anyLayer.show();
    }

    /**
     * Keeps the layer in anyLayer and does nothing while one is already showing.
     */
    private void showDateOfRemoveDialog() {
        if (anyLayer != null) {
            if (anyLayer.isShow()) {
                return;
            }
        }
        anyLayer = AnyLayer.with(this)
                .contentView(R.layout.dialog_date_of_remove)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.black_33))
                .cancelableOnTouchOutside(false)
                .onClickToDismiss(R.id.rl_confirm);
        anyLayer.show();
    }

    @Override
    protected void onResume() {
        // Coming back to this screen clears the guard that stops RecordActivity from opening
        // twice.
        super.onResume();
        isButtonClick = false;
    }

    /**
     * Applies the pro state after the event bus message. It shows the vip strip at once, rebuilds
     * the cards 200 ms later unless the activity is finishing, and shows the vip dialog, whose
     * dismiss click does nothing extra.
     */
    private void pushVip() {
        vipShow.setVisibility(View.VISIBLE);
        noVipShow.setVisibility(View.GONE);

        iv_open_pro.setVisibility(View.GONE);
        iv_close_vip.setVisibility(View.GONE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (HomeActivity.this.isFinishing()) return;
                mData.clear();
                initData();
                initPagerView();
            }
        }, 200);
        AnyLayer anyLayer = AnyLayer.with(this)
                .contentView(R.layout.dialog_vip_pro)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.update_bg))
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
                });
        anyLayer.show();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_home;
    }

    /**
     * Runs after a purchase. It closes the pro dialog and the task layer, shows the vip dialog and
     * records the plan: a normal purchase sets isPro, and the seven-day purchase stores today's
     * yyyy-MM-dd as startSevenProDate together with isSevenPro. The cards are rebuilt 200 ms later
     * unless the activity is finishing.
     */
    private void showGoPro(boolean isSevernDayPro) {
        hideProDialog();
        if (taskAnyLayer!=null&&taskAnyLayer.isShow()){
            taskAnyLayer.dismiss();
        }
        iv_open_pro.setVisibility(View.GONE);
        iv_close_vip.setVisibility(View.GONE);
        AnyLayer.with(HomeActivity.this).contentView(R.layout.dialog_vip_pro).backgroundColorInt(ContextCompat.getColor(this, R.color.update_bg)).cancelableOnTouchOutside(false).onClickToDismiss(R.id.ivDismiss, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer anyLayer, View view) {
                // When the purchase started from a share entry point, dismissing the dialog goes
                // straight on to the share dialog.
                if (clickBuyWay == 1) {
                    showShareDialog();
                } else if (clickBuyWay == 11) {
                    showShareDialog();
                }
            }
        }).bindData(new LayerManager.IDataBinder() {
            @Override
            public void bind(AnyLayer anyLayer) {
            }
        }).show();
        if (!isSevernDayPro) {
            PreferenceUtil.put("isPro", true);
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            PreferenceUtil.put("startSevenProDate", simpleDateFormat.format(new Date()));
            PreferenceUtil.put("isSevenPro", true);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                mData.clear();
                initData();
                initPagerView();
                vipShow.setVisibility(View.VISIBLE);
                noVipShow.setVisibility(View.GONE);
                iv_open_pro.setVisibility(View.GONE);
                iv_close_vip.setVisibility(View.GONE);
            }
        }, 200);
    }

    /**
     * 根据周期差值和天数添加提醒
     */
    private void calculatePregnancyNow(int nowdate, int lastdate, int count, String selectDate) {
        // nowdate - lastdate - 9 is the ovulation window length, and count is the day inside the
        // window. Reminders fall on the peak day and its neighbours as calculatePregnancy rates
        // them: any day for windows 1 and 2, days 1-2 for windows 3 to 5, 1-3 for 6, 2-4 for 7,
        // 3-5 for 8, 4-6 for 9 and 5-7 for 10. For a 7-day window that is days 2, 3 and 4 around
        // the 85 day, day 3.
        if (nowdate - lastdate - 9 == 1) {
            addReminder(selectDate);
        } else if (nowdate - lastdate - 9 == 2) {
            if (count == 1) {
                addReminder(selectDate);
            } else {
                addReminder(selectDate);
            }
        } else if (nowdate - lastdate - 9 == 3) {
            if (count == 1) {
                addReminder(selectDate);
            } else if (count == 2) {
                addReminder(selectDate);
            }
        } else if (nowdate - lastdate - 9 == 4) {
            if (count == 1) {
                addReminder(selectDate);
            } else if (count == 2) {
                addReminder(selectDate);
            }
        } else if (nowdate - lastdate - 9 == 5) {
            if (count == 1) {
                addReminder(selectDate);
            } else if (count == 2) {
                addReminder(selectDate);
            }
        } else if (nowdate - lastdate - 9 == 6) {
            if (count == 1) {
                addReminder(selectDate);
            } else if (count == 2) {
                addReminder(selectDate);
            } else if (count == 3) {
                addReminder(selectDate);
            }
        } else if (nowdate - lastdate - 9 == 7) {
            if (count == 2) {
                addReminder(selectDate);
            } else if (count == 3) {
                addReminder(selectDate);
            } else if (count == 4) {
                addReminder(selectDate);
            }
        } else if (nowdate - lastdate - 9 == 8) {
            if (count == 3) {
                addReminder(selectDate);
            } else if (count == 4) {
                addReminder(selectDate);
            } else if (count == 5) {
                addReminder(selectDate);
            }
        } else if (nowdate - lastdate - 9 == 9) {
            if (count == 4) {
                addReminder(selectDate);
            } else if (count == 5) {
                addReminder(selectDate);
            } else if (count == 6) {
                addReminder(selectDate);
            }
        } else if (nowdate - lastdate - 9 == 10) {
            if (count == 5) {
                addReminder(selectDate);
            } else if (count == 6) {
                addReminder(selectDate);
            } else if (count == 7) {
                addReminder(selectDate);
            }
        }
    }

    /**
     * 处理子页面返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data_section) {
        // Result codes from child screens. 101 prunes flow with changeFlow, rebuilds, scrolls both
        // calendars to selectDate and resets their ranges. 102 rebuilds. 103 refreshes or closes
        // the add-symptoms dialog and then rebuilds. 1001 hides the pro prompts and rebuilds. 1002
        // only scrolls mCalendarView. Nothing runs when calendarView is not bound.
        super.onActivityResult(requestCode, resultCode, data_section);
        if (calendarView == null) {
            return;
        } else if (resultCode == 101) {
            Log.e("1904", "=====onActivityResult=====");
            mData.clear();
            // changeFlow runs before initData, so the rebuilt map and lists read the pruned
            // records.
            changeFlow();
            initData();
            initPagerView();//更新view
            calendarView.scrollToCalendar(Integer.parseInt(selectDate.split("-")[0]), Integer.parseInt(selectDate.split("-")[1]), Integer.parseInt(selectDate.split("-")[2]));
            mCalendarView.scrollToCalendar(Integer.parseInt(selectDate.split("-")[0]), Integer.parseInt(selectDate.split("-")[1]), Integer.parseInt(selectDate.split("-")[2]));
            List<HistogramBean> all = DataSupport.findAll(HistogramBean.class);
            if (all.size() != 0) {
                String[] s = all.get(0).getMonth().split("-");
                mCalendarView.setRange(Integer.parseInt(s[0]), Integer.parseInt(s[1]), 1, 2099, 12, 31);
                calendarView.setRange(Integer.parseInt(s[0]), Integer.parseInt(s[1]), 1, 2099, 12, 31);
            } else {
                if (!TextUtils.isEmpty(lastDate)) {
                    String[] s = lastDate.split("-");
                    calendarView.setRange(Integer.parseInt(s[0]), Integer.parseInt(s[1]), 1, 2099, 12, 31);
                    mCalendarView.setRange(Integer.parseInt(s[0]), Integer.parseInt(s[1]), 1, 2099, 12, 31);
                }
            }
        }
        if (resultCode == 102) {
            mData.clear();
            initData();
            initPagerView();//更新view
        }
        if (resultCode == 103) {
            mData.clear();
            // If the day's record is gone the dialog closes; otherwise its list is refilled in
            // place.
            List<SymptomBean> symptoms = DataSupport.where("date=?", selectDate).find(SymptomBean.class);
            if (symptoms == null || symptoms.size() == 0) {
                if (AddDialog != null) {
                    AddDialog.dismiss();
                }
            } else {
                addDialogMoodList(symptoms.get(0));
                if (moodListDialogAdapter != null) {
                    moodListDialogAdapter.notifyDataSetChanged();
                }
            }
            initData();
            initPagerView();//更新view
        } else if (resultCode == 1001) {
            mData.clear();
            iv_open_pro.setVisibility(View.GONE);
            iv_close_vip.setVisibility(View.GONE);
            initData();
            initPagerView();//更新view
        } else if (resultCode == 1002) {
            mCalendarView.scrollToCalendar(Integer.parseInt(selectDate.split("-")[0]), Integer.parseInt(selectDate.split("-")[1]), Integer.parseInt(selectDate.split("-")[2]));
        }
    }

    /**
     * Records where the dialog was opened from, then opens the base-class pro dialog. Free use
     * stores the time under splash_time and scrolls mCalendarView back to selectDate. The two
     * open-now buttons buy the normal plan, and the seven button buys the seven-day plan.
     */
    private void showProDialog(int clickBuyWay) {
        this.clickBuyWay = clickBuyWay;
        showProDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_free_use:
                        PreferenceUtil.put("splash_time", System.currentTimeMillis());
                        mCalendarView.scrollToCalendar(Integer.parseInt(selectDate.split("-")[0]), Integer.parseInt(selectDate.split("-")[1]), Integer.parseInt(selectDate.split("-")[2]));
                        break;
                    case R.id.tv_open_now:
                        buy(false);
                        break;
                    case R.id.tv_open_now1:
                        buy(false);
                        break;
                    case R.id.tv_open_now_seven:
                        buy(true);
                        break;
                }
            }
        }, 1);


    }

    @OnClick({R.id.iv_home_slide, R.id.iv_add, R.id.btn_period_get, R.id.btn_period_remove,
            R.id.btn_period_today, R.id.iv_view_the_most, R.id.iv_open_pro, R.id.rl_home_top_moodlist,
            R.id.iv_home_share,R.id.tvUnlockAd,R.id.iv_close_vip})
    public void onViewClicked(View view) {
        Calendar calendar = Calendar.getInstance();
        switch (view.getId()) {
            case R.id.iv_open_pro:
                if ((System.currentTimeMillis() - currentTime) < 1000) {
                    return;
                }
                currentTime = System.currentTimeMillis();
                showProDialog(0);
                break;
            case R.id.iv_home_slide:
                // Settings opens for a result; the codes it returns are handled in
                // onActivityResult.
                startActivityForResult(new Intent(this, SettingActivity.class), 0);
                break;
            case R.id.iv_add:
                if (isButtonClick) {
                    return;
                } else {
                    isButtonClick = true;
                }
                Intent intent = new Intent(this, RecordActivity.class);
                intent.putExtra("selectDate", selectDate);
                PreferenceUtil.put("selectDate", selectDate);
                if (CommonUtil.getGapCount(lastDate, selectDate) >= 0) {
                    if (CommonUtil.getGapCount(lastDate, selectDate) < nowPeriod) {
                        PreferenceUtil.put("isPeriod", true);
                    } else {
                        PreferenceUtil.put("isPeriod", false);
                    }
                } else {
                    // Before lastDate the nearest history row decides the period flag, which is
                    // passed as an extra; inside the current cycle the flag is saved to
                    // preferences.
                    List<HistogramBean> oo = DataSupport.where("month=?", getNearLastDate()).find(HistogramBean.class);
                    if (CommonUtil.getGapCount(oo.get(0).getMonth(), selectDate) < oo.get(0).getPeriod()) {
                        intent.putExtra("isPeriod", true);
                    } else {
                        intent.putExtra("isPeriod", false);
                    }
                }
                startActivityForResult(intent, 0);
                break;
            case R.id.iv_home_share:
                // Non-pro users get the pro dialog tagged 11, so a purchase leads straight on to
                // the share dialog.
                if (!CommonUtil.isVip()) {
                    showProDialog(11);
                    return;
                } else {
                    showShareDialog();
                }
                break;
            case R.id.btn_period_get:
                // Inside the current cycle, at least 18 days after lastDate, the current cycle is
                // closed as a history row and selectDate becomes the new lastDate. Example:
                // lastDate 2024-1-1, nowPeriod 5, selectDate 2024-1-27 gives cycle 26, and 26 - 5
                // = 21 > 19, so cycleNum 4 with first ovulation day 2024-1-8. Earlier dates go to
                // updateGetPeriod.
                if (CommonUtil.getGapCount(lastDate, selectDate) >= 0) {
                    if (CommonUtil.getGapCount(lastDate, selectDate) < 18) {
                        RxDialogDataError rxDialogicon = new RxDialogDataError(HomeActivity.this);
                        rxDialogicon.setCanceledOnTouchOutside(true);
                        rxDialogicon.show();
                    } else {
                        HistogramBean histogramBean = new HistogramBean();
                        histogramBean.setMonth(lastDate);
                        histogramBean.setCycle(CommonUtil.getGapCount(lastDate, selectDate));
                        if (CommonUtil.getGapCount(lastDate, selectDate) - nowPeriod > 19) {
                            histogramBean.setCycleNum(4);
                            histogramBean.setOvulationFirstDay(
                                    CommonUtil.getDateAfter(lastDate, nowPeriod + (CommonUtil.getGapCount(lastDate, selectDate) - nowPeriod - 19)));
                        } else if (CommonUtil.getGapCount(lastDate, selectDate) - nowPeriod > 9
                                && CommonUtil.getGapCount(lastDate, selectDate) - nowPeriod <= 19) {
                            histogramBean.setCycleNum(3);
                            histogramBean.setOvulationFirstDay(CommonUtil.getDateAfter(lastDate, nowPeriod));
                        } else if (CommonUtil.getGapCount(lastDate, selectDate) - nowPeriod <= 9) {
                            histogramBean.setCycleNum(2);
                        }
                        // The closed row keeps the current cycle's own period length, and the new
                        // cycle starts again with the usual periodLength.
                        histogramBean.setPeriod(nowPeriod);
                        histogramBean.save();
                        PreferenceUtil.put("nowPeriodLength", periodLength);
                        PreferenceUtil.put("lastDate", selectDate);
                        mData.clear();
                        initData();
                        initPagerView();
                    }
                } else {
                    updateGetPeriod();
                }
                mCalendarView.scrollToCalendar(Integer.parseInt(selectDate.split("-")[0]), Integer.parseInt(selectDate.split("-")[1]), Integer.parseInt(selectDate.split("-")[2]));
                break;
            case R.id.btn_period_remove:
                // Inside the current cycle the period is ended at selectDate: nowPeriodLength
                // becomes the number of days from lastDate, so selectDate 2024-1-4 after lastDate
                // 2024-1-1 gives a 3-day period. More than 15 days, or the start day itself, shows
                // the error dialog once, and the start-day case returns before the calendar
                // scroll. Exactly nowPeriod days after shows the explanation. Earlier dates go to
                // updateRemovePeriod.
                if (CommonUtil.getGapCount(lastDate, selectDate) >= 0) {
                    if (CommonUtil.getGapCount(lastDate, selectDate) > 15) {
                        if (!isDialogShow) {
                            RxDialogDataError rxDialogicon = new RxDialogDataError(HomeActivity.this);
                            rxDialogicon.setCanceledOnTouchOutside(true);
                            rxDialogicon.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    isDialogShow = false;
                                }
                            });
                            rxDialogicon.show();
                            isDialogShow = true;
                        }
                    } else {
                        if (CommonUtil.getGapCount(lastDate, selectDate) == 0) {
                            if (!isDialogShow) {
                                RxDialogDataError rxDialogicon = new RxDialogDataError(HomeActivity.this);
                                rxDialogicon.setCanceledOnTouchOutside(true);
                                rxDialogicon.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        isDialogShow = false;
                                    }
                                });
                                rxDialogicon.show();
                                isDialogShow = true;
                            }
                            return;
                        }
                        Log.e("1904", "getDateAfter: " + CommonUtil.getDateAfter(lastDate, nowPeriod));
                        if (CommonUtil.getGapCount(CommonUtil.getDateAfter(lastDate, nowPeriod), selectDate) == 0) {
                            showDateOfRemoveDialog();
                            return;
                        } else {
                            PreferenceUtil.put("nowPeriodLength", CommonUtil.getGapCount(lastDate, selectDate));
                            mData.clear();
                            initData();
                            initPagerView();
                        }
                    }
                } else {
                    updateRemovePeriod();
                }
                calendarView.scrollToCalendar(Integer.parseInt(selectDate.split("-")[0]), Integer.parseInt(selectDate.split("-")[1]), Integer.parseInt(selectDate.split("-")[2]));
                break;
            case R.id.btn_period_today:
                // Resets currentDate to this month and scrolls mCalendarView to today.
                currentDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1);
                mCalendarView.scrollToCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
                break;
            case R.id.iv_view_the_most:
                showProDialog(0);
                break;
            case R.id.rl_home_top_moodlist:
                if (AddDialog != null && AddDialog.isShow()) {
                    return;
                } else {
                    showAddDialog();
                }
                break;
            // After a rewarded video, the remove-date layer closes, proTime is set 24 hours
            // (86,400,000 ms) ahead and the unlock banner plays.
            case R.id.tvUnlockAd:
                showRewardVideoAd(new RewardCallBack() {
                    @Override
                    public void onRewardSuccessShow() {
                        if (mCalendarView == null) {
                            return;
                        }
                        if(anyLayer!=null&&anyLayer.isShow()){
                            anyLayer.dismiss();
                        }
                        PreferenceUtil.put("proTime", new Date().getTime() + 24 * 60 * 60 * 1000L);
                        showUnlockDialog(0);
                    }
                }, 0);
                break;
            case R.id.iv_close_vip:
                // Stores today's date under proTip and hides the icon.
                String s = CommonUtil.getDateToString(System.currentTimeMillis());
                PreferenceUtil.put("proTip", s);
                iv_close_vip.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Connection callbacks for the PwdService binding made in onStart; the binder is not used.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    /**
     * 退出app提示
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back needs two presses within 2000 ms to finish the activity; the first press only shows
        // a toast. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
    }

    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
    }

    @Override
    public void onYearChange(int year) {
    }

    /**
     * Returning false intercepts no day, so every day stays selectable.
     */
    @Override
    public boolean onCalendarIntercept(com.haibin.calendarview.Calendar calendar) {
        return false;
    }

    @Override
    public void onCalendarInterceptClick(com.haibin.calendarview.Calendar calendar, boolean isClick) {
    }

    /**
     * Loads an app open ad for non-pro users and shows it as soon as it loads. A failed load calls
     * fetchAd again straight away.
     */
    public void fetchAd() {
        if (CommonUtil.isVip()) {
            return;
        }
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                appOpenAd.show(HomeActivity.this);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                fetchAd();
            }
        };
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(this, getString(R.string.google_splash_id), request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * Tells whether window day count is the ovulation date. For a gap above 19 it is day 6 of the
     * 10-day window. For a gap of 10 to 19 the window is nowdate - lastdate - 9 days long: a 1-day
     * window matches any count, windows 2 to 5 match day 1, and windows 6 to 10 match days 2 to 6.
     * These are the same days that get the 85 rate in the card builders. A gap of 9 or less never
     * matches.
     */
    private boolean isOvulationDate(int nowdate, int lastdate, int count) {
        boolean isOvulation = false;
        if (nowdate - lastdate > 19) {
            if (count == 6) {
                isOvulation = true;
            }
        } else if (nowdate - lastdate <= 19 && nowdate - lastdate > 9) {
            if (nowdate - lastdate - 9 == 1) {
                isOvulation = true;
            } else if (nowdate - lastdate - 9 == 2) {
                if (count == 1) {
                    isOvulation = true;
                }
            } else if (nowdate - lastdate - 9 == 3) {
                if (count == 1) {
                    isOvulation = true;
                }
            } else if (nowdate - lastdate - 9 == 4) {
                if (count == 1) {
                    isOvulation = true;
                }
            } else if (nowdate - lastdate - 9 == 5) {
                if (count == 1) {
                    isOvulation = true;
                }
            } else if (nowdate - lastdate - 9 == 6) {
                if (count == 2) {
                    isOvulation = true;
                }
            } else if (nowdate - lastdate - 9 == 7) {
                if (count == 3) {
                    isOvulation = true;
                }
            } else if (nowdate - lastdate - 9 == 8) {
                if (count == 4) {
                    isOvulation = true;
                }
            } else if (nowdate - lastdate - 9 == 9) {
                if (count == 5) {
                    isOvulation = true;
                }
            } else if (nowdate - lastdate - 9 == 10) {
                if (count == 6) {
                    isOvulation = true;
                }
            }
        }
        return isOvulation;
    }
}
