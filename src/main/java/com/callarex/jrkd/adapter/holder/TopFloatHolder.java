/*
 * Caches the parent ConstraintLayout, title, sub title, time and face image of a top float article
 * row. Each is looked up once in the constructor so binding code uses the getters. A null view
 * leaves all five fields null.
 */
package com.callarex.jrkd.adapter.holder;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callarex.jrkd.R;

public final class TopFloatHolder extends RecyclerView.ViewHolder {
    private ConstraintLayout topFloatParent = null;
    private TextView topFloatTitle = null;
    private TextView topFloatSubTitle = null;
    private TextView topFloatTime = null;
    private ImageView topFloatFace = null;

    public final ConstraintLayout getTopFloatParent() {
        return topFloatParent;
    }

    public final TextView getTopFloatTitle() {
        return topFloatTitle;
    }

    public final TextView getTopFloatSubTitle() {
        return topFloatSubTitle;
    }

    public final TextView getTopFloatTime() {
        return topFloatTime;
    }

    public final ImageView getTopFloatFace() {
        return topFloatFace;
    }

    public TopFloatHolder(View view) {
        super(view);
        // The parent must be a ConstraintLayout in the layout; another class under this id throws
        // ClassCastException.
        this.topFloatParent = (ConstraintLayout)(view != null?view.findViewById(R.id.item_article_top_float_parent):null);
        this.topFloatTitle = (TextView)(view != null?view.findViewById(R.id.item_article_top_float_title):null);
        // The sub title field takes its view from the id item_article_top_float_smale_title, so
        // that exact id must exist in the layout for the getter to return a view.
        this.topFloatSubTitle = (TextView)(view != null?view.findViewById(R.id.item_article_top_float_smale_title):null);
        this.topFloatTime = (TextView)(view != null?view.findViewById(R.id.item_article_top_float_time):null);
        this.topFloatFace = (ImageView)(view != null?view.findViewById(R.id.item_article_top_float_face):null);
    }
}
