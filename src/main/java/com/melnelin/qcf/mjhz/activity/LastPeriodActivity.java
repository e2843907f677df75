/*
 * Builds the date wheel in initView and maps the chosen row back to a stored date on Continue.
 */
package com.melnelin.qcf.mjhz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.base.BaseActivity;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.widget.WheelPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * First-run step: the day the last period started, picked on a wheel of the last DAYS days that
 * starts on today. Continue returns it as the "lastDate" extra (yyyy-MM-dd) with RESULT_OK.
 */
public class LastPeriodActivity extends BaseActivity {
    /**
     * Rows span today and the DAYS - 1 days before it, so the earliest pickable start is 89 days
     * back.
     */
    private static final int DAYS = 90;

    @BindView(R.id.btn_continue)
    Button btn_continue;
    @BindView(R.id.wheelpicker)
    WheelPicker wheelpicker;

    /**
     * Holds the yyyy-MM-dd value of each wheel row at the same index as its English label.
     */
    private final List<String> dates = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_last_period;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String today = CommonUtil.getDateToString(System.currentTimeMillis());
        List<String> items = new ArrayList<>();
        // Counting i down from 89 to 0 puts the oldest date first and today last, at index 89.
        for (int i = DAYS - 1; i >= 0; i--) {
            String date = CommonUtil.getDateAfter(today, -i);
            dates.add(date);
            items.add(CommonUtil.transRecordTitleDayToEnglish(date));
        }
        wheelpicker.setData(items);
        wheelpicker.setSelectedItemPosition(DAYS - 1);
    }

    @OnClick({R.id.btn_continue})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_continue) {
            // The wheel position indexes dates directly, which relies on both lists being filled
            // in the same order.
            setResult(RESULT_OK, new Intent().putExtra("lastDate", dates.get(wheelpicker.getCurrentItemPosition())));
            finish();
        }
    }
}
