// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a line under the current title that slides with paging.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line spans the title's content (its text); mode 0 spans the whole title view. */
    public static final int MODE_WRAP_CONTENT = 1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode;
    private float lineHeight;
    private int[] colors = {Color.BLACK};
    private ViewGroup titles;
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = UIUtil.dip2px(context, 3);
    }

    public void setColors(int... colors) {
        if (colors.length > 0) this.colors = colors;
        invalidate();
    }

    public int getMode() { return mode; }

    public void setMode(int mode) { this.mode = mode; invalidate(); }

    /** In pixels. */
    public float getLineHeight() { return lineHeight; }

    public void setLineHeight(float lineHeight) { this.lineHeight = lineHeight; invalidate(); }

    @Override
    public void onPageScrolled(ViewGroup titles, int position, float positionOffset) {
        this.titles = titles;
        this.position = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = titles == null ? 0 : titles.getChildCount();
        if (position < 0 || position >= n) return;
        View a = titles.getChildAt(position), b = titles.getChildAt(Math.min(position + 1, n - 1));
        float left = edge(a, true) + (edge(b, true) - edge(a, true)) * offset;
        float right = edge(a, false) + (edge(b, false) - edge(a, false)) * offset;
        // The line takes the colour of its current position only; MagicIndicator's
        // LinePagerIndicator blends that colour with the next position's colour by the scroll
        // offset.
        paint.setColor(colors[position % colors.length]);
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }

    private int edge(View v, boolean left) {
        if (mode == MODE_WRAP_CONTENT && v instanceof IMeasurablePagerTitleView) {
            IMeasurablePagerTitleView t = (IMeasurablePagerTitleView) v;
            return left ? t.getContentLeft() : t.getContentRight();
        }
        return left ? v.getLeft() : v.getRight();
    }
}
