/*
 * Container view that inflates R.layout.item_message into itself, binds rc_message, and then gives
 * that RecyclerView a vertical list layout and a MessageAdapter. What the list shows is left to
 * the adapter.
 */
package com.melnelin.qcf.mjhz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.adapter.MessageAdapter;

public class MessageView extends ConstraintLayout {
    @BindView(R.id.rc_message)
    RecyclerView rc_message;

    private Context context;

    private MessageAdapter messageAdapter = null;

    /**
     * Takes attributes so it can be declared in XML. Inflating and binding must come first,
     * because RecyclerViewInit dereferences rc_message, which stays null until bind.
     */
    public MessageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_message, this);
        ButterKnife.bind(this);

        RecyclerViewInit();


    }

    /**
     * The adapter is created once here and kept in messageAdapter; nothing in this class replaces
     * it later.
     */
    private void RecyclerViewInit() {
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(context);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rc_message.setLayoutManager(linearLayoutManager1);
        messageAdapter = new MessageAdapter(context);
        rc_message.setAdapter(messageAdapter);
    }
}
