package com.melnelin.qcf.mjhz.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BeanStorageTest {

    @Test
    public void dayLogsAreSavedFoundByDateInOrderAndDeleted() {
        day("2024-03-01", "I'm   OK", Arrays.asList("Cramps", "Acne")).save();
        day("2024-03-02", "", new ArrayList<>()).save();
        day("2024-03-01", "Sad", null).save();

        List<SymptomBean> found = DataSupport.where("date=?", "2024-03-01").find(SymptomBean.class);
        assertEquals(2, found.size());
        assertEquals("I'm   OK", found.get(0).getMood());
        assertEquals(Arrays.asList("Cramps", "Acne"), found.get(0).getSymptoms());
        assertTrue(found.get(0).isPeriod());
        assertNull(found.get(1).getSymptoms());

        DataSupport.deleteAll(SymptomBean.class, "date=?", "2024-03-01");
        List<SymptomBean> left = DataSupport.findAll(SymptomBean.class);
        assertEquals(1, left.size());
        assertEquals("2024-03-02", left.get(0).getDate());
        assertTrue(DataSupport.where("date=?", "2024-03-02' OR '1'='1").find(SymptomBean.class).isEmpty());
    }

    @Test
    public void updateAllWritesOnlySetFieldsToMatchingCycles() {
        cycle("2024-01-01", 28, "2024-01-10").save();
        cycle("2024-01-29", 30, "2024-02-09").save();

        HistogramBean change = new HistogramBean();
        change.setMonth("2024-01-29");
        change.setCycle(25);
        change.setCycleNum(2);
        change.updateAll("month=?", "2024-01-29");

        List<HistogramBean> all = DataSupport.findAll(HistogramBean.class);
        assertEquals(2, all.size());
        assertEquals(28, all.get(0).getCycle());
        assertEquals(4, all.get(0).getCycleNum());
        HistogramBean updated = all.get(1);
        assertEquals(25, updated.getCycle());
        assertEquals(2, updated.getCycleNum());
        assertEquals(5, updated.getPeriod());
        assertEquals("2024-02-09", updated.getOvulationFirstDay());
    }

    private static SymptomBean day(String date, String mood, List<String> symptoms) {
        SymptomBean bean = new SymptomBean();
        bean.setDate(date);
        bean.setPeriod(true);
        bean.setMood(mood);
        bean.setSymptoms(symptoms);
        return bean;
    }

    private static HistogramBean cycle(String month, int length, String ovulationFirstDay) {
        HistogramBean bean = new HistogramBean();
        bean.setMonth(month);
        bean.setCycle(length);
        bean.setPeriod(5);
        bean.setCycleNum(4);
        bean.setOvulationFirstDay(ovulationFirstDay);
        return bean;
    }
}
