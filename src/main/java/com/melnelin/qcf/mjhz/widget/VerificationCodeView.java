/*
 * Builds four one-character numeric password EditTexts in a centred row and links them through
 * shared listeners. After each entry a text watcher joins all the boxes: while fewer than four
 * hold a digit it moves focus to the first empty one, and once all four are filled it passes the
 * joined code to the listener. A key listener turns delete in an empty box into clearing and
 * focusing the box before it. focus and clearEditText apply the same focus rules when called from
 * outside.
 */
package com.melnelin.qcf.mjhz.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A row of one-digit boxes for the password. Typing a digit moves to the next empty box, delete
 * in an empty box goes back one, and once every box holds a digit the whole code is reported.
 */
public class VerificationCodeView extends LinearLayout {

    private static final int LENGTH = 4;

    /**
     * Public so callers can reach the first box directly; the constructor sets it once all the
     * boxes exist.
     */
    public EditText firstEditText;

    private final EditText[] editTexts = new EditText[LENGTH];
    private OnCodeFinishListener onCodeFinishListener;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Box width of 48 dp in pixels; at a density of 2.0 that is 96 px, with a 16 px margin on
        // each side.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        for (int i = 0; i < LENGTH; i++) {
            final int index = i;
            EditText editText = new EditText(context);
            editText.setGravity(Gravity.CENTER);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            // LengthFilter(1) keeps each box to one character, so typing into a box that is
            // already filled adds nothing.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            LayoutParams params = new LayoutParams(size, LayoutParams.WRAP_CONTENT);
            params.setMargins(size / 6, 0, size / 6, 0);
            addView(editText, params);
            editTexts[i] = editText;
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Emptying a box, by delete or by clearEditText, neither moves focus nor
                    // reports a code.
                    if (s.length() == 0) {
                        return;
                    }
                    // The code is built from every box in order, so filling them out of order
                    // still works; with boxes 1, empty, 3, 4 it is "134", shorter than four, and
                    // focus moves to the empty second box.
                    String code = getCode();
                    if (code.length() < LENGTH) {
                        focus();
                    } else if (onCodeFinishListener != null) {
                        onCodeFinishListener.onComplete(code);
                    }
                }
            });
            editText.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key-down event counts, so the matching key-up does not clear a
                    // second box; the first box has no box before it.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && editTexts[index].length() == 0 && index > 0) {
                        editTexts[index - 1].setText("");
                        editTexts[index - 1].requestFocus();
                        // Returning true consumes the delete so it is not handled again by the
                        // box.
                        return true;
                    }
                    return false;
                }
            });
        }
        firstEditText = editTexts[0];
    }

    public void setOnCodeFinishListener(OnCodeFinishListener onCodeFinishListener) {
        this.onCodeFinishListener = onCodeFinishListener;
    }

    /** Focuses the first empty box, or the last one when all are filled. */
    public void focus() {
        for (EditText editText : editTexts) {
            if (editText.length() == 0) {
                editText.requestFocus();
                return;
            }
        }
        editTexts[LENGTH - 1].requestFocus();
    }

    /** Empties every box and goes back to the first. */
    public void clearEditText() {
        for (EditText editText : editTexts) {
            editText.setText("");
        }
        firstEditText.requestFocus();
    }

    private String getCode() {
        StringBuilder code = new StringBuilder();
        for (EditText editText : editTexts) {
            code.append(editText.getText());
        }
        return code.toString();
    }

    public interface OnCodeFinishListener {
        void onComplete(String code);
    }
}
