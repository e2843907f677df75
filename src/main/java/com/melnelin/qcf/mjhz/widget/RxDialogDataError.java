package com.melnelin.qcf.mjhz.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.melnelin.qcf.mjhz.R;

/**
 * Tells the user that the chosen period start is too close to the previous one, so nothing was
 * changed. Its close icon dismisses it.
 */
public class RxDialogDataError extends Dialog {

    public RxDialogDataError(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_data_error);
        findViewById(R.id.iv_data_error_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
