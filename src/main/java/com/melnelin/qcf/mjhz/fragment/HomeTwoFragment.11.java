package com.melnelin.qcf.mjhz.fragment;
import android.content.ServiceConnection;
import android.util.Log;
import com.haibin.calendarview.CalendarView;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.base.BaseFragment;
import com.melnelin.qcf.mjhz.bean.HistogramBean;
import com.melnelin.qcf.mjhz.bean.MoodListBean;
import com.melnelin.qcf.mjhz.bean.SymptomBean;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;
import com.melnelin.qcf.mjhz.widget.RxDialogDataError;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Fragment that turns a SymptomBean into icon lists and rewrites stored HistogramBean cycle
 * records around selectDate. It registers as the CalendarView select, year-change and intercept
 * listener and as a ServiceConnection.
 */
public class HomeTwoFragment extends BaseFragment implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnCalendarInterceptListener, ServiceConnection {
    /**
     * Every getGapCount call in this class measures against this value, so it must hold a date
     * before getNearLastDate or updateGetPeriod runs.
     */
    private String selectDate = "";
    /**
     * First icon row: at most four content icons plus the trailing add icon, so five entries at
     * most.
     */
    private List<MoodListBean> moodListBeans = new ArrayList<>();
    /**
     * Overflow row: takes only the symptom, medicine and notes icons, once the first row already
     * holds four.
     */
    private List<MoodListBean> moodSecondListBeans = new ArrayList<>();
    /**
     * Full list for the dialog: every entry of every field, with the "ad" item always at index 1.
     */
    private List<MoodListBean> dialogMoodListBeans = new ArrayList<>();

