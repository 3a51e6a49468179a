/*
 * One text box with a send button. The send button trims the text and ignores it when empty.
 * Otherwise a complaint goes straight to SendHelper, and any other type is passed to the listener.
 * The dialog then closes.
 */
package com.prisavia.video.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prisavia.R;
import com.prisavia.video.helper.SendHelper;

/**
 * 文字输入框。参数 key_input_type：type_comment 写评论，文字交给 ISendListener；
 * type_complain 填写举报理由，直接举报 key_related_id 对应的评论。
 */
public class InputDialogFragment extends DialogFragment {

    private ISendListener sendListener;

    public interface ISendListener {
        void onSendComment(String content);
    }

    /**
     * Set this before the user taps send; without it a comment is discarded, though the dialog
     * still closes.
     */
    public void setSendListener(ISendListener sendListener) {
        this.sendListener = sendListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_input, container, false);
        // getArguments is used unchecked, so the dialog needs a Bundle before its view is created.
        final String type = getArguments().getString("key_input_type");
        final int relatedId = getArguments().getInt("key_related_id", -1);
        final EditText input = view.findViewById(R.id.content);
        // Only the hint changes for complaints. Any other type value, including a missing one,
        // behaves as a comment.
        if ("type_complain".equals(type)) {
            input.setHint("请输入举报理由");
        }
        view.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = input.getText().toString().trim();
                // 空内容不发送
                if (content.isEmpty()) {
                    return;
                }
                if ("type_complain".equals(type)) {
                    SendHelper.sendComplain(content, relatedId);
                } else if (sendListener != null) {
                    sendListener.onSendComment(content);
                }
                dismiss();
            }
        });
        return view;
    }
}
