/*
 * Supplies a RecyclerView with a caller-set number of rows, each inflated from
 * member_item_horizontal and held by HoriHolder, a HomeAdapter.MyBaseHolder subclass. setTestData
 * stores the count that getItemCount reports. Binding calls the base bindData and then loads one
 * fixed image URL into the row's image, so every row shows the same picture.
 */
package com.prisavia.member.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.R;
import com.prisavia.home.adapter.HomeAdapter;
import com.prisavia.util.ImageUtils;

import org.jetbrains.annotations.NotNull;

public class HoriAdapter extends RecyclerView.Adapter<HomeAdapter.MyBaseHolder> {

    private Context mContext;
    /**
     * Starts at 0, so the list is empty until setTestData is called; that method calls no notify
     * method, so a new count reaches a list already on screen only when something else makes it
     * refresh.
     */
    private int itemCount;
    private LayoutInflater mLayoutInflater;

    public HoriAdapter(Context context){
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setTestData(int num){
        itemCount = num;
    }

    @Override
    public HomeAdapter.MyBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.member_item_horizontal,parent,false);
        return new HoriHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeAdapter.MyBaseHolder holder, int position) {
        // onCreateViewHolder only ever returns a HoriHolder, so this check passes for every row.
        if (holder instanceof HoriHolder){
            holder.bindData();
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public class HoriHolder extends HomeAdapter.MyBaseHolder{

        private ImageView image;
        private TextView title;
        private TextView time;
        private TextView price;
        private View clickView;
        /**
         * The same URL is held by every holder, so rows differ only in position.
         */
        private String testImagedata = "http://ww3.sinaimg.cn/mw690/a726c4d3jw8evou1nugeqj208j08j0ui.jpg";

        public HoriHolder(@NotNull View view) {
            super(view);
            image = view.findViewById(R.id.image);
            title = view.findViewById(R.id.title);
            time = view.findViewById(R.id.time);
            price = view.findViewById(R.id.price);
            clickView = view.findViewById(R.id.click_view);
        }

        @Override
        public void bindData() {
            // Runs the base holder's binding before this row loads its image and replaces the
            // click listener on the click view.
            super.bindData();
            ImageUtils.INSTANCE.showImage(image, testImagedata);
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }
}
