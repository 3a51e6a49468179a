/*
 * A TextView that switches between showing at most three lines, cut off with an ellipsis, and
 * showing all of its text; each tap flips the state, and applyState turns that state into the line
 * limit and the ellipsis.
 */
package com.prisavia.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可展开的文字：收起时只显示前几行，点击在展开和收起之间切换。
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 3;
    private boolean collapsed = true;

    public ExpandableTextView(Context context) {
        super(context);
        // Each constructor registers the view as its own click listener, so a later
        // setOnClickListener call replaces it and taps stop toggling.
        setOnClickListener(this);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    /**
     * @param collapsed true 先收起显示
     */
    public void setText(String text, boolean collapsed) {
        this.collapsed = collapsed;
        setText(text);
        applyState();
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        applyState();
    }

    private void applyState() {
        setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
        setEllipsize(collapsed ? TextUtils.TruncateAt.END : null);
    }
}
