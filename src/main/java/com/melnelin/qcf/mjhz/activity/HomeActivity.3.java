package com.melnelin.qcf.mjhz.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import com.haibin.calendarview.CalendarView;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.base.BaseActivity;
import com.melnelin.qcf.mjhz.bean.CardItem;
import com.melnelin.qcf.mjhz.bean.HistogramBean;
import com.melnelin.qcf.mjhz.service.PwdService;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;
import com.melnelin.qcf.mjhz.widget.WaitDialog;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Home screen. It listens to the calendar and also acts as the connection passed to bindService
 * for PwdService.
 */
public class HomeActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener, CalendarView.OnCalendarInterceptListener,

        ServiceConnection {

    @BindView(R.id.csl_main)
    ConstraintLayout csl_main;
    @BindView(R.id.iv_logs_bottom_logo)
    ImageView iv_logs_bottom_logo;
    @BindView(R.id.tvEstimatedDeliveryTime)
    TextView tvEstimatedDeliveryTime;//预产期时间


    private String selectDate = "";
    private String historyLastDate;
    private WaitDialog mWaitDialog;

    @BindView(R.id.iv_add)
    ImageView iv_add;
    @BindView(R.id.tv_top_day_one)
    TextView tv_top_day_one;
    @BindView(R.id.tv_top_day_two)
    TextView tv_top_day_two;
    @BindView(R.id.tv_top_content)
    TextView tv_top_content;
    @BindView(R.id.btn_period_remove)
    Button btn_period_remove;
    @BindView(R.id.btn_period_get)
    Button btn_period_get;
    @BindView(R.id.btn_period_today)
    Button btn_period_today;

    @BindView(R.id.tv_ovulation_period)
    TextView tv_ovulation_period;
    @BindView(R.id.tv_ovulation_period_desc)
    TextView tv_ovulation_period_desc;
    @BindView(R.id.tv_next_ovulation_period)
    TextView tv_next_ovulation_period;
    @BindView(R.id.tv_pregnancy_up_to)
    TextView tv_pregnancy_up_to;

    @BindView(R.id.iv_view_the_most)
    ImageView iv_view_the_most;

    private String lastDate;
    private int periodLength;
    private int cycleLength;
    private int nowPeriod;

    private List<Long> dateTimeStamp = new ArrayList<>();

    private List<CardItem> mData = new ArrayList<>();

    private String nextOvStarDate = "";
    private String nextOvEndDate = "";


    /**
     * type selects the phase: 0 is period, 1 is ovulation, 2 is normal, and 3 is the ovulation
     * date. Types 0 and 2 need nextOvStarDate and nextOvEndDate in yyyy-MM-dd form, because parts
     * 1 and 2 of the split are read. Under the zh locale only tv_top_content is written, so the
     * two day labels keep their earlier text.
     */
    private void setTitleAndContentText(int day, int cycle, int type) {
        if (type == 0) {
            String[] startTimestamp = nextOvStarDate.split("-");
            String start = CommonUtil.getMonthEnglish(String.valueOf(Integer.parseInt(startTimestamp[1])))
                    + "." + startTimestamp[2];

            String[] endtimestamp = nextOvEndDate.split("-");
            String end = CommonUtil.getMonthEnglish(String.valueOf(Integer.parseInt(endtimestamp[1])))
                    + "." + endtimestamp[2];

            tv_ovulation_period.setText(start + "-" + end);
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

            String[] startTimestamp = nextOvStarDate.split("-");
            String start = CommonUtil.getMonthEnglish(String.valueOf(Integer.parseInt(startTimestamp[1])))
                    + "." + startTimestamp[2];

            String[] endtimestamp = nextOvEndDate.split("-");
            String end = CommonUtil.getMonthEnglish(String.valueOf(Integer.parseInt(endtimestamp[1])))
                    + "." + endtimestamp[2];

            tv_ovulation_period.setText(start + "-" + end);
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

            // For non-VIP users the label reads "Date" only when the saved lockDay string contains
            // the completed selectDate. This is a substring match. VIP users always see "Date".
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

    private void calculateToday() {
        cycleLength = PreferenceUtil.getInt("cycleLength", 0);
        lastDate = PreferenceUtil.getString("lastDate", null);

        // The first stored HistogramBean's month is used as the history start, and the saved
        // lastDate is used when none are stored.
        List<HistogramBean> his = DataSupport.findAll(HistogramBean.class);
        if (his.size() != 0) {
            historyLastDate = his.get(0).getMonth();
        } else {
            historyLastDate = lastDate;
        }

        List<CardItem> tempData = new ArrayList<>();

        // Scans from ten days before today (864,000,000 ms) to cycleLength days after today, so a
        // window that has just begun is still found.
        List<String> tempDate = CommonUtil.getDays(CommonUtil.getDateToString(new Date().getTime() - 10 * 24 * 60 * 60 * 1000L),
                CommonUtil.getDateAfter(CommonUtil.getDateToString(new Date().getTime()), cycleLength));
        for (int i = 0; i < tempDate.size(); i++) {
            tempData.add(addItemCard1(tempDate.get(i)));
        }

        int max = 0;
        String previousDate = "";
        String startDate = "";//怀孕概率最高的日期

        if (tempData.size() > 0) {
            boolean isFirst = true;
            // The window begins at the first card whose cycleNum is 1 and ends at the last card of
            // that run. The highest pregnancy value inside it wins, and the earlier date is kept
            // on a tie because the comparison is strict. If the run reaches the end of the list,
            // nextOvEndDate keeps its earlier value.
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

        tv_pregnancy_up_to.setText(max + " %");
        // startDate must be in yyyy-MM-dd form. If no card in range has cycleNum 1, it stays empty
        // and the index 1 below is out of bounds.
        String start = CommonUtil.getMonthEnglish(String.valueOf(Integer.parseInt(startDate.split("-")[1])))
                + "." + startDate.split("-")[2];
        tv_next_ovulation_period.setText(start);

        periodLength = PreferenceUtil.getInt("periodLength", 0);
        nowPeriod = PreferenceUtil.getInt("nowPeriodLength", 0);

        // cycleLength must be nonzero here, because the stored default of 0 would make the modulo
        // throw. The gap since lastDate wraps into a 1-based day of the cycle: a gap of 30 in a
        // 28-day cycle gives 30 % 28 + 1 = 3.
        int todayCycle = CommonUtil.getGapCount(lastDate) % cycleLength + 1;

        // A cycle of 28 with a 5-day period leaves 23 free days (more than 19), which split into
        // four phases: period on days 1-5, normal on days 6-9, a ten-day ovulation window on days
        // 10-19, and normal again on days 20-28.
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

                // The shown day restarts at 1 where the window opens: on cycle day 10 with cycle
                // 28 and period 5, this is 10 - 5 - 4 = 1.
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

                // The ten ovulation days are taken off as well, so cycle day 20 is again shown as
                // day 1.
                setTitleAndContentText(todayCycle - nowPeriod - (cycleLength - nowPeriod - 19) - 10, todayCycle, 2);
                btn_period_remove.setVisibility(View.GONE);
                // btn_period_get is only shown in the trailing normal phase; every other phase
                // shows btn_period_remove. btn_period_today is always hidden.
                btn_period_get.setVisibility(View.VISIBLE);
                btn_period_today.setVisibility(View.GONE);
            }
        } else if (cycleLength - nowPeriod > 9 && cycleLength - nowPeriod <= 19) {//大于9天且小于等于19天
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

                // Counts from the end of the window, so with cycle 20 and period 5, cycle day 12
                // is shown as day 1.
                setTitleAndContentText(todayCycle - nowPeriod - (cycleLength - nowPeriod - 9), todayCycle, 2);
                btn_period_remove.setVisibility(View.GONE);
                btn_period_get.setVisibility(View.VISIBLE);
                btn_period_today.setVisibility(View.GONE);
            }
        } else if (cycleLength - nowPeriod <= 9) {//小于等于9天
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

        // dateTimeStamp is reset on every call, while mData keeps its earlier cards and gets the
        // new ones appended after them. Cards run from historyLastDate to seven days past
        // selectDate.
        dateTimeStamp.clear();
        List<String> tempDate = CommonUtil.getDays(historyLastDate, CommonUtil.getDateAfter(selectDate, 7));
        for (int i = 0; i < tempDate.size(); i++) {
            mData.add(addItemCard(tempDate.get(i)));
        }
        Collections.sort(dateTimeStamp);

        try {
            if (mWaitDialog != null && mWaitDialog.isShowing()) {
                mWaitDialog.dismiss();
            }
            // The wait dialog is dismissed before preloading. abs keeps the gap positive whichever
            // date comes first. Any failure is only printed, so the delivery date below is still
            // worked out.
            preloadPregnancy(Math.abs(CommonUtil.getGapCount(historyLastDate, selectDate)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        //按日期从新到旧排序，取第一个符合条件的日期推算预产期(+280天)
        List<CardItem> tempData = new ArrayList<>();
        tempData.addAll(mData);
        Collections.sort(tempData, new Comparator<CardItem>() {
            @Override
            public int compare(CardItem s, CardItem text) {
                // Dropping the dashes turns yyyy-MM-dd into a yyyyMMdd number, which orders the
                // same way as the dates. The arguments are compared in reverse to give newest
                // first. Unparseable dates compare as equal.
                try {
                    Double df = Double.parseDouble(s.getDate().replace("-", ""));
                    Double peopleCountry = Double.parseDouble(text.getDate().replace("-", ""));
                    return peopleCountry.compareTo(df);
                } catch (NumberFormatException nfe) {
                    return 0;
                }
            }
        });

        // Only the newest card with cycleNum 0 and days 2 is used. If none matches,
        // tvEstimatedDeliveryTime keeps its previous text.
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
            // Exceptions from binding are only printed, so super.onStart() is still reached.
            Intent intent = new Intent(HomeActivity.this, PwdService.class);
            bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }


}
