package com.melnelin.qcf.mjhz.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.base.BaseActivity;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;

/**
 * Shows and edits lastDate, cycleLength and periodLength. The result is 101 once any of them
 * changed, so the home recomputes; otherwise it stays 0.
 */
public class MyStatusActivity extends BaseActivity {
    @BindView(R.id.iv_status_back)
    ImageView iv_status_back;
    @BindView(R.id.tv_my_status_last)
    TextView tv_my_status_last;
    @BindView(R.id.tv_my_status_cycle)
    TextView tv_my_status_cycle;
    @BindView(R.id.tv_my_status_period)
    TextView tv_my_status_period;

    @Override
    protected int getLayout() {
        return R.layout.activity_my_status;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        showStatus();
    }

    private void showStatus() {
        tv_my_status_last.setText(CommonUtil.transRecordTitleDayToEnglish(PreferenceUtil.getString("lastDate", "")));
        tv_my_status_cycle.setText(getString(R.string.status_days, PreferenceUtil.getInt("cycleLength", 0)));
        tv_my_status_period.setText(getString(R.string.status_days, PreferenceUtil.getInt("periodLength", 0)));
    }

    @OnClick({R.id.iv_status_back, R.id.rl_last, R.id.rl_cycle, R.id.rl_period})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_status_back:
                finish();
                break;
            case R.id.rl_last:
                String[] last = PreferenceUtil.getString("lastDate", "").split("-");
                DatePickerDialog dialog = new DatePickerDialog(this, (picker, year, month, day) -> {
                    PreferenceUtil.put("lastDate", year + "-" + CommonUtil.addZero(month + 1) + "-" + CommonUtil.addZero(day));
                    changed(true);
                }, Integer.parseInt(last[0]), Integer.parseInt(last[1]) - 1, Integer.parseInt(last[2]));
                // A period start lies in the past: the home counts the cycle day from it.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();
                break;
            case R.id.rl_cycle:
                chooseNumber("cycleLength", 21, 45);
                break;
            case R.id.rl_period:
                chooseNumber("periodLength", 2, 10);
                break;
        }
    }

    /** The same ranges as the first-run wheels; the stored value is checked. */
    private void chooseNumber(String key, int min, int max) {
        String[] items = new String[max - min + 1];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(min + i);
        }
        new AlertDialog.Builder(this)
                .setSingleChoiceItems(items, PreferenceUtil.getInt(key, min) - min, (dialog, which) -> {
                    dialog.dismiss();
                    PreferenceUtil.put(key, min + which);
                    changed("periodLength".equals(key));
                })
                .show();
    }

    /**
     * A new period start or period length also sets the current cycle's period length
     * (nowPeriodLength) to periodLength, as logging a new period does.
     */
    private void changed(boolean period) {
        if (period) {
            PreferenceUtil.put("nowPeriodLength", PreferenceUtil.getInt("periodLength", 0));
        }
        showStatus();
        setResult(101);
    }
}
