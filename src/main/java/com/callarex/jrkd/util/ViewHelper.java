/*
 * Walks a view tree depth first and gives each clickable view one shared touch listener. The
 * listener drops the view's alpha to 0.6 on press and restores 1 on release or cancel.
 */
package com.callarex.jrkd.util;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Prepares an inflated view tree: its clickable views dim while pressed.
 */
public class ViewHelper {

    /**
     * One stateless listener serves every view because it touches only the view passed in.
     * Returning false leaves the touch to the view, so clicks still work.
     */
    private static final View.OnTouchListener PRESS_DIM = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                v.setAlpha(0.6f);
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                v.setAlpha(1f);
            }
            return false;
        }
    };

    public static void initView(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                initView(group.getChildAt(i));
            }
        }
        // Clickability is read at call time, so views made clickable or added later get no
        // dimming. Setting this listener replaces any touch listener set earlier.
        if (view.isClickable()) {
            view.setOnTouchListener(PRESS_DIM);
        }
    }
}
