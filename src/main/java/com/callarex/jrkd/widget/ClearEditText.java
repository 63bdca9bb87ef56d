/*
 * Uses whatever drawable the layout placed in the right slot as the clear icon and hides it until
 * there is text. A finger lifted over the right padding area clears the text and notifies
 * OnRightDrawavleClickListener. A TextWatcher keeps the icon in step after every edit, including
 * the setText("") done by that tap.
 */
package com.callarex.jrkd.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An EditText whose right drawable (a clear icon, shown while there is text) empties the field
 * and tells the listener.
 */
public class ClearEditText extends AppCompatEditText {

    public interface OnRightDrawavleClickListener {
        void onDeleteInputTextClick();
    }

    private OnRightDrawavleClickListener listener;
    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle as the default style attribute keeps the normal EditText styling.
        super(context, attrs, android.R.attr.editTextStyle);
        // Read before showClear(false) removes it from the slot; if the layout set no right
        // drawable this is null and no icon ever shows.
        clearDrawable = getCompoundDrawables()[2];
        showClear(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, so emptying the field hides the icon again.
                showClear(s.length() > 0);
            }
        });
    }

    public void setOnRightDrawavleClickListener(OnRightDrawavleClickListener listener) {
        this.listener = listener;
    }

    private void showClear(boolean show) {
        Drawable[] d = getCompoundDrawables();
        // Left, top and bottom drawables are kept; only the right slot switches.
        setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], show ? clearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        // Only ACTION_UP counts, and only within the rightmost getTotalPaddingRight() pixels,
        // which cover the drawable, its padding and the view's right padding. For example, a width
        // of 600 with 80 of total right padding accepts x from 520. The event is then consumed.
        if (right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            setText("");
            if (listener != null) {
                listener.onDeleteInputTextClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
