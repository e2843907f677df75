package com.melnelin.qcf.mjhz.listener;

import androidx.cardview.widget.CardView;

/** A pager of cards whose elevation the pager scales. */
public interface CardAdapter {
    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
