/*
 * Shows a home screen with one card per day in a ViewPager. Each date is labelled as a period,
 * ovulation or normal day from the stored cycle settings and from HistogramBean history rows, and
 * the screen also offers symptom dialogs, sharing, ad-style unlocking and a countdown banner.
 * finishCreateView calls init first, because init may move lastDate forward and write history rows
 * that calculateToday and initPagerView then read. Cards run from historyLastDate to seven days
 * past selectDate, and dateTimeStamp holds their times by page position. onPageSelected moves
 * selectDate, the title and the card range, and the add, share and unlock dialogs all act on
 * selectDate.
 */
package com.melnelin.qcf.mjhz.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.UriUtils;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.activity.RecordActivity;
import com.melnelin.qcf.mjhz.adapter.CardPagerAdapter;
import com.melnelin.qcf.mjhz.adapter.MoodListAdapter;
import com.melnelin.qcf.mjhz.adapter.MoodListDialogAdapter;
import com.melnelin.qcf.mjhz.base.BaseFragment;
import com.melnelin.qcf.mjhz.bean.CardItem;
import com.melnelin.qcf.mjhz.bean.HistogramBean;
import com.melnelin.qcf.mjhz.bean.MoodListBean;
import com.melnelin.qcf.mjhz.bean.SymptomBean;
import com.melnelin.qcf.mjhz.listener.OnRecyclerViewClick;
import com.melnelin.qcf.mjhz.util.AppConstant;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.OSUtil;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;
import com.melnelin.qcf.mjhz.widget.DialogHelper;
import com.melnelin.qcf.mjhz.widget.WaitDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Several methods share state kept in fields: selectDate, lastDate, cycleLength, periodLength,
 * nowPeriod and historyLastDate. initPagerView and calculateToday reload most of these from
 * preferences and LitePal before using them, so their values stay current only while those two
 * methods run again after each data change.
 */
public class HomeFragment extends BaseFragment {

    @BindView(R.id.iv_home_bg)
    ImageView iv_home_bg;

    /**
     * A new adapter replaces this one on every initPagerView. Its card list must match
     * dateTimeStamp index by index, because the share dialog and onPageSelected both reach cards
     * through page positions.
     */
    private CardPagerAdapter mCardAdapter;

    @BindView(R.id.tv_home_title)
    TextView tv_home_title;//顶部title

    @BindView(R.id.tv_home_day)
    TextView tv_home_day;//顶部天（当前）

    @BindView(R.id.tv_top_log_today) //today的时候消失，其他时候出现
    TextView tv_top_log_today;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * Holds epoch times of the card dates, one per card, appended by addItemCard in the order the
     * cards are added. onPageSelected and showShareDialog turn page positions into dates through
     * this list, so it has to stay aligned with the adapter's cards. initPagerView clears it
     * before rebuilding.
     */
    private List<Long> dateTimeStamp = new ArrayList<>();

    private int cycleLength;//总周期天数
    private String lastDate;//周期的最近日期
    /**
     * Date of page 0. It is the month of the last HistogramBean returned by findAll, or lastDate
     * when the table is empty. Every page position is a day gap from this date, which
     * setCurrentItem, the today jump and the unlock code all rely on.
     */
    private String historyLastDate;//除了最近日期的历史日期

    /**
     * Starts as today's date passed through compleDate, and onPageSelected later sets it from the
     * page's date. The symptom queries, dialogs, isPeriod flag, lock check and getNearLastDate all
     * key on it.
     */
    private String selectDate;//当前选中的日期
    /**
     * Built from Calendar without compleDate. The code only compares it through getGapCount: to
     * hide or show the today label, to fix the today page and in updateStatus.
     */
    private String today="";//今日
    private String currentDate = "";

    private WaitDialog mWaitDialog;
    private String selectAdDate="";//选中广告解锁日期


    @BindView(R.id.iv_home_pro)
    ImageView iv_home_pro;

    /**
     * Public hook that hides the pro badge. The null check lets callers use it while the bound
     * view is absent.
     */
    public void setProGone(){
        if(iv_home_pro!=null){
            iv_home_pro.setVisibility(View.GONE);
        }
    }

    @BindView(R.id.rl_count_down)
    RelativeLayout rl_count_down;
    @BindView(R.id.tv_count_down)
    TextView tv_count_down;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Timer for the unlock flow in showPregnacyPro. When its four seconds run out, its finish
     * either unlocks the date or shows a retry toast.
     */
    private CountDownTimer countDownTimer; //! 倒计时
    /**
     * Drives the banner countdown text. countDownTime restarts it and onPause cancels it.
     */
    private CountDownTimer bannerCountDownTimer;
    private int mAdError = 0;  //! 为1时倒计时结束直接解锁
    private int prePosition = 0;
    private int clickButton = 0;

    @Override
    public void finishCreateView(Bundle bundle) {

        // selectDate and today are both read from this one Calendar instance as year-month-day,
        // with the zero-based Calendar month raised by one.
        Calendar instance=Calendar.getInstance();
        selectDate = instance.get(Calendar.YEAR)+"-"+
                (instance.get(Calendar.MONTH)+1)+"-"+
                instance.get(Calendar.DATE);
        // Only selectDate is normalised here. The lock checks also compare against
        // compleDate(selectDate), so both sides of a lockDay test share that form.
        selectDate = CommonUtil.compleDate(selectDate);
        today = instance.get(Calendar.YEAR)+"-"+
                (instance.get(Calendar.MONTH)+1)+"-"+
                instance.get(Calendar.DATE);
        // init must run before calculateToday and initPagerView. It may advance the lastDate
        // preference and add history rows, and both later steps read them.
        init();
        calculateToday();
        // The wait dialog is built once here and shown only during the four-second unlock
        // countdown.
        mWaitDialog = DialogHelper.getWaitDialog(requireActivity(), "loading...");
        tv_home_day.setText(CommonUtil.transTodayDate(selectDate));
        initPagerView();

        // Non-VIP users see the pro badge. setProGone can hide it later without recreating the
        // view.
        if(!CommonUtil.isVip()){
            iv_home_pro.setVisibility(View.VISIBLE);
        }else {
            iv_home_pro.setVisibility(View.GONE);
        }

    }

    /**
     * Public refresh: cleans up symptom rows, rebuilds the pager from stored settings and
     * recomputes the header title, in the order explained below.
     */
    public void updateStatus() {
        // changeFlow runs first because it judges from the title still showing the previous phase.
        // initPagerView and calculateToday then rewrite that title, and the selected page's title
        // replaces today's when another date is selected.
        changeFlow();
        initPagerView();
        calculateToday();
        if (CommonUtil.getGapCount(today, selectDate) != 0) {
            pageChangeListener.onPageSelected(mViewPager.getCurrentItem());
        }
    }

    /**
     * When the title on screen is not a period title, clears the flow on selectDate's symptom row.
     * It copies every other field into a new bean, deletes all rows for that date, and saves the
     * copy only if something besides flow and period is filled. It then deletes every row that is
     * not a period day and has empty leucorrhea, mood, sex, notes, symptoms and medicines, and
     * reloads AppConstant.symptomBeans.
     */
    private void changeFlow() {
        // The title's language picks the test word: the period word of the Chinese titles set in
        // setTitleAndContentText, or "period" matched case-insensitively in the other branch.
        if ("zh".equals(CommonUtil.localeLanguage())) { //中文
            if (!tv_home_title.getText().toString().contains("姨妈")) {
                List<SymptomBean> symptomBeans = DataSupport.where("date=?", selectDate).find(SymptomBean.class);
                if (symptomBeans != null && symptomBeans.size() != 0) {
                    // Only the first row for the date is copied, but the deleteAll below removes
                    // every row with that date.
                    SymptomBean symptomBean = symptomBeans.get(0);
                    SymptomBean symptom = new SymptomBean();
                    symptom.setFlow("");
                    symptom.setPeriod(symptomBean.isPeriod());
                    symptom.setMedicines(symptomBean.getMedicines());
                    symptom.setLeucorrhea(symptomBean.getLeucorrhea());
                    symptom.setDate(symptomBean.getDate());
                    symptom.setMood(symptomBean.getMood());
                    symptom.setNotes(symptomBean.getNotes());
                    symptom.setSex(symptomBean.getSex());
                    symptom.setSymptoms(symptomBean.getSymptoms());
                    // Delete comes before save, so a copy with nothing worth keeping leaves the
                    // date with no row at all.
                    DataSupport.deleteAll(SymptomBean.class, "date=?", selectDate);
                    // Flow is left out of this test because it was just cleared, and the period
                    // flag alone does not keep the row.
                    if (!symptom.getLeucorrhea().equals("") || !symptom.getMood().equals("") || !symptom.getSex().equals("")
                            || !symptom.getNotes().equals("") || (symptom.getSymptoms() != null && symptom.getSymptoms().size() != 0) ||
                            (symptom.getMedicines() != null && symptom.getMedicines().size() != 0)) {
                        symptom.save();
                    }
                }
            }

        } else {
            // Same steps as the Chinese branch. Only the word looked for in the title differs.
            if (!tv_home_title.getText().toString().toLowerCase().contains("period")) {
                List<SymptomBean> symptomBeans = DataSupport.where("date=?", selectDate).find(SymptomBean.class);
                if (symptomBeans != null && symptomBeans.size() != 0) {
                    SymptomBean symptomBean = symptomBeans.get(0);
                    SymptomBean symptom = new SymptomBean();
                    symptom.setFlow("");
                    symptom.setPeriod(symptomBean.isPeriod());
                    symptom.setMedicines(symptomBean.getMedicines());
                    symptom.setLeucorrhea(symptomBean.getLeucorrhea());
                    symptom.setDate(symptomBean.getDate());
                    symptom.setMood(symptomBean.getMood());
                    symptom.setNotes(symptomBean.getNotes());
                    symptom.setSex(symptomBean.getSex());
                    symptom.setSymptoms(symptomBean.getSymptoms());
                    DataSupport.deleteAll(SymptomBean.class, "date=?", selectDate);
                    if (!symptom.getLeucorrhea().equals("") || !symptom.getMood().equals("") || !symptom.getSex().equals("")
                            || !symptom.getNotes().equals("") || (symptom.getSymptoms() != null && symptom.getSymptoms().size() != 0) ||
                            (symptom.getMedicines() != null && symptom.getMedicines().size() != 0)) {
                        symptom.save();
                    }
                }
            }
        }
        // The sweep covers every date, not only selectDate. Flow is not part of its emptiness
        // test, so a non-period row that holds only a flow is removed here.
        AppConstant.symptomBeans = DataSupport.findAll(SymptomBean.class);
        if (AppConstant.symptomBeans != null && AppConstant.symptomBeans.size() > 0) {
            Log.e("132313", "changeFlow: " + AppConstant.symptomBeans.size());
            for (int i = 0; i < AppConstant.symptomBeans.size(); i++) {
                SymptomBean symptom = AppConstant.symptomBeans.get(i);
                if (!symptom.isPeriod() && symptom.getLeucorrhea().equals("") && symptom.getMood().equals("")
                        && symptom.getSex().equals("") && symptom.getNotes().equals("") && (symptom.getSymptoms() == null || symptom.getSymptoms().size() == 0) &&
                        (symptom.getMedicines() == null || symptom.getMedicines().size() == 0)) {
                    DataSupport.deleteAll(SymptomBean.class, "date=?", symptom.getDate());
                }
            }
        }
        // Reloaded after the sweep so AppConstant.symptomBeans reflects the deletions.
        AppConstant.symptomBeans = DataSupport.findAll(SymptomBean.class);
    }

