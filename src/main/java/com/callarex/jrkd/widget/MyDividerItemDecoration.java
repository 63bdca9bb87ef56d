/*
 * A RecyclerView decoration for LinearLayoutManager lists that reserves 1dp after every item and
 * paints a light gray bar in that gap. The orientation fixed at construction decides both the gap
 * side and the drawing. Vertical lists get horizontal lines inset 10dp from each padded edge.
 * Horizontal lists get vertical lines spanning the padded height.
 */
package com.callarex.jrkd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.callarex.jrkd.util.DeviceUtils;

public class MyDividerItemDecoration extends RecyclerView.ItemDecoration{

    private Paint mPaint;

    /**
     * mItemSize starts as 1 dp and is turned into pixels in the constructor. At density 3 it
     * becomes 3 px; at 1.5 the int cast truncates it to 1 px.
     */
    private int mOrientation = LinearLayoutManager.VERTICAL;
    private int mItemSize = 1;

    public MyDividerItemDecoration(Context context,int orientation) {
        mOrientation = orientation;
        // Any value other than VERTICAL or HORIZONTAL throws before the paint is made.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请传入正确的参数");
        }
        mItemSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mItemSize, context.getResources().getDisplayMetrics());
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#F3F3F3"));
        mPaint.setStyle(Paint.Style.FILL);

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft() + DeviceUtils.dip2px(10.0F);
        // The extra 10dp taken off both ends keeps lines short of the list's sides.
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight() - DeviceUtils.dip2px(10.0F);
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts where the child and its bottom margin end, which is the gap
            // getItemOffsets reserved. Every laid-out child gets one, the last included.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mItemSize;
            c.drawRect(left, top, right, bottom, mPaint);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Same as drawVertical, turned sideways: the bar sits just right of each child and its
            // right margin.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mItemSize;
            c.drawRect(left, top, right, bottom, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Every item, the last one included, gets the gap below it (vertical) or to its right
            // (horizontal).
            outRect.set(0, 0, 0, mItemSize);
        } else {
            outRect.set(0, 0, mItemSize, 0);
        }
    }

}
