/*
 * Lets the user record one day's entry (flow, discharge, mood, symptoms, medicines, a sex count
 * and a free-text note) and stores it as a SymptomBean row keyed by the date string passed in the
 * intent. initView looks up any row already stored for that date through LitePal. It then calls
 * either the seeded or the blank variant of each init method. Each variant builds a fixed option
 * list for its RecyclerView, marks the stored choices as selected and copies them into the
 * matching selection field. Adapter click callbacks overwrite those fields, and saveRecord later
 * reads all of them to delete, replace or create the row before finishing with result code 102 or
 * 103. Saving runs directly when CommonUtil.isVip() is true; otherwise it goes through a purchase
 * dialog whose success path also saves.
 */
package com.melnelin.qcf.mjhz.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.en.bafenyienpaylib.PayListener;
import com.raldator.en.bafenyienpaylib.PayUtil;
import com.fadai.particlesmasher.ParticleSmasher;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.adapter.RecordAdapter;
import com.melnelin.qcf.mjhz.adapter.RecordMedicineAdapter;
import com.melnelin.qcf.mjhz.base.BaseActivity;
import com.melnelin.qcf.mjhz.bean.RecordBean;
import com.melnelin.qcf.mjhz.bean.SymptomBean;
import com.melnelin.qcf.mjhz.listener.FlowInterface;
import com.melnelin.qcf.mjhz.listener.RewardCallBack;
import com.melnelin.qcf.mjhz.util.AppConstant;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;
import com.melnelin.qcf.mjhz.widget.DialogHelper;
import com.melnelin.qcf.mjhz.widget.LightningView;
import com.melnelin.qcf.mjhz.widget.WaitDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class RecordActivity extends BaseActivity {
    @BindView(R.id.flow_recyclerview)
    RecyclerView flow_recyclerview;
    @BindView(R.id.medicine_recyclerview)
    RecyclerView medicine_recyclerview;
    @BindView(R.id.leucorrhea_recyclerview)
    RecyclerView leucorrhea_recyclerview;
    @BindView(R.id.mood_recyclerview)
    RecyclerView mood_recyclerview;
    @BindView(R.id.symptoms_recyclerview)
    RecyclerView symptoms_recyclerview;
    @BindView(R.id.sex_recyclerview)
    RecyclerView sex_recyclerview;
    @BindView(R.id.tv_record_title)
    TextView tv_record_title;
    @BindView(R.id.ll_record_flow)
    LinearLayout ll_record_flow;
    @BindView(R.id.banner_container)
    FrameLayout container;
    @BindView(R.id.et_record_notes)
    EditText et_record_notes;
    /**
     * Option rows for each picker. Each list starts empty and is only appended to, so each init
     * variant must run once per activity or the rows would appear twice.
     */
    private List<RecordBean> flow = new ArrayList<>(); //经期流量
    private List<RecordBean> moodList = new ArrayList<>();//心情
    private List<RecordBean> symptiomList = new ArrayList<>();//症状
    private List<RecordBean> sexList = new ArrayList<>(); //性生活
    private List<RecordBean> medecineList = new ArrayList<>(); //用药
    private List<RecordBean> leucorrheaList = new ArrayList<>(); //白带
    /**
     * Adapters built by the init methods. A false flag is passed to the adapters whose
     * single-string callback is handled, and a true flag to the symptom adapter whose list
     * callback is handled.
     */
    private RecordAdapter flowAdapter;
    private RecordAdapter moodAdapter;
    private RecordAdapter symptomAdapter;
    private RecordAdapter sexAdapter;
    private RecordAdapter leucorrheaAdapter;
    @BindView(R.id.cl_show_ad_over_tips)
    ConstraintLayout cl_show_ad_over_tips;
    @BindView(R.id.lv_light)
    LightningView lv_light;
    @BindView(R.id.ll_tips)
    LinearLayout ll_tips;
    private ParticleSmasher smasher;
    @BindView(R.id.iv_tips)
    ImageView iv_tips;
    private CountDownTimer countDownTimer;
    private WaitDialog mWaitDialog;
    private RecordMedicineAdapter medicineAdapter;
    /**
     * Date key read from the intent. It is used verbatim both in the date=? lookups and as the
     * stored date of the saved row.
     */
    private String selectDate = "";
    /**
     * Decides whether the flow picker is shown and, when updating an existing row, whether the
     * chosen flow is kept or blanked on save.
     */
    private boolean isPeriod = false;
    /**
     * Single-choice selections. An empty string means nothing is chosen, and saveRecord treats a
     * day with all of these empty, plus empty notes and lists, as a day to delete.
     */
    private String menstruationFlow = "";
    private String mood = "";
    /**
     * Multi-choice selections. The adapter callbacks replace these references with the list they
     * pass in, so saveRecord stores whatever list the adapter last reported.
     */
    private List<String> mySymptoms = new ArrayList<>(); //症状
    private List<String> medicines = new ArrayList<>(); //用药
    private String sex = "";
    private String notes = ""; //笔记
    private FlowInterface flowInterface;
    private String leucorrhea = ""; //白带
    /**
     * True only when a row for selectDate existed at load time. It picks saveRecord's replace
     * branch and its result code 103 over the create branch's 102.
     */
    private boolean isUpdate = false;
    private boolean destroy = false; //是否销毁
    /**
     * Builds the two medicine options and preselects the ones named in the stored row. A stored
     * entry must equal the option text exactly, including the three spaces in "Folic   acid". A
     * null stored list preselects nothing. A stored list naming the same medicine twice appends it
     * to medicines twice.
     */
    private void initMedicineRecycler(SymptomBean symptomBean){
        RecordBean recordBean = new RecordBean();
        recordBean.setImageSrc(R.mipmap.icon_folic_acid);
        recordBean.setBottomText("Folic   acid");
        if (symptomBean.getMedicines() != null){
            for (int i=0;i<symptomBean.getMedicines().size();i++){
                if (symptomBean.getMedicines().get(i).equals("Folic   acid")){
                    recordBean.setSelect(true);
                    medicines.add("Folic   acid");
                }
            }
        }
        medecineList.add(recordBean);
        RecordBean recordBean1 = new RecordBean();
        recordBean1.setImageSrc(R.mipmap.icon_multidimensional);
        recordBean1.setBottomText("Multidimensional");
        if (symptomBean.getMedicines() != null){
            for (int i=0;i<symptomBean.getMedicines().size();i++){
                if (symptomBean.getMedicines().get(i).equals("Multidimensional")){
                    recordBean1.setSelect(true);
                    medicines.add("Multidimensional");
                }
            }
        }
        medecineList.add(recordBean1);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        medicine_recyclerview.setLayoutManager(linearLayoutManager);
        // The true flag is passed here, and only the list callback does work: it swaps in the
        // adapter's list as the new medicines selection. The single-string callback is left empty.
        medicineAdapter = new RecordMedicineAdapter(this, medecineList,true, new FlowInterface() {
            @Override
            public void setOnFlowItemClickListener(String flow) {
            }

            @Override
            public void setOnSymptomsItemClickListener(List<String> symptoms) {
                medicines = symptoms;
            }
        });
        // Hands the preselected names to the adapter before it is attached. The blank variant
        // makes no such call.
        medicineAdapter.setMedicines(medicines);
        medicine_recyclerview.setAdapter(medicineAdapter);
    }
    /**
     * Blank variant for a date with no stored row. It adds the same two options in the same order,
     * none selected, and medicines stays empty until the adapter reports a selection.
     */
    private void initMedicineRecycler(){
        RecordBean recordBean = new RecordBean();
        recordBean.setImageSrc(R.mipmap.icon_folic_acid);
        recordBean.setBottomText("Folic   acid");
        medecineList.add(recordBean);
        RecordBean recordBean1 = new RecordBean();
        recordBean1.setImageSrc(R.mipmap.icon_multidimensional);
        recordBean1.setBottomText("Multidimensional");
        medecineList.add(recordBean1);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        medicine_recyclerview.setLayoutManager(linearLayoutManager);
        medicineAdapter = new RecordMedicineAdapter(this, medecineList, true, new FlowInterface() {
            @Override
            public void setOnFlowItemClickListener(String flow) {

            }

            @Override
            public void setOnSymptomsItemClickListener(List<String> symptoms) {
                medicines = symptoms;
            }
        });
        medicine_recyclerview.setAdapter(medicineAdapter);
    }
    /**
     * Builds the five count options and selects the one whose text equals the stored sex value.
     * For example, a stored "Twice" selects the second row and sets sex to "Twice". getSex() is
     * dereferenced here, so the stored row needs a non-null sex; saveRecord writes this field on
     * every save, with "" when nothing was picked.
     */
    private void initSexRecycler(SymptomBean symptomBean){
        RecordBean recordBean = new RecordBean();
        recordBean.setImageSrc(R.mipmap.icon_sex_no_sex);
        recordBean.setBottomText("Once");
        if (symptomBean.getSex().equals("Once")){
            recordBean.setSelect(true);
            sex = "Once";
        }
        sexList.add(recordBean);

        RecordBean recordBean1 = new RecordBean();
        recordBean1.setImageSrc(R.mipmap.icon_sex_protected);
        recordBean1.setBottomText("Twice");
        if (symptomBean.getSex().equals("Twice")){
            recordBean1.setSelect(true);
            sex = "Twice";
        }
        sexList.add(recordBean1);

        RecordBean recordBean2 = new RecordBean();
        recordBean2.setImageSrc(R.mipmap.icon_sex_unprotected);
        recordBean2.setBottomText("Thrice");
        if (symptomBean.getSex().equals("Thrice")){
            recordBean2.setSelect(true);
            sex = "Thrice";
        }
        sexList.add(recordBean2);

        RecordBean recordBean3 = new RecordBean();
        recordBean3.setImageSrc(R.mipmap.icon_sex_masturbation);
        recordBean3.setBottomText("Quartic");
        if (symptomBean.getSex().equals("Quartic")){
            recordBean3.setSelect(true);
            sex = "Quartic";
        }
        sexList.add(recordBean3);

        RecordBean recordBean4 = new RecordBean();
        recordBean4.setImageSrc(R.mipmap.icon_sex_quintic);
        recordBean4.setBottomText("Quintic");
        if (symptomBean.getSex().equals("Quintic")){
            recordBean4.setSelect(true);
            sex = "Quintic";
        }
        sexList.add(recordBean4);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        sex_recyclerview.setLayoutManager(linearLayoutManager);
        // Single-choice adapter. Each click report replaces sex with the reported text, so only
        // the last click counts when saving.
        sexAdapter = new RecordAdapter(this, sexList,false, new FlowInterface() {
            @Override
            public void setOnFlowItemClickListener(String flow) {
                Log.e("1903","flow: "+flow);
                sex = flow;
            }

            @Override
            public void setOnSymptomsItemClickListener(List<String> symptoms) {
            }
        });
        sex_recyclerview.setAdapter(sexAdapter);
    }
    /**
     * Blank variant with the same five options in the same order. It leaves sex empty until a
     * click arrives.
     */
    private void initSexRecycler(){
        RecordBean recordBean = new RecordBean();
        recordBean.setImageSrc(R.mipmap.icon_sex_no_sex);
        recordBean.setBottomText("Once");
        sexList.add(recordBean);

        RecordBean recordBean1 = new RecordBean();
        recordBean1.setImageSrc(R.mipmap.icon_sex_protected);
        recordBean1.setBottomText("Twice");
        sexList.add(recordBean1);

        RecordBean recordBean2 = new RecordBean();
        recordBean2.setImageSrc(R.mipmap.icon_sex_unprotected);
        recordBean2.setBottomText("Thrice");
        sexList.add(recordBean2);

        RecordBean recordBean3 = new RecordBean();
        recordBean3.setImageSrc(R.mipmap.icon_sex_masturbation);
        recordBean3.setBottomText("Quartic");
        sexList.add(recordBean3);

        RecordBean recordBean4 = new RecordBean();
        recordBean4.setImageSrc(R.mipmap.icon_sex_quintic);
        recordBean4.setBottomText("Quintic");
        sexList.add(recordBean4);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        sex_recyclerview.setLayoutManager(linearLayoutManager);
        sexAdapter = new RecordAdapter(this, sexList, false, new FlowInterface() {
            @Override
            public void setOnFlowItemClickListener(String flow) {
                Log.e("1903","flow: "+flow);
                sex = flow;
            }

            @Override
            public void setOnSymptomsItemClickListener(List<String> symptoms) {
            }
        });
        sex_recyclerview.setAdapter(sexAdapter);
    }
    /**
     * Builds the twelve symptom options and preselects each one named in the stored list. Names
     * are appended to mySymptoms in option order, not stored order. For example, a stored
     * ["Headache", "Fine"] yields mySymptoms ["Fine", "Headache"]. Matching is exact, so "Tender
     * Breasts" needs its three spaces and "BackAche" its capital A. A null stored list preselects
     * nothing.
     */
    private void initSymptomRecycler(SymptomBean symptomBean){
        RecordBean recordBean = new RecordBean();
        recordBean.setImageSrc(R.mipmap.icon_symptom_fine);
        recordBean.setBottomText("Fine");
        if (symptomBean.getSymptoms() != null){
            for (int i=0;i<symptomBean.getSymptoms().size();i++){
                if (symptomBean.getSymptoms().get(i).equals("Fine")){
                    recordBean.setSelect(true);
                    mySymptoms.add("Fine");
                }
            }
        }
        symptiomList.add(recordBean);

        RecordBean recordBean1 = new RecordBean();
        recordBean1.setImageSrc(R.mipmap.icon_symptom_cramps);
        recordBean1.setBottomText("Cramps");
        if (symptomBean.getSymptoms() != null){
            for (int i=0;i<symptomBean.getSymptoms().size();i++){
                if (symptomBean.getSymptoms().get(i).equals("Cramps")){
                    recordBean1.setSelect(true);
                    mySymptoms.add("Cramps");
                }
            }
        }
        symptiomList.add(recordBean1);

        RecordBean recordBean2 = new RecordBean();
        recordBean2.setImageSrc(R.mipmap.icon_symptom_tender_breasts);
        recordBean2.setBottomText("Tender   Breasts");
        if (symptomBean.getSymptoms() != null){
            for (int i=0;i<symptomBean.getSymptoms().size();i++){
                if (symptomBean.getSymptoms().get(i).equals("Tender   Breasts")){
                    recordBean2.setSelect(true);
                    mySymptoms.add("Tender   Breasts");
                }
            }
        }
        symptiomList.add(recordBean2);

        RecordBean recordBean3 = new RecordBean();
        recordBean3.setImageSrc(R.mipmap.icon_symptom_headache);
        recordBean3.setBottomText("Headache");
        if (symptomBean.getSymptoms() != null){
            for (int i=0;i<symptomBean.getSymptoms().size();i++){
                if (symptomBean.getSymptoms().get(i).equals("Headache")){
                    recordBean3.setSelect(true);
                    mySymptoms.add("Headache");
                }
            }
        }
        symptiomList.add(recordBean3);

        RecordBean recordBean4 = new RecordBean();
        recordBean4.setImageSrc(R.mipmap.icon_symptom_acne);
        recordBean4.setBottomText("Acne");
        if (symptomBean.getSymptoms() != null){
            for (int i=0;i<symptomBean.getSymptoms().size();i++){
                if (symptomBean.getSymptoms().get(i).equals("Acne")){
                    recordBean4.setSelect(true);
                    mySymptoms.add("Acne");
                }
            }
        }
        symptiomList.add(recordBean4);

        RecordBean recordBean5 = new RecordBean();
        recordBean5.setImageSrc(R.mipmap.icon_symptom_fatigue);
        recordBean5.setBottomText("Fatigue");
        if (symptomBean.getSymptoms() != null){
            for (int i=0;i<symptomBean.getSymptoms().size();i++){
                if (symptomBean.getSymptoms().get(i).equals("Fatigue")){
                    recordBean5.setSelect(true);
                    mySymptoms.add("Fatigue");
                }
            }
        }
        symptiomList.add(recordBean5);

        RecordBean recordBean6 = new RecordBean();
        recordBean6.setImageSrc(R.mipmap.icon_symptom_diarrhea);
        recordBean6.setBottomText("Diarrhea");
        if (symptomBean.getSymptoms() != null){
            for (int i=0;i<symptomBean.getSymptoms().size();i++){
                if (symptomBean.getSymptoms().get(i).equals("Diarrhea")){
                    recordBean6.setSelect(true);
                    mySymptoms.add("Diarrhea");
                }
            }
        }
        symptiomList.add(recordBean6);

        RecordBean recordBean7 = new RecordBean();
        recordBean7.setImageSrc(R.mipmap.icon_symptom_backache);
        recordBean7.setBottomText("BackAche");
        if (symptomBean.getSymptoms() != null){
            for (int i=0;i<symptomBean.getSymptoms().size();i++){
                if (symptomBean.getSymptoms().get(i).equals("BackAche")){
                    recordBean7.setSelect(true);
                    mySymptoms.add("BackAche");
                }
            }
        }
        symptiomList.add(recordBean7);

        RecordBean recordBean8 = new RecordBean();
        recordBean8.setImageSrc(R.mipmap.icon_symptom_constipation);
        recordBean8.setBottomText("Constipation");
        if (symptomBean.getSymptoms() != null){
            for (int i=0;i<symptomBean.getSymptoms().size();i++){
                if (symptomBean.getSymptoms().get(i).equals("Constipation")){
                    recordBean8.setSelect(true);
                    mySymptoms.add("Constipation");
                }
            }
        }
        symptiomList.add(recordBean8);

        RecordBean recordBean9 = new RecordBean();
        recordBean9.setImageSrc(R.mipmap.icon_symptom_insomnia);
        recordBean9.setBottomText("Insomnia");
        if (symptomBean.getSymptoms() != null){
            for (int i=0;i<symptomBean.getSymptoms().size();i++){
                if (symptomBean.getSymptoms().get(i).equals("Insomnia")){
                    recordBean9.setSelect(true);
                    mySymptoms.add("Insomnia");
                }
            }
        }
        symptiomList.add(recordBean9);

        RecordBean recordBean10 = new RecordBean();
        recordBean10.setImageSrc(R.mipmap.icon_symptom_bloating);
        recordBean10.setBottomText("Bloating");
        if (symptomBean.getSymptoms() != null){
            for (int i=0;i<symptomBean.getSymptoms().size();i++){
                if (symptomBean.getSymptoms().get(i).equals("Bloating")){
                    recordBean10.setSelect(true);
                    mySymptoms.add("Bloating");
                }
            }
        }
        symptiomList.add(recordBean10);

        RecordBean recordBean11 = new RecordBean();
        recordBean11.setImageSrc(R.mipmap.icon_symptom_nausea);
        recordBean11.setBottomText("Nausea");
        if (symptomBean.getSymptoms() != null){
            for (int i=0;i<symptomBean.getSymptoms().size();i++){
                if (symptomBean.getSymptoms().get(i).equals("Nausea")){
                    recordBean11.setSelect(true);
                    mySymptoms.add("Nausea");
                }
            }
        }
        symptiomList.add(recordBean11);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        symptoms_recyclerview.setLayoutManager(linearLayoutManager);
        // The true flag is passed here. Each report replaces mySymptoms with the adapter's list
        // and logs its size, so an empty report clears every symptom for the save.
        symptomAdapter = new RecordAdapter(this, symptiomList,true, new FlowInterface() {
            @Override
            public void setOnFlowItemClickListener(String flow) {
            }

            @Override
            public void setOnSymptomsItemClickListener(List<String> symptoms) {
                mySymptoms = symptoms;
                Log.e("1903","mySymptomsSize: "+mySymptoms.size());
            }
        });
        // Seeds the adapter with the preselected names so its starting selection matches the rows
        // marked above. The blank variant skips this.
        symptomAdapter.setSymptoms(mySymptoms);
        symptoms_recyclerview.setAdapter(symptomAdapter);
    }
    /**
     * Blank variant used when the date has no stored row. It lists the same twelve options in the
     * same order, with none selected.
     */
    private void initSymptomRecycler(){
        RecordBean recordBean = new RecordBean();
        recordBean.setImageSrc(R.mipmap.icon_symptom_fine);
        recordBean.setBottomText("Fine");
        symptiomList.add(recordBean);

        RecordBean recordBean1 = new RecordBean();
        recordBean1.setImageSrc(R.mipmap.icon_symptom_cramps);
        recordBean1.setBottomText("Cramps");
        symptiomList.add(recordBean1);

        RecordBean recordBean2 = new RecordBean();
        recordBean2.setImageSrc(R.mipmap.icon_symptom_tender_breasts);
        recordBean2.setBottomText("Tender   Breasts");
        symptiomList.add(recordBean2);

        RecordBean recordBean3 = new RecordBean();
        recordBean3.setImageSrc(R.mipmap.icon_symptom_headache);
        recordBean3.setBottomText("Headache");
        symptiomList.add(recordBean3);

        RecordBean recordBean4 = new RecordBean();
        recordBean4.setImageSrc(R.mipmap.icon_symptom_acne);
        recordBean4.setBottomText("Acne");
        symptiomList.add(recordBean4);

        RecordBean recordBean5 = new RecordBean();
        recordBean5.setImageSrc(R.mipmap.icon_symptom_fatigue);
        recordBean5.setBottomText("Fatigue");
        symptiomList.add(recordBean5);

        RecordBean recordBean6 = new RecordBean();
        recordBean6.setImageSrc(R.mipmap.icon_symptom_diarrhea);
        recordBean6.setBottomText("Diarrhea");
        symptiomList.add(recordBean6);

        RecordBean recordBean7 = new RecordBean();
        recordBean7.setImageSrc(R.mipmap.icon_symptom_backache);
        recordBean7.setBottomText("BackAche");
        symptiomList.add(recordBean7);

        RecordBean recordBean8 = new RecordBean();
        recordBean8.setImageSrc(R.mipmap.icon_symptom_constipation);
        recordBean8.setBottomText("Constipation");
        symptiomList.add(recordBean8);

        RecordBean recordBean9 = new RecordBean();
        recordBean9.setImageSrc(R.mipmap.icon_symptom_insomnia);
        recordBean9.setBottomText("Insomnia");
        symptiomList.add(recordBean9);

        RecordBean recordBean10 = new RecordBean();
        recordBean10.setImageSrc(R.mipmap.icon_symptom_bloating);
        recordBean10.setBottomText("Bloating");
        symptiomList.add(recordBean10);

        RecordBean recordBean11 = new RecordBean();
        recordBean11.setImageSrc(R.mipmap.icon_symptom_nausea);
        recordBean11.setBottomText("Nausea");
        symptiomList.add(recordBean11);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        symptoms_recyclerview.setLayoutManager(linearLayoutManager);
        symptomAdapter = new RecordAdapter(this, symptiomList, true, new FlowInterface() {
            @Override
            public void setOnFlowItemClickListener(String flow) {
            }

            @Override
            public void setOnSymptomsItemClickListener(List<String> symptoms) {
                mySymptoms = symptoms;
                Log.e("1903","mySymptomsSize: "+mySymptoms.size());
            }
        });
        symptoms_recyclerview.setAdapter(symptomAdapter);
    }
    /**
     * Blank discharge picker with five options. A click report replaces leucorrhea with the
     * reported text.
     */
    private void initleucorrheaRecycler(){
        RecordBean recordBean = new RecordBean();
        recordBean.setImageSrc(R.mipmap.icon_dry);
        recordBean.setBottomText("Dry");
        leucorrheaList.add(recordBean);

        RecordBean recordBean1 = new RecordBean();
        recordBean1.setImageSrc(R.mipmap.icon_sticky);
        recordBean1.setBottomText("Sticky");
        leucorrheaList.add(recordBean1);

        RecordBean recordBean2 = new RecordBean();
        recordBean2.setImageSrc(R.mipmap.icon_emulsion);
        recordBean2.setBottomText("Emulsion");
        leucorrheaList.add(recordBean2);

        RecordBean recordBean3 = new RecordBean();
        recordBean3.setImageSrc(R.mipmap.icon_water);
        recordBean3.setBottomText("Water");
        leucorrheaList.add(recordBean3);

        RecordBean recordBean4 = new RecordBean();
        recordBean4.setImageSrc(R.mipmap.icon_albumen);
        recordBean4.setBottomText("Albumen");
        leucorrheaList.add(recordBean4);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        leucorrhea_recyclerview.setLayoutManager(linearLayoutManager);
        leucorrheaAdapter = new RecordAdapter(this, leucorrheaList,false, new FlowInterface() {
            @Override
            public void setOnFlowItemClickListener(String flow) {
                leucorrhea = flow;
            }
            @Override
            public void setOnSymptomsItemClickListener(List<String> symptoms) {
            }
        });
        leucorrhea_recyclerview.setAdapter(leucorrheaAdapter);
    }
    /**
     * Seeded discharge picker. It selects the option equal to the stored value and copies that
     * value into leucorrhea. getLeucorrhea() is dereferenced, so the stored value must be
     * non-null; saveRecord writes "" when nothing was chosen.
     */
    private void initleucorrheaRecycler(SymptomBean symptomBean){
        RecordBean recordBean = new RecordBean();
        recordBean.setImageSrc(R.mipmap.icon_dry);
        recordBean.setBottomText("Dry");
        if (symptomBean.getLeucorrhea().equals("Dry")){
            recordBean.setSelect(true);
            leucorrhea = "Dry";
        }
        leucorrheaList.add(recordBean);

        RecordBean recordBean1 = new RecordBean();
        recordBean1.setImageSrc(R.mipmap.icon_sticky);
        recordBean1.setBottomText("Sticky");
        if (symptomBean.getLeucorrhea().equals("Sticky")){
            recordBean1.setSelect(true);
            leucorrhea = "Sticky";
        }
        leucorrheaList.add(recordBean1);

        RecordBean recordBean2 = new RecordBean();
        recordBean2.setImageSrc(R.mipmap.icon_emulsion);
        recordBean2.setBottomText("Emulsion");
        if (symptomBean.getLeucorrhea().equals("Emulsion")){
            recordBean2.setSelect(true);
            leucorrhea = "Emulsion";
        }
        leucorrheaList.add(recordBean2);

        RecordBean recordBean3 = new RecordBean();
        recordBean3.setImageSrc(R.mipmap.icon_water);
        recordBean3.setBottomText("Water");
        if (symptomBean.getLeucorrhea().equals("Water")){
            recordBean3.setSelect(true);
            leucorrhea = "Water";
        }
        leucorrheaList.add(recordBean3);

        RecordBean recordBean4 = new RecordBean();
        recordBean4.setImageSrc(R.mipmap.icon_albumen);
        recordBean4.setBottomText("Albumen");
        if (symptomBean.getLeucorrhea().equals("Albumen")){
            recordBean4.setSelect(true);
            leucorrhea = "Albumen";
        }
        leucorrheaList.add(recordBean4);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        leucorrhea_recyclerview.setLayoutManager(linearLayoutManager);
        leucorrheaAdapter = new RecordAdapter(this, leucorrheaList,false, new FlowInterface() {
            @Override
            public void setOnFlowItemClickListener(String flow) {
                leucorrhea = flow;
            }
            @Override
            public void setOnSymptomsItemClickListener(List<String> symptoms) {
            }
        });
        leucorrhea_recyclerview.setAdapter(leucorrheaAdapter);
    }
    /**
     * Blank mood picker with five options. A click report replaces mood with the reported text.
     */
    private void initMoodRecycler(){
        RecordBean recordBean = new RecordBean();
        recordBean.setImageSrc(R.mipmap.icon_mood_ok);
        recordBean.setBottomText("I'm   OK");
        moodList.add(recordBean);

        RecordBean recordBean1 = new RecordBean();
        recordBean1.setImageSrc(R.mipmap.icon_mood_happy);
        recordBean1.setBottomText("Happy");
        moodList.add(recordBean1);

        RecordBean recordBean2 = new RecordBean();
        recordBean2.setImageSrc(R.mipmap.icon_mood_angry);
        recordBean2.setBottomText("Angry");
        moodList.add(recordBean2);

        RecordBean recordBean3 = new RecordBean();
        recordBean3.setImageSrc(R.mipmap.icon_mood_sad);
        recordBean3.setBottomText("Sad");
        moodList.add(recordBean3);

        RecordBean recordBean4 = new RecordBean();
        recordBean4.setImageSrc(R.mipmap.icon_mood_worried);
        recordBean4.setBottomText("Worried");
        moodList.add(recordBean4);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mood_recyclerview.setLayoutManager(linearLayoutManager);
        moodAdapter = new RecordAdapter(this, moodList,false, new FlowInterface() {
            @Override
            public void setOnFlowItemClickListener(String flow) {
                mood = flow;
            }
            @Override
            public void setOnSymptomsItemClickListener(List<String> symptoms) {
            }
        });
        mood_recyclerview.setAdapter(moodAdapter);
    }
    private void initMoodRecycler(SymptomBean symptomBean){
        RecordBean recordBean = new RecordBean();
        recordBean.setImageSrc(R.mipmap.icon_mood_ok);
        recordBean.setBottomText("I'm   OK");
        if (symptomBean.getMood().equals("I'm   OK")){
            recordBean.setSelect(true);
            mood = "I'm   OK";
        }
        moodList.add(recordBean);

        RecordBean recordBean1 = new RecordBean();
        recordBean1.setImageSrc(R.mipmap.icon_mood_happy);
        recordBean1.setBottomText("Happy");
        if (symptomBean.getMood().equals("Happy")){
            recordBean1.setSelect(true);
            mood = "Happy";
        }
        moodList.add(recordBean1);

        RecordBean recordBean2 = new RecordBean();
        recordBean2.setImageSrc(R.mipmap.icon_mood_angry);
        recordBean2.setBottomText("Angry");
        if (symptomBean.getMood().equals("Angry")){
            recordBean2.setSelect(true);
            mood = "Angry";
        }
        moodList.add(recordBean2);

        RecordBean recordBean3 = new RecordBean();
        recordBean3.setImageSrc(R.mipmap.icon_mood_sad);
        recordBean3.setBottomText("Sad");
        if (symptomBean.getMood().equals("Sad")){
            recordBean3.setSelect(true);
            mood = "Sad";
        }
        moodList.add(recordBean3);

        RecordBean recordBean4 = new RecordBean();
        recordBean4.setImageSrc(R.mipmap.icon_mood_worried);
        recordBean4.setBottomText("Worried");
        if (symptomBean.getMood().equals("Worried")){
            recordBean4.setSelect(true);
            mood = "Worried";
        }
        moodList.add(recordBean4);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mood_recyclerview.setLayoutManager(linearLayoutManager);
        moodAdapter = new RecordAdapter(this, moodList,false, new FlowInterface() {
            @Override
            public void setOnFlowItemClickListener(String flow) {
                mood = flow;
            }
            @Override
            public void setOnSymptomsItemClickListener(List<String> symptoms) {
            }
        });
        mood_recyclerview.setAdapter(moodAdapter);
    }
    /**
     * Blank flow picker with three levels. The rows are built even when initView hides the flow
     * section, so the adapter always exists.
     */
    private void init(){
        RecordBean recordBean = new RecordBean();
        recordBean.setImageSrc(R.mipmap.icon_flow_light);
        recordBean.setBottomText("Light");
        flow.add(recordBean);

        RecordBean recordBean1 = new RecordBean();
        recordBean1.setImageSrc(R.mipmap.icon_flow_medium);
        recordBean1.setBottomText("Medium");
        flow.add(recordBean1);

        RecordBean recordBean2 = new RecordBean();
        recordBean2.setImageSrc(R.mipmap.icon_flow_heavy);
        recordBean2.setBottomText("Heavy");
        flow.add(recordBean2);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        flow_recyclerview.setLayoutManager(linearLayoutManager);
        // Each click report replaces menstruationFlow. Only saveRecord decides whether the value
        // is kept, based on isPeriod and isUpdate.
        flowAdapter = new RecordAdapter(this, flow,false, new FlowInterface() {
            @Override
            public void setOnFlowItemClickListener(String flow) {
                Log.e("1903","flow: "+flow);
                menstruationFlow = flow;
            }

            @Override
            public void setOnSymptomsItemClickListener(List<String> symptoms) {
            }
        });
        flow_recyclerview.setAdapter(flowAdapter);
    }
    /**
     * Seeded flow picker. It selects the stored level and copies it into menstruationFlow.
     * getFlow() is dereferenced, so the stored flow must be non-null; both save branches write a
     * string here, "" when unset or when the replace branch runs outside a period.
     */
    private void init(SymptomBean symptomBean){
        RecordBean recordBean = new RecordBean();
        recordBean.setImageSrc(R.mipmap.icon_flow_light);
        recordBean.setBottomText("Light");
        if (symptomBean.getFlow().equals("Light")){
            recordBean.setSelect(true);
            menstruationFlow = "Light";
        }
        flow.add(recordBean);

        RecordBean recordBean1 = new RecordBean();
        recordBean1.setImageSrc(R.mipmap.icon_flow_medium);
        recordBean1.setBottomText("Medium");
        if (symptomBean.getFlow().equals("Medium")){
            recordBean1.setSelect(true);
            menstruationFlow = "Medium";
        }
        flow.add(recordBean1);

        RecordBean recordBean2 = new RecordBean();
        recordBean2.setImageSrc(R.mipmap.icon_flow_heavy);
        recordBean2.setBottomText("Heavy");
        if (symptomBean.getFlow().equals("Heavy")){
            recordBean2.setSelect(true);
            menstruationFlow = "Heavy";
        }
        flow.add(recordBean2);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        flow_recyclerview.setLayoutManager(linearLayoutManager);
        flowAdapter = new RecordAdapter(this, flow,false, new FlowInterface() {
            @Override
            public void setOnFlowItemClickListener(String flow) {
                Log.e("1903","flow: "+flow);
                menstruationFlow = flow;
            }

            @Override
            public void setOnSymptomsItemClickListener(List<String> symptoms) {
            }
        });
        flow_recyclerview.setAdapter(flowAdapter);
    }
    /**
     * Reads the intent, sets the title and flow visibility, then fills every picker from the
     * stored row for the date or with blank options.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without a date there is nothing to look up or save. finish() does not stop this method,
        // so the return is needed to skip the view setup below.
        if (getIntent().getStringExtra("selectDate") == null){
            finish();
            return;
        }
        selectDate = getIntent().getStringExtra("selectDate");
        // An explicit intent extra wins. Otherwise the stored "isPeriod" preference is used,
        // defaulting to false.
        isPeriod = getIntent().getBooleanExtra("isPeriod", PreferenceUtil.getBoolean("isPeriod",false));
        mWaitDialog = DialogHelper.getWaitDialog(this, "loading...");
        if (selectDate != null){
            tv_record_title.setText(CommonUtil.transRecordTitleDayToEnglish(selectDate));
        }
        // Hiding the flow section does not clear menstruationFlow. The replace branch of
        // saveRecord blanks it instead when isPeriod is false.
        if (isPeriod){
            ll_record_flow.setVisibility(View.VISIBLE);
        }else {
            ll_record_flow.setVisibility(View.GONE);
        }
        container.setVisibility(View.GONE);
        // Queries all rows stored under this date. Only the first is used to seed the pickers,
        // while saveRecord's deleteAll removes every row for the date before writing a new one.
        List<SymptomBean> symptomBeans = DataSupport.where("date=?",selectDate).find(SymptomBean.class);
        if (symptomBeans != null && symptomBeans.size() != 0){
            // Each seeded init call appends both to its option list and to its selection field.
            // That is why they run once here and never alongside the blank variants.
            isUpdate = true;
            init(symptomBeans.get(0));
            initleucorrheaRecycler(symptomBeans.get(0));//白带
            initMoodRecycler(symptomBeans.get(0));//心情
            initSymptomRecycler(symptomBeans.get(0));//症状
            initMedicineRecycler(symptomBeans.get(0));//用药
            initSexRecycler(symptomBeans.get(0));//性行为
            // Notes are only pre-filled when non-empty. At save time the EditText text is read
            // directly rather than the notes field.
            if (symptomBeans.get(0).getNotes() != null && !"".equals(symptomBeans.get(0).getNotes())){
                et_record_notes.setText(symptomBeans.get(0).getNotes());
            }
        }else {
            init();
            initMoodRecycler();
            initleucorrheaRecycler();
            initSymptomRecycler();
            initSexRecycler();
            initMedicineRecycler();
            isUpdate = false;
        }
    }
    /**
     * Guards allow calling this when the dialog was never created or is already dismissed.
     */
    private void hideDialog() {
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }
    /**
     * Guards against showing the wait dialog twice or before DialogHelper has built it in
     * initView.
     */
    private void showDialog(){
        if (mWaitDialog != null && !mWaitDialog.isShowing()) {
            mWaitDialog.show();
        }
    }
    /**
     * Shows the wait dialog and starts a 4000 ms countdown that ticks every 1000 ms. Each tick
     * logs the whole seconds remaining, for example 3 when l is 3999. When the countdown finishes,
     * the dialog is hidden and the try_again message is shown as a short toast.
     */
    private void showRewardVideoAd(RewardCallBack rewardCallBack) {
        showDialog();
        countDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long l) {
                Log.e("1910","l: "+(l/1000));
            }
            @Override
            public void onFinish() {
                hideDialog();
                Toast.makeText(RecordActivity.this, getString(R.string.try_again), Toast.LENGTH_SHORT).show();
            }
        };
        countDownTimer.start();
    }
    /**
     * Pops up the tips overlay, then after 3000 ms restores ll_tips through the smasher, hides the
     * overlay and stops the lightning effect. The Handler is built with the calling thread's
     * looper, so this must be called from the main thread for the delayed view changes to run
     * there.
     */
    private void showNetworkErrorDialog(){
        smasher = new ParticleSmasher(this);
        showAdOverTipsDialog();
        new Handler().postDelayed(() -> {
            // Null checks let the delayed task run harmlessly if the views or smasher are unset by
            // the time it fires.
            if (smasher != null && ll_tips != null){
                smasher.reShowView(ll_tips);
            }
            if (cl_show_ad_over_tips != null){
                // INVISIBLE keeps the overlay's layout space, unlike GONE. clearAnimation cancels
                // any view animation still attached to ll_tips.
                cl_show_ad_over_tips.setVisibility(View.INVISIBLE);
                ll_tips.clearAnimation();
            }
            if (lv_light != null ){
                lv_light.stopAnimation();
            }
        },3000);
    }
    /**
     * Makes the overlay visible and grows ll_tips from 30% to full size on both axes together over
     * 500 ms. It then starts the lightning sweep, which showNetworkErrorDialog stops after 3000
     * ms.
     */
    private void showAdOverTipsDialog(){
        cl_show_ad_over_tips.setVisibility(View.VISIBLE);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(ll_tips, "scaleX", 0.3f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(ll_tips, "scaleY", 0.3f, 1f);
        scaleXAnimator.setDuration(500);
        scaleYAnimator.setDuration(500);
        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.play(scaleXAnimator).with(scaleYAnimator);
        scaleSet.start();
        lv_light.startAnimation();
    }
    /**
     * The soft input mode is set before the layout is returned. ADJUST_PAN makes the window pan,
     * rather than resize, so the focused notes field stays visible above the keyboard.
     */
    @Override
    protected int getLayout() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_record;
    }
    /**
     * Back leaves with result 102 and saves nothing. Save goes straight to saveRecord for VIP
     * users, and otherwise opens the purchase dialog.
     */
    @OnClick({R.id.iv_record_back,R.id.rl_record_save})
    public void onViewClicked(View view){
        switch (view.getId()){
            case R.id.iv_record_back:
                setResult(102);
                finish();
                break;
            case R.id.rl_record_save: //保存
                if (!CommonUtil.isVip()){
                    showProDialog();
                }else {
                    saveRecord();
                }
                break;
            default:
                break;
        }
    }
    /**
     * 普通pro购买
     */
    private void showProDialog(){
        // Opens the two-argument showProDialog with mode 1. Both regular purchase buttons buy the
        // standard plan, the seven-day button buys the seven-day plan, and any other clicked id
        // does nothing.
        showProDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_open_now:
                    case R.id.tv_open_now1:
                        buy(false);
                        break;
                    case R.id.tv_open_now_seven:
                        buy(true);
                        break;
                }
            }
        },1);
    }
    /**
     * Picks the product to buy. The seven-day product is used when isSevenDay is true. Otherwise
     * skuPayString2 is chosen once the current time is past the stored "proEndTime", and
     * skuPayString is used while it is still in the future. With no stored value the default 0 is
     * always in the past, so a first purchase uses skuPayString2.
     */
    private void buy(boolean isSevenDay) {
        String skuId = AppConstant.skuPayString;
        if ((new Date()).getTime() > PreferenceUtil.getLong("proEndTime", 0L)) {
            skuId = AppConstant.skuPayString2;
        }
        PayUtil.pay(this, isSevenDay ? AppConstant.skuPaySevenString : skuId, new PayListener.GetPayResult() {
            @Override
            public void onSuccess() {
                if (!isSevenDay) {
                    PreferenceUtil.put("isPro", true);
                } else {
                    // Records the start day in yyyy-MM-dd form using the device clock and default
                    // locale.
                    PreferenceUtil.put("startSevenProDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    PreferenceUtil.put("isSevenPro", true);
                }
                postEventBus(1, null);
                saveRecord();
            }
        });
    }
    /**
     * Deletes, replaces or creates the row for selectDate from the current selection fields and
     * note text, then finishes with a result code that tells the caller what happened.
     */
    private void saveRecord(){
        // A day counts as empty only when every single-choice field is "", the notes text is "",
        // and both lists are null or empty. In that case any stored row for the date is removed
        // and 103 is returned. For example, a user who clears every picker and the note erases the
        // day instead of saving a blank row.
        if (leucorrhea.equals("") && menstruationFlow.equals("") && mood.equals("") && sex.equals("") && et_record_notes.getText().toString().equals("")){
            if ((mySymptoms == null || mySymptoms.size() == 0) && (medicines == null || medicines.size() == 0)){
                DataSupport.deleteAll(SymptomBean.class,"date=?",selectDate);
                setResult(103);
                finish();
                return;
            }
        }
        // Replace path: every stored row for the date is deleted and one fresh row is inserted.
        // This keeps a single row per date even if several existed.
        if (isUpdate){
            //已有保存记录，需要更新
            DataSupport.deleteAll(SymptomBean.class,"date=?",selectDate);
            SymptomBean symptomBean = new SymptomBean();
            symptomBean.setDate(selectDate);
            // Outside a period the flow is stored as "", even if a level was picked earlier. This
            // clears the flow that the hidden picker may still hold.
            if (isPeriod){
                symptomBean.setFlow(menstruationFlow);
                symptomBean.setPeriod(true);
            }else {
                symptomBean.setFlow("");
                symptomBean.setPeriod(false);
            }
            symptomBean.setMood(mood);
            symptomBean.setLeucorrhea(leucorrhea);
            symptomBean.setMedicines(medicines);
            symptomBean.setSymptoms(mySymptoms);
            symptomBean.setSex(sex);
            symptomBean.setNotes(et_record_notes.getText().toString());
            symptomBean.save();
            // Result 103 is shared with the delete path, so the caller cannot tell an update from
            // a removal by code alone.
            setResult(103);
            finish();
        }else {
            //没有保存记录，新建
            SymptomBean symptomBean = new SymptomBean();
            // Create path for a date that had no row at load time. Unlike the replace path,
            // menstruationFlow is stored whatever isPeriod is.
            symptomBean.setDate(selectDate);
            if (isPeriod){
                symptomBean.setPeriod(true);
            }else {
                symptomBean.setPeriod(false);
            }
            symptomBean.setFlow(menstruationFlow);
            symptomBean.setMood(mood);
            symptomBean.setSymptoms(mySymptoms);
            symptomBean.setLeucorrhea(leucorrhea);
            symptomBean.setMedicines(medicines);
            symptomBean.setSex(sex);
            symptomBean.setNotes(et_record_notes.getText().toString());
            symptomBean.save();
            // Result 102 matches the back button's code, so the caller sees a newly created day
            // the same way as a plain exit.
            setResult(102);
            finish();

        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after the base teardown, so it is only true once super.onDestroy() has returned.
        destroy = true;
    }
}
