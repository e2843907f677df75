/*
 * Displays one article chosen by an index passed in the launch intent. A header image is picked
 * from a fixed array, and parallel arrays from TextConstant supply each paragraph's text, style
 * type and top margin. One MessageTextView is added per paragraph, followed by a fixed source
 * note. The back button finishes the activity unless the click is rejected as too fast.
 */
package com.melnelin.qcf.mjhz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.base.BaseActivity;
import com.melnelin.qcf.mjhz.util.TextConstant;
import com.melnelin.qcf.mjhz.view.MessageTextView;

public class MessageActivity extends BaseActivity {

    /**
     * The article index read from the intent. It selects the header image and all three
     * TextConstant arrays.
     */
    private int position = 0;

    /**
     * Five header images give valid positions 0 to 4. Any other position throws
     * ArrayIndexOutOfBoundsException when initView indexes this array.
     */
    private Integer[] image = new Integer[]{R.mipmap.ic_message_1, R.mipmap.ic_message_2, R.mipmap.ic_message_3, R.mipmap.ic_message_4, R.mipmap.ic_message_5};

    /**
     * Puts the index under the key "position", which initView reads back.
     */
    public static void startActivity(Context context, int message) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("position", message);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_message;
    }

    @BindView(R.id.iv_top)
    ImageView iv_top;

    @BindView(R.id.llt_context)
    LinearLayout llt_context;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing extra defaults to 0, which shows the first article.
        position = getIntent().getIntExtra("position", 0);
        iv_top.setImageResource(image[position]);
        String[] text = TextConstant.getText(position);
        int[] type = TextConstant.getTextType(position);
        int[] top = TextConstant.getTextMarginTop(position);

        // The loop is bounded by text.length, so type and top must hold at least as many entries
        // as text. Each margin is converted from dp to pixels; for example, top[i] of 24 gives a
        // 24dp gap.
        for (int i = 0; i < text.length; i++) {
            MessageTextView messageTextView = new MessageTextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, SizeUtils.dp2px(top[i]), 0, 0);
            messageTextView.setLayoutParams(params);
            messageTextView.setText(text[i], type[i], position, i);
            llt_context.addView(messageTextView);
        }

        // The closing note always comes after the paragraphs, with a 24dp top margin and fixed
        // arguments, whichever article is shown.
        MessageTextView messageTextView = new MessageTextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, SizeUtils.dp2px(24), 0, 0);
        messageTextView.setLayoutParams(params);
        messageTextView.setText("*Articles and information are collected on the network.", 11, 0, 0);
        llt_context.addView(messageTextView);

    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        // Clicks for which isFastClick returns true are ignored before the id switch runs.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

}