    /**
     * Rebuilds dialogMoodListBeans from scratch. The sections run in a fixed order (flow, sex,
     * mood, leucorrhea, symptoms, medicines, notes), and that order is the display order. If every
     * field is empty, the list stays empty and gets no "ad" item.
     */
    private void addDialogMoodList(SymptomBean symptomBean){
        dialogMoodListBeans.clear();
        //月经量
        if(!"".equals(symptomBean.getFlow())){
            MoodListBean moodListBean = new MoodListBean();
            moodListBean.setType(1);
            moodListBean.setMood(symptomBean.getFlow());
            // Any non-empty flow other than Light or Medium gets the heavy icon.
            if(symptomBean.getFlow().equals("Light")){
                moodListBean.setImageSrc(R.mipmap.icon_flow_light);
            }else if(symptomBean.getFlow().equals("Medium")){
                moodListBean.setImageSrc(R.mipmap.icon_flow_medium);
            }else{
                moodListBean.setImageSrc(R.mipmap.icon_flow_heavy);
            }
            dialogMoodListBeans.add(moodListBean);
            // The size()==1 test passes only right after the first item is added, so exactly one
            // "ad" item is inserted, at index 1, whichever section comes first. The same check
            // repeats after every later add.
            if(dialogMoodListBeans.size() == 1){
                MoodListBean moodListBean1 = new MoodListBean();
                moodListBean1.setMood("ad");
                moodListBean1.setType(1);
                dialogMoodListBeans.add(moodListBean1);
            }
        }
        //性生活
        if(!"".equals(symptomBean.getSex())){
            MoodListBean moodListBean = new MoodListBean();
            moodListBean.setType(1);
            moodListBean.setMood(symptomBean.getSex());
            // A sex value outside these five leaves imageSrc unset, but the item is still added.
            if(symptomBean.getSex().equals("Once")){
                moodListBean.setImageSrc(R.mipmap.icon_sex_no_sex);
            }else if(symptomBean.getSex().equals("Twice")){
                moodListBean.setImageSrc(R.mipmap.icon_sex_protected);
            } else if(symptomBean.getSex().equals("Thrice")){
                moodListBean.setImageSrc(R.mipmap.icon_sex_unprotected);
            } else if(symptomBean.getSex().equals("Quartic")){
                moodListBean.setImageSrc(R.mipmap.icon_sex_masturbation);
            } else if(symptomBean.getSex().equals("Quintic")){
                moodListBean.setImageSrc(R.mipmap.icon_sex_quintic);
            }
            dialogMoodListBeans.add(moodListBean);
            if(dialogMoodListBeans.size() == 1){
                MoodListBean moodListBean1 = new MoodListBean();
                moodListBean1.setMood("ad");
                moodListBean1.setType(1);
                dialogMoodListBeans.add(moodListBean1);
            }
        }
        //今日心情
        if(!"".equals(symptomBean.getMood())){
            MoodListBean moodListBean = new MoodListBean();
            moodListBean.setType(1);
            moodListBean.setMood(symptomBean.getMood());
            // These strings must match the stored values character for character, including the
            // run of spaces.
            if(symptomBean.getMood().equals("I'm   OK")){
                moodListBean.setImageSrc(R.mipmap.icon_mood_ok);
            }else if(symptomBean.getMood().equals("Happy")){
                moodListBean.setImageSrc(R.mipmap.icon_mood_happy);
            } else if(symptomBean.getMood().equals("Angry")){
                moodListBean.setImageSrc(R.mipmap.icon_mood_angry);
            } else if(symptomBean.getMood().equals("Sad")){
                moodListBean.setImageSrc(R.mipmap.icon_mood_sad);
            } else{
                moodListBean.setImageSrc(R.mipmap.icon_mood_worried);
            }
            dialogMoodListBeans.add(moodListBean);
            if(dialogMoodListBeans.size() == 1){
                MoodListBean moodListBean1 = new MoodListBean();
                moodListBean1.setMood("ad");
                moodListBean1.setType(1);
                dialogMoodListBeans.add(moodListBean1);
            }
        }
        //白带
        if(!"".equals(symptomBean.getLeucorrhea())){
            MoodListBean moodListBean = new MoodListBean();
            moodListBean.setType(1);
            moodListBean.setMood(symptomBean.getLeucorrhea());
            if(symptomBean.getLeucorrhea().equals("Dry")){
                moodListBean.setImageSrc(R.mipmap.icon_dry);
            }else if(symptomBean.getLeucorrhea().equals("Sticky")){
                moodListBean.setImageSrc(R.mipmap.icon_sticky);
            } else if(symptomBean.getLeucorrhea().equals("Emulsion")){
                moodListBean.setImageSrc(R.mipmap.icon_emulsion);
            } else if(symptomBean.getLeucorrhea().equals("Water")){
                moodListBean.setImageSrc(R.mipmap.icon_water);
            } else{
                moodListBean.setImageSrc(R.mipmap.icon_albumen);
            }
            dialogMoodListBeans.add(moodListBean);
            if(dialogMoodListBeans.size() == 1){
                MoodListBean moodListBean1 = new MoodListBean();
                moodListBean1.setMood("ad");
                moodListBean1.setType(1);
                dialogMoodListBeans.add(moodListBean1);
            }
        }
        //症状
        if(symptomBean.getSymptoms() != null && symptomBean.getSymptoms().size() >0){
            // Unlike addMoodList, every symptom gets its own item here, not just the first.
            for(int i=0; i<symptomBean.getSymptoms().size(); i++){
                String symptom = symptomBean.getSymptoms().get(i);
                MoodListBean moodListBean = new MoodListBean();
                moodListBean.setType(1);
                moodListBean.setMood(symptomBean.getSymptoms().get(i));
                if(symptom.equals("Fine")){
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_fine);
                }else if(symptom.equals("Cramps")){
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_cramps);
                } else if(symptom.equals("Tender   Breasts")){
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_tender_breasts);
                } else if(symptom.equals("Headache")){
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_headache);
                } else if(symptom.equals("Acne")){
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_acne);
                } else if(symptom.equals("Fatigue")){
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_fatigue);
                }else if(symptom.equals("Diarrhea")){
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_diarrhea);
                } else if(symptom.equals("BackAche")){
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_backache);
                } else if(symptom.equals("Constipation")){
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_constipation);
                } else if(symptom.equals("Insomnia")){
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_insomnia);
                } else if(symptom.equals("Bloating")){
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_bloating);
                }else{
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_nausea);
                }
                dialogMoodListBeans.add(moodListBean);
                if(dialogMoodListBeans.size() == 1){
                    MoodListBean moodListBean1 = new MoodListBean();
                    moodListBean1.setMood("ad");
                    moodListBean1.setType(1);
                    dialogMoodListBeans.add(moodListBean1);
                }
            }
        }
        //药物
        if(symptomBean.getMedicines() != null && symptomBean.getMedicines().size() >0){
            for(int j=0; j<symptomBean.getMedicines().size(); j++){
                String medicine = symptomBean.getMedicines().get(j);
                MoodListBean moodListBean = new MoodListBean();
                moodListBean.setType(1);
                moodListBean.setMood(symptomBean.getMedicines().get(j));
                // Every medicine other than "Folic   acid" gets the multidimensional icon.
                // addMoodList matches "Multidimensional" explicitly instead.
                if(medicine.equals("Folic   acid")){
                    moodListBean.setImageSrc(R.mipmap.icon_folic_acid);
                } else{
                    moodListBean.setImageSrc(R.mipmap.icon_multidimensional);
                }
                dialogMoodListBeans.add(moodListBean);
                if(dialogMoodListBeans.size() == 1){
                    MoodListBean moodListBean1 = new MoodListBean();
                    moodListBean1.setMood("ad");
                    moodListBean1.setType(1);
                    dialogMoodListBeans.add(moodListBean1);
                }
            }
        }
        //备注
        if(!"".equals(symptomBean.getNotes())){
            MoodListBean moodListBean = new MoodListBean();
            // Type 2 is the only non-1 type used here. Notes are the one entry whose mood text is
            // free input.
            moodListBean.setType(2);
            moodListBean.setMood(symptomBean.getNotes());
            moodListBean.setImageSrc(R.mipmap.icon_notes_edit);
            dialogMoodListBeans.add(moodListBean);
            if(dialogMoodListBeans.size() == 1){
                MoodListBean moodListBean1 = new MoodListBean();
                moodListBean1.setMood("ad");
                moodListBean1.setType(1);
                dialogMoodListBeans.add(moodListBean1);
            }
        }

    }



    /**
     * Rebuilds both row lists. The first four single-value fields always go to the first row, so
     * it never holds more than four before the add icon. Example: flow, sex, mood, leucorrhea and
     * notes all set gives row one four icons plus the add icon, and row two the notes icon.
     */
    private void addMoodList(SymptomBean symptomBean){
        moodListBeans.clear();
        moodSecondListBeans.clear();
        //月经量
        if(!"".equals(symptomBean.getFlow())){
            MoodListBean moodListBean = new MoodListBean();
            if(symptomBean.getFlow().equals("Light")){
                moodListBean.setImageSrc(R.mipmap.icon_flow_light);
            }else if(symptomBean.getFlow().equals("Medium")){
                moodListBean.setImageSrc(R.mipmap.icon_flow_medium);
            }else{
                moodListBean.setImageSrc(R.mipmap.icon_flow_heavy);
            }
            moodListBeans.add(moodListBean);
        }
        //性生活
        if(!"".equals(symptomBean.getSex())){
            MoodListBean moodListBean = new MoodListBean();
            if(symptomBean.getSex().equals("Once")){
                moodListBean.setImageSrc(R.mipmap.icon_sex_no_sex);
            }else if(symptomBean.getSex().equals("Twice")){
                moodListBean.setImageSrc(R.mipmap.icon_sex_protected);
            } else if(symptomBean.getSex().equals("Thrice")){
                moodListBean.setImageSrc(R.mipmap.icon_sex_unprotected);
            } else if(symptomBean.getSex().equals("Quartic")){
                moodListBean.setImageSrc(R.mipmap.icon_sex_masturbation);
            } else if(symptomBean.getSex().equals("Quintic")){
                moodListBean.setImageSrc(R.mipmap.icon_sex_quintic);
            }
            moodListBeans.add(moodListBean);
        }
        //今日心情
        if(!"".equals(symptomBean.getMood())){
            MoodListBean moodListBean = new MoodListBean();
            if(symptomBean.getMood().equals("I'm   OK")){
                moodListBean.setImageSrc(R.mipmap.icon_mood_ok);
            }else if(symptomBean.getMood().equals("Happy")){
                moodListBean.setImageSrc(R.mipmap.icon_mood_happy);
            } else if(symptomBean.getMood().equals("Angry")){
                moodListBean.setImageSrc(R.mipmap.icon_mood_angry);
            } else if(symptomBean.getMood().equals("Sad")){
                moodListBean.setImageSrc(R.mipmap.icon_mood_sad);
            } else{
                moodListBean.setImageSrc(R.mipmap.icon_mood_worried);
            }
            moodListBeans.add(moodListBean);
        }
        //白带
        if(!"".equals(symptomBean.getLeucorrhea())){
            MoodListBean moodListBean = new MoodListBean();
            if(symptomBean.getLeucorrhea().equals("Dry")){
                moodListBean.setImageSrc(R.mipmap.icon_dry);
            }else if(symptomBean.getLeucorrhea().equals("Sticky")){
                moodListBean.setImageSrc(R.mipmap.icon_sticky);
            } else if(symptomBean.getLeucorrhea().equals("Emulsion")){
                moodListBean.setImageSrc(R.mipmap.icon_emulsion);
            } else if(symptomBean.getLeucorrhea().equals("Water")){
                moodListBean.setImageSrc(R.mipmap.icon_water);
            } else{
                moodListBean.setImageSrc(R.mipmap.icon_albumen);
            }
            moodListBeans.add(moodListBean);
        }
        //症状
        if(symptomBean.getSymptoms() != null && symptomBean.getSymptoms().size() >0){
            // Only the first symptom is shown in the rows. Extra entries appear only in the dialog
            // list.
            String symptom = symptomBean.getSymptoms().get(0);
            MoodListBean moodListBean = new MoodListBean();
            if(symptom.equals("Fine")){
                moodListBean.setImageSrc(R.mipmap.icon_symptom_fine);
            }else if(symptom.equals("Cramps")){
                moodListBean.setImageSrc(R.mipmap.icon_symptom_cramps);
            } else if(symptom.equals("Tender   Breasts")){
                moodListBean.setImageSrc(R.mipmap.icon_symptom_tender_breasts);
            } else if(symptom.equals("Headache")){
                moodListBean.setImageSrc(R.mipmap.icon_symptom_headache);
            } else if(symptom.equals("Acne")){
                moodListBean.setImageSrc(R.mipmap.icon_symptom_acne);
            } else if(symptom.equals("Fatigue")){
                moodListBean.setImageSrc(R.mipmap.icon_symptom_fatigue);
            }else if(symptom.equals("Diarrhea")){
                moodListBean.setImageSrc(R.mipmap.icon_symptom_diarrhea);
            } else if(symptom.equals("BackAche")){
                moodListBean.setImageSrc(R.mipmap.icon_symptom_backache);
            } else if(symptom.equals("Constipation")){
                moodListBean.setImageSrc(R.mipmap.icon_symptom_constipation);
            } else if(symptom.equals("Insomnia")){
                moodListBean.setImageSrc(R.mipmap.icon_symptom_insomnia);
            } else if(symptom.equals("Bloating")){
                moodListBean.setImageSrc(R.mipmap.icon_symptom_bloating);
            }else{
                moodListBean.setImageSrc(R.mipmap.icon_symptom_nausea);
            }
            // Symptoms, medicines and notes each overflow to the second row once the first row has
            // four icons.
            if(moodListBeans.size() >=4){
                moodSecondListBeans.add(moodListBean);
            }else{
                moodListBeans.add(moodListBean);
            }

        }
        //药物
        if(symptomBean.getMedicines() != null && symptomBean.getMedicines().size() >0){
            String medicine = symptomBean.getMedicines().get(0);
            MoodListBean moodListBean = new MoodListBean();
            if(medicine.equals("Folic   acid")){
                moodListBean.setImageSrc(R.mipmap.icon_folic_acid);
            } else if(medicine.equals("Multidimensional")){
                moodListBean.setImageSrc(R.mipmap.icon_multidimensional);
            }
            if(moodListBeans.size() >=4){
                moodSecondListBeans.add(moodListBean);
            }else{
                moodListBeans.add(moodListBean);
            }
        }
        //备注
        if(!"".equals(symptomBean.getNotes())){
            MoodListBean moodListBean = new MoodListBean();
            moodListBean.setImageSrc(R.mipmap.icon_notes_edit);
            if(moodListBeans.size() >=4){
                moodSecondListBeans.add(moodListBean);
            }else{
                moodListBeans.add(moodListBean);
            }

        }
        // The add icon is appended last and unconditionally, so the first row is never empty, even
        // for a bean with no data.
        MoodListBean moodListBean = new MoodListBean();
        moodListBean.setImageSrc(R.mipmap.icon_add_right);
        moodListBeans.add(moodListBean);
    }

    // Nearest recorded start date on or before selectDate, less than 100 days back
    private String getNearLastDate(){
        String nearDate = "";
        // Reads every stored record on each call. The result depends only on the records and
        // selectDate.
        List<HistogramBean> histogramBeans = DataSupport.findAll(HistogramBean.class);
        if(histogramBeans.size() != 0){
            // A 100-day cap: records 100 or more days from selectDate are ignored, and "" is
            // returned if none qualify. The strict < keeps the first of equally near records in
            // findAll order.
            int isDay = 100;

            for(int i=0; i<histogramBeans.size(); i++){
                if(CommonUtil.getGapCount(histogramBeans.get(i).getMonth(), selectDate) >= 0){
                    if(CommonUtil.getGapCount(histogramBeans.get(i).getMonth(), selectDate) < isDay){
                        isDay = CommonUtil.getGapCount(histogramBeans.get(i).getMonth(), selectDate);
                        nearDate = histogramBeans.get(i).getMonth();
                    }
                }
            }
        }
        return nearDate;
    }
    /**
     * Closes the cycle that contains selectDate at selectDate. That record's cycle becomes the gap
     * from its start to selectDate, and its cycleNum and ovulation day are recomputed from that
     * gap and the record's period. If this outcome is reached, the calendar is refreshed.
     */
    private void updateGetPeriod(){
        HistogramBean histogramBean1 = null;
        String nearDate = "";
        String preLastDate = "";
        HistogramBean histogramBean3 = null;
        List<HistogramBean> histogramBeans = DataSupport.findAll(HistogramBean.class);
        if(histogramBeans.size() != 0){
            int isDay = 100;
            for(int i=0; i<histogramBeans.size(); i++){
                if(CommonUtil.getGapCount(histogramBeans.get(i).getMonth(), selectDate) >= 0){
                    if(CommonUtil.getGapCount(histogramBeans.get(i).getMonth(), selectDate) < isDay){
                        isDay = CommonUtil.getGapCount(histogramBeans.get(i).getMonth(), selectDate);
                        nearDate = histogramBeans.get(i).getMonth();
                        histogramBean1 = histogramBeans.get(i);
                    }
                }

            }
            // This branch is taken when the nearest record is the last one findAll returns. Only
            // this branch writes lastDate to preferences.
            if(nearDate.equals(histogramBeans.get(histogramBeans.size()-1).getMonth())){
                // A gap under 18 days shows the error dialog and returns before any record,
                // preference or view is touched.
                if(CommonUtil.getGapCount(nearDate, selectDate) < 18){
                    RxDialogDataError rxDialogDataError = new RxDialogDataError(requireActivity());
                    rxDialogDataError.setCanceledOnTouchOutside(true);
                    rxDialogDataError.show();
                    return;
                }
                PreferenceUtil.put("lastDate", selectDate);
                HistogramBean histogramBean = new HistogramBean();
                histogramBean.setMonth(nearDate);
                histogramBean.setCycle(CommonUtil.getGapCount(nearDate, selectDate));

                // With d = gap minus period: d > 19 gives cycleNum 4 with the ovulation start at
                // nearDate + gap − 19. Example: gap 30 and period 5 give d 25, so cycleNum 4 and
                // ovulation starts 11 days after nearDate. If d is 10–19, cycleNum is 3 and
                // ovulation starts at nearDate + period. If d ≤ 9, cycleNum is 2 and no ovulation
                // date is set.
                if((CommonUtil.getGapCount(nearDate, selectDate)-histogramBeans.get(histogramBeans.size()-1).getPeriod()) >19){
                    histogramBean.setCycleNum(4);
                    histogramBean.setOvulationFirstDay(CommonUtil.getDateAfter(nearDate, histogramBeans.get(histogramBeans.size()-1).getPeriod()+(CommonUtil.getGapCount(nearDate, selectDate)-histogramBeans.get(histogramBeans.size()-1).getPeriod())-19));
                }else if((CommonUtil.getGapCount(nearDate, selectDate)-histogramBeans.get(histogramBeans.size()-1).getPeriod()) >9 && (CommonUtil.getGapCount(nearDate, selectDate)-histogramBeans.get(histogramBeans.size()-1).getPeriod()) <=19){
                    histogramBean.setCycleNum(3);
                    histogramBean.setOvulationFirstDay(CommonUtil.getDateAfter(nearDate, histogramBeans.get(histogramBeans.size()-1).getPeriod()));
                }else if((CommonUtil.getGapCount(nearDate, selectDate)-histogramBeans.get(histogramBeans.size()-1).getPeriod()) <=9){
                    histogramBean.setCycleNum(2);
                }
                histogramBean.setPeriod(histogramBeans.get(histogramBeans.size()-1).getPeriod());
                // Writes to every row whose month equals nearDate. Month is the key that ties
                // these records together.
                histogramBean.updateAll("month=?", nearDate);
            }else{
                if(CommonUtil.getGapCount(nearDate, selectDate) < 18){
                    RxDialogDataError rxDialogDataError = new RxDialogDataError(requireActivity());
                    rxDialogDataError.setCanceledOnTouchOutside(true);
                    rxDialogDataError.show();
                    return;
                }
                HistogramBean histogramBean = new HistogramBean();
                histogramBean.setMonth(nearDate);
                histogramBean.setCycle(CommonUtil.getGapCount(nearDate, selectDate));

                // Same thresholds as above, but the period comes from the nearest record itself,
                // not from the last record.
                if((CommonUtil.getGapCount(nearDate, selectDate)-histogramBean1.getPeriod()) >19){
                    histogramBean.setCycleNum(4);
                    histogramBean.setOvulationFirstDay(CommonUtil.getDateAfter(nearDate, histogramBean1.getPeriod()+(CommonUtil.getGapCount(nearDate, selectDate)-histogramBean1.getPeriod())-19));

                }else if((CommonUtil.getGapCount(nearDate, selectDate)-histogramBean1.getPeriod()) >9 && (CommonUtil.getGapCount(nearDate, selectDate)-histogramBean1.getPeriod()) <=19){
                    histogramBean.setCycleNum(3);
                    histogramBean.setOvulationFirstDay(CommonUtil.getDateAfter(nearDate, histogramBean1.getPeriod()));

                }else if((CommonUtil.getGapCount(nearDate, selectDate)-histogramBean1.getPeriod()) <=9){
                    histogramBean.setCycleNum(2);
                }

                histogramBean.setPeriod(histogramBean1.getPeriod());
                histogramBean.updateAll("month=?", nearDate);

                // Find a later record whose cycle still covers selectDate
                for(int i=0; i<histogramBeans.size(); i++){

                    if(CommonUtil.getGapCount(histogramBeans.get(i).getMonth(), selectDate) < 0){
                        Log.e("2007","day: "+ CommonUtil.getGapCount(histogramBeans.get(i).getMonth(),selectDate));
                        if(CommonUtil.getGapCount(selectDate, histogramBeans.get(i).getMonth()) < histogramBeans.get(i).getCycle()){
                            CommonUtil.getGapCount(histogramBeans.get(i).getMonth(), selectDate);
                            preLastDate = histogramBeans.get(i).getMonth();
                            histogramBean3 = histogramBeans.get(i);
                        }

                    }
                }

                if(histogramBean3 != null){
                    HistogramBean histogramBean2 = new HistogramBean();
                    histogramBean2.setMonth(selectDate);
                    // The matched record is moved to start at selectDate, and its cycle grows by
                    // the days between. Example: cycle 28 starting 5 days after selectDate becomes
                    // cycle 33, with the period unchanged.
                    histogramBean2.setCycle(histogramBean3.getCycle()+CommonUtil.getGapCount(selectDate,histogramBean3.getMonth()));
                    histogramBean2.setPeriod(histogramBean3.getPeriod());
                    // Same three thresholds, applied to the lengthened cycle. The ovulation
                    // offsets here are counted from preLastDate, the record's old start.
                    if((histogramBean3.getCycle()+CommonUtil.getGapCount(selectDate,histogramBean3.getMonth())-histogramBean3.getPeriod()) >19){
                        histogramBean2.setCycleNum(4);
                        histogramBean2.setOvulationFirstDay(CommonUtil.getDateAfter(preLastDate, histogramBean3.getPeriod()+(histogramBean3.getCycle()+CommonUtil.getGapCount(selectDate,histogramBean3.getMonth())-histogramBean3.getPeriod())-19));

                    }else if((histogramBean3.getCycle()+CommonUtil.getGapCount(selectDate,histogramBean3.getMonth())-histogramBean3.getPeriod()) >9 && (histogramBean3.getCycle()+CommonUtil.getGapCount(selectDate,histogramBean3.getMonth())-histogramBean3.getPeriod()) <=19){
                        histogramBean2.setCycleNum(3);
                        histogramBean2.setOvulationFirstDay(CommonUtil.getDateAfter(preLastDate, histogramBean3.getPeriod()));

                    }else if((histogramBean3.getCycle()+CommonUtil.getGapCount(selectDate,histogramBean3.getMonth())-histogramBean3.getPeriod()) <=9){
                        histogramBean2.setCycleNum(2);
                    }
                    // Matches on the old start date, so that row is rewritten in place with month
                    // = selectDate.
                    histogramBean2.updateAll("month=?", preLastDate);
                }

            }
            // Reached only when neither error dialog returned early, so the views reload after the
            // records change.
            initData();
            initPagerView();


        }
    }

}
