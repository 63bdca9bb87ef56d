/*
 * Each showPopup inflates a fresh reason layout into a focusable, full-width PopupWindow below the
 * anchor. Tapping any of the four reason views toggles its selected state, which is the only
 * record of what is ticked. Commit reads those states in REASON_IDS order, joins the selected
 * texts, dismisses the popup and passes the string to the listener. With nothing ticked, the
 * listener gets an empty string.
 */
package com.callarex.jrkd.widget.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.callarex.jrkd.R;

/**
 * The "not interested" popup shown next to a row: the user ticks reasons and commits; the listener
 * gets the ticked reasons joined by ",".
 */
public class FitPopupUtil {

    public interface OnCommitClickListener {
        void onClick(String reason);
    }

    /**
     * This order sets the order of reasons in the committed string. Each id must exist in the
     * layout as a TextView, because the commit loop casts it.
     */
    private static final int[] REASON_IDS = {R.id.pop_unlike_reason1, R.id.pop_unlike_reason2,
            R.id.pop_unlike_reason3, R.id.pop_unlike_reason4};

    private Activity activity;
    private OnCommitClickListener listener;

    public FitPopupUtil(Activity activity) {
        this.activity = activity;
    }

    public void setOnClickListener(OnCommitClickListener listener) {
        this.listener = listener;
    }

    public void showPopup(View anchor) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.layout_pop_unlike_reason, null);
        // The final true makes the popup focusable, so it takes key input and Back dismisses it.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        for (int id : REASON_IDS) {
            view.findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSelected(!v.isSelected());
                }
            });
        }
        view.findViewById(R.id.pop_unlike_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder reason = new StringBuilder();
                for (int id : REASON_IDS) {
                    TextView item = view.findViewById(id);
                    if (item.isSelected()) {
                        // The comma is added only once something is already in the builder, so
                        // ticking the second and fourth reasons gives their two texts joined by a
                        // single comma.
                        reason.append(reason.length() > 0 ? "," : "").append(item.getText());
                    }
                }
                // The popup is dismissed before the callback and even when no listener is set.
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onClick(reason.toString());
                }
            }
        });
        popupWindow.showAsDropDown(anchor);
    }
}
