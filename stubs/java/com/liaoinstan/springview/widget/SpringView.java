// Stand-in for SpringView (com.liaoinstan.springview): holds one content view; pulling it down past 60dp refreshes, pulling it up at its end loads more.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Give here has only BOTH and BOTTOM, and Type only FOLLOW, while SpringView also offers TOP and
 * NONE for Give and OVERLAP for Type.
 */
public class SpringView extends FrameLayout {
    /** Which edges may be pulled: BOTH (refresh and load more) or BOTTOM (load more only). */
    public enum Give { BOTH, BOTTOM }

    /** How header and footer move: they follow the content. */
    public enum Type { FOLLOW }

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private final int trigger, slop;
    private OnFreshListener listener;
    private Give give = Give.BOTH;
    private Type type = Type.FOLLOW;
    private View header, footer;
    private boolean busy;
    private float downY;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trigger = (int) (60 * context.getResources().getDisplayMetrics().density);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(OnFreshListener listener) { this.listener = listener; }

    public void setGive(Give give) { this.give = give; }

    public void setType(Type type) { this.type = type; }

    public void setHeader(View header) { this.header = edge(this.header, header, Gravity.TOP); }

    public void setFooter(View footer) { this.footer = edge(this.footer, footer, Gravity.BOTTOM); }

    private View edge(View old, View v, int gravity) {
        if (old != null) removeView(old);
        if (v != null) {
            v.setVisibility(GONE);
            addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        }
        return v;
    }

    /** Shows the header and calls onRefresh, as a pull would, even while a refresh or load runs. */
    public void callFresh() {
        busy = false;
        start(true);
    }

    /** Ends a refresh or load: hides header and footer and puts the content back. */
    public void onFinishFreshAndLoad() {
        busy = false;
        if (header != null) header.setVisibility(GONE);
        if (footer != null) footer.setVisibility(GONE);
        View c = content();
        if (c != null) c.setTranslationY(0);
    }

    private void start(boolean refresh) {
        if (busy || listener == null) return;
        busy = true;
        View shown = refresh ? header : footer;
        if (shown != null) shown.setVisibility(VISIBLE);
        follow();
        if (refresh) listener.onRefresh();
        else listener.onLoadmore();
    }

    /** While busy, the content moves aside for the shown header or footer. */
    private void follow() {
        View c = content();
        if (c == null || !busy || type != Type.FOLLOW) return;
        if (header != null && header.getVisibility() == VISIBLE) c.setTranslationY(header.getHeight());
        else if (footer != null && footer.getVisibility() == VISIBLE) c.setTranslationY(-footer.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        follow();
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != header && v != footer) return v;
        }
        return null;
    }

    private boolean pullable(float dy) {
        View c = content();
        return c != null && !busy && (dy > 0 ? give == Give.BOTH && !c.canScrollVertically(-1)
                : dy < 0 && !c.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        float dy = e.getY() - downY;
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(dy) > slop && pullable(dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        View c = content();
        if (c == null) return super.onTouchEvent(e);
        float pull = (e.getY() - downY) / 2;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                c.setTranslationY(pullable(pull) ? pull : 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                c.setTranslationY(0);
                if (e.getActionMasked() == MotionEvent.ACTION_UP && pullable(pull) && Math.abs(pull) >= trigger) start(pull > 0);
                return true;
        }
        return super.onTouchEvent(e);
    }
}
