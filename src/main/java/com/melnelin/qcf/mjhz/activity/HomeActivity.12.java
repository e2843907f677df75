package com.melnelin.qcf.mjhz.activity;

import android.content.ServiceConnection;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import com.haibin.calendarview.CalendarView;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.base.BaseActivity;
import com.melnelin.qcf.mjhz.bean.CardItem;
import com.melnelin.qcf.mjhz.bean.HistogramBean;
import com.melnelin.qcf.mjhz.bean.MoodListBean;
import com.melnelin.qcf.mjhz.bean.SymptomBean;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;
import com.melnelin.qcf.mjhz.widget.RxDialogDataError;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Home screen. It takes calendar selection, year-change and intercept callbacks and also acts as a
 * ServiceConnection; its period edits operate on the date in selectDate.
 */
public class HomeActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnCalendarInterceptListener, ServiceConnection {

    @BindView(R.id.iv_close_vip)
    ImageView iv_close_vip;
    @BindView(R.id.iv_open_pro)
    ImageView iv_open_pro;

    @BindView(R.id.noVipShow)
    LinearLayout noVipShow;
    @BindView(R.id.vipShow)
    LinearLayout vipShow;

    /**
     * The date the period edits act on. It starts empty, so the edit methods expect it to be set
     * before they run.
     */
    private String selectDate = "";
    private List<MoodListBean> moodListBeans = new ArrayList<>();
    private List<MoodListBean> moodSecondListBeans = new ArrayList<>();

    /**
     * Rebuilds both icon rows from one day's record. The first row takes up to four entries before
     * later ones spill into the second row, and the add icon is always appended last to the first
     * row, so that row can end up with five.
     */
    private void addMoodList(SymptomBean bean) {
        moodListBeans.clear();
        moodSecondListBeans.clear();

        // Flow, sex, mood and leucorrhea are tested first, so together they can fill the first row
        // before any spill check runs. Any flow other than Light or Medium shows the heavy icon.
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
            // The three spaces inside this literal must match the stored value exactly, or the
            // mood falls through to the worried icon.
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

        // Only the first symptom is shown, and any unrecognised symptom falls through to the
        // nausea icon.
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
            // With four icons already in the first row, this one goes to the second row.
            if (moodListBeans.size() >= 4) {
                moodSecondListBeans.add(moodBean);
            } else moodListBeans.add(moodBean);

        }

        if (bean.getMedicines() != null && bean.getMedicines().size() > 0) {
            // Only the first medicine is shown.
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

        // Added unconditionally, so the first row is never empty, even for a day with no data.
        MoodListBean moodBean = new MoodListBean();
        moodBean.setImageSrc(R.mipmap.icon_add_right);
        moodListBeans.add(moodBean);
    }

