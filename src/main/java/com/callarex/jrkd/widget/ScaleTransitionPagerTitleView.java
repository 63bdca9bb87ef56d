/*
 * A MagicIndicator tab title that keeps the parent's color fade and also scales itself. It grows
 * from mMinScale to a fixed 0.9 as its page enters, and shrinks back as the page leaves.
 */
package com.callarex.jrkd.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    /**
     * The smaller end of the scale range; the larger end is fixed at 0.9. A value above 0.9 makes
     * entering shrink the tab instead.
     */
    private float mMinScale = 0.85f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {   // 实现缩放
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Linear from mMinScale at 0 to 0.9 at 1; with 0.85 and enterPercent 0.5 the scale is
        // 0.875.
        setScaleX(mMinScale + (0.9f - mMinScale) * enterPercent);
        setScaleY(mMinScale + (0.9f - mMinScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {   // 实现缩放
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Linear from 0.9 at 0 back to mMinScale at 1; leavePercent 0.5 also gives 0.875.
        setScaleX(0.9f + (mMinScale - 0.9f) * leavePercent);
        setScaleY(0.9f + (mMinScale - 0.9f) * leavePercent);
    }

    public float getMinScale() {
        return mMinScale;
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }
}
