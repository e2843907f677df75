/*
 * Keeps one selected day and redraws the header for it whenever the calendar picks a day or a
 * button changes the cycle. showDay reads the current cycle from preferences (lastDate,
 * cycleLength, nowPeriodLength, periodLength), or a stored HistogramBean for earlier days. The
 * start button also saves the finished cycle as a HistogramBean before moving lastDate.
 */
package com.melnelin.qcf.mjhz.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.base.BaseFragment;
import com.melnelin.qcf.mjhz.bean.HistogramBean;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.DataUtils;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;
import com.melnelin.qcf.mjhz.widget.RxDialogDataError;

import org.litepal.crud.DataSupport;

import per.goweii.anylayer.AnyLayer;

/**
 * The period log panel: a month calendar, the selected day's date, cycle day and phase, and
 * buttons that log a period start or end on that day by the home's rules. Nothing in the app adds
 * it; it works in any host that does.
 */
public class LogShowFragment extends BaseFragment {
    @BindView(R.id.log_calendarView)
    CalendarView mCalendarView;
    @BindView(R.id.tv_top_day)
    TextView tv_top_day;
    @BindView(R.id.tv_top_content)
    TextView tv_top_content;
    @BindView(R.id.btn_period_remove)
    Button btn_period_remove;
    @BindView(R.id.btn_period_get)
    Button btn_period_get;
    @BindView(R.id.tv_home_future_record)
    TextView tv_home_future_record;
    @BindView(R.id.iv_logs_bottom_logo)
    ImageView iv_logs_bottom_logo;
    @BindView(R.id.tv_log_today)
    TextView tv_log_today;
    @BindView(R.id.tv_log_title)
    TextView tv_log_title;
    @BindView(R.id.tv_home_day)
    TextView tv_home_day;

