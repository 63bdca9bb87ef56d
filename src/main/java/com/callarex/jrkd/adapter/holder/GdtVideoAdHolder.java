/*
 * Caches the views of a video ad row. These are a MediaView from the imported ad library alongside
 * an image view, flag image, play button, title, description and download text, all inside a
 * parent layout. The constructor resolves all eight once, and seven have getters.
 */
package com.callarex.jrkd.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.ads.nativ.MediaView;
import com.callarex.jrkd.R;

public final class GdtVideoAdHolder extends RecyclerView.ViewHolder {
    private LinearLayout gdtVideoParent = null;
    private MediaView gdtVideoMediaView = null;
    private ImageView gdtVideoImage = null;
    /**
     * No getter exposes this field, so the flag image is reachable only inside this class.
     */
    private ImageView gdtVideoAdFlag = null;
    private Button gdtVideoPlayButton = null;
    private TextView gdtVideoTitle = null;
    private TextView gdtVideoDesc = null;
    private TextView gdtVideoDownload = null;

    public final LinearLayout getGdtVideoParent() {
        return gdtVideoParent;
    }

    public final MediaView getGdtVideoMediaView() {
        return gdtVideoMediaView;
    }

    public final ImageView getGdtVideoImage() {
        return gdtVideoImage;
    }

    public final Button getGdtVideoPlayButton() {
        return gdtVideoPlayButton;
    }

    public final TextView getGdtVideoTitle() {
        return gdtVideoTitle;
    }

    public final TextView getGdtVideoDesc() {
        return gdtVideoDesc;
    }

    public final TextView getGdtVideoDownload() {
        return gdtVideoDownload;
    }

    public GdtVideoAdHolder(View view) {
        super(view);
        this.gdtVideoParent = (LinearLayout)(view != null?view.findViewById(R.id.item_gdt_ad_video_big_parent):null);
        // The cast to MediaView throws ClassCastException if the view found under this id is of
        // another class. A missing id leaves the field null.
        this.gdtVideoMediaView = (MediaView)(view != null? view.findViewById(R.id.item_gdt_ad_video_big_media_view):null);
        this.gdtVideoImage = (ImageView)(view != null?view.findViewById(R.id.item_gdt_ad_video_big_image):null);
        this.gdtVideoAdFlag = (ImageView)(view != null?view.findViewById(R.id.item_gdt_ad_video_big_ad_flag):null);
        this.gdtVideoPlayButton = (Button)(view != null?view.findViewById(R.id.item_gdt_ad_video_big_btn_play):null);
        this.gdtVideoTitle = (TextView)(view != null?view.findViewById(R.id.item_gdt_ad_video_big_title_tv):null);
        this.gdtVideoDesc = (TextView)(view != null?view.findViewById(R.id.item_gdt_ad_video_big_desc):null);
       // A null view leaves this field and every other one null rather than failing at the lookup.
       this.gdtVideoDownload = (TextView)(view != null?view.findViewById(R.id.item_gdt_ad_video_big_now_download):null);
    }
}
