/*
 * Caches the eight views of a video list row, resolving each once when the holder is built: parent
 * layout, thumbnail, title, duration, type name, play count, read price and an unlike reason
 * image. Binding code reads them through the getters instead of searching the layout on every
 * bind.
 */
package com.callarex.jrkd.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callarex.jrkd.R;

public final class VideoListHolder extends RecyclerView.ViewHolder {
    private LinearLayout videoListParent = null;
    private ImageView videoListThumb = null;
    private TextView videoListTitle = null;
    private TextView videoListDuration = null;
    private TextView videoListTypeName = null;
    private TextView videoListPlayCount = null;
    private TextView videoListReadPrice = null;
    private ImageView videoListUnlikeReason = null;

    public final LinearLayout getVideoListParent() {
        return videoListParent;
    }

    public final ImageView getVideoListThumb() {
        return videoListThumb;
    }

    public final TextView getVideoListTitle() {
        return videoListTitle;
    }

    public final TextView getVideoListDuration() {
        return videoListDuration;
    }

    public final TextView getVideoListTypeName() {
        return videoListTypeName;
    }

    public final TextView getVideoListPlayCount() {
        return videoListPlayCount;
    }

    public final TextView getVideoListReadPrice() {
        return videoListReadPrice;
    }

    public final ImageView getVideoListUnlikeReason() {
        return videoListUnlikeReason;
    }

    public VideoListHolder(View view) {
        super(view);
        // A null view leaves every field null. Otherwise each field is whatever findViewById
        // returns for its id, which is null when the id is missing from the row layout.
        this.videoListParent = (LinearLayout)(view != null?view.findViewById(R.id.item_video_list_parent_layout):null);
        this.videoListThumb = (ImageView)(view != null?view.findViewById(R.id.item_video_list_thumb):null);
        this.videoListTitle = (TextView)(view != null?view.findViewById(R.id.item_video_list_title):null);
        this.videoListDuration = (TextView)(view != null?view.findViewById(R.id.item_video_list_duration):null);
        this.videoListTypeName = (TextView)(view != null?view.findViewById(R.id.item_video_list_video_type_name):null);
        this.videoListPlayCount = (TextView)(view != null?view.findViewById(R.id.item_video_list_play_count):null);
        this.videoListReadPrice = (TextView)(view != null?view.findViewById(R.id.item_video_list_read_price):null);
        // This view is cast to ImageView, unlike the text fields above it, so a TextView under
        // this id would throw ClassCastException.
        this.videoListUnlikeReason = (ImageView)(view != null?view.findViewById(R.id.item_video_list_unlike_reason):null);
    }
}
