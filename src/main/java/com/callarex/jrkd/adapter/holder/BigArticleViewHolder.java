/*
 * Caches the child views of a large-image article row so that RecyclerView binding code can fill
 * them without searching the view tree again. The constructor resolves every view once by id.
 * After that, the getters hand back those same instances for the life of the holder, because no
 * field is ever reassigned.
 */
package com.callarex.jrkd.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callarex.jrkd.R;

/**
 * Every id carries the item_article_big prefix, so the holder only works with a view inflated from
 * the layout that defines them. If that view lacks one of the ids, findViewById returns null and
 * the matching getter returns null too.
 */
public final class BigArticleViewHolder extends RecyclerView.ViewHolder {
    private LinearLayout parentLayout;
    private TextView title;
    private ImageView image;
    private ImageView gaojiaFlag;
    private TextView hot;
    private TextView artTypeName;
    private TextView readCount;
    private TextView readPrice;
    private ImageView unlikeReason;

    public LinearLayout getParentLayout() {
        return parentLayout;
    }

    public TextView getTitle() {
        return title;
    }

    public ImageView getImage() {
        return image;
    }

    public ImageView getGaojiaFlag() {
        return gaojiaFlag;
    }

    public TextView getHot() {
        return hot;
    }

    public TextView getArtTypeName() {
        return artTypeName;
    }

    public TextView getReadCount() {
        return readCount;
    }

    public TextView getReadPrice() {
        return readPrice;
    }

    public ImageView getUnlikeReason() {
        return unlikeReason;
    }

    public BigArticleViewHolder(View itemView) {
        super(itemView);
        // Each cast must match the widget type in the layout. If the root under this id became,
        // for example, a RelativeLayout, this line would throw ClassCastException when the holder
        // is built.
        parentLayout = itemView == null ? null : (LinearLayout)itemView.findViewById(R.id.item_article_big_parent_layout);
        title = itemView == null ? null : (TextView)itemView.findViewById(R.id.item_article_big_title);
        image = itemView == null ? null : (ImageView)itemView.findViewById(R.id.item_article_big_image);
        gaojiaFlag = itemView == null ? null : (ImageView)itemView.findViewById(R.id.item_article_big_gaojia_flag);
        hot = itemView == null ? null : (TextView)itemView.findViewById(R.id.item_article_big_hot);
        artTypeName = itemView == null ? null : (TextView)itemView.findViewById(R.id.item_article_big_art_type_name);
        readCount = itemView == null ? null : (TextView)itemView.findViewById(R.id.item_article_big_read_count);
        readPrice = itemView == null ? null : (TextView)itemView.findViewById(R.id.item_article_big_read_price);
        unlikeReason = itemView == null ? null : (ImageView)itemView.findViewById(R.id.item_article_big_unlike_reason);
    }
}