    /**
     * The padded yyyy-MM-dd day that showDay and the buttons act on; it is today until the
     * calendar picks another.
     */
    private String selectDate;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_log_show;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        selectDate = CommonUtil.getDateToString(System.currentTimeMillis());
        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Padded with addZero into the same yyyy-MM-dd form that getDateToString gives.
                selectDate = calendar.getYear() + "-" + CommonUtil.addZero(calendar.getMonth()) + "-" + CommonUtil.addZero(calendar.getDay());
                showDay();
            }
        });
        // Draws the header for today right away rather than waiting for a selection.
        showDay();
    }

    /**
     * Day and phase of selectDate: from lastDate on, in the current cycle (nowPeriodLength) or a
     * predicted one (periodLength); before it, in the stored cycle it falls in.
     */
    private void showDay() {
        String start = PreferenceUtil.getString("lastDate", "");
        int cycleLength = PreferenceUtil.getInt("cycleLength", 0);
        int gap = CommonUtil.getGapCount(start, selectDate);
        // Any gap below cycleLength, negative gaps included, keeps the current cycle's logged
        // length; a later day falls in a predicted cycle and gets periodLength.
        int period = gap < cycleLength ? PreferenceUtil.getInt("nowPeriodLength", 0) : PreferenceUtil.getInt("periodLength", 0);
        String near = DataUtils.getNearLastDate(selectDate);
        if (gap < 0 && !"".equals(near)) {
            // Before lastDate, the stored cycle that near names replaces the current one, so that
            // cycle's own length and period apply.
            HistogramBean bean = DataSupport.where("month=?", near).find(HistogramBean.class).get(0);
            start = near;
            cycleLength = bean.getCycle();
            period = bean.getPeriod();
        }
        // floorMod keeps day within 0 to cycleLength−1 even when the gap is negative: a gap of 40
        // with cycleLength 28 gives day 12, shown as cycle day 13, and a gap of −3 gives 25.
        int day = Math.floorMod(CommonUtil.getGapCount(start, selectDate), cycleLength);
        // The test below reads window[0] as the first fertile day and window[1] as the number of
        // days, so {12, 6} covers days 12 to 17.
        int[] window = DataUtils.fertileWindow(cycleLength, period);
        tv_home_day.setText(CommonUtil.transTodayDate2(selectDate));
        tv_top_content.setText(getString(R.string.log_cycle_day, day + 1));
        // The period test comes first, so a day that is both in the period and in the window shows
        // as period.
        if (day < period) {
            showPhase(R.string.adapter_period, R.color.home_text_red, R.mipmap.icon_logs_bottom_logo);
        } else if (day >= window[0] && day < window[0] + window[1]) {
            showPhase(R.string.adapter_ovulation, R.color.home_text_ovulation, R.mipmap.icon_logs_bottom_logo_ovulation);
        } else {
            showPhase(R.string.adapter_normal, R.color.home_text_normal, R.mipmap.icon_logs_bottom_logo_normal);
        }
        // getGapCount(selectDate) is negative only for a day after today.
        tv_home_future_record.setVisibility(CommonUtil.getGapCount(selectDate) < 0 ? View.VISIBLE : View.GONE);
    }

    private void showPhase(int text, int color, int logo) {
        tv_top_day.setText(text);
        tv_top_day.setTextColor(ContextCompat.getColor(requireContext(), color));
        iv_logs_bottom_logo.setImageResource(logo);
    }

    @OnClick({R.id.btn_period_remove, R.id.btn_period_get, R.id.tv_log_today, R.id.iv_about})
    public void onViewClicked(View view) {
        // Read before the switch, so the start button stores the old start and period before
        // overwriting them.
        String lastDate = PreferenceUtil.getString("lastDate", "");
        int gap = CommonUtil.getGapCount(lastDate, selectDate);
        int nowPeriod = PreferenceUtil.getInt("nowPeriodLength", 0);
        switch (view.getId()) {
            case R.id.btn_period_get:
                // A new period starts at least 18 days after the current one; the current cycle is
                // then stored as history and the new one gets the usual period length.
                if (gap < 18) {
                    // This also rejects days before lastDate, whose gap is negative.
                    new RxDialogDataError(requireActivity()).show();
                    return;
                }
                HistogramBean bean = new HistogramBean();
                bean.setMonth(lastDate);
                bean.setCycle(gap);
                bean.setPeriod(nowPeriod);
                // These are the cycle's days after its period. Gap 28 with nowPeriod 5 leaves 23,
                // so cycleNum is 4; gap 18 with nowPeriod 7 leaves 11, so it is 3; 9 or fewer give
                // 2.
                int rest = gap - nowPeriod;
                bean.setCycleNum(rest > 19 ? 4 : rest > 9 ? 3 : 2);
                // With 9 or fewer days left, no ovulation first day is set, so it stays null in
                // the saved row.
                if (rest > 9) {
                    bean.setOvulationFirstDay(CommonUtil.getDateAfter(lastDate, DataUtils.fertileWindow(gap, nowPeriod)[0]));
                }
                bean.save();
                PreferenceUtil.put("nowPeriodLength", PreferenceUtil.getInt("periodLength", 0));
                PreferenceUtil.put("lastDate", selectDate);
                // showDay reads these preferences, so it must run only after both are written.
                showDay();
                break;
            case R.id.btn_period_remove:
                // The current period ends before the selected day, which lies 1 to 15 days after
                // its start.
                if (gap < 1 || gap > 15) {
                    new RxDialogDataError(requireActivity()).show();
                    return;
                }
                // Gap 5 sets nowPeriodLength to 5, so cycle days 1 to 5 show as period; stored
                // cycles are left untouched.
                PreferenceUtil.put("nowPeriodLength", gap);
                showDay();
                break;
            case R.id.tv_log_today:
                mCalendarView.scrollToCurrent();
                break;
            case R.id.iv_about:
                // Outside touches are ignored, so only a tap on rl_calendar closes this layer.
                AnyLayer.with(requireActivity())
                        .contentView(R.layout.dialog_calendar_illustration)
                        .backgroundColorInt(ContextCompat.getColor(requireContext(), R.color.update_bg))
                        .cancelableOnTouchOutside(false)
                        .onClickToDismiss(R.id.rl_calendar)
                        .show();
                break;
        }
    }
}
