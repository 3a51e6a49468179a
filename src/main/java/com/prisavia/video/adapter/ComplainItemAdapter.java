/*
 * Shows a fixed list of four complaint reasons for one item, identified by the id given to the
 * constructor. Tapping either of the first three rows sends that row's label and the id straight
 * through SendHelper.sendComplain. The fourth row ("我有话要说") instead opens an InputDialogFragment
 * whose arguments carry a complaint input type and the same id. After either action the optional
 * IOptionClickListener is notified.
 */
package com.prisavia.video.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.R;
import com.prisavia.video.helper.SendHelper;
import com.prisavia.video.ui.InputDialogFragment;
import com.prisavia.video.ui.VideoContentActivity;

public class ComplainItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Related id attached to every complaint, whether sent directly or passed to the input dialog.
     */
    private int mId;
    /**
     * Optional; it is null-checked and called after any row's action has run.
     */
    private IOptionClickListener optionClickListener;

    public void setOptionClickListener(IOptionClickListener optionClickListener) {
        this.optionClickListener = optionClickListener;
    }

    public interface IOptionClickListener{
        void onOptionClick();
    }

    public ComplainItemAdapter(Context mContext,int id) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(this.mContext);
        mId = id;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout, so viewType is ignored.
        return new ItemViewHolder(mLayoutInflater.inflate(R.layout.video_complain_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions outside 0 to 3 would keep this empty label, but getItemCount limits positions
        // to 0 to 3.
        String name = "";
        switch (position){
            case 0:
                name = "淫秽色情";
                break;
            case 1:
                name = "营销广告";
                break;
            case 2:
                name = "恶意攻击谩骂";
                break;
            case 3:
                name = "我有话要说";
                break;
        }
        ((ItemViewHolder)holder).bindData(name);
    }

    @Override
    public int getItemCount() {
        // Must stay equal to the number of cases in onBindViewHolder, or extra rows bind an empty
        // label.
        return 4;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_name;
        private ImageView iv_more;
        private View line;

        public ItemViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.name);
            iv_more = view.findViewById(R.id.icon_more);
            line = view.findViewById(R.id.line);
        }

        public void bindData(String name){
            tv_name.setText(name);
            // The branch is chosen by comparing label text, so renaming this label in
            // onBindViewHolder also changes which rows open the dialog.
            if(name.equals("我有话要说")){
                iv_more.setVisibility(View.VISIBLE);
                line.setVisibility(View.INVISIBLE);
                // A new listener is set on every bind because holders are recycled and the
                // previous one would act on the old label.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InputDialogFragment fragment = new InputDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("key_input_type","type_complain");
                        bundle.putInt("key_related_id",mId);
                        fragment.setArguments(bundle);
                        // The cast needs mContext to be a VideoContentActivity; any other Context
                        // throws ClassCastException on tap.
                        fragment.show(((VideoContentActivity)mContext).getSupportFragmentManager(),"Complain");
                        if(optionClickListener != null){
                            optionClickListener.onOptionClick();
                        }
                    }
                });
            }else{
                iv_more.setVisibility(View.GONE);
                line.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The visible label text itself is sent as the complaint reason, together
                        // with mId.
                        SendHelper.sendComplain(name,mId);
                        if(optionClickListener != null){
                            optionClickListener.onOptionClick();
                        }
                    }
                });
            }
        }
    }
}
