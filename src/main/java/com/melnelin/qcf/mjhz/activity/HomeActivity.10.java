package com.melnelin.qcf.mjhz.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.haibin.calendarview.CalendarView;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.adapter.MoodListDialogAdapter;
import com.melnelin.qcf.mjhz.base.BaseActivity;
import com.melnelin.qcf.mjhz.bean.CardItem;
import com.melnelin.qcf.mjhz.bean.HistogramBean;
import com.melnelin.qcf.mjhz.bean.MoodListBean;
import com.melnelin.qcf.mjhz.bean.SymptomBean;
import com.melnelin.qcf.mjhz.util.AppConstant;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Home screen. It handles the CalendarView select, year-change and intercept callbacks and
 * implements ServiceConnection.
 */
public class HomeActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnCalendarInterceptListener, ServiceConnection {
    private AnyLayer AddDialog;

    /**
     * Period length for the cycle starting at lastDate. periodLength is used for the predicted
     * cycles after it.
     */
    private int nowPeriod;
    private int cycleLength;
    private int periodLength;
    /**
     * Empty until preloadPregnancy sets it. It is the "date=?" key for symptom rows.
     */
    private String selectDate = "";
    private List<MoodListBean> dialogMoodListBeans = new ArrayList<MoodListBean>();
    private MoodListDialogAdapter moodListDialogAdapter;
    private String lastDate;
    /**
     * Timestamps at the same indexes as mData.
     */
    private List<Long> dateTimeStamp = new ArrayList<>();
    private boolean isButtonClick = false;
    private List<CardItem> mData = new ArrayList<>();

    @BindView(R.id.tv_todays_pregnancy)
    TextView tv_todays_pregnancy;
    @BindView(R.id.tv_top_day_one)
    TextView tv_top_day_one;

