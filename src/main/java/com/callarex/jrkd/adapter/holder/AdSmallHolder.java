/*
 * Holds the layout, title, thumbnail and description views of a small ad row, each resolved once
 * when the holder is built, so binding code reads them through getters.
 */
package com.callarex.jrkd.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callarex.jrkd.R;

public final class AdSmallHolder extends RecyclerView.ViewHolder {
    private LinearLayout adSmallLayout = null;
    private TextView adSmallTitle = null;
    private ImageView adSmallThumb = null;
    private TextView adSmallDesc = null;

    public final LinearLayout getAdSmallLayout() {
        return adSmallLayout;
    }

    public final TextView getAdSmallTitle() {
        return adSmallTitle;
    }

    public final ImageView getAdSmallThumb() {
        return adSmallThumb;
    }

    public final TextView getAdSmallDesc() {
        return adSmallDesc;
    }

    public AdSmallHolder(View view) {
        super(view);
        // A null view leaves all four fields null. Otherwise a missing id gives null for that
        // field, and a found view of the wrong class throws ClassCastException during
        // construction.
        this.adSmallLayout = (LinearLayout)(view != null?view.findViewById(R.id.item_article_list_ad_small_layout):null);
        this.adSmallTitle = (TextView)(view != null?view.findViewById(R.id.item_article_list_ad_small_title):null);
        this.adSmallThumb = (ImageView)(view != null?view.findViewById(R.id.item_article_list_ad_small_thumb):null);
        this.adSmallDesc = (TextView)(view != null?view.findViewById(R.id.item_article_list_ad_small_desc):null);
    }
}
