// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a text title whose colour blends from normal to selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.TextView;
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class ColorTransitionPagerTitleView extends TextView implements IMeasurablePagerTitleView {
    private int normalColor, selectedColor;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setNormalColor(int color) { normalColor = color; }

    public void setSelectedColor(int color) { selectedColor = color; }

    /**
     * Selecting or deselecting sets the selected or normal colour at once here. In
     * MagicIndicator's ColorTransitionPagerTitleView these two calls do nothing, and the colour
     * changes only through onLeave and onEnter.
     */
    @Override
    public void onSelected(int index, int totalCount) { setTextColor(selectedColor); }

    @Override
    public void onDeselected(int index, int totalCount) { setTextColor(normalColor); }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(ArgbEvaluatorHolder.eval(leavePercent, selectedColor, normalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(ArgbEvaluatorHolder.eval(enterPercent, normalColor, selectedColor));
    }

    private int textWidth() {
        return (int) getPaint().measureText(getText().toString());
    }

    private int textHeight() {
        Paint.FontMetrics m = getPaint().getFontMetrics();
        return (int) (m.bottom - m.top);
    }

    @Override
    public int getContentLeft() { return getLeft() + (getWidth() - textWidth()) / 2; }

    @Override
    public int getContentRight() { return getLeft() + (getWidth() + textWidth()) / 2; }

    @Override
    public int getContentTop() { return (getHeight() - textHeight()) / 2; }

    @Override
    public int getContentBottom() { return (getHeight() + textHeight()) / 2; }
}
