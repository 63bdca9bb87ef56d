/*
 * Holds direct references to the views of an article row whose picture sits on the left. The views
 * are looked up once when the holder is built and afterwards only read through getters, so binding
 * a recycled row costs no further searches.
 */
package com.callarex.jrkd.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callarex.jrkd.R;

/**
 * 左图右文item holder
 */
public final class LeftArticleViewHolder extends RecyclerView.ViewHolder {
    private RelativeLayout parentLayout;
    private TextView title;
    private ImageView image;
    private ImageView gaojiaFlag;
    private TextView hot;
    private TextView artTypeName;
    private TextView readCount;
    private TextView readPrice;
    private ImageView unlikeReason;

    public RelativeLayout getParentLayout() {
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

    public LeftArticleViewHolder(View itemView) {
        super(itemView);
        // The root is cast to RelativeLayout, so the layout behind item_article_left_parent_layout
        // must keep that type or construction fails with ClassCastException. A layout built for
        // the LinearLayout-based holders cannot be reused here.
        parentLayout = itemView == null ? null : (RelativeLayout) itemView.findViewById(R.id.item_article_left_parent_layout);
        title = itemView == null ? null : (TextView) itemView.findViewById(R.id.item_article_left_title);
        image = itemView == null ? null : (ImageView) itemView.findViewById(R.id.item_article_left_image);
        gaojiaFlag = itemView == null ? null : (ImageView) itemView.findViewById(R.id.item_article_left_gaojia_flag);
        hot = itemView == null ? null : (TextView) itemView.findViewById(R.id.item_article_left_hot);
        artTypeName = itemView == null ? null : (TextView) itemView.findViewById(R.id.item_article_left_art_type_name);
        readCount = itemView == null ? null : (TextView) itemView.findViewById(R.id.item_article_left_read_count);
        readPrice = itemView == null ? null : (TextView) itemView.findViewById(R.id.item_article_left_read_price);
        // Every id here uses the item_article_left prefix, which ties this holder to one layout.
        // Pairing it with another row layout does not fail here; it leaves these fields null.
        unlikeReason = itemView == null ? null : (ImageView) itemView.findViewById(R.id.item_article_left_unlike_reason);
    }
}
