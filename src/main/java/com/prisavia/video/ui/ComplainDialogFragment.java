/*
 * Lists complaint reasons for one comment. The comment id comes from the arguments, defaulting to
 * -1 when absent, and is handed to the adapter together with the host activity. Choosing a reason
 * calls the adapter's listener, which closes the dialog.
 */
package com.prisavia.video.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisavia.R;
import com.prisavia.video.adapter.ComplainItemAdapter;

/**
 * 举报评论：列出举报理由，选中一项后关闭。参数 KEY_COMMENT_ID 为被举报评论的 id。
 */
public class ComplainDialogFragment extends DialogFragment {

    public static final String KEY_COMMENT_ID = "key_comment_id";

    /**
     * newInstance sets no arguments, and getArguments is dereferenced without a check, so the
     * caller must supply a Bundle before the view is created.
     */
    public static ComplainDialogFragment newInstance() {
        return new ComplainDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_complain, container, false);
        int commentId = getArguments().getInt(KEY_COMMENT_ID, -1);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 适配器会把 context 转成 VideoContentActivity，所以传入宿主 activity
        ComplainItemAdapter adapter = new ComplainItemAdapter(getActivity(), commentId);
        adapter.setOptionClickListener(new ComplainItemAdapter.IOptionClickListener() {
            @Override
            public void onOptionClick() {
                // The fragment's only response to a choice is to dismiss itself.
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        return view;
    }
}
