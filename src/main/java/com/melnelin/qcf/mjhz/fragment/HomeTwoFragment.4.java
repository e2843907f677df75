package com.melnelin.qcf.mjhz.fragment;

import android.content.ServiceConnection;
import com.haibin.calendarview.CalendarView;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.base.BaseFragment;
import com.melnelin.qcf.mjhz.bean.MoodListBean;
import com.melnelin.qcf.mjhz.bean.SymptomBean;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that acts as the calendar's select, year-change and intercept listener and as a service
 * connection.
 */
public class HomeTwoFragment extends BaseFragment implements CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener, CalendarView.OnCalendarInterceptListener, ServiceConnection {

    /**
     * 根据当天记录生成图标列表（流量、性、心情总会添加，其余项只在列表不足3个时添加）
     */
    private List<MoodListBean>addMoodListWithAdapter(SymptomBean symptomBean){
        // Never holds more than 3 items: flow, sex and mood add at most 3, and every later entry
        // is added only while fewer than 3 are present.
        List<MoodListBean>temMoodList=new ArrayList<>();
        // An empty string means nothing was recorded for this field.
        if (!"".equals(symptomBean.getFlow())){
            MoodListBean moodListBean=new MoodListBean();
            // Any flow value other than Light or Medium gets the heavy icon.
            if (symptomBean.getFlow().equals("Light")){
                moodListBean.setImageSrc(R.mipmap.icon_flow_light);
            }else if (symptomBean.getFlow().equals("Medium")){
                moodListBean.setImageSrc(R.mipmap.icon_flow_medium);
            }else {
                moodListBean.setImageSrc(R.mipmap.icon_flow_heavy);
            }
            temMoodList.add(moodListBean);
        }

        if (!"".equals(symptomBean.getSex())){
            MoodListBean moodListBean=new MoodListBean();
            if (symptomBean.getSex().equals("Once")){
                moodListBean.setImageSrc(R.mipmap.icon_sex_no_sex);
            }else if (symptomBean.getSex().equals("Twice")){
                moodListBean.setImageSrc(R.mipmap.icon_sex_protected);
            } else if (symptomBean.getSex().equals("Thrice")) {
                moodListBean.setImageSrc(R.mipmap.icon_sex_unprotected);
            } else if (symptomBean.getSex().equals("Quartic")) {
                moodListBean.setImageSrc(R.mipmap.icon_sex_masturbation);
            } else if (symptomBean.getSex().equals("Quintic")) {
                moodListBean.setImageSrc(R.mipmap.icon_sex_quintic);
            }
            temMoodList.add(moodListBean);
        }

        if (!"".equals(symptomBean.getMood())){
            MoodListBean moodListBean=new MoodListBean();
            // Matching is exact, so the spacing inside these labels must match the stored values.
            if (symptomBean.getMood().equals("I'm   OK")){
                moodListBean.setImageSrc(R.mipmap.icon_mood_ok);
            }else if (symptomBean.getMood().equals("Happy")){
                moodListBean.setImageSrc(R.mipmap.icon_mood_happy);
            }else if (symptomBean.getMood().equals("Angry")){
                moodListBean.setImageSrc(R.mipmap.icon_mood_angry);
            }else if (symptomBean.getMood().equals("Sad")){
                moodListBean.setImageSrc(R.mipmap.icon_mood_sad);
            }else {
                moodListBean.setImageSrc(R.mipmap.icon_mood_worried);
            }
            temMoodList.add(moodListBean);
        }
        if (!"".equals(symptomBean.getLeucorrhea())){
            MoodListBean moodListBean=new MoodListBean();
            if (symptomBean.getLeucorrhea().equals("Dry")){
                moodListBean.setImageSrc(R.mipmap.icon_dry);
            }else if (symptomBean.getLeucorrhea().equals("Sticky")){
                moodListBean.setImageSrc(R.mipmap.icon_sticky);
            }else if (symptomBean.getLeucorrhea().equals("Emulsion")){
                moodListBean.setImageSrc(R.mipmap.icon_emulsion);
            }else if (symptomBean.getLeucorrhea().equals("Water")){
                moodListBean.setImageSrc(R.mipmap.icon_water);
            }else {
                moodListBean.setImageSrc(R.mipmap.icon_albumen);
            }
            // From here on, entries only fill leftover slots, so this order sets their priority.
            // For example, with flow, mood, leucorrhea and notes recorded, the result is flow,
            // mood, leucorrhea and the notes icon is dropped.
            if (temMoodList.size()<3){
                temMoodList.add(moodListBean);
            }


        }

        // Only the first recorded symptom is shown, and any name not listed below gets the nausea
        // icon.
        if (symptomBean.getSymptoms()!=null&&symptomBean.getSymptoms().size()>0){
            String title=symptomBean.getSymptoms().get(0);
            MoodListBean moodListBean=new MoodListBean();
            if (title.equals("Fine")){
                moodListBean.setImageSrc(R.mipmap.icon_symptom_fine);
            } else if (title.equals("Cramps")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_cramps);
            } else if (title.equals("Tender   Breasts")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_tender_breasts);
            } else if (title.equals("Headache")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_headache);
            } else if (title.equals("Acne")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_acne);
            } else if (title.equals("Fatigue")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_fatigue);
            } else if (title.equals("Diarrhea")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_diarrhea);
            } else if (title.equals("BackAche")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_backache);
            } else if (title.equals("Constipation")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_constipation);
            } else if (title.equals("Insomnia")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_insomnia);
            } else if (title.equals("Bloating")) {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_bloating);
            }else {
                moodListBean.setImageSrc(R.mipmap.icon_symptom_nausea);
            }
            if (temMoodList.size()<3){
                temMoodList.add(moodListBean);
            }
        }

        if (symptomBean.getMedicines()!=null&&symptomBean.getMedicines().size()>0){
            // Only the first recorded medicine is considered.
            String title=symptomBean.getMedicines().get(0);
            MoodListBean moodListBean=new MoodListBean();
            if (title.equals("Folic   acid")){
                moodListBean.setImageSrc(R.mipmap.icon_folic_acid);
            } else if (title.equals("Multidimensional")) {
                moodListBean.setImageSrc(R.mipmap.icon_multidimensional);
            }
            if (temMoodList.size()<3){
                temMoodList.add(moodListBean);
            }
        }

        // Notes content is not shown, only a fixed edit icon marking that notes exist.
        if (!"".equals(symptomBean.getNotes())){
            MoodListBean moodListBean=new MoodListBean();
            moodListBean.setImageSrc(R.mipmap.icon_notes_edit);
            if (temMoodList.size()<3){
                temMoodList.add(moodListBean);
            }
        }

        // May be empty when nothing was recorded for the day.
        return temMoodList;
    }

}
