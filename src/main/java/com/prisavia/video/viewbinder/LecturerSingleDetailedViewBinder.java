/*
 * Binds the detailed lecturer block: four counters for articles, videos, purchases and followers,
 * and an expandable text holding the lecturer's details. The holder finds the views once at
 * creation, and each bind writes all five, so nothing from a recycled row remains.
 */
package com.prisavia.video.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavia.R;
import com.prisavia.video.bean.LecturerSingleDetailedInfo;
import com.prisavia.widget.ExpandableTextView;

import me.drakeet.multitype.ItemViewBinder;

public class LecturerSingleDetailedViewBinder extends
        ItemViewBinder<LecturerSingleDetailedInfo,LecturerSingleDetailedViewBinder.ViewHolder> {

    public LecturerSingleDetailedViewBinder() {
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.video_author_detailed_item,parent,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LecturerSingleDetailedInfo lecturer) {
        // Prefixing an empty string turns the number into text. Passing the bare int to setText
        // would make TextView treat it as a string resource id. For example, 42 is shown as "42".
        holder.tv_article_num.setText(""+lecturer.getArticleNum());
        holder.tv_video_num.setText(""+lecturer.getVideoNum());
        holder.tv_purchase_num.setText(""+lecturer.getPurchaseNum());
        holder.tv_follower_num.setText(""+lecturer.getFollowNum());
        // The details go to the custom ExpandableTextView through its two-argument setText, which
        // takes a boolean flag besides the text.
        holder.tv_instruction.setText(lecturer.getDetails(),true);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_article_num;
        private TextView tv_video_num;
        private TextView tv_follower_num;
        private TextView tv_purchase_num;
        private ExpandableTextView tv_instruction;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_article_num = itemView.findViewById(R.id.article_num);
            tv_video_num = itemView.findViewById(R.id.video_num);
            tv_follower_num = itemView.findViewById(R.id.follower_num);
            tv_purchase_num = itemView.findViewById(R.id.purchase_num);
            tv_instruction = itemView.findViewById(R.id.expandable_text);
        }
    }
}
