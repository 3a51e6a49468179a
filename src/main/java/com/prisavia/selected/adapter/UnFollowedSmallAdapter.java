/*
 * Shows a compact strip of unfollowed lecturers followed by one extra row that opens the full
 * lecturer list. getItemCount adds that row after the data, and getItemViewType assigns it to the
 * last position. onCreateViewHolder builds one of two holder types that share the HomeAdapter base
 * holder. A tap on a data row opens the lecturer page from an Integer tag. The checkbox follows or
 * unfollows the id kept on the holder and writes the result back into the bean, and only a
 * logged-in user with a positive id can toggle it.
 */
package com.prisavia.selected.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.R;
import com.prisavia.home.adapter.HomeAdapter;
import com.prisavia.login.UserManager;
import com.prisavia.model.CommonItemBean;
import com.prisavia.selected.FamousLecturerListActivity;
import com.prisavia.util.ImageUtils;
import com.prisavia.util.JumpUtils;
import com.prisavia.util.RequestUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class UnFollowedSmallAdapter extends RecyclerView.Adapter<HomeAdapter.MyBaseHolder> {

    private static String TAG_FOLLOW = "TAG_FOLLOW";
    private static String TAG_UNFOLLOW = "TAG_UNFOLLOW";

    private List<CommonItemBean> mDataList = new ArrayList<>();

    private Context mContext;

    private LayoutInflater mLayoutInflater;

    /**
     * View types returned by getItemViewType: ITEM_DATA for every bean row and ITEM_MORE_BTN for
     * the single trailing row.
     */
    private static final int ITEM_DATA = 0;

    private static final int ITEM_MORE_BTN = 1;

    public UnFollowedSmallAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public HomeAdapter.MyBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        HomeAdapter.MyBaseHolder holder = null;

        switch (viewType){

            case ITEM_DATA:
                final View view = mLayoutInflater.inflate(R.layout.selected_follow_lecturer_unfollowed_small_item, parent, false);
                holder = new UnFollowedSmallAdapter.UnFollowedSmallHolder(view);
                // As in the other list, this listener is set once per holder and reads the row's
                // id from the view tag at click time.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the Integer id that bindData stores under R.id.tag_id, so a reused
                        // holder opens the lecturer it currently shows. The cast needs that tag to
                        // be an Integer; a row without an id has none and opens nothing.
                        if (view.getTag(R.id.tag_id) != null) {
                            JumpUtils.jumpToLecturerPage(mContext, (Integer) view.getTag(R.id.tag_id));
                        }
                    }
                });
                break;
            case ITEM_MORE_BTN:
                final View moreView = mLayoutInflater.inflate(R.layout.selected_follow_lecturer_unfollowed_more_item, parent, false);
                holder = new MoreHolder(moreView);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The extra row has no data of its own; it starts
                        // FamousLecturerListActivity with an intent that carries no extras.
                        Intent intent = new Intent(mContext, FamousLecturerListActivity.class);
                        mContext.startActivity(intent);
                    }
                });
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final HomeAdapter.MyBaseHolder holder, final int position) {

        if (holder instanceof UnFollowedSmallHolder) {
            // Bean rows are bound only at indexes that hold a bean. The trailing position already
            // goes to MoreHolder through getItemViewType.
            if (position < mDataList.size()) {
                final UnFollowedSmallHolder unFollowedSmallHolder = (UnFollowedSmallHolder) holder;

                // Detached before bindData calls setChecked, so restoring this row's state does
                // not fire the listener left from the previous row and send that row's request.
                unFollowedSmallHolder.chb_follow.setOnCheckedChangeListener(null);
                holder.bindData(mDataList.get(position));
                unFollowedSmallHolder.chb_follow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean checked) {
                        // An id of 0 means the bean had no id, so nothing is sent. The position
                        // captured at bind time picks the bean whose link gets the new follow flag
                        // of 1 or 0.
                        if (UserManager.isLogined() && unFollowedSmallHolder.id > 0) {
                            if (checked) {
                                RequestUtils.requestFollow(unFollowedSmallHolder.id);
                                button.setText("已关注");
                                if (mDataList.get(position).getLink() != null) {
                                    mDataList.get(position).getLink().setFollow(1);
                                }
                            } else {
                                RequestUtils.requestCancel(unFollowedSmallHolder.id);
                                button.setText("关注");
                                if (mDataList.get(position).getLink() != null) {
                                    mDataList.get(position).getLink().setFollow(0);
                                }
                            }
                        } else {
                            // Reverts the tap for a logged-out user or an id-less row, so the box
                            // shows what it showed before. Only the logged-out case goes on to
                            // login.
                            if (checked) {
                                button.setChecked(false);
                            } else {
                                button.setChecked(true);
                            }
                            if (!UserManager.isLogined()) {
                                UserManager.phoneLogin(mContext);
                            }
                        }
                    }
                });
            }
        } else if (holder instanceof MoreHolder) {
            holder.bindData();
        }
    }

    @Override
    public int getItemCount() {
        if (mDataList != null) {
            // An empty list yields no rows at all, not even the more button. With 3 beans the
            // count is 4: positions 0 to 2 are lecturers and position 3 is the more row.
            if (mDataList.size() == 0) {
                return 0;
            }
            return mDataList.size() + 1;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {

        // The last position is always the more row. Using getItemCount keeps this in step with the
        // extra row that the count adds.
        if (position == getItemCount() - 1) {
            return ITEM_MORE_BTN;
        } else {
            return ITEM_DATA;
        }
    }

    public void setDataList(List<CommonItemBean> dataList) {
        // A null or empty list is ignored, and the previous rows stay. Otherwise the caller's list
        // object becomes the adapter's list.
        if (dataList != null && !dataList.isEmpty()) {
            mDataList = dataList;
            notifyDataSetChanged();
        }
    }

    class MoreHolder extends HomeAdapter.MyBaseHolder {

        ImageView iv_icon;
        TextView tv_more;

        public MoreHolder(View view) {
            super(view);
            iv_icon = view.findViewById(R.id.iv_more);
            tv_more = view.findViewById(R.id.tv_more);
        }

        @Override
        public void bindData() {
            super.bindData();
            ImageUtils.INSTANCE.showImage(iv_icon, R.drawable.icon_more_lectures);
        }
    }

    class UnFollowedSmallHolder extends HomeAdapter.MyBaseHolder {

        private ImageView iv_photo;
        private TextView tv_name;
        private CheckBox chb_follow;
        private int id;

        public UnFollowedSmallHolder(@NotNull View view) {
            super(view);

            iv_photo = view.findViewById(R.id.photo);
            tv_name = view.findViewById(R.id.name);
            chb_follow = view.findViewById(R.id.is_follow);
        }

        @Override
        public void bindData(CommonItemBean bean) {
            super.bindData();
            if (bean.getCover() != null) {
                ImageUtils.INSTANCE.showImage(iv_photo, bean.getCover(), true);
            }
            if (bean.getName() != null) {
                tv_name.setText(bean.getName());
            }
            // The row is shown as followed only when a link exists and its follow value is 1. The
            // text is set together with the box, so the two always match after a bind.
            if (bean.getLink() != null && bean.getLink().getFollow() == 1) {
                chb_follow.setChecked(true);
                chb_follow.setText("已关注");
            } else {
                chb_follow.setText("关注");
                chb_follow.setChecked(false);
            }
            // The id is stored as an Integer because the row click listener casts the tag to
            // Integer. parseInt throws NumberFormatException for a non-numeric id; a null id
            // clears both.
            if (bean.getId() != null) {
                itemView.setTag(R.id.tag_id, Integer.parseInt(bean.getId()));
                id = Integer.parseInt(bean.getId());
            } else {
                itemView.setTag(R.id.tag_id, null);
                id = 0;
            }
        }
    }
}
