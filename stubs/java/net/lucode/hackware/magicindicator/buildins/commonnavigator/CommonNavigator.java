// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a scrollable row of the adapter's titles with the indicator over it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * This extends HorizontalScrollView directly, while MagicIndicator's CommonNavigator is a
 * FrameLayout that holds its own scroll view. Titles are rebuilt only by setAdapter and
 * setAdjustMode, because there is no observer for adapter data changes here.
 */
public class CommonNavigator extends HorizontalScrollView {
    private static final int MATCH = LinearLayout.LayoutParams.MATCH_PARENT;
    private final FrameLayout box;
    private final LinearLayout titles;
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private boolean adjustMode, followTouch = true;
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        box = new FrameLayout(context);
        titles = new LinearLayout(context);
        box.addView(titles, MATCH, MATCH);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, MATCH));
    }

    public CommonNavigatorAdapter getAdapter() { return adapter; }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        build();
    }

    /** True: the titles share the navigator's width instead of scrolling. */
    public boolean isAdjustMode() { return adjustMode; }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        setFillViewport(adjustMode);
        build();
    }

    /** True: the indicator and titles follow the pager while it is dragged, not only when a page is selected. */
    public boolean isFollowTouch() { return followTouch; }

    public void setFollowTouch(boolean followTouch) { this.followTouch = followTouch; }

    private void build() {
        titles.removeAllViews();
        if (indicator instanceof View) box.removeView((View) indicator);
        indicator = null;
        if (adapter == null) return;
        for (int i = 0, n = adapter.getCount(); i < n; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            if (title instanceof View) titles.addView((View) title, adjustMode
                    ? new LinearLayout.LayoutParams(0, MATCH, 1f)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, MATCH));
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) box.addView((View) indicator, MATCH, MATCH);
        onPageSelected(Math.min(selected, Math.max(0, titles.getChildCount() - 1)));
    }

    private IPagerTitleView title(int i) {
        View v = i >= 0 && i < titles.getChildCount() ? titles.getChildAt(i) : null;
        return v instanceof IPagerTitleView ? (IPagerTitleView) v : null;
    }

    public void onPageSelected(int position) {
        selected = position;
        int n = titles.getChildCount();
        for (int i = 0; i < n; i++) {
            IPagerTitleView t = title(i);
            if (t == null) continue;
            if (i == position) {
                t.onSelected(i, n);
                t.onEnter(i, n, 1f, true);
            } else {
                t.onDeselected(i, n);
                t.onLeave(i, n, 1f, true);
            }
        }
        if (indicator != null) indicator.onPageScrolled(titles, position, 0f);
        if (position >= 0 && position < n) {
            View v = titles.getChildAt(position);
            smoothScrollTo(v.getLeft() + v.getWidth() / 2 - getWidth() / 2, 0);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (!followTouch) return;
        if (indicator != null) indicator.onPageScrolled(titles, position, positionOffset);
        IPagerTitleView from = title(position), to = title(position + 1);
        if (positionOffset > 0 && from != null && to != null) {
            int n = titles.getChildCount();
            from.onLeave(position, n, positionOffset, true);
            to.onEnter(position + 1, n, positionOffset, true);
        }
    }
}
