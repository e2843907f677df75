package com.melnelin.qcf.mjhz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnelin.qcf.mjhz.activity.HomeTwoActivity;
import com.melnelin.qcf.mjhz.activity.LastPeriodActivity;
import com.melnelin.qcf.mjhz.base.BaseActivity;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;
import com.melnelin.qcf.mjhz.widget.WheelPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * First-run setup, started by the splash while lastDate, cycleLength or periodLength is unset.
 * The user picks the cycle length (21-45, 28 shown first) and the period length (2-10, 5 shown
 * first) here, then the start of the last period in LastPeriodActivity; its result saves all three
 * and opens the home. isNotFirstInto stays unset, so the home does its first roll-forward.
 */
public class MainActivity extends BaseActivity {
    private static final int MIN_CYCLE = 21;
    private static final int MIN_PERIOD = 2;

    @BindView(R.id.wp_cycle)
    WheelPicker wp_cycle;
    @BindView(R.id.wp_period)
    WheelPicker wp_period;

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        wp_cycle.setData(numbers(MIN_CYCLE, 45));
        wp_cycle.setSelectedItemPosition(28 - MIN_CYCLE);
        wp_period.setData(numbers(MIN_PERIOD, 10));
        wp_period.setSelectedItemPosition(5 - MIN_PERIOD);
    }

    private static List<String> numbers(int from, int to) {
        List<String> items = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            items.add(String.valueOf(i));
        }
        return items;
    }

    @OnClick({R.id.btn_main_next})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_main_next) {
            startActivityForResult(new Intent(this, LastPeriodActivity.class), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            PreferenceUtil.put("lastDate", data.getStringExtra("lastDate"));
            PreferenceUtil.put("cycleLength", MIN_CYCLE + wp_cycle.getCurrentItemPosition());
            PreferenceUtil.put("periodLength", MIN_PERIOD + wp_period.getCurrentItemPosition());
            startActivity(new Intent(this, HomeTwoActivity.class));
            finish();
        }
    }
}
