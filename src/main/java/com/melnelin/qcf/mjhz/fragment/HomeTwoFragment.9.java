package com.melnelin.qcf.mjhz.fragment;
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
import com.melnelin.qcf.mjhz.activity.RecordActivity;
import com.melnelin.qcf.mjhz.adapter.MoodListDialogAdapter;
import com.melnelin.qcf.mjhz.base.BaseFragment;
import com.melnelin.qcf.mjhz.bean.CardItem;
import com.melnelin.qcf.mjhz.bean.HistogramBean;
import com.melnelin.qcf.mjhz.bean.MoodListBean;
import com.melnelin.qcf.mjhz.bean.SymptomBean;
import com.melnelin.qcf.mjhz.util.AppConstant;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.DataUtils;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Calendar fragment. It works out which phase of the cycle a day falls in, keeps the per-day
 * symptom records in the database, and opens the add-symptoms dialog for the selected date.
 */
public class HomeTwoFragment extends BaseFragment implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnCalendarInterceptListener, ServiceConnection {
    @BindView(R.id.tv_frequency_of_pregnancy)
    TextView tv_frequency_of_pregnancy;
    /**
     * Used for cycles that start after the current one. The current cycle uses nowPeriod instead.
     */
    private int periodLength;
    private int cycleLength;
    private String lastDate;
    private int nowPeriod;
    private AnyLayer AddDialog;
    private MoodListDialogAdapter moodListDialogAdapter;
    /**
     * Starts empty. The date lookups and RecordActivity extras below all key on this string.
     */
    private String selectDate = "";
    private List<MoodListBean> dialogMoodListBeans = new ArrayList<>();
    private List<Long> dateTimeStamp = new ArrayList<>();
    private boolean isButtonClick = false;
    List<CardItem> mData = new ArrayList<>();
    /**
     * Phase codes passed as the third argument to setTitleAndContentText: 0 is the period, 1 is
     * the fertile window, 3 is the ovulation day, and 2 is any other day. The first argument
     * counts days within the phase and the second is the day of the cycle.
     */
    private void preloadPregnancy(int position) {
        // Stops early when position has no card, so mData.get(position) at the end stays in range.
        if (mData.size() <= position) return;
        if (dateTimeStamp.size() == 0) return;
        String dayString = CommonUtil.getDateToString(dateTimeStamp.get(position));
        Log.e("23123213", "preloadPregnancy: " + selectDate);
        String nextDate = CommonUtil.getDateAfter(CommonUtil.getDateToString(dateTimeStamp.get(dateTimeStamp.size() - 1)), 1);
        Log.e("1904", "day: " + nextDate);
        // The branch depends on selectDate, not on dayString. It is taken when selectDate is on or
        // after the start of the next predicted cycle (lastDate + cycleLength).
        if (CommonUtil.getGapCount(CommonUtil.getDateAfter(lastDate, cycleLength), selectDate) >= 0) {//不是当月
            // The day of the cycle counts from 1 and wraps with the modulo. With cycleLength 28, a
            // day 29 days after lastDate gives (29+1)%28 = 2. The last day of each cycle gives 0,
            // which falls into the period branch.
            int Days = (CommonUtil.getGapCount(lastDate, dayString) + 1) % this.cycleLength;
            // With more than 19 non-period days, the days after the period run as:
            // (cycle-period-19) other days, then 10 fertile days, then 9 other days. With cycle 28
            // and period 5: days 1-5 are the period, 6-9 are other, 10-19 are fertile and 20-28
            // are other.
            if ((this.cycleLength - this.periodLength) > 19) {
                if ((this.periodLength - Days) >= 0) { //月经期
                    // Passes the same value as Days, since this is the expression from the line
                    // above.
                    setTitleAndContentText((CommonUtil.getGapCount(lastDate, dayString) + 1) % this.cycleLength, (CommonUtil.getGapCount(lastDate, dayString) + 1) % this.cycleLength, 0);
                } else {
                    if ((Days - this.periodLength) <= (this.cycleLength - this.periodLength - 19)) { //卵子末期
                        setTitleAndContentText(Days - this.periodLength, Days, 2);
                    } else {
                        if ((Days - this.periodLength) <= (this.cycleLength - this.periodLength - 9)) { //排卵期
                            // The offset is counted from the first fertile day. In the 28/5
                            // example, day 10 gives offset 1.
                            if (DataUtils.isOvulationDate(this.cycleLength, periodLength, Days - this.periodLength - (this.cycleLength - this.periodLength - 19))) { //排卵日
                                setTitleAndContentText(Days - this.periodLength - (this.cycleLength - this.periodLength - 19), Days, 3);
                            } else {
                                setTitleAndContentText(Days - this.periodLength - (this.cycleLength - this.periodLength - 19), Days, 1);
                            }
                        } else { //卵子初期
                            // Subtracting the 10 fertile days restarts the count at 1. In the 28/5
                            // example, day 20 gives 1.
                            setTitleAndContentText(Days - this.periodLength - (this.cycleLength - this.periodLength - 19) - 10, Days, 2);
                        }
                    }
                }
            } else {
                // With 10 to 19 non-period days, the fertile window starts right after the period
                // and lasts (cycle-period-9) days. The last 9 days are other days.
                if ((this.cycleLength - this.periodLength) > 9 && (this.cycleLength - this.periodLength) <= 19) {
                    if ((this.periodLength - Days) >= 0) { //月经期
                        setTitleAndContentText(Days, Days, 0);
                    } else {
                        if ((Days - this.periodLength) <= (this.cycleLength - this.periodLength - 9)) { //排卵期
                            if (DataUtils.isOvulationDate(this.cycleLength, periodLength, Days - this.periodLength)) { //排卵日
                                setTitleAndContentText(Days - this.periodLength, Days, 3);
                            } else {
                                setTitleAndContentText(Days - this.periodLength, Days, 1);
                            }
                        } else { //卵子初期
                            setTitleAndContentText(Days - this.periodLength - (this.cycleLength - this.periodLength - 9), Days, 2);
                        }
                    }
                } else {
                    // With 9 or fewer non-period days, no fertile window is marked.
                    if ((this.periodLength - Days) >= 0) { //月经期
                        setTitleAndContentText(Days, Days, 0);
                    } else {
                        setTitleAndContentText(Days - this.periodLength, Days, 2);
                    }
                }
            }
        } else {
            // In the current cycle, Days is not wrapped, and the period length comes from
            // nowPeriod.
            if (CommonUtil.getGapCount(lastDate, dayString) >= 0) {
                int Days = (CommonUtil.getGapCount(lastDate, dayString) + 1);
                if ((this.cycleLength - this.nowPeriod) > 19) {
                    if ((this.nowPeriod - Days) >= 0) { //月经期
                        setTitleAndContentText(Days, Days, 0);
                    } else {
                        if ((Days - this.nowPeriod) <= (this.cycleLength - this.nowPeriod - 19)) { //卵子末期
                            setTitleAndContentText(Days - this.nowPeriod, Days, 2);
                        } else {
                            if ((Days - this.nowPeriod) <= (this.cycleLength - this.nowPeriod - 9)) { //排卵期
                                if (DataUtils.isOvulationDate(this.cycleLength, nowPeriod, Days - this.nowPeriod - (this.cycleLength - this.nowPeriod - 19))) { //排卵日
                                    setTitleAndContentText(Days - this.nowPeriod - (this.cycleLength - this.nowPeriod - 19), Days, 3);
                                } else {
                                    setTitleAndContentText(Days - this.nowPeriod - (this.cycleLength - this.nowPeriod - 19), Days, 1);
                                }
                            } else { //卵子初期
                                setTitleAndContentText(Days - this.nowPeriod - (this.cycleLength - this.nowPeriod - 19) - 10, Days, 2);
                            }
                        }
                    }
                } else if ((this.cycleLength - this.nowPeriod) > 9 && (this.cycleLength - this.nowPeriod) <= 19) {
                    if ((this.nowPeriod - Days) >= 0) { //月经期
                        setTitleAndContentText(Days, Days, 0);
                    } else {
                        if ((Days - this.nowPeriod) <= (this.cycleLength - this.nowPeriod - 9)) { //排卵期
                            if (DataUtils.isOvulationDate(this.cycleLength, nowPeriod, Days - this.nowPeriod)) { //排卵日
                                setTitleAndContentText(Days - this.nowPeriod, Days, 3);
                            } else {
                                setTitleAndContentText(Days - this.nowPeriod, Days, 1);
                            }
                        } else { //卵子初期
                            setTitleAndContentText(Days - this.nowPeriod - (this.cycleLength - this.nowPeriod - 9), Days, 2);
                        }
                    }
                } else {
                    // This test is always true here. It repeats the complement of the two branches
                    // above.
                    if (this.cycleLength - this.nowPeriod <= 9) {
                        if ((this.nowPeriod - Days) >= 0) { //月经期
                            setTitleAndContentText(Days, Days, 0);
                        } else {
                            setTitleAndContentText(Days - this.nowPeriod, Days, 2);
                        }
                    }
                }
            } else {
                // Days before lastDate take cycle and period length from the stored record for the
                // month given by getNearLastDate(). If no record exists, nothing is shown.
                List<HistogramBean> histogramBeans = DataSupport.where("month=?", getNearLastDate()).find(HistogramBean.class);
                if (histogramBeans.size() == 0) return;
                HistogramBean histogramBean = histogramBeans.get(0);
                int Days = (CommonUtil.getGapCount(histogramBean.getMonth(), dayString) + 1) % histogramBean.getCycle();
                if ((histogramBean.getCycle() - histogramBean.getPeriod()) > 19) {
                    if ((histogramBean.getPeriod() - Days) >= 0) { //月经期
                        setTitleAndContentText(Days, Days, 0);
                    } else {
                        if ((Days - histogramBean.getPeriod()) <= (histogramBean.getCycle() - histogramBean.getPeriod() - 19)) { //卵子末期
                            setTitleAndContentText(Days - histogramBean.getPeriod(), Days, 2);
                        } else {
                            if ((Days - histogramBean.getPeriod()) <= (histogramBean.getCycle() - histogramBean.getPeriod() - 9)) { //排卵期
                                if (DataUtils.isOvulationDate(histogramBean.getCycle(), histogramBean.getPeriod(), Days - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19))) { //排卵日
                                    setTitleAndContentText(Days - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19), Days, 3);
                                } else {
                                    setTitleAndContentText(Days - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19), Days, 1);
                                }
                            } else { //卵子初期
                                setTitleAndContentText(Days - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) - 10, Days, 2);
                            }
                        }
                    }
                } else if ((histogramBean.getCycle() - histogramBean.getPeriod()) > 9 && (histogramBean.getCycle() - histogramBean.getPeriod()) <= 19) {
                    if ((histogramBean.getPeriod() - Days) >= 0) { //月经期
                        setTitleAndContentText(Days, Days, 0);
                    } else {
                        if ((Days - histogramBean.getPeriod()) <= (histogramBean.getCycle() - histogramBean.getPeriod() - 9)) { //排卵期
                            if (DataUtils.isOvulationDate(histogramBean.getCycle(), histogramBean.getPeriod(), Days - histogramBean.getPeriod())) { //排卵日
                                setTitleAndContentText(Days - histogramBean.getPeriod(), Days, 3);
                            } else {
                                setTitleAndContentText(Days - histogramBean.getPeriod(), Days, 1);
                            }
                        } else { //卵子初期
                            setTitleAndContentText(Days - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 9), Days, 2);
                        }
                    }
                } else {
                    if ((histogramBean.getPeriod() - Days) >= 0) { //月经期
                        setTitleAndContentText(Days, Days, 0);
                    } else {
                        setTitleAndContentText(Days - histogramBean.getPeriod(), Days, 2);
                    }
                }
            }
        }
        // The pregnancy percentage is shown only to VIP users.
        if (CommonUtil.isVip()) {
            tv_frequency_of_pregnancy.setText(mData.get(position).getPregnancy() + " %");
        }
    }
    @BindView(R.id.tv_top_day_one)
    TextView tv_top_day_one;
    private void changeFlow() {
        // When the top label does not mention "period" (ignoring case), the flow value is cleared
        // for the selected date.
        if (tv_top_day_one != null && !tv_top_day_one.getText().toString().toLowerCase().contains("period")) {
            List<SymptomBean> symptomBeans = DataSupport.where("date=?", selectDate).find(SymptomBean.class);
            if (symptomBeans != null && symptomBeans.size() != 0) {
                SymptomBean symptomBean = symptomBeans.get(0);
                // The fields are copied into a new bean before deleteAll, because the delete
                // removes the stored row. The copy is saved as a fresh row.
                SymptomBean symptomBean1 = new SymptomBean();
                symptomBean1.setFlow("");
                symptomBean1.setPeriod(symptomBean.isPeriod());
                symptomBean1.setMedicines(symptomBean.getMedicines());
                symptomBean1.setLeucorrhea(symptomBean.getLeucorrhea());
                symptomBean1.setDate(symptomBean.getDate());
                symptomBean1.setMood(symptomBean.getMood());
                symptomBean1.setNotes(symptomBean.getNotes());
                symptomBean1.setSex(symptomBean.getSex());
                symptomBean1.setSymptoms(symptomBean.getSymptoms());
                // A date keeps at most one row, so every row for that date is removed before the
                // optional re-save.
                DataSupport.deleteAll(SymptomBean.class, "date=?", selectDate);
                // The cleared record is saved again only if some other field is non-empty. The
                // period flag alone does not keep it. The string fields must not be null, or
                // equals throws.
                if (!symptomBean1.getLeucorrhea().equals("") || !symptomBean1.getMood().equals("") || !symptomBean1.getSex().equals("") || !symptomBean1.getNotes().equals("") || (symptomBean1.getSymptoms() != null && symptomBean1.getSymptoms().size() != 0) || (symptomBean1.getMedicines() != null && symptomBean1.getMedicines().size() != 0)) {
                    symptomBean1.save();
                }
            }
        }
        // Reloads all records, then deletes every date whose record holds no data at all.
        AppConstant.symptomBeans = DataSupport.findAll(SymptomBean.class);
        if (AppConstant.symptomBeans != null && AppConstant.symptomBeans.size() > 0) {
            for (int i = 0; i < AppConstant.symptomBeans.size(); i++) {
                SymptomBean symptomBean = AppConstant.symptomBeans.get(i);
                if (!symptomBean.isPeriod() && symptomBean.getLeucorrhea().equals("") && symptomBean.getMood().equals("") && symptomBean.getSex().equals("") && symptomBean.getNotes().equals("") && (symptomBean.getSymptoms() == null || symptomBean.getSymptoms().size() == 0) && (symptomBean.getMedicines() == null || symptomBean.getMedicines().size() == 0)) {
                    DataSupport.deleteAll(SymptomBean.class, "date=?", symptomBean.getDate());
                }
            }
        }
        // Reloads again so the shared cache matches the table after the deletes.
        AppConstant.symptomBeans = DataSupport.findAll(SymptomBean.class);
    }
    private void showAddDialog() {
        AddDialog = AnyLayer.with(requireActivity());
        // Taps outside do not close the dialog. Only the close icon dismisses it.
        AddDialog.contentView(R.layout.layout_add_symptoms)
                .backgroundColorInt(ContextCompat.getColor(requireActivity(), R.color.update_bg))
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
                        // With no record for selectDate, the list is left without a layout manager
                        // or adapter.
                        if (symptomBeans == null || symptomBeans.size() == 0) {
                        } else {
                            SymptomBean symptomBean = symptomBeans.get(0);
                            addDialogMoodList(symptomBean);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
                            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                            rc_add_symptoms.setLayoutManager(linearLayoutManager);
                            // The adapter is given the field list dialogMoodListBeans.
                            moodListDialogAdapter = new MoodListDialogAdapter(requireActivity(), dialogMoodListBeans);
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
                            public void onClick(View view) {
                                // Blocks repeated taps from starting more than one RecordActivity
                                // while the flag is true. Nothing here resets it.
                                if (isButtonClick) return;
                                isButtonClick = true;
                                Intent intent = new Intent(requireActivity(), RecordActivity.class);
                                intent.putExtra("selectDate", selectDate);
                                // The date goes both into the intent and into preferences.
                                PreferenceUtil.put("selectDate", selectDate);
                                if (CommonUtil.getGapCount(lastDate, selectDate) >= 0) {
                                    // The selected date counts as a period day when it is within
                                    // nowPeriod days of lastDate. With nowPeriod 5, gaps 0 to 4
                                    // are period days. This result is stored in preferences, not
                                    // in the intent.
                                    if (CommonUtil.getGapCount(lastDate, selectDate) < nowPeriod) {
                                        PreferenceUtil.put("isPeriod", true);
                                    } else {
                                        PreferenceUtil.put("isPeriod", false);
                                    }
                                } else {
                                    // Dates before lastDate use the stored month record, and the
                                    // result goes into the intent extra. The call to get(0)
                                    // requires at least one record for that month.
                                    List<HistogramBean> histogramBeans = DataSupport.where("month=?", getNearLastDate()).find(HistogramBean.class);
                                    HistogramBean histogramBean = histogramBeans.get(0);
                                    if (CommonUtil.getGapCount(histogramBean.getMonth(), selectDate) < histogramBean.getPeriod()) {
                                        intent.putExtra("isPeriod", true);
                                    } else {
                                        intent.putExtra("isPeriod", false);
                                    }
                                }
                                // Request code 0. The result is handled in onActivityResult.
                                startActivityForResult(intent, 0);
                            }
                        });
                    }
                })
                .show();
    }
}
