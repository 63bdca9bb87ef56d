package com.callarex.jrkd.listener;

import android.view.View;

/**
 * Taps on a list row (onItemClick) and on a row's reply/like button (onReplyClick); a screen
 * implements the one its list reports.
 */
public interface OnItemClickListener {
    default void onItemClick(View view, int position) {
    }

    default void onReplyClick(View view, int position) {
    }
}
