package com.melnelin.qcf.mjhz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.base.BaseActivity;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.DataUtils;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;

/**
 * What the home's "Best day to conceive" card unlocks (after a reward ad): for the fertile window
 * that ends on the "lastOvDate" extra (yyyy-MM-dd), the window, its ovulation day with that day's
 * chance of pregnancy, and the due date of a pregnancy conceived on it.
 */
public class OvulationActivity extends BaseActivity {
    @BindView(R.id.tv_ovulation_window)
    TextView tv_ovulation_window;
    @BindView(R.id.tv_ovulation_day)
    TextView tv_ovulation_day;
    @BindView(R.id.tv_ovulation_chance)
    TextView tv_ovulation_chance;
    @BindView(R.id.tv_ovulation_due)
    TextView tv_ovulation_due;

    @Override
    protected int getLayout() {
        return R.layout.activity_ovulation;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String end = getIntent().getStringExtra("lastOvDate");
        int cycleLength = PreferenceUtil.getInt("cycleLength", 0);
        // A window in the cycle that starts at lastDate follows that cycle's period length.
        int period = CommonUtil.getGapCount(PreferenceUtil.getString("lastDate", ""), end) < cycleLength
                ? PreferenceUtil.getInt("nowPeriodLength", 0) : PreferenceUtil.getInt("periodLength", 0);
        int length = DataUtils.fertileWindow(cycleLength, period)[1];
        int day = length;
        for (int d = length; d >= 1; d--) {
            if (DataUtils.isOvulationDate(cycleLength, period, d)) {
                day = d;
            }
        }
        String ovulation = CommonUtil.getDateAfter(end, day - length);
        tv_ovulation_window.setText(CommonUtil.transMonthToEnglish(CommonUtil.getDateAfter(end, 1 - length)) + " - " + CommonUtil.transMonthToEnglish(end));
        tv_ovulation_day.setText(CommonUtil.transRecordTitleDayToEnglish(ovulation));
        // The ovulation day has the top rate of the window (85 before the per-date shift).
        tv_ovulation_chance.setText(CommonUtil.getOvulationRate(ovulation, 85) + " %");
        // 266 days from conception, i.e. 280 days from a period start 14 days before ovulation.
        tv_ovulation_due.setText(CommonUtil.transTodayDate2(CommonUtil.getDateAfter(ovulation, 266)));
    }

    @OnClick({R.id.iv_ovulation_back})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_ovulation_back) {
            finish();
        }
    }
}
