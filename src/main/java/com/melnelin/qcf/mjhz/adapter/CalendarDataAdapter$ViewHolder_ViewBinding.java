/*
 * Binds the two text views of a calendar row holder by id when constructed and clears them on
 * unbind. Construction fails when a required view is missing or has the wrong type.
 */
package com.melnelin.qcf.mjhz.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnelin.qcf.mjhz.R;

public class CalendarDataAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CalendarDataAdapter.ViewHolder target;

    public CalendarDataAdapter$ViewHolder_ViewBinding(CalendarDataAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    }

    @Override
    public void unbind() {
        CalendarDataAdapter.ViewHolder target = this.target;
        // A second unbind throws, since the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to its views.
        target.tv_title = null;
        target.tv_state = null;
    }
}
