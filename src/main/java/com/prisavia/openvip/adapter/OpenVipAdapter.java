/*
 * Inflates the views for a list split into four sections: onCreateViewHolder maps the view types 0
 * to 3 onto the layouts open_vip_first_item through open_vip_forth_item and wraps each inflated
 * view in the matching inner holder class. One LayoutInflater, made from the constructor's
 * Context, serves every inflation. The holders are inner, not static, classes, so each one keeps a
 * reference to the adapter instance that created it.
 */
package com.prisavia.openvip.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisavia.R;
import com.prisavia.home.adapter.HomeAdapter;

import org.jetbrains.annotations.NotNull;

public class OpenVipAdapter extends RecyclerView.Adapter<HomeAdapter.MyBaseHolder> {

    /**
     * View-type codes, one per section; onCreateViewHolder switches on exactly these four values,
     * so any new section needs its own distinct code, a case and a holder.
     */
    private static final int PART_ONE = 0;
    private static final int PART_TWO = 1;
    private static final int PART_THREE = 2;
    private static final int PART_FOUR = 3;
    private Context mContext;
    /**
     * Created once in the constructor; each inflate passes attachToRoot false so the parent only
     * supplies layout params and RecyclerView attaches the view itself.
     */
    private LayoutInflater mLayoutInflater;

    public OpenVipAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public HomeAdapter.MyBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a viewType outside 0 to 3, which falls through the switch without a
        // matching case, so the method then returns null.
        HomeAdapter.MyBaseHolder holder = null;
        View view = null;
        switch (viewType) {
            case PART_ONE:
                view = mLayoutInflater.inflate(R.layout.open_vip_first_item, parent, false);
                holder = new PartOneHolder(view);
                break;

            case PART_TWO:
                view = mLayoutInflater.inflate(R.layout.open_vip_second_item, parent, false);
                holder = new PartTwoHolder(view);
                break;

            case PART_THREE:
                view = mLayoutInflater.inflate(R.layout.open_vip_third_item, parent, false);
                holder = new PartThreeHolder(view);
                break;

            case PART_FOUR:
                view = mLayoutInflater.inflate(R.layout.open_vip_forth_item, parent, false);
                holder = new PartFourHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(HomeAdapter.MyBaseHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    //第一部分
    public class PartOneHolder extends HomeAdapter.MyBaseHolder{
        private String testPhotoData = "http://ww3.sinaimg.cn/mw690/a726c4d3jw8evou1nugeqj208j08j0ui.jpg";
        /**
         * Only hands the inflated view to the base holder; no child views are looked up here.
         */
        public PartOneHolder(@NotNull View view) {
            super(view);
        }
    }

    //第二部分
    public class PartTwoHolder extends HomeAdapter.MyBaseHolder{
        private String testPhotoData = "http://ww3.sinaimg.cn/mw690/a726c4d3jw8evou1nugeqj208j08j0ui.jpg";
        private String testImageData = "http://imgsrc.baidu.com/imgad/pic/item/b219ebc4b74543a9ed384a3814178a82b9011426.jpg";
        public PartTwoHolder(@NotNull View view) {
            super(view);
        }
    }

    //第三部分
    public class PartThreeHolder extends HomeAdapter.MyBaseHolder{
        private String testPhotoData = "http://ww3.sinaimg.cn/mw690/a726c4d3jw8evou1nugeqj208j08j0ui.jpg";
        private String testImageData = "http://imgsrc.baidu.com/imgad/pic/item/b219ebc4b74543a9ed384a3814178a82b9011426.jpg";
        public PartThreeHolder(@NotNull View view) {
            super(view);
        }
    }

    //第四部分
    public class PartFourHolder extends HomeAdapter.MyBaseHolder{
        private String testPhotoData = "http://ww3.sinaimg.cn/mw690/a726c4d3jw8evou1nugeqj208j08j0ui.jpg";
        private String testImageData = "http://imgsrc.baidu.com/imgad/pic/item/b219ebc4b74543a9ed384a3814178a82b9011426.jpg";
        public PartFourHolder(@NotNull View view) {
            super(view);
        }
    }
}
