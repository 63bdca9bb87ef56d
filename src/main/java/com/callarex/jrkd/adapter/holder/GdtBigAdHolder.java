/*
 * Caches the views of a large ad row that holds both a MediaView from the imported ad library and
 * a plain image view, along with a play button, title, description, download text and flag image.
 * All eight are resolved once in the constructor, and seven are exposed through getters.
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

public final class GdtBigAdHolder extends RecyclerView.ViewHolder {
    private LinearLayout gdtBigParent = null;
    private TextView gdtBigTitle = null;
    private MediaView gdtBigMediaView = null;
    private ImageView gdtBigImage = null;
    private Button gdtBigPlayButton = null;
    /**
     * Has no getter, so code outside this class can't reach the flag image through the holder.
     */
    private ImageView gdtBigAdFlag = null;
    private TextView gdtBigDesc = null;
    private TextView gdtBigDownload = null;

    public final LinearLayout getGdtBigParent() {
        return gdtBigParent;
    }

    public final TextView getGdtBigTitle() {
        return gdtBigTitle;
    }

    public final MediaView getGdtBigMediaView() {
        return gdtBigMediaView;
    }

    public final ImageView getGdtBigImage() {
        return gdtBigImage;
    }

    public final Button getGdtBigPlayButton() {
        return gdtBigPlayButton;
    }

    public final TextView getGdtBigDesc() {
        return gdtBigDesc;
    }

    public final TextView getGdtBigDownload() {
        return gdtBigDownload;
    }

    public GdtBigAdHolder(View view) {
        super(view);
        // These assignments omit the this prefix but write the same fields. A null view leaves
        // each one null, a layout without one of the ids leaves just that field null, and a view
        // of the wrong class under an id throws ClassCastException.
        gdtBigParent = (LinearLayout)(view != null?view.findViewById(R.id.item_gdt_ad_article_big_parent):null);
        gdtBigTitle = (TextView)(view != null?view.findViewById(R.id.item_gdt_ad_article_big_title_tv):null);
        gdtBigMediaView = (MediaView)(view != null?view.findViewById(R.id.item_gdt_ad_article_media_view):null);
        gdtBigImage = (ImageView)(view != null? view.findViewById(R.id.item_gdt_ad_article_big_image):null);
        gdtBigPlayButton = (Button)(view != null?view.findViewById(R.id.item_gdt_ad_article_big_btn_play):null);
        gdtBigAdFlag = (ImageView)(view != null?view.findViewById(R.id.item_gdt_ad_article_big_ad_flag):null);
        gdtBigDesc = (TextView)(view != null?view.findViewById(R.id.item_gdt_ad_article_big_desc):null);
        gdtBigDownload = (TextView)(view != null?view.findViewById(R.id.item_gdt_ad_article_big_now_download):null);
    }
}
