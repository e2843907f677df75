/*
 * Hosts LogShowFragment alone in a bare activity, thirty days into a 28-day cycle, and taps the
 * period-start button twice on the same day. The first tap archives the finished cycle as one
 * HistogramBean and moves lastDate to today. The second tap must be refused with an error dialog,
 * leaving only the one archived row.
 */
package com.melnelin.qcf.mjhz.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.bean.HistogramBean;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;
import com.melnelin.qcf.mjhz.widget.RxDialogDataError;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The log panel, added by a host, logs a period start on the selected day (today). */
@RunWith(RobolectricTestRunner.class)
public class LogShowFragmentTest {

    @Test
    public void periodStartArchivesTheCycleAndTooEarlyStartIsRefused() {
        String today = CommonUtil.getDateToString(System.currentTimeMillis());
        String start = CommonUtil.getDateAfter(today, -30);
        PreferenceUtil.put("lastDate", start);
        PreferenceUtil.put("cycleLength", 28);
        PreferenceUtil.put("periodLength", 5);
        PreferenceUtil.put("nowPeriodLength", 6);
        // The preferences are stored before the fragment is added, because the fragment reads them
        // when it is created.
        AppCompatActivity host = HomeFragmentTest.host(new LogShowFragment());
        // 30 days after a 28-day cycle start: day 3 of the next, predicted period.
        assertEquals(host.getString(R.string.log_cycle_day, 3), ((TextView) host.findViewById(R.id.tv_top_content)).getText().toString());

        host.findViewById(R.id.btn_period_get).performClick();
        List<HistogramBean> history = DataSupport.findAll(HistogramBean.class);
        assertEquals(1, history.size());
        assertEquals(start, history.get(0).getMonth());
        // The archived cycle is the 30 days from start to today. Its period is the 6 stored in
        // nowPeriodLength, not the 5-day periodLength.
        assertEquals(30, history.get(0).getCycle());
        assertEquals(6, history.get(0).getPeriod());
        assertEquals(4, history.get(0).getCycleNum());
        assertEquals(CommonUtil.getDateAfter(start, 11), history.get(0).getOvulationFirstDay());
        assertEquals(today, PreferenceUtil.getString("lastDate", ""));
        // After archiving, nowPeriodLength falls back to periodLength, which is 5.
        assertEquals(5, PreferenceUtil.getInt("nowPeriodLength", 0));

        // The first tap's posted work runs before the second tap.
        shadowOf(Looper.getMainLooper()).idle();
        host.findViewById(R.id.btn_period_get).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RxDialogDataError);
        assertEquals(1, DataSupport.findAll(HistogramBean.class).size());
    }
}
