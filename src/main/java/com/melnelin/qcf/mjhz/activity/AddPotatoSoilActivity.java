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
 * What the home's "Next fertile window" card unlocks (after a reward ad): the first and last day
 * of the next fertile window that has not ended yet, from the saved cycle.
 */
public class AddPotatoSoilActivity extends BaseActivity {
    @BindView(R.id.tv_potato_window)
    TextView tv_potato_window;

    @Override
    protected int getLayout() {
        return R.layout.activity_add_potato_soil;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String lastDate = PreferenceUtil.getString("lastDate", "");
        int cycleLength = PreferenceUtil.getInt("cycleLength", 0);
        // The cycle from lastDate keeps its own period length; later cycles are predicted with
        // periodLength, as on the home.
        for (int k = 0; k <= CommonUtil.getGapCount(lastDate) / cycleLength + 1; k++) {
            int period = k == 0 ? PreferenceUtil.getInt("nowPeriodLength", 0) : PreferenceUtil.getInt("periodLength", 0);
            int[] window = DataUtils.fertileWindow(cycleLength, period);
            String first = CommonUtil.getDateAfter(lastDate, cycleLength * k + window[0]);
            String last = CommonUtil.getDateAfter(first, window[1] - 1);
            if (window[1] > 0 && CommonUtil.getGapCount(last) <= 0) {
                tv_potato_window.setText(CommonUtil.transMonthToEnglish(first) + " - " + CommonUtil.transMonthToEnglish(last));
                break;
            }
        }
    }

    @OnClick({R.id.iv_potato_back})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_potato_back) {
            finish();
        }
    }
}
