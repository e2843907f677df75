/*
 * Wires RecordActivity's fourteen view fields, six of them RecyclerViews, and two clickable views
 * to the layout by id, and releases them in unbind. Both clicks, back and save, go to the same
 * onViewClicked, which has to tell them apart by view id. Every lookup is required, so a layout
 * without one of these ids fails at construction rather than later with a null field.
 */
package com.melnelin.qcf.mjhz.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.widget.LightningView;

public class RecordActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as spent.
     */
    private RecordActivity target;

    /**
     * The two click targets are held only so unbind can detach their listeners; no field on the
     * activity points at them.
     */
    private View viewIvRecordBack;
    private View viewRlRecordSave;

    public RecordActivity_ViewBinding(RecordActivity target) {
        // The decor view is searched, so setContentView must have run before this constructor.
        this(target, target.getWindow().getDecorView());
    }

    public RecordActivity_ViewBinding(final RecordActivity target, View source) {
        this.target = target;

        View view;
        // Unlike the click views, each of these lookups also checks the view's class and throws on
        // a mismatch.
        target.flow_recyclerview = Utils.findRequiredViewAsType(source, R.id.flow_recyclerview, "field 'flow_recyclerview'", RecyclerView.class);
        target.medicine_recyclerview = Utils.findRequiredViewAsType(source, R.id.medicine_recyclerview, "field 'medicine_recyclerview'", RecyclerView.class);
        target.leucorrhea_recyclerview = Utils.findRequiredViewAsType(source, R.id.leucorrhea_recyclerview, "field 'leucorrhea_recyclerview'", RecyclerView.class);
        target.mood_recyclerview = Utils.findRequiredViewAsType(source, R.id.mood_recyclerview, "field 'mood_recyclerview'", RecyclerView.class);
        target.symptoms_recyclerview = Utils.findRequiredViewAsType(source, R.id.symptoms_recyclerview, "field 'symptoms_recyclerview'", RecyclerView.class);
        target.sex_recyclerview = Utils.findRequiredViewAsType(source, R.id.sex_recyclerview, "field 'sex_recyclerview'", RecyclerView.class);
        target.tv_record_title = Utils.findRequiredViewAsType(source, R.id.tv_record_title, "field 'tv_record_title'", TextView.class);
        target.ll_record_flow = Utils.findRequiredViewAsType(source, R.id.ll_record_flow, "field 'll_record_flow'", LinearLayout.class);
        // The id banner_container fills the field container; the names differ, so renaming either
        // side must keep this pairing.
        target.container = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'container'", FrameLayout.class);
        target.et_record_notes = Utils.findRequiredViewAsType(source, R.id.et_record_notes, "field 'et_record_notes'", EditText.class);
        target.cl_show_ad_over_tips = Utils.findRequiredViewAsType(source, R.id.cl_show_ad_over_tips, "field 'cl_show_ad_over_tips'", ConstraintLayout.class);
        // lv_light must be a LightningView in the layout, not a plain View, or this class check
        // throws.
        target.lv_light = Utils.findRequiredViewAsType(source, R.id.lv_light, "field 'lv_light'", LightningView.class);
        target.ll_tips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'll_tips'", LinearLayout.class);
        target.iv_tips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'iv_tips'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_record_back, "method 'onViewClicked'");
        viewIvRecordBack = view;
        // A debounced listener: a click that arrives before the previous click's posted re-enable
        // runs is dropped, so a double tap on save runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_record_save, "method 'onViewClicked'");
        viewRlRecordSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RecordActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field stops the activity from holding the views after unbind.
        target.flow_recyclerview = null;
        target.medicine_recyclerview = null;
        target.leucorrhea_recyclerview = null;
        target.mood_recyclerview = null;
        target.symptoms_recyclerview = null;
        target.sex_recyclerview = null;
        target.tv_record_title = null;
        target.ll_record_flow = null;
        target.container = null;
        target.et_record_notes = null;
        target.cl_show_ad_over_tips = null;
        target.lv_light = null;
        target.ll_tips = null;
        target.iv_tips = null;

        // Listener removal comes last; it uses the held views, which are then cleared too.
        viewIvRecordBack.setOnClickListener(null);
        viewIvRecordBack = null;
        viewRlRecordSave.setOnClickListener(null);
        viewRlRecordSave = null;
    }
}
