/*
 * Binds a list of replies into CommentTwoHolder rows with avatar, nickname, text, relative time
 * and like state, like CommentAdapter but without a reply count. Only the like icon and count are
 * clickable here. They report through onReplyClick rather than onItemClick, so one
 * OnItemClickListener can serve both adapters and still know which list a like came from.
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
import com.callarex.jrkd.adapter.holder.CommentTwoHolder;
import com.callarex.jrkd.listener.OnItemClickListener;
import com.callarex.jrkd.net.response.ArticalCommentTwoResponse;
import com.callarex.jrkd.util.StringUtils;

import java.util.Date;
import java.util.List;

/**
 * Replies to one comment; a row's like icon/count reports through onReplyClick.
 */
public class CommentTwoAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ArticalCommentTwoResponse.DatasBean.CommentTwosArrBean> list;
    private OnItemClickListener onItemClickListener;

    public CommentTwoAdapter(Context context, List<ArticalCommentTwoResponse.DatasBean.CommentTwosArrBean> data) {
        this.context = context;
        this.list = data;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentTwoHolder(inflater.inflate(R.layout.item_comment_two, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        CommentTwoHolder holder = (CommentTwoHolder) viewHolder;
        ArticalCommentTwoResponse.DatasBean.CommentTwosArrBean bean = list.get(position);
        Glide.with(context).asBitmap().load(bean.getUpic()).into(holder.getCommentTwoHeader());
        holder.getCommentTwoNick().setText(bean.getUname());
        holder.getCommentTwoContent().setText(bean.getContent());
        // intime is read as seconds and scaled by 1000 for Date; 0 shows the fixed label "刚刚".
        holder.getCommentTwoTime().setText(bean.getIntime() != 0 ? StringUtils.timeAgo(new Date(bean.getIntime() * 1000)) : "刚刚");
        holder.getCommentTwoZanNum().setText(String.valueOf(bean.getAllup()));
        // 0 means not liked, and any other value means liked. Icon and colour are set in both
        // branches, so a recycled row never keeps the earlier reply's state.
        if (bean.getIsCommentUp() == 0) {
            holder.getCommentTwoZanImg().setImageResource(R.drawable.ico_default_dianzan);
            holder.getCommentTwoZanNum().setTextColor(Color.parseColor("#ABABAB"));
        } else {
            holder.getCommentTwoZanImg().setImageResource(R.drawable.ico_dianzan);
            holder.getCommentTwoZanNum().setTextColor(Color.parseColor("#EC472D"));
        }

        // The row itself gets no listener. Only the two like views report, both through the same
        // object, with the position bound here.
        View.OnClickListener like = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onReplyClick(v, position);
                }
            }
        };
        holder.getCommentTwoZanImg().setOnClickListener(like);
        holder.getCommentTwoZanNum().setOnClickListener(like);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }
}
