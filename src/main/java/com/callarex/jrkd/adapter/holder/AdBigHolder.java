/*
 * Caches the four child views of a large ad row so binding code can reach them through getters
 * without searching the layout each time. Every lookup happens once, in the constructor.
 */
package com.callarex.jrkd.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callarex.jrkd.R;

public final class AdBigHolder extends RecyclerView.ViewHolder {
    private LinearLayout adBigLayout = null;
    private TextView adBigTitle = null;
    private ImageView adBigThumb = null;
    private TextView adBigDesc = null;

    public final LinearLayout getAdBigLayout() {
        return adBigLayout;
    }

    public final TextView getAdBigTitle() {
        return adBigTitle;
    }

    public final ImageView getAdBigThumb() {
        return adBigThumb;
    }

    public final TextView getAdBigDesc() {
        return adBigDesc;
    }

    public AdBigHolder(View view) {
        super(view);
        // If the layout lacks an id, findViewById returns null and the matching getter returns
        // null. A view of another class under that id throws ClassCastException here.
        this.adBigLayout = (LinearLayout)(view != null?view.findViewById(R.id.item_article_list_ad_big_layout):null);
        this.adBigTitle = (TextView)(view != null?view.findViewById(R.id.item_article_list_ad_big_title):null);
        this.adBigThumb = (ImageView)(view != null? view.findViewById(R.id.item_article_list_ad_big_thumb):null);
        this.adBigDesc = (TextView)(view != null?view.findViewById(R.id.item_article_list_ad_big_desc):null);
    }
}
