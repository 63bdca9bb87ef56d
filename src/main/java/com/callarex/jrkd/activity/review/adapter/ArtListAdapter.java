/*
 * Feeds a RecyclerView from one list of article beans and chooses, row by row, between a picture
 * banner and an article row by the bean's headers value. getItemViewType makes that choice,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills the
 * holder. Both paths stay in step because they rest on the same type decision. A banner tap opens
 * the tapped picture's URL as an article directly, while an article-row tap goes to the listener
 * set through setOnItemClickListener. The list is held by reference, so the caller's later changes
 * show after a notify call.
 */
package com.callarex.jrkd.activity.review.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callarex.jrkd.R;
import com.callarex.jrkd.listener.OnItemClickListener;
import com.callarex.jrkd.net.response.ArtListResponse;
import com.callarex.jrkd.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.bgabanner.BGABanner;

/**
 * Article rows of the review reading tab; an item with headers "1" is the banner of the
 * channel's scroll pictures.
 */
public class ArtListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static final int TYPE_ARTICLE = 0;
    private static final int TYPE_BANNER = 1;

    private Context context;
    private List<ArtListResponse.DatasBean> list;
    /**
     * Optional; while it is null, taps on article rows do nothing.
     */
    private OnItemClickListener onItemClickListener = null;

    public ArtListAdapter(Context context, List<ArtListResponse.DatasBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact string "1" selects the banner; a null headers value or any other string
        // gives an article row, because equals is called on the literal.
        return "1".equals(list.get(position).getHeaders()) ? TYPE_BANNER : TYPE_ARTICLE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_BANNER) {
            return new BannerHolder(inflater.inflate(R.layout.item_review_art_banner, parent, false));
        }
        return new ArticleHolder(inflater.inflate(R.layout.item_review_art_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ArtListResponse.DatasBean bean = list.get(position);
        // The holder's class, not the view type, picks the path here; the two agree because
        // onCreateViewHolder builds a BannerHolder only for TYPE_BANNER.
        if (holder instanceof BannerHolder) {
            // scrolls is final so the click delegate below can index into it. pics and titles are
            // filled in the same order, so banner position n maps to scrolls.get(n). A banner-type
            // item with a null activitys list throws in the loop.
            final List<ArtListResponse.ScrollBean> scrolls = bean.getActivitys();
            List<String> pics = new ArrayList<>();
            List<String> titles = new ArrayList<>();
            for (ArtListResponse.ScrollBean scroll : scrolls) {
                pics.add(scroll.getPic());
                titles.add(scroll.getTitle());
            }
            BGABanner banner = ((BannerHolder) holder).banner;
            // A new adapter and delegate are set on every bind, replacing those from any earlier
            // bind of a recycled holder.
            banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
                @Override
                public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                    // model is one of the pic URLs passed to setData.
                    Glide.with(context).load(model).into(itemView);
                }
            });
            banner.setData(pics, titles);
            banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
                @Override
                public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                    // Casts the adapter's context to Activity, so the adapter must be built with
                    // an Activity context for banner taps to work.
                    UIHelper.getInstance().openArticle((Activity) context, scrolls.get(position).getUrl());
                }
            });
            // Returning here keeps the banner holder away from the ArticleHolder cast below.
            return;
        }
        ArticleHolder articleHolder = (ArticleHolder) holder;
        articleHolder.title.setText(bean.getArt_title());
        // Source and time are joined by two spaces; for example "News" and "10:30" show as "News
        // 10:30".
        articleHolder.source.setText(bean.getArt_source() + "  " + bean.getArt_timestr());
        Glide.with(context).load(bean.getArt_pic()).into(articleHolder.pic);
        articleHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // position is the value captured when this row was bound.
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return list == null ? 0 : list.size();
    }

    static class ArticleHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView source;
        ImageView pic;

        ArticleHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_review_art_title);
            source = itemView.findViewById(R.id.item_review_art_source);
            pic = itemView.findViewById(R.id.item_review_art_pic);
        }
    }

    static class BannerHolder extends RecyclerView.ViewHolder {
        BGABanner banner;

        BannerHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.item_review_art_banner);
        }
    }
}
