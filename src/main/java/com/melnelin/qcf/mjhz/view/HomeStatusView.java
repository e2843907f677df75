/*
 * Either offers a horizontal list of status choices or shows the saved record for a date. The
 * record is read from the LitePal database as SymptomBean rows matched on the date column. The
 * constructor binds the views and builds both adapters in init; updateVip and setType then query
 * the record and swap between the choice list and the data panel. setType also changes the type
 * used by the header and the choice adapter. setClick depends on init having run, because it uses
 * calendarDataAdapter without a null check.
 */
package com.melnelin.qcf.mjhz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.adapter.CalendarDataAdapter;
import com.melnelin.qcf.mjhz.adapter.HomeStatusAdapter;
import com.melnelin.qcf.mjhz.bean.SymptomBean;
import com.melnelin.qcf.mjhz.listener.ClickCallBack;

import java.util.List;

import org.litepal.crud.DataSupport;

public class HomeStatusView extends ConstraintLayout {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.cr_select_type)
    RecyclerView cr_select_type;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.csl_data)
    ConstraintLayout csl_data;
    @BindView(R.id.rc_data)
    RecyclerView rc_data;
    @BindView(R.id.tv_note)
    TextView tv_note;
    @BindView(R.id.tv_more_and_revise)
    TextView tv_more_and_revise;

    private Context context;
    /**
     * Index into title, so only 0 and 1 are valid; any other value throws
     * ArrayIndexOutOfBoundsException in init or setType.
     */
    public int type = 0;
    private HomeStatusAdapter homeStatusAdapter = null;
    private CalendarDataAdapter calendarDataAdapter = null;
    private boolean isHaveData = false;
    /**
     * Row from the last query that found one. It starts null and is handed to the adapter as null
     * in init.
     */
    private SymptomBean symptomBean = null;
    private String selectDate = "";
    private String title[] = {"Had Sex", "Menstruation Flow"};

    public HomeStatusView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_home_status, this);
        ButterKnife.bind(this);
        // init uses the bound views, so it must run after ButterKnife.bind.
        init();
    }

    private void init() {
        if (cr_select_type == null) {
            return;
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        homeStatusAdapter = new HomeStatusAdapter(context, type);
        cr_select_type.setLayoutManager(linearLayoutManager);
        cr_select_type.setAdapter(homeStatusAdapter);

        // type is still 0 here, so the header starts with the first title.
        tv_type.setText(title[type]);


        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(context);
        linearLayoutManager1.setOrientation(RecyclerView.VERTICAL);
        // symptomBean is null at this point; the adapter gets the real row later through
        // setSymptomBean.
        calendarDataAdapter = new CalendarDataAdapter(symptomBean);
        rc_data.setLayoutManager(linearLayoutManager1);
        rc_data.setAdapter(calendarDataAdapter);
        rc_data.setEnabled(false);
        // Turning off nested scrolling keeps this list from scrolling on its own inside a
        // scrolling parent.
        rc_data.setNestedScrollingEnabled(false);

    }

    public void updateVip(String date) {
        if (cr_select_type == null) {
            return;
        }
        // If several rows share the date, only the first is used.
        List<SymptomBean> aDate = DataSupport.where("date=?", date).find(SymptomBean.class);
        // No row shows the choice list; a row shows the data panel with its notes and symptom
        // list.
        if (aDate == null || aDate.size() == 0) {
            tv_title.setText("Record your status ");
            cr_select_type.setVisibility(VISIBLE);
            csl_data.setVisibility(GONE);
        } else {
            symptomBean = aDate.get(0);
            csl_data.setVisibility(VISIBLE);
            cr_select_type.setVisibility(GONE);
            calendarDataAdapter.setSymptomBean(symptomBean);
            tv_note.setText(symptomBean.getNotes());
            tv_title.setText("Daily Logs");
        }

    }

    /**
     * Must follow construction, because calendarDataAdapter is created in init.
     */
    public void setClick(ClickCallBack clickCallBack) {
        calendarDataAdapter.setClickCallBack(clickCallBack);
    }

    public void setType(int type, String date) {
        if (cr_select_type == null) {
            return;
        }
        // The type is updated before the query, so the header and adapter switch even when a
        // record exists and the choice list is hidden.
        this.type = type;
        this.selectDate = date;
        tv_type.setText(title[type]);
        homeStatusAdapter.setType(type);
        List<SymptomBean> aDate = DataSupport.where("date=?", date).find(SymptomBean.class);
        if (aDate == null || aDate.size() == 0) {
            // Uses a longer prompt than updateVip's for the same empty case.
            tv_title.setText("Record your status for the day");
            cr_select_type.setVisibility(VISIBLE);
            csl_data.setVisibility(GONE);
        } else {
            symptomBean = aDate.get(0);
            csl_data.setVisibility(VISIBLE);
            cr_select_type.setVisibility(GONE);
            calendarDataAdapter.setSymptomBean(symptomBean);
            tv_note.setText(symptomBean.getNotes());
            tv_title.setText("Daily Logs");
        }
    }

}
