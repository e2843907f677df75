package com.melnelin.qcf.mjhz.fragment;

import android.content.ServiceConnection;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.haibin.calendarview.CalendarView;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.activity.HomeTwoActivity;
import com.melnelin.qcf.mjhz.base.BaseFragment;
import com.melnelin.qcf.mjhz.bean.CardItem;
import com.melnelin.qcf.mjhz.bean.HistogramBean;
import com.melnelin.qcf.mjhz.listener.RewardCallBack;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.DataUtils;
import com.melnelin.qcf.mjhz.util.MoPubRewardAdUtils;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;
import com.melnelin.qcf.mjhz.view.CalendarBottomView;
import com.melnelin.qcf.mjhz.view.CalendarConceiveView;
import com.melnelin.qcf.mjhz.view.HomeStatusView;
import com.melnelin.qcf.mjhz.widget.WaitDialog;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class HomeTwoFragment extends BaseFragment implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnCalendarInterceptListener, ServiceConnection  {
    @BindView(R.id.csl_main)
    ConstraintLayout csl_main;
    @BindView(R.id.tv_frequency_of_pregnancy)
    TextView tv_frequency_of_pregnancy;
    @BindView(R.id.tv_frequency_of_pregnancy_two)
    TextView tv_frequency_of_pregnancy_two;
    @BindView(R.id.tv_get_pro)
    TextView tv_get_pro;
    @BindView(R.id.rl_home_bg)
    ImageView rl_home_bg;
    @BindView(R.id.tv_top_day_one)
    TextView tv_top_day_one;

    @BindView(R.id.csl_pop_bottom)
    ConstraintLayout csl_pop_bottom;
    @BindView(R.id.csl_pop_bottom_vip)
    ConstraintLayout csl_pop_bottom_vip;
    @BindView(R.id.tv_top_content)
    TextView tv_top_content;

    @BindView(R.id.tv_conceive)
    TextView tv_conceive;

    @BindView(R.id.iv_open_pro)
    ImageView iv_open_pro;

    @BindView(R.id.iv_logs_bottom_logo)
    ImageView iv_logs_bottom_logo;


    @BindView(R.id.hsv_status)
    HomeStatusView hsv_status;

    @BindView(R.id.ccv_conceive)
    CalendarConceiveView ccv_conceive;

    @BindView(R.id.cbv_estimated)
    CalendarBottomView cbv_estimated;

    private WaitDialog mWaitDialog;
    /**
     * 周期长度
     */
    private int cycleLength;
    /**
     * 上次的日期
     */
    private String lastDate;

    private String historyLastDate;

    private int nowPeriod;

    private int periodLength;

    private String selectDate = "";


    List<CardItem> mData = new ArrayList<>();

    /**
     * Filled during card building and sorted ascending in initPagerView.
     */
    private List<Long> dateTimeStamp = new ArrayList<>();

    /**
     * "" until calculateToday finds a cycleNum 1 run.
     */
    private String nextOvStarDate = "";
    private String nextOvEndDate = "";

    /**
     * 描述: 给Ui进行赋值排卵状态,周期，怀孕率--逻辑细分  近期排卵的区间 怀孕率
     */
    private void setTitleAndContentText(int record, int day, int type) {
        // The getString, requireActivity and getResources calls below need the fragment attached.
        if (!isAdded()) {
            return;
        }
        cbv_estimated.updateColor(type);

         // Needs nextOvStarDate and nextOvEndDate in yyyy-MM-dd form, as set by calculateToday.
         // With their initial "", the split and parse would throw. The month goes through parseInt
         // so "05" reaches getMonthEnglish as "5". The day part keeps its leading zero.
         ccv_conceive.update(true, CommonUtil.getMonthEnglish(String.valueOf(Integer.parseInt(nextOvStarDate.split("-")[1]))) + "." + nextOvStarDate.split("-")[2] + "-" + CommonUtil.getMonthEnglish(String.valueOf(Integer.parseInt(nextOvEndDate.split("-")[1]))) + "." + nextOvEndDate.split("-")[2]);

         if (CommonUtil.isVip()) {
         tv_conceive.setText(CommonUtil.getMonthEnglish(String.valueOf(Integer.parseInt(nextOvStarDate.split("-")[1]))) + "." + nextOvStarDate.split("-")[2] + "-" + CommonUtil.getMonthEnglish(String.valueOf(Integer.parseInt(nextOvEndDate.split("-")[1]))) + "." + nextOvEndDate.split("-")[2]);
         } else {
         // Without vip only the months are shown, and both days are replaced by "?".
         tv_conceive.setText(CommonUtil.getMonthEnglish(String.valueOf(Integer.parseInt(nextOvStarDate.split("-")[1]))) + ".?-" + CommonUtil.getMonthEnglish(String.valueOf(Integer.parseInt(nextOvEndDate.split("-")[1]))) + ".?");
         }

        if (type == 0) {
            tv_frequency_of_pregnancy.setText(getString(R.string.low));
            tv_frequency_of_pregnancy_two.setText(getString(R.string.low));
            tv_frequency_of_pregnancy_two.setBackground(requireActivity().getDrawable(R.drawable.bg_frequency_low));
            tv_top_day_one.setTextColor(getResources().getColor(R.color.home_text_red));
            // Only the non-zh branches set the tv_top_day_one label.
            if ("zh".equals(CommonUtil.localeLanguage())) {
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
        if (!isAdded()) {
            return;
        }

        //history
        cycleLength = PreferenceUtil.getInt("cycleLength", 0);
        lastDate = PreferenceUtil.getString("lastDate", null);
        // When no HistogramBean is stored, the history starts from the saved lastDate.
        List<HistogramBean> allHistogramData = DataSupport.findAll(HistogramBean.class);
        if (allHistogramData.size() != 0) {
            historyLastDate = allHistogramData.get(0).getMonth();
        } else {
            historyLastDate = lastDate;
        }

        //未来 新的数据
        List<CardItem> tempData = new ArrayList<>();
        // Cards cover 10 days before today through cycleLength days after today. 1000*60*60*24*10
        // = 864,000,000 ms, which still fits in an int before it is subtracted from the long time.
        List<String> tempCardData = CommonUtil.getDays(CommonUtil.getDateToString(new Date().getTime() - (1000 * 60 * 60 * 24) * 10), CommonUtil.getDateAfter(CommonUtil.getDateToString(new Date().getTime()), cycleLength));

        for (int i = 0; i < tempCardData.size(); i++) {
            tempData.add(addItemCard1(tempCardData.get(i)));
        }


        String bestDate = "";
        int bestPregnancy = 0;
        if (tempData.size() > 0) {
            String tempNextEnd = "";
            boolean start = false;
            // Finds the first run of cycleNum 1 cards. It records the run's first date, the last
            // date before the run ends, and the card with the highest pregnancy. On a tie the
            // earlier card is kept, because the test is a strict >.
            for (CardItem item : tempData) {


                if (item.getCycleNum() == 1 && !start) {
                    bestPregnancy = item.getPregnancy();
                    bestDate = item.getDate();
                    nextOvStarDate = item.getDate();
                    start = true;
                }
                if (start && item.getCycleNum() == 1) {
                    if (item.getPregnancy() > bestPregnancy) {
                        bestPregnancy = item.getPregnancy();
                        bestDate = item.getDate();
                    }
                }

                // nextOvEndDate is set only when a card after the run has another cycleNum. If the
                // run reaches the last card, the previous value stays.
                if (start && item.getCycleNum() != 1) {
                    nextOvEndDate = tempNextEnd;
                    break;
                }
                tempNextEnd = item.getDate();

            }
        }

        // bestDate stays "" when no card has cycleNum 1. Splitting "" gives one part, so the
        // estimate is left unchanged.
        if (bestDate.split("-").length > 1) {
            cbv_estimated.updateData(bestPregnancy + " %", CommonUtil.getMonthEnglish(String.valueOf(Integer.parseInt(bestDate.split("-")[1]))) + "." + bestDate.split("-")[2], "");
        }


        periodLength = PreferenceUtil.getInt("periodLength", 0);
        nowPeriod = PreferenceUtil.getInt("nowPeriodLength", 0);


        //除过 以前的周期 推算到最近来
        int gap = CommonUtil.getGapCount(lastDate);
        int select = 0;


        // Day of today within the cycle, counted from 1. gap is taken as the day count since
        // lastDate. cycleLength must be above zero, since the stored default of 0 would make the
        // modulo throw. Example: gap 30 and cycleLength 28 give 30 % 28 + 1 = day 3.
        select = gap % cycleLength + 1;


        // The days after the period are split by how many there are. More than 19 gives normal, a
        // 10-day fertile window, then 9 normal days. 10 to 19 gives the fertile window first, then
        // 9 normal days. 9 or fewer gives only normal days. Example: cycleLength 28 and nowPeriod
        // 5 leave 23 days: days 6-9 are normal, days 10-19 are fertile and days 20-28 are normal.
        if (cycleLength - nowPeriod > 19) {

            // select <= nowPeriod means today is a period day, so days 1 to nowPeriod are period
            // days.
            if (nowPeriod - select >= 0) {
                iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo);
                csl_main.setBackgroundResource(R.drawable.bg_home_period);
                rl_home_bg.setImageResource(R.mipmap.bg_home_period);
                hsv_status.setType(1, selectDate);
                setTitleAndContentText(select, select, 0);

            } else {
                hsv_status.setType(0, selectDate);
                // select - nowPeriod is the day counted from the end of the period. With 28/5 the
                // first normal stretch holds offsets 1 to 28 - 5 - 19 = 4.
                if (select - nowPeriod <= cycleLength - nowPeriod - 19) {
                    iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_normal);
                    csl_main.setBackgroundResource(R.drawable.bg_home_normal);
                    rl_home_bg.setImageResource(R.mipmap.bg_home_normal);
                    setTitleAndContentText(select - nowPeriod, select, 2);
                } else if (select - nowPeriod <= cycleLength - nowPeriod - 9) {
                    iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_ovulation);
                    csl_main.setBackgroundResource(R.drawable.bg_home_ovulation);
                    rl_home_bg.setImageResource(R.mipmap.bg_home_ovulation);
                    // The third argument is the day within the fertile window, counted from 1.
                    // With 28/5, offsets 5 to 14 become window days 1 to 10.
                    if (DataUtils.isOvulationDate(cycleLength, nowPeriod, select - nowPeriod - (cycleLength - nowPeriod - 19))) {
                        setTitleAndContentText(select - nowPeriod - (cycleLength - nowPeriod - 19), select, 3);
                    } else {
                        setTitleAndContentText(select - nowPeriod - (cycleLength - nowPeriod - 19), select, 1);
                    }
                } else {
                    iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_normal);
                    csl_main.setBackgroundResource(R.drawable.bg_home_normal);
                    rl_home_bg.setImageResource(R.mipmap.bg_home_normal);
                    // Day within the last normal stretch. With 28/5, offsets 15 to 23 become 1 to
                    // 9.
                    setTitleAndContentText(select - nowPeriod - (cycleLength - nowPeriod - 19) - 10, select, 2);
                }
            }


        } else {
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
                        // Day within the normal days after the window. The window takes offsets 1
                        // to cycleLength - nowPeriod - 9.
                        setTitleAndContentText(select - nowPeriod - (cycleLength - nowPeriod - 9), select, 2);
                    }
                }

            } else if (cycleLength - nowPeriod <= 9) {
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


        // mData is appended to here and not cleared. showUnlockDialog clears it first so cards do
        // not repeat.
        dateTimeStamp.clear();

        // Cards run from historyLastDate to 7 days after selectDate.
        List<String> tempCardData = CommonUtil.getDays(historyLastDate, CommonUtil.getDateAfter(selectDate, 7));

        for (int i = 0; i < tempCardData.size(); i++) {
            mData.add(addItemCard(tempCardData.get(i)));
        }
        // Ascending order, sorted after all cards are added.
        Collections.sort(dateTimeStamp);

        // A failure in dismiss or preloadPregnancy is only printed, so the due-date estimate below
        // still runs.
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
        mData1.addAll(mData);
        // Newest first. A yyyy-MM-dd date becomes a yyyyMMdd number, so numeric order matches date
        // order. Dates that do not parse compare as equal.
        Collections.sort(mData1, new Comparator<CardItem>() {
            @Override
            public int compare(CardItem o1, CardItem o2) {
                try {
                    return Double.valueOf(Double.parseDouble(o2.getDate().replace("-", ""))).compareTo(Double.valueOf(Double.parseDouble(o1.getDate().replace("-", ""))));
                } catch (NumberFormatException e) {
                }
                return 0;
            }
        });

        for (CardItem item : mData1) {
            // Only the newest card with cycleNum 0 and days 2 is used. Older matches are ignored
            // because of the break.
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

        // The reload runs 200 ms later. isAdded is checked again because the fragment may have
        // been detached meanwhile. mData is cleared before initPagerView appends to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                mData.clear();
                initData();
                initPagerView();
            }
        }, 200);
        ((HomeTwoActivity) requireActivity()).OnReword(() -> {

        });
    }

    private void showRewardVideoAd(final RewardCallBack rewardCallBack, int type) {
        // requireActivity throws if the fragment is not attached when the ad is requested.
        MoPubRewardAdUtils.showVideoAdNormal(requireActivity(), new MoPubRewardAdUtils.RewardCallbackInterface() {
            @Override
            public void adRewardCallback() {
                Log.e("MoPubReward", "获得奖励");
                // The reward callback runs 500 ms after the reward. It is skipped if the fragment
                // left its activity during the wait.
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

}
