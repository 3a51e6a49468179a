/*
 * Plain bean that holds the comment count as text, so callers format the number before setting it.
 */
package com.prisavia.video.bean;

/**
 * 评论区标题，commentsCount 为格式化后的评论数
 */
public class CommentsCategory {
    private String commentsCount;

    public String getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(String commentsCount) {
        this.commentsCount = commentsCount;
    }
}
