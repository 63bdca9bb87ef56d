/*
 * Binds a list of first-level comment beans into CommentHolder rows: avatar as a bitmap, nickname,
 * text, relative time, reply count and like state. Three views per row share one click listener.
 * The listener from setOnItemClickListener therefore gets the same position for the row, the like
 * icon and the like count, and must tell them apart by the view it receives. Like state is redrawn
 * in full on each bind.
 */
package com.callarex.jrkd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.callarex.jrkd.R;
import com.callarex.jrkd.adapter.holder.CommentHolder;
import com.callarex.jrkd.listener.OnItemClickListener;
import com.callarex.jrkd.net.response.ArticalCommentOneResponse;
import com.callarex.jrkd.util.StringUtils;

import java.util.Date;
import java.util.List;

/**
 * First-level comments of an article; the row and its like icon/count report through
 * onItemClick, told apart by the clicked view's id.
 */
public class CommentAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ArticalCommentOneResponse.DatasBean.CommentOnesArrBean> list;
    private OnItemClickListener onItemClickListener;

    public CommentAdapter(Context context, List<ArticalCommentOneResponse.DatasBean.CommentOnesArrBean> data) {
        this.context = context;
        this.list = data;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentHolder(inflater.inflate(R.layout.item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        CommentHolder holder = (CommentHolder) viewHolder;
        ArticalCommentOneResponse.DatasBean.CommentOnesArrBean bean = list.get(position);
        Glide.with(context).asBitmap().load(bean.getUpic()).into(holder.getCommentHeader());
        holder.getCommentNick().setText(bean.getUname());
        holder.getCommentContent().setText(bean.getContent());
        // intime is taken as seconds and multiplied by 1000 for Date's milliseconds; a value of 0
        // shows the fixed label "刚刚" instead of a computed age.
        holder.getCommentTime().setText(bean.getIntime() != 0 ? StringUtils.timeAgo(new Date(bean.getIntime() * 1000)) : "刚刚");
        // The reply count is followed by the label "回复"; for example, 3 gives "3回复".
        holder.getCommentAllNum().setText(bean.getAllcomment() + "回复");
        // Converting to text first means setText never takes the count as a resource id.
        holder.getCommentZanNum().setText(String.valueOf(bean.getAllup()));
        // 0 means not liked; any other value, not only 1, draws the liked icon and colour. Both
        // branches set icon and colour, so a recycled row drops the previous comment's state.
        if (bean.getIsCommentUp() == 0) {
            holder.getCommentZanImg().setImageResource(R.drawable.ico_default_dianzan);
            holder.getCommentZanNum().setTextColor(Color.parseColor("#ABABAB"));
        } else {
            holder.getCommentZanImg().setImageResource(R.drawable.ico_dianzan);
            holder.getCommentZanNum().setTextColor(Color.parseColor("#EC472D"));
        }

        // One listener object serves all three views; v is the clicked view, so a handler can
        // check v.getId() to tell them apart.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        };
        holder.getCommentLayout().setOnClickListener(click);
        holder.getCommentZanImg().setOnClickListener(click);
        holder.getCommentZanNum().setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }
}