    /**
     * position picks the phase: 0 period, 1 ovulation, 2 normal, 3 ovulation date. The background
     * uses the period image for 0, the normal image for 2, and the ovulation image for 1 and 3.
     * The title shows day as the day number within that phase, in Chinese or English by locale.
     */
    private void setTitleAndContentText(int day, int numDays, int position) {
        if (position == 2) {
            iv_home_bg.setImageResource(R.mipmap.bg_home_normal);
        } else if (position == 0) {
            iv_home_bg.setImageResource(R.mipmap.bg_home_period);
        } else {
            iv_home_bg.setImageResource(R.mipmap.bg_home_ovulation);
        }
        if (position == 0) {
            if ("zh".equals(CommonUtil.localeLanguage())) {
                tv_home_title.setText("姨妈期第" + day + "天");
            } else {
                tv_home_title.setText("Period day " + day);
            }
        } else if (position == 1) {
            if ("zh".equals(CommonUtil.localeLanguage())) {
                tv_home_title.setText("排卵期第" + day + "天");
            } else {
                tv_home_title.setText("Ovulation day " + day);
            }
        } else if (position == 2) {
            if ("zh".equals(CommonUtil.localeLanguage())) {
                tv_home_title.setText("安全期第" + day + "天");
            } else {
                tv_home_title.setText("Normal day " + day);
            }
        } else if (position == 3) { //排卵日
            // Non-VIP users see the ovulation-date title only for dates whose compleDate form
            // appears in the lockDay preference, a single string that showPregnacyPro appends
            // dates to. Other dates fall back to the plain ovulation-day title with its number.
            if (!CommonUtil.isVip()) {
                Log.e("1912","lockDay: "+PreferenceUtil.getString("lockDay", ""));
                Log.e("1912","selectDate: "+selectDate);
                if (PreferenceUtil.getString("lockDay", "").contains(CommonUtil.compleDate(selectDate))) { //已解锁的日期显示排卵日
                    if ("zh".equals(CommonUtil.localeLanguage())) {
                        tv_home_title.setText("排卵日");
                    } else {
                        tv_home_title.setText("Ovulation Date");
                    }
                } else {
                    if ("zh".equals(CommonUtil.localeLanguage())) {
                        tv_home_title.setText("排卵期第" + day + "天");
                    } else {
                        tv_home_title.setText("Ovulation day " + day);
                    }
                }
            } else {
                // VIP users always see the ovulation-date title on position 3, with no lockDay
                // check.
                if ("zh".equals(CommonUtil.localeLanguage())) {
                    tv_home_title.setText("排卵日");
                } else {
                    tv_home_title.setText("Ovulation Date");
                }
            }
        }
    }

    private int periodLength;//经期天数
    private int nowPeriod;

    /**
     * Sets today's header title from the current cycle. It reloads cycleLength, lastDate,
     * historyLastDate, periodLength and nowPeriod, works out today's 1-based day in the cycle, and
     * maps it to a phase using nowPeriod as the period length.
     */
    private void calculateToday() {
        cycleLength = PreferenceUtil.getInt("cycleLength", 0);
        lastDate = PreferenceUtil.getString("lastDate", null);
        List<HistogramBean> historyList = DataSupport.findAll(HistogramBean.class);
        if(historyList.size()!=0){
            // The last row in findAll order gives the date of page 0. With no history rows,
            // lastDate takes that role.
            historyLastDate = historyList.get(historyList.size() - 1).getMonth();
        }else {
            historyLastDate=lastDate;
        }

        // periodLength is the configured length used for cycles after the current one. nowPeriod,
        // read from nowPeriodLength, is the length used for the current cycle.
        periodLength = PreferenceUtil.getInt("periodLength", 0);
        nowPeriod = PreferenceUtil.getInt("nowPeriodLength", 0);

        int day = CommonUtil.getGapCount(lastDate);//获取最近的日子和今天相差天数
        // numDays is the 1-based cycle day: with cycleLength 28, a gap of 30 days gives 30 % 28 +
        // 1 = 3. cycleLength must be positive here because it is the divisor.
        int numDays = day % cycleLength + 1;

        // A big cycle has more than 19 non-period days. It runs period days 1 to nowPeriod, then
        // cycleLength − nowPeriod − 19 normal days, ten ovulation days, and nine closing normal
        // days. With cycle 28 and period 5 this gives period 1–5, normal 6–9, ovulation 10–19 and
        // normal 20–28.
        if (cycleLength - nowPeriod > 19) { //大周期
            if (nowPeriod - numDays >= 0) {
                setTitleAndContentText(numDays, numDays, 0);//经期第几天
            } else if (numDays - nowPeriod <= cycleLength - nowPeriod - 19) {
                setTitleAndContentText(numDays - nowPeriod, numDays, 2);
            } else if (numDays - nowPeriod <= cycleLength - nowPeriod - 9) {//排卵日
                // The ovulation index is numDays − nowPeriod − (cycleLength − nowPeriod − 19). In
                // the 28/5 example, day 15 gives 15 − 5 − 4 = 6, which isOvulationDate marks as
                // the ovulation date.
                if (isOvulationDate(cycleLength, nowPeriod, numDays - nowPeriod - (cycleLength - nowPeriod - 19))) {
                    setTitleAndContentText((numDays - nowPeriod) - (cycleLength - nowPeriod - 19), numDays, 3);
                } else {
                    setTitleAndContentText((numDays - nowPeriod) - (cycleLength - nowPeriod - 19), numDays, 1);
                }
            } else {
                // The closing normal stretch is numbered from 1: day 20 of a 28/5 cycle gives 15 −
                // 4 − 10 = 1.
                setTitleAndContentText((numDays - nowPeriod) - (cycleLength - nowPeriod - 19) - 10, numDays, 2);
            }

        } else if (cycleLength - nowPeriod > 9 && cycleLength - nowPeriod <= 19) { //中周期

            if (nowPeriod - numDays >= 0) {
                setTitleAndContentText(numDays, numDays, 0);//经期第几天
            } else if (numDays - nowPeriod <= cycleLength - nowPeriod - 9) {
                // In a medium cycle the ovulation index is simply numDays − nowPeriod, since no
                // normal days come before the window.
                if (isOvulationDate(cycleLength, nowPeriod, numDays - nowPeriod)) {
                    setTitleAndContentText((numDays - nowPeriod), numDays, 3);
                } else {
                    setTitleAndContentText((numDays - nowPeriod), numDays, 1);
                }
            } else {
                // Normal days are counted from 1: day 14 of the 22/5 cycle gives 9 − 8 = 1.
                setTitleAndContentText((numDays - nowPeriod) - (cycleLength - nowPeriod - 9), numDays, 2);
            }

        } else if (cycleLength - nowPeriod <= 9) {//小周期

            if (nowPeriod - numDays >= 0) {
                setTitleAndContentText(numDays, numDays, 0);//经期第几天
            } else {
                setTitleAndContentText(numDays - nowPeriod, numDays, 2);
            }
        }
    }

