/*
 * A tab title view for the MagicIndicator pager indicator. It wraps an inflated layout that holds
 * a single-line text and an optional trailing image. The indicator reads the four getContent*
 * methods to learn where the visible content sits. As pages change, it calls onSelected,
 * onDeselected, onEnter and onLeave, which recolor the text between the two colors given through
 * the setters. Set both colors before the first callback: the int fields start at 0, which as ARGB
 * is fully transparent.
 */
package com.callarex.jrkd.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callarex.jrkd.R;
import com.callarex.jrkd.util.Logger;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class BDMagIcindicatorPageTitleView extends LinearLayout implements IMeasurablePagerTitleView {

    /**
     * The inflated layout, added as this view's only child; mTitleLayout inside it supplies the
     * width used for the horizontal content bounds.
     */
    private View titleRootView;
    private TextView mTitleView;
    private ImageView mTitleMoreImageView;
    private LinearLayout mTitleLayout;

    /**
     * Text colors for the selected and unselected states, blended in onEnter and onLeave;
     * protected so subclasses can read or change them.
     */
    protected int titleSelectColor;
    protected int titleNormalColor;

    public BDMagIcindicatorPageTitleView(Context context) {
        this(context, null);
    }

    public BDMagIcindicatorPageTitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BDMagIcindicatorPageTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with a null root drops the layout root's own layout params, so addView below
        // gives it default LinearLayout params.
        titleRootView = View.inflate(context, R.layout.view_magic_indicator_title_layout, null);
        mTitleLayout = titleRootView.findViewById(R.id.view_magic_title_parent_layout);
        mTitleView = titleRootView.findViewById(R.id.view_magic_title_text);
        mTitleMoreImageView = titleRootView.findViewById(R.id.view_magic_title_type_img);
        // Centering the inflated block inside this view is what lets getContentLeft and
        // getContentRight find it from this view's midpoint.
        setGravity(Gravity.CENTER);
        addView(titleRootView);

        initData(context);
    }

    private void initData(Context context) {

        mTitleView.setGravity(Gravity.CENTER);
        // The 10dp padding on each side widens the tab without widening the content bounds, since
        // those come from the inner layout's width.
        int mPadding = UIUtil.dip2px(context, 10d);
        setPadding(mPadding, 0, mPadding, 0);
        mTitleView.setSingleLine();

    }

    /**
     * GONE removes the image from layout so it takes no space; VISIBLE restores it.
     */
    public void isNeedShowMoreImage(boolean is){
        if(is){
            mTitleMoreImageView.setVisibility(VISIBLE);
        }else{
            mTitleMoreImageView.setVisibility(GONE);
        }
    }

    public void setTitleSelectColor(int color){
        this.titleSelectColor = color;
    }

    public void setTitleNormalColor(int color){
        this.titleNormalColor = color;
    }

    /**
     * A null text is ignored and the previous text stays.
     */
    public void setTitleViewText(String text) {
        if(text == null){
            return;
        }
        mTitleView.setText(text);
    }

    /**
     * TextView.setTextSize(float) takes the size in scaled pixels (sp).
     */
    public void setTextViewFontSize(float fontSize){
        mTitleView.setTextSize(fontSize);
    }

    public ImageView getmTitleMoreImageView() {
        return mTitleMoreImageView;
    }

    public TextView getmTitleView() {
        return mTitleView;
    }

    @Override
    public int getContentLeft() {

        Logger.logDebug("YYYBBB", "getContentLeft - " + (getLeft() + getWidth()/2 - mTitleLayout.getWidth() / 2));
        Logger.logDebug("YYYBBB", "getContentLeft - getLeft() = " + getLeft());
        Logger.logDebug("YYYBBB", "getContentLeft - getWidth() = " + getWidth());
        Logger.logDebug("YYYBBB", "getContentLeft - mTitleLayout.getWidth() = " + mTitleLayout.getWidth());

        // Left edge of the inner layout centered in this tab, in parent coordinates. Example:
        // getLeft 100, width 200, inner width 80 gives 100 + 100 - 40 = 160.
        return getLeft() + getWidth()/2 - mTitleLayout.getWidth() / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = mTitleView.getPaint().getFontMetrics();
        float textHeight = metrics.bottom - metrics.top;

        Logger.logDebug("YYYBBB", "getContentTop - " + ((int) (getHeight() / 2 - textHeight / 2)));

        // Vertical bound from the font's full height rather than the layout. Example: height 120
        // and text height 40 give 60 - 20 = 40.
        return (int) (getHeight() / 2 - textHeight / 2);
    }

    @Override
    public int getContentRight() {

        Logger.logDebug("YYYBBB", "getContentRight - " + (getLeft() + getWidth()/2 + mTitleLayout.getWidth() / 2));
        Logger.logDebug("YYYBBB", "getContentRight - getLeft = " + getLeft());
        Logger.logDebug("YYYBBB", "getContentRight - getWidth = " + getWidth());
        Logger.logDebug("YYYBBB", "getContentRight - mTitleLayout.getWidth() = " + mTitleLayout.getWidth());


        // Mirror of getContentLeft. With the same numbers, 100 + 100 + 40 = 240, so the content
        // spans 80 pixels.
        return getLeft() + getWidth()/2 + mTitleLayout.getWidth() / 2;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = mTitleView.getPaint().getFontMetrics();
        float textHeight = metrics.bottom - metrics.top;

        Logger.logDebug("YYYBBB", "getContentBottom - " + ((int) (getHeight() / 2 + textHeight / 2)));

        // getHeight() / 2 is integer division before it is added to the float. Example: height 121
        // and text height 40 give 60 + 20 = 80.
        return (int) (textHeight / 2 + getHeight() / 2);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        Logger.logDebug("YYYBBB", "onSelected");

        // Sets the final color at once; the blends in onEnter and onLeave cover the frames
        // between.
        mTitleView.setTextColor(titleSelectColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        Logger.logDebug("YYYBBB", "onDeselected");
        mTitleView.setTextColor(titleNormalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        Logger.logDebug("YYYBBB", "onLeave - " + leavePercent);
        // leavePercent 0 keeps the select color and 1 reaches the normal color; 0.5 gives each
        // ARGB channel halfway between the two.
        int mColor = ArgbEvaluatorHolder.eval(leavePercent, titleSelectColor, titleNormalColor);
        mTitleView.setTextColor(mColor);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        Logger.logDebug("YYYBBB", "onEnter - " + enterPercent);
        // The reverse of onLeave: enterPercent 0 is the normal color and 1 the select color.
        int mColor = ArgbEvaluatorHolder.eval(enterPercent, titleNormalColor, titleSelectColor);
        mTitleView.setTextColor(mColor);
    }
}
