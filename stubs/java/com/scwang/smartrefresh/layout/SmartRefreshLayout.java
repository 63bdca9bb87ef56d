// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): holds one content view; pulling it down past 60dp refreshes, pulling it up at its end loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * No header or footer view is drawn here: a pull only shifts the content by half the finger's
 * travel, and the content returns to place on release. SmartRefreshLayout instead shows its header
 * and footer and holds them open until finishRefresh or finishLoadmore is called.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int trigger, slop;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableRefresh = true, enableLoadmore = true, refreshing, loading;
    private float footerTriggerRate = 1f, downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        trigger = (int) (60 * context.getResources().getDisplayMetrics().density);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) { enableRefresh = enable; return this; }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) { enableLoadmore = enable; return this; }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener l) { refreshListener = l; return this; }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener l) { loadmoreListener = l; return this; }

    @Override
    public RefreshLayout setFooterTriggerRate(float rate) { footerTriggerRate = rate; return this; }

    /** Starts a refresh as a pull would; false when refresh is off, running, or has no listener. */
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || refreshListener == null) return false;
        refreshing = true;
        refreshListener.onRefresh(this);
        return true;
    }

    private boolean loadmore() {
        if (!enableLoadmore || loading || loadmoreListener == null) return false;
        loading = true;
        loadmoreListener.onLoadmore(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() { refreshing = false; return this; }

    @Override
    public RefreshLayout finishLoadmore() { loading = false; return this; }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** Whether a pull by dy may move the content: down at its top to refresh, up at its end to load more. */
    private boolean pullable(float dy) {
        View c = content();
        return c != null && (dy > 0 ? enableRefresh && !refreshing && !c.canScrollVertically(-1)
                : dy < 0 && enableLoadmore && !loading && !c.canScrollVertically(1));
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
                if (pullable(pull) && pull >= trigger) autoRefresh();
                else if (pullable(pull) && -pull >= trigger * footerTriggerRate) loadmore();
                // fall through
            case MotionEvent.ACTION_CANCEL:
                c.setTranslationY(0);
                return true;
        }
        return super.onTouchEvent(e);
    }
}
