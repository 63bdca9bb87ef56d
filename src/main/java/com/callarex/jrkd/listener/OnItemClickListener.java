package com.callarex.jrkd.listener;

import android.view.View;

/**
 * Reports a tap on a list row: the tapped view and the row's adapter position.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);

    /**
     * A tap on a row's reply/like button; rows without one never call it.
     */
    default void onReplyClick(View view, int position) {
    }
}
