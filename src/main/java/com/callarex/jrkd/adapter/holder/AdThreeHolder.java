/*
 * Caches the title, description, outer layout and three thumbnail images of an ad row laid out
 * with three pictures. Each is resolved once when the holder is built, so binding code uses the
 * getters instead of repeated lookups.
 */
package com.callarex.jrkd.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callarex.jrkd.R;

public final class AdThreeHolder extends RecyclerView.ViewHolder {
    private LinearLayout adThreeLayout = null;
    private TextView adThreeTitle = null;
    private ImageView adThreeThumb1 = null;
    private ImageView adThreeThumb2 = null;
    private ImageView adThreeThumb3 = null;
    private TextView adThreeDesc = null;

    public final LinearLayout getAdThreeLayout() {
        return adThreeLayout;
    }

    public final TextView getAdThreeTitle() {
        return adThreeTitle;
    }

    public final ImageView getAdThreeThumb1() {
        return adThreeThumb1;
    }

    public final ImageView getAdThreeThumb2() {
        return adThreeThumb2;
    }

    public final ImageView getAdThreeThumb3() {
        return adThreeThumb3;
    }

    public final TextView getAdThreeDesc() {
        return adThreeDesc;
    }

    public AdThreeHolder(View view) {
        super(view);
        // Each field stays null when the passed view is null or lacks the id. A found view whose
        // class differs from the cast throws ClassCastException while the holder is built.
        this.adThreeLayout = (LinearLayout)(view != null?view.findViewById(R.id.item_article_list_ad_three_layout):null);
        this.adThreeTitle = (TextView)(view != null?view.findViewById(R.id.item_article_list_ad_three_title):null);
        // The three thumbnails use separate ids, so thumb1 to thumb3 follow the layout's ids, not
        // their positions in the view tree.
        this.adThreeThumb1 = (ImageView)(view != null?view.findViewById(R.id.item_article_list_ad_three_thumb1):null);
        this.adThreeThumb2 = (ImageView)(view != null?view.findViewById(R.id.item_article_list_ad_three_thumb2):null);
        this.adThreeThumb3 = (ImageView)(view != null?view.findViewById(R.id.item_article_list_ad_three_thumb3):null);
       this.adThreeDesc = (TextView)(view != null?view.findViewById(R.id.item_article_list_ad_three_desc):null);
    }
}
