/*
 * Holds one comment or reply with its author, like state and counts. Like state and like count
 * have setters so that a like toggle can be shown without refetching.
 */
package com.prisavia.model.comments;

import java.io.Serializable;

/**
 * 评论。like 为 1 表示当前用户已点赞。
 */
public class CommentsBean implements Serializable {
    private int id;
    private String content;
    private long createdAt;
    /**
     * Has a setter so the count can be changed next to like, for example from 5 to 6 after a like.
     */
    private int likeCount;
    /**
     * 1 means the current user has liked the comment.
     */
    private int like;
    private int replyCount;
    /**
     * The author's display name and avatar.
     */
    private User user;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public User getUser() {
        return user;
    }

    public static class User implements Serializable {
        private String name;
        private String avatar;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
