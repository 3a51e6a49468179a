/*
 * Item decoration that adds a left inset only before the first adapter item.
 */
package com.prisavia.home.courselist;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisavia.R;

public class HoriCardItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // getChildAdapterPosition is 0 only for the first item; every other item keeps the offsets
        // set by super.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = view.getContext().getResources().getDimensionPixelSize(R.dimen.left_padding_widget_first_card);
        }
    }
}
