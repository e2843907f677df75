package com.melnelin.qcf.mjhz.activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.haibin.calendarview.CalendarView;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.adapter.MoodListDialogAdapter;
import com.melnelin.qcf.mjhz.base.BaseActivity;
import com.melnelin.qcf.mjhz.bean.CardItem;
import com.melnelin.qcf.mjhz.bean.HistogramBean;
import com.melnelin.qcf.mjhz.bean.SymptomBean;
import com.melnelin.qcf.mjhz.listener.RewardCallBack;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;
import com.melnelin.qcf.mjhz.widget.RxDialogDataError;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class HomeActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener, CalendarView.OnCalendarInterceptListener, ServiceConnection {
    private int periodLength;
    private String selectDate = "", currentDate = "";
    private AnyLayer AddDialog;
    private AnyLayer anyLayer;
    private MoodListDialogAdapter moodListDialogAdapter;
    private String lastDate;
    private boolean isButtonClick = false;
    private boolean isDialogShow = false;
    private long currentTime = 0L;

    @BindView(R.id.btn_period_get)
    Button btn_period_get;
    @BindView(R.id.btn_period_remove)
    Button btn_period_remove;
    @BindView(R.id.btn_period_today)
    Button btn_period_today;
    @BindView(R.id.calendarView)
    CalendarView calendarView;
    @BindView(R.id.iv_add)
    ImageView iv_add;
    @BindView(R.id.iv_close_vip)
    ImageView iv_close_vip;
    @BindView(R.id.iv_home_slide)
    ImageView iv_home_slide;
    @BindView(R.id.iv_open_pro)
    ImageView iv_open_pro;
    @BindView(R.id.iv_view_the_most)
    ImageView iv_view_the_most;
    @BindView(R.id.log_calendarView)
    CalendarView mCalendarView;
    @BindView(R.id.noVipShow)
    LinearLayout noVipShow;
    @BindView(R.id.rl_home_top_moodlist)
    RelativeLayout rl_home_top_moodlist;
    @BindView(R.id.vipShow)
    LinearLayout vipShow;
    @BindView(R.id.tvUnlockAd)
    TextView tvUnlockAd;

    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    private List<CardItem> mData = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_home;
    }

    private long mExitTime;
    private int nowPeriod;
    private AnyLayer taskAnyLayer;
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
                // clickBuyWay keeps how the upgrade was reached. Values 1 and 11 (11 comes from
                // the share icon) go on to the share dialog when the dialog is dismissed.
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
        // A plain purchase sets the lasting isPro flag. The seven-day option records today's date
        // as yyyy-MM-dd with isSevenPro, so its end can be worked out from that start.
        if (!isSevernDayPro) {
            PreferenceUtil.put("isPro", true);
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            PreferenceUtil.put("startSevenProDate", simpleDateFormat.format(new Date()));
            PreferenceUtil.put("isSevenPro", true);
        }
        // The views are refreshed 200 ms later, after the dialog is on screen. The isFinishing
        // check stops the runnable from touching views of a closing activity.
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
        // Adds the reminder only when the day difference minus 9 is between 1 and 10. For 1 and 2,
        // any count adds it. For higher values, only the listed counts do. For example, nowdate 25
        // and lastdate 10 give 6, so counts 1 to 3 add it.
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
        super.onActivityResult(requestCode, resultCode, data_section);
        if (calendarView == null) {
            return;
        } else if (resultCode == 101) {
            Log.e("1904", "=====onActivityResult=====");
            mData.clear();
            changeFlow();
            initData();
            initPagerView();//更新view
            // selectDate must hold three dash-separated numbers (year-month-day), or the parse
            // here throws.
            calendarView.scrollToCalendar(Integer.parseInt(selectDate.split("-")[0]), Integer.parseInt(selectDate.split("-")[1]), Integer.parseInt(selectDate.split("-")[2]));
            mCalendarView.scrollToCalendar(Integer.parseInt(selectDate.split("-")[0]), Integer.parseInt(selectDate.split("-")[1]), Integer.parseInt(selectDate.split("-")[2]));
            List<HistogramBean> all = DataSupport.findAll(HistogramBean.class);
            // The calendar range starts on day 1 of the month of the first saved cycle record.
            // With no records, it starts from lastDate's month. It always ends at 2099-12-31.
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
        // Separate from the 101 branch, so code 101 also falls through the chain below without
        // matching it.
        if (resultCode == 102) {
            mData.clear();
            initData();
            initPagerView();//更新view
        }
        if (resultCode == 103) {
            mData.clear();
            List<SymptomBean> symptoms = DataSupport.where("date=?", selectDate).find(SymptomBean.class);
            // With no symptoms left for the selected day, the open add dialog is dismissed instead
            // of refilled.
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
            // Code 1001 means the user has pro access, so both upgrade icons are hidden before the
            // refresh.
            mData.clear();
            iv_open_pro.setVisibility(View.GONE);
            iv_close_vip.setVisibility(View.GONE);
            initData();
            initPagerView();//更新view
        } else if (resultCode == 1002) {
            mCalendarView.scrollToCalendar(Integer.parseInt(selectDate.split("-")[0]), Integer.parseInt(selectDate.split("-")[1]), Integer.parseInt(selectDate.split("-")[2]));
        }
    }

    private int clickBuyWay = 0;

    private void showProDialog(int clickBuyWay) {
        // Stored on the field so later handlers, such as the dismiss handler in showGoPro, can
        // read which entry point opened the dialog.
        this.clickBuyWay = clickBuyWay;
        showProDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_free_use:
                        // Choosing the free option records the current time in milliseconds under
                        // splash_time.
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
                // Taps within 1000 ms of the last accepted one are ignored.
                if ((System.currentTimeMillis() - currentTime) < 1000) {
                    return;
                }
                currentTime = System.currentTimeMillis();
                showProDialog(0);
                break;
            case R.id.iv_home_slide:
                startActivityForResult(new Intent(this, SettingActivity.class), 0);
                break;
            case R.id.iv_add:
                // Blocks repeat taps while the flag is set, so RecordActivity is not started
                // twice.
                if (isButtonClick) {
                    return;
                } else {
                    isButtonClick = true;
                }
                Intent intent = new Intent(this, RecordActivity.class);
                intent.putExtra("selectDate", selectDate);
                PreferenceUtil.put("selectDate", selectDate);
                // A tapped day on or after the current start has its period flag stored in
                // preferences. An earlier day is checked against the saved cycle record for that
                // month, and the flag goes in the intent instead.
                if (CommonUtil.getGapCount(lastDate, selectDate) >= 0) {
                    if (CommonUtil.getGapCount(lastDate, selectDate) < nowPeriod) {
                        PreferenceUtil.put("isPeriod", true);
                    } else {
                        PreferenceUtil.put("isPeriod", false);
                    }
                } else {
                    // Expects at least one HistogramBean whose month equals the nearest earlier
                    // start date.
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
                if (!CommonUtil.isVip()) {
                    showProDialog(11);
                    return;
                } else {
                    showShareDialog();
                }
                break;
            case R.id.btn_period_get:
                // The gap is the number of days from the current start (lastDate) to the tapped
                // day. A negative gap means the tapped day is before the current start, and
                // updateGetPeriod handles that case.
                if (CommonUtil.getGapCount(lastDate, selectDate) >= 0) {
                    // A new start fewer than 18 days after the current one is rejected with an
                    // error dialog, and nothing is saved.
                    if (CommonUtil.getGapCount(lastDate, selectDate) < 18) {
                        RxDialogDataError rxDialogicon = new RxDialogDataError(HomeActivity.this);
                        rxDialogicon.setCanceledOnTouchOutside(true);
                        rxDialogicon.show();
                    } else {
                        HistogramBean histogramBean = new HistogramBean();
                        histogramBean.setMonth(lastDate);
                        histogramBean.setCycle(CommonUtil.getGapCount(lastDate, selectDate));
                        // The cycle number depends on how far the next start lies past the end of
                        // the bleeding. With a gap of 30 days and nowPeriod 5, the excess is 25,
                        // which is over 19, so the cycle number is 4. The first ovulation day is
                        // then lastDate plus 5 + (25 − 19) = 11 days.
                        if (CommonUtil.getGapCount(lastDate, selectDate) - nowPeriod > 19) {
                            histogramBean.setCycleNum(4);
                            histogramBean.setOvulationFirstDay(
                                    CommonUtil.getDateAfter(lastDate, nowPeriod + (CommonUtil.getGapCount(lastDate, selectDate) - nowPeriod - 19)));
                        } else if (CommonUtil.getGapCount(lastDate, selectDate) - nowPeriod > 9
                                && CommonUtil.getGapCount(lastDate, selectDate) - nowPeriod <= 19) {
                            // An excess of 10 to 19 days gives cycle number 3, and ovulation
                            // starts right after the period, at lastDate + nowPeriod.
                            histogramBean.setCycleNum(3);
                            histogramBean.setOvulationFirstDay(CommonUtil.getDateAfter(lastDate, nowPeriod));
                        } else if (CommonUtil.getGapCount(lastDate, selectDate) - nowPeriod <= 9) {
                            // An excess of 9 days or less gives cycle number 2, and no first
                            // ovulation day is stored for the record.
                            histogramBean.setCycleNum(2);
                        }
                        // The closed cycle keeps the bleeding length that was in force for it. The
                        // tapped day then becomes the new lastDate, and the stored length is taken
                        // from periodLength.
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
                if (CommonUtil.getGapCount(lastDate, selectDate) >= 0) {
                    // An end more than 15 days after the start, or on the start day itself, gets
                    // the error dialog. isDialogShow keeps repeated taps from stacking dialogs;
                    // the dismiss listener clears it.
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
                        // Tapping exactly lastDate + nowPeriod, the day after the current end,
                        // goes to the removal dialog instead of changing the length.
                        if (CommonUtil.getGapCount(CommonUtil.getDateAfter(lastDate, nowPeriod), selectDate) == 0) {
                            showDateOfRemoveDialog();
                            return;
                        } else {
                            // Otherwise the period now ends at the tapped day. For example, a gap
                            // of 4 stores a length of 4.
                            PreferenceUtil.put("nowPeriodLength", CommonUtil.getGapCount(lastDate, selectDate));
                            mData.clear();
                            initData();
                            initPagerView();
                        }
                    }
                } else {
                    // A tapped day before the current start is handled by updateRemovePeriod.
                    updateRemovePeriod();
                }
                calendarView.scrollToCalendar(Integer.parseInt(selectDate.split("-")[0]), Integer.parseInt(selectDate.split("-")[1]), Integer.parseInt(selectDate.split("-")[2]));
                break;
            case R.id.btn_period_today:
                // Calendar.MONTH is zero-based, hence the +1. currentDate holds only year and
                // month.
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
                        // The reward unlocks pro for 24 h: now plus 86,400,000 ms.
                        PreferenceUtil.put("proTime", new Date().getTime() + 24 * 60 * 60 * 1000L);
                        showUnlockDialog(0);
                    }
                }, 0);
                break;
            case R.id.iv_close_vip:
                // Saves today's date string as proTip when the tip is closed.
                String s = CommonUtil.getDateToString(System.currentTimeMillis());
                PreferenceUtil.put("proTip", s);
                iv_close_vip.setVisibility(View.GONE);
                break;
        }
    }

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
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two back presses within 2000 ms close the activity. Returning true consumes the key
            // either way.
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

    @Override
    public boolean onCalendarIntercept(com.haibin.calendarview.Calendar calendar) {
        return false;
    }

    @Override
    public void onCalendarInterceptClick(com.haibin.calendarview.Calendar calendar, boolean isClick) {
    }


    public void fetchAd() {
        // VIP users never request the app-open ad.
        if (CommonUtil.isVip()) {
            return;
        }
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                // A loaded ad is shown right away over this activity.
                appOpenAd.show(HomeActivity.this);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load calls fetchAd again at once, which builds a new callback and a new
                // request.
                fetchAd();
            }
        };
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(this, getString(R.string.google_splash_id), request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * True only for the count matching the day difference. A difference of 9 or less is never
     * ovulation. Above 19, only count 6 is.
     */
    private boolean isOvulationDate(int nowdate, int lastdate, int count) {
        boolean isOvulation = false;
        if (nowdate - lastdate > 19) {
            if (count == 6) {
                isOvulation = true;
            }
        } else if (nowdate - lastdate <= 19 && nowdate - lastdate > 9) {
            // Differences of 10 to 19 map through difference minus 9. For example, nowdate 20 and
            // lastdate 5 give 15 − 9 = 6, so only count 2 is true. A difference of exactly 10 is
            // true for every count.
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
