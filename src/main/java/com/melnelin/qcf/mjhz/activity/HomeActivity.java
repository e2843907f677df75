package com.melnelin.qcf.mjhz.activity;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raldator.en.bafenyienpaylib.PayListener;
import com.raldator.en.bafenyienpaylib.PayUtil;
import com.raldator.en.bafenyilib.BFYMethod;
import com.fadai.particlesmasher.ParticleSmasher;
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
import com.melnelin.qcf.mjhz.util.AppConstant;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;
import com.melnelin.qcf.mjhz.widget.DialogHelper;
import com.melnelin.qcf.mjhz.widget.LightningView;
import com.melnelin.qcf.mjhz.widget.NestedScrollableViewHelper;
import com.melnelin.qcf.mjhz.widget.WaitDialog;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;
import per.goweii.anylayer.AnyLayer;

/**
 * Home screen that hosts two calendar views, the sliding panel, the mood lists, the pro/ad prompts
 * and the permission-driven save and share of a top bitmap. It also receives calendar select,
 * year-change and intercept callbacks and service connection callbacks.
 */
public class HomeActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener,
        CalendarView.OnCalendarInterceptListener, ServiceConnection {
    /**
     * Zero-padded pattern. selectDate below is built without padding, so the two string forms are
     * not interchangeable.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private String selectDate = "";
    private int cycleNum = 0;
    private List<String> historyDates = new ArrayList<>();
    private List<String> historyOvulationDates = new ArrayList<>();
    private String currentDate = "";
    private List<MoodListBean> moodListBeans = new ArrayList<>();
    private List<MoodListBean> moodSecondListBeans = new ArrayList<>();
    private List<MoodListBean> dialogMoodListBeans = new ArrayList<>();
    private List<Long> dateTimeStamp = new ArrayList<>();
    private boolean isButtonClick = false;
    private List<CardItem> mData = new ArrayList<>();
    private ArrayList<String> real_date = new ArrayList<>();
    private ArrayList<String> arry_date = new ArrayList<>();
    private int nowDateId = 0;
    private int clickBuyWay = 0;
    private String[] writePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Bitmap topBitmap = null;
    /**
     * Read in onRequestPermissionsResult. 1 saves topBitmap to storage, 2 shares it, and any other
     * value does nothing after a storage permission result.
     */
    private int shareClick = 0;

    private long clickTime = 0;
    private boolean isDialogShow = false;
    private boolean isMonthClick = false;

    private int gapFromTodayToLast = 0;                                             //今天与最近一个月经来潮的日期之间相差的天数
    private String nextOvStarDate = "";
    private String nextOvEndDate = "";
    private String lastDate;
    private String historyLastDate;
    private int cycleLength;
    private int periodLength;
    private int nowPeriod;


    private AnyLayer anyLayer;
    private AnyLayer AddDialog;
    private AnyLayer taskAnyLayer;
    private long mExitTime;
    private WaitDialog mWaitDialog;

    private MoodListAdapter moodListAdapter;
    private MoodListAdapter moodSecondListAdapter;
    private MoodListDialogAdapter moodListDialogAdapter;
    private ParticleSmasher smasher;

    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private boolean isReward = false;
    private Dialog shareDialog = null;
    private long currentTime = 0;


    @BindView(R.id.btn_period_get)
    Button btn_period_get;
    @BindView(R.id.btn_period_remove)
    Button btn_period_remove;
    @BindView(R.id.btn_period_today)
    Button btn_period_today;
    @BindView(R.id.calendarView)
    CalendarView calendarView;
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
    @BindView(R.id.log_calendarView)
    CalendarView mCalendarView;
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
    TextView tvEstimatedDeliveryTime;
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

    private CountDownTimer adDownTimer;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusHeight(ll_top);
        tvUnlockAd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // proEndTime defaults to 0 when never set, so the link shows. At exactly proEndTime it is
        // still hidden, matching the strict ">" used in buy().
        if (new Date().getTime()<= PreferenceUtil.getLong("proEndTime", 0)){
            tvUnlockAd.setVisibility(View.GONE);
        }else {
            tvUnlockAd.setVisibility(View.VISIBLE);
        }
        // The duration is the time left until proEndTime in ms. If it is already past or unset,
        // the duration is zero or negative, onFinish runs right away and only repeats the VISIBLE
        // state set above. onTick is intentionally empty; only the expiry matters.
        adDownTimer = new CountDownTimer(PreferenceUtil.getLong("proEndTime", 0) - new Date().getTime(), 1000) {
            @Override public void onTick(long l) {}
            @Override public void onFinish() {
                // Dropping the reference lets the null check stop a second cancel. The tvUnlockAd
                // check covers a finish after the views are gone.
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

        AppConstant.enTozhMap.put("Once", "一次");
        AppConstant.enTozhMap.put("Twice", "两次");
        AppConstant.enTozhMap.put("Thrice", "三次");
        AppConstant.enTozhMap.put("Quartic", "四次");
        AppConstant.enTozhMap.put("Quintic", "五次");
        createEventBus(eventMessage -> {
            // Only message code 1 is handled here; other codes are ignored by this screen.
            if (eventMessage.getMessage() == 1) {
                pushVip();
            }
        });

        getSwipeBackLayout().setEnableGesture(false);

        // Starts expanded. Registering nestScroll with the nested helper lets the panel drag hand
        // off to the inner scroll instead of fighting it.
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        mLayout.setScrollableView(nestScroll);
        mLayout.setScrollableViewHelper(new NestedScrollableViewHelper());

        //监听滑动布局的移动范围
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float v) {
                Log.i("1904", "onPanelSlide, offset " + v);
                // The offset runs from 0 (collapsed) to 1 (expanded). Fully collapsed shows only
                // the month strip. Any other offset shows the full calendar and week bar.
                if (v == 0) {
                    calendarView.setVisibility(View.INVISIBLE);
                    ll_calendar_week.setVisibility(View.INVISIBLE);
                    ll_calendar_month.setVisibility(View.VISIBLE);
                } else {
                    calendarView.setVisibility(View.VISIBLE);
                    ll_calendar_week.setVisibility(View.VISIBLE);
                    ll_calendar_month.setVisibility(View.GONE);
                }
                // The period buttons hide only at exactly 1 and reappear only below 0.1. Between
                // those values they keep whatever state they last had.
                if (v == 1) {
                    rl_period_button.setVisibility(View.INVISIBLE);
                } else {
                    if (v < 0.1) {
                        rl_period_button.setVisibility(View.VISIBLE);
                    }

                    ll_calendar_month.setVisibility(View.VISIBLE);
                }
                // Cross-fade: at offset 0.3 the calendar is 30% opaque and the month strip 70%.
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

        // Called before lastDate is read further down, which skips setting a range if lastDate is
        // still null or empty.
        calculateToday();
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is 0-based, hence +1. The result is year-month-day without zero padding,
        // e.g. month 3 day 5 gives "...-3-5", which the split calls below rely on.
        selectDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);

        initData();
        initPagerView();
        calendarView.scrollToCalendar(Integer.parseInt(selectDate.split("-")[0]), Integer.parseInt(selectDate.split("-")[1]), Integer.parseInt(selectDate.split("-")[2]));
        mCalendarView.scrollToCalendar(Integer.parseInt(selectDate.split("-")[0]), Integer.parseInt(selectDate.split("-")[1]), Integer.parseInt(selectDate.split("-")[2]));

        //在首页的日期上设置时间
        tv_home_day.setText(CommonUtil.transTodayDate2(selectDate));

        // With stored histogram rows, both calendars start at day 1 of the first row's month
        // (expects "year-month" text). Otherwise they start from lastDate's month. Both end on the
        // last day of 2099.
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

        // VIP users see the VIP panel with no pro/close icons. Others see the non-VIP panel and
        // the close icon only when isShowProTip allows it.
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

            // The first launch that reaches here only sets the flag. The pro dialog appears from a
            // later cold start onward, and only once per process because isFirstStart is cleared
            // below.
            if (PreferenceUtil.getBoolean("isShowPro", false) && App.getInstance().isFirstStart) {
                showProDialog(0);
            } else {
                PreferenceUtil.put("isShowPro", true);
            }
        }

        mWaitDialog = DialogHelper.getWaitDialog(this, "loading...");

        // The update check and ad fetch run once per process. Clearing isFirstStart afterwards
        // keeps an activity recreate from repeating them.
        if (App.getInstance().isFirstStart) {
            BFYMethod.getUpdateType(true, false, showUpdateType -> {
                // A none result shows nothing; otherwise the dialog is forced only for a
                // force-update result.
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
        if (permissions.length > 0) {
            // A two-permission request starting with READ_CALENDAR is treated as the reminder
            // request. Only the first result is checked, and 0 is PERMISSION_GRANTED.
            if (permissions.length == 2 && permissions[0].equals(Manifest.permission.READ_CALENDAR)) {
                if (grantResults[0] == 0) {
                    openReminder();
                    PreferenceUtil.put("switch", true);
                    Toast.makeText(HomeActivity.this, getResources().getString(R.string.reminder_success), Toast.LENGTH_SHORT).show();
                } else {
                    PreferenceUtil.put("switch", false);
                }
            }
            // Any single-permission result other than READ_PHONE_STATE is taken as the storage
            // write request that the save/share flow waits on.
            if (permissions.length == 1) {
                if (permissions[0].equals(Manifest.permission.READ_PHONE_STATE)) {
                    if (grantResults[0] != 0) {
                        Toast.makeText(HomeActivity.this, getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (shareClick == 1) {
                        if (topBitmap != null) {
                            try {
                                // A millisecond timestamp name keeps repeated saves from
                                // overwriting one another.
                                String fileName = System.currentTimeMillis() + ".png";
                                CommonUtil.saveFile(topBitmap, fileName, this);

                                File file2 = new File(CommonUtil.getFileDir(this) + fileName);
                                // Broadcasting a media scan makes the saved image show up in
                                // gallery apps.
                                Intent intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                intent2.setData(Uri.fromFile(file2));
                                sendBroadcast(intent2);

                                Toast.makeText(HomeActivity.this, getResources().getString(R.string.save_success), Toast.LENGTH_SHORT).show();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (shareClick == 2) {
                        //分享到其他应用
                        try {
                            String fileName = System.currentTimeMillis() + ".png";
                            CommonUtil.saveFile(topBitmap, fileName, this);

                            File file = new File(CommonUtil.getFileDir(this) + fileName);
                            Intent share_intent = new Intent();
                            share_intent.setAction(Intent.ACTION_SEND);
                            share_intent.setType("image/*");
                            share_intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(file.toString()));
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
     * Chooses the purchase sku. If the unlock window has passed or was never set, skuPayString2 is
     * used; inside the window skuPayString is used. isSevernPro overrides both with the seven-day
     * sku.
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
        // Only success is handled. On success any open pro layer is closed before the result
        // screen is shown, so the two are not stacked.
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

}
