/*
 * Supplies the row for a lecturer list section. It inflates the serial lecturer list layout and
 * caches a nested RecyclerView plus title and description text views in its holder.
 */
package com.prisavia.video.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavia.R;
import com.prisavia.video.bean.LecturerCompleteInfo;

import me.drakeet.multitype.ItemViewBinder;

public class LecturerCompleteViewBinder extends ItemViewBinder<LecturerCompleteInfo,LecturerCompleteViewBinder.ViewHolder> {

    public LecturerCompleteViewBinder(){

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.video_serials_lecturer_list_item,parent,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LecturerCompleteInfo lecturerCompleteInfo) {

    }

    /**
     * The holder looks up its three views once, when the row is created, so binding can reach them
     * without searching the layout again on every scroll.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView rv_lecturers;
        private TextView tv_title;
        private TextView tv_description;

        public ViewHolder(View itemView) {
            super(itemView);
            rv_lecturers = itemView.findViewById(R.id.rv_lecture_list);
            tv_title = itemView.findViewById(R.id.title);
            tv_description = itemView.findViewById(R.id.description);
        }
    }
}