    /**
     * Returns the month of the closest stored entry at or before selectDate, or "" when the table
     * is empty or no entry qualifies.
     */
    private String getNearLastDate() {
        String nearLastMonth = "";
        List<HistogramBean> beans = DataSupport.findAll(HistogramBean.class);
        if (beans.size() != 0) {
            // Entries with a gap of 100 or more are never picked, because the gap must be below
            // this starting value.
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
     * Same search as above, but measured from the given date instead of selectDate.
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
     * Marks selectDate as the start of a new period. It finds the closest entry at or before it,
     * recomputes that entry's cycle, and, if needed, pulls a later entry back to selectDate.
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
        // The closest entry is the last stored row, so selectDate starts a period after every
        // recorded one.
        if (nearLastDate.equals(beans.get(beans.size() - 1).getMonth())) {
            // A gap under 18 shows the error dialog and leaves the data unchanged.
            if (CommonUtil.getGapCount(nearLastDate, selectDate) < 18) {
                RxDialogDataError rxDialogDataError = new RxDialogDataError(HomeActivity.this);
                rxDialogDataError.setCanceledOnTouchOutside(true);
                rxDialogDataError.show();
                return;
            }

            // lastDate is stored only in this branch, not when an earlier entry is edited.
            PreferenceUtil.put("lastDate", selectDate);
            HistogramBean newBean = new HistogramBean();
            newBean.setMonth(nearLastDate);
            newBean.setCycle(CommonUtil.getGapCount(nearLastDate, selectDate));
            // The gap minus the period length picks cycleNum. For example, gap 28 and period 5
            // give 23, which is above 19, so cycleNum is 4 and the ovulation start is 5 + 4 = 9
            // after nearLastDate, which equals the gap minus 19.
            if (CommonUtil.getGapCount(nearLastDate, selectDate) - beans.get(beans.size() - 1).getPeriod() > 19) {
                newBean.setCycleNum(4);
                newBean.setOvulationFirstDay(CommonUtil.getDateAfter(nearLastDate, beans.get(beans.size() - 1).getPeriod() + (CommonUtil.getGapCount(nearLastDate, selectDate) - beans.get(beans.size() - 1).getPeriod() - 19)));
            } else if (CommonUtil.getGapCount(nearLastDate, selectDate) - beans.get(beans.size() - 1).getPeriod() > 9 && CommonUtil.getGapCount(nearLastDate, selectDate) - beans.get(beans.size() - 1).getPeriod() <= 19) {
                newBean.setCycleNum(3);
                // For a remainder of 10 to 19, the ovulation start is the day the period ends. For
                // 9 or less, cycleNum is 2 and no ovulation day is set.
                newBean.setOvulationFirstDay(CommonUtil.getDateAfter(nearLastDate, beans.get(beans.size() - 1).getPeriod()));
            } else if (CommonUtil.getGapCount(nearLastDate, selectDate) - beans.get(beans.size() - 1).getPeriod() <= 9) {
                newBean.setCycleNum(2);
            }

            newBean.setPeriod(beans.get(beans.size() - 1).getPeriod());

            // Rewrites the existing rows whose month equals nearLastDate. No new row is inserted
            // here.
            newBean.updateAll("month=?", nearLastDate);
        } else {
            // Same 18 threshold as the last-row case.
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

            // Looks for an entry that starts after selectDate but whose start is fewer cycle-days
            // away than its own cycle. If more than one matches, the last one in list order is
            // kept.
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

            // The found entry's start moves back to selectDate and its cycle grows by the same
            // gap, so its end date stays the same. For example, cycle 28 with a start 5 after
            // selectDate becomes cycle 33.
            if (bean1 != null) {
                HistogramBean newBean1 = new HistogramBean();
                newBean1.setMonth(selectDate);
                newBean1.setCycle(bean1.getCycle() + CommonUtil.getGapCount(selectDate, bean1.getMonth()));
                newBean1.setPeriod(bean1.getPeriod());
                if (bean1.getCycle() + CommonUtil.getGapCount(selectDate, bean1.getMonth()) - bean1.getPeriod() > 19) {
                    newBean1.setCycleNum(4);
                    newBean1.setOvulationFirstDay(CommonUtil.getDateAfter(nearLastDate, bean1.getPeriod() + (bean1.getCycle() + CommonUtil.getGapCount(selectDate, bean1.getMonth()) - bean1.getPeriod() - 19)));
                } else if (bean1.getCycle() + CommonUtil.getGapCount(selectDate, bean1.getMonth()) - bean1.getPeriod() > 9 && bean1.getCycle() + CommonUtil.getGapCount(selectDate, bean1.getMonth()) - bean1.getPeriod() <= 19) {
                    newBean1.setCycleNum(3);
                    newBean1.setOvulationFirstDay(CommonUtil.getDateAfter(nearLastDate, bean1.getPeriod()));
                } else if (bean1.getCycle() + CommonUtil.getGapCount(selectDate, bean1.getMonth()) - bean1.getPeriod() <= 9) {
                    newBean1.setCycleNum(2);
                }
                newBean1.updateAll("month=?", nearLastDate);
            }
        }

        // The screen is reloaded only on the success paths. Every error return above skips this.
        initData();
        initPagerView();
    }

    /**
     * Marks selectDate as the last day of the closest period at or before it, keeping that entry's
     * cycle length.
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
        // Period lengths above 15 are rejected.
        if (CommonUtil.getGapCount(nearLastDate, selectDate) > 15) {
            RxDialogDataError rxDialogDataError = new RxDialogDataError(HomeActivity.this);
            rxDialogDataError.setCanceledOnTouchOutside(true);
            rxDialogDataError.show();
            return;
        }

        // A gap of zero would give a zero-length period, so it is rejected too.
        if (CommonUtil.getGapCount(nearLastDate, selectDate) == 0) {
            RxDialogDataError rxDialogDataError = new RxDialogDataError(HomeActivity.this);
            rxDialogDataError.setCanceledOnTouchOutside(true);
            rxDialogDataError.show();
            return;
        }


        // The selected day already equals the current period end, so a dedicated dialog is shown
        // instead of an update.
        if (CommonUtil.getGapCount(CommonUtil.getDateAfter(nearLastDate, bean1.getPeriod()), selectDate) == 0) {
            showDateOfRemoveDialog();
            return;
        }

        HistogramBean newBean = new HistogramBean();
        newBean.setMonth(nearLastDate);
        newBean.setCycle(bean1.getCycle());
        newBean.setPeriod(CommonUtil.getGapCount(nearLastDate, selectDate));
        // The remaining days are the cycle minus the new period length. For example, cycle 28 and
        // period 4 leave 24, so cycleNum is 4 and the ovulation start is 4 + 5 = 9, which is again
        // the cycle minus 19.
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

        initData();
        initPagerView();
    }

    private void showCalendarDialog() {
        AnyLayer anyLayer = AnyLayer.with(this)
                .contentView(R.layout.dialog_calendar_illustration)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.update_bg))
                .cancelableOnTouchOutside(false)
                .onClickToDismiss(R.id.rl_calendar);
        anyLayer.show();
    }

    /**
     * Shared with pushVip's field name through anyLayer, so a second tap while the dialog is still
     * up does not stack another copy.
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

    private boolean isButtonClick = false;

    private AnyLayer anyLayer;

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every return to the screen.
        isButtonClick = false;
    }

    private List<CardItem> mData = new ArrayList<>();

    /**
     * Switches the layout to the VIP state, hides both purchase prompts, reloads the cards and
     * shows the VIP dialog.
     */
    private void pushVip() {
        vipShow.setVisibility(View.VISIBLE);
        noVipShow.setVisibility(View.GONE);

        iv_open_pro.setVisibility(View.GONE);
        iv_close_vip.setVisibility(View.GONE);

        // Posts to the looper of the current thread. Cards are rebuilt 200 ms later, after the
        // visibility change.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the rebuild once the activity is finishing.
                if (HomeActivity.this.isFinishing()) return;
                // mData is emptied before initData and initPagerView rebuild the cards.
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
}
