/*
 * Caches the layout, title, description and thumbnail of a large ad row in a video list. Each is
 * found once in the constructor and read through getters by binding code.
 */
package com.callarex.jrkd.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callarex.jrkd.R;

public final class VideoAdBigHolder extends RecyclerView.ViewHolder {
    private LinearLayout videoAdBigLayout = null;
    private TextView videoAdBigTitle = null;
    private TextView videoAdBigDesc = null;
    private ImageView videoAdBigThumb = null;

    public final LinearLayout getVideoAdBigLayout() {
        return videoAdBigLayout;
    }

    public final TextView getVideoAdBigTitle() {
        return videoAdBigTitle;
    }

    public final TextView getVideoAdBigDesc() {
        return videoAdBigDesc;
    }

    public final ImageView getVideoAdBigThumb() {
        return videoAdBigThumb;
    }

    public VideoAdBigHolder(View view) {
        super(view);
        // With a null view the field stays null. With a layout lacking this id, findViewById
        // returns null and getVideoAdBigLayout then returns null too.
        this.videoAdBigLayout = (LinearLayout)(view != null? view.findViewById(R.id.item_video_list_ad_big_layout):null);
        this.videoAdBigTitle = (TextView)(view != null?view.findViewById(R.id.item_video_list_ad_big_title):null);
        this.videoAdBigDesc = (TextView)(view != null?view.findViewById(R.id.item_video_list_ad_big_desc):null);
        // Lookup order doesn't matter, since each findViewById call is independent of the others.
        this.videoAdBigThumb = (ImageView)(view != null?view.findViewById(R.id.item_video_list_ad_big_thumb):null);
    }
}