    /**
     * Shows the pregnancy figure for item i. It then picks title and content through
     * setTitleAndContentText(count, post, code), based on where that item's date falls. There are
     * three cases: a predicted cycle after lastDate's first one, lastDate's own first cycle, or a
     * date before lastDate, which uses a stored HistogramBean. Codes follow the labels below: 0
     * period, 1 follicular, 2 luteal, 3 ovulation.
     */
    private void preloadPregnancy(int i) {
        if (mData.size() <= i) {
            return;
        }
        if (dateTimeStamp.size() == 0) {
            return;
        }
        // mData and dateTimeStamp are read at the same index. The guards cover mData's size and
        // dateTimeStamp being non-empty.
        tv_todays_pregnancy.setText(mData.get(i).getPregnancy() + " %");
        String day = "";
        day = CommonUtil.getDateToString(dateTimeStamp.get(i));
        // Set before the phase lookup, so changeFlow and the dialog use this day even if the
        // history lookup returns early.
        selectDate = day;
        String post2 = CommonUtil.getDateToString(dateTimeStamp.get(dateTimeStamp.size() - 1));
        Log.e("1904", "day: " + CommonUtil.getDateAfter(post2, 1));
        if (CommonUtil.getGapCount(CommonUtil.getDateAfter(lastDate, cycleLength), day) >= 0) {//最后一次经期开始已超出查询cycleLength时间
            // Later cycles repeat, so post is the day's place within a cycle of cycleLength days,
            // using periodLength. With cycleLength 28 and a gap of 30, post is 31 % 28 = 3. A
            // whole multiple gives post 0, which falls into the period branch. cycleLength must be
            // non-zero here.
            int post = (CommonUtil.getGapCount(lastDate, day) + 1) % cycleLength;
                //周期-经期>19天
                if (cycleLength - periodLength > 19) {
                    //经期
                    if (periodLength - post >= 0) {
                        setTitleAndContentText((CommonUtil.getGapCount(lastDate, day) + 1) % cycleLength, (CommonUtil.getGapCount(lastDate, day) + 1) % cycleLength, 0);
                    } else {//不是经期
                        //排卵期与黄体期
                        if ((post - periodLength) <= (cycleLength - periodLength - 19)) {
                            setTitleAndContentText((post - periodLength), post, 2);//黄体期
                        } else if ((post - periodLength) <= (cycleLength - periodLength - 9)) {
                            //排卵期
                            if (isOvulationDate(cycleLength, periodLength, post - periodLength - (cycleLength - periodLength - 19))) {
                                setTitleAndContentText((post - periodLength - (cycleLength - periodLength - 19)), post, 3);
                            } else {
                                //卵泡期
                                setTitleAndContentText((post - periodLength - (cycleLength - periodLength - 19)), post, 1);
                            }
                        } else {
                            //超出周期时间
                            setTitleAndContentText((post - periodLength - (cycleLength - periodLength - 19)) - 10, post, 2);
                        }
                    }
                } else if ((cycleLength - periodLength) <= 19 && (cycleLength - periodLength) > 9) {
                    //经期
                    if (periodLength - post >= 0) {
                        setTitleAndContentText(post, post, 0);
                    } else {//不是经期
                        //排卵期与黄体期
                        if ((post - periodLength) <= (cycleLength - periodLength - 9)) {
                            if (isOvulationDate(cycleLength, periodLength, post - periodLength)) {
                                //排卵期
                                setTitleAndContentText((post - periodLength), post, 3);
                            } else {
                                //卵泡期
                                setTitleAndContentText((post - periodLength), post, 1);
                            }

                        } else if ((post - periodLength) > (cycleLength - periodLength - 9)) {
                            //黄体期
                            setTitleAndContentText((post - periodLength - (cycleLength - periodLength - 9)), post, 2);
                        }
                    }
                } else {
                    if (periodLength - post >= 0) {
                        //经期
                        setTitleAndContentText(post, post, 0);
                    } else {
                        //黄体期
                        setTitleAndContentText((post - periodLength), post, 2);
                    }
                }
        } else {//已回到过去日期
            if (CommonUtil.getGapCount(lastDate, day) >= 0) {//经期时段与周期时段时间

                // Inside lastDate's first cycle, post is not reduced and counts from 1. The bounds
                // use nowPeriod instead of periodLength.
                int post = CommonUtil.getGapCount(lastDate, day) + 1;
                    //周期-经期>19天
                    if (cycleLength - nowPeriod > 19) {
                        //经期
                        if (nowPeriod - post >= 0) {
                            setTitleAndContentText(post, post, 0);
                        } else {//不是经期
                            //排卵期与黄体期
                            if ((post - nowPeriod) <= (cycleLength - nowPeriod - 19)) {
                                setTitleAndContentText((post - nowPeriod), post, 2);//黄体期
                            } else if ((post - nowPeriod) <= (cycleLength - nowPeriod - 9)) {
                                //排卵期
                                if (isOvulationDate(cycleLength, nowPeriod, post - nowPeriod - (cycleLength - nowPeriod - 19))) {
                                    // Example with cycleLength 30 and nowPeriod 5. Posts 1–5 get
                                    // code 0. Posts 6–11 get code 2, counted 1–6. Posts 12–21 form
                                    // a 10-day window counted 1–10, with code 3 or 1 per
                                    // isOvulationDate. Posts 22–30 fall through to the last
                                    // branch, counted (post - 11) - 10 = 1–9.
                                    setTitleAndContentText((post - nowPeriod - (cycleLength - nowPeriod - 19)), post, 3);
                                } else {
                                    //卵泡期
                                    setTitleAndContentText((post - nowPeriod - (cycleLength - nowPeriod - 19)), post, 1);
                                }
                            } else {
                                //超出周期时间
                                setTitleAndContentText((post - nowPeriod - (cycleLength - nowPeriod - 19)) - 10, post, 2);
                            }
                        }
                    } else if ((cycleLength - nowPeriod) <= 19 && (cycleLength - nowPeriod) > 9) {
                        //经期
                        if (nowPeriod - post >= 0) {
                            setTitleAndContentText(post, post, 0);
                        } else {//不是经期
                            //排卵期与黄体期
                            if ((post - nowPeriod) <= (cycleLength - nowPeriod - 9)) {
                                // Example with cycleLength 22 and nowPeriod 5. Posts 6–13 are the
                                // window counted 1–8. Posts 14–22 get code 2, counted post - 5 - 8
                                // = 1–9.
                                if (isOvulationDate(cycleLength, nowPeriod, post - nowPeriod)) {
                                    //排卵期
                                    setTitleAndContentText((post - nowPeriod), post, 3);
                                } else {
                                    //卵泡期
                                    setTitleAndContentText((post - nowPeriod), post, 1);
                                }

                            } else if ((post - nowPeriod) > (cycleLength - nowPeriod - 9)) {
                                //黄体期
                                setTitleAndContentText((post - nowPeriod - (cycleLength - nowPeriod - 9)), post, 2);
                            }
                        }
                    } else if ((cycleLength - nowPeriod) <= 9) {
                        // When nine or fewer days follow the period, there is no window. Days are
                        // either code 0 or code 2, counted from the end of the period.
                        if (nowPeriod - post >= 0) {
                            //经期
                            setTitleAndContentText(post, post, 0);

                        } else {
                            //黄体期
                            setTitleAndContentText((post - nowPeriod), post, 2);
                        }
                    }
            } else {//历史时段数据查询

                List<HistogramBean> histogramBeans = DataSupport.where("month=?", getNearLastDate()).find(HistogramBean.class);
                // With no record, the method returns after the pregnancy text and selectDate are
                // already updated. Title and content are left as they were.
                if (histogramBeans.size() == 0){
                    return;
                }
                HistogramBean histogramBean = histogramBeans.get(0);
                // The record's month is the start day. The modulo maps dates several cycles later
                // onto one cycle. getCycle() must be non-zero.
                int post = (CommonUtil.getGapCount(histogramBean.getMonth(), day)+1) % histogramBean.getCycle();
                // Same three bands as above, using the record's cycle and period.
                if (histogramBean.getCycle() - histogramBean.getPeriod() > 19) {
                    //经期
                    if (histogramBean.getPeriod() - post >= 0) {
                        setTitleAndContentText(post, post, 0);
                    } else {//不是经期
                        //排卵期与黄体期
                        if ((post - histogramBean.getPeriod()) <= (histogramBean.getCycle() - histogramBean.getPeriod() - 19)) {
                            setTitleAndContentText((post - histogramBean.getPeriod()), post, 2);//黄体期
                        } else if ((post - histogramBean.getPeriod()) <= (histogramBean.getCycle() - histogramBean.getPeriod() - 9)) {
                            //排卵期
                            if (isOvulationDate(histogramBean.getCycle(), histogramBean.getPeriod(), post - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19))) {
                                setTitleAndContentText((post - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19)), post, 3);
                            } else {
                                //卵泡期
                                setTitleAndContentText((post - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19)), post, 1);
                            }
                        } else {
                            //超出周期时间
                            setTitleAndContentText((post - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19)) - 10, post, 2);
                        }
                    }
                } else if ((histogramBean.getCycle() - histogramBean.getPeriod()) <= 19 && (histogramBean.getCycle() - histogramBean.getPeriod()) > 9) {
                    //经期
                    if (histogramBean.getPeriod() - post >= 0) {
                        setTitleAndContentText(post, post, 0);
                    } else {//不是经期
                        //排卵期与黄体期
                        if ((post - histogramBean.getPeriod()) <= (histogramBean.getCycle() - histogramBean.getPeriod() - 9)) {
                            if (isOvulationDate(histogramBean.getCycle(), histogramBean.getPeriod(), post - histogramBean.getPeriod())) {
                                //排卵期
                                setTitleAndContentText((post - histogramBean.getPeriod()), post, 3);
                            } else {
                                //卵泡期
                                setTitleAndContentText((post - histogramBean.getPeriod()), post, 1);
                            }

                        } else if ((post - histogramBean.getPeriod()) > (histogramBean.getCycle() - histogramBean.getPeriod() - 9)) {
                            //黄体期
                            setTitleAndContentText((post - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 9)), post, 2);
                        }
                    }
                } else {
                    if (histogramBean.getPeriod() - post >= 0) {
                        //经期
                        setTitleAndContentText(post, post, 0);
                    } else {
                        //黄体期
                        setTitleAndContentText((post - histogramBean.getPeriod()), post, 2);
                    }
                }
            }
        }
    }

    /**
     * Clears the flow on selectDate's record when the top label does not say "period". It then
     * deletes every non-period record that has nothing else left.
     */
    private void changeFlow() {
        // The match is case-insensitive, since the text is lowercased first.
        if (tv_top_day_one != null && !tv_top_day_one.getText().toString().toLowerCase().contains("period")) {
            List<SymptomBean> symptomBeans = DataSupport.where("date=?", selectDate).find(SymptomBean.class);
            if (symptomBeans == null || symptomBeans.size() == 0){
                //不符合要求
            }else{
                SymptomBean symptomBean = symptomBeans.get(0);
                // A fresh object is used, so save() after deleteAll inserts a new row. Every field
                // except flow is carried over.
                SymptomBean bean = new SymptomBean();
                bean.setFlow("");
                bean.setPeriod(symptomBean.isPeriod());
                bean.setMedicines(symptomBean.getMedicines());
                bean.setLeucorrhea(symptomBean.getLeucorrhea());
                bean.setDate(symptomBean.getDate());
                bean.setMood(symptomBean.getMood());
                bean.setNotes(symptomBean.getNotes());
                bean.setSex(symptomBean.getSex());
                bean.setSymptoms(symptomBean.getSymptoms());
                // All rows for the date go first, so the date ends up with at most one record.
                DataSupport.deleteAll(SymptomBean.class, "date=?", selectDate);
                // Re-saved only if something besides flow and the period flag remains. These
                // getters must return non-null strings for the equals calls.
                if (bean.getLeucorrhea().equals("") && bean.getMood().equals("") && bean.getSex().equals("")
                        && bean.getNotes().equals("") && (bean.getSymptoms() == null || bean.getSymptoms().size() == 0) && (bean.getMedicines() == null || bean.getMedicines().size() == 0)) {

                } else {
                    bean.save();
                }
            }
        }
        // Reloaded so the sweep sees the row just saved or removed.
        AppConstant.symptomBeans = DataSupport.findAll(SymptomBean.class);

        if (AppConstant.symptomBeans != null && AppConstant.symptomBeans.size() > 0) {
            for (int i = 0; i < AppConstant.symptomBeans.size(); i++) {
                SymptomBean symptomBean = AppConstant.symptomBeans.get(i);
                // Flow is not checked here, so a non-period row whose only content is flow is
                // removed as well.
                if (!symptomBean.isPeriod() && symptomBean.getLeucorrhea().equals("") && symptomBean.getMood().equals("")
                        && symptomBean.getSex().equals("") && symptomBean.getNotes().equals("") && (symptomBean.getSymptoms() == null || symptomBean.getSymptoms().size() == 0) && (symptomBean.getMedicines() == null || symptomBean.getMedicines().size() == 0)) {
                    DataSupport.deleteAll(SymptomBean.class, "date=?", symptomBean.getDate());
                }
            }
        }
        // Read again so AppConstant.symptomBeans matches the table. The list read before the sweep
        // still holds the deleted rows.
        AppConstant.symptomBeans = DataSupport.findAll(SymptomBean.class);
    }

    /**
     * Builds and shows the symptoms dialog for selectDate. Touching outside does not close it;
     * only the close icon does.
     */
    private void showAddDialog() {
        AddDialog = AnyLayer.with(this);
        AddDialog.contentView(R.layout.layout_add_symptoms)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.update_bg))
                .cancelableOnTouchOutside(false)
                .onClickToDismiss(R.id.iv_add_symptoms_close)
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        ImageView iv_add_symptoms_bg = anyLayer.getView(R.id.iv_add_symptoms_bg);
                        ImageView iv_add_symptoms = anyLayer.getView(R.id.iv_add_symptoms);
                        RecyclerView rc_add_symptoms = anyLayer.getView(R.id.rc_add_symptoms);
                        TextView tv_add_symptoms_date = anyLayer.getView(R.id.tv_add_symptoms_date);
                        tv_add_symptoms_date.setText(CommonUtil.transRecordTitleDayToEnglish(selectDate));
                        ImageView iv_add_symptoms_close = anyLayer.getView(R.id.iv_add_symptoms_close);
                        List<SymptomBean> symptomBeans = DataSupport.where("date=?", selectDate).find(SymptomBean.class);
                        // Without a record, the recycler gets no layout manager or adapter, so the
                        // list stays empty.
                        if (symptomBeans == null || symptomBeans.size() == 0){
                            //不符合要求
                        }else{
                            SymptomBean symptomBean = symptomBeans.get(0);
                            addDialogMoodList(symptomBean);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(HomeActivity.this);
                            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            rc_add_symptoms.setLayoutManager(linearLayoutManager);
                            moodListDialogAdapter = new MoodListDialogAdapter(HomeActivity.this, dialogMoodListBeans);
                            rc_add_symptoms.setAdapter(moodListDialogAdapter);
                        }
                        iv_add_symptoms_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AddDialog.dismiss();
                            }
                        });
                        iv_add_symptoms.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Blocks repeat taps from starting RecordActivity twice. Nothing
                                // in this method clears the flag.
                                if (isButtonClick) {
                                    return;
                                }
                                isButtonClick = true;
                                Intent intent = new Intent(HomeActivity.this, RecordActivity.class);
                                intent.putExtra("selectDate", selectDate);
                                // selectDate travels both as an intent extra and in preferences.
                                PreferenceUtil.put("selectDate", selectDate);
                                // For dates from lastDate on, the period flag goes into
                                // preferences. Offsets 0 to nowPeriod - 1 are period days, so
                                // nowPeriod 5 marks lastDate and the four days after it. Earlier
                                // dates put the flag in the intent instead, measured from the
                                // record's month against its period.
                                if (CommonUtil.getGapCount(lastDate, selectDate) >= 0) {
                                    if (CommonUtil.getGapCount(lastDate, selectDate) < nowPeriod) {
                                        PreferenceUtil.put("isPeriod", true);
                                    } else {
                                        PreferenceUtil.put("isPeriod", false);
                                    }
                                } else {
                                    List<HistogramBean> histogramBeans = DataSupport.where("month=?", getNearLastDate()).find(HistogramBean.class);
                                    // A record for getNearLastDate() must exist, since get(0) runs
                                    // without a size check.
                                    HistogramBean histogramBean = histogramBeans.get(0);
                                    if (CommonUtil.getGapCount(histogramBean.getMonth(), selectDate) < histogramBean.getPeriod()) {
                                        intent.putExtra("isPeriod", true);
                                    } else {
                                        intent.putExtra("isPeriod", false);
                                    }
                                }
                                startActivityForResult(intent, 0);
                            }
                        });
                    }
                }).show();
    }

}
