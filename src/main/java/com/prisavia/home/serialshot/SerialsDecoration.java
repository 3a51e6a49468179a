/*
 * Gives only the item at adapter position 0 a top offset read from a dimension resource; every
 * other item keeps the offsets set by the base decoration, which is called first.
 */
package com.prisavia.home.serialshot;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisavia.R;

public class SerialsDecoration extends RecyclerView.ItemDecoration {

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    if (parent.getChildAdapterPosition(view) == 0) {
      // 首个元素需要顶部间距
      outRect.top = view.getContext().getResources().getDimensionPixelSize(R.dimen.left_padding_widget_first_card);
    }
  }
}