    //! 初始化历史日期闭环处理
    private void init() {
        //！判断初始化数据。
        String lastDate = PreferenceUtil.getString("lastDate", null);
        // Catches lastDate up with the cycles that have passed. At two or more cycles it moves
        // forward by whole cycles, gap / cycleLength × cycleLength; at one to two cycles it moves
        // by exactly one cycle. Example: a gap of 70 with cycle 28 moves it 56 days. The local
        // values shadow the fields of the same names, and the history rows below take cycle and
        // period from these locals.
        int cycleLength = PreferenceUtil.getInt("cycleLength", 0);
        int periodLength = PreferenceUtil.getInt("periodLength", 0);
        boolean isNotFirstInto = PreferenceUtil.getBoolean("isNotFirstInto", false);

        // First launch: lastDate is advanced without writing any history. periodLength is copied
        // into nowPeriodLength, and isNotFirstInto is set so later launches take the else branch.
        if (!isNotFirstInto) {
            if (CommonUtil.getGapCount(lastDate) >= PreferenceUtil.getInt("cycleLength", 0) * 2) {
                PreferenceUtil.put("lastDate", CommonUtil.getDateAfter(lastDate, CommonUtil.getGapCount(lastDate) / PreferenceUtil.getInt("cycleLength", 0) *
                        PreferenceUtil.getInt("cycleLength", 0)));
            } else if (CommonUtil.getGapCount(lastDate) >= PreferenceUtil.getInt("cycleLength", 0)) {
                PreferenceUtil.put("lastDate", CommonUtil.getDateAfter(lastDate, PreferenceUtil.getInt("cycleLength", 0)));
            }

            // nowPeriodLength is seeded only in this branch. Later launches leave the stored value
            // as it is.
            PreferenceUtil.put("nowPeriodLength", periodLength);
            PreferenceUtil.put("isNotFirstInto", true);
        } else {
            // Later launches do the same catch-up and also write HistogramBean rows for the cycles
            // that passed. historyLastDate and getNearLastDate later read these rows to label
            // dates before the new lastDate.
            if (CommonUtil.getGapCount(lastDate) >= PreferenceUtil.getInt("cycleLength", 0) * 2) {
                PreferenceUtil.put("lastDate", CommonUtil.getDateAfter(lastDate, CommonUtil.getGapCount(lastDate) / PreferenceUtil.getInt("cycleLength", 0) *
                        PreferenceUtil.getInt("cycleLength", 0)));   //! 保存最新日期

                // The local lastDate still holds the old date, so rows are dated old lastDate +
                // cycleLength × i. The row count is gap / cycleLength. Example: 70 days with
                // cycle 28 writes two rows, dated at the old lastDate and 28 days after it.
                for (int i = 0; i < CommonUtil.getGapCount(lastDate) / PreferenceUtil.getInt("cycleLength", 0); i++) {
                    String date = CommonUtil.getDateAfter(lastDate, PreferenceUtil.getInt("cycleLength", 0) * i);
                    HistogramBean histogramBean = new HistogramBean();
                    histogramBean.setMonth(date);
                    histogramBean.setCycle(cycleLength);
                    histogramBean.setPeriod(periodLength);
                    /**
                     *  cycleNum: 4 大周期, 3 中周期, 2 小周期
                     */
                    if (cycleLength - periodLength > 19) {
                        histogramBean.setCycleNum(4);
                        // ovulationFirstDay is date + periodLength + (cycleLength − periodLength −
                        // 19), which is date + cycleLength − 19. With cycle 28 that is 9 days
                        // after date, the first of the ten ovulation days.
                        histogramBean.setOvulationFirstDay(CommonUtil.getDateAfter(date, periodLength + (cycleLength - periodLength - 19)));//排卵日开始字段
                    } else if (cycleLength - periodLength > 9 && cycleLength - periodLength <= 19) {
                        histogramBean.setCycleNum(3);
                        // Medium cycles start ovulation right after the period, so the first day
                        // is date + periodLength. Small cycles leave the field unset.
                        histogramBean.setOvulationFirstDay(CommonUtil.getDateAfter(date, periodLength));
                    } else if (cycleLength - periodLength <= 9) {
                        histogramBean.setCycleNum(2);
                    }
                    histogramBean.save();
                }
            } else if (CommonUtil.getGapCount(lastDate) >= PreferenceUtil.getInt("cycleLength", 0)) {
                PreferenceUtil.put("lastDate", CommonUtil.getDateAfter(lastDate, PreferenceUtil.getInt("cycleLength", 0)));   //! 保存最新日期

                // The one-cycle case records a single row dated at the old lastDate, the cycle
                // that just ended, using the same cycleNum and ovulation rules.
                String date = lastDate;
                HistogramBean histogramBean = new HistogramBean();
                histogramBean.setMonth(date);
                histogramBean.setCycle(cycleLength);
                histogramBean.setPeriod(periodLength);
                if (cycleLength - periodLength > 19) {
                    histogramBean.setCycleNum(4);
                    histogramBean.setOvulationFirstDay(CommonUtil.getDateAfter(date, periodLength + (cycleLength - periodLength - 19)));
                } else if (cycleLength - periodLength > 9 && cycleLength - periodLength <= 19) {
                    histogramBean.setCycleNum(3);
                    histogramBean.setOvulationFirstDay(CommonUtil.getDateAfter(date, periodLength));
                } else if (cycleLength - periodLength <= 9) {
                    histogramBean.setCycleNum(2);
                }
                histogramBean.save();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 102 only rebuilds the pager. 103 also refreshes or closes the add dialog,
        // since the dialog may still be open over the pager.
        if (resultCode == 102) {
            initPagerView();
        }
        if (resultCode == 103) { //! 当添加后返回并且AddDialog还是显示状态
            // When the date still has a row, the dialog list is refilled and moodListDialogAdapter
            // is notified; this relies on showAddDialog having created that adapter. When the
            // record is now gone, the dialog is closed.
            List<SymptomBean> mSymptomBeans = DataSupport.where("date=?", selectDate).find(SymptomBean.class);
            if (mSymptomBeans != null && mSymptomBeans.size() != 0) {
                SymptomBean symptomBean = mSymptomBeans.get(0);
                addDialogMoodList(symptomBean);
                moodListDialogAdapter.notifyDataSetChanged();
            } else {
                if (AddDialog != null) {
                    AddDialog.dismiss();
                }
            }
            // Rebuilding the pager makes the card icons show the changed record.
            initPagerView();
        }
    }

    /**
     * Rebuilds the whole pager. It reloads the settings and historyLastDate, creates a new adapter
     * with its callbacks, adds a card per day from historyLastDate to seven days past selectDate,
     * opens the page for selectDate and replaces the page listener.
     */
    public void initPagerView() { //! 初始化卡片页

        cycleLength = PreferenceUtil.getInt("cycleLength", 0);
        lastDate = PreferenceUtil.getString("lastDate", null);

        List<HistogramBean> historyList = DataSupport.findAll(HistogramBean.class);
        if(historyList.size()!=0){
            historyLastDate = historyList.get(historyList.size() - 1).getMonth();
        }else {
            historyLastDate=lastDate;
        }


        periodLength = PreferenceUtil.getInt("periodLength", 0);
        // These reads refresh the fields that addItemCard and the page listener use while cards
        // are built below.
        nowPeriod = PreferenceUtil.getInt("nowPeriodLength", 0);

        // Cleared because addItemCard appends one timestamp for each card built below.
        dateTimeStamp.clear();
        mCardAdapter = new CardPagerAdapter(requireActivity(), new OnRecyclerViewClick() {  //！ viewpager 监听
            @Override
            public void setOnRecyclerViewClick() {
                // A card tap opens the add dialog unless one is already on screen, so repeated
                // taps do not stack dialogs.
                if (AddDialog != null && AddDialog.isShow()) {
                    return;
                }
                showAddDialog();
            }

            @Override
            public void setOnAddClick() {
                // currentTime is shared with the dialog's add button, so a second tap within one
                // second on either one is ignored.
                if ((System.currentTimeMillis() - currentTime) < 1000) {
                    return;
                }
                currentTime = System.currentTimeMillis();
                Intent intent = new Intent(requireActivity(), RecordActivity.class);
                intent.putExtra("selectDate", selectDate);
                PreferenceUtil.put("selectDate", selectDate);
                // On or after lastDate, the date is a period day when gap < nowPeriod: with
                // nowPeriod 5, gap 4 is a period day and gap 5 is not, and the flag goes to
                // preferences. Before lastDate, the nearest history row's date and period decide,
                // and the flag goes into the intent as an extra.
                int day = CommonUtil.getGapCount(lastDate, selectDate);
                if (day >= 0) {
                    if (day < nowPeriod) {
                        PreferenceUtil.put("isPeriod", true);
                    } else {
                        PreferenceUtil.put("isPeriod", false);
                    }
                } else {
                    List<HistogramBean> nearLastBean = DataSupport.where("month=?", getNearLastDate()).find(HistogramBean.class);
                    if (CommonUtil.getGapCount(nearLastBean.get(0).getMonth(), selectDate) < nearLastBean.get(0).getPeriod()) {
                        intent.putExtra("isPeriod", true);
                    } else {
                        intent.putExtra("isPeriod", false);
                    }
                }
                // Request code 0. onActivityResult acts only on the resultCode that comes back.
                startActivityForResult(intent, 0);
            }

            @Override
            public void setOnLockClickListener(String date) { //! 当点击解锁时
                showPregnacyPro(date);
            }
        });

        // One card per day from historyLastDate through selectDate + 7, so a card's index equals
        // its day gap from historyLastDate.
        List<String> dayList = CommonUtil.getDays(historyLastDate, CommonUtil.getDateAfter(selectDate, 7));  //每次加载以上7天
        for (int i = 0; i < dayList.size(); i++) {
            CardItem item = addItemCard(dayList.get(i));
            mCardAdapter.addCardItem(item);
        }
        // The sort leaves the order unchanged as long as cards were added in date order, which the
        // position-to-date lookups depend on.
        Collections.sort(dateTimeStamp); //按时间排序

        mViewPager.setAdapter(mCardAdapter);
        // The ViewPager keeps three pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(3); //! 最多缓存3页
        /**
         * 设置一开始显示的页
         */
        day = CommonUtil.getGapCount(historyLastDate, today);
        // The position equals the gap from historyLastDate: a selectDate 40 days after it opens
        // page 40. The day field keeps today's position for the top "today" button.
        mViewPager.setCurrentItem(CommonUtil.getGapCount(historyLastDate, selectDate), false);
        // Delayed by 200 ms so the current card's view can exist before its lock icon is animated.
        // The null check skips the animation when the view does not exist yet.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCardAdapter.getCardViewAt(mViewPager.getCurrentItem()) != null) {
                    mCardAdapter.startAnimation(mCardAdapter.getCardViewAt(mViewPager.getCurrentItem()).findViewById(R.id.iv_adapter_lock));
                }
            }
        }, 200);

        // The previous listener is removed first so only one listener stays attached after each
        // rebuild.
        if (pageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() { //PageChangeListener

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Updates the header and selectDate for the page and adds cards so the list reaches
            // seven days past it. It then plays the lock animation and sets the title using the
            // same three date cases as addItemCard.
            @Override
            public void onPageSelected(int position) {  //! 每次进行向滑动都走该步骤，下标从0开始的
                // The page date comes from dateTimeStamp by position, which relies on that list
                // staying aligned with the cards.
                String date = CommonUtil.getDateToString(dateTimeStamp.get(position));
                if (CommonUtil.getGapCount(today, date) == 0) {
                    tv_top_log_today.setVisibility(View.GONE);
                } else {
                    tv_top_log_today.setVisibility(View.VISIBLE);
                }

                // selectDate changes here, so the dialogs and getNearLastDate calls that follow
                // use this page's date.
                selectDate = date;
                tv_home_day.setText(CommonUtil.transTodayDate(date));

                String endDate = CommonUtil.getDateAfter(date, 7);
                List<String> loadDayList = new ArrayList<>();

                // A local String that shadows the day field. Appending starts the day after the
                // newest card: with the newest card on day 20 and the page on day 15, days 21 and
                // 22 are added. Going back adds nothing, because no day passes the newest
                // timestamp.
                String day = CommonUtil.getDateAfter(CommonUtil.getDateToString(dateTimeStamp.get(dateTimeStamp.size() - 1)), 1);
                Log.e("1904", "day: " + day);
                loadDayList.addAll(CommonUtil.getDays(day, endDate));
                for (int i = 0; i < loadDayList.size(); i++) {
                    if (CommonUtil.getStringToDate(loadDayList.get(i)) > dateTimeStamp.get(dateTimeStamp.size() - 1)) {
                        mCardAdapter.addCardItem(addItemCard(loadDayList.get(i)));
                        mCardAdapter.notifyDataSetChanged();
                    }
                }

                // The lock animation runs only when the adapter already has a view for this
                // position.
                if (mCardAdapter.getCardViewAt(position) != null) { //！播放锁的动画
                    mCardAdapter.startAnimation(mCardAdapter.getCardViewAt(position).findViewById(R.id.iv_adapter_lock));
                }

                // Dates from lastDate + cycleLength onward use periodLength and take cycle days
                // modulo cycleLength. The current cycle uses nowPeriod, and dates before lastDate
                // use the nearest history row.
                if (CommonUtil.getGapCount(CommonUtil.getDateAfter(lastDate, cycleLength), selectDate) >= 0) { //！大于表示从生成下一期开始
                    // The modulo works as in addItemCard, so the last day of a cycle gives 0,
                    // which is mapped to cycleLength.
                    int day_cycle = (CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength;//距离最近的日子
                    if (day_cycle == 0) {
                        day_cycle = cycleLength;
                    }
                    if (cycleLength - periodLength > 19) { //大周期
                        // The phase boundaries match calculateToday's big cycle, with periodLength
                        // in place of nowPeriod.
                        if (periodLength - day_cycle >= 0) {
                            setTitleAndContentText((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength, (CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength, 0);
                        } else if (day_cycle - periodLength <= cycleLength - periodLength - 19) {
                            setTitleAndContentText(day_cycle - periodLength, day_cycle, 2);
                        } else if (day_cycle - periodLength <= cycleLength - periodLength - 9) {//排卵日
                            if (isOvulationDate(cycleLength, periodLength, day_cycle - periodLength - (cycleLength - periodLength - 19))) {
                                setTitleAndContentText((day_cycle - periodLength) - (cycleLength - periodLength - 19), day_cycle, 3);
                            } else {
                                setTitleAndContentText((day_cycle - periodLength) - (cycleLength - periodLength - 19), day_cycle, 1);
                            }
                        } else {
                            setTitleAndContentText((day_cycle - periodLength) - (cycleLength - periodLength - 19) - 10, day_cycle, 2);
                        }

                    } else if (cycleLength - periodLength > 9 && cycleLength - periodLength <= 19) { //中周期
                        if (periodLength - day_cycle >= 0) {
                            setTitleAndContentText(day_cycle, day_cycle, 0);
                        } else if (day_cycle - periodLength <= cycleLength - periodLength - 9) {
                            if (isOvulationDate(cycleLength, periodLength, day_cycle - periodLength)) {
                                setTitleAndContentText((day_cycle - periodLength), day_cycle, 3);
                            } else {
                                setTitleAndContentText((day_cycle - periodLength), day_cycle, 1);
                            }
                        } else {
                            setTitleAndContentText((day_cycle - periodLength) - (cycleLength - periodLength - 9), day_cycle, 2);
                        }
                    } else {//小周期
                        if (periodLength - day_cycle >= 0) {
                            setTitleAndContentText(day_cycle, day_cycle, 0);
                        } else {
                            setTitleAndContentText(day_cycle - periodLength, day_cycle, 2);
                        }
                    }
                } else {//从当前经期开始计算
                    // Here the date lies before lastDate + cycleLength, so gap + 1 runs from 1 to
                    // cycleLength and needs no modulo.
                    if (CommonUtil.getGapCount(lastDate, date) >= 0) {
                        int day_cycle = CommonUtil.getGapCount(lastDate, date) + 1;//距离最近的日子

                        if (cycleLength - nowPeriod > 19) { //大周期
                            if (nowPeriod - day_cycle >= 0) {
                                setTitleAndContentText(day_cycle, day_cycle, 0);
                            } else if (day_cycle - nowPeriod <= cycleLength - nowPeriod - 19) {
                                setTitleAndContentText(day_cycle - nowPeriod, day_cycle, 2);
                            } else if (day_cycle - nowPeriod <= cycleLength - nowPeriod - 9) {//排卵日
                                // The ovulation index is measured from the end of the leading
                                // normal stretch, as in calculateToday, so index 6 is the
                                // ovulation date.
                                if (isOvulationDate(cycleLength, nowPeriod, day_cycle - nowPeriod - (cycleLength - nowPeriod - 19))) {
                                    setTitleAndContentText((day_cycle - nowPeriod) - (cycleLength - nowPeriod - 19), day_cycle, 3);
                                } else {
                                    setTitleAndContentText((day_cycle - nowPeriod) - (cycleLength - nowPeriod - 19), day_cycle, 1);
                                }
                            } else {
                                setTitleAndContentText((day_cycle - nowPeriod) - (cycleLength - nowPeriod - 19) - 10, day_cycle, 2);
                            }

                        } else if (cycleLength - nowPeriod > 9 && cycleLength - nowPeriod <= 19) { //中周期
                            if (nowPeriod - day_cycle >= 0) {
                                setTitleAndContentText(day_cycle, day_cycle, 0);
                            } else if (day_cycle - nowPeriod <= cycleLength - nowPeriod - 9) {
                                if (isOvulationDate(cycleLength, nowPeriod, day_cycle - nowPeriod)) {
                                    setTitleAndContentText((day_cycle - nowPeriod), day_cycle, 3);
                                } else {
                                    setTitleAndContentText((day_cycle - nowPeriod), day_cycle, 1);
                                }
                            } else {
                                setTitleAndContentText((day_cycle - nowPeriod) - (cycleLength - nowPeriod - 9), day_cycle, 2);
                            }

                        } else {//小周期
                            if (cycleLength - nowPeriod <= 9) {
                                if (nowPeriod - day_cycle >= 0) {
                                    setTitleAndContentText(day_cycle, day_cycle, 0);
                                } else {
                                    setTitleAndContentText(day_cycle - nowPeriod, day_cycle, 2);
                                }
                            }
                        }
                    } else {
                        // Same rule as addItemCard: a history record must lie on or before the
                        // selected date.
                        HistogramBean nearLastBean = DataSupport.where("month=?", getNearLastDate()).find(HistogramBean.class).get(0);
                        // day_cycle uses the history row's own cycle length. getNearLastDate
                        // measures from selectDate, which was set to this page's date above, so
                        // the row found is the nearest one on or before this page.
                        int day_cycle = (CommonUtil.getGapCount(nearLastBean.getMonth(), date) + 1) % nearLastBean.getCycle();
                        // The three cycle sizes follow the same thresholds as the settings-based
                        // branches, with the row's cycle and period values.
                        if (nearLastBean.getCycle() - nearLastBean.getPeriod() > 19) { //大周期
                            if (nearLastBean.getPeriod() - day_cycle >= 0) {
                                setTitleAndContentText(day_cycle, day_cycle, 0);
                            } else if (day_cycle - nearLastBean.getPeriod() <= nearLastBean.getCycle() - nearLastBean.getPeriod() - 19) {
                                setTitleAndContentText(day_cycle - nearLastBean.getPeriod(), day_cycle, 2);
                            } else if (day_cycle - nearLastBean.getPeriod() <= nearLastBean.getCycle() - nearLastBean.getPeriod() - 9) {//排卵日
                                if (isOvulationDate(nearLastBean.getCycle(), nearLastBean.getPeriod(), day_cycle - nearLastBean.getPeriod() - (nearLastBean.getCycle() - nearLastBean.getPeriod() - 19))) {
                                    setTitleAndContentText((day_cycle - nearLastBean.getPeriod()) - (nearLastBean.getCycle() - nearLastBean.getPeriod() - 19), day_cycle, 3);
                                } else {
                                    setTitleAndContentText((day_cycle - nearLastBean.getPeriod()) - (nearLastBean.getCycle() - nearLastBean.getPeriod() - 19), day_cycle, 1);
                                }
                            } else {
                                setTitleAndContentText((day_cycle - nearLastBean.getPeriod()) - (nearLastBean.getCycle() - nearLastBean.getPeriod() - 19) - 10, day_cycle, 2);
                            }

                        } else if (nearLastBean.getCycle() - nearLastBean.getPeriod() > 9 && nearLastBean.getCycle() - nearLastBean.getPeriod() <= 19) { //中周期
                            if (nearLastBean.getPeriod() - day_cycle >= 0) {
                                setTitleAndContentText(day_cycle, day_cycle, 0);
                            } else if (day_cycle - nearLastBean.getPeriod() <= nearLastBean.getCycle() - nearLastBean.getPeriod() - 9) {
                                if (isOvulationDate(nearLastBean.getCycle(), nearLastBean.getPeriod(), day_cycle - nearLastBean.getPeriod())) {
                                    setTitleAndContentText((day_cycle - nearLastBean.getPeriod()), day_cycle, 3);
                                } else {
                                    setTitleAndContentText((day_cycle - nearLastBean.getPeriod()), day_cycle, 1);
                                }
                            } else {
                                setTitleAndContentText((day_cycle - nearLastBean.getPeriod()) - (nearLastBean.getCycle() - nearLastBean.getPeriod() - 9), day_cycle, 2);
                            }

                        } else {//小周期
                            if (nearLastBean.getPeriod() - day_cycle >= 0) {
                                setTitleAndContentText(day_cycle, day_cycle, 0);
                            } else {
                                setTitleAndContentText(day_cycle - nearLastBean.getPeriod(), day_cycle, 2);
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        mViewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Today's page as of the latest initPagerView; swiping does not update it.
     */
    private int day = 0;
    /**
     * Kept in a field so initPagerView can detach it and updateStatus can call onPageSelected on
     * it directly.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * The captured header image is kept across the permission request so
     * onRequestPermissionsResult can still save or share it.
     */
    private Bitmap topBitmap = null;
    private int shareClick = 0;//1保存到相册，2分享

    @OnClick({2131362723, 2131362170, 2131362171})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_home_share:
                showShareDialog();
                break;
            case R.id.tv_top_log_today:
                // day is today's page from the last initPagerView. When the page changes,
                // onPageSelected then updates selectDate and the title.
                mViewPager.setCurrentItem(day, false);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Proceeds whenever the result carries at least one permission.
        if (permissions.length > 0) {
            if (shareClick == 1) {
                if (topBitmap != null) {
                    try {
                        // A millisecond timestamp as the file name gives each save its own file.
                        String fileName = System.currentTimeMillis() + ".png";
                        CommonUtil.saveFile(topBitmap, fileName, requireActivity());
                        Toast.makeText(requireActivity(), requireActivity().getResources().getString(R.string.save_success), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (shareClick == 2 && topBitmap != null) {
                try {
                    String fileName = System.currentTimeMillis() + ".png";
                    CommonUtil.saveFile(topBitmap, fileName, requireActivity());
                    // The share path is rebuilt from getSDCardPath() + "/Pictures/" and the same
                    // file name, so it must match where CommonUtil.saveFile wrote the image.
                    File saveFile = new File(CommonUtil.getSDCardPath() + "/Pictures/" + fileName);
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    // UriUtils.file2Uri turns the file into the Uri placed in the ACTION_SEND
                    // stream extra, and the chooser is left to the system.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(saveFile));
                    startActivity(shareIntent);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The permission list passed with request code 0 by both the save and the share actions.
     */
    private String[] writePermissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE"};



    private Dialog shareDialog = null;

    /**
     * Shows the share layer for selectDate. The card header (phase title, icon and pregnancy
     * number) is rebuilt from the CardItem in the layer's own views. Save and share buttons appear
     * for VIP users and unlocked dates; everyone else gets a button that only closes the layer.
     */
    public void showShareDialog() {
        AnyLayer.with(requireActivity())
                .contentView(R.layout.layout_logs_share)
                .backgroundColorInt(ContextCompat.getColor(requireActivity(), R.color.update_bg)) //蒙层颜色
                .cancelableOnTouchOutside(false) //点击外部不取消
                .onClickToDismiss(R.id.csl_share)
                .bindData(new LayerManager.IDataBinder() { //内容View的数据绑定回调
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        RelativeLayout rl_more_shares = anyLayer.getView(R.id.rl_more_shares);
                        ConstraintLayout rl_share_top = anyLayer.getView(R.id.rl_share_top);
                        RelativeLayout rl_album = anyLayer.getView(R.id.rl_album);
                        TextView tv_add_symptoms_date = anyLayer.getView(R.id.tv_add_symptoms_date);
                        tv_add_symptoms_date.setText(CommonUtil.transRecordTitleDayToEnglish(selectDate));

                        //! 找到当前选中日期对应的卡片位置
                        int position=0;
                        // Looks for the page whose timestamp equals selectDate. The last match
                        // wins, and page 0 is used when none matches.
                        for(int i=0;i<dateTimeStamp.size();i++){
                           if( CommonUtil.getStringToDate(selectDate)==dateTimeStamp.get(i)){
                               position=i;
                           }
                        }

                        // Reads the card model by that index, which again relies on the card list
                        // and dateTimeStamp staying aligned.
                        CardItem cardItem=mCardAdapter.getCardDatas().get(position);

                        TextView tv_days = anyLayer.getView(R.id.tv_days);
                        TextView tv_adapter_title_day = anyLayer.getView(R.id.tv_adapter_title_day);
                        ImageView iv_adapter_top = anyLayer.getView(R.id.iv_adapter_top);
                        ConstraintLayout ll_adapter_days = anyLayer.getView(R.id.ll_adapter_days);
                        TextView tv_vip_share= anyLayer.getView(R.id.tv_vip_share);

                        tv_days.setText(cardItem.getPregnancy()+"");
                        // cycleNum 0 is a period day, 1 an ovulation day and anything else a
                        // normal day, matching the values addItemCard stores.
                        if (cardItem.getCycleNum() == 0) {
                            tv_adapter_title_day.setTextColor(getResources().getColor(R.color.date_red));
                            iv_adapter_top.setImageResource(R.mipmap.icon_home_card);
                            if ("zh".equals(CommonUtil.localeLanguage())){
                                tv_adapter_title_day.setText("姨妈期第" + cardItem.getDays() + "天");
                            } else {
                                tv_adapter_title_day.setText("Period day " + cardItem.getDays());
                            }
                        } else if (cardItem.getCycleNum() == 1) {
                            tv_adapter_title_day.setTextColor(getResources().getColor(R.color.home_text_ovulation));
                            iv_adapter_top.setImageResource(R.mipmap.icon_top_ovulation);
                            // An ovulation card whose pregnancy value falls in 83 to 87 gets the
                            // ovulation-date title. That range holds 85, the base that addItemCard
                            // and calculatePregnancy pass for the ovulation date.
                            if (cardItem.getPregnancy() >= 83 && cardItem.getPregnancy() <= 87) {
                                tv_adapter_title_day.setText(getResources().getString(R.string.adapter_ovulation_date));
                            } else {
                                if ("zh".equals(CommonUtil.localeLanguage())){
                                    tv_adapter_title_day.setText("排卵期第" + cardItem.getDays() + "天");
                                } else {
                                    tv_adapter_title_day.setText("Ovulation day " + cardItem.getDays());
                                }
                            }
                        } else {
                            tv_adapter_title_day.setTextColor(getResources().getColor(R.color.logs_normal));
                            iv_adapter_top.setImageResource(R.mipmap.icon_top_normal);
                            if ("zh".equals(CommonUtil.localeLanguage())){
                                tv_adapter_title_day.setText("安全期第" + cardItem.getDays() + "天");
                            } else {
                                tv_adapter_title_day.setText("Normal day " + cardItem.getDays());
                            }
                        }


                        // Save and share appear for VIP users, or when lockDay contains this date
                        // in compleDate form. Otherwise only the VIP prompt appears, and tapping
                        // it just closes the layer.
                        if(CommonUtil.isVip()){
                            rl_more_shares.setVisibility(View.VISIBLE);
                            rl_album.setVisibility(View.VISIBLE);
                            tv_vip_share.setVisibility(View.GONE);
                        }else if(PreferenceUtil.getString("lockDay", "").contains(CommonUtil.compleDate(selectDate))){ //! 当前日期已解锁
                            rl_more_shares.setVisibility(View.VISIBLE);
                            rl_album.setVisibility(View.VISIBLE);
                            tv_vip_share.setVisibility(View.GONE);
                        }else {
                            rl_more_shares.setVisibility(View.GONE);
                            rl_album.setVisibility(View.GONE);
                            tv_vip_share.setVisibility(View.VISIBLE);
                        }

                        rl_album.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //保存到相册
                                shareClick = 1;
                                // The header becomes a bitmap before the permission check, so the
                                // same image is used whether the save happens now or after the
                                // request returns.
                                topBitmap = CommonUtil.viewConversionBitmap(rl_share_top);
                                if (ContextCompat.checkSelfPermission(requireActivity(),
                                        "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                                    // When permission is missing, saving is left to
                                    // onRequestPermissionsResult, which reads shareClick 1.
                                    ActivityCompat.requestPermissions(requireActivity(), writePermissions, 0);
                                } else {
                                    try {
                                        String fileName = System.currentTimeMillis() + ".png";
                                        CommonUtil.saveFile(topBitmap, fileName, requireActivity());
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
                            public void onClick(View view) {
                                anyLayer.dismiss();
                            }
                        });

                        rl_more_shares.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //调用系统分享
                                shareClick = 2;
                                // Same capture-then-check order as the album action. shareClick 2
                                // sends the permission result to the share path.
                                topBitmap = CommonUtil.viewConversionBitmap(rl_share_top);
                                if (ContextCompat.checkSelfPermission(requireActivity(),
                                        "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(requireActivity(), writePermissions, 0);
                                } else {
                                    try {
                                        String fileName = System.currentTimeMillis() + ".png";
                                        CommonUtil.saveFile(topBitmap, fileName, requireActivity());
                                        File saveFile = new File(CommonUtil.getSDCardPath() + "/Pictures/" + fileName);
                                        Intent shareIntent = new Intent();
                                        shareIntent.setAction(Intent.ACTION_SEND);
                                        shareIntent.setType("image/*");
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(saveFile));
                                        startActivity(shareIntent);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Shows a countdown to 24 hours after splash_time for non-VIP users: penTime = splash_time +
     * 86,400,000 ms − now. Example: a splash_time 3 hours ago leaves 21 hours. With no saved time
     * the default 0 makes penTime negative, so the banner stays hidden.
     */
    public void startCount() {
        if (!CommonUtil.isVip()) {
            long currentTime = System.currentTimeMillis();
            long saveTime = PreferenceUtil.getLong("splash_time", 0);
            Log.e("1908", "currentTime: " + currentTime + " ,savetime : " + saveTime);
            long penTime = saveTime + 1000 * 60 * 60 * 24 - currentTime;
            if (penTime > 0) {
                rl_count_down.setVisibility(View.VISIBLE);
                countDownTime(tv_count_down, penTime);
            } else {
                rl_count_down.setVisibility(View.GONE);
            }
        } else {
            rl_count_down.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        // Started on every resume so the remaining time is measured again from splash_time.
        // onPause stops the timer.
        super.onResume();
        startCount();
    }

    @Override
    public void onPause() {
        // Only the banner timer is cancelled here; the unlock countDownTimer keeps running.
        super.onPause();
        if (bannerCountDownTimer != null) {
            bannerCountDownTimer.cancel();
        }
    }

    private List<MoodListBean> moodListBeans=new ArrayList<>();
    private List<MoodListBean> moodSecondListBeans=new ArrayList<>();
    private MoodListAdapter moodListAdapter;
    private MoodListAdapter moodSecondListAdapter;
    /**
     * Builds the icons shown on one card, at most three of them. Flow, sex and mood are added
     * whenever set. Leucorrhea, the first symptom, the first medicine and notes follow only while
     * fewer than three icons exist. Example: flow, mood and notes give flow, mood, notes, and
     * adding sex drops notes. The list is a local that shadows the field of the same name.
     */
    private List<MoodListBean> addMoodListWithAdapter(SymptomBean symptomBean) {
        List<MoodListBean> moodListBeans = new ArrayList<>();
        // Values are matched exactly, spacing included. An unknown flow value falls to the heavy
        // icon.
        if (!"".equals(symptomBean.getFlow())) { //流量
            MoodListBean moodListBean = new MoodListBean();
            if (symptomBean.getFlow().equals("Light")) {
                moodListBean.setImageSrc(R.mipmap.icon_flow_light);
            } else if (symptomBean.getFlow().equals("Medium")) {
                moodListBean.setImageSrc(R.mipmap.icon_flow_medium);
            } else {
                moodListBean.setImageSrc(R.mipmap.icon_flow_heavy);
            }
            moodListBeans.add(moodListBean);
        }
        // A sex value outside the five listed still adds an entry, but with no image set.
        if (!"".equals(symptomBean.getSex())) { //性爱
            MoodListBean moodListBean = new MoodListBean();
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

            moodListBeans.add(moodListBean);
        }

        if (!"".equals(symptomBean.getMood())) { //心情
            MoodListBean moodListBean = new MoodListBean();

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
            moodListBeans.add(moodListBean);
        }

        if (!"".equals(symptomBean.getLeucorrhea())) { //分泌物
            MoodListBean moodListBean = new MoodListBean();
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
            if (moodListBeans.size() < 3)
                moodListBeans.add(moodListBean);
        }
        if (symptomBean.getSymptoms() != null && symptomBean.getSymptoms().size() > 0) { //症状

            String s = symptomBean.getSymptoms().get(0);
            MoodListBean moodListBean = new MoodListBean();

            if (s.equals("Fine")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_fine);
            } else if (s.equals("Cramps")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_cramps);
            } else if (s.equals("Tender   Breasts")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_tender_breasts);
            } else if (s.equals("Headache")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_headache);
            } else if (s.equals("Acne")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_acne);
            } else if (s.equals("Fatigue")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_fatigue);
            } else if (s.equals("Diarrhea")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_diarrhea);
            } else if (s.equals("BackAche")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_backache);
            } else if (s.equals("Constipation")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_constipation);
            } else if (s.equals("Insomnia")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_insomnia);
            } else if (s.equals("Bloating")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_bloating);
            } else {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_nausea);
            }
            if (moodListBeans.size() < 3)
                moodListBeans.add(moodListBean);
        }

        // A first medicine other than the two listed still adds an entry, with no image set.
        if (symptomBean.getMedicines() != null && symptomBean.getMedicines().size() > 0) { //药品
            String s = symptomBean.getMedicines().get(0);
            MoodListBean moodListBean = new MoodListBean();
            if (s.equals("Folic   acid")) {
                moodListBean.setImageSrc(R.mipmap.icon_folic_acid);
            } else if (s.equals("Multidimensional")) {
                moodListBean.setImageSrc(R.mipmap.icon_multidimensional);
            }
            if (moodListBeans.size() < 3)
                moodListBeans.add(moodListBean);
        }

        if (!"".equals(symptomBean.getNotes())) { //便签
            MoodListBean moodListBean = new MoodListBean();
            moodListBean.setImageSrc(R.mipmap.icon_notes_edit);
            if (moodListBeans.size() < 3)
                moodListBeans.add(moodListBean);
        }
        return moodListBeans;
    }


    /**
     * 创建新的item页面
     *
     * @param date
     */
    private CardItem addItemCard(String date) {
        // The timestamp is appended as a side effect, so each call must be followed by adding
        // exactly one card to the adapter to keep positions aligned.
        dateTimeStamp.add(CommonUtil.getStringToDate(date));//增加回调时间戳

        CardItem mCard = new CardItem();
        mCard.setDate(date); //设置卡片日期
        // Only the first symptom row for the date supplies the card's icons. A date with no row
        // keeps whatever icon list CardItem starts with.
        List<SymptomBean> symptomBeans = DataSupport.where("date=?", date).find(SymptomBean.class);
        if (symptomBeans.size() != 0) {  //当前时间有数据

            List<MoodListBean> moodListBeans = addMoodListWithAdapter(symptomBeans.get(0));
            mCard.setMoodListBeans(moodListBeans);
        }

        // nextDate starts the cycle after lastDate. day_cycle is the 1-based cycle day, with the
        // last day giving 0: with cycle 28, a date 27 days after lastDate gives 28 % 28 = 0.
        String nextDate = CommonUtil.getDateAfter(lastDate, cycleLength);
        int day_cycle = (CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength;//距离最近的日子

        // Cycles from nextDate onward use the configured periodLength. The current cycle uses
        // nowPeriod, and dates before lastDate use a history row.
        if (CommonUtil.getGapCount(nextDate, date) >= 0) {
            if (cycleLength - periodLength > 19) { //大周期
                // Period days get pregnancy value 1, and normal days get CommonUtil.getWeek(date)
                // as their value.
                if (day_cycle > 0 && day_cycle <= periodLength) {
                    mCard.setCycleNum(0);//姨妈期
                    mCard.setDays(day_cycle);
                    mCard.setPregnancy(1);
                } else if (day_cycle > periodLength && day_cycle <= periodLength + (cycleLength - periodLength - 19)) {
                    mCard.setCycleNum(2);//安全期
                    mCard.setDays(day_cycle - periodLength);
                    mCard.setPregnancy(CommonUtil.getWeek(date));
                } else if (day_cycle > periodLength + (cycleLength - periodLength - 19)
                        &&
                        day_cycle <= periodLength + (cycleLength - periodLength - 19) + 10) {
                    mCard.setCycleNum(1);//排卵期
                    mCard.setDays(day_cycle - periodLength - (cycleLength - periodLength - 19));
                    // The ovulation index picks the base for getOvulationRate: 85 at index 6, then
                    // 75, 60, 45 and 30 for indexes 7 to 10, and 75, 63, 52, 41 and 30 going back
                    // from 5 to 1. With cycle 28 and period 5, cycle day 15 is index 6.
                    if ((day_cycle - periodLength - (cycleLength - periodLength - 19)) == 6) {
                        mCard.setPregnancy(CommonUtil.getOvulationRate(date, 85));
                    } else if ((day_cycle - periodLength - (cycleLength - periodLength - 19)) - 6 == 1) {
                        mCard.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                    } else if ((day_cycle - periodLength - (cycleLength - periodLength - 19)) - 6 == 2) {
                        mCard.setPregnancy(CommonUtil.getOvulationRate(date, 60));
                    } else if ((day_cycle - periodLength - (cycleLength - periodLength - 19)) - 6 == 3) {
                        mCard.setPregnancy(CommonUtil.getOvulationRate(date, 45));
                    } else if ((day_cycle - periodLength - (cycleLength - periodLength - 19)) - 6 == 4) {
                        mCard.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                    } else if ((day_cycle - periodLength - (cycleLength - periodLength - 19)) == 5) {
                        mCard.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                    } else if ((day_cycle - periodLength - (cycleLength - periodLength - 19)) == 4) {
                        mCard.setPregnancy(CommonUtil.getOvulationRate(date, 63));
                    } else if ((day_cycle - periodLength - (cycleLength - periodLength - 19)) == 3) {
                        mCard.setPregnancy(CommonUtil.getOvulationRate(date, 52));
                    } else if ((day_cycle - periodLength - (cycleLength - periodLength - 19)) == 2) {
                        mCard.setPregnancy(CommonUtil.getOvulationRate(date, 41));
                    } else if ((day_cycle - periodLength - (cycleLength - periodLength - 19)) == 1) {
                        mCard.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                    }
                } else {
                    mCard.setCycleNum(2);
                    // day_cycle 0, the last cycle day, fails every range check above and ends up
                    // here. It is numbered as the final closing normal day: 28 − 5 − 4 − 10 = 9
                    // for cycle 28 and period 5.
                    if (day_cycle == 0) {
                        mCard.setDays(cycleLength - periodLength - (cycleLength - periodLength - 19) - 10);
                    } else {
                        mCard.setDays((day_cycle - periodLength) - (cycleLength - periodLength - 19) - 10);
                    }

                    mCard.setPregnancy(CommonUtil.getWeek(date));
                }

            } else if (cycleLength - periodLength > 9 && cycleLength - periodLength <= 19) { //中周期
                if (day_cycle > 0 && day_cycle <= periodLength) {
                    mCard.setCycleNum(0);//姨妈期
                    mCard.setDays(day_cycle);
                    mCard.setPregnancy(1);
                } else if (day_cycle > periodLength && day_cycle <= periodLength + (cycleLength - periodLength - 9)) {
                    mCard.setCycleNum(1);//排卵期
                    mCard.setDays(day_cycle - periodLength);
                    // In medium cycles the rate depends on both the window length and the day, so
                    // calculatePregnancy picks it.
                    calculatePregnancy(date, mCard, cycleLength, periodLength, day_cycle - periodLength);
                } else {
                    mCard.setCycleNum(2);
                    if (day_cycle == 0) {
                        // For the last cycle day the medium formula reduces to 9, the final day of
                        // the closing normal stretch.
                        mCard.setDays(cycleLength - periodLength - (cycleLength - periodLength - 9));
                    } else {
                        mCard.setDays((day_cycle - periodLength) - (cycleLength - periodLength - 9));
                    }

                    mCard.setPregnancy(CommonUtil.getWeek(date));
                }

            } else {//小周期
                if (cycleLength - periodLength <= 9) {
                    if (day_cycle > 0 && day_cycle <= periodLength) {
                        mCard.setCycleNum(0);//姨妈期
                        mCard.setDays(day_cycle);
                        mCard.setPregnancy(1);
                    } else {
                        mCard.setCycleNum(2);
                        if (day_cycle == 0) {
                            // In a small cycle the last day is numbered cycleLength −
                            // periodLength, the number of normal days.
                            mCard.setDays(cycleLength - periodLength);
                        } else {
                            mCard.setDays(day_cycle - periodLength);
                        }
                        mCard.setPregnancy(CommonUtil.getWeek(date));
                    }
                }
            }
        } else {  //周期为历史则最后一个当作周期
            // Current cycle: lastDate up to the day before nextDate, measured with nowPeriod
            // instead of periodLength.
            if (CommonUtil.getGapCount(lastDate, date) >= 0) {
                if (cycleLength - nowPeriod > 19) { //大周期
                    if (day_cycle > 0 && day_cycle <= nowPeriod) {
                        mCard.setCycleNum(0);//姨妈期
                        mCard.setDays(day_cycle);
                        mCard.setPregnancy(1);
                    } else if (day_cycle > nowPeriod && day_cycle <= nowPeriod + (cycleLength - nowPeriod - 19)) {
                        mCard.setCycleNum(2);//安全期
                        mCard.setDays(day_cycle - nowPeriod);
                        mCard.setPregnancy(CommonUtil.getWeek(date));
                    } else if (day_cycle > nowPeriod + (cycleLength - nowPeriod - 19)
                            &&
                            day_cycle <= nowPeriod + (cycleLength - nowPeriod - 19) + 10) {
                        mCard.setCycleNum(1);//排卵期
                        mCard.setDays(day_cycle - nowPeriod - (cycleLength - nowPeriod - 19));
                        // The same index-to-rate table as the next-cycle branch, applied with
                        // nowPeriod.
                        if ((day_cycle - nowPeriod - (cycleLength - nowPeriod - 19)) == 6) {
                            mCard.setPregnancy(CommonUtil.getOvulationRate(date, 85));
                        } else if ((day_cycle - nowPeriod - (cycleLength - nowPeriod - 19)) - 6 == 1) {
                            mCard.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                        } else if ((day_cycle - nowPeriod - (cycleLength - nowPeriod - 19)) - 6 == 2) {
                            mCard.setPregnancy(CommonUtil.getOvulationRate(date, 60));
                        } else if ((day_cycle - nowPeriod - (cycleLength - nowPeriod - 19)) - 6 == 3) {
                            mCard.setPregnancy(CommonUtil.getOvulationRate(date, 45));
                        } else if ((day_cycle - nowPeriod - (cycleLength - nowPeriod - 19)) - 6 == 4) {
                            mCard.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                        } else if ((day_cycle - nowPeriod - (cycleLength - nowPeriod - 19)) == 5) {
                            mCard.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                        } else if ((day_cycle - nowPeriod - (cycleLength - nowPeriod - 19)) == 4) {
                            mCard.setPregnancy(CommonUtil.getOvulationRate(date, 63));
                        } else if ((day_cycle - nowPeriod - (cycleLength - nowPeriod - 19)) == 3) {
                            mCard.setPregnancy(CommonUtil.getOvulationRate(date, 52));
                        } else if ((day_cycle - nowPeriod - (cycleLength - nowPeriod - 19)) == 2) {
                            mCard.setPregnancy(CommonUtil.getOvulationRate(date, 41));
                        } else if ((day_cycle - nowPeriod - (cycleLength - nowPeriod - 19)) == 1) {
                            mCard.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                        }
                    } else {
                        mCard.setCycleNum(2);
                        if (day_cycle == 0) {
                            mCard.setDays(cycleLength - nowPeriod - (cycleLength - nowPeriod - 19) - 10);
                        } else {
                            mCard.setDays((day_cycle - nowPeriod) - (cycleLength - nowPeriod - 19) - 10);
                        }

                        mCard.setPregnancy(CommonUtil.getWeek(date));
                    }

                } else if (cycleLength - nowPeriod > 9 && cycleLength - nowPeriod <= 19) { //中周期
                    if (day_cycle > 0 && day_cycle <= nowPeriod) {
                        mCard.setCycleNum(0);//姨妈期
                        mCard.setDays(day_cycle);
                        mCard.setPregnancy(1);
                    } else if (day_cycle > nowPeriod && day_cycle <= nowPeriod + (cycleLength - nowPeriod - 9)) {
                        mCard.setCycleNum(1);//排卵期
                        mCard.setDays(day_cycle - nowPeriod);
                        // Medium current-cycle rates come from the same table, keyed on nowPeriod.
                        calculatePregnancy(date, mCard, cycleLength, nowPeriod, day_cycle - nowPeriod);
                        Log.e("1904", "------");
                    } else {
                        mCard.setCycleNum(2);
                        if (day_cycle == 0) {
                            mCard.setDays(cycleLength - nowPeriod - (cycleLength - nowPeriod - 9));
                        } else {
                            mCard.setDays((day_cycle - nowPeriod) - (cycleLength - nowPeriod - 9));
                        }
                        mCard.setPregnancy(CommonUtil.getWeek(date));
                    }

                } else {//小周期
                    if (cycleLength - nowPeriod <= 9) {
                        if (day_cycle > 0 && day_cycle <= nowPeriod) {
                            mCard.setCycleNum(0);//姨妈期
                            mCard.setDays(day_cycle);
                            mCard.setPregnancy(1);
                        } else {
                            mCard.setCycleNum(2);
                            if (day_cycle == 0) {
                                mCard.setDays(cycleLength - nowPeriod);
                            } else {
                                mCard.setDays(day_cycle - nowPeriod);
                            }
                            mCard.setPregnancy(CommonUtil.getWeek(date));
                        }
                    }
                }
            } else { //超过最近的一个日子使用之前的规律
                // Dates before lastDate use the cycle and period stored on the nearest history
                // record. getNearLastDate measures from selectDate, not from this card's date, and
                // returns "" when no record lies on or before selectDate. At least one such
                // record must exist for get(0) to find a row.
                List<HistogramBean> nearLastBean = DataSupport.where("month=?", getNearLastDate()).find(HistogramBean.class);
                // day_cycle is worked out again from the history row's date and that row's cycle
                // length, replacing the value based on lastDate. Example: a row with cycle 30 and
                // a date 35 days after it gives 36 % 30 = 6.
                day_cycle = (CommonUtil.getGapCount(getNearLastDate(), date) + 1) % nearLastBean.get(0).getCycle();

                // The phase rules match the branches above, with the row's cycle and period in
                // place of the settings.
                if (nearLastBean.get(0).getCycle() - nearLastBean.get(0).getPeriod() > 19) { //大周期
                    if (day_cycle > 0 && day_cycle <= nearLastBean.get(0).getPeriod()) {
                        mCard.setCycleNum(0);//姨妈期
                        mCard.setDays(day_cycle);
                        mCard.setPregnancy(1);
                    } else if (day_cycle > nearLastBean.get(0).getPeriod() && day_cycle <= nearLastBean.get(0).getPeriod() + (nearLastBean.get(0).getCycle() - nearLastBean.get(0).getPeriod() - 19)) {
                        mCard.setCycleNum(2);//安全期
                        mCard.setDays(day_cycle - nearLastBean.get(0).getPeriod());
                        mCard.setPregnancy(CommonUtil.getWeek(date));
                    } else if (day_cycle > nearLastBean.get(0).getPeriod() + (nearLastBean.get(0).getCycle() - nearLastBean.get(0).getPeriod() - 19)
                            &&
                            day_cycle <= nearLastBean.get(0).getPeriod() + (nearLastBean.get(0).getCycle() - nearLastBean.get(0).getPeriod() - 19) + 10) {
                        mCard.setCycleNum(1);//排卵期
                        mCard.setDays(day_cycle - nearLastBean.get(0).getPeriod() - (nearLastBean.get(0).getCycle() - nearLastBean.get(0).getPeriod() - 19));
                        if ((day_cycle - nearLastBean.get(0).getPeriod() - (nearLastBean.get(0).getCycle() - nearLastBean.get(0).getPeriod() - 19)) == 6) {
                            mCard.setPregnancy(CommonUtil.getOvulationRate(date, 85));
                        } else if ((day_cycle - nearLastBean.get(0).getPeriod() - (nearLastBean.get(0).getCycle() - nearLastBean.get(0).getPeriod() - 19)) - 6 == 1) {
                            mCard.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                        } else if ((day_cycle - nearLastBean.get(0).getPeriod() - (nearLastBean.get(0).getCycle() - nearLastBean.get(0).getPeriod() - 19)) - 6 == 2) {
                            mCard.setPregnancy(CommonUtil.getOvulationRate(date, 60));
                        } else if ((day_cycle - nearLastBean.get(0).getPeriod() - (nearLastBean.get(0).getCycle() - nearLastBean.get(0).getPeriod() - 19)) - 6 == 3) {
                            mCard.setPregnancy(CommonUtil.getOvulationRate(date, 45));
                        } else if ((day_cycle - nearLastBean.get(0).getPeriod() - (nearLastBean.get(0).getCycle() - nearLastBean.get(0).getPeriod() - 19)) - 6 == 4) {
                            mCard.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                        } else if ((day_cycle - nearLastBean.get(0).getPeriod() - (nearLastBean.get(0).getCycle() - nearLastBean.get(0).getPeriod() - 19)) == 5) {
                            mCard.setPregnancy(CommonUtil.getOvulationRate(date, 75));
                        } else if ((day_cycle - nearLastBean.get(0).getPeriod() - (nearLastBean.get(0).getCycle() - nearLastBean.get(0).getPeriod() - 19)) == 4) {
                            mCard.setPregnancy(CommonUtil.getOvulationRate(date, 63));
                        } else if ((day_cycle - nearLastBean.get(0).getPeriod() - (nearLastBean.get(0).getCycle() - nearLastBean.get(0).getPeriod() - 19)) == 3) {
                            mCard.setPregnancy(CommonUtil.getOvulationRate(date, 52));
                        } else if ((day_cycle - nearLastBean.get(0).getPeriod() - (nearLastBean.get(0).getCycle() - nearLastBean.get(0).getPeriod() - 19)) == 2) {
                            mCard.setPregnancy(CommonUtil.getOvulationRate(date, 41));
                        } else if ((day_cycle - nearLastBean.get(0).getPeriod() - (nearLastBean.get(0).getCycle() - nearLastBean.get(0).getPeriod() - 19)) == 1) {
                            mCard.setPregnancy(CommonUtil.getOvulationRate(date, 30));
                        }
                    } else {
                        mCard.setCycleNum(2);
                        if (day_cycle == 0) {
                            mCard.setDays(nearLastBean.get(0).getCycle() - nearLastBean.get(0).getPeriod() - (nearLastBean.get(0).getCycle() - nearLastBean.get(0).getPeriod() - 19) - 10);
                        } else {
                            mCard.setDays((day_cycle - nearLastBean.get(0).getPeriod()) - (nearLastBean.get(0).getCycle() - nearLastBean.get(0).getPeriod() - 19) - 10);
                        }

                        mCard.setPregnancy(CommonUtil.getWeek(date));
                    }

                } else if (nearLastBean.get(0).getCycle() - nearLastBean.get(0).getPeriod() > 9 && nearLastBean.get(0).getCycle() - nearLastBean.get(0).getPeriod() <= 19)  { //中周期
                    if (day_cycle > 0 && day_cycle <= nearLastBean.get(0).getPeriod()) {
                        mCard.setCycleNum(0);//姨妈期
                        mCard.setDays(day_cycle);
                        mCard.setPregnancy(1);
                    } else if (day_cycle > nearLastBean.get(0).getPeriod() && day_cycle <= nearLastBean.get(0).getPeriod() + (nearLastBean.get(0).getCycle() - nearLastBean.get(0).getPeriod() - 9)) {
                        mCard.setCycleNum(1);//排卵期
                        mCard.setDays(day_cycle - nearLastBean.get(0).getPeriod());
                        // Medium-cycle rates for history dates use the row's cycle and period as
                        // the window inputs.
                        calculatePregnancy(date, mCard, nearLastBean.get(0).getCycle(), nearLastBean.get(0).getPeriod(), day_cycle - nearLastBean.get(0).getPeriod());
                    } else {
                        mCard.setCycleNum(2);
                        if (day_cycle == 0) {
                            mCard.setDays(nearLastBean.get(0).getCycle() - nearLastBean.get(0).getPeriod() - (nearLastBean.get(0).getCycle() - nearLastBean.get(0).getPeriod() - 9));
                        } else {
                            mCard.setDays((day_cycle - nearLastBean.get(0).getPeriod()) - (nearLastBean.get(0).getCycle() - nearLastBean.get(0).getPeriod() - 9));
                        }

                        mCard.setPregnancy(CommonUtil.getWeek(date));
                    }

                } else {//小周期
                    if (nearLastBean.get(0).getCycle() - nearLastBean.get(0).getPeriod() <= 9) {
                        if (day_cycle > 0 && day_cycle <= nearLastBean.get(0).getPeriod()) {
                            mCard.setCycleNum(0);//姨妈期
                            mCard.setDays(day_cycle);
                            mCard.setPregnancy(1);
                        } else {
                            mCard.setCycleNum(2);
                            if (day_cycle == 0) {
                                mCard.setDays(nearLastBean.get(0).getCycle() - nearLastBean.get(0).getPeriod());
                            } else {
                                mCard.setDays(day_cycle - nearLastBean.get(0).getPeriod());
                            }
                            mCard.setPregnancy(CommonUtil.getWeek(date));
                        }
                    }
                }
            }
        }
        return mCard;
    }

    /**
     * Picks the getOvulationRate base for day dayCycle of a medium-cycle ovulation window that is
     * cycleLength − periodLength − 9 days long, from 1 to 10. The 85 peak falls on the day
     * isOvulationDate marks, and rates drop with distance from it, down to 30. Days past the
     * listed ones take the last branch. Example: a window of 8 gives 30, 52, 75, 85, 75, 60, 45,
     * 30 for days 1 to 8.
     */
    private void calculatePregnancy(String date, CardItem cardItem, int cycleLength, int periodLength, int dayCycle) {
        // A one-day window is the ovulation date itself, so any dayCycle gets 85.
        if (cycleLength - periodLength - 9 == 1) {
            cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 85));
        } else if (cycleLength - periodLength - 9 == 2) {
            if (dayCycle == 1) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 85));
            } else {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
            }
        } else if (cycleLength - periodLength - 9 == 3) {
            if (dayCycle == 1) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 85));
            } else if (dayCycle == 2) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
            } else {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 60));
            }
        } else if (cycleLength - periodLength - 9 == 4) {
            if (dayCycle == 1) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 85));
            } else if (dayCycle == 2) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
            }else if (dayCycle == 3) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 60));
            }else {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 45));
            }
        } else if (cycleLength - periodLength - 9 == 5) {
            if (dayCycle == 1) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 85));
            } else if (dayCycle == 2) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
            }else if (dayCycle == 3) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 60));
            }else if (dayCycle == 4) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 45));
            }else {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
            }
        } else if (cycleLength - periodLength - 9 == 6) {
            // From a window of 6 on, the peak moves later by one day per extra day in the window,
            // always one day before the isOvulationDate mark plus the rising days.
            if (dayCycle == 1) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
            } else if (dayCycle == 2) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 85));
            }else if (dayCycle == 3) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
            }else if (dayCycle == 4) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 60));
            }else if (dayCycle == 5) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 45));
            }else {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
            }
        } else if (cycleLength - periodLength - 9 == 7) {
            if (dayCycle == 1) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
            } else if (dayCycle == 2) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
            }else if (dayCycle == 3) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 85));
            }else if (dayCycle == 4) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
            }else if (dayCycle == 5) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 60));
            }else if (dayCycle == 6) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 45));
            }else {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
            }
        } else if (cycleLength - periodLength - 9 == 8) {
            if (dayCycle == 1) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
            } else if (dayCycle == 2) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 52));
            } else if (dayCycle == 3) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
            }else if (dayCycle == 4) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 85));
            }else if (dayCycle == 5) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
            }else if (dayCycle == 6) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 60));
            }else if (dayCycle == 7) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 45));
            }else {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
            }
        } else if (cycleLength - periodLength - 9 == 9) {
            if (dayCycle == 1) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
            } else if (dayCycle == 2) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 45));
            } else if (dayCycle == 3) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 60));
            }else if (dayCycle == 4) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
            }else if (dayCycle == 5) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 85));
            }else if (dayCycle == 6) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
            }else if (dayCycle == 7) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 60));
            }else if (dayCycle == 8) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 45));
            }else {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
            }
        } else if (cycleLength - periodLength - 9 == 10) {
            if (dayCycle == 1) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
            } else if (dayCycle == 2) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 41));
            } else if (dayCycle == 3) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 52));
            }else if (dayCycle == 4) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 63));
            }else if (dayCycle == 5) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
            }else if (dayCycle == 6) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 85));
            }else if (dayCycle == 7) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 75));
            }else if (dayCycle == 8) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 60));
            }else if (dayCycle == 9) {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 45));
            }else {
                cardItem.setPregnancy(CommonUtil.getOvulationRate(date, 30));
            }
        }
    }

    /**
     * Unlock dialog for one card date. The close icon and btn_well_received dismiss it.
     * btn_not_now first checks the network, then stores the date in selectAdDate, shows the wait
     * dialog and starts a four-second countdown, and the outcome is decided when that countdown
     * finishes.
     */
    private void showPregnacyPro(String date) { //!点击弹出dialog显示
        AnyLayer.with(requireActivity())
                .contentView(R.layout.dialog_unlock_pregnacy)
                .backgroundColorInt(ContextCompat.getColor(requireActivity(), R.color.update_bg)) //蒙层颜色
                .cancelableOnTouchOutside(false) //点击外部不取消
                .onClickToDismiss(R.id.iv_data_error_close)
                .onClick(R.id.btn_well_received, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer layer, View v) {
                        layer.dismiss();
                    }
                })
                .onClick(R.id.btn_not_now, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        Log.e("asfasf", "1");
                        if (OSUtil.isNetworkAvailable(requireActivity())) { //！检查网路
                            // The tapped card's date is kept in a field because the timer callback
                            // runs later.
                            selectAdDate = date;
                            showDialog();
                            // 4000 ms with 1000 ms ticks. onTick only logs the remaining seconds.
                            countDownTimer = new CountDownTimer(4000, 1000) {
                                @Override
                                public void onTick(long l) {
                                    Log.e("1910", "l: " + l / 1000);
                                }
                                @Override
                                public void onFinish() {
                                    // The wait dialog is hidden before either outcome.
                                    hideDialog();
                                    // With mAdError at 1, the finish unlocks: it resets the flag,
                                    // closes the dialog, tells the adapter the position and
                                    // appends the date to lockDay. With it at 0, a retry toast
                                    // shows and the flag becomes 1, so the next attempt unlocks.
                                    if (mAdError == 1) {
                                        mAdError = 0;
                                        anyLayer.dismiss();
                                        // The position uses selectDate's gap to historyLastDate,
                                        // the page-index rule from initPagerView, while the stored
                                        // date is selectAdDate from the tapped card.
                                        int nGapCount = CommonUtil.getGapCount(historyLastDate, selectDate);
                                        mCardAdapter.setCurrentPosition(nGapCount);
                                        // lockDay grows as one concatenated string, and the
                                        // readers test it with contains on the compleDate form.
                                        PreferenceUtil.put("lockDay", PreferenceUtil.getString("lockDay", "") + selectAdDate);
                                        mCardAdapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(requireActivity(), getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                                       mAdError = 1;
                                    }
                                  }
                            };
                            countDownTimer.start();
                        } else {
                            Toast.makeText(requireActivity(), getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .bindData(new LayerManager.IDataBinder() { //内容View的数据绑定回调
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        Log.e("asfasf", "4");
                        ConstraintLayout btn_not_now = anyLayer.getView(R.id.btn_not_now);
                        // addScaleTouch is applied to btn_not_now, while its click stays with the
                        // onClick registered above.
                        addScaleTouch(btn_not_now);
                    }
                })
                .show();
    }

    private void hideDialog() {
        // Dismisses only a dialog that is showing, and showDialog below shows it only when it is
        // hidden, so repeated calls are harmless.
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }

    private void showDialog() {
        if (mWaitDialog != null) {
            if (!mWaitDialog.isShowing()) {
                mWaitDialog.show();
            }
        }
    }

    /**
     * 倒计时
     *
     * @param time
     */
    private void countDownTime(TextView button, long time) {
        // The banner timer has its own field, apart from the unlock flow's countDownTimer.
        if (bannerCountDownTimer != null) {
            bannerCountDownTimer.cancel();
        }
        // Ticks every second, and onTick reformats the remaining time. onFinish does nothing, so
        // the last text stays on screen.
        bannerCountDownTimer = new CountDownTimer(time, 1000) {

            @Override
            public void onTick(long l) {
                calculationTime(button, l);
            }

            @Override
            public void onFinish() {
            }

        }.start();
    }

    /**
     * Splits l milliseconds into days, hours, minutes and seconds, each padded to two digits.
     * Example: 3,723,000 ms gives 01:02:03 in Chinese and 01h 02m 03s otherwise. The English form
     * adds days × 24 to the hours; the Chinese form shows only the hours within the day. The time
     * from startCount stays under one day unless splash_time lies in the future.
     */
    private void calculationTime(TextView tv_countdown, long l) {
        long days = l / (1000 * 60 * 60 * 24);
        long hours = (l - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (l - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
        long s = (l - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
        if ("zh".equals(CommonUtil.localeLanguage())) {
            tv_countdown.setText(String.format("%s:%s:%s", hours < 10 ? "0" + hours : hours, minutes < 10 ? "0" + minutes : minutes, s < 10 ? "0" + s : s));
        } else {
            tv_countdown.setText(String.format("%sh %sm %ss",
                    hours < 10 ? "0" + (hours + days * 24) : hours + days * 24,
                    minutes < 10 ? "0" + minutes : minutes,
                    s < 10 ? "0" + s : s));
        }
    }


    private AnyLayer anyLayer;

    /**
     * Returns the history month closest on or before selectDate. Example: rows 10 and 38 days
     * back give the 10-day one. Returns "" when none qualifies. On a tie the earlier row in
     * findAll order is kept.
     */
    private String getNearLastDate() {
        String date = "";
        List<HistogramBean> historyList = DataSupport.findAll(HistogramBean.class);
        if (historyList.size() != 0) {
            // nearDate starts at Integer.MAX_VALUE, so the first row on or before selectDate is
            // always taken.
            int nearDate = Integer.MAX_VALUE;
            for (int i = 0; i < historyList.size(); i++) {
                if (CommonUtil.getGapCount(historyList.get(i).getMonth(), selectDate) < nearDate && CommonUtil.getGapCount(historyList.get(i).getMonth(), selectDate) >= 0) {
                    nearDate = CommonUtil.getGapCount(historyList.get(i).getMonth(), selectDate);
                    date = historyList.get(i).getMonth();
                }
            }
        }
        return date;
    }

    /**
     * 弹出记录点击的小图标，可以查看和编辑也可以记录
     */

    private AnyLayer AddDialog;
    /**
     * Created again each time showAddDialog binds. onActivityResult notifies it after refilling
     * dialogMoodListBeans.
     */
    private MoodListDialogAdapter moodListDialogAdapter;
    private List<MoodListBean> dialogMoodListBeans = new ArrayList<>(); //! 弹框中主界面各种采集信息
    /**
     * Shared debounce timestamp for the card add callback and the dialog's add button.
     */
    private long currentTime = 0L;

    /**
     * AddDialog keeps this layer so onActivityResult can refresh or close it. The symptom list is
     * filled only when the date already has a record.
     */
    private void showAddDialog() { //!当点击记录的时候弹出的对话框
        AddDialog = AnyLayer.with(requireActivity());
        AddDialog
                .contentView(R.layout.layout_add_symptoms)
                .backgroundColorInt(ContextCompat.getColor(requireActivity(), R.color.update_bg)) //蒙层颜色
                .cancelableOnTouchOutside(false) //点击外部不取消
                .onClickToDismiss(R.id.iv_add_symptoms_close)
                .bindData(new LayerManager.IDataBinder() { //内容View的数据绑定回调
                    @Override
                    public void bind(AnyLayer anyLayer) {
                            ImageView iv_add_symptoms_bg = anyLayer.getView(R.id.iv_add_symptoms_bg);
                            ImageView iv_add_symptoms = anyLayer.getView(R.id.iv_add_symptoms);
                            RecyclerView rc_add_symptoms = anyLayer.getView(R.id.rc_add_symptoms);
                            TextView tv_add_symptoms_date = anyLayer.getView(R.id.tv_add_symptoms_date); //! 添加日期
                            tv_add_symptoms_date.setText(CommonUtil.transRecordTitleDayToEnglish(selectDate));

                            ImageView iv_add_symptoms_close=anyLayer.getView(R.id.iv_add_symptoms_close);

                            // Only the first row for selectDate is listed. With no row, the shared
                            // list is emptied so no earlier date's entries remain.
                            List<SymptomBean> mSymptomBeans = DataSupport.where("date=?", selectDate).find(SymptomBean.class);
                            if (mSymptomBeans != null && mSymptomBeans.size() != 0) { //! 当天是否有记录
                                SymptomBean symptomBean = mSymptomBeans.get(0);
                                addDialogMoodList(symptomBean); //! 添加图标序列
                            } else {
                                dialogMoodListBeans.clear();
                            }
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
                            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                            rc_add_symptoms.setLayoutManager(linearLayoutManager);
                            // The adapter receives dialogMoodListBeans itself, the list that
                            // addDialogMoodList clears and refills.
                            moodListDialogAdapter = new MoodListDialogAdapter(requireActivity(), dialogMoodListBeans);
                            rc_add_symptoms.setAdapter(moodListDialogAdapter);


                        iv_add_symptoms_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AddDialog.dismiss();
                            }
                        });
                        //! 添加currentTime避免两次点击拖入两次事件
                        iv_add_symptoms.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if ((System.currentTimeMillis() - currentTime) < 1000) {
                                    return;
                                }
                                currentTime = System.currentTimeMillis();
                                Intent intent = new Intent(requireActivity(), RecordActivity.class); //！开启活动
                                intent.putExtra("selectDate", selectDate);
                                PreferenceUtil.put("selectDate", selectDate);

                                // Same isPeriod rule as setOnAddClick in initPagerView:
                                // preferences for dates on or after lastDate, the intent extra for
                                // earlier dates.
                                int day = CommonUtil.getGapCount(lastDate, selectDate);
                                if (day >= 0) {
                                    if (day < nowPeriod) {
                                        PreferenceUtil.put("isPeriod", true);
                                    } else {
                                        PreferenceUtil.put("isPeriod", false);
                                    }
                                } else {
                                    List<HistogramBean> nearLastBean = DataSupport.where("month=?", getNearLastDate()).find(HistogramBean.class);
                                    if (CommonUtil.getGapCount(nearLastBean.get(0).getMonth(), selectDate) < nearLastBean.get(0).getPeriod()) {
                                        intent.putExtra("isPeriod", true);
                                    } else {
                                        intent.putExtra("isPeriod", false);
                                    }
                                }
                                startActivityForResult(intent, 0);
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Lists every recorded item of a symptom row in the dialog. Flow, sex, mood, leucorrhea, each
     * symptom and each medicine become type 1 entries and notes a type 2 entry, each with its text
     * in mood. Right after the first entry, a placeholder with mood "ad" and type 1 is added, so
     * it always sits at index 1. Example: flow Light and mood Happy give Light, ad, Happy. A row
     * with nothing set leaves the list empty.
     */
    private void addDialogMoodList(SymptomBean symptomBean) {
        // Cleared and refilled in place because MoodListDialogAdapter was built on this same list
        // object.
        dialogMoodListBeans.clear();
        if (!"".equals(symptomBean.getFlow())) { //流量
            MoodListBean moodListBean = new MoodListBean();
            moodListBean.setType(1);  //! 记录type
            moodListBean.setMood(symptomBean.getFlow()); //! Light ,Medium ,Heavy
            if (symptomBean.getFlow().equals("Light")) {
                moodListBean.setImageSrc(R.mipmap.icon_flow_light);
            } else if (symptomBean.getFlow().equals("Medium")) {
                moodListBean.setImageSrc(R.mipmap.icon_flow_medium);
            } else {
                moodListBean.setImageSrc(R.mipmap.icon_flow_heavy);
            }
            dialogMoodListBeans.add(moodListBean);
            if (dialogMoodListBeans.size() == 1) {
                MoodListBean moodListBean1 = new MoodListBean();
                moodListBean1.setMood("ad");
                moodListBean1.setType(1);
                dialogMoodListBeans.add(moodListBean1);
            }
        }
        if (!"".equals(symptomBean.getSex())) { //性爱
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
                MoodListBean moodListBean1 = new MoodListBean();
                moodListBean1.setMood("ad");
                moodListBean1.setType(1);
                dialogMoodListBeans.add(moodListBean1);
            }
        }

        if (!"".equals(symptomBean.getMood())) { //心情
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
                MoodListBean moodListBean1 = new MoodListBean();
                moodListBean1.setMood("ad");
                moodListBean1.setType(1);
                dialogMoodListBeans.add(moodListBean1);
            }
        }

        if (!"".equals(symptomBean.getLeucorrhea())) { //分泌物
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
                MoodListBean moodListBean1 = new MoodListBean();
                moodListBean1.setMood("ad");
                moodListBean1.setType(1);
                dialogMoodListBeans.add(moodListBean1);
            }
        }
        if (symptomBean.getSymptoms() != null && symptomBean.getSymptoms().size() > 0) { //症状

            // Unlike the card icons, every symptom is listed here, not just the first.
            for (int i = 0; i < symptomBean.getSymptoms().size(); i++) {
                String s = symptomBean.getSymptoms().get(i);
                MoodListBean moodListBean = new MoodListBean();
                moodListBean.setType(1);
                moodListBean.setMood(symptomBean.getSymptoms().get(i));
                if (s.equals("Fine")) {
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_fine);
                } else if (s.equals("Cramps")) {
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_cramps);
                } else if (s.equals("Tender   Breasts")) {
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_tender_breasts);
                } else if (s.equals("Headache")) {
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_headache);
                } else if (s.equals("Acne")) {
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_acne);
                } else if (s.equals("Fatigue")) {
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_fatigue);
                } else if (s.equals("Diarrhea")) {
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_diarrhea);
                } else if (s.equals("BackAche")) {
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_backache);
                } else if (s.equals("Constipation")) {
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_constipation);
                } else if (s.equals("Insomnia")) {
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_insomnia);
                } else if (s.equals("Bloating")) {
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_bloating);
                } else {
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_nausea);
                }
                dialogMoodListBeans.add(moodListBean);
                if (dialogMoodListBeans.size() == 1) {
                    MoodListBean moodListBean1 = new MoodListBean();
                    moodListBean1.setMood("ad");
                    moodListBean1.setType(1);
                    dialogMoodListBeans.add(moodListBean1);
                }

            }
        }

        if (symptomBean.getMedicines() != null && symptomBean.getMedicines().size() > 0) { //药品
            for (int i = 0; i < symptomBean.getMedicines().size(); i++) {
                String s = symptomBean.getMedicines().get(i);
                MoodListBean moodListBean = new MoodListBean();
                moodListBean.setType(1);
                moodListBean.setMood(symptomBean.getMedicines().get(i));
                // Any medicine other than the folic acid string gets the multidimensional icon
                // here.
                if (s.equals("Folic   acid")) {
                    moodListBean.setImageSrc(R.mipmap.icon_folic_acid);
                } else {
                    moodListBean.setImageSrc(R.mipmap.icon_multidimensional);
                }
                dialogMoodListBeans.add(moodListBean);
                if (dialogMoodListBeans.size() == 1) {
                    MoodListBean moodListBean1 = new MoodListBean();
                    moodListBean1.setMood("ad");
                    moodListBean1.setType(1);
                    dialogMoodListBeans.add(moodListBean1);
                }
            }
        }

        if (!"".equals(symptomBean.getNotes())) { //便签
            MoodListBean moodListBean = new MoodListBean();
            // Notes are the only type 2 entry, which keeps them apart from the type 1 icon
            // entries.
            moodListBean.setType(2);  //！类型2
            moodListBean.setMood(symptomBean.getNotes());
            moodListBean.setImageSrc(R.mipmap.icon_notes_edit);
            dialogMoodListBeans.add(moodListBean);
            if (dialogMoodListBeans.size() == 1) {
                MoodListBean moodListBean1 = new MoodListBean();
                moodListBean1.setMood("ad");
                moodListBean1.setType(1);
                dialogMoodListBeans.add(moodListBean1);
            }
        }
    }


    /**
     * 判断固定排卵日出现
     *
     * @param cycleLength 每次经期距离长度
     * @param nowPeriod   本次经期总长度
     * @param day         除了经期的长度
     * @return true:当前时间为排卵日 否则不是
     */
    private boolean isOvulationDate(int cycleLength, int nowPeriod, int day) { //本周期取的数据仅仅用来判断是否是特殊日期
        // In big cycles the ovulation date is index 6 of the ten ovulation days. In medium cycles
        // it depends on the window k = cycleLength − nowPeriod − 9: k 1 to 5 give day 1 (k 1
        // matches any day), and k 6, 7, 8, 9 and 10 give days 2, 3, 4, 5 and 6. These are the same
        // days calculatePregnancy gives 85. Small cycles have no ovulation date.
        boolean flag = false;
        if (cycleLength - nowPeriod > 19) { //大周期
            if (day == 6) {
                flag = true;
            }
        } else if (cycleLength - nowPeriod > 9 && cycleLength - nowPeriod <= 19) {
            if (cycleLength - nowPeriod - 9 == 1) {
                flag = true;
            } else if (cycleLength - nowPeriod - 9 == 2) {
                if (day == 1) {
                    flag = true;
                } else {
                    flag = false;
                }
            } else if (cycleLength - nowPeriod - 9 == 3) {
                if (day == 1) {
                    flag = true;
                } else {
                    flag = false;
                }
            } else if (cycleLength - nowPeriod - 9 == 4) {
                if (day == 1) {
                    flag = true;
                } else {
                    flag = false;
                }
            } else if (cycleLength - nowPeriod - 9 == 5) {
                if (day == 1) {
                    flag = true;
                } else {
                    flag = false;
                }
            } else if (cycleLength - nowPeriod - 9 == 6) {
                if (day == 2) {
                    flag = true;
                } else {
                    flag = false;
                }
            } else if (cycleLength - nowPeriod - 9 == 7) {
                if (day == 3) {
                    flag = true;
                } else {
                    flag = false;
                }
            } else if (cycleLength - nowPeriod - 9 == 8) {
                if (day == 4) {
                    flag = true;
                } else {
                    flag = false;
                }
            } else if (cycleLength - nowPeriod - 9 == 9) {
                if (day == 5) {
                    flag = true;
                } else {
                    flag = false;
                }
            } else if (cycleLength - nowPeriod - 9 == 10) {
                if (day == 6) {
                    flag = true;
                } else {
                    flag = false;
                }
            }
        } else {                              //小周期
            flag = false;
        }

        return flag;
    }
}
